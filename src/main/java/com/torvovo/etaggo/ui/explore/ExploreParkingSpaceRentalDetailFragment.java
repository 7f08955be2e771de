/*
 * Shows the details of one monthly-rental parking site that is passed in through the fragment
 * arguments, and lets the user call, share, navigate to or apply for the site. onCreateView reads
 * the site, starts the rate request, binds the views with init and fills them with initUI. The
 * rate reply, handled in getResponse, builds the rate text in the shared StringBuilder and then
 * requests payment methods, whose reply appends to that same builder. Navigation first requires
 * the location permission and then GPS, sending the user to system settings and checking again in
 * onActivityResult until both are on.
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

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.torvovo.etaggo.AppDefine;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.common.GreenAlertDialog;
import com.torvovo.etaggo.ui.data.ParkingSpaceRentalInfo;
import com.torvovo.etaggo.util.AnalyticsUtil;
import com.torvovo.etaggo.util.GlideRoundTransform;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExploreParkingSpaceRentalDetailFragment extends FragmentBase implements View.OnClickListener, View.OnScrollChangeListener{

    /**
     * Result code for returning from this app's settings screen, where the user can grant location
     * permission; onActivityResult then moves on to the location settings.
     */
    private static final int GPS_PERMISSION_REQUEST_CODE = 1001;
    /**
     * Result code for returning from the system location settings; onActivityResult uses it to run
     * the navigation check again.
     */
    private static final int GPS_REQUEST_CODE = 1002;

    private TextView mTitle;
    /**
     * The site shown by this fragment, read once from the arguments; initUI and every click
     * handler read from it.
     */
    private ParkingSpaceRentalInfo parkingSpaceRentalInfo;
    private TextView mName, mDistance, mOpenTv, mBusinessHours, mRateInfo, mPhone, mLocation, mInvoice, mStatus, mRemark;
    private LinearLayout mBusinessHoursLl,mRateInfoLl, mPhoneLl, mLocationLl, mInvoiceLl, mStatusLl, mRemarkLl;
    private ImageView mIv;

    /**
     * Holds the rate text across two replies: the rate reply creates it and the payment method
     * reply appends to it, so the rate reply must be handled first.
     */
    private StringBuilder sb;

    public ExploreParkingSpaceRentalDetailFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_explore_parking_space_rental_detail, container, false);
        // Screen-view event for analytics, logged each time the view is created.
        AnalyticsUtil.getInstance(mContext).setLogScreenView("mapMonthlyrentdetail");
        Bundle args = getArguments();
        if (args != null) {
            // Stays null when no arguments are passed; the rate request and initUI then skip their
            // work.
            parkingSpaceRentalInfo = (ParkingSpaceRentalInfo) args.getSerializable("parkingSpaceRentalInfo");
        }
        if(parkingSpaceRentalInfo != null){
            // The reply comes back through getResponse under the rate request code, which then
            // starts the payment method request.
            this.getMonthlyRate(parkingSpaceRentalInfo.getSiteCode(), 1);
        }
        updateActionBar();
        // init must run before initUI, because initUI writes into the views that init looks up.
        init(view);
        initUI();

        return view;
    }

    /**
     * Looks up every view this fragment changes later and registers this fragment as click and
     * scroll listener; it keeps no data of its own.
     */
    private void init(View view){
        mTitle = view.findViewById(R.id.explore_parking_space_rental_detail_title_tv);

        mName = view.findViewById(R.id.explore_parking_space_rental_detail_name);
        mDistance = view.findViewById(R.id.explore_parking_space_rental_detail_distance);
        mIv = view.findViewById(R.id.explore_parking_space_rental_detail_iv);
        mOpenTv = view.findViewById(R.id.explore_parking_space_rental_detail_open_tv);

        mBusinessHoursLl = view.findViewById(R.id.explore_parking_space_rental_detail_business_hours_layout);
        mRateInfoLl = view.findViewById(R.id.explore_parking_space_rental_detail_rate_info_layout);
        mPhoneLl = view.findViewById(R.id.explore_parking_space_rental_detail_phone_layout);
        mLocationLl = view.findViewById(R.id.explore_parking_space_rental_detail_location_layout);
        mInvoiceLl = view.findViewById(R.id.explore_parking_space_rental_detail_invoice_layout);
        mStatusLl = view.findViewById(R.id.explore_parking_space_rental_detail_status_layout);
        mRemarkLl = view.findViewById(R.id.explore_parking_space_rental_detail_remark_layout);

        mBusinessHours = view.findViewById(R.id.explore_parking_space_rental_detail_business_hours);
        mRateInfo = view.findViewById(R.id.explore_parking_space_rental_detail_rate_info);
        mPhone = view.findViewById(R.id.explore_parking_space_rental_detail_phone);
        mLocation = view.findViewById(R.id.explore_parking_space_rental_detail_location);
        mInvoice = view.findViewById(R.id.explore_parking_space_rental_detail_invoice);
        mStatus = view.findViewById(R.id.explore_parking_space_rental_detail_status);
        mRemark = view.findViewById(R.id.explore_parking_space_rental_detail_remark);

        view.findViewById(R.id.explore_parking_space_rental_detail_back).setOnClickListener(this);
        view.findViewById(R.id.explore_parking_space_rental_detail_call_layout).setOnClickListener(this);
        view.findViewById(R.id.explore_parking_space_rental_detail_share_layout).setOnClickListener(this);
        view.findViewById(R.id.explore_parking_space_rental_detail_navigation).setOnClickListener(this);
        view.findViewById(R.id.explore_parking_space_rental_detail_apply).setOnClickListener(this);
        // The scroll listener decides when the top title appears, as set out in onScrollChange.
        view.findViewById(R.id.explore_parking_space_rental_detail_sv).setOnScrollChangeListener(this);
    }

    /**
     * Copies the site's fields into the views. Each optional row is hidden when its value is an
     * empty string, so the screen only shows rows that have content.
     */
    private void initUI(){
        if(parkingSpaceRentalInfo != null){
            // An empty site name shows "--" in both the title and the name views, so neither is
            // ever left blank.
            if(parkingSpaceRentalInfo.getSiteName().isEmpty()){
                mTitle.setText("--");
                mName.setText("--");
            }else{
                mTitle.setText(parkingSpaceRentalInfo.getSiteName());
                mName.setText(parkingSpaceRentalInfo.getSiteName());
            }

            mDistance.setText(parkingSpaceRentalInfo.getDistanceString(mContext));
            // The open or closed flag picks both the label and its colour.
            if(parkingSpaceRentalInfo.isOpen()){
                mOpenTv.setText(R.string.explore_parking_space_rental_detail_open);
                mOpenTv.setTextColor(ContextCompat.getColor(mContext, R.color.darkSeaGreen));
            }else{
                mOpenTv.setText(R.string.explore_parking_space_rental_detail_rest);
                mOpenTv.setTextColor(ContextCompat.getColor(mContext, R.color.Text_Black_60));
            }
            // The placeholder drawable shows until the image loads, and the image is drawn with
            // rounded corners through GlideRoundTransform.
            Glide.with(mContext).load(parkingSpaceRentalInfo.getImageLink()).placeholder(R.drawable.bg_clean_shot).transform(new GlideRoundTransform(mContext, 8)).into(mIv);

            if(parkingSpaceRentalInfo.getBusinessTime().isEmpty()){
                mBusinessHoursLl.setVisibility(View.GONE);
            }else{
                mBusinessHoursLl.setVisibility(View.VISIBLE);
                mBusinessHours.setText(parkingSpaceRentalInfo.getBusinessTime());
            }

            if(parkingSpaceRentalInfo.getSitePhone().isEmpty()){
                mPhoneLl.setVisibility(View.GONE);
            }else{
                mPhoneLl.setVisibility(View.VISIBLE);
                mPhone.setText(parkingSpaceRentalInfo.getSitePhone());
            }

            if(parkingSpaceRentalInfo.getAddress().isEmpty()){
                mLocationLl.setVisibility(View.GONE);
            }else{
                mLocationLl.setVisibility(View.VISIBLE);
                mLocation.setText(parkingSpaceRentalInfo.getAddress());
            }

            if(parkingSpaceRentalInfo.getReceiptIssuedType().isEmpty()){
                mInvoiceLl.setVisibility(View.GONE);
            }else{
                mInvoiceLl.setVisibility(View.VISIBLE);
                mInvoice.setText(parkingSpaceRentalInfo.getReceiptIssuedType());
            }

            if(parkingSpaceRentalInfo.getFieldType().isEmpty()){
                mStatusLl.setVisibility(View.GONE);
            }else{
                mStatusLl.setVisibility(View.VISIBLE);
                mStatus.setText(parkingSpaceRentalInfo.getFieldType());
            }

            // Unlike the rows above, this one is only made visible here and is never hidden by
            // this method.
            if(!parkingSpaceRentalInfo.getMemo().isEmpty()){
                mRemarkLl.setVisibility(View.VISIBLE);
                mRemark.setText(parkingSpaceRentalInfo.getMemo());
            }
        }
    }

    @Override
    public void onClick(View v){
        if(v.getId() == R.id.explore_parking_space_rental_detail_back){
            goBack();
        }else if(v.getId() == R.id.explore_parking_space_rental_detail_call_layout) {
            //確認是否有call phone權限
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                // Request code 1 is matched in onRequestPermissionsResult, which logs the event
                // and shows the dial dialog once permission is granted; returning here keeps the
                // call from going ahead without permission.
                requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 1);
                return;
            }

            //設置 ga
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_Monthlyrentdetail",parkingSpaceRentalInfo.getSiteName() + "_通話");

            //顯示撥號對話框
            callAlertDialog();
        }else if(v.getId() == R.id.explore_parking_space_rental_detail_share_layout){
            //設置 ga
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_Monthlyrentdetail",parkingSpaceRentalInfo.getSiteName() + "_分享");

            shareParkingSpaceRentalInfo();
        }else if(v.getId() == R.id.explore_parking_space_rental_detail_navigation){

            // Runs the permission, GPS and location checks before any navigation starts.
            GPSOpenAlertDialog();

        }else if(v.getId() == R.id.explore_parking_space_rental_detail_apply){

            //設置 ga
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_map_Monthlyrent",parkingSpaceRentalInfo.getSiteName() + "_前往申請");

            showLeaveDialog();
        }
    }

    @Override
    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY){
        if (scrollY > 240) {
            this.mTitle.setVisibility(View.VISIBLE);
        } else {
            this.mTitle.setVisibility(View.GONE);
        }
    }

    @Override
    public void getResponse(int statusCode, int requestCode ,JSONObject obj) {
        if (statusCode == 200) {
            switch (requestCode){
                case AppDefine.API_PARKING_QUERY_MONTHLY_RATE :
                    try {
                        if (obj.getString("code").equals("0000")) {
                            //取得月租金
                            JSONArray jsonArray = obj.getJSONObject("ticketType").getJSONArray("query");
                            // A fresh builder on every rate reply, so a repeated rate reply does
                            // not stack onto earlier text.
                            sb = new StringBuilder();
                            for(int i = 0 ; i < jsonArray.length() ; i++){
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                String ticketTypeName = jsonObject.getString("ticketTypeName");
                                int money = jsonObject.getInt("money");
                                String moneyString;
                                // Only amounts over 1000 get grouping separators from the default
                                // locale; under an English locale 2500 becomes "2,500", while
                                // exactly 1000 stays "1000".
                                if(money > 1000){
                                    moneyString =String.format(Locale.getDefault(),"%,d", money);
                                }else{
                                    moneyString = String.valueOf(money);
                                }
                                // Each entry becomes "name：amount元". For entries A at 2500 and B
                                // at 800 the result is "A：2,500元 / B：800元", because the separator
                                // is added after every entry except the last.
                                sb.append(String.format(Locale.getDefault(), "%s：%s元", ticketTypeName, moneyString ));
                                if(i < jsonArray.length() - 1){
                                    sb.append(" / ");
                                }
                            }
                            String rateInfo = sb.toString();
                            // An empty query array leaves the builder empty, so the rate row is
                            // hidden.
                            if(rateInfo.isEmpty()){
                                mRateInfoLl.setVisibility(View.GONE);
                            }else{
                                mRateInfoLl.setVisibility(View.VISIBLE);
                                mRateInfo.setText(rateInfo);
                            }

                            // Payment methods are requested only after the rate text exists,
                            // because that reply appends to the same builder.
                            this.getMonthlyPaymentMethod("0", parkingSpaceRentalInfo.getSiteCode());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case AppDefine.API_PARKING_QUERY_MONTHLY_PAYMENT_METHOD :
                    try {
                        if (obj.getString("code").equals("0000")) {
                            //取得支付方式
                            sb.append("\n支付方式：");
                            int paymentStart = sb.length();
                            JSONArray jsonArray = obj.getJSONArray("query");
                            for(int i = 0 ; i < jsonArray.length() ; i++){
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // Entries whose id is "0" are skipped. A separator is added only
                                // when a name already follows the label, so for ids "0", "1", "2"
                                // named X, Y and Z the text ends with "Y / Z".
                                if(!jsonObject.getString("id").equals("0")){
                                    if(sb.length() > paymentStart){
                                        sb.append(" / ");
                                    }
                                    sb.append(String.format(Locale.getDefault(), "%s", jsonObject.getString("name") ));
                                }
                            }
                            // The label was appended above, so the text is never empty at this
                            // point and the row is always shown with the combined rates and
                            // methods.
                            String rateInfo = sb.toString();
                            if(rateInfo.isEmpty()){
                                mRateInfoLl.setVisibility(View.GONE);
                            }else{
                                mRateInfoLl.setVisibility(View.VISIBLE);
                                mRateInfo.setText(rateInfo);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        } else if (statusCode == 999) {
            // Status 999 sends the host activity back to home with the token-expired reason; a
            // null activity, such as after detaching, skips this.
            FragmentActivityBase activityBase = (FragmentActivityBase) getActivity();
            if (activityBase != null) {
                activityBase.backToHome(FragmentActivityBase.TOKEN_EXPIRE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GPS_PERMISSION_REQUEST_CODE) {
            startActivityForResult(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS),GPS_REQUEST_CODE);
        } else if (requestCode == GPS_REQUEST_CODE) {
            GPSOpenAlertDialog();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the call permission request, code 1, is handled, and only when the first result is
        // granted; a denial does nothing, and the user has to tap call again.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_Monthlyrentdetail",parkingSpaceRentalInfo.getSiteName() + "_通話");
            //顯示撥號對話框
            callAlertDialog();
        }
    }

    private void showLeaveDialog(){
        // Asks the user to confirm before leaving the app for the application page. Both buttons
        // log an analytics event and then dismiss the dialog.
        GreenAlertDialog dialog = GreenAlertDialog.newInstance(requireContext(), -1, R.string.alert_leave_title, -1, R.string.btn_cancel, R.string.btn_confirm);
        dialog.setOnClickListener(v -> {
            if (v.getId() == R.id.dialog_cus_confirm) {

                //設置 ga
                AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_Monthlyrentdetail","確定");

                // The application address is the URL string resource with the site code appended,
                // opened as a view intent.
                Uri uri = Uri.parse(getString(R.string.explore_parking_space_rental_url) + parkingSpaceRentalInfo.getSiteCode());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // Needed so the browser starts in its own task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

            } else if (v.getId() == R.id.dialog_cus_cancel) {
                //設置 ga
                AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_Monthlyrentdetail","取消");
            }
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Sends the text built by sharkLinkString as a plain-text share, and always lets the user pick
     * the target app through a chooser.
     */
    private void shareParkingSpaceRentalInfo(){
        String shareString = sharkLinkString();
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareString);
        shareIntent.setType("text/plain");
        startActivity(Intent.createChooser(shareIntent, null));
    }

    /**
     * Fills the share template with name, address, phone and a website link. The link is the base
     * website alone when the site code is empty, and otherwise the base website with the site code
     * appended.
     */
    private String sharkLinkString(){
        if (parkingSpaceRentalInfo.getSiteCode().isEmpty()) {
            return getString(R.string.explore_parking_space_rental_detail_share_content, parkingSpaceRentalInfo.getSiteName(), parkingSpaceRentalInfo.getAddress(),
                    parkingSpaceRentalInfo.getSitePhone(), getString(R.string.SHARE_PARKING_LOT_WEBSITE));
        } else {
            String website = getString(R.string.SHARE_PARKING_LOT_WEBSITE) + parkingSpaceRentalInfo.getSiteCode();
            return getString(R.string.explore_parking_space_rental_detail_share_content, parkingSpaceRentalInfo.getSiteName(), parkingSpaceRentalInfo.getAddress(),
                    parkingSpaceRentalInfo.getSitePhone(), website);
        }
    }

    /**
     * Shows the phone number and dials it on confirm. ACTION_CALL needs the CALL_PHONE permission,
     * which onClick and onRequestPermissionsResult check before this runs.
     */
    private void callAlertDialog(){

        AlertDialog mAlertDialog = new AlertDialog.Builder(mContext, R.style.AlertDialog)
                .setMessage(parkingSpaceRentalInfo.getSitePhone())
                .setPositiveButton(R.string.explore_store_detail_call_dialog_confirm, (dialog, which) -> {
                    dialog.dismiss();
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + parkingSpaceRentalInfo.getSitePhone()));
                    startActivity(intent);
                })
                .setNegativeButton(R.string.explore_store_detail_call_dialog_cancel, (dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * Checks in order: coarse location permission, then GPS, then a known location for the site. A
     * missing permission opens a dialog that leads to the app settings screen, GPS off opens a
     * dialog that leads to location settings, and a null location does nothing. When all three are
     * present, Google Maps starts turn-by-turn navigation.
     */
    private void GPSOpenAlertDialog(){
        //確認是否有定位權限
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            AlertDialog mAlertDialog = new AlertDialog.Builder(mContext, R.style.AlertDialog)
                    .setTitle(R.string.explore_gps_open_title)
                    .setMessage(R.string.explore_gps_open_content)
                    .setPositiveButton(R.string.explore_gps_open_confirm, (dialog, which) -> {
                        dialog.dismiss();
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", mContext.getPackageName(), null);
                        intent.setData(uri);
                        // The result code tells onActivityResult to continue to the location
                        // settings after the user returns.
                        startActivityForResult(intent, GPS_PERMISSION_REQUEST_CODE);
                    })
                    .setNegativeButton(R.string.explore_gps_open_cancel, (dialog, which) -> dialog.dismiss())
                    .show();
            return;
        }

        LocationManager locationService = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        // A null location service is treated the same as GPS being off.
        boolean gpsEnabled = locationService != null && locationService.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (gpsEnabled) {
            if(parkingSpaceRentalInfo.getLatLng() == null){
                return;
            }else{

                //設置 ga
                AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_map_Monthlyrent",parkingSpaceRentalInfo.getSiteName() + "_導航");

                // Locale.US keeps the decimal point as a dot whatever the device locale is; with
                // six decimals from %f, latitude 25.033 and longitude 121.565 become
                // "25.033000,121.565000".
                Uri uri = Uri.parse("google.navigation:q=" + String.format(Locale.US,"%f,%f", parkingSpaceRentalInfo.getLatLng().latitude, parkingSpaceRentalInfo.getLatLng().longitude));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // The intent is limited to the Google Maps package, so no other app receives this
                // navigation URI.
                intent.setPackage("com.google.android.apps.maps");
                startActivity(intent);
                return;
            }
        } else {
            AlertDialog mAlertDialog = new AlertDialog.Builder(mContext, R.style.AlertDialog)
                    .setTitle(R.string.explore_gps_open_title)
                    .setMessage(R.string.explore_gps_open_content)
                    .setPositiveButton(R.string.explore_gps_open_confirm, (dialog, which) -> {
                        dialog.dismiss();
                        // After the user returns from location settings, onActivityResult runs
                        // this check again.
                        startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), GPS_REQUEST_CODE);
                    })
                    .setNegativeButton(R.string.explore_gps_open_cancel, (dialog, which) -> dialog.dismiss())
                    .show();
            return;
        }
    }

    /**
     * Uses the host activity's back handling, so the close button behaves the same as the system
     * back key.
     */
    private void goBack(){
        FragmentActivityBase activityBase = (FragmentActivityBase) getActivity();
        if(activityBase != null){
            activityBase.onBackPressed();
        }
    }

    /**
     * Hides the host activity's title and back container, because this layout has its own back
     * button and a scroll-driven title.
     */
    private void updateActionBar(){
        FragmentActivityBase activityBase = (FragmentActivityBase) getActivity();
        if (activityBase == null)
            return;
        activityBase.hideTitle();
        activityBase.setBackContainerVisibility(false);
    }
}
