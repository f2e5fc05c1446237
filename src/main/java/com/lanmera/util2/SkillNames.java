/*
 * Maps byte win-type and special-rank codes to localized names. Each method is a switch over
 * LocaleManager.getString3 lookups that returns "" for a code with no case.
 */
package com.lanmera.util2;

import com.fentalix.xgame.LocaleManager;
import gp.gamedanhbaimega68.gma576.R;

public class SkillNames {

    /**
     * Codes 1 to 4 are named; 0 returns "".
     */
    public static String getTlmnWinTypeName(byte type) {
        // This empty default is what callers receive for every unlisted code.
        String msg = "";
        switch (type) {
            case 1:
                msg = LocaleManager.getString3(R.string.TLMN_WIN_TYPE_AN_TRANG);
                break;
            case 2:
                msg = LocaleManager.getString3(R.string.TLMN_WIN_TYPE_LUNG);
                break;
            case 3:
                msg = LocaleManager.getString3(R.string.TLMN_WIN_TYPE_DUT_BA_BICH);
                break;
            case 4:
                msg = LocaleManager.getString3(R.string.TLMN_WIN_TYPE_CONG_CA_LANG);
                break;
        }
        return msg;
    }

    /**
     * Cases are written from 5 down to 1, but each ends in break, so the order has no effect.
     */
    public static String getPhomWinTypeName(byte type) {
        String msg = "";
        switch (type) {

            case 5:
                msg = LocaleManager.getString3(R.string.PHOM_WIN_TYPE_U_PHOM_KIN);
                break;

            case 4:
                msg = LocaleManager.getString3(R.string.PHOM_WIN_TYPE_U_TRON);
                break;

            case 3:
                msg = LocaleManager.getString3(R.string.PHOM_WIN_TYPE_U_KHAN);
                break;

            case 2:
                msg = LocaleManager.getString3(R.string.PHOM_WIN_TYPE_U_DEN);
                break;

            case 1:
                msg = LocaleManager.getString3(R.string.PHOM_WIN_TYPE_U_THUONG);
                break;

        }
        return msg;
    }

    /**
     * Only codes 1 to 3 are named.
     */
    public static String getXamWinTypeName(byte type) {
        String msg = "";
        switch (type) {
            case 1:
                msg = LocaleManager.getString3(R.string.XAM_WIN_TYPE_THANG_XAM);
                break;
            case 2:
                msg = LocaleManager.getString3(R.string.XAM_WIN_TYPE_DEN_XAM);
                break;
            case 3:
                msg = LocaleManager.getString3(R.string.XAM_WIN_TYPE_DEN_THOI_HEO);
                break;
        }
        return msg;
    }

    /**
     * Codes start at 2, so 0, 1 and anything above 7 return "".
     */
    public static String getSpecialRankName(byte rank) {
        String str = "";
        switch (rank) {
            case 2:
                str = LocaleManager.getString3(R.string.SAU_DOI);
                break;
            case 3:
                str = LocaleManager.getString3(R.string.BA_SANH);
                break;
            case 4:
                str = LocaleManager.getString3(R.string.BA_THUNG);
                break;
            case 5:
                str = LocaleManager.getString3(R.string.LUC_PHE_BON);
                break;
            case 6:
                str = LocaleManager.getString3(R.string.SANH_RONG);
                break;
            case 7:
                str = LocaleManager.getString3(R.string.RONG_CUON);
                break;
        }
        return str;
    }
}
