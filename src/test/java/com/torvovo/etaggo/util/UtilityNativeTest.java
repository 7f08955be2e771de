package com.torvovo.etaggo.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torvovo.etaggo.TestBackend;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The native library stand-in, through Utility and the pinned certificate, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UtilityNativeTest {

    @Before
    public void setUp() {
        TestBackend.start();
    }

    static String login(String account, String password) throws Exception {
        return "Bearer " + new JSONObject(Utility.memberLogin(account, password)).getJSONObject("Data").getString("AuthToken");
    }

    @Test
    public void memberLoginGivesTheMemberOnlyForTheRightPassword() throws Exception {
        JSONObject ok = new JSONObject(Utility.memberLogin("driver01", "Secret123"));
        assertEquals("0000", ok.getString("Code"));
        assertEquals("M0001", ok.getJSONObject("Data").getString("MemberId"));
        assertFalse(ok.getJSONObject("Data").getString("AuthToken").isEmpty());

        JSONObject wrong = new JSONObject(Utility.memberLogin("driver01", "secret123"));
        assertEquals("1001", wrong.getString("Code"));
        assertFalse(wrong.has("Data"));
    }

    @Test
    public void aCarBoundThroughMemberBindingCarIsListed() throws Exception {
        String token = login("driver01", "Secret123");
        JSONObject bound = new JSONObject(Utility.memberBindingCar(token, "BCD-2345", "A123456789"));
        assertEquals("0000", bound.getString("Code"));

        JSONObject list = new JSONObject(Utility.memberGetBindingCars(token));
        assertEquals("0000", list.getString("code"));
        JSONArray cars = list.getJSONObject("data").getJSONArray("cars");
        boolean found = false;
        for (int i = 0; i < cars.length(); i++)
            found |= cars.getJSONObject(i).getString("CarNo").equals("BCD-2345");
        assertTrue(found);
    }
}
