/*
 * Robolectric tests for the music and push-message services. One builds BackgroundMusic and steers
 * its static player with the disable and enable intents and the static pause and resume calls,
 * checking that a switched-off state saved in BackgroundMusicPrefs blocks resuming. The other
 * feeds MyFirebaseMessagingService three deliveries and reads what the NotificationManager holds
 * after each.
 */
package com.Priririx.CharacterQuiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.Priririx.CharacterQuiz.activity.BackgroundMusic;
import com.Priririx.CharacterQuiz.activity.MyFirebaseMessagingService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    private Application context;

    @Before
    public void setUp() {
        Screens.host();
        // Services built below run in this same application, so the preferences and notification
        // manager read through it see what those services wrote.
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Delivers an action-only intent to an already created service; every call reuses flags 0 and
     * start id 1.
     */
    private static void send(ServiceController<BackgroundMusic> music, String action) {
        music.withIntent(new Intent(action)).startCommand(0, 1);
    }

    @Test
    public void musicLoopsQuietlyAndFollowsItsSwitch() {
        ServiceController<BackgroundMusic> music = Robolectric.buildService(BackgroundMusic.class).create();
        // player is a static field, read straight off the class; create() alone, with no start
        // command yet, has started it looping.
        assertTrue(BackgroundMusic.player.isPlaying());
        assertTrue(BackgroundMusic.player.isLooping());
        // The left volume must be 0.08; the 0.0001 tolerance only absorbs float rounding.
        assertEquals(0.08f, shadowOf(BackgroundMusic.player).getLeftVolume(), 0.0001f);

        send(music, BackgroundMusic.ACTION_DISABLE_MUSIC);
        assertFalse(BackgroundMusic.player.isPlaying());
        // The default true makes a missing key fail, so this passes only if the disable action
        // wrote false.
        assertFalse(context.getSharedPreferences("BackgroundMusicPrefs", Context.MODE_PRIVATE).getBoolean("musicEnabled", true));
        // With the switch off, resumeMusic leaves the player stopped.
        BackgroundMusic.resumeMusic();
        assertFalse(BackgroundMusic.player.isPlaying());

        send(music, BackgroundMusic.ACTION_ENABLE_MUSIC);
        assertTrue(BackgroundMusic.player.isPlaying());
        // Once enabled, the static pause and resume calls stop and restart the same player without
        // any intent.
        BackgroundMusic.pauseMusic();
        assertFalse(BackgroundMusic.player.isPlaying());
        BackgroundMusic.resumeMusic();
        assertTrue(BackgroundMusic.player.isPlaying());

        // A freshly built service starts playing again, since musicEnabled was last left true by
        // the enable action.
        music.destroy();
        Robolectric.buildService(BackgroundMusic.class).create();
        assertTrue(BackgroundMusic.player.isPlaying());
    }

    /**
     * A null title adds no notification extras, giving a data-only message; body is written only
     * next to a title.
     */
    private static Intent push(String title, String body) {
        Intent delivery = new Intent("com.google.firebase.MESSAGING_EVENT");
        if (title != null) delivery.putExtra("gcm.notification.title", title).putExtra("gcm.notification.body", body);
        return delivery.putExtra("from", "push");
    }

    @Test
    public void pushMessageWithANotificationIsShown() {
        shadowOf(context).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Robolectric.buildService(MyFirebaseMessagingService.class, push(null, null)).create().startCommand(0, 1);
        // A delivery without notification extras shows nothing, even with the permission granted.
        assertEquals(0, shadowOf(manager).size());

        Robolectric.buildService(MyFirebaseMessagingService.class, push("New level", "Forty more characters")).create().startCommand(0, 2);
        assertNotNull(manager.getNotificationChannel("notify"));
        // Notification id 102 is the one the service posts under, on the notify channel checked
        // just above.
        Notification shown = shadowOf(manager).getNotification(102);
        assertEquals("New level", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Forty more characters", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("notify", shown.getChannelId());

        // Cancelling the earlier notification makes the zero count below prove that the third
        // message was not posted.
        shadowOf(context).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        manager.cancelAll();
        Robolectric.buildService(MyFirebaseMessagingService.class, push("Other", "Not shown")).create().startCommand(0, 3);
        assertEquals(0, shadowOf(manager).size());
    }
}
