/*
 * Refreshes the home-screen widget's eTag barcode from a foreground service: each start reads the
 * cached card token, fetches the current eTag card number and redraws the widget, or shows an
 * error or login prompt instead. Network work runs on background threads that report only by
 * posting to mHandler, where msg.what picks the widget state: 200 for success, GoRetry to start a
 * full reload, or one of the error codes. When no card token is cached, vReloadCarToken rebuilds
 * it from the login token through bound cars, car token, car detail and eligibility checks. Widget
 * state is kept in the "AppWidGet" preferences, which both threads read and write.
 */
package com.torvovo.etaggo.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.torvovo.etaggo.AppWidget;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.data.CarAndIDNo;
import com.torvovo.etaggo.ui.data.CarData;
import com.torvovo.etaggo.ui.manager.CarInfoManager;
import com.torvovo.etaggo.ui.manager.LoginManager;
import com.torvovo.etaggo.util.BarcodeUtil;
import com.torvovo.etaggo.util.EncryptUtil;
import com.torvovo.etaggo.util.Utility;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateWidgetService extends Service {
    public static final String ALARM_UPDATE_ACTION = "ALARM_UPDATE_ACTION";
    public static final String ALARM_STOP_ACTION = "ALARM_STOP_ACTION";
    /**
     * Pixel size of the Code128 barcode drawn by vUpdateWidget.
     */
    private static int iBarCodeWidth = 400;
    private static int iBarCodeHeight = 80;
    private int createService = 0;
    /**
     * Result codes posted as msg.what; 200 marks success. HttpErrorCode values from responseToJson
     * are posted in the same space, so a server code equal to one of these takes its branch.
     */
    private int tokenExpire = 999;
    private int networkUnavailable = 998;
    private int notFindCar = 997;
    private int notAddCar = 996;
    private int nulldata = 995;
    private int noEtag = 994;
    private int jsonError = -98;
    private int GoRetry = 1;
    /**
     * Set from the start intent; the success branch redraws only when it is true.
     */
    private boolean bIsUpdate = false;
    private int iTryCount = 0;
    private EncryptUtil encryptUtil = null;
    /**
     * Chosen by vUpdateCarData and filled by setCarDetail; stays null when no list entry matched.
     */
    private CarData carData = null;

    /**
     * Set by bIsCheckBindCar and needed by vUpdateCarData and the car token request.
     */
    private String mCarNo, mCarOwnId;

    /**
     * Built while the service is constructed on the main thread, so messages are handled there one
     * at a time, in the order they were posted.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // The barcode is drawn from the stored card rather than msg.obj; the sender saved it
            // just before posting.
            if (msg.what == 200) {
                vLoadwidget(false);
                String eTag = (String) msg.obj;
                if (bIsUpdate && !eTag.isEmpty()) {
                    vUpdateWidget();
                }
            } else if (msg.what == noEtag) {
                vLoadwidget(false);

                String error;
                // idType N or T gets the not-applied text; any other type, or no car data, gets
                // the not-in-use text.
                if (carData != null && carData.idType != null) {
                    if (carData.idType.equals("N") || carData.idType.equals("T")) {
                        error = getString(R.string.widget_not_apply_etag);
                    } else {
                        error = getString(R.string.widget_not_use_etag);
                    }
                } else {
                    error = getString(R.string.widget_not_use_etag);
                }

                // With no car data the car number is stored as null, which SharedPreferences
                // treats as removing that key.
                if (carData == null)
                    vUpdateEtagError(UpdateWidgetService.this, error, null);
                else
                    vUpdateEtagError(UpdateWidgetService.this, error, carData.carNumber);
                vErrorWidget(error, msg.what);
            } else if (msg.what == GoRetry) {
                vReloadCarToken();
            } else if (msg.what == tokenExpire) {
                // An expired login clears the cached card, car number and token, so the next start
                // finds no token and goes through the reload.
                vLoadwidget(false);
                vRemoveWidgetData(UpdateWidgetService.this);
                vErrorWidgetToLogout();
            } else {
                // Every other code lands here: networkUnavailable, nulldata, jsonError and any
                // HttpErrorCode. Only -1 and notFindCar have their own text; the rest show the
                // number, e.g. 995. For notAddCar the text is built, but vErrorWidget shows the
                // add-car layout instead.
                vLoadwidget(false);
                if (msg.what == -1)
                    vErrorWidget(getString(R.string.widget_service_error), msg.what);
                else if (msg.what == notFindCar)
                    vErrorWidget(getString(R.string.widget_add_car_not_found), msg.what);
                else
                    vErrorWidget(String.format(getString(R.string.widget_service_error_with_code), msg.what), msg.what);
            }
            // Every message ends the service except GoRetry. vReloadCarToken's thread keeps the
            // service running and posts its own result later, which ends it.
            if (msg.what != GoRetry)
                stopSelf();
            super.handleMessage(msg);
        }
    };

    @Override
    public void onCreate() {
        // Needed before any thread calls GetLoginToken.
        encryptUtil = EncryptUtil.getInstance(UpdateWidgetService.this);
        // Pre-O notification id from the clock, in the range 0 to 9999.
        int nid = (int) (System.currentTimeMillis() % 10000);
        // 判斷安卓版本, 且提高前景Service優先
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startMyOwnForeground();
        } else {
            // Before Android O no channel is needed, so an empty Notification is passed.
            startForeground(nid, new Notification());
        }
        super.onCreate();
    }

    // 提高前景Service優先權
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startMyOwnForeground() {
        String NOTIFICATION_CHANNEL_ID = "my_channel_01";
        String channelName = "uTagGo";
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android O a notification needs a channel; creating one that already exists with the
        // same values does nothing.
        NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName,
                NotificationManager.IMPORTANCE_HIGH);
        chan.setDescription("loading");
        notificationManager.createNotificationChannel(chan);

        Notification notification = new Notification.Builder(this)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.widget_notification_loading))
                .setSmallIcon(R.drawable.ic_launcher)
                .setChannelId(NOTIFICATION_CHANNEL_ID)
                .build();
        // Fixed id 1 on Android O and later.
        startForeground(1, notification);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // true also removes the loading notification.
        stopForeground(true);
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        // A missing extra reads as false, and the thread then stops the service without touching
        // the widget.
        bIsUpdate = intent.getBooleanExtra("appWidgetIds", false);

        new Thread() {
            @Override
            public void run() {
                try {
                    if (!bIsUpdate) {
                        stopSelf();
                        return;
                    }
                    vLoadwidget(true);
                    iTryCount = iTryCount + 1;
                    //讀取 etagToken
                    String eTagToken = GetETagToken(UpdateWidgetService.this);
                    // No cached card token hands off to vReloadCarToken via GoRetry; that thread
                    // posts the final message.
                    if (null == eTagToken) {
                        mHandler.sendEmptyMessage(GoRetry);
                        return;
                    }
                    //檢察網路
                    if (!Utility.IsNetworkAvailable(UpdateWidgetService.this)) {
                        mHandler.sendEmptyMessage(networkUnavailable);
                        return;
                    }
                    //取得etagCard
                    JSONObject jsonObjectEtagCard = responseToJson(Utility.geteTagCard(eTagToken));
                    // When null, nulldata is posted here. If the response had an HttpErrorCode,
                    // responseToJson has already posted it first.
                    if (null != jsonObjectEtagCard) {
                        // Only the first card is used; an empty array or a missing cardNumber
                        // throws JSONException and ends as jsonError (-98).
                        JSONArray etagCard = jsonObjectEtagCard.getJSONArray("etagCard");
                        String eTagCard = etagCard.getJSONObject(0).getString("cardNumber");
                        //更新 etagCard
                        vUpdateEtagCard(UpdateWidgetService.this, eTagCard);
                        // The card is saved before posting; apply updates the in-memory
                        // preferences at once, so vUpdateWidget on the main thread reads the new
                        // value.
                        Message msg = new Message();
                        msg.what = 200;
                        msg.obj = eTagCard;
                        mHandler.sendMessage(msg);
                    } else {
                        mHandler.sendEmptyMessage(nulldata);
                    }
                } catch (JSONException e) {
                    mHandler.sendEmptyMessage(jsonError);
                } catch (NullPointerException e) {
                    // A NullPointerException anywhere in the chain is reported as nulldata.
                    mHandler.sendEmptyMessage(nulldata);
                }
            }
        }.start();

        // If the process is killed mid-refresh, the system does not recreate the service.
        return Service.START_NOT_STICKY;
    }

    /**
     * Runs the steps in order and ends the thread with one message on the first failure. Each step
     * needs the previous one: bIsCheckBindCar sets mCarNo and mCarOwnId, vUpdateCarData needs them
     * and the stored car list, and bIsEtagOk needs the detail set on carData.
     */
    private void vReloadCarToken() {
        new Thread() {
            @Override
            public void run() {
                try {
                    String authToken = "Bearer " + GetLoginToken(UpdateWidgetService.this);
                    // The car number saved by an earlier load picks which bound car to refresh.
                    String etagNumber = GetEtagNumber(UpdateWidgetService.this);
                    if (null == etagNumber) {
                        mHandler.sendEmptyMessage(noEtag);
                        return;
                    }

                    String response = Utility.memberGetBindingCars(authToken);
                    JSONObject jsonObject = responseToJson(response);
                    if (null == jsonObject) {
                        mHandler.sendEmptyMessage(nulldata);
                        return;
                    }
                    // optString gives "" for a missing Code, which counts as alive.
                    String result = jsonObject.optString("Code");
                    if (!checkTokenIsAlive(result)) {
                        mHandler.sendEmptyMessage(tokenExpire);
                        return;
                    }
                    JSONObject jsonData = jsonObject.getJSONObject("data");
                    JSONArray jsonArray = jsonData.getJSONArray("cars");
                    // No bound cars, no match for the saved number, or unset ids all show the
                    // add-car layout.
                    if (jsonArray.length() == 0) {
                        mHandler.sendEmptyMessage(notAddCar);
                        return;
                    }

                    if (!bIsCheckBindCar(jsonArray)) {
                        mHandler.sendEmptyMessage(notAddCar);
                        return;
                    }

                    if ((mCarNo == null) || (mCarOwnId == null)) {
                        mHandler.sendEmptyMessage(notAddCar);
                        return;
                    }
                    // Stored here because vUpdateCarData reads the list through getCarListReqObj.
                    CarInfoManager.getInstance().setCarList(jsonObject.getJSONObject("data").getJSONArray("cars"));
                    //更新車資料&取得token
                    vUpdateCarData();
                    String response2 = Utility.getToken(mCarNo, mCarOwnId);
                    JSONObject jsonObject2 = responseToJson(response2);
                    if (null == jsonObject2) {
                        mHandler.sendEmptyMessage(nulldata);
                        return;
                    }
                    // 更新token
                    String Token = jsonObject2.optString("Token", null);
                    // The null fallback makes an absent Token return null instead of "".
                    if (null == Token) {
                        mHandler.sendEmptyMessage(nulldata);
                        return;
                    }

                    // Checked only after a Token was found; a missing HttpCode throws
                    // JSONException and posts jsonError.
                    if (jsonObject2.getString("HttpCode").equals("97") || jsonObject2.getString("HttpCode").equals("98")) { //查無車牌資料
                        mHandler.sendEmptyMessage(notFindCar);
                        return;
                    }
                    String jsonObject3 = Utility.queryCarDetail(Token);
                    JSONObject JSONObject3 = responseToJson(jsonObject3);
                    if (null == JSONObject3) {
                        mHandler.sendEmptyMessage(nulldata);
                        return;
                    }
                    // Null when no entry matched both car number and owner ID; this is treated as
                    // no car.
                    if (carData == null) {
                        mHandler.sendEmptyMessage(notAddCar);
                        return;
                    }
                    carData.setCarDetail(JSONObject3);
                    // Only cars passing bIsEtagOk get a card; others show the not-applied or
                    // not-in-use text.
                    if (!bIsEtagOk()) {
                        mHandler.sendEmptyMessage(noEtag);
                        return;
                    }

                    // Uses the new car token, not the cached one.
                    String jsonObjectEtagCard = Utility.geteTagCard(Token);
                    JSONObject JSONObjectEtagCard = responseToJson(jsonObjectEtagCard);
                    if (null == JSONObjectEtagCard) {
                        mHandler.sendEmptyMessage(nulldata);
                        return;
                    }
                    JSONArray etagCard = JSONObjectEtagCard.getJSONArray("etagCard");
                    String eTagCard = etagCard.getJSONObject(0).getString("cardNumber");
                    // Unlike the plain refresh, this also stores the car number and new token, so
                    // later starts skip the reload while the token stays cached.
                    vUpdateEtagCard(UpdateWidgetService.this, eTagCard, mCarNo, Token);
                    Message msg = new Message();
                    msg.what = 200;
                    msg.obj = eTagCard;
                    mHandler.sendMessage(msg);
                } catch (JSONException e) {
                    mHandler.sendEmptyMessage(jsonError);
                } catch (NullPointerException e) {
                    mHandler.sendEmptyMessage(nulldata);
                }
            }
        }.start();
    }

    //loading Widget
    private void vLoadwidget(boolean enable) {
        // Turns the loading overlay, bottom mask and refresh label on or off for every instance of
        // the AppWidget provider. The RemoteViews holds only the changes set here.
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
        RemoteViews remoteView = new RemoteViews(getApplicationContext().getPackageName(), R.layout.app_widget);
        ComponentName componentName = new ComponentName(this, AppWidget.class);
        if (enable) {
            remoteView.setViewVisibility(R.id.appwidget_loading_ll, View.VISIBLE);
            remoteView.setTextViewText(R.id.appwidget_refresh_tv, getString(R.string.widget_refresh_loading));
            remoteView.setViewVisibility(R.id.appwidget_bottom_mask_ll, View.VISIBLE);
        } else {
            remoteView.setViewVisibility(R.id.appwidget_loading_ll, View.GONE);
            remoteView.setTextViewText(R.id.appwidget_refresh_tv, getString(R.string.widget_refresh_text));
            remoteView.setViewVisibility(R.id.appwidget_bottom_mask_ll, View.GONE);
        }
        appWidgetManager.updateAppWidget(componentName, remoteView);
    }

    /**
     * Draws the success state: the car number as title and, when a card is stored, its barcode;
     * hides the error area and leaves the Happy Go area invisible with its button restyled.
     */
    private void vUpdateWidget() {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
        RemoteViews remoteView = new RemoteViews(getApplicationContext().getPackageName(), R.layout.app_widget);
        ComponentName componentName = new ComponentName(this, AppWidget.class);

        remoteView.setViewVisibility(R.id.appwidget_refresh_icon, View.VISIBLE);
        remoteView.setViewVisibility(R.id.appwidget_error_ll, View.GONE);

        // Read from preferences, so it shows whatever the last load saved; a null number leaves
        // the title empty.
        remoteView.setTextViewText(R.id.appwidget_etag_title_tv, GetEtagNumber(UpdateWidgetService.this));

        if (GetEtagCard(UpdateWidgetService.this) != null) {
            Bitmap BarcodeIma =
                    BarcodeUtil.genBarcodeWithCode128(GetEtagCard(UpdateWidgetService.this), iBarCodeWidth, iBarCodeHeight);
            remoteView.setImageViewBitmap(R.id.appwidget_etag_iv, BarcodeIma);
        }

        remoteView.setViewVisibility(R.id.appwidget_etag_title_tv, View.VISIBLE);
        remoteView.setViewVisibility(R.id.appwidget_etag_ll, View.VISIBLE);
        // setInt calls the named View method with the int argument when the widget host applies
        // the views.
        remoteView.setInt(R.id.appwidget_etag_btn, "setBackgroundResource", R.drawable.bg_etc_btn_rating);
        remoteView.setInt(R.id.appwidget_etag_btn, "setTextColor", Color.WHITE);
        //Happy Go
        remoteView.setViewVisibility(R.id.appwidget_happygo_ll, View.INVISIBLE);

        remoteView.setInt(R.id.appwidget_happygo_btn, "setBackgroundResource", R.drawable.bg_etc_btn_balance);
        remoteView.setInt(R.id.appwidget_happygo_btn, "setTextColor", Color.BLACK);
        appWidgetManager.updateAppWidget(componentName, remoteView);
    }

    //No login
    private void vErrorWidgetToLogout() {
        // Shows only the login entry. INVISIBLE areas keep their space in the layout, while GONE
        // areas free it.
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
        RemoteViews remoteView = new RemoteViews(getApplicationContext().getPackageName(), R.layout.app_widget);
        ComponentName componentName = new ComponentName(this, AppWidget.class);

        //Login button
        remoteView.setViewVisibility(R.id.appwidget_login_ll, View.VISIBLE);
        remoteView.setViewVisibility(R.id.appwidget_refresh_ll, View.INVISIBLE);
        //Etag Layout
        remoteView.setViewVisibility(R.id.appwidget_etag_ll, View.INVISIBLE);
        //Add Car Layout
        remoteView.setViewVisibility(R.id.appwidget_addcar_ll, View.GONE);
        //Happy Go Layout
        remoteView.setViewVisibility(R.id.appwidget_happygo_ll, View.INVISIBLE);
        remoteView.setViewVisibility(R.id.appwidget_applyhg_ll, View.GONE);

        appWidgetManager.updateAppWidget(componentName, remoteView);
    }


    /**
     * Hides login, eTag and Happy Go areas, then shows either the add-car layout, for notAddCar,
     * or the refresh bar and error text.
     */
    private void vErrorWidget(String error, int iErrorCode) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
        RemoteViews remoteView = new RemoteViews(getApplicationContext().getPackageName(), R.layout.app_widget);
        ComponentName componentName = new ComponentName(this, AppWidget.class);

        //Login button
        remoteView.setViewVisibility(R.id.appwidget_login_ll, View.GONE);
        //Etag Layout
        remoteView.setViewVisibility(R.id.appwidget_etag_ll, View.INVISIBLE);
        //Add Car Layout
        remoteView.setViewVisibility(R.id.appwidget_addcar_ll, View.GONE);

        //Happy Go Layout
        remoteView.setViewVisibility(R.id.appwidget_happygo_ll, View.INVISIBLE);
        remoteView.setViewVisibility(R.id.appwidget_applyhg_ll, View.GONE);
        // The add-car layout replaces both the refresh bar and the error text, so the error string
        // is not shown for this code.
        if (iErrorCode == notAddCar) {
            remoteView.setViewVisibility(R.id.appwidget_addcar_ll, View.VISIBLE);
            remoteView.setViewVisibility(R.id.appwidget_refresh_ll, View.GONE);
            remoteView.setViewVisibility(R.id.appwidget_error_ll, View.GONE);
        } else {
            remoteView.setViewVisibility(R.id.appwidget_refresh_ll, View.VISIBLE);
            remoteView.setViewVisibility(R.id.appwidget_bottom_ll, View.VISIBLE);

            //Error
            remoteView.setViewVisibility(R.id.appwidget_error_ll, View.VISIBLE);
            remoteView.setViewVisibility(R.id.appwidget_error_tv, View.VISIBLE);
            remoteView.setTextViewText(R.id.appwidget_error_tv, error);
        }

        appWidgetManager.updateAppWidget(componentName, remoteView);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // A started service only; returning null means it cannot be bound.
        return null;
    }

    /**
     * Returns the decrypted login token, or null when nothing is stored, the decryptor is missing,
     * decryption fails or the result is empty.
     */
    @Nullable
    private String GetLoginToken(Context context) {
        SharedPreferences pref = context.getSharedPreferences("LoginInfo", 0);
        String sEncryption = pref.getString("encryptedAuthToken", "");
        // Skips decryption when nothing is stored or the decryptor is missing.
        if (!sEncryption.isEmpty() && null != encryptUtil) {
            try {
                String decrypted = encryptUtil.decrypt(sEncryption);
                if (!decrypted.isEmpty()) {
                    return decrypted;
                }
            } catch (UnsupportedEncodingException e) {
                // Each decryption failure is logged and falls through to null.
                e.printStackTrace();
            } catch (BadPaddingException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (InvalidKeyException e) {
                e.printStackTrace();
            } catch (InvalidAlgorithmParameterException e) {
                e.printStackTrace();
            } catch (NoSuchPaddingException e) {
                e.printStackTrace();
            } catch (IllegalBlockSizeException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Nullable
    private String GetETagToken(Context context) {
        // Mode 0 is MODE_PRIVATE; all three getters read the AppWidGet file that the writers below
        // update.
        SharedPreferences pref = context.getSharedPreferences("AppWidGet", 0);
        return pref.getString("eTagToken", null);
    }

    @Nullable
    private String GetEtagCard(Context context) {
        SharedPreferences pref = context.getSharedPreferences("AppWidGet", 0);
        return pref.getString("eTagCard", null);
    }

    @Nullable
    private String GetEtagNumber(Context context) {
        SharedPreferences pref = context.getSharedPreferences("AppWidGet", 0);
        return pref.getString("eTagCarNumber", null);
    }

    /**
     * Used by the plain refresh, where the car number and token are already stored.
     */
    private void vUpdateEtagCard(Context context, String eTag) {
        SharedPreferences pref = context.getSharedPreferences("AppWidGet", 0);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("eTagCard", eTag);
        editor.apply();
    }


    /**
     * Stores everything a later plain refresh needs: the card, the car number shown as title, and
     * the car token.
     */
    private void vUpdateEtagCard(Context context, String eTag, String eTagName, String eTagToken) {
        SharedPreferences pref = context.getSharedPreferences("AppWidGet", 0);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("eTagCard", eTag);
        editor.putString("eTagCarNumber", eTagName);
        editor.putString("eTagToken", eTagToken);
        editor.apply();
    }

    //error
    private void vUpdateEtagError(Context context, String errorString, String eTagName) {
        // Saves the last error text and its car number; the widget draws the text directly, so
        // this only records it.
        SharedPreferences pref = context.getSharedPreferences("AppWidGet", 0);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("eTagCarNumber", eTagName);
        editor.putString("eTagError", errorString);
        editor.apply();
    }


    /**
     * Clears the three values set by the reload, so the next start has no token; eTagError is left
     * in place.
     */
    private void vRemoveWidgetData(Context context) {
        SharedPreferences pref = context.getSharedPreferences("AppWidGet", 0);
        SharedPreferences.Editor editor = pref.edit();
        editor.remove("eTagCard");
        editor.remove("eTagCarNumber");
        editor.remove("eTagToken");
        editor.apply();
    }

    /**
     * Returns the parsed body, or null when the input is null, not JSON, or an error response.
     */
    private JSONObject responseToJson(String jsonString) {
        if (null == jsonString) {
            return null;
        }
        try {
            JSONObject jsonObject1 = new JSONObject(jsonString);
            // The HttpErrorCode is posted straight to the handler. Callers that then post nulldata
            // send a second message, which redraws the error with 995.
            if (jsonObject1.has("HttpErrorCode")) {
                Message msg = new Message();
                msg.what = jsonObject1.getInt("HttpErrorCode");
                mHandler.sendMessage(msg);
                return null;
            } else {
                return jsonObject1;
            }
        } catch (JSONException e) {
            return null;
        }

    }

    /**
     * Codes 1004, 0005 and 0004 log the user out and report the token as dead; any other code,
     * including "", counts as alive.
     */
    private boolean checkTokenIsAlive(String strCode) {
        if (strCode.equals("1004") || strCode.equals("0005") || strCode.equals("0004")) {
            LoginManager loginManager = LoginManager.getInstance();
            loginManager.logoutUser();
            return false;
        }
        return true;
    }

    /**
     * Matches the saved car number against each bound car, ignoring case. There is no break, so
     * with several matches the last one sets mCarNo and mCarOwnId.
     */
    private boolean bIsCheckBindCar(JSONArray carArray) {
        try {
            boolean hasBind = false;
            String eTagName = GetEtagNumber(UpdateWidgetService.this);

            for (int i = 0; i < carArray.length(); i++) {
                String carNo = carArray.getJSONObject(i).getString("CarNo"),
                        carOwnerId = carArray.getJSONObject(i).getString("CarOwnerId");
                if (eTagName.compareToIgnoreCase(carNo) == 0) {
                    mCarNo = carNo;
                    mCarOwnId = carOwnerId;
                    hasBind = true;
                }
            }

            return hasBind;
        } catch (JSONException | NullPointerException e) {
            // A missing CarNo or CarOwnerId, or no saved car number, counts as not bound.
            return false;
        }
    }

    /**
     * All four must hold: idType E, an empty shareAccTypeId, accStatusId R and a debit present. A
     * null field throws NullPointerException, which the reload thread reports as nulldata.
     */
    private boolean bIsEtagOk() {
        return  carData.idType.equals("E") && //身份別要是E
                carData.shareAccTypeId.equals("") &&
                carData.accStatusId.equals("R") &&
                !carData.isHaveNoDebit;
    }

    //更新車資料
    private void vUpdateCarData() {
        // Both the car number and owner ID must match, and the first such entry in list order is
        // used. With no match, carData keeps its previous value, null on a fresh instance.
        CarAndIDNo[] carList = CarInfoManager.getInstance().getCarListReqObj();
        if (carList != null) {
            for (CarAndIDNo car : carList) {
                // 檢查是否有匹配的車牌及身分證號
                if ((car.getCarNo().compareToIgnoreCase(mCarNo) == 0) && (car.getIDNo().compareToIgnoreCase(mCarOwnId) == 0)) {
                    carData = new CarData(
                            car.getCarNo(), car.getIDNo(), car.getM_eIn(),
                            car.getAutoDebitStatus(), car.getM_eParkingApplyStatus(),
                            car.getCardLastFour(), car.getM_disabilityServiceStatus(),
                            car.getm_evId(), car.getm_evTaxId(),
                            car.ism_bHasActivatedEVPlugAndCharge(), car.getm_epkAccId(),
                            car.getm_memberType());
                    break;
                }
            }
        }
    }
}
