/*
 * Runs the home screen. It creates a navigator from NavigatorFactory, asks ServiceHub to load
 * inventory and camera data, and receives the results through listener callbacks. Callbacks are
 * posted through a Handler or runOnUiThread before touching views. They are then forwarded to the
 * navigator or to whichever fragment occupies the main content container. A side menu list with a
 * dimming overlay is toggled by a tagged top-bar button, and its items open other activities or a
 * settings dialog. Launch flags from the intent are kept in fields and handed to the navigator,
 * and the game code list survives recreation through saved state.
 */
package com.lanmera.outgame.view.home;

import a.a.d.b_2;
import app.buddy.BuddyGroup;
import app.buddy.ExtendedBuddy;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentalix.xgame.XGameApp;
import com.lanmera.config.AppInfo;
import com.lanmera.config.DeviceConfig;
import com.lanmera.config.GameConfig;
import com.lanmera.countly.AnalyticsTracker;
import com.lanmera.list.ListListener;
import com.lanmera.model.info.ItemRecord;
import com.lanmera.net.ServiceHub;
import com.lanmera.outgame.dialog.SettingsDialog;
import com.lanmera.outgame.dialog.TaskDialog;
import com.lanmera.outgame.navigation.BaseNavigator;
import com.lanmera.outgame.navigation.NavigatorFactory;
import com.lanmera.outgame.util.PrefsHelper;
import com.lanmera.outgame.view.bank.BankActivity;
import com.lanmera.outgame.view.base.BaseOutgameActivity;
import com.lanmera.outgame.view.base.TouchEffectListener;
import com.lanmera.outgame.view.cpi.CpiManager;
import com.lanmera.outgame.view.cpi.CpiManagerProvider;
import com.lanmera.outgame.view.game.BoardLeaveListener;
import com.lanmera.outgame.view.game.IntCallback;
import com.lanmera.outgame.view.game.ItemCountListener;
import com.lanmera.outgame.view.game.RoomListFragment;
import com.lanmera.outgame.view.guide.GuideActivity;
import com.lanmera.outgame.view.login.LoginController;
import com.lanmera.outgame.view.social.SocialActivity;
import com.lanmera.outgame.view.store.StoreActivity;
import com.lanmera.pinfo.PlayerInfoListener;
import com.lanmera.e.room.NameListListener;
import com.lanmera.util.ShareUserInfo;

import gp.gamedanhbaimega68.gma576.R;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends BaseOutgameActivity implements NameListListener, PlayerInfoListener, ListListener, CpiManagerProvider, IntCallback, ItemCountListener, BoardLeaveListener {


    /**
     * Public static flag, so it is shared by every instance of this activity.
     */
    public static boolean enabled = true;
    ListView menuList;
    MenuAdapter menuAdapter2;
    public RelativeLayout overlayLayout;

    private String extraId;
    private int menuWidth;
    /**
     * Created while the activity is constructed, so posted runnables run on the thread that built
     * the activity.
     */
    Handler handler = new Handler();
    /**
     * menuTag and backTag are stored as the top-bar view's tag, and setupAvatarClick compares
     * against them to choose between toggling the menu and going back.
     */
    String menuTag = "menu_extra";
    String backTag = "back";
    public BaseNavigator presenter;
    /**
     * Backs the side menu adapter. onListReceived replaces its contents in place instead of
     * assigning a new list.
     */
    public List<String> gameList = new ArrayList<String>();
    boolean dialogShown = true;
    boolean cbsFlag;
    private boolean sgamFlag;
    /**
     * Guards setupMenuItemClick so the camera load is requested only on the first onStart of this
     * instance.
     */
    private boolean started2 = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The navigator is created before the base onCreate runs, so it is already non-null if the
        // base setup calls overrides that dereference it, such as registerEvents or
        // getMessageCountView.
        presenter = NavigatorFactory.createNavigator(this);
        super.onCreate(savedInstanceState);
        HomeDialogManager.getInstance(this);
        getCpiManager().setActivity(this);
        getCpiManager().reload();
        Log.d("HomeActivity", "onCreate ---->" + savedInstanceState);
        // Stores the logout preference as the string "false", produced by Boolean.toString.
        PrefsHelper.setLogout(getApplicationContext(), Boolean.toString(false));
        refreshFriendList();
        setupSlidingMenu();
        // Reads the launch flags before the branch below, so the navigator has its state whether
        // or not the activity is being recreated.
        onRefreshDone();
        if (savedInstanceState != null) {
            // Recreation restores the codes written in onSaveInstanceState and skips the inventory
            // load and device report, which run only on a fresh start.
            presenter.gameCodes = savedInstanceState.getStringArrayList("code_list");
        } else {
            setupSearchWatcher();
            // Device details are sent only when a device id has been set.
            if (!DeviceConfig.deviceId.equals("")) {
                sendDeviceInfo(DeviceConfig.deviceId, Build.MODEL, Build.VERSION.RELEASE);
            }
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!started2) {
            started2 = true;
            setupMenuItemClick();
        }
        // Runs on every start, including returns from other activities, unlike the guarded camera
        // load above.
        presenter.onResume();
    }


    @Override
    protected void onResume() {
        super.onResume();
        ServiceHub.getInstance().getPhysics().setState((byte) 2, true);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes the side menu and its overlay, so the screen shows them closed when it comes
        // back.
        menuList.setVisibility(View.GONE);
        overlayLayout.setVisibility(View.GONE);
        // Analytics are flushed only while the app's soundEnabled flag is true.
        if (XGameApp.getInstance().soundEnabled) {
            AnalyticsTracker.getInstance().flush();
        }
        // Clears the launch flag, so onLoadDone uses the base behaviour after the first stop.
        cbsFlag = false;

        presenter.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CpiManager.getInstance().destroy();
        HomeDialogManager.releaseInstance();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Obtains the dialog manager bound to this activity before the new intent is handled.
        HomeDialogManager.getInstance(this);
        Log.d("HomeActivity", "onNewIntent ------>" + presenter);
        super.onNewIntent(intent);
        // Must come before onRefreshDone, because that method reads getIntent() and would
        // otherwise see the old intent.
        setIntent(intent);
        onRefreshDone();
        Log.d("HomeActivity", "onNewIntent -----> " + sgamFlag + "/" + extraId);
        // The navigator starts manually only when the intent set "sgam" and an "edgi" id is
        // present.
        if (sgamFlag) {
            if (extraId != null) {
                presenter.startManual();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved here and read back in onCreate when savedInstanceState is non-null.
        outState.putStringArrayList("code_list", presenter.gameCodes);
        super.onSaveInstanceState(outState);
    }

    private void refreshFriendList() {
    }


    @Override
    public void onResumeTasks() {
        super.onResumeTasks();
        ServiceHub.getInstance().startLogin();
        ServiceHub.getInstance().startInventory();
        ServiceHub.getInstance().startUi();
        ServiceHub.getInstance().startParticles();
        ServiceHub.getInstance().startSound();
    }

    @Override
    public void onPauseTasks() {
        // Runs before the base teardown, in the reverse order of onResumeTasks.
        ServiceHub.getInstance().stopLogin();
        ServiceHub.getInstance().stopInventory();
        ServiceHub.getInstance().stopUi();
        ServiceHub.getInstance().stopParticles();
        ServiceHub.getInstance().stopShop();
        super.onPauseTasks();
    }

    @Override
    public void registerEvents() {
        super.registerEvents();
        // Registers this activity with the inventory and camera services, which deliver the list
        // callbacks. unregisterEvents removes both registrations in the same order.
        ServiceHub.getInstance().getInventory().addListener(this);
        ServiceHub.getInstance().getCamera().addListener(this);

        presenter.onStart();
    }

    @Override
    public void unregisterEvents() {
        super.unregisterEvents();
        ServiceHub.getInstance().getInventory().removeListener(this);
        ServiceHub.getInstance().getCamera().removeListener(this);

        presenter.onStop();
    }

    @Override
    public void showFragment(int rootFragId, Fragment nextView, boolean flag, boolean flag2) {
        super.showFragment(rootFragId, nextView, flag, flag2);
        trace("nextView: " + nextView.getClass().getSimpleName());
    }

    private static void trace(String s) {
    }

    @Override
    public void setupAvatarClick() {
        // The touch listener reads the view's tag on release. The back tag triggers onBackPressed,
        // and the menu tag toggles the side menu through refreshPlayerInfo. Any other tag does
        // nothing.
        TouchEffectListener touchEffectListener = new TouchEffectListener(this, -1, -1, activity) {
            @Override
            public void onReleased() {
                super.onReleased();
                String s = (String) activity.getTag();
                if (backTag.equals(s)) {
                    onBackPressed();
                } else if (menuTag.equals(s)) {
                    refreshPlayerInfo();
                }
            }

        };
        activity.setOnTouchListener(touchEffectListener);
    }


    @Override
    public void onNamesReceived(final List<String> names) {
        trace("handleGameList");
        // The list is processed on the handler's thread, so the UI calls and GameConfig updates
        // all happen there.
        handler.post(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                // Stepping i back after a removal keeps the index on the element that moved into
                // the freed slot. For example, with [A, X, B] and X invalid, X is removed at i=1,
                // i drops to 0, and the loop checks B at index 1.
                if (!names.isEmpty()) {
                    for (int i = 0; i < names.size(); i++) {
                        if (!GameConfig.isValid(names.get(i))) {
                            names.remove(i);
                            i--;
                        }
                    }

                    // Chained assignment gives all five GameConfig fields the same array instance,
                    // so a change through one field shows in all the others.
                    GameConfig.gameCodes = GameConfig.codes = GameConfig.groupCodes = GameConfig.names = GameConfig.FRAGMENT_TAGS = names.toArray(new String[names.size()]);
                    presenter.addGameIds(names);

                    if (cbsFlag) {
                        dialogShown = PrefsHelper.getDailyTask(HomeActivity.this, ShareUserInfo.getShareName());
                    }
                    dialogShown = false;
                    if (dialogShown && cbsFlag) {
                        limitLevelTextWidth();
                    } else {
                        // The dialog manager is told the current task is done, which lets it move
                        // on to its queue.
                        HomeDialogManager dialogManager = HomeDialogManager.getInstance(HomeActivity.this);
                        dialogManager.onTaskDone();
                    }
                }
            }
        });
    }

    public void limitLevelTextWidth() {
        // The checkbox stores the opposite of its checked state as the daily-task preference.
        // Dismissing the dialog runs the next dialog queued in the manager.
        TaskDialog taskDialog = new TaskDialog(this, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                waitForLayout(!isChecked);
            }
        });
        taskDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                HomeDialogManager dialogManager = HomeDialogManager.getInstance(HomeActivity.this);
                dialogManager.runNext();
            }
        });
        taskDialog.loadQuestsByType((byte) HomeDialogManager.TYPE_SIXTH);
        taskDialog.setCancelable2(true);
        HomeDialogManager dialogManager = HomeDialogManager.getInstance(this);
        // The dialog is queued first and the manager is then told the task is done, so it decides
        // when to show the dialog rather than it being shown directly.
        dialogManager.add(taskDialog);
        dialogManager.onTaskDone();
    }

    private void waitForLayout(boolean show) {
        dialogShown = show;
        // The flag is kept per share name, so each shared user has their own daily-task
        // preference.
        PrefsHelper.putDailyTask(this, ShareUserInfo.getShareName(), show);
    }

    @Override
    public void onRoomJoined(b_2 room) {
        super.onRoomJoined(room);
        // The cast fails with ClassCastException unless the room object is an ExtendedBuddy.
        presenter.handleEvent((ExtendedBuddy) room);
        trace("joinRoomSuccess");
    }

    @Override
    public void onUserExited(final b_2 room, final a.a.d.f event) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The update is forwarded only when the fragment currently in the main container
                // is a RoomListFragment. Otherwise the update is dropped.
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.group_main_content);
                if (fragment instanceof RoomListFragment) {
                    ((RoomListFragment) (fragment)).onBoardUpdate((ExtendedBuddy) room, (BuddyGroup) event);
                }
            }
        });
    }

    @Override
    public void onCount(final int count) {
        super.onCount(count);
        handler.post(new Runnable() {
            @Override
            public void run() {
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.group_main_content);
                // Quest and message counts, and the quest badge refresh, reach the screen only
                // while a HomeFragment is in the main container.
                if (fragment instanceof HomeFragment) {
                    ((HomeFragment) fragment).setQuestCount(count);
                    ((HomeFragment) fragment).setQuestCount(count);
                }
            }
        });
    }

    @Override
    public void onLimit(final int count) {
        super.onLimit(count);
        handler.post(new Runnable() {
            @Override
            public void run() {
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.group_main_content);
                if (fragment instanceof HomeFragment) {
                    ((HomeFragment) fragment).setMessageCount(count);
                }
            }
        });
    }

    @Override
    public void onChannels(List<Short> changedTables) {
        super.onChannels(changedTables);
        handler.post(new Runnable() {
            @Override
            public void run() {
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.group_main_content);
                if (fragment instanceof HomeFragment) {
                    ((HomeFragment) fragment).refreshQuestBadge();
                }
            }
        });
    }

    @Override
    public void onListReceived(final List<String> list) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                // An empty list only hides the loading indicator and leaves the menu's current
                // games in place.
                if (!list.isEmpty()) {
                    for (int i = 0; i < list.size(); i++) {
                        if (!AppInfo.isValid(list.get(i))) {
                            list.remove(i);
                            i--;
                        }
                    }
                    // Clears and refills the existing gameList, then notifies the adapter so the
                    // menu redraws.
                    gameList.clear();
                    gameList.addAll(list);
                    menuAdapter2.notifyDataSetChanged();
                }
            }
        });

    }

    private void onRefreshDone() {
        Intent intent = getIntent();
        // The "cbs" extra is removed after it is read, so a later call on the same intent sees
        // false.
        cbsFlag = intent.getBooleanExtra("cbs", false);
        getIntent().removeExtra("cbs");
        Bundle bundle = getIntent().getExtras();
        // sgamFlag and extraId change only when the intent has extras. With no extras they keep
        // their previous values.
        if (bundle != null) {
            sgamFlag = bundle.getBoolean("sgam");
            extraId = bundle.getString("edgi");
        }
        presenter.setState(cbsFlag, sgamFlag, extraId);
    }

    @Override
    protected void onLoadDone() {
        // While cbsFlag is set, the base onLoadDone is skipped.
        if (!cbsFlag)
            super.onLoadDone();
    }

    @Override
    public void onCountChanged(int count) {
        presenter.selectGame(count);
    }

    @Override
    public void onBackPressed() {
        trace("onBackPressed");
        // Order matters: the back handler is tried first, then an open side menu is closed, then
        // the navigator may consume the press. Only if all three decline does the default back
        // run.
        if (backHandler.canHandle()) {
            backHandler.handle();
        } else if (setupProfileTouch()) {
            setupChargingTouch();
        } else if (!presenter.onBackPressed()) {
            super.onBackPressed();
        }
    }


    @Override
    public void onResult(int index) {
        presenter.showRoomFragment(index, true);
    }


    @Override
    public void onLeave() {
        presenter.resumeGame();
    }

    public void initViews3() {
        LoginController.startLoginScreen(this);
    }

    @Override
    public void onPinfoFlag(boolean success) {

    }


    public void initNotifyViews() {
        // Tags the top-bar view with the menu tag and the menu icon, so a tap toggles the side
        // menu. initTopBarViews sets the back tag instead.
        activity.setTag(menuTag);
        activity.setImageResource(R.drawable.home_menu_btn);
    }

    public void initTopBarViews() {
        activity.setTag(backTag);
        activity.setImageResource(R.drawable.home_back_btn);

    }


    @Override
    public void onReset() {

    }

    @Override
    protected TextView getMessageCountView() {
        // The message count view belongs to the navigator, so this must not be called before the
        // navigator exists.
        return presenter.getTitleText();
    }

    private void setupSearchWatcher() {
        showLoading();
        ServiceHub.getInstance().getInventory().load();
    }

    private void sendDeviceInfo(String s, String s2, String s3) {
        ServiceHub.getInstance().getLogin().sendDeviceInfo(s, s2, s3);
    }

    private void setupMenuItemClick() {
        showLoading();
        ServiceHub.getInstance().getCamera().load();
    }

    public void setupSlidingMenu() {
        // Needs the content view to be inflated. Without it findViewById returns null and the
        // width assignment below throws.
        overlayLayout = (RelativeLayout) findViewById(R.id.hideLayout);
        menuList = (ListView) findViewById(R.id.lvMenuExtra);
        initMenuViews();
        // The width comes from the home_menu_width dimension, which initMenuViews reads just
        // above.
        menuList.getLayoutParams().width = menuWidth;
        menuAdapter2 = new MenuAdapter(this, gameList, new MenuClickListener() {
            @Override
            public void onMenuItemClick(MenuItemData menuItem) {
                onMenuItemSelected(menuItem);
            }
        });
        menuList.setAdapter(menuAdapter2);
        // Tapping the dimming overlay closes both the menu and the overlay.
        overlayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuList.setVisibility(View.GONE);
                overlayLayout.setVisibility(View.GONE);
            }
        });
    }

    public void initMenuViews() {
        menuWidth = this.getResources().getDimensionPixelOffset(R.dimen.home_menu_width);
    }

    public void refreshPlayerInfo() {
        // Toggles the menu: if it is visible, the menu and overlay are hidden; otherwise both are
        // shown.
        if (setupProfileTouch()) {
            menuList.setVisibility(View.GONE);
            overlayLayout.setVisibility(View.GONE);
        } else {
            overlayLayout.setVisibility(View.VISIBLE);
            menuList.setVisibility(View.VISIBLE);
        }
    }

    private boolean setupProfileTouch() {
        // Reports whether the side menu is open, based only on the menu list's visibility.
        return menuList.getVisibility() == View.VISIBLE;
    }

    private void setupChargingTouch() {
        // The null checks make this callable even before setupSlidingMenu has found the views.
        if (menuList != null) {
            menuList.setVisibility(View.GONE);
        }
        if (overlayLayout != null) {
            overlayLayout.setVisibility(View.GONE);
        }
    }

    public void onMenuItemSelected(MenuItemData menuItem) {
        // Items are dispatched by icon resource id. Each branch closes the menu first, and an
        // unknown icon does nothing.
        if (R.drawable.menu_extra_home_store_ico == menuItem.iconResId) {
            setupChargingTouch();
            startActivity(new Intent(HomeActivity.this, StoreActivity.class));
            overridePendingTransition(R.anim.anim_right_to_current, R.anim.anim_current_to_left);
        } else if (R.drawable.menu_extra_home_social_ico == menuItem.iconResId) {
            setupChargingTouch();
            startActivity(new Intent(HomeActivity.this, SocialActivity.class));
            overridePendingTransition(R.anim.anim_right_to_current, R.anim.anim_current_to_left);
        } else if (R.drawable.menu_extra_home_guide_ico == menuItem.iconResId) {
            setupChargingTouch();
            startActivity(new Intent(HomeActivity.this, GuideActivity.class));
            overridePendingTransition(R.anim.anim_right_to_current, R.anim.anim_current_to_left);
        } else if (R.drawable.menu_extra_home_setting_ico == menuItem.iconResId) {
            setupChargingTouch();
            SettingsDialog dialog = new SettingsDialog(this);
            dialog.show();
        } else if (R.drawable.menu_extra_home_bank_icon == menuItem.iconResId) {
            setupChargingTouch();
            Intent intent= new Intent(HomeActivity.this, BankActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.anim_right_to_current, R.anim.anim_current_to_left);
        }

    }

    @Override
    public void onUserVariables(final ItemRecord event) {
        // Events of type 2 go to the navigator on the UI thread, and every other type goes to the
        // base handler.
        if (event.getType() == 2) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    presenter.onUpdate(event);
                }
            });
        } else {
            super.onUserVariables(event);
        }
    }

}
