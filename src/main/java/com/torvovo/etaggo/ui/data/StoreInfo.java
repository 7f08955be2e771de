/*
 * Holds one store's details for display and map placement, with its coordinates kept as strings.
 * It extends LatLngData and overrides getLatLng to turn those strings into a LatLng. The
 * constructor does not set id, so it stays 0 until setId is called; every other field is fixed at
 * construction.
 */
package com.torvovo.etaggo.ui.data;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;

public class StoreInfo extends LatLngData implements Serializable {
    private int id;
    private String name;
    private String address;
    private String addressName;
    private boolean isRegularChain;
    private String phone;
    private String serviceTime;
    private String service;
    private String remark;
    private String pauseStartTime;
    private String pauseEndTime;
    private String latitude;
    private String longitude;

    public StoreInfo(String name, String address, String addressName, boolean isRegularChain, String phone, String serviceTime, String service, String remark, String pauseStartTime, String pauseEndTime, String latitude, String longitude) {
        this.name = name;
        this.address = address;
        this.addressName = addressName;
        this.isRegularChain = isRegularChain;
        this.phone = phone;
        this.serviceTime = serviceTime;
        this.service = service;
        this.remark = remark;
        this.pauseStartTime = pauseStartTime;
        this.pauseEndTime = pauseEndTime;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getAddressName() {
        return addressName;
    }

    public boolean isRegularChain() {
        return isRegularChain;
    }

    public String getPhone() {
        return phone;
    }

    public String getServiceTime() {
        return serviceTime;
    }

    public String getService() {
        return service;
    }

    public String getRemark() {
        return remark;
    }

    public String getPauseStartTime() {
        return pauseStartTime;
    }

    public String getPauseEndTime() {
        return pauseEndTime;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    @Override
    public LatLng getLatLng() {
        // Returns null only when both strings are empty. Otherwise both must parse as doubles: one
        // empty coordinate with the other set makes parseDouble throw NumberFormatException, and a
        // null coordinate throws NullPointerException.
        if (latitude.isEmpty() && longitude.isEmpty()) return null;
        return new LatLng(
                Double.parseDouble(latitude),
                Double.parseDouble(longitude));
    }
}
