/*
 * Fills a read-only summary from two shared sources, the EParkingApplyInfo in CommonDataManager
 * and the car currently selected in CarInfoManager, and sends the registration from onClick. The
 * reply comes back asynchronously through getResponse. Status 999 sends the member home as an
 * expired session; apart from that, only a status-200 reply to API_PARKING_REGISTER_SERVICE with a
 * body is handled. Code "0000" in the body means success, and any other code shows the reply's
 * Message.
 */
package com.torvovo.etaggo.ui.parking;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvovo.etaggo.AppDefine;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.common.GreenAlertDialog;
import com.torvovo.etaggo.ui.common.InfoAlertDialog;
import com.torvovo.etaggo.ui.data.CarAndIDNo;
import com.torvovo.etaggo.ui.data.EParkingApplyInfo;
import com.torvovo.etaggo.ui.manager.CarInfoManager;
import com.torvovo.etaggo.ui.manager.CommonDataManager;
import com.torvovo.etaggo.ui.manager.LoginManager;
import com.torvovo.etaggo.util.AnalyticsUtil;
import com.torvovo.etaggo.util.Utility;

import org.json.JSONObject;

/**
 * Step 5 of the e-parking (and monthly rent) application: the form as it will be sent (applicant,
 * car, bank, signature). Edit goes back to the bank choice; next sends the application (5003) for
 * the car chosen in step 1 with the chosen bank. When it is taken the member is told so and the
 * flow closes with PARKING_APPLY_SUCCESS; a refusal shows the server's message and stays here.
 */
public class EParkingApplyStep5Fragment extends FragmentBase implements View.OnClickListener {
    private EParkingApplyInfo m_applyInfo;
    /**
     * The ID number shown and sent comes from this car, not from the apply info, so the form and
     * the request carry the same ID.
     */
    private CarAndIDNo m_car;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AnalyticsUtil.getInstance(mContext).setLogScreenView("ParkingRegisterConfirm");
        View view = inflater.inflate(R.layout.fragment_eparking_apply_step5, container, false);
        m_applyInfo = CommonDataManager.getInstance().getEParkingApplyInfo();
        m_car = CarInfoManager.getInstance().getCurrSelectedCarInfo();
        // Without either source the fields keep the layout's defaults, and Next later sends
        // nothing.
        if (m_applyInfo != null && m_car != null) {
            ((TextView) view.findViewById(R.id.eparking_apply_step5_name_tv)).setText(m_applyInfo.getUserName());
            ((TextView) view.findViewById(R.id.eparking_apply_step5_id_tv)).setText(m_car.getIDNo());
            ((TextView) view.findViewById(R.id.eparking_apply_step5_phone_tv)).setText(m_applyInfo.getUserPhoneNo());
            ((TextView) view.findViewById(R.id.eparking_apply_step5_email_tv)).setText(m_applyInfo.getUserEmail());
            ((TextView) view.findViewById(R.id.eparking_apply_step5_car_tv)).setText(m_car.getCarNo());
            if (m_applyInfo.getSelBankInfo() != null)
                ((TextView) view.findViewById(R.id.eparking_apply_step5_bank_tv)).setText(m_applyInfo.getSelBankInfo().getBankName());
            // The signature is stored as a string and decoded by Utility.stringToBitmap; an empty
            // string gives a null bitmap, which leaves the image view blank.
            Bitmap signature = m_applyInfo.getUserSignature().isEmpty() ? null : Utility.stringToBitmap(m_applyInfo.getUserSignature());
            ((ImageView) view.findViewById(R.id.eparking_apply_step5_signature_iv)).setImageBitmap(signature);
        }
        view.findViewById(R.id.eparking_apply_step5_edit_btn).setOnClickListener(this);
        view.findViewById(R.id.eparking_apply_step5_next_btn).setOnClickListener(this);
        updateActionBar();
        return view;
    }

    @Override
    public void onClick(View v) {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity == null)
            return;
        if (v.getId() == R.id.eparking_apply_step5_edit_btn) {
            activity.popFragment();
        } else if (v.getId() == R.id.eparking_apply_step5_next_btn) {
            // Nothing is sent without the apply info, the car or a chosen bank, so no partial
            // request leaves.
            if (m_applyInfo == null || m_car == null || m_applyInfo.getSelBankInfo() == null)
                return;
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_Parking_addcar", "8_送出申請");
            // Sends the auth token, the car number, its ID number and the chosen bank's ID; the
            // answer arrives in getResponse.
            registerEParkingService(LoginManager.getInstance().getAuthToken(), m_car.getCarNo(), m_car.getIDNo(),
                    m_applyInfo.getSelBankInfo().getBankID());
        }
    }

    @Override
    public void getResponse(int statusCode, int method, JSONObject response) {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity == null)
            return;
        // Checked before the method or body, so an expired session leaves the flow whichever
        // request it answers.
        if (statusCode == 999) {
            activity.backToHome(FragmentActivityBase.TOKEN_EXPIRE);
            return;
        }
        // Replies to other requests, other HTTP statuses and missing bodies are dropped without
        // any message.
        if (statusCode != 200 || method != AppDefine.API_PARKING_REGISTER_SERVICE || response == null)
            return;
        // Success is read from the body's Code field, not from the HTTP status.
        if (response.optString("Code").equals("0000")) {
            GreenAlertDialog dialog = GreenAlertDialog.newInstance(mContext, R.drawable.icon_popup_check_circle,
                    R.string.eparking_apply_step7_success, R.string.eparking_apply_step7_success2, -1, R.string.eparking_apply_step7_to_home);
            // After success the member leaves the flow only through the dialog's button, which
            // dismisses the dialog first.
            dialog.setOnClickListener(target -> {
                dialog.dismiss();
                activity.backToHome(FragmentActivityBase.PARKING_APPLY_SUCCESS);
            });
            dialog.show();
        } else {
            // The dialog has an empty title and the server's message; the member stays on this
            // step and can send again.
            InfoAlertDialog.newInstance(mContext, "", response.optString("Message"), null, getString(R.string.btn_confirm)).show();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden)
            updateActionBar();
    }

    /**
     * Unlike step 2, this step forces portrait and shows the activity's title and back button, so
     * it sets them again each time it is shown.
     */
    private void updateActionBar() {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity != null) {
            activity.setPortraitMode();
            activity.showTitle();
            activity.setTitle(R.string.eparking_apply_step5_title);
            activity.setTitleStyle(FragmentActivityBase.TITLE_STYLE_BLACK);
            activity.setRightAction(FragmentActivityBase.NO_RIGHT_ACTION);
            activity.setBackBtnVisibility(true);
            activity.setOnBackPressedAction(FragmentActivityBase.BACK_PRESSED_ACTION_BACK, FragmentActivityBase.NO_BACK_ACTION);
        }
    }
}
