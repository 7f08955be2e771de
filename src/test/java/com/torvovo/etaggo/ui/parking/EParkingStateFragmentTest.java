/*
 * Robolectric tests that log in through Screens, open the e-parking status screen as the home card
 * opens it, and drive it against TestBackend. One test picks the month tab, waits for the page
 * holding a $120 record, follows that record to its detail and receipt screens, then follows the
 * $90 arrears total to the arrears screen and on to a phone call. The other test synchronizes on
 * the backend's store so a month query stalls, switches tabs back and forth, and checks that
 * November's $40 record still appears on November's page. The helpers open the activity started
 * last, select a tab by its yyyy-MM text, and wait for the query threads to end.
 */
package com.torvovo.etaggo.ui.parking;

import static com.torvovo.etaggo.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.Screens;
import com.torvovo.etaggo.TestBackend;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.time.LocalDate;

/** E-parking status, opened as the home screen's parking card opens it: a month's records, a record's receipt, arrears. */
@RunWith(RobolectricTestRunner.class)
public class EParkingStateFragmentTest {

    /** The screen that the activity started last, opened as FragmentActivityBase opens it. */
    private static FragmentActivityBase next(FragmentActivityBase activity, Class<?> screen) {
        // getNextStartedActivityForResult takes the next intent off the shadow's queue, so the
        // screen must have been started for a result, and each call sees the next such start.
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(screen.getName(), intent.getStringExtra("fragmentName"));
        // Building and setting up a FragmentActivityBase from that intent creates the fragment
        // named in its extras, the same way a real launch would.
        return Robolectric.buildActivity(FragmentActivityBase.class, intent).setup().get();
    }

    @Test
    public void aMonthsRecordOpensItsReceiptAndArrearsArePaidThroughCustomerService() throws Exception {
        Screens.logIn("A123456789", "Secret123");
        // Extras are given as name/value pairs, here enterPoint 1 and card position 0.
        FragmentActivityBase state = Screens.open(EParkingStateFragment.class, "enterPoint", 1, "currentCardPosition", 0);
        // substring(0, 7) keeps the yyyy-MM part of the day string, which is the tab text compared
        // below; a result of "2026-12-01" gives "2026-12".
        String month = TestBackend.day("2026-12-01").substring(0, 7);
        TabLayout tabs = state.findViewById(R.id.eparking_state_tab_date_layout);
        // contentEquals is used because tab text is a CharSequence; if no tab matches, nothing is
        // selected and the await below times out.
        for (int i = 0; i < tabs.getTabCount(); i++)
            if (month.contentEquals(tabs.getTabAt(i).getText()))
                tabs.getTabAt(i).select();
        View pages = state.findViewById(R.id.eparking_state_view_pager);
        // The month's page, its rows bound as the list binds them (the list scrolls, so not every row is laid out).
        RecyclerView[] records = new RecyclerView[1];
        // The one-slot array lets the lambda record which pager page's list holds the $120 row,
        // since a lambda cannot assign a local variable.
        await(() -> {
            for (View list : Screens.views(pages, R.id.eparking_state_record_rv))
                if (Screens.rows((RecyclerView) list, R.id.item_eparking_state_record_price).contains("$120"))
                    records[0] = (RecyclerView) list;
            return records[0] != null;
        });
        // A height above zero shows that the list was laid out as well as bound.
        assertTrue(records[0].getHeight() > 0);
        TextView arrears = state.findViewById(R.id.eparking_state_accumulated_arrears);
        // The two unpaid records of the car, $60 and $30.
        await(() -> arrears.getText().toString().equals("$90"));

        Screens.tapRow(records[0], R.id.item_eparking_state_record_price, "$120");
        // The detail screen must have been started for a result, or next() finds no intent to
        // open.
        FragmentActivityBase detail = next(state, EParkingStateDetailFragment.class);
        View receipt = detail.findViewById(R.id.eparking_state_detail_electronic_invoice);
        // The receipt link is only shown once the detail has loaded, so clicking it earlier would
        // start nothing.
        await(receipt::isShown);
        receipt.performClick();
        Intent invoice = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(EParkingElectronicInvoiceFragment.class.getName(), invoice.getStringExtra("fragmentName"));
        assertEquals("T20261201001", invoice.getStringExtra("transactionSeq"));

        // The arrears total opens its own screen, whose amount must equal the total shown on the
        // status screen.
        state.findViewById(R.id.eparking_state_accumulated_arrears_layout).performClick();
        FragmentActivityBase unpaid = next(state, EParkingArrearsFragment.class);
        assertEquals(arrears.getText().toString(), ((TextView) unpaid.findViewById(R.id.eparking_arrears)).getText().toString());
        // FETC's records are paid by calling customer service.
        shadowOf(unpaid.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // CALL_PHONE is granted above, so after both confirmations the screen places an
        // ACTION_CALL intent directly instead of asking for the permission.
        unpaid.findViewById(R.id.eparking_arrears_immediate_payment).performClick();
        Screens.clickDialog(R.id.dialog_cus_confirm);
        AlertDialog call = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(call);
        call.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main looper's queued work so the call intent is actually started before it is
        // read.
        Screens.idle();
        Intent dial = shadowOf(unpaid).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
    }

    /** Selects the tab of that month (yyyy-MM) and returns its page. */
    private static int selectMonth(FragmentActivityBase state, String month) {
        // The returned tab index is also the pager's adapter position, which the second test uses
        // to find the month's page.
        TabLayout tabs = state.findViewById(R.id.eparking_state_tab_date_layout);
        for (int i = 0; i < tabs.getTabCount(); i++)
            if (month.contentEquals(tabs.getTabAt(i).getText())) {
                tabs.getTabAt(i).select();
                return i;
            }
        // A missing month fails the test at once instead of leaving the wrong page selected.
        throw new AssertionError("no tab " + month);
    }

    /** Waits, the screen's looper standing still, until the month queries' threads have posted their replies. */
    private static void repliesPosted() throws InterruptedException {
        // Polls every 20 ms for up to 30 seconds and returns as soon as no live thread has a class
        // nested in FragmentBase; the sleep runs only after each check.
        for (long end = System.currentTimeMillis() + 30_000; System.currentTimeMillis() < end; Thread.sleep(20))
            if (Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getClass().getName().startsWith(FragmentBase.class.getName() + "$")))
                return;
        // A query thread still alive after 30 seconds ends the test.
        fail("a month query did not end");
    }

    @Test
    public void aMonthsRecordsStayWithThatMonthWhenTheUserSwipesOnBeforeTheyAreShown() throws Exception {
        Screens.logIn("A123456789", "Secret123");
        FragmentActivityBase state = Screens.open(EParkingStateFragment.class, "enterPoint", 1, "currentCardPosition", 0);
        TextView arrears = state.findViewById(R.id.eparking_state_accumulated_arrears);
        await(() -> arrears.getText().toString().equals("$90"));
        String november = TestBackend.day("2026-11-10").substring(0, 7);
        int page = selectMonth(state, november);
        // November's reply is now posted but not yet handled, because the main looper has not been
        // idled.
        repliesPosted();
        // backend.Backend is loaded through the system class loader rather than Robolectric's
        // sandbox loader, and the object returned by its static start() is kept; the monitor on
        // its store() result is then held so the next month query waits.
        Object backend = Class.forName("backend.Backend", true, ClassLoader.getSystemClassLoader()).getMethod("start").invoke(null);
        // The store held: the next month's query waits at the server.
        synchronized (backend.getClass().getMethod("store").invoke(backend)) {
            // November's $40 reply is read while the month before it is selected; then back to November.
            selectMonth(state, LocalDate.parse(TestBackend.day("2026-11-10")).minusMonths(1).toString().substring(0, 7));
            // Idling for a second handles November's pending $40 reply while the previous month is
            // the selected tab.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            selectMonth(state, november);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // The pager's first child is the RecyclerView that holds its pages; the index from
            // selectMonth picks November's page.
            RecyclerView pages = (RecyclerView) ((ViewGroup) state.findViewById(R.id.eparking_state_view_pager)).getChildAt(0);
            RecyclerView records = pages.findViewHolderForAdapterPosition(page).itemView.findViewById(R.id.eparking_state_record_rv);
            assertTrue(Screens.rows(records, R.id.item_eparking_state_record_price).contains("$40"));
        }
        // After the lock is released, the stalled query is allowed to finish so its thread does
        // not outlive the test.
        repliesPosted();
    }
}
