/*
 * Lets the user change the account email. The field starts with LoginManager's stored email, and
 * the confirm button validates the trimmed input before calling updateEmailInfo. On a "0000" reply
 * the new email is stored locally and queryMemberDetail refreshes the member profile. When that
 * reply arrives, the profile is saved and a toast is shown; when the toast's timer ends, the
 * activity returns home with ADD_EMAIL_SUCCESS and the email in an Intent extra. Any other update
 * reply shows the server Message in a dialog, and code 999 returns home with TOKEN_EXPIRE.
 */
package com.torvovo.etaggo.ui.settings;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torvovo.etaggo.AppDefine;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.common.GreenAlertDialog;
import com.torvovo.etaggo.ui.common.ToastDialog;
import com.torvovo.etaggo.ui.manager.LoginManager;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class EmailSettingFragment extends FragmentBase implements View.OnClickListener, View.OnFocusChangeListener {
    private EditText emailInput;
    /**
     * Inline warning under the field. validateEmail shows it with the reason, and any edit hides
     * it again.
     */
    private TextView emailWarm;
    private LinearLayout emailClear;
    private ImageView closeBtn;
    private Button confirmBtn;
    /**
     * Error dialog from a failed update. Its button is routed to onClick, which dismisses it.
     */
    private GreenAlertDialog dialog = null;
    private ToastDialog toastDialog = null;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_email_setting, container, false);

        emailInput = v.findViewById(R.id.email_setting_email_input);
        emailWarm = v.findViewById(R.id.email_setting_email_warm);
        emailClear = v.findViewById(R.id.email_setting_email_clear);
        closeBtn = v.findViewById(R.id.email_setting_close_btn);
        confirmBtn = v.findViewById(R.id.email_setting_confirm_btn);

        emailInput.setText(LoginManager.getInstance().getEmail());
        // Puts the cursor after the prefilled email, using the trimmed length.
        emailInput.setSelection(emailInput.getText().toString().trim().length());

        // setText and requestFocus run before the listeners below are attached, so neither the
        // text watcher nor onFocusChange reacts to them, and the clear icon starts in its layout
        // state.
        emailInput.requestFocus();

        FragmentActivityBase act = (FragmentActivityBase) getActivity();
        if (act != null)
            act.hideTitle();

        emailInput.setOnFocusChangeListener(this);

        emailClear.setOnClickListener(this);
        closeBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);

        emailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any edit hides a warning left by validateEmail, though the red border stays
                // until focus changes or validation passes.
                emailWarm.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // INVISIBLE rather than GONE keeps the icon's space, so the layout does not shift
                // as text appears or is cleared.
                emailClear.setVisibility(editable.length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }
        });

        return v;
    }

    @Override
    public void onClick(View view) {

        int viewId = view.getId();
        if (viewId == R.id.email_setting_email_clear) {
            // Clearing the text fires the watcher, which hides both the clear icon and the
            // warning.
            emailInput.setText("");
        } else if (viewId == R.id.email_setting_close_btn) {
            goBack();
        } else if (viewId == R.id.email_setting_confirm_btn) {
            // The same trimmed text is validated and then sent; nothing is sent if validation
            // fails.
            if (validateEmail())
                updateEmailInfo(LoginManager.getInstance().getAuthToken(), emailInput.getText().toString().trim());
        } else if (view.getId() == R.id.dialog_cus_confirm) {
            dialog.dismiss();
        }
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        // The focused field gets the green border, and losing focus restores the plain one, which
        // also replaces a red border set by validateEmail.
        view.setBackgroundResource(b ? R.drawable.bg_blue_gray_radius8_green : R.drawable.bg_blue_gray_radius8);
        // Same visibility rule as afterTextChanged, but measured on untrimmed text.
        emailClear.setVisibility(emailInput.getText().toString().length() > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void getResponse(int code, int funId, JSONObject result) {

        FragmentActivityBase act;

        if (code == 200) {
            switch (funId) {
                case AppDefine.API_ETAGGO_GETMEMBERINFOBYROCID:
                    try {
                        // A null profile reply returns early, so there is no profile update, no
                        // toast and no navigation.
                        if (result == null)
                            return;
                        // A reply without a "queryMemberProfile" object throws JSONException,
                        // which is only logged; the screen then stays put.
                        LoginManager.getInstance().updateUserDetailInfo(result.getJSONObject("queryMemberProfile"));
                        LoginManager.getInstance().setDetailGet(true);

                        toastDialog = ToastDialog.newInstance(requireContext(), getString(R.string.my_setting_toast_title));
                        toastDialog.setOnTimeUpListener(new ToastDialog.OnTimeUpListener() {
                            @Override
                            public void onTimeUp() {
                                // The activity is looked up when the timer fires, so navigation is
                                // skipped if the fragment has detached by then.
                                FragmentActivityBase act = (FragmentActivityBase) getActivity();

                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                // The email is read from the field at time-up and passed under the
                                // key "email".
                                bundle.putString("email", emailInput.getText().toString().trim());
                                intent.putExtras(bundle);

                                if (act != null)
                                    act.backToHome(FragmentActivityBase.ADD_EMAIL_SUCCESS, intent);
                            }
                        });
                        toastDialog.show();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;

                case AppDefine.API_ETAGGO_UPDATEEMAILINFOBYROCID: {
                    try {
                        if (result.getString("Code").equals("0000")) {
                            // Saves the new email locally before the profile refresh starts.
                            LoginManager.getInstance().setEmail(emailInput.getText().toString().trim());

                            // Chains the profile refresh, whose reply is handled by the
                            // API_ETAGGO_GETMEMBERINFOBYROCID case above.
                            queryMemberDetail(LoginManager.getInstance().getAuthToken());

                        } else {
                            dialog = GreenAlertDialog.newInstance(mContext, -1, result.getString("Message"), "", -1,
                                    R.string.login_alert_register_confirm);
                            // Routes the dialog's button to onClick's dialog_cus_confirm branch.
                            dialog.setOnClickListener(this);
                            dialog.show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                break;
            }

        } else if (code == 999) {

            act = (FragmentActivityBase) getActivity();
            if (act != null)
                act.backToHome(FragmentActivityBase.TOKEN_EXPIRE);

        }
    }

    private boolean validateEmail() {
        Pattern pattern = Pattern.compile("^([a-zA-Z0-9])(([-a-zA-Z0-9._])*([a-zA-Z0-9]))*+@+[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");

        String email = emailInput.getText().toString().trim();

        // Empty input is checked first so it gets its own message rather than the format warning.
        if (email.isEmpty()) {
            emailInput.setBackgroundResource(R.drawable.bg_blue_gray_radius8_red);
            emailWarm.setVisibility(View.VISIBLE);
            emailWarm.setText(R.string.email_setting_empty_warm);
            return false;
        } else if (!pattern.matcher(email).find()) {
            emailInput.setBackgroundResource(R.drawable.bg_blue_gray_radius8_red);
            emailWarm.setVisibility(View.VISIBLE);
            emailWarm.setText(R.string.email_setting_format_warm);
            return false;
        } else {
            // A valid address resets the border and hides any warning before the request is sent.
            emailInput.setBackgroundResource(R.drawable.bg_blue_gray_radius8);
            emailWarm.setVisibility(View.GONE);
            return true;
        }
    }

    /**
     * Same as the back key: it pops this screen without saving anything.
     */
    private void goBack() {
        FragmentActivityBase act = (FragmentActivityBase) getActivity();
        if (act != null)
            act.onBackPressed();
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();

        // Drops the dialog references along with the view.
        dialog = null;
        toastDialog = null;
    }
}
