package com.torvovo.etaggo.ui.data;

import org.json.JSONObject;

/**
 * The coupon opened from the coupon list (reply 12003 "Data"), kept as one shared instance, and the
 * get modes and serial-number displays that coupons name (compared ignoring case).
 */
public class CouponInfoData {
    public static final int COUPON_FIND = 0;

    public static final String COUPON_GET_MODE_FREE = "Free";
    public static final String COUPON_GET_MODE_FREE_URL = "FreeUrl";
    public static final String COUPON_GET_MODE_HG = "HG";
    public static final String COUPON_GET_MODE_URL = "Url";
    public static final String COUPON_GET_MODE_scan = "Scan";

    public static final String COUPON_USE_SNDISPLAY_QRCODE = "QRCode";
    public static final String COUPON_USE_SNDISPLAY_BARCODE = "Barcode";

    private static CouponInfoData instance = null;

    public FindData findData = null;

    /**
     * A coupon to get: Id, Name, Description, Note, GetMode, GetUrl, GetCost (HAPPY GO points for
     * one), Pic1Url (the large image), StartDate, CloseDate, CouponStartDate, CouponCloseDate,
     * Share.
     */
    public static class FindData {
        public String id;
        public String Name;
        public String Description;
        public String Note;
        public String GetMode;
        public String GetUrl;
        public int GetCost;
        private final String bigImage;
        private final String startDate, closeDate, couponStartDate, couponCloseDate;
        private final boolean bShare;

        FindData(JSONObject data) {
            id = data.optString("Id");
            Name = data.optString("Name");
            Description = data.optString("Description");
            Note = data.optString("Note");
            GetMode = data.optString("GetMode");
            GetUrl = data.optString("GetUrl");
            GetCost = data.optInt("GetCost");
            bigImage = data.isNull("Pic1Url") ? null : data.optString("Pic1Url");
            startDate = data.optString("StartDate");
            closeDate = data.optString("CloseDate");
            couponStartDate = data.optString("CouponStartDate");
            couponCloseDate = data.optString("CouponCloseDate");
            bShare = data.optBoolean("Share");
        }

        /**
         * The large image's address, or null when the coupon has none.
         */
        public String GetInfoBigIv() {
            return bigImage;
        }

        public String getActivityDuring() {
            return CouponListData.during(startDate, closeDate);
        }

        public String getUseDuring() {
            return CouponListData.during(couponStartDate, couponCloseDate);
        }

        public boolean bIsCanShare() {
            return bShare;
        }
    }

    /**
     * Replaces the shared instance with the given data.
     */
    public static void newInstance(int type, JSONObject data) {
        instance = new CouponInfoData();
        if (type == COUPON_FIND) instance.findData = new FindData(data);
    }

    public static CouponInfoData getInstance() {
        return instance;
    }

    public FindData GetFindData() {
        return findData;
    }
}
