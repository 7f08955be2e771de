/*
 * Shows one car wash's details, taken from a serialized "carWashData" argument, and lets the user
 * call it or navigate to it. onCreateView reads the argument, hides the host activity's bar, binds
 * views in initView, then fills them in updateUI; updateUI needs initView first because it writes
 * into the fields initView sets. Taps go through onClick. Calling checks CALL_PHONE first and,
 * once it is granted either at once or later in onRequestPermissionsResult, confirms the number in
 * a dialog before dialing. Navigation checks location permission, then whether GPS is on, and only
 * then launches navigation. A scroll listener shows the compact title once the page is scrolled
 * down.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.data.CarWashData;
import com.torvovo.etaggo.util.AnalyticsUtil;

import java.util.List;
import java.util.Locale;

public class ExploreCarWashDetailFragment extends FragmentBase implements View.OnClickListener, View.OnScrollChangeListener {
    private TextView mTitle;
    private TextView mName;
    private TextView mOpen;
    private TextView mDistance;
    private LinearLayout mCallLl;
    private LinearLayout mBusinessHoursLl;
    private LinearLayout mPhoneLl;
    private LinearLayout mLocationLl;
    private LinearLayout mBusinessHours;
    private TextView mPhone;
    private TextView mLocation;
    private TextView mServiceItem;

    /**
     * Set once from the fragment arguments; if none were given it stays null and updateUI leaves
     * the layout's defaults.
     */
    private CarWashData mCarWashData;
    /**
     * Request codes sent with the two settings screens opened from GPSOpenAlertDialog; the
     * call-permission request uses its own literal code 1 instead.
     */
    private static final int GPS_PERMISSION_REQUEST_CODE = 1001;
    private static final int GPS_REQUEST_CODE = 1002;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_explore_car_wash_detail, container, false);

        AnalyticsUtil.getInstance(mContext).setLogScreenView("CarWashstoredetail");

        Bundle bundle = getArguments();
        if (bundle != null) {
            // The cast assumes the caller stored a CarWashData under this key; a missing key
            // yields null.
            mCarWashData = (CarWashData)bundle.getSerializable("carWashData");
        }

        updateActionBar();
        initView(view);
        updateUI(mCarWashData);

        return view;
    }

    /**
     * Caches the views that updateUI writes to and registers this fragment as the click listener
     * for back, call and navigation, and as the scroll listener for the scroll view. The call row
     * is looked up twice: it is kept in mCallLl so it can be shown or hidden, and looked up again
     * to attach the listener.
     */
    private void initView(View view) {
        mTitle = view.findViewById(R.id.explore_car_wash_detail_title);
        mName = view.findViewById(R.id.explore_car_wash_detail_name);
        mOpen = view.findViewById(R.id.explore_car_wash_detail_open);
        mDistance = view.findViewById(R.id.explore_car_wash_detail_distance);

        mCallLl = view.findViewById(R.id.explore_car_wash_detail_call_ll);
        mBusinessHoursLl = view.findViewById(R.id.explore_car_wash_detail_business_hours_ll);
        mPhoneLl = view.findViewById(R.id.explore_car_wash_detail_phone_ll);
        mLocationLl = view.findViewById(R.id.explore_car_wash_detail_location_ll);
        mBusinessHours = view.findViewById(R.id.explore_car_wash_detail_business_hours);
        mPhone = view.findViewById(R.id.explore_car_wash_detail_phone);
        mLocation = view.findViewById(R.id.explore_car_wash_detail_location);
        mServiceItem = view.findViewById(R.id.explore_car_wash_detail_service_item);

        view.findViewById(R.id.explore_car_wash_detail_back).setOnClickListener(this);
        view.findViewById(R.id.explore_car_wash_detail_call_ll).setOnClickListener(this);
        view.findViewById(R.id.explore_car_wash_detail_navigation).setOnClickListener(this);
        view.findViewById(R.id.explore_car_wash_detail_sv).setOnScrollChangeListener(this);
    }

    /**
     * Does nothing on null. The title and the name both show the store name, and the name falls
     * back to "--" when it is empty. Each optional section (hours, phone, address) is set to GONE
     * rather than left blank when its data is empty, so the layout collapses around it.
     */
    private void updateUI(CarWashData carWashData) {
        if (carWashData != null) {
            mTitle.setText(carWashData.getStoreName());
            mName.setText(carWashData.getStoreName().isEmpty() ? "--" : carWashData.getStoreName());

            // Status 0 shows the rest text in grey, 1 shows the open text in green, and any other
            // value shows the no-info text in grey.
            if (carWashData.getBusinessStatus() == 0) { // 休息中
                mOpen.setText(R.string.explore_car_wash_detail_rest);
                mOpen.setTextColor(mContext.getResources().getColor(R.color.Text_Black_80));
            }
            else if (carWashData.getBusinessStatus() == 1) {  // 營業中
                mOpen.setText(R.string.explore_car_wash_open);
                mOpen.setTextColor(mContext.getResources().getColor(R.color.LightGreen));
            }
            else {  // 無資料
                mOpen.setText(R.string.explore_car_wash_detail_no_info);
                mOpen.setTextColor(mContext.getResources().getColor(R.color.Text_Black_80));
            }

            mDistance.setText(mCarWashData.getDistanceString(mContext));

            if (mCarWashData.getBusinessTimeList().isEmpty()) {
                mBusinessHoursLl.setVisibility(View.GONE);
            }
            else {
                mBusinessHoursLl.setVisibility(View.VISIBLE);
                businessHoursUI(mCarWashData.getBusinessTimeList());
            }

            // An empty phone hides both the phone row and the call button, so the call branch in
            // onClick can only be reached when a number exists.
            if (mCarWashData.getPhone().isEmpty()) {
                mPhoneLl.setVisibility(View.GONE);
                mCallLl.setVisibility(View.GONE);
            }
            else {
                mPhoneLl.setVisibility(View.VISIBLE);
                mCallLl.setVisibility(View.VISIBLE);
                mPhone.setText(mCarWashData.getPhone());
            }

            if (mCarWashData.getAddress().isEmpty()) {
                mLocationLl.setVisibility(View.GONE);
            }
            else {
                mLocationLl.setVisibility(View.VISIBLE);
                mLocation.setText(mCarWashData.getAddress());
            }

            // Each service becomes one bulleted line; for example, items "A" and "B" give " • A\n
            // • B\n". An empty list leaves the text empty.
            StringBuilder builder = new StringBuilder();
            for (String s : carWashData.getServiceItem()) {
                builder.append(" • ").append(s).append("\n");
            }

            mServiceItem.setText(builder.toString());
        }
    }

    /**
     * Rebuilds the hours list from scratch. It calls removeAllViews first so a repeat call does
     * not append duplicate rows, then inflates one row per entry in list order, with the weekday
     * in one field and the opening time in the other. Inflating with attachToRoot false and then
     * calling addView gives each row the container's layout params.
     */
    private void businessHoursUI(List<CarWashData.BusinessTime> list) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        mBusinessHours.removeAllViews();

        for (CarWashData.BusinessTime time : list) {
            View itemView = inflater.inflate(R.layout.item_repair_detail_opemtime, mBusinessHours, false);

            TextView opemtimeWeek = itemView.findViewById(R.id.item_repair_detail_opemtime_week);
            TextView opemtimeTime = itemView.findViewById(R.id.item_repair_detail_opemtime_time);

            opemtimeWeek.setText(time.getWeekday());
            opemtimeTime.setText(time.getOpeningTime());

            mBusinessHours.addView(itemView);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.explore_car_wash_detail_back) { // 返回
            goBack();
        } else if (v.getId() == R.id.explore_car_wash_detail_call_ll) { // 打電話
            // Without CALL_PHONE the dialog is deferred: onRequestPermissionsResult opens it under
            // request code 1 once the user grants.
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 1);
            }
            else {
                AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_CarWashstoredetail", mCarWashData.getStoreName() + "_通話");
                callAlertDialog();
            }
        } else if (v.getId() == R.id.explore_car_wash_detail_navigation) { // 導航
            GPSOpenAlertDialog();
        }
    }

    @Override
    public void onScrollChange(@NonNull View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // The compact title appears once the vertical scroll passes 255 pixels and hides again at
        // or below that.
        mTitle.setVisibility(scrollY > 255 ? View.VISIBLE : View.GONE);
    }

    /**
     * Reacts only to request code 1 with the first result granted. A denial, or an empty result
     * array from a cancelled request, does nothing, so the user must tap call again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 通話權限
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_CarWashstoredetail", mCarWashData.getStoreName() + "_通話");
            callAlertDialog();
        }
    }

    /**
     * Shows the number as the message. Only the confirm button dials, using an ACTION_CALL intent
     * with a tel: URI; that intent places the call directly, which is why CALL_PHONE is checked
     * before this dialog is reached.
     */
    private void callAlertDialog() {
        new AlertDialog.Builder(mContext, R.style.AlertDialog)
                .setMessage(mCarWashData.getPhone())
                .setPositiveButton(R.string.explore_store_detail_call_dialog_confirm, (dialog, which) -> {
                    dialog.dismiss();

                    Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + mCarWashData.getPhone()));
                    startActivity(intent);
                })
                .setNegativeButton(R.string.explore_store_detail_call_dialog_cancel, (dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * Three outcomes, checked in order. Without coarse location permission, it offers the app's
     * details settings page so the user can grant it. With permission but no LocationManager or
     * the GPS provider off, it offers the location source settings. With both satisfied, it
     * launches navigation. Both dialogs share the same title and text.
     */
    private void GPSOpenAlertDialog() {
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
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
        }
        else {
            LocationManager locationManager = (LocationManager)mContext.getSystemService(Context.LOCATION_SERVICE);
            if (locationManager == null || !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                new AlertDialog.Builder(mContext, R.style.AlertDialog)
                        .setTitle(R.string.explore_gps_open_title)
                        .setMessage(R.string.explore_gps_open_content)
                        .setPositiveButton(R.string.explore_gps_open_confirm, (dialog2, which2) -> {
                            dialog2.dismiss();
                            startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), GPS_REQUEST_CODE);
                        })
                        .setNegativeButton(R.string.explore_gps_open_cancel, (dialog2, which2) -> dialog2.dismiss())
                        .show();
            }
            else {
                // Without coordinates it returns silently, with no logging and no launch.
                if (mCarWashData.getLatLng() == null) {
                    return;
                }

                AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_CarWashstoredetail", mCarWashData.getStoreName() + "_導航");

                // Locale.US keeps the decimal separator as '.', because a locale that uses ','
                // would break the comma-separated pair. For example, 25.033 and 121.565 become
                // "google.navigation:q=25.033000,121.565000", since %f prints six decimals.
                Uri gmmIntentUri = Uri.parse("google.navigation:q=" + String.format(Locale.US, "%f,%f", mCarWashData.getLatLng().latitude, mCarWashData.getLatLng().longitude));
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                // Restricting the intent to this package makes startActivity target only that maps
                // app.
                mapIntent.setPackage("com.google.android.apps.maps");
                startActivity(mapIntent);
            }
        }
    }

    /**
     * Delegates to the host's back handling; the cast assumes the host is a FragmentActivityBase.
     */
    private void goBack() {
        FragmentActivityBase activity = (FragmentActivityBase)getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    /**
     * Hides the host's title and back container, because this page has its own back button and
     * title.
     */
    private void updateActionBar() {
        FragmentActivityBase activity = (FragmentActivityBase)getActivity();
        if (activity != null) {
            activity.hideTitle();
            activity.setBackContainerVisibility(false);
        }
    }
}
