/*
 * Lists the member's cars so one can be picked for parking auto-debit, then takes the user through
 * the terms, an ID check and the apply request. On creation the fragment requests the car list and
 * the terms URL. Each car in the list reply gets a token request, and each token reply starts
 * several per-car queries, plus a qualification check unless the car is active. All replies arrive
 * in getResponse by API id. They fill per-car arrays and flags, and completion counters decide
 * when the list is redrawn. The selection is held as a car number and a position, and Next works
 * only with a selected car and checked terms.
 */
package com.torvovo.etaggo.ui.parking.debit;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torvovo.etaggo.AppDefine;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.common.BottomMaasRecyclerViewAdapter;
import com.torvovo.etaggo.ui.common.GreenAlertDialog;
import com.torvovo.etaggo.ui.common.InfoAlertDialog;
import com.torvovo.etaggo.ui.common.MaasDialog;
import com.torvovo.etaggo.ui.data.CarAndIDNo;
import com.torvovo.etaggo.ui.data.CarData;
import com.torvovo.etaggo.ui.data.EParkingApplyInfo;
import com.torvovo.etaggo.ui.home.WebViewFragment;
import com.torvovo.etaggo.ui.login.AddCarFragment;
import com.torvovo.etaggo.ui.manager.CarInfoManager;
import com.torvovo.etaggo.ui.manager.CommonDataManager;
import com.torvovo.etaggo.ui.manager.LoginManager;
import com.torvovo.etaggo.ui.settings.IdCheckFragment;
import com.torvovo.etaggo.util.AnalyticsUtil;
import com.torvovo.etaggo.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as click listener for its own views and for the dialogs it opens (their more links call
 * back into onClick), and as item listener for the customer-service sheet.
 */
public class DebitCarsFragment extends FragmentBase implements View.OnClickListener, BottomMaasRecyclerViewAdapter.OnItemClickListener{
    /**
     * Request code for the CALL_PHONE prompt; onRequestPermissionsResult checks it before
     * continuing to the call.
     */
    private static final int PERMISSION_REQUEST_CALL_PHONE = 1;
    private int m_iSelIdx = 0;

    private RecyclerView carsRv;
    private RecyclerViewAdapter m_adapter = null;
    private LinearLayout emptyLayout;
    private EParkingApplyInfo m_applyInfo = null;
    /**
     * Terms page address from the CMS reply. It stays empty until that reply arrives, and vGoTerms
     * ignores taps while it is empty.
     */
    private String mTermsURL = "";
    /**
     * Car number of the selected row, or null. Together with currentCardPosition it forms the
     * selection, and vAddSelectCar and reload keep the two consistent.
     */
    private String m_SelectCar = null;

    /**
     * Display rows rebuilt by reload. The adapter reads the entry at each position together with
     * carAndIdNoList and statusList at the same index, so all three must line up.
     */
    private List<CarData> carDataList;
    private CheckBox termsCheckBox;
    /**
     * Per-car apply status, first parsed from the car list and then adjusted by the qualification
     * reply; it is compared against the epk_status_servise_* values below.
     */
    private int[] statusList;
    /**
     * Bank list from each car's qualified verify reply, indexed like carAndIdNoList; entries stay
     * null for cars whose reply did not qualify.
     */
    private JSONArray[] bankList;
    private MaasDialog massDialog = null;
    private String[] paymenttype;
    private String[] bankid;
    private String[] applybankidd;

    private TextView btnNext;
    /**
     * Index of the selected car in carDataList, or -1. Next opens the ID check only when it is
     * set, and the ID-check result uses it to pick the car to apply for.
     */
    private int currentCardPosition = -1;
    /**
     * Request objects for the current list. Replies are matched to them by car number, and also by
     * ID number where the reply carries one. Per-car flags such as arrears and blacklist are
     * written onto them.
     */
    private CarAndIDNo[] carAndIdNoList;

    /**
     * Counts finished qualification steps: one for each verify reply that matches a car, plus one
     * for each active car that skips verification. For example, with 3 cars of which 1 is active,
     * the active car's token reply makes it 1 and the two verify replies bring it to 3, which
     * equals needUpdateCount and redraws the list.
     */
    private int updateCarCount = 0;
    /**
     * Number of cars in the current list, raised once for each getCarToken call issued.
     */
    private int needUpdateCount;
    /**
     * Car-detail replies received, whether or not they succeeded; the list redraws when this
     * equals carDataList.size().
     */
    private  int countOfUpdatedCar = 0;
    /**
     * E-parking status replies received; the list redraws when this equals needUpdateCount.
     */
    private  int countOfUpdateQuery = 0;
    /**
     * Owner replies received; the list redraws when this equals carDataList.size().
     */
    private  int countOfOwner = 0;
    private int currentSelectItem = -1;

    /**
     * Values tested against statusList entries. A car at 2 is shown as already applied and skips
     * verification. The verify reply moves other cars to 0 or -1 but leaves a 1 unchanged.
     */
    private int epk_status_servise_cant_apply = -1;
    private int epk_status_servise_none = 0;
    private int epk_status_servise_applying = 1;
    private int epk_status_servise_active = 2;
    private int epk_status_servise_end = 3;


    /**
     * Builds the views first so the reply handlers have targets, then starts the car-list and
     * terms requests. Their results come back through getResponse and fill the list later.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_eparking_debit_cars, container, false);
        AnalyticsUtil.getInstance(mContext).setLogScreenView("Parkingorderone");

        initLayout(root);

        queryMemberCarList(LoginManager.getInstance().getAuthToken());
        getCmsAutoDebit();
        updateActionBar();
        return root;
    }

    private void initLayout(View root) {
        m_applyInfo = CommonDataManager.getInstance().getEParkingApplyInfo();

        root.findViewById(R.id.parking_debit_cars_back_ll).setOnClickListener(this);
        root.findViewById(R.id.parking_debit_cars_add_car_tv).setOnClickListener(this);
        root.findViewById(R.id.parking_debit_cars_terms).setOnClickListener(this);

        termsCheckBox = (CheckBox) root.findViewById(R.id.parking_debit_cars_terms_check);
        // Each toggle re-evaluates Next, which needs both a selected car and checked terms.
        termsCheckBox.setOnCheckedChangeListener((view, b) -> {
            vCheckNextbtn();
        });

        emptyLayout = (LinearLayout) root.findViewById(R.id.parking_debit_cars_empty_ll);
        carsRv = (RecyclerView) root.findViewById(R.id.parking_debit_cars_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        carsRv.setLayoutManager(layoutManager);

        btnNext = (TextView) root.findViewById(R.id.parking_debit_cars_next_btn);
        // Next starts disabled; vCheckNextbtn enables it once a car is selected and the terms are
        // checked.
        btnNext.setEnabled(false);
        btnNext.setOnClickListener(this);

        // Stays empty until the car-list reply runs reload.
        carDataList = new ArrayList<>();
    }

    /**
     * Called from several reply handlers as their counters complete, so it can run more than once
     * per load. Each non-empty run creates a new adapter, which rebinds every row from the current
     * arrays and flags.
     */
    private void updateCarListUI() {
        if (carDataList.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            carsRv.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            carsRv.setVisibility(View.VISIBLE);

            m_adapter = new RecyclerViewAdapter();
            carsRv.setAdapter(m_adapter);
        }
    }

    /**
     * Enabled only when m_SelectCar is non-null and the terms box is checked; the background and
     * text colour follow the same flag.
     */
    private void vCheckNextbtn() {
        boolean bIsEnable = true;
        if (m_SelectCar == null) {
            bIsEnable = false;
        } else if (!termsCheckBox.isChecked()) {
            bIsEnable = false;
        }

        btnNext.setEnabled(bIsEnable);
        btnNext.setBackgroundResource(bIsEnable ? R.drawable.bg_green_radius24 : R.drawable.bg_light_gray_radius24);
        btnNext.setTextColor(ContextCompat.getColor(mContext, bIsEnable ? R.color.Text_White : R.color.Text_Black_40));
    }

    /**
     * Dispatches by view id for the layout's buttons, the row hint icon and the dialogs' more
     * link. The add-car and Next branches both open FragmentActivityBase hosting the fragment
     * named under fragmentName.
     */
    @Override
    public void onClick(View view) {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity != null) {
            Intent intent = new Intent();
            intent.setClass(mContext, FragmentActivityBase.class);

            // This is the fragment's own arguments bundle, so the keys added below are also stored
            // in it.
            Bundle bundle = getArguments();
            if (view.getId() == R.id.parking_debit_cars_back_ll) {
                activity.backToHome(FragmentActivityBase.PARKING_DEBIT_APPLY_CANCEL);
            } else if (view.getId() == R.id.parking_debit_cars_terms) {
                AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_Parking_orderone", "1_服務條款");

                vGoTerms();
            } else if (view.getId() == R.id.parking_apply_car_list_item_hint_iv) {
                vShowInfoDialog();
            } else if (view.getId() == R.id.parking_debit_cars_add_car_tv) {
                AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_Parking_orderone", "1_新增車輛");

                intent.setClass(mContext, FragmentActivityBase.class);
                bundle.putString("fragmentName", AddCarFragment.class.getName());
                bundle.putInt("enterPoint", 1);
                intent.putExtras(bundle);
                // The result is read in onActivityResult, where result code 1 with EtcAddUpdate
                // true reloads the list.
                startActivityForResult(intent, 1);

            } else if (view.getId() == R.id.dialog_cus_more_ll) {
                AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_Parking_orderone", "2_聯絡客服");

                vShowCustomerDialog();
            } else if (view.getId() == R.id.parking_debit_cars_next_btn) {
                AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_Parking_orderone", "1_立即開通");

                // Does nothing without a selection; the button is also disabled then.
                if (-1 != currentCardPosition) {
                    bundle.putString("fragmentName", IdCheckFragment.class.getName());
                    bundle.putInt("enterPoint", 1085);
                    intent.putExtras(bundle);
                    // The ID check answers with result code PARKING_DEBIT_ID_CHECK, which sends
                    // the apply request for the selected car.
                    startActivityForResult(intent, 3);
                }
            }
        }
    }

    /**
     * When shown again, reloads the car list only if the host activity flagged a refresh. It
     * clears the flag so the next show does not reload again, and restores the action bar each
     * time.
     */
    @Override
    public void onHiddenChanged(boolean hidden){
        super.onHiddenChanged(hidden);
        if (hidden == false) {
            FragmentActivityBase activity = (FragmentActivityBase) getActivity();
            if (activity != null) {
                if (true == activity.isNeedRefresh()) {
                    queryMemberCarList(LoginManager.getInstance().getAuthToken());
                    activity.setNeedRefresh(false);
                }
            }

            updateActionBar();
            return;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (resultCode == Activity.RESULT_OK) {} else if (resultCode == 1) {
            if (data != null && activity != null) {
                boolean isAdd = data.getBooleanExtra("EtcAddUpdate", false);
                if (false != isAdd) {
                    // Also clears the refresh flag, so onHiddenChanged does not query the list a
                    // second time.
                    queryMemberCarList(LoginManager.getInstance().getAuthToken());
                    activity.setNeedRefresh(false);
                }
            }
        } else if (resultCode == FragmentActivityBase.PARKING_DEBIT_ID_CHECK) {
            // Relies on currentCardPosition still pointing at the car chosen before Next, since
            // the ID check was launched only when it was not -1.
            CarData data1 = carDataList.get(currentCardPosition);
            applyAutoDebit(LoginManager.getInstance().getAuthToken(), data1.carNumber, data1.idNo);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Once granted, vCallabout passes its permission check and shows the call dialog.
        if (requestCode == PERMISSION_REQUEST_CALL_PHONE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            vCallabout();
        }
    }

    /**
     * Handles every server reply by API id. Non-200 codes other than 999 are ignored. A
     * JSONException ends handling of that reply after its stack trace is printed.
     */
    @Override
    public void getResponse(int httpCode, int eApiId, JSONObject jObject)
    {
        if(httpCode == 200)
        {
            try {
                switch (eApiId) {
                    // Set Car list info
                    case AppDefine.API_ETAGGO_GET_MEMBER_BINDING_CAR:
                        // On success, stores the list, rebuilds the rows with reload, then fans
                        // out one getCarToken call per car.
                        if(jObject.getString("code").equals("0000"))
                        {
                            JSONArray jCarList = jObject.getJSONObject("data").getJSONArray("cars");
                            CarInfoManager.getInstance().setCarList(jCarList);
                            LoginManager.getInstance().setCarListGet(true);
                            reload();

                            // carDataList in reload and carAndIdNoList here are both built from
                            // getCarListReqObj, and the arrays below are sized to it, so one
                            // position indexes all of them.
                            CarAndIDNo[] requestList = CarInfoManager.getInstance().getCarListReqObj();
                            carAndIdNoList = requestList;
                            if(requestList != null)
                            {
                                // Fresh per-car arrays and zeroed counters on each list load, so
                                // replies from the new load are counted from scratch.
                                statusList = new int[carAndIdNoList.length];
                                bankList = new JSONArray[carAndIdNoList.length];
                                paymenttype = new String[carAndIdNoList.length];
                                bankid = new String[carAndIdNoList.length];
                                applybankidd = new String[carAndIdNoList.length];
                                // A new list starts every count again.
                                needUpdateCount = updateCarCount = countOfOwner = countOfUpdatedCar = countOfUpdateQuery = 0;

                                for(int i = 0; i < carAndIdNoList.length; i++)
                                {
                                    String carNo = carAndIdNoList[i].getCarNo();
                                    String IdNo = carAndIdNoList[i].getIDNo();
                                    // Stored as the starting status; the verify reply may
                                    // overwrite it later.
                                    statusList[i] = Integer.parseInt(carAndIdNoList[i].getM_eParkingApplyStatus());
                                    applybankidd[i] = carAndIdNoList[i].getM_eParkingApplyBankId();
                                    needUpdateCount++;
                                    // Each token reply continues this car's chain in the
                                    // API_ETC_GETTOKEN branch.
                                    getCarToken(carNo, IdNo);
                                }

                                // With no cars, no token requests go out and no counter can
                                // complete, so the empty layout is shown here.
                                if (needUpdateCount == 0) {
                                    updateCarListUI();
                                }
                            }
                        }
                        else
                        {
                            InfoAlertDialog.newInstance(mContext, "", jObject.getString("Message"), null, getString(R.string.btn_confirm)).show();
                        }
                        break;
                    // Get Car Token
                    case AppDefine.API_ETC_GETTOKEN:
                    {
                        // On success, the reply is matched to the first car with the same
                        // LprNumber. Its token starts four queries for that car, plus a
                        // qualification check unless the car is active.
                        if(jObject.getString("HttpCode").equals("00"))
                        {
                            for(int i = 0; i < carAndIdNoList.length; i++)
                            {
                                if(carAndIdNoList[i].getCarNo().equals(jObject.getString("LprNumber")))
                                {
                                    String token = jObject.getString("Token");

                                    queryCarDetail(carAndIdNoList[i].getCarNo(), carAndIdNoList[i].getIDNo(), token);
                                    queryEParkingAccount(token,carAndIdNoList[i].getCarNo(),carAndIdNoList[i].getIDNo());
                                    queryEParkingBillArrears(carAndIdNoList[i].getCarNo(),carAndIdNoList[i].getIDNo(),token);
                                    queryCarOwner(token, carAndIdNoList[i].getIDNo(), carAndIdNoList[i].getCarNo());

                                    // The verify reply for non-active cars is handled in the
                                    // API_PARKING_EPK_RESERVE_VERIFY branch.
                                    if(statusList[i] != epk_status_servise_active)
                                    {
                                        reqVerifyEParkingQualification(token, carAndIdNoList[i].getCarNo());
                                    }
                                    else
                                    {
                                        // No qualification reply will come for an active car.
                                        updateCarCount++;
                                    }
                                    break;
                                }
                            }
                        }
                        else if(jObject.getString("HttpCode").equals("97") || jObject.getString("HttpCode").equals("98"))
                        {
                            // Codes 97 and 98 show the not-found message, and any other code shows
                            // the server's HttpMessage. In either case no queries start for that
                            // car.
                            InfoAlertDialog.newInstance(mContext, -1, R.string.etc_add_car_not_found, null, R.string.btn_confirm).show();
                        }
                        else
                            InfoAlertDialog.newInstance(mContext, "", jObject.getString("HttpMessage"), null, getString(R.string.btn_confirm)).show();
                        break;
                    }
                    // Parking bill arrears
                    case AppDefine.API_PARKING_QUERY_EPARKING_ARREARS_LIST:
                    {
                        // The arrears flag is set on the car matching both car and ID number when
                        // the transaction array has entries; nothing here clears it.
                        String returnCode = jObject.getString("returnCode");
                        if(returnCode.equals("00")) {
                            for(int i = 0; i < carAndIdNoList.length; i++)
                            {
                                if(carAndIdNoList[i].getCarNo().equals(jObject.getString("LprNumber")) && carAndIdNoList[i].getIDNo().equals(jObject.getString("IdNumber")))
                                {
                                    JSONArray JsurvicestateArray = jObject.optJSONArray("transaction");
                                    if(JsurvicestateArray != null && JsurvicestateArray.length() > 0)
                                        carAndIdNoList[i].setm_bHaveArrears(true);
                                }

                            }

                        }

                        // This redraw check runs whatever the returnCode. It uses the
                        // qualification counter, not a count of arrears replies, so an arrears
                        // reply arriving after qualification completes redraws the list again.
                        if (updateCarCount == needUpdateCount)
                        {
                            updateCarListUI();
                        }
                        break;
                    }
                    // Terms page URL
                    case AppDefine.API_CMS_GET_AUTODEBIT:
                        // A null body ends the branch without touching mTermsURL, so the terms
                        // stay unavailable.
                        if (jObject == null) {
                            break;
                        }
                        // getURL takes the address from the CMS items; vGoTerms uses it once it is
                        // set.
                        mTermsURL = getURL(jObject.getJSONArray("items"));
                        break;
                    case AppDefine.API_ETC_QUERY_CAR_DETAIL:
                        // Counted before the code check, so failed replies also advance toward the
                        // redraw.
                        countOfUpdatedCar++;
                        if(jObject.getString("HttpCode").equals("00"))
                        {
                            LogUtil.debug("receive " + jObject.getString("LprNumber") + " Data");

                            for(CarData item: carDataList)
                            {
                                if(item.carNumber.equals(jObject.getString("LprNumber")) && item.idNo.equals(jObject.getString("IdNumber")))
                                {
                                    // Fills the detail fields that bIsNoEtagMember reads,
                                    // including isCarDetailSet.
                                    item.setCarDetail(jObject);
                                    break;
                                }
                            }
                        }

                        if (countOfUpdatedCar == carDataList.size())
                            updateCarListUI();
                        break;

                    case AppDefine.API_ETAGGO_QUERYCAROWNER:
                    {
                        // Counted before the code check, like the detail counter.
                        countOfOwner++;
                        if(jObject.getString("httpCode").equals("00"))
                        {
                            for(CarData item : carDataList)
                            {
                                if (item.carNumber.equals(jObject.getString("LprNumber")) && item.idNo.equals(jObject.getString("IdNumber")))
                                {
                                    // vCheckCarOwner later compares this against the car's own ID
                                    // number.
                                    item.ownerIdNo = jObject.getString("idNo");
                                    break;
                                }
                            }
                        }

                        if (countOfOwner == carDataList.size())
                            updateCarListUI();
                        break;
                    }
                    case AppDefine.API_PARKING_QUERY_EPARKING_STATUS:
                        // Counted before the code check, like the other per-car counters.
                        countOfUpdateQuery++;
                        if(jObject.getString("HttpCode").equals("00"))
                        {
                            LogUtil.debug("receive " + jObject.getString("carNumber") + " Data");
                            for(int i = 0; i < carAndIdNoList.length; ++i)
                            {
                                if(carAndIdNoList[i].getCarNo().equals(jObject.getString("carNumber")) && carAndIdNoList[i].getIDNo().equals(jObject.getString("IdNumber")))
                                {
                                    JSONArray JsurvicestateArray = jObject.optJSONArray("service");

                                    for (int t = 0; JsurvicestateArray != null && t < JsurvicestateArray.length(); t++) {

                                        String servicecode = JsurvicestateArray.getJSONObject(t).getString("serviceCode");
                                        String serviceStatus = JsurvicestateArray.getJSONObject(t).getString("status");
                                        // A service entry with serviceCode O and status 8,
                                        // compared case-insensitively, marks the car as
                                        // blacklisted. Combined with arrears, this makes onBind
                                        // show the cannot-apply text.
                                        if (servicecode.compareToIgnoreCase("O") == 0 && serviceStatus.compareToIgnoreCase("8") == 0) {
                                            carAndIdNoList[i].setm_bInBlackList(true);
                                        }
                                    }
                                    break;
                                }
                            }
                        }

                        if (countOfUpdateQuery == needUpdateCount) {
                            updateCarListUI();
                        }

                        break;

                    case AppDefine.API_ETAGGO_APPLY_AUTODEBIT:
                    {
                        // On success, the arguments' isShowEPK flag chooses between the success
                        // dialog and DebitFinishFragment; without arguments the finish fragment is
                        // shown.
                        if(jObject.getString("code").equals("0000"))
                        {
                            FragmentActivityBase activity = (FragmentActivityBase) getActivity();
                            if(activity != null) {
                                Bundle bundle = getArguments();
                                if(bundle != null) {
                                    if (bundle.getBoolean("isShowEPK", false)) {
                                        autoSuccessDailog();
                                    } else {
                                        activity.showFragment(DebitFinishFragment.class.getName());
                                    }
                                }else{
                                    activity.showFragment(DebitFinishFragment.class.getName());
                                }
                            }

                        }
                        else
                        {
                            // The raw code is passed on and shown in brackets on its own line in
                            // the error dialog.
                            String message = jObject.getString("code");

                            vShowErrorDialog(message);
                        }
                        break;

                    }

                    case AppDefine.API_PARKING_EPK_RESERVE_VERIFY:
                    {
                        // The loop does not break, so every car with a matching number is updated,
                        // and each match adds one to updateCarCount.
                        if(jObject.getString("HttpCode").equals("00"))
                        {
                            for(int i = 0; i < carAndIdNoList.length; i++)
                            {
                                if(carAndIdNoList[i].getCarNo().equals(jObject.getString("carNumber")))
                                {
                                    // Qualified cars keep the payment type, bank id and bank list,
                                    // and their status resets to 0 unless it is 1, so a car
                                    // already applying keeps that state. Unqualified cars get -1
                                    // and are shown as cannot apply.
                                    if (jObject.getString("ReturnCode").equals("00")) {
                                        paymenttype[i] = jObject.optString("PaymentType", "");
                                        bankid[i] = jObject.optString("BankID", "");
                                        bankList[i] = jObject.getJSONArray("BankIDList");
                                        if (statusList[i] != epk_status_servise_applying) {
                                            statusList[i] = epk_status_servise_none;
                                        }
                                    } else {
                                        statusList[i] = epk_status_servise_cant_apply;
                                    }

                                    updateCarCount++;
                                }
                            }


                            // Redraws only after every car has either been verified or skipped as
                            // active.
                            if (updateCarCount == needUpdateCount) {
                                updateCarListUI();
                            }
                        }

                        break;
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else if(httpCode == 999)
        {
            // Code 999 returns to home with the token-expired code.
            FragmentActivityBase activity = (FragmentActivityBase) getActivity();
            if(activity != null) {
                activity.backToHome(FragmentActivityBase.TOKEN_EXPIRE);
                return;
            }
        }
    }

    /**
     * Opens the terms in a WebViewFragment hosted by FragmentActivityBase; does nothing until the
     * CMS reply has set the URL.
     */
    private void vGoTerms() {
        if (mTermsURL.isEmpty()) {
            return;
        }

        Intent intent = new Intent();
        intent.setClass(mContext, FragmentActivityBase.class);
        Bundle bundle = new Bundle();
        bundle.putString("fragmentName", WebViewFragment.class.getName());
        bundle.putString("title", "服務條款");
        bundle.putString("url", mTermsURL);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Rebuilds the display rows from CarInfoManager's stored list; a null list leaves carDataList
     * empty. For example, if the selected car sat at position 2 and is first in the new list,
     * currentCardPosition becomes 0.
     */
    private void reload() {
        CarAndIDNo[] carList = CarInfoManager.getInstance().getCarListReqObj();

        carDataList.clear();
        if (carList != null) {
            for (CarAndIDNo item : carList) {
                carDataList.add(new CarData(item.getCarNo(), item.getIDNo(),
                        item.getM_eIn(), item.getAutoDebitStatus(), item.getM_eParkingApplyStatus(), item.getCardLastFour(),
                        item.getM_disabilityServiceStatus(), item.getm_evId(),
                        item.getm_evTaxId(), item.ism_bHasActivatedEVPlugAndCharge(), item.getm_epkAccId(),
                        item.getm_memberType()));
            }
        }

        // Keep the selected index pointing at the selected car number in the reloaded list.
        currentCardPosition = -1;
        for (int i = 0; i < carDataList.size(); i++) {
            if (carDataList.get(i).carNumber.equals(m_SelectCar)) {
                currentCardPosition = i;
                break;
            }
        }
        // The selected car is no longer listed, so the number is dropped too, and vCheckNextbtn
        // then disables Next.
        if (currentCardPosition == -1) {
            m_SelectCar = null;
        }
        vCheckNextbtn();
    }

    /**
     * Returns true when the list is empty, or when any row with this car number (compared
     * case-insensitively) meets one of these: no detail yet, a special case per
     * bIsSpecialCaseAndRend, idType N or T, a non-empty shareAccTypeId, or an accStatusId other
     * than R. For example, a car whose detail reply has not arrived counts as true.
     */
    private boolean bIsNoEtagMember(String carno)
    {
        boolean bFind = carDataList.size() == 0;
        for(CarData data: carDataList) {
            if (data.carNumber.compareToIgnoreCase(carno) == 0) {
                if (!data.isCarDetailSet || data.bIsSpecialCaseAndRend() || data.idType.compareToIgnoreCase("N") == 0
                        || data.idType.compareToIgnoreCase("T") == 0 || !data.shareAccTypeId.isEmpty() || !data.accStatusId.equals("R")) {
                    bFind = true;
                }
            }
        }

        return bFind;
    }

    /**
     * Returns true when the list is empty, or when a row with this car number (compared
     * case-insensitively) has an owner ID equal to its own trimmed ID number; a null ownerIdNo
     * never matches. For example, an ownerIdNo of A123 and an idNo of "A123 " match after the
     * trim.
     */
    public boolean vCheckCarOwner(String carno)
    {
        boolean bFind = carDataList.size() == 0;
        for(CarData data : carDataList)
        {
            if(data.carNumber.compareToIgnoreCase(carno) == 0)
            {
               if(data.ownerIdNo != null && data.ownerIdNo.equals(data.idNo.trim()) )
                   bFind = true;
            }
        }

        return bFind;
    }

    /**
     * Explains why a car cannot apply. The confirm button logs and closes it, and its more text
     * routes clicks to this fragment, whose onClick opens customer service.
     */
    private void vShowInfoDialog() {
        GreenAlertDialog AlertDialog = GreenAlertDialog.newInstance(requireContext(),
                R.drawable.icon_popup_alert, R.string.eparking_debit_cars_hint,
                -1, -1, R.string.eparking_apply_step1_cant_apply_confirm);
        AlertDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_Parking_orderone", "2_我知道了");
                AlertDialog.dismiss();
            }
        });
        AlertDialog.setMoreClickListener(this);

        AlertDialog.show();
        AlertDialog.vSetMoreTextBySpeech(getString(R.string.eparking_apply_step1_cant_apply_content) + " ", getString(R.string.eparking_apply_step1_cant_apply_content2),"");
    }

    /**
     * The title names the selected car when there is one and uses a generic title otherwise. The
     * server code follows the explanatory texts; for example, code 1234 becomes a new line reading
     * [1234].
     */
    private void vShowErrorDialog(String errorCode){
        String title;
        if(currentCardPosition != -1)
        {
            title = String.format("車號 %s 無法開通", carDataList.get(currentCardPosition).carNumber);
        }
        else
            title = "無法開通";

        GreenAlertDialog AlertDialog = GreenAlertDialog.newInstance(requireContext(),
                R.drawable.icon_popup_alert, title, "",
                -1, R.string.eparking_apply_step1_cant_apply_confirm);
        AlertDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.dismiss();
            }
        });
        String str = "\n" + "[" + errorCode + "]";
        AlertDialog.setMoreClickListener(this);

        AlertDialog.show();
        AlertDialog.vSetMoreTextBySpeech(getString(R.string.eparking_apply_step1_cant_apply_content) + " ", getString(R.string.eparking_apply_step1_cant_apply_content2), str);
    }


    /**
     * Closes any earlier sheet before building a new one, so only one is shown. Items are added
     * phone first and Line second, and onItemClick relies on that order for positions 0 and 1.
     */
    private void vShowCustomerDialog() {
        if (massDialog != null) {
            massDialog.dismiss();
        }

        List<BottomMaasRecyclerViewAdapter.ItemData> items = new ArrayList<>();
        int text2_id = R.string.my_contact_customer_service_phone;
        items.add(new BottomMaasRecyclerViewAdapter.ItemData(2, getString(text2_id), getString(R.string.maas_home_dialog_title_carplus_shore_content), R.drawable.icon_custom_phone));

        text2_id = R.string.my_contact_customer_service_line;
        items.add(new BottomMaasRecyclerViewAdapter.ItemData(2, getString(text2_id), getString(R.string.maas_home_dialog_title_insurance_content), R.drawable.icon_line));

        massDialog = MaasDialog.newInstance(requireContext(), getString(R.string.my_contact_customer_service),
                new BottomMaasRecyclerViewAdapter(requireContext(), items, this));

        massDialog.show();
    }

    /**
     * Positions follow the item order built in vShowCustomerDialog; any other position only closes
     * the sheet.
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

                // Opens the Line address from resources with ACTION_VIEW.
                String url = getString(R.string.customer_line_url);
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
                break;
        }
    }

    /**
     * Requests CALL_PHONE first if it is missing. The grant comes back to
     * onRequestPermissionsResult, which calls this again; on a denial no call is placed.
     */
    private void vCallabout() {
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, PERMISSION_REQUEST_CALL_PHONE);
        } else {
            vCallAboutDialog();
        }
    }

    /**
     * Asks for confirmation before dialling. The positive button starts ACTION_CALL directly,
     * which is why vCallabout checks CALL_PHONE beforehand.
     */
    private void vCallAboutDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setMessage("02-55550123").setPositiveButton(R.string.notification_setting_alert_tocall, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:0255550123"));
                        startActivity(intent);
                    }
                }).setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private boolean bIsSendTypeForWeb(String sID){
        String sendType = "";
        JSONArray bankEntity = bankList[currentSelectItem];
        for(int j = 0; j < bankEntity.length(); ++j)
        {
            if(bankEntity.optJSONObject(j).optString("BankID").equals(sID))
                sendType = bankEntity.optJSONObject(j).optString("SendType");
        }

        return sendType.compareToIgnoreCase("web") == 0;
    }

    /**
     * Draws one row per carDataList entry and reads the same position from carAndIdNoList and
     * statusList. The car-list reply fills those arrays before any handler calls updateCarListUI.
     */
    private class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new DataItemHolder(LayoutInflater.from(mContext).inflate(R.layout.item_parking_debit_car, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ((DataItemHolder) holder).onBind(position);
        }

        @Override
        public int getItemCount() {
            return carDataList.size();
        }

        class DataItemHolder extends RecyclerView.ViewHolder {
            private View rootView;
            ConstraintLayout bgLayout;
            TextView carNumberTextView;
            TextView statusTextView;
            ImageView radioImageView;
            ImageView hintImageView;

            public DataItemHolder(View view) {
                super(view);
                rootView = view;

                bgLayout = (ConstraintLayout) view.findViewById(R.id.parking_apply_car_list_item_ll);
                carNumberTextView = (TextView) view.findViewById(R.id.parking_apply_car_list_item_title_tv);
                statusTextView = (TextView) view.findViewById(R.id.parking_apply_car_list_item_status_tv);
                radioImageView = (ImageView) view.findViewById(R.id.parking_apply_car_list_item_radio_iv);
                hintImageView = (ImageView) view.findViewById(R.id.parking_apply_car_list_item_hint_iv);
            }

            /**
             * Resets the hint and status views first, because holders are reused between rows.
             */
            public void onBind(final int position) {
                final CarData data = carDataList.get(position);
                final CarAndIDNo carAndIDNo = carAndIdNoList[position];
                carNumberTextView.setText(data.carNumber);
                hintImageView.setVisibility(View.GONE);
                statusTextView.setVisibility(View.INVISIBLE);

                // A row is disabled when its status is -1 or 2, it has arrears, or its auto-debit
                // status is "1". The click listener below tests the same four conditions, so
                // disabled rows cannot be selected.
                if (statusList[position] == epk_status_servise_cant_apply  || statusList[position] == epk_status_servise_active || carAndIDNo.ism_bHaveArrears() || carAndIDNo.getAutoDebitStatus().equals("1")) {
                    carNumberTextView.setTextColor(ContextCompat.getColor(mContext, R.color.Text_Black_40));
                    radioImageView.setImageResource(R.drawable.ic_radio_btn_disable);
                    statusTextView.setVisibility(View.VISIBLE);

                    // Within a disabled row, the cannot-apply text and hint icon take precedence
                    // over the already-applied text. A row disabled only by arrears, not
                    // blacklisted, and passing the eTag and owner checks shows no status text.
                    // These two checks run only for rows that are already disabled.
                    if (statusList[position] == epk_status_servise_cant_apply || (carAndIDNo.ism_bHaveArrears() && carAndIDNo.ism_bInBlackList()) || bIsNoEtagMember(carAndIDNo.getCarNo())
                        || !vCheckCarOwner(data.carNumber)) {
                        statusTextView.setText(R.string.eparking_apply_step1_cant_apply);
                        hintImageView.setVisibility(View.VISIBLE);
                        hintImageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                vShowInfoDialog();
                            }
                        });
                    } else if (statusList[position] == epk_status_servise_active || carAndIDNo.getAutoDebitStatus().equals("1")) {
                        statusTextView.setText(R.string.eparking_apply_step1_already_apply);
                    } else {
                        statusTextView.setVisibility(View.INVISIBLE);
                    }

                    statusTextView.setTextColor(ContextCompat.getColor(mContext, R.color.Text_Black_40));
                } else {
                    carNumberTextView.setTextColor(ContextCompat.getColor(mContext, R.color.Text_Black_80));
                }

                // Enabled rows toggle the selection through vAddSelectCar.
                bgLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (statusList[position] != epk_status_servise_cant_apply  && statusList[position] != epk_status_servise_active && !carAndIDNo.ism_bHaveArrears()&& !carAndIDNo.getAutoDebitStatus().equals("1")) {
                            vAddSelectCar(position, data.carNumber);
                        }
                    }
                });

                // Selection is drawn last, so the checked icon and green text override the colours
                // set above.
                if (m_SelectCar != null) {
                    if (data.carNumber.equals(m_SelectCar)) {
                        radioImageView.setImageResource(R.drawable.icon_checked);
                        carNumberTextView.setTextColor(ContextCompat.getColor(mContext, R.color.LightGreen));
                    } else {
                        radioImageView.setImageResource(R.drawable.ic_radio_btn_disable);
                    }
                } else {
                    radioImageView.setImageResource(R.drawable.ic_radio_btn_disable);
                }
            }
        }
    }

    /**
     * Tapping the selected car again clears the selection, and tapping another car moves it there.
     * All rows are rebound so the old radio icon is cleared, then Next is re-evaluated.
     */
    private void vAddSelectCar(int pos, String carno) {
        if (m_SelectCar != null && m_SelectCar.equals(carno)) {
            m_SelectCar = null;
            currentCardPosition = -1;
        }
        else
        {
            m_SelectCar = carno;
            currentCardPosition = pos;
        }

        m_adapter.notifyDataSetChanged();
        vCheckNextbtn();
    }

    /**
     * Shown instead of DebitFinishFragment when the arguments carry isShowEPK; confirming returns
     * home with the apply-success code.
     */
    private void autoSuccessDailog() {
        GreenAlertDialog dialog = GreenAlertDialog.newInstance(requireContext(),
                R.drawable.icon_popup_check_circle, R.string.eparking_debit_success_title,
                -1, R.string.eparking_debit_success_content,
                -1, R.string.eparking_debit_success_confirm);
        dialog.setOnClickListener(view -> {
            FragmentActivityBase activity = (FragmentActivityBase) getActivity();
            if (activity != null) {
                activity.backToHome(FragmentActivityBase.PARKING_DEBIT_APPLY_SUCCESS);
            }
            dialog.dismiss();
        });

        dialog.show();
    }

    /**
     * Hides the host's title, back button and right action, since this layout has its own back
     * control. It runs on create and whenever the fragment is shown again.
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
