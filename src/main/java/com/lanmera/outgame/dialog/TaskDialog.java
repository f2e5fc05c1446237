/*
 * Lists quests in a grid that loads more when pulled from its end. Data comes from the audio
 * service of ServiceHub through TeamListener callbacks. The listener is added in onStart and
 * removed in onStop, and each start clears the list and requests it again. Callbacks are reposted
 * to a Handler before they touch views. A quest's detail button asks for its detail by code, and
 * the reply in onPlayerInfo opens RewardDialog2 for the quest last tapped.
 */
package com.lanmera.outgame.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.fentalix.xgame.XGameApp;
import com.lanmera.net.ServiceHub;
import com.lanmera.net.team.TeamListener;
import com.lanmera.data.model.PlayerInfo;
import com.lanmera.data.model.PlayerState;
import com.lanmera.outgame.lib.pulltorefreshlib.Mode;
import com.lanmera.outgame.lib.pulltorefreshlib.OnRefreshListener;
import com.lanmera.outgame.lib.pulltorefreshlib.PullToRefreshBase;
import com.lanmera.outgame.lib.pulltorefreshlib.PullToRefreshGridView;
import com.lanmera.outgame.view.task.TaskClickListener;
import com.lanmera.outgame.view.task.TaskListAdapter;
import com.lanmera.util.FacebookShare;

import gp.gamedanhbaimega68.gma576.R;

import java.util.ArrayList;

public class TaskDialog extends LoadingDialog implements TeamListener {
    /**
     * The adapter is built over the same quests list, so adding to or clearing that list and then
     * notifying refreshes the grid.
     */
    TaskListAdapter questAdapter;

    Activity activity;

    private GridView gridView;

    private View contentView;

    /**
     * Set on every perform or detail tap, so onPlayerInfo pairs its reply with the most recent
     * tap.
     */
    PlayerState selectedQuest;

    private PullToRefreshGridView refreshGrid;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the dialog. That
     * thread is where every callback's view work then runs.
     */
    private Handler handler = new Handler();

    private ArrayList<PlayerState> quests;

    /**
     * Holds the page number from the last reply. A pull-up requests one more; as a byte, 127 + 1
     * wraps to -128.
     */
    byte currentPage;

    /**
     * Never assigned in this class, so each show requests with its default of 0.
     */
    private byte pendingType;

    /**
     * Passed as the second argument of every list request.
     */
    private byte defaultFilter = PlayerState.DEFAULT_TYPE;

    private CheckBox dontShowCheckBox;

    /**
     * Non-null only through the two-argument constructor, and only then is the "don't show next
     * time" checkbox shown.
     */
    private CompoundButton.OnCheckedChangeListener checkedListener;

    public TaskDialog(Activity activity) {
        super(activity, R.layout.dialog_store_ingame, activity
                .getString(R.string.nhiem_vu));
        this.activity = activity;
        this.quests = new ArrayList<PlayerState>();
        this.questAdapter = new TaskListAdapter(activity, quests,
                new TaskClickListener() {

                    @Override
                    public void onClick(View v, PlayerState quest) {
                        selectedQuest = quest;
                        if (v.getId() == R.id.btnPerform) {
                            // Perform shares only titles that FacebookShare.isAppId accepts; for
                            // any other title the tap just records selectedQuest.
                            if (FacebookShare.isAppId(quest
                                    .getTitle())) {
                                FacebookShare.share(activity, quest.getTitle());
                            }
                        } else if (v.getId() == R.id.btnDetail) {
                            loadQuestByCode(quest
                                    .getTitle());
                        }
                    }
                });
    }

    public TaskDialog(Activity activity,
                      CompoundButton.OnCheckedChangeListener checkedListener) {
        this(activity);
        this.checkedListener = checkedListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews5();
        if (checkedListener != null) {
            dontShowCheckBox = (CheckBox) findViewById(R.id.dialog_store_dont_show_next_time);
            dontShowCheckBox.setVisibility(View.VISIBLE);
            dontShowCheckBox.setOnCheckedChangeListener(checkedListener);
        }
        // The audio service is reset on create and again on stop, around the dialog's requests.
        ServiceHub.getInstance().getAudio().reset();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered on every show and removed in onStop, so a dialog shown again gets its replies.
        registerListener();
        // Each show lists the quests again from the first page. The byte goes into the first
        // argument of requestList, the same slot the pull-up refresh fills with the next page number.
        quests.clear();
        questAdapter.notifyDataSetChanged();
        loadQuestsByType(pendingType);
    }

    @Override
    protected void onStop() {
        // Reset before unregistering, while this dialog is still the listener.
        ServiceHub.getInstance().getAudio().reset();
        unregisterListener();
        super.onStop();
    }

    private void registerListener() {
        ServiceHub.getInstance().getAudio().addListener(this);
    }

    private void unregisterListener() {
        ServiceHub.getInstance().getAudio().removeListener(this);
    }

    private void initViews5() {
        contentView = getLayoutInflater().inflate(
                R.layout.fragment_quest_list, null);
        refreshGrid = (PullToRefreshGridView) contentView
                .findViewById(R.id.pullQuest);
        // Pulling from the end, at the bottom of the grid, triggers the refresh listener, which
        // asks for the next page.
        refreshGrid.setMode(Mode.PULL_FROM_END);
        gridView = refreshGrid.getRefreshableView();
        setRefreshListener();
        gridView.setAdapter(questAdapter);
        LinearLayout container = getContentContainer();
        if (container != null) {
            // Whatever the container held is replaced by the quest grid, filling it in both
            // directions.
            container.removeAllViews();
            container.addView(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        }
    }

    private void setRefreshListener() {
        refreshGrid
                .setOnRefreshListener(new OnRefreshListener<GridView>() {

                    @Override
                    public void onRefresh(PullToRefreshBase<GridView> view) {
                        // For example, with currentPage 3 the pull asks for page 4, and
                        // currentPage becomes whatever page the reply carries.
                        byte nextPage = (byte) (currentPage + 1);
                        loadQuestsByType(nextPage);
                    }
                });
    }

    @Override
    public void onTeamList(final byte page, final ArrayList<PlayerState> quests,
                           byte status) {
        // The reply may arrive on a thread other than the handler's, so the grid update is posted
        // there.
        handler.post(new Runnable() {

            @Override
            public void run() {
                showQuests(page, quests);
            }
        });
    }

    /**
     * Rows are appended and cleared only when the dialog shows, so every delivered page adds to
     * what is shown.
     * currentPage follows the page in the reply, not the one requested.
     */
    private void showQuests(byte page, ArrayList<PlayerState> quests) {
        hideLoading();
        // Only a pull-triggered load leaves the grid refreshing; loads from onStart skip this.
        if (refreshGrid.isRefreshing()) {
            refreshGrid.onRefreshComplete();
        }
        this.currentPage = page;
        this.quests.addAll(quests);
        questAdapter.notifyDataSetChanged();
    }

    @Override
    public void onTeamTarget(final String code, final byte status) {
        handler.post(new Runnable() {

            @Override
            public void run() {
                String text = null;
                // Status 0 marks every quest whose title equals the code with kind 1 and builds a
                // toast from the content of the last such quest. Statuses 1 to 5 each map to one
                // message. Any other status, or 0 with no matching quest, leaves text null and
                // shows nothing.
                if (status == 0) {
                    for (PlayerState quest : questAdapter.getQuests()) {
                        if (quest.getTitle().equals(code)) {
                            quest.setKind((byte) 1);
                            text = getContext().getString(
                                    R.string.nhan_nhiem_vu_thanh_cong,
                                    quest.getContent());
                        }
                    }
                    // Notified for status 0 even when no quest matched.
                    questAdapter.notifyDataSetChanged();
                } else if (status == 1) {
                    text = getContext().getString(
                            R.string.nhiem_vu_khong_ton_tai);
                } else if (status == 2) {
                    text = getContext().getString(
                            R.string.khong_du_tien_dang_ki);
                } else if (status == 3) {
                    text = getContext().getString(
                            R.string.nhiem_vu_da_hoan_thanh);
                } else if (status == 4) {
                    text = getContext()
                            .getString(R.string.nhiem_vu_da_het_han);
                } else if (status == 5) {
                    text = getContext().getString(
                            R.string.nhiem_vu_da_dang_ki);
                }
                if (text != null) {
                    XGameApp.getInstance().showToast(activity, text);
                }
            }
        });
    }

    @Override
    public void onPlayerInfo(final PlayerInfo info) {
        handler.post(new Runnable() {

            @Override
            public void run() {
                hideLoading();
                // Closes the loading state opened by loadQuestByCode, then pairs the reply with
                // selectedQuest.
                new RewardDialog2(activity, selectedQuest, info).show();
            }
        });
    }

    public void loadQuestsByType(byte type) {
        // Loading is hidden by showQuests or onPlayerInfo; onTeamTarget leaves it as it is.
        showLoading();
        ServiceHub.getInstance().getAudio().requestList(type, defaultFilter);
    }

    private void loadQuestByCode(String code) {
        showLoading();
        ServiceHub.getInstance().getAudio().requestDetail(code);
    }
}
