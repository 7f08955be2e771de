/*
 * Lets the user edit an eight-digit tax ID and, after a confirm dialog, sends it through one of
 * four requests chosen by the opening arguments. onCreateView reads the flags and fills in the
 * field; onClick checks the entry or clears it, keeps it in newEin and shows the dialog, whose
 * buttons come back to the same onClick. vSend then picks the request, and getResponse routes each
 * answer to vDone. vDone either leaves with the matching result code or shows the server message.
 * newEin is the state carried from the click to the result intent.
 */
package com.torvovo.etaggo.ui.parking;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.torvovo.etaggo.AppDefine;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.common.GreenAlertDialog;
import com.torvovo.etaggo.ui.common.InfoAlertDialog;
import com.torvovo.etaggo.ui.manager.LoginManager;
import com.torvovo.etaggo.util.AnalyticsUtil;

import org.json.JSONObject;

/**
 * Changes the buyer's tax ID (eight digits) that e-invoices go to. What is changed depends on the
 * opener's arguments:
 * - isEvDetail + transactionSeq: the receipt of one charging order is issued again (7024), result 2;
 * - receiptNumber + receiptPeriod + carNumber: one parking receipt is issued again (7006), result 2;
 * - IsCarManager + carNumber + idNumber: the car's tax ID for later parking receipts (5006), result
 *   CAR_MANAGMENT_UPDATE_RECEIPT_SUCCESS with the new ID as "UpdateEin";
 * - isEvManager + carNumber + idNumber: the car's tax ID for later charging receipts (5030), result
 *   CAR_MANAGMENT_UPDATE_EV_EIN.
 * The car settings may clear the ID (the delete button); a receipt always goes to an ID.
 */
public class EParkingModifyTaxIdFragment extends FragmentBase implements View.OnClickListener {
    /**
     * vSend checks these flags in the order isEvDetail, isCarManager, isEvManager, so the first
     * one set wins; with none set, the parking receipt path is taken.
     */
    private boolean isEvDetail;
    private boolean isCarManager;
    private boolean isEvManager;
    private String transactionSeq;
    private String carNumber;
    private String idNumber;
    private String receiptNumber;
    private String receiptPeriod;
    /**
     * Set on each confirm or delete and read again in vDone, so the result intent carries exactly
     * what was sent; empty means the ID was cleared.
     */
    private String newEin = "";

    private EditText m_inputEt;
    /**
     * Validation warning, hidden until a confirm fails the eight-digit check.
     */
    private TextView m_warmTv;
    /**
     * Kept so the dialog's button clicks, which arrive in onClick, can dismiss it.
     */
    private GreenAlertDialog m_dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_eparking_modify_tax_id, container, false);
        AnalyticsUtil.getInstance(mContext).setLogScreenView("carcreditinvoicetaxid");
        String buyerEin = "";
        Bundle bundle = getArguments();
        if (bundle != null) {
            isEvDetail = bundle.getBoolean("isEvDetail", false);
            isCarManager = bundle.getBoolean("IsCarManager", false);
            isEvManager = bundle.getBoolean("isEvManager", false);
            transactionSeq = bundle.getString("transactionSeq");
            carNumber = bundle.getString("carNumber");
            idNumber = bundle.getString("idNumber");
            receiptNumber = bundle.getString("receiptNumber");
            receiptPeriod = bundle.getString("receiptPeriod");
            buyerEin = bundle.getString("buyerEin", "");
        }
        m_inputEt = view.findViewById(R.id.eparking_modify_tax_id_input);
        m_inputEt.setText(buyerEin == null ? "" : buyerEin);
        m_warmTv = view.findViewById(R.id.eparking_modify_tax_id_warm);
        m_warmTv.setVisibility(View.GONE);
        View delete = view.findViewById(R.id.eparking_modify_tax_id_delete);
        // Clearing is offered only in the two car-settings modes; the receipt re-issue paths
        // always send an ID.
        delete.setVisibility(isCarManager || isEvManager ? View.VISIBLE : View.GONE);
        delete.setOnClickListener(this);
        view.findViewById(R.id.eparking_modify_tax_id_confirm_btn).setOnClickListener(this);
        view.findViewById(R.id.eparking_modify_tax_id_close_btn).setOnClickListener(this);
        updateActionBar();
        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.eparking_modify_tax_id_close_btn) {
            FragmentActivityBase activity = (FragmentActivityBase) getActivity();
            if (activity != null)
                activity.popFragmentWithCondition();
        } else if (id == R.id.eparking_modify_tax_id_delete) {
            // Delete skips validation and sends an empty ID through the same confirm dialog.
            newEin = "";
            vShowConfirm();
        } else if (id == R.id.eparking_modify_tax_id_confirm_btn) {
            newEin = m_inputEt.getText().toString().trim();
            // Needs exactly eight digits after trimming: " 12345678 " passes, while "1234567" or
            // "1234567a" shows the warning and sends nothing.
            if (!newEin.matches("\\d{8}")) {
                m_warmTv.setVisibility(View.VISIBLE);
                return;
            }
            m_warmTv.setVisibility(View.GONE);
            vShowConfirm();
        } else if (id == R.id.dialog_cus_confirm) {
            m_dialog.dismiss();
            vSend();
        } else if (id == R.id.dialog_cus_cancel) {
            m_dialog.dismiss();
        }
    }

    private void vShowConfirm() {
        // A new dialog is built for each confirm, and it replaces the earlier reference.
        m_dialog = GreenAlertDialog.newInstance(mContext, -1, R.string.eparking_modify_tax_id_dialog_title,
                R.string.eparking_modify_tax_id_dialog_content, R.string.eparking_modify_tax_id_dialog_cancel,
                R.string.eparking_modify_tax_id_dialog_confirm);
        m_dialog.setOnClickListener(this);
        m_dialog.show();
    }

    private void vSend() {
        // The token is read on every path, but only the two car-settings requests take it.
        String authToken = LoginManager.getInstance().getAuthToken();
        if (isEvDetail)
            updateEvReceiptEin(transactionSeq, newEin);
        else if (isCarManager)
            updateEParkingEin(authToken, carNumber, idNumber, newEin);
        else if (isEvManager)
            updateEVEin(authToken, carNumber, idNumber, newEin);
        else
            reApolyReceipt(receiptNumber, receiptPeriod, carNumber, newEin);
    }

    @Override
    public void getResponse(int statusCode, int method, JSONObject response) {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity == null)
            return;
        // 999 is treated as an expired session, and the user is sent home before any body is read.
        if (statusCode == 999) {
            activity.backToHome(FragmentActivityBase.TOKEN_EXPIRE);
            return;
        }
        // Any other failure, or an empty body, leaves the page open with no feedback.
        if (statusCode != 200 || response == null)
            return;
        // Each API reports success with its own keys: returnCode "00" for the parking re-issue,
        // lower-case code/message for the charging receipt, and capitalised Code/Message for the
        // two car updates.
        switch (method) {
            case AppDefine.API_REAPPLY_RECEIPT:
                vDone(activity, response.optString("returnCode").equals("00"), response.optString("returnMessage"), 2);
                break;
            case AppDefine.API_UPDATE_EV_RECEIPT_EIN:
                vDone(activity, response.optString("code").equals("0000"), response.optString("message"), 2);
                break;
            case AppDefine.API_PARKING_EPK_UPDATE_EIN:
                vDone(activity, response.optString("Code").equals("0000"), response.optString("Message"),
                        FragmentActivityBase.CAR_MANAGMENT_UPDATE_RECEIPT_SUCCESS);
                break;
            case AppDefine.API_EV_UPDATE_EIN:
                vDone(activity, response.optString("Code").equals("0000"), response.optString("Message"),
                        FragmentActivityBase.CAR_MANAGMENT_UPDATE_EV_EIN);
                break;
            default:
                break;
        }
    }

    /**
     * On failure the page stays open so the user can retry; on success the UpdateEin extra carries
     * newEin whatever the result code is.
     */
    private void vDone(FragmentActivityBase activity, boolean bSuccess, String message, int resultCode) {
        if (!bSuccess) {
            InfoAlertDialog.newInstance(mContext, "", message, null, getString(R.string.btn_confirm)).show();
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("UpdateEin", newEin);
        activity.backToHome(resultCode, intent);
    }

    private void updateActionBar() {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity != null) {
            activity.setTitle(R.string.eparking_modify_tax_id_title);
            activity.setTitleStyle(FragmentActivityBase.TITLE_STYLE_BLACK);
            activity.setRightAction(FragmentActivityBase.NO_RIGHT_ACTION);
            activity.setBackBtnVisibility(true);
            activity.setOnBackPressedAction(FragmentActivityBase.BACK_PRESSED_ACTION_BACK, FragmentActivityBase.NO_BACK_ACTION);
        }
    }
}
