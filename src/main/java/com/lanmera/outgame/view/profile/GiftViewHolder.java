/*
 * Caches the icon and label views of one GiftAdapter row; it is stored as that row's view tag.
 */
package com.lanmera.outgame.view.profile;

import android.widget.ImageView;
import android.widget.TextView;

class GiftViewHolder {
    final GiftAdapter adapter;
    public ImageView icon;
    public TextView label;

    GiftViewHolder(final GiftAdapter adapter) {
        this.adapter = adapter;
    }
}
