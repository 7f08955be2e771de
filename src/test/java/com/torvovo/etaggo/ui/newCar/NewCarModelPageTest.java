/*
 * Follows a model's detail page onward to its spec sheets, trim picker, articles, sales chart,
 * test-drive reports and share links, and back from the brand search that leads to it. Each screen
 * runs in its own FragmentActivityBase. Screens.next gives the activity that a screen started, and
 * Screens.answer carries a finished screen's result back to its starter, so the calls must pair up
 * in the order the screens were opened. Shared links are checked by finding the short code in the
 * share text and looking it up in the backend's shortLinks store. All data comes from the test
 * backend, so each check on loaded content waits first.
 */
package com.torvovo.etaggo.ui.newCar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.google.android.material.tabs.TabLayout;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.Screens;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A model's page (NewCarDetailFragment) as the rankings and the search open it, and what it leads on to. */
@RunWith(RobolectricTestRunner.class)
public class NewCarModelPageTest {

    /**
     * The UID of the model used throughout; the share test expects it in the model-page link.
     */
    private static final String COROLLA_CROSS = "0b6c2d1e-0000-4000-8000-000000000001";

    /** The Corolla Cross's page as a ranking row opens it: no compare slot filled yet. */
    private static FragmentActivityBase openModel() {
        // enterPoint 55 with an empty two-slot carArr opens the page as a ranking row does. The
        // wait on the hybrid trim row ensures the trim list has loaded before any test taps it.
        FragmentActivityBase detail = Screens.open(NewCarDetailFragment.class, "enterPoint", 55, "carArr", new String[2], "carUID", COROLLA_CROSS);
        Screens.await(() -> Screens.find(root(detail), R.id.item_nc_detail_cartype_name, "1.8 Hybrid") != null);
        return detail;
    }

    private static View root(FragmentActivityBase activity) {
        return activity.getWindow().getDecorView();
    }

    /** The official site page that the model page shows for an order. */
    private static String officialSite(FragmentActivityBase detail) {
        // Reads the URL last loaded into the reserve screen's web view inside the detail activity,
        // which is where an order ends up.
        NewCarWebReserveFragment site = Screens.screen(detail, NewCarWebReserveFragment.class);
        return shadowOf((WebView) site.requireView().findViewById(R.id.promote_webview)).getLastLoadedUrl();
    }

    /** The link behind the short link in the text that the screen shares (the backend keeps what it shortened). */
    private static String sharedLink(FragmentActivityBase screen) {
        // Sharing starts a chooser, so the test waits until the next started Intent is that
        // chooser before taking it.
        Screens.await(() -> shadowOf(screen).peekNextStartedActivity() != null
                && Intent.ACTION_CHOOSER.equals(shadowOf(screen).peekNextStartedActivity().getAction()));
        // Taken off both of Robolectric's lists of started screens (as Screens.answer does), so answers go on in step.
        shadowOf(screen).getNextStartedActivityForResult();
        // The chooser wraps the actual share Intent in EXTRA_INTENT, and that Intent's text holds
        // the short link.
        Intent share = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The regex keeps only the word characters after the short-link path, so text ending in
        // /s/Ab12 gives Ab12. If the text has no such link, the whole text remains and no store
        // entry will match.
        String code = share.getStringExtra(Intent.EXTRA_TEXT).replaceAll("(?s).*https://parking\\.example/s/(\\w+).*", "$1");
        // Scans the store's entries for the code and returns that entry's url, or null when none
        // matches.
        JSONArray links = Screens.store("shortLinks");
        for (int i = 0; i < links.length(); i++)
            if (code.equals(links.optJSONObject(i).optString("code")))
                return links.optJSONObject(i).optString("url");
        return null;
    }

    @Test
    public void aTrimsSpecSheetShowsThatTrimAndTheSpecButtonShowsAllTrims() {
        FragmentActivityBase detail = openModel();
        // The spec button is taken from the hybrid's own row through its parent view, so the tap
        // hits that trim rather than the first one.
        TextView hybrid = Screens.find(root(detail), R.id.item_nc_detail_cartype_name, "1.8 Hybrid");
        ((View) hybrid.getParent()).findViewById(R.id.item_nc_detail_cartype_format).performClick();
        FragmentActivityBase sheet = Screens.next(detail);
        // A single-trim sheet uses the one-column row ids, unlike the two-column ids on the
        // all-trims sheet.
        assertEquals("1.8 Hybrid", ((TextView) sheet.findViewById(R.id.new_car_spec_type1)).getText().toString());
        RecyclerView rows = sheet.findViewById(R.id.new_car_spec_rv);
        List<String> names = Screens.rows(rows, R.id.item_new_car_one_spec_name);
        assertEquals("油電混合", Screens.rows(rows, R.id.item_new_car_one_spec_value).get(names.indexOf("動力型式")));

        // The page's spec button shows all trims side by side in trim-list order, so the gasoline
        // trim is on the left and the hybrid on the right.
        detail.findViewById(R.id.newcar_detail_more_specification_ll).performClick();
        FragmentActivityBase all = Screens.next(detail);
        assertEquals("1.8 Gasoline", ((TextView) all.findViewById(R.id.new_car_spec_type1)).getText().toString());
        assertEquals("1.8 Hybrid", ((TextView) all.findViewById(R.id.new_car_spec_type2)).getText().toString());
        RecyclerView both = all.findViewById(R.id.new_car_spec_rv);
        int power = Screens.rows(both, R.id.item_new_car_two_spec_name).indexOf("動力型式");
        assertEquals("汽油", Screens.rows(both, R.id.item_new_car_two_spec_value1).get(power));
        assertEquals("油電混合", Screens.rows(both, R.id.item_new_car_two_spec_value2).get(power));
    }

    @Test
    public void aTrimsSpecSheetKeepsThatTrimWhenItIsPickedAgainFromTheTrimList() {
        FragmentActivityBase detail = openModel();
        TextView hybrid = Screens.find(root(detail), R.id.item_nc_detail_cartype_name, "1.8 Hybrid");
        ((View) hybrid.getParent()).findViewById(R.id.item_nc_detail_cartype_format).performClick();
        FragmentActivityBase sheet = Screens.next(detail);
        // Tapping the trim header opens the trim list as a new screen. Choosing the same trim and
        // answering back must leave the sheet on that trim.
        sheet.findViewById(R.id.new_car_spec_type1_ll).performClick();
        FragmentActivityBase trims = Screens.next(sheet);
        Screens.tapRow(trims.findViewById(R.id.new_car_spec_type_rv), R.id.item_new_car_spec_type_tv, "1.8 Hybrid");
        // answer returns the trim list's result to the sheet, which then shows the chosen trim.
        Screens.answer(sheet, trims);
        assertEquals("1.8 Hybrid", ((TextView) sheet.findViewById(R.id.new_car_spec_type1)).getText().toString());
        RecyclerView rows = sheet.findViewById(R.id.new_car_spec_rv);
        List<String> names = Screens.rows(rows, R.id.item_new_car_one_spec_name);
        assertEquals("油電混合", Screens.rows(rows, R.id.item_new_car_one_spec_value).get(names.indexOf("動力型式")));
    }

    @Test
    public void anArticleOpensWithTheModelsOrderKeepsItWhenSharedAndItsOrderOpensTheOfficialSite() {
        FragmentActivityBase detail = openModel();
        ((TabLayout) detail.findViewById(R.id.newcar_detail_tab_layout)).getTabAt(1).select();
        Screens.await(() -> Screens.find(root(detail), R.id.item_nc_detail_article_title_tv, "Corolla Cross tested") != null);
        Screens.clickRow(Screens.find(root(detail), R.id.item_nc_detail_article_title_tv, "Corolla Cross tested"));

        FragmentActivityBase article = Screens.next(detail);
        // The article opens in a web view at the article's own link.
        assertEquals("https://news.example/cc", shadowOf((WebView) article.findViewById(R.id.newcar_web_webView)).getLastLoadedUrl());
        // The model has an official site and gives car coins: the order bar and the coin line show.
        assertEquals(View.VISIBLE, article.findViewById(R.id.newcar_web_order_ll).getVisibility());
        assertEquals(View.VISIBLE, article.findViewById(R.id.newcar_web_order_text_ll).getVisibility());
        // Shared, the article keeps the model's order.
        article.findViewById(R.id.payment_share_container_ll).performClick();
        // The shared link carries the article URL together with the model's booking URL, its name
        // and the coin flag Y.
        assertEquals("https://parking.example/app?Enter=newcar_article&url=https://news.example/cc&bookingUrl=https://toyota.example/cc"
                + "&modelName=Corolla Cross&isRewardCoins=Y", sharedLink(article));
        // The order tap's result, handed back by answer, makes the detail page show the reserve
        // screen at the booking URL.
        article.findViewById(R.id.newcar_web_order_btn_ll).performClick();
        Screens.answer(detail, article);
        Screens.await(() -> Screens.screen(detail, NewCarWebReserveFragment.class) != null);
        assertEquals("https://toyota.example/cc", officialSite(detail));
    }

    @Test
    public void theSalesChartShowsEachMonthAndTheChangeFromTheMonthBefore() {
        FragmentActivityBase detail = openModel();
        // The summary shows the latest month's sales; waiting for 1850 ensures the sales data is
        // in before the chart opens.
        Screens.await(() -> "1850".equals(((TextView) detail.findViewById(R.id.newcar_detail_more_sales_num_tv)).getText().toString()));
        detail.findViewById(R.id.newcar_detail_more_sales_ll).performClick();
        Screens.idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        LineChart chart = dialog.findViewById(R.id.dialog_newcar_chart_mpchart_view);
        List<Float> sales = new ArrayList<>();
        for (Entry entry : chart.getData().getDataSets().get(0).getEntries())
            sales.add(entry.getY());
        // The entries come from the chart's first data set, one per month, oldest first.
        assertEquals(Arrays.asList(1720f, 1905f, 1850f), sales);
        assertEquals(Arrays.asList("9 月", "10 月", "11 月"), Arrays.asList(chart.getXLabel(0), chart.getXLabel(1), chart.getXLabel(2)));
        // November's sales and their fall from October.
        assertEquals("11月銷量", ((TextView) dialog.findViewById(R.id.dialog_newcar_chart_mpchart_month)).getText().toString());
        assertEquals("1850", ((TextView) dialog.findViewById(R.id.dialog_newcar_chart_mpchart_month_sales)).getText().toString());
        // 55 is October's 1905 minus November's 1850.
        assertEquals("55", ((TextView) dialog.findViewById(R.id.dialog_newcar_chart_mpchart_last_month_value)).getText().toString());
    }

    @Test
    public void testDriveReportsOpenTheirVideoAndTheirOrderOpensTheOfficialSite() {
        FragmentActivityBase detail = openModel();
        // The test-report list opens as its own screen and holds one report here.
        detail.findViewById(R.id.newcar_detail_more_test_ll).performClick();
        FragmentActivityBase reports = Screens.next(detail);
        RecyclerView list = reports.findViewById(R.id.newcar_detail_test_rv);
        assertEquals(Arrays.asList("Test drive"), Screens.rows(list, R.id.item_nc_detail_test_title_tv));

        Screens.tapRow(list, R.id.item_nc_detail_test_title_tv, "Test drive");
        // Tapping a report shows the video screen inside the reports activity rather than in a new
        // one, so it is found with Screens.screen.
        NewCarVideoFragment video = Screens.screen(reports, NewCarVideoFragment.class);
        assertEquals("https://news.example/td", shadowOf((WebView) video.requireView().findViewById(R.id.newcar_video_webView)).getLastLoadedUrl());
        // Closing the video returns to the report list, whose order button is tapped next.
        Screens.click(video, R.id.newcar_close_container_ll);

        Screens.click(Screens.screen(reports, NcDetailTestFragment.class), R.id.newcar_detail_test_order_btn_ll);
        // The reports screen's result travels back to the detail page just as the article's does,
        // and it opens the same official site.
        Screens.answer(detail, reports);
        Screens.await(() -> Screens.screen(detail, NewCarWebReserveFragment.class) != null);
        assertEquals("https://toyota.example/cc", officialSite(detail));
    }

    @Test
    public void sharingTheModelSendsAShortLinkToItsPage() {
        FragmentActivityBase detail = openModel();
        detail.findViewById(R.id.newcar_detail_btn_share).performClick();
        // The short link leads to the app's model page link for this model.
        assertEquals("https://parking.example/app?Enter=newcar_detail&uid=" + COROLLA_CROSS, sharedLink(detail));
    }

    @Test
    public void aBrandFromTheSearchListsItsModelsAndOneOpensItsPage() {
        // As Home opens the new-car ranking, and its search its brands.
        FragmentActivityBase main = Screens.open(NewCarMainFragment.class, "enterPoint", 2058);
        // The search layout opens a search screen, and its brand option opens a brand list; each
        // step is a new activity taken with Screens.next.
        main.findViewById(R.id.newcar_main_search_layout).performClick();
        FragmentActivityBase search = Screens.next(main);
        search.findViewById(R.id.new_car_search_brand_search_ll).performClick();
        FragmentActivityBase brands = Screens.next(search);
        RecyclerView brandList = brands.findViewById(R.id.new_car_brand_search_rv);
        Screens.await(() -> Screens.rows(brandList, R.id.item_new_car_brand_name).contains("Honda"));

        Screens.tapRow(brandList, R.id.item_new_car_brand_name, "Honda");
        FragmentActivityBase models = Screens.next(brands);
        RecyclerView modelList = models.findViewById(R.id.new_car_brand_result_rv);
        Screens.await(() -> Screens.rows(modelList, R.id.item_new_car_name).contains("HR-V"));
        // The brand's models are listed in order, and only these two come back for it.
        assertEquals(Arrays.asList("Fit", "HR-V"), Screens.rows(modelList, R.id.item_new_car_name));

        Screens.tapRow(modelList, R.id.item_new_car_name, "HR-V");
        // Results go back up the chain in reverse, from the model list to the brand list, to
        // search and to the ranking, which then opens the model page.
        Screens.answer(brands, models);
        Screens.answer(search, brands);
        Screens.answer(main, search);
        FragmentActivityBase page = Screens.next(main);
        // The page's trim list confirms that the tapped model's data has loaded before its name is
        // checked.
        Screens.await(() -> Screens.find(root(page), R.id.item_nc_detail_cartype_name, "1.5 VTi") != null);
        assertEquals("HR-V", ((TextView) page.findViewById(R.id.newcar_detail_name_tv)).getText().toString());
    }
}
