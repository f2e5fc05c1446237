package com.ralbetec.ads;

/**
 * A listener interface for receiving callback events regarding Ad failures.
 * 
 */
public interface AdsListener {
	/**
	 * Called once an error occurs with the ad
	 * 
	 * @param message
	 *            : message describing the error that occurred while
	 *            retrieving an ad.
	 */
	public void onError(String message);

	/**
     * Called when an ad is clicked.
     */
    void onAdClick();
    /**
	 * Called once the ad has been closed.
	 */
	void onClose();
}
