/*
 * Shows the first road-parking-payment screen, with three tappable rows. onCreateView inflates the
 * layout, logs a screen view, routes each row to onClick and sets up the host activity's title
 * bar. The query and scan rows both open RoadPayApplyStep2Fragment with an int "RoadType" of 1 or
 * 2, which that step uses to choose its flow. The setting row opens RoadPaySettingCarFragment with
 * no arguments. The host must be a FragmentActivityBase, because onClick and updateActionBar both
 * cast getActivity() to that type.
 */
package com.torvovo.etaggo.ui.parking.roadpay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.util.AnalyticsUtil;

public class RoadPayApplyStep1Fragment extends FragmentBase implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_eparking_roadpay_apply_step1,container,false);

        AnalyticsUtil.getInstance(mContext).setLogScreenView("PutIntoHome");

        view.findViewById(R.id.epk_roadpay_apply_step1_query_ll).setOnClickListener(this);
        view.findViewById(R.id.epk_roadpay_apply_step1_scan_ll).setOnClickListener(this);
        view.findViewById(R.id.epk_roadpay_apply_step1_setting_ll).setOnClickListener(this);

        updateActionBar();
        return view;
    }

    @Override
    public void onClick(View v) {

        // A detached fragment has no activity to navigate with, so the tap is ignored.
        FragmentActivityBase frgMainActivity = (FragmentActivityBase) getActivity();
        if (frgMainActivity == null)
            return;

        // Each tap builds a fresh bundle, so one choice's arguments never reach the next screen.
        Bundle send = new Bundle();

        int id = v.getId();

        if (id == R.id.epk_roadpay_apply_step1_query_ll) {
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_putinto_inquire", "1_"+"查詢");

            // The "RoadType" key and the values 1 and 2 must match what RoadPayApplyStep2Fragment
            // reads from its arguments.
            send.putInt("RoadType",1);
            frgMainActivity.showFragment(RoadPayApplyStep2Fragment.class.getName(),send);
        }
        else if (id == R.id.epk_roadpay_apply_step1_scan_ll) {
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_putinto_scanning", "1_"+"掃碼繳費");

            send.putInt("RoadType",2);
            frgMainActivity.showFragment(RoadPayApplyStep2Fragment.class.getName(),send);
        }
        else if (id == R.id.epk_roadpay_apply_step1_setting_ll) {

            frgMainActivity.showFragment(RoadPaySettingCarFragment.class.getName());
        }
    }

    /**
     * Sets a black-styled visible title, a back button and no right action. It returns quietly
     * when the fragment is not attached.
     */
    private void updateActionBar(){

        FragmentActivityBase frgMainActivity = (FragmentActivityBase) getActivity();
        if (frgMainActivity == null)
            return;

        frgMainActivity.setTitle(R.string.eparking_roadpay_apply_step1_title);
        frgMainActivity.setTitleVisibility(true);
        frgMainActivity.setTitleStyle(FragmentActivityBase.TITLE_STYLE_BLACK);
        frgMainActivity.setRightAction(FragmentActivityBase.NO_RIGHT_ACTION);
        frgMainActivity.setBackBtnVisibility(true);
        frgMainActivity.setOnBackPressedAction(FragmentActivityBase.BACK_PRESSED_ACTION_BACK, FragmentActivityBase.NO_BACK_ACTION);
    }
}
