/*
 * RecyclerView adapter that keeps a single selected position over a list of items. bindHolder
 * stores each position in its holder and marks the holder view selected when it matches. A click
 * in ItemViewHolder calls select, which records the position and passes the item to the
 * SelectionListener. View creation is routed to createHolder.
 */
package com.lanmera.outgame.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

/**
 * Class adapter support select item inside with {@link SelectionListener}
 *
 */
public class SelectableAdapter<VH extends ItemViewHolder> extends RecyclerView.Adapter<VH> {

    protected SelectionListener listener;

    /**
     * Defaults to 0, so the first item renders as selected until another is chosen.
     */
    private int selectedPosition;

    private Context context;

    protected List<? extends Object> items;

    @Override
    public VH onCreateViewHolder(ViewGroup viewGroup, int position) {
        return createHolder(viewGroup, position);
    }

    @Override
    public void onBindViewHolder(VH itemViewHolder, int position) {
        bindHolder(itemViewHolder, position);
    }

    public SelectableAdapter(Context context, List<? extends Object> items, SelectionListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    public Context getContext() {
        return context;
    }


    /**
     * Set selected position
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public Object getItem(int position) {
        // Null items or a position at or past the end yield null, which select treats as no item.
        if (items == null || position >= items.size()) {
            return null;
        }
        return items.get(position);
    }

    /**
     * Fires the listener again for the current selection without changing it.
     */
    public void reselect() {
        select(getSelectedPosition());
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void bindHolder(final VH holder, final int position) {
        holder.position = position;

        if (holder.view != null) {
            holder.view.setSelected(position == getSelectedPosition());
        }
    }

    public VH createHolder(ViewGroup viewGroup, int viewType) {
        // onCreateViewHolder passes its view type here; as written, no holder is created.
        return null;
    }

    final void select(int position) {
        setSelectedPosition(position);
        Object item = getItem(position);
        if (item != null) {
            listener.onSelected(item);
        }
    }
}
