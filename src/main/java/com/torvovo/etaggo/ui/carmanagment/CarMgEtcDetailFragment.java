/*
 * Shows one car's eTag settings, read once from the fragment arguments when the view is built, and
 * then hides the host activity's title bar. The only action is the back row, which hands control
 * to the activity's own back handling. Changed arguments show only when the view is created again.
 */
package com.torvovo.etaggo.ui.carmanagment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;

/**
 * A car's eTag auto top-up: the car ("carNumber"), the bank its account is linked to ("etcBank",
 * given only when linked), whether it pays through Bankee, and how parking notices reach the member
 * ("carEpkPushStatus", PUSH or SMS).
 */
public class CarMgEtcDetailFragment extends FragmentBase implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_car_managment_etc_detail, container, false);
        view.findViewById(R.id.car_mg_etc_detail_back_ll).setOnClickListener(this);
        // With no arguments an empty Bundle stands in, so every lookup falls back: the car number
        // is empty, the bank reads as unlinked, the Bankee line is hidden and the notice reads as
        // none.
        Bundle bundle = getArguments() == null ? new Bundle() : getArguments();
        // No default is given here, so a missing key and an empty string both fall through to the
        // unlinked text below.
        String bank = bundle.getString("etcBank");
        ((TextView) view.findViewById(R.id.car_mg_etc_detail_car_number_tv)).setText(bundle.getString("carNumber", ""));
        ((TextView) view.findViewById(R.id.car_mg_etc_detail_bank_tv)).setText(
                bank == null || bank.isEmpty() ? getString(R.string.car_mg_etc_detail_unlinked) : bank);
        view.findViewById(R.id.car_mg_etc_detail_bankee_tv).setVisibility(
                bundle.getBoolean("bankeePaymentType") ? View.VISIBLE : View.GONE);
        // The match ignores case, so "push" or "Sms" also count; any other value, including a
        // missing one (defaulted to ""), shows the none text.
        String push = bundle.getString("carEpkPushStatus", "");
        ((TextView) view.findViewById(R.id.car_mg_etc_detail_notify_tv)).setText(
                push.equalsIgnoreCase("PUSH") ? R.string.car_mg_etc_detail_notify_push
                        : push.equalsIgnoreCase("SMS") ? R.string.car_mg_etc_detail_notify_sms : R.string.car_mg_etc_detail_notify_none);
        // getActivity returns null once the fragment is detached, hence the check; the host must
        // be a FragmentActivityBase or the cast throws.
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity != null) {
            activity.hideTitle();
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        // Acts only when the click came from the back row and the fragment is still attached.
        if (v.getId() == R.id.car_mg_etc_detail_back_ll && activity != null) {
            activity.onBackPressed();
        }
    }
}
