/*
 * Lets the user enter an ID number and confirm it. The number's format and check digit are
 * validated locally before any server call. When the activity's enter point is 1057, the entered
 * ID is only compared with the stored user name, and a match returns home. Otherwise, confirming
 * either updates the member's ID using the current auth token or, once the server has asked for a
 * password, calls login with the ID and password. Server replies reach getResponse, which is keyed
 * by API type. From there it chains the binding, member detail and car list queries, or shows
 * dialogs and inline warnings. The hasPw flag and bindingAccessToken carry state from one reply to
 * the next click or reply.
 */
package com.torvovo.etaggo.ui.settings;

import android.content.Intent;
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
import com.torvovo.etaggo.ui.common.AllCapTransformationMethod;
import com.torvovo.etaggo.ui.common.GreenAlertDialog;
import com.torvovo.etaggo.ui.common.ToastDialog;
import com.torvovo.etaggo.ui.login.ForgetPasswordFragment;
import com.torvovo.etaggo.ui.manager.CarInfoManager;
import com.torvovo.etaggo.ui.manager.LoginManager;
import com.torvovo.etaggo.util.AnalyticsUtil;
import com.torvovo.etaggo.util.Utility;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener and focus listener for its own views, so one onClick dispatches on
 * view id and one onFocusChange serves both inputs.
 */
public class IdSettingFragment extends FragmentBase implements View.OnClickListener, View.OnFocusChangeListener {

    private TextView titleTv, idInfo, idWarm, pwWarm, pwForget;
    private ImageView closeBtn, pwHideIv;
    private LinearLayout pwHideLayout;
    private EditText idInput, pwInput;
    private Button confirmBtn;

    /**
     * isHide starts true because the password begins masked. hasPw turns true only after an A1001
     * reply, and from then on the confirm button logs in instead of updating the ID.
     */
    private boolean isHide = true, hasPw = false;
    /**
     * Set from Data.AuthToken of a successful check-login reply. It is sent as a Bearer value to
     * the binding call, and it is stored as the user token once binding reports isBinding.
     */
    private String bindingAccessToken;
    /**
     * Kept as fields so the anonymous listeners can dismiss the dialog they belong to. Both are
     * cleared in onDestroyView.
     */
    private GreenAlertDialog dialog = null;
    private ToastDialog toastDialog = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_id_setting, container, false);

        titleTv = view.findViewById(R.id.id_setting_title);
        closeBtn = view.findViewById(R.id.id_setting_close_btn);
        idInfo = view.findViewById(R.id.id_setting_info);
        idInput = view.findViewById(R.id.id_setting_id_input);
        pwInput = view.findViewById(R.id.id_setting_pw_input);
        idWarm = view.findViewById(R.id.id_setting_id_warm);
        pwWarm = view.findViewById(R.id.id_setting_pw_warm);
        pwHideLayout = view.findViewById(R.id.id_setting_pw_hide);
        pwHideIv = view.findViewById(R.id.id_setting_pw_hide_iv);
        pwForget = view.findViewById(R.id.id_setting_pw_forget);
        confirmBtn = view.findViewById(R.id.id_setting_confirm_btn);

        // The transformation only changes how the text is displayed; the typed text keeps its
        // case. That is why every send or comparison below upper-cases the text or ignores case.
        idInput.setTransformationMethod(new AllCapTransformationMethod());
        Utility.setNoSpecialCharsFilter(idInput, 10);

        FragmentActivityBase activity = (FragmentActivityBase) getActivity();

        if(activity != null){
            activity.hideTitle();
            activity.setOnBackPressedAction(FragmentActivityBase.BACK_PRESSED_ACTION_HOME, 1060);
        }

        // Enter point 1057 switches to a check mode. The title and info text change, and confirm
        // only compares the ID with the logged-in user name.
        if(activity.getEnterPoint() == 1057){
            titleTv.setText(R.string.id_setting_check_title);
            idInfo.setText(R.string.id_setting_info_check);
        }

        idInput.requestFocus();
        idInput.setOnFocusChangeListener(this);
        pwInput.setOnFocusChangeListener(this);
        closeBtn.setOnClickListener(this);
        pwHideLayout.setOnClickListener(this);
        pwForget.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
        idInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing hides the ID warning but leaves any red background. That background is
                // replaced on the next validation or focus change.
                idWarm.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) { }
        });
        pwInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                pwWarm.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) { }
        });

        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // onCreateView hides the title only once, so it is hidden again each time this fragment
        // becomes visible.
        if(!hidden){
            FragmentActivityBase activity = (FragmentActivityBase) getActivity();

            if(activity != null){
                activity.hideTitle();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if(id == R.id.id_setting_close_btn){
            goBack();
        }else if(id == R.id.id_setting_pw_hide){
            // When masked, this shows plain text with the open-eye icon; otherwise it masks again
            // with the slashed icon. isHide is flipped to match.
            if(isHide){
                pwHideIv.setImageResource(R.drawable.ic_eye);
                pwInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                isHide = false;
            }else{
                pwHideIv.setImageResource(R.drawable.ic_eye_slash);
                pwInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                isHide = true;
            }

            // Moves the cursor to the end of the trimmed text after the transformation change.
            // With trailing spaces, it lands before them.
            pwInput.setSelection(pwInput.getText().toString().trim().length());
        }else if(id == R.id.id_setting_pw_forget){
            goToForgetPassword();
        }else if(id == R.id.id_setting_confirm_btn){
            boolean checkId = validateId();
            FragmentActivityBase activity = (FragmentActivityBase) getActivity();

            // In check mode, a matching ID returns home with this fragment's own arguments as
            // extras; nothing is sent to the server.
            if(activity.getEnterPoint() == 1057){
                AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_membersetting_delete","3_輸入證號確認");
                if(vCheckId()){
                    Intent intent = new Intent();

                    intent.putExtras(getArguments());
                    if(activity != null){
                        activity.backToHome(activity.getEnterPoint(), intent);
                    }
                }
            }else{
                AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_membersetting_idconfirm","3_身分證確認");
                // validatePassword runs before the && test, so the ID and password warnings can
                // both show at once.
                if(hasPw){
                    boolean checkPw = validatePassword();

                    if(checkId && checkPw){
                        login(idInput.getText().toString().trim().toUpperCase(),
                                pwInput.getText().toString().trim());
                    }
                }else{
                    if(checkId){
                        // The reply to this call arrives in the API_ETAGGO_UPDATEIDINFOBYROCID
                        // case of getResponse.
                        updateMemberId(LoginManager.getInstance().getAuthToken(),
                                idInput.getText().toString().trim().toUpperCase());
                    }
                }
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Also replaces a red error background left by validation, for either input.
        v.setBackgroundResource((hasFocus)?R.drawable.bg_blue_gray_radius8_green:
                R.drawable.bg_blue_gray_radius8);
    }

    @Override
    public void getResponse(int responseStatus, int apiType, JSONObject response) {
        // Only status 200 bodies are parsed, and status 999 sends the user home with TOKEN_EXPIRE.
        // Any other status is ignored. A JSONException only prints its stack trace and leaves the
        // screen unchanged.
        if(responseStatus == 200){
            try{
                switch(apiType){
                    // This reply uses the lower-case keys code, data and message, while the
                    // check-login reply uses Code, Data and Message. JSON lookups are
                    // case-sensitive, so each case must keep its own spelling.
                    case AppDefine.API_TRIRDPARTY_LOGIN_BINDING:
                        if(response.getString("code").equals("0000")){
                            // The token is stored and the detail and car queries are sent only
                            // when isBinding is true. Their replies come back through the later
                            // cases, and a false value does nothing.
                            if(response.getJSONObject("data").getBoolean("isBinding")){
                                LoginManager.getInstance().setUserToken(bindingAccessToken);
                                queryMemberDetail(bindingAccessToken);
                                queryMemberCarList(bindingAccessToken);
                            }
                        }else {
                            dialog = GreenAlertDialog.newInstance(mContext, -1,
                                    response.getString("message"), "",
                                    -1, R.string.login_alert_register_confirm);

                            // Any button of this dialog closes it.
                            dialog.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        }
                        break;
                    case AppDefine.API_ETAGGO_CHECKLOGINBYROCID:
                        if(response.getString("Code").equals("0000")){
                            // The token is kept in a field because the binding reply does not
                            // carry it. The current auth token and "Bearer " plus the new token
                            // are both passed to thirdPartyBinding.
                            bindingAccessToken = response.getJSONObject("Data").getString("AuthToken");

                            thirdPartyBinding(LoginManager.getInstance().getAuthToken(),
                                    "Bearer " + bindingAccessToken);

                        }else if(response.get("Code").equals("1001")){
                            //wrong password
                            pwInput.setBackgroundResource(R.drawable.bg_blue_gray_radius8_red);
                            // The warning stays visible until the user types in the password
                            // field.
                            pwWarm.setVisibility(View.VISIBLE);
                            pwWarm.setText(R.string.id_setting_pw_error);
                        }else if(response.getString("Code").equals("1012")){
                            //account needs to be upgraded
                            dialog = GreenAlertDialog.newInstance(mContext, -1,
                                    R.string.login_alert_upgrade_content,
                                    -1, R.string.btn_cancel, R.string.login_alert_upgrade_confirm);

                            dialog.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Confirm opens the forgot-password screen and cancel clears
                                    // the password; either way the dialog closes.
                                    if(v.getId() == R.id.dialog_cus_confirm){
                                        goToForgetPassword();
                                    }else if(v.getId() == R.id.dialog_cus_cancel){
                                        pwInput.setText("");
                                    }

                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        }else{
                            dialog = GreenAlertDialog.newInstance(mContext, -1,
                                    response.getString("Message"), "",
                                    -1, R.string.login_alert_register_confirm);

                            dialog.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // For any other code, the server message is shown and both
                                    // fields are cleared when the dialog is closed.
                                    idInput.setText("");
                                    pwInput.setText("");
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        }
                        break;
                    case AppDefine.API_ETAGGO_UPDATEIDINFOBYROCID:
                        if(response.getString("code").equals("0000")){
                            // The upper-cased ID becomes the user name, which is the value
                            // vCheckId later compares against.
                            LoginManager.getInstance().setUserName(idInput.getText().toString().trim().toUpperCase());
                            toastDialog = ToastDialog.newInstance(requireContext(),
                                    getString(R.string.my_setting_toast_title));

                            // When the toast times out, the fragment returns home. The arguments
                            // bundle gets idNo added in place and is passed as the intent extras.
                            toastDialog.setOnTimeUpListener(new ToastDialog.OnTimeUpListener() {
                                @Override
                                public void onTimeUp() {
                                    FragmentActivityBase activity = (FragmentActivityBase) getActivity();
                                    Intent intent = new Intent();
                                    Bundle bundle = getArguments();

                                    bundle.putString("idNo", idInput.getText().toString().trim().toUpperCase());
                                    intent.putExtras(bundle);
                                    if(activity != null){
                                        activity.backToHome(activity.getEnterPoint(), intent);
                                    }
                                }
                            });
                            toastDialog.show();
                        }else if(response.getString("code").equals("A1000")){
                            // A1000 only changes the info text; the fields stay editable.
                            idInfo.setText(R.string.id_setting_info2);
                        }else if(response.getString("code").equals("A1001")){
                            // A1001 locks the ID, reveals the password field and the forgot link,
                            // and sets hasPw so the next confirm calls login.
                            idInfo.setText(R.string.id_setting_info);
                            idInput.setEnabled(false);
                            pwInput.setVisibility(View.VISIBLE);
                            pwForget.setVisibility(View.VISIBLE);
                            hasPw = true;
                        }else if(response.getString("code").equals("A1002")){
                            // A1002 opens EmailVerifyFragment and passes it the current enter
                            // point and the upper-cased ID.
                            FragmentActivityBase activity = (FragmentActivityBase) getActivity();

                            if(activity != null){
                                Bundle bundle = new Bundle();

                                bundle.putString("fragmentName", EmailVerifyFragment.class.getName());
                                bundle.putInt("enterPoint", activity.getEnterPoint());
                                bundle.putString("idNo", idInput.getText().toString().trim().toUpperCase());
                                activity.showFragment(EmailVerifyFragment.class.getName(), bundle);
                            }

                        }
                        break;
                    case AppDefine.API_ETAGGO_GETMEMBERINFOBYROCID:
                        if(response == null){
                            break;
                        }
                        // The profile is stored and marked as fetched. Then the same
                        // toast-and-return-home step as a successful ID update follows.
                        LoginManager.getInstance().updateUserDetailInfo(
                                response.getJSONObject("queryMemberProfile"));
                        LoginManager.getInstance().setDetailGet(true);

                        toastDialog = ToastDialog.newInstance(requireContext(),
                                getString(R.string.my_setting_toast_title));

                        toastDialog.setOnTimeUpListener(new ToastDialog.OnTimeUpListener() {
                            @Override
                            public void onTimeUp() {
                                FragmentActivityBase activity = (FragmentActivityBase) getActivity();
                                Intent intent = new Intent();
                                Bundle bundle = getArguments();

                                bundle.putString("idNo", idInput.getText().toString().trim().toUpperCase());
                                intent.putExtras(bundle);
                                if(activity != null){
                                    activity.backToHome(activity.getEnterPoint(), intent);
                                }
                            }
                        });
                        toastDialog.show();
                        break;
                    case AppDefine.API_ETAGGO_GET_MEMBER_BINDING_CAR:
                        // The car list is stored only on code 0000, with no visible change on this
                        // screen.
                        if(response.getString("code").equals("0000")){
                            CarInfoManager.getInstance().setCarList(
                                    response.getJSONObject("data").getJSONArray("cars"));
                            LoginManager.getInstance().setCarListGet(true);
                        }
                        break;
                }
            }catch(JSONException e){
                e.printStackTrace();
            }
        }else if(responseStatus == 999){
            FragmentActivityBase activity = (FragmentActivityBase) getActivity();

            if(activity != null){
                activity.backToHome(FragmentActivityBase.TOKEN_EXPIRE);
            }
        }
    }

    /**
     * Runs three checks in order: not empty, valid format and check digit, then equal to the
     * stored user name ignoring case. An empty ID and a mismatch share one message, while a format
     * error has its own. For example, typed text starting with "a" still matches a stored name
     * starting with "A". On success it clears the red background and the warning.
     */
    private boolean vCheckId(){
        String IDNumber = idInput.getText().toString().trim();

        if(IDNumber.isEmpty()){
            idInput.setBackgroundResource(R.drawable.bg_blue_gray_radius8_red);
            idWarm.setVisibility(View.VISIBLE);
            idWarm.setText(R.string.id_setting_check_error);

            return false;
        }else{
            if(!isValidIDorRCNumber(IDNumber)){
                idInput.setBackgroundResource(R.drawable.bg_blue_gray_radius8_red);
                idWarm.setVisibility(View.VISIBLE);
                idWarm.setText(R.string.id_setting_format_warm);

                return false;
            }else{
                if(IDNumber.compareToIgnoreCase(
                        LoginManager.getInstance().getUserName().toUpperCase()) != 0){
                    idInput.setBackgroundResource(R.drawable.bg_blue_gray_radius8_red);
                    idWarm.setVisibility(View.VISIBLE);
                    idWarm.setText(R.string.id_setting_check_error);

                    return false;
                }
            }
        }

        idInput.setBackgroundResource(R.drawable.bg_blue_gray_radius8);
        idWarm.setVisibility(View.GONE);

        return true;
    }

    /**
     * Runs the same first two checks as vCheckId but with its own empty-field message, and without
     * the user name comparison.
     */
    private boolean validateId(){
        String IDNumber = idInput.getText().toString().trim();

        if(IDNumber.isEmpty()){
            idInput.setBackgroundResource(R.drawable.bg_blue_gray_radius8_red);
            idWarm.setVisibility(View.VISIBLE);
            idWarm.setText(R.string.id_setting_empty_warm);

            return false;
        }else{
            if(!isValidIDorRCNumber(IDNumber)){
                idInput.setBackgroundResource(R.drawable.bg_blue_gray_radius8_red);
                idWarm.setVisibility(View.VISIBLE);
                idWarm.setText(R.string.id_setting_format_warm);

                return false;
            }
        }

        idInput.setBackgroundResource(R.drawable.bg_blue_gray_radius8);
        idWarm.setVisibility(View.GONE);

        return true;
    }

    /**
     * The trimmed password is checked for emptiness and then by Utility.checkPasswordIsValid with
     * true. The same trimmed value is what onClick sends to login.
     */
    private boolean validatePassword(){
        String password = pwInput.getText().toString().trim();

        if(password.isEmpty()){
            pwInput.setBackgroundResource(R.drawable.bg_blue_gray_radius8_red);
            pwWarm.setVisibility(View.VISIBLE);
            pwWarm.setText(R.string.id_setting_empty_warm);

            return false;
        }else{
            if(!Utility.checkPasswordIsValid(password, true)){
                pwInput.setBackgroundResource(R.drawable.bg_blue_gray_radius8_red);
                pwWarm.setVisibility(View.VISIBLE);
                pwWarm.setText(R.string.password_setting_format_not_match);

                return false;
            }
        }

        pwInput.setBackgroundResource(R.drawable.bg_blue_gray_radius8);
        pwWarm.setVisibility(View.GONE);

        return true;
    }

    private void goToForgetPassword(){
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();

        if(activity != null){
            activity.showFragment(ForgetPasswordFragment.class.getName());
        }
    }

    private void goBack(){
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();

        if(activity != null){
            activity.onBackPressed();
        }
    }

    private boolean isValidIDorRCNumber(String id){
        // Null or empty input maps to 0 and returns false before any parsing.
        switch(id != null && !"".equals(id) ? 1 : 0){
            case 1:
                // Arrays.binarySearch needs letter sorted A to Z, which gives each letter its
                // alphabet index, so 'C' gives 2. The regexes below allow only A to Z in the
                // looked-up positions, so the index is never negative. The three int arrays are
                // read at that index.
                char[] letter = new char[]{'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z'};
                int[] number1 = new int[]{1,  10, 19, 28, 37, 46, 55, 64, 39, 73, 82, 2, 11, 20, 48, 29, 38, 47, 56, 65, 74, 83, 21, 3, 12, 30};
                int[] number2 = new int[]{1,  10, 9,  8,  7,  6,  5,  4,  9,  3,  2,  2, 11, 10, 8,  9,  8,  7,  6,  5,  4,  3,  11, 3, 12, 10};
                int[] number3 = new int[]{0,  8,  6,  4,  2,  0,  8,  6,  2,  4,  2,  0, 8,  6,  0,  4,  2,  0,  8,  6,  4,  2,  6,  0, 8,  4};
                String checkStr = id.toUpperCase();
                char[] charArray = checkStr.toCharArray();

                int total;
                // First form: a letter, one character from the bracket class, then eight digits.
                // The total starts at number1 for the first letter, and digits 1 to 8 are weighted
                // 8 down to 1.
                if(checkStr.matches("[A-Z]{1}[1-2,8-9]{1}[0-9]{8}")){
                    total = number1[Arrays.binarySearch(letter, charArray[0])];
                    int weight = 8;

                    for(int i = 1; i < 9; ++i){
                        total += Character.digit(charArray[i], 10) * weight;
                        --weight;
                    }

                    // The check digit must equal (10 - total % 10) % 10. A total of 187 gives 10 -
                    // 7 = 3, so the last digit must be 3. A total of 190 gives 10 % 10 = 0, so it
                    // must be 0.
                    return (10 - total % 10) % 10 == Character.digit(charArray[9], 10);
                }else if(checkStr.matches("[A-Z]{1}[A-D]{1}[0-9]{8}")){
                    total = number2[Arrays.binarySearch(letter, charArray[0])] + number3[Arrays.binarySearch(letter, charArray[1])];
                    int weight = 7;

                    for(int i = 2; i < 9; ++i){
                        total += Character.digit(charArray[i], 10) * weight;
                        --weight;
                    }

                    return (10 - total % 10) % 10 == Character.digit(charArray[9], 10);
                }

                // The text is upper-cased before matching, so lower-case input can pass; anything
                // matching neither pattern is rejected.
                return false;
            default:
                return false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.dialog = null;
        this.toastDialog = null;
    }
}
