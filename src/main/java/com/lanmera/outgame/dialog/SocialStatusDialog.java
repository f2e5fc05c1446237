/*
 * Popup that lets the user pick their own presence status. It is placed at the given offsets
 * instead of being centred. Each of the four buttons closes the popup, stores the chosen status on
 * the FriendSocialFragment and then calls applyStatus. The fragment therefore holds the new value
 * before applying it.
 */
package com.lanmera.outgame.dialog;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.lanmera.net.PresenceStatus;
import com.lanmera.outgame.view.social.FriendSocialFragment;

import gp.gamedanhbaimega68.gma576.R;

public class SocialStatusDialog extends GameDialog implements View.OnClickListener {
    private ImageView onlineButton;
    private ImageView awayButton;
    private ImageView busyButton;
    private ImageView offlineButton;
    private FriendSocialFragment socialManager;

    public SocialStatusDialog(Context context, FriendSocialFragment socialManager, int statusWidth,
            int statusHeight) {
        super(context, R.style.Dialog_Fullscreen);
        // Kept so that each click can update and apply the status through the fragment.
        this.socialManager = socialManager;
        setContentView(R.layout.dialog_select_my_state);
        getWindow().clearFlags(2);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = 51;
        // statusWidth and statusHeight are used as the window's x and y offsets, measured from the
        // gravity set just above.
        layoutParams.x = statusWidth;
        layoutParams.y = statusHeight;
        getWindow().setAttributes(layoutParams);
        initViews();
    }

    private void initViews() {
        this.onlineButton = (ImageView) findViewById(R.id.btnOnline);
        this.awayButton = (ImageView) findViewById(R.id.btnAway);
        this.busyButton = (ImageView) findViewById(R.id.btnBusy);
        this.offlineButton = (ImageView) findViewById(R.id.btnOffline);
        this.onlineButton.setOnClickListener(this);
        this.offlineButton.setOnClickListener(this);
        this.busyButton.setOnClickListener(this);
        this.awayButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A click on any view without one of the four ids does nothing.
        switch (v.getId()) {
            case R.id.btnOnline:
                dismiss();
                this.socialManager.setStatus(PresenceStatus.AVAILABLE);
                this.socialManager.applyStatus();
                break;
            case R.id.btnAway:
                dismiss();
                this.socialManager.setStatus(PresenceStatus.AWAY);
                this.socialManager.applyStatus();
                break;
            case R.id.btnBusy:
                dismiss();
                this.socialManager.setStatus(PresenceStatus.BUSY);
                this.socialManager.applyStatus();
                break;
            case R.id.btnOffline:
                // The offline choice is sent as INVISIBLE, not as a separate offline status.
                dismiss();
                this.socialManager.setStatus(PresenceStatus.INVISIBLE);
                this.socialManager.applyStatus();
                break;
        }
    }
}
