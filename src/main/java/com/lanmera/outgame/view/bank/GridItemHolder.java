/*
 * Holds one grid cell's image, title and badge views, and turns a touch on the cell into a click
 * on the adapter's listener.
 */
package com.lanmera.outgame.view.bank;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmera.outgame.util.AppUtils;

import gp.gamedanhbaimega68.gma576.R;

class GridItemHolder {
    int position;
    ImageView imageView;
    TextView titleView;
    TextView countView;
    final BankHomeAdapter owner;

    public GridItemHolder(final BankHomeAdapter owner, View view) {
        this.owner = owner;
        imageView = (ImageView) view.findViewById(R.id.bank_home_grid_item_image_view);
        titleView = (TextView) view.findViewById(R.id.bank_home_grid_item_text);
        countView = (TextView) view.findViewById(R.id.tvNotifyCount);

        AppUtils.setTouchAction(owner.owner.getActivity(), view, new Runnable() {
            @Override
            public void run() {
                // position is read when the touch fires, not when the holder is built, so the
                // position from the latest setPosition is reported.
                owner.listener.onItemClick(position);
            }
        });
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
