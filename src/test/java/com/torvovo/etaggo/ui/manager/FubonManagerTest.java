/*
 * Checks the manager's car filter for an insurance offer. Given the logged-in member's id and a
 * list of CarData, the vCheck methods report whether the list passes each test and stamp carStatus
 * on each car. The member id comes from LoginManager, so LoginManager must be initialised and
 * given a userName before the checks run.
 */
package com.torvovo.etaggo.ui.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.torvovo.etaggo.ui.data.CarData;
import com.torvovo.etaggo.ui.data.CarInsurance;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FubonManagerTest {

    /**
     * Builds a CarData in which only the plate, id and owner id vary. The other constructor
     * arguments are fixed so that they play no part in the checks.
     */
    private static CarData car(String plate, String idNo, String ownerIdNo) {
        CarData car = new CarData(plate, idNo, "", "0", "0", "", "0", null, "", false, "", 1);
        car.ownerIdNo = ownerIdNo;
        return car;
    }

    @Test
    public void onlyTheMembersOwnPersonalUninsuredCarPasses() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoginManager.Init(activity);
        LoginManager.getInstance().updateUserDetailInfo(new JSONObject("{\"userName\":\"A123456789\"}"));

        CarData own = car("ABC-1234", "A123456789", "A123456789");
        CarData insured = car("BCD-2345", "A123456789", "A123456789");
        insured.setInsuranceList(new ArrayList<>(Collections.singletonList(new CarInsurance(new JSONObject(
                "{\"Id\":\"Fubon\",\"Name\":\"Fubon\",\"ApplyTime\":\"\",\"ApplyUserName\":\"\",\"Status\":\"1\",\"StatusDescription\":\"\",\"EndDate\":\"\"}")))));
        // The test's company car has an eight-character id, which is expected to earn status 3.
        CarData company = car("CDE-3456", "12345678", "12345678");
        CarData othersCar = car("DEF-4567", "B123456780", "B123456780");
        // The trailing null entry must not break the checks, since every assertion below still
        // holds.
        List<CarData> cars = Arrays.asList(own, insured, company, othersCar, null);

        // The insurer id passed to vCheckCarInsurance matches the Id in the insured car's
        // CarInsurance record.
        FubonManager manager = FubonManager.getInstance(activity);
        manager.setFubonCarList(cars);
        assertTrue(manager.vCheckCarCount());
        assertTrue(manager.vCheckCarInsurance("Fubon"));
        assertTrue(manager.vCheckCarId());
        assertTrue(manager.vCheckCarOwner());
        // 99 marks the car that passes every check, while 2, 3 and 4 mark the insured car, the
        // company car and the other owner's car.
        assertEquals(99, own.carStatus);
        assertEquals(2, insured.carStatus);
        assertEquals(3, company.carStatus);
        assertEquals(4, othersCar.carStatus);

        // With only another person's personal car, the id check still passes but the owner check
        // fails; an empty list fails even the count check.
        manager.setFubonCarList(Arrays.asList(othersCar));
        assertTrue(manager.vCheckCarId());
        assertFalse(manager.vCheckCarOwner());
        manager.setFubonCarList(new ArrayList<>());
        assertFalse(manager.vCheckCarCount());
    }
}
