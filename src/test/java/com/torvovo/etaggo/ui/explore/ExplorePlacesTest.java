/*
 * Covers the explore tab's categories other than parking lots: for each, the list shows the
 * expected places, a row or card opens the matching detail screen, and a filter drops the expected
 * place. The helpers build on ExploreFragmentTest: openAt opens the tab through its openExploreAt,
 * pick selects a category from the tag bar, and awaitRows waits for the list's names. openRow and
 * detail tap a row and build the started detail screen, and filter drives a category's filter
 * screen through ExploreFragmentTest.answer. setUp resets every category's filter on the shared
 * MapPOIManager before each test.
 */
package com.torvovo.etaggo.ui.explore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.Screens;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.manager.MapPOIManager;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The explore tab's other categories: each one's places open their detail screens, and each filter narrows its places. */
@RunWith(RobolectricTestRunner.class)
public class ExplorePlacesTest {

    @Before
    public void setUp() {
        // MapPOIManager outlasts each test: every category's filter and the device's place go back to their start.
        MapPOIManager.Init();
        MapPOIManager poi = MapPOIManager.getInstance();
        poi.setDefaultParkingLotFilter();
        poi.setDefaultChargingStationFilter();
        poi.setDefaultAccessStoreFilter();
        poi.setDefaultAttractionFilter();
        poi.setDefaultCarWashFilter();
        poi.setDefaultInspectionSiteFilter();
        poi.setMyLatLng(null);
    }

    /** The tab with the device at that place, the map zoomed out once the camera is there, and the list shown. */
    private static void openAt(double lat, double lng) {
        GoogleMap map = ExploreFragmentTest.openExploreAt(lat, lng);
        // Waits until the camera has reached the device before zooming, so the tab's own move to
        // the device does not follow and replace the zoom.
        Screens.await(() -> Math.abs(map.getCameraPosition().target.latitude - lat) < 1e-6);
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 13));
        ExploreFragmentTest.explore.findViewById(R.id.explore_list_iv).performClick();
        Screens.idle();
    }

    /** Picks the category in the tab's category bar. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void pick(int category) {
        RecyclerView tags = ExploreFragmentTest.explore.findViewById(R.id.explore_tag_rv);
        RecyclerView.Adapter adapter = tags.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each tag is bound into a fresh view holder by position instead of being read from
            // the bar's laid-out children, so a category outside the visible part of the bar can
            // still be found. The holder is made with view type 0.
            RecyclerView.ViewHolder tag = adapter.createViewHolder(tags, 0);
            adapter.bindViewHolder(tag, i);
            // The category's string resource is compared with the tag's label; the first match is
            // clicked and the method returns.
            if (ExploreFragmentTest.explore.getString(category).contentEquals(((TextView) tag.itemView.findViewById(R.id.tab_text)).getText())) {
                tag.itemView.findViewById(R.id.tab_layout).performClick();
                Screens.idle();
                return;
            }
        }
        // Reached only when no tag's label equals the category's string.
        throw new AssertionError("no category " + ExploreFragmentTest.explore.getString(category));
    }

    private static RecyclerView list() {
        // Looked up on every call rather than kept, so the list is read from the current activity
        // each time.
        return ExploreFragmentTest.explore.findViewById(R.id.explore_list_rv);
    }

    /** Awaits the list rows' names (the view with that id) to be these, in this order. */
    private static void awaitRows(int nameId, String... names) {
        // The order matters: the rows must equal the names in exactly this order, so an extra or
        // missing place keeps it waiting.
        Screens.await(() -> Screens.rows(list(), nameId).equals(java.util.Arrays.asList(names)));
    }

    /** Taps the row of that place and opens the detail screen the tab started, which must be of that class. */
    private static FragmentActivityBase openRow(int nameId, String name, Class<?> screen) {
        Screens.tapRow(list(), nameId, name);
        return detail(screen);
    }

    private static FragmentActivityBase detail(Class<?> screen) {
        // Takes the request the tab started last, so each detail screen must be opened right after
        // the tap that started it.
        Intent intent = shadowOf(ExploreFragmentTest.explore).getNextStartedActivityForResult().intent;
        assertEquals(screen.getName(), intent.getStringExtra("fragmentName"));
        FragmentActivityBase detail = Robolectric.buildActivity(FragmentActivityBase.class, intent).setup().get();
        Screens.idle();
        return detail;
    }

    private static String text(FragmentActivityBase screen, int id) {
        TextView view = screen.findViewById(id);
        // Fails when the view is hidden or laid out with zero height, so a text that is set but
        // not displayed does not pass.
        assertTrue("the text is hidden", view.isShown() && view.getHeight() > 0);
        return view.getText().toString();
    }

    @Test
    public void aChargingStationAPartnerStoreAndASharedCarStationAroundXinyiOpenTheirDetails() {
        openAt(25.0335, 121.5647);
        pick(R.string.explore_category_charging);
        awaitRows(R.id.item_explore_charging_name, "Xinyi Plaza Charging", "Songshan AC Charging");
        assertEquals("Songshan AC Charging", text(openRow(R.id.item_explore_charging_name, "Songshan AC Charging",
                ExploreChargingDetailFragment.class), R.id.explore_charging_detail_name));

        // Stores whose types hold 3 are not partner stores: two are left near Xinyi.
        pick(R.string.explore_category_access_store);
        awaitRows(R.id.item_explore_access_store_name, "Xinyi Coffee", "City Hall Noodles");
        assertEquals("City Hall Noodles", text(openRow(R.id.item_explore_access_store_name, "City Hall Noodles",
                ExploreAccessStoreDetailFragment.class), R.id.explore_access_store_detail_name));

        // Shared cars have no list row: the map's card opens the station, with the plans of its cars free today.
        pick(R.string.explore_category_shared_car);
        // This is the second tap on the list icon after the one in openAt; the card pager is read
        // next.
        ExploreFragmentTest.explore.findViewById(R.id.explore_list_iv).performClick();
        View cards = ExploreFragmentTest.explore.findViewById(R.id.explore_view_pager);
        Screens.await(() -> Screens.find(cards, R.id.item_explore_shared_car_name, "Xinyi Plaza Parking") != null);
        Screens.clickRow(Screens.find(cards, R.id.item_explore_shared_car_name, "Xinyi Plaza Parking"));
        FragmentActivityBase station = detail(ExploreSharedCarDetailFragment.class);
        assertEquals("Xinyi Plaza Parking", text(station, R.id.explore_shared_car_detail_name));
        RecyclerView cars = station.findViewById(R.id.explore_shared_car_detail_rv);
        Screens.await(() -> Screens.find(cars, R.id.item_shared_car_plan, "Hourly") != null
                && Screens.find(cars, R.id.item_shared_car_plan, "Daily") != null);
        // A car's plan, tapped, shows its offer in the plan sheet.
        Screens.clickRow(Screens.find(cars, R.id.item_shared_car_plan, "Daily"));
        // The plan sheet's text is read as a whole: the close label, the plan and its offer, each
        // ending with a newline.
        assertEquals("Close\nDaily\n10% off weekdays\n", Screens.dialogText());
    }

    @Test
    public void eachOtherCategoryAroundTheStationOpensItsPlacesDetail() {
        openAt(25.05, 121.52);
        // The ETC store's row and detail name it by its street.
        pick(R.string.explore_category_store);
        awaitRows(R.id.item_explore_store_name, "Station Rd.");
        assertEquals("Station Rd.", text(openRow(R.id.item_explore_store_name, "Station Rd.",
                ExploreStoreDetailFragment.class), R.id.explore_store_detail_name));

        pick(R.string.explore_category_gas);
        // Gas stations use their own row layout, so their name is read from a different view id.
        awaitRows(R.id.item_list_gsa_title_tv, "Park Rd. Station", "Harbour Station");
        FragmentActivityBase gas = openRow(R.id.item_list_gsa_title_tv, "Park Rd. Station", ExploreGasDetailFragment.class);
        assertEquals("Park Rd. Station", text(gas, R.id.order_detail_Title_tv));
        // Open round the clock, so open now.
        assertEquals(gas.getString(R.string.order_map_gas_open), text(gas, R.id.order_detail_opening_tv));
        assertEquals(gas.getString(R.string.explore_filter_all_day), text(gas, R.id.order_detail_opentime_tv));
        // The fuel type line starts with the 92 label.
        assertTrue(text(gas, R.id.order_detail_gastype_tv).startsWith(gas.getString(R.string.order_detail_gas_92)));

        pick(R.string.explore_category_tourist);
        awaitRows(R.id.item_explore_attraction_name, "City Museum", "Riverside Park");
        assertEquals("Riverside Park", text(openRow(R.id.item_explore_attraction_name, "Riverside Park",
                ExploreAttractionDetailFragment.class), R.id.explore_attraction_detail_name));

        pick(R.string.explore_category_car_wash);
        awaitRows(R.id.item_explore_car_wash_name, "Shine Wash", "Bubble Tunnel Wash");
        assertEquals("Shine Wash", text(openRow(R.id.item_explore_car_wash_name, "Shine Wash",
                ExploreCarWashDetailFragment.class), R.id.explore_car_wash_detail_name));

        pick(R.string.explore_category_inspection_site);
        // Inspection sites' rows reuse the car wash row's name view id.
        awaitRows(R.id.item_explore_car_wash_name, "Harbour Truck Inspection", "City Inspection Station");
        assertEquals("City Inspection Station", text(openRow(R.id.item_explore_car_wash_name, "City Inspection Station",
                ExploreInspectionSiteDetailFragment.class), R.id.explore_inspection_site_detail_name));

        pick(R.string.explore_category_rental);
        awaitRows(R.id.item_explore_parking_space_rental_name, "Beimen Monthly Rental");
        assertEquals("Beimen Monthly Rental", text(openRow(R.id.item_explore_parking_space_rental_name, "Beimen Monthly Rental",
                ExploreParkingSpaceRentalDetailFragment.class), R.id.explore_parking_space_rental_detail_name));
    }

    /** Opens the category's filter from the tab, ticks the choice and applies it. */
    private static void filter(int choice, int apply) {
        ExploreFragmentTest.explore.findViewById(R.id.explore_filter_iv).performClick();
        ExploreFragmentTest.answer(ExploreFragmentTest.explore, filter -> {
            // choice must be a view in the category's filter screen; apply is that screen's own
            // apply button, since each category has one.
            filter.findViewById(choice).performClick();
            filter.findViewById(apply).performClick();
        });
    }

    @Test
    public void theChargingAndPartnerStoreFiltersNarrowTheirPlaces() {
        openAt(25.0335, 121.5647);
        pick(R.string.explore_category_charging);
        awaitRows(R.id.item_explore_charging_name, "Xinyi Plaza Charging", "Songshan AC Charging");
        // DC: the AC-only station goes.
        filter(R.id.explore_charging_filter_dc, R.id.explore_charging_filter_apply);
        awaitRows(R.id.item_explore_charging_name, "Xinyi Plaza Charging");

        // Discount stores: the store with benefits only goes.
        pick(R.string.explore_category_access_store);
        awaitRows(R.id.item_explore_access_store_name, "Xinyi Coffee", "City Hall Noodles");
        filter(R.id.explore_access_store_filter_discount, R.id.explore_access_store_filter_apply);
        awaitRows(R.id.item_explore_access_store_name, "Xinyi Coffee");
    }

    @Test
    public void theInspectionOpenFilterDropsAClosedSite() throws Exception {
        // The site is given business status 0 before the tab is opened, so it is closed from the
        // start.
        Screens.change("inspectionSites", "factoryName", "City Inspection Station", "businessStatus", 0);
        openAt(25.05, 121.52);
        pick(R.string.explore_category_inspection_site);
        awaitRows(R.id.item_explore_car_wash_name, "Harbour Truck Inspection", "City Inspection Station");
        filter(R.id.explore_inspection_site_filter_open, R.id.explore_inspection_site_filter_apply);
        awaitRows(R.id.item_explore_car_wash_name, "Harbour Truck Inspection");
    }

    private static JSONObject hall(String id, String name, DayOfWeek day) throws Exception {
        // Builds a featured attraction at 25.051, 121.521 with one opening hours entry, open
        // 00:00-24:00, on the given day, named by its short English name; for example,
        // DayOfWeek.MONDAY gives "Mon".
        return new JSONObject().put("attractionId", id).put("name", name).put("isFeatured", true).put("latitude", 25.051).put("longitude", 121.521)
                .put("openingHours", new JSONArray().put(new JSONObject().put("weekday", day.getDisplayName(TextStyle.SHORT, Locale.ENGLISH)).put("openingTime", "00:00-24:00")));
    }

    @Test
    public void theAttractionCarWashAndInspectionFiltersNarrowTheirPlaces() throws Exception {
        openAt(25.05, 121.52);
        // Featured: the museum goes.
        pick(R.string.explore_category_tourist);
        awaitRows(R.id.item_explore_attraction_name, "City Museum", "Riverside Park");
        filter(R.id.explore_attraction_filter_featured, R.id.explore_attraction_filter_apply);
        awaitRows(R.id.item_explore_attraction_name, "Riverside Park");

        // Open now: the wash that is closed goes.
        pick(R.string.explore_category_car_wash);
        awaitRows(R.id.item_explore_car_wash_name, "Shine Wash", "Bubble Tunnel Wash");
        filter(R.id.explore_car_wash_filter_open, R.id.explore_car_wash_filter_apply);
        awaitRows(R.id.item_explore_car_wash_name, "Shine Wash");

        // Large vehicles: the site for small cars only goes.
        pick(R.string.explore_category_inspection_site);
        awaitRows(R.id.item_explore_car_wash_name, "Harbour Truck Inspection", "City Inspection Station");
        filter(R.id.explore_inspection_site_filter_big, R.id.explore_inspection_site_filter_apply);
        awaitRows(R.id.item_explore_car_wash_name, "Harbour Truck Inspection");

        // Open now, by the day names of their hours: the hall open all today stays, the one open tomorrow goes.
        DayOfWeek today = LocalDate.now().getDayOfWeek();
        // The two halls are added to the backend after the tab has opened; the category is picked
        // again below so they are read in.
        Screens.add("attractions", hall("AT91", "Today Hall", today));
        Screens.add("attractions", hall("AT92", "Tomorrow Hall", today.plus(1)));
        pick(R.string.explore_category_tourist);
        filter(R.id.explore_attraction_filter_opening, R.id.explore_attraction_filter_apply);
        // Only the hall open on today's day name stays after the opening filter; Tomorrow Hall is
        // checked as absent once Today Hall has appeared.
        Screens.await(() -> Screens.rows(list(), R.id.item_explore_attraction_name).contains("Today Hall"));
        assertFalse(Screens.rows(list(), R.id.item_explore_attraction_name).contains("Tomorrow Hall"));
    }
}
