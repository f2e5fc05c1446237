/*
 * Gson-mapped banner entry: the image to display, the action code dispatched by
 * BannerActionHandler, and that action's parameter.
 */
package com.lanmera.outgame.view.advertising;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Banner implements Serializable {
    @SerializedName("image_url")
    public String imageUrl;
    @SerializedName("action_param")
    public String actionParam;
    @SerializedName("action")
    public int action;
}
