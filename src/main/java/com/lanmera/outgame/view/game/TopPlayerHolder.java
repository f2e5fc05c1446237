/*
 * Holds one leaderboard row's views, stored as the row's tag so recycled rows skip lookups.
 */
package com.lanmera.outgame.view.game;

import android.widget.ImageView;
import android.widget.TextView;

class TopPlayerHolder {
    public ImageView avatar;
    public TextView nameText;
    public TextView nameMySelf;
    public TextView descText;
    public TextView info1Text;
}
