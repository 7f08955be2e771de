/*
 * Collects an email address and asks the server to send invoice details for a car to it.
 * onCreateView reads the car record plus seqArray and timeArray from the arguments and prefills
 * the field with the logged-in user's email. The confirm button validates the address, then passes
 * all of these unchanged to epkTransExport. The reply arrives in getResponse: a success code
 * returns home with the send-success code, and status 999 returns home with the expiry code. While
 * the user edits, the text watcher hides the warning and toggles the clear button, and focus
 * changes swap the field's background.
 */
package com.torvovo.etaggo.ui.invoice;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvovo.etaggo.AppDefine;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.data.CarData;
import com.torvovo.etaggo.ui.manager.LoginManager;
import com.torvovo.etaggo.util.AnalyticsUtil;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class InvoiceSettingsSendFragment extends FragmentBase implements View.OnClickListener, View.OnFocusChangeListener, TextWatcher {

    private EditText mEmailInput;
    private TextView mEmailWarn;
    private LinearLayout mEmailClear;

    private CarData carData;
    private String[] seqArray;
    private String[] timeArray;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_invoice_settings_send, container, false);

        // Hides the activity title and back container; this layout's own close button is the way
        // out.
        updateActionBar();

        // initView must run before initUI: the text watcher is registered there, so setting the
        // prefilled email in initUI already fires afterTextChanged and shows the clear button when
        // that email is non-empty.
        initView(rootView);

        // The three values are only stored here; they are used as they are when the confirm button
        // sends the request.
        Bundle bundle = getArguments();
        if (bundle != null) {
            carData = (CarData) bundle.getSerializable("carData");
            seqArray = bundle.getStringArray("seqArray");
            timeArray = bundle.getStringArray("timeArray");
        }

        initUI();

        return rootView;
    }

    private void initView(View rootView) {
        this.mEmailInput = rootView.findViewById(R.id.invoice_settings_send_email_input);
        this.mEmailClear = rootView.findViewById(R.id.invoice_settings_send_email_clear);
        this.mEmailWarn = rootView.findViewById(R.id.invoice_settings_send_email_warn);

        rootView.findViewById(R.id.invoice_settings_send_close).setOnClickListener(this);
        this.mEmailClear.setOnClickListener(this);
        rootView.findViewById(R.id.invoice_settings_send_confirm).setOnClickListener(this);

        this.mEmailInput.setOnFocusChangeListener(this);
        this.mEmailInput.addTextChangedListener(this);
    }

    private void initUI() {
        this.mEmailInput.setText(LoginManager.getInstance().getEmail());
        // Places the cursor after the last character so typing continues the prefilled address.
        this.mEmailInput.setSelection(this.mEmailInput.getText().toString().length());
        this.mEmailInput.requestFocus();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.invoice_settings_send_close) {
            goBack();
        } else if (view.getId() == R.id.invoice_settings_send_email_clear) {
            // Clearing the text runs the watcher, which hides both the warning and the clear
            // button.
            this.mEmailInput.setText("");
        } else if (view.getId() == R.id.invoice_settings_send_confirm) {
            // The analytics event is logged on every confirm tap, before validation, so rejected
            // addresses are counted too.
            AnalyticsUtil.getInstance(this.mContext).setLogEvent("u_app_member_invoicedetail", "4_確認寄送");
            if (validateEmail()) {
                epkTransExport(carData.carNumber, carData.idNo, this.mEmailInput.getText().toString(), carData.eIn, seqArray, timeArray);
            }
        }
    }

    @Override
    public void onFocusChange(View view, boolean focus) {
        if (focus) {
            // Switching backgrounds on focus also replaces the red error background that
            // validateEmail may have set.
            view.setBackgroundResource(R.drawable.bg_blue_gray_radius8_green);
        } else {
            view.setBackgroundResource(R.drawable.bg_blue_gray_radius8);
        }

        // The clear button follows the text, not the focus: it shows whenever the field is
        // non-empty.
        this.mEmailClear.setVisibility(!this.mEmailInput.getText().toString().isEmpty() ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any edit hides a warning shown by validateEmail, but the red background stays until
        // focus changes or validation passes.
        this.mEmailWarn.setVisibility(View.INVISIBLE);
    }

    @Override
    public void afterTextChanged(Editable s) {
        this.mEmailClear.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void getResponse(int statusCode, int action, JSONObject jo) {
        // Only a 7019 reply whose returnCode is "00" leaves this screen. Other codes are ignored
        // and the user stays on the form.
        if (statusCode == 200) {
            try {
                if (action == AppDefine.API_EPK_TRANS_EXPORT) {
                    String returnCode = jo.getString("returnCode");
                    if (returnCode.equals("00")) {
                        goBackWithSuccess();
                    }
                }
            } catch (JSONException e) {
                // A reply without returnCode is only logged and the form stays open.
                e.printStackTrace();
            }
        } else if (statusCode == 999) {
            FragmentActivityBase fragmentActivityBase = (FragmentActivityBase) getActivity();
            if (fragmentActivityBase == null) {
                return;
            }
            fragmentActivityBase.backToHome(FragmentActivityBase.TOKEN_EXPIRE);
        }
    }

    /**
     * Returns true only for a non-empty address matching the pattern; on failure it turns the
     * field red and shows a warning, with a separate message for empty input. On success it
     * restores the normal background and removes the warning with GONE rather than INVISIBLE.
     */
    private boolean validateEmail() {
        Pattern pattern;

        // Anchored with ^ and $, so find() must match the whole input: a letter or digit first, an
        // @, a domain of letters, digits and hyphens, and a last dotted part of at least two
        // letters, so a domain ending in a digit-only part is rejected.
        String emailPattern = "^([a-zA-Z0-9])(([-a-zA-Z0-9._])*([a-zA-Z0-9]))*+@+[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        pattern = Pattern.compile(emailPattern);

        String emailInput = this.mEmailInput.getText().toString();
        // Empty input is checked first so it gets its own message instead of the pattern-failure
        // one.
        if (emailInput.isEmpty()) {
            this.mEmailInput.setBackgroundResource(R.drawable.bg_blue_gray_radius8_red);
            this.mEmailWarn.setVisibility(View.VISIBLE);
            this.mEmailWarn.setText(R.string.invoice_settings_send_email_warn_empty);

            return false;
        }

        if (!pattern.matcher(emailInput).find()) {
            this.mEmailInput.setBackgroundResource(R.drawable.bg_blue_gray_radius8_red);
            this.mEmailWarn.setVisibility(View.VISIBLE);
            this.mEmailWarn.setText(R.string.invoice_settings_send_email_warn);

            return false;
        } else {
            this.mEmailInput.setBackgroundResource(R.drawable.bg_blue_gray_radius8);
            this.mEmailWarn.setVisibility(View.GONE);

            return true;
        }
    }

    private void goBack() {
        FragmentActivityBase fragmentActivityBase = (FragmentActivityBase) getActivity();
        // getActivity returns null once the fragment is detached, so the click is then ignored.
        if (fragmentActivityBase == null) {
            return;
        }

        fragmentActivityBase.onBackPressed();
    }

    private void goBackWithSuccess() {
        FragmentActivityBase fragmentActivityBase = (FragmentActivityBase) getActivity();
        if (fragmentActivityBase == null) {
            return;
        }

        fragmentActivityBase.backToHome(FragmentActivityBase.INVOICE_SETTINGS_SEND_SUCCESS);
    }

    private void updateActionBar() {
        FragmentActivityBase fragmentActivityBase = (FragmentActivityBase) getActivity();
        if (fragmentActivityBase == null) {
            return;
        }
        fragmentActivityBase.hideTitle();
        fragmentActivityBase.setBackContainerVisibility(false);
    }
}
