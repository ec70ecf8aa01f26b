package com.pelveno.xteditcontroller;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

/**
 * Puts the device's audio in communication mode, with the speakerphone on, for an edit session,
 * and gives the previous settings back afterwards. onStateChange runs after each change.
 */
public class AppRTCAudioManager {
    private static final String TAG = "AppRTCAudioManager";
    private final AudioManager audioManager;
    private final Runnable onStateChangeListener;
    private boolean initialized = false;
    private int savedAudioMode = AudioManager.MODE_INVALID;
    private boolean savedIsSpeakerPhoneOn = false;

    private AppRTCAudioManager(Context context, Runnable deviceStateChangeListener) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        onStateChangeListener = deviceStateChangeListener;
    }

    public static AppRTCAudioManager create(Context context, Runnable deviceStateChangeListener) {
        return new AppRTCAudioManager(context, deviceStateChangeListener);
    }

    /**
     * Saves the audio mode and speakerphone state, then switches to MODE_IN_COMMUNICATION. A
     * second call before close does nothing.
     */
    public void init() {
        Log.d(TAG, "init");
        if (initialized) {
            return;
        }
        savedAudioMode = audioManager.getMode();
        savedIsSpeakerPhoneOn = audioManager.isSpeakerphoneOn();
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audioManager.setSpeakerphoneOn(true);
        initialized = true;
        onStateChanged();
    }

    /**
     * Restores what init saved. Does nothing unless init ran.
     */
    public void close() {
        Log.d(TAG, "close");
        if (!initialized) {
            return;
        }
        audioManager.setSpeakerphoneOn(savedIsSpeakerPhoneOn);
        audioManager.setMode(savedAudioMode);
        initialized = false;
        onStateChanged();
    }

    private void onStateChanged() {
        if (onStateChangeListener != null) {
            onStateChangeListener.run();
        }
    }
}
