/*
 * Opens the explore tab of MainActivity with a simulated GPS fix against the test backend, then
 * checks the map, the list, the filters, the search and the detail screens it starts.
 * openExploreAt is the shared entry point: it starts the backend, places the device, opens the tab
 * and returns the map it captures. It also leaves the activity in the static field explore, which
 * this class's tests and ExplorePlacesTest then read. answer plays a screen the tab started for a
 * result and feeds that result back, which is how the filter and search screens are driven. The
 * MapPOIManager singleton is reset before each test, because its filters and place otherwise carry
 * over.
 */
package com.torvovo.etaggo.ui.explore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.torvovo.etaggo.MainActivity;
import com.torvovo.etaggo.MainActivityTest;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.Screens;
import com.torvovo.etaggo.TestBackend;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.manager.MapPOIManager;

import java.util.Arrays;
import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** The explore tab as the app's bottom bar opens it, against the backend's places. */
@RunWith(RobolectricTestRunner.class)
public class ExploreFragmentTest {

    /** MainActivity's explore tab with the device at that place; returns the tab's map. */
    static MainActivity explore;

    @Before
    public void setUp() {
        // The filters and the device's place live in a singleton that outlasts each test.
        MapPOIManager.Init();
        // Puts the parking lot filter back to its default, so a filter applied by an earlier test
        // does not thin out this test's lots.
        MapPOIManager.getInstance().setDefaultParkingLotFilter();
        // Clears the device's place, so each test's simulated fix is the only one the tab sees.
        MapPOIManager.getInstance().setMyLatLng(null);
    }

    static GoogleMap openExploreAt(double lat, double lng) {
        Application app = (Application) TestBackend.start();
        // Without these grants the tab could not read the simulated location below.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lng);
        // Gives the fix a current timestamp instead of leaving it at zero.
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        // The activity is kept in the static field, because the tests look up the tab's views
        // through it after this method returns.
        MainActivity a = explore = MainActivityTest.start(null).get();
        a.findViewById(R.id.navigation_explore_ll).performClick();
        // Lets the tab switch finish before the map view is looked up.
        MainActivityTest.settle(300);
        // A one-element array lets the callback lambda hand the map out, since a local it captures
        // must be effectively final.
        GoogleMap[] map = new GoogleMap[1];
        ((MapView) a.findViewById(R.id.explore_map_view)).getMapAsync(m -> map[0] = m);
        // Runs pending work, so the getMapAsync callback has filled the array before it is read.
        Screens.idle();
        return map[0];
    }

    @Test
    public void theTabShowsTheParkingLotsAroundTheDevice() {
        GoogleMap map = openExploreAt(25.0335, 121.5647);
        Screens.await(() -> map.getMarkers().size() > 0);
        // The camera went to the device, and the lots near it (not the one in Taichung) are on the map and in the list.
        assertEquals(25.0335, map.getCameraPosition().target.latitude, 1e-6);
        RecyclerView list = explore.findViewById(R.id.explore_list_rv);
        // Two markers and two list rows: the lots near the device, as the comment above says.
        Screens.await(() -> map.getMarkers().size() == 2 && list.getAdapter().getItemCount() == 2);
    }

    @Test
    public void theTabVisitedAgainGoesToTheDeviceAndShowsItsLots() {
        GoogleMap first = openExploreAt(25.0335, 121.5647);
        Screens.await(() -> first.getMarkers().size() == 2);
        // Going to the home tab and back makes the tab open a second time.
        explore.findViewById(R.id.navigation_home_ll).performClick();
        MainActivityTest.settle(300);
        explore.findViewById(R.id.navigation_explore_ll).performClick();
        MainActivityTest.settle(300);
        // The map is fetched from the view again instead of reusing first, so the checks are made
        // on what the revisited tab shows.
        GoogleMap[] map = new GoogleMap[1];
        ((MapView) explore.findViewById(R.id.explore_map_view)).getMapAsync(m -> map[0] = m);
        Screens.idle();
        RecyclerView list = explore.findViewById(R.id.explore_list_rv);
        Screens.await(() -> map[0].getMarkers().size() == 2 && list.getAdapter().getItemCount() == 2);
        assertEquals(25.0335, map[0].getCameraPosition().target.latitude, 1e-6);
    }

    @Test
    public void theListShowsEachLotsDistanceAndStaysWithoutTheCardsAfterARefresh() {
        GoogleMap map = openExploreAt(25.0435, 121.5647);
        // The fix here is 25.0435, a little north of the other tests, so the distances below are
        // measured from it.
        Screens.await(() -> map.getCameraPosition().target.latitude == 25.0435);
        // Zoom 13 around the device before the list is opened, so the lots read into the list are
        // those around this point.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(25.0435, 121.5647), 13));
        // The list icon puts the lots into the list view.
        explore.findViewById(R.id.explore_list_iv).performClick();
        RecyclerView list = explore.findViewById(R.id.explore_list_rv);
        // The distance labels come in row order: the nearer lot in metres, the farther in
        // kilometres with one decimal.
        Screens.await(() -> Screens.texts(list, R.id.item_explore_parking_lot_distance).equals(Arrays.asList("672 m", "1.2 km")));
        // A refresh (the camera moving) keeps the list without the card pager over it.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(25.04, 121.5647), 13));
        Screens.idle();
        assertTrue(list.isShown());
        // The card pager stays hidden after the refresh, while the list is still shown.
        assertEquals(View.GONE, explore.findViewById(R.id.explore_view_pager).getVisibility());
    }

    @Test
    public void eachLotShowsItsFreeSpacesInTheListAndItsDetail() {
        GoogleMap map = openExploreAt(25.0335, 121.5647);
        Screens.await(() -> map.getMarkers().size() == 2);
        explore.findViewById(R.id.explore_list_iv).performClick();
        RecyclerView list = explore.findViewById(R.id.explore_list_rv);
        // Xinyi Plaza has 41 spaces free, City Hall none: their counts come after the lots.
        Screens.await(() -> Screens.find(list, R.id.item_explore_parking_lot_ample_tv, explore.getString(R.string.explore_spaces_plenty)) != null
                && Screens.find(list, R.id.item_explore_parking_lot_less_than_five_tv, explore.getString(R.string.explore_spaces_fewer_than_five)) != null);
        Screens.tapRow(list, R.id.item_explore_parking_lot_name, "Xinyi Plaza Parking");
        // visible() is needed as well as setup(), because the check below requires the text to be
        // shown with a nonzero height.
        FragmentActivityBase screen = Robolectric.buildActivity(FragmentActivityBase.class,
                shadowOf(explore).getNextStartedActivityForResult().intent).setup().visible().get();
        Screens.idle();
        View plenty = screen.findViewById(R.id.explore_parking_lot_detail_ample_tv);
        assertTrue(plenty.isShown() && plenty.getHeight() > 0);
    }

    /** Runs the screen that the activity started for a result, lets it act, and hands its result back. */
    static void answer(Activity opener, Consumer<FragmentActivityBase> act) {
        ShadowActivity.IntentForResult request = shadowOf(opener).getNextStartedActivityForResult();
        FragmentActivityBase screen = Robolectric.buildActivity(FragmentActivityBase.class, request.intent).setup().get();
        Screens.idle();
        act.accept(screen);
        // Waits for the screen to finish, which act's taps set off, before reading its result.
        Screens.await(screen::isFinishing);
        // receiveResult is given the request's own intent, so the result is matched to the
        // opener's request.
        shadowOf(opener).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        Screens.idle();
    }

    @Test
    public void aFilterNarrowsTheLotsAndAListRowOpensItsDetail() {
        GoogleMap map = openExploreAt(25.0335, 121.5647);
        Screens.await(() -> map.getMarkers().size() == 2);
        explore.findViewById(R.id.explore_filter_iv).performClick();
        answer(explore, filter -> {
            // The has-charger choice is ticked, then apply closes the filter screen with its
            // result.
            filter.findViewById(R.id.explore_filter_has_charge_tv).performClick();
            filter.findViewById(R.id.explore_filter_apply).performClick();
        });
        // Only the lot with chargers is left.
        Screens.await(() -> map.getMarkers().size() == 1);
        explore.findViewById(R.id.explore_list_iv).performClick();
        RecyclerView list = explore.findViewById(R.id.explore_list_rv);
        Screens.idle();
        // With one lot left, the first child of the list is that lot's row.
        list.getChildAt(0).performClick();
        Intent detail = shadowOf(explore).getNextStartedActivityForResult().intent;
        // The detail screen is a FragmentActivityBase that names its fragment's class in the
        // fragmentName extra.
        assertEquals(ExploreParkingLotDetailFragment.class.getName(), detail.getStringExtra("fragmentName"));
        FragmentActivityBase screen = Robolectric.buildActivity(FragmentActivityBase.class, detail).setup().get();
        Screens.idle();
        assertEquals("Xinyi Plaza Parking", ((TextView) screen.findViewById(R.id.explore_parking_lot_detail_title_tv)).getText().toString());
    }

    @Test
    public void theDefaultFilterKeepsACarParkWithNoRate() {
        // Tainan Station Parking has no hourly rate.
        GoogleMap map = openExploreAt(22.9970, 120.2130);
        Screens.await(() -> map.getMarkers().size() == 1);
        explore.findViewById(R.id.explore_filter_iv).performClick();
        answer(explore, filter -> {
            SeekBar rate = filter.findViewById(R.id.explore_filter_seek_bar);
            // In the default filter the rate bar is at its maximum, which reads as unlimited.
            assertEquals(rate.getMax(), rate.getProgress());
            assertEquals(filter.getString(R.string.explore_filter_unlimited), ((TextView) filter.findViewById(R.id.explore_filter_seek_bar_tv)).getText().toString());
            filter.findViewById(R.id.explore_filter_apply).performClick();
        });
        // After apply, the lot without a rate is still on the map, so the unlimited rate keeps
        // lots that have no rate at all.
        Screens.await(() -> map.getMarkers().size() == 1);
    }

    @Test
    public void aSearchedPlaceMovesTheMapThere() {
        GoogleMap map = openExploreAt(25.0335, 121.5647);
        Screens.await(() -> map.getMarkers().size() == 2);
        explore.findViewById(R.id.explore_search_tv).performClick();
        answer(explore, search -> {
            ((TextView) search.findViewById(R.id.explore_search_bar_et)).setText("Hsinchu");
            RecyclerView results = search.findViewById(R.id.explore_search_result_list_rv);
            // Exactly one result, and its name holds the typed word.
            Screens.await(() -> results.getChildCount() == 1
                    && ((TextView) results.getChildAt(0).findViewById(R.id.search_result_name_tv)).getText().toString().contains("Hsinchu"));
            // Tapping the result closes the search screen with the place, which answer hands back
            // to the tab.
            results.getChildAt(0).performClick();
        });
        // The camera went to the Hsinchu charging station, with the name in the search box.
        assertEquals(24.786, map.getCameraPosition().target.latitude, 1e-6);
        assertEquals("Hsinchu Science Park Charging", ((TextView) explore.findViewById(R.id.explore_search_tv)).getText().toString());
    }
}
