/*
 * Wraps Android's SoundPool so the game can play short effects through one shared static pool.
 * init creates the pool lazily and loads every effect, storing each returned sample ID in a public
 * static field that callers later pass to play or pause. play and pause check the user's sound
 * setting first. clean releases the pool, after which init must run again before play has any
 * samples to use.
 */
package com.nortalor.klondike.patience.utility;

import android.annotation.TargetApi;
import android.app.Activity;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import com.nortalor.klondike.patience.R;

public class SoundPoolManager {
    private static SoundPool soundPool;

    /**
     * All sample IDs stay 0 until init runs, whether or not they are set explicitly.
     */
    public static int PLACE_CARD_SOUND_ID = 0;
    public static int PLACE_CARD_SRC_SOUND_ID = 0;
    public static int UNDO_SOUND_ID;
    public static int NO_MOVE_SOUND_ID;
    public static int NO_HINT_SOUND_ID;
    public static int NEW_GAME_SOUND_ID;
    public static int MOVE_CARD_SOUND_ID;
    public static int HINT_SOUND_ID;
    public static int GOING_POSITIVE_SOUND_ID;
    public static int GAME_OVER_SOUND_ID;
    public static int GAME_OVER_CON_SOUND_ID;
    public static int CARD_OPEN_SRC_SOUND_ID;
    public static int CARD_OPN_WST_SOUND_ID;
    public static int AUTO_COMPLETE_SOUND_ID;
    public static int CROWN_SOUND_ID;
    public static int CROWN_BACK_SOUND_ID;
    public static int CROWN_LOSE_SOUND_ID;

    /**
     * Each load uses priority 1 and returns the ID that play expects, so init has to run before
     * play is called.
     */
    public static void init(Activity activity) {
        soundPool = getSoundPool();
        PLACE_CARD_SOUND_ID = SoundPoolManager.soundPool.load(activity, R.raw.placing_a_card_on_target, 1);
        PLACE_CARD_SRC_SOUND_ID = SoundPoolManager.soundPool.load(activity, R.raw.placing_a_card_to_source_piles, 1);
        UNDO_SOUND_ID = SoundPoolManager.soundPool.load(activity, R.raw.undo, 1);
        NO_MOVE_SOUND_ID = SoundPoolManager.soundPool.load(activity, R.raw.single_tap_and_no_move_possible, 1);
        NO_HINT_SOUND_ID = SoundPoolManager.soundPool.load(activity, R.raw.no_hint_possible, 1);
        NEW_GAME_SOUND_ID = SoundPoolManager.soundPool.load(activity, R.raw.new_game_start_restart, 1);
        MOVE_CARD_SOUND_ID = SoundPoolManager.soundPool.load(activity, R.raw.movecard1_01, 1);
        HINT_SOUND_ID = SoundPoolManager.soundPool.load(activity, R.raw.hint, 1);
        GOING_POSITIVE_SOUND_ID = SoundPoolManager.soundPool.load(activity, R.raw.going_positive_in_vegas, 1);
        GAME_OVER_SOUND_ID = SoundPoolManager.soundPool.load(activity, R.raw.game_over, 1);
        GAME_OVER_CON_SOUND_ID = SoundPoolManager.soundPool.load(activity, R.raw.game_over_congos, 1);
        CARD_OPEN_SRC_SOUND_ID = SoundPoolManager.soundPool.load(activity, R.raw.card_open_from_source_pile, 1);
        CARD_OPN_WST_SOUND_ID = SoundPoolManager.soundPool.load(activity, R.raw.card_open_from_waste_deck, 1);
        AUTO_COMPLETE_SOUND_ID = SoundPoolManager.soundPool.load(activity, R.raw.aauto_complete_placing_a_card_to_target, 1);
        CROWN_SOUND_ID = SoundPoolManager.soundPool.load(activity, R.raw.first_crown, 1);
        CROWN_BACK_SOUND_ID = SoundPoolManager.soundPool.load(activity, R.raw.crown_back, 1);
        CROWN_LOSE_SOUND_ID = SoundPoolManager.soundPool.load(activity, R.raw.notification, 1);
    }

    /**
     * Builds the pool on first use and returns the same instance until clean sets it back to null.
     */
    private static SoundPool getSoundPool() {
        if (soundPool == null) {
            // API 21 introduced SoundPool.Builder and AudioAttributes, so older devices take the
            // constructor path.
            if (Build.VERSION.SDK_INT >= 21) {
                soundPool = createSoundPoolWithBuilder();
            } else {
                soundPool = createOldSoundPool();
            }
        }
        return soundPool;
    }

    @TargetApi(21)
    private static SoundPool createSoundPoolWithBuilder() {
        AudioAttributes attributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        return new SoundPool.Builder().setAudioAttributes(attributes).build();
    }

    private static SoundPool createOldSoundPool() {
        SoundPool soundpool = null;
        try {
            // Allows one stream at a time on the music stream, with source quality 0.
            soundpool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        } catch (Exception e) {
            // If the constructor throws, null is returned, and the try blocks in play and pause
            // absorb the later failure.
            e.printStackTrace();
        }
        return soundpool;
    }

    /**
     * Returns 0 when sound is off or playback fails, which is the same value SoundPool uses for a
     * failed play.
     */
    public static int play(int soundID) {
        int streamId = 0;
        try {
            if (StorageHandler.getSound()) {
                SoundPool soundPool = getSoundPool();
                // Plays at full volume on both channels with priority 1, no loop and normal speed.
                streamId = soundPool.play(soundID, 1, 1, 1, 0, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return streamId;
    }

    public static void pause(int streamId) {
        try {
            if (StorageHandler.getSound()) {
                SoundPool soundPool = getSoundPool();
                // Runs only while sound is enabled, so nothing is paused after the user turns
                // sound off.
                soundPool.pause(streamId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void clean() {
        try {
            // The sample IDs belonged to the released pool, so a pool recreated later by
            // getSoundPool holds no samples until init runs again.
            soundPool.release();
            soundPool = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
