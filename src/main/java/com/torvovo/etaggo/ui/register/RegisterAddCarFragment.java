/*
 * Collects a licence plate and an ID number during registration, checks them as they are typed,
 * and on submit starts a chain of server requests whose replies all arrive in getResponse. Each
 * success branch fires the next request, so the order comes from the replies rather than from one
 * method. Values from the first reply (carToken, carNumber, carId) are kept in fields and reused
 * by later requests. epkStatus, haveArrears, isEParking and inBlackList build up along the chain
 * and are written into the arguments before the finish screen is shown. Typing in the plate field
 * also builds a short list of hyphenated plate suggestions that the user can tap to fill the
 * field.
 */
package com.torvovo.etaggo.ui.register;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torvovo.etaggo.AppDefine;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.common.AllCapTransformationMethod;
import com.torvovo.etaggo.ui.common.CarNumberAdapter;
import com.torvovo.etaggo.ui.common.InfoAlertDialog;
import com.torvovo.etaggo.ui.manager.CarInfoManager;
import com.torvovo.etaggo.ui.manager.LoginManager;
import com.torvovo.etaggo.util.AnalyticsUtil;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registration step that either skips to RegisterFinishFragment or verifies a plate and ID, binds
 * the car and gathers eParking flags before moving on. Responses chain by request type: 4001 leads
 * to queryCarDetail, 4003 to bindCar, 1010 to queryMemberCarList, 1009 to three eParking queries
 * in turn (5004, 5019, 5001), and 5001 moves on.
 */
public class RegisterAddCarFragment extends FragmentBase implements View.OnClickListener, View.OnFocusChangeListener, AdapterView.OnItemClickListener, DialogInterface.OnDismissListener {

    private Button passBtn;
    private Button nextBtn;
    private EditText carNumberEditText;
    private EditText idEditText;
    private TextView carNumberWarnTextView;
    private TextView idWarnTextView;
    /**
     * Cleared after the auto-fill dialog is shown once, so focusing the ID field again does not
     * prompt again while this fragment instance lives.
     */
    private boolean isFirstClick = true;
    /**
     * Filled from the "accountId" argument in onCreateView. It is offered in the auto-fill dialog
     * and copied into the ID field when the user confirms.
     */
    String accountId = "";
    //掛車輛牌後方key專用
    private ArrayList<String> NumberList;
    private CarNumberAdapter adapter;
    /**
     * Numberlistll hosts the suggestion list view and Emptyll holds the spacer below it.
     */
    private LinearLayout Numberlistll, Emptyll;
    /**
     * Taken from the GETTOKEN reply rather than from the typed text, and passed to every later
     * request except the member car list query. The argument order differs from call to call, so
     * check each signature before changing one.
     */
    private String carToken, carNumber, carId;
    /**
     * isEParking, inBlackList and haveArrears are only ever set to true in this class, so once set
     * they stay set for the life of the fragment instance.
     */
    private boolean isEParking = false;
    /**
     * Set in onCreateView and used to turn dp sizes into pixels for the suggestion list and the
     * spacer.
     */
    private float density = 0;
    /**
     * epkStatus starts as the first bound car's apply status and is then adjusted by the
     * qualification reply. The other four ints act as named codes for it: none 0, applying 1,
     * cannot apply -1, active 2.
     */
    private int epkStatus, epk_none = 0, epk_applying = 1, epk_cannot_apply = -1, epk_active = 2;
    private boolean inBlackList = false;
    private boolean haveArrears = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register_add_car, container, false);
        AnalyticsUtil.getInstance(mContext).setLogScreenView("MemberRegisterDetail2");
        density = getResources().getDisplayMetrics().density;

        passBtn = (Button) view.findViewById(R.id.register_add_car_pass_btn);
        passBtn.setOnClickListener(this);

        nextBtn = (Button) view.findViewById(R.id.register_add_car_next_btn);
        // Stays disabled until vCheckEtLength sees text in both fields.
        nextBtn.setEnabled(false);
        nextBtn.setOnClickListener(this);

        Numberlistll = (LinearLayout) view.findViewById(R.id.register_add_car_number_list_ll);
        Emptyll = (LinearLayout) view.findViewById(R.id.register_add_car_empty_ll);
        carNumberEditText = (EditText) view.findViewById(R.id.register_add_car_number_et);
        idEditText = (EditText) view.findViewById(R.id.register_add_car_id_et);
        carNumberWarnTextView = (TextView) view.findViewById(R.id.register_add_car_number_error_tv);
        idWarnTextView = (TextView) view.findViewById(R.id.register_add_car_id_error_tv);
        NumberList = new ArrayList<String>();

        //設定不同元件監聽的對象
        carNumberEditText.setOnFocusChangeListener(this);
        idEditText.setOnFocusChangeListener(this);
        setTextWatcher();

        //車牌輸入字元過濾
        InputFilter noCCS = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                // If any inserted character is not a letter, digit or hyphen, the whole chunk is
                // rejected by returning an empty replacement; returning null keeps the input as
                // typed. Pasting "AB 12" inserts nothing because of the space.
                // Character.isLetterOrDigit also accepts Chinese characters, which is why the
                // plate watcher checks for them separately.
                for (int i = start; i != end; ++i) {
                    if (!Character.isLetterOrDigit(source.charAt(i)) &&
                            !(Character.toString(source.charAt(i)).equals("-"))) {
                        return "";
                    }
                }
                return null;
            }
        };
        InputFilter[] filterArray = new InputFilter[1];
        filterArray[0] = noCCS;
        // setFilters replaces whatever filters the field had, so this is the only filter left on
        // the plate field.
        carNumberEditText.setFilters(filterArray);
        //車牌 全部改大寫
        AllCapTransformationMethod allCapTransformationMethod = new AllCapTransformationMethod();
        // A transformation method changes only what is shown, so the stored text keeps the case as
        // typed. onClick upper-cases it before use.
        carNumberEditText.setTransformationMethod(allCapTransformationMethod);
        idEditText.setTransformationMethod(allCapTransformationMethod);

        Bundle args = getArguments();
        if (args != null) {
            // Bundle.getString gives null when the key is absent, and that null replaces the empty
            // default.
            accountId = args.getString("accountId");
        }
        updateActionBar();
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.register_add_car_pass_btn) {
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_member_SentRegister", "4_暫不新增");
            // Skips straight to the finish screen with the arguments as received, so none of the
            // eParking flags are added.
            FragmentActivityBase fragmentActivityBase = (FragmentActivityBase) getActivity();
            Bundle args = getArguments();
            if (fragmentActivityBase != null) {
                fragmentActivityBase.showFragment(RegisterFinishFragment.class.getName(), args);
            }

        } else if (v.getId() == R.id.register_add_car_next_btn) {
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_member_SentRegister", "4_新增車輛");
            String str_carNumber = carNumberEditText.getText().toString().toUpperCase();
            String str_id = idEditText.getText().toString().toUpperCase();
            int isCheck = 0;


            // The plate must be 1 to 10 characters and the ID 1 to 20. isCheck carries the plate
            // result into the ID test, so getCarToken runs only when both pass. An 8-character
            // plate with a 21-character ID shows only the ID warning and sends nothing.
            if (str_carNumber.length() > 10 || str_carNumber.length() == 0) {
                carNumberWarnTextView.setVisibility(View.VISIBLE);
                carNumberEditText.setBackground(mContext.getResources().getDrawable(R.drawable.bg_main_edittext_error));
            } else {
                isCheck = 1;
            }
            if (str_id.length() > 20 || str_id.length() == 0) {
                idWarnTextView.setVisibility(View.VISIBLE);
                idEditText.setBackground(mContext.getResources().getDrawable(R.drawable.bg_main_edittext_error));
            } else {
                if (1 == isCheck) {
                    getCarToken(str_carNumber, str_id);
                }

            }
        }
    }

    @Override
    public void getResponse(int status, int requestType, JSONObject response) {
        // Only status 200 replies are handled by request type, and 999 sends the user home with
        // TOKEN_EXPIRE. Any other status is ignored, so the chain simply stops.
        if (status == 200) {
            switch (requestType) {
                //驗證身分
                case AppDefine.API_ETC_GETTOKEN:
                    try {
                        // On "00" the reply's own plate, ID and token are stored for the rest of
                        // the chain. "97" and "98" both map to the not-found message, and any
                        // other code shows the server's HttpMessage.
                        if (response.getString("HttpCode").equals("00")) {
                            carToken = response.getString("Token");
                            carNumber = response.getString("LprNumber");
                            carId = response.getString("IdNumber");
                            queryCarDetail(carNumber, carId, carToken);
                        } else if (response.getString("HttpCode").equals("97") || response.getString("HttpCode").equals("98")) {
                            InfoAlertDialog.newInstance(mContext, -1, R.string.etc_add_car_not_found, null, R.string.btn_confirm).show();
                        } else {
                            InfoAlertDialog.newInstance(mContext, "", response.getString("HttpMessage"), null, getString(R.string.btn_confirm)).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                //查詢車輛後進行綁定
                case AppDefine.API_ETC_QUERY_CAR_DETAIL:
                    try {
                        if (response.getString("HttpCode").equals("00")) {
                            if (getArguments() != null) {
                                // Binds with the carNumber and carId stored from the 4001
                                // response. Nothing is sent when the fragment has no arguments.
                                bindCar(LoginManager.getInstance().getAuthToken(), carNumber, carId);
                            }
                        } else if (response.getString("HttpCode").equals("07")) {
                            InfoAlertDialog.newInstance(mContext, -1, R.string.etc_add_car_locking, null, R.string.btn_confirm).show();
                        } else if (response.getString("HttpCode").equals("97") || response.getString("HttpCode").equals("98")) {
                            InfoAlertDialog.newInstance(mContext, -1, R.string.etc_add_car_not_found, null, R.string.btn_confirm).show();
                        } else {
                            InfoAlertDialog.newInstance(mContext, "", response.getString("HttpMessage"), null, getString(R.string.btn_confirm)).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                //查詢欠費
                case AppDefine.API_PARKING_QUERY_EPARKING_ARREARS_LIST:
                    try {
                        // Any non-empty transaction array marks arrears. An empty array, or any
                        // other returnCode, leaves haveArrears as it was.
                        if (response.getString("returnCode").equals("00")) {
                            JSONArray jsonArray = response.optJSONArray("transaction");
                            // This return still runs the finally block, so queryEParkingAccount is
                            // called on every path through this case, including a JSONException.
                            if (jsonArray == null)
                                return;
                            if (jsonArray.length() > 0)
                                haveArrears = true;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        queryEParkingAccount(carToken, carNumber, carId);
                    }
                    break;
                //查詢車輛資訊
                case AppDefine.API_PARKING_QUERY_EPARKING_STATUS:
                    try {
                        String paymentTerrifCode = "";
                        // Both codes must be "00" for the reply to be read. Otherwise
                        // paymentTerrifCode stays empty and the else branch below moves to the
                        // finish screen with the flags unchanged.
                        if (response.getString("HttpCode").equals("00") && response.getString("returnCode").equals("00")) {
                            paymentTerrifCode = response.optString("epkPayment", "");
                            JSONArray jsonArray = response.optJSONArray("group");
                            // isEParking turns true if any group entry equals the literal "路外",
                            // ignoring case. Null and empty entries are skipped.
                            for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                                String group = jsonArray.optString(i, null);
                                if (group != null && !group.isEmpty() && group.compareToIgnoreCase("路外") == 0)
                                    isEParking = true;
                            }
                            JSONArray jsonArray1 = response.optJSONArray("service");
                            for (int i = 0; jsonArray1 != null && i < jsonArray1.length(); i++) {
                                // inBlackList turns true when any service entry has serviceCode
                                // "O" and status "8", both compared ignoring case.
                                String code = jsonArray1.getJSONObject(i).getString("serviceCode");
                                String serviceStatus = jsonArray1.getJSONObject(i).getString("status");
                                if (code.compareToIgnoreCase("O") == 0 && serviceStatus.compareToIgnoreCase("8") == 0)
                                    inBlackList = true;
                            }
                        }
                        // With an eParking group and a payment code, an alert is shown and
                        // onDismiss moves on instead. Otherwise the flags are put into this
                        // fragment's arguments bundle, which is then handed to showFragment.
                        if (isEParking && !paymentTerrifCode.isEmpty()) {
                            InfoAlertDialog infoAlertDialog = InfoAlertDialog.newInstance(mContext, -1, R.string.etc_add_car_epk_alert, null, R.string.btn_confirm);
                            infoAlertDialog.setOnDismissListener(this);
                            infoAlertDialog.show();
                        } else {
                            FragmentActivityBase fragmentActivityBase = (FragmentActivityBase) getActivity();
                            Bundle args = getArguments();
                            // With no arguments, showFragment still runs with null and the flags
                            // are not passed.
                            if (args != null) {
                                args.putBoolean("isEParking", isEParking);
                                args.putInt("epkStatus", epkStatus);
                                args.putBoolean("haveArrears", haveArrears);
                                args.putBoolean("inBlackList", inBlackList);
                            }
                            if (fragmentActivityBase != null) {
                                fragmentActivityBase.showFragment(RegisterFinishFragment.class.getName(), args);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                //路外是否符合參予資格
                case AppDefine.API_PARKING_EPK_RESERVE_VERIFY:
                    try {

                        // This reply uses "ReturnCode", unlike "returnCode" and "HttpCode"
                        // elsewhere, and JSONObject keys are case-sensitive. On "00" an applying
                        // status (1) is kept and every other value, active (2) included, becomes
                        // none (0). Any other code sets cannot apply (-1). For example, a first
                        // car with status "2" ends as 0 after a "00" reply.
                        if (response.getString("ReturnCode").equals("00")) {
                            if (epkStatus != epk_applying)
                                epkStatus = epk_none;
                        } else
                            epkStatus = epk_cannot_apply;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // This sits outside the try, so the arrears query follows even when the reply
                    // could not be read.
                    queryEParkingBillArrears(carNumber, carId, carToken);
                    break;
                //會員車輛查詢
                case AppDefine.API_ETAGGO_GET_MEMBER_BINDING_CAR:
                    try {
                        // This reply uses lower-case "code" while the binding reply uses "Code".
                        // The key must match exactly.
                        if (response.getString("code").equals("0000")) {
                            CarInfoManager.getInstance().setCarList(response.getJSONObject("data").getJSONArray("cars"));
                            // The status comes from the first car in the list just stored, as a
                            // numeric string. For "1", epkStatus starts as applying.
                            epkStatus = Integer.parseInt(CarInfoManager.getInstance().getCarListReqObj()[0].getM_eParkingApplyStatus());
                            // The three requests go out one after another: 5004, then 5019
                            // from its branch, then 5001 from the 5019 branch. The 5001 branch
                            // moves on with epkStatus and haveArrears, so both are set by then.
                            reqVerifyEParkingQualification(carToken, carNumber);
                        } else {
                            InfoAlertDialog.newInstance(mContext, "", response.getString("Message"), null, getString(R.string.btn_confirm)).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                //車輛綁定
                case AppDefine.API_ETAGGO_BINDINGCARBYROCID:
                    try {
                        // Code "0000" moves on to refresh the member's car list. "1005" shows the
                        // binding message filled with the reply's LprNumber, and any other code
                        // shows the reply's Message.
                        if (response.getString("Code").equals("0000")) {
                            queryMemberCarList(LoginManager.getInstance().getAuthToken());
                        } else if(response.getString("Code").equals("1005")){
                            InfoAlertDialog.newInstance(mContext, "", String.format(getString(R.string.etc_add_car_binding),response.getString("LprNumber")), null, getString(R.string.btn_confirm)).show();
                        } else {
                            InfoAlertDialog.newInstance(mContext, "", response.getString("Message"), null, getString(R.string.btn_confirm)).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        } else if (status == 999) {
            FragmentActivityBase fragmentActivityBase = (FragmentActivityBase) getActivity();
            if (fragmentActivityBase != null) {
                fragmentActivityBase.backToHome(FragmentActivityBase.TOKEN_EXPIRE);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
            // The size checks keep get() from running on an empty list or at one past the end.
            // setText fires the plate watcher, which rebuilds or hides the suggestions for the new
            // text, and removeAllViews then clears the list view either way. Picking "ABC-1234"
            // contains a hyphen, so the watcher also clears NumberList and the spacer.
            if (NumberList.size() != 0 && NumberList.size() != pos) {
                carNumberEditText.setText(NumberList.get(pos));
            }
        Numberlistll.removeAllViews();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.register_add_car_number_et:
                if (hasFocus)
                    carNumberWarnTextView.setVisibility(View.INVISIBLE);
                break;
            case R.id.register_add_car_id_et:
                if (hasFocus)
                    idWarnTextView.setVisibility(View.INVISIBLE);
                // The dialog offers accountId once per fragment instance. Confirming copies it
                // into the ID field, which fires the ID watcher and may enable the next button.
                if (hasFocus && isFirstClick) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(mContext, R.style.AlertDialog);
                    dialog.setTitle(R.string.app_name);
                    dialog.setMessage(getString(R.string.register_add_car_auto_fill, accountId));
                    dialog.setPositiveButton(R.string.register_add_car_auto_fill_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            idEditText.setText(accountId);
                            arg0.dismiss();
                        }
                    });
                    // 確定的按鈕執行動作
                    dialog.setNegativeButton(R.string.register_add_car_auto_fill_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            arg0.dismiss();
                        }
                    });
                    // 取消的按鈕執行動作
                    dialog.show();
                    isFirstClick = false;
                }
                break;
        }
    }

    //判斷輸入長度也控制送出按鈕是否打開
    private void setTextWatcher() {
        carNumberEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // The error look is cleared only when text is present. Emptying the field leaves
                // any warning as it was.
                if (editable.length() > 0) {
                    carNumberWarnTextView.setVisibility(View.INVISIBLE);
                    carNumberEditText.setBackground(mContext.getResources().getDrawable(R.drawable.bg_main_edittext));
                }
                vCheckEtLength();
                //車牌輸入改變後，顯示可能車牌選項
                String strmNumberET = editable.toString();
                // Suggestions are built only for 2 to 7 characters with no hyphen and no character
                // in the range bIsHaveChinese checks. Any other input hides and empties the list.
                boolean haveHyphen = Pattern.compile("[-]").matcher(strmNumberET).find();
                // The list is cleared before deciding, so when no suggestions are built the size
                // passed to vAddEmptyll below is 0 and the spacer goes away.
                NumberList.clear();
                if (editable.length() > 1 && editable.length() < 8) {
                    if (haveHyphen || bIsHaveChinese(strmNumberET)) {
                        Numberlistll.setVisibility(View.GONE);
                        Numberlistll.removeAllViews();
                    } else {
                        vShowListView(vNumberList(strmNumberET));
                    }
                } else {
                    Numberlistll.setVisibility(View.GONE);
                    Numberlistll.removeAllViews();
                }
                //車牌輸入改變後，控制車牌可能選項的高度
                vAddEmptyll(NumberList.size());
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
        });

        idEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0) {
                    idWarnTextView.setVisibility(View.INVISIBLE);
                    idEditText.setBackground(mContext.getResources().getDrawable(R.drawable.bg_main_edittext));
                }
                vCheckEtLength();
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
        });
    }


    //防止點畫面造成ListView遮蔽過多畫面
    private void vAddEmptyll(int vSize) {
        // The spacer is rebuilt on every call: the old one is removed, and a new 150dp-high one is
        // added only when suggestions exist. At density 2.0 the spacer is 300 pixels high.
        Emptyll.removeAllViews();
        LinearLayout line_ll = new LinearLayout(getActivity());
        line_ll.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (150 * density)));
        if (vSize > 0) {
            Emptyll.addView(line_ll);
        }
    }

    //判斷輸入的字串是否有中文
    private boolean bIsHaveChinese(String str) {
        boolean bHaveChinese = false;
        // Matches any character from U+4E00 to U+9FA5. One such character anywhere in the string
        // is enough.
        Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher m = p.matcher(str);
        if (m.find()) {
            bHaveChinese = true;
        }
        return bHaveChinese;
    }


    //車牌不完全輸入時，輸出可能車牌選項
    private ArrayList<String> vNumberList(String carNumber) {
        ArrayList<String> carList = new ArrayList<String>();
        // Each entry is the input with one hyphen inserted at a position chosen by the input's
        // length; other lengths give an empty list. "AB" gives "AB-". "ABC12" gives "AB-C12",
        // "ABC-12" and "ABC1-2". "ABC1234" gives only "ABC-1234".
        switch (carNumber.length()) {
            case 2:
                carList.add(carNumber + "-");
                break;
            case 3:
                carList.add(SubStingText(carNumber, "-", 2));
                carList.add(carNumber + "-");
                break;
            case 4:
                carList.add(SubStingText(carNumber, "-", 2));
                carList.add(SubStingText(carNumber, "-", 3));
                carList.add(carNumber + "-");
                break;
            case 5:
            case 6:
                carList.add(SubStingText(carNumber, "-", 2));
                carList.add(SubStingText(carNumber, "-", 3));
                carList.add(SubStingText(carNumber, "-", 4));
                break;
            case 7:
                carList.add(SubStingText(carNumber, "-", 3));
                break;
        }
        return carList;
    }

    //字串轉換(車牌不完全輸入時，使用者輸入內容會重複出現在在可能車牌選項內)
    private String SubStingText(String carNumber, String Text, int vsubline) {
        // Inserts Text at index vsubline, so "ABC12" with "-" and 2 gives "AB-C12". vsubline must
        // not exceed the string's length, which every call in vNumberList keeps.
        return carNumber.substring(0, vsubline) + Text + carNumber.substring(vsubline);
    }

    //顯示車牌選項的ListView
    private void vShowListView(ArrayList<String> vNumberList) {
        // NumberList is replaced with the new list so onItemClick positions line up with the rows
        // the adapter shows.
        NumberList = vNumberList;
        //製作車牌選項的ListView
        LinearLayout linearLayout_other = new LinearLayout(getActivity());
        //製作車牌選項的ListView(設定長、寬)
        int h_other = (int) (NumberList.size() * 40 * density);
        LinearLayout.LayoutParams params_other = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h_other);
        // setMargins takes pixels, so these margins are not scaled by density.
        params_other.setMargins(10, 10, 10, 10);
        //製作車牌選項的ListView(設定顯示樣式)
        linearLayout_other.setGravity(Gravity.CENTER_VERTICAL);
        linearLayout_other.setVerticalScrollBarEnabled(false);

        adapter = new CarNumberAdapter(getActivity(), R.layout.item_home_carnumber, vNumberList);
        ListView listView_other = new ListView(getActivity());
        listView_other.setVerticalScrollBarEnabled(false);
        listView_other.setFastScrollEnabled(false);
        listView_other.setDivider(new ColorDrawable(Color.parseColor("#9D9D9D")));
        listView_other.setDividerHeight(1);
        listView_other.setScrollbarFadingEnabled(false);
        listView_other.setAdapter(adapter);
        listView_other.setOnItemClickListener(this);
        linearLayout_other.addView(listView_other, params_other);
        linearLayout_other.setBackgroundResource(R.drawable.bg_etcadd_carnumber);
        // Any earlier suggestion view is removed first, so only one list is ever shown.
        Numberlistll.removeAllViews();
        Numberlistll.addView(linearLayout_other);
        Numberlistll.setVisibility(View.VISIBLE);
    }

    //判斷輸入長度也控制送出按鈕是否打開
    private void vCheckEtLength() {
        String mNumberET = carNumberEditText.getText().toString();
        String mIDET = idEditText.getText().toString();

        // Enables next only when both fields hold at least one character. The length limits are
        // checked later, in onClick.
        if ((mNumberET.length() > 0) && (mIDET.length() > 0)) {
            nextBtn.setEnabled(true);
        } else {
            nextBtn.setEnabled(false);
        }
    }



    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Only the eParking alert in getResponse registers this listener. It adds isEParking alone
        // to the arguments, so epkStatus, haveArrears and inBlackList are not passed on this path.
        FragmentActivityBase fragmentActivityBase = (FragmentActivityBase) getActivity();
        Bundle args = getArguments();
        if (args != null) {
            args.putBoolean("isEParking", isEParking);
        }
        if (fragmentActivityBase != null) {
            fragmentActivityBase.showFragment(RegisterFinishFragment.class.getName(), args);
        }
    }

    private void updateActionBar() {
        // Runs from onCreateView. If getActivity returns null, the bar is left unchanged. On this
        // step the back button is hidden and the right action is cleared.
        FragmentActivityBase fragmentActivityBase = (FragmentActivityBase) getActivity();
        if (fragmentActivityBase != null) {
            fragmentActivityBase.setTitle(R.string.register_add_car_title);
            fragmentActivityBase.setRightAction(FragmentActivityBase.NO_RIGHT_ACTION);
            fragmentActivityBase.setBackBtnVisibility(false);
            fragmentActivityBase.setRightActionOnClickListener(null);
        }
    }
}
