/*
 * Lets the user choose a car-wash type and an opening-hours filter, edit them on screen, and save
 * them to MapPOIManager only on apply. updateUI loads the saved values into mFilterType and
 * mFilterOpen and checks the matching radio buttons. onCheckedChanged keeps those two fields in
 * step with the user's taps. Clear resets the screen to "all" and "any time" without saving, and
 * apply writes both values back and returns to the host's entry point. The four type options are
 * split across two radio groups, so checking one group clears the other to keep a single choice.
 */
package com.torvovo.etaggo.ui.explore;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;

import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.manager.MapPOIManager;
import com.torvovo.etaggo.util.AnalyticsUtil;

public class ExploreCarWashFilterFragment extends FragmentBase implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private RadioGroup mType1;
    private RadioGroup mType2;
    private RadioGroup mBusinessHours;

    /**
     * Type code: 0 self, 1 tunnel, 2 beauty, 3 all. The first three live in mType1, and 3 lives in
     * mType2.
     */
    private int mFilterType;
    /**
     * Hours code, which doubles as the child index in mBusinessHours: 0 any time, 1 open now.
     */
    private int mFilterOpen;

    /**
     * Stops onCheckedChanged from reacting to the callbacks that its own clearCheck calls raise on
     * the other group.
     */
    private boolean isInternalChange = false;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_explore_car_wash_filter, container, false);

        AnalyticsUtil.getInstance(mContext).setLogScreenView("CarWashstorefilter");

        updateActionBar();
        initView(view);
        updateUI();

        return view;
    }

    private void initView(View view) {
        mType1 = view.findViewById(R.id.explore_car_wash_filter_type1);
        mType2 = view.findViewById(R.id.explore_car_wash_filter_type2);
        mBusinessHours = view.findViewById(R.id.explore_car_wash_filter_business_hours);

        view.findViewById(R.id.explore_car_wash_filter_close).setOnClickListener(this);
        view.findViewById(R.id.explore_car_wash_filter_clear).setOnClickListener(this);
        view.findViewById(R.id.explore_car_wash_filter_apply).setOnClickListener(this);

        mType1.setOnCheckedChangeListener(this);
        mType2.setOnCheckedChangeListener(this);
        mBusinessHours.setOnCheckedChangeListener(this);
    }

    private void updateUI() {
        mFilterType = MapPOIManager.getInstance().getFilterCarWashType();
        mFilterOpen = MapPOIManager.getInstance().getFilterCarWashOpen();

        setInitialSelection(mFilterType);
        // mFilterOpen is used directly as a child index, so the group's child order must match the
        // 0 and 1 codes.
        mBusinessHours.check(mBusinessHours.getChildAt(mFilterOpen).getId());
    }

    /**
     * Maps the code to a button id, and any value outside 0 to 2 falls to "all". The target group
     * is chosen from mFilterType rather than the parameter; both callers pass mFilterType, so the
     * two agree. Checking fires onCheckedChanged, which clears the other group.
     */
    private void setInitialSelection(int filterType) {
        int checkId;

        switch (filterType) {
            case 0:
                checkId = R.id.explore_car_wash_filter_self;
                break;
            case 1:
                checkId = R.id.explore_car_wash_filter_tunnel;
                break;
            case 2:
                checkId = R.id.explore_car_wash_filter_beauty;
                break;
            default:
                checkId = R.id.explore_car_wash_filter_all;
                break;
        }

        RadioGroup targetGroup = (mFilterType == 0 || mFilterType == 1 || mFilterType == 2) ? mType1 : mType2;
        targetGroup.check(checkId);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.explore_car_wash_filter_close) { // 關閉
            goBack();
        } else if (v.getId() == R.id.explore_car_wash_filter_clear) { // 清除
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_CarWashstorefilter", "篩選清除");

            // Only the screen and the local fields are reset; mFilterOpen returns to 0 through the
            // callback raised by checking the first hours child. Nothing is saved until apply, so
            // closing discards the change.
            mFilterType = 3;
            setInitialSelection(mFilterType);
            mBusinessHours.check(mBusinessHours.getChildAt(0).getId());
        } else if (v.getId() == R.id.explore_car_wash_filter_apply) { // 套用
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_CarWashstorefilter", "篩選套用");

            // Saves both values, then returns to the host's entry point rather than going back one
            // level.
            MapPOIManager.getInstance().setCarWashFilter(mFilterType, mFilterOpen);
            FragmentActivityBase activity = (FragmentActivityBase)getActivity();
            if (activity != null) {
                activity.backToHome(activity.getEnterPoint());
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // For example, a tap in mType1 calls mType2.clearCheck(), and the nested callback
        // (checkedId -1) returns here, so it cannot clear mType1 or reset mFilterType to 3.
        if (isInternalChange) return; // 如果是程序修改，忽略回呼
        isInternalChange = true; // 標記以下變更為程序修改

        if (group.getId() == R.id.explore_car_wash_filter_type1) {
            mType2.clearCheck(); // 清除 type2，確保 type1 被選取
            if (checkedId == R.id.explore_car_wash_filter_self) {
                mFilterType = 0;
            }
            else if (checkedId == R.id.explore_car_wash_filter_tunnel) {
                mFilterType = 1;
            }
            else if (checkedId == R.id.explore_car_wash_filter_beauty) {
                mFilterType = 2;
            }
        }
        else if (group.getId() == R.id.explore_car_wash_filter_type2) {
            mType1.clearCheck(); // 清除 type1，確保 type2 被選取
            // Any check in the second group means "all", whichever button it is.
            mFilterType = 3;
        }
        else if (group.getId() == R.id.explore_car_wash_filter_business_hours) {
            if (checkedId == R.id.explore_car_wash_filter_any_time) {
                mFilterOpen = 0;
            }
            else if (checkedId == R.id.explore_car_wash_filter_open) {
                mFilterOpen = 1;
            }
        }

        isInternalChange = false; // 解除標記
    }

    private void goBack() {
        FragmentActivityBase activity = (FragmentActivityBase)getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    private void updateActionBar() {
        FragmentActivityBase activity = (FragmentActivityBase)getActivity();
        if (activity != null) {
            activity.hideTitle();
            activity.setBackContainerVisibility(false);
        }
    }
}
