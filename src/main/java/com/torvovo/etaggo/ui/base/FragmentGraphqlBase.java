/*
 * Sends GraphQL queries for a fragment and turns each outcome into a Message on mHandler. The
 * handler hides a reference-counted progress dialog, may show a network or server-busy alert, logs
 * the user out on token expiry, and then passes the status, action code and parsed body to
 * getResponse, which subclasses override. Each public query may raise the dialog first, then hands
 * graphqlUtilityK a callback whose success message carries an action code in arg1 and whose error
 * message carries only a status. requestCount keeps the dialog up while several queries overlap.
 * onDestroyView and onDestroy both tear down every dialog.
 */
package com.torvovo.etaggo.ui.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import com.torvovo.etaggo.GraphQL.GraphqlUtilityK;
import com.torvovo.etaggo.AppDefine;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.common.LoadingDialog;
import com.torvovo.etaggo.ui.manager.LoginManager;
import com.torvovo.etaggo.util.LogUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentGraphqlBase extends Fragment {
    /**
     * Static, so every instance of this class and its subclasses shares it. onAttach overwrites
     * it, so it holds the context of the most recently attached fragment. The alert builders use
     * it, and the progress dialog falls back to it when getActivity() returns null.
     */
    public static Context mContext;

    /**
     * Also static, so at most one server-busy alert exists across all instances. A second fragment
     * that reports an error while it is showing adds nothing, and dismissAllDialogs in any
     * instance dismisses it and clears it.
     */
    private static AlertDialog serverIsBusyAlert;
    /**
     * Per-instance network alert. showNetworkError builds it once and reuses it until
     * dismissAllDialogs drops it.
     */
    private AlertDialog netWorkAlert;
    /**
     * showProgressDialog creates it lazily. It goes back to null whenever hideProgressDialog
     * dismisses it or the view is destroyed, so null means no dialog is held.
     */
    private Dialog progressDialog = null;

    /**
     * Counts showProgressDialog calls not yet matched by a hideProgressDialog. The dialog is
     * dismissed only when this reaches 0, and every decrement is clamped so it never goes below 0.
     */
    private int requestCount = 0;
    private int jsonError = -98;
    private int unknownErrorCode = -99;
    /**
     * Status an onError callback reports when the real code travels in the response string. The
     * query callbacks then parse that string into message.what.
     */
    private int httpError = -100;
    /**
     * Status the handler treats as a lost connection. It answers with showNetworkError instead of
     * the server-busy alert.
     */
    private static int networkUnavailable = 998;
    /**
     * Marker put in arg2 by queries that never called showProgressDialog, and by the HttpErrorCode
     * message in responseToJson. It stops the handler from scheduling a hide that would use up
     * another request's count.
     */
    private int noDialog = -999;
    /**
     * Status that makes the handler log the user out and skip the server-busy alert.
     * queryMemberDetail maps GraphqlUtilityK.CODE_ERROR_TOKEN_EXPIRE onto it.
     */
    private static int tokenExpire = 999;

    /**
     * One client per fragment instance. Every query method below passes it a freshly built
     * callback.
     */
    private GraphqlUtilityK graphqlUtilityK = new GraphqlUtilityK();

    /**
     * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that constructs the fragment, and every result is processed there whichever thread sent it.
     * For each message it does four things in this order: schedules the dialog hide, picks at most
     * one alert, logs out on token expiry, then calls getResponse.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // A message made with new Message() has arg2 == 0, so only messages explicitly marked
            // noDialog skip the hide. Every other message undoes exactly one showProgressDialog.
            if (msg.arg2 != noDialog) {
                // The hide runs 500 ms later on a new Handler for the current thread's Looper, so
                // the dialog stays up briefly after the result. If the hide runs after
                // dismissAllDialogs, it clamps the already-reset count at 0 and finds
                // progressDialog null.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        hideProgressDialog();
                    }
                }, 500);
            }
            //發生錯誤
            if (msg.what == networkUnavailable) {
                // A 998 status shows only the network alert. The else-if below excludes it, so the
                // same message never also gets the server-busy alert.
                showNetworkError();
            } else if (msg.what != GraphqlUtilityK.CODE_SUCCESS && msg.what != tokenExpire && msg.what != networkUnavailable && msg.arg1 != AppDefine.API_PARKING_REGISTER_SERVICE) {
                showServerIsBusyAlert(msg.what);
            }

            if (msg.what == tokenExpire) {
                // token 過期，登出使用者
                LoginManager.getInstance().logoutUser();
            }

            // Called for every message, errors included. For error messages response is null and
            // action is 0, so overrides must check status before reading either. A success whose
            // body is not valid JSON also arrives with a null response.
            getResponse(msg.what, msg.arg1, (JSONObject) msg.obj);
            super.handleMessage(msg);
        }
    };

    // 回傳結果
    public void getResponse(int status, int action, JSONObject response) {

    }

    @Override
    public void onAttach(Context context) {
        // Stored before super.onAttach, replacing whatever context another instance left in the
        // shared static field.
        mContext = context;
        super.onAttach(context);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // The dialogs' windows belong to the host Activity, so they are cleared when the view goes
        // away. Any showing alert is dismissed and its reference dropped.
        super.onDestroyView();
        // 清理所有對話框
        dismissAllDialogs();
    }

    @Override
    public void onDestroy() {
        // Runs the cleanup a second time. Anything shown between onDestroyView and now, for
        // example by a late handler message calling showNetworkError, is cleared here; otherwise
        // the fields are already null and nothing happens.
        super.onDestroy();
        // 確保清理所有對話框
        dismissAllDialogs();
    }

    /**
     * Each dialog gets its own try, so a failure dismissing one does not stop the others. The
     * finally blocks drop each reference even when dismiss throws, and the progress count returns
     * to 0 so the next showProgressDialog starts fresh.
     */
    private void dismissAllDialogs() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            LogUtil.debug("Error dismissing progressDialog: " + e.getMessage());
        } finally {
            progressDialog = null;
            requestCount = 0;
        }

        try {
            if (netWorkAlert != null && netWorkAlert.isShowing()) {
                netWorkAlert.dismiss();
            }
        } catch (Exception e) {
            LogUtil.debug("Error dismissing netWorkAlert: " + e.getMessage());
        } finally {
            netWorkAlert = null;
        }

        try {
            // serverIsBusyAlert is static, so this dismisses it even when another instance of this
            // class showed it.
            if (serverIsBusyAlert != null && serverIsBusyAlert.isShowing()) {
                serverIsBusyAlert.dismiss();
            }
        } catch (Exception e) {
            LogUtil.debug("Error dismissing serverIsBusyAlert: " + e.getMessage());
        } finally {
            serverIsBusyAlert = null;
        }
    }

    /**
     * Shows at most one server-busy alert across all instances. If one exists and is showing, the
     * call does nothing and the new code is not displayed. Example: errors 500 and then 502
     * arriving while the first alert is up leave only the 500 message on screen.
     */
    private void showServerIsBusyAlert(int code) {
        // Fragment 不存在或已經 detached，直接跳出
        if (!isAdded()) {
            return;
        }
        try {
            if (serverIsBusyAlert == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.AlertDialog);
                builder.setTitle(R.string.app_name);
                // A code of -1 uses the message without a number. Any other code, 0 included, is
                // formatted into server_busy_with_code.
                if (code == -1) {
                    builder.setMessage(R.string.server_busy);
                } else {
                    // getActivity() is non-null here because isAdded() returned true above.
                    builder.setMessage(getActivity().getString(R.string.server_busy_with_code, code));
                }
                builder.setPositiveButton(R.string.btn_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                // The alert is stored even if the host is finishing and it is never shown. The
                // next call then sees it not showing, drops it, and builds a new one.
                serverIsBusyAlert = builder.create();
                // 在顯示對話框之前檢查 Activity 是否仍然有效
                if (!getActivity().isFinishing() && !getActivity().isDestroyed()) {
                    serverIsBusyAlert.show();
                }
            } else if (!serverIsBusyAlert.isShowing()) {
                // A dismissed alert is discarded and a fresh alert is built for this call's code.
                serverIsBusyAlert = null;
                // The field was just set to null, so the recursive call takes the build branch and
                // the recursion goes at most one level deep.
                showServerIsBusyAlert(code);
            }
        } catch (WindowManager.BadTokenException e) {
            LogUtil.debug("AA E:" + e.toString());
            // Dropping the reference after a BadTokenException lets the next call build a new
            // alert instead of reusing one whose window could not be added.
            serverIsBusyAlert = null;
            e.printStackTrace();
        }
    }


    /**
     * Every call raises requestCount, even when the dialog is already showing. Only a call made
     * while no dialog is showing creates or shows it. Example: two queries started together give a
     * count of 2; the first result's delayed hide lowers it to 1 and the dialog stays, and the
     * second lowers it to 0 and dismisses it.
     */
    protected void showProgressDialog() {
        requestCount++;
        // This condition guards only creating and showing. The count above has already been
        // raised.
        if (progressDialog == null || !progressDialog.isShowing()) {
            try {
                // 嘗試使用 Fragment 的 Activity，如果不可用則使用 mContext
                Activity activity = getActivity();
                // The fragment's own Activity is preferred. A finishing or destroyed Activity is
                // skipped, because adding a window to it can throw BadTokenException.
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    if (progressDialog == null) {
                        progressDialog = new LoadingDialog(activity);
                    }
                    if (!progressDialog.isShowing()) {
                        progressDialog.show();
                    }
                } else if (mContext instanceof Activity) {
                    // Falls back to the static mContext, which may belong to another attached
                    // instance. If that Activity is finishing too, nothing is shown and the count
                    // keeps its increment.
                    Activity mainActivity = (Activity) mContext;
                    if (!mainActivity.isFinishing() && !mainActivity.isDestroyed()) {
                        if (progressDialog == null) {
                            progressDialog = new LoadingDialog(mainActivity);
                        }
                        if (!progressDialog.isShowing()) {
                            progressDialog.show();
                        }
                    }
                } else {
                    // 如果都不可用，減少計數
                    if (--requestCount < 0) {
                        // No window was available, so the increment is taken back. The clamp keeps
                        // the count at 0 or above.
                        requestCount = 0;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // 發生異常時也要減少計數
                if (--requestCount < 0) {
                    // A failed show also returns its increment. The later hide from the handler is
                    // then clamped at 0.
                    requestCount = 0;
                }
            }
        }
    }

    /**
     * The handler calls this 500 ms after each result not marked noDialog, and subclasses can call
     * it directly because it is public. It always lowers the count, but dismisses only when the
     * count reaches 0 while the dialog is showing.
     */
    public void hideProgressDialog() {
        if (--requestCount < 0) {
            requestCount = 0;
        }
        // While other requests are still counted, or if the dialog never showed, only the count
        // changes and the dialog reference is kept.
        if (progressDialog != null && progressDialog.isShowing() && requestCount == 0) {
            try {
                // 嘗試使用 Fragment 的 Activity，如果不可用則使用 mContext
                Activity activity = getActivity();
                // Uses the same Activity preference as showProgressDialog. When the fallback
                // Activity is finishing nothing is dismissed, yet the finally block still drops
                // the reference.
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    progressDialog.dismiss();
                } else if (mContext instanceof Activity) {
                    Activity mainActivity = (Activity) mContext;
                    if (!mainActivity.isFinishing() && !mainActivity.isDestroyed()) {
                        progressDialog.dismiss();
                    }
                } else {
                    // 如果都不可用，直接關閉dialog
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Whatever happened above, the reference is dropped and the count reset, so the
                // next showProgressDialog builds a new LoadingDialog.
                progressDialog = null;
                requestCount = 0;
            }
        }
    }

    /**
     * Parses a success body. It returns null for a null or malformed body, and also for a body
     * carrying HttpErrorCode, which it reports as a separate message.
     */
    private JSONObject responseToJson(String response) {
        if (response == null) return null;
        try {
            JSONObject responseJson = new JSONObject(response);
            // The caller still sends its own success message with a null obj after this returns,
            // so an HttpErrorCode body yields two messages. Example: {"HttpErrorCode":500} first
            // sends what 500 marked noDialog, which goes through the handler's alert checks and
            // calls getResponse(500, 0, null). The caller's message then carries what = status, a
            // null obj and its own action, and performs the hide.
            if (responseJson.has("HttpErrorCode")) {
                Message message = new Message();
                // getInt throws JSONException when the value cannot be read as an int. That lands
                // in the catch below, which returns null without sending this message.
                message.what = responseJson.getInt("HttpErrorCode");
                // Marked noDialog because the caller's own message performs the hide for this
                // request. Without the mark the count would drop twice for one show.
                message.arg2 = noDialog;
                mHandler.sendMessage(message);
                return null;
            } else {
                return responseJson;
            }
        } catch (JSONException e) {
            return null;
        }
    }

    private JSONObject responseToJsonByArray(String response) {
        if (response == null) return null;
        try {
            JSONArray responseJsonArray = new JSONArray(response);
            return responseJsonArray.getJSONObject(0);
        } catch (JSONException e) {
            return null;
        }
    }

    private JSONObject responseToJsonByArrayToAll(String response) {
        if (response == null) return null;
        try {
            JSONObject responseJson = new JSONObject();
            responseJson.put("JsonArray", response);
            return responseJson;
        } catch (JSONException e) {
            return null;
        }
    }

    private boolean checkTokenIsAlive(String error) {
        if (error.equals("1004") || error.equals("0005") || error.equals("0004")) {
            LoginManager.getInstance().logoutUser();
            return false;
        } else {
            return true;
        }

    }

    // region Shared
    public void queryRemind(String token) {
        // Every query below follows the same pattern. An optional showProgressDialog comes first.
        // onSuccess sends the status, the parsed body and a fixed action code in arg1. onError
        // sends only the status. Queries that skip the dialog mark both messages with noDialog.
        showProgressDialog();
        // Each query builds a fresh anonymous callback that captures this fragment, so results are
        // routed to this instance's mHandler.
        GraphqlUtilityK.GraphQLCallback callback = new GraphqlUtilityK.GraphQLCallback() {
            @Override
            public void onSuccess(int status, String response) {
                // May be null for bad JSON or an HttpErrorCode body. The message is sent anyway,
                // so the dialog still gets hidden.
                JSONObject responseToJson = responseToJson(response);
                Message message = new Message();
                message.what = status;
                message.obj = responseToJson;
                message.arg1 = AppDefine.API_GRAPHQLQUERY_REMIND;
                mHandler.sendMessage(message);
            }

            @Override
            public void onError(int status, String response) {
                int httpErrorCode = status;
                Message message = new Message();
                message.what = httpErrorCode;
                // With status -100, the response must hold a decimal integer, which replaces the
                // status. Otherwise Integer.parseInt throws NumberFormatException out of onError
                // and no message is sent. Example: status -100 with response "404" sends what 404.
                if (httpErrorCode == httpError) {
                    message.what = Integer.parseInt(response);
                }
                mHandler.sendMessage(message);
            }
        };
        // The dialog raised above is hidden only when a callback's message reaches the handler. If
        // neither callback ever runs, requestCount keeps this increment.
        graphqlUtilityK.queryRemind(token, callback);
    }

    /**
     * Shows the dialog and reports success under API_GRAPHQLQUERY_SHOP. queryShopByShopCode and
     * queryShopByDetail use the same action, so getResponse cannot tell these three apart by
     * action alone.
     */
    public void queryShop(String after) {
        showProgressDialog();
        GraphqlUtilityK.GraphQLCallback callback = new GraphqlUtilityK.GraphQLCallback() {
            @Override
            public void onSuccess(int status, String response) {
                JSONObject responseToJson = responseToJson(response);
                Message message = new Message();
                message.what = status;
                message.obj = responseToJson;
                message.arg1 = AppDefine.API_GRAPHQLQUERY_SHOP;
                mHandler.sendMessage(message);
            }

            @Override
            public void onError(int status, String response) {
                int httpErrorCode = status;
                Message message = new Message();
                message.what = httpErrorCode;
                if (httpErrorCode == httpError) {
                    message.what = Integer.parseInt(response);
                }
                mHandler.sendMessage(message);
            }
        };
        graphqlUtilityK.queryShop(after, callback);
    }

    /**
     * Passes the coordinates, cursor and feature list straight to the client. Success is reported
     * under API_GRAPHQLQUERY_SHOP_TAG.
     */
    public void queryShopByTag(double lat, double lon, String after, List<String> FeatureList) {
        showProgressDialog();
        GraphqlUtilityK.GraphQLCallback callback = new GraphqlUtilityK.GraphQLCallback() {
            @Override
            public void onSuccess(int status, String response) {
                JSONObject responseToJson = responseToJson(response);
                Message message = new Message();
                message.what = status;
                message.obj = responseToJson;
                message.arg1 = AppDefine.API_GRAPHQLQUERY_SHOP_TAG;
                mHandler.sendMessage(message);
            }

            @Override
            public void onError(int status, String response) {
                int httpErrorCode = status;
                Message message = new Message();
                message.what = httpErrorCode;
                if (httpErrorCode == httpError) {
                    message.what = Integer.parseInt(response);
                }
                mHandler.sendMessage(message);
            }
        };
        graphqlUtilityK.queryShopByTag(lat, lon, after, FeatureList, callback);
    }

    /**
     * No progress dialog here. Its success and error messages set arg2 to noDialog so the handler
     * does not post a hide for a show that never happened.
     */
    public void queryShopByShopCode(String shopCode) {
        GraphqlUtilityK.GraphQLCallback callback = new GraphqlUtilityK.GraphQLCallback() {
            @Override
            public void onSuccess(int status, String response) {
                JSONObject responseToJson = responseToJson(response);
                Message message = new Message();
                message.what = status;
                message.obj = responseToJson;
                // Reuses API_GRAPHQLQUERY_SHOP, so a subclass that also calls queryShop receives
                // both results under one action.
                message.arg1 = AppDefine.API_GRAPHQLQUERY_SHOP;
                message.arg2 = noDialog;
                mHandler.sendMessage(message);
            }

            @Override
            public void onError(int status, String response) {
                int httpErrorCode = status;
                Message message = new Message();
                message.what = httpErrorCode;
                if (httpErrorCode == httpError) {
                    message.what = Integer.parseInt(response);
                }
                message.arg2 = noDialog;
                mHandler.sendMessage(message);
            }
        };
        graphqlUtilityK.queryShopByShopCode(shopCode, callback);
    }


    /**
     * Does the same shop-code lookup but with the progress dialog, so its messages lack the
     * noDialog mark and each one triggers a hide.
     */
    public void queryShopByDetail(String shopCode) {
        showProgressDialog();
        GraphqlUtilityK.GraphQLCallback callback = new GraphqlUtilityK.GraphQLCallback() {
            @Override
            public void onSuccess(int status, String response) {
                JSONObject responseToJson = responseToJson(response);
                Message message = new Message();
                message.what = status;
                message.obj = responseToJson;
                message.arg1 = AppDefine.API_GRAPHQLQUERY_SHOP;
                mHandler.sendMessage(message);
            }

            @Override
            public void onError(int status, String response) {
                int httpErrorCode = status;
                Message message = new Message();
                message.what = httpErrorCode;
                if (httpErrorCode == httpError) {
                    message.what = Integer.parseInt(response);
                }
                mHandler.sendMessage(message);
            }
        };
        graphqlUtilityK.queryShopByDetail(shopCode, callback);
    }

    /**
     * Runs without the dialog. Both messages are marked noDialog, and success is reported under
     * API_GRAPHQLQUERY_TAG.
     */
    public void queryTag() {
        GraphqlUtilityK.GraphQLCallback callback = new GraphqlUtilityK.GraphQLCallback() {
            @Override
            public void onSuccess(int status, String response) {
                JSONObject responseToJson = responseToJson(response);
                Message message = new Message();
                message.what = status;
                message.obj = responseToJson;
                message.arg1 = AppDefine.API_GRAPHQLQUERY_TAG;
                message.arg2 = noDialog;
                mHandler.sendMessage(message);
            }

            @Override
            public void onError(int status, String response) {
                int httpErrorCode = status;
                Message message = new Message();
                message.what = httpErrorCode;
                if (httpErrorCode == httpError) {
                    message.what = Integer.parseInt(response);
                }
                message.arg2 = noDialog;
                mHandler.sendMessage(message);
            }
        };
        graphqlUtilityK.queryTag(callback);
    }

    /**
     * Takes no arguments, shows the dialog and reports success under API_GRAPHQLQUERY_BRAND.
     */
    public void queryBrand() {
        showProgressDialog();
        GraphqlUtilityK.GraphQLCallback callback = new GraphqlUtilityK.GraphQLCallback() {
            @Override
            public void onSuccess(int status, String response) {
                JSONObject responseToJson = responseToJson(response);
                Message message = new Message();
                message.what = status;
                message.obj = responseToJson;
                message.arg1 = AppDefine.API_GRAPHQLQUERY_BRAND;
                mHandler.sendMessage(message);
            }

            @Override
            public void onError(int status, String response) {
                int httpErrorCode = status;
                Message message = new Message();
                message.what = httpErrorCode;
                if (httpErrorCode == httpError) {
                    message.what = Integer.parseInt(response);
                }
                mHandler.sendMessage(message);
            }
        };
        graphqlUtilityK.queryBrand(callback);
    }

    /**
     * The three-argument overload below reports a different action, so getResponse can tell
     * whether a booking id was given.
     */
    public void queryBookingByCarNo(String token, String car_no) {
        showProgressDialog();
        GraphqlUtilityK.GraphQLCallback callback = new GraphqlUtilityK.GraphQLCallback() {
            @Override
            public void onSuccess(int status, String response) {
                JSONObject responseToJson = responseToJson(response);
                Message message = new Message();
                message.what = status;
                message.obj = responseToJson;
                message.arg1 = AppDefine.API_GRAPHQLQUERY_BOOKING_BYCARNO;
                mHandler.sendMessage(message);
            }

            @Override
            public void onError(int status, String response) {
                int httpErrorCode = status;
                Message message = new Message();
                message.what = httpErrorCode;
                if (httpErrorCode == httpError) {
                    message.what = Integer.parseInt(response);
                }
                mHandler.sendMessage(message);
            }
        };
        graphqlUtilityK.queryBookingByCarNo(token, car_no, callback);
    }

    /**
     * Passes the booking id to queryBookingByCarNoAndBookingId and reports under
     * API_GRAPHQLQUERY_BOOKING_BYCARNO_BOOKINGID.
     */
    public void queryBookingByCarNo(String token, String car_no, String booking_id) {
        showProgressDialog();
        GraphqlUtilityK.GraphQLCallback callback = new GraphqlUtilityK.GraphQLCallback() {
            @Override
            public void onSuccess(int status, String response) {
                JSONObject responseToJson = responseToJson(response);
                Message message = new Message();
                message.what = status;
                message.obj = responseToJson;
                message.arg1 = AppDefine.API_GRAPHQLQUERY_BOOKING_BYCARNO_BOOKINGID;
                mHandler.sendMessage(message);
            }

            @Override
            public void onError(int status, String response) {
                int httpErrorCode = status;
                Message message = new Message();
                message.what = httpErrorCode;
                if (httpErrorCode == httpError) {
                    message.what = Integer.parseInt(response);
                }
                mHandler.sendMessage(message);
            }
        };
        graphqlUtilityK.queryBookingByCarNoAndBookingId(token, car_no, booking_id, callback);
    }

    /**
     * Shows the dialog and reports success under API_GRAPHQLQUERY_RECORD_BYCARNO.
     */
    public void queryRecordByCarNo(String token, String car_no) {
        showProgressDialog();
        GraphqlUtilityK.GraphQLCallback callback = new GraphqlUtilityK.GraphQLCallback() {
            @Override
            public void onSuccess(int status, String response) {
                JSONObject responseToJson = responseToJson(response);
                Message message = new Message();
                message.what = status;
                message.obj = responseToJson;
                message.arg1 = AppDefine.API_GRAPHQLQUERY_RECORD_BYCARNO;
                mHandler.sendMessage(message);
            }

            @Override
            public void onError(int status, String response) {
                int httpErrorCode = status;
                Message message = new Message();
                message.what = httpErrorCode;
                if (httpErrorCode == httpError) {
                    message.what = Integer.parseInt(response);
                }
                mHandler.sendMessage(message);
            }
        };
        graphqlUtilityK.queryRecordByCarNo(token, car_no, callback);
    }

    //region PARKING
    public void queryParkingLot(String latitude, String longitude, int rangeRadius, String currentDateTime) {
        // This coordinate search runs without the dialog. Its action API_GRAPHQLQUERY_PARKINGLOT
        // is shared with the list-based queryParkingLot further down, which does show the dialog.
        GraphqlUtilityK.GraphQLCallback callback = new GraphqlUtilityK.GraphQLCallback() {
            @Override
            public void onSuccess(int status, String response) {
                JSONObject responseToJson = responseToJson(response);
                Message message = new Message();
                message.what = status;
                message.obj = responseToJson;
                message.arg1 = AppDefine.API_GRAPHQLQUERY_PARKINGLOT;
                message.arg2 = noDialog;
                mHandler.sendMessage(message);
            }

            @Override
            public void onError(int status, String response) {
                int httpErrorCode = status;
                Message message = new Message();
                message.what = httpErrorCode;
                if (httpErrorCode == httpError) {
                    message.what = Integer.parseInt(response);
                }
                message.arg2 = noDialog;
                mHandler.sendMessage(message);
            }
        };
        graphqlUtilityK.getParkingLot(latitude, longitude, rangeRadius, currentDateTime, callback);


    }

    /**
     * Coordinate search for charging stations, without the dialog. The two-argument overload below
     * reports under a separate detail action.
     */
    public void queryChargingStation(String latitude, String longitude, int rangeRadius, String currentDateTime) {
        GraphqlUtilityK.GraphQLCallback callback = new GraphqlUtilityK.GraphQLCallback() {
            @Override
            public void onSuccess(int status, String response) {
                JSONObject responseToJson = responseToJson(response);
                Message message = new Message();
                message.what = status;
                message.obj = responseToJson;
                message.arg1 = AppDefine.API_GRAPHQLQUERY_CHARGING_STATION;
                message.arg2 = noDialog;
                mHandler.sendMessage(message);
            }

            @Override
            public void onError(int status, String response) {
                int httpErrorCode = status;
                Message message = new Message();
                message.what = httpErrorCode;
                if (httpErrorCode == httpError) {
                    message.what = Integer.parseInt(response);
                }
                message.arg2 = noDialog;
                mHandler.sendMessage(message);
            }
        };
        graphqlUtilityK.getChargingStation(latitude, longitude, rangeRadius, currentDateTime, callback);
    }

    /**
     * Looks up one station by id, without the dialog, under
     * API_GRAPHQLQUERY_CHARGING_STATION_DETAIL.
     */
    public void queryChargingStation(String currentDateTime, String stationId) {
        GraphqlUtilityK.GraphQLCallback callback = new GraphqlUtilityK.GraphQLCallback() {
            @Override
            public void onSuccess(int status, String response) {
                JSONObject responseToJson = responseToJson(response);
                Message message = new Message();
                message.what = status;
                message.obj = responseToJson;
                message.arg1 = AppDefine.API_GRAPHQLQUERY_CHARGING_STATION_DETAIL;
                message.arg2 = noDialog;
                mHandler.sendMessage(message);
            }

            @Override
            public void onError(int status, String response) {
                int httpErrorCode = status;
                Message message = new Message();
                message.what = httpErrorCode;
                if (httpErrorCode == httpError) {
                    message.what = Integer.parseInt(response);
                }
                message.arg2 = noDialog;
                mHandler.sendMessage(message);
            }
        };
        graphqlUtilityK.getChargingStation(currentDateTime, stationId, callback);
    }

    /**
     * Coordinate search without the dialog. It shares API_GRAPHQLQUERY_ACCESS_STORE with the
     * parkingNo overload further down.
     */
    public void queryAccessStore(String latitude, String longitude, int rangeRadius, String currentDateTime) {
        GraphqlUtilityK.GraphQLCallback callback = new GraphqlUtilityK.GraphQLCallback() {
            @Override
            public void onSuccess(int status, String response) {
                JSONObject responseToJson = responseToJson(response);
                Message message = new Message();
                message.what = status;
                message.obj = responseToJson;
                message.arg1 = AppDefine.API_GRAPHQLQUERY_ACCESS_STORE;
                message.arg2 = noDialog;
                mHandler.sendMessage(message);
            }

            @Override
            public void onError(int status, String response) {
                int httpErrorCode = status;
                Message message = new Message();
                message.what = httpErrorCode;
                if (httpErrorCode == httpError) {
                    message.what = Integer.parseInt(response);
                }
                message.arg2 = noDialog;
                mHandler.sendMessage(message);
            }
        };
        graphqlUtilityK.getAccessStore(latitude, longitude, rangeRadius, currentDateTime, callback);

    }

    /**
     * Shows the dialog and passes the sort flag, cursor and filters straight to the client.
     * Success is reported under API_GRAPHQLQUERY_ACCESS_STORE_COUPON.
     */
    public void queryAccessStoreByCoupon(boolean isSort, String after, String currentDateTime, String cityFilter, String nameFilter, List<Integer> shopTypeId) {
        showProgressDialog();
        GraphqlUtilityK.GraphQLCallback callback = new GraphqlUtilityK.GraphQLCallback() {
            @Override
            public void onSuccess(int status, String response) {
                JSONObject responseToJson = responseToJson(response);
                Message message = new Message();
                message.what = status;
                message.obj = responseToJson;
                message.arg1 = AppDefine.API_GRAPHQLQUERY_ACCESS_STORE_COUPON;
                mHandler.sendMessage(message);
            }

            @Override
            public void onError(int status, String response) {
                int httpErrorCode = status;
                Message message = new Message();
                message.what = httpErrorCode;
                if (httpErrorCode == httpError) {
                    message.what = Integer.parseInt(response);
                }
                mHandler.sendMessage(message);
            }
        };
        graphqlUtilityK.getAccessStoreByCoupon(isSort, after, currentDateTime, cityFilter, nameFilter, shopTypeId, callback);
    }

    /**
     * Shows the dialog for a single store lookup, reported under
     * API_GRAPHQLQUERY_ACCESS_STORE_STORENO.
     */
    public void queryAccessStoreByStoreNo(String store_no, String currentDateTime) {
        showProgressDialog();
        GraphqlUtilityK.GraphQLCallback callback = new GraphqlUtilityK.GraphQLCallback() {
            @Override
            public void onSuccess(int status, String response) {
                JSONObject responseToJson = responseToJson(response);
                Message message = new Message();
                message.what = status;
                message.obj = responseToJson;
                message.arg1 = AppDefine.API_GRAPHQLQUERY_ACCESS_STORE_STORENO;
                mHandler.sendMessage(message);
            }

            @Override
            public void onError(int status, String response) {
                int httpErrorCode = status;
                Message message = new Message();
                message.what = httpErrorCode;
                if (httpErrorCode == httpError) {
                    message.what = Integer.parseInt(response);
                }
                mHandler.sendMessage(message);
            }
        };
        graphqlUtilityK.getAccessStoreByStoreNo(store_no, currentDateTime, callback);
    }

    /**
     * Runs without the dialog and reports under the same action as the coordinate overload, so
     * getResponse receives both under one code.
     */
    public void queryAccessStore(String parkingNo, String currentDateTime) {
        GraphqlUtilityK.GraphQLCallback callback = new GraphqlUtilityK.GraphQLCallback() {
            @Override
            public void onSuccess(int status, String response) {
                JSONObject responseToJson = responseToJson(response);
                Message message = new Message();
                message.what = status;
                message.obj = responseToJson;
                message.arg1 = AppDefine.API_GRAPHQLQUERY_ACCESS_STORE;
                message.arg2 = noDialog;
                mHandler.sendMessage(message);
            }

            @Override
            public void onError(int status, String response) {
                int httpErrorCode = status;
                Message message = new Message();
                message.what = httpErrorCode;
                if (httpErrorCode == httpError) {
                    message.what = Integer.parseInt(response);
                }
                message.arg2 = noDialog;
                mHandler.sendMessage(message);
            }
        };
        graphqlUtilityK.getAccessStore(parkingNo, currentDateTime, callback);
    }

    /**
     * Unlike the other coordinate searches, the radius here is a double and no date-time is sent.
     * Runs without the dialog under API_GRAPHQLQUERY_PARKINGLOT_GOIF.
     */
    public void queryParkingLotByGoif(String latitude, String longitude, double rangeRadius) {
        GraphqlUtilityK.GraphQLCallback callback = new GraphqlUtilityK.GraphQLCallback() {
            @Override
            public void onSuccess(int status, String response) {
                JSONObject responseToJson = responseToJson(response);
                Message message = new Message();
                message.what = status;
                message.obj = responseToJson;
                message.arg1 = AppDefine.API_GRAPHQLQUERY_PARKINGLOT_GOIF;
                message.arg2 = noDialog;
                mHandler.sendMessage(message);
            }

            @Override
            public void onError(int status, String response) {
                int httpErrorCode = status;
                Message message = new Message();
                message.what = httpErrorCode;
                if (httpErrorCode == httpError) {
                    message.what = Integer.parseInt(response);
                }
                message.arg2 = noDialog;
                mHandler.sendMessage(message);
            }
        };
        graphqlUtilityK.getParkingLotByGoif(latitude, longitude, rangeRadius, callback);
    }

    /**
     * Takes integer ids, whereas the list overload of queryParkingLot below takes strings. Runs
     * without the dialog.
     */
    public void queryFavoriteParkingLot(List<Integer> parking_ids, String currentDateTime) {
        GraphqlUtilityK.GraphQLCallback callback = new GraphqlUtilityK.GraphQLCallback() {
            @Override
            public void onSuccess(int status, String response) {
                JSONObject responseToJson = responseToJson(response);
                Message message = new Message();
                message.what = status;
                message.obj = responseToJson;
                message.arg1 = AppDefine.API_GRAPHQLQUERY_FAVORITE_PARKINGLOT;
                message.arg2 = noDialog;
                mHandler.sendMessage(message);
            }

            @Override
            public void onError(int status, String response) {
                int httpErrorCode = status;
                Message message = new Message();
                message.what = httpErrorCode;
                if (httpErrorCode == httpError) {
                    message.what = Integer.parseInt(response);
                }
                message.arg2 = noDialog;
                mHandler.sendMessage(message);
            }
        };
        graphqlUtilityK.getFavoriteParkingLot(parking_ids, currentDateTime, callback);
    }

    /**
     * Shows the dialog, unlike the coordinate overload that shares its action code.
     */
    public void queryParkingLot(List<String> parking_ids, String currentDateTime) {
        showProgressDialog();
        GraphqlUtilityK.GraphQLCallback callback = new GraphqlUtilityK.GraphQLCallback() {
            @Override
            public void onSuccess(int status, String response) {
                JSONObject responseToJson = responseToJson(response);
                Message message = new Message();
                message.what = status;
                message.obj = responseToJson;
                message.arg1 = AppDefine.API_GRAPHQLQUERY_PARKINGLOT;
                mHandler.sendMessage(message);
            }

            @Override
            public void onError(int status, String response) {
                int httpErrorCode = status;
                Message message = new Message();
                message.what = httpErrorCode;
                if (httpErrorCode == httpError) {
                    message.what = Integer.parseInt(response);
                }
                mHandler.sendMessage(message);
            }
        };
        graphqlUtilityK.getParkingLot(parking_ids, currentDateTime, callback);
    }

    /**
     * Takes no arguments, shows the dialog and reports under API_GRAPHQLQUERY_RENT_PARKINGLOT.
     */
    public void queryRentParkingLot() {
        showProgressDialog();
        GraphqlUtilityK.GraphQLCallback callback = new GraphqlUtilityK.GraphQLCallback() {
            @Override
            public void onSuccess(int status, String response) {
                JSONObject responseToJson = responseToJson(response);
                Message message = new Message();
                message.what = status;
                message.obj = responseToJson;
                message.arg1 = AppDefine.API_GRAPHQLQUERY_RENT_PARKINGLOT;
                mHandler.sendMessage(message);
            }

            @Override
            public void onError(int status, String response) {
                int httpErrorCode = status;
                Message message = new Message();
                message.what = httpErrorCode;
                if (httpErrorCode == httpError) {
                    message.what = Integer.parseInt(response);
                }
                mHandler.sendMessage(message);
            }
        };
        graphqlUtilityK.getRentParkingLot(callback);
    }

    /**
     * Coordinate search without the dialog, under API_GRAPHQLQUERY_PARKING_SPACE_RENTAL.
     */
    public void queryParkingSpaceRental(String latitude, String longitude, int rangeRadius, String currentDateTime) {
        GraphqlUtilityK.GraphQLCallback callback = new GraphqlUtilityK.GraphQLCallback() {
            @Override
            public void onSuccess(int status, String response) {
                JSONObject responseToJson = responseToJson(response);
                Message message = new Message();
                message.what = status;
                message.obj = responseToJson;
                message.arg1 = AppDefine.API_GRAPHQLQUERY_PARKING_SPACE_RENTAL;
                message.arg2 = noDialog;
                mHandler.sendMessage(message);
            }

            @Override
            public void onError(int status, String response) {
                int httpErrorCode = status;
                Message message = new Message();
                message.what = httpErrorCode;
                if (httpErrorCode == httpError) {
                    message.what = Integer.parseInt(response);
                }
                message.arg2 = noDialog;
                mHandler.sendMessage(message);
            }
        };
        graphqlUtilityK.getParkingSpaceRental(latitude, longitude, rangeRadius, currentDateTime, callback);
    }

    //endregion
    //region RANK

    public void QueryRecommendPickList(String token, String after, int maxPrice, int minPrice, List<String> brandList, List<String> categoriesList, List<String> powerList, List<String> systemsList, List<String> doorsList, List<String> seatsList, List<String> equipmentsList) {
        // The four ranking queries from here on take the same token, cursor, price range and
        // filter lists in the same order. Each shows the dialog; they differ only in the client
        // method called and the action code reported.
        showProgressDialog();
        GraphqlUtilityK.GraphQLCallback callback = new GraphqlUtilityK.GraphQLCallback() {
            @Override
            public void onSuccess(int status, String response) {
                JSONObject responseToJson = responseToJson(response);
                Message message = new Message();
                message.what = status;
                message.obj = responseToJson;
                message.arg1 = AppDefine.API_GRAPHQLQUERY_CARMODE_RECOMMEND_PICK;
                mHandler.sendMessage(message);
            }

            @Override
            public void onError(int status, String response) {
                int httpErrorCode = status;
                Message message = new Message();
                message.what = httpErrorCode;
                if (httpErrorCode == httpError) {
                    message.what = Integer.parseInt(response);
                }
                mHandler.sendMessage(message);
            }
        };
        graphqlUtilityK.QueryrecommendPickList(token, after, maxPrice, minPrice, brandList, categoriesList, powerList, systemsList, doorsList, seatsList, equipmentsList, callback);
    }

    /**
     * Reports under API_GRAPHQLQUERY_CARMODE_SALES_RANK.
     */
    public void QuerysalesRankingList(String token, String after, int maxPrice, int minPrice, List<String> brandList, List<String> categoriesList, List<String> powerList, List<String> systemsList, List<String> doorsList, List<String> seatsList, List<String> equipmentsList) {
        showProgressDialog();
        GraphqlUtilityK.GraphQLCallback callback = new GraphqlUtilityK.GraphQLCallback() {
            @Override
            public void onSuccess(int status, String response) {
                JSONObject responseToJson = responseToJson(response);
                Message message = new Message();
                message.what = status;
                message.obj = responseToJson;
                message.arg1 = AppDefine.API_GRAPHQLQUERY_CARMODE_SALES_RANK;
                mHandler.sendMessage(message);
            }

            @Override
            public void onError(int status, String response) {
                int httpErrorCode = status;
                Message message = new Message();
                message.what = httpErrorCode;
                if (httpErrorCode == httpError) {
                    message.what = Integer.parseInt(response);
                }
                mHandler.sendMessage(message);
            }
        };
        graphqlUtilityK.QuerysalesRankingList(token, after, maxPrice, minPrice, brandList, categoriesList, powerList, systemsList, doorsList, seatsList, equipmentsList, callback);

    }

    /**
     * Reports under API_GRAPHQLQUERY_CARMODE_POPULAR_RANK.
     */
    public void QuerypopularityRankingList(String token, String after, int maxPrice, int minPrice, List<String> brandList, List<String> categoriesList, List<String> powerList, List<String> systemsList, List<String> doorsList, List<String> seatsList, List<String> equipmentsList) {
        showProgressDialog();
        GraphqlUtilityK.GraphQLCallback callback = new GraphqlUtilityK.GraphQLCallback() {
            @Override
            public void onSuccess(int status, String response) {
                JSONObject responseToJson = responseToJson(response);
                Message message = new Message();
                message.what = status;
                message.obj = responseToJson;
                message.arg1 = AppDefine.API_GRAPHQLQUERY_CARMODE_POPULAR_RANK;
                mHandler.sendMessage(message);
            }

            @Override
            public void onError(int status, String response) {
                int httpErrorCode = status;
                Message message = new Message();
                message.what = httpErrorCode;
                if (httpErrorCode == httpError) {
                    message.what = Integer.parseInt(response);
                }
                mHandler.sendMessage(message);
            }
        };
        graphqlUtilityK.QuerypopularityRankingList(token, after, maxPrice, minPrice, brandList, categoriesList, powerList, systemsList, doorsList, seatsList, equipmentsList, callback);
    }

    /**
     * Reports under API_GRAPHQLQUERY_CARMODE_RESALE_VALUE.
     */
    public void QueryresaleValueList(String token, String after, int maxPrice, int minPrice, List<String> brandList, List<String> categoriesList, List<String> powerList, List<String> systemsList, List<String> doorsList, List<String> seatsList, List<String> equipmentsList) {
        showProgressDialog();
        GraphqlUtilityK.GraphQLCallback callback = new GraphqlUtilityK.GraphQLCallback() {
            @Override
            public void onSuccess(int status, String response) {
                JSONObject responseToJson = responseToJson(response);
                Message message = new Message();
                message.what = status;
                message.obj = responseToJson;
                message.arg1 = AppDefine.API_GRAPHQLQUERY_CARMODE_RESALE_VALUE;
                mHandler.sendMessage(message);
            }

            @Override
            public void onError(int status, String response) {
                int httpErrorCode = status;
                Message message = new Message();
                message.what = httpErrorCode;
                if (httpErrorCode == httpError) {
                    message.what = Integer.parseInt(response);
                }
                mHandler.sendMessage(message);
            }
        };
        graphqlUtilityK.QueryresaleValueList(token, after, maxPrice, minPrice, brandList, categoriesList, powerList, systemsList, doorsList, seatsList, equipmentsList, callback);


    }
    //endregion

    //region MEMBER

    public void queryMemberDetail(String token) {
        // Calls the client's queryMemberProfile and reports success under
        // API_ETAGGO_GETMEMBERINFOBYROCID rather than a GRAPHQLQUERY action.
        showProgressDialog();
        GraphqlUtilityK.GraphQLCallback callback = new GraphqlUtilityK.GraphQLCallback() {
            @Override
            public void onSuccess(int status, String response) {
                JSONObject responseToJson = responseToJson(response);
                Message message = new Message();
                message.what = status;
                message.obj = responseToJson;
                message.arg1 = AppDefine.API_ETAGGO_GETMEMBERINFOBYROCID;
                mHandler.sendMessage(message);
            }

            @Override
            public void onError(int status, String response) {
                int httpErrorCode = status;
                Message message = new Message();
                message.what = httpErrorCode;
                if (httpErrorCode == httpError) {
                    message.what = Integer.parseInt(response);
                }
                // Only this query maps the client's token-expiry code to tokenExpire, after any
                // -100 substitution. The handler then logs the user out and shows no server-busy
                // alert. Other queries pass that code through unchanged.
                if (message.what == GraphqlUtilityK.CODE_ERROR_TOKEN_EXPIRE) {
                    message.what = tokenExpire;
                }
                mHandler.sendMessage(message);
            }
        };
        graphqlUtilityK.queryMemberProfile(token, callback);
    }

    /**
     * Shows the dialog and reports under API_GRAPHQLQUERY_MEMBER_COUPON. Unlike queryMemberDetail,
     * it passes token expiry through unmapped.
     */
    public void queryMemberCoupon(String token, String couponNo) {
        showProgressDialog();
        GraphqlUtilityK.GraphQLCallback callback = new GraphqlUtilityK.GraphQLCallback() {
            @Override
            public void onSuccess(int status, String response) {
                JSONObject responseToJson = responseToJson(response);
                Message message = new Message();
                message.what = status;
                message.obj = responseToJson;
                message.arg1 = AppDefine.API_GRAPHQLQUERY_MEMBER_COUPON;
                mHandler.sendMessage(message);
            }

            @Override
            public void onError(int status, String response) {
                int httpErrorCode = status;
                Message message = new Message();
                message.what = httpErrorCode;
                if (httpErrorCode == httpError) {
                    message.what = Integer.parseInt(response);
                }
                mHandler.sendMessage(message);
            }
        };
        graphqlUtilityK.queryMemberCoupon(token, couponNo, callback);
    }

    /**
     * Shows the dialog and reports under API_GRAPHQLQUERY_STORE_CAMPAIGNS.
     */
    public void QueryStoreCampaigns(String token, String storeNo) {
        showProgressDialog();
        GraphqlUtilityK.GraphQLCallback callback = new GraphqlUtilityK.GraphQLCallback() {
            @Override
            public void onSuccess(int status, String response) {
                JSONObject responseToJson = responseToJson(response);
                Message message = new Message();
                message.what = status;
                message.obj = responseToJson;
                message.arg1 = AppDefine.API_GRAPHQLQUERY_STORE_CAMPAIGNS;
                mHandler.sendMessage(message);
            }

            @Override
            public void onError(int status, String response) {
                int httpErrorCode = status;
                Message message = new Message();
                message.what = httpErrorCode;
                if (httpErrorCode == httpError) {
                    message.what = Integer.parseInt(response);
                }
                mHandler.sendMessage(message);
            }
        };
        graphqlUtilityK.QueryStoreCampaigns(token, storeNo, callback);
    }

    //endregion

    protected void showNetworkError() {
        // Builds the alert on the first call and reuses it afterwards. A BadTokenException from
        // show is printed but the reference is kept, so the next call tries to show the same
        // instance again.
        try {
            if (netWorkAlert == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.AlertDialog);
                builder.setTitle(R.string.app_name);
                builder.setMessage(R.string.alert_network_error);
                builder.setPositiveButton(R.string.btn_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                netWorkAlert = builder.create();
            }
            // A repeat 998 while the alert is up does nothing, so back-to-back network failures
            // show a single dialog.
            if (!netWorkAlert.isShowing()) {
                netWorkAlert.show();
            }
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

}
