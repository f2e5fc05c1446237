/*
 * Opens the chat dialog for a tapped session through the host activity, which must implement
 * ChatSocialProvider. It then sets the session's level to zero and redraws the list so the row
 * reflects the change.
 */
package com.lanmera.outgame.view.social;

import android.view.View;
import android.widget.AdapterView;

import com.lanmera.net.friend.model.SessionData;
import com.lanmera.outgame.dialog.ChatSocialProvider;
import com.lanmera.outgame.util.SoundManager;

class MessageItemClickListener implements AdapterView.OnItemClickListener {

	private final MessageFragment fragment;

	MessageItemClickListener(MessageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		SoundManager.playButtonClick();
		SessionData session = (SessionData) arg0.getAdapter().getItem(arg2);
		((ChatSocialProvider) fragment.getActivity()).getChatSocialDialog()
				.show();
		((ChatSocialProvider) fragment.getActivity()).getChatSocialDialog()
				.openConversation(session.getTitle());
		// The level is reset only after the dialog is shown and handed the session title.
		session.setLevel((short) 0);
		fragment.adapter.notifyDataSetChanged();
	}
}
