/*
 * Shows an EV parking receipt for one transaction as a PDF. onCreateView requests it with the
 * transactionSeq from the arguments, and a successful getResponse stores the Base64 body and
 * renders it in the PDFView. The same stored string backs sharing: sharePDF writes it into a
 * "pdfs" cache folder and hands it to other apps through FileProvider. Another button opens
 * EParkingModifyTaxIdFragment for the same transaction. A child result code of 2 sends the host
 * activity home.
 */
package com.torvovo.etaggo.ui.parking;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({"deprecation", "CanBeFinal"})
public class EParkingElectronicEvInvoiceFragment extends FragmentBase implements View.OnClickListener{
    private TextView invoiceModifyTaxId,invoiceDownload;
    private PDFView pdfView;
    // receiptPDF stays null until a "0000" receipt reply arrives, and sharePDF relies on that to
    // skip sharing.
    private String transactionSeq, buyerEin, receiptPDF;
    private GreenAlertDialog dialog = null;
    @SuppressWarnings("deprecation")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_eparking_electronic_invoice, container, false);
        AnalyticsUtil.getInstance(mContext).setLogScreenView("carcreditinvoice");
        Bundle bundle = getArguments();
        if (bundle != null){
            transactionSeq = bundle.getString("transactionSeq");
        }
        updateActionBar();
        // 獲取電子發票詳細資訊
        Map<String, String> map = new HashMap<>();
        // The request is keyed by the transaction sequence; the reply's fileBase64 field is what
        // vShowPDF decodes.
        map.put("parkingOrderId", transactionSeq);
        map.put("receiptFileYN","Y");
        getEvReceipt(map);
        pdfView = rootView.findViewById(R.id.eparking_electronic_invoice_pdfView);
        invoiceModifyTaxId =rootView.findViewById(R.id.eparking_electronic_invoice_modify_tax_id);
        invoiceDownload =rootView.findViewById(R.id.eparking_electronic_invoice_download);
        invoiceModifyTaxId.setOnClickListener(this);
        invoiceDownload.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.eparking_electronic_invoice_modify_tax_id) {
            // 統編
            Intent intent = new Intent();
            intent.setClass(mContext, FragmentActivityBase.class);
            Bundle bundle = new Bundle();
            bundle.putString("fragmentName", EParkingModifyTaxIdFragment.class.getName());
            bundle.putBoolean("isEvDetail", true);
            bundle.putString("transactionSeq",transactionSeq);
            bundle.putInt("enterPoint", 2);
            intent.putExtras(bundle);
            // Request code 2 here is not what onActivityResult tests; it checks the result code
            // instead.
            startActivityForResult(intent, 2);

        } else if (view.getId() == R.id.eparking_electronic_invoice_download) {
            // 分享pdf
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_SingleParking_invoicedetail", "4_下載PDF");
            sharePDF();

        }else if (view.getId() == R.id.fragment_back_container_ll) {
            goBack();

        }else if (view.getId() == R.id.dialog_cus_confirm) {
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_SingleParking_invoicedetail", "5_我知道了");
            dialog.dismiss();

        }else if (view.getId() == R.id.dialog_cus_more_ll) {
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_SingleParking_invoicedetail", "5_聯絡客服");

            // Request code 1 matches the check in onRequestPermissionsResult, which calls
            // vCallabout only when the first result is granted.
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[] {Manifest.permission.CALL_PHONE}, 1);
            }else
                vCallabout();
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 用户授予了权限
                vCallabout();
            }
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Tests resultCode, not requestCode, so any child finishing with 2 returns the host to
        // home at the activity's own enter point.
        if (resultCode == 2) {
            FragmentActivityBase activity = (FragmentActivityBase) getActivity();
            if (activity != null) {
                activity.backToHome(activity.getEnterPoint());
            }
        }
    }

    @Override
    public void getResponse(int responseCode, int requestId, JSONObject response) {
        if (responseCode == 200) {
            switch (requestId) {
                case AppDefine.API_GET_EV_RECEIPT:// 電子發票詳細資訊
                    try {
                        // 确认最上层的返回码是 0000，表示操作成功
                        if (response.getString("code").equals("0000")) {
                            // 获取 fileBase64 字段的内容作为字符串
                            this.receiptPDF = response.getString("fileBase64");
                            vShowPDF();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        } else if (responseCode == 999) {
            FragmentActivityBase mainActivity = (FragmentActivityBase) getActivity();
            if (mainActivity != null) {
                mainActivity.backToHome(FragmentActivityBase.TOKEN_EXPIRE);
            }
        }
    }

    private void vShowPDF(){
        // 将Base64编码解码为字节数组
        byte[] pdfData = Base64.decode(receiptPDF, Base64.NO_WRAP);

        // 使用字节数组加载PDF文档
        pdfView.fromBytes(pdfData)
                .enableSwipe(true) // 允许滑动
                .swipeHorizontal(false) // 纵向滑动
                .enableDoubletap(true) // 双击放大
                .defaultPage(0) // 默认显示页数
                .load();
    }

    private void sharePDF() {
        // Your Base64 encoded string
        String base64String = receiptPDF;
        // Before the receipt arrives, sharing silently does nothing.
        if (base64String == null) {
            return;
        }
        // Decode the Base64 encoded string into a byte array
        byte[] decodedBytes;
        try {

            decodedBytes = Base64.decode(base64String, Base64.NO_WRAP);
            // Create a directory to save the PDF file
            File storageDir = new File(FacebookSdk.getCacheDir(), "pdfs");
            // Create the directory if it doesn't exist
            storageDir.mkdirs();

            // A fixed file name means each share overwrites the previous file, because
            // FileOutputStream truncates it.
            File pdfFile = new File(storageDir, "停車收據.pdf");
            try (FileOutputStream fos = new FileOutputStream(pdfFile)) {
                fos.write(decodedBytes);
            }
            // Share the PDF file using an Intent
            Uri pdfUri = FileProvider.getUriForFile(mContext, getActivity().getPackageName() + ".provider", pdfFile);
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("application/pdf");
            shareIntent.putExtra(Intent.EXTRA_STREAM, pdfUri);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(shareIntent, "Share PDF"));

        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    private void updateActionBar() {
        // header layout
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity != null) {
            // Registers this fragment as the back action's click listener, which is why onClick
            // handles fragment_back_container_ll.
            activity.showTitleAndBackBgWhite(); // 設置頭部布局背景
            activity.setTitle(R.string.eparking_electronic_invoice_title);
            activity.setBackActionOnClickListener(this);
            activity.setOnBackPressedAction(FragmentActivityBase.BACK_PRESSED_ACTION_BACK, 2);
        }
    }
    private void vCallabout() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("撥打客服電話").setMessage("02-12345678")
                .setPositiveButton(R.string.dialog_delete_acc_confirm, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:"+"0212345678"));
                        startActivity(intent);
                    }
                }).setNegativeButton(R.string.dialog_cancel, (dialog, which) -> dialog.dismiss());
        builder.create().show();
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reapplies the header every time the fragment becomes visible again, because those
        // settings live on the host activity rather than on this view.
        if (!hidden) { // 當頁面恢復可見狀態時
            updateActionBar(); // 重新設置 updateActionBar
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
        // Drops the dialog reference together with the view.
        dialog = null;
    }

}
