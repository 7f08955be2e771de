package com.torvovo.etaggo.ui.invoice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ScreenRun;
import com.torvovo.etaggo.TestBackend;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.common.YearMonthPickerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.temporal.ChronoUnit;

/** My invoices, opened from the My tab: settings chosen, the month's records found and sent by e-mail. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceSettingsTest {

    @Test
    public void settingsChosenThenQueriedAndSent() throws Exception {
        Bundle extras = new Bundle();
        extras.putString("fragmentName", InvoiceSettingsFragment.class.getName());
        extras.putInt("enterPoint", 3);
        FragmentActivityBase settings = ScreenRun.open(FragmentActivityBase.class, extras);
        View rows = settings.findViewById(R.id.invoice_settings_setting_ll);
        ScreenRun.await(() -> rows.getVisibility() == View.VISIBLE);
        assertEquals("ABC-1234", ((TextView) settings.findViewById(R.id.invoice_settings_car_number)).getText().toString());

        // Street parking, picked on the type screen and handed back.
        settings.findViewById(R.id.invoice_settings_transaction_type_ll).performClick();
        ShadowActivity.IntentForResult typeOpened = shadowOf(settings).getNextStartedActivityForResult();
        Activity types = ScreenRun.follow(typeOpened);
        types.findViewById(R.id.invoice_settings_type_street_parking).performClick();
        ScreenRun.await(types::isFinishing);
        shadowOf(settings).receiveResult(typeOpened.intent, shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
        assertEquals(settings.getString(R.string.invoice_settings_street_parking),
                ((TextView) settings.findViewById(R.id.invoice_settings_transaction_type)).getText().toString());

        // The month of the stand-in's paid street-parking record.
        settings.findViewById(R.id.invoice_settings_trading_month_ll).performClick();
        Dialog months = ScreenRun.dialog(YearMonthPickerDialog.class);
        YearMonth month = YearMonth.from(LocalDate.parse(TestBackend.day("2026-11-10")));
        ((NumberPicker) months.findViewById(R.id.dialog_year_month_picker)).setValue(11 - (int) month.until(YearMonth.now(), ChronoUnit.MONTHS));
        months.findViewById(R.id.dialog_year_month_confirm).performClick();

        settings.findViewById(R.id.invoice_settings_query).performClick();
        Activity query = ScreenRun.follow(shadowOf(settings).getNextStartedActivityForResult());
        RecyclerView records = query.findViewById(R.id.invoice_settings_query_rv);
        ScreenRun.await(() -> records.getAdapter().getItemCount() == 1);
        query.findViewById(R.id.invoice_settings_query_select_all).performClick();
        query.findViewById(R.id.invoice_settings_query_send).performClick();

        Activity send = ScreenRun.follow(shadowOf(query).getNextStartedActivityForResult());
        ((EditText) send.findViewById(R.id.invoice_settings_send_email_input)).setText("mei.lin@mail.example");
        send.findViewById(R.id.invoice_settings_send_confirm).performClick();
        ScreenRun.await(send::isFinishing);
        assertEquals(1092, shadowOf(send).getResultCode());
    }
}
