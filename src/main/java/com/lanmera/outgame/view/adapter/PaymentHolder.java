/*
 * Caches the title and payment views of one PaymentAdapter row, kept as the row's tag and reused
 * by PaymentDetailAdapter.
 */
package com.lanmera.outgame.view.adapter;

import android.widget.TextView;

public class PaymentHolder {

	public TextView title;
	public TextView payment;
	
	final PaymentAdapter adapter;

	protected PaymentHolder(final PaymentAdapter adapter2) {
		this.adapter = adapter2;
	}
}
