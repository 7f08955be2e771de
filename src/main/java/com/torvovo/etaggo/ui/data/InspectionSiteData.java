/*
 * Holds one vehicle inspection site, filled entirely through the constructor and read back through
 * getters, with no setters of its own. It extends LatLngData so a site can carry a computed
 * distance and be placed on a map, where getLatLng builds its position from the two double
 * coordinates. The yes/no capabilities are stored as 0/1 integers. The service list is kept as the
 * caller's own List instance.
 */
package com.torvovo.etaggo.ui.data;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;
import java.util.List;

/**
 * Inherits a settable distance from LatLngData, so an instance is not fully fixed after
 * construction even though this class adds no setters; that distance starts at -1 until
 * setDistance is called.
 */
public class InspectionSiteData extends LatLngData implements Serializable {

    private int factoryId;                  //FactoryID	場站ID
    private String factoryName;             //FactoryName	場站名稱
    private String address;                 //Address	地址
    private double latitude;                //Latitude 	緯度
    private double longitude;               //Longitude	經度
    private String phone;                   //Phone	場站電話
    private String level;                   //Level	車系|數字|英文 ( 車系|1|A )

    /**
     * Each flag in this block is a plain int rather than a boolean, so any check must test against
     * 1; the constructor does no checking, so a value other than 0 or 1 is stored unchanged.
     */
    private int inspLargeVehicle;            //InspLargeVehicle	大型車輛 ( 0 沒有 / 1有 )
    private int inspSmallVehicle;            //InspSmallVehicle	小型車 ( 0 沒有 / 1有 )
    private int licenseItem;                 //LicenseItem	牌照燈項目 ( 0 沒有 / 1有 )
    private int headlightItem;               //HeadlightItem	頭燈項目 ( 0 沒有 / 1有 )
    private int lpgItem;                     //LPGItem	LPG排氣檢測項目 ( 0 沒有 / 1有 )
    private int multiplePayment;             //MultiplePayment	複合支付 ( 0 沒有 / 1有 )
    private int weekdayService;              //WeekdayService	平日服務 ( 0 沒有 / 1有 )
    private int nightService;             //NightService	夜間服務 ( 0 沒有 / 1有 )
    private int saturdayService;              //SaturdayService	週六服務 ( 0 沒有 / 1有 )

    private String businessTime;            //BusinessTime	場站營業時間
    private String servicePeriod;           //ServicePeriod	場站休息說明

    /**
     * Holds the exact List passed to the constructor, not a copy, so later changes made by the
     * caller or through getServiceItem show up in this object; it is null if null was passed.
     */
    private List<String> serviceItem;           //ServiceItem 	特殊服務
    /**
     * This class defines no isOpen helper, so this raw 0/1 value is the only way to read the
     * status.
     */
    private int businessStatus;                 //BusinessStatus	營業狀態 ( 0 非營業 / 1 營業 )

    /**
     * Copies every argument into its field in parameter order with no validation; because most of
     * the twenty parameters share the int type, swapping two neighbours such as lpgItem and
     * multiplePayment would still compile.
     */
    public InspectionSiteData(int factoryId, String factoryName, String address, double latitude, double longitude, String phone, String level, int inspLargeVehicle, int inspSmallVehicle, int licenseItem, int headlightItem, int lpgItem, int multiplePayment, int weekdayService, int nightService, int saturdayService, String businessTime, String servicePeriod, List<String> serviceItem, int businessStatus) {
        this.factoryId = factoryId;
        this.factoryName = factoryName;
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
        this.phone = phone;
        this.level = level;
        this.inspLargeVehicle = inspLargeVehicle;
        this.inspSmallVehicle = inspSmallVehicle;
        this.licenseItem = licenseItem;
        this.headlightItem = headlightItem;
        this.lpgItem = lpgItem;
        this.multiplePayment = multiplePayment;
        this.weekdayService = weekdayService;
        this.nightService = nightService;
        this.saturdayService = saturdayService;
        this.businessTime = businessTime;
        this.servicePeriod = servicePeriod;
        this.serviceItem = serviceItem;
        this.businessStatus = businessStatus;
    }

    public int getFactoryId() {
        return factoryId;
    }

    public String getFactoryName() {
        return factoryName;
    }

    public String getAddress() {
        return address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Creates a new LatLng from the stored doubles on every call, so it never returns null, unlike
     * the string-based parking classes, which return null for empty coordinates.
     */
    @Override
    public LatLng getLatLng() {
        return new LatLng(latitude, longitude);
    }

    public String getPhone() {
        return phone;
    }

    public String getLevel() {
        return level;
    }

    public int getInspLargeVehicle() {
        return inspLargeVehicle;
    }

    public int getInspSmallVehicle() {
        return inspSmallVehicle;
    }

    public int getLicenseItem() {
        return licenseItem;
    }

    public int getHeadlightItem() {
        return headlightItem;
    }

    public int getLpgItem() {
        return lpgItem;
    }

    public int getMultiplePayment() {
        return multiplePayment;
    }

    public int getWeekdayService() {
        return weekdayService;
    }

    public int getNightService() {
        return nightService;
    }

    public int getSaturdayService() {
        return saturdayService;
    }

    public String getBusinessTime() {
        return businessTime;
    }

    public String getServicePeriod() {
        return servicePeriod;
    }

    public List<String> getServiceItem() {
        return serviceItem;
    }

    public int getBusinessStatus() {
        return businessStatus;
    }
}
