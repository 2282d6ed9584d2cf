/*
 * Plays short sound effects from one shared SoundPool and shows a language-selection popup.
 * InitSounds must run before playSound: it loads each raw resource named in the array and maps
 * that name to the pool's sample id, and playSound looks the id up and scales its volume by the
 * current music stream level. setPopLanguage builds a dialog that lists twelve languages in a
 * RecyclerView through AdapterLanguage. It also reads the "son" preference into static state,
 * which decides whether the close button plays a click.
 */
package com.Priririx.CharacterQuiz.helper;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Priririx.CharacterQuiz.R;
import com.Priririx.CharacterQuiz.activity.ActivitySettings;
import com.Priririx.CharacterQuiz.adapter.AdapterLanguage;
import com.Priririx.CharacterQuiz.arrays.ArrayList_Language;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

public class Helper {
    /**
     * The 26 letters are stored in a fixed order that is not alphabetical.
     */
    public static String mAlphabet = "AZERTYUIOPQSDFGHJKLMWXCVBN";

    /**
     * Stays null until InitSounds runs, and playSound checks for that before playing anything.
     */
    private static SoundPool sp;
    /**
     * Keys are the exact resource names passed to InitSounds, so playSound must use the same
     * strings.
     */
    private static HashMap<String, Integer> sounds;
    /**
     * Loaded from preferences each time the popup opens; play_Son plays the click only when it is
     * 0.
     */
    private static int son = 0;

    public static void InitSounds(Context ctx, final String[] soundNames) {
         sounds = new HashMap<>();
         // Allows up to 10 sounds at once, all on the music stream, so the music volume setting
         // controls them.
         sp = new SoundPool(10, AudioManager.STREAM_MUSIC, 100);
        for (String sound : soundNames) {
            // Turns the bare name into a raw resource id inside this app's package.
            int rid = ctx.getResources().getIdentifier(sound, "raw", ctx.getPackageName());
            sounds.put(sound, sp.load(ctx, rid, 1));
        }
    }
    public static void playSound(Context context,String effect) {
        AudioManager mgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        float soundLevel = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
        float maxSoundLevel = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Makes a 0..1 ratio: at level 9 of a maximum of 15 the volume is 0.6.
        float volume = soundLevel / maxSoundLevel;
        // The reduction applies only to the exact name "click", so 0.6 becomes 0.3; "btn_click"
        // keeps the full ratio.
        if (effect.equals("click"))
            volume-=.3f;
        // Returns silently if InitSounds has not been called yet.
        if (sp == null) {
            return;
        }

        // A name that was never loaded gives null and plays nothing.
        Integer id = sounds.get(effect);
        if (id == null) {
            return;
        }
        // Uses the same volume for both channels, priority 1, no loop and normal rate.
        sp.play(id, volume, volume, 1, 0, 1f);

    }

    public static void setPopLanguage(Context ctx){
        Dialog setLanguage = new Dialog(ctx);
        setLanguage.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back presses and taps outside the dialog do not close it.
        setLanguage.setCancelable(false);
        Objects.requireNonNull(setLanguage.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setLanguage.setContentView(R.layout.pop_language);
        // Refreshed on every open, so a sound setting changed since the last popup takes effect.
        son = ctx.getSharedPreferences("PreferencesSettings", Context.MODE_PRIVATE).getInt("son", 0);

        ImageButton backButton = setLanguage.findViewById(R.id.imageButton_popLanguage_close);
        RecyclerView recyclerView = setLanguage.findViewById(R.id.recyclerView_popLanguage);
        ArrayList<ArrayList_Language> list_languages = new ArrayList<>();

        // Each entry holds a display name, a language code and a flag drawable, and they are shown
        // in the order added.
        list_languages.add(new ArrayList_Language("English", "en", R.drawable.img_language_en));
        list_languages.add(new ArrayList_Language("عربي", "ar", R.drawable.img_language_ar));
        list_languages.add(new ArrayList_Language("Français", "fr", R.drawable.img_language_fr));
        list_languages.add(new ArrayList_Language("Español", "es", R.drawable.img_language_es));
        list_languages.add(new ArrayList_Language("हिंदी", "hi", R.drawable.img_language_hi));
        list_languages.add(new ArrayList_Language("Deutsch", "de", R.drawable.img_language_de));
        list_languages.add(new ArrayList_Language("Italiano", "it", R.drawable.img_language_it));
        list_languages.add(new ArrayList_Language("Português", "pt", R.drawable.img_language_pr));
        list_languages.add(new ArrayList_Language("Русский", "ru", R.drawable.img_language_ru));
        list_languages.add(new ArrayList_Language("Polski", "pl", R.drawable.img_language_pl));
        list_languages.add(new ArrayList_Language("日本語", "ja", R.drawable.img_language_ja));
        list_languages.add(new ArrayList_Language("Türk", "tr", R.drawable.img_language_tr));

        recyclerView.setLayoutManager(new LinearLayoutManager(ctx, RecyclerView.VERTICAL, false));
        recyclerView.setHasFixedSize(true);
        recyclerView.setVisibility(View.VISIBLE);

        // The adapter gets the dialog along with the list and the context.
        AdapterLanguage adapterLanguage = new AdapterLanguage(list_languages, ctx, setLanguage);
        recyclerView.setAdapter(adapterLanguage);

        // The close button appears only when the popup is opened from ActivitySettings; anywhere
        // else it is hidden, and the dialog has no close control of its own.
        if (ctx instanceof ActivitySettings){
            backButton.setVisibility(View.VISIBLE);
            backButton.setOnClickListener(v -> {
                play_Son(ctx);
                setLanguage.dismiss();
            });
        }else backButton.setVisibility(View.GONE);

        setLanguage.show();
    }
    private static void play_Son(Context ctx) {
        if (son == 0)
            playSound(ctx, "btn_click");

    }
}
