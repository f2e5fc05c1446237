/*
 * Builds the same rows as PaymentAdapter, but the payment line shows the bare code instead of the
 * sms_label text.
 */
package com.lanmera.outgame.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lanmera.e.playercontrol.model.UnitInfo;

import java.util.List;

public class PaymentDetailAdapter extends PaymentAdapter {
	public PaymentDetailAdapter(final Context context, final int layoutResourceId, final List<UnitInfo> data) {
		super(context, layoutResourceId, data);
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		// The base call must come first: it binds the row and leaves holder pointing at this row's
		// views, which the next lines overwrite.
		final View rowView = super.getView(position, convertView, parent);
		
		// getItem reads the same list passed to the base ArrayAdapter, so it matches the entry the
		// base class just bound.
		final UnitInfo item = getItem(position);
		holder.payment.setText(item.code);
		
		return rowView;
	}
}
