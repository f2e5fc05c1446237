/*
 * Adapts FriendInfo entries into friend rows. Each row shows an avatar, a presence icon, name,
 * mood, blocked state, optional accept and reject buttons, and the room the friend sits in. Rows
 * are inflated once and reused through a FriendViewHolder kept in the row's tag. The viewHolder
 * field is shared with loadAvatar, so it must point at the current row before the avatar loads.
 * The list can be swapped with setFriends, and the mode set through setMode decides whether
 * request buttons appear.
 */
package com.lanmera.outgame.view.social;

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
import com.lanmera.common.AppInfo;
import com.lanmera.common.GameConfig;
import com.lanmera.countly.AnalyticsTracker;
import com.lanmera.net.PresenceStatus;
import com.lanmera.net.ServiceHub;
import com.lanmera.net.friend.model.FriendInfo;
import com.lanmera.outgame.util.AppUtils;

import gp.gamedanhbaimega68.gma576.R;

import java.util.HashMap;
import java.util.List;

public class FriendAdapter extends BaseAdapter {
    /**
     * When the mode is 2, rows show the accept and reject buttons. Any other value hides them.
     */
    public byte mode;
    /**
     * This field is reassigned for each bound row. loadAvatar reads it instead of taking the
     * holder as a parameter.
     */
    public FriendViewHolder viewHolder;

    private Context context;
    private List<FriendInfo> friends;

    public FriendAdapter(Context context, List<FriendInfo> friends) {
        this.context = context;
        this.friends = friends;
    }

    /**
     * Only the reference is replaced. getCount and getView read the new list on their next call.
     */
    public void setFriends(List<FriendInfo> friends) {
        this.friends = friends;
    }

    @Override
    public int getCount() {
        return friends.size();
    }

    @Override
    public Object getItem(int position) {
        return friends.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View rowView, ViewGroup parent) {
        final FriendInfo friend = friends.get(position);
        if (rowView == null) {
            /* View holder for list item. */
            viewHolder = new FriendViewHolder(FriendAdapter.this);

            LayoutInflater inflater = LayoutInflater.from(context);
            rowView = inflater.inflate(R.layout.item_social_list, null);

            viewHolder.avatarView = (ImageView) rowView.findViewById(R.id.ivAvatar);
            viewHolder.stateView = (ImageView) rowView.findViewById(R.id.ivState);
            viewHolder.nameView = (TextView) rowView.findViewById(R.id.tvName);
            viewHolder.statusView = (TextView) rowView.findViewById(R.id.tvStatus);
            viewHolder.lockView = (ImageView) rowView.findViewById(R.id.ivLock);
            viewHolder.okCancelGroup = (LinearLayout) rowView.findViewById(R.id.groupOkCancel);
            viewHolder.okButton = (Button) rowView.findViewById(R.id.btnOk);
            viewHolder.cancelButton = (Button) rowView.findViewById(R.id.btnCancel);
            viewHolder.roomView = (TextView) rowView.findViewById(R.id.tvInRoom);

            rowView.setTag(viewHolder);
        }

        /* Setup list view cell. */
        viewHolder = (FriendViewHolder) rowView.getTag();

        // This call must follow the tag lookup above, because loadAvatar draws into
        // viewHolder.avatarView.
        loadAvatar(friend.name);
        // The AVAILABLE, BUSY and AWAY icons need the friend to be online too. An offline friend,
        // or an online one with any other presence, gets the offline icon.
        if (friend.online && PresenceStatus.AVAILABLE.equals(friend.presence)) {
            viewHolder.stateView.setImageResource(R.drawable.mxh_buddy_online_ico);
        } else if (friend.online && PresenceStatus.BUSY.equals(friend.presence)) {
            viewHolder.stateView.setImageResource(R.drawable.mxh_buddy_busy_ico);
        } else if (friend.online && PresenceStatus.AWAY.equals(friend.presence)) {
            viewHolder.stateView.setImageResource(R.drawable.mxh_buddy_away_ico);
        } else {
            viewHolder.stateView.setImageResource(R.drawable.mxh_buddy_offline_ico);
        }
        viewHolder.nameView.setText(friend.name);
        viewHolder.statusView.setText(friend.mood);
        // Both branches set the state explicitly. A recycled row would otherwise keep the lock
        // state of the friend it showed before.
        if (friend.blocked) {
            viewHolder.lockView.setSelected(true);
        } else {
            viewHolder.lockView.setSelected(false);
        }

        if (mode == 2) {
            viewHolder.okCancelGroup.setVisibility(View.VISIBLE);
            // Listeners are bound again on every getView call. Each one therefore captures the
            // friend of the row's current position rather than the one the recycled row showed
            // before.
            AppUtils.setTouchAction(context, viewHolder.okButton, new Runnable() {
                @Override
                public void run() {
                    /* Accept the request. */
                    ServiceHub.getInstance().getSocial().respondToRequest((byte) 1, friend.name);

                    if (XGameApp.getInstance().soundEnabled) {
                        HashMap<String, String> segments = new HashMap<>();
                        segments.put("app_version", AppInfo.getAppVersion());
                        segments.put("client_type", "Android");
                        AnalyticsTracker.getInstance().recordEvent("social_confirm_friend", segments, 1);
                    }
                }
            });
            AppUtils.setTouchAction(context, viewHolder.cancelButton, new Runnable() {
                @Override
                public void run() {
                    /* Reject the request. */
                    ServiceHub.getInstance().getSocial().respondToRequest((byte) 2, friend.name);
                }
            });
        } else {
            viewHolder.okCancelGroup.setVisibility(View.GONE);
        }

        // A room label is shown only for a non-empty roomCode from a friend who is online with
        // presence AVAILABLE, BUSY or AWAY. Every other friend has the label hidden.
        if (friend.roomCode != null && friend.roomCode.length() > 0 && friend.online && (friend.presence.equals(PresenceStatus.AVAILABLE)
                || friend.presence.equals(PresenceStatus.BUSY) || friend.presence.equals(PresenceStatus.AWAY))) {
            // The room code is split as three characters of game code, two of table, then the rest
            // as seat. For example, "ABC0712" gives "ABC", "07" and "12".
            String gameCode = friend.roomCode.substring(0, 3);
            String tableNumber = friend.roomCode.substring(3, 5);
            String seatNumber = friend.roomCode.substring(5);

            viewHolder.roomView.setVisibility(View.VISIBLE);
            // The game code is mapped to a display name through GameConfig.findByCode before it is
            // formatted into game_room_name.
            viewHolder.roomView.setText(context.getString(R.string.game_room_name,
                    GameConfig.findByCode(context, gameCode).getName(), tableNumber, seatNumber));
        } else {
            viewHolder.roomView.setVisibility(View.GONE);
        }

        return rowView;
    }

    public void setMode(byte value) {
        mode = value;
    }

    /**
     * Show user avatar.
     */
    private void loadAvatar(String nickName) {
        /* Show avatar. */
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.home_avatar_default)
                .showImageForEmptyUri(R.drawable.home_avatar_default)
                .build();

        /* Load avatar. */
        String hlis = (String) XGameApp.getInstance().extras.get("hlis") + "/";
        // The URL is the "hlis" extra, then a slash, "avatar/", the nickname and ".jpg". For
        // example, base B and name "an" give B/avatar/an.jpg.
        String avatar = hlis + "avatar/" + nickName + ".jpg";
        ImageLoader.getInstance().displayImage(avatar, viewHolder.avatarView, options);
    }
}
