package com.torvovo.etaggo.ui.base;

import android.os.Handler;
import android.os.Message;
import com.torvovo.etaggo.ui.data.CityManager;
import com.torvovo.etaggo.ui.manager.LoginManager;
import com.torvovo.etaggo.util.Utility;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base for fragments that call the member API gateway. Every request reports back through
 * mHandler: what 998 means no network, 999 means the reply code failed checkTokenIsAlive, -98
 * means "Code" could not be read, and 200 carries the parsed reply in obj with arg1 naming the
 * request it answers.
 */
public class FragmentBase extends FragmentGraphqlBase implements CityManager.RefDataListener {
    /**
     * Receives every result message posted below. For 200 replies, arg1 is its only way to tell
     * requests apart, so each request id has to stay in step with the code that reads it.
     */
    private final Handler mHandler;

    /****************************************************************************************************
     * etaggo api gateway
     **************************************************************************************************/

    protected void forgetPassword(final String userName, final String mobile, final String password, final String verificationId, final String verification) {
        // Every request opens with this check. With no connection the error is shown and 998 is
        // posted, and no dialog is opened and no task is queued. The 998 is an empty message, so
        // arg2 is 0 even for requests that never show a dialog.
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();

            mHandler.sendEmptyMessage(998);
            return;
        }
        // The dialog goes up before the task is queued, so it is already showing when any reply is
        // posted.
        showProgressDialog();

        executeTask(new Runnable() {

            @Override
            public void run() {
                JSONObject json = responseToJson(Utility.memberForgotPWD(userName, mobile, password, verificationId, verification));
                // A null result from responseToJson ends the task without posting anything. The
                // handler then gets neither a 200 nor an error code for this call.
                if(json == null) {
                    return;
                }
                Message msg = new Message();
                msg.what = 200;
                msg.obj = json;
                // arg1 1004 identifies the password-reset reply. This request has no token check,
                // so any server code arrives as a 200.
                msg.arg1 = 1004;
                mHandler.sendMessage(msg);
            }
        });
    }

    protected void queryUserInfoByUserName(final String userName) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();

            mHandler.sendEmptyMessage(998);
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
                msg.what = 200;
                msg.obj = json;
                msg.arg1 = 1006;
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * The reply uses arg1 1008, the same id as the nine-field overload below.
     */
    protected void updateMemberInfo(final String token, final String mobile) {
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
                    // String concatenation turns a null token into "Bearer null", so a missing
                    // token is sent rather than rejected here.
                    String auth = "Bearer " + token;
                    JSONObject json = responseToJson(Utility.memberMobileUpdate(auth, mobile));
                    if(json == null) {
                        return;
                    }
                    // getString throws when "Code" is absent. That lands in the catch below as -98
                    // rather than 999 or 200.
                    if(!checkTokenIsAlive(json.getString("Code"))) {
                        mHandler.sendEmptyMessage(999);
                    }else {
                        Message msg = new Message();
                        msg.what = 200;
                        msg.obj = json;
                        msg.arg1 = 1008;
                        mHandler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    // The reply is dropped and only -98 is posted.
                    mHandler.sendEmptyMessage(-98);
                    e.printStackTrace();
                }
            }
        });
    }

    protected void updateEmailInfo(final String token, final String email) {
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
                    JSONObject json = responseToJson(Utility.memberEmailUpdate(auth, email));
                    if(json == null) {
                        return;
                    }
                    if(!checkTokenIsAlive(json.getString("Code"))) {
                        mHandler.sendEmptyMessage(999);
                    }else {
                        Message msg = new Message();
                        msg.what = 200;
                        msg.obj = json;
                        msg.arg1 = 1022;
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
     * This overload shares arg1 1008 with the two-argument updateMemberInfo, so the handler cannot
     * tell a profile update from a mobile update by arg1 alone.
     */
    protected void updateMemberInfo(final String token, final String firstName, final String lastName, final String nickName, final String birthday, final String gender, final String city, final String area, final String address) {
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
                    JSONObject json = responseToJson(Utility.memberUpdate(auth, firstName, lastName, nickName, birthday, gender, city, area, address));
                    if(json == null) {
                        return;
                    }
                    if(!checkTokenIsAlive(json.getString("Code"))) {
                        mHandler.sendEmptyMessage(999);
                    }else {
                        Message msg = new Message();
                        msg.what = 200;
                        msg.obj = json;
                        msg.arg1 = 1008;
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
     * This reply is not passed through checkTokenIsAlive, so an expired token comes back as a 200
     * whose code the handler must inspect itself. The same holds for the photo delete, id,
     * password, credit card URL, card unbinding and sound requests.
     */
    protected void updateMemberPhoto(final String token, final String encodedImage) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(998);
            return;
        }
        showProgressDialog();

        executeTask(new Runnable() {
            @Override
            public void run() {
                String auth = "Bearer " + token;
                // The encoded image goes to Utility exactly as given; nothing here checks its size
                // or format.
                JSONObject json = responseToJson(Utility.memberPhotoUpdate(auth, encodedImage));
                if (json == null) {
                    return;
                }
                Message msg = new Message();
                msg.what = 200;
                msg.obj = json;
                msg.arg1 = 1023;
                mHandler.sendMessage(msg);
            }
        });
    }

    protected void deleteMemberPhoto(final String token) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();

            mHandler.sendEmptyMessage(998);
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
                msg.what = 200;
                msg.obj = json;
                msg.arg1 = 1025;
                mHandler.sendMessage(msg);
            }
        });
    }

    protected void updateMemberId(final String token, final String idNumber) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();

            mHandler.sendEmptyMessage(998);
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
                msg.what = 200;
                msg.obj = json;
                msg.arg1 = 1024;
                mHandler.sendMessage(msg);
            }
        });
    }

    protected void updateMemberPassword(final String token, final String password) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();

            mHandler.sendEmptyMessage(998);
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
                msg.what = 200;
                msg.obj = json;
                msg.arg1 = 1027;
                mHandler.sendMessage(msg);
            }
        });
    }

    protected void updateMemberEdit(final String token, final String oldPassword, final String password) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();

            mHandler.sendEmptyMessage(998);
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
                msg.what = 200;
                msg.obj = json;
                msg.arg1 = 1005;
                mHandler.sendMessage(msg);
            }
        });
    }

    protected void getMemberPassword(final String token) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();

            mHandler.sendEmptyMessage(998);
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
                msg.what = 200;
                msg.obj = json;
                msg.arg1 = 1026;
                mHandler.sendMessage(msg);
            }
        });
    }

    protected void queryMemberCarList(final String token) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();

            mHandler.sendEmptyMessage(998);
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
                // optString does not throw when "Code" is absent, and there is no catch here. A
                // missing code goes to checkTokenIsAlive instead of ending as -98.
                if(!checkTokenIsAlive(json.optString("Code"))) {
                    mHandler.sendEmptyMessage(999);
                }else {
                    Message msg = new Message();
                    msg.what = 200;
                    msg.obj = json;
                    msg.arg1 = 1009;
                    mHandler.sendMessage(msg);
                }
            }
        });
    }

    protected void bindCar(final String token, final String carNumber, final String carOwnerId) {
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
                    JSONObject json = responseToJson(Utility.memberBindingCar(auth, carNumber, carOwnerId));
                    if(json == null) {
                        return;
                    }
                    // optString, as in queryMemberCarList: a dead token comes back as "Code".
                    if(!checkTokenIsAlive(json.optString("Code"))) {
                        mHandler.sendEmptyMessage(999);
                    }else {
                        // The plate number is written into the reply before it is posted, so the
                        // 200 handler knows which car was bound without keeping its own state.
                        json.put("LprNumber", carNumber);
                        Message msg = new Message();
                        msg.what = 200;
                        msg.obj = json;
                        msg.arg1 = 1010;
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
     * This checks "Code" in the same way as bindCar. The memo travels with the unbind request,
     * and the reply uses arg1 1011.
     */
    protected void unBindCar(final String token, final String carNumber, final String carOwnerId, final String memo) {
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
                    JSONObject json = responseToJson(Utility.memberUnBindingCar(auth, carNumber, carOwnerId, memo));
                    if(json == null) {
                        return;
                    }
                    if(!checkTokenIsAlive(json.optString("Code"))) {
                        mHandler.sendEmptyMessage(999);
                    }else {
                        Message msg = new Message();
                        msg.what = 200;
                        msg.obj = json;
                        msg.arg1 = 1011;
                        mHandler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    mHandler.sendEmptyMessage(-98);
                    e.printStackTrace();
                }
            }
        });
    }

    protected void sendDeviceInfo(final String token, final String providerId, final String uniqueId, final String tokenId, final String version) {
        // Returns before the network check and posts no message unless LoginManager reports the
        // push token needs updating. A skipped call never shows the network error.
        if(!LoginManager.getInstance().bIsUpdatePushToken()) {
            return;
        }
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();

            mHandler.sendEmptyMessage(998);
            return;
        }

        executeTask(new Runnable() {

            @Override
            public void run() {
                try {
                    String auth = "Bearer " + token;
                    // The app version code is sent as a decimal string, alongside the caller's
                    // version argument. The platform field is always "Android".
                    String code = String.valueOf(Utility.getAppVersionCode(mContext));
                    // The requests that skip showProgressDialog read their reply through
                    // responseToJsonByNoLoading rather than responseToJson.
                    JSONObject json = responseToJsonByNoLoading(Utility.memberUpdateDevice(auth, providerId, uniqueId, "Android", tokenId, code, version));
                    if(json == null) {
                        return;
                    }
                    if(!checkTokenIsAlive(json.optString("Code"))) {
                        Message msg = new Message();
                        msg.what = 999;
                        // Every message from the requests that open no progress dialog carries
                        // arg2 -999, the token failure included. Requests that show the dialog
                        // leave arg2 at its default 0.
                        msg.arg2 = -999;
                        mHandler.sendMessage(msg);
                    }else {
                        Message msg = new Message();
                        msg.what = 200;
                        msg.obj = json;
                        msg.arg1 = 1012;
                        msg.arg2 = -999;
                        mHandler.sendMessage(msg);
                    }
                } catch (NumberFormatException e) {
                    // Sent as an empty message, so unlike the token and success messages above,
                    // this -98 has arg2 0.
                    mHandler.sendEmptyMessage(-98);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Registers the device without a bearer token, yet the reply code still goes through
     * checkTokenIsAlive, so this call can also post 999.
     */
    protected void sendProviderWithDeviceInfo(final String providerId, final String uniqueId, final String tokenId, final String source, final String version) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();

            mHandler.sendEmptyMessage(998);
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
                        msg.what = 999;
                        msg.arg2 = -999;
                        mHandler.sendMessage(msg);
                    }else {
                        Message msg = new Message();
                        msg.what = 200;
                        msg.obj = json;
                        msg.arg1 = 1012;
                        msg.arg2 = -999;
                        mHandler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    Message msg = new Message();
                    msg.what = -98;
                    msg.arg2 = -999;
                    mHandler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * symbolsMap is handed to Utility unchanged, and the reply comes back with arg1 1043.
     */
    protected void getBindingCreditCardUrl(final String token, final Map<String, String> symbolsMap) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();

            mHandler.sendEmptyMessage(998);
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
                msg.what = 200;
                msg.obj = json;
                msg.arg1 = 1043;
                mHandler.sendMessage(msg);
            }
        });
    }

    protected void memberCreditCardList(final String token) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();

            mHandler.sendEmptyMessage(998);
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
                // A failed token check posts 999 in place of the 1018 card list.
                if(!checkTokenIsAlive(json.optString("Code"))) {
                    mHandler.sendEmptyMessage(999);
                }else {
                    Message msg = new Message();
                    msg.what = 200;
                    msg.obj = json;
                    msg.arg1 = 1018;
                    mHandler.sendMessage(msg);
                }
            }
        });
    }

    protected void memberUnbindingCreditCard(final String token, final String creditCardId) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();

            mHandler.sendEmptyMessage(998);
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
                msg.what = 200;
                msg.obj = json;
                msg.arg1 = 1019;
                mHandler.sendMessage(msg);
            }
        });
    }

    protected void getMemberSettingSound(final String token) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();

            mHandler.sendEmptyMessage(998);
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
                msg.what = 200;
                msg.obj = json;
                msg.arg1 = 1034;
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * soundIndex is passed unchanged; nothing here limits its range.
     */
    protected void updateMemberSettingSound(final String token, final String applicationName, final int soundIndex) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();

            mHandler.sendEmptyMessage(998);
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
                msg.what = 200;
                msg.obj = json;
                msg.arg1 = 1035;
                mHandler.sendMessage(msg);
            }
        });
    }

    protected void sendComment(final String token, final String systemType, final String comment) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();

            mHandler.sendEmptyMessage(998);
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
                    // getString here means a missing "Code" ends in the catch below, still tagged
                    // arg2 -999.
                    if(!checkTokenIsAlive(json.getString("Code"))) {
                        Message msg = new Message();
                        msg.what = 999;
                        msg.arg2 = -999;
                        mHandler.sendMessage(msg);
                    }else {
                        Message msg = new Message();
                        msg.what = 200;
                        msg.obj = json;
                        msg.arg1 = 1014;
                        msg.arg2 = -999;
                        mHandler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    // The parse failure also carries arg2 -999. Only the network error from the
                    // check above goes out with arg2 0.
                    Message msg = new Message();
                    msg.what = -98;
                    msg.arg2 = -999;
                    mHandler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        });
    }

    protected void getMemberKeyValue(final String token, final String keyName) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();

            mHandler.sendEmptyMessage(998);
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
                    // The key lookup follows the same quiet pattern as sendComment, with arg1 1015
                    // on success.
                    if(!checkTokenIsAlive(json.getString("Code"))) {
                        Message msg = new Message();
                        msg.what = 999;
                        msg.arg2 = -999;
                        mHandler.sendMessage(msg);
                    }else {
                        Message msg = new Message();
                        msg.what = 200;
                        msg.obj = json;
                        msg.arg1 = 1015;
                        msg.arg2 = -999;
                        mHandler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    Message msg = new Message();
                    msg.what = -98;
                    msg.arg2 = -999;
                    mHandler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        });
    }

    protected void updateMemberKeyValue(final String token, final String keyName, final String keyValue) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();

            mHandler.sendEmptyMessage(998);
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
                    // The key update replies with arg1 1016. A failed token check posts 999 with
                    // arg2 -999.
                    if(!checkTokenIsAlive(json.getString("Code"))) {
                        Message msg = new Message();
                        msg.what = 999;
                        msg.arg2 = -999;
                        mHandler.sendMessage(msg);
                    }else {
                        Message msg = new Message();
                        msg.what = 200;
                        msg.obj = json;
                        msg.arg1 = 1016;
                        msg.arg2 = -999;
                        mHandler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    Message msg = new Message();
                    msg.what = -98;
                    msg.arg2 = -999;
                    mHandler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        });
    }
}
