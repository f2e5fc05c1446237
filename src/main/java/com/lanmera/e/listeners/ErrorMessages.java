/*
 * Maps short error codes to localized text from LocaleManager. getLobbyMessage covers codes 0 to
 * 12 and is the table that formatMessage, getMessage and parseError read. getServerMessage covers
 * codes 0 to 42 and is used only by registerMessages, which passes each code and its text to
 * a.a.g.g.a. parseError reacts only to events whose errorCode is 28 and treats the event's
 * errorMessage as a lobby code. Unknown codes in either table fall back to one generic help
 * string.
 */
package com.lanmera.e.listeners;

import a.a.c.a_2;

import com.fentalix.xgame.LocaleListener;
import com.fentalix.xgame.LocaleManager;

import gp.gamedanhbaimega68.gma576.R;

import java.util.Locale;

public class ErrorMessages {

	/**
	 * Equals the number of getServerMessage cases, 0 to 42, so registerMessages covers each one; a
	 * larger value would register the generic fallback text for the extra codes.
	 */
	public static int errorCount = 43;

	static {
		// The listener registered under "XgameErrors" has an empty onLocaleChanged, so a locale
		// change triggers nothing here. Lobby texts are looked up on every call, but the texts
		// passed by registerMessages are resolved only when it runs.
		LocaleManager.addListener("XgameErrors", new LocaleListener() {

			@Override
			public void onLocaleChanged(Locale locale) {
			}
		});
	}
	/**
	 * For errorCode 28, the errorMessage string is parsed as a short lobby code and formatted with
	 * params; for example "4" selects getLobbyMessage(4). Any other or null errorCode returns
	 * null. A non-numeric errorMessage makes Short.parseShort throw NumberFormatException, which
	 * is outside formatMessage's catch.
	 */
	public static String parseError(a_2 event, Object[] params) {
		Short value = (Short) event.c().get("errorCode");
        if(value != null && value.shortValue() == 28){
        	String errormsg = (String) event.c().get("errorMessage");
        	return formatMessage(Short.parseShort(errormsg), params);
        }
        return null;
    }

	/**
	 * Formats the lobby text for key with null as the argument array.
	 */
	public static String getMessage(short key){
		return formatMessage(key, null);
	}

	/**
	 * The default is returned whenever lookup or formatting throws; for example, a template with
	 * two %s placeholders and one param makes String.format throw MissingFormatArgumentException,
	 * which is swallowed.
	 */
	public static String formatMessage(short key, Object... params){
		String result = "Exception, unknow error!";
		try {
			result = String.format(getLobbyMessage(key), params);
		}catch (Exception e) {
		}
		return result;
	}

	/**
	 * The loop counter is a short to match getServerMessage's parameter, and codes run from 0 to
	 * errorCount - 1.
	 */
	public static void registerMessages() {
		for (short i=0; i<errorCount; i++) {
	      	a.a.g.g.a(i, getServerMessage(i));
		}
	}

	/**
	 * Any key outside 0 to 12, including negative ones, gets the generic help text.
	 */
	public static String getLobbyMessage(short key) {
		String msg = "";
		switch (key) {
		case 0:
			msg = LocaleManager.getString(R.string.loi_khong_xac_dinh_goi_dien_de_duoc_ho_tro);
			break;
		case 1:
			msg = LocaleManager.getString(R.string.tai_khoan_van_dang_online_tren_thiet_bi_khac);
			break;
		case 2:
			msg = LocaleManager.getString(R.string.tai_khoan_dang_bi_ban);
			break;
		case 3:
			msg = LocaleManager.getString(R.string.tai_khoan_chua_duoc_kich_hoat);
			break;
		case 4:
			msg = LocaleManager.getString(R.string.tai_khoan_toi_thieu_phai_bang_tien_cuoc_cua_ban);
			break;
		case 5:
			msg = LocaleManager.getString(R.string.so_nguoi_choi_khong_hop_le);
			break;
		case 6:
			msg = LocaleManager.getString(R.string.tai_khoan_toi_thieu_de_vao_phong);
			break;
		case 7:
			msg = LocaleManager.getString(R.string.tai_khoan_lon_nhat_co_the_vao_phong_la);
			break;
		case 8:
			msg = LocaleManager.getString(R.string.level_toi_thieu_de_vao_phong_la);
			break;
		case 9:
			msg = LocaleManager.getString(R.string.level_cao_nhat_de_vao_phong_la);
			break;
		case 10:
			msg = LocaleManager.getString(R.string.tien_cuoc_toi_thieu_cua_ban_choi_trong_phong);
			break;
		case 11:
			msg = LocaleManager.getString(R.string.tien_cuoc_toi_da_cua_ban_choi_trong_phong);
			break;
		case 12:
			msg = LocaleManager.getString(R.string.khong_the_tao_them_ban_choi);
			break;
		default:
			msg = LocaleManager.getString(R.string.khong_xac_dinh_duoc_loi_can_goi_tro_giup);
			break;
		}
		return msg;
	}

	/**
	 * Several codes share one resource: 3 and 21, 5 and 7, 20 and 32, and 25 and 27. Code 28 is
	 * the only one not read from LocaleManager, and the default case uses the same generic
	 * resource as getLobbyMessage.
	 */
	private static String getServerMessage(short key) {
		String msg = "";
		switch (key) {
		case 0:
			msg = LocaleManager.getString(R.string.phien_ban_hien_tai_da_qua_cu);
			break;
		case 1:
			msg = LocaleManager.getString(R.string.he_thong_dang_bao_tri);
			break;
		case 2:
			msg = LocaleManager.getString(R.string.nguoi_dung_khong_ton_tai);
			break;
		case 3:
			msg = LocaleManager.getString(R.string.mat_khau_khong_chinh_xac);
			break;
		case 4:
			msg = LocaleManager.getString(R.string.nick_dang_bi_treo);
			break;
		case 5:
			msg = LocaleManager.getString(R.string.qua_tai_he_thong);
			break;
		case 6:
			msg = LocaleManager.getString(R.string.dang_nhap_tu_mot_thiet_bi_khac);
			break;
		case 7:
			msg = LocaleManager.getString(R.string.qua_tai_he_thong);
			break;
		case 8:
			msg = LocaleManager.getString(R.string.bao_tri_he_thong);
			break;
		case 9:
			msg = LocaleManager.getString(R.string.ten_nguoi_dung_khong_hop_le);
			break;
		case 10:
			msg = LocaleManager.getString(R.string.ban_khong_duoc_phep_dang_nhap_vao_he_thong);
			break;
		case 11:
			msg = LocaleManager.getString(R.string.bi_treo_nick);
			break;
		case 12:
			msg = LocaleManager.getString(R.string.phong_da_ton_tai);
			break;
		case 13:
			msg = LocaleManager.getString(R.string.phong_choi_khong_ton_tai);
			break;
		case 14:
			msg = LocaleManager.getString(R.string.tao_phong_that_bai);
			break;
		case 15:
			msg = LocaleManager.getString(R.string.ten_phong_khong_hop_le);
			break;
		case 16:
			msg = LocaleManager.getString(R.string.phong_da_day);
			break;
		case 17:
			msg = LocaleManager.getString(R.string.tao_qua_so_phong_cho_phep);
			break;
		case 18:
			msg = LocaleManager.getString(R.string.tao_phong_that_bai_2);
			break;
		case 19:
			msg = LocaleManager.getString(R.string.nguoi_choi_da_vao_phong);
			break;
		case 20:
			msg = LocaleManager.getString(R.string.ban_da_du_nguoi);
			break;
		case 21:
			msg = LocaleManager.getString(R.string.mat_khau_khong_chinh_xac);
			break;
		case 22:
			msg = LocaleManager.getString(R.string.ban_choi_khong_ton_tai);
			break;
		case 23:
			msg = LocaleManager.getString(R.string.ban_choi_da_bi_khoa);
			break;
		case 24:
			msg = LocaleManager.getString(R.string.ban_dang_o_trong_phong);
			break;
		case 25:
			msg = LocaleManager.getString(R.string.phong_khong_ton_tai);
			break;
		case 26:
			msg = LocaleManager.getString(R.string.ban_chua_vao_phong);
			break;
		case 27:
			msg = LocaleManager.getString(R.string.phong_khong_ton_tai);
			break;
		case 28:
			// The text is supplied entirely by the format argument
			msg = "%s";
			break;
		case 29:
			msg = LocaleManager.getString(R.string.ban_khong_co_quyen_doi_ten_phong);
			break;
		case 30:
			msg = LocaleManager.getString(R.string.ban_khong_co_quyen_doi_pass_phong);
			break;
		case 31:
			msg = LocaleManager.getString(R.string.ban_khong_co_quyen_doi_so_nguoi_choi_phong);
			break;
		case 32:
			msg = LocaleManager.getString(R.string.ban_da_du_nguoi);
			break;
		case 33:
			msg = LocaleManager.getString(R.string.khong_con_cho_trong_cho_nguoi_xem);
			break;
		case 34:
			msg = LocaleManager.getString(R.string.day_khong_phai_la_phong_game);
			break;
		case 35:
			msg = LocaleManager.getString(R.string.ban_dang_khong_trong_phong_xy);
			break;
		case 36:
			msg = LocaleManager.getString(R.string.khong_the_tai_danh_ban_be_cua_phong);
			break;
		case 37:
			msg = LocaleManager.getString(R.string.kich_thuoc_danh_sach_ban_be_da_day);
			break;
		case 38:
			msg = LocaleManager.getString(R.string.ko_the_chan_vi_nguoi_choi_da_dang_xuat);
			break;
		case 39:
			msg = LocaleManager.getString(R.string.co_gang_set_qua_nhieu_buddy_va_gioi_han_la);
			break;
		case 40:
			msg = LocaleManager.getString(R.string.ban_ko_co_quyen_truy_cap_vao_game);
			break;
		case 41:
			msg = LocaleManager.getString(R.string.khong_co_ban_choi_phu_hop);
			break;
		case 42:
			msg = LocaleManager.getString(R.string.loi_moi_truoc_khong_hop_le);
			break;
		default:
			msg = LocaleManager.getString(R.string.khong_xac_dinh_duoc_loi_can_goi_tro_giup);
			break;
		}
		return msg;
	}
}
