/*
 * Runs the My invoices screens under Robolectric, each in an activity of its own. Screens.next
 * opens the screen the previous one started, and Screens.answer hands the type screen's result
 * back to settings. One test picks street parking and the record's month, then queries the one
 * record, selects it and sends it by e-mail. The other taps Select All before the records load and
 * expects sending to stay off until a second tap.
 */
package com.torvovo.etaggo.ui.invoice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torvovo.etaggo.R;
import com.torvovo.etaggo.Screens;
import com.torvovo.etaggo.TestBackend;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.common.YearMonthPickerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.temporal.ChronoUnit;

/** My invoices, opened from the My tab: settings chosen, the month's records found and sent by e-mail. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceSettingsTest {

    @Test
    public void settingsChosenThenQueriedAndSent() throws Exception {
        Screens.logIn("a123456789", "Secret123");
        FragmentActivityBase settings = Screens.open(InvoiceSettingsFragment.class, "enterPoint", 3);
        View rows = settings.findViewById(R.id.invoice_settings_setting_ll);
        Screens.await(() -> rows.getVisibility() == View.VISIBLE);
        // The car number comes from the logged-in member's bound car.
        assertEquals("ABC-1234", ((TextView) settings.findViewById(R.id.invoice_settings_car_number)).getText().toString());

        pickStreetParking(settings);
        assertEquals(settings.getString(R.string.invoice_settings_street_parking),
                ((TextView) settings.findViewById(R.id.invoice_settings_transaction_type)).getText().toString());

        pickTheParkedRecordsMonth(settings);

        settings.findViewById(R.id.invoice_settings_query).performClick();
        // Opens the query screen that settings just started.
        FragmentActivityBase query = Screens.next(settings);
        RecyclerView records = query.findViewById(R.id.invoice_settings_query_rv);
        Screens.await(() -> records.getAdapter().getItemCount() == 1);
        query.findViewById(R.id.invoice_settings_query_select_all).performClick();
        query.findViewById(R.id.invoice_settings_query_send).performClick();

        FragmentActivityBase send = Screens.next(query);
        ((EditText) send.findViewById(R.id.invoice_settings_send_email_input)).setText("mei.lin@mail.example");
        send.findViewById(R.id.invoice_settings_send_confirm).performClick();
        Screens.await(send::isFinishing);
        // A finished send screen reports result code 1092.
        assertEquals(1092, shadowOf(send).getResultCode());
    }

    @Test
    public void selectAllTappedWhileTheRecordsLoadSelectsNothing() throws Exception {
        Screens.logIn("a123456789", "Secret123");
        FragmentActivityBase settings = Screens.open(InvoiceSettingsFragment.class, "enterPoint", 3);
        View rows = settings.findViewById(R.id.invoice_settings_setting_ll);
        Screens.await(() -> rows.getVisibility() == View.VISIBLE);
        pickStreetParking(settings);
        pickTheParkedRecordsMonth(settings);

        // Select All is tapped at once, before the month's records are in.
        settings.findViewById(R.id.invoice_settings_query).performClick();
        // The intent is only peeked, and the activity is built at once, so Select All below is
        // tapped before any record has arrived.
        FragmentActivityBase query = org.robolectric.Robolectric.buildActivity(FragmentActivityBase.class, shadowOf(settings).peekNextStartedActivity()).setup().get();
        query.findViewById(R.id.invoice_settings_query_select_all).performClick();
        RecyclerView records = query.findViewById(R.id.invoice_settings_query_rv);
        Screens.await(() -> records.getAdapter().getItemCount() == 1);
        // The early tap found no records to select, so Send stays disabled.
        assertEquals(false, query.findViewById(R.id.invoice_settings_query_send).isEnabled());
        query.findViewById(R.id.invoice_settings_query_select_all).performClick();
        // A second tap after the load selects the one record and enables Send.
        assertEquals(true, query.findViewById(R.id.invoice_settings_query_send).isEnabled());
    }

    /** Street parking, picked on the type screen and handed back. */
    private static void pickStreetParking(FragmentActivityBase settings) {
        settings.findViewById(R.id.invoice_settings_transaction_type_ll).performClick();
        FragmentActivityBase types = Screens.next(settings);
        types.findViewById(R.id.invoice_settings_type_street_parking).performClick();
        // The type screen finishes itself once a type is picked, and only then is its result
        // passed back.
        Screens.await(types::isFinishing);
        Screens.answer(settings, types);
    }

    /** The month of the stand-in's paid street-parking record, picked in the month dialog. */
    private static void pickTheParkedRecordsMonth(FragmentActivityBase settings) {
        settings.findViewById(R.id.invoice_settings_trading_month_ll).performClick();
        Dialog months = Screens.dialog(YearMonthPickerDialog.class);
        // Only the year and month of the backend's record day are used.
        YearMonth month = YearMonth.from(LocalDate.parse(TestBackend.day("2026-11-10")));
        ((NumberPicker) months.findViewById(R.id.dialog_year_month_picker)).setValue(11 - (int) month.until(YearMonth.now(), ChronoUnit.MONTHS));
        months.findViewById(R.id.dialog_year_month_confirm).performClick();
    }
}
