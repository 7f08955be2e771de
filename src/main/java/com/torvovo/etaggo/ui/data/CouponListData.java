package com.torvovo.etaggo.ui.data;

import org.json.JSONObject;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One coupon or campaign, from a coupon list item (replies 12001/12002), a member coupon node
 * (GraphQL queryMemberCoupons) or a store campaign node (GraphQL queryStoreCampaigns). Status is
 * the list's stamp: "0" not started / usable, "1" used, "2" sold out / expired, "3" ended.
 * Dates arrive as "yyyy-MM-dd'T'HH:mm:ss" or "yyyy/MM/dd" (with or without a time) and show as
 * "yyyy/MM/dd".
 */
public class CouponListData implements Serializable {
    public String Id = "";
    public String CouponNo = "";
    public String Name = "";
    public String Pic2Url = "";
    public String Status = "";
    public String Description = "";
    public String Note = "";
    public String GetMode = "";
    public String StoreName = "";
    public String StoreCode = "";
    public String SNDisplay = "";
    public String SN = "";
    public String OpenUrl = "";

    private String startDate = "";
    private String closeDate = "";
    private String couponStartDate = "";
    private String couponCloseDate = "";
    private boolean bShare = false;

    /**
     * A coupon list item: Id, CouponNo, Name, Pic2Url, Status, Description, Note, GetMode, GetUrl,
     * StoreName, StoreCode, SNDisplay, SN, StartDate, CloseDate, CouponStartDate, CouponCloseDate,
     * Share.
     */
    public void setCouponDetail(JSONObject item) {
        Id = item.optString("Id");
        CouponNo = item.optString("CouponNo");
        Name = item.optString("Name");
        Pic2Url = item.optString("Pic2Url");
        Status = item.optString("Status");
        Description = item.optString("Description");
        Note = item.optString("Note");
        GetMode = item.optString("GetMode");
        OpenUrl = item.optString("GetUrl");
        StoreName = item.optString("StoreName");
        StoreCode = item.optString("StoreCode");
        SNDisplay = item.optString("SNDisplay");
        SN = item.optString("SN");
        startDate = item.optString("StartDate");
        closeDate = item.optString("CloseDate");
        couponStartDate = item.optString("CouponStartDate");
        couponCloseDate = item.optString("CouponCloseDate");
        bShare = item.optBoolean("Share");
    }

    /**
     * A member coupon node; memberCouponStatus 0 usable, 1 used, 2 expired.
     */
    public void setCouponDetailByNew(JSONObject node) {
        setCampaign(node);
        CouponNo = node.optString("couponNo");
        Status = String.valueOf(node.optInt("memberCouponStatus"));
        SNDisplay = node.optString("couponSnDisplay");
        SN = node.optString("couponSn");
    }

    /**
     * A store campaign node; campaignCouponStatus gives the stamp.
     */
    public void setCouponDetailByStore(JSONObject node) {
        setCampaign(node);
        Status = node.optString("campaignCouponStatus");
    }

    private void setCampaign(JSONObject node) {
        Id = node.optString("campaignCode");
        Name = node.optString("campaignName");
        Pic2Url = node.optString("couponSmallImageUrl");
        Description = node.optString("campaignDescription");
        Note = node.optString("campaignNote");
        GetMode = node.optString("getMode");
        OpenUrl = node.optString("getUrl");
        StoreName = node.optString("storeName");
        StoreCode = node.optString("storeCode");
        startDate = node.optString("campaignStartDate");
        closeDate = node.optString("campaignCloseDate");
        couponStartDate = node.optString("couponStartDate");
        couponCloseDate = node.optString("couponCloseDate");
        bShare = node.optBoolean("campaignShare");
    }

    public String getCloseDate() {
        return showDate(closeDate);
    }

    public String getCouponCloseDate() {
        return showDate(couponCloseDate);
    }

    /**
     * True while the campaign has not started yet.
     */
    public boolean bIsOverStartDate() {
        Date start = parseStartDate(startDate);
        return start != null && start.after(new Date());
    }

    /**
     * Like parseDate, but a plain date opens at the start of its day.
     */
    private static Date parseStartDate(String text) {
        if (text == null || text.length() < 10 || text.length() >= 19) return parseDate(text);
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(text.substring(0, 10).replace('/', '-'));
        } catch (ParseException e) {
            return null;
        }
    }

    public boolean bIsOverCloseDate() {
        Date close = parseDate(closeDate);
        return close != null && close.before(new Date());
    }

    public boolean bIsOverCouponCloseDate() {
        Date close = parseDate(couponCloseDate);
        return close != null && close.before(new Date());
    }

    public String getActivityDuring() {
        return during(startDate, closeDate);
    }

    public String getUseDuring() {
        return during(couponStartDate, couponCloseDate);
    }

    public boolean bIsCanShare() {
        return bShare;
    }

    /**
     * Null for an empty or unreadable date. A plain date closes at the end of its day.
     */
    static Date parseDate(String text) {
        if (text == null || text.length() < 10) return null;
        try {
            if (text.length() >= 19)
                return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(text.substring(0, 19).replace('T', ' ').replace('/', '-'));
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(text.substring(0, 10).replace('/', '-') + " 23:59:59");
        } catch (ParseException e) {
            return null;
        }
    }

    static String showDate(String text) {
        Date date = parseDate(text);
        return date == null ? "" : new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(date);
    }

    static String during(String start, String close) {
        return showDate(start) + " ~ " + showDate(close);
    }
}
