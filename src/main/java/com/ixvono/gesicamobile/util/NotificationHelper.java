/*
 * Posts and cancels two status-bar notifications under fixed ids. The update and message ones are
 * removed by cancelling their id, and messageNotificationIfNeeded builds the message one on
 * demand. The collaborators arrive by field injection after the no-argument constructor, so they
 * are null until injection has run.
 */
package com.ixvono.gesicamobile.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.PowerManager;
import android.service.notification.StatusBarNotification;

import androidx.core.app.NotificationCompat;

import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.data.local.db.QueryHelper;

import javax.inject.Inject;

/**
 * The app's status-bar notifications: a new message from the office (shown while the app is in
 * the background) and an available update; the planning removes them once synchronised.
 */
public class NotificationHelper {

    /**
     * NotificationManager keys entries by these ids, so notify and cancel with the same id replace
     * or remove the same notification; ID_MESSAGE is also the PendingIntent request code.
     */
    static final int ID_UPDATE = 1;
    static final int ID_MESSAGE = 2;
    static final String CHANNEL = "gesica";

    @Inject
    NotificationManager notificationManager;
    @Inject
    PowerManager powerManager;
    @Inject
    QueryHelper queryHelper;
    @Inject
    SharedPreferences prefs;
    @Inject
    Context context;

    @Inject
    public NotificationHelper() {
    }

    public void removeUpdate() {
        notificationManager.cancel(ID_UPDATE);
    }

    public void removeMessage() {
        notificationManager.cancel(ID_MESSAGE);
    }

    /**
     * Shows the new-message notification unless it is already there, and lights the screen.
     */
    public void messageNotificationIfNeeded() {
        // An existing message notification ends the method here, so repeated calls neither alert
        // again nor wake the screen.
        for (StatusBarNotification shown : notificationManager.getActiveNotifications()) {
            if (shown.getId() == ID_MESSAGE) {
                return;
            }
        }
        // Creating a channel that already exists is allowed, so this runs before every post;
        // before Android 8 there are no channels and NotificationCompat ignores the id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(context.getString(R.string.notification_message_title))
                .setContentText(context.getString(R.string.notification_message_text))
                .setAutoCancel(true);
        // Tapping opens the app's launcher activity; with no launch intent (null) the notification
        // is shown without a tap action.
        Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (open != null) {
            // FLAG_UPDATE_CURRENT refreshes a pending intent already held for this request code,
            // and FLAG_IMMUTABLE stops the receiver from altering the intent.
            builder.setContentIntent(PendingIntent.getActivity(context, ID_MESSAGE, open,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        notificationManager.notify(ID_MESSAGE, builder.build());
        // Only a screen that is off is woken: ACQUIRE_CAUSES_WAKEUP turns it on, and the timed
        // acquire releases the lock by itself after 3000 ms.
        if (!powerManager.isInteractive()) {
            PowerManager.WakeLock wakeLock = powerManager.newWakeLock(
                    PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "gesica:message");
            wakeLock.acquire(3000L);
        }
    }
}
