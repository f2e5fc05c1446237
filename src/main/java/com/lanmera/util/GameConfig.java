package com.lanmera.util;

/**
 * The game catalogue of config.GameConfig, under the name AchievementFragment imports.
 */
public class GameConfig extends com.lanmera.config.GameConfig {

    protected GameConfig(String code, String name) {
        super(code, name);
    }

    public static int getGameLogo(String code) {
        return lookup(code);
    }
}
