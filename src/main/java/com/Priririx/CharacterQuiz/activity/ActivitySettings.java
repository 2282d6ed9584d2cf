/*
 * Settings screen that loads stored preferences from the PreferencesSettings file into its widgets
 * and writes changes back. onCreate applies the locale and binds the music switch. It then looks
 * up the other views through setCastViews, attaches listeners through setOnClicksViews, and fills
 * the language row, both switches and the version label. That order matters because the listeners
 * and fillers use fields that setCastViews assigns. The sound and notification switches share
 * updatePrefsPop, which stores each as 0 for on and 1 for off and refreshes the son field that
 * play_Son reads; the other rows open the store, a share sheet, mail apps, a privacy page, the
 * statistics or levels screen, or the language picker in Helper.
 */
package com.Priririx.CharacterQuiz.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;

import com.Priririx.CharacterQuiz.R;
import com.Priririx.CharacterQuiz.helper.Helper;
import com.Priririx.CharacterQuiz.helper.LocaleHelper;
import com.squareup.picasso.Picasso;

public class ActivitySettings extends AppCompatActivity {

    private LinearLayout mUpdate;
    private LinearLayout mBack;
    private LinearLayout mRate;
    private LinearLayout mShare;
    private LinearLayout mContact;
    private LinearLayout mPrivacy;
    private Switch aSwitchSon;
    /**
     * Click-sound flag mirrored from the "son" preference: 0 plays the click and any other value
     * stays silent. It is set in onCreate and refreshed by updatePrefsPop.
     */
    private int son;
    private TextView txt_language;
    Switch musicSwitch;
    private LinearLayout mLanguage;
    private ImageView img_language;
    private LinearLayout mStatistics;
    private ImageView img_stats;
    private Switch aSwitchNotification;
    private TextView mVersion;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocaleHelper.setAppLocale(this);
        setContentView(R.layout.activity_settings);

        // The activity statistics screen reads "son" from this same file, so a change saved here
        // also reaches it.
        SharedPreferences myPrefs = getSharedPreferences("PreferencesSettings", Context.MODE_PRIVATE);
        String language_code = myPrefs.getString("language_code", "en");
        String language_name = myPrefs.getString("language_name", "English");
        // These defaults apply until the language picker has stored a choice.
        int language_icon = myPrefs.getInt("language_img", R.drawable.img_language_en);

        son = myPrefs.getInt("son", 0);
        // Init sons
        String[] listSons = {"btn_click"};
        // Loads the click sound under the name that play_Son later plays.
        Helper.InitSounds(this, listSons);
        musicSwitch = findViewById(R.id.switch2);
        boolean isMusicEnabled = myPrefs.getBoolean("isMusicEnabled", true);
        musicSwitch.setChecked(isMusicEnabled);

        // Each toggle sends the service a start intent with an action and saves isMusicEnabled in
        // this file. The service also records its own flag, in its own preferences file, from the
        // action it receives.
        musicSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                // Enable background music
                Intent intent = new Intent(getApplicationContext(), BackgroundMusic.class);
                intent.setAction(BackgroundMusic.ACTION_ENABLE_MUSIC);
                startService(intent);
                SharedPreferences.Editor musicEditor = myPrefs.edit();
                musicEditor.putBoolean("isMusicEnabled", true);
                musicEditor.apply();

            } else {
                // Disable background music
                Intent intent = new Intent(getApplicationContext(), BackgroundMusic.class);
                intent.setAction(BackgroundMusic.ACTION_DISABLE_MUSIC);
                startService(intent);
                SharedPreferences.Editor musicEditor = myPrefs.edit();
                musicEditor.putBoolean("isMusicEnabled", false);
                musicEditor.apply();
            }
        });

        // Must run before setOnClicksViews and the lines below, which use the fields it assigns;
        // without it those fields would still be null.
        setCastViews();
        setOnClicksViews();

        // 0 means on, so each switch shows checked for 0 and unchecked for any other stored value,
        // including 1.
        int sonPrefs      = myPrefs.getInt("son", 0);
        int notificationPrefs = myPrefs.getInt("notification", 0);

        Picasso.get().load(language_icon).into(img_language);
        txt_language.setText(language_name);
        aSwitchSon.setChecked((sonPrefs == 0));
        aSwitchNotification.setChecked((notificationPrefs == 0));
        try {
            // If the package lookup fails, the label keeps its layout text. For example,
            // versionName "1.2" is shown as "v1.2".
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);

            String versionName = "v"+pInfo.versionName;
            mVersion.setText(versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // Handle the exception
            e.printStackTrace();
        }
    }

    /**
     * Writes both switch states at once, whichever one was tapped, as 0 when checked and 1 when
     * unchecked. It then keeps son in step so later clicks follow the new sound setting straight
     * away.
     */
    private void updatePrefsPop() {
        SharedPreferences prefs = getSharedPreferences("PreferencesSettings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        if(aSwitchSon.isChecked())
            editor.putInt("son", 0);
        else
            editor.putInt("son", 1);

        if(aSwitchNotification.isChecked())
            editor.putInt("notification", 0);
        else
            editor.putInt("notification", 1);

        editor.apply();
        son = aSwitchSon.isChecked() ? 0 : 1;
    }


    /**
     * Assigns every row, icon, switch and label that the listeners and onCreate use, taking the
     * ids from activity_settings.
     */
    private void setCastViews() {
        mBack = findViewById(R.id.linearLayout_setting_back);
        mUpdate = findViewById(R.id.linearLayout_settings_update);
        mRate = findViewById(R.id.linearLayout_settings_rate);
        mShare = findViewById(R.id.linearLayout_settings_share);
        mContact = findViewById(R.id.linearLayout_settings_contact);
        mPrivacy = findViewById(R.id.linearLayout_settings_privacy);
        mVersion = findViewById(R.id.textView_setting_version);
        mStatistics = findViewById(R.id.linearLayout_settings_statistics);
        img_stats = findViewById(R.id.img_stats);
        aSwitchSon = findViewById(R.id.switchSon);
        aSwitchNotification = findViewById(R.id.switchNotification);
        mLanguage = findViewById(R.id.linearLayout_setting_language);
        img_language = findViewById(R.id.img_settings_language);
        txt_language = findViewById(R.id.textView_setting_language);
    }


    private void setOnClicksViews() {

        // Plays the click and starts the levels screen as a new activity; this one is not
        // finished.
        mBack.setOnClickListener(v -> {
            play_Son();
            startActivity(new Intent( ActivitySettings.this, ActivityLevels.class));
        });

        // Opens this app's page in the store app. NO_HISTORY, NEW_DOCUMENT and MULTIPLE_TASK keep
        // it in a separate task. When no app handles market links, the catch opens the store's web
        // page instead.
        mUpdate.setOnClickListener(v -> {
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
            }
        });

        // Starts the chart icon's animation and opens the statistics screen. The cast depends on
        // the drawable class: the platform AnimatedVectorDrawable from API 24 (N) and the compat
        // class below it. Any other drawable there would throw ClassCastException.
        mStatistics.setOnClickListener(view -> {
            // Statistics
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                ((AnimatedVectorDrawable)img_stats.getDrawable()).start();
                startActivity(new Intent(ActivitySettings.this, ActivityStatistics.class));
            }else{
                ((AnimatedVectorDrawableCompat)img_stats.getDrawable()).start();
                startActivity(new Intent(ActivitySettings.this, ActivityStatistics.class));
            }
        });

        // Same store link, flags and web fallback as the update row.
        mRate.setOnClickListener(v -> {
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

            try {
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
            }
        });

        // Shares a plain-text message that holds the store web link, with the app name as subject,
        // through the system chooser; any exception is ignored.
        mShare.setOnClickListener(v -> {
            String downloadLink = "https://play.google.com/store/apps/details?id=" + getPackageName();

            try {
                String appName = getResources().getString(R.string.app_name);
                Intent sendIntent  = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, appName);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "\n" + downloadLink + "\n\n");
                startActivity(Intent.createChooser(sendIntent, "Share..."));
            } catch(Exception e) { }
        });

        // Addresses a mail intent to CONTACT_EMAIL. The message/rfc822 type limits the chooser to
        // apps that accept mail, and a toast shows when none can handle it.
        mContact.setOnClickListener(v -> {
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("message/rfc822");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.CONTACT_EMAIL)});
            try{
                startActivity(Intent.createChooser(emailIntent, "Send mail"));
            }
            catch (ActivityNotFoundException ex){
                Toast.makeText(this, "there_are_no_email", Toast.LENGTH_SHORT).show();
            }
        });

        // Opens the APP_PRIVACY string, parsed as a URI, in whatever app views it.
        mPrivacy.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.APP_PRIVACY)));
            startActivity(intent);
        });

        mLanguage.setOnClickListener(v -> Helper.setPopLanguage(ActivitySettings.this));

        // Both switches save through the same method, so tapping one also rewrites the other's
        // current state.
        aSwitchSon.setOnClickListener(view -> updatePrefsPop());
         aSwitchNotification.setOnClickListener(view -> updatePrefsPop());
    }

    /**
     * Plays the click only while son is 0, the on state.
     */
    private void play_Son() {
        if(son == 0) Helper.playSound(getApplicationContext(), "btn_click");
    }

}
