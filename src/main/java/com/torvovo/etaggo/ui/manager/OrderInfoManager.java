/*
 * Holds the station list received as JSON and answers distance-sorted queries over it as a
 * process-wide singleton. setGasLotList fills two parallel lists with separate objects built from
 * the same JSON, so distances written by a query on one list do not change the other.
 * getGasListSortByDistance works on the full list against a given point, while
 * getVisibleRegionListSortByDistance filters to map bounds and measures from the point stored by
 * setMylatlng. Each query first resets the distance of every item in its list to -1, then writes
 * measured distances.
 */
package com.torvovo.etaggo.ui.manager;

import android.location.Location;

import com.torvovo.etaggo.ui.data.order.OrderGasData;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderInfoManager {
    private static OrderInfoManager m_instance;

    public static OrderInfoManager getInstance(){
        if (m_instance == null){
            m_instance = new OrderInfoManager();
        }
        return m_instance;
    }

    /**
     * Init must run before any other getInstance call: getInstance alone creates the instance
     * without its lists, and Init then returns early because the instance already exists.
     */
    public static void Init(){
        if (m_instance != null){
            return;
        }
        getInstance().init();
    }

    private List<OrderGasData> gasPoiDataList;
    private List<OrderGasData> AllGasPoiDataList;
    private boolean isGasPoiSet = false;
    private LatLng mylatlng = null;

    private void init(){
        gasPoiDataList = new ArrayList<>();
        AllGasPoiDataList = new ArrayList<>();
    }

    public void setMylatlng(LatLng mylatlng) {
        this.mylatlng = mylatlng;
    }

    public boolean IsGasPoiSet(){
        return isGasPoiSet;
    }

    public void setGasLotList(JSONArray gasListArray){
        gasPoiDataList.clear();
        AllGasPoiDataList.clear();
        for(int i = 0;i < gasListArray.length();i++){
            try{
                JSONObject p_data = gasListArray.optJSONObject(i);
                gasPoiDataList.add(new OrderGasData(p_data));
                AllGasPoiDataList.add(new OrderGasData(p_data));
            }catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        isGasPoiSet = true;
    }

    public List<OrderGasData> getGasListSortByDistance(LatLng center, boolean isThirty) {
        for (OrderGasData item : AllGasPoiDataList) {
            item.setDistance(-1);
        }

        // Built before the center check so a null center still yields a list; count reaches 31
        // before the break, so it holds at most 31 items in stored order, each with distance -1.
        List<OrderGasData> list = new ArrayList<>();
        int count = 0;
        for (OrderGasData item : AllGasPoiDataList) {
            if (count > 30) {
                break;
            }
            list.add(item);
            count++;
        }
        if (center == null) {
            return list;
        }

        for (OrderGasData item : AllGasPoiDataList) {
            float[] results = new float[3];
            Location.distanceBetween(
                    item.getLatLng().latitude,
                    item.getLatLng().longitude,
                    center.latitude,
                    center.longitude,
                    results);
            // distanceBetween writes the distance in metres to results[0]; the other two slots
            // hold bearings and are not read.
            item.setDistance(results[0]);
        }

        // Sorts the stored list in place, so its order stays changed for later calls, and the full
        // list returned below is that stored list itself.
        Collections.sort(AllGasPoiDataList, new Comparator<OrderGasData>() {
            @Override
            public int compare(OrderGasData o1, OrderGasData o2) {
                return Float.compare(o1.getDistance(), o2.getDistance());
            }
        });
        if (isThirty) {
            List<OrderGasData> first30List = new ArrayList<>();
            int times = 0;
            for (OrderGasData item : AllGasPoiDataList) {
                // The check comes before adding, so items 0 to 30 are kept: at most 31.
                if (times > 30) {
                    break;
                }
                first30List.add(item);
                times++;
            }
            return first30List;
        }

        return AllGasPoiDataList;
    }

    public List<OrderGasData> getVisibleRegionListSortByDistance(LatLngBounds visibleRegion, boolean isthirty) {

        List<OrderGasData> visibleRegionList = new ArrayList<>();
        for (OrderGasData item : gasPoiDataList) {
            item.setDistance(-1);
            if (visibleRegion.contains(item.getLatLng())) {
                visibleRegionList.add(item);
            }
        }

        // Without a stored user position, the in-bounds items come back in stored order with
        // distance -1.
        if (mylatlng == null) {
            return visibleRegionList;
        }

        for (OrderGasData item : visibleRegionList) {
            float[] results = new float[3];
            Location.distanceBetween(
                    item.getLatLng().latitude,
                    item.getLatLng().longitude,
                    mylatlng.latitude,
                    mylatlng.longitude,
                    results);
            item.setDistance(results[0]);
        }

        Collections.sort(visibleRegionList, new Comparator<OrderGasData>() {
            @Override
            public int compare(OrderGasData o1, OrderGasData o2) {
                return Float.compare(o1.getDistance(), o2.getDistance());
            }
        });
        if (isthirty) {
            int times = 0;
            List<OrderGasData> first30List = new ArrayList<>();
            for (OrderGasData item : visibleRegionList) {
                if (times > 30) {
                    break;
                }
                first30List.add(item);
                times++;
            }
            return first30List;
        }

        return visibleRegionList;
    }
}
