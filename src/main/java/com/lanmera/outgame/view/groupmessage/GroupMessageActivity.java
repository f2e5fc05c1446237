/*
 * Message centre with four tabs: events, inbox, system and private messages. Each tab has its own
 * container in activity_group_message. A tab click checks that tab, creates its fragment on the
 * first visit only, hides all four containers, then shows the chosen one and records it in
 * currentLayoutId. Counts passed as intent extras are added to three tab labels. onAction opens
 * MessageDetailsActivity except while the events container is showing, because EventsFragment
 * opens its own details in place.
 */
package com.lanmera.outgame.view.groupmessage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.TextView;

import com.fentalix.xgame.XGameApp;
import com.lanmera.outgame.view.base.BaseOutgameActivity;
import com.lanmera.outgame.view.dynamiclist.ActionCallback;
import com.lanmera.outgame.view.dynamiclist.DynamicListFragment;
import com.lanmera.outgame.view.social.MessageFragment;

import java.util.HashMap;
import java.util.Map;

import gp.gamedanhbaimega68.gma576.R;

public class GroupMessageActivity extends BaseOutgameActivity implements View.OnClickListener, ActionCallback {
    private final static String TAG = BaseOutgameActivity.class.getName();
    private DynamicListFragment eventFragment;
    private MessageFragment inboxFragment;
    private DynamicListFragment systemFragment;
    private DynamicListFragment privateFragment;
    /**
     * The id of the container now visible. onAction reads it to decide whether to start the
     * details activity.
     */
    private int currentLayoutId;
    /**
     * onBackPressed looks up the selected tab id here. While an entry exists, Back redisplays that
     * tab instead of leaving the activity.
     */
    private Map<Integer, Fragment> fragmentsByTab;
    /**
     * Holds the view id of the checked tab, not an index. It stays 0 only until onCreate selects a
     * tab.
     */
    int selectedTab = 0;

    /**
     * Reads the counts from XGameApp: score becomes the inbox count, stageIndex the event count
     * and round the system count.
     */
    public static Intent createIntent(Context context) {
        XGameApp XGameApp = com.fentalix.xgame.XGameApp.getInstance();
        return createIntent(context, XGameApp.score, XGameApp.stageIndex, XGameApp.round);
    }

    public static Intent createIntent(Context context, int selectedTab) {
        XGameApp XGameApp = com.fentalix.xgame.XGameApp.getInstance();
        Intent i = createIntent(context, XGameApp.score, XGameApp.stageIndex, XGameApp.round);
        // The value must be a tab view id such as R.id.tab_inbox. onCreate reads 0 or a missing
        // value as the events tab.
        i.putExtra("selected_tab", selectedTab);
        return i;
    }

    private static Intent createIntent(Context context, int inboxCount, int eventCount, int systemCount) {
        Intent i = new Intent(context, GroupMessageActivity.class);
        i.putExtra("inbox_count", inboxCount);
        i.putExtra("event_count", eventCount);
        i.putExtra("system_count", systemCount);
        return i;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater layoutInflater;
        ViewGroup mainContentView;
        mainContentView = ((ViewGroup) findViewById(R.id.group_main_content));
        layoutInflater = LayoutInflater.from(this);
        layoutInflater.inflate(R.layout.activity_group_message, mainContentView);
        findViewById(R.id.tab_event).setOnClickListener(this);
        findViewById(R.id.tab_inbox).setOnClickListener(this);
        findViewById(R.id.tab_system_message).setOnClickListener(this);
        findViewById(R.id.tab_system_message_private).setOnClickListener(this);
        fragmentsByTab = new HashMap<Integer, Fragment>();
        // getExtras is used without a null check, so the intent must come from one of the
        // createIntent methods.
        Bundle extras = getIntent().getExtras();
        int inboxCount = extras.getInt("inbox_count");
        int eventCount = extras.getInt("event_count");
        int systemCount = extras.getInt("system_count");
        int tab = extras.getInt("selected_tab", 0);
        if (tab == 0) {
            tab = (R.id.tab_event);
        }

        // Checking the tab comes before building its content, so the tab state is set before its
        // fragment is created and shown.
        selectTab(tab);
        showTabContent(tab);

        // The private tab gets no count; its label is left as the layout defines it.
        setTabLabel(R.id.tab_event, R.string.event, eventCount);
        setTabLabel(R.id.tab_inbox, R.string.message, inboxCount);

        setTabLabel(R.id.tab_system_message, R.string.system_notifycation, systemCount);
    }

    private void setTabLabel(final int id, final int titleResId, final int count) {
        final TextView tab = (TextView) findViewById(id);
        // A count of 3 appends " (3)" to the title. Zero or a negative count shows the title
        // alone.
        tab.setText(getString(titleResId) + (count <= 0 ? "" : " (" + count + ")"));
    }


    private void selectTab(int tabId) {
        setTabChecked(R.id.tab_event, false);
        setTabChecked(R.id.tab_inbox, false);
        setTabChecked(R.id.tab_system_message, false);
        setTabChecked(R.id.tab_system_message_private, false);
        // Every tab is cleared first, so exactly one tab is checked after this call whenever tabId
        // is one of the four.
        setTabChecked(tabId, true);
        this.selectedTab = tabId;
    }

    public void setTabChecked(final int id, boolean checked) {
        Checkable v = (Checkable) findViewById(id);
        v.setChecked(checked);
    }

    /**
     * An id that matches none of the four tabs changes no content.
     */
    private void showTabContent(final int tabId) {
        if (tabId == (R.id.tab_event)) {
            initNotifyViews();
        } else if (tabId == (R.id.tab_inbox)) {
            initViews3();
        } else if (tabId == (R.id.tab_system_message_private)) {
            initTopBarViews();
        } else if (tabId == (R.id.tab_system_message)) {
            setupSlidingMenu();
            // Opening the system tab resets its label to the bare title, dropping the count shown
            // on entry.
            setTabLabel(tabId, R.string.system_notifycation, 0);
        }
    }

    private void initViews3() {
        // The fragment is kept in a field, so later visits reuse it instead of adding it again.
        if (inboxFragment == null) {
            inboxFragment = new MessageFragment();
            replaceFragment(R.id.layout_inbox, inboxFragment, false, false);
        }
        // All containers are hidden before the chosen one is shown. Reversing these two calls
        // would leave the chosen container hidden.
        limitLevelTextWidth();
        onItemClick(R.id.layout_inbox);
    }

    private void setupSlidingMenu() {
        if (systemFragment == null) {
            systemFragment = new SystemMessageFragment();
            systemFragment.isShowingFor(getString(R.string.dynamic_list_message_empty));
            Bundle args = new Bundle();
            // gt and at are the same keys EventsFragment fills from its gameType and listType
            // fields. This tab uses 4 and 1.
            args.putByte("gt", (byte) 4);
            args.putByte("at", (byte) 1);
            systemFragment.setArguments(args);
            replaceFragment(R.id.layout_system_message, systemFragment, false, false);
        }
        limitLevelTextWidth();
        onItemClick(R.id.layout_system_message);
    }

    private void initTopBarViews() {
        if (privateFragment == null) {
            privateFragment = new PrivateMessageFragment();
            privateFragment.isShowingFor(getString(R.string.dynamic_list_message_empty));
            Bundle args = new Bundle();
            // The private tab uses gt 5, so it differs from the system tab only in this value and
            // its container.
            args.putByte("gt", (byte) 5);
            args.putByte("at", (byte) 1);
            privateFragment.setArguments(args);
            replaceFragment(R.id.layout_system_message_private, privateFragment, false, false);
        }
        limitLevelTextWidth();
        onItemClick(R.id.layout_system_message_private);
    }

    private void initNotifyViews() {
        if (eventFragment == null) {
            eventFragment = new EventsFragment();
            Bundle args = new Bundle();
            // The events tab uses gt 1, with no empty-list text set, unlike the system and private
            // tabs.
            args.putByte("gt", (byte) 1);
            args.putByte("at", (byte) 1);
            eventFragment.setArguments(args);
            replaceFragment(R.id.layout_event, eventFragment, false, false);
        }
        limitLevelTextWidth();
        onItemClick(R.id.layout_event);
    }

    /**
     * Despite its name, this hides all four tab containers.
     */
    public void limitLevelTextWidth() {
        hideLayout(R.id.layout_event);
        hideLayout(R.id.layout_inbox);
        hideLayout(R.id.layout_system_message);
        hideLayout(R.id.layout_system_message_private);
    }

    private void hideLayout(int layoutId) {
        View v = findViewById(layoutId);
        // INVISIBLE keeps the hidden containers taking up layout space.
        if (v.getVisibility() == View.VISIBLE) {
            v.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * This is not an adapter callback; it makes one container visible and records it as current.
     */
    public void onItemClick(int id) {
        View v;
        v = findViewById(id);
        v.setVisibility(View.VISIBLE);
        currentLayoutId = id;
    }

    @Override
    public void onAction(byte actionType, byte flowType, final int newsId, String title) {
        Intent intent = createDetailIntent(actionType, flowType, newsId, title);
        // While the events container is current, the intent is built but never started.
        if(currentLayoutId != R.id.layout_event) {
            startActivity(intent);
        }
    }

    /**
     * Details receive the same ni, gt, at and n_item keys that EventsFragment puts into its
     * fragment arguments.
     */
    protected Intent createDetailIntent(byte actionType, byte flowType, final int newsId, String title) {
        Intent intent = new Intent(this, MessageDetailsActivity.class);
        intent.putExtra("ni", newsId);
        intent.putExtra("gt", flowType);
        intent.putExtra("at", actionType);

        intent.putExtra("n_item", title);

        return intent;
    }

    @Override
    public void onClick(View v) {
        // The clicked tab's own view id drives both the checked state and the content shown.
        selectTab(v.getId());
        showTabContent(v.getId());
    }


    @Override
    public void onBackPressed() {
        if (fragmentsByTab.containsKey(selectedTab)) {
            fragmentsByTab.remove(selectedTab);
            showTabContent(selectedTab);
        } else {
            super.onBackPressed();
        }
    }


}
