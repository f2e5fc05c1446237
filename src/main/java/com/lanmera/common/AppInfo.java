package com.lanmera.common;

import android.content.Context;

import com.lanmera.outgame.view.home.MenuItemData;

import gp.gamedanhbaimega68.gma576.R;

/**
 * The settings of config.AppInfo, under the name these screens import, with the screen-on flag of
 * the game screen, the version text and the home menu's entries.
 */
public class AppInfo extends com.lanmera.config.AppInfo {

    /** Keeps the screen on while a table is shown. */
    public static boolean keepScreenOn = true;

    private static final int[] MENU_LABELS = {R.string.cua_hang, R.string.menu_social,
            R.string.dialog_instruction_huong_dan, R.string.thiet_lap, R.string.menu_bank};
    private static final int[] MENU_ICONS = {R.drawable.menu_extra_home_store_ico,
            R.drawable.menu_extra_home_social_ico, R.drawable.menu_extra_home_guide_ico,
            R.drawable.menu_extra_home_setting_ico, R.drawable.menu_extra_home_bank_icon};

    /**
     * A server version number as its digits joined by dots: 105 gives "1.0.5".
     */
    public static String formatVersion(int version) {
        String digits = Integer.toString(version);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i > 0) {
                text.append('.');
            }
            text.append(digits.charAt(i));
        }
        return text.toString();
    }

    /**
     * The label and icon of a home menu entry ("store", "social", "guide", "setting", "bank"); an
     * unknown name gets itself as the label and no icon.
     */
    public static MenuItemData createMenuItem(String name, Context context) {
        MenuItemData item = new MenuItemData();
        item.label = name;
        for (int i = 0; i < MENU_NAMES.length; i++) {
            if (MENU_NAMES[i].equals(name)) {
                item.label = context.getString(MENU_LABELS[i]);
                item.iconResId = MENU_ICONS[i];
            }
        }
        return item;
    }
}
