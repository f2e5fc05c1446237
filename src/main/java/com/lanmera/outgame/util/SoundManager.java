/*
 * Plays the app's interface sounds and wheel music through static players shared across the app.
 * getInstance must run first. It creates the click and notify players, the SoundPool and the
 * AudioManager once, and it stores the latest context for later loads. loadSounds then loads the
 * three pool effects used by playTich, playWheelAward and playWheelBonus, which play at a volume
 * tied to the current music stream level. Each playing method catches and prints exceptions, so a
 * missing player or pool means no sound rather than a crash.
 */
package com.lanmera.outgame.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import gp.gamedanhbaimega68.gma576.R;

public class SoundManager {

    private static SoundPool soundPool;
    private static AudioManager audioManager;
    /**
     * Pool ids returned by loadSounds; they stay zero until it runs.
     */
    private static int tichSoundId;
    private static int wheelAwardSoundId;
    private static int wheelBonusSoundId;
    private static Context appContext;
    private static float volume;
    private static SoundManager instance;
    private static MediaPlayer notifyPlayer;
    private static MediaPlayer buttonClickPlayer;
    public static MediaPlayer wheelMusic;
    /**
     * Only playButtonClick checks this flag.
     */
    public static boolean soundEnabled = true;

    /**
     * Media is loaded with the first context only. Later calls just replace appContext, which
     * loadSounds and startWheelMusic use.
     */
    public static SoundManager getInstance(Context context) {
        if (instance == null) {
            instance = new SoundManager();

            loadMedia(context);
        }
        appContext = context;

        return instance;
    }

    private static void loadMedia(Context context) {
        try {
            buttonClickPlayer = MediaPlayer.create(context, R.raw.audio_btn_click);

            notifyPlayer = MediaPlayer.create(context, R.raw.notify);

            // Up to four pool sounds can play at once on the music stream.
            soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void playButtonClick() {
        try {
            if (soundEnabled && buttonClickPlayer != null) buttonClickPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void playNotify() {
        try {
            notifyPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void playTich() {
        try {
            // Volume is the current music level divided by its maximum; for example, 6 of 15 gives
            // 0.4. That value is used for both channels, at priority 1, with no loop and normal
            // rate.
            float actualVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            volume = actualVolume / maxVolume;

            soundPool.play(tichSoundId, volume, volume, 1, 0, 1f);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void startWheelMusic() {
        try {
            // The previous player is stopped and released first, so repeated starts do not leave
            // two loops playing.
            stopWheelMusic();
            wheelMusic = MediaPlayer.create(appContext, R.raw.wheel_bg);
            wheelMusic.start();
            wheelMusic.setLooping(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void stopWheelMusic() {
        try {
            // The field is set to null after release, so a second stop does nothing.
            if (wheelMusic != null) {
                wheelMusic.stop();
                wheelMusic.release();
                wheelMusic = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void playWheelAward() {
        try {
            float actualVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            volume = actualVolume / maxVolume;

            soundPool.play(wheelAwardSoundId, volume, volume, 1, 0, 1f);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void playWheelBonus() {
        try {
            float actualVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            volume = actualVolume / maxVolume;

            soundPool.play(wheelBonusSoundId, volume, volume, 1, 0, 1f);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs getInstance first for soundPool and appContext. SoundPool loads asynchronously, so a
     * play call right after this may be silent.
     */
    public static void loadSounds() {
        try {
            tichSoundId = soundPool.load(appContext, R.raw.tich, 1);
            wheelAwardSoundId = soundPool.load(appContext, R.raw.wheel_award, 1);
            wheelBonusSoundId = soundPool.load(appContext, R.raw.wheel_bonus, 1);

        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void unloadSounds() {
        try {
            soundPool.unload(tichSoundId);
            soundPool.unload(wheelAwardSoundId);
            soundPool.unload(wheelBonusSoundId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void stopSounds() {
        try {
            soundPool.stop(tichSoundId);
            soundPool.stop(wheelAwardSoundId);
            soundPool.stop(wheelBonusSoundId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
