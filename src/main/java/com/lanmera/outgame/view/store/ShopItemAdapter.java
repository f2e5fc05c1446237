/*
 * List adapter for shop items. Each row shows the item's icon, name, up to two prices, quantity,
 * buy and give buttons, and a lock with the required level. A row click reports the item and its
 * category to the StoreFragment or the ShopActionListener given to the constructor. The buy and
 * give buttons open a dialog when no level is required. Otherwise they show a message with the
 * required level and the item's label from GameConfig. Icons are loaded with Universal Image
 * Loader from a base path taken from the app extras, using a folder chosen by screen density.
 */
package com.lanmera.outgame.view.store;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fentalix.xgame.XGameApp;
import com.lanmera.config.GameConfig;
import com.lanmera.net.event.data.PlayerInfo;
import com.lanmera.outgame.dialog.ConfirmBuyItemDialog;
import com.lanmera.outgame.dialog.GiveItemDialog;
import com.lanmera.outgame.dialog.MessageDialog;
import com.lanmera.outgame.dialog.ShopActionListener;
import com.lanmera.outgame.util.AppUtils;
import com.lanmera.outgame.util.SoundManager;

import gp.gamedanhbaimega68.gma576.R;

import java.util.List;

public class ShopItemAdapter extends BaseAdapter {

	private List<PlayerInfo> items;
	Context context;
	/**
	 * Each constructor sets only one of these two fields, and the other stays null, which decides
	 * where row clicks go.
	 */
	StoreFragment itemFragment;
	ShopActionListener actionListener;

	public ShopItemAdapter(Context context, StoreFragment itemFragment,
			List<PlayerInfo> items) {
		this.context = context;
		this.itemFragment = itemFragment;
		this.items = items;
	}

	public ShopItemAdapter(Context context, ShopActionListener actionListener,
			List<PlayerInfo> items) {
		this.context = context;
		this.actionListener = actionListener;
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

	/**
	 * One field shared by all rows and reassigned on every getView call. loadIcon reads it, so
	 * loadIcon must run after the holder for the current row is fetched from the tag.
	 */
	private ShopItemViewHolder holder;

	/**
	 * NewApi is suppressed because View.setAlpha is called only on the branch guarded by an
	 * SDK_INT check.
	 */
	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final PlayerInfo item = items.get(position);

		if (convertView == null) {
			holder = new ShopItemViewHolder(this);

			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_shop, null);

			holder.icon = (ImageView) convertView.findViewById(R.id.ivIcon);
			holder.nameText = (TextView) convertView.findViewById(R.id.tvName);
			holder.priceCurrency1Text = (TextView) convertView.findViewById(R.id.item_store_currency1_price);
			holder.priceCurrency2Text = (TextView) convertView.findViewById(R.id.item_store_currency2_price);
			holder.countText = (TextView) convertView.findViewById(R.id.tvCount);
			holder.giveButton = (Button) convertView.findViewById(R.id.btnGive);
			holder.buyButton = (Button) convertView.findViewById(R.id.btnBuy);
			holder.newBadge = (ImageView) convertView.findViewById(R.id.ivNew);

			holder.lockIcon = (ImageView) convertView.findViewById(R.id.ivLock);
			holder.levelUnlockText = (TextView) convertView.findViewById(R.id.tvLevelUnlock);

			convertView.setTag(holder);
		}

		holder = (ShopItemViewHolder) convertView.getTag();

		// All three handlers are created on every bind so they capture this position's item, since
		// a recycled row would otherwise act on the item it showed before.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundManager.playButtonClick();

				if (itemFragment != null) {
					itemFragment.setSelectedItem(item);
					itemFragment.setCategory(item.getCategory());
				} else if (actionListener != null) {
					actionListener.setSelectedItem(item);
					actionListener.setCategory(item.getCategory());
				}
			}
		});

		AppUtils.setTouchAction(context, holder.buyButton, new Runnable() {
			@Override
			public void run() {
				// A requirement of 0 means unlocked. For example, a requirement of 5 shows the
				// level message instead, and a negative value makes the tap do nothing.
				if (item.getLevelRequirement() == 0) {
					new ConfirmBuyItemDialog(context, item).show();
				} else if (item.getLevelRequirement() > 0) {
					MessageDialog.showMessage(context, context.getString(R.string.level_can_dat_de_mua_vat_pham,
                            item.getLevelRequirement(), GameConfig.getItemConfig(context, item.getId()).getLabel()));
				}
			}
		});

		AppUtils.setTouchAction(context, holder.giveButton, new Runnable() {
			@Override
			public void run() {
				if (item.getLevelRequirement() == 0) {
					new GiveItemDialog(context, item).show();
				} else if (item.getLevelRequirement() > 0) {
					MessageDialog.showMessage(context, context.getString(R.string.level_can_dat_de_tang_vat_pham,
                            item.getLevelRequirement(), GameConfig.getItemConfig(context, item.getId()).getLabel()));
				}
			}
		});

		// Runs after the holder for this row is assigned, so the icon is loaded into this row's
		// ImageView.
		loadIcon(item.getIconUrl());

		holder.nameText.setText(item.getName());
        // A price of 0 or less hides that label with GONE, so an item priced in only one currency
        // shows a single line.
        if (item.getCurrency1Price() > 0) {
            holder.priceCurrency1Text.setVisibility(View.VISIBLE);
            holder.priceCurrency1Text.setText(context.getString(R.string.currency1_price_label, item.getCurrency1Price()));
        } else {
            holder.priceCurrency1Text.setVisibility(View.GONE);
        }

        if (item.getCurrency2Price() > 0) {
            holder.priceCurrency2Text.setVisibility(View.VISIBLE);
            holder.priceCurrency2Text.setText(context.getString(R.string.currency2_price_label, item.getCurrency2Price()));
        } else {
            holder.priceCurrency2Text.setVisibility(View.GONE);
        }

		holder.countText.setText(context.getString(R.string.so_luong_label,
				item.getQuantity()));

		// INVISIBLE, unlike GONE, keeps the button's space, so the row layout stays the same
		// whether or not the item can be bought.
		if (item.canBuy()) {
			holder.buyButton.setVisibility(View.VISIBLE);
		} else {
			holder.buyButton.setVisibility(View.INVISIBLE);
		}

		if (item.canGive()) {
			holder.giveButton.setVisibility(View.VISIBLE);
		} else {
			holder.giveButton.setVisibility(View.INVISIBLE);
		}

		if (item.getLevelRequirement() == 0) {
			holder.lockIcon.setVisibility(View.GONE);
			holder.levelUnlockText.setVisibility(View.GONE);
			// View.setAlpha does not exist before API 11, so older devices use a zero-length
			// AlphaAnimation with fillAfter to hold the same opacity.
			if (android.os.Build.VERSION.SDK_INT < 11) {
				AlphaAnimation alpha = new AlphaAnimation(1f, 1f);
				alpha.setDuration(0); // Make animation instant
				alpha.setFillAfter(true); // Tell it to persist after the
											// animation ends
				holder.icon.startAnimation(alpha);
			} else {
				holder.icon.setAlpha(1.0f);
			}
		} else if (item.getLevelRequirement() > 0) {
			holder.lockIcon.setVisibility(View.VISIBLE);
			holder.levelUnlockText.setVisibility(View.VISIBLE);
			// Concatenating with "" passes a String, so the resource-id overload setText(int) is
			// not called with the level number.
			holder.levelUnlockText.setText(item.getLevelRequirement() + "");
			if (android.os.Build.VERSION.SDK_INT < 11) {
				AlphaAnimation alpha = new AlphaAnimation(1f, 0.4f);
				alpha.setDuration(0); // Make animation instant
				alpha.setFillAfter(true); // Tell it to persist after the
											// animation ends
				holder.icon.startAnimation(alpha);
			} else {
				// Locked items are dimmed to 40% opacity, and unlocked rows reset to 1.0 so a
				// recycled row does not stay dimmed.
				holder.icon.setAlpha(0.4f);
			}
		}

		return convertView;
	}

	// Picks the icon size folder by screen density
	private void loadIcon(String LocalUrl) {
        // The full URL is the "hlis" extra, then "/", then the item's relative path. On density 1
        // or lower, every "sm/" becomes "sm/thumbnail/". On density 2 or higher it becomes
        // "sm/zoom/". A density of 1.5 keeps the path unchanged.
        String url = XGameApp.getInstance().extras.get("hlis") + "/" + LocalUrl;
        float density = context.getResources().getDisplayMetrics().density;
        if (density <= 1) {
            url = url.replace("sm/", "sm/thumbnail/");
        } else if (density >= 2) {
            url = url.replace("sm/", "sm/zoom/");
        }

		// Icons are cached in memory and on disk, and the default store icon is shown while
		// loading and when the URI is empty.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true)
				.showImageOnLoading(R.drawable.store_default_ico)
				.showImageForEmptyUri(R.drawable.store_default_ico).build();
                ImageLoader.getInstance().displayImage(url, holder.icon, options);
	}
}
