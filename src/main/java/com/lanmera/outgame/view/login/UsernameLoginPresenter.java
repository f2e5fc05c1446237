package com.lanmera.outgame.view.login;

import android.app.Activity;
import android.os.Bundle;
import android.util.Base64;
import android.widget.CheckBox;

import com.c.c.a_2;
import com.lanmera.config.AppInfo;
import com.lanmera.net.ServiceHub;
import com.lanmera.outgame.util.PrefsHelper;

import gp.gamedanhbaimega68.gma576.R;

/**
 * Logs in with a user name and password: the saved account, the login form's (restoreState) or a
 * new account from the registration form (startLogin, which marks the presenter busy).
 */
public class UsernameLoginPresenter extends BasePresenter {

    static final String KEY_USERNAME = "username";
    static final String KEY_PASSWORD = "password";

    private Bundle arguments = new Bundle();

    public UsernameLoginPresenter(Activity activity) {
        super(activity);
    }

    /**
     * True when an account is saved; it becomes the account onRequestLogin logs in.
     */
    public boolean canLogin(Activity activity) {
        String name = PrefsHelper.getName(activity);
        String password = PrefsHelper.getPassword(activity);
        if (name == null || password == null) {
            return false;
        }
        arguments = createArguments(new String(a_2.a(name, Base64.URL_SAFE)), new String(a_2.a(password, Base64.URL_SAFE)));
        return true;
    }

    public Bundle createArguments(String username, String password) {
        Bundle request = new Bundle();
        request.putString(KEY_USERNAME, username);
        request.putString(KEY_PASSWORD, password);
        return request;
    }

    /**
     * Registers the account of the request; the server logs it in when the name is free.
     */
    public void startLogin(Bundle request) {
        arguments = request;
        setBusy(true);
        onRequestLogin();
    }

    @Override
    public void restoreState(Bundle request) {
        arguments = request;
        setBusy(false);
        onRequestLogin();
    }

    @Override
    public void onRequestLogin() {
        showLoading();
        if (checkConnection()) {
            ServiceHub.getInstance().getPayment().sendLogin(getNickName(), getBundleValue(arguments, KEY_PASSWORD, ""),
                    false, isBusy() ? LoginController.REGISTER_ZONE : LoginController.ZONE, AppInfo.partnerId, null, null,
                    0, getDeviceId());
        }
    }

    @Override
    public void setLoginEnabled(boolean enabled) {
        setDialogEnabled(enabled);
    }

    /**
     * Saves the account for the next start unless the login form's "save login" box is cleared.
     */
    @Override
    public void onLogin() {
        CheckBox saveLogin = (CheckBox) getActivity().findViewById(R.id.cb_save_login_info);
        if (saveLogin == null || saveLogin.isChecked()) {
            PrefsHelper.setName(getActivity(), encode(getNickName()));
            PrefsHelper.setPassword(getActivity(), encode(getBundleValue(arguments, KEY_PASSWORD, "")));
        } else {
            PrefsHelper.clearName(getActivity());
            PrefsHelper.clearPassword(getActivity());
        }
    }

    private static String encode(String text) {
        return Base64.encodeToString(text.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
    }

    @Override
    protected String getNickName() {
        return getBundleValue(arguments, KEY_USERNAME, "");
    }
}
