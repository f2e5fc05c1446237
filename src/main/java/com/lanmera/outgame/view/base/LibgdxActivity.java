/*
 * Hosts the libGDX MainGame inside an Android activity and answers its host callbacks and the
 * network service events by opening dialogs, starting activities, showing toasts and logging
 * analytics, usually after moving onto the UI thread with runOnUiThread. onCreate builds the game,
 * registers this object with the friends, physics and inventory services (removed again in
 * onDestroy) and lays a scrolling marquee over the game view; the shop listener is held only
 * between onStart and onStop. Dialog fields are created on first use and then reused or replaced.
 * Shared state sits in the XGameApp singleton (paused, sessionToken, screens, records) and in
 * AppConfig.listeners, where incoming chat is grouped per sender. onLogin closes the open dialogs,
 * shuts the game down and moves on to HomeActivity.
 */
package com.lanmera.outgame.view.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.fentalix.xgame.MainGame;
import com.fentalix.xgame.XGameApp;
import com.lanmera.common.AppInfo;
import com.lanmera.common.UrlUtils;
import com.lanmera.core.GameConfig;
import com.lanmera.core.GameHostActivity;
import com.lanmera.network.events.ServerEventHub;
import com.lanmera.lib.view.MarqueeEndListener;
import com.lanmera.lib.view.MarqueeTextView;
import com.lanmera.net.AppConfig;
import com.lanmera.net.ServiceHub;
import com.lanmera.net.chat.ChatEventListener;
import com.lanmera.net.friend.model.FriendInfo;
import com.lanmera.net.friend.model.SessionData;
import com.lanmera.net.gamechat.model.ChatMessage;
import com.lanmera.room.RoomListener;
import com.lanmera.e.message.ExtensionMessageHandler;
import com.lanmera.e.message.model.AdminMessage;
import com.lanmera.sfs.HealthListener;
import com.lanmera.model.info.Ticket;
import com.lanmera.e.room.MemberListListener;
import com.lanmera.outgame.dialog.ChatInGameDialog;
import com.lanmera.outgame.dialog.ChatSocialDialog;
import com.lanmera.outgame.dialog.ConfirmDialog;
import com.lanmera.outgame.dialog.DialogActionListener;
import com.lanmera.outgame.dialog.GameDialog;
import com.lanmera.outgame.dialog.GameRulesDialog;
import com.lanmera.outgame.dialog.InfoDialog;
import com.lanmera.outgame.dialog.InfoDialog2;
import com.lanmera.outgame.dialog.MinBetDialog;
import com.lanmera.outgame.dialog.ProfileDialog;
import com.lanmera.outgame.dialog.ResultDialog;
import com.lanmera.outgame.dialog.ShopActionListener;
import com.lanmera.outgame.dialog.TaskDialog;
import com.lanmera.outgame.util.AnalyticsTracker;
import com.lanmera.outgame.util.AppUtils;
import com.lanmera.outgame.view.cpi.CpiManager;
import com.lanmera.outgame.view.cpi.CpiManagerProvider;
import com.lanmera.outgame.view.game.MinBetItem;
import com.lanmera.outgame.view.home.HomeActivity;
import com.lanmera.outgame.view.login.LoginActivity;
import com.lanmera.util.FacebookShare;
import com.lanmera.util.RewardNotifier;

import gp.gamedanhbaimega68.gma576.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * One instance serves as the game host and as the listener for several services, which is why
 * registerListeners and registerSystemListener can pass this to each of them.
 */
public class LibgdxActivity extends AndroidApplication implements GameHostActivity, ChatEventListener, MemberListListener, HealthListener, RoomListener, CpiManagerProvider {
    public boolean visible = false;
    /**
     * The dialog field names do not match their types; go by the type when tracing which method
     * shows which dialog, since onLogin closes them through these fields.
     */
    ProfileDialog noticeDialog;
    ShopActionListener infoDialog;
    TaskDialog tipDialog;
    GameRulesDialog chatDialog;
    ResultDialog eventDialog;
    ChatSocialDialog buddyDialog;
    ChatInGameDialog welcomeDialog;
    ConfirmDialog confirmDialog;
    /**
     * Built in onCreate around marqueeTextView; refreshMarquee also calls it directly to restart a
     * marquee that has stopped.
     */
    MarqueeEndListener marqueeListener;
    private boolean initialized = false;
    private CallbackManager callbackManager;
    private MarqueeTextView marqueeTextView;
    private MainGame gameListener;
    /**
     * Set only by onStatus and passed on to LoginActivity as the "clm" extra; it is never reset,
     * so a value stays set once any matching cause has been seen.
     */
    private String kickReason;
    /**
     * Assigned in onCreate from the CpiManager singleton; onStop, onPause and onResume use it
     * without a null check, so they depend on onCreate having run.
     */
    private CpiManager adManager = null;

    /**
     * Null until onCreate creates it; shareOnFacebook hands it to the share dialog so results
     * reach shareCallback.
     */
    public CallbackManager getCallbackManager() {
        return callbackManager;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The paused flag is set to true here and back to false in onDestroy, so it stays true for
        // the whole life of this activity.
        XGameApp.getInstance().installCrashHandler(this);
        XGameApp.getInstance().paused = true;

        // Paired with unregisterListeners in onDestroy, which removes this object from the same
        // three services.
        registerListeners();
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();

        String baseUrl = GameConfig.getInstance().getBaseUrl();
        String resolvedUrl = UrlUtils.resolveUrl(baseUrl);

        // The resolved base URL is passed into the game when it is built, so it must be known
        // before initialize runs.
        this.gameListener = new MainGame(this, resolvedUrl);
        // AndroidApplication.initialize creates the libGDX view and makes it the content view,
        // which is why the marquee below is added with addContentView on top of it rather than
        // replacing it.
        initialize(gameListener, config);

        // Created up front because isBuddyDialogShowing, refreshChat, showNotice and
        // handleChatMessage use buddyDialog without checking for null.
        initBuddyDialog();

        AnalyticsTracker.trackScreen(this);

        if (AppInfo.keepScreenOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        callbackManager = CallbackManager.Factory.create();

        // The view is inflated with no parent, so its layout params are given explicitly: full
        // width, and only as tall as its content.
        View content = LayoutInflater.from(getBaseContext()).inflate(R.layout.marquee_text, null);
        addContentView(content, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        marqueeTextView = (MarqueeTextView) content.findViewById(R.id.base_highlight_text_view);
        marqueeListener = AppUtils.createMarqueeUpdater(marqueeTextView);
        marqueeTextView.setMarqueeEndListener(marqueeListener);
        // The notice text is stored as HTML, so tags in it are rendered as formatting rather than
        // shown literally.
        marqueeTextView.setText(Html.fromHtml(XGameApp.getInstance().noticeText));

        adManager = CpiManager.getInstance();

        // Loads the inventory only when no member list has been stored yet and music is enabled;
        // both values come from the shared XGameApp state.
        if (XGameApp.getInstance().screens == null && XGameApp.getInstance().musicEnabled) {
            ServiceHub.getInstance().getInventory().load(UrlUtils.resolveUrl(baseUrl));
        }
    }

    private void initBuddyDialog() {
        buddyDialog = new ChatSocialDialog(this);
    }

    /**
     * Public, so other code can re-attach the three service listeners; each call adds this object
     * again, with no check for an earlier registration.
     */
    public void registerListeners() {
        ServiceHub.getInstance().getFriends().addListener(this);
        ServiceHub.getInstance().getPhysics().addListener(this);
        ServiceHub.getInstance().getInventory().addListener(this);
    }

    public void unregisterListeners() {
        ServiceHub.getInstance().getFriends().removeListener(this);
        ServiceHub.getInstance().getPhysics().removeListener(this);
        ServiceHub.getInstance().getInventory().removeListener(this);
    }

    /**
     * The shop listener follows the visible lifetime of the activity, added in onStart and removed
     * in onStop, unlike the three listeners tied to onCreate and onDestroy.
     */
    private void registerSystemListener() {
        ServiceHub.getInstance().getShop().addListener(this);
    }

    private void unregisterSystemListener() {
        ServiceHub.getInstance().getShop().removeListener(this);
    }


    @Override
    protected void onStart() {
        super.onStart();
        this.registerSystemListener();
    }

    @Override
    protected void onStop() {
        super.onStop();
        this.unregisterSystemListener();
        // Stops the scroll while the activity is hidden; onResume starts it again.
        marqueeTextView.stopMarquee();
        adManager.resume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();
        adManager.resume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        XGameApp.getInstance().paused = false;
        unregisterListeners();
    }

    @Override
    public void showWelcome() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (welcomeDialog == null) {
                    welcomeDialog = new ChatInGameDialog(LibgdxActivity.this);
                }
                welcomeDialog.show();
            }
        });
    }

    @Override
    public void onChatMessage(final ChatMessage message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (welcomeDialog != null) {
                    welcomeDialog.addChatMessage(message);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (gameListener != null) {
            gameListener.updateScreen();
        }
    }

    @Override
    public void onIdle() {
    }

    @Override
    public void setVolume(float volume) {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        float streamVolume = (volume / 15);
        float nSysVol = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * streamVolume;
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) nSysVol, 0);
    }

    @Override
    public void onLogin(a.a.d.b_2 buddy, String oauthSignature) {
        if (noticeDialog != null && noticeDialog.isShowing()) {
            noticeDialog.hideLoading();
            noticeDialog.dismiss();
        }

        if (infoDialog != null && infoDialog.isShowing()) {
            infoDialog.hideLoading();
            infoDialog.dismiss();
        }
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.hideLoading();
            tipDialog.dismiss();
        }
        if (chatDialog != null && chatDialog.isShowing()) {
            chatDialog.onClose();
            chatDialog.dismiss();
        }
        if (eventDialog != null && eventDialog.isShowing()) {
            eventDialog.onClose();
            eventDialog.dismiss();
        }

        if (buddyDialog != null && buddyDialog.isShowing()) {
            buddyDialog.dismiss();
        }

        ExtensionMessageHandler.messages.clear();

        XGameApp.getInstance().sessionToken = oauthSignature;

        // Three cases: when logged in, HomeActivity starts plainly; when the current activity is
        // already HomeActivity and adsEnabled is set, only that flag is cleared and no activity
        // starts; otherwise HomeActivity starts with "sgam" true and, when buddy is not null, an
        // "edgi" extra taken from it.
        if (GameConfig.getInstance().isLoggedIn()) {
            Intent intent = new Intent(this, HomeActivity.class);
            startActivity(intent);
        } else if (XGameApp.getInstance().currentActivity instanceof HomeActivity && XGameApp.getInstance().adsEnabled) {
            XGameApp.getInstance().adsEnabled = false;
        } else {
            Intent intent = new Intent(this, HomeActivity.class);
            intent.putExtra("sgam", true);
            if (buddy != null)
                intent.putExtra("edgi", buddy.c());
            startActivity(intent);
        }
        GameConfig.getInstance().setLoggedIn(false);
        ServerEventHub.getInstance().stop();
        // After the libGDX app is told to exit, gameListener is cleared so that onBackPressed no
        // longer calls into the old game.
        Gdx.app.exit();
        this.gameListener = null;
    }

    @Override
    public void onLogin(a.a.d.b_2 buddy) {
        onLogin(buddy, "");
    }

    @Override
    public void sendSms(String receiver, String content) {
        try {
            PackageManager pm = getPackageManager();
            if (pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
                Uri smsUri = Uri.parse("smsto:" + receiver);
                Intent intent = new Intent(Intent.ACTION_SENDTO, smsUri);
                intent.putExtra("sms_body", content + " " + ServiceHub.getInstance().getBus().getUser().getName());
                startActivity(intent);
            } else {
                InfoDialog2 infoDialog = new InfoDialog2(this, getString(R.string.dien_thoai_khong_ho_tro_sms));
                infoDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            InfoDialog2 infoDialog = new InfoDialog2(this, getString(R.string.dien_thoai_khong_ho_tro_sms));
            infoDialog.show();
        }
    }

    @Override
    public void showInfoDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A fresh InfoDialog replaces eventDialog on every call, so the isShowing check
                // that follows always passes and a new dialog is shown each time; the field lets
                // onLogin close the latest one.
                eventDialog = new InfoDialog(LibgdxActivity.this);
                if (eventDialog != null && !eventDialog.isShowing()) {
                    eventDialog.show();
                }
            }
        });
    }

    @Override
    public void onStatus(String cause) {
        if ("unknown".equalsIgnoreCase(cause)
                || "idle".equalsIgnoreCase(cause)) {
            kickReason = getString(R.string.ket_noi_toi_may_chu_bi_gian_doan);
        } else if ("kick".equalsIgnoreCase(cause)) {
            kickReason = getString(R.string.ban_da_bi_kich_ra_khoi_game);
        } else if ("ban".equalsIgnoreCase(cause)) {
            kickReason = getString(R.string.ban_da_bi_ban_nick);
        }

        if (kickReason != null) {
            startLoginActivity();
        }
    }

    private void startLoginActivity() {
        final Intent i = new Intent(this, LoginActivity.class);
        // With CLEAR_TOP and SINGLE_TOP, an existing LoginActivity in the task has the activities
        // above it finished and receives this intent itself instead of a new copy being created.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        i.putExtra("clm", kickReason);
        startActivity(i);
    }

    @Override
    public void onEvent(String event) {

    }

    @Override
    public void showShop() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A new shop dialog is built whenever none is showing, replacing the old instance;
                // a call made while one is open is ignored.
                if (infoDialog == null) {
                    infoDialog = new ShopActionListener(LibgdxActivity.this);
                    infoDialog.show();
                } else if (!infoDialog.isShowing()) {
                    infoDialog = new ShopActionListener(LibgdxActivity.this);
                    infoDialog.show();
                }
            }
        });

    }

    @Override
    public void showTasks() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Unlike showShop and showProfile, the task dialog is created once and shown again
                // on later calls.
                if (tipDialog == null) {
                    tipDialog = new TaskDialog(LibgdxActivity.this);
                    tipDialog.show();
                } else if (!tipDialog.isShowing())
                    tipDialog.show();
            }
        });
    }

    @Override
    public void showMinBetDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The list comes from onMembersReceived; if no member list has arrived yet, null
                // is passed to the dialog.
                List<MinBetItem> members = XGameApp.getInstance().screens;
                MinBetDialog minBetDialog = new MinBetDialog(LibgdxActivity.this, members);
                minBetDialog.show();
            }
        });
    }

    @Override
    public void onRoomCode(final String code) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The inner Runnable is posted again from the UI thread, so the dialog opens on a
                // later pass of the main loop rather than straight away.
                LibgdxActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The rules dialog is created once; the code is set before every show, but
                        // a call made while the dialog is open is ignored and its code is not
                        // applied.
                        if (chatDialog == null) {
                            chatDialog = new GameRulesDialog(LibgdxActivity.this);
                            chatDialog.setGameCode(code);
                            chatDialog.show();
                        } else if (!chatDialog.isShowing()) {
                            chatDialog.setGameCode(code);
                            chatDialog.show();
                        }
                    }
                });
            }
        });

    }

    @Override
    public void showProfile(final String nickname) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Like showShop, a new ProfileDialog is built for each call made while none is
                // showing, so it always opens with the latest nickname.
                if (noticeDialog == null) {
                    noticeDialog = new ProfileDialog(LibgdxActivity.this, nickname, true);
                    noticeDialog.show();
                } else if (!noticeDialog.isShowing()) {
                    noticeDialog = new ProfileDialog(LibgdxActivity.this, nickname, true);
                    noticeDialog.show();
                }
            }
        });
    }

    @Override
    public void onAvatarReady(final String nickname, final Image gameObj, final byte position) {
        // The cache eviction runs on the libGDX render thread through postRunnable; a null
        // nickname is ignored.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                if (nickname != null) {
                    downloadAvatar(nickname);
                }
            }
        });
    }

    /**
     * Drops the cached avatar of the given player from the disk and memory caches.
     */
    public void downloadAvatar(String nickname) {
        // The host is read from the XGameApp extras under "hlis", and the cache key is host +
        // "/avatar/" + nickname + ".jpg"; for example host "h" and nickname "bob" give
        // "h/avatar/bob.jpg".
        String host = (String) XGameApp.getInstance().extras.get("hlis");
        host += "/";
        String avatar = host + "avatar/" + nickname + ".jpg";
        try {
            File file = ImageLoader.getInstance().getDiskCache().get(avatar);
            if (file.exists()) {
                file.delete();
            }
            // MemoryCacheUtils.removeFromCache removes every memory-cache entry built from this
            // URL, whatever size it was decoded at, so later loads fetch the image again.
            MemoryCacheUtils.removeFromCache(avatar, ImageLoader.getInstance().getMemoryCache());
        } catch (Exception e) {
            // Any failure in either cache step is printed and ignored; the caller is not told.
            e.printStackTrace();
        }
    }

    @Override
    public void showToast(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                XGameApp.getInstance().showToast(LibgdxActivity.this, msg);
            }
        });
    }

    @Override
    public void showMessage(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null message is dropped; otherwise it is shown through showDialog under the
                // admin title.
                if (msg != null) {
                    String title = getString(R.string.TITLE_ADMIN);
                    showDialog(title, msg);
                }
            }
        });
    }

    @Override
    public void onFriendList(final String nick, final List<FriendInfo> friends) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (buddyDialog != null) {
                    buddyDialog.onFriendList(nick, friends);
                }
            }
        });
    }

    @Override
    public void onFriendInfo(final FriendInfo friendInfo) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (buddyDialog != null) {
                    buddyDialog.onFriendInfo(friendInfo);
                }

                handleChatMessage(friendInfo);
            }
        });
    }

    public ChatSocialDialog getBuddyDialog() {
        return buddyDialog;
    }

    /**
     * Adds a message to the per-sender history in AppConfig.listeners, matching on title. The list
     * is scanned from the start and only the first match is used; if no entry matches, a new
     * SessionData with just this message is appended. A message with a null name is logged and not
     * stored.
     */
    protected void handleChatMessage(FriendInfo friendInfo) {
        boolean exist = false;

        Log.i("BaseActivity.handleMessage", "--------> " + friendInfo.name + ": " + friendInfo.message);

        if (friendInfo.name != null) {

            for (int i = 0; i < AppConfig.listeners.size(); i++) {
                SessionData buddy = AppConfig.listeners.get(i);
                if (buddy.getTitle().equals(friendInfo.name)) {
                    exist = true;
                    buddy.getItems().add(friendInfo);
                    // Also adds the message to the open dialog when the name returned by initViews
                    // equals the sender, then notifies the adapter so the new row is shown
                    // straight away.
                    if (buddyDialog.isShowing() && buddyDialog.initViews().equals(friendInfo.name)) {
                        buddyDialog.getMessages().add(friendInfo);
                        buddyDialog.getMessageAdapter().notifyDataSetChanged();
                    }
                    break;
                }
            }

            if (!exist) {
                Log.i("BaseActivity.handleMessage", "--------> buddy not exist: " + friendInfo.name);

                SessionData buddy = new SessionData();
                buddy.setTitle(friendInfo.name);
                buddy.setItems(new ArrayList<FriendInfo>());
                buddy.getItems().add(friendInfo);

                AppConfig.listeners.add(buddy);
            }

        }
    }

    @Override
    public boolean isBuddyDialogShowing() {
        return buddyDialog.isShowing();
    }

    @Override
    public void refreshChat() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Refreshes only while the dialog is open; when it is closed, nothing is redrawn.
                if (buddyDialog.isShowing()) {
                    buddyDialog.setBuddy();
                    buddyDialog.getMessageAdapter().notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void showNotice(final String nickname) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Sets the buddy and shows the dialog even if it is already open, which switches
                // an open dialog to the new nickname.
                buddyDialog.setBuddy(nickname);
                buddyDialog.show();
            }
        });
    }

    /**
     * Passes straight to the social service; the stored chat history in AppConfig.listeners is
     * left unchanged.
     */
    public void removeBuddy(String nickname) {
        ServiceHub.getInstance().getSocial().removeBuddy(nickname);
    }

    public void sendChatMessage(String nick, String msg) {
        ServiceHub.getInstance().getSocial().sendMessage(nick, msg);
    }

    @Override
    public void onRoomJoined(final a.a.d.b_2 buddy) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AnalyticsTracker.trackEvent(LibgdxActivity.this, AnalyticsTracker.ENTER_ACTION);
            }
        });
    }

    @Override
    public void onUserExited(final a.a.d.b_2 buddy, final a.a.d.f group) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AnalyticsTracker.trackEvent(LibgdxActivity.this, AnalyticsTracker.EXIT_ACTION);
            }
        });
    }

    @Override
    public void onRoomJoinError(String s, short i) {

    }

    @Override
    public void onRoomCreationError(String s, short i) {

    }

    @Override
    public void showConfirm(final String message, final Runnable cancel, final Runnable ok) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (confirmDialog == null || !confirmDialog.isShowing()) {
                    confirmDialog = new ConfirmDialog(LibgdxActivity.this, message, new DialogActionListener() {
                        @Override
                        public void onConfirm(GameDialog dialog) {
                            ok.run();
                            if (confirmDialog != null) {
                                confirmDialog.dismiss();
                            }
                        }

                        @Override
                        public void onCancel(GameDialog dialog) {
                            cancel.run();
                            if (confirmDialog != null) {
                                confirmDialog.dismiss();
                            }
                        }
                    });
                    confirmDialog.show();
                }
            }
        });
    }

    @Override
    public void showTimedMessage(final String message, final int delay) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final InfoDialog2 dialog = new InfoDialog2(LibgdxActivity.this, message);
                dialog.show();
                if (delay > 0) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    }, delay);
                }
            }
        });
    }

    @Override
    public void onAdminMessage(final AdminMessage msg) {
        // Type 0 shows a dialog with the admin title; any other type is posted on the handler
        // field inherited from AndroidApplication and goes to RewardNotifier.
        if (msg.getType() == 0) {
            String title = getString(R.string.TITLE_ADMIN);
            showDialog(title, msg.getMessage());
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    RewardNotifier.notify(LibgdxActivity.this, msg);
                }
            });
        }
    }

    @Override
    public void openUrl(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    @Override
    public void showDialog(final String title, final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                InfoDialog2 dialog = new InfoDialog2(LibgdxActivity.this, message, title);
                dialog.show();
            }
        });

    }

    @Override
    public void onAction(final String action, final Bundle params) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (action.equals(FacebookShare.APP_ID)) {
                    shareOnFacebook();
                } else if (action.equals(AnalyticsTracker.QUIT_ACTION)) {
                    AnalyticsTracker.sendQuitLog(params);
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Applies the stored locale again on every resume, restarts the marquee stopped in onStop
        // and binds the ad manager to this activity.
        XGameApp.getInstance().setLocale(XGameApp.getInstance().locale, this);
        marqueeTextView.startMarquee();
        adManager.bindActivity(this);
    }

    public void shareOnFacebook() {
        FacebookShare.showShareDialog(this, callbackManager, shareCallback);
    }

    /**
     * A successful share is reported, a cancel does nothing, and an error shows its message to the
     * user.
     */
    FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {

        @Override
        public void onSuccess(Sharer.Result result) {
            FacebookShare.reportShare(LibgdxActivity.this);
        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onError(FacebookException ex) {
            FacebookShare.showShareError(LibgdxActivity.this, ex.getMessage());
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onTicket(final Ticket ticket) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                XGameApp.getInstance().records.add(ticket);
                refreshMarquee();
            }
        });
    }

    /**
     * Acts only when the marquee is stopped, calling the end listener directly as if a scroll pass
     * had just finished; while it is scrolling, nothing is done here.
     */
    final void refreshMarquee() {
        if (marqueeTextView.isStopped()) {
            marqueeListener.onMarqueeEnd(marqueeTextView);
        }
    }

    @Override
    public CpiManager getCpiManager() {
        return adManager;
    }

    @Override
    public void onMembersReceived(String room, List<MinBetItem> members) {
        XGameApp.getInstance().screens = members;
    }
}
