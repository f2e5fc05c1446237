/*
 * Binds a list of FriendInfo entries to buddy rows, reusing each row's views through a
 * BuddyViewHolder kept in the view tag. Each row shows either its main group or its alternate
 * group, depending on the buddy's expanded flag. It also shows a presence icon, a lock state, an
 * unread badge, and a room label built from the room code. The chat, profile, go-to-room and close
 * buttons are rebound on every call. The handlers cast the context to BaseOutgameActivity, so the
 * adapter must be created with such an activity.
 */
package com.lanmera.outgame.view.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fentalix.xgame.XGameApp;
import com.lanmera.base.activity.BaseHomeActivity;
import com.lanmera.config.GameConfig;
import com.lanmera.net.PresenceStatus;
import com.lanmera.net.friend.model.FriendInfo;
import com.lanmera.outgame.util.SoundManager;

import gp.gamedanhbaimega68.gma576.R;

import java.util.List;

/**
 * An adapter to display the buddy list.
 *
 */
public class BuddyListAdapter extends BaseAdapter {
	
	/**
	 * Kept by reference, so changes to the caller's list appear after notifyDataSetChanged.
	 */
	private List<FriendInfo> buddies;
	Context context;
	/**
	 * The holder of the row being bound right now. loadAvatar reads it, so it must be taken from
	 * the row's tag before loadAvatar is called.
	 */
	private BuddyViewHolder holder;
	
	public BuddyListAdapter(Context context, List<FriendInfo> friends) {
		this.context = context;
		this.buddies = friends;
	}

	@Override
	public int getCount() {
		return buddies.size();
	}

	@Override
	public Object getItem(int arg0) {
		return getBuddy(arg0);
	}
	
	public FriendInfo getBuddy(int position) {
		return buddies.get(position);
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View v, ViewGroup arg2) {
		final FriendInfo buddy = buddies.get(position);
		// A new row inflates the layout and looks up its views once; a recycled row skips this and
		// reuses the holder stored in its tag.
		if (v == null) {
			holder = new BuddyViewHolder(this);
			v = LayoutInflater.from(context).inflate(R.layout.item_buddy_list, null);
			holder.mainGroup = (RelativeLayout) v.findViewById(R.id.group1);
			holder.altGroup = (RelativeLayout) v.findViewById(R.id.group2);
			
			holder.avatar = (ImageView) v.findViewById(R.id.ivAvatar);
			holder.stateIcon = (ImageView) v.findViewById(R.id.ivState);
			holder.lockIcon = (ImageView) v.findViewById(R.id.ivLock);
			holder.nameText = (TextView) v.findViewById(R.id.tvName);
			holder.roomText = (TextView) v.findViewById(R.id.tvInRoom);
			holder.closeButton = (ImageView) v.findViewById(R.id.btnClose);
			holder.chatButton = (TextView) v.findViewById(R.id.btnChat);
			holder.toRoomButton = (TextView) v.findViewById(R.id.btnToRoom);
			holder.profileButton = (TextView)v.findViewById(R.id.btnToProfile);
			holder.chatNotify = (TextView) v.findViewById(R.id.chat_notify);
			holder.divider1 = v.findViewById(R.id.divider1);
			holder.divider2 = v.findViewById(R.id.divider2);
			
			// Attach view holder
			v.setTag(holder);
		}
		
		holder = (BuddyViewHolder) v.getTag();
		BaseHomeActivity.setBadgeCount(holder.chatNotify, buddy.unreadCount);

    // Expanded buddies show the alternate group with the action buttons; the close button sets the
    // flag back to collapsed.
    if (buddy.expanded) {
      holder.mainGroup.setVisibility(View.GONE);
      holder.altGroup.setVisibility(View.VISIBLE);
    } else {
      holder.mainGroup.setVisibility(View.VISIBLE);
      holder.altGroup.setVisibility(View.GONE);
    }

		loadAvatar(buddy.name);
		
		holder.nameText.setText(buddy.name);
		
		// Only an online buddy gets the available, busy or away icon. Offline buddies, or online
		// ones with any other presence, get the offline icon.
		if (buddy.online && PresenceStatus.AVAILABLE.equals(buddy.presence)) {
			holder.stateIcon.setImageResource(R.drawable.mxh_buddy_online_ico);			
		} else if (buddy.online && PresenceStatus.BUSY.equals(buddy.presence)) {
			holder.stateIcon.setImageResource(R.drawable.mxh_buddy_busy_ico);
		} else if (buddy.online && PresenceStatus.AWAY.equals(buddy.presence)) {
			holder.stateIcon.setImageResource(R.drawable.mxh_buddy_away_ico);
		} else {
			holder.stateIcon.setImageResource(R.drawable.mxh_buddy_offline_ico);
		}
		
		if (buddy.locked) {
			holder.lockIcon.setSelected(true);
		} else {
			holder.lockIcon.setSelected(false);
		}
		
		// The room label needs a non-empty room code and an online buddy with one of the three
		// presence values; otherwise it is hidden.
		if (buddy.roomCode != null && buddy.roomCode.length() > 0 && buddy.online
				&& (buddy.presence.equals(PresenceStatus.AVAILABLE) || buddy.presence.equals(PresenceStatus.BUSY)
						|| buddy.presence.equals(PresenceStatus.AWAY))) {
			// Split the room code into group, server and room parts
			String groupId = buddy.roomCode.substring(0, 3);
			// Example: for the code "ABC0712", the group is "ABC", the server part is "07" and the
			// room is "12". Codes shorter than five characters would make substring throw.
			String pcuId = buddy.roomCode.substring(3, 5);
			String roomId = buddy.roomCode.substring(5);
			holder.roomText.setVisibility(View.VISIBLE);
			GameConfig c = GameConfig.get(context, groupId);
			holder.roomText.setText(context.getString(R.string.game_room_name, c.getName(), pcuId, roomId));
		} else {
			holder.roomText.setVisibility(View.GONE);
		}
		
		// Listeners are set on every bind so that a recycled row acts on its current buddy and not
		// on the one it showed before.
		holder.chatButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SoundManager.playButtonClick();
				if (buddy.locked) {
					XGameApp.getInstance().showToast(context, context.getString(R.string.nguoi_choi_da_bi_khoa));
				} else {
					((BaseOutgameActivity) context).getChatSocialDialog().show();
					((BaseOutgameActivity) context).getChatSocialDialog().openChannel(buddy.name);
				}
			}
			
		});

    holder.profileButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
         ((BaseOutgameActivity)context).openFragment(buddy.name);
      }
    });
		
		holder.toRoomButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SoundManager.playButtonClick();
				// Repeats the room label's check, reading the buddy's fields at click time.
				if (buddy.roomCode != null && buddy.roomCode.length() > 0 && buddy.online
						&& (buddy.presence.equals(PresenceStatus.AVAILABLE) || buddy.presence.equals(PresenceStatus.BUSY)
								|| buddy.presence.equals(PresenceStatus.AWAY))) {
					((BaseOutgameActivity) context).sendToTarget(buddy.roomCode, true);
				} else {
					XGameApp.getInstance().showToast(context, context.getString(R.string.nguoi_choi_khong_o_trong_game));
				}
			}
		});
		
		holder.closeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SoundManager.playButtonClick();
				// Collapses the row, and notifyDataSetChanged redraws it with the main group
				// visible.
				buddy.expanded = false;
				notifyDataSetChanged();
			}
		});
		
		return v;
	}
	
	private void loadAvatar(String userId) {
    DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
            .cacheOnDisk(true).showImageOnLoading(R.drawable.home_avatar_default)
            .showImageForEmptyUri(R.drawable.home_avatar_default).build();
    // Example: with an "hlis" value of H and the user "bob", the URL is H followed by
    // "/avatar/bob.jpg".
    String hlis = (String) XGameApp.getInstance().extras.get("hlis") + "/";
    String avatarUrl = hlis + "avatar/" + userId + ".jpg";
    ImageLoader.getInstance().displayImage(avatarUrl, holder.avatar, options);
	}
}
