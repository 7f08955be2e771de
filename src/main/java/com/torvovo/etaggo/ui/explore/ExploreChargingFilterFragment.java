/*
 * Lets the user pick charging-station filters (current type, scan or plug, opening hours and plug
 * type) on radio groups, starting from the values held in MapPOIManager and saving them back
 * there. onCreateView inflates the layout, logs a screen view and adjusts the action bar, then
 * initView binds the widgets and listeners, and updateUI loads the four stored indexes and checks
 * the matching buttons. onCheckedChanged keeps the working fields in step with the buttons, and
 * nothing is stored until Apply passes them to setChargingStationFilter and returns home. Plug
 * types are spread over two radio groups that behave as a single choice.
 */
package com.torvovo.etaggo.ui.explore;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.manager.MapPOIManager;
import com.torvovo.etaggo.util.AnalyticsUtil;

public class ExploreChargingFilterFragment extends FragmentBase implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private LinearLayout mClose;
    private RadioGroup mType, mIsScan, mBusinessHours, mPlugType1, mPlugType2;
    private TextView mClear, mApply;
    /**
     * Working copies of the filter indexes. They differ from MapPOIManager until Apply writes them
     * back, so Close discards any edits.
     */
    private int mFilterType, mFilterScan, mFilterOpen, mFilterPlugType;
    /**
     * Set while onCheckedChanged runs, so the callback fired by clearCheck on the other plug group
     * is ignored and cannot overwrite mFilterPlugType.
     */
    private boolean isInternalChange = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_explore_charging_filter, container, false);

        AnalyticsUtil.getInstance(mContext).setLogScreenView("chargingstorefilter");

        updateActionBar();

        // initView assigns the widget fields that updateUI dereferences, so it must run first.
        // With the listeners already attached, the check calls in updateUI also pass through
        // onCheckedChanged, which writes back the same values.
        initView(view);

        updateUI();

        return view;
    }

    private void initView(View view){
        //部件
        mClose = (LinearLayout)view.findViewById(R.id.explore_charging_filter_close);
        mType = (RadioGroup)view.findViewById(R.id.explore_charging_filter_type);
        mIsScan = (RadioGroup)view.findViewById(R.id.explore_charging_filter_is_scan);
        mBusinessHours = (RadioGroup)view.findViewById(R.id.explore_charging_filter_business_hours);
        mPlugType1 = (RadioGroup)view.findViewById(R.id.explore_charging_filter_plug_type1);
        mPlugType2 = (RadioGroup)view.findViewById(R.id.explore_charging_filter_plug_type2);
        mClear = (TextView)view.findViewById(R.id.explore_charging_filter_clear);
        mApply = (TextView)view.findViewById(R.id.explore_charging_filter_apply);

        //初始化
        mClose.setOnClickListener(this);
        mType.setOnCheckedChangeListener(this);
        mIsScan.setOnCheckedChangeListener(this);
        mBusinessHours.setOnCheckedChangeListener(this);
        mPlugType1.setOnCheckedChangeListener(this);
        mPlugType2.setOnCheckedChangeListener(this);
        mClear.setOnClickListener(this);
        mApply.setOnClickListener(this);
    }

    private void updateUI() {
        // Stored values are used directly as child positions. Each must be a valid index into its
        // group, because getChildAt returns null for an out-of-range index and the following getId
        // would then throw.
        mFilterType = MapPOIManager.getInstance().getFilterEvType();
        mFilterScan = MapPOIManager.getInstance().getFilterScan();
        mFilterOpen = MapPOIManager.getInstance().getFilterEvOpen();
        mFilterPlugType = MapPOIManager.getInstance().getFilterEvPlugType();

        // 設定 RadioGroup 的初始選擇
        mType.check(mType.getChildAt(mFilterType).getId());
        mIsScan.check(mIsScan.getChildAt(mFilterScan).getId());
        mBusinessHours.check(mBusinessHours.getChildAt(mFilterOpen).getId());

        setInitialSelection(mFilterPlugType);
    }

    /**
     * Maps a plug index to a button id and checks it in the group that holds it: indexes 0, 2, 4,
     * 6 and 8 go to mPlugType1, and every other index goes to mPlugType2. Indexes outside 0–7 fall
     * to the all button, so 8 checks explore_filter_all in the first group, while 3 checks the
     * nacs button in the second. The parameter shadows the field, so only the argument is read.
     */
    private void setInitialSelection(int mFilterPlugType) {
        int selectedId;

        // 根據提供的索引決定哪個按鈕應被選中
        switch (mFilterPlugType) {
            case 0:
                selectedId = R.id.explore_filter_ccs1;
                break;
            case 1:
                selectedId = R.id.explore_filter_ccs2;
                break;
            case 2:
                selectedId = R.id.explore_filter_chademo;
                break;
            case 3:
                selectedId = R.id.explore_filter_nacs;
                break;
            case 4:
                selectedId = R.id.explore_filter_type1;
                break;
            case 5:
                selectedId = R.id.explore_filter_tesla;
                break;
            case 6:
                selectedId = R.id.explore_filter_type2;
                break;
            case 7:
                selectedId = R.id.explore_filter_nema;
                break;
            default:
                selectedId = R.id.explore_filter_all;
                break;
        }

        // 根據 selectedId 選擇合適的 RadioGroup，並勾選相應的 RadioButton
        if (mFilterPlugType == 0 || mFilterPlugType == 2 || mFilterPlugType == 4 || mFilterPlugType == 6 || mFilterPlugType == 8) {
            mPlugType1.check(selectedId);
        } else {
            mPlugType2.check(selectedId);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.explore_charging_filter_close) {
            // Leaves without saving, so the working indexes are dropped.
            goBack();
        } else if (view.getId() == R.id.explore_charging_filter_clear) {//清除

            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_chargingstorefilter", "篩選清除");

            // Clear only resets the buttons, at child positions 2, 2 and 0. Each check fires
            // onCheckedChanged, which updates the working fields, and MapPOIManager is untouched
            // until Apply.
            mType.check(mType.getChildAt(2).getId());
            mIsScan.check(mIsScan.getChildAt(2).getId());
            mBusinessHours.check(mBusinessHours.getChildAt(0).getId());
            // 8 goes through setInitialSelection to the all button in the first plug group. That
            // group's listener then clears the second group and sets mFilterPlugType to 8 again.
            mFilterPlugType = 8;
            setInitialSelection(mFilterPlugType);
        } else if (view.getId() == R.id.explore_charging_filter_apply) {//套用

            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_chargingstorefilter", "篩選套用");

            // Saves the four working indexes, then returns home to the activity's enter point
            // instead of simply popping this screen.
            MapPOIManager.getInstance().setChargingStationFilter(mFilterType, mFilterScan, mFilterOpen, mFilterPlugType);
            FragmentActivityBase activity = (FragmentActivityBase) getActivity();
            if (activity != null) activity.backToHome(activity.getEnterPoint());
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Re-entry guard. clearCheck below calls this method again for the other group with
        // checkedId -1, and the flag makes that nested call return at once, so the plug index
        // chosen here is kept.
        if (isInternalChange) return;
        isInternalChange = true;
        if (group.getId() == R.id.explore_charging_filter_type) {
            if (checkedId == R.id.explore_charging_filter_dc) {
                mFilterType = 0;
            } else if (checkedId == R.id.explore_charging_filter_ac) {
                mFilterType = 1;
            } else if (checkedId == R.id.explore_charging_filter_all) {
                mFilterType = 2;
            }
        } else if (group.getId() == R.id.explore_charging_filter_is_scan) {
            if (checkedId == R.id.explore_charging_filter_scan) {
                mFilterScan = 0;
            } else if (checkedId == R.id.explore_charging_filter_plug) {
                mFilterScan = 1;
            } else if (checkedId == R.id.explore_charging_filter_scan_all) {
                mFilterScan = 2;
            }
        } else if (group.getId() == R.id.explore_charging_filter_business_hours) {
            if (checkedId == R.id.explore_charging_filter_unlimited_time) {
                mFilterOpen = 0;
            } else if (checkedId == R.id.explore_charging_filter_open) {
                mFilterOpen = 1;
            } else if (checkedId == R.id.explore_charging_filter_all_day) {
                mFilterOpen = 2;
            }
        } else if (group.getId() == R.id.explore_charging_filter_plug_type1) {
            // Both plug groups form one choice, so a selection in the first group unchecks the
            // second. The first group maps to even indexes and the second to odd ones, matching
            // setInitialSelection.
            mPlugType2.clearCheck();

            if (checkedId == R.id.explore_filter_ccs1) {
                mFilterPlugType = 0;
            } else if (checkedId == R.id.explore_filter_chademo) {
                mFilterPlugType = 2;
            } else if (checkedId == R.id.explore_filter_type1) {
                mFilterPlugType = 4;
            } else if (checkedId == R.id.explore_filter_type2) {
                mFilterPlugType = 6;
            } else if (checkedId == R.id.explore_filter_all) {
                mFilterPlugType = 8;
            }
        } else if (group.getId() == R.id.explore_charging_filter_plug_type2) {
            mPlugType1.clearCheck();

            if (checkedId == R.id.explore_filter_ccs2) {
                mFilterPlugType = 1;
            } else if (checkedId == R.id.explore_filter_nacs) {
                mFilterPlugType = 3;
            } else if (checkedId == R.id.explore_filter_tesla) {
                mFilterPlugType = 5;
            } else if (checkedId == R.id.explore_filter_nema) {
                mFilterPlugType = 7;
            }
        }
        // Cleared only after all updates, so only the nested clearCheck callback is skipped and
        // later user taps are handled.
        isInternalChange = false;
    }

    private void goBack() {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity != null)
            activity.onBackPressed();
    }

    private void updateActionBar() {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity != null) {
            activity.hideTitle();
            activity.setBackContainerVisibility(false);
        }
    }
}
