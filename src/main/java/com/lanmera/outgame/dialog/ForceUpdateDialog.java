/*
 * Announces a newer app version inside a confirm dialog. When versionInfo.required is set, the
 * dialog shows only an OK button, ignores Back, and runs the positive action on any dismissal.
 * That action returns to LoginActivity with the download URL, finishes the current activity and
 * closes the ranking service. An optional update offers OK and Cancel.
 */
package com.lanmera.outgame.dialog;

import android.app.Activity;
import android.content.Intent;

import com.lanmera.common.AppInfo;
import com.lanmera.net.ServiceHub;
import com.lanmera.e.version.model.VersionInfo;
import com.lanmera.outgame.view.login.LoginActivity;

import gp.gamedanhbaimega68.gma576.R;

public class ForceUpdateDialog extends ConfirmDialog {

    private Activity activity;

    private VersionInfo versionInfo;

    public ForceUpdateDialog(Activity activity, VersionInfo versionInfo) {
        // The title is null, and the text is filled in by initViews at the end of this
        // constructor.
        super(activity, (String) null);
        this.activity = activity;
        this.versionInfo = versionInfo;
        initViews();
    }

    public void initViews() {
        String content;
        if (versionInfo.required) {
            content = getContext().getString(
                    R.string.xgame_phien_ban_moi_phai_cap_nhat,
                    AppInfo.formatVersion(versionInfo.version));
            setContent(content);
            setButtonTextRes(R.string.ok, 0);
        } else {
            content = getContext().getString(
                    R.string.xgame_phien_ban_moi,
                    AppInfo.formatVersion(versionInfo.version));
            setContent(content);
            setButtonTextRes(R.string.ok, R.string.cancel);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // For a required update, dismissing by any route still leads to the login screen with the
        // download URL.
        if (versionInfo.required) {
            onPositiveAction();
        }
    }

    @Override
    protected void onPositiveAction() {
        Intent intent = new Intent(activity, LoginActivity.class);
        // CLEAR_TOP with SINGLE_TOP removes activities above an existing LoginActivity and hands
        // this intent to that instance instead of creating a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The URL travels under the extra key "cldl", which the receiving activity has to read
        // with that same key.
        intent.putExtra("cldl", versionInfo.downloadUrl);
        activity.startActivity(intent);
        activity.finish();
        activity.overridePendingTransition(R.anim.anim_left_to_current,
                R.anim.anim_current_to_right);
        ServiceHub.getInstance().getRanking()
                .close();
    }

    @Override
    public void onBackPressed() {
        // Back only closes the dialog for an optional update, so a required one cannot be skipped
        // this way.
        if (!versionInfo.required) {
            super.onBackPressed();
        }
    }
}
