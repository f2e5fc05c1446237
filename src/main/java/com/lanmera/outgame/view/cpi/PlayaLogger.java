/*
 * Logs an opened SDK offer to the game server without waiting for the outcome. sendPlayaLog builds
 * a Retrofit adapter on the configured base URL. It posts the username, app name, points, Android
 * ID and OS details through PlayaLogService. Both callback bodies are empty, so the caller never
 * learns whether the post succeeded.
 */
package com.lanmera.outgame.view.cpi;

import android.content.Context;
import android.os.Build;

import com.lanmera.net.ServiceHub;
import com.lanmera.net.offer.model.AppItem;
import com.lanmera.outgame.util.AppUtils;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PlayaLogger {

    private static final String TAG = PlayaLogger.class.getName();

    public static void sendPlayaLog(Context context, AppItem offer) {
        String username = ServiceHub.getInstance().getBus().getUser().getUsername();
        // A new adapter is built on every call, using the base URL current at that moment.
        RestAdapter adapter = new RestAdapter.Builder().setEndpoint(com.lanmera.core.GameConfig.getInstance().getBaseUrl()).build();
        final String postData = "username=" + username
                + "&app_name=" + offer.getAppName()
                + "&point=" + offer.getPoint()
                + "&device_id=" + AppUtils.getAndroidId(context)
                + "&os_type=Android"
                + "&os_version=" + Build.VERSION.RELEASE;
        PlayaLogService playaLogService = adapter.create(PlayaLogService.class);
        // A void method taking a Callback makes Retrofit run the request asynchronously, so this
        // returns immediately.
        playaLogService.postPlayaLog(username, offer.getAppName(), offer.getPoint(), AppUtils.getAndroidId(context),
                "Android", Build.VERSION.RELEASE, new Callback<PlayaLogResponse>() {
                    @Override
                    public void success(PlayaLogResponse playaLogResponse, Response response) {
                    }

                    @Override
                    public void failure(RetrofitError error) {
                    }
                });
    }
}
