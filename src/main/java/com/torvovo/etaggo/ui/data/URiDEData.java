/*
 * Holds one rental station or parking lot for map display, with its coordinates stored as doubles.
 * It extends LatLngData, and getLatLng builds a LatLng from those doubles. getBusinessType
 * converts the stored code into a Chinese label. The other getters return exactly what the
 * constructor was given.
 */
package com.torvovo.etaggo.ui.data;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;

public class URiDEData extends LatLngData implements Serializable {
    private int stationId;
    /**
     * RENT_FROM_SAME_STATION, RENT_FROM_ANY_PLACE, CONTRACTED_PARKING_LOT
     */
    private String businessType;
    private String parkingName;
    private String parkingNameCode;
    private double latitude;
    private double longitude;
    private String availableParkingSpaceNumber;
    private String availableRentCarNumber;
    private String stationImg;
    private String businessHours;
    private String parkingTel;
    private String parkingAddress;
    private String parkingBuildingType;


    public URiDEData(int stationId, String businessType, String parkingName, String parkingNameCode, double latitude, double longitude, String availableParkingSpaceNumber, String availableRentCarNumber, String stationImg, String businessHours, String parkingTel, String parkingAddress, String parkingBuildingType) {
        this.stationId = stationId;
        this.businessType = businessType;
        this.parkingName = parkingName;
        this.parkingNameCode = parkingNameCode;
        this.latitude = latitude;
        this.longitude = longitude;
        this.availableParkingSpaceNumber = availableParkingSpaceNumber;
        this.availableRentCarNumber = availableRentCarNumber;
        this.stationImg = stationImg;
        this.businessHours = businessHours;
        this.parkingTel = parkingTel;
        this.parkingAddress = parkingAddress;
        this.parkingBuildingType = parkingBuildingType;
    }

    public int getStationId() {
        return stationId;
    }

    public String getBusinessType() {
        // Codes other than the three listed give an empty string, and a null code throws
        // NullPointerException.
        switch (businessType) {
            case "RENT_FROM_SAME_STATION":
                return "同站租還";

            case "RENT_FROM_ANY_PLACE":
                return "恣意租還";

            case "CONTRACTED_PARKING_LOT":
                return "特約停車場";

            default:
                return "";
        }
    }

    public String getParkingName() {
        return parkingName;
    }

    public String getParkingNameCode() {
        return parkingNameCode;
    }

    @Override
    public LatLng getLatLng() {
        // Returns a new LatLng on every call; unlike StoreInfo there is no empty-coordinate case
        // that returns null.
        return new LatLng(latitude, longitude);
    }

    public String getAvailableParkingSpaceNumber() {
        return availableParkingSpaceNumber;
    }

    public String getAvailableRentCarNumber() {
        return availableRentCarNumber;
    }

    public String getStationImg() {
        return stationImg;
    }

    public String getBusinessHours() {
        return businessHours;
    }

    public String getParkingTel() {
        return parkingTel;
    }

    public String getParkingAddress() {
        return parkingAddress;
    }

    public String getParkingBuildingType() {
        return parkingBuildingType;
    }
}
