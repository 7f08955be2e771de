/*
 * Lets a signed-in member set or change a password on a screen with old, new and repeated-new
 * fields. On creation it asks the server whether the member already has a password, and the answer
 * in getResponse decides whether the old-password field is shown and checked. A confirm tap
 * validates the fields locally and then sends either a change request with the old and new
 * passwords or a set request with only the new one. Server replies come back through getResponse,
 * keyed by message type, and end in a timed toast that leaves the screen, an inline warning or an
 * alert dialog.
 */
package com.torvovo.etaggo.ui.settings;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvovo.etaggo.AppDefine;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.common.GreenAlertDialog;
import com.torvovo.etaggo.ui.common.ToastDialog;
import com.torvovo.etaggo.ui.manager.LoginManager;
import com.torvovo.etaggo.util.AnalyticsUtil;
import com.torvovo.etaggo.util.Utility;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks and focus changes for every input, eye toggle and button itself, and receives
 * server replies through the getResponse override.
 */
public class PasswordSettingFragment extends FragmentBase
        implements View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Each of the three password fields has a matching warning text, a tappable eye container, the
     * eye icon inside it and a hidden flag below; the three sets are handled the same way.
     */
    private EditText oldPwInput;
    private EditText newPwInput;
    private EditText againPwInput;
    private TextView oldPwWarm;
    private TextView newPwWarm;
    private TextView againPwWarm;
    private LinearLayout oldPwHide;
    private LinearLayout newPwHide;
    private LinearLayout againPwHide;
    private ImageView oldPwHideIv;
    private ImageView newPwHideIv;
    private ImageView againPwHideIv;
    private ImageView closeBtn;
    private Button confirmBtn;

    /**
     * True while the matching field masks its text; starts true, and onClick flips it on each eye
     * tap.
     */
    private boolean oldIsHide = true;
    private boolean newIsHide = true;
    private boolean againIsHide = true;

    /**
     * Filled from the password-info reply; until that reply arrives it stays false, so a confirm
     * tap before then takes the branch that skips the old password.
     */
    private boolean hasPw = false;

    /**
     * Kept so that the dialog's confirm button, routed back to onClick, can dismiss it.
     */
    private GreenAlertDialog dialog = null;
    private ToastDialog toastDialog = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // All views are looked up before the filters, listeners and request below, because each of
        // those steps touches these fields.
        View view = inflater.inflate(R.layout.fragment_password_setting, container, false);
        oldPwInput = view.findViewById(R.id.password_setting_old_pw_input);
        newPwInput = view.findViewById(R.id.password_setting_new_pw_input);
        againPwInput = view.findViewById(R.id.password_setting_again_pw_input);
        oldPwWarm = view.findViewById(R.id.password_setting_old_pw_warm);
        newPwWarm = view.findViewById(R.id.password_setting_new_pw_warm);
        againPwWarm = view.findViewById(R.id.password_setting_again_pw_warm);
        oldPwHide = view.findViewById(R.id.password_setting_old_pw_hide);
        newPwHide = view.findViewById(R.id.password_setting_new_pw_hide);
        againPwHide = view.findViewById(R.id.password_setting_again_pw_hide);
        oldPwHideIv = view.findViewById(R.id.password_setting_old_pw_hide_iv);
        newPwHideIv = view.findViewById(R.id.password_setting_new_pw_hide_iv);
        againPwHideIv = view.findViewById(R.id.password_setting_again_pw_hide_iv);
        closeBtn = view.findViewById(R.id.password_setting_close_btn);
        confirmBtn = view.findViewById(R.id.password_setting_confirm_btn);

        // The three fields get the same shared character filter, each with the value 20.
        Utility.setNoSpecialCharsFilter(oldPwInput, 20);
        Utility.setNoSpecialCharsFilter(newPwInput, 20);
        Utility.setNoSpecialCharsFilter(againPwInput, 20);

        // The reply to this request sets hasPw and moves focus in getResponse, so the old-password
        // field only becomes visible after the server answers.
        getMemberPassword(LoginManager.getInstance().getAuthToken());
        FragmentActivityBase activity = (FragmentActivityBase)getActivity();
        if (activity != null) {
            activity.hideTitle();
        }

        // One focus listener serves all three inputs, so each gets the same focused and unfocused
        // backgrounds.
        oldPwInput.setOnFocusChangeListener(this);
        newPwInput.setOnFocusChangeListener(this);
        againPwInput.setOnFocusChangeListener(this);
        oldPwHide.setOnClickListener(this);
        newPwHide.setOnClickListener(this);
        againPwHide.setOnClickListener(this);
        closeBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);

        // Any edit hides that field's warning right away, but the red background stays until the
        // next validation or focus change resets it.
        oldPwInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                oldPwWarm.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable editable) {}
        });

        newPwInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                newPwWarm.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable editable) {}
        });

        againPwInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                againPwWarm.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable editable) {}
        });
        return view;
    }

    /**
     * Every click source is told apart by its view id, including the alert dialog's confirm
     * button, because the dialog is given this fragment as its listener.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.password_setting_old_pw_hide) {
            // Switching the transformation method both unmasks or masks the text and swaps the eye
            // icon, so flag, icon and masking stay in step.
            if (oldIsHide) {
                oldPwHideIv.setImageResource(R.drawable.ic_eye);
                oldPwInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                oldIsHide = false;
            } else {
                oldPwHideIv.setImageResource(R.drawable.ic_eye_slash);
                oldPwInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                oldIsHide = true;
            }
            // Changing the transformation method moves the cursor, so it is put back at the end of
            // the trimmed text; for "abc " the index is 3, before the trailing space.
            oldPwInput.setSelection(oldPwInput.getText().toString().trim().length());
        } else if (view.getId() == R.id.password_setting_new_pw_hide) {
            if (newIsHide) {
                newPwHideIv.setImageResource(R.drawable.ic_eye);
                newPwInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                newIsHide = false;
            } else {
                newPwHideIv.setImageResource(R.drawable.ic_eye_slash);
                newPwInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                newIsHide = true;
            }
            newPwInput.setSelection(newPwInput.getText().toString().trim().length());
        } else if (view.getId() == R.id.password_setting_again_pw_hide) {
            if (againIsHide) {
                againPwHideIv.setImageResource(R.drawable.ic_eye);
                againPwInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                againIsHide = false;
            } else {
                againPwHideIv.setImageResource(R.drawable.ic_eye_slash);
                againPwInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                againIsHide = true;
            }
            againPwInput.setSelection(againPwInput.getText().toString().trim().length());
        } else if (view.getId() == R.id.password_setting_close_btn) {
            goBack();
        } else if (view.getId() == R.id.password_setting_confirm_btn) {
            // The analytics event is logged on every confirm tap, before any validation and
            // whether or not a request is sent.
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_membersetting_passwordchange", "3_保存密碼");
            // The new and repeat checks run into locals before the branch, so both fields show
            // their warnings together rather than stopping at the first failure.
            boolean newFlag = validateNewPw();
            boolean againFlag = validateAgainPw();
            // Members who already have a password must also pass the old-password check; the
            // change request carries both trimmed passwords.
            if (hasPw) {
                boolean oldFlag = validateOldPw();
                if (oldFlag && newFlag && againFlag) {
                    updateMemberEdit(
                            LoginManager.getInstance().getAuthToken(),
                            oldPwInput.getText().toString().trim(),
                            newPwInput.getText().toString().trim()
                    );
                }
            } else {
                // With no existing password only the new value is sent, and the old field, left
                // hidden, is never read.
                if (newFlag && againFlag) {
                    updateMemberPassword(
                            LoginManager.getInstance().getAuthToken(),
                            newPwInput.getText().toString().trim()
                    );
                }
            }
        } else if (view.getId() == R.id.dialog_cus_confirm) {
            // Reached when the confirm button of the alert dialog shown by getResponse is tapped.
            dialog.dismiss();
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // The green-bordered background marks the focused field; losing focus restores the plain
        // one, which also clears any red error background left by validation.
        if (hasFocus) {
            view.setBackgroundResource(R.drawable.bg_blue_gray_radius8_green);
        } else {
            view.setBackgroundResource(R.drawable.bg_blue_gray_radius8);
        }
    }

    @Override
    public void getResponse(int code, int messageType, JSONObject obj) {
        // Only code 200 is parsed; 999 is treated as an expired token and sends the activity home,
        // and any other code is ignored.
        if (code == 200) {
            switch (messageType) {
                // This reply uses capitalised "Code" and "Message" keys, while the other two
                // replies use lower-case "code" and "message".
                case AppDefine.API_ETAGGO_CHANGEPWD:
                    try {
                        // On "0000" a timed toast is shown, and only when it runs out does the
                        // activity go home with 3.
                        if (obj.getString("Code").equals("0000")) {
                            toastDialog = ToastDialog.newInstance(
                                    requireContext(),
                                    getString(R.string.my_setting_toast_title)
                            );
                            toastDialog.setOnTimeUpListener(new ToastDialog.OnTimeUpListener() {
                                @Override
                                public void onTimeUp() {
                                    // The activity may be gone by the time the toast expires, so
                                    // it is null-checked.
                                    FragmentActivityBase activity = (FragmentActivityBase)getActivity();
                                    if (activity != null) {
                                        activity.backToHome(3);
                                    }
                                }
                            });
                            toastDialog.show();
                        } else {
                            // Code "1003" is shown inline against the old-password field; any
                            // other failure code shows the server's message in an alert dialog.
                            if (obj.getString("Code").equals("1003")) {
                                oldPwInput.setBackgroundResource(R.drawable.bg_blue_gray_radius8_red);
                                oldPwWarm.setVisibility(View.VISIBLE);
                                oldPwWarm.setText(R.string.password_setting_old_pw_not_same);
                            } else {
                                // The -1 and empty-string arguments are passed for the slots this
                                // alert does not fill; only the message and the confirm label are
                                // set.
                                dialog = GreenAlertDialog.newInstance(
                                        mContext,
                                        -1,
                                        obj.getString("Message"),
                                        "",
                                        -1,
                                        R.string.login_alert_register_confirm);
                                dialog.setOnClickListener(this);
                                dialog.show();
                            }
                        }
                    } catch (JSONException e) {
                        // A missing or mistyped key only prints the stack trace, so the screen
                        // stays as it was with no message to the user.
                        e.printStackTrace();
                    }
                    break;
                case AppDefine.API_ETAGGO_GETPASSWORDINFOBYROCID:
                    try {
                        if (obj.getString("code").equals("0000")) {
                            // Decides both whether the old-password field is shown and which
                            // validation branch onClick takes later.
                            hasPw = obj.getJSONObject("data").getBoolean("hasPassword");
                            if (hasPw) {
                                // Focus goes to the first field the member must fill: the old one
                                // when a password exists, otherwise the new one.
                                oldPwInput.setVisibility(View.VISIBLE);
                                oldPwInput.requestFocus();
                            } else {
                                newPwInput.requestFocus();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case AppDefine.API_ETAGGO_UPDATEPASSWORDINFOBYROCID:
                    try {
                        // A "0000" reply whose isSuccess is false shows nothing at all; only a
                        // non-"0000" code brings up the alert.
                        if (obj.getString("code").equals("0000")) {
                            if (obj.getJSONObject("data").getBoolean("isSuccess")) {
                                toastDialog = ToastDialog.newInstance(
                                        requireContext(),
                                        getString(R.string.my_setting_toast_title)
                                );
                                toastDialog.setOnTimeUpListener(new ToastDialog.OnTimeUpListener() {
                                    @Override
                                    public void onTimeUp() {
                                        // After a successful first-time set, the expired toast
                                        // just goes back rather than home.
                                        goBack();
                                    }
                                });
                                toastDialog.show();
                            }
                        } else {
                            dialog = GreenAlertDialog.newInstance(
                                    mContext,
                                    -1,
                                    obj.getString("message"),
                                    "",
                                    -1,
                                    R.string.login_alert_register_confirm);
                            dialog.setOnClickListener(this);
                            dialog.show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        } else if (code == 999) {
            // Code 999 is handled the same way for every message type, sending the activity home
            // with its token-expired value.
            FragmentActivityBase activity = (FragmentActivityBase)getActivity();
            if (activity != null) {
                activity.backToHome(FragmentActivityBase.TOKEN_EXPIRE);
            }
        }
    }

    /**
     * Returns true only for a non-empty trimmed value that passes the shared password check; on
     * failure it marks the field red and shows the matching warning, on success it clears both.
     */
    private boolean validateOldPw() {
        String pw = oldPwInput.getText().toString().trim();
        if (pw.isEmpty()) {
            oldPwInput.setBackgroundResource(R.drawable.bg_blue_gray_radius8_red);
            oldPwWarm.setVisibility(View.VISIBLE);
            oldPwWarm.setText(R.string.password_setting_empty_warm);
            return false;
        } else if (!Utility.checkPasswordIsValid(pw, true)) {
            oldPwInput.setBackgroundResource(R.drawable.bg_blue_gray_radius8_red);
            oldPwWarm.setVisibility(View.VISIBLE);
            oldPwWarm.setText(R.string.password_setting_format_not_match);
            return false;
        } else {
            oldPwInput.setBackgroundResource(R.drawable.bg_blue_gray_radius8);
            oldPwWarm.setVisibility(View.GONE);
            return true;
        }
    }

    /**
     * Applies the same empty, then format, check order as validateOldPw to the new password.
     */
    private boolean validateNewPw() {
        String pw = newPwInput.getText().toString().trim();
        if (pw.isEmpty()) {
            newPwInput.setBackgroundResource(R.drawable.bg_blue_gray_radius8_red);
            newPwWarm.setVisibility(View.VISIBLE);
            newPwWarm.setText(R.string.password_setting_empty_warm);
            return false;
        } else if (!Utility.checkPasswordIsValid(pw, true)) {
            newPwInput.setBackgroundResource(R.drawable.bg_blue_gray_radius8_red);
            newPwWarm.setVisibility(View.VISIBLE);
            newPwWarm.setText(R.string.password_setting_format_not_match);
            return false;
        } else {
            newPwInput.setBackgroundResource(R.drawable.bg_blue_gray_radius8);
            newPwWarm.setVisibility(View.GONE);
            return true;
        }
    }

    /**
     * Checks emptiness and format first, then equality with the trimmed new password, so a
     * mismatch is only reported when the repeat is itself well-formed.
     */
    private boolean validateAgainPw() {
        String pw = againPwInput.getText().toString().trim();
        if (pw.isEmpty()) {
            againPwInput.setBackgroundResource(R.drawable.bg_blue_gray_radius8_red);
            againPwWarm.setVisibility(View.VISIBLE);
            againPwWarm.setText(R.string.password_setting_empty_warm);
            return false;
        } else if (!Utility.checkPasswordIsValid(pw, true)) {
            againPwInput.setBackgroundResource(R.drawable.bg_blue_gray_radius8_red);
            againPwWarm.setVisibility(View.VISIBLE);
            againPwWarm.setText(R.string.password_setting_format_not_match);
            return false;
        } else {
            // Compares against the new field's current trimmed text whatever validateNewPw
            // returned, so "abc123" in both fields passes here even if the new field failed its
            // own check.
            String newPw = newPwInput.getText().toString().trim();
            if (!pw.equals(newPw)) {
                againPwInput.setBackgroundResource(R.drawable.bg_blue_gray_radius8_red);
                againPwWarm.setVisibility(View.VISIBLE);
                againPwWarm.setText(R.string.password_setting_pw_not_same);
                return false;
            } else {
                againPwInput.setBackgroundResource(R.drawable.bg_blue_gray_radius8);
                againPwWarm.setVisibility(View.GONE);
                return true;
            }
        }
    }

    /**
     * Leaves the screen through the activity's back handling; does nothing if the fragment is
     * already detached.
     */
    private void goBack() {
        FragmentActivityBase activity = (FragmentActivityBase)getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dialog = null;
        toastDialog = null;
    }
}
