/*
 * Retrofit GET that fetches visible banners filtered by the username query; results arrive
 * asynchronously through the callback.
 */
package com.lanmera.outgame.view.advertising;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface BannerService {
    @GET("/api/adv_banner/visible_banners")
    void fetchBanners(@Query("username") String username, Callback<BannerResponse> callback);
}
