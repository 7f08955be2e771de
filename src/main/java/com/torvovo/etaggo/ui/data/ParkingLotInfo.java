/*
 * Describes one parking lot for listing and map display, extending LatLngData so it can carry a
 * distance and a map position. Most fields are set by the constructor, and many also have setters;
 * the two space counts are the exception, starting at -1 and set only through their setters.
 * Coordinates are kept as strings: the double setters convert with Double.toString, the double
 * getters parse back, and getLatLng returns null when either string is empty. The tag string
 * becomes display text by mapping each comma-separated code through a fixed table.
 */
package com.torvovo.etaggo.ui.data;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;
import java.util.Calendar;
import java.util.StringJoiner;

public class ParkingLotInfo extends LatLngData implements Serializable {
    /**
     * A value of -1 means the count has not been supplied; the constructor never sets these two
     * fields.
     */
    private int totalSpace = -1;
    private int currentSpace = -1;

    public int getTotalSpace() {
        return totalSpace;
    }

    public void setTotalSpace(int totalSpace) {
        this.totalSpace = totalSpace;
    }

    public int getCurrentSpace() {
        return currentSpace;
    }

    public void setCurrentSpace(int currentSpace) {
        this.currentSpace = currentSpace;
    }

    /**
     * Buckets the current free space: 0 to 5 gives 1, above 5 gives 2, and the -1 default or any
     * other negative gives 0. For example, 3 returns 1 and 8 returns 2.
     */
    public int getSpaceInfo() {
        if (getCurrentSpace() >= 0 && getCurrentSpace() <= 5) {
            return 1;
        } else if (getCurrentSpace() > 5) {
            return 2;
        }
        return 0;
    }

    private int displaySn;
    private String lotCode;
    private String eTagVenderId;
    private String siteCode;
    private String siteClientName;
    private String siteName;
    private String brandName;
    private String city;
    private String dist;
    private String siteAddress;
    /**
     * The coordinates are kept as the strings passed to the constructor; see getLatLng for how an
     * empty string is handled.
     */
    private String latitude;
    private String longitude;
    private String sitePhone;
    private String businessTime;
    private int businessStatus;
    private String fieldType;
    private int lotSmallCar;
    private String imageLink;
    private int hourRate;
    private String receiptIssuedType;
    private String showingTag;
    private String memo;
    private String weekDayTotalRate;
    private String holidayTotalRate;

    public int getDisplaySn() {
        return displaySn;
    }

    public void setDisplaySn(int displaySn) {
        this.displaySn = displaySn;
    }

    public String getLotCode() {
        return lotCode;
    }

    public void setLotCode(String lotCode) {
        this.lotCode = lotCode;
    }

    public String geteTagVenderId() {
        return eTagVenderId;
    }

    public void seteTagVenderId(String eTagVenderId) {
        this.eTagVenderId = eTagVenderId;
    }

    public String getSiteCode() {
        return siteCode;
    }

    public void setSiteCode(String siteCode) {
        this.siteCode = siteCode;
    }

    public String getSiteClientName() {
        return siteClientName;
    }

    public void setSiteClientName(String siteClientName) {
        this.siteClientName = siteClientName;
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDist() {
        return dist;
    }

    public void setDist(String dist) {
        this.dist = dist;
    }

    public String getSiteAddress() {
        return siteAddress;
    }

    public void setSiteAddress(String siteAddress) {
        this.siteAddress = siteAddress;
    }

    /**
     * Joins city, district and street with no separator, so any spacing has to come from the parts
     * themselves.
     */
    public String getAddress() {
        return city + dist + siteAddress;
    }

    /**
     * Parses the stored string on each call, so an empty or non-numeric latitude throws
     * NumberFormatException here, even though getLatLng tolerates empty strings.
     */
    public double getLatitude() {
        return Double.parseDouble(latitude);
    }

    /**
     * Stores the value in string form for getLatLng and getLatitude to parse back; the
     * Double.toString and parseDouble round trip returns the same double.
     */
    public void setLatitude(double latitude) {
        this.latitude = Double.toString(latitude);
    }

    public double getLongitude() {
        return Double.parseDouble(longitude);
    }

    public void setLongitude(double longitude) {
        this.longitude = Double.toString(longitude);
    }

    @Override
    public LatLng getLatLng() {
        // Returns null instead of parsing when either coordinate string is empty, so callers must
        // handle a missing position; non-empty text that is not a number still throws.
        return (latitude.isEmpty() || longitude.isEmpty()) ? null :
                new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
    }

    public String getSitePhone() {
        return sitePhone;
    }

    public void setSitePhone(String sitePhone) {
        this.sitePhone = sitePhone;
    }

    public String getBusinessTime() {
        return businessTime;
    }

    public int getBusinessStatus() {
        return businessStatus;
    }

    public void setBusinessTime(String businessTime) {
        this.businessTime = businessTime;
    }

    /**
     * The lot is open only when the status is exactly 1, and every other value reads as closed;
     * the status has no setter, so only the constructor fixes it.
     */
    public boolean isOpen() {
        return 1==getBusinessStatus();
    }

    public String getFieldType() {
        return fieldType;
    }

    public void setFieldType(String fieldType) {
        this.fieldType = fieldType;
    }

    public int getLotSmallCar() {
        return lotSmallCar;
    }

    public void setLotSmallCar(int lotSmallCar) {
        this.lotSmallCar = lotSmallCar;
    }

    public String getImageLink() {
        return imageLink;
    }

    public void setImageLink(String imageLink) {
        this.imageLink = imageLink;
    }

    public int getHourRate() {
        return hourRate;
    }

    public void setHourRate(int hourRate) {
        this.hourRate = hourRate;
    }

    public String getReceiptIssuedType() {
        return receiptIssuedType;
    }

    public void setReceiptIssuedType(String receiptIssuedType) {
        this.receiptIssuedType = receiptIssuedType;
    }

    public String getShowingTag() {
        return showingTag;
    }

    public void setShowingTag(String showingTag) {
        this.showingTag = showingTag;
    }

    /**
     * Matches the code exactly and case-sensitively, so "tag01" or " Tag01" falls to the default
     * and yields an empty string.
     */
    public String getShowingTagTxt(String tag) {
        switch (tag) {
            case "Tag01":   return "Go易付";
            case "Tag02":   return "eTag停車扣繳";
            case "Tag03":   return "行動支付";
            case "Tag04":   return "月租";
            case "Tag05":   return "24小時";
            case "Tag06":   return "電子發票";
            case "Tag07":   return "充電車位";
            case "Tag08":   return "親子車位";
            case "Tag09":   return "Gogoro";
            case "Tag10":   return "Ionex";
            case "Tag11":   return "身心障礙車位";
            default:        return "";
        }
    }

    public String getShowingTagList() {
        // An empty tag string returns empty output straight away, before any splitting.
        if (showingTag.isEmpty())
            return "";

        // Splitting on bare commas keeps any spaces around a code, and that code then fails the
        // exact match in getShowingTagTxt.
        String[] tags = showingTag.split(",");

        StringJoiner result = new StringJoiner(" ‧ ");
        for (String tag : tags) {
            String txt = getShowingTagTxt(tag);
            // Unknown codes give empty text and are dropped, so "Tag04,Tag05,Tag99" becomes "月租 ‧
            // 24小時", and a string holding only unknown codes becomes empty.
            if (!txt.isEmpty())
                result.add(txt);
        }

        return result.toString();
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getWeekDayTotalRate() {
        return weekDayTotalRate;
    }

    public void setWeekDayTotalRate(String weekDayTotalRate) {
        this.weekDayTotalRate = weekDayTotalRate;
    }

    public String getHolidayTotalRate() {
        return holidayTotalRate;
    }

    public void setHolidayTotalRate(String holidayTotalRate) {
        this.holidayTotalRate = holidayTotalRate;
    }


    /**
     * This flag is set only through the constructor; it has no setter.
     */
    private boolean isEvCharging;
    public boolean isEvCharging() {
        return isEvCharging;
    }

    public boolean isWeekend() {
        // Reads the device clock in its default time zone on each call; Calendar numbers Sunday as
        // 1 and Saturday as 7, so only those two days count as the weekend. The result does not
        // depend on any field of this lot.
        Calendar currentTime = Calendar.getInstance();
        return 7 == currentTime.get(Calendar.DAY_OF_WEEK) || 1 == currentTime.get(Calendar.DAY_OF_WEEK);
    }

    private boolean isPromotion;
    public boolean isPromotion() {
        return isPromotion;
    }

    /**
     * Assigns each argument straight to its field without checks; latitude and longitude arrive
     * here as strings, unlike the double setters.
     */
    public ParkingLotInfo(int displaySn, String lotCode, String eTagVenderId, String siteCode, String siteClientName, String siteName, String brandName, String city, String dist, String siteAddress, String latitude, String longitude, String sitePhone, String businessTime, int businessStatus, String fieldType, int lotSmallCar, String imageLink, int hourRate, String receiptIssuedType, String showingTag, String memo, String weekDayTotalRate, String holidayTotalRate, boolean isEvCharging, boolean isPromotion) {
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
        this.businessStatus = businessStatus;
        this.fieldType = fieldType;
        this.lotSmallCar = lotSmallCar;
        this.imageLink = imageLink;
        this.hourRate = hourRate;
        this.receiptIssuedType = receiptIssuedType;
        this.showingTag = showingTag;
        this.memo = memo;
        this.weekDayTotalRate = weekDayTotalRate;
        this.holidayTotalRate = holidayTotalRate;
        this.isEvCharging = isEvCharging;
        this.isPromotion = isPromotion;
    }
}
