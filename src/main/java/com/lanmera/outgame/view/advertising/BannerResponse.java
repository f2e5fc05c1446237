/*
 * Response body whose JSON data array Gson maps to banners.
 */
package com.lanmera.outgame.view.advertising;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BannerResponse {
    @SerializedName("data")
    public List<Banner> banners;
}
