/*
 * Posts and cancels status bar notifications through NotificationManager, keyed by an int id the
 * caller chooses. showNofication wraps the activity intent in a PendingIntent, makes sure the push
 * channel exists on API 26 and up, builds the notification with the app icon and system defaults,
 * and posts it under the id. clearNofication cancels by the same id.
 */
package com.welrenix.library.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Status bar notifications for push messages. A notification is identified by its id: showing
 * another one with the same id replaces it, and clearNofication removes it.
 */
public class NotificationUtils {
    private static final String CHANNEL_ID = "push_message";
    private static final String CHANNEL_NAME = "消息通知";

    /**
     * Shows title and content; tapping opens intent (an activity intent) and removes the
     * notification.
     */
    public static void showNofication(Context context, int id, String title, String content, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        // FLAG_UPDATE_CURRENT puts the new intent's extras into an existing PendingIntent with the
        // same request code. FLAG_IMMUTABLE exists from API 23, and apps targeting API 31 must
        // state mutability.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= 23) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        // The id is also the request code, so each notification keeps its own intent extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, flags);

        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            // An existing channel is kept as it is, so a changed name or importance here does not
            // reach devices that already have the channel.
            if (manager.getNotificationChannel(CHANNEL_ID) == null) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_NAME,
                        NotificationManager.IMPORTANCE_DEFAULT));
            }
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        // The icon is 0 when the application sets none; the system chat icon stands in, because a
        // notification needs a small icon.
        int icon = context.getApplicationInfo().icon;
        builder.setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat)
                .setTicker(title)
                .setContentTitle(title)
                .setContentText(content)
                .setWhen(System.currentTimeMillis())
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        // build() exists from API 16; older versions only have getNotification.
        Notification notification = Build.VERSION.SDK_INT >= 16 ? builder.build() : builder.getNotification();
        manager.notify(id, notification);
    }

    public static void clearNofication(Context context, int id) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(id);
        }
    }
}
