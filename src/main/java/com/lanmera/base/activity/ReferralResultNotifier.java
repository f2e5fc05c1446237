/*
 * Runnable that toasts the outcome of entering a referral code. Success has one message, and a
 * failure picks its message by code 0, 1 or 2.
 */
package com.lanmera.base.activity;

import gp.gamedanhbaimega68.gma576.R;

class ReferralResultNotifier implements Runnable {
    final BaseHomeActivity activity;
    final boolean success;
    final byte code;

    ReferralResultNotifier(BaseHomeActivity activity, boolean success, byte code) {
        this.activity = activity;
        this.success = success;
        this.code = code;
    }

    @Override
    public void run() {
        // A failure with any code other than 0, 1 or 2 shows no toast at all.
        if (!success) {
            if (code == 0) {
                activity.showToast(activity.getString(R.string.reference_code_does_not_exist));
            } else if (code == 1) {
                activity.showToast(activity.getString(R.string.chi_duoc_nhap_ma_gioi_thieu_1_lan));
            } else if (code == 2) {
                activity.showToast(activity.getString(R.string.khong_duoc_nhap_ma_gioi_thieu_cua_chinh_minh));
            }
        } else {
            activity.showToast(activity.getString(R.string.nhap_ma_gioi_thieu_thanh_cong));
        }
    }
}
