/*
 * Opens the oil price screen with the extra Home's banner passes and checks the 95 price of both
 * suppliers and a dealer price.
 */
package com.torvovo.etaggo.ui.explore;

import static com.torvovo.etaggo.Screens.await;
import static com.torvovo.etaggo.Screens.open;
import static com.torvovo.etaggo.Screens.screen;
import static com.torvovo.etaggo.Screens.text;
import static org.junit.Assert.assertEquals;

import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExploreOilPriceFragmentTest {

    /** As Home's banner link type 24 opens it: this week's prices of both suppliers. */
    @Test
    public void showsThisWeeksPricesOfBothSuppliers() {
        FragmentActivityBase activity = open(ExploreOilPriceFragment.class, "enterPoint", 2040);
        ExploreOilPriceFragment oil = screen(activity, ExploreOilPriceFragment.class);
        // Only the first price is awaited; the next two are read straight away, so they must
        // already be there when this one shows.
        await(() -> text(oil, R.id.order_oil_price_list_95_cpc).contains("30.6"));
        assertEquals(true, text(oil, R.id.order_oil_price_list_95_fpg).contains("30.5"));
        assertEquals(true, text(oil, R.id.order_oil_price_list_dealer_cpc).contains("27.4"));
    }
}
