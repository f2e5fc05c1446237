/*
 * Adapts a list of FriendInfo entries into chat rows. Each row shows the sender's name with its
 * level, followed by the message text. Rows are inflated once and then reused through a
 * ChatViewHolder stored in the row's tag.
 */
package com.lanmera.outgame.view.social;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanmera.net.friend.model.FriendInfo;

import gp.gamedanhbaimega68.gma576.R;

import java.util.List;

public class ChatAdapter extends BaseAdapter {
    /**
     * This field is reassigned on every getView call, so it always refers to the holder of the row
     * bound most recently.
     */
    public ChatViewHolder holder;

    private Context context;

    private List<FriendInfo> messages;

    public ChatAdapter(Context context, List<FriendInfo> messages) {
        this.context = context;
        this.messages = messages;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View rowView, ViewGroup parent) {
        FriendInfo friend = messages.get(position);
        // A new row is inflated only when the list offers none to recycle. A recycled row already
        // carries its holder in its tag.
        if (rowView == null) {
            /* View holder for list item. */
            holder = new ChatViewHolder(ChatAdapter.this);

            LayoutInflater inflater = LayoutInflater.from(context);
            rowView = inflater.inflate(R.layout.item_social_chat_list, null);

            holder.nameView = (TextView) rowView.findViewById(R.id.tvName);
            holder.messageView = (TextView) rowView.findViewById(R.id.tvMessage);

            rowView.setTag(holder);
        }

        /* Setup list view cell. */
        holder = (ChatViewHolder) rowView.getTag();

        // The label switches between displayName and name. For example, displayName "An" with
        // level 5 renders as "An[5]:".
        if (friend.useDisplayName) {
            holder.nameView.setText(friend.displayName + "[" + friend.level + "]:");
        } else {
            holder.nameView.setText(friend.name + "[" + friend.level + "]:");
        }
        holder.messageView.setText(friend.message);

        return rowView;
    }
}
