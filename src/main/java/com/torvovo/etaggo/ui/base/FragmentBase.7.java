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
 * Base fragment whose request methods check connectivity, run the call on a background
 * task and post the result back through mHandler.
 */
public class FragmentBase extends FragmentGraphqlBase implements CityManager.RefDataListener {
    /**
     * Every request method reports back only through this handler. The what field is 200 on
     * success, 998 when offline, 999 when a token check fails and -98 when parsing or a JSON put
     * throws. On a 200 reply, arg1 names the request it answers.
     */
    private final Handler mHandler;

    /**
     * 三方聯盟綁定
     *
     * @param jCode
     * @param authToken
     */
    protected void thirdPartyBinding(final String authToken, final String jCode) {
        // The offline check runs on the calling thread before any dialog or task, so an offline
        // call shows the error, posts 998 and never queues network work.
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(998);
            return; // End execute;
        }
        // The dialog goes up before the task is queued; calls that show it parse with
        // responseToJson, while calls that skip it use responseToJsonByNoLoading.
        showProgressDialog();

        // The method returns as soon as the task is queued; the result arrives later only as a
        // handler message.
        executeTask(new Runnable() {
            @Override
            public void run() {
                // The token is passed bare and the scheme is prefixed here, so a caller passing an
                // already prefixed token would send the scheme twice.
                String mAuthToken = "Bearer " + authToken;
                String urlRetuen = Utility.thirdPartyBinding(mAuthToken, jCode);
                JSONObject result = responseToJson(urlRetuen);
                // A null result ends the task without posting anything, so on that path the
                // handler gets no message from this call.
                if (result == null)
                    return;

                Message msg = new Message();
                msg.what = 200;
                msg.obj = result;
                // arg1 tells the handler which request this 200 answers; it must stay distinct
                // from every other arg1 posted with what 200 through this handler.
                msg.arg1 = 6;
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
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(998);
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
                msg.what = 200;
                msg.obj = result;
                msg.arg1 = 7;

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
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(998);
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
                msg.what = 200;
                msg.obj = result;
                msg.arg1 = 8;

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
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(998);
            return; // End execute;
        }

        // No progress dialog is shown for this call, which is why the reply goes through
        // responseToJsonByNoLoading and carries arg2 = -999.
        executeTask(new Runnable() {
            @Override
            public void run() {
                String mAuthToken = "Bearer " + authToken;
                String urlRetuen = Utility.verificationCodeBinding(mAuthToken, uuid, rid);
                JSONObject result = responseToJsonByNoLoading(urlRetuen);
                if (result == null)
                    return;

                Message msg = new Message();
                msg.what = 200;
                msg.obj = result;
                msg.arg1 = 9;
                // arg2 = -999 goes with a call that showed no progress dialog; most calls that
                // skip the dialog set the same marker, so keep the two in step when adding or
                // moving a dialog.
                msg.arg2 = -999;

                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Epark 搜尋附近路段
     */
    protected void searchParkingSpotByRadius(final Map<String, Double> keyvalue) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(998);
            return; // End execute;
        }


        // Runs without a dialog, like the other no-loading calls, so nothing on screen blocks
        // repeated searches while one is in flight.
        executeTask(new Runnable() {
            @Override
            public void run() {
                // The map is passed to Utility as given; an empty map is sent as is, with no check
                // here.
                String urlRetuen = Utility.searchNearbySegment(keyvalue);
                JSONObject result = responseToJsonByNoLoading(urlRetuen);
                if (result == null)
                    return;

                Message msg = new Message();
                msg.what = 200;
                msg.obj = result;
                msg.arg1 = 15001;
                msg.arg2 = -999;

                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Epark 剩餘格位
     */
    protected void getParkingSegmentInfo(final Map<String, String> keyvalue) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(998);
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
                msg.what = 200;
                msg.obj = result;
                msg.arg1 = 15002;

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
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(998);
            return; // End execute;
        }
        showProgressDialog();

        executeTask(new Runnable() {
            @Override
            public void run() {
                String mAuthToken = "Bearer " + authToken;
                // The map travels with the prefixed token; its keys are not checked here.
                String urlRetuen = Utility.getCarInsurance(mAuthToken, keyvalue);
                JSONObject result = responseToJson(urlRetuen);
                if (result == null)
                    return;

                Message msg = new Message();
                msg.what = 200;
                msg.obj = result;
                msg.arg1 = 1036;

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
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(998);
            return; // End execute;
        }
        showProgressDialog();

        executeTask(new Runnable() {
            @Override
            public void run() {
                // The try exists for result.put, the step here that declares JSONException; a
                // failure there posts -98 and no 200 reply, after the network call has already
                // been made.
                try {
                    String mAuthToken = "Bearer " + authToken;
                    String urlRetuen = Utility.applyAutoDebit(mAuthToken, carNumber, member);
                    JSONObject result = responseToJson(urlRetuen);
                    if (result == null)
                        return;
                    // The reply carries carNumber beside the server fields, so the handler reads
                    // it from the message; a carNumber key already in the response is overwritten
                    // by this put.
                    result.put("carNumber", carNumber);
                    Message msg = new Message();
                    msg.what = 200;
                    msg.obj = result;
                    msg.arg1 = 1041;

                    mHandler.sendMessage(msg);

                } catch (JSONException e) {
                    mHandler.sendEmptyMessage(-98);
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
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(998);
            return; // End execute;
        }
        showProgressDialog();

        executeTask(new Runnable() {
            @Override
            public void run() {
                String mAuthToken = "Bearer " + authToken;
                // endDate goes to Utility as a string with no format check in this method.
                String urlRetuen = Utility.updateCarInsurance(mAuthToken, carNumber, ciCompanyId, endDate);
                JSONObject result = responseToJson(urlRetuen);
                if (result == null)
                    return;

                Message msg = new Message();
                msg.what = 200;
                msg.obj = result;
                msg.arg1 = 1037;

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
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(998);
            return; // End execute;
        }

        executeTask(new Runnable() {
            @Override
            public void run() {
                // Coordinates and radius go to Utility unchanged; searchRadius is in metres as the
                // parameter doc states, and no range check is made here.
                String urlRetuen = Utility.getShareCarStations(latitude, longitude, searchRadius
                        , groupByGeohash);
                JSONObject result = responseToJsonByNoLoading(urlRetuen);
                if (result == null)
                    return;

                Message msg = new Message();
                msg.what = 200;
                msg.obj = result;
                msg.arg1 = 1038;
                msg.arg2 = -999;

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
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(998);
            return; // End execute;
        }
        showProgressDialog();

        executeTask(new Runnable() {
            @Override
            public void run() {
                // Both times pass through unformatted, so callers must already supply the
                // yyyy-MM-dd HH:mm form named in the doc.
                String urlRetuen = Utility.getShareCarStationCar(id, fromDateTime, toDateTime);
                JSONObject result = responseToJson(urlRetuen);
                if (result == null)
                    return;

                Message msg = new Message();
                msg.what = 200;
                msg.obj = result;
                msg.arg1 = 1039;

                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * 車輛搜尋條件
     */
    protected void getNcSearchConditions() {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(998);
            return; // End execute;
        }

        // This call parses the body directly instead of through responseToJson, so a malformed or
        // failing body ends in a -98 message rather than in the silent null return used by the
        // helper-based calls.
        executeTask(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject result = new JSONObject(Utility.getNcSearchConditions());

                    Message msg = new Message();
                    msg.what = 200;
                    msg.obj = result;
                    msg.arg1 = 17001;

                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    // The failure message carries no arg1, so the handler cannot tell from it
                    // which direct-parse request failed.
                    Message msg = new Message();
                    msg.what = -98;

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
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(998);
            return; // End execute;
        }

        executeTask(new Runnable() {
            @Override
            public void run() {
                try {

                    JSONObject result = new JSONObject(Utility.getRecommendCarModelNoLogin());
                    // Only the two recommend-model calls check the token on a directly parsed
                    // body; a Code the check rejects posts 999 and no 200 reply.
                    if (!checkTokenIsAlive(result.optString("Code"))) {
                        mHandler.sendEmptyMessage(999);
                        return;
                    }
                    Message msg = new Message();
                    msg.what = 200;
                    msg.obj = result;
                    msg.arg1 = 17002;

                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    Message msg = new Message();
                    msg.what = -98;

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
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(998);
            return; // End execute;
        }

        executeTask(new Runnable() {
            @Override
            public void run() {
                try {
                    String mAuthToken = "Bearer " + authToken;
                    JSONObject result = new JSONObject(Utility.getRecommendCarModel(mAuthToken));
                    // Same token check as the logged-out variant: a rejected Code posts 999 and
                    // stops here.
                    if (!checkTokenIsAlive(result.optString("Code"))) {
                        mHandler.sendEmptyMessage(999);
                        return;
                    }
                    Message msg = new Message();
                    msg.what = 200;
                    msg.obj = result;
                    msg.arg1 = 17003;

                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    Message msg = new Message();
                    msg.what = -98;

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
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(998);
            return; // End execute;
        }
        showProgressDialog();

        executeTask(new Runnable() {
            @Override
            public void run() {
                // Shown with a dialog, so it parses through responseToJson and sets no arg2.
                String urlRetuen = Utility.getCarModelDetail(keyValues);
                JSONObject result = responseToJson(urlRetuen);
                if (result == null)
                    return;

                Message msg = new Message();
                msg.what = 200;
                msg.obj = result;
                msg.arg1 = 17007;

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
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(998);
            return; // End execute;
        }
        showProgressDialog();

        executeTask(new Runnable() {
            @Override
            public void run() {
                // Same shape as the model detail call: dialog shown, helper parse, arg1 alone
                // marks the reply.
                String urlRetuen = Utility.getCarModelSaletrend(keyValues);
                JSONObject result = responseToJson(urlRetuen);
                if (result == null)
                    return;

                Message msg = new Message();
                msg.what = 200;
                msg.obj = result;
                msg.arg1 = 17008;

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
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(998);
            return; // End execute;
        }
        // needLoading drives both the dialog here and the arg2 = -999 marker below; changing one
        // without the other breaks the pairing the other calls keep.
        if (needLoading)
            showProgressDialog();

        executeTask(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject result = new JSONObject(Utility.getNcSearchKeywords(keyValues));

                    Message msg = new Message();
                    msg.what = 200;
                    msg.obj = result;
                    msg.arg1 = 17004;
                    if (!needLoading)
                        msg.arg2 = -999;

                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    Message msg = new Message();
                    msg.what = -98;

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
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(998);
            return; // End execute;
        }

        executeTask(new Runnable() {
            @Override
            public void run() {
                try {
                    // No argument feeds this request, so repeated calls fetch the same list;
                    // without a dialog the reply carries arg2 = -999.
                    JSONObject result = new JSONObject(Utility.getNcBrands());

                    Message msg = new Message();
                    msg.what = 200;
                    msg.obj = result;
                    msg.arg1 = 17005;
                    msg.arg2 = -999;

                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    Message msg = new Message();
                    msg.what = -98;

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
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(998);
            return; // End execute;
        }

        executeTask(new Runnable() {
            @Override
            public void run() {
                try {
                    // The map reaches Utility as given; an empty or null map is not checked here.
                    JSONObject result = new JSONObject(Utility.getNcBrandSearch(keyValues));

                    Message msg = new Message();
                    msg.what = 200;
                    msg.obj = result;
                    msg.arg1 = 17006;
                    msg.arg2 = -999;

                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    Message msg = new Message();
                    msg.what = -98;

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
        // Unlike the other methods, going offline here shows no network error. It posts a full 998
        // message instead, whose arg1 1040 and arg2 -999 match the success reply, so the handler
        // can tell which request failed for lack of network.
        if (!Utility.IsNetworkAvailable(mContext)) {
            Message msg = new Message();
            msg.what = 998;
            msg.arg1 = 1040;
            msg.arg2 = -999;

            mHandler.sendMessage(msg);
            return; // End execute;
        }

        // The filter is fixed, so every call asks for the same content type; the raw-typed map is
        // built on the calling thread before the task captures it.
        final Map keyValues = new HashMap<>();
        keyValues.put("filter", "contentType:utgAppRentalCar");
        executeTask(new Runnable() {
            @Override
            public void run() {
                String urlRetuen = Utility.getCmsShareCarInfo(keyValues);
                // This reply is parsed by responseToJsonByCms, not by the loading or no-loading
                // variant used by the other calls.
                JSONObject result = responseToJsonByCms(urlRetuen);
                if (result == null)
                    return;

                Message msg = new Message();
                msg.what = 200;
                msg.obj = result;
                msg.arg1 = 1040;
                msg.arg2 = -999;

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
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(998);
            return; // End execute;
        }

        showProgressDialog();

        executeTask(new Runnable() {
            @Override
            public void run() {
                // locationTypeCode is forwarded unchecked, so any int range rules belong to the
                // callee.
                String urlRetuen = Utility.getMonthlyRate(userNo, locationTypeCode);
                JSONObject result = responseToJson(urlRetuen);
                if (result == null)
                    return;

                Message msg = new Message();
                msg.what = 200;
                msg.obj = result;
                msg.arg1 = 5022;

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
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(998);
            return; // End execute;
        }

        showProgressDialog();

        executeTask(new Runnable() {
            @Override
            public void run() {
                // channel and userNo are forwarded unchecked; a null reaches Utility unchanged.
                String urlRetuen = Utility.getMonthlyPaymentMethod(userNo, channel);
                JSONObject result = responseToJson(urlRetuen);
                if (result == null)
                    return;

                Message msg = new Message();
                msg.what = 200;
                msg.obj = result;
                msg.arg1 = 5023;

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
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(998);
            return; // End execute;
        }

        executeTask(new Runnable() {
            @Override
            public void run() {
                try {
                    // Parsed directly and shown without a dialog: a bad body posts -98, a good one
                    // carries arg2 = -999.
                    JSONObject result = new JSONObject(Utility.getYouBikeStations(keyValues));

                    Message msg = new Message();
                    msg.what = 200;
                    msg.obj = result;
                    msg.arg1 = 5024;
                    msg.arg2 = -999;

                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    Message msg = new Message();
                    msg.what = -98;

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
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(998);
            return; // End execute;
        }
        showProgressDialog();

        executeTask(new Runnable() {
            @Override
            public void run() {
                try {
                    // This call shows a dialog but parses the body directly, so it sets no arg2
                    // and a bad body comes back as -98.
                    JSONObject result = new JSONObject(Utility.getYouBikeStationInfo(keyValues));

                    Message msg = new Message();
                    msg.what = 200;
                    msg.obj = result;
                    msg.arg1 = 5025;

                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    Message msg = new Message();
                    msg.what = -98;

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
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(998);
            return; // End execute;
        }

        executeTask(new Runnable() {
            @Override
            public void run() {
                try {
                    // Parsed directly without a dialog, like the other station and site lists;
                    // failure posts -98.
                    JSONObject result = new JSONObject(Utility.getCarWash(keyValues));

                    Message msg = new Message();
                    msg.what = 200;
                    msg.obj = result;
                    msg.arg1 = 5026;
                    msg.arg2 = -999;

                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    Message msg = new Message();
                    msg.what = -98;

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
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(998);
            return; // End execute;
        }

        executeTask(new Runnable() {
            @Override
            public void run() {
                try {
                    // Same direct-parse shape as the car wash list: -98 on failure, arg2 = -999 on
                    // success.
                    JSONObject result = new JSONObject(Utility.getInspectionSite(keyValues));

                    Message msg = new Message();
                    msg.what = 200;
                    msg.obj = result;
                    msg.arg1 = 5027;
                    msg.arg2 = -999;

                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    Message msg = new Message();
                    msg.what = -98;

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
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(998);
            return; // End execute;
        }
        showProgressDialog();

        executeTask(new Runnable() {
            @Override
            public void run() {
                // The raw input string is sent as given; empty input is not filtered here.
                String urlRetuen = Utility.getVoiceAssistant(strInput);
                JSONObject result = responseToJson(urlRetuen);
                if (result == null)
                    return;

                Message msg = new Message();
                msg.what = 200;
                msg.obj = result;
                msg.arg1 = 7016;

                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * 混合支付業種
     */
    protected void getStoreType() {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(998);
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
                msg.what = 200;
                msg.obj = result;
                msg.arg1 = 7017;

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
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(998);
            return; // End execute;
        }
        showProgressDialog();

        executeTask(new Runnable() {
            @Override
            public void run() {
                // All four filters go through unchecked, so callers decide which may be empty.
                String urlRetuen = Utility.getStoreRewardAdd(typeNo, city, area, type);
                JSONObject result = responseToJson(urlRetuen);
                if (result == null)
                    return;

                Message msg = new Message();
                msg.what = 200;
                msg.obj = result;
                msg.arg1 = 7018;

                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * 歷史交易紀錄匯出
     */
    protected void epkTransExport(final String lpr, final String startDate, final String endDate
            , final String email, final String tagers[], final String countys[]) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(998);
            return; // End execute;
        }
        showProgressDialog();

        executeTask(new Runnable() {
            @Override
            public void run() {
                // The arrays are captured by reference, not copied, so changes a caller makes to
                // them before the task runs reach the request.
                String urlRetuen = Utility.epkTransExport(lpr, startDate, endDate, email, tagers, countys);
                JSONObject result = responseToJson(urlRetuen);
                if (result == null)
                    return;

                Message msg = new Message();
                msg.what = 200;
                msg.obj = result;
                msg.arg1 = 7019;

                mHandler.sendMessage(msg);
            }
        });
    }
}
