/*
 * Builds one pager page for a banner. createView inflates the page, starts an asynchronous image
 * load with this object as its listener, and routes image taps to BannerActionHandler. The loading
 * callbacks toggle the page's progress bar, so view must already be set when they run; createView
 * assigns it before the load starts.
 */
package com.lanmera.outgame.view.advertising;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import gp.gamedanhbaimega68.gma576.R;

public class BannerPage implements View.OnClickListener, com.nostra13.universalimageloader.core.listener.ImageLoadingListener {

    private Banner banner;
    private Activity activity;
    private Dialog dialog;
    private View view;

    BannerActionHandler actionHandler = new BannerActionHandler();

    public BannerPage(Banner banner, Activity activity, Dialog dialog) {
        this.banner = banner;
        this.activity = activity;
        this.dialog = dialog;
    }

    public View createView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.item_advertising_page, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
        imageView.setOnClickListener(this);
        // A null banner leaves the image empty and makes taps do nothing.
        if (banner != null) {
            ImageLoader.getInstance().displayImage(banner.imageUrl, imageView, this);
        }
        return view;
    }

    @Override
    public void onClick(View view) {
        if (banner != null) {
            actionHandler.handle(activity, banner, dialog);
        }
    }

    private void setLoading(boolean loading) {
        view.findViewById(R.id.progressBar).setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        setLoading(true);
    }

    @Override
    public void onLoadingFailed(String s, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
        setLoading(false);
    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        setLoading(false);
    }

    /**
     * A cancelled load leaves the progress bar in whatever state it was in.
     */
    @Override
    public void onLoadingCancelled(String s, View view) {}
}
