/*
 * Robolectric tests seed a member and messages into the test store, log in, and open either the
 * notification centre or its settings screen. messages waits until the centre's list has a row,
 * because the rows load after the screen opens. The message tests tap the first row and check
 * either the result the screen finishes with or the page it starts. The settings test flips
 * switches, then reopens the screen to see which state was kept.
 */
package com.torvovo.etaggo.ui.notify;

import static com.torvovo.etaggo.Screens.add;
import static com.torvovo.etaggo.Screens.await;
import static com.torvovo.etaggo.Screens.clickDialog;
import static com.torvovo.etaggo.Screens.logIn;
import static com.torvovo.etaggo.Screens.member;
import static com.torvovo.etaggo.Screens.open;
import static com.torvovo.etaggo.Screens.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The notification centre and its settings, opened as MyFragment's bell and list open them (enterPoint 11). */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    /**
     * Returns the list only once a child row is attached, so getChildAt(0) in the callers yields a
     * row rather than null.
     */
    private static RecyclerView messages(FragmentActivityBase activity) {
        RecyclerView list = screen(activity, NotificationFragment.class).requireView().findViewById(R.id.notification_content_rv);
        await(() -> list.getChildCount() > 0);
        return list;
    }

    @Test
    public void aPersonalMessageOpensItsCarAndStaysRead() throws Exception {
        member("M100000181", "Start2024", "0911000181");
        add("messages", new JSONObject().put("ID", "MSG-T181").put("Category", "P").put("memberId", "TM100000181")
                .put("Title", "Parking fee debited").put("PushType", "Type36").put("CarNumber", "NEW-2002")
                .put("ProviderCode", "P001").put("SendTime", "2026/12/01 12:05:00"));
        logIn("M100000181", "Start2024");
        FragmentActivityBase activity = open(NotificationFragment.class, "enterPoint", 11);
        View message = messages(activity).getChildAt(0);
        // A new message shows its unread mark; the height check shows the mark is actually laid
        // out and not just flagged visible.
        assertEquals(View.VISIBLE, message.findViewById(R.id.notification_item_unread_mark_iv).getVisibility());
        assertTrue(message.findViewById(R.id.notification_item_unread_mark_iv).getHeight() > 0);
        // Tapping a message that has a car number finishes the centre with a result code and
        // passes the car number to the opener as an extra.
        message.performClick();
        await(activity::isFinishing);
        assertEquals(36, shadowOf(activity).getResultCode());
        assertEquals("NEW-2002", shadowOf(activity).getResultIntent().getStringExtra("carNumber"));

        // Reopening shows the same message with its mark hidden; the wait allows for the read
        // state being applied after the rows are bound.
        View again = messages(open(NotificationFragment.class, "enterPoint", 11)).getChildAt(0);
        await(() -> again.findViewById(R.id.notification_item_unread_mark_iv).getVisibility() == View.INVISIBLE);
    }

    @Test
    public void aPageMessageWithoutAContentTypeOpensTheWebPage() throws Exception {
        member("M100000181", "Start2024", "0911000181");
        add("messages", new JSONObject().put("ID", "MSG-T182").put("Category", "P").put("memberId", "TM100000181")
                .put("Title", "Road works tonight").put("PushType", "Type04").put("SendTime", "2026/12/01 12:05:00"));
        logIn("M100000181", "Start2024");
        FragmentActivityBase activity = open(NotificationFragment.class, "enterPoint", 11);
        // A message with no content type starts a web page screen instead of finishing the centre.
        messages(activity).getChildAt(0).performClick();
        android.content.Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.torvovo.etaggo.ui.home.WebViewFragment.class.getName(), page.getStringExtra("fragmentName"));
    }

    @Test
    public void turningPersonalPushOffAsksAndIsKept() throws Exception {
        member("M100000190", "Start2024", "0911000190");
        logIn("M100000190", "Start2024");
        FragmentActivityBase activity = open(NotifyfSettingFragment.class, "enterPoint", 11);
        Switch personal = screen(activity, NotifyfSettingFragment.class).requireView().findViewById(R.id.notification_setting_personal_switch);
        // The personal switch starts on for a new member, but its state loads after opening, so
        // the test waits for it before flipping it.
        await(personal::isChecked);
        personal.performClick();
        // Turning the switch off asks in a dialog first; the switch reads off only after the
        // confirm button is tapped.
        clickDialog(R.id.dialog_cus_confirm);
        assertFalse(personal.isChecked());

        FragmentActivityBase reopened = open(NotifyfSettingFragment.class, "enterPoint", 11);
        Switch kept = screen(reopened, NotifyfSettingFragment.class).requireView().findViewById(R.id.notification_setting_personal_switch);
        Switch sound = screen(reopened, NotifyfSettingFragment.class).requireView().findViewById(R.id.notification_setting_notify_voice_switch);
        // The reopened screen must show personal push still off while sound stays on by default;
        // sound then turns off after a single tap, with no dialog to confirm.
        await(() -> !kept.isChecked() && sound.isChecked());
        sound.performClick();
        await(() -> !sound.isChecked());
    }
}
