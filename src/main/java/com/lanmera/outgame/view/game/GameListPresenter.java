/*
 * Turns one UserProfile into a screen with two header texts and a leaderboard list. It builds
 * header items by pairing friends with avatarData bytes, and builds GameResult rows from titles
 * plus the parallel lists friendIds, guilds and rankIds. The rows go into a players list that is
 * shared by reference with TopPlayersAdapter, and notifyDataSetChanged shows them. The row whose
 * name equals myPlayer.winnerName is flagged as won and moved to the top, and setMyPlayer can
 * insert such a row directly.
 */
package com.lanmera.outgame.view.game;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmera.outgame.lib.pulltorefreshlib.PullMode;
import com.lanmera.outgame.lib.pulltorefreshlib.PullToRefreshListView;
import com.lanmera.outgame.view.dynamiclist.ActionInfo;
import com.lanmera.protocol.game.GameResult;
import com.lanmera.protocol.game.UserProfile;

import gp.gamedanhbaimega68.gma576.R;

import java.util.ArrayList;
import java.util.List;

public class GameListPresenter {
    private View rootView;
    private Context context;
    private LinearLayout groupLayout;
    private TextView field1Text;
    private TextView field2Text;
    private PullToRefreshListView pullListView;
    private ListView listView;
    private TopPlayersAdapter adapter;
    private List<ActionInfo> fieldItems;
    private List<GameResult> players;
    private String caption;
    public String title;
    private byte mode1;
    private byte mode2;
    public boolean enabled;

    /**
     * Becomes true once the local player's row is in players, and nothing here resets it;
     * fillPlayers reads it to decide whether to drop a row and whether to move one to the top.
     */
    public  boolean  hasSelf = false;
    /**
     * Its winnerName is the key each built row is compared against; after a match it is replaced
     * by that row.
     */
    public GameResult myPlayer = new GameResult();
    public UserProfile gameData;

    public GameListPresenter( UserProfile gameData, View root) {
        this.gameData = gameData;
        bindView(root);
    }

    /**
     * The order matters: initAdapter must create the adapter before initViews attaches it, and
     * bindData ends by notifying that same adapter.
     */
    public void bindView(View rootView) {
        this.rootView = rootView;
        this.context = rootView.getContext();
        initAdapter();
        initViews();
        bindData();
    }

    private void initViews() {

        groupLayout = (LinearLayout)findView(R.id.llGroupListUser);
    
        field1Text = (TextView) findView(R.id.tvField1);
        field2Text = (TextView) findView(R.id.tvField2);

        pullListView = (PullToRefreshListView) findView(R.id.pullListUser);
        listView = pullListView.getRefreshableView();
        // Pulling does not trigger a refresh; refreshing happens only when it is started in code.
        pullListView.setMode(PullMode.MANUAL_REFRESH_ONLY);


        groupLayout.setVisibility(View.VISIBLE);
        listView.setAdapter(adapter);
    }
    private View findView(int id) {
        return rootView.findViewById(id);
    }

    private void initAdapter() {
        if (fieldItems == null) {
            fieldItems = new ArrayList<ActionInfo>();
        }
        if (players == null) {
            players = new ArrayList<GameResult>();
        }
        // The adapter holds this same list object, so later adds and removes on players show up
        // after notifyDataSetChanged.
        adapter = new TopPlayersAdapter(this,   getContext(), players);
    }

    private void bindData() {
        addFieldItems(gameData);
        fillPlayers(gameData);
        setFieldTexts();
        setCaption(gameData.nickname);
        setTitle(gameData.avatar);
        setMode1(gameData.height);
        setMode2(gameData.weight);
        setEnabled(gameData.banned);
        adapter.notifyDataSetChanged();
    }

    /**
     * friends.get(i) is paired with avatarData[i], so avatarData must be at least as long as
     * friends or an ArrayIndexOutOfBoundsException is thrown.
     */
    private void addFieldItems(UserProfile profile) {
        for (int i = 0; i < profile.friends.size(); i++) {
            String text = profile.friends.get(i);
            byte type = profile.avatarData[i];
            ActionInfo info = new ActionInfo();
            info.text = text;
            info.type = type;
            fieldItems.add(info);
        }
    }

    private void fillPlayers(UserProfile profile) {
        // Rows are built only when players holds at most one entry, for example none, or just a
        // self row added by setMyPlayer; a list with two or more rows is left as it is.
        if(players == null || players.size() <= 1) {


            if (!profile.titles.isEmpty()) {
                // If height is above 1 and no self row is known, the existing last row is removed
                // before new rows are appended; for example, one leftover row with height 2 leaves
                // the list empty before refilling.
                if(profile.height>1 && !hasSelf && !players.isEmpty()){
                    players.remove(players.size()-1);
                }
                for (int i = 0; i < profile.titles.size(); i++) {
                    GameResult result = new GameResult();
                    result.winnerName = profile.titles.get(i);
                    // The score is the 1-based position in titles, so titles index 0 gets score 1
                    // and appears as "1. name".
                    result.score = i + 1;

                    // Each parallel list is read only when it is non-empty, and then at index i,
                    // so a non-empty list must be at least as long as titles.
                    if (!profile.friendIds.isEmpty()) {
                        result.rank = profile.friendIds.get(i);
                    }

                    if (!profile.guilds.isEmpty()) {
                        result.loserName = profile.guilds.get(i);
                    }
                    if (!profile.rankIds.isEmpty()) {
                        result.reason = profile.rankIds.get(i).toString();
                    }

                    if(result.winnerName.equals(myPlayer.winnerName)){
                        hasSelf = true;
                        result.won = true;
                        myPlayer = result;
                    }
                    players.add(result);
                }

            }
            // Example: titles [a, b, c] with self b gives [b (score 2), a (1), c (3)]; the moved
            // row keeps its original score.
            if(hasSelf){
                players.remove(myPlayer);
                players.add(0, myPlayer);
            }
        }
    }

    private void setFieldTexts() {
        // If there are fewer than two items, the remaining TextViews keep their text from the
        // layout.
        if (fieldItems.size() > 0) {
            ActionInfo info = fieldItems.get(0);
            field1Text.setText(info.text);
        }
        if (fieldItems.size() > 1) {
            ActionInfo info = fieldItems.get(1);
            field2Text.setText(info.text);
        }
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMode1(byte mode1) {
        this.mode1 = mode1;
    }

    public void setMode2(byte mode2) {
        this.mode2 = mode2;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public Context getContext(){
        return context;
    }
    
    /**
     * Marks the given result as won, puts it first and refreshes the list; setting hasSelf also
     * stops fillPlayers from removing the last row on a later build.
     */
    public void setMyPlayer(GameResult result){
    	myPlayer = result;
    	myPlayer.won = true;
    	players.add(0, myPlayer);
        adapter.notifyDataSetChanged();
    	
    	hasSelf = true;
    }
}
