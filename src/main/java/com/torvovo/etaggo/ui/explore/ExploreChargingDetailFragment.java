/*
 * Shows the details of one charging station, which it reads from the fragment arguments, and
 * handles what the user can do from that page. onCreateView reads the serialized station, adjusts
 * the host activity's bar, binds views in initView and fills them in updateUI. updateUI hides each
 * section whose data is empty and builds the image pager through updateViewPager. Clicks go
 * through onClick to back, share, call, plug information or navigation. Sharing takes two steps:
 * shortDynamicLink asks for a short URL through createShortUrl, and getResponse later passes the
 * reply to shareShortLink, while calling and navigation check runtime permissions first.
 */
package com.torvovo.etaggo.ui.explore;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.torvovo.etaggo.AppDefine;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.common.SimpleImagePagerAdapter;
import com.torvovo.etaggo.ui.data.ChargingStationData;
import com.torvovo.etaggo.util.AnalyticsUtil;

import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own click and scroll listener, so every button wired in initView reports to
 * onClick and the scroll view reports to onScrollChange.
 */
public class ExploreChargingDetailFragment extends FragmentBase implements View.OnClickListener,
        View.OnScrollChangeListener {

    /**
     * Request code used when the app's settings page is opened because the coarse location
     * permission is not granted.
     */
    private static final int GPS_PERMISSION_REQUEST_CODE = 1001;
    /**
     * Request code used when the system location-source settings are opened because the GPS
     * provider is off.
     */
    private static final int GPS_REQUEST_CODE = 1002;

    /**
     * Station being shown, set once from the arguments. The share, call and navigation handlers
     * all read it, so they rely on the arguments having carried a station.
     */
    private ChargingStationData mChargingStationData;

    private NestedScrollView mSv;
    private LinearLayout mShare;
    /**
     * mTitleTv is the header copy of the site name and appears only after scrolling; mName holds
     * the same name in the page body.
     */
    private TextView mTitleTv, mName, mDistance, mOpenTv;
    private ImageView mIv;
    private ViewPager mViewPager;
    private LinearLayout mIvIndicatorLl;

    /**
     * Containers that updateUI hides or shows as a whole, each depending on whether its matching
     * station field is empty.
     */
    private LinearLayout mBusinessHoursLl, mLocationLl, mPhoneLl, mPlugLl, mRemarkLl, mRateLl;
    private TextView mBusinessHours, mLocation, mPhone, mRemark;
    /**
     * Labels of the rate rows; each label is hidden together with the matching value view declared
     * on the next line.
     */
    private TextView mFastRateTv, mSlowRateTv, mTimeOutRateTv, mParkingRateTv;
    private TextView mFastRate, mSlowRate, mTimeOutRate, mParkingRate;
    private TextView mFastCharge, mSlowCharge;
    private RecyclerView mFastChargeRv, mSlowChargeRv;

    /**
     * Built anew in updateUI; the fast adapter takes the DC spec list and the slow adapter takes
     * the AC spec list.
     */
    private ExploreChargingAdapter mFastAdapter, mSlowAdapter;

    /**
     * Steps run in order: the views must be bound by initView before updateUI writes into them.
     * With no arguments bundle the station stays null and updateUI leaves the inflated layout
     * untouched.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_explore_charging_detail, container, false);
        AnalyticsUtil.getInstance(mContext).setLogScreenView("chargingstoredetail");
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The key must match the one the caller used when it put the serializable station into
            // the arguments.
            mChargingStationData = (ChargingStationData) bundle.getSerializable("chargingStationData");
        }
        // Runs before initView because it only touches the host activity, not this fragment's
        // views.
        updateActionBar();
        initView(view);
        updateUI(mChargingStationData);
        return view;
    }

    /**
     * Looks up every view by id and wires the listeners. The small share icon and the share row
     * both reach the same share branch in onClick.
     */
    private void initView(View view) {
        mTitleTv = view.findViewById(R.id.explore_charging_detail_title_tv);
        mShare = view.findViewById(R.id.explore_charging_detail_share);

        mSv = view.findViewById(R.id.explore_charging_detail_sv);
        mName = view.findViewById(R.id.explore_charging_detail_name);
        mDistance = view.findViewById(R.id.explore_charging_detail_distance);
        mOpenTv = view.findViewById(R.id.explore_charging_detail_open_tv);
        mIv = view.findViewById(R.id.explore_charging_detail_iv);
        mViewPager = view.findViewById(R.id.explore_charging_detail_view_pager);
        mIvIndicatorLl = view.findViewById(R.id.explore_charging_detail_iv_indicator_ll);

        mBusinessHoursLl = view.findViewById(R.id.explore_charging_detail_business_hours_layout);
        mLocationLl = view.findViewById(R.id.explore_charging_detail_location_layout);
        mPhoneLl = view.findViewById(R.id.explore_charging_detail_phone_layout);
        mPlugLl = view.findViewById(R.id.explore_charging_detail_plug_layout);
        mRemarkLl = view.findViewById(R.id.explore_charging_detail_remark_layout);
        mBusinessHours = view.findViewById(R.id.explore_charging_detail_business_hours);
        mLocation = view.findViewById(R.id.explore_charging_detail_location);
        mPhone = view.findViewById(R.id.explore_charging_detail_phone);
        mRemark = view.findViewById(R.id.explore_charging_detail_remark);

        mRateLl = view.findViewById(R.id.explore_charging_detail_rate_layout);
        mFastRateTv = view.findViewById(R.id.explore_charging_detail_fast_rate_tv);
        mSlowRateTv = view.findViewById(R.id.explore_charging_detail_slow_rate_tv);
        mTimeOutRateTv = view.findViewById(R.id.explore_charging_detail_time_out_rate_tv);
        mParkingRateTv = view.findViewById(R.id.explore_charging_detail_parking_rate_tv);
        mFastRate = view.findViewById(R.id.explore_charging_detail_fast_rate);
        mSlowRate = view.findViewById(R.id.explore_charging_detail_slow_rate);
        mTimeOutRate = view.findViewById(R.id.explore_charging_detail_time_out_rate);
        mParkingRate = view.findViewById(R.id.explore_charging_detail_parking_rate);

        mFastCharge = view.findViewById(R.id.explore_charging_detail_fast_charge_tv);
        mSlowCharge = view.findViewById(R.id.explore_charging_detail_slow_charge_tv);
        mFastChargeRv = view.findViewById(R.id.explore_charging_detail_fast_charge_rv);
        mSlowChargeRv = view.findViewById(R.id.explore_charging_detail_slow_charge_rv);

        // Scrolling controls whether the header title and share icon are visible; see
        // onScrollChange.
        mSv.setOnScrollChangeListener(this);
        mShare.setOnClickListener(this);
        view.findViewById(R.id.explore_charging_detail_back).setOnClickListener(this);
        view.findViewById(R.id.explore_charging_detail_call_layout).setOnClickListener(this);
        view.findViewById(R.id.explore_charging_detail_share_layout).setOnClickListener(this);
        view.findViewById(R.id.explore_charging_detail_information).setOnClickListener(this);
        view.findViewById(R.id.explore_charging_detail_navigation).setOnClickListener(this);
    }

    /**
     * Each optional section follows one rule: an empty string or list hides its container with
     * GONE, and anything else shows the container and fills it. A null station changes nothing.
     */
    private void updateUI(ChargingStationData chargingStationData) {
        if (chargingStationData != null) {
            mTitleTv.setText(chargingStationData.getSiteName());
            mName.setText(chargingStationData.getSiteName());
            mDistance.setText(chargingStationData.getDistanceString(mContext));
            if (chargingStationData.isOpen()) {
                mOpenTv.setText(R.string.explore_charging_detail_open);
                mOpenTv.setTextColor(ContextCompat.getColor(mContext, R.color.LightGreen));
            } else {
                mOpenTv.setText(R.string.explore_charging_detail_rest);
                mOpenTv.setTextColor(ContextCompat.getColor(mContext, R.color.Text_Black_80));
            }

            if (chargingStationData.getBusinessTime().isEmpty()) {
                mBusinessHoursLl.setVisibility(View.GONE);
            } else {
                mBusinessHoursLl.setVisibility(View.VISIBLE);
                mBusinessHours.setText(chargingStationData.getBusinessTime());
            }

            if (chargingStationData.getAddress().isEmpty()) {
                mLocationLl.setVisibility(View.GONE);
            } else {
                mLocationLl.setVisibility(View.VISIBLE);
                mLocation.setText(chargingStationData.getAddress());
            }

            if (chargingStationData.getSitePhone().isEmpty()) {
                mPhoneLl.setVisibility(View.GONE);
            } else {
                mPhoneLl.setVisibility(View.VISIBLE);
                mPhone.setText(chargingStationData.getSitePhone());
            }

            // Unlike the other rows, this one depends on a boolean flag rather than on an empty
            // string.
            if (chargingStationData.isPlugAndChargeEnabled()) {
                mPlugLl.setVisibility(View.VISIBLE);
            } else {
                mPlugLl.setVisibility(View.GONE);
            }

            if (chargingStationData.getMemo().isEmpty()) {
                mRemarkLl.setVisibility(View.GONE);
            } else {
                mRemarkLl.setVisibility(View.VISIBLE);
                mRemark.setText(chargingStationData.getMemo());
            }

            // The whole rate block is hidden only when all eight fee sources are empty. For
            // example, a station with only a parking fee keeps the block and hides just the fast,
            // slow and idle rows inside it.
            if (mChargingStationData.getDcDescWeekdayList().isEmpty() && mChargingStationData.getDcDescHolidayList().isEmpty()
                    && mChargingStationData.getDcDescFlatRateString().isEmpty() && mChargingStationData.getAcDescWeekdayList().isEmpty()
                    && mChargingStationData.getAcDescHolidayList().isEmpty() && mChargingStationData.getAcDescFlatRateString().isEmpty()
                    && mChargingStationData.getIdleFeeString().isEmpty() && mChargingStationData.getParkingFeeString().isEmpty()) {
                mRateLl.setVisibility(View.GONE);
            } else {
                mRateLl.setVisibility(View.VISIBLE);

                // The fast row counts as empty only when the DC weekday list, DC holiday list and
                // DC flat rate are all empty.
                if (mChargingStationData.getDcDescWeekdayList().isEmpty() && mChargingStationData.getDcDescHolidayList().isEmpty()
                        && mChargingStationData.getDcDescFlatRateString().isEmpty()) {
                    mFastRateTv.setVisibility(View.GONE);
                    mFastRate.setVisibility(View.GONE);
                }

                if (mChargingStationData.getAcDescWeekdayList().isEmpty() && mChargingStationData.getAcDescHolidayList().isEmpty()
                        && mChargingStationData.getAcDescFlatRateString().isEmpty()) {
                    mSlowRateTv.setVisibility(View.GONE);
                    mSlowRate.setVisibility(View.GONE);
                }

                if (mChargingStationData.getIdleFeeString().isEmpty()) {
                    mTimeOutRateTv.setVisibility(View.GONE);
                    mTimeOutRate.setVisibility(View.GONE);
                }

                if (mChargingStationData.getParkingFeeString().isEmpty()) {
                    mParkingRateTv.setVisibility(View.GONE);
                    mParkingRate.setVisibility(View.GONE);
                }

                // A non-empty flat rate takes precedence over the per-day lists. Otherwise each
                // list's formatted descriptions are joined with no separator into two labelled
                // lines, weekday then holiday. For example, weekday descriptions A and B with
                // holiday description C give the weekday label then AB, a line break, then the
                // holiday label then C. An empty list leaves its label with nothing after it.
                if (mChargingStationData.getDcDescFlatRateString().isEmpty()) {
                    StringBuilder weekdayBuilder = new StringBuilder();
                    for (ChargingStationData.ChargingDesc weekdayDesc : mChargingStationData.getDcDescWeekdayList()) {
                        weekdayBuilder.append(weekdayDesc.getFormattedDesc());
                    }
                    StringBuilder holidayBuilder = new StringBuilder();
                    for (ChargingStationData.ChargingDesc holidayDesc : mChargingStationData.getDcDescHolidayList()) {
                        holidayBuilder.append(holidayDesc.getFormattedDesc());
                    }
                    mFastRate.setText(String.format("平日 %s\n假日 %s", weekdayBuilder, holidayBuilder));
                } else {
                    mFastRate.setText(mChargingStationData.getDcDescFlatRateString());
                }

                // Same rule as the DC branch above, this time using the AC lists and flat rate to
                // fill the slow-rate text.
                if (mChargingStationData.getAcDescFlatRateString().isEmpty()) {
                    StringBuilder weekdayBuilder = new StringBuilder();
                    for (ChargingStationData.ChargingDesc weekdayDesc : mChargingStationData.getAcDescWeekdayList()) {
                        weekdayBuilder.append(weekdayDesc.getFormattedDesc());
                    }
                    StringBuilder holidayBuilder = new StringBuilder();
                    for (ChargingStationData.ChargingDesc holidayDesc : mChargingStationData.getAcDescHolidayList()) {
                        holidayBuilder.append(holidayDesc.getFormattedDesc());
                    }
                    mSlowRate.setText(String.format("平日 %s\n假日 %s", weekdayBuilder, holidayBuilder));
                } else {
                    mSlowRate.setText(mChargingStationData.getAcDescFlatRateString());
                }

                // Idle fees go to the time-out row and parking fees to the parking row. The text
                // is set even when a row was hidden above, in which case it is empty.
                mTimeOutRate.setText(chargingStationData.getIdleFeeString());
                mParkingRate.setText(chargingStationData.getParkingFeeString());
            }

            // A new adapter is attached on each call, and the DC spec list feeds the fast-charge
            // list.
            if (chargingStationData.getDcSpecList().isEmpty()) {
                mFastCharge.setVisibility(View.GONE);
                mFastChargeRv.setVisibility(View.GONE);
            } else {
                mFastCharge.setVisibility(View.VISIBLE);
                mFastChargeRv.setVisibility(View.VISIBLE);
                mFastAdapter = new ExploreChargingAdapter(chargingStationData.getDcSpecList());
                mFastChargeRv.setAdapter(mFastAdapter);
            }

            if (chargingStationData.getAcSpecList().isEmpty()) {
                mSlowCharge.setVisibility(View.GONE);
                mSlowChargeRv.setVisibility(View.GONE);
            } else {
                mSlowCharge.setVisibility(View.VISIBLE);
                mSlowChargeRv.setVisibility(View.VISIBLE);
                mSlowAdapter = new ExploreChargingAdapter(chargingStationData.getAcSpecList());
                mSlowChargeRv.setAdapter(mSlowAdapter);
            }

            updateViewPager(chargingStationData.getImageList());
        }
    }

    /**
     * With no images, the static placeholder is shown and the pager is made INVISIBLE rather than
     * GONE, so the pager still takes up its space in the layout. The indicator row is shown only
     * when there are images.
     */
    private void updateViewPager(List<String> imageList) {
        if (imageList.isEmpty()) {
            mIv.setVisibility(View.VISIBLE);
            mViewPager.setVisibility(View.INVISIBLE);
            mIvIndicatorLl.setVisibility(View.GONE);
        } else {
            mIv.setVisibility(View.INVISIBLE);
            mViewPager.setVisibility(View.VISIBLE);
            mIvIndicatorLl.setVisibility(View.VISIBLE);
        }

        // The adapter is set even for an empty list, which gives a pager with no pages.
        SimpleImagePagerAdapter adapter = new SimpleImagePagerAdapter(mContext, imageList, true);
        mViewPager.setAdapter(adapter);
        // Adds one indicator dot per image, and only the first is drawn as on, matching the
        // pager's starting page 0. With three images the row reads on, off, off.
        for (int i = 0; i < imageList.size(); i++) {
            ImageView iv = new ImageView(mContext);
            iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            iv.setImageResource(i == 0 ? R.drawable.ic_home_ad_indicator_on : R.drawable.ic_home_ad_indicator_off);
            mIvIndicatorLl.addView(iv);
        }

        // The dots follow the pager through this listener; only page selection matters, so the two
        // scroll callbacks are empty.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Turns every dot off, then turns on the one at the selected page index.
                // getChildAt(i) returns a dot only while the dot count matches the page count.
                for (int j = 0; j < mIvIndicatorLl.getChildCount(); j++) {
                    ((ImageView) mIvIndicatorLl.getChildAt(j)).setImageResource(R.drawable.ic_home_ad_indicator_off);
                }
                ((ImageView) mIvIndicatorLl.getChildAt(i)).setImageResource(R.drawable.ic_home_ad_indicator_on);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    /**
     * Handles clicks by view id. The share icon and the share row go to the same branch, and it
     * starts the short-link request.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.explore_charging_detail_back) {
            goBack();
        } else if (view.getId() == R.id.explore_charging_detail_share || view.getId() == R.id.explore_charging_detail_share_layout) {
            // The analytics label is the site name plus a fixed suffix; the call and navigation
            // branches log the same way with their own suffixes.
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_chargingstoredetail", mChargingStationData.getSiteName() + "_分享");
            shortDynamicLink(mChargingStationData.getId());
        } else if (view.getId() == R.id.explore_charging_detail_call_layout) {
            // Without CALL_PHONE it only requests the permission, with request code 1. The dialog
            // then opens from onRequestPermissionsResult, which checks that same code.
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 1);
            } else {
                AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_chargingstoredetail", mChargingStationData.getSiteName() + "_通話");
                callAlertDialog();
            }
        } else if (view.getId() == R.id.explore_charging_detail_information) {
            // Opens the plug information screen: FragmentActivityBase hosts
            // ExploreChargingInfoFragment, named by its class name under the "fragmentName" key,
            // started with request code 39.
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_chargingstoredetail", "插頭樣式");
            Intent intent = new Intent(mContext, FragmentActivityBase.class);
            Bundle bundle = new Bundle();
            bundle.putString("fragmentName", ExploreChargingInfoFragment.class.getName());
            intent.putExtras(bundle);
            startActivityForResult(intent, 39);
        } else if (view.getId() == R.id.explore_charging_detail_navigation) {
            // Permission, GPS and coordinate checks all happen inside GPSOpenAlertDialog before
            // any navigation starts.
            GPSOpenAlertDialog();
        }
    }

    /**
     * Only the first result is checked, which matches the single permission requested in onClick.
     * A denial, or an empty result when the request is interrupted, does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 1 && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_chargingstoredetail", mChargingStationData.getSiteName() + "_通話");
            callAlertDialog();
        }
    }

    /**
     * The header title and share icon appear only after scrolling more than 520 pixels down. At
     * exactly 520 they stay hidden, and scrolling back up hides them again.
     */
    @Override
    public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        mTitleTv.setVisibility(scrollY > 520 ? View.VISIBLE : View.GONE);
        mShare.setVisibility(scrollY > 520 ? View.VISIBLE : View.GONE);
    }

    /**
     * The dialog shows the phone number as its message. Confirming starts ACTION_CALL, which needs
     * CALL_PHONE, so this method is reached only after that permission has been confirmed, either
     * in onClick or in onRequestPermissionsResult.
     */
    private void callAlertDialog() {
        new AlertDialog.Builder(mContext, R.style.AlertDialog)
                .setMessage(mChargingStationData.getSitePhone())
                .setPositiveButton(R.string.explore_store_detail_call_dialog_confirm, (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    // The stored phone number is appended to the tel: scheme as it is.
                    intent.setData(Uri.parse("tel:" + mChargingStationData.getSitePhone()));
                    startActivity(intent);
                })
                .setNegativeButton(R.string.explore_store_detail_call_dialog_cancel, (dialogInterface, i) -> dialogInterface.dismiss())
                .show();
    }

    /**
     * There are three outcomes. Without coarse location permission, a dialog sends the user to the
     * app's settings page instead of asking at runtime. With permission but GPS off, a dialog
     * sends the user to the location settings. With both, a navigation intent opens the maps app.
     */
    private void GPSOpenAlertDialog() {
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            new AlertDialog.Builder(mContext, R.style.AlertDialog)
                    .setTitle(R.string.explore_gps_open_title)
                    .setMessage(R.string.explore_gps_open_content)
                    .setPositiveButton(R.string.explore_gps_open_confirm, (dialogInterface, i) -> {
                        dialogInterface.dismiss();
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", mContext.getPackageName(), null);
                        intent.setData(uri);
                        startActivityForResult(intent, GPS_PERMISSION_REQUEST_CODE);
                    })
                    .setNegativeButton(R.string.explore_gps_open_cancel, (dialogInterface, i) -> dialogInterface.dismiss())
                    .show();
        } else {
            LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            // A null LocationManager is treated the same as GPS being off, so the settings dialog
            // appears.
            if (manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                // Without coordinates it returns silently, before logging and without any dialog.
                if (mChargingStationData.getLatLng() == null) {
                    return;
                }
                AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_chargingstoredetail", mChargingStationData.getSiteName() + "_導航");
                // %f prints six decimals. With a dot separator in every locale, 25.04 and 121.5 give
                // "google.navigation:q=25.040000,121.500000".
                Uri gmmIntentUri = Uri.parse("google.navigation:q=" + String.format(Locale.US, "%f,%f", mChargingStationData.getLatLng().latitude, mChargingStationData.getLatLng().longitude));
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                // Setting the package makes the navigation URI go to the maps app directly instead
                // of through a chooser.
                mapIntent.setPackage("com.google.android.apps.maps");
                startActivity(mapIntent);
            } else {
                new AlertDialog.Builder(mContext, R.style.AlertDialog)
                        .setTitle(R.string.explore_gps_open_title)
                        .setMessage(R.string.explore_gps_open_content)
                        .setPositiveButton(R.string.explore_gps_open_confirm, (dialogInterface, i) -> {
                            dialogInterface.dismiss();
                            startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), GPS_REQUEST_CODE);
                        })
                        .setNegativeButton(R.string.explore_gps_open_cancel, (dialogInterface, i) -> dialogInterface.dismiss())
                        .show();
            }
        }
    }

    @Override
    public void getResponse(int status, int apiCode, JSONObject jsonObject) {
        // Only status 200 with API code 7020 and a non-null body leads to a share. A body without
        // "shortUrl" throws JSONException, which is only printed, so nothing is shared. Status 999
        // sends the activity back home with the same code, and all other statuses are ignored. A
        // null activity means the fragment is detached, so the response is dropped.
        if (status == 200) {
            FragmentActivityBase activity = (FragmentActivityBase) getActivity();
            if (activity != null) {
                if (apiCode == AppDefine.API_CREATE_SHORT_URL && jsonObject != null) {
                    try {
                        // The share chooser opens here and not in onClick, because the short link
                        // exists only once this reply arrives.
                        shareShortLink(Uri.parse(jsonObject.getString("shortUrl")));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            if (status == 999) {
                FragmentActivityBase activity = (FragmentActivityBase) getActivity();
                if (activity != null) {
                    activity.backToHome(FragmentActivityBase.TOKEN_EXPIRE);
                }
            }
        }
    }

    /**
     * Fills the station id into the app-link string resource template, then asks for a short URL.
     * The title is a fixed prefix plus the site name, followed by a fixed description. The reply
     * comes back through getResponse.
     */
    private void shortDynamicLink(String chargeId) {
        final Uri link = Uri.parse(String.format(getString(R.string.explore_charging_detail_app_link), chargeId));
        createShortUrl(link.toString(), "uTagGo APP - " + mChargingStationData.getSiteName(), "充電明細");
    }

    /**
     * Fills the short URL into the share-text template and sends it as plain text through the
     * system chooser, with no chooser title.
     */
    private void shareShortLink(Uri shortUrl) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, String.format(getString(R.string.explore_charging_detail_share_content), shortUrl.toString()));
        intent.setType("text/plain");
        startActivity(Intent.createChooser(intent, null));
    }

    /**
     * Uses the host activity's back handling; if the fragment is detached, getActivity returns
     * null and nothing happens.
     */
    private void goBack() {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    /**
     * Hides the host activity's own title and back container, because this layout has its own back
     * button and header title.
     */
    private void updateActionBar() {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity != null) {
            activity.hideTitle();
            activity.setBackContainerVisibility(false);
        }
    }
}
