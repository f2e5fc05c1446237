package com.ralbetec.ads;

import com.ralbetec.ads.entity.ADNativeObject;

import java.util.ArrayList;

/**
 * Each request gets one of these calls, after which its listener is dropped.
 */
public interface NativeAdCallback {

	/**
	 * Called when ads are successfully loaded.
	 */
	public abstract void onAdsLoaded(ArrayList<ADNativeObject> ads);

	/**
	 * Called when an ad request failed. String Contain error message if any.
	 */
	public abstract void onAdFailed(String error);

}
