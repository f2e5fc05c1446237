/*
 * Holds localized labels and messages for table screens as interface constants, each read once
 * through LocaleManager.getString3. Interface fields are implicitly static and final, so all of
 * them are evaluated together the first time any one is used, and they keep those strings from
 * then on.
 */
package com.lanmera.util2;

import com.fentalix.xgame.LocaleManager;
import gp.gamedanhbaimega68.gma576.R;

/** 
* Các chuỗi giao diện lấy theo ngôn ngữ khi nạp
*/ 
public interface Fonts{
    /**
     * The locale in effect at that first access fixes every label here. Unlike the game name
     * arrays in GameConfig, nothing reloads these constants when the locale changes.
     */
    public final static String RULES_TEXT = LocaleManager.getString3(R.string.luat_choi);
    public final static String QUEST_TEXT = LocaleManager.getString3(R.string.QUEST);
    public final static String STORE_TEXT = LocaleManager.getString3(R.string.STORE);
    public final static String GAME_INFO_TEXT = LocaleManager.getString3(R.string.GAME_INFO);
    public final static String SOUND_SETTING_TEXT = LocaleManager.getString3(R.string.SOUND_SETTING);
    public final static String CHANGE_BET_TEXT = LocaleManager.getString3(R.string.CHANGE_BET);
    public final static String HUC_TEXT = LocaleManager.getString3(R.string.HUC);
    public final static String KE_TEXT = LocaleManager.getString3(R.string.KE);
    public final static String REJECT_TURN_TEXT = LocaleManager.getString3(R.string.REJECT_TURN);
    public final static String REJECT_TURN_MSG = LocaleManager.getString3(R.string.REJECT_TURN_MSG);

    /**
     * The message constants have their own keys, separate from the matching labels:
     * TO_SPECTATOR_MSG and TO_SPECTATOR_MSG_1 are two resources, and REJECT_TURN_MSG is separate
     * from REJECT_TURN_TEXT.
     */
    public final static String INVITE_PLAYER_TEXT = LocaleManager.getString3(R.string.INVITE_PLAYER);
    public final static String TO_SPECTATOR_TEXT = LocaleManager.getString3(R.string.TO_SPECTATOR);
    public final static String GET_OUT_TEXT = LocaleManager.getString3(R.string.GET_OUT);
    public final static String TO_PLAYER_TEXT = LocaleManager.getString3(R.string.TO_PLAYER);
    public final static String ADD_COIN_TEXT = LocaleManager.getString3(R.string.ADD_COIN);
    public final static String VOLUME_TEXT = LocaleManager.getString3(R.string.VOLUME);
    public final static String AGREE_TEXT = LocaleManager.getString3(R.string.AGREE);
    public final static String CANCEL_TEXT = LocaleManager.getString3(R.string.CANCEL);
    public final static String UNSUPPORT_TEXT = LocaleManager.getString3(R.string.UNSUPPORT);
    public final static String TO_SPECTATOR_MSG_1 = LocaleManager.getString3(R.string.TO_SPECTATOR_MSG_1);
    public final static String PLAYING_TEXT = LocaleManager.getString3(R.string.PLAYING);
    public final static String WAITING_TEXT = LocaleManager.getString3(R.string.WAITING);
    public final static String OWNER_TEXT = LocaleManager.getString3(R.string.OWNER);
    public final static String TO_SPECTATOR_MSG = LocaleManager.getString3(R.string.TO_SPECTATOR_MSG);
    public final static String QUIT_MSG = LocaleManager.getString3(R.string.QUIT_MSG);
    public final static String QUIT_DIALOG_TITLE = LocaleManager.getString3(R.string.QUIT_DIALOG_TITLE);

    /**
     * Each invite label reads its own key, so changing one wording leaves the others as they are.
     */
    public final static String RANDOM_INVITE_TEXT = LocaleManager.getString3(R.string.RANDOM_INVITE);
    public final static String MANUAL_INVITE_TEXT = LocaleManager.getString3(R.string.MANUAL_INVITE);
    public final static String INVITE_TEXT = LocaleManager.getString3(R.string.INVITE);
    public final static String PLAYER_INFO_TEXT = LocaleManager.getString3(R.string.PLAYER_INFO);
    /**
     * EXIT_TEXT reads the lowercase key thoat, just as RULES_TEXT reads luat_choi. Every other key
     * in this interface is upper case.
     */
    public final static String EXIT_TEXT = LocaleManager.getString3(R.string.thoat);

    /**
     * Both constant names differ from their keys, CO_CAU_HOA and CO_XIN_THUA, so search by key
     * when editing them.
     */
    public final static String DRAW_REQUEST_TEXT = LocaleManager.getString3(R.string.CO_CAU_HOA);
    public final static String SURRENDER_REQUEST_TEXT = LocaleManager.getString3(R.string.CO_XIN_THUA);

    /**
     * Read once like the others, with the same fixed locale.
     */
    public final static String GIFT_TEXT = LocaleManager.getString3(R.string.GIFT);
}
