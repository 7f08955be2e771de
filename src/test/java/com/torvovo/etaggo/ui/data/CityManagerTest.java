/*
 * Loads the city and area reference data from the test backend through CityManager and checks the
 * lookups built from it. The listener must be set before vReload, and the test thread waits on a
 * latch that the ready callback releases, because the load completes asynchronously. The data type
 * handed to the callback is stored in a one-element array so the anonymous class can write it and
 * the test can read it afterwards.
 */
package com.torvovo.etaggo.ui.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torvovo.etaggo.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CityManagerTest {

    @Test
    public void loadsCitiesAndTheirAreasFromTheBackend() throws Exception {
        TestBackend.start();
        CityManager.init();
        CityManager manager = CityManager.getInstance();
        CountDownLatch ready = new CountDownLatch(1);
        int[] type = {0};
        manager.setListener(new CityManager.RefDataListener() {
            @Override
            public void onRefDataReady(Object data, int dataType) {
                type[0] = dataType;
                ready.countDown();
            }

            @Override
            public void onRefDataFailed() {
            }
        });
        manager.vReload();
        // The wait is capped at twenty seconds, and the failure callback does not count down, so a
        // failed load fails here on timeout instead of hanging.
        assertTrue(ready.await(20, TimeUnit.SECONDS));

        assertEquals(3003, type[0]);
        assertTrue(manager.isRefDataReady());
        // The first city in the list is 臺北市, and id 2 maps to 新北市.
        assertEquals("臺北市", manager.getCityList().get(0).cityName);
        assertEquals("新北市", manager.findCityNameById("2"));
        assertEquals("板橋區", manager.findAreaNameById("13"));
        // Areas follow their cities in city order, each with its city's id.
        List<CityManager.Area> areas = manager.getAreaList();
        assertEquals("1", areas.get(0).cityId);
        assertEquals("2", areas.get(4).cityId);
        // An area id that matches nothing gives an empty string, not null.
        assertEquals("", manager.findAreaNameById("999"));
    }
}
