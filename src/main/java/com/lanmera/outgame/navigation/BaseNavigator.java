/*
 * Drives which screen fills the home activity's main content area and holds the navigation state
 * that subclasses read. Game codes arrive through addGameIds and go to HomeFragment under "cl",
 * while game indexes go to list fragments under "gi". Every fragment swap passes through the
 * activity's replaceFragment or addFragment. findFragment lets other methods reach a live
 * HomeFragment to update its views. The lifecycle, back and event hooks do nothing here and are
 * left for subclasses to override.
 */
package com.lanmera.outgame.navigation;

import app.buddy.ExtendedBuddy;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.widget.TextView;

import com.fentalix.xgame.XGameApp;
import com.lanmera.base.activity.BaseHomeActivity;
import com.lanmera.model.info.ItemRecord;
import com.lanmera.outgame.dialog.ComingSoonDialog;
import com.lanmera.outgame.util.SoundManager;
import com.lanmera.outgame.view.game.GroupListFragment;
import com.lanmera.outgame.view.game.PagingBoardListFragment;
import com.lanmera.outgame.view.game.RoomListFragment;
import com.lanmera.outgame.view.home.HomeFragment;

import gp.gamedanhbaimega68.gma576.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseNavigator {

    /**
     * Index of the game last chosen through selectGame; subclasses fall back on it when no index
     * is passed in.
     */
    public int currentGameIndex;
    public boolean isAutoJoin;
    public boolean isManualStart;
    public String manualGameCode;
    /**
     * Ordered game codes; a code's position is the game index found with indexOf. addGameIds
     * appends to it and keeps duplicates.
     */
    public ArrayList<String> gameCodes = new ArrayList<>();
    BaseHomeActivity activity;

    public BaseNavigator(BaseHomeActivity activity) {
        this.activity = activity;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public boolean onBackPressed() {
        return false;
    }

    public void onStop() {
    }

    public void onStart() {
    }

    /**
     * The final flag goes straight to the activity's replaceFragment, which decides its meaning.
     */
    public void showFragment(int viewId, Fragment fragment, boolean backStack, boolean state) {
        activity.replaceFragment(viewId, fragment, backStack, state);
    }

    public void startManual() {
    }

    /**
     * Shows a PagingBoardListFragment for one game; the fragment reads the index back from "gi".
     */
    public void showRoomFragment(int gameIndex, boolean addToBackStack) {
        RoomListFragment roomListFragment = new PagingBoardListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("gi", gameIndex);
        roomListFragment.setArguments(bundle);
        showFragment(R.id.group_main_content, roomListFragment, addToBackStack, true);
    }

    /**
     * Index 1000 opens ComingSoonDialog and leaves the fragments as they are; any other index
     * shows the GroupListFragment for that game.
     */
    public void showGameView(int gameIndex, boolean addToBackStack) {

        if (gameIndex == 1000) {
            new ComingSoonDialog(activity).show();
        } else {

            GroupListFragment roomGroupFragment = new GroupListFragment();

            Bundle bundle = new Bundle();
            bundle.putInt("gi", gameIndex);
            roomGroupFragment.setArguments(bundle);

            showFragment(R.id.group_main_content, roomGroupFragment, addToBackStack, true);
        }
    }

    /**
     * Replaces the main content with HomeFragment and keeps it off the back stack, so the fragment
     * manager has no back step to undo it.
     */
    public void showRejoinList() {

        Log.d("home navigation", "addViewListGameRejoin ----> ");

        Fragment fragment = new HomeFragment();

        Bundle bundle = new Bundle();
        bundle.putStringArrayList("cl", gameCodes);

        fragment.setArguments(bundle);

        showFragment(R.id.group_main_content, fragment, false, true);
    }

    /**
     * Unlike showRejoinList, this adds HomeFragment through addFragment instead of replacing what
     * is already there.
     */
    public void showNormalList() {

        Log.d("home navigation", "addViewListGameNormal ----->" );

        Fragment fragment = new HomeFragment();
        Bundle bb = new Bundle();
        bb.putStringArrayList("cl", gameCodes);

        fragment.setArguments(bb);

        activity.addFragment(R.id.group_main_content, fragment, false);
    }

    public void addGameIds(List<String> gameIds) {

        gameCodes.addAll(gameIds);
    }

    public void setState(boolean isAutoJoin, boolean isManualStart, String manualGameCode) {
        this.isAutoJoin = isAutoJoin;
        this.isManualStart = isManualStart;
        this.manualGameCode = manualGameCode;
    }

    public void resumeGame() {
    }

    public void selectGame(int gameIndex) {
        SoundManager.playButtonClick();
        currentGameIndex = gameIndex;
    }

    public void handleEvent(ExtendedBuddy buddy) {
    }

    /**
     * Returns null when no HomeFragment is attached; otherwise returns whatever its pollNext
     * gives.
     */
    public TextView getTitleText() {

        Fragment fr = findFragment(HomeFragment.class);
        return fr != null ? ((HomeFragment) fr).pollNext() : null;
    }

    /**
     * The count is stored on the app even when no HomeFragment is attached, so it is still there
     * when the badge is shown later.
     */
    public void onUpdate(ItemRecord itemRecord) {
        XGameApp.getInstance().attempts = itemRecord.getCount();

        Fragment fr = findFragment(HomeFragment.class);
        if (fr != null) {
            ((HomeFragment) fr).setBadgeCount(itemRecord.getCount());
        }
    }

    /**
     * Matches exact classes only, so a subclass of clazz is not found. Returns the first match in
     * the fragment manager's list, or null when that list is null, empty or has no match.
     */
    public Fragment findFragment(Class clazz) {

        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();

        if (fragments != null && fragments.size() != 0) {

            for (int i = 0; i < fragments.size(); i++) {
                Fragment fr = fragments.get(i);

                // The support fragment manager's list can hold null slots for removed fragments,
                // so these are skipped.
                if (fr != null) {
                    if (fr.getClass() == clazz) return fr;
                }
            }

        } else return null;

        return null;
    }
}
