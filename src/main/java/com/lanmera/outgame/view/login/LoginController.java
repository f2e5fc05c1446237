package com.lanmera.outgame.view.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fentalix.xgame.XGameApp;
import com.lanmera.e.connection.ConnectionStateListener;
import com.lanmera.net.ServiceHub;
import com.lanmera.net.login.model.LoginResult;
import com.lanmera.outgame.util.PrefsHelper;

import gp.gamedanhbaimega68.gma576.R;

/**
 * Runs the login of the screen that owns it: the current LoginView sends the login once the
 * client is connected, the server's answer comes back here, and an accepted login opens the home
 * screen.
 */
public class LoginController implements ConnectionStateListener, com.lanmera.login.LoginListener {

    /** The zone players log in to. */
    public static final String ZONE = "xgm01";
    /** The zone a new account is registered in; the server logs it in when the name is free. */
    public static final String REGISTER_ZONE = "reg01";

    /** The home screen, which a login opens (named, so that this screen builds before it). */
    static final String HOME_SCREEN = "com.lanmera.outgame.view.home.HomeActivity";

    private final Activity activity;

    private LoginView view;

    private LoginListener listener;

    public LoginController(Activity activity) {
        this.activity = activity;
    }

    public void registerListeners() {
        ServiceHub.getInstance().getRanking().addTarget(this);
        ServiceHub.getInstance().getPayment().addTarget(this);
    }

    public void unregisterListeners() {
        ServiceHub.getInstance().getRanking().removeTarget(this);
        ServiceHub.getInstance().getPayment().removeTarget(this);
    }

    public void setView(LoginView view) {
        if (this.view != null && this.view != view) {
            this.view.onDetach();
        }
        this.view = view;
        view.onAttach();
    }

    /**
     * The presenter that sends the next login.
     */
    public void setListener(LoginView view) {
        setView(view);
    }

    public void setListener(LoginListener listener) {
        this.listener = listener;
    }

    /**
     * Logs in with arguments made by the current view.
     */
    public void restoreState(Bundle request) {
        view.restoreState(request);
    }

    @Override
    public void resumeLogin() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    view.onRequestLogin();
                }
            }
        });
    }

    @Override
    public void onConnectionTimeout() {
        onLoginError((short) -1, activity.getString(R.string.khong_ket_noi_duoc_toi_may_chu));
    }

    @Override
    public void onLogin(final LoginResult loginResult) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The ad networks the server turns on ("efl"), read by the offer wall.
                if (loginResult.friendList != null) {
                    XGameApp.getInstance().pendingNames.addAll(loginResult.friendList);
                }
                view.hideLoading();
                view.onLogin();
                PrefsHelper.putBoolean(activity, "auto_login", true);
                if (listener != null) {
                    listener.onViewCreated(view);
                }
                activity.startActivity(new Intent().setClassName(activity, HOME_SCREEN));
                activity.finish();
            }
        });
    }

    @Override
    public void onLoginError(final short errorCode, final String errorMessage) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String message = view.showError(errorCode, errorMessage);
                if (listener != null) {
                    listener.onViewFailed(view, message);
                }
            }
        });
    }

    /**
     * Logs out: no automatic login until the next one, and the login screen in place of this one.
     */
    public static void startLoginScreen(Activity activity) {
        PrefsHelper.setLogout(activity, Boolean.toString(true));
        PrefsHelper.putBoolean(activity, "auto_login", false);
        ServiceHub.getInstance().getRanking().disconnect();
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
        activity.finish();
    }
}
