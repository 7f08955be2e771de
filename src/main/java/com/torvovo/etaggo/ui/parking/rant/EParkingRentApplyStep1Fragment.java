/*
 * Lets a signed-in member pick which of their cars to use for a monthly parking rent discount,
 * then passes that choice to the second step. Loading the screen requests the member's car list,
 * and each car whose stored status is 0 to 3 gets a token request. Each token answer starts a
 * qualification check, and both kinds of answer arrive in getResponse. A count of answered cars,
 * checked against the number of cars asked about, decides when the list is drawn. Only cars that
 * passed the check become selectable rows, and Next fetches bank data whose answer stores the
 * apply info and shows step two.
 */
package com.torvovo.etaggo.ui.parking.rant;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvovo.etaggo.AppDefine;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.common.InfoAlertDialog;
import com.torvovo.etaggo.ui.data.CarAndIDNo;
import com.torvovo.etaggo.ui.data.EParkingApplyInfo;
import com.torvovo.etaggo.ui.login.AddCarFragment;
import com.torvovo.etaggo.ui.manager.CarInfoManager;
import com.torvovo.etaggo.ui.manager.CommonDataManager;
import com.torvovo.etaggo.ui.manager.LoginManager;
import com.torvovo.etaggo.ui.parking.EParkingApplyStep2Fragment;
import com.torvovo.etaggo.util.AnalyticsUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes every network answer through getResponse, split by request type. Takes clicks through
 * onClick, where any view other than the add-car link and the next button is handled as a car row,
 * since rows are the only other views given this listener.
 */
public class EParkingRentApplyStep1Fragment extends FragmentBase implements View.OnClickListener {
    private LinearLayout carListContainer;
    /**
     * Radio icons of the selectable rows only, kept in the same order as viewList so that one
     * index serves both.
     */
    private List<ImageView> radioButtonGroup;
    /**
     * Selectable row views in drawing order; disabled rows are never added, so a position here can
     * differ from that row's position in carListContainer.
     */
    private List<View> viewList;
    private Button btnNext;

    private  int m_iSelIdx = 0;
    private  EParkingApplyInfo m_applyInfo = null;

    /**
     * Counts cars whose token lookup or qualification check has answered.
     */
    private int updateCarCount = 0;

    //會員的車輛
    private CarAndIDNo[] carAndIdNoList;
    //各車目前電子標籤月租優惠申辦狀態
    private int[] statusList;
    //各車可用銀行列表
    private JSONArray[] bankList;
    /**
     * Number of cars sent a token request in the current list load; the list is drawn once
     * updateCarCount reaches it.
     */
    private int needUpdateCount;
    /**
     * Index of the chosen car in carAndIdNoList, or -1 when none is chosen; it is reset to -1 each
     * time a new car list arrives.
     */
    private int currentSelectItem = -1;
    /**
     * Per-car payment type and bank id from a passing qualification check, indexed like
     * carAndIdNoList; a null payment type marks a car that never passed, and its row is drawn as
     * not selectable.
     */
    private String []paymenttype;
    private String []bankid;

    //各車申辦目前狀態名稱
    private int  epk_status_servise_cant_apply  = -1;
    /**
     * These values match the numeric strings parsed from each car's stored apply status; a passing
     * check turns 1 and 3 into 0 but leaves 2 as it is.
     */
    private int  epk_status_servise_none        = 0 ;
    private int  epk_status_servise_applying    = 1 ;
    private int  epk_status_servise_active      = 2 ;
    private int  epk_status_servise_end         = 3 ;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //analytics screen view log
        AnalyticsUtil.getInstance(mContext).setLogScreenView("MonthlyRentform");

        final View view = inflater.inflate(R.layout.fragment_eparking_apply_step1, container, false);
        initLayout(view);
        // Rows are only added once the car list and check answers come back through getResponse.
        queryMemberCarList(LoginManager.getInstance().getAuthToken());
        updateActionBar();
        return view;
    }

    private void initLayout(View view) {
       m_applyInfo = CommonDataManager.getInstance().getEParkingApplyInfo();

        //new add car button
        view.findViewById(R.id.parking_apply_car_list_add_car_tv).setOnClickListener(this);

        //next step button
        btnNext = view.findViewById(R.id.parking_apply_car_list_next_btn);
        // The button stays disabled until a car row is tapped, so the next step cannot start with
        // currentSelectItem at -1.
        btnNext.setEnabled(false);
        btnNext.setOnClickListener(this);

        carListContainer = view.findViewById(R.id.parking_apply_car_list_container_ll);
        radioButtonGroup = new ArrayList<>();
        viewList = new ArrayList<>();
    }

    @Override
    public void onClick(View v) {
        FragmentActivityBase activity = (FragmentActivityBase)getActivity();
        if(activity == null)
            return;
        int nId = v.getId();
        // Opens the add-car screen in a new activity with request code 1; onActivityResult reloads
        // the car list when that screen reports an added car.
        if(nId == R.id.parking_apply_car_list_add_car_tv){
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            intent.setClass(mContext, FragmentActivityBase.class);
            bundle.putString("fragmentName", AddCarFragment.class.getName());
            bundle.putInt("enterPoint", 1);
            intent.putExtras(bundle);
            startActivityForResult(intent, 1);
        } else if (nId == R.id.parking_apply_car_list_next_btn) {
            // 紀錄選擇車輛
            String an_label = carAndIdNoList.length > 0 && currentSelectItem != -1 ?
                    "7_下一步_" + carAndIdNoList[currentSelectItem].getCarNo() :
                    "7_下一步_";
            // The label is the prefix followed by the chosen car number, or the bare prefix when
            // the list is empty or no car is chosen.
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_Monthly_addcar",
                    an_label);
            // Moving on to step two happens in the API_CMS_GET_BANK branch of getResponse, once
            // the bank answer arrives.
            getCmsBank();


        } else {        //click for car list item
            
            btnNext.setEnabled(true);

            // The container index equals the car's index in carAndIdNoList because every car,
            // disabled or not, adds one row in order; with rows A (disabled), B and C, tapping C
            // gives 2.
            currentSelectItem = carListContainer.indexOfChild(v);

            // Clears elevation and the radio icon on the listed selectable rows before marking the
            // tapped one.
            for(int i=0; i<viewList.size(); i++) {
                viewList.get(i).setElevation(0);
                radioButtonGroup.get(i).setImageResource(R.drawable.ic_radio_btn_off);
            }
            v.setElevation(20);
            CarInfoManager.getInstance().setCarSelIndex(currentSelectItem);
            // viewList.indexOf is used here instead of currentSelectItem because disabled rows are
            // absent from viewList; in the A, B, C example, C sits at position 1 there.
            radioButtonGroup.get(viewList.indexOf(v)).setImageResource(R.drawable.ic_radio_btn_on);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs only when the fragment is shown again; the activity's refresh flag makes this
        // reload the car list once and then clears the flag.
        if(hidden == false) {
            FragmentActivityBase activity = (FragmentActivityBase)getActivity();
            if(activity != null) {
                if (true == activity.isNeedRefresh()) {
                    queryMemberCarList(LoginManager.getInstance().getAuthToken());
                    activity.setNeedRefresh(false);
                }
            }
            // The action bar is reset on every reshow, whether or not the list was reloaded.
            updateActionBar();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        FragmentActivityBase activity = (FragmentActivityBase)getActivity();
        // 新增車輛後重新取得車輛列表
        if(resultCode == 1) {
            // Only result code 1 with a true EtcAddUpdate extra reloads the list. Clearing the
            // activity's refresh flag keeps onHiddenChanged from loading the list a second time.
            if(data != null && activity != null){
                boolean bIsETCAddUpdate = data.getBooleanExtra("EtcAddUpdate", false);
                if(true == bIsETCAddUpdate){
                    queryMemberCarList(LoginManager.getInstance().getAuthToken());
                    activity.setNeedRefresh(false);
                }
            }
        }
    }

    @Override
    public void getResponse(int nHttpCode, int nRequestType, JSONObject joData) {
        try {
            // Only HTTP 200 answers are parsed; 999 sends the user home with a token-expired
            // reason.
            if(nHttpCode == 200) {
                if(nRequestType == AppDefine.API_ETC_GETTOKEN) {      //確認車, 車端token
                    String strHTTPCode = joData.getString("HttpCode");
                    if(strHTTPCode.equals("00")) {
                        // The answer is matched to a car by LprNumber; the first car with that
                        // number gets the qualification check, which answers under
                        // API_PARKING_EPK_RESERVE_VERIFY.
                        for(CarAndIDNo carAndIDNo : carAndIdNoList) {
                            if (carAndIDNo.getCarNo().equals(joData.getString("LprNumber"))) {
                                reqVerifyEParkingQualification(joData.getString("Token"), carAndIDNo.getCarNo());
                                break;
                            }
                        }
                    } else if(strHTTPCode.equals("97") || strHTTPCode.equals("98")) {
                        // A failed token lookup still counts as answered so the list can be drawn;
                        // that car keeps a null payment type and shows as cannot apply.
                        countFailedCar();
                        InfoAlertDialog.newInstance(mContext, -1, R.string.etc_add_car_not_found,
                                null, R.string.btn_confirm).show();
                    } else {
                        countFailedCar();
                        String strErrorString = joData.getString("HttpMessage");
                        InfoAlertDialog.newInstance(mContext, "", strErrorString,
                                null, getString(R.string.btn_confirm)).show();
                    }
                } else if(nRequestType == AppDefine.API_PARKING_EPK_RESERVE_VERIFY) {      // 確定優惠申辦資格
                    String hrrpCode = joData.getString("HttpCode");
                    if(hrrpCode.equals("00")) {
                        // Every car whose number matches carNumber is updated and counted.
                        for(int i = 0; i < carAndIdNoList.length; i++) {
                            if(carAndIdNoList[i].getCarNo().equals(joData.getString("carNumber"))) {
                                String strReturnCode = joData.getString("ReturnCode");
                                // ReturnCode 00 or 13 both qualify the car; storing its payment
                                // type here is what makes its row selectable later.
                                if(strReturnCode.equals("00") || strReturnCode.equals("13")) {
                                    paymenttype[i] = joData.optString("PaymentType","");
                                    bankid[i] = joData.optString("BankID","");
                                    bankList[i] = joData.getJSONArray("BankIDList");
                                    // A car stored as 3 that passes becomes 0, so step two gets
                                    // bIsEPK false; a car stored as 2 stays 2 and step two gets
                                    // bIsEPK true.
                                    if (statusList[i] != epk_status_servise_active) {
                                        statusList[i] = epk_status_servise_none;
                                    }

                                } else {
                                    statusList[i] = epk_status_servise_cant_apply;
                                }
                                updateCarCount++;
                            }
                        }
                        // 所有車輛都查詢完畢才更新列表
                        if (updateCarCount == needUpdateCount) {
                            // The list is drawn only on the answer that brings the count up to
                            // needUpdateCount; with two cars checked, the first answer leaves 1 of
                            // 2 and nothing is drawn.
                            updateCarListUI();
                        }

                    } else {
                        // A non-00 HttpCode counts the car as answered without setting its payment
                        // type.
                        countFailedCar();
                    }
                } else if(nRequestType == AppDefine.API_ETAGGO_GET_MEMBER_BINDING_CAR) {      // 取得會員車輛列表
                    String strCode = joData.getString("code");
                    if(strCode.equals("0000")) {
                        JSONObject jo = joData.getJSONObject("data");
                        // The raw cars array is stored in CarInfoManager, which then supplies the
                        // car objects read back two lines below.
                        CarInfoManager.getInstance().setCarList(jo.getJSONArray("cars"));
                        LoginManager.getInstance().setCarListGet(true);
                        carAndIdNoList = CarInfoManager.getInstance().getCarListReqObj();

                        if(carAndIdNoList != null) {
                            // Each load gets fresh per-car arrays and zeroed counters, so answers
                            // are counted against this load's needUpdateCount.
                            statusList = new int[carAndIdNoList.length];
                            bankList   = new JSONArray[carAndIdNoList.length];
                            paymenttype = new String[carAndIdNoList.length];
                            bankid = new String[carAndIdNoList.length];
                            currentSelectItem = -1;
                            btnNext.setEnabled(false);
                            updateCarCount = 0;
                            needUpdateCount = 0;

                            for(int i = 0; i < carAndIdNoList.length; i++) {
                                String carNo = carAndIdNoList[i].getCarNo();
                                String IDNo = carAndIdNoList[i].getIDNo();

                                statusList[i] = Integer.parseInt(carAndIdNoList[i].getM_eParkingApplyStatus());
                                // Only statuses 0 to 3 need a live check. Any other value, such as
                                // -1, gets no request and is drawn as cannot apply.
                                if(statusList[i] == epk_status_servise_none ||
                                        statusList[i] == epk_status_servise_end ||
                                        statusList[i] == epk_status_servise_applying ||
                                        statusList[i] == epk_status_servise_active){

                                    // With stored statuses 0, 2 and -1, needUpdateCount ends at 2
                                    // and two token requests go out.
                                    needUpdateCount++;
                                    getCarToken(carNo, IDNo);
                                }
                            }

                            // With no car needing a check, no answer will arrive to trigger
                            // drawing, so the list is drawn right away.
                            if (needUpdateCount == 0) {
                                updateCarListUI();
                            }
                        }
                    } else {
                        String strMsg = joData.getString("Message");
                        InfoAlertDialog.newInstance(mContext, "", strMsg,
                                null, getString(R.string.btn_confirm)).show();
                    }

                } else if(nRequestType == AppDefine.API_CMS_GET_BANK) {      // 取得CMS銀行資訊
                    // A bank answer without items shows a fixed error and leaves the user on this
                    // step.
                    if(joData.has("items")) {

                        // 付款方式為 02 時先顯示提醒
                        if(paymenttype[currentSelectItem].compareToIgnoreCase("02") == 0){

                            // Payment type 02, compared case-insensitively, needs a confirmation
                            // first; the apply-info and navigation steps then run only from the
                            // proceed button, and the return below skips the unconditional copy.
                            AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.AlertDialog);
                            builder.setTitle(R.string.eparking_apply_step1_payment_type_title);
                            builder.setMessage(R.string.eparking_apply_step1_payment_type_msg);
                            builder.setPositiveButton(R.string.eparking_apply_step1_proceed,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // joData is captured from this response, while
                                            // currentSelectItem is read when the button is
                                            // pressed, not when the dialog opens.
                                            EParkingApplyInfo group = new EParkingApplyInfo(joData, bankList[currentSelectItem], paymenttype[currentSelectItem], bankid[currentSelectItem]);
                                            CommonDataManager.getInstance().setEParkingApplyInfo(group);
                                            CarInfoManager.getInstance().setCarSelIndex(currentSelectItem);

                                            FragmentActivityBase activity = (FragmentActivityBase)getActivity();
                                            if(activity != null) {
                                                Bundle bundle = getArguments();
                                                // bIsEPK is false for statuses 0, 1 and 3 and true
                                                // for 2 and -1; this fragment's own arguments bundle
                                                // carries the flag to step two.
                                                if(statusList[currentSelectItem] != epk_status_servise_active && statusList[currentSelectItem] != epk_status_servise_cant_apply){
                                                    bundle.putBoolean("bIsEPK",false);
                                                }else {
                                                    bundle.putBoolean("bIsEPK",true);
                                                }

                                                activity.showFragment(EParkingApplyStep2Fragment.class.getName(), bundle);
                                            }


                                            dialog.dismiss();
                                        }
                                    });
                            builder.setNegativeButton(R.string.eparking_apply_step1_cancel,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                        }
                                    });
                            builder.show();
                            return;
                        }

                        // Combines the bank answer with the chosen car's bank list, payment type
                        // and bank id, then stores it and the car index in the shared managers.
                        EParkingApplyInfo group = new EParkingApplyInfo(joData, bankList[currentSelectItem], paymenttype[currentSelectItem], bankid[currentSelectItem]);
                        CommonDataManager.getInstance().setEParkingApplyInfo(group);
                        CarInfoManager.getInstance().setCarSelIndex(currentSelectItem);

                        FragmentActivityBase activity = (FragmentActivityBase)getActivity();
                        if(activity != null) {
                            Bundle bundle = getArguments();
                            int status_servise = statusList[currentSelectItem];
                            if(status_servise != epk_status_servise_active && status_servise != epk_status_servise_cant_apply){
                                bundle.putBoolean("bIsEPK",false);
                            }else {
                                bundle.putBoolean("bIsEPK",true);
                            }
                            activity.showFragment(EParkingApplyStep2Fragment.class.getName(), bundle);
                        }
                    }
                    else {
                        String strErrorString = "無法取得銀行資訊";
                        InfoAlertDialog.newInstance(mContext, "", strErrorString,
                                null, getString(R.string.btn_confirm)).show();
                    }
                }
            } else if(nHttpCode == 999) {
                FragmentActivityBase activity = (FragmentActivityBase)getActivity();
                if(activity != null) {
                    activity.backToHome(FragmentActivityBase.TOKEN_EXPIRE);
                }
            }
        } catch (JSONException e) {
            // A missing or mistyped key ends handling of that answer, and any counting or drawing
            // after the failing read does not happen.
            e.printStackTrace();
        }

    }

    /**
     * Rebuilds every row from carAndIdNoList, statusList and paymenttype, so it must run only
     * after those arrays are filled for the current load.
     */
    private void updateCarListUI() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Removing the old rows keeps container indexes lined up with carAndIdNoList indexes.
        carListContainer.removeAllViews();
        for(int idx=0; idx<carAndIdNoList.length; idx++) {
            CarAndIDNo carAndIdNo = carAndIdNoList[idx];
            View view = inflater.inflate(R.layout.item_parking_apply_car, carListContainer, false);
            TextView carNumberTextView = view.findViewById(R.id.parking_apply_car_list_item_title_tv);
            TextView statusTextView = view.findViewById(R.id.parking_apply_car_list_item_status_tv);
            ImageView radioButton = view.findViewById(R.id.parking_apply_car_list_item_radio_iv);


            carNumberTextView.setText(carAndIdNo.getCarNo());
            // Cannot-apply rows, and rows of cars that no qualification check passed (no payment
            // type, which the next step needs), get no click listener and are kept out of
            // viewList and radioButtonGroup, so they can never be selected.
            if (statusList[idx] == epk_status_servise_cant_apply || paymenttype[idx] == null) {
                carNumberTextView.setTextColor(getResources().getColor(R.color.textSupport));
                radioButton.setImageResource(R.drawable.ic_radio_btn_disable);
                statusTextView.setVisibility(View.VISIBLE);
                statusTextView.setText(R.string.eparking_apply_step1_cant_apply);
            } else {
                view.setOnClickListener(this);
                radioButtonGroup.add(radioButton);
                viewList.add(view);
            }

            carListContainer.addView(view);
        }
    }

    /**
     * Counts a car whose check ended without a qualification answer, and draws the list if it was
     * the last one outstanding.
     */
    private void countFailedCar() {
        updateCarCount++;
        if (updateCarCount == needUpdateCount) {
            updateCarListUI();
        }
    }

    /**
     * Sets the title, title style, no right action and a visible back button that goes back; it is
     * called on create and on each reshow.
     */
    private void updateActionBar() {
        FragmentActivityBase activity = (FragmentActivityBase)getActivity();
        if(activity != null) {
            activity.setTitle(R.string.parking_apply_rant_title);
            activity.setTitleStyle(FragmentActivityBase.TITLE_STYLE_BLACK);
            activity.setRightAction(FragmentActivityBase.NO_RIGHT_ACTION);
            activity.setBackBtnVisibility(true);
            activity.setOnBackPressedAction(FragmentActivityBase.BACK_PRESSED_ACTION_BACK, FragmentActivityBase.NO_BACK_ACTION);
        }
    }
}
