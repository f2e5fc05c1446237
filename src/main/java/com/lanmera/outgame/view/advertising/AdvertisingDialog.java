/*
 * Fullscreen dialog that pages through server-supplied banners with a circle indicator.
 * showAdvertising builds the dialog, fetches banners for the current chat username over Retrofit,
 * and shows and fills the dialog only when the list is non-empty. populate installs a fresh
 * BannerPagerAdapter on each call. The caller's dismiss listener is reached through the dialog's
 * own dismiss, which the close button triggers, or is called directly when no banners come back or
 * the request fails.
 */
package com.lanmera.outgame.view.advertising;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.viewpagerindicator.CirclePageIndicator;
import com.lanmera.net.ServiceHub;
import com.lanmera.outgame.util.AnalyticsTracker;

import gp.gamedanhbaimega68.gma576.R;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AdvertisingDialog extends Dialog implements View.OnClickListener {

    private static final String TAG = AdvertisingDialog.class.getName();
    private final FragmentActivity activity;
    List<Banner> banners;
    private BannerPagerAdapter adapter;

    public AdvertisingDialog(FragmentActivity fragmentActivity) {
        super(fragmentActivity, R.style.Dialog_Fullscreen);
        this.setContentView(R.layout.dialog_advertising);

        AnalyticsTracker.trackScreenName(fragmentActivity.getString(R.string.screen_advertising));
        this.getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        activity = fragmentActivity;
        banners = new ArrayList<>();
        findViewById(R.id.button_close).setOnClickListener(this);
    }

    public void populate(List<Banner> banners) {
        // The dialog keeps its own copy of the list in banners, and each call replaces the pager
        // adapter rather than appending pages.
        this.banners.clear();
        this.banners.addAll(banners);
        ViewPager pager = (ViewPager) findViewById(R.id.viewpager_advertising);
        adapter = new BannerPagerAdapter(activity, this, banners);
        pager.setAdapter(adapter);
        CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(pager);
    }

    // Shows the dialog only when the server returns banners, otherwise reports a dismiss right away
    public static void showAdvertising(FragmentActivity activity, final DialogInterface.OnDismissListener listener) {
        final AdvertisingDialog advertisingDialog = new AdvertisingDialog(activity);
        // Set before the request so the listener also runs when the user closes a dialog that was
        // shown.
        advertisingDialog.setOnDismissListener(listener);
        RestAdapter adapter = new RestAdapter.Builder().setEndpoint(com.lanmera.core.GameConfig.getInstance().getBaseUrl()).build();
        BannerService service = adapter.create(BannerService.class);
        service.fetchBanners(ServiceHub.getInstance().getBus().getChat().getUsername(), new Callback<BannerResponse>() {
            @Override
            public void success(BannerResponse bannerResponse, Response response) {
                handleResponse(bannerResponse, response);
            }

            public void handleResponse(BannerResponse bannerResponse, Response response) {
                // When the activity is finishing, nothing is shown and the listener is not called.
                if (advertisingDialog.activity.isFinishing()) {
                    return;
                }
                if (bannerResponse != null &&  bannerResponse.banners != null && bannerResponse.banners.size() > 0) {
                    advertisingDialog.show();
                    advertisingDialog.populate(bannerResponse.banners);
                } else {
                    // The dialog was never shown, so its dismiss listener will not fire on its own
                    // and is called directly.
                    listener.onDismiss(advertisingDialog);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A failed request ends the flow the same way as an empty list.
                listener.onDismiss(advertisingDialog);
            }
        });
    }

    @Override
    public void onClick(View view) {
        dismiss();
    }
}
