/*
 * Collects a name, email, city/area and street address for a HappyGo registration step, checks
 * them when the next button is tapped, and then requests an OTP. When the OTP-send reply has code
 * "0000", it writes the verification id and the entered values into this fragment's arguments
 * bundle and opens HappyGoOtpVerifyFragment with that bundle. The bundle must already hold "phone"
 * from an earlier step, or no OTP is requested. City and area ids start from LoginManager and are
 * replaced through a CityPickerDialog, whose confirm and cancel clicks come back through this
 * fragment's onClick.
 */
package com.torvovo.etaggo.ui.happygo;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.torvovo.etaggo.AppDefine;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.common.CityPickerDialog;
import com.torvovo.etaggo.ui.common.InfoAlertDialog;
import com.torvovo.etaggo.ui.data.CityManager;
import com.torvovo.etaggo.ui.manager.LoginManager;
import com.torvovo.etaggo.util.AnalyticsUtil;
import com.torvovo.etaggo.util.Utility;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class HappyGoSetDetailFragment extends FragmentBase implements View.OnClickListener {

    private EditText realNameEditText, emailEditText;
    private EditText address2EditText;
    private TextView address1TextView;
    private TextView realNameErrorTextView, emailErrorTextView, address1ErrorTextView, address2ErrorTextView;
    private Button nextButton;

    // 縣市
    private CityPickerDialog cityPickerDialog;
    /**
     * Null means no city or area is chosen, which fails the address check on submit. Set from
     * LoginManager in onCreateView and overwritten only by a confirmed picker selection.
     */
    private String cityId = null,   // 縣市代碼
            areaId = null;          // 區域代碼

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_happy_go_detail, container, false);
        // analytics
        AnalyticsUtil.getInstance(mContext).setLogScreenView("HappyGoRegisterConfirm");

        realNameEditText = (EditText) view.findViewById(R.id.happy_go_set_detail_name_et);
        Utility.setNoSpecialCharsFilter(realNameEditText, 50);
        emailEditText = (EditText) view.findViewById(R.id.happy_go_set_detail_email_et);
        address1TextView = (TextView) view.findViewById(R.id.happy_go_set_detail_address_tv);
        address2EditText = (EditText) view.findViewById(R.id.happy_go_set_detail_address2_et);
        Utility.setNoSpecialCharsFilter(address2EditText, 50);

        realNameErrorTextView = (TextView) view.findViewById(R.id.happy_go_set_detail_name_error_tv);
        emailErrorTextView = (TextView) view.findViewById(R.id.happy_go_set_detail_email_error_tv);
        address1ErrorTextView = (TextView) view.findViewById(R.id.happy_go_set_detail_address1_error_tv);
        address2ErrorTextView = (TextView) view.findViewById(R.id.happy_go_set_detail_address2_error_tv);

        // The fields are filled from LoginManager only once city reference data is ready.
        // Otherwise CityManager is asked to reload, and the fields are filled when a city-area
        // response with code "0000" reaches getResponse.
        if (CityManager.getInstance().isRefDataReady()) {
            updateUI();
        } else {
            CityManager.getInstance().vReload();
        }

        cityId = LoginManager.getInstance().getCityId();
        areaId = LoginManager.getInstance().getAreaId();

        address1TextView.setOnClickListener(this);

        nextButton = view.findViewById(R.id.happy_go_set_detail_next_btn);
        nextButton.setOnClickListener(this);

        // Sets the button state once for the prefilled text, because the watchers are attached
        // afterwards and never saw updateUI's setText calls. This must stay after nextButton is
        // assigned.
        vCheckTvLength();
        setTextWatcher();

        updateActionBar();

        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Reapplies this screen's title and actions each time the fragment becomes visible again.
        super.onHiddenChanged(hidden);
        if (!hidden) {
            updateActionBar();
        }
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.happy_go_set_detail_next_btn) {

            // 按鈕事件 analytics
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_HappyGoRegister_RegisterSent", "4_送出申請");

            String nameStr = this.realNameEditText.getText().toString();
            String emailStr = this.emailEditText.getText().toString();
            String area2Str = this.address2EditText.getText().toString();
            // Each failed check makes that field's error view visible and pushes this value below
            // zero, so the OTP is requested only if every check passes. The first name check
            // assigns -1 instead of decrementing, but any failure still leaves the value nonzero.
            int index = 0;

            Pattern digit = Pattern.compile("([0-9])");
            Pattern special = Pattern.compile("([`~!@#$%^&*()=|{}\'\u00B7:;\',\\\\[\\\\].<>\uFF08\uFF09/?~！@#￥%……&*])");
            Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
            // Covers the ASCII punctuation ranges ! to /, : to @, [ to ` and { to ~, plus the
            // listed full-width marks.
            Pattern specialReal = Pattern.compile("[.<>\uFF08\uFF09「」【】\\-、，。’：；°＾”“‘/？~！●¥《》· •»]|[!-/]|[:-@]|[\\[-`]|[{-~]");

            Matcher specialMatNm = specialReal.matcher(nameStr);
            if (specialMatNm.find()) {
                this.realNameErrorTextView.setVisibility(View.VISIBLE);
                index = -1;
            }

            // The name is also rejected for digits, for the special set and for emoji. For
            // example, "Amy2" fails the digit pattern.
            Matcher numberMatEm = digit.matcher(nameStr);
            Matcher specialMatEm = special.matcher(nameStr);
            Matcher emojiName = emoji.matcher(nameStr);
            if (specialMatEm.find() || emojiName.find() || numberMatEm.find()) {
                this.realNameErrorTextView.setVisibility(View.VISIBLE);
                --index;
            }

            if(!Utility.checkStringLegal(nameStr)){
                this.realNameErrorTextView.setVisibility(View.VISIBLE);
                --index;
            }

            String emailFormat = "^([a-zA-Z0-9])(([-a-zA-Z0-9._])*([a-zA-Z0-9]))*+@+[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
            Pattern emailPattern = Pattern.compile(emailFormat);
            Matcher emailMat = emailPattern.matcher(emailStr);
            if (!emailMat.find()) {
                this.emailErrorTextView.setVisibility(View.VISIBLE);
                --index;
            }

            // An empty email fails both this check and the pattern, so the count drops by two;
            // only the fact that it is nonzero matters.
            if (emailStr.isEmpty()) {
                this.emailErrorTextView.setVisibility(View.VISIBLE);
                --index;
            }

            // The street address is checked only against the special set and emoji, not against
            // digits, so house numbers are accepted. An empty address passes.
            Matcher special2Mat = special.matcher(area2Str);
            Matcher emoji2Mat = emoji.matcher(area2Str);

            if (special2Mat.find() || emoji2Mat.find()) {
                this.address2ErrorTextView.setVisibility(View.VISIBLE);
                --index;
            }

            if (cityId == null || areaId == null){
                this.address1ErrorTextView.setVisibility(View.VISIBLE);
                --index;
            }

            // otp
            Bundle bundle = getArguments();

            // Nothing happens without arguments, even when every field is valid. The phone number
            // comes from the "phone" key set by an earlier screen.
            if (index == 0 && bundle != null) {
                String loginId = LoginManager.getInstance().getUserName();
                String phone = bundle.getString("phone");
                sendOTP(loginId, phone, "1", "");
            }

        } else if (v.getId() == R.id.happy_go_set_detail_address_tv) {

            // The dialog is given this fragment as its listener, so its confirm and cancel views
            // land in the later branches of this method.
            cityPickerDialog = new CityPickerDialog(requireContext());
            cityPickerDialog.setOnClickListener(this);
            cityPickerDialog.show();

        } else if (v.getId() == R.id.dialog_city_picker_confirm_tv) {

            // A selection is accepted only if all four values are non-empty. Otherwise the
            // previous ids and label are kept, but the dialog still closes. The label joins the
            // city and area names with no separator.
            if(!cityPickerDialog.getCity().isEmpty() && !cityPickerDialog.getArea().isEmpty()
                    && !cityPickerDialog.getCityId().isEmpty() && !cityPickerDialog.getAreaId().isEmpty()) {
                cityId = cityPickerDialog.getCityId();
                areaId = cityPickerDialog.getAreaId();
                address1TextView.setText(String.format("%s%s", cityPickerDialog.getCity(), cityPickerDialog.getArea()));
            }

            cityPickerDialog.dismiss();
            // Cleared so that the next tap on the address builds a new dialog.
            cityPickerDialog = null;

        } else if (v.getId() == R.id.dialog_city_picker_cancel_tv) {

            cityPickerDialog.dismiss();
            cityPickerDialog = null;

        }
    }

    @Override
    public void getResponse(int statusCode, int apiCode, JSONObject result) {

        // A non-200 status other than 999 is ignored.
        if (statusCode == 200){
            switch (apiCode) {

                case AppDefine.API_ETAGGO_OTP_SEND:

                    try {
                        if (result.getString("Code").equals("0000")) {

                            // get activity
                            FragmentActivityBase activity = (FragmentActivityBase) getActivity();
                            Bundle bundle = getArguments();

                            // The arguments bundle is changed in place and handed on, so the next
                            // fragment receives "phone" together with these keys. The values are
                            // read from the fields when the reply arrives, not when the user
                            // submitted.
                            if (bundle!= null && activity != null) {

                                bundle.putString("verificationId", result.getJSONObject("Data").getString("VerificationId"));
                                bundle.putString("name", realNameEditText.getText().toString());
                                bundle.putString("email", emailEditText.getText().toString());
                                bundle.putString("cityId", cityId);
                                bundle.putString("areaId", areaId);
                                bundle.putString("area", address2EditText.getText().toString());

                                activity.showFragment(HappyGoOtpVerifyFragment.class.getName(), bundle);

                            }

                        } else {
                            // Code "0007" shows the fixed otp_too_often text. Any other code shows
                            // the server's Message field.
                            if (result.getString("Code").equals("0007")) {
                                InfoAlertDialog.newInstance(mContext, -1, R.string.otp_too_often, null, R.string.btn_confirm).show();
                            } else {
                                InfoAlertDialog.newInstance(mContext, "", result.getString("Message"), null, getString(R.string.btn_confirm)).show();
                            }
                        }
                    } catch (JSONException e) {
                        // A malformed reply is only logged, so the user sees no dialog and stays
                        // on this screen.
                        e.printStackTrace();
                    }

                    break;
                case AppDefine.API_ETAGGO_SYSTEM_CITYAREA:
                    try {
                        String responseCode = result.getString("Code");

                        if (responseCode.equals("0000")) {

                            // update UI
                            updateUI();

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

            }
        } else {
            if (statusCode == 999) {
                FragmentActivityBase activity = (FragmentActivityBase) getActivity();
                if (activity != null) {
                    // A status of 999 sends the activity back home, passing along the status.
                    activity.backToHome(statusCode);
                }
            }
        }
    }

    /**
     * Each watcher hides its field's error once the field is non-empty. Clearing the field does
     * not show the error again; errors come back only on the next submit.
     */
    private void setTextWatcher() {
        realNameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                if(s.length() > 0){
                    realNameErrorTextView.setVisibility(View.INVISIBLE);
                }
                // Name and email are the fields that gate the button, so only their watchers
                // recompute its state.
                vCheckTvLength();
            }
        });

        emailEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                if (s.length() > 0) {
                    emailErrorTextView.setVisibility(View.INVISIBLE);
                }
                vCheckTvLength();
            }
        });

        address2EditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    address2ErrorTextView.setVisibility(View.INVISIBLE);
                }
            }
        });

    }

    private void updateUI() {

        realNameEditText.setText(LoginManager.getInstance().getName());
        emailEditText.setText(LoginManager.getInstance().getEmail());
        address1TextView.setText(LoginManager.getInstance().getAddress1());
        address2EditText.setText(LoginManager.getInstance().getAddress2());

    }

    /**
     * The button needs only a non-empty name and email. The address is checked on click instead.
     */
    private void vCheckTvLength() {

        if (realNameEditText.length() > 0 && emailEditText.length() > 0) {
            nextButton.setEnabled(true);
        } else {
            nextButton.setEnabled(false);
        }
    }

    private void updateActionBar() {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();

        if (activity != null) {
            activity.setTitle(R.string.happy_go_set_detail_title);
            activity.setTitleStyle(FragmentActivityBase.TITLE_STYLE_BLACK);
            activity.setRightAction(FragmentActivityBase.NO_RIGHT_ACTION);
        }
    }
}
