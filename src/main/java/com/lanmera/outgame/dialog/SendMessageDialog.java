/*
 * Collects a chat message for the profile's player and sends it through
 * ProfileDialog.sendChatMessage, closing only when the text is non-empty and otherwise showing an
 * error in place.
 */
package com.lanmera.outgame.dialog;

import android.text.InputType;

import gp.gamedanhbaimega68.gma576.R;

public class SendMessageDialog extends TextInputDialog {

	private ProfileDialog profileDialog;

	public SendMessageDialog(ProfileDialog profileDialog) {
		super(profileDialog.getContext(), R.string.send, R.string.message, InputType.TYPE_CLASS_TEXT);
		this.profileDialog = profileDialog;
		setTitle(profileDialog.getContext().getString(R.string.dialog_menu_gui_tin_nhan));
	}

	@Override
	protected void onPositiveAction() {
		String message = getInputText();

		if (message.length() == 0) {
			showError(getContext().getString(R.string.message_content_cannot_be_blank));
		} else {
			profileDialog.sendChatMessage(profileDialog.getUsername(), message);
			dismiss();
		}
	}
}
