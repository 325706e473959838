/*
 * Drives two kinds of push message through the app after a device login and reads the results from
 * Robolectric's notification shadow. A data message posts a notification and opens
 * NotificationActivity at once, filled from the server. A message with only a title and body posts
 * a notification and opens the list only once its content intent is sent.
 */
package com.norlania.jbn.onlinecountersale;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.norlania.jbn.onlinecountersale.Activity.NotificationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A push message posts its notification and opens the list of the server's notifications. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * Reads every notification posted so far from the shadow of the application's
     * NotificationManager; each call queries afresh, so later posts show up.
     */
    private static List<Notification> posted() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getAllNotifications();
    }

    @Test
    public void dataMessagePostsItsNotificationAndOpensTheList() throws Exception {
        // Both tests set the server address and log the device in before SecondLoginActivity
        // starts, in the same order.
        AppDriver.pointAtServer();
        LoginState.deviceLogin();
        AppDriver app = new AppDriver().start(com.norlania.jbn.onlinecountersale.Activity.SecondLoginActivity.class, null);
        Map<String, String> data = new HashMap<>();
        data.put("title", "Menu updated");
        data.put("message", "Fetch the masters from Settings.");
        app.push(data, null, null);

        // There is exactly one notification, and its title comes from the pushed data map.
        assertEquals(1, posted().size());
        assertEquals("Menu updated", shadowOf(posted().get(0)).getContentTitle().toString());
        assertEquals("potafo", posted().get(0).getChannelId());
        assertTrue(app.current() instanceof NotificationActivity);
        // The list holds two rows that are not the pushed text, one of them the plan notice
        // checked next.
        RecyclerView list = (RecyclerView) app.find("recycle_notification");
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(app.screen().contains("Your plan expires on 2025-01-31. Please renew."));
    }

    @Test
    public void notificationMessageOpensTheListWhenTapped() throws Exception {
        AppDriver.pointAtServer();
        LoginState.deviceLogin();
        AppDriver app = new AppDriver().start(com.norlania.jbn.onlinecountersale.Activity.SecondLoginActivity.class, null);
        // A null data map with a title and body posts only a notification, and the body becomes
        // its content text.
        app.push(null, "Plan expiry", "Please renew.");

        assertEquals(1, posted().size());
        assertEquals("Please renew.", shadowOf(posted().get(0)).getContentText().toString());
        assertTrue("nothing opens before the tap", !(app.current() instanceof NotificationActivity));
        // Sending the content intent plays the user's tap, and settle lets the started activity
        // come up before the check.
        posted().get(0).contentIntent.send();
        app.settle();
        assertTrue(app.current() instanceof NotificationActivity);
    }
}
