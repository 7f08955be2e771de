/*
 * Runs one step of a road-payment application. The user picks a vehicle category tab, whose
 * visibility comes from the "RoadCarType" argument, then either types a plate number, with
 * dash-placement suggestions, or picks one of the member's bound cars. onCreateView reads the
 * arguments and requests the bound-car list, and getResponse stores the reply and calls reload to
 * rebuild the rows. Typing clears the row selection, and selecting a row clears the typed text, so
 * only one plate source is live. previousPos, the tab index, is shared by the button rule, the
 * payload builder and the analytics label. The query button encrypts a JSON payload and starts
 * PaymentPromoteActivity.
 */
package com.torvovo.etaggo.ui.parking.roadpay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.transition.ChangeBounds;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import com.torvovo.etaggo.AppDefine;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.common.AllCapTransformationMethod;
import com.torvovo.etaggo.ui.common.CarNumberAdapter;
import com.torvovo.etaggo.ui.common.InfoAlertDialog;
import com.torvovo.etaggo.ui.data.CarAndIDNo;
import com.torvovo.etaggo.ui.data.CarData;
import com.torvovo.etaggo.ui.manager.CarInfoManager;
import com.torvovo.etaggo.ui.manager.LoginManager;
import com.torvovo.etaggo.ui.payment.PaymentPromoteActivity;
import com.torvovo.etaggo.util.AnalyticsUtil;
import com.torvovo.etaggo.util.EncryptUtil;
import com.torvovo.etaggo.util.LogUtil;
import com.torvovo.etaggo.util.Utility;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class RoadPayApplyStep3Fragment extends FragmentBase implements View.OnClickListener{

    private ConstraintLayout mainLayout;
    private ConstraintLayout CarBarRoot;
    private TextView m_CarType, m_BcarType, m_MtcType;
    private EditText m_CarNumberEdt;
    private LinearLayout CarHintListContainer;
    private ConstraintLayout m_carListll;
    private TextView m_EmptyTv;
    private LinearLayoutCompat CarListContainer;
    private ImageView m_EmptyIv;
    private Button m_querybtn;
    private List<CarData> carDataList;
    /**
     * Filled in the same order as imgList, so index i here and in imgList refer to the same
     * bound-car row.
     */
    private List<View> viewList;
    private List<ImageView> imgList;

    /**
     * Index into viewList of the chosen bound car, or -1 when none is chosen; vCheckQueryStatus
     * and vSetData read it.
     */
    private int currentSelectItem = -1;
    /**
     * Selected tab: 0 car, 1 trailer, 2 motorcycle. It starts at 0, so the car tab counts as
     * selected until another tab is tapped.
     */
    private int previousPos = 0;
    /**
     * Sentinel passed to vUpdateCarListStatus meaning "clear every row" instead of "select this
     * row index".
     */
    private static final int TAG_CLEAR_STATUS = 99;
    private CarNumberAdapter adapter;

    /**
     * Stays at its default until arguments arrive and is -1 when the key is absent; vSetData
     * refuses to build a payload for -1 and maps 1 to QueryType "Q".
     */
    private int iRoadType;
    private String sRoadCity;
    private String sRoadCountyCode;
    /**
     * Category codes "C", "B" and "M" that decide which tabs vUpdataCarTypeUI reveals.
     */
    private String[] sRoadCarType = null;
    private EncryptUtil encryptUtil = null;

    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle bundle
    ) {
        View v =  inflater.inflate(R.layout.fragment_eparking_roadpay_apply_step3, container, false);

        AnalyticsUtil.getInstance(mContext).setLogScreenView("PutIntoInquireCar");

        vInit(v);

        Bundle b = getArguments();
        if(b != null) {
            iRoadType = b.getInt("RoadType", -1);
            sRoadCity = b.getString("RoadCity", "");
            sRoadCountyCode = b.getString("RoadCountyCode", "");
            sRoadCarType = b.getStringArray("RoadCarType");

            // Tab visibility is only adjusted when arguments exist; otherwise the tabs keep their
            // layout visibility.
            vUpdataCarTypeUI();
        }

        // Must be set before the query button is used, because vSetData encrypts with it.
        encryptUtil = EncryptUtil.getInstance(getActivity());

        // Asks for the member's bound cars with the current auth token; the binding-car reply is
        // handled in getResponse.
        this.queryMemberCarList(LoginManager.getInstance().getAuthToken());

        updateActionBar();

        return v;
    }

    private void vUpdataCarTypeUI() {
        // Matches are exact and case-sensitive; a tab whose code is absent keeps its layout
        // visibility.
        for(String cartype : sRoadCarType) {
            if(cartype.equals("C"))
                m_CarType.setVisibility(View.VISIBLE);
            if(cartype.equals("B"))
                m_BcarType.setVisibility(View.VISIBLE);
            if(cartype.equals("M"))
                m_MtcType.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化
     */
    private void vInit(final View v) {
        mainLayout = v.findViewById(R.id.epk_roadpay_apply_step3_ll);
        CarBarRoot = v.findViewById(R.id.epk_roadpay_apply_step3_cartype_ll);
        m_CarType = v.findViewById(R.id.epk_roadpay_apply_step3_cartype_car);
        m_BcarType = v.findViewById(R.id.epk_roadpay_apply_step3_cartype_bcar);
        m_MtcType = v.findViewById(R.id.epk_roadpay_apply_step3_cartype_mtc);
        m_CarType.setOnClickListener(this);
        m_BcarType.setOnClickListener(this);
        m_MtcType.setOnClickListener(this);

        //車號
        m_CarNumberEdt = v.findViewById(R.id.epk_roadpay_apply_step3_carnumber_edt);
        // Display-only transformation; the raw text keeps the user's case, so later reads call
        // toUpperCase themselves.
        m_CarNumberEdt.setTransformationMethod(new AllCapTransformationMethod());
        Utility.setNoSpecialCharsFilterForCarNumber(m_CarNumberEdt, 50);
        m_CarNumberEdt.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    // Any typed character drops the bound-car selection, so the typed plate
                    // becomes the only source.
                    vUpdateCarListStatus(TAG_CLEAR_STATUS);
                }
                // Re-evaluated on every edit, including the setText("") done when a row is chosen.
                vCheckQueryStatus();
                //限制
                String sRegex = "[-]";
                Pattern pattern = Pattern.compile(sRegex);
                Matcher matcher = pattern.matcher(s.toString());
                // Suggestions stop once the text already contains a dash, for example after a
                // suggestion was tapped.
                boolean boIsContainSpecialStr = matcher.find();
                // Suggestions are only offered for 2 to 7 characters. For example "ABC1234" (7)
                // yields only "ABC-1234", while 1 or 8+ characters hide the list.
                if(s.length() > 1 && s.length() <8) {
                    if(!boIsContainSpecialStr) {
                        vShowListView(vNumberList(s.toString().toUpperCase()));
                    }
                    else {
                        CarHintListContainer.setVisibility(View.GONE);
                        CarHintListContainer.removeAllViews();
                    }
                }
                else {
                    CarHintListContainer.setVisibility(View.GONE);
                    CarHintListContainer.removeAllViews();
                }
            }
        });

        //點擊收起鍵盤
        mainLayout.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                m_CarNumberEdt.setFocusable(false);
                if(v != null) {
                    InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                return false;
            }
        });
        // Restores focusability on touch, because the background touch and row selection turn it
        // off.
        m_CarNumberEdt.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                LogUtil.debug("AA onTouch:" + event);
                m_CarNumberEdt.setFocusable(true);
                m_CarNumberEdt.setFocusableInTouchMode(true);
                return false;
            }
        });

        CarHintListContainer = v.findViewById(R.id.epk_roadpay_apply_step3_carnumber_hint_ll);
        m_carListll = v.findViewById(R.id.epk_roadpay_apply_step3_carlist_ll);
        m_EmptyIv = v.findViewById(R.id.epk_roadpay_apply_step3_carlist_empty_iv);
        m_EmptyTv = v.findViewById(R.id.epk_roadpay_apply_step3_carlist_empty_tv);
        CarListContainer = v.findViewById(R.id.epk_roadpay_apply_step3_carlist_container_ll);
        m_querybtn = v.findViewById(R.id.epk_roadpay_apply_step3_query_btn);
        m_querybtn.setOnClickListener(this);

        carDataList = new ArrayList<>();
        viewList = new ArrayList<>();
        imgList = new ArrayList<>();

    }

    /**
     * 車種Tab選項
     */
    private void vCheckQueryStatus() {
        // Button rule per tab: for car and trailer, either typed text or a selected bound car
        // enables it; for motorcycle only typed text counts, since the car list is hidden there.
        // The plate hint also changes per tab.
        switch (previousPos) {
            case 0:
                //汽車
                if (m_CarNumberEdt.getText().toString().toString().length() > 0)
                    m_querybtn.setEnabled(true);
                else {
                    // For example, choosing row 0 sets currentSelectItem to 0 and then clears the
                    // text, so this branch keeps the button enabled.
                    if (currentSelectItem == -1)
                        m_querybtn.setEnabled(false);
                    else
                        m_querybtn.setEnabled(true);
                }
                m_CarNumberEdt.setHint("1234-AB");
                break;
            case 1:
                //拖車
                if (m_CarNumberEdt.getText().toString().toString().length() > 0)
                    m_querybtn.setEnabled(true);
                else {
                    if (currentSelectItem == -1)
                        m_querybtn.setEnabled(false);
                    else
                        m_querybtn.setEnabled(true);
                }
                m_CarNumberEdt.setHint("CA-032");
                break;
            case 2:
                //機車
                if (m_CarNumberEdt.getText().toString().toString().length() > 0)
                    m_querybtn.setEnabled(true);
                else
                    m_querybtn.setEnabled(false);
                m_CarNumberEdt.setHint("CDF-5678");
                break;
        }
    }

    /**
     * 顯示搜尋車號
     */
    private ArrayList<String> vNumberList(String sNumber) {
        // Builds candidate plates by inserting one dash at fixed positions chosen by length. For
        // example "1234AB" (6) gives "12-34AB", "123-4AB" and "1234-AB", and "AB" (2) gives "AB-".
        // Lengths outside 2 to 7 give an empty list.
        ArrayList<String> numberlist =  new ArrayList<>();
        int nLength = sNumber.length();
        switch (nLength) {
            case 2:
                numberlist.add(sNumber+"-");
                break;
            case 3:
                numberlist.add(SubStingText(sNumber, "-", 2));
                numberlist.add(sNumber+"-");
                break;
            case 4:
                numberlist.add(SubStingText(sNumber, "-", 2));
                numberlist.add(SubStingText(sNumber, "-", 3));
                numberlist.add(sNumber+"-");
                break;
            case 5:
            case 6:
                numberlist.add(SubStingText(sNumber, "-", 2));
                numberlist.add(SubStingText(sNumber, "-", 3));
                numberlist.add(SubStingText(sNumber, "-", 4));
                break;
            case 7:
                numberlist.add(SubStingText(sNumber, "-", 3));
                break;
        }

        return numberlist;
    }
    /**
     * 車號加入連結符號"-"
     */
    private String SubStingText(String sStr, String sSubstr, int nPos) {
        // Inserts sSubstr before index nPos, so nPos must lie within 0..length. For example
        // ("1234AB", "-", 4) returns "1234-AB".
        String s1 = sStr.substring(0 ,nPos);
        String s2 = sStr.substring(nPos);
        return s1+sSubstr+s2;
    }
    /**
     * 顯示車號提示列表
     */
    private void vShowListView(ArrayList<String> list) {
        // Rebuilds the hint rows from scratch. Each row's tag holds its text, and its id text1
        // routes taps to the onClick branch that copies the tag into the field.
        CarHintListContainer.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(mContext);
        for(String carNumberHint: list) {
            View view = inflater.inflate(R.layout.item_roadpay_apply_number_hint, CarHintListContainer, false);
            TextView Item = view.findViewById(R.id.text1);
            Item.setText(carNumberHint);
            Item.setTag(carNumberHint);
            Item.setOnClickListener(this);
            CarHintListContainer.addView(view);
        }
        // Every length from 2 to 7 yields at least one candidate, so this shows the list for each
        // call from the text watcher.
        if(list.size() > 0)
            CarHintListContainer.setVisibility(View.VISIBLE);
    }

    /**
     * 更新按鈕Layout
     */
    private void vUpdateCarUI() {
        // Rebuilds the bound-car rows from carDataList and switches between the list and the
        // empty-state image and text.
        CarListContainer.removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(mContext);

        if(carDataList.size() > 0) {
            m_EmptyIv.setVisibility(View.GONE);
            m_EmptyTv.setVisibility(View.GONE);
            CarListContainer.setVisibility(View.VISIBLE);
        }else {
            m_EmptyIv.setVisibility(View.VISIBLE);
            m_EmptyTv.setVisibility(View.VISIBLE);
            CarListContainer.setVisibility(View.GONE);
        }

        for(CarData carData : carDataList) {
            View view = inflater.inflate(R.layout.item_roadpay_step3_carlist, CarListContainer, false);

            ConstraintLayout Item_ll = view.findViewById(R.id.item_roadpay_step3_car_ll);
            // Rows share the fragment as click listener and fall into onClick's final branch,
            // which finds the row by its position in viewList.
            Item_ll.setOnClickListener(this);
            TextView Item = view.findViewById(R.id.item_roadpay_step3_car_tv);
            Item.setText(carData.carNumber);
            ImageView itemImg = view.findViewById(R.id.item_roadpay_step3_car_iv);

            imgList.add(itemImg);
            viewList.add(Item_ll);
            CarListContainer.addView(view);
        }
    }

    /**
     * 更新單選
     */
    private void vUpdateCarListStatus(int iFlag) {
        // A real row index must be within both lists before anything changes; out-of-range indexes
        // are ignored.
        if(iFlag != TAG_CLEAR_STATUS) {
            if(iFlag >= imgList.size() || iFlag > viewList.size())
                return;
        }

        // Selecting a row empties the typed plate and drops its focus; clearing resets the
        // selection to none.
        if(iFlag != TAG_CLEAR_STATUS) {
            m_CarNumberEdt.setText("");
            m_CarNumberEdt.setFocusable(false);
        } else
            currentSelectItem = -1;



        // Clearing unmarks and flattens every row. Selecting marks only the chosen row green,
        // raises it to elevation 10 and enables the query button.
        for(int i=0, n=viewList.size(); i<n; i++) {
            if(iFlag == TAG_CLEAR_STATUS) {
                imgList.get(i).setImageResource(R.drawable.ic_radio_btn_disable);
                viewList.get(i).setElevation(0);
            } else {
                if(iFlag == i) {
                    imgList.get(i).setImageResource(R.drawable.bg_list_select_green);
                    viewList.get(i).setElevation(10f);
                    m_querybtn.setEnabled(true);
                } else {
                    imgList.get(i).setImageResource(R.drawable.ic_radio_btn_disable);
                    viewList.get(i).setElevation(0);
                }
            }
        }
    }


    /**
     * Dispatches on view id. Tab taps move the indicator and recheck the button, the query button
     * launches payment, hint rows fill the field, and anything else is treated as a bound-car row.
     */
    public void onClick(View v) {
        FragmentActivityBase actbase = (FragmentActivityBase)getActivity();
        if(actbase == null)
            return;
        int id = v.getId();
        if (id == R.id.epk_roadpay_apply_step3_cartype_car) {
            //汽車
            tabViewAnimation(0, R.id.epk_roadpay_apply_step3_cartype_car);
            m_carListll.setVisibility(View.VISIBLE);
            vCheckQueryStatus();
        } else if (id == R.id.epk_roadpay_apply_step3_cartype_bcar) {
            //拖車
            tabViewAnimation(1, R.id.epk_roadpay_apply_step3_cartype_bcar);
            m_carListll.setVisibility(View.VISIBLE);
            vCheckQueryStatus();
        } else if (id == R.id.epk_roadpay_apply_step3_cartype_mtc) {
            //機車
            tabViewAnimation(2, R.id.epk_roadpay_apply_step3_cartype_mtc);
            // The bound-car list applies only to car and trailer, so the motorcycle tab hides it.
            m_carListll.setVisibility(View.GONE);
            vCheckQueryStatus();
        } else if (id == R.id.epk_roadpay_apply_step3_query_btn) {
            //查詢
            String data = vSetData();

            Intent it = new Intent();
            it.setClass(mContext,PaymentPromoteActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("EnterType",true);
            bundle.putString("EncryptData",data);
            bundle.putString("fragmentName", RoadPayWebViewFragment.class.getName());
            // The entry point uses the same value as the request code; onActivityResult does not
            // check either one.
            bundle.putInt("enterPoint", 2040);
            it.putExtras(bundle);
            startActivityForResult(it, 2040);
        } else if (id == R.id.text1) {
            //按鈕車號
            String data = (String) v.getTag();
            // Setting the text runs the watcher, which clears any row selection and, since the
            // text now contains a dash, keeps the hints hidden.
            m_CarNumberEdt.setText(data);
            CarHintListContainer.setVisibility(View.GONE);
        } else {
            currentSelectItem = viewList.indexOf(v);
            vUpdateCarListStatus(currentSelectItem);
        }
    }

    /**
     * 更新車種TAB圖示
     */
    private void tabViewAnimation(int newPos, int resId) {
        // Greys the old tab, moves the indicator view's start and end constraints onto the tapped
        // tab with a 100 ms ChangeBounds animation, whites the new tab, and records the new index.
        int newColor = getResources().getColor(R.color.Text_White);
        int oldColor = getResources().getColor(R.color.Text_Black_40);
        // Re-tapping the current tab changes nothing, so the colors and indicator stay as they
        // are.
        if(previousPos == newPos) return;
        switch (previousPos) {
            case 0:
                m_CarType.setTextColor(oldColor);
                break;
            case 1:
                m_BcarType.setTextColor(oldColor);
                break;
            case 2:
                m_MtcType.setTextColor(oldColor);
                break;
        }
        ConstraintSet set = new ConstraintSet();
        set.clone(CarBarRoot);
        set.connect(R.id.epk_roadpay_apply_step3_cartype_view, ConstraintSet.START, resId, ConstraintSet.START);
        set.connect(R.id.epk_roadpay_apply_step3_cartype_view, ConstraintSet.END, resId, ConstraintSet.END);
        Transition transition = new ChangeBounds();
        transition.setDuration(100);
        TransitionManager.beginDelayedTransition(CarBarRoot, transition);
        set.applyTo(CarBarRoot);
        switch (newPos) {
            case 0:
                m_CarType.setTextColor(newColor);
                break;
            case 1:
                m_BcarType.setTextColor(newColor);
                break;
            case 2:
                m_MtcType.setTextColor(newColor);
                break;
        }
        previousPos = newPos;
    }

    /**
     * 資料加密
     */
    private String vSetData() {
        // Builds the query JSON, encrypts it for the payment screen, then logs analytics. Any
        // failure yields null.
        String request = null;
        if(iRoadType == -1)
            return null;

        try {
            String QueryType = "S";
            String QueryCarType = "C";
            String CarNumber = "";
            // Road type 1 queries with "Q"; every other value uses "S".
            QueryType = iRoadType==1?"Q":"S";
            QueryCarType =  previousPos == 0?"C":"M";

            switch(previousPos) {
                case 0:
                    QueryCarType =  "C";
                    break;
                case 1:
                    QueryCarType =  "B";
                    break;
                case 2:
                    QueryCarType =  "M";
                    break;
            }

            // For car and trailer, typed text wins over the selected bound car; the motorcycle tab
            // uses only typed text. The button rule in vCheckQueryStatus ensures one source exists
            // before this runs.
            switch(previousPos) {
                case 0:
                case 1:
                    if(m_CarNumberEdt.length() > 0)
                        CarNumber = m_CarNumberEdt.getText().toString().toUpperCase();
                    else
                        CarNumber = carDataList.get(currentSelectItem).carNumber;
                    break;
                case 2:
                    CarNumber = m_CarNumberEdt.getText().toString().toUpperCase();
                    break;
            }

            // SlipNo is sent empty, and county values come straight from the arguments.
            String json_str = RoadPayJsonData.getInstance().vGetRoadPayDataByPay(
                    LoginManager.getInstance().getMgmCode(),
                    LoginManager.getInstance().getMobile(),
                    QueryType,
                    QueryCarType,
                    CarNumber,
                    "",
                    sRoadCity,
                    sRoadCountyCode
            );

            LogUtil.debug("AA JSON:" + json_str);

            if (json_str == null) {
                return null;
            }

            request = encryptUtil.encryptToRoadPya(json_str);
            LogUtil.debug("AA m_data:" + request);

            // Analytics fire only after encryption succeeds, so failed builds are not logged.
            vSetLogEvent(CarNumber);

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return request;
    }

    /**
     * Label is "3_", a fixed tab-specific text, "_" and the plate number, sent under the event
     * name below.
     */
    private void vSetLogEvent(String CarNumber) {
        String log = "";
        switch (previousPos) {
            case 0:
                log += "3_\u6c7d\u8eca";
                log += "_" + CarNumber;
                break;
            case 1:
                log += "3_\u62d6\u8eca";
                log += "_" + CarNumber;
                break;
            case 2:
                log += "3_\u6a5f\u8eca";
                log += "_" + CarNumber;
                break;
        }
        AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_putinto_inquire_car", log);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        LogUtil.debug("AA APPLY requestCode:" + requestCode + "|resultCode:" + resultCode);
        FragmentActivityBase actbase = (FragmentActivityBase)getActivity();
        if(actbase == null)
            return;

        // Any return from the payment activity, whatever the request or result code, asks the host
        // to refresh and calls removeStackFragment(2).
        actbase.setNeedRefresh(true);
        actbase.removeStackFragment(2);
    }

    @Override
    public void getResponse(int statusCode, int action, JSONObject responseObj) {
        // Status 200 with the binding-car action either stores the cars or shows the server
        // "Message" in a dialog. Status 999 sends the user home with a token-expired reason, and
        // other statuses are ignored.
        switch (statusCode) {
            case 200:
                switch (action) {
                    case AppDefine.API_ETAGGO_GET_MEMBER_BINDING_CAR:
                        try {
                            String code = responseObj.getString("code");
                            // On code "0000" the cars are stored in CarInfoManager, marked as
                            // fetched, and read back by reload.
                            if (code.equals("0000")) {
                                JSONObject data = responseObj.getJSONObject("data");
                                CarInfoManager.getInstance().setCarList(data.getJSONArray("cars"));
                                LoginManager.getInstance().setCarListGet(true);
                                this.reload();
                            } else {
                                InfoAlertDialog.newInstance(mContext, "", responseObj.getString("Message"), null,
                                        getString(R.string.btn_confirm)).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                }
                break;
            case 999:
                FragmentActivityBase actbase = (FragmentActivityBase)getActivity();
                if (actbase != null) {
                    actbase.backToHome(FragmentActivityBase.TOKEN_EXPIRE);
                }
                break;
        }
    }

    /**
     * Replaces carDataList with CarData copies of the stored cars, in the same order. A null array
     * leaves the list empty, which shows the empty state.
     */
    private void reload() {
        CarAndIDNo[] carInfos = CarInfoManager.getInstance().getCarListReqObj();
        carDataList.clear();
        if(carInfos != null) {
            for (CarAndIDNo carInfo : carInfos) {
                carDataList.add(new CarData(carInfo.getCarNo(), carInfo.getIDNo(), carInfo.getM_eIn(), carInfo.getAutoDebitStatus(), carInfo
                        .getM_eParkingApplyStatus(), carInfo.getCardLastFour(), carInfo.getM_disabilityServiceStatus(), carInfo.getm_evId(), carInfo.getm_evTaxId(), carInfo.ism_bHasActivatedEVPlugAndCharge(), carInfo.getm_epkAccId(), carInfo.getm_memberType()));
            }
        }
        vUpdateCarUI();
    }

    /**
     * 更新Action Bar
     */
    private void updateActionBar() {
        FragmentActivityBase actbase = (FragmentActivityBase)getActivity();
        if(actbase != null) {
            actbase.setTitle(R.string.eparking_roadpay_apply_step3_title);
            actbase.setTitleStyle(FragmentActivityBase.TITLE_STYLE_BLACK);
            actbase.setRightAction(FragmentActivityBase.NO_RIGHT_ACTION);
            actbase.setBackBtnVisibility(true);
            actbase.setOnBackPressedAction(FragmentActivityBase.BACK_PRESSED_ACTION_BACK, FragmentActivityBase.NO_BACK_ACTION);
        }
    }


}
