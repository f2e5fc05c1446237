/*
 * Shows a horizontal list of game groups for the game code picked by the "gi" argument, and lets
 * the player open the rules or top-player views for it. On start it registers with three
 * ServiceHub services, then either requests the group list (first start) or cancels the request
 * (later starts), showing a loading indicator. Callbacks from those services update the shared
 * groups list on the UI thread and refresh the adapter. onRoundResult must run before
 * onRewardResult, because the latter indexes into the groups and groupNames that the former
 * builds. Stats entries from the round result supply each group's limits and tier, and drive the
 * entry checks in getUnmetConditions.
 */
package com.lanmera.outgame.view.game;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanmera.config.GameConfig;
import com.lanmera.net.ServiceHub;
import com.lanmera.core.game.DynamicDetailListener;
import com.lanmera.protocol.game.UserProfile;
import com.lanmera.e.room.ItemInfoListener;
import com.lanmera.e.room.RoundResultListener;
import com.lanmera.model.BytePair;
import com.lanmera.model.ResponseData;
import com.lanmera.model.ServerEntry;
import com.lanmera.model.StatsRecord;
import com.lanmera.e.listeners.ErrorMessages;
import com.lanmera.outgame.dialog.GameRulesDialog;
import com.lanmera.outgame.dialog.TopPlayerDialog;
import com.lanmera.outgame.lib.twowayview.widget.TwoWayView;
import com.lanmera.outgame.view.base.BaseFragment;
import com.lanmera.outgame.view.base.TouchEffectListener;
import com.lanmera.outgame.view.home.HomeActivity;
import com.lanmera.util.ScoreHelper;

import gp.gamedanhbaimega68.gma576.R;

import java.util.ArrayList;
import java.util.List;

public class GroupListFragment extends BaseFragment implements DynamicDetailListener, ItemInfoListener, RoundResultListener {
    /**
     * Handler() binds to the looper of the thread that constructs the fragment; onItemInfo posts
     * through it instead of runOnUiThread.
     */
    private Handler handler = new Handler();
    private View rootView;
    private TwoWayView groupListView;
    /**
     * A field initializer, so it survives stop/start cycles of this instance but resets when the
     * fragment is recreated.
     */
    private boolean started = false;
    /**
     * Index into GameConfig.gameCodes; it is used with no bounds check.
     */
    int groupId;
    GroupAdapter adapter;
    /**
     * The list object handed to GroupAdapter in onExit; callbacks clear and refill it in place,
     * then notify the adapter.
     */
    List<GameGroup> groups;
    List<String> groupNames;

    private TextView rulesButton;
    private TextView topPlayerButton;
    /**
     * Null until the first onRoundResult; getEntries exposes it, so callers must expect null.
     */
    List<StatsRecord> entries;

    private ItemCountListener host;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        groupNames = new ArrayList<>();
        // Requires arguments carrying an int under "gi"; getArguments() returning null would throw
        // here.
        groupId = getArguments().getInt("gi");
        groups = new ArrayList<>();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement ItemCountListener, or this cast throws.
        host = (ItemCountListener) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_group_list, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        groupListView = (TwoWayView) rootView.findViewById(R.id.groupList);
        groupListView.setHorizontalScrollBarEnabled(true);
        // Must run after groupListView is assigned, since it attaches the adapter to that view.
        onExit();
    }


    @Override
    public void onStart() {
        super.onStart();
        ((HomeActivity) getActivity()).initTopBarViews();
        // Listeners are registered before any request is sent, so a fast response still reaches
        // this fragment.
        pollNext();

        // Only the first start sends requestGroup; each later start sends cancelRequest for the
        // same code instead.
        if (!started) {
            started = true;
            requestGroup(groupId);
        } else {
            cancelGroupRequest(groupId);
        }
    }

    @Override
    public void onStop() {
        // Paired with pollNext in onStart, so each start/stop cycle adds and removes this fragment
        // exactly once per service.
        unregisterListeners();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onExit() {
        rulesButton = (TextView) rootView.findViewById(R.id.btnRules);
        topPlayerButton = (TextView) rootView.findViewById(R.id.btnTopPlayer);

        setupRulesButton();
        setupTopPlayerButton();

        adapter = new GroupAdapter(getActivity(), this, groups);
        groupListView.setAdapter(adapter);
    }

    public void pollNext() {
        ServiceHub.getInstance().getInventory().addListener(this);
        ServiceHub.getInstance().getUi().addListener(this);
        ServiceHub.getInstance().getParticles().addListener(this);
    }

    public void unregisterListeners() {
        ServiceHub.getInstance().getInventory().removeListener(this);
        ServiceHub.getInstance().getUi().removeListener(this);
        ServiceHub.getInstance().getParticles().removeListener(this);
    }

    public void isShowingFor(String title) {
        showLoading();
        ServiceHub.getInstance().getInventory().load(title);
    }

    public void requestGroup(int groupId) {
        // With no game codes loaded this returns before showLoading, so no spinner is left
        // waiting.
        if (GameConfig.gameCodes == null) {
            return;
        }
        showLoading();
        ServiceHub.getInstance().getInventory().requestGroup(GameConfig.gameCodes[groupId]);
    }

    private void cancelGroupRequest(int groupId) {
        if (GameConfig.gameCodes == null) {
            return;
        }
        showLoading();
        ServiceHub.getInstance().getInventory().cancelRequest(GameConfig.gameCodes[groupId]);
    }

    private void sendGroupUpdate(final String gameRole, final byte done) {
        showLoading();
        ServiceHub.getInstance().getUi().sendUpdate(gameRole, done);
    }

    private void setupRulesButton() {
        // One dialog per setup call, reused on every tap; the isShowing check stops a second show
        // while it is open.
        final GameRulesDialog rulesDialog = new GameRulesDialog(getActivity());
        TouchEffectListener touchListener = new TouchEffectListener(getActivity(), -1, -1, rulesButton) {
            @Override
            public void onReleased() {
                super.onReleased();
                if (!rulesDialog.isShowing() && GameConfig.gameCodes != null) {
                    rulesDialog.setGameCode(GameConfig.gameCodes[groupId]);
                    rulesDialog.show();
                }
            }
        };

        rulesButton.setOnTouchListener(touchListener);
    }

    private void setupTopPlayerButton() {
        TouchEffectListener touchListener = new TouchEffectListener(getActivity(), -1, -1, topPlayerButton) {
            @Override
            public void onReleased() {
                super.onReleased();
                if (GameConfig.gameCodes != null) {
                    String gameRole = GameConfig.gameCodes[groupId];
                    sendGroupUpdate(gameRole, (byte) 0x1);
                }
            }
        };

        topPlayerButton.setOnTouchListener(touchListener);
    }

    @Override
    public void onRoundResult(final ResponseData response, final List<StatsRecord> entries) {
        getActivity().runOnUiThread(new Runnable() {
            // Running offset into the flat per-group arrays across sections. Example: values
            // ["A","B"], hash [2,1], keys [x,y,z] gives groups "A x", "A y", "B z", with pos
            // moving 0, 2, 3.
            int pos = 0;

            @Override
            public void run() {
                try {
                    hideLoading();
                    GroupListFragment.this.entries = entries;
                    groups.clear();
                    groupNames = response.values;
                    // each section name covers the next run of consecutive groups
                    for (int i = 0; i < groupNames.size(); i++) {
                        String title = groupNames.get(i);
                        byte type = response.hash[i];
                        for (int j = pos; j < pos + type; j++) {
                            String name = response.keys.get(j);
                            byte value = response.signature[j];
                            byte role = response.data[j];
                            GameGroup group = new GameGroup();
                            group.setName(name);
                            group.setTitle(title + " " + name);
                            group.setBoardCount(value);
                            group.setRoleId(role);
                            // Comes from the matching entry's rank, or 50 when there is no match.
                            group.setMaxBoard(getEntryValue(group.getRoleId()));

                            StatsRecord entry = findEntryById(role);

                            // Without a matching stats entry the group's type is left at its
                            // default.
                            if (entry != null) {
                                group.setType(entry.getTier());
                            }
                            groups.add(group);
                        }
                        pos += type;
                    }
                    adapter.notifyDataSetChanged();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Linear scan returning the first entry whose kind matches, or null; it assumes entries is
     * non-null.
     */
    private StatsRecord findEntryById(int id) {
        for (StatsRecord entry : entries) {
            if (id == entry.getKind()) {
                return entry;
            }
        }
        return null;
    }

    @Override
    public void onRewardResult(final BytePair part) {
        getActivity().runOnUiThread(new Runnable() {
            int pos = 0;

            @Override
            public void run() {
                try {
                    hideLoading();
                    // Uses the same layout as onRoundResult: valueBytes holds per-section counts
                    // and keyBytes is indexed like groups. With valueBytes [2,1], groups 0 and 1
                    // and then group 2 get new board counts.
                    for (int i = 0; i < groupNames.size(); i++) {
                        byte type = part.valueBytes[i];
                        for (int j = pos; j < pos + type; j++) {
                            groups.get(j).setBoardCount(part.keyBytes[j]);
                        }
                        pos += type;
                    }
                    adapter.notifyDataSetChanged();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onErrorReceived(final UserProfile profile) {
        // Clears loading and opens a TopPlayerDialog for the received profile.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                new TopPlayerDialog(getActivity(), profile).show();
            }
        });
    }

    @Override
    public void onItemInfo(final ServerEntry info) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Runs on the handler's looper; both flags are passed as false.
                showInvite(info, false, false);
            }
        });
    }

    /**
     * Returns null when entries is null or no entry matches the group's role; otherwise it returns
     * a list that may be empty. The loop keeps the last matching entry, unlike findEntryById,
     * which keeps the first. A bound of zero disables its check.
     */
    public List<String> getUnmetConditions(GameGroup group) {
        List<String> errors = null;

        if (getEntries() != null) {
            StatsRecord record = null;
            for (StatsRecord entry : getEntries()) {
                if (entry.getKind() == group.getRoleId()) {
                    record = entry;
                }
            }

            if (record != null) {
                errors = new ArrayList<String>();
                // The score is read from the bus variables according to the group's type, which
                // onRoundResult set from the entry tier.
                long score = ScoreHelper.readScoreByType(ServiceHub.getInstance().getBus().getVariables(), group.getType());
                com.e.b.a.a.b msg = ServiceHub.getInstance().getBus().getVariables().get("lv").getMessage();
                short level = 0;
                // level stays 0 unless msg.b("lv") is true.
                if (msg.b("lv")) {
                    level = msg.f("lv");
                }

                // Example: startTime 1000 with a score of 800 adds message 6 formatted with 1000;
                // endTime applies the same check as an upper bound.
                if (record.getStartTime() != 0 && score < record.getStartTime()) {
                    errors.add(ErrorMessages.formatMessage((short) 6, record.getStartTime()));
                }

                if (record.getEndTime() != 0 && score > record.getEndTime()) {
                    errors.add(ErrorMessages.formatMessage((short) 7, record.getEndTime()));
                }

                // Width and height act as the minimum and maximum level.
                if (record.getWidth() != 0 && level < record.getWidth()) {
                    errors.add(ErrorMessages.formatMessage((short) 8, record.getWidth()));
                }

                if (record.getHeight() != 0 && level > record.getHeight()) {
                    errors.add(ErrorMessages.formatMessage((short) 9, record.getHeight()));
                }
            }
        }

        return errors;
    }

    /**
     * Returns the rank of the first entry of this kind, or 50 when entries is null or nothing
     * matches.
     */
    private byte getEntryValue(byte type) {
        if (getEntries() != null) {
            for (StatsRecord entry : getEntries()) {
                if (entry.getKind() == type) {
                    return entry.getRank();
                }
            }
        }

        return 50;
    }

    public int getGroupId() {
        return groupId;
    }

    public List<StatsRecord> getEntries() {
        return entries;
    }
}
