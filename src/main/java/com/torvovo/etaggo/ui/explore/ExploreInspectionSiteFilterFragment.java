/*
 * Lets the user pick inspection-site filters (car size, time slot, business hours and four yes/no
 * options) and writes them to MapPOIManager only when Apply is pressed. onCreateView loads the
 * stored values from MapPOIManager into fields and pushes them onto the widgets. From then on the
 * widget listeners keep the fields in step with what is checked. Car size and time are each split
 * over two radio groups that act as one choice: checking in one group clears the other, guarded by
 * a flag so the clearing callback does not overwrite the field. Close leaves without saving, and
 * Clear resets widgets and fields but still needs Apply to take effect.
 */
package com.torvovo.etaggo.ui.explore;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.manager.MapPOIManager;
import com.torvovo.etaggo.util.AnalyticsUtil;

public class ExploreInspectionSiteFilterFragment extends FragmentBase implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, CompoundButton.OnCheckedChangeListener{
    /**
     * Car size code: 0 and 1 are the buttons in mCar1, and 2 is the single choice in mCar2. It
     * holds MapPOIManager's stored value until the user edits it, and is saved only on Apply.
     */
    private int mFilterCar;
    /**
     * Time code: 0 and 1 belong to mTime1, 2 and 3 to mTime2.
     */
    private int mFilterTime;
    /**
     * Position of the checked child in mBusinessHours; updateUI uses it directly as a child index,
     * so it must stay below the group's child count.
     */
    private int mFilterOpen;

    /**
     * Checkbox states; the CompoundButton listener keeps them equal to the boxes, including
     * changes made through setChecked.
     */
    private boolean isLicense;
    private boolean isHeadlight;
    private boolean isLpg;
    private boolean isMultiple;

    private RadioGroup mCar1;
    private RadioGroup mCar2;
    private RadioGroup mTime1;
    private RadioGroup mTime2;
    private CheckBox mLicense;
    private CheckBox mHeadlight;
    private CheckBox mLpg;
    private CheckBox mMultiple;
    private RadioGroup mBusinessHours;

    /**
     * Set while onCheckedChanged clears the paired group, because clearCheck fires the listener
     * again with a checked id of -1.
     */
    private boolean isInternalChange = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_explore_inspection_site_filter, container, false);
        AnalyticsUtil.getInstance(mContext).setLogScreenView("Factorystorefilter");
        updateActionBar();
        initView(view);
        // Runs after initView so the listeners are attached; each state change made here also
        // fires them, and they write matching values back into the fields.
        updateUI();
        return view;
    }

    private void initView(View view){
        mCar1 = (RadioGroup) view.findViewById(R.id.explore_inspection_site_filter_car1);
        mCar2 = (RadioGroup) view.findViewById(R.id.explore_inspection_site_filter_car2);
        mTime1 = (RadioGroup) view.findViewById(R.id.explore_inspection_site_filter_time1);
        mTime2 = (RadioGroup) view.findViewById(R.id.explore_inspection_site_filter_time2);
        mLicense = (CheckBox) view.findViewById(R.id.explore_inspection_site_filter_license);
        mHeadlight = (CheckBox) view.findViewById(R.id.explore_inspection_site_filter_headlight);
        mLpg = (CheckBox) view.findViewById(R.id.explore_inspection_site_filter_lpg);
        mMultiple = (CheckBox) view.findViewById(R.id.explore_inspection_site_filter_multiple);
        mBusinessHours = (RadioGroup) view.findViewById(R.id.explore_inspection_site_filter_business_hours);

        view.findViewById(R.id.explore_inspection_site_filter_close).setOnClickListener(this);
        view.findViewById(R.id.explore_inspection_site_filter_clear).setOnClickListener(this);
        view.findViewById(R.id.explore_inspection_site_filter_apply).setOnClickListener(this);

        // One handler serves all radio groups and tells them apart by group id; the checkboxes
        // likewise share one handler.
        mCar1.setOnCheckedChangeListener(this);
        mCar2.setOnCheckedChangeListener(this);
        mTime1.setOnCheckedChangeListener(this);
        mTime2.setOnCheckedChangeListener(this);
        mLicense.setOnCheckedChangeListener(this);
        mHeadlight.setOnCheckedChangeListener(this);
        mLpg.setOnCheckedChangeListener(this);
        mMultiple.setOnCheckedChangeListener(this);
        mBusinessHours.setOnCheckedChangeListener(this);
    }

    private void updateUI() {
        mFilterCar = MapPOIManager.getInstance().getFilterSiteCar();
        mFilterTime = MapPOIManager.getInstance().getFilterSiteTime();
        mFilterOpen = MapPOIManager.getInstance().getFilterSiteOpen();
        isLicense = MapPOIManager.getInstance().isFilterLicense();
        isHeadlight = MapPOIManager.getInstance().isFilterHeadlight();
        isLpg = MapPOIManager.getInstance().isFilterLpg();
        isMultiple = MapPOIManager.getInstance().isFilterMultiple();

        setInitialSelection(mFilterCar);
        setInitialSelectionForTime(mFilterTime);
        // mFilterOpen is used as a position, not an id: for example 1 checks the second child of
        // the group.
        mBusinessHours.check(mBusinessHours.getChildAt(mFilterOpen).getId());
        mLicense.setChecked(isLicense);
        mHeadlight.setChecked(isHeadlight);
        mLpg.setChecked(isLpg);
        mMultiple.setChecked(isMultiple);
    }

    // Helper method to set initial selection based on existing selection
    private void setInitialSelection(int mFilterCar) {
        // Maps the code to a button id: 0 small, 1 big, 2 or any other value all. Example: a field
        // value of 5 picks the all button and, since it is neither 0 nor 1, checks it in mCar2.
        int selectionId;
        switch (mFilterCar) {
            case 0:
                selectionId = R.id.explore_inspection_site_filter_small;
                break;
            case 1:
                selectionId = R.id.explore_inspection_site_filter_big;
                break;
            case 2:
            default:
                selectionId = R.id.explore_inspection_site_filter_all;
                break;
        }
        // Pick the radio group from the current car filter
        if (this.mFilterCar == 0 || this.mFilterCar == 1) {
            // The group test reads the field, not the parameter, so callers must assign mFilterCar
            // before calling, as the Clear branch does.
            mCar1.check(selectionId);
        } else {
            mCar2.check(selectionId);
        }
    }

    private void setInitialSelectionForTime(int mFilterTime) {
        int selectionId;
        // 0 morning, 1 evening, 2 saturday, 3 or any other value all-time; for example a field
        // value of 2 selects saturday in mTime2 because it is neither 0 nor 1.
        switch (mFilterTime) {
            case 0:
                selectionId = R.id.explore_inspection_site_filter_morning;
                break;
            case 1:
                selectionId = R.id.explore_inspection_site_filter_evening;
                break;
            case 2:
                selectionId = R.id.explore_inspection_site_filter_saturday;
                break;
            case 3:
            default:
                selectionId = R.id.explore_inspection_site_filter_all_time;
                break;
        }
        // Pick the radio group from the current time filter
        if (this.mFilterTime == 0 || this.mFilterTime == 1) {
            mTime1.check(selectionId);
        } else {
            mTime2.check(selectionId);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.explore_inspection_site_filter_close){
            // Leaves without calling setInspectionSiteFilter, so edits made on this screen are
            // dropped.
            goBack();
        } else if(id == R.id.explore_inspection_site_filter_clear){
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_Factorystorefilter", "篩選清除");
            // Each field is set before its helper runs, because the helpers pick the radio group
            // from the fields.
            mFilterCar = 2;
            setInitialSelection(2);
            mFilterTime = 3;
            setInitialSelectionForTime(3);
            // Checking the first child and unchecking the boxes fire the listeners, which set
            // mFilterOpen (for the any_time or open ids) and the four booleans from the new widget
            // state.
            mBusinessHours.check(mBusinessHours.getChildAt(0).getId());
            mLicense.setChecked(false);
            mHeadlight.setChecked(false);
            mLpg.setChecked(false);
            mMultiple.setChecked(false);
        } else if(id == R.id.explore_inspection_site_filter_apply){
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_Factorystorefilter", "篩選套用");
            // The only place the edited values are saved; afterwards the activity returns home
            // using its recorded entry point.
            MapPOIManager.getInstance().setInspectionSiteFilter(mFilterCar, mFilterTime, mFilterOpen, isLicense, isHeadlight, isLpg, isMultiple);
            FragmentActivityBase activity = (FragmentActivityBase)getActivity();
            if (activity != null) {
                activity.backToHome(activity.getEnterPoint());
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Ignore callbacks caused by clearing the paired group
        if ( isInternalChange ) {
            return;
        }
        // Set before any clearCheck so the nested callback returns early, and reset at the end so
        // the next user tap is handled.
        isInternalChange = true;

        if ( radioGroup.getId() == R.id.explore_inspection_site_filter_car1 ) {
            // Clearing the other group keeps a single selection across both car groups; a
            // checkedId that is neither small nor big leaves mFilterCar unchanged.
            mCar2.clearCheck();

            if(checkedId == R.id.explore_inspection_site_filter_small){
                mFilterCar = 0;
            } else if(checkedId == R.id.explore_inspection_site_filter_big){
                mFilterCar = 1;
            }
        } else if( radioGroup.getId() == R.id.explore_inspection_site_filter_car2 ) {
            mCar1.clearCheck();
            // mCar2 holds the all option, so any check there means code 2.
            mFilterCar = 2;
        } else if ( radioGroup.getId() == R.id.explore_inspection_site_filter_time1) {

            mTime2.clearCheck();
            if(checkedId == R.id.explore_inspection_site_filter_morning){
                mFilterTime = 0;
            } else if(checkedId == R.id.explore_inspection_site_filter_evening){
                mFilterTime = 1;
            }
        } else if ( radioGroup.getId() == R.id.explore_inspection_site_filter_time2) {
            // Together with the time1 branch this spreads codes 0 to 3 over the two groups.
            mTime1.clearCheck();
            if(checkedId == R.id.explore_inspection_site_filter_saturday){
                mFilterTime = 2;
            } else if(checkedId == R.id.explore_inspection_site_filter_all_time){
                mFilterTime = 3;
            }
        } else if (radioGroup.getId() == R.id.explore_inspection_site_filter_business_hours) {
            // Business hours is a single group, so it needs no pairing or clearing.
            if(checkedId == R.id.explore_inspection_site_filter_any_time){
                mFilterOpen = 0;
            } else if(checkedId == R.id.explore_inspection_site_filter_open){
                mFilterOpen = 1;
            }
        }
        isInternalChange = false;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Called on every state change of the four boxes, whether from a tap or from setChecked.
        if(compoundButton.getId() == R.id.explore_inspection_site_filter_license){
            isLicense = b;
        } else if(compoundButton.getId() == R.id.explore_inspection_site_filter_headlight){
            isHeadlight = b;
        } else if(compoundButton.getId() == R.id.explore_inspection_site_filter_lpg){
            isLpg = b;
        } else if(compoundButton.getId() == R.id.explore_inspection_site_filter_multiple){
            isMultiple = b;
        }
    }

    // Action Bar Methods
    private void goBack() {
        // getActivity returns null once the fragment is detached, and navigation is then skipped.
        FragmentActivityBase activity = (FragmentActivityBase)getActivity();
        if(activity != null){
            activity.onBackPressed();
        }
    }

    private void updateActionBar() {
        FragmentActivityBase activity = (FragmentActivityBase)getActivity();
        if (activity != null) {
            // Hides the shared title and back container, leaving this screen's own close button
            // for navigation.
            activity.hideTitle();
            activity.setBackContainerVisibility(false);
        }
    }
}
