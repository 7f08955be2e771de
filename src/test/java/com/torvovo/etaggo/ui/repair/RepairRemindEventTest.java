/*
 * Opens the repair main page as Home does for a logged-in member and checks its reminder marquee
 * and event list. The reminder shows the booking's shop and date and opens that booking, and the
 * first event opens its link in a web page activity. The test waits until both the flipper and the
 * event adapter have loaded before asserting, because both fill asynchronously.
 */
package com.torvovo.etaggo.ui.repair;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import com.torvovo.etaggo.R;
import com.torvovo.etaggo.Screens;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.home.WebViewFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RepairRemindEventTest {

    @Test
    public void aBookingReminderOpensItsBookingAndEventsOpenTheirLinksInTheirOrder() {
        Screens.logIn("A123456789", "Secret123");
        // As Home opens the repair page.
        FragmentActivityBase repair = Screens.open(RepairMainFragment.class, "enterPoint", 2055);
        RepairMainFragment page = Screens.screen(repair, RepairMainFragment.class);
        ViewFlipper reminders = repair.findViewById(R.id.repair_main_marquee_vf);
        RecyclerView events = repair.findViewById(R.id.repair_main_news_rv);
        Screens.await(() -> reminders.getChildCount() > 0 && events.getAdapter().getItemCount() == 2);
        // The member's car has one booking still booked.
        assertEquals(1, reminders.getChildCount());
        assertEquals("Good Auto Service 2027-01-10",
                ((TextView) reminders.getChildAt(0).findViewById(R.id.item_auto_scroll_content_tv)).getText().toString());

        // The events in their order: the first opens its link in the web page.
        RecyclerView.ViewHolder first = events.getAdapter().createViewHolder(events, events.getAdapter().getItemViewType(0));
        events.getAdapter().bindViewHolder(first, 0);
        first.itemView.performClick();
        // The web page is a separate activity, and its fragmentName and url extras name the
        // fragment and the link.
        FragmentActivityBase web = Screens.next(repair);
        assertEquals(WebViewFragment.class.getName(), web.getIntent().getStringExtra("fragmentName"));
        assertEquals("https://parking.example/repair/tyres", web.getIntent().getStringExtra("url"));

        // The reminder opens its booking.
        reminders.performClick();
        RepairOrderRecordFragment booking = Screens.screen(repair, RepairOrderRecordFragment.class);
        Screens.await(() -> !Screens.text(booking, R.id.repair_order_record_info_order_number_tv).isEmpty());
        assertEquals("B0001", Screens.text(booking, R.id.repair_order_record_info_order_number_tv));
        assertEquals("ABC-1234", Screens.text(booking, R.id.repair_order_record_info_car_number_tv));
    }
}
