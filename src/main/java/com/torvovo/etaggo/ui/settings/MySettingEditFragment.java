/*
 * A form for editing the logged-in member's profile. It fills the fields from LoginManager and
 * lets the user change birthday, gender and city/area through picker dialogs whose buttons call
 * back into this fragment's onClick. On confirm it checks first name, last name and address for
 * forbidden characters before calling updateMemberInfo. Replies arrive in getResponse. A
 * successful update triggers queryMemberDetail, whose reply refreshes LoginManager and shows a
 * toast that goes back home when its time runs out. City/area reference data is reloaded if it is
 * not ready, and its reply refreshes the address fields.
 */
package com.torvovo.etaggo.ui.settings;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.torvovo.etaggo.AppDefine;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.common.CityPickerDialog;
import com.torvovo.etaggo.ui.common.DatePickerDialog;
import com.torvovo.etaggo.ui.common.GenderPickerDialog;
import com.torvovo.etaggo.ui.common.GreenAlertDialog;
import com.torvovo.etaggo.ui.common.ToastDialog;
import com.torvovo.etaggo.ui.data.CityManager;
import com.torvovo.etaggo.ui.manager.LoginManager;
import com.torvovo.etaggo.util.AnalyticsUtil;
import com.torvovo.etaggo.util.Utility;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is the click listener for its own views and for the picker and alert dialogs it
 * opens, so onClick dispatches on view id alone.
 */
public class MySettingEditFragment extends FragmentBase implements View.OnClickListener, View.OnFocusChangeListener {
    private EditText lastnameInput, firstnameInput, nicknameInput, addressInput;
    private TextView lastnameWarm, firstnameWarm, addressWarm;
    private ConstraintLayout birthdayLayout, genderLayout, addressLayout;
    private TextView birthdayTv, genderTv, addressTv;
    private Button confirmBtn;

    /**
     * gender, city and area hold the values sent on confirm. city and area change only when the
     * city picker confirms with all four values non-empty. The name fields are read back from the
     * inputs at confirm time, not from these strings.
     */
    private String lastname, firstname, nickname, gender, city, area, address1, address2;
    /**
     * Only this formatted string, not birthdayDate, is passed to updateMemberInfo. It stays as
     * initialised when LoginManager has no birthday and none is picked.
     */
    private String birthday = "";
    private Date birthdayDate;
    /**
     * Used for both the displayed and the sent birthday; for example, 5 March 1990 becomes
     * "1990-03-05".
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Each picker field is replaced by a new dialog every time that picker is opened. onClick
     * reads the picked value from the field when that dialog's confirm button is tapped.
     */
    private GreenAlertDialog dialog = null;
    private ToastDialog toastDialog = null;
    private DatePickerDialog datePickerDialog = null;
    private GenderPickerDialog genderPickerDialog = null;
    private CityPickerDialog cityPickerDialog = null;

    /**
     * Caps the address input and, through lengthFilter, the nickname input.
     */
    final int MAX_LENGTH = 50;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_setting_edit, container, false);

        lastnameInput = view.findViewById(R.id.my_setting_edit_lastname_input);
        Utility.setNoSpecialCharsFilter(lastnameInput, 20);
        firstnameInput = view.findViewById(R.id.my_setting_edit_firstname_input);
        Utility.setNoSpecialCharsFilter(firstnameInput, 20);
        nicknameInput = view.findViewById(R.id.my_setting_edit_nickname_input);
        Utility.setNoSpecialCharsFilter(nicknameInput, 20);
        addressInput = view.findViewById(R.id.my_setting_edit_address_input);
        Utility.setNoSpecialCharsFilter(addressInput, MAX_LENGTH);

        lastnameWarm = view.findViewById(R.id.my_setting_edit_lastname_warm);
        firstnameWarm = view.findViewById(R.id.my_setting_edit_firstname_warm);
        addressWarm = view.findViewById(R.id.my_setting_edit_address_warm);
        birthdayLayout = view.findViewById(R.id.my_setting_edit_birthday_layout);
        birthdayTv = view.findViewById(R.id.my_setting_edit_birthday_tv);
        genderLayout = view.findViewById(R.id.my_setting_edit_gender_layout);
        genderTv = view.findViewById(R.id.my_setting_edit_gender_tv);
        addressLayout = view.findViewById(R.id.my_setting_edit_address_layout);
        addressTv = view.findViewById(R.id.my_setting_edit_address_tv);
        confirmBtn = view.findViewById(R.id.my_setting_edit_confirm_btn);

        // gender must not be null, because it is tested with isEmpty below.
        lastname = LoginManager.getInstance().getLastname();
        firstname = LoginManager.getInstance().getFirstname();
        nickname = LoginManager.getInstance().getNickname();
        birthdayDate = LoginManager.getInstance().getBirthdayDate();
        gender = LoginManager.getInstance().getGender();
        city = LoginManager.getInstance().getCity();
        area = LoginManager.getInstance().getArea();

        // setText runs the text through the filters already installed. The nickname's extra
        // filters are appended below, after this call, so they do not apply to the loaded
        // nickname.
        lastnameInput.setText(lastname);
        firstnameInput.setText(firstname);
        nicknameInput.setText(nickname);

        // matches() needs the whole inserted chunk to be one listed character, so typing "!" is
        // dropped while pasting "a!" passes; the filters set above, kept before it, refuse both.
        // An empty chunk from a deletion never matches, so deletes always go through.
        InputFilter inputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String disallowedChars = "[!#$%&'()*+,\\-./:;<>=?@\\[\\]\\\\^_`{|}~\"]";
                // 这里的正则表达式可以根据需要进行调整
                if (source.subSequence(start, end).toString().matches(disallowedChars)) {
                    return ""; // 如果是非法字符，返回空字符串，即不显示
                }
                return null; // 如果不是非法字符，返回 null，即允许输入
            }
        };

        // Appended after the nickname's existing filters; InputFilters run in array order, each
        // acting on the previous one's output.
        InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(MAX_LENGTH);

        // 設置過濾器
        InputFilter[] nicknameFilters = nicknameInput.getFilters();
        // Keeps the existing filters in front and adds two empty slots at the end; with one
        // existing filter, the result is [existing, inputFilter, lengthFilter].
        InputFilter[] mergedFilters = Arrays.copyOf(nicknameFilters, nicknameFilters.length + 2);
        mergedFilters[nicknameFilters.length] = inputFilter;
        mergedFilters[nicknameFilters.length + 1] = lengthFilter;
        nicknameInput.setFilters(mergedFilters);

        // Black text marks a field that holds a real value; unset fields keep the layout's default
        // text and colour.
        if (birthdayDate != null){
            birthday = format.format(birthdayDate);
            if (!birthday.isEmpty()){
                birthdayTv.setText(birthday);
                birthdayTv.setTextColor(ContextCompat.getColor(mContext, R.color.Brand_black));
            }
        }
        // Both an empty code and "N" leave the gender field unset. "M" and "F" are shown as the
        // two characters that the gender-confirm branch of onClick maps back to those codes. Any
        // other code is shown as it is.
        if (!gender.isEmpty() && !gender.equals("N")){
            if (gender.equals("M"))
                genderTv.setText("\u7537");
            else if (gender.equals("F"))
                genderTv.setText("\u5973");
            else
                genderTv.setText(gender);
            genderTv.setTextColor(ContextCompat.getColor(mContext, R.color.Brand_black));
        }

        // When the data is not ready, the address fields stay as laid out until getResponse
        // receives a city-area reply with code "0000" and then calls updateAddressUI.
        if (CityManager.getInstance().isRefDataReady())
            updateAddressUI();
        else
            CityManager.getInstance().vReload();

        final FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity != null) {
            activity.hideTitleBgWhite();
            activity.setBackAction(R.drawable.ic_back);
            // Routes the back button to onClick under the fragment_back_container_ll id, which
            // calls goBack.
            activity.setBackActionOnClickListener(this);
            activity.setOnBackPressedAction(FragmentActivityBase.BACK_PRESSED_ACTION_BACK, 3);
        }


        // All four inputs share onFocusChange, which swaps the background between focused and
        // unfocused styles.
        lastnameInput.setOnFocusChangeListener(this);
        firstnameInput.setOnFocusChangeListener(this);
        nicknameInput.setOnFocusChangeListener(this);
        addressInput.setOnFocusChangeListener(this);

        birthdayLayout.setOnClickListener(this);
        genderLayout.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);

        // Any edit hides the warning that validateLastname showed; the warning comes back only on
        // the next confirm if the text is still invalid.
        lastnameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                lastnameWarm.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        firstnameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                firstnameWarm.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        addressInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                addressWarm.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.my_setting_edit_birthday_layout) { //生日設定
            vShowDatePickerDialog();
        } else if (id == R.id.dialog_date_picker_confirm_tv) { //檢查生日
            // This id comes only from the dialog built in vShowDatePickerDialog, so
            // datePickerDialog is set when this runs.
            Date date = datePickerDialog.getDate();
            birthdayDate = date;
            birthday = format.format(date);
            birthdayTv.setText(birthday);
            birthdayTv.setTextColor(ContextCompat.getColor(mContext, R.color.Brand_black));
            datePickerDialog.dismiss();
        } else if (id == R.id.dialog_date_picker_cancel_tv) { //取消生日
            datePickerDialog.dismiss();
        } else if (id == R.id.my_setting_edit_gender_layout) { //性別設定
            vShowGenderPickerDialog();
        } else if (id == R.id.dialog_gender_picker_confirm_tv) { //檢查性別
            // genderTv shows the picker's text, while gender stores a code. Picking the character
            // that maps to "F" stores "F"; any other picked text is stored unchanged.
            gender = genderPickerDialog.getGender();
            genderTv.setText(gender);
            if (gender.equals("\u7537"))
                gender = "M";
            else if (gender.equals("\u5973"))
                gender = "F";
            genderTv.setTextColor(ContextCompat.getColor(mContext, R.color.Brand_black));
            genderPickerDialog.dismiss();
        } else if (id == R.id.dialog_gender_picker_cancel_tv) { //取消性別
            genderPickerDialog.dismiss();
        } else if (id == R.id.my_setting_edit_address_layout) { //地址設定
            vShowCityPickerDialog();
        } else if (id == R.id.dialog_city_picker_confirm_tv) { //檢查地址
            // If any of the four values is empty, the previous city and area are kept but the
            // dialog is still dismissed. cityId and areaId are checked here but not stored.
            if (!cityPickerDialog.getCity().isEmpty() && !cityPickerDialog.getArea().isEmpty() &&
                    !cityPickerDialog.getCityId().isEmpty() && !cityPickerDialog.getAreaId().isEmpty()) {
                city = cityPickerDialog.getCity();
                area = cityPickerDialog.getArea();
                // City and area are joined with no separator; city "A" and area "B" show as "AB".
                addressTv.setText(String.format("%s%s", city, area));
                addressTv.setTextColor(ContextCompat.getColor(mContext, R.color.Brand_black));
            }
            cityPickerDialog.dismiss();
        } else if (id == R.id.dialog_city_picker_cancel_tv) { //取消地址
            cityPickerDialog.dismiss();
        } else if (id == R.id.my_setting_edit_confirm_btn) { //輸入欄位確認
            // The event is logged before validation, so it is counted even when the form is
            // rejected.
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_membersetting_compelete", "2_完成");

            // All three validators run without short-circuiting, so every invalid field gets its
            // red background and warning at the same time.
            boolean isFirstname = validateFirstname();
            boolean isLastname = validateLastname();
            boolean isAddress = validateAddress();
            if (isFirstname && isLastname && isAddress) {
                // Names, nickname and address come from the inputs, trimmed. Birthday, gender,
                // city and area come from the fields set by loading or by the pickers.
                updateMemberInfo(LoginManager.getInstance().getAuthToken(), firstnameInput.getText().toString().trim(),
                        lastnameInput.getText().toString().trim(), nicknameInput.getText().toString().trim(),
                        birthday, gender, city, area, addressInput.getText().toString().trim());
            }
        } else if (id == R.id.fragment_back_container_ll) {
            goBack();
        } else if (id == R.id.dialog_cus_confirm) { //提示訊息確認
            // This id belongs to the GreenAlertDialog shown after a failed update.
            dialog.dismiss();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) { //EditText onFocus時的樣式
        if (hasFocus)
            v.setBackgroundResource(R.drawable.bg_blue_gray_radius8_green);
        else
            v.setBackgroundResource(R.drawable.bg_blue_gray_radius8);
    }

    @Override
    public void getResponse(int responseCode, int APINo, JSONObject jsonObject) {
        // Only codes 200 and 999 are handled; any other response code is ignored.
        if (responseCode == 200) {
            switch (APINo) {
                case AppDefine.API_ETAGGO_UPDATEMEMBERINFOBYROCID: //C1008.用戶信息更新
                    try {
                        // On success, queryMemberDetail is called so LoginManager holds fresh data
                        // before the toast sends the user home.
                        if (jsonObject.getString("Code").equals("0000")) {
                            queryMemberDetail(LoginManager.getInstance().getAuthToken());
                        } else {
                            // On any other code, the server's Message is shown in an alert whose
                            // confirm button comes back to onClick.
                            dialog = GreenAlertDialog.newInstance(mContext, -1,
                                    jsonObject.getString("Message"), "", -1,
                                    R.string.login_alert_register_confirm);
                            dialog.setOnClickListener(this);
                            dialog.show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case AppDefine.API_ETAGGO_GETMEMBERINFOBYROCID: //C1007.會員詳細信息查詢
                    try {
                        // This branch alone returns early on a null body.
                        if (jsonObject == null) return;
                        JSONObject content = jsonObject.getJSONObject("queryMemberProfile");
                        LoginManager.getInstance().updateUserDetailInfo(content);
                        // Marks the detail as fetched after the profile has been stored in
                        // LoginManager.
                        LoginManager.getInstance().setDetailGet(true);

                        toastDialog = ToastDialog.newInstance(requireContext(),
                                getString(R.string.my_setting_toast_title));
                        // The return home happens only when the toast's timer fires, not when the
                        // toast is shown.
                        toastDialog.setOnTimeUpListener(new ToastDialog.OnTimeUpListener() {
                            @Override
                            public void onTimeUp() {
                                FragmentActivityBase activity = (FragmentActivityBase) getActivity();
                                if (activity != null) {
                                    activity.backToHome(3);
                                }
                            }
                        });
                        toastDialog.show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case AppDefine.API_ETAGGO_SYSTEM_CITYAREA: //C3003.地區列表查詢
                    try {
                        if (jsonObject.getString("Code").equals("0000")) {
                            updateAddressUI();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        } else if (responseCode == 999) { //未登入
            final FragmentActivityBase activity = (FragmentActivityBase) getActivity();
            if (activity != null) {
                activity.backToHome(FragmentActivityBase.TOKEN_EXPIRE);
            }
        }
    }

    private void goBack() {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    /**
     * address1 fills the read-only address text and is shown only when non-empty. address2 goes
     * into the editable input, whose setText runs through its 50-character limit. address1 must
     * not be null here.
     */
    private void updateAddressUI(){
        address1 = LoginManager.getInstance().getAddress1();
        address2 = LoginManager.getInstance().getAddress2();
        if (!address1.isEmpty()){
            addressTv.setText(address1);
            addressTv.setTextColor(ContextCompat.getColor(mContext, R.color.Brand_black));
        }
        addressInput.setText(address2);
    }

    /**
     * validateInput returns true when a forbidden character is found, so its true branch marks the
     * field invalid and returns false.
     */
    private boolean validateLastname() {
        if (validateInput(lastnameInput.getText().toString().trim())) { //欄位不可使用特殊符號
            lastnameInput.setBackgroundResource(R.drawable.bg_blue_gray_radius8_red);
            lastnameWarm.setVisibility(View.VISIBLE);
            lastnameWarm.setText(R.string.my_setting_edit_warm);
            return false;
        } else {
            lastnameInput.setBackgroundResource(R.drawable.bg_blue_gray_radius8);
            lastnameWarm.setVisibility(View.GONE);
            return true;
        }
    }

    private boolean validateFirstname() {
        if (validateInput(firstnameInput.getText().toString().trim())) { //欄位不可使用特殊符號
            firstnameInput.setBackgroundResource(R.drawable.bg_blue_gray_radius8_red);
            firstnameWarm.setVisibility(View.VISIBLE);
            firstnameWarm.setText(R.string.my_setting_edit_warm);
            return false;
        } else {
            firstnameInput.setBackgroundResource(R.drawable.bg_blue_gray_radius8);
            firstnameWarm.setVisibility(View.GONE);
            return true;
        }
    }

    private boolean validateAddress() {
        if (validateInput(addressInput.getText().toString().trim())) { //欄位不可使用特殊符號
            addressInput.setBackgroundResource(R.drawable.bg_blue_gray_radius8_red);
            addressWarm.setVisibility(View.VISIBLE);
            addressWarm.setText(R.string.my_setting_edit_warm);
            return false;
        } else {
            addressInput.setBackgroundResource(R.drawable.bg_blue_gray_radius8);
            addressWarm.setVisibility(View.GONE);
            return true;
        }
    }

    private boolean validateInput(String input) {
        boolean result;

        Pattern special = Pattern.compile("[`~!@#$%^&*()=|{}':;,\\[\\].<>/?！￥…\"’‘\\-–—•”“„»«「」€£¥₩₽¢＠『』《》〈＜〉＞°·，⋯？＇_｜～+＃％‰＾＊＋≠＝≈＿＼¡¿▽]");
        Pattern except = Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        result = special.matcher(input).find() || except.matcher(input).find();
        return result;
    }

    private void vShowDatePickerDialog() { //生日設定
        // Passes the current birthdayDate as the picker's starting value; it is null when no
        // birthday has been loaded or picked.
        datePickerDialog = new DatePickerDialog(mContext, birthdayDate);
        datePickerDialog.setOnClickListener(this);
        datePickerDialog.show();
    }

    private void vShowCityPickerDialog() { //地址設定
        // Builds a new picker on every open; its confirm and cancel ids are handled in onClick.
        cityPickerDialog = new CityPickerDialog(requireContext());
        cityPickerDialog.setOnClickListener(this);
        cityPickerDialog.show();
    }

    private void vShowGenderPickerDialog() { //性別設定
        genderPickerDialog = new GenderPickerDialog(mContext);
        genderPickerDialog.setOnClickListener(this);
        genderPickerDialog.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dialog = null;
        toastDialog = null;
        datePickerDialog = null;
        genderPickerDialog = null;
        cityPickerDialog = null;
    }

}
