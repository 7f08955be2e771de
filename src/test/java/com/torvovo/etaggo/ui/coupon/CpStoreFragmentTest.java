/*
 * Seeds one store record into the test backend and opens its page by store number, the way an app
 * link does. The record has a full week of all-day hours, four discount offers and four parking
 * lots. The title is awaited first because it appears only once the store's data has loaded, and
 * the later checks read views filled from that same record. Four offers and four lots are seeded
 * so that counts of three show the page shows at most three of each rather than all of them.
 */
package com.torvovo.etaggo.ui.coupon;

import static com.torvovo.etaggo.Screens.add;
import static com.torvovo.etaggo.Screens.await;
import static com.torvovo.etaggo.Screens.open;
import static com.torvovo.etaggo.Screens.screen;
import static com.torvovo.etaggo.Screens.text;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CpStoreFragmentTest {

    @Test
    public void aStoresPageShowsItsOpenStateHoursAndAtMostThreeOffersAndParkings() throws Exception {
        JSONArray hours = new JSONArray(), discounts = new JSONArray(), parkings = new JSONArray();
        // dayOfWeek runs 0 to 6, one entry per day, each open 00:00 to 24:00 in its first slot, so
        // the page should report the store open at whatever time the test runs.
        for (int day = 0; day < 7; day++)
            hours.put(new JSONObject().put("dayOfWeek", day).put("isOpen", true).put("openingTime1", "00:00").put("closingTime1", "24:00"));
        for (int i = 1; i <= 4; i++) {
            // Item i has amount 10*i and hour i, giving offers 10/1, 20/2, 30/3 and 40/4, and lots
            // P1 to P4 at distances 100 to 400.
            discounts.put(new JSONObject().put("amount", 10 * i).put("carType", "car").put("hour", i));
            parkings.put(new JSONObject().put("parkingNo", "P" + i).put("parkingName", "Lot " + i).put("distance", 100 * i));
        }
        // storeNo S009 is what the page is opened with below; storeId is a separate field.
        add("stores", new JSONObject().put("storeId", 5009).put("storeNo", "S009").put("storeName", "All Day Diner").put("ein", "56789012").put("phone", "02-1234-5678")
                .put("address", "No. 1, Main Rd.").put("city", "臺北市").put("latitude", "25.04").put("longitude", "121.56").put("type", 1)
                .put("storeTypes", new JSONArray().put(0).put(1).put(2)).put("hasTag", true).put("rewardCampaignStatus", 1)
                .put("storeOpeningHourDatas", hours).put("discountSettingDatas", discounts).put("parkingDatas", parkings));

        // As a store's app link opens it.
        FragmentActivityBase activity = open(CpStoreFragment.class, "storeNo", "S009", "enterPoint", 16);
        CpStoreFragment store = screen(activity, CpStoreFragment.class);
        await(() -> text(store, R.id.cp_store_title).equals("All Day Diner"));
        assertEquals(store.getString(R.string.coupon_store_info_opening_open), text(store, R.id.cp_store_opening));
        ViewGroup week = store.requireView().findViewById(R.id.cp_store_business_hours);
        assertEquals(7, week.getChildCount());
        // The first row is day 0, and its opening and closing times are joined with a tilde.
        assertEquals("00:00~24:00", ((TextView) week.getChildAt(0).findViewById(R.id.item_access_store_detail_opentime_time)).getText().toString());
        assertEquals(3, ((ViewGroup) store.requireView().findViewById(R.id.cp_store_tag_discount_detail_ll)).getChildCount());
        // The seeded record has hasTag true, and the benefits block is expected to be visible for
        // it.
        assertEquals(View.VISIBLE, store.requireView().findViewById(R.id.cp_store_tag_benefits).getVisibility());
        assertEquals(3, ((RecyclerView) store.requireView().findViewById(R.id.cp_store_parking_rv)).getAdapter().getItemCount());
    }
}
