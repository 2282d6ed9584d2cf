/*
 * Shows the player's statistics on one screen. onCreate reads the click-sound flag from
 * PreferencesSettings, and the logo and hint counters plus the first-run date from
 * PreferencesStats. It counts whole days from that date to today, asks HelperDatabase for the
 * level totals, and writes every value into its text view once; nothing refreshes them while the
 * screen stays open. Back plays the click when it is enabled and then finishes.
 */
package com.Priririx.CharacterQuiz.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.Priririx.CharacterQuiz.R;
import com.Priririx.CharacterQuiz.helper.Helper;
import com.Priririx.CharacterQuiz.helper.HelperDatabase;
import com.Priririx.CharacterQuiz.helper.LocaleHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class ActivityStatistics extends AppCompatActivity {
    /**
     * 0 enables the click sound, matching what the settings screen stores under "son".
     */
    private int son;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocaleHelper.setAppLocale(this);
        setContentView(R.layout.activity_statistics);

        SharedPreferences prefs = getSharedPreferences("PreferencesSettings", Context.MODE_PRIVATE);
        son = prefs.getInt("son", 0);
        // Init sons
        String[] listSons = {"btn_click"};
        Helper.InitSounds(this, listSons);

        LinearLayout mBack = findViewById(R.id.linearLayout_statistics_back);
        mBack.setOnClickListener(view -> {
            play_Son();
            finish();
        });

        // Get mStat
        TextView textView_logos = findViewById(R.id.textView_stat_logos);
        TextView textView_unlocked_levels = findViewById(R.id.textView_stat_unlocked_levels);
        TextView text_Levels = findViewById(R.id.textView_stat_levels);
        TextView textView_full_complete = findViewById(R.id.textView_stat_full_Complete);
        TextView textView_unused_hints = findViewById(R.id.textView_stat_unused_hints);
        TextView textView_used_hints = findViewById(R.id.textView_stat_used_hints);
        TextView textView_first_run = findViewById(R.id.textView_stat_first_run);
        TextView textView_since = findViewById(R.id.textView_stat_app_since);

        int used_logos = 0;
        int unused_hints = 0;
        int used_hints = 0;
        // Stays "0" when no first-run date is stored. "0" cannot match dd-MM-yyyy, so parsing
        // throws, the catch leaves the since label as laid out, and "0" itself is shown as the
        // first-run date.
        String formattedTargetDate = "0";
        SharedPreferences mPrefs = getSharedPreferences("PreferencesStats", Context.MODE_PRIVATE);
        used_logos      = mPrefs.getInt("logos", used_logos);
        unused_hints = mPrefs.getInt("unused_hints", unused_hints);
        used_hints = mPrefs.getInt("used_hints", used_hints);
        formattedTargetDate      = mPrefs.getString("first_run", formattedTargetDate);

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        // Today is formatted and then parsed back, so both dates sit at midnight in the default
        // time zone and differ only by whole days. For example, a first-run date nine days back
        // gives 9 × 86,400,000 ms and "9 Days".
        String currentDate = dateFormat.format(new Date());

        try {
            Date targetDate = dateFormat.parse(formattedTargetDate);
            Date currentDateTime = dateFormat.parse(currentDate);

            long differenceInMillis = currentDateTime.getTime() - targetDate.getTime();

            // Rounded to whole days, since a daylight-saving change between the dates leaves the
            // span an hour off.
            long daysDifference = Math.round(differenceInMillis / (double) TimeUnit.DAYS.toMillis(1));
            textView_since.setText(daysDifference + " Days");

        } catch (ParseException e) {
            e.printStackTrace();
        }

        HelperDatabase mHelperDatabase = new HelperDatabase(this);
        // Indices 0, 1 and 2 are read as all, unlocked and fully complete levels, so the list
        // must have at least three entries.
        ArrayList<Integer> statistics = mHelperDatabase.getLevelsOn(used_logos);
        int levels_count = statistics.get(0);
        int levels_unlocked = statistics.get(1);
        int levels_full_complete = statistics.get(2);

        text_Levels.setText(String.valueOf(levels_count));
        // The logos figure comes straight from the preference, not from the database.
        textView_logos.setText(String.valueOf(used_logos));
        textView_unlocked_levels.setText(String.valueOf(levels_unlocked));
        textView_full_complete.setText(String.valueOf(levels_full_complete));

        textView_unused_hints.setText(String.valueOf(unused_hints));
        textView_used_hints.setText(String.valueOf(used_hints));
        // Shows the stored string as it is, in dd-MM-yyyy form when one was saved.
        textView_first_run.setText(formattedTargetDate);

    }

    /**
     * Plays the click only when son is 0.
     */
    private void play_Son() {
        if(son == 0) Helper.playSound(getApplicationContext(), "btn_click");
    }
}
