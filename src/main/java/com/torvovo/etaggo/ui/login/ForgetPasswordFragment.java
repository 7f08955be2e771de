/*
 * Handles a two-step password reset. Send checks the ID and phone and requests a code; a
 * successful reply stores VerificationId and reveals the code section. Confirm checks the code
 * length, the password format and the repeated password, then submits the ID, phone, new password,
 * verificationId and code. Both replies return through getResponse, keyed by request code, and
 * every error goes to the single warn line. On success a toast closes the page when its timer
 * ends.
 */
package com.torvovo.etaggo.ui.login;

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
import com.torvovo.etaggo.ui.common.AllCapTransformationMethod;
import com.torvovo.etaggo.ui.common.InfoAlertDialog;
import com.torvovo.etaggo.ui.common.ToastDialog;
import com.torvovo.etaggo.util.AnalyticsUtil;
import com.torvovo.etaggo.util.Utility;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘記密碼：身分證字號與註冊手機取得驗證碼，再以驗證碼設定新密碼。Opened on its own from
 * LoginFragment, or on top of IdSettingFragment; it closes back to whichever opened it.
 */
public class ForgetPasswordFragment extends FragmentBase implements View.OnClickListener {

    private EditText idInput, phoneInput, codeInput, pwInput, pwAgainInput;
    private TextView warn;
    private View codeLayout;
    /**
     * Holds the VerificationId from the latest successful send reply; a second send replaces it,
     * and confirm always submits the current value.
     */
    private String verificationId = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forget_password, container, false);
        AnalyticsUtil.getInstance(mContext).setLogScreenView("MemberForgetPassword");
        idInput = view.findViewById(R.id.forget_password_id_input);
        phoneInput = view.findViewById(R.id.forget_password_phone_input);
        codeInput = view.findViewById(R.id.forget_password_code_input);
        pwInput = view.findViewById(R.id.forget_password_pw_input);
        pwAgainInput = view.findViewById(R.id.forget_password_pw_again_input);
        warn = view.findViewById(R.id.forget_password_warn);
        codeLayout = view.findViewById(R.id.forget_password_code_layout);

        // A TransformationMethod changes only what is shown, not getText(), which is why onClick
        // uppercases the ID itself.
        idInput.setTransformationMethod(new AllCapTransformationMethod());
        Utility.setNoSpecialCharsFilter(idInput, 10);
        Utility.setNoSpecialCharsFilter(pwInput, 20);
        Utility.setNoSpecialCharsFilter(pwAgainInput, 20);
        view.findViewById(R.id.forget_password_close_btn).setOnClickListener(this);
        view.findViewById(R.id.forget_password_send_btn).setOnClickListener(this);
        view.findViewById(R.id.forget_password_confirm_btn).setOnClickListener(this);

        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity != null)
            activity.hideTitle();
        return view;
    }

    @Override
    public void onClick(View v) {
        // ID and phone are read on every click, so confirm submits what the fields hold now, which
        // may differ from what was used when the code was sent.
        String id = idInput.getText().toString().trim().toUpperCase();
        String phone = phoneInput.getText().toString().trim();
        if (v.getId() == R.id.forget_password_close_btn) {
            goBack();
        } else if (v.getId() == R.id.forget_password_send_btn) {
            if (id.isEmpty() || !Utility.checkPhoneIsValid(phone)) {
                // An empty ID is reported first: with an empty ID and a bad phone, the warning is
                // login_empty_error.
                warn.setText(id.isEmpty() ? R.string.login_empty_error : R.string.register_create_phone_error);
            } else {
                // Clears any earlier warning before the request goes out.
                warn.setText("");
                sendOTP(id, phone, "2", "");
            }
        } else if (v.getId() == R.id.forget_password_confirm_btn) {
            String pw = pwInput.getText().toString();
            // The checks run in order and stop at the first failure: the code must be 6 characters
            // after trimming, then the password must pass the format check, then the repeat must
            // match exactly. The password itself is not trimmed.
            if (codeInput.getText().toString().trim().length() != 6)
                warn.setText(R.string.register_create_code_hint);
            else if (!Utility.checkPasswordIsValid(pw, true))
                warn.setText(R.string.password_setting_format_not_match);
            else if (!pw.equals(pwAgainInput.getText().toString()))
                warn.setText(R.string.register_password_confirm_error);
            else
                forgetPassword(id, phone, pw, verificationId, codeInput.getText().toString().trim());
        }
    }

    @Override
    public void getResponse(int status, int requestCode, JSONObject response) {
        // A failed status or an empty body is dropped silently, leaving the warn line unchanged.
        if (status != 200 || response == null)
            return;
        try {
            if (requestCode == AppDefine.API_ETAGGO_OTP_SEND) {
                if (response.getString("Code").equals("0000")) {
                    verificationId = response.getJSONObject("Data").getString("VerificationId");
                    // The code section is shown and focused only after a successful send.
                    codeLayout.setVisibility(View.VISIBLE);
                    codeInput.requestFocus();
                } else if (response.getString("Code").equals("0007")) {
                    // Reply code 0007 gets a dialog instead of the warn line; any other
                    // non-success code shows the server's Message.
                    InfoAlertDialog.newInstance(mContext, -1, R.string.otp_too_often, null, R.string.btn_confirm).show();
                } else {
                    warn.setText(response.getString("Message"));
                }
            } else if (requestCode == AppDefine.API_ETAGGO_FORGOT_PWD) {
                if (response.getString("Code").equals("0000")) {
                    ToastDialog toastDialog = ToastDialog.newInstance(requireContext(), getString(R.string.forget_password_success));
                    // goBack runs when the toast's timer ends, so the page closes only after the
                    // success message.
                    toastDialog.setOnTimeUpListener(this::goBack);
                    toastDialog.show();
                } else {
                    warn.setText(response.getString("Message"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void goBack() {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity != null)
            activity.popFragmentWithCondition();
    }
}
