/*
 * Binds a list of RoomInfo entries to rows that show an image and a name. getView inflates
 * item_avatar_list only for a new row and keeps its looked-up views in an AvatarViewHolder stored
 * as the row's tag. On every bind it requests the owner image through the shared ImageLoader and
 * sets the room name.
 */
package com.lanmera.outgame.view.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fentalix.xgame.XGameApp;
import com.lanmera.net.events.model.RoomInfo;

import gp.gamedanhbaimega68.gma576.R;

import java.util.List;

public class AvatarListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Reused across getView calls; it always ends up holding the holder of the row being bound,
	 * read back from that view's tag.
	 */
	private AvatarViewHolder holder;
	private List<RoomInfo> items;

	public AvatarListAdapter(Context context, List<RoomInfo> items) {
		this.context = context;
		this.items = items;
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
	public View getView(int position, View view, ViewGroup parent) {
		RoomInfo item = items.get(position);
		if (view == null) {
			holder = new AvatarViewHolder(this);
			view = LayoutInflater.from(context).inflate(
					R.layout.item_avatar_list, null);
			holder.icon = (ImageView) view.findViewById(R.id.ivAvatar);
			holder.name = (TextView) view.findViewById(R.id.tvName);
			view.setTag(holder);
		}
		
		holder = (AvatarViewHolder) view.getTag();

		// With a null owner no image request is made, so a recycled row keeps the icon it showed
		// before.
		if (item.getOwner()!= null) 
		{
			String imageUri = XGameApp.getInstance().extras
					.get("hlis") + "/" + item.getOwner();
			float density = context.getResources().getDisplayMetrics().density;
			
			// Density 1.0 or less turns "host/sm/a.png" into "host/sm/thumbnail/a.png", and 2.0 or
			// more gives "host/sm/zoom/a.png"; values in between, such as 1.5, keep the path
			// unchanged.
			if (density <= 1.0f) {
				imageUri = imageUri.replace("sm/", "sm/thumbnail/");
			} else if (density >= 2.0f) {
				imageUri = imageUri.replace("sm/", "sm/zoom/");
			}
			DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true).showImageOnLoading(R.drawable.store_default_ico)
			.showImageForEmptyUri(R.drawable.store_default_ico).build();
			ImageLoader.getInstance().displayImage(imageUri, holder.icon, options);
		}
		holder.name.setText(item.getRoomName());
		return view;
	}
}
