/*
 * Runs the six-box e-mail code step: creating the view asks the server to send a code, and a
 * successful reply shows a masked address and locks resend for two minutes. Each box's watcher
 * moves focus forward and calls allNumberBinding, which sends the joined code for checking once
 * all six boxes hold text. getResponse routes replies by query type. A passing check stores the
 * returned auth token and fetches the member profile; that profile's arrival shows a success toast
 * and then returns to the activity's enter point with idNo. Response code 999 instead sends the
 * user home as token-expired.
 */
package com.torvovo.etaggo.ui.settings;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.torvovo.etaggo.AppDefine;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.common.GreenAlertDialog;
import com.torvovo.etaggo.ui.common.ToastDialog;
import com.torvovo.etaggo.ui.manager.LoginManager;
import com.torvovo.etaggo.util.Utility;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 信箱驗證
 * */
public class EmailVerifyFragment extends FragmentBase
        implements View.OnClickListener, View.OnFocusChangeListener {
    private ImageView closeBtn;
    private TextView verifyEmail;
    private EditText verifyNumber1, verifyNumber2, verifyNumber3;
    private EditText verifyNumber4, verifyNumber5, verifyNumber6;
    private TextView verifyWarm;
    private Button resendBtn;
    /**
     * Read from the "idNo" argument and sent with every send and check request; it keeps ""
     * without arguments and becomes null if the bundle lacks that key.
     */
    private String idNo = "";
    private LottieAnimationView loadingView;
    /**
     * Set only when a send-code reply fails. This fragment is its click listener, so its confirm
     * button arrives in onClick, which dismisses it.
     */
    private GreenAlertDialog dialog = null;
    private ToastDialog toastDialog = null;
    /**
     * At most one countdown runs, because the old one is cancelled before a new one starts and
     * again in onDestroyView.
     */
    private CountDownTimer countDownTimer = null;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_email_verify, container, false);
        closeBtn = v.findViewById(R.id.email_verify_close_btn);
        verifyEmail = v.findViewById(R.id.email_verify_tv);
        verifyNumber1 = v.findViewById(R.id.email_verify_number1);
        Utility.setNoSpecialCharsFilter(verifyNumber1, 1);
        verifyNumber2 = v.findViewById(R.id.email_verify_number2);
        Utility.setNoSpecialCharsFilter(verifyNumber2, 1);
        verifyNumber3 = v.findViewById(R.id.email_verify_number3);
        Utility.setNoSpecialCharsFilter(verifyNumber3, 1);
        verifyNumber4 = v.findViewById(R.id.email_verify_number4);
        Utility.setNoSpecialCharsFilter(verifyNumber4, 1);
        verifyNumber5 = v.findViewById(R.id.email_verify_number5);
        Utility.setNoSpecialCharsFilter(verifyNumber5, 1);
        verifyNumber6 = v.findViewById(R.id.email_verify_number6);
        Utility.setNoSpecialCharsFilter(verifyNumber6, 1);
        verifyWarm = v.findViewById(R.id.email_verify_warm);
        resendBtn = v.findViewById(R.id.email_verify_resend_btn);
        loadingView = v.findViewById(R.id.email_verify_loading_leview);

        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity != null) {
            activity.hideTitle();
        }

        Bundle bundle = getArguments();
        if (bundle != null) {
            idNo = bundle.getString("idNo");
        }

        // A code is requested on every view creation; the text set next shows only until a
        // successful reply replaces it with the masked address.
        verificationCodeEmail(LoginManager.getInstance().getAuthToken(), idNo);
        verifyEmail.setText("驗證碼已發送至");

        // Focus starts in the first box; onFocusChange swaps each box between the green focused
        // background and the plain one.
        verifyNumber1.requestFocus();
        verifyNumber1.setOnFocusChangeListener(this);
        verifyNumber2.setOnFocusChangeListener(this);
        verifyNumber3.setOnFocusChangeListener(this);
        verifyNumber4.setOnFocusChangeListener(this);
        verifyNumber5.setOnFocusChangeListener(this);
        verifyNumber6.setOnFocusChangeListener(this);
        closeBtn.setOnClickListener(this);
        resendBtn.setOnClickListener(this);

        // Each of the first five watchers hides the warning on any edit and, when its box becomes
        // non-empty, passes focus to the next box. A box cleared to length 0 keeps focus where it
        // is, which lets the backspace handlers step backwards.
        verifyNumber1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                verifyWarm.setVisibility(View.GONE);
                if (s.length() > 0) {
                    verifyNumber1.clearFocus();
                    verifyNumber2.requestFocus();
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including setText("") from the backspace handlers, but
                // submits only when all six boxes are filled.
                allNumberBinding();
            }
        });

        verifyNumber2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                verifyWarm.setVisibility(View.GONE);
                if (s.length() > 0) {
                    verifyNumber2.clearFocus();
                    verifyNumber3.requestFocus();
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
                allNumberBinding();
            }
        });

        verifyNumber3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                verifyWarm.setVisibility(View.GONE);
                if (s.length() > 0) {
                    verifyNumber3.clearFocus();
                    verifyNumber4.requestFocus();
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
                allNumberBinding();
            }
        });

        verifyNumber4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                verifyWarm.setVisibility(View.GONE);
                if (s.length() > 0) {
                    verifyNumber4.clearFocus();
                    verifyNumber5.requestFocus();
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
                allNumberBinding();
            }
        });

        verifyNumber5.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                verifyWarm.setVisibility(View.GONE);
                if (s.length() > 0) {
                    verifyNumber5.clearFocus();
                    verifyNumber6.requestFocus();
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
                allNumberBinding();
            }
        });
        // The last box has no next box, so its watcher only hides the warning and tries to submit.
        verifyNumber6.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                verifyWarm.setVisibility(View.GONE);
            }
            @Override
            public void afterTextChanged(Editable s) {
                allNumberBinding();
            }
        });

        //backspace on an empty box moves back to the previous box and clears it
        verifyNumber6.setOnKeyListener((v1, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_DEL &&
                    event.getAction() == KeyEvent.ACTION_DOWN) {
                if (verifyNumber6.getText().toString().isEmpty()) {
                    verifyNumber6.clearFocus();
                    verifyNumber5.requestFocus();
                    verifyNumber5.setText("");
                }
            }
            // Returning false lets the delete key also reach normal editing, so a non-empty box
            // still loses its character while an empty one hands focus back.
            return false;
        });
        verifyNumber5.setOnKeyListener((v12, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_DEL &&
                    event.getAction() == KeyEvent.ACTION_DOWN) {
                if (verifyNumber5.getText().toString().isEmpty()) {
                    verifyNumber5.clearFocus();
                    verifyNumber4.requestFocus();
                    verifyNumber4.setText("");
                }
            }
            return false;
        });
        verifyNumber4.setOnKeyListener((v13, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_DEL &&
                    event.getAction() == KeyEvent.ACTION_DOWN) {
                if (verifyNumber4.getText().toString().isEmpty()) {
                    verifyNumber4.clearFocus();
                    verifyNumber3.requestFocus();
                    verifyNumber3.setText("");
                }
            }
            return false;
        });
        verifyNumber3.setOnKeyListener((v14, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_DEL &&
                    event.getAction() == KeyEvent.ACTION_DOWN) {
                if (verifyNumber3.getText().toString().isEmpty()) {
                    verifyNumber3.clearFocus();
                    verifyNumber2.requestFocus();
                    verifyNumber2.setText("");
                }
            }
            return false;
        });
        // The first box gets no key listener because no box comes before it.
        verifyNumber2.setOnKeyListener((v15, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_DEL &&
                    event.getAction() == KeyEvent.ACTION_DOWN) {
                if (verifyNumber2.getText().toString().isEmpty()) {
                    verifyNumber2.clearFocus();
                    verifyNumber1.requestFocus();
                    verifyNumber1.setText("");
                }
            }
            return false;
        });

        return v;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.email_verify_close_btn) {
            goBack();
        } else if (v.getId() == R.id.email_verify_resend_btn) {
            // Resend repeats the initial send request; while a countdown runs the button stays
            // disabled.
            verificationCodeEmail(LoginManager.getInstance().getAuthToken(), idNo);
        } else if (v.getId() == R.id.dialog_cus_confirm) {
            dialog.dismiss();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            v.setBackgroundResource(R.drawable.bg_blue_gray_radius8_green);
        } else {
            v.setBackgroundResource(R.drawable.bg_blue_gray_radius8);
        }
    }

    /**
     * Replies are dispatched first by response code and then, for 200, by query type.
     */
    @Override
    public void getResponse(int responseCode, int queryType, JSONObject jsonObject) {
        JSONObject data;
        switch (responseCode) {
            case 200:
                switch (queryType) {
                    //verify email
                    case AppDefine.API_VERIFICATION_CODE_EMAIL:
                        try {
                            // Only code "0000" with isSuccess true updates the label and starts
                            // the countdown; "0000" with isSuccess false changes nothing, and any
                            // other code shows the server's message in a dialog.
                            if (jsonObject.getString("code").equals("0000")) {
                                data = jsonObject.getJSONObject("data");
                                if (data.getBoolean("isSuccess")) {
                                    verifyEmail.setText(String.format(getString(R.string.email_verify_send),
                                            hideEmail(data.getString("email"))));
                                    resendBtn.setEnabled(false);
                                    // Cancelling first keeps a resend from leaving two timers
                                    // writing to the same button.
                                    if (countDownTimer != null) {
                                        countDownTimer.cancel();
                                    }
                                    // Runs 120000 ms with 1000 ms ticks; a tick with 119400 ms
                                    // left shows (int)(119400 / 1000) = 119. onFinish re-enables
                                    // the button and restores its label and darker colour.
                                    countDownTimer = new CountDownTimer(120000, 1000) {

                                        public void onTick(long millisUntilFinished) {
                                            resendBtn.setText(String.format(getString(R.string.email_verify_resend_second),
                                                    (int) (millisUntilFinished / 1000)));
                                            resendBtn.setTextColor(ContextCompat.getColor(mContext, R.color.Brand_black_40));
                                        }

                                        public void onFinish() {
                                            resendBtn.setEnabled(true);
                                            resendBtn.setText(R.string.email_verify_resend);
                                            resendBtn.setTextColor(ContextCompat.getColor(mContext, R.color.Brand_black_80));
                                        }
                                    }.start();
                                }
                            } else {
                                dialog = GreenAlertDialog.newInstance(mContext, -1,
                                        jsonObject.getString("message"),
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
                    //verify email vCode correct
                    case AppDefine.API_VERIFICATION_CODE_BINDING:
                        try {
                            // The loader shown by allNumberBinding is hidden whether the check
                            // passes or fails.
                            loadingView.setVisibility(View.GONE);
                            if (jsonObject.getString("code").equals("0000")) {
                                verifyWarm.setVisibility(View.GONE);
                                data = jsonObject.getJSONObject("data");
                                // The reply's authToken replaces the stored one and is passed
                                // straight to the profile query.
                                LoginManager.getInstance().setUserToken(data.getString("authToken"));
                                queryMemberDetail(data.getString("authToken"));
                            } else {
                                // The warning stays until the next edit in any box, whose watcher
                                // hides it.
                                verifyWarm.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            // A malformed reply is only logged; the loader was already hidden
                            // above.
                            e.printStackTrace();
                        }
                        break;
                    case AppDefine.API_ETAGGO_GETMEMBERINFOBYROCID:
                        if (jsonObject == null) {
                            return;
                        }
                        try {
                            // The profile is stored and marked as fetched before the toast
                            // appears.
                            LoginManager.getInstance().updateUserDetailInfo(jsonObject.getJSONObject("queryMemberProfile"));
                            LoginManager.getInstance().setDetailGet(true);
                            toastDialog = ToastDialog.newInstance(requireContext(),
                                    getString(R.string.email_verify_success));
                            // Navigation waits until the toast times out, then passes the enter
                            // point and an intent whose extras hold idNo.
                            toastDialog.setOnTimeUpListener(() -> {
                                FragmentActivityBase activity = ((FragmentActivityBase) getActivity());
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putString("idNo", idNo);
                                intent.putExtras(bundle);
                                if (activity != null) {
                                    activity.backToHome(activity.getEnterPoint(), intent);
                                }
                            });
                            toastDialog.show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                }
                break;
            // Whatever the query type, 999 returns to home with the token-expired flag.
            case 999:
                FragmentActivityBase activity = ((FragmentActivityBase) getActivity());
                if (activity != null) {
                    activity.backToHome(FragmentActivityBase.TOKEN_EXPIRE);
                }
                break;
            // Failures carry no query type, so the code check's loader is hidden for any of them.
            default:
                loadingView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Joins the boxes in order (1,2,3,4,5,6 gives "123456") and sends the result; any empty box
     * stops the request. Because every watcher calls this, each later edit that leaves all six
     * filled sends another check.
     */
    private void allNumberBinding() {
        if (!verifyNumber1.getText().toString().isEmpty() && !verifyNumber2.getText().toString().isEmpty()
                && !verifyNumber3.getText().toString().isEmpty() && !verifyNumber4.getText().toString().isEmpty()
                && !verifyNumber5.getText().toString().isEmpty() && !verifyNumber6.getText().toString().isEmpty()) {
            String number = verifyNumber1.getText().toString() + verifyNumber2.getText().toString()
                    + verifyNumber3.getText().toString() + verifyNumber4.getText().toString()
                    + verifyNumber5.getText().toString() + verifyNumber6.getText().toString();
            // The loading animation is hidden again when the code check reply, query type 9, or a
            // failure arrives.
            loadingView.setVisibility(View.VISIBLE);
            verificationCodeBinding(LoginManager.getInstance().getAuthToken(), number, idNo);
        }
    }

    private void goBack() {
        FragmentActivityBase activity = ((FragmentActivityBase) getActivity());
        if (activity != null) {
            // Closing without a code is IdSettingFragment's back (its result 1060), not the enter
            // point, which tells the opener that the ID is set.
            activity.onBackPressed();
        }
    }

    /**
     * Replaces the first four characters with "****" and keeps the rest, so "abcdefg" becomes
     * "****efg". The string needs at least four characters, or substring(4) throws.
     */
    private String hideEmail(String s) {
        String result;
        result = "****" + s.substring(4);
        return result;
    }

    /**
     * Cancelling the timer stops ticks from writing to a button whose view is gone; the dialog
     * references are dropped along with the view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dialog = null;
        toastDialog = null;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
