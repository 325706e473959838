/*
 * Builds and posts local notifications on the fixed "potafo" channel. displayNotification takes a
 * FirebaseNotificationModel and an Intent and posts an inbox-style notification.
 * createCommonNotification takes a title and body and posts a big-text notification with sound and
 * lights. On Android 8 and later, both create the high-importance channel before posting. Both
 * wrap the given intent in a PendingIntent with the same request code and FLAG_UPDATE_CURRENT.
 */
package com.norlania.jbn.onlinecountersale.Firebase;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import com.norlania.jbn.onlinecountersale.R;

import java.util.Objects;

public class NotificationUtils {
    /**
     * Request code for every PendingIntent made here. Intents that differ only in extras match one
     * another, so with FLAG_UPDATE_CURRENT each new intent's extras replace those in notifications
     * already posted.
     */
    public static final int ID_SMALL_NOTIFICATION = 235;
    /**
     * Used only by displayNotification below Android 8. The other posts use ID 0, and any post
     * reusing an ID replaces the notification shown under it.
     */
    private static final int NOTIFICATION_ID = 200;
    /**
     * The Android 8 branches declare local variables with this same value, so both paths post to
     * one channel.
     */
    private static final String CHANNEL_ID = "potafo";
    public static final String CHANNEL_NAME = "Store Notification";
    public static final String CHANNEL_DESCRIPTION = "www.store.example";
    public Context mContext;
    /**
     * Assigned only in createCommonNotification; displayNotification uses a local manager.
     */
    public NotificationManager mNotificationManager;

    public NotificationUtils(Context mContext) {
        this.mContext = mContext;
    }

    public void displayNotification(FirebaseNotificationModel notificationModel, Intent intent) {
        final String message = notificationModel.getMessage();
        final String title = notificationModel.getTitle();

        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, ID_SMALL_NOTIFICATION, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager notificationManager =
                (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel is given to the builder up front. Below Android 8 the system ignores it.
        final NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_appnotification);

        // With one added line, the expanded view shows the message as a single inbox row.
        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
        inboxStyle.addLine(message);

        // The three branches build the same content and differ only in channel setup and
        // notification ID.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // for Android version 8 (O) and above
            String CHANNEL_ID = "potafo";
            CharSequence name = "Store Notification";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            // Creating a channel whose ID already exists does not fail. The system keeps the
            // existing channel's light and vibration settings, so edits to them here apply only
            // when the channel does not yet exist.
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.YELLOW);
            mChannel.enableVibration(true);
            // The values alternate between off and on durations in milliseconds, starting with a
            // 100 ms wait. The pattern lasts 100+200+300+400+500+400+300+200+400 = 2800 ms.
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

            mBuilder.setChannelId(CHANNEL_ID);
            notificationManager.createNotificationChannel(mChannel);

            // setWhen(0) sets the notification timestamp to the epoch. The accent colour tints the
            // small icon, and the title doubles as the ticker text.
            mBuilder.setSmallIcon(R.drawable.ic_appnotification)
                    .setTicker(title)
                    .setWhen(0)
                    .setAutoCancel(true)
                    .setContentTitle(title)
                    .setContentIntent(pendingIntent)
                    .setStyle(inboxStyle)
                    .setSmallIcon(R.drawable.ic_appnotification)
                    .setColor(mContext.getResources().getColor(R.color.colorAccent))
                    .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_appnotification))
                    .setContentText(message)
                    .build();

            // On Android 8 and later this uses ID 0, the same as createCommonNotification, so each
            // replaces the other. Below Android 8 the two use IDs 200 and 0 and can be shown side
            // by side.
            notificationManager.notify(0, mBuilder.build());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // for Android versions 7 (N) and above
            Notification notification = mBuilder.setSmallIcon(R.drawable.ic_appnotification)
                    .setTicker(title)
                    .setWhen(0)
                    .setAutoCancel(true)
                    .setContentTitle(title)
                    .setContentIntent(pendingIntent)
                    .setStyle(inboxStyle)
                    .setSmallIcon(R.drawable.ic_appnotification)
                    .setColor(mContext.getResources().getColor(R.color.colorAccent))
                    .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_appnotification))
                    .setContentText(message)
                    .build();
            notificationManager.notify(NOTIFICATION_ID, notification);
        } else {
            // for versions below Android 7 (N)
            Notification notification = mBuilder.setSmallIcon(R.drawable.ic_appnotification)
                    .setTicker(title)
                    .setWhen(0)
                    .setAutoCancel(true)
                    .setContentTitle(title)
                    .setContentIntent(pendingIntent)
                    .setStyle(inboxStyle)
                    .setSmallIcon(R.drawable.ic_appnotification)
                    .setColor(mContext.getResources().getColor(R.color.colorAccent))
                    .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_appnotification))
                    .setContentText(message)
                    .build();
            notificationManager.notify(NOTIFICATION_ID, notification);
        }
    }

    /**
     * Callers must be on API 19 or later. The PendingIntent uses mContext, while the manager and
     * colour come from the context argument.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void createCommonNotification(Context context, String title, String body, Intent intent) {
        PendingIntent resultPendingIntent;
        resultPendingIntent = PendingIntent.getActivity(mContext, ID_SMALL_NOTIFICATION, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Uri notificationSoundURI = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Bitmap icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_appnotification);
        // The bitmap is rescaled to its own width and height, so its size is unchanged.
        Bitmap argbBitmap = Bitmap.createScaledBitmap(icon, icon.getWidth(), icon.getHeight(), false);

        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // DEFAULT_ALL, the explicit sound and the lights take effect per notification only below
        // Android 8. From Android 8 on, the channel's settings govern.
        final NotificationCompat.Builder mBuilder = getNotificationBuilder(context, CHANNEL_ID, CHANNEL_NAME, CHANNEL_DESCRIPTION, NotificationManager.IMPORTANCE_HIGH, notificationSoundURI, mNotificationManager).setDefaults(Notification.DEFAULT_ALL)
                .setSmallIcon(R.drawable.ic_appnotification)
                .setWhen(System.currentTimeMillis())
                .setContentTitle(title)
                .setAutoCancel(true)
                .setColor(ContextCompat.getColor(context, R.color.colorAccent))
                .setSound(notificationSoundURI)
                .setLights(Color.GREEN, 300, 100)
                .setLargeIcon(argbBitmap);

        // 24 is Android 7 (N). From Android 8 on, the channel importance decides heads-up display
        // instead of this priority.
        if (Build.VERSION.SDK_INT >= 24) {
            mBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
        }
        // On Android 8 and later, the channel is created here. ID 0 is posted once at the end,
        // after the content intent, text and style are set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            String CHANNEL_ID = "potafo";
            CharSequence name = "Store Notification";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.YELLOW);
            mChannel.enableVibration(true);
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

            mBuilder.setChannelId(CHANNEL_ID);
            mNotificationManager.createNotificationChannel(mChannel);

        }
        mBuilder.setContentIntent(resultPendingIntent);
        mBuilder.setContentText(body);
        mBuilder.setStyle(getBigTextStyle(title, body));
        // Throws NullPointerException if the notification service could not be obtained, rather
        // than silently skipping the post.
        Objects.requireNonNull(mNotificationManager).notify(0, mBuilder.build());

    }

    /**
     * Only context and channelId are used. The name, description, importance, sound and manager
     * arguments do not affect the builder.
     */
    private static NotificationCompat.Builder getNotificationBuilder(Context context, String channelId, String channelName, String channelDescription, int notificationImportance, Uri uri, NotificationManager notificationManager) {
        return new NotificationCompat.Builder(context, channelId);
    }

    /**
     * Lets the expanded notification show the whole body under the title instead of a single
     * truncated line.
     */
    private static NotificationCompat.BigTextStyle getBigTextStyle(String title, String subject) {
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.setBigContentTitle(title);
        bigTextStyle.bigText(subject);
        return bigTextStyle;
    }
}
