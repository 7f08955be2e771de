/*
 * Fills four texts from the BalanceData in the arguments and wires the bottom button to leave the
 * screen. It then sets the action bar title to the last-recharge string. Without a balanceData
 * argument the texts keep whatever the layout holds.
 */
package com.torvovo.etaggo.ui.etc;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.data.BalanceData;

import java.util.Locale;

/**
 * One day's top-ups of the eTag balance (a balance-record row with credits): the day, who took the
 * money (the first credit's provider), the amount topped up and the balance at the end of the day.
 */
public class EtcRechargeDetailFragment extends FragmentBase implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_etc_recharge_detail, container, false);
        Bundle bundle = getArguments();
        BalanceData data = bundle == null ? null : (BalanceData) bundle.getSerializable("balanceData");
        if (data != null) {
            ((TextView) view.findViewById(R.id.etc_recharge_detail_date_tv)).setText(data.getBalanceDateAndWeek());
            // Only the first credit's provider is shown, even when the day has several credits. An
            // empty CreditNameList shows empty text.
            String provider = data.CreditNameList.isEmpty() ? "" : data.CreditNameList.get(0).getProviderName();
            ((TextView) view.findViewById(R.id.etc_recharge_detail_method_tv)).setText(provider);
            ((TextView) view.findViewById(R.id.etc_recharge_detail_recharge_tv)).setText(String.format(Locale.getDefault(), "$%,d", data.CreditAmount));
            ((TextView) view.findViewById(R.id.etc_recharge_detail_balance_tv)).setText(String.format(Locale.getDefault(), "$%,d", data.AccountBalance));
        }
        // The fragment itself is the listener, and this button is the only view wired to it.
        view.findViewById(R.id.etc_recharge_detail_btn).setOnClickListener(this);
        updateActionBar();
        return view;
    }

    @Override
    public void onClick(View v) {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        // Detached from an activity, the tap does nothing; otherwise the leave goes through
        // popFragmentWithCondition rather than the back action.
        if (activity != null)
            activity.popFragmentWithCondition();
    }

    private void updateActionBar() {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity != null) {
            activity.setTitle(R.string.etc_main_last_recharge);
            activity.setTitleStyle(FragmentActivityBase.TITLE_STYLE_BLACK);
            activity.setRightAction(FragmentActivityBase.NO_RIGHT_ACTION);
            activity.setBackBtnVisibility(true);
            activity.setOnBackPressedAction(FragmentActivityBase.BACK_PRESSED_ACTION_BACK, FragmentActivityBase.NO_BACK_ACTION);
        }
    }
}
