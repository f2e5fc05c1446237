package com.lanmera.outgame.dialog;

import android.content.Context;

import gp.gamedanhbaimega68.gma576.R;

/**
 * Tells that a game is not playable yet.
 */
public class ComingSoonDialog extends MessageDialog {

	public ComingSoonDialog(Context context) {
		super(context, context.getString(R.string.coming_soon));
	}
}
