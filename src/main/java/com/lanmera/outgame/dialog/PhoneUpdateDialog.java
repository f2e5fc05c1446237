/*
 * Asks for a phone number with a numbers-only input. A non-empty value is sent through the physics
 * service of ServiceHub and the dialog closes. An empty value shows an error and keeps the dialog
 * open. As a Task, it counts as ready once the app-wide rewardGranted flag is set.
 */
package com.lanmera.outgame.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;

import com.fentalix.xgame.XGameApp;
import com.lanmera.net.ServiceHub;

import gp.gamedanhbaimega68.gma576.R;

public class PhoneUpdateDialog extends TextInputDialog implements Task {

    public PhoneUpdateDialog(Context context) {
        super(context, R.string.cap_nhat, R.string.phone_number,
                InputType.TYPE_CLASS_NUMBER);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getContext().getString(
                R.string.cap_nhat_so_dien_thoai));
        setMessageRes(R.string.luu_y_cap_nhat_dien_thoai);
    }

    @Override
    protected void onPositiveAction() {
        super.onPositiveAction();
        String phone = getInputText();
        // A length cannot be negative, so the else-if below catches every non-empty input.
        if (phone.length() == 0) {
            showError(getContext().getString(
                    R.string.so_dien_thoai_khong_duoc_de_trong));
        } else if (phone.length() > 0) {
            savePhone(phone);
            dismiss();
        }
    }

    private void savePhone(String phone) {
        ServiceHub.getInstance().getPhysics()
                .updatePhone(phone);
    }

    @Override
    public boolean isReady() {
        // Readiness comes from global app state, not from anything held by this dialog.
        return XGameApp.getInstance().rewardGranted;
    }
}
