package com.torvovo.etaggo.ui.base;

import android.os.Handler;
import android.os.Message;
import com.torvovo.etaggo.ui.data.CityManager;
import com.torvovo.etaggo.util.Utility;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base fragment that runs backend requests on a worker through executeTask and reports every
 * outcome to mHandler as a Message. A handler tells requests apart by what (200 success, 998
 * offline, -1 or -98 failure, 999 rejected Code) and, on success, by the request code in arg1.
 */
public class FragmentBase extends FragmentGraphqlBase implements CityManager.RefDataListener {
    /**
     * Every request result is posted here from the worker thread, so result handling runs on this
     * handler's thread rather than inside the task.
     */
    private final Handler mHandler;


    /**
     * Fetches oil prices and posts them with request code 7013. Unlike the other requests, no
     * progress dialog is shown.
     */
    protected void queryOilPrice() {
        // Every request checks the network first. When offline it shows the error, posts 998 and
        // starts no task.
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(998);
            return;
        }
        executeTask(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any failure, including an unparsable response, ends up in the catch below.
                    JSONObject detailResult = new JSONObject(Utility.queryOilPrice());
                    Message msg = new Message();
                    msg.what = 200;
                    msg.obj = detailResult;
                    msg.arg1 = 7013;
                    // Both the success and the failure messages carry arg2 -999.
                    msg.arg2 = -999;
                    mHandler.sendMessage(msg);
                } catch (Exception e) {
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
     * Reads the member's saved locations and posts them with request code 1028.
     */
    protected void memberGetLocation(final String authToken) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(998);
            return;
        }
        // The dialog is shown only after the network check passes, so the offline path never opens
        // it.
        showProgressDialog();
        executeTask(new Runnable() {
            @Override
            public void run() {
                try {
                    // The raw token gets the "Bearer " prefix here. Callers pass it without the
                    // prefix, and a null token becomes "Bearer null".
                    String tmpAuthToken = "Bearer " + authToken;
                    JSONObject jResult = new JSONObject(Utility.memberGetLocation(tmpAuthToken));
                    Message msg = new Message();
                    msg.what = 200;
                    msg.obj = jResult;
                    msg.arg1 = 1028;
                    mHandler.sendMessage(msg);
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
     * Saves a location with its address and tag and posts the result with request code 1029.
     */
    protected void memberSaveLocation(final String authToken, final float latitude,
                                      final float longitude, final String addresss, final String tag) {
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
                    String tmpAuthToken = "Bearer " + authToken;
                    JSONObject jResult = new JSONObject(Utility.memberSaveLocation(
                            tmpAuthToken, latitude, longitude, addresss, tag));
                    Message msg = new Message();
                    msg.what = 200;
                    msg.obj = jResult;
                    msg.arg1 = 1029;
                    mHandler.sendMessage(msg);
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
     * Changes the tag of the saved location with this id and posts the result with request code
     * 1030.
     */
    protected void memberUpdateLocation(final String authToken, final int id, final String tag) {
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
                    String tmpAuthToken = "Bearer " + authToken;
                    JSONObject jResult = new JSONObject(Utility.memberUpdateLocation(tmpAuthToken, id, tag));
                    Message msg = new Message();
                    msg.what = 200;
                    msg.obj = jResult;
                    msg.arg1 = 1030;
                    mHandler.sendMessage(msg);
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
     * Deletes the saved location with this id and posts the result with request code 1031.
     */
    protected void memberDeleteLocation(final String authToken, final int id) {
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
                    String tmpAuthToken = "Bearer " + authToken;
                    JSONObject jResult = new JSONObject(Utility.memberDeleteLocation(tmpAuthToken, id));
                    Message msg = new Message();
                    msg.what = 200;
                    msg.obj = jResult;
                    msg.arg1 = 1031;
                    mHandler.sendMessage(msg);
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
     * Requests car hints and posts them with request code 1032. Only keyvalue goes to the server;
     * carNumber is not sent.
     */
    protected void getCarHint(final String authToken, final String carNumber, final Map<String,String> keyvalue) {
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
                    String tmpAuthToken = "Bearer " + authToken;
                    JSONObject jResult = new JSONObject(Utility.getCarHint(tmpAuthToken, keyvalue));
                    // carNumber is echoed into the result so the handler knows which car the hint
                    // belongs to.
                    jResult.put("carNumber", carNumber);
                    Message msg = new Message();
                    msg.what = 200;
                    msg.obj = jResult;
                    msg.arg1 = 1032;
                    mHandler.sendMessage(msg);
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
     * Books a repair time slot for a car and posts the result with request code 7014.
     */
    protected void repairBooking(final String authToken, final String Account, final String CarLicenseNumber,
                                 final String CarLicenseType, final String Date, final int TimeSlot,
                                 final String Contact, final String Mobile) {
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
                    String tmpAuthToken = "Bearer " + authToken;
                    JSONObject jResult = responseToJson(
                            Utility.repairBooking(tmpAuthToken, Account, CarLicenseNumber, CarLicenseType,
                                                 Date, TimeSlot, Contact, Mobile));
                    // A null result from responseToJson posts no message from this method.
                    if (jResult != null) {
                        // The licence number is echoed as "carNumber" so the handler can match the
                        // booking to the car.
                        jResult.put("carNumber", CarLicenseNumber);
                        Message msg = new Message();
                        msg.what = 200;
                        msg.obj = jResult;
                        msg.arg1 = 7014;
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
     * Cancels a repair booking by bookingPlanID and posts the result with request code 7015. carNo
     * is not sent and is only echoed back.
     */
    protected void repairCancelBooking(final String authToken, final String bookingPlanID, final String carNo,
                                 final String cancelReason) {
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
                    String tmpAuthToken = "Bearer " + authToken;
                    JSONObject jResult = responseToJson(
                            Utility.repairBookingCancel(tmpAuthToken, bookingPlanID, cancelReason));
                    if (jResult != null) {
                        jResult.put("carNumber", carNo);
                        Message msg = new Message();
                        msg.what = 200;
                        msg.obj = jResult;
                        msg.arg1 = 7015;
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
     * Registers cars and devices for roadside service and posts the result with request code 5010.
     * This request carries no auth token.
     */
    protected void registerRoadSideService(final String carNO, final String idNo,
                                           final String NewsType, final String uuid, final String[] deviceArray) {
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
                    JSONObject jResult;
                    // This response is parsed with responseToJsonByArray, not responseToJson.
                    jResult = responseToJsonByArray(
                            Utility.registerRoadSideService(carNO, idNo, NewsType, uuid, deviceArray));
                    if (jResult != null) {
                        // The car number and ID are echoed as "LprNumber" and "IdNumber" for the
                        // handler.
                        jResult.put("LprNumber", carNO);
                        jResult.put("IdNumber", idNo);

                        Message msg = new Message();
                        msg.what = 200;
                        msg.obj = jResult;
                        msg.arg1 = 5010;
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
     * Queries the member's insurance binding and posts it with request code 10002.
     */
    protected void queryInsuranceBinding(final String authToken) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(998);
            return;
        }
        showProgressDialog();
        executeTask(new Runnable() {
            @Override
            public void run() {
                // There is no try block here, because nothing in this task throws JSONException;
                // only responseToJson's null result stops it.
                String tmpAuthToken = "Bearer " + authToken;

                JSONObject jResult = responseToJson(Utility.fubonInsuranceMemberBinding(tmpAuthToken));
                // A null result sends no message.
                if (jResult == null) {
                    return;
                }

                Message msg = new Message();
                msg.what = 200;
                msg.obj = jResult;
                msg.arg1 = 10002;
                mHandler.sendMessage(msg);
            }
        });
    }


    /**
     * Queries the member's insurance application and posts it with request code 10003.
     */
    protected void queryInsuranceApplyByFubon(final String authToken) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(998);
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
                msg.what = 200;
                msg.obj = jResult;
                msg.arg1 = 10003;
                mHandler.sendMessage(msg);
            }
        });
    }


    /**
     * Queries the insurance application for InsuranceId and posts it with request code 10004.
     */
    protected void queryInsuranceApplyByInsuranceId(final String authToken, final String InsuranceId) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(998);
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
                msg.what = 200;
                msg.obj = jResult;
                msg.arg1 = 10004;
                mHandler.sendMessage(msg);
            }
        });
    }


    /**
     * Submits an insurance application that includes the LPRList and IdList arrays and posts the
     * result with request code 10001.
     */
    protected void ApplyInsuranceByFubon(final String authToken, final String Name, final String IDNumber,
                                         final String Birthday, final String Mobile, final String AddressCity,
                                         final String AddressArea, final String AddressStreet, final String Email,
                                         final String InsuranceId,
                                         final String[] LPRList, final String[] IdList) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(998);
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
                msg.what = 200;
                msg.obj = jResult;
                msg.arg1 = 10001;
                mHandler.sendMessage(msg);
            }
        });
    }


    /**
     * Same application without the car lists, posted with request code 10005 so the handler can
     * tell the two apart.
     */
    protected void ApplyInsurancePersonalByFubon(final String authToken, final String Name, final String IDNumber,
                                         final String Birthday, final String Mobile, final String AddressCity,
                                         final String AddressArea, final String AddressStreet, final String Email,
                                         final String InsuranceId) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(998);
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
                msg.what = 200;
                msg.obj = jResult;
                msg.arg1 = 10005;
                mHandler.sendMessage(msg);
            }
        });
    }


    /**
     * Requests an apply URL and posts it with request code 7007. _data and _MAC are passed through
     * unchanged, with no bearer token.
     */
    protected void getCathayApplyUrl(final String _data, final String _MAC) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(998);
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
                msg.what = 200;
                msg.obj = jResult;
                msg.arg1 = 7007;
                mHandler.sendMessage(msg);
            }
        });
    }


    /**
     * Redeems into ETC without an auth token and posts the result with request code 3006. _amount
     * is passed through as given.
     */
    protected void redeemJkosToETC(final String _tradeType, final String _carNumber, final String _carOwnerId,
                                         final int _amount, final String _tradeTime) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(998);
            return;
        }
        showProgressDialog();
        executeTask(new Runnable() {
            @Override
            public void run() {
                JSONObject jResult = responseToJson(
                        Utility.redeemJkosToETC(_tradeType, _carNumber, _carOwnerId, _amount, _tradeTime));
                if (jResult == null) {
                    return;
                }

                Message msg = new Message();
                msg.what = 200;
                msg.obj = jResult;
                msg.arg1 = 3006;
                mHandler.sendMessage(msg);
            }
        });
    }


    /**
     * Queries the car-coin balance and posts it with request code 14001. The car-coin requests
     * check the response Code before posting success.
     */
    protected void queryMemberCarCoinBalance(final String authToken) {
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
                    String tmpAuthToken = "Bearer " + authToken;
                    JSONObject jResult = responseToJson(Utility.queryCarCoinBalance(tmpAuthToken));
                    if (jResult != null) {
                        // A response without "Code" makes getString throw, which posts -98. A Code
                        // that checkTokenIsAlive rejects posts 999 instead of 200.
                        if (checkTokenIsAlive(jResult.getString("Code")) == false) {
                            mHandler.sendEmptyMessage(999);
                            return;
                        }
                        Message msg = new Message();
                        msg.what = 200;
                        msg.obj = jResult;
                        msg.arg1 = 14001;
                        mHandler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    // The car-coin requests report failure as what -98, not -1 as the location
                    // requests do.
                    mHandler.sendEmptyMessage(-98);
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Queries car-coin history for txMonth and posts it with request code 14003.
     */
    protected void queryMemberCarCoinHistory(final String authToken, final String txMonth) {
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
                    String tmpAuthToken = "Bearer " + authToken;
                    JSONObject jResult = responseToJson(Utility.queryCarCoinHistory(tmpAuthToken, "0", txMonth));
                    if (jResult != null) {
                        if (checkTokenIsAlive(jResult.getString("Code")) == false) {
                            mHandler.sendEmptyMessage(999);
                            return;
                        }
                        Message msg = new Message();
                        msg.what = 200;
                        msg.obj = jResult;
                        msg.arg1 = 14003;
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
     * Redeems car coins at merchantId for SN and posts the result with request code 14005.
     */
    protected void redeemCarCoin(final String authToken, final String merchantId, final String SN) {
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
                    String tmpAuthToken = "Bearer " + authToken;
                    JSONObject jResult = responseToJson(Utility.redeemCarCoin(tmpAuthToken, merchantId, SN));
                    if (jResult != null) {
                        if (checkTokenIsAlive(jResult.getString("Code")) == false) {
                            mHandler.sendEmptyMessage(999);
                            return;
                        }
                        Message msg = new Message();
                        msg.what = 200;
                        msg.obj = jResult;
                        msg.arg1 = 14005;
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
     * Queries the car-coin discount rate for processCode and posts it with request code 14004.
     */
    protected void queryCarCoinDiscountRate(final String authToken, final String processCode) {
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
                    String tmpAuthToken = "Bearer " + authToken;
                    JSONObject jResult = responseToJson(Utility.queryCarCoinDiscountRate(tmpAuthToken, processCode));
                    if (jResult != null) {
                        if (checkTokenIsAlive(jResult.getString("Code")) == false) {
                            mHandler.sendEmptyMessage(999);
                            return;
                        }
                        Message msg = new Message();
                        msg.what = 200;
                        msg.obj = jResult;
                        msg.arg1 = 14004;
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
     * Redeems the given points to ETC for the car and posts the result with request code 14006.
     */
    protected void redeemCoinToETC(final String authToken, final String RedeemId, final int point,
                                   final String carNumber, final String idNo) {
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
                    String tmpAuthToken = "Bearer " + authToken;
                    JSONObject jResult = responseToJson(Utility.redeemCoinToETC(tmpAuthToken, RedeemId, point, carNumber, idNo));
                    if (jResult != null) {
                        if (checkTokenIsAlive(jResult.getString("Code")) == false) {
                            mHandler.sendEmptyMessage(999);
                            return;
                        }
                        Message msg = new Message();
                        msg.what = 200;
                        msg.obj = jResult;
                        msg.arg1 = 14006;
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
     * Queries the rating for one year and month and posts it with request code 4004. Here the
     * token is passed as given, without the "Bearer " prefix.
     */
    protected void queryCarRatingByMonth(final String carNumber, final String carId, final String identityId,
                                   final String token, final int year, final int month) {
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
                    // Only token, identityId, year and month are sent. carNumber and carId are
                    // only echoed back.
                    JSONObject jResult = responseToJson(Utility.queryRatingYM(token, identityId, year, month));
                    if (jResult != null) {
                        jResult.put("LprNumber", carNumber);
                        // carId, not identityId, is stored under "IdNumber".
                        jResult.put("IdNumber", carId);
                        // Year and month are echoed as ints, so the handler knows which period the
                        // result covers.
                        jResult.put("Year", year);
                        jResult.put("Month", month);

                        Message msg = new Message();
                        msg.what = 200;
                        msg.obj = jResult;
                        msg.arg1 = 4004;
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
     * Queries one rating detail by ratingDate and txBatchId and posts it with request code 4005.
     * The token is passed without a prefix.
     */
    protected void queryRatingDetail(final String carNumber,  final String txBatchId, final String ratingDate, final String token) {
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
                    JSONObject jResult = responseToJson(Utility.queryRatingDetail(token, ratingDate, txBatchId));
                    if (jResult != null) {
                        jResult.put("LprNumber", carNumber);

                        Message msg = new Message();
                        msg.what = 200;
                        msg.obj = jResult;
                        msg.arg1 = 4005;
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
     * Queries a page of the balance (start, limit) and posts it with request code 4006. The token
     * is passed without a prefix, and carNumber and carId are only echoed.
     */
    protected void querybalance(final String carNumber, final String carId, final int start,
                                final int limit, final String token) {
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
                    JSONObject jResult = responseToJson(Utility.queryBalance(token, start, limit));
                    if (jResult != null) {
                        jResult.put("LprNumber", carNumber);
                        jResult.put("IdNumber", carId);

                        Message msg = new Message();
                        msg.what = 200;
                        msg.obj = jResult;
                        msg.arg1 = 4006;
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


 }
