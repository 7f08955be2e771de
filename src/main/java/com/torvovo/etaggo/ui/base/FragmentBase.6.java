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
 * Base fragment that runs backend requests through executeTask and reports every result through
 * mHandler. A parsed reply arrives as what 200 with the JSONObject in obj and arg1 naming the
 * request, so the handler tells results apart by arg1 alone.
 */
public class FragmentBase extends FragmentGraphqlBase implements CityManager.RefDataListener
{
    private final Handler mHandler;

    /**
     * Fetches CMS content filtered to one content type. Going offline here shows no network error
     * dialog and shows no progress dialog.
     */
    protected void getCmsAutoDebit()
    {
        boolean bret = Utility.IsNetworkAvailable(mContext);
        if (!bret) {
            // The offline message carries the same arg1 and arg2 as a successful reply, so the
            // handler can tell which CMS request failed by arg1 and by what 998.
            Message msg = new Message();
            msg.what = 998;
            msg.arg1  = 16015;
            msg.arg2  = -999;
            mHandler.sendMessage(msg);
            return;
        }
        final Map<String, String> map = new HashMap<>();
        // The map is final so the anonymous Runnable can capture it. The filter value is sent as
        // written.
        map.put("filter", "contentType:utgAppAutoDebit");
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                String response = Utility.getCmsAutoDebit(map);
                // CMS replies go through responseToJsonByCmsForMore rather than responseToJson,
                // which the other requests use.
                JSONObject jsonResponse = responseToJsonByCmsForMore(response);
                // When the parser gives null, the task ends without posting anything, so the
                // handler receives no message at all for this request.
                if (jsonResponse == null) {
                    return;
                }
                Message msg = new Message();
                msg.what = 200;
                msg.obj = jsonResponse;
                msg.arg1 = 16015;
                msg.arg2 = -999;
                mHandler.sendMessage(msg);
            }
        };
        // Only the network call, parsing and posting happen inside the task. The connectivity
        // check and any dialog happen before it, in the calling method.
        executeTask(runnable);
    }

    /**
     * Same flow as getCmsAutoDebit, with its own content type and arg1 16016 on both the offline
     * and success messages.
     */
    protected void getCmsStoreAd()
    {
        boolean bret = Utility.IsNetworkAvailable(mContext);
        if (!bret) {
            Message msg = new Message();
            msg.what = 998;
            msg.arg1  = 16016;
            msg.arg2  = -999;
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
                msg.what = 200;
                msg.obj = jsonResponse;
                msg.arg1 = 16016;
                msg.arg2 = -999;
                mHandler.sendMessage(msg);
            }
        };
        executeTask(runnable);
    }

    /**
     * Authenticated request with three outcomes on the handler. Success gives 200 with arg1 6005.
     * A reply whose Code fails checkTokenIsAlive gives an empty 999. A reply with no Code gives an
     * empty -98.
     */
    protected void queryMessageList(final String authToken)
    {
        boolean bret = Utility.IsNetworkAvailable(mContext);
        if (!bret) {
            // When offline, the error is shown first and then an empty 998 is sent. No task is
            // queued, so no other message follows.
            showNetworkError();
            mHandler.sendEmptyMessage(998);
            return;
        }
        // The dialog is shown here, before the task is handed to executeTask.
        showProgressDialog();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // The token is sent as a bearer credential. A null authToken becomes the text
                    // "Bearer null" by Java string concatenation and is still sent.
                    String auToken = "Bearer " + authToken;
                    String response = Utility.queryMessageList(auToken);
                    JSONObject jsonResponse = responseToJson(response);
                    if (jsonResponse != null) {
                        // getString throws JSONException when the reply has no Code entry, which
                        // sends the flow to the catch below instead of the token check.
                        if (!checkTokenIsAlive(jsonResponse.getString("Code"))) {
                            // The token check comes before the result is built, so a reply judged
                            // not alive never delivers its payload. It sends only an empty 999.
                            mHandler.sendEmptyMessage(999);
                            return;
                        }
                        Message msg = new Message();
                        msg.what = 200;
                        msg.obj = jsonResponse;
                        msg.arg1 = 6005;
                        mHandler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    // This message is sent empty, so arg1 is 0 and the handler cannot tell which
                    // request produced it. The same -98 comes from queryMessageList,
                    // updateMessageStatus, getMessageblocked and updateMessageblocked.
                    mHandler.sendEmptyMessage(-98);
                    e.printStackTrace();
                }
            }
        };
        executeTask(runnable);
    }

    /**
     * This request needs no login, so it sends no token and does no Code check. The result is
     * tagged 6006.
     */
    protected void queryMsgListByNoLogin()
    {
        boolean bret = Utility.IsNetworkAvailable(mContext);
        if (!bret) {
            showNetworkError();
            mHandler.sendEmptyMessage(998);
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
                msg.what = 200;
                msg.obj = jsonResponse;
                msg.arg1 = 6006;
                mHandler.sendMessage(msg);
            }
        };
        executeTask(runnable);
    }

    /**
     * Reports a push click. This is the one request that shows no progress dialog. The three ids
     * pass through unchanged, and the result is tagged 6010 with arg2 -999.
     */
    protected void clickPushMessage(final String pushid, final String pushtrackid, final String pushmessageid)
    {
        boolean bret = Utility.IsNetworkAvailable(mContext);
        if (!bret) {
            showNetworkError();
            mHandler.sendEmptyMessage(998);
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
                msg.what = 200;
                msg.obj = jsonResponse;
                msg.arg1 = 6010;
                msg.arg2 = -999;
                mHandler.sendMessage(msg);
            }
        };
        executeTask(runnable);
    }

    /**
     * idList and statusList are captured by reference, not copied. Whatever the arrays hold when
     * the task runs is what gets sent, and their lengths are not compared here. Outcomes match
     * queryMessageList, with arg1 6007.
     */
    protected void updateMessageStatus(final String authToken,  final String[] idList, final String[] statusList)
    {
        boolean bret = Utility.IsNetworkAvailable(mContext);
        if (!bret) {
            showNetworkError();
            mHandler.sendEmptyMessage(998);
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
                            mHandler.sendEmptyMessage(999);
                            return;
                        }
                        Message msg = new Message();
                        msg.what = 200;
                        msg.obj = jsonResponse;
                        msg.arg1 = 6007;
                        mHandler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    mHandler.sendEmptyMessage(-98);
                    e.printStackTrace();
                }
            }
        };
        executeTask(runnable);
    }

    /**
     * Same outcomes as queryMessageList: 999 on a rejected Code, -98 on a missing Code, otherwise
     * 200 with arg1 6009.
     */
    protected void getMessageblocked(final String authToken)
    {
        boolean bret = Utility.IsNetworkAvailable(mContext);
        if (!bret) {
            showNetworkError();
            mHandler.sendEmptyMessage(998);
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
                            mHandler.sendEmptyMessage(999);
                            return;
                        }
                        Message msg = new Message();
                        msg.what = 200;
                        msg.obj = jsonResponse;
                        msg.arg1 = 6009;
                        mHandler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    mHandler.sendEmptyMessage(-98);
                    e.printStackTrace();
                }
            }
        };
        executeTask(runnable);
    }

    /**
     * Type, Value and Flag are passed through unchanged. Outcomes match queryMessageList, with
     * arg1 6008 on success.
     */
    protected void updateMessageblocked(final String authToken, final String Type, final String Value, final String Flag)
    {
        boolean bret = Utility.IsNetworkAvailable(mContext);
        if (!bret) {
            showNetworkError();
            mHandler.sendEmptyMessage(998);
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
                            mHandler.sendEmptyMessage(999);
                            return;
                        }
                        Message msg = new Message();
                        msg.what = 200;
                        msg.obj = jsonResponse;
                        msg.arg1 = 6008;
                        mHandler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    mHandler.sendEmptyMessage(-98);
                    e.printStackTrace();
                }
            }
        };
        executeTask(runnable);
    }

    /**
     * Unlike the message calls, the Bankee and coupon calls never check Code against
     * checkTokenIsAlive. A rejected token comes back as an ordinary 200 result, and the handler
     * has to inspect the JSON itself.
     */
    protected void checkBankeeAccount(final String authToken)
    {
        boolean bret = Utility.IsNetworkAvailable(mContext);
        if (!bret) {
            showNetworkError();
            mHandler.sendEmptyMessage(998);
            return;
        }
        showProgressDialog();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                String auToken = "Bearer " + authToken;
                // The second argument is a fixed string sent with every check. applyBankeeAccount
                // sends the same one.
                String response = Utility.checkBankeeAccount(auToken, "VM1223");
                JSONObject jsonResponse = responseToJson(response);
                if (jsonResponse == null) {
                    return;
                }
                Message msg = new Message();
                msg.what = 200;
                msg.obj = jsonResponse;
                msg.arg1 = 11001;
                mHandler.sendMessage(msg);
            }
        };
        executeTask(runnable);
    }

    /**
     * Both flags pass through unchanged, together with the same fixed string as
     * checkBankeeAccount. The result is tagged 11002.
     */
    protected void applyBankeeAccount(final String authToken, final String AccountFlag, final String DeductionFlag)
    {
        boolean bret = Utility.IsNetworkAvailable(mContext);
        if (!bret) {
            showNetworkError();
            mHandler.sendEmptyMessage(998);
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
                msg.what = 200;
                msg.obj = jsonResponse;
                msg.arg1 = 11002;
                mHandler.sendMessage(msg);
            }
        };
        executeTask(runnable);
    }

    /**
     * Bearer-authenticated with no Code check. The result is tagged 11003.
     */
    protected void getBankeeCarStatus(final String authToken)
    {
        boolean bret = Utility.IsNetworkAvailable(mContext);
        if (!bret) {
            showNetworkError();
            mHandler.sendEmptyMessage(998);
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
                msg.what = 200;
                msg.obj = jsonResponse;
                msg.arg1 = 11003;
                mHandler.sendMessage(msg);
            }
        };
        executeTask(runnable);
    }

    /**
     * The three arrays are captured by reference and passed to Utility unchanged, with no length
     * check here. The result is tagged 11004.
     */
    protected void updateBankeeCarStatus(final String authToken, final String[] numberList, final String[] idList, final String[] statusList)
    {
        boolean bret = Utility.IsNetworkAvailable(mContext);
        if (!bret) {
            showNetworkError();
            mHandler.sendEmptyMessage(998);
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
                msg.what = 200;
                msg.obj = jsonResponse;
                msg.arg1 = 11004;
                mHandler.sendMessage(msg);
            }
        };
        executeTask(runnable);
    }

    /**
     * This shares arg1 12001 with getCouponList, so the handler treats the logged-out and
     * logged-in coupon lists as the same result.
     */
    protected void getCouponListByNoLogin()
    {
        boolean bret = Utility.IsNetworkAvailable(mContext);
        if (!bret) {
            showNetworkError();
            mHandler.sendEmptyMessage(998);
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
                msg.what = 200;
                msg.obj = jsonResponse;
                msg.arg1 = 12001;
                mHandler.sendMessage(msg);
            }
        };
        executeTask(runnable);
    }

    /**
     * Logged-in counterpart of getCouponListByNoLogin, tagged with the same arg1 12001.
     */
    protected void getCouponList(final String authToken)
    {
        boolean bret = Utility.IsNetworkAvailable(mContext);
        if (!bret) {
            showNetworkError();
            mHandler.sendEmptyMessage(998);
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
                msg.what = 200;
                msg.obj = jsonResponse;
                msg.arg1 = 12001;
                mHandler.sendMessage(msg);
            }
        };
        executeTask(runnable);
    }

    /**
     * status passes through unchanged. The result is tagged 12002.
     */
    protected void getMyCouponList(final String authToken, final String status)
    {
        boolean bret = Utility.IsNetworkAvailable(mContext);
        if (!bret) {
            showNetworkError();
            mHandler.sendEmptyMessage(998);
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
                msg.what = 200;
                msg.obj = jsonResponse;
                msg.arg1 = 12002;
                mHandler.sendMessage(msg);
            }
        };
        executeTask(runnable);
    }

    /**
     * Looks up a coupon by id. The result is tagged 12003, which is distinct from the lookup by
     * number.
     */
    protected void getCouponInfoById(final String authToken, final String id)
    {
        boolean bret = Utility.IsNetworkAvailable(mContext);
        if (!bret) {
            showNetworkError();
            mHandler.sendEmptyMessage(998);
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
                msg.what = 200;
                msg.obj = jsonResponse;
                msg.arg1 = 12003;
                mHandler.sendMessage(msg);
            }
        };
        executeTask(runnable);
    }

    /**
     * Looks up a coupon by number. The result is tagged 12004.
     */
    protected void getCouponInfoByNo(final String authToken, final String couponNo)
    {
        boolean bret = Utility.IsNetworkAvailable(mContext);
        if (!bret) {
            showNetworkError();
            mHandler.sendEmptyMessage(998);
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
                msg.what = 200;
                msg.obj = jsonResponse;
                msg.arg1 = 12004;
                mHandler.sendMessage(msg);
            }
        };
        executeTask(runnable);
    }

    /**
     * The result is tagged 12005.
     */
    protected void getFreeCoupon(final String authToken, final String id)
    {
        boolean bret = Utility.IsNetworkAvailable(mContext);
        if (!bret) {
            showNetworkError();
            mHandler.sendEmptyMessage(998);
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
                msg.what = 200;
                msg.obj = jsonResponse;
                msg.arg1 = 12005;
                mHandler.sendMessage(msg);
            }
        };
        executeTask(runnable);
    }

    /**
     * amount passes through unchanged, with no range check here. The result is tagged 12006.
     */
    protected void getHappyGoCoupon(final String authToken, final String id, final int amount)
    {
        boolean bret = Utility.IsNetworkAvailable(mContext);
        if (!bret) {
            showNetworkError();
            mHandler.sendEmptyMessage(998);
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
                msg.what = 200;
                msg.obj = jsonResponse;
                msg.arg1 = 12006;
                mHandler.sendMessage(msg);
            }
        };
        executeTask(runnable);
    }

    /**
     * Calls Utility.usedCoupon. The result is tagged 12007.
     */
    protected void userdCoupon(final String authToken, final String couponNo)
    {
        boolean bret = Utility.IsNetworkAvailable(mContext);
        if (!bret) {
            showNetworkError();
            mHandler.sendEmptyMessage(998);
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
                msg.what = 200;
                msg.obj = jsonResponse;
                msg.arg1 = 12007;
                mHandler.sendMessage(msg);
            }
        };
        executeTask(runnable);
    }

    /**
     * All four values pass through unchanged. The result is tagged 12008.
     */
    protected void redeemCoupon(final String authToken, final String merchantId, final String SN, final String CarNo, final String CarOwnerId)
    {
        boolean bret = Utility.IsNetworkAvailable(mContext);
        if (!bret) {
            showNetworkError();
            mHandler.sendEmptyMessage(998);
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
                msg.what = 200;
                msg.obj = jsonResponse;
                msg.arg1 = 12008;
                mHandler.sendMessage(msg);
            }
        };
        executeTask(runnable);
    }

    /**
     * The result is tagged 12009.
     */
    protected void clickCoupon(final String authToken, final String ClickType, final String RefNo)
    {
        boolean bret = Utility.IsNetworkAvailable(mContext);
        if (!bret) {
            showNetworkError();
            mHandler.sendEmptyMessage(998);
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
                msg.what = 200;
                msg.obj = jsonResponse;
                msg.arg1 = 12009;
                mHandler.sendMessage(msg);
            }
        };
        executeTask(runnable);
    }

    /**
     * The result is tagged 12010.
     */
    protected void redeemInfoCoupon(final String authToken, final String SN, final String WalletType)
    {
        boolean bret = Utility.IsNetworkAvailable(mContext);
        if (!bret) {
            showNetworkError();
            mHandler.sendEmptyMessage(998);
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
                msg.what = 200;
                msg.obj = jsonResponse;
                msg.arg1 = 12010;
                mHandler.sendMessage(msg);
            }
        };
        executeTask(runnable);
    }

    /**
     * Calls Utility.getMemToken with the system id as given. The result is tagged 13001.
     */
    protected void getMgmToken(final String authToken, final int externalSystemId)
    {
        boolean bret = Utility.IsNetworkAvailable(mContext);
        if (!bret) {
            showNetworkError();
            mHandler.sendEmptyMessage(998);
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
                msg.what = 200;
                msg.obj = jsonResponse;
                msg.arg1 = 13001;
                mHandler.sendMessage(msg);
            }
        };
        executeTask(runnable);
    }

    /**
     * iType passes through unchanged. This request sends no token, and the result is tagged 5014.
     */
    protected void queryRoadpayCounty(final int iType)
    {
        boolean bret = Utility.IsNetworkAvailable(mContext);
        if (!bret) {
            showNetworkError();
            mHandler.sendEmptyMessage(998);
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
                msg.what = 200;
                msg.obj = jsonResponse;
                msg.arg1 = 5014;
                mHandler.sendMessage(msg);
            }
        };
        executeTask(runnable);
    }

    /**
     * This request sends no token. The result is tagged 5015.
     */
    protected void queryRoadpaySubscribe(final String carNumber, final String carOwnerId)
    {
        boolean bret = Utility.IsNetworkAvailable(mContext);
        if (!bret) {
            showNetworkError();
            mHandler.sendEmptyMessage(998);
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
                msg.what = 200;
                msg.obj = jsonResponse;
                msg.arg1 = 5015;
                mHandler.sendMessage(msg);
            }
        };
        executeTask(runnable);
    }

    /**
     * All four values pass through unchanged, with no token. The result is tagged 5016.
     */
    protected void RoadpaySubscribeBinding(final String carNumber, final String carOwnerId, final String sCountyCode, final String sCarType)
    {
        boolean bret = Utility.IsNetworkAvailable(mContext);
        if (!bret) {
            showNetworkError();
            mHandler.sendEmptyMessage(998);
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
                msg.what = 200;
                msg.obj = jsonResponse;
                msg.arg1 = 5016;
                mHandler.sendMessage(msg);
            }
        };
        executeTask(runnable);
    }

    /**
     * subId passes through unchanged, with no token. The result is tagged 5017.
     */
    protected void RoadpaySubscribeDelete(final int subId)
    {
        boolean bret = Utility.IsNetworkAvailable(mContext);
        if (!bret) {
            showNetworkError();
            mHandler.sendEmptyMessage(998);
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
                msg.what = 200;
                msg.obj = jsonResponse;
                msg.arg1 = 5017;
                mHandler.sendMessage(msg);
            }
        };
        executeTask(runnable);
    }

    /**
     * This request sends no token and does no Code check. The result is tagged with arg1 5, next
     * to 6 for bindingThirdParty.
     */
    protected void ThirdpartyMemberLogin(final String ProviderUserId, final String ProviderToken, final int ProviderName, final String UserName, final String UserEmail)
    {
        boolean bret = Utility.IsNetworkAvailable(mContext);
        if (!bret) {
            showNetworkError();
            mHandler.sendEmptyMessage(998);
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
                msg.what = 200;
                msg.obj = jsonResponse;
                msg.arg1 = 5;
                mHandler.sendMessage(msg);
            }
        };
        executeTask(runnable);
    }

    /**
     * Takes an existing token plus the provider credentials. The result is tagged with arg1 6.
     */
    protected void bindingThirdParty(final String authToken, final String ProviderUserId, final String ProviderToken, final int ProviderName, final String UserName, final String UserEmail)
    {
        boolean bret = Utility.IsNetworkAvailable(mContext);
        if (!bret) {
            showNetworkError();
            mHandler.sendEmptyMessage(998);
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
                msg.what = 200;
                msg.obj = jsonResponse;
                msg.arg1 = 6;
                mHandler.sendMessage(msg);
            }
        };
        executeTask(runnable);
    }
}
