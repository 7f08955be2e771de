/*
 * Shows one attraction's details, passed as a serialized AttractionData in the "attractionData"
 * argument, and offers calling and navigating to it. onCreateView reads the argument, hides the
 * activity's title bar, binds the views and fills them once from the data; after that only
 * scrolling changes the view. A call passes through a CALL_PHONE permission check, then a
 * confirmation dialog, then a direct call intent. Navigation needs coarse location permission and
 * an enabled GPS provider, and sends the user to system settings when either is missing. It then
 * hands the coordinates to Google Maps.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.data.AttractionData;
import com.torvovo.etaggo.util.AnalyticsUtil;
import com.torvovo.etaggo.util.GlideRoundTransform;

import java.util.List;
import java.util.Locale;

public class ExploreAttractionDetailFragment extends FragmentBase implements View.OnClickListener, View.OnScrollChangeListener {

    /**
     * Request codes given to startActivityForResult when sending the user to this app's settings
     * page or to the location settings screen.
     */
    private static final int GPS_PERMISSION_REQUEST_CODE = 1001;
    private static final int GPS_REQUEST_CODE = 1002;

    /**
     * Null when there are no arguments or no attractionData entry; updateUI then leaves every view
     * as inflated.
     */
    private AttractionData mAttractionData;

    private TextView mTitle;
    private TextView mFeatured;
    private TextView mName;
    private ConstraintLayout mOpenLl;
    private TextView mOpenTv;
    private TextView mDistance;
    private LinearLayout mCallLl;
    private ImageView mIv;
    private TextView mIntro;
    private LinearLayout mBusinessHours;
    private TextView mPhone;
    private TextView mLocation;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_explore_attraction_detail, container, false);

        Bundle bundle = getArguments();
        if (bundle != null) {
            mAttractionData = (AttractionData) bundle.getSerializable("attractionData");
        }

        updateActionBar();

        initView(v);

        updateUI(mAttractionData);

        return v;
    }

    private void initView(View v) {

        mTitle = v.findViewById(R.id.explore_attraction_detail_title);
        mFeatured = v.findViewById(R.id.explore_attraction_detail_featured);
        mName = v.findViewById(R.id.explore_attraction_detail_name);
        mOpenLl = v.findViewById(R.id.explore_attraction_detail_open_ll);
        mOpenTv = v.findViewById(R.id.explore_attraction_detail_open_tv);
        mDistance = v.findViewById(R.id.explore_attraction_detail_distance);
        mCallLl = v.findViewById(R.id.explore_attraction_detail_call_ll);
        mIv = v.findViewById(R.id.explore_attraction_detail_iv);
        mIntro = v.findViewById(R.id.explore_attraction_detail_intro);
        mBusinessHours = v.findViewById(R.id.explore_attraction_detail_business_hours);
        mPhone = v.findViewById(R.id.explore_attraction_detail_phone);
        mLocation = v.findViewById(R.id.explore_attraction_detail_location);

        v.findViewById(R.id.explore_attraction_detail_back).setOnClickListener(this);
        // The scroll view drives onScrollChange, which shows or hides the small title.
        v.findViewById(R.id.explore_attraction_detail_sv).setOnScrollChangeListener(this);
        mCallLl.setOnClickListener(this);
        v.findViewById(R.id.explore_attraction_detail_navigation).setOnClickListener(this);
    }

    private void updateUI(AttractionData attractionData) {

        if (attractionData != null) {
            // The featured badge is only ever made visible here, so its hidden state comes from
            // the layout.
            if (attractionData.isFeatured()) {
                mFeatured.setVisibility(View.VISIBLE);
            }

            mTitle.setText(attractionData.getName());

            // The small title shows the raw name, while the main name falls back to "--" when
            // empty.
            mName.setText(attractionData.getName().isEmpty() ? "--" : attractionData.getName());

            mDistance.setText(attractionData.getDistanceString(mContext));

            if (attractionData.isOpening()) {
                mOpenLl.setBackgroundResource(R.drawable.bg_blue_gray_radius16);
                mOpenTv.setText(R.string.explore_attraction_open);
                mOpenTv.setTextColor(ContextCompat.getColor(mContext, R.color.LightGreen));
            }
            else {
                mOpenLl.setBackgroundResource(R.drawable.bg_light_gray_radius16);
                mOpenTv.setText(R.string.explore_attraction_rest);
                mOpenTv.setTextColor(ContextCompat.getColor(mContext, R.color.Text_Black_60));
            }

            // Glide loads the picture asynchronously, rounds its corners with radius 8 and shows
            // bg_no_picture until the image arrives.
            Glide.with(mContext)
                    .load(attractionData.getPicture())
                    .transform(new GlideRoundTransform(mContext, 8))
                    .placeholder(R.drawable.bg_no_picture)
                    .into(mIv);

            mIntro.setText(attractionData.getDescription());

            businessHoursUI(attractionData.getOpeningHours());

            mPhone.setText(attractionData.getPhone());

            mLocation.setText(attractionData.getAddress());
        }
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.explore_attraction_detail_back) { // back
            goBack();
        }
        else if (v.getId() == R.id.explore_attraction_detail_call_ll) { // call
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                // Request code 1 is the literal matched in onRequestPermissionsResult, separate
                // from the two constants; once the permission is granted, the dialog opens from
                // there.
                requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 1);
            }
            else {
                // Logs an analytics event keyed by the attraction name before the dialog shows.
                AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_storepromotiondetail", mAttractionData.getName() + "_通話");
                callAlertDialog();
            }
        }
        else if (v.getId() == R.id.explore_attraction_detail_navigation) { // navigation
            GPSOpenAlertDialog();
        }
    }

    @Override
    public void onScrollChange(View scrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // scrollY is in pixels, so the title shows from 361 px of scroll and hides at 360 px or
        // less.
        mTitle.setVisibility(scrollY > 360 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 1) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // permission was granted
                AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_storepromotiondetail", mAttractionData.getName() + "_通話");
                callAlertDialog();
            }
        }
    }

    private void businessHoursUI(List<AttractionData.OpeningHour> openingHours) {

        LayoutInflater inflater = LayoutInflater.from(mContext);

        // Clearing first keeps rows from piling up if this runs again. Each row is inflated with
        // attachToRoot false and then added explicitly.
        mBusinessHours.removeAllViews();

        // One row per opening-hour entry, in list order; an empty list leaves the section with no
        // rows.
        for (AttractionData.OpeningHour openingHour : openingHours) {
            View view = inflater.inflate(R.layout.item_access_store_detail_opentime, mBusinessHours, false);
            TextView week = view.findViewById(R.id.item_access_store_detail_opentime_week);
            TextView time = view.findViewById(R.id.item_access_store_detail_opentime_time);

            week.setText(openingHour.getWeekday());
            time.setText(openingHour.getOpeningTime());
            mBusinessHours.addView(view);
        }
    }

    private void callAlertDialog() {

        // The dialog shows the phone number as its message; confirming dials that same number.
        new AlertDialog.Builder(mContext, R.style.AlertDialog)
                .setMessage(mAttractionData.getPhone())
                .setPositiveButton(R.string.explore_store_detail_call_dialog_confirm, (dialog, which) -> {
                    dialog.dismiss();
                    // ACTION_CALL starts the call without the dialer's own confirmation, which is
                    // why onClick checks CALL_PHONE before this dialog can appear.
                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                    callIntent.setData(Uri.parse("tel:" + mAttractionData.getPhone()));
                    startActivity(callIntent);
                }).setNegativeButton(R.string.explore_store_detail_call_dialog_cancel, ((dialog, which) -> {
                    dialog.dismiss();
                })).show();
    }

    private void GPSOpenAlertDialog() {

        // Without coarse location this method doesn't request it. Instead it offers this app's
        // details page in system settings, addressed by a package URI built from the package name.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            new AlertDialog.Builder(mContext, R.style.AlertDialog)
                    .setTitle(R.string.explore_gps_open_title)
                    .setMessage(R.string.explore_gps_open_content)
                    .setPositiveButton(R.string.explore_gps_open_confirm, (dialog, which) -> {
                        dialog.dismiss();

                        Intent permissionIntent = new Intent();
                        permissionIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", mContext.getPackageName(), null);
                        permissionIntent.setData(uri);
                        startActivityForResult(permissionIntent, GPS_PERMISSION_REQUEST_CODE);
                    }).setNegativeButton(R.string.explore_gps_open_cancel, ((dialog, which) -> {
                        dialog.dismiss();
                    })).show();
        }
        else {
            LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            // A null LocationManager is handled the same as a disabled GPS provider.
            if (locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                // Without coordinates the tap does nothing, not even the analytics event.
                if (mAttractionData.getLatLng() == null) {
                    return;
                }

                AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_storepromotiondetail", mAttractionData.getName() + "_導航");
                // Locale.US keeps a dot as the decimal separator, and %f prints six decimals, so
                // latitude 25.5 and longitude 121.25 give q=25.500000,121.250000.
                Uri addressUri = Uri.parse("google.navigation:q=" + String.format(Locale.US, "%f,%f", mAttractionData.getLatLng().latitude, mAttractionData.getLatLng().longitude));
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, addressUri);
                // Setting the package sends the intent only to the Google Maps app, not to any
                // other app that handles ACTION_VIEW.
                mapIntent.setPackage("com.google.android.apps.maps");
                startActivity(mapIntent);
            }
            else {
                // GPS provider off or no LocationManager: offer the system location settings
                // screen instead.
                new AlertDialog.Builder(mContext, R.style.AlertDialog)
                        .setTitle(R.string.explore_gps_open_title)
                        .setMessage(R.string.explore_gps_open_content)
                        .setPositiveButton(R.string.explore_gps_open_confirm, (dialog, which) -> {
                            dialog.dismiss();
                            startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), GPS_REQUEST_CODE);
                        }).setNegativeButton(R.string.explore_gps_open_cancel, ((dialog, which) -> {
                            dialog.dismiss();
                        })).show();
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
