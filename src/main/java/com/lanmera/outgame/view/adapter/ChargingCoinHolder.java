/*
 * Caches the two amount labels and the buy button of one ChargingCoinAdapter row, stored as the
 * row's tag along with the adapter that created it.
 */
package com.lanmera.outgame.view.adapter;

import android.widget.Button;
import android.widget.TextView;

class ChargingCoinHolder {
    public TextView coinAmount;

    public TextView goldAmount;

    public Button buyButton;

    final ChargingCoinAdapter adapter;

    ChargingCoinHolder(final ChargingCoinAdapter chargingAdapter) {
        this.adapter = chargingAdapter;
    }
}
