/*
 * Shows one store's detail page: name, open status, phone, address, weekly hours, discount, point
 * and benefit tags, and up to three parking lots, with buttons to close, navigate, call and share.
 * Arguments give either a store number, which triggers a query, or a ready AccessStoreData, which
 * is rendered at once. Server replies come back through getResponse, which either stores new store
 * data and redraws via vUpdateUI, or turns a short URL into a share chooser. vinit must run before
 * vUpdateUI, because vUpdateUI writes to the views vinit looks up.
 */
package com.torvovo.etaggo.ui.coupon;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.torvovo.etaggo.AppDefine;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.Tool.DeviceTool;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.data.AccessStoreData;
import com.torvovo.etaggo.ui.manager.CouponStoreManager;
import com.torvovo.etaggo.util.AnalyticsUtil;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so that the four header buttons registered in vinit all go
 * through onClick, which switches on the clicked view's id.
 */
public class CpStoreFragment extends FragmentBase implements View.OnClickListener {

    private TextView storeNameTv, strOpeningTv, storePhoneTv, storeAddressTv, mTagTitleTv,
            mTagPointTv, mTagBenefitsTv, mBusinessTitleTv, mParkingTitleTv;
    private LinearLayout mTagDiscount, mTagDiscountDetail, mBusinessHours;
    private RecyclerView mParkingRv;
    private AccessStoreAdapter mAdapter;

    /**
     * Empty means no store number was passed, and onCreateView then falls back to any serialized
     * store data.
     */
    private String m_StoreNo = "";

    /**
     * Stays null until it comes from the arguments or from a store query reply; every handler that
     * reads it checks for null first.
     */
    private AccessStoreData accessStoreData = null;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View _view = inflater.inflate(R.layout.fragment_coupon_store, container, false);

        AnalyticsUtil.getInstance(mContext).setLogScreenView("storepromotiondetail");
        // Views are bound before the arguments are read, so vUpdateUI can render right away when
        // data is already present.
        vinit(_view);

        Bundle bundle = getArguments();
        if(bundle != null){
            m_StoreNo = bundle.getString("storeNo","");
            accessStoreData = (AccessStoreData) bundle.getSerializable("accessStoreData");

            // A store number takes priority over passed data: if both are present, the store is
            // queried with the current device time and the passed object is replaced when the
            // reply arrives.
            if(!m_StoreNo.isEmpty()){
                String sNow = DeviceTool.GetNowTime();
                queryAccessStoreByStoreNo(m_StoreNo, sNow);
            }
            else if(accessStoreData != null){
                // Runs only when no store number was given, so the page is drawn from the passed
                // object without a request.
                vUpdateUI();
            }


        }

        // 更新Action Bar
        updateActionBar();
        return _view;
    }

    // 更新Action Bar
    private void updateActionBar(){
        // Returns quietly when the fragment is not attached, since getActivity is then null.
        FragmentActivityBase parentActivity = (FragmentActivityBase) getActivity();
        if (parentActivity != null) {
            parentActivity.hideTitle();
        }
    }

    /**
     * Only the close, navigation, call and share views get click listeners here; parking rows get
     * their navigation listeners later, in the adapter.
     */
    private void vinit(View _view){
        _view.findViewById(R.id.cp_store_close_btn).setOnClickListener(this);
        _view.findViewById(R.id.cp_store_navigation_ll).setOnClickListener(this);
        _view.findViewById(R.id.cp_store_call_ll).setOnClickListener(this);
        _view.findViewById(R.id.cp_store_share_ll).setOnClickListener(this);

        storeNameTv = _view.findViewById(R.id.cp_store_title);
        strOpeningTv = _view.findViewById(R.id.cp_store_opening);
        storePhoneTv = _view.findViewById(R.id.cp_store_opening_phone_tv);
        storeAddressTv = _view.findViewById(R.id.cp_store_opening_address_tv);
        mBusinessTitleTv = _view.findViewById(R.id.cp_store_opening_time_title);
        mBusinessHours = _view.findViewById(R.id.cp_store_business_hours);
        mTagTitleTv = _view.findViewById(R.id.cp_store_tag_title);
        mTagPointTv = _view.findViewById(R.id.cp_store_tag_points);
        mTagBenefitsTv = _view.findViewById(R.id.cp_store_tag_benefits);
        mTagDiscount = _view.findViewById(R.id.cp_store_tag_discount_ll);
        mTagDiscountDetail = _view.findViewById(R.id.cp_store_tag_discount_detail_ll);
        mParkingTitleTv = _view.findViewById(R.id.cp_store_parking_title);
        mParkingRv = _view.findViewById(R.id.cp_store_parking_rv);
    }

    /**
     * Fills every section from accessStoreData; it can run more than once, for example after a
     * query reply, so the list sections clear their old rows before adding new ones.
     */
    private void vUpdateUI(){
        if(accessStoreData == null){
            return;
        }
        storeNameTv.setText(accessStoreData.getStoreName());    //店名

        //營業狀態
        if(accessStoreData.isStoreOpen() == null){  //無資料
            // isStoreOpen returns a Boolean that may be null, which means the status is unknown;
            // the null test must come first because unboxing null on the next branch would throw.
            strOpeningTv.setText(R.string.coupon_store_info_opening_no_info);
            strOpeningTv.setTextColor(ContextCompat.getColor(mContext,R.color.Text_Black_80));
        }
        else {
            if(accessStoreData.isStoreOpen()){
                strOpeningTv.setText(R.string.coupon_store_info_opening_open);
                strOpeningTv.setTextColor(ContextCompat.getColor(mContext,R.color.LightGreen));
            }
            else{
                strOpeningTv.setText(R.string.coupon_store_info_opening_close);
                strOpeningTv.setTextColor(ContextCompat.getColor(mContext,R.color.Text_Black_80));
            }
        }

        storePhoneTv.setText(accessStoreData.getPhone());  //電話
        storeAddressTv.setText(accessStoreData.getAddress());   //地址

        // 營業時間
        if(accessStoreData.getStoreOpeningHourDataList().isEmpty()){
            // Only the title is hidden when there are no hours; the hours container itself is left
            // as it was.
            mBusinessTitleTv.setVisibility(View.GONE);
        }
        else{
            mBusinessTitleTv.setVisibility(View.VISIBLE);
            businessHoursUI(accessStoreData.getStoreOpeningHourDataList());
        }

        // 折扣
        if(accessStoreData.getStoreTypes().contains(0)){
            // The type codes are 0 for discount, 1 for points and 2 for benefits; this method
            // makes these tags visible but never hides them again.
            mTagDiscount.setVisibility(View.VISIBLE);
            discountUI(accessStoreData.getDiscountSettingDataList());
        }

        // 點數
        if(accessStoreData.getStoreTypes().contains(1)){
            mTagPointTv.setVisibility(View.VISIBLE);
        }

        // 優惠
        if(accessStoreData.getStoreTypes().contains(2)){
            mTagBenefitsTv.setVisibility(View.VISIBLE);
        }

        // 使否隱藏標籤標題
        if(accessStoreData.getStoreTypes().contains(0) || accessStoreData.getStoreTypes().contains(2) || accessStoreData.getStoreTypes().contains(1)){
            // The tag section title shows if any one of the three type codes is present; a store
            // with types [1] shows the title and the points tag only.
            mTagTitleTv.setVisibility(View.VISIBLE);
        }
        else{
            mTagTitleTv.setVisibility(View.GONE);
        }

        // 停車場
        if(accessStoreData.getParkingDataList().isEmpty()){
            mParkingTitleTv.setVisibility(View.GONE);
        }
        else{
            // subList returns a view of the first entries: five lots give rows 0 to 2, and two
            // lots give both rows.
            mParkingTitleTv.setVisibility(View.VISIBLE);
            // 顯示停車場 最多三筆
            List<AccessStoreData.ParkingData> dataList = accessStoreData.getParkingDataList().subList(0, Math.min(3, accessStoreData.getParkingDataList().size()));
            // A new adapter is built on every redraw rather than updating the old one.
            mAdapter = new AccessStoreAdapter(dataList);
            mParkingRv.setAdapter(mAdapter);
        }
    }

    // 營業時間
    private void businessHoursUI(List<AccessStoreData.StoreOpeningHourData> list){
        // Rows are inflated with attachToRoot false and added by hand, so each row takes its
        // layout params from the container.
        LayoutInflater inflater = LayoutInflater.from(mContext);
        mBusinessHours.removeAllViews();

        for(AccessStoreData.StoreOpeningHourData data : list){
            View view = inflater.inflate(R.layout.item_access_store_detail_opentime, mBusinessHours, false);
            TextView week = view.findViewById(R.id.item_access_store_detail_opentime_week);
            TextView time = view.findViewById(R.id.item_access_store_detail_opentime_time);

            week.setText(data.getDayOfWeek());
            // Both slots empty shows a fixed rest-day label; only the first slot shows it alone;
            // two slots, such as "09:00-12:00" and "14:00-18:00", are joined with "、".
            if(data.getTime1().isEmpty() && data.getTime2().isEmpty()){
                time.setText("休息");
            }
            else if(data.getTime2().isEmpty()){
                time.setText(data.getTime1());
            }
            else{
                time.setText(String.format("%s、%s",data.getTime1(), data.getTime2()));
            }

            mBusinessHours.addView(view);
        }
    }
    // 折扣
    private void discountUI(List<AccessStoreData.DiscountSettingData> list){
        // Clears the detail container before drawing, so repeated redraws do not stack duplicate
        // discount rows.
        LayoutInflater inflater = LayoutInflater.from(mContext);
        mTagDiscountDetail.removeAllViews();

        // Caps the rows at three: a list of five draws rows 0 to 2, and an empty list draws none
        // and leaves the detail container as it was.
        int size = Math.min(3, list.size());

        if(size > 0){
            mTagDiscountDetail.setVisibility(View.VISIBLE);
        }

        // 顯示三筆折扣 多的不顯示
        for(int i = 0; i < size; i++){
            AccessStoreData.DiscountSettingData data = list.get(i);
            // The row is inflated against mTagDiscount for layout params, but it is added to
            // mTagDiscountDetail below.
            View view = inflater.inflate(R.layout.item_access_store_detail_discount, mTagDiscount, false);
            TextView discount = view.findViewById(R.id.item_access_store_detail_discount_tv);
            String sDiscount = getString(R.string.explore_access_store_detail_discount_tv);
            // The string resource is a format pattern that takes the amount first, then the
            // formatted description.
            discount.setText(String.format(sDiscount, data.getAmount(), data.getFormattedDesc()));

            mTagDiscountDetail.addView(view);
        }
    }

    @Override
    public void onClick(View _view) {
        final Intent _intent = new Intent();
        _intent.setClass(mContext, FragmentActivityBase.class);
        final Bundle _bundle = new Bundle();

        // Close returns early through goBack; each other branch logs an analytics event named from
        // the store name plus an action suffix before acting.
        if(_view.getId() == R.id.cp_store_close_btn) {
            goBack();
            return;
        } else if(_view.getId() == R.id.cp_store_navigation_ll){

            if (this.accessStoreData != null) {
                AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_storepromotiondetail", accessStoreData.getStoreName() + "_導航");
            }
            vNavigationUI();
        } else if(_view.getId() == R.id.cp_store_call_ll){

            if (this.accessStoreData != null) {
                AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_storepromotiondetail", accessStoreData.getStoreName() + "_通話");
            }
            // Without CALL_PHONE the permission is requested with code 1 and the dialog is
            // deferred; onRequestPermissionsResult reopens it once permission is granted.
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[] {Manifest.permission.CALL_PHONE}, 1);
                return;
            }
            callAlertDialog();

        } else if(_view.getId() == R.id.cp_store_share_ll){
            if(accessStoreData != null){
                if (this.accessStoreData != null) {
                    AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_storepromotiondetail", accessStoreData.getStoreName() + "_分享");
                }
                shortDynamicLink(accessStoreData.getStoreNo());
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 1 must match the one used in onClick; a denied result or an empty result
        // array does nothing.
        if (requestCode == 1 && (grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
            callAlertDialog();
        }
    }

    //分享
    private void shortDynamicLink(String storeNo){
        // Puts the store number into the app-link pattern; the long link, a title and a label are
        // passed on to createShortUrl.
        String dynamicLink = String.format(getString(R.string.coupon_store_app_link), storeNo);
        createShortUrl(dynamicLink, "uTagGo APP - " + accessStoreData.getStoreName(), "優惠");
    }
    //長網址取得短網址後分享(取得短網址後呼叫)
    private void shareShortLink(Uri shortLink){
        // The store name falls back to an empty string, so the share text still formats when no
        // store data is loaded.
        String sStoreName = "";
        if(accessStoreData != null){
            sStoreName = accessStoreData.getStoreName();
        }
        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);

        // The format takes the store name first and the short link second; createChooser with a
        // null title lets the system pick its own chooser title.
        String shareMessage= String.format(getString(R.string.coupon_info_share_content_format), sStoreName, shortLink.toString());
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);

        sharingIntent.setType("text/plain");
        startActivity(Intent.createChooser(sharingIntent, null));
    }

    private void callAlertDialog(){
        // The dialog shows the phone number as its message; confirming places the call directly
        // with ACTION_CALL, which relies on the permission checked in onClick.
        if(accessStoreData == null){
            return;
        }
        new AlertDialog.Builder(mContext, R.style.AlertDialog)
                .setMessage(accessStoreData.getPhone())
                .setPositiveButton(R.string.explore_store_detail_call_dialog_confirm, (dialog, which) -> {
                    dialog.dismiss();

                    Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + accessStoreData.getPhone()));
                    startActivity(intent);
                })
                .setNegativeButton(R.string.explore_store_detail_call_dialog_cancel, (dialog, which) -> {
                    dialog.dismiss();
                })
                .show();
    }

    private void vNavigationUI(){
        // Returns without acting when the store or its coordinates are missing, so no map intent
        // is built from null values.
        if(accessStoreData == null || accessStoreData.getLatLng() == null){
            return;
        }
        // Locale.US keeps a dot as the decimal separator; latitude 25.033 and longitude 121.5654
        // become "google.navigation:q=25.033000,121.565400", because %f prints six decimals.
        Uri gmmIntentUri = Uri.parse("google.navigation:q=" + String.format(Locale.US, "%f,%f", accessStoreData.getLatLng().latitude, accessStoreData.getLatLng().longitude));
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        // The intent is pinned to the Google Maps package, so no other app is offered to handle
        // it.
        mapIntent.setPackage("com.google.android.apps.maps");

        startActivity(mapIntent);
    }

    /**
     * Parking-lot version of navigation: it takes coordinates from the tapped row, and logs the
     * lot name instead of the store name.
     */
    private void vNavigationUI(String parkingName, LatLng latLng){
        if(latLng == null){
            return;
        }

        // The event is logged only when store data is loaded, but navigation itself does not
        // depend on it.
        if (this.accessStoreData != null) {
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_storepromotiondetail", parkingName + "_導航");
        }

        Uri gmmIntentUri = Uri.parse("google.navigation:q=" + String.format(Locale.US, "%f,%f", latLng.latitude, latLng.longitude));
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        mapIntent.setPackage("com.google.android.apps.maps");

        startActivity(mapIntent);
    }


    /**
     * Closes the page by sending a back press to the host activity, so the host decides what back
     * does.
     */
    private void goBack() {
        FragmentActivityBase parentActivity = (FragmentActivityBase) getActivity();
        if (parentActivity != null) {
            parentActivity.onBackPressed();
        }
    }


    @Override
    public void getResponse(int status, int requestCode, JSONObject response) {
        // Only status 200 and status 999 are handled; any other status is ignored.
        switch(status){

            case 200:

                FragmentActivityBase _parentActivity = (FragmentActivityBase) getActivity();
                // A reply that arrives after the fragment is detached is dropped, since the UI
                // cannot be updated then.
                if(_parentActivity == null)
                    return;

                switch (requestCode){
                    case AppDefine.API_GRAPHQLQUERY_ACCESS_STORE_STORENO:
                        if(response == null)
                            return;

                        try {
                            // The manager parses the reply and keeps the result, which is then
                            // read back as temporary data; a JSONException leaves the old
                            // accessStoreData and the UI unchanged.
                            CouponStoreManager.getInstance().setAccessStoreInfoForStore(response);
                            accessStoreData = CouponStoreManager.getInstance().getTempAccessStoreData();
                            vUpdateUI();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case AppDefine.API_CREATE_SHORT_URL: //取得短網址
                        try{
                            if(response == null)
                                return;
                            // A reply without a "shortUrl" field throws JSONException, which is
                            // caught, so nothing is shared.
                            shareShortLink(Uri.parse(response.getString("shortUrl")));
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                        break;
                }
                break;
            case 999:
                // Status 999 sends the host activity back to its home screen, passing the status
                // along.
                FragmentActivityBase parentActivity = (FragmentActivityBase) getActivity();
                if(parentActivity != null) {
                    parentActivity.backToHome(status);
                }
                break;
        }

    }

    /**
     * Inner, non-static adapter, so its rows can use mContext and call the fragment's parking
     * vNavigationUI.
     */
    class AccessStoreAdapter extends RecyclerView.Adapter<AccessStoreAdapter.ViewHolder> {

        /**
         * Holds the capped sublist that vUpdateUI passes in.
         */
        private List<AccessStoreData.ParkingData> dataList;

        public AccessStoreAdapter(List<AccessStoreData.ParkingData> dataList) {
            this.dataList = dataList;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_access_store_coupon, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            AccessStoreData.ParkingData data = dataList.get(position);

            holder.mName.setText(data.getParkingName());
            holder.mAddress.setText(data.getAddress());
            // An empty distance string is shown as "--".
            holder.mDistance.setText(data.getDistanceString(mContext).isEmpty() ? "--" : data.getDistanceString(mContext));
            // The lambda captures this row's data, so each tap navigates to the lot that was bound
            // to that row.
            holder.mNavigation.setOnClickListener(v -> vNavigationUI(data.getParkingName(), data.getLatLng()));
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }


        /**
         * Holds the four views of a parking row, looked up once when the row is created and reused
         * on every bind.
         */
        class ViewHolder extends RecyclerView.ViewHolder{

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
}
