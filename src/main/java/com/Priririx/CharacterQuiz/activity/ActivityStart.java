package com.Priririx.CharacterQuiz.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.motion.utils.Oscillator;

import com.Priririx.CharacterQuiz.R;
import com.Priririx.CharacterQuiz.helper.LocaleHelper;
import com.google.android.gms.ads.MobileAds;
import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Splash screen. It waits for consent, initializes ads where consent allows, runs a 3-second
 * progress fill, then opens ActivityLanguage on the first launch and ActivityLevels on later ones.
 */
public class ActivityStart extends AppCompatActivity {

    private ProgressBar progressBarLoading;
    private ObjectAnimator progressAnimator;
    private final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);
    private ConsentInformation consentInformation;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LocaleHelper.setAppLocale(this);
        setContentView(R.layout.activity_start);

        init();
        // Animates progress from 0 to 100 over 3000 ms.
        progressAnimator.setDuration(3000);

        SharedPreferences prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        boolean isFirstRun = prefs.getBoolean("isFirstRun", true);
        // The first launch asks for a language and records that it ran. Finishes after launching so
        // Back does not return to the splash screen.
        progressAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                Intent nextScreen = new Intent(ActivityStart.this, isFirstRun ? ActivityLanguage.class : ActivityLevels.class);
                prefs.edit().putBoolean("isFirstRun", false).apply();
                startActivity(nextScreen);
                finish();
            }
        });

        // Stays hidden until initializeMobileAdsSdk or startProgressWithoutAds starts the animation
        // and shows it.
        progressBarLoading.setVisibility(View.GONE);
        requestConsentForm();
    }

    private void init() {
        progressBarLoading = findViewById(R.id.progressBarStart);
        progressAnimator = ObjectAnimator.ofInt(progressBarLoading, "progress", 0, 100);
    }


    private void requestConsentForm() {

        // The forced EEA geography applies only to the device whose hashed id is listed here.
        ConsentDebugSettings consentDebugSettings = new ConsentDebugSettings.Builder(this)
                .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
                 .addTestDeviceHashedId("4F4E3C8878E9AF9DEF9721421BFA3ABA")
                 .build();

        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                .setConsentDebugSettings(consentDebugSettings)
                .setTagForUnderAgeOfConsent(false)
                .build();

        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        // Asynchronous; the form is shown only when the consent state requires it.
        consentInformation.requestConsentInfoUpdate(
                this,
                params,
                () -> UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                        this,
                        loadAndShowError -> {
                            if (loadAndShowError != null) {
                                Log.w(Oscillator.TAG, String.format("%s: %s",
                                        loadAndShowError.getErrorCode(),
                                        loadAndShowError.getMessage()));
                            }
                            if (consentInformation.canRequestAds()) {
                                    initializeMobileAdsSdk();
                            } else {
                                startProgressWithoutAds();
                            }
                        }
                ),
                requestConsentError -> {
                    Log.w(Oscillator.TAG, String.format("%s: %s",
                            requestConsentError.getErrorCode(),
                            requestConsentError.getMessage()));
                    startProgressWithoutAds();
                }
        );

        // Also checked immediately so consent from an earlier session can start ads without
        // waiting for the update. This path and the callback may both reach
        // initializeMobileAdsSdk.
        if (consentInformation.canRequestAds()) {
            initializeMobileAdsSdk();
        }
    }

    private void initializeMobileAdsSdk() {
        // getAndSet lets only the first caller initialize the SDK and start the animation; later
        // calls return here.
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return;
        }

        MobileAds.initialize(this);
        progressAnimator.start();
        progressBarLoading.setVisibility(View.VISIBLE);
    }

    // With no consent, e.g. when the update fails offline on the first launch, the ads SDK stays
    // uninitialized but the splash still fills its progress and moves on.
    private void startProgressWithoutAds() {
        if (!isMobileAdsInitializeCalled.get()) {
            progressAnimator.start();
            progressBarLoading.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        // Leaving or recreating the splash drops its pending move to the next screen.
        progressAnimator.removeAllListeners();
        progressAnimator.cancel();
        super.onDestroy();
    }
}
