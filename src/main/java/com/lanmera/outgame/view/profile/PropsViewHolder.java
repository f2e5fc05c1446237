/*
 * Caches one PropsAdapter row's icon view, stored as the row's tag.
 */
package com.lanmera.outgame.view.profile;

import android.widget.ImageView;

class PropsViewHolder {
    final PropsAdapter adapter;
    public ImageView icon;

    PropsViewHolder(final PropsAdapter adapter) {
        this.adapter = adapter;
    }
}
