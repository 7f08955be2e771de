/*
 * Maps transaction type strings to TransRecordConfig objects in one shared instance. Init fills
 * the map with the "payment" and "refill" entries once. UnInit drops the instance so that a later
 * Init builds it anew.
 */
package com.torvovo.etaggo.ui.manager;

import android.content.Context;

import com.torvovo.etaggo.ui.etc.TransRecordConfig;
import com.torvovo.etaggo.util.LogUtil;

import java.util.HashMap;

public class TransRecordConfigManager {
    private static TransRecordConfigManager s_instance = null;

    /**
     * An instance created here without Init has an empty map, so every lookup returns null.
     */
    public static TransRecordConfigManager getInstance() {
        if (s_instance == null) {
            s_instance = new TransRecordConfigManager();
        }

        return s_instance;
    }

    public static void Init(Context context) {
        if (s_instance != null) {
            return;
        }

        TransRecordConfigManager.getInstance().init(context);
    }

    public static void UnInit () {
        if (s_instance == null) {
            return;
        }

        TransRecordConfigManager.getInstance().uninit();
        // Cleared after uninit so that the next Init sees no instance and reruns init.
        s_instance = null;
    }

    private Context m_context = null;

    private HashMap<String, TransRecordConfig> m_hmConfig =
            new HashMap<String, TransRecordConfig>();

    private void init(Context context) {

        m_context = context;
        this.initBankConfig();
    }

    private void initBankConfig () {

        m_hmConfig.put("payment", TransRecordConfig.createPaymentConfig());
        m_hmConfig.put("refill", TransRecordConfig.createRefillConfig());
    }

    public TransRecordConfig getTransRecordConfigByType(String strTransType) {

        LogUtil.debug("AA strTransType:" + strTransType);
        // Keys are matched exactly; any type other than the two registered ones gives null.
        if(m_hmConfig.containsKey(strTransType)) {

            return m_hmConfig.get(strTransType);
        }

        return null;
    }


    private void uninit () {

    }
}
