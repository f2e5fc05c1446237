/*
 * Shows a fixed delete question with no title. Yes passes the id list to the owner's sendGiftIds
 * and closes; no only closes.
 */
package com.lanmera.outgame.dialog;

import android.content.Context;
import android.widget.TextView;

import com.lanmera.outgame.view.profile.ProfileFragment2;

import gp.gamedanhbaimega68.gma576.R;

import java.util.List;

/**
 * Asks before deleting items of the player's property list.
 */
public class ConfirmDeleteItemDialog extends BaseDialog {
    private final ProfileFragment2 owner;
    private final List<Integer> ids;

    public ConfirmDeleteItemDialog(Context context, ProfileFragment2 owner, List<Integer> ids) {
        super(context, (String) null);
        this.owner = owner;
        this.ids = ids;
        inflateContent(R.layout.dialog_content_info);
        ((TextView) findViewById(R.id.dialog_content_info_view)).setText(R.string.confirm_delete_item);
        setButtonTextRes(R.string.yes, R.string.no);
    }

    @Override
    protected void onPositiveAction() {
        // This is the same list object the constructor received, so any change the caller makes to
        // it before now is what gets sent.
        owner.sendGiftIds(ids);
        dismiss();
    }

    @Override
    protected void onNegativeAction() {
        dismiss();
    }
}
