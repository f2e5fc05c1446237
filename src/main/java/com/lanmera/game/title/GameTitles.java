/*
 * Turns a short game code into that game's localized display title through LocaleManager, with one
 * string resource per known code.
 */
package com.lanmera.game.title;

import com.fentalix.xgame.LocaleManager;

import gp.gamedanhbaimega68.gma576.R;

public class GameTitles {
    public static String getGameTitle(String gameCode){
        // Unknown codes fall through to this empty result. Each check calls equals on the
        // constant, so a null code also lands here instead of throwing.
        String s = "";
        // Checks run in order and the first match wins. Matching is exact and case-sensitive,
        // unlike the command matching in GamePlayer: "bcy" yields the GAME_BACAY string, but "BCY"
        // or " bcy" yields the empty result.
        if ("xga".equals(gameCode)) {
            s = LocaleManager.getString3(R.string.GAME_XGAME);
        } else if ("bcy".equals(gameCode)) {
            s = LocaleManager.getString3(R.string.GAME_BACAY);
        } else if ("tcc".equals(gameCode)) {
            s = LocaleManager.getString3(R.string.GAME_BAUCUA);
        } else if ("tln".equals(gameCode)) {
            s = LocaleManager.getString3(R.string.GAME_TLMN_SHORT);
        } else if ("tnm".equals(gameCode)) {
            s = LocaleManager.getString3(R.string.GAME_TLMN_MOI_SHORT);
        } else if ("tnd".equals(gameCode)) {
            s = LocaleManager.getString3(R.string.GAME_TLMN_DEM_LA_SHORT);
        } else if ("xam".equals(gameCode)) {
            s = LocaleManager.getString3(R.string.GAME_XAM_SHORT);
        } else if ("pom".equals(gameCode)) {
            s = LocaleManager.getString3(R.string.GAME_PHOM_SHORT);
        } else if ("lie".equals(gameCode)) {
            s = LocaleManager.getString3(R.string.GAME_LIENG_SHORT);
        } else if ("xit".equals(gameCode)) {
            s = LocaleManager.getString3(R.string.GAME_XITO_SHORT);
        } else if ("ctg".equals(gameCode)) {
            s = LocaleManager.getString3(R.string.GAME_CO_TUONG_SHORT);
        } else if ("cup".equals(gameCode)) {
            s = LocaleManager.getString3(R.string.GAME_CO_UP_SHORT);
        } else if ("pok".equals(gameCode)) {
            s = LocaleManager.getString3(R.string.GAME_POKER_SHORT);
        } else if ("bco".equals(gameCode)) {
            s = LocaleManager.getString3(R.string.GAME_BAI_CAO_SHORT);
        } else if ("rua".equals(gameCode)) {
            s = LocaleManager.getString3(R.string.GAME_CAO_RUA_SHORT);
        } else if ("mbh".equals(gameCode)) {
            s = LocaleManager.getString3(R.string.GAME_MAU_BINH_SHORT);
        }
        return s;
    }
}
