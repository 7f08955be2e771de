/*
 * Tests GraphqlUtilityK against the test backend. call turns a callback query into a string the
 * test can wait on, and data asserts a 200 reply and parses its JSON. each pulls one field from
 * plain nodes or from edges, and login gets an auth token through Utility.memberLogin for the
 * member queries. Each test asserts which ids come back, and in which order, for the variables it
 * passes.
 */
package com.torvovo.etaggo.GraphQL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torvovo.etaggo.TestBackend;
import com.torvovo.etaggo.util.Utility;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

/** Each query family through GraphqlUtilityK's callback, answered by the backend stand-in's GraphQL endpoints. */
@RunWith(RobolectricTestRunner.class)
public class GraphqlUtilityKTest {

    /**
     * Every time-dependent query gets this fixed timestamp instead of the clock, so the expected
     * results stay the same from run to run.
     */
    static final String NOW = TestBackend.day("2026-12-15") + "T10:00:00.000Z";
    private final GraphqlUtilityK graphql = new GraphqlUtilityK();
    /**
     * An empty filter list, passed for every unused list argument of the ranking queries.
     */
    private final List<String> none = new ArrayList<>();

    @Before
    public void setUp() {
        TestBackend.start();
    }

    /** Runs one query and waits for its callback: "200 <json>" or "<code> <message>". */
    public static String call(Consumer<GraphqlUtilityK.GraphQLCallback> query) throws Exception {
        // The future completes on whichever callback fires first, and later calls are ignored. get
        // throws TimeoutException if neither callback fires within 30 s, so a lost callback fails
        // the test instead of hanging it.
        CompletableFuture<String> reply = new CompletableFuture<>();
        query.accept(new GraphqlUtilityK.GraphQLCallback() {
            @Override
            public void onSuccess(int what, String json) {
                reply.complete(what + " " + json);
            }

            @Override
            public void onError(int what, String message) {
                reply.complete(what + " " + message);
            }
        });
        return reply.get(30, TimeUnit.SECONDS);
    }

    private static JSONObject data(Consumer<GraphqlUtilityK.GraphQLCallback> query) throws Exception {
        String reply = call(query);
        // The reply itself is the assertion message, so an error code and its text show in the
        // failure; substring(4) drops the leading "200 ".
        assertTrue(reply, reply.startsWith("200 {"));
        return new JSONObject(reply.substring(4));
    }

    /** The values of one key in each element (or each element's node) of a list. */
    private static List<String> each(JSONArray list, String key) throws Exception {
        List<String> values = new ArrayList<>();
        for (int i = 0; i < list.length(); i++) {
            JSONObject o = list.getJSONObject(i);
            // Edge lists wrap each item in node and nodes lists do not, so both forms yield the
            // same values.
            values.add((o.has("node") ? o.getJSONObject("node") : o).getString(key));
        }
        return values;
    }

    static String login() throws Exception {
        return new JSONObject(Utility.memberLogin("A123456789", "Secret123")).getJSONObject("Data").getString("AuthToken");
    }

    @Test
    public void parkingLotsAndEvStationsAreFilteredByTheVariables() throws Exception {
        JSONArray lots = data(cb -> graphql.getParkingLot(Arrays.asList("P001", "P003", "P004"), NOW, cb))
                .getJSONObject("queryParkingLot").getJSONArray("nodes");
        // P003 has no contract, P004 is a rental (Service02) lot.
        assertEquals(Arrays.asList("P001"), each(lots, "eTagVenderId"));
        assertEquals("60/hr", lots.getJSONObject(0).getJSONObject("weekDayFee").getString("totalRate"));

        // TPE002 lies 0.53 km from the point, outside the 0.5 km radius.
        JSONArray near = data(cb -> graphql.getParkingLotByGoif("25.0330", "121.5654", 0.5, cb))
                .getJSONObject("queryParkingLot").getJSONArray("nodes");
        assertEquals(Arrays.asList("TPE001"), each(near, "siteCode"));

        JSONArray stations = data(cb -> graphql.getChargingStation(NOW, "TPE001", cb))
                .getJSONObject("queryEvStation").getJSONArray("nodes");
        assertEquals(Arrays.asList("TPE001"), each(stations, "id"));
        assertEquals(1, stations.getJSONObject(0).getInt("businessStatus"));
    }

    @Test
    public void storesComeFilteredSortedAndPagedAndCampaignsCountTheCoupons() throws Exception {
        JSONObject byType = data(cb -> graphql.getAccessStoreByCoupon(false, null, NOW, "臺北", null, Arrays.asList(3), cb))
                .getJSONObject("store");
        // With the text 臺北 and the list [3] only S003 matches, and hasNextPage false shows that a
        // single page holds every match.
        assertEquals(Arrays.asList("S003"), each(byType.getJSONArray("edges"), "storeNo"));
        assertEquals(false, byType.getJSONObject("pageInfo").getBoolean("hasNextPage"));

        JSONArray exclusiveFirst = data(cb -> graphql.getAccessStoreByCoupon(true, null, NOW, null, null, new ArrayList<>(), cb))
                .getJSONObject("store").getJSONArray("edges");
        // With the first flag set and no filters, S002 is sorted to the front; only the first
        // place is asserted.
        assertEquals("S002", each(exclusiveFirst, "storeNo").get(0));

        JSONArray byLot = data(cb -> graphql.getAccessStore("TPE001", NOW, cb)).getJSONObject("store").getJSONArray("edges");
        // Stores tied to lot TPE001 come back in this exact order, and the assert checks that
        // order.
        assertEquals(Arrays.asList("S001", "S003", "S002"), each(byLot, "storeNo"));

        String token = login();
        // Campaign counts depend on the member, so this query needs the token from login.
        JSONArray campaigns = data(cb -> graphql.QueryStoreCampaigns(token, "S001", cb))
                .getJSONObject("queryStoreCampaigns").getJSONArray("nodes");
        assertEquals(Arrays.asList("C001", "C002"), each(campaigns, "campaignCode"));
        // remainingAmount 98 and memberDrawnCount 1 are the backend's figures for C001 as seen by
        // this member.
        assertEquals(98, campaigns.getJSONObject(0).getInt("remainingAmount"));
        assertEquals(1, campaigns.getJSONObject(0).getInt("memberDrawnCount"));
    }

    @Test
    public void theMemberGetsItsProfileAndItsOwnCoupons() throws Exception {
        String token = login();
        JSONObject profile = data(cb -> graphql.queryMemberProfile(token, cb)).getJSONObject("queryMemberProfile");
        // The profile's userName is the id used at login.
        assertEquals("A123456789", profile.getString("userName"));

        // A null coupon number returns all three of the member's coupons; a coupon number narrows
        // the list to that coupon.
        JSONArray all = data(cb -> graphql.queryMemberCoupon(token, null, cb)).getJSONObject("queryMemberCoupons").getJSONArray("nodes");
        assertEquals(Arrays.asList("CP0001", "CP0002", "CP0901"), each(all, "couponNo"));
        JSONArray one = data(cb -> graphql.queryMemberCoupon(token, "CP0002", cb)).getJSONObject("queryMemberCoupons").getJSONArray("nodes");
        assertEquals(Arrays.asList("CP0002"), each(one, "couponNo"));
    }

    @Test
    public void repairShopsBookingsRecordsAndRemindersFollowTheVariables() throws Exception {
        JSONArray shops = data(cb -> graphql.queryShopByTag(25.0330, 121.5654, null, Arrays.asList("Oil change"), cb))
                .getJSONObject("shop").getJSONArray("edges");
        // Shops near the point with the tag Oil change come back as R001 and R003, in that order.
        assertEquals(Arrays.asList("R001", "R003"), each(shops, "shopCode"));
        // queryTag takes only the callback, so a method reference fits call's Consumer; the whole
        // tag list is compared as JSON text.
        assertEquals("[\"Inspection\",\"Oil change\",\"Tyres\"]", data(graphql::queryTag).getJSONObject("tag").getJSONArray("tagList").toString());

        String token = login();
        assertEquals(2, data(cb -> graphql.queryBookingByCarNo(token, "ABC-1234", cb)).getJSONObject("booking").getInt("totalCount"));
        // Not a car of this member.
        assertEquals(0, data(cb -> graphql.queryBookingByCarNo(token, "XYZ-5678", cb)).getJSONObject("booking").getInt("totalCount"));
        JSONObject record = data(cb -> graphql.queryRecordByCarNo(token, "ABC-1234", cb))
                .getJSONObject("record").getJSONArray("nodes").getJSONObject(0);
        assertEquals(1500, record.getInt("totalAmount"));
        assertEquals("Da-an Tyre Center", record.getString("shopName"));
        JSONArray hints = data(cb -> graphql.queryRemind(token, cb)).getJSONObject("remind").getJSONArray("hints");
        // Reminders are per member and hold one hint here, for booking B0001.
        assertEquals(Arrays.asList("B0001"), each(hints, "bookingId"));
    }

    @Test
    public void carModelRankingsAreFilteredSortedAndPaged() throws Exception {
        JSONArray sales = data(cb -> graphql.QuerysalesRankingList("", null, 3000000, -1, Arrays.asList("Toyota"),
                none, none, none, none, none, none, cb)).getJSONObject("salesRankingList").getJSONArray("edges");
        // With 3000000 as the first number, -1 as the second and the list Toyota, two models come
        // back, Corolla Cross before Sienta.
        assertEquals(Arrays.asList("Corolla Cross", "Sienta"), each(sales, "modelName"));

        // The gearbox list filters transmissionSystems.
        JSONArray awd = data(cb -> graphql.QueryrecommendPickList("", null, -1, -1, none, none, none, Arrays.asList("AWD"),
                none, none, none, cb)).getJSONObject("recommendPickList").getJSONArray("edges");
        // Only AWD models come back, Model 3 first; its cursor is reused below.
        assertEquals(Arrays.asList("Model 3", "Kuga"), each(awd, "modelName"));

        JSONArray resale = data(cb -> graphql.QueryresaleValueList("", null, -1, 1000000, none, none, none, none, none, none,
                none, cb)).getJSONObject("resaleValueList").getJSONArray("edges");
        // With -1 and 1000000 the resale list returns Kuga before Model 3, the reverse of the AWD
        // order.
        assertEquals(Arrays.asList("Kuga", "Model 3"), each(resale, "modelName"));

        String afterFirst = awd.getJSONObject(0).getString("cursor");
        // The cursor from the filtered AWD page is passed as after to an unfiltered query, and the
        // five models that follow it in the unfiltered order come back.
        JSONObject next = data(cb -> graphql.QueryrecommendPickList("", afterFirst, -1, -1, none, none, none, none, none, none,
                none, cb)).getJSONObject("recommendPickList");
        assertEquals(Arrays.asList("Corolla Cross", "Fit", "Kuga", "Sienta", "HR-V"), each(next.getJSONArray("edges"), "modelName"));
    }
}
