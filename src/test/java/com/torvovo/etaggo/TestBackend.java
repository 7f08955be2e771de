package com.torvovo.etaggo;

import android.content.Context;

import com.torvovo.etaggo.util.Utility;

import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

/**
 * Brings up the backend stand-in (stubs/backend) once per JVM and points Utility at the app. The
 * server is loaded by the JVM's own class loader, so every Robolectric sandbox talks to the same
 * server and store; what one test changes in the store stays for the run.
 */
public final class TestBackend {

    private TestBackend() {
    }

    public static Context start() {
        try {
            Class.forName("backend.Backend", true, ClassLoader.getSystemClassLoader()).getMethod("start").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("backend stand-in did not start", e);
        }
        Context context = RuntimeEnvironment.getApplication();
        Utility.Init(context);
        return context;
    }

    /** A date of the data file (yyyy-MM-dd) as the stand-in serves it today: moved on in whole weeks, as its store does. */
    public static String day(String written) {
        return LocalDate.parse(written).plusWeeks(ChronoUnit.WEEKS.between(LocalDate.of(2026, 12, 17), LocalDate.now())).toString();
    }
}
