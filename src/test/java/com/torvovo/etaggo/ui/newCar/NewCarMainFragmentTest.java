/*
 * Opens the new-car ranking and waits for its list. It then applies the 60-120 price box from the
 * filter dialog and checks that the ranking shows only the models in that range, in ranking order.
 */
package com.torvovo.etaggo.ui.newCar;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;

import com.torvovo.etaggo.R;
import com.torvovo.etaggo.Screens;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class NewCarMainFragmentTest {

    @Test
    public void aPriceRangeChangesWhichModelsTheRankingLists() throws Exception {
        // As Home opens the new-car ranking.
        FragmentActivityBase main = Screens.open(NewCarMainFragment.class, "enterPoint", 2058);
        View page = main.getWindow().getDecorView();
        Screens.await(() -> Screens.texts(page, R.id.item_recommend_name_tv).contains("Model 3"));

        main.findViewById(R.id.newcar_main_filter_price_tv).performClick();
        // The price filter is a dialog, and getLatestDialog returns the one the click just opened.
        Dialog price = ShadowDialog.getLatestDialog();
        price.findViewById(R.id.dialog_ncfilter_price_box_60_120).performClick();
        price.findViewById(R.id.dialog_ncfilter_price_btn).performClick();
        // Waiting for a model outside the range to disappear shows that the filtered reply has
        // been drawn.
        Screens.await(() -> !Screens.texts(page, R.id.item_recommend_name_tv).contains("Model 3"));
        // 60-120 (10k NT$): the models priced within it, in the ranking's order.
        assertEquals(Arrays.asList("Corolla Cross", "Fit", "Sienta", "HR-V"), Screens.texts(page, R.id.item_recommend_name_tv));
    }
}
