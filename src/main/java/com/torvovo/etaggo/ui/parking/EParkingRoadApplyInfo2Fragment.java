/*
 * Shows the roadside-parking application details for one car and city, lets the user call the
 * city's service number and submits the application. onCreateView reads the car, city, provider
 * and status from the arguments, derives the phone number from the city's fee-link memo and fills
 * the views; the phone field is shared by the note text and the call dialog. Tapping the note
 * checks the call permission and opens the call dialog either directly or from
 * onRequestPermissionsResult after a grant. Confirming the apply dialog sends the registration
 * request, and getResponse handles its reply by action code.
 */
package com.torvovo.etaggo.ui.parking;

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

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.torvovo.etaggo.AppDefine;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.common.GreenAlertDialog;
import com.torvovo.etaggo.ui.common.InfoAlertDialog;
import com.torvovo.etaggo.ui.common.ToastDialog;
import com.torvovo.etaggo.ui.manager.CmsAdManager;

import org.json.JSONException;
import org.json.JSONObject;

public class EParkingRoadApplyInfo2Fragment extends FragmentBase implements View.OnClickListener {
    private ToastDialog mToastDialog;
    private TextView mCity, mStatus, mStatusRemark, mNote;
    /**
     * All but phone are copied from the fragment arguments in onCreateView and stay null when
     * there are no arguments; phone is derived there and is never null, since vGetCityPhone
     * returns "-" or a segment.
     */
    private String carNumber, carId, city, phone, providerId, status;
    /**
     * Kept so the confirm listener and onDestroyView can reach the apply dialog; replaced with a
     * new dialog on each tap of the apply button.
     */
    private GreenAlertDialog mDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_e_parking_road_apply_info2, container, false);

        Bundle bundle = getArguments();
        if (bundle != null) {
            carNumber = bundle.getString("CarNumber");
            carId = bundle.getString("CarId");
            city = bundle.getString("City");
            providerId = bundle.getString("ProviderId");
            // Defaults to null, so a missing status matches neither literal below and the status
            // view keeps its layout text.
            status = bundle.getString("StatusTxt", null);
        }

        // Must run after the arguments are read, because the memo lookup is keyed by city.
        phone = vGetCityPhone(CmsAdManager.getInstance().getRoadsideParkingFeeLinkMemo(city));
        updateActionBar();

        view.findViewById(R.id.road_apply_info_back).setOnClickListener(this);
        view.findViewById(R.id.road_apply_info_apply).setOnClickListener(this);

        mCity = view.findViewById(R.id.road_apply_info_city);
        mStatus = view.findViewById(R.id.road_apply_info_status);
        mStatusRemark = view.findViewById(R.id.road_apply_info_status_remark);
        mNote = view.findViewById(R.id.road_apply_info_note);
        mNote.setOnClickListener(this);

        mCity.setText(city);
        // Calling equals on the literal keeps a null status from throwing; any status other than
        // the two literals keeps the layout's default text, color and remark visibility.
        if("尚未申請".equals(status)) {
            mStatus.setText(R.string.eparking_roadapply_info_status_not_yet);
            mStatus.setTextColor(ContextCompat.getColor(mContext, R.color.Text_Black));
        } else if("申請失敗".equals(status)) {
            mStatus.setText(R.string.eparking_roadapply_info_status_fail);
            mStatus.setTextColor(ContextCompat.getColor(mContext, R.color.LightRed));
            mStatusRemark.setVisibility(View.VISIBLE);
        }
        // The note shows the derived phone through the format placeholder, or "-" when no number
        // was found.
        mNote.setText(String.format(getString(R.string.eparking_roadapply_info_note), phone));

        return view;
    }


    @Override
    public void onClick(View v){
        // The activity may be null when the fragment is detached; only the back branch needs it
        // and checks it.
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (v.getId() == R.id.road_apply_info_back) {
            if (activity != null) {
                activity.onBackPressed();
            }

        } else if (v.getId() == R.id.road_apply_info_note) {
            // Without the call permission, request code 1 is sent and the dialog opens only after
            // a grant arrives in onRequestPermissionsResult; a denial does nothing further.
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 1);
            } else {
                vCallAboutDialog();
            }

        } else if(v.getId() == R.id.road_apply_info_apply) {
            mDialog = GreenAlertDialog.newInstance(mContext, -1, R.string.eparking_roadapply_apply_alert_title,
                    R.string.eparking_roadapply_apply_alert_content, R.string.eparking_roadapply_apply_alert_cancel,
                    R.string.eparking_roadapply_apply_alert_confirm);
            // Every button of the dialog dismisses it; only the confirm id sends the request,
            // passing the provider id as a one-element list.
            mDialog.setOnClickListener(view -> {
                if(view.getId() == R.id.dialog_cus_confirm) {
                    String[] arrNo = new String[1];
                    arrNo[0] = providerId;
                    registerRoadSideService(carNumber, carId, "A", "uTagGOAPP", arrNo);
                }
                mDialog.dismiss();
            });
            mDialog.show();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 1) {
            // Only request code 1 from the note tap is handled; an empty result array, as a
            // cancelled request can give, is ignored.
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    vCallAboutDialog();

                }
            }
        }
    }

    /**
     * For a 5010 reply, a returnCode other than "00" shows the server's message. "00" with
     * isSuccess true shows a toast and returns home when it times out. "00" with isSuccess false
     * shows nothing. Status 999 always returns home with 999.
     */
    @Override
    public void getResponse(int statusCode, int action, JSONObject response) {
        // Captured once so the toast's time-up callback can use it later; it is null-checked there
        // because the fragment may have been detached by then.
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        switch (statusCode) {
            case 200:
                switch (action) {
                    case AppDefine.API_PARKING_REGISTER_ROADSIDESERVICE:
                        try {
                            // A missing returnCode or isSuccess makes the JSON getter throw
                            // JSONException, which is caught below and shows nothing.
                            if (!response.getString("returnCode").equals("00")) {
                                InfoAlertDialog.newInstance(mContext, "", response.getString("returnMessage"), null, getString(R.string.btn_confirm)).show();
                            } else if (response.getBoolean("isSuccess")) {
                                // requireContext throws IllegalStateException if the fragment is
                                // no longer attached when the reply arrives.
                                mToastDialog = ToastDialog.newInstance(requireContext(), getString(R.string.eparking_roadapply_info_apply_success));
                                mToastDialog.setOnTimeUpListener(() -> {
                                    if (activity != null) {
                                        activity.backToHome(-1);
                                    }
                                });
                                mToastDialog.show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;

                }
                break;
            case 999:
                if (activity != null) {
                    activity.backToHome(FragmentActivityBase.TOKEN_EXPIRE);
                }
                break;
        }
    }

    /**
     * Takes the fourth "/"-separated segment of the memo. For example "a/b/c/0212345678" gives
     * "0212345678"; "a/b" has only two segments, so index 3 throws and the catch returns "-";
     * "a/b/c/" also gives "-" because split drops the trailing empty segment. Null or empty input
     * returns "-" directly.
     */
    private String vGetCityPhone(String data) {
        if (data == null) {
            return "-";
        } else if (data.isEmpty()) {
            return "-";
        } else {
            try {
                String[] phone = data.split("/");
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

    /**
     * Builds the call dialog from the phone field set in onCreateView; the call button dials it
     * with ACTION_CALL, which needs the CALL_PHONE permission that both callers in this class
     * check or receive first.
     */
    public void vCallAboutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(phone)
                .setPositiveButton(R.string.notification_setting_alert_tocall, (dialog, ieid) -> {
                    String telPhone = "tel:" + phone;
                    Intent mIntent = new Intent();
                    mIntent.setAction(Intent.ACTION_CALL);
                    mIntent.setData(Uri.parse(telPhone));
                    startActivity(mIntent);
                })
                .setNegativeButton(R.string.btn_cancel, (dialog, iclid) -> dialog.dismiss());
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the references are dropped here; the dialogs are not dismissed.
        if(mDialog != null) {
            mDialog = null;
        }
        if(mToastDialog != null) {
            mToastDialog = null;
        }
    }

    /**
     * Called from onCreateView; this screen hides the activity title and its back container and
     * relies on its own back view instead.
     */
    private void updateActionBar() {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity != null) {
            // title
            activity.hideTitle();

            activity.setBackContainerVisibility(false);
        }
    }
}
