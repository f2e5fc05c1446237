/*
 * Sends user actions and screen views to the app's Google Analytics Tracker, and reports board
 * quits either to the game's own analytics or to a REST log endpoint. All events use the category
 * "Action", and click events take their name from the view. sendQuitLog expects a bundle with the
 * same "user" and "roomGroupId" keys that logQuit fills.
 */
package com.lanmera.outgame.util;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.fentalix.xgame.XGameApp;
import com.lanmera.core.Game;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AnalyticsTracker {

    /**
     * Action names for quit logging; only QUIT_ACTION is used inside this class.
     */
    public static String QUIT_ACTION = "Quit Board";
    public static String ENTER_ACTION = "Enter Board";
    public static String EXIT_ACTION = "Exit Board";

    /**
     * Shared callback for quit reports; it ignores both success and failure.
     */
    static Callback<Object> quitCallback = new Callback<Object>() {
        @Override
        public void success(Object o, Response response) {
        }

        @Override
        public void failure(RetrofitError error) {
        }
    };

    /**
     * Names the event by the view's content description and falls back to a TextView's text. A
     * view with neither sends nothing, while an empty TextView sends an empty name.
     */
    public static void trackClick(View view) {
        String eventLogName = (String) view.getContentDescription();
        if (eventLogName == null || "".equals(eventLogName)) {
            if (!(view instanceof TextView))
                return;

            eventLogName = ((TextView) view).getText().toString();
        }
        sendEvent(eventLogName);
    }

    public static void trackClickResource(Context context, int resId) {
        sendEvent(context.getString(resId));
    }

    /**
     * The context is not used; the name is sent unchanged.
     */
    public static void trackEvent(Context context, String eventLogName) {
        sendEvent(eventLogName);
    }

    public static void sendEvent(String eventLogName) {
        Tracker tracker = XGameApp.getInstance().getTracker();
        tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Action")
                        .setAction(eventLogName)
                        .build()
        );
    }

    /**
     * The screen name is the class name of the context, such as the fully qualified name of the
     * running activity.
     */
    public static void trackScreen(Context context) {
        Tracker tracker = XGameApp.getInstance().getTracker();
        tracker.setScreenName(context.getClass().getName());
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    public static void trackScreenName(String className) {
        Tracker tracker = XGameApp.getInstance().getTracker();
        tracker.setScreenName(className);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Builds a new Retrofit adapter on each call, at the config base URL plus "/api". It then
     * fires an asynchronous GET with the bundle's "user" and "roomGroupId" values.
     */
    public static void sendQuitLog(Bundle bundle) {

        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(com.lanmera.core.GameConfig.getInstance().getBaseUrl() + "/api")
                .build();

        QuitLogService service = restAdapter.create(QuitLogService.class);

        service.reportUserQuit(bundle.getString("user"),
                bundle.getString("roomGroupId"), quitCallback);
    }

    /**
     * Packs the four values into a bundle and hands it to the game analytics as a QUIT_ACTION
     * event; nothing is sent to the REST endpoint here.
     */
    public static void logQuit(String roomName, String roomGroupId, String user, String action) {

        Bundle bundle = new Bundle();
        bundle.putString("roomGroupId", roomGroupId);
        bundle.putString("roomName", roomName);
        bundle.putString("user", user);
        bundle.putString("action", action);
        Game.getInstance().getAnalytics().trackEvent(QUIT_ACTION, bundle);
    }
}
