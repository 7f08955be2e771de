/*
 * Checks that the mobile number typed by the logged-in member can carry a HAPPY GO card under the
 * member's ID, before the details step. onCreateView shows the text from getHideUserName, prefills
 * the stored mobile, and keeps Next enabled only while the field is non-empty. onClick checks the
 * number's format, then sends the number, the auth token and the user name. getResponse either
 * opens the detail step with that number or shows a dialog. The number passed on is read from the
 * field again when the reply arrives, not kept from the click.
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
import com.torvovo.etaggo.ui.manager.LoginManager;
import com.torvovo.etaggo.util.AnalyticsUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign-up step 2: the member's ID (from the account) and the mobile number of the HAPPY GO card
 * are checked together (2007). A card of another person on that number stops here; otherwise the
 * number goes on to HappyGoSetDetailFragment as "phone".
 */
public class HappyGoIdCheckFragment extends FragmentBase implements View.OnClickListener {

    private EditText phoneEditText;
    private TextView phoneErrorTextView;
    private Button nextButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_happy_go_id_check, container, false);
        AnalyticsUtil.getInstance(mContext).setLogScreenView("HappyGoRegisterStep2");

        TextView idTextView = view.findViewById(R.id.happy_go_id_check_id_tv);
        idTextView.setText(LoginManager.getInstance().getHideUserName());

        phoneEditText = view.findViewById(R.id.happy_go_id_check_phone_et);
        phoneErrorTextView = view.findViewById(R.id.happy_go_id_check_phone_error_tv);
        nextButton = view.findViewById(R.id.happy_go_id_check_next_btn);
        nextButton.setOnClickListener(this);

        phoneEditText.setText(LoginManager.getInstance().getMobile());
        // The prefilled number counts, so Next starts enabled whenever LoginManager has a mobile;
        // the watcher is added after setText, so the prefill doesn't run it.
        nextButton.setEnabled(phoneEditText.length() > 0);
        phoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit hides the format error that onClick showed, and Next follows the field:
                // clearing it disables the button, and typing one digit enables it again.
                phoneErrorTextView.setVisibility(View.INVISIBLE);
                nextButton.setEnabled(s.length() > 0);
            }
        });

        updateActionBar();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When this step is shown again after being hidden, its title, style and right action are
        // restored, since another fragment may have set them meanwhile.
        if (!hidden) {
            updateActionBar();
        }
    }

    @Override
    public void onClick(View v) {
        // Trimming lets " 0912345678 " pass the whole-string match; "091234567" has only seven
        // digits after 09, so it fails, shows the error, and no request is sent.
        String phone = phoneEditText.getText().toString().trim();
        // A Taiwan mobile number: 09 and eight digits.
        if (!phone.matches("09\\d{8}")) {
            phoneErrorTextView.setVisibility(View.VISIBLE);
            return;
        }
        // The event is logged only for numbers that passed the format check.
        AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_HappyGoRegister_Step2", "3_下一步");
        checkHappyGOByUserId(LoginManager.getInstance().getAuthToken(), phone, LoginManager.getInstance().getUserName());
    }

    @Override
    public void getResponse(int status, int apiCode, JSONObject result) {
        // Status 999 is handled before the API code is looked at, so it returns home with
        // TOKEN_EXPIRE whatever the request was.
        if (status == 999) {
            FragmentActivityBase activity = (FragmentActivityBase) getActivity();
            if (activity != null) {
                activity.backToHome(FragmentActivityBase.TOKEN_EXPIRE);
            }
            return;
        }
        // Replies with another status or for another request are dropped without any message.
        if (status != 200 || apiCode != AppDefine.API_ETAGGO_HAPPY_GO_CHECK_ID) {
            return;
        }
        try {
            String code = result.getString("Code");
            // 0000: a card of this ID is on the number, 2001: no card yet; both go on to the
            // details. 2004 (H:5015): the number's card is another person's.
            if (code.equals("0000") || code.equals("2001")) {
                FragmentActivityBase activity = (FragmentActivityBase) getActivity();
                if (activity != null) {
                    Bundle bundle = new Bundle();
                    // Trimmed the same way as in onClick, so the detail step receives the same
                    // form of the number that was checked.
                    bundle.putString("phone", phoneEditText.getText().toString().trim());
                    activity.showFragment(HappyGoSetDetailFragment.class.getName(), bundle);
                }
            } else if (code.equals("2004") && result.optString("Message", "").contains("H:5015")) {
                InfoAlertDialog.newInstance(mContext, -1, R.string.my_happygo_info_id_and_phone_different, null, R.string.btn_confirm).show();
            } else {
                // If Message is absent, getString throws, the exception is caught below, and
                // nothing is shown.
                InfoAlertDialog.newInstance(mContext, "", result.getString("Message"), null, getString(R.string.btn_confirm)).show();
            }
        } catch (JSONException e) {
            // A reply without Code also lands here, leaving the screen unchanged.
            e.printStackTrace();
        }
    }

    /**
     * Sets this step's title, black title style and no right action on the host activity; does
     * nothing once detached.
     */
    private void updateActionBar() {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity != null) {
            activity.setTitle(R.string.happy_go_id_check_title);
            activity.setTitleStyle(FragmentActivityBase.TITLE_STYLE_BLACK);
            activity.setRightAction(FragmentActivityBase.NO_RIGHT_ACTION);
        }
    }
}
