package com.velmenex.velmenexQ.app;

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

/**
 * Static holder of one Context and NotificationManager; init must run, directly or through
 * Builder.build, before generate or show, or both hit a null context.
 */
public class EasyNotification {

    /**
     * Represents the Context passed to init.
     */
    protected static Context context;

    /**
     * Represents the NotificationManager.
     */
    protected static NotificationManager notificationManager;

    /**
     * Initialize the Context and the NotificationManager.
     *
     * @param ctx
     */
    public static void init(Context ctx) {
        context = ctx;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Generate the notification and return it.
     *
     * @param pendingIntent
     * @param title
     * @param resourceIcon
     * @param message
     * @param autoCancel
     * @return
     */
    public static Notification generate(PendingIntent pendingIntent, String title, @DrawableRes int resourceIcon, @Nullable String message, boolean autoCancel) {
        // Decoded on every call to use as the large icon; the small icon is always the launcher
        // icon, whatever resourceIcon is.
        Bitmap largeIcon = BitmapFactory.decodeResource(
                context.getResources(), resourceIcon);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

        builder.setStyle(new NotificationCompat.BigTextStyle());

        builder.setContentTitle(title);

        if (message != null) {
            builder.setContentText(message);
        }

        // DEFAULT_ALL turns on sound, vibration and lights for each notification built here.
        builder.setDefaults(Notification.DEFAULT_ALL);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setTicker(message);
        builder.setLargeIcon(largeIcon);

        if (pendingIntent != null) {
            builder.setContentIntent(pendingIntent);
        }

        builder.setAutoCancel(autoCancel);

        return builder.build();
    }

    /**
     * Show a notification.
     *
     * @param idNumber
     * @param notification
     */
    public static void show(int idNumber, Notification notification) {
        // Reusing an idNumber replaces the notification already shown under that id instead of
        // adding a new one.
        notificationManager.notify(idNumber, notification);
    }

    /**
     * EasyNotification Builder.
     */
    public static class Builder {

        private Context mContext;

        /**
         * Set a Context (could be Activity or Application)
         *
         * @param context
         * @return Builder
         */
        public Builder context(Context context) {
            mContext = context;

            return this;
        }

        /**
         * Build the EasyNotification.
         */
        public void build() {
            // Fails fast so EasyNotification never initializes with a null Context.
            if (mContext == null) {
                // Context is not set, throw an exception.
                throw new RuntimeException("Context not set, please set context");
            }

            // Everything was fine, lets start the EasyNotification.
            EasyNotification.init(mContext);
        }
    }
}
