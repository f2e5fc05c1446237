/*
 * Receives loaded ads or an error message, each with the requester's request time.
 */
package com.ralbetec.ads;

import com.ralbetec.ads.entity.AdsItem;

import java.util.ArrayList;

public interface AdsDataListener {
    public void onError(String message, long requestTime);
    
    public void onAdsLoaded(ArrayList<AdsItem> data, long requestTime);
}
