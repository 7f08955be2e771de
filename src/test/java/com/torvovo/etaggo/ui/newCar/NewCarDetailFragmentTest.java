/*
 * Opens NewCarDetailFragment in its own host activity and checks two cases. With an unknown model
 * UID, the spec and test-report buttons must start nothing. Picking two trims, clearing and
 * refilling the first slot, then comparing must open a two-column spec sheet that can hide rows
 * whose values match. Model, trim and spec data arrive from the backend asynchronously, so the
 * test waits before each check.
 */
package com.torvovo.etaggo.ui.newCar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torvovo.etaggo.R;
import com.torvovo.etaggo.Screens;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewCarDetailFragmentTest {

    @Test
    public void theSpecAndReportButtonsWaitForTheModel() {
        // A model page link whose model the server no longer lists: no detail arrives.
        FragmentActivityBase detail = Screens.open(NewCarDetailFragment.class, "enterPoint", 2058,
                "carArr", new String[2], "carUID", "0b6c2d1e-0000-4000-8000-0000000000ff");
        // The error dialog shows that the detail request has finished, so the taps below are
        // checked against a page with no model loaded.
        Screens.await(() -> Screens.dialogText().contains("There is no such model."));
        detail.findViewById(R.id.newcar_detail_more_specification_ll).performClick();
        detail.findViewById(R.id.newcar_detail_more_test_ll).performClick();
        Screens.idle();
        // peek is used rather than get, since only the absence of a started activity matters.
        assertNull(shadowOf(detail).peekNextStartedActivity());
    }

    @Test
    public void twoTrimsCompareWithDifferencesOnly() throws Exception {
        // As a ranking row opens the model page.
        FragmentActivityBase detail = Screens.open(NewCarDetailFragment.class, "enterPoint", 55,
                "carArr", new String[2], "carUID", "0b6c2d1e-0000-4000-8000-000000000001");
        View root = detail.getWindow().getDecorView();
        // Waits for both trim rows before reading their names, because the list fills only after
        // the reply.
        Screens.await(() -> Screens.texts(root, R.id.item_nc_detail_cartype_name).size() == 2);
        assertEquals(Arrays.asList("1.8 Gasoline", "1.8 Hybrid"), Screens.texts(root, R.id.item_nc_detail_cartype_name));

        // Tapping each trim's compare button fills the first slot, then the second.
        Screens.views(root, R.id.item_nc_detail_cartype_compare).get(0).performClick();
        Screens.views(root, R.id.item_nc_detail_cartype_compare).get(1).performClick();
        // The first slot is emptied and filled again: the slots and the compared list stay in step.
        detail.findViewById(R.id.newcar_detail_clear_first_car).performClick();
        // Clearing the first slot re-enables that trim's compare button, and the test waits for
        // this so the next click is not ignored.
        Screens.await(() -> Screens.views(root, R.id.item_nc_detail_cartype_compare).get(0).isEnabled());
        Screens.views(root, R.id.item_nc_detail_cartype_compare).get(0).performClick();
        assertEquals("Toyota 1.8 Gasoline", ((TextView) detail.findViewById(R.id.newcar_detail_first_car)).getText().toString());
        assertEquals("Toyota 1.8 Hybrid", ((TextView) detail.findViewById(R.id.newcar_detail_second_car)).getText().toString());
        detail.findViewById(R.id.newcar_detail_compare).performClick();

        FragmentActivityBase spec = Screens.next(detail);
        RecyclerView rows = spec.findViewById(R.id.new_car_spec_rv);
        // The spec rows load asynchronously, so the test waits for a row that both trims share.
        Screens.await(() -> Screens.rows(rows, R.id.item_new_car_two_spec_name).contains("產地"));
        // Each column shows the trim of its slot.
        List<String> names = Screens.rows(rows, R.id.item_new_car_two_spec_name);
        // Values are looked up by the index of the row's name, so the check does not depend on row
        // order. Column one holds the first slot's trim and column two the second's.
        assertEquals("汽油", Screens.rows(rows, R.id.item_new_car_two_spec_value1).get(names.indexOf("動力型式")));
        assertEquals("油電混合", Screens.rows(rows, R.id.item_new_car_two_spec_value2).get(names.indexOf("動力型式")));

        ((CompoundButton) spec.findViewById(R.id.new_car_spec_diff_switch)).setChecked(true);
        Screens.await(() -> !Screens.rows(rows, R.id.item_new_car_two_spec_name).contains("產地"));
        List<String> differences = Screens.rows(rows, R.id.item_new_car_two_spec_name);
        assertTrue(differences.containsAll(Arrays.asList("售價", "動力型式", "變速系統")));
        assertFalse(differences.contains("排氣量"));
    }
}
