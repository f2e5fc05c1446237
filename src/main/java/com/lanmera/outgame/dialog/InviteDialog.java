/*
 * Confirm dialog for a game invitation described by a ServerEntry. The message is built in
 * onCreate from the entry's key, its index and a currency label chosen by its priority. Accepting
 * calls the callback's onDone and dismisses the dialog.
 */
package com.lanmera.outgame.dialog;

import android.content.Context;
import android.os.Bundle;

import com.lanmera.model.ServerEntry;
import com.lanmera.outgame.view.game.VoidCallback;

import gp.gamedanhbaimega68.gma576.R;

public class InviteDialog extends ConfirmDialog{

	private ServerEntry invite;
	private VoidCallback room;

	public InviteDialog(Context context, ServerEntry invite, VoidCallback r) {
		// No message is passed here because it is set later in onCreate, once resources can be
		// read through getContext.
		super(context, (String) null);
		this.invite = invite;
		this.room = r;
		setViewDescription("Nhận lời mời", R.id.dialog_button1);
		setViewDescription("Từ chối lời mời", R.id.dialog_button2);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// create a message
		String moneyType = "";
		// Priority 0 selects currency1 and 1 selects currency2. Any other value leaves the
		// currency text empty in the formatted message.
		if (invite.priority == 0) {
			moneyType = getContext().getString(R.string.currency1);
		} else if (invite.priority == 1) {
			moneyType = getContext().getString(R.string.currency2);
		}
		String tmp = getContext().getString(R.string.moi_ban_tham_gia_choi_cuoc, invite.key,
				invite.index, moneyType);
		String message = tmp.toString();

		setMessage(message);
	}

	@Override
	protected void onPositiveAction() {
		room.onDone();
		dismiss();
	}

}
