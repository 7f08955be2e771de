/*
 * Robolectric tests of a store offer's campaign screen. Taking a coupon adds a ticket to the
 * usable page of My Tickets, and opening that ticket's detail marks it used and moves it to the
 * used page. Sharing the offer sends a short link that the backend stores. Helpers read the
 * backend's coupon records and the rows of each tickets page, so counts are compared before and
 * after each step rather than assumed.
 */
package com.torvovo.etaggo.ui.coupon;

import static com.torvovo.etaggo.Screens.await;
import static com.torvovo.etaggo.Screens.click;
import static com.torvovo.etaggo.Screens.clickDialog;
import static com.torvovo.etaggo.Screens.dialogText;
import static com.torvovo.etaggo.Screens.idle;
import static com.torvovo.etaggo.Screens.logIn;
import static com.torvovo.etaggo.Screens.open;
import static com.torvovo.etaggo.Screens.screen;
import static com.torvovo.etaggo.Screens.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
// Tall enough for every ticket row to be laid out.
@Config(qualifiers = "h2000dp")
public class CouponInfoFragmentTest {

    /** The ticket rows of a My Tickets page (0 usable, 1 used or expired). */
    static List<View> rows(FragmentActivityBase tickets, int page) {
        // Selecting the page without animation and then idling makes its view holder exist before
        // it is looked up.
        ViewPager2 pager = tickets.findViewById(R.id.coupon_myticket_view_pager);
        pager.setCurrentItem(page, false);
        idle();
        // ViewPager2 keeps its pages in an inner RecyclerView, its first child, so the page's own
        // list is reached through that page's holder.
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        RecyclerView list = pages.findViewHolderForAdapterPosition(page).itemView.findViewById(R.id.cp_myticket_rv);
        List<View> rows = new ArrayList<>();
        // Only laid-out children are read, which is why the class asks for a tall screen.
        for (int i = 0; i < list.getChildCount(); i++)
            rows.add(list.getChildAt(i));
        return rows;
    }

    /**
     * Counts the rows whose title equals the name exactly.
     */
    static long named(List<View> rows, String name) {
        return rows.stream().filter(r -> name.contentEquals(((TextView) r.findViewById(R.id.coupon_list_item_title)).getText())).count();
    }

    /**
     * Counts the backend's coupon records for the fixed member id M0001 in the given campaign.
     */
    static int drawn(String campaignCode) throws Exception {
        JSONArray coupons = store("memberCoupons");
        int n = 0;
        for (int i = 0; i < coupons.length(); i++)
            if ("M0001".equals(coupons.getJSONObject(i).optString("memberId")) && campaignCode.equals(coupons.getJSONObject(i).optString("campaignCode")))
                n++;
        return n;
    }

    @Test
    public void aTakenCouponIsUsableAmongMyTicketsUntilItIsMarkedUsed() throws Exception {
        logIn("A123456789", "Secret123");
        // Counted before taking, since the backend may already hold coupons of this campaign.
        int before = drawn("C001");
        // A store offer's link opens its campaign.
        FragmentActivityBase offer = open(CouponInfoFragment.class, "storeNo", "S001", "campaign_code", "C001", "enterPoint", 16);
        CouponInfoFragment info = screen(offer, CouponInfoFragment.class);
        await(() -> info.requireView().findViewById(R.id.cp_info_bottom_btn_get_ll).getVisibility() == View.VISIBLE);
        click(info, R.id.cp_info_bottom_btn_get_ll);
        await(() -> dialogText().contains(info.getString(R.string.coupon_info_get_Alert_title)));
        // Confirming the take sets 1088 as the offer screen's result code and adds one coupon
        // record on the backend.
        clickDialog(R.id.dialog_custom_confirm);
        assertEquals(1088, shadowOf(offer).getResultCode());
        assertEquals(before + 1, drawn("C001"));

        FragmentActivityBase tickets = open(CpMyTicketFragment.class, "enterPoint", 62);
        // Waits until the usable page shows every ticket of the campaign, including the new one.
        // The used count is kept to compare with later.
        await(() -> named(rows(tickets, 0), "Free latte") == before + 1);
        long used = named(rows(tickets, 1), "Free latte");

        // The new ticket (the last) opens its detail, which marks it used.
        List<View> usable = rows(tickets, 0);
        // Rows are read in list order, and the last one is taken as the new ticket.
        usable.get(usable.size() - 1).performClick();
        Intent detail = shadowOf(tickets).getNextStartedActivityForResult().intent;
        // The detail was started for a result, so it is built as its own activity from the
        // recorded intent to be driven here.
        FragmentActivityBase ticket = Robolectric.buildActivity(FragmentActivityBase.class, detail).setup().get();
        CouponInfoFragment coupon = screen(ticket, CouponInfoFragment.class);
        // The campaign shows its tickets as a QR code.
        View qr = ticket.findViewById(R.id.cp_info_top_two_qrcode);
        await(() -> qr.isShown() && qr.getHeight() > 0);
        click(coupon, R.id.cp_info_top_two_use_tv);
        clickDialog(R.id.dialog_cus_confirm);
        await(ticket::isFinishing);
        // Using the ticket finishes the detail with result code 1089. The tickets screen is then
        // answered with COUPON_INFO_USED_BACK, after which the used page gains one ticket and the
        // usable page returns to its count before taking.
        assertEquals(1089, shadowOf(ticket).getResultCode());
        shadowOf(tickets).receiveResult(detail, FragmentActivityBase.COUPON_INFO_USED_BACK, null);
        await(() -> named(rows(tickets, 1), "Free latte") == used + 1);
        assertEquals(before, named(rows(tickets, 0), "Free latte"));
    }

    @Test
    public void sharingAnOfferSendsAShortLinkToItThatCarriesTheMembersInvite() throws Exception {
        logIn("A123456789", "Secret123");
        FragmentActivityBase offer = open(CouponInfoFragment.class, "storeNo", "S001", "campaign_code", "C001", "enterPoint", 16);
        CouponInfoFragment info = screen(offer, CouponInfoFragment.class);
        await(() -> info.requireView().findViewById(R.id.cp_info_bottom_btn_get_ll).getVisibility() == View.VISIBLE);
        click(info, R.id.cp_info_share_iv);
        Intent[] chooser = new Intent[1];
        // The share may start only after the short link is made, so the first started activity is
        // polled and kept in a one-element array that the lambda can write to.
        await(() -> (chooser[0] = shadowOf(offer).getNextStartedActivity()) != null);
        // The started intent is a chooser, and the text to share is in the intent it wraps.
        String text = ((Intent) chooser[0].getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("Free latte: https://parking.example/s/"));
        // The newest short link on the backend is the one this share made. The shared text must
        // end with its code, and the link's target must name the offer and carry the member's
        // invite.
        JSONObject link = store("shortLinks").getJSONObject(store("shortLinks").length() - 1);
        assertTrue(text.endsWith("/s/" + link.getString("code")));
        assertEquals("https://parking.example/app?invite=MGM0001&Enter=store_offers_detail&store_no=S001&campaign_code=C001", link.getString("url"));
    }
}
