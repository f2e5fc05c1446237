/*
 * Hosts a screen built from DynamicListFragment instances. On creation it shows a root fragment
 * with fixed arguments. Each onAction callback then puts a new fragment, built from the callback's
 * values, into the same container. While resumed it keeps ServiceHub's UI service running. Back
 * presses go to the shared back handler first.
 */
package com.lanmera.outgame.view.guide;

import android.os.Bundle;

import com.lanmera.net.ServiceHub;
import com.lanmera.outgame.view.base.BaseOutgameActivity;
import com.lanmera.outgame.view.dynamiclist.ActionCallback;
import com.lanmera.outgame.view.dynamiclist.DynamicListFragment;

import gp.gamedanhbaimega68.gma576.R;

public class GuideActivity extends BaseOutgameActivity implements ActionCallback {

    private DynamicListFragment homeFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        limitLevelTextWidth();
    }

    private void limitLevelTextWidth() {
        // The fixed bytes go under the same "gt" and "at" keys that onAction fills from its
        // arguments. This root fragment is shown with the three-argument showFragment.
        homeFragment = new DynamicListFragment();
        Bundle bundle = new Bundle();
        bundle.putByte("gt", (byte) 6);
        bundle.putByte("at", (byte) 1);
        homeFragment.setArguments(bundle);

        showFragment(R.id.group_main_content, homeFragment, false);
    }

    @Override
    public void onResumeTasks() {
        super.onResumeTasks();
        ServiceHub.getInstance().startUi();
    }

    @Override
    public void onPauseTasks() {
        ServiceHub.getInstance().stopUi();
        super.onPauseTasks();
    }

    @Override
    public void onBackPressed() {
        if (backHandler.canHandle()) {
            backHandler.handle();
        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.anim_left_to_current, R.anim.anim_current_to_right);
        }
    }

    @Override
    public void onAction(byte code, byte gameType, int gameId, String name) {
        // Each action builds a fresh fragment rather than reusing homeFragment, so arguments from
        // earlier screens never leak into it.
        DynamicListFragment fragment = new DynamicListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("ni", gameId);
        bundle.putByte("gt", gameType);
        bundle.putByte("at", code);
        bundle.putString("n_item", name);
        fragment.setArguments(bundle);

        showFragment(R.id.group_main_content, fragment, true, true);
    }

}
