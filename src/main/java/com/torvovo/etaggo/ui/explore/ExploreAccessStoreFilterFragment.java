/*
 * Lets the user pick a store-type filter and a business-hours filter, then saves both into the
 * MapPOIManager singleton. On creation the saved values are read and shown by checking radio
 * buttons. onCheckedChanged maps every later check back into mFilterType and mFilterOpen, so those
 * two fields hold the pending choice. Nothing is saved until Apply writes both values and returns
 * home, and Close leaves the saved values untouched. The type choice is split over two radio
 * groups that must act as one, which the isInternalChange flag keeps consistent.
 */
package com.torvovo.etaggo.ui.explore;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.manager.MapPOIManager;
import com.torvovo.etaggo.util.AnalyticsUtil;

public class ExploreAccessStoreFilterFragment extends FragmentBase implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * mType1 holds the discount, points and benefits buttons (types 0 to 2) and mType2 holds the
     * all button (type 3); onCheckedChanged clears one group whenever the other gets a check.
     */
    private RadioGroup mType1;
    private RadioGroup mType2;
    private RadioGroup mBusinessHours;

    /**
     * Pending values: mFilterType runs 0 to 3 as mapped in onCheckedChanged, and mFilterOpen is 0
     * for any_time or 1 for open; mFilterOpen also serves as the child index of the business-hours
     * group.
     */
    private int mFilterType;
    private int mFilterOpen;

    // to avoid recursion
    private boolean isInternalChange = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_explore_access_store_filter, container, false);

        AnalyticsUtil.getInstance(mContext).setLogScreenView("storepromotionfilter");

        updateActionBar();

        initView(v);

        updateUI();

        return v;
    }

    private void initView(View v) {

        mType1 = v.findViewById(R.id.explore_access_store_filter_type1);
        mType2 = v.findViewById(R.id.explore_access_store_filter_type2);
        mBusinessHours = v.findViewById(R.id.explore_access_store_filter_business_hours);

        v.findViewById(R.id.explore_access_store_filter_close).setOnClickListener(this);
        v.findViewById(R.id.explore_access_store_filter_clear).setOnClickListener(this);
        v.findViewById(R.id.explore_access_store_filter_apply).setOnClickListener(this);

        mType1.setOnCheckedChangeListener(this);
        mType2.setOnCheckedChangeListener(this);
        mBusinessHours.setOnCheckedChangeListener(this);
    }

    private void updateUI() {

        mFilterType = MapPOIManager.getInstance().getFilterStoreType();
        mFilterOpen = MapPOIManager.getInstance().getFilterStoreOpen();

        setInitialSelection(mFilterType);

        // The saved open value is used as a child index, so it must be 0 or 1 to find a button;
        // each check here calls onCheckedChanged, which writes the same values back.
        mBusinessHours.check(mBusinessHours.getChildAt(mFilterOpen).getId());
    }

    private void setInitialSelection(int filterType) {
        int checkId;
        switch (filterType) {
            case 0:
                checkId = R.id.explore_access_store_filter_discount;
                break;
            case 1:
                checkId = R.id.explore_access_store_filter_points;
                break;
            case 2:
                checkId = R.id.explore_access_store_filter_benefits;
                break;
            default:
                checkId = R.id.explore_access_store_filter_all;
                break;
        }
        // The group is chosen from the field mFilterType rather than the parameter, so callers set
        // the field first, as updateUI and the clear branch do; any value outside 0 to 2 checks
        // the all button in mType2.
        if (mFilterType == 0 || mFilterType == 1 || mFilterType == 2) {
            mType1.check(checkId);
        }
        else {
            mType2.check(checkId);
        }
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.explore_access_store_filter_close) { // close
            goBack();
        }
        else if (v.getId() == R.id.explore_access_store_filter_clear) { // clear
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_mapstorepromotionfilter", "清除");
            // Only the pending fields and buttons are reset; MapPOIManager keeps its values until
            // Apply. Checking child 0 lets onCheckedChanged set mFilterOpen from that button's id.
            mFilterType = 3;
            setInitialSelection(mFilterType);
            mBusinessHours.check(mBusinessHours.getChildAt(0).getId());
        }
        else if (v.getId() == R.id.explore_access_store_filter_apply) { // apply
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_mapstorepromotionfilter", "套用");
            // Arguments go type first, then open.
            MapPOIManager.getInstance().setAccessStoreFilter(mFilterType, mFilterOpen);
            FragmentActivityBase activityBase = (FragmentActivityBase) getActivity();
            if (activityBase != null) {
                activityBase.backToHome(activityBase.getEnterPoint());
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Prevent recursion for simultaneous selection of mType1 & mType2
        if(isInternalChange) {
            return;
        }

        // Example: tapping points sets the flag, and mType2.clearCheck() then calls back here with
        // mType2 and id -1. That inner call returns at once instead of clearing mType1 and setting
        // type 3, so mFilterType ends at 1.
        isInternalChange = true;

        int id = group.getId();
        if (id == R.id.explore_access_store_filter_type1) {
            mType2.clearCheck();
            if (checkedId == R.id.explore_access_store_filter_discount) {
                mFilterType = 0;
            } else if (checkedId == R.id.explore_access_store_filter_points) {
                mFilterType = 1;
            } else if (checkedId == R.id.explore_access_store_filter_benefits) {
                mFilterType = 2;
            }
        } else if (id == R.id.explore_access_store_filter_type2) {
            mType1.clearCheck();
            mFilterType = 3;
        } else if (id == R.id.explore_access_store_filter_business_hours) {
            if (checkedId == R.id.explore_access_store_filter_any_time) {
                mFilterOpen = 0;
            } else if (checkedId == R.id.explore_access_store_filter_open) {
                mFilterOpen = 1;
            }
        }

        isInternalChange = false;
    }

    private void goBack() {
        FragmentActivityBase activityBase = (FragmentActivityBase) getActivity();
        if (activityBase != null) {
            activityBase.onBackPressed();
        }
    }

    // update ActionBar
    private void updateActionBar() {
        FragmentActivityBase activityBase = (FragmentActivityBase) getActivity();
        if (activityBase != null) {
            activityBase.hideTitle();
            activityBase.setBackContainerVisibility(false);
        }
    }
}
