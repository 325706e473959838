/*
 * Tests where the splash screen goes on start-up, run against the local test server: with and
 * without a saved login, with a newer version on the server, and when the update check fails. The
 * file also holds helpers shared with the other tests. clickOut clicks a view that starts an
 * outside activity. standIn reads a private field of the server's backend by reflection. sent
 * finds the newest outgoing message with a given prefix. Tests that change shared objects, such as
 * the server's data or SplashScreen.main_link, restore them in finally, because later tests in the
 * same JVM see the same objects.
 */
package com.norlania.jbn.onlinecountersale;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norlania.jbn.onlinecountersale.Activity.Main_Login;
import com.norlania.jbn.onlinecountersale.Activity.SecondLoginActivity;
import com.norlania.jbn.onlinecountersale.Activity.SplashScreen;
import com.norlania.jbn.onlinecountersale.Network.RetrofitInstance;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.List;

import backend.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashGoesOnToDeviceLoginWithoutSavedLogin() throws Exception {
        AppDriver.pointAtServer();
        AppDriver app = new AppDriver().start(SplashScreen.class, null);
        assertTrue(app.current() instanceof Main_Login);
        assertNull("no update popup for the latest version", ShadowDialog.getLatestDialog());
        // The splash stores its main_link in the info preferences.
        assertEquals(SplashScreen.main_link, app.current().getSharedPreferences("info", 0).getString("main_link", null));
    }

    @Test
    public void splashOpensThePinLoginWhenALoginIsSaved() throws Exception {
        AppDriver.pointAtServer();
        // A saved login sends the start to SecondLoginActivity instead of Main_Login.
        LoginState.deviceLogin();
        AppDriver app = new AppDriver().start(SplashScreen.class, null);
        assertTrue(app.current() instanceof SecondLoginActivity);
    }

    /** The stand-in answers up_status from its data's latest version: here one newer than the app's 57. */
    @Test
    public void newerVersionShowsTheUpdatePopupAndCloseGoesOn() throws Exception {
        AppDriver.pointAtServer();
        // This is the live JsonObject held by the server, so changing it changes what the server
        // answers.
        JsonObject data = (JsonObject) standIn("data");
        JsonObject version = data.getAsJsonObject("app");
        // The old element is kept so it can be put back in finally.
        JsonElement latest = version.get("latest_version");
        version.addProperty("latest_version", 58);
        try {
            AppDriver app = new AppDriver().start(SplashScreen.class, null);
            // The popup holds the app on the splash until the user chooses.
            assertTrue(app.current() instanceof SplashScreen);
            assertEquals(version.get("update_message").getAsString(), ((TextView) app.find("txt_msg")).getText().toString());
            // btn_update leaves the app for the store listing of this package, so the started
            // intent is checked instead of a screen.
            Intent store = clickOut(app, "btn_update");
            assertEquals("market://details?id=" + app.current().getPackageName(), String.valueOf(store.getData()));
            app.click("btn_close");
            assertTrue(app.current() instanceof Main_Login);
        } finally {
            // This runs even when an assertion fails, so the tests that follow see the data's own
            // latest version.
            version.add("latest_version", latest);
        }
    }

    /** A server error on the update check doesn't hold the app on the splash: it tells so and goes on. */
    @Test
    public void updateCheckServerErrorGoesOn() throws Exception {
        AppDriver.pointAtServer();
        RetrofitInstance.getRetrofitInstance();
        // Port 0 lets the system choose a free port, which getAddress reads back.
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        failing.createContext("/", ex -> {
            // A length of -1 sends no body, so every request gets a bare 500.
            ex.sendResponseHeaders(500, -1);
            ex.close();
        });
        failing.start();
        String link = SplashScreen.main_link;
        // The splash now calls the failing server; the original link is saved above and restored
        // in finally.
        SplashScreen.main_link = "http://127.0.0.1:" + failing.getAddress().getPort() + "/";
        try {
            AppDriver app = new AppDriver().start(SplashScreen.class, null);
            assertEquals(app.current().getString(R.string.server_error), ShadowToast.getTextOfLatestToast());
            assertTrue(app.current() instanceof Main_Login);
        } finally {
            SplashScreen.main_link = link;
            failing.stop(0);
        }
    }

    /** Clicks a view that sends the user out of the app and returns the intent it started. */
    static Intent clickOut(AppDriver app, String idOrText) {
        android.view.View v = app.find(idOrText);
        while (!v.isClickable() && v.getParent() instanceof android.view.View) v = (android.view.View) v.getParent();
        v.performClick();
        // The application's shadow records started activities instead of leaving the app, and this
        // takes the next one from that record.
        Intent out = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        app.settle();
        return out;
    }

    // ---- the stand-in's state (same JVM)

    static Object standIn(String field) throws Exception {
        // The server's backend is private, so it is reached by reflection; a renamed field throws
        // NoSuchFieldException.
        Field backend = StandInServer.class.getDeclaredField("backend");
        backend.setAccessible(true);
        Object b = backend.get(AppDriver.server);
        // The lookup uses the backend's runtime class and getDeclaredField, so the field must be
        // declared on that class itself.
        Field f = b.getClass().getDeclaredField(field);
        f.setAccessible(true);
        return f.get(b);
    }

    /** The last text the stand-in sent (the SMS and mails it prints on its console) that starts with the prefix. */
    @SuppressWarnings("unchecked")
    static String sent(String prefix) throws Exception {
        List<JsonObject> outbox = (List<JsonObject>) standIn("outbox");
        // Walks back from the end so that the newest match wins.
        for (int i = outbox.size() - 1; i >= 0; i--) {
            JsonElement text = outbox.get(i).get("text");
            if (text != null && text.getAsString().startsWith(prefix)) return text.getAsString();
        }
        // Because the condition is true, this always fails the test with the prefix in its
        // message; the return after it is never reached.
        assertFalse("the stand-in sent no " + prefix, true);
        return null;
    }
}
