package com.lanmera.net.errors;

import a.a.g.g;

import com.fentalix.xgame.LocaleManager;

import gp.gamedanhbaimega68.gma576.R;

/*
 * this class is used to get verbal message from error code send from server. 
 */
public class ServerErrorMessages {
	/**
	 * Number of room error codes that registerMessages registers: codes 0 to 42, matching the
	 * cases of getRoomMessage. A new room code above 42 is only registered if this value is
	 * raised.
	 */
	public static int codeCount = 43;
	
	/**
	 * Method to fetch error verbal message corresponding to error code from server.
	 * 
	 * @param errorCode code of the error.
	 * @param verbalMsg message from server; for error code 28 it holds the code of a login error.
	 * @return verbal message fetched from verbal message input or error code.
	 */
	public static String resolveMessage(short errorCode, String verbalMsg, Object[] fields){
		// Only code 28 is translated. For it, verbalMsg must be a decimal short, e.g. "2" selects
		// R.string.user_da_bi_ban_nick. A non-numeric value throws NumberFormatException here,
		// outside formatMessage's try. Every other code returns verbalMsg unchanged and ignores
		// fields.
		return  (errorCode == 28 ? formatMessage(Short.parseShort(verbalMsg), fields) : verbalMsg);
	}
	public static void init(){
		registerMessages();
	}

	public static String getErrorMessage(short errorCode){
		return getMessage(errorCode);
	}

	public static String getMessage(short errorCode){
		// One empty-string field, so a template with a single %s renders with nothing in its
		// place. String.format ignores any unused arguments.
		return formatMessage(errorCode, new Object[]{""});
	}

	/**
	 * @param errorCode	code of the error.
	 * @param fields optional parameters that will be added to verbal message if necessary.
	 * @return verbal message fetched from error code.
	 */
	public static String formatMessage(short errorCode, Object[] fields ){
		String mess ="";
		try{
			// Formatting failures, such as a template with more specifiers than fields, are caught
			// and replaced by a fixed English text.
			mess = String.format(getLoginMessage(errorCode), fields);
		}catch (Exception e) {
			mess="Exception, unknow error!";
		}
		
		return mess;
	}
	
	public static String getGeneralMessage(short errorCode ){
		// Uses the same single empty field as getMessage, for general templates with one %s.
		return formatGeneralMessage(errorCode, new Object[]{""});
	}
	
	/**
	 * Registers the message of every room error code with the client library.
	 */
	public static void registerMessages(){
		// Registers codes 0 to codeCount - 1. Code 28 is registered as the bare "%s" template.
		for (short i = 0; i < codeCount; i++)
			g.a(i, getRoomMessage(i));
	}

	/**
	 * @param errorCode
	 * @param fields optional parameters that will be added to verbal message if necessary.
	 * @return general verbal messages such as insufficient money, connection problems, invalid login etc.
	 */
	public static String formatGeneralMessage(short errorCode, Object[] fields ){
		String mess ="";
		// General codes run from 0 to 15. Any other value, including a negative one, falls back to
		// the unknown-error text.
		switch(errorCode){
		case 0:
			mess = LocaleManager.getString3(R.string.mat_khau_khong_khop);
			break;
		case 1:
			mess = LocaleManager.getString3(R.string.do_dai_mat_khau_khong_hop_le);
			break;
		case 2:
			mess = LocaleManager.getString3(R.string.do_dai_ten_truy_cap_khong_hop_le);
			break;
		case 3:
			mess = LocaleManager.getString3(R.string.do_dai_ten_truy_cap_co_chua_ki_tu_dac_biet);
			break;
		case 4:
			mess = LocaleManager.getString3(R.string.tai_khoan_khong_du);
			break;
		case 5:
			mess = LocaleManager.getString3(R.string.tai_khoan_phai_lon_hon_muc_cuoc_toi_thieu);
			break;
		case 6:
			mess = LocaleManager.getString3(R.string.du_lieu_khong_hop_le);
			break;
		case 7:
			mess = LocaleManager.getString3(R.string.ban_khong_duoc_phep_dat_qua_du_lieu_cua_phong);
			break;
		case 8:
			mess = LocaleManager.getString3(R.string.ban_khong_duoc_phep_dat_nho_hon_tien_cuoc_cua_phong);
			break;
		case 9:
			mess = LocaleManager.getString3(R.string.tai_khoan_cua_ban_khong_du_dat_cuoc);
			break;
		case 10:
			mess = LocaleManager.getString3(R.string.khong_ket_noi_duoc_toi_may_chu);
			break;
		case 11:
			mess = LocaleManager.getString3(R.string.gui_tin_nhan_that_bai);
			break;
		case 12:
			mess = LocaleManager.getString3(R.string.gui_yeu_cau_nap_the_that_bai);
			break;
		case 13:
			mess = LocaleManager.getString3(R.string.tai_khoan_cua_ban_khong_hop_le);
			break;
		case 14:
			mess = LocaleManager.getString3(R.string.ban_khong_the_thuc_hien_chuc_nang_nay);
			break;
		case 15:
			mess = LocaleManager.getString3(R.string.khong_co_nguoi_choi_nao_trong_phong_nay);
			break;
		default:
			mess = LocaleManager.getString3(R.string.loi_khong_xac_dinh_can_goi_tro_giup);
			break;
		}
		
		String mess2 ="";
		try{
			// Uses the same fallback as formatMessage when mess and fields do not fit together.
			mess2 = String.format(mess, fields);
		}catch (Exception e) {
			mess2="Exception, unknow error!";
		}
		return mess2;
	}

	/**
	 * @param errorCode code of error that needs to be fetched verbal message of it.
	 * @return verbal messages for error of login process.
	 */
	public static String getLoginMessage(short errorCode ){
		String mess="";
		// Login codes start at 1. Code 0 and anything above 5 get the unknown-error text.
		switch(errorCode){
		case 1:
			mess = LocaleManager.getString3(R.string.user_da_dang_nhap);
			break;
		case 2:
			mess = LocaleManager.getString3(R.string.user_da_bi_ban_nick);
			break;
		case 3:
			// Code 3 has no text, so formatMessage returns an empty string for it.
			mess = "";
			break;
		case 4:
			mess = LocaleManager.getString3(R.string.tai_khoan_cua_ban_khong_hop_le);
			break;
		case 5:
			mess = LocaleManager.getString3(R.string.mat_khau_phai_bao_gom_chu_va_so);
			break;
		default:
			mess = LocaleManager.getString3(R.string.loi_khong_xac_dinh_can_goi_tro_giup);
			break;
		}
		return mess;
	}
	
	/**
	 * @param errorCode code of error that needs to be fetched verbal message of it.
	 * @return verbal messages of error while playing game.
	 */
	
	private static String getRoomMessage(short errorCode ){
		String mess="";
		// Room codes run from 0 to 42. Several codes share a text: 1 and 8, 4 and 11, 5 and 7, 20
		// and 32, 25 and 27.
		switch(errorCode){
			case 0: 
				mess = LocaleManager.getString3(R.string.phien_ban_da_qua_cu);
				break;
			case 1: 
				mess = LocaleManager.getString3(R.string.bao_tri_he_thong);
				break;
			case 2: 
				mess = LocaleManager.getString3(R.string.nguoi_dung_khong_ton_tai);
				break;
			case 3: 
				mess = LocaleManager.getString3(R.string.mat_khau_khong_dung);
				break;
			case 4: 
				mess = LocaleManager.getString3(R.string.ban_dang_bi_treo_nick);
				break;
			case 5: 
				mess = LocaleManager.getString3(R.string.he_thong_dang_qua_tai);
				break;
			case 6: 
				mess = LocaleManager.getString3(R.string.dang_nhap_tu_mot_he_thong_khac);
				break;
			case 7: 
				mess = LocaleManager.getString3(R.string.he_thong_dang_qua_tai);
				break;
			case 8: 
				mess = LocaleManager.getString3(R.string.bao_tri_he_thong);
				break;
			case 9: 
				mess = LocaleManager.getString3(R.string.ten_nguoi_dung_khong_hop_le);
				break;
			case 10: 
				mess = LocaleManager.getString3(R.string.ban_khong_duoc_phep_dang_nhap_vao_he_thong);
				break;
			case 11: 
				mess = LocaleManager.getString3(R.string.ban_dang_bi_treo_nick);
				break;
			case 12: 
				mess = LocaleManager.getString3(R.string.phong_da_ton_tai_roi);
				break;
			case 13: 
				mess = LocaleManager.getString3(R.string.phong_choi_khong_ton_tai_roi);
				break;
			case 14: 
				mess = LocaleManager.getString3(R.string.tao_phong_that_bai);
				break;
			case 15: 
				mess = LocaleManager.getString3(R.string.ten_phong_khong_hop_le);
				break;
			case 16: 
				mess = LocaleManager.getString3(R.string.phong_da_day);
				break;
			case 17: 
				mess = LocaleManager.getString3(R.string.ban_da_tao_qua_so_phong_cho_phep);
				break;
			case 18: 
				mess = LocaleManager.getString3(R.string.tao_phong_that_bai_2);
				break;
			case 19: 
				mess = LocaleManager.getString3(R.string.nguoi_choi_da_vao_phong);
				break;
			case 20: 
			case 32: 
				mess = LocaleManager.getString3(R.string.ban_da_du_nguoi_choi);
				break;
			case 21: 
				mess = LocaleManager.getString3(R.string.mat_khau_khong_chinh_xac);
				break;
			case 22: 
				mess = LocaleManager.getString3(R.string.ban_choi_khong_ton_tai);
				break;
			case 23: 
				mess = LocaleManager.getString3(R.string.ban_choi_da_bi_khoa);
				break;
			case 24: 
				mess = LocaleManager.getString3(R.string.ban_dang_o_trong_phong);
				break;
			case 25: 
				mess = LocaleManager.getString3(R.string.phong_khong_ton_tai);
				break;
			case 26: 
				mess = LocaleManager.getString3(R.string.ban_chua_vao_phong);
				break;
			case 27: 
				mess = LocaleManager.getString3(R.string.phong_khong_ton_tai);
				break;
			case 28: 
				// This is the only room template with a placeholder. Code 28 has no fixed text;
				// resolveMessage replaces it with a login message built from verbalMsg.
				mess = "%s"; 
				break;
			case 29: 
				mess = LocaleManager.getString3(R.string.ban_khong_co_quyen_doi_ten_phong);
				break;
			case 30: 
				mess = LocaleManager.getString3(R.string.ban_khong_co_quyen_doi_mat_khau_phong);
				break;
			case 31: 
				mess = LocaleManager.getString3(R.string.ban_khong_the_thay_doi_so_nguoi_choi_trong_phong);
				break;
			case 33: 
				mess = LocaleManager.getString3(R.string.ban_khong_con_cho_trong_cho_nguoi_xem);
				break;
			case 34: 
				mess = LocaleManager.getString3(R.string.day_khong_phai_la_phong_game);
				break;
			case 35: 
				mess = LocaleManager.getString3(R.string.ban_khong_dang_trong_phong_x);
				break;
			case 36: 
				mess = LocaleManager.getString3(R.string.khong_the_tai_danh_sach_ban_be_cua_phong_x);
				break;
			case 37: 
				mess = LocaleManager.getString3(R.string.danh_sach_ban_be_da_day);
				break;
			case 38: 
				mess = LocaleManager.getString3(R.string.khong_the_chan_nguoi_choi_da_dang_xuat);
				break;
			case 39: 
				mess = LocaleManager.getString3(R.string.ban_dang_set_qua_nhieu_buddy_variable);
				break;
			case 40: 
				mess = LocaleManager.getString3(R.string.ban_khong_co_quyen_truy_cap_vao_game);
				break;
			case 41: 
				mess = LocaleManager.getString3(R.string.ban_khong_co_ban_choi_phu_hop);
				break;
			case 42: 
				mess = LocaleManager.getString3(R.string.loi_moi_cua_ban_khong_hop_le);
				break;
			default: 
				mess = LocaleManager.getString3(R.string.loi_khong_xac_dinh_can_goi_tro_giup);
				break;
			}
		return mess;
	}
}
