/*
 * Turns the presenter's shared GameResult list into leaderboard rows built from
 * item_top_players_list. Each row shows a name with a rank prefix, a description, an info text and
 * an avatar loaded by name through Universal Image Loader. The won flag decides which of the two
 * name views is visible and gives the row a fixed highlight color. The holder field is shared
 * between getView and loadAvatar, so loadAvatar targets whichever row getView bound most recently.
 */
package com.lanmera.outgame.view.game;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fentalix.xgame.XGameApp;
import com.lanmera.protocol.game.GameResult;

import gp.gamedanhbaimega68.gma576.R;

import java.util.List;

public class TopPlayersAdapter extends BaseAdapter {
    private  TopPlayerHolder holder;
    private Context context;
    private List<GameResult> players;
    /**
     * This class has no setter for it, so it stays true.
     */
    private boolean showRank = true;
    final GameListPresenter presenter;

    public TopPlayersAdapter( GameListPresenter presenter, Context context, List<GameResult> players) {
        this.presenter = presenter;
        this.context = context;
        this.players = players;
    }

    @Override
    public int getCount() {
        return players.size();
    }

    @Override
    public Object getItem(int position) {
        return players.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GameResult result = players.get(position);
        // A new row view is inflated only when the list has no recycled view to offer; recycled
        // views already carry their holder as a tag.
        if(convertView == null) {
            holder = new TopPlayerHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_top_players_list, null);
            holder.avatar = (ImageView) convertView.findViewById(R.id.ivAvatar);
            holder.nameText = (TextView) convertView.findViewById(R.id.tvName);
            holder.nameMySelf = (TextView) convertView.findViewById(R.id.tvNameMySelf);
            holder.descText = (TextView) convertView.findViewById(R.id.tvDesc);
            holder.info1Text = (TextView) convertView.findViewById(R.id.tvInfo1);
            convertView.setTag(holder);
        }
        holder = (TopPlayerHolder) convertView.getTag();
        // nameMySelf always gets the plain name, while nameText gets "score. name"; for example,
        // score 3 and name ann give "3. ann".
        holder.nameMySelf.setText(result.winnerName);
        if(showRank) {
            if (result.score>0 ){
                holder.nameText.setText(result.score + ". " + result.winnerName);
            }
            else holder.nameMySelf.setText(result.winnerName);
        }
        else holder.nameText.setText(result.winnerName);

        // A won row shows only the plain name; INVISIBLE keeps the hidden view's space, so both
        // variants line up.
        if(result.won){
            holder.nameText.setVisibility(View.INVISIBLE);
            holder.nameMySelf.setVisibility(View.VISIBLE);

        }
        else{
            holder.nameText.setVisibility(View.VISIBLE);
            holder.nameMySelf.setVisibility(View.INVISIBLE);
        }
        holder.descText.setText(result.loserName);
        holder.info1Text.setText(result.reason);
        holder.descText.setVisibility(View.VISIBLE);
        // A null or empty loserName hides the description but keeps its space.
        if(result.loserName == null || "".equals(result.loserName))
             holder.descText.setVisibility(View.INVISIBLE);

        loadAvatar(result.winnerName);

        if( result.won){
            convertView.setBackgroundColor(Color.parseColor("#827b00"));
        }
        else{
            convertView.setBackgroundColor(Color.TRANSPARENT);
        }

        return convertView;
    }

    private void loadAvatar(String userName) {
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).showImageOnLoading(R.drawable.home_avatar_default).showImageForEmptyUri(R.drawable.home_avatar_default).build();
        // The URL is the base from the app's extras map under "hlis", then "/avatar/", the user
        // name and ".jpg"; for example, base B and name ann give "B/avatar/ann.jpg".
        String url = XGameApp.getInstance().extras.get("hlis") + "/";
        String imgUrl = url + "avatar/" + userName + ".jpg";
        ImageLoader.getInstance().displayImage(imgUrl, holder.avatar, options);
    }
}
