/*
 * Shows a gift's sender and name from a RoomInfo and reports the choice to the profile screen.
 * Both buttons call sendGiftAction with the item's count and state, true to receive and false to
 * refuse, then close.
 */
package com.lanmera.outgame.dialog;

import android.content.Context;
import android.widget.TextView;

import com.lanmera.net.events.model.RoomInfo;
import com.lanmera.outgame.view.profile.ProfileFragment2;

import gp.gamedanhbaimega68.gma576.R;

/**
 * A gift sent to the player: receive it or refuse it.
 */
public class ReceiveMessageDialog extends BaseDialog {
    private final RoomInfo item;
    private final ProfileFragment2 owner;

    public ReceiveMessageDialog(Context context, RoomInfo item, ProfileFragment2 owner) {
        super(context, context.getString(R.string.message));
        this.item = item;
        this.owner = owner;
        inflateContent(R.layout.dialog_content_info);
        ((TextView) findViewById(R.id.dialog_content_info_view)).setText(
                context.getString(R.string.receive_gift_message, item.getOwner(), item.getRoomName()));
        setButtonTextRes(R.string.receive_immediately, R.string.cancel);
    }

    @Override
    protected void onPositiveAction() {
        // The same two values go with either answer; only the last flag tells receiving from
        // refusing.
        owner.sendGiftAction(item.getCount(), item.getState(), true);
        dismiss();
    }

    @Override
    protected void onNegativeAction() {
        owner.sendGiftAction(item.getCount(), item.getState(), false);
        dismiss();
    }
}
