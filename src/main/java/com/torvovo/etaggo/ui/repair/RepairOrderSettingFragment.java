/*
 * Builds and submits a booking form for the repair shop passed in the fragment arguments. It
 * pre-fills the user's name and phone, a default plate and a date two days ahead, then lets the
 * user pick the date, a time period, a plate and a brand. The date comes from an in-place
 * CalendarPickerDialog whose buttons call back into onClick. Period, plate and brand each open
 * RepairOrderChooseFragment in a new FragmentActivityBase under request code 37, and
 * onActivityResult tells them apart by result code. Every change reruns vCheckData to enable the
 * send button, and getResponse handles both the brand list and the booking reply.
 */
package com.torvovo.etaggo.ui.repair;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.torvovo.etaggo.AppDefine;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.common.CalendarPickerDialog;
import com.torvovo.etaggo.ui.common.GreenAlertDialog;
import com.torvovo.etaggo.ui.common.InfoAlertDialog;
import com.torvovo.etaggo.ui.data.CarData;
import com.torvovo.etaggo.ui.login.AddCarFragment;
import com.torvovo.etaggo.ui.manager.LoginManager;
import com.torvovo.etaggo.util.AnalyticsUtil;
import com.torvovo.etaggo.util.LogUtil;
import com.torvovo.etaggo.util.Utility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RepairOrderSettingFragment extends FragmentBase implements View.OnClickListener {

    private TextView m_ShopNameTv;
    private TextView m_ShopAddressTv;
    private TextView m_OrderDateTv;
    private TextView m_OrderTimeTv;
    private TextView m_OrderBrandTv;
    private TextView m_InfoCarNumberTv;
    private ScrollView scrollView;
    private EditText m_NameEdt;
    private EditText m_PhoneEdt;
    private Button m_SentBtn;
    /**
     * Created lazily on the first status 999 response and then reused, so repeated expired-token
     * replies show at most one dialog at a time.
     */
    private InfoAlertDialog LogoutDialog = null;
    /**
     * Replaced with a new dialog on every tap of the date row; the confirm and cancel branches of
     * onClick read and dismiss whichever instance was shown last.
     */
    private CalendarPickerDialog calendarPickerDialog = null;
    /**
     * Holds the chosen period label exactly as displayed, not its number; GetTimeValue converts it
     * to the TimeHashMap key only when sending. It stays empty until a period is picked.
     */
    private String m_sTime = "";
    /**
     * Plate sent with the booking; it starts from GetDefaultCar and falls back to it again when
     * the plate picker returns an empty choice.
     */
    private String m_sNumber = "";
    /**
     * Empty means no brand is chosen, which keeps the send button disabled in vCheckData.
     */
    private String m_sKind = "";
    /**
     * Date string in the format of the field below, sent as the booking date.
     */
    private String m_pickDate = "";
    /**
     * Date handed to the calendar dialog as its initial selection; it stays null until the first
     * confirm, even though a default date is already displayed.
     */
    private Date mPickDate = null;
    /**
     * Null until the brand response has been parsed in getResponse; passed as-is as the brand
     * picker's options.
     */
    private String[] BrandArray;
    /**
     * Key is the period number sent to the server; value is the label the picker shows and
     * returns.
     */
    private HashMap<Integer, String> TimeHashMap = new HashMap<>();
    /**
     * The "CarList" argument replaces the empty list set in vInit; GetDefaultCar reads element 0,
     * so it expects at least one car.
     */
    private List<CarData> carDataList = null;
    private RepairData repairData = null;
    /**
     * Four-digit year, month and day joined by dashes, used both for display and for the value
     * sent in the booking.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_repair_order_setting, container, false);
        AnalyticsUtil.getInstance(mContext).setLogScreenView("CarfixStoreorder");
        vInit(rootView);
        // Arguments are read after vInit on purpose, because vInit resets carDataList to an empty
        // list; vUpdateUI runs afterwards so GetDefaultCar and the shop labels see the passed-in
        // data.
        Bundle args = getArguments();
        if (args != null) {
            carDataList = (List<CarData>) args.getSerializable("CarList");
            repairData = (RepairData) args.getSerializable("RepairData");
        }
        // The brand reply arrives later in getResponse; until then BrandArray is null.
        queryBrand();
        vUpdateUI();
        updateActionBar();

        return rootView;
    }

    private void vInit(View mView) {
        mView.findViewById(R.id.repair_order_setting_back_ll).setOnClickListener(this);

        m_ShopNameTv = mView.findViewById(R.id.repair_order_setting_service_name);
        m_ShopAddressTv = mView.findViewById(R.id.repair_order_setting_service_address);
        scrollView = mView.findViewById(R.id.repair_order_setting_sv);
        m_NameEdt = mView.findViewById(R.id.repair_order_setting_info_name_edt);
        m_NameEdt.addTextChangedListener(textWatcher);
        // Caps the name at 50 characters and the phone, filtered the same way, at 10.
        Utility.setNoSpecialCharsFilter(m_NameEdt, 50);
        m_PhoneEdt = mView.findViewById(R.id.repair_order_setting_info_phone_edt);
        m_PhoneEdt.addTextChangedListener(textWatcher);
        Utility.setNoSpecialCharsFilter(m_PhoneEdt, 10);
        //預約日期
        m_OrderDateTv = mView.findViewById(R.id.repair_order_setting_info_order_date_tv);
        View orderDateLL = mView.findViewById(R.id.repair_order_setting_info_order_date_ll);
        orderDateLL.setOnClickListener(this);
        //預約時段
        m_OrderTimeTv = mView.findViewById(R.id.repair_order_setting_info_order_time_tv);
        View orderTimeLL = mView.findViewById(R.id.repair_order_setting_info_order_time_ll);
        orderTimeLL.setOnClickListener(this);
        //車牌號碼
        m_InfoCarNumberTv = mView.findViewById(R.id.repair_order_setting_info_car_number_tv);
        View InfoCarNumberLL = mView.findViewById(R.id.repair_order_setting_info_car_number_ll);
        InfoCarNumberLL.setOnClickListener(this);
        //車種型號
        m_OrderBrandTv = mView.findViewById(R.id.repair_order_setting_info_car_kind_tv);
        View ChooseOrderBrandLL = mView.findViewById(R.id.repair_order_setting_info_car_kind_ll);
        ChooseOrderBrandLL.setOnClickListener(this);
        //送出預約
        m_SentBtn = mView.findViewById(R.id.repair_order_setting_order_btn);
        m_SentBtn.setOnClickListener(this);

        // Placeholder list that onCreateView overwrites with the "CarList" argument when arguments
        // exist.
        carDataList = new ArrayList<>();
        // Keys 1 and 2 are the only period numbers GetTimeValue can return; any other label maps
        // to -1.
        TimeHashMap.put(1, "上午");
        TimeHashMap.put(2, "下午");
    }

    private void vUpdateUI() {
        // The default date is today plus two days, computed once for the stored string and again
        // for the weekday label.
        m_pickDate = format.format(getDefaultOrderDate());
        // Shown text is the date followed by its weekday character in parentheses.
        String pickDate = String.format("%s (%s)", m_pickDate, getWeekDayName(getDefaultOrderDate()));
        m_OrderDateTv.setText(pickDate);

        // Each setText here fires textWatcher, so vCheckData reruns while the form is being
        // pre-filled.
        if (!LoginManager.getInstance().getName().isEmpty()) {
            m_NameEdt.setText(LoginManager.getInstance().getName());
        }

        if (LoginManager.getInstance().bHaveMobile()) {
            m_PhoneEdt.setText(LoginManager.getInstance().getMobile());
        }

        // The displayed plate and the stored m_sNumber both come from the same GetDefaultCar
        // lookup.
        m_InfoCarNumberTv.setText(GetDefaultCar());
        m_sNumber = GetDefaultCar();

        if (repairData != null) {
            m_ShopNameTv.setText(repairData.getName());
            m_ShopAddressTv.setText(repairData.getAddress());
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reapplies the host activity's bar settings whenever this fragment is shown or hidden
        // again.
        updateActionBar();
    }

    @Override
    public void onClick(View v) {
        // The intent and bundle are built for every click, but only the three picker branches use
        // them.
        FragmentActivityBase mActivity = (FragmentActivityBase) getActivity();
        Intent mIntent = new Intent();
        mIntent.setClass(mContext, FragmentActivityBase.class);
        Bundle mBundle = new Bundle();
        final int id = v.getId();
        if (id == R.id.repair_order_setting_back_ll) {
            if (mActivity != null) {
                mActivity.popFragment();
            }
        } else if (id == R.id.repair_order_setting_info_order_date_ll) {
            vShowCalenderPickerDialog();
        } else if (id == R.id.repair_order_setting_info_order_time_ll) {

            // Label order follows HashMap iteration, not key order.
            String[] timeArray = TimeHashMap.values().toArray(new String[0]);
            mBundle.putString("ChooseTitle", getString(R.string.repair_order_choose_time_title));
            mBundle.putString("ChooseSelectedValue", m_sTime);
            mBundle.putStringArray("ChooseDate", timeArray);
            // All three pickers share request code 37 and differ only in title, options, current
            // value and enterPoint; the result code sent back identifies the field.
            mBundle.putInt("enterPoint", 1061);
            mBundle.putString("fragmentName", RepairOrderChooseFragment.class.getName());
            mIntent.putExtras(mBundle);
            startActivityForResult(mIntent, 37);
        } else if (id == R.id.repair_order_setting_info_car_kind_ll) {

            mBundle.putString("ChooseTitle", getString(R.string.repair_order_choose_kind_title));
            mBundle.putString("ChooseSelectedValue", m_sKind);
            mBundle.putStringArray("ChooseDate", BrandArray);
            mBundle.putInt("enterPoint", 1062);
            mBundle.putString("fragmentName", RepairOrderChooseFragment.class.getName());
            mIntent.putExtras(mBundle);
            startActivityForResult(mIntent, 37);
        } else if (id == R.id.repair_order_setting_info_car_number_ll) {

            // Options list every car's plate in carDataList order, with the current m_sNumber
            // passed as the preselected value.
            String[] carNumber = new String[carDataList.size()];
            for (int i = 0; i < carDataList.size(); i++) {
                carNumber[i] = carDataList.get(i).carNumber;
            }
            mBundle.putString("ChooseTitle", getString(R.string.repair_order_choose_number_title));
            mBundle.putString("ChooseSelectedValue", m_sNumber);
            mBundle.putStringArray("ChooseDate", carNumber);
            mBundle.putInt("enterPoint", 1063);
            mBundle.putString("fragmentName", RepairOrderChooseFragment.class.getName());
            mIntent.putExtras(mBundle);
            startActivityForResult(mIntent, 37);
        } else if (id == R.id.dialog_calender_picker_confirm_tv) {
            // Confirm stores the Date so the next picker reopens on it, and the formatted string
            // that will be sent.
            mPickDate = calendarPickerDialog.getDate();
            m_pickDate = format.format(calendarPickerDialog.getDate());
            String pickDate = String.format("%s (%s)", m_pickDate, getWeekDayName(calendarPickerDialog.getDate()));
            m_OrderDateTv.setText(pickDate);
            calendarPickerDialog.dismiss();
        } else if (id == R.id.dialog_calender_picker_cancel_tv) {
            calendarPickerDialog.dismiss();
        } else if (id == R.id.repair_order_setting_order_btn) {
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_carfixstore_order", "4_送出");
            String sName = m_NameEdt.getText().toString().trim();
            // validateInput returns true when a listed symbol or emoji is present, so true means
            // the name is rejected.
            if (validateInput(sName)) {
                vShowNameErrorAlert();
                return;
            }
            // Unlike the name, the phone is checked and sent without trimming.
            String sPhone = m_PhoneEdt.getText().toString();

            if (!Utility.checkPhoneIsValid(sPhone)) {
                vShowPhoneErrorAlert();
                return;
            }

            // An empty or unknown period label gives -1, and then no request is sent and no alert
            // is shown.
            int iTime = GetTimeValue(m_sTime);
            if (iTime != -1) {
                repairBooking(
                        LoginManager.getInstance().getAuthToken(),
                        repairData.getShowCode(),
                        m_sNumber,
                        m_sKind,
                        m_pickDate,
                        iTime,
                        sName,
                        sPhone
                );
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        LogUtil.debug("AA Setting requestCode:" + requestCode + "|resultCode:" + resultCode);
        // An expired token is reported before any request-code handling, and nothing else runs for
        // that result.
        if (resultCode == FragmentActivityBase.TOKEN_EXPIRE) {
            InfoAlertDialog.newInstance(mContext, -1, R.string.alert_token_expire, null, R.string.btn_confirm).show();
            return;
        }
        // Only result codes other than RESULT_OK are handled; login, picker and close outcomes all
        // arrive as custom result codes.
        if (resultCode != Activity.RESULT_OK) {
            Intent mIntent = new Intent();
            mIntent.setClass(mContext, FragmentActivityBase.class);
            Bundle mBundle = new Bundle();
            switch (requestCode) {
                case 36:
                    // Login success, register success and result code 1 all reload the member's
                    // car list; ADD_ID_SUCCESS instead opens AddCarFragment under request 2040,
                    // which has no case in this switch.
                    if (resultCode == FragmentActivityBase.LOGIN_RESULT_SUCCESS || resultCode == FragmentActivityBase.REGISTER_RESULT_SUCCESS) {
                        queryMemberCarList(LoginManager.getInstance().getAuthToken());
                    } else if (resultCode == FragmentActivityBase.ADD_ID_SUCCESS) {
                        mBundle.putString("fragmentName", AddCarFragment.class.getName());
                        mBundle.putInt("enterPoint", 2040);
                        mIntent.putExtras(mBundle);
                        startActivityForResult(mIntent, 2040);
                    } else if (resultCode == 1) {
                        queryMemberCarList(LoginManager.getInstance().getAuthToken());
                    }
                    break;
                case 37:
                    // An empty period choice restores the hint in the lighter color and leaves
                    // m_sTime empty, so the send button stays disabled.
                    if (resultCode == FragmentActivityBase.REPAIR_CHOOSE_TIME) {
                        if (intent != null) {
                            m_sTime = intent.getStringExtra("ChooseValue");
                            if (!(m_sTime.isEmpty())) {
                                m_OrderTimeTv.setText(m_sTime);
                                m_OrderTimeTv.setTextColor(ContextCompat.getColor(mContext, R.color.Text_Black));
                            } else {
                                m_OrderTimeTv.setText(R.string.repair_order_setting_choose_hint);
                                m_OrderTimeTv.setTextColor(ContextCompat.getColor(mContext, R.color.Text_Black_60));
                            }
                            vCheckData();
                        }
                    } else if (resultCode == FragmentActivityBase.REPAIR_CHOOSE_NUMBER) {
                        // An empty plate choice falls back to the default car rather than clearing
                        // the field.
                        if (intent != null) {
                            String sNumber = intent.getStringExtra("ChooseValue");
                            if (!(sNumber.isEmpty())) {
                                m_sNumber = sNumber;
                                m_InfoCarNumberTv.setText(sNumber);
                            } else {
                                m_sNumber = GetDefaultCar();
                                m_InfoCarNumberTv.setText(m_sNumber);
                            }
                            vCheckData();
                        }
                    } else if (resultCode == FragmentActivityBase.REPAIR_CHOOSE_KIND) {
                        // An empty brand choice clears m_sKind and restores the hint, which
                        // disables sending again.
                        if (intent != null) {
                            String sKind = intent.getStringExtra("ChooseValue");
                            if (!(sKind.isEmpty())) {
                                m_sKind = sKind;
                                m_OrderBrandTv.setText(sKind);
                                m_OrderBrandTv.setTextColor(ContextCompat.getColor(mContext, R.color.Text_Black));
                            } else {
                                m_sKind = "";
                                m_OrderBrandTv.setText(R.string.repair_order_setting_choose_hint);
                                m_OrderBrandTv.setTextColor(ContextCompat.getColor(mContext, R.color.Text_Black_60));
                            }
                            vCheckData();
                        }
                    }
                    break;
                case 38:
                    // Returning from the booking record screen pops this fragment with
                    // REPAIR_CLOSE_HOME.
                    FragmentActivityBase mActivity = (FragmentActivityBase) getActivity();
                    if (mActivity != null) {
                        mActivity.popFragment(FragmentActivityBase.REPAIR_CLOSE_HOME);
                    }
                    break;

            }
        }
    }

    @Override
    public void getResponse(int statusCode, int requestCode, JSONObject jsonObject) {
        // Status 999 shows the shared expired-token dialog; after that, any non-null body is still
        // parsed by request code whatever the status.
        if (statusCode == 200 && jsonObject != null) {

        } else if (statusCode == 999) {
            if (LogoutDialog == null) {
                LogoutDialog = InfoAlertDialog.newInstance(mContext, -1, R.string.alert_token_expire, null, R.string.btn_confirm);
            }
            if (!LogoutDialog.isShowing()) {
                LogoutDialog.show();
            }
        }

        if (jsonObject == null) {
            return;
        }
        JSONArray getBrandJsonArray;
        //noinspection SwitchIntDef
        switch (requestCode) {
            case AppDefine.API_BOOKING_REPAIR:
                try {
                    LogUtil.debug("AA jsonObject:" + jsonObject.toString());
                    // "0000" opens the booking record using bookingId from the data object and
                    // carNumber from the top level; "0001" shows the cannot-book alert; any other
                    // code shows the server's own message.
                    if (jsonObject.getString("code").equals("0000")) {
                        vGoOrderRecord(jsonObject.getJSONObject("data").getString("bookingId"), jsonObject.getString("carNumber"));
                    } else if (jsonObject.getString("code").equals("0001")) {
                        vShowNotOrderAlert();
                    } else {
                        InfoAlertDialog.newInstance(mContext, "", jsonObject.getString("message"), null, getString(R.string.btn_confirm)).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                break;
            case AppDefine.API_GRAPHQLQUERY_BRAND:
                try {
                    // BrandArray is rebuilt with one entry per element, in array order; if the
                    // brand object or list is missing, the JSONException leaves the previous array
                    // in place.
                    getBrandJsonArray = jsonObject.getJSONObject("brand").getJSONArray("brandList");
                    if (getBrandJsonArray != null) { //確認是否有Brand回傳
                        BrandArray = new String[getBrandJsonArray.length()];
                        for (int i = 0; i < getBrandJsonArray.length(); i++) {
                            //解析各個數組
                            String brand = getBrandJsonArray.getString(i);
                            BrandArray[i] = brand;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    private void vCheckData() {
        // The button is disabled first and re-enabled only when every check passes. Any empty
        // field leaves it disabled.
        m_SentBtn.setEnabled(false);

        String sUserName = m_NameEdt.getText().toString();
        String sPhone = m_PhoneEdt.getText().toString();
        // Name and phone lengths are checked untrimmed here, so a name of only spaces enables the
        // button but is trimmed to empty when sent.
        if (m_sTime.isEmpty() || m_sNumber.isEmpty() || m_sKind.isEmpty() || !(sUserName.length() > 0) || !(sPhone.length() > 0))
            return;
        m_SentBtn.setEnabled(true);
    }

    /**************************************************************
     * 處理日曆與預約日期
     **************************************************************/
    private void vShowCalenderPickerDialog() {
        // Opens on the last confirmed date (null before any confirm), with this fragment receiving
        // the dialog's confirm and cancel clicks.
        calendarPickerDialog = new CalendarPickerDialog(requireContext(), mPickDate, 2, 30);
        calendarPickerDialog.setOnClickListener(this);
        calendarPickerDialog.show();
    }

    /**
     * Calendar.add rolls over month and year ends, so two days after the last day of a month lands
     * in the next month.
     */
    private Date getDefaultOrderDate() {
        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DATE, 2);
        return calendar.getTime();
    }

    /**
     * Returns a single weekday character, or an empty string when the date is null.
     */
    private String getWeekDayName(Date date) {
        if (date == null) return "";

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

        String[] weekdays = new String[]{"日", "一", "二", "三", "四", "五", "六"};

        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one indexes the
        // Sunday-first array; Wednesday is 4 and gives index 3.
        return weekdays[dayOfWeek - 1];
    }

    /**************************************************************
     * 處理預設車號
     **************************************************************/
    private String GetDefaultCar() {
        String ParkingTagNum = GetTitleCarNumber();
        String select_number = "";
        if (ParkingTagNum.isEmpty()) {
            return carDataList.get(0).carNumber;
        } else {
            for (CarData carData : carDataList) {
                // The loop does not break, so with duplicate matches the last one wins.
                if (ParkingTagNum.compareToIgnoreCase(carData.carNumber) == 0) {
                    select_number = carData.carNumber;
                }
            }
            if (select_number.isEmpty()) {
                return carDataList.get(0).carNumber;
            } else {
                return select_number;
            }
        }
    }

    /**
     * Reads the "CarNumber" entry from the "Home_Car_Tag" preferences file, giving an empty string
     * when nothing is stored.
     */
    private String GetTitleCarNumber() {
        //從SharedPreferences取出
        SharedPreferences preferences = mContext.getSharedPreferences("Home_Car_Tag", Context.MODE_PRIVATE);
        return preferences.getString("CarNumber", "");
    }

    /**************************************************************
     * 處理時段轉換
     **************************************************************/
    private int GetTimeValue(String str) {
        // Linear search by label. For example, the label stored under key 2 returns 2, and an
        // empty string returns -1.
        for (Map.Entry<Integer, String> entry : TimeHashMap.entrySet()) {
            if (entry.getValue().equals(str)) {
                return entry.getKey();
            }
        }
        return -1;
    }

    /**************************************************************
     * 特殊符號判斷
     **************************************************************/
    private boolean validateInput(String inputText) {
        // Character class of ASCII and full-width punctuation, currency and math signs; a single
        // occurrence anywhere rejects the name.
        Pattern pattern = Pattern.compile("[`~!@#$%^&*()=|{}':;,\\[\\].<>/?！￥…\"’‘\\-–—•”“„»«「」€£¥₩₽¢＠『』《》〈＜〉＞°·，⋯？＇_｜～+＃％‰＾＊＋≠＝≈＿＼¡¿▽]");
        // The surrogate ranges cover code points U+1F000 to U+1F7FF, and the third range covers
        // U+2600 to U+27FF. The case flags have no effect on these ranges.
        Pattern emojiPattern = Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]", Pattern.UNICODE_CASE |
                Pattern.CASE_INSENSITIVE);

        return pattern.matcher(inputText).find() || emojiPattern.matcher(inputText).find();

    }

    /**************************************************************
     * UI處理
     **************************************************************/
    private void vShowPhoneErrorAlert() {
        // Each alert below has a single confirm button that only dismisses it.
        GreenAlertDialog diaog;
        diaog = GreenAlertDialog.newInstance(requireContext(), R.drawable.icon_popup_alert, R.string.repair_detail_setting_format_phone_alert_title, -1, -1, R.string.repair_detail_setting_format_alert_confirm);

        diaog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                diaog.dismiss();
            }
        });
        diaog.show();
    }

    private void vShowNameErrorAlert() {
        GreenAlertDialog diaog;
        diaog = GreenAlertDialog.newInstance(requireContext(), R.drawable.icon_popup_alert, R.string.repair_detail_setting_format_name_alert_title, -1, -1, R.string.repair_detail_setting_format_alert_confirm);

        diaog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                diaog.dismiss();
            }
        });
        diaog.show();
    }

    private void vShowNotOrderAlert() {
        GreenAlertDialog diaog;
        // Shown when the booking reply has code "0001".
        diaog = GreenAlertDialog.newInstance(requireContext(), R.drawable.icon_popup_alert, R.string.repair_detail_setting_notorder_alert_title, -1, -1, R.string.repair_detail_setting_notorder_alert_confirm);

        diaog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                diaog.dismiss();
            }
        });
        diaog.show();
    }

    private void vShowSuccessAlert(String Parking_time, String Parking_num) {
        GreenAlertDialog diaog;
        // Not cancelable, so only its button closes it; the analytics event is logged only when
        // the clicked view is the confirm button.
        diaog = GreenAlertDialog.newInstance(requireContext(), R.drawable.icon_popup_check_circle, R.string.repair_detail_setting_success_alert_title, R.string.repair_detail_setting_success_alert_content, -1, R.string.repair_detail_setting_success_alert_confirm);

        diaog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.dialog_cus_confirm) {
                    AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_carfixstore_order", "5_我知道了");
                }
                diaog.dismiss();
            }
        });
        diaog.setCancelable(false);
        diaog.show();
    }

    /**
     * Opens the record screen under request 38, so a non-OK result from it reaches case 38 and
     * closes this form.
     */
    private void vGoOrderRecord(String bookingId, String carNumber) {
        Intent mIntent = new Intent();
        mIntent.setClass(mContext, FragmentActivityBase.class);

        Bundle mBundle = new Bundle();
        mBundle.putString("fragmentName", RepairOrderRecordFragment.class.getName());
        mBundle.putInt("enterPoint", 38);
        mBundle.putString("bookingId", bookingId);
        mBundle.putString("carNumber", carNumber);
        mIntent.putExtras(mBundle);
        startActivityForResult(mIntent, 38);
    }

    /**************************************************************
     * ActionBar處理
     **************************************************************/
    private void updateActionBar() {
        // Hides the host title, back button and right action; the form's own back row,
        // repair_order_setting_back_ll, handles leaving.
        FragmentActivityBase mAct = (FragmentActivityBase) getActivity();
        if (mAct != null) {
            mAct.hideTitle();
            mAct.setBackBtnVisibility(false);
            mAct.setRightAction(FragmentActivityBase.NO_RIGHT_ACTION);
        }
    }

    /**
     * Shared by the name and phone fields, so every edit, including the pre-fill in vUpdateUI,
     * reruns vCheckData.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            vCheckData();
        }
    };
}
