/*
 * Holds one user row's views so recycled rows rebind without lookups; weightLayout, info1Text and
 * info2Text receive the adapter's three layout weights.
 */
package com.lanmera.outgame.view.game;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class UserViewHolder {
    public LinearLayout itemLayout;
    public LinearLayout weightLayout;
    public ImageView avatar;

    public TextView nameText;
    public TextView descText;
    public TextView info1Text;
    public TextView info2Text;
    public Button actionButton;
}
