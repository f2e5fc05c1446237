/*
 * Pager adapter that builds one BannerPage view per banner on demand and removes it when the pager
 * drops the page. The inflated view itself is the page key, so isViewFromObject compares by
 * identity.
 */
package com.lanmera.outgame.view.advertising;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {

    List<Banner> banners;
    private final Activity activity;
    private Dialog dialog;

    public BannerPagerAdapter(Activity activity, Dialog dialog, List<Banner> banners) {
        this.banners = banners;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public int getCount() {
        // Reads the size on each call, so it follows the list passed at construction.
        return this.banners.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final LayoutInflater inflater = activity.getLayoutInflater();
        // The BannerPage is not kept here; the image view's click listener holds a reference to
        // it.
        BannerPage banner = new BannerPage(banners.get(position), activity, dialog);
        View view = banner.createView(inflater);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
