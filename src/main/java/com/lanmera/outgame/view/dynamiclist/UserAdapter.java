/*
 * Binds a list of GameResult to rows inflated from item_user_dynamic_list, reusing each row
 * through a UserViewHolder kept as its tag. Every bind applies the three column weights given
 * through setWeight1 to setWeight3. It also fills the name line, with an optional number, and the
 * loser name, reason and detail texts. The avatar is fetched only while the fragment's showAll is
 * set. The row whose winnerName equals the fragment's selectedItem gets a focus background. The
 * action button works as in EventAdapter, but requests the detail page with view type 2 and the
 * item's rank.
 */
package com.lanmera.outgame.view.dynamiclist;

import android.content.Context;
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
import com.lanmera.outgame.dialog.ConfirmActionDialog;
import com.lanmera.outgame.dialog.ConfirmListener;
import com.lanmera.outgame.util.AppUtils;
import com.lanmera.protocol.game.GameResult;

import gp.gamedanhbaimega68.gma576.R;

import java.util.List;

//================ CLASS Adapter ==================
public class UserAdapter extends BaseAdapter {
    Context context;
    /**
     * Owning fragment, read for showAll, selectedItem and dialogTitle, and called for
     * requestDetailPage and updateEmptyView.
     */
    DynamicListFragment listener;
    private List<GameResult> items;
    /**
     * Holder of the row bound last; loadAvatar reads it, so it must be set before that call.
     */
    private UserViewHolder holder;
    private boolean showIndex;
    private String buttonText;
    /**
     * Fixed code 2 sent as the first argument of requestDetailPage.
     */
    private final byte viewType = 2;
    /**
     * Column weights start at 0 until their setters run; weight1 sizes the field group, weight2
     * and weight3 the two info texts.
     */
    private int weight1;
    private int weight2;
    private int weight3;

    public UserAdapter(Context context, List<GameResult> items, DynamicListFragment parent) {
        this.context = context;
        this.items = items;
        this.listener = parent;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        //update empty view
        listener.updateEmptyView(this);
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int index) {
        return items.get(index);
    }

    public long getItemId(int index) {
        // Every row reports id 0.
        return 0;
    }

    public View getView(final int index, View convertView, ViewGroup parent) {
        final GameResult item = items.get(index);
        if (convertView == null) {
            holder = new UserViewHolder(this);

            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.item_user_dynamic_list, null);
            holder.rowLayout = (LinearLayout) convertView.findViewById(R.id.group_item_user_list);
            holder.fieldLayout = (LinearLayout) convertView.findViewById(R.id.groupField1);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.ivAvatar);
            holder.nameText = (TextView) convertView.findViewById(R.id.tvName);
            holder.descText = (TextView) convertView.findViewById(R.id.tvDesc);
            holder.info1Text = (TextView) convertView.findViewById(R.id.tvInfo1);
            holder.info2Text = (TextView) convertView.findViewById(R.id.tvInfo2);
            holder.actionButton = (Button) convertView.findViewById(R.id.btnAction);

            convertView.setTag(holder);
        }

        holder = (UserViewHolder) convertView.getTag();

        // The params objects are changed in place on each bind, so a recycled row always takes the
        // current weights.
        LinearLayout.LayoutParams params0 = (LinearLayout.LayoutParams) holder.fieldLayout.getLayoutParams();
        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) holder.info1Text.getLayoutParams();
        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) holder.info2Text.getLayoutParams();
        params0.weight = this.weight1;
        params1.weight = this.weight2;
        params2.weight = this.weight3;

        // A positive score is used as the number, else the 1-based position: score 5 gives "5.
        // name", score 0 at index 2 gives "3. name".
        if (showIndex) {
            if (item.score > 0) {
                holder.nameText.setText(item.score + ". " + item.winnerName);
            } else {
                holder.nameText.setText((index + 1) + ". " + item.winnerName);
            }
        } else {
            holder.nameText.setText(item.winnerName);
        }

        holder.descText.setText(item.loserName);
        holder.info1Text.setText(item.reason);
        holder.info2Text.setText(item.detail);

        // With showAll false the avatar view is not touched during this bind.
        if (listener.showAll) {
            loadAvatar(item.winnerName);
        }

        // The label set through setButtonText decides whether the button shows; null hides it.
        if (buttonText != null) {
            holder.actionButton.setVisibility(View.VISIBLE);
            holder.actionButton.setText(buttonText);
            holder.actionButton.setFocusable(false);
            // Rebound on every getView, so the confirm targets the rank of the item now shown in
            // this row.
            AppUtils.setTouchAction(context, holder.actionButton, new Runnable() {
                @Override
                public void run() {
                    new ConfirmActionDialog(context, listener.dialogTitle, new ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            listener.requestDetailPage(viewType, item.rank);
                        }
                    }).show();
                }
            });

        } else {
            holder.actionButton.setVisibility(View.GONE);
        }

        // Matching is by winnerName alone; color 0 is transparent, which clears a highlight left
        // on a recycled row.
        if (item.winnerName.equals(listener.selectedItem.winnerName)) {
            holder.rowLayout.setBackgroundResource(R.drawable.giaitri_row_focus);
        } else {
            holder.rowLayout.setBackgroundColor(0);
        }

        return convertView;
    }

    public void setShowIndex(boolean status) {
        showIndex = status;
    }

    public void setButtonText(String text) {
        buttonText = text;
    }

    /**
     * Like the other setters, this affects rows bound afterwards.
     */
    public void setWeight1(int width) {
        this.weight1 = width;
    }

    public void setWeight2(int width) {
        this.weight2 = width;
    }

    public void setWeight3(int width) {
        this.weight3 = width;
    }

    /**
     * Loads "<hlis>/avatar/<userName>.jpg" into the current holder's avatar, caching in memory and
     * on disk and showing the default avatar while loading or for an empty URI.
     */
    private void loadAvatar(String userName) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.home_avatar_default)
                .showImageForEmptyUri(R.drawable.home_avatar_default)
                .build();

        String hlis = (String) XGameApp.getInstance().extras.get("hlis") + "/";
        String avatarUrl = hlis + "avatar/" + userName + ".jpg";
        ImageLoader.getInstance().displayImage(avatarUrl, holder.avatarView, options);
    }
}
