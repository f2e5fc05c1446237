/*
 * Holder that records its bound position and turns a click on its view into a selection on the
 * adapter, then redraws the list.
 */
package com.lanmera.outgame.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    protected int position;
    final SelectableAdapter adapter;
    protected View view;

    public ItemViewHolder(SelectableAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        this.view = view;
        bindClickListener();
    }

    @Override
    public void onClick(View view) {
        adapter.select(position);
        // Rebinding every row lets bindHolder move the selected state to the clicked item.
        adapter.notifyDataSetChanged();
    }

    private void bindClickListener() {
        if (view != null) {
            view.setOnClickListener(this);
        }
    }

}
