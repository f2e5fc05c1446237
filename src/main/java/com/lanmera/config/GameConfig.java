package com.lanmera.config;

import android.content.Context;

import gp.gamedanhbaimega68.gma576.R;

/**
 * The games the lobby offers. The server's game list ("gv") keeps the codes this client knows
 * (util2.GameConfig.gameCodes); HomeActivity stores them here, under every name the screens read,
 * and a game index ("gi") is a position in them. One instance names one game.
 */
public class GameConfig {

    public static String[] gameCodes;
    public static String[] codes;
    public static String[] groupCodes;
    public static String[] names;
    /** Matched against a banner's game code; the match's position is the game to open. */
    public static String[] FRAGMENT_TAGS = new String[0];

    private final String code;
    private final String name;

    protected GameConfig(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return name;
    }

    /**
     * True for a code of a game this client has, as "tln"; false for "test" or an unknown code.
     */
    public static boolean isValid(String code) {
        return indexOf(code) >= 0;
    }

    /**
     * The game of a code, named in the current language; an unknown code is named by itself.
     */
    public static GameConfig get(Context context, String code) {
        int index = indexOf(code);
        return new GameConfig(code, index >= 0 ? com.lanmera.util2.GameConfig.gameNames[index] : code);
    }

    /**
     * The game of a numeric game code (the value of util2.GameConfig.gameCodes); an unknown one is
     * named by its number.
     */
    public static GameConfig getItemConfig(Context context, int gameIndex) {
        String[] gameNames = com.lanmera.util2.GameConfig.gameNames;
        return new GameConfig(null, gameIndex >= 0 && gameIndex < gameNames.length
                ? gameNames[gameIndex] : Integer.toString(gameIndex));
    }

    /**
     * The logo drawable of a game code, 0 (no image) for an unknown code. The games share one
     * placeholder logo.
     */
    public static int lookup(String code) {
        return isValid(code) ? R.drawable.ic_launcher : 0;
    }

    /**
     * The position in groupCodes of a game index; the lobby passes positions, so it is the index.
     */
    public static int resolveGroupIndex(int index) {
        return index;
    }

    private static int indexOf(String code) {
        Byte index = code != null ? com.lanmera.util2.GameConfig.gameCodes.get(code) : null;
        return index != null ? index : -1;
    }
}
