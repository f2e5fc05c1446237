package com.lanmera.outgame.dialog;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.lanmera.net.AppConfig;
import com.lanmera.net.ServiceHub;
import com.lanmera.net.friend.model.FriendInfo;
import com.lanmera.net.friend.model.SessionData;
import com.lanmera.outgame.util.AppUtils;
import com.lanmera.outgame.view.social.ChatAdapter;
import com.lanmera.util.ShareUserInfo;

import gp.gamedanhbaimega68.gma576.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Chat with one friend: the messages of the conversation (the session kept in AppConfig.listeners)
 * and a line to send a new one.
 */
public class ChatSocialDialog extends BaseDialog {
    private final List<FriendInfo> messages = new ArrayList<FriendInfo>();
    private final ChatAdapter adapter;
    private final EditText input;
    private String friendName = "";

    public ChatSocialDialog(Activity activity) {
        super(activity, activity.getString(R.string.message));
        inflateContent(R.layout.dialog_content_chat_social);
        setButtonTextRes(0, 0);
        adapter = new ChatAdapter(activity, messages);
        ((ListView) findViewById(R.id.lvChat)).setAdapter(adapter);
        input = (EditText) findViewById(R.id.etChat);
        AppUtils.setTouchAction(activity, findViewById(R.id.btnSendChat), new Runnable() {
            @Override
            public void run() {
                send();
            }
        });
    }

    /** The friend this dialog chats with. */
    public String initViews() {
        return friendName;
    }

    public String getFriendName() {
        return friendName;
    }

    public List<FriendInfo> getMessages() {
        return messages;
    }

    public ChatAdapter getMessageAdapter() {
        return adapter;
    }

    public ChatAdapter getAdapter() {
        return adapter;
    }

    public void openChannel(String name) {
        setBuddy(name);
    }

    public void openConversation(String name) {
        setBuddy(name);
    }

    public void setBuddy(String name) {
        friendName = name == null ? "" : name;
        setTitle(friendName.length() > 0 ? friendName : getContext().getString(R.string.message));
        setBuddy();
    }

    /** Reloads the conversation from its session. */
    public void setBuddy() {
        messages.clear();
        SessionData session = findSession(friendName);
        if (session != null && session.getItems() != null) {
            messages.addAll(session.getItems());
        }
        adapter.notifyDataSetChanged();
    }

    public void onFriendList(String nick, List<FriendInfo> friends) {
        if (friendName.equals(nick) && friends != null) {
            messages.clear();
            messages.addAll(friends);
            adapter.notifyDataSetChanged();
        }
    }

    public void onFriendInfo(FriendInfo info) {
        if (info != null && friendName.equals(info.name) && !messages.contains(info)) {
            messages.add(info);
            adapter.notifyDataSetChanged();
        }
    }

    private void send() {
        String text = input.getText().toString().trim();
        if (text.length() == 0 || friendName.length() == 0) {
            return;
        }
        ServiceHub.getInstance().getSocial().sendMessage(friendName, text);
        FriendInfo own = new FriendInfo();
        own.name = ShareUserInfo.getShareName();
        own.messageText = text;
        SessionData session = findSession(friendName);
        if (session == null) {
            session = new SessionData();
            session.setTitle(friendName);
            AppConfig.listeners.add(session);
        }
        if (session.getItems() == null) {
            session.setItems(new ArrayList<FriendInfo>());
        }
        session.getItems().add(own);
        messages.add(own);
        adapter.notifyDataSetChanged();
        input.setText("");
    }

    private static SessionData findSession(String name) {
        for (SessionData session : AppConfig.listeners) {
            if (name.equals(session.getTitle())) {
                return session;
            }
        }
        return null;
    }
}
