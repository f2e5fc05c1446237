/*
 * Binds RoomInfo entries to rows of an item list whose actions go back to a ProfileFragment2. Each
 * getView call inflates item_property_list only for a new row and caches its views in a
 * PropertyViewHolder tag. It then fills image, name, count, optional sender and end time, and
 * attaches fresh handlers that capture that row's item. The locked flag hides the use and delete
 * buttons; it shows only on rows bound after setLocked.
 */
package com.lanmera.outgame.view.profile;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fentalix.xgame.XGameApp;
import com.lanmera.net.events.model.RoomInfo;
import com.lanmera.outgame.dialog.AvatarPickerDialog;
import com.lanmera.outgame.dialog.ConfirmDeleteItemDialog;
import com.lanmera.outgame.dialog.ReceiveMessageDialog;
import com.lanmera.outgame.util.AppUtils;
import com.lanmera.outgame.util.SoundManager;

import gp.gamedanhbaimega68.gma576.R;

import java.util.ArrayList;
import java.util.List;

public class PropertyListAdapter extends BaseAdapter {
	Context context;
	ProfileFragment2 listener;
	/**
	 * Shared across binds; loadThumbnail reads it, so it must hold the current row's holder before
	 * that call.
	 */
	private PropertyViewHolder holder;
	private List<RoomInfo> items;
	private boolean locked;

	public PropertyListAdapter(Context context, ProfileFragment2 listener,
			List<RoomInfo> items) {
		this.context = context;
		this.listener = listener;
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

		final RoomInfo item = items.get(position);
		if (view == null) {
			holder = new PropertyViewHolder(this);
			view = LayoutInflater.from(context).inflate(
					R.layout.item_property_list, null);
			holder.icon = (ImageView) view.findViewById(R.id.ivIcon);
			holder.sender = (TextView) view.findViewById(R.id.tvSender);
			holder.name = (TextView) view.findViewById(R.id.tvName);
			holder.count = (TextView) view.findViewById(R.id.tvCount);
			holder.endTime = (TextView) view.findViewById(R.id.tvEndTime);
			holder.useButton = (Button) view.findViewById(R.id.btnUse);
			holder.deleteButton = (Button) view.findViewById(R.id.btnDel);
			view.setTag(holder);
		}

		holder = (PropertyViewHolder) view.getTag();

		// Set on every bind, replacing the listener left from the row's previous item; a tap does
		// nothing when currentTab is neither TAB_PROPERTY nor TAB_GIVE.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundManager.playButtonClick();
				if (listener.currentTab == listener.TAB_PROPERTY) {
					listener.onItemInfo(item);
					listener.requestPage(item.getCount());
				} else if (listener.currentTab == listener.TAB_GIVE) {
					new ReceiveMessageDialog(context, item, listener).show();
				}
			}
		});

		// 1. Glyph
		loadThumbnail(item.getOwner());

		// 2. Name
		holder.name.setText(item.getRoomName());

		// 3. Count
		holder.count.setText(context.getString(R.string.so_luong_label,
				item.getMaxPlayers()));

		// Sender and end time are hidden when their value is null, so recycled rows drop stale
		// text.
		if (item.getPassword() != null) {
			// 4. Sender
			holder.sender.setVisibility(View.VISIBLE);
			holder.sender.setText(context.getString(R.string.nguoi_tang_label,
					item.getPassword()));
		} else {
			holder.sender.setVisibility(View.GONE);
		}

		// 5. End time
		if (item.getMapName() != null) {
			holder.endTime.setVisibility(View.VISIBLE);
			holder.endTime.setText(context.getString(R.string.han_dung_label,
					item.getMapName()));
		} else {
			holder.endTime.setVisibility(View.GONE);
		}

		// Locked rows hide both buttons and get no new touch actions.
		if (isLocked()) {
			holder.deleteButton.setVisibility(View.GONE);
			holder.useButton.setVisibility(View.GONE);
		} else {
			holder.deleteButton.setVisibility(View.VISIBLE);
			// The use button is hidden when getState() is 3 or 4 or getType() is 1; the delete
			// button stays visible.
			final boolean isReloadVipCard = item.getState() == 3
					|| item.getState() == 4 || item.getType() == 1;
			if (isReloadVipCard) {
				holder.useButton.setVisibility(View.GONE);
			} else {
				holder.useButton.setVisibility(View.VISIBLE);
			}

			AppUtils.setTouchAction(context, holder.deleteButton,
					new Runnable() {

						@Override
						public void run() {
							// The confirm dialog takes a list, here holding only this row's
							// getCount() value.
							List<Integer> ids = new ArrayList<Integer>();
							ids.add(item.getCount());
							new ConfirmDeleteItemDialog(context, listener, ids)
									.show();
						}
					});

			AppUtils.setTouchAction(context, holder.useButton, new Runnable() {

				@Override
				public void run() {
					// onItemInfo is called before either branch. The picker branch casts context
					// to Activity, which throws ClassCastException for any other Context.
					listener.onItemInfo(item);
					if (listener.getGiftIds().contains(item.getCount())) {
						new AvatarPickerDialog((Activity) context).show();
					} else {
						listener.sendGiftAction(item.getCount(),
								item.getState(), false);
					}
				}
			});
		}

		return view;
	}

	/**
	 * Builds the URL as the "hlis" extra, a slash and the owner path, then applies the same
	 * density rule as the avatar list, so "host/sm/x.png" becomes "host/sm/zoom/x.png" at density
	 * 3.0.
	 */
	private void loadThumbnail(String imageUri) {
		String server = XGameApp.getInstance().extras.get("hlis") + "/";

		imageUri = server + imageUri;
		float density = context.getResources().getDisplayMetrics().density;

		// Pick the image folder matching the screen density
		if (density <= 1.0f) {
			imageUri = imageUri.replace("sm/", "sm/thumbnail/");
		} else if (density >= 2.0f) {
			imageUri = imageUri.replace("sm/", "sm/zoom/");
		}

		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.showImageOnLoading(R.drawable.store_default_ico)
				.showImageForEmptyUri(R.drawable.store_default_ico).build();

		ImageLoader.getInstance().displayImage(imageUri,
				holder.icon, options);
	}

	public boolean isLocked() {
		return locked;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}
}
