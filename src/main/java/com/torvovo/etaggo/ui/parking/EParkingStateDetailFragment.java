/*
 * Shows the details of one parking record and lets the user act on it. onCreateView reads the
 * record, car number and ID number from the fragment arguments. It fills and shows or hides rows
 * based on serviceCode, providerType, payment status and cancel state, and may start one receipt
 * query whose result getResponse turns into the invoice button's state. onClick serves the page's
 * buttons, the activity's back button and the confirm button of simple dialogs. When a screen
 * opened from here returns result code 2, onActivityResult queries the receipt again. The two
 * hasTried flags limit the fallback between the parking and EV receipt queries.
 */
package com.torvovo.etaggo.ui.parking;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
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
import com.torvovo.etaggo.ui.common.GreenAlertDialog;
import com.torvovo.etaggo.ui.data.ParkingRecordListData;
import com.torvovo.etaggo.ui.manager.CmsAdManager;
import com.torvovo.etaggo.util.AnalyticsUtil;
import com.torvovo.etaggo.util.Utility;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for its own views, for the host activity's back container, and for
 * dialogs that have no handler of their own, so onClick tells them apart by view ID.
 */
public class EParkingStateDetailFragment extends FragmentBase implements View.OnClickListener {
    private LinearLayout errorLayout;
    /**
     * A field ending in Tv is the label for the value field of the same name, and the code shows
     * or hides each pair together.
     */
    private TextView mInfo, carPlace, price, type, vehicleNumber, entryTime, exitTime, totalHour, parkingDate, ticketNumber,
            carCoinDiscount, creditDiscount, discountTotal, subtotal, paymentInstitution, paymentDate, refundDate, electronicInvoice, loadAppeal, parkingCertificate,
            entryTimeTv, exitTimeTv, totalHourTv, parkingDateTv, ticketNumberTv, carCoinDiscountTv, creditDiscountTv, paymentInstitutionTv, paymentDateTv, refundDateTv, transactionNumberTV, transactionNumber;
    private ImageView paymentDateTip;
    private View centerDivideLine;
    private ConstraintLayout discountLayout, mRoadAppealLayout;
    /**
     * url is the provider link picked in onCreateView and used by the certificate button. city is
     * the name returned by getValueToCity for the record's channel.
     */
    private String carNumber, idNumber, url, city;
    private float density = 0;
    private ParkingRecordListData data;
    /**
     * Holds the most recently created dialog. The lambdas and the shared confirm branch dismiss it
     * through this field, so it must be assigned before show() is called.
     */
    private GreenAlertDialog dialog = null;
    /**
     * Each flag is set just before its receipt request is sent, and within this class it is only
     * ever set to true. getResponse uses them so a failed query falls back to the other endpoint
     * at most once; after both have been tried it shows the error row instead.
     */
    private boolean hasTriedParkingReceipt = false, hasTriedEvReceipt = false;

    /**
     * Builds the whole page in one pass: title bar, place name, status badge, price, payment rows,
     * time rows, any discount override, the invoice or certificate control and the info text. Only
     * after that does it attach the click listeners.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_eparking_state_detail,
                container, false);

        AnalyticsUtil.getInstance(mContext).setLogScreenView("SingleParkingHistoryDetail");

        // Everything below reads data without a null check, so the arguments must carry a
        // ParkingRecordListData under "data".
        Bundle bundle = getArguments();
        if (bundle != null) {
            data = (ParkingRecordListData) bundle.getSerializable("data");
            carNumber = bundle.getString("carNumber");
            idNumber = bundle.getString("idNumber");
        }

        // The back listener set here is this fragment. Its click arrives in onClick as
        // fragment_back_container_ll and leads to goBack.
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity != null) {
            activity.showTitleAndBackBgWhite();
            activity.setTitle(R.string.eparking_state_ev_detail_title);
            activity.setBackContainerVisibility(true);
            activity.setBackActionOnClickListener(this);
            activity.setOnBackPressedAction(FragmentActivityBase.BACK_PRESSED_ACTION_BACK, 2);
        }

        carPlace = view.findViewById(R.id.eparking_state_detail_car_place);
        price = view.findViewById(R.id.eparking_state_detail_price);
        type = view.findViewById(R.id.eparking_state_detail_type);
        vehicleNumber = view.findViewById(R.id.eparking_state_detail_car_number);
        entryTimeTv = view.findViewById(R.id.eparking_state_detail_entry_time_tv);
        entryTime = view.findViewById(R.id.eparking_state_detail_entry_time);
        exitTimeTv = view.findViewById(R.id.eparking_state_detail_exit_time_tv);
        exitTime = view.findViewById(R.id.eparking_state_detail_exit_time);
        totalHourTv = view.findViewById(R.id.eparking_state_detail_total_hour_tv);
        totalHour = view.findViewById(R.id.eparking_state_detail_total_hour);
        parkingDateTv = view.findViewById(R.id.eparking_state_detail_parking_date_tv);
        parkingDate = view.findViewById(R.id.eparking_state_detail_parking_date);
        ticketNumberTv = view.findViewById(R.id.eparking_state_detail_ticket_number_tv);
        ticketNumber = view.findViewById(R.id.eparking_state_detail_ticket_number);
        discountLayout = view.findViewById(R.id.eparking_state_detail_discount_layout);
        centerDivideLine = view.findViewById(R.id.center_divide_line);
        subtotal = view.findViewById(R.id.eparking_state_detail_subtotal);
        carCoinDiscountTv = view.findViewById(R.id.eparking_state_detail_car_coin_discount_tv);
        carCoinDiscount = view.findViewById(R.id.eparking_state_detail_car_coin_discount);
        creditDiscountTv = view.findViewById(R.id.eparking_state_detail_credit_discount_tv);
        creditDiscount = view.findViewById(R.id.eparking_state_detail_credit_discount);
        discountTotal = view.findViewById(R.id.eparking_state_detail_discount_total);
        paymentInstitutionTv = view.findViewById(R.id.eparking_state_detail_payment_institution_tv);
        paymentInstitution = view.findViewById(R.id.eparking_state_detail_payment_institution);
        paymentDateTv = view.findViewById(R.id.eparking_state_detail_payment_date_tv);
        paymentDateTip = view.findViewById(R.id.eparking_state_detail_payment_date_tip);
        paymentDate = view.findViewById(R.id.eparking_state_detail_payment_date);
        refundDateTv = view.findViewById(R.id.eparking_state_detail_refund_date_tv);
        refundDate = view.findViewById(R.id.eparking_state_detail_refund_date);
        transactionNumberTV = view.findViewById(R.id.eparking_state_detail_transaction_number_tv);
        transactionNumber = view.findViewById(R.id.eparking_state_detail_transaction_number);
        electronicInvoice = view.findViewById(R.id.eparking_state_detail_electronic_invoice);
        loadAppeal = view.findViewById(R.id.eparking_state_detail_road_appeal);
        parkingCertificate = view.findViewById(R.id.eparking_state_detail_certificate);
        errorLayout = view.findViewById(R.id.eparking_state_detail_error_layout);
        mInfo = view.findViewById(R.id.eparking_state_detail_info);
        mRoadAppealLayout = view.findViewById(R.id.eparking_state_detail_road_appeal_layout);

        // The link is looked up by providerType first. Only when that gives an empty string is
        // channel tried instead, and if both are empty the certificate button opens nothing for
        // non-Entrust providers.
        url = CmsAdManager.getInstance().getCityParkingLinkURLByMemo(data.providerType);
        city = getValueToCity(data.channel);
        if (url.isEmpty()) {
            url = CmsAdManager.getInstance().getCityParkingLinkURLByMemo(data.channel);
        }

        // The place text depends on serviceCode. "O" shows the channel with a provider-specific
        // suffix, "S" shows the city name with the road suffix, and any other code shows the bare
        // channel.
        if (data.serviceCode.equals("O")) {
            if (data.providerType.equals("PayTaipei")) {
                carPlace.setText(String.format(Locale.getDefault(), "%s(%s)", data.channel, getString(R.string.parking_rating_name_paytaipei)));
            } else if (data.providerType.equals("PayTaipei_Entrust")) {
                carPlace.setText(String.format(Locale.getDefault(), "%s(%s)", data.channel, getString(R.string.parking_rating_name_paytaipei_entrustT)));
            } else {
                carPlace.setText(String.format(Locale.getDefault(), "%s%s", data.channel, getString(R.string.parking_rating_name)));
            }
        } else if (data.serviceCode.equals("S")) {
            carPlace.setText(String.format(Locale.getDefault(), "%s%s", city, getString(R.string.parking_rating_road_name)));
        } else {
            carPlace.setText(data.channel);
        }

        // The badge follows this order: a cancelled record always shows refunded. Otherwise
        // getPaymentStatus() == 1 is checked before the raw paymentStatus strings "00" and "55",
        // and any other value leaves the badge as the layout defines it.
        if (data.bIsCancel()) {
            type.setText(R.string.eparking_state_filter_refunded);
            type.setTextColor(ContextCompat.getColor(mContext, R.color.Text_Black_60));
            type.setBackgroundResource(R.drawable.bg_radius14_light_gray);
        } else {
            // With status 1, an "R" record shows the fail badge, an "S" record hides the badge,
            // and all other codes show the red arrears badge.
            if (data.getPaymentStatus() == 1) {
                if (data.serviceCode.equals("R")) {
                    type.setText(R.string.eparking_state_filter_fail);
                    type.setTextColor(ContextCompat.getColor(mContext, R.color.Text_Black_60));
                    type.setBackgroundResource(R.drawable.bg_radius14_light_gray);
                } else if (data.serviceCode.equals("S")) {
                    type.setVisibility(View.GONE);
                } else {
                    type.setText(R.string.eparking_state_filter_arrears);
                    type.setTextColor(ContextCompat.getColor(mContext, R.color.Text_light_Red_color));
                    type.setBackgroundResource(R.drawable.bg_radius14_red);
                }
            } else if (data.paymentStatus.equals("00")) {
                type.setText(R.string.eparking_state_filter_charged);
                type.setTextColor(ContextCompat.getColor(mContext, R.color.Text_Black_60));
                type.setBackgroundResource(R.drawable.bg_radius14_light_gray);
            } else if (data.paymentStatus.equals("55")) {
                type.setText(R.string.eparking_state_filter_not_charged);
                type.setTextColor(ContextCompat.getColor(mContext, R.color.Text_Black_60));
                type.setBackgroundResource(R.drawable.bg_radius14_light_gray);
            }
        }
        // Set here for every record, but the discount block further down can replace it with "$0".
        price.setText(String.format(Locale.getDefault(), "$%s", getFormatPriceString(data.getPrice())));
        vehicleNumber.setText(carNumber);

        // The payment rows reuse the badge's order of cases. The transaction number comes from
        // customId for either PayTaipei provider type, from transactionSeq for other non-"S"
        // records, and is not shown for "S" records.
        if (data.bIsCancel()) {
            paymentInstitutionTv.setVisibility(View.VISIBLE);
            paymentInstitution.setVisibility(View.VISIBLE);
            paymentDateTv.setVisibility(View.VISIBLE);
            paymentDateTip.setVisibility(View.VISIBLE);
            paymentDate.setVisibility(View.VISIBLE);
            refundDateTv.setVisibility(View.VISIBLE);
            refundDate.setVisibility(View.VISIBLE);
            paymentInstitution.setText(data.billBankId);
            paymentDate.setText(String.format(Locale.getDefault(), "%s (%s)", data.getTransactionTimeForDash(), data.getWeekDayName(data.transactionTime)));
            refundDate.setText(String.format(Locale.getDefault(), "%s (%s)", data.getCancelTimeForDash(), data.getWeekDayName(data.cancelTime)));
            if (data.providerType.equals("PayTaipei") || data.providerType.equals("PayTaipei_Entrust")) {
                transactionNumberTV.setVisibility(View.VISIBLE);
                transactionNumber.setVisibility(View.VISIBLE);
                transactionNumber.setText(data.customId);
            } else if (!data.serviceCode.equals("S")) {
                transactionNumberTV.setVisibility(View.VISIBLE);
                transactionNumber.setVisibility(View.VISIBLE);
                transactionNumber.setText(data.transactionSeq);
                // The label is set explicitly in each branch, because the "S" branch replaces it
                // with the payment-method wording.
                paymentInstitutionTv.setText(R.string.eparking_state_detail_payment_institution);
            } else {
                paymentInstitutionTv.setText(R.string.eparking_state_detail_payment_method);
            }
        } else if (data.getPaymentStatus() == 1) {
            if (data.serviceCode.equals("R")) {
                paymentInstitutionTv.setVisibility(View.VISIBLE);
                paymentInstitution.setVisibility(View.VISIBLE);
                paymentDateTv.setVisibility(View.VISIBLE);
                paymentDateTip.setVisibility(View.VISIBLE);
                paymentDate.setVisibility(View.VISIBLE);
                paymentInstitution.setText(data.billBankId);
                paymentDate.setText(String.format(Locale.getDefault(), "%s (%s)", data.getTransactionTimeForDash(), data.getWeekDayName(data.transactionTime)));
                if (data.providerType.equals("PayTaipei") || data.providerType.equals("PayTaipei_Entrust")) {
                    transactionNumberTV.setVisibility(View.VISIBLE);
                    transactionNumber.setVisibility(View.VISIBLE);
                    transactionNumber.setText(data.customId);
                } else if (!data.serviceCode.equals("S")) {
                    transactionNumberTV.setVisibility(View.VISIBLE);
                    transactionNumber.setVisibility(View.VISIBLE);
                    transactionNumber.setText(data.transactionSeq);
                    paymentInstitutionTv.setText(R.string.eparking_state_detail_payment_institution);
                } else {
                    paymentInstitutionTv.setText(R.string.eparking_state_detail_payment_method);
                }
            } else {
                centerDivideLine.setVisibility(View.GONE);
            }
        } else if (data.paymentStatus.equals("00")) {
            paymentInstitutionTv.setVisibility(View.VISIBLE);
            paymentInstitutionTv.setText(R.string.eparking_state_detail_payment_institution);
            paymentInstitution.setVisibility(View.VISIBLE);
            paymentDateTv.setVisibility(View.VISIBLE);
            paymentDateTip.setVisibility(View.VISIBLE);
            paymentDate.setVisibility(View.VISIBLE);
            paymentInstitution.setText(data.billBankId);
            paymentDate.setText(String.format(Locale.getDefault(), "%s (%s)", data.getTransactionTimeForDash(), data.getWeekDayName(data.transactionTime)));
            if (data.providerType.equals("PayTaipei") || data.providerType.equals("PayTaipei_Entrust")) {
                transactionNumberTV.setVisibility(View.VISIBLE);
                transactionNumber.setVisibility(View.VISIBLE);
                transactionNumber.setText(data.customId);
            } else if (!data.serviceCode.equals("S")) {
                transactionNumberTV.setVisibility(View.VISIBLE);
                transactionNumber.setVisibility(View.VISIBLE);
                transactionNumber.setText(data.transactionSeq);
                paymentInstitutionTv.setText(R.string.eparking_state_detail_payment_institution);
            } else {
                paymentInstitutionTv.setText(R.string.eparking_state_detail_payment_method);
            }
        } else if (data.paymentStatus.equals("55")) {
            centerDivideLine.setVisibility(View.GONE);
        }

        // For "O" records from either PayTaipei provider type, the entry and exit rows appear only
        // when their timestamps are non-null, and the total-hours row never appears. Other "O"
        // records show all three rows and leave a missing time blank.
        if (data.serviceCode.equals("O")) {
            if (data.providerType.equals("PayTaipei") || data.providerType.equals("PayTaipei_Entrust")) {
                if (data.arriveTime != null) {
                    entryTimeTv.setVisibility(View.VISIBLE);
                    entryTime.setVisibility(View.VISIBLE);
                    entryTime.setText(String.format(Locale.getDefault(), "%s (%s) %s", data.getArriveTimeForDash(), data.getWeekDayName(data.arriveTime), data.getArriveHour()));
                }
                if (data.departTime != null) {
                    exitTimeTv.setVisibility(View.VISIBLE);
                    exitTime.setVisibility(View.VISIBLE);
                    exitTime.setText(String.format(Locale.getDefault(), "%s (%s) %s", data.getDepartTimeForDash(), data.getWeekDayName(data.departTime), data.getDepartHour()));
                }
            } else {
                entryTimeTv.setVisibility(View.VISIBLE);
                entryTime.setVisibility(View.VISIBLE);
                exitTimeTv.setVisibility(View.VISIBLE);
                exitTime.setVisibility(View.VISIBLE);
                totalHourTv.setVisibility(View.VISIBLE);
                totalHour.setVisibility(View.VISIBLE);
                if (data.arriveTime != null) {
                    entryTime.setText(String.format(Locale.getDefault(), "%s (%s) %s", data.getArriveTimeForDash(), data.getWeekDayName(data.arriveTime), data.getArriveHour()));
                } else {
                    entryTime.setText("");
                }
                if (data.departTime != null) {
                    exitTime.setText(String.format(Locale.getDefault(), "%s (%s) %s", data.getDepartTimeForDash(), data.getWeekDayName(data.departTime), data.getDepartHour()));
                } else {
                    exitTime.setText("");
                }
                // getTotalHour() is used as is, even when one of the two timestamps above was
                // null.
                totalHour.setText(data.getTotalHour());
            }
        } else if (data.serviceCode.equals("S")) {
            // An "S" record shows the appeal button and a parking date, which has no hour, instead
            // of entry and exit. Its ticket number comes from transactionSeq.
            loadAppeal.setVisibility(View.VISIBLE);
            parkingDateTv.setVisibility(View.VISIBLE);
            parkingDate.setVisibility(View.VISIBLE);
            ticketNumberTv.setVisibility(View.VISIBLE);
            ticketNumber.setVisibility(View.VISIBLE);
            ticketNumber.setText(data.transactionSeq);
            if (data.arriveTime != null) {
                parkingDate.setText(String.format(Locale.getDefault(), "%s (%s)", data.getArriveTimeForDash(), data.getWeekDayName(data.arriveTime)));
            } else {
                parkingDate.setText("");
            }
        } else if (data.serviceCode.equals("R")) {
            // An "R" record always shows its payment date, even when the status branches above
            // left it hidden.
            paymentDateTv.setVisibility(View.VISIBLE);
            paymentDateTip.setVisibility(View.VISIBLE);
            paymentDate.setVisibility(View.VISIBLE);
            paymentDate.setText(String.format(Locale.getDefault(), "%s (%s)", data.getTransactionTimeForDash(), data.getWeekDayName(data.transactionTime)));
        }

        // When billBankId equals this literal and the status is "00", the discount block overrides
        // the paid amount. For example, with getPrice() == 1200 in a locale that groups digits
        // with commas, the price shows "$0", the subtotal "$1,200", the discount "-$1,200" and the
        // total "$0".
        if (data.billBankId.equals("車幣") && data.paymentStatus.equals("00")) {
            price.setText("$0");
            discountLayout.setVisibility(View.VISIBLE);
            subtotal.setText(String.format(Locale.getDefault(), "$%s", getFormatPriceString(data.getPrice())));
            carCoinDiscountTv.setVisibility(View.VISIBLE);
            carCoinDiscount.setVisibility(View.VISIBLE);
            carCoinDiscount.setText(String.format(Locale.getDefault(), "-$%s", getFormatPriceString(data.getPrice())));
            discountTotal.setText("$0");
            paymentInstitution.setText("範例企業");
        }

        // Only one case applies. A not-charged record gets a disabled "not opened" invoice text
        // and no query. "S" records and PayTaipei "O" records get the certificate button. Other
        // "O" records and all "R" records query a receipt, whose result sets the invoice button.
        if (data.paymentStatus.equals("55")) {
            electronicInvoice.setVisibility(View.VISIBLE);
            electronicInvoice.setText(R.string.eparking_state_detail_invoice_not_open);
            electronicInvoice.setTextColor(ContextCompat.getColor(mContext, R.color.Text_Black_40));
            electronicInvoice.setEnabled(false);
        } else if (data.serviceCode.equals("S")) {
            parkingCertificate.setVisibility(View.VISIBLE);
        } else if (data.serviceCode.equals("O")) {
            if (data.providerType.equals("PayTaipei") || data.providerType.equals("PayTaipei_Entrust")) {
                parkingCertificate.setVisibility(View.VISIBLE);
            } else {
                // sourceType 0 selects the parking receipt query, and any other value selects the
                // EV receipt query. The matching flag is set first so that getResponse's fallback
                // tries only the other one.
                if (data.sourceType == 0) {
                    hasTriedParkingReceipt = true;
                    queryParkingreceipt(data.transactionSeq, "N", true);
                } else {
                    hasTriedEvReceipt = true;
                    Map<String, String> query = new HashMap<>();
                    query.put("parkingOrderId", data.transactionSeq);
                    query.put("receiptFileYN", "N");
                    getEvReceipt(query);
                }
            }
        } else if (data.serviceCode.equals("R")) {
            if (data.sourceType == 0) {
                hasTriedParkingReceipt = true;
                queryParkingreceipt(data.transactionSeq, "N", true);
            } else {
                hasTriedEvReceipt = true;
                Map<String, String> query = new HashMap<>();
                query.put("parkingOrderId", data.transactionSeq);
                query.put("receiptFileYN", "N");
                getEvReceipt(query);
            }
        }

        // "S" records get the road wording for the info text, and every other code gets the
        // general wording.
        if (data.serviceCode.equals("S")) {
            mInfo.setText(R.string.eparking_state_detail_info_road);
        } else {
            mInfo.setText(R.string.eparking_state_detail_info);
        }

        density = getResources().getDisplayMetrics().density;
        // The listeners are attached last. Rows hidden above still carry a listener but cannot be
        // clicked while GONE.
        electronicInvoice.setOnClickListener(this);
        loadAppeal.setOnClickListener(this);
        parkingCertificate.setOnClickListener(this);
        errorLayout.setOnClickListener(this);
        paymentDateTip.setOnClickListener(this);

        return view;
    }

    /**
     * Dispatches on the clicked view's ID. The appeal and invoice buttons open other screens
     * inside FragmentActivityBase, chosen by the "fragmentName" extra. The certificate and error
     * rows open dialogs, the tip icon opens a tooltip, and dialog_cus_confirm comes from dialogs
     * whose listener is this fragment.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.eparking_state_detail_road_appeal) {
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_SingleParkingHistoryDetail", "3_開罰單申訴");
            // Two-button dialog. Its lambda logs the choice, opens the appeal list only on
            // confirm, and dismisses the dialog in both cases.
            dialog = GreenAlertDialog.newInstance(mContext, -1, R.string.eparking_state_detail_dialog_title4, R.string.eparking_state_detail_dialog_content3,
                    R.string.eparking_state_detail_dialog_cancel, R.string.eparking_state_detail_dialog_search);
            dialog.setOnClickListener(target -> {
                if (target.getId() == R.id.dialog_cus_confirm) {
                    AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_SingleParkingHistoryDetail", "4_開罰單申訴_查詢");
                    Intent intent = new Intent();
                    intent.setClass(mContext, FragmentActivityBase.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("fragmentName", EParkingRoadAppealListFragment.class.getName());
                    bundle.putInt("enterPoint", 2);
                    intent.putExtras(bundle);
                    // Request code 2 is not checked on return. onActivityResult reacts only to
                    // result code 2.
                    startActivityForResult(intent, 2);
                } else {
                    AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_SingleParkingHistoryDetail", "4_開罰單申訴_不用了");
                }
                dialog.dismiss();
            });
            dialog.show();
        } else if (id == R.id.eparking_state_detail_electronic_invoice) {
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_SingleParkingHistoryDetail", "3_路外電子發票開立");
            Intent intent = new Intent();
            intent.setClass(mContext, FragmentActivityBase.class);
            Bundle bundle = new Bundle();
            // The invoice screen gets the car number, ID number, sourceType and transactionSeq.
            bundle.putString("carNumber", carNumber);
            bundle.putString("idNumber", idNumber);
            bundle.putInt("sourceType", data.sourceType);
            bundle.putString("transactionSeq", data.transactionSeq);
            bundle.putString("fragmentName", EParkingElectronicInvoiceFragment.class.getName());
            bundle.putInt("enterPoint", 2);
            intent.putExtras(bundle);
            startActivityForResult(intent, 2);
        } else if (id == R.id.eparking_state_detail_certificate) {
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_SingleParkingHistoryDetail", "3_路邊查詢停車證明");
            // Entrust records offer, in this order: the invoice URL if there is one, else a notice
            // showing the invoice number, else a notice that no data was found. All other
            // providers offer only the link chosen in onCreateView.
            if (data.providerType.equals("PayTaipei_Entrust")) {
                if (!data.paytaipeiInvUrl.isEmpty()) {
                    // On confirm, the URL is handed to an ACTION_VIEW intent, so any app that can
                    // open it handles the request.
                    dialog = GreenAlertDialog.newInstance(mContext, -1, R.string.eparking_state_detail_dialog_title1, R.string.eparking_state_detail_dialog_content2,
                            R.string.eparking_state_detail_dialog_cancel, R.string.eparking_state_detail_dialog_search);
                    dialog.setOnClickListener(target -> {
                        if (target.getId() == R.id.dialog_cus_confirm) {
                            Intent intent = new Intent("android.intent.action.VIEW");
                            intent.setData(Uri.parse(data.paytaipeiInvUrl));
                            startActivity(intent);
                        }
                        dialog.dismiss();
                    });
                    dialog.show();
                } else if (!data.paytaipeiInv.isEmpty()) {
                    // paytaipeiInv is put into the title with String.format, so the title string
                    // must hold one format placeholder for it.
                    String text = String.format(getString(R.string.eparking_state_detail_dialog_title2), data.paytaipeiInv);
                    dialog = GreenAlertDialog.newInstance(mContext, -1, text, getString(R.string.eparking_state_detail_dialog_content1),
                            -1, R.string.eparking_state_detail_dialog_confirm);
                    // This dialog has only a confirm button, and its click goes to this fragment's
                    // dialog_cus_confirm branch, which dismisses it.
                    dialog.setOnClickListener(this);
                    dialog.show();
                } else {
                    dialog = GreenAlertDialog.newInstance(mContext, -1, R.string.eparking_state_detail_dialog_title3, R.string.eparking_state_detail_dialog_content1,
                            -1, R.string.eparking_state_detail_dialog_confirm);
                    dialog.setOnClickListener(this);
                    dialog.show();
                }
            } else {
                // Without a link, the click only logs the analytics event and shows nothing.
                if (!url.isEmpty()) {
                    dialog = GreenAlertDialog.newInstance(mContext, -1, R.string.eparking_state_detail_dialog_title1, R.string.eparking_state_detail_dialog_content2,
                            R.string.eparking_state_detail_dialog_cancel, R.string.eparking_state_detail_dialog_search);
                    dialog.setOnClickListener(target -> {
                        if (target.getId() == R.id.dialog_cus_confirm) {
                            Intent intent = new Intent("android.intent.action.VIEW");
                            intent.setData(Uri.parse(url));
                            startActivity(intent);
                        }
                        dialog.dismiss();
                    });
                    dialog.show();
                }
            }
        } else if (id == R.id.eparking_state_detail_error_layout) {
            // The error row appears only after both receipt queries failed. Tapping it shows the
            // same single-button notice as the no-data certificate case.
            dialog = GreenAlertDialog.newInstance(mContext, -1, R.string.eparking_state_detail_dialog_title3, R.string.eparking_state_detail_dialog_content1,
                    -1, R.string.eparking_state_detail_dialog_confirm);
            dialog.setOnClickListener(this);
            dialog.show();
        } else if (id == R.id.eparking_state_detail_payment_date_tip) {
            // Measures the tooltip's content before showing it, because its measured height is
            // needed to place it above the anchor.
            PopupWindow popupInfoWindow = vPopupInfoView(getString(R.string.eparking_state_detail_payment_date_tip));
            popupInfoWindow.getContentView().measure(makeDropDownMeasureSpec(popupInfoWindow.getWidth()),
                    makeDropDownMeasureSpec(popupInfoWindow.getHeight()));
            // Show the tooltip above the tip icon
            int offsetY = -(popupInfoWindow.getContentView().getMeasuredHeight() + paymentDateTip.getHeight());
            // The anchor is the tapped tip icon. The offset moves the popup 8dp to the left and up
            // by the tooltip's height plus the icon's height.
            PopupWindowCompat.showAsDropDown(popupInfoWindow, view, -Utility.dpToPx(mContext, 8), offsetY, Gravity.START);
        } else if (id == R.id.fragment_back_container_ll) {
            goBack();
        } else if (id == R.id.dialog_cus_confirm) {
            // Reached only from dialogs registered with setOnClickListener(this). It dismisses the
            // dialog currently held in the field.
            dialog.dismiss();
        }
    }

    /**
     * After the appeal or invoice screen returns with result code 2, the receipt is queried again
     * so the invoice button reflects the new state.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 2) {
            // this.data is needed because the parameter named data is the returned Intent, not the
            // record.
            if (this.data.sourceType == 0) {
                // The flag is set again before the request, even if it was already true, so a
                // failure now falls back only if the other query has never been tried.
                hasTriedParkingReceipt = true;
                queryParkingreceipt(this.data.transactionSeq, "N", true);
            } else {
                hasTriedEvReceipt = true;
                Map<String, String> query = new HashMap<>();
                query.put("parkingOrderId", this.data.transactionSeq);
                query.put("receiptFileYN", "N");
                getEvReceipt(query);
            }
        }
    }

    /**
     * Handles the result of each request this fragment sends. A 200 status is dispatched by
     * request code, 999 sends the user home with TOKEN_EXPIRE, and every other status is ignored.
     */
    @Override
    public void getResponse(int status, int code, JSONObject json) {
        if (status == 200) {
            try {
                // The response body's "code" picks the invoice button state: "0000" enabled,
                // "0001" not opened, "0002" void and "0005" in process, with the last three
                // disabled and greyed. Any other code tries the parking receipt query once, then
                // shows the error row.
                if (code == AppDefine.API_GET_EV_RECEIPT) {
                    // Parking receipt result
                    if (json.getString("code").equals("0000")) {
                        electronicInvoice.setVisibility(View.VISIBLE);
                        electronicInvoice.setText(R.string.eparking_state_detail_electronic_invoice);
                        electronicInvoice.setEnabled(true);
                    } else if (json.getString("code").equals("0001")) {
                        electronicInvoice.setVisibility(View.VISIBLE);
                        electronicInvoice.setText(R.string.eparking_state_detail_invoice_not_open);
                        electronicInvoice.setTextColor(ContextCompat.getColor(mContext, R.color.Text_Black_40));
                        electronicInvoice.setEnabled(false);
                    } else if (json.getString("code").equals("0002")) {
                        electronicInvoice.setVisibility(View.VISIBLE);
                        electronicInvoice.setText(R.string.eparking_state_detail_invoice_void);
                        electronicInvoice.setTextColor(ContextCompat.getColor(mContext, R.color.Text_Black_40));
                        electronicInvoice.setEnabled(false);
                    } else if (json.getString("code").equals("0005")) {
                        electronicInvoice.setVisibility(View.VISIBLE);
                        electronicInvoice.setText(R.string.eparking_state_detail_invoice_process);
                        electronicInvoice.setTextColor(ContextCompat.getColor(mContext, R.color.Text_Black_40));
                        electronicInvoice.setEnabled(false);
                    } else if (!hasTriedParkingReceipt) {
                        hasTriedParkingReceipt = true;
                        queryParkingreceipt(data.transactionSeq, "N", true);
                    } else {
                        // Both queries have now failed, so the appeal row is hidden to make room
                        // for the error row.
                        mRoadAppealLayout.setVisibility(View.GONE);
                        errorLayout.setVisibility(View.VISIBLE);
                    }
                } else if (code == AppDefine.API_PARKING_QUERY_PARKING_RECEIPT) {
                    // EV receipt result
                    mRoadAppealLayout.setVisibility(View.VISIBLE);
                    // This response uses "HttpCode" instead: "00" enables the invoice, "22" void
                    // and "33" in process are disabled, and any other value falls back to the EV
                    // receipt query once, then shows the error row.
                    if (json.getString("HttpCode").equals("00")) {
                        electronicInvoice.setVisibility(View.VISIBLE);
                        electronicInvoice.setText(R.string.eparking_state_detail_electronic_invoice);
                        electronicInvoice.setEnabled(true);
                    } else if (json.getString("HttpCode").equals("22")) {
                        electronicInvoice.setVisibility(View.VISIBLE);
                        electronicInvoice.setText(R.string.eparking_state_detail_invoice_void);
                        electronicInvoice.setTextColor(ContextCompat.getColor(mContext, R.color.Text_Black_40));
                        electronicInvoice.setEnabled(false);
                    } else if (json.getString("HttpCode").equals("33")) {
                        electronicInvoice.setVisibility(View.VISIBLE);
                        electronicInvoice.setText(R.string.eparking_state_detail_invoice_process);
                        electronicInvoice.setTextColor(ContextCompat.getColor(mContext, R.color.Text_Black_40));
                        electronicInvoice.setEnabled(false);
                    } else if (!hasTriedEvReceipt) {
                        hasTriedEvReceipt = true;
                        Map<String, String> query = new HashMap<>();
                        query.put("parkingOrderId", data.transactionSeq);
                        query.put("receiptFileYN", "N");
                        getEvReceipt(query);
                    } else {
                        mRoadAppealLayout.setVisibility(View.GONE);
                        errorLayout.setVisibility(View.VISIBLE);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (status == 999) {
            FragmentActivityBase activity = (FragmentActivityBase) getActivity();
            if (activity != null) {
                activity.backToHome(FragmentActivityBase.TOKEN_EXPIRE);
            }
        }
    }

    /**
     * Formats with the default locale's grouping. For example, 12345 becomes "12,345" where the
     * comma is the group separator.
     */
    private String getFormatPriceString(int price) {
        try {
            return NumberFormat.getNumberInstance().format(price);
        } catch (NumberFormatException e) {
            return "--";
        }
    }

    private void goBack() {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    /**
     * Builds the tooltip popup. Its width grows with the text length but is capped, and its height
     * wraps the content.
     */
    private PopupWindow vPopupInfoView(String text) {
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        View popupWindowView = layoutInflater.inflate(R.layout.dialog_popup_eparking_state_detail_tooltip, null, false);
        TextView info = popupWindowView.findViewById(R.id.dialog_popup_tv);
        info.setText(text);

        float density = mContext.getResources().getDisplayMetrics().density;
        // The width allows 16dp per character plus two characters of padding, capped at 256dp. For
        // example, at density 2 a 10-character text gives 12 * 16 * 2 = 384px, under the 512px
        // cap. At density 3 a 20-character text gives 1056px, which is cut to 768px.
        int width = (int) ((text.length() + 2) * 16 * density);
        int maxWidth = (int) (256 * density);
        if (width > maxWidth) {
            width = maxWidth;
        }

        // A focusable, outside-touchable popup with a transparent background closes when the user
        // taps outside it, and only the inflated layout is drawn.
        PopupWindow infoWindow = new PopupWindow(getActivity());
        infoWindow.setFocusable(true);
        infoWindow.setWidth(width);
        infoWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        infoWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        infoWindow.setOutsideTouchable(true);
        infoWindow.setContentView(popupWindowView);
        return infoWindow;
    }

    /**
     * Turns a PopupWindow width or height into a MeasureSpec. WRAP_CONTENT measures with no limit,
     * and a pixel size measures at exactly that size, as the tooltip's fixed width does.
     */
    private int makeDropDownMeasureSpec(int measureSpec) {
        int mode;
        if (measureSpec == ViewGroup.LayoutParams.WRAP_CONTENT) {
            mode = View.MeasureSpec.UNSPECIFIED;
        } else {
            mode = View.MeasureSpec.EXACTLY;
        }
        // getSize strips the mode bits, so the WRAP_CONTENT constant gives a size that UNSPECIFIED
        // ignores.
        return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(measureSpec), mode);
    }

    /**
     * Clears the dialog field so the fragment stops holding the last dialog once its view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dialog = null;
    }
}
