/*
 * Caches the title view of one NapCardAdapter row, stored as the row's tag.
 */
package com.lanmera.outgame.view.adapter;

import android.widget.TextView;

class NapCardHolder {
    public TextView title;

    final NapCardAdapter adapter;

    NapCardHolder(final NapCardAdapter napCardAdapter) {
        this.adapter = napCardAdapter;
    }
}
