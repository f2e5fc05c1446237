/*
 * Shows the account and password rules as a left-aligned instruction dialog, reusing InfoDialog2
 * with the instruction title. onCreate builds one markup string: an orange account heading
 * followed by three dash-prefixed rules, then an orange password heading followed by two rules.
 */
package com.lanmera.outgame.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;

import gp.gamedanhbaimega68.gma576.R;

public class InfoDialog3 extends InfoDialog2 {

	public InfoDialog3(Context context) {
		super(context, context.getString(R.string.dialog_instruction_huong_dan));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Left alignment keeps the dash-prefixed rule lines lined up under their headings.
		setContentGravity(Gravity.LEFT);
		// setContent parses the markup itself, so the br tags and colour spans are passed
		// through as they are.
		setContent("<font color=\"#ff850d\">"
				+ getContext().getString(R.string.tai_khoan)
				+ ":</font><br></br>- "
				+ getContext()
						.getString(R.string.do_dai_cua_tai_khoan_tu_6_den_15)
				+ "<br></br>- "
				+ getContext().getString(
						R.string.ten_tai_khoan_viet_lien_nhau)
				+ "<br></br>- "
				+ getContext().getString(
						R.string.ten_tai_khoan_khong_co_ki_tu_dac_biet)
				+ "<br></br><font color=\"#ff850d\">"
				+ getContext().getString(R.string.password)
				+ ":</font><br></br>- "
				+ getContext()
						.getString(R.string.do_dai_cua_mat_khau_tu_6_den_15)
				+ "<br></br>- "
				+ getContext().getString(
						R.string.mat_khau_phai_bao_gom_chu_va_so));
	}
}
