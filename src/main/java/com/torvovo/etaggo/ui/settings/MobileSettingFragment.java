/*
 * Runs a two-step change. Send asks for a code to the typed number; confirm checks the code
 * against the verificationId from that send; a passed check updates the member's mobile on the
 * server and in LoginManager. All three replies arrive in getResponse, which moves the flow
 * forward. The number updated is the one the code was sent to, not what the field holds later.
 */
package com.torvovo.etaggo.ui.settings;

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
import com.torvovo.etaggo.ui.common.InfoAlertDialog;
import com.torvovo.etaggo.ui.common.ToastDialog;
import com.torvovo.etaggo.ui.manager.LoginManager;
import com.torvovo.etaggo.util.Utility;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手機號碼設定：新號碼收到的驗證碼通過後才更新，回到 MySettingFragment 時帶 1047 與 "mobile"。
 */
public class MobileSettingFragment extends FragmentBase implements View.OnClickListener {

    private EditText mobileInput, codeInput;
    private TextView warn;
    private View codeLayout;
    /**
     * Set from a successful send reply and sent with the code; it stays "" until then.
     */
    private String verificationId = "";
    /**
     * askedMobile is the number of the pending send. otpMobile becomes it only once the send
     * succeeds, so a failed resend keeps the earlier target.
     */
    private String otpMobile = "", askedMobile = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mobile_setting, container, false);
        mobileInput = view.findViewById(R.id.mobile_setting_mobile_input);
        codeInput = view.findViewById(R.id.mobile_setting_code_input);
        warn = view.findViewById(R.id.mobile_setting_warn);
        codeLayout = view.findViewById(R.id.mobile_setting_code_layout);
        mobileInput.setText(LoginManager.getInstance().getMobile());
        view.findViewById(R.id.mobile_setting_close_btn).setOnClickListener(this);
        view.findViewById(R.id.mobile_setting_send_btn).setOnClickListener(this);
        view.findViewById(R.id.mobile_setting_confirm_btn).setOnClickListener(this);

        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity != null)
            activity.hideTitle();
        return view;
    }

    @Override
    public void onClick(View v) {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (v.getId() == R.id.mobile_setting_close_btn) {
            if (activity != null)
                activity.onBackPressed();
        } else if (v.getId() == R.id.mobile_setting_send_btn) {
            String mobile = mobileInput.getText().toString().trim();
            // An invalid number shows a warning and sends nothing.
            if (!Utility.checkPhoneIsValid(mobile)) {
                warn.setText(R.string.register_create_phone_error);
            } else {
                warn.setText("");
                askedMobile = mobile;
                sendOTP(LoginManager.getInstance().getUserName(), mobile, "3", "");
            }
        } else if (v.getId() == R.id.mobile_setting_confirm_btn) {
            // Only a 6-character code is checked with the server; any other length just warns.
            if (codeInput.getText().toString().trim().length() != 6)
                warn.setText(R.string.register_create_code_hint);
            else
                verifyOTP(verificationId, codeInput.getText().toString().trim());
        }
    }

    @Override
    public void getResponse(int status, int requestCode, JSONObject response) {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        // Status 999 hands over to backToHome with TOKEN_EXPIRE before any reply is read.
        if (status == 999) {
            if (activity != null)
                activity.backToHome(FragmentActivityBase.TOKEN_EXPIRE);
            return;
        }
        if (status != 200 || response == null)
            return;
        // Captured before the switch. The send case does not use it, while verify and update rely
        // on it being the number the code went to.
        String mobile = otpMobile;
        try {
            switch (requestCode) {
                case AppDefine.API_ETAGGO_OTP_SEND:
                    if (response.getString("Code").equals("0000")) {
                        verificationId = response.getJSONObject("Data").getString("VerificationId");
                        otpMobile = askedMobile;
                        codeLayout.setVisibility(View.VISIBLE);
                        codeInput.requestFocus();
                    } else if (response.getString("Code").equals("0007")) {
                        InfoAlertDialog.newInstance(mContext, -1, R.string.otp_too_often, null, R.string.btn_confirm).show();
                    } else {
                        warn.setText(response.getString("Message"));
                    }
                    break;
                case AppDefine.API_ETAGGO_OTP_VERIFY:
                    // Any failure code shows the same wrong-code warning, whatever the server
                    // said.
                    if (response.getString("Code").equals("0000"))
                        updateMemberInfo(LoginManager.getInstance().getAuthToken(), mobile);
                    else
                        warn.setText(R.string.register_promote_code_error);
                    break;
                case AppDefine.API_ETAGGO_UPDATEMEMBERINFOBYROCID:
                    if (response.getString("Code").equals("0000")) {
                        // The local copy changes only after the server accepts the new number.
                        LoginManager.getInstance().setMobile(mobile);
                        ToastDialog toastDialog = ToastDialog.newInstance(requireContext(), getString(R.string.my_setting_toast_title));
                        // Going home waits until the toast times out, and it is skipped if the
                        // fragment has lost its activity by then.
                        toastDialog.setOnTimeUpListener(() -> {
                            Intent intent = new Intent();
                            intent.putExtra("mobile", mobile);
                            if (getActivity() != null)
                                ((FragmentActivityBase) getActivity()).backToHome(FragmentActivityBase.ADD_MOBILE_SUCCESS, intent);
                        });
                        toastDialog.show();
                    } else {
                        warn.setText(response.getString("Message"));
                    }
                    break;
            }
        } catch (JSONException e) {
            // A reply missing Code, Data or Message stops here with a logged trace and no change
            // on screen.
            e.printStackTrace();
        }
    }
}
