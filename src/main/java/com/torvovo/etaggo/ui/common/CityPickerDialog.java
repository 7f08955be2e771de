/*
 * Dialog for choosing a city, or a city and an area within it, from CityManager's lists using an
 * options picker. onCreate builds the picker and wires the caller's one click listener to both
 * confirm and cancel. It also seeds the city and area values with the first entries, and the
 * picker's selection callback overwrites them as the user scrolls. The caller reads the result
 * through the getters. setOnClickListener must be called before the dialog is first shown, because
 * onCreate copies mOnClickListener into the buttons only once.
 */
package com.torvovo.etaggo.ui.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.data.CityEntity;
import com.torvovo.etaggo.ui.data.CityManager;
import com.torvovo.etaggo.util.LogUtil;
import com.zyyoona7.picker.OptionsPickerView;
import com.zyyoona7.picker.listener.OnOptionsSelectedListener;

import java.util.ArrayList;
import java.util.List;

public class CityPickerDialog extends Dialog {
    private String city = "";
    private String area = "";
    private String cityId = "";
    private String areaId = "";
    /**
     * mOnlyCity shows a single city column; mNoAllCity drops the all-cities entry that would
     * otherwise be added at the top of that column.
     */
    private boolean mOnlyCity = false;
    private List<CityEntity> cityList = null;
    private View.OnClickListener mOnClickListener;
    private String m_sTitle = "";
    private boolean mNoAllCity = false;

    public CityPickerDialog(Context context) {
        super(context);
    }

    public CityPickerDialog(Context context, boolean onlyCity, String sTitle){
        super(context);
        mOnlyCity = onlyCity;
        m_sTitle = sTitle;
    }

    public CityPickerDialog(Context context, boolean onlyCity, boolean noAllCity, String sTitle){
        super(context);
        mOnlyCity = onlyCity;
        mNoAllCity = noAllCity;
        m_sTitle = sTitle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        setContentView(R.layout.dialog_city_picker);

        // With no CityManager instance, the layout still shows, but no listeners are set and all
        // values stay empty strings.
        if (CityManager.getInstance() != null) {
            initOptionPicker();

            TextView TitleTv = findViewById(R.id.dialog_city_picker_title_tv);
            TextView confirmTv = findViewById(R.id.dialog_city_picker_confirm_tv);
            TextView cancelTv = findViewById(R.id.dialog_city_picker_cancel_tv);

            confirmTv.setOnClickListener(mOnClickListener);
            cancelTv.setOnClickListener(mOnClickListener);

            if (!m_sTitle.isEmpty()) {
                TitleTv.setText(m_sTitle);
            }

            // Defaults to the first city and first area, so the getters return a pair even if the
            // user confirms without scrolling.
            cityId = CityManager.getInstance().getCityList().get(0).id;
            areaId = CityManager.getInstance().getAreaList().get(0).id;

            city = CityManager.getInstance().getCityList().get(0).cityName;
            area = CityManager.getInstance().getAreaList().get(0).areaName;

            // In city-only mode, cityList was built by initOptionPicker, and its index 0 is the
            // all-cities entry unless mNoAllCity is set; that entry becomes the default.
            if (mOnlyCity) {
                city = cityList.get(0).getName();
                cityId = cityList.get(0).getId();
            }
        }
    }

    private void initOptionPicker() {
        cityList = new ArrayList<>();
        List<List<CityEntity>> areaList = new ArrayList<>();

        for (CityManager.City cityItem: CityManager.getInstance().getCityList()) {
            CityEntity city = new CityEntity();
            city.setName(cityItem.cityName);
            city.setId(cityItem.id);
            cityList.add(city);
            areaList.add(new ArrayList<>());
        }

        // Areas are grouped by walking them in order and advancing iIndex by one whenever an
        // area's cityId differs from it. The area list must therefore be sorted by city, and city
        // ids must run 1, 2, 3... in cityList order. Example: cityIds 1,1,2,2,3 go into groups
        // 0,0,1,1,2.
        int iIndex = 1;
        for (int i = 0;  i < CityManager.getInstance().getAreaList().size(); i++) {
            CityManager.Area areaItem = CityManager.getInstance().getAreaList().get(i);
            // parseInt throws NumberFormatException if a cityId is not a decimal number.
            if (Integer.parseInt(areaItem.cityId) != iIndex) {
                iIndex++;
            }
            CityEntity area = new CityEntity();
            area.setName(areaItem.areaName);
            area.setId(areaItem.id);
            areaList.get(iIndex - 1).add(area);
        }

        OptionsPickerView<CityEntity> mOptesionPickerView = findViewById(R.id.dialog_city_picker_view);
        // Three modes: a plain city column, a city column headed by an all-cities entry, or linked
        // city and area columns.
        if (mOnlyCity && mNoAllCity) {
            mOptesionPickerView.setData(cityList);
        } else if (mOnlyCity) {
            CityEntity allArea = new CityEntity();
            allArea.setName("全部縣市");
            // Id "00" marks the all-cities choice for whoever reads getCityId.
            allArea.setId("00");
            cityList.add(0, allArea);
            mOptesionPickerView.setData(cityList);
        } else {
            // areaList.get(i) holds the areas for cityList.get(i), so the second column follows
            // the city picked in the first.
            mOptesionPickerView.setLinkageData(cityList, areaList);
        }
        mOptesionPickerView.setTextSize(24, true);
        mOptesionPickerView.setOnOptionsSelectedListener(new OnOptionsSelectedListener<CityEntity>() {
            @Override
            public void onOptionsSelected(int options1, CityEntity option1, int options2, CityEntity option2, int options3, CityEntity option3) {
                if (option1 != null) {
                    city = option1.getName();
                    cityId = option1.getId();
                }
                // option2 is null in the single-column modes, so area keeps its default there.
                if (option2 != null) {
                    area = option2.getName();
                    areaId = option2.getId();
                }
                LogUtil.debug("AA city:" + city);
            }
        });
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    public String getCity() {
        return city;
    }

    public String getArea() {
        return area;
    }

    public String getCityId() {
        return cityId;
    }

    public String getAreaId() {
        return areaId;
    }
}
