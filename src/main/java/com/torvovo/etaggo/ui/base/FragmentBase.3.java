package com.torvovo.etaggo.ui.base;
import android.os.Handler;
import android.os.Message;
import com.torvovo.etaggo.ui.data.BalanceData;
import com.torvovo.etaggo.ui.data.CityManager;
import com.torvovo.etaggo.util.Utility;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base for fragments whose requests run off the UI thread and report back through mHandler.
 * Results arrive with what = 200 and arg1 naming the request. Other what values are 998 for no
 * network, 999 when checkTokenIsAlive rejects the Code, and -1 or -98 when JSON handling fails.
 */
public class FragmentBase extends FragmentGraphqlBase implements CityManager.RefDataListener {

    /**
     * Every result and failure code below is posted here, so all callers share one dispatch on
     * what, arg1 and arg2.
     */
    private final Handler mHandler;

    /**
     * Sends the chosen debit rows for one date and returns the detail tagged with the car, under
     * arg1 4008.
     */
    protected void queryDebitDetail(final String carNumber, final String carId,
                                    final String debitDate, final List<BalanceData.DebitData> debitList,
                                    final String token) {
        // Each request first checks connectivity. When offline it shows the error and posts 998,
        // and it does not start the task or the progress dialog.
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
                    // An empty debitList still sends a request, with "[]" as the payload. A null
                    // list throws a NullPointerException, which the JSONException catch does not
                    // handle.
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

                    String response = Utility.queryDebitDetail(token, debitDate, jsonArray.toString());
                    JSONObject resJson = responseToJson(response);
                    if (resJson != null) {
                        // The plate and id are added to the reply so the handler knows which car
                        // it belongs to. These keys are LprNumber and IdNumber here, while some
                        // other methods use carNumber.
                        resJson.put("LprNumber", carNumber);
                        resJson.put("IdNumber", carId);
                        Message msg = new Message();
                        msg.what = 200;
                        msg.obj = resJson;
                        msg.arg1 = 4008;
                        mHandler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    // -1 covers both a failed array build and a failed put on the reply.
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
     * Looks up the e-parking account for the token. The reply is tagged with carNumber and
     * IdNumber under arg1 5001.
     */
    protected void queryEParkingAccount(final String token, final String carNumber, final String carId) {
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
                    String response = Utility.epkAccountQuery(token);
                    JSONObject resJson = responseToJson(response);
                    if (resJson != null) {
                        // The key here is carNumber, not LprNumber as in queryDebitDetail, so the
                        // handler has to read the key that matches arg1.
                        resJson.put("carNumber", carNumber);
                        resJson.put("IdNumber", carId);
                        Message msg = new Message();
                        msg.what = 200;
                        msg.obj = resJson;
                        msg.arg1 = 5001;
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
     * Fetches one month's e-parking bill and echoes the car and period back under arg1 5002.
     */
    protected void queryEParkingBillByMonth(final String carNumber, final String carId,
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
                    Message msg = new Message();
                    msg.what = 200;
                    // String.valueOf does not pad, so month 3 is sent as "3", not "03".
                    String response = Utility.queryEpkBill(token, String.valueOf(year), String.valueOf(month), 2);
                    JSONObject resJson = responseToJson(response);
                    if (resJson != null) {
                        resJson.put("LprNumber", carNumber);
                        resJson.put("IdNumber", carId);
                        // Year and Month are echoed as ints, not as the strings sent to the
                        // server.
                        resJson.put("Year", year);
                        resJson.put("Month", month);
                        msg.obj = resJson;
                        msg.arg1 = 5002;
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
     * Runs on a new Thread each call, not through executeTask. It has no JSON catch because
     * nothing is put on the reply.
     */
    protected void queryTransactionDetail(final String epkAccId, final String mgmCode,
                                          final String plate, final String queryYearMonth) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(998);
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

                Message msg = new Message();
                msg.what = 200;
                msg.obj = resJson;
                // This arg1 is the same 5002 that queryEParkingBillByMonth posts, so both arrive
                // through one code. This reply carries no LprNumber, Year or Month.
                msg.arg1 = 5002;
                mHandler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Fetches outstanding e-parking bills for the token and tags them with the car under arg1
     * 5019.
     */
    protected void queryEParkingBillArrears(final String carNumber,
                                            final String carId, final String token) {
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
                    Message msg = new Message();
                    msg.what = 200;
                    String response = Utility.queryEpkBillArrears(token, 2);
                    JSONObject resJson = responseToJson(response);
                    if (resJson != null) {
                        resJson.put("LprNumber", carNumber);
                        resJson.put("IdNumber", carId);
                        msg.obj = resJson;
                        // 5019 is also the arg1 that queryBlackList posts.
                        msg.arg1 = 5019;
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
     * Starts a new Thread per call. A null parse result ends it without posting anything.
     */
    protected void queryBlackList(final String epkAccId, final String mgmCode,
                                  final String plate) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(998);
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
                msg.what = 200;
                msg.obj = resJson;
                msg.arg1 = 5019;
                mHandler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Checks whether the token's holder may reserve e-parking. The reply is tagged with carNumber
     * under arg1 5004.
     */
    protected void reqVerifyEParkingQualification(final String strToken, final String carNumber) {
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
                    JSONObject resJson = responseToJson(Utility.epkReserveVerify(strToken));
                    if (resJson != null) {
                        resJson.put("carNumber", carNumber);
                        Message msg = new Message();
                        msg.what = 200;
                        msg.obj = resJson;
                        msg.arg1 = 5004;
                        mHandler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    // A JSONException here is only logged, and no message reaches mHandler.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fetches the list of banks for applications under arg1 5005. It takes no token and sends no
     * car tags.
     */
    protected void queryEParkingBankDetail() {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(998);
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
                msg.what = 200;
                msg.obj = resJson;
                msg.arg1 = 5005;
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Applies for e-parking with the chosen bank under arg1 5003.
     */
    protected void registerEParkingService(final String authToken, final String carNumber,
                                           final String id, final String bankId) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(998);
            return;
        }

        showProgressDialog();
        executeTask(new Runnable() {
            @Override
            public void run() {
                // The raw token gets the "Bearer " prefix here, so callers must pass it without
                // that prefix.
                String strToken = "Bearer " + authToken;
                String response = Utility.epkApply(strToken, carNumber, id, bankId);
                JSONObject resJson = responseToJson(response);
                if (resJson == null) {
                    return;
                }

                Message msg = new Message();
                msg.what = 200;
                msg.obj = resJson;
                msg.arg1 = 5003;
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Updates the e-parking EIN. Unlike registerEParkingService, it checks the reply's Code for an
     * expired token before reporting 5006.
     */
    protected void updateEParkingEin(final String authToken, final String carNumber,
                                     final String id, final String ein) {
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
                    String strToken = "Bearer " + authToken;
                    String response = Utility.epkEin(strToken, carNumber, id, ein);
                    JSONObject resJson = responseToJson(response);
                    if (resJson == null) {
                        return;
                    } else if (!checkTokenIsAlive(resJson.getString("Code"))) {
                        mHandler.sendEmptyMessage(999);
                        return;
                    }

                    Message msg = new Message();
                    msg.what = 200;
                    msg.obj = resJson;
                    msg.arg1 = 5006;
                    mHandler.sendMessage(msg);
                } catch (JSONException e) {
                    mHandler.sendEmptyMessage(-98);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Updates the EV EIN on a new Thread under arg1 5030. It adds the Bearer prefix but does not
     * check the token.
     */
    protected void updateEVEin(final String authToken, final String carNumber,
                               final String id, final String ein) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(998);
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
                msg.what = 200;
                msg.obj = resJson;
                msg.arg1 = 5030;
                mHandler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Requests a receipt again for the given number, period, plate and buyer EIN under arg1 7006.
     */
    protected void reApolyReceipt(final String receiptNumber, final String receiptPeriod,
                                  final String lprNo, final String buyerEin) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(998);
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
                msg.what = 200;
                msg.obj = resJson;
                msg.arg1 = 7006;
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Runs without a progress dialog, but still parses through responseToJson, and does not set
     * arg2.
     */
    protected void getFetcStoresInfo() {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(998);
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
                msg.what = 200;
                msg.obj = resJson;
                msg.arg1 = 7005;
                mHandler.sendMessage(msg);
            }
        });
    }

    protected void queryParkingreceipt(final String transactoinSeq, final String receiptFileYN) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(998);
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
                msg.what = 200;
                msg.obj = resJson;
                msg.arg1 = 5007;
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * This overload runs the same receipt query as the two-argument one, but with no progress
     * dialog, through responseToJsonByNoLoading, and with arg2 -999.
     */
    protected void queryParkingreceipt(final String transactoinSeq, final String receiptFileYN, boolean dummy) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(998);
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
                msg.what = 200;
                msg.obj = resJson;
                msg.arg1 = 5007;
                // arg2 -999 is also set by queryPmpTransaction, queryParkingSpace and
                // queryParkSummary, which likewise skip the dialog.
                msg.arg2 = -999;
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Fetches the information for one receipt sequence under arg1 5008.
     */
    protected void queryParkingreceiptInfo(final String transactoinSeq) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(998);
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
                msg.what = 200;
                msg.obj = resJson;
                msg.arg1 = 5008;
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Confirms the car owner before sending the payment. It has no progress dialog, and when
     * offline it posts only 998 and shows no network error.
     */
    protected void queryPmpTransaction(final Map<String, String> keyvalue, final String token,
                                       final String carNumber, final String carId) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            mHandler.sendEmptyMessage(998);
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
                    // A reply without idNo throws, and the broad catch below turns that into -98.
                    String idNo = rsp.getString("idNo");
                    // Exact, case-sensitive comparison. On a mismatch, or a null carId, it posts
                    // returnCode -1 under the same 5028 and never calls pmpTransaction.
                    if (!idNo.equals(carId)) {
                        rsp.put("returnCode", -1);
                        Message msg = new Message();
                        msg.what = 200;
                        msg.obj = rsp;
                        msg.arg1 = 5028;
                        msg.arg2 = -999;
                        mHandler.sendMessage(msg);
                        return;
                    }

                    String response = Utility.pmpTransaction(keyvalue);
                    // The payment reply is parsed directly rather than through responseToJson. A
                    // malformed body throws and is reported as -98.
                    JSONObject resJson = new JSONObject(response);
                    resJson.put("carNumber", carNumber);
                    resJson.put("IdNumber", carId);
                    Message msg = new Message();
                    msg.what = 200;
                    msg.obj = resJson;
                    msg.arg1 = 5028;
                    msg.arg2 = -999;
                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    // -98 keeps arg2 -999, so the handler can still tell this failure came from
                    // this no-dialog request.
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
     * Sends the order's channel, id and cause and parses the raw reply directly under arg1 5029.
     * Any exception posts -98.
     */
    protected void filterPmpTransaction(final String channel, final String orderId, final String cause) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            mHandler.sendEmptyMessage(998);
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
                    msg.what = 200;
                    msg.obj = resJson;
                    msg.arg1 = 5029;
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
     * Fetches parking transactions for the car under arg1 5011.
     */
    protected void queryParkingTransaction(final String carNumber, final String carId) {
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
                    String response = Utility.epkTransaction(carNumber, carId);
                    JSONObject resJson = responseToJson(response);
                    if (resJson != null) {
                        resJson.put("carNumber", carNumber);
                        resJson.put("IdNumber", carId);
                        Message msg = new Message();
                        msg.what = 200;
                        msg.obj = resJson;
                        msg.arg1 = 5011;
                        mHandler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    // A JSONException here is only logged, and no message reaches mHandler.
                    e.printStackTrace();
                    return;
                }
            }
        });
    }

    /**
     * Sends the filter fields for a parking transaction and tags the reply with the car under arg1
     * 5020. A JSONException here also posts nothing.
     */
    protected void filterParkingTransaction(final String carNumber, final String carId, final String providerCode,
                                            final String providerName, final String transcationTime, final String causeType) {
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
                    String response = Utility.epkTransactionFilter(carNumber, carId, providerCode, providerName,
                            transcationTime, causeType);
                    JSONObject resJson = responseToJson(response);
                    if (resJson != null) {
                        resJson.put("carNumber", carNumber);
                        resJson.put("IdNumber", carId);
                        Message msg = new Message();
                        msg.what = 200;
                        msg.obj = resJson;
                        msg.arg1 = 5020;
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
     * Queries free spaces for the given channels without a dialog. It parses through
     * responseToJsonByArrayToAll, unlike the other requests.
     */
    protected void queryParkingSpace(final String[] channelList) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(998);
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
                msg.what = 200;
                msg.obj = resJson;
                msg.arg1 = 5012;
                msg.arg2 = -999;
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Queries the park summary for the given channels without a dialog, under arg1 5021 with arg2
     * -999.
     */
    protected void queryParkSummary(final String[] channelList) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(998);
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
                msg.what = 200;
                msg.obj = resJson;
                msg.arg1 = 5021;
                msg.arg2 = -999;
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Registers a member with one car under arg1 1001.
     */
    protected void register(final String userName, final String phone, final String password,
                            final String carNumber, final String carOwnerId, final String mgmCode) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(998);
            return;
        }

        showProgressDialog();
        executeTask(new Runnable() {
            @Override
            public void run() {
                // The call passes password before phone, the reverse of this method's own
                // parameter order.
                String response = Utility.memberRegister(
                        userName, password, phone, carNumber, carOwnerId, mgmCode);
                JSONObject resJson = responseToJson(response);
                if (resJson == null) {
                    return;
                }

                Message msg = new Message();
                msg.what = 200;
                msg.obj = resJson;
                msg.arg1 = 1001;
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Logs in with name and password under arg1 1002. No token is involved yet.
     */
    protected void login(final String userName, final String password) {
        if (!Utility.IsNetworkAvailable(mContext)) {
            showNetworkError();
            mHandler.sendEmptyMessage(998);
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
                msg.what = 200;
                msg.obj = resJson;
                msg.arg1 = 1002;
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Logs out under arg1 1003. It adds the Bearer prefix and applies the same Code check as
     * updateEParkingEin.
     */
    protected void logout(final String authToken) {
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
                    Message msg = new Message();
                    msg.what = 200;
                    String strToken = "Bearer " + authToken;
                    String response = Utility.memberLogout(strToken);
                    JSONObject resJson = responseToJson(response);
                    if (resJson == null) {
                        return;
                    } else if (!checkTokenIsAlive(resJson.getString("Code"))) {
                        mHandler.sendEmptyMessage(999);
                        return;
                    }

                    msg.obj = resJson;
                    msg.arg1 = 1003;
                    mHandler.sendMessage(msg);
                } catch (JSONException e) {
                    mHandler.sendEmptyMessage(-98);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Disables the member under arg1 1033. The token and Code handling match logout.
     */
    protected void memberDisable(final String authToken, final String memberId) {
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
                    Message msg = new Message();
                    msg.what = 200;
                    String strToken = "Bearer " + authToken;
                    String response = Utility.memberDisable(strToken, memberId);
                    JSONObject resJson = responseToJson(response);
                    if (resJson == null) {
                        return;
                    } else if (!checkTokenIsAlive(resJson.getString("Code"))) {
                        mHandler.sendEmptyMessage(999);
                        return;
                    }

                    msg.obj = resJson;
                    msg.arg1 = 1033;
                    mHandler.sendMessage(msg);
                } catch (JSONException e) {
                    mHandler.sendEmptyMessage(-98);
                    e.printStackTrace();
                }
            }
        });
    }
}
