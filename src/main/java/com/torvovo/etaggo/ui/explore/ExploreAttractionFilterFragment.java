/*
 * Lets the user choose an attraction filter by business hours and by featured or all, and saves
 * the choice into the MapPOIManager singleton. On creation the saved values are read and shown by
 * checking radio buttons by child index. onCheckedChanged maps user changes back into mFilterOpen
 * and mFilterType. Only Apply writes them back and returns home, and Close leaves the saved values
 * as they were.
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

public class ExploreAttractionFilterFragment extends FragmentBase implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private RadioGroup mBusinessHours;
    private RadioGroup mType;

    /**
     * Pending values: mFilterOpen is 0 any_time, 1 opening, 2 all_day; mFilterType is 0 featured,
     * 1 all. Both double as child indexes in updateUI and the clear branch, so the buttons' order
     * in the layout must follow these numbers.
     */
    private int mFilterOpen;
    private int mFilterType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_explore_attraction_filter, container, false);

        updateActionBar();

        initView(v);

        updateUI();

        return v;
    }

    private void initView(View v) {

        mBusinessHours = v.findViewById(R.id.explore_attraction_filter_business_hours);
        mType = v.findViewById(R.id.explore_attraction_filter_type);

        v.findViewById(R.id.explore_attraction_filter_close).setOnClickListener(this);
        v.findViewById(R.id.explore_attraction_filter_clear).setOnClickListener(this);
        v.findViewById(R.id.explore_attraction_filter_apply).setOnClickListener(this);

        mBusinessHours.setOnCheckedChangeListener(this);
        mType.setOnCheckedChangeListener(this);
    }

    private void updateUI() {

        mFilterOpen = MapPOIManager.getInstance().getFilterAttractionOpen();
        mFilterType = MapPOIManager.getInstance().getFilterAttractionType();

        // Each check calls onCheckedChanged, which maps the button's id back to the same value.
        mBusinessHours.check(mBusinessHours.getChildAt(mFilterOpen).getId());
        mType.check(mType.getChildAt(mFilterType).getId());
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.explore_attraction_filter_close) { // close
            goBack();
        }
        else if (v.getId() == R.id.explore_attraction_filter_clear) { // clear
            // The defaults are any time and all; the fields are set directly, and the checks below
            // also pass the same values through onCheckedChanged.
            mFilterOpen = 0;
            mFilterType = 1;
            mBusinessHours.check(mBusinessHours.getChildAt(0).getId());
            mType.check(mType.getChildAt(1).getId());
        }
        else if (v.getId() == R.id.explore_attraction_filter_apply) { // apply
            // Arguments go open first, then type, the reverse of the store filter's setter.
            MapPOIManager.getInstance().setAttractionFilter(mFilterOpen, mFilterType);
            FragmentActivityBase activityBase = (FragmentActivityBase) getActivity();
            if (activityBase != null) {
                activityBase.backToHome(activityBase.getEnterPoint());
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each choice lives in a single group, so unlike the store filter no recursion guard is
        // needed; an id matching no branch leaves the fields unchanged.
        if (group.getId() == R.id.explore_attraction_filter_business_hours) {
            if (checkedId == R.id.explore_attraction_filter_any_time) {
                mFilterOpen = 0;
            }
            else if (checkedId == R.id.explore_attraction_filter_opening) {
                mFilterOpen = 1;
            }
            else if (checkedId == R.id.explore_attraction_filter_all_day) {
                mFilterOpen = 2;
            }
        } else if (group.getId() == R.id.explore_attraction_filter_type) {
            if (checkedId == R.id.explore_attraction_filter_featured) {
                mFilterType = 0;
            }
            else if (checkedId == R.id.explore_attraction_filter_all) {
                mFilterType = 1;
            }
        }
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
