/*
 * Shows the detail of one EV charging record, read from the arguments as a serialized
 * ParkingRecordListData together with the car number. initUI fills the title row, status tag and
 * detail rows from that record, then settles the invoice button. For status "55" the button is
 * disabled locally; otherwise getEvReceipt is called and getResponse sets the button from the
 * returned code. Tapping an enabled invoice opens the invoice fragment in a new
 * FragmentActivityBase for a result, and a result code of 2 fetches the receipt status again. The
 * tip icon shows a small popup placed above the icon.
 */
package com.torvovo.etaggo.ui.parking;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.PopupWindowCompat;

import com.torvovo.etaggo.AppDefine;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.data.ParkingRecordListData;
import com.torvovo.etaggo.util.Utility;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EParkingStateEvDetailFragment extends FragmentBase implements View.OnClickListener {


    private TextView mStation, mPrice, mTag, mCarNumber, mStartTime, mEndTime, mRate, mPower,
            mTotal, mPayment, mDate, mPaymentNumber, mInvoice;
    private ImageView mTip;
    private ConstraintLayout mPaymentLl, mDateLl;
    /**
     * Null when the arguments lack "data"; initUI then fills nothing and the views keep their
     * layout defaults.
     */
    private ParkingRecordListData data;
    private String carNumber;
    private String idNumber;
    private LinearLayout mErrorLl;
    public EParkingStateEvDetailFragment(){

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

        View view = inflater.inflate(R.layout.fragment_eparking_state_ev_detail, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            data = (ParkingRecordListData) bundle.getSerializable("data");
            carNumber = bundle.getString("carNumber");
            idNumber = bundle.getString("idNumber");
        }
        updateActionBar();
        // initView must run before initUI, because initUI writes into the views it binds.
        initView(view);
        initUI();

        return view;
    }

    private void initView(View view){
        mStation = view.findViewById(R.id.eparking_state_ev_detail_station);
        mPrice = view.findViewById(R.id.eparking_state_ev_detail_price);
        mTag = view.findViewById(R.id.eparking_state_ev_detail_tag);
        mPaymentLl = view.findViewById(R.id.eparking_state_ev_detail_payment_ll);
        mDateLl = view.findViewById(R.id.eparking_state_ev_detail_date_ll);
        mCarNumber = view.findViewById(R.id.eparking_state_ev_detail_car_number);
        mStartTime = view.findViewById(R.id.eparking_state_ev_detail_start_time);
        mEndTime = view.findViewById(R.id.eparking_state_ev_detail_end_time);
        mRate = view.findViewById(R.id.eparking_state_ev_detail_rate);
        mPower = view.findViewById(R.id.eparking_state_ev_detail_power);
        mTotal = view.findViewById(R.id.eparking_state_ev_detail_total);
        mPayment = view.findViewById(R.id.eparking_state_ev_detail_payment);
        mDate = view.findViewById(R.id.eparking_state_ev_detail_date);
        mPaymentNumber = view.findViewById(R.id.eparking_state_ev_detail_payment_number);
        mTip = view.findViewById(R.id.eparking_state_ev_detail_tip);
        mInvoice = view.findViewById(R.id.eparking_state_ev_detail_invoice);
        mErrorLl = view.findViewById(R.id.eparking_state_ev_detail_error_layout);

        view.findViewById(R.id.eparking_state_ev_detail_back).setOnClickListener(this);
        mTip.setOnClickListener(this);
        mInvoice.setOnClickListener(this);
    }

    private void initUI() {
        if(data != null){
            //title row
            mStation.setText(data.channel);
            // getFormatPriceString uses default-locale grouping, so 1234 shows as "$1,234" in an
            // English locale.
            mPrice.setText(String.format(Locale.getDefault(),"$%s",getFormatPriceString(data.getPrice())));
            // Precedence: refunded wins over arrears (getPaymentStatus() == 1), then the raw
            // paymentStatus decides. paymentStatus must be non-null here because equals is called
            // on it. Values other than "00" and "55" leave the tag as the layout has it.
            if(data.bIsCancel()){
                mTag.setText(R.string.eparking_state_filter_refunded);
                mTag.setTextColor(ContextCompat.getColor(mContext,R.color.Text_Black_60));
                mTag.setBackgroundResource(R.drawable.bg_radius14_light_gray);
            }else if(data.getPaymentStatus() == 1){
                mTag.setText(R.string.eparking_state_filter_arrears);
                mTag.setTextColor(ContextCompat.getColor(mContext,R.color.Text_light_Red_color));
                mTag.setBackgroundResource(R.drawable.bg_radius14_red);
            }else{
                if(data.paymentStatus.equals("00")){
                    mTag.setText(R.string.eparking_state_filter_charged);
                    mTag.setTextColor(ContextCompat.getColor(mContext,R.color.Text_Black_60));
                    mTag.setBackgroundResource(R.drawable.bg_radius14_light_gray);


                }else if(data.paymentStatus.equals("55")){
                    mTag.setText(R.string.eparking_state_filter_not_charged);
                    mTag.setTextColor(ContextCompat.getColor(mContext,R.color.Text_Black_60));
                    mTag.setBackgroundResource(R.drawable.bg_radius14_light_gray);
                }
            }
            //詳細內容
            mCarNumber.setText(carNumber);
            mStartTime.setText(String.format(Locale.getDefault(),"%s %s",data.getArriveTimeForDash(),data.getArriveHour()));
            mEndTime.setText(String.format(Locale.getDefault(),"%s %s",data.getDepartTimeForDash(),data.getDepartHour()));
            mRate.setText(data.chargingRate);
            mPower.setText(String.format(Locale.getDefault(),"%s%s",data.chargingUsage,data.chargingUsageUnit));
            mTotal.setText(String.format(Locale.getDefault(),"$%s",getFormatPriceString(data.getPrice())));

            // The payment method and payment date rows are made visible only for "00"; other
            // statuses keep the layout's visibility.
            if(data.paymentStatus.equals("00")){
                mPaymentLl.setVisibility(View.VISIBLE);
                mDateLl.setVisibility(View.VISIBLE);
                mPayment.setText(data.billBankId);
                mDate.setText(String.format(Locale.getDefault(),"%s (%s)",data.getTransactionTimeForDash(),data.getWeekDayName(data.transactionTime)));
            }
            //交易序號
            mPaymentNumber.setText(data.transactionSeq);

            //電子發票卡
            if(data.paymentStatus.equals("55")){
                // Status "55" never queries the server; the button is shown greyed out and
                // disabled.
                mInvoice.setVisibility(View.VISIBLE);
                mInvoice.setText(R.string.eparking_state_detail_invoice_not_open);
                mInvoice.setTextColor(ContextCompat.getColor(mContext,R.color.Text_Black_40));
                mInvoice.setEnabled(false);
            }else{
                //更新發票狀態
                Map<String, String> param = new HashMap<>();
                // The record's transactionSeq is sent as the order id. "N" is sent for
                // receiptFileYN, so this call is used only to read the status code.
                param.put("parkingOrderId", data.transactionSeq);
                param.put("receiptFileYN", "N");
                getEvReceipt(param);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.eparking_state_ev_detail_back) {
            goBack();
        }else if (view.getId() == R.id.eparking_state_ev_detail_tip) {
            PopupWindow infoPopupWindow = vPopupInfoView(getString(R.string.eparking_state_detail_payment_date_tip));
            View anchorView = view;
            // Measures the popup before showing it: the exact width from vPopupInfoView becomes
            // EXACTLY, and WRAP_CONTENT height becomes UNSPECIFIED. The measured height is then
            // known for the offset below.
            infoPopupWindow.getContentView().measure(makeDropDownMeasureSpec(infoPopupWindow.getWidth()), makeDropDownMeasureSpec(infoPopupWindow.getHeight()));
            // A drop-down starts below the anchor, so shifting up by the popup height plus the
            // icon height puts it just above the icon. For example, a 120px popup and a 48px icon
            // give -168.
            int yOffset = -(infoPopupWindow.getContentView().getMeasuredHeight() + mTip.getHeight());
            // Moved 8dp to the left, aligned to the anchor's start edge.
            PopupWindowCompat.showAsDropDown(infoPopupWindow, anchorView, -Utility.dpToPx(mContext, 8), yOffset, Gravity.START);
        }else if(view.getId() == R.id.eparking_state_ev_detail_invoice){
            Intent intent = new Intent();
            intent.setClass(mContext, FragmentActivityBase.class);
            Bundle bundle = new Bundle();
            bundle.putString("transactionSeq", data.transactionSeq);
            bundle.putString("fragmentName", EParkingElectronicEvInvoiceFragment.class.getName());
            bundle.putInt("enterPoint", 2); //從紀錄詳情點入
            intent.putExtras(bundle);
            // Request code 2; onActivityResult reacts to the result code, not to this value.
            startActivityForResult(intent, 2);
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 2 triggers a refresh. this.data is needed because the parameter named
        // data hides the record field.
        if(resultCode == 2){
            //更新發票狀態
            Map<String, String> param = new HashMap<>();
            param.put("parkingOrderId", this.data.transactionSeq);
            param.put("receiptFileYN", "N");
            getEvReceipt(param);
        }
    }

    @Override
    public void getResponse(int responseCode, int apiId, JSONObject data) {
        switch (responseCode) {
            case 200:
                if (apiId == AppDefine.API_GET_EV_RECEIPT) {
                    try {
                        String status = data.getString("code");
                        // Only "0000" enables the invoice button and gives it the dark background.
                        // "0001", "0002" and "0005" show the not-open, void and in-process texts
                        // disabled, and any other code shows the error layout.
                        if(status.equals("0000")){
                            mInvoice.setVisibility(View.VISIBLE);
                            mInvoice.setText(R.string.eparking_state_detail_electronic_invoice);
                            mInvoice.setTextColor(ContextCompat.getColor(mContext,R.color.Text_Black));
                            mInvoice.setBackgroundResource(R.drawable.bg_radius24_dark_gray20);
                            mInvoice.setEnabled(true);
                        }else if(status.equals("0001")){
                            mInvoice.setVisibility(View.VISIBLE);
                            mInvoice.setText(R.string.eparking_state_detail_invoice_not_open);
                            mInvoice.setTextColor(ContextCompat.getColor(mContext,R.color.Text_Black_40));
                            mInvoice.setEnabled(false);
                        }else if(status.equals("0002")){
                            mInvoice.setVisibility(View.VISIBLE);
                            mInvoice.setText(R.string.eparking_state_detail_invoice_void);
                            mInvoice.setTextColor(ContextCompat.getColor(mContext,R.color.Text_Black_40));
                            mInvoice.setEnabled(false);
                        }else if(status.equals("0005")){
                            mInvoice.setVisibility(View.VISIBLE);
                            mInvoice.setText(R.string.eparking_state_detail_invoice_process);
                            mInvoice.setTextColor(ContextCompat.getColor(mContext,R.color.Text_Black_40));
                            mInvoice.setEnabled(false);
                        }else{
                            mErrorLl.setVisibility(View.VISIBLE);
                            mInvoice.setEnabled(false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 999:
                // 999 sends the user back to the home screen with TOKEN_EXPIRE.
                FragmentActivityBase activity = (FragmentActivityBase) getActivity();
                if (activity != null) {
                    activity.backToHome(FragmentActivityBase.TOKEN_EXPIRE);
                }
                break;
        }
    }


    /**
     * Formats with the default locale's grouping; "--" is the fallback when formatting throws
     * NumberFormatException.
     */
    private String getFormatPriceString(int iNumber) {
        String ret;
        try{
            NumberFormat nf = NumberFormat.getNumberInstance();
            ret = nf.format(iNumber);
        }catch(NumberFormatException errNumber){
            ret = "--";
        }
        return ret;
    }

    private PopupWindow vPopupInfoView(String strTip) {
        View popupView = LayoutInflater.from(mContext).inflate(R.layout.dialog_popup_eparking_state_detail_tooltip, null, false);
        TextView text = popupView.findViewById(R.id.dialog_popup_tv);
        text.setText(strTip);
        float density = mContext.getResources().getDisplayMetrics().density;
        // Estimates about 16dp per character plus two characters of padding, capped at 256dp. At
        // density 2, 10 characters give 384px, while 20 characters give 704px, which is cut to
        // 512px.
        int width = (int) ((strTip.length() + 2) * (16 * density));
        int wmax = (int) (density * 256);
        if(width > wmax){
            width = wmax;
        }

        PopupWindow popupWindow = new PopupWindow(getActivity());
        // Focusable and outside-touchable with a transparent background, so a tap outside
        // dismisses the popup.
        popupWindow.setFocusable(true);
        popupWindow.setWidth(width);
        popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setContentView(popupView);
        return popupWindow;
    }

    private int makeDropDownMeasureSpec(int measureSpec) {
        int mode;
        // WRAP_CONTENT maps to UNSPECIFIED and any other value to EXACTLY. The size part comes
        // from the same int passed in.
        if (measureSpec == ViewGroup.LayoutParams.WRAP_CONTENT) {
            mode = View.MeasureSpec.UNSPECIFIED;
        } else {
            mode = View.MeasureSpec.EXACTLY;
        }
        return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(measureSpec), mode);
    }

    private void goBack() {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity != null) {
            // Goes back through the activity's back handling, the same as pressing the system back
            // key.
            activity.onBackPressed();
        }
    }

    private void updateActionBar() {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity != null) {
            activity.hideTitle();
            // The screen has its own back button, wired in initView, so the activity's back
            // container is hidden.
            activity.setBackContainerVisibility(false);
        }
    }


}
