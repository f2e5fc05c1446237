/*
 * Splash screen that checks connectivity and tries an automatic login before the game starts.
 * Every onResume registers the login listeners and starts a new LoginCheckTask. The retry button
 * hides itself and starts another check. The task drives the screen through showAutoLoginMessage
 * and showButtonResource. Its first message is set up by setupData, which shows either the "error"
 * intent extra or the connection-check text. Activity results are forwarded to the Facebook
 * CallbackManager so a Facebook login begun by a presenter can finish.
 */
package com.lanmera.outgame.view.splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.lanmera.core.ui.splash.BaseSplashActivity;
import com.lanmera.outgame.util.AppUtils;
import com.lanmera.outgame.view.cpi.CpiManager;
import com.lanmera.outgame.view.login.BasePresenter;
import com.lanmera.outgame.view.login.FacebookLoginPresenter;
import com.lanmera.outgame.view.login.LoginController;
import com.lanmera.outgame.view.login.LoginView;
import com.lanmera.outgame.view.login.UsernameLoginPresenter;

import gp.gamedanhbaimega68.gma576.R;

public class SplashActivity extends BaseSplashActivity {

    private String errorMessage;
    private TextView autoLoginView;
    final Handler uiHandler = new Handler();
    /**
     * Receives every activity result in onActivityResult, so Facebook login responses reach the
     * SDK.
     */
    CallbackManager callbackManager;
    /**
     * LoginCheckTask sets its view and listener. Listeners are registered only between onResume
     * and onPause.
     */
    LoginController loginManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callbackManager = CallbackManager.Factory.create();
        loginManager = new LoginController(this);

        CpiManager.initSdk(getApplicationContext());

        final View view = findViewById(R.id.button);
        AppUtils.setTouchAction(this, view, new Runnable() {
            @Override
            public void run() {
                // Hiding the button first means one tap starts one check. The button reappears
                // only when a check ends without network, through showButtonResource.
                view.setVisibility(View.GONE);

                new LoginCheckTask(SplashActivity.this).execute(SplashActivity.this);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Listeners are registered before the task starts, so a login started by the task can
        // report back.
        loginManager.registerListeners();
        // Runs on every resume, including the first one after onCreate, so each return to this
        // screen repeats the network and login check.
        new LoginCheckTask(this).execute(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        loginManager.unregisterListeners();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void setupViews() {
        autoLoginView = (TextView) findViewById(R.id.splash_auto_login);
        // Stays hidden until the first message is set by showAutoLoginMessage.
        autoLoginView.setVisibility(View.INVISIBLE);
    }

    private boolean hasErrorMessage() {

        // A missing extra (null) and an empty string both count as no error.
        return (errorMessage != null && errorMessage.length() > 0);
    }


    @Override
    protected void setupData() {

        Intent intent = getIntent();
        errorMessage = intent.getStringExtra("error");
        if (hasErrorMessage()) {
            showAutoLoginMessage(errorMessage);
        } else {
            showAutoLoginMessage(getString(R.string.check_internet_connection));
        }
    }

    public void showAutoLoginMessage(String message) {
        autoLoginView.setText(message);
        autoLoginView.setVisibility(View.VISIBLE);
    }

    public void showButtonResource(int resId) {
        showButtonText(getString(resId));
    }

    public void showButtonText(String resText) {
        // This is the same R.id.button view that onCreate hides on tap, so showing it here
        // re-enables the retry path.
        TextView button = (TextView) findViewById(R.id.button);
        button.setText(resText);
        button.setVisibility(View.VISIBLE);
    }

    // Prefers the Facebook login, falls back to the username login, or null if neither can log in
    public static LoginView createLoginProvider(Activity activity) {
        FacebookLoginPresenter facebookProvider = new FacebookLoginPresenter(activity);
        BasePresenter loginProvider = facebookProvider;
        // The username presenter is created only when Facebook cannot log in. For example, if
        // Facebook fails and the username presenter succeeds, the username presenter is returned.
        if (!facebookProvider.canLogin(activity)) {
            UsernameLoginPresenter usernameProvider = new UsernameLoginPresenter(activity);
            loginProvider = usernameProvider;
            if (!usernameProvider.canLogin(activity)) {
                loginProvider = null;
            }
        }

        return loginProvider;
    }

    /**
     * Returns false when there is no active network or it is not connected; otherwise returns the
     * network's isAvailable flag.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo == null) {
            return false;
        } else if (!activeNetworkInfo.isConnected()) {
            return false;
        } else {
            return activeNetworkInfo.isAvailable();
        }
    }
}
