/*
 * Shows one bound car's saved details, lets the user edit them by picking from option lists or by
 * typing them in, and sends the result to the server. onCreateView reads the plate and ID from the
 * arguments. It loads the brand catalog if needed and requests the car's stored info. The response
 * fills carOptionData and sets bWriteEnter from "isManual", which picks between two layouts. Edits
 * collect in TempData: list picks come back through onActivityResult, and typed text is copied in
 * by vCheckWriteEdt just before a save or back. Saving sends TempData, refetches on success, shows
 * a toast, and leaves when the toast times up.
 */
package com.torvovo.etaggo.ui.carinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.torvovo.etaggo.AppDefine;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.common.GreenAlertDialog;
import com.torvovo.etaggo.ui.common.InfoAlertDialog;
import com.torvovo.etaggo.ui.common.ToastDialog;
import com.torvovo.etaggo.ui.data.CarBrandData;
import com.torvovo.etaggo.ui.data.CarOptionData;
import com.torvovo.etaggo.ui.manager.LoginManager;
import com.torvovo.etaggo.util.AnalyticsUtil;
import com.torvovo.etaggo.util.LogUtil;
import com.torvovo.etaggo.util.Utility;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CarInfoFragment extends FragmentBase implements View.OnClickListener, ToastDialog.OnTimeUpListener {
    private Switch m_SettingSbtn;
    private TextView m_CarNumberTv;
    private TextView m_BrandTv;
    private ImageView m_BrandArrowIv;
    private EditText m_BrandEdt;
    private TextView m_KindTV;
    private TextView m_KindTitleTv;
    private ImageView m_KindArrowIv;
    private EditText m_KindEdt;
    private TextView m_YearTV;
    private TextView m_YearTitleTv;
    private ImageView m_YearArrowIv;
    private EditText m_YearEdt;
    private TextView m_ModelTV;
    private TextView m_ModelTitleTv;
    private ImageView m_ModelArrowIv;
    private EditText m_ModelEdt;
    private TextView m_CarTypeTV;
    private TextView m_CarTypeArrowTV;
    private ImageView m_CarTypeArrowIv;
    private TextView m_CarTypeTitleTv;
    private TextView m_CarTypeRedTv;

    private TextView m_ColorTv;

    private TextView m_CcTv;
    private TextView m_CcTitleTv;
    private EditText m_CcEdt;

    private TextView m_PowerTypeTV;
    private TextView m_PowerTypeTitleTv;
    private TextView m_PowerTypeArrowTV;
    private ImageView m_PowerTypeArrowIv;


    private Button m_Savebtn;

    /**
     * True while the screen is in manual-entry mode. It is set from the server's "isManual" flag
     * and flipped by the switch's confirm dialog. It decides which widgets show, whether the
     * brand, kind, year and model rows open a list, which fields decide if save is allowed, and
     * the flag sent on save (0 manual, 1 list).
     */
    private boolean bWriteEnter = false;
    /**
     * Set just before an update is sent, by the save button or the back dialog's confirm. When the
     * refetch that follows a successful update arrives, this flag makes getResponse show the toast
     * whose time-up closes the screen.
     */
    private boolean bEnterSave = false;
    /**
     * Set once any option list returns a result. vCheckData then counts the screen as changed even
     * when the server data is not fully loaded.
     */
    private boolean bUpdateList = false;

    /**
     * Sent as "EnterLevel" to CarOptionListFragment so it knows which option list to show; each
     * row's click branch in onClick passes one of these.
     */
    public static final int TAG_ENTER_LEVEL_BRAND=0;
    public static final int TAG_ENTER_LEVEL_KIND=1;
    public static final int TAG_ENTER_LEVEL_YEAR=2;
    public static final int TAG_ENTER_LEVEL_MODEL=3;
    public static final int TAG_ENTER_LEVEL_COLOR=4;
    public static final int TAG_ENTER_LEVEL_CARTYPE=5;
    public static final int TAG_ENTER_LEVEL_POWERTYPE=6;


    private String carNumber;
    private String idNo;

    /**
     * Server values of the car. This stays null until the get-info response succeeds, and
     * vCheckData treats null as "nothing to save". After that it refers to the CarOptionData
     * singleton itself, so a later setData on the singleton changes it too.
     */
    private CarOptionData carOptionData = null;
    /**
     * Working copy of the user's choices, and the only source of the values sent on save. It is
     * replaced wholesale by the object an option list returns, and it is serialized into every
     * option-list request so the list sees the current picks.
     */
    private CarOptionData TempData = null;

    /**
     * The single mode-switch confirmation dialog. Its buttons are routed to this fragment's
     * onClick, which dismisses it after handling confirm or cancel.
     */
    private GreenAlertDialog AertDialog=null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_carinfo, container, false);
        AnalyticsUtil.getInstance(mContext).setLogScreenView("carinfo");
        Bundle bundle = getArguments();
        if (bundle != null) {
            carNumber = bundle.getString("carNumber");
            idNo = bundle.getString("idNo");
        }
        // Created before any view can be clicked; onClick returns at once while TempData is null.
        TempData = new CarOptionData();
        // Views must be bound before the car-info request below, because its response writes
        // straight into them.
        init(view);
        // The brand catalog is a shared singleton, so it is requested only when it is not yet
        // complete; its reply is stored in getResponse.
        if (!CarBrandData.getInstance().bIsGetAllData()) {
            getCarInfo(carNumber, idNo);
        }
        // Asynchronous: the layout and values are set only when the reply reaches getResponse
        // under API_ETAGGO_GET_MEMBER_BINDING_CAR_INFO.
        vGetCarInfo();
        updateActionBar();
        return view;
    }

    private void vGetCarInfo(){//取得我的車輛詳細資訊
        Map<String,String> reqParamMap = new HashMap<>();
        // The plate goes both as the direct argument and in the parameter map under "carNo".
        reqParamMap.put("carNo", carNumber);
        memberGetBindingCarInfo(LoginManager.getInstance().getAuthToken(), carNumber,reqParamMap);
    }

    /**
     * Binds every view and registers this fragment as click listener. Brand, kind, year, model and
     * color listen on their whole row layouts. Car type and power type listen only on their arrow
     * text views. CC has no listener, because it is entered only by typing.
     */
    private void init(View view) {

        m_SettingSbtn =view.findViewById(R.id.carinfo_setting_sw);
        m_SettingSbtn.setOnClickListener(this);

        m_CarNumberTv =view.findViewById(R.id.carinfo_carnumber_tv);
        m_CarNumberTv.setText(carNumber);


        view.findViewById(R.id.carinfo_brand_touch_ll).setOnClickListener(this);
        m_BrandTv =view.findViewById(R.id.carinfo_brand_tv);
        m_BrandArrowIv =view.findViewById(R.id.carinfo_brand_arrow_iv);
        m_BrandEdt =view.findViewById(R.id.carinfo_brand_edt);
        // Every typed field goes through the same special-character filter helper, with 50 passed
        // as its second argument.
        Utility.setNoSpecialCharsFilter(m_BrandEdt,50);


        view.findViewById(R.id.carinfo_kind_touch_ll).setOnClickListener(this);
        m_KindTitleTv =view.findViewById(R.id.carinfo_kind_title);
        m_KindTV =view.findViewById(R.id.carinfo_kind_tv);
        m_KindArrowIv =view.findViewById(R.id.carinfo_kind_arrow_iv);
        m_KindEdt =view.findViewById(R.id.carinfo_kind_edt);
        Utility.setNoSpecialCharsFilter(m_KindEdt,50);


        view.findViewById(R.id.carinfo_year_touch_ll).setOnClickListener(this);
        m_YearTitleTv =view.findViewById(R.id.carinfo_year_title);
        m_YearTV =view.findViewById(R.id.carinfo_year_tv);
        m_YearArrowIv =view.findViewById(R.id.carinfo_year_arrow_iv);
        m_YearEdt =view.findViewById(R.id.carinfo_year_edt);
        Utility.setNoSpecialCharsFilter(m_YearEdt,50);


        view.findViewById(R.id.carinfo_model_touch_ll).setOnClickListener(this);
        m_ModelTitleTv =view.findViewById(R.id.carinfo_model_title);
        m_ModelTV =view.findViewById(R.id.carinfo_model_tv);
        m_ModelArrowIv =view.findViewById(R.id.carinfo_MODEL_arrow_iv);
        m_ModelEdt =view.findViewById(R.id.carinfo_model_edt);
        Utility.setNoSpecialCharsFilter(m_ModelEdt,50);

        m_CarTypeTitleTv =view.findViewById(R.id.carinfo_cartype_title);
        m_CarTypeRedTv =view.findViewById(R.id.carinfo_cartype_title_red);
        m_CarTypeTV =view.findViewById(R.id.carinfo_cartype_tv);
        m_CarTypeArrowTV =view.findViewById(R.id.carinfo_cartype_arrow_tv);
        m_CarTypeArrowIv =view.findViewById(R.id.carinfo_cartype_arrow_iv);
        m_CarTypeArrowTV.setOnClickListener(this);

        view.findViewById(R.id.carinfo_color_touch_ll).setOnClickListener(this);
        m_ColorTv =view.findViewById(R.id.carinfo_color_tv);

        m_CcTitleTv =view.findViewById(R.id.carinfo_cc_title);
        m_CcTv =view.findViewById(R.id.carinfo_cc_tv);
        m_CcEdt =view.findViewById(R.id.carinfo_cc_edt);
        Utility.setNoSpecialCharsFilter(m_CcEdt,50);

        m_PowerTypeTitleTv =view.findViewById(R.id.carinfo_powertype_title);
        m_PowerTypeTV =view.findViewById(R.id.carinfo_powertype_tv);
        m_PowerTypeArrowTV =view.findViewById(R.id.carinfo_powertype_arrow_tv);
        m_PowerTypeArrowIv =view.findViewById(R.id.carinfo_powertype_arrow_iv);
        m_PowerTypeArrowTV.setOnClickListener(this);

        view.findViewById(R.id.carinfo_insurance_ll).setOnClickListener(this);
        m_Savebtn =view.findViewById(R.id.carinfo_save_btn);
        m_Savebtn.setOnClickListener(this);


    }

    /**
     * Fills the screen from carOptionData after the layout was reset by vUpdateEnterUI, so it must
     * run after that call. It does nothing unless carOptionData reports all data loaded. The
     * argument is passed bWriteEnter, so true means manual mode. Both branches copy all eight
     * server fields into TempData, so TempData starts equal to the server values and
     * vCheckOptionData compares them field by field.
     */
    private void vUpdateInit(boolean bIsOptionList){

        if(!carOptionData.bIsGetAllData()){
            return;
        }

        if(bIsOptionList){

            // Manual branch: the switch shows manual mode, typed fields are refilled, and the
            // three picker labels change only when a value exists. Otherwise the hint set by
            // vUpdateEnterUI stays.
            m_SettingSbtn.setChecked(true);

            // In manual mode the car type alone decides whether save is allowed, the same rule
            // isKeyData applies.
            if(!carOptionData.getsCarType().isEmpty()) {
                m_Savebtn.setEnabled(true);
                m_CarTypeArrowTV.setText(carOptionData.getsCarType());
                m_CarTypeArrowTV.setTextColor(getResources().getColor(R.color.Text_Black));
            }else{
                m_Savebtn.setEnabled(false);
            }

            if(!carOptionData.getsColor().isEmpty()){
                m_ColorTv.setText(carOptionData.getsColor());
                m_ColorTv.setTextColor(getResources().getColor(R.color.Text_Black));
            }

            if(!carOptionData.getsPowerType().isEmpty()){
                m_PowerTypeArrowTV.setText(carOptionData.getsPowerType());
                m_PowerTypeArrowTV.setTextColor(getResources().getColor(R.color.Text_Black));
            }

            m_BrandEdt.setText(carOptionData.getsBrand());
            m_KindEdt.setText(carOptionData.getsKind());
            m_YearEdt.setText(carOptionData.getsYear());
            m_ModelEdt.setText(carOptionData.getsModel());
            m_CcEdt.setText(carOptionData.getsCC());

            TempData.setsBrand(carOptionData.getsBrand());
            TempData.setsKind(carOptionData.getsKind());
            TempData.setsYear(carOptionData.getsYear());
            TempData.setsModel(carOptionData.getsModel());
            TempData.setsCarType(carOptionData.getsCarType());
            TempData.setsColor(carOptionData.getsColor());
            TempData.setsCC(carOptionData.getsCC());
            TempData.setsPowerType(carOptionData.getsPowerType());

        }else{
            // List branch: values appear in read-only labels instead of edit boxes.
            m_SettingSbtn.setChecked(false);
            m_CarTypeTV.setText(carOptionData.getsCarType());
            m_ColorTv.setText(carOptionData.getsColor());
            m_CcTv.setText(carOptionData.getsCC());
            m_PowerTypeTV.setText(carOptionData.getsPowerType());

            TempData.setsBrand(carOptionData.getsBrand());
            TempData.setsKind(carOptionData.getsKind());
            TempData.setsYear(carOptionData.getsYear());
            TempData.setsModel(carOptionData.getsModel());
            TempData.setsCarType(carOptionData.getsCarType());
            TempData.setsColor(carOptionData.getsColor());
            TempData.setsCC(carOptionData.getsCC());
            TempData.setsPowerType(carOptionData.getsPowerType());


            m_BrandTv.setVisibility(View.VISIBLE);
            m_BrandArrowIv.setVisibility(View.VISIBLE);
            m_BrandEdt.setVisibility(View.GONE);
            m_ColorTv.setTextColor(getResources().getColor(R.color.Text_Black));
            // An empty brand shows the brand hint at 60% black. Empty kind, year or model show
            // their hints at 40% black and disable that row's title.
            if (carOptionData.getsBrand().length() > 0) {
                m_BrandTv.setText(carOptionData.getsBrand());
                m_BrandTv.setTextColor(getResources().getColor(R.color.Text_Black));
            } else {
                m_BrandTv.setText(R.string.carinfo_brand_hint);
                m_BrandTv.setTextColor(getResources().getColor(R.color.Text_Black_60));
            }

            // Example: brand "A" and kind "" give the brand in black, and the kind hint with its
            // title disabled.
            if (carOptionData.getsKind().length() > 0) {
                m_KindTitleTv.setEnabled(true);
                m_KindTV.setText(carOptionData.getsKind());
                m_KindTV.setTextColor(getResources().getColor(R.color.Text_Black));
            } else {
                m_KindTitleTv.setEnabled(false);
                m_KindTV.setText(R.string.carinfo_kind_hint);
                m_KindTV.setTextColor(getResources().getColor(R.color.Text_Black_40));
            }

            if (carOptionData.getsYear().length() > 0) {
                m_YearTitleTv.setEnabled(true);
                m_YearTV.setText(carOptionData.getsYear());
                m_YearTV.setTextColor(getResources().getColor(R.color.Text_Black));
            } else {
                m_YearTitleTv.setEnabled(false);
                m_YearTV.setText(R.string.carinfo_year_hint);
                m_YearTV.setTextColor(getResources().getColor(R.color.Text_Black_40));
            }

            if (carOptionData.getsModel().length() > 0) {
                m_ModelTitleTv.setEnabled(true);
                m_ModelTV.setText(carOptionData.getsModel());
                m_ModelTV.setTextColor(getResources().getColor(R.color.Text_Black));
            } else {
                m_ModelTitleTv.setEnabled(false);
                m_ModelTV.setText(R.string.carinfo_model_hint);
                m_ModelTV.setTextColor(getResources().getColor(R.color.Text_Black_40));
            }

            m_CarTypeTitleTv.setEnabled(true);
            m_CcTitleTv.setEnabled(true);
            m_PowerTypeTitleTv.setEnabled(true);

            // Save needs brand, kind, year and model all non-empty; in the example above save is
            // disabled.
            if(vCheckTempOptionData()){
                m_Savebtn.setEnabled(true);
            }else{
                m_Savebtn.setEnabled(false);
            }

        }
    }

    /**
     * Resets the layout for a mode. It always disables save first, and callers re-enable it when
     * their data allows. True swaps the brand, kind, year, model and CC labels for empty edit
     * boxes, and shows the car type and power type pickers with hints. False restores the
     * read-only labels with hints and disables the titles of the rows below brand. Entered values
     * are not kept; the confirm branch in onClick also clears TempData.
     */
    private void vUpdateEnterUI(boolean bEnter){//更換UI排列
        m_Savebtn.setEnabled(false);
        if(bEnter){
            m_BrandTv.setVisibility(View.GONE);
            m_BrandArrowIv.setVisibility(View.GONE);
            m_BrandEdt.setVisibility(View.VISIBLE);
            m_BrandEdt.getText().clear();

            m_KindTitleTv.setEnabled(true);
            m_KindTV.setVisibility(View.GONE);
            m_KindArrowIv.setVisibility(View.GONE);
            m_KindEdt.setVisibility(View.VISIBLE);
            m_KindEdt.getText().clear();

            m_YearTitleTv.setEnabled(true);
            m_YearTV.setVisibility(View.GONE);
            m_YearArrowIv.setVisibility(View.GONE);
            m_YearEdt.setVisibility(View.VISIBLE);
            m_YearEdt.getText().clear();

            m_ModelTitleTv.setEnabled(true);
            m_ModelTV.setVisibility(View.GONE);
            m_ModelArrowIv.setVisibility(View.GONE);
            m_ModelEdt.setVisibility(View.VISIBLE);
            m_ModelEdt.getText().clear();

            m_CarTypeTitleTv.setEnabled(true);
            m_CarTypeTV.setVisibility(View.GONE);
            m_CarTypeArrowTV.setTextColor(getResources().getColor(R.color.Text_Black_60));
            m_CarTypeArrowTV.setText(R.string.carinfo_cartype_hint);
            m_CarTypeArrowTV.setVisibility(View.VISIBLE);
            m_CarTypeArrowIv.setVisibility(View.VISIBLE);
            // The red marker on car type is shown only in manual mode, where car type is what
            // allows saving.
            m_CarTypeRedTv.setVisibility(View.VISIBLE);

            m_ColorTv.setText(R.string.carinfo_color_hint);
            m_ColorTv.setTextColor(getResources().getColor(R.color.Text_Black_60));

            m_CcTitleTv.setEnabled(true);
            m_CcTv.setVisibility(View.GONE);
            m_CcEdt.setVisibility(View.VISIBLE);
            m_CcEdt.getText().clear();

            m_PowerTypeTitleTv.setEnabled(true);
            m_PowerTypeTV.setVisibility(View.GONE);
            m_PowerTypeArrowTV.setTextColor(getResources().getColor(R.color.Text_Black_60));
            m_PowerTypeArrowTV.setText(R.string.carinfo_powertype_hint);
            m_PowerTypeArrowTV.setVisibility(View.VISIBLE);
            m_PowerTypeArrowIv.setVisibility(View.VISIBLE);

        }else{
            m_BrandTv.setVisibility(View.VISIBLE);
            m_BrandArrowIv.setVisibility(View.VISIBLE);
            m_BrandEdt.setVisibility(View.GONE);
            m_BrandTv.setText(R.string.carinfo_brand_hint);
            m_BrandTv.setTextColor(getResources().getColor(R.color.Text_Black_60));

            m_KindTitleTv.setEnabled(false);
            m_KindTV.setVisibility(View.VISIBLE);
            m_KindTV.setText(R.string.carinfo_kind_hint);
            m_KindArrowIv.setVisibility(View.VISIBLE);
            m_KindEdt.setVisibility(View.GONE);
            m_KindTV.setTextColor(getResources().getColor(R.color.Text_Black_40));

            m_YearTitleTv.setEnabled(false);
            m_YearTV.setVisibility(View.VISIBLE);
            m_YearTV.setText(R.string.carinfo_year_hint);
            m_YearArrowIv.setVisibility(View.VISIBLE);
            m_YearEdt.setVisibility(View.GONE);
            m_YearTV.setTextColor(getResources().getColor(R.color.Text_Black_40));

            m_ModelTitleTv.setEnabled(false);
            m_ModelTV.setVisibility(View.VISIBLE);
            m_ModelTV.setText(R.string.carinfo_model_hint);
            m_ModelArrowIv.setVisibility(View.VISIBLE);
            m_ModelEdt.setVisibility(View.GONE);
            m_ModelTV.setTextColor(getResources().getColor(R.color.Text_Black_40));

            m_CarTypeTitleTv.setEnabled(false);
            m_CarTypeTV.setVisibility(View.VISIBLE);
            // In list mode car type, CC and power type are plain labels, cleared here until data
            // arrives.
            m_CarTypeTV.setText("");
            m_CarTypeArrowTV.setVisibility(View.GONE);
            m_CarTypeArrowIv.setVisibility(View.GONE);
            m_CarTypeRedTv.setVisibility(View.GONE);

            m_ColorTv.setText(R.string.carinfo_color_hint);
            m_ColorTv.setTextColor(getResources().getColor(R.color.Text_Black_60));

            m_CcTitleTv.setEnabled(false);
            m_CcTv.setVisibility(View.VISIBLE);
            m_CcTv.setText("");
            m_CcEdt.setVisibility(View.GONE);

            m_PowerTypeTitleTv.setEnabled(false);
            m_PowerTypeTV.setVisibility(View.VISIBLE);
            m_PowerTypeTV.setText("");
            m_PowerTypeArrowTV.setVisibility(View.GONE);
            m_PowerTypeArrowIv.setVisibility(View.GONE);
        }

    }

    /**
     * Applies a result from an option list. TempData becomes the returned object itself, so every
     * later save, check or list request uses it. In manual mode only car type, color and power
     * type change, the rows that open lists in that mode. In list mode every label is redrawn with
     * the same hint and enable rules as vUpdateInit.
     */
    private void updateUIbylist(CarOptionData outData){
        TempData = outData;
        if(bWriteEnter){
            // Manual mode: save follows whether a car type was picked.
            if(!outData.getsCarType().isEmpty()) {
                m_Savebtn.setEnabled(true);
                m_CarTypeArrowTV.setText(TempData.getsCarType());
                m_CarTypeArrowTV.setTextColor(getResources().getColor(R.color.Text_Black));
            }else{
                m_Savebtn.setEnabled(false);
            }

            if(!TempData.getsColor().isEmpty()){
                m_ColorTv.setText(TempData.getsColor());
                m_ColorTv.setTextColor(getResources().getColor(R.color.Text_Black));
            }

            if(!TempData.getsPowerType().isEmpty()){
                m_PowerTypeArrowTV.setText(TempData.getsPowerType());
                m_PowerTypeArrowTV.setTextColor(getResources().getColor(R.color.Text_Black));
            }

        }else{

            // List mode: these three labels are set even when the values are empty.
            m_CarTypeTV.setText(outData.getsCarType());
            m_CcTv.setText(TempData.getsCC());
            m_PowerTypeTV.setText(TempData.getsPowerType());

            if (TempData.getsBrand().length() > 0) {
                m_BrandTv.setText(TempData.getsBrand());
                m_BrandTv.setTextColor(getResources().getColor(R.color.Text_Black));
            } else {
                m_BrandTv.setText(R.string.carinfo_brand_hint);
                m_BrandTv.setTextColor(getResources().getColor(R.color.Text_Black_60));
            }

            if (TempData.getsKind().length() > 0) {
                m_KindTitleTv.setEnabled(true);
                m_KindTV.setText(TempData.getsKind());
                m_KindTV.setTextColor(getResources().getColor(R.color.Text_Black));
            } else {
                m_KindTitleTv.setEnabled(false);
                m_KindTV.setText(R.string.carinfo_kind_hint);
                m_KindTV.setTextColor(getResources().getColor(R.color.Text_Black_40));
            }

            if (TempData.getsYear().length() > 0) {
                m_YearTitleTv.setEnabled(true);
                m_YearTV.setText(TempData.getsYear());
                m_YearTV.setTextColor(getResources().getColor(R.color.Text_Black));
            } else {
                m_YearTitleTv.setEnabled(false);
                m_YearTV.setText(R.string.carinfo_year_hint);
                m_YearTV.setTextColor(getResources().getColor(R.color.Text_Black_40));
            }

            if (TempData.getsModel().length() > 0) {
                m_ModelTitleTv.setEnabled(true);
                m_ModelTV.setText(TempData.getsModel());
                m_ModelTV.setTextColor(getResources().getColor(R.color.Text_Black));
            } else {
                m_ModelTitleTv.setEnabled(false);
                m_ModelTV.setText(R.string.carinfo_model_hint);
                m_ModelTV.setTextColor(getResources().getColor(R.color.Text_Black_40));
            }

            // Color is written in black here even if it is empty, unlike the hint shown by
            // vUpdateInit.
            m_ColorTv.setText(TempData.getsColor());
            m_ColorTv.setTextColor(getResources().getColor(R.color.Text_Black));
            m_CarTypeTitleTv.setEnabled(true);
            m_CcTitleTv.setEnabled(true);
            m_PowerTypeTitleTv.setEnabled(true);

            // Same four-field rule as vUpdateInit: brand, kind, year and model must all be set
            // before save is enabled.
            if(vCheckTempOptionData()){
                m_Savebtn.setEnabled(true);
            }else{
                m_Savebtn.setEnabled(false);
            }

        }

    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reapplies the host's title, style and back handling each time visibility changes, not
        // only when the view is created.
        updateActionBar();
    }

    /**
     * Single dispatcher for this fragment's views, for the host's back container (registered in
     * updateActionBar), and for the mode dialog's buttons (registered in vShowAlert). One intent
     * and bundle are built up front. Most branches host CarOptionListFragment in
     * FragmentActivityBase and pass it the level and TempData.
     */
    @Override
    public void onClick(View view) {
        if(TempData == null) return;
        Intent intent=new Intent();
        intent.setClass(mContext, FragmentActivityBase.class);
        Bundle bundle=new Bundle();

        int id = view.getId();

        // The Switch toggles itself on tap, so each path here or in the dialog branches sets its
        // checked state explicitly to match bWriteEnter.
        if(id == R.id.carinfo_setting_sw){
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_mycarinfo", "2_自訂愛車資訊");
            // Leaving manual mode always asks first, because confirming discards what was typed.
            if(bWriteEnter){
                vShowAlert(getString(R.string.carinfo_alert_write_title),R.string.carinfo_alert_confirm,R.string.carinfo_alert_save_write);
            }else{
                // In list mode, when TempData.bCanOpenList() reports false, the screen switches
                // straight to manual mode without a dialog; otherwise it asks.
                if(!TempData.bCanOpenList()){
                    bWriteEnter =true;
                    m_SettingSbtn.setChecked(true);
                    vUpdateEnterUI(true);
                }else{
                    vShowAlert(getString(R.string.carinfo_alert_auto_title),R.string.carinfo_alert_confirm,R.string.carinfo_alert_cancel);
                }
            }

        } else if(id == R.id.dialog_cus_confirm){
            if(bWriteEnter){
                bWriteEnter =false;
                m_SettingSbtn.setChecked(false);
                TempData.vClearAll();
                vUpdateEnterUI(false);


            }else{
                bWriteEnter =true;
                m_SettingSbtn.setChecked(true);
                TempData.vClearAll();
                vUpdateEnterUI(true);

            }

            if(AertDialog!=null){
                AertDialog.dismiss();
            }
        } else if(id == R.id.dialog_cus_cancel){
            if(bWriteEnter){
                m_SettingSbtn.setChecked(true);
            }else{
                m_SettingSbtn.setChecked(false);
            }
            if(AertDialog!=null){
                AertDialog.dismiss();
            }

        } else if(id == R.id.carinfo_brand_touch_ll){
            // Brand opens its list only in list mode. Unlike kind, year and model, it does not
            // require TempData.bCanOpenList().
            if(!bWriteEnter){
                bundle.putInt("EnterLevel",TAG_ENTER_LEVEL_BRAND);
                bundle.putSerializable("EnterData", TempData);
                intent.setClass(mContext, FragmentActivityBase.class);
                bundle.putString("fragmentName",CarOptionListFragment.class.getName());
                intent.putExtras(bundle);
                // All pickers share one request code, and onActivityResult does not check it; only
                // the result code and data matter.
                startActivityForResult(intent, 24);
            }

        }else if(id == R.id.carinfo_kind_touch_ll){
            if(!bWriteEnter){
                if(TempData.bCanOpenList()){
                    bundle.putInt("EnterLevel",TAG_ENTER_LEVEL_KIND);
                    bundle.putSerializable("EnterData", TempData);
                    intent.setClass(mContext, FragmentActivityBase.class);
                    bundle.putString("fragmentName",CarOptionListFragment.class.getName());
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 24);
                }
            }

        }else if(id == R.id.carinfo_year_touch_ll){
            if(!bWriteEnter){
                if(TempData.bCanOpenList()){
                    bundle.putInt("EnterLevel",TAG_ENTER_LEVEL_YEAR);
                    bundle.putSerializable("EnterData", TempData);
                    intent.setClass(mContext, FragmentActivityBase.class);
                    bundle.putString("fragmentName",CarOptionListFragment.class.getName());
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 24);
                }
            }

        }else if(id == R.id.carinfo_model_touch_ll){
            if(!bWriteEnter){
                if(TempData.bCanOpenList()){
                    bundle.putInt("EnterLevel",TAG_ENTER_LEVEL_MODEL);
                    bundle.putSerializable("EnterData", TempData);
                    intent.setClass(mContext, FragmentActivityBase.class);
                    bundle.putString("fragmentName",CarOptionListFragment.class.getName());
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 24);
                }
            }

        }else if(id == R.id.carinfo_color_touch_ll){
            // Color, car type and power type open their lists in both modes, which is why
            // updateUIbylist's manual branch handles them.
            bundle.putInt("EnterLevel",TAG_ENTER_LEVEL_COLOR);
            bundle.putSerializable("EnterData", TempData);
            intent.setClass(mContext, FragmentActivityBase.class);
            bundle.putString("fragmentName",CarOptionListFragment.class.getName());
            intent.putExtras(bundle);
            startActivityForResult(intent, 24);

        }else if(id == R.id.carinfo_cartype_arrow_tv){
            bundle.putInt("EnterLevel",TAG_ENTER_LEVEL_CARTYPE);
            bundle.putSerializable("EnterData", TempData);
            intent.setClass(mContext, FragmentActivityBase.class);
            bundle.putString("fragmentName",CarOptionListFragment.class.getName());
            intent.putExtras(bundle);
            startActivityForResult(intent, 24);

        }else if(id == R.id.carinfo_powertype_arrow_tv){
            bundle.putInt("EnterLevel",TAG_ENTER_LEVEL_POWERTYPE);
            bundle.putSerializable("EnterData", TempData);
            intent.setClass(mContext, FragmentActivityBase.class);
            bundle.putString("fragmentName",CarOptionListFragment.class.getName());
            intent.putExtras(bundle);
            startActivityForResult(intent, 24);

        }else if(id == R.id.carinfo_insurance_ll){
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_mycarinsurance", "2_強制險資訊");
            // Opens the insurance screen with the plate and ID. Its result also reaches
            // onActivityResult but is acted on only if it carries the save-success code with data.
            bundle.putString("fragmentName",CarInfoInsuranceFragment.class.getName());
            bundle.putString("carNumber",carNumber);
            bundle.putString("idNo",idNo);
            intent.putExtras(bundle);
            startActivityForResult(intent, 24);

        }else if(id == R.id.carinfo_save_btn){
            String saveTrackInfoTxt = "3_儲存_" + carNumber;
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_AddCar_Carinfo",saveTrackInfoTxt);
            // Set before sending so the refetch after a successful update shows the toast and then
            // closes the screen. vCheckWriteEdt must run first, or typed text would not be in
            // TempData when it is sent.
            bEnterSave = true;
            vCheckWriteEdt();
            vSendCarIfno();


        }else if(id == R.id.fragment_back_container_ll){
            // Back action: typed text is flushed into TempData first so the change check sees it.
            // With changes, if isKeyData passes the user is offered save or discard; if not, a
            // leave-or-stay warning is shown. Without changes the screen leaves at once.
            vCheckWriteEdt();
            if(vCheckData()){
                if(isKeyData()){
                    vShowBackAlert();
                }else{
                    vShowCheckAlert();
                }
            }else{
                FragmentActivityBase activity = (FragmentActivityBase) getActivity();
                if (activity != null) {
                    activity.backToHome(-1);
                }
            }

        }
    }


    /**
     * Manual mode only: copies each edit box into TempData, and an empty box becomes "". In list
     * mode TempData holds only list picks.
     */
    private void vCheckWriteEdt(){//是否為手動輸入，若為true，先檢查所有輸入框是否含有字串，
        if(!bWriteEnter) return;

        if(m_BrandEdt.getText().length()>0){
            TempData.setsBrand(m_BrandEdt.getText().toString());
        }else{
            TempData.setsBrand("");
        }

        if(m_KindEdt.getText().length()>0){
            TempData.setsKind(m_KindEdt.getText().toString());
        }else{
            TempData.setsKind("");
        }

        if(m_YearEdt.getText().length()>0){
            TempData.setsYear(m_YearEdt.getText().toString());
        }else{
            TempData.setsYear("");
        }

        if(m_ModelEdt.getText().length()>0){
            TempData.setsModel(m_ModelEdt.getText().toString());
        }else{
            TempData.setsModel("");
        }

        if(m_CcEdt.getText().length()>0){
            TempData.setsCC(m_CcEdt.getText().toString());
        }else{
            TempData.setsCC("");
        }
    }
    private void vSendCarIfno(){//更改車輛詳細資訊
        // Mode flag sent to the server: 0 for manual entry, 1 for list selection. The reply is
        // handled under API_ETAGGO_UPDATE_MEMBER_BINDING_CAR_INFO.
        int bIs;
        if (bWriteEnter){
            bIs = 0;
        }else{
            bIs = 1;
        }
        memberUpdateBindingCarInfo(LoginManager.getInstance().getAuthToken(), carNumber, TempData.getsBrand(), TempData.getsKind(), TempData.getsYear(), TempData.getsModel(),
                TempData.getsCarType(), TempData.getsColor(), TempData.getsCC(),TempData.getsPowerType(),bIs);
    }

    /**
     * Decides whether leaving should prompt. No server data means false. With full data, it is
     * true whenever vCheckOptionData fails, and that covers unchanged values that are incomplete.
     * Example: server brand "A" with every other field empty and nothing edited in list mode.
     * isKeyData fails, so vCheckOptionData is false and this returns true, and back shows the
     * check alert. Without full data, a list pick counts as a change, and in manual mode so does
     * any non-empty edit box.
     */
    private boolean vCheckData(){
        if(carOptionData==null) return false;
        if (carOptionData.bIsGetAllData()) {//判斷是否所有 車輛型別選項 資料均確認完成
            return !vCheckOptionData();
        }else{
            if(bWriteEnter){
                if(bUpdateList)
                    return true;
                else
                    return isEditTextNotEmpty();

            }else{
                if(bUpdateList)
                    return true;
                else
                    return false;
            }
        }

    }

    /**
     * Minimum data for a save: in manual mode a car type, in list mode all of brand, kind, year
     * and model.
     */
    private boolean isKeyData(){
        if(bWriteEnter){
            return TempData.getsCarType().length() > 0;
        }else {
            if (vCheckTempOptionData())
                return true;
            else
                return false;

        }

    }

    /**
     * Example: brand "A", kind "B", year "", model "C" gives false because year is empty.
     */
    private boolean vCheckTempOptionData(){
        return TempData.getsBrand().length() > 0 && TempData.getsKind().length() > 0 && TempData.getsYear().length() > 0 && TempData.getsModel().length() > 0;

    }

    /**
     * Reads the edit boxes directly rather than TempData, so it works even before vCheckWriteEdt
     * has run.
     */
    private boolean isEditTextNotEmpty() {
        return m_BrandEdt.getText().length() > 0 ||
                m_KindEdt.getText().length() > 0 ||
                m_YearEdt.getText().length() > 0 ||
                m_ModelEdt.getText().length() > 0 ||
                m_CcEdt.getText().length() > 0;
    }

    /**
     * True only when TempData matches the server values in all eight fields and also passes
     * isKeyData. Callers must ensure carOptionData is not null; vCheckData checks this first.
     */
    private boolean vCheckOptionData() {
        return carOptionData.getsBrand().equals(TempData.getsBrand())
                && carOptionData.getsKind().equals(TempData.getsKind())
                && carOptionData.getsYear().equals(TempData.getsYear())
                && carOptionData.getsModel().equals(TempData.getsModel())
                && carOptionData.getsCarType().equals(TempData.getsCarType())
                && carOptionData.getsColor().equals(TempData.getsColor())
                && carOptionData.getsCC().equals(TempData.getsCC())
                && carOptionData.getsPowerType().equals(TempData.getsPowerType())
                && isKeyData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the save-success result code with data is applied; any other result leaves the
        // screen unchanged. bUpdateList is set before the UI update, so a later back press counts
        // this pick as a change.
        if(resultCode == FragmentActivityBase.CAR_INFO_CHANGE_SAVE_SUCCESS && data!=null){
            bUpdateList = true;
            CarOptionData outData =(CarOptionData) data.getExtras().getSerializable("OutputData");
            updateUIbylist(outData);
        }

    }

    @Override
    public void getResponse(int httpStatusCode, int requestCode, JSONObject jsonObject) {

        // Only HTTP 200 and status 999 are handled; other statuses are ignored. Within 200, a
        // "code" of "0000" is success, and any other code shows the server's "Message" in an info
        // dialog. A JSONException is printed and the screen is left as it was.
        switch (httpStatusCode) {
            case 200:
                switch (requestCode) {
                    case AppDefine.API_GET_CARINFO:
                        try {
                            if (jsonObject.getString("code").equals("0000")) {
                                // The brand catalog is stored in its shared singleton for the
                                // option lists to use; this screen does not redraw.
                                CarBrandData.getInstance().setData(jsonObject.getJSONObject("data"));

                            } else {
                                InfoAlertDialog.newInstance(mContext, "", jsonObject.getString("Message"), null,
                                        getString(R.string.btn_confirm)).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case AppDefine.API_ETAGGO_UPDATE_MEMBER_BINDING_CAR_INFO:
                        try {
                            if (jsonObject.getString("code").equals("0000")) {
                                // A successful update does not apply the values locally. It
                                // refetches, and that reply draws the screen and, with bEnterSave
                                // set, shows the toast.
                                vGetCarInfo();
                            } else {
                                InfoAlertDialog.newInstance(mContext, "", jsonObject.getString("Message"), null,
                                        getString(R.string.btn_confirm)).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;

                    case AppDefine.API_ETAGGO_GET_MEMBER_BINDING_CAR_INFO://取得我的車輛詳細資訊
                        try {
                            LogUtil.debug("AA GET jsonObject:"+jsonObject.toString());
                            if (jsonObject.getString("code").equals("0000")) {

                                JSONObject data = jsonObject.optJSONObject("data");
                                if (data != null) {
                                    // Server data goes into the shared singleton, and
                                    // carOptionData then refers to it. getBoolean throws if
                                    // "isManual" is missing, which skips the UI update and lands
                                    // in the catch.
                                    CarOptionData.getInstance().setData(data);
                                    carOptionData = CarOptionData.getInstance();
                                    bWriteEnter = data.getBoolean("isManual");
                                    // The order matters: the layout is reset for the mode first,
                                    // then filled with values.
                                    vUpdateEnterUI(bWriteEnter);
                                    vUpdateInit(bWriteEnter);
                                    LoginManager.getInstance().vUpdateSetting(carNumber,false);
                                } else {
                                    // With no "data" object, carOptionData still becomes the
                                    // singleton, so vCheckData no longer treats the screen as
                                    // unloaded.
                                    carOptionData = CarOptionData.getInstance();
                                }
                                // The toast is shown after a save's refetch whether or not the
                                // reply carried data.
                                if(bEnterSave){
                                    vShowToast();
                                }


                            } else {

                                InfoAlertDialog.newInstance(mContext, "", jsonObject.getString("Message"), null,
                                        getString(R.string.btn_confirm)).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                }
                break;
            case 999:
                FragmentActivityBase activity = (FragmentActivityBase) getActivity();
                if (activity != null) {
                    // Status 999 sends the user back home with the token-expired code.
                    activity.backToHome(FragmentActivityBase.TOKEN_EXPIRE);
                }
                break;
        }

    }

    /**
     * Called only when the save toast times up. It returns home with the update-success code.
     */
    private void vFinish(){
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity != null) {
            if (activity != null) {
                activity.backToHome(FragmentActivityBase.CAR_INFO_UPDATE_SUCCESS);
            }
        }

    }

    /**
     * Replaces any open mode dialog with a new one; RightBtn is passed to newInstance before
     * LeftBtn. With an empty title the dialog is created and stored but not wired or shown.
     * Otherwise this fragment is its listener, so its buttons reach onClick's dialog_cus_confirm
     * and dialog_cus_cancel branches.
     */
    private void vShowAlert(String title,int LeftBtn,int RightBtn){
        if(AertDialog!=null){
            AertDialog.dismiss();
            AertDialog =null;
        }
        AertDialog = GreenAlertDialog.newInstance(requireContext(), -1, title, "", RightBtn, LeftBtn);
        if(title.isEmpty()){
            return;
        }
        AertDialog.setOnClickListener(this);
        AertDialog.show();
    }

    /**
     * Unsaved-changes dialog with its own listener, not onClick. Confirm saves exactly as the save
     * button does: mark save, flush typed text, send. Any other button id leaves without saving.
     * The dialog is dismissed in both cases.
     */
    private void vShowBackAlert(){
        GreenAlertDialog BackDialog = GreenAlertDialog.newInstance(requireContext(), -1, R.string.carinfo_alert_back_title, -1, R.string.carinfo_alert_give_up, R.string.carinfo_alert_save);
        BackDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = view.getId();
                if(id == R.id.dialog_cus_confirm){
                    bEnterSave = true;
                    vCheckWriteEdt();
                    vSendCarIfno();
                }else{
                    FragmentActivityBase activity = (FragmentActivityBase) getActivity();
                    if (activity != null) {
                        if (activity != null) {
                            activity.backToHome(-1);
                        }
                    }

                }
                BackDialog.dismiss();
            }
        });
        BackDialog.show();
        BackDialog.vOpenCloseBtn();
    }

    /**
     * Shown when changes exist but isKeyData fails. Confirm only dismisses, keeping the user on
     * this screen. Any other button returns home without saving.
     */
    private void vShowCheckAlert(){
        GreenAlertDialog CheckDialog = GreenAlertDialog.newInstance(requireContext(), -1, R.string.carinfo_alert_check_title, -1, R.string.carinfo_alert_leave, R.string.carinfo_alert_continue);
        CheckDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = view.getId();
                if(id != R.id.dialog_cus_confirm){
                    FragmentActivityBase activity = (FragmentActivityBase) getActivity();
                    if (activity != null) {
                        if (activity != null) {
                            activity.backToHome(-1);
                        }
                    }

                }
                CheckDialog.dismiss();
            }
        });
        CheckDialog.show();
    }

    private void vShowToast(){
        ToastDialog toastDialog = ToastDialog.newInstance(requireContext(),"儲存成功");
        toastDialog.show();
        // The time-up callback is this fragment's onTimeUp, which closes the screen through
        // vFinish.
        toastDialog.setOnTimeUpListener(this);
    }

    @Override
    public void onTimeUp() {
        vFinish();
    }


    /**
     * Sets the host's title, style and back behaviour. Registering this fragment as the back
     * listener routes the host's back action into onClick, where the fragment_back_container_ll
     * branch checks for unsaved changes.
     */
    private void updateActionBar() {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity != null) {
            activity.setTitle(R.string.carinfo_title);
            activity.setTitleStyle(FragmentActivityBase.TITLE_STYLE_BLACK);
            activity.setRightAction(FragmentActivityBase.NO_RIGHT_ACTION);
            activity.setBackActionOnClickListener(this);
            activity.setOnBackPressedAction(FragmentActivityBase.BACK_PRESSED_ACTION_BACK_EVENT, 2040);
        }
    }

}
