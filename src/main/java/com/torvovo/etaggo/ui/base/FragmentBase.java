package com.torvovo.etaggo.ui.base;

import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.RemoteViews;

import com.torvovo.etaggo.AppWidget;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.data.CityManager;
import com.torvovo.etaggo.ui.manager.LoginManager;
import com.torvovo.etaggo.util.LogUtil;
import com.torvovo.etaggo.util.Utility;
import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base fragment that runs network calls on a background pool and delivers each result to
 * getResponse on the main thread as a Message: what is the status (200 on success), arg1 is the
 * request id, arg2 is NO_DIALOG when no progress dialog was shown, and obj is the parsed
 * JSONObject or null.
 */
public class FragmentBase extends FragmentGraphqlBase implements CityManager.RefDataListener {
    /**
     * The progress dialog is hidden this long after a result arrives, not at once.
     */
    private static final int DIALOG_DELAY_MS = 500;
    private static final int HTTP_ERROR = -100;
    private static final int JSON_ERROR = -98;
    private static final int NETWORK_UNAVAILABLE = 998;
    /**
     * Set as arg2 by requests that never call showProgressDialog, so the handler does not try to
     * hide a dialog for them.
     */
    private static final int NO_DIALOG = -999;
    private static final int SUCCESS_CODE = 200;
    private static final int TOKEN_EXPIRE = 999;
    private static final int UNKNOWN_ERROR_CODE = -99;

    private ExecutorService executorService;
    private final Handler mHandler;
    private AlertDialog netWorkAlert;

    private WeakReference<Context> mContextRef;

    private final int networkUnavailable;
    private final int tokenExpire;
    private final int jsonError;
    private final int unknownErrorCode;
    private final int httpError;
    private final int noDialog;

    public FragmentBase() {
        networkUnavailable = NETWORK_UNAVAILABLE;
        tokenExpire = TOKEN_EXPIRE;
        jsonError = JSON_ERROR;
        unknownErrorCode = UNKNOWN_ERROR_CODE;
        httpError = HTTP_ERROR;
        noDialog = NO_DIALOG;
        executorService = Executors.newCachedThreadPool();

        // Bound to the main looper, so getResponse, dialogs and the widget update run on the UI
        // thread even when worker threads send the messages.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                handleMessageSafely(msg);
            }
        };
    }

    private boolean isExecutorAvailable() {
        return executorService != null
                && !executorService.isShutdown()
                && !executorService.isTerminated();
    }

    /**
     * Runs a task on the pool, rebuilding the pool when it was shut down (for example after
     * onDestroy). A rejected task gets one retry on a fresh pool. If the retry also fails, a what
     * = -1 message reports the generic server-busy error.
     */
    private void executeTask(Runnable task) {
        try {
            if (isExecutorAvailable()) {
                executorService.execute(task);
            } else {
                LogUtil.debug("ExecutorService is not available, recreating...");
                executorService = Executors.newCachedThreadPool();
                executorService.execute(task);
            }
        } catch (RejectedExecutionException e) {
            LogUtil.debug("RejectedExecutionException: " + e.getMessage());
            try {
                executorService = Executors.newCachedThreadPool();
                executorService.execute(task);
            } catch (Exception ex) {
                LogUtil.debug("Failed to execute task after recreating executor: " + ex.getMessage());
                // Posted rather than called directly, because this path may run off the main
                // thread and hideProgressDialog touches the UI.
                mHandler.post(() -> {
                    hideProgressDialog();
                    // arg2 is left at 0, so the handler also schedules another dialog hide.
                    Message msg = new Message();
                    msg.what = -1;
                    mHandler.sendMessage(msg);
                });
            }
        }
    }

    /**
     * Every message reaches getResponse, including errors and the no-network case, with data null
     * whenever obj is not a JSONObject. Messages are dropped only when no context is available.
     * Exceptions are logged so one bad message cannot break the looper.
     */
    private void handleMessageSafely(Message msg) {
        try {
            Context context = getContextSafely();
            if (null == context) {
                LogUtil.debug("Context is null, ignore message handling");
                return;
            }

            // A plain sendEmptyMessage leaves arg2 at 0, so the no-network path also schedules a
            // dialog hide.
            if (msg.arg2 != NO_DIALOG) {
                mHandler.postDelayed(this::hideProgressDialog, DIALOG_DELAY_MS);
            }

            // arg2 is not checked here, so a JSON_ERROR from a NO_DIALOG request still shows the
            // alert and resets the widget.
            if (shouldShowErrorAlert(msg)) {
                showServerIsBusyAlert(msg.what);
                vUpdateWidgetUI();
            }

            JSONObject data = extractJsonObjectSafely(msg.obj);
            getResponse(msg.what, msg.arg1, data);

        } catch (Exception e) {
            LogUtil.debug("Handler error: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Success, token expiry and no network are handled elsewhere, and request id 5003 never
     * alerts. Every other what value, including -1 and HTTP codes, counts as a server error.
     */
    private boolean shouldShowErrorAlert(Message msg) {
        return msg.what != SUCCESS_CODE &&
                msg.what != TOKEN_EXPIRE &&
                msg.what != NETWORK_UNAVAILABLE &&
                msg.arg1 != 5003;
    }

    private JSONObject extractJsonObjectSafely(Object obj) {
        if (obj instanceof JSONObject) {
            return (JSONObject) obj;
        }
        return null;
    }

    private Context getContextSafely() {
        // Falls back to mContext when no weak reference has been set.
        return mContextRef != null ? mContextRef.get() : mContext;
    }

    @Override
    public void onAttach(Context context) {
        // 设置基类传入的context
        this.mContext = context;
        onInitAttach();
        super.onAttach(context);
    }

    public void onInitAttach() {
        CityManager.getInstance().setListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (executorService != null && !executorService.isShutdown()) {
            executorService.shutdown(); // 先尝试优雅关闭
            try {
                // Blocks the calling thread for at most 2 seconds before forcing the running tasks
                // to stop.
                if (!executorService.awaitTermination(2, TimeUnit.SECONDS)) {
                    executorService.shutdownNow(); // 如果未成功关闭，则强制关闭
                }
            } catch (InterruptedException e) {
                executorService.shutdownNow(); // 如果等待过程中发生中断，强制关闭
                Thread.currentThread().interrupt(); // 设置中断标志
            }
        }
    }

    private AlertDialog serverIsBusyAlert;

    /**
     * At most one alert is kept. If the stored alert has already been dismissed, this call only
     * clears the reference and shows nothing; the next error builds a new alert.
     */
    private void showServerIsBusyAlert(int msgWhat) {
        if (!isAdded()) {
            return;
        }
        try {
            if (null == serverIsBusyAlert) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.AlertDialog);
                builder.setTitle(R.string.app_name);
                // -1 is the generic failure code and shows no number; any other code is put into
                // the message text.
                if (msgWhat == -1) {
                    builder.setMessage(R.string.server_busy);
                } else {
                    String strServerBusy = getActivity().getString(R.string.server_busy_with_code, msgWhat);
                    builder.setMessage(strServerBusy);
                }
                builder.setPositiveButton(R.string.btn_confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                serverIsBusyAlert = builder.create();
                // The dialog is built even when the activity is finishing, but it is not shown.
                // The next call finds it not showing and clears it.
                if (getActivity().isFinishing() || getActivity().isDestroyed()) {
                    //do nothing
                } else {
                    serverIsBusyAlert.show();
                }
            } else {
                if (!serverIsBusyAlert.isShowing()) {
                    serverIsBusyAlert = null;
                }
            }
        } catch (WindowManager.BadTokenException e) {
            LogUtil.debug("AA E:" + e.toString());
            serverIsBusyAlert = null;
            e.printStackTrace();
        }
    }

    /**
     * Puts the home-screen widget into its logged-out layout: only the login block is visible, and
     * the bottom bar is removed from layout.
     */
    private void vUpdateWidgetUI() {
        if (getActivity() == null || getActivity().getPackageName() == null) {
            return;
        }
        ComponentName componentName = new ComponentName(getActivity(), AppWidget.class);
        RemoteViews remoteViews = new RemoteViews(getActivity().getPackageName(), R.layout.app_widget);

        remoteViews.setViewVisibility(R.id.appwidget_login_ll, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.appwidget_refresh_ll, View.INVISIBLE);
        remoteViews.setViewVisibility(R.id.appwidget_etag_ll, View.INVISIBLE);
        remoteViews.setViewVisibility(R.id.appwidget_happygo_ll, View.INVISIBLE);
        remoteViews.setViewVisibility(R.id.appwidget_bottom_ll, View.GONE);

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getActivity().getApplicationContext());
        appWidgetManager.updateAppWidget(componentName, remoteViews);
    }

    /**
     * Returns null, without sending a message, for null input or text that is not JSON. A body
     * carrying HttpErrorCode sends a message whose what is that code and also returns null.
     */
    private JSONObject responseToJson(String dataRes) {
        if (null == dataRes) {
            return null;
        }

        JSONObject json;
        try {
            json = new JSONObject(dataRes);
            if (json.has("HttpErrorCode")) {
                Message msg = new Message();
                msg.what = json.getInt("HttpErrorCode");
                mHandler.sendMessage(msg);
                return null;
            }
        } catch (JSONException e) {
            return null;
        }
        return json;
    }

    /**
     * Unlike responseToJson, every failure here sends a message: -1 for null or bad JSON, or the
     * HttpErrorCode value. All of them carry NO_DIALOG.
     */
    private JSONObject responseToJsonByNoLoading(String dataRes) {
        JSONObject json;
        try {
            if (null == dataRes) {
                Message msg = new Message();
                msg.what = -1;
                msg.arg2 = NO_DIALOG;
                mHandler.sendMessage(msg);
                return null;
            }
            json = new JSONObject(dataRes);
            if (json.has("HttpErrorCode")) {
                Message msg = new Message();
                msg.what = json.getInt("HttpErrorCode");
                msg.arg2 = NO_DIALOG;
                mHandler.sendMessage(msg);
                return null;
            }
        } catch (JSONException e) {
            Message msg = new Message();
            msg.what = -1;
            msg.arg2 = NO_DIALOG;
            mHandler.sendMessage(msg);
            return null;
        }
        return json;
    }

    /**
     * Same as responseToJson, except that the returned object still holds its HttpErrorCode field
     * when that code is 400.
     */
    private JSONObject responseToJsonByEpApply(String dataRes) {
        if (null == dataRes) {
            return null;
        }

        JSONObject json;
        try {
            json = new JSONObject(dataRes);
            if (json.has("HttpErrorCode")) {
                int nError = json.getInt("HttpErrorCode");
                // a 400 response is handed back to the caller instead of being reported
                if (nError != 400) {
                    Message msg = new Message();
                    msg.what = nError;
                    mHandler.sendMessage(msg);
                    return null;
                }

            }
        } catch (JSONException e) {
            return null;
        }
        return json;
    }

    /**
     * Only the first array element is returned. An empty array or non-array text returns null.
     */
    private JSONObject responseToJsonByArray(String dataRes) {
        if (null == dataRes) {
            return null;
        }

        JSONArray jsonArray = null;

        try {
            jsonArray = new JSONArray(dataRes);

            return jsonArray.getJSONObject(0);

        } catch (JSONException e) {
        }

        return null;
    }

    /**
     * The raw text is stored unparsed as a string under "JsonArray", so the caller must parse it.
     * Invalid JSON is not detected here.
     */
    private JSONObject responseToJsonByArrayToAll(String dataRes) {
        if (null == dataRes) {
            return null;
        }

        JSONObject jsonObject = null;

        try {
            jsonObject = new JSONObject();
            jsonObject.put("JsonArray", dataRes);
            return jsonObject;

        } catch (JSONException e) {
        }

        return null;
    }

    /**
     * More than one item returns the whole object. Exactly one item returns that item's
     * "properties" object. Missing or empty "items", or a missing "properties", returns null.
     */
    private JSONObject responseToJsonByCms(String dataRes) {
        if (null == dataRes) {
            return null;
        }

        JSONObject json;
        JSONArray jsonArray = null;

        try {
            json = new JSONObject(dataRes);
            jsonArray = json.optJSONArray("items");
            if (null != jsonArray && jsonArray.length() > 0) {
                if (jsonArray.length() > 1) {
                    return json;
                } else {
                    return jsonArray.getJSONObject(0).getJSONObject("properties");
                }

            } else {
                return null;
            }

        } catch (JSONException e) {
        }

        return null;
    }

    /**
     * Returns the whole object whenever "items" is an array, even an empty one.
     */
    private JSONObject responseToJsonByCmsForMore(String dataRes) {
        if (null == dataRes) {
            return null;
        }

        JSONObject json;
        JSONArray jsonArray = null;

        try {
            json = new JSONObject(dataRes);
            jsonArray = json.optJSONArray("items");
            if (null != jsonArray) {
                return json;
            } else {
                return null;
            }

        } catch (JSONException e) {
        }

        return null;
    }

    /**
     * The codes "1004", "0005" and "0004" log the user out and return false. The match is on the
     * exact string, so leading zeros count. error must not be null.
     */
    private boolean checkTokenIsAlive(String error) {
        if (error.equals("1004") ||
                error.equals("0005") ||
                error.equals("0004")) {
            LoginManager.getInstance().logoutUser();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Result id 4001. The plate and ID numbers are added to the response so getResponse can tell
     * which car it belongs to. A JSONException here is only printed and sends no message.
     */
    protected void getCarToken(String numberEn, String numberNo) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }

        showProgressDialog();

        Runnable runnable = new Runnable() {
            public void run() {
                try {
                    JSONObject json = responseToJson(Utility.getToken(numberEn, numberNo));
                    if (null != json) {
                        json.put("LprNumber", numberEn);
                        json.put("IdNumber", numberNo);
                        Message msg = new Message();
                        msg.what = 200;
                        msg.obj = json;
                        msg.arg1 = 4001;
                        mHandler.sendMessage(msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        executeTask(runnable);
    }

    /**
     * Result id 4003. A JSONException while adding the car fields reports -1.
     */
    protected void queryCarDetail(String numberEn, String numberNo, String token) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }

        showProgressDialog();

        Runnable runnable = new Runnable() {
            public void run() {
                try {
                    JSONObject json = responseToJson(Utility.queryCarDetail(token));
                    if (null != json) {
                        Message msg = new Message();
                        msg.what = 200;
                        json.put("LprNumber", numberEn);
                        json.put("IdNumber", numberNo);
                        msg.obj = json;
                        msg.arg1 = 4003;
                        mHandler.sendMessage(msg);
                    }

                } catch (JSONException e) {
                    Message msg = new Message();
                    msg.what = -1;
                    mHandler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        };

        executeTask(runnable);
    }

    /**
     * Same as queryCarDetail but for the home screen, with result id 4007.
     */
    protected void queryCarDetailForHome(String numberEn, String numberNo, String token) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }

        showProgressDialog();

        Runnable runnable = new Runnable() {
            public void run() {
                try {
                    JSONObject json = responseToJson(Utility.queryCarDetailForHome(token));
                    if (null != json) {
                        Message msg = new Message();
                        msg.what = 200;
                        json.put("LprNumber", numberEn);
                        json.put("IdNumber", numberNo);
                        msg.obj = json;
                        msg.arg1 = 4007;
                        mHandler.sendMessage(msg);
                    }

                } catch (JSONException e) {
                    Message msg = new Message();
                    msg.what = -1;
                    mHandler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        };

        executeTask(runnable);
    }

    /**
     * Result id 4002. The plate and ID numbers are added to the response.
     */
    protected void getETagCard(String numberEn, String numberNo, String token) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }

        showProgressDialog();

        Runnable runnable = new Runnable() {
            public void run() {
                try {
                    JSONObject json = responseToJson(Utility.geteTagCard(token));
                    if (null != json) {
                        json.put("LprNumber", numberEn);
                        json.put("IdNumber", numberNo);
                        Message msg = new Message();
                        msg.what = 200;
                        msg.obj = json;
                        msg.arg1 = 4002;
                        mHandler.sendMessage(msg);
                    }

                } catch (JSONException e) {
                    Message msg = new Message();
                    msg.what = -1;
                    mHandler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        };

        executeTask(runnable);
    }

    /**
     * Result id 3004. Only accountUID and numberEn go to the server; numberNo is only added to the
     * response.
     */
    protected void queryCarOwner(String accountUID, String numberNo, String numberEn) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }

        showProgressDialog();

        Runnable runnable = new Runnable() {
            public void run() {
                try {
                    JSONObject json = responseToJson(Utility.queryCarOwner(accountUID, numberEn));
                    if (null != json) {
                        json.put("LprNumber", numberEn);
                        json.put("IdNumber", numberNo);
                        Message msg = new Message();
                        msg.what = 200;
                        msg.obj = json;
                        msg.arg1 = 3004;
                        mHandler.sendMessage(msg);
                    }

                } catch (JSONException e) {
                    Message msg = new Message();
                    msg.what = -1;
                    mHandler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        };

        executeTask(runnable);
    }

    /**
     * Result id 5009. LprType is stored under the "IdNumber" key.
     */
    protected void queryServiceStatus(String LprNumber, String LprType) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }

        showProgressDialog();

        Runnable runnable = new Runnable() {
            public void run() {
                try {
                    JSONObject json = responseToJson(Utility.queryServiceStatus(LprNumber, LprType));
                    if (null != json) {
                        json.put("carNumber", LprNumber);
                        json.put("IdNumber", LprType);
                        Message msg = new Message();
                        msg.what = 200;
                        msg.obj = json;
                        msg.arg1 = 5009;
                        mHandler.sendMessage(msg);
                    }

                } catch (JSONException e) {
                    Message msg = new Message();
                    msg.what = -1;
                    mHandler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        };

        executeTask(runnable);
    }

    /**
     * Result id 5013. The plate number and type are stored as "carNumber" and "IdNumber".
     */
    protected void upDateEpkPushStatus(String lprnumber, String lprtype,
                                       String b4EpkScheduleStatusIDStr, String afterEpkScheduleStatusIDStr, String memberUID) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }

        showProgressDialog();

        Runnable runnable = new Runnable() {
            public void run() {
                try {
                    JSONObject json = responseToJson(Utility.updateEpkPushStatus(lprnumber, lprtype,
                            b4EpkScheduleStatusIDStr, afterEpkScheduleStatusIDStr, memberUID));
                    if (null != json) {
                        json.put("carNumber", lprnumber);
                        json.put("IdNumber", lprtype);
                        Message msg = new Message();
                        msg.what = 200;
                        msg.obj = json;
                        msg.arg1 = 5013;
                        mHandler.sendMessage(msg);
                    }

                } catch (JSONException e) {
                    Message msg = new Message();
                    msg.what = -1;
                    mHandler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        };

        executeTask(runnable);
    }

    /**
     * Background request that shows no progress dialog and no network-error UI; offline it only
     * sends NETWORK_UNAVAILABLE. Result id 7009.
     */
    protected void getWeatherInfo(Map<String, String> keyvalue) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }

        Runnable runnable = new Runnable() {
            public void run() {
                try {
                    JSONObject json = new JSONObject(Utility.getWeatherInfo(keyvalue));
                    Message msg = new Message();
                    msg.what = 200;
                    msg.obj = json;
                    msg.arg1 = 7009;
                    msg.arg2 = NO_DIALOG;
                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    Message msg = new Message();
                    msg.what = JSON_ERROR;
                    msg.arg2 = NO_DIALOG;
                    mHandler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        };

        executeTask(runnable);
    }


    /**
     * Result id 7010. The response is parsed directly, not through responseToJson, so an
     * HttpErrorCode body arrives here as a normal 200 result.
     */
    protected void getCarInfo(String numberEn, String numberNo) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }

        showProgressDialog();

        Runnable runnable = new Runnable() {
            public void run() {
                try {
                    JSONObject json = new JSONObject(Utility.getCarInfo());
                    json.put("carNumber", numberEn);
                    json.put("IdNumber", numberNo);
                    Message msg = new Message();
                    msg.what = 200;
                    msg.obj = json;
                    msg.arg1 = 7010;
                    mHandler.sendMessage(msg);
                } catch (JSONException e) {
                    Message msg = new Message();
                    msg.what = -1;
                    mHandler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        };

        executeTask(runnable);
    }

    /**
     * Result id 1020. The account token is sent with a "Bearer " prefix, so callers pass it
     * without one.
     */
    protected void memberGetBindingCarInfo(String accountToken, String carNumber, Map<String, String> keyvalue) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }

        showProgressDialog();
        Runnable runnable = new Runnable() {
            public void run() {
                try {
                    String authToken = "Bearer " + accountToken;
                    JSONObject json = new JSONObject(Utility.memberGetBindingCarInfo(authToken, keyvalue));
                    json.put("carNumber", carNumber);
                    Message msg = new Message();
                    msg.what = 200;
                    msg.obj = json;
                    msg.arg1 = 1020;
                    mHandler.sendMessage(msg);
                } catch (JSONException e) {
                    Message msg = new Message();
                    msg.what = -1;
                    mHandler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        };

        executeTask(runnable);
    }

    /**
     * Result id 1021. The token gets the same "Bearer " prefix. bIsAutomatic is passed to the
     * server as an int.
     */
    protected void memberUpdateBindingCarInfo(String accountToken, String carNumber, String brandName, String brandKindname,
                                              String brandYear, String brandModel, String brandType, String brandColor,
                                              String brandCcs, String brandHorsepower, int bIsAutomatic) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }

        showProgressDialog();
        Runnable runnable = new Runnable() {
            public void run() {
                try {
                    String authToken = "Bearer " + accountToken;
                    JSONObject json = new JSONObject(Utility.memberUpdateBindingCarInfo(authToken,
                            carNumber, brandName, brandKindname, brandYear, brandModel, brandType,
                            brandColor, brandCcs, brandHorsepower, bIsAutomatic));
                    json.put("carNumber", carNumber);
                    Message msg = new Message();
                    msg.what = 200;
                    msg.obj = json;
                    msg.arg1 = 1021;
                    mHandler.sendMessage(msg);
                } catch (JSONException e) {
                    Message msg = new Message();
                    msg.what = -1;
                    mHandler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        };

        executeTask(runnable);
    }

    /**
     * Background request with result id 7011. No progress dialog is shown, but offline it still
     * shows the network error.
     */
    protected void getGreetInfo() {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }

        Runnable runnable = new Runnable() {
            public void run() {
                try {
                    JSONObject json = new JSONObject(Utility.getGreetInfo());
                    Message msg = new Message();
                    msg.what = 200;
                    msg.obj = json;
                    msg.arg1 = 7011;
                    msg.arg2 = NO_DIALOG;
                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    Message msg = new Message();
                    msg.what = JSON_ERROR;
                    msg.arg2 = NO_DIALOG;
                    mHandler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        };

        executeTask(runnable);
    }

    /**
     * Background request with result id 7012. It behaves like getGreetInfo: no progress dialog,
     * and any failure becomes JSON_ERROR.
     */
    protected void queryGasStation() {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }

        Runnable runnable = new Runnable() {
            public void run() {
                try {
                    JSONObject json = new JSONObject(Utility.queryGasStation());
                    Message msg = new Message();
                    msg.what = 200;
                    msg.obj = json;
                    msg.arg1 = 7012;
                    msg.arg2 = NO_DIALOG;
                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    Message msg = new Message();
                    msg.what = JSON_ERROR;
                    msg.arg2 = NO_DIALOG;
                    mHandler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        };

        executeTask(runnable);
    }
}
