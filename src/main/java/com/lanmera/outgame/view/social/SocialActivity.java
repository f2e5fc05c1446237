/*
 * Hosts the social screens in one container. On creation it adds either the messages page, when
 * the intent carries an "mtmf" extra, or the social home page. switchPage then replaces the
 * container content with the friends, messages or invite code page. Incoming buddy messages reload
 * the messages page last created. The message and buddy buttons navigate between pages, and back
 * closes the sliding menu first. Analytics calls run only while XGameApp's soundEnabled flag is
 * set.
 */
package com.lanmera.outgame.view.social;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.fentalix.xgame.XGameApp;
import com.lanmera.common.AppInfo;
import com.lanmera.countly.AnalyticsTracker;
import com.lanmera.net.friend.model.FriendInfo;
import com.lanmera.outgame.view.base.BaseOutgameActivity;
import com.lanmera.outgame.view.base.TouchEffectListener;

import gp.gamedanhbaimega68.gma576.R;

import java.util.HashMap;

public class SocialActivity extends BaseOutgameActivity implements SocialPageListener {
    private SocialFragment homeFragment;
    /**
     * This field stays null when the activity starts on the home page and the messages page is
     * never opened. onBuddyMessage checks for that case.
     */
    MessageFragment roomFragment;
    private FriendSocialFragment friendsFragment;
    private InviteCodeFragment inviteFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /* Setup layouts. */
        Bundle extras = getIntent().getExtras();
        // The extra is tested only for presence; its value is never read.
        if (extras != null && extras.containsKey("mtmf")) {
            initViews3();
        } else {
            limitLevelTextWidth();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The session opened here is closed in onStop under the same flag. A "social_home" event
        // is recorded on every start.
        if (XGameApp.getInstance().soundEnabled) {
            AnalyticsTracker.getInstance().startSession();
            HashMap<String, String> segments = new HashMap<>();
            segments.put("app_version", AppInfo.getAppVersion());
            segments.put("client_type", "Android");
            AnalyticsTracker.getInstance().recordEvent("social_home", segments, 1);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (XGameApp.getInstance().soundEnabled) {
            AnalyticsTracker.getInstance().stopSession();
        }
    }

    private void limitLevelTextWidth() {
        homeFragment = new SocialFragment();

        addFragment(R.id.group_main_content, homeFragment, false);
    }

    private void initViews3() {
        roomFragment = new MessageFragment();

        addFragment(R.id.group_main_content, roomFragment, false);
    }

    @Override
    public void onBackPressed() {
        // An open sliding menu takes the first back press. Only after that does back use the
        // default handling with a slide-out transition.
        if (slidingMenu.isMenuOpen()) {
            slidingMenu.closeMenu();
        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.anim_left_to_current, R.anim.anim_current_to_right);
        }
    }

    @Override
    public void switchPage(byte moduleId) {
        // Only ids 1, 2 and 6 open a page. Any other id leaves the screen unchanged, and each call
        // creates a new fragment rather than reusing an earlier one.
        if (moduleId == 1) {
            friendsFragment = new FriendSocialFragment();
            replaceFragment(R.id.group_main_content, friendsFragment, true, true);
        } else if (moduleId == 2) {
            // roomFragment is reassigned here so that onBuddyMessage reloads the messages page
            // opened most recently.
            roomFragment = new MessageFragment();
            replaceFragment(R.id.group_main_content, roomFragment, true, true);
        } else if (moduleId == 6) {
            inviteFragment = new InviteCodeFragment();
            replaceFragment(R.id.group_main_content, inviteFragment, true, true);
        }
    }

    @Override
    public void onBuddyMessage(FriendInfo friend) {
        // The base handling runs first. The reload is then posted to the UI thread, because it
        // touches the messages page's views.
        super.onBuddyMessage(friend);

        runOnUiThread(new Runnable() {
            public void run() {
                if (roomFragment != null) {
                    roomFragment.reloadMessages();
                }
            }
        });
    }

    @Override
    protected void setupMessageTouch() {
        View.OnTouchListener messageTouch = new TouchEffectListener(SocialActivity.this, -1, -1, messageButton) {
            @Override
            public void onReleased() {
                super.onReleased();

                Fragment f = getSupportFragmentManager().findFragmentById(R.id.group_main_content);
                // Pressing the message button while the messages page is visible does nothing.
                // This avoids replacing the page with an identical one.
                if (!(f instanceof MessageFragment)) {
                    switchPage((byte) 2);
                }
            }
        };
        messageButton.setOnTouchListener(messageTouch);
    }

    @Override
    protected void setupBuddyTouch() {
        View.OnTouchListener buddyTouch = new TouchEffectListener(SocialActivity.this, -1, -1, buddyMenuButton) {
            @Override
            public void onReleased() {
                super.onReleased();
                Fragment f = getSupportFragmentManager().findFragmentById(R.id.group_main_content);
                // On the friends page the buddy button only shows a toast. Elsewhere it opens the
                // sliding menu if it is closed.
                if (f instanceof FriendSocialFragment) {
                    showToast(getString(R.string.ban_dang_o_khu_vuc_ban_be));
                } else {
                    if (!slidingMenu.isMenuOpen()) {
                        slidingMenu.openMenu();
                    }
                }
            }
        };
        buddyMenuButton.setOnTouchListener(buddyTouch);
    }
}
