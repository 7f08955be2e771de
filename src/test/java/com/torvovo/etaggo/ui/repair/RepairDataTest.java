/*
 * Checks RepairBookingData's date rules as read from JSON: bIsToday gives 1 for a future date and
 * for today, and 0 for a past date. The getters give the date followed by a weekday marker in
 * parentheses, and timeSlot 1 gives its label.
 */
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
    public void aBookingCanBeCancelledUntilItsDayHasPassed() throws Exception {
        assertEquals(1, new RepairBookingData(new JSONObject().put("bookingDate", "2999-01-01").put("timeSlot", 2)).bIsToday());
        // Today's date is formatted in the default time zone with the same yyyy-MM-dd pattern the
        // JSON uses, so the test counts today as still cancellable.
        assertEquals(1, new RepairBookingData(new JSONObject().put("bookingDate",
                new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()))).bIsToday());
        RepairBookingData past = new RepairBookingData(new JSONObject().put("bookingDate", "2020-03-06").put("timeSlot", 1));
        assertEquals(0, past.bIsToday());
        assertEquals("2020-03-06 (五)", past.getBookingDate());
        assertEquals("上午", past.getTimeSlot());
    }
}
