/*
 * Checks that the cluster manager shows only places of the current category that lie inside the
 * visible map region, and swaps them as the camera moves or the category changes. The shared POI
 * manager singleton is seeded with three parking lots. A real GoogleMap is taken from a MapView in
 * a Robolectric activity. The test then moves the camera and calls onCameraIdle by hand, comparing
 * the algorithm's item count with the map's marker count after each step.
 */
package com.torvovo.etaggo.ui.explore;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.torvovo.etaggo.ui.data.MapClusterItem;
import com.torvovo.etaggo.ui.manager.MapPOIManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MapClusterManagerTest {

    /**
     * Builds one lot node in the shape the POI manager reads, with coordinates given as strings
     * rather than numbers.
     */
    private static JSONObject lot(int sn, String lat, String lng) throws Exception {
        return new JSONObject().put("displaySn", sn).put("siteName", "Lot " + sn).put("latitude", lat).put("longitude", lng);
    }

    @Test
    public void showsTheCategoryPlacesInViewAndDropsTheOthers() throws Exception {
        // Init must run before getInstance; the lots sit under queryParkingLot.nodes, the nesting
        // setParkingLotInfo is handed here.
        MapPOIManager.Init();
        MapPOIManager.getInstance().setDefaultParkingLotFilter();
        // Lots 1 and 2 are within a few hundred metres of each other, while lot 3 is more than two
        // degrees of latitude further south.
        MapPOIManager.getInstance().setParkingLotInfo(new JSONObject().put("queryParkingLot", new JSONObject().put("nodes",
                new org.json.JSONArray().put(lot(1, "25.0330", "121.5654")).put(lot(2, "25.0340", "121.5640")).put(lot(3, "22.6273", "120.3014")))));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MapView mapView = new MapView(activity);
        activity.setContentView(mapView);
        GoogleMap[] map = new GoogleMap[1];
        // The callback only runs when the main looper is idled, so map[0] stays null until the
        // next line; the one-element array lets the lambda assign it.
        mapView.getMapAsync(m -> map[0] = m);
        ShadowLooper.idleMainLooper();

        MapClusterManager manager = new MapClusterManager(activity, map[0]);
        manager.setCurrentType(MapClusterItem.TYPE_PARKING_LOT);
        // At zoom 15 the view centred between lots 1 and 2 covers both and leaves lot 3 far
        // outside; no camera events fire under the test runner, so onCameraIdle is called
        // directly.
        map[0].moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(25.0335, 121.5647), 15));
        manager.onCameraIdle();
        // The two lots in view get a marker each; the one in another city none.
        assertEquals(2, manager.getAlgorithm().getItems().size());
        assertEquals(2, map[0].getMarkers().size());

        // Moving away drops what left the view and adds what came into it.
        map[0].moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(22.6273, 120.3014), 15));
        manager.onCameraIdle();
        assertEquals(1, manager.getAlgorithm().getItems().size());
        assertEquals(1, map[0].getMarkers().size());

        // Another category starts empty: there are no gas stations.
        manager.setCurrentType(MapClusterItem.TYPE_GAS);
        manager.onCameraIdle();
        assertEquals(0, map[0].getMarkers().size());
    }
}
