/*
 * Chooses the car-coin entry path from the "CoinEnter" argument. The button label is picked in
 * onCreateView, and the same flag chooses the next page in onClick. Only the path to the main page
 * changes stored state, through LoginManager, before navigating. getResponse acts only on status
 * 999.
 */
package com.torvovo.etaggo.ui.carcoin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.manager.LoginManager;

import org.json.JSONObject;

/**
 * Introduces car coins. With an account (CoinEnter) the button opens the coin main page and the
 * introduction is not shown again; without one it opens the partner list, where a first serial
 * redeem opens the account.
 */
public class CarCoinPromoteFragment extends FragmentBase implements View.OnClickListener {

    /**
     * False when the arguments are absent or lack the key, so the partner list is the default
     * path.
     */
    private boolean bCoinEnter = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_car_coin_promote, container, false);

        Bundle bundle = getArguments();
        if (bundle != null) {
            bCoinEnter = bundle.getBoolean("CoinEnter", false);
        }

        Button button = view.findViewById(R.id.car_coin_promote_btn);
        button.setText(bCoinEnter ? R.string.car_coin_promote_enter : R.string.car_coin_promote_redeem);
        button.setOnClickListener(this);

        updateActionBar();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            updateActionBar();
        }
    }

    @Override
    public void onClick(View v) {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        // Ignores taps once detached and taps on any view other than the button.
        if (activity == null || v.getId() != R.id.car_coin_promote_btn) {
            return;
        }
        if (bCoinEnter) {
            // Only this path clears the flag; the partner-list path leaves it unchanged.
            LoginManager.getInstance().updateIsShowCoinPromote(false);
            activity.showFragment(CarCoinMainFragment.class.getName());
        } else {
            activity.showFragment(CarCoinRedeemListFragment.class.getName());
        }
    }

    @Override
    public void getResponse(int status, int apiCode, JSONObject response) {
        // Only status 999 is acted on, sending the user home with TOKEN_EXPIRE.
        if (status == 999) {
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
            activity.setTitle(R.string.car_coin_promote_title);
            activity.setTitleStyle(FragmentActivityBase.TITLE_STYLE_BLACK);
            activity.setRightAction(FragmentActivityBase.NO_RIGHT_ACTION);
            activity.setBackBtnVisibility(true);
            // Back returns to the previous page instead of going home.
            activity.setOnBackPressedAction(FragmentActivityBase.BACK_PRESSED_ACTION_BACK, FragmentActivityBase.NO_BACK_ACTION);
        }
    }
}
