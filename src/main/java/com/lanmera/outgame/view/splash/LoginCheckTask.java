/*
 * Runs the splash screen's startup check as an AsyncTask and reports each step as a message on the
 * splash screen. onPreExecute builds the login provider on the UI thread. doInBackground then
 * checks the network and the "auto_login" preference, and may start a login through the activity's
 * LoginController. Progress strings travel through publishProgress and onProgressUpdate to the
 * activity's message view. The integer result is mapped to UI in onPostExecute: 0 leaves the
 * outcome to the login listener, 1 offers a retry button, and 2 continues to launch after the
 * splash delay.
 */
package com.lanmera.outgame.view.splash;

import android.os.AsyncTask;

import com.lanmera.outgame.util.PrefsHelper;
import com.lanmera.outgame.view.login.LoginListener;
import com.lanmera.outgame.view.login.LoginView;

import gp.gamedanhbaimega68.gma576.R;

class LoginCheckTask extends AsyncTask<SplashActivity, String, Integer> implements LoginListener {

    /**
     * Set by the constructor and set again from params[0], so both must be the same activity.
     */
    SplashActivity activity;

    // Returns 0 when an auto login was started, 1 without network, 2 when no auto login is possible
    protected Integer checkAndLogin(SplashActivity... params) {
        activity = params[0];

        publishProgress(activity.getString(R.string.check_internet_connection));
        if (!SplashActivity.isNetworkAvailable(activity)) {
            publishProgress(activity.getString(R.string.no_internet_connection));
            return 1;
        } else {
            publishProgress(activity.getString(R.string.loading_data));
        }

        boolean login_auto = PrefsHelper.getBoolean(activity, "auto_login", false);
        if (!login_auto) return 2;
        // Null when neither the Facebook nor the username presenter can log in, as decided by
        // createLoginProvider.
        if (loginProvider == null) return 2;

        loginProvider.setLoginEnabled(false);
        publishProgress(activity.getString(R.string.logging_in));

        // The provider and this task are attached to the activity's login manager before the
        // request, so a failure reported by the provider comes back through onViewFailed.
        activity.loginManager.setView(loginProvider);
        activity.loginManager.setListener(this);
        loginProvider.onRequestLogin();
        return 0;
    }

    protected void showProgress(String... progress) {
        activity.showAutoLoginMessage(progress[0]);
    }

    private LoginView loginProvider;

    public LoginCheckTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // Built here rather than in doInBackground, so the presenters are constructed on the UI
        // thread before the check starts.
        loginProvider = activity.createLoginProvider(activity);
    }

    @Override
    public void onViewCreated(LoginView view) {
    }

    @Override
    public void onViewFailed(LoginView view, String reason) {
        // The failure reason goes through the same progress path as the status messages and
        // replaces the text on the splash screen.
        publishProgress(reason);
    }

    protected void handleResult(Integer result) {
        // Result 0 means a login request is in flight, so the listener callbacks, not this task,
        // decide what the screen shows next.
        if (result == 0) return;
        if (result == 1) {
            activity.showButtonResource(R.string.try_again);
            return;
        }
        if (result == 2) {
            activity.showAutoLoginMessage(activity.getString(R.string.loading_data));
            // Without auto login the splash screen still proceeds, after the activity's
            // splashDelay.
            activity.scheduleLaunch(activity.splashDelay);
            return;
        }
    }

    @Override
    protected Integer doInBackground(SplashActivity[] params) {
        return checkAndLogin(params);
    }

    @Override
    protected void onPostExecute(Integer integer) {
        handleResult(integer);
    }

    @Override
    protected void onProgressUpdate(String[] values) {
        showProgress(values);
    }
}
