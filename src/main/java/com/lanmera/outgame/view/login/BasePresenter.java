/*
 * Shared base for the login presenters: it holds the host Activity, one progress dialog and the
 * busy and cancelable flags, and turns server error codes into a dialog message. Subclasses supply
 * getNickName, which is the only source of the name placed into error texts. showError hides the
 * loading dialog, shows the message and then disconnects the ranking connection on every call, so
 * each reported error also ends the current connection attempt.
 */
package com.lanmera.outgame.view.login;

import android.app.Activity;
import android.os.Bundle;

import com.lanmera.config.ConnectionConfig;
import com.lanmera.net.errors.ServerErrorMessages;
import com.lanmera.net.ServiceHub;
import com.lanmera.net.login.request.GameRequest;
import com.lanmera.outgame.dialog.InfoDialog2;
import com.lanmera.outgame.dialog.ProgressLoadingDialog;
import com.lanmera.outgame.util.AppUtils;

import gp.gamedanhbaimega68.gma576.R;

public abstract class BasePresenter implements LoginView {

    private final Activity activity;

    /**
     * Gates showLoading only; hideLoading ignores it, so a dialog shown before the flag was
     * cleared can still be dismissed.
     */
    private boolean dialogEnabled;

    public ProgressLoadingDialog loadingDialog;

    boolean busy = false;

    boolean cancelable = false;

    public BasePresenter(Activity activity) {
        this.activity = activity;
        this.loadingDialog = new ProgressLoadingDialog(activity);
        this.dialogEnabled = true;
    }

    public Activity getActivity() {
        return activity;
    }

    @Override
    public void setDialogEnabled(boolean dialogEnabled) {
        this.dialogEnabled = dialogEnabled;
    }

    public void showLoading() {
        if (!dialogEnabled) {
            return;
        }
        try {
            // A finishing Activity gets no dialog, and the isShowing check stops a second show of
            // the same dialog; the catch logs any remaining window error instead of crashing.
            if (!activity.isFinishing() && !loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void hideLoading() {
        try {
            if (!activity.isFinishing() && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach() {
    }

    @Override
    public void onDetach() {
    }

    protected abstract String getNickName();

    public String getDeviceId() {
        return AppUtils.getAndroidId(activity);
    }

    /**
     * Returns true only when the bus already reports connected; otherwise it starts a ranking
     * connect to the configured host and port and returns false, so the caller has to try again
     * once that connection is up.
     */
    public boolean checkConnection() {
        if (ServiceHub.getInstance().getBus().isConnected()) {
            return true;
        }

        ServiceHub.getInstance().getRanking().connect(ConnectionConfig.host, ConnectionConfig.port);
        return false;
    }

    @Override
    public boolean isBusy() {
        return busy;
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    /**
     * The default is used only when the key is absent; a key that is present but holds null
     * returns null.
     */
    protected String getBundleValue(Bundle request, String key, String defaultValue) {
        if (request.containsKey(key)) {
            return request.getString(key);
        } else {
            return defaultValue;
        }
    }

    @Override
    public boolean handleResponse(GameRequest response) {
        return false;
    }

    @Override
    public String showError(short errorId, String defaultMessage) {
        hideLoading();

        String message = "";
        // Codes 2 and 28 use local strings only while busy; for example errorId 2 with busy set
        // formats the nick into a resource string, while errorId 2 with busy clear goes through
        // ServerErrorMessages like any other code.
        if (isBusy() && errorId == 2) {
            message = getActivity().getString(R.string.dialog_text_nick_da_dang_ki, getNickName());
        } else if (isBusy() && errorId == 28) {
            message = getActivity().getString(R.string.loi_khong_xac_dinh);
        } else {
            message = ServerErrorMessages.resolveMessage(errorId, defaultMessage, new Object[]{getNickName()});
            // A null resolution becomes an empty string, so neither the dialog nor the return
            // value is ever null.
            if (message == null) {
                message = "";
            }
        }

        new InfoDialog2(getActivity(), message).show();

        ServiceHub.getInstance().getRanking().disconnect();
        return message;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public boolean isCancelable() {
        return cancelable;
    }
}
