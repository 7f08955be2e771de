/*
 * A promotional page whose single button pushes step 1 of the rent application onto the same host
 * activity. That step is shown over this fragment, so onHiddenChanged puts back this page's title
 * and back behaviour when it is shown again.
 */
package com.torvovo.etaggo.ui.parking.rant;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.util.AnalyticsUtil;

/**
 * Entry of the monthly rent (e-parking for rented lots) application: what it offers, and the
 * button that starts it at EParkingRentApplyStep1Fragment with "bIsRent", which the later steps
 * carry on to the end.
 */
public class EParkingRentApplyPromoteFragment extends FragmentBase implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_eparking_rant_promote, container, false);
        AnalyticsUtil.getInstance(mContext).setLogScreenView("MonthlyRentPromote");
        view.findViewById(R.id.eparking_rant_promote_apply_btn).setOnClickListener(this);
        updateActionBar();
        return view;
    }

    @Override
    public void onClick(View v) {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity == null)
            return;
        // Logged before the flow starts, whether or not the application is later finished.
        AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_MonthlyRent", "1_立即申辦");
        Bundle bundle = new Bundle();
        // This flag is the only argument step 1 gets, and it is what marks the run as a rent
        // application.
        bundle.putBoolean("bIsRent", true);
        activity.showFragment(EParkingRentApplyStep1Fragment.class.getName(), bundle);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Going back from a later step unhides this fragment without rebuilding its view, so the
        // action bar the steps changed has to be set again here.
        if (!hidden)
            updateActionBar();
    }

    private void updateActionBar() {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity != null) {
            // The title is shown explicitly rather than assumed to be visible when this page
            // returns.
            activity.showTitle();
            activity.setTitle(R.string.parking_apply_rant_title);
            activity.setTitleStyle(FragmentActivityBase.TITLE_STYLE_BLACK);
            activity.setRightAction(FragmentActivityBase.NO_RIGHT_ACTION);
            activity.setBackBtnVisibility(true);
            activity.setOnBackPressedAction(FragmentActivityBase.BACK_PRESSED_ACTION_BACK, FragmentActivityBase.NO_BACK_ACTION);
        }
    }
}
