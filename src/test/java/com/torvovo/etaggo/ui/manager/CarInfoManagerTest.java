package com.torvovo.etaggo.ui.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.torvovo.etaggo.ui.data.CarAndIDNo;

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
    public void readsTheCarListReplyInOrder() throws Exception {
        String recent = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                .format(new Date(System.currentTimeMillis() - 2L * 24 * 3600 * 1000));
        JSONObject reply = new JSONObject("{\"code\":\"0000\",\"data\":{\"cars\":["
                + "{\"CarNo\":\"ABC-1234\",\"CarOwnerId\":\"A123456789\",\"eParkingApplyStatus\":\"1\","
                + "\"eParkingApplyDate\":\"" + recent + "\",\"autoDebitStatus\":\"0\",\"memberType\":2},"
                + "{\"CarNo\":\"XYZ-9999\",\"CarOwnerId\":\"B223456789\",\"eParkingApplyStatus\":\"1\","
                + "\"eParkingApplyDate\":\"2020-01-01 10:00:00\",\"autoDebitStatus\":\"1\",\"evId\":\"EV1\"}]}}");
        CarInfoManager manager = CarInfoManager.getInstance();
        manager.setCarList(reply.getJSONObject("data").getJSONArray("cars"));

        CarAndIDNo[] cars = manager.getCarListReqObj();
        assertEquals(2, cars.length);
        assertEquals("ABC-1234", cars[0].getCarNo());
        assertEquals("A123456789", cars[0].getIDNo());
        assertEquals(2, cars[0].getm_memberType());
        assertNull(cars[0].getm_evId());
        assertEquals("EV1", cars[1].getm_evId());
        // Applied two days ago: still within ten days; applied years ago: over.
        assertFalse(manager.isApplyDateOverTenDays(0));
        assertTrue(manager.isApplyDateOverTenDays(1));
        assertTrue(manager.enableAutoDebitStatus());

        manager.setCarSelIndex(1);
        assertEquals("XYZ-9999", manager.getCurrSelectedCarInfo().getCarNo());
    }

    @Test
    public void anEmptyListOrLogoutLeavesNoCars() {
        CarInfoManager manager = CarInfoManager.getInstance();
        manager.setCarList(new JSONArray());
        assertNull(manager.getCarListReqObj());
        assertFalse(manager.enableAutoDebitStatus());
        manager.removeAllCar();
        assertNull(manager.getCurrSelectedCarInfo());
    }
}
