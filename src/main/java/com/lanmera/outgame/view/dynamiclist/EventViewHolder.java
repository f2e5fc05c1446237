/*
 * Caches one event row's child views, found once at inflation, so recycled rows are rebound
 * without new lookups.
 */
package com.lanmera.outgame.view.dynamiclist;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

//================= CLASS ViewHolder =====================
class EventViewHolder {
    /**
     * The adapter that created this holder.
     */
    final EventAdapter adapter;

    public ImageView iconView;
    public ImageView newBadge;
    public TextView headerText;
    public TextView contentText;
    public TextView extraText;
    public TextView footerText;
    public Button actionButton;


    EventViewHolder(EventAdapter adapter) {
        this.adapter = adapter;
    }
}
