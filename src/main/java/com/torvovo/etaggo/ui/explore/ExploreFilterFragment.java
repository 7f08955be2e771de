/*
 * Edits parking-lot filters: an hourly-cost seek bar plus radio groups for opening hours, support,
 * charging, offers and indoor or outdoor parking. updateUI copies the six stored values from
 * MapPOIManager into working fields and onto the widgets, and the seek bar and radio listeners
 * then update those fields as the user changes them. Apply logs an analytics summary built by
 * vGetGaContent, saves all six values through setParkingLotFilter and returns home. Close leaves
 * without saving, and Clear only resets the widgets.
 */
package com.torvovo.etaggo.ui.explore;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.manager.MapPOIManager;
import com.torvovo.etaggo.util.AnalyticsUtil;
import com.torvovo.etaggo.util.LogUtil;

public class ExploreFilterFragment extends FragmentBase
        implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, RadioGroup.OnCheckedChangeListener {

    private LinearLayout mClose, mSeekBarTvLayout;
    private TextView mSeekBarTv, mClear, mApply;
    private SeekBar mSeekBar;
    private RadioGroup mBusinessHours, mSupport, mCharging, mOffers, mParkingType;
    /**
     * Working values. Each radio index must equal the child position of its button, because
     * updateUI and Clear select buttons with getChildAt using these numbers.
     */
    private int mFilterCost, mFilterOpen, mFilterSupport, mFilterCharging, mFilterType, mFilterOffers;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_explore_filter, container, false);

        updateActionBar();

        // initView assigns the widget fields that updateUI reads, so the order of these calls
        // matters.
        initView(view);

        updateUI();

        return view;
    }

    private void updateActionBar() {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity != null) {
            activity.hideTitle();
            activity.setBackContainerVisibility(false);
        }
    }

    private void initView(View view) {
        //部件
        mClose = (LinearLayout)view.findViewById(R.id.explore_filter_close);
        mSeekBarTvLayout = (LinearLayout)view.findViewById(R.id.explore_filter_seek_bar_tv_layout);
        mSeekBarTv = (TextView)view.findViewById(R.id.explore_filter_seek_bar_tv);
        mSeekBar = (SeekBar)view.findViewById(R.id.explore_filter_seek_bar);
        mBusinessHours = (RadioGroup)view.findViewById(R.id.explore_filter_business_hours);
        mSupport = (RadioGroup)view.findViewById(R.id.explore_filter_support);
        mParkingType = (RadioGroup)view.findViewById(R.id.explore_filter_parking_type);
        mCharging = (RadioGroup)view.findViewById(R.id.explore_filter_charging);
        mOffers = (RadioGroup)view.findViewById(R.id.explore_filter_offers);
        mClear = (TextView)view.findViewById(R.id.explore_filter_clear);
        mApply = (TextView)view.findViewById(R.id.explore_filter_apply);

        //初始化
        mClose.setOnClickListener(this);
        mSeekBar.setOnSeekBarChangeListener(this);
        mBusinessHours.setOnCheckedChangeListener(this);
        mSupport.setOnCheckedChangeListener(this);
        mCharging.setOnCheckedChangeListener(this);
        mOffers.setOnCheckedChangeListener(this);
        mParkingType.setOnCheckedChangeListener(this);
        mClear.setOnClickListener(this);
        mApply.setOnClickListener(this);
    }

    private void updateUI() {
        mFilterCost = MapPOIManager.getInstance().getFilterCost();
        mFilterOpen = MapPOIManager.getInstance().getFilterOpen();
        mFilterSupport = MapPOIManager.getInstance().getFilterSupport();
        mFilterCharging = MapPOIManager.getInstance().getFilterCharging();
        mFilterType = MapPOIManager.getInstance().getFilterType();
        mFilterOffers = MapPOIManager.getInstance().getFilterOffers();

        mSeekBar.setProgress(mFilterCost);
        // setProgress notifies the listener only when the value changes, so onProgressChanged is
        // called directly to set the label, its position and mFilterCost even when the stored cost
        // equals the current progress.
        onProgressChanged(mSeekBar, mFilterCost, false);
        // An index past the last child makes getChildAt return null and getId throw, so stored
        // values must stay within each group.
        mBusinessHours.check(mBusinessHours.getChildAt(mFilterOpen).getId());
        mSupport.check(mSupport.getChildAt(mFilterSupport).getId());
        mCharging.check(mCharging.getChildAt(mFilterCharging).getId());
        mOffers.check(mOffers.getChildAt(mFilterOffers).getId());
        mParkingType.check(mParkingType.getChildAt(mFilterType).getId());
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.explore_filter_close) {
            goBack();
        } else if (view.getId() == R.id.explore_filter_clear) {//清除

            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_parkinglotFilter_cancel", "3_清除");

            // The direct onProgressChanged call covers the case where progress is already 16. Each
            // check below updates its working field through onCheckedChanged, and nothing is
            // stored until Apply.
            mSeekBar.setProgress(16);
            onProgressChanged(mSeekBar, 16, false);
            mBusinessHours.check(mBusinessHours.getChildAt(0).getId()); //0:全時段 1:開放時段 2:全天
            mSupport.check(mSupport.getChildAt(1).getId());//0:單一支援 1:全部
            mCharging.check(mCharging.getChildAt(2).getId());//0:有充電  1:無充電 2:全部
            mOffers.check(mOffers.getChildAt(2).getId());//0:有優惠  1:無優惠  2:全部
            mParkingType.check(mParkingType.getChildAt(2).getId());//0:室內 1:戶外 2:全部
        } else if (view.getId() == R.id.explore_filter_apply) {//套用
            // Built from the working fields before they are saved, so it describes what Apply
            // stores.
            String ga_content = vGetGaContent();
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_parkinglotFilter_apply", ga_content);

            LogUtil.debug("AA mFilterCost:" + mFilterCost);
            // Passes all six working values, including support and offers, which the analytics
            // summary leaves out. It then returns to the activity's enter point.
            MapPOIManager.getInstance().setParkingLotFilter(mFilterCost, mFilterOpen, mFilterSupport, mFilterCharging, mFilterType, mFilterOffers);
            FragmentActivityBase activity = (FragmentActivityBase) getActivity();
            if (activity != null) activity.backToHome(activity.getEnterPoint());
        }
    }

    /**
     * Builds the analytics label from cost, value2 and parking type. Cost 0 gives the free text,
     * the seek bar maximum gives the unlimited text, and any other cost gives the below text with
     * cost times 10, so cost 5 gives the below text with 50. The charging switch replaces value2
     * whenever mFilterCharging is 0, 1 or 2, so the hours text remains only for other charging
     * values.
     */
    private String vGetGaContent() {
        String value1 = "";
        String value2 = "";
        String value5 = "";

        //1.1小時停車費用：數值
        if (mFilterCost == 0) {
            value1 = getString(R.string.explore_filter_free);
        } else if (mFilterCost == mSeekBar.getMax()) {
            value1 = getString(R.string.explore_filter_unlimited);
        } else {
            value1 = getString(R.string.explore_filter_below, mFilterCost * 10);
        }

        //2.營業時間：選項1

        switch (mFilterOpen) {
            case 0:
                value2 = getString(R.string.explore_filter_unlimited_time);
                break;
            case 1:

                value2 = getString(R.string.explore_filter_open);
                break;
            case 2:
                value2 = getString(R.string.explore_filter_all_day);
                break;
        }
        //4.充電：選項1（取代營業時間的值）
        switch (mFilterCharging) {
            case 0:
                value2 = getString(R.string.explore_filter_has_charge);
                break;
            case 1:
                value2 = getString(R.string.explore_filter_no_charge);
                break;
            case 2:
                value2 = getString(R.string.explore_filter_all);
                break;
        }

        //5.室內/戶外：選項1
        switch (mFilterType) {
            case 0:
                value5 = getString(R.string.explore_filter_indoor);
                break;
            case 1:
                value5 = getString(R.string.explore_filter_outdoor);
                break;
            case 2:
                value5 = getString(R.string.explore_filter_all);
                break;
        }

        // For example, cost 0, charging 2 and type 1 yield the free text, "_", the all text, "__"
        // and then the outdoor text. A value with no case adds an empty part between the
        // separators.
        return value1 + "_" + value2 + "__" + value5;
    }

    private void goBack() {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity != null)
            activity.onBackPressed();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Uses the same label rules as vGetGaContent: 0 is free, the maximum is unlimited, and
        // other values show progress times 10.
        if (0 == progress) {
            mSeekBarTv.setText(R.string.explore_filter_free);
        } else if (progress == mSeekBar.getMax()) {
            mSeekBarTv.setText(R.string.explore_filter_unlimited);
        } else {
            mSeekBarTv.setText(getString(R.string.explore_filter_below, progress * 10));
        }
        // Set on every change, whether it comes from the user, from setProgress or from the direct
        // calls in updateUI and Clear.
        mFilterCost = progress;

        // Positioning waits for the next pre-draw, when the seek bar and label have measured
        // widths. During onCreateView both widths are still 0.
        mSeekBarTvLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Centers the label over the thumb using integer arithmetic. With a 320 px track,
                // max 16, progress 4, a 60 px label and 20 px left padding, tvW = 320*4/16 = 80,
                // and x = 80 - 30 + 20 = 70.
                int width = seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight();
                int tvW = width * progress / seekBar.getMax();
                // The listener removes itself on its first run, so each progress change
                // repositions the label once. Returning true lets the frame draw.
                mSeekBarTvLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                mSeekBarTvLayout.setX(tvW - mSeekBarTvLayout.getWidth() / 2 + seekBar.getPaddingLeft());
                return true;
            }
        });
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any checked id not listed, such as -1 when a group is cleared, leaves the field
        // unchanged.
        if (group.getId() == R.id.explore_filter_business_hours) {//1.營業時間
            if (checkedId == R.id.explore_filter_unlimited_time_tv) {//1-1.不限
                mFilterOpen = 0;
            } else if (checkedId == R.id.explore_filter_open_tv) {//1-2.開放時間
                mFilterOpen = 1;
            } else if (checkedId == R.id.explore_filter_all_day_tv) {//1-3.24小時
                mFilterOpen = 2;
            }
        } else if (group.getId() == R.id.explore_filter_support) {//2.支援
            if (checkedId == R.id.explore_filter_support_debit) {//2-1.C e Tag 支援
                mFilterSupport = 0;
            } else if (checkedId == R.id.explore_filter_support_all) {//2-2.全部
                mFilterSupport = 1;
            }
        } else if (group.getId() == R.id.explore_filter_parking_type) {//3.車位類型
            if (checkedId == R.id.explore_filter_indoor_tv) {//3-1.室內
                mFilterType = 0;
            } else if (checkedId == R.id.explore_filter_outdoor_tv) {//3-2.戶外
                mFilterType = 1;
            }
            else if(checkedId == R.id.explore_filter_all_tv)//3-3.全部
            {
                mFilterType = 2;
            }
        } else if (group.getId() == R.id.explore_filter_charging) {//4.充電
            if (checkedId == R.id.explore_filter_has_charge_tv) {//4-1.有充電
                mFilterCharging = 0;
            } else if (checkedId == R.id.explore_filter_no_charge_tv) {//4-2.無充電
                mFilterCharging = 1;
            } else if (checkedId == R.id.explore_filter_all_charge_tv) {//4-3.全部
                mFilterCharging = 2;
            }
        } else if (group.getId() == R.id.explore_filter_offers) {//5.優惠
            if (checkedId == R.id.explore_filter_has_offers_tv) {//5-1.有優惠
                mFilterOffers = 0;
            } else if (checkedId == R.id.explore_filter_no_offers_tv) {//5-2.無優惠
                mFilterOffers = 1;
            } else if (checkedId == R.id.explore_filter_all) {//5-3.全部
                mFilterOffers = 2;
            }
        }
    }
}
