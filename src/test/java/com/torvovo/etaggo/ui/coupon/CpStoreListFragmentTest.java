/*
 * Checks store S001's offer list after logging in. The list is opened by store number, and its
 * second row is read and tapped. The activity the tap starts is built from its recorded intent, so
 * its coupon detail can be inspected. The detail's title must match the tapped row, which ties the
 * tapped position to the offer passed on.
 */
package com.torvovo.etaggo.ui.coupon;

import static com.torvovo.etaggo.Screens.await;
import static com.torvovo.etaggo.Screens.logIn;
import static com.torvovo.etaggo.Screens.open;
import static com.torvovo.etaggo.Screens.screen;
import static com.torvovo.etaggo.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CpStoreListFragmentTest {

    @Test
    public void aStoreWithSeveralOffersListsThemAndTheChosenOneOpens() {
        logIn("A123456789", "Secret123");
        // As the coupon tab opens it for a store with more than one offer.
        FragmentActivityBase activity = open(CpStoreListFragment.class, "storeNo", "S001", "enterPoint", 16);
        RecyclerView offers = screen(activity, CpStoreListFragment.class).requireView().findViewById(R.id.cp_store_list_rv);
        // Rows exist only once the offers have loaded; the RecyclerView's child count is its
        // laid-out rows, and two is the number expected for this store.
        await(() -> offers.getChildCount() == 2);
        TextView second = offers.getChildAt(1).findViewById(R.id.cp_store_list_item_name);
        assertEquals("Cake half price", second.getText().toString());

        offers.getChildAt(1).performClick();
        // The tap only records an activity started for result, so the test builds
        // FragmentActivityBase from that intent and runs it through setup itself.
        FragmentActivityBase detail = Robolectric.buildActivity(FragmentActivityBase.class, shadowOf(activity).getNextStartedActivityForResult().intent).setup().get();
        CouponInfoFragment info = screen(detail, CouponInfoFragment.class);
        // The detail shows the offer chosen, not the store's first.
        await(() -> text(info, R.id.cp_info_top_one_title).equals("Cake half price"));
    }
}
