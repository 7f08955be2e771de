/*
 * Shows one shared-car station's details, taken from the fragment arguments, and lists that
 * station's cars for the current day. onCreateView reads the station and the reservation URL
 * pattern, sends the car request, then binds the views (initView) and fills them (init).
 * getResponse later appends each returned car to mURiDECarDataList and hands that list to the
 * adapter that init created, so it depends on those views and that adapter. onClick routes taps by
 * view id to back, navigation, rate information, coupon, or reservation. The scroll position
 * decides whether the top title shows.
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
import androidx.core.widget.NestedScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.torvovo.etaggo.AppDefine;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.common.GreenAlertDialog;
import com.torvovo.etaggo.ui.data.URiDECarData;
import com.torvovo.etaggo.ui.data.URiDEData;
import com.torvovo.etaggo.util.AnalyticsUtil;
import com.torvovo.etaggo.util.GlideRoundTransform;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExploreSharedCarDetailFragment extends FragmentBase implements View.OnClickListener, View.OnScrollChangeListener {

    /**
     * Request codes for the app-details and location-source settings screens that
     * GPSOpenAlertDialog opens.
     */
    private static final int GPS_PERMISSION_REQUEST_CODE = 1001;
    private static final int GPS_REQUEST_CODE = 1002;
    private ConstraintLayout mTitleLayout;
    private LinearLayout mNoCarLayout;
    private LinearLayout mRentLayout;
    private LinearLayout mBusinessHoursLayout;
    private LinearLayout mPhoneLayout;
    private LinearLayout mLocationLayout;
    private LinearLayout mTypeLayout;
    private RecyclerView mRv;
    private NestedScrollView mScrollView;
    private TextView mTitleTv;
    private TextView mTag;
    private TextView mRent;
    private TextView mName;
    private TextView mDistance;
    private TextView mReturn;
    private TextView mRateInformation;
    private TextView mBusinessHours;
    private TextView mPhone;
    private TextView mLocation;
    private TextView mType;
    private TextView mNavigation;
    private LinearLayout mReceive;
    private LinearLayout mReserve;
    private LinearLayout mBack;
    private ImageView mSharedCarIv;
    /**
     * Station data from the arguments; when no bundle is passed it stays null and init skips all
     * binding.
     */
    private URiDEData mURiDEData;
    private SharedCarPlanDialog mDialog;
    /**
     * Cars collected from responses; rebuilt empty on each onCreateView so a recreated view starts
     * with no cars.
     */
    private List<URiDECarData> mURiDECarDataList;
    private SharedCarAdapter adapter;
    /**
     * A format pattern rather than a finished URL: showLeaveDialog fills its placeholder with the
     * station id.
     */
    private String urideUrl;

    public ExploreSharedCarDetailFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_explore_shared_car_detail, container, false);

        AnalyticsUtil.getInstance(mContext).setLogScreenView("ParkingLotsharedcar");

        Bundle bundle = getArguments();
        if (bundle != null) {
            mURiDEData = (URiDEData) bundle.getSerializable("sharedCarInfo");
            urideUrl = bundle.getString("urideUrl");
        }

        updateActionBar();

        // The date is computed in GMT+08:00 instead of the device zone, so at 17:00 UTC it is
        // already the next day here.
        Date now = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        String today = sdf.format(now);
        mURiDECarDataList = new ArrayList<>();
        // Builds the request path from the station id, e.g. id 42 gives "/42/cars".
        String CMD = String.format(Locale.getDefault(), "/%d/cars", mURiDEData.getStationId());
        // Asks for the whole computed date, from 00:00 to 23:59, with a literal Z appended to each
        // time.
        getShareCarStationCar(CMD, today + "T00:00:00Z",today + "T23:59:00Z");

        // initView must run before init, because init writes into the views that initView looks
        // up.
        initView(view);
        init();
        return view;
    }



    private void initView(View view) {
        mTitleLayout = view.findViewById(R.id.explore_shared_car_detail_title_layout);
        mBack = view.findViewById(R.id.explore_shared_car_detail_back);
        mTitleTv = view.findViewById(R.id.explore_shared_car_detail_title_tv);
        mScrollView = view.findViewById(R.id.explore_shared_car_detail_sv);
        mTag = view.findViewById(R.id.explore_shared_car_detail_tag);
        mRent = view.findViewById(R.id.explore_shared_car_detail_rent);
        mName = view.findViewById(R.id.explore_shared_car_detail_name);
        mDistance = view.findViewById(R.id.explore_shared_car_detail_distance);
        mReturn = view.findViewById(R.id.explore_shared_car_detail_return);
        mRentLayout = view.findViewById(R.id.explore_shared_car_detail_rent_layout);
        mSharedCarIv = view.findViewById(R.id.explore_shared_car_detail_iv);
        mBusinessHours = view.findViewById(R.id.explore_shared_car_detail_business_hours);
        mPhone = view.findViewById(R.id.explore_shared_car_detail_phone);
        mLocation = view.findViewById(R.id.explore_shared_car_detail_location);
        mNavigation = view.findViewById(R.id.explore_shared_car_detail_navigation);
        mType = view.findViewById(R.id.explore_shared_car_detail_type);
        mBusinessHoursLayout = view.findViewById(R.id.explore_shared_car_detail_business_hours_layout);
        mPhoneLayout = view.findViewById(R.id.explore_shared_car_detail_phone_layout);
        mLocationLayout = view.findViewById(R.id.explore_shared_car_detail_location_layout);
        mTypeLayout = view.findViewById(R.id.explore_shared_car_detail_type_layout);
        mRateInformation = view.findViewById(R.id.explore_shared_car_detail_rate_information);
        mNoCarLayout = view.findViewById(R.id.explore_shared_car_detail_no_car_layout);
        mRv = view.findViewById(R.id.explore_shared_car_detail_rv);
        mReceive = view.findViewById(R.id.explore_shared_car_detail_receive);
        mReserve = view.findViewById(R.id.explore_shared_car_detail_reserve);



        mBack.setOnClickListener(this);
        mNavigation.setOnClickListener(this);
        mRateInformation.setOnClickListener(this);
        mReceive.setOnClickListener(this);
        mReserve.setOnClickListener(this);
        // Scrolling drives onScrollChange, which toggles the title text.
        mScrollView.setOnScrollChangeListener(this);
    }

    private void init() {

        if (mURiDEData != null) {
            mTitleTv.setText(mURiDEData.getParkingName());
            mTag.setText(mURiDEData.getBusinessType());
            // The available-car count fills the placeholder in the localized string.
            mRent.setText(String.format(getString(R.string.explore_shared_car_detail_can_rent_car), mURiDEData.getAvailableRentCarNumber()));
            mName.setText(mURiDEData.getParkingName());
            mDistance.setText(String.format(getString(R.string.explore_shared_car_detail_distance),mURiDEData.getDistanceString(mContext)));
            mReturn.setText(mURiDEData.getAvailableParkingSpaceNumber());

            // The station image is rounded through GlideRoundTransform with 8 as its argument, and
            // the placeholder drawable shows until it loads.
            Glide.with(mContext).load(mURiDEData.getStationImg()).transform(new GlideRoundTransform(mContext, 8)).placeholder(R.drawable.bg_clean_shot).into(mSharedCarIv);
            // Each optional row is hidden when its text is empty; isEmpty is called directly, so
            // these getters must not return null.
            mBusinessHoursLayout.setVisibility(mURiDEData.getBusinessHours().isEmpty()?View.GONE : View.VISIBLE);
            mBusinessHours.setText(mURiDEData.getBusinessHours());
            mPhoneLayout.setVisibility(mURiDEData.getParkingTel().isEmpty()?View.GONE : View.VISIBLE);
            mPhone.setText(mURiDEData.getParkingTel());
            mLocationLayout.setVisibility(mURiDEData.getParkingAddress().isEmpty()?View.GONE : View.VISIBLE);
            mLocation.setText(mURiDEData.getParkingAddress());
            mTypeLayout.setVisibility(mURiDEData.getParkingBuildingType().isEmpty()?View.GONE : View.VISIBLE);
            mType.setText(mURiDEData.getParkingBuildingType());

            // A plain string comparison: only exactly "0" gets the red style and hides Reserve;
            // any other value, even an empty one, counts as available.
            if (mURiDEData.getAvailableRentCarNumber().equals("0")) {
                mRentLayout.setBackgroundResource(R.drawable.bg_background_red_radius16);
                mRent.setTextColor(ContextCompat.getColor(mContext, R.color.LightRed));
                mReserve.setVisibility(View.GONE);
            }else {
                mRentLayout.setBackgroundResource(R.drawable.bg_blue_gray_radius16);
                mRent.setTextColor(ContextCompat.getColor(mContext, R.color.darkSeaGreen));
                mReserve.setVisibility(View.VISIBLE);
            }

            // The plan dialog and the adapter exist only when station data is present, since this
            // block is skipped otherwise.
            mDialog = SharedCarPlanDialog.newInstance(mContext);
            adapter = new SharedCarAdapter(mContext);
            mRv.setAdapter(adapter);

            // Tapping a plan in the list logs the station name and shows the dialog for that
            // station and plan.
            adapter.setOnItemClickListener((stationName, planName) -> {
                AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_sharedcar", stationName + "活動方案");
                mDialog.show(stationName, planName);
            });

        }
    }

    @Override
    public void onClick(View v) {
        // The intent and bundle are built on every tap but used only by the rate-information
        // branch.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        intent.setClass(mContext, FragmentActivityBase.class);

        if (v.getId() == R.id.explore_shared_car_detail_back) {
            goBack();
        }else if (v.getId() == R.id.explore_shared_car_detail_navigation) {
            GPSOpenAlertDialog();
        }else if (v.getId() == R.id.explore_shared_car_detail_rate_information) {
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_sharedcar", "費率說明");
            bundle.putString("fragmentName", ExploreSharedCarInfoFragment.class.getName());
            bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_EXPLORE);
            intent.putExtras(bundle);
            // Opens ExploreSharedCarInfoFragment inside a new FragmentActivityBase, with 39 as the
            // request code.
            startActivityForResult(intent, 39);
        }else if (v.getId() == R.id.explore_shared_car_detail_receive) {
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_sharedcar", mURiDEData.getParkingName()+"領優惠劵");
            // Returns to the host with result code 16 instead of the -1 that the plain back uses.
            goBack(16);
        }else if (v.getId() == R.id.explore_shared_car_detail_reserve) {
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_sharedcar", mURiDEData.getParkingName()+"立即預約");
            showLeaveDialog();
        }
    }



    /**
     * Status 200 dispatches on the command code; 999 sends the user home with TOKEN_EXPIRE; other
     * statuses are ignored.
     */
    @Override
    public void getResponse(int status_code, int command_code, JSONObject output_obj) {
        switch (status_code) {
            case 200:
                switch (command_code) {
                    case AppDefine.API_ETAGGO_GET_SHARE_CAR_STATION_CAR:
                        try {
                            // optJSONArray gives null when "cars" is missing or not an array,
                            // which shows the no-car layout; an empty array instead shows the list
                            // with zero rows.
                            JSONArray cars = output_obj.optJSONArray("cars");
                            if (cars != null) {
                                for (int i = 0; i < cars.length(); i++) {
                                    JSONObject carInfo = cars.getJSONObject(i);
                                    URiDECarData uRiDECarData = new URiDECarData(carInfo);
                                    // Entries are appended, so a second response for the same view
                                    // adds to the earlier cars.
                                    mURiDECarDataList.add(uRiDECarData);
                                }
                                mRv.setVisibility(View.VISIBLE);
                                mNoCarLayout.setVisibility(View.GONE);
                                adapter.updateDataList(mURiDECarDataList);
                            } else {
                                mRv.setVisibility(View.GONE);
                                mNoCarLayout.setVisibility(View.VISIBLE);
                            }

                        } catch (JSONException e) {
                            // getJSONObject throws if an element is not an object; cars added
                            // before that element stay in the list, but the adapter is not updated
                            // and the visibility is not switched.
                            e.printStackTrace();
                        }
                        break;
                }
                break;
            case 999:
                FragmentActivityBase activity = (FragmentActivityBase) getActivity();
                if (activity != null) {
                    activity.backToHome(FragmentActivityBase.TOKEN_EXPIRE);
                }
                break;
            default:
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the plan dialog reference when the fragment is destroyed.
        mDialog = null;
    }


    @Override
    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // The title shows only once the scroll passes 380 pixels; at exactly 380 it stays hidden.
        mTitleTv.setVisibility(scrollY > 380 ? View.VISIBLE : View.GONE);
    }

    /**
     * Asks for confirmation before leaving the app; Confirm opens the station page and both
     * buttons dismiss the dialog.
     */
    private void showLeaveDialog() {
        GreenAlertDialog mCus = GreenAlertDialog.newInstance(requireContext(),
                -1,
                R.string.alert_leave_title,
                -1,
                R.string.btn_cancel,
                R.string.btn_confirm);
        mCus.setOnClickListener(v -> {
            if (v.getId() == R.id.dialog_cus_confirm) {
                // An empty pattern means there is no page to open, so Confirm only dismisses.
                if (!urideUrl.isEmpty()) {
                    Uri uri = Uri.parse(String.format(Locale.getDefault(), urideUrl,
                            mURiDEData.getStationId()));
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // NEW_TASK lets the viewer activity start in its own task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
            mCus.dismiss();
        });
        mCus.show();
    }

    /**
     * Three outcomes: without coarse-location permission it offers the app settings; with
     * permission but GPS off it offers location settings; otherwise it starts turn-by-turn
     * navigation to the station.
     */
    private void GPSOpenAlertDialog() {
        // 檢查定位權限
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // 沒有權限的話，跳AlertDialog請user手動授予權限
            new AlertDialog.Builder(mContext, R.style.AlertDialog)
                    .setTitle(R.string.explore_gps_open_title)
                    .setMessage(R.string.explore_gps_open_content)
                    .setPositiveButton(R.string.explore_gps_open_confirm, (dialog, which) -> {
                        dialog.dismiss();
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", mContext.getPackageName(), null));
                        startActivityForResult(intent, GPS_PERMISSION_REQUEST_CODE);
                    })
                    .setNegativeButton(R.string.explore_gps_open_cancel, (dialog, which) -> dialog.dismiss())
                    .show();
        } else {
            // 有權限的話，檢查GPS狀態
            LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            // A missing LocationManager is handled the same way as GPS being off.
            if (locationManager == null || !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                // GPS未開啟，跳AlertDialog請user手動打開GPS
                new AlertDialog.Builder(mContext, R.style.AlertDialog)
                        .setTitle(R.string.explore_gps_open_title)
                        .setMessage(R.string.explore_gps_open_content)
                        .setPositiveButton(R.string.explore_gps_open_confirm, (dialog, which) -> {
                            dialog.dismiss();
                            startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), GPS_REQUEST_CODE);
                        })
                        .setNegativeButton(R.string.explore_gps_open_cancel, (dialog, which) -> dialog.dismiss())
                        .show();
            } else {
                // GPS已開啟，執行後續動作

                if (mURiDEData.getLatLng() == null) return;

                AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_sharedcar", mURiDEData.getParkingName()+"導航");
                // Locale.US keeps the decimal point a dot, and %f gives six decimals, e.g. 25.033,
                // 121.565 becomes "google.navigation:q=25.033000,121.565000".
                Uri uri = Uri.parse("google.navigation:q=" + String.format(Locale.US, "%f,%f", mURiDEData.getLatLng().latitude, mURiDEData.getLatLng().longitude));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // Pinning the package means only the Google Maps app can resolve this intent.
                intent.setPackage("com.google.android.apps.maps");
                startActivity(intent);
            }
        }
    }

    /**
     * Returns to the host with the default result code -1.
     */
    private void goBack() {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity != null) {
            activity.backToHome(-1);
        }
    }

    private void goBack(int resultCode) {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity != null) {
            activity.backToHome(resultCode);
        }
    }

    /**
     * Hides the host's title and back container, because this layout provides its own title bar
     * and back button.
     */
    private void updateActionBar() {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity != null) {
            activity.hideTitle();
            activity.setBackContainerVisibility(false);
        }
    }
}
