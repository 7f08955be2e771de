/*
 * Confirms redemption of an SN coupon. The arguments supply the SN, car number, owner ID, merchant
 * and amount, and the screen shows them together with today's date. The button calls redeemCoupon,
 * and getResponse turns the result code into either the success page or an alert dialog. A
 * token-expiry response (999) sends the user home.
 */
package com.torvovo.etaggo.ui.coupon;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.torvovo.etaggo.AppDefine;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.common.InfoAlertDialog;
import com.torvovo.etaggo.ui.manager.LoginManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

// 類型：Coupon
// 目的：SN 優惠券兌換確認頁面。
public class CpRedeemConfirmFragment extends FragmentBase implements View.OnClickListener {

    /**
     * The string fields default to "" and amount defaults to 0 when a key is missing. If there are
     * no arguments at all, the strings stay null.
     */
    private String strSN;
    private String carNumber;
    private String carOwnerId;
    private String merchantId;
    private String merchantName;
    private String couponId;
    private int amount;

    private TextView m_numberTv;
    private TextView m_dateTv;
    private TextView m_modeIdTv;
    private TextView m_modeMerchantTv;
    private TextView m_moneyTv;
    private Button m_nextBtn;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup viewGroup,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_coupon_sn_redeem_confirm, viewGroup, false);

        Bundle bundle = getArguments();
        if (bundle != null) {
            strSN = bundle.getString("SN", "");
            carNumber = bundle.getString("carNumber", "");
            carOwnerId = bundle.getString("idNo", "");
            merchantId = bundle.getString("MerchantId", "");
            merchantName = bundle.getString("MerchantName", "");
            couponId = bundle.getString("CouponId", "");
            amount = bundle.getInt("Amount", 0);
        }

        m_numberTv = (TextView) view.findViewById(R.id.coupon_redeem_info_number_tv);
        m_dateTv = (TextView) view.findViewById(R.id.coupon_redeem_info_date_tv);
        m_modeIdTv = (TextView) view.findViewById(R.id.coupon_redeem_info_mode_id_tv);
        m_modeMerchantTv = (TextView) view.findViewById(R.id.coupon_redeem_info_mode_merchant_tv);
        m_moneyTv = (TextView) view.findViewById(R.id.coupon_redeem_info_money_tv);
        m_nextBtn = (Button) view.findViewById(R.id.coupon_redeem_info_btn);

        m_nextBtn.setOnClickListener(this);
        m_numberTv.setText(carNumber);
        m_dateTv.setText(sGetTodayDate());
        m_modeIdTv.setText(strSN);
        // The amount is shown in yuan, so 150 is displayed as "150元".
        m_moneyTv.setText(String.valueOf(amount) + "元");

        updateActionBar();

        return view;
    }
    private void updateActionBar() {
        // Sets a black title style with no right-hand action for this confirmation step.
        FragmentActivityBase activityBase = (FragmentActivityBase) getActivity();
        if (activityBase != null) {
            activityBase.setTitle(R.string.coupon_redeem_info_title);
            activityBase.setTitleStyle(FragmentActivityBase.TITLE_STYLE_BLACK);
            activityBase.setRightAction(FragmentActivityBase.NO_RIGHT_ACTION);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.coupon_redeem_info_btn) {
            // The saved merchant ID, SN, car number and owner ID are sent with the current auth
            // token. Each tap sends another request.
            redeemCoupon(LoginManager.getInstance().getAuthToken(), merchantId, strSN, carNumber, carOwnerId);
        }
    }

    @Override
    public void getResponse(int iResponseCode, int iFunCode, JSONObject data) {
        switch (iResponseCode) {
            case 200: //正常
                FragmentActivityBase activityBase = (FragmentActivityBase) getActivity();
                switch (iFunCode) {
                    case AppDefine.API_COUPON_REDEEM:
                        // If the fragment has no activity when the response arrives, the response
                        // is dropped and no page or dialog appears.
                        if (activityBase != null) {
                            try {
                                // If data has no Code field, getString throws JSONException. The
                                // catch only logs it, so no dialog is shown.
                                if (data.getString("Code").equals("0000")) {
                                    if (activityBase != null) {
                                        activityBase.showFragment(CpRedeemSuccessFragment.class.getName());
                                    }
                                } else if (data.getString("Code").equals("5105")) {
                                    InfoAlertDialog infoAlertDialog = InfoAlertDialog.newInstance(mContext, "",
                                            getString(R.string.coupon_redeem_input_error), null,
                                            getString(R.string.btn_confirm));
                                    infoAlertDialog.show();
                                } else if (data.getString("Code").equals("5106")) {
                                    InfoAlertDialog infoAlertDialog = InfoAlertDialog.newInstance(mContext, "",
                                            getString(R.string.coupon_redeem_get_out), null,
                                            getString(R.string.btn_confirm));
                                    infoAlertDialog.show();
                                } else if (data.getString("Code").equals("5109")) {
                                    InfoAlertDialog infoAlertDialog = InfoAlertDialog.newInstance(mContext, "",
                                            getString(R.string.coupon_redeem_used), null,
                                            getString(R.string.btn_confirm));
                                    infoAlertDialog.show();
                                } else if (data.getString("Code").equals("5111")) {
                                    InfoAlertDialog infoAlertDialog = InfoAlertDialog.newInstance(mContext, "",
                                            getString(R.string.coupon_redeem_over_date), null,
                                            getString(R.string.btn_confirm));
                                    infoAlertDialog.show();
                                } else {
                                    // The fallback dialog shows the server's Message text
                                    // directly. If that field is missing, the exception is caught
                                    // and nothing is shown.
                                    InfoAlertDialog infoAlertDialog = InfoAlertDialog.newInstance(mContext, "",
                                            data.getString("Message"), null,
                                            getString(R.string.btn_confirm));
                                    infoAlertDialog.show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                }
                break;
            case 999:
                //回首頁
                FragmentActivityBase activityBase2 = (FragmentActivityBase) getActivity();
                if (activityBase2 != null) {
                    activityBase2.backToHome(FragmentActivityBase.TOKEN_EXPIRE);
                }
                break;
        }
    }

    /**
     * Formats the current device date as a four-digit year, month and day separated by slashes,
     * using the default locale.
     */
    private String sGetTodayDate() {
        //day format
        Date currentDate = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
        return dateFormat.format(currentDate);
    }

}
