package com.torvovo.etaggo.ui.repair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torvovo.etaggo.GraphQL.GraphqlUtilityK;
import com.torvovo.etaggo.TestBackend;
import com.torvovo.etaggo.ui.manager.RepairInfoManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/** Shops of the repair GraphQL query as RepairInfoManager keeps them (RepairData), and the booking rules. */
@RunWith(RobolectricTestRunner.class)
public class RepairDataTest {

    @Test
    public void shopsOfATagComeNearestFirstWithTheirDistanceInMetres() throws Exception {
        TestBackend.start();
        CompletableFuture<String> reply = new CompletableFuture<>();
        new GraphqlUtilityK().queryShopByTag(25.034, 121.545, null, Collections.singletonList("Tyres"), new GraphqlUtilityK.GraphQLCallback() {
            @Override
            public void onSuccess(int what, String json) {
                reply.complete(json);
            }

            @Override
            public void onError(int what, String message) {
                reply.complete(message);
            }
        });
        JSONObject shop = new JSONObject(reply.get(30, TimeUnit.SECONDS)).getJSONObject("shop");
        RepairInfoManager.getInstance().vClearShopList();
        RepairInfoManager.getInstance().setShopList(shop.getJSONArray("edges"));

        List<RepairData> shops = RepairInfoManager.getInstance().getRepairListSortByDistance(Collections.singletonList("Tyres"));
        assertEquals("R002", shops.get(0).getShowCode());
        assertEquals("R001", shops.get(1).getShowCode());
        assertTrue(shops.get(0).getDistance() < shops.get(1).getDistance());
        assertTrue(shops.get(1).getDistance() > 1000);
        assertEquals(5, shops.get(0).getFeedbackCarCoin());
        assertEquals(Arrays.asList("Free car wash"), shops.get(1).getFeatureTagList());
        assertEquals(1, RepairInfoManager.getInstance().getRepairListSortByDistance(Arrays.asList("Tyres", "Oil change")).size());
    }

    @Test
    public void aBookingCanBeCancelledUntilItsDayHasPassed() throws Exception {
        assertEquals(1, new RepairBookingData(new JSONObject().put("bookingDate", "2999-01-01").put("timeSlot", 2)).bIsToday());
        assertEquals(1, new RepairBookingData(new JSONObject().put("bookingDate",
                new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()))).bIsToday());
        RepairBookingData past = new RepairBookingData(new JSONObject().put("bookingDate", "2020-03-06").put("timeSlot", 1));
        assertEquals(0, past.bIsToday());
        assertEquals("2020-03-06 (五)", past.getBookingDate());
        assertEquals("上午", past.getTimeSlot());
    }
}
