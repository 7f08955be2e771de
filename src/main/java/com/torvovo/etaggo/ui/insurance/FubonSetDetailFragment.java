/*
 * Collects and checks the applicant's personal details and, in car mode, lets the user pick
 * eligible cars before an insurance application is sent. onCreateView reads the car list and
 * insurance id from the arguments, binds the views, and fills the fields from LoginManager once
 * CityManager's reference data is ready. It then builds one row per listed car. Four lists share
 * one index per selectable row: row views, radio images, radio states and cars. Together they set
 * the next button's enabled state and the car arrays that are sent. onClick handles the two
 * pickers, row toggles and final validation, and getResponse handles the city reload and both
 * application replies, opening the finish fragment on success.
 */
package com.torvovo.etaggo.ui.insurance;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torvovo.etaggo.AppDefine;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.common.CityPickerDialog;
import com.torvovo.etaggo.ui.common.DatePickerDialog;
import com.torvovo.etaggo.ui.common.InfoAlertDialog;
import com.torvovo.etaggo.ui.data.CarData;
import com.torvovo.etaggo.ui.data.CarInsurance;
import com.torvovo.etaggo.ui.data.CityManager;
import com.torvovo.etaggo.ui.manager.LoginManager;
import com.torvovo.etaggo.util.AnalyticsUtil;
import com.torvovo.etaggo.util.Utility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for its own views, the car rows and both picker dialogs, so onClick
 * tells them apart by view id, with any id it does not know treated as a car row.
 */
public class FubonSetDetailFragment extends FragmentBase implements View.OnClickListener {

    private TextView addressErrorTextView;
    private TextView phoneErrorTextView;
    private TextView birthdayErrorTextView;
    private TextView realNameErrorTextView;
    private TextView emailErrorTextView;
    private EditText realNameEditText;
    private EditText idEditText;
    private TextView birthdayTextView;
    private EditText phoneEditText;
    private TextView address1TextView;
    private EditText address2EditText;
    private EditText emailEditText;
    /**
     * carInfoLl wraps the whole car section and is hidden in belongings mode; carListContainer
     * receives the inflated car rows.
     */
    private LinearLayout carListContainer,carInfoLl;
    /**
     * Start as null and are filled from LoginManager in updateUI or replaced on city picker
     * confirm; validation needs both to be non-null and non-empty.
     */
    private String cityId = null;
    private String areaId = null;
    private CityPickerDialog cityPickerDialog;
    private DatePickerDialog datePickerDialog;
    /**
     * The Date behind the birthday field; validation and the submitted string both read this,
     * while birthdayTextView only shows it.
     */
    private Date updateBirthday;
    private Button m_btnNext;
    private String mInsuranceId;
    private ScrollView scrollView;
    private int updateCarCount = 0;
    /**
     * viewList, radioButtonGroup and radioBtnStatusList hold one entry per selectable row, at the
     * same index as ApplyCarlist, so all four must be appended together.
     */
    private List<View> viewList;
    private List<ImageView> radioButtonGroup;
    /**
     * States stored in radioBtnStatusList; only RADIO_BTN_ON counts as selected in
     * vUpdateApplyCarList and vUpdateNextBtn.
     */
    private final static int RADIO_BTN_ON = 0;
    private final static int RADIO_BTN_OFF = 1;
    private final static int RADIO_BTN_GONE = 2;
    private List<Integer> radioBtnStatusList;
    /**
     * listObj is every car from the arguments, ApplyCarlist the selectable ones, and
     * OnApplyCarlist the selectable ones currently ON, rebuilt by vUpdateApplyCarList.
     */
    private List<CarData>  listObj, ApplyCarlist, OnApplyCarlist;
    /**
     * Index into the parallel lists of the row last toggled, or -1 before any toggle.
     */
    private int currentSelectItem = -1;
    private int [] statusList;


    /**
     * Order matters here: mInsuranceId must be read before initLayout, which hides the car section
     * based on it, and initLayout must create the lists before updateCarListUI fills them.
     */
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        final View root = inflater.inflate(R.layout.fragment_fubon_detail, container, false);
        AnalyticsUtil.getInstance(mContext).setLogScreenView("MineInsuranceBurglary");

        Bundle bundle = getArguments();
        if(bundle != null) {
            // updateCarListUI iterates this list directly, so car mode relies on the argument
            // being present.
            listObj = (List<CarData>)bundle.getSerializable("fubonCarDataList");
            mInsuranceId = bundle.getString("insuranceId","");
        }
        initLayout(root);
        // When city data is not ready, vReload is started instead, and getResponse calls updateUI
        // once the city-area reply returns code 0000.
        if (CityManager.getInstance().isRefDataReady()) {
            updateUI();
        }
        else {
            CityManager.getInstance().vReload();
        }
        // Belongings mode has no car rows, so the button is enabled directly; vUpdateNextBtn would
        // disable it because no radio state is ON.
        if(mInsuranceId.equals("FubonLossBelongings")){
            m_btnNext.setEnabled(true);
        }
        else {
            updateCarListUI();
        }

        // Watchers attach after the first prefill, so that prefill does not toggle error labels,
        // but a later updateUI from the reload path does trigger them.
        setTextWatcher();
        updateActionBar();
        return root;
    }

    private void initLayout(View root) {
        scrollView = root.findViewById(R.id.fubon_set_detail_scrollview);
        realNameEditText = root.findViewById(R.id.fubon_set_detail_name_et);
        Utility.setNoSpecialCharsFilter(realNameEditText, 50);
        realNameErrorTextView = root.findViewById(R.id.fubon_set_detail_name_error_tv);

        idEditText = root.findViewById(R.id.fubon_set_detail_id_et);
        // Shows only the masked login user name; onClick takes the submitted ID from LoginManager,
        // not from this field's text.
        idEditText.setEnabled(false);
        Utility.setNoSpecialCharsFilter(idEditText, 10);

        birthdayTextView = root.findViewById(R.id.fubon_set_detail_birthday_tv);
        // Birthday and address fields are not typed into; clicks open the date and city pickers in
        // onClick.
        birthdayTextView.setOnClickListener(this);
        birthdayErrorTextView = root.findViewById(R.id.fubon_set_detail_birthday_error_tv);

        phoneEditText = root.findViewById(R.id.fubon_set_detail_phone_et);
        // The next button's validation needs exactly 10 characters in this field.
        Utility.setNoSpecialCharsFilter(phoneEditText, 10);
        phoneErrorTextView = root.findViewById(R.id.fubon_set_detail_phone_error_tv);

        address1TextView = root.findViewById(R.id.fubon_set_detail_address_tv);
        address1TextView.setOnClickListener(this);
        address2EditText = root.findViewById(R.id.fubon_set_detail_address2_et);
        Utility.setNoSpecialCharsFilter(address2EditText, 50);
        addressErrorTextView = root.findViewById(R.id.fubon_set_detail_address_error_tv);

        emailEditText = root.findViewById(R.id.fubon_set_detail_email_et);
        emailErrorTextView = root.findViewById(R.id.fubon_set_detail_email_error_tv);

        carInfoLl = root.findViewById(R.id.fubon_set_detail_car_info_ll);
        carListContainer = root.findViewById(R.id.fubon_set_detail_car_list_container_ll);
        m_btnNext = root.findViewById(R.id.fubon_set_detail_next_btn);
        m_btnNext.setOnClickListener(this);

        // Fresh lists for each view creation; updateCarListUI appends to them without clearing.
        radioButtonGroup = new ArrayList<>();
        viewList = new ArrayList<>();
        radioBtnStatusList = new ArrayList<>();
        ApplyCarlist = new ArrayList<>();
        OnApplyCarlist = new ArrayList<>();
        if(mInsuranceId.equals("FubonLossBelongings")){
            carInfoLl.setVisibility(View.GONE);
        }

    }

    /**
     * Fills the form from the logged-in profile; called directly or after the city reference data
     * reloads.
     */
    private void updateUI() {
        realNameEditText.setText(LoginManager.getInstance().getName());

        String strID = LoginManager.getInstance().getUserName();
        // IDs longer than four characters keep the first three and last four around "***", so
        // "A123456789" becomes "A12***6789"; shorter non-empty IDs drop only the last character,
        // so "ABCD" becomes "ABC***"; an empty ID leaves the field unchanged.
        if (strID.length() > 4) {
            idEditText.setText(String.format("%s***%s", strID.substring(0, 3), strID.substring(strID.length() - 4)));
        }
        else if (strID.length() > 0) {
            idEditText.setText(String.format("%s***", strID.substring(0, strID.length() - 1)));
        }

        // Keeps the Date as well as the display text so bIsBirthdayInRange and GetStrBirthday can
        // work without parsing the text.
        updateBirthday = LoginManager.getInstance().getBirthdayDate();
        birthdayTextView.setText(LoginManager.getInstance().getBirthday());


        phoneEditText.setText(LoginManager.getInstance().getMobile());

        address1TextView.setText(LoginManager.getInstance().getAddress1());
        address2EditText.setText(LoginManager.getInstance().getAddress2());

        emailEditText.setText(LoginManager.getInstance().getEmail());

        cityId = LoginManager.getInstance().getCity();
        areaId = LoginManager.getInstance().getArea();

    }

    /**
     * Builds one row per car and decides for each whether it is selectable, shown greyed out, or
     * left out entirely.
     */
    private void updateCarListUI(){
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        carListContainer.removeAllViews();

        for (CarData mCarData : listObj) {

            String insuranceId="";
            View carListLayout = mInflater.inflate(R.layout.item_fubon_apply_car, carListContainer, false);

            TextView carListItemNumberTv = carListLayout.findViewById(R.id.fubon_apply_car_list_item_number_tv);
            TextView carListItemIdTv = carListLayout.findViewById(R.id.fubon_apply_car_list_item_id_tv);
            TextView carListItemStatusTv = carListLayout.findViewById(R.id.fubon_apply_car_list_item_status_tv);
            ImageView carListItemRadioIv = carListLayout.findViewById(R.id.fubon_apply_car_list_item_radio_iv);
            carListItemNumberTv.setText(mCarData.carNumber);
            String strID = mCarData.idNo;
            // Same masking as updateUI, applied to each car's idNo.
            if (strID.length() > 4) {
                carListItemIdTv.setText(String.format("%s***%s", strID.substring(0, 3), strID.substring(strID.length() - 4)));
            }
            else if (strID.length() > 0) {
                carListItemIdTv.setText(String.format("%s***", strID.substring(0, strID.length() - 1)));
            }

            // Only the last entry's status survives the loop; a car with an empty carInsuranceList
            // keeps insuranceId as "".
            for (CarInsurance mInsurance : mCarData.carInsuranceList) {
                insuranceId = mInsurance.GetCarStatus("Fubon");
            }
            // Selectable only when carStatus is 99 and the status is "-1" or empty; such rows
            // start ON and are appended to all four parallel lists at one shared index.
            if (mCarData.carStatus == 99 &&
                    (insuranceId.compareToIgnoreCase("-1") == 0 || insuranceId.isEmpty())) {
                carListLayout.setElevation(20);
                carListLayout.setOnClickListener(this);
                radioButtonGroup.add(carListItemRadioIv);
                radioBtnStatusList.add(RADIO_BTN_ON);
                ApplyCarlist.add(mCarData);
                viewList.add(carListLayout);
            } else{
                carListItemIdTv.setTextColor(getResources().getColor(R.color.textGone));
                carListItemRadioIv.setImageResource(R.drawable.ic_radio_btn_disable);
                carListItemStatusTv.setVisibility(View.VISIBLE);
            }

            // Display is a wider test than selection: with carStatus 99, a status of "000", "101"
            // or "102" still shows the row greyed out, while any other status, or any carStatus
            // other than 99, never adds the row to the container.
            if (mCarData.carStatus == 99 && (insuranceId.compareToIgnoreCase("-1") == 0 ||
                                            insuranceId.compareToIgnoreCase("000") == 0||
                                            insuranceId.compareToIgnoreCase("101") == 0 ||
                                            insuranceId.compareToIgnoreCase("102") == 0 ||
                                            insuranceId.isEmpty())) {
                carListContainer.addView(carListLayout);
            }

        }
        // Every selectable row starts ON, so the button is enabled right away if at least one car
        // qualifies.
        vUpdateApplyCarList();
        vUpdateNextBtn();

    }

    /**
     * Rebuilds OnApplyCarlist from the ON states; for example states [ON, OFF, ON] give indices 0
     * and 2, so ApplyCarlist items 0 and 2 are added in that order.
     */
    private void vUpdateApplyCarList(){
        OnApplyCarlist.clear();
        List<Integer> integerList = new ArrayList<>();
        for(int i=0; i<radioBtnStatusList.size();i++){
            if (radioBtnStatusList.get(i) == RADIO_BTN_ON)
                integerList.add(i);
        }
        for (Integer mInteger:integerList) {
            OnApplyCarlist.add(ApplyCarlist.get(mInteger));
        }
    }

    /**
     * Sets the title and action bar again each time this fragment becomes visible.
     */
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            updateActionBar();
        }
    }

    public void onClick(View view){
        int id = view.getId();
        if (id == R.id.fubon_set_detail_address_tv) {
            cityPickerDialog = new CityPickerDialog(requireContext());
            cityPickerDialog.setOnClickListener(this);
            cityPickerDialog.show();
        }
        else if (id == R.id.dialog_city_picker_confirm_tv) {
            // The selection is applied only when all four picker values are non-empty; otherwise
            // the dialog closes and the previous address is kept.
            if (!cityPickerDialog.getCity().isEmpty() && !cityPickerDialog.getArea().isEmpty() &&
                    !cityPickerDialog.getCityId().isEmpty() && !cityPickerDialog.getAreaId().isEmpty()) {
                // cityId and areaId get the dialog's getCity and getArea values, the same strings
                // joined into address1TextView.
                cityId = cityPickerDialog.getCity();
                areaId = cityPickerDialog.getArea();
                address1TextView.setText(String.format("%s%s", cityPickerDialog.getCity(), cityPickerDialog.getArea()));
            }

            cityPickerDialog.dismiss();
            cityPickerDialog = null;
        }
        else if (id == R.id.dialog_city_picker_cancel_tv) {
            cityPickerDialog.dismiss();
            cityPickerDialog = null;
        }
        else if (id == R.id.fubon_set_detail_birthday_tv) {
            // The picker opens on the current birthday Date, which may be null.
            datePickerDialog = new DatePickerDialog(mContext, updateBirthday);
            datePickerDialog.setOnClickListener(this);
            datePickerDialog.show();
        }
        else if (id == R.id.dialog_date_picker_confirm_tv) {
            if (datePickerDialog != null) {
                updateBirthday = datePickerDialog.getDate();
                // If the picker returns null, updateBirthday becomes null while the old text stays
                // on screen, and the range check then fails.
                if (updateBirthday != null) {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
                    birthdayTextView.setText(simpleDateFormat.format(updateBirthday));
                }
                // Only hides the error; a birthday outside the range is flagged on the next button
                // press.
                if (bIsBirthdayInRange()) {
                    birthdayErrorTextView.setVisibility(View.INVISIBLE);
                }

                datePickerDialog.dismiss();
                datePickerDialog = null;
            }

        }
        else if (id == R.id.dialog_date_picker_cancel_tv) {
            if (datePickerDialog != null) {
                datePickerDialog.dismiss();
                datePickerDialog = null;
            }
        }
        else if (id == R.id.fubon_set_detail_next_btn) {
            // Each failed check lowers this counter and shows its error label; the form is sent
            // only if it stays at 0, and shown errors stay until a watcher or the date confirm
            // hides them.
            int bIsFill = 0;

            String strName = realNameEditText.getText().toString();
            if (!Utility.checkStringLegal(strName) || strName.isEmpty()) {
                realNameErrorTextView.setVisibility(View.VISIBLE);
                bIsFill--;
            }
            // An empty login user name blocks sending but shows no error label.
            String strID = LoginManager.getInstance().getUserName();
            if (strID.isEmpty())
                bIsFill--;

            String strBirthday = GetStrBirthday();
            if ((strBirthday == null) || (strBirthday.isEmpty())) {
                birthdayErrorTextView.setVisibility(View.VISIBLE);
                bIsFill--;
            }

            // A null birthday returns false here, so it counts as two failures; a birthday later
            // than now makes bIsBirthdayInRange throw, and nothing in this class catches it.
            if (!bIsBirthdayInRange()) {
                birthdayErrorTextView.setVisibility(View.VISIBLE);
                bIsFill--;
            }

            String strPhone = phoneEditText.getText().toString();
            // The phone number must be exactly 10 characters; only its length is checked here.
            if (strPhone.length() != 10) {
                phoneErrorTextView.setVisibility(View.VISIBLE);
                bIsFill--;
            }

            String strAddress2 = address2EditText.getText().toString();
            // The address needs a picked city and area plus non-empty street text; any missing
            // part shows the one address error.
            if (cityId == null || areaId == null || strAddress2.length() == 0 || cityId.isEmpty() || areaId.isEmpty()) {
                addressErrorTextView.setVisibility(View.VISIBLE);
                bIsFill--;
            }

            String strEmail = emailEditText.getText().toString();
            Pattern pattern = Pattern.compile("^([a-zA-Z0-9])(([\\-a-zA-Z0-9._])*([a-zA-Z0-9]))*+@+[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");
            Matcher matcher = pattern.matcher(strEmail);
            if (!matcher.find()) {
                emailErrorTextView.setVisibility(View.VISIBLE);
                bIsFill--;
            }
            // An empty email already fails the pattern, so it lowers the counter twice; only
            // whether the counter is zero matters.
            if (strEmail.isEmpty()) {
                emailErrorTextView.setVisibility(View.VISIBLE);
                bIsFill--;
            }

            if (bIsFill == 0){
                if(mInsuranceId.equals("FubonLossBelongings")){
                    ApplyInsurancePersonalByFubon(LoginManager.getInstance().getAuthToken(), strName, strID, strBirthday, strPhone,
                            cityId, areaId, strAddress2, strEmail, "FubonLossBelongings");
                }
                else {

                    // Parallel arrays in selection order, so arrayCarNumber[i] and arrayCarID[i]
                    // belong to the same car.
                    String[] arrayCarNumber = new String[OnApplyCarlist.size()];
                    String[] arrayCarID = new String[OnApplyCarlist.size()];
                    for (int i = 0; i < OnApplyCarlist.size(); i++) {
                        arrayCarNumber[i] = OnApplyCarlist.get(i).carNumber;
                        arrayCarID[i] = OnApplyCarlist.get(i).idNo;
                    }

                    vSetGaEvent();

                    ApplyInsuranceByFubon(LoginManager.getInstance().getAuthToken(), strName, strID, strBirthday,
                            strPhone, cityId, areaId, strAddress2, strEmail,
                            "Fubon", arrayCarNumber, arrayCarID);

                }
            }
            else {
                // On any failure, scrolls back to the top so the visible error labels can be seen.
                scrollView.smoothScrollTo(0, 0);
            }

        }
        else {
            // The row's position in viewList is also its index in radioButtonGroup,
            // radioBtnStatusList and ApplyCarlist; each click flips the row between ON with
            // elevation 20 and OFF with elevation 0.
            currentSelectItem = viewList.indexOf(view);
            if(radioBtnStatusList.get(currentSelectItem) == RADIO_BTN_ON) {
                radioButtonGroup.get(viewList.indexOf(view)).setImageResource(R.drawable.ic_radio_btn_off);
                radioBtnStatusList.set(currentSelectItem, RADIO_BTN_OFF);
                view.setElevation(0);
            }
            else {
                radioButtonGroup.get(viewList.indexOf(view)).setImageResource(R.drawable.ic_radio_btn_on);
                radioBtnStatusList.set(currentSelectItem, RADIO_BTN_ON);
                view.setElevation(20);
            }

            // Keeps OnApplyCarlist and the next button in step with the toggled state.
            vUpdateApplyCarList();
            vUpdateNextBtn();

        }
    }

    /**
     * Handles replies only for status 200 and the token-expired status 999; other status codes are
     * ignored.
     */
    @Override
    public void getResponse(final int statusCode, final int requestApiCode, final JSONObject response) {
        if (statusCode == 200) {
            switch (requestApiCode) {
                case AppDefine.API_ETAGGO_SYSTEM_CITYAREA: {
                    try {
                        // Code "0000" is the success code checked throughout; here it means city
                        // data is ready, so the form is filled.
                        if (response.getString("Code").equals("0000")) {
                            updateUI();
                        }
                    }
                    catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case AppDefine.API_FUBON_INSURANCE_APPLY: {
                    try {
                        if (response.getString("Code").equals("0000")) {
                            // On success a comment event is sent, then the finish fragment is
                            // shown with this fragment's own arguments.
                            sendComment(LoginManager.getInstance().getAuthToken(), "FB_SA", "FB_SA");
                            FragmentActivityBase fragmentActivityBase = (FragmentActivityBase) getActivity();
                            Bundle bundle = getArguments();

                            if (fragmentActivityBase != null) {
                                fragmentActivityBase.showFragment(FubonFinishFragment.class.getName(), bundle);
                            }
                        }
                        else {
                            // A non-success top-level code shows the server's Message in an alert.
                            InfoAlertDialog infoAlertDialog = InfoAlertDialog.newInstance(mContext, "", response.getString("Message"), null, getString(R.string.btn_confirm));
                            infoAlertDialog.show();
                        }
                    }
                    catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case AppDefine.API_FUBON_INSURANCE_APPLY_PERSONAL: {
                    try {
                        if (response.getString("Code").equals("0000")) {
                            // The personal application adds a second result code inside Data: "00"
                            // is success, "99" shows the server-busy string, and anything else
                            // shows Data's Message.
                            JSONObject jsonObjectData = response.getJSONObject("Data");
                            String strCode = jsonObjectData.getString("Code");
                            if (strCode.equals("00")){
                                sendComment(LoginManager.getInstance().getAuthToken(), "FB_PERSONAL_SA", "FB_PERSONAL_SA");
                                FragmentActivityBase fragmentActivityBase = (FragmentActivityBase) getActivity();
                                Bundle bundle = getArguments();

                                if (fragmentActivityBase != null) {
                                    fragmentActivityBase.showFragment(FubonFinishFragment.class.getName(), bundle);
                                }
                            }
                            else if (strCode.equals("99")) {
                                InfoAlertDialog infoAlertDialog = InfoAlertDialog.newInstance(mContext, "", getString(R.string.server_busy), null, getString(R.string.btn_confirm));
                                infoAlertDialog.show();
                            }
                            else {
                                InfoAlertDialog infoAlertDialog = InfoAlertDialog.newInstance(mContext, "", jsonObjectData.getString("Message"), null, getString(R.string.btn_confirm));
                                infoAlertDialog.show();
                            }

                        }
                        else {
                            InfoAlertDialog infoAlertDialog = InfoAlertDialog.newInstance(mContext, "", response.getString("Message"), null, getString(R.string.btn_confirm));
                            infoAlertDialog.show();
                        }
                    }
                    catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
        }
        else if (statusCode == 999) {
            FragmentActivityBase fragmentActivityBase = (FragmentActivityBase) getActivity();
            if (fragmentActivityBase != null) {
                fragmentActivityBase.backToHome(FragmentActivityBase.TOKEN_EXPIRE);
            }
        }
    }

    /**
     * Each watcher shows its error label when the field is emptied and hides it when it has text;
     * content rules such as phone length and email format are checked only in onClick.
     */
    private void setTextWatcher() {
        realNameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequenceChar, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    realNameErrorTextView.setVisibility(View.INVISIBLE);
                }
                else if (s.length() == 0) {
                    realNameErrorTextView.setVisibility(View.VISIBLE);
                }

                // Skipped in belongings mode because vUpdateNextBtn would disable the button with
                // no cars selected.
                if(!mInsuranceId.equals("FubonLossBelongings")) {
                    vUpdateNextBtn();
                }
            }
        });

        phoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequenceChar, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    phoneErrorTextView.setVisibility(View.INVISIBLE);
                }
                else if (s.length() == 0) {
                    phoneErrorTextView.setVisibility(View.VISIBLE);
                }

                if(!mInsuranceId.equals("FubonLossBelongings")) {
                    vUpdateNextBtn();
                }
            }
        });

        address2EditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequenceChar, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    addressErrorTextView.setVisibility(View.INVISIBLE);
                }
                else if (s.length() == 0) {
                    addressErrorTextView.setVisibility(View.VISIBLE);
                }

                if(!mInsuranceId.equals("FubonLossBelongings")) {
                    vUpdateNextBtn();
                }
            }
        });

        emailEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequenceChar, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    emailErrorTextView.setVisibility(View.INVISIBLE);
                }
                else if (s.length() == 0) {
                    emailErrorTextView.setVisibility(View.VISIBLE);
                }

                if(!mInsuranceId.equals("FubonLossBelongings")) {
                    vUpdateNextBtn();
                }

            }
        });
    }

    /**
     * Enables the button when at least one car row is ON, no matter what the form fields contain.
     */
    private void vUpdateNextBtn(){
        int chooseCarCount = 0;
        for(int i=0;i<radioBtnStatusList.size();i++){
            if(radioBtnStatusList.get(i) == RADIO_BTN_ON)
                chooseCarCount++;
        }

        if(chooseCarCount > 0)
            m_btnNext.setEnabled(true);
        else m_btnNext.setEnabled(false);
    }

    /**
     * True only for a non-null birthday giving a full age from 20 through 65 inclusive.
     */
    private boolean bIsBirthdayInRange() {
        boolean bIsInRange = false;

        Calendar calendar = Calendar.getInstance();
        if (updateBirthday == null) {
            bIsInRange = false;
        }
        else if (calendar.getTime().before(updateBirthday)) {
            // Thrown when the birthday is later than now.
            throw new IllegalArgumentException("The birthDay is before Now.It's unbelievable!");
        }
        else {
            int yearBirthday = 0;
            int monthBirthday = 0;
            int dayOfMonthBirthday = 0;

            int yearNow = calendar.get(Calendar.YEAR);
            int monthNow = calendar.get(Calendar.MONTH) + 1;
            int dayOfMonthNow = calendar.get(Calendar.DAY_OF_MONTH);

            calendar.setTime(updateBirthday);
            yearBirthday = calendar.get(Calendar.YEAR);
            monthBirthday = calendar.get(Calendar.MONTH) + 1;
            dayOfMonthBirthday = calendar.get(Calendar.DAY_OF_MONTH);

            // Starts from the year difference and takes off one when this year's birthday has not
            // come yet; for example a birthday on the 15th of month 6, checked on the 14th of
            // month 6 thirty years later, gives 30 - 1 = 29.
            int age = yearNow - yearBirthday;
            if (monthNow <= monthBirthday) {
                if (monthNow == monthBirthday) {
                    if (dayOfMonthNow < dayOfMonthBirthday) {
                        age--;
                    }
                }
                else {
                    age--;
                }
            }
            if (age >= 20 && age <= 65) {
                bIsInRange = true;
            }
        }
        return bIsInRange;
    }

    /**
     * Formats as yyyy/MM/dd, matching the date picker's display, or returns null when no birthday
     * is set, which onClick treats as missing.
     */
    private String GetStrBirthday(){
        String strBirthday = null;
        if (updateBirthday != null) {
            String pattern = "yyyy/MM/dd";
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
            strBirthday = simpleDateFormat.format(updateBirthday);
        }
        return strBirthday;
    }

    /**
     * Only the first five selected car numbers are joined into the event name; slots past the
     * selection count stay null.
     */
    private void vSetGaEvent(){
        String[] arrayCarNumber = new String[5];
        for (int i = 0; i < OnApplyCarlist.size() && i < 5; i++) {
            arrayCarNumber[i] = OnApplyCarlist.get(i).carNumber;
        }
        String name = String.format("3_%s_送出申請", TextUtils.join(", ", arrayCarNumber));
        AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_carburglary_choosecar", name);
    }

    /**
     * Picks the title by mode and clears the right action; does nothing while detached from an
     * activity.
     */
    private void updateActionBar() {
        final FragmentActivityBase fragmentActivityBase = (FragmentActivityBase) getActivity();
        if (fragmentActivityBase != null) {
            if(mInsuranceId.equals("FubonLossBelongings"))
                fragmentActivityBase.setTitle(R.string.fubon_set_detail_title2);
            else
                fragmentActivityBase.setTitle(R.string.fubon_set_detail_title);
            fragmentActivityBase.setTitleStyle(FragmentActivityBase.TITLE_STYLE_BLACK);
            fragmentActivityBase.setRightAction(FragmentActivityBase.NO_RIGHT_ACTION);
        }
    }


}
