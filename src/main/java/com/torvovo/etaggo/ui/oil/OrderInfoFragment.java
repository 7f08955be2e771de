/*
 * Shows the detail page for one station and lets the user start navigation, place a call or go
 * back. onCreateView logs a screen view, reads the order type and station object from the
 * arguments, fills the text views through vInit and hides the host title and back button. Only
 * type 0 fills the fields, treating the station as OrderGasData; the three click targets are wired
 * after that branch. onClick opens Google Maps on the station, or checks the call permission
 * before vCallabout asks for confirmation, logging an analytics event for each.
 */
package com.torvovo.etaggo.ui.oil;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.data.order.OrderGasData;
import com.torvovo.etaggo.ui.data.order.OrderMapData;
import com.torvovo.etaggo.util.AnalyticsUtil;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class OrderInfoFragment extends FragmentBase implements View.OnClickListener {

    /**
     * Stays -1 when no arguments are given; 0 selects the station branch in vInit and the name
     * lookups in onClick.
     */
    private int m_iOrderType = -1;
    /**
     * Read from the arguments' serialized extras; onClick reads its position and phone, so it must
     * be set before navigation or call is tapped.
     */
    private OrderMapData orderMapData = null;

    public OrderInfoFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_order_detail, container, false);
        AnalyticsUtil.getInstance(mContext).setLogScreenView("AddOilstore");
        Bundle bundle = getArguments();
        if (bundle != null) {
            m_iOrderType = bundle.getInt("OrderType", -1);
            orderMapData = (OrderMapData) bundle.getSerializable("OrderMapData");
        }
        vInit(rootView);

        FragmentActivityBase current = (FragmentActivityBase) getActivity();
        if (current != null) {
            // This page has its own back row, so the host title and its back button are hidden.
            current.hideTitle();
            current.setBackBtnVisibility(false);
            current.setRightAction(FragmentActivityBase.NO_RIGHT_ACTION);
        }
        return rootView;
    }

    private void vInit(View rootView) {
        TextView titleTextview = rootView.findViewById(R.id.order_detail_Title_tv);
        TextView openTextview = rootView.findViewById(R.id.order_detail_opening_tv);
        TextView distanceTextview = rootView.findViewById(R.id.order_detail_distance_tv);
        TextView addressTextview = rootView.findViewById(R.id.order_detail_address_tv);
        TextView opentimeTextview = rootView.findViewById(R.id.order_detail_opentime_tv);
        TextView phoneTextview = rootView.findViewById(R.id.order_detail_phone_tv);
        TextView gasTextview = rootView.findViewById(R.id.order_detail_gastype_tv);

        if ( m_iOrderType == 0){
            // When the type is 0 but no station came in, the method returns before the click
            // listeners below are attached.
            if ( orderMapData == null ){
                return;
            }

            OrderGasData data = (OrderGasData) orderMapData;

            if ( data == null ){
                return;
            }

            titleTextview.setText(data.getstationName());
            // Open or closed is decided from the hour and minute when the view is built and does
            // not update afterwards.
            if (data.bInTimesRange(getNowHour(), getNowMins())) {
                openTextview.setText(R.string.order_map_gas_open);
            } else {
                openTextview.setText(R.string.order_map_gas_close);
            }

            distanceTextview.setText(data.getDistanceStringWithUnit(mContext));
            addressTextview.setText(data.getAddress());
            phoneTextview.setText(data.getPhone());
            // The self-service row is shown only for stations that support it.
            if(data.bIsSupSelfService()){
                rootView.findViewById(R.id.order_detail_self_ll).setVisibility(View.VISIBLE);
            } else {
                rootView.findViewById(R.id.order_detail_self_ll).setVisibility(View.GONE);
            }
            gasTextview.setText(sGetGasType(data));
            // For stations open all day, the opening-time text keeps its layout default.
            if (!data.bIs24hOpen()){
                opentimeTextview.setText(data.getOpeningTime());
            }

            boolean isopen = data.bInTimesRange(getNowHour(), getNowMins());
        }

        rootView.findViewById(R.id.order_detail_navigation_ll).setOnClickListener(this);
        rootView.findViewById(R.id.order_detail_call_ll).setOnClickListener(this);
        rootView.findViewById(R.id.order_detail_back_ll).setOnClickListener(this);

    }

    /**
     * Joins the labels of the supported fuels in the fixed order 92, 95, 98, diesel with " ‧ "; a
     * station with 95 and diesel gives the 95 label, the separator, then the diesel label, and one
     * with none gives empty text.
     */
    private String sGetGasType(OrderGasData data){
        List<String> list = new ArrayList<>();
        if (data.bIsSup92()) {
            list.add(getString(R.string.order_detail_gas_92));
        }
        if(data.bIsSup95()){
            list.add(getString(R.string.order_detail_gas_95));
        }

        if (data.bIsSup98()){
            list.add(getString(R.string.order_detail_gas_98));
        }
        if (data.bIsSupDiesel()){
             list.add(getString(R.string.order_detail_gas_diesel));
        }
        return String.join(" ‧ ",list);
    }

    @Override
    public void getResponse(int status, int apiCode, JSONObject response) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.order_detail_navigation_ll:

                // Uses the position of the station from the arguments; the label stays empty
                // unless the order type is 0.
                LatLng target = orderMapData.getLatLng();
                String lable_name = "";
                if (m_iOrderType == 0) {
                    lable_name = ((OrderGasData) orderMapData).getstationName();
                }

                String label = "2_前往導航_" + lable_name;
                AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_addoil_navigation", label);

                // %f prints six decimals, and the q part drops a labelled pin at the same point.
                // The decimal separator is always a dot, whatever the default locale.
                String uri = String.format(Locale.US, "geo:%f,%f?q=%f,%f(%s)",
                        target.latitude, target.longitude, target.latitude, target.longitude,lable_name);
                Uri gmmIntentUri = Uri.parse(uri);
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                // Restricting the intent to the Google Maps package makes startActivity resolve
                // only to that app.
                mapIntent.setPackage("com.google.android.apps.maps");
                startActivity(mapIntent);

                break;
            case R.id.order_detail_call_ll:
                String phone = orderMapData.getPhone();
                // An empty phone number ends the click before any analytics event or permission
                // check.
                if (phone.isEmpty()) {return;}

                String gasName = "";
                if (m_iOrderType == 0) {
                    gasName = ((OrderGasData) orderMapData).getstationName(); }
                label = "2_通話_" + gasName;
                AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_addoil_storephone", label);

                // With permission granted, a confirm dialog is shown; otherwise permission is
                // requested with request code 1 and no call is placed on this click. Nothing
                // happens while detached from an activity.
                int check = ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.CALL_PHONE);
                if ( getActivity() != null){
                    if (check == PackageManager.PERMISSION_GRANTED) {
                        vCallabout(orderMapData.getPhone());
                    } else {
                        //註冊requestPermissons
                        ActivityCompat.requestPermissions(getActivity(), new String[]{
                                Manifest.permission.CALL_PHONE}, 1);
                    }
                }

                break;
            case R.id.order_detail_back_ll:
                FragmentActivityBase current = (FragmentActivityBase)getActivity();
                if(current != null){
                    // Back asks the host activity to pop this fragment.
                    current.popFragment();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows the number in a dialog; only the positive button starts ACTION_CALL on "tel:" plus the
     * number, which dials directly and needs the CALL_PHONE permission checked in onClick.
     */
    private void vCallabout(String s_phone) {
        final String telPhone = "tel:" + s_phone;
        AlertDialog.Builder alert = new AlertDialog.Builder(mContext, R.style.AlertDialog);
        alert.setMessage(s_phone)
                .setPositiveButton(R.string.notification_setting_alert_tocall, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(
                            DialogInterface dialog, int which) {


                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_CALL);
                        intent.setData(Uri.parse(telPhone));
                        startActivity(intent);
                    }
                })
                .setNegativeButton(R.string.btn_cancel,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        });
        AlertDialog alertDialog = alert.create();
        alertDialog.show();
    }


}
