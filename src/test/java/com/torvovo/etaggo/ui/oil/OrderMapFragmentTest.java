/*
 * Robolectric tests open the refuel map for gas orders and check what it lists and how it follows
 * location. One test waits for a named station to appear among the list's rows. The other grants
 * location permissions, then counts the GPS listeners held by the shadow location manager as the
 * map fragment is capped at STARTED and raised back to RESUMED.
 */
package com.torvovo.etaggo.ui.oil;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.LocationManager;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import com.torvovo.etaggo.R;
import com.torvovo.etaggo.Screens;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

/** The refuel map: the gas stations around the device. */
@RunWith(RobolectricTestRunner.class)
public class OrderMapFragmentTest {

    @Test
    public void theMapListsTheGasStationsAroundTaipeiStation() {
        FragmentActivityBase activity = Screens.open(OrderMapFragment.class, "OrderType", OrderMapFragment.ORDER_GAS);
        RecyclerView list = activity.findViewById(R.id.order_map_detail_container_rl);
        Screens.await(() -> Screens.rows(list, R.id.item_list_gsa_title_tv).contains("Park Rd. Station"));
    }

    @Test
    public void theGpsUpdatesStopWhileTheMapIsPausedAndStartAgainOnResume() {
        Application app = RuntimeEnvironment.getApplication();
        // The permissions are granted before the screen opens, so they are already in place when
        // the fragment first resumes and registers for updates.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager lm = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        FragmentActivityBase activity = Screens.open(OrderMapFragment.class, "OrderType", OrderMapFragment.ORDER_GAS);
        OrderMapFragment map = Screens.screen(activity, OrderMapFragment.class);
        assertEquals(1, lm.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());

        // Capping the lifecycle at STARTED pauses the fragment without stopping it; the count
        // falling to zero shows the listener is removed on pause, and raising the cap to RESUMED
        // registers exactly one again.
        activity.getSupportFragmentManager().beginTransaction().setMaxLifecycle(map, Lifecycle.State.STARTED).commitNow();
        assertEquals(0, lm.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
        activity.getSupportFragmentManager().beginTransaction().setMaxLifecycle(map, Lifecycle.State.RESUMED).commitNow();
        assertEquals(1, lm.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
    }
}
