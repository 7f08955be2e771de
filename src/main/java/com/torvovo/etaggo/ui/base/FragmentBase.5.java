package com.torvovo.etaggo.ui.base;

import android.os.Handler;
import android.os.Message;
import com.torvovo.etaggo.ui.data.CityManager;
import com.torvovo.etaggo.util.Utility;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base for fragments that start network requests and report every outcome as a Message to
 * mHandler. A reply uses what 200 with arg1 naming the request, for example 1017 for token
 * validation or 16009 for ads. Failures arrive as what 998 (no network), 999 (token rejected) or
 * -98 (JSON error). Subclasses must handle every code their calls can produce.
 */
public class FragmentBase extends FragmentGraphqlBase implements CityManager.RefDataListener {

    /**
     * Receives every result posted by the request methods below, including those sent from inside
     * executeTask. Handlers switch on what first and then on arg1.
     */
    private final Handler mHandler;

    /**
     * Validates the token and posts what 200, arg1 1017 with the parsed JSON as obj. Without a
     * network it shows the network error and posts a bare 998 with no arg1, so the handler cannot
     * tell which request failed.
     */
    protected void validateAuthToken(final String token) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(998);
            return;
        }
        showProgressDialog();
        executeTask(new Runnable() {
            @Override
            public void run() {
                try {
                    // The raw token gets the scheme prefix here, so callers pass it without one;
                    // "abc" is sent as "Bearer abc".
                    String auth = "Bearer " + token;
                    JSONObject json = responseToJson(Utility.validateAuthToken(auth));
                    // A null result posts nothing, so the handler never hears back for this
                    // request.
                    if (json != null) {
                        // A missing "Code" field makes getString throw, and that lands in the
                        // catch below as -98 rather than as 999. A rejected token posts a bare 999
                        // with no arg1 and no obj.
                        if (checkTokenIsAlive(json.getString("Code")) == false) {
                            mHandler.sendEmptyMessage(999);
                            return;
                        }

                        Message msg = new Message();
                        msg.what = 200;
                        msg.obj = (Object) json;
                        msg.arg1 = 1017;
                        mHandler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    // Only JSONException is caught here; the handler gets -98 without arg1 or the
                    // failing payload.
                    mHandler.sendEmptyMessage(-98);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Looks up a member by mobile and id number. Same flow as validateAuthToken, and success is
     * reported as arg1 2007.
     */
    protected void checkHappyGOByUserId(final String token, final String mobile, final String idno) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(998);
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
                            mHandler.sendEmptyMessage(999);
                            return;
                        }

                        Message msg = new Message();
                        msg.what = 200;
                        msg.obj = (Object) json;
                        msg.arg1 = 2007;
                        mHandler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    mHandler.sendEmptyMessage(-98);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Binding request; success is reported as arg1 2002. Only userID goes into the Authorization
     * value. All other fields are passed through unchanged to Utility.happyGoBinding.
     */
    protected void bindHappyGO(final String userID, final String userName, final String mobile
            , final String customerIdno, final String customerZip, final String customerAddress, final String customerBirth, final String customerEmail) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(998);
            return;
        }

        showProgressDialog();
        executeTask(new Runnable() {
            @Override
            public void run() {
                try {
                    // userID is sent as the bearer credential, not as a plain identifier, so it
                    // must hold whatever the server accepts after "Bearer ".
                    String auth = "Bearer " + userID;
                    JSONObject json = responseToJson(Utility.happyGoBinding(auth, userName, mobile, customerIdno, customerZip, customerAddress, customerBirth, customerEmail));
                    if (json != null) {
                        if (checkTokenIsAlive(json.getString("Code")) == false) {
                            mHandler.sendEmptyMessage(999);
                            return;
                        }

                        Message msg = new Message();
                        msg.what = 200;
                        msg.obj = (Object) json;
                        msg.arg1 = 2002;
                        mHandler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    mHandler.sendEmptyMessage(-98);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fetches the remaining points; success is reported as arg1 2003, with the same token check
     * and error codes as above.
     */
    protected void getHappyGOPoint(final String userID) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(998);
            return;
        }

        showProgressDialog();
        executeTask(new Runnable() {
            @Override
            public void run() {
                try {
                    String auth = "Bearer " + userID;

                    JSONObject json = responseToJson(Utility.happyGoRemainPoint(auth));
                    if (json != null) {
                        if (checkTokenIsAlive(json.getString("Code")) == false) {
                            mHandler.sendEmptyMessage(999);
                            return;
                        }

                        Message msg = new Message();
                        msg.what = 200;
                        msg.obj = (Object) json;
                        msg.arg1 = 2003;
                        mHandler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    mHandler.sendEmptyMessage(-98);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Success is reported as arg1 2004; the flow is the same as getHappyGOPoint.
     */
    protected void getHappyGOExchangeRate(final String userID) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(998);
            return;
        }

        showProgressDialog();
        executeTask(new Runnable() {
            @Override
            public void run() {
                try {
                    String auth = "Bearer " + userID;
                    JSONObject json = responseToJson(Utility.happyGoDiscount(auth));
                    if (json != null) {
                        if (checkTokenIsAlive(json.getString("Code")) == false) {
                            mHandler.sendEmptyMessage(999);
                            return;
                        }

                        Message msg = new Message();
                        msg.what = 200;
                        msg.obj = (Object) json;
                        msg.arg1 = 2004;
                        mHandler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    mHandler.sendEmptyMessage(-98);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Redeem request; success is reported as arg1 2005. point is passed on as an int with no range
     * check here, so zero or negative values reach the server unchanged.
     */
    protected void redeemHappyGOPoint(final String userID, final String redeemID, final int point, final String etaggoToken, final String customerIDNO) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(998);
            return;
        }

        showProgressDialog();
        executeTask(new Runnable() {
            @Override
            public void run() {
                try {
                    String auth = "Bearer " + userID;

                    JSONObject json = responseToJson(Utility.happyGoRedeem(auth, redeemID, point, etaggoToken, customerIDNO));
                    if (json != null) {
                        if (checkTokenIsAlive(json.getString("Code")) == false) {
                            mHandler.sendEmptyMessage(999);
                            return;
                        }

                        Message msg = new Message();
                        msg.what = 200;
                        msg.obj = (Object) json;
                        msg.arg1 = 2005;
                        mHandler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    mHandler.sendEmptyMessage(-98);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The date strings and showAll are passed through without parsing or validation; success is
     * reported as arg1 2006.
     */
    protected void getHappyGORecord(final String userID, final String startDate, final String endDate, final String showAll) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(998);
            return;
        }

        showProgressDialog();
        executeTask(new Runnable() {
            @Override
            public void run() {
                try {
                    String auth = "Bearer " + userID;
                    JSONObject json = responseToJson(Utility.happyGoTxRecord(auth, startDate, endDate, showAll));
                    if (json != null) {
                        if (checkTokenIsAlive(json.getString("Code")) == false) {
                            mHandler.sendEmptyMessage(999);
                            return;
                        }
                        Message msg = new Message();
                        msg.what = 200;
                        msg.obj = (Object) json;
                        msg.arg1 = 2006;
                        mHandler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    mHandler.sendEmptyMessage(-98);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * No Bearer prefix and no token check: the response is not passed to checkTokenIsAlive, so 999
     * is never posted for this request. Success is reported as arg1 3001.
     */
    protected void sendOTP(final String userID, final String projectID,final String userAcction,final String mobile) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(998);
            return;
        }

        showProgressDialog();
        executeTask(new Runnable() {
            @Override
            public void run() {
                JSONObject json = responseToJson(Utility.otpSend(userID, projectID, userAcction, mobile));
                if (json == null) return;

                Message msg = new Message();
                msg.what = 200;
                msg.obj = (Object) json;
                msg.arg1 = 3001;
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Unlike the other requests this shows no progress dialog and uses responseToJsonByNoLoading.
     * arg2 is set to -999 to match.
     */
    protected void verifyOTP(final String verificationID,final String otpNumber) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(998);
            return;
        }

        executeTask(new Runnable() {
            @Override
            public void run() {
                JSONObject json = responseToJsonByNoLoading(Utility.otpVerify(verificationID,otpNumber));
                if (json == null) return;

                Message msg = new Message();
                msg.what = 200;
                msg.obj = (Object) json;
                msg.arg1 = 3002;
                // Across this class arg2 -999 goes with requests that did not call
                // showProgressDialog. getCmsBank shows the dialog and leaves arg2 at 0. Keep the
                // pairing if a dialog is added or removed.
                msg.arg2 = -999;
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * The same arg1 3003 is used whether or not the dialog is shown. Only arg2 tells the two cases
     * apart.
     */
    protected void getCityAndAreaList(final boolean isShowProgressDialog) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(998);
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
                msg.what = 200;
                msg.obj = (Object) json;
                msg.arg1 = 3003;
                // Set only when no dialog was shown, keeping the arg2 -999 convention used
                // elsewhere in this class.
                if (!isShowProgressDialog) {
                    msg.arg2 = -999;
                }
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Success is reported as arg1 3005. The second argument to getEncrypt is always the fixed
     * string "Bankee"; only the token and plaintext vary.
     */
    protected void getEncryptText(final String token, final String plaintext){
        if (!Utility.IsNetworkAvailable(mContext)){
            showNetworkError();
            mHandler.sendEmptyMessage(998);
            return;
        }

        showProgressDialog();
        executeTask(new Runnable() {
            @Override
            public void run() {
                String authentication = "Bearer " + token;
                // No token check here either, so an expired token surfaces only through whatever
                // the JSON itself contains.
                JSONObject json = responseToJson(Utility.getEncrypt(authentication,"Bankee",plaintext));
                if (json == null)
                    return;

                Message msg = new Message();
                msg.what = 200;
                msg.obj = (Object) json;
                msg.arg1 = 3005;
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * CMS requests skip showNetworkError. Instead they post what 998 with arg1 set, so the handler
     * knows which request lacked a network and can stay silent for background loads.
     */
    protected void getCmsVersion(){
        if (!Utility.IsNetworkAvailable(mContext)){
            Message msg = new Message();
            msg.what = 998;
            msg.arg1 = 16001;
            msg.arg2 = -999;
            mHandler.sendMessage(msg);
            return;
        }
        // The CMS filter has the form "contentType:<type>"; each method below differs mainly in
        // this type and in its arg1.
        final Map<String,String> map = new HashMap<>();
        map.put("filter","contentType:utgAppInfoAndroid");
        executeTask(new Runnable() {
            @Override
            public void run() {
                // There is no null check here, unlike the other CMS calls. A 200 message with arg1
                // 16001 is always posted, and obj may be null, so the handler must accept that.
                JSONObject json = responseToJsonByCms(Utility.getCmsVersion(map));
                Message msg = new Message();
                msg.what = 200;
                msg.obj = (Object) json;
                msg.arg1 = 16001;
                msg.arg2 = -999;
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Same pattern as getCmsVersion with arg1 16004, but a null result posts nothing.
     */
    protected void getCmsAnnouncement(){
        if (!Utility.IsNetworkAvailable(mContext)){
            Message msg = new Message();
            msg.what = 998;
            msg.arg1 = 16004;
            msg.arg2 = -999;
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
                msg.what = 200;
                msg.obj = (Object) json;
                msg.arg1 = 16004;
                msg.arg2 = -999;
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * This request and the repair event, travel, ad, bank and new car calls use
     * responseToJsonByCmsForMore. The version, announcement, Cathay, Tmnewa and repair common
     * calls use responseToJsonByCms. Keep the parser that matches each call.
     */
    protected void getCmsInsuranceFubon(){
        if (!Utility.IsNetworkAvailable(mContext)){
            Message msg = new Message();
            msg.what = 998;
            msg.arg1 = 16005;
            msg.arg2 = -999;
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
                msg.what = 200;
                msg.obj = (Object) json;
                msg.arg1 = 16005;
                msg.arg2 = -999;
                mHandler.sendMessage(msg);
            }
        });
    }

    protected void getCmsInsuranceCathay(){
        if (!Utility.IsNetworkAvailable(mContext)){
            Message msg = new Message();
            msg.what = 998;
            msg.arg1 = 16006;
            msg.arg2 = -999;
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
                msg.what = 200;
                msg.obj = (Object) json;
                msg.arg1 = 16006;
                msg.arg2 = -999;
                mHandler.sendMessage(msg);
            }
        });
    }

    protected void getCmsInsuranceTmnewa(){
        if (!Utility.IsNetworkAvailable(mContext)){
            Message msg = new Message();
            msg.what = 998;
            msg.arg1 = 16007;
            msg.arg2 = -999;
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
                msg.what = 200;
                msg.obj = (Object) json;
                msg.arg1 = 16007;
                msg.arg2 = -999;
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * arg1 16002 is used here and 16003 for getRepairEvent; both are background loads with arg2
     * -999.
     */
    protected void getRepairCommon(){
        if (!Utility.IsNetworkAvailable(mContext)){
            Message msg = new Message();
            msg.what = 998;
            msg.arg1 = 16002;
            msg.arg2 = -999;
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
                msg.what = 200;
                msg.obj = (Object) json;
                msg.arg1 = 16002;
                msg.arg2 = -999;
                mHandler.sendMessage(msg);
            }
        });
    }

    protected void getRepairEvent(){
        if (!Utility.IsNetworkAvailable(mContext)){
            Message msg = new Message();
            msg.what = 998;
            msg.arg1 = 16003;
            msg.arg2 = -999;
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
                msg.what = 200;
                msg.obj = (Object) json;
                msg.arg1 = 16003;
                msg.arg2 = -999;
                mHandler.sendMessage(msg);
            }
        });
    }

    protected void getCmsTravelNews(){
        if (!Utility.IsNetworkAvailable(mContext)){
            Message msg = new Message();
            msg.what = 998;
            msg.arg1 = 16008;
            msg.arg2 = -999;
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
                msg.what = 200;
                msg.obj = (Object) json;
                msg.arg1 = 16008;
                msg.arg2 = -999;
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Results are reported as arg1 16017 with the car-coin content type filter.
     */
    protected void getCmsCarCoinAd(){
        if (!Utility.IsNetworkAvailable(mContext)){
            Message msg = new Message();
            msg.what = 998;
            msg.arg1 = 16017;
            msg.arg2 = -999;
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
                msg.what = 200;
                msg.obj = (Object) json;
                msg.arg1 = 16017;
                msg.arg2 = -999;
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Reported as arg1 16009.
     */
    protected void getCmsAd(){
        if (!Utility.IsNetworkAvailable(mContext)){
            Message msg = new Message();
            msg.what = 998;
            msg.arg1 = 16009;
            msg.arg2 = -999;
            mHandler.sendMessage(msg);
            return;
        }
        final Map<String,String> map = new HashMap<>();
        map.put("filter","contentType:utgAppAd");
        // Only this request sends "take" alongside the filter, with the fixed value "1000".
        map.put("take","1000");
        executeTask(new Runnable() {
            @Override
            public void run() {
                JSONObject json = responseToJsonByCmsForMore(Utility.getCmsAd(map));
                if (json == null)
                    return;
                Message msg = new Message();
                msg.what = 200;
                msg.obj = (Object) json;
                msg.arg1 = 16009;
                msg.arg2 = -999;
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * This is the only CMS request that shows a progress dialog. Its no-network and success
     * messages therefore leave arg2 at 0, not -999.
     */
    protected void getCmsBank(){
        if (!Utility.IsNetworkAvailable(mContext)){
            Message msg = new Message();
            msg.what = 998;
            msg.arg1 = 16010;
            mHandler.sendMessage(msg);
            return;
        }
        // The dialog is shown only after the network check passes, so the 998 path above never has
        // a dialog open.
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
                msg.what = 200;
                msg.obj = (Object) json;
                msg.arg1 = 16010;
                mHandler.sendMessage(msg);
            }
        });
    }

    protected void getCmsTravelService(){
        if (!Utility.IsNetworkAvailable(mContext)){
            Message msg = new Message();
            msg.what = 998;
            msg.arg1 = 16011;
            msg.arg2 = -999;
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
                msg.what = 200;
                msg.obj = (Object) json;
                msg.arg1 = 16011;
                msg.arg2 = -999;
                mHandler.sendMessage(msg);
            }
        });
    }

    protected void getCmsTravelSetting(){
        if (!Utility.IsNetworkAvailable(mContext)){
            Message msg = new Message();
            msg.what = 998;
            msg.arg1 = 16012;
            msg.arg2 = -999;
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
                msg.what = 200;
                msg.obj = (Object) json;
                msg.arg1 = 16012;
                msg.arg2 = -999;
                mHandler.sendMessage(msg);
            }
        });
    }

    protected void getCmsTravelEvent(){
        if (!Utility.IsNetworkAvailable(mContext)){
            Message msg = new Message();
            msg.what = 998;
            msg.arg1 = 16013;
            msg.arg2 = -999;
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
                msg.what = 200;
                msg.obj = (Object) json;
                msg.arg1 = 16013;
                msg.arg2 = -999;
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Reported as arg1 16014, using the content type "utgAppNewCar".
     */
    protected void getCmsNewCarSetting(){
        if (!Utility.IsNetworkAvailable(mContext)){
            Message msg = new Message();
            msg.what = 998;
            msg.arg1 = 16014;
            msg.arg2 = -999;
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
                msg.what = 200;
                msg.obj = (Object) json;
                msg.arg1 = 16014;
                msg.arg2 = -999;
                mHandler.sendMessage(msg);
            }
        });
    }
}
