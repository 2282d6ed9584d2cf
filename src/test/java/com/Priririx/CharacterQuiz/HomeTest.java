/*
 * Checks the home screen when it is started from an explicit intent by class name. The screen must
 * be exported and show "Ad" in its ad view. Its play and settings buttons must start the level
 * list and the settings screen, and play also plays the click sound. Share must pass a store link
 * inside the started intent's EXTRA_INTENT.
 */
package com.Priririx.CharacterQuiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.Priririx.CharacterQuiz.activity.ActivityHome;
import com.Priririx.CharacterQuiz.activity.ActivityLevels;
import com.Priririx.CharacterQuiz.activity.ActivitySettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void setUp() {
        // Prepares the Robolectric host. The Picasso provider is set up once per JVM, and media
        // players report a fixed 1000 ms length.
        Screens.host();
    }

    @Test
    public void homeButtonsLeadOnWithTheirClickSound() throws Exception {
        Intent exported = new Intent().setClassName(RuntimeEnvironment.getApplication(), ActivityHome.class.getName());
        // The intent names the class directly, so the manifest entry must be exported for it to be
        // reachable this way.
        assertTrue(RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(exported.getComponent(), 0).exported);
        ActivityHome home = Screens.start(ActivityHome.class, exported);
        assertEquals("Ad", Screens.text(home, R.id.adView));

        home.findViewById(R.id.buttonPlayHome).performClick();
        assertTrue(Screens.played("click_5"));
        // follow takes the started intent off the queue, so each later click is checked against
        // its own fresh entry.
        Screens.follow(home, ActivityLevels.class);
        home.findViewById(R.id.imageButtonHome_Settings).performClick();
        Screens.follow(home, ActivitySettings.class);
        home.findViewById(R.id.imageButtonHome_share).performClick();
        // The shared text is read from the EXTRA_INTENT carried inside the started intent, not
        // from that intent itself.
        Intent share = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.Priririx.CharacterQuiz"));
    }
}
