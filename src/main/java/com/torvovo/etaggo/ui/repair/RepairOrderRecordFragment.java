/*
 * Shows one repair booking. The carNumber and bookingId arguments drive a booking query,
 * getResponse turns the first returned node into repairBookingData, and vUpdateUI copies it into
 * the views and decides which status picture to show and whether cancelling is offered. A click
 * either closes the page or opens the cancel page in a new FragmentActivityBase, whose result
 * comes back through onActivityResult. vInit binds the views once, and that must happen before
 * vUpdateUI writes to them. The activity's action bar loses its title, back button and right
 * action each time the view is created or the hidden state changes.
 */
package com.torvovo.etaggo.ui.repair;

import android.app.Activity;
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
import com.torvovo.etaggo.ui.login.AddCarFragment;
import com.torvovo.etaggo.ui.manager.LoginManager;
import com.torvovo.etaggo.util.LogUtil;

import java.text.SimpleDateFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RepairOrderRecordFragment extends FragmentBase implements View.OnClickListener {
    private ImageView m_PicIv;
    private TextView m_TitleTv;
    private TextView m_ContentTv;
    private TextView m_ShopName;
    private TextView m_ShopAddress;

    private TextView m_BookingIdTv;
    private TextView m_BookingDateTv;
    private TextView m_BookingTimeTv;
    /**
     * Read from the arguments in onCreateView; both stay empty strings when the fragment has no
     * arguments, and then no query is made.
     */
    private String m_sCarNumber = "";
    private String m_sBookingId = "";

    private TextView m_CarBrandTv;
    private TextView m_CarNoTv;
    private TextView m_CarOwnerTv;
    private TextView m_CarPhone;

    private Button m_CancelBtn;
    private LinearLayout m_CloseLayout;
    /**
     * Stays null until a booking reply is parsed; vUpdateUI and the cancel click read it.
     */
    private RepairBookingData repairBookingData;

    /**
     * One token-expire dialog is kept so that repeated 999 responses reuse it.
     */
    private InfoAlertDialog dialog = null;
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_repair_order_record, container, false);
        // Binding comes first because vUpdateUI, called below and from getResponse, writes into
        // these views.
        vInit(view);
        Bundle bundle = getArguments();
        if (bundle != null) {
            m_sBookingId = bundle.getString("bookingId", "");
            m_sCarNumber = bundle.getString("carNumber", "");
            // getResponse fills repairBookingData when a reply for the booking query arrives.
            queryBookingByCarNo(LoginManager.getInstance().getAuthToken(), m_sCarNumber, m_sBookingId);
        }
        // Returns at once while repairBookingData is null, so the views keep their layout contents
        // until getResponse calls vUpdateUI again with parsed data.
        vUpdateUI();
        updateActionBar();
        return view;
    }

    private void vInit(View view) {
        m_CloseLayout = (LinearLayout) view.findViewById(R.id.repair_order_record_close_ll);
        m_CloseLayout.setOnClickListener(this);
        m_CancelBtn = (Button) view.findViewById(R.id.repair_order_record_cancel_btn);
        m_CancelBtn.setOnClickListener(this);
        m_PicIv = (ImageView) view.findViewById(R.id.repair_order_record_pic_iv);
        m_TitleTv = (TextView) view.findViewById(R.id.repair_order_record_title_tv);
        m_ContentTv = (TextView) view.findViewById(R.id.repair_order_record_content_tv);
        m_ShopName = (TextView) view.findViewById(R.id.repair_order_record_service_name_tv);
        m_ShopAddress = (TextView) view.findViewById(R.id.repair_order_record_service_address_tv);
        m_BookingIdTv = (TextView) view.findViewById(R.id.repair_order_record_info_order_number_tv);
        m_BookingDateTv = (TextView) view.findViewById(R.id.repair_order_record_info_order_date_tv);
        m_BookingTimeTv = (TextView) view.findViewById(R.id.repair_order_record_info_order_time_tv);
        m_CarBrandTv = (TextView) view.findViewById(R.id.repair_order_record_info_car_brand_tv);
        m_CarNoTv = (TextView) view.findViewById(R.id.repair_order_record_info_car_number_tv);
        m_CarOwnerTv = (TextView) view.findViewById(R.id.repair_order_record_info_name_tv);
        m_CarPhone = (TextView) view.findViewById(R.id.repair_order_record_info_phone_tv);
    }

    private void vUpdateUI() {
        // Covers the time before any booking has been parsed, and a booking object that has no
        // info_jo data.
        if (repairBookingData == null || repairBookingData.info_jo == null) {
            return;
        }
        m_PicIv.setVisibility(View.VISIBLE);
        // Status 1 picks the finished picture and texts; every other status, 2 included, gets the
        // call picture and the order texts.
        if (repairBookingData.getStatus() == 1) {
            m_PicIv.setImageResource(R.drawable.bg_order_check);
            m_TitleTv.setText(R.string.repair_record_tab_order_finish_title);
            m_ContentTv.setText(R.string.repair_record_tab_order_finish_content);
        } else {
            m_PicIv.setImageResource(R.drawable.bg_order_call);
            m_TitleTv.setText(R.string.repair_record_tab_order_title);
            m_ContentTv.setText(R.string.repair_record_tab_order_content);
        }

        m_ShopName.setText(repairBookingData.getShowName());
        m_ShopAddress.setText(repairBookingData.getShowAddress());
        m_BookingIdTv.setText(repairBookingData.getBooingId());
        m_BookingDateTv.setText(repairBookingData.getBookingDate());
        m_BookingTimeTv.setText(repairBookingData.getTimeSlot());

        m_CarBrandTv.setText(repairBookingData.getCarBrand());
        m_CarNoTv.setText(repairBookingData.getCarNo());
        m_CarOwnerTv.setText(repairBookingData.getCarOwner());
        m_CarPhone.setText(repairBookingData.getCarPhone());

        // Hidden first, so a reload with a booking that no longer qualifies removes a button that
        // an earlier update showed.
        m_CancelBtn.setVisibility(View.GONE);
        // The booking can only be cancelled on its own day and in status 1 or 2
        if ((repairBookingData.bIsToday() == 1)
                && ((repairBookingData.getStatus() == 1)
                    || (repairBookingData.getStatus() == 2))) {
            m_CancelBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onHiddenChanged(boolean isSupportVisible) {
        super.onHiddenChanged(isSupportVisible);
        // The bar belongs to the activity, so it is set again in case it changed while this
        // fragment was hidden.
        updateActionBar();
    }

    @Override
    public void onClick(View view) {
        FragmentActivityBase parentActivity = (FragmentActivityBase) getActivity();
        Intent intent = null;
        Bundle bundle = null;
        int id = view.getId();
        // Code 1064 goes back: to the fragment below when this one was shown over another (the
        // repair page's reminder), else to the caller of this activity.
        if (id == R.id.repair_order_record_close_ll) {
            // Nothing happens when the fragment is detached and getActivity returns null.
            if (parentActivity != null) {
                if (parentActivity.getFragmentCount() > 1) parentActivity.popFragment(FragmentActivityBase.REPAIR_CLOSE_HOME); else parentActivity.backToHome(FragmentActivityBase.REPAIR_CLOSE_HOME);
            }
        } else if (id == R.id.repair_order_record_cancel_btn) {
            intent = new Intent();
            intent.setClass(mContext, FragmentActivityBase.class);
            bundle = new Bundle();
            // The cancel page gets the car number, booking id, date and time slot of the loaded
            // booking, not the values from this fragment's arguments.
            bundle.putString("carNumber", repairBookingData.getCarNo());
            bundle.putString("bookingId", repairBookingData.getBooingId());
            bundle.putString("date", repairBookingData.getBookingDate());
            bundle.putString("time", repairBookingData.getTimeSlot());
            bundle.putString("fragmentName", RepairOrderCancelFragment.class.getName());
            intent.putExtras(bundle);
            // Started for a result, so the outcome of the cancel page arrives in onActivityResult.
            startActivityForResult(intent, 38);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.debug("AA Setting requestCode:" + requestCode + "|resultCode:" + resultCode);
        // Token expiry shows an alert and stops; RESULT_OK stops with no further action.
        if (resultCode == FragmentActivityBase.TOKEN_EXPIRE) {
            InfoAlertDialog.newInstance(mContext, -1, R.string.alert_token_expire, null, R.string.btn_confirm).show();
            return;
        }
        if (resultCode == Activity.RESULT_OK) return;

        // After a cancel, this page closes the same way as the close button and passes
        // REPAIR_CANCEL_ORDER on; execution then continues to the request-code checks below.
        if (resultCode == FragmentActivityBase.REPAIR_CANCEL_ORDER) {
            FragmentActivityBase parentActivity = (FragmentActivityBase) getActivity();
            if (parentActivity != null) {
                if (parentActivity.getFragmentCount() > 1) parentActivity.popFragment(FragmentActivityBase.REPAIR_CANCEL_ORDER); else parentActivity.backToHome(FragmentActivityBase.REPAIR_CANCEL_ORDER);
            }
        }

        Intent intent = new Intent();
        intent.setClass(mContext, FragmentActivityBase.class);
        Bundle bundle = new Bundle();

        // For request 36, a login or registration success reloads the member's car list.
        // ADD_ID_SUCCESS opens AddCarFragment, using 2040 both as its enterPoint and as the
        // request code. Result 1 also reloads the car list.
        if (requestCode == 36) {
            if (resultCode == FragmentActivityBase.LOGIN_RESULT_SUCCESS
                    || resultCode == FragmentActivityBase.REGISTER_RESULT_SUCCESS) {
                queryMemberCarList(LoginManager.getInstance().getAuthToken());
                return;
            }
            if (resultCode == FragmentActivityBase.ADD_ID_SUCCESS) {
                bundle.putString("fragmentName", AddCarFragment.class.getName());
                bundle.putInt("enterPoint", 2040);
                intent.putExtras(bundle);
                startActivityForResult(intent, 2040);
                return;
            }
            if (resultCode == 1) {
                queryMemberCarList(LoginManager.getInstance().getAuthToken());
            }
        }
    }

    @Override
    public void getResponse(int ResponseStatus, int ApiRequest, JSONObject ResponseJsonObject) {

        // Only a 200 response with a body reaches the switch below.
        if (ResponseStatus == 200
                && ResponseJsonObject != null) {
        } else if (ResponseStatus == 999) {
            // Created only on the first 999 response; the isShowing check keeps a later 999 from
            // showing the same dialog a second time.
            if (dialog == null)
                dialog = InfoAlertDialog.newInstance(mContext, -1, R.string.alert_token_expire, null, R.string.btn_confirm);
            if (!dialog.isShowing())
                dialog.show();
        }
        // Any status other than 200, 999 included, or a missing body ends here.
        if (ResponseStatus != 200 || ResponseJsonObject == null) return;

        JSONArray nodes;

        try {
            Intent intent = new Intent();
            intent.setClass(mContext, FragmentActivityBase.class);
            Bundle bundle = new Bundle();
            switch (ApiRequest) {
                case AppDefine.API_GRAPHQLQUERY_BOOKING_BYCARNO_BOOKINGID:
                    LogUtil.debug("AA Booking:" + ResponseJsonObject.toString());
                    // Expects an object whose booking key holds a nodes array. A missing key or an
                    // empty array throws JSONException, which is caught below, so
                    // repairBookingData and the views keep their previous state.
                    nodes = ResponseJsonObject.getJSONObject("booking").getJSONArray("nodes");
                    // only the first booking node is shown
                    repairBookingData = new RepairBookingData(nodes.getJSONObject(0));
                    vUpdateUI();
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void updateActionBar() {
        FragmentActivityBase parentActivity = (FragmentActivityBase) getActivity();
        // Does nothing when the fragment is not attached to an activity.
        if ( parentActivity != null) {
            parentActivity.hideTitle();
            parentActivity.setBackBtnVisibility(false);
            parentActivity.setRightAction(FragmentActivityBase.NO_RIGHT_ACTION);
        }
    }
}
