/*
 * Screen for choosing invoice query criteria: the car, its tax ID, the transaction type and the
 * month. On creation it requests the member's bound cars with the login token. getResponse builds
 * the car lists, selects the car saved as the home car or else the first one, then requests a
 * token for that car; the token reply fills in the tax ID and shows or hides the settings block.
 * The tax ID and type are edited in screens started for result and are written back in
 * onActivityResult, while the car and month use dialogs. The query button opens the query screen
 * with the selected car, type and date.
 */
package com.torvovo.etaggo.ui.invoice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.torvovo.etaggo.AppDefine;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.common.GreenAlertDialog;
import com.torvovo.etaggo.ui.common.InfoAlertDialog;
import com.torvovo.etaggo.ui.common.YearMonthPickerDialog;
import com.torvovo.etaggo.ui.data.CarAndIDNo;
import com.torvovo.etaggo.ui.data.CarData;
import com.torvovo.etaggo.ui.manager.CarInfoManager;
import com.torvovo.etaggo.ui.manager.LoginManager;
import com.torvovo.etaggo.ui.parking.EParkingModifyTaxIdFragment;
import com.torvovo.etaggo.util.AnalyticsUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class InvoiceSettingsFragment extends FragmentBase implements View.OnClickListener {

    /**
     * carDataList and carNumberList are filled in the same loop, so one index names the same car
     * in both, and selectedPosition indexes both.
     */
    private List<CarData> carDataList;
    private CarData carData; // 目前選擇的車
    private List<String> carNumberList;
    /**
     * 0 means parking lot, 1 means street parking, and any other value is shown as all; initUI
     * starts it at 2.
     */
    private int type; // 交易類型
    /**
     * Starts at the current time in initUI and is replaced by month-dialog picks.
     */
    private Date date; // 開立發票月份
    /**
     * Starts at 0, then moves to the stored home car in updateCarNumberUI or to whichever row the
     * car dialog reports.
     */
    private int selectedPosition = 0;

    private TextView mCarNumber;
    private LinearLayout mSettingLl;
    private TextView mTaxIdNumber;
    private TextView mTransactionType;
    private TextView mTradingMonth;

    /**
     * The dialog references let each show method refuse to open a second copy while one is
     * showing; onDestroyView clears them.
     */
    private InvoiceSettingsCarNumberDialog carNumberDialog;
    private GreenAlertDialog tipDialog;
    private YearMonthPickerDialog dateDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_invoice_settings, container, false);

        AnalyticsUtil.getInstance(mContext).setLogScreenView("Mineinvoice");

        updateActionBar();

        // initView must run before initUI, because the setters called by initUI write to the views
        // that initView looks up.
        initView(view);
        initUI();

        String authToken = LoginManager.getInstance().getAuthToken();
        // The reply arrives in getResponse under API_ETAGGO_GET_MEMBER_BINDING_CAR.
        queryMemberCarList(authToken);
        return view;
    }


    private void initView(View v) {
        mCarNumber = (TextView) v.findViewById(R.id.invoice_settings_car_number);
        mSettingLl = (LinearLayout) v.findViewById(R.id.invoice_settings_setting_ll);
        mTaxIdNumber = (TextView) v.findViewById(R.id.invoice_settings_tax_id_number);
        mTransactionType = (TextView) v.findViewById(R.id.invoice_settings_transaction_type);
        mTradingMonth = (TextView) v.findViewById(R.id.invoice_settings_trading_month);

        v.findViewById(R.id.invoice_settings_back).setOnClickListener(this);
        v.findViewById(R.id.invoice_settings_car_number).setOnClickListener(this);
        v.findViewById(R.id.invoice_settings_tax_id_number_ll).setOnClickListener(this);
        v.findViewById(R.id.invoice_settings_info).setOnClickListener(this);
        v.findViewById(R.id.invoice_settings_transaction_type_ll).setOnClickListener(this);
        v.findViewById(R.id.invoice_settings_trading_month_ll).setOnClickListener(this);
        v.findViewById(R.id.invoice_settings_query).setOnClickListener(this);
    }

    private void initUI() {
        setTransactionType(2);
        setDate(new Date());
    }

    @Override
    public void onClick(View v) {
        // The intent and bundle are built on every click but used only by the three branches that
        // open FragmentActivityBase; that activity is told which fragment to host through
        // "fragmentName".
        Intent intent = new Intent();
        intent.setClass(mContext, FragmentActivityBase.class);
        Bundle bundle = new Bundle();

        int id = v.getId();
        if (id == R.id.invoice_settings_back) {
            goBack();
        } else if (id == R.id.invoice_settings_car_number) {
            showCarNumberDialog();
        } else if (id == R.id.invoice_settings_tax_id_number_ll) {
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_member_mineinvoice","2_統編設定");
            bundle.putString("fragmentName", EParkingModifyTaxIdFragment.class.getName());
            bundle.putInt("enterPoint", 3);
            bundle.putBoolean("IsCarManager", true);
            // Reads the currently selected car, which getResponse or the car dialog sets.
            bundle.putString("carNumber", carData.carNumber);
            bundle.putString("idNumber", carData.idNo);
            // A null tax ID is sent as an empty string, so the tax-ID screen always receives a
            // non-null value.
            if (carData.eIn == null) {
                bundle.putString("buyerEin", "");
            } else {
                bundle.putString("buyerEin", carData.eIn);
            }
            intent.putExtras(bundle);
            // All three launches use request code 3, so onActivityResult tells the returning
            // screens apart by resultCode alone.
            startActivityForResult(intent, 3);
        }  else if (id == R.id.invoice_settings_info) {
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_member_mineinvoice","2_說明");
            showTipDialog();
        } else if (id == R.id.invoice_settings_transaction_type_ll) {
            bundle.putString("fragmentName", InvoiceSettingsTypeFragment.class.getName());
            bundle.putInt("enterPoint", 3);
            // The current type is passed so the type screen starts from it.
            bundle.putInt("type", type);
            intent.putExtras(bundle);
            startActivityForResult(intent, 3);
        } else if (id == R.id.invoice_settings_trading_month_ll) {
            showDateDialog();
        } else if (id == R.id.invoice_settings_query) {
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_member_mineinvoice","2_查詢");
            bundle.putString("fragmentName", InvoiceSettingsQueryFragment.class.getName());
            bundle.putInt("enterPoint", 3);
            // The whole CarData is sent, including the token stored on it by the token reply.
            bundle.putSerializable("carData", carData);
            bundle.putInt("type", type);
            bundle.putSerializable("date", date);
            intent.putExtras(bundle);
            startActivityForResult(intent, 3);
        }
    }

    @Override
    public void getResponse(int nStatusCode, int nRequestCode, JSONObject response) {
        // Only status 200 bodies are parsed; 999 sends the user home as an expired token, and any
        // other status is ignored.
        if (nStatusCode == 200) {
            switch (nRequestCode) {
                case AppDefine.API_ETAGGO_GET_MEMBER_BINDING_CAR:
                    try {
                        // "0000" is the success code; any other code shows the server's Message in
                        // an alert.
                        if (response.getString("code").equals("0000")) {
                            JSONObject data = response.getJSONObject("data");
                            /*設定會員車輛清冊*/
                            CarInfoManager.getInstance().setCarList(data.getJSONArray("cars"));
                            /*車輛清單已拿到*/
                            LoginManager.getInstance().setCarListGet(true);

                            // The list is read back from the manager after setCarList has stored
                            // the raw JSON array.
                            CarAndIDNo[] carAndIDNos = CarInfoManager.getInstance().getCarListReqObj();

                            carDataList = new ArrayList<>();
                            carNumberList = new ArrayList<>();

                            if (carAndIDNos != null) {
                                // With no cars the method returns before any UI change, so no car
                                // number is shown and no token is requested.
                                if (carAndIDNos.length == 0) {
                                    return;
                                }

                                for (CarAndIDNo carAndIDNo : carAndIDNos) {
                                    CarData carData = new CarData(
                                            carAndIDNo.getCarNo(),
                                            carAndIDNo.getIDNo(),
                                            carAndIDNo.getM_eIn(),
                                            carAndIDNo.getAutoDebitStatus(),
                                            carAndIDNo.getM_eParkingApplyStatus(),
                                            carAndIDNo.getCardLastFour(),
                                            carAndIDNo.getM_disabilityServiceStatus(),
                                            carAndIDNo.getm_evId(),
                                            carAndIDNo.getm_evTaxId(),
                                            carAndIDNo.ism_bHasActivatedEVPlugAndCharge(),
                                            carAndIDNo.getm_epkAccId(),
                                            carAndIDNo.getm_memberType()
                                            );
                                    carDataList.add(carData);
                                    carNumberList.add(carAndIDNo.getCarNo());
                                }
                            }

                            // 更新UI
                            updateCarNumberUI();

                            // 設置TextView能否選擇及Icon
                            setCarNumberEnabled(carNumberList);

                            // selectedPosition is either its earlier value or the index of the
                            // matching home car.
                            carData = carDataList.get(selectedPosition);

                            // 取得TOKEN
                            getCarToken(carData.carNumber, carData.idNo);
                            mCarNumber.setVisibility(View.VISIBLE);
                            mCarNumber.setText(carData.carNumber);


                        } else {
                            InfoAlertDialog.newInstance(
                                    mContext,
                                    "",
                                    response.getString("Message"),
                                    null,
                                    getString(R.string.btn_confirm)).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case AppDefine.API_ETC_GETTOKEN:
                    try {
                        if (response.getString("HttpCode").equals("00")) {
                            // The token is stored on whichever car carData points to when the
                            // reply arrives; after a dialog pick, that is the newly chosen car.
                            carData.token = response.getString("Token"); // 儲存token

                            setEin(carData.eIn);
                            // The settings block is shown only when the car's e-parking apply
                            // status is exactly the string "2"; otherwise it is hidden.
                            mSettingLl.setVisibility(carData.eParkingApplyStatus.equals("2") ? View.VISIBLE : View.GONE);
                        } else if (response.getString("HttpCode").equals("97") || response.getString("HttpCode").equals("98")) {
                            InfoAlertDialog.newInstance(
                                    mContext,
                                    -1,
                                    R.string.etc_add_car_not_found,
                                    null,
                                    R.string.btn_confirm).show();
                        } else {
                            InfoAlertDialog.newInstance(
                                    mContext,
                                    "",
                                    response.getString("HttpMessage"),
                                    null,
                                    getString(R.string.btn_confirm)).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        } else if (nStatusCode == 999) {
            FragmentActivityBase activity = (FragmentActivityBase) getActivity();
            if (activity != null) {
                activity.backToHome(FragmentActivityBase.TOKEN_EXPIRE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // The type screen's result defaults to 2 (all) when the extra is missing.
        if (resultCode == FragmentActivityBase.INVOICE_SETTINGS_TYPE_RESULT) {
            if (intent != null) {
                int type = intent.getIntExtra("type", 2);
                setTransactionType(type);
            }
        } else if (resultCode == FragmentActivityBase.CAR_MANAGMENT_UPDATE_RECEIPT_SUCCESS) {
            if (intent != null) {
                // A missing extra arrives as null, which setEin shows as the placeholder prompt.
                setEin(intent.getStringExtra("UpdateEin"));
            }
        }
    }

    private void setCarNumberEnabled(List<String> items) {
        // For example, one car gives a disabled view with no icon, and two cars give an enabled
        // view with a down arrow on the end side.
        if (items.size() <= 1) {
            mCarNumber.setEnabled(false);
            mCarNumber.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            mCarNumber.setEnabled(true);
            mCarNumber.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_bottom, 0);
        }
    }

    private void setEin(String eIn) {
        // Writes into the selected CarData, so later tax-ID and query clicks send the new value.
        carData.eIn = eIn; // 更新統一編號

        // Null and empty both show the green prompt text instead of a number.
        if (carData.eIn == null || carData.eIn.isEmpty()) {
            mTaxIdNumber.setText(R.string.invoice_settings_setting);
            mTaxIdNumber.setTextColor(ContextCompat.getColor(mContext, R.color.darkSeaGreen));
        } else {
            mTaxIdNumber.setText(eIn);
            mTaxIdNumber.setTextColor(ContextCompat.getColor(mContext, R.color.Text_Black_60));
        }
    }

    private void setTransactionType(int type) {
        this.type = type;

        switch (type) {
            case 0:
                mTransactionType.setText(R.string.invoice_settings_parking_lot);
                break;
            case 1:
                mTransactionType.setText(R.string.invoice_settings_street_parking);
                break;
            default:
                mTransactionType.setText(R.string.invoice_settings_all);
                break;
        }
    }

    private void setDate(Date date) {
        this.date = date;

        Calendar calendar = Calendar.getInstance();
        // With a null date the label shows the current month while the field stays null.
        if (date != null) {
            calendar.setTime(date);
        }
        int year = calendar.get(Calendar.YEAR);
        // Calendar months are zero-based, so a March date gives MONTH 2 and is shown as 3月.
        int month = calendar.get(Calendar.MONTH) + 1;
        mTradingMonth.setText(String.format(Locale.getDefault(), "%d年 %d月", year, month));
    }

    private void showCarNumberDialog() {
        if (carNumberDialog != null && carNumberDialog.isShowing()) {
            // dialog is exist and visible, don't to create another one
            return;
        }

        carNumberDialog = InvoiceSettingsCarNumberDialog.newInstance(
                requireContext(),
                carNumberList,
                selectedPosition);
        // A pick updates the label at once, but the tax ID and the settings block change only when
        // the new token reply arrives.
        carNumberDialog.setOnItemClickListener((carNumber, position) -> {
            mCarNumber.setText(carNumber);
            selectedPosition = position;
            carData = carDataList.get(position);
            getCarToken(carData.carNumber, carData.idNo);
        });
        carNumberDialog.show();
    }

    private void showTipDialog() {
        if (tipDialog != null && tipDialog.isShowing()) {
            // dialog is exist and visible, don't to create another one
            return;
        }

        tipDialog = GreenAlertDialog.newInstance(
                requireContext(),
                R.drawable.icon_alarm,
                -1,
                R.string.invoice_settings_dialog_content,
                -1,
                R.string.invoice_settings_dialog_confirm);
        tipDialog.setOnClickListener(v -> {
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_member_mineinvoice", "2_無交易紀錄_我知道了");
            tipDialog.dismiss();
        });
        tipDialog.show();
        tipDialog.vSetContentGravity(Gravity.START);
    }

    private void showDateDialog() {
        if (dateDialog != null && dateDialog.isShowing()) {
            return;
        }

        dateDialog = new YearMonthPickerDialog(
                requireContext(),
                R.string.invoice_settings_date_title,
                date);
        // The picked date replaces both the field and the label through setDate.
        dateDialog.setOnDateClickListener(this::setDate);
        dateDialog.show();
    }

    private void updateCarNumberUI() {
        // 更新車號
        String titleTemp = GetTitleCarNumber();

        // An empty stored value leaves selectedPosition unchanged; otherwise the first car with an
        // equal number wins, and no match also leaves it unchanged.
        if (!titleTemp.isEmpty()) {
            for (int i = 0; i < carDataList.size(); i++) {
                if (carDataList.get(i).carNumber.equals(titleTemp)) {
                    selectedPosition = i;
                    break;
                }
            }
        }
    }

    private String GetTitleCarNumber() {
        SharedPreferences preferences = mContext.getSharedPreferences("Home_Car_Tag", Context.MODE_PRIVATE);
        // Reads key "CarNumber" from the private preferences file "Home_Car_Tag", defaulting to an
        // empty string.
        return preferences.getString("CarNumber", "");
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
            // This screen hides the shared title and back container and relies on its own back
            // view, handled in onClick.
            activity.hideTitle();
            activity.setBackContainerVisibility(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Clearing the references lets the isShowing checks start fresh when the view is created
        // again.
        carNumberDialog = null;
        tipDialog = null;
        dateDialog = null;
    }
}
