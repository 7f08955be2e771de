/*
 * Loads the city and area reference data on a background thread and keeps it as two flat lists for
 * lookups by id. init creates the single instance and starts the first load; vReload parses the
 * reply, publishes new lists through setRefData and then reports to the listener that was set when
 * the load began. Other threads read the lists and the ready flag, so those fields are volatile
 * and each list is replaced whole, never changed in place.
 */
package com.torvovo.etaggo.ui.data;

import com.torvovo.etaggo.util.LogUtil;
import com.torvovo.etaggo.util.Utility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The city and area reference data (reply 3003 of Utility.systemCityarea: Code, and Data, the list
 * of cities {CityId, CityName, Areas [{AreaId, AreaName}]}). A load runs on its own thread and
 * hands the reply to the listener as ref data type 3003.
 */
public class CityManager {
    /**
     * The type code passed to onRefDataReady together with the whole reply object.
     */
    public static final int REF_DATA_CITY_AREA = 3003;

    public interface RefDataListener {
        void onRefDataReady(Object data, int type);

        void onRefDataFailed();
    }

    public static class City {
        public String id;
        public String cityName;
    }

    public static class Area {
        public String id;
        public String areaName;
        public String cityId;
    }

    private static CityManager instance = null;

    private volatile List<City> cityList = new ArrayList<>();
    private volatile List<Area> areaList = new ArrayList<>();
    private volatile boolean bRefDataReady = false;
    private volatile RefDataListener listener = null;

    /**
     * Creates the manager and starts the first load.
     */
    public static void init() {
        // A second call does nothing, so only the first init starts a load; later loads must go
        // through vReload.
        if (instance == null) {
            instance = new CityManager();
            instance.vReload();
        }
    }

    /**
     * Null until init has run.
     */
    public static CityManager getInstance() {
        return instance;
    }

    public void setListener(RefDataListener listener) {
        this.listener = listener;
    }

    public boolean isRefDataReady() {
        return bRefDataReady;
    }

    public void vReload() {
        new Thread(() -> {
            // Read once when the thread starts, so a listener set after this point does not hear
            // about this load. Both callbacks run on this worker thread, not the caller's.
            RefDataListener l = listener;
            try {
                JSONObject json = new JSONObject(Utility.systemCityarea());
                // Any other code, unreadable JSON, a missing field or a non-numeric CityId
                // (NumberFormatException from the sort) ends in onRefDataFailed, and the lists
                // from the last good load stay in place.
                if ("0000".equals(json.optString("Code"))) {
                    setRefData(json.getJSONArray("Data"));
                    if (l != null) l.onRefDataReady(json, REF_DATA_CITY_AREA);
                    return;
                }
                LogUtil.debug("CityManager load failed: " + json.optString("Message"));
            } catch (JSONException | RuntimeException e) {
                LogUtil.debug("CityManager load failed: " + e);
            }
            if (l != null) l.onRefDataFailed();
        }).start();
    }

    private void setRefData(JSONArray data) throws JSONException {
        List<City> cities = new ArrayList<>();
        List<Area> areas = new ArrayList<>();
        for (int i = 0; i < data.length(); i++) {
            JSONObject item = data.getJSONObject(i);
            City city = new City();
            city.id = item.getString("CityId");
            city.cityName = item.getString("CityName");
            cities.add(city);
            JSONArray areaArray = item.getJSONArray("Areas");
            for (int j = 0; j < areaArray.length(); j++) {
                JSONObject areaItem = areaArray.getJSONObject(j);
                Area area = new Area();
                area.id = areaItem.getString("AreaId");
                area.areaName = areaItem.getString("AreaName");
                // The sort below compares this id as an integer, so "2" comes before "10"; the
                // sort is stable, so areas of one city keep their reply order.
                area.cityId = city.id;
                areas.add(area);
            }
        }
        // The picker groups areas by walking them in city id order.
        Collections.sort(areas, (a, b) -> Integer.compare(Integer.parseInt(a.cityId), Integer.parseInt(b.cityId)));
        // Both lists are built in full before being published, and the ready flag is written last,
        // so a reader that sees it true also sees the new lists.
        cityList = cities;
        areaList = areas;
        bRefDataReady = true;
    }

    public List<City> getCityList() {
        return cityList;
    }

    public List<Area> getAreaList() {
        return areaList;
    }

    public String findCityNameById(String id) {
        for (City city : cityList) {
            if (city.id.equals(id)) return city.cityName;
        }
        // An empty string, not null, when no id matches, which is also the result before the first
        // load finishes.
        return "";
    }

    public String findAreaNameById(String id) {
        for (Area area : areaList) {
            if (area.id.equals(id)) return area.areaName;
        }
        return "";
    }
}
