/*
 * Finishes HAPPY GO sign-up by checking a one-time code and binding the card. The arguments bundle
 * carries verificationId, phone and the detail fields. verificationId starts from the bundle and
 * is replaced by each successful resend. getResponse chains the calls: a passed verify triggers
 * vBind, a successful bind triggers queryMemberDetail, and the profile reply updates LoginManager
 * and shows a timed toast whose end returns home. Each link needs the one before it to succeed; a
 * failure stops the chain with a dialog or the code's error text.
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
import com.torvovo.etaggo.ui.common.InfoAlertDialog;
import com.torvovo.etaggo.ui.common.ToastDialog;
import com.torvovo.etaggo.ui.data.CityManager;
import com.torvovo.etaggo.ui.manager.LoginManager;
import com.torvovo.etaggo.util.AnalyticsUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Last sign-up step: the code sent to "phone" is verified (3002), then the card is bound with the
 * details of HappyGoSetDetailFragment (2002). The member's profile is read again so that
 * LoginManager knows the card, and the activity ends with HAPPY_GO_BIND_SUCCESS (1006).
 */
public class HappyGoOtpVerifyFragment extends FragmentBase implements View.OnClickListener {

    private EditText otpEditText;
    private TextView otpErrorTextView;
    private Button nextButton;
    /**
     * Sent with the typed code to verifyOTP; empty until the arguments supply one or a resend
     * returns a new one.
     */
    private String verificationId = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_happy_go_opt_verify, container, false);
        AnalyticsUtil.getInstance(mContext).setLogScreenView("HappyGoRegisterOTP");

        // Without arguments, verificationId stays empty and the phone line is left as laid out;
        // onClick then returns early, so neither Next nor resend does anything.
        Bundle bundle = getArguments();
        if (bundle != null) {
            verificationId = bundle.getString("verificationId", "");
            TextView phoneTextView = view.findViewById(R.id.happy_go_otp_phone_tv);
            phoneTextView.setText(getString(R.string.happy_go_otp_sent_to, bundle.getString("phone", "")));
        }

        otpEditText = view.findViewById(R.id.happy_go_otp_et);
        otpErrorTextView = view.findViewById(R.id.happy_go_otp_error_tv);
        nextButton = view.findViewById(R.id.happy_go_otp_next_btn);
        nextButton.setOnClickListener(this);
        // Next starts disabled because the code field is empty; the watcher below enables it once
        // something is typed.
        nextButton.setEnabled(false);
        // The resend text shares onClick with Next; the two are told apart by view id.
        view.findViewById(R.id.happy_go_otp_resend_tv).setOnClickListener(this);

        otpEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                otpErrorTextView.setVisibility(View.INVISIBLE);
                nextButton.setEnabled(s.length() > 0);
            }
        });

        updateActionBar();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            updateActionBar();
        }
    }

    @Override
    public void onClick(View v) {
        // Both actions need the arguments: resend reads phone from them, and a verify leads to
        // vBind, which reads every detail field from them.
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        if (v.getId() == R.id.happy_go_otp_next_btn) {
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_HappyGoRegister_OTP", "5_驗證");
            verifyOTP(verificationId, otpEditText.getText().toString().trim());
        } else if (v.getId() == R.id.happy_go_otp_resend_tv) {
            // A resend uses the user name and the phone from the arguments; on success the new
            // VerificationId replaces the old one, so the next verify pairs with the latest code.
            sendOTP(LoginManager.getInstance().getUserName(), bundle.getString("phone"), "1", "");
        }
    }

    @Override
    public void getResponse(int status, int apiCode, JSONObject result) {
        // A reply that arrives after the fragment has left its activity is dropped before any
        // status check.
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity == null) {
            return;
        }
        if (status == 999) {
            activity.backToHome(FragmentActivityBase.TOKEN_EXPIRE);
            return;
        }
        if (status != 200) {
            return;
        }
        try {
            switch (apiCode) {
                case AppDefine.API_ETAGGO_OTP_SEND:
                    if (result.getString("Code").equals("0000")) {
                        // Stored so that the next tap on Next verifies against the code just sent.
                        verificationId = result.getJSONObject("Data").getString("VerificationId");
                    } else if (result.getString("Code").equals("0007")) {
                        // Code 0007 gets its own message; any other failure shows the server's
                        // Message.
                        InfoAlertDialog.newInstance(mContext, -1, R.string.otp_too_often, null, R.string.btn_confirm).show();
                    } else {
                        InfoAlertDialog.newInstance(mContext, "", result.getString("Message"), null, getString(R.string.btn_confirm)).show();
                    }
                    break;
                case AppDefine.API_ETAGGO_OTP_VERIFY:
                    if (result.getString("Code").equals("0000")) {
                        // Only a passed verify binds the card, so binding never runs with an
                        // unchecked code.
                        vBind();
                    } else {
                        // A wrong code only shows the error text, which the watcher hides on the
                        // next edit; the member can retry without a resend.
                        otpErrorTextView.setVisibility(View.VISIBLE);
                    }
                    break;
                case AppDefine.API_ETAGGO_HAPPY_GO_BINDING:
                    if (result.getString("Code").equals("0000")) {
                        // After binding, the profile is read again so that LoginManager holds the
                        // newly bound card.
                        queryMemberDetail(LoginManager.getInstance().getAuthToken());
                    } else {
                        InfoAlertDialog.newInstance(mContext, "", result.getString("Message"), null, getString(R.string.btn_confirm)).show();
                    }
                    break;
                case AppDefine.API_ETAGGO_GETMEMBERINFOBYROCID:
                    // This reply has no Code check: the profile object is read directly, and if it
                    // is missing the JSONException is caught below and no toast appears.
                    LoginManager.getInstance().updateUserDetailInfo(result.getJSONObject("queryMemberProfile"));
                    LoginManager.getInstance().setDetailGet(true);
                    ToastDialog dialog = ToastDialog.newInstance(requireContext(), R.drawable.ic_happy_go_bind_success,
                            getString(R.string.happy_go_bind_success));
                    // The activity is fetched again when the toast times out, because the fragment
                    // may have left it by then; in that case nothing happens.
                    dialog.setOnTimeUpListener(() -> {
                        FragmentActivityBase host = (FragmentActivityBase) getActivity();
                        if (host != null) {
                            host.backToHome(FragmentActivityBase.HAPPY_GO_BIND_SUCCESS);
                        }
                    });
                    dialog.show();
                    break;
            }
        } catch (JSONException e) {
            // A missing Code, Data or Message field ends up here, so that step shows nothing and
            // the chain stops.
            e.printStackTrace();
        }
    }

    /**
     * The card is bound with the name, mobile, ID, area, address, birthday and email; the address
     * is the city and area names followed by the line the member typed.
     */
    private void vBind() {
        // Arguments are non-null here because vBind is only reached through a verify that onClick
        // sent after checking them. The address joins the names with no separator: city "CityA",
        // area "AreaB" and line "Road 1" give "CityAAreaBRoad 1".
        Bundle bundle = getArguments();
        CityManager cities = CityManager.getInstance();
        String address = cities.findCityNameById(bundle.getString("cityId")) + cities.findAreaNameById(bundle.getString("areaId"))
                + bundle.getString("area", "");
        // The area id is also sent on its own next to the full address; the ID and birthday come
        // from LoginManager, not from the bundle.
        bindHappyGO(LoginManager.getInstance().getAuthToken(), bundle.getString("name"), bundle.getString("phone"),
                LoginManager.getInstance().getUserName(), bundle.getString("areaId"), address,
                LoginManager.getInstance().getBirthday(), bundle.getString("email"));
    }

    /**
     * Sets this step's title, black title style and no right action; does nothing once detached.
     */
    private void updateActionBar() {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity != null) {
            activity.setTitle(R.string.happy_go_otp_title);
            activity.setTitleStyle(FragmentActivityBase.TITLE_STYLE_BLACK);
            activity.setRightAction(FragmentActivityBase.NO_RIGHT_ACTION);
        }
    }
}
