package com.lanmera.outgame.util;

/**
 * The button click of SoundManager, under the name AchievementFragment calls.
 */
public class ClickSound {

    public static void play() {
        SoundManager.playButtonClick();
    }
}
