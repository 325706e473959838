/*
 * Runs the app as an interactive session inside Robolectric rather than as a test with assertions.
 * It either opens SplashScreen against the server chosen by AppDriver.pointAtServer, or, when the
 * "staff" system property is set, starts on Home logged in through LoginState. It then reads
 * commands from standard input, passes each to AppDriver or Printers, and prints the screen again
 * after each one. Bad input is reported and the loop goes on, until "quit" or end of input.
 */
package com.norlania.jbn.onlinecountersale;

import com.norlania.jbn.onlinecountersale.Activity.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Not a test: the app run as the Android host would run it (SplashScreen first), driven by commands read from
 * standard input, one a line (see README). Started by {@link RunApp}.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Printers.UsbPrinter.class, Printers.UsbPermission.class, Printers.BluetoothPrinter.class})
public class AppSession {

    @Test
    public void run() throws Exception {
        // Android log output goes to standard error, which keeps standard output for the prompt
        // and the screen dumps.
        org.robolectric.shadows.ShadowLog.stream = System.err;
        String staff = System.getProperty("staff", "");
        AppDriver app;
        if (staff.isEmpty()) {
            AppDriver.pointAtServer();
            app = new AppDriver().start(SplashScreen.class, null);
        } else {
            app = LoginState.home(staff);
        }
        System.out.println("server: " + SplashScreen.main_link);
        System.out.print(app.screen());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        // prompt() always returns true, so it only prints "> " before each read; the loop ends on
        // end of input or "quit".
        while (prompt() && (line = in.readLine()) != null) {
            // The limit of 3 keeps spaces inside the last word, so "type ID some text" passes
            // "some text" whole.
            String[] w = line.trim().split(" ", 3);
            try {
                switch (w[0]) {
                    // A blank line skips the screen dump and prompts again.
                    case "": continue;
                    case "quit": return;
                    case "screen": break;
                    // Takes everything after "click ", so texts with spaces can be clicked; a bare
                    // "click" throws StringIndexOutOfBoundsException, which is caught below.
                    case "click": app.click(line.trim().substring(6)); break;
                    case "type": app.type(w[1], w.length > 2 ? w[2] : ""); break;
                    case "choose": app.choose(w[1], Integer.parseInt(w[2])); break;
                    case "scroll": app.scroll(w[1], Integer.parseInt(w[2])); break;
                    case "date": app.date(w[1]); break;
                    case "usb": Printers.attachUsbPrinter(false); break;
                    case "pair": Printers.pairBluetoothPrinter(line.trim().substring(4).trim()); break;
                    case "menu": app.menu(w[1]); break;
                    case "drawer": app.openDrawer(); break;
                    case "push": {
                        // Splits at the first "|" only: "push Hi|a|b" gives title "Hi" and message
                        // "a|b"; with no bar the message is empty.
                        String[] m = line.trim().substring(4).trim().split("\\|", 2);
                        java.util.Map<String, String> data = new java.util.HashMap<>();
                        data.put("title", m[0].trim());
                        data.put("message", m.length > 1 ? m[1].trim() : "");
                        app.push(data, null, null);
                        break;
                    }
                    case "back": app.back(); break;
                    case "allow": app.answerPermissions(true); break;
                    case "deny": app.answerPermissions(false); break;
                    case "wait": app.waitSeconds(w.length > 1 ? Integer.parseInt(w[1]) : 1); break;
                    // Unknown words print the command list and skip the screen dump.
                    default: System.out.println("commands: click ID|TEXT, type ID TEXT, choose ID N, scroll ID N, date YYYY-MM-DD, menu ID, usb, pair NAME, drawer, push TITLE|MESSAGE, back, allow, deny, wait [S], screen, quit");
                        continue;
                }
                System.out.print(app.screen());
            } catch (RuntimeException e) {
                System.out.println("! " + e);
            }
        }
    }

    private static boolean prompt() {
        System.out.print("> ");
        System.out.flush();
        return true;
    }
}
