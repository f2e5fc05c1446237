package com.lanmera.common;

import android.content.Context;

/**
 * The game catalogue of config.GameConfig, under the name FriendAdapter and HomeFragment import.
 */
public class GameConfig extends com.lanmera.config.GameConfig {

    protected GameConfig(String code, String name) {
        super(code, name);
    }

    public static com.lanmera.config.GameConfig findByCode(Context context, String code) {
        return get(context, code);
    }
}
