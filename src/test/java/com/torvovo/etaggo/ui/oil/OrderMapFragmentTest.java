package com.torvovo.etaggo.ui.oil;

import androidx.recyclerview.widget.RecyclerView;

import com.torvovo.etaggo.R;
import com.torvovo.etaggo.Screens;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The refuel map: the gas stations around the device. */
@RunWith(RobolectricTestRunner.class)
public class OrderMapFragmentTest {

    @Test
    public void theMapListsTheGasStationsAroundTaipeiStation() {
        FragmentActivityBase activity = Screens.open(OrderMapFragment.class, "OrderType", OrderMapFragment.ORDER_GAS);
        RecyclerView list = activity.findViewById(R.id.order_map_detail_container_rl);
        Screens.await(() -> Screens.rows(list, R.id.item_list_gsa_title_tv).contains("Park Rd. Station"));
    }
}
