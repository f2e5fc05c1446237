/*
 * Hosts the profile screen, which has three tabs that each swap a fresh fragment into
 * layout_container. A tab click goes through selectTab, then highlightTab and onItemClick, and
 * then showInfo, showAchievement or showAssets. The fragments call those same show methods back
 * through the tab listener interfaces. Image results are reduced to a 50x50 JPEG and handed to the
 * fragment currently in the container. Analytics start, stop and a "profile" event are recorded
 * only while XGameApp's soundEnabled flag is true.
 */
package com.lanmera.outgame.view.profile;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentalix.xgame.XGameApp;
import com.tools.image.BitmapUtils;
import com.lanmera.countly.AnalyticsTracker;
import com.lanmera.outgame.view.bank.BankActivity;
import com.lanmera.outgame.view.base.BaseOutgameActivity;
import com.lanmera.util.AppInfo;

import gp.gamedanhbaimega68.gma576.R;

import java.util.HashMap;

public class ProfileActivity extends BaseOutgameActivity implements
        View.OnClickListener, AchievementTabListener, InfoTabListener,
        AssetsTabListener, ProfileListener {
	/**
	 * Starts at 0, which no resource id equals, so the first selectTab call in onCreate always
	 * proceeds.
	 */
	private int selectedTab;
	private AchievementFragment achievementFragment;
	private ProfileFragment2 assetsFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewGroup vg = (ViewGroup) findViewById(R.id.group_main_content);
		View view = LayoutInflater.from(this).inflate(
				R.layout.activity_profile, null);
		vg.addView(view);

		findViewById(R.id.tab_achivement).setOnClickListener(this);
		findViewById(R.id.tab_info).setOnClickListener(this);
		findViewById(R.id.tab_assets).setOnClickListener(this);
		// Opens the screen on the info tab. This creates the ProfileFragment and highlights its
		// tab.
		selectTab(R.id.tab_info);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// When soundEnabled is false, no analytics session or event is recorded here, and onStop
		// skips the matching stop as well.
		if (!XGameApp.getInstance().soundEnabled) {
			return;
		}
		AnalyticsTracker.getInstance().onStart();
		HashMap<String, String> myMap = new HashMap<String, String>();
		myMap.put("app_version", AppInfo.getAppVersion());
		myMap.put("client_type", "Android");
		AnalyticsTracker.getInstance().recordEvent("profile", myMap, 1);
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (!XGameApp.getInstance().soundEnabled) {
			return;
		}
		AnalyticsTracker.getInstance().onStop();
	}

	// Shows the content belonging to the given tab id
	private void onItemClick(int index) {
		// Tab ids that match none of the three tabs are ignored.
		if (index == R.id.tab_info) {
			showInfo();
		} else if (index == R.id.tab_achivement) {
			showAchievement();
		} else if (index == R.id.tab_assets) {
			showAssets();
		}
	}

	private void highlightTab(int index) {
		// Every tab is reset to the normal background first, so only the chosen tab ends up
		// focused.
		findViewById(R.id.tab_info).setBackgroundResource(
				R.drawable.tab_selector);
		findViewById(R.id.tab_assets).setBackgroundResource(
				R.drawable.tab_selector);
		findViewById(R.id.tab_achivement).setBackgroundResource(
				R.drawable.tab_selector);
		findViewById(index).setBackgroundResource(R.drawable.tab_focus);
		selectedTab = index;
	}

	private void limitLevelTextWidth() {
		// A new ProfileFragment is created on every call, so no fragment state survives a tab
		// switch.
		replaceFragment(R.id.layout_container, new ProfileFragment(), false, false);
	}

	private void initAchievementViews() {
		// The reference is kept but replaced each time this tab opens.
		achievementFragment = new AchievementFragment();
		replaceFragment(R.id.layout_container, achievementFragment, false,
				false);
	}

	private void initNotifyViews() {
		// onActivityResult compares the fragment in the container with this reference to decide
		// whether to send the image to the assets fragment.
		assetsFragment = new ProfileFragment2();
		replaceFragment(R.id.layout_container, assetsFragment, false, false);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any exception here is caught and only printed, including a null intent, a null cursor or
		// an empty container.
		try {
			Bitmap thumbnail = null;
			Fragment fragment = getSupportFragmentManager().findFragmentById(
					R.id.layout_container);
			if (requestCode == 100 && resultCode == RESULT_OK) {
				// For request code 100, the image is the bitmap carried in the result's "data"
				// extra.
				thumbnail = (Bitmap) data.getExtras().get("data");
			} else if (requestCode == 200 && resultCode == RESULT_OK) {
				// For request code 200, the content Uri is resolved to a file path through
				// MediaStore's DATA column, then decoded at reduced size.
				Uri selectedImage = data.getData();

				String[] filePathColumn = { MediaStore.Images.Media.DATA };

				// Get the cursor
				Cursor cursor = getContentResolver().query(selectedImage,
						filePathColumn, null, null, null);
				// Move to first row
				cursor.moveToFirst();

				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				String imgDecodableString = cursor.getString(columnIndex);
				cursor.close();
				thumbnail = decodeSampledBitmap(imgDecodableString, 50, 50);
			}
			if (fragment.equals(assetsFragment) && thumbnail != null) {
				// The bitmap is rescaled to exactly 50x50 whatever its aspect, then JPEG-encoded
				// at quality 100, and the bytes are sent with the selected gift's count.
				thumbnail = Bitmap.createScaledBitmap(thumbnail, 50, 50, false);
				byte[] img = BitmapUtils.toByteArray(thumbnail,
						Bitmap.CompressFormat.JPEG, 100);
				assetsFragment.sendPayload(assetsFragment.getSelectedGift()
						.getCount(), img);
			} else if (fragment instanceof ProfileFragment) {
				// A bitmap still null at this point makes createScaledBitmap throw, and the outer
				// catch handles it.
				thumbnail = Bitmap.createScaledBitmap(thumbnail, 50, 50, false);
				byte[] img = BitmapUtils.toByteArray(thumbnail,
						Bitmap.CompressFormat.JPEG, 100);
				ProfileFragment profileFragment = (ProfileFragment) fragment;
				profileFragment.uploadAvatar(img);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the largest power of two by which the image can be downsampled while both halved
	 * dimensions stay above the request. For example, with a 400x300 image and a 50x50 request,
	 * halves are 200 and 150. The loop goes 1 to 2 (200>50, 150>50), then 2 to 4 (100>50, 75>50),
	 * and stops at 4 because 150/4=37. The decode is then 100x75.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		// An image already within the requested size returns 1, meaning no downsampling.
		if (height > reqHeight || width > reqWidth) {
			final int halfHeight = height / 2;
			final int halfWidth = width / 2;

			// Calculate the largest inSampleSize value that is a power of 2 and
			// keeps both
			// height and width larger than the requested height and width.
			while ((halfHeight / inSampleSize) > reqHeight
					&& (halfWidth / inSampleSize) > reqWidth) {
				inSampleSize *= 2;
			}
		}

		return inSampleSize;
	}

	/**
	 * Decodes in two passes. The first reads only the bounds into options, and the second decodes
	 * the pixels using the computed sample size.
	 */
	public static Bitmap decodeSampledBitmap(String res, int reqWidth,
			int reqHeight) {

		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, this call fills outWidth and outHeight without allocating
		// pixels.
		BitmapFactory.decodeFile(res, options);

		// Calculate inSampleSize
		options.inSampleSize = calculateInSampleSize(options, reqWidth,
				reqHeight);

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(res, options);
	}

	@Override
	public void onBackPressed() {
		// The exit transition below applies to the finish that super.onBackPressed has just
		// started.
		super.onBackPressed();
		// Close the side menu if it is open, otherwise animate the exit
		if (slidingMenu.isShowing()) {
			slidingMenu.hide();
		} else {
			overridePendingTransition(R.anim.anim_left_to_current,
					R.anim.anim_current_to_right);
		}
	}

	@Override
	public void showAchievement() {
		initAchievementViews();
	}

	@Override
	public void showInfo() {
		limitLevelTextWidth();
	}

	@Override
	public void showAssets() {
		initNotifyViews();
	}

	@Override
	public void onProfileAction(Uri uri) {
		// The Uris are compared by reference, so only the exact objects in ProfileFragment's
		// fields match, not equal Uris built elsewhere.
		if (uri == ProfileFragment.rankUri) {
			BankActivity.start(this, 3);
		} else if (uri == ProfileFragment.rewardUri) {
			BankActivity.start(this, 4);
		}
	}

	@Override
	public void onClick(View v) {
		selectTab(v.getId());
	}

	private void selectTab(int id) {
		// Clicking the tab that is already selected does nothing, so its fragment is not
		// recreated.
		if (selectedTab != id) {
			selectedTab = id;
			highlightTab(id);
			onItemClick(id);
		}
	}
}
