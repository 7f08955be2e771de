/*
 * Shows the points-card binding pitch and starts the binding flow from its one button.
 * onCreateView inflates the layout, logs the screen view, wires the button and sets up the title
 * bar. onHiddenChanged sets the title bar up again whenever the fragment is shown again, because
 * the host activity's single title bar is also set by the other fragments it shows. A click logs
 * an analytics event and asks the host to show the terms step.
 */
package com.torvovo.etaggo.ui.happygo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.util.AnalyticsUtil;

/**
 * What binding a HAPPY GO card brings. The bind button starts the sign-up flow: terms, ID check,
 * details, then the OTP, whose screen ends the activity with HAPPY_GO_BIND_SUCCESS (1006). Back
 * leaves with RESULT_OK, which the openers take as "nothing to do".
 */
public class HappyGoPromoteFragment extends FragmentBase implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_happy_go_promote, container, false);
        AnalyticsUtil.getInstance(mContext).setLogScreenView("HappyGoPromote");

        // This is the only view given this listener, so onClick handles every click without
        // checking the id.
        view.findViewById(R.id.happy_go_promote_bind_btn).setOnClickListener(this);

        updateActionBar();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The bar is set up again only when the fragment is shown; hiding it changes nothing.
        if (!hidden) {
            updateActionBar();
        }
    }

    @Override
    public void onClick(View v) {
        AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_HappyGoPromote", "1_立即綁定");
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        // getActivity() returns null once the fragment is detached, so a late click does nothing.
        if (activity != null) {
            activity.showFragment(HappyGoTermsFragment.class.getName());
        }
    }

    private void updateActionBar() {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity != null) {
            activity.showTitle();
            activity.setTitle(R.string.happy_go_promote_title);
            activity.setTitleStyle(FragmentActivityBase.TITLE_STYLE_BLACK);
            activity.setRightAction(FragmentActivityBase.NO_RIGHT_ACTION);
            activity.setBackBtnVisibility(true);
            activity.setOnBackPressedAction(FragmentActivityBase.BACK_PRESSED_ACTION_BACK, FragmentActivityBase.NO_BACK_ACTION);
        }
    }
}
