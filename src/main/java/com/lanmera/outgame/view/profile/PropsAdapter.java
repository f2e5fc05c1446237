/*
 * Supplies a fixed set of six prop icons, each a PropItem pairing a type code with a drawable. The
 * constructor fills the list once, and nothing else changes it, so the count is always six.
 * getView reuses a recycled row and its PropsViewHolder tag and sets only the icon image.
 */
package com.lanmera.outgame.view.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import gp.gamedanhbaimega68.gma576.R;

import java.util.ArrayList;
import java.util.List;

public class PropsAdapter extends BaseAdapter {
	
	private Context context;
    private PropsViewHolder holder;
    
    /**
     * Filled in type order 0 to 5, so a row's position equals its prop's type: position 2 is the
     * hammer drawable.
     */
    private List<PropItem> props = new ArrayList<PropItem>();
    
    public PropsAdapter(final Context context) {
        this.context = context;
        
        PropItem item;
        
        item = new PropItem();
        item.setType((byte)0);
        item.setImageRes(R.drawable.props_flower);
        props.add(item);
        
        item = new PropItem();
        item.setType((byte)1);
        item.setImageRes(R.drawable.props_kiss);
        props.add(item);
        
        item = new PropItem();
        item.setType((byte)2);
        item.setImageRes(R.drawable.props_hammer);
        props.add(item);
        
        item = new PropItem();
        item.setType((byte)3);
        item.setImageRes(R.drawable.props_beer);
        props.add(item);
        
        item = new PropItem();
        item.setType((byte)4);
        item.setImageRes(R.drawable.props_cake);
        props.add(item);
        
        item = new PropItem();
        item.setType((byte)5);
        item.setImageRes(R.drawable.props_rocket);
        props.add(item);
        
        
	}

	@Override
	public int getCount() {
		return props.size();
	}

	@Override
	public Object getItem(int position) {
		return props.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		PropItem propItem = props.get(position);
		
		// A fresh row is inflated from the same layout GiftAdapter uses, but only its ivAvatar
		// view is looked up and filled.
		if (v == null) {
            holder = new PropsViewHolder(this);
            v = LayoutInflater.from(context).inflate(R.layout.item_avatar_list,
                    null);
            holder.icon = (ImageView) v.findViewById(R.id.ivAvatar);
            v.setTag(holder);
        }
		
		holder = (PropsViewHolder) v.getTag();
		
		holder.icon.setImageResource(propItem.getImageRes());
		
		return v;
	}

}
