/*
 * Full-screen menu of actions for one friend: message, view profile, join their room, block or
 * unblock, and delete. Some buttons dismiss first and then act through the hosting activity;
 * others call the FriendSocialFragment and then dismiss. The context must be a
 * BaseOutgameActivity, since the branches cast it to that and to Activity.
 */
package com.lanmera.outgame.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmera.net.PresenceStatus;
import com.lanmera.net.friend.model.FriendInfo;
import com.lanmera.outgame.util.SoundManager;
import com.lanmera.outgame.view.base.BaseOutgameActivity;
import com.lanmera.outgame.view.social.FriendSocialFragment;

import gp.gamedanhbaimega68.gma576.R;

public class SocialActionDialog extends GameDialog implements View.OnClickListener {
    private TextView sendMessageButton;
    private TextView seeInfoButton;
    private TextView lockButton;
    private TextView deleteButton;
    private TextView loginGameButton;
    private ImageView closeButton;
    private FriendSocialFragment socialManager;
    private FriendInfo userInfo;
    private LinearLayout parentLayout;
    private Context context;

    public SocialActionDialog(Context context, FriendSocialFragment socialManager,
            FriendInfo userInfo) {
        super(context, R.style.Dialog_Fullscreen);
        // Kept for string lookups and for the activity casts in onClick.
        this.context = context;
        this.socialManager = socialManager;
        this.userInfo = userInfo;
        setContentView(R.layout.dialog_menu_action_social);
        getWindow().setLayout(-1, -1);
        setCanceledOnTouchOutside(false);
        initViews();
    }

    private void initViews() {
        this.parentLayout = (LinearLayout) findViewById(R.id.llParent);
        this.sendMessageButton = (TextView) findViewById(R.id.btnSendMessage);
        this.seeInfoButton = (TextView) findViewById(R.id.btnSeeInfo);
        this.lockButton = (TextView) findViewById(R.id.btnLock);
        this.deleteButton = (TextView) findViewById(R.id.btnDel);
        this.loginGameButton = (TextView) findViewById(R.id.btnLoginGame);
        this.closeButton = (ImageView) findViewById(R.id.btnClose);
        this.sendMessageButton.setOnClickListener(this);
        this.seeInfoButton.setOnClickListener(this);
        this.lockButton.setOnClickListener(this);
        this.deleteButton.setOnClickListener(this);
        this.loginGameButton.setOnClickListener(this);
        this.closeButton.setOnClickListener(this);
        // The lock button's label follows the current blocked flag, and the same flag decides
        // which way btnLock toggles.
        if (this.userInfo.blocked) {
            this.lockButton.setText(this.context.getString(R.string.unblock));
        } else {
            this.lockButton.setText(this.context.getString(R.string.block));
        }
        // The entry animation runs on the inner layout each time the dialog is built.
        this.parentLayout.startAnimation(AnimationUtils.loadAnimation(this.context,
                R.anim.anim_dialog_start));
    }

    @Override
    public void onClick(View v) {
        // Played for every click, including close.
        SoundManager.playButtonClick();
        switch (v.getId()) {
            case R.id.btnSendMessage:
                dismiss();
                // A message to a blocked friend is refused with a toast. Otherwise the activity's
                // shared chat dialog is shown and opened on a channel named after the friend.
                if (userInfo.blocked) {
                    ((BaseOutgameActivity) this.context).showToast(getContext().getString(R.string.nguoi_choi_da_bi_khoa));
                } else {
                    ChatSocialDialog chatDailog = ((BaseOutgameActivity) this.context).getChatSocialDialog();
                    chatDailog.show();
                    chatDailog.openChannel(userInfo.name);
                }
                break;
            case R.id.btnSeeInfo:
                dismiss();
                new ProfileDialog((Activity) context, userInfo.name, false).show();
                break;
            case R.id.btnLoginGame:
                dismiss();
                // Joining needs a non-empty room name, the online flag, and a status of AVAILABLE,
                // BUSY or AWAY. Example: an online friend in room "r1" whose status is INVISIBLE
                // gets the not-in-game toast.
                if (userInfo.roomName == null || userInfo.roomName.length() <= 0
                        || !userInfo.online
                        || !(userInfo.status.equals(PresenceStatus.AVAILABLE) || userInfo.status.equals(PresenceStatus.BUSY) || userInfo.status.equals(PresenceStatus.AWAY))) {
                    ((BaseOutgameActivity) this.context).showToast(getContext().getString(R.string.nguoi_choi_khong_o_trong_game));
                } else {
                    ((BaseOutgameActivity) this.context).sendToTarget(userInfo.roomName, true);
                }
                break;
            case R.id.btnLock:
                // Passes the opposite of the current blocked flag, so one button both blocks and
                // unblocks.
                if (userInfo.blocked) {
                    socialManager.setFriendBlocked(userInfo.name, false);
                } else {
                    socialManager.setFriendBlocked(userInfo.name, true);
                }
                dismiss();
                break;
            case R.id.btnDel:
                // The delete button calls the fragment's cancelRequest with the friend's name
                // before the dialog closes.
                socialManager.cancelRequest(userInfo.name);
                dismiss();
                break;
            case R.id.btnClose:
                dismiss();
                break;
        }
    }

}
