package com.torvovo.etaggo;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import java.util.Arrays;

/**
 * Surefire's listener (pom): before each test the backend stand-in's store goes back to its data
 * file, so that what one test changes there (a claimed coupon, a bound car) no other test sees.
 * Requests that the last test's screens still have running are let finish first (ten seconds at
 * most): answered after the reset, they would log that member out in the next test's app.
 */
public class BackendReset extends RunListener {
    @Override
    public void testStarted(Description description) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        while (appRequestRunning() && System.currentTimeMillis() < end)
            Thread.sleep(20);
        Class.forName("backend.Backend", true, ClassLoader.getSystemClassLoader()).getMethod("reset").invoke(null);
    }

    /** A worker thread (not Robolectric's main thread) that is running the app's code. */
    private static boolean appRequestRunning() {
        return Thread.getAllStackTraces().entrySet().stream().anyMatch(thread -> thread.getKey().getName().startsWith("pool-")
                && Arrays.stream(thread.getValue()).anyMatch(frame -> frame.getClassName().startsWith("com.torvovo.etaggo.")));
    }
}
