/*
 * Informational dialog whose content and title both come from string resources, reusing
 * InfoDialog2's HTML layout and button handling.
 */
package com.lanmera.outgame.dialog;

import android.content.Context;

import gp.gamedanhbaimega68.gma576.R;

public class CopyrightDialog extends InfoDialog2 {

	public CopyrightDialog(Context context) {
		super(context, 
				context.getString(R.string.copyright_by_xgame_team),
				context.getString(R.string.gioi_thieu)
		);
	}

}
