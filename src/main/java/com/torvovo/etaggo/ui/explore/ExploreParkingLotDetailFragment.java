/*
 * Shows the detail screen for one parking lot passed in the fragment arguments and wires its
 * buttons for favorite, share, call, navigation, EV charging details and an external card link.
 * onCreateView reads the lot, binds views in initView and fills them in updateUI; queries for
 * charging-station data and nearby stores are fired from there, and their answers come back
 * through getResponse. The charging answer is cached for the EV button, the store answer fills the
 * CouponAdapter, and a store-campaign answer opens a coupon screen. Coupon claims that first need
 * login or an ID go through other screens under request code 16, and onActivityResult resumes the
 * campaign query with the store number saved in m_storeNo. Navigation checks location permission
 * and the GPS provider first, and sends the user to system settings when either is missing.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.torvovo.etaggo.AppDefine;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.Tool.DeviceTool;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.common.GreenAlertDialog;
import com.torvovo.etaggo.ui.coupon.CouponInfoFragment;
import com.torvovo.etaggo.ui.coupon.CpStoreFragment;
import com.torvovo.etaggo.ui.coupon.CpStoreListFragment;
import com.torvovo.etaggo.ui.data.AccessStoreData;
import com.torvovo.etaggo.ui.data.ChargingStationData;
import com.torvovo.etaggo.ui.data.ParkingLotInfo;
import com.torvovo.etaggo.ui.login.LoginFragment;
import com.torvovo.etaggo.ui.manager.CmsAdManager;
import com.torvovo.etaggo.ui.manager.LoginManager;
import com.torvovo.etaggo.ui.manager.MapPOIManager;
import com.torvovo.etaggo.ui.settings.IdSettingFragment;
import com.torvovo.etaggo.util.AnalyticsUtil;
import com.torvovo.etaggo.util.GlideRoundTransform;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own click and scroll listener, so initView can pass this to every tappable
 * view and onClick tells them apart by view id.
 */
public class ExploreParkingLotDetailFragment extends FragmentBase implements View.OnClickListener, View.OnScrollChangeListener {
    /**
     * Request code for the app-details settings screen opened when location permission is missing;
     * onActivityResult answers it by opening the location source settings next.
     */
    private static final int GPS_PERMISSION_REQUEST_CODE = 1001;
    /**
     * Request code for the location source settings screen; when it returns, GPSOpenAlertDialog
     * runs again to recheck permission and provider.
     */
    private static final int GPS_REQUEST_CODE = 1002;
    /**
     * Passed to requestPermissions for CALL_PHONE and matched again in onRequestPermissionsResult.
     */
    private static final int CALL_PERMISSION_REQUEST_CODE = 123;
    private LinearLayout mBack;
    private LinearLayout mFavoriteLayout;
    private LinearLayout mFavorite;
    private LinearLayout mShareLayout;
    private LinearLayout mShare;
    private LinearLayout mCallLayout;
    private TextView mTitleTv;
    private NestedScrollView mScrollView;
    /**
     * Set once in onCreateView from the "parkingLotInfo" argument; onClick and the helper methods
     * read it without a null check, so the screen expects that argument to be present.
     */
    private ParkingLotInfo mParkingLotInfo;
    private ImageView mFavoriteIv;
    private TextView mFavoriteIv2;
    private TextView mName;
    private TextView mDistance;
    private TextView mTag;
    private TextView mRate;
    private TextView mUtaggo;
    private ConstraintLayout mSpacesLayout;
    private TextView mAmpleTv;
    private TextView mSpacesTv;
    private TextView mLessThanTv;
    private TextView mFiveTv;
    private TextView mNoInfoTv;
    private TextView mRestTv;
    private ImageView mImageView;
    private LinearLayout mBusinessHoursLayout;
    private TextView mBusinessHours;
    private LinearLayout mRateInfoLayout;
    private TextView mRateInfo;
    private LinearLayout mPhoneLayout;
    private TextView mPhone;
    private LinearLayout mLocationLayout;
    private TextView mLocation;
    private LinearLayout mInvoiceLayout;
    private TextView mInvoice;
    private LinearLayout mStatusLayout;
    private TextView mStatus;
    private LinearLayout mCreditLayout;
    private TextView mCreditBtn;
    private LinearLayout mEvLayout;
    private TextView mEvBtn;
    private LinearLayout mRemarkLayout;
    private TextView mRemark;
    private LinearLayout mRvLl;
    private RecyclerView mRv;
    /**
     * Created in updateUI only for promotion lots; the access-store branch of getResponse pushes
     * its result into it.
     */
    private CouponAdapter mAdapter;
    private LinearLayout mNavigation;
    /**
     * Filled by the charging-station response; until then the EV button tap does nothing.
     */
    private ChargingStationData mChargingStationData;
    /**
     * Store number of the coupon the user last tried to claim, kept across the login and ID
     * screens so onActivityResult can run the campaign query for it and vGoCouponInfo can pass it
     * on.
     */
    private String m_storeNo = "";
    /**
     * Kept in a field so the click lambda in favoriteAlertDialog can dismiss the same dialog it
     * belongs to.
     */
    private GreenAlertDialog dialog = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_explore_parking_lot_detail, container, false);
        // Logged on every view creation, so returning to a rebuilt view logs the screen again.
        AnalyticsUtil.getInstance(mContext).setLogScreenView("ParkingLotDetail");

        Bundle bundle = getArguments();
        if (bundle != null) {
            mParkingLotInfo = (ParkingLotInfo) bundle.getSerializable("parkingLotInfo");
        }
        updateActionBar();
        // initView must run before updateUI, which writes into the view fields it binds.
        initView(view);
        updateUI(mParkingLotInfo);
        // The charging-station query runs only for EV lots; its answer arrives later in
        // getResponse and is what enables the EV button.
        if (mParkingLotInfo != null && mParkingLotInfo.isEvCharging()) {
            Date time = new Date();
            // Format and zone are set together: the pattern ends in a literal Z, so the formatter
            // is pinned to UTC to make that suffix true rather than printing device-local time.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            queryChargingStation(dateFormat.format(time), mParkingLotInfo.getSiteCode());
        }
        // Registered against the view lifecycle owner, so the callback is dropped with the view;
        // system back then goes through goBack exactly like the on-screen back button.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                goBack();
            }
        });
        return view;
    }

    /**
     * Hides the host activity's title and back container; this screen's own header views (mBack,
     * mTitleTv, favorite and share icons) take their place.
     */
    private void updateActionBar() {
        FragmentActivityBase baseActivity = (FragmentActivityBase) getActivity();
        if (baseActivity != null) {
            baseActivity.hideTitle();
            baseActivity.setBackContainerVisibility(false);
        }
    }

    /**
     * Binds every view and attaches listeners; the three header favorite/share views and their
     * body-layout twins share one handler branch in onClick.
     */
    private void initView(View view) {
        mTitleTv = view.findViewById(R.id.explore_parking_lot_detail_title_tv);
        mBack = view.findViewById(R.id.explore_parking_lot_detail_back);
        mFavorite = view.findViewById(R.id.explore_parking_lot_detail_favorite);
        mShare = view.findViewById(R.id.explore_parking_lot_detail_share);
        mFavoriteIv = view.findViewById(R.id.explore_parking_lot_detail_favorite_iv);
        mScrollView = view.findViewById(R.id.explore_parking_lot_detail_sv);
        mTag = view.findViewById(R.id.explore_parking_lot_detail_tag);
        mRate = view.findViewById(R.id.explore_parking_lot_detail_rate);
        mUtaggo = view.findViewById(R.id.explore_parking_lot_detail_utaggo);
        mSpacesLayout = view.findViewById(R.id.explore_parking_lot_detail_spaces_layout);
        mAmpleTv = view.findViewById(R.id.explore_parking_lot_detail_ample_tv);
        mSpacesTv = view.findViewById(R.id.explore_parking_lot_detail_spaces_tv);
        mLessThanTv = view.findViewById(R.id.explore_parking_lot_detail_less_than_tv);
        mFiveTv = view.findViewById(R.id.explore_parking_lot_detail_five_tv);
        mNoInfoTv = view.findViewById(R.id.explore_parking_lot_detail_no_info_tv);
        mRestTv = view.findViewById(R.id.explore_parking_lot_detail_rest_tv);
        mName = view.findViewById(R.id.explore_parking_lot_detail_name);
        mDistance = view.findViewById(R.id.explore_parking_lot_detail_distance);
        mCallLayout = view.findViewById(R.id.explore_parking_lot_detail_call_layout);
        mFavoriteLayout = view.findViewById(R.id.explore_parking_lot_detail_favorite_layout);
        mShareLayout = view.findViewById(R.id.explore_parking_lot_detail_share_layout);
        mFavoriteIv2 = view.findViewById(R.id.explore_parking_lot_detail_favorite_iv2);
        mImageView = view.findViewById(R.id.explore_parking_lot_detail_iv);
        mBusinessHoursLayout = view.findViewById(R.id.explore_parking_lot_detail_business_hours_layout);
        mBusinessHours = view.findViewById(R.id.explore_parking_lot_detail_business_hours);
        mRateInfoLayout = view.findViewById(R.id.explore_parking_lot_detail_rate_info_layout);
        mRateInfo = view.findViewById(R.id.explore_parking_lot_detail_rate_info);
        mPhoneLayout = view.findViewById(R.id.explore_parking_lot_detail_phone_layout);
        mPhone = view.findViewById(R.id.explore_parking_lot_detail_phone);
        mLocationLayout = view.findViewById(R.id.explore_parking_lot_detail_location_layout);
        mLocation = view.findViewById(R.id.explore_parking_lot_detail_location);
        mInvoiceLayout = view.findViewById(R.id.explore_parking_lot_detail_invoice_layout);
        mInvoice = view.findViewById(R.id.explore_parking_lot_detail_invoice);
        mStatusLayout = view.findViewById(R.id.explore_parking_lot_detail_status_layout);
        mStatus = view.findViewById(R.id.explore_parking_lot_detail_status);
        mCreditLayout = view.findViewById(R.id.explore_parking_lot_detail_credit_layout);
        mCreditBtn = view.findViewById(R.id.explore_parking_lot_detail_credit_btn);
        mEvLayout = view.findViewById(R.id.explore_parking_lot_detail_ev_layout);
        mEvBtn = view.findViewById(R.id.explore_parking_lot_detail_ev_btn);
        mRemarkLayout = view.findViewById(R.id.explore_parking_lot_detail_remark_layout);
        mRemark = view.findViewById(R.id.explore_parking_lot_detail_remark);
        mRvLl = view.findViewById(R.id.explore_parking_lot_detail_rv_ll);
        mRv = view.findViewById(R.id.explore_parking_lot_detail_rv);
        mNavigation = view.findViewById(R.id.explore_parking_lot_detail_navigation);

        mBack.setOnClickListener(this);
        mFavorite.setOnClickListener(this);
        mShare.setOnClickListener(this);
        mScrollView.setOnScrollChangeListener(this);
        mCallLayout.setOnClickListener(this);
        mFavoriteLayout.setOnClickListener(this);
        mShareLayout.setOnClickListener(this);
        mCreditBtn.setOnClickListener(this);
        mEvBtn.setOnClickListener(this);
        mNavigation.setOnClickListener(this);
    }

    /**
     * Fills each section from the lot; a null lot leaves the layout as inflated. Optional sections
     * are hidden when their string is empty, and the getters are expected to return non-null
     * strings because isEmpty is called on them directly.
     */
    private void updateUI(ParkingLotInfo parkingLotInfo) {
        if (parkingLotInfo != null) {
            // An empty site name shows "--" in both the header title and the body name.
            if (parkingLotInfo.getSiteName().isEmpty()) {
                mTitleTv.setText("--");
                mName.setText("--");
            } else {
                mTitleTv.setText(parkingLotInfo.getSiteName());
                mName.setText(parkingLotInfo.getSiteName());
            }
            // Favorite state is read from MapPOIManager by display serial number, not from the lot
            // object, and drives both the header icon and the body compound drawable.
            if (MapPOIManager.getInstance().isParkingFavorite(mParkingLotInfo.getDisplaySn())) {
                mFavoriteIv.setImageResource(R.drawable.ic_explore_favorite_red);
                mFavoriteIv2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_explore_favorite_red, 0, 0, 0);
                // Index 0 of getCompoundDrawables is the left drawable set on the line above; its
                // tint is applied after setting it so the icon takes the state colour.
                mFavoriteIv2.getCompoundDrawables()[0].setTint(ContextCompat.getColor(mContext, R.color.LightRed));
            } else {
                mFavoriteIv.setImageResource(R.drawable.ic_explore_favorite_black);
                mFavoriteIv2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_explore_favorite_black, 0, 0, 0);
                mFavoriteIv2.getCompoundDrawables()[0].setTint(ContextCompat.getColor(mContext, R.color.Dark_Blue));
            }
            // With a brand name the tag reads "<tag string> x <brand>", for example brand "North"
            // gives "<tag string> x North"; without one only the tag string shows.
            if (parkingLotInfo.getBrandName().isEmpty()) {
                mTag.setText(R.string.explore_parking_lot_detail_tag);
            } else {
                mTag.setText(String.format(Locale.getDefault(), "%s x %s",
                        mContext.getString(R.string.explore_parking_lot_detail_tag), parkingLotInfo.getBrandName()));
            }
            // A rate of -1 stands for unknown and shows the unknown string; any other value is
            // printed as whole dollars per hour, so 40 becomes "$40/hr".
            if (parkingLotInfo.getHourRate() == -1) {
                mRate.setText(R.string.explore_parking_lot_detail_rate_unknown);
            } else {
                mRate.setText(String.format(Locale.getDefault(), "$%d/hr", parkingLotInfo.getHourRate()));
            }
            // INVISIBLE rather than GONE keeps the label's space, so the surrounding row does not
            // shift when the tag is absent.
            mUtaggo.setVisibility(parkingLotInfo.getShowingTag().contains("Tag01") ? View.VISIBLE : View.INVISIBLE);
            mDistance.setText(parkingLotInfo.getDistanceString(mContext));
            // Closed lots show only the rest label, whatever their space info. Open lots pick by
            // spaceInfo: 1 shows the spaces, less-than and five labels on a red background, 2
            // shows the ample and spaces labels on blue-gray, and any other value shows the
            // no-info label on light gray.
            if (!parkingLotInfo.isOpen()) {
                mSpacesLayout.setBackgroundResource(R.drawable.bg_light_gray_radius16);
                mAmpleTv.setVisibility(View.GONE);
                mSpacesTv.setVisibility(View.GONE);
                mLessThanTv.setVisibility(View.GONE);
                mFiveTv.setVisibility(View.GONE);
                mNoInfoTv.setVisibility(View.GONE);
                mRestTv.setVisibility(View.VISIBLE);
            } else if (parkingLotInfo.getSpaceInfo() == 1) {
                mSpacesLayout.setBackgroundResource(R.drawable.bg_background_red_radius16);
                mAmpleTv.setVisibility(View.GONE);
                mSpacesTv.setVisibility(View.VISIBLE);
                mLessThanTv.setVisibility(View.VISIBLE);
                mFiveTv.setVisibility(View.VISIBLE);
                mNoInfoTv.setVisibility(View.GONE);
                mRestTv.setVisibility(View.GONE);
            } else if (parkingLotInfo.getSpaceInfo() == 2) {
                mSpacesLayout.setBackgroundResource(R.drawable.bg_blue_gray_radius16);
                mAmpleTv.setVisibility(View.VISIBLE);
                mSpacesTv.setVisibility(View.VISIBLE);
                mLessThanTv.setVisibility(View.GONE);
                mFiveTv.setVisibility(View.GONE);
                mNoInfoTv.setVisibility(View.GONE);
                mRestTv.setVisibility(View.GONE);
            } else {
                mSpacesLayout.setBackgroundResource(R.drawable.bg_light_gray_radius16);
                mAmpleTv.setVisibility(View.GONE);
                mSpacesTv.setVisibility(View.GONE);
                mLessThanTv.setVisibility(View.GONE);
                mFiveTv.setVisibility(View.GONE);
                mNoInfoTv.setVisibility(View.VISIBLE);
                mRestTv.setVisibility(View.GONE);
            }
            // The lot image loads asynchronously; the placeholder stays until it arrives or if the
            // link fails.
            Glide.with(mContext)
                    .load(parkingLotInfo.getImageLink())
                    .placeholder(R.drawable.bg_clean_shot)
                    .transform(new GlideRoundTransform(mContext, 8)) // 设置圆角
                    .into(mImageView);
            if (parkingLotInfo.getBusinessTime().isEmpty()) {
                mBusinessHoursLayout.setVisibility(View.GONE);
            } else {
                mBusinessHoursLayout.setVisibility(View.VISIBLE);
                mBusinessHours.setText(parkingLotInfo.getBusinessTime());
            }
            // Weekend lots show the holiday total rate and other days the weekday total rate; in
            // either case an empty string hides the whole rate section.
            if (parkingLotInfo.isWeekend()) {
                if (parkingLotInfo.getHolidayTotalRate().isEmpty()) {
                    mRateInfoLayout.setVisibility(View.GONE);
                } else {
                    mRateInfoLayout.setVisibility(View.VISIBLE);
                    mRateInfo.setText(parkingLotInfo.getHolidayTotalRate());
                }
            } else {
                if (parkingLotInfo.getWeekDayTotalRate().isEmpty()) {
                    mRateInfoLayout.setVisibility(View.GONE);
                } else {
                    mRateInfoLayout.setVisibility(View.VISIBLE);
                    mRateInfo.setText(parkingLotInfo.getWeekDayTotalRate());
                }
            }
            if (parkingLotInfo.getSitePhone().isEmpty()) {
                mPhoneLayout.setVisibility(View.GONE);
            } else {
                mPhoneLayout.setVisibility(View.VISIBLE);
                mPhone.setText(parkingLotInfo.getSitePhone());
            }
            if (parkingLotInfo.getAddress().isEmpty()) {
                mLocationLayout.setVisibility(View.GONE);
            } else {
                mLocationLayout.setVisibility(View.VISIBLE);
                mLocation.setText(parkingLotInfo.getAddress());
            }
            if (parkingLotInfo.getReceiptIssuedType().isEmpty()) {
                mInvoiceLayout.setVisibility(View.GONE);
            } else {
                mInvoiceLayout.setVisibility(View.VISIBLE);
                mInvoice.setText(parkingLotInfo.getReceiptIssuedType());
            }
            if (parkingLotInfo.getFieldType().isEmpty()) {
                mStatusLayout.setVisibility(View.GONE);
            } else {
                mStatusLayout.setVisibility(View.VISIBLE);
                mStatus.setText(parkingLotInfo.getFieldType());
            }
            if (parkingLotInfo.isEvCharging()) {
                mEvLayout.setVisibility(View.VISIBLE);
            } else {
                mEvLayout.setVisibility(View.GONE);
            }
            // The remark section is only ever made visible here, never hidden, so with an empty
            // memo it keeps whatever visibility the layout gives it.
            if (!parkingLotInfo.getMemo().isEmpty()) {
                mRemarkLayout.setVisibility(View.VISIBLE);
                mRemark.setText(parkingLotInfo.getMemo());
            }
            // The new adapter starts with null data, so the list shows three loading placeholders
            // until the access-store response replaces them.
            if (parkingLotInfo.isPromotion()) {
                mRvLl.setVisibility(View.VISIBLE);
                mAdapter = new CouponAdapter();
                mRv.setAdapter(mAdapter);
                // The current time from DeviceTool is passed straight into the store query
                // alongside the site code.
                String dateTimeInNeedFormat = DeviceTool.GetNowTime();
                queryAccessStore(parkingLotInfo.getSiteCode(), dateTimeInNeedFormat);
            } else {
                mRvLl.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Dispatches every tap by view id; the favorite and share cases accept either the header icon
     * or the body layout.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.explore_parking_lot_detail_back) {
            goBack();
        } else if (v.getId() == R.id.explore_parking_lot_detail_favorite ||
                v.getId() == R.id.explore_parking_lot_detail_favorite_layout) {
            // All taps here log the same event name and differ only in the suffix appended to the
            // site name.
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_parkinglot_navigation", mParkingLotInfo.getSiteName() + "我的收藏");
            // Only logged-in users toggle the favorite; others get a dialog that can lead to the
            // login screen.
            if (LoginManager.getInstance().isUserLogin()) {
                updateFavoriteIv();
            } else {
                favoriteAlertDialog();
            }
        } else if (v.getId() == R.id.explore_parking_lot_detail_share ||
                v.getId() == R.id.explore_parking_lot_detail_share_layout) {
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_parkinglot_navigation", mParkingLotInfo.getSiteName() + "_分享");
            shareParkingLotInfo();
        } else if (v.getId() == R.id.explore_parking_lot_detail_call_layout) {
            // Without CALL_PHONE the tap only asks for permission; if it is granted,
            // onRequestPermissionsResult continues with the same log and dialog as the else
            // branch.
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, CALL_PERMISSION_REQUEST_CODE);
            } else {
                AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_parkinglot_navigation", mParkingLotInfo.getSiteName() + "_通話");
                callAlertDialog();
            }
        } else if (v.getId() == R.id.explore_parking_lot_detail_navigation) {
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_parkinglot_navigation", mParkingLotInfo.getSiteName() + "_前往導航");
            GPSOpenAlertDialog();
        } else if (v.getId() == R.id.explore_parking_lot_detail_ev_btn) {
            // Opens the charging detail screen in a new host activity, passing the cached station
            // data; taps before the charging response arrives are ignored.
            if (mChargingStationData != null) {
                Intent intent = new Intent(mContext, FragmentActivityBase.class);
                Bundle bundle = new Bundle();
                bundle.putString("fragmentName", ExploreChargingDetailFragment.class.getName());
                bundle.putSerializable("chargingStationData", mChargingStationData);
                intent.putExtras(bundle);
                // onActivityResult has no branch for request code 39, so coming back from this
                // screen triggers nothing here.
                startActivityForResult(intent, 39);
            }
        } else if (v.getId() == R.id.explore_parking_lot_detail_credit_btn) {
            showLeaveDialog();
        }
    }

    @Override
    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // The header title, favorite and share icons appear only once the scroll view is more than
        // 400 pixels down; scrollY 401 shows them and 400 hides them, and the three always switch
        // together.
        mTitleTv.setVisibility(scrollY > 400 ? View.VISIBLE : View.GONE);
        mFavorite.setVisibility(scrollY > 400 ? View.VISIBLE : View.GONE);
        mShare.setVisibility(scrollY > 400 ? View.VISIBLE : View.GONE);
    }

    /**
     * Handles returns from the settings screens and from the login, ID and coupon screens launched
     * under request code 16.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from app-details settings always opens the location source settings, whatever
        // the result code, so the user passes through both screens in turn.
        if (requestCode == GPS_PERMISSION_REQUEST_CODE) {
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivityForResult(intent, GPS_REQUEST_CODE);
        } else if (requestCode == GPS_REQUEST_CODE) {
            // After the location settings screen the whole check runs again, which either
            // navigates or shows the right dialog.
            GPSOpenAlertDialog();
        }
        // The intent and bundle built here are used only by the request-code-16 branch below.
        Intent intent = new Intent();
        intent.setClass(mContext, FragmentActivityBase.class);
        Bundle bundle = new Bundle();
        // After a successful login or registration, users without an ID are sent to the ID setting
        // screen again under code 16; when that returns ADD_ID_SUCCESS this branch runs a second
        // time and queries campaigns for the saved m_storeNo.
        if (requestCode == 16) {
            if (resultCode == FragmentActivityBase.LOGIN_RESULT_SUCCESS || resultCode == FragmentActivityBase.REGISTER_RESULT_SUCCESS) {
                if (!LoginManager.getInstance().bHaveId()) {
                    bundle.putString("fragmentName", IdSettingFragment.class.getName());
                    bundle.putInt("enterPoint", 1048);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 16);
                } else {
                    QueryStoreCampaigns(LoginManager.getInstance().getAuthToken(), m_storeNo);
                }
            } else if (resultCode == FragmentActivityBase.ADD_ID_SUCCESS) {
                QueryStoreCampaigns(LoginManager.getInstance().getAuthToken(), m_storeNo);
            }
        }
    }

    /**
     * Callback for the queries this fragment fires: code 200 is dispatched by response type, 999
     * sends the user home with TOKEN_EXPIRE, and any other code is ignored.
     */
    @Override
    public void getResponse(int iRspCode, int respType, JSONObject jsonObject) {
        switch (iRspCode) {
            case 200:
                switch (respType) {
                    case AppDefine.API_GRAPHQLQUERY_ACCESS_STORE:
                        try {
                            if (jsonObject == null) {
                                return;
                            } else {
                                // The manager parses and keeps the store list; the fragment only
                                // reads it back through the manager.
                                MapPOIManager.getInstance().setAccessStoreInfo(jsonObject);
                                List<AccessStoreData> mData = MapPOIManager.getInstance().getAccessStoreDistance(MapPOIManager.getInstance().getAccessStoreDataList());
                                // The list from getAccessStoreDistance is cut to at most three
                                // entries, bounded by the stored list's size: five stores give
                                // three rows, two stores give two.
                                mData = mData.subList(0, Math.min(3, MapPOIManager.getInstance().getAccessStoreDataList().size()));
                                // Setting non-null data switches every row from the placeholder
                                // type to the coupon type.
                                mAdapter.updateData(mData);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case AppDefine.API_GRAPHQLQUERY_CHARGING_STATION_DETAIL:
                        try {
                            if (jsonObject != null) {
                                // The manager parses the station and holds it; only the reference
                                // is copied here for the EV button.
                                MapPOIManager.getInstance().setChargingStationInfoWithSiteCode(jsonObject);
                                mChargingStationData = MapPOIManager.getInstance().getChargingStationData();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case AppDefine.API_GRAPHQLQUERY_STORE_CAMPAIGNS:
                        if (jsonObject == null) {
                            return;
                        }
                        try {
                            // Expects queryStoreCampaigns.nodes; a missing key throws
                            // JSONException, which is printed and nothing opens. More than one
                            // node opens the store list, exactly one opens the coupon info screen,
                            // and zero nodes does nothing.
                            JSONObject storeCampaign = jsonObject.getJSONObject("queryStoreCampaigns");
                            JSONArray nodes = storeCampaign.getJSONArray("nodes");
                            if (nodes != null && nodes.length() > 0) {
                                if (nodes.length() > 1) {
                                    vGoCouponInfo(true);
                                } else {
                                    vGoCouponInfo(false);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }
                break;
            case 999:
                // Code 999 is handled as an expired session: the host activity goes back to home
                // with the TOKEN_EXPIRE enter point.
                FragmentActivityBase baseActivity = (FragmentActivityBase) getActivity();
                if (baseActivity != null) {
                    baseActivity.backToHome(FragmentActivityBase.TOKEN_EXPIRE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Opens either the campaign list or the single coupon screen for m_storeNo, under request code
     * 16 so the result comes back through the same onActivityResult branch as login.
     */
    private void vGoCouponInfo(boolean bStoreList) {
        Intent intent = new Intent();
        intent.setClass(mContext, FragmentActivityBase.class);
        Bundle bundle = new Bundle();
        if (bStoreList) {
            bundle.putString("fragmentName", CpStoreListFragment.class.getName());
        } else {
            bundle.putString("fragmentName", CouponInfoFragment.class.getName());
        }
        bundle.putString("storeNo", m_storeNo);
        bundle.putInt("enterPoint", 16);
        intent.putExtras(bundle);
        startActivityForResult(intent, 16);
    }


    /**
     * Shared by the header back button and the system back callback; the host activity decides
     * where to go from its own enter point.
     */
    private void goBack() {
        FragmentActivityBase activityBase = (FragmentActivityBase) getActivity();
        if (activityBase != null) {
            activityBase.backToHome(activityBase.getEnterPoint());
        }
    }

    /**
     * Flips the favorite: the state is read once at the start, the icons are switched to the
     * opposite look, and the manager is updated to match, so icons and stored state agree after
     * the call.
     */
    private void updateFavoriteIv() {
        if (MapPOIManager.getInstance().isParkingFavorite(mParkingLotInfo.getDisplaySn())) {
            mFavoriteIv.setImageResource(R.drawable.ic_explore_favorite_black);
            mFavoriteIv2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_explore_favorite_black, 0, 0, 0);
            mFavoriteIv2.getCompoundDrawables()[0].setTint(ContextCompat.getColor(mContext, R.color.Dark_Blue));
            MapPOIManager.getInstance().removeFavorite(mParkingLotInfo.getDisplaySn());
        } else {
            mFavoriteIv.setImageResource(R.drawable.ic_explore_favorite_red);
            mFavoriteIv2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_explore_favorite_red, 0, 0, 0);
            mFavoriteIv2.getCompoundDrawables()[0].setTint(ContextCompat.getColor(mContext, R.color.LightRed));
            MapPOIManager.getInstance().addFavorite(mParkingLotInfo.getDisplaySn());
        }
    }

    /**
     * Prompts users who are not logged in; confirm opens the login screen under request code 39,
     * and either button dismisses the dialog.
     */
    private void favoriteAlertDialog() {
        dialog = GreenAlertDialog.newInstance(mContext, -1, R.string.explore_parking_lot_detail_favorite_dialog_title,
                -1, R.string.explore_parking_lot_detail_favorite_dialog_cancel,
                R.string.explore_parking_lot_detail_favorite_dialog_confirm);
        dialog.setOnClickListener(v -> {
            if (v.getId() == R.id.dialog_cus_confirm) {
                Intent intent = new Intent(mContext, FragmentActivityBase.class);
                Bundle bundle = new Bundle();
                bundle.putString("fragmentName", LoginFragment.class.getName());
                intent.putExtras(bundle);
                startActivityForResult(intent, 39);
            }
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Sends the share text as plain text through the system chooser; the null title lets the
     * platform use its default chooser title.
     */
    private void shareParkingLotInfo() {
        String shareString = sharkLinkString();
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareString);
        sendIntent.setType("text/plain");
        Intent shareIntent = Intent.createChooser(sendIntent, null);
        startActivity(shareIntent);
    }

    /**
     * Fills the share template with name, address, phone and a link. When lot code or site name is
     * null the link is the website string alone; otherwise it is the website string followed by
     * "lotCode-siteName", so lot code A12 and name Central append "A12-Central".
     */
    private String sharkLinkString() {
        String shareQRCodeString = "";
        if (mParkingLotInfo.getLotCode() == null || mParkingLotInfo.getSiteName() == null) {
            shareQRCodeString = getString(R.string.explore_parking_lot_detail_share_content,
                    mParkingLotInfo.getSiteName(),
                    mParkingLotInfo.getAddress(),
                    mParkingLotInfo.getSitePhone(),
                    getString(R.string.SHARE_PARKING_LOT_WEBSITE));
        } else {
            String name = mParkingLotInfo.getLotCode() + "-" + mParkingLotInfo.getSiteName();
            shareQRCodeString = getString(R.string.explore_parking_lot_detail_share_content,
                    mParkingLotInfo.getSiteName(),
                    mParkingLotInfo.getAddress(),
                    mParkingLotInfo.getSitePhone(),
                    getString(R.string.SHARE_PARKING_LOT_WEBSITE) + name);
        }
        return shareQRCodeString;
    }

    /**
     * Only CALL_PHONE is ever requested under this code, so only the first result is checked; a
     * denial or empty result simply does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == CALL_PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_parkinglot_navigation", mParkingLotInfo.getSiteName() + "_通話");
                callAlertDialog();
            }
        }
    }

    /**
     * 顯示AlertDialog
     */
    private void callAlertDialog() {
        // ACTION_CALL dials straight away instead of opening the dialer, which needs CALL_PHONE;
        // both paths into this method check or obtain that permission first.
        new AlertDialog.Builder(mContext, R.style.AlertDialog)
                .setMessage(mParkingLotInfo.getSitePhone())
                .setPositiveButton(R.string.explore_parking_lot_detail_call_dialog_confirm, (dialog, which) -> {
                    dialog.dismiss();
                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                    callIntent.setData(Uri.parse("tel:" + mParkingLotInfo.getSitePhone()));
                    startActivity(callIntent);
                })
                .setNegativeButton(R.string.explore_parking_lot_detail_call_dialog_cancel, (dialog, which) -> {
                    dialog.dismiss();
                })
                .show();
    }

    /**
     * Three outcomes: without coarse location permission a dialog offers the app-details settings;
     * with permission but the GPS provider off, a dialog offers the location settings; with both,
     * a navigation intent is started. Each settings screen returns to onActivityResult, which
     * leads back here.
     */
    private void GPSOpenAlertDialog() {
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
                    })
                    .show();
        } else {
            LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            if (locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                // A lot without coordinates stops here silently, with no dialog.
                if (mParkingLotInfo.getLatLng() == null) {
                    return;
                }
                // Locale.US keeps a dot as the decimal separator so the comma between the two
                // numbers stays unambiguous; %f prints six decimals, so 25.0330 and 121.5654
                // become "25.033000,121.565400".
                String format = String.format(Locale.US, "%f,%f", mParkingLotInfo.getLatLng().latitude, mParkingLotInfo.getLatLng().longitude);
                Uri navigationIntentUri = Uri.parse("google.navigation:q=" + format);
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, navigationIntentUri);
                // The intent is limited to that one package rather than offered to any app that
                // handles the URI.
                mapIntent.setPackage("com.google.android.apps.maps");
                startActivity(mapIntent);
            } else {
                new AlertDialog.Builder(mContext, R.style.AlertDialog)
                        .setTitle(R.string.explore_gps_open_title)
                        .setMessage(R.string.explore_gps_open_content)
                        .setPositiveButton(R.string.explore_gps_open_confirm, (dialog, which) -> {
                            dialog.dismiss();
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivityForResult(intent, GPS_REQUEST_CODE);
                        })
                        .setNegativeButton(R.string.explore_gps_open_cancel, (dialog, which) -> {
                            dialog.dismiss();
                        })
                        .show();
            }
        }
    }

    /**
     * Asks before leaving the app; confirm opens the URL that CmsAdManager holds for the given
     * code in a new task, and either button dismisses the dialog.
     */
    private void showLeaveDialog() {
        GreenAlertDialog dialog = GreenAlertDialog.newInstance(requireContext(), -1, R.string.alert_leave_title,
                -1, R.string.btn_cancel, R.string.btn_confirm);
        dialog.setOnClickListener(v -> {
            if (v.getId() == R.id.dialog_cus_confirm) {
                Uri uri = Uri.parse(CmsAdManager.getInstance().getURLByCode("creditCard_mapDetail_openUrl"));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else if (v.getId() == R.id.dialog_cus_cancel) {

            }
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Non-static inner adapter, so its click handlers can write m_storeNo and launch screens
     * through the fragment's startActivityForResult. With null data it shows three placeholder
     * rows; once updateData runs, it shows one coupon row per entry.
     */
    class CouponAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private static final int ITEM_TYPE_PLACEHOLDER = 0;
        private static final int ITEM_TYPE_COUPON = 1;
        private List<AccessStoreData> dataList;

        /**
         * Replaces the list reference and refreshes every row, since row count and view type both
         * change when data first arrives.
         */
        public void updateData(List<AccessStoreData> dataStr) {
            this.dataList = dataStr;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // The view type from getItemViewType picks the layout: coupon rows get the coupon
            // item, everything else the loading item.
            if (viewType == ITEM_TYPE_COUPON) {
                View view = inflater.inflate(R.layout.item_coupon_main, parent, false);
                return new CouponViewHolder(view);
            } else {
                View view = inflater.inflate(R.layout.item_coupon_loading, parent, false);
                return new PlaceholderViewHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Placeholder rows have no data and bind nothing.
            if (dataList != null) {
                AccessStoreData data = dataList.get(position);
                if (holder instanceof CouponViewHolder) {
                    CouponViewHolder couponHolder = (CouponViewHolder) holder;
                    // The property strip shows only for stores flagged as having a tag.
                    if (data.isHasTag()) {
                        couponHolder.mPropertyLl.setVisibility(View.VISIBLE);
                    } else {
                        couponHolder.mPropertyLl.setVisibility(View.GONE);
                    }
                    Glide.with(FragmentBase.mContext)
                            .load(data.getImage())
                            .placeholder(R.drawable.bg_no_picture)
                            .transform(new GlideRoundTransform(FragmentBase.mContext, 8)) // 设置圆角
                            .into(couponHolder.mPicIv);
                    couponHolder.mTitleTv.setText(data.getStoreName().isEmpty() ? "--" : data.getStoreName());
                    // Store types of exactly [0] get the look button and a single fixed tag.
                    // Otherwise reward status 1 gets the receive button, and any other status the
                    // look button with a status text for 0, 2 or 3; any other status value leaves
                    // the tag text untouched.
                    if (data.getStoreTypes().size() == 1 && data.getStoreTypes().get(0) == 0) {
                        couponHolder.mBtn.setText(R.string.explore_access_store_look);
                        couponHolder.mTagTv.setText("停車折抵");
                    } else {
                        if (data.getRewardCampaignStatus() == 1) {
                            couponHolder.mBtn.setText(R.string.explore_access_store_receive);
                            // The tag text grows with the types present: [0,1,2] gives the
                            // three-part text, [0,1] the two-part text, and any other mix, such as
                            // [1,2], falls back to the single text.
                            if (data.getStoreTypes().contains(0) && data.getStoreTypes().contains(1) && data.getStoreTypes().contains(2)) {
                                couponHolder.mTagTv.setText("停車折抵 • 優惠累點 • 商家好康");
                            } else if (data.getStoreTypes().contains(0) && data.getStoreTypes().contains(1)) {
                                couponHolder.mTagTv.setText("停車折抵 • 優惠累點");
                            } else {
                                couponHolder.mTagTv.setText("停車折抵");
                            }
                        } else {
                            couponHolder.mBtn.setText(R.string.explore_access_store_look);
                            if (data.getRewardCampaignStatus() == 0) {
                                couponHolder.mTagTv.setText(R.string.coupon_main_active_coming_soon);
                            } else if (data.getRewardCampaignStatus() == 2) {
                                couponHolder.mTagTv.setText(R.string.coupon_main_active_redeemed);
                            } else if (data.getRewardCampaignStatus() == 3) {
                                couponHolder.mTagTv.setText(R.string.coupon_main_active_end);
                            }
                        }
                    }
                    // The button follows the same split as its label: types [0] alone, or a status
                    // other than 1, open the store detail; status 1 starts a claim that saves the
                    // store number and then goes to login, ID setup or the campaign query,
                    // whichever step is missing first.
                    couponHolder.mBtn.setOnClickListener(v -> {
                        if (data.getStoreTypes().size() == 1 && data.getStoreTypes().get(0) == 0) {
                            Intent intent = new Intent(FragmentBase.mContext, FragmentActivityBase.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("fragmentName", CpStoreFragment.class.getName());
                            bundle.putInt("enterPoint", 16);
                            bundle.putSerializable("accessStoreData", data);
                            intent.putExtras(bundle);
                            startActivityForResult(intent, 16);
                        } else if (data.getRewardCampaignStatus() == 1) {
                            AnalyticsUtil.getInstance(FragmentBase.mContext).setLogEvent("u_app_parkinglot_navigation", data.getStoreName() + "_領優惠");
                            Intent intent = new Intent(FragmentBase.mContext, FragmentActivityBase.class);
                            Bundle bundle = new Bundle();
                            // Saved before any redirect, because after login or ID setup
                            // onActivityResult has only this field to know which store to query.
                            m_storeNo = data.getStoreNo();
                            if (!LoginManager.getInstance().isUserLogin()) {
                                bundle.putString("fragmentName", LoginFragment.class.getName());
                                bundle.putInt("enterPoint", 16);
                                intent.putExtras(bundle);
                                startActivityForResult(intent, 16);
                            } else {
                                if (!LoginManager.getInstance().bHaveId()) {
                                    bundle.putString("fragmentName", IdSettingFragment.class.getName());
                                    bundle.putInt("enterPoint", 1048);
                                    intent.putExtras(bundle);
                                    startActivityForResult(intent, 16);
                                } else {
                                    QueryStoreCampaigns(LoginManager.getInstance().getAuthToken(), data.getStoreNo());
                                }
                            }
                        } else {
                            Intent intent = new Intent(FragmentBase.mContext, FragmentActivityBase.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("fragmentName", CpStoreFragment.class.getName());
                            bundle.putInt("enterPoint", 16);
                            bundle.putSerializable("accessStoreData", data);
                            intent.putExtras(bundle);
                            startActivityForResult(intent, 16);
                        }
                    });
                    // Tapping anywhere else on the row always opens the store detail, whatever the
                    // store's types or status.
                    holder.itemView.setOnClickListener(v -> {
                        Intent intent = new Intent(FragmentBase.mContext, FragmentActivityBase.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("fragmentName", CpStoreFragment.class.getName());
                        bundle.putInt("enterPoint", 16);
                        bundle.putSerializable("accessStoreData", data);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 16);
                    });
                }
            }
        }

        @Override
        public int getItemCount() {
            // Before data arrives the list reports three rows, all placeholders; an empty data
            // list reports zero rows.
            return (dataList != null) ? dataList.size() : 3;
        }

        @Override
        public int getItemViewType(int position) {
            // The type depends only on whether data has arrived, so every row shares one type at
            // any moment.
            return (dataList == null) ? ITEM_TYPE_PLACEHOLDER : ITEM_TYPE_COUPON;
        }

        /**
         * Caches the coupon row's views once per inflated row so binding does no lookups.
         */
        class CouponViewHolder extends RecyclerView.ViewHolder {
            private ConstraintLayout mPropertyLl;
            private ImageView mPicIv;
            private TextView mTitleTv;
            private TextView mTagTv;
            private Button mBtn;

            public CouponViewHolder(@NonNull View itemView) {
                super(itemView);
                mPropertyLl = itemView.findViewById(R.id.item_coupon_tag_property_ll);
                mPicIv = itemView.findViewById(R.id.item_coupon_pic_iv);
                mTitleTv = itemView.findViewById(R.id.item_coupon_title_tv);
                mTagTv = itemView.findViewById(R.id.item_coupon_tag_tv);
                mBtn = itemView.findViewById(R.id.item_coupon_btn);
            }
        }

        /**
         * Holds the loading row, which has no views to bind.
         */
        class PlaceholderViewHolder extends RecyclerView.ViewHolder {
            public PlaceholderViewHolder(@NonNull View itemView) {
                super(itemView);
            }
        }
    }
}
