/*
 * Shows the member's cars as a list with one selectable row each and lets the user pick one to
 * start an e-Parking application. A member car-list request fans out into per-car token requests,
 * and each token reply starts the detail, owner, account, arrears and qualification queries. Every
 * reply arrives through getResponse, which writes into the parallel per-car arrays and the CarData
 * list and bumps a reply counter; when a counter reaches its expected total, the list is rebuilt.
 * The Next button then either warns about an application already in progress or fetches bank
 * information, stores the apply info in CommonDataManager and opens step 2.
 */
package com.torvovo.etaggo.ui.parking;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.torvovo.etaggo.AppDefine;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.common.BottomMaasRecyclerViewAdapter;
import com.torvovo.etaggo.ui.common.GreenAlertDialog;
import com.torvovo.etaggo.ui.common.InfoAlertDialog;
import com.torvovo.etaggo.ui.common.MaasDialog;
import com.torvovo.etaggo.ui.common.NewAlertDialog;
import com.torvovo.etaggo.ui.data.CarAndIDNo;
import com.torvovo.etaggo.ui.data.CarData;
import com.torvovo.etaggo.ui.data.EParkingApplyInfo;
import com.torvovo.etaggo.ui.login.AddCarFragment;
import com.torvovo.etaggo.ui.manager.CarInfoManager;
import com.torvovo.etaggo.ui.manager.CommonDataManager;
import com.torvovo.etaggo.ui.manager.LoginManager;
import com.torvovo.etaggo.util.AnalyticsUtil;
import com.torvovo.etaggo.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment for the first apply step; it listens to its own views, to dialog buttons and to the
 * customer-service bottom sheet rows.
 */
public class EParkingApplyStep1Fragment extends FragmentBase implements View.OnClickListener, BottomMaasRecyclerViewAdapter.OnItemClickListener {

    /**
     * Request code that links the CALL_PHONE permission request in vCallabout to its result in
     * onRequestPermissionsResult.
     */
    private final static int PERMISSION_REQUEST_CALL_PHONE = 1;
    private LinearLayout carListContainer;
    private Button btnNext;
    /**
     * Cars from CarInfoManager. The arrays below are indexed the same way, so index i in each of
     * them describes carAndIdNoList[i].
     */
    private CarAndIDNo[] carAndIdNoList;
    /**
     * Per-car e-Parking state holding one of the epk_status_servise_* values. It starts from the
     * stored apply status and is overwritten by qualification replies.
     */
    private int[] statusList;
    /**
     * Per-car BankIDList from the qualification reply; it is null until a successful reply for
     * that car arrives.
     */
    private JSONArray[] bankList;
    /**
     * Per-car PaymentType from the qualification reply; "02" makes the flow ask for confirmation
     * before going to step 2.
     */
    private String[] paymenttype;
    private String[] bankid;
    private String[] applybankidd;
    private int iStringId;
    /**
     * Row backgrounds for selectable rows only, in the same order as radioButtonGroup and
     * viewList.
     */
    private List<ConstraintLayout> bgLayoutGroup;
    private List<ImageView> radioButtonGroup;
    /**
     * Selectable row views. A position in this list differs from the container index whenever a
     * disabled row comes before a selectable one.
     */
    private List<View> viewList;
    private int m_iSelIdx = 0;
    /**
     * Car records rebuilt by reload(), updated by the detail and owner replies, and read by the
     * eligibility checks.
     */
    private List<CarData> carDataList;
    private EParkingApplyInfo m_applyInfo = null;
    private NewAlertDialog alertDialog;
    private MaasDialog massDialog = null;

    /**
     * Counts qualification replies, active cars that skip qualification, and failed token lookups.
     * Reaching needUpdateCount triggers a redraw.
     */
    private int updateCarCount = 0;
    /**
     * Owner replies received; compared with carDataList.size().
     */
    private int countOfOwner = 0;
    /**
     * Car-detail replies received; compared with carDataList.size().
     */
    private int countOfUpdatedCar = 0;
    /**
     * e-Parking account replies received; compared with needUpdateCount.
     */
    private int countOfUpdateQuery = 0;
    private int needUpdateCount;

    /**
     * Index into carAndIdNoList of the selected row, or -1 when nothing is selected. Each redraw
     * resets it.
     */
    private int currentSelectItem = -1;

    /**
     * Status codes stored in statusList: -1 cannot apply, 0 not applied, 1 application in
     * progress, 2 service active, 3 ended.
     */
    private int epk_status_servise_cant_apply = -1;
    private int epk_status_servise_none = 0;
    private int epk_status_servise_applying = 1;
    private int epk_status_servise_active = 2;
    private int epk_status_servise_end = 3;

    /**
     * Inflates the layout, wires the views, then starts the car-list query that drives the rest of
     * the screen. Replies come back through getResponse.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        LogUtil.debug("onCreateView " + getClass().getSimpleName());

        AnalyticsUtil.getInstance(mContext).setLogScreenView("ParkingRegisterform");

        View view = inflater.inflate(R.layout.fragment_eparking_apply_step1, container, false);

        initLayout(view);

        // Starts the chain that ends in updateCarListUI. Until then the container is empty and
        // Next stays disabled.
        queryMemberCarList(LoginManager.getInstance().getAuthToken());

        updateActionBar();

        return view;
    }

    /**
     * Reads the stored apply info, wires the back, add-car and Next controls, and creates the
     * empty row and car lists that the response handlers fill.
     */
    private void initLayout(View view) {
        m_applyInfo = CommonDataManager.getInstance().getEParkingApplyInfo();

        View backBtn = view.findViewById(R.id.parking_apply_car_list_back_ll);
        backBtn.setOnClickListener(this);
        View tvAddCar = view.findViewById(R.id.parking_apply_car_list_add_car_tv);
        tvAddCar.setOnClickListener(this);
        btnNext = view.findViewById(R.id.parking_apply_car_list_next_btn);
        // Stays disabled until a selectable row is tapped, so currentSelectItem is a valid index
        // whenever Next is clicked.
        btnNext.setEnabled(false);
        btnNext.setOnClickListener(this);

        carListContainer = view.findViewById(R.id.parking_apply_car_list_container_ll);

        radioButtonGroup = new ArrayList<>();
        bgLayoutGroup = new ArrayList<>();
        viewList = new ArrayList<>();

        carDataList = new ArrayList<>();
    }

    /**
     * One handler for fixed buttons, dialog buttons, the hint icon and car rows; any id not
     * matched above is treated as a tapped car row.
     */
    @Override
    public void onClick(View v) {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity == null) {
            return;
        }
        if (v.getId() == R.id.parking_apply_car_list_back_ll) {
            activity.popFragmentWithCondition();
        } else if (v.getId() == R.id.parking_apply_car_list_item_hint_iv) {
            vShowInfoDialog();
        } else if (v.getId() == R.id.parking_apply_car_list_add_car_tv) {
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_Parking_addcar", "3_新增車輛");
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            intent.setClass(mContext, FragmentActivityBase.class);
            bundle.putString("fragmentName", AddCarFragment.class.getName());
            bundle.putInt("enterPoint", 1);
            intent.putExtras(bundle);
            // Request code 1 brings the add-car result back to onActivityResult.
            startActivityForResult(intent, 1);
        } else if (v.getId() == R.id.parking_apply_car_list_next_btn) {
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_Parking_addcar", "2_下一步");
            // A car whose application is in progress first gets a warning naming how the earlier
            // application is sent; other cars go straight to the bank lookup.
            if (statusList[currentSelectItem] == epk_status_servise_applying) {
                vShowAlert(applybankidd[currentSelectItem]);
            } else {
                getCmsBank();
            }
        } else if (v.getId() == R.id.dialog_cus_more_ll) {
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_Parking_addcar", "4_聯絡客服");
            vShowCustomerDialog();
        } else if (v.getId() == R.id.dialog_fubon_send) {
            getCmsBank();
            if (alertDialog != null)
                alertDialog.dismiss();
        } else if (v.getId() == R.id.dialog_fubon_cancel) {
            if (alertDialog != null)
                alertDialog.dismiss();
        } else {
            // Only selectable rows have this fragment as their click listener, so reaching here
            // means an eligible car was chosen.
            btnNext.setEnabled(true);
            // Every car gets a row in the container, disabled ones included, so the container
            // index equals the car's index in carAndIdNoList and the per-car arrays.
            currentSelectItem = carListContainer.indexOfChild(v);
            for (int i = 0; i < viewList.size(); i++) {
                viewList.get(i).setElevation(0);
                radioButtonGroup.get(i).setImageResource(R.drawable.ic_radio_btn_disable);
                bgLayoutGroup.get(i).setBackgroundResource(R.drawable.bg_item_parking_apply_car_list);
            }
            // Raises the chosen row after all rows were flattened above, so only one row looks
            // selected.
            v.setElevation(20);
            CarInfoManager.getInstance().setCarSelIndex(currentSelectItem);
            // The radio and background lists hold only selectable rows, so they are looked up by
            // the row's position in viewList. For cars A (disabled), B and C, tapping C gives
            // currentSelectItem 2 but viewList position 1.
            radioButtonGroup.get(viewList.indexOf(v)).setImageResource(R.drawable.icon_checked);
            bgLayoutGroup.get(viewList.indexOf(v)).setBackgroundResource(R.drawable.bg_radius8_light_green);
        }
    }

    /**
     * When the fragment is shown again, reloads the cars if the host activity flagged a refresh
     * and clears the flag so the reload happens once. It also restores the action bar each time.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden == false) {
            FragmentActivityBase activity = (FragmentActivityBase) getActivity();
            if (activity != null) {
                if (true == activity.isNeedRefresh()) {
                    //更新車輛狀態
                    queryMemberCarList(LoginManager.getInstance().getAuthToken());
                    activity.setNeedRefresh(false);
                }
            }
            updateActionBar();
        }
    }

    /**
     * Reloads the car list only when the add-car screen reports through the EtcAddUpdate extra
     * that a car was added or updated.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        // result code 1 is returned by the add-car screen
        if (resultCode == 1) {
            if (null != data && activity != null) {
                if (true == data.getBooleanExtra("EtcAddUpdate", false)) {
                    //更新車輛狀態
                    queryMemberCarList(LoginManager.getInstance().getAuthToken());
                    activity.setNeedRefresh(false);
                }
            }
        }
    }

    /**
     * When CALL_PHONE is granted, calls vCallabout again; the permission check now passes and the
     * call dialog appears. A denial does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_CALL_PHONE) {
            // An empty result array can arrive when the request is interrupted, so the length is
            // checked before reading it.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                vCallabout();
            }
        }
    }

    /**
     * Handles every reply this fragment requests. Status 200 goes to the handler for the action,
     * and 999 sends the user home as an expired login. JSON parse errors are only printed, which
     * leaves that reply's counters and flags unchanged.
     */
    @Override
    public void getResponse(int statusCode, int action, JSONObject jsonObject) {
        int i;
        switch (statusCode) {
            case 200:
                try {
                    switch (action) {
                        case AppDefine.API_ETAGGO_GET_MEMBER_BINDING_CAR: // member car list
                            if (jsonObject.getString("code").equals("0000")) {
                                // Stores the raw car array first, because reload() and
                                // getCarListReqObj both read from CarInfoManager.
                                CarInfoManager.getInstance().setCarList(jsonObject.getJSONObject("data").getJSONArray("cars"));
                                LoginManager.getInstance().setCarListGet(true);

                                // Rebuilds carDataList before any detail or owner reply can
                                // arrive, since those replies search it by car number and ID.
                                reload();//會員車輛查詢集合(CarDataList)

                                //e-Parking使用
                                carAndIdNoList = CarInfoManager.getInstance().getCarListReqObj();
                                if (carAndIdNoList != null) {
                                    // Fresh arrays sized to the new list replace any from an
                                    // earlier load, so stale per-car state never survives a
                                    // reload.
                                    statusList = new int[carAndIdNoList.length];
                                    bankList = new JSONArray[carAndIdNoList.length];
                                    paymenttype = new String[carAndIdNoList.length];
                                    bankid = new String[carAndIdNoList.length];
                                    applybankidd = new String[carAndIdNoList.length];
                                    // A new list starts every count again.
                                    needUpdateCount = updateCarCount = countOfOwner = countOfUpdatedCar = countOfUpdateQuery = 0;

                                    for (i = 0; i < carAndIdNoList.length; i++) {
                                        String carno = carAndIdNoList[i].getCarNo();
                                        String idNo = carAndIdNoList[i].getIDNo();

                                        // Seeds each car's status from its stored apply status,
                                        // which decides below whether the qualification query is
                                        // skipped.
                                        statusList[i] = Integer.parseInt(carAndIdNoList[i].getM_eParkingApplyStatus());//電子停車申請狀態
                                        applybankidd[i] = carAndIdNoList[i].getM_eParkingApplyBankId();//電子停車綁定申請銀行
                                        // needUpdateCount counts the cars that get a token
                                        // request. It is the total that the 5004, 5001 and 5019
                                        // counters are compared against.
                                        needUpdateCount++;

                                        // A token is needed before any per-car query. The reply
                                        // comes back as API_ETC_GETTOKEN and is matched by car
                                        // number.
                                        getCarToken(carno, idNo);
                                    }

                                    // Zero only when there are no cars, so no reply would ever
                                    // trigger the redraw.
                                    if (needUpdateCount == 0) {
                                        updateCarListUI();
                                    }
                                }
                            } else {
                                InfoAlertDialog.newInstance(mContext, "", jsonObject.getString("Message"), null, getString(R.string.btn_confirm)).show();
                            }
                            break;
                        // A successful qualification reply sets bank and payment data for the
                        // matching car and counts toward updateCarCount.
                        case AppDefine.API_PARKING_EPK_RESERVE_VERIFY: // e-Parking qualification
                            if (jsonObject.getString("HttpCode").equals("00")) {
                                // Replies are matched by car number, not position. Every entry
                                // with that number is updated and counted.
                                for (i = 0; i < carAndIdNoList.length; i++) {
                                    if (carAndIdNoList[i].getCarNo().equals(jsonObject.getString("carNumber"))) {
                                        if (jsonObject.getString("ReturnCode").equals("00")) {
                                            paymenttype[i] = jsonObject.optString("PaymentType", "");
                                            bankid[i] = jsonObject.optString("BankID", "");
                                            bankList[i] = jsonObject.getJSONArray("BankIDList");

                                            // A car in progress keeps that status, so the warning
                                            // before re-applying still shows. Any other qualified
                                            // car becomes "not applied".
                                            if (statusList[i] != epk_status_servise_applying)
                                                statusList[i] = epk_status_servise_none;
                                        } else {
                                            // A non-"00" ReturnCode marks the car as unable to
                                            // apply, which disables its row.
                                            statusList[i] = epk_status_servise_cant_apply;
                                        }

                                        updateCarCount++;
                                        LogUtil.debug("AA updateCarCount:" + updateCarCount);
                                    }
                                }

                                // For example, with two cars where one is active, the token step
                                // counts the active car as 1 and this reply brings the count to 2,
                                // so the list is drawn.
                                if (updateCarCount == needUpdateCount) {
                                    updateCarListUI();
                                }
                            }
                            break;
                        // A token reply fires the four detail queries for the car, plus the
                        // qualification query unless the service is already active.
                        case AppDefine.API_ETC_GETTOKEN: // car token
                            if (jsonObject.getString("HttpCode").equals("00")) {
                                for (i = 0; i < carAndIdNoList.length; i++) {
                                    // The first car whose number matches the reply's LprNumber
                                    // gets the queries; the break below stops after that car.
                                    if (carAndIdNoList[i].getCarNo().equals(jsonObject.getString("LprNumber"))) {
                                        String token = jsonObject.getString("Token");
                                        queryCarDetail(carAndIdNoList[i].getCarNo(), carAndIdNoList[i].getIDNo(), token);
                                        queryCarOwner(token, carAndIdNoList[i].getIDNo(), carAndIdNoList[i].getCarNo());
                                        queryEParkingAccount(token, carAndIdNoList[i].getCarNo(), carAndIdNoList[i].getIDNo());
                                        queryEParkingBillArrears(carAndIdNoList[i].getCarNo(), carAndIdNoList[i].getIDNo(), token);
                                        //查詢車輛的停車申請狀況
                                        if (statusList[i] != epk_status_servise_active) {
                                            reqVerifyEParkingQualification(token, carAndIdNoList[i].getCarNo());
                                        } else {
                                            // No qualification reply will come for an active car.
                                            updateCarCount++;
                                        }
                                        break;
                                    }
                                }
                            } else if (jsonObject.getString("HttpCode").equals("97") || jsonObject.getString("HttpCode").equals("98")) {//搜尋不到車籍資料
                                InfoAlertDialog.newInstance(mContext, -1, R.string.etc_add_car_not_found, null, R.string.btn_confirm).show();
                            } else {
                                InfoAlertDialog.newInstance(mContext, "", jsonObject.getString("HttpMessage"), null, getString(R.string.btn_confirm)).show();
                            }
                            // A car whose token lookup fails gets no qualification reply, so it
                            // is counted here.
                            if (!jsonObject.getString("HttpCode").equals("00") && ++updateCarCount == needUpdateCount) {
                                updateCarListUI();
                            }
                            break;
                        // Account reply. A service with code "O" and status "8" flags the car with
                        // setm_bInBlackList, which together with arrears marks the car as unable
                        // to apply.
                        case AppDefine.API_PARKING_QUERY_EPARKING_STATUS: // e-Parking account
                            countOfUpdateQuery++;
                            if (jsonObject.getString("HttpCode").equals("00")) {
                                LogUtil.debug("receive " + jsonObject.getString("carNumber") + " Data");
                                for (i = 0; i < carAndIdNoList.length; i++) {
                                    if (carAndIdNoList[i].getCarNo().equals(jsonObject.getString("carNumber")) &&
                                            carAndIdNoList[i].getIDNo().equals(jsonObject.getString("IdNumber"))) {
                                        JSONArray service = jsonObject.optJSONArray("service");
                                        for (int j = 0; service != null && j < service.length(); j++) {
                                            String serviceCode = service.getJSONObject(j).getString("serviceCode");
                                            String serviceStatus = service.getJSONObject(j).getString("status");
                                            // Both codes are compared case-insensitively, so "o"
                                            // also matches.
                                            if (serviceCode.compareToIgnoreCase("O") == 0 && serviceStatus.compareToIgnoreCase("8") == 0) {
                                                carAndIdNoList[i].setm_bInBlackList(true);
                                            }
                                        }
                                        break;
                                    }
                                }
                            }
                            // The count goes up even for failed replies, so a redraw still happens
                            // after the last account reply.
                            if (countOfUpdateQuery == needUpdateCount) {
                                updateCarListUI();
                            }
                            break;
                        // A car-detail reply fills the matching CarData, which bIsNoEtagMember
                        // reads. The count goes up before the success check, so failures still
                        // count.
                        case AppDefine.API_ETC_QUERY_CAR_DETAIL: // car detail
                            countOfUpdatedCar++;
                            if (jsonObject.getString("HttpCode").equals("00")) {
                                LogUtil.debug("receive " + jsonObject.getString("LprNumber") + " Data");
                                for (CarData carData : carDataList) {
                                    if (carData.carNumber.equals(jsonObject.getString("LprNumber")) && carData.idNo.equals(jsonObject.getString("IdNumber"))) {
                                        carData.setCarDetail(jsonObject);
                                        break;
                                    }
                                }
                            }
                            // Compared with carDataList.size() rather than needUpdateCount; both
                            // come from the same car array.
                            if (countOfUpdatedCar == carDataList.size()) {
                                updateCarListUI();
                            }
                            break;
                        // An owner reply records the registered owner ID that vCheckCarOwner
                        // compares with the member's ID. This reply reads "httpCode" in lower
                        // camel case.
                        case AppDefine.API_ETAGGO_QUERYCAROWNER: // car owner
                            countOfOwner++;
                            if (jsonObject.getString("httpCode").equals("00")) {
                                for (CarData carData : carDataList) {
                                    if (carData.carNumber.equals(jsonObject.getString("LprNumber")) && carData.idNo.equals(jsonObject.getString("IdNumber"))) {
                                        // Until this is set, ownerIdNo stays null and
                                        // vCheckCarOwner returns false for the car, so the row
                                        // stays disabled.
                                        carData.ownerIdNo = jsonObject.getString("idNo");
                                        break;
                                    }
                                }
                            }
                            // Each owner reply counts, failed ones included, so the last one
                            // always triggers a redraw.
                            if (countOfOwner == carDataList.size()) {
                                updateCarListUI();
                            }
                            break;
                        // Marks a car as having arrears when the reply lists at least one
                        // transaction. This case has no counter of its own.
                        case AppDefine.API_PARKING_QUERY_EPARKING_ARREARS_LIST: // e-Parking bill arrears
                            if (jsonObject.getString("returnCode").equals("00")) {
                                for (i = 0; i < carAndIdNoList.length; i++) {
                                    if (carAndIdNoList[i].getCarNo().equals(jsonObject.getString("LprNumber")) &&
                                            carAndIdNoList[i].getIDNo().equals(jsonObject.getString("IdNumber"))) {
                                        JSONArray jsonArray = jsonObject.optJSONArray("transaction");
                                        if (jsonArray != null && jsonArray.length() > 0) {
                                            carAndIdNoList[i].setm_bHaveArrears(true);
                                        }
                                    }
                                }
                            }
                            // Redraws only after the qualification count is complete, so an
                            // arrears reply that comes later still shows up in the list.
                            if (updateCarCount == needUpdateCount) {
                                updateCarListUI();
                            }
                            break;

                        // Bank information for the selected car. It is wrapped with that car's
                        // qualification data into the apply info that step 2 reads.
                        case AppDefine.API_CMS_GET_BANK: // e-Parking apply bank info
                            if (jsonObject.has("items")) {
                                // Payment type "02" puts a confirmation dialog in front of step 2;
                                // the cancel button just closes it and keeps the user here.
                                if (paymenttype[currentSelectItem].compareToIgnoreCase("02") == 0) {
                                    AlertDialog.Builder AlertDialog = new AlertDialog.Builder(mContext, R.style.AlertDialog);
                                    AlertDialog.setTitle(R.string.eparking_apply_step1_payment_type_title);
                                    AlertDialog.setMessage(R.string.eparking_apply_step1_payment_type_msg);
                                    AlertDialog.setPositiveButton(R.string.eparking_apply_step1_proceed, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            EParkingApplyInfo applyInfo = new EParkingApplyInfo(
                                                    jsonObject,
                                                    bankList[currentSelectItem],
                                                    paymenttype[currentSelectItem],
                                                    bankid[currentSelectItem]
                                            );
                                            CommonDataManager.getInstance().setEParkingApplyInfo(applyInfo);
                                            CarInfoManager.getInstance().setCarSelIndex(currentSelectItem);

                                            Bundle bundle = new Bundle();
                                            // bIsEPK is true for active or cannot-apply cars and
                                            // false otherwise, which tells step 2 the car's
                                            // e-Parking state.
                                            if (statusList[currentSelectItem] == epk_status_servise_active || statusList[currentSelectItem] == epk_status_servise_cant_apply) {
                                                bundle.putBoolean("bIsEPK", true);
                                            } else {
                                                bundle.putBoolean("bIsEPK", false);
                                            }

                                            // bIsACL is set only when the qualification reply
                                            // listed exactly one bank; otherwise the key is left
                                            // out.
                                            if (bankList[currentSelectItem].length() == 1) {
                                                bundle.putBoolean("bIsACL", true);
                                            }

                                            FragmentActivityBase activity = (FragmentActivityBase) getActivity();
                                            if (activity != null) {
                                                activity.showFragment(EParkingApplyStep2Fragment.class.getName(), bundle);
                                            }
                                            dialog.dismiss();
                                        }
                                    });

                                    AlertDialog.setNegativeButton(R.string.eparking_apply_step1_cancel, new AlertDialog.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    AlertDialog.show();
                                } else {
                                    // Same steps as the confirmation path, but without asking
                                    // first. The index is saved to CarInfoManager before step 2
                                    // opens.
                                    EParkingApplyInfo applyInfo = new EParkingApplyInfo(
                                            jsonObject,
                                            bankList[currentSelectItem],
                                            paymenttype[currentSelectItem],
                                            bankid[currentSelectItem]
                                    );
                                    CommonDataManager.getInstance().setEParkingApplyInfo(applyInfo);
                                    CarInfoManager.getInstance().setCarSelIndex(currentSelectItem);

                                    FragmentActivityBase activity = (FragmentActivityBase) getActivity();
                                    Bundle bundle = new Bundle();
                                    if (statusList[currentSelectItem] == epk_status_servise_active || statusList[currentSelectItem] == epk_status_servise_cant_apply) {
                                        bundle.putBoolean("bIsEPK", true);
                                    } else {
                                        bundle.putBoolean("bIsEPK", false);
                                    }

                                    if (bankList[currentSelectItem].length() == 1) {
                                        bundle.putBoolean("bIsACL", true);
                                    }

                                    if (activity != null) {
                                        activity.showFragment(EParkingApplyStep2Fragment.class.getName(), bundle);
                                    }
                                }
                            } else {
                                InfoAlertDialog.newInstance(mContext, "", "無法取得銀行資訊", null, getString(R.string.btn_confirm)).show();
                            }
                            break;
                    }
                    break;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Status 999 sends the user back to the home screen as an expired login; other
            // statuses are ignored.
            case 999:
                FragmentActivityBase activity = (FragmentActivityBase) getActivity();
                if (activity != null) {
                    activity.backToHome(FragmentActivityBase.TOKEN_EXPIRE);
                }
        }
    }

    /**
     * Rebuilds carDataList from CarInfoManager's current cars, clearing the old entries first. A
     * null list leaves it empty, which makes both eligibility checks return true.
     */
    private void reload() {
        CarAndIDNo[] carAndIdNoList = CarInfoManager.getInstance().getCarListReqObj();
        carDataList.clear();
        if (carAndIdNoList != null) {//會員車輛查詢集合
            for (CarAndIDNo carInfo : carAndIdNoList) {
                carDataList.add(new CarData(carInfo.getCarNo(), carInfo.getIDNo(), carInfo.getM_eIn(), carInfo.getAutoDebitStatus(),
                        carInfo.getM_eParkingApplyStatus(), carInfo.getCardLastFour(), carInfo.getM_disabilityServiceStatus(),
                        carInfo.getm_evId(), carInfo.getm_evTaxId(), carInfo.ism_bHasActivatedEVPlugAndCharge(), carInfo.getm_epkAccId(), carInfo.getm_memberType()));
            }
        }
    }

    //更新車輛列表UI
    private void updateCarListUI() {
        // Rebuilds every row from the current per-car state and drops any selection. It runs each
        // time a reply counter completes, so it can run several times for one load.
        LayoutInflater inflater = LayoutInflater.from(mContext);
        carListContainer.removeAllViews();
        bgLayoutGroup.clear();
        radioButtonGroup.clear();
        viewList.clear();
        // The rows are replaced, so the old selection index no longer points at a live row and
        // Next must wait for a new tap.
        currentSelectItem = -1;
        btnNext.setEnabled(false);
        for (int i = 0; i < carAndIdNoList.length; i++) {
            CarAndIDNo CarAndIDNo = carAndIdNoList[i];
            View carItem = inflater.inflate(R.layout.item_parking_apply_car, carListContainer, false);
            ConstraintLayout bgLayout = carItem.findViewById(R.id.parking_apply_car_list_item_ll);
            TextView title = carItem.findViewById(R.id.parking_apply_car_list_item_title_tv);
            TextView status = carItem.findViewById(R.id.parking_apply_car_list_item_status_tv);
            ImageView radioButton = carItem.findViewById(R.id.parking_apply_car_list_item_radio_iv);
            ImageView hintIcon = carItem.findViewById(R.id.parking_apply_car_list_item_hint_iv);

            title.setText(CarAndIDNo.getCarNo());
            // A row is disabled when the car cannot apply, is already active, has arrears, or is
            // not owned by the member. Disabled rows get no click listener and stay out of the
            // selectable lists.
            if (statusList[i] == epk_status_servise_cant_apply || statusList[i] == epk_status_servise_active || CarAndIDNo.ism_bHaveArrears() || !vCheckCarOwner(CarAndIDNo.getCarNo())) {
                title.setTextColor(ContextCompat.getColor(mContext, R.color.Text_Black_40));
                radioButton.setImageResource(R.drawable.ic_radio_btn_disable);
                status.setVisibility(View.VISIBLE);
                // The "cannot apply" label and hint icon show for cannot-apply status, arrears
                // together with a blacklist flag, a car that fails the eTag membership checks, or
                // a non-owner. Otherwise an active car shows "already applied".
                if (statusList[i] == epk_status_servise_cant_apply || (CarAndIDNo.ism_bHaveArrears() && CarAndIDNo.ism_bInBlackList()) || (bIsNoEtagMember(CarAndIDNo.getCarNo())) || (!vCheckCarOwner(CarAndIDNo.getCarNo()))) {
                    status.setText(R.string.eparking_apply_step1_cant_apply);
                    hintIcon.setVisibility(View.VISIBLE);
                    hintIcon.setOnClickListener(this);
                } else if (statusList[i] == epk_status_servise_active) {
                    status.setText(R.string.eparking_apply_step1_already_apply);
                }
                status.setTextColor(ContextCompat.getColor(mContext, R.color.Text_Black_40));
            } else {
                // Selectable rows show a status label only while an application is in progress.
                if (statusList[i] == epk_status_servise_applying) {
                    status.setVisibility(View.VISIBLE);
                    title.setTextColor(ContextCompat.getColor(mContext, R.color.Text_Black_80));
                    status.setTextColor(ContextCompat.getColor(mContext, R.color.Text_Black_60));
                    status.setText(R.string.eparking_apply_step1_applying);
                }
                // Only selectable rows join the parallel lists that onClick uses for highlighting.
                carItem.setOnClickListener(this);
                bgLayoutGroup.add(bgLayout);
                radioButtonGroup.add(radioButton);
                viewList.add(carItem);
            }
            // Every row is added, disabled ones included, so container indices match
            // carAndIdNoList indices.
            carListContainer.addView(carItem);
        }
    }

    /**
     * True when no car data exists, or when the matching car has no detail yet, is a special case,
     * has ID type N or T, has a share account type, or has an account status other than "R". A
     * number not found in the list gives false.
     */
    private boolean bIsNoEtagMember(String carNumber) {
        boolean bIsNoEtagMember = false;

        // With an empty list no detail can be checked, so the car counts as not eligible.
        if (carDataList.size() == 0)
            bIsNoEtagMember = true;

        for (CarData carData : carDataList) {
            if (carData.carNumber.compareToIgnoreCase(carNumber) == 0) {

                // A car whose detail reply has not arrived yet is treated as not eligible, which
                // disables its row until a later redraw.
                if (carData.isCarDetailSet) {
                    if (carData.bIsSpecialCaseAndRend() ||
                            carData.idType.compareToIgnoreCase("N") == 0 ||
                            carData.idType.compareToIgnoreCase("T") == 0 ||
                            !carData.shareAccTypeId.isEmpty() ||
                            !carData.accStatusId.equals("R")) {
                        bIsNoEtagMember = true;
                    }
                } else {
                    bIsNoEtagMember = true;
                }
            }
        }

        return bIsNoEtagMember;
    }

    //For Check Car Owner
    public boolean vCheckCarOwner(String carNumber) {
        // True when the car list is empty, or when any entry with this number (case-insensitive)
        // has an owner ID equal to the member's trimmed ID. For example, owner "A123" and member
        // ID "A123 " match.
        boolean bIsCarOwner = false;

        if (carDataList.size() == 0)
            bIsCarOwner = true;

        for (CarData carData : carDataList) {
            if (carData.carNumber.compareToIgnoreCase(carNumber) == 0) {
                // ownerIdNo is null until the owner reply arrives, so the car is not treated as
                // owned before then.
                if (carData.ownerIdNo != null && carData.ownerIdNo.equals(carData.idNo.trim())) {
                    bIsCarOwner = true;
                }
            }
        }
        return bIsCarOwner;
    }

    /**
     * Warns that an application for the selected car is already in progress. Confirming fetches
     * bank information again and continues, and both choices are logged.
     */
    private void vShowAlert(String m_ApplyBankId) {
        iStringId = R.string.eparking_apply_step2_applying_fax;

        // The web-sending message replaces the fax message only when the payment type is "02" or
        // empty and the earlier bank is marked web in this car's bank list.
        if (paymenttype[currentSelectItem].compareToIgnoreCase("02") == 0 && m_ApplyBankId != null && bIsSendTypeForWeb(m_ApplyBankId)) {
            iStringId = R.string.eparking_apply_step2_applying_web;
        }
        if (paymenttype[currentSelectItem].isEmpty() && m_ApplyBankId != null && bIsSendTypeForWeb(m_ApplyBankId)) {
            iStringId = R.string.eparking_apply_step2_applying_web;
        }

        // -1 is passed for the dialog's icon and another slot, leaving those parts out.
        GreenAlertDialog greenDialog = GreenAlertDialog.newInstance(requireContext(), -1,
                iStringId, -1, R.string.eparking_apply_step1_cancel,
                R.string.eparking_apply_step1_alert_next);

        greenDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the confirm button re-applies; any other button on this dialog counts as
                // declining.
                if (v.getId() == R.id.dialog_cus_confirm) {
                    AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_Parking_addcar", "3_再次申請");
                    //再次申請
                    getCmsBank();
                } else {
                    AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_Parking_addcar", "3_暫時不要");
                }
                greenDialog.dismiss();
            }
        });
        greenDialog.show();
    }

    /**
     * Explains why a car cannot apply. Its more-link clicks go to this fragment's onClick, and the
     * more text is set after show().
     */
    private void vShowInfoDialog() {
        GreenAlertDialog infoDialog = GreenAlertDialog.newInstance(requireContext(), R.drawable.icon_popup_alert,
                R.string.eparking_apply_step1_cant_apply_hint, -1, -1, R.string.eparking_apply_step1_cant_apply_confirm);
        infoDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_Parking_addcar", "4_我知道了");
                infoDialog.dismiss();
            }
        });
        // Passing this fragment sends the more-link click through onClick, which can open the
        // customer-service sheet.
        infoDialog.setMoreClickListener(this);
        infoDialog.show();
        infoDialog.vSetMoreTextBySpeech(getString(R.string.eparking_apply_step1_cant_apply_content) + " ", getString(R.string.eparking_apply_step1_cant_apply_content2), "");
    }

    /**
     * Opens a bottom sheet with two contact rows. The phone row is at position 0 and the Line row
     * at position 1, which must match the switch in onItemClick.
     */
    private void vShowCustomerDialog() {
        // Closes any sheet still open so two never stack.
        if (massDialog != null) {
            massDialog.dismiss();
        }

        List<BottomMaasRecyclerViewAdapter.ItemData> items = new ArrayList<>();
        items.add(new BottomMaasRecyclerViewAdapter.ItemData(2, getString(R.string.my_contact_customer_service_phone),
                getString(R.string.maas_home_dialog_title_carplus_shore_content), R.drawable.icon_custom_phone));
        items.add(new BottomMaasRecyclerViewAdapter.ItemData(2, getString(R.string.my_contact_customer_service_line),
                getString(R.string.maas_home_dialog_title_insurance_content), R.drawable.icon_line));
        BottomMaasRecyclerViewAdapter bottomMaasRecyclerViewAdapter = new BottomMaasRecyclerViewAdapter(mContext, items, this);
        massDialog = MaasDialog.newInstance(mContext, getString(R.string.my_contact_customer_service), bottomMaasRecyclerViewAdapter);
        massDialog.show();
    }

    /**
     * Closes the sheet, then either starts the phone-call flow or opens the Line customer-service
     * link in an external viewer.
     */
    @Override
    public void onItemClick(int position) {
        massDialog.dismiss();
        switch (position) {
            case 0:
                AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_contactus_phone", "2_電話客服");
                vCallabout();
                break;
            case 1:
                AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_contactus_Line", "2_Line 客服");
                String url = getString(R.string.customer_line_url);
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
                break;
        }
    }

    /**
     * ACTION_CALL needs the CALL_PHONE runtime permission, so the dialog shows only once it is
     * granted. Otherwise the result handler calls this method again.
     */
    private void vCallabout() {
        // For API 23 and higher
        int permissionCheck = ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.CALL_PHONE);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE},
                    PERMISSION_REQUEST_CALL_PHONE);
        } else {
            vCallAboutDialog();
        }
    }

    /**
     * Shows the service number with call and cancel buttons. Call dials directly via ACTION_CALL,
     * which relies on the permission checked in vCallabout.
     */
    private void vCallAboutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage("02-12345678")
                .setPositiveButton(R.string.notification_setting_alert_tocall, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:0212345678"));
                        startActivity(intent);
                    }
                })
                .setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        builder.create().show();
    }

    /**
     * Looks up the bank with the given ID in the selected car's bank list and checks whether its
     * SendType is "web", ignoring case. Nothing found gives "" and so false.
     */
    private boolean bIsSendTypeForWeb(String m_ApplyBankId) {
        JSONArray m_bankList = bankList[currentSelectItem];
        String sendType = "";
        for (int idx = 0; idx < m_bankList.length(); idx++) {
            // The loop does not stop at a match, so when a bank ID appears more than once, the
            // last entry's SendType is used.
            if (m_bankList.optJSONObject(idx).optString("BankID").equals(m_ApplyBankId)) {
                sendType = m_bankList.optJSONObject(idx).optString("SendType");
            }
        }
        return sendType.compareToIgnoreCase("web") == 0;
    }

    /**
     * Hides the host title, back button and right action, because this layout has its own back row
     * wired in initLayout.
     */
    private void updateActionBar() {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity != null) {
            activity.hideTitle();
            activity.setBackBtnVisibility(false);
            activity.setRightAction(FragmentActivityBase.NO_RIGHT_ACTION);
        }
    }
}
