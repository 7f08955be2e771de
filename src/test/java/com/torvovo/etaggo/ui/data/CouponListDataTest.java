/*
 * Builds two CouponListData objects from JSON in the two shapes the class reads. The member-coupon
 * shape goes through setCouponDetailByNew and the campaign shape through setCouponDetail. Each is
 * checked against date tests on dates set relative to the moment the test runs. It is plain JUnit,
 * with no Robolectric runner.
 */
package com.torvovo.etaggo.ui.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CouponListDataTest {

    /**
     * Formats now plus whole days as a local timestamp without zone; for example, -1 gives
     * yesterday at the current clock time. 86400000 ms is one day, and the L keeps the product in
     * long arithmetic.
     */
    private static String day(int fromToday) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
                .format(new Date(System.currentTimeMillis() + fromToday * 86400000L));
    }

    @Test
    public void aMemberCouponPastItsUseDateIsOverAndACampaignNotYetStartedIsToo() throws Exception {
        CouponListData used = new CouponListData();
        used.setCouponDetailByNew(new JSONObject().put("campaignCode", "C1").put("couponNo", "N1")
                .put("memberCouponStatus", 2).put("campaignStartDate", day(-30)).put("campaignCloseDate", day(10))
                .put("couponStartDate", "2026/01/01T00:00:00").put("couponCloseDate", day(-1)));
        assertEquals("2", used.Status);
        assertEquals("N1", used.CouponNo);
        assertTrue(used.bIsOverCouponCloseDate());
        // The campaign started 30 days ago and closes in 10, so neither campaign check fires; only
        // the coupon's own close date, yesterday, is past.
        assertFalse(used.bIsOverStartDate());
        assertFalse(used.bIsOverCloseDate());
        assertTrue(used.getUseDuring().startsWith("2026/01/01 ~ "));

        CouponListData soon = new CouponListData();
        soon.setCouponDetail(new JSONObject().put("Id", "C2").put("Status", "0")
                .put("StartDate", day(3)).put("CloseDate", day(30)).put("CouponCloseDate", day(60)));
        // A campaign starting three days ahead makes bIsOverStartDate true, while a coupon close
        // date 60 days ahead keeps the other check false.
        assertTrue(soon.bIsOverStartDate());
        assertFalse(soon.bIsOverCouponCloseDate());
    }
}
