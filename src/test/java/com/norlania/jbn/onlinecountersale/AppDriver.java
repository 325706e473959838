package com.norlania.jbn.onlinecountersale;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.norlania.jbn.onlinecountersale.Activity.SplashScreen;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the Android host for the app under Robolectric: starts SplashScreen, lets its Handler delays and server
 * answers run, starts every Activity the app asks for, and acts on views as a user would.
 * Used by the runner (AppSession) and by the tests.
 */
public class AppDriver {
    static StandInServer server;
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private int toasts;

    /** Points the app's three links at the stand-in server (system property server.url, else one started here). */
    public static void pointAtServer() throws java.io.IOException {
        // The host is an Android VM: Retrofit then hands its answers to the main thread, as on a device.
        System.setProperty("java.vm.name", "Dalvik");
        String url = System.getProperty("server.url", "");
        if (url.isEmpty()) {
            if (server == null) server = StandInServer.start(0);
            url = server.baseUrl();
        }
        SplashScreen.main_link = url + "adminpanel/api/";
        SplashScreen.signup_link = url + "api/";
        SplashScreen.img_link = url + "adminpanel/";
    }

    /** A fresh stand-in back office on the same port (the app keeps its links): what one test uploads stays out of the next. */
    public static void freshServer() throws java.io.IOException {
        if (server == null) return;
        int port = Integer.parseInt(server.baseUrl().replaceAll(".*:(\\d+)/$", "$1"));
        server.stop();
        server = StandInServer.start(port);
    }

    public AppDriver start(Class<? extends Activity> first, Intent intent) {
        launch(first, intent);
        settle();
        return this;
    }

    /** Starts an activity as the app's own startActivity would. */
    public void open(Intent intent) {
        RuntimeEnvironment.getApplication().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        settle();
    }

    public Activity current() {
        return stack.get(stack.size() - 1).get();
    }

    private void launch(Class<? extends Activity> cls, Intent intent) {
        if (!stack.isEmpty()) stack.get(stack.size() - 1).pause().stop();
        System.out.println("== " + cls.getSimpleName());
        stack.add(Robolectric.buildActivity(cls, intent).setup());
    }

    /** Runs what the app posted (answers, and its delays up to 2 s), follows started and finished activities, reports toasts. */
    @SuppressWarnings("unchecked")
    public void settle() {
        for (int quiet = 0, round = 0; quiet < 20 && round < 400; round++) {
            boolean changed = !shadowOf(Looper.getMainLooper()).isIdle() || calling();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                changed = true;
                if (next.getAction() != null && next.getAction().endsWith("REQUEST_PERMISSIONS")) {
                    System.out.println("-> asks for permissions: " + java.util.Arrays.toString(
                            next.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")) + " (allow / deny)");
                    continue;
                }
                if (next.getComponent() == null) {
                    System.out.println("-> outside the app: " + next + (next.getExtras() != null ? " " + next.getExtras() : ""));
                    continue;
                }
                try {
                    launch((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next);
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            }
            for (int i = stack.size() - 1; i >= 0 && stack.size() > 1; i--) {
                if (stack.get(i).get().isFinishing()) {
                    boolean top = i == stack.size() - 1;
                    stack.remove(i).pause().stop().destroy();
                    if (top) stack.get(stack.size() - 1).restart().resume();
                    changed = true;
                }
            }
            if (ShadowToast.shownToastCount() > toasts) {
                toasts = ShadowToast.shownToastCount();
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            }
            quiet = changed ? 0 : quiet + 1;
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Whether OkHttp is running a call (it names its thread after the call's URL meanwhile). */
    private static boolean calling() {
        Thread[] threads = new Thread[Thread.activeCount() + 16];
        for (int i = Thread.enumerate(threads) - 1; i >= 0; i--) {
            if (threads[i].getName().startsWith("OkHttp http")) return true;
        }
        return false;
    }

    /** Lets the app's clock run on, e.g. for its timers. */
    public void waitSeconds(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        settle();
    }

    private View root() {
        Dialog dialog = shownDialog();
        if (dialog != null) {
            return dialog.getWindow().getDecorView();
        }
        return current().getWindow().getDecorView();
    }

    /** A shown view by id name, else by its text. */
    public View find(String idOrText) {
        if (idOrText.matches("\\w+#\\d+")) return nth(idOrText.replaceAll("#\\d+$", ""), Integer.parseInt(idOrText.replaceAll(".*#", "")));
        try {
            return nth(idOrText, 1); // an id before a text
        } catch (IllegalArgumentException byText) {
            // no view with that id: look for the text
        }
        View found = find(root(), idOrText);
        if (found == null) found = find(current().getWindow().getDecorView(), idOrText);
        if (found == null) throw new IllegalArgumentException("no view " + idOrText + " on screen");
        return found;
    }

    private View find(View v, String key) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && !(v instanceof EditText) && key.equalsIgnoreCase(((TextView) v).getText().toString().trim())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), key);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** The text of a shown view. */
    public String text(String idOrText) {
        return ((TextView) find(idOrText)).getText().toString();
    }

    /** Rows of the app's own database, through its SqliteClass. */
    public android.database.Cursor query(String sql) {
        return new com.norlania.jbn.onlinecountersale.SupportClasss.SqliteClass(current()).open().getterClass(sql);
    }

    public void click(String idOrText) {
        View v = find(idOrText);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        if (!v.isEnabled()) throw new IllegalStateException(idOrText + " is disabled: a tap does nothing");
        v.performClick();
        settle();
    }

    public void type(String id, String text) {
        View v = find(id);
        if (v instanceof android.widget.RatingBar) ((android.widget.RatingBar) v).setRating(Float.parseFloat(text));
        else {
            ((EditText) v).setError(null); // typing clears a field's error, unless the app sets it again
            ((EditText) v).setText(text);
        }
        settle();
    }

    /** Selects item N of a spinner, or taps suggestion N in the drop-down of an AutoCompleteTextView for its text. */
    public void choose(String id, int position) {
        View v = find(id);
        if (v instanceof AutoCompleteTextView) {
            v.requestFocus();
            ((AutoCompleteTextView) v).showDropDown();
            settle();
            ListPopupWindow dropDown = ShadowListPopupWindow.getLatestListPopupWindow();
            if (position >= dropDown.getListView().getCount()) throw new IllegalArgumentException("no suggestion " + position);
            dropDown.performItemClick(position);
        } else {
            ((AdapterView<?>) v).setSelection(position);
        }
        settle();
    }

    /** Scrolls the list, pager or scroll view so that its item N (from 0) shows, as a swipe would. */
    public void scroll(String id, int position) {
        View v = find(id);
        if (v instanceof RecyclerView) ((RecyclerView) v).scrollToPosition(position);
        else if (v instanceof AbsListView) ((AbsListView) v).setSelection(position);
        else if (v instanceof ViewPager) ((ViewPager) v).setCurrentItem(position);
        else {
            View item = ((ViewGroup) ((ViewGroup) v).getChildAt(0)).getChildAt(position);
            v.scrollTo(item.getLeft(), item.getTop());
        }
        settle();
    }

    /** Sets the showing date picker to YYYY-MM-DD and presses its OK. */
    public void date(String date) {
        Dialog dialog = shownDialog();
        if (!(dialog instanceof DatePickerDialog)) throw new IllegalStateException("no date picker shows");
        String[] ymd = date.split("-");
        ((DatePickerDialog) dialog).updateDate(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
        ((DatePickerDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** An options-menu item, or an item of a NavigationView, by id name. */
    public void menu(String id) {
        int res = current().getResources().getIdentifier(id, "id", current().getPackageName());
        NavigationView nav = findNav(current().getWindow().getDecorView());
        if (nav != null && nav.getMenu().findItem(res) != null && !nav.getMenu().findItem(res).isVisible())
            throw new IllegalStateException(id + " is hidden in the drawer");
        if (nav != null && nav.getMenu().findItem(res) != null) nav.getMenu().performIdentifierAction(res, 0);
        else shadowOf(current()).clickMenuItem(res);
        settle();
    }

    private NavigationView findNav(View v) {
        if (v instanceof NavigationView) return (NavigationView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                NavigationView n = findNav(((ViewGroup) v).getChildAt(i));
                if (n != null) return n;
            }
        }
        return null;
    }

    /** Answers the app's last permission request as the user would. */
    public void answerPermissions(boolean allow) {
        if (Printers.UsbPermission.answer(allow)) {
            settle();
            return;
        }
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(current()).getLastRequestedPermission();
        if (request == null) throw new IllegalStateException("the app asks for no permission");
        int[] results = new int[request.requestedPermissions.length];
        if (allow) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        java.util.Arrays.fill(results, allow ? 0 : -1);
        current().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        settle();
    }

    public void back() {
        Dialog dialog = shownDialog();
        if (dialog != null) dialog.onBackPressed();
        else current().onBackPressed();
        settle();
    }

    public String screen() {
        StringBuilder out = new StringBuilder("[" + current().getClass().getSimpleName() + "]\n");
        dump(current().getWindow().getDecorView(), "", out);
        Dialog dialog = shownDialog();
        if (dialog != null) {
            out.append("-- dialog:\n");
            dump(dialog.getWindow().getDecorView(), "", out);
        }
        return out.toString();
    }

    private static String idName(View v) {
        if (v.getId() == View.NO_ID) return null;
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static void dump(View v, String indent, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = idName(v);
        String text = v instanceof TextView ? ((TextView) v).getText().toString() : "";
        if (v instanceof AdapterView && ((AdapterView<?>) v).getSelectedItem() != null) text = "" + ((AdapterView<?>) v).getSelectedItem();
        if (id != null || !text.isEmpty()) {
            out.append(indent).append(v.getClass().getSimpleName());
            if (id != null) out.append(" #").append(id);
            if (!text.isEmpty()) out.append(" '").append(text.replace('\n', ' ')).append('\'');
            if (v instanceof TextView && ((TextView) v).getError() != null) out.append(" !error '").append(((TextView) v).getError()).append('\'');
            out.append('\n');
            indent += "  ";
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent, out);
        }
    }

    /** Opens the screen's drawer, as its toolbar button does (for the drawer header's views). */
    public void openDrawer() {
        android.support.v4.widget.DrawerLayout drawer = drawer(current().getWindow().getDecorView());
        if (drawer == null) throw new IllegalStateException("this screen has no drawer");
        drawer.openDrawer(android.view.Gravity.START, false);
        settle();
    }

    private static android.support.v4.widget.DrawerLayout drawer(View v) {
        if (v instanceof android.support.v4.widget.DrawerLayout) return (android.support.v4.widget.DrawerLayout) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            android.support.v4.widget.DrawerLayout d = drawer(((ViewGroup) v).getChildAt(i));
            if (d != null) return d;
        }
        return null;
    }

    /** Hands the app a push message as Firebase would: its data map, and a notification when title or body is given. */
    public void push(java.util.Map<String, String> data, String title, String body) {
        Robolectric.buildService(com.norlania.jbn.onlinecountersale.Firebase.MyFireBaseMessagingService.class).create().get()
                .onMessageReceived(new com.google.firebase.messaging.RemoteMessage(data, title, body));
        settle();
    }

    /** The current screen's dialog shown last that still shows (a dismissed progress dialog leaves the popup under it on top; a dialog of a screen underneath is hidden). */
    private Dialog shownDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (showsOverCurrent(shown.get(i))) return shown.get(i);
        }
        return null;
    }

    /** Whether the dialog shows over the current screen, not over an earlier one left behind. */
    boolean showsOverCurrent(Dialog d) {
        android.content.Context c = d.getContext();
        while (!(c instanceof Activity) && c instanceof android.content.ContextWrapper) c = ((android.content.ContextWrapper) c).getBaseContext();
        return d.isShowing() && (d.getOwnerActivity() == current() || c == current());
    }

    /** The n-th (from 1) shown view with this id name, the top dialog's first: "ID#N", for the rows of a list, which share their ids. */
    private View nth(String id, int n) {
        List<View> all = new ArrayList<>();
        collect(root(), id, all);
        if (root() != current().getWindow().getDecorView()) collect(current().getWindow().getDecorView(), id, all);
        if (n < 1 || n > all.size()) throw new IllegalArgumentException("no view " + id + "#" + n + " on screen");
        return all.get(n - 1);
    }

    private static void collect(View v, String id, List<View> out) {
        if (!v.isShown()) return;
        if (id.equals(idName(v))) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, out);
        }
    }
}
