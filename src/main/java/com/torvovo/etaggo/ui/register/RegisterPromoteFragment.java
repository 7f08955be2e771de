/*
 * Three clicks drive a chain of requests. The next button checks the form with validate and sends
 * an OTP for the ID and phone, and a successful OTP_SEND stores verificationId and shows the code
 * field. The register button checks the code length and verifies it with that id, and a successful
 * OTP_VERIFY calls register with the form values read at that moment. A successful REGISTER_MEMBER
 * stores the user and moves on. Because the fields are read again at each step, edits made between
 * steps are what get registered.
 */
package com.torvovo.etaggo.ui.register;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.torvovo.etaggo.AppDefine;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.common.AllCapTransformationMethod;
import com.torvovo.etaggo.ui.common.InfoAlertDialog;
import com.torvovo.etaggo.ui.common.RegisterTermsDialog;
import com.torvovo.etaggo.ui.manager.LoginManager;
import com.torvovo.etaggo.util.AnalyticsUtil;
import com.torvovo.etaggo.util.Utility;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 註冊：身分證字號、手機、密碼、推薦碼與條款，手機驗證碼通過後建立帳號，再到新增車輛
 * (RegisterAddCarFragment, accountId)。Opened from LoginFragment in its activity, with no arguments.
 */
public class RegisterPromoteFragment extends FragmentBase implements View.OnClickListener {

    private EditText idInput, phoneInput, pwInput, pwAgainInput, mgmInput, codeInput;
    private CheckBox termsCheck;
    private TextView warn;
    private View codeLayout;
    /**
     * Empty until an OTP send succeeds, and replaced by each later successful send, so only the
     * newest code's id is verified.
     */
    private String verificationId = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register_promote, container, false);
        AnalyticsUtil.getInstance(mContext).setLogScreenView("MemberRegister");
        idInput = view.findViewById(R.id.register_promote_id_input);
        phoneInput = view.findViewById(R.id.register_promote_phone_input);
        pwInput = view.findViewById(R.id.register_promote_pw_input);
        pwAgainInput = view.findViewById(R.id.register_promote_pw_again_input);
        mgmInput = view.findViewById(R.id.register_promote_mgm_input);
        codeInput = view.findViewById(R.id.register_promote_code_input);
        termsCheck = view.findViewById(R.id.register_promote_terms_check);
        warn = view.findViewById(R.id.register_promote_warn);
        codeLayout = view.findViewById(R.id.register_promote_code_layout);

        // getId upper-cases the text itself, so what is sent does not depend on how the field
        // displays it.
        idInput.setTransformationMethod(new AllCapTransformationMethod());
        // The ID gets 10, the length of a valid ID under validate's pattern; both password fields
        // get 20.
        Utility.setNoSpecialCharsFilter(idInput, 10);
        Utility.setNoSpecialCharsFilter(pwInput, 20);
        Utility.setNoSpecialCharsFilter(pwAgainInput, 20);
        view.findViewById(R.id.register_promote_terms).setOnClickListener(this);
        view.findViewById(R.id.register_promote_next_btn).setOnClickListener(this);
        view.findViewById(R.id.register_promote_btn).setOnClickListener(this);

        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity != null) {
            activity.showTitle();
            activity.setTitle(R.string.register_promote_title);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.register_promote_terms) {
            new RegisterTermsDialog(mContext).show(getChildFragmentManager(), "terms");
        } else if (v.getId() == R.id.register_promote_next_btn) {
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_member_SentRegister", "2_取得驗證碼");
            int error = validate();
            // The warning is cleared on success, so an old error does not stay beside the code
            // field.
            warn.setText(error == 0 ? "" : getString(error));
            if (error == 0)
                sendOTP(getId(idInput), phoneInput.getText().toString().trim(), "0", "");
        } else if (v.getId() == R.id.register_promote_btn) {
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_member_SentRegister", "3_註冊");
            // Only the length is checked here; any six-character code goes to the server.
            if (codeInput.getText().toString().trim().length() != 6)
                warn.setText(R.string.register_create_code_hint);
            else
                verifyOTP(verificationId, codeInput.getText().toString().trim());
        }
    }

    /** The string of the first rule that the form breaks, or 0. */
    private int validate() {
        // One capital letter, then one of A–D, 1, 2, 8 or 9, then eight digits. For example,
        // "a123456789" becomes "A123456789" through getId and passes, while "A323456789" fails on
        // its second character.
        if (!getId(idInput).matches("[A-Z][A-D1289][0-9]{8}"))
            return R.string.register_create_id_error;
        if (!Utility.checkPhoneIsValid(phoneInput.getText().toString().trim()))
            return R.string.register_create_phone_error;
        // Unlike the ID and phone, the password is not trimmed, so spaces count.
        if (!Utility.checkPasswordIsValid(pwInput.getText().toString(), true))
            return R.string.register_password_pw_error;
        // Checked after the strength rule, so a weak password reports that error even when the two
        // fields differ.
        if (!pwInput.getText().toString().equals(pwAgainInput.getText().toString()))
            return R.string.register_password_confirm_error;
        // Terms are checked last, so their warning appears only when every field is valid.
        if (!termsCheck.isChecked())
            return R.string.register_create_warn;
        return 0;
    }

    private static String getId(EditText input) {
        // Trims, then upper-cases; the OTP request, register and the stored user name all use
        // this, so all three see the same ID.
        return input.getText().toString().trim().toUpperCase();
    }

    @Override
    public void getResponse(int status, int requestCode, JSONObject response) {
        // Non-200 or empty responses are dropped with no message, leaving the form as it was.
        if (status != 200 || response == null)
            return;
        try {
            switch (requestCode) {
                // Request codes other than these three pass through the switch untouched.
                case AppDefine.API_ETAGGO_OTP_SEND:
                    if (response.getString("Code").equals("0000")) {
                        verificationId = response.getJSONObject("Data").getString("VerificationId");
                        codeLayout.setVisibility(View.VISIBLE);
                        codeInput.requestFocus();
                    } else if (response.getString("Code").equals("0007")) {
                        InfoAlertDialog.newInstance(mContext, -1, R.string.otp_too_often, null, R.string.btn_confirm).show();
                    } else {
                        InfoAlertDialog.newInstance(mContext, "", response.getString("Message"), null, getString(R.string.btn_confirm)).show();
                    }
                    break;
                case AppDefine.API_ETAGGO_OTP_VERIFY:
                    // The fields are read again here, so the account uses their current values,
                    // not the ones sent with the OTP.
                    if (response.getString("Code").equals("0000"))
                        register(getId(idInput), phoneInput.getText().toString().trim(), pwInput.getText().toString(),
                                "", "", mgmInput.getText().toString().trim());
                    else
                        warn.setText(R.string.register_promote_code_error);
                    break;
                case AppDefine.API_ETAGGO_REGISTER_MEMBER:
                    if (response.getString("Code").equals("0000")) {
                        LoginManager.getInstance().setUserInfo(response.getJSONObject("Data"));
                        // The ID is stored as the user name before RegisterAddCarFragment opens,
                        // and that fragment gets it again as accountId.
                        LoginManager.getInstance().setUserName(getId(idInput));
                        Bundle args = new Bundle();
                        args.putString("accountId", getId(idInput));
                        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
                        if (activity != null)
                            activity.showFragment(RegisterAddCarFragment.class.getName(), args);
                    } else if (response.getString("Code").equals("1003")) {
                        // A 1003 answer is shown as the inline duplicate-ID warning rather than a
                        // dialog.
                        warn.setText(R.string.register_create_id_duplicate);
                    } else {
                        InfoAlertDialog.newInstance(mContext, "", response.getString("Message"), null, getString(R.string.btn_confirm)).show();
                    }
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
