/*
 * Shows a car owner's repair booking records and completed repair records in two tabs, for one car
 * at a time. On view creation it requests the member's bound cars, and getResponse turns that
 * reply into carDataList and carNumberList. It then picks the car at currentCardPosition and
 * starts two GraphQL queries for its plate, one for bookings and one for finished records. Each
 * query reply refills its own list and calls vUpdateList, which rebuilds the RecyclerView adapter
 * for the tab that isSelect names, or shows the empty view. Tapping the title opens a
 * CarNumberDialog to switch cars, and a list tap opens a detail screen chosen by the current tab.
 */
package com.torvovo.etaggo.ui.repair;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.ChangeBounds;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import com.torvovo.etaggo.AppDefine;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.common.GreenAlertDialog;
import com.torvovo.etaggo.ui.common.InfoAlertDialog;
import com.torvovo.etaggo.ui.data.CarAndIDNo;
import com.torvovo.etaggo.ui.data.CarData;
import com.torvovo.etaggo.ui.login.AddCarFragment;
import com.torvovo.etaggo.ui.manager.CarInfoManager;
import com.torvovo.etaggo.ui.manager.LoginManager;
import com.torvovo.etaggo.ui.parking.CarNumberDialog;
import com.torvovo.etaggo.util.AnalyticsUtil;
import com.torvovo.etaggo.util.LogUtil;
import com.torvovo.etaggo.util.WindowInsetsUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the header views and as the item listener for every
 * RepairListAdapter it builds, so list taps always come back to onListItemClick.
 */
public class RepairRecordFragment extends FragmentBase implements View.OnClickListener, RepairListAdapter.OnListItemClickListener{

    private TextView m_TitleCarTv;
    /**
     * Holds TAB_ORDER_RECORD or TAB_FIXED_RECORD; it starts at 0, so the order tab is the initial
     * one, and only tabViewAnimation writes it.
     */
    private int isSelect = 0;
    /**
     * Index into both carDataList and carNumberList; it survives car list reloads and is reset to
     * 0 only when it falls past the end of a new list.
     */
    private int currentCardPosition = 0;
    private TextView m_carEmptyTv;

    private ConstraintLayout m_TabLayout;
    private TextView m_tabOrder;
    private TextView m_tabFixed;
    private LinearLayout m_emptyView;
    private RecyclerView m_recyclerView;
    private RepairListAdapter repairListAdapter;

    /**
     * Created once in vInit and refilled in place by getResponse, so adapters built earlier hold
     * the same list object.
     */
    private List<RepairBookingData> bookingDataList;
    private List<RepairFixedData> repairFixedDataList;

    /**
     * These values must match the cases that vUpdateList, tabViewAnimation and onListItemClick
     * switch on.
     */
    private static final int TAB_ORDER_RECORD = 0;
    private static final int TAB_FIXED_RECORD = 1;

    /**
     * Stays null until the first car list reply with at least one car, so code reading carData
     * assumes that reply has already arrived.
     */
    private CarData carData;
    private List<CarData> carDataList;

    private InfoAlertDialog LogoutDialog = null;
    private CarNumberDialog carNumberDialog = null;
    private List<String> carNumberList;
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    public RepairRecordFragment() {

    }

    /**
     * vInit runs before the car list request, so the lists and views exist before any reply is
     * handled.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_repair_record, container, false);

        AnalyticsUtil.getInstance(mContext).setLogScreenView("Carfixrecord");
        vInit(view);
        Bundle arugData = getArguments();
        queryMemberCarList(LoginManager.getInstance().getAuthToken());
        updateActionBar();
        return view;
    }

    /**
     * Binds the views, sets click listeners and installs a first adapter in mode -1 with no data,
     * which later calls replace.
     */
    private void vInit(View view){
        view.findViewById(R.id.repair_record_top_bar_back_ll).setOnClickListener(this);
        view.findViewById(R.id.repair_record_info_iv).setOnClickListener(this);

        m_TitleCarTv = view.findViewById(R.id.repair_record_top_bar_title_car);
        m_TitleCarTv.setOnClickListener(this);
        m_TabLayout = view.findViewById(R.id.repair_record_tab_ll);
        m_tabOrder = view.findViewById(R.id.repair_record_order_record);
        m_tabFixed = view.findViewById(R.id.repair_record_fixed_record);
        m_tabOrder.setOnClickListener(this);
        m_tabFixed.setOnClickListener(this);

        m_emptyView = view.findViewById(R.id.repair_record_empty_ll);
        m_carEmptyTv = view.findViewById(R.id.repair_record_empty_tv);
        m_recyclerView = view.findViewById(R.id.repair_record_rv);
        repairListAdapter = new RepairListAdapter(mContext,-1 ,this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        m_recyclerView.setLayoutManager(linearLayoutManager);
        m_recyclerView.setAdapter(repairListAdapter);

        bookingDataList = new ArrayList<RepairBookingData>();
        repairFixedDataList = new ArrayList<RepairFixedData>();
    }

    /**
     * Needs carData to be set; the plate fills both the title and the empty-state message through
     * the repair_record_empty_car format string.
     */
    private void vUpdateCarNumber(){
        m_TitleCarTv.setText(carData.carNumber);
        m_carEmptyTv.setText(String.format(getString(R.string.repair_record_empty_car),carData.carNumber));
    }

    /**
     * Starts both queries for the plate, then shows the list at once through a mode -2 adapter
     * over bookingDataList. Until the booking reply clears and refills that list, it still holds
     * the entries it had before; vUpdateList later swaps in the proper adapter for the tab.
     */
    private void vQueryBooking(String carNumber){
        queryBookingByCarNo(LoginManager.getInstance().getAuthToken(),carNumber);
        queryRecordByCarNo(LoginManager.getInstance().getAuthToken(),carNumber);
        m_emptyView.setVisibility(View.GONE);
        m_recyclerView.setVisibility(View.VISIBLE);
        repairListAdapter = new RepairListAdapter(mContext,-2,this);
        repairListAdapter.setRepairBookingDataList(bookingDataList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        m_recyclerView.setLayoutManager(linearLayoutManager);
        m_recyclerView.setAdapter(repairListAdapter);
    }

    /**
     * Builds a new adapter and layout manager on each call: mode 1 for bookings, mode 2 for
     * finished records. For example, with isSelect 1 and an empty repairFixedDataList, the empty
     * view is shown, the RecyclerView is hidden and the adapter is left unchanged.
     */
    private void vUpdateList(){
        LogUtil.debug("AA bookingDataList:" + bookingDataList.size());
        switch (isSelect){
            case TAB_ORDER_RECORD:
                if (bookingDataList.size() == 0){
                    m_emptyView.setVisibility(View.VISIBLE);
                    m_recyclerView.setVisibility(View.GONE);
                } else {
                    m_emptyView.setVisibility(View.GONE);
                    m_recyclerView.setVisibility(View.VISIBLE);
                    repairListAdapter = new RepairListAdapter(mContext,1,this);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
                    linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    m_recyclerView.setLayoutManager(linearLayoutManager);
                    m_recyclerView.setAdapter(repairListAdapter);
                    repairListAdapter.setRepairBookingDataList(bookingDataList);
                }
                break;
            case TAB_FIXED_RECORD:

                if (repairFixedDataList.size() == 0){
                    m_emptyView.setVisibility(View.VISIBLE);
                    m_recyclerView.setVisibility(View.GONE);
                } else {
                    m_emptyView.setVisibility(View.GONE);
                    m_recyclerView.setVisibility(View.VISIBLE);
                    repairListAdapter = new RepairListAdapter(mContext,2,this);
                    repairListAdapter.setRepairFixedDataList(repairFixedDataList);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
                    linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    m_recyclerView.setLayoutManager(linearLayoutManager);
                    m_recyclerView.setAdapter(repairListAdapter);
                }
                break;
        }
    }


    /**
     * Reapplies the action bar settings on every show or hide, because the host activity's bar is
     * shared with other fragments.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateActionBar();
    }

    @Override
    public void onClick(View v) {
        // The container is null once the fragment is detached; only the back branch checks it.
        FragmentActivityBase container = (FragmentActivityBase)getActivity();

        int id = v.getId();
        if (id == R.id.repair_record_top_bar_back_ll) {
            if (container != null) {
                // Code 1065: back to the repair page when shown over it, else to the caller.
                if (container.getFragmentCount() > 1) container.popFragment(FragmentActivityBase.REPAIR_REOCRD_BACK); else container.backToHome(FragmentActivityBase.REPAIR_REOCRD_BACK);
            }
        } else if (id == R.id.repair_record_top_bar_title_car) {
            float density = getResources().getDisplayMetrics().density;// 螢幕密度
            //取車牌標題的底部位置
            int[] location = new int[2];
            m_TitleCarTv.getLocationInWindow(location);
            // Bottom edge of the title in window coordinates, used as the dialog's vertical
            // position. For example, a top of 200 px and a height of 60 give y = 260; at density 3
            // with a 72 px status bar, y becomes 188.
            int y = location[1] + m_TitleCarTv.getHeight();
            if(density > 2){    //若螢幕密度 > 2
                y = y - WindowInsetsUtil.getStatusBarHeight(mContext);      //減去狀態列高度
            }

            carNumberDialog = new CarNumberDialog(requireContext(),carNumberList,currentCardPosition,y);

            // Acts only when a different car is picked, so tapping the current car leaves the
            // dialog open. A new pick updates carData and the title, then queries both lists
            // again.
            carNumberDialog.setCarNumberClickListener((position) -> {
                if (currentCardPosition != position){
                    currentCardPosition = position;
                    carData = carDataList.get(currentCardPosition);
                    vUpdateCarNumber();
                    vQueryBooking(carData.carNumber);
                    carNumberDialog.dismiss();
                }
            });
            carNumberDialog.show();
        } else if (id == R.id.repair_record_order_record) {
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_carfix_record","6_預約紀錄");
            // tabViewAnimation must run before vUpdateList, because vUpdateList reads isSelect to
            // choose which list to show.
            tabViewAnimation(TAB_ORDER_RECORD,R.id.repair_record_order_record);
            vUpdateList();
        } else if (id == R.id.repair_record_fixed_record) {
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_carfix_record","6_已完成紀錄");
            tabViewAnimation(TAB_FIXED_RECORD,R.id.repair_record_fixed_record);
            vUpdateList();
        } else if (id == R.id.repair_record_info_iv) {
            vShowInfoAlert();
        }
    }

    /**
     * Returns early when the tab is already selected, leaving colours and constraints untouched.
     * Otherwise it greys the old tab, moves the selected_bg highlight under the new tab with a 100
     * ms ChangeBounds, whitens the new tab and records it in isSelect.
     */
    private void tabViewAnimation(int selectedTab, int tabId){
        Resources mResources = getResources();
        int selectedTextColor = mResources.getColor(R.color.Text_White);
        int notSelectTextColor = mResources.getColor(R.color.Text_Black_40);

        if(isSelect == selectedTab)return;
        switch (isSelect){
            case TAB_ORDER_RECORD:
                m_tabOrder.setTextColor(notSelectTextColor);
                break;
            case TAB_FIXED_RECORD:
                m_tabFixed.setTextColor(notSelectTextColor);
                break;
        }
        ConstraintSet set = new ConstraintSet();
        // Cloning the current constraints means only the highlight's start and end anchors change;
        // every other view keeps its layout.
        set.clone(m_TabLayout);

        set.connect(R.id.repair_record_selected_bg, ConstraintSet.START, tabId, ConstraintSet.START);
        set.connect(R.id.repair_record_selected_bg, ConstraintSet.END, tabId, ConstraintSet.END);

        Transition transition = new ChangeBounds();
        transition.setDuration(100);
        // beginDelayedTransition has to come before applyTo, so the constraint change is captured
        // and animated rather than applied at once.
        TransitionManager.beginDelayedTransition(m_TabLayout, transition);
        set.applyTo(m_TabLayout);

        switch (selectedTab){
            case TAB_ORDER_RECORD:
                m_tabOrder.setTextColor(selectedTextColor);
                break;
            case TAB_FIXED_RECORD:
                m_tabFixed.setTextColor(selectedTextColor);
                break;
        }
        isSelect = selectedTab;
    }

    /**
     * A TOKEN_EXPIRE result shows an alert and stops there, and RESULT_OK is ignored. Any other
     * result runs the nested checks. REPAIR_CANCEL_ORDER queries both lists again for the current
     * car, whatever the request code. For request code 36, login or register success reloads the
     * car list.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.debug("AA Setting " + "requestCode:" + requestCode + "|resultCode:" + resultCode);
        if(resultCode == FragmentActivityBase.TOKEN_EXPIRE) {
            InfoAlertDialog.newInstance(mContext, -1, R.string.alert_token_expire,
                    null, R.string.btn_confirm).show();
            return;
        }
        if(resultCode != Activity.RESULT_OK){
            if (resultCode == FragmentActivityBase.REPAIR_CANCEL_ORDER){
                vQueryBooking(carData.carNumber);
            }
            Bundle bundle = null;
            Intent nextIntent = new Intent();
            nextIntent.setClass(mContext, FragmentActivityBase.class);
            bundle = new Bundle();
            switch (requestCode){
                case 36:
                    switch (resultCode){
                        case FragmentActivityBase.LOGIN_RESULT_SUCCESS:
                        case FragmentActivityBase.REGISTER_RESULT_SUCCESS:
                            queryMemberCarList(LoginManager.getInstance().getAuthToken());
                            break;
                        // Opens AddCarFragment in a new FragmentActivityBase, using 2040 both as
                        // its enterPoint and as the request code.
                        case FragmentActivityBase.ADD_ID_SUCCESS:
                            bundle.putString("fragmentName", AddCarFragment.class.getName());
                            bundle.putInt("enterPoint", 2040);
                            nextIntent.putExtras(bundle);//將Bundle放進intent裡
                            startActivityForResult(nextIntent, 2040);
                            break;
                        case Activity.RESULT_FIRST_USER:
                            // RESULT_FIRST_USER reloads the car list only when the EtcAddUpdate
                            // extra is present and true; a null intent does nothing.
                            if(data != null){
                                boolean updateSuccess = data.getBooleanExtra("EtcAddUpdate", false);
                                if(true == updateSuccess){
                                    queryMemberCarList(LoginManager.getInstance().getAuthToken());
                                }
                            }
                            break;
                    }
                    break;
            }
        }
    }

    /**
     * Handles replies by request code: the car list, bookings and finished records.
     */
    @Override
    public void getResponse(int netStatus, int requestCode, JSONObject rspObj) {
        // A netStatus of 999 shows the alert_token_expire dialog, created once and reused, and
        // never shown twice at the same time. Processing then continues into the switch below.
        if(netStatus == 999) {
            if(LogoutDialog == null) {
                LogoutDialog = InfoAlertDialog.newInstance(mContext, -1, R.string.alert_token_expire,
                        null, R.string.btn_confirm);
            }
            if(!LogoutDialog.isShowing()) {
                LogoutDialog.show();
            }
        }

        Bundle bundle;
        Intent nextIntent = new Intent();
        nextIntent.setClass(mContext, FragmentActivityBase.class);
        bundle = new Bundle();
        try {
            switch (requestCode){
                case AppDefine.API_ETAGGO_GET_MEMBER_BINDING_CAR:
                    // A code of "0000" stores the car list; any other code shows the reply's
                    // "Message" text in a dialog.
                    if (rspObj.getString("code").equals("0000")){
                        CarInfoManager.getInstance().setCarList(rspObj.getJSONObject("data").getJSONArray("cars"));
                        LoginManager.getInstance().setCarListGet(true);
                        // The cars are stored in CarInfoManager, then read back as CarAndIDNo
                        // objects. carDataList and carNumberList are filled in step, so index i
                        // names the same car in both, which the CarNumberDialog position relies
                        // on.
                        CarAndIDNo[] carAndIDNos = CarInfoManager.getInstance().getCarListReqObj();
                        carDataList = new ArrayList<CarData>();
                        carNumberList = new ArrayList<String>();
                        if(carAndIDNos != null) {
                            // An empty array returns after both lists were already replaced with
                            // empty ones; carData and the title keep their previous values.
                            if(carAndIDNos.length == 0){
                                return;
                            }else{
                                for (CarAndIDNo node:carAndIDNos){
                                    CarData car = new CarData(node.getCarNo(),node.getIDNo(),
                                            node.getM_eIn(),node.getAutoDebitStatus(),node.getM_eParkingApplyStatus(),
                                            node.getCardLastFour(),node.getM_disabilityServiceStatus(),
                                            node.getm_evId(),node.getm_evTaxId(),
                                            node.ism_bHasActivatedEVPlugAndCharge(),node.getm_epkAccId(),
                                            node.getm_memberType());
                                    carDataList.add(car);
                                    carNumberList.add(node.getCarNo());
                                }
                            }
                        }

                        if (carDataList.isEmpty()) {
                            return;
                        }
                        // For example, a saved position of 2 and a reply with 2 cars reset the
                        // position to 0, the first car.
                        if (currentCardPosition >= carDataList.size()) {
                            currentCardPosition = 0;
                        }
                        carData = carDataList.get(currentCardPosition);

                        // Both queries start for the chosen car before the title and empty text
                        // are updated.
                        vQueryBooking(carData.carNumber);
                        vUpdateCarNumber();
                    }else {
                        InfoAlertDialog.newInstance(mContext,"",rspObj.getString("Message"),null,
                                getString(R.string.btn_confirm)).show();
                    }
                    break;
                case AppDefine.API_GRAPHQLQUERY_BOOKING_BYCARNO:
                    // A null reply leaves bookingDataList as it was and only refreshes the view.
                    if (rspObj == null){
                        vUpdateList();
                        return;
                    }
                    // Expects booking.nodes to be an array, with each node built into a
                    // RepairBookingData. The list is cleared only after that array is found, so a
                    // missing key goes to the catch below instead.
                    JSONArray jsonArray = rspObj.getJSONObject("booking").getJSONArray("nodes");
                    bookingDataList.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        RepairBookingData data = new RepairBookingData(jsonArray.getJSONObject(i));
                        bookingDataList.add(data);
                    }
                    vUpdateList();
                    break;
                case AppDefine.API_GRAPHQLQUERY_RECORD_BYCARNO:
                    if (rspObj == null){
                        vUpdateList();
                        return;
                    }
                    // Same pattern as bookings, reading record.nodes into RepairFixedData entries.
                    JSONArray array = rspObj.getJSONObject("record").getJSONArray("nodes");
                    repairFixedDataList.clear();
                    for (int i = 0; i < array.length(); i++) {
                        RepairFixedData data = new RepairFixedData(array.getJSONObject(i));
                        repairFixedDataList.add(data);
                    }
                    vUpdateList();
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (requestCode == AppDefine.API_GRAPHQLQUERY_BOOKING_BYCARNO) {
                bookingDataList.clear();
            } else if (requestCode == AppDefine.API_GRAPHQLQUERY_RECORD_BYCARNO) {
                repairFixedDataList.clear();
            }
            vUpdateList();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * The position indexes the list of the current tab, which matches the list vUpdateList gave
     * the adapter. The order tab starts a new FragmentActivityBase with RepairOrderRecordFragment,
     * the booking id and plate, and code 40 as both enterPoint and request code. The fixed tab
     * shows RepairFixedRecordFragment in the current container, with the record serialized into
     * the bundle.
     */
    @Override
    public void onListItemClick(int position) {
        LogUtil.debug("AA onListItemClick position:" + position);
        Bundle bundle = null;
        FragmentActivityBase container = (FragmentActivityBase)getActivity();
        if (container != null) {
            Intent nextIntent = new Intent();
            nextIntent.setClass(mContext, FragmentActivityBase.class);
            bundle = new Bundle();
            switch (isSelect){
                case TAB_ORDER_RECORD:
                    AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_carfixstore_record","7_預約紀錄店鋪");
                    bundle.putString("fragmentName", RepairOrderRecordFragment.class.getName());
                    bundle.putString("bookingId",bookingDataList.get(position).getBooingId());
                    bundle.putString("carNumber",bookingDataList.get(position).getCarNo());
                    bundle.putInt("enterPoint", 40);
                    nextIntent.putExtras(bundle);//將Bundle放進intent裡
                    startActivityForResult(nextIntent, 40);
                    break;
                case TAB_FIXED_RECORD:
                    AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_carfixstore_record","7_完成紀錄店鋪");
                    bundle.putSerializable("RepairFixedData",repairFixedDataList.get(position));
                    container.showFragment(RepairFixedRecordFragment.class.getName(), bundle);
                    break;
            }
        }
    }

    /**
     * Shows the repair record info dialog, whose confirm button only dismisses it. Content gravity
     * is set after show(), left-aligning the text.
     */
    private void vShowInfoAlert(){
        GreenAlertDialog AlertDialog = GreenAlertDialog.newInstance(requireContext(), R.drawable.icon_alarm,
                -1, R.string.repair_record_alert_content, -1,
                R.string.repair_record_alert_confirm);
        AlertDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.dismiss();
            }
        });
        AlertDialog.show();
        AlertDialog.vSetContentGravity(Gravity.LEFT);
    }


    /**
     * Required by OnListItemClickListener; this screen takes no action for it.
     */
    @Override
    public void onNewsListItemClick(int position) {

    }

    /**
     * Hides the host's title, back button and right action, because this layout has its own top
     * bar with a back control handled in onClick.
     */
    private void updateActionBar() {
        FragmentActivityBase container = (FragmentActivityBase)getActivity();
        if(container != null) {
            container.hideTitle();
            container.setBackBtnVisibility(false);
            container.setRightAction(FragmentActivityBase.NO_RIGHT_ACTION);
        }
    }
}
