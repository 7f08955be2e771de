/*
 * Exercises the repair shop screens under Robolectric against the test backend: booking a shop's
 * slot, cancelling with a reason, sharing a shop's page, and opening completed services and call
 * buttons from the car's records. Small helpers do steps the screens offer no plain hook for. pick
 * reaches the date picker's listener by reflection, and choose drives a chooser activity and hands
 * its answer back. completedServices switches the records list to completed services, and
 * openFirstService opens its first row. Most tests log in, open a screen by its extras, then wait
 * on conditions before asserting, because replies arrive asynchronously.
 */
package com.torvovo.etaggo.ui.repair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.view.View;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.TextView;

import com.torvovo.etaggo.R;
import com.torvovo.etaggo.Screens;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;

import androidx.test.platform.app.InstrumentationRegistry;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class RepairBookingTest {

    /** Picks a day in the shop's date picker as a tap on the calendar does. */
    static void pick(CalendarView calendar, Calendar day) throws Exception {
        // CalendarView keeps its state in a private delegate, so that field is read reflectively;
        // the listener field is declared on some class in the delegate's hierarchy, hence the walk
        // up the superclasses.
        Field delegate = CalendarView.class.getDeclaredField("mDelegate");
        delegate.setAccessible(true);
        Object d = delegate.get(calendar);
        Field listener = null;
        // Each NoSuchFieldException moves the search to the superclass; if no class declares the
        // field, c reaches null and the next lookup throws NullPointerException, which fails the
        // test.
        for (Class<?> c = d.getClass(); listener == null; c = c.getSuperclass())
            try {
                listener = c.getDeclaredField("mOnDateChangeListener");
            } catch (NoSuchFieldException e) {
                // look further up
            }
        // Calling the listener directly mimics a tap; Calendar.MONTH is zero-based like the
        // listener's month argument, so a March day passes 2 unchanged.
        listener.setAccessible(true);
        ((CalendarView.OnDateChangeListener) listener.get(d)).onSelectedDayChange(calendar,
                day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
    }

    /** Chooses the row with that text in the chooser that the screen opened, and hands it back. */
    static void choose(FragmentActivityBase screen, int field, String value) throws Exception {
        // Clicking the field starts the chooser as a new activity. Screens.next returns it, tapRow
        // taps the row whose option text equals value, and answer passes the chooser's result back
        // to screen.
        screen.findViewById(field).performClick();
        FragmentActivityBase chooser = Screens.next(screen);
        Screens.tapRow(chooser.findViewById(R.id.repair_order_choose_rv), R.id.item_car_option_tv, value);
        Screens.answer(screen, chooser);
    }

    /** Turns the car's records to the completed services, once the records have come; returns their list. */
    private static androidx.recyclerview.widget.RecyclerView completedServices(FragmentActivityBase records) {
        androidx.recyclerview.widget.RecyclerView list = records.findViewById(R.id.repair_record_rv);
        Screens.await(() -> list.getAdapter() != null);
        // The same RecyclerView instance is returned, so callers can keep waiting on its rows
        // after the tab switch.
        Screens.click(Screens.screen(records, RepairRecordFragment.class), R.id.repair_record_fixed_record);
        return list;
    }

    /** Opens the first completed service on the list. */
    private static void openFirstService(androidx.recyclerview.widget.RecyclerView list) {
        // The row on show is the completed service's, not the bookings' still laid out.
        Screens.await(() -> list.findViewHolderForAdapterPosition(0) != null
                && list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_repair_fixed_name_title) != null);
        // Clicking the row's itemView opens the service's detail, which the tests then find as
        // RepairFixedRecordFragment inside the same records activity.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
    }

    @Test
    public void aBookingShowsInTheCarsRecordsAndIsCancelledWithAReason() throws Exception {
        // driver01 and its car ABC-1234.
        Screens.logIn("a123456789", "Secret123");
        // As a shared link opens the shop's page.
        FragmentActivityBase repair = Screens.open(RepairDetailFragment.class, "enterPoint", 43, "shopCode", "R001");
        // The shop's name in the top bar shows that shop R001's data has loaded; only then is the
        // order button pressed, and the form counts as ready once its order button exists.
        Screens.await(() -> "Good Auto Service".contentEquals(((TextView) repair.findViewById(R.id.repair_detail_top_bar_title)).getText()));
        repair.findViewById(R.id.repair_detail_order_btn).performClick();
        Screens.await(() -> repair.findViewById(R.id.repair_order_setting_order_btn) != null);

        // Two days ahead at the earliest; the shop opens Monday to Saturday.
        Calendar day = Calendar.getInstance();
        // For example, on a Thursday adding 3 lands on a Sunday, so one more day makes it Monday;
        // from any other weekday, adding 3 already gives Monday to Saturday.
        day.add(Calendar.DATE, 3);
        if (day.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)
            day.add(Calendar.DATE, 1);
        repair.findViewById(R.id.repair_order_setting_info_order_date_ll).performClick();
        // The date picker is a dialog, so it is found as the latest dialog rather than among the
        // activity's views.
        Dialog picker = ShadowDialog.getLatestDialog();
        pick(picker.findViewById(R.id.dialog_calender_picker_view), day);
        picker.findViewById(R.id.dialog_calender_picker_confirm_tv).performClick();
        // The time slot and car kind are filled through chooser activities, each row matched by
        // its text.
        choose(repair, R.id.repair_order_setting_info_order_time_ll, "下午");
        choose(repair, R.id.repair_order_setting_info_car_kind_ll, "Honda");
        ((EditText) repair.findViewById(R.id.repair_order_setting_info_name_edt)).setText("Chen Wei");
        ((EditText) repair.findViewById(R.id.repair_order_setting_info_phone_edt)).setText("0922333444");
        repair.findViewById(R.id.repair_order_setting_order_btn).performClick();

        // Booking opens the booking's record as a new activity. Its number field fills
        // asynchronously, so the test waits for text before checking the cancel button and the
        // chosen slot.
        Screens.await(() -> shadowOf(repair).peekNextStartedActivity() != null);
        FragmentActivityBase record = Screens.next(repair);
        TextView bookingId = record.findViewById(R.id.repair_order_record_info_order_number_tv);
        Screens.await(() -> bookingId.length() > 0);
        assertEquals(View.VISIBLE, record.findViewById(R.id.repair_order_record_cancel_btn).getVisibility());
        assertEquals("下午", ((TextView) record.findViewById(R.id.repair_order_record_info_order_time_tv)).getText().toString());
        record.findViewById(R.id.repair_order_record_cancel_btn).performClick();

        FragmentActivityBase cancel = Screens.next(record);
        cancel.findViewById(R.id.repair_order_cancel_reason1).performClick();
        cancel.findViewById(R.id.repair_order_cancel_confirm).performClick();
        Screens.await(cancel::isFinishing);
        // 1066 is the result code the cancel screen finishes with after a confirmed cancellation.
        assertEquals(1066, shadowOf(cancel).getResultCode());

        // The car's booking records (as My opens them) show it cancelled.
        FragmentActivityBase records = Screens.open(RepairRecordFragment.class, "enterPoint", 0);
        androidx.recyclerview.widget.RecyclerView list = records.findViewById(R.id.repair_record_rv);
        // The wait holds until some row's status reads the booking-cancelled string; the shop's
        // title is then checked among the rows.
        Screens.await(() -> list.getAdapter() != null && Screens.rows(list, R.id.item_repair_order_record_static_tv)
                .contains(records.getString(R.string.repair_order_record_status_booking_cancel)));
        assertTrue(Screens.rows(list, R.id.item_repair_order_record_title_tv).contains("Good Auto Service"));
    }

    @Test
    public void aTypedReasonChosenAgainIsTheOneTheBookingIsCancelledWith() {
        Screens.logIn("a123456789", "Secret123");
        // As the booking's page opens it.
        FragmentActivityBase cancel = Screens.open(RepairOrderCancelFragment.class, "bookingId", "B0001", "carNumber", "ABC-1234");
        // Reason 5 carries a free text field. Its text is typed, another reason is picked, and
        // then reason 5 is picked again; the stored cancelReason must still be the typed text, so
        // switching reasons keeps it.
        cancel.findViewById(R.id.repair_order_cancel_reason5).performClick();
        ((EditText) cancel.findViewById(R.id.repair_order_cancel_edit)).setText("Moved abroad");
        cancel.findViewById(R.id.repair_order_cancel_reason1).performClick();
        cancel.findViewById(R.id.repair_order_cancel_reason5).performClick();
        cancel.findViewById(R.id.repair_order_cancel_confirm).performClick();
        Screens.await(cancel::isFinishing);
        // The check reads the first entry of the backend's repairBookings store, which this test
        // expects to be the cancelled booking.
        assertEquals("Moved abroad", Screens.store("repairBookings").optJSONObject(0).optString("cancelReason"));
    }

    @Test
    public void aSharedShopsPageTappedToShareBeforeItsShopCameInSharesOnceItHas() {
        // As a shared link opens the shop's page; share is tapped at once.
        FragmentActivityBase repair = Screens.open(RepairDetailFragment.class, "enterPoint", 43, "shopCode", "R001");
        // Only the tap made after the title has loaded is checked; the early tap must not keep it
        // from opening the share chooser.
        repair.findViewById(R.id.repair_detail_share_ll).performClick();
        Screens.await(() -> "Good Auto Service".contentEquals(((TextView) repair.findViewById(R.id.repair_detail_top_bar_title)).getText()));
        repair.findViewById(R.id.repair_detail_share_ll).performClick();
        Screens.await(() -> shadowOf(repair).peekNextStartedActivity() != null);
        // The started activity is a chooser that wraps the actual share intent in EXTRA_INTENT,
        // and that intent's text must name the shop.
        Intent chooser = shadowOf(repair).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Good Auto Service"));
    }

    @Test
    public void aCompletedServiceOpensWithItsItemsFromTheCarsRecords() {
        Screens.logIn("a123456789", "Secret123");
        FragmentActivityBase records = Screens.open(RepairRecordFragment.class, "enterPoint", 0);
        openFirstService(completedServices(records));
        RepairFixedRecordFragment service = Screens.screen(records, RepairFixedRecordFragment.class);
        // The detail must show booking B0002, its mileage with a thousands separator and unit, and
        // exactly two rows in the pay container.
        assertEquals("B0002", Screens.text(service, R.id.repair_fixed_record_info_order_no_tv));
        assertEquals("32,100 km", Screens.text(service, R.id.repair_fixed_record_info_mile_tv));
        assertEquals(2, ((android.view.ViewGroup) service.requireView().findViewById(R.id.repair_fixed_record_info_pay_container_ll)).getChildCount());
    }

    @Test
    public void theShopsNumberOfACompletedServiceTappedWithoutThePhonePermissionAsksForIt() {
        Screens.logIn("a123456789", "Secret123");
        FragmentActivityBase records = Screens.open(RepairRecordFragment.class, "enterPoint", 0);
        openFirstService(completedServices(records));
        Screens.click(Screens.screen(records, RepairFixedRecordFragment.class), R.id.repair_fixed_record_info_poi_phone_tv);
        // Under Robolectric CALL_PHONE is not granted, so tapping the shop's number must request
        // it; the check reads the first permission of the latest request.
        assertTrue(shadowOf(records).getLastRequestedPermission() != null);
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(records).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void aBookingsCallTappedWithoutThePhonePermissionAsksForIt() {
        Screens.logIn("a123456789", "Secret123");
        FragmentActivityBase records = Screens.open(RepairRecordFragment.class, "enterPoint", 0);
        androidx.recyclerview.widget.RecyclerView list = records.findViewById(R.id.repair_record_rv);
        // B0001 is a booking the shop has accepted, so its row has the call button.
        Screens.await(() -> !Screens.views(list, R.id.item_repair_order_record_phone_call_tv).isEmpty());
        Screens.views(list, R.id.item_repair_order_record_phone_call_tv).get(0).performClick();
        assertTrue(shadowOf(records).getLastRequestedPermission() != null);
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(records).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void aServiceBilledWithoutItemLinesIsListedWithTheCarsRecords() throws Exception {
        // The shop billed this service of the car's as a whole, with no item lines.
        Screens.add("repairRecords", new JSONObject().put("recordId", "RC0002").put("bookingId", "B0004").put("shopCode", "R001")
                .put("carNo", "ABC-1234").put("orderingDate", "2026-12-01").put("type", 2).put("mileage", 35000)
                .put("carCoin", 0).put("totalAmount", 800));
        Screens.logIn("a123456789", "Secret123");
        FragmentActivityBase records = Screens.open(RepairRecordFragment.class, "enterPoint", 0);
        androidx.recyclerview.widget.RecyclerView list = completedServices(records);
        Screens.await(() -> Screens.rows(list, R.id.item_repair_fixed_record_info_money).contains("$800"));
    }

    @Test
    public void aCompletedServiceOnShowIsShownAgainWhenTheAppComesBackFromTheBackground() {
        Screens.logIn("a123456789", "Secret123");
        FragmentActivityBase records = Screens.open(RepairRecordFragment.class, "enterPoint", 0);
        openFirstService(completedServices(records));
        // Idling lets pending work finish, so the saved state includes the open service detail.
        Screens.idle();

        // The system keeps the screen's state as a parcel while the app's process is gone.
        Bundle state = new Bundle();
        // The state goes through a real Parcel and back, so anything the fragments saved that
        // cannot be written to a parcel, or read back with the test's class loader, fails here;
        // setDataPosition(0) rewinds the parcel before reading.
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(records, state);
        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // A new activity built from the same intent and the restored bundle plays the app coming
        // back; the service detail must come back with the same order number.
        FragmentActivityBase back = Robolectric.buildActivity(FragmentActivityBase.class, records.getIntent())
                .setup(parcel.readBundle(getClass().getClassLoader())).get();
        assertEquals("B0002", Screens.text(Screens.screen(back, RepairFixedRecordFragment.class), R.id.repair_fixed_record_info_order_no_tv));
    }
}
