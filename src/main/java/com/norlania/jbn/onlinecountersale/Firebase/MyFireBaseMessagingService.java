/*
 * Receives push messages and turns them into local notifications. Constructing the service
 * subscribes to a topic, and new tokens are saved to the "info" preferences under "fcm_token". For
 * each message, a non-empty data map wins over the notification payload. Either path fills a
 * FirebaseNotificationModel and hands it, with an Intent for NotificationActivity, to
 * NotificationUtils.displayNotification. The data path also starts that activity at once.
 */
package com.norlania.jbn.onlinecountersale.Firebase;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.norlania.jbn.onlinecountersale.Activity.NotificationActivity;

import java.util.Map;

public class MyFireBaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    public static final String MyPref = "info";

    public MyFireBaseMessagingService() {
        // The subscription request is sent each time the system creates an instance of this
        // service, not just once per install.
        FirebaseMessaging.getInstance().subscribeToTopic("ugopos_new");
    }

    // Type 1 (both)---------------------------------
    private static final String EMPTY = "";
    /**
     * Keys looked up in the data map by handleData. A key that is absent yields null in the
     * matching model field.
     */
    private static final String TITLE = "title";
    private static final String MESSAGE = "message";// ie Notification Message

    // Type 2 (data)---------------------------------
    private static final String DATA = "data";// ie Notification data
    private static final String IMAGE = "image";// ie Notification Image

    private static final String ACTION = "action";// ie what action
    private static final String ACTION_DESTINATION = "action_destination";// second parameter


    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // apply() writes in the background. Both this and the instance ID service store under the
        // same key, so whichever runs last leaves its token there.
        getSharedPreferences(MyPref, Context.MODE_PRIVATE).edit().putString("fcm_token", token).apply();
    }


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        SharedPreferences prefs = getSharedPreferences(MyPref, Context.MODE_PRIVATE);
        final String isLogin = prefs.getString("login_status", null);
        // A message with any data entries goes to handleData, and its notification part is not
        // shown. Only an empty data map lets the notification payload through, and a message with
        // neither produces nothing.
        if (remoteMessage.getData().size() > 0) {
            handleData(remoteMessage.getData());
        } else if (remoteMessage.getNotification() != null) {
            handleNotification(remoteMessage.getNotification());
        }
    }


    private void handleNotification(final RemoteMessage.Notification notification) {
        final String message = notification.getBody();
        final String title = notification.getTitle();
        final String action = notification.getClickAction();

        // Only title and body reach the model on this path, so icon, action and destination keep
        // the model's defaults.
        FirebaseNotificationModel model = new FirebaseNotificationModel();

        model.setTitle(title);
        model.setMessage(message);

        // This intent has no new-task flag and is never started here. It is only wrapped in a
        // PendingIntent by NotificationUtils, so the activity opens when the user taps the
        // notification.
        Intent intent = new Intent(getApplicationContext(), NotificationActivity.class);
        NotificationUtils notificationUtils = new NotificationUtils(getApplicationContext());
        notificationUtils.displayNotification(model, intent);
    }

    private void handleData(final Map<String, String> data) {

        // Map.get returns null for missing keys. For example, data {"title":"Sale"} leaves
        // message, icon, action and destination null in the model.
        final String title = data.get(TITLE);
        final String message = data.get(MESSAGE);
        final String icon = data.get(IMAGE);
        final String action = data.get(ACTION);
        final String actionDestination = data.get(ACTION_DESTINATION);

        FirebaseNotificationModel model = new FirebaseNotificationModel();
        model.setTitle(title);
        model.setMessage(message);
        model.setIconUrl(icon);
        model.setAction(action);
        model.setActionDestination(actionDestination);

        Intent intent = new Intent(getApplicationContext(), NotificationActivity.class);
        // Opens NotificationActivity immediately, before the notification is posted; the same
        // intent then also becomes the notification's tap target. A service has no task of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        NotificationUtils notificationUtils = new NotificationUtils(getApplicationContext());
        notificationUtils.displayNotification(model, intent);
    }

}
