package com.lanmera.outgame.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.lanmera.net.AppConfig;
import com.lanmera.net.ServiceHub;
import com.lanmera.net.friend.model.FriendInfo;
import com.lanmera.net.friend.model.SessionData;
import com.lanmera.outgame.view.social.ChatAdapter;

import gp.gamedanhbaimega68.gma576.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Chat with one friend: the messages of the friend's session in AppConfig.listeners and a line to
 * send a new one.
 */
public class ChatSocialDialog extends BaseDialog {

	private final List<FriendInfo> messages = new ArrayList<FriendInfo>();
	private final ChatAdapter adapter;
	private final EditText messageEdit;
	private String friendName = "";

	public ChatSocialDialog(Context context) {
		super(context);
		inflateContent(R.layout.dialog_content_chat_social);
		adapter = new ChatAdapter(context, messages);
		((ListView) findViewById(R.id.lvChat)).setAdapter(adapter);
		messageEdit = (EditText) findViewById(R.id.etChatMessage);
		findViewById(R.id.btnChatSend).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send();
			}
		});
		setButtonTextRes(0, 0);
	}

	/**
	 * Shows the conversation with this friend.
	 */
	public void openChannel(String name) {
		friendName = name;
		setTitle(name);
		session();
		setBuddy();
	}

	/**
	 * The friend's session in AppConfig.listeners, made when there is none yet: the host files the
	 * friend's new messages there, and in this dialog while it shows that friend.
	 */
	private SessionData session() {
		for (SessionData session : AppConfig.listeners) {
			if (friendName.equals(session.getTitle())) {
				return session;
			}
		}
		SessionData session = new SessionData();
		session.setTitle(friendName);
		session.setMessages(new ArrayList<FriendInfo>());
		AppConfig.listeners.add(session);
		return session;
	}

	public void openConversation(String name) {
		openChannel(name);
	}

	public void setBuddy(String name) {
		openChannel(name);
	}

	/**
	 * Reloads the messages of the current friend's session.
	 */
	public void setBuddy() {
		messages.clear();
		for (SessionData session : AppConfig.listeners) {
			if (friendName.equals(session.getTitle()) && session.getItems() != null) {
				messages.addAll(session.getItems());
			}
		}
		adapter.notifyDataSetChanged();
	}

	private void send() {
		String text = messageEdit.getText().toString().trim();
		if (text.length() > 0 && friendName.length() > 0) {
			ServiceHub.getInstance().getSocial().sendOfflineMessage(friendName, text);
			FriendInfo message = new FriendInfo();
			message.name = ServiceHub.getInstance().getBus().h().b();
			message.message = text;
			session().getItems().add(message);
			messages.add(message);
			adapter.notifyDataSetChanged();
			messageEdit.setText("");
		}
	}

	public void onFriendList(String name, List<FriendInfo> friends) {
		if (isShowing()) {
			setBuddy();
		}
	}

	public void onFriendInfo(FriendInfo friendInfo) {
	}

	public String getFriendName() {
		return friendName;
	}

	public String initViews() {
		return friendName;
	}

	public List<FriendInfo> getMessages() {
		return messages;
	}

	public ChatAdapter getAdapter() {
		return adapter;
	}

	public ChatAdapter getMessageAdapter() {
		return adapter;
	}
}
