/*
 * Wraps the platform notification service in static calls. init, called directly or through
 * Builder.build, stores a context and the NotificationManager in static fields. generate and show
 * both read those fields, so init must run first. generate turns a title, optional text, an icon
 * resource and an optional tap intent into a big-text Notification, and show posts it under an id.
 */
package com.velmenex.velmenexQ.business.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import com.velmenex.velmenexQ.R;

public class EasyNotification {

    /**
     * Shared by every caller; each init call overwrites the previous one.
     */
    protected static Context context;
    protected static NotificationManager notificationManager;

    public static void init(Context context) {
        EasyNotification.context = context;
        EasyNotification.notificationManager = (NotificationManager) EasyNotification.context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static Notification generate(final PendingIntent intent, String title,
                                        @DrawableRes int largeIconId, @Nullable String contentText, boolean autoCancel) {
        // The large icon is decoded from the resource on every call, while the small icon is
        // always the launcher icon.
        Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), largeIconId);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setStyle(new NotificationCompat.BigTextStyle());
        builder.setContentTitle(title);
        if (contentText != null) {
            builder.setContentText(contentText);
        }
        builder.setDefaults(Notification.DEFAULT_ALL);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        // The ticker takes the content text even when that text is null.
        builder.setTicker(contentText);
        builder.setLargeIcon(largeIcon);

        if (intent != null)
            builder.setContentIntent(intent);
        builder.setAutoCancel(autoCancel);
        return builder.build();
    }

    public static void show(int notificationId, Notification notification) {
        // Posting again with an id already in use replaces the notification shown under it.
        EasyNotification.notificationManager.notify(notificationId, notification);
    }

    public static class Builder {
        private Context mContext;

        public Builder context(Context context) {
            this.mContext = context;
            return this;
        }

        /**
         * Throws when no context was given; otherwise this behaves the same as calling init
         * directly.
         */
        public void build() {
            if (mContext == null) {
                throw new RuntimeException("Context not set, please set context");
            }
            init(mContext);
        }
    }
}
