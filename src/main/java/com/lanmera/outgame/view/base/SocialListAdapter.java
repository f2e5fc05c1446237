/*
 * Binds a list of SessionData entries to rows showing an avatar, a user name and an unread message
 * badge. Each row's views are looked up once when it is inflated and kept in a SocialViewHolder
 * stored in the view tag, which recycled rows reuse.
 */
package com.lanmera.outgame.view.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fentalix.xgame.XGameApp;
import com.lanmera.net.friend.model.SessionData;

import gp.gamedanhbaimega68.gma576.R;

import java.util.List;

/**
 * An adapter to display the social list.
 *
 */
public class SocialListAdapter extends BaseAdapter {
	
	private List<SessionData> socials;
	private Context context;
	/**
	 * The holder of the row being bound right now. loadAvatar reads it, so it must be set from the
	 * tag first.
	 */
	private SocialViewHolder holder;
	
	public SocialListAdapter(Context context, List<SessionData> socials) {
		this.context = context;
		this.socials = socials;
	}
	
	@Override
	public int getCount() {
		return socials.size();
	}

	@Override
	public Object getItem(int arg0) {
		return socials.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup group) {
		SessionData ses = socials.get(position);
		if (view == null) {
			holder = new SocialViewHolder(this);
			view = LayoutInflater.from(context).inflate(R.layout.item_social_list, null);
			holder.avatar = (ImageView) view.findViewById(R.id.ivAvatar);
			holder.nameText = (TextView) view.findViewById(R.id.tvName);
			holder.msgCount = (TextView) view.findViewById(R.id.tvMsgCount);
			view.setTag(holder);
		}
		
		// Taking the holder from the tag covers both new and recycled rows.
		holder = (SocialViewHolder) view.getTag();
		
		loadAvatar(ses.getUserName());
		holder.nameText.setText(ses.getUserName());
		// Example: 3 unread messages show the badge with "3"; zero hides the badge completely.
		if (ses.getUnreadCount() > 0) {
			holder.msgCount.setVisibility(View.VISIBLE);
			holder.msgCount.setText((int) ses.getUnreadCount() + "");
		} else {
			holder.msgCount.setVisibility(View.GONE);
		}
		
		return view;
	}
	
	private void loadAvatar(String userId) {
    DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
            .cacheOnDisk(true).showImageOnLoading(R.drawable.home_avatar_default)
            .showImageForEmptyUri(R.drawable.home_avatar_default).build();
    // With an "hlis" value of H and the user "bob", the avatar URL is H followed by
    // "/avatar/bob.jpg".
    String hlis = (String) XGameApp.getInstance().extras.get("hlis") + "/";
    String avatarUrl = hlis + "avatar/" + userId + ".jpg";
    ImageLoader.getInstance().displayImage(avatarUrl, holder.avatar, options);
	}

}
