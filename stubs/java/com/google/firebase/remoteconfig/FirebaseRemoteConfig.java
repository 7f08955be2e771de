// Stand-in for Firebase Remote Config (not served here): a key-value store that answers with the
// defaults the app sets, as the real one does before any fetch.
package com.google.firebase.remoteconfig;

import java.util.HashMap;
import java.util.Map;

public final class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig instance = new FirebaseRemoteConfig();
    private final Map<String, Object> values = new HashMap<>();

    public static FirebaseRemoteConfig getInstance() {
        return instance;
    }

    public synchronized void setDefaultsAsync(Map<String, Object> defaults) {
        values.putAll(defaults);
    }

    /**
     * "" for an unknown key.
     */
    public synchronized String getString(String key) {
        Object v = values.get(key);
        return v == null ? "" : String.valueOf(v);
    }
}
