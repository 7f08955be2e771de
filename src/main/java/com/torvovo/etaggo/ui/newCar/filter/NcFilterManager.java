/*
 * Holds one shared set of option lists for the new-car filter screens: brands, car categories,
 * power types, transmission systems, seats, doors and equipment. Init creates the empty lists,
 * then setFilterBrandData and setFilterData fill them from JSON. Each setter clears its lists
 * first and gives every item its array index as position and an unselected state. The getters hand
 * out the manager's own list objects, so screens that set selection flags on items change the
 * shared data, and anyone still holding a list sees a later refill.
 */
package com.torvovo.etaggo.ui.newCar.filter;

import com.torvovo.etaggo.util.LogUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NcFilterManager {

    /**
     * Created lazily on the first getInstance call and reused by every later call.
     */
    private static NcFilterManager m_instance;

    // 品牌
    private ArrayList<NcFilterData> BrandList = null;

    // 汽車類別
    private ArrayList<NcFilterData> CategoriesList = null;

    private ArrayList<NcFilterData> CarPowerList = null;
    private ArrayList<NcFilterData> CarSystemsList = null;
    private ArrayList<NcFilterData> CarSeatsList = null;
    private ArrayList<NcFilterData> CarDoorsList = null;
    private ArrayList<NcFilterData> CarModelEquipmentsList = null;

    //是否篩選選單資料
    private boolean isNcFilter = false;

    public static NcFilterManager getInstance()
    {

        if(m_instance == null)
            m_instance = new NcFilterManager();

        return m_instance;
    }

    /**
     * Must run before any setter or getter: getInstance alone builds the manager without creating
     * the lists, and once an instance exists Init returns before reaching init, so calling
     * getInstance first leaves every list null.
     */
    public static void Init()
    {
        if(m_instance != null)
            return;

        getInstance().init();
    }

    private  void init()
    {
        BrandList = new ArrayList<>();
        CategoriesList = new ArrayList<>();
        CarPowerList = new ArrayList<>();
        CarSystemsList = new ArrayList<>();
        CarSeatsList = new ArrayList<>();
        CarDoorsList = new ArrayList<>();
        CarModelEquipmentsList = new ArrayList<>();

    }

    /**
     * Replaces the brands. An item's position is its index in the array, and a missing "name"
     * gives an empty string.
     */
    public void setFilterBrandData(JSONArray jsonArray){
        // Clearing first makes each call a full replacement, so positions restart at 0 and match
        // the current array indices.
        BrandList.clear();

        for (int i = 0; i < jsonArray.length(); i++) {
            // getJSONObject throws when an element is not an object; that is rethrown unchecked,
            // and the brands already added before it stay in the list.
            try {
                // 从jsonArray获取每个JSONObject对象
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // 获取name字段的值
                NcFilterData data = new NcFilterData(i, jsonObject.optString("name"), false);
                BrandList.add(data);

            } catch (JSONException e) {
                // 处理JSONException
                throw new RuntimeException(e);

            }
        }
    }

    /**
     * Replaces the category list and the five option lists from one response object, reading each
     * of carCategories, carPowerTypes, carTransmissionSystems, carSeats, carDoors and
     * carModelEquipments as an array of plain values.
     */
    public void setFilterData(JSONObject jsonObject) {

        CategoriesList.clear();

        CarPowerList.clear();
        CarSystemsList.clear();
        CarSeatsList.clear();
        CarDoorsList.clear();
        CarModelEquipmentsList.clear();

        JSONArray carCategoriesArray = jsonObject.optJSONArray("carCategories");

        // optString turns each element into text, so numbers also become labels; for example
        // carCategories ["Sedan","SUV"] gives the items (0, Sedan) and (1, SUV), both unselected.
        for (int i = 0; i < carCategoriesArray.length(); i++) {

            try {

                //跑迴圈 提取汽車類別
                NcFilterData data = new NcFilterData(i, carCategoriesArray.optString(i) ,false);
                CategoriesList.add(data);

            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        // 汽車動力
        JSONArray carPowerTypesArray = jsonObject.optJSONArray("carPowerTypes");

        // 汽車變速系統
        JSONArray carTransmissionSystemArray = jsonObject.optJSONArray("carTransmissionSystems");

        // 汽車座位選擇
        JSONArray carSeatsArray = jsonObject.optJSONArray("carSeats");

        // 汽車車門數量
        JSONArray carDoorsArray = jsonObject.optJSONArray("carDoors");

        // 汽車配備選擇
        JSONArray carModelEquipmentsArray = jsonObject.optJSONArray("carModelEquipments");


        // The remaining five arrays go through the same index-as-position conversion, one target
        // list each.
        for (int i = 0; i < carPowerTypesArray.length(); i++) {

            try {

                //跑迴圈 提取汽車動力
                NcFilterData data = new NcFilterData(i, carPowerTypesArray.optString(i) ,false);
                CarPowerList.add(data);

            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        for (int i = 0; i < carTransmissionSystemArray.length(); i++) {

            try {

                //跑迴圈 提取汽車變速系統
                NcFilterData data = new NcFilterData(i, carTransmissionSystemArray.optString(i) ,false);
                CarSystemsList.add(data);

            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        for (int i = 0; i < carSeatsArray.length(); i++) {

            try {

                //跑迴圈 提取汽車座位
                NcFilterData data = new NcFilterData(i, carSeatsArray.optString(i) ,false);
                CarSeatsList.add(data);

            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        for (int i = 0; i < carDoorsArray.length(); i++) {

            try {

                //跑迴圈 提取汽車車門數量
                NcFilterData data = new NcFilterData(i, carDoorsArray.optString(i) ,false);
                CarDoorsList.add(data);

            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        for (int i = 0; i < carModelEquipmentsArray.length(); i++) {

            try {

                //跑迴圈 提取汽車配備
                NcFilterData data = new NcFilterData(i, carModelEquipmentsArray.optString(i) ,false);
                CarModelEquipmentsList.add(data);

            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        // Set only here, after every list has been rebuilt, so it marks that the filter options
        // were loaded at least once.
        isNcFilter = true;
        LogUtil.debug("AA NewCar typeList:" + CategoriesList.size());

    }

    /**
     * Each getter returns the manager's own list rather than a copy, so edits callers make to
     * items persist here and a later refill replaces what they see.
     */
    public ArrayList<NcFilterData> getBrandList(){return BrandList;}

    public ArrayList<NcFilterData> getFilterCategoriesData()
    {
        return CategoriesList;
    }

    public ArrayList<NcFilterData> getCarPowerList()
    {
        return CarPowerList;
    }

    public ArrayList<NcFilterData> getCarSystemsList()
    {
        return CarSystemsList;
    }

    public ArrayList<NcFilterData> getCarSeatsList()
    {
        return CarSeatsList;
    }

    public ArrayList<NcFilterData> getCarDoorsList()
    {
        return CarDoorsList;
    }

    public ArrayList<NcFilterData> getCarModelEquipmentsList()
    {
        return CarModelEquipmentsList;
    }
}
