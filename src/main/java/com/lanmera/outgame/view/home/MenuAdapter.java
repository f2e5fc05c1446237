/*
 * List adapter that shows each menu name as a button whose label and left icon come from
 * AppInfo.createMenuItem. A touch on a row passes that item's data to the listener.
 */
package com.lanmera.outgame.view.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.lanmera.common.AppInfo;
import com.lanmera.outgame.util.AppUtils;

import gp.gamedanhbaimega68.gma576.R;

import java.util.List;

public class MenuAdapter extends BaseAdapter {
	private List<String> items;
	private MenuItemHolder holder;
	MenuClickListener listener;
	private Context context;
	
	public MenuAdapter(Context context, List<String> items, MenuClickListener listener) {
		this.items = items;
		this.listener = listener;
		this.context = context;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String name = items.get(position);
		MenuItemData data = AppInfo.createMenuItem(name, context);
		
		// A row view is inflated only when no recycled view is given; the holder goes into its tag
		// so recycled rows skip the findViewById lookup.
		if (convertView == null) {
			holder = new MenuItemHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.item_menu_extra_home, null);
			holder.button = (Button) convertView.findViewById(R.id.btnMenuItem);
			convertView.setTag(holder);
		}
		// Label, icon and touch action are rebound on every call, because a recycled row may have
		// shown a different item.
		holder = (MenuItemHolder) convertView.getTag();
		holder.button.setText(data.label);
		holder.button.setCompoundDrawablesWithIntrinsicBounds(data.iconResId, 0, 0, 0);
		AppUtils.setTouchAction(context, convertView, new MenuItemClickTask(this, data));
		
		return convertView;
	}

}
