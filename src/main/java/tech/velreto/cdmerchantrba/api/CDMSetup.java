/*
 * Keeps the SDK's app ID, app key, server type and a C1 value in a private SharedPreferences file,
 * behind a lazily created singleton. initInstance stores the config and, when no C1 is stored,
 * saves a locally generated one and asks DDCAAPIHelper to fetch one. getInstance rebuilds the
 * singleton from stored values. This object is the listener for that fetch: success stores the
 * returned c1, and failure keeps any stored C1 or generates one. Every getter reads preferences
 * through the static appContext, so a context must be supplied first.
 */
package tech.velreto.cdmerchantrba.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import org.json.JSONObject;

import tech.velreto.cdmerchantrba.BuildConfig;
import tech.velreto.cdmerchantrba.model.DDCATaskListener;
import tech.velreto.cdmerchantrba.utils.DDCAUtil;
import tech.velreto.cdmerchantrba.utils.SDKLog;

public final class CDMSetup implements DDCATaskListener {

    private static final String TAG = "CDMSetup";
    private static final String SETTINGS_NAME = "tech.velreto.CDMerchantRBA";
    private static final String DDCA_APP_ID = "DDCA_APP_ID";
    private static final String DDCA_APP_KEY = "DDCA_APP_KEY";
    private static final String DDCA_SERVER_TYPE = "DDCA_SERVER_TYPE";
    private static final String DDCA_C1 = "DDCA_C1";
    private static final String TPD_C1 = "TPD_C1";
    private static final int LIMIT_WAIT_INTERVAL = 6;

    /**
     * Set by every getInstance call and by the constructor; all preference reads and writes go
     * through it.
     */
    private static Context appContext;

    /**
     * Volatile so the double-checked locking in getInstance sees a fully built instance.
     */
    private static volatile CDMSetup instance;

    private SharedPreferences prefs;

    private SharedPreferences.Editor editor;

    /**
     * prefs and editor must be set before saveConfig, which writes through editor.
     */
    private CDMSetup(Context context, String appId, String appKey, CDMServerType serverType) {
        if (context == null) return;

        appContext = context;

        prefs = appContext.getSharedPreferences(SETTINGS_NAME, Context.MODE_PRIVATE);
        editor = prefs.edit();

        saveConfig(appId, appKey, serverType);
    }

    private boolean isProduction(CDMServerType serverType) {
        return serverType == CDMServerType.Production;
    }

    public static CDMSetup getInstance(Context context) {
        // Assigned before the null check because getServerType, called while building the
        // instance, reads preferences through appContext.
        appContext = context;
        if (instance == null) {
            synchronized (CDMSetup.class) {
                if (instance == null) {
                    SharedPreferences prefs = context.getSharedPreferences(
                            SETTINGS_NAME, Context.MODE_PRIVATE);
                    // The first build re-saves the stored values, with "0", "NA" and Sandbox as
                    // defaults when nothing is stored yet.
                    instance = new CDMSetup(context, prefs.getString(DDCA_APP_ID, "0"),
                            prefs.getString(DDCA_APP_KEY, "NA"), CDMSetup.getServerType());
                    // Unlike initInstance, no local C1 is saved first, so the fetch is sent with
                    // whatever getStoredC1 returns, which is blank on this path.
                    if (isBlank(instance.getStoredC1())){
                        instance.getFraudIdFromDDCA(instance.getAppID(), instance.getAppKey(), LIMIT_WAIT_INTERVAL);
                    }
                }
            }
        }
        return instance;
    }

    public static CDMServerType getServerType() {
        SharedPreferences prefs = appContext.getSharedPreferences(SETTINGS_NAME, Context.MODE_PRIVATE);
        boolean isPro = prefs.getBoolean(DDCA_SERVER_TYPE, false);
        return isPro ? CDMServerType.Production : CDMServerType.Sandbox;
    }

    /**
     * Static synchronized locks on CDMSetup.class, the same lock getInstance uses. An existing
     * instance gets the new config written, and an already stored C1 is kept.
     */
    public static synchronized void initInstance(Context context, String appId, String appKey, CDMServerType serverType) {
        if (instance == null) {
            instance = new CDMSetup(context, appId, appKey, serverType);
        } else {
            instance.saveConfig(appId, appKey, serverType);
        }
        if (isBlank(instance.getStoredC1())) {
            // Saved before the fetch so the request carries this C1, and so onTaskFailed finds a
            // C1 and keeps it.
            instance.saveC1(instance.genC1());
            instance.getFraudIdFromDDCA(appId, appKey, LIMIT_WAIT_INTERVAL);
        }
    }

    protected String genC1() {
        return "V014" + DDCAUtil.random(60);
    }

    public String getAppID() {
        SharedPreferences prefs = appContext.getSharedPreferences(
                SETTINGS_NAME, Context.MODE_PRIVATE);
        return prefs.getString(DDCA_APP_ID, "0");
    }

    public String getAppKey() {
        SharedPreferences prefs = appContext.getSharedPreferences(
                SETTINGS_NAME, Context.MODE_PRIVATE);
        return prefs.getString(DDCA_APP_KEY, "NA");
    }

    /**
     * Passes this object as the listener, so the result lands in onTaskSuccess or onTaskFailed;
     * both callers pass LIMIT_WAIT_INTERVAL, 6.
     */
    public void getFraudIdFromDDCA(String appID, String appKey, int waitingIntervalSec) {
        DDCAAPIHelper.getFraudId(appContext, appID, appKey, getStoredC1(), waitingIntervalSec, this);
    }

    /**
     *
     * it will return stored DDCA_C1 value if available,
     * otherwise return stored TPD_C1 value,
     * otherwise return "".
     *
     * */
    public String getStoredC1() {
        SharedPreferences prefs = appContext.getSharedPreferences(SETTINGS_NAME, Context.MODE_PRIVATE);
        String storedC1 = prefs.getString(DDCA_C1, "");
        // A DDCA_C1 that is empty or whitespace-only counts as blank, so the TPD_C1 value is used
        // instead.
        if (isBlank(storedC1)) {
            storedC1 = prefs.getString(TPD_C1, "");
        }
        return storedC1;
    }

    /**
     *
     * onTaskFailed invoked when api call failed or exception occurred.
     * Checking previous stored C1 and if it empty then create new c1.
     *
     * */
    @Override
    public void onTaskFailed(int code, String msg, DDCAAPIHelper.DDCAAPI ddcaapi) {
        SDKLog.e(TAG, "GetFraudId failed ,status : " + code + ", msg : " + msg);
        String storedC1 = getStoredC1();
        // A new C1 is generated only when nothing is stored, so repeated failures never replace an
        // existing value.
        if (isBlank(storedC1))
            saveC1(genC1());
    }

    /**
     *
     * onTaskSuccess invoked when api response succeed.
     * it stores the returned c1 value as DDCA_C1
     *
     * */
    @Override
    public void onTaskSuccess(JSONObject jsonObject, DDCAAPIHelper.DDCAAPI ddcaapi) {
        try {
            // A missing "c1" key throws JSONException, which is caught and logged, leaving the
            // stored C1 unchanged.
            String c1 = jsonObject.getString("c1");
            saveC1(c1);
        } catch (Exception e) {
            SDKLog.e(TAG, "exception occurred while " + ddcaapi + " , e :" + Log.getStackTraceString(e));
        }
    }

    /**
     * Always writes DDCA_C1 and never TPD_C1, so a saved value takes precedence in getStoredC1.
     * apply updates memory at once and writes to disk asynchronously.
     */
    protected void saveC1(String c1) {
        prefs = appContext.getSharedPreferences(SETTINGS_NAME, Context.MODE_PRIVATE);
        editor = prefs.edit();
        editor.putString(DDCA_C1, c1).apply();
    }

    /**
     * Production is stored as true and Sandbox as false; getServerType maps these back and falls
     * back to Sandbox when the key is absent.
     */
    private void saveConfig(String appId, String appKey, CDMServerType serverType) {
        editor.putString(DDCA_APP_KEY, appKey)
                .putString(DDCA_APP_ID, appId)
                .putBoolean(DDCA_SERVER_TYPE, this.isProduction(serverType))
                .apply();
    }

    /**
     * Returns true if the string is null or blank.
     *
     * @param str the string to be examined
     * @return true if str is null or contains only whitespace
     */
    private static boolean isBlank(String str) {
        return (str == null || str.trim().isEmpty());
    }

    public static String getVersion() {
        return BuildConfig.VERSION_NAME;
    }
}
