/*
 * Checks how CarInfoManager turns the backend's car-list JSON into CarAndIDNo records and the
 * flags derived from them. One test goes through the test backend's login and binding-cars calls.
 * Another builds the reply by hand to control dates and order, and the last covers an empty list
 * and removal. The manager is a singleton, so each test sets the list itself before reading.
 */
package com.torvovo.etaggo.ui.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.torvovo.etaggo.TestBackend;
import com.torvovo.etaggo.ui.data.CarAndIDNo;
import com.torvovo.etaggo.util.Utility;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class CarInfoManagerTest {

    @Test
    public void keepsTheMembersCarListFromTheBackend() throws Exception {
        // Starts the local backend that Utility's member calls reach; the login reply's AuthToken
        // is then sent with the Bearer prefix.
        TestBackend.start();
        String token = "Bearer " + new JSONObject(Utility.memberLogin("A123456789", "Secret123"))
                .getJSONObject("Data").getString("AuthToken");
        JSONObject reply = new JSONObject(Utility.memberGetBindingCars(token));
        // Only the cars array is handed to the manager, not the surrounding reply.
        CarInfoManager.getInstance().setCarList(reply.getJSONObject("data").getJSONArray("cars"));

        CarAndIDNo car = CarInfoManager.getInstance().getCarListReqObj()[0];
        assertEquals("ABC-1234", car.getCarNo());
        assertEquals("A123456789", car.getIDNo());
        assertEquals("2", car.getM_eParkingApplyStatus());
        assertEquals("4242", car.getCardLastFour());
        assertEquals("EV0001", car.getm_evId());
        assertEquals(1, car.getm_memberType());
        assertTrue(CarInfoManager.getInstance().enableAutoDebitStatus());
    }

    @Test
    public void appliesTheTenDayRuleAndTheSelectionInReplyOrder() throws Exception {
        // A date two days before now, in the same format as ApplyDate, makes the ten-day check
        // deterministic. Two days is under ten, while the fixed 2020 date is well over.
        String recent = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                .format(new Date(System.currentTimeMillis() - 2L * 24 * 3600 * 1000));
        JSONObject reply = new JSONObject("{\"code\":\"0000\",\"data\":{\"cars\":["
                + "{\"CarNo\":\"ABC-1234\",\"CarOwnerId\":\"A123456789\",\"EParkingApplyStatus\":\"1\","
                + "\"ApplyDate\":\"" + recent + "\",\"AutoDebitStatus\":\"0\",\"MemberType\":2},"
                + "{\"CarNo\":\"XYZ-9999\",\"CarOwnerId\":\"B223456789\",\"EParkingApplyStatus\":\"1\","
                + "\"ApplyDate\":\"2020-01-01 10:00:00\",\"AutoDebitStatus\":\"1\",\"EvId\":\"EV1\"}]}}");
        CarInfoManager manager = CarInfoManager.getInstance();
        manager.setCarList(reply.getJSONObject("data").getJSONArray("cars"));

        CarAndIDNo[] cars = manager.getCarListReqObj();
        assertEquals(2, cars.length);
        // The first car has no EvId key, so its evId stays null.
        assertNull(cars[0].getm_evId());
        // Applied two days ago: still within ten days; applied years ago: over.
        assertFalse(manager.isApplyDateOverTenDays(0));
        assertTrue(manager.isApplyDateOverTenDays(1));
        // This is true even though the first car's AutoDebitStatus is 0, because the second car
        // has 1.
        assertTrue(manager.enableAutoDebitStatus());

        // Selection is an index into the array in reply order, so 1 picks the second car.
        manager.setCarSelIndex(1);
        assertEquals("XYZ-9999", manager.getCurrSelectedCarInfo().getCarNo());
    }

    @Test
    public void anEmptyListOrLogoutLeavesNoCars() {
        CarInfoManager manager = CarInfoManager.getInstance();
        // An empty array leaves the list null rather than zero-length, and auto debit reads false.
        manager.setCarList(new JSONArray());
        assertNull(manager.getCarListReqObj());
        assertFalse(manager.enableAutoDebitStatus());
        // After removeAllCar there is no selected car, so the getter returns null.
        manager.removeAllCar();
        assertNull(manager.getCurrSelectedCarInfo());
    }
}
