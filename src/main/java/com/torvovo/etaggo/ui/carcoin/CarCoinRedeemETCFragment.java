/*
 * Lets the user turn car coins into stored value for the car given in the fragment arguments. On
 * creation it reads the coin count from CarCoinManager and requests the discount settings, whose
 * reply sets the coins-per-unit rate, the daily coin cap and the redeem id. The next button checks
 * the entry and opens the confirm sheet with this fragment as its listener, and the sheet's
 * confirm sends the redeem request. A successful redeem triggers a balance query, whose reply
 * refreshes the manager and shows a toast that returns to home when it times out.
 */
package com.torvovo.etaggo.ui.carcoin;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torvovo.etaggo.AppDefine;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.common.GreenAlertDialog;
import com.torvovo.etaggo.ui.common.InfoAlertDialog;
import com.torvovo.etaggo.ui.common.ToastDialog;
import com.torvovo.etaggo.ui.manager.CarCoinManager;
import com.torvovo.etaggo.ui.manager.LoginManager;
import com.torvovo.etaggo.util.AnalyticsUtil;
import com.torvovo.etaggo.util.LogUtil;
import com.torvovo.etaggo.util.Utility;

import org.json.JSONException;
import org.json.JSONObject;

public class CarCoinRedeemETCFragment extends FragmentBase implements View.OnClickListener, ToastDialog.OnTimeUpListener {
    private TextView m_coinTv, m_infoTv, m_errorTv,m_allInTv;
    private Button m_nextbtn;
    private EditText m_coinEdt;

    /**
     * Coin count taken from CarCoinManager, shown at the top and used as the upper bound for an
     * entry.
     */
    private int coinBalance;
    /**
     * Stored-value balance from the arguments; this balance plus the converted amount may not
     * exceed 10000.
     */
    private int balance;

    /**
     * Coins per unit of stored value. It stays 0 until the rate reply arrives and becomes -1 if
     * that reply has no DiscountBase, and either value blocks the next step.
     */
    private int m_ibase;
    private String iRedeemId;

    private String carNumber = "";
    private String idNo;

    private CarCoinRedeemConfirmDialog carCoinRedeemConfirmDialog;

    /**
     * Daily coin cap; 40 is used until the rate reply supplies another value.
     */
    private int m_iMaxDiscount = 40;
    /**
     * Set on the next click and kept for the confirm click, so the request sends the same amount
     * the sheet showed.
     */
    private int iRedeemPoint = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_car_coin_redeem_etc, container, false);
        AnalyticsUtil.getInstance(mContext).setLogScreenView("crcoinStoredValueExchangeDetail");

        // With no arguments, balance stays 0, carNumber stays empty and idNo stays null.
        Bundle bundle = getArguments();

        if(bundle != null){
            balance = bundle.getInt("balance");
            carNumber = bundle.getString("carNumber");
            idNo = bundle.getString("idNo");

            LogUtil.debug("AA carNumber:" + carNumber + "|balance:" + balance);
        }

        vInit(mView);
        queryCarCoinDiscountRate(LoginManager.getInstance().getAuthToken(), "A003");
        updateActionBar(carNumber);
        return mView;
    }

    private void vInit(final View mView){
        m_coinTv = mView.findViewById(R.id.coin_redeem_etc_coin_tv);
        coinBalance = CarCoinManager.getInstance().getCarCoinBalance();
        m_coinTv.setText(String.valueOf(coinBalance));

        m_infoTv = mView.findViewById(R.id.coin_redeem_etc_info);

        m_coinEdt = mView.findViewById(R.id.coin_redeem_etc_edt);
        Utility.setNoSpecialCharsFilter(m_coinEdt, 10);
        m_coinEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text enables next and clears a shown error along with its red
                // background; empty text disables next.
                if(s.length() > 0){
                    m_nextbtn.setEnabled(true);
                    if(m_errorTv.getVisibility() == View.VISIBLE){
                        m_errorTv.setVisibility(View.GONE);
                        m_coinEdt.setBackgroundResource(R.drawable.bg_coin_redeem_sn_edt);
                    }
                }else{
                    m_nextbtn.setEnabled(false);
                }

            }
        });

        m_allInTv = mView.findViewById(R.id.coin_redeem_etc_allin_tv);
        m_allInTv.setOnClickListener(this);

        m_errorTv = mView.findViewById(R.id.coin_redeem_etc_error_tv);
        m_nextbtn = mView.findViewById(R.id.coin_redeem_etc_next);
        m_nextbtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        FragmentActivityBase mActivity = (FragmentActivityBase)getActivity();
        Bundle bundle = new Bundle();
        if(mActivity == null)
            return;
        switch (v.getId()){
            // Fills in the smaller of the coin count and the daily cap; for example, 55 coins with
            // a cap of 40 gives 40. Setting the text also runs the watcher, which enables next.
            case R.id.coin_redeem_etc_allin_tv:
                if(coinBalance > m_iMaxDiscount)
                    m_coinEdt.setText(String.valueOf(m_iMaxDiscount));
                else
                    m_coinEdt.setText(String.valueOf(coinBalance));

                break;
            case R.id.coin_redeem_etc_next:
                // Coins become stored value at the 14004 rate; until a rate has arrived nothing
                // can be worked out.
                if(m_ibase <= 0)
                    return;
                try {
                    // Text that is not an int, such as a number above Integer.MAX_VALUE, throws,
                    // and the click then does nothing.
                    iRedeemPoint = Integer.valueOf(m_coinEdt.getText().toString());
                } catch (NumberFormatException e) {
                    return;
                }
                // The checks run in this order and only the first failure is shown. With a rate of
                // 10 and a balance of 9998, 30 coins convert to 3, and 9998 + 3 = 10001 is over
                // 10000, so the over-limit error appears before the cap is checked.
                if(iRedeemPoint > coinBalance){
                    vShowErrorEdt(R.string.coin_redeem_etc_error_not_enough);
                    return;
                }else if(balance > 10000){
                    vShowErrorEdt(R.string.coin_redeem_etc_error_over);
                    return;
                }else if( (balance + (iRedeemPoint / m_ibase)) > 10000){
                    vShowErrorEdt(R.string.coin_redeem_etc_error_over);
                    return;
                }else if(iRedeemPoint > m_iMaxDiscount){
                    vShowErrorEdt(R.string.coin_redeem_etc_error_over_day_limit);
                    return;
                }

                // Integer division drops the remainder, so 35 coins at a rate of 10 show as 3,
                // while all 35 coins are still sent on confirm.
                int iRedeemETC = iRedeemPoint / m_ibase;

                // Dismissing the earlier sheet before replacing the reference keeps repeated taps
                // on next from stacking sheets.
                if(carCoinRedeemConfirmDialog != null)
                    carCoinRedeemConfirmDialog.dismiss();

                carCoinRedeemConfirmDialog = CarCoinRedeemConfirmDialog.newInstance(mContext, carNumber, iRedeemPoint ,iRedeemETC);
                // The listener is set before show() so the sheet's confirm button routes back into
                // this onClick under dialog_redeem_confirm.
                carCoinRedeemConfirmDialog.setOnClickListener(this);
                carCoinRedeemConfirmDialog.show();

                break;
            case R.id.dialog_redeem_confirm:
                AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_crcoin_storedxchange_confirm",
                        "3_確定兌換");

                carCoinRedeemConfirmDialog.dismiss();

                // Zero coins pass every check and can open the sheet, but confirming then sends no
                // request.
                if(iRedeemPoint != 0){
                    redeemCoinToETC(LoginManager.getInstance().getAuthToken(), iRedeemId, iRedeemPoint, carNumber, idNo);
                }

                break;
        }
    }

    private void vShowErrorEdt(int iMsg){
        m_errorTv.setVisibility(View.VISIBLE);
        m_errorTv.setText(iMsg);
        m_coinEdt.setBackgroundResource(R.drawable.bg_edt_error);
    }

    @Override
    public void getResponse(int statusCode, int apiCode, JSONObject jsonObject) {

        // apiCode picks the branch: 14004 applies the discount settings, 14006 handles the
        // redeem result, and 14001 stores the refreshed balance.
        if(statusCode == 200){
            CarCoinManager carCoinManager = CarCoinManager.getInstance();

            switch(apiCode){

                case AppDefine.API_GET_MEMBER_CAR_COIN_DISCOUNT_RATE:

                    try {
                        // Only code 0000 applies the settings; any other code shows its Message
                        // and leaves the previous rate and cap in place.
                        if(jsonObject.getString("Code").equals("0000")){

                            JSONObject data = jsonObject.getJSONObject("Data");
                            iRedeemId = data.optString("Id");
                            m_ibase = data.optInt("DiscountBase", -1);
                            m_iMaxDiscount = data.optInt("MaxDiscountAmount", 40);

                            // The info text with the cap is filled in only when the reply included
                            // a DiscountBase.
                            if(m_ibase != -1)
                                m_infoTv.setText(String.format(getString(R.string.coin_redeem_etc_enter_info), m_iMaxDiscount));

                        }else{
                            InfoAlertDialog.newInstance(mContext, "", jsonObject.getString("Message"), null, getString(R.string.btn_confirm)).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;

                case AppDefine.API_GET_MEMBER_CAR_COIN_REDEEM_ETC:

                    try {
                        if(jsonObject.getString("Code").equals("0000")){
                            // A successful redeem does not change the coin count here; the balance
                            // reply does that.
                            queryMemberCarCoinBalance(LoginManager.getInstance().getAuthToken());
                        }else if(jsonObject.getString("Code").equals("6209")){//當天兌換到達上限
                            vShowTimesAlert();
                        }else{
                            InfoAlertDialog.newInstance(mContext, "", jsonObject.getString("Message"), null, getString(R.string.btn_confirm)).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;

                case AppDefine.API_GET_MEMBER_CAR_COIN_BALANCE:
                    try {
                        // Only code 0000 refreshes the manager, but the success toast is shown in
                        // either case once the body parses.
                        if(jsonObject.getString("Code").equals("0000"))
                            carCoinManager.init(jsonObject.getJSONObject("Data"));

                        vShowToast();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
            }
        }else if (statusCode == 999) {
            FragmentActivityBase mActivity = (FragmentActivityBase) getActivity();
            if (mActivity != null)
                mActivity.backToHome(statusCode);
        }
    }

    private void vShowToast(){
        final ToastDialog dialog = ToastDialog.newInstance(requireContext(), "儲值金兌換成功");
        dialog.show();
        // When the toast times out, onTimeUp leaves this screen through backToHome(REDEEM_COIN_TO_ETC_SUCCESS).
        dialog.setOnTimeUpListener(this);
    }

    private void vShowTimesAlert(){
        final GreenAlertDialog alert = GreenAlertDialog.newInstance(requireContext(), R.drawable.icon_popup_alert, R.string.coin_redeem_etc_times_alert_title,
                -1, -1, R.string.coin_redeem_etc_times_alert_confirm);

        alert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });
        alert.show();
    }

    @Override
    public void onTimeUp() {
        FragmentActivityBase mActivity = (FragmentActivityBase)getActivity();
        if(mActivity != null)
            mActivity.backToHome(FragmentActivityBase.REDEEM_COIN_TO_ETC_SUCCESS);
    }

    /**
     * Titles the bar with the car number and shows a back button with no right action.
     */
    private void updateActionBar(String title){
        FragmentActivityBase mActivity = (FragmentActivityBase)getActivity();
        if(mActivity != null){
            mActivity.showTitle();
            mActivity.setBackBtnVisibility(true);
            mActivity.setTitleByString(title);
            mActivity.setBackContainerVisibility(true);
            mActivity.setTitleStyle(FragmentActivityBase.TITLE_STYLE_BLACK);
            mActivity.setRightAction(FragmentActivityBase.NO_RIGHT_ACTION);
            mActivity.hideTitle2();
        }
    }
}
