/*
 * Posts each handled intent's "message" extra as a notification, and drops intents that carry
 * none. Every message uses the same fixed id, so a newer one replaces the notification still shown
 * instead of stacking. On Android O and later a channel is created first, because builders there
 * need a channel id. Tapping the notification starts NotificationReceiver through a pending
 * intent, and the notification cancels itself once tapped.
 */
package it.garronex.bvsun.gcm;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;

/**
 * Turns each push message handed on by GcmBroadcastReceiver into a notification; tapping it opens
 * NotificationReceiver.
 */
public class GcmIntentService extends IntentService {
    private static final String CHANNEL = "push";
    private static final int NOTIFICATION_ID = 1;

    public GcmIntentService() {
        super("GcmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String message = intent.getStringExtra("message");
        if (message == null) return;

        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // Creating a channel that already exists is harmless, so this can run on every message.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL, "BV Sun", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(this, CHANNEL);
        } else {
            builder = new Notification.Builder(this);
        }
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent and refreshes it.
        // FLAG_IMMUTABLE is required when targeting Android 12 and later.
        PendingIntent open = PendingIntent.getActivity(this, 0, new Intent(this, NotificationReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle("BV Sun")
                .setContentText(message)
                .setStyle(new Notification.BigTextStyle().bigText(message))
                .setAutoCancel(true)
                .setContentIntent(open);
        nm.notify(NOTIFICATION_ID, builder.build());
    }
}
