/*
 * Shows the registration guide text under its title, with OK as the confirm button's label.
 */
package com.lanmera.outgame.dialog;

import android.content.Context;

import gp.gamedanhbaimega68.gma576.R;

/**
 * How to register, opened from the instructions.
 */
public class GuideDialog extends InfoDialog2 {

	public GuideDialog(Context context) {
		super(context, context.getString(R.string.guide_register),
				context.getString(R.string.dialog_instruction_huong_dan));
		setButtonTextRes(R.string.ok, 0);
	}
}
