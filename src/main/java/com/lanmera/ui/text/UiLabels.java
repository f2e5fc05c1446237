/*
 * Resolves a numeric label id to text shown in the user interface, mostly by looking up a
 * localized string resource through LocaleManager.getString3. The lookup is a single switch with
 * no caching and no formatting, so every call repeats the resource lookup and returns the text
 * unchanged, with placeholders left unfilled.
 */
package com.lanmera.ui.text;

import com.fentalix.xgame.LocaleManager;

import gp.gamedanhbaimega68.gma576.R;

/**
 * Provides ui labels by label id.
 *
 */
public class UiLabels {

	/**
	 * Get raw label.
	 */
	public static String getLabel(short labelId) {
		// Ids 0 through 47 are mapped. Most go to a resource, while a few return fixed literals
		// that are the same in every locale.
		switch (labelId) {
		case 0:
			return LocaleManager.getString3(R.string.chao_mung_da_den_voi_xgame);
		case 1:
			return LocaleManager.getString3(R.string.dang_nhap);
		case 2:
			return LocaleManager.getString3(R.string.dang_ky);
		case 3:
			LocaleManager.getString3(R.string.luu_tin_tuc);
			return "L\u01b0u t.tin";
		case 4:
			return LocaleManager.getString3(R.string.nick_name);
		case 5:
			return LocaleManager.getString3(R.string.mat_khau);
		case 6:
			return LocaleManager.getString3(R.string.nhap_lai_mat_khau_label);
		case 7:
			return LocaleManager.getString3(R.string.nhap_thong_tin_the);
		case 8:
			return LocaleManager.getString3(R.string.ma_the_nap);
		case 9:
			return LocaleManager.getString3(R.string.serial);
		case 10:
			return LocaleManager.getString3(R.string.thong_tin_ca_nhan);
		case 11:
			return LocaleManager.getString3(R.string.ho_ten);
		case 12:
			return LocaleManager.getString3(R.string.tuoi);
		case 13:
			return LocaleManager.getString3(R.string.gioi_tinh);
		case 14:
			return LocaleManager.getString3(R.string.dia_chi);
		case 15:
			return LocaleManager.getString3(R.string.so_lien_he);
		case 16:
			return LocaleManager.getString3(R.string.tao_ban);
		case 17:
			return LocaleManager.getString3(R.string.tien_cuoc);
		case 18:
			return LocaleManager.getString3(R.string.so_luong_nguoi_choi);
		case 19:
			return LocaleManager.getString3(R.string.INVITE_PLAYER);
		case 20:
			return LocaleManager.getString3(R.string.phong);
		case 21:
			return LocaleManager.getString3(R.string.ban);
		case 22:
			return LocaleManager.getString3(R.string.nguoi_choi);
		case 23:
			return LocaleManager.getString3(R.string.chat);
		case 24:
			return LocaleManager.getString3(R.string.nap);
		case 25:
			return LocaleManager.getString3(R.string.sms);
		case 26:
			return LocaleManager.getString3(R.string.the);
		case 27:
			// The currency symbol is returned as a literal rather than a resource, so it does not
			// change with the locale.
			return "$"; 
		case 28:
			return LocaleManager.getString3(R.string.nhap_mat_khau);
		case 29:
			return LocaleManager.getString3(R.string.TITLE_SYSTEM);

		case 30:
			return LocaleManager.getString3(R.string.TITLE_ERROR);

		case 31:
			return LocaleManager.getString3(R.string.chon_nguoi_choi);

		case 32:
			return LocaleManager.getString3(R.string.nhap_tien_cuoc_moi);

		case 33:
			// These single-letter labels are fixed literals, and the marker excludes them from
			// string externalization, so they stay the same in every locale.
			return "P"; //$NON-NLS-1$

		case 34:
			return "B"; //$NON-NLS-1$

		case 35:
			return LocaleManager.getString3(R.string.THANG);

		case 36:
			return LocaleManager.getString3(R.string.HOA);
			 
		case 37:
			return LocaleManager.getString3(R.string.THUA);

		case 38:
			return LocaleManager.getString3(R.string.NHAT);

		case 39:
			return LocaleManager.getString3(R.string.NHI);

		case 40:
			return LocaleManager.getString3(R.string.BA);

		case 41:
			return LocaleManager.getString3(R.string.BET);

		case 42:
			return LocaleManager.getString3(R.string.bat_am_thanh);
		case 43:
			return LocaleManager.getString3(R.string.chat_trong_phong);
		case 44:
			return LocaleManager.getString3(R.string.cam_chat);
		case 45:
			return LocaleManager.getString3(R.string.tu_choi_loi_moi);
		case 46:
			return LocaleManager.getString3(R.string.bat_animantion);
		case 47:
			return LocaleManager.getString3(R.string.khi_ban_dang_choi);
		default:
			// An unmapped id comes back as its decimal text, so 99 yields "99" and a missing label
			// shows on screen instead of appearing as null or blank. Negative ids behave the same
			// way, so -1 gives "-1".
			return Integer.toString(labelId);
		}
	}

}
