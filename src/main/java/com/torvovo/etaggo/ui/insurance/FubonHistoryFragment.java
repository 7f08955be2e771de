/*
 * Lists the signed-in member's insurance applications, offers a picker for applying for new cover,
 * and runs the multi-step eligibility check that comes before one apply path. Server replies are
 * handled in getResponse, keyed by API code. They fill carDataList (the member's bound cars) and
 * ApplyingCarList (the rows to display), and they re-enter vCheckFubonID as each step's data
 * arrives. That check is a small state machine over bIsSendMemberBinding and bIsSendCarOwner:
 * first the insurance binding, then a token and owner query per car, then a hand-off screen. Other
 * screens open through FragmentActivityBase with request codes 13, 14 and 3, and onActivityResult
 * routes their results back into the same flow.
 */
package com.torvovo.etaggo.ui.insurance;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torvovo.etaggo.AppDefine;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.firebase.FireBaseConfigManager;
import com.torvovo.etaggo.ui.bankee.BankeePromoteFragment;
import com.torvovo.etaggo.ui.bankee.BankeeStatusFragment;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.common.InfoAlertDialog;
import com.torvovo.etaggo.ui.common.ListDialogRecyclerViewAdapter;
import com.torvovo.etaggo.ui.common.ListPopOutDalog;
import com.torvovo.etaggo.ui.common.NewAlertDialog;
import com.torvovo.etaggo.ui.data.CarAndIDNo;
import com.torvovo.etaggo.ui.data.CarData;
import com.torvovo.etaggo.ui.data.CarInsurance;
import com.torvovo.etaggo.ui.happygo.HappyGoPromoteFragment;
import com.torvovo.etaggo.ui.login.AddCarFragment;
import com.torvovo.etaggo.ui.manager.CarInfoManager;
import com.torvovo.etaggo.ui.manager.FubonManager;
import com.torvovo.etaggo.ui.manager.LoginManager;
import com.torvovo.etaggo.ui.parking.EParkingApplyPromoteFragment;
import com.torvovo.etaggo.ui.settings.IdSettingFragment;
import com.torvovo.etaggo.util.AnalyticsUtil;
import com.torvovo.etaggo.util.LogUtil;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as click listener for its own views and for the alert dialogs it builds, and as item
 * listener of the apply picker, so onClick and onItemClick tell those sources apart by view id or
 * by position.
 */
public class FubonHistoryFragment extends FragmentBase implements View.OnClickListener, ListDialogRecyclerViewAdapter.OnItemClickListener {
    private RecyclerView        mListRv;
    private LinearLayout        ll_phone;
    private LinearLayout        ll_noApplyCar;
    private LinearLayout        ll_adview;
    private TextView            mAddTv;

    private AdManagerAdView                     adManagerAdView;

    private String[] StatusSort = {
            "101",
            "000",
            "102",
            "900",
            "100",
            "200",
            "-1"
    };

    /**
     * Rows to display: one per personal application, then one per car. The list is rebuilt from
     * scratch on each apply-query reply, and when it is empty the no-application layout and the
     * apply picker are shown.
     */
    private List<CarData>                   ApplyingCarList = null;
    /**
     * The member's bound cars, rebuilt from CarInfoManager on each car-list reply. The binding,
     * token and owner replies write into these same objects, and FubonManager reads them during
     * vCheckFubonID.
     */
    private List<CarData>                   carDataList = null;

    private CarAndIDNo[]                    carAndIdNoList;
    /**
     * Request code for the CALL_PHONE prompt; onRequestPermissionsResult acts only on this code.
     */
    private static final int        MY_PERMISSIONS_REQUEST_READ_CONTACTS = 1;

    /**
     * Tag of the help line chosen in the list, kept so onRequestPermissionsResult can place that
     * same call once CALL_PHONE is granted.
     */
    private String                  strTag;
    private ListPopOutDalog         listPopoutDialog;

    private FubonManager                            fubonManager = null;
    private NewAlertDialog                          fubonAlertDialog = null;
    /**
     * Set once the binding reply has arrived during a check, so vCheckFubonID goes on to the
     * insurance and ID checks instead of querying again.
     */
    private boolean                                 bIsSendMemberBinding = false;
    /**
     * Set once every car's owner query has answered, so vCheckFubonID runs the owner check and
     * hands off; both flags are cleared on success and by every error dialog.
     */
    private boolean                                 bIsSendCarOwner = false;
    /**
     * When true, the send button of fubonAlertDialog dismisses it and starts a new check;
     * vCheckFubonID and onActivityResult set it back to false.
     */
    private boolean                                 bIsFubonApply = false;
    /**
     * Set at the start of each check. It makes the binding reply re-enter vCheckFubonID and lets
     * an error dialog's send button open AddCarFragment; onActivityResult clears it for most
     * results.
     */
    private boolean                                 bIsFubonAddCar = false;
    /**
     * Once set by vShowAlertDialog, the send button of fubonAlertDialog only dismisses the dialog.
     */
    private boolean                                 bIsBankee = false;
    /**
     * Owner-query replies counted in the current round; compared with carDataList.size() and reset
     * to 0 when the two match.
     */
    private int countofFubonCar = 0;
    private List<CarData>                   fubonCarDataList;
    private int                                     iFubonError = -1; // -1: no error; 1: car count, 2: insurance, 3: ID, 4: car owner check failed
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_fubon_history, container, false);
        AnalyticsUtil.getInstance(mContext).setLogScreenView("MineInsuranceApply");

        mListRv = view.findViewById(R.id.fubon_history_rv);
        ll_phone        = view.findViewById(R.id.fubon_history_phone_ll);
        ll_noApplyCar   = view.findViewById(R.id.fubon_history_no_apply_car_ll);
        TextView phone_tv   = view.findViewById(R.id.fubon_history_phone_fubon);
        TextView phone_caty_tv   = view.findViewById(R.id.fubon_history_phone_cathay);
        mAddTv              = view.findViewById(R.id.fubon_history_add_tv);

        phone_tv.setOnClickListener(this);
        phone_caty_tv.setOnClickListener(this);
        view.findViewById(R.id.fubon_history_back_ll).setOnClickListener(this);
        mAddTv.setOnClickListener(this);

        /* AD start*/
        ll_adview = view.findViewById(R.id.fubon_history_ad_layout);
        // Builds the ad before the lists exist; the ad callbacks read ApplyingCarList, which is
        // created further down in this method.
        vInitAdView();


        Resources res = getResources();
        String ss = res.getString(R.string.fubon_history_phone_fubon_text);
        Spannable spanText = new SpannableString(ss);
        // Both spans cover characters 7 to 18 of their string, so each string resource must be at
        // least 19 characters long, or setSpan throws IndexOutOfBoundsException.
        spanText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.textScanner))
                , 7, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanText.setSpan(new UnderlineSpan(), 7, 19, 0);
        phone_tv.setText(spanText, TextView.BufferType.SPANNABLE);

        ss = res.getString(R.string.fubon_history_phone_cathay_text);
        spanText = new SpannableString(ss);
        spanText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.textScanner))
                , 7, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanText.setSpan(new UnderlineSpan(), 7, 19, 0);
        phone_caty_tv.setText(spanText, TextView.BufferType.SPANNABLE);

        // The lists are created here, so every later use assumes onCreateView has run. The
        // car-list query then starts the chain that fills carDataList and its insurance data.
        ApplyingCarList         = new ArrayList<>();
        carDataList             = new ArrayList<>();
        fubonManager            = FubonManager.getInstance(mContext);

        queryMemberCarList(LoginManager.getInstance().getAuthToken());
        updateActionBar();

        return view;
    }

    /**
     * Builds a fresh medium-rectangle AdView from the unit id in remote config and loads it into
     * ll_adview. Earlier views are removed first, so a rebuild from the broadcast receiver never
     * stacks two ads.
     */
    private void vInitAdView() {
        ll_adview.removeAllViews();
        AdView adView = new AdView(mContext);
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        String adID = FireBaseConfigManager.getInstance().getM_InsuranceMidAdID();
        adView.setAdUnitId(adID);

        ll_adview.addView(adView);

        AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener(){
            @Override
            public void onAdClicked() {
                // The analytics label carries the ad unit id, so clicks can be told apart per
                // unit.
                String button_name = "4_GAM廣告_" + adID;
                AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_carburglary_adclick", button_name);
                super.onAdClicked();
            }
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                super.onAdLoaded();
                // Visibility changes only while there are no applications. Otherwise
                // updateCarListUI keeps the ad layout hidden, and a late load or failure must not
                // change it.
                if(ApplyingCarList.isEmpty())
                    ll_adview.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError errorCode) {
                super.onAdFailedToLoad(errorCode);
                if(ApplyingCarList.isEmpty())
                    ll_adview.setVisibility(View.GONE);
            }
        });
    }

    /**
     * With no entries it shows the ad and the no-application layout and opens the apply picker.
     * With entries it hides the ad, shows the add button and binds a new adapter built from
     * filtered copies.
     */
    private void updateCarListUI() {
        if(ApplyingCarList.isEmpty()) {
            ll_adview.setVisibility(View.VISIBLE);
            mAddTv.setVisibility(View.GONE);
        }
        else {
            ll_adview.setVisibility(View.GONE);
            mAddTv.setVisibility(View.VISIBLE);

            List<CarData> ItemList = new ArrayList<>();;
            for(CarData carData: ApplyingCarList) {
                List<CarInsurance> insuranceList = filteredInsuranceList(carData.carInsuranceList);
                // Each row is a copy that carries the filtered insurances, so ApplyingCarList
                // keeps its full lists for the next rebuild.
                CarData itemData = new CarData(carData);
                itemData.setInsuranceList(insuranceList);
                ItemList.add(itemData);
            }

            // A null entry is inserted after the first item or after the second: one item gives
            // [A, null], three give [A, B, null, C].
            if(ItemList.size() == 1)
                ItemList.add(1, null);
            else if(ItemList.size() >= 2)
                ItemList.add(2, null);

            // A row's phone link asks for CALL_PHONE when it is not yet granted. Otherwise the tag
            // picks the number, title and text, and any unmatched tag falls back to the default
            // line with the generic text.
            FubonHistoryAdapter adapter = new FubonHistoryAdapter(ItemList, (view, position, tag) -> {
                strTag = tag;
                if( ContextCompat.checkSelfPermission( mContext, Manifest.permission.CALL_PHONE ) != PackageManager.PERMISSION_GRANTED ) {
                    ActivityCompat.requestPermissions( requireActivity(), new String[] { Manifest.permission.CALL_PHONE }, MY_PERMISSIONS_REQUEST_READ_CONTACTS );
                } else {
                    if( 0 == strTag.compareToIgnoreCase("Fubon") || 0 == strTag.compareToIgnoreCase("FubonLossBelongings") )
                        vCallabout(R.string.fubon_history_phone_fubon, R.string.fubon_history_phone_fubon_title, R.string.fubon_history_phone_fubon_content );
                    else if( 0 == strTag.compareToIgnoreCase("Cathay") )
                        vCallabout(R.string.fubon_history_phone_cathay, R.string.fubon_history_phone_utaggo_title, R.string.fubon_history_phone_cathay_content );
                    else
                        vCallabout(R.string.fubon_history_phone_utaggo, R.string.fubon_history_phone_utaggo_title, 0 );
                }
            });
            mListRv.setAdapter(adapter);
        }
        // Hidden first and shown again only for an empty list, so it never stays visible once
        // applications appear.
        ll_noApplyCar.setVisibility(View.GONE);
        if(ApplyingCarList.isEmpty()) {
            vShowApplyDialog();
            ll_noApplyCar.setVisibility(View.VISIBLE);
        }

    }
    // A single Cathay entry is kept as is; with several, only the active (101) ones are kept
    private List<CarInsurance> vFilterCathayData(List<CarInsurance> ListInsurance) {

        // Entries with other ids keep their order and come first, and matched entries follow.
        // Example: matched statuses 101 and 200 leave only the 101 one; with none matched, nothing
        // is added.
        List<CarInsurance> itemList = new ArrayList<>();
        List<CarInsurance> tempitemList = new ArrayList<>();
        for(CarInsurance carInsurance: ListInsurance) {
            if( 0 == carInsurance.InsuranceId.compareToIgnoreCase("Cathay") )
                tempitemList.add(carInsurance);
            else
                itemList.add(carInsurance);
        }
        if(1 == tempitemList.size())
            itemList.add(tempitemList.get(0));
        else {
            for(CarInsurance carInsurance: tempitemList) {
                if( 0 == carInsurance.InsuranceStatus.compareToIgnoreCase("101") )
                    itemList.add(carInsurance);
            }
        }
        return itemList;
    }

    /**
     * Keeps an entry only if its status is not -1, its applicant name equals the signed-in user
     * name ignoring case, and it is not a status-200 entry with bIsOverEndDate180D() true.
     * Example: this user's status-200 entry past that date is dropped, while a status-101 one
     * stays.
     */
    private List<CarInsurance> filteredInsuranceList(List<CarInsurance> insuranceList) {

        List<CarInsurance> itemList = new ArrayList<>();
        List<CarInsurance> filteredItemList = vFilterCathayData(insuranceList);
        for(CarInsurance carInsurance: filteredItemList) {
            if( 0 != carInsurance.InsuranceStatus.compareToIgnoreCase("-1") &&
                    0 == carInsurance.InsuranceApplyUserName.compareToIgnoreCase(LoginManager.getInstance().getUserName()) ) {
                if( !( 0 == carInsurance.InsuranceStatus.compareToIgnoreCase("200") && carInsurance.bIsOverEndDate180D() ))
                    itemList.add(carInsurance);
            }
        }
        return itemList;
    }

    /**
     * Reapplies the action-bar setup each time the fragment becomes visible again, not only at
     * creation.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden) { updateActionBar(); }
    }

    /**
     * Handles the send and cancel buttons of fubonAlertDialog, the back row and the add button.
     * The intent and bundle are built up front but used only on the add-car path.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();

        FragmentActivityBase fab = (FragmentActivityBase) getActivity();
        Intent      intent      = new Intent();
        intent.setClass(mContext, FragmentActivityBase.class);
        Bundle   bundle = new Bundle();

        if(R.id.dialog_fubon_send == id) {
            // Send button: with bIsFubonApply it restarts the check. After an error other than 3,
            // the ID error, it opens AddCarFragment with request 13, whose result can resume the
            // check.
            if (!bIsBankee) {
                if (bIsFubonApply) {
                    if (fubonAlertDialog != null)
                        fubonAlertDialog.dismiss();

                    vCheckFubonID();
                    return;
                } else if (bIsFubonAddCar && 3 != iFubonError) {
                    bundle.putString("fragmentName", AddCarFragment.class.getName());
                    bundle.putInt("enterPoint", 13);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 13);
                }
            }

            if (fubonAlertDialog != null)
                fubonAlertDialog.dismiss();
        }
        else if (R.id.dialog_fubon_cancel == id) {
            if(fubonAlertDialog != null)
                fubonAlertDialog.dismiss();
        }
        else if (R.id.fubon_history_back_ll == id) {
            if (fab != null) {
                fab.backToHome(-1);
            }
        }
        else if(R.id.fubon_history_add_tv == id) {
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_carinsurance_addInsurance_click", "新增保險");
            vShowApplyDialog();
        }
    }

    /**
     * Positions follow the item order built in vShowApplyDialog: 0, 1 and 2 are the apply items,
     * and 3, the cancel row, falls to default. Items 0 and 1 need an ID on file; without one they
     * open IdSettingFragment, and an ADD_ID_SUCCESS result re-queries the car list.
     */
    @Override
    public void onItemClick( int position )
    {
        Intent      intent      = new Intent();
        intent.setClass(mContext, FragmentActivityBase.class);
        Bundle      bundle = new Bundle();

        switch(position) {
            case 1:
                // 車內動產被竊險
                AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_carinsurance_burglary", "2_申辦車內動產被竊險");
                if( !LoginManager.getInstance().bHaveId()) {
                    bundle.putString("fragmentName", IdSettingFragment.class.getName());
                    bundle.putInt("enterPoint", 1048);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 13);
                    listPopoutDialog.dismiss();
                    return;
                }
                // With an ID on file, the eligibility check starts at once.
                vCheckFubonID();
                listPopoutDialog.dismiss();
                return;

            case 2:
                // 申請強制險
                AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_carinsurance_tmnewa", "2_投保汽車強制險");
                listPopoutDialog.dismiss();
                vShowLeaveAPPDialog();
                return;

            case 0:
                AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_carinsurance_collision", "2_申辦高速公路碰撞險");
                if( !LoginManager.getInstance().bHaveId()) {
                    bundle.putString("fragmentName", IdSettingFragment.class.getName());
                    bundle.putInt("enterPoint", 1048);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 13);
                    listPopoutDialog.dismiss();
                    return;
                }
                // Case 0 breaks out so the shared start below opens its promote screen; the other
                // cases return after their own work.
                bundle.putString("fragmentName", CathayPromoteFragment.class.getName());
                bundle.putInt("enterPoint", 13);
                intent.putExtras(bundle);

                break;

            default:
                AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_carinsurance_skip", "2_略過");
                listPopoutDialog.dismiss();
                return;
        }

        startActivityForResult(intent, 13);
        listPopoutDialog.dismiss();
    }

    /**
     * Asks for confirmation before sending the user out of the app. Confirm fetches the external
     * link, which getResponse opens, and both buttons dismiss the dialog.
     */
    private void vShowLeaveAPPDialog() {
        NewAlertDialog LeaveDialog;
        LeaveDialog = NewAlertDialog.newInstance(mContext,
                R.drawable.ic_list_empty,
                R.string.insurance_leave_app_title,
                -1,
                R.string.btn_cancel,
                R.string.btn_confirm);

        // dialog的事件，dismiss動作可以統一寫在這，只寫右邊的事件
        LeaveDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = view.getId();

                if (id == R.id.dialog_fubon_send) {
                    getCmsInsuranceTmnewa();
                }

                LeaveDialog.dismiss();
            }
        });

        LeaveDialog.show();
    }

    /**
     * Replays the call chosen before the prompt, using strTag. A denial, or an empty result array
     * from a cancelled prompt, places no call.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == MY_PERMISSIONS_REQUEST_READ_CONTACTS) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                switch (strTag) {
                    case "Fubon":
                    case "FubonLossBelongings":
                        vCallabout(R.string.fubon_history_phone_fubon, R.string.fubon_history_phone_fubon_title, R.string.fubon_history_phone_fubon_content);
                        break;

                    case "Cathay":
                        vCallabout(R.string.fubon_history_phone_cathay, R.string.fubon_history_phone_utaggo_title, R.string.fubon_history_phone_cathay_content);
                        break;

                    default:
                        vCallabout(R.string.fubon_history_phone_utaggo, R.string.fubon_history_phone_utaggo_title, 0 );
                        break;
                }
            }
        }
    }

    /**
     * Result 999 shows the token-expired dialog and stops. RESULT_OK and request 2040 also end
     * here with the check flags unchanged; every other result clears bIsFubonApply and
     * bIsFubonAddCar first.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (999 == resultCode) {
            InfoAlertDialog m_AlertDialog = InfoAlertDialog.newInstance(mContext, -1, R.string.alert_token_expire, null, R.string.btn_confirm);
            m_AlertDialog.show();
            return;
        }

        if( resultCode == Activity.RESULT_OK || requestCode == 2040)
            return;

        bIsFubonApply = false;
        bIsFubonAddCar = false;

        Intent      intent      = new Intent();
        intent.setClass(mContext, FragmentActivityBase.class);
        Bundle      bundle = new Bundle();

        switch (requestCode) {
            case 13:
                // Result 1 with EtcAddUpdate means a car was added. bIsFubonAddCar is set again,
                // so the car-list and binding replies end in vCheckFubonID.
                if(resultCode == 1)
                {
                    if (data != null) {
                        // 如果來自 addCarFragment
                        boolean EtcAddUpdate = data.getBooleanExtra("EtcAddUpdate", false);
                        if( EtcAddUpdate ) {
                            bIsFubonAddCar = true;
                            queryMemberCarList(LoginManager.getInstance().getAuthToken());
                        }
                    }
                }
                else {
                    // Other results chain to follow-up screens under the same request 13, so their
                    // results come back through this case too.
                    if (resultCode == FragmentActivityBase.PARKING_APPLY_SUCCESS_HAPPY_GO_BIND) {
                        bundle.putString("fragmentName", HappyGoPromoteFragment.class.getName());
                        bundle.putInt("enterPoint", 13);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 13);
                    } else if (resultCode == FragmentActivityBase.FUBON_INSURANCE_GO_PARKING_APPLY) {
                        bundle.putString("fragmentName", EParkingApplyPromoteFragment.class.getName());
                        bundle.putBoolean("isShowDebit", false);
                        bundle.putInt("enterPoint", 13);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 13);
                    } else if (resultCode == FragmentActivityBase.ADD_ID_SUCCESS) {
                        queryMemberCarList(LoginManager.getInstance().getAuthToken());
                    }
                }
                break;

            // Request 14 comes from the bank promote screen; any result not handled above returns
            // to home.
            case 14:
                FragmentActivityBase fab = (FragmentActivityBase) getActivity();
                if (fab != null) {
                    fab.backToHome(-1);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Routes each reply first by status, then by API code. A missing key or a wrong type throws
     * JSONException, which ends handling of that reply and is only printed. Status 999 sends the
     * user home with the token-expired code.
     */
    @Override
    public void getResponse(int status, int apiCode, JSONObject respObj) {
        switch (status) {
            case 200: {
                try {
                    switch (apiCode) {
                        case AppDefine.API_ETAGGO_GET_MEMBER_BINDING_CAR:
                            // This reply keys its result on lower-case code, while the other cases
                            // read Code and Message, so each key must match its API's casing.
                            if( respObj.getString("code").equals("0000") ) {
                                CarInfoManager.getInstance().setCarList(respObj.getJSONObject("data").getJSONArray("cars"));
                                LoginManager.getInstance().setCarListGet(true);

                                // carDataList is rebuilt from CarInfoManager, not read straight
                                // from this reply. The binding query is sent only when that
                                // manager returns a non-null array.
                                carAndIdNoList  = CarInfoManager.getInstance().getCarListReqObj();
                                carDataList.clear();
                                if(null != carAndIdNoList) {
                                    for (CarAndIDNo carAndIDNo : carAndIdNoList) {
                                        carDataList.add(new CarData(carAndIDNo.getCarNo(), carAndIDNo.getIDNo(), carAndIDNo.getM_eIn(), carAndIDNo.getAutoDebitStatus(), carAndIDNo.getM_eParkingApplyStatus(), carAndIDNo.getCardLastFour(), carAndIDNo.getM_disabilityServiceStatus(), carAndIDNo.getm_evId(), carAndIDNo.getm_evTaxId(), carAndIDNo.ism_bHasActivatedEVPlugAndCharge(), carAndIDNo.getm_epkAccId(), carAndIDNo.getm_memberType()));
                                    }
                                    queryInsuranceBinding(LoginManager.getInstance().getAuthToken());
                                }
                            } else {
                                InfoAlertDialog m_AlertDialog = InfoAlertDialog.newInstance(mContext, "", respObj.getString("Message"), null, getString(R.string.btn_confirm));
                                m_AlertDialog.show();
                            }
                            break;

                        case AppDefine.API_FUBON_INSURANCE_MEMBER_APPLY:
                            if( respObj.getString("Code").equals("0000") ) {
                                JSONObject dataObj = respObj.getJSONObject("Data");
                                JSONArray carArray = dataObj.getJSONArray("Cars");
                                JSONArray personArray = dataObj.getJSONArray("Personal");

                                // Personal applications come first, as entries with an empty car
                                // number and a one-element insurance list, followed by one entry
                                // per car. Two personal and three car records give five rows
                                // before filtering.
                                ApplyingCarList.clear();
                                for (int i = 0; i < personArray.length(); i++) {
                                    CarData carData = new CarData("", "", null, null, null, null, null, null, null, false, null, 0);
                                    carData.setInsuranceList(new JSONArray().put(personArray.getJSONObject(i)));
                                    ApplyingCarList.add(carData);
                                }

                                for (int i = 0; i < carArray.length(); i++) {
                                    CarData carData = new CarData( carArray.getJSONObject(i).getString("CarNo")
                                            , carArray.getJSONObject(i).getString("CarOwnerId")
                                            , null, null, null, null, null, null, null, false, null, 0 );

                                    carData.setInsuranceList( carArray.getJSONObject(i).getJSONArray("Insurance") );
                                    ApplyingCarList.add(carData);
                                }

                                LogUtil.debug("AA ApplyingCarList Count:" + ApplyingCarList.size() );

                                updateCarListUI();
                            } else {
                                InfoAlertDialog m_AlertDialog = InfoAlertDialog.newInstance(mContext, "", respObj.getString("Message"), null, getString(R.string.btn_confirm));
                                m_AlertDialog.show();
                            }
                            break;

                        case AppDefine.API_FUBON_INSURANCE_MEMBER_BINDING:
                            if( respObj.getString("Code").equals("0000") ) {
                                // Insurance lists are matched by both car number and owner ID; a
                                // car missing from the reply keeps its earlier list.
                                JSONArray carArray = respObj.getJSONObject("Data").getJSONArray("Cars");
                                for (CarData carData: carDataList) {
                                    for (int i = 0; i < carArray.length(); i++) {
                                        if (carData.carNumber.equals(carArray.getJSONObject(i).getString("CarNo")) && carData.idNo.equals(carArray.getJSONObject(i).getString("CarOwnerId"))) {
                                            carData.setInsuranceList(carArray.getJSONObject(i).getJSONArray("Insurance"));
                                            break;
                                        }
                                    }
                                }

                                // During a check, this reply marks the binding step done and
                                // re-enters vCheckFubonID for the next step.
                                if(bIsFubonAddCar) {
                                    bIsSendMemberBinding = true;
                                    vCheckFubonID();
                                }
                            } else {
                                InfoAlertDialog m_AlertDialog = InfoAlertDialog.newInstance(mContext, "", respObj.getString("Message"), null, getString(R.string.btn_confirm));
                                m_AlertDialog.show();
                            }
                            break;

                        case AppDefine.API_ETC_GETTOKEN:
                            // The car's eTag token, for its owner query; a car without one is
                            // still asked, so that every car answers.
                            for (CarData carData : carDataList) {
                                // Only the first car matching both number and ID gets the token
                                // and the owner query.
                                if (carData.carNumber.equals(respObj.getString("LprNumber")) && carData.idNo.equals(respObj.getString("IdNumber"))) {
                                    if (respObj.optString("HttpCode").equals("00"))
                                        carData.token = respObj.getString("Token");
                                    queryCarOwner(carData.token, carData.idNo, carData.carNumber);
                                    break;
                                }
                            }
                            break;

                        case AppDefine.API_ETAGGO_QUERYCAROWNER:
                            // Every owner reply counts, failed ones too, so the round ends once
                            // each car has answered; only success replies with a match set
                            // ownerIdNo. Example: with three cars, the third reply sets
                            // bIsSendCarOwner and re-enters the check.
                            countofFubonCar++;
                            if (respObj.getString("httpCode").equals("00")) {
                                for (CarData carData : carDataList) {
                                    if (carData.carNumber.equals(respObj.getString("LprNumber")) && carData.idNo.equals(respObj.getString("IdNumber"))) {
                                        carData.ownerIdNo = respObj.getString("idNo");
                                        break;
                                    }
                                }
                            }

                            if (countofFubonCar == carDataList.size()) {
                                bIsSendCarOwner = true;
                                countofFubonCar = 0;
                                vCheckFubonID();
                            }
                            break;

                        case AppDefine.API_CMS_GET_INSURANCE_TMNEWA:
                            // Only the first adLink entry is used. An empty array throws and is
                            // caught below, and an empty url opens nothing.
                            JSONArray adArray = respObj.getJSONArray("adLink");
                            String url = adArray.getJSONObject(0).optString("url", "");
                            if (!url.isEmpty()) {
                                Uri uri = Uri.parse(url);
                                Intent mIntent = new Intent(Intent.ACTION_VIEW, uri);
                                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mIntent.setAction(Intent.ACTION_VIEW);
                                startActivity(mIntent);
                            }
                            break;

                        case AppDefine.API_BANKEE_ACCOUNT_CHECK:
                            // When accountStatus is 1, that branch decides alone and returns. With
                            // empBranchType 1 and authDebitFlag 1 it opens the status screen
                            // (request 3). With empBranchType 1 and an apply or auth pending it
                            // shows the pending alert, otherwise the promote screen with
                            // bIsApplyBank true. Any other branch type shows the completed alert.
                            if( respObj.getString("Code").equals("0000") ) {
                                JSONObject dataObj = respObj.getJSONObject("Data");
                                String strIsBankAcct = dataObj.getString("isBankAcct");
                                String strIsApplyStatus = dataObj.getString("isApplyStatus");
                                String strIsAuthStatus = dataObj.getString("isAuthStatus");
                                String strAccountStatus = dataObj.getString("accountStatus");
                                String strAuthDebitFlag = dataObj.getString("authDebitFlag");
                                JSONObject AuthData = dataObj.getJSONObject("authData");
                                String strEmpBranchType = AuthData.getString("empBranchType");

                                Intent intent1 = new Intent();
                                intent1.setClass(mContext, FragmentActivityBase.class);
                                Bundle bundle1 = new Bundle();
                                if (strAccountStatus.equals("1")) {
                                    if (strEmpBranchType.equals("1")) {
                                        if (strAuthDebitFlag.equals("1")) {
                                            bundle1.putString("fragmentName", BankeeStatusFragment.class.getName());
                                            bundle1.putInt("enterPoint", 3);
                                            intent1.putExtras(bundle1);
                                            startActivityForResult(intent1, 3);
                                        } else {
                                            if (strIsAuthStatus.equals("1") || strIsApplyStatus.equals("1")) {
                                                InfoAlertDialog m_AlertDialog = InfoAlertDialog.newInstance(mContext, "", getString(R.string.bankee_status_alert_apply_title), null, getString(R.string.bankee_status_alert_iknow));
                                                m_AlertDialog.show();
                                                return;
                                            } else {
                                                bundle1.putBoolean("bIsApplyBank",  true);
                                                bundle1.putString("fragmentName", BankeePromoteFragment.class.getName());
                                                bundle1.putInt("enterPoint", 14);
                                                intent1.putExtras(bundle1);
                                                startActivityForResult(intent1, 14);
                                            }
                                        }
                                    } else {
                                        InfoAlertDialog m_AlertDialog = InfoAlertDialog.newInstance(mContext, "", getString(R.string.bankee_status_alert_completed_title), null, getString(R.string.btn_confirm));
                                        m_AlertDialog.show();
                                    }
                                    return;
                                }

                                // Otherwise isBankAcct picks the branch. Example: isBankAcct 1,
                                // isAuthStatus 0, isApplyStatus -1 and empBranchType 2 pass the
                                // second test and show the completed alert. The same values with
                                // empBranchType 1 fall through to the promote screen.
                                if (strIsBankAcct.equals("1")) {
                                    if (strIsAuthStatus.equals("1") && strEmpBranchType.equals("1")) {
                                        InfoAlertDialog m_AlertDialog = InfoAlertDialog.newInstance(mContext, "", getString(R.string.bankee_status_alert_apply_title), null, getString(R.string.bankee_status_alert_iknow));
                                        m_AlertDialog.show();
                                    } else if ((strIsAuthStatus.equals("1") || (strIsApplyStatus.equals("-1") && strIsAuthStatus.equals("0"))) && strEmpBranchType.equals("2")) {
                                        InfoAlertDialog m_AlertDialog = InfoAlertDialog.newInstance(mContext, "", getString(R.string.bankee_status_alert_completed_title), null, getString(R.string.btn_confirm));
                                        m_AlertDialog.show();
                                    } else {
                                        bundle1.putBoolean("bIsApplyBank", true);
                                        bundle1.putString("fragmentName", BankeePromoteFragment.class.getName());
                                        bundle1.putInt("enterPoint", 14);
                                        intent1.putExtras(bundle1);
                                        startActivityForResult(intent1, 14);
                                    }
                                } else {
                                    // Without a bank account, a pending application with
                                    // empBranchType 1 shows the pending alert; anything else opens
                                    // the promote screen with bIsApplyBank false.
                                    if (strIsApplyStatus.equals("1") && strEmpBranchType.equals("1")) {
                                        InfoAlertDialog m_AlertDialog = InfoAlertDialog.newInstance(mContext, "", getString(R.string.bankee_status_alert_apply_title), null, getString(R.string.bankee_status_alert_iknow));
                                        m_AlertDialog.show();
                                    } else {
                                        bundle1.putBoolean("bIsApplyBank", false);
                                        bundle1.putString("fragmentName", BankeePromoteFragment.class.getName());
                                        bundle1.putInt("enterPoint", 14);
                                        intent1.putExtras(bundle1);
                                        startActivityForResult(intent1, 14);
                                    }
                                }
                            } else {
                                InfoAlertDialog m_AlertDialog = InfoAlertDialog.newInstance(mContext, "", respObj.getString("Message"), null, getString(R.string.btn_confirm));
                                m_AlertDialog.show();
                            }
                            break;

                        default:
                            break;
                    }}
                catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            break;
            case 999: {
                FragmentActivityBase fab = (FragmentActivityBase) getActivity();
                if (fab != null) {
                    fab.backToHome(FragmentActivityBase.TOKEN_EXPIRE);
                }
            }
            break;

            default:
                break;
        }
    }

    /**
     * The dialog's positive button dials at once through ACTION_CALL, which is why callers secure
     * CALL_PHONE first. Zero resource ids or an empty number string show nothing.
     */
    private void vCallabout(int iPhoneNo, int iTitle, int iContent) {
        if(iPhoneNo == 0 || iTitle == 0)
            return;

        String pnText = getString( iPhoneNo );
        if(pnText.isEmpty())
            return;

        String telPhone = "tel:" + pnText;
        String strTitle = getString(iTitle);
        String strContent = getString(R.string.fubon_history_phone_content);

        // The default text is the generic content followed by the number. A non-zero iContent
        // replaces it entirely, so the number is appended only when iContent is 0.
        strContent += pnText;
        if(0 != iContent)
            strContent = getString(iContent);

        AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
        dialog.setTitle(strTitle);
        dialog.setMessage(strContent)
                .setPositiveButton( R.string.notification_setting_alert_tocall, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent callIntent = new Intent();
                        callIntent.setAction(Intent.ACTION_CALL);
                        callIntent.setData(Uri.parse(telPhone));
                        startActivity(callIntent);
                    }
                })
                .setNegativeButton( R.string.btn_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });

        AlertDialog alertDialog = dialog.create();
        alertDialog.show();
    }

    /**
     * Runs in up to three passes. With bIsSendMemberBinding false it only sends the binding query,
     * whose reply sets that flag and calls back here. The insurance and ID checks then run; with
     * bIsSendCarOwner false it sends the per-car owner queries, and the last reply sets that flag
     * and calls back again. The third pass checks ownership and opens the promote screen.
     */
    private void vCheckFubonID() {
        iFubonError = -1;
        bIsFubonAddCar = true;
        bIsFubonApply = false;
        // FubonManager works on this same list, so its checks see the insurance lists and
        // ownerIdNo values that earlier replies filled in.
        fubonManager.setFubonCarList(carDataList);
        // The car-count check runs on every pass, before any query is sent.
        if( !fubonManager.vCheckCarCount() ) {
            showFubonErrorDialog(1);
            return;
        }

        if(bIsSendMemberBinding) {
            if( !fubonManager.vCheckCarInsurance(null) ) {
                showFubonErrorDialog(2);
                return;
            }

            if(!fubonManager.vCheckCarId()) {
                showFubonErrorDialog(3);
                return;
            }

            if(bIsSendCarOwner) {
                if(!fubonManager.vCheckCarOwner()) {
                    showFubonErrorDialog(4);
                    return;
                }

                // Both flags are cleared before leaving, so the next check starts again with the
                // binding query.
                bIsSendCarOwner = false;
                bIsSendMemberBinding = false;

                fubonCarDataList = fubonManager.getFubonCarList();

                Intent intent = new Intent();
                intent.setClass(mContext, FragmentActivityBase.class);
                Bundle bundle = new Bundle();
                bundle.putString("fragmentName", FubonPromoteFragment.class.getName());
                bundle.putInt("enterPoint", 13);
                bundle.putString("insuranceId", "Fubon");
                intent.putExtras(bundle);
                // The list travels in the intent as a Serializable, so the list returned by
                // getFubonCarList and each CarData in it must be serializable for the intent to be
                // delivered.
                intent.putExtra("fubonCarDataList", (Serializable) fubonCarDataList);
                startActivityForResult(intent, 13);

                return;
            }

            vSendCarOwner();
        }
        else {
            queryInsuranceBinding(LoginManager.getInstance().getAuthToken());
        }
    }

    /**
     * Replaces any open dialog with the one for error code 1 to 4 and stores the code, so onClick
     * can tell the ID error apart. It returns true only for a code with no dialog, and the callers
     * here ignore the result.
     */
    private boolean showFubonErrorDialog(int iFubonError) {
        bIsSendCarOwner = false;
        bIsSendMemberBinding = false;
        this.iFubonError = iFubonError;

        if(fubonAlertDialog != null) {
            fubonAlertDialog.dismiss();
            fubonAlertDialog = null;
        }

        switch (this.iFubonError) {
            case 1:
                fubonAlertDialog = NewAlertDialog.newInstance(mContext,
                        R.drawable.ic_list_empty,
                        R.string.fubon_alert_no_addcar_title,
                        -1,
                        R.string.fubon_alert_cancel_btn,
                        R.string.fubon_alert_add_car_send_btn);
                break;

            case 2:
                fubonAlertDialog = NewAlertDialog.newInstance(mContext,
                        R.drawable.ic_list_empty,
                        R.string.fubon_alert_active_title,
                        -1,
                        R.string.fubon_alert_cancel_btn,
                        R.string.fubon_alert_add_other_car_send_btn);
                break;

            case 3:
                // The ID error uses another NewAlertDialog overload that takes only the cancel
                // button id, and onClick skips the add-car path for code 3.
                fubonAlertDialog = NewAlertDialog.newInstance(mContext,
                        R.drawable.ic_list_empty,
                        R.string.fubon_alert_id_error_title,
                        -1,
                        false,
                        -1,
                        R.string.fubon_alert_cancel_btn);
                break;

            case 4:
                fubonAlertDialog = NewAlertDialog.newInstance(mContext,
                        R.drawable.ic_list_empty,
                        R.string.fubon_alert_non_self_title,
                        -1,
                        R.string.fubon_alert_cancel_btn,
                        R.string.fubon_alert_add_other_car_send_btn);
                break;

            default:
                break;
        }

        if (null == fubonAlertDialog) { return true; }

        fubonAlertDialog.setOnClickListener(this);
        fubonAlertDialog.show();

        return false;
    }

    private void vShowGoApplyDialog() {
        bIsFubonApply = true;

        if(fubonAlertDialog != null) {
            fubonAlertDialog.dismiss();
            fubonAlertDialog = null;
        }

        fubonAlertDialog = NewAlertDialog.newInstance(mContext,
                R.drawable.ic_list_empty,
                R.string.fubon_alert_apply_title,
                -1,
                R.string.fubon_alert_cancel_btn,
                R.string.fubon_alert_apply_btn);

        fubonAlertDialog.setOnClickListener(this);
        fubonAlertDialog.show();
    }

    private void vShowApplyDialog() {
        // Does nothing while a picker is already showing, so repeated updateCarListUI calls on an
        // empty list do not stack pickers. The item order here fixes the positions that
        // onItemClick reads.
        if(listPopoutDialog != null && listPopoutDialog.isShowing())
            return;

        listPopoutDialog = new ListPopOutDalog(mContext);
        listPopoutDialog.setTitle(getString(R.string.fubon_alert_apply_title));
        listPopoutDialog.setLayoutManager(new LinearLayoutManager(mContext));

        // 0 : normal item, 1 : bottom item
        List<ListDialogRecyclerViewAdapter.ItemData> itemList = new ArrayList<>();
        itemList.add(new ListDialogRecyclerViewAdapter.ItemData(0, getString(R.string.insurance_cathay_apply_btn), -1));
        itemList.add(new ListDialogRecyclerViewAdapter.ItemData(0, getString(R.string.insurance_fubon_apply_btn), -1));
        itemList.add(new ListDialogRecyclerViewAdapter.ItemData(0, getString(R.string.insurance_tmnewa_apply_btn), -1));

        itemList.add(new ListDialogRecyclerViewAdapter.ItemData(1, getString(R.string.insurance_cancel_btn), -1));
        listPopoutDialog.setAdapter(new ListDialogRecyclerViewAdapter(mContext, itemList, this));
        listPopoutDialog.show();
    }

    /**
     * Each car's token is fetched (4001), whose answer sends that car's owner query; the 3004
     * handler waits until the number of replies equals carDataList.size().
     */
    private void vSendCarOwner() {
        for (CarData carData: carDataList)
            getCarToken(carData.carNumber, carData.idNo);
    }

    private void vShowAlertDialog(String str) {
        if( fubonAlertDialog != null ) {
            fubonAlertDialog.dismiss();
            fubonAlertDialog = null;
        }

        bIsBankee = true;
        fubonAlertDialog = NewAlertDialog.newInstance(mContext,
                R.drawable.ic_list_empty,
                str,
                "",
                false,
                R.string.bankee_status_alert_cancel_btn,
                R.string.bankee_apply_error_confirm_btn);

        fubonAlertDialog.setOnClickListener(this);
        fubonAlertDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The receiver is registered here and removed in onPause, so it is active only while the
        // fragment is resumed. The applications query then refreshes the list each time the screen
        // returns.
        setup();

        queryInsuranceApplyByFubon(LoginManager.getInstance().getAuthToken());
    }
    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mMessageReceiver);
    }

    /**
     * Listens for the custom-listener action. An iUpdateADPage extra of 6 rebuilds the ad and the
     * list; any other value, or a missing extra, is ignored.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(null == intent)  return;

            int iUpdateADPage = intent.getIntExtra("iUpdateADPage", -1);
            if(iUpdateADPage == 6) {
                vInitAdView();
                updateCarListUI();
            }
        }
    };

    private void setup() {
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mMessageReceiver, new IntentFilter("custom-listener"));
    }

    /**
     * Hides the host's title, back button and right action. A detached fragment is skipped, and a
     * host that is not a FragmentActivityBase throws ClassCastException at the cast.
     */
    private void updateActionBar() {
        FragmentActivityBase fab = (FragmentActivityBase) getActivity();
        if (fab != null) {
            fab.hideTitle();
            fab.setBackBtnVisibility(false);
            fab.setRightAction(FragmentActivityBase.NO_RIGHT_ACTION);
        }
    }
}
