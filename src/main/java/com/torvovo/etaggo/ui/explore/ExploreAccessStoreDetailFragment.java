/*
 * Shows the details of one store passed in the "accessStoreData" argument: its name, open or
 * closed badge, image, opening hours, phone, address, offer types and up to three nearby parking
 * spots. onCreateView reads the argument into mAccessStoreData, binds the views in initView and
 * fills them in updateUI; the click handlers and dialogs later read that same field. The call
 * button checks CALL_PHONE, then shows a confirm dialog. The navigation buttons check location
 * permission and the GPS provider before opening Google Maps navigation. The receive button leads
 * through login and ID setup and then a store campaigns query, and getResponse and
 * onActivityResult pick the coupon screen to open next.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.torvovo.etaggo.AppDefine;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.coupon.CouponInfoFragment;
import com.torvovo.etaggo.ui.coupon.CpStoreListFragment;
import com.torvovo.etaggo.ui.data.AccessStoreData;
import com.torvovo.etaggo.ui.login.LoginFragment;
import com.torvovo.etaggo.ui.manager.LoginManager;
import com.torvovo.etaggo.ui.manager.MapPOIManager;
import com.torvovo.etaggo.ui.settings.IdSettingFragment;
import com.torvovo.etaggo.util.AnalyticsUtil;
import com.torvovo.etaggo.util.GlideRoundTransform;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own click and scroll listener; initView registers it on the back, call,
 * navigation and receive views and on the scroll view.
 */
public class ExploreAccessStoreDetailFragment extends FragmentBase implements View.OnClickListener, View.OnScrollChangeListener {
    /**
     * Request codes for the two settings screens opened from the navigation dialogs: the app
     * details screen and the location source screen.
     */
    private final static int GPS_PERMISSION_REQUEST_CODE = 1001, GPS_REQUEST_CODE = 1002;
    /**
     * The store being shown; it stays null when no arguments were given. The click handlers and
     * dialogs read its name, phone, store number and location.
     */
    private AccessStoreData mAccessStoreData;
    private TextView mTitle, mRec, mName, mOpenTv, mDistance, mPhone, mLocation, mPoints, mBenefits;
    private LinearLayout mDiscount, mRvLl, mCallLl, mBusinessHours, mBusinessHoursLl, mPhoneLl, mLocationLl, mDiscountLl, mReceive;
    private ImageView mIv;
    private RecyclerView mRv;
    private ConstraintLayout mOpenLl;
    /**
     * Set only when the store has parking entries; it stays null otherwise.
     */
    private AccessStoreAdapter mAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_explore_access_store_detail, container, false);
        // Logs a screen view under the name "storepromotiondetail" each time the view is created.
        AnalyticsUtil.getInstance(mContext).setLogScreenView("storepromotiondetail");

        // Without arguments mAccessStoreData stays null, so updateUI does nothing and the layout
        // keeps its inflated defaults.
        Bundle args = getArguments();
        if (args != null) {
            mAccessStoreData = (AccessStoreData) args.getSerializable("accessStoreData");
        }

        // initView must run before updateUI, because updateUI writes to the view fields that
        // initView binds.
        updateActionBar();
        initView(mView);
        updateUI(mAccessStoreData);

        return mView;
    }

    // region init
    private void initView(View view) {
        mTitle = view.findViewById(R.id.explore_access_store_detail_title);
        mRec = view.findViewById(R.id.explore_access_store_detail_rec);
        mName = view.findViewById(R.id.explore_access_store_detail_name);
        mOpenLl = view.findViewById(R.id.explore_access_store_detail_open_ll);
        mOpenTv = view.findViewById(R.id.explore_access_store_detail_open_tv);
        mDistance = view.findViewById(R.id.explore_access_store_detail_distance);
        mCallLl = view.findViewById(R.id.explore_access_store_detail_call_ll);
        mIv = view.findViewById(R.id.explore_access_store_detail_iv);
        mBusinessHoursLl = view.findViewById(R.id.explore_access_store_detail_business_hours_ll);
        mPhoneLl = view.findViewById(R.id.explore_access_store_detail_phone_ll);
        mLocationLl = view.findViewById(R.id.explore_access_store_detail_location_ll);
        mBusinessHours = view.findViewById(R.id.explore_access_store_detail_business_hours);
        mPhone = view.findViewById(R.id.explore_access_store_detail_phone);
        mLocation = view.findViewById(R.id.explore_access_store_detail_location);
        mDiscountLl = view.findViewById(R.id.explore_access_store_detail_discount_ll);
        mPoints = view.findViewById(R.id.explore_access_store_detail_points);
        mBenefits = view.findViewById(R.id.explore_access_store_detail_benefits);
        mDiscount = view.findViewById(R.id.explore_access_store_detail_discount);
        mRvLl = view.findViewById(R.id.explore_access_store_detail_rv_ll);
        mRv = view.findViewById(R.id.explore_access_store_detail_rv);
        mReceive = view.findViewById(R.id.explore_access_store_detail_receive);

        // onClick tells these four sources apart by view id.
        view.findViewById(R.id.explore_access_store_detail_back).setOnClickListener(this);
        // Scrolling reports to onScrollChange, which shows the header title only after the content
        // has scrolled far enough.
        view.findViewById(R.id.explore_access_store_detail_sv).setOnScrollChangeListener(this);
        mCallLl.setOnClickListener(this);
        view.findViewById(R.id.explore_access_store_detail_navigation).setOnClickListener(this);
        mReceive.setOnClickListener(this);
    }
    // endregion

    // region updateUI
    private void updateUI(AccessStoreData mData) {
        // Null data leaves every view exactly as the layout inflated it.
        if (mData != null) {
            // The recommendation tag is only ever shown here, never hidden, so its hidden state
            // comes from the layout.
            if (mData.isHasTag()) {
                mRec.setVisibility(View.VISIBLE);
            }
            // The header title gets the raw name, while the body name falls back to "--" when the
            // name is empty.
            mTitle.setText(mData.getStoreName());
            mName.setText(mData.getStoreName().isEmpty() ? "--" : mData.getStoreName());
            mDistance.setText(mData.getDistanceString(mContext));
            // isStoreOpen is a three-state Boolean. Null hides the badge, true shows the green
            // open text on blue-gray, and false shows the gray rest text on light gray.
            if (mData.isStoreOpen() == null) {
                mOpenLl.setVisibility(View.GONE);
            } else if (mData.isStoreOpen()) {
                mOpenLl.setVisibility(View.VISIBLE);
                mOpenLl.setBackgroundResource(R.drawable.bg_blue_gray_radius16);
                mOpenTv.setText(R.string.explore_access_store_detail_open);
                mOpenTv.setTextColor(ContextCompat.getColor(mContext, R.color.LightGreen));
            } else {
                mOpenLl.setVisibility(View.VISIBLE);
                mOpenLl.setBackgroundResource(R.drawable.bg_light_gray_radius16);
                mOpenTv.setText(R.string.explore_access_store_detail_rest);
                mOpenTv.setTextColor(ContextCompat.getColor(mContext, R.color.Text_Black_60));
            }
            // Glide loads the store image with corners rounded at 8 through GlideRoundTransform
            // and shows bg_no_picture until the image arrives.
            Glide.with(mContext).load(mData.getImage())
                    .transform(new GlideRoundTransform(mContext, 8))
                    .placeholder(R.drawable.bg_no_picture)
                    .into(mIv);

            // With no opening-hour entries the whole hours block hides; otherwise businessHoursUI
            // builds one row per entry.
            if (mData.getStoreOpeningHourDataList().isEmpty()) {
                mBusinessHoursLl.setVisibility(View.GONE);
            } else {
                mBusinessHoursLl.setVisibility(View.VISIBLE);
                businessHoursUI(mData.getStoreOpeningHourDataList());
            }

            // An empty phone hides both the phone row and the call button, so a call can only
            // start when a number exists.
            if (mData.getPhone().isEmpty()) {
                mPhoneLl.setVisibility(View.GONE);
                mCallLl.setVisibility(View.GONE);
            } else {
                mPhoneLl.setVisibility(View.VISIBLE);
                mCallLl.setVisibility(View.VISIBLE);
                mPhone.setText(mData.getPhone());
            }

            if (mData.getAddress().isEmpty()) {
                mLocationLl.setVisibility(View.GONE);
            } else {
                mLocationLl.setVisibility(View.VISIBLE);
                mLocation.setText(mData.getAddress());
            }

            // store types: 0 = discount, 1 = points, 2 = benefits
            if (mData.getStoreTypes().contains(0)) {
                mDiscountLl.setVisibility(View.VISIBLE);
                discountUI(mData.getDiscountSettingDataList());
            }
            if (mData.getStoreTypes().contains(1)) {
                mPoints.setVisibility(View.VISIBLE);
            }
            if (mData.getStoreTypes().contains(2)) {
                mBenefits.setVisibility(View.VISIBLE);
            }

            // The receive button is hidden only when the type list is exactly [0]. Any other list,
            // including [0, 1], [2] or an empty one, shows it only when rewardCampaignStatus is 1.
            if (mData.getStoreTypes().size() == 1 &&
                    mData.getStoreTypes().get(0).intValue() == 0) {
                mReceive.setVisibility(View.GONE);
            } else {
                if (mData.getRewardCampaignStatus() == 1) {
                    mReceive.setVisibility(View.VISIBLE);
                } else {
                    mReceive.setVisibility(View.GONE);
                }
            }

            if (mData.getParkingDataList().isEmpty()) {
                mRvLl.setVisibility(View.GONE);
            } else {
                mRvLl.setVisibility(View.VISIBLE);
                // Takes the first three entries of the list that MapPOIManager returns. For
                // example, 5 parking spots give subList(0, 3) and 2 give subList(0, 2).
                List<AccessStoreData.ParkingData> dataList = MapPOIManager.getInstance()
                        .getParkingDataDistance(mData.getParkingDataList())
                        .subList(0, Math.min(3, mData.getParkingDataList().size()));
                mAdapter = new AccessStoreAdapter(dataList);
                mRv.setAdapter(mAdapter);
            }
        }
    }
    // endregion

    @Override
    public void onClick(View v) {
        // The back view hands control to the host activity's back handling through goBack.
        if (v.getId() == R.id.explore_access_store_detail_back) {
            goBack();
        } else if (v.getId() == R.id.explore_access_store_detail_call_ll) {
            // Without CALL_PHONE it asks for the permission with request code 1 and stops here.
            // onRequestPermissionsResult then logs the event and shows the dialog once the
            // permission is granted.
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 1);
                return;
            }
            // The analytics label is the store name plus a call suffix, and it is logged before
            // the dialog even if the user cancels.
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_storepromotiondetail", mAccessStoreData.getStoreName() + "_通話");
            callAlertDialog();
        } else if (v.getId() == R.id.explore_access_store_detail_navigation) {
            // Navigation to the store uses the store's own coordinates through the no-argument
            // GPSOpenAlertDialog.
            GPSOpenAlertDialog();
        } else if (v.getId() == R.id.explore_access_store_detail_receive) {
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_storepromotiondetail", mAccessStoreData.getStoreName() + "_領優惠");
            Intent _intent = new Intent();
            _intent.setClass(mContext, FragmentActivityBase.class);
            Bundle mBundle = new Bundle();
            // A user who is not logged in goes to LoginFragment with enterPoint 16. The result
            // comes back to onActivityResult under request code 16, which continues the flow.
            if (!LoginManager.getInstance().isUserLogin()) {
                mBundle.putString("fragmentName", LoginFragment.class.getName());
                mBundle.putInt("enterPoint", 16);
                _intent.putExtras(mBundle);
                this.startActivityForResult(_intent, 16);
            } else if (!LoginManager.getInstance().bHaveId()) {
                mBundle.putString("fragmentName", IdSettingFragment.class.getName());
                mBundle.putInt("enterPoint", 1048);
                _intent.putExtras(mBundle);
                this.startActivityForResult(_intent, 16);
            } else {
                // A logged-in user with an ID starts the campaigns query with the auth token and
                // store number; getResponse handles the answer.
                QueryStoreCampaigns(LoginManager.getInstance().getAuthToken(), mAccessStoreData.getStoreNo());
            }
        }
    }

    /**
     * Opens the host activity with CpStoreListFragment when isMoreStore is true, or with
     * CouponInfoFragment when it is false. The store number goes under "storeNo" with enterPoint
     * 16.
     */
    private void vGoCouponInfo(boolean isMoreStore) {
        Intent _intent = new Intent();
        _intent.setClass(mContext, FragmentActivityBase.class);
        Bundle mBundle = new Bundle();
        if (isMoreStore) {
            mBundle.putString("fragmentName", CpStoreListFragment.class.getName());
        } else {
            mBundle.putString("fragmentName", CouponInfoFragment.class.getName());
        }
        mBundle.putString("storeNo", mAccessStoreData.getStoreNo());
        mBundle.putInt("enterPoint", 16);
        _intent.putExtras(mBundle);
        this.startActivityForResult(_intent, 16);
    }

    @Override
    public void getResponse(int nResponseCode, int nRequestFlag, JSONObject mJSONObject) {
        // Only code 200 with the campaigns flag and code 999 lead to any action; every other
        // response is ignored.
        if (nResponseCode == 200) {
            if (nRequestFlag == AppDefine.API_GRAPHQLQUERY_STORE_CAMPAIGNS) {
                if (mJSONObject != null) {
                    // 一次查詢多筆
                    JSONArray _jsonArray = null;
                    try {
                        JSONObject mStoreCouponsJObj = mJSONObject.getJSONObject("queryStoreCampaigns");
                        _jsonArray = mStoreCouponsJObj.getJSONArray("nodes");
                        // The number of campaign nodes picks the screen. Zero nodes open nothing,
                        // one node opens the coupon info screen, and two or more open the store
                        // list.
                        if (_jsonArray != null && _jsonArray.length() > 0) {
                            if (_jsonArray.length() > 1)
                                vGoCouponInfo(true);
                            else
                                vGoCouponInfo(false);
                        }
                    } catch (JSONException e) {
                        // A reply without "queryStoreCampaigns" or "nodes" lands here, so it is
                        // only printed and no screen opens.
                        e.printStackTrace();
                    }
                }
            }
        } else {
            // Code 999 sends the host activity back to home with TOKEN_EXPIRE; a detached fragment
            // skips this.
            if (nResponseCode == 999) {
                FragmentActivityBase mActivity = (FragmentActivityBase) getActivity();
                if (mActivity != null)
                    mActivity.backToHome(FragmentActivityBase.TOKEN_EXPIRE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that arrive while the fragment has no host activity are dropped.
        FragmentActivityBase mMainAct = (FragmentActivityBase) getActivity();
        if (mMainAct != null) {
            Intent _intent = new Intent();
            _intent.setClass(mContext, FragmentActivityBase.class);
            Bundle mBundle = new Bundle();
            // Only request code 16, from the login and ID steps of the receive flow, is acted on.
            if (requestCode == 16) {
                if (resultCode == FragmentActivityBase.LOGIN_RESULT_SUCCESS || resultCode == FragmentActivityBase.REGISTER_RESULT_SUCCESS) {
                    // After a login or registration, a user still without an ID is sent to ID
                    // setup. Otherwise it goes straight to CouponInfoFragment for this store,
                    // without running the campaigns query.
                    if (!LoginManager.getInstance().bHaveId()) {
                        mBundle.putString("fragmentName", IdSettingFragment.class.getName());
                        mBundle.putInt("enterPoint", 1048);
                        _intent.putExtras(mBundle);
                        this.startActivityForResult(_intent, 16);
                    } else {
                        mBundle.putString("fragmentName", CouponInfoFragment.class.getName());
                        mBundle.putInt("enterPoint", 16);
                        mBundle.putSerializable("storeNo", mAccessStoreData.getStoreNo());
                        _intent.putExtras(mBundle);
                        this.startActivityForResult(_intent, 16);
                    }
                } else if (resultCode == FragmentActivityBase.ADD_ID_SUCCESS) {
                    mBundle.putString("fragmentName", CouponInfoFragment.class.getName());
                    mBundle.putInt("enterPoint", 16);
                    mBundle.putSerializable("storeNo", mAccessStoreData.getStoreNo());
                    _intent.putExtras(mBundle);
                    this.startActivityForResult(_intent, 16);
                }
            }
        }
    }

    @Override
    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // scrollY is in pixels, so at 361 the title shows and at 360 or less it hides again.
        mTitle.setVisibility(scrollY > 360 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Code 1 matches the CALL_PHONE request in onClick. An empty grantResults array, as when
        // the request is interrupted, does nothing.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_storepromotiondetail", mAccessStoreData.getStoreName() + "_通話");
                callAlertDialog();
            }
        }
    }

    /**
     * Clears the container first, so that a repeated call replaces the rows instead of adding to
     * them. It then inflates one row for each of at most three discount settings.
     */
    private void discountUI(List<AccessStoreData.DiscountSettingData> dataList) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        mDiscount.removeAllViews();
        // For example, five discount settings are cut to the first three.
        dataList = dataList.subList(0, Math.min(3, dataList.size()));
        for (AccessStoreData.DiscountSettingData data: dataList) {
            View view = inflater.inflate(R.layout.item_access_store_detail_discount, mDiscount, false);
            TextView mDiscountTv = view.findViewById(R.id.item_access_store_detail_discount_tv);
            // Each row fills the resource's format string with the setting's amount and its
            // formatted description, in that order.
            mDiscountTv.setText(String.format(getString(R.string.explore_access_store_detail_discount_tv),
                    data.getAmount(), data.getFormattedDesc()));
            mDiscount.addView(view);
        }
    }

    /**
     * Builds one row per entry with no cap, after clearing the container as discountUI does.
     */
    private void businessHoursUI(List<AccessStoreData.StoreOpeningHourData> dataList) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        mBusinessHours.removeAllViews();
        for (AccessStoreData.StoreOpeningHourData data: dataList) {
            View view = inflater.inflate(R.layout.item_access_store_detail_opentime, mBusinessHours, false);
            TextView mWeek = view.findViewById(R.id.item_access_store_detail_opentime_week);
            TextView mTime = view.findViewById(R.id.item_access_store_detail_opentime_time);
            mWeek.setText(data.getDayOfWeek());
            // Both times empty shows "休息". Only time1 set shows time1 alone. A set time2 joins the
            // two with "、", so "09:00-12:00" and "13:00-18:00" become "09:00-12:00、13:00-18:00".
            if (data.getTime1().isEmpty() && data.getTime2().isEmpty()) {
                mTime.setText("休息");
            } else if (data.getTime2().isEmpty()) {
                mTime.setText(data.getTime1());
            } else {
                mTime.setText(String.format("%s、%s", data.getTime1(), data.getTime2()));
            }
            mBusinessHours.addView(view);
        }
    }

    /**
     * The dialog shows the number. Confirming starts ACTION_CALL with a tel: URI, which places the
     * call directly and relies on the CALL_PHONE check done before this point.
     */
    private void callAlertDialog() {
        new AlertDialog.Builder(mContext, R.style.AlertDialog)
                .setMessage(mAccessStoreData.getPhone())
                .setPositiveButton(R.string.explore_store_detail_call_dialog_confirm, (dialog, which) -> {
                    dialog.dismiss();
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + mAccessStoreData.getPhone()));
                    startActivity(intent);
                })
                .setNegativeButton(R.string.explore_store_detail_call_dialog_cancel, (dialog, which) -> {
                    dialog.dismiss();
                }).show();
    }

    /**
     * Has three outcomes. Without coarse location permission it offers the app details settings.
     * With permission but the GPS provider off, it offers the location settings. With both, it
     * starts navigation to the store.
     */
    private void GPSOpenAlertDialog() {
        // Only ACCESS_COARSE_LOCATION is checked, and the permission is not requested at runtime
        // here; the dialog sends the user to grant it by hand.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            new AlertDialog.Builder(mContext, R.style.AlertDialog)
                    .setTitle(R.string.explore_gps_open_title)
                    .setMessage(R.string.explore_gps_open_content)
                    .setPositiveButton(R.string.explore_gps_open_confirm, (dialog, which) -> {
                        dialog.dismiss();
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", mContext.getPackageName(), null);
                        intent.setData(uri);
                        startActivityForResult(intent, GPS_PERMISSION_REQUEST_CODE);
                    })
                    .setNegativeButton(R.string.explore_gps_open_cancel, (dialog, which) -> {
                        dialog.dismiss();
                    }).show();
        } else {
            LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            if (locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                // A store without coordinates returns silently, so no analytics event or map
                // intent follows.
                if (mAccessStoreData.getLatLng() == null) return;
                AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_storepromotiondetail", mAccessStoreData.getStoreName() + "_導航");
                // %f writes six decimals, so 25.0330, 121.5654 becomes q=25.033000,121.565400
                // with '.' as the decimal separator.
                Uri gmmIntentUri = Uri.parse("google.navigation:q=" + String.format(Locale.US, "%f,%f",
                        mAccessStoreData.getLatLng().latitude, mAccessStoreData.getLatLng().longitude));
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                // setPackage limits the navigation intent to the Google Maps app rather than
                // letting the system pick a handler.
                mapIntent.setPackage("com.google.android.apps.maps");
                startActivity(mapIntent);
            } else {
                new AlertDialog.Builder(mContext, R.style.AlertDialog)
                        .setTitle(R.string.explore_gps_open_title)
                        .setMessage(R.string.explore_gps_open_content)
                        .setPositiveButton(R.string.explore_gps_open_confirm, (dialog, which) -> {
                            dialog.dismiss();
                            startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), GPS_REQUEST_CODE);
                        })
                        .setNegativeButton(R.string.explore_gps_open_cancel, (dialog, which) -> {
                            dialog.dismiss();
                        }).show();
            }
        }
    }

    /**
     * Has the same checks and dialogs as the store version, but navigates to the coordinates it is
     * given, as from a parking row. It logs nothing itself, because the row's click listener logs
     * before calling it.
     */
    private void GPSOpenAlertDialog(LatLng latLng) {
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            new AlertDialog.Builder(mContext, R.style.AlertDialog)
                    .setTitle(R.string.explore_gps_open_title)
                    .setMessage(R.string.explore_gps_open_content)
                    .setPositiveButton(R.string.explore_gps_open_confirm, (dialog, which) -> {
                        dialog.dismiss();
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", mContext.getPackageName(), null);
                        intent.setData(uri);
                        startActivityForResult(intent, GPS_PERMISSION_REQUEST_CODE);
                    })
                    .setNegativeButton(R.string.explore_gps_open_cancel, (dialog, which) -> {
                        dialog.dismiss();
                    }).show();
        } else {
            LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            if (locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                // Null coordinates return without opening anything.
                if (latLng == null) return;
                Uri gmmIntentUri = Uri.parse("google.navigation:q=" + String.format(Locale.US, "%f,%f",
                        latLng.latitude, latLng.longitude));
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                mapIntent.setPackage("com.google.android.apps.maps");
                startActivity(mapIntent);
            } else {
                new AlertDialog.Builder(mContext, R.style.AlertDialog)
                        .setTitle(R.string.explore_gps_open_title)
                        .setMessage(R.string.explore_gps_open_content)
                        .setPositiveButton(R.string.explore_gps_open_confirm, (dialog, which) -> {
                            dialog.dismiss();
                            startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), GPS_REQUEST_CODE);
                        })
                        .setNegativeButton(R.string.explore_gps_open_cancel, (dialog, which) -> {
                            dialog.dismiss();
                        }).show();
            }
        }
    }

    /**
     * As an inner class the adapter can use the fragment's mContext and call
     * GPSOpenAlertDialog(LatLng) from its row listeners.
     */
    class AccessStoreAdapter extends RecyclerView.Adapter<AccessStoreAdapter.ViewHolder> {

        /**
         * The list built in updateUI, holding no more than three parking entries.
         */
        private List<AccessStoreData.ParkingData> dataList;

        public AccessStoreAdapter(List<AccessStoreData.ParkingData> dataList) {
            this.dataList = dataList;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_access_store, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull AccessStoreAdapter.ViewHolder holder, int position) {
            AccessStoreData.ParkingData mData = dataList.get(position);
            // The name and distance fall back to "--" when empty, while the address is shown
            // exactly as stored.
            holder.mName.setText(mData.getParkingName().isEmpty() ? "--" : mData.getParkingName());
            holder.mAddress.setText(mData.getAddress());
            holder.mDistance.setText(!mData.getDistanceString(mContext).isEmpty() ? mData.getDistanceString(mContext) : "--");
            // The listener is set again on every bind, so a recycled holder always navigates to
            // the row it is currently showing.
            holder.mNavigation.setOnClickListener(v -> {
                AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_storepromotiondetail", mData.getParkingName() + "_導航");
                GPSOpenAlertDialog(mData.getLatLng());
            });
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            /**
             * mNavigation is a TextView that the adapter uses as the per-row navigation button.
             */
            private TextView mName, mAddress, mDistance, mNavigation;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                mName = itemView.findViewById(R.id.item_access_store_name);
                mAddress = itemView.findViewById(R.id.item_access_store_address);
                mDistance = itemView.findViewById(R.id.item_access_store_distance);
                mNavigation = itemView.findViewById(R.id.item_access_store_navigation);
            }
        }
    }

    /**
     * Leaves the screen through the host activity's back handling, and does nothing once the
     * fragment is detached.
     */
    private void goBack() {
        FragmentActivityBase parentActivity = (FragmentActivityBase) getActivity();
        if (parentActivity != null)
            parentActivity.onBackPressed();
    }

    /**
     * Hides the host's title and back container, since this layout has its own back view, wired in
     * initView.
     */
    private void updateActionBar() {
        FragmentActivityBase parentActivity = (FragmentActivityBase) getActivity();
        if (parentActivity != null) {
            parentActivity.hideTitle();
            parentActivity.setBackContainerVisibility(false);
        }
    }
}
