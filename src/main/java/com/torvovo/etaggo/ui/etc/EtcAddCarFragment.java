/*
 * Lets the user add a vehicle by entering a plate number and an ID, and then runs a chain of
 * server requests that ends by closing the fragment. While the plate is typed, two text watchers
 * keep the next button's state in sync, and a drop-down offers hyphenated forms of the plate.
 * Pressing the button starts a token request. Each successful branch of getResponse then issues
 * the next request: car detail and member detail, then the bind, then the member car list, then
 * the parking checks. The fields m_strCarNumber, m_strCarId and m_strCarTkn carry data between
 * these steps, and every finishing path ends in vFinish.
 */
package com.torvovo.etaggo.ui.etc;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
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
import com.torvovo.etaggo.ui.data.CarAndIDNo;
import com.torvovo.etaggo.ui.manager.CarInfoManager;
import com.torvovo.etaggo.ui.manager.LoginManager;
import com.torvovo.etaggo.util.AnalyticsUtil;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EtcAddCarFragment extends FragmentBase implements View.OnClickListener, View.OnFocusChangeListener, DialogInterface.OnDismissListener, AdapterView.OnItemClickListener {
    /**
     * Starts disabled in onCreateView and is re-enabled only by the two text watchers.
     */
    private Button nextBtn;
    private EditText carNumberEditText, idEditText;
    private TextView carNumberWarnTextView, idWarnTextView;
    /**
     * Starts true and is never set false in the shown code, so in practice the plate field alone
     * decides whether the button is enabled.
     */
    private boolean idIsPassed = true;
    /**
     * Set when the parking status reply marks the "O" service as status "8". It is never reset in
     * this class.
     */
    private boolean isBlackList = false;
    /**
     * Latches to true on the first non-empty plate text. Clearing the field afterwards does not
     * reset it.
     */
    private boolean carNumberFirstIsPassed = false;
    /**
     * Holds the plate returned by the token reply until the bind reply replaces it. vFinish sends
     * it back as "ETcAddNumber", and the arrears message shows it.
     */
    private String m_strCarNumber = "";
    private String m_strCarId = "";
    private String m_strCarTkn = "";
    private LinearLayout Numberlistll;
    // 車牌變選項
    private CarNumberAdapter adapter;
    /**
     * Holds the suggestions currently shown. After vShowList it is the same list object that was
     * given to the adapter, so onItemClick indexes it by row position.
     */
    private ArrayList<String> NumberList;

    /**
     * Inflates the layout, wires the listeners and sets the host activity's title bar; the
     * activity calls are skipped if the fragment is detached.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_etc_add_car, container, false);
        AnalyticsUtil.getInstance(mContext).setLogScreenView("AddNewCar");
        nextBtn = v.findViewById(R.id.etc_add_car_btn);
        // Disabled until the plate watcher sees text, so an empty form cannot be submitted.
        nextBtn.setEnabled(false);
        nextBtn.setOnClickListener(this);
        Numberlistll = v.findViewById(R.id.etc_add_car_number_list_ll); // 車牌變選項
        carNumberEditText = v.findViewById(R.id.etc_add_car_number_et);
        idEditText = v.findViewById(R.id.etc_add_car_id_et);
        carNumberWarnTextView = v.findViewById(R.id.etc_add_car_number_error_tv);
        idWarnTextView = v.findViewById(R.id.etc_add_car_id_error_tv);
        NumberList = new ArrayList<>(); // 車牌變選項
        carNumberEditText.setTransformationMethod(new AllCapTransformationMethod()); // 小寫字改大寫
        idEditText.setTransformationMethod(new AllCapTransformationMethod()); // 小寫字改大寫
        setTextWatcher();
        carNumberEditText.setOnFocusChangeListener(this);
        idEditText.setOnFocusChangeListener(this);

        // getActivity() can be null while detached, so all title bar setup is guarded.
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity != null) {
            activity.setTitleStyle(FragmentActivityBase.TITLE_STYLE_BLACK);
            activity.setTitle(R.string.etc_add_car_title);
            activity.setNeedRefresh(true);
            activity.setBackContainerVisibility(true);
            activity.setRightAction(FragmentActivityBase.NO_RIGHT_ACTION);

            activity.setOnBackPressedAction(FragmentActivityBase.BACK_PRESSED_ACTION_BACK_EVENT, 1);
        }
        return v;
    }

    /**
     * Installs the watchers and the whitespace filter. The watchers recompute the button state on
     * every edit and rebuild the suggestion list.
     */
    private void setTextWatcher() {
        // 車牌變選項
        carNumberEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                // Any typed character clears the plate error state that onClick may have set, for
                // example after a length over 10.
                if (s.length() > 0) {
                    carNumberWarnTextView.setVisibility(View.INVISIBLE);
                    carNumberEditText.setBackground(mContext.getResources().getDrawable(R.drawable.bg_main_edittext));
                    carNumberFirstIsPassed = true;
                }

                if (idIsPassed && carNumberFirstIsPassed) {
                    nextBtn.setEnabled(true);
                } else {
                    nextBtn.setEnabled(false);
                }

                // A hyphen anywhere in the text means the plate is already formatted, so no
                // suggestions are offered.
                Pattern p = Pattern.compile("[-]");
                Matcher m = p.matcher(s.toString());
                boolean b = m.find();

                // Cleared first so that onItemClick sees no stale entries while the list is
                // hidden.
                NumberList.clear();
                // Suggestions appear only for 2 to 7 characters. For example, "12345" with no
                // hyphen and no CJK character shows 12-345, 123-45 and 1234-5, while "12345678"
                // hides the list.
                if(s.length() > 1 && s.length() < 8) {
                    if (!b && !bIsHaveChinese(s.toString())) {   //沒有"-"且沒有中文字
                        vShowList(vNumberList(s.toString()));
                    } else {
                        Numberlistll.setVisibility(View.GONE);
                        Numberlistll.removeAllViews();
                    }
                }else{
                    Numberlistll.setVisibility(View.GONE);
                    Numberlistll.removeAllViews();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }
        });
        // Rejects the whole inserted chunk if it holds any whitespace: returning "" drops the
        // insertion, and returning null keeps it unchanged. Pasting "AB 12" therefore inserts
        // nothing.
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence content, int start, int end, Spanned dest, int dstart, int dend) {
                for (int index = start; index < end; index++) {
                    if (Character.isWhitespace(content.charAt(index))) {
                        return "";
                    }
                }
                return null;
            }
        };
        // setFilters replaces whatever filter array the plate field had before. The ID field gets
        // no such filter.
        carNumberEditText.setFilters(new InputFilter[]{filter});
        // Mirrors the plate watcher for the ID field but builds no suggestions.
        idEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    idWarnTextView.setVisibility(View.INVISIBLE);
                    idEditText.setBackground(mContext.getResources().getDrawable(R.drawable.bg_main_edittext));
                    idIsPassed = true;
                }

                if (idIsPassed && carNumberFirstIsPassed) {
                    nextBtn.setEnabled(true);
                } else {
                    nextBtn.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }
        });
    }

    /**
     * Returns true if any char falls in 0x4E00–0x9FA5, the main CJK Unified Ideographs range.
     * Characters outside it, such as CJK punctuation, do not count.
     */
    private boolean bIsHaveChinese(String str) {
        char[] s = str.toCharArray();
        for (char ss : s) {
            if (ss >= 0x4E00 && ss <= 0x9FA5) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds hyphenated candidates for a plate typed without a hyphen. Beyond the cases listed
     * below, 2 characters give only "12-", 3 give "12-3" and "123-", and any other length returns
     * an empty list.
     */
    private ArrayList<String> vNumberList(String strNumber) {
        //補上車牌
        //    1234 -> 12-34, 123-4, 1234-
        //    12345 -> 12-345, 123-45, 1234-5
        //    123456 -> 12-3456, 123-456, 1234-56
        //    1234567 -> 123-4567
        ArrayList<String> NumberList = new ArrayList<String>();
        switch (strNumber.length()) {
            case 2:
                NumberList.add(strNumber + "-");
                break;
            case 3:
                NumberList.add(SubStingText(strNumber, "-", 2));
                NumberList.add(strNumber + "-");
                break;
            case 4:
                NumberList.add(SubStingText(strNumber, "-", 2));
                NumberList.add(SubStingText(strNumber, "-", 3));
                NumberList.add(strNumber + "-");
                break;
            case 5:
            case 6:
                NumberList.add(SubStingText(strNumber, "-", 2));
                NumberList.add(SubStingText(strNumber, "-", 3));
                NumberList.add(SubStingText(strNumber, "-", 4));
                break;
            case 7:
                NumberList.add(SubStingText(strNumber, "-", 3));
                break;
        }
        return NumberList;
    }//end  vNumberList

    /**
     * Inserts strText before index intLocation. For example, ("12345", "-", 3) gives "123-45".
     * intLocation must not exceed the string length, which every caller in vNumberList keeps.
     */
    private String SubStingText(String strNumber, String strText, int intLocation) {
        String strfirst = strNumber.substring(0, intLocation);
        String strEnd = strNumber.substring(intLocation);
        return strfirst + strText + strEnd;
    }//end SubString

    /**
     * Stores the list so that onItemClick can look up the tapped row, then rebuilds the drop-down.
     */
    private void vShowList(ArrayList<String> aList) {
        NumberList = aList;
        vShowListView(aList);
    }

    /**
     * Serves both the next button and the arrears dialog's button, which is registered in
     * getResponse. The dialog's button id routes straight to vFinish.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_info_btn) {
            vFinish();
        } else {
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_AddCar_AddNewCar", "2_新增");
            String strCarNumber = carNumberEditText.getText().toString();
            String ID = idEditText.getText().toString();
            boolean isNextState = true;
            // Length limits are checked on the raw text: more than 20 characters for the ID and
            // more than 10 for the plate. Each failure marks its own field, so both can be shown
            // at once.
            if (ID.length() > 20) {
                idWarnTextView.setVisibility(View.VISIBLE);
                idEditText.setBackground(mContext.getResources().getDrawable(R.drawable.bg_main_edittext_error));
                isNextState = false;
            }

            if (strCarNumber.length() > 10) {
                carNumberWarnTextView.setVisibility(View.VISIBLE);
                carNumberEditText.setBackground(mContext.getResources().getDrawable(R.drawable.bg_main_edittext_error));
                isNextState = false;
            }

            if (true == isNextState) {
                // The transformation method only changes how text is displayed, so the stored text
                // is upper-cased here before it is sent.
                String str_carNumber = carNumberEditText.getText().toString().toUpperCase();
                String str_id = idEditText.getText().toString().toUpperCase();
                getCarToken(str_carNumber, str_id);
            }
        }
    }

    /**
     * Handles every reply in the add-car chain, keyed by request type. Only status 200 is
     * processed and 999 returns to home. Other status codes, and any JSONException, leave the
     * screen as it is with no dialog.
     */
    @Override
    public void getResponse(int statusCode, int type, JSONObject response) {
        if (statusCode == 200) {
            switch (type) {
                // On "00" this fires two requests, member detail and car detail. Only the car
                // detail branch continues the chain; the member detail reply only refreshes the
                // cached profile.
                case AppDefine.API_ETC_GETTOKEN: { // 取得車輛 Token
                    try {
                        if (response.getString("HttpCode").equals("00")) {
                            String strTkn = response.getString("Token");
                            String strCarNo = response.getString("LprNumber");
                            String strIDNo = response.getString("IdNumber");
                            // Kept for the bind in 4003 and the parking calls in 5001 and 5019.
                            // The plate is replaced later, from the bind response.
                            m_strCarNumber = strCarNo;
                            m_strCarId = strIDNo;
                            m_strCarTkn = strTkn;
                            queryMemberDetail(LoginManager.getInstance().getAuthToken());
                            queryCarDetail(strCarNo, strIDNo, strTkn);
                        } else if (response.getString("HttpCode").equals("97") || response.getString("HttpCode").equals("98")) {
                            // "97" and "98" share the not-found message. Any other code shows the
                            // server's HttpMessage.
                            InfoAlertDialog.newInstance(mContext, -1, R.string.etc_add_car_not_found, null, R.string.btn_confirm).show();

                        } else {
                            String message = response.getString("HttpMessage");
                            InfoAlertDialog.newInstance(mContext, "", message, null, getString(R.string.btn_confirm)).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                }

                case AppDefine.API_ETC_QUERY_CAR_DETAIL: { // 車輛明細
                    try {
                        if (response.getString("HttpCode").equals("00")) {
                            // The plate and ID are taken from the 4001 response, not read again
                            // from the fields.
                            bindCar(LoginManager.getInstance().getAuthToken(), m_strCarNumber, m_strCarId);
                        } else if (response.getString("HttpCode").equals("07")) {
                            // "07" shows the locking message and stops the chain.
                            InfoAlertDialog.newInstance(mContext, -1, R.string.etc_add_car_locking, null, R.string.btn_confirm).show();
                        } else if (response.getString("HttpCode").equals("97") || response.getString("HttpCode").equals("98")) {
                            InfoAlertDialog.newInstance(mContext, -1, R.string.etc_add_car_not_found, null, R.string.btn_confirm).show();
                        } else {
                            String message = response.getString("HttpMessage");
                            InfoAlertDialog.newInstance(mContext, "", message, null, getString(R.string.btn_confirm)).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                }

                case AppDefine.API_ETAGGO_BINDINGCARBYROCID: { // 綁定車輛
                    try {
                        if (response.getString("Code").equals("0000")) {
                            // The plate the server bound replaces the one from the token reply, so
                            // later steps and vFinish use the server's form.
                            m_strCarNumber = response.getString("LprNumber");
                            queryMemberCarList(LoginManager.getInstance().getAuthToken());
                        } else if (response.getString("Code").equals("1005")) {
                            // "1005" fills the server's LprNumber into the binding message and
                            // stops the chain.
                            InfoAlertDialog.newInstance(mContext,"", String.format(getString(R.string.etc_add_car_binding), response.getString("LprNumber")),null,getString(R.string.btn_confirm)).show();
                        } else {
                            String message = response.getString("Message");
                            InfoAlertDialog.newInstance(mContext,"", message,null,getString(R.string.btn_confirm)).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case AppDefine.API_ETAGGO_GETMEMBERINFOBYROCID: { // 會員明細
                    try {
                        // Stores the nested "queryMemberProfile" object and marks the details as
                        // fetched. Nothing here depends on the order in which this reply and the
                        // car detail reply arrive.
                        LoginManager.getInstance().updateUserDetailInfo(response.getJSONObject("queryMemberProfile"));
                        LoginManager.getInstance().setDetailGet(true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case AppDefine.API_ETAGGO_GET_MEMBER_BINDING_CAR: { // 會員車輛清單
                    try {
                        // This reply uses a lowercase "code" key and a nested data.cars array,
                        // unlike the other replies.
                        if (response.getString("code").equals("0000")) {
                            CarInfoManager.getInstance().setCarList(response.getJSONObject("data").getJSONArray("cars"));
                            CarAndIDNo[] carAndIDNos = CarInfoManager.getInstance().getCarListReqObj();
                            if (carAndIDNos != null) {
                                // Builds two parallel arrays, where index i holds the plate and
                                // the ID of the same car.
                                String[] strNumberList = new String[carAndIDNos.length];
                                String[] strIDList = new String[carAndIDNos.length];
                                for (int i = 0; i < carAndIDNos.length; i++) {
                                    strNumberList[i] = carAndIDNos[i].getCarNo();
                                    strIDList[i] = carAndIDNos[i].getIDNo();
                                }
                                updateDeviceAndCarLink(strNumberList, strIDList);
                            }
                            // Runs even when the car list is null, as long as the code was "0000".
                            // Any other code stops the chain without a dialog.
                            queryEParkingAccount(m_strCarTkn, m_strCarNumber, m_strCarId);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                }

                case AppDefine.API_PARKING_QUERY_EPARKING_ARREARS_LIST: { // 停車帳戶欠費
                    try {
                        if (response.getString("returnCode").equals("00")) {
                            String message = String.format(getString(R.string.etc_add_car_arrears), m_strCarNumber);
                            // A "transaction" array means arrears exist. Its dialog routes its
                            // button to onClick and so to vFinish; without the array the fragment
                            // finishes at once.
                            if (response.optJSONArray("transaction") != null) {
                                InfoAlertDialog dialog = InfoAlertDialog.newInstance(mContext, "", message, null, getString(R.string.btn_confirm));
                                dialog.setOnClickListener(this);
                                dialog.show();
                            } else {
                                vFinish();
                            }
                        } else {
                            vFinish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case AppDefine.API_PARKING_QUERY_EPARKING_STATUS: { // 停車帳戶服務狀態
                    try {
                        if (response.getString("HttpCode").equals("00")) {
                            if (response.getString("returnCode").equals("00")) {
                                // A missing epkPayment becomes an empty string, so the epk alert
                                // requires both a non-empty value and a matching group entry.
                                String strEPK = response.optString("epkPayment", "");
                                JSONArray groupArray = response.optJSONArray("group");
                                boolean isOutside = false;
                                if (groupArray != null) {
                                    for (int i = 0; i < groupArray.length(); i++) {
                                        String strData = groupArray.optString(i, null);
                                        // Compares each group entry to the literal ignoring case;
                                        // one match anywhere in the array is enough.
                                        if (strData != null && !strData.isEmpty() && strData.compareToIgnoreCase("路外") == 0) {
                                            isOutside = true;
                                        }
                                    }
                                }
                                JSONArray serviceArray = response.optJSONArray("service");
                                if (serviceArray != null) {
                                    for (int i = 0; i < serviceArray.length(); i++) {
                                        // getJSONObject throws if an entry is not an object, which
                                        // aborts this reply through the catch below.
                                        String strServiceCode = serviceArray.getJSONObject(i).optString("serviceCode");
                                        String strState = serviceArray.getJSONObject(i).optString("status"); //8: 黑名單
                                        if (strServiceCode.equals("O") && strState.compareToIgnoreCase("8") == 0) {
                                            isBlackList = true;
                                        }
                                    }
                                }
                                // A blacklisted account takes the arrears query path, and that
                                // reply decides when to finish. Otherwise one dialog is shown and
                                // its dismissal calls vFinish.
                                if (true == isBlackList) {
                                    queryEParkingBillArrears(m_strCarNumber,m_strCarId,m_strCarTkn);
                                }else {
                                    InfoAlertDialog dialog = null;
                                    if (isOutside && !strEPK.isEmpty()) {
                                        dialog = InfoAlertDialog.newInstance(mContext, -1, R.string.etc_add_car_epk_alert, null, R.string.btn_confirm);
                                    }else{
                                        dialog = InfoAlertDialog.newInstance(mContext, -1, R.string.etc_add_car_bind_complete, null, R.string.btn_confirm);
                                    }
                                    dialog.setOnDismissListener(this);
                                    dialog.show();
                                }
                            } else {
                                // A returnCode other than "00" is still treated as a completed
                                // bind.
                                InfoAlertDialog dialog = InfoAlertDialog.newInstance(mContext, -1, R.string.etc_add_car_bind_complete, null, R.string.btn_confirm);
                                dialog.setOnDismissListener(this);
                                dialog.show();
                            }
                        } else {
                            // An HttpCode other than "00" shows the server message and leaves the
                            // fragment open.
                            String message = response.getString("Message");
                            InfoAlertDialog.newInstance(mContext, "", message, null, getString(R.string.btn_confirm)).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
        } else if (statusCode == 999) {
            FragmentActivityBase activity = (FragmentActivityBase) getActivity();
            if (activity != null) {
                activity.backToHome(FragmentActivityBase.TOKEN_EXPIRE);
            }
        }
    }

    /**
     * Pops this fragment and hands back a result intent with the update flag, the final plate and
     * this fragment's arguments copied in.
     */
    private void vFinish() {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity != null) {
            if (activity != null) {
                //更新車籍資訊
                Intent intent = new Intent();
                intent.putExtra("EtcAddUpdate", true);
                intent.putExtra("ETcAddNumber", m_strCarNumber);
                intent.putExtras(getArguments());
                activity.popFragmentWithCondition(intent);
            }
        }
    }

    /**
     * Every completion dialog registered with setOnDismissListener ends here, so closing it in any
     * way finishes the fragment.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        vFinish();
    }

    /**
     * Gaining focus hides the warning text, but the red background stays until the text changes.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.etc_add_car_number_et: {
                if (hasFocus) {
                    carNumberWarnTextView.setVisibility(View.INVISIBLE);
                }
                break;
            }
            case R.id.etc_add_car_id_et: {
                if (hasFocus) {
                    idWarnTextView.setVisibility(View.INVISIBLE);
                }
                break;
            }
        }
    }

    /**
     * Builds a new list view each time and replaces the container's children, so only one
     * drop-down exists at a time. The margins of 10 are in pixels.
     */
    private void vShowListView(ArrayList<String> item) {
        LinearLayout linearLayoutsub = new LinearLayout(getActivity());
        LinearLayout.LayoutParams params_linearLayout_sub = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,           //配置的寬度
                LinearLayout.LayoutParams.WRAP_CONTENT);        //配置的高度
        params_linearLayout_sub.setMargins(10, 10, 10, 10);
        linearLayoutsub.setGravity(Gravity.CENTER_HORIZONTAL); //元件位置
        adapter = new CarNumberAdapter(getActivity(), R.layout.item_home_carnumber, item);
        ListView listView = new ListView(getActivity());
        Drawable devider = new ColorDrawable(Color.parseColor("#9D9D9D"));
        listView.setDivider(devider);   // 設定Item分隔線顏色
        listView.setDividerHeight(1);   //設定分隔線寬度
        listView.setScrollbarFadingEnabled(false);//scrollbar不淡出
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        linearLayoutsub.addView(listView, params_linearLayout_sub);
        linearLayoutsub.setBackgroundResource(R.drawable.bg_etcadd_carnumber);
        Numberlistll.removeAllViews();
        Numberlistll.addView(linearLayoutsub);
        Numberlistll.setVisibility(View.VISIBLE);
    }

    /**
     * Fills the field with the tapped candidate and moves the cursor to its end. For example,
     * tapping "12-34" makes setText run the watcher, which sees the hyphen and hides the list
     * before the removeAllViews call here.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (NumberList.size() != 0) {
            if (NumberList.size() != position) {
                String strNumber = NumberList.get(position);
                carNumberEditText.setText(strNumber);
                carNumberEditText.setSelection(strNumber.length());
            }
        }
        Numberlistll.removeAllViews();
    }

}
