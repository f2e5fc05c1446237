/*
 * Caches one user row's layouts, avatar, texts and button, found once at inflation, so recycled
 * rows skip repeated lookups.
 */
package com.lanmera.outgame.view.dynamiclist;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

//================= CLASS ViewHolder =====================
class UserViewHolder {
    /**
     * The adapter that created this holder.
     */
    final UserAdapter adapter;
    public LinearLayout rowLayout;
    public LinearLayout fieldLayout;
    public ImageView avatarView;
    public TextView nameText;
    public TextView descText;
    public TextView info1Text;
    public TextView info2Text;
    public Button actionButton;


    UserViewHolder(UserAdapter adapter) {
        this.adapter = adapter;
    }
}
