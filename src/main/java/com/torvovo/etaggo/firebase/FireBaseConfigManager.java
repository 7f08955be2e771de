/*
 * Wraps the shared FirebaseRemoteConfig so each screen can read its ad unit id by key. Init
 * creates the single instance and registers one default id for all seven keys; getInstance creates
 * the instance lazily if needed. Init must run before getInstance, because Init returns early once
 * an instance exists, and the defaults would then never be set.
 */
package com.torvovo.etaggo.firebase;

import android.content.Context;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.torvovo.etaggo.R;

import java.util.HashMap;
import java.util.Map;

/**
 * The ad unit ids of the screens' ad slots, from Remote Config with the app's defaults.
 */
public class FireBaseConfigManager {
    private static FireBaseConfigManager instance = null;

    private final FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();

    public static void Init(Context context) {
        if (instance != null) return;
        instance = new FireBaseConfigManager();
        Map<String, Object> defaults = new HashMap<>();
        String[] keys = {"HomeAdID", "HomeLargeAdID", "CouponLargeAdID", "MyCouponLargeAdID", "InsuranceMidAdID",
                "MaasMidAdID", "ETCLargeAdID"};
        // Every key gets the same resource string as its default.
        for (String key : keys) defaults.put(key, context.getString(R.string.ad_unit_id_default));
        // Defaults are stored asynchronously, so a getter called at once may not see them yet.
        instance.config.setDefaultsAsync(defaults);
    }

    public static FireBaseConfigManager getInstance() {
        if (instance == null) instance = new FireBaseConfigManager();
        return instance;
    }

    public String getM_HomeAdID() { return config.getString("HomeAdID"); }
    public String getM_HomeLargeAdID() { return config.getString("HomeLargeAdID"); }
    public String getM_CouponLargeAdID() { return config.getString("CouponLargeAdID"); }
    public String getM_MyCouponLargeAdID() { return config.getString("MyCouponLargeAdID"); }
    public String getM_InsuranceMidAdID() { return config.getString("InsuranceMidAdID"); }
    public String getM_MaasMidAdID() { return config.getString("MaasMidAdID"); }
    public String getM_ETCLargeAdID() { return config.getString("ETCLargeAdID"); }
}
