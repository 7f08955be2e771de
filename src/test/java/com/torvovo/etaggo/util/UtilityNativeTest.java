/*
 * Tests that call Utility's static native methods, each of which returns JSON text, against the
 * backend started before each test. Each reply is parsed and its codes and fields are checked.
 * Replies use either "Code"/"Data" or "code"/"data" keys, and each test reads the casing that
 * method returns. Two tests check a REST result again through a GraphQL query run with
 * GraphqlUtilityKTest.call, which takes the token without its "Bearer " prefix.
 */
package com.torvovo.etaggo.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torvovo.etaggo.GraphQL.GraphqlUtilityK;
import com.torvovo.etaggo.GraphQL.GraphqlUtilityKTest;
import com.torvovo.etaggo.TestBackend;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.text.SpannableStringBuilder;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

/** The native library stand-in, through Utility and the pinned certificate, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UtilityNativeTest {

    @Before
    public void setUp() {
        // Runs before each test, so the server is listening before any native call is made.
        TestBackend.start();
    }

    static String login(String account, String password) throws Exception {
        // Returns the Authorization value: "Bearer " plus the login's AuthToken; GraphQL calls
        // drop these seven characters with substring(7).
        return "Bearer " + new JSONObject(Utility.memberLogin(account, password)).getJSONObject("Data").getString("AuthToken");
    }

    @Test
    public void memberLoginGivesTheMemberOnlyForTheRightPassword() throws Exception {
        JSONObject ok = new JSONObject(Utility.memberLogin("A123456789", "Secret123"));
        assertEquals("0000", ok.getString("Code"));
        assertEquals("M0001", ok.getJSONObject("Data").getString("MemberId"));
        assertFalse(ok.getJSONObject("Data").getString("AuthToken").isEmpty());

        // The password differs from the right one only in case; the reply is "1001" with no Data,
        // so the check is case-sensitive.
        JSONObject wrong = new JSONObject(Utility.memberLogin("A123456789", "secret123"));
        assertEquals("1001", wrong.getString("Code"));
        assertFalse(wrong.has("Data"));
    }

    @Test
    public void aCarBoundThroughMemberBindingCarIsListed() throws Exception {
        String token = login("A123456789", "Secret123");
        JSONObject bound = new JSONObject(Utility.memberBindingCar(token, "BCD-2345", "A123456789"));
        assertEquals("0000", bound.getString("Code"));

        JSONObject list = new JSONObject(Utility.memberGetBindingCars(token));
        // This list reply uses lowercase "code" and "data", unlike the binding reply above.
        assertEquals("0000", list.getString("code"));
        JSONArray cars = list.getJSONObject("data").getJSONArray("cars");
        boolean found = false;
        // Scans every car, since the list may hold other cars and its order is not fixed.
        for (int i = 0; i < cars.length(); i++)
            found |= cars.getJSONObject(i).getString("CarNo").equals("BCD-2345");
        assertTrue(found);
    }

    @Test
    public void aLoggedOutTokenGetsTheLogoutCode() throws Exception {
        String token = login("F223456786", "Passw0rd");
        assertEquals("0000", new JSONObject(Utility.memberLogout(token)).getString("Code"));
        // The same token after logout gets "0005"; the backend sends this body when a handler
        // answers with status 401.
        assertEquals("0005", new JSONObject(Utility.memberGetBindingCars(token)).getString("Code"));
    }

    @Test
    public void aCarTokenNeedsTheOwnerIdAndOpensTheAccount() throws Exception {
        // The wrong owner ID gets HttpCode "98" and no usable token.
        assertEquals("98", new JSONObject(Utility.getToken("ABC-1234", "F223456786")).getString("HttpCode"));
        String carToken = new JSONObject(Utility.getToken("ABC-1234", "A123456789")).getString("Token");
        JSONObject detail = new JSONObject(Utility.queryCarDetail(carToken));
        assertEquals("00", detail.getString("HttpCode"));
        assertEquals("E", detail.getString("IdentityId"));
    }

    /** The booking is kept and listed by the GraphQL booking query for that car (driver02's, so driver01's seeded list stays). */
    @Test
    public void aRepairBookingStaysBooked() throws Exception {
        String token = login("F223456786", "Passw0rd");
        // Books tomorrow, moved on one day when that is a Sunday, so the test avoids booking on a
        // Sunday.
        LocalDate day = LocalDate.now().plusDays(1);
        if (day.getDayOfWeek() == DayOfWeek.SUNDAY)
            day = day.plusDays(1);
        JSONObject booked = new JSONObject(Utility.repairBooking(token, "R001", "XYZ-5678", "Honda", day.toString(), 1, "Chen Wei", "0922333444"));
        assertEquals("0000", booked.getString("code"));
        // A second booking for the same car and day, in slot 2, is refused with "0001".
        JSONObject again = new JSONObject(Utility.repairBooking(token, "R001", "XYZ-5678", "Honda", day.toString(), 2, "Chen Wei", "0922333444"));
        assertEquals("0001", again.getString("code"));
        String listed = GraphqlUtilityKTest.call(cb -> new GraphqlUtilityK().queryBookingByCarNo(token.substring(7), "XYZ-5678", cb));
        // The booking ID is matched with its quotes so it only matches a whole JSON string value;
        // listed is the failure message.
        assertTrue(listed, listed.contains("\"" + booked.getJSONObject("data").getString("bookingId") + "\""));
    }

    /** A store campaign's coupon claimed here is in the member's GraphQL coupon list, with the campaign's store. */
    @Test
    public void aClaimedStoreCouponIsTheMembersCoupon() throws Exception {
        String token = login("F223456786", "Passw0rd");
        assertEquals("0000", new JSONObject(Utility.getFreeCoupon(token, "C003")).getString("Code"));
        // The null argument is passed as-is; the claimed coupon must appear with campaign C003 and
        // its store name.
        String listed = GraphqlUtilityKTest.call(cb -> new GraphqlUtilityK().queryMemberCoupon(token.substring(7), null, cb));
        assertTrue(listed, listed.contains("\"campaignCode\":\"C003\"") && listed.contains("City Hall Noodles"));
    }

    @Test
    public void mapsWithTextAndStringArraysReachTheServer() throws Exception {
        Map<String, Object> search = new HashMap<>();
        // The keyword is a SpannableStringBuilder and the paging values are ints, so the map's
        // non-String values must still reach the server as search input.
        search.put("Keyword", new SpannableStringBuilder("corolla"));
        search.put("PageIndex", 1);
        search.put("PageSize", 10);
        JSONArray items = new JSONObject(Utility.getNcSearchKeywords(search)).getJSONObject("data").getJSONArray("items");
        assertEquals("0b6c2d1e-0000-4000-8000-000000000001", items.getJSONObject(0).getString("uid"));

        String token = login("A123456789", "Secret123");
        // Parallel arrays: message MSG002 gets status "R", which the list then reports as Readed
        // "Y".
        Utility.updateMessageStatus(token, new String[]{"MSG002"}, new String[]{"R"});
        JSONArray messages = new JSONObject(Utility.queryMessageList(token)).getJSONArray("Data");
        boolean read = false;
        for (int i = 0; i < messages.length(); i++)
            read |= messages.getJSONObject(i).getString("ID").equals("MSG002") && messages.getJSONObject(i).getString("Readed").equals("Y");
        assertTrue(read);
    }
}
