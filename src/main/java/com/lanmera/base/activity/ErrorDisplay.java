/*
 * Runnable that re-enables HomeActivity, hides the loading indicator and toasts an error code.
 * INVALID_KEY shows a local string resource, and every other code is looked up through ErrorCodes.
 */
package com.lanmera.base.activity;

import app.error.ErrorCodes;

import com.lanmera.outgame.view.home.HomeActivity;

import gp.gamedanhbaimega68.gma576.R;

class ErrorDisplay implements Runnable {
    final BaseHomeActivity activity;
    final short code;

    ErrorDisplay(BaseHomeActivity activity, short code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public void run() {
        try {
            HomeActivity.enabled = true;
            activity.hideLoading();
            String message;
            if (code == INVALID_KEY) {
                message = activity.getString(R.string.loi_khong_xac_dinh);
                activity.showToast(message);
                return;
            }
            message = ErrorCodes.getMessage(code, new Object[0]);
            activity.showToast(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final static short INVALID_KEY = 28;
}
