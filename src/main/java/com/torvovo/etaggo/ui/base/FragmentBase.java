/*
 * Runs each backend call on a background thread and delivers its result to the UI thread as a
 * Message. A request method first checks connectivity and usually shows the inherited progress
 * dialog. It then runs the HTTP call through executeTask (a few use a new Thread), parses the body
 * with one of the responseToJson helpers, and posts a Message: what is a status, arg1 the
 * request's AppDefine action, obj the JSONObject. mHandler runs on the main looper; it schedules
 * the dialog hide unless arg2 is NO_DIALOG, raises a server-busy alert for error codes, and passes
 * status, action and data to getResponse, which subclasses override. Parse failures post their own
 * messages from inside the helpers, so request code simply returns when a helper gives null.
 */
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
import com.torvovo.etaggo.AppDefine;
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
import com.torvovo.etaggo.ui.data.BalanceData;
import java.util.List;
import java.util.HashMap;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import com.torvovo.etaggo.ui.happygo.HappyGoPromoteFragment;
import com.torvovo.etaggo.ui.login.AddCarFragment;
import com.torvovo.etaggo.ui.login.LoginFragment;
import com.torvovo.etaggo.ui.manager.CmsAdManager;
import com.torvovo.etaggo.util.AnalyticsUtil;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Date;

/**
 * Implements CityManager.RefDataListener so that city reference data reaches subclasses through
 * the same handler and getResponse path as API replies (see onRefDataReady).
 */
public class FragmentBase extends FragmentGraphqlBase implements CityManager.RefDataListener {
    /**
     * Delay in milliseconds between the handler seeing a reply and hiding the progress dialog;
     * with 500 the dialog stays up for half a second after the reply is handled.
     */
    private static final int DIALOG_DELAY_MS = 500;
    /**
     * Status codes carried in Message.what. SUCCESS_CODE marks a good reply. TOKEN_EXPIRE,
     * NETWORK_UNAVAILABLE and SUCCESS_CODE never raise the busy alert; -1, JSON_ERROR and
     * HttpErrorCode values from the server do.
     */
    private static final int HTTP_ERROR = -100;
    private static final int JSON_ERROR = -98;
    /**
     * Posted right after a failed offline check. Its arg2 is 0, so the handler schedules a dialog
     * hide for it, but shouldShowErrorAlert skips the alert.
     */
    private static final int NETWORK_UNAVAILABLE = 998;
    /**
     * Meant for arg2, not for what. Requests that never show the progress dialog tag their
     * messages with it so the handler does not schedule a hide; it does not suppress the busy
     * alert.
     */
    private static final int NO_DIALOG = -999;
    private static final int SUCCESS_CODE = 200;
    /**
     * Posted when checkTokenIsAlive sees an expired-session code. By the time the screen receives
     * it, LoginManager has already logged the member out.
     */
    private static final int TOKEN_EXPIRE = 999;
    private static final int UNKNOWN_ERROR_CODE = -99;

    /**
     * Cached pool that runs most request tasks. It is not final because executeTask replaces it
     * whenever onDestroy or a rejected submission has left it unusable.
     */
    private ExecutorService executorService;
    /**
     * Bound to the main looper, so every reply posted from a worker thread is handled on the UI
     * thread, in the order the messages were sent.
     */
    private final Handler mHandler;
    private AlertDialog netWorkAlert;

    /**
     * Optional weak reference to the context; getContextSafely prefers it over mContext whenever
     * it is set.
     */
    private WeakReference<Context> mContextRef;

    /**
     * Instance copies of the static status codes, given the same values once in the constructor.
     */
    private final int networkUnavailable;
    private final int tokenExpire;
    private final int jsonError;
    private final int unknownErrorCode;
    private final int httpError;
    private final int noDialog;

    /**
     * Creates the pool and the handler when the fragment object is built, so request methods can
     * queue work at once; calls that read mContext still need onAttach to have run.
     */
    public FragmentBase() {
        networkUnavailable = NETWORK_UNAVAILABLE;
        tokenExpire = TOKEN_EXPIRE;
        jsonError = JSON_ERROR;
        unknownErrorCode = UNKNOWN_ERROR_CODE;
        httpError = HTTP_ERROR;
        noDialog = NO_DIALOG;
        // A cached pool makes a new thread when none is idle and reuses idle threads for later
        // tasks, so several requests started together run in parallel.
        executorService = Executors.newCachedThreadPool();

        // The anonymous handler only forwards to handleMessageSafely, which guards against a
        // missing context and against exceptions thrown by subclass code.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                handleMessageSafely(msg);
            }
        };
    }

    /**
     * True only when the pool exists and has neither been shut down nor finished terminating;
     * executeTask uses this to decide whether to build a new pool before submitting.
     */
    private boolean isExecutorAvailable() {
        return executorService != null
                && !executorService.isShutdown()
                && !executorService.isTerminated();
    }

    /**
     * Submits a task to the pool. If the pool is gone or shut down (for example after onDestroy),
     * a new cached pool is made first. A RejectedExecutionException gets one more attempt on a
     * fresh pool. If that attempt also throws, the main thread hides the dialog and posts what =
     * -1, so the screen sees the plain busy alert and a getResponse call.
     */
    private void executeTask(Runnable task) {
        try {
            if (isExecutorAvailable()) {
                executorService.execute(task);
            } else {
                LogUtil.debug("ExecutorService is not available, recreating...");
                // Replacing the field lets a request made after onDestroy still run instead of
                // failing on a shut-down pool.
                executorService = Executors.newCachedThreadPool();
                executorService.execute(task);
            }
        } catch (RejectedExecutionException e) {
            // Rejection can come from a pool that was shut down after the availability check
            // passed; the message is only logged before the retry.
            LogUtil.debug("RejectedExecutionException: " + e.getMessage());
            try {
                executorService = Executors.newCachedThreadPool();
                executorService.execute(task);
            } catch (Exception ex) {
                LogUtil.debug("Failed to execute task after recreating executor: " + ex.getMessage());
                // Posting keeps the dialog call and the -1 message on the main thread, whichever
                // thread called executeTask; the -1 then goes through handleMessageSafely like any
                // other failure.
                mHandler.post(() -> {
                    hideProgressDialog();
                    Message msg = new Message();
                    msg.what = -1;
                    mHandler.sendMessage(msg);
                });
            }
        }
    }

    /**
     * Runs on the main thread for every message. It schedules the dialog hide, then any alert,
     * then calls getResponse. Example: a JSON_ERROR sent with sendEmptyMessage has what -98, arg1
     * 0, arg2 0; it schedules the hide, shows the alert with code -98 and calls getResponse(-98,
     * 0, null).
     */
    private void handleMessageSafely(Message msg) {
        try {
            Context context = getContextSafely();
            // A null context means the fragment is not attached, so the message is dropped and no
            // dialog or callback runs for it.
            if (null == context) {
                LogUtil.debug("Context is null, ignore message handling");
                return;
            }

            // Messages from requests that never showed the dialog carry NO_DIALOG and skip the
            // hide. Every other message schedules it, including codes sent with sendEmptyMessage,
            // whose arg2 is 0.
            if (msg.arg2 != NO_DIALOG) {
                mHandler.postDelayed(this::hideProgressDialog, DIALOG_DELAY_MS);
            }

            // arg2 is not checked here, so a JSON_ERROR from a NO_DIALOG request still shows the
            // alert.
            if (shouldShowErrorAlert(msg)) {
                showServerIsBusyAlert(msg.what);
            }

            // obj is null for error messages and may be a non-JSON object from onRefDataReady; in
            // both cases getResponse receives null.
            JSONObject data = extractJsonObjectSafely(msg.obj);
            // arg1 is 0 for messages posted by the parse helpers and by sendEmptyMessage, so for
            // those errors the action does not tell a subclass which request failed.
            getResponse(msg.what, msg.arg1, data);

        } catch (Exception e) {
            // Catches exceptions thrown by subclass getResponse code so one bad reply cannot crash
            // the main thread; that message is then lost.
            LogUtil.debug("Handler error: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Alerts for every status except success, token expiry and offline, which screens handle
     * themselves, and never for messages tagged with the parking register action. Example: what -1
     * gives true; what 998 gives false; what 401 from an HttpErrorCode body gives true and is
     * shown with 401.
     */
    private boolean shouldShowErrorAlert(Message msg) {
        return msg.what != SUCCESS_CODE &&
                msg.what != TOKEN_EXPIRE &&
                msg.what != NETWORK_UNAVAILABLE &&
                msg.arg1 != AppDefine.API_PARKING_REGISTER_SERVICE;
    }

    /**
     * Returns obj only when it is a JSONObject; anything else, null included, becomes null.
     */
    private JSONObject extractJsonObjectSafely(Object obj) {
        if (obj instanceof JSONObject) {
            return (JSONObject) obj;
        }
        return null;
    }

    /**
     * Uses the weak reference when one is held; otherwise falls back to mContext, which onAttach
     * assigns.
     */
    private Context getContextSafely() {
        return mContextRef != null ? mContextRef.get() : mContext;
    }

    /**
     * mContext is stored before onInitAttach and before super.onAttach, so subclasses that
     * override onInitAttach can already use it.
     */
    @Override
    public void onAttach(Context context) {
        // 设置基类传入的context
        this.mContext = context;
        // Registration happens on every attach, so a fragment that is detached and attached again
        // registers itself again.
        onInitAttach();
        super.onAttach(context);
    }

    /**
     * Registers this fragment with the object returned by CityManager.getInstance(); city data
     * then arrives through onRefDataReady. Subclasses that override this should call super to keep
     * the registration.
     */
    public void onInitAttach() {
        CityManager.getInstance().setListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Stops the pool when the fragment is destroyed, abandoning work that has not started. A
     * request made afterwards makes executeTask build a new pool.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Skipped when the pool is null or already shut down, so a repeated call leaves it alone.
        if (executorService != null && !executorService.isShutdown()) {
            executorService.shutdown(); // 先尝试优雅关闭
            try {
                // Does not block the calling thread; running tasks are forced to stop at once.
                if (!executorService.awaitTermination(0, TimeUnit.MILLISECONDS)) {
                    executorService.shutdownNow(); // 如果未成功关闭，则强制关闭
                }
            } catch (InterruptedException e) {
                executorService.shutdownNow(); // 如果等待过程中发生中断，强制关闭
                // awaitTermination clears the interrupt flag when it throws; setting it again
                // keeps the interrupt visible to code further up the calling thread.
                Thread.currentThread().interrupt(); // 设置中断标志
            }
        }
    }

    /**
     * The alert on screen, or null. While it is showing it is kept and new codes are ignored, so a
     * burst of failures produces a single alert carrying the first failure's code.
     */
    private AlertDialog serverIsBusyAlert;

    /**
     * At most one alert is kept. If the stored alert has already been dismissed, it is dropped and
     * a new alert is built for this call's code.
     */
    private void showServerIsBusyAlert(int msgWhat) {
        // A detached fragment has no activity to host a dialog, so the alert is dropped.
        if (!isAdded()) {
            return;
        }
        try {
            if (null == serverIsBusyAlert) {
                // The builder uses mContext, while the string and the finishing check use
                // getActivity(); both must be valid for the alert to appear.
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.AlertDialog);
                builder.setTitle(R.string.app_name);
                // -1 is the generic failure posted by the parse helpers and executeTask, so it
                // gets the message without a number. Any other code is placed into the formatted
                // string; for example, 503 gives the server_busy_with_code text with 503 filled
                // in.
                if (msgWhat == -1) {
                    builder.setMessage(R.string.server_busy);
                } else {
                    String strServerBusy = getActivity().getString(R.string.server_busy_with_code, msgWhat);
                    builder.setMessage(strServerBusy);
                }
                // The only button dismisses the dialog. The field keeps the dismissed instance
                // until the next call finds it not showing and replaces it.
                builder.setPositiveButton(R.string.btn_confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                // create() builds the dialog without showing it, so it can be stored before the
                // finishing check decides whether to show it.
                serverIsBusyAlert = builder.create();
                // The dialog is built even when the activity is finishing, but it is not shown.
                // The next call finds it not showing and builds a new one.
                if (getActivity().isFinishing() || getActivity().isDestroyed()) {
                    //do nothing
                } else {
                    serverIsBusyAlert.show();
                }
            } else {
                // A stored alert that is still visible absorbs this call; only one that has
                // already been dismissed is replaced.
                if (!serverIsBusyAlert.isShowing()) {
                    serverIsBusyAlert = null;
                    // This recursion goes one level deep: the field is now null, so the nested
                    // call takes the build branch.
                    showServerIsBusyAlert(msgWhat);
                }
            }
        } catch (WindowManager.BadTokenException e) {
            // Thrown when the window token is no longer valid. Clearing the field lets the next
            // failure build a fresh dialog instead of finding a broken one.
            LogUtil.debug("AA E:" + e.toString());
            serverIsBusyAlert = null;
            e.printStackTrace();
        }
    }

    /**
     * Resets the home-screen widget to its logged-out look: only the login row stays visible,
     * three rows are hidden with INVISIBLE and keep their space, and the bottom row uses GONE and
     * collapses.
     */
    private void vUpdateWidgetUI() {
        // Needs an attached activity for both the package name and the component, so a detached
        // fragment leaves the widget unchanged.
        if (getActivity() == null || getActivity().getPackageName() == null) {
            return;
        }
        ComponentName componentName = new ComponentName(getActivity(), AppWidget.class);
        RemoteViews remoteViews = new RemoteViews(getActivity().getPackageName(), R.layout.app_widget);

        // RemoteViews records these visibility changes as actions; nothing changes on screen until
        // updateAppWidget applies them.
        remoteViews.setViewVisibility(R.id.appwidget_login_ll, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.appwidget_refresh_ll, View.INVISIBLE);
        remoteViews.setViewVisibility(R.id.appwidget_etag_ll, View.INVISIBLE);
        remoteViews.setViewVisibility(R.id.appwidget_happygo_ll, View.INVISIBLE);
        remoteViews.setViewVisibility(R.id.appwidget_bottom_ll, View.GONE);

        // updateAppWidget with a ComponentName applies the same views to every placed instance of
        // the AppWidget provider.
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getActivity().getApplicationContext());
        appWidgetManager.updateAppWidget(componentName, remoteViews);
    }

    /**
     * Returns null and sends a what = -1 message for null input or text that is not JSON. A body
     * carrying HttpErrorCode sends a message whose what is that code and also returns null.
     */
    private JSONObject responseToJson(String dataRes) {
        // A null body is reported here as -1, so each caller can simply return when the result is
        // null, without reporting anything itself.
        if (null == dataRes) {
            Message msg = new Message();
            msg.what = -1;
            mHandler.sendMessage(msg);
            return null;
        }

        JSONObject json;
        try {
            json = new JSONObject(dataRes);
            // Any body containing HttpErrorCode is treated as an error envelope, even if it also
            // carries data. Example: a body whose HttpErrorCode is 500 posts what 500 and returns
            // null. A non-numeric value makes getInt throw, and the catch below posts -1 instead.
            if (json.has("HttpErrorCode")) {
                Message msg = new Message();
                msg.what = json.getInt("HttpErrorCode");
                mHandler.sendMessage(msg);
                return null;
            }
        } catch (JSONException e) {
            Message msg = new Message();
            msg.what = -1;
            mHandler.sendMessage(msg);
            return null;
        }
        // The parsed body goes back untouched; callers add their own fields before posting it.
        return json;
    }

    /**
     * Like responseToJson, every failure here sends a message: -1 for null or bad JSON, or the
     * HttpErrorCode value. Unlike it, all of them carry NO_DIALOG.
     */
    private JSONObject responseToJsonByNoLoading(String dataRes) {
        JSONObject json;
        try {
            if (null == dataRes) {
                Message msg = new Message();
                msg.what = -1;
                // NO_DIALOG keeps the handler from scheduling a dialog hide for a request that
                // never showed one; the busy alert still appears for -1 and HttpErrorCode values.
                msg.arg2 = NO_DIALOG;
                mHandler.sendMessage(msg);
                return null;
            }
            json = new JSONObject(dataRes);
            // Same envelope rule as responseToJson: the presence of the key alone marks the body
            // as an error.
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
     * Variant that lets an HttpErrorCode of 400 through as a normal reply, so the caller can read
     * the error body; other HttpErrorCode values are posted as in responseToJson. Null input and
     * text that is not JSON return null without posting. Example: a body with HttpErrorCode 400 is
     * returned whole; one with 404 posts what 404 and returns null.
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
     * Parses a top-level JSON array and keeps only its first object. An empty array, a first
     * element that is not an object, or text that is not an array all lead to JSONException and a
     * null result, with no message posted. Example: [{"a":1},{"a":2}] gives {"a":1}.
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
     * Parses nothing: the raw text is stored as a string under JsonArray, and the receiver must
     * parse it. Example: the text [1,2] becomes an object whose JsonArray value is the string
     * "[1,2]". Only null input returns null; text that is not JSON is still wrapped.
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
     * Unwraps a CMS reply. With exactly one entry in items it returns that entry's properties
     * object. With two or more it returns the whole reply, so the caller can walk items. With
     * items missing, not an array or empty it returns null. Example: items holding one entry with
     * properties {"v":1} gives {"v":1}. No message is posted on any failure.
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
                    // getJSONObject throws when the single entry is not an object or lacks a
                    // properties object; the catch below turns that into null.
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
     * Returns the whole CMS reply whenever items is an array, even an empty one, so list screens
     * can show an empty state; a single entry is never unwrapped. A missing items array, bad JSON
     * and null input all give null without a message.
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
     * Treats 1004, 0005 and 0004 as a dead session: logs the member out at once and returns false,
     * and the caller posts TOKEN_EXPIRE. The codes are compared as strings, so "4" does not match
     * "0004". Any other value, including the empty string from optString, counts as alive. A null
     * argument throws NullPointerException from equals.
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
     * Every request method below follows this pattern. The offline branch calls the inherited
     * network-error UI and still posts NETWORK_UNAVAILABLE so the screen can react. Otherwise the
     * dialog is shown before the task is queued, so it is up before any reply can arrive.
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
                    // The plate parts are added to the reply so the screen can tell which car the
                    // token belongs to without keeping its own record of the request.
                    JSONObject json = responseToJson(Utility.getToken(numberEn, numberNo));
                    if (null != json) {
                        json.put("LprNumber", numberEn);
                        json.put("IdNumber", numberNo);
                        Message msg = new Message();
                        msg.what = SUCCESS_CODE;
                        msg.obj = json;
                        msg.arg1 = AppDefine.API_ETC_GETTOKEN;
                        mHandler.sendMessage(msg);
                    }

                } catch (JSONException e) {
                    // Only put can throw here; the exception is printed and no message is posted.
                    e.printStackTrace();
                }
            }
        };

        executeTask(runnable);
    }

    /**
     * Takes the token obtained by getCarToken; numberEn and numberNo are not sent, only echoed on
     * the reply under LprNumber and IdNumber.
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
                        msg.what = SUCCESS_CODE;
                        json.put("LprNumber", numberEn);
                        json.put("IdNumber", numberNo);
                        msg.obj = json;
                        msg.arg1 = AppDefine.API_ETC_QUERY_CAR_DETAIL;
                        mHandler.sendMessage(msg);
                    }

                } catch (JSONException e) {
                    // A put failure is reported as the generic -1, which shows the plain busy
                    // alert.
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
     * Same flow as queryCarDetail, but through a different Utility call and tagged with its own
     * action, so a home screen and a detail screen can share one getResponse without mixing up
     * replies.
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
                        msg.what = SUCCESS_CODE;
                        json.put("LprNumber", numberEn);
                        json.put("IdNumber", numberNo);
                        msg.obj = json;
                        msg.arg1 = AppDefine.API_ETC_QUERY_CAR_DETAIL_HOME;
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
     * Fetches card data for the token; as with the other token calls, the reply is tagged with the
     * plate pair so the screen can match it to a car.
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
                        msg.what = SUCCESS_CODE;
                        msg.obj = json;
                        msg.arg1 = AppDefine.API_ETC_GETETAGCARD;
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
     * Parameters arrive as (accountUID, numberNo, numberEn), but Utility.queryCarOwner receives
     * (accountUID, numberEn); numberNo is only echoed under IdNumber.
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
                        msg.what = SUCCESS_CODE;
                        msg.obj = json;
                        msg.arg1 = AppDefine.API_ETAGGO_QUERYCAROWNER;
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
     * The plate goes on the reply under carNumber rather than LprNumber, and LprType under
     * IdNumber; screens that read this action must use those keys.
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
                        msg.what = SUCCESS_CODE;
                        msg.obj = json;
                        msg.arg1 = AppDefine.API_PARKING_QUERY_SERVICE_STATUS;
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
     * Sends the schedule status before and after the change together with the member UID; the
     * reply carries the plate and type under the same keys as queryServiceStatus.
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
                        msg.what = SUCCESS_CODE;
                        msg.obj = json;
                        msg.arg1 = AppDefine.API_PARKING_UPDATE_SERVICE_STATUS;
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
     * Background fetch with no dialog. Offline, it posts NETWORK_UNAVAILABLE without the
     * network-error UI, and every reply carries NO_DIALOG. The text is parsed directly, so a body
     * holding HttpErrorCode arrives as a success.
     */
    protected void getWeatherInfo(Map<String, String> keyvalue) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }

        Runnable runnable = new Runnable() {
            public void run() {
                try {
                    // Parsing without the helpers means the screen must inspect the body itself to
                    // find a server-side error.
                    JSONObject json = new JSONObject(Utility.getWeatherInfo(keyvalue));
                    Message msg = new Message();
                    msg.what = SUCCESS_CODE;
                    msg.obj = json;
                    msg.arg1 = AppDefine.API_GET_WEATHER;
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
     * Utility.getCarInfo takes no arguments, so the two plate values are never sent and only
     * appear on the reply. Any failure, a null body included, becomes -1.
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
                    msg.what = SUCCESS_CODE;
                    msg.obj = json;
                    msg.arg1 = AppDefine.API_GET_CARINFO;
                    mHandler.sendMessage(msg);
                } catch (Exception e) {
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
     * The account token gets the Bearer prefix to form the credential string, as in every member
     * call below that takes a token. keyvalue is passed as given, and carNumber is added to the
     * reply so the screen knows which car it describes.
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
                    msg.what = SUCCESS_CODE;
                    msg.obj = json;
                    msg.arg1 = AppDefine.API_ETAGGO_GET_MEMBER_BINDING_CAR_INFO;
                    mHandler.sendMessage(msg);
                } catch (Exception e) {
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
     * Sends every brand field plus the automatic flag as an int. The body is parsed directly, so a
     * reply holding HttpErrorCode arrives as a success with that body.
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
                    msg.what = SUCCESS_CODE;
                    msg.obj = json;
                    msg.arg1 = AppDefine.API_ETAGGO_UPDATE_MEMBER_BINDING_CAR_INFO;
                    mHandler.sendMessage(msg);
                } catch (Exception e) {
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
     * Unlike getWeatherInfo, the offline branch calls showNetworkError even though the request
     * itself shows no dialog.
     */
    protected void getGreetInfo() {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }

        // Replies and failures carry NO_DIALOG because no dialog was opened; failures still raise
        // the alert with code -98.
        Runnable runnable = new Runnable() {
            public void run() {
                try {
                    JSONObject json = new JSONObject(Utility.getGreetInfo());
                    Message msg = new Message();
                    msg.what = SUCCESS_CODE;
                    msg.obj = json;
                    msg.arg1 = AppDefine.API_GET_GREET;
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
     * Silent fetch: no dialog is opened, and both the success and the JSON_ERROR message carry
     * NO_DIALOG.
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
                    msg.what = SUCCESS_CODE;
                    msg.obj = json;
                    msg.arg1 = AppDefine.API_GET_GAS_STATION;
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
     * Any failure, including a null body, posts JSON_ERROR with NO_DIALOG, so the alert shows -98
     * but no dialog hide is scheduled.
     */
    protected void queryOilPrice() {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }
        executeTask(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject detailResult = new JSONObject(Utility.queryOilPrice());
                    Message msg = new Message();
                    msg.what = SUCCESS_CODE;
                    msg.obj = detailResult;
                    msg.arg1 = AppDefine.API_GET_OIL_PRICE;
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
        });
    }


    /**
     * Reads the member's saved places. Any exception, a null body included, becomes the generic
     * -1.
     */
    protected void memberGetLocation(final String authToken) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }
        showProgressDialog();
        executeTask(new Runnable() {
            @Override
            public void run() {
                try {
                    String tmpAuthToken = "Bearer " + authToken;
                    JSONObject jResult = new JSONObject(Utility.memberGetLocation(tmpAuthToken));
                    Message msg = new Message();
                    msg.what = SUCCESS_CODE;
                    msg.obj = jResult;
                    msg.arg1 = AppDefine.API_ETAGGO_GET_MEMBER_LOCATION;
                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    Message msg = new Message();
                    msg.what = -1;
                    mHandler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Latitude and longitude are floats, which hold about seven significant digits, so the
     * coordinates are rounded to that precision before they reach Utility.
     */
    protected void memberSaveLocation(final String authToken, final float latitude,
                                      final float longitude, final String addresss, final String tag) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }
        showProgressDialog();
        executeTask(new Runnable() {
            @Override
            public void run() {
                try {
                    String tmpAuthToken = "Bearer " + authToken;
                    JSONObject jResult = new JSONObject(Utility.memberSaveLocation(
                            tmpAuthToken, latitude, longitude, addresss, tag));
                    Message msg = new Message();
                    msg.what = SUCCESS_CODE;
                    msg.obj = jResult;
                    msg.arg1 = AppDefine.API_ETAGGO_SAVE_MEMBER_LOCATION;
                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    Message msg = new Message();
                    msg.what = -1;
                    mHandler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Changes the tag of a saved place, which is identified by its numeric id.
     */
    protected void memberUpdateLocation(final String authToken, final int id, final String tag) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }
        showProgressDialog();
        executeTask(new Runnable() {
            @Override
            public void run() {
                try {
                    String tmpAuthToken = "Bearer " + authToken;
                    JSONObject jResult = new JSONObject(Utility.memberUpdateLocation(tmpAuthToken, id, tag));
                    Message msg = new Message();
                    msg.what = SUCCESS_CODE;
                    msg.obj = jResult;
                    msg.arg1 = AppDefine.API_ETAGGO_UPDATE_MEMBER_LOCATION;
                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    Message msg = new Message();
                    msg.what = -1;
                    mHandler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Removes a saved place by id; the reply is posted as given, with nothing added.
     */
    protected void memberDeleteLocation(final String authToken, final int id) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }
        showProgressDialog();
        executeTask(new Runnable() {
            @Override
            public void run() {
                try {
                    String tmpAuthToken = "Bearer " + authToken;
                    JSONObject jResult = new JSONObject(Utility.memberDeleteLocation(tmpAuthToken, id));
                    Message msg = new Message();
                    msg.what = SUCCESS_CODE;
                    msg.obj = jResult;
                    msg.arg1 = AppDefine.API_ETAGGO_DELETE_MEMBER_LOCATION;
                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    Message msg = new Message();
                    msg.what = -1;
                    mHandler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * The car hint reply gets carNumber added so the screen can show the hint on the right car.
     */
    protected void getCarHint(final String authToken, final String carNumber, final Map<String,String> keyvalue) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }
        showProgressDialog();
        executeTask(new Runnable() {
            @Override
            public void run() {
                try {
                    String tmpAuthToken = "Bearer " + authToken;
                    JSONObject jResult = new JSONObject(Utility.getCarHint(tmpAuthToken, keyvalue));
                    jResult.put("carNumber", carNumber);
                    Message msg = new Message();
                    msg.what = SUCCESS_CODE;
                    msg.obj = jResult;
                    msg.arg1 = AppDefine.API_ETAGGO_GET_CAR_HINT;
                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    Message msg = new Message();
                    msg.what = -1;
                    mHandler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Parsed with responseToJson, so HttpErrorCode bodies and null replies are reported there and
     * the task just ends; only put can throw inside the try.
     */
    protected void repairBooking(final String authToken, final String Account, final String CarLicenseNumber,
                                 final String CarLicenseType, final String Date, final int TimeSlot,
                                 final String Contact, final String Mobile) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }
        showProgressDialog();
        executeTask(new Runnable() {
            @Override
            public void run() {
                try {
                    String tmpAuthToken = "Bearer " + authToken;
                    JSONObject jResult = responseToJson(
                            Utility.repairBooking(tmpAuthToken, Account, CarLicenseNumber, CarLicenseType,
                                                 Date, TimeSlot, Contact, Mobile));
                    // The plate is added so the screen can show which car was booked.
                    if (jResult != null) {
                        jResult.put("carNumber", CarLicenseNumber);
                        Message msg = new Message();
                        msg.what = SUCCESS_CODE;
                        msg.obj = jResult;
                        msg.arg1 = AppDefine.API_BOOKING_REPAIR;
                        mHandler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    Message msg = new Message();
                    msg.what = -1;
                    mHandler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * carNo is not sent; it is only put on the reply so the screen can match the cancellation to a
     * car.
     */
    protected void repairCancelBooking(final String authToken, final String bookingPlanID, final String carNo,
                                 final String cancelReason) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }
        showProgressDialog();
        executeTask(new Runnable() {
            @Override
            public void run() {
                try {
                    String tmpAuthToken = "Bearer " + authToken;
                    JSONObject jResult = responseToJson(
                            Utility.repairBookingCancel(tmpAuthToken, bookingPlanID, cancelReason));
                    if (jResult != null) {
                        jResult.put("carNumber", carNo);
                        Message msg = new Message();
                        msg.what = SUCCESS_CODE;
                        msg.obj = jResult;
                        msg.arg1 = AppDefine.API_BOOKING_CANCEL_REPAIR;
                        mHandler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    Message msg = new Message();
                    msg.what = -1;
                    mHandler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * The reply is a JSON array, and only its first object is kept. responseToJsonByArray posts
     * nothing when it returns null, so the only message from this task on failure is the -1 sent
     * when a put throws.
     */
    protected void registerRoadSideService(final String carNO, final String idNo,
                                           final String NewsType, final String uuid, final String[] deviceArray) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }
        showProgressDialog();

        executeTask(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jResult;
                    jResult = responseToJsonByArray(
                            Utility.registerRoadSideService(carNO, idNo, NewsType, uuid, deviceArray));
                    if (jResult != null) {
                        jResult.put("LprNumber", carNO);
                        jResult.put("IdNumber", idNo);

                        Message msg = new Message();
                        msg.what = SUCCESS_CODE;
                        msg.obj = jResult;
                        msg.arg1 = AppDefine.API_PARKING_REGISTER_ROADSIDESERVICE;
                        mHandler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    Message msg = new Message();
                    msg.what = -1;
                    mHandler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * There is no try block: responseToJson catches its own JSON errors, and nothing after it
     * throws a checked exception.
     */
    protected void queryInsuranceBinding(final String authToken) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }
        showProgressDialog();
        executeTask(new Runnable() {
            @Override
            public void run() {
                String tmpAuthToken = "Bearer " + authToken;

                JSONObject jResult = responseToJson(Utility.fubonInsuranceMemberBinding(tmpAuthToken));
                if (jResult == null) {
                    return;
                }

                Message msg = new Message();
                msg.what = SUCCESS_CODE;
                msg.obj = jResult;
                msg.arg1 = AppDefine.API_FUBON_INSURANCE_MEMBER_BINDING;
                mHandler.sendMessage(msg);
            }
        });
    }


    /**
     * Fetches the member's application state for the first insurance flow; errors are reported by
     * responseToJson.
     */
    protected void queryInsuranceApplyByFubon(final String authToken) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }
        showProgressDialog();
        executeTask(new Runnable() {
            @Override
            public void run() {
                String tmpAuthToken = "Bearer " + authToken;

                JSONObject jResult = responseToJson(Utility.fubonInsuranceMemberApply(tmpAuthToken));
                if (jResult == null) {
                    return;
                }

                Message msg = new Message();
                msg.what = SUCCESS_CODE;
                msg.obj = jResult;
                msg.arg1 = AppDefine.API_FUBON_INSURANCE_MEMBER_APPLY;
                mHandler.sendMessage(msg);
            }
        });
    }


    /**
     * Same query narrowed to one insurance product by InsuranceId.
     */
    protected void queryInsuranceApplyByInsuranceId(final String authToken, final String InsuranceId) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }
        showProgressDialog();
        executeTask(new Runnable() {
            @Override
            public void run() {
                String tmpAuthToken = "Bearer " + authToken;

                JSONObject jResult = responseToJson(
                        Utility.fubonInsuranceMemberApplyByInsuranceId(tmpAuthToken, InsuranceId));
                if (jResult == null) {
                    return;
                }

                Message msg = new Message();
                msg.what = SUCCESS_CODE;
                msg.obj = jResult;
                msg.arg1 = AppDefine.API_FUBON_INSURANCE_APPLY_BY_INSURANCE;
                mHandler.sendMessage(msg);
            }
        });
    }


    /**
     * Passes the plate and ID arrays as given; pairing them by index is left to Utility.
     */
    protected void ApplyInsuranceByFubon(final String authToken, final String Name, final String IDNumber,
                                         final String Birthday, final String Mobile, final String AddressCity,
                                         final String AddressArea, final String AddressStreet, final String Email,
                                         final String InsuranceId,
                                         final String[] LPRList, final String[] IdList) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }
        showProgressDialog();
        executeTask(new Runnable() {
            @Override
            public void run() {
                String tmpAuthToken = "Bearer " + authToken;

                JSONObject jResult = responseToJson(
                        Utility.fubonInsuranceApply(tmpAuthToken,
                                Name, IDNumber, Birthday, Mobile, AddressCity, AddressArea, AddressStreet,
                                Email, InsuranceId, LPRList, IdList));
                if (jResult == null) {
                    return;
                }

                Message msg = new Message();
                msg.what = SUCCESS_CODE;
                msg.obj = jResult;
                msg.arg1 = AppDefine.API_FUBON_INSURANCE_APPLY;
                mHandler.sendMessage(msg);
            }
        });
    }


    /**
     * Personal variant of the application above, without the plate and ID lists.
     */
    protected void ApplyInsurancePersonalByFubon(final String authToken, final String Name, final String IDNumber,
                                         final String Birthday, final String Mobile, final String AddressCity,
                                         final String AddressArea, final String AddressStreet, final String Email,
                                         final String InsuranceId) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }
        showProgressDialog();
        executeTask(new Runnable() {
            @Override
            public void run() {
                String tmpAuthToken = "Bearer " + authToken;

                JSONObject jResult = responseToJson(
                        Utility.fubonInsuranceApplyPersonal(tmpAuthToken,
                                Name, IDNumber, Birthday, Mobile, AddressCity, AddressArea, AddressStreet,
                                Email, InsuranceId));
                if (jResult == null) {
                    return;
                }

                Message msg = new Message();
                msg.what = SUCCESS_CODE;
                msg.obj = jResult;
                msg.arg1 = AppDefine.API_FUBON_INSURANCE_APPLY_PERSONAL;
                mHandler.sendMessage(msg);
            }
        });
    }


    /**
     * _data and _MAC are passed as given; this call adds no Bearer credential.
     */
    protected void getCathayApplyUrl(final String _data, final String _MAC) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }
        showProgressDialog();
        executeTask(new Runnable() {
            @Override
            public void run() {
                JSONObject jResult = responseToJson(Utility.getCathayApplyUrl(_data, _MAC));
                if (jResult == null) {
                    return;
                }

                Message msg = new Message();
                msg.what = SUCCESS_CODE;
                msg.obj = jResult;
                msg.arg1 = AppDefine.API_GET_CATHAY_APPLY;
                mHandler.sendMessage(msg);
            }
        });
    }


    /**
     * Orders a JKos top-up of the car's eTag stored value for the logged-in member and posts the
     * result with request code 3006. The member's token goes in the token's place and the trade type
     * beside it; the server finds the car by its plate among the member's cars. _amount is passed
     * through as given.
     */
    protected void redeemJkosToETC(final String _tradeType, final String _carNumber, final String _carOwnerId,
                                         final int _amount, final String _tradeTime) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }
        showProgressDialog();
        executeTask(new Runnable() {
            @Override
            public void run() {
                // The token is read from LoginManager when the task runs on the worker thread, not
                // when the method is called.
                JSONObject jResult = responseToJson(
                        Utility.redeemJkosToETC("Bearer " + LoginManager.getInstance().getAuthToken(), _tradeType, _carNumber, _amount, _tradeTime));
                if (jResult == null) {
                    return;
                }

                Message msg = new Message();
                msg.what = SUCCESS_CODE;
                msg.obj = jResult;
                msg.arg1 = AppDefine.API_ETAGGO_JKOS_REDEEM_ETC;
                mHandler.sendMessage(msg);
            }
        });
    }


    /**
     * After parsing, the reply's Code is checked. An expired-session code logs the member out and
     * posts TOKEN_EXPIRE instead of the reply. A reply without Code makes getString throw, which
     * posts JSON_ERROR.
     */
    protected void queryMemberCarCoinBalance(final String authToken) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }
        showProgressDialog();
        executeTask(new Runnable() {
            @Override
            public void run() {
                try {
                    String tmpAuthToken = "Bearer " + authToken;
                    JSONObject jResult = responseToJson(Utility.queryCarCoinBalance(tmpAuthToken));
                    if (jResult != null) {
                        if (checkTokenIsAlive(jResult.getString("Code")) == false) {
                            mHandler.sendEmptyMessage(TOKEN_EXPIRE);
                            return;
                        }
                        Message msg = new Message();
                        msg.what = SUCCESS_CODE;
                        msg.obj = jResult;
                        msg.arg1 = AppDefine.API_GET_MEMBER_CAR_COIN_BALANCE;
                        mHandler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    mHandler.sendEmptyMessage(JSON_ERROR);
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Sends "0" as a fixed second argument; txMonth is passed as given. Code is checked as in the
     * balance query.
     */
    protected void queryMemberCarCoinHistory(final String authToken, final String txMonth) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }
        showProgressDialog();
        executeTask(new Runnable() {
            @Override
            public void run() {
                try {
                    String tmpAuthToken = "Bearer " + authToken;
                    JSONObject jResult = responseToJson(Utility.queryCarCoinHistory(tmpAuthToken, "0", txMonth));
                    if (jResult != null) {
                        if (checkTokenIsAlive(jResult.getString("Code")) == false) {
                            mHandler.sendEmptyMessage(TOKEN_EXPIRE);
                            return;
                        }
                        Message msg = new Message();
                        msg.what = SUCCESS_CODE;
                        msg.obj = jResult;
                        msg.arg1 = AppDefine.API_GET_MEMBER_CAR_COIN_HISTORY;
                        mHandler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    mHandler.sendEmptyMessage(JSON_ERROR);
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Redeems a serial number at a merchant. The same Code check applies, and a missing Code gives
     * JSON_ERROR.
     */
    protected void redeemCarCoin(final String authToken, final String merchantId, final String SN) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }
        showProgressDialog();
        executeTask(new Runnable() {
            @Override
            public void run() {
                try {
                    String tmpAuthToken = "Bearer " + authToken;
                    JSONObject jResult = responseToJson(Utility.redeemCarCoin(tmpAuthToken, merchantId, SN));
                    if (jResult != null) {
                        if (checkTokenIsAlive(jResult.getString("Code")) == false) {
                            mHandler.sendEmptyMessage(TOKEN_EXPIRE);
                            return;
                        }
                        Message msg = new Message();
                        msg.what = SUCCESS_CODE;
                        msg.obj = jResult;
                        msg.arg1 = AppDefine.API_GET_MEMBER_CAR_COIN_SN_REDEEM;
                        mHandler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    mHandler.sendEmptyMessage(JSON_ERROR);
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Asks for the discount rate for processCode; Code is checked before the reply is posted.
     */
    protected void queryCarCoinDiscountRate(final String authToken, final String processCode) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }
        showProgressDialog();
        executeTask(new Runnable() {
            @Override
            public void run() {
                try {
                    String tmpAuthToken = "Bearer " + authToken;
                    JSONObject jResult = responseToJson(Utility.queryCarCoinDiscountRate(tmpAuthToken, processCode));
                    if (jResult != null) {
                        if (checkTokenIsAlive(jResult.getString("Code")) == false) {
                            mHandler.sendEmptyMessage(TOKEN_EXPIRE);
                            return;
                        }
                        Message msg = new Message();
                        msg.what = SUCCESS_CODE;
                        msg.obj = jResult;
                        msg.arg1 = AppDefine.API_GET_MEMBER_CAR_COIN_DISCOUNT_RATE;
                        mHandler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    mHandler.sendEmptyMessage(JSON_ERROR);
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * point is an int amount; RedeemId, plate and ID go to Utility as given. Code is checked
     * before posting.
     */
    protected void redeemCoinToETC(final String authToken, final String RedeemId, final int point,
                                   final String carNumber, final String idNo) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }
        showProgressDialog();
        executeTask(new Runnable() {
            @Override
            public void run() {
                try {
                    String tmpAuthToken = "Bearer " + authToken;
                    JSONObject jResult = responseToJson(Utility.redeemCoinToETC(tmpAuthToken, RedeemId, point, carNumber, idNo));
                    if (jResult != null) {
                        if (checkTokenIsAlive(jResult.getString("Code")) == false) {
                            mHandler.sendEmptyMessage(TOKEN_EXPIRE);
                            return;
                        }
                        Message msg = new Message();
                        msg.what = SUCCESS_CODE;
                        msg.obj = jResult;
                        msg.arg1 = AppDefine.API_GET_MEMBER_CAR_COIN_REDEEM_ETC;
                        mHandler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    mHandler.sendEmptyMessage(JSON_ERROR);
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Year and Month are put back on the reply as ints, so a screen paging through months can
     * ignore replies for a month it no longer shows.
     */
    protected void queryCarRatingByMonth(final String carNumber, final String carId, final String identityId,
                                   final String token, final int year, final int month) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }
        showProgressDialog();
        executeTask(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jResult = responseToJson(Utility.queryRatingYM(token, identityId, year, month));
                    if (jResult != null) {
                        jResult.put("LprNumber", carNumber);
                        jResult.put("IdNumber", carId);
                        jResult.put("Year", year);
                        jResult.put("Month", month);

                        Message msg = new Message();
                        msg.what = SUCCESS_CODE;
                        msg.obj = jResult;
                        msg.arg1 = AppDefine.API_ETC_QUERYRATINGBYMONTH;
                        mHandler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    Message msg = new Message();
                    msg.what = -1;
                    mHandler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Only the plate is added to the reply; txBatchId and ratingDate are sent but not echoed.
     */
    protected void queryRatingDetail(final String carNumber,  final String txBatchId, final String ratingDate, final String token) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }
        showProgressDialog();
        executeTask(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jResult = responseToJson(Utility.queryRatingDetail(token, ratingDate, txBatchId));
                    if (jResult != null) {
                        jResult.put("LprNumber", carNumber);

                        Message msg = new Message();
                        msg.what = SUCCESS_CODE;
                        msg.obj = jResult;
                        msg.arg1 = AppDefine.API_ETC_QUERYRATINGDETAIL;
                        mHandler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    Message msg = new Message();
                    msg.what = -1;
                    mHandler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * start and limit are passed as given for paging; the plate pair is added to each page's
     * reply.
     */
    protected void querybalance(final String carNumber, final String carId, final int start,
                                final int limit, final String token) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }
        showProgressDialog();
        executeTask(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jResult = responseToJson(Utility.queryBalance(token, start, limit));
                    if (jResult != null) {
                        jResult.put("LprNumber", carNumber);
                        jResult.put("IdNumber", carId);

                        Message msg = new Message();
                        msg.what = SUCCESS_CODE;
                        msg.obj = jResult;
                        msg.arg1 = AppDefine.API_ETC_QUERYBALANCE;
                        mHandler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    Message msg = new Message();
                    msg.what = -1;
                    mHandler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds the request body on the worker thread: one object with six fields per debit, in list
     * order, so an empty list sends []. The list is read while the task runs, so it should stay
     * unchanged until the request has been sent.
     */
    protected void queryDebitDetail(final String carNumber, final String carId,
                                    final String debitDate, final List<BalanceData.DebitData> debitList,
                                    final String token) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }

        showProgressDialog();
        executeTask(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONArray jsonArray = new JSONArray();
                    for (BalanceData.DebitData debitData : debitList) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("AccTxIdDebit", debitData.getAccTxIdDebit());
                        jsonObject.put("TxTime", debitData.getTxTime());
                        jsonObject.put("AccTxTypeId", debitData.getAccTxTypeId());
                        jsonObject.put("TxNumber", debitData.getTxNumber());
                        jsonObject.put("DebitAmt", debitData.getDebitAmount());
                        jsonObject.put("OntimeDiscount", debitData.getOntimeDiscount());
                        jsonArray.put(jsonObject);
                    }

                    // The array goes to Utility as its JSON text, together with the token and
                    // debitDate.
                    String response = Utility.queryDebitDetail(token, debitDate, jsonArray.toString());
                    JSONObject resJson = responseToJson(response);
                    if (resJson != null) {
                        resJson.put("LprNumber", carNumber);
                        resJson.put("IdNumber", carId);
                        Message msg = new Message();
                        msg.what = SUCCESS_CODE;
                        msg.obj = resJson;
                        msg.arg1 = AppDefine.API_ETC_QUERY_DEBIT_DETAIL;
                        mHandler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    Message msg = new Message();
                    msg.what = -1;
                    mHandler.sendMessage(msg);
                    e.printStackTrace();
                    return;
                }
            }
        });
    }

    /**
     * Queries the parking account for the token; the plate goes on the reply under carNumber, as
     * in the other parking calls.
     */
    protected void queryEParkingAccount(final String token, final String carNumber, final String carId) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }

        showProgressDialog();
        executeTask(new Runnable() {
            @Override
            public void run() {
                try {
                    String response = Utility.epkAccountQuery(token);
                    JSONObject resJson = responseToJson(response);
                    if (resJson != null) {
                        resJson.put("carNumber", carNumber);
                        resJson.put("IdNumber", carId);
                        Message msg = new Message();
                        msg.what = SUCCESS_CODE;
                        msg.obj = resJson;
                        msg.arg1 = AppDefine.API_PARKING_QUERY_EPARKING_STATUS;
                        mHandler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    Message msg = new Message();
                    msg.what = -1;
                    mHandler.sendMessage(msg);
                    e.printStackTrace();
                    return;
                }
            }
        });
    }

    /**
     * year and month are sent as plain decimal strings, so month 3 becomes "3", not "03"; the
     * literal 2 is passed as given. Year and Month are echoed as ints on the reply.
     */
    protected void queryEParkingBillByMonth(final String carNumber, final String carId,
                                            final String token, final int year, final int month) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }

        showProgressDialog();
        executeTask(new Runnable() {
            @Override
            public void run() {
                try {
                    // The message is built before the call but sent only when parsing succeeds.
                    Message msg = new Message();
                    msg.what = SUCCESS_CODE;
                    String response = Utility.queryEpkBill(token, String.valueOf(year), String.valueOf(month), 2);
                    JSONObject resJson = responseToJson(response);
                    if (resJson != null) {
                        resJson.put("LprNumber", carNumber);
                        resJson.put("IdNumber", carId);
                        resJson.put("Year", year);
                        resJson.put("Month", month);
                        msg.obj = resJson;
                        msg.arg1 = AppDefine.API_PARKING_QUERY_EPARKING_BILL_LIST;
                        mHandler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    Message msg = new Message();
                    msg.what = -1;
                    mHandler.sendMessage(msg);
                    e.printStackTrace();
                    return;
                }
            }
        });
    }

    /**
     * Runs on a new Thread each call, not through executeTask. The queried month is put on the
     * reply as queryYearMonth, so a screen can tell which month a reply answers.
     */
    protected void queryTransactionDetail(final String epkAccId, final String mgmCode,
                                          final String plate, final String queryYearMonth) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }

        showProgressDialog();
        new Thread() {
            @Override
            public void run() {
                String response = Utility.queryTransactionDetail(
                        epkAccId, mgmCode, plate, queryYearMonth);
                JSONObject resJson = responseToJson(response);
                if (resJson == null) {
                    return;
                }
                // A failed put is printed, and the reply is still posted without queryYearMonth.
                try {
                    resJson.put("queryYearMonth", queryYearMonth);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Message msg = new Message();
                msg.what = SUCCESS_CODE;
                msg.obj = resJson;
                // arg1 is the literal 5002, not an AppDefine name, so a screen must match that
                // number to catch this reply.
                msg.arg1 = 5002;
                mHandler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Asks for outstanding bills with the literal 2 passed as given; the plate pair goes on the
     * reply.
     */
    protected void queryEParkingBillArrears(final String carNumber,
                                            final String carId, final String token) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }

        showProgressDialog();
        executeTask(new Runnable() {
            @Override
            public void run() {
                try {
                    Message msg = new Message();
                    msg.what = SUCCESS_CODE;
                    String response = Utility.queryEpkBillArrears(token, 2);
                    JSONObject resJson = responseToJson(response);
                    if (resJson != null) {
                        resJson.put("LprNumber", carNumber);
                        resJson.put("IdNumber", carId);
                        msg.obj = resJson;
                        msg.arg1 = AppDefine.API_PARKING_QUERY_EPARKING_ARREARS_LIST;
                        mHandler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    Message msg = new Message();
                    msg.what = -1;
                    mHandler.sendMessage(msg);
                    e.printStackTrace();
                    return;
                }
            }
        });
    }

    /**
     * Runs on a new Thread and tags its reply with the same action as queryEParkingBillArrears, so
     * a screen that issues both sees one action for two kinds of reply.
     */
    protected void queryBlackList(final String epkAccId, final String mgmCode,
                                  final String plate) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }

        showProgressDialog();
        new Thread() {
            @Override
            public void run() {
                String response = Utility.queryBlackList(epkAccId, mgmCode, plate);
                JSONObject resJson = responseToJson(response);
                if (resJson == null) {
                    return;
                }

                Message msg = new Message();
                msg.what = SUCCESS_CODE;
                msg.obj = resJson;
                msg.arg1 = AppDefine.API_PARKING_QUERY_EPARKING_ARREARS_LIST;
                mHandler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * The plate is added to the verification reply. A put failure is only printed.
     */
    protected void reqVerifyEParkingQualification(final String strToken, final String carNumber) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }

        showProgressDialog();
        executeTask(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject resJson = responseToJson(Utility.epkReserveVerify(strToken));
                    if (resJson != null) {
                        resJson.put("carNumber", carNumber);
                        Message msg = new Message();
                        msg.what = SUCCESS_CODE;
                        msg.obj = resJson;
                        msg.arg1 = AppDefine.API_PARKING_EPK_RESERVE_VERIFY;
                        mHandler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Takes no arguments; the bank list reply is posted as given.
     */
    protected void queryEParkingBankDetail() {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }

        showProgressDialog();
        executeTask(new Runnable() {
            @Override
            public void run() {
                String response = Utility.getApplyBank();
                JSONObject resJson = responseToJson(response);
                if (resJson == null) {
                    return;
                }

                Message msg = new Message();
                msg.what = SUCCESS_CODE;
                msg.obj = resJson;
                msg.arg1 = AppDefine.API_PARKING_EPK_BANK_DETAIL;
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Its action is the one shouldShowErrorAlert exempts from the busy alert. Failures posted by
     * responseToJson have arg1 0, so they still alert.
     */
    protected void registerEParkingService(final String authToken, final String carNumber,
                                           final String id, final String bankId) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }

        showProgressDialog();
        executeTask(new Runnable() {
            @Override
            public void run() {
                String strToken = "Bearer " + authToken;
                String response = Utility.epkApply(strToken, carNumber, id, bankId);
                JSONObject resJson = responseToJson(response);
                if (resJson == null) {
                    return;
                }

                Message msg = new Message();
                msg.what = SUCCESS_CODE;
                msg.obj = resJson;
                msg.arg1 = AppDefine.API_PARKING_REGISTER_SERVICE;
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Updates the tax ID for parking invoices; an expired-session Code posts TOKEN_EXPIRE, and a
     * missing Code posts JSON_ERROR.
     */
    protected void updateEParkingEin(final String authToken, final String carNumber,
                                     final String id, final String ein) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }

        showProgressDialog();
        executeTask(new Runnable() {
            @Override
            public void run() {
                try {
                    String strToken = "Bearer " + authToken;
                    String response = Utility.epkEin(strToken, carNumber, id, ein);
                    JSONObject resJson = responseToJson(response);
                    if (resJson == null) {
                        return;
                    } else if (!checkTokenIsAlive(resJson.getString("Code"))) {
                        mHandler.sendEmptyMessage(TOKEN_EXPIRE);
                        return;
                    }

                    Message msg = new Message();
                    msg.what = SUCCESS_CODE;
                    msg.obj = resJson;
                    msg.arg1 = AppDefine.API_PARKING_EPK_UPDATE_EIN;
                    mHandler.sendMessage(msg);
                } catch (JSONException e) {
                    mHandler.sendEmptyMessage(JSON_ERROR);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Runs on a new Thread instead of the pool and has no Code check, unlike updateEParkingEin.
     */
    protected void updateEVEin(final String authToken, final String carNumber,
                               final String id, final String ein) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }

        showProgressDialog();
        new Thread() {
            @Override
            public void run() {
                String strToken = "Bearer " + authToken;
                String response = Utility.epkEVEin(strToken, carNumber, id, ein);
                JSONObject resJson = responseToJson(response);
                if (resJson == null) {
                    return;
                }

                Message msg = new Message();
                msg.what = SUCCESS_CODE;
                msg.obj = resJson;
                msg.arg1 = AppDefine.API_EV_UPDATE_EIN;
                mHandler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Sends the receipt number, period, plate and buyer ID as given; the reply is posted with
     * nothing added.
     */
    protected void reApolyReceipt(final String receiptNumber, final String receiptPeriod,
                                  final String lprNo, final String buyerEin) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }

        showProgressDialog();
        executeTask(new Runnable() {
            @Override
            public void run() {
                String response = Utility.reApolyReceipt(receiptNumber, receiptPeriod, lprNo, buyerEin);
                JSONObject resJson = responseToJson(response);
                if (resJson == null) {
                    return;
                }

                Message msg = new Message();
                msg.what = SUCCESS_CODE;
                msg.obj = resJson;
                msg.arg1 = AppDefine.API_REAPPLY_RECEIPT;
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * No dialog is shown, but the messages are not tagged NO_DIALOG, so the handler still
     * schedules a hide.
     */
    protected void getFetcStoresInfo() {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }

        executeTask(new Runnable() {
            @Override
            public void run() {
                String response = Utility.getStore();
                JSONObject resJson = responseToJson(response);
                if (resJson == null) {
                    return;
                }

                Message msg = new Message();
                msg.what = SUCCESS_CODE;
                msg.obj = resJson;
                msg.arg1 = AppDefine.API_GET_FETC_STORES_INFO;
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * This overload shows the dialog and reports errors through responseToJson.
     */
    protected void queryParkingreceipt(final String transactoinSeq, final String receiptFileYN) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }

        showProgressDialog();
        executeTask(new Runnable() {
            @Override
            public void run() {
                String response = Utility.epkReceipt(transactoinSeq, receiptFileYN);
                JSONObject resJson = responseToJson(response);
                if (resJson == null) {
                    return;
                }

                Message msg = new Message();
                msg.what = SUCCESS_CODE;
                msg.obj = resJson;
                msg.arg1 = AppDefine.API_PARKING_QUERY_PARKING_RECEIPT;
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * The boolean only selects this silent overload; its value is not read. No dialog is shown,
     * and every message carries NO_DIALOG.
     */
    protected void queryParkingreceipt(final String transactoinSeq, final String receiptFileYN, boolean dummy) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }

        executeTask(new Runnable() {
            @Override
            public void run() {
                String response = Utility.epkReceipt(transactoinSeq, receiptFileYN);
                JSONObject resJson = responseToJsonByNoLoading(response);
                if (resJson == null) {
                    return;
                }

                Message msg = new Message();
                msg.what = SUCCESS_CODE;
                msg.obj = resJson;
                msg.arg1 = AppDefine.API_PARKING_QUERY_PARKING_RECEIPT;
                msg.arg2 = NO_DIALOG;
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Fetches receipt information for one transaction sequence and posts it under its own action.
     */
    protected void queryParkingreceiptInfo(final String transactoinSeq) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }

        showProgressDialog();
        executeTask(new Runnable() {
            @Override
            public void run() {
                String response = Utility.epkReceiptInfo(transactoinSeq);
                JSONObject resJson = responseToJson(response);
                if (resJson == null) {
                    return;
                }

                Message msg = new Message();
                msg.what = SUCCESS_CODE;
                msg.obj = resJson;
                msg.arg1 = AppDefine.API_PARKING_QUERY_PARKING_RECEIPT_INFO;
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Makes two calls in sequence on one worker: first the owner lookup for carNumber, then the
     * transaction query, only if the owner's idNo equals carId. A mismatch is posted as a success
     * with returnCode -1 on the owner reply. Example: carId A123 with owner idNo B456 gives
     * returnCode -1 and no second call. Offline there is no network-error UI.
     */
    protected void queryPmpTransaction(final Map<String, String> keyvalue, final String token,
                                       final String carNumber, final String carId) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }

        executeTask(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject rsp = responseToJsonByNoLoading(Utility.queryCarOwner(token, carNumber));
                    if (rsp == null) {
                        return;
                    }
                    // getString throws when idNo is missing, which lands in the catch as
                    // JSON_ERROR with NO_DIALOG.
                    String idNo = rsp.getString("idNo");
                    if (!idNo.equals(carId)) {
                        rsp.put("returnCode", -1);
                        Message msg = new Message();
                        msg.what = SUCCESS_CODE;
                        msg.obj = rsp;
                        msg.arg1 = AppDefine.API_PMP_QUERY_PARKING_TRANSACTION;
                        msg.arg2 = NO_DIALOG;
                        mHandler.sendMessage(msg);
                        return;
                    }

                    String response = Utility.pmpTransaction(keyvalue);
                    // The second reply is parsed directly, so a body holding HttpErrorCode arrives
                    // as a success.
                    JSONObject resJson = new JSONObject(response);
                    resJson.put("carNumber", carNumber);
                    resJson.put("IdNumber", carId);
                    Message msg = new Message();
                    msg.what = SUCCESS_CODE;
                    msg.obj = resJson;
                    msg.arg1 = AppDefine.API_PMP_QUERY_PARKING_TRANSACTION;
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
        });
    }

    /**
     * Offline, it posts NETWORK_UNAVAILABLE without showNetworkError. It shows the dialog, and its
     * JSON_ERROR lacks NO_DIALOG, so the hide is scheduled.
     */
    protected void filterPmpTransaction(final String channel, final String orderId, final String cause) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }

        showProgressDialog();
        executeTask(new Runnable() {
            @Override
            public void run() {
                try {
                    String response = Utility.pmpTransactionFilter(channel, orderId, cause);
                    JSONObject resJson = new JSONObject(response);
                    Message msg = new Message();
                    msg.what = SUCCESS_CODE;
                    msg.obj = resJson;
                    msg.arg1 = AppDefine.API_PMP_QUERY_PARKING_TRANSACTION_FILTER;
                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    Message msg = new Message();
                    msg.what = JSON_ERROR;
                    mHandler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * A put failure is only printed; the plate pair goes on the reply.
     */
    protected void queryParkingTransaction(final String carNumber, final String carId) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }

        showProgressDialog();
        executeTask(new Runnable() {
            @Override
            public void run() {
                try {
                    String response = Utility.epkTransaction(carNumber, carId);
                    JSONObject resJson = responseToJson(response);
                    if (resJson != null) {
                        resJson.put("carNumber", carNumber);
                        resJson.put("IdNumber", carId);
                        Message msg = new Message();
                        msg.what = SUCCESS_CODE;
                        msg.obj = resJson;
                        msg.arg1 = AppDefine.API_PARKING_QUERY_PARKING_TRANSACTION;
                        mHandler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
            }
        });
    }

    /**
     * Sends the provider, time and cause filters as given; the reply carries the plate pair like
     * queryParkingTransaction.
     */
    protected void filterParkingTransaction(final String carNumber, final String carId, final String providerCode,
                                            final String providerName, final String transcationTime, final String causeType) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }

        showProgressDialog();
        executeTask(new Runnable() {
            @Override
            public void run() {
                try {
                    String response = Utility.epkTransactionFilter(carNumber, carId, providerCode, providerName,
                            transcationTime, causeType);
                    JSONObject resJson = responseToJson(response);
                    if (resJson != null) {
                        resJson.put("carNumber", carNumber);
                        resJson.put("IdNumber", carId);
                        Message msg = new Message();
                        msg.what = SUCCESS_CODE;
                        msg.obj = resJson;
                        msg.arg1 = AppDefine.API_PARKING_QUERY_PARKING_TRANSACTION_FILTER;
                        mHandler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
            }
        });
    }

    /**
     * Uses the wrap-only parser, so the screen receives the raw array text under JsonArray and
     * parses it itself. A null body posts nothing.
     */
    protected void queryParkingSpace(final String[] channelList) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }

        executeTask(new Runnable() {
            @Override
            public void run() {
                String response = Utility.epkParkSpace(channelList);
                JSONObject resJson = responseToJsonByArrayToAll(response);
                if (resJson == null) {
                    return;
                }

                Message msg = new Message();
                msg.what = SUCCESS_CODE;
                msg.obj = resJson;
                msg.arg1 = AppDefine.API_PARKING_QUERY_PARKING_SPACE;
                msg.arg2 = NO_DIALOG;
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Silent summary fetch for the same channel list; errors carry NO_DIALOG.
     */
    protected void queryParkSummary(final String[] channelList) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }

        executeTask(new Runnable() {
            @Override
            public void run() {
                String response = Utility.queryParkSummary(channelList);
                JSONObject resJson = responseToJsonByNoLoading(response);
                if (resJson == null) {
                    return;
                }

                Message msg = new Message();
                msg.what = SUCCESS_CODE;
                msg.obj = resJson;
                msg.arg1 = AppDefine.API_PARKING_QUERY_PARKING_SUMMARY;
                msg.arg2 = NO_DIALOG;
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Parameters arrive as (userName, phone, password, ...), but Utility.memberRegister takes
     * (userName, password, phone, ...); the order in the call is what reaches the server.
     */
    protected void register(final String userName, final String phone, final String password,
                            final String carNumber, final String carOwnerId, final String mgmCode) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }

        showProgressDialog();
        executeTask(new Runnable() {
            @Override
            public void run() {
                String response = Utility.memberRegister(
                        userName, password, phone, carNumber, carOwnerId, mgmCode);
                JSONObject resJson = responseToJson(response);
                if (resJson == null) {
                    return;
                }

                Message msg = new Message();
                msg.what = SUCCESS_CODE;
                msg.obj = resJson;
                msg.arg1 = AppDefine.API_ETAGGO_REGISTER_MEMBER;
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Login by user name and password, with no token. The reply is posted as given for the screen
     * to store.
     */
    protected void login(final String userName, final String password) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }

        showProgressDialog();
        executeTask(new Runnable() {
            @Override
            public void run() {
                String response = Utility.memberLogin(userName, password);
                JSONObject resJson = responseToJson(response);
                if (resJson == null) {
                    return;
                }

                Message msg = new Message();
                msg.what = SUCCESS_CODE;
                msg.obj = resJson;
                msg.arg1 = AppDefine.API_ETAGGO_CHECKLOGINBYROCID;
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * The Code check runs even for logout: an expired-session code logs the member out locally and
     * posts TOKEN_EXPIRE instead of the logout reply.
     */
    protected void logout(final String authToken) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }

        showProgressDialog();
        executeTask(new Runnable() {
            @Override
            public void run() {
                try {
                    // Building the message before the call is harmless; it is sent only after the
                    // checks pass.
                    Message msg = new Message();
                    msg.what = SUCCESS_CODE;
                    String strToken = "Bearer " + authToken;
                    String response = Utility.memberLogout(strToken);
                    JSONObject resJson = responseToJson(response);
                    if (resJson == null) {
                        return;
                    } else if (!checkTokenIsAlive(resJson.getString("Code"))) {
                        mHandler.sendEmptyMessage(TOKEN_EXPIRE);
                        return;
                    }

                    msg.obj = resJson;
                    msg.arg1 = AppDefine.API_ETAGGO_LOGOUT;
                    mHandler.sendMessage(msg);
                } catch (JSONException e) {
                    mHandler.sendEmptyMessage(JSON_ERROR);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Disables a member by id. The same Code rules as logout apply.
     */
    protected void memberDisable(final String authToken, final String memberId) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }

        showProgressDialog();
        executeTask(new Runnable() {
            @Override
            public void run() {
                try {
                    Message msg = new Message();
                    msg.what = SUCCESS_CODE;
                    String strToken = "Bearer " + authToken;
                    String response = Utility.memberDisable(strToken, memberId);
                    JSONObject resJson = responseToJson(response);
                    if (resJson == null) {
                        return;
                    } else if (!checkTokenIsAlive(resJson.getString("Code"))) {
                        mHandler.sendEmptyMessage(TOKEN_EXPIRE);
                        return;
                    }

                    msg.obj = resJson;
                    msg.arg1 = AppDefine.API_ETAGGO_MEMBER_DIAABLE;
                    mHandler.sendMessage(msg);
                } catch (JSONException e) {
                    mHandler.sendEmptyMessage(JSON_ERROR);
                    e.printStackTrace();
                }
            }
        });
    }

    /****************************************************************************************************
     * etaggo api gateway
     **************************************************************************************************/

    protected void forgetPassword(final String userName, final String mobile, final String password, final String verificationId, final String verification) {
        // Sends the new password with the verification id and code from the OTP flow; there is no
        // token.
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();

            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }
        showProgressDialog();

        executeTask(new Runnable() {

            @Override
            public void run() {
                JSONObject json = responseToJson(Utility.memberForgotPWD(userName, mobile, password, verificationId, verification));
                // A null result from responseToJson ends the task; responseToJson has already
                // posted the error code.
                if(json == null) {
                    return;
                }
                Message msg = new Message();
                msg.what = SUCCESS_CODE;
                msg.obj = json;
                msg.arg1 = AppDefine.API_ETAGGO_FORGOT_PWD;
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * "1" is passed as a fixed second argument to the lookup.
     */
    protected void queryUserInfoByUserName(final String userName) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();

            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }
        showProgressDialog();

        executeTask(new Runnable() {

            @Override
            public void run() {
                JSONObject json = responseToJson(Utility.memberfindUserInfo(userName, "1"));
                if(json == null) {
                    return;
                }
                Message msg = new Message();
                msg.what = SUCCESS_CODE;
                msg.obj = json;
                msg.arg1 = AppDefine.API_ETAGGO_FINDMEMBERBYROCID;
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Overload that updates only the mobile number. It shares its action with the nine-field
     * overload, so the action does not tell those replies apart.
     */
    protected void updateMemberInfo(final String token, final String mobile) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();

            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }
        showProgressDialog();

        executeTask(new Runnable() {

            @Override
            public void run() {
                try {
                    String auth = "Bearer " + token;
                    JSONObject json = responseToJson(Utility.memberMobileUpdate(auth, mobile));
                    if(json == null) {
                        return;
                    }
                    if(!checkTokenIsAlive(json.getString("Code"))) {
                        mHandler.sendEmptyMessage(TOKEN_EXPIRE);
                    }else {
                        Message msg = new Message();
                        msg.what = SUCCESS_CODE;
                        msg.obj = json;
                        msg.arg1 = AppDefine.API_ETAGGO_UPDATEMEMBERINFOBYROCID;
                        mHandler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    mHandler.sendEmptyMessage(JSON_ERROR);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Updates the email. Code is read with getString, so a reply without it posts JSON_ERROR.
     */
    protected void updateEmailInfo(final String token, final String email) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();

            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }
        showProgressDialog();

        executeTask(new Runnable() {

            @Override
            public void run() {
                try {
                    String auth = "Bearer " + token;
                    JSONObject json = responseToJson(Utility.memberEmailUpdate(auth, email));
                    if(json == null) {
                        return;
                    }
                    if(!checkTokenIsAlive(json.getString("Code"))) {
                        mHandler.sendEmptyMessage(TOKEN_EXPIRE);
                    }else {
                        Message msg = new Message();
                        msg.what = SUCCESS_CODE;
                        msg.obj = json;
                        msg.arg1 = AppDefine.API_ETAGGO_UPDATEEMAILINFOBYROCID;
                        mHandler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    mHandler.sendEmptyMessage(JSON_ERROR);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends the full profile; the same Code rules as the mobile overload apply.
     */
    protected void updateMemberInfo(final String token, final String firstName, final String lastName, final String nickName, final String birthday, final String gender, final String city, final String area, final String address) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();

            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }
        showProgressDialog();

        executeTask(new Runnable() {

            @Override
            public void run() {
                try {
                    String auth = "Bearer " + token;
                    JSONObject json = responseToJson(Utility.memberUpdate(auth, firstName, lastName, nickName, birthday, gender, city, area, address));
                    if(json == null) {
                        return;
                    }
                    if(!checkTokenIsAlive(json.getString("Code"))) {
                        mHandler.sendEmptyMessage(TOKEN_EXPIRE);
                    }else {
                        Message msg = new Message();
                        msg.what = SUCCESS_CODE;
                        msg.obj = json;
                        msg.arg1 = AppDefine.API_ETAGGO_UPDATEMEMBERINFOBYROCID;
                        mHandler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    mHandler.sendEmptyMessage(JSON_ERROR);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * encodedImage is sent as given. There is no Code check, so an expired session arrives as an
     * ordinary reply.
     */
    protected void updateMemberPhoto(final String token, final String encodedImage) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }
        showProgressDialog();

        executeTask(new Runnable() {
            @Override
            public void run() {
                String auth = "Bearer " + token;
                JSONObject json = responseToJson(Utility.memberPhotoUpdate(auth, encodedImage));
                if (json == null) {
                    return;
                }
                Message msg = new Message();
                msg.what = SUCCESS_CODE;
                msg.obj = json;
                msg.arg1 = AppDefine.API_ETAGGO_UPDATEPHOTOINFOBYROCID;
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Deletes the photo; the reply is posted without a Code check.
     */
    protected void deleteMemberPhoto(final String token) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();

            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }
        showProgressDialog();

        executeTask(new Runnable() {

            @Override
            public void run() {
                String auth = "Bearer " + token;
                JSONObject json = responseToJson(Utility.memberPhotoDelete(auth));
                if(json == null) {
                    return;
                }
                Message msg = new Message();
                msg.what = SUCCESS_CODE;
                msg.obj = json;
                msg.arg1 = AppDefine.API_ETAGGO_DELETEPHOTOINFOBYROCID;
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Updates the ID number; no Code check is made.
     */
    protected void updateMemberId(final String token, final String idNumber) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();

            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }
        showProgressDialog();

        executeTask(new Runnable() {

            @Override
            public void run() {
                String auth = "Bearer " + token;
                JSONObject json = responseToJson(Utility.memberIdUpdate(auth, idNumber));
                if(json == null) {
                    return;
                }
                Message msg = new Message();
                msg.what = SUCCESS_CODE;
                msg.obj = json;
                msg.arg1 = AppDefine.API_ETAGGO_UPDATEIDINFOBYROCID;
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Sets a password with no old-password check; compare updateMemberEdit.
     */
    protected void updateMemberPassword(final String token, final String password) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();

            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }
        showProgressDialog();

        executeTask(new Runnable() {

            @Override
            public void run() {
                String auth = "Bearer " + token;
                JSONObject json = responseToJson(Utility.memberPasswordUpdate(auth, password));
                if(json == null) {
                    return;
                }
                Message msg = new Message();
                msg.what = SUCCESS_CODE;
                msg.obj = json;
                msg.arg1 = AppDefine.API_ETAGGO_UPDATEPASSWORDINFOBYROCID;
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Changes the password by sending both the old and the new value.
     */
    protected void updateMemberEdit(final String token, final String oldPassword, final String password) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();

            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }
        showProgressDialog();

        executeTask(new Runnable() {

            @Override
            public void run() {
                String auth = "Bearer " + token;
                JSONObject json = responseToJson(Utility.memberPasswordEdit(auth, oldPassword, password));
                if(json == null) {
                    return;
                }
                Message msg = new Message();
                msg.what = SUCCESS_CODE;
                msg.obj = json;
                msg.arg1 = AppDefine.API_ETAGGO_CHANGEPWD;
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Asks for the password status; the reply is posted as given.
     */
    protected void getMemberPassword(final String token) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();

            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }
        showProgressDialog();

        executeTask(new Runnable() {
            @Override
            public void run() {
                String auth = "Bearer " + token;
                JSONObject json = responseToJson(Utility.memberPasswordStatus(auth));
                if(json == null) {
                    return;
                }
                Message msg = new Message();
                msg.what = SUCCESS_CODE;
                msg.obj = json;
                msg.arg1 = AppDefine.API_ETAGGO_GETPASSWORDINFOBYROCID;
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Uses optString, so a reply without Code counts as alive and is posted as success instead of
     * JSON_ERROR.
     */
    protected void queryMemberCarList(final String token) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();

            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }
        showProgressDialog();

        executeTask(new Runnable() {

            @Override
            public void run() {
                String auth = "Bearer " + token;
                JSONObject json = responseToJson(Utility.memberGetBindingCars(auth));
                if(json == null) {
                    return;
                }
                if(!checkTokenIsAlive(json.optString("Code"))) {
                    mHandler.sendEmptyMessage(TOKEN_EXPIRE);
                }else {
                    Message msg = new Message();
                    msg.what = SUCCESS_CODE;
                    msg.obj = json;
                    msg.arg1 = AppDefine.API_ETAGGO_GET_MEMBER_BINDING_CAR;
                    mHandler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * The plate is added under LprNumber only after the Code check passes.
     */
    protected void bindCar(final String token, final String carNumber, final String carOwnerId) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();

            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }
        showProgressDialog();

        executeTask(new Runnable() {

            @Override
            public void run() {
                try {
                    String auth = "Bearer " + token;
                    JSONObject json = responseToJson(Utility.memberBindingCar(auth, carNumber, carOwnerId));
                    if(json == null) {
                        return;
                    }
                    if(!checkTokenIsAlive(json.getString("Code"))) {
                        mHandler.sendEmptyMessage(TOKEN_EXPIRE);
                    }else {
                        json.put("LprNumber", carNumber);
                        Message msg = new Message();
                        msg.what = SUCCESS_CODE;
                        msg.obj = json;
                        msg.arg1 = AppDefine.API_ETAGGO_BINDINGCARBYROCID;
                        mHandler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    mHandler.sendEmptyMessage(JSON_ERROR);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * This checks "Code" in the same way as bindCar. The memo travels with the
     * unbind request, and the reply uses arg1 1011.
     */
    protected void unBindCar(final String token, final String carNumber, final String carOwnerId, final String memo) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();

            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }
        showProgressDialog();

        executeTask(new Runnable() {

            @Override
            public void run() {
                try {
                    String auth = "Bearer " + token;
                    JSONObject json = responseToJson(Utility.memberUnBindingCar(auth, carNumber, carOwnerId, memo));
                    if(json == null) {
                        return;
                    }
                    // The reply's code is lowercase, as CarMgFragment reads it (1011).
                    if(!checkTokenIsAlive(json.getString("code"))) {
                        mHandler.sendEmptyMessage(TOKEN_EXPIRE);
                    }else {
                        Message msg = new Message();
                        msg.what = SUCCESS_CODE;
                        msg.obj = json;
                        msg.arg1 = AppDefine.API_ETAGGO_UNBINDINGCARBYROCID;
                        mHandler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    mHandler.sendEmptyMessage(JSON_ERROR);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns at once, with no message, when LoginManager says the push token needs no update.
     * Otherwise it runs silently: no dialog and NO_DIALOG on replies, though the offline path
     * still shows the network error.
     */
    protected void sendDeviceInfo(final String token, final String providerId, final String uniqueId, final String tokenId, final String version) {
        if(!LoginManager.getInstance().bIsUpdatePushToken()) {
            return;
        }
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();

            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }

        executeTask(new Runnable() {

            @Override
            public void run() {
                try {
                    String auth = "Bearer " + token;
                    // The app version code is turned into a string and sent with the version name.
                    String code = String.valueOf(Utility.getAppVersionCode(mContext));
                    JSONObject json = responseToJsonByNoLoading(Utility.memberUpdateDevice(auth, providerId, uniqueId, "Android", tokenId, code, version));
                    if(json == null) {
                        return;
                    }
                    if(!checkTokenIsAlive(json.optString("Code"))) {
                        Message msg = new Message();
                        msg.what = TOKEN_EXPIRE;
                        msg.arg2 = NO_DIALOG;
                        mHandler.sendMessage(msg);
                    }else {
                        Message msg = new Message();
                        msg.what = SUCCESS_CODE;
                        msg.obj = json;
                        msg.arg1 = AppDefine.API_ETAGGO_SEND_DEVICE_INFO;
                        msg.arg2 = NO_DIALOG;
                        mHandler.sendMessage(msg);
                    }
                } catch (NumberFormatException e) {
                    mHandler.sendEmptyMessage(JSON_ERROR);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Unlike sendDeviceInfo, there is no login gate and no Bearer credential, and Code is read
     * with getString, so a reply without it gives JSON_ERROR.
     */
    protected void sendProviderWithDeviceInfo(final String providerId, final String uniqueId, final String tokenId, final String source, final String version) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();

            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }

        executeTask(new Runnable() {

            @Override
            public void run() {
                try {
                    JSONObject json = responseToJsonByNoLoading(Utility.memberMobiledevice(providerId, uniqueId, "Android", tokenId, source, version));
                    if(json == null) {
                        return;
                    }
                    if(!checkTokenIsAlive(json.getString("Code"))) {
                        Message msg = new Message();
                        msg.what = TOKEN_EXPIRE;
                        msg.arg2 = NO_DIALOG;
                        mHandler.sendMessage(msg);
                    }else {
                        Message msg = new Message();
                        msg.what = SUCCESS_CODE;
                        msg.obj = json;
                        msg.arg1 = AppDefine.API_ETAGGO_SEND_DEVICE_INFO;
                        msg.arg2 = NO_DIALOG;
                        mHandler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    Message msg = new Message();
                    msg.what = JSON_ERROR;
                    msg.arg2 = NO_DIALOG;
                    mHandler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Links this device to each of the member's cars (called once a car is bound), so that the
     * cars' parking and toll notices reach it: one device registration a car, with the car as the
     * provider and its owner ID as the source. No dialog and no reply to the screen.
     */
    protected void updateDeviceAndCarLink(final String[] carNos, final String[] idNos) {
        if (!Utility.IsNetworkAvailable(mContext))
            return;
        // Read on the calling thread before queueing, so the task does not touch the context.
        final String deviceId = Utility.getAndroidID(mContext);
        final String version = android.os.Build.VERSION.RELEASE;
        executeTask(new Runnable() {
            @Override
            public void run() {
                // Stops at the shorter array; for example, three plates and two IDs make two
                // calls. Replies are parsed only so errors get reported, and success bodies are
                // dropped.
                for (int i = 0; i < carNos.length && i < idNos.length; i++) {
                    responseToJsonByNoLoading(Utility.memberMobiledevice(carNos[i], deviceId, "Android", "", idNos[i], version));
                }
            }
        });
    }

    /**
     * Fetches a card-binding URL using symbolsMap as given; the screen opens it from the reply.
     */
    protected void getBindingCreditCardUrl(final String token, final Map<String, String> symbolsMap) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();

            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }
        showProgressDialog();

        executeTask(new Runnable() {

            @Override
            public void run() {
                String auth = "Bearer " + token;
                JSONObject json = responseToJson(Utility.getBindingCreditCardUrl(auth, symbolsMap));
                if(json == null) {
                    return;
                }
                Message msg = new Message();
                msg.what = SUCCESS_CODE;
                msg.obj = json;
                msg.arg1 = AppDefine.API_ETAGGO_GET_BINDING_CREDITCARD_URL;
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Uses optString for Code, so a reply without Code is treated as alive.
     */
    protected void memberCreditCardList(final String token) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();

            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }
        showProgressDialog();

        executeTask(new Runnable() {

            @Override
            public void run() {
                String auth = "Bearer " + token;
                JSONObject json = responseToJson(Utility.memberCreditCardList(auth));
                if(json == null) {
                    return;
                }
                if(!checkTokenIsAlive(json.optString("Code"))) {
                    mHandler.sendEmptyMessage(TOKEN_EXPIRE);
                }else {
                    Message msg = new Message();
                    msg.what = SUCCESS_CODE;
                    msg.obj = json;
                    msg.arg1 = AppDefine.API_ETAGGO_GET_MEMBERCREDITCARDLIST;
                    mHandler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Unbinds a card by id; no Code check is made.
     */
    protected void memberUnbindingCreditCard(final String token, final String creditCardId) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();

            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }
        showProgressDialog();

        executeTask(new Runnable() {

            @Override
            public void run() {
                String auth = "Bearer " + token;
                JSONObject json = responseToJson(Utility.memberUnBindingCreditCard(auth, creditCardId));
                if(json == null) {
                    return;
                }
                Message msg = new Message();
                msg.what = SUCCESS_CODE;
                msg.obj = json;
                msg.arg1 = AppDefine.API_ETAGGO_UNBIND_CREDITCARD;
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Reads the member's push sound setting.
     */
    protected void getMemberSettingSound(final String token) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();

            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }
        showProgressDialog();

        executeTask(new Runnable() {

            @Override
            public void run() {
                String auth = "Bearer " + token;
                JSONObject json = responseToJson(Utility.getMemberSettingSound(auth));
                if(json == null) {
                    return;
                }
                Message msg = new Message();
                msg.what = SUCCESS_CODE;
                msg.obj = json;
                msg.arg1 = AppDefine.API_ETAGGO_MEMBER_GET_PUSH_SOUND;
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Sets the sound by index for one application name.
     */
    protected void updateMemberSettingSound(final String token, final String applicationName, final int soundIndex) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();

            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }
        showProgressDialog();

        executeTask(new Runnable() {

            @Override
            public void run() {
                String auth = "Bearer " + token;
                JSONObject json = responseToJson(Utility.updateMemberSettingSound(auth, applicationName, soundIndex));
                if(json == null) {
                    return;
                }
                Message msg = new Message();
                msg.what = SUCCESS_CODE;
                msg.obj = json;
                msg.arg1 = AppDefine.API_ETAGGO_MEMBER_UPDATE_PUSH_SOUND;
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Silent call: TOKEN_EXPIRE and JSON_ERROR both carry NO_DIALOG, because no dialog was opened.
     */
    protected void sendComment(final String token, final String systemType, final String comment) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();

            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }

        // no loading dialog for this request
        executeTask(new Runnable() {

            @Override
            public void run() {
                try {
                    String auth = "Bearer " + token;
                    JSONObject json = responseToJsonByNoLoading(Utility.memberAddComment(auth, systemType, comment));
                    if(json == null) {
                        return;
                    }
                    if(!checkTokenIsAlive(json.getString("Code"))) {
                        Message msg = new Message();
                        msg.what = TOKEN_EXPIRE;
                        msg.arg2 = NO_DIALOG;
                        mHandler.sendMessage(msg);
                    }else {
                        Message msg = new Message();
                        msg.what = SUCCESS_CODE;
                        msg.obj = json;
                        msg.arg1 = AppDefine.API_ETAGGO_SEND_COMMENT;
                        msg.arg2 = NO_DIALOG;
                        mHandler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    Message msg = new Message();
                    msg.what = JSON_ERROR;
                    msg.arg2 = NO_DIALOG;
                    mHandler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reads one stored value by key name, silently, with the same Code rules as sendComment.
     */
    protected void getMemberKeyValue(final String token, final String keyName) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();

            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }

        // no loading dialog for this request
        executeTask(new Runnable() {

            @Override
            public void run() {
                try {
                    String auth = "Bearer " + token;
                    JSONObject json = responseToJsonByNoLoading(Utility.queryETagGoKeyValue(auth, keyName));
                    if(json == null) {
                        return;
                    }
                    if(!checkTokenIsAlive(json.getString("Code"))) {
                        Message msg = new Message();
                        msg.what = TOKEN_EXPIRE;
                        msg.arg2 = NO_DIALOG;
                        mHandler.sendMessage(msg);
                    }else {
                        Message msg = new Message();
                        msg.what = SUCCESS_CODE;
                        msg.obj = json;
                        msg.arg1 = AppDefine.API_ETAGGO_GET_KEY_VALUE;
                        msg.arg2 = NO_DIALOG;
                        mHandler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    Message msg = new Message();
                    msg.what = JSON_ERROR;
                    msg.arg2 = NO_DIALOG;
                    mHandler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Writes one key/value pair; the reply and errors carry NO_DIALOG.
     */
    protected void updateMemberKeyValue(final String token, final String keyName, final String keyValue) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();

            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }

        // no loading dialog for this request
        executeTask(new Runnable() {

            @Override
            public void run() {
                try {
                    String auth = "Bearer " + token;
                    JSONObject json = responseToJsonByNoLoading(Utility.updateETagGoKeyValue(auth, keyName, keyValue));
                    if(json == null) {
                        return;
                    }
                    if(!checkTokenIsAlive(json.getString("Code"))) {
                        Message msg = new Message();
                        msg.what = TOKEN_EXPIRE;
                        msg.arg2 = NO_DIALOG;
                        mHandler.sendMessage(msg);
                    }else {
                        Message msg = new Message();
                        msg.what = SUCCESS_CODE;
                        msg.obj = json;
                        msg.arg1 = AppDefine.API_ETAGGO_UPDATE_KEY_VALUE;
                        msg.arg2 = NO_DIALOG;
                        mHandler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    Message msg = new Message();
                    msg.what = JSON_ERROR;
                    msg.arg2 = NO_DIALOG;
                    mHandler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Checks the token with the server; a dead-session code logs the member out before
     * TOKEN_EXPIRE is posted.
     */
    protected void validateAuthToken(final String token) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }
        showProgressDialog();
        executeTask(new Runnable() {
            @Override
            public void run() {
                try {
                    String auth = "Bearer " + token;
                    JSONObject json = responseToJson(Utility.validateAuthToken(auth));
                    // A null result posts nothing more; responseToJson has already posted the error
                    // code.
                    if (json != null) {
                        if (checkTokenIsAlive(json.getString("Code")) == false) {
                            mHandler.sendEmptyMessage(TOKEN_EXPIRE);
                            return;
                        }

                        Message msg = new Message();
                        msg.what = SUCCESS_CODE;
                        msg.obj = json;
                        msg.arg1 = AppDefine.API_ETAGGO_SEND_VERIFY_TOKEN;
                        mHandler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    mHandler.sendEmptyMessage(JSON_ERROR);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Looks up a member by mobile and ID, with the same Code check as the other token calls.
     */
    protected void checkHappyGOByUserId(final String token, final String mobile, final String idno) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }

        showProgressDialog();
        executeTask(new Runnable() {
            @Override
            public void run() {
                try {
                    String auth = "Bearer " + token;
                    JSONObject json = responseToJson(Utility.happyGoSelMobileMember(auth, mobile, idno));
                    if (json != null) {
                        if (checkTokenIsAlive(json.getString("Code")) == false) {
                            mHandler.sendEmptyMessage(TOKEN_EXPIRE);
                            return;
                        }

                        Message msg = new Message();
                        msg.what = SUCCESS_CODE;
                        msg.obj = json;
                        msg.arg1 = AppDefine.API_ETAGGO_HAPPY_GO_CHECK_ID;
                        mHandler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    mHandler.sendEmptyMessage(JSON_ERROR);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Binding request; success is reported as arg1 2002. Only token goes into the Authorization
     * value. All other fields are passed through unchanged to Utility.happyGoBinding.
     */
    protected void bindHappyGO(final String token, final String userName, final String mobile
            , final String customerIdno, final String customerZip, final String customerAddress, final String customerBirth, final String customerEmail) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }

        showProgressDialog();
        executeTask(new Runnable() {
            @Override
            public void run() {
                try {
                    // token is sent as the bearer credential, not as a plain identifier, so it
                    // must hold whatever the server accepts after "Bearer ".
                    String auth = "Bearer " + token;
                    JSONObject json = responseToJson(Utility.happyGoBinding(auth, userName, mobile, customerIdno, customerZip, customerAddress, customerBirth, customerEmail));
                    if (json != null) {
                        if (checkTokenIsAlive(json.getString("Code")) == false) {
                            mHandler.sendEmptyMessage(TOKEN_EXPIRE);
                            return;
                        }

                        Message msg = new Message();
                        msg.what = SUCCESS_CODE;
                        msg.obj = json;
                        msg.arg1 = AppDefine.API_ETAGGO_HAPPY_GO_BINDING;
                        mHandler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    mHandler.sendEmptyMessage(JSON_ERROR);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reads the remaining points balance; Code is checked first.
     */
    protected void getHappyGOPoint(final String token) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }

        showProgressDialog();
        executeTask(new Runnable() {
            @Override
            public void run() {
                try {
                    String auth = "Bearer " + token;

                    JSONObject json = responseToJson(Utility.happyGoRemainPoint(auth));
                    if (json != null) {
                        if (checkTokenIsAlive(json.getString("Code")) == false) {
                            mHandler.sendEmptyMessage(TOKEN_EXPIRE);
                            return;
                        }

                        Message msg = new Message();
                        msg.what = SUCCESS_CODE;
                        msg.obj = json;
                        msg.arg1 = AppDefine.API_ETAGGO_HAPPY_GO_GET_POINT;
                        mHandler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    mHandler.sendEmptyMessage(JSON_ERROR);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reads the exchange rate; a missing Code posts JSON_ERROR.
     */
    protected void getHappyGOExchangeRate(final String token) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }

        showProgressDialog();
        executeTask(new Runnable() {
            @Override
            public void run() {
                try {
                    String auth = "Bearer " + token;
                    JSONObject json = responseToJson(Utility.happyGoDiscount(auth));
                    if (json != null) {
                        if (checkTokenIsAlive(json.getString("Code")) == false) {
                            mHandler.sendEmptyMessage(TOKEN_EXPIRE);
                            return;
                        }

                        Message msg = new Message();
                        msg.what = SUCCESS_CODE;
                        msg.obj = json;
                        msg.arg1 = AppDefine.API_ETAGGO_HAPPY_GO_EXCHANGE_RATE;
                        mHandler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    mHandler.sendEmptyMessage(JSON_ERROR);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Two tokens travel: token as the Bearer credential and etaggoToken as a plain argument.
     */
    protected void redeemHappyGOPoint(final String token, final String redeemID, final int point, final String etaggoToken, final String customerIDNO) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }

        showProgressDialog();
        executeTask(new Runnable() {
            @Override
            public void run() {
                try {
                    String auth = "Bearer " + token;

                    JSONObject json = responseToJson(Utility.happyGoRedeem(auth, redeemID, point, etaggoToken, customerIDNO));
                    if (json != null) {
                        if (checkTokenIsAlive(json.getString("Code")) == false) {
                            mHandler.sendEmptyMessage(TOKEN_EXPIRE);
                            return;
                        }

                        Message msg = new Message();
                        msg.what = SUCCESS_CODE;
                        msg.obj = json;
                        msg.arg1 = AppDefine.API_ETAGGO_HAPPY_GO_REDEEM;
                        mHandler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    mHandler.sendEmptyMessage(JSON_ERROR);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends the date range and showAll flag as strings; Code is checked before posting.
     */
    protected void getHappyGORecord(final String token, final String startDate, final String endDate, final String showAll) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }

        showProgressDialog();
        executeTask(new Runnable() {
            @Override
            public void run() {
                try {
                    String auth = "Bearer " + token;
                    JSONObject json = responseToJson(Utility.happyGoTxRecord(auth, startDate, endDate, showAll));
                    if (json != null) {
                        if (checkTokenIsAlive(json.getString("Code")) == false) {
                            mHandler.sendEmptyMessage(TOKEN_EXPIRE);
                            return;
                        }
                        Message msg = new Message();
                        msg.what = SUCCESS_CODE;
                        msg.obj = json;
                        msg.arg1 = AppDefine.API_ETAGGO_HAPPY_GO_GET_RECORD;
                        mHandler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    mHandler.sendEmptyMessage(JSON_ERROR);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends the OTP request with the dialog shown; the parameter userAcction is passed as given.
     */
    protected void sendOTP(final String userID, final String projectID,final String userAcction,final String mobile) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }

        showProgressDialog();
        executeTask(new Runnable() {
            @Override
            public void run() {
                JSONObject json = responseToJson(Utility.otpSend(userID, projectID, userAcction, mobile));
                if (json == null) return;

                Message msg = new Message();
                msg.what = SUCCESS_CODE;
                msg.obj = json;
                msg.arg1 = AppDefine.API_ETAGGO_OTP_SEND;
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Silent verification: no dialog, and both the reply and errors carry NO_DIALOG.
     */
    protected void verifyOTP(final String verificationID,final String otpNumber) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }

        executeTask(new Runnable() {
            @Override
            public void run() {
                JSONObject json = responseToJsonByNoLoading(Utility.otpVerify(verificationID,otpNumber));
                if (json == null) return;

                Message msg = new Message();
                msg.what = SUCCESS_CODE;
                msg.obj = json;
                msg.arg1 = AppDefine.API_ETAGGO_OTP_VERIFY;
                msg.arg2 = NO_DIALOG;
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * The flag decides both whether the dialog is shown and whether the success message carries
     * NO_DIALOG.
     */
    protected void getCityAndAreaList(final boolean isShowProgressDialog) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }

        if (isShowProgressDialog){
            showProgressDialog();
        }
        executeTask(new Runnable() {
            @Override
            public void run() {
                JSONObject json = responseToJson(Utility.systemCityarea());
                if (json == null) return;

                Message msg = new Message();
                msg.what = SUCCESS_CODE;
                msg.obj = json;
                msg.arg1 = AppDefine.API_ETAGGO_SYSTEM_CITYAREA;
                // Errors come from responseToJson without NO_DIALOG, so a silent call that fails
                // still schedules a hide.
                if (!isShowProgressDialog) {
                    msg.arg2 = NO_DIALOG;
                }
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * A fixed target name is passed with the plaintext; the token gets the Bearer prefix.
     */
    protected void getEncryptText(final String token, final String plaintext){
        if (!Utility.IsNetworkAvailable(mContext)){
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }

        showProgressDialog();
        executeTask(new Runnable() {
            @Override
            public void run() {
                String authentication = "Bearer " + token;
                JSONObject json = responseToJson(Utility.getEncrypt(authentication,"Bankee",plaintext));
                if (json == null)
                    return;

                Message msg = new Message();
                msg.what = SUCCESS_CODE;
                msg.obj = json;
                msg.arg1 = AppDefine.API_ETAGGO_ENCRYPT;
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Unlike the other CMS calls, this one posts the reply even when parsing gives null, so the
     * screen always gets a success-coded message and must check the response for null. Offline, it
     * posts NETWORK_UNAVAILABLE tagged with the action and NO_DIALOG, with no network-error UI.
     */
    protected void getCmsVersion(){
        if (!Utility.IsNetworkAvailable(mContext)){
            Message msg = new Message();
            msg.what = NETWORK_UNAVAILABLE;
            msg.arg1 = AppDefine.API_CMS_GET_VERSION;
            msg.arg2 = NO_DIALOG;
            mHandler.sendMessage(msg);
            return;
        }
        final Map<String,String> map = new HashMap<>();
        // The filter picks one content type from the CMS; responseToJsonByCms then unwraps a
        // single entry to its properties.
        map.put("filter","contentType:utgAppInfoAndroid");
        executeTask(new Runnable() {
            @Override
            public void run() {
                JSONObject json = responseToJsonByCms(Utility.getCmsVersion(map));
                Message msg = new Message();
                msg.what = SUCCESS_CODE;
                msg.obj = json;
                msg.arg1 = AppDefine.API_CMS_GET_VERSION;
                msg.arg2 = NO_DIALOG;
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Drops the reply when parsing gives null, so the screen hears nothing when the announcement
     * is missing.
     */
    protected void getCmsAnnouncement(){
        if (!Utility.IsNetworkAvailable(mContext)){
            Message msg = new Message();
            msg.what = NETWORK_UNAVAILABLE;
            msg.arg1 = AppDefine.API_CMS_GET_ANNOUNCEMENT;
            msg.arg2 = NO_DIALOG;
            mHandler.sendMessage(msg);
            return;
        }
        final Map<String,String> map = new HashMap<>();
        map.put("filter","contentType:utgAppAnnouncement");
        executeTask(new Runnable() {
            @Override
            public void run() {
                JSONObject json = responseToJsonByCms(Utility.getCmsAnnouncement(map));
                if (json == null)
                    return;
                Message msg = new Message();
                msg.what = SUCCESS_CODE;
                msg.obj = json;
                msg.arg1 = AppDefine.API_CMS_GET_ANNOUNCEMENT;
                msg.arg2 = NO_DIALOG;
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Uses the list parser, so the screen always receives the whole items array, even with one
     * entry.
     */
    protected void getCmsInsuranceFubon(){
        if (!Utility.IsNetworkAvailable(mContext)){
            Message msg = new Message();
            msg.what = NETWORK_UNAVAILABLE;
            msg.arg1 = AppDefine.API_CMS_GET_INSURANCE_FUBON;
            msg.arg2 = NO_DIALOG;
            mHandler.sendMessage(msg);
            return;
        }
        final Map<String,String> map = new HashMap<>();
        map.put("filter","contentType:utgAppInsuranceFubon");
        executeTask(new Runnable() {
            @Override
            public void run() {
                JSONObject json = responseToJsonByCmsForMore(Utility.getCmsInsuranceFubon(map));
                if (json == null)
                    return;
                Message msg = new Message();
                msg.what = SUCCESS_CODE;
                msg.obj = json;
                msg.arg1 = AppDefine.API_CMS_GET_INSURANCE_FUBON;
                msg.arg2 = NO_DIALOG;
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Single-entry parser: one entry arrives as its properties, several as the whole reply.
     */
    protected void getCmsInsuranceCathay(){
        if (!Utility.IsNetworkAvailable(mContext)){
            Message msg = new Message();
            msg.what = NETWORK_UNAVAILABLE;
            msg.arg1 = AppDefine.API_CMS_GET_INSURANCE_CATHAY;
            msg.arg2 = NO_DIALOG;
            mHandler.sendMessage(msg);
            return;
        }
        final Map<String,String> map = new HashMap<>();
        map.put("filter","contentType:utgAppInsuranceCathay");
        executeTask(new Runnable() {
            @Override
            public void run() {
                JSONObject json = responseToJsonByCms(Utility.getCmsInsuranceCathay(map));
                if (json == null)
                    return;
                Message msg = new Message();
                msg.what = SUCCESS_CODE;
                msg.obj = json;
                msg.arg1 = AppDefine.API_CMS_GET_INSURANCE_CATHAY;
                msg.arg2 = NO_DIALOG;
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Same single-entry rule as the call above, with its own filter and action.
     */
    protected void getCmsInsuranceTmnewa(){
        if (!Utility.IsNetworkAvailable(mContext)){
            Message msg = new Message();
            msg.what = NETWORK_UNAVAILABLE;
            msg.arg1 = AppDefine.API_CMS_GET_INSURANCE_TMNEWA;
            msg.arg2 = NO_DIALOG;
            mHandler.sendMessage(msg);
            return;
        }
        final Map<String,String> map = new HashMap<>();
        map.put("filter","contentType:utgAppInsuranceTmnewa");
        executeTask(new Runnable() {
            @Override
            public void run() {
                JSONObject json = responseToJsonByCms(Utility.getCmsInsuranceTmnewa(map));
                if (json == null)
                    return;
                Message msg = new Message();
                msg.what = SUCCESS_CODE;
                msg.obj = json;
                msg.arg1 = AppDefine.API_CMS_GET_INSURANCE_TMNEWA;
                msg.arg2 = NO_DIALOG;
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Single-entry parser for the repair content type.
     */
    protected void getRepairCommon(){
        if (!Utility.IsNetworkAvailable(mContext)){
            Message msg = new Message();
            msg.what = NETWORK_UNAVAILABLE;
            msg.arg1 = AppDefine.API_CMS_GET_REPAIR_COMMON;
            msg.arg2 = NO_DIALOG;
            mHandler.sendMessage(msg);
            return;
        }
        final Map<String,String> map = new HashMap<>();
        map.put("filter","contentType:utgAppAutoRepairCommon");
        executeTask(new Runnable() {
            @Override
            public void run() {
                JSONObject json = responseToJsonByCms(Utility.getRepairCommon(map));
                if (json == null)
                    return;
                Message msg = new Message();
                msg.what = SUCCESS_CODE;
                msg.obj = json;
                msg.arg1 = AppDefine.API_CMS_GET_REPAIR_COMMON;
                msg.arg2 = NO_DIALOG;
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * List parser, so an empty items array still reaches the screen.
     */
    protected void getRepairEvent(){
        if (!Utility.IsNetworkAvailable(mContext)){
            Message msg = new Message();
            msg.what = NETWORK_UNAVAILABLE;
            msg.arg1 = AppDefine.API_CMS_GET_REPAIR_EVENT;
            msg.arg2 = NO_DIALOG;
            mHandler.sendMessage(msg);
            return;
        }
        final Map<String,String> map = new HashMap<>();
        map.put("filter","contentType:utgAppAutoRepairEvent");
        executeTask(new Runnable() {
            @Override
            public void run() {
                JSONObject json = responseToJsonByCmsForMore(Utility.getRepairEvent(map));
                if (json == null)
                    return;
                Message msg = new Message();
                msg.what = SUCCESS_CODE;
                msg.obj = json;
                msg.arg1 = AppDefine.API_CMS_GET_REPAIR_EVENT;
                msg.arg2 = NO_DIALOG;
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * List parser for news entries; offline messages carry the action and NO_DIALOG.
     */
    protected void getCmsTravelNews(){
        if (!Utility.IsNetworkAvailable(mContext)){
            Message msg = new Message();
            msg.what = NETWORK_UNAVAILABLE;
            msg.arg1 = AppDefine.API_CMS_GET_TRAVEL_NEWS;
            msg.arg2 = NO_DIALOG;
            mHandler.sendMessage(msg);
            return;
        }
        final Map<String,String> map = new HashMap<>();
        map.put("filter","contentType:utgAppTravelNews");
        executeTask(new Runnable() {
            @Override
            public void run() {
                JSONObject json = responseToJsonByCmsForMore(Utility.getCmsTravelNews(map));
                if (json == null)
                    return;
                Message msg = new Message();
                msg.what = SUCCESS_CODE;
                msg.obj = json;
                msg.arg1 = AppDefine.API_CMS_GET_TRAVEL_NEWS;
                msg.arg2 = NO_DIALOG;
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Goes through the same Utility call as getCmsTravelNews; its own filter value selects the
     * content type.
     */
    protected void getCmsCarCoinAd(){
        if (!Utility.IsNetworkAvailable(mContext)){
            Message msg = new Message();
            msg.what = NETWORK_UNAVAILABLE;
            msg.arg1 = AppDefine.API_CMS_GET_CAR_COIN_AD;
            msg.arg2 = NO_DIALOG;
            mHandler.sendMessage(msg);
            return;
        }
        final Map<String,String> map = new HashMap<>();
        map.put("filter","contentType:utgAppCarCoinAd");
        executeTask(new Runnable() {
            @Override
            public void run() {
                JSONObject json = responseToJsonByCmsForMore(Utility.getCmsTravelNews(map));
                if (json == null)
                    return;
                Message msg = new Message();
                msg.what = SUCCESS_CODE;
                msg.obj = json;
                msg.arg1 = AppDefine.API_CMS_GET_CAR_COIN_AD;
                msg.arg2 = NO_DIALOG;
                mHandler.sendMessage(msg);
            }
        });
    }

    protected void getCmsAd(){
        if (!Utility.IsNetworkAvailable(mContext)){
            Message msg = new Message();
            msg.what = NETWORK_UNAVAILABLE;
            msg.arg1 = AppDefine.API_CMS_GET_AD;
            msg.arg2 = NO_DIALOG;
            mHandler.sendMessage(msg);
            return;
        }
        final Map<String,String> map = new HashMap<>();
        map.put("filter","contentType:utgAppAd");
        // take asks for up to 1000 entries in one reply, and the parser keeps all of them.
        map.put("take","1000");
        executeTask(new Runnable() {
            @Override
            public void run() {
                JSONObject json = responseToJsonByCmsForMore(Utility.getCmsAd(map));
                if (json == null)
                    return;
                Message msg = new Message();
                msg.what = SUCCESS_CODE;
                msg.obj = json;
                msg.arg1 = AppDefine.API_CMS_GET_AD;
                msg.arg2 = NO_DIALOG;
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Unlike the other CMS calls, this one shows the dialog, and its offline message lacks
     * NO_DIALOG, so the hide is scheduled.
     */
    protected void getCmsBank(){
        if (!Utility.IsNetworkAvailable(mContext)){
            Message msg = new Message();
            msg.what = NETWORK_UNAVAILABLE;
            msg.arg1 = AppDefine.API_CMS_GET_BANK;
            mHandler.sendMessage(msg);
            return;
        }
        showProgressDialog();
        final Map<String,String> map = new HashMap<>();
        map.put("filter","contentType:utgAppBank");
        executeTask(new Runnable() {
            @Override
            public void run() {
                JSONObject json = responseToJsonByCmsForMore(Utility.getCmsBank(map));
                if (json == null)
                    return;
                Message msg = new Message();
                msg.what = SUCCESS_CODE;
                msg.obj = json;
                msg.arg1 = AppDefine.API_CMS_GET_BANK;
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * List parser with NO_DIALOG on every message.
     */
    protected void getCmsTravelService(){
        if (!Utility.IsNetworkAvailable(mContext)){
            Message msg = new Message();
            msg.what = NETWORK_UNAVAILABLE;
            msg.arg1 = AppDefine.API_CMS_GET_TRAVEL_SERVICE;
            msg.arg2 = NO_DIALOG;
            mHandler.sendMessage(msg);
            return;
        }
        final Map<String,String> map = new HashMap<>();
        map.put("filter","contentType:utgAppTravelService");
        executeTask(new Runnable() {
            @Override
            public void run() {
                JSONObject json = responseToJsonByCmsForMore(Utility.getCmsTravelService(map));
                if (json == null)
                    return;
                Message msg = new Message();
                msg.what = SUCCESS_CODE;
                msg.obj = json;
                msg.arg1 = AppDefine.API_CMS_GET_TRAVEL_SERVICE;
                msg.arg2 = NO_DIALOG;
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Fetches settings entries with the list parser.
     */
    protected void getCmsTravelSetting(){
        if (!Utility.IsNetworkAvailable(mContext)){
            Message msg = new Message();
            msg.what = NETWORK_UNAVAILABLE;
            msg.arg1 = AppDefine.API_CMS_GET_TRAVEL_SETTING;
            msg.arg2 = NO_DIALOG;
            mHandler.sendMessage(msg);
            return;
        }
        final Map<String,String> map = new HashMap<>();
        map.put("filter","contentType:utgAppTravelSetting");
        executeTask(new Runnable() {
            @Override
            public void run() {
                JSONObject json = responseToJsonByCmsForMore(Utility.getCmsTravelSetting(map));
                if (json == null)
                    return;
                Message msg = new Message();
                msg.what = SUCCESS_CODE;
                msg.obj = json;
                msg.arg1 = AppDefine.API_CMS_GET_TRAVEL_SETTING;
                msg.arg2 = NO_DIALOG;
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Fetches event entries with the list parser.
     */
    protected void getCmsTravelEvent(){
        if (!Utility.IsNetworkAvailable(mContext)){
            Message msg = new Message();
            msg.what = NETWORK_UNAVAILABLE;
            msg.arg1 = AppDefine.API_CMS_GET_TRAVEL_EVENT;
            msg.arg2 = NO_DIALOG;
            mHandler.sendMessage(msg);
            return;
        }
        final Map<String,String> map = new HashMap<>();
        map.put("filter","contentType:utgAppTravelEvent");
        executeTask(new Runnable() {
            @Override
            public void run() {
                JSONObject json = responseToJsonByCmsForMore(Utility.getCmsTravelEvent(map));
                if (json == null)
                    return;
                Message msg = new Message();
                msg.what = SUCCESS_CODE;
                msg.obj = json;
                msg.arg1 = AppDefine.API_CMS_GET_TRAVEL_EVENT;
                msg.arg2 = NO_DIALOG;
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Fetches new-car entries with the list parser.
     */
    protected void getCmsNewCarSetting(){
        if (!Utility.IsNetworkAvailable(mContext)){
            Message msg = new Message();
            msg.what = NETWORK_UNAVAILABLE;
            msg.arg1 = AppDefine.API_CMS_GET_NEWCAR_SETTING;
            msg.arg2 = NO_DIALOG;
            mHandler.sendMessage(msg);
            return;
        }
        final Map<String,String> map = new HashMap<>();
        map.put("filter","contentType:utgAppNewCar");
        executeTask(new Runnable() {
            @Override
            public void run() {
                JSONObject json = responseToJsonByCmsForMore(Utility.getCmsNewCarSetting(map));
                if (json == null)
                    return;
                Message msg = new Message();
                msg.what = SUCCESS_CODE;
                msg.obj = json;
                msg.arg1 = AppDefine.API_CMS_GET_NEWCAR_SETTING;
                msg.arg2 = NO_DIALOG;
                mHandler.sendMessage(msg);
            }
        });
    }

    protected void getCmsAutoDebit()
    {
        boolean bret = Utility.IsNetworkAvailable(mContext);
        if (!bret) {
            Message msg = new Message();
            msg.what = NETWORK_UNAVAILABLE;
            // The offline message's action is the literal 16015, not read from AppDefine, while
            // the success message uses API_CMS_GET_AUTODEBIT.
            msg.arg1  = 16015;
            msg.arg2  = NO_DIALOG;
            mHandler.sendMessage(msg);
            return;
        }
        final Map<String, String> map = new HashMap<>();
        map.put("filter", "contentType:utgAppAutoDebit");
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                String response = Utility.getCmsAutoDebit(map);
                JSONObject jsonResponse = responseToJsonByCmsForMore(response);
                if (jsonResponse == null) {
                    return;
                }
                Message msg = new Message();
                msg.what = SUCCESS_CODE;
                msg.obj = jsonResponse;
                msg.arg1 = AppDefine.API_CMS_GET_AUTODEBIT;
                msg.arg2 = NO_DIALOG;
                mHandler.sendMessage(msg);
            }
        };
        executeTask(runnable);
    }

    protected void getCmsStoreAd()
    {
        boolean bret = Utility.IsNetworkAvailable(mContext);
        if (!bret) {
            Message msg = new Message();
            msg.what = NETWORK_UNAVAILABLE;
            // The offline message's action is the literal 16016, while success uses
            // API_CMS_GET_STORE_AD.
            msg.arg1  = 16016;
            msg.arg2  = NO_DIALOG;
            mHandler.sendMessage(msg);
            return;
        }
        final Map<String, String> map = new HashMap<>();
        map.put("filter", "contentType:utgAppStoreAd");
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                String response = Utility.getCmsStoreAd(map);
                JSONObject jsonResponse = responseToJsonByCmsForMore(response);
                if (jsonResponse == null) {
                    return;
                }
                Message msg = new Message();
                msg.what = SUCCESS_CODE;
                msg.obj = jsonResponse;
                msg.arg1 = AppDefine.API_CMS_GET_STORE_AD;
                msg.arg2 = NO_DIALOG;
                mHandler.sendMessage(msg);
            }
        };
        executeTask(runnable);
    }

    /**
     * Loads the member's message list; Code is checked first.
     */
    protected void queryMessageList(final String authToken)
    {
        boolean bret = Utility.IsNetworkAvailable(mContext);
        if (!bret) {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }
        showProgressDialog();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    String auToken = "Bearer " + authToken;
                    String response = Utility.queryMessageList(auToken);
                    JSONObject jsonResponse = responseToJson(response);
                    if (jsonResponse != null) {
                        if (!checkTokenIsAlive(jsonResponse.getString("Code"))) {
                            mHandler.sendEmptyMessage(TOKEN_EXPIRE);
                            return;
                        }
                        Message msg = new Message();
                        msg.what = SUCCESS_CODE;
                        msg.obj = jsonResponse;
                        msg.arg1 = AppDefine.API_PUSH_QUERY_MESSAGE_LIST;
                        mHandler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    mHandler.sendEmptyMessage(JSON_ERROR);
                    e.printStackTrace();
                }
            }
        };
        executeTask(runnable);
    }

    /**
     * Message list without login: no token and no Code check.
     */
    protected void queryMsgListByNoLogin()
    {
        boolean bret = Utility.IsNetworkAvailable(mContext);
        if (!bret) {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }
        showProgressDialog();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                String response = Utility.queryMsgListByNoLogin();
                JSONObject jsonResponse = responseToJson(response);
                if (jsonResponse == null) {
                    return;
                }
                Message msg = new Message();
                msg.what = SUCCESS_CODE;
                msg.obj = jsonResponse;
                msg.arg1 = AppDefine.API_PUSH_QUERY_MESSAGE_LIST_NO_LOGIN;
                mHandler.sendMessage(msg);
            }
        };
        executeTask(runnable);
    }

    /**
     * Records a click silently; the three ids are passed as given.
     */
    protected void clickPushMessage(final String pushid, final String pushtrackid, final String pushmessageid)
    {
        boolean bret = Utility.IsNetworkAvailable(mContext);
        if (!bret) {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                String response = Utility.clickMessage(pushid, pushtrackid, pushmessageid);
                JSONObject jsonResponse = responseToJson(response);
                if (jsonResponse == null) {
                    return;
                }
                Message msg = new Message();
                msg.what = SUCCESS_CODE;
                msg.obj = jsonResponse;
                msg.arg1 = AppDefine.API_PUSH_CLICK_MESSAGE;
                msg.arg2 = NO_DIALOG;
                mHandler.sendMessage(msg);
            }
        };
        executeTask(runnable);
    }

    /**
     * idList and statusList pair by index; Utility receives both arrays as given.
     */
    protected void updateMessageStatus(final String authToken,  final String[] idList, final String[] statusList)
    {
        boolean bret = Utility.IsNetworkAvailable(mContext);
        if (!bret) {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }
        showProgressDialog();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    String auToken = "Bearer " + authToken;
                    String response = Utility.updateMessageStatus(auToken, idList, statusList);
                    JSONObject jsonResponse = responseToJson(response);
                    if (jsonResponse != null) {
                        if (!checkTokenIsAlive(jsonResponse.getString("Code"))) {
                            mHandler.sendEmptyMessage(TOKEN_EXPIRE);
                            return;
                        }
                        Message msg = new Message();
                        msg.what = SUCCESS_CODE;
                        msg.obj = jsonResponse;
                        msg.arg1 = AppDefine.API_PUSH_UPDATE_MESSAGE_STATUS;
                        mHandler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    mHandler.sendEmptyMessage(JSON_ERROR);
                    e.printStackTrace();
                }
            }
        };
        executeTask(runnable);
    }

    /**
     * Reads the member's block settings; Code is checked.
     */
    protected void getMessageblocked(final String authToken)
    {
        boolean bret = Utility.IsNetworkAvailable(mContext);
        if (!bret) {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }
        showProgressDialog();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    String auToken = "Bearer " + authToken;
                    String response = Utility.getMessageblocked(auToken);
                    JSONObject jsonResponse = responseToJson(response);
                    if (jsonResponse != null) {
                        if (!checkTokenIsAlive(jsonResponse.getString("Code"))) {
                            mHandler.sendEmptyMessage(TOKEN_EXPIRE);
                            return;
                        }
                        Message msg = new Message();
                        msg.what = SUCCESS_CODE;
                        msg.obj = jsonResponse;
                        msg.arg1 = AppDefine.API_PUSH_GET_MESSAGE_BLOCK;
                        mHandler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    mHandler.sendEmptyMessage(JSON_ERROR);
                    e.printStackTrace();
                }
            }
        };
        executeTask(runnable);
    }

    /**
     * Type, Value and Flag are passed as given; Code is checked.
     */
    protected void updateMessageblocked(final String authToken, final String Type, final String Value, final String Flag)
    {
        boolean bret = Utility.IsNetworkAvailable(mContext);
        if (!bret) {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }
        showProgressDialog();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    String auToken = "Bearer " + authToken;
                    String response = Utility.updateMessageblocked(auToken, Type, Value, Flag);
                    JSONObject jsonResponse = responseToJson(response);
                    if (jsonResponse != null) {
                        if (!checkTokenIsAlive(jsonResponse.getString("Code"))) {
                            mHandler.sendEmptyMessage(TOKEN_EXPIRE);
                            return;
                        }
                        Message msg = new Message();
                        msg.what = SUCCESS_CODE;
                        msg.obj = jsonResponse;
                        msg.arg1 = AppDefine.API_PUSH_UPDATE_MESSAGE_BLOCK;
                        mHandler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    mHandler.sendEmptyMessage(JSON_ERROR);
                    e.printStackTrace();
                }
            }
        };
        executeTask(runnable);
    }

    /**
     * A fixed code string is sent with the token.
     */
    protected void checkBankeeAccount(final String authToken)
    {
        boolean bret = Utility.IsNetworkAvailable(mContext);
        if (!bret) {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }
        showProgressDialog();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                String auToken = "Bearer " + authToken;
                String response = Utility.checkBankeeAccount(auToken, "VM1223");
                JSONObject jsonResponse = responseToJson(response);
                if (jsonResponse == null) {
                    return;
                }
                Message msg = new Message();
                msg.what = SUCCESS_CODE;
                msg.obj = jsonResponse;
                msg.arg1 = AppDefine.API_BANKEE_ACCOUNT_CHECK;
                mHandler.sendMessage(msg);
            }
        };
        executeTask(runnable);
    }

    /**
     * Sends both flags and the same fixed code string as the account check.
     */
    protected void applyBankeeAccount(final String authToken, final String AccountFlag, final String DeductionFlag)
    {
        boolean bret = Utility.IsNetworkAvailable(mContext);
        if (!bret) {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }
        showProgressDialog();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                String auToken = "Bearer " + authToken;
                String response = Utility.applyBankeeAccount(auToken, AccountFlag, DeductionFlag, "VM1223");
                JSONObject jsonResponse = responseToJson(response);
                if (jsonResponse == null) {
                    return;
                }
                Message msg = new Message();
                msg.what = SUCCESS_CODE;
                msg.obj = jsonResponse;
                msg.arg1 = AppDefine.API_BANKEE_ACCOUNT_APPLY;
                mHandler.sendMessage(msg);
            }
        };
        executeTask(runnable);
    }

    /**
     * Reads car status for the token; no Code check is made.
     */
    protected void getBankeeCarStatus(final String authToken)
    {
        boolean bret = Utility.IsNetworkAvailable(mContext);
        if (!bret) {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }
        showProgressDialog();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                String auToken = "Bearer " + authToken;
                String response = Utility.getBankeeCarStatus(auToken);
                JSONObject jsonResponse = responseToJson(response);
                if (jsonResponse == null) {
                    return;
                }
                Message msg = new Message();
                msg.what = SUCCESS_CODE;
                msg.obj = jsonResponse;
                msg.arg1 = AppDefine.API_BANKEE_GET_CAR_STATUS;
                mHandler.sendMessage(msg);
            }
        };
        executeTask(runnable);
    }

    /**
     * The three arrays pair by index and are passed as given.
     */
    protected void updateBankeeCarStatus(final String authToken, final String[] numberList, final String[] idList, final String[] statusList)
    {
        boolean bret = Utility.IsNetworkAvailable(mContext);
        if (!bret) {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }
        showProgressDialog();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                String auToken = "Bearer " + authToken;
                String response = Utility.updateBankeeCarStatus(auToken, numberList, idList, statusList);
                JSONObject jsonResponse = responseToJson(response);
                if (jsonResponse == null) {
                    return;
                }
                Message msg = new Message();
                msg.what = SUCCESS_CODE;
                msg.obj = jsonResponse;
                msg.arg1 = AppDefine.API_BANKEE_UPDATE_CAR_STATUS;
                mHandler.sendMessage(msg);
            }
        };
        executeTask(runnable);
    }

    /**
     * Shares its action with getCouponList, so one handler branch serves both lists.
     */
    protected void getCouponListByNoLogin()
    {
        boolean bret = Utility.IsNetworkAvailable(mContext);
        if (!bret) {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }
        showProgressDialog();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                String response = Utility.getCouponListByNoLogin();
                JSONObject jsonResponse = responseToJson(response);
                if (jsonResponse == null) {
                    return;
                }
                Message msg = new Message();
                msg.what = SUCCESS_CODE;
                msg.obj = jsonResponse;
                msg.arg1 = AppDefine.API_COUPON_ALL_LIST;
                mHandler.sendMessage(msg);
            }
        };
        executeTask(runnable);
    }

    /**
     * The logged-in list uses the same action as the list without login.
     */
    protected void getCouponList(final String authToken)
    {
        boolean bret = Utility.IsNetworkAvailable(mContext);
        if (!bret) {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }
        showProgressDialog();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                String auToken = "Bearer " + authToken;
                String response = Utility.getCouponList(auToken);
                JSONObject jsonResponse = responseToJson(response);
                if (jsonResponse == null) {
                    return;
                }
                Message msg = new Message();
                msg.what = SUCCESS_CODE;
                msg.obj = jsonResponse;
                msg.arg1 = AppDefine.API_COUPON_ALL_LIST;
                mHandler.sendMessage(msg);
            }
        };
        executeTask(runnable);
    }

    /**
     * status filters the member's coupons and is passed as given.
     */
    protected void getMyCouponList(final String authToken, final String status)
    {
        boolean bret = Utility.IsNetworkAvailable(mContext);
        if (!bret) {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }
        showProgressDialog();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                String auToken = "Bearer " + authToken;
                String response = Utility.getMyCouponList(auToken, status);
                JSONObject jsonResponse = responseToJson(response);
                if (jsonResponse == null) {
                    return;
                }
                Message msg = new Message();
                msg.what = SUCCESS_CODE;
                msg.obj = jsonResponse;
                msg.arg1 = AppDefine.API_COUPON_MY_LIST;
                mHandler.sendMessage(msg);
            }
        };
        executeTask(runnable);
    }

    /**
     * Looks up a coupon by id.
     */
    protected void getCouponInfoById(final String authToken, final String id)
    {
        boolean bret = Utility.IsNetworkAvailable(mContext);
        if (!bret) {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }
        showProgressDialog();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                String auToken = "Bearer " + authToken;
                String response = Utility.getCouponInfoById(auToken, id);
                JSONObject jsonResponse = responseToJson(response);
                if (jsonResponse == null) {
                    return;
                }
                Message msg = new Message();
                msg.what = SUCCESS_CODE;
                msg.obj = jsonResponse;
                msg.arg1 = AppDefine.API_COUPON_INFO_ID;
                mHandler.sendMessage(msg);
            }
        };
        executeTask(runnable);
    }

    /**
     * Looks up a coupon by number.
     */
    protected void getCouponInfoByNo(final String authToken, final String couponNo)
    {
        boolean bret = Utility.IsNetworkAvailable(mContext);
        if (!bret) {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }
        showProgressDialog();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                String auToken = "Bearer " + authToken;
                String response = Utility.getCouponInfoByNo(auToken, couponNo);
                JSONObject jsonResponse = responseToJson(response);
                if (jsonResponse == null) {
                    return;
                }
                Message msg = new Message();
                msg.what = SUCCESS_CODE;
                msg.obj = jsonResponse;
                msg.arg1 = AppDefine.API_COUPON_INFO_NO;
                mHandler.sendMessage(msg);
            }
        };
        executeTask(runnable);
    }

    /**
     * Claims a free coupon by id.
     */
    protected void getFreeCoupon(final String authToken, final String id)
    {
        boolean bret = Utility.IsNetworkAvailable(mContext);
        if (!bret) {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }
        showProgressDialog();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                String auToken = "Bearer " + authToken;
                String response = Utility.getFreeCoupon(auToken, id);
                JSONObject jsonResponse = responseToJson(response);
                if (jsonResponse == null) {
                    return;
                }
                Message msg = new Message();
                msg.what = SUCCESS_CODE;
                msg.obj = jsonResponse;
                msg.arg1 = AppDefine.API_COUPON_GET_FREE;
                mHandler.sendMessage(msg);
            }
        };
        executeTask(runnable);
    }

    /**
     * amount is an int passed as given.
     */
    protected void getHappyGoCoupon(final String authToken, final String id, final int amount)
    {
        boolean bret = Utility.IsNetworkAvailable(mContext);
        if (!bret) {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }
        showProgressDialog();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                String auToken = "Bearer " + authToken;
                String response = Utility.getHappyGoCoupon(auToken, id, amount);
                JSONObject jsonResponse = responseToJson(response);
                if (jsonResponse == null) {
                    return;
                }
                Message msg = new Message();
                msg.what = SUCCESS_CODE;
                msg.obj = jsonResponse;
                msg.arg1 = AppDefine.API_COUPON_GET_HAPPYGO;
                mHandler.sendMessage(msg);
            }
        };
        executeTask(runnable);
    }

    /**
     * Calls Utility.usedCoupon and marks the coupon as used.
     */
    protected void userdCoupon(final String authToken, final String couponNo)
    {
        boolean bret = Utility.IsNetworkAvailable(mContext);
        if (!bret) {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }
        showProgressDialog();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                String auToken = "Bearer " + authToken;
                String response = Utility.usedCoupon(auToken, couponNo);
                JSONObject jsonResponse = responseToJson(response);
                if (jsonResponse == null) {
                    return;
                }
                Message msg = new Message();
                msg.what = SUCCESS_CODE;
                msg.obj = jsonResponse;
                msg.arg1 = AppDefine.API_COUPON_USED;
                mHandler.sendMessage(msg);
            }
        };
        executeTask(runnable);
    }

    /**
     * Redeems at a merchant for a car; plate and owner ID go as given.
     */
    protected void redeemCoupon(final String authToken, final String merchantId, final String SN, final String CarNo, final String CarOwnerId)
    {
        boolean bret = Utility.IsNetworkAvailable(mContext);
        if (!bret) {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }
        showProgressDialog();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                String auToken = "Bearer " + authToken;
                String response = Utility.redeemCoupon(auToken, merchantId, SN, CarNo, CarOwnerId);
                JSONObject jsonResponse = responseToJson(response);
                if (jsonResponse == null) {
                    return;
                }
                Message msg = new Message();
                msg.what = SUCCESS_CODE;
                msg.obj = jsonResponse;
                msg.arg1 = AppDefine.API_COUPON_REDEEM;
                mHandler.sendMessage(msg);
            }
        };
        executeTask(runnable);
    }

    /**
     * Records a coupon click by type and reference.
     */
    protected void clickCoupon(final String authToken, final String ClickType, final String RefNo)
    {
        boolean bret = Utility.IsNetworkAvailable(mContext);
        if (!bret) {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }
        showProgressDialog();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                String auToken = "Bearer " + authToken;
                String response = Utility.clickCoupon(auToken, ClickType, RefNo);
                JSONObject jsonResponse = responseToJson(response);
                if (jsonResponse == null) {
                    return;
                }
                Message msg = new Message();
                msg.what = SUCCESS_CODE;
                msg.obj = jsonResponse;
                msg.arg1 = AppDefine.API_COUPON_CLICK;
                mHandler.sendMessage(msg);
            }
        };
        executeTask(runnable);
    }

    /**
     * Reads redeem information by serial number and wallet type.
     */
    protected void redeemInfoCoupon(final String authToken, final String SN, final String WalletType)
    {
        boolean bret = Utility.IsNetworkAvailable(mContext);
        if (!bret) {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }
        showProgressDialog();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                String auToken = "Bearer " + authToken;
                String response = Utility.redeemInfoCoupon(auToken, SN, WalletType);
                JSONObject jsonResponse = responseToJson(response);
                if (jsonResponse == null) {
                    return;
                }
                Message msg = new Message();
                msg.what = SUCCESS_CODE;
                msg.obj = jsonResponse;
                msg.arg1 = AppDefine.API_COUPON_SN_INFO;
                mHandler.sendMessage(msg);
            }
        };
        executeTask(runnable);
    }

    /**
     * Calls Utility.getMemToken with an external system id.
     */
    protected void getMgmToken(final String authToken, final int externalSystemId)
    {
        boolean bret = Utility.IsNetworkAvailable(mContext);
        if (!bret) {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }
        showProgressDialog();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                String auToken = "Bearer " + authToken;
                String response = Utility.getMemToken(auToken, externalSystemId);
                JSONObject jsonResponse = responseToJson(response);
                if (jsonResponse == null) {
                    return;
                }
                Message msg = new Message();
                msg.what = SUCCESS_CODE;
                msg.obj = jsonResponse;
                msg.arg1 = AppDefine.API_GET_MEMBER_TOKEN;
                mHandler.sendMessage(msg);
            }
        };
        executeTask(runnable);
    }

    /**
     * iType is passed as given; there is no token.
     */
    protected void queryRoadpayCounty(final int iType)
    {
        boolean bret = Utility.IsNetworkAvailable(mContext);
        if (!bret) {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }
        showProgressDialog();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                String response = Utility.queryRoadpayCounty(iType);
                JSONObject jsonResponse = responseToJson(response);
                if (jsonResponse == null) {
                    return;
                }
                Message msg = new Message();
                msg.what = SUCCESS_CODE;
                msg.obj = jsonResponse;
                msg.arg1 = AppDefine.API_PARKING_QUERY_ROADPAY_COUNTY;
                mHandler.sendMessage(msg);
            }
        };
        executeTask(runnable);
    }

    /**
     * Subscription lookup by plate and owner ID.
     */
    protected void queryRoadpaySubscribe(final String carNumber, final String carOwnerId)
    {
        boolean bret = Utility.IsNetworkAvailable(mContext);
        if (!bret) {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }
        showProgressDialog();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                String response = Utility.queryRoadpaySubscribe(carNumber, carOwnerId);
                JSONObject jsonResponse = responseToJson(response);
                if (jsonResponse == null) {
                    return;
                }
                Message msg = new Message();
                msg.what = SUCCESS_CODE;
                msg.obj = jsonResponse;
                msg.arg1 = AppDefine.API_PARKING_QUERY_ROADPAY_SUBSCRIBE;
                mHandler.sendMessage(msg);
            }
        };
        executeTask(runnable);
    }

    /**
     * Binds a subscription with county and car type codes.
     */
    protected void RoadpaySubscribeBinding(final String carNumber, final String carOwnerId, final String sCountyCode, final String sCarType)
    {
        boolean bret = Utility.IsNetworkAvailable(mContext);
        if (!bret) {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }
        showProgressDialog();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                String response = Utility.RoadpaySubscribeBinding(carNumber, carOwnerId, sCountyCode, sCarType);
                JSONObject jsonResponse = responseToJson(response);
                if (jsonResponse == null) {
                    return;
                }
                Message msg = new Message();
                msg.what = SUCCESS_CODE;
                msg.obj = jsonResponse;
                msg.arg1 = AppDefine.API_PARKING_BINDING_ROADPAY_SUBSCRIBE;
                mHandler.sendMessage(msg);
            }
        };
        executeTask(runnable);
    }

    /**
     * Deletes a subscription by its int id.
     */
    protected void RoadpaySubscribeDelete(final int subId)
    {
        boolean bret = Utility.IsNetworkAvailable(mContext);
        if (!bret) {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }
        showProgressDialog();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                String response = Utility.RoadpaySubscribeDelete(subId);
                JSONObject jsonResponse = responseToJson(response);
                if (jsonResponse == null) {
                    return;
                }
                Message msg = new Message();
                msg.what = SUCCESS_CODE;
                msg.obj = jsonResponse;
                msg.arg1 = AppDefine.API_PARKING_UNBINDING_ROADPAY_SUBSCRIBE;
                mHandler.sendMessage(msg);
            }
        };
        executeTask(runnable);
    }

    /**
     * No token: this is a login with provider credentials, and ProviderName is an int passed as
     * given.
     */
    protected void ThirdpartyMemberLogin(final String ProviderUserId, final String ProviderToken, final int ProviderName, final String UserName, final String UserEmail)
    {
        boolean bret = Utility.IsNetworkAvailable(mContext);
        if (!bret) {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }
        showProgressDialog();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                String response = Utility.ThirdpartyMemberLogin(ProviderUserId, ProviderToken, ProviderName, UserName, UserEmail);
                JSONObject jsonResponse = responseToJson(response);
                if (jsonResponse == null) {
                    return;
                }
                Message msg = new Message();
                msg.what = SUCCESS_CODE;
                msg.obj = jsonResponse;
                msg.arg1 = AppDefine.API_TRIRDPARTY_MEMBER_LOGIN;
                mHandler.sendMessage(msg);
            }
        };
        executeTask(runnable);
    }

    /**
     * Binds a provider account to the logged-in member.
     */
    protected void bindingThirdParty(final String authToken, final String ProviderUserId, final String ProviderToken, final int ProviderName, final String UserName, final String UserEmail)
    {
        boolean bret = Utility.IsNetworkAvailable(mContext);
        if (!bret) {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }
        showProgressDialog();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                String auToken = "Bearer " + authToken;
                String response = Utility.bindingThirdParty(auToken, ProviderUserId, ProviderToken, ProviderName, UserName, UserEmail);
                JSONObject jsonResponse = responseToJson(response);
                if (jsonResponse == null) {
                    return;
                }
                Message msg = new Message();
                msg.what = SUCCESS_CODE;
                msg.obj = jsonResponse;
                msg.arg1 = AppDefine.API_TRIRDPARTY_LOGIN_BINDING;
                mHandler.sendMessage(msg);
            }
        };
        executeTask(runnable);
    }

    /**
     * 三方聯盟綁定
     *
     * @param jCode
     * @param authToken
     */
    protected void thirdPartyBinding(final String authToken, final String jCode) {
        // Reports under the same action as bindingThirdParty, so both replies reach one handler
        // branch.
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return; // End execute;
        }
        showProgressDialog();

        executeTask(new Runnable() {
            @Override
            public void run() {
                String mAuthToken = "Bearer " + authToken;
                String urlRetuen = Utility.thirdPartyBinding(mAuthToken, jCode);
                JSONObject result = responseToJson(urlRetuen);
                // A null result ends the task; responseToJson has already posted the error code.
                if (result == null)
                    return;

                Message msg = new Message();
                msg.what = SUCCESS_CODE;
                msg.obj = result;
                msg.arg1 = AppDefine.API_TRIRDPARTY_LOGIN_BINDING;
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * 會員聯盟綁定狀態取得
     *
     * @param authToken
     */
    protected void memberBindingStatus(final String authToken) {
        // Reads the member's binding status.
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return; // End execute;
        }
        showProgressDialog();

        executeTask(new Runnable() {
            @Override
            public void run() {
                String mAuthToken = "Bearer " + authToken;

                String urlRetuen = Utility.memberBindingStatus(mAuthToken);
                JSONObject result = responseToJson(urlRetuen);
                if (result == null)
                    return;

                Message msg = new Message();
                msg.what = SUCCESS_CODE;
                msg.obj = result;
                msg.arg1 = AppDefine.API_TRIRDPARTY_LOGIN_BINDING_STATUS;

                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * 會員聯盟發送email驗證碼
     *
     * @param authToken
     */
    protected void verificationCodeEmail(final String authToken, final String rid) {
        // Sends an email verification code for rid.
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return; // End execute;
        }
        showProgressDialog();

        executeTask(new Runnable() {
            @Override
            public void run() {
                String mAuthToken = "Bearer " + authToken;
                String urlRetuen = Utility.verificationCodeEmail(mAuthToken, rid);
                JSONObject result = responseToJson(urlRetuen);
                if (result == null)
                    return;

                Message msg = new Message();
                msg.what = SUCCESS_CODE;
                msg.obj = result;
                msg.arg1 = AppDefine.API_VERIFICATION_CODE_EMAIL;

                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * 會員聯盟email驗證碼通過
     *
     * @param authToken
     */
    protected void verificationCodeBinding(final String authToken, final String uuid, final String rid) {
        // Silent: no dialog, and the reply and errors carry NO_DIALOG.
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return; // End execute;
        }

        executeTask(new Runnable() {
            @Override
            public void run() {
                String mAuthToken = "Bearer " + authToken;
                String urlRetuen = Utility.verificationCodeBinding(mAuthToken, uuid, rid);
                JSONObject result = responseToJsonByNoLoading(urlRetuen);
                if (result == null)
                    return;

                Message msg = new Message();
                msg.what = SUCCESS_CODE;
                msg.obj = result;
                msg.arg1 = AppDefine.API_VERIFICATION_CODE_BINDING;
                msg.arg2 = NO_DIALOG;

                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Epark 搜尋附近路段
     */
    protected void searchParkingSpotByRadius(final Map<String, Double> keyvalue) {
        // The map holds Double values and is passed as given; the call is silent.
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return; // End execute;
        }


        executeTask(new Runnable() {
            @Override
            public void run() {
                String urlRetuen = Utility.searchNearbySegment(keyvalue);
                JSONObject result = responseToJsonByNoLoading(urlRetuen);
                if (result == null)
                    return;

                Message msg = new Message();
                msg.what = SUCCESS_CODE;
                msg.obj = result;
                msg.arg1 = AppDefine.API_PARKING_SPOT_SEARCH;
                msg.arg2 = NO_DIALOG;

                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Epark 剩餘格位
     */
    protected void getParkingSegmentInfo(final Map<String, String> keyvalue) {
        // Shows the dialog and reports errors through responseToJson.
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return; // End execute;
        }
        showProgressDialog();

        executeTask(new Runnable() {
            @Override
            public void run() {
                String urlRetuen = Utility.getSegmentInfo(keyvalue);
                JSONObject result = responseToJson(urlRetuen);
                if (result == null)
                    return;

                Message msg = new Message();
                msg.what = SUCCESS_CODE;
                msg.obj = result;
                msg.arg1 = AppDefine.API_PARKING_SPOT_SEGMENT;

                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * 車輛保險查詢
     *
     * @param authToken
     */
    protected void getCarInsurance(final String authToken, final Map<String, String> keyvalue) {
        // keyvalue is passed as given with the token.
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return; // End execute;
        }
        showProgressDialog();

        executeTask(new Runnable() {
            @Override
            public void run() {
                String mAuthToken = "Bearer " + authToken;
                String urlRetuen = Utility.getCarInsurance(mAuthToken, keyvalue);
                JSONObject result = responseToJson(urlRetuen);
                if (result == null)
                    return;

                Message msg = new Message();
                msg.what = SUCCESS_CODE;
                msg.obj = result;
                msg.arg1 = AppDefine.API_ETAGGO_GET_CAR_INSURANCE;

                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * 車輛保險自扣繳申請
     *
     * @param authToken
     */
    protected void applyAutoDebit(final String authToken, final String carNumber, final String member) {
        // The plate goes on the reply. JSONException can only come from put.
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return; // End execute;
        }
        showProgressDialog();

        executeTask(new Runnable() {
            @Override
            public void run() {
                try {
                    String mAuthToken = "Bearer " + authToken;
                    String urlRetuen = Utility.applyAutoDebit(mAuthToken, carNumber, member);
                    JSONObject result = responseToJson(urlRetuen);
                    if (result == null)
                        return;
                    result.put("carNumber", carNumber);
                    Message msg = new Message();
                    msg.what = SUCCESS_CODE;
                    msg.obj = result;
                    msg.arg1 = AppDefine.API_ETAGGO_APPLY_AUTODEBIT;

                    mHandler.sendMessage(msg);

                } catch (JSONException e) {
                    mHandler.sendEmptyMessage(JSON_ERROR);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 車輛保險更新
     *
     * @param authToken
     */
    protected void updateCarInsurance(final String authToken, final String carNumber, final String ciCompanyId, final String endDate) {
        // Sends the company id and end date as given.
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return; // End execute;
        }
        showProgressDialog();

        executeTask(new Runnable() {
            @Override
            public void run() {
                String mAuthToken = "Bearer " + authToken;
                String urlRetuen = Utility.updateCarInsurance(mAuthToken, carNumber, ciCompanyId, endDate);
                JSONObject result = responseToJson(urlRetuen);
                if (result == null)
                    return;

                Message msg = new Message();
                msg.what = SUCCESS_CODE;
                msg.obj = result;
                msg.arg1 = AppDefine.API_ETAGGO_UPDATE_CAR_INSURANCE;

                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * 共享汽車站點 - getShareCarStations
     *
     * @param latitude     緯度
     * @param longitude    經度
     * @param searchRadius 搜尋半徑(單位M)
     */
    protected void getShareCarStations(final double latitude, final double longitude, final int searchRadius
            , final boolean groupByGeohash) {
        // Silent search around a point; radius is an int and the grouping flag is passed as given.
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return; // End execute;
        }

        executeTask(new Runnable() {
            @Override
            public void run() {
                String urlRetuen = Utility.getShareCarStations(latitude, longitude, searchRadius
                        , groupByGeohash);
                JSONObject result = responseToJsonByNoLoading(urlRetuen);
                if (result == null)
                    return;

                Message msg = new Message();
                msg.what = SUCCESS_CODE;
                msg.obj = result;
                msg.arg1 = AppDefine.API_ETAGGO_GET_SHARE_CAR_STATIONS;
                msg.arg2 = NO_DIALOG;

                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * 共享汽車站點取得車輛資訊 - getShareCarStationCar
     *
     * @param id
     * @param fromDateTime yyyy-MM-dd HH:mm
     * @param toDateTime   yyyy-MM-dd HH:mm
     */
    protected void getShareCarStationCar(final String id, final String fromDateTime, final String toDateTime) {
        // Times are strings in the format given in the Javadoc.
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return; // End execute;
        }
        showProgressDialog();

        executeTask(new Runnable() {
            @Override
            public void run() {
                String urlRetuen = Utility.getShareCarStationCar(id, fromDateTime, toDateTime);
                JSONObject result = responseToJson(urlRetuen);
                if (result == null)
                    return;

                Message msg = new Message();
                msg.what = SUCCESS_CODE;
                msg.obj = result;
                msg.arg1 = AppDefine.API_ETAGGO_GET_SHARE_CAR_STATION_CAR;

                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * 車輛搜尋條件
     */
    protected void getNcSearchConditions() {
        // No dialog, yet the messages are not tagged NO_DIALOG.
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return; // End execute;
        }

        executeTask(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject result = new JSONObject(Utility.getNcSearchConditions());

                    Message msg = new Message();
                    msg.what = SUCCESS_CODE;
                    msg.obj = result;
                    msg.arg1 = AppDefine.API_NEWCAR_SEARCH_CONDITIONS;

                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    Message msg = new Message();
                    msg.what = JSON_ERROR;

                    mHandler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 推薦車型 (末登入)
     */
    protected void getRecommendCarModelNoLogin() {
        // Checks Code even without login; a dead-session code logs out.
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return; // End execute;
        }

        executeTask(new Runnable() {
            @Override
            public void run() {
                try {

                    JSONObject result = new JSONObject(Utility.getRecommendCarModelNoLogin());
                    if (!checkTokenIsAlive(result.optString("Code"))) {
                        mHandler.sendEmptyMessage(TOKEN_EXPIRE);
                        return;
                    }
                    Message msg = new Message();
                    msg.what = SUCCESS_CODE;
                    msg.obj = result;
                    msg.arg1 = AppDefine.API_NEWCAR_RECOMMEND_MODEL_NOLOGIN;

                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    Message msg = new Message();
                    msg.what = JSON_ERROR;

                    mHandler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * 推薦車型
     */
    protected void getRecommendCarModel(final String authToken) {
        // Same Code check, with the Bearer credential.
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return; // End execute;
        }

        executeTask(new Runnable() {
            @Override
            public void run() {
                try {
                    String mAuthToken = "Bearer " + authToken;
                    JSONObject result = new JSONObject(Utility.getRecommendCarModel(mAuthToken));
                    if (!checkTokenIsAlive(result.optString("Code"))) {
                        mHandler.sendEmptyMessage(TOKEN_EXPIRE);
                        return;
                    }
                    Message msg = new Message();
                    msg.what = SUCCESS_CODE;
                    msg.obj = result;
                    msg.arg1 = AppDefine.API_NEWCAR_RECOMMEND_MODEL;

                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    Message msg = new Message();
                    msg.what = JSON_ERROR;

                    mHandler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 車型資訊
     *
     * @param keyValues
     */
    protected void getCarModelDetail(final Map<String, Object> keyValues) {
        // The map has Object values and is passed as given.
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return; // End execute;
        }
        showProgressDialog();

        executeTask(new Runnable() {
            @Override
            public void run() {
                String urlRetuen = Utility.getCarModelDetail(keyValues);
                JSONObject result = responseToJson(urlRetuen);
                if (result == null)
                    return;

                Message msg = new Message();
                msg.what = SUCCESS_CODE;
                msg.obj = result;
                msg.arg1 = AppDefine.API_NEWCAR_DETAIL;

                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * 車型銷量趨勢
     *
     * @param keyValues
     */
    protected void getCarModelSaletrend(final Map<String, Object> keyValues) {
        // Same flow as getCarModelDetail under its own action.
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return; // End execute;
        }
        showProgressDialog();

        executeTask(new Runnable() {
            @Override
            public void run() {
                String urlRetuen = Utility.getCarModelSaletrend(keyValues);
                JSONObject result = responseToJson(urlRetuen);
                if (result == null)
                    return;

                Message msg = new Message();
                msg.what = SUCCESS_CODE;
                msg.obj = result;
                msg.arg1 = AppDefine.API_NEWCAR_SALE_TREND;

                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * 搜尋車型
     *
     * @param keyValues
     */
    protected void getNcSearchKeywords(final Map<String, Object> keyValues, final boolean needLoading) {
        // needLoading controls both the dialog and NO_DIALOG on success; errors never carry
        // NO_DIALOG.
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return; // End execute;
        }
        if (needLoading)
            showProgressDialog();

        executeTask(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject result = new JSONObject(Utility.getNcSearchKeywords(keyValues));

                    Message msg = new Message();
                    msg.what = SUCCESS_CODE;
                    msg.obj = result;
                    msg.arg1 = AppDefine.API_NEWCAR_SEARCH_KEYWORDS;
                    if (!needLoading)
                        msg.arg2 = NO_DIALOG;

                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    Message msg = new Message();
                    msg.what = JSON_ERROR;

                    mHandler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 品牌車款清單
     */
    protected void getNcBrands() {
        // Silent brand list; JSON_ERROR lacks NO_DIALOG.
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return; // End execute;
        }

        executeTask(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject result = new JSONObject(Utility.getNcBrands());

                    Message msg = new Message();
                    msg.what = SUCCESS_CODE;
                    msg.obj = result;
                    msg.arg1 = AppDefine.API_NEWCAR_BRANDS;
                    msg.arg2 = NO_DIALOG;

                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    Message msg = new Message();
                    msg.what = JSON_ERROR;

                    mHandler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 品牌車款型號清單
     *
     * @param keyValues
     */
    protected void getNcBrandSearch(final Map<String, String> keyValues) {
        // Silent brand search.
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return; // End execute;
        }

        executeTask(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject result = new JSONObject(Utility.getNcBrandSearch(keyValues));

                    Message msg = new Message();
                    msg.what = SUCCESS_CODE;
                    msg.obj = result;
                    msg.arg1 = AppDefine.API_NEWCAR_BRAND_SEARCH;
                    msg.arg2 = NO_DIALOG;

                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    Message msg = new Message();
                    msg.what = JSON_ERROR;

                    mHandler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 共享汽車首頁 - getCmsShareCarInfo
     */
    protected void getCmsShareCarInfo() {
        // Single-entry CMS parser; offline messages carry the action and NO_DIALOG.
        if (!Utility.IsNetworkAvailable(mContext)) {
            Message msg = new Message();
            msg.what = NETWORK_UNAVAILABLE;
            msg.arg1 = AppDefine.API_ETAGGO_CMS_SHARE_CAR_INFO;
            msg.arg2 = NO_DIALOG;

            mHandler.sendMessage(msg);
            return; // End execute;
        }

        final Map keyValues = new HashMap<>();
        keyValues.put("filter", "contentType:utgAppRentalCar");
        executeTask(new Runnable() {
            @Override
            public void run() {
                String urlRetuen = Utility.getCmsShareCarInfo(keyValues);
                JSONObject result = responseToJsonByCms(urlRetuen);
                if (result == null)
                    return;

                Message msg = new Message();
                msg.what = SUCCESS_CODE;
                msg.obj = result;
                msg.arg1 = AppDefine.API_ETAGGO_CMS_SHARE_CAR_INFO;
                msg.arg2 = NO_DIALOG;

                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * 月租費費率
     *
     * @param userNo
     */
    protected void getMonthlyRate(final String userNo, final int locationTypeCode) {
        // locationTypeCode is an int passed as given.
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return; // End execute;
        }

        showProgressDialog();

        executeTask(new Runnable() {
            @Override
            public void run() {
                String urlRetuen = Utility.getMonthlyRate(userNo, locationTypeCode);
                JSONObject result = responseToJson(urlRetuen);
                if (result == null)
                    return;

                Message msg = new Message();
                msg.what = SUCCESS_CODE;
                msg.obj = result;
                msg.arg1 = AppDefine.API_PARKING_QUERY_MONTHLY_RATE;

                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * 定期停車費率繳費方式
     *
     * @param userNo
     * @param channel
     */
    protected void getMonthlyPaymentMethod(final String userNo, final String channel) {
        // Sends the user number and channel as given.
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return; // End execute;
        }

        showProgressDialog();

        executeTask(new Runnable() {
            @Override
            public void run() {
                String urlRetuen = Utility.getMonthlyPaymentMethod(userNo, channel);
                JSONObject result = responseToJson(urlRetuen);
                if (result == null)
                    return;

                Message msg = new Message();
                msg.what = SUCCESS_CODE;
                msg.obj = result;
                msg.arg1 = AppDefine.API_PARKING_QUERY_MONTHLY_PAYMENT_METHOD;

                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * UBike路段
     *
     * @param keyValues
     */
    protected void getYouBikeStations(final Map<String, Object> keyValues) {
        // Silent; the body is parsed directly.
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return; // End execute;
        }

        executeTask(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject result = new JSONObject(Utility.getYouBikeStations(keyValues));

                    Message msg = new Message();
                    msg.what = SUCCESS_CODE;
                    msg.obj = result;
                    msg.arg1 = AppDefine.API_PARKING_QUERY_YOUBIKE_STATIONS;
                    msg.arg2 = NO_DIALOG;

                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    Message msg = new Message();
                    msg.what = JSON_ERROR;

                    mHandler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * UBike路段停車資訊
     *
     * @param keyValues
     */
    protected void getYouBikeStationInfo(final Map<String, String> keyValues) {
        // Shows the dialog; the body is parsed directly.
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return; // End execute;
        }
        showProgressDialog();

        executeTask(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject result = new JSONObject(Utility.getYouBikeStationInfo(keyValues));

                    Message msg = new Message();
                    msg.what = SUCCESS_CODE;
                    msg.obj = result;
                    msg.arg1 = AppDefine.API_PARKING_QUERY_YOUBIKE_STATION_INFO;

                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    Message msg = new Message();
                    msg.what = JSON_ERROR;

                    mHandler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 全車系洗車
     *
     * @param keyValues
     */
    protected void getCarWash(final Map<String, Object> keyValues) {
        // Silent; map values are Objects.
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return; // End execute;
        }

        executeTask(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject result = new JSONObject(Utility.getCarWash(keyValues));

                    Message msg = new Message();
                    msg.what = SUCCESS_CODE;
                    msg.obj = result;
                    msg.arg1 = AppDefine.API_PARKING_QUERY_CAR_WASH;
                    msg.arg2 = NO_DIALOG;

                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    Message msg = new Message();
                    msg.what = JSON_ERROR;

                    mHandler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 檢車廠
     *
     * @param keyValues
     */
    protected void getInspectionSite(final Map<String, Object> keyValues) {
        // Silent site list.
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return; // End execute;
        }

        executeTask(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject result = new JSONObject(Utility.getInspectionSite(keyValues));

                    Message msg = new Message();
                    msg.what = SUCCESS_CODE;
                    msg.obj = result;
                    msg.arg1 = AppDefine.API_PARKING_QUERY_INSPECTION_SITE;
                    msg.arg2 = NO_DIALOG;

                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    Message msg = new Message();
                    msg.what = JSON_ERROR;

                    mHandler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 語音助理
     *
     * @param strInput
     */
    protected void getVoiceAssistant(final String strInput) {
        // Sends the text input as given and shows the dialog.
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return; // End execute;
        }
        showProgressDialog();

        executeTask(new Runnable() {
            @Override
            public void run() {
                String urlRetuen = Utility.getVoiceAssistant(strInput);
                JSONObject result = responseToJson(urlRetuen);
                if (result == null)
                    return;

                Message msg = new Message();
                msg.what = SUCCESS_CODE;
                msg.obj = result;
                msg.arg1 = AppDefine.API_GET_VOICE_ASSISTANT;

                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * 混合支付業種
     */
    protected void getStoreType() {
        // Takes no arguments; the dialog is shown.
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return; // End execute;
        }
        showProgressDialog();

        executeTask(new Runnable() {
            @Override
            public void run() {
                String urlRetuen = Utility.getStoreType();
                JSONObject result = responseToJson(urlRetuen);
                if (result == null)
                    return;

                Message msg = new Message();
                msg.what = SUCCESS_CODE;
                msg.obj = result;
                msg.arg1 = AppDefine.API_GET_STORE_TYPE;

                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * 混合支付店點
     *
     * @param typeNo
     * @param city
     * @param area
     */
    protected void getStoreRewardAdd(final String typeNo, final String city, final String area, final String type) {
        // Four filters are passed as given.
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return; // End execute;
        }
        showProgressDialog();

        executeTask(new Runnable() {
            @Override
            public void run() {
                String urlRetuen = Utility.getStoreRewardAdd(typeNo, city, area, type);
                JSONObject result = responseToJson(urlRetuen);
                if (result == null)
                    return;

                Message msg = new Message();
                msg.what = SUCCESS_CODE;
                msg.obj = result;
                msg.arg1 = AppDefine.API_GET_STORE_REWARD_ADD;

                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * 歷史交易紀錄匯出
     */
    protected void epkTransExport(final String lpr, final String startDate, final String endDate
            , final String email, final String tagers[], final String countys[]) {
        // Sends the tagers and countys arrays with the dates and email as given.
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return; // End execute;
        }
        showProgressDialog();

        executeTask(new Runnable() {
            @Override
            public void run() {
                String urlRetuen = Utility.epkTransExport(lpr, startDate, endDate, email, tagers, countys);
                JSONObject result = responseToJson(urlRetuen);
                if (result == null)
                    return;

                Message msg = new Message();
                msg.what = SUCCESS_CODE;
                msg.obj = result;
                msg.arg1 = AppDefine.API_EPK_TRANS_EXPORT;

                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Silent; the three strings go as given.
     */
    protected void createShortUrl(String strOriUrl,  String strCarkey, String strVendorStation)
    {
        if (!Utility.IsNetworkAvailable(mContext))
        {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }
        executeTask(new Runnable() {
            public void run()
            {
                JSONObject joRet = responseToJsonByNoLoading(Utility.createShortUrl(strOriUrl,
                        strCarkey, strVendorStation));
                if (joRet == null)
                    return;

                Message msg = new Message();
                msg.what = SUCCESS_CODE;
                msg.obj = joRet;
                msg.arg2 = NO_DIALOG;
                msg.arg1 = AppDefine.API_CREATE_SHORT_URL;
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * This overload passes "1" as the third argument; the other overload passes "2" and uses a
     * different Utility call. Both report under one action.
     */
    protected void disabilitiesUpload(String strAuthorization, String strCarNo, String strName, String strId, String strCarLicenseImage, String strParkingPermitImage, String strParkingPermitCity, String strParkingPermitNumber, String strParkingPermitExpiryDate, boolean bExtend)
    {
        if (!Utility.IsNetworkAvailable(mContext))
        {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }
        showProgressDialog();
        executeTask(new Runnable() {
            public void run()
            {
                String strToken =  "Bearer " + strAuthorization;

                JSONObject joRet = responseToJson(Utility.disabilitiesUpload(strToken, strCarNo, "1",
                        strName, strId, strCarLicenseImage, strParkingPermitImage, strParkingPermitCity, strParkingPermitNumber, strParkingPermitExpiryDate, bExtend));
                if (joRet == null)
                    return;

                Message msg = new Message();
                msg.what = SUCCESS_CODE;
                msg.obj = joRet;
                msg.arg1 = AppDefine.API_DISABILITIES_UPLOAD;
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * The overload without parking permit data.
     */
    protected void disabilitiesUpload(String strAuthorization, String strCarNo, String strName, String strId, String strCarLicenseImage, boolean bExtend)
    {
        if (!Utility.IsNetworkAvailable(mContext))
        {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }
        showProgressDialog();
        executeTask(new Runnable() {
            public void run()
            {
                String strToken =  "Bearer " + strAuthorization;

                JSONObject joRet = responseToJson(Utility.disabilitiesUploadNoParkingPermit(strToken, strCarNo, "2",
                        strName, strId, strCarLicenseImage, bExtend));
                if (joRet == null)
                    return;

                Message msg = new Message();
                msg.what = SUCCESS_CODE;
                msg.obj = joRet;
                msg.arg1 = AppDefine.API_DISABILITIES_UPLOAD;
                mHandler.sendMessage(msg);
            }
        });
    }


    /**
     * Deletes an entry for one car.
     */
    protected void deleteDisabilities(String strAuthorization, String strCar)
    {
        if (!Utility.IsNetworkAvailable(mContext))
        {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }
        showProgressDialog();
        executeTask(new Runnable() {
            public void run()
            {
                String strToken =  "Bearer " + strAuthorization;
                JSONObject joRet = responseToJson(Utility.deleteDisabilities(strToken, strCar));
                if (joRet == null)
                    return;

                Message msg = new Message();
                msg.what = SUCCESS_CODE;
                msg.obj = joRet;
                msg.arg1 = AppDefine.API_DELETE_DISABILITIES;
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * keyvalue is passed with the Bearer credential.
     */
    protected void getRechargeEtcUrl(String strToken, Map<String, String> keyvalue)
    {
        if (!Utility.IsNetworkAvailable(mContext))
        {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }
        showProgressDialog();
        executeTask(new Runnable() {
            public void run() {
                String strAuth = "Bearer " + strToken;
                JSONObject joRet = responseToJson(Utility.getRechargeEtcUrl(strAuth, keyvalue));
                if (joRet == null)
                    return;

                Message msg = new Message();
                msg.what = SUCCESS_CODE;
                msg.obj = joRet;
                msg.arg1 = AppDefine.API_ETAGGO_RECHARGE_ETC_URL;
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Runs on a new Thread; any exception posts JSON_ERROR.
     */
    protected void queryEvStationsInfo(Map<String, String> keyvalue)
    {
        if (!Utility.IsNetworkAvailable(mContext))
        {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }
        showProgressDialog();
        new Thread ()
        {
            public void run()
            {
                try
                {
                    JSONObject joRet = responseToJson(Utility.queryEvStationsInfo(keyvalue));
                    if (joRet == null)
                        return;

                    Message msg = new Message();
                    msg.what = SUCCESS_CODE;
                    msg.obj = joRet;
                    msg.arg1 = AppDefine.API_EV_STATIONS_INFO;
                    mHandler.sendMessage(msg);
                }
                catch (Exception e)
                {
                    Message msg = new Message();
                    msg.what = JSON_ERROR;
                    mHandler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * The flag selects the parser and whether the dialog is shown; the success message gets
     * NO_DIALOG when the flag is false.
     */
    protected void queryEvChargingStatus(boolean bGetChargingStatus, Map<String, String> keyvalue)
    {
        if (!Utility.IsNetworkAvailable(mContext))
        {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }

        if(bGetChargingStatus)
            showProgressDialog();

        new Thread ()
        {
            public void run()
            {
                try
                {
                    JSONObject joRet;
                    if(bGetChargingStatus)
                        joRet = responseToJson(Utility.queryEvChargingStatus(keyvalue));
                    else
                        joRet = responseToJsonByNoLoading(Utility.queryEvChargingStatus(keyvalue));
                    if (joRet == null)
                        return;

                    Message msg = new Message();
                    msg.what = SUCCESS_CODE;
                    msg.obj = joRet;
                    msg.arg1 = AppDefine.API_EV_CHARGING_STATUS;
                    if(!bGetChargingStatus)
                        msg.arg2 = NO_DIALOG;
                    mHandler.sendMessage(msg);
                }
                catch (Exception e)
                {
                    Message msg = new Message();
                    msg.what = JSON_ERROR;
                    mHandler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Runs on a new Thread with the dialog shown.
     */
    protected void queryEvChargResult(Map<String, String> keyvalue)
    {
        if (!Utility.IsNetworkAvailable(mContext))
        {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }
        showProgressDialog();
        new Thread ()
        {
            public void run()
            {
                try
                {
                    JSONObject joRet = responseToJson(Utility.queryEvChargResult(keyvalue));
                    if (joRet == null)
                        return;

                    Message msg = new Message();
                    msg.what = SUCCESS_CODE;
                    msg.obj = joRet;
                    msg.arg1 = AppDefine.API_EV_CHARGING_RESULT;
                    mHandler.sendMessage(msg);
                }
                catch (Exception e)
                {
                    Message msg = new Message();
                    msg.what = JSON_ERROR;
                    mHandler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        }.start();
    }


    /**
     * strToken is passed as given, without the Bearer prefix the member calls add.
     */
    protected void startEvCharging(String strToken, String evID, int carIndex)
    {
        if (!Utility.IsNetworkAvailable(mContext))
        {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }

        new Thread ()
        {
            public void run()
            {
                try
                {
                    JSONObject joRet = responseToJsonByNoLoading(Utility.startEvCharging(strToken, evID, carIndex));
                    if (joRet == null)
                        return;

                    Message msg = new Message();
                    msg.what = SUCCESS_CODE;
                    msg.obj = joRet;
                    msg.arg1 = AppDefine.API_EV_CHARGING_START;
                    msg.arg2 = NO_DIALOG;
                    mHandler.sendMessage(msg);
                }
                catch (Exception e)
                {
                    Message msg = new Message();
                    msg.what = JSON_ERROR;
                    mHandler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * The token and plate go as given.
     */
    protected void endEvCharging(String strToken, String strLicenseNo)
    {
        if (!Utility.IsNetworkAvailable(mContext))
        {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }
        showProgressDialog();
        new Thread ()
        {
            public void run()
            {
                try
                {
                    JSONObject joRet = responseToJson(Utility.endEvCharging(strToken, strLicenseNo));
                    if (joRet == null)
                        return;

                    Message msg = new Message();
                    msg.what = SUCCESS_CODE;
                    msg.obj = joRet;
                    msg.arg1 = AppDefine.API_EV_CHARGING_END;
                    mHandler.sendMessage(msg);
                }
                catch (Exception e)
                {
                    Message msg = new Message();
                    msg.what = JSON_ERROR;
                    mHandler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Applies with a token passed as given.
     */
    protected void applyEvPlugCharge(String strToken)
    {
        if (!Utility.IsNetworkAvailable(mContext))
        {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }
        showProgressDialog();
        new Thread ()
        {
            public void run()
            {
                try
                {
                    JSONObject joRet = responseToJson(Utility.applyEvPlugCharge(strToken));
                    if (joRet == null)
                        return;

                    Message msg = new Message();
                    msg.what = SUCCESS_CODE;
                    msg.obj = joRet;
                    msg.arg1 = AppDefine.API_EV_APPLY_PLUG_CHARGE;
                    mHandler.sendMessage(msg);
                }
                catch (Exception e)
                {
                    Message msg = new Message();
                    msg.what = JSON_ERROR;
                    mHandler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Closes with a token passed as given.
     */
    protected void closeEvPlugCharge(String strToken)
    {
        if (!Utility.IsNetworkAvailable(mContext))
        {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }
        showProgressDialog();
        new Thread ()
        {
            public void run()
            {
                try
                {
                    JSONObject joRet = responseToJson(Utility.closeEvPlugCharge(strToken));
                    if (joRet == null)
                        return;

                    Message msg = new Message();
                    msg.what = SUCCESS_CODE;
                    msg.obj = joRet;
                    msg.arg1 = AppDefine.API_EV_CLOSE_PLUG_CHARGE;
                    mHandler.sendMessage(msg);
                }
                catch (Exception e)
                {
                    Message msg = new Message();
                    msg.what = JSON_ERROR;
                    mHandler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        }.start();
    }


    /**
     * No try block on this thread; responseToJson handles parse errors.
     */
    protected void getEvReceipt(Map<String, String> keyvalue)
    {
        if (!Utility.IsNetworkAvailable(mContext))
        {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }
        showProgressDialog();
        new Thread ()
        {
            public void run()
            {
                JSONObject joRet = responseToJson(Utility.getEvReceipt(keyvalue));
                if (joRet == null)
                    return;

                Message msg = new Message();
                msg.what = SUCCESS_CODE;
                msg.obj = joRet;
                msg.arg1 = AppDefine.API_GET_EV_RECEIPT;
                mHandler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Sends the sequence and tax ID as given.
     */
    protected void updateEvReceiptEin(String seq, String ein)
    {
        if (!Utility.IsNetworkAvailable(mContext))
        {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }
        showProgressDialog();
        new Thread ()
        {
            public void run()
            {
                JSONObject joRet = responseToJson(Utility.updateEvReceiptEin(seq, ein));
                if (joRet == null)
                    return;

                Message msg = new Message();
                msg.what = SUCCESS_CODE;
                msg.obj = joRet;
                msg.arg1 = AppDefine.API_UPDATE_EV_RECEIPT_EIN;
                mHandler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Adds the Bearer prefix to the token.
     */
    protected void extendedPassword(String strAuthToken)
    {
        if (!Utility.IsNetworkAvailable(mContext))
        {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }

        showProgressDialog();
        new Thread ()
        {
            public void run()
            {
                String authToken =  "Bearer " + strAuthToken;
                JSONObject joRet = responseToJson(Utility.extendedPassword(authToken));
                if (joRet == null)
                    return;

                Message msg = new Message();
                msg.what = SUCCESS_CODE;
                msg.obj = joRet;
                msg.arg1 = AppDefine.API_EXTENDED_PASSWORD;
                mHandler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Takes no arguments; the dialog is shown.
     */
    protected void getSpotlights()
    {
        if (!Utility.IsNetworkAvailable(mContext))
        {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }
        showProgressDialog();
        new Thread ()
        {
            public void run()
            {
                JSONObject joRet = responseToJson(Utility.getSpotlights());
                if (joRet == null)
                    return;

                Message msg = new Message();
                msg.what = SUCCESS_CODE;
                msg.obj = joRet;
                msg.arg1 = AppDefine.API_PARKING_QUERY_SPOTLIGHTS;
                mHandler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Silent autocomplete. The reply gets the original text under body so a stale result can be
     * told apart from the latest input.
     */
    protected void getAutoCompleteList(final String currentTo, final float mLat, final float mLon)
    {
        if (!Utility.IsNetworkAvailable(mContext))
        {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }
        executeTask(new Runnable() {
            public void run()
            {
                try
                {
                    // URLEncoder form-encodes the text as UTF-8: spaces become + and non-ASCII
                    // characters become percent escapes, so "a b" becomes "a+b".
                    String strEncodeCurrentTo = URLEncoder.encode(currentTo, "UTF-8");

                    // Location is written as lat,lon from the floats; radius 50 and strictbounds
                    // false are fixed.
                    StringBuilder localBuilder = new StringBuilder("https://api.map8.zone/v2/place/autocomplete/json?key=")
                            .append("YOUR_MAP8_API_KEY")
                            .append("&input=" + strEncodeCurrentTo)
                            .append("&location=" + mLat + "," + mLon)
                            .append("&radius=50&strictbounds=false");

                    JSONObject joRet = responseToJsonByNoLoading(Utility.httpsGet(localBuilder.toString()));
                    if (joRet == null)
                        return;
                    // Keep the query text with the result
                    joRet.put("body", currentTo);

                    Message msg = new Message();
                    msg.what = SUCCESS_CODE;
                    msg.obj = joRet;
                    msg.arg2 = NO_DIALOG;
                    msg.arg1 = AppDefine.API_GET_AUTO_COMPLETE;
                    mHandler.sendMessage(msg);
                } catch (UnsupportedEncodingException e)
                {
                    e.printStackTrace();
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * placeId is appended without encoding.
     */
    protected void getLocationInfo(final String placeId)
    {
        if (!Utility.IsNetworkAvailable(mContext))
        {
            showNetworkError();
            mHandler.sendEmptyMessage(NETWORK_UNAVAILABLE);
            return;
        }
        executeTask(new Runnable() {
            public void run()
            {

                StringBuilder localBuilder = new StringBuilder("https://api.map8.zone/v2/place/details/json?key=")
                        .append("YOUR_MAP8_API_KEY")
                        .append("&placeid=" + placeId);
                JSONObject joRet = responseToJsonByNoLoading(Utility.httpsGet(localBuilder.toString()));
                if (joRet == null)
                    return;

                Message msg = new Message();
                msg.what = SUCCESS_CODE;
                msg.obj = joRet;
                msg.arg2 = NO_DIALOG;
                msg.arg1 = AppDefine.API_GET_LOCATION_INFO;
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Uses the default time zone and calendar; Saturday and Sunday count as the weekend.
     */
    protected boolean bIsWeekend()
    {
        Date curDate = new Date();
        Calendar cal= Calendar.getInstance();
        cal.setTime(curDate);
        if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY ||
                cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)
            return true;
        return false;
    }

    /**
     * Hour of the day from 0 to 23 in the default zone.
     */
    protected int getNowHour()
    {
        Calendar cal= Calendar.getInstance();
        return cal.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * Minute from 0 to 59.
     */
    protected int getNowMins()
    {
        Calendar cal= Calendar.getInstance();
        return cal.get(Calendar.MINUTE);
    }

    /**
     * Returns the first link in list order that the text contains, or "" when none matches.
     * Example: with a list of A then B and text holding B, it gives B.
     */
    protected String getValueToCity(String strSearchText)
    {
        String strCity = "";
        for (String strLink : CmsAdManager.getInstance().getCityParkingLinkList())
        {
            if (strSearchText.contains(strLink))
            {
                strCity = strLink;
                break;
            }
        }
        return strCity;
    }

    /**
     * Returns the first url in a collection's properties with its id appended; for example, a url
     * "abc/" and an id "7" give "abc/7". Collections without usable data are skipped. Returns ""
     * when the array is null or nothing matches.
     */
    public String getURL(JSONArray data) {
        if (data != null) {
            for (int i = 0; i < data.length(); i++) {
                try {
                    JSONObject collection = data.getJSONObject(i);
                    String menuId = collection.optString("id", "");
                    if (collection.has("properties")) {
                        JSONObject properties = collection.getJSONObject("properties");
                        if (properties.has("url") && !properties.isNull("url")) {
                            JSONArray options = properties.getJSONArray("url");
                            if (options.length() > 0) {
                                String url = options.getJSONObject(0).optString("url", "");
                                return url + menuId;
                            } else {
                                LogUtil.debug("NewCar url array is empty");
                            }
                        } else {
                            LogUtil.debug("NewCar url key is missing or null");
                        }
                    }
                } catch (JSONException e) {
                    LogUtil.debug("cms json error: " + e);
                }
            }
        }
        return "";
    }

    /**
     * The file is private to the app. The file name and both keys must match whatever reads the
     * saved car back. apply() writes asynchronously, so a read right after sees the in-memory
     * value, but the disk write may not be finished yet.
     */
    protected void vSaveCarNumber(String carNumber, int carPostion)
    {
        SharedPreferences sptb = mContext.getSharedPreferences("Home_Car_Tag", Context.MODE_PRIVATE);
        SharedPreferences.Editor edittb = sptb.edit();
        edittb.putString("CarNumber", carNumber);
        edittb.putInt("CarPosition", carPostion);
        edittb.apply();
    }

    /**
     * Sets the analytics user id to the member's mgm code.
     */
    protected void vGAUserIdAndCid()
    {
        String gaUserID = LoginManager.getInstance().getMgmCode();
        AnalyticsUtil analytice = AnalyticsUtil.getInstance(mContext);
        analytice.setUserId(gaUserID);
    }

    /**
     * Matches strFunc ignoring case, so "login" opens the login screen; unknown values start
     * nothing. Request code 15.
     */
    public void vWidgetJump(String strFunc)
    {

        Intent it = new Intent();
        it.setClass(mContext, FragmentActivityBase.class);
        Bundle bundle = new Bundle();
        if(strFunc.compareToIgnoreCase("Login") == 0)
        {
            bundle.putString("fragmentName", LoginFragment.class.getName());
            bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_WIDGET);
            it.putExtras(bundle);
            startActivityForResult(it, 15);
        }
        else if(strFunc.compareToIgnoreCase("AddCar") == 0)
        {
            bundle.putString("fragmentName", AddCarFragment.class.getName());
            bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_WIDGET);
            it.putExtras(bundle);
            startActivityForResult(it, 15);
        }
        else if(strFunc.compareToIgnoreCase("ApplyHG") == 0)
        {
            bundle.putString("fragmentName", HappyGoPromoteFragment.class.getName());
            bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_WIDGET);
            it.putExtras(bundle);
            startActivityForResult(it, 15);
        }
    }


    /**
     * Forwards city data as a success with arg1 = type. Data that is not a JSONObject reaches
     * getResponse as null.
     */
    @Override
    public void onRefDataReady(Object data, int type) {
        LogUtil.debug("AA onRefDataReady code:" + type);
        Message msg = new Message();
        msg.what = SUCCESS_CODE;
        msg.obj = data;
        msg.arg1 = type;
        mHandler.sendMessage(msg);
    }

    /**
     * Failures are not forwarded to the screen.
     */
    @Override
    public void onRefDataFailed() {

    }

    /**
     * Hook for subclasses, run on the main thread after the hide is scheduled and any alert shown.
     */
    @Override
    public void getResponse(int status, int action, JSONObject response) {

    }
}
