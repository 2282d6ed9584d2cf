/*
 * Robolectric tests of the settings screen, reached as a user would from ActivityLevels. They
 * check that the sound, notification and music switches write PreferencesSettings and take effect
 * at once, that each row starts the expected store, share, mail or privacy intent, that choosing a
 * language saves it, restarts from ActivityStart and translates later screens, and that the
 * statistics screen reads PreferencesStats.
 */
package com.Priririx.CharacterQuiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import com.Priririx.CharacterQuiz.activity.ActivityLevels;
import com.Priririx.CharacterQuiz.activity.ActivitySettings;
import com.Priririx.CharacterQuiz.activity.ActivityStart;
import com.Priririx.CharacterQuiz.activity.ActivityStatistics;
import com.Priririx.CharacterQuiz.activity.BackgroundMusic;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private Application context;
    /**
     * The screens write the keys son, notification, isMusicEnabled, language_code and language_img
     * here, and the tests assert on them.
     */
    private SharedPreferences settings;

    @Before
    public void setUp() {
        Screens.host();
        context = RuntimeEnvironment.getApplication();
        settings = context.getSharedPreferences("PreferencesSettings", Context.MODE_PRIVATE);
    }

    private ActivitySettings openSettings() {
        ActivityLevels levels = Screens.start(ActivityLevels.class, new Intent());
        // Drops the first activity ActivityLevels started on creation, if any, so that it is not
        // taken for the settings screen the back row starts.
        shadowOf(levels).getNextStartedActivity();
        levels.findViewById(R.id.linearLayoutBackLevels).performClick();
        return Screens.follow(levels, ActivitySettings.class);
    }

    @Test
    public void switchesSaveTheirStateAndTheClickSoundFollowsAtOnce() throws Exception {
        ActivitySettings screen = openSettings();
        assertEquals("v1.0.2", Screens.text(screen, R.id.textView_setting_version));
        // With default settings the back row plays btn_click and returns to ActivityLevels.
        screen.findViewById(R.id.linearLayout_setting_back).performClick();
        assertTrue(Screens.played("btn_click"));
        Screens.follow(screen, ActivityLevels.class);

        // Each click flips a stored int from 0 to 1; son 1 means sound off, which the silent back
        // click below confirms.
        screen.findViewById(R.id.switchSon).performClick();
        screen.findViewById(R.id.switchNotification).performClick();
        assertEquals(1, settings.getInt("son", 0));
        assertEquals(1, settings.getInt("notification", 0));
        // Clearing the played sounds first leaves only the next click to check.
        Screens.sounds().clearPlayed();
        screen.findViewById(R.id.linearLayout_setting_back).performClick();
        assertFalse(Screens.played("btn_click"));

        // Clearing started services first lets getNextStartedService return the intent sent by the
        // music switch.
        shadowOf(context).clearStartedServices();
        // The music switch does not touch the player itself: it starts BackgroundMusic with the
        // disable or enable action and stores isMusicEnabled to match; each assertion's default is
        // the opposite value, so a missing key fails.
        screen.findViewById(R.id.switch2).performClick();
        Intent music = shadowOf(context).getNextStartedService();
        assertEquals(BackgroundMusic.ACTION_DISABLE_MUSIC, music.getAction());
        assertFalse(settings.getBoolean("isMusicEnabled", true));
        screen.findViewById(R.id.switch2).performClick();
        assertEquals(BackgroundMusic.ACTION_ENABLE_MUSIC, shadowOf(context).getNextStartedService().getAction());
        assertTrue(settings.getBoolean("isMusicEnabled", false));

        // A fresh screen reads son 1 and shows the sound switch unchecked, so checked means sound
        // on.
        ActivitySettings again = Screens.start(ActivitySettings.class, new Intent());
        assertFalse(((Switch) again.findViewById(R.id.switchSon)).isChecked());
    }

    @Test
    public void rowsOpenTheStoreShareMailAndPrivacyPages() {
        ActivitySettings screen = openSettings();
        screen.findViewById(R.id.linearLayout_settings_rate).performClick();
        // The rate row opens the store through its market scheme.
        assertEquals(Uri.parse("market://details?id=com.Priririx.CharacterQuiz"), shadowOf(screen).getNextStartedActivity().getData());

        // With checkActivities on, startActivity throws unless some activity matches the intent,
        // so a browser with an https VIEW filter is registered first for the update row's web
        // link; the check is turned off again before the remaining rows.
        shadowOf(context).checkActivities(true);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(browser, web);
        screen.findViewById(R.id.linearLayout_settings_update).performClick();
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.Priririx.CharacterQuiz"),
                shadowOf(screen).getNextStartedActivity().getData());
        shadowOf(context).checkActivities(false);

        screen.findViewById(R.id.linearLayout_settings_share).performClick();
        // Share and contact go through a chooser, so the real intent is unwrapped from
        // EXTRA_INTENT.
        Intent share = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.Priririx.CharacterQuiz"));

        screen.findViewById(R.id.linearLayout_settings_contact).performClick();
        Intent mail = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        // Only the first recipient is checked, against the CONTACT_EMAIL string resource.
        assertEquals(context.getString(R.string.CONTACT_EMAIL), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        screen.findViewById(R.id.linearLayout_settings_privacy).performClick();
        assertEquals(Uri.parse(context.getString(R.string.APP_PRIVACY)), shadowOf(screen).getNextStartedActivity().getData());
    }

    @Test
    public void chosenLanguageIsSavedAndShownOnEveryScreen() {
        ActivitySettings screen = openSettings();
        screen.findViewById(R.id.linearLayout_setting_language).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, popup.findViewById(R.id.imageButton_popLanguage_close).getVisibility());
        // The close button dismisses the popup without choosing a language.
        popup.findViewById(R.id.imageButton_popLanguage_close).performClick();
        assertFalse(popup.isShowing());

        screen.findViewById(R.id.linearLayout_setting_language).performClick();
        popup = ShadowDialog.getLatestDialog();
        RecyclerView languages = popup.findViewById(R.id.recyclerView_popLanguage);
        // Twelve languages are listed; position 2 is French, which saves the code fr and the
        // img_language_fr flag.
        assertEquals(12, languages.getAdapter().getItemCount());
        Screens.item(languages, 2).performClick();
        assertFalse(popup.isShowing());
        assertEquals("fr", settings.getString("language_code", null));
        assertEquals(R.drawable.img_language_fr, settings.getInt("language_img", 0));
        // Choosing restarts the app from ActivityStart with FLAG_ACTIVITY_CLEAR_TOP set, tested by
        // masking the flag bits.
        Intent restart = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActivityStart.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // Screens created after the choice show French: the language name Français, the title
        // Paramètres and the first level label Niveau 1.
        ActivitySettings french = Screens.start(ActivitySettings.class, new Intent());
        assertEquals("Français", Screens.text(french, R.id.textView_setting_language));
        assertTrue(Screens.texts(french.getWindow().getDecorView()).contains("Paramètres"));
        ActivityLevels levels = Screens.start(ActivityLevels.class, new Intent());
        assertEquals("Niveau 1", Screens.text(Screens.item(levels.findViewById(R.id.recyclerViewLevels), 0), R.id.textViewItemLevel));
        // The default locale is process-wide, so it is set back to US for the tests that follow.
        Locale.setDefault(Locale.US);
    }

    @Test
    public void statisticsCountLevelsAsTheListOpensThem() {
        // first_run is stored as dd-MM-yyyy text dated three days back, so the age field should
        // read 3 Days.
        Calendar threeDaysAgo = Calendar.getInstance();
        threeDaysAgo.add(Calendar.DAY_OF_YEAR, -3);
        String firstRun = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(threeDaysAgo.getTime());
        ActivitySettings screen = openSettings();
        // The stats are written after settings opens but before the statistics screen starts and
        // shows them.
        context.getSharedPreferences("PreferencesStats", Context.MODE_PRIVATE).edit()
                .putInt("logos", 19).putInt("unused_hints", 33).putInt("used_hints", 4).putString("first_run", firstRun).apply();

        screen.findViewById(R.id.linearLayout_settings_statistics).performClick();
        ActivityStatistics statistics = Screens.follow(screen, ActivityStatistics.class);
        assertEquals("19", Screens.text(statistics, R.id.textView_stat_logos));
        assertEquals("2", Screens.text(statistics, R.id.textView_stat_levels));
        // With 19 logos one level is unlocked; the new screen below, after logos rises to 20,
        // shows 2, so the second level unlocks at 20.
        assertEquals("1", Screens.text(statistics, R.id.textView_stat_unlocked_levels));
        assertEquals("0", Screens.text(statistics, R.id.textView_stat_full_Complete));
        assertEquals("33", Screens.text(statistics, R.id.textView_stat_unused_hints));
        assertEquals("4", Screens.text(statistics, R.id.textView_stat_used_hints));
        assertEquals(firstRun, Screens.text(statistics, R.id.textView_stat_first_run));
        assertEquals("3 Days", Screens.text(statistics, R.id.textView_stat_app_since));

        context.getSharedPreferences("PreferencesStats", Context.MODE_PRIVATE).edit().putInt("logos", 20).apply();
        ActivityStatistics more = Screens.start(ActivityStatistics.class, new Intent());
        assertEquals("2", Screens.text(more, R.id.textView_stat_unlocked_levels));
        more.findViewById(R.id.linearLayout_statistics_back).performClick();
        // The back row finishes the statistics screen.
        assertTrue(more.isFinishing());
    }
}
