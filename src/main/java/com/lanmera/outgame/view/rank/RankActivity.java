/*
 * Hosts the ranking screen. On creation it adds one list fragment, and each item action from a
 * list opens a new list fragment for the chosen node in the same container. Analytics sessions and
 * events are recorded only while XGameApp's soundEnabled flag is set. Back from the first list
 * closes an open sliding menu or else opens HomeActivity; back from any later list uses the
 * default handling.
 */
package com.lanmera.outgame.view.rank;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.fentalix.xgame.XGameApp;
import com.lanmera.common.AppInfo;
import com.lanmera.countly.AnalyticsTracker;
import com.lanmera.net.ServiceHub;
import com.lanmera.outgame.view.base.BaseOutgameActivity;
import com.lanmera.outgame.view.dynamiclist.ActionCallback;
import com.lanmera.outgame.view.dynamiclist.DynamicListFragment;
import com.lanmera.outgame.view.home.HomeActivity;

import gp.gamedanhbaimega68.gma576.R;

import java.util.HashMap;

public class RankActivity extends BaseOutgameActivity implements ActionCallback {
    /**
     * The root list added in onCreate. onBackPressed and onAction compare the visible fragment
     * with it by equality to tell the first list apart from pages opened later.
     */
    private DynamicListFragment rankFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /* Setup layouts. */
        limitLevelTextWidth();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The session opened here is closed in onStop under the same flag. A "rank" event is
        // recorded on every start, not only the first.
        if (XGameApp.getInstance().soundEnabled) {
            AnalyticsTracker.getInstance().startSession();
            HashMap<String, String> segments = new HashMap<>();
            segments.put("app_version", AppInfo.getAppVersion());
            segments.put("client_type", "Android");
            AnalyticsTracker.getInstance().recordEvent("rank", segments, 1);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (XGameApp.getInstance().soundEnabled) {
            AnalyticsTracker.getInstance().stopSession();
        }
    }

    /**
     * Builds the root list from the bytes under "gt" and "at". It is added with false, unlike the
     * replaceFragment calls in onAction, which pass true.
     */
    private void limitLevelTextWidth() {
        rankFragment = new DynamicListFragment();
        Bundle extras = new Bundle();
        extras.putByte("gt", (byte) 3);
        extras.putByte("at", (byte) 1);
        rankFragment.setArguments(extras);

        addFragment(R.id.group_main_content, rankFragment, false);
    }

    @Override
    public void initViews() {
        super.initViews();

        ServiceHub.getInstance().startUi();
    }

    @Override
    public void loadData() {
        ServiceHub.getInstance().stopUi();

        super.loadData();
    }

    @Override
    public void onBackPressed() {
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.group_main_content);
        // Only the root list gets the custom back behaviour. Lists pushed by onAction fall through
        // to the activity's default back handling.
        if (f.equals(rankFragment)) {
            if (slidingMenu.isMenuOpen()) {
                slidingMenu.closeMenu();
            } else {
                // Back from the root list does not finish this activity. It starts HomeActivity
                // with a slide-out transition.
                startActivity(new Intent(this, HomeActivity.class));
                overridePendingTransition(R.anim.anim_left_to_current, R.anim.anim_current_to_right);
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onAction(byte actionType, byte gameType, int nodeId, String nodeItem) {
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.group_main_content);
        // The "rank_type" event is sent only when the action comes from the root list. Actions
        // from deeper lists open pages without being recorded.
        if (XGameApp.getInstance().soundEnabled && f.equals(rankFragment)) {
            HashMap<String, String> segments = new HashMap<>();
            segments.put("app_version", AppInfo.getAppVersion());
            segments.put("client_type", "Android");
            // The node id is recorded as a decimal string, e.g. 42 becomes "42".
            segments.put("node_id",  "" + nodeId);
            AnalyticsTracker.getInstance().recordEvent("rank_type", segments, 1);
        }

        // This local variable shadows the field. The field therefore keeps pointing at the root
        // list, so the equality checks stay true only while the first list is visible.
        DynamicListFragment rankFragment = new DynamicListFragment();
        Bundle extras = new Bundle();
        extras.putInt("ni", nodeId);
        extras.putByte("gt", gameType);
        extras.putByte("at", actionType);
        extras.putString("n_item", nodeItem);
        rankFragment.setArguments(extras);
        replaceFragment(R.id.group_main_content, rankFragment, true, true);
    }
}
