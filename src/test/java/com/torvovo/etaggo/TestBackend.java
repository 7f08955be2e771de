package com.torvovo.etaggo;

import android.content.Context;

import com.torvovo.etaggo.util.Utility;

import org.robolectric.RuntimeEnvironment;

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
}
