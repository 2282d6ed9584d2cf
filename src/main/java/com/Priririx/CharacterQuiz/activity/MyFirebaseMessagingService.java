/*
 * Turns each incoming Firebase message that carries a notification payload into a local
 * notification. For each such message it creates the "notify" channel, builds a notification from
 * the title and body that clears when tapped, and posts it only when POST_NOTIFICATIONS is
 * granted.
 */
package com.Priririx.CharacterQuiz.activity;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.Priririx.CharacterQuiz.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(@NonNull RemoteMessage message) {
        super.onMessageReceived(message);
        // Data-only messages carry no notification payload
        if (message.getNotification() == null) {
            return;
        }
        getFirebaseMessage(message.getNotification().getTitle(),message.getNotification().getBody());
    }

    private void  getFirebaseMessage(String title, String body) {
        NotificationManagerCompat compat = NotificationManagerCompat.from(this);
        // On Android 8.0 and later the notification appears only in an existing channel "notify".
        compat.createNotificationChannel(new NotificationChannelCompat.Builder("notify", NotificationManagerCompat.IMPORTANCE_DEFAULT)
                .setName(getString(R.string.app_name)).build());
        // The channel id here must match the one created just above.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "notify")
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true);

        // Without the permission the message is dropped; nothing is kept or retried.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Because the id is fixed at 102, each new message replaces an earlier one still showing
        // instead of stacking beside it.
        compat.notify(102,builder.build());
    }
}
