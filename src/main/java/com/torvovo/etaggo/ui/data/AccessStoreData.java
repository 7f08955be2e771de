/*
 * Holds one store's details and turns three nested JSON arrays (parking lots, discount settings
 * and opening hours) into lists of inner-class objects while it is being built. The constructor
 * stores the plain fields first and then runs the three list setters in a fixed order. Any
 * JSONException from them stops construction. Parking entries are sorted by distance once they are
 * read. Coordinates are kept as strings and parsed only when getLatLng is called. The three inner
 * classes are not static, so each instance carries a reference to the store that created it, and
 * serializing one also serializes that store.
 */
package com.torvovo.etaggo.ui.data;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccessStoreData extends LatLngData implements Serializable {
    private int storeId;
    private String storeName;
    private String storeNo;
    private String ein;
    private String phone;
    private String address;
    private String city;
    private String latitude;
    private String longitude;
    private int type;
    private String image;
    private int rewardCampaignStatus;
    /**
     * The lists start out empty and the setters only ever append to them, so calling a setter
     * again after construction adds every entry a second time.
     */
    private List<ParkingData> parkingDataList = new ArrayList<>();
    private List<DiscountSettingData> discountSettingDataList = new ArrayList<>();
    private List<StoreOpeningHourData> storeOpeningHourDataList = new ArrayList<>();
    /**
     * Holds the caller's own list reference; bISOnlyCheck loops over it.
     */
    private List<Integer> storeTypes;
    private boolean hasTag;
    /**
     * Boxed Boolean, so isStoreOpen() returns null when the caller passed null, and unboxing that
     * result into a boolean throws a NullPointerException.
     */
    private Boolean isStoreOpen;

    public AccessStoreData(int storeId, String storeName, String storeNo, String ein, String phone, String address, String city, String latitude, String longitude, int type, int rewardCampaignStatus, String image, List<Integer> storeTypes, boolean hasTag, Boolean isStoreOpen, JSONObject jsonObject) throws JSONException {
        this.storeId = storeId;
        this.storeName = storeName;
        this.storeNo = storeNo;
        this.ein = ein;
        this.phone = phone;
        this.address = address;
        this.city = city;
        this.latitude = latitude;
        this.longitude = longitude;
        this.type = type;
        this.rewardCampaignStatus = rewardCampaignStatus;
        this.image = image;
        this.storeTypes = storeTypes;
        this.hasTag = hasTag;
        this.isStoreOpen = isStoreOpen;
        this.parkingDataList.clear();
        this.discountSettingDataList.clear();
        this.storeOpeningHourDataList.clear();
        // A key that is missing or JSON null leaves its list empty. A key holding something other
        // than an array makes getJSONArray throw, and the constructor passes that exception on.
        setParkingDataList(jsonObject);
        setDiscountSettingDataList(jsonObject);
        setStoreOpeningHourDataList(jsonObject);
    }

    public int getStoreId() {
        return storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getStoreNo() {
        return storeNo;
    }

    public String getEin() {
        return ein;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    @Override
    public LatLng getLatLng() {
        // Both strings must be non-empty, or null is returned. A string that is not numeric makes
        // parseDouble throw a NumberFormatException. For example, "25.03" and "121.56" give
        // LatLng(25.03, 121.56).
        if (latitude.isEmpty() == false && longitude.isEmpty() == false) {
            return new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
        } else {
            return null;
        }
    }

    public int getType() {
        return type;
    }

    public String getImage() {
        return image;
    }

    public List<Integer> getStoreTypes() {
        return storeTypes;
    }

    public boolean isHasTag() {
        return hasTag;
    }

    public Boolean isStoreOpen() {
        return isStoreOpen;
    }

    public int getRewardCampaignStatus() {
        return rewardCampaignStatus;
    }

    public void setParkingDataList (JSONObject jsonObject) throws JSONException {
        // isNull is true both when the key is absent and when its value is JSON null, so either
        // case leaves the parking list empty.
        if (jsonObject.isNull("parkingDatas"))
        {
            return;
        }
        JSONArray parkingDatas = jsonObject.getJSONArray("parkingDatas");
        for (int i = 0 ; i < parkingDatas.length() ; i++) {
            JSONObject parkingDataJsonObj = parkingDatas.getJSONObject(i);
            String parkingNo = parkingDataJsonObj.optString("parkingNo");
            String parkingName = parkingDataJsonObj.optString("parkingName");
            String address = parkingDataJsonObj.optString("address");
            String latitude = parkingDataJsonObj.optString("latitude");
            String longitude = parkingDataJsonObj.optString("longitude");
            // optInt returns 0 when "distance" is missing or not a number, so such a lot sorts
            // ahead of every lot with a positive distance.
            int distance = parkingDataJsonObj.optInt("distance");
            ParkingData parkingData = new ParkingData(parkingNo, parkingName, address, latitude, longitude);
            parkingData.setDistance(distance);
            this.parkingDataList.add(parkingData);
        }
        // Sorts in ascending order of distance. For example, distances 300, 50 and 120 end up as
        // 50, 120, 300. List.sort is stable, so lots with equal distances keep their JSON order.
        parkingDataList.sort(new Comparator<ParkingData>() {
            @Override
            public int compare(ParkingData lhs, ParkingData rhs) {
                return Float.compare(lhs.getDistance(), rhs.getDistance());
            }
        });
    }

    /**
     * Returns the live list, so changes made by a caller show up in this store.
     */
    public List<ParkingData> getParkingDataList() {
        return this.parkingDataList;
    }

    public void setDiscountSettingDataList(JSONObject jsonObject) throws JSONException {
        if (jsonObject.isNull("discountSettingDatas") == false) {
            JSONArray discountSettingDatas = jsonObject.getJSONArray("discountSettingDatas");
            for (int i = 0; i < discountSettingDatas.length(); i++) {
                JSONObject discountSettingDataJsonObj = discountSettingDatas.getJSONObject(i);
                String carType = discountSettingDataJsonObj.optString("carType");
                int amount = discountSettingDataJsonObj.optInt("amount");
                // optDouble returns NaN when "hour" is missing. NaN % 1.0 is NaN, so
                // getFormattedDesc takes the "%.1f" branch and formats NaN.
                double hour = discountSettingDataJsonObj.optDouble("hour");
                DiscountSettingData discountSettingData = new DiscountSettingData(carType, amount, hour);
                discountSettingDataList.add(discountSettingData);
            }
        }
    }

    public List<DiscountSettingData> getDiscountSettingDataList() {
        return this.discountSettingDataList;
    }

    public void setStoreOpeningHourDataList(JSONObject jsonObject) throws JSONException {
        if (jsonObject.isNull("storeOpeningHourDatas") == false) {
            JSONArray storeOpeningHourDatas = jsonObject.getJSONArray("storeOpeningHourDatas");
            for (int i = 0 ; i < storeOpeningHourDatas.length() ; i++) {
                JSONObject storeOpeningHourDataJsonObj = storeOpeningHourDatas.getJSONObject(i);
                // optInt returns 0 when "dayOfWeek" is missing, and getDayOfWeek maps 0 to its
                // default label.
                int dayOfWeek = storeOpeningHourDataJsonObj.optInt("dayOfWeek");
                String openingTime1 = storeOpeningHourDataJsonObj.optString("openingTime1");
                String closingTime1 = storeOpeningHourDataJsonObj.optString("closingTime1");
                String openingTime2 = storeOpeningHourDataJsonObj.optString("openingTime2");
                String closingTime2 = storeOpeningHourDataJsonObj.optString("closingTime2");
                StoreOpeningHourData storeOpeningHourData = new StoreOpeningHourData(dayOfWeek, openingTime1, closingTime1, openingTime2, closingTime2);
                storeOpeningHourDataList.add(storeOpeningHourData);
            }
        }
    }

    public List<StoreOpeningHourData> getStoreOpeningHourDataList() {
        return this.storeOpeningHourDataList;
    }

    /**
     * Returns true unless storeTypes contains 1, 2 or 3. The loop stops at the first match. An
     * empty list returns true, and a null list throws a NullPointerException when the loop starts.
     */
    public boolean bISOnlyCheck() {
        boolean isOnlyCheck = true;
        for(int storeType:storeTypes){
            if(storeType == 1 || storeType == 2 || storeType == 3){
                isOnlyCheck = false;
                break;
            }
        }
        return isOnlyCheck;
    }

    /**
     * An inner (non-static) class, so it can only be created through an AccessStoreData instance,
     * as setParkingDataList does.
     */
    public class ParkingData extends LatLngData implements Serializable {
        private String parkingNo;
        private String parkingName;
        private String address;
        private String latitude;
        private String longitude;

        public ParkingData(String parkingNo, String parkingName, String address, String latitude, String longitude) {
            this.parkingNo = parkingNo;
            this.parkingName = parkingName;
            this.address = address;
            this.latitude = latitude;
            this.longitude = longitude;
        }

        public String getParkingNo() {
            return parkingNo;
        }

        public String getParkingName() {
            return parkingName;
        }

        public String getAddress() {
            return address;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        @Override
        public LatLng getLatLng() {
            // Uses the same rule as the store's getLatLng, written as a negated OR: both strings
            // must be non-empty before they are parsed.
            if ((latitude.isEmpty() || longitude.isEmpty()) == false) {
                return new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
            } else {
                return null;
            }
        }
    }

    public class DiscountSettingData implements Serializable {
        private String carType;
        private int amount;
        private double hour;

        public DiscountSettingData(String carType, int amount, double hour) {
            this.carType = carType;
            this.amount = amount;
            this.hour = hour;
        }

        public String getCarType() {
            return carType;
        }

        public int getAmount() {
            return amount;
        }

        public double getHour() {
            return hour;
        }

        public String getFormattedDesc() {
            // hour % 1.0 is 0 only for whole numbers. For example, 2.0 gives "2" and 2.75 gives
            // "2.8" (rounded half up). The default locale can make the separator a comma, as in
            // "2,8".
            if (hour % 1.0 == 0.0) {
                return String.valueOf((int) hour);
            } else {
                return String.format(Locale.getDefault(), "%.1f", hour);
            }
        }
    }

    public class StoreOpeningHourData implements Serializable {
        private int dayOfWeek;
        private String openingTime1;
        private String closingTime1;
        private String openingTime2;
        private String closingTime2;

        public StoreOpeningHourData(int dayOfWeek, String openingTime1, String closingTime1, String openingTime2, String closingTime2) {
            this.dayOfWeek = dayOfWeek;
            this.openingTime1 = openingTime1;
            this.closingTime1 = closingTime1;
            this.openingTime2 = openingTime2;
            this.closingTime2 = closingTime2;
        }

        public String getDayOfWeek() {
            String strDayOfWeek;
            // Values 1 to 6 each get their own label. Every other value, including 0 and 7, falls
            // to the default branch.
            switch (dayOfWeek) {
                case 1:
                    strDayOfWeek = "星期一";
                    break;
                case 2:
                    strDayOfWeek = "星期二";
                    break;
                case 3:
                    strDayOfWeek = "星期三";
                    break;
                case 4:
                    strDayOfWeek = "星期四";
                    break;
                case 5:
                    strDayOfWeek = "星期五";
                    break;
                case 6:
                    strDayOfWeek = "星期六";
                    break;
                default:
                    strDayOfWeek = "星期日";
                    break;
            }
            return strDayOfWeek;
        }

        public String getOpeningTime1() {
            return openingTime1;
        }

        public String getClosingTime1() {
            return closingTime1;
        }

        public String getOpeningTime2() {
            return openingTime2;
        }

        public String getClosingTime2() {
            return closingTime2;
        }

        public String getTime1() {
            String strTime = "";
            // Both times must be non-empty, or the result is "". optString gives "" for missing
            // keys, so these strings are non-null when they come from setStoreOpeningHourDataList.
            // For example, "08:00" and "12:00" give "08:00~12:00".
            if (openingTime1.isEmpty() == false && closingTime1.isEmpty() == false) {
                strTime = openingTime1 + "~" + closingTime1;
            }
            return strTime;
        }

        public String getTime2() {
            String strTime = "";
            if (openingTime2.isEmpty() == false && closingTime2.isEmpty() == false) {
                strTime = openingTime2 + "~" + closingTime2;
            }
            return strTime;
        }
    }
}
