package com.torvovo.etaggo.ui.newCar;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.Screens;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.newCar.filter.NcFilterManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/** The four ranked lists of NewCarMainFragment and the brand, type and "more" filters that narrow them. */
@RunWith(RobolectricTestRunner.class)
public class NewCarRankingFiltersTest {

    /** The rankings as Home opens them, the recommend list and the filters' choices loaded. */
    private static FragmentActivityBase openRankings() {
        FragmentActivityBase main = Screens.open(NewCarMainFragment.class, "enterPoint", 2058);
        Screens.await(() -> Screens.texts(root(main), R.id.item_recommend_name_tv).contains("Model 3")
                && !NcFilterManager.getInstance().getBrandList().isEmpty() && !NcFilterManager.getInstance().getCarSeatsList().isEmpty());
        return main;
    }

    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** Taps the chip or row that shows the text under the view. */
    private static void tap(View under, int id, String text) {
        Screens.clickRow(Screens.find(under, id, text));
    }

    /** The name views of the recommend, sales, popularity and resale-value lists' rows. */
    private static final int[] NAMES = {R.id.item_recommend_name_tv, R.id.item_sale_name_tv, R.id.item_popular_name_tv, R.id.item_value_name_tv};

    /** Shows that tab's list and waits until it lists those models. */
    private static void awaitList(FragmentActivityBase main, int tab, List<String> models) {
        ((TabLayout) main.findViewById(R.id.newcar_main_tab_layout)).getTabAt(tab).select();
        Screens.await(() -> models.equals(Screens.texts(root(main), NAMES[tab])));
    }

    @Test
    public void eachTabShowsItsListsModelsInItsOrder() {
        FragmentActivityBase main = openRankings();
        List<List<String>> orders = Arrays.asList(
                Arrays.asList("Model 3", "Corolla Cross", "Fit", "Kuga", "Sienta", "HR-V"),   // recommended rank
                Arrays.asList("Corolla Cross", "Sienta", "Fit", "HR-V", "Model 3", "Kuga"),   // most sold first
                Arrays.asList("Corolla Cross", "Model 3", "HR-V", "Sienta", "Fit", "Kuga"),   // most popular first
                Arrays.asList("Sienta", "Corolla Cross", "Fit", "HR-V", "Kuga", "Model 3"));  // least depreciation first
        for (int tab = 0; tab < 4; tab++)
            awaitList(main, tab, orders.get(tab));
    }

    @Test
    public void theBrandPageNarrowsTheListsToTheTickedBrandsAndItsClearDropsTheTicks() {
        FragmentActivityBase main = openRankings();
        main.findViewById(R.id.newcar_main_filter_brand_tv).performClick();
        FragmentActivityBase brands = Screens.next(main);
        tap(root(brands), R.id.filter_brand_tv, "Honda");
        brands.findViewById(R.id.filter_brand_right_ll).performClick();
        Screens.idle();
        tap(root(brands), R.id.filter_brand_tv, "Toyota");
        brands.findViewById(R.id.filter_brand_send_btn).performClick();
        Screens.answer(main, brands);
        // Each list builds its own query: the recommend and the resale-value list.
        awaitList(main, 0, Arrays.asList("Corolla Cross", "Sienta"));
        awaitList(main, 3, Arrays.asList("Sienta", "Corolla Cross"));
    }

    @Test
    public void theTypeSheetNarrowsTheListsToTheChosenBodyTypes() {
        FragmentActivityBase main = openRankings();
        main.findViewById(R.id.newcar_main_filter_type_tv).performClick();
        Screens.idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        tap(sheet.getWindow().getDecorView(), R.id.item_filter_type_tv, "休旅車");
        sheet.findViewById(R.id.dialog_ncfilter_type_btn).performClick();
        awaitList(main, 0, Arrays.asList("Corolla Cross", "Kuga", "HR-V"));
        awaitList(main, 1, Arrays.asList("Corolla Cross", "HR-V", "Kuga"));
    }

    @Test
    public void theMorePageNarrowsTheListsToModelsWithEachChosenFeatureAndItsClearDropsTheChoice() {
        FragmentActivityBase main = openRankings();
        main.findViewById(R.id.newcar_main_filter_more_tv).performClick();
        FragmentActivityBase more = Screens.next(main);
        tap(more.findViewById(R.id.filter_brand_more_engine_rv), R.id.item_filter_type_tv, "電動");
        more.findViewById(R.id.filter_more_right_ll).performClick();
        Screens.idle();
        // Any chosen value of a kind will do, and every chosen kind must match: hybrids with five seats.
        tap(more.findViewById(R.id.filter_brand_more_engine_rv), R.id.item_filter_type_tv, "油電混合");
        tap(more.findViewById(R.id.filter_brand_more_seats_rv), R.id.item_filter_type_tv, "5");
        more.findViewById(R.id.filter_brand_more_send_btn).performClick();
        Screens.answer(main, more);
        awaitList(main, 0, Arrays.asList("Corolla Cross"));
        awaitList(main, 2, Arrays.asList("Corolla Cross"));
    }
}
