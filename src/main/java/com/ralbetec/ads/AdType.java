package com.ralbetec.ads;

/**
 * loadAd maps these to "banner", "screen" and "icon".
 */
public enum AdType {
	ADTypeBanner, // Ads Type Banner
	ADTypeInterstitial, // Ads Type Interstitial
	ADTypeOfferWall // Ads Type Offer Wall
}
