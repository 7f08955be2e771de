/*
 * Shows the cached car-coin balance at once, then asks the server for a fresh balance and for the
 * A003 discount rate. Each answer comes back through getResponse, which routes it by its API code.
 * CarCoinManager holds the balance shared with the other car-coin pages, so the text is read again
 * from it whenever this page is shown. Taps open the history page, the redeem-to-eTag car list or
 * the serial-redeem partner list on top of this page.
 */
package com.torvovo.etaggo.ui.carcoin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvovo.etaggo.AppDefine;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.common.InfoAlertDialog;
import com.torvovo.etaggo.ui.manager.CarCoinManager;
import com.torvovo.etaggo.ui.manager.LoginManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The member's car coins: the balance (14001), the rate at which coins become eTag stored value
 * (14004, process "A003"), and the ways on: history, redeem to eTag (choose a car first) and
 * serial-number redeem (choose a partner first).
 */
public class CarCoinMainFragment extends FragmentBase implements View.OnClickListener {

    /**
     * Filled in onCreateView and then rewritten by getResponse and onHiddenChanged.
     */
    private TextView m_balanceTv, m_rateTv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_car_coin_main, container, false);

        m_balanceTv = view.findViewById(R.id.car_coin_main_balance_tv);
        m_rateTv = view.findViewById(R.id.car_coin_main_rate_tv);
        view.findViewById(R.id.car_coin_main_history_ll).setOnClickListener(this);
        view.findViewById(R.id.car_coin_main_redeem_etc_ll).setOnClickListener(this);
        view.findViewById(R.id.car_coin_main_redeem_sn_ll).setOnClickListener(this);

        // The cached value fills the field until the balance request answers.
        m_balanceTv.setText(CarCoinManager.getInstance().getFormatCarCoinBalanceString());

        // Both requests use the signed-in member's token, and their answers arrive separately in
        // getResponse.
        queryMemberCarCoinBalance(LoginManager.getInstance().getAuthToken());
        queryCarCoinDiscountRate(LoginManager.getInstance().getAuthToken(), "A003");

        updateActionBar();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            updateActionBar();
            // A redeem on a screen above changes the balance.
            m_balanceTv.setText(CarCoinManager.getInstance().getFormatCarCoinBalanceString());
        }
    }

    @Override
    public void onClick(View v) {
        // A tap after the fragment is detached does nothing.
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.car_coin_main_history_ll) {
            activity.showFragment(CarCoinNewHistoryFragment.class.getName());
        } else if (id == R.id.car_coin_main_redeem_etc_ll) {
            activity.showFragment(CarCoinRedeemETCcarListFragment.class.getName());
        } else if (id == R.id.car_coin_main_redeem_sn_ll) {
            activity.showFragment(CarCoinRedeemListFragment.class.getName());
        }
    }

    @Override
    public void getResponse(int status, int apiCode, JSONObject response) {
        if (status == 200) {
            try {
                // A Code other than "0000" shows the server Message whichever request it answers,
                // and neither field changes.
                if (!response.getString("Code").equals("0000")) {
                    InfoAlertDialog.newInstance(mContext, "", response.getString("Message"), null, getString(R.string.btn_confirm)).show();
                } else if (apiCode == AppDefine.API_GET_MEMBER_CAR_COIN_BALANCE) {
                    // The Data is stored in CarCoinManager first, so the pages opened later read
                    // the same balance.
                    CarCoinManager.getInstance().init(response.getJSONObject("Data"));
                    m_balanceTv.setText(CarCoinManager.getInstance().getFormatCarCoinBalanceString());
                } else if (apiCode == AppDefine.API_GET_MEMBER_CAR_COIN_DISCOUNT_RATE) {
                    JSONObject data = response.getJSONObject("Data");
                    // DiscountBase and MaxDiscountAmount are read as integers. If either is
                    // missing or not numeric, getInt throws, the exception is only logged, and the
                    // rate text stays as it was.
                    m_rateTv.setText(getString(R.string.car_coin_main_rate, data.getInt("DiscountBase"), data.getInt("MaxDiscountAmount")));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (status == 999) {
            FragmentActivityBase activity = (FragmentActivityBase) getActivity();
            if (activity != null) {
                activity.backToHome(FragmentActivityBase.TOKEN_EXPIRE);
            }
        }
    }

    private void updateActionBar() {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity != null) {
            activity.showTitle();
            activity.hideTitle2();
            activity.setTitle(R.string.car_coin_main_title);
            activity.setTitleStyle(FragmentActivityBase.TITLE_STYLE_BLACK);
            activity.setRightAction(FragmentActivityBase.NO_RIGHT_ACTION);
            activity.setBackBtnVisibility(true);
            // Back goes home and passes COIN_MAIN_BECK to it.
            activity.setOnBackPressedAction(FragmentActivityBase.BACK_PRESSED_ACTION_HOME, FragmentActivityBase.COIN_MAIN_BECK);
        }
    }
}
