/*
 * Keeps the table chat as plain "sender: text" lines in an adapter fed by addChatMessage. Typed
 * text is sent to the room returned by the connection's b(), and the field is cleared after a
 * send.
 */
package com.lanmera.outgame.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.lanmera.net.gamechat.model.ChatMessage;
import com.lanmera.network.events.ServerEventHub;

import gp.gamedanhbaimega68.gma576.R;

/**
 * The in-table chat: the room's messages since the dialog was made, and a line that sends a new
 * one to everyone at the table.
 */
public class ChatInGameDialog extends BaseDialog {

	/**
	 * Holds display strings only, so the ChatMessage objects themselves are not kept.
	 */
	private final ArrayAdapter<String> adapter;
	private final EditText messageEdit;

	public ChatInGameDialog(Context context) {
		super(context);
		inflateContent(R.layout.dialog_content_chat_social);
		adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1);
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

	public void addChatMessage(ChatMessage message) {
		adapter.add(message.getSender() + ": " + message.getText());
	}

	private void send() {
		String text = messageEdit.getText().toString().trim();
		// Nothing is sent when the trimmed text is empty or b() gives null, and in that case the
		// field keeps its text.
		a.a.d.b_2 room = ServerEventHub.getInstance().getConnection().b();
		if (text.length() > 0 && room != null) {
			ServerEventHub.getInstance().getConnection().a(new a.a.f.g(text, room));
			messageEdit.setText("");
		}
	}
}
