/*
 * Lists the roadside parking service status of each city for the car passed in under "CarData".
 * Only cities that match the CMS city parking link list are shown. onCreateView always calls
 * queryServiceStatus, onHiddenChanged calls it when the activity is flagged for refresh, and
 * onActivityResult calls it on RESULT_OK. The reply arrives in getResponse, which rebuilds
 * ServiceList, sorts it by status rank and redraws the rows through vUpdateUI. Failed and
 * terminated rows are recorded at matching positions in NoApplayList and ViewList, so onClick can
 * map a tapped row back to its entry and open EParkingRoadApplyInfo2Fragment with that entry's
 * data.
 */
package com.torvovo.etaggo.ui.parking;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.torvovo.etaggo.AppDefine;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.common.GreenAlertDialog;
import com.torvovo.etaggo.ui.data.CarData;
import com.torvovo.etaggo.ui.manager.CmsAdManager;
import com.torvovo.etaggo.util.AnalyticsUtil;
import com.torvovo.etaggo.util.LogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//路邊停車申辦列表頁
public class EParkingRoadApplyListFragment extends FragmentBase implements View.OnClickListener {
    /**
     * vUpdateUI empties this container and refills it with one row per roadside city on every
     * successful query.
     */
    private LinearLayout m_DataContainer = null;
    private CarData carData = null;
    /**
     * Starts empty so bIsRoadCity returns null for everything until onCreateView replaces it with
     * the CMS city list.
     */
    private List<String> CityList = new ArrayList<>();
    /**
     * Holds every entry from the last successful query, including non-roadside ones; initUI
     * creates it and the three lists below.
     */
    private List<ServiceDate> ServiceList = null;
    /**
     * NoApplayList and ViewList are parallel: index i of each refers to the same clickable row,
     * because vUpdateUI always appends to both together.
     */
    private List<ServiceDate> NoApplayList = null;
    private List<View> ViewList = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_parking_roadapplylist, container, false);
        AnalyticsUtil.getInstance(mContext).setLogScreenView("carcreditpaycity");
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The query calls below and in later callbacks read carNumber and idNo from this
            // object.
            carData = (CarData) bundle.getSerializable("CarData");
        }
        // initUI runs before the query is sent so the lists exist when getResponse fills them.
        initUI(view);
        // Loaded before the query so that bIsRoadCity can match city names while the response is
        // being parsed.
        CityList = CmsAdManager.getInstance().getCityParkingLinkList();
        //跨城市拉出服務清單
        queryServiceStatus(carData.carNumber, carData.idNo);
        updateActionBar();
        return view;
    }

    private void initUI(View view) {
        view.findViewById(R.id.parking_roadapplylist_back_ll).setOnClickListener(this);
        m_DataContainer = view.findViewById(R.id.parking_roadapplylisst_Container);
        ServiceList = new ArrayList<>();
        NoApplayList = new ArrayList<>();
        ViewList = new ArrayList<>();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            FragmentActivityBase activity = (FragmentActivityBase)getActivity();
            if (activity != null) {
                // The activity decides whether a re-query is needed; clearing the flag afterwards
                // stops the next show from querying again.
                if (true == activity.isNeedRefresh()){
                    //查詢服務狀態
                    queryServiceStatus(carData.carNumber, carData.idNo);
                    activity.setNeedRefresh(false);
                }
            }
            updateActionBar();
        }
    }

    //取得列表資料後畫面更新
    private void vUpdateUI(){
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // All three are cleared before the empty checks, so an empty reply still removes the old
        // rows and leaves the parallel lists aligned with the screen.
        m_DataContainer.removeAllViews();
        NoApplayList.clear();
        ViewList.clear();
        //清單為空就什麼都不做
        if(ServiceList.size() == 0){
            return;
        }
        List<ServiceDate> list = new ArrayList<>();
        //只需要顯示路邊停車城市的狀態
        for(ServiceDate pServiceData:ServiceList){
            if(pServiceData.bIsRoad){
                list.add(pServiceData);
            }
        }
        if(list.size() == 0){
            return;
        }
        for(int a = 0 ; a < list.size() ; a++){
            View subview = inflater.inflate(R.layout.item_roadapply_list,m_DataContainer,false);
            TextView tv_City = subview.findViewById(R.id.item_parking_roadapply_city_tv);
            TextView tv_Status = subview.findViewById(R.id.item_parking_roadapply_status_tv);
            ImageView iv_Arrow = subview.findViewById(R.id.item_parking_roadapply_arrow_iv);
            View view = subview.findViewById(R.id.item_parking_roadapply_div);
            // Example: with three rows, only a == 2 is the last one, so only its divider is
            // hidden.
            if(a==list.size()-1){
                //到最後一項就隱藏分隔線
                view.setVisibility(View.GONE);
            }
            tv_City.setText(list.get(a).City);
            tv_Status.setText(list.get(a).GetStatusTxt());
            // The arrow is hidden by default and shown only on the failed and terminated rows
            // below.
            iv_Arrow.setVisibility(View.GONE);
            //取得目前的狀態顯示對應顏色和變更UI設定
            if(list.get(a).serviceStatus.equals("申請失敗")){
                tv_Status.setTextColor(ContextCompat.getColor(mContext,R.color.Alert_Red));
                iv_Arrow.setVisibility(View.VISIBLE);
                // The fragment's onClick handles these rows; any view there other than the back
                // button is treated as a row.
                subview.setOnClickListener(this);
                //記錄需要點擊的項目以及對應的View
                NoApplayList.add(list.get(a));
                ViewList.add(subview);
            }else if(list.get(a).serviceStatus.equals("終止")){
                tv_Status.setTextColor(ContextCompat.getColor(mContext,R.color.Text_Black_80));
                iv_Arrow.setVisibility(View.VISIBLE);
                subview.setOnClickListener(this);
                //記錄需要點擊的項目以及對應的View
                NoApplayList.add(list.get(a));
                ViewList.add(subview);
            }else if(list.get(a).serviceStatus.equals("申請中")){
                tv_Status.setTextColor(ContextCompat.getColor(mContext,R.color.Text_Black_80));
            }
            m_DataContainer.addView(subview);
        }
    }

    @Override
    public void onClick(View view) {
        FragmentActivityBase activity = (FragmentActivityBase)getActivity();
        if(activity == null){
            return;
        }
        // The back button is handled first, so every other view that reaches the code below is a
        // row registered in vUpdateUI.
        if(view.getId() == R.id.parking_roadapplylist_back_ll){
            //回上頁
            activity.popFragmentWithCondition();
            return;
        }
        Intent intent;

        intent = new Intent(mContext,FragmentActivityBase.class);
        Bundle bundle = new Bundle();
        //存入目前列表點擊的項目的資訊
        int count = ViewList.indexOf(view);
        LogUtil.debug("AA count:"+count);
        bundle.putString("CarNumber", carData.carNumber);
        bundle.putString("CarId", carData.idNo);
        bundle.putString("City", NoApplayList.get(count).City);
        bundle.putString("ProviderId", NoApplayList.get(count).providerId);
        bundle.putString("StatusTxt", NoApplayList.get(count).GetStatusTxt());
        bundle.putString("fragmentName", EParkingRoadApplyInfo2Fragment.class.getName());
        intent.putExtras(bundle);
        // When the opened page returns RESULT_OK, onActivityResult re-queries and the list is
        // redrawn.
        startActivityForResult(intent, 1);
    }

    /**
     * Joins the city names into the dialog text. On confirm it registers roadside service for the
     * given provider ids with code "A". Either button dismisses the dialog.
     */
    private void vShowRoadApply(String[] ProviderIdList,String[] cityNames) {

        // Example: cities {"X","Y"} become "X、Y".
        String joinedCityName = String.join("、", cityNames);
        GreenAlertDialog AlertDialog = GreenAlertDialog.newInstance(requireContext(),-1,
                R.string.eparking_roadapply_apply_alert_title,
                R.string.eparking_roadapply_apply_alert_content,
                joinedCityName,
                R.string.eparking_state_dialog_help_other_cancel,
                R.string.eparking_state_dialog_help_other_confirm);
        AlertDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(view.getId() == R.id.dialog_cus_confirm){
                    registerRoadSideService(carData.carNumber,carData.idNo,"A","uTagGOAPP",ProviderIdList);
                }
                AlertDialog.dismiss();
            }
        });
        AlertDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so any result that returns RESULT_OK triggers a fresh
        // status query.
        if (resultCode == Activity.RESULT_OK){
            //查詢服務狀態
            queryServiceStatus(carData.carNumber, carData.idNo);
        }
    }

    @Override
    public void getResponse(int statusCode, int code, JSONObject jsonBody) {
        switch (statusCode){
            case 200:
                //查詢服務狀態
                try {
                    // Other request codes, or a returnCode other than "00", leave the list and the
                    // screen unchanged.
                    if(code == AppDefine.API_PARKING_QUERY_SERVICE_STATUS && jsonBody.getString("returnCode").equals("00")){
                        // The list is cleared only on success, so a failed reply keeps the
                        // previous data on screen.
                        ServiceList.clear();
                        JSONArray list = jsonBody.getJSONArray("servicelist");
                        for(int a = 0 ; a < list.length() ; a++){
                            ServiceDate data = new ServiceDate();
                            //建立當前跨城市項目的資訊物件
                            String serviceCity = list.getJSONObject(a).optString("city", "");
                            String city = bIsRoadCity(serviceCity);

                            if(city != null){
                                //判定是否是配置的路邊停車城市
                                data.City = city;
                                data.bIsRoad = true;
                            }

                            data.serviceCity = serviceCity;
                            // getString throws if serviceStatus or providerId is missing. That
                            // aborts the whole parse, leaving ServiceList partly filled, unsorted
                            // and not redrawn.
                            data.vSetStatus(list.getJSONObject(a).getString("serviceStatus"));
                            data.providerId = list.getJSONObject(a).getString("providerId");
                            ServiceList.add(data);
                        }
                        //排序把順序調整為 申請中(0) >申請失敗(1) >終止(2) 依序排列
                        vSortList();
                        vUpdateUI();
                    }
                } catch (JSONException e) {
                    // JSON and state errors are only printed; the screen keeps whatever it showed
                    // before.
                    e.printStackTrace();
                }catch (IllegalStateException e){
                    e.printStackTrace();
                }
                break;
            // A 999 status is treated as an expired token and sends the user back to home.
            case 999:
                //需導回首頁
                FragmentActivityBase activity = (FragmentActivityBase) getActivity();
                if (activity != null) {
                    activity.backToHome(FragmentActivityBase.TOKEN_EXPIRE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns the first CityList entry contained in serviceCity. It returns null when nothing
     * matches, when the list is empty, or when the input is null or empty. Example: with CityList
     * ["North"], "North District" returns "North"; the order of CityList decides which entry wins
     * when several match.
     */
    public String bIsRoadCity(String serviceCity){
        if(CityList.size()==0){
                return null;
        }
        if(serviceCity==null){
            return null;
        }
        if(serviceCity.isEmpty()){
            return null;
        }
        for(String city:CityList){
            if(serviceCity.contains(city)){
                return city;
            }
        }
        return null;
    }
    /**
     * Sorts ascending by iStatus, so entries with the default rank 99 (any other status) come
     * last. Collections.sort is stable, so entries with equal rank keep the server's order.
     */
    private void vSortList(){
        if(ServiceList.size() == 0){
            return;
        }
        Collections.sort(ServiceList, new Comparator<ServiceDate>() {
            @Override
            public int compare(ServiceDate t1,ServiceDate t2) {
                if(t1.iStatus > t2.iStatus){
                    return 1;
                }else if(t1.iStatus == t2.iStatus){
                    return 0;
                }else{
                    return -1;
                }
            }
        });
    }

    private void updateActionBar() {
        FragmentActivityBase activity = (FragmentActivityBase)getActivity();
        if (activity != null) {
            //本頁面只需要一個回上頁按鈕，所以針對上方標題列做處理
            activity.hideTitle();
            activity.setBackBtnVisibility(false);
            activity.setBackContainerVisibility(false);
            activity.setRightAction(FragmentActivityBase.NO_RIGHT_ACTION);
        }
    }

    //1.服務清單狀態：啟用、申請失敗、申請中、終止
    class ServiceDate implements Serializable {
        /**
         * Set only for roadside cities, so it is null on entries where bIsRoad is false;
         * serviceCity keeps the raw value from the server.
         */
        String City;
        String providerId;
        String serviceCity;
        String serviceStatus = null;
        /**
         * 99 ranks any status outside the three known ones after them when sorting.
         */
        int iStatus = 99;
        boolean bIsRoad = false;

        /**
         * The checks are independent, so a status matching none keeps the previous rank (99 on a
         * new object). A null status throws on the first equals call.
         */
        public void vSetStatus(String serviceStatus){
            this.serviceStatus = serviceStatus;
            if(serviceStatus.equals("申請中")){
                iStatus = 0;
            }
            if(this.serviceStatus.equals("申請失敗")){
                iStatus = 1;
            }
            if(this.serviceStatus.equals("終止")){
                iStatus = 2;
            }
        }

        /**
         * Maps the raw status to display text: enabled shows as success, terminated shows as not
         * yet applied, and null or unknown values show "-".
         */
        public String GetStatusTxt(){
            if(serviceStatus == null){
                return "-";
            }
            if(serviceStatus.equals("啟用")){
                return "申請成功";
            }
            if(this.serviceStatus.equals("申請失敗")){
                return "申請失敗";
            }
            if(this.serviceStatus.equals("申請中")){
                return "申請中";
            }
            if(this.serviceStatus.equals("終止")){
                return "尚未申請";
            }
            return "-";
        }
    }
}
