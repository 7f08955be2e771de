/*
 * Robolectric tests drive the test-drive reservation form that a car's detail page shows after the
 * order button of one of its videos is tapped. reserveForm opens the detail page and moves its
 * pager to the third page. It finds the video row titled "Walk-around" among the pager's lists and
 * opens that video. It then taps the video's order button and hands the video screen's result back
 * to the detail page through Screens.answer, waiting until the form's submit view appears. The two
 * tests then either fill in the form and follow its alert dialogs, or tap its terms and privacy
 * links and read the URL of each page started.
 */
package com.torvovo.etaggo.ui.newCar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.torvovo.etaggo.R;
import com.torvovo.etaggo.Screens;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.manager.CmsAdManager;
import com.torvovo.etaggo.util.Utility;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class NewCarReserveFragmentTest {

    /**
     * Reads the title of a custom dialog through its dialog_cus_title_tv view, so the tests can
     * compare it with string resources rather than fixed text.
     */
    static String title(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.dialog_cus_title_tv)).getText().toString();
    }

    /** The test-drive form, as the order button of a video on the detail page opens it. */
    static FragmentActivityBase reserveForm() {
        FragmentActivityBase detail = Screens.open(NewCarDetailFragment.class, "enterPoint", 55,
                "carArr", new String[2], "carUID", "0b6c2d1e-0000-4000-8000-000000000001");
        // Waits until two car-type name rows are on screen, so the pager has its data before it is
        // moved to another page.
        Screens.await(() -> Screens.texts(detail.getWindow().getDecorView(), R.id.item_nc_detail_cartype_name).size() == 2);
        ((ViewPager2) detail.findViewById(R.id.newcar_detail_view_pager)).setCurrentItem(2, false);
        Screens.await(() -> Screens.views(detail.getWindow().getDecorView(), R.id.item_newcar_detail_vp_rv).stream()
                .anyMatch(v -> Screens.rows((RecyclerView) v, R.id.item_nc_detail_video_title_tv).contains("Walk-around")));
        // More than one pager page can have its list attached, so every list view with this id is
        // checked, and the row is tapped in each list that holds it.
        for (android.view.View v : Screens.views(detail.getWindow().getDecorView(), R.id.item_newcar_detail_vp_rv))
            if (Screens.rows((RecyclerView) v, R.id.item_nc_detail_video_title_tv).contains("Walk-around"))
                Screens.tapRow((RecyclerView) v, R.id.item_nc_detail_video_title_tv, "Walk-around");

        FragmentActivityBase video = Screens.next(detail);
        video.findViewById(R.id.newcar_video_order_btn_ll).performClick();
        // The order button finishes the video screen with a result code, which Screens.answer then
        // delivers to the detail page so that it shows the form.
        assertEquals(1076, shadowOf(video).getResultCode());
        Screens.answer(detail, video);
        Screens.await(() -> detail.findViewById(R.id.new_car_reserve) != null);
        return detail;
    }

    @Test
    public void aVideosOrderOpensTheTestDriveFormWhichChecksTheEmail() throws Exception {
        FragmentActivityBase detail = reserveForm();
        ((EditText) detail.findViewById(R.id.new_car_reserve_edit_name)).setText("Lin Mei");
        ((EditText) detail.findViewById(R.id.new_car_reserve_edit_phone)).setText("0912345678");
        ((EditText) detail.findViewById(R.id.new_car_reserve_edit_email)).setText("lin.mail.example");
        // With an email that has no "@", the submit tap raises an alert titled with the
        // email-error string instead of the form's general alert.
        detail.findViewById(R.id.new_car_reserve).performClick();
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals(detail.getString(R.string.new_car_reserve_alert_dialog_email), title(alert));
        alert.findViewById(R.id.dialog_cus_confirm).performClick();
        // The alert has to be closed before the second submit, so that getLatestDialog returns the
        // new dialog and not this one.
        Screens.await(() -> !alert.isShowing());

        ((EditText) detail.findViewById(R.id.new_car_reserve_edit_email)).setText("lin@mail.example");
        detail.findViewById(R.id.new_car_reserve).performClick();
        assertEquals(detail.getString(R.string.new_car_reserve_alert_dialog_title), title(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void theTermsAndPrivacyLinksOpenTheirPages() throws Exception {
        FragmentActivityBase detail = reserveForm();
        // The CMS links, as the Home tab loads them at start.
        Map<String, String> filter = new HashMap<>();
        filter.put("filter", "contentType:utgAppAd");
        // Loads the CMS items through Utility.getCmsAd with the content-type filter the Home tab
        // uses, so the links have URLs without Home being opened.
        CmsAdManager.getInstance().setJsonArray(new JSONObject(Utility.getCmsAd(filter)).getJSONArray("items"));
        Intent[] page = new Intent[1];
        // The tap is repeated inside the wait because the link's URL may still be empty at first;
        // each pass reads the next started activity and stops once its "url" extra is non-empty.
        Screens.await(() -> {
            detail.findViewById(R.id.new_car_reserve_terms).performClick();
            page[0] = shadowOf(detail).getNextStartedActivity();
            return page[0].getStringExtra("url") != null && !page[0].getStringExtra("url").isEmpty();
        });
        assertEquals("https://parking.example/newcar/terms?id=nc1", page[0].getStringExtra("url"));
        detail.findViewById(R.id.new_car_reserve_privacy).performClick();
        assertEquals("https://parking.example/privacy", shadowOf(detail).getNextStartedActivity().getStringExtra("url"));
    }
}
