/*
 * Steers the home screen through choosing a game, joining it and showing its room lists. When game
 * codes arrive, addGameIds picks one of three paths: a manual start, a resume from the stored
 * lastMessage, or the plain home list. joinGame asks the inventory service for a game and sets
 * isJoinRequested. The service answers through onRoundResult, which uses that flag once and then,
 * on the UI thread, either joins a room directly or opens the MinBetListFragment list. Those
 * callbacks only arrive between onStart and onStop, while this object is registered as a listener.
 */
package com.lanmera.outgame.navigation;

import app.buddy.ExtendedBuddy;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.fentalix.xgame.XGameApp;
import com.lanmera.base.activity.BaseHomeActivity;
import com.lanmera.config.GameConfig;
import com.lanmera.net.ServiceHub;
import com.lanmera.e.room.RoundResultListener;
import com.lanmera.model.BytePair;
import com.lanmera.model.ResponseData;
import com.lanmera.model.StatsRecord;
import com.lanmera.outgame.dialog.ComingSoonDialog;
import com.lanmera.outgame.dialog.ConfirmExitDialog;
import com.lanmera.outgame.view.game.MinBetListFragment;
import com.lanmera.outgame.view.game.PagingBoardListFragment;
import com.lanmera.outgame.view.game.RoomListFragment;
import com.lanmera.outgame.view.home.HomeFragment;

import gp.gamedanhbaimega68.gma576.R;

import java.util.List;

public class GameNavigator extends BaseNavigator implements RoundResultListener {

    private static final String TAG = GameNavigator.class.getName();
    /**
     * Set by joinGame and cleared by the first onRoundResult after it, so round results that no
     * join asked for are ignored.
     */
    private boolean isJoinRequested;
    private boolean isJoining;
    private ConfirmExitDialog exitDialog;
    /**
     * Passed to MinBetListFragment under "able_to_show_list_room".
     */
    private final boolean ableToShowRoomList;

    public GameNavigator(BaseHomeActivity activity, boolean showRoomListF) {
        super(activity);
        this.ableToShowRoomList = showRoomListF;
    }

    @Override
    public void addGameIds(List<String> gameIds) {

        Log.d(TAG, "handleGameListResponse ----->");

        super.addGameIds(gameIds);

        // A manual start needs both the flag and a code; a flag without a code falls through to
        // the resume checks.
        if (isManualStart && manualGameCode != null) startManual();
        else {

            // A non-empty lastMessage means there is a game to return to. With gameConfig present
            // the bet list opens at once; otherwise joinGame first asks the server.
            if (XGameApp.getInstance().lastMessage != null && XGameApp.getInstance().lastMessage.length() > 0) {

                if (XGameApp.getInstance().gameConfig != null) {

                    showRoomListFragment(currentGameIndex, false);
                } else joinGame(currentGameIndex);

            } else showNormalList();
        }
    }

    /**
     * Returns true when this navigator handled back and false to let the activity handle it. On
     * the home screen it shows the exit confirmation, creating the dialog once and reusing it.
     */
    public boolean onBackPressed() {

        Fragment currentF = activity.getSupportFragmentManager().findFragmentById(R.id.group_main_content);

        if (currentF instanceof HomeFragment) {

            if (exitDialog == null)
                this.exitDialog = new ConfirmExitDialog(activity, activity.getString(R.string.dialog_text_exit_xgame));

            exitDialog.show();

        } else {

            // From a board list, back opens the bet list only when gameConfig exists and no
            // MinBetListFragment is still attached; otherwise the activity handles it.
            if (currentF instanceof RoomListFragment) {

                Fragment fr = findFragment(MinBetListFragment.class);
                if (XGameApp.getInstance().gameConfig != null && fr == null) {

                    showRoomListFragment(currentGameIndex, false);
                } else return false;

            } else if (currentF instanceof MinBetListFragment) {


                // From the bet list, a manual start or a pending lastMessage returns to the home
                // list and clears that state, so the next back press is not caught again.
                if (isManualStart && manualGameCode != null) {

                    showRejoinList();
                    isManualStart = false;

                } else {


                    if (XGameApp.getInstance().lastMessage.length() > 0) {


                        showRejoinList();

                        XGameApp.getInstance().lastMessage = "";
                    } else return false;
                }

            } else return false;
        }

        return true;
    }

    @Override
    public void resumeGame() {

        // The game code is the first three characters of manualGameCode or lastMessage, so the
        // string needs at least three characters. indexOf gives -1 when the code is not in
        // gameCodes. With nothing to resume, the base onBackPressed only returns false, so nothing
        // changes.
        if (isManualStart && manualGameCode != null) {

            int gameIdx = gameCodes.indexOf(manualGameCode.substring(0, 3));

            showGameView(gameIdx, false);

        } else if (XGameApp.getInstance().lastMessage.length() > 0) {

            String gameCode = XGameApp.getInstance().lastMessage.substring(0, 3);
            int gameIdx = gameCodes.indexOf(gameCode);

            XGameApp.getInstance().activityClass = MinBetListFragment.class;

            joinGame(gameIdx);
        } else super.onBackPressed();
    }

    @Override
    public void startManual() {

        // Needs manualGameCode to be non-null. It acts only while HomeFragment is the current
        // content, so the bet list is not stacked on top of another game screen.
        int gameIdx = gameCodes.indexOf(manualGameCode.substring(0, 3));
        Fragment frL = activity.getSupportFragmentManager().findFragmentById(R.id.group_main_content);

        Log.d("", "handleStartManual ---> " + frL);

        if (frL instanceof HomeFragment) showRoomListFragment(gameIdx, false);
    }

    @Override
    public void onRoundResult(final ResponseData responseData, List<StatsRecord> statsRecords) {

        // The flag is cleared before the task is posted to the UI thread, so a second result that
        // arrives in the meantime does not start a second join.
        if (isJoinRequested) {

            isJoinRequested = false;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // Without gameConfig, the room code is the game code followed by the
                    // response's first key. For example, code "abc" with key "01" gives "abc01",
                    // so keys must not be empty.
                    String gameCode = GameConfig.codes[currentGameIndex];

                    if (XGameApp.getInstance().gameConfig == null)
                        joinRoom(gameCode + responseData.keys.get(0));
                    else
                        showRoomListFragment(currentGameIndex, true);
                }
            });

        }
    }

    @Override
    public void onRewardResult(BytePair ticketPair) {
    }

    public void joinRoom(String roomCode) {

        // Loading is shown only when it is not already visible, because joinGame may have shown it
        // already.
        isJoining = true;
        if (!activity.loadingDialog.isShowing()) {

            activity.showLoading();
        }

        ServiceHub.getInstance().getInventory().requestRoom(roomCode);
    }

    public void joinGame(int gameIndex) {

        // Does nothing when GameConfig.codes is null; gameIndex must be within that array.
        if (GameConfig.codes != null) {
            isJoinRequested = true;
            activity.showLoading();
            ServiceHub.getInstance().getInventory().requestGame(GameConfig.codes[gameIndex]);
        }
    }

    @Override
    public void selectGame(int gameIndex) {

        super.selectGame(gameIndex);

        // Index 1000 shows ComingSoonDialog. Any other index shows loading and pushes the bet list
        // onto the back stack, so back returns to this screen.
        if (gameIndex == 1000) {
            new ComingSoonDialog(activity).show();
        } else {

            activity.showLoading();

            showRoomListFragment(gameIndex, true);
        }
    }

    @Override
    public void handleEvent(ExtendedBuddy msg) {
        super.handleEvent(msg);
        // Server events go to whichever list is current. MinBetListFragment is checked first, and
        // any other fragment drops the event.
        Fragment frL = activity.getSupportFragmentManager().findFragmentById(R.id.group_main_content);

        if (frL instanceof MinBetListFragment) ((MinBetListFragment) frL).onServerMessage(msg);

        else if (frL instanceof RoomListFragment) ((RoomListFragment) frL).handleBoardInfo(msg);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here and removing in onStop limits onRoundResult callbacks to the time the
        // activity is started.
        ServiceHub.getInstance().getInventory().addListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        ServiceHub.getInstance().getInventory().removeListener(this);
    }

    @Override
    public void showRoomFragment(int gameIndex, boolean addToBackStack) {

        RoomListFragment roomListFragment = new PagingBoardListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("gi", gameIndex);
        roomListFragment.setArguments(bundle);
        showFragment(R.id.group_main_content, roomListFragment, addToBackStack, true);
    }

    @Override
    public void showNormalList() {

        super.showNormalList();

        // The home list runs with app notifications off; showRoomListFragment turns them back on.
        XGameApp.getInstance().notificationsEnabled = false;
    }

    /**
     * Opens MinBetListFragment for the game, passing the index under "gi" along with
     * ableToShowRoomList, then turns app notifications on.
     */
    public void showRoomListFragment(int gameIndex, boolean addToBackStack) {

        Fragment roomBetF = new MinBetListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("gi", gameIndex);
        bundle.putBoolean("able_to_show_list_room", ableToShowRoomList);
        roomBetF.setArguments(bundle);

        showFragment(R.id.group_main_content, roomBetF, addToBackStack, true);

        XGameApp.getInstance().notificationsEnabled = true;
    }
}
