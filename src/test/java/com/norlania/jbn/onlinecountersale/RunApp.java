package com.norlania.jbn.onlinecountersale;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** Starts the app under Robolectric (its JUnit runner sets up the Android sandbox): see AppSession. */
public class RunApp {
    public static void main(String[] args) throws java.io.IOException {
        // The app's and the host's logs go to a file, so the screen stays readable.
        new java.io.File("target").mkdirs();
        System.setErr(new java.io.PrintStream(new java.io.FileOutputStream("target/app.log"), true));
        Result result = new JUnitCore().run(AppSession.class);
        for (Failure failure : result.getFailures()) System.err.println(failure.getTrace());
        // Robolectric leaves a non-daemon main thread running: end the JVM here.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
