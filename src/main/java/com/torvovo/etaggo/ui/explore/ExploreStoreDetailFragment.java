/*
 * Shows one store's details and lets the user share it, phone it or navigate to it. onCreateView
 * reads the StoreInfo argument, binds the views in initView and fills them in updateUI. updateUI
 * compares the pause start and end strings with the current time to choose between the pause
 * notice and the business hours. Calling and navigating both depend on permissions. The call path
 * goes through requestPermissions and then onRequestPermissionsResult. The navigation path chains
 * through two settings screens using request codes, and onActivityResult reruns the location check
 * after each one returns.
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
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.data.StoreInfo;
import com.torvovo.etaggo.util.AnalyticsUtil;
import com.torvovo.etaggo.util.LogUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The fragment is its own click and scroll listener, so a single onClick dispatches on view id and
 * one onScrollChange drives the header.
 */
public class ExploreStoreDetailFragment extends FragmentBase implements View.OnClickListener, View.OnScrollChangeListener {

    /**
     * Passed to startActivityForResult when the app details settings screen is opened, not to
     * requestPermissions. On return, onActivityResult uses it to move on to the location settings
     * screen.
     */
    private static final int GPS_PERMISSION_REQUEST_CODE = 1001;
    /**
     * Runtime request code for CALL_PHONE, matched in onRequestPermissionsResult before the call
     * dialog is shown.
     */
    private static final int CALL_PERMISSION_REQUEST_CODE = 123;
    /**
     * Request code for the location source settings screen. When that screen returns,
     * GPSOpenAlertDialog runs again.
     */
    private static final int GPS_REQUEST_CODE = 1002;
    private LinearLayout mBack;
    private LinearLayout mShare, mRemarkLayout, mNavigation;
    private TextView mTitleTv, mName, mDistance;
    private LinearLayout mCallLayout, mShareLayout;
    private TextView mServicePaused, mBusinessHours;
    private TextView mPhone, mLocation, mRemark, mServiceItems;
    private ScrollView mScrollView;
    /**
     * Read from the "storeInfo" argument. It stays null when the fragment has no arguments, and
     * updateUI then leaves every view as inflated.
     */
    private StoreInfo mStoreInfo;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_explore_store_detail, container, false);

        AnalyticsUtil.getInstance(mContext).setLogScreenView("ParkingLotstore");

        Bundle arguments = getArguments();
        if (arguments != null) {
            mStoreInfo = (StoreInfo) arguments.getSerializable("storeInfo");
        }

        // Order matters here, because updateUI writes to the view fields that initView assigns.
        updateActionBar();
        initView(view);
        updateUI(mStoreInfo);
        return view;
    }

    private void updateActionBar() {
        // The cast assumes the host is a FragmentActivityBase. getActivity returns null once the
        // fragment is detached, so the null check skips the work in that case.
        FragmentActivityBase activity = ((FragmentActivityBase) getActivity());
        if (activity != null) {
            // The layout carries its own title, back and share controls, so the activity's title
            // and back container are hidden.
            activity.hideTitle();
            activity.setBackContainerVisibility(false);
        }
    }

    private void initView(View view) {
        mTitleTv = (TextView) view.findViewById(R.id.explore_store_detail_title_tv);
        mBack = (LinearLayout) view.findViewById(R.id.explore_store_detail_back);
        mShare = (LinearLayout) view.findViewById(R.id.explore_store_detail_share);
        mScrollView = (ScrollView) view.findViewById(R.id.explore_store_detail_sv);
        mName = (TextView) view.findViewById(R.id.explore_store_detail_name);
        mDistance = (TextView) view.findViewById(R.id.explore_store_detail_distance);
        mCallLayout = (LinearLayout) view.findViewById(R.id.explore_store_detail_call_layout);
        mShareLayout = (LinearLayout) view.findViewById(R.id.explore_store_detail_share_layout);
        mServicePaused = (TextView) view.findViewById(R.id.explore_store_detail_service_paused);
        mBusinessHours = (TextView) view.findViewById(R.id.explore_store_detail_business_hours);
        mPhone = (TextView) view.findViewById(R.id.explore_store_detail_phone);
        mLocation = (TextView) view.findViewById(R.id.explore_store_detail_location);
        mRemarkLayout = (LinearLayout) view.findViewById(R.id.explore_store_detail_remark_layout);
        mRemark = (TextView) view.findViewById(R.id.explore_store_detail_remark);
        mServiceItems = (TextView) view.findViewById(R.id.explore_store_detail_service_items);
        mNavigation = (LinearLayout) view.findViewById(R.id.explore_store_detail_navigation);

        // The header share icon and the share row both reach the same share branch in onClick.
        mBack.setOnClickListener(this);
        mShare.setOnClickListener(this);
        mScrollView.setOnScrollChangeListener(this);
        mCallLayout.setOnClickListener(this);
        mShareLayout.setOnClickListener(this);
        mNavigation.setOnClickListener(this);

    }

    /**
     * A pause start of the literal text "null" means there is no pause. Otherwise the notice is
     * shown, and business hours are hidden only while the current time falls inside the pause
     * window.
     */
    private void updateUI(StoreInfo storeInfo) {
        if (storeInfo != null) {
            mTitleTv.setText(storeInfo.getAddressName());
            mName.setText(storeInfo.getAddressName());
            mDistance.setText(storeInfo.getDistanceString(mContext));
            if (storeInfo.getPauseStartTime().equals("null")) {
                mServicePaused.setVisibility(View.GONE);
                mBusinessHours.setVisibility(View.VISIBLE);
                mBusinessHours.setText(storeInfo.getServiceTime());
            } else {
                // The notice is made visible first. The end-date check further down may hide it
                // again.
                mServicePaused.setVisibility(View.VISIBLE);
                if (inServicePaused(storeInfo.getPauseStartTime(), storeInfo.getPauseEndTime())) {
                    mBusinessHours.setVisibility(View.GONE);
                } else {
                    mBusinessHours.setVisibility(View.VISIBLE);
                    mBusinessHours.setText(storeInfo.getServiceTime());
                }
                // Open-ended pause: only the start date is shown. It is the first ten characters
                // of "yyyy-MM-dd HH:mm" with dashes changed to slashes, so the pattern text
                // becomes "yyyy/MM/dd".
                if (storeInfo.getPauseEndTime().equals("null")) {
                    mServicePaused.setText(mContext.getString(R.string.explore_store_detail_service_paused
                            , storeInfo.getPauseStartTime().substring(0, 10).replace("-", "/")));
                } else {
                    mServicePaused.setText(mContext.getString(R.string.explore_store_detail_service_paused2
                            , storeInfo.getPauseStartTime().substring(0, 10).replace("-", "/")
                            , storeInfo.getPauseEndTime().substring(0, 10).replace("-", "/")));

                    // Once the end has passed, inServicePaused returned false, so the hours are
                    // visible and only the notice is removed.
                    if (afterServicePaused(storeInfo.getPauseEndTime())) {
                        mServicePaused.setVisibility(View.GONE);
                    }
                }
            }
            // This sets the service time text on every path. Whether it shows is still decided by
            // the visibility set above.
            mBusinessHours.setText(storeInfo.getServiceTime());
            mPhone.setText(storeInfo.getPhone());
            mLocation.setText(storeInfo.getAddress());
            // The remark row is only ever switched to visible here. With an empty remark it keeps
            // whatever visibility the layout gives it.
            if (!storeInfo.getRemark().isEmpty()) {
                mRemarkLayout.setVisibility(View.VISIBLE);
                mRemark.setText(storeInfo.getRemark());
            }
            mServiceItems.setText(storeInfo.getService());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.explore_store_detail_back) {
            goBack();
        } else if (v.getId() == R.id.explore_store_detail_share
                || v.getId() == R.id.explore_store_detail_share_layout) {
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_parkinglot_storedetail", "分享");
            shareStoreInfo();
        } else if (v.getId() == R.id.explore_store_detail_call_layout){
            // ACTION_CALL needs CALL_PHONE. Without the grant, the permission is requested and
            // onRequestPermissionsResult opens the dialog instead. The analytics event is logged
            // only on the already-granted path.
            if (ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, CALL_PERMISSION_REQUEST_CODE);
            } else {
                AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_parkinglot_storedetail", "通話");
                callAlertDialog();
            }
        } else if (v.getId() == R.id.explore_store_detail_navigation) {
            // GPSOpenAlertDialog checks the location permission and the GPS provider before any
            // navigation starts.
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_parkinglot_storedetail", mStoreInfo.getName() + "_前往導航");
            GPSOpenAlertDialog();
        }
    }

    @Override
    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // The threshold is in pixels of vertical scroll. At scrollY 301 the header title and share
        // icon appear, and at 300 or less they are hidden.
        mTitleTv.setVisibility(scrollY > 300 ? View.VISIBLE : View.GONE);
        mShare.setVisibility(scrollY > 300 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code is checked, not resultCode. Coming back from app details always
        // opens location settings next, whatever the user did there.
        if (requestCode == GPS_PERMISSION_REQUEST_CODE) {
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivityForResult(intent, GPS_REQUEST_CODE);
        } else if (requestCode == GPS_REQUEST_CODE) {
            // Coming back from location settings reruns the check. It navigates if GPS is now on,
            // or shows the prompt again if not.
            GPSOpenAlertDialog();
        }
    }

    private void goBack() {
        FragmentActivityBase activity = ((FragmentActivityBase) getActivity());
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    private void shareStoreInfo() {
        // The share text is built from name, address and phone through a string resource. The
        // chooser is given a null title.
        String content = getString(R.string.explore_store_detail_share_content,
                mStoreInfo.getName(),
                mStoreInfo.getAddress(),
                mStoreInfo.getPhone());
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, content);
        intent.setType("text/plain");
        startActivity(Intent.createChooser(intent, null));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == CALL_PERMISSION_REQUEST_CODE) {
            // Only one permission was requested, so only the first result is read. A denial does
            // nothing.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callAlertDialog();
            }
        }
    }

    private void callAlertDialog() {
        // The dialog shows the phone number. Confirming starts ACTION_CALL with a "tel:" URI built
        // from the same text, which dials without a further prompt.
        new AlertDialog.Builder(mContext, R.style.AlertDialog)
                .setMessage(mStoreInfo.getPhone())
                .setPositiveButton(R.string.explore_store_detail_call_dialog_confirm, (dialog, which) -> {
                    dialog.dismiss();
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + mStoreInfo.getPhone()));
                    startActivity(intent);
                })
                .setNegativeButton(R.string.explore_store_detail_call_dialog_cancel, (dialog, which) -> dialog.dismiss())
                .show();
    }

    private void GPSOpenAlertDialog() {
        // Only coarse location is checked. Without it, the user is sent to this app's details
        // settings page, where the permission can be granted.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // 未取得定位權限,引導至應用程式設定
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
            LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            // Only the GPS provider counts. If GPS is off, or the service lookup returns null, the
            // location settings prompt is shown instead.
            if (locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                // Gps open
                if (mStoreInfo.getLatLng() == null) return;
                String uriBegin = "google.navigation:q=";
                // %f prints six decimals. For example, 25.5 and 121.25 become
                // "25.500000,121.250000", since a locale with a dot as the decimal separator is used.
                String coordinates = String.format(Locale.US, "%f,%f", mStoreInfo.getLatLng().latitude, mStoreInfo.getLatLng().longitude);
                Uri mapUri = Uri.parse(uriBegin + coordinates);
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, mapUri);
                // The intent is limited to the Google Maps app package, which handles the
                // google.navigation: scheme.
                mapIntent.setPackage("com.google.android.apps.maps");
                startActivity(mapIntent);
            } else {
                // Gps not open
                new AlertDialog.Builder(mContext, R.style.AlertDialog)
                        .setTitle(R.string.explore_gps_open_title)
                        .setMessage(R.string.explore_gps_open_content)
                        .setPositiveButton(R.string.explore_gps_open_confirm, (dialog, which) -> {
                            dialog.dismiss();
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            // The settings screen is opened for a result, so onActivityResult can
                            // run this method again on return.
                            startActivityForResult(intent, GPS_REQUEST_CODE);
                        })
                        .setNegativeButton(R.string.explore_gps_open_cancel, (dialog, which) -> dialog.dismiss())
                        .show();
            }
        }
    }

    /**
     * Both comparisons are strict. With start 10:00 and end 12:00, a current time of 11:00 gives
     * true, and 12:30 gives false. An end of "null" makes the window open-ended. A parse failure
     * is logged and returns false.
     */
    private boolean inServicePaused(String start, String end){
        String format = "yyyy-MM-dd HH:mm";
        // This uses the default locale and the pattern "yyyy-MM-dd HH:mm". The strings must start
        // with that shape, or parse throws ParseException.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        try {
            Date date = new Date();
            Date startDate = sdf.parse(start);
            if (!end.equals("null")) {
                Date endDate = sdf.parse(end);
                return date.after(startDate) && date.before(endDate);
            } else {
                return date.after(startDate);
            }
        } catch (ParseException e) {
            LogUtil.debug("inServicePaused error: " + e);
        }
        return false;
    }

    /**
     * Returns true only when the current time is strictly after the parsed end. An end that fails
     * to parse returns false, so the pause notice stays visible.
     */
    private boolean afterServicePaused(String end) {
        String format = "yyyy-MM-dd HH:mm";
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        try {
            Date date = new Date();
            Date endDate = sdf.parse(end);
            return date.after(endDate);
        } catch (ParseException e) {
            LogUtil.debug("afterServicePaused error: " + e);
        }
        return false;
    }
}
