/*
 * Plays the system shutter-click and focus-complete sounds through MediaActionSound on API 16 and
 * later, and does nothing on earlier versions. The sounds load on a background thread at
 * construction. Each play call is skipped unless the ringer mode is normal.
 */
package com.alsadex.modules.photobooth;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaActionSound;
import android.os.Build;

/**
 * Permit to play "shutter" and "focus" sound.
 */
public class ShutterSoundPlayer {
    private AudioManager audioManager;

    /**
     * Typed as Object and cast at each use, so the field's type does not name MediaActionSound; it
     * stays null below API 16.
     */
    Object sound;

    public ShutterSoundPlayer(Context context) {
        init(context);
    }

    @TargetApi(16)
    private void init(Context context) {
        if (Build.VERSION.SDK_INT >= 16) {
            this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

            sound = new MediaActionSound();
            loadSounds();
        }
    }

    @TargetApi(16)
    private void loadSounds() {
        new Thread() {
            @Override
            public void run() {
                MediaActionSound actionSound = (MediaActionSound) sound;
                actionSound.load(MediaActionSound.SHUTTER_CLICK);
                actionSound.load(MediaActionSound.FOCUS_COMPLETE);
            }
        }.start();
    }

    @TargetApi(16)
    public void playShutter() {
        if (Build.VERSION.SDK_INT >= 16 && !isMuted()) {
            ((MediaActionSound) sound).play(MediaActionSound.SHUTTER_CLICK);
        }
    }

    @TargetApi(16)
    public void playFocus() {
        if (Build.VERSION.SDK_INT >= 16 && !isMuted()) {
            ((MediaActionSound) sound).play(MediaActionSound.FOCUS_COMPLETE);
        }
    }

    private boolean isMuted() {
        // Below API 16 audioManager is null, so this reports muted; silent and vibrate modes also
        // count as muted.
        return audioManager == null || audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL;
    }
}
