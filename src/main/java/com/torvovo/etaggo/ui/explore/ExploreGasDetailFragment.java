/*
 * Shows the details of one gas station passed in as a serialized GasData argument, and lets the
 * user navigate to it or phone it. onCreateView reads the argument into the gasData field before
 * vInit fills the views, so every later step, including the click handler, works on that field.
 * The host activity's title, back button and right action are hidden so the layout's own back row
 * takes their place. A call needs the CALL_PHONE permission, and a confirmation dialog comes
 * before the call is placed.
 */
package com.torvovo.etaggo.ui.explore;

import android.Manifest;
import android.app.AlertDialog;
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
import com.torvovo.etaggo.ui.data.GasData;
import com.torvovo.etaggo.util.AnalyticsUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class ExploreGasDetailFragment extends FragmentBase implements View.OnClickListener {

    /**
     * Station shown on this screen; it stays null when no "gasData" argument was supplied, and
     * then the labels keep their layout text.
     */
    private GasData gasData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_explore_gas_detail, container, false);
        // Logs a screen view to analytics each time the view is created.
        AnalyticsUtil.getInstance(mContext).setLogScreenView("AddOilstore");

        Bundle bundle = getArguments();
        if(bundle!=null) {
            gasData = (GasData) bundle.getSerializable("gasData");
        }

        // Must run after the argument is read, because vInit fills the labels only when gasData is
        // set.
        vInit(view);

        // The cast assumes the host extends FragmentActivityBase; when the fragment has no
        // activity, the header changes are skipped.
        FragmentActivityBase activityBase = (FragmentActivityBase) getActivity();
        if(activityBase!=null){
            activityBase.hideTitle();
            activityBase.setBackBtnVisibility(false);
            activityBase.setRightAction(FragmentActivityBase.NO_RIGHT_ACTION);
        }

        return view;
    }

    /**
     * Binds the labels, registers this fragment as the click listener for the navigation, call and
     * back rows, and copies the station's fields into the labels.
     */
    private void vInit(View view){

        TextView txvStatusTitleName = view.findViewById(R.id.order_detail_Title_tv);
        TextView txvStatus = view.findViewById(R.id.order_detail_opening_tv);
        TextView txvDistance = view.findViewById(R.id.order_detail_distance_tv);
        TextView txvLocation = view.findViewById(R.id.order_detail_address_tv);
        TextView txvTime = view.findViewById(R.id.order_detail_opentime_tv);
        TextView txvPhone = view.findViewById(R.id.order_detail_phone_tv);
        TextView txvGasType = view.findViewById(R.id.order_detail_gastype_tv);

        view.findViewById(R.id.order_detail_navigation_ll).setOnClickListener(this);
        view.findViewById(R.id.order_detail_call_ll).setOnClickListener(this);
        view.findViewById(R.id.order_detail_back_ll).setOnClickListener(this);

        if(gasData!=null){

            txvStatusTitleName.setText(gasData.getStationName());
            // The open or closed label comes from the current hour and minute given by the base
            // class, so it reflects the moment the view was built and does not refresh later.
            if(gasData.inTimesRange(getNowHour(),getNowMins())) {
                txvStatus.setText(R.string.order_map_gas_open);
            }else {
                txvStatus.setText(R.string.order_map_gas_close);
            }

            txvDistance.setText(gasData.getDistanceString(mContext));
            txvLocation.setText(gasData.getAddress());

            txvPhone.setText(gasData.getPhone());

            // The self-service row is visible only for self-service stations.
            if(gasData.isSelfService()){
                view.findViewById(R.id.order_detail_self_ll).setVisibility(View.VISIBLE);
            }else {
                view.findViewById(R.id.order_detail_self_ll).setVisibility(View.GONE);
            }

            txvGasType.setText(sGetGasType(gasData));


            // Opening hours are written only for stations not open around the clock; for 24-hour
            // stations the label keeps its layout text.
            if(!gasData.is24Open()){
                txvTime.setText(gasData.getOpeningTime());
            }

            gasData.inTimesRange(getNowHour(),getNowMins());

        }

    }

    /**
     * Builds the fuel-type line from a localized label for each fuel the station sells, in the
     * fixed order 92, 95, 98, diesel, joined by a spaced dot. For example, a station with 95 and
     * diesel gives "<95 label> ‧ <diesel label>", and a station with none gives an empty string.
     */
    private String sGetGasType(GasData gasData){

        List<String> stringList = new ArrayList<>();

        if(gasData.isUg92()){
            stringList.add(getString(R.string.order_detail_gas_92));
        }

        if(gasData.isUg95()){
            stringList.add(getString(R.string.order_detail_gas_95));
        }

        if(gasData.isUg98()){
            stringList.add(getString(R.string.order_detail_gas_98));
        }

        if(gasData.isDiesel()){
            stringList.add(getString(R.string.order_detail_gas_diesel));
        }

        return String.join(" ‧ ",stringList);
    }

    /**
     * Dispatches the three clickable rows by view id; any other id does nothing.
     */
    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.order_detail_navigation_ll) {

            // Navigation does nothing when the station has no coordinates.
            if(gasData.getLatLng() != null) {
                // Locale.US keeps the decimal separator a dot, so a station at 25.5, 121.25 gives
                // "google.navigation:q=25.500000,121.250000" whatever the device language is.
                Uri gmmIntentUri = Uri.parse("google.navigation:q=" + String.format(Locale.US, "%f,%f", gasData.getLatLng().latitude, gasData.getLatLng().longitude));
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                // Ties the intent to the Google Maps app, so that app handles the navigation URI.
                mapIntent.setPackage("com.google.android.apps.maps");
                startActivity(mapIntent);
            }

        } else if (view.getId() == R.id.order_detail_call_ll) {

            // A tap does nothing when the phone number is empty.
            if(!gasData.getPhone().isEmpty()){

                // The event is logged on every tap that has a number, before the permission check,
                // so it is logged even when the permission is then refused.
                String message = "2_通話_" + gasData.getStationName();
                AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_addoil_storephone",message);

                int permissionCheck = ContextCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE);

                if(getActivity()!=null) {
                    // Without CALL_PHONE, this tap only asks for the permission with request code
                    // 1 and shows no dialog.
                    if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CALL_PHONE}, 1);
                    }else {
                        vCallabout(gasData.getPhone());
                    }
                }

            }

        } else if (view.getId() == R.id.order_detail_back_ll) {

            goBack();

        }

    }

    /**
     * Passes the back row to the host activity's back handling, so it acts like the system back
     * button.
     */
    private void goBack(){
        FragmentActivityBase activityBase = (FragmentActivityBase) getActivity();
        if (activityBase != null) {
            activityBase.onBackPressed();
        }
    }

    /**
     * Shows the number in a confirmation dialog. Only the positive button builds an ACTION_CALL
     * intent with a "tel:" URI and starts it, which depends on CALL_PHONE having passed the
     * caller's check.
     */
    private void vCallabout(String _Num) {
        final String phone = "tel:" +  _Num;
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext,R.style.AlertDialog);
        builder.setMessage(_Num)
                .setPositiveButton(R.string.notification_setting_alert_tocall, (dialog, id) -> {

                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_CALL);
                    intent.setData(Uri.parse(phone));
                    startActivity(intent);

                })
                .setNegativeButton(R.string.btn_cancel, (dialog, id) -> dialog.dismiss());

        AlertDialog dlg = builder.create();
        dlg.show();
    }

    /**
     * No responses are handled here; the callback body is empty.
     */
    @Override
    public void getResponse(int status, int requestType, JSONObject response) {

    }

}
