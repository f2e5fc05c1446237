package com.ralbetec.ads;

public class AdRequest {

	/**
	 * Both texts are used only for offer wall requests, as start and target tags.
	 */
	public String primaryText = "";
	public String secondaryText = "";
	/**
	 * Type of ADs to get, see {@link AdType}
	 * 
	 * Required, must not be null to avoid exception thrown.
	 */
	public AdType adType;
	/**
	 * Passed to the requester as its source id.
	 */
	public int adCount = 0;
	private NativeAdCallback listener;

	public void setListener(NativeAdCallback listener) {
		this.listener = listener;
	}

	public NativeAdCallback getListener() {
		return listener;
	}

}
