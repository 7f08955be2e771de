/*
 * Shows the details of one inspection site passed in as a serialized InspectionSiteData argument,
 * with actions to call it, navigate to it or go back. onCreateView reads the argument, adjusts the
 * host header, caches the views in fields and then fills them in updateUI. Calling checks
 * CALL_PHONE first and, once it is granted now or later, logs an event and shows a confirmation
 * dialog. Navigation checks location permission and then the GPS provider, and opens the matching
 * settings screen when either check fails.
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
import com.torvovo.etaggo.ui.data.InspectionSiteData;
import com.torvovo.etaggo.util.AnalyticsUtil;

import java.util.Locale;

public class ExploreInspectionSiteDetailFragment extends FragmentBase implements View.OnClickListener, View.OnScrollChangeListener {

    /**
     * Request code used when opening this app's details page in system settings so the user can
     * grant location permission.
     */
    private static final int GPS_PERMISSION_REQUEST_CODE = 1001;
    /**
     * Request code used when opening the system location settings so the user can switch GPS on.
     */
    private static final int GPS_REQUEST_CODE = 1002;
    /**
     * Site being shown; it is set from the arguments and read by updateUI, the call handlers and
     * navigation.
     */
    private InspectionSiteData mInspectionSiteData;
    /**
     * Compact header title, shown only after enough scrolling (see onScrollChange).
     */
    private TextView mTitle;
    private TextView mName;
    private TextView mOpen;
    private TextView mDistance;
    private TextView mLevel;
    private TextView mBusinessHours;
    private TextView mPeriod;
    private LinearLayout mBusinessHoursLl;
    private TextView mPhone;
    private LinearLayout mPhoneLl;
    private TextView mLocation;
    private LinearLayout mLocationLl;
    private TextView mServiceItem;
    private LinearLayout mCallLl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_explore_inspection_site_detail, container, false);

        // Logs a screen view to analytics on each view creation.
        AnalyticsUtil.getInstance(mContext).setLogScreenView("Factorystoredetail");

        Bundle bundle = getArguments();

        if(bundle != null) {

            mInspectionSiteData = (InspectionSiteData) bundle.getSerializable("inspectionSiteData");
        }
        updateActionBar();
        // initView must run before updateUI, which writes through the fields that initView
        // assigns.
        initView(view);
        updateUI(mInspectionSiteData);
        return view;
    }

    /**
     * Caches each label and row container in fields, and registers this fragment as the click
     * listener for back, call and navigation and as the scroll listener for the scroll view.
     */
    private void initView (View view) {

        mTitle = view.findViewById(R.id.explore_inspection_site_detail_title);
        mName = view.findViewById(R.id.explore_inspection_site_detail_name);
        mOpen = view.findViewById(R.id.explore_inspection_site_detail_open);
        mDistance = view.findViewById(R.id.explore_inspection_site_detail_distance);
        mCallLl = view.findViewById(R.id.explore_inspection_site_detail_call_ll);
        mLevel = view.findViewById(R.id.explore_inspection_site_detail_level);
        mBusinessHours = view.findViewById(R.id.explore_inspection_site_detail_business_hours);
        mPeriod = view.findViewById(R.id.explore_inspection_site_detail_period);
        mBusinessHoursLl = view.findViewById(R.id.explore_inspection_site_detail_business_hours_ll);
        mPhoneLl = view.findViewById(R.id.explore_inspection_site_detail_phone_ll);
        mLocationLl = view.findViewById(R.id.explore_inspection_site_detail_location_ll);
        mPhone = view.findViewById(R.id.explore_inspection_site_detail_phone);
        mLocation = view.findViewById(R.id.explore_inspection_site_detail_location);
        mServiceItem = view.findViewById(R.id.explore_inspection_site_detail_service_item);

        view.findViewById(R.id.explore_inspection_site_detail_back).setOnClickListener(this);
        view.findViewById(R.id.explore_inspection_site_detail_call_ll).setOnClickListener(this);
        view.findViewById(R.id.explore_inspection_site_detail_navigation).setOnClickListener(this);
        view.findViewById(R.id.explore_inspection_site_detail_sv).setOnScrollChangeListener(this);
    }

    /**
     * Copies the site into the cached views; a null site leaves every view as laid out. Empty
     * strings hide their rows instead of showing blank text.
     */
    private void updateUI (InspectionSiteData inspectionSiteData) {

        if(inspectionSiteData != null) {

            mTitle.setText(inspectionSiteData.getFactoryName());
            // The header title shows the raw factory name, while the body name falls back to "--"
            // when it is empty.
            mName.setText(inspectionSiteData.getFactoryName().isEmpty() ? "--" : inspectionSiteData.getFactoryName());

            // Business status 0 shows the resting label in grey, 1 shows the open label in green,
            // and any other value shows the no-information label in grey.
            if(inspectionSiteData.getBusinessStatus() == 0) {
                mOpen.setText(R.string.explore_inspection_site_detail_rest);
                mOpen.setTextColor(mContext.getResources().getColor(R.color.Text_Black_80));
            } else if(inspectionSiteData.getBusinessStatus() == 1) {
                mOpen.setText(R.string.explore_inspection_site_detail_open);
                mOpen.setTextColor(mContext.getResources().getColor(R.color.LightGreen));
            } else {
                mOpen.setText(R.string.explore_inspection_site_detail_no_info);
                mOpen.setTextColor(mContext.getResources().getColor(R.color.Text_Black_80));
            }

            mDistance.setText(inspectionSiteData.getDistanceString(mContext));
            mLevel.setText(inspectionSiteData.getLevel());

            if(inspectionSiteData.getBusinessTime().isEmpty()) {
                mBusinessHoursLl.setVisibility(View.GONE);
            } else {
                mBusinessHoursLl.setVisibility(View.VISIBLE);
                mBusinessHours.setText(inspectionSiteData.getBusinessTime());
                // The service period follows the hours after a triangular bullet, so a period "X"
                // becomes "‣ X"; it is written only when the business time is not empty.
                mPeriod.setText(String.format( "\u2023 %s", inspectionSiteData.getServicePeriod()));
            }

            // An empty phone number hides both the phone row and the call button, so the call
            // handler can only be reached when a number exists.
            if(inspectionSiteData.getPhone().isEmpty()) {
                mPhoneLl.setVisibility(View.GONE);
                mCallLl.setVisibility(View.GONE);
            } else {
                mPhoneLl.setVisibility(View.VISIBLE);
                mCallLl.setVisibility(View.VISIBLE);
                mPhone.setText(inspectionSiteData.getPhone());
            }

            if(inspectionSiteData.getAddress().isEmpty()) {
                mLocationLl.setVisibility(View.GONE);
            } else {
                mLocationLl.setVisibility(View.VISIBLE);
                mLocation.setText(inspectionSiteData.getAddress());
            }

            // Each service item becomes its own bulleted line, so ["A", "B"] gives " • A\n • B\n";
            // an empty list leaves the label empty.
            StringBuilder builder = new StringBuilder();
            for(String serviceItem: inspectionSiteData.getServiceItem()) {
                builder.append(" • ").append(serviceItem).append("\n");
            }

            mServiceItem.setText(builder.toString());
        }
    }

    /**
     * Routes clicks by view id to back, call or navigation; any other id is ignored.
     */
    @Override
    public void onClick(View v) {

        if(v.getId() == R.id.explore_inspection_site_detail_back) {

            goBack();

        } else if(v.getId() == R.id.explore_inspection_site_detail_call_ll) {

            int permissionCheck = ContextCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE);
            if(permissionCheck != PackageManager.PERMISSION_GRANTED) {
                // Uses the fragment's own requestPermissions, so the answer comes back to this
                // fragment's onRequestPermissionsResult with request code 1.
                requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 1);
            } else {
                // The event is logged only when calling is allowed, either here or after the
                // permission is granted.
                AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_Factorystoredetail", mInspectionSiteData.getFactoryName() + "_通話");
                callAlertDialog();
            }

        } else if(v.getId() == R.id.explore_inspection_site_detail_navigation) {

            GPSOpenAlertDialog();
        }
    }

    /**
     * Runs on every scroll step, so the title hides again whenever scrollY drops back to 255 or
     * less.
     */
    @Override
    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

        // Show the header title once the content has scrolled past the top section
        if(scrollY > 255) {
            mTitle.setVisibility(View.VISIBLE);
        } else {
            mTitle.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 1, the call permission, is handled. The call goes ahead only when the
        // first result is granted; a denial or an empty result array does nothing.
        if(requestCode == 1) {
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_Factorystoredetail", mInspectionSiteData.getFactoryName() + "_通話");
                callAlertDialog();
            }
        }
    }

    /**
     * Shows the site's phone number for confirmation. The positive button dismisses the dialog and
     * starts ACTION_CALL with a "tel:" URI, which depends on the CALL_PHONE check done by both
     * callers.
     */
    private void callAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.AlertDialog);
        builder.setMessage(mInspectionSiteData.getPhone())
                .setPositiveButton(R.string.explore_store_detail_call_dialog_confirm, (dialog, id) -> {
                    dialog.dismiss();
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + mInspectionSiteData.getPhone()));
                    startActivity(intent);
                })
                .setNegativeButton(R.string.explore_store_detail_call_dialog_cancel, (dialog, id) -> dialog.dismiss());

        builder.show();
    }

    /**
     * Checks location permission first and then GPS state, and builds the navigation intent only
     * when both pass. Each failed check shows the same titled dialog but sends the user to a
     * different settings screen.
     */
    private void GPSOpenAlertDialog() {
        // Without coarse location permission, the dialog offers this app's details page in
        // settings, and the method returns so the GPS check is never reached.
        int permissionCheck = ContextCompat.checkSelfPermission(mContext,Manifest.permission.ACCESS_COARSE_LOCATION);
        if(permissionCheck != PackageManager.PERMISSION_GRANTED) {
            AlertDialog.Builder anotherBuilder = new AlertDialog.Builder(mContext, R.style.AlertDialog);
            anotherBuilder.setTitle(R.string.explore_gps_open_title)
                    .setMessage(R.string.explore_gps_open_content)
                    .setPositiveButton(R.string.explore_gps_open_confirm, (dialog, id) -> {
                        dialog.dismiss();
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", mContext.getPackageName(), null);
                        intent.setData(uri);
                        startActivityForResult(intent, GPS_PERMISSION_REQUEST_CODE);
                    })
                    .setNegativeButton(R.string.explore_gps_open_cancel, (dialog, id) -> dialog.dismiss());
            anotherBuilder.show();
            return;
        }

        LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        // A null LocationManager counts as GPS being off.
        boolean isGPSOpen = lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);

        if(!isGPSOpen) {
            AlertDialog.Builder anotherBuilder = new AlertDialog.Builder(mContext, R.style.AlertDialog);
            anotherBuilder.setTitle(R.string.explore_gps_open_title)
                    .setMessage(R.string.explore_gps_open_content)
                    .setPositiveButton(R.string.explore_gps_open_confirm, (dialog, id) -> {
                        dialog.dismiss();
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(intent, GPS_REQUEST_CODE);
                    })
                    .setNegativeButton(R.string.explore_gps_open_cancel, (dialog, id) -> dialog.dismiss());
            anotherBuilder.show();

        } else {
            // Missing coordinates end the method quietly, before any event is logged.
            if(mInspectionSiteData.getLatLng() == null) {
                return;
            }
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_Factorystoredetail", mInspectionSiteData.getFactoryName() + "_導航");

            // Locale.US keeps a dot decimal separator, so coordinates 24.1, 120.65 give
            // "google.navigation:q=24.100000,120.650000".
            Uri gmmIntentUri = Uri.parse("google.navigation:q=" + String.format(Locale.US, "%f,%f", mInspectionSiteData.getLatLng().latitude, mInspectionSiteData.getLatLng().longitude));
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            mapIntent.setPackage("com.google.android.apps.maps");
            startActivity(mapIntent);
        }
    }

    /**
     * Passes the back row to the host activity's back handling.
     */
    private void goBack() {
        FragmentActivityBase activityBase = (FragmentActivityBase) getActivity();
        if (activityBase != null) {
            activityBase.onBackPressed();
        }
    }

    /**
     * Hides the host's title and back container so the layout's own header and back row are used;
     * this is skipped when there is no activity.
     */
    private void updateActionBar() {
        FragmentActivityBase activityBase = (FragmentActivityBase) getActivity();
        if (activityBase != null) {
            activityBase.hideTitle();
            activityBase.setBackContainerVisibility(false);
        }
    }

}
