/*
 * Maps a numeric prompt id to a localized message template and fills it with caller-supplied
 * values through String.format. getPromptTemplate chooses the template, and formatPrompt is the
 * one formatting path that both public methods use, with getPrompt supplying no fields.
 */
package com.lanmera.ui.text;

import com.fentalix.xgame.LocaleManager;

import gp.gamedanhbaimega68.gma576.R;

/**
 * Holds and format messages that could be showed to player to prompt the action that user need to do.
 *
 */
public class PromptMessages {

	/**
	 * Ids 0 to 17 each resolve through LocaleManager.getString3. Any other id, including a
	 * negative one, yields an empty template, so formatting it gives an empty prompt.
	 */
	private static String getPromptTemplate(short promptId) {
		switch (promptId) {
		case 0:
			return LocaleManager.getString3(R.string.chu_ban_thay_doi_tien_cuoc_toi_thieu);
		case 1:
			return LocaleManager.getString3(R.string.hien_tai_da_co_phien_Ban);
		case 2:
			return LocaleManager.getString3(R.string.phien_ban_hien_tai_la_phien_ban_moi_nhat);
		case 3:
			return LocaleManager.getString3(R.string.ban_co_chac_thoat_game);
		case 4:
			return LocaleManager.getString3(R.string.ban_chac_chan_muon_roi_ban);
		case 5:
			return LocaleManager.getString3(R.string.gui_tin_nhan_thanh_cong);
		case 6:
			return LocaleManager.getString3(R.string.gui_yeu_cau_nap_the_thanh_cong);
		case 7:
			return LocaleManager.getString3(R.string.x_moi_ban_tham_gia_ban_choi_cuoc);
		case 8:
			return LocaleManager.getString3(R.string.ban_co_chac_chan_muon_x_khong);
		case 9:
			return LocaleManager.getString3(R.string.x_muon_huc_voi_ban);
		case 10:
			return LocaleManager.getString3(R.string.x_da_dong_y_huc_voi_ban);
		case 11:
			return LocaleManager.getString3(R.string.x_da_ke_cua_y);
		case 12:
			return LocaleManager.getString3(R.string.ban_co_muon_u_khong);
		case 13:
			return LocaleManager.getString3(R.string.ban_co_muon_tu_choi_loi_moi_tiep_theo_khong);
		case 14:
			return LocaleManager.getString3(R.string.gui_loi_moi_thanh_cong);
		case 15:
			return LocaleManager.getString3(R.string.thong_bao_khong_the_quit_game);
		case 16:
			return LocaleManager.getString3(R.string.ban_chac_chan_muon_roi_ban_dang_choi);
		case 17:
			return LocaleManager.getString3(R.string.thong_bao_khong_the_quit_game_while_playing);
		default:
			return "";
		}
	}

	/**
	 * Suited only to templates with no format specifiers, since no fields are passed.
	 */
	public static String getPrompt(short promptId) {
		return PromptMessages.formatPrompt(promptId, null);
	}
	
	/**
	 * Any exception thrown while formatting, such as a template that needs more fields than were
	 * given, is caught and an empty string returned, so callers cannot tell a failure from an
	 * empty prompt.
	 */
	public static String formatPrompt(short promptId, Object[] fields) {
		String mess = "";
		try{
			mess = String.format(PromptMessages.getPromptTemplate(promptId), fields);
		} catch (Exception e) {
			return "";
		}
		
		return mess;
	}
}
