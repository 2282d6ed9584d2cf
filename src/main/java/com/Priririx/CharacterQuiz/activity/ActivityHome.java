/*
 * Shows the home screen. It applies the saved locale, loads the logo, prepares the click sound and
 * sets up three buttons: one opens the levels list, one opens settings and one shares a store
 * link. Each click first plays a sound when the "son" setting in PreferencesSettings is 0. Ads are
 * requested only from the Mobile Ads initialization callback.
 */
package com.Priririx.CharacterQuiz.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.Priririx.CharacterQuiz.R;
import com.Priririx.CharacterQuiz.helper.Helper;
import com.Priririx.CharacterQuiz.helper.LocaleHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.squareup.picasso.Picasso;

public class ActivityHome extends AppCompatActivity {


    private ImageView imageviewLogoQuiz;
    private Button btn_Play;
    private ImageButton btn_Share;
    private Button btn_settings;
    private SharedPreferences prefs;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Called before setContentView, so any configuration it sets is already in place when the
        // layout inflates.
        LocaleHelper.setAppLocale(this);

        setContentView(R.layout.activity_home);
        
        imageviewLogoQuiz=findViewById(R.id.imageViewHomeLogoQuiz);
        Picasso.get().load(R.drawable.ic_main_logo).into(imageviewLogoQuiz);
        // Registers the "click_5" sound that sonPlay plays later, so it has to run before any
        // button can be clicked.
        Helper.InitSounds(ActivityHome.this,new String[]{"click_5"});

        prefs=ActivityHome.this.getSharedPreferences("PreferencesSettings", MODE_PRIVATE);
        // The views must be found before setOnClicksViews attaches the listeners, otherwise those
        // calls would hit null fields.
        setCastViews();

        setOnClicksViews();

        setADsView();


    }

    private void setCastViews() {

        btn_Play=findViewById(R.id.buttonPlayHome);
        btn_Share=findViewById(R.id.imageButtonHome_share);
        btn_settings=findViewById(R.id.imageButtonHome_Settings);

    }

    private void setADsView() {
        
        // The ad view is looked up and loaded only inside the completion callback, so no ad
        // request is made before the SDK reports it is ready.
        MobileAds.initialize(
                this,
                (InitializationStatus initializationStatus) -> {
                    mAdView = findViewById(R.id.adView);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    mAdView.loadAd(adRequest);
                });


    }
    private void setOnClicksViews() {

        btn_Play.setOnClickListener((view)->{
            sonPlay();
            startActivity(new Intent(ActivityHome.this,ActivityLevels.class));
        });

        btn_settings.setOnClickListener((view)->{
            sonPlay();
            startActivity(new Intent(ActivityHome.this,ActivitySettings.class));
        });


        // Sends a plain-text ACTION_SEND intent through a chooser. Any exception is swallowed, so
        // a failed share leaves the screen unchanged.
        btn_Share.setOnClickListener((view)->{

            try {
                final String appPackageName = getPackageName();
                // The link is built from the package name, e.g.
                // "...details?id=com.Priririx.CharacterQuiz".
                String strAppLink = "https://play.google.com/store/apps/details?id=" + appPackageName;
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");

                i.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                String strShareMessage = "\n" +strAppLink+"\n\n";
                i.putExtra(Intent.EXTRA_TEXT, strShareMessage);
                startActivity(Intent.createChooser(i, getString(R.string.share)));
            } catch(Exception e) {

            }
        });

    }

    /**
     * Reads "son" on every click, so a value changed in settings applies as soon as this screen is
     * back. The default of 0 means the sound plays when the key was never written.
     */
    private void  sonPlay(){

        int son=prefs.getInt("son",0);
        if(son==0){
            Helper.playSound(this.getApplicationContext(),"click_5");
        }

    }

}
