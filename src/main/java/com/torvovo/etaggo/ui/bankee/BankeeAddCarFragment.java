/*
 * Lets the user pick which of their cars to submit for Bankee auto top-up. Loading is a chain of
 * requests whose replies all arrive in getResponse. The Bankee car status list is fetched first,
 * then the member's bound cars, then a token request and a car detail request for each bound car.
 * Only when every bound car has been counted does updateCarListUI draw the rows. Pickable rows
 * live in four parallel lists that share indices; onClick toggles them and they are filtered into
 * OnApplyCarlist, which confirming the dialog submits with updateBankeeCarStatus before moving to
 * BankeeJumpFragment.
 */
package com.torvovo.etaggo.ui.bankee;

import android.os.Bundle;
import android.text.TextUtils;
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
import com.torvovo.etaggo.ui.data.BankeeCarsData;
import com.torvovo.etaggo.ui.data.CarAndIDNo;
import com.torvovo.etaggo.ui.data.CarData;
import com.torvovo.etaggo.ui.manager.CarInfoManager;
import com.torvovo.etaggo.ui.manager.LoginManager;
import com.torvovo.etaggo.util.AnalyticsUtil;
import com.torvovo.etaggo.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BankeeAddCarFragment extends FragmentBase implements View.OnClickListener {
    /**
     * Per-row selection states stored in radioBtnStatusList; a pickable row starts as RADIO_BTN_ON
     * and onClick flips it between ON and OFF.
     */
    private static final int RADIO_BTN_ON = 0;
    private static final int RADIO_BTN_OFF = 1;
    private static final int RADIO_BTN_GONE = 2;
    private Button                      m_btnNext;
    private LinearLayout                carListContainer;

    /**
     * Bound member cars built by reload. bIsNoEtagMember checks Bankee plates against them, and
     * their count is the target that countOfUpdatedCar must reach before the list is drawn.
     */
    private List<CarData>	            carDataList;
    /**
     * Cars returned by the Bankee status request; updateCarListUI draws one row for each.
     */
    private List<BankeeCarsData>        BankeeCarList;
    /**
     * Pickable cars only, in row order. Applylist, radioButtonGroup, radioBtnStatusList and
     * viewList are filled together, so the same index names the same row in all four.
     */
    private List<BankeeCarsData>        Applylist;
    /**
     * Subset of Applylist whose rows are ON, rebuilt by vUpdateApplyCarList after each redraw or
     * toggle; this is what gets logged and submitted.
     */
    private List<BankeeCarsData>        OnApplyCarlist;
    private List<ImageView> radioButtonGroup;
    private List<Integer> radioBtnStatusList;
    private List<View> viewList;
    /**
     * Counts 4003 (car detail) responses and failed 4001 (token) responses. The list is drawn only when this equals
     * carDataList.size().
     */
    private int                         countOfUpdatedCar = 0;
    private int                         countOfUpdateArrears = 0;
    private int                         countOfUpdateQuery = 0;
    /**
     * Index into viewList of the last tapped row.
     */
    private int                         currentSelectItem = -1;


    /**
     * Kept in a field so the confirm click, which comes back through onClick, can dismiss it.
     */
    private InfoAlertDialog infoAlertDialog = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AnalyticsUtil.getInstance(mContext).setLogScreenView("AutoTopUpAddCar");

        View view = inflater.inflate(R.layout.fragment_bankee_addcar, container, false);

        // Must run before the status request so the lists exist when its reply arrives.
        initLayout(view);

        // Starts the request chain; the reply is handled under API_BANKEE_GET_CAR_STATUS in
        // getResponse.
        getBankeeCarStatus(LoginManager.getInstance().getAuthToken());

        updateActionBar();
        return view;
    }

    private void initLayout(View view) {

        carListContainer = view.findViewById(R.id.bankee_addcar_list_container_ll);
        m_btnNext=view.findViewById(R.id.bankee_addcar_next_btn);
       //添加监听
        m_btnNext.setOnClickListener (this);

        carDataList = new ArrayList<>();
        BankeeCarList = new ArrayList<>();
        Applylist = new ArrayList<>();
        OnApplyCarlist = new ArrayList<>();


        radioButtonGroup = new ArrayList<>();
        radioBtnStatusList = new ArrayList<>();
        viewList = new ArrayList<>();

    }

    private void updateCarListUI() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Clears the views and all four parallel lists so a redraw starts fresh instead of
        // appending to old rows.
        carListContainer.removeAllViews();
        radioBtnStatusList.clear();
        radioButtonGroup.clear();

        Applylist.clear();
        viewList.clear();

        for(BankeeCarsData bankeeCar : BankeeCarList) {
            View view = inflater.inflate(R.layout.item_bankee_apply_car, carListContainer, false);
            TextView carNumTv = view.findViewById(R.id.bankee_apply_car_list_item_number_tv);
            TextView carIdTv = view.findViewById(R.id.bankee_apply_car_list_item_id_tv);
            TextView carStatusTv = view.findViewById(R.id.bankee_apply_car_list_item_status_tv);
            ImageView radioIv = view.findViewById(R.id.bankee_apply_car_list_item_radio_iv);

            carNumTv.setText(bankeeCar.getStrCarNumber());
            carStatusTv.setVisibility(View.GONE);
            String carId = bankeeCar.getStrCarId();


            // Masks the owner id. An id longer than 4 characters keeps its first 3 and last 4, so
            // A123456789 becomes A12***6789. An id of 1 to 4 characters drops only its last
            // character, so A123 becomes A12***. An empty id leaves the text view as inflated.
            if (carId.length() > 4) {
                String maskedId = String.format("%s***%s",
                        carId.substring(0, 3),
                        carId.substring(carId.length() - 4));
                carIdTv.setText(maskedId);
            } else if (carId.length() > 0) {
                carIdTv.setText(String.format("%s***", carId.substring(0, carId.length() - 1)));
            }
            // Raised elevation marks a row as picked; unpickable and OFF rows are set to 0.
            view.setElevation(20);

            // Only status 0 or 2 can be picked, and then only if bIsNoEtagMember returns false.
            // Status 9 rows show the applying label; any other status shows the status view with
            // no text set here. None of these rows gets a click listener, so onClick only receives
            // rows that are in viewList.
            if(bankeeCar.getStrStatus().compareToIgnoreCase("0") == 0
                ||bankeeCar.getStrStatus().compareToIgnoreCase("2") == 0) {
                if(bIsNoEtagMember(bankeeCar.strCarNumber) ){
                    view.setElevation(0);
                    carStatusTv.setVisibility(View.VISIBLE);
                    carStatusTv.setText(R.string.bankee_addcar_not_apply);
                    radioIv.setImageResource(R.drawable.ic_radio_btn_error);
                }else {
                    view.setElevation(20);
                    view.setOnClickListener(this);
                    // New pickable rows start selected.
                    radioBtnStatusList.add(RADIO_BTN_ON);
                    radioButtonGroup.add(radioIv);
                    Applylist.add(bankeeCar);
                    viewList.add(view);

                }
            }else if (bankeeCar.getStrStatus().compareToIgnoreCase("9") == 0) {
                view.setElevation(0);
                carStatusTv.setVisibility(View.VISIBLE);
                carStatusTv.setText(R.string.bankee_addcar_applying);
                radioIv.setImageResource(R.drawable.ic_radio_btn_error);
            }else {
                view.setElevation(0);
                carStatusTv.setVisibility(View.VISIBLE);
                radioIv.setImageResource(R.drawable.ic_radio_btn_error);
            }

           carListContainer.addView(view);
        }

       // Rebuilds OnApplyCarlist so that, before any tap, it holds every pickable car.
       vUpdateApplyCarList();
        }

    //判断時候為電子保單車輛
    private boolean bIsNoEtagMember(String carNo) {
        // Returns true (not pickable) when no bound cars are loaded at all. It also returns true
        // when any bound car with the same plate, compared ignoring case, fails one of the checks
        // below. A plate with no match in carDataList returns false and stays pickable.
        boolean bRet = false;
        if (carDataList.size() == 0)
            return true;
        for (CarData carData : carDataList) {
            if (carData.carNumber.compareToIgnoreCase(carNo) == 0) {

                // 沒有detail, 回應車籍查詢異常者, 特殊車牌英文被打成* 不再成為車輛清單中之可用車牌
                if (false == carData.isCarDetailSet                                // 還未得到 CarDetail
                        || carData.bIsSpecialCaseAndRend()            // 回應車籍查詢異常者
                        || carData.idType.compareToIgnoreCase("N") == 0    //法人登入
                        || carData.idType.compareToIgnoreCase("T") == 0    //法人登入
                        || !carData.shareAccTypeId.isEmpty()    // 共用戶成為不可用車牌
                        || !carData.accStatusId.equals("R")    // 目前車籍狀態異常
                ){
                    bRet = true;
                }
            }
        }
        return bRet;
    }

    /**
     * Collects the ON indices first, then maps them through Applylist, which relies on both lists
     * sharing indices; states [ON, OFF, ON] give Applylist items 0 and 2.
     */
    private void vUpdateApplyCarList() {

        OnApplyCarlist.clear();

       List<Integer> On =new ArrayList<>();
        for(int z =0; z<radioBtnStatusList.size(); z++){
            if (radioBtnStatusList.get(z)==RADIO_BTN_ON){
                On.add(z);}
        }
         for (Integer val : On){
            OnApplyCarlist.add(Applylist.get(val));
        }


    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reapplies the title bar each time this page is shown again.
        if (hidden == false) {
            updateActionBar();
        }
    }


    @Override
    public void onClick(View view) {
               // Next button: logs the picked plates, then asks for confirmation. The dialog's
               // button reports back here with id dialog_info_btn.
               if (view.getId() == R.id.bankee_addcar_next_btn) {
                   vSetGaEvent();
                   infoAlertDialog = InfoAlertDialog.newInstance(
                               mContext,
                               -1, R.string.bankee_addcar_dialog_text,
                               null, R.string.btn_confirm);
                       infoAlertDialog.setOnClickListener(this);
                       infoAlertDialog.show();


        }else if (view.getId() == R.id.dialog_info_btn ) {
            infoAlertDialog.dismiss();
            // Three arrays indexed alike from OnApplyCarlist. With nothing picked they are empty
            // and the request is still sent.
            String[] bankeeCarNo = new String[OnApplyCarlist.size()];
            String[] bankeeCarId = new String[OnApplyCarlist.size()];
            String[] bankeeCarStatus = new String[OnApplyCarlist.size()];

            for(int i=0; i<OnApplyCarlist.size(); i++){
                bankeeCarNo[i] = OnApplyCarlist.get(i).getStrCarNumber();
                bankeeCarId[i] = OnApplyCarlist.get(i).getStrCarId();
                // Each status entry is the string that setBankeeStatus returns for that car.
                bankeeCarStatus[i] = OnApplyCarlist.get(i).setBankeeStatus();
            }

            updateBankeeCarStatus(LoginManager.getInstance().getAuthToken(), bankeeCarNo,bankeeCarId,bankeeCarStatus);

            // The page change does not wait for the status update's reply. The same arguments are
            // passed on, and BankeeJumpFragment reads DeductionURL and BankeeInto from them.
            FragmentActivityBase activity = (FragmentActivityBase) getActivity();
            if (activity != null) {
                activity.showFragment(BankeeJumpFragment.class.getName(),getArguments());
            }

       }
        else{
            // Any other click is a row. Only rows in viewList got this listener, so the index
            // selects the matching icon and state. ON becomes OFF with a flat row, OFF becomes ON
            // with a raised row, and OnApplyCarlist is then rebuilt.
            currentSelectItem = viewList.indexOf(view);
            if(radioBtnStatusList.get(currentSelectItem) == RADIO_BTN_ON) {
                radioButtonGroup.get(viewList.indexOf(view)).setImageResource(R.drawable.ic_radio_btn_off);
                radioBtnStatusList.set(currentSelectItem,RADIO_BTN_OFF);
                view.setElevation(0);

            }else {
                radioButtonGroup.get(viewList.indexOf(view)).setImageResource(R.drawable.ic_radio_btn_multiselect);
                radioBtnStatusList.set(currentSelectItem,RADIO_BTN_ON);
                view.setElevation(20);

            }
            vUpdateApplyCarList();

        }

    }

    private void vSetGaEvent() {
        // Logs at most the first 5 picked plates, prefixed with 2_. Slots past the number of
        // picked cars stay null in the array passed to TextUtils.join.
        int maxCar = 5;  // 至多僅顯示 5 車牌
        String[] selectedCarList = new String[maxCar];
        for (int i = 0; i < OnApplyCarlist.size() && i < maxCar; i++) {
            selectedCarList[i] = OnApplyCarlist.get(i).getStrCarNumber();
        }
        String strMsg = "2" + "_" + TextUtils.join(", ", selectedCarList);
        AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_auto_topup_addcar", strMsg);
    }


    @Override
    public void getResponse(int code, int type, JSONObject response) {
        try {
            // Only HTTP 200 replies are parsed; 999 sends the user home as token expired, and
            // other codes are dropped. A JSONException is printed and ends the handling of that
            // reply.
            if (code == 200) {
                switch (type) {
                    // Bound cars are stored in CarInfoManager and marked as fetched before reload
                    // reads them back.
                    case AppDefine.API_ETAGGO_GET_MEMBER_BINDING_CAR:
                        if (response.getString("code").equals("0000")){
                            CarInfoManager.getInstance().setCarList(response.getJSONObject("data").getJSONArray("cars"));
                            LoginManager.getInstance().setCarListGet(true);
                            reload();
                        }
                        else{
                            InfoAlertDialog dialog = InfoAlertDialog.newInstance(mContext, "", response.getString("Message"), null, getString(R.string.btn_confirm));
                            dialog.show();
                        }
                        break;

                    // Token reply: on 00, the car with the same plate and id number gets the token
                    // and a detail request. That detail reply is what counts the car.
                    case AppDefine.API_ETC_GETTOKEN:
                        if (response.getString("HttpCode").equals("00")) {
                        for (CarData carData : carDataList) {
                            if (carData.carNumber.equals(response.getString("LprNumber"))&&
                                    carData.idNo.equals(response.getString("IdNumber"))) {
                                carData.token = response.getString("Token");
                                queryCarDetail(carData.carNumber, carData.idNo, carData.token);
                                break;
                                }


                            }
                        }
                        else if (response.getString("HttpCode").equals("97")
                                || response.getString("HttpCode").equals("98")) {

                            InfoAlertDialog dialog = InfoAlertDialog.newInstance(
                                    mContext,
                                    -1, R.string.etc_add_car_not_found,
                                    null, R.string.btn_confirm);
                            dialog.show();
                        } else {
                            InfoAlertDialog dialog = InfoAlertDialog.newInstance(mContext, "", response.getString("HttpMessage"), null, getString(R.string.btn_confirm));
                            dialog.show();
                        }

                        // A failed token reply means no detail request is sent, so the car is
                        // counted here. With 3 bound cars where one token fails, this makes the
                        // count 1, and two detail replies then bring it to 3 and trigger the
                        // redraw.
                        if (!response.getString("HttpCode").equals("00")) {
                            countOfUpdatedCar++; // 此車無 detail 可查, 仍計入
                            if (countOfUpdatedCar == carDataList.size()) {
                                updateCarListUI();
                            }
                        }

                        break;

                    case AppDefine.API_ETC_QUERY_CAR_DETAIL:
                        // Counted whether or not the detail came back with 00, so a failed detail
                        // still lets the count reach the target.
                        countOfUpdatedCar++; // 每收一台車再次更新於此, 代表現在詢問此車結果

                        if (response.getString("HttpCode").equals("00")) {
                            LogUtil.debug("receive "+response.getString("LprNumber") + " Data");
                            for (CarData carData : carDataList) {
                                if (carData.carNumber.equals(response.getString("LprNumber"))
                                       && carData.idNo.equals(response.getString("IdNumber"))
                                        ) {
                                carData.setCarDetail(response);
                                break;
                                }
                            }
                        }

                        if (countOfUpdatedCar == carDataList.size()){
                            // 所有車資料更新完才更新選單UI
                            LogUtil.debug(carDataList.size() + " car detail update complete! update viewPager");
                            updateCarListUI();
                            }

                            break;

                            //Bankee查詢扣款條件
                        case AppDefine.API_BANKEE_GET_CAR_STATUS:
                            // Status reply: replaces BankeeCarList with the returned cars, then
                            // asks for the member's bound cars. On an error code a message dialog
                            // shows and the chain stops.
                            if (response.getString("Code").equals("0000")) {
                                JSONArray arrjson = response.getJSONObject("Data").getJSONArray("Cars");
                                BankeeCarList.clear();
                                for (int i = 0; i < arrjson.length(); i++) {
                                BankeeCarsData carsData = new BankeeCarsData();
                                carsData.strCarNumber=arrjson.getJSONObject(i).getString("CarNo");
                                carsData.strCarId=arrjson.getJSONObject(i).getString("CarOwnerId");
                                carsData.strStatus=arrjson.getJSONObject(i).getString("Status");
                                BankeeCarList.add(carsData);}
                            queryMemberCarList(LoginManager.getInstance().getAuthToken());
                            }
                            else {
                                InfoAlertDialog dialog = InfoAlertDialog.newInstance(mContext, "", response.getString("Message"), null, getString(R.string.btn_confirm));
                                dialog.show();

                            }

                }


            } else {
                if (code == 999){
                    FragmentActivityBase activity = (FragmentActivityBase) getActivity();
                    if (activity != null) {
                        activity.backToHome(FragmentActivityBase.TOKEN_EXPIRE);
                    }
                    return;
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Rebuilds carDataList from CarInfoManager and sends one token request per car. When
     * getCarListReqObj returns null, carDataList stays empty and no requests go out.
     */
    private void reload() {
        CarAndIDNo[] carListReqObj = CarInfoManager.getInstance().getCarListReqObj();
        carDataList.clear();

        if (carListReqObj != null) {
            for (CarAndIDNo carAndIDNo : carListReqObj) {
                carDataList.add(new CarData(carAndIDNo.getCarNo(),carAndIDNo.getIDNo(),carAndIDNo.getM_eIn(),carAndIDNo.getAutoDebitStatus(),
                        carAndIDNo.getM_eParkingApplyStatus(),carAndIDNo.getCardLastFour(),carAndIDNo.getM_disabilityServiceStatus(),
                        carAndIDNo.getm_evId(),carAndIDNo.getm_evTaxId(),carAndIDNo.ism_bHasActivatedEVPlugAndCharge(),carAndIDNo.getm_epkAccId(),carAndIDNo.getm_memberType()));
                getCarToken(carAndIDNo.getCarNo(), carAndIDNo.getIDNo());
            }
        }

      }


    /**
     * Black title with the back button shown and no right action; the back key goes back a page
     * rather than home.
     */
    private void updateActionBar() {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity != null) {
            activity.setTitle(R.string.bankee_addcar_title);
            activity.setTitleStyle(FragmentActivityBase.TITLE_STYLE_BLACK);
            activity.setRightAction(FragmentActivityBase.NO_RIGHT_ACTION);
            activity.setBackBtnVisibility(true);
            activity.setOnBackPressedAction(FragmentActivityBase.BACK_PRESSED_ACTION_BACK, FragmentActivityBase.NO_BACK_ACTION);
        }
    }

}
