/*
 * Shows roadside parking payment details for the car passed in as "CarData" and offers to open the
 * chosen city's fee web page. For cars with parking service, getCityInfo takes the car's service
 * cities from the CMS city parking list and fills the page from the first one. If there are none,
 * it shows a non-cancelable dialog that either opens EParkingRoadApplyListFragment or goes back.
 * The fragment listens to its own views and to the picker and URL dialogs, so onClick dispatches
 * on view id. vUpdateUI stores the chosen city and its URL, which the next button and the dialog's
 * send button read.
 */
package com.torvovo.etaggo.ui.parking;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.common.GreenAlertDialog;
import com.torvovo.etaggo.ui.common.InfoAlertDialog;
import com.torvovo.etaggo.ui.common.NewAlertDialog;
import com.torvovo.etaggo.ui.common.PickerDialog;
import com.torvovo.etaggo.ui.data.CarData;
import com.torvovo.etaggo.ui.manager.CmsAdManager;
import com.torvovo.etaggo.util.AnalyticsUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EParkingRoadPayFragment extends FragmentBase implements View.OnClickListener {

    private TextView m_tvCity = null;
    private TextView m_tvNumber = null;
    private TextView m_tvDate = null;
    private TextView m_tvDay = null;
    /**
     * Holds the cities offered in the picker; the picker opens only when this list is non-empty.
     */
    private List<String> city = new ArrayList<>();
    /**
     * m_sCity and strCityURL are written only by vUpdateUI and stay empty until a city has been
     * chosen.
     */
    private String m_sCity = "";
    private String strCityURL = "";
    private CarData carData = null;
    private PickerDialog pickerDialog = null;
    private NewAlertDialog newAlertDialog = null;
    private GreenAlertDialog dialog = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_parking_roadpay, container, false);
        AnalyticsUtil.getInstance(mContext).setLogScreenView("PutinfoInquire");
        Bundle bundle = getArguments();
        if (bundle != null) {
            carData = (CarData) bundle.getSerializable("CarData");
        }
        initUI(view);
        if (carData != null) {
            m_tvNumber.setText(carData.carNumber);
        }
        if(carData.bIsParkingService()){
            //有停車服務才取得縣市資訊
            getCityInfo();
        }
        updateActionBar();
        return view;
    }

    private void initUI(View view) {
        view.findViewById(R.id.parking_roadpay_city_content).setOnClickListener(this);
        view.findViewById(R.id.parking_roadpay_next_btn).setOnClickListener(this);
        view.findViewById(R.id.parking_roadpay_title_hint_iv).setOnClickListener(this);
        m_tvCity = view.findViewById(R.id.parking_roadpay_city_tv);
        m_tvNumber = view.findViewById(R.id.parking_roadpay_number_tv);
        m_tvDate = view.findViewById(R.id.parking_roadpay_date_tv);
        m_tvDay = view.findViewById(R.id.parking_roadpay_day_tv);
    }

    /**
     * A null city is ignored. Otherwise the effective date comes from carData and the parking day
     * and fee URL come from the CMS lookups for that city.
     */
    private void vUpdateUI(String str){
        if(str != null){
            m_sCity = str;
            m_tvCity.setText(m_sCity);
            if(carData != null){
                m_tvNumber.setText(carData.carNumber);
                m_tvDate.setText(vGetEffectiveTime(carData.GetEPKeffectiveTime(m_sCity)));
                m_tvDay.setText(vGetParkingDay(CmsAdManager.getInstance().getRoadsideParkingFeeLinkMemo(m_sCity)));
                strCityURL = CmsAdManager.getInstance().getCityParkingLinkURLByMemo(m_sCity);
            }
        }
    }

    //生效日期只顯示年月日
    private String vGetEffectiveTime(String date){
        if(date == null){
            return "-";
        }
        if(date.isEmpty()){
            return "-";
        }
        // The input must begin in the first pattern's form; anything that fails to parse shows
        // "-", and only the date part is kept on output.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy/MM/dd");
        try {
            Date moonDate = simpleDateFormat.parse(date);
            date = simpleDateFormat2.format(moonDate);
            return date;
        } catch (ParseException e) {
            //解析錯誤處理
            return "-";
        }
    }
    private String vGetParkingDay(String day){
        if(day == null){
            return "-";
        }
        if(day.isEmpty()){
            return "-";
        }
        // Returns the text between the first and second "/". Example: "a/b/c" gives "b"; "a/"
        // gives a one-element array and so "-"; "a//c" gives an empty piece and so "-".
        String ary[]=day.split("/");
        if(ary.length < 2){
            return "-";
        }
        if(ary[1].isEmpty()){
            return "-";
        }
        day = ary[1];

        return day;
    }

    private String vGetUrlTitle(String url){
        if(url == null){
            return "";
        }
        if(url.isEmpty()){
            return "";
        }
        try {
            String ary[]=url.split("/");
            return ary[2];
        }catch (Exception E){
            return "";
        }
    }

    //處理頁面及對話框按鈕點擊
    @Override
    public void onClick(View view) {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity != null) {
            if(view.getId() == R.id.parking_roadpay_title_hint_iv){
                InfoAlertDialog.newInstance(mContext,-1,
                        R.string.eparking_roadpay_info_warming,null,R.string.btn_confirm).show();
            }else if (view.getId() == R.id.parking_roadpay_next_btn){
                String sData = "3_"+m_sCity;
                AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_parking_putinto",sData);
                // The dialog title is the host taken from the fee memo, while the send button
                // opens strCityURL, which comes from a separate CMS lookup.
                vShowGoUrlDialog(vGetUrlTitle(CmsAdManager.getInstance().getRoadsideParkingFeeLinkMemo(m_sCity)));
            }else if(view.getId() == R.id.parking_roadpay_city_content){
                if(city.size() != 0){
                    // A new picker is built on each tap, and its confirm and cancel ids come back
                    // to this same onClick.
                    pickerDialog = new PickerDialog(requireContext());
                    pickerDialog.vSetDataList(city);
                    pickerDialog.setOnClickListener(EParkingRoadPayFragment.this);
                    pickerDialog.show();
                }
            }else if(view.getId() == R.id.dialog_picker_confirm_tv){
                vUpdateUI(pickerDialog.getCity());
            }else if(view.getId() == R.id.dialog_picker_cancel_tv){
                if(pickerDialog != null){
                    pickerDialog.dismiss();
                }
            }else if(view.getId() == R.id.dialog_fubon_send){
                // With no URL for the city, send only closes the dialog; otherwise it opens the
                // URL with ACTION_VIEW and then closes it.
                if(strCityURL.isEmpty()){
                    if(newAlertDialog != null){
                        newAlertDialog.dismiss();
                    }
                }else{
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(strCityURL));
                    startActivity(intent);
                    if(newAlertDialog != null){
                        newAlertDialog.dismiss();
                    }
                }
            }else if(view.getId() == R.id.dialog_fubon_cancel){
                if(newAlertDialog != null){
                    newAlertDialog.dismiss();
                }
            }
        }
    }

    //詢問是否開啟縣市停車繳費網頁
    private void vShowGoUrlDialog(String title){
        // Any earlier dialog is dismissed and replaced, so only one URL dialog is open at a time.
        if(newAlertDialog != null){
            newAlertDialog.dismiss();
            newAlertDialog = null;
        }
        newAlertDialog = NewAlertDialog.newInstance(requireContext(),
                R.drawable.ic_list_empty,title,"",R.string.btn_cancel,R.string.btn_confirm
        );
        newAlertDialog.setOnClickListener(EParkingRoadPayFragment.this);
        newAlertDialog.show();
    }

    private void getCityInfo() {
        //初始化裝資料，有適用的縣市後，直接帶入
        List<String> allList = CmsAdManager.getInstance().getCityParkingLinkList();
        // The first returned city becomes the page's default, and the whole list feeds the picker.
        city = carData.GetEPKServiceCity(allList);
        if(city.size() > 0){
            vUpdateUI(city.get(0));
            return;
        }
        dialog = GreenAlertDialog.newInstance(requireContext(),
                R.drawable.icon_popup_alert,
                R.string.eparking_state_dialog_road_title,
                -1,
                R.string.eparking_state_dialog_cancel,
                R.string.eparking_state_dialog_open_now);
        // Confirm opens the apply list with the same CarData, and cancel presses back; both
        // dismiss the dialog.
        dialog.setOnClickListener(view -> {
            FragmentActivityBase activity = (FragmentActivityBase) getActivity();
            if (view.getId() == R.id.dialog_cus_confirm) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("CarData", carData);
                if (activity != null) {
                    activity.showFragment(EParkingRoadApplyListFragment.class.getName(),bundle);
                }
            } else if (view.getId() == R.id.dialog_cus_cancel) {
                if (activity != null) {
                    activity.onBackPressed();
                }
            }
            dialog.dismiss();

        });
        // Cannot be dismissed by back or outside taps, so the user has to pick one of the two
        // buttons.
        dialog.setCancelable(false);
        dialog.show();
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            updateActionBar();
            // For cars with parking service, runs again each time the page is shown, so the city
            // list updates after returning from the apply list. The dialog reappears while there
            // is still no city.
            if(carData.bIsParkingService()){
                getCityInfo();
            }
        }
    }

    private void updateActionBar() {
        FragmentActivityBase activity = (FragmentActivityBase)getActivity();
        if (activity != null) {
            // This page shows its own titled bar with the back container, since onHiddenChanged
            // resets it each time the page is shown again.
            activity.showTitle();
            activity.setTitle(R.string.eparking_roadpay_title);
            activity.setBackContainerVisibility(true);
            activity.setTitleStyle(FragmentActivityBase.TITLE_STYLE_BLACK);
            activity.setRightAction(FragmentActivityBase.NO_RIGHT_ACTION);
        }
    }
}
