/*
 * Holds one gas station's place, fuel and service flags and opening hours, and answers the map's
 * questions about it: where it sits, whether it is open at a given time and which icon to draw.
 * inTimesRange checks is24Open first, then turns each end of the hours range into minutes since
 * midnight through minutes and compares the given time against them.
 */
package com.torvovo.etaggo.ui.data;

import com.google.android.gms.maps.model.LatLng;
import com.torvovo.etaggo.R;

/**
 * A gas station on the map (reply 7012). openingTime is "HH:mm-HH:mm", or "24" / "00:00-24:00"
 * for a station open all day; gasolineClassify "001".."007" picks the brand icon.
 */
public class GasData extends LatLngData {
    private final String address, phone, openingTime, gasolineClassify, dealer, stationName, storeCode, campaignMessage;
    private final double lat, lng;
    private final boolean ug92, ug95, ug98, diesel, selfService, showBrandIcon;

    public GasData(String address, String phone, double lat, double lng, String openingTime, String gasolineClassify,
                   String dealer, String stationName, boolean ug92, boolean ug95, boolean ug98, boolean diesel,
                   boolean selfService, boolean showBrandIcon, String storeCode, String campaignMessage) {
        this.address = address;
        this.phone = phone;
        this.lat = lat;
        this.lng = lng;
        this.openingTime = openingTime;
        this.gasolineClassify = gasolineClassify;
        this.dealer = dealer;
        this.stationName = stationName;
        this.ug92 = ug92;
        this.ug95 = ug95;
        this.ug98 = ug98;
        this.diesel = diesel;
        this.selfService = selfService;
        this.showBrandIcon = showBrandIcon;
        this.storeCode = storeCode;
        this.campaignMessage = campaignMessage;
    }

    /**
     * A new LatLng is built from the stored coordinates on each call.
     */
    @Override
    public LatLng getLatLng() { return new LatLng(lat, lng); }

    public String getAddress() { return address; }
    public String getPhone() { return phone; }
    public String getOpeningTime() { return openingTime; }
    public String getStationName() { return stationName; }
    public String getCampaignMessage() { return campaignMessage; }
    public boolean isUg92() { return ug92; }
    public boolean isUg95() { return ug95; }
    public boolean isUg98() { return ug98; }
    public boolean isDiesel() { return diesel; }
    public boolean isSelfService() { return selfService; }
    public boolean isShowBrandIcon() { return showBrandIcon; }

    public boolean is24Open() {
        // Spaces are dropped first, so "00:00 - 24:00" also counts as open all day; a null
        // openingTime is never all-day.
        String t = openingTime == null ? "" : openingTime.replace(" ", "");
        return t.equals("24") || t.equals("00:00-24:00") || t.equals("00:00-00:00");
    }

    /**
     * Whether h:m falls in the opening hours; a range past midnight (22:00-06:00) wraps.
     */
    public boolean inTimesRange(int h, int m) {
        if (is24Open()) return true;
        String[] parts = openingTime == null ? new String[0] : openingTime.replace(" ", "").split("-");
        // A missing or malformed range such as "" or "08:00" counts as closed.
        if (parts.length != 2) return false;
        try {
            int start = minutes(parts[0]), end = minutes(parts[1]), now = h * 60 + m;
            // The end minute is excluded. For "22:00-06:00" start is 1320 and end 360; at 23:00
            // now is 1380, which is at or past start, so open; at 06:00 now is 360, neither at or
            // past 1320 nor below 360, so closed. Equal ends such as "08:00-08:00" never match.
            return start <= end ? (start <= now && now < end) : (now >= start || now < end);
        } catch (NumberFormatException e) {
            // A non-numeric part makes parseInt throw, and the station then counts as closed.
            return false;
        }
    }

    private static int minutes(String hhmm) {
        String[] p = hhmm.split(":");
        // A part without minutes reads as whole hours, so "9" gives 540; "24:00" gives 1440.
        return Integer.parseInt(p[0]) * 60 + (p.length > 1 ? Integer.parseInt(p[1]) : 0);
    }

    /**
     * The brand icon, or the plain station icon when the brand is not to be shown.
     */
    public int getGasImgResouce() {
        if (showBrandIcon) {
            // A null classify is switched as "", and any code outside "001".."007" falls through
            // to the plain station icon below.
            switch (gasolineClassify == null ? "" : gasolineClassify) {
                case "001": return R.drawable.icon_gastype_001;
                case "002": return R.drawable.icon_gastype_002;
                case "003": return R.drawable.icon_gastype_003;
                case "004": return R.drawable.icon_gastype_004;
                case "005": return R.drawable.icon_gastype_005;
                case "006": return R.drawable.icon_gastype_006;
                case "007": return R.drawable.icon_gastype_007;
            }
        }
        return R.drawable.icon_gas_station;
    }
}
