/*
 * Builds a ranking table from one UserProfile in onCreate. Adapters come first, because initViews
 * attaches userAdapter to the list. Views come next, because bindData writes into them. Parallel
 * lists in the profile become GameResult rows, and up to three header entries set both column
 * captions and layout weights shared with the adapter. The player's own row, myRecord, is kept at
 * the end when the profile's height is above 1 and the player is not among the listed rows. When
 * height is 1, applySelf either finds that row or appends it from profile fields.
 */
package com.lanmera.outgame.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanmera.net.ServiceHub;
import com.lanmera.protocol.game.GameResult;
import com.lanmera.protocol.game.UserProfile;
import com.lanmera.outgame.lib.pulltorefreshlib.PullToRefreshGridView;
import com.lanmera.outgame.lib.pulltorefreshlib.PullToRefreshListView;
import com.lanmera.outgame.view.dynamiclist.ActionInfo;
import com.lanmera.outgame.view.game.UserListAdapter;

import gp.gamedanhbaimega68.gma576.R;

import java.util.ArrayList;
import java.util.List;

public class TopPlayerDialog extends BaseDialog {

    private Button infoButton;

    /**
     * Header entries from the profile's friends and avatarData; only the first three reach the
     * column views.
     */
    private List<ActionInfo> summaryItems;

    private TextView fieldView1;

    private TextView fieldView2;

    private TextView fieldView3;

    private PullToRefreshListView userListView;

    private ListView userList;

    /**
     * The same list instance the adapter shows, so rows added here appear after
     * notifyDataSetChanged.
     */
    private List<GameResult> userRecords;

    private UserListAdapter userAdapter;

    private LinearLayout groupLayout;

    private ScrollView groupScroll;

    private PullToRefreshGridView eventGrid;

    private GridView eventGridView;

    private UserProfile info;

    private String infoText;

    public String displayName;

    public boolean isFollowed;

    private byte rank;

    private byte level;

    /**
     * Becomes true once myRecord's name is found among the rows or applySelf finds it. It is never
     * reset, and while true it stops the self row from being appended or trimmed.
     */
    private boolean hasSelf = false;

    /**
     * Starts with a null winnerName, so addUsers does not append it until applySelf or a caller
     * fills it.
     */
    public GameResult myRecord = new GameResult();

    public TopPlayerDialog(Context context, UserProfile info) {
        super(context, context.getString(R.string.top_cao_thu));
        this.info = info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.dialog_top_player);
        initAdapters();
        initViews();
        bindData();
    }

    private void initViews() {
        eventGrid = (PullToRefreshGridView) findViewById(R.id.pullEvent);
        eventGridView = eventGrid.getRefreshableView();
        groupScroll = (ScrollView) findViewById(R.id.svGroupContent);
        groupLayout = (LinearLayout) findViewById(R.id.llGroupListUser);
        infoButton = (Button) findViewById(R.id.btnInfo);
        fieldView1 = (TextView) findViewById(R.id.tvField1);
        fieldView2 = (TextView) findViewById(R.id.tvField2);
        fieldView3 = (TextView) findViewById(R.id.tvField3);
        userListView = (PullToRefreshListView) findViewById(R.id.pullListUser);
        userList = userListView.getRefreshableView();
        eventGrid.setVisibility(View.GONE);
        eventGridView.setVisibility(View.GONE);
        groupScroll.setVisibility(View.GONE);
        groupLayout.setVisibility(View.VISIBLE);
        if (infoText != null) {
            infoButton.setVisibility(View.VISIBLE);
        } else {
            infoButton.setVisibility(View.GONE);
        }
        // Needs initAdapters to have run first, or the list would get a null adapter.
        userList.setAdapter(userAdapter);
    }

    private void initAdapters() {
        summaryItems = new ArrayList<ActionInfo>();
        userRecords = new ArrayList<GameResult>();
        userAdapter = new UserListAdapter(getContext(), userRecords,
                TopPlayerDialog.this);
    }

    private void bindData() {
        fillSummary(info);
        addUsers(info);
        fillFields();
        // setInfoText shows or hides the info button again, replacing the choice initViews made
        // while infoText was still null.
        setInfoText(info.nickname);
        setSearchText(info.signature);
        setDisplayName(info.avatar);
        setRank(info.height);
        setLevel(info.weight);
        setFollowed(info.banned);
        // rank comes from info.height just above, so a height of 1 triggers the self-row lookup or
        // append.
        if (rank == 1) {
            applySelf(info);
        }
        userAdapter.setShowRank(info.verified);
        userAdapter.notifyDataSetChanged();
    }

    private void fillSummary(UserProfile info) {
        for (int i = 0; i < info.friends.size(); i++) {
            String text = info.friends.get(i);
            // avatarData needs at least as many entries as friends, or the loop throws
            // ArrayIndexOutOfBoundsException.
            byte value = info.avatarData[i];
            ActionInfo item = new ActionInfo();
            item.text = text;
            item.type = value;
            summaryItems.add(item);
        }
    }

    private void addUsers(UserProfile info) {
        // With no titles, no rows are added and the self-row handling below is skipped.
        if (info.titles.isEmpty()) {
            return;
        }
        if (info.height > 1 && !hasSelf && !userRecords.isEmpty()) {
            // With height above 1 and self not yet found, the current last row is dropped before
            // new rows go in, and the self row is appended again at the end.
            userRecords.remove(userRecords.size() - 1);
        }
        for (int i = 0; i < info.titles.size(); i++) {
            GameResult record = new GameResult();
            record.winnerName = info.titles.get(i);
            if (record.winnerName.equals(myRecord.winnerName)) {
                hasSelf = true;
            }
            // Each optional parallel list is read only when non-empty, and it then needs at least
            // as many entries as titles.
            if (!info.friendIds.isEmpty()) {
                record.rank = info.friendIds.get(i);
            }
            if (!info.guilds.isEmpty()) {
                record.loserName = info.guilds.get(i);
            }
            if (!info.achievements.isEmpty()) {
                record.reason = info.achievements.get(i);
            }
            if (!info.medals.isEmpty()) {
                record.detail = info.medals.get(i);
            }
            userRecords.add(record);
        }
        // For example, titles [A, B] with myRecord named C and height 2 give rows A, B, C. If B
        // were C, hasSelf would be set and nothing would be appended.
        if (info.height > 1 && !hasSelf && myRecord.winnerName != null) {
            userRecords.add(myRecord);
        }
    }

    private void fillFields() {
        if (summaryItems.size() > 0) {
            ActionInfo item = summaryItems.get(0);
            fieldView1.setText(item.text);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) fieldView1
                    .getLayoutParams();
            // The byte type becomes the header's layout weight, and the same value goes to the
            // adapter, so row columns line up with the header; a type of 3 gives weight 3.
            params.weight = item.type;
            userAdapter.setFirstWeight(item.type);
        }
        if (summaryItems.size() > 1) {
            ActionInfo item = summaryItems.get(1);
            fieldView2.setText(item.text);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) fieldView2
                    .getLayoutParams();
            params.weight = item.type;
            userAdapter.setSecondWeight(item.type);
        }
        if (summaryItems.size() > 2) {
            ActionInfo item = summaryItems.get(2);
            fieldView3.setText(item.text);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) fieldView3
                    .getLayoutParams();
            params.weight = item.type;
            userAdapter.setThirdWeight(item.type);
        }
    }

    public void setInfoText(String text) {
        this.infoText = text;
        if (infoText != null) {
            infoButton.setVisibility(View.VISIBLE);
        } else {
            infoButton.setVisibility(View.GONE);
        }
    }

    public void setSearchText(String text) {
        userAdapter.setActionText(text);
    }

    public void setDisplayName(String name) {
        this.displayName = name;
    }

    public void setRank(byte rank) {
        this.rank = rank;
    }

    public void setLevel(byte level) {
        this.level = level;
    }

    public void setFollowed(boolean isFollowed) {
        this.isFollowed = isFollowed;
    }

    private void applySelf(UserProfile info) {
        // Experience of 0 or less means the player's row is expected among the listed rows and is
        // looked up by info.city. With no match, myRecord and hasSelf stay unchanged. A positive
        // experience builds the row from profile fields instead.
        if (info.experience <= 0) {
            // search for self in result
            for (GameResult record : userRecords) {
                if (record.winnerName.equals(info.city)) {
                    myRecord = record;
                    hasSelf = true;
                    break;
                }
            }
        } else {
            myRecord.score = info.experience;
            myRecord.rank = info.coins;
            myRecord.winnerName = info.city;
            myRecord.loserName = info.country;
            myRecord.reason = info.school;
            myRecord.detail = info.company;
            // Appended after the rows addUsers added, so the self row ends the list; hasSelf is
            // left false on this path.
            userRecords.add(myRecord);
        }
    }

    public void requestAction(byte page, int itemType) {
        // Forwards the page and item type straight to the UI service; any reply is handled outside
        // this class.
        ServiceHub.getInstance().getUi().requestAction(page, itemType);
    }
}
