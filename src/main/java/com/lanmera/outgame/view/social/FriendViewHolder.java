/*
 * Caches the views of one friend row so FriendAdapter can rebind a recycled row without new
 * findViewById lookups.
 */
package com.lanmera.outgame.view.social;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class FriendViewHolder {
    final FriendAdapter owner;

    FriendViewHolder(FriendAdapter owner) {
        this.owner = owner;
    }

    public ImageView avatarView;
    public ImageView stateView;
    public TextView nameView;
    public TextView statusView;
    public ImageView lockView;

    /**
     * The accept and reject buttons sit inside this group. FriendAdapter toggles the whole group
     * by mode instead of each button.
     */
    public LinearLayout okCancelGroup;
    public Button okButton;
    public Button cancelButton;

    public TextView roomView;
}
