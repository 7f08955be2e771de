/*
 * Robolectric tests of the road pay screens, all opened through RoadPayApplyStep1Fragment after
 * logging in. countyFrom runs the shared start: it taps a step-one entry, waits for the county
 * list, checks that Next is disabled until a county row is picked, and moves on. The query test
 * types a plate on step three and opens the PaymentPromoteActivity this starts to check its
 * WebView URL. The scan test feeds the scan screen's result back by hand. The settings test turns
 * one county's notifications on for a car through a confirm dialog.
 */
package com.torvovo.etaggo.ui.parking.roadpay;

import static com.torvovo.etaggo.Screens.await;
import static com.torvovo.etaggo.Screens.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.zxing.client.android.Intents;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.Screens;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.payment.PaymentPromoteActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

/** Road pay ("put into" payment), opened from the parking menu: query a county's bills of a plate, county notifications per car. */
@RunWith(RobolectricTestRunner.class)
public class RoadPayTest {

    /** The road pay page of the parking menu, logged in: that entry, then the county picked and passed on. */
    private static FragmentActivityBase countyFrom(int entry, String county) {
        Screens.logIn("A123456789", "Secret123");
        FragmentActivityBase activity = Screens.open(RoadPayApplyStep1Fragment.class, "enterPoint", 1);
        // entry is the id of a view on the step-one fragment, the query or scan option, which
        // decides what the step after the county list starts.
        Screens.click(Screens.screen(activity, RoadPayApplyStep1Fragment.class), entry);
        View counties = activity.findViewById(R.id.epk_roadpay_apply_step2_rv);
        await(() -> find(counties, R.id.item_roadpay_city_tv, county) != null);
        View next = activity.findViewById(R.id.epk_roadpay_apply_step2_next_btn);
        // Next stays disabled until a county row is picked; the assertions on both sides check
        // that switch.
        assertFalse(next.isEnabled());
        Screens.clickRow(find(counties, R.id.item_roadpay_city_tv, county));
        assertTrue(next.isEnabled());
        next.performClick();
        // Idling lets the move to the next step, or the start of the scan screen, run before the
        // caller reads it.
        Screens.idle();
        return activity;
    }

    @Test
    public void aPlatesBillsOfACountyAreQueriedOnTheRoadPayPage() throws Exception {
        FragmentActivityBase activity = countyFrom(R.id.epk_roadpay_apply_step1_query_ll, "臺北市");

        RoadPayApplyStep3Fragment step3 = Screens.screen(activity, RoadPayApplyStep3Fragment.class);
        Screens.type(step3, R.id.epk_roadpay_apply_step3_carnumber_edt, "ABC-1234");
        Screens.click(step3, R.id.epk_roadpay_apply_step3_query_btn);
        // The query starts PaymentPromoteActivity for a result and names RoadPayWebViewFragment as
        // the fragment to show.
        Intent pay = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PaymentPromoteActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(RoadPayWebViewFragment.class.getName(), pay.getStringExtra("fragmentName"));

        // Building the activity from that intent runs the web fragment; the assertion message is
        // the URL itself, so a failure shows what was loaded.
        PaymentPromoteActivity page = Robolectric.buildActivity(PaymentPromoteActivity.class, pay).setup().get();
        ShadowWebView web = shadowOf((WebView) page.findViewById(R.id.roadpay_webview));
        assertTrue(web.getLastLoadedUrl(), web.getLastLoadedUrl().startsWith(page.getString(R.string.roadpay_url) + "/pay?data="));
        // Only the length of EncryptData is checked; its contents are left unread.
        assertTrue(pay.getStringExtra("EncryptData").length() > 20);
    }

    @Test
    public void aCountysNotificationsAreSwitchedOnForACar() throws Exception {
        Screens.logIn("A123456789", "Secret123");
        FragmentActivityBase activity = Screens.open(RoadPayApplyStep1Fragment.class, "enterPoint", 1);
        // The settings entry leads to the car list and not to the county picker that countyFrom
        // uses.
        Screens.click(Screens.screen(activity, RoadPayApplyStep1Fragment.class), R.id.epk_roadpay_apply_step1_setting_ll);
        View cars = activity.findViewById(R.id.epk_roadpay_setting_car_container_ll);
        await(() -> find(cars, R.id.item_roadpay_setting_car_number_tv, "ABC-1234") != null);
        Screens.clickRow(find(cars, R.id.item_roadpay_setting_car_number_tv, "ABC-1234"));

        View counties = activity.findViewById(R.id.epk_roadpay_setting_city_change_rv);
        await(() -> find(counties, R.id.item_roadpay_sub_city_city_tv, "新竹市") != null);
        // The status text and switch are siblings of the city text, so the row is reached through
        // its parent.
        View row = (View) find(counties, R.id.item_roadpay_sub_city_city_tv, "新竹市").getParent();
        assertEquals("已關閉", ((TextView) row.findViewById(R.id.item_roadpay_sub_city_status_tv)).getText().toString());
        row.findViewById(R.id.item_roadpay_sub_city_status_iv).performClick();
        await(() -> Screens.dialogText().contains(activity.getString(R.string.eparking_roadpay_setting_alert_open_title)));
        Screens.clickDialog(R.id.dialog_cus_confirm);
        // An empty dialog text means the confirm dialog has closed.
        assertEquals("", Screens.dialogText());
        // The row is looked up again on each poll, so a list redrawn after the reply is still the
        // one that gets read.
        await(() -> "已開通".contentEquals(((TextView) ((View) find(counties, R.id.item_roadpay_sub_city_city_tv, "新竹市").getParent())
                .findViewById(R.id.item_roadpay_sub_city_status_tv)).getText()));
    }

    @Test
    public void aScannedSlipCodeOpensItsPayPage() throws Exception {
        FragmentActivityBase activity = countyFrom(R.id.epk_roadpay_apply_step1_scan_ll, "臺中市");

        // The camera's part is left out: the scan screen answers as the scan contract reads it.
        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        // The scan screen is told the picked county through its RoadCity extra.
        assertEquals(RoadPayScanActivity.class.getName(), scan.intent.getComponent().getClassName());
        assertEquals("臺中市", scan.intent.getStringExtra("RoadCity"));
        // The scan result is handed back under zxing's Intents.Scan.RESULT key with RESULT_OK, the
        // way the scan contract reads it.
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, "AB12345678901234"));
        Screens.idle();
        // Handling the scanned code starts the same web pay page that a plate query starts.
        Intent pay = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PaymentPromoteActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(RoadPayWebViewFragment.class.getName(), pay.getStringExtra("fragmentName"));
        assertTrue(pay.getStringExtra("EncryptData").length() > 20);
    }
}
