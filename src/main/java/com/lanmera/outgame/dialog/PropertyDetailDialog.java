/*
 * Shows details of one owned item taken from a RoomInfo and an AccountSession. onCreate inflates
 * the layout, looks up the views and then binds the data. The icon, name and count are always set.
 * The usage-time, detail, info, purchase-time and state rows are made visible only when their
 * source values are present. The icon URL is a host stored in the app's extras joined to the
 * relative path. Its folder is switched by screen density, and the image is loaded with Universal
 * Image Loader using memory and disk caching.
 */
package com.lanmera.outgame.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fentalix.xgame.XGameApp;
import com.lanmera.net.events.model.AccountSession;
import com.lanmera.net.events.model.RoomInfo;

import gp.gamedanhbaimega68.gma576.R;

public class PropertyDetailDialog extends BaseDialog{
	
	private TextView nameView, detailView, infoView, timeBuyView, timeUseView, countView, stateView;
	private ImageView icon;
	private RoomInfo property;
	private AccountSession propertyInfo;

	public PropertyDetailDialog(Context context, RoomInfo property, AccountSession propertyInfo){
		super(context, null);
		this.property = property;
		this.propertyInfo = propertyInfo;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflateContent(R.layout.dialog_content_property_detail);
		
		// initViews must run before bindData, because binding writes into the views that initViews
		// looks up.
		initViews();
		bindData();	
	}
	
	
	private void initViews(){	
		
		icon = (ImageView)findViewById(R.id.ivIcon);
		nameView = (TextView)findViewById(R.id.tvName);
		countView = (TextView)findViewById(R.id.tvCount);
		detailView = (TextView)findViewById(R.id.tvDetail);
		infoView = (TextView)findViewById(R.id.tvInfo);
		timeBuyView = (TextView)findViewById(R.id.tvTimeBuy);
		timeUseView = (TextView)findViewById(R.id.tvTimeUse);
		stateView = (TextView)findViewById(R.id.tvState);
		
	}
	
	
	private void bindData(){
		loadIcon(property.getOwner());
		
		nameView.setText(property.getRoomName());
		
		countView.setText(getContext().getString(R.string.so_luong_label, property.getMaxPlayers()));
		
		// Each optional row is made visible only when its value is non-null. Otherwise its
		// visibility is left as the layout defined it.
		if(property.getIp() != null){
			timeUseView.setVisibility(View.VISIBLE);
			timeUseView.setText(getContext().getString(R.string.thoi_gian_su_dung_label, property.getIp()));
		}
		
		if(propertyInfo.getName() != null){
			detailView.setVisibility(View.VISIBLE);
			detailView.setText(propertyInfo.getName());
		}
		
		if(propertyInfo.getToken() != null){
			infoView.setVisibility(View.VISIBLE);
			infoView.setText(propertyInfo.getToken());
		}
		
		if(propertyInfo.getNickname() != null){			
			timeBuyView.setVisibility(View.VISIBLE);
			timeBuyView.setText(getContext().getString(R.string.thoi_gian_mua) + propertyInfo.getNickname());
		}

		// A negative type leaves the state row untouched. Types 0, 1 and 2 pick one of three state
		// labels. Any other non-negative type, such as 3, shows the row with an empty state inside
		// the label.
		if(property.getType() > -1){
			stateView.setVisibility(View.VISIBLE);
			String state = "";
			if(property.getType() == 0){
				state = getContext().getString(R.string.chua_su_dung);
			}else if(property.getType() == 1){
				state = getContext().getString(R.string.dang_su_dung);
			}else if(property.getType() == 2){
				state = getContext().getString(R.string.da_het_han_hoac_het_so_luong);
			}
			String status = "";
			status += getContext().getString(R.string.trang_thai_label, state);
			stateView.setText(status);
		}
		
	}
	
	private void loadIcon(String url){
		
			// The default store icon is shown both while loading and when the URI is empty.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.showImageOnLoading(R.drawable.store_default_ico)
			.showImageForEmptyUri(R.drawable.store_default_ico)
			.build();
			
            // The host is read from the app's extras map under a fixed key and joined to the
            // relative path with a slash.
            String host = (String) XGameApp.getInstance().extras.get("hlis");
			String avatarPath = host + "/" + url;
			// pick the image size folder that matches the screen density
			float density = getContext().getResources().getDisplayMetrics().density;
			// replace rewrites every "sm/" segment. Density 1.0 or below gets "sm/thumbnail/" and
			// 2.0 or above gets "sm/zoom/". Anything in between, such as 1.5, keeps the path
			// unchanged, and a path without "sm/" is never altered.
			if(density <= 1.0f){
				avatarPath = avatarPath.replace("sm/", "sm/thumbnail/");
			}else if(density >= 2.0f){
				avatarPath = avatarPath.replace("sm/", "sm/zoom/");
			}
			ImageLoader.getInstance().displayImage(avatarPath, icon, options);
	}
}
