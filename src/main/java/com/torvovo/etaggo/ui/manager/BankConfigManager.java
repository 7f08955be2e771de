/*
 * Builds a bankId-to-settings map once from a resource string array and answers lookups from it.
 */
package com.torvovo.etaggo.ui.manager;

import android.content.Context;

import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.data.BankConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * The e-parking banks' application settings, read from the string array bank_config
 * ("bankId|promotionCode|seedId" a line).
 */
public class BankConfigManager {
    private static BankConfigManager instance = null;

    private final Map<String, BankConfig> configMap = new HashMap<>();

    public static void Init(Context context) {
        // Init fills the map only once; later calls return at once, even with another Context.
        if (instance != null) return;
        instance = new BankConfigManager();
        for (String line : context.getResources().getStringArray(R.array.bank_config)) {
            String[] p = line.split("\\|", -1);
            // The -1 limit keeps trailing empty fields, so "A|B|" gives three parts, with seedId
            // "", and is kept. Lines with any other count of parts are dropped, and a repeated
            // bankId overwrites the earlier one.
            if (p.length == 3) instance.configMap.put(p[0], new BankConfig(p[0], p[1], p[2]));
        }
    }

    public static BankConfigManager getInstance() {
        // If getInstance runs before Init, it creates an empty manager, and Init then returns
        // early, so the map stays empty.
        if (instance == null) instance = new BankConfigManager();
        return instance;
    }

    /**
     * Null for a bank with no settings.
     */
    public BankConfig getBankConfigByID(String bankId) {
        return configMap.get(bankId);
    }
}
