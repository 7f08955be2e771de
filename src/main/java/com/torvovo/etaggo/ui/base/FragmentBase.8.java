package com.torvovo.etaggo.ui.base;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import com.torvovo.etaggo.ui.data.CityManager;
import com.torvovo.etaggo.ui.happygo.HappyGoPromoteFragment;
import com.torvovo.etaggo.ui.login.AddCarFragment;
import com.torvovo.etaggo.ui.login.LoginFragment;
import com.torvovo.etaggo.ui.manager.CmsAdManager;
import com.torvovo.etaggo.ui.manager.LoginManager;
import com.torvovo.etaggo.util.AnalyticsUtil;
import com.torvovo.etaggo.util.LogUtil;
import com.torvovo.etaggo.util.Utility;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base fragment that runs network requests off the main thread and reports each result to mHandler
 * as a message with what 200 and the parsed JSON in obj. Since what is the same for every reply,
 * arg1 is the only field that tells one request's reply from another's.
 */
public class FragmentBase extends FragmentGraphqlBase implements CityManager.RefDataListener {
    private final Handler mHandler;

    protected void createShortUrl(String strOriUrl,  String strCarkey, String strVendorStation)
    {
        // When offline, no request is started: the error is shown and an empty 998 message is sent
        // right away, before any background work. Every request method below follows this pattern.
        if (!Utility.IsNetworkAvailable(mContext))
        {
            showNetworkError();
            mHandler.sendEmptyMessage(998);
            return;
        }
        // No progress dialog is shown here, matching the no-loading parse below. Those are also
        // the only paths that set arg2 to -999.
        executeTask(new Runnable() {
            public void run()
            {
                JSONObject joRet = responseToJsonByNoLoading(Utility.createShortUrl(strOriUrl,
                        strCarkey, strVendorStation));
                // A null parse sends no message at all, so the handler gets no reply for this
                // request.
                if (joRet == null)
                    return;

                Message msg = new Message();
                msg.what = 200;
                msg.obj = joRet;
                msg.arg2 = -999;
                msg.arg1 = 7020;
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Uploads with parking permit details and passes the fixed value "1". The shorter overload
     * below omits the permit fields and passes "2".
     */
    protected void disabilitiesUpload(String strAuthorization, String strCarNo, String strName, String strId, String strCarLicenseImage, String strParkingPermitImage, String strParkingPermitCity, String strParkingPermitNumber, String strParkingPermitExpiryDate, boolean bExtend)
    {
        if (!Utility.IsNetworkAvailable(mContext))
        {
            showNetworkError();
            mHandler.sendEmptyMessage(998);
            return;
        }
        showProgressDialog();
        executeTask(new Runnable() {
            public void run()
            {
                // The raw token is given the Bearer prefix here, so callers pass it without one.
                String strToken =  "Bearer " + strAuthorization;

                JSONObject joRet = responseToJson(Utility.disabilitiesUpload(strToken, strCarNo, "1",
                        strName, strId, strCarLicenseImage, strParkingPermitImage, strParkingPermitCity, strParkingPermitNumber, strParkingPermitExpiryDate, bExtend));
                if (joRet == null)
                    return;

                Message msg = new Message();
                msg.what = 200;
                msg.obj = joRet;
                msg.arg1 = 7021;
                mHandler.sendMessage(msg);
            }
        });
    }

    protected void disabilitiesUpload(String strAuthorization, String strCarNo, String strName, String strId, String strCarLicenseImage, boolean bExtend)
    {
        if (!Utility.IsNetworkAvailable(mContext))
        {
            showNetworkError();
            mHandler.sendEmptyMessage(998);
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
                msg.what = 200;
                msg.obj = joRet;
                msg.arg1 = 7021;
                mHandler.sendMessage(msg);
            }
        });
    }


    protected void deleteDisabilities(String strAuthorization, String strCar)
    {
        if (!Utility.IsNetworkAvailable(mContext))
        {
            showNetworkError();
            mHandler.sendEmptyMessage(998);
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
                msg.what = 200;
                msg.obj = joRet;
                msg.arg1 = 7022;
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Same reply path, tagged 1042. The Bearer prefix is added inside the task.
     */
    protected void getRechargeEtcUrl(String strToken, Map<String, String> keyvalue)
    {
        if (!Utility.IsNetworkAvailable(mContext))
        {
            showNetworkError();
            mHandler.sendEmptyMessage(998);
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
                msg.what = 200;
                msg.obj = joRet;
                msg.arg1 = 1042;
                mHandler.sendMessage(msg);
            }
        });
    }

    protected void queryEvStationsInfo(Map<String, String> keyvalue)
    {
        if (!Utility.IsNetworkAvailable(mContext))
        {
            showNetworkError();
            mHandler.sendEmptyMessage(998);
            return;
        }
        showProgressDialog();
        // Unlike the executeTask calls, this one and the other EV request methods run on their own
        // Thread. Any exception is turned into a -98 message so the screen is not left waiting.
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
                    msg.what = 200;
                    msg.obj = joRet;
                    msg.arg1 = 18001;
                    mHandler.sendMessage(msg);
                }
                catch (Exception e)
                {
                    Message msg = new Message();
                    msg.what = -98;
                    mHandler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        }.start();
    }

    protected void queryEvChargingStatus(boolean bGetChargingStatus, Map<String, String> keyvalue)
    {
        if (!Utility.IsNetworkAvailable(mContext))
        {
            showNetworkError();
            mHandler.sendEmptyMessage(998);
            return;
        }

        // A progress dialog is shown only for the explicit status request. The silent path uses
        // the no-loading parse and marks its reply with arg2 -999, so both forms share arg1 18002.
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
                    msg.what = 200;
                    msg.obj = joRet;
                    msg.arg1 = 18002;
                    if(!bGetChargingStatus)
                        msg.arg2 = -999;
                    mHandler.sendMessage(msg);
                }
                catch (Exception e)
                {
                    Message msg = new Message();
                    msg.what = -98;
                    mHandler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        }.start();
    }

    protected void queryEvChargResult(Map<String, String> keyvalue)
    {
        if (!Utility.IsNetworkAvailable(mContext))
        {
            showNetworkError();
            mHandler.sendEmptyMessage(998);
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
                    msg.what = 200;
                    msg.obj = joRet;
                    msg.arg1 = 18005;
                    mHandler.sendMessage(msg);
                }
                catch (Exception e)
                {
                    Message msg = new Message();
                    msg.what = -98;
                    mHandler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        }.start();
    }


    /**
     * No progress dialog is shown, and the token is passed exactly as given with no Bearer prefix
     * added. The reply carries arg2 -999 like the other no-loading requests.
     */
    protected void startEvCharging(String strToken, String evID, int carIndex)
    {
        if (!Utility.IsNetworkAvailable(mContext))
        {
            showNetworkError();
            mHandler.sendEmptyMessage(998);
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
                    msg.what = 200;
                    msg.obj = joRet;
                    msg.arg1 = 18003;
                    msg.arg2 = -999;
                    mHandler.sendMessage(msg);
                }
                catch (Exception e)
                {
                    Message msg = new Message();
                    msg.what = -98;
                    mHandler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * The token goes through unchanged here, as in the other EV charging calls.
     */
    protected void endEvCharging(String strToken, String strLicenseNo)
    {
        if (!Utility.IsNetworkAvailable(mContext))
        {
            showNetworkError();
            mHandler.sendEmptyMessage(998);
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
                    msg.what = 200;
                    msg.obj = joRet;
                    msg.arg1 = 18004;
                    mHandler.sendMessage(msg);
                }
                catch (Exception e)
                {
                    Message msg = new Message();
                    msg.what = -98;
                    mHandler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        }.start();
    }

    protected void applyEvPlugCharge(String strToken)
    {
        if (!Utility.IsNetworkAvailable(mContext))
        {
            showNetworkError();
            mHandler.sendEmptyMessage(998);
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
                    msg.what = 200;
                    msg.obj = joRet;
                    msg.arg1 = 18006;
                    mHandler.sendMessage(msg);
                }
                catch (Exception e)
                {
                    Message msg = new Message();
                    msg.what = -98;
                    mHandler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        }.start();
    }

    protected void closeEvPlugCharge(String strToken)
    {
        if (!Utility.IsNetworkAvailable(mContext))
        {
            showNetworkError();
            mHandler.sendEmptyMessage(998);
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
                    msg.what = 200;
                    msg.obj = joRet;
                    msg.arg1 = 18007;
                    mHandler.sendMessage(msg);
                }
                catch (Exception e)
                {
                    Message msg = new Message();
                    msg.what = -98;
                    mHandler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        }.start();
    }


    protected void getEvReceipt(Map<String, String> keyvalue)
    {
        if (!Utility.IsNetworkAvailable(mContext))
        {
            showNetworkError();
            mHandler.sendEmptyMessage(998);
            return;
        }
        showProgressDialog();
        // Unlike the EV calls above, this thread has no catch that converts an exception into a
        // -98 message.
        new Thread ()
        {
            public void run()
            {
                JSONObject joRet = responseToJson(Utility.getEvReceipt(keyvalue));
                if (joRet == null)
                    return;

                Message msg = new Message();
                msg.what = 200;
                msg.obj = joRet;
                msg.arg1 = 7023;
                mHandler.sendMessage(msg);
            }
        }.start();
    }

    protected void updateEvReceiptEin(String seq, String ein)
    {
        if (!Utility.IsNetworkAvailable(mContext))
        {
            showNetworkError();
            mHandler.sendEmptyMessage(998);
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
                msg.what = 200;
                msg.obj = joRet;
                msg.arg1 = 7024;
                mHandler.sendMessage(msg);
            }
        }.start();
    }

    protected void extendedPassword(String strAuthToken)
    {
        if (!Utility.IsNetworkAvailable(mContext))
        {
            showNetworkError();
            mHandler.sendEmptyMessage(998);
            return;
        }

        showProgressDialog();
        new Thread ()
        {
            public void run()
            {
                // The Bearer prefix is added here, so callers pass the bare token.
                String authToken =  "Bearer " + strAuthToken;
                JSONObject joRet = responseToJson(Utility.extendedPassword(authToken));
                if (joRet == null)
                    return;

                Message msg = new Message();
                msg.what = 200;
                msg.obj = joRet;
                msg.arg1 = 7025;
                mHandler.sendMessage(msg);
            }
        }.start();
    }

    protected void getSpotlights()
    {
        if (!Utility.IsNetworkAvailable(mContext))
        {
            showNetworkError();
            mHandler.sendEmptyMessage(998);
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
                msg.what = 200;
                msg.obj = joRet;
                msg.arg1 = 5031;
                mHandler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * The query text is URL-encoded, while the coordinates are appended as float text. For
     * example, 25.03f and 121.56f become location=25.03,121.56, searched within a radius of 50.
     */
    protected void getAutoCompleteList(final String currentTo, final float mLat, final float mLon)
    {
        if (!Utility.IsNetworkAvailable(mContext))
        {
            showNetworkError();
            mHandler.sendEmptyMessage(998);
            return;
        }
        executeTask(new Runnable() {
            public void run()
            {
                try
                {
                    // UTF-8 is a charset every Java platform must support, so the encoding catch
                    // below is not expected to run. If either exception is caught, no message is
                    // sent.
                    String strEncodeCurrentTo = URLEncoder.encode(currentTo, "UTF-8");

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
                    msg.what = 200;
                    msg.obj = joRet;
                    msg.arg2 = -999;
                    msg.arg1 = 8001;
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
     * Same reply shape as the autocomplete request (arg2 -999), with arg1 8002.
     */
    protected void getLocationInfo(final String placeId)
    {
        if (!Utility.IsNetworkAvailable(mContext))
        {
            showNetworkError();
            mHandler.sendEmptyMessage(998);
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
                msg.what = 200;
                msg.obj = joRet;
                msg.arg2 = -999;
                msg.arg1 = 8002;
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Uses the device's default time zone. A Saturday or Sunday in that zone counts as weekend.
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
     * Returns 0 to 23 in the default time zone. Reading the hour and the minute in two calls can
     * straddle a boundary: at 10:59:59.999 the hour may read 10 and the minutes 0.
     */
    protected int getNowHour()
    {
        Calendar cal= Calendar.getInstance();
        int nHr = cal.get(Calendar.HOUR_OF_DAY);
        return nHr;
    }

    /**
     * Returns 0 to 59.
     */
    protected int getNowMins()
    {
        Calendar cal= Calendar.getInstance();
        int nMin = cal.get(Calendar.MINUTE);
        return nMin;
    }

    /**
     * Returns the first link, in list order, that appears anywhere in the text, or an empty string
     * if none does. Order matters: if "Taipei" comes before "New Taipei", the text "New Taipei"
     * maps to "Taipei".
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
     * Scans entries in order and returns the first url found, with that entry's id appended. For
     * example, url "a/b/" and id "12" give "a/b/12", and a missing id gives "a/b/". Entries
     * without properties are skipped. A JSON error in one entry is logged and the scan moves on.
     * The result is an empty string when data is null or nothing matches.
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
                            // If url is present but not an array, this throws a JSONException.
                            // That is caught below, and the next entry is tried.
                            JSONArray options = properties.getJSONArray("url");
                            if (options.length() > 0) {
                                // Only the first element of the url array is used.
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
     * Mode 0 is private to the app. The file name and both keys must match whatever reads the
     * saved car back. apply() writes asynchronously, so a read right after sees the in-memory
     * value, but the disk write may not be finished yet.
     */
    protected void vSaveCarNumber(String carNumber, int carPostion)
    {
        SharedPreferences sptb = mContext.getSharedPreferences("Home_Car_Tag", 0);
        SharedPreferences.Editor edittb = sptb.edit();
        edittb.putString("CarNumber", carNumber);
        edittb.putInt("CarPosition", carPostion);
        edittb.apply();
    }

    /**
     * The analytics user id is the login manager's MGM code.
     */
    protected void vGAUserIdAndCid()
    {
        String gaUserID = LoginManager.getInstance().getMgmCode();
        AnalyticsUtil analytice = AnalyticsUtil.getInstance(mContext);
        analytice.setUserId(gaUserID);
    }

    /**
     * Matching ignores case, so "login" and "LOGIN" both open the login screen. Any other value
     * does nothing. strFunc must not be null, because compareToIgnoreCase is called on it.
     */
    public void vWidgetJump(String strFunc)
    {

        Intent it = new Intent();
        it.setClass(mContext, FragmentActivityBase.class);
        Bundle bundle = new Bundle();
        if(strFunc.compareToIgnoreCase("Login") == 0)
        {
            bundle.putString("fragmentName", LoginFragment.class.getName());
            // All three targets use 15 both as the enter point and as the request code, so the
            // result returns to onActivityResult with request code 15.
            bundle.putInt("enterPoint", 15);
            it.putExtras(bundle);
            startActivityForResult(it, 15);
        }
        else if(strFunc.compareToIgnoreCase("AddCar") == 0)
        {
            bundle.putString("fragmentName", AddCarFragment.class.getName());
            bundle.putInt("enterPoint", 15);
            it.putExtras(bundle);
            startActivityForResult(it, 15);
        }
        else if(strFunc.compareToIgnoreCase("ApplyHG") == 0)
        {
            bundle.putString("fragmentName", HappyGoPromoteFragment.class.getName());
            bundle.putInt("enterPoint", 15);
            it.putExtras(bundle);
            startActivityForResult(it, 15);
        }
    }


    /**
     * Reference data uses the same what 200 path as request replies, with the data type in arg1.
     * Type values must not collide with the request codes used above, or the handler cannot tell
     * them apart.
     */
    @Override
    public void onRefDataReady(Object data, int type) {
        LogUtil.debug("AA onRefDataReady code:" + type);
        Message msg = new Message();
        msg.what = 200;
        msg.obj = data;
        msg.arg1 = type;
        mHandler.sendMessage(msg);
    }

    @Override
    public void onRefDataFailed() {

    }

    @Override
    public void getResponse(int action, int statusCode, JSONObject response) {

    }



}
