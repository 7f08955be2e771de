/*
 * Runs the My tab of MainActivity under Robolectric for a logged-in member, one step after
 * another. It waits for the greeting, balances and ticket row to load, then scrolls the account
 * list's last row fully into view and taps a share row, which must start a chooser. Last, it
 * writes a pending coupon link into the "Coupon" preferences and reopens the tab, which must start
 * the coupon screen for a result. The helpers text and row read a TextView by id and a list row's
 * content text.
 */
package com.torvovo.etaggo.ui.home;

import static com.torvovo.etaggo.MainActivityTest.settle;
import static com.torvovo.etaggo.MainActivityTest.start;
import static com.torvovo.etaggo.Screens.await;
import static com.torvovo.etaggo.Screens.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torvovo.etaggo.MainActivity;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.coupon.CouponInfoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The My tab's member centre, as MainActivity's bar opens it for a logged-in member. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MyFragmentTest {

    /**
     * The cast is unchecked, so the id must name a TextView in the activity's current layout.
     */
    private static String text(MainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * findViewHolderForAdapterPosition returns null for a position that is not laid out, so this
     * works only for rows already bound on screen.
     */
    private static String row(MainActivity a, int list, int position) {
        RecyclerView rows = a.findViewById(list);
        return ((TextView) rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.my_content_tv)).getText().toString();
    }

    @Test
    public void theMemberCentreShowsTheBalancesSharesTheAppAndFollowsACouponLink() {
        logIn("a123456789", "Secret123");
        MainActivity a = start(null).get();
        a.findViewById(R.id.navigation_my_ll).performClick();
        // Both balances arrive asynchronously, so the asserts below run only after the loaded,
        // comma-grouped values are showing.
        await(() -> text(a, R.id.my_car_coin).equals("1,200") && !text(a, R.id.my_happy_go).isEmpty());
        assertEquals(a.getString(R.string.my_hello_name, "Mei"), text(a, R.id.my_hello));
        assertEquals("3,500", text(a, R.id.my_happy_go));
        // The top list's first row carries the ticket count, formatted through my_ticket_unit with
        // 2.
        await(() -> row(a, R.id.my_rv_top, 0).equals(a.getString(R.string.my_ticket_unit, 2)));

        // The tab scrolls to the account list's last row and shows it whole.
        RecyclerView account = a.findViewById(R.id.my_rv_one);
        // Five rows, for example, give position 4, the invite row checked below.
        int last = account.getAdapter().getItemCount() - 1;
        View invite = account.findViewHolderForAdapterPosition(last).itemView;
        assertEquals(a.getString(R.string.my_invite_friends), ((TextView) invite.findViewById(R.id.my_tv)).getText().toString());
        // Passing true asks for an immediate scroll with no animation, so the check below sees the
        // final position.
        invite.requestRectangleOnScreen(new Rect(0, 0, invite.getWidth(), invite.getHeight()), true);
        Rect shown = new Rect();
        // getGlobalVisibleRect returns false when the view is wholly off screen, and an equal
        // height means no part of the row is clipped.
        assertTrue(invite.getGlobalVisibleRect(shown) && invite.getHeight() > 0 && shown.height() == invite.getHeight());

        ((RecyclerView) a.findViewById(R.id.my_rv_four)).findViewHolderForAdapterPosition(2).itemView.performClick();
        // A one-element array lets the lambda keep the intent it found, because a lambda can
        // capture only effectively final locals.
        Intent[] chooser = new Intent[1];
        // Each getNextStartedActivity call removes the intent from the queue, so an intent that is
        // not a chooser is dropped and the wait polls the next one.
        await(() -> (chooser[0] = shadowOf(a).getNextStartedActivity()) != null && Intent.ACTION_CHOOSER.equals(chooser[0].getAction()));
        // The chooser carries the real share intent in EXTRA_INTENT.
        Intent share = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://parking.example/s/"));

        // commit writes synchronously, so the link is stored before the tab switch below can read
        // it.
        a.getSharedPreferences("Coupon", Context.MODE_PRIVATE).edit().putString("CouponId", "CP0001").putBoolean("bIsAPPLink", true).commit();
        // Drops one queued started intent so it cannot be taken for the coupon screen's.
        shadowOf(a).getNextStartedActivity();
        // Going to Home and back to My brings My up again, and that is when it acts on the stored
        // link.
        a.findViewById(R.id.navigation_home_ll).performClick();
        a.findViewById(R.id.navigation_my_ll).performClick();
        settle(300);
        // The coupon screen is started for a result, so it is read from that queue.
        Intent coupon = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(CouponInfoFragment.class.getName(), coupon.getStringExtra("fragmentName"));
        assertEquals("CP0001", coupon.getStringExtra("couponNo"));
    }
}
