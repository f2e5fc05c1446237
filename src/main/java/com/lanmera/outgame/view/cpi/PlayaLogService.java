/*
 * A Retrofit interface that posts one form-encoded log record per call to the offer-wall endpoint.
 * The reply arrives asynchronously through the callback.
 */
package com.lanmera.outgame.view.cpi;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface PlayaLogService {

    @FormUrlEncoded
    @POST("/offerwall/playa_log")
    void postPlayaLog(@Field("username") String username, @Field("app_name") String appName,
                      @Field("point") int point, @Field("device_id") String deviceId,
                      @Field("os_type") String osType, @Field("os_version") String osVersion,
                      Callback<PlayaLogResponse> callback);
}
