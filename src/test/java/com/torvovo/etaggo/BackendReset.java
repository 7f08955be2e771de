package com.torvovo.etaggo;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Surefire's listener (pom): before each test the backend stand-in's store goes back to its data
 * file, so that what one test changes there (a claimed coupon, a bound car) no other test sees.
 */
public class BackendReset extends RunListener {
    @Override
    public void testStarted(Description description) throws Exception {
        Class.forName("backend.Backend", true, ClassLoader.getSystemClassLoader()).getMethod("reset").invoke(null);
    }
}
