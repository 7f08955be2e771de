/*
 * Describes one parking site, set wholly by the constructor and read back through getters, with no
 * setters of its own. It extends LatLngData so a site can hold a computed distance and appear on a
 * map. Coordinates stay as the strings supplied; getLatLng parses them only when both are
 * non-empty and otherwise returns null. isOpen turns the integer lot status into a yes/no answer.
 */
package com.torvovo.etaggo.ui.data;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;

/**
 * The distance inherited from LatLngData can still be set, so instances are not fully fixed after
 * construction.
 */
public class ParkingSpaceRentalInfo extends LatLngData implements Serializable {

    //DisplaySn	順序    Y
    //LotCode	場域代號    Y
    //EtagVendorID	場域業者ID    Y
    //SiteCode	場域代碼    Y
    //SiteClientName	場域業者    Y
    //SiteName	場域名稱    Y
    //BrandName	所屬品牌    N
    //City	縣市    Y
    //Dist	區域    Y
    //SiteAddress	場域地址    N
    //Latitude	緯度    N
    //Longitude	經度    N
    //SitePhone	場域電話    Y
    //BusinessTime	場域營業時間    N
    //LotBusinessStatus	場域營業狀態    Y
    //FieldType	場域區段    Y
    //LotSmallCar	可停車格【小車】    Y
    //ImageLink	場域相片(若有上傳即顯示)    N
    //HourRate	時租費率【小車】    Y
    //ReceiptIssuedType	發票資訊    N
    //ShowingTag	標籤    Y
    //Memo	備註    N

    private int displaySn ;
    private String lotCode ;
    private String eTagVenderId ;
    private String siteCode ;
    private String siteClientName ;
    private String siteName ;
    private String brandName ;
    private String city ;
    private String dist ;
    private String siteAddress ;
    /**
     * These are kept as strings, and their getters return them unparsed, unlike ParkingLotInfo,
     * whose getLatitude and getLongitude parse to double.
     */
    private String latitude ;
    private String longitude ;
    private String sitePhone ;
    private String businessTime ;
    private int lotBusinessStatus ;
    private String fieldType ;
    private int lotSmallCar ;
    private String imageLink ;
    private int hourRate ;
    private String receiptIssuedType ;
    private String showingTag ;
    private String memo ;

    public int getDisplaySn() {
        return displaySn;
    }

    public String getLotCode() {
        return lotCode;
    }

    public String geteTagVenderId() {
        return eTagVenderId;
    }

    public String getSiteCode() {
        return siteCode;
    }

    public String getSiteClientName() {
        return siteClientName;
    }

    public String getSiteName() {
        return siteName;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getCity() {
        return city;
    }

    public String getDist() {
        return dist;
    }

    public String getSiteAddress() {
        return siteAddress;
    }

    /**
     * Joins city, district and street with no separator, so any spacing has to come from the parts
     * themselves.
     */
    public String getAddress() {
        return city + dist + siteAddress;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    @Override
    public LatLng getLatLng() {
        // If either string is empty, this gives null instead of a position; non-empty text that is
        // not a number makes parseDouble throw NumberFormatException.
        return (latitude.isEmpty() || longitude.isEmpty()) ? null :
                new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
    }

    public String getSitePhone() {
        return sitePhone;
    }

    public String getBusinessTime() {
        return businessTime;
    }

    public int getLotBusinessStatus() {
        return lotBusinessStatus;
    }

    /**
     * Only a status of exactly 1 counts as open; 0 and any other value read as closed.
     */
    public boolean isOpen() {
        return 1==getLotBusinessStatus();
    }

    public String getFieldType() {
        return fieldType;
    }

    public int getLotSmallCar() {
        return lotSmallCar;
    }

    public String getImageLink() {
        return imageLink;
    }

    public int getHourRate() {
        return hourRate;
    }

    public String getReceiptIssuedType() {
        return receiptIssuedType;
    }

    /**
     * Returns the raw tag string; unlike ParkingLotInfo, this class has no method that maps the
     * codes to display text.
     */
    public String getShowingTag() {
        return showingTag;
    }

    public String getMemo() {
        return memo;
    }

    /**
     * Stores every argument as given, with nothing checked or defaulted, so empty coordinates only
     * come to light when getLatLng returns null.
     */
    public ParkingSpaceRentalInfo(int displaySn, String lotCode, String eTagVenderId, String siteCode, String siteClientName, String siteName, String brandName, String city, String dist, String siteAddress, String latitude, String longitude, String sitePhone, String businessTime, int lotBusinessStatus, String fieldType, int lotSmallCar, String imageLink, int hourRate, String receiptIssuedType, String showingTag, String memo) {
        this.displaySn = displaySn;
        this.lotCode = lotCode;
        this.eTagVenderId = eTagVenderId;
        this.siteCode = siteCode;
        this.siteClientName = siteClientName;
        this.siteName = siteName;
        this.brandName = brandName;
        this.city = city;
        this.dist = dist;
        this.siteAddress = siteAddress;
        this.latitude = latitude;
        this.longitude = longitude;
        this.sitePhone = sitePhone;
        this.businessTime = businessTime;
        this.lotBusinessStatus = lotBusinessStatus;
        this.fieldType = fieldType;
        this.lotSmallCar = lotSmallCar;
        this.imageLink = imageLink;
        this.hourRate = hourRate;
        this.receiptIssuedType = receiptIssuedType;
        this.showingTag = showingTag;
        this.memo = memo;
    }
}
