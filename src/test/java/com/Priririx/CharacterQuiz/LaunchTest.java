package com.Priririx.CharacterQuiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Priririx.CharacterQuiz.activity.ActivityLanguage;
import com.Priririx.CharacterQuiz.activity.ActivityLevels;
import com.Priririx.CharacterQuiz.activity.ActivityStart;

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
        assertEquals(ActivityStart.class.getName(), launch.getComponent().getClassName());

        ActivityStart splash = Screens.start(ActivityStart.class, launch);
        Screens.idle(3100);
        ActivityLanguage language = Screens.follow(splash, ActivityLanguage.class);

        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, popup.findViewById(R.id.imageButton_popLanguage_close).getVisibility());
        RecyclerView languages = popup.findViewById(R.id.recyclerView_popLanguage);
        assertEquals(12, languages.getAdapter().getItemCount());
        View english = Screens.item(languages, 0);
        assertEquals("English", ((TextView) english.findViewById(R.id.textView_itemLanguage)).getText().toString());
        english.performClick();

        ActivityStart again = Screens.follow(language, ActivityStart.class);
        Screens.idle(3100);
        ActivityLevels levels = Screens.follow(again, ActivityLevels.class);

        RecyclerView list = levels.findViewById(R.id.recyclerViewLevels);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("0", ((TextView) levels.findViewById(R.id.textViewNumStarsLevels)).getText().toString());
        View first = Screens.item(list, 0);
        View second = Screens.item(list, 1);
        assertEquals("Level 1", ((TextView) first.findViewById(R.id.textViewItemLevel)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.ItemLvlprogressBar).getVisibility());
        assertEquals("Level 2", ((TextView) second.findViewById(R.id.textViewItemLevel)).getText().toString());
        assertEquals(View.VISIBLE, second.findViewById(R.id.lockedLevels).getVisibility());
        assertEquals("20", ((TextView) second.findViewById(R.id.textViewItemLevelStars)).getText().toString());
        System.out.println("Level list: " + Screens.texts(levels.getWindow().getDecorView()));
    }
}
