/*
 * Collects a new-car reservation: selected models, region, branch, date, time slot, contact
 * details and preferred contact time, then checks the input and shows a result dialog. Pickers
 * write the chosen value into a String field and its TextView, and each change calls reserveCheck,
 * which enables the reserve button only when every required field is filled. Model choice and
 * contact time come from child screens opened with startActivityForResult and are handled in
 * onActivityResult by result code. Pressing reserve runs the name, mobile and email checks in that
 * order; a shared alert field lets only the first failure appear, and the success dialog shows
 * only when none did.
 */
package com.torvovo.etaggo.ui.newCar;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.torvovo.etaggo.AppDefine;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.common.CalendarPickerDialog;
import com.torvovo.etaggo.ui.common.GreenAlertDialog;
import com.torvovo.etaggo.ui.home.WebViewFragment;
import com.torvovo.etaggo.ui.manager.CmsAdManager;
import com.torvovo.etaggo.ui.manager.LoginManager;
import com.torvovo.etaggo.util.Utility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class NewCarReserveFragment extends FragmentBase implements View.OnClickListener, TextWatcher {
  /**
   * Built with the default locale; its output becomes the date field, which reserveCheck requires
   * to be non-empty.
   */
  private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

  private LinearLayout mBack;
  private TextView mModelTv;
  private RecyclerView mRv;
  private TextView mAddCar;
  private LinearLayout mCityLl, mLocationLl, mDateLl, mTimeLl;
  private TextView mCity, mLocationTv, mLocation, mDate, mTime;
  private EditText mEditName, mEditPhone, mEditEmail;
  private LinearLayout mContactTimeLl;
  private TextView mContactTime;
  private EditText mEditRemark;
  private TextView mReserve;
  private TextView mTerms, mPrivacy;

  /**
   * One dialog slot serves the region, branch and time pickers; null means none is open, each
   * opener checks it, and its dismiss listener sets it back to null.
   */
  private NewCarChooseDialog mChooseDialog;
  private CalendarPickerDialog mCalendarDialog;
  /**
   * Holds whichever alert is showing, either a validation error or the success notice; the
   * validators and finishDialog only create one while this is null.
   */
  private GreenAlertDialog mAlertDialog;

  private NewCarModelAdapter mAdapter;
  private List<NewCarModel> mModelList;
  /**
   * The last confirmed date, handed to the calendar dialog when it is opened again.
   */
  private Date pickDate;
  // The new-car terms page, from the 16014 reply as on NewCarMainFragment.
  private String mTermsURL = "";

  /**
   * An empty string means not chosen yet; reserveCheck treats any empty required value as an
   * incomplete form.
   */
  private String city = "", location = "", date = "", time = "",
          name = "", phone = "", email = "", contactTime = "", remark = "";

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_new_car_reserve, container, false);

    updateActionBar();
    // The manager is asked to prepare its model list before the list is read, and init then
    // filters that list by selection.
    NewCarManager.getInstance().setNewCarModelList();
    mModelList = NewCarManager.getInstance().getNewCarModelList();
    // The reply arrives later through getResponse, which fills mTermsURL.
    getCmsNewCarSetting();
    init(view);
    return view;
  }

  private void init(View view) {
    mBack = view.findViewById(R.id.new_car_reserve_back);
    mModelTv = view.findViewById(R.id.new_car_reserve_model_tv);
    mRv = view.findViewById(R.id.new_car_reserve_rv);
    mAddCar = view.findViewById(R.id.new_car_reserve_add_car);
    mCityLl = view.findViewById(R.id.new_car_reserve_city_ll);
    mLocationLl = view.findViewById(R.id.new_car_reserve_location_ll);
    mDateLl = view.findViewById(R.id.new_car_reserve_date_ll);
    mTimeLl = view.findViewById(R.id.new_car_reserve_time_ll);
    mCity = view.findViewById(R.id.new_car_reserve_city);
    mLocationTv = view.findViewById(R.id.new_car_reserve_location_tv);
    mLocation = view.findViewById(R.id.new_car_reserve_location);
    mDate = view.findViewById(R.id.new_car_reserve_date);
    mTime = view.findViewById(R.id.new_car_reserve_time);
    mEditName = view.findViewById(R.id.new_car_reserve_edit_name);
    mEditPhone = view.findViewById(R.id.new_car_reserve_edit_phone);
    mEditEmail = view.findViewById(R.id.new_car_reserve_edit_email);
    mContactTimeLl = view.findViewById(R.id.new_car_reserve_contact_time_ll);
    mContactTime = view.findViewById(R.id.new_car_reserve_contact_time);
    mEditRemark = view.findViewById(R.id.new_car_reserve_edit_remark);
    mReserve = view.findViewById(R.id.new_car_reserve);
    mTerms = view.findViewById(R.id.new_car_reserve_terms);
    mPrivacy = view.findViewById(R.id.new_car_reserve_privacy);

    Utility.setNoSpecialCharsFilter(mEditName, 50);
    Utility.setNoSpecialCharsFilter(mEditPhone, 10);

    mBack.setOnClickListener(this);
    mAddCar.setOnClickListener(this);
    mCityLl.setOnClickListener(this);
    mLocationLl.setOnClickListener(this);
    mDateLl.setOnClickListener(this);
    mTimeLl.setOnClickListener(this);
    mContactTimeLl.setOnClickListener(this);
    mReserve.setOnClickListener(this);
    mTerms.setOnClickListener(this);
    mPrivacy.setOnClickListener(this);
    // Watchers are attached before the setText calls below, so prefilling from LoginManager
    // already runs reserveCheck; every view it touches has been looked up above.
    mEditName.addTextChangedListener(this);
    mEditPhone.addTextChangedListener(this);
    mEditEmail.addTextChangedListener(this);

    mModelTv.setText(String.format(getString(R.string.new_car_reserve_car_title), ""));
    mEditName.setText(LoginManager.getInstance().getName());
    mEditPhone.setText(LoginManager.getInstance().getMobile());
    mEditEmail.setText(LoginManager.getInstance().getEmail());

    // The adapter gets a new list holding only the selected models; onActivityResult replaces it
    // the same way after the model screen returns.
    List<NewCarModel> dataList = new ArrayList<>();
    for (NewCarModel data : mModelList) {
      if (data.isSelected()) {
        dataList.add(data);
      }
    }
    mAdapter = new NewCarModelAdapter(dataList, 0);
    mRv.setAdapter(mAdapter);
  }

  @Override
  public void onClick(View v) {
    Intent intent = new Intent();
    intent.setClass(mContext, FragmentActivityBase.class);
    Bundle bundle = new Bundle();
    if (v.getId() == R.id.new_car_reserve_back) {
      goBack();
    } else if (v.getId() == R.id.new_car_reserve_add_car) {
      bundle.putString("fragmentName", NewCarModelFragment.class.getName());
      intent.putExtras(bundle);
      // The picker's confirm path ends with code 49, which onActivityResult matches against
      // resultCode.
      startActivityForResult(intent, 49);
    } else if (v.getId() == R.id.new_car_reserve_city_ll) {
      // A second tap while a picker is open does nothing, because the shared slot is still set.
      if (mChooseDialog == null) {
        List<String> list = new ArrayList<>();
        list.add("北北基地區");
        list.add("桃竹苗地區");
        list.add("中彰投地區");
        list.add("雲嘉南地區");
        list.add("高屏地區");
        list.add("宜花東地區");

        mChooseDialog = NewCarChooseDialog.newInstance(mContext, list);
        mChooseDialog.show();
        mChooseDialog.setOnDismissListener(dialog -> mChooseDialog = null);
        mChooseDialog.setOnItemClickListener(data -> {
          // Picking the same region again changes nothing; a different region clears the branch
          // value and restores its hint, so a branch must be chosen again.
          if (!city.equals(data)) {
            city = data;
            mCity.setText(data);
            mCity.setTextColor(ContextCompat.getColor(mContext, R.color.Text_Black));
            mLocationTv.setTextColor(ContextCompat.getColor(mContext, R.color.Text_Black_80));
            mLocation.setText(R.string.new_car_reserve_location_hint);
            mLocation.setTextColor(ContextCompat.getColor(mContext, R.color.Text_Black_60));
            location = "";
            reserveCheck();
          }
        });
      }
    } else if (v.getId() == R.id.new_car_reserve_location_ll) {
      // The branch picker opens only after a region has been chosen.
      if (!city.isEmpty()) {
        if (mChooseDialog == null) {
          List<String> list = new ArrayList<>();
          list.add("蘆洲所");
          list.add("基隆所");
          list.add("台北民族所");
          list.add("北台北所");
          list.add("中和所");
          list.add("新店所");
          list.add("土城所");
          list.add("新莊所");

          mChooseDialog = NewCarChooseDialog.newInstance(mContext, list);
          mChooseDialog.show();
          mChooseDialog.setOnDismissListener(dialog -> mChooseDialog = null);
          mChooseDialog.setOnItemClickListener(data -> {
            location = data;
            mLocation.setText(data);
            mLocation.setTextColor(ContextCompat.getColor(mContext, R.color.Text_Black));
            reserveCheck();
          });
        }
      }
    } else if (v.getId() == R.id.new_car_reserve_date_ll) {
      if (mCalendarDialog == null) {
        // The previous pickDate is passed back in; this fragment receives the dialog's confirm and
        // cancel taps through onClick.
        mCalendarDialog = new CalendarPickerDialog(requireContext(), pickDate, 2, 30);
        mCalendarDialog.setOnClickListener(this);
        mCalendarDialog.show();
        // reserveCheck runs here rather than in the confirm branch, so it also runs after a cancel
        // or a dismissal by other means.
        mCalendarDialog.setOnDismissListener(dialog -> {
          mCalendarDialog = null;
          reserveCheck();
        });
      }
    } else if (v.getId() == R.id.new_car_reserve_time_ll) {
      if (mChooseDialog == null) {
        List<String> list = new ArrayList<>();
        list.add("09:00AM ~ 10:00AM");
        list.add("10:00AM ~ 11:00AM");
        list.add("11:00AM ~ 12:00AM");
        list.add("12:00AM ~ 13:00PM");
        list.add("13:00PM ~ 14:00PM");
        list.add("14:00PM ~ 15:00PM");
        list.add("15:00PM ~ 16:00PM");

        mChooseDialog = NewCarChooseDialog.newInstance(mContext, list);
        mChooseDialog.show();
        mChooseDialog.setOnDismissListener(dialog -> mChooseDialog = null);
        mChooseDialog.setOnItemClickListener(data -> {
          time = data;
          mTime.setText(data);
          mTime.setTextColor(ContextCompat.getColor(mContext, R.color.Text_Black));
          reserveCheck();
        });
      }
    } else if (v.getId() == R.id.new_car_reserve_contact_time_ll) {
      bundle.putString("fragmentName", NewCarContactTimeFragment.class.getName());
      // The current contact time goes to the child screen; its reply is read back under result
      // code 48.
      bundle.putString("selectValue", contactTime);
      intent.putExtras(bundle);
      startActivityForResult(intent, 48);
    } else if (v.getId() == R.id.new_car_reserve) {
      // The three checks read the name, phone and email last stored by reserveCheck. Each shows an
      // alert only while mAlertDialog is null, and its dismiss listener runs later, so on one tap
      // an invalid name blocks the mobile, email and success dialogs.
      validateName();
      validateMobile();
      validateEmail();
      finishDialog();
    } else if (v.getId() == R.id.new_car_reserve_terms) {
      bundle.putString("fragmentName", WebViewFragment.class.getName());
      bundle.putString("title", getString(R.string.control_terms));
      // Stays an empty string until the settings reply has arrived.
      bundle.putString("url", mTermsURL);
      intent.putExtras(bundle);
      startActivity(intent);
    } else if (v.getId() == R.id.new_car_reserve_privacy) {
      bundle.putString("fragmentName", WebViewFragment.class.getName());
      bundle.putString("title", getString(R.string.control_privacy));
      bundle.putString("url", CmsAdManager.getInstance().getURLByCode("privacyDeclare"));
      intent.putExtras(bundle);
      startActivity(intent);
    } else if (v.getId() == R.id.dialog_calender_picker_confirm_tv) {
      // For the confirm case, the text shows the date as yyyy-MM-dd followed by the one-character
      // weekday name in parentheses.
      pickDate = mCalendarDialog.getDate();
      date = dateFormat.format(pickDate);
      mDate.setText(String.format("%s(%s)", date, getWeekDayName(pickDate)));
      mDate.setTextColor(ContextCompat.getColor(mContext, R.color.Text_Black));
      mCalendarDialog.dismiss();

    } else if (v.getId() == R.id.dialog_calender_picker_cancel_tv) {
      mCalendarDialog.dismiss();
    } else if (v.getId() == R.id.dialog_cus_confirm) {
      mAlertDialog.dismiss();
    }
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {

  }

  @Override
  public void afterTextChanged(Editable s) {
    // Any edit to name, phone or email rechecks the whole form.
    reserveCheck();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Branches on the result code, not the request code.
    if (resultCode == 49) {
      List<NewCarModel> dataList = new ArrayList<>();
      for (NewCarModel model : mModelList) {
        if (model.isSelected()) {
          dataList.add(model);
        } else {
          model.setSelectValue("");
        }
      }
      // Unselected models also lose their selectValue, so a model deselected and later picked
      // again starts with an empty value.
      mAdapter.updateDataList(dataList);
    } else if (resultCode == 48) {
      if (data != null) {
        // The contact time comes back under the same "selectValue" key that was sent.
        contactTime = data.getStringExtra("selectValue");
        mContactTime.setText(contactTime);
        mContactTime.setTextColor(ContextCompat.getColor(mContext, R.color.Text_Black));
        reserveCheck();
      }
    }
  }

  @Override
  public void getResponse(int statusCode, int requestId, JSONObject responseObj) {
    // mTermsURL is filled by getURL from the reply's "items" array.
    if (requestId == AppDefine.API_CMS_GET_NEWCAR_SETTING && responseObj != null) {
      mTermsURL = getURL(responseObj.optJSONArray("items"));
    }
  }

  private void reserveCheck() {
    // The typed values are copied into fields here, and the validators read these copies.
    name = mEditName.getText().toString();
    phone = mEditPhone.getText().toString();
    email = mEditEmail.getText().toString();
    remark = mEditRemark.getText().toString();
    // Eight values are required; remark is read but never checked, so the form can be complete
    // with it empty.
    if (!city.isEmpty() && !location.isEmpty() && !date.isEmpty() && !time.isEmpty() &&
            !name.isEmpty() && !phone.isEmpty() && !email.isEmpty() && !contactTime.isEmpty()) {
      mReserve.setTextColor(ContextCompat.getColor(mContext, R.color.Text_White));
      mReserve.setBackgroundResource(R.drawable.bg_green_radius24);
      mReserve.setEnabled(true);
    } else {
      mReserve.setTextColor(ContextCompat.getColor(mContext, R.color.Text_Black_40));
      mReserve.setBackgroundResource(R.drawable.bg_light_gray_radius24);
      mReserve.setEnabled(false);
    }
  }

  private void finishDialog() {
    // The success dialog is skipped when a validation alert from the same tap is still held in
    // mAlertDialog.
    if (mAlertDialog == null) {
      mAlertDialog = GreenAlertDialog.newInstance(mContext, R.drawable.icon_popup_check_circle, R.string.new_car_reserve_alert_dialog_title, R.string.new_car_reserve_alert_dialog_content, -1, R.string.new_car_reserve_alert_dialog_confirm);
      mAlertDialog.setOnClickListener(this);

      mAlertDialog.show();
      mAlertDialog.setOnDismissListener(dialog -> mAlertDialog = null);
    }
  }

  private void validateEmail() {
    Pattern emailPattern = Pattern.compile("^([a-zA-Z0-9])(([-a-zA-Z0-9._])*([a-zA-Z0-9]))*+@+[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");
    if (mAlertDialog == null && !emailPattern.matcher(email).find()) {
      mAlertDialog = GreenAlertDialog.newInstance(mContext, R.drawable.icon_popup_alert, R.string.new_car_reserve_alert_dialog_email, -1, -1, R.string.new_car_reserve_alert_dialog_again);
      mAlertDialog.setCanceledOnTouchOutside(false);
      mAlertDialog.setOnClickListener(this);

      mAlertDialog.show();
      mAlertDialog.setOnDismissListener(dialog -> mAlertDialog = null);
    }
  }

  private void validateMobile() {
    if (mAlertDialog == null && !Utility.checkPhoneIsValid(phone)) {
      mAlertDialog = GreenAlertDialog.newInstance(mContext, R.drawable.icon_popup_alert, R.string.new_car_reserve_alert_dialog_phone, -1, -1, R.string.new_car_reserve_alert_dialog_again);
      mAlertDialog.setCanceledOnTouchOutside(false);
      mAlertDialog.setOnClickListener(this);

      mAlertDialog.show();
      mAlertDialog.setOnDismissListener(dialog -> mAlertDialog = null);
    }
  }

  private void validateName() {
    // validateInput returns true when the name contains a rejected character, so true here means
    // the name is invalid.
    if (mAlertDialog == null && validateInput(name)) {
      mAlertDialog = GreenAlertDialog.newInstance(mContext, R.drawable.icon_popup_alert, R.string.new_car_reserve_alert_dialog_name, -1, -1, R.string.new_car_reserve_alert_dialog_again);
      mAlertDialog.setCanceledOnTouchOutside(false);
      mAlertDialog.setOnClickListener(this);

      mAlertDialog.show();
      mAlertDialog.setOnDismissListener(dialog -> mAlertDialog = null);
    }
  }

  private boolean validateInput(String word) {
    // A character class: one occurrence of any listed ASCII or full-width punctuation mark is
    // enough, so "abc_" is rejected.
    Pattern pattern1 = Pattern.compile("[`~!@#$%^&*()=|{}':;,\\[\\].<>/?！￥…\"’‘\\-–—•”“„»«「」€£¥₩₽¢＠『』《》〈＜〉＞°·，⋯？＇_｜～+＃％‰＾＊＋≠＝≈＿＼¡¿▽]");
    // The surrogate-pair ranges cover code points U+1F000 to U+1F7FF, and the third class covers
    // U+2600 to U+27FF.
    Pattern pattern2 = Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);

    return pattern1.matcher(word).find() || pattern2.matcher(word).find();
  }

  private String getWeekDayName(Date date) {
    if (date == null) {
      return "";
    } else {
      Calendar calendar = Calendar.getInstance();
      calendar.setTime(date);
      // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives an index from
      // 0 to 6 into the seven-entry array.
      int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

      String[] weekNames = new String[]{"日", "一", "二", "三", "四", "五", "六"};
      return weekNames[dayOfWeek - 1];
    }
  }

  private void goBack() {
    FragmentActivityBase activity = (FragmentActivityBase) getActivity();
    if (activity != null) {
      activity.onBackPressed();
    }
  }

  private void updateActionBar() {
    FragmentActivityBase activity = (FragmentActivityBase) getActivity();
    if (activity != null) {
      activity.hideTitle();
      // Unlike NewCarModelFragment, this screen also hides the activity's back container, and uses
      // its own back view instead.
      activity.setBackContainerVisibility(false);
    }
  }
}
