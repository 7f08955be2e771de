/*
 * Describes a car-wash store for a map: its id, name, address, coordinates, phone, service lists,
 * business status and weekly opening times. Every value is passed to the constructor, which also
 * parses the opening times from a JSON object. After that the object only returns the stored
 * values through getters, and builds a LatLng from the coordinates when asked.
 */
package com.torvovo.etaggo.ui.data;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarWashData extends LatLngData implements Serializable
{
    private String storeId						= null;
    private String storeName					= null;
    private String address                		= null;
    private double latitude						= 0;
    private double longitude					= 0;
    private String phone                  		= null;
    private List<Integer> serviceType			= null;
    private List<String> serviceItem			= null;
    private int businessStatus                		= 0;

    /**
     * Starts empty and is filled once by the constructor. getBusinessTimeList returns this same
     * list, so changes a caller makes to it show up here.
     */
    private List<BusinessTime> businessTimeList = new ArrayList<BusinessTime>();

    /**
     * The service lists are kept by reference, not copied. businessTime must not be null, and a
     * JSONException from parsing it ends construction.
     */
    public CarWashData(String storeId, String storeName, String address, double latitude, double longitude, String phone, List<Integer> serviceType,
                       List<String> serviceItem, int businessStatus, JSONObject businessTime) throws JSONException
    {
        this.storeId = storeId;
        this.storeName = storeName;
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
        this.phone = phone;
        this.serviceType = serviceType;
        this.serviceItem = serviceItem;
        this.businessStatus = businessStatus;
        businessTimeList.clear();
        setBusinessTimeList(businessTime);
    }

    public String getStoreId()
    {
        return storeId;
    }

    public String getStoreName()
    {
        return storeName;
    }

    public String getAddress()
    {
        return address;
    }

    public double getLatitude()
    {
        return latitude;
    }

    public double getLongitude()
    {
        return longitude;
    }

    @Override
    public LatLng getLatLng()
    {
        // Creates a new LatLng from the stored coordinates on each call.
        return new LatLng(latitude, longitude);
    }

    public String getPhone()
    {
        return phone;
    }

    public List<Integer> getServiceType()
    {
        return serviceType;
    }

    public List<String> getServiceItem()
    {
        return serviceItem;
    }

    public int getBusinessStatus()
    {
        return businessStatus;
    }

    /**
     * A missing or non-array businessTime key leaves the list empty. Each element must be a JSON
     * object or getJSONObject throws, while a missing weekday or openingTime becomes an empty
     * string. Entries keep the array's order.
     */
    private void setBusinessTimeList(JSONObject businessTime) throws JSONException
    {
        JSONArray jsonArray = businessTime.optJSONArray("businessTime");
        if (jsonArray != null)
        {
            for (int i = 0 ; i < jsonArray.length() ; i++)
            {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String weekday = jsonObject.optString("weekday");
                String openingTime = jsonObject.optString("openingTime");
                businessTimeList.add(new BusinessTime(weekday, openingTime));
            }
        }
    }

    public List<BusinessTime> getBusinessTimeList()
    {
        return businessTimeList;
    }

    /**
     * An inner class, so each instance holds a reference to its CarWashData. Serializing an entry
     * therefore also serializes that store.
     */
    public class BusinessTime implements Serializable
    {
        private String weekday = null;
        private String openingTime = null;

        public BusinessTime(String weekday, String openingTime)
        {
            this.weekday = weekday;
            this.openingTime = openingTime;
        }

        public String getWeekday()
        {
            return weekday;
        }

        public String getOpeningTime()
        {
            return openingTime;
        }
    }
}
