/*
 * Caches the title view of one TitleListAdapter row, stored as the row's tag.
 */
package com.lanmera.outgame.view.adapter;

import android.widget.TextView;

class TitleHolder {
    public TextView title;

    final TitleListAdapter adapter;

    TitleHolder(final TitleListAdapter titleListAdapter) {
        this.adapter = titleListAdapter;
    }
}
