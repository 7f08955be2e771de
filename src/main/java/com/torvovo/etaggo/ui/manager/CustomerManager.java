/*
 * A lazily created single instance shows a two-row bottom sheet and routes the choice: the phone
 * row logs an analytics event and goes through vCall, and the Line row opens the Line address with
 * a view intent. vCall dials at once when CALL_PHONE is held; otherwise it keeps the number in
 * pendingPhone and asks for the permission under REQUEST_CALL_PHONE. The host activity must pass
 * its permission result to onRequestPermissionsResult for that kept number to be dialled.
 * pendingPhone is the only state carried between the request and its answer.
 */
package com.torvovo.etaggo.ui.manager;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.common.BottomMaasRecyclerViewAdapter;
import com.torvovo.etaggo.ui.common.MaasDialog;
import com.torvovo.etaggo.util.AnalyticsUtil;
import com.torvovo.etaggo.util.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * The customer-service sheet (phone or Line) and the calls to the service lines. A call waits for
 * the CALL_PHONE permission; the host activity hands the permission result back here.
 */
public class CustomerManager {
    /**
     * Ties the request made in vCall to its answer; onRequestPermissionsResult ignores every other
     * request code, so the host can pass all its results through.
     */
    public static final int REQUEST_CALL_PHONE = 6601;

    private static CustomerManager instance = null;

    /**
     * Kept so that showing the sheet again dismisses the earlier one first, and so the row
     * listener can dismiss it.
     */
    private MaasDialog customerDialog = null;
    /**
     * The number waiting for the permission answer, or null when no call waits; a second request
     * before the answer replaces it.
     */
    private String pendingPhone = null;

    public static CustomerManager getInstance() {
        if (instance == null) instance = new CustomerManager();
        return instance;
    }

    public void vShowCustomerDialog(Activity activity) {
        if (customerDialog != null) customerDialog.dismiss();
        List<BottomMaasRecyclerViewAdapter.ItemData> items = new ArrayList<>();
        items.add(new BottomMaasRecyclerViewAdapter.ItemData(BottomMaasRecyclerViewAdapter.TYPE_BUTTON,
                activity.getString(R.string.my_contact_customer_service_phone),
                activity.getString(R.string.maas_home_dialog_title_carplus_shore_content), R.drawable.icon_custom_phone));
        items.add(new BottomMaasRecyclerViewAdapter.ItemData(BottomMaasRecyclerViewAdapter.TYPE_BUTTON,
                activity.getString(R.string.my_contact_customer_service_line),
                activity.getString(R.string.maas_home_dialog_title_insurance_content), R.drawable.icon_line));
        // Position 0 is the phone row and any other position is the Line row, following the order
        // the items were added above, so reordering the items means changing this test too.
        BottomMaasRecyclerViewAdapter adapter = new BottomMaasRecyclerViewAdapter(activity, items, position -> {
            // customerDialog is assigned below before any row can be tapped, so it is set when
            // this runs.
            customerDialog.dismiss();
            if (position == 0) {
                AnalyticsUtil.getInstance(activity).setLogEvent("u_app_contactus_phone", "2_電話客服");
                vCall(activity, activity.getString(R.string.customer_service_phone));
            } else {
                AnalyticsUtil.getInstance(activity).setLogEvent("u_app_contactus_Line", "2_Line 客服");
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.customer_line_url))));
            }
        });
        customerDialog = MaasDialog.newInstance(activity, activity.getString(R.string.my_contact_customer_service), adapter);
        customerDialog.show();
    }

    /**
     * Calls the eTag (FETC) service line.
     */
    public void vCallFETCabout(Activity activity) {
        vCall(activity, activity.getString(R.string.customer_service_fetc_phone));
    }

    private void vCall(Activity activity, String phone) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            Utility.makePhoneCall(activity, phone);
        } else {
            // Kept before the request because the answer arrives later, through
            // onRequestPermissionsResult.
            pendingPhone = phone;
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL_PHONE);
        }
    }

    /**
     * Places the call that waited for the permission once it is granted; a refusal drops it.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Activity activity) {
        if (requestCode != REQUEST_CALL_PHONE || pendingPhone == null) return;
        // Cleared before dialling, so one grant places the waiting call only once and a refusal
        // forgets it.
        String phone = pendingPhone;
        pendingPhone = null;
        // An empty grantResults, which Android delivers when the request is interrupted, counts as
        // a refusal.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Utility.makePhoneCall(activity, phone);
        }
    }
}
