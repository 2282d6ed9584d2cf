/*
 * Plays level 1's characters by going through the level list and the grid. The tests then check
 * the answer screen: typing letters into answer slots, right and wrong answers, the reveal and
 * remove hints, and the hint shop with rewarded videos and purchases. They also check
 * interstitials on next, and share and back. Hints are kept under "unused_hints" and solved counts
 * under "logos" in the stats preferences, starting at 50 and 0 on a fresh install. The helpers
 * read the keyboard from the keys still visible, and type a letter by clicking the first visible
 * key that bears it.
 */
package com.Priririx.CharacterQuiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.Priririx.CharacterQuiz.activity.ActivityLevel;
import com.Priririx.CharacterQuiz.activity.ActivityLevels;
import com.Priririx.CharacterQuiz.activity.ActivityPlay;
import com.Priririx.CharacterQuiz.activity.ActivityStart;
import com.Priririx.CharacterQuiz.helper.HelperDatabase;
import com.android.billingclient.api.BillingClient;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlayTest {
    /**
     * The application context, used for preferences and colour lookups.
     */
    private Context context;

    @Before
    public void setUp() {
        Screens.host();
        context = RuntimeEnvironment.getApplication();
    }

    private SharedPreferences stats() {
        return context.getSharedPreferences("PreferencesStats", Context.MODE_PRIVATE);
    }

    /** From the level list, through level 1's grid, to the character at a grid position. */
    private ActivityPlay openPlay(int position) {
        // Each call starts a new level list, so several play screens in one test each sit on fresh
        // screens.
        return Screens.follow(tapCharacter(position), ActivityPlay.class);
    }

    private ActivityLevel tapCharacter(int position) {
        ActivityLevels levels = Screens.start(ActivityLevels.class, new Intent());
        Screens.item(levels.findViewById(R.id.recyclerViewLevels), 0).findViewById(R.id.linearLayoutItemLevels).performClick();
        ActivityLevel grid = Screens.follow(levels, ActivityLevel.class);
        // Returns the grid without following it, so a caller can build the play screen itself, for
        // example only created.
        Screens.item(grid.findViewById(R.id.recyclerViewLevel), position).findViewById(R.id.imageViewItemLevel).performClick();
        return grid;
    }

    private static RecyclerView keys(ActivityPlay play) {
        return play.findViewById(R.id.recyclerViewKeys);
    }

    private static View slot(ActivityPlay play, int position) {
        return Screens.item(play.findViewById(R.id.recyclerViewCountry), position);
    }

    private static String slotText(ActivityPlay play, int position) {
        return Screens.text(slot(play, position), R.id.textViewItemKeyLogo);
    }

    private static int slotColor(ActivityPlay play, int position) {
        // Reads the slot colour from its layout's ColorDrawable background; any other background
        // type would fail the cast.
        return ((ColorDrawable) slot(play, position).findViewById(R.id.relativeLayout_itemKeyLogo).getBackground()).getColor();
    }

    /** The keyboard as shown: the letters of the keys still on it. */
    private static String keyboard(ActivityPlay play) {
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < keys(play).getAdapter().getItemCount(); i++) {
            View key = Screens.item(keys(play), i);
            // Used keys stay in the adapter with their layout hidden, so only visible keys count;
            // one typed letter takes the keyboard from 16 to 15.
            if (key.findViewById(R.id.relativeLayoutItemKey).getVisibility() == View.VISIBLE) {
                shown.append(((TextView) key.findViewById(R.id.textViewitemKey)).getText());
            }
        }
        return shown.toString();
    }

    private static void type(ActivityPlay play, char letter) {
        for (int i = 0; i < keys(play).getAdapter().getItemCount(); i++) {
            View key = Screens.item(keys(play), i);
            TextView text = key.findViewById(R.id.textViewitemKey);
            // Only the first visible key with the letter is clicked; any later duplicate is left
            // on the keyboard.
            if (key.findViewById(R.id.relativeLayoutItemKey).getVisibility() == View.VISIBLE
                    && text.getText().toString().equals(String.valueOf(letter))) {
                text.performClick();
                return;
            }
        }
        // The failure shows the visible keyboard, which shows whether the letter was removed or
        // already used.
        throw new AssertionError("no key " + letter + " on " + keyboard(play));
    }

    @Test
    public void rightAnswerSolvesTheCharacter() {
        ActivityPlay play = openPlay(0);
        // The five-letter answer at position 0 gets 16 keys: its own letters plus 11 others.
        assertEquals(16, keys(play).getAdapter().getItemCount());
        for (char c : "ALICE".toCharArray()) type(play, c);

        int green = ContextCompat.getColor(context, R.color.green);
        // A right answer turns all five slots green.
        for (int i = 0; i < 5; i++) assertEquals(green, slotColor(play, i));
        assertEquals(View.VISIBLE, play.findViewById(R.id.logoTrue).getVisibility());
        // Solving pays 3 hints, taking 50 to 53, and raises both the "logos" count and level 1's
        // stars to 1.
        assertEquals(53, stats().getInt("unused_hints", 0));
        assertEquals(1, stats().getInt("logos", 0));
        HelperDatabase database = new HelperDatabase(context);
        // Field 3 of character 1's database row becomes "1" once it is solved.
        assertEquals("1", database.getImageDataID(1).get(3));
        assertEquals(1, database.get_StarsLVL(1));
        assertEquals("53", Screens.text(play, R.id.textViewHelperPoint));

        // Half a second of looper time lets the rewarded video load before the shop's video button
        // is pressed.
        Screens.idle(500);
        play.findViewById(R.id.linearLayoutAddHelper).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_pop_up_key).performClick();
        // The video adds 15 hints, taking 53 to 68, and leaves the solved count unchanged.
        assertEquals(68, stats().getInt("unused_hints", 0));
        assertEquals(1, stats().getInt("logos", 0));

        // Reopening a solved character hides the keyboard and shows the answer in green.
        ActivityPlay again = openPlay(0);
        assertEquals(View.GONE, again.findViewById(R.id.relativeLayout_play_keys).getVisibility());
        assertEquals("A", slotText(again, 0));
        assertEquals(green, slotColor(again, 0));
    }

    @Test
    public void longNameGets24KeysAndWrongAnswerBlinksRedThenTakesInputAgain() {
        ActivityPlay longName = openPlay(2);
        // Position 2's name gets 24 keys, and slot 6 shows "-", which is not typed.
        assertEquals(24, keys(longName).getAdapter().getItemCount());
        assertEquals("-", slotText(longName, 6));

        ActivityPlay play = openPlay(0);
        // Removing one of each answer letter leaves the other eleven keys, and five of those make
        // a full wrong answer.
        String fillers = keyboard(play).replaceFirst("A", "").replaceFirst("L", "").replaceFirst("I", "")
                .replaceFirst("C", "").replaceFirst("E", "");
        type(play, 'A');
        assertEquals("A", slotText(play, 0));
        assertEquals(15, keyboard(play).length());
        // Tapping a filled slot empties it and puts the key back, taking the keyboard from 15 to
        // 16.
        slot(play, 0).findViewById(R.id.textViewItemKeyLogo).performClick();
        assertEquals("", slotText(play, 0));
        assertEquals(16, keyboard(play).length());

        for (char c : fillers.substring(0, 5).toCharArray()) type(play, c);
        // linearLayoutNullClick is shown while the wrong answer is displayed and is gone again
        // after 1200 ms.
        assertEquals(View.VISIBLE, play.findViewById(R.id.linearLayoutNullClick).getVisibility());
        boolean red = false;
        // Each item call advances the clock by 20 ms, so ten samples span 200 ms of the blink; any
        // red sample passes.
        for (int t = 0; t < 10; t++) {
            red |= slotColor(play, 0) == ContextCompat.getColor(context, R.color.red);
        }
        assertTrue(red);
        Screens.idle(1200);
        assertEquals(View.GONE, play.findViewById(R.id.linearLayoutNullClick).getVisibility());
        assertEquals(View.GONE, play.findViewById(R.id.logoTrue).getVisibility());
        // A wrong answer is not counted, so "logos" stays 0.
        assertEquals(0, stats().getInt("logos", 0));
    }

    @Test
    public void revealAndRemoveSpendHints() {
        ActivityPlay play = openPlay(0);
        // Reveal costs 20 hints, taking 50 to 30, and used_hints records one use.
        play.findViewById(R.id.imageButtonEdit).performClick();
        assertEquals(30, stats().getInt("unused_hints", 0));
        assertEquals(1, stats().getInt("used_hints", 0));
        // Slot 2 turns yellow. Tapping it fills in "I", the third letter of "ALICE", and takes
        // that key off, 16 to 15.
        assertEquals(ContextCompat.getColor(context, R.color.yellow), slotColor(play, 2));
        slot(play, 2).findViewById(R.id.textViewItemKeyLogo).performClick();
        assertEquals("I", slotText(play, 2));
        assertEquals(15, keyboard(play).length());

        // Remove costs 10 more, taking 30 to 20. After 500 ms three keys are gone, 15 to 12, and
        // the answer letters still needed remain.
        play.findViewById(R.id.imageButtonDelete).performClick();
        Screens.idle(500);
        assertEquals(20, stats().getInt("unused_hints", 0));
        assertEquals(2, stats().getInt("used_hints", 0));
        assertEquals(12, keyboard(play).length());
        String left = keyboard(play);
        for (char c : "ALCE".toCharArray()) assertTrue(left + " lacks " + c, left.indexOf(c) >= 0);
    }

    @Test
    public void removeTakesBackAWrongLetterAlreadyTyped() {
        ActivityPlay play = openPlay(0);
        // Picks the first key that is not an answer letter and types it into slot 0.
        char wrong = keyboard(play).replaceAll("[ALICE]", "").charAt(0);
        type(play, wrong);
        assertEquals(String.valueOf(wrong), slotText(play, 0));
        // Four removals spend 40 hints and take all eleven wrong keys.
        for (int i = 0; i < 4; i++) play.findViewById(R.id.imageButtonDelete).performClick();
        // The removals also take the typed wrong letter back out of slot 0, leaving only the five
        // answer keys.
        Screens.idle(500);
        assertEquals("", slotText(play, 0));
        assertEquals(5, keyboard(play).length());
        for (char c : "ALICE".toCharArray()) type(play, c);
        assertEquals(View.VISIBLE, play.findViewById(R.id.logoTrue).getVisibility());
    }

    @Test
    public void tooFewHintsOpenTheAddHintsDialog() {
        // Stores "first" as 1 in the settings and leaves 5 hints, fewer than reveal's 20 or
        // remove's 10.
        context.getSharedPreferences("PreferencesSettings", Context.MODE_PRIVATE).edit().putInt("first", 1).apply();
        stats().edit().putInt("unused_hints", 5).apply();
        ActivityPlay play = openPlay(0);
        play.findViewById(R.id.imageButtonEdit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(dialog.findViewById(R.id.button_pop_up_key) != null);
        dialog.findViewById(R.id.imageButton_pop_uo_close_key).performClick();
        play.findViewById(R.id.imageButtonDelete).performClick();
        // Remove also opens the dialog instead of spending, so hints, uses and keys stay
        // unchanged.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(5, stats().getInt("unused_hints", 0));
        assertEquals(0, stats().getInt("used_hints", 0));
        assertEquals(16, keyboard(play).length());
    }

    @Test
    public void rewardedVideoAddsHintsOnceLoaded() {
        // Created only, before the screen's first frames: its opening animation has not loaded the ads yet.
        ActivityPlay play = Robolectric.buildActivity(ActivityPlay.class,
                shadowOf(tapCharacter(0)).getNextStartedActivity()).create().get();
        // The screen was only created, so the video button shows video_not_found and adds nothing.
        play.findViewById(R.id.linearLayoutAddHelper).performClick();
        Dialog shop = ShadowDialog.getLatestDialog();
        shop.findViewById(R.id.button_pop_up_key).performClick();
        // idle(0) runs posted work that is already due, such as the toast, without advancing the
        // clock.
        Screens.idle(0);
        assertEquals(context.getString(R.string.video_not_found), ShadowToast.getTextOfLatestToast());
        assertEquals(50, stats().getInt("unused_hints", 0));

        // After 500 ms the video is loaded: it adds 15 hints, taking 50 to 65, updates the hint
        // counter, and closes the shop.
        Screens.idle(500);
        shop.findViewById(R.id.button_pop_up_key).performClick();
        assertEquals(65, stats().getInt("unused_hints", 0));
        assertEquals("65", Screens.text(play, R.id.textViewHelperPoint));
        assertTrue(!shop.isShowing());
    }

    @Test
    public void shopAnswersUnpaidUnlessATestApprovesThePurchase() {
        ActivityPlay play = openPlay(0);
        play.findViewById(R.id.linearLayoutAddHelper).performClick();
        Dialog shop = ShadowDialog.getLatestDialog();
        // The shop has six purchase buttons, and each must be visible.
        int[] products = {R.id.button_remove_ads, R.id.button_buy_260_coins, R.id.button_buy_740_coins,
                R.id.button_buy_1360_coins, R.id.button_buy_3700_coins, R.id.button_buy_10000_coins};
        for (int id : products) assertEquals(View.VISIBLE, shop.findViewById(id).getVisibility());

        // An unapproved purchase shows purchase_error and pays nothing.
        shop.findViewById(R.id.button_buy_740_coins).performClick();
        assertEquals(context.getString(R.string.purchase_error), ShadowToast.getTextOfLatestToast());
        assertEquals(50, stats().getInt("unused_hints", 0));

        // Approves the next purchase, so the 740 pack adds 740 to the 50 hints, giving 790.
        BillingClient.approveNextPurchaseForTest();
        shop.findViewById(R.id.button_buy_740_coins).performClick();
        assertEquals(790, stats().getInt("unused_hints", 0));

        Screens.idle(500);
        assertEquals(View.VISIBLE, play.findViewById(R.id.adView).getVisibility());
        BillingClient.approveNextPurchaseForTest();
        // Buying remove-ads saves removeAdsBought in the "shop" preferences and restarts at the
        // splash; after that the ad view stays gone.
        shop.findViewById(R.id.button_remove_ads).performClick();
        assertTrue(context.getSharedPreferences("shop", Context.MODE_PRIVATE).getBoolean("removeAdsBought", false));
        Screens.follow(play, ActivityStart.class);

        ActivityPlay after = openPlay(0);
        Screens.idle(500);
        assertEquals(View.GONE, after.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void nextShowsAnInterstitialPastFiveStarsAndLeavesWhenNoneIsLeft() {
        // Six stars is past five, so next shows one interstitial. The next character's name takes
        // 10 slots, with "-" in slot 5.
        stats().edit().putInt("logos", 6).apply();
        ActivityPlay play = openPlay(0);
        Screens.idle(500);
        int shown = InterstitialAd.getShownCount();
        play.findViewById(R.id.imageButtonNext).performClick();
        Screens.idle(500);
        assertEquals(shown + 1, InterstitialAd.getShownCount());
        assertEquals(10, ((RecyclerView) play.findViewById(R.id.recyclerViewCountry)).getAdapter().getItemCount());
        assertEquals("-", slotText(play, 5));

        context.getSharedPreferences("shop", Context.MODE_PRIVATE).edit().putBoolean("removeAdsBought", true).apply();
        // Position 39 is the last of the 40 characters. With ads bought, no interstitial is shown,
        // and next leads back to the level 1 grid.
        ActivityPlay last = openPlay(39);
        Screens.idle(500);
        last.findViewById(R.id.imageButtonNext).performClick();
        Screens.idle(500);
        assertEquals(shown + 1, InterstitialAd.getShownCount());
        assertEquals(1, Screens.follow(last, ActivityLevel.class).getIntent().getIntExtra("level", 0));
    }

    @Test
    public void solvedPanelMovesToTheNextUnsolvedCharacter() {
        HelperDatabase database = new HelperDatabase(context);
        // With character 2 already solved, the solved panel's next button skips it to character 3,
        // whose name takes 22 slots.
        database.updateIsTrueLogo(2);
        ActivityPlay play = openPlay(0);
        for (char c : "ALICE".toCharArray()) type(play, c);
        play.findViewById(R.id.nextLogoButton).performClick();
        Screens.idle(1500);
        assertEquals(View.GONE, play.findViewById(R.id.logoTrue).getVisibility());
        assertEquals(22, ((RecyclerView) play.findViewById(R.id.recyclerViewCountry)).getAdapter().getItemCount());
    }

    @Test
    public void shareAndBackLeadOut() {
        ActivityPlay play = openPlay(0);
        // Share starts an ACTION_CHOOSER intent, and the store link is in the intent carried as
        // its EXTRA_INTENT.
        play.findViewById(R.id.imageButtonShare).performClick();
        Intent chooser = shadowOf(play).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.Priririx.CharacterQuiz"));

        play.findViewById(R.id.linearLayoutBackGame).performClick();
        // The back button and the back key both return to the level 1 grid.
        assertEquals(1, Screens.follow(play, ActivityLevel.class).getIntent().getIntExtra("level", 0));
        ActivityPlay again = openPlay(0);
        again.onBackPressed();
        assertEquals(1, Screens.follow(again, ActivityLevel.class).getIntent().getIntExtra("level", 0));
    }
}
