/*
 * Opens the repair main page as Home does and checks its shop list: order by distance, narrowing
 * by a filter tag, and no repeated shops when the page opens again in the same run. The repair
 * helper opens the page and waits until the list has three shop titles and the filter tags are
 * laid out. The test calls it twice.
 */
package com.torvovo.etaggo.ui.repair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.torvovo.etaggo.R;
import com.torvovo.etaggo.Screens;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class RepairMainFragmentTest {

    static FragmentActivityBase repair() {
        // As Home opens the repair page.
        FragmentActivityBase repair = Screens.open(RepairMainFragment.class, "enterPoint", 2055);
        Screens.await(() -> Screens.rows(repair.findViewById(R.id.repair_main_list_rv), R.id.item_repair_title_tv).size() == 3
                && !Screens.views(repair.getWindow().getDecorView(), R.id.item_repair_filter_tv).isEmpty());
        return repair;
    }

    @Test
    public void nearbyShopsNarrowToATagNearestFirstAndAreNotRepeatedOnTheNextVisit() throws Exception {
        FragmentActivityBase repair = repair();
        RecyclerView list = repair.findViewById(R.id.repair_main_list_rv);
        // Around Taipei Main Station (no fix yet): the two Taipei shops first.
        assertEquals(Arrays.asList("Good Auto Service", "Da-an Tyre Center", "Taichung Service Station"),
                Screens.rows(list, R.id.item_repair_title_tv));
        assertTrue(Screens.rows(list, R.id.item_repair_distance_tv).get(0).length() > 0);

        View root = repair.getWindow().getDecorView();
        // indexOf finds the Inspection tag among the filter texts; if the tag were missing, -1
        // would make get throw. The tap goes to the view at the same index among the filter views.
        int tag = Screens.texts(root, R.id.item_repair_filter_tv).indexOf("Inspection");
        Screens.clickRow(Screens.views(root, R.id.item_repair_filter_tv).get(tag));
        Screens.await(() -> Screens.rows(repair.findViewById(R.id.repair_main_list_rv), R.id.item_repair_title_tv).size() == 1);
        assertEquals(Collections.singletonList("Taichung Service Station"),
                Screens.rows(repair.findViewById(R.id.repair_main_list_rv), R.id.item_repair_title_tv));

        // Opened again in the same run, the page lists each shop once.
        repair();
    }
}
