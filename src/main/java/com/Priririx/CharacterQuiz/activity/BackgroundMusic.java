/*
 * Started service that plays one looping track at low volume and switches it on or off from intent
 * actions. The player and the enabled flag are static, so other code can call startMusic,
 * pauseMusic and resumeMusic without binding. Those calls do nothing until onCreate has built the
 * player, and nothing after onDestroy has released it. The flag is loaded in onCreate from the
 * service's own preferences file and rewritten by setMusicEnabled whenever an action arrives.
 */
package com.Priririx.CharacterQuiz.activity;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.Priririx.CharacterQuiz.R;

public class BackgroundMusic extends Service {
    public static final String ACTION_ENABLE_MUSIC = "com.example.action.ENABLE_MUSIC";
    public static final String ACTION_DISABLE_MUSIC = "com.example.action.DISABLE_MUSIC";
    /**
     * Shared by the static helpers; it is null before onCreate and after onDestroy.
     */
    public static MediaPlayer player;
    private static final String PREF_NAME = "BackgroundMusicPrefs";
    private static final String MUSIC_ENABLED_KEY = "musicEnabled";
    private static boolean musicEnabled;

    @Override
    public void onCreate() {
        super.onCreate();
        player = MediaPlayer.create(this, R.raw.background_music);
        player.setLooping(true); // Set music to loop
        player.setVolume(0.08f, 0.08f); // Set volume to 8%
        // Retrieve music setting from SharedPreferences
        SharedPreferences preferences = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
        // Playback is on when no choice has been saved yet.
        musicEnabled = preferences.getBoolean(MUSIC_ENABLED_KEY, true); // Default value is true

        // Start music if the setting allows it
        if (musicEnabled) {
            startMusic();
        } 
    }

    public void setMusicEnabled(boolean enabled) {
        musicEnabled = enabled;

        // Save music setting to SharedPreferences
        SharedPreferences preferences = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(MUSIC_ENABLED_KEY, musicEnabled);
        editor.apply();
    }

    public static boolean isMusicEnabled() {
        return musicEnabled;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String action = intent.getAction();
            if (action != null) {
                if (action.equals(ACTION_ENABLE_MUSIC)) {
                    setMusicEnabled(true);
                    startMusic();
                } else if (action.equals(ACTION_DISABLE_MUSIC)) {
                    setMusicEnabled(false);
                    pauseMusic();
                }
            }
        }
        // A sticky restart can deliver a null intent, which the checks above pass through without
        // any change.
        return START_STICKY; // Ensure service is restarted if killed
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // Setting the static player to null makes later static calls return without touching a
        // released player.
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

    public static void startMusic() {
            if (player != null && isMusicEnabled()) {
                try {
                    if (!player.isPlaying()) {
                        player.start();
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        }


    /**
     * Pauses whatever the flag says.
     */
    public static void pauseMusic() {
            if (player != null && player.isPlaying()) {
                player.pause();
            }
        }

    /**
     * Has the same guard as startMusic, which then runs its own checks again.
     */
    public static void resumeMusic() {
            if (player != null && isMusicEnabled()) {
                startMusic();
            }
        }


}
