/*
 * Takes a voucher serial number, asks the server about it, and on success opens the confirm screen
 * with the original arguments plus the serial, merchant and amount. onClick sends the request
 * through redeemInfoCoupon, and the reply arrives in getResponse. getResponse acts only on a
 * status-200 reply to API_COUPON_SN_INFO and sends the user home on status 999. The next button
 * stays disabled while the field is empty, and any edit hides the previous error.
 */
package com.torvovo.etaggo.ui.coupon;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.torvovo.etaggo.AppDefine;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.manager.LoginManager;
import com.torvovo.etaggo.util.AnalyticsUtil;
import com.torvovo.etaggo.util.Utility;

import org.json.JSONException;
import org.json.JSONObject;

// 類型：Coupon
// 目的：輸入 SN 優惠券序號，兌換為 eTag 儲值金。
/**
 * The serial number of an eTag voucher for one car (arguments carNumber, idNo, balance). Its
 * merchant and amount are looked up (12010, wallet "ETC") and shown on CpRedeemConfirmFragment,
 * which redeems it.
 */
public class CpRedeemFragment extends FragmentBase implements View.OnClickListener {

    private EditText snEditText;
    private TextView errorTextView;
    private Button nextButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_coupon_sn_redeem, container, false);
        AnalyticsUtil.getInstance(mContext).setLogScreenView("couponSerialNumExchange");

        Bundle bundle = getArguments();
        if (bundle != null) {
            ((TextView) view.findViewById(R.id.coupon_redeem_car_tv)).setText(bundle.getString("carNumber", ""));
            ((TextView) view.findViewById(R.id.coupon_redeem_balance_tv)).setText(String.valueOf(bundle.getInt("balance")));
        }
        snEditText = view.findViewById(R.id.coupon_redeem_sn_et);
        Utility.setNoSpecialCharsFilter(snEditText, 50);
        errorTextView = view.findViewById(R.id.coupon_redeem_error_tv);
        nextButton = view.findViewById(R.id.coupon_redeem_next_btn);
        nextButton.setOnClickListener(this);
        // Starts disabled because the field starts empty; the watcher below is what enables it.
        nextButton.setEnabled(false);
        snEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                errorTextView.setVisibility(View.GONE);
                // Any character, spaces included, enables the button; the text is trimmed only
                // when it is sent and when it is copied into the next screen's arguments.
                nextButton.setEnabled(s.length() > 0);
            }
        });

        updateActionBar();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reapplies this screen's title bar each time it becomes visible again, because the host's
        // bar is set screen by screen.
        if (!hidden) {
            updateActionBar();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the next button has this listener, so every click sends one lookup with the
        // signed-in member's token and the trimmed serial.
        redeemInfoCoupon(LoginManager.getInstance().getAuthToken(), snEditText.getText().toString().trim(), "ETC");
    }

    @Override
    public void getResponse(int status, int apiCode, JSONObject result) {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity == null) {
            return;
        }
        // 999 is checked before the API code, so any reply with that status returns home with
        // TOKEN_EXPIRE.
        if (status == 999) {
            activity.backToHome(FragmentActivityBase.TOKEN_EXPIRE);
            return;
        }
        // Other statuses, and replies to other calls, are dropped without any message.
        if (status != 200 || apiCode != AppDefine.API_COUPON_SN_INFO) {
            return;
        }
        try {
            String code = result.getString("Code");
            if (code.equals("0000")) {
                JSONObject data = result.getJSONObject("Data");
                // Copies the arguments so carNumber, idNo and balance reach the confirm screen
                // together with the new keys.
                Bundle bundle = new Bundle(getArguments());
                // The serial is read from the field again here, so it matches the one sent unless
                // the user edited it while waiting.
                bundle.putString("SN", snEditText.getText().toString().trim());
                bundle.putString("MerchantId", data.getString("MerchantId"));
                bundle.putInt("Amount", data.getInt("Amount"));
                activity.showFragment(CpRedeemConfirmFragment.class.getName(), bundle);
            } else {
                // 5109 means already used and 5111 means expired; any other non-"0000" code shows
                // the general input error.
                errorTextView.setText(code.equals("5109") ? R.string.coupon_redeem_used
                        : code.equals("5111") ? R.string.coupon_redeem_over_date : R.string.coupon_redeem_input_error);
                errorTextView.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            // A reply missing Code, Data or its fields is only logged; no error text is shown and
            // the screen stays as it is.
            e.printStackTrace();
        }
    }

    private void updateActionBar() {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity != null) {
            activity.setTitle(R.string.coupon_redeem_title);
            activity.setTitleStyle(FragmentActivityBase.TITLE_STYLE_BLACK);
            activity.setRightAction(FragmentActivityBase.NO_RIGHT_ACTION);
            // The back arrow stays visible here, unlike on the receive screen.
            activity.setBackBtnVisibility(true);
        }
    }
}
