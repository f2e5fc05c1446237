/*
 * Shows a package's id and code in the confirm_deposit text. Yes closes this dialog and hands the
 * UnitInfo to the owner's onResultSelected; no only closes.
 */
package com.lanmera.outgame.dialog;

import android.app.Activity;
import android.widget.TextView;

import com.lanmera.e.playercontrol.model.UnitInfo;

import gp.gamedanhbaimega68.gma576.R;

/**
 * Shows an SMS package before it is chosen; yes hands it on to the top-up dialog.
 */
public class ConfirmDepositDialog extends BaseDialog {
    private final ResultDialog owner;
    private final UnitInfo item;

    public ConfirmDepositDialog(Activity activity, ResultDialog owner, UnitInfo item) {
        super(activity, activity.getString(R.string.message));
        this.owner = owner;
        this.item = item;
        inflateContent(R.layout.dialog_content_info);
        ((TextView) findViewById(R.id.dialog_content_info_view)).setText(
                activity.getString(R.string.confirm_deposit, item.id, item.code));
        setButtonTextRes(R.string.yes, R.string.no);
    }

    @Override
    protected void onPositiveAction() {
        // This dialog closes before the owner is called, so the owner reacts with this dialog
        // already gone.
        dismiss();
        owner.onResultSelected(item);
    }

    @Override
    protected void onNegativeAction() {
        dismiss();
    }
}
