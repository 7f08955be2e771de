/*
 * Robolectric test of the coupon tab in the main activity. The store list loads from TestBackend,
 * and picking a city in the city picker narrows it. The result is checked both in
 * CouponStoreManager's list and in the list view's adapter.
 */
package com.torvovo.etaggo.ui.coupon;

import static com.torvovo.etaggo.Screens.await;
import static com.torvovo.etaggo.Screens.idle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.NumberPicker;

import androidx.recyclerview.widget.RecyclerView;

import com.torvovo.etaggo.MainActivity;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.TestBackend;
import com.torvovo.etaggo.ui.data.AccessStoreData;
import com.torvovo.etaggo.ui.manager.CouponStoreManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class CouponMainFragmentTest {

    static List<String> stores() {
        // Store names as the manager holds them, which is the list the city filter changes.
        return CouponStoreManager.getInstance().getAccessStoreDataList().stream().map(AccessStoreData::getStoreName).collect(Collectors.toList());
    }

    @Test
    public void aCityNarrowsTheStoresWithOffers() {
        TestBackend.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.navigation_coupon_ll).performClick();
        idle();
        RecyclerView list = main.findViewById(R.id.coupon_main_list_rv);
        // Stores of type 3 are not listed.
        await(() -> stores().size() == 3 && list.getAdapter().getItemCount() == 3);

        main.findViewById(R.id.coupon_main_filter_city_tv).performClick();
        idle();
        ViewGroup picker = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_city_picker_view);
        NumberPicker cities = (NumberPicker) picker.getChildAt(0);
        // All cities, then 臺北市, 新北市, 新竹市, 臺中市.
        cities.setValue(4);
        // setValue does not fire the listener, so it is called by hand with old value 0 and new
        // value 4.
        shadowOf(cities).getOnValueChangeListener().onValueChange(cities, 0, 4);
        // Confirming applies the picked city, after which one store remains.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_city_picker_confirm_tv).performClick();
        await(() -> stores().size() == 1);
        assertEquals("Taichung Bakery", stores().get(0));
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
