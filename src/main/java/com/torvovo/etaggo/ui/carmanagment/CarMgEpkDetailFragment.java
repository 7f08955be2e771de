/*
 * Shows the parking payment details for one car passed in the fragment arguments, filling its
 * views as network responses arrive. onCreateView reads the CarData and the isCC flag, then starts
 * an account query, a service-status query and, when isCC is set, a credit card list request.
 * getResponse stores each result into the shared carData and redraws through vUpdateUI. Clicks log
 * an analytics event, then open another fragment, launch FragmentActivityBase for a result, or
 * show a dialog. Turning notifications on is chained: the message-block update runs first, and its
 * success then sends the push-status change from SMS to PUSH.
 */
package com.torvovo.etaggo.ui.carmanagment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.torvovo.etaggo.AppDefine;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.common.GreenAlertDialog;
import com.torvovo.etaggo.ui.common.InfoAlertDialog;
import com.torvovo.etaggo.ui.data.CarData;
import com.torvovo.etaggo.ui.data.CreditCardData;
import com.torvovo.etaggo.ui.manager.CmsAdManager;
import com.torvovo.etaggo.ui.manager.CustomerManager;
import com.torvovo.etaggo.ui.manager.LoginManager;
import com.torvovo.etaggo.ui.manager.MyCreditManager;
import com.torvovo.etaggo.ui.parking.EParkingModifyTaxIdFragment;
import com.torvovo.etaggo.ui.parking.EParkingRoadApplyListFragment;
import com.torvovo.etaggo.ui.parking.rant.EParkingRentApplyPromoteFragment;
import com.torvovo.etaggo.util.AnalyticsUtil;
import com.torvovo.etaggo.util.LogUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarMgEpkDetailFragment extends FragmentBase implements View.OnClickListener {
    /**
     * TAG_PUSH_ON and TAG_PUSH_PERSON are sent by updateMessageblocked when the user confirms
     * turning notifications on; TAG_PUSH_OFF is not passed by any method here.
     */
    private static final String TAG_PUSH_ON = "1";
    private static final String TAG_PUSH_OFF = "0";
    private static final String TAG_PUSH_PERSON = "P";

    private TextView m_CarNumberTv;
    private TextView m_BankFourNameTv;
    private TextView m_BankTv;
    private TextView m_RoadPayErrorTv;
    private TextView m_receiptTv;
    private ImageView m_NotifSwitchIv;

    /**
     * Every response branch and click handler reads and writes this one instance, and vUpdateUI
     * draws nothing while it is null.
     */
    private CarData carData=null;
    /**
     * When true, the bank text comes from the first card in the card list response, and vUpdateUI
     * leaves EPKPayment out; when false, EPKPayment from the account query is shown.
     */
    private boolean isCC;
    /**
     * Each dialog field holds at most one instance; its show method dismisses and drops the
     * previous one before building a new one.
     */
    private GreenAlertDialog AlertDialog=null;
    private GreenAlertDialog OpenDialog=null;
    private GreenAlertDialog CloseDialog=null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_car_managment_epk_detail,container,false);
        AnalyticsUtil.getInstance(mContext).setLogScreenView("carcreditpay");
        vInit(view);

        Bundle data=getArguments();
        if(data!=null){
            // The keys epkCarData and isCC must match what the opening screen put in the
            // arguments; without arguments none of the queries below run.
            carData=(CarData)data.getSerializable("epkCarData");
            isCC=data.getBoolean("isCC");

            if(carData!=null) {
                m_CarNumberTv.setText(carData.carNumber);
                // Each query's response is handled in getResponse, and each handler calls
                // vUpdateUI, so the screen is redrawn once per response with whatever carData
                // holds by then.
                queryEParkingAccount(carData.token,carData.carNumber,carData.idNo);
                queryServiceStatus(carData.carNumber,carData.idNo);
            }
            // Only the card list is requested here; its response writes the first card's digits
            // and bank name into m_BankFourNameTv.
            if(isCC){
                m_BankTv.setText("\u505c\u8eca\u81ea\u52d5\u6263\u7e73");
                memberCreditCardList(LoginManager.getInstance().getAuthToken());
            }else{
                m_BankTv.setText("eTag\u505c\u8eca\u6263\u7e73");
            }
        }
        // Also called from onHiddenChanged, so the activity's title bar is set again whenever this
        // fragment becomes visible or hidden.
        updateActionBar();
        return view;
    }

    private void vInit(View v){
        v.findViewById(R.id.car_mg_epk_detail_back_ll).setOnClickListener(this);

        m_CarNumberTv=v.findViewById(R.id.car_mg_epk_detail_number_tv);
        m_BankTv=v.findViewById(R.id.car_mg_epk_detail_info_bank_tv);
        m_BankFourNameTv=v.findViewById(R.id.car_mg_epk_detail_info_bank_four_name);
        m_receiptTv =v.findViewById(R.id.etc_car_detail_eparking_receipt_tv);
        m_RoadPayErrorTv=v.findViewById(R.id.etc_car_detail_eparking_roadpay_city_tv);
        v.findViewById(R.id.etc_car_detail_eparking_roadpay_city_ll).setOnClickListener(this);

        m_NotifSwitchIv=v.findViewById(R.id.car_mg_epk_detail_serve_notification_sw);
        m_NotifSwitchIv.setOnClickListener(this);

        v.findViewById(R.id.car_mg_epk_detail_more_tv).setOnClickListener(this);
        v.findViewById(R.id.etc_car_detail_eparking_rent_info_iv).setOnClickListener(this);
        v.findViewById(R.id.etc_car_detail_eparking_rent_tv).setOnClickListener(this);
        v.findViewById(R.id.etc_car_detail_eparking_rent_arrow).setOnClickListener(this);
        v.findViewById(R.id.etc_car_detail_eparking_receipt_tv).setOnClickListener(this);
        v.findViewById(R.id.etc_car_detail_eparking_receipt_arrow).setOnClickListener(this);
    }

    private void vUpdateUI(){
        if(carData!=null) {
            // The road-pay error count is shown only when bIsParkingServiceToRoad is true and
            // iNotApplyCityCount is positive; for example a count of 3 shows the format string
            // with 3, while 0 leaves it at 0 and hides the text.
            int errerCount=0;
            if(carData.bIsParkingServiceToRoad()) {
                if(carData.iNotApplyCityCount>0) errerCount=carData.iNotApplyCityCount;
            }
            if(!isCC) {
                if(carData.EPKPayment!=null) m_BankFourNameTv.setText(carData.EPKPayment);
            }

            if(carData.eIn!=null&&!carData.eIn.isEmpty()){
                m_receiptTv.setText(carData.eIn);
                m_receiptTv.setTextColor(ContextCompat.getColor(mContext, R.color.Text_Black));
            }else{
                m_receiptTv.setText(R.string.car_mg_epk_detail_serve_receipt_notSet);
                m_receiptTv.setTextColor(ContextCompat.getColor(mContext, R.color.Text_Black_60));
            }

            if(errerCount>0){
                m_RoadPayErrorTv.setVisibility(View.VISIBLE);
                m_RoadPayErrorTv.setText(String.format(getString(R.string.car_mg_epk_detail_serve_roadpay_city_format),errerCount));
            }else{
                // INVISIBLE rather than GONE keeps the text's space in the layout.
                m_RoadPayErrorTv.setVisibility(View.INVISIBLE);
            }

            // PUSH shows the enabled switch image and SMS the disabled one, ignoring case; any
            // other value, such as the empty string stored when the service list lacks
            // inAndOutNotifyType, leaves the image unchanged.
            if(carData.carEpkPushStatus.compareToIgnoreCase("PUSH")==0){
                m_NotifSwitchIv.setImageResource(R.drawable.btn_switch_enable);
            }else if(carData.carEpkPushStatus.compareToIgnoreCase("SMS")==0){
                m_NotifSwitchIv.setImageResource(R.drawable.btn_switch_disable);
            }
        }
    }

    /**
     * Stores the new value on carData first, so vFixReceiptEin later passes it on; a null or empty
     * value shows the not-set string in the dimmer color.
     */
    private void vUpdateEin(String ein){
        carData.eIn =ein;
        if(carData.eIn!=null&&!carData.eIn.isEmpty()){
            m_receiptTv.setText(carData.eIn);
            m_receiptTv.setTextColor(ContextCompat.getColor(mContext, R.color.Text_Black));
        }else{
            m_receiptTv.setText(R.string.car_mg_epk_detail_serve_receipt_notSet);
            m_receiptTv.setTextColor(ContextCompat.getColor(mContext, R.color.Text_Black_60));
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateActionBar();
    }

    @Override
    public void onClick(View v) {
        FragmentActivityBase parent=(FragmentActivityBase)getActivity();
        // The intent and bundle are built for every click but are used only by the branches that
        // open another screen.
        Intent intent=new Intent();
        Bundle bundle=new Bundle();
        intent.setClass(mContext,FragmentActivityBase.class);

        if (v.getId()==R.id.car_mg_epk_detail_back_ll) {
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_carcreditpay_return","2_\u8fd4\u56de");
            if(parent!=null) parent.popFragmentWithCondition();
        }else if(v.getId()==R.id.car_mg_epk_detail_more_tv){
            CustomerManager.getInstance().vShowCustomerDialog(requireActivity());
        }else if(v.getId()==R.id.etc_car_detail_eparking_rent_info_iv){
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_carcreditpay_rent","2_\u6708\u79df\u8aaa\u660e");
            vShowAlert();
        } else if(v.getId()==R.id.etc_car_detail_eparking_roadpay_city_ll){
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_carcreditpay_city","2_\u4ee3\u6263\u7e23\u5e02\u8a2d\u5b9a");
            // The same carData object is handed to the road-pay city list under the key CarData.
            bundle.putSerializable("CarData", carData);
            parent.showFragment(EParkingRoadApplyListFragment.class.getName(),bundle);
        } else if(v.getId()==R.id.etc_car_detail_eparking_rent_tv||v.getId()==R.id.etc_car_detail_eparking_rent_arrow){
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_carcreditpay_rent","2_\u6708\u79df\u7533\u8fa6");

            bundle.putString("fragmentName", EParkingRentApplyPromoteFragment.class.getName());
            // enterPoint 34 matches the request code passed to startActivityForResult;
            // onActivityResult checks only the result code, not the request code.
            bundle.putInt("enterPoint", 34);

            intent.putExtras(bundle);
            CarMgEpkDetailFragment.this.startActivityForResult(intent, 34);
        } else if(v.getId()==R.id.car_mg_epk_detail_serve_notification_sw){
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_carcreditpay_push","2_\u8eca\u8f1b\u505c\u8eca\u63a8\u64a5");
            // Uses the same PUSH/SMS test as vUpdateUI, so the dialog offered matches the switch
            // image; any other status makes a tap do nothing beyond logging.
            if(carData.carEpkPushStatus.compareToIgnoreCase("PUSH")==0){
                vShowCloseNotifyAlert();
            }else if(carData.carEpkPushStatus.compareToIgnoreCase("SMS")==0){
                vShowOpenNotifyAlert();
            }
        } else if(v.getId()==R.id.etc_car_detail_eparking_receipt_tv||
                v.getId()==R.id.etc_car_detail_eparking_receipt_arrow){
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_carcreditpay_contact","7_\u806f\u7d61\u5ba2\u670d");
            vFixReceiptEin();

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // An expired token shows a dialog and returns early, so no other result is processed.
        if(resultCode==FragmentActivityBase.TOKEN_EXPIRE){
            InfoAlertDialog.newInstance(mContext, -1,
                            R.string.alert_token_expire,
                            null,
                            R.string.btn_confirm).show()
                    ;
            return;
        }

        FragmentActivityBase parent=(FragmentActivityBase)getActivity();
        // The updated value arrives under UpdateEin; a missing extra becomes null and shows the
        // not-set text.
        if(resultCode==FragmentActivityBase.CAR_MANAGMENT_UPDATE_RECEIPT_SUCCESS){
            if(data!=null) vUpdateEin(data.getStringExtra("UpdateEin"));
        }
    }

    @Override
    public void getResponse(int statusCode, int requestCode, JSONObject response) {
        // Only status 200 with a body is parsed, 999 sends the activity home with TOKEN_EXPIRE,
        // and any other status is ignored. A missing required key throws JSONException, which is
        // caught below, so that response changes nothing after the point where it failed.
        if(statusCode==200 && response!=null) {
            try {
                Intent intent=new Intent();
                Bundle bundle=new Bundle();
                intent.setClass(mContext,FragmentActivityBase.class);

                if (requestCode == AppDefine.API_ETAGGO_GET_MEMBERCREDITCARDLIST) {
                    String msg;
                    // The card list response reads lowercase code with 0000, while the
                    // message-block branch reads Code; the keys differ per API.
                    if(response.getString("code").equals("0000")){
                        JSONObject dataObj=response.getJSONObject("data");
                        MyCreditManager.getInstance().setMyCreditList(dataObj);

                        if(MyCreditManager.getInstance().getMyCreditList().size()>0) {
                            // The first card's last four digits and bank name are joined with no
                            // separator.
                            msg=((CreditCardData)MyCreditManager.getInstance().getMyCreditList().get(0)).getCardLastFour()+
                                    ((CreditCardData)MyCreditManager.getInstance().getMyCreditList().get(0)).getBankName();
                            m_BankFourNameTv.setText(msg);
                        }
                    }else{
                        InfoAlertDialog.newInstance(mContext, "",
                                response.getString("Message"),
                                null,
                                getString(R.string.btn_confirm)).show()
                                ;
                    }
                } else if (requestCode == AppDefine.API_PARKING_QUERY_EPARKING_STATUS) {
                    // returnCode is saved as eParkingStatus whenever HttpCode is 00, but
                    // EPKPayment is replaced only when returnCode is also 00. vUpdateUI runs even
                    // when HttpCode differs, redrawing from the current carData.
                    if(response.getString("HttpCode").equals("00")) {
                        LogUtil.debug("receive "+response.getString("carNumber")+" Data");
                        carData.eParkingStatus = response.getString("returnCode");
                        if(response.getString("returnCode").equals("00")){
                            carData.EPKPayment=response.getString("epkPayment");
                        }
                        // optJSONArray gives null when group or service is absent, so EPKgroup can
                        // become null here.
                        carData.EPKgroup=response.optJSONArray("group");
                        carData.setEPKservice(response.optJSONArray("service"));
                        carData.isQueryRating=true;
                    }
                    vUpdateUI();
                } else if (requestCode == AppDefine.API_PARKING_QUERY_SERVICE_STATUS) {
                    if(response.getString("returnCode").equals("00")){
                        JSONArray serviceList=response.getJSONArray("servicelist");
                        int errorCount=0;
                        // An entry counts as an error when its city contains a configured
                        // parking-link city and its serviceStatus equals the fixed escaped string;
                        // for example, two such entries make errorCount 2.
                        for(int i=0;i<serviceList.length();i++){
                            if(bIsRoadCity(serviceList.getJSONObject(i).optString("city", ""))!=null){
                                Boolean isRoadFail=serviceList.getJSONObject(i).getString("serviceStatus").equals("\u7533\u8acb\u5931\u6557");
                                if(isRoadFail) errorCount++;
                            }
                            // The entry with serviceType 10 sets the push status; if several
                            // match, the last one wins.
                            if(serviceList.getJSONObject(i).optString("serviceType").compareToIgnoreCase("10")==0){
                                carData.carEpkPushStatus=serviceList.getJSONObject(i).optString("inAndOutNotifyType", "");
                            }
                        }
                        // The count is replaced only when returnCode is 00; otherwise the earlier
                        // count stays on carData.
                        carData.iNotApplyCityCount =errorCount;
                    }

                    vUpdateUI();
                }else if(requestCode==AppDefine.API_PARKING_UPDATE_SERVICE_STATUS){
                    if(response.getString("returnCode").equals("00")){
                        // On success, service status is queried again so the switch image follows
                        // the server's stored value.
                        queryServiceStatus(carData.carNumber,carData.idNo);
                    }else{
                        InfoAlertDialog.newInstance(mContext, "",
                                response.getString("Message"),
                                null,
                                getResources().getString(R.string.btn_confirm)).show();
                    }
                }else if(requestCode==AppDefine.API_PUSH_UPDATE_MESSAGE_BLOCK){
                    if(response.getString("Code").equals("0000")){
                        // Runs after a successful message-block update, completing the turn-on
                        // chain by changing the push status from SMS to PUSH.
                        upDateEpkPushStatus(carData.carNumber,carData.idNo,"SMS","PUSH", LoginManager.getInstance().getMemberId());
                    }else{
                        InfoAlertDialog.newInstance(mContext, "", response.getString("Message"), null, getResources().getString(R.string.btn_confirm)).show();
                    }
                }

            } catch (JSONException e) {
                // JSON error
                e.printStackTrace();
            } catch (IllegalStateException err) {
                err.printStackTrace();
            }
        }else if(statusCode==999) {
            FragmentActivityBase parent=(FragmentActivityBase)getActivity();
            if(parent!=null) parent.backToHome(FragmentActivityBase.TOKEN_EXPIRE);
        }
    }

    /**
     * Returns the first configured parking-link city that occurs as a substring of add, so list
     * order decides the result when several match; for example, with cities A and B and add xBy,
     * it returns B. It returns null when the list is empty, add is null or empty, or nothing
     * matches.
     */
    public String bIsRoadCity(String add){
        List<String> parkingLinkCities= CmsAdManager.getInstance().getCityParkingLinkList();
        if(parkingLinkCities.size()==0) return null;
        if(add==null) return null;
        if(add.isEmpty()) return null;
        for(String city:parkingLinkCities){
            if(add.contains(city)){
                return city;
            }
        }
        return null;
    }

    /**
     * Opens the receipt edit screen with the car number, id number and current eIn, with null sent
     * as an empty string; onActivityResult applies the value returned under UpdateEin.
     */
    private void vFixReceiptEin() {
        Intent intent=new Intent();
        intent.setClass(mContext,FragmentActivityBase.class);
        Bundle bundle=new Bundle();

        bundle.putString("fragmentName", EParkingModifyTaxIdFragment.class.getName());
        bundle.putInt("enterPoint", 35);
        bundle.putBoolean("IsCarManager",true);
        bundle.putString("carNumber",carData.carNumber);
        bundle.putString("idNumber",carData.idNo);
        if(carData.eIn ==null){
            bundle.putString("buyerEin","");
        }else{
            bundle.putString("buyerEin", carData.eIn);
        }

        intent.putExtras(bundle);
        CarMgEpkDetailFragment.this.startActivityForResult(intent, 35);
    }

    private void vShowAlert(){
        if(AlertDialog!=null){
            AlertDialog.dismiss();
            AlertDialog=null;
        }
        AlertDialog= GreenAlertDialog.newInstance(requireContext(),R.drawable.icon_popup_loudly, -1, R.string.car_mg_epk_detail_serve_rent_alert, -1, R.string.car_mg_noacl_dialog_confirm);
        AlertDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_rentapply","4_\u6211\u77e5\u9053\u4e86");

                // The listener dismisses the dialog on any button, after logging the
                // acknowledgement event.
                AlertDialog.dismiss();
            }
        });
        AlertDialog.show();
    }

    private void vShowOpenNotifyAlert(){
        if(OpenDialog!=null){
            OpenDialog.dismiss();
            OpenDialog=null;
        }
        OpenDialog= GreenAlertDialog.newInstance(requireContext(), -1,
                R.string.car_mg_epk_detail_serve_notification_open,
                -1,
                -1, R.string.car_mg_epk_detail_serve_notification_open_confirm);

        OpenDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the confirm button sends the message-block update; any other click just
                // closes the dialog.
                if(v.getId()==R.id.dialog_cus_confirm){
                    updateMessageblocked(LoginManager.getInstance().getAuthToken(),"PUSH",TAG_PUSH_PERSON,TAG_PUSH_ON);
                }
                OpenDialog.dismiss();
            }
        });

        OpenDialog.show();

    }

    private void vShowCloseNotifyAlert(){
        if(CloseDialog!=null){
            CloseDialog.dismiss();
            CloseDialog=null;
        }
        CloseDialog= GreenAlertDialog.newInstance(requireContext(), -1,
                R.string.car_mg_epk_detail_serve_notification_close_title,
                R.string.car_mg_epk_detail_serve_notification_close_content,
                R.string.car_mg_epk_detail_serve_notification_close_cancel,
                R.string.car_mg_epk_detail_serve_notification_close_confirm);

        CloseDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turning notifications off sends the PUSH to SMS status change directly, with no
                // message-block update first.
                if(v.getId()==R.id.dialog_cus_confirm){
                    AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_carcreditpay_push","4_\u78ba\u8a8d\u95dc\u9589");
                    upDateEpkPushStatus(carData.carNumber,carData.idNo,"PUSH","SMS", LoginManager.getInstance().getMemberId());
                }else{
                    AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_carcreditpay_push","4_\u53d6\u6d88\u95dc\u9589");
                }
                CloseDialog.dismiss();
            }
        });

        CloseDialog.show();

    }

    /**
     * Hides the title, back button, back container and right action on the hosting
     * FragmentActivityBase; it does nothing while the fragment has no activity.
     */
    private void updateActionBar(){
        FragmentActivityBase parent=(FragmentActivityBase)getActivity();
        if(parent!=null) {
            parent.hideTitle();
            parent.setBackBtnVisibility(false);
            parent.setBackContainerVisibility(false);
            parent.setRightAction(FragmentActivityBase.NO_RIGHT_ACTION);
        }
    }
}
