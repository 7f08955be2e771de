/*
 * Shows the detail of one toll record in two stages: a placeholder is shown first, then the
 * filled-in detail. onCreateView reads the car number, transaction id, rating date, token and a
 * CarRecordListData from the arguments, then sets up the title bar and binds the views. It calls
 * queryRatingDetail only when a car number is present. When getResponse receives a successful
 * API_ETC_QUERYRATINGDETAIL reply, it merges the reply into the shared CarRecordListData. initUI
 * then hides the placeholder and fills the status, type, date, mileage, toll, discount and total
 * views from that record.
 */
package com.torvovo.etaggo.ui.etc;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.torvovo.etaggo.AppDefine;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.data.CarRecordListData;

import java.text.NumberFormat;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class EtcTollDetailFragment extends FragmentBase {

    /**
     * Request values read from the arguments; each becomes an empty string when its key is absent,
     * but all four stay null if no arguments bundle was passed at all.
     */
    private String mCarNumber;
    private String mTxId;
    private String mRatingDate;
    private String mToken;

    /**
     * Record shared between getResponse, which merges the detail reply into it, and initUI, which
     * reads every displayed value from it, so it must be non-null before a successful reply
     * arrives.
     */
    private CarRecordListData mCarRecordListData;

    /**
     * Visible until initUI runs; initUI then hides it and shows mDetailLayout in its place.
     */
    private LinearLayout mPlaceholderLayout;
    private LinearLayout mDetailLayout;
    private TextView mFinalToll;
    private TextView mStatus;
    private TextView mType;
    private TextView mDate;
    private TextView mMileage;
    private TextView mTenOffTv;
    private TextView mTotalAmount;
    private ConstraintLayout mDiscountLayout;
    private TextView mToll;
    private TextView mLongDistanceDiscountTv;
    private TextView mLongDistanceDiscount;
    private TextView mBonusMilesTv;
    private TextView mBonusMiles;
    private TextView mDifferentialRateTv;
    private TextView mDifferentialRate;
    private TextView mTotalToll;

    public EtcTollDetailFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_etc_toll_detail, container, false);

        Bundle bundle = getArguments();
        if (bundle != null) {
            mCarNumber = bundle.getString("carNumber", "");
            mTxId = bundle.getString("txId", "");
            mRatingDate = bundle.getString("ratingDate", "");
            mToken = bundle.getString("token", "");
            mCarRecordListData = (CarRecordListData) bundle.getSerializable("carRecordListData");
        }
        updateActionBar();

        // Views are bound before the query is sent so that every field initUI writes to is already
        // assigned when a reply is handled.
        initView(view);

        // With no car number the query is skipped and the placeholder stays on screen.
        if (!mCarNumber.isEmpty()) {
            queryRatingDetail(mCarNumber, mTxId, mRatingDate, mToken);
        }

        return view;
    }


    private void initView(View view) {
        mPlaceholderLayout = (LinearLayout) view.findViewById(R.id.etc_toll_detail_placeholder_layout);
        mDetailLayout = (LinearLayout) view.findViewById(R.id.etc_toll_detail_layout);
        mFinalToll = (TextView) view.findViewById(R.id.etc_toll_detail_final_toll);
        mStatus = (TextView) view.findViewById(R.id.etc_toll_detail_status);
        mType = (TextView) view.findViewById(R.id.etc_toll_detail_type);
        mDate = (TextView) view.findViewById(R.id.etc_toll_detail_date);
        mMileage = (TextView) view.findViewById(R.id.etc_toll_detail_mileage);
        mTenOffTv = (TextView) view.findViewById(R.id.etc_toll_detail_ten_off_tv);
        mTotalAmount = (TextView) view.findViewById(R.id.etc_toll_detail_total_amount);
        mDiscountLayout = (ConstraintLayout) view.findViewById(R.id.etc_toll_detail_discount_layout);
        mToll = (TextView) view.findViewById(R.id.etc_toll_detail_toll);
        mLongDistanceDiscountTv = (TextView) view.findViewById(R.id.etc_toll_detail_long_distance_discount_tv);
        mLongDistanceDiscount = (TextView) view.findViewById(R.id.etc_toll_detail_long_distance_discount);
        mBonusMilesTv = (TextView) view.findViewById(R.id.etc_toll_detail_bonus_miles_tv);
        mBonusMiles = (TextView) view.findViewById(R.id.etc_toll_detail_bonus_miles);
        mDifferentialRateTv = (TextView) view.findViewById(R.id.etc_toll_detail_differential_rate_tv);
        mDifferentialRate = (TextView) view.findViewById(R.id.etc_toll_detail_differential_rate);
        mTotalToll = (TextView) view.findViewById(R.id.etc_toll_detail_total_toll);
    }


    /**
     * Needs initView to have run and mCarRecordListData to hold the merged detail; the numeric
     * fields are text that is parsed here, so non-numeric text throws from parseInt or
     * parseDouble.
     */
    private void initUI() {
        mPlaceholderLayout.setVisibility(View.GONE);
        mDetailLayout.setVisibility(View.VISIBLE);

        // writeOffAmt is parsed as an integer, so it must be whole-number text; for example "1234"
        // becomes "$1,234" in an English locale.
        mFinalToll.setText(String.format("$%s", getFormatPriceString(Integer.parseInt(mCarRecordListData.writeOffAmt))));

        // Period code "0" is checked before statusCode, so it wins whatever the status is.
        if (mCarRecordListData.periodCodeId.equals("0")) {
            mType.setVisibility(View.VISIBLE);
            mType.setText(R.string.etc_toll_detail_calculate_toll);
            mStatus.setText(R.string.etc_toll_detail_unbilled_toll);
        } else if (mCarRecordListData.statusCode == 1) {
            if (mCarRecordListData.periodCodeId.equals("1")) {
                mType.setVisibility(View.VISIBLE);
                mType.setText(R.string.etc_toll_detail_not_deducted1);
                mStatus.setText(R.string.etc_toll_detail_pending_payment);
            } else if (mCarRecordListData.periodCodeId.equals("4")) {
                mType.setVisibility(View.VISIBLE);
                mType.setText(R.string.etc_toll_detail_not_deducted2);
                mStatus.setText(R.string.etc_toll_detail_pending_payment);
            } else if (mCarRecordListData.periodCodeId.equals("2")) {
                mType.setVisibility(View.VISIBLE);
                mType.setText(R.string.etc_toll_detail_not_deducted3);
                mStatus.setText(R.string.etc_toll_detail_unpaid);
            } else if (mCarRecordListData.periodCodeId.equals("3")) {
                mType.setVisibility(View.VISIBLE);
                mType.setText(R.string.etc_toll_detail_not_deducted4);
                mStatus.setText(R.string.etc_toll_detail_unpaid);
            } else {
                // Arrears is the only branch that restyles the status view, giving it light red
                // text and a rounded light red background.
                mStatus.setText(R.string.etc_toll_detail_arrears);
                mStatus.setTextColor(ContextCompat.getColor(mContext, R.color.LightRed));
                mStatus.setBackgroundResource(R.drawable.bg_radius14_light_red);
            }
        } else if (mCarRecordListData.statusCode == 2) {
            // substring(5) drops the first five characters of the paid date before it is placed
            // into the string resource; statusCode 3 below does the same, and any other status
            // leaves the status text unchanged.
            mStatus.setText(String.format(Locale.getDefault(), getString(R.string.etc_toll_detail_debit_success), mCarRecordListData.ratingPaidDate.substring(5)));
        } else if (mCarRecordListData.statusCode == 3) {
            mStatus.setText(String.format(Locale.getDefault(), getString(R.string.etc_toll_detail_payment_success), mCarRecordListData.ratingPaidDate.substring(5)));
        }

        mDate.setText(mCarRecordListData.getRatingDateAndWeek());
        mMileage.setText(String.format(Locale.getDefault(), getString(R.string.etc_toll_detail_mileage_string), mCarRecordListData.miles));
        mToll.setText(String.format("$%s", getFormatPriceString(Double.parseDouble(mCarRecordListData.totalListAmt))));

        // The whole discount block is hidden only when all three discounts parse to zero;
        // otherwise each non-zero row is revealed on its own.
        if (Double.parseDouble(mCarRecordListData.longDistDiscount) == 0
                && Double.parseDouble(mCarRecordListData.basicDistDiscount) == 0
                && Double.parseDouble(mCarRecordListData.offsetDiscount) == 0) {
            mDiscountLayout.setVisibility(View.GONE);
        } else {
            if (Double.parseDouble(mCarRecordListData.longDistDiscount) != 0) {
                mLongDistanceDiscountTv.setVisibility(View.VISIBLE);
                mLongDistanceDiscount.setVisibility(View.VISIBLE);
                // Math.abs plus a fixed "-$" prefix makes the sign of the stored value irrelevant:
                // both "-30" and "30" display as "-$30".
                mLongDistanceDiscount.setText(String.format("-$%s", getFormatPriceString(Math.abs(Double.parseDouble(mCarRecordListData.longDistDiscount)))));
            }

            if (Double.parseDouble(mCarRecordListData.basicDistDiscount) != 0) {
                mBonusMilesTv.setVisibility(View.VISIBLE);
                mBonusMiles.setVisibility(View.VISIBLE);
                mBonusMiles.setText(String.format("-$%s", getFormatPriceString(Math.abs(Double.parseDouble(mCarRecordListData.basicDistDiscount)))));
            }

            if (Double.parseDouble(mCarRecordListData.offsetDiscount) != 0) {
                mDifferentialRateTv.setVisibility(View.VISIBLE);
                mDifferentialRate.setVisibility(View.VISIBLE);
                mDifferentialRate.setText(String.format("-$%s", getFormatPriceString(Math.abs(Double.parseDouble(mCarRecordListData.offsetDiscount)))));
            }
        }
        mTotalToll.setText(String.format("$%s", getFormatPriceString(Double.parseDouble(mCarRecordListData.ratingAmtforDetail))));
        // The total amount repeats writeOffAmt, so it always matches the final toll shown at the
        // top.
        mTotalAmount.setText(String.format("$%s", getFormatPriceString(Integer.parseInt(mCarRecordListData.writeOffAmt))));

        // The ten-percent-off label is only ever made visible here, never hidden.
        if (mCarRecordListData.bIsRepayDiscount()) {
            mTenOffTv.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Only a 200 reply for the rating-detail API with HttpCode "00" updates the screen; status 999
     * sends the user home as an expired token, and all other statuses are ignored.
     */
    @Override
    public void getResponse(int statusCode, int ApiCode, JSONObject object) {
        if (statusCode == 200 && object != null) {
            try {
                if (ApiCode == AppDefine.API_ETC_QUERYRATINGDETAIL
                        && object.getString("HttpCode").equals("00")) {
                    // The detail must be merged before initUI runs, because initUI reads the
                    // merged fields from this same record.
                    mCarRecordListData.setDetailData(object);
                    initUI();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (statusCode == 999) {
            FragmentActivityBase activityBase = (FragmentActivityBase) getActivity();
            // If the fragment is already detached, getActivity returns null and nothing happens.
            if (activityBase != null) {
                activityBase.backToHome(FragmentActivityBase.TOKEN_EXPIRE);
            }
        }
    }

    /**
     * Formats with the default locale's grouping and at most three fraction digits; for example
     * 1234.5 becomes "1,234.5" in an English locale, and "--" is returned if formatting throws
     * NumberFormatException.
     */
    private String getFormatPriceString(Number price) {
        try {
            NumberFormat numberFormat = NumberFormat.getNumberInstance();
            return numberFormat.format(price);
        } catch (NumberFormatException e) {
            return "--";
        }
    }


    /**
     * Gives the host activity a white title bar with this screen's title, no right-side action,
     * and a visible back button that performs a plain back navigation.
     */
    private void updateActionBar() {
        FragmentActivityBase activityBase = (FragmentActivityBase) getActivity();
        if (activityBase != null) {
            activityBase.showTitleBgWhite();
            activityBase.setTitle(R.string.etc_toll_detail_title);
            activityBase.setRightAction(FragmentActivityBase.NO_RIGHT_ACTION);
            activityBase.setBackContainerVisibility(true);
            activityBase.setBackBtnVisibility(true);
            activityBase.setOnBackPressedAction(FragmentActivityBase.BACK_PRESSED_ACTION_BACK, FragmentActivityBase.NO_BACK_ACTION);
        }
    }
}
