/*
 * Turns a GameResult list into rows for a TopPlayerDialog, inflated from item_user_dynamic_list.
 * Values from the setters (rank display, action text, three layout weights) are read in getView,
 * so changes show only when rows are bound again. Avatars load only when the dialog's isFollowed
 * flag is set, and the row whose name matches the dialog's myRecord gets a focus background. When
 * action text is set, each row's button asks for confirmation before sending a request with code 2
 * and that row's rank.
 */
package com.lanmera.outgame.view.game;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fentalix.xgame.XGameApp;
import com.lanmera.outgame.dialog.TopPlayerDialog;
import com.lanmera.outgame.dialog.ConfirmActionDialog;
import com.lanmera.outgame.dialog.ConfirmListener;
import com.lanmera.outgame.util.AppUtils;
import com.lanmera.protocol.game.GameResult;

import gp.gamedanhbaimega68.gma576.R;

import java.util.List;

public class UserListAdapter extends BaseAdapter {
    private UserViewHolder holder;
    private List<GameResult> items;
    private boolean showRank;
    private String actionText;
    /**
     * All three weights stay 0 until their setters are called.
     */
    private int firstWeight;
    private int secondWeight;
    private int thirdWeight;
    private final byte flag = 2;
    Context context;

    TopPlayerDialog controller;

    public UserListAdapter(Context context, List<GameResult> items, TopPlayerDialog controller) {
        this.context = context;
        this.items = items;
        this.controller = controller;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final GameResult result = items.get(position);
        if(convertView == null) {
            holder = new UserViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_user_dynamic_list, null);
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.group_item_user_list);
            holder.weightLayout = (LinearLayout) convertView.findViewById(R.id.groupField1);
            holder.avatar = (ImageView) convertView.findViewById(R.id.ivAvatar);
            holder.nameText = (TextView) convertView.findViewById(R.id.tvName);
            holder.descText = (TextView) convertView.findViewById(R.id.tvDesc);
            holder.info1Text = (TextView) convertView.findViewById(R.id.tvInfo1);
            holder.info2Text = (TextView) convertView.findViewById(R.id.tvInfo2);
            holder.actionButton = (Button) convertView.findViewById(R.id.btnAction);
            convertView.setTag(holder);
        }
        holder = (UserViewHolder)convertView.getTag();
        // The casts require these views to sit inside LinearLayouts; the weights are written into
        // the existing params each time a row is bound.
        LinearLayout.LayoutParams p1 = (LinearLayout.LayoutParams) holder.weightLayout.getLayoutParams();
        LinearLayout.LayoutParams p2 = (LinearLayout.LayoutParams) holder.info1Text.getLayoutParams();
        LinearLayout.LayoutParams p3 = (LinearLayout.LayoutParams) holder.info2Text.getLayoutParams();
        p1.weight = firstWeight;
        p2.weight = secondWeight;
        p3.weight = thirdWeight;

        if(showRank) {
            // A score of 0 or less falls back to the 1-based position, so position 4 shows "5.
            // name".
            if(result.score > 0) {
                holder.nameText.setText(result.score + ". " + result.winnerName);
            }
            else holder.nameText.setText(position + 1 + ". " + result.winnerName);
        }
        else holder.nameText.setText(result.winnerName);

        holder.descText.setText(result.loserName);
        holder.info1Text.setText(result.reason);
        holder.info2Text.setText(result.detail);

        // When isFollowed is false, no image is requested, and the ImageView keeps whatever it
        // already shows.
        if(controller.isFollowed) {
            loadAvatar(result.winnerName);
        }

        if(actionText != null) {
            holder.actionButton.setVisibility(View.VISIBLE);
            holder.actionButton.setText(actionText);
            // A focusable button inside a ListView row would take focus from the row and block its
            // item clicks, so focus is turned off here.
            holder.actionButton.setFocusable(false);
            // The touch handler opens a confirmation titled with the dialog's displayName;
            // requestAction runs only in onConfirm, using the rank of the row captured as final.
            AppUtils.setTouchAction(context, holder.actionButton, new Runnable() {

                @Override
                public void run() {
                    new ConfirmActionDialog(context, controller.displayName,new ConfirmListener() {

                        @Override
                        public void onConfirm() {
                            controller.requestAction((byte) 2, result.rank);
                        }
                    }).show();
                }
            });

        } else {
            // GONE frees the button's space when no action text is set.
            holder.actionButton.setVisibility(View.GONE);
        }

        // A row counts as the user's own by name alone, and winnerName must not be null here.
        if (result.winnerName.equals(controller.myRecord.winnerName)) {
        	holder.itemLayout.setBackgroundResource(R.drawable.giaitri_row_focus);
        }
        else{
        	holder.itemLayout.setBackgroundColor(Color.TRANSPARENT);
        }

        return convertView;
    }

    /**
     * Determine whether show rank number in front of user's name or not
     *
     * @param showRank Show rank or not
     */
    public void setShowRank(boolean showRank) {
        this.showRank = showRank;
    }

    /**
     * Set action text
     *
     * @param actionText Action text
     */
    public void setActionText(String actionText) {
        this.actionText = actionText;
    }

    public void setFirstWeight(int firstWeight) {
        this.firstWeight = firstWeight;
    }

    public void setSecondWeight(int secondWeight) {
        this.secondWeight = secondWeight;
    }

    public void setThirdWeight(int thirdWeight) {
        this.thirdWeight = thirdWeight;
    }

    /**
     * The URL is built the same way as in TopPlayersAdapter, and the image goes to the avatar of
     * the row whose holder getView set last.
     */
    private void loadAvatar(String userName) {
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).showImageOnLoading(R.drawable.home_avatar_default).showImageForEmptyUri(R.drawable.home_avatar_default).build();
        String url = XGameApp.getInstance().extras.get("hlis") + "/";
        String imgUrl = url + "avatar/" + userName + ".jpg";
        ImageLoader.getInstance().displayImage(imgUrl, holder.avatar, options);
    }
}
