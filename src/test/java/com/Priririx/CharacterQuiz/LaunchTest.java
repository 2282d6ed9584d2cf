/*
 * Follows the launcher path. The package's launch intent opens the splash screen, which leads to a
 * language popup on a fresh install. Choosing a language returns to the splash, which then opens
 * the level list. A second test arms a failing consent update and expects the splash to hand on to
 * language choice all the same.
 */
package com.Priririx.CharacterQuiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.Priririx.CharacterQuiz.activity.ActivityLanguage;
import com.Priririx.CharacterQuiz.activity.ActivityLevels;
import com.Priririx.CharacterQuiz.activity.ActivityStart;
import com.google.android.ump.ConsentInformation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void setUp() {
        Screens.host();
    }

    @Test
    public void firstLaunchAsksLanguageThenListsLevels() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull(launch);
        // The manifest's launcher entry must point at the splash screen.
        assertEquals(ActivityStart.class.getName(), launch.getComponent().getClassName());

        ActivityStart splash = Screens.start(ActivityStart.class, launch);
        // Advances the main looper by 3100 ms so the splash's delayed hand-off has run before
        // follow looks for the next screen.
        Screens.idle(3100);
        ActivityLanguage language = Screens.follow(splash, ActivityLanguage.class);

        Dialog popup = ShadowDialog.getLatestDialog();
        // On this first run the popup's close button is gone, so a language has to be picked.
        assertEquals(View.GONE, popup.findViewById(R.id.imageButton_popLanguage_close).getVisibility());
        RecyclerView languages = popup.findViewById(R.id.recyclerView_popLanguage);
        // Twelve languages are listed, with English at position 0.
        assertEquals(12, languages.getAdapter().getItemCount());
        View english = Screens.item(languages, 0);
        assertEquals("English", Screens.text(english, R.id.textView_itemLanguage));
        english.performClick();

        // Picking a language leads back to the splash rather than straight to the levels.
        ActivityStart again = Screens.follow(language, ActivityStart.class);
        Screens.idle(3100);
        ActivityLevels levels = Screens.follow(again, ActivityLevels.class);

        RecyclerView list = levels.findViewById(R.id.recyclerViewLevels);
        // A fresh install shows two levels and zero stars. Level 1 shows its progress bar, while
        // level 2 is locked and shows a 20-star requirement.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("0", Screens.text(levels, R.id.textViewNumStarsLevels));
        View first = Screens.item(list, 0);
        View second = Screens.item(list, 1);
        assertEquals("Level 1", Screens.text(first, R.id.textViewItemLevel));
        assertEquals(View.VISIBLE, first.findViewById(R.id.ItemLvlprogressBar).getVisibility());
        assertEquals("Level 2", Screens.text(second, R.id.textViewItemLevel));
        assertEquals(View.VISIBLE, second.findViewById(R.id.lockedLevels).getVisibility());
        assertEquals("20", Screens.text(second, R.id.textViewItemLevelStars));
        // Prints the visible texts of the level screen to the test output; nothing is asserted on
        // them.
        System.out.println("Level list: " + Screens.texts(levels.getWindow().getDecorView()));
    }

    @Test
    public void splashMovesOnWhenTheConsentUpdateFails() {
        // Arms the consent client so that its next update fails. The splash must still hand on
        // after the same 3100 ms.
        ConsentInformation.failNextUpdateForTest();
        ActivityStart splash = Screens.start(ActivityStart.class,
                RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.Priririx.CharacterQuiz"));
        Screens.idle(3100);
        Screens.follow(splash, ActivityLanguage.class);
    }
}
