/*
 * Handles the redeem form. It loads the points balance and the conversion rate from the server,
 * checks the typed amount, shows a confirm dialog, and then fetches the car token, whose reply
 * leads into the redeem call. Every server reply arrives in getResponse, keyed by API code. The
 * fields points, pointsPerDollar, redeemId and redeemPoints carry state between replies and
 * clicks. The balance and rate requests go out together and can return in either order, so onClick
 * waits until both fields are filled. After a successful redeem, the cached balance is lowered and
 * a toast ends the activity when it times out.
 */
package com.torvovo.etaggo.ui.happygo;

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
import com.torvovo.etaggo.ui.carcoin.CarCoinRedeemConfirmDialog;
import com.torvovo.etaggo.ui.common.InfoAlertDialog;
import com.torvovo.etaggo.ui.common.ToastDialog;
import com.torvovo.etaggo.ui.manager.LoginManager;
import com.torvovo.etaggo.util.AnalyticsUtil;
import com.torvovo.etaggo.util.Utility;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns HAPPY GO points into eTag balance of one car (arguments carNumber, idNo, balance). The
 * points (2003) and the rate (2004) are read first; the amount must be a whole number of
 * dollars at that rate and within the points. After the confirm sheet the car's token (4001) is
 * fetched and the points are redeemed (2005); the activity ends with HAPPY_GO_REDEEM_SUCCESS.
 */
public class HappyGoRedeemFragment extends FragmentBase implements View.OnClickListener {

    private TextView pointTextView, rateTextView, errorTextView;
    private EditText pointEditText;
    private Button nextButton;
    private CarCoinRedeemConfirmDialog confirmDialog;

    /**
     * Stays "" when no arguments were passed; in that case the car label is blank and the token
     * request is made with empty values.
     */
    private String carNumber = "";
    private String idNo = "";
    /**
     * The id of the rate entry from the rate reply. It is sent back with the redeem call.
     */
    private String redeemId = "";
    /**
     * -1 means the balance has not arrived yet. 0 is a real balance, so onClick tests points < 0.
     */
    private int points = -1;
    /**
     * 0 means the rate is unknown. onClick checks this before the % and / steps, which also keeps
     * them from dividing by zero.
     */
    private int pointsPerDollar = 0;
    /**
     * Set when Next is tapped. The token reply uses it in the redeem call, and the redeem reply
     * subtracts it from the cached balance.
     */
    private int redeemPoints = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_happy_go_redeem, container, false);
        AnalyticsUtil.getInstance(mContext).setLogScreenView("HappyGoRedeem");

        Bundle bundle = getArguments();
        if (bundle != null) {
            carNumber = bundle.getString("carNumber", "");
            idNo = bundle.getString("idNo", "");
            TextView balanceTextView = view.findViewById(R.id.happy_go_redeem_balance_tv);
            // getInt gives 0 when "balance" is absent.
            balanceTextView.setText(String.valueOf(bundle.getInt("balance")));
        }
        ((TextView) view.findViewById(R.id.happy_go_redeem_car_tv)).setText(carNumber);
        pointTextView = view.findViewById(R.id.happy_go_redeem_point_tv);
        rateTextView = view.findViewById(R.id.happy_go_redeem_rate_tv);
        errorTextView = view.findViewById(R.id.happy_go_redeem_error_tv);
        pointEditText = view.findViewById(R.id.happy_go_redeem_point_et);
        Utility.setNoSpecialCharsFilter(pointEditText, 7);
        nextButton = view.findViewById(R.id.happy_go_redeem_next_btn);
        nextButton.setOnClickListener(this);
        // Next starts disabled. afterTextChanged enables it whenever the field is not empty and
        // hides any earlier error.
        nextButton.setEnabled(false);
        pointEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                errorTextView.setVisibility(View.GONE);
                nextButton.setEnabled(s.length() > 0);
            }
        });

        // Both requests share the current auth token. Their replies come back through getResponse.
        getHappyGOPoint(LoginManager.getInstance().getAuthToken());
        getHappyGOExchangeRate(LoginManager.getInstance().getAuthToken());

        updateActionBar();
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.happy_go_redeem_next_btn) {
            try {
                // Non-digit text, or a number too large for an int, throws, and the value falls to
                // 0. That 0 then fails the unit check below.
                redeemPoints = Integer.parseInt(pointEditText.getText().toString().trim());
            } catch (NumberFormatException e) {
                redeemPoints = 0;
            }
            // The rate and the points must have arrived; the amount is whole dollars within the points.
            if (pointsPerDollar <= 0 || points < 0) {
                // The tap is ignored without a message. If the rate request failed, this stays the
                // case for the life of the screen.
                return;
            }
            // For example, at 250 points per dollar, 1000 passes (4 dollars), but 1100 leaves a
            // remainder of 100 and shows the unit error.
            if (redeemPoints <= 0 || redeemPoints % pointsPerDollar != 0) {
                vShowError(getString(R.string.happy_go_redeem_error_unit, pointsPerDollar));
                return;
            }
            // For example, with a balance of 800, an amount of 1000 passes the unit check but is
            // rejected here.
            if (redeemPoints > points) {
                vShowError(getString(R.string.happy_go_redeem_error_not_enough));
                return;
            }
            // An earlier dialog is closed so that repeated taps don't stack dialogs.
            if (confirmDialog != null) {
                confirmDialog.dismiss();
            }
            // The dollar figure is exact because the % check above passed: 1000 / 250 = 4.
            confirmDialog = CarCoinRedeemConfirmDialog.newInstance(mContext, carNumber, redeemPoints, redeemPoints / pointsPerDollar);
            // The dialog's confirm button reports back here under the id dialog_redeem_confirm.
            confirmDialog.setOnClickListener(this);
            confirmDialog.show();
        } else if (v.getId() == R.id.dialog_redeem_confirm) {
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_HappyGoRedeem", "確定兌換");
            // confirmDialog is not null here, because the confirm id comes only from the dialog
            // created in the branch above.
            confirmDialog.dismiss();
            // The points go to the car of an eTag token, so the car's token is fetched first.
            getCarToken(carNumber, idNo);
        }
    }

    private void vShowError(String message) {
        errorTextView.setText(message);
        errorTextView.setVisibility(View.VISIBLE);
    }

    @Override
    public void getResponse(int status, int apiCode, JSONObject result) {
        // Replies that arrive after the fragment has been detached are dropped.
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity == null) {
            return;
        }
        // For any API code, status 999 sends the user home with the token-expired result.
        if (status == 999) {
            activity.backToHome(FragmentActivityBase.TOKEN_EXPIRE);
            return;
        }
        // Every other non-200 status is dropped without a message.
        if (status != 200) {
            return;
        }
        try {
            switch (apiCode) {
                case AppDefine.API_ETAGGO_HAPPY_GO_GET_POINT:
                    // "0000" is the success code. On any other code, the server's message is
                    // shown.
                    if (result.getString("Code").equals("0000")) {
                        JSONObject data = result.getJSONObject("Data");
                        // optInt gives 0 if the value is missing. A missing "HgCardId" then throws
                        // below, after points has already been set.
                        points = data.optInt("RemainPoint");
                        pointTextView.setText(data.getString("RemainPoint"));
                        // Caches the balance and card id in LoginManager for use elsewhere.
                        LoginManager.getInstance().setUserHappyGoData(data.getString("RemainPoint"), data.getString("HgCardId"));
                    } else {
                        InfoAlertDialog.newInstance(mContext, "", result.getString("Message"), null, getString(R.string.btn_confirm)).show();
                    }
                    break;
                case AppDefine.API_ETAGGO_HAPPY_GO_EXCHANGE_RATE:
                    // A failed rate reply shows nothing and leaves pointsPerDollar at 0, so Next
                    // stays inert.
                    if (result.getString("Code").equals("0000")) {
                        JSONObject data = result.getJSONObject("Data");
                        redeemId = data.optString("Id");
                        pointsPerDollar = data.optInt("PointsPerDollar");
                        rateTextView.setText(data.optString("Description"));
                    }
                    break;
                case AppDefine.API_ETC_GETTOKEN:
                    // "00" marks success for this API. The token is used together with the
                    // redeemId and redeemPoints saved earlier.
                    if (result.getString("HttpCode").equals("00")) {
                        redeemHappyGOPoint(LoginManager.getInstance().getAuthToken(), redeemId, redeemPoints, result.getString("Token"), idNo);
                    } else {
                        InfoAlertDialog.newInstance(mContext, -1, R.string.etc_add_car_not_found, null, R.string.btn_confirm).show();
                    }
                    break;
                case AppDefine.API_ETAGGO_HAPPY_GO_REDEEM:
                    if (result.getString("Code").equals("0000")) {
                        // The cached balance is computed locally instead of being fetched again:
                        // 800 - 500 gives "300". The card id is kept.
                        LoginManager.getInstance().setUserHappyGoData(String.valueOf(points - redeemPoints), LoginManager.getInstance().getHappyCard());
                        ToastDialog dialog = ToastDialog.newInstance(requireContext(), getString(R.string.happy_go_redeem_success));
                        // The activity may be gone by the time the toast ends, so it is looked up
                        // again and null-checked.
                        dialog.setOnTimeUpListener(() -> {
                            FragmentActivityBase host = (FragmentActivityBase) getActivity();
                            if (host != null) {
                                host.backToHome(FragmentActivityBase.HAPPY_GO_REDEEM_SUCCESS);
                            }
                        });
                        dialog.show();
                    } else {
                        InfoAlertDialog.newInstance(mContext, "", result.getString("Message"), null, getString(R.string.btn_confirm)).show();
                    }
                    break;
            }
        } catch (JSONException e) {
            // A reply with missing fields is logged, and the screen stays as it is.
            e.printStackTrace();
        }
    }

    private void updateActionBar() {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity != null) {
            activity.showTitle();
            activity.setTitle(R.string.happy_go_redeem_title);
            activity.setTitleStyle(FragmentActivityBase.TITLE_STYLE_BLACK);
            activity.setRightAction(FragmentActivityBase.NO_RIGHT_ACTION);
            activity.setBackBtnVisibility(true);
        }
    }
}
