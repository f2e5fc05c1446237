/*
 * Password prompt for joining a numbered table, with the table number in the title. The join
 * button shows an error for an empty entry; otherwise it passes the text to the callback's
 * onConfirm with false and dismisses the dialog.
 */
package com.lanmera.outgame.dialog;

import android.app.Activity;
import android.text.InputType;

import com.lanmera.outgame.view.game.ConfirmCallback;

import gp.gamedanhbaimega68.gma576.R;

public class TablePasswordDialog extends TextInputDialog {

	private ConfirmCallback table;
	
	public TablePasswordDialog(Activity activity, ConfirmCallback table, int tbid) {
		super(activity, R.string.join, R.string.password, InputType.TYPE_TEXT_VARIATION_PASSWORD);
		this.table = table;
		setTitle(activity.getString(R.string.table) +" "+tbid);
	}

	@Override
	protected void onPositiveAction() {
		String passw = initViews();
		if(passw.equals("")){
			showError(getContext().getString(R.string.password_cannot_be_blank));
		}else{
			table.onConfirm(passw, false);
			dismiss();			
		}
	}
	
	

}
