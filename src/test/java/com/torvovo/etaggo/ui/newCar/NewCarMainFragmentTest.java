package com.torvovo.etaggo.ui.newCar;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.torvovo.etaggo.R;
import com.torvovo.etaggo.TestBackend;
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
        Context context = TestBackend.start();
        // As Home opens the new-car ranking.
        FragmentActivityBase main = Screen.open(context, Screen.extras(NewCarMainFragment.class, 2058));
        View page = main.getWindow().getDecorView();
        Screen.waitFor(() -> Screen.texts(page, R.id.item_recommend_name_tv).contains("Model 3"));

        main.findViewById(R.id.newcar_main_filter_price_tv).performClick();
        Dialog price = ShadowDialog.getLatestDialog();
        price.findViewById(R.id.dialog_ncfilter_price_box_60_120).performClick();
        price.findViewById(R.id.dialog_ncfilter_price_btn).performClick();
        Screen.waitFor(() -> !Screen.texts(page, R.id.item_recommend_name_tv).contains("Model 3"));
        // 60-120 (10k NT$): the models priced within it, in the ranking's order.
        assertEquals(Arrays.asList("Corolla Cross", "Fit", "Sienta", "HR-V"), Screen.texts(page, R.id.item_recommend_name_tv));
    }
}
