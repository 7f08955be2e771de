/*
 * Holds one shared list of repair shops parsed from JSON shop nodes, plus the user's location.
 * setShopList appends shops and vClearShopList empties them. The distance method measures each
 * shop against the stored location and sorts the list in place. Every getter returns or reads that
 * one list, so its order is shared by all callers.
 */
package com.torvovo.etaggo.ui.manager;

import android.location.Location;

import com.torvovo.etaggo.ui.repair.RepairData;
import com.torvovo.etaggo.util.LogUtil;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RepairInfoManager {
    private static RepairInfoManager m_instance = null;
    private boolean isRepairSet = false;

    private List<RepairData> repairDataList;
    private LatLng mylatlng = null;

    public static RepairInfoManager getInstance() {
        if (m_instance == null) {
            m_instance = new RepairInfoManager();
        }
        return m_instance;
    }

    /**
     * Runs init only when no instance exists; otherwise the list stays null until setShopList or
     * vClearShopList creates it, which is why both check for null.
     */
    public static void Init(){
        if (m_instance != null) {
            return;
        }
        getInstance().init();
    }

    private void init() {
        repairDataList = new ArrayList<RepairData>();
    }

    public void setMylatlng(LatLng mylatlng) {
        this.mylatlng = mylatlng;
    }

    public void setShopList(JSONArray shopNodeArray) {
        LogUtil.debug("AA setShopList array:"+shopNodeArray.length());
        if (repairDataList == null)
            repairDataList = new ArrayList<RepairData>();
        for (int i = 0; i < shopNodeArray.length(); i++) {
            try {
                // An element that fails to parse is skipped and the rest still load, so the list
                // can end up shorter than the array.
                JSONObject node = shopNodeArray.getJSONObject(i).getJSONObject("node");
                RepairData repair = new RepairData(node);
                // Appends to earlier entries rather than replacing them; call vClearShopList first
                // to reload.
                repairDataList.add(repair);
            } catch (NumberFormatException | JSONException e) {
                e.printStackTrace();
            }
        }
        LogUtil.debug("AA setShopList list:"+repairDataList.size());
        isRepairSet = true;
    }

    public void vClearShopList(){
        if (repairDataList == null)
            repairDataList = new ArrayList<RepairData>();
        repairDataList.clear();
    }
    public RepairData getShop() {
        // Throws IndexOutOfBoundsException when the list is empty.
        return repairDataList.get(0);
    }

    /** Returns the shops that carry every one of the given tags. */
    public List<RepairData> getRepairListSortByDistance(List<String> tag){
        List<RepairData> tmp = new ArrayList<>();
        // With no tags the stored list itself is returned, not a copy, so changes to it reach the
        // manager.
        if(tag.size()==0){
            return repairDataList;
        }
        for(RepairData data : repairDataList){
            int tag_sel_cout = 0;
            for(String str : tag){
                if(data.bIsSelectTag(str))
                    tag_sel_cout++;
            }
            // E.g. tags [a, b] against a shop that carries only a give a count of 1, not 2, so
            // that shop is left out.
            if(tag_sel_cout == tag.size()){
                tmp.add(data);
            }
        }
        return tmp;
    }
    public List<RepairData> getRepairListSortByDistance() {
            // Needs setMylatlng to have stored a location first, since it is read for every shop.
            for (RepairData repair : repairDataList) {
                repair.setDistance(-1);
            }
            for (RepairData repair : repairDataList) {
                float[] result = new float[3];
                // result[0] receives the distance in meters; the other two slots are not used.
                Location.distanceBetween(repair.getLatLng().latitude, repair.getLatLng().longitude, mylatlng.latitude, mylatlng.longitude, result);
                repair.setDistance(result[0]);
            }
        // Float.compare orders nearest first, and the stable sort keeps equal distances in their
        // earlier order.
        Collections.sort(repairDataList,
                new Comparator<RepairData>() {
                    @Override
                    public int compare(RepairData o1, RepairData o2) {
                        return Float.compare(o1.getDistance(), o2.getDistance());
                    }
                });
        return repairDataList;
    }

    public List<RepairData> getRepairDataList(){
        // Clears distances left by an earlier sort, without reordering.
        for (RepairData repair : repairDataList) {
            repair.setDistance(-1);
        }
        return repairDataList;
    }
}
