/*
 * Turns byte codes for hands and special combinations into localized names, with one switch per
 * game or hand family. Every method looks its string up through LocaleManager.getString3 on each
 * call rather than caching it. A code with no case leaves the initial empty string, so callers get
 * "" and never null for unknown values. Several resource keys are shared between methods under
 * different codes.
 */
package com.lanmera.util2;

import com.fentalix.xgame.LocaleManager;
import gp.gamedanhbaimega68.gma576.R;

/**
 * Utility class cho tên bộ bài
 */
public class CardNames {

    /**
     * Tên bộ bài chỉ có được khi dựa vào ngôn ngữ của mình
     *
     * @param handType loại bộ bài
     */
    public static String getHandTypeName(byte handType) {
        // Stays "" unless a case below matches.
        String str = "";

        // Codes run from 1 to 9, so 0, negative values and anything above 9 match no case; for
        // example, getHandTypeName((byte) 0) returns "".
        switch (handType) {
            case 1:
                str = LocaleManager.getString3(R.string.THUNG_PHA_SANH);
                break;

            case 2:
                str = LocaleManager.getString3(R.string.TU_QUY);
                break;

            case 3:
                str = LocaleManager.getString3(R.string.CU_LU);
                break;

            case 4:
                str = LocaleManager.getString3(R.string.THUNG);
                break;

            case 5:
                str = LocaleManager.getString3(R.string.SANH);
                break;

            case 6:
                str = LocaleManager.getString3(R.string.XAM_CO);
                break;

            case 7:
                str = LocaleManager.getString3(R.string.THU);
                break;

            case 8:
                str = LocaleManager.getString3(R.string.DOI);
                break;

            case 9:
                str = LocaleManager.getString3(R.string.MAU);
                break;
        }

        return str;
    }

    /**
     * Codes here start at 0, unlike getHandTypeName. Code 3 returns the same TU_QUY string that
     * getHandTypeName gives for code 2.
     */
    public static String getSpecialTypeName(byte handType) {
        String str = "";

        // Only 0 to 5 are named; 6 and above return "".
        switch (handType) {
            case 0:
                str = LocaleManager.getString3(R.string.HEO_DEN);
                break;

            case 1:
                str = LocaleManager.getString3(R.string.HEO_DO);
                break;

            case 2:
                str = LocaleManager.getString3(R.string.BA_DOI_THONG);
                break;

            case 3:
                str = LocaleManager.getString3(R.string.TU_QUY);
                break;

            case 4:
                str = LocaleManager.getString3(R.string.BON_DOI_THONG);
                break;

            case 5:
                str = LocaleManager.getString3(R.string.BA_BICH);
                break;


        }
        return str;
    }

    /**
     * Only codes 1 to 4 are named; the last case needs no break because nothing follows it.
     */
    public static String getLiengTypeName(byte type) {
        String txt = "";
        switch (type) {
            case 1:
                txt = LocaleManager.getString3(R.string.LIENG_LIENG_TYPE_SAP);
                break;
            case 2:
                txt = LocaleManager.getString3(R.string.LIENG_LIENG_TYPE_LIENG);
                break;
            case 3:
                txt = LocaleManager.getString3(R.string.LIENG_LIENG_TYPE_DI);
                break;
            case 4:
                txt = LocaleManager.getString3(R.string.LIENG_LIENG_TYPE_DIEM);
        }
        return txt;
    }

    /**
     * Codes are listed from 10 down to 0, so 0 is a named value here (UP_BO) and not a miss, while
     * 11 and negative codes return "". DOI, SANH, CU_LU and TU_QUY reuse keys that getHandTypeName
     * also returns, each one code apart: DOI is 8 there and 9 here, SANH 5 there and 6 here.
     */
    public static String getXamHandName(byte handName) {
        String txt = "";
        switch (handName) {
            case 10:
                txt = LocaleManager.getString3(R.string.CAO_BAI);
                break;
            case 9:
                txt = LocaleManager.getString3(R.string.DOI);
                break;
            case 8:
                txt = LocaleManager.getString3(R.string.HAI_DOI);
                break;
            case 7:
                txt = LocaleManager.getString3(R.string.BA_LA);
                break;
            case 6:
                txt = LocaleManager.getString3(R.string.SANH);
                break;
            case 5:
                txt = LocaleManager.getString3(R.string.DONG_CHAT);
                break;
            case 4:
                txt = LocaleManager.getString3(R.string.CU_LU);
                break;
            case 3:
                txt = LocaleManager.getString3(R.string.TU_QUY);
                break;
            case 2:
                txt = LocaleManager.getString3(R.string.SANH_THONG);
                break;
            case 1:
                txt = LocaleManager.getString3(R.string.SANH_CHUA);
                break;
            case 0:
                txt = LocaleManager.getString3(R.string.UP_BO);
                break;
        }
        return txt;
    }
}
