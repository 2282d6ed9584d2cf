/*
 * Tests the level list and a level's character grid. On first creation the list seeds the stats
 * preferences with 50 hints and today's first-run date, starts the music service, and asks for a
 * permission. A locked level only animates its lock, while an open level starts its grid with the
 * level number as the "level" extra. Storing 20 under "logos" unlocks level 2. The grid marks
 * solved characters, counts its openings under "OpenCount", and sizes three columns from the
 * display width.
 */
package com.Priririx.CharacterQuiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Priririx.CharacterQuiz.activity.ActivityLevel;
import com.Priririx.CharacterQuiz.activity.ActivityLevels;
import com.Priririx.CharacterQuiz.activity.ActivityPlay;
import com.Priririx.CharacterQuiz.activity.ActivitySettings;
import com.Priririx.CharacterQuiz.activity.BackgroundMusic;
import com.Priririx.CharacterQuiz.helper.HelperDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LevelsTest {
    /**
     * The Robolectric application, new for each test; its preferences and started services are
     * inspected.
     */
    private Application context;

    @Before
    public void setUp() {
        Screens.host();
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void levelListSeedsStatsOnceKeepsLockedLevelsShutAndLeads() {
        // setup runs create, start and resume, so the seeding and the music service start have
        // both happened before the next lines read them.
        ActivityController<ActivityLevels> controller = Robolectric.buildActivity(ActivityLevels.class).setup();
        ActivityLevels levels = controller.get();
        SharedPreferences stats = context.getSharedPreferences("PreferencesStats", Context.MODE_PRIVATE);
        assertEquals(50, stats.getInt("unused_hints", 0));
        // first_run is stored in dd-MM-yyyy form, using the default locale, on the day the test
        // runs.
        assertEquals(new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date()), stats.getString("first_run", null));
        assertEquals(BackgroundMusic.class.getName(), shadowOf(context).getNextStartedService().getComponent().getClassName());

        // The first started activity is the permission request. Taking it off the queue here lets
        // the later click checks see only what the clicks start.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(levels).getNextStartedActivity().getAction());
        RecyclerView list = levels.findViewById(R.id.recyclerViewLevels);
        View locked = Screens.item(list, 1);
        locked.findViewById(R.id.linearLayoutItemLevels).performClick();
        // Level 2 needs 20 stars, so tapping it starts nothing; its lock icon gets an animation
        // instead.
        assertNull(shadowOf(levels).getNextStartedActivity());
        assertNotNull(locked.findViewById(R.id.imageView_lock).getAnimation());

        Screens.item(list, 0).findViewById(R.id.linearLayoutItemLevels).performClick();
        // The first row passes level 1 as the int extra "level".
        assertEquals(1, Screens.follow(levels, ActivityLevel.class).getIntent().getIntExtra("level", 0));
        levels.findViewById(R.id.linearLayoutBackLevels).performClick();
        Screens.follow(levels, ActivitySettings.class);

        // Back finishes the list, and destroying the list stops the music service it started.
        levels.onBackPressed();
        assertTrue(levels.isFinishing());
        controller.destroy();
        assertEquals(BackgroundMusic.class.getName(), shadowOf(context).getNextStoppedService().getComponent().getClassName());

        // Setting hints to 7 and then opening the list again proves the 50-hint seeding is not
        // repeated on every creation.
        stats.edit().putInt("unused_hints", 7).apply();
        Screens.start(ActivityLevels.class, new Intent());
        assertEquals(7, stats.getInt("unused_hints", 0));
    }

    @Test
    public void levelOpensOnceItsStarsAreWon() {
        // Twenty stars under "logos" is exactly the amount level 2 shows as its requirement, so it
        // opens.
        context.getSharedPreferences("PreferencesStats", Context.MODE_PRIVATE).edit().putInt("logos", 20).apply();
        ActivityLevels levels = Screens.start(ActivityLevels.class, new Intent());
        View second = Screens.item(levels.findViewById(R.id.recyclerViewLevels), 1);
        assertEquals(View.GONE, second.findViewById(R.id.lockedLevels).getVisibility());
        second.findViewById(R.id.linearLayoutItemLevels).performClick();
        assertEquals(2, Screens.follow(levels, ActivityLevel.class).getIntent().getIntExtra("level", 0));
    }

    @Test
    public void gridMarksSolvedCharactersAndOpensThem() {
        HelperDatabase database = new HelperDatabase(context);
        // Records character 1 as solved and updates level 1's stars, so the grid has one solved
        // cell.
        database.updateIsTrueLogo(1);
        database.updateStarsLvl(1);

        ActivityLevel grid = null;
        // Opening the grid six times raises OpenCount to 6, and the last grid must still be
        // running after that count is reached.
        for (int opening = 1; opening <= 6; opening++) {
            grid = Screens.start(ActivityLevel.class, new Intent().putExtra("level", 1));
        }
        assertEquals(6, context.getSharedPreferences("PreferencesSettings", Context.MODE_PRIVATE).getInt("OpenCount", 0));
        assertFalse(grid.isFinishing());

        // One of 40 characters is solved: the header reads "1/40", the first cell's tick is shown,
        // and the second cell's tick is gone.
        assertEquals("1/40", Screens.text(grid, R.id.textViewTrueFlagsLvl));
        assertEquals("Lv. 1", Screens.text(grid, R.id.textView_lv_name));
        RecyclerView cells = grid.findViewById(R.id.recyclerViewLevel);
        assertEquals(40, cells.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, Screens.item(cells, 0).findViewById(R.id.imageViewItemLevelTrue).getVisibility());
        assertEquals(View.GONE, Screens.item(cells, 1).findViewById(R.id.imageViewItemLevelTrue).getVisibility());
        assertEquals(3, ((GridLayoutManager) cells.getLayoutManager()).getSpanCount());
        // Each cell is a third of the display width, matching the three spans; for example, 1080
        // px gives 360 px cells.
        assertEquals(grid.getResources().getDisplayMetrics().widthPixels / 3, Screens.item(cells, 1).getLayoutParams().width);

        Screens.item(cells, 4).findViewById(R.id.imageViewItemLevel).performClick();
        // The cell at position 4 opens the character with mID 5, so in level 1 the ids run one
        // above the positions.
        assertEquals(5, Screens.follow(grid, ActivityPlay.class).getIntent().getIntExtra("mID", 0));

        grid.findViewById(R.id.linearLayoutBackLevel).performClick();
        Screens.follow(grid, ActivityLevels.class);
        // The back key leads to the level list, just as the back button does.
        ActivityLevel again = Screens.start(ActivityLevel.class, new Intent().putExtra("level", 1));
        again.onBackPressed();
        Screens.follow(again, ActivityLevels.class);
    }
}
