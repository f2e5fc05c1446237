/*
 * Lists UnitInfo entries, each row with a title from the entry's id and a payment line built from
 * its code and optional extra. Views are cached in a PaymentHolder kept as the row tag. The holder
 * field is protected so PaymentDetailAdapter can rewrite the payment text after this getView
 * returns.
 */
package com.lanmera.outgame.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lanmera.common.text.NumberFormatter;
import com.lanmera.e.playercontrol.model.UnitInfo;

import gp.gamedanhbaimega68.gma576.R;

import java.util.List;

public class PaymentAdapter extends ArrayAdapter<UnitInfo> {

	private Context context;
	private int layoutRes;
	private List<UnitInfo> items;

	/**
	 * After each getView call it points at the holder of the row just bound, which subclasses rely
	 * on.
	 */
	protected PaymentHolder holder;

	public PaymentAdapter(Context context, int layoutResourceId, List<UnitInfo> items) {
		super(context, layoutResourceId, items);
		this.context = context;
		this.layoutRes = layoutResourceId;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final UnitInfo item = items.get(position);

		View rowView = convertView;

		if (convertView == null) {
			holder = new PaymentHolder(this);

			LayoutInflater inflater = LayoutInflater.from(context);
			rowView = inflater.inflate(layoutRes, null);

			holder.title = (TextView) rowView.findViewById(R.id.title);
			holder.payment = (TextView) rowView.findViewById(R.id.payment);

			rowView.setTag(holder);
		}

		holder = (PaymentHolder) rowView.getTag();
		
		// With extra "A" and code "B" the text is "A B"; a null extra leaves only the code.
		final String text = item.extra == null ? (item.code) : (item.extra + " " +  item.code);
		
		// The id is passed through NumberFormatter.limit with 10 before display.
		holder.title.setText(NumberFormatter.limit(item.id, 10));
		holder.payment.setText(context.getString(R.string.sms_label, text));

		return rowView;
	}
}
