/*
 * Shows the electronic receipt PDF for a parking or EV-charging transaction, lets the user share
 * it, and opens a screen for changing the buyer tax ID. When that change is refused, it offers a
 * support call instead. onCreateView reads the arguments and sends one of two receipt queries
 * based on sourceType. getResponse handles each reply: on failure it sends the other query once,
 * and on success it decodes the Base64 PDF into the viewer. A successful parking receipt also
 * triggers an info query, which fills the receipt number, buyer tax ID, period and the two
 * eligibility flags that onClick checks. The fragment is the click listener for its own buttons,
 * the action-bar back button and its alert dialogs, and onClick dispatches on view id.
 */
package com.torvovo.etaggo.ui.parking;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.facebook.FacebookSdk;
import com.torvovo.etaggo.AppDefine;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.common.GreenAlertDialog;
import com.torvovo.etaggo.util.AnalyticsUtil;
import com.github.barteksc.pdfviewer.PDFView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EParkingElectronicInvoiceFragment extends FragmentBase implements View.OnClickListener {

    /**
     * Single alert dialog shared by the tax-ID refusal messages and the error message. Its confirm
     * button reaches onClick, which dismisses it, and onDestroyView clears it.
     */
    private GreenAlertDialog dialog = null;

    private String carNumber;
    private String idNumber;
    private String transactionSeq;
    /**
     * Base64 text of the receipt PDF, set by whichever receipt query succeeds. It stays null until
     * then, which makes sharePDF return without doing anything.
     */
    private String receiptPDF;
    private String receiptNumber;
    private String buyerEin;
    /**
     * Two-month period string built by transforPeriodByDate, e.g. "1130304", and passed to the
     * tax-ID screen.
     */
    private String receiptPeriod;
    /**
     * 0 selects the parking receipt, any other value the EV receipt. A successful reply overwrites
     * it, so later clicks follow the source that actually returned a PDF.
     */
    private int sourceType;
    /**
     * Stays false until the receipt-info reply sets it, so a parking tax-ID click before that
     * reply shows the refusal dialog.
     */
    private boolean canApplyReceipt;
    /**
     * True when the receipt date is not in the current calendar month; set from
     * receiptOverOneMonth.
     */
    private boolean overReApply;
    /**
     * Together with hasTriedEvReceipt, this makes each receipt query go out at most once, so the
     * fallback between the two cannot loop.
     */
    private boolean hasTriedParkingReceipt = false;
    private boolean hasTriedEvReceipt = false;

    private TextView invoiceModifyTaxId;
    private TextView invoiceDownload;
    private PDFView pdfView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_eparking_electronic_invoice, container, false);
        AnalyticsUtil.getInstance(mContext).setLogScreenView("carcreditinvoice");
        Bundle bundle = getArguments();
        if (bundle != null) {
            carNumber = bundle.getString("carNumber");
            idNumber = bundle.getString("idNumber");
            transactionSeq = bundle.getString("transactionSeq");
            sourceType = bundle.getInt("sourceType");
        }

        updateActionBar();

        // Marks the first query as tried before sending it, so if that query fails and the other
        // is tried, a second failure does not send this one again.
        if (sourceType == 0) {
            hasTriedParkingReceipt = true;
            queryParkingreceipt(transactionSeq, "Y");
        } else {
            hasTriedEvReceipt = true;
            // EV receipt request keyed by the transaction sequence, asking for the file ("Y") so
            // the reply carries fileBase64.
            Map<String, String> parameters = new HashMap<>();
            parameters.put("parkingOrderId", transactionSeq);
            parameters.put("receiptFileYN", "Y");
            getEvReceipt(parameters);
        }


        // pdfView is assigned here after the requests have gone out; vShowPDF uses it when a reply
        // reaches getResponse.
        pdfView = fragmentView.findViewById(R.id.eparking_electronic_invoice_pdfView);
        invoiceModifyTaxId = fragmentView.findViewById(R.id.eparking_electronic_invoice_modify_tax_id);
        invoiceDownload = fragmentView.findViewById(R.id.eparking_electronic_invoice_download);

        invoiceModifyTaxId.setOnClickListener(this);
        invoiceDownload.setOnClickListener(this);

        return fragmentView;
    }

    @Override
    public void onClick(View view) {
        // The intent is built for every click, but only the tax-ID branches that open the modify
        // screen use it.
        Intent intent = new Intent();
        intent.setClass(mContext, FragmentActivityBase.class);

        final Bundle bundle = new Bundle();

        if (view.getId() == R.id.eparking_electronic_invoice_modify_tax_id) {
            // For parking receipts, canApplyReceipt is checked before overReApply. When both would
            // refuse, the first dialog's content1 message is shown.
            if (sourceType == 0) {
                AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_SingleParking_invoicedetail", "4_修改統編");
                if (!canApplyReceipt) {
                    dialog = GreenAlertDialog.newInstance(mContext, R.drawable.icon_popup_alert,
                            R.string.eparking_electronic_invoice_dialog_title, -1, -1, R.string.eparking_electronic_invoice_dialog_confirm);
                    dialog.setOnClickListener(this);
                    dialog.setMoreClickListener(this);
                    dialog.show();
                    dialog.vSetMoreTextBySpeech(getString(R.string.eparking_electronic_invoice_dialog_content1) + " ", getString(R.string.eparking_electronic_invoice_dialog_contact), "");
                } else if (overReApply) {
                    dialog = GreenAlertDialog.newInstance(mContext, R.drawable.icon_popup_alert,
                            R.string.eparking_electronic_invoice_dialog_title, -1, -1, R.string.eparking_electronic_invoice_dialog_confirm);
                    dialog.setOnClickListener(this);
                    dialog.setMoreClickListener(this);
                    dialog.show();
                    dialog.vSetMoreTextBySpeech(getString(R.string.eparking_electronic_invoice_dialog_content2) + " ", getString(R.string.eparking_electronic_invoice_dialog_contact), "");
                } else {
                    // Opens EParkingModifyTaxIdFragment with the receipt details from the info
                    // query. Request code 2 sends the result back to onActivityResult.
                    bundle.putString("fragmentName", EParkingModifyTaxIdFragment.class.getName());
                    bundle.putInt("enterPoint", 2);
                    bundle.putString("carNumber", carNumber);
                    bundle.putString("idNumber", idNumber);
                    bundle.putString("receiptNumber", receiptNumber);
                    bundle.putString("receiptPeriod", receiptPeriod);
                    bundle.putString("buyerEin", buyerEin);

                    intent.putExtras(bundle);
                    startActivityForResult(intent, 2);
                }
            } else {
                // EV receipts skip both eligibility checks and pass only the transaction sequence
                // with the isEvDetail flag.
                bundle.putString("fragmentName", EParkingModifyTaxIdFragment.class.getName());
                bundle.putBoolean("isEvDetail", true);
                bundle.putString("transactionSeq", transactionSeq);
                bundle.putInt("enterPoint", 2);

                intent.putExtras(bundle);
                startActivityForResult(intent, 2);
            }
        } else if (view.getId() == R.id.eparking_electronic_invoice_download) {
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_SingleParking_invoicedetail", "4_下載PDF");
            sharePDF();
        } else if (view.getId() == R.id.fragment_back_container_ll) {
            goBack();
        } else if (view.getId() == R.id.dialog_cus_confirm) {
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_SingleParking_invoicedetail", "5_我知道了");
            dialog.dismiss();
        } else if (view.getId() == R.id.dialog_cus_more_ll) {
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_SingleParking_invoicedetail", "5_聯絡客服");
            // ACTION_CALL needs CALL_PHONE. Request code 1 must match the check in
            // onRequestPermissionsResult, which places the call once permission is granted.
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 1);
            } else {
                vCallabout();
            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1) {
            // If permission is denied or the result is empty, nothing happens and no call dialog
            // appears.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                vCallabout();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The branch tests resultCode, not requestCode. A result of 2 from the tax-ID screen sends
        // the activity back to its own enter point.
        if (resultCode == 2) {
            FragmentActivityBase activityBase = (FragmentActivityBase) getActivity();
            if (activityBase != null) {
                activityBase.backToHome(activityBase.getEnterPoint());
            }
        }
    }

    @Override
    public void getResponse(int responseCode, int method, JSONObject response) {
        // 200 carries the API replies, dispatched on method. 999 sends the activity home with the
        // token-expired reason.
        switch (responseCode) {
            case 200:
                switch (method) {
                    case AppDefine.API_GET_EV_RECEIPT:
                        try {
                            // "0000" means success. On failure, the parking query runs only if it
                            // has not been tried, which is the case when the EV query went first.
                            if (response.getString("code").equals("0000")) {
                                receiptPDF = response.getString("fileBase64");
                                sourceType = 1;
                                vShowPDF();
                            } else if (!hasTriedParkingReceipt) {
                                hasTriedParkingReceipt = true;
                                queryParkingreceipt(transactionSeq, "Y");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case AppDefine.API_PARKING_QUERY_PARKING_RECEIPT:
                        try {
                            // On success, the receipt-info query is also sent, because only
                            // parking receipts use its tax-ID and eligibility data.
                            if (response.getString("HttpCode").equals("00")) {
                                receiptPDF = response.getString("receiptPDF");
                                sourceType = 0;
                                vShowPDF();
                                queryParkingreceiptInfo(transactionSeq);

                            } else if (!hasTriedEvReceipt) {
                                hasTriedEvReceipt = true;
                                Map<String, String> parameters = new HashMap<>();
                                parameters.put("parkingOrderId", transactionSeq);
                                parameters.put("receiptFileYN", "Y");
                                getEvReceipt(parameters);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case AppDefine.API_PARKING_QUERY_PARKING_RECEIPT_INFO:
                        try {
                            // Any other returnCode leaves all the info fields unchanged, so
                            // canApplyReceipt stays false.
                            if (response.getString("returnCode").equals("00")) {
                                JSONObject jsonObject = response.getJSONObject("receipt");
                                receiptNumber = jsonObject.optString("receiptNumber", "");
                                buyerEin = jsonObject.optString("buyerEin", "");
                                // A missing canReApplyReceipt key counts as allowed. A missing
                                // receiptDate gives "", which leaves receiptPeriod unset and makes
                                // overReApply true.
                                canApplyReceipt = jsonObject.optBoolean("canReApplyReceipt", true);
                                String receiptDate = jsonObject.optString("receiptDate", "");
                                transforPeriodByDate(receiptDate);
                                overReApply = receiptOverOneMonth(receiptDate);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        break;
                    default:
                        break;
                }

                break;
            case 999:
                FragmentActivityBase activityBase = (FragmentActivityBase) getActivity();
                if (activityBase != null) {
                    activityBase.backToHome(FragmentActivityBase.TOKEN_EXPIRE);
                }
                break;
            default:
                break;
        }
    }

    private void vShowPDF() {
        // Decodes without line wrapping and loads the bytes into the viewer, opening at page 0
        // with vertical swiping.
        byte[] decodedString = Base64.decode(receiptPDF, Base64.NO_WRAP);
        pdfView.fromBytes(decodedString)
                .enableSwipe(true)
                .swipeHorizontal(false)
                .enableDoubletap(true)
                .defaultPage(0)
                .load();
    }

    private void transforPeriodByDate(String receiptDate) {

        // An empty date, or one that does not parse as yyyy/MM/dd, leaves receiptPeriod as it was.
        if (!receiptDate.isEmpty()) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
            try {
                Date date = format.parse(receiptDate);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                // Subtracting 1911 gives the ROC calendar year, e.g. 2024 becomes 113.
                int year = calendar.get(Calendar.YEAR) - 1911;
                int month = calendar.get(Calendar.MONTH);

                // Calendar.MONTH is zero-based, so the increment gives 1–12.
                month++;

                // Pairs each month with its two-month block starting on an odd month. Example:
                // 2024/03/15 is odd month 3, so (3,4) gives "1130304". 2024/08/02 is even month 8,
                // so (7,8) gives "1130708".
                if (month % 2 == 0) {
                    receiptPeriod = String.valueOf(year) + monthTransforString(month - 1, month);
                } else {
                    receiptPeriod = String.valueOf(year) + monthTransforString(month, month + 1);
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Pads each month to two digits and joins them, e.g. (11,12) gives "1112" and (1,2) gives
     * "0102".
     */
    private String monthTransforString(int m1, int m2) {
        String monthString1 = "";
        String monthString2 = "";

        if (m1 > 9) {
            monthString1 = String.valueOf(m1);
        } else {
            monthString1 = "0" + String.valueOf(m1);
        }

        if (m2 > 9) {
            monthString2 = String.valueOf(m2);
        } else {
            monthString2 = "0" + String.valueOf(m2);
        }

        return monthString1 + monthString2;
    }

    /**
     * Compares only the year and month against today, not a 30-day span. A receipt dated
     * 2024/05/31 checked on 2024/06/01 returns true. Empty or unparsable dates also return true,
     * which blocks the change.
     */
    private boolean receiptOverOneMonth(String receiptDate) {

        if (receiptDate.isEmpty()) return true;


        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
        try {
            Date date = format.parse(receiptDate);
            Calendar calendarCurrent = Calendar.getInstance();
            int yearCurrent = calendarCurrent.get(Calendar.YEAR);
            int monthCurrent = calendarCurrent.get(Calendar.MONTH);

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);

            if (yearCurrent == year && monthCurrent == month) {
                return false;
            } else {
                return true;
            }

        } catch (ParseException e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Writes the decoded PDF to a fixed name under the cache's pdfs folder, overwriting any
     * earlier copy each time. It then shares the file through a chooser.
     */
    private void sharePDF() {
        if (receiptPDF == null) {
            return;
        }
        try {
            // 解碼 Base64 字串為位元組陣列
            byte[] pdfBytes = Base64.decode(receiptPDF, Base64.NO_WRAP);

            // 建立檔案
            File pdfFile = new File(FacebookSdk.getCacheDir(), "pdfs/停車收據.pdf");
            // mkdirs returns false when the folder already exists. That result is ignored, and any
            // real failure shows up as an IOException on the write.
            pdfFile.getParentFile().mkdirs(); // 建立目錄（如果不存在）

            // 寫入位元組陣列到檔案
            try (FileOutputStream fos = new FileOutputStream(pdfFile)) {
                fos.write(pdfBytes);
            }

            // 取得檔案 URI
            Uri pdfUri = FileProvider.getUriForFile(mContext, getActivity().getPackageName() + ".provider", pdfFile);

            // 建立 Intent 以分享 PDF
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("application/pdf");
            shareIntent.putExtra(Intent.EXTRA_STREAM, pdfUri);
            // Without the read grant, the receiving app cannot open the content URI.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            // 啟動分享
            startActivity(Intent.createChooser(shareIntent, "Share PDF"));

        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Saves the PDF to the public Downloads folder as "<transactionSeq>_" plus a fixed suffix. Any
     * existing file is deleted first, and a short toast dialog confirms success.
     */
    private void writeToDownload() {

        File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File vnoFile = new File(downloadDir, transactionSeq + "_停車收據.pdf");
        try {
            if (vnoFile.exists()) {
                vnoFile.delete();
            }
            vnoFile.createNewFile();
            byte[] decodedString = Base64.decode(receiptPDF, Base64.NO_WRAP);
            FileOutputStream fos = new FileOutputStream(vnoFile);
            fos.write(decodedString);


            fos.flush();
            fos.close();

            ToastDownload.newInstance(mContext).show();


        } catch (Exception e) {
            // Any exception, including a null receiptPDF, is reported through the error dialog
            // with the exception's text.
            vShowErrorDialog(e.toString());

            e.printStackTrace();
        }

    }


    private void vShowErrorDialog(String msg) {
        // Adds the exception text on a new line under a fixed failure message that asks the user
        // to contact support.
        msg = String.format("發票下載失敗，請聯絡客服\n %s", msg);
        dialog = GreenAlertDialog.newInstance(mContext, R.drawable.icon_popup_alert, msg, "",
                -1, R.string.eparking_electronic_invoice_dialog_confirm);
        dialog.setOnClickListener(this);
        dialog.setMoreClickListener(this);
        dialog.show();
    }

    /**
     * Sets the title, makes this fragment the back-button listener and sets the back-press action.
     * onHiddenChanged reruns it when the fragment is shown again, since another screen may have
     * changed the action bar.
     */
    private void updateActionBar() {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity != null) {
            activity.showTitleAndBackBgWhite();
            activity.setTitle(R.string.eparking_electronic_invoice_title);
            activity.setBackActionOnClickListener(this);
            activity.setOnBackPressedAction(FragmentActivityBase.BACK_PRESSED_ACTION_BACK, 2);
        }
    }

    /**
     * Asks for confirmation before dialing. The ACTION_CALL intent needs CALL_PHONE, which both
     * callers check or obtain first.
     */
    private void vCallabout() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("撥打客服電話").setMessage("02-55501234")
                .setPositiveButton(R.string.dialog_delete_acc_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:0255501234"));
                        startActivity(intent);
                    }
                }).setNegativeButton(R.string.dialog_cancel, (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            updateActionBar();
        }
    }

    private void goBack() {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the dialog reference so it does not outlive the view.
        dialog = null;
    }

    /**
     * Undimmed, transparent dialog that closes itself after a fixed delay and can notify a
     * listener when the time is up.
     */
    private static class ToastDownload extends Dialog {
        interface OnTimeUpListener {
            void onTimeUp();
        }

        /**
         * CountDownTimer reads this value as milliseconds, so 2000 keeps the dialog up for two
         * seconds.
         */
        private int iTimeSeconds = 2000;

        public ToastDownload(Context context, int themeResId) {
            super(context, themeResId);
        }

        public static ToastDownload newInstance(Context context) {
            return new ToastDownload(context, R.style.PauseDialog);
        }

        private OnTimeUpListener onTimeUpListener = null;

        public void setOnTimeUpListener(OnTimeUpListener onTimeUpListener) {
            this.onTimeUpListener = onTimeUpListener;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Window window = getWindow();
            if (window != null) {
                // requestFeature has to run before setContentView, or the window rejects it.
                window.requestFeature(Window.FEATURE_NO_TITLE);
                window.setDimAmount(0f);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            setContentView(R.layout.dialog_toast_copy);
            TextView textView = findViewById(R.id.toast_content);
            textView.setText(R.string.eparking_electronic_invoice_toast);
            // The countdown starts when the dialog is created, so the delay runs from the first
            // show.
            vTimsDown();
        }

        private void vTimsDown() {
            // Ticks every second, but onTick is empty; only onFinish does anything.
            new CountDownTimer(iTimeSeconds, 1000) {
                @Override
                public void onTick(long l) {

                }

                @Override
                public void onFinish() {
                    // The listener runs before dismiss. dismiss has its own catch so its failure
                    // is logged separately, and the outer catch keeps a listener exception from
                    // escaping the timer callback.
                    try {
                        if (null != onTimeUpListener) {
                            onTimeUpListener.onTimeUp();
                        }
                        try {
                            dismiss();
                        } catch (IllegalArgumentException iae) {
                            iae.printStackTrace();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }.start();
        }
    }
}
