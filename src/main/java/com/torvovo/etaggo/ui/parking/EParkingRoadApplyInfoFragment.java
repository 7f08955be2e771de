/*
 * Shows the roadside parking application status for a car in one city, offers a call to the city's
 * service number and lets the user apply. onCreateView copies the car, city, provider and status
 * arguments into fields, then initUI fills the status and phone views and updateActionBar puts the
 * city in the title. The fragment is the click listener both for its own views and for the confirm
 * dialog, so onClick dispatches on view ids from both, and the dialog is held in a field so those
 * clicks can dismiss it. The call dialog opens after a permission check or grant, and getResponse
 * handles the registration reply.
 */
package com.torvovo.etaggo.ui.parking;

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
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.torvovo.etaggo.AppDefine;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.common.InfoAlertDialog;
import com.torvovo.etaggo.ui.common.NewAlertDialog;
import com.torvovo.etaggo.ui.manager.CmsAdManager;
import com.torvovo.etaggo.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 路邊停車申請
 */

public class EParkingRoadApplyInfoFragment extends FragmentBase implements View.OnClickListener {
    private TextView m_statusTv, m_phone;
    /**
     * Starts empty, but a bundle without City overwrites it with null through getString.
     */
    private String strCity="";
    private Button m_applyBtn;
    private String carNumber, carId;


    private String strProviderId,strStatus;
    /**
     * The open confirm dialog; vShowAlertDialog replaces it, and onClick dismisses it on send or
     * cancel.
     */
    private NewAlertDialog AlertDialog=null;

    /**
     * Request code sent with the call-permission request and matched in
     * onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_CALL_PHONE = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_parking_roadapplyinfo, container, false);

        Bundle bundle = getArguments();
        if (bundle != null) {
            carNumber = bundle.getString("CarNumber");
            carId = bundle.getString("CarId");
            strCity = bundle.getString("City");
            strProviderId = bundle.getString("ProviderId");
            // Defaults to null when absent; initUI and vShowAlertDialog call equals on it, so the
            // arguments must carry StatusTxt.
            strStatus = bundle.getString("StatusTxt", null);
        }
        initUI(view);
        // Runs after the arguments are read so the title shows the city.
        updateActionBar(strCity);

        return view;
    }

    private void initUI(View view) {
        m_statusTv = (TextView)view.findViewById(R.id.roadapply_info_status_tv);
        m_phone = (TextView)view.findViewById(R.id.roadapply_info_phone_tv);

        m_statusTv.setText(strStatus);
        // Only the first literal gets the main text color; every other status keeps the layout's
        // color while still showing its own text.
        if(strStatus.equals("尚未申請")){
            m_statusTv.setTextColor(mContext.getResources().getColor(R.color.textMain));
        }

        // The number is the fourth "/"-separated segment of the city's memo, or "-" when it is
        // missing or empty.
        m_phone.setText(vGetCityPhone(CmsAdManager.getInstance().getRoadsideParkingFeeLinkMemo(strCity)));

        view.findViewById(R.id.roadapply_info_phone_iv).setOnClickListener(this);
        m_applyBtn = (Button)view.findViewById(R.id.roadapply_info_apply_btn);
        m_applyBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        FragmentActivityBase activity = (FragmentActivityBase)getActivity();
        // All clicks, including the confirm dialog's buttons, are dropped while the fragment has
        // no activity.
        if(activity != null){
            if(view.getId() == R.id.roadapply_info_phone_iv){
                if (ContextCompat.checkSelfPermission(mContext,
                        Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.CALL_PHONE},
                            PERMISSION_REQUEST_CALL_PHONE);
                } else {
                     vCallabout();
                }
            } else if (view.getId() == R.id.roadapply_info_apply_btn) {
                vShowAlertDialog();
            } else if (view.getId() == R.id.dialog_fubon_send) {
                String[] arrNo = new String[1];
                arrNo[0] = strProviderId;
                registerRoadSideService(carNumber, carId, "A", "uTagGOAPP", arrNo);
                AlertDialog.dismiss();
            } else if (view.getId() == R.id.dialog_fubon_cancel) {
                AlertDialog.dismiss();
            }
        }
    }

    /**
     * Only the 5010 reply under status 200 is handled. With returnCode "00", isSuccess false shows
     * the server's message and true pops this fragment; any other returnCode is ignored. Status
     * 999 returns home with 999.
     */
    @Override
    public void getResponse(int statusCode, int action, JSONObject response) {
        switch(statusCode){
            case 200:
                try{
                    switch(action){
                        case AppDefine.API_PARKING_REGISTER_ROADSIDESERVICE:
                            if(response.getString("returnCode").equals("00")){//response is true
                                if(!response.getBoolean("isSuccess")){
                                    InfoAlertDialog.newInstance(mContext, "", response.getString("returnMessage"), null, getString(R.string.btn_confirm)).show();
                                }else{
                                    FragmentActivityBase activity = (FragmentActivityBase)getActivity();
                                    if(activity != null){
                                        // On success the fragment pops itself off the stack rather
                                        // than returning home.
                                        activity.popFragment();
                                    }
                                }
                            }
                            break;

                    }
                }catch(JSONException e){
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                break;
            case 999:
                // Declared inside this case, so it does not clash with the variable in the 200
                // branch.
                FragmentActivityBase activity = (FragmentActivityBase)getActivity();
                if(activity != null) {
                    activity.backToHome(FragmentActivityBase.TOKEN_EXPIRE);
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if(requestCode == PERMISSION_REQUEST_CALL_PHONE){
            // An empty result array, as a cancelled request can give, is ignored; a denial does
            // nothing.
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    vCallabout();
                }
            }
        }
    }

    /**
     * Same rule as the view text: null, empty, fewer than four segments or an empty fourth segment
     * all give "-". For example "a/b/c/0212345678" gives "0212345678", while "a/b/c/" gives "-"
     * because split drops the trailing empty segment.
     */
    private String vGetCityPhone(String data){
        if(data == null){
            return "-";
        }else if(data.isEmpty()){
            return "-";
        }else{
            try {
                String phone[] = data.split("/");
                if (phone[3].isEmpty()) {
                    return "-";
                } else {
                    return phone[3];
                }
            } catch (Exception e) {
                return "-";
            }
        }
    }

    private void vCallabout() {
        // Derived again from the city's memo at each call, so the dialog text and the dial string
        // always use the same value.
        final String phone = vGetCityPhone(CmsAdManager.getInstance().getRoadsideParkingFeeLinkMemo(strCity));
        // The title is formatted with the city and the message with the phone number.
        String title = String.format(getString(R.string.eparking_roadapply_info_apply_alert_phone_title), strCity);
        String content = String.format(getString(R.string.eparking_roadapply_info_apply_alert_phone_content), phone);

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.AlertDialog);
        builder.setTitle(title);

        builder.setMessage(content)
                .setPositiveButton(R.string.notification_setting_alert_tocall, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        String telPhone = "tel:" + phone;
                        LogUtil.debug("AA telPhone:"+telPhone);
                        Intent mIntent = new Intent();
                        mIntent.setAction(Intent.ACTION_CALL);
                        mIntent.setData(Uri.parse(telPhone));
                        // ACTION_CALL dials directly and needs the CALL_PHONE permission that both
                        // callers check or receive first.
                        startActivity(mIntent);
                    }
                })
                .setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    private void vShowAlertDialog(){
        // Any earlier confirm dialog is dismissed first so at most one is held in the field.
        if(AlertDialog!=null){
            AlertDialog.dismiss();
            AlertDialog=null;
        }
        int status_id=R.string.eparking_roadapply_info_apply_alert_content;
        // The first literal selects the stop content; every other status uses the general apply
        // content.
        if(strStatus.equals("尚未申請")){
            status_id=R.string.eparking_roadapply_info_apply_alert_stop_content;
        }

        NewAlertDialog dialog = NewAlertDialog.newInstance(mContext, R.drawable.ic_list_empty, R.string.eparking_roadapply_info_apply_alert_title, status_id, R.string.btn_cancel, R.string.btn_confirm);
        AlertDialog = dialog;
        // Registering this fragment routes the dialog's send and cancel buttons into onClick.
        AlertDialog.setOnClickListener(this);
        AlertDialog.show();
    }

    private void updateActionBar(String title) {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        // Skipped when the fragment is not yet attached to an activity, leaving the title
        // unchanged.
        if (activity != null) {
            // title
            activity.setTitleByString(title);
            activity.setTitleStyle(FragmentActivityBase.TITLE_STYLE_BLACK);
            activity.showTitle();
            activity.setRightAction(FragmentActivityBase.NO_RIGHT_ACTION);
            activity.setNeedRefresh(true);
        }
    }




}
