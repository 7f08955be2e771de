/*
 * A Robolectric test types a brand into the new-car search, taps a found model and checks the
 * result handed back. It then reopens the search to show that the tapped model is kept as the only
 * history row.
 */
package com.torvovo.etaggo.ui.newCar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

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
public class NewCarSearchFragmentTest {

    @Test
    public void aKeywordFindsModelsAndTheChosenOneStaysInTheHistory() throws Exception {
        // As the ranking page opens the search.
        FragmentActivityBase search = Screens.open(NewCarSearchFragment.class, "enterPoint", 46);
        RecyclerView list = search.findViewById(R.id.new_car_search_rv);
        ((EditText) search.findViewById(R.id.new_car_search_editText)).setText("toyota");
        // Results arrive asynchronously, so the test waits for one expected model before comparing
        // the whole list and its order.
        Screens.await(() -> Screens.rows(list, R.id.item_new_car_name).contains("Sienta"));
        assertEquals(Arrays.asList("Corolla Cross", "Sienta"), Screens.rows(list, R.id.item_new_car_name));

        Screens.tapRow(list, R.id.item_new_car_name, "Sienta");
        assertEquals(1073, shadowOf(search).getResultCode());
        assertEquals("0b6c2d1e-0000-4000-8000-000000000005", shadowOf(search).getResultIntent().getStringExtra("Search_uid"));

        // A fresh search screen with no keyword shows the history, which here holds only the model
        // tapped above.
        FragmentActivityBase again = Screens.open(NewCarSearchFragment.class, "enterPoint", 46);
        assertEquals(Collections.singletonList("Sienta"), Screens.rows(again.findViewById(R.id.new_car_search_rv), R.id.item_new_car_name));
    }
}
