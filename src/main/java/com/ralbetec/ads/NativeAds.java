/*
 * Loads native ads and opens them later, through two synchronized static entry points that share
 * static state. loadAd checks the request, configures a paused AdsRequester and stores the
 * caller's callback in pendingCallbacks under a unique timestamp key. The requester's data
 * listener uses that key to find and remove the callback. It also converts each AdsItem into a
 * banner, interstitial or offer-wall native object and appends the raw items to loadedAds. openAd
 * matches a native object's session id against loadedAds. It then starts a view intent for the
 * matching item: a market link or its click URL.
 */
package com.ralbetec.ads;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.ralbetec.ads.util.Logger;
import com.ralbetec.ads.entity.ADNativeInterstitialObject;
import com.ralbetec.ads.entity.ADNativeObject;
import com.ralbetec.ads.entity.ADNativeOfferWallObject;
import com.ralbetec.ads.entity.ADNativeViewObject;
import com.ralbetec.ads.entity.AdsItem;

import java.util.ArrayList;
import java.util.HashMap;

public class NativeAds {

	/***************************************************************************
	 * Ad item currently checked while opening an ad.
	 *
	 **************************************************************************/
	private static AdsItem currentAd;

	/***************************************************************************
	 * Mapping PENDING REQUESTS and Listener for callback when object arrived.
	 *
	 **************************************************************************/
	static HashMap<Long, NativeAdCallback> pendingCallbacks = new HashMap<Long, NativeAdCallback>();

	/***************************************************************************
	 * Mapping LOADED ADS if any
	 *
	 **************************************************************************/
	static ArrayList<AdsItem> loadedAds = new ArrayList<AdsItem>();

	/***************************************************************************
	 * Set to TRUE for a testing build (requests are not marked as production).
	 *
	 **************************************************************************/
	private static boolean debugMode = false;

	/***************************************************************************
	 * TRUE while an ad is being opened.
	 *
	 **************************************************************************/
	private static boolean adOpening = false;
	/***************************************************************************
	 * Setup request to get Ads and for Ads to be ready whenever opened..
	 *
	 * @param adRequest
	 **************************************************************************/
	public synchronized static void loadAd(final AdRequest adRequest) {

		// A null request only logs a warning and nothing is loaded. A request without a listener
		// or an adType throws RuntimeException, so callers must set both before calling.
		if (adRequest != null) {

			if (adRequest.getListener() == null) {
				Log.e("ADRequestValidation",
						"Callback for ADRequest must not be NULL");
				throw new RuntimeException(
						"Callback for ADRequest must not be NULL");
			} else if (adRequest.adType == null) {
				throw new RuntimeException("Must set adType for ADRequest.");
			}

		} else
			Log.w("ADRequestValidation", "Cannot load with ADRequest is null.");

		if (adRequest != null) {

			Context context = RalbetecAds.getContext();
			AdsRequester adsRequester = new AdsRequester(context);
			// Pause from Start till it is full builded..

			adsRequester.pause();

			adsRequester.setSourceId(adRequest.adCount);

			// The production flag is the inverse of debugMode: false in a testing build, true
			// otherwise.
			adsRequester.setProduction(debugMode == true ? false : true);

			adsRequester.setEventListener(adRequest);

			// The enum is mapped to type strings, and onAdsLoaded compares the returned items
			// against the same strings to choose which native object to build.
			if (adRequest.adType == AdType.ADTypeBanner)
				adsRequester.setAdType("banner");
			else if (adRequest.adType == AdType.ADTypeInterstitial)
				adsRequester.setAdType("screen");
			else if (adRequest.adType == AdType.ADTypeOfferWall)
				adsRequester.setAdType("icon");

			// Keys are made unique by bumping the millisecond timestamp: if a request at 1000 ms
			// finds 1000 already pending, it is stored under 1001. The requester is given the same
			// key so its callbacks can look the listener up.
			long requestTime = System.currentTimeMillis();
			while (pendingCallbacks.containsKey(requestTime))
				requestTime++;
			// The callback is registered before the requester is resumed, so the entry exists when
			// a reply for this key comes back.
			pendingCallbacks.put(requestTime, adsRequester.getEventListener()
					.getListener());
			adsRequester.setRequestTime(requestTime);
			// Only offer-wall requests pass the two text fields, as start and target tags.
			if (adRequest.adType == AdType.ADTypeOfferWall) {
				adsRequester.setStartTag(adRequest.primaryText);
				adsRequester.setTargetTag(adRequest.secondaryText);
			}

			adsRequester.setDataListener(new AdsDataListener() {
				@Override
				public void onAdsLoaded(ArrayList<AdsItem> ads, long rTime) {
					// With no entry for this key, the reply is only logged and dropped.
					NativeAdCallback handler = pendingCallbacks.get(rTime);
					Log.i("onReceiveAd ADNative", "ADNative onReceiveAd, callback is null? "+ (handler == null));
					if (handler != null) {
						// A null or empty list is reported to the caller as the failure "Has no
						// ads."
						if (ads != null && ads.size() > 0) {
							ArrayList<ADNativeObject> adNatives = new ArrayList<ADNativeObject>();
							// Save loaded ads
							loadedAds.addAll(ads);

							// The first item's type decides the conversion for the whole batch. An
							// unrecognised type still reaches onAdsLoaded, but with an empty list.
							String adsType = ads.get(0).getAdType();

							if (adsType.equals("banner")) {
								for (AdsItem adsItem : ads) {
									// The session id is the id concatenated with the source URL,
									// for example "42" and "x" give "42x". openAd rebuilds this
									// string to find the item again.
									adNatives.add(new ADNativeViewObject(adsItem
											.getId(), adsItem.getId() + adsItem.getSourceUrl(),
											adsItem.getImageUrl(), adsItem.getActionText()));
								}
							} else if (adsType.equals("screen")) {
								for (AdsItem adsItem : ads) {
									adNatives.add(new ADNativeInterstitialObject(
											adsItem.getId(),
											adsItem.getId() + adsItem.getSourceUrl(), adsItem
													.getTitle(), adsItem.getDescription(), adsItem
													.getImageUrl(), adsItem.getIconUrl(),
											adsItem.getActionText()));
								}
							} else if (adsType.equals("icon")) {
								for (AdsItem adsItem : ads) {
									adNatives.add(new ADNativeOfferWallObject(
											adsItem.getId(),
											adsItem.getId() + adsItem.getSourceUrl(), adsItem
													.getTitle(), adsItem.getDescription(), adsItem
													.getImageUrl(), adsItem.getIconUrl(),
											adsItem.getRating(), adsItem.getCategory()));
								}
							}
							else {
								Log.w("ADNative",
										"Ads has arrived but have no ads type suitable.");
							}
							handler.onAdsLoaded(adNatives);
							// The entry is removed after the callback, so a repeated reply with
							// the same key finds no handler.
							pendingCallbacks.remove(rTime);
						} else {
							handler.onAdFailed("Has no ads.");
							pendingCallbacks.remove(rTime);
						}
					}
				}

				@Override
				public void onError(String error, long rTime) {
					Logger.log("onAdFailedToLoad @ ADNative" + error);

					// The error path uses the same key lookup and removal as the success path, so
					// each request gets at most one callback.
					NativeAdCallback handler = pendingCallbacks.get(rTime);
					if (handler != null) {
						handler.onAdFailed(error);
						pendingCallbacks.remove(rTime);
					} else {
						Logger.log("onAdFailedToLoad @ ADNative && callback is NULL.");
					}
				}
			});
			adsRequester.resume();

		}

	}

	/**
	 * The session id can only be read from the three known native classes. Any other object leaves
	 * it null, and because equals(null) is false, no item matches.
	 */
	public synchronized static void openAd(ADNativeObject currentAdNativeObject) {
		// adOpening stays true only while this synchronized call runs and is cleared on the last
		// line.
		adOpening = true;
		String sessionId = null;

		if (currentAdNativeObject instanceof ADNativeViewObject) {
			sessionId = ((ADNativeViewObject) currentAdNativeObject)
					.getSessionId();
		} else if (currentAdNativeObject instanceof ADNativeInterstitialObject) {
			sessionId = ((ADNativeInterstitialObject) currentAdNativeObject)
					.getSessionId();
		} else if (currentAdNativeObject instanceof ADNativeOfferWallObject) {
			sessionId = ((ADNativeOfferWallObject) currentAdNativeObject)
					.getSessionId();
		} else {
			Logger.log("Currently not support this instance of AdObject.");
		}

		Logger.log("csid:" + sessionId);

		boolean opened = false;
		// The search stops at the first item whose rebuilt session id matches, because of the
		// break below. loadedAds only grows, so earlier copies of an ad win.
		for (int i = 0; i < loadedAds.size(); i++) {
			currentAd = loadedAds.get(i);

			// compare sessionID
			String currentSessionId = currentAd.getId()
					+ currentAd.getSourceUrl();

			if (currentSessionId.equals(sessionId)) {

				Intent in = new Intent(Intent.ACTION_VIEW);
				// An enabled item reports the click first and then opens a market details link
				// built from getVersion(). A disabled item skips the click report and opens its
				// click URL directly.
				if (currentAd.isEnabled() == true) {
					RalbetecAds.triggerClick(null, currentAd.getClickUrl());

					if (Build.VERSION.SDK_INT >= 21) {

						in = new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("market://details?id="
										+ currentAd.getVersion()));
						// NEW_TASK is required when starting an activity from a non-Activity
						// context. NO_HISTORY keeps the ad screen out of the back stack.
						in.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
								| Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
						// If no app handles the market: URI, startActivity throws
						// ActivityNotFoundException, and the catch retries with the item's click
						// URL in a browser intent.
						try {
							// try to open market app
							if (RalbetecAds.getContext() != null) {
								RalbetecAds.getContext().startActivity(in);
								opened = true;
							} else {
								Log.e("ADNative",
										"Cannot open Ads due to context for RalbetecAdsSDK is NULL.");
								opened = true;
							}
						} catch (android.content.ActivityNotFoundException anfe) {
							// catch if market app not found then open to
							// browser
							Log.e("", "Google Play Application not found..");
							in = new Intent(Intent.ACTION_VIEW);
							in.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
									| Intent.FLAG_ACTIVITY_NEW_TASK
									| Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
							in.setData(Uri.parse(currentAd.getClickUrl()));
							if (RalbetecAds.getContext() != null) {
								RalbetecAds.getContext().startActivity(in);
								opened = true;
							} else {
								Log.e("ADNative",
										"Cannot open Ads due to context for RalbetecAdsSDK is NULL.");
								opened = true;
							}
						}

					} else {

						in = new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("market://details?id="
										+ currentAd.getVersion()));
						in.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
								| Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
						try {
							// try to open market app
							if (RalbetecAds.getContext() != null) {
								RalbetecAds.getContext().startActivity(in);
								opened = true;
							} else {
								Log.e("ADNative",
										"Cannot open Ads due to context for RalbetecAdsSDK is NULL.");
								opened = true;
							}
						} catch (android.content.ActivityNotFoundException anfe) {
							// catch if market app not found then open to
							// browser
							Log.e("", "Google Play Application not found..");
							in = new Intent(Intent.ACTION_VIEW);
							in.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
									| Intent.FLAG_ACTIVITY_NEW_TASK
									| Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
							in.setData(Uri.parse(currentAd.getClickUrl()));
							if (RalbetecAds.getContext() != null) {
								RalbetecAds.getContext().startActivity(in);
								opened = true;
							} else {
								Log.e("ADNative",
										"Cannot open Ads due to context for RalbetecAdsSDK is NULL.");
								opened = true;
							}
						}
					}
				} else {
					// Here the intent still has the bare ACTION_VIEW from above, so only the click
					// URL and flags are added.
					in.setData(Uri.parse(currentAd.getClickUrl()));
					in.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
							| Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
					if (RalbetecAds.getContext() != null) {
						RalbetecAds.getContext().startActivity(in);
						opened = true;
					} else {
						Log.e("ADNative",
								"Cannot open Ads due to context for RalbetecAdsSDK is NULL.");
						opened = true;
					}
				}

				break;
			}
		}

		// opened is only set inside the matched branch, so the second message means no loaded item
		// had this session id.
		if (opened)
			Log.i("ADNative", "Open Ads..");
		else
			Log.i("ADNative",
					"Cannot open Ads due to no ADNativeObject was identified..");

		adOpening = false;
	}

}
