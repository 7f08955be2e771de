/*
 * Robolectric tests cover place search with its history and the member's saved places. pick types
 * a word into an OrderSearchFragment, waits for the named suggestion and taps it. It then waits
 * for the search screen to finish, so the caller can pass that screen's result on with
 * Screens.answer. The tests open the search from Home's search bar, from the Explore search box
 * and from the saved-places list. Each checks that a picked place comes back in a result intent,
 * and where the search is reopened, that the place shows as the only history row.
 */
package com.torvovo.etaggo.ui.order;

import static com.torvovo.etaggo.Screens.await;
import static com.torvovo.etaggo.Screens.click;
import static com.torvovo.etaggo.Screens.logIn;
import static com.torvovo.etaggo.Screens.next;
import static com.torvovo.etaggo.Screens.open;
import static com.torvovo.etaggo.Screens.rows;
import static com.torvovo.etaggo.Screens.screen;
import static com.torvovo.etaggo.Screens.tapRow;
import static com.torvovo.etaggo.Screens.text;
import static com.torvovo.etaggo.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.torvovo.etaggo.MainActivity;
import com.torvovo.etaggo.MainActivityTest;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.Screens;
import com.torvovo.etaggo.TestBackend;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.explore.ExploreSearchFragment;
import com.torvovo.etaggo.ui.manager.LoginManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

/** Place search with its history (Home's search bar, the Explore tab's search box) and the member's saved places. */
@RunWith(RobolectricTestRunner.class)
public class OrderPlacesTest {

    @Before
    public void setUp() {
        // The backend is started and any login left from an earlier test is cleared, so each test
        // runs logged out until it logs in itself.
        TestBackend.start();
        LoginManager.UnInit();
    }

    /** Types a word (the box takes letters and digits only) in the search and picks the place among its suggestions. */
    static void pick(FragmentActivityBase search, String word, String place) {
        // The search runs inside a host activity, so its fragment is looked up in order to type
        // into its box and read its result list.
        OrderSearchFragment s = screen(search, OrderSearchFragment.class);
        type(s, R.id.order_search_bar_et, word);
        RecyclerView results = s.requireView().findViewById(R.id.order_search_result_list_rv);
        // Suggestions arrive after typing, so the tap waits until the place's row is bound.
        await(() -> rows(results, R.id.order_search_result_name_tv).contains(place));
        tapRow(results, R.id.order_search_result_name_tv, place);
        // Tapping a suggestion finishes the search screen; waiting for that makes its result code
        // and intent ready for the caller to read.
        await(search::isFinishing);
    }

    @Test
    public void aPlaceSearchedFromHomeGoesOnTheExploreMapAndIsInTheHistoryNextTime() {
        MainActivity home = MainActivityTest.start(null).get();
        home.findViewById(R.id.home_map_search_bar).performClick();
        FragmentActivityBase search = next(home);
        pick(search, "Xinyi", "Xinyi Plaza Parking");
        Screens.answer(home, search);
        // The answered place moves Home to the Explore tab, and settle(300) gives that tab time to
        // lay out before its search text is read.
        MainActivityTest.settle(300);
        assertEquals("Xinyi Plaza Parking", ((TextView) home.findViewById(R.id.explore_search_tv)).getText().toString());

        // The search bar is on Home, so the test goes back there; opened again with an empty box,
        // the search lists its history.
        home.findViewById(R.id.navigation_home_ll).performClick();
        MainActivityTest.settle(300);
        home.findViewById(R.id.home_map_search_bar).performClick();
        FragmentActivityBase again = next(home);
        RecyclerView history = screen(again, OrderSearchFragment.class).requireView().findViewById(R.id.order_search_result_list_rv);
        assertEquals(Collections.singletonList("Xinyi Plaza Parking"), rows(history, R.id.order_search_result_name_tv));
        tapRow(history, R.id.order_search_result_name_tv, "Xinyi Plaza Parking");
        // A history row returns the same result code as a found place, with the latitude as a
        // float extra compared within 1e-4.
        assertEquals(1031, shadowOf(again).getResultCode());
        assertEquals(25.0330, shadowOf(again).getResultIntent().getFloatExtra("latitude", 0), 1e-4);
    }

    @Test
    public void aPlacePickedInTheExploreSearchIsInItsHistoryNextTime() {
        // As the Explore tab's search box opens it (ExploreFragment.openSearch).
        Object[] extras = {"latitude", 25.0335f, "longitude", 121.5647f, "microphone", false};
        // The same extras are reused for the reopening below, so both searches start from the same
        // position.
        FragmentActivityBase search = open(ExploreSearchFragment.class, extras);
        // A word that names no place: the results give way to the empty view.
        type(screen(search, ExploreSearchFragment.class), R.id.explore_search_bar_et, "Nowhere");
        // A word with no match hides the record panel and shows the empty view; both have to hold
        // before the next word is typed.
        await(() -> search.findViewById(R.id.explore_record_ll).getVisibility() == View.GONE
                && search.findViewById(R.id.explore_empty_ll).getVisibility() == View.VISIBLE);
        type(screen(search, ExploreSearchFragment.class), R.id.explore_search_bar_et, "Hsinchu");
        RecyclerView results = search.findViewById(R.id.explore_search_result_list_rv);
        await(() -> rows(results, R.id.search_result_name_tv).contains("Hsinchu Science Park Charging"));
        tapRow(results, R.id.search_result_name_tv, "Hsinchu Science Park Charging");
        await(search::isFinishing);

        FragmentActivityBase again = open(ExploreSearchFragment.class, extras);
        RecyclerView history = again.findViewById(R.id.explore_search_result_list_rv);
        assertEquals(Collections.singletonList("Hsinchu Science Park Charging"), rows(history, R.id.search_result_name_tv));
        tapRow(history, R.id.search_result_name_tv, "Hsinchu Science Park Charging");
        assertEquals(1031, shadowOf(again).getResultCode());
        // Unlike the order search, the Explore search returns the place as a LatLng parcelable
        // under "latLng", compared within 1e-6.
        LatLng there = shadowOf(again).getResultIntent().getParcelableExtra("latLng");
        assertEquals(24.786, there.latitude, 1e-6);
    }

    @Test
    public void aPlaceSavedUnderItsNameIsInTheSavedPlacesAndPickingItGoesThere() {
        logIn("A123456789", "Secret123");
        // As Home's search bar opens the search.
        FragmentActivityBase search = open(OrderSearchFragment.class, "enterPoint", 31, "OrderType", 1, "content", "");
        // The save entry opens the member's saved-places list, which starts with the one place the
        // backend holds for this member.
        click(screen(search, OrderSearchFragment.class), R.id.order_search_save_ll);
        FragmentActivityBase saved = next(search);
        OrderSaveListFragment list = screen(saved, OrderSaveListFragment.class);
        RecyclerView places = list.requireView().findViewById(R.id.order_search_result_list_rv);
        await(() -> rows(places, R.id.order_search_result_name_tv).equals(Collections.singletonList("Office")));

        // Add: search the place, then name it.
        click(list, R.id.order_save_list_add_tv);
        FragmentActivityBase adding = next(saved);
        // Adding runs another search; its picked place is answered back to the list, which then
        // opens the naming screen with the place's address filled in.
        pick(adding, "Xinyi", "Xinyi Plaza Parking");
        Screens.answer(saved, adding);
        FragmentActivityBase naming = next(saved);
        OrderSaveInfoFragment info = screen(naming, OrderSaveInfoFragment.class);
        assertEquals("No. 7, Xinyi Rd. Sec. 5", text(info, R.id.order_save_info_address_tv));
        type(info, R.id.order_save_info_tag_edt, "Gym");
        click(info, R.id.order_save_info_add_btn);
        await(naming::isFinishing);
        // The naming screen finishes after its add button; once its result reaches the list, the
        // list shows the new name ahead of the existing one.
        Screens.answer(saved, naming);
        await(() -> rows(places, R.id.order_search_result_name_tv).equals(Arrays.asList("Gym", "Office")));

        // Picked, the place goes back to the search, which hands it on to its opener as it does a found place.
        tapRow(places, R.id.order_search_result_name_tv, "Gym");
        // Picking a saved place finishes the list with the same result code the search uses,
        // carrying the name, the address and a float latitude.
        assertEquals(1031, shadowOf(saved).getResultCode());
        Intent place = shadowOf(saved).getResultIntent();
        assertEquals("Gym", place.getStringExtra("name"));
        assertEquals("No. 7, Xinyi Rd. Sec. 5", place.getStringExtra("address"));
        assertEquals(25.0330, place.getFloatExtra("latitude", 0), 1e-4);
    }
}
