/*
 * Links the player's game account to a Facebook account from a dialog. The login button reports
 * through the activity's callback manager. On a fresh login, the Facebook user id goes to
 * connectFacebook on the network service. The service answers through onStatus, which moves to the
 * UI thread and calls showLoginResult. accountName is shared between the login callback and that
 * answer, and it picks the message text.
 */
package com.lanmera.outgame.dialog;

import android.app.Activity;
import android.view.View;

import com.facebook.AccessToken;
import com.facebook.login.widget.LoginButton;
import com.fentalix.xgame.XGameApp;
import com.lanmera.net.ServiceHub;
import com.lanmera.sfs.StatusListener;
import com.lanmera.outgame.view.base.BaseGameActivity;
import com.lanmera.outgame.view.base.BaseOutgameActivity;
import com.lanmera.outgame.view.login.FacebookLogin;
import com.lanmera.outgame.view.login.LoginCallback;

import gp.gamedanhbaimega68.gma576.R;

public class FacebookConnectDialog extends InfoDialog2 implements View.OnClickListener, StatusListener, Task {
    BaseGameActivity gameActivity;

    public FacebookConnectDialog(Activity context, String title, String message) {
        super(context, title, message);
        
        // The context must be a BaseGameActivity, or this cast throws; its callback manager is
        // needed by the login button.
        this.gameActivity = (BaseGameActivity) context;
        
        initViews();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Removes the listener added in initViews, so a closed dialog no longer gets connect
        // results.
        ServiceHub.getInstance().getPhysics().removeStatusListener(this);
    }

    private void initViews() {
        // Registered before any login can start, so the answer to connectFacebook is not missed.
        ServiceHub.getInstance().getPhysics().setStatusListener(this);
        
        setButtonsLayout(R.layout.dialog_connect_facebook_layout_buttons);

        findViewById(R.id.dialog_button_ignore).setOnClickListener(this);

        LoginButton loginButton = (LoginButton) findViewById(R.id.button_facebook_login);
        loginButton.registerCallback(gameActivity.getCallbackManager(), new FacebookLogin(getContext(), new LoginCallback() {

            @Override
            public void onLoginSuccess(String siteId) {
                // Reset on every success, so a later server answer does not reuse a name from an
                // earlier attempt.
                accountName = null;
                // An empty siteId sends the current token's user id for linking. Any other value
                // is taken as an account name and reported as code 2 without asking the server.
                if ("".equals(siteId)) {
                    String id = AccessToken.getCurrentAccessToken().getUserId();
                    connectAccount(id);
                } else {
                    accountName = siteId;
                    // show error message immediately
                    showLoginResult(accountName, false, (byte) 2);
                }
            }

            @Override
            public void onLoginError(String message) {
            }
        }) );
    }

    private void connectAccount(String id) {
        ServiceHub.getInstance().getPhysics().connectFacebook(id);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    public void onStatus(final boolean status, final byte code) {
        // The status may arrive off the UI thread, so the toasts and dismiss run through the owner
        // activity's UI thread.
        getOwnerActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showLoginResult(accountName, status, code);
            }
        });

    }

    String accountName;

    final void showLoginResult(String facebookAccount, boolean bound, byte code) {
        if (bound) { // ket noi thanh cong
            ((BaseOutgameActivity) gameActivity).showToast(gameActivity.getString(R.string.ket_noi_tai_khoan_toi_facebook_thanh_cong));
            dismiss();
        } else {
            FacebookLogin.logOut2(); // ngat ket noi khoi facebook

            // Codes other than 0, 1 and 2 only log out, with no toast. Example: after
            // onLoginSuccess("") and a server answer of (false, 2), facebookAccount is null, so
            // only the in-use message shows.
            if (code == 1) {
                ((BaseOutgameActivity) gameActivity).showToast(gameActivity.getString(R.string.ban_dang_ket_noi_toi_tai_khoan_facebook, facebookAccount));
            } else if (code == 2) {
                if (facebookAccount == null) {
                    ((BaseOutgameActivity) gameActivity).showToast(gameActivity.getString(R.string.tai_khoan_facebook_nay_dang_duoc_su_dung));
                } else {
                    ((BaseOutgameActivity) gameActivity).showToast(gameActivity.getString(R.string.tai_khoan_facebook_nay_dang_duoc_su_dung)
                            + " "
                            + gameActivity.getString(R.string.ban_dang_ket_noi_toi_tai_khoan_facebook, facebookAccount));
                }
            } else if (code == 0) {
                ((BaseOutgameActivity) gameActivity).showToast(gameActivity.getString(R.string.loi_khong_xac_dinh));
            }
        }
    }

    @Override
    public void isShowingFor(String title) {
        
    }

    @Override
    public boolean isReady() {
        // Ready only while the app's tutorialDone flag is false.
        return !XGameApp.getInstance().tutorialDone;
    }
    
    int index2;
    
    @Override
    public void execute() {
        show();
    }

    @Override
    public int getPriority() {
        return index2;
    }
    
    @Override
    public int setType(int index) {
        // Stores the value that getPriority returns, and returns it.
        return this.index2 = index;
    }
}
