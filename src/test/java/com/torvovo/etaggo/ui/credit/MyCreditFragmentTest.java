/*
 * Walks a new member through binding a credit card on the bank's page and removing it again. The
 * list's single row opens AddCreditFragment, so the test reopens that fragment with the same
 * enterPoint and lets its WebView load the bank page. The WebView renders nothing under
 * Robolectric, so the test posts card forms to that page itself. A bad card number answers with
 * RETURN_URL and code 1043. A good one yields a return URL that is handed to the WebView client,
 * which finishes the screen. That result is passed back to the list, which then shows the masked
 * card as a second row; deleting it through the confirm dialog empties MyCreditManager's list.
 */
package com.torvovo.etaggo.ui.credit;

import static com.torvovo.etaggo.Screens.await;
import static com.torvovo.etaggo.Screens.clickDialog;
import static com.torvovo.etaggo.Screens.logIn;
import static com.torvovo.etaggo.Screens.member;
import static com.torvovo.etaggo.Screens.open;
import static com.torvovo.etaggo.Screens.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.manager.MyCreditManager;
import com.torvovo.etaggo.util.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class MyCreditFragmentTest {

    /** The bank's page, as its browser: the form posted, and the page it answers with. */
    private static String submit(String page, String form) {
        String answer = Utility.HttpPostUrlencoded(page, form, null);
        // The answer page carries its redirect as url=…, and the pattern takes everything up to
        // the next double quote. An answer with no url= fails the assertion, with the whole answer
        // as its message.
        Matcher back = Pattern.compile("url=([^\"]+)").matcher(answer);
        assertTrue(answer, back.find());
        return back.group(1);
    }

    @Test
    public void aCardBoundOnTheBankPageIsListedAndCanBeUnbound() throws Exception {
        member("M100000083", "Start2024", "0911000083");
        logIn("M100000083", "Start2024");
        FragmentActivityBase activity = open(MyCreditFragment.class, "enterPoint", 1033);
        RecyclerView cards = screen(activity, MyCreditFragment.class).requireView().findViewById(R.id.my_credit_rv);
        // A fresh member is expected to show one row, the one that opens the add screen.
        await(() -> cards.getChildCount() == 1);
        cards.getChildAt(0).performClick();
        Intent add = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(AddCreditFragment.class.getName(), add.getStringExtra("fragmentName"));

        FragmentActivityBase adding = open(AddCreditFragment.class, "enterPoint", add.getIntExtra("enterPoint", 0));
        WebView web = screen(adding, AddCreditFragment.class).requireView().findViewById(R.id.add_credit_webview);
        ShadowWebView page = shadowOf(web);
        await(() -> page.getLastLoadedUrl() != null);
        // A card number ending in 2 is turned away: the page redirects to RETURN_URL with
        // code=1043 rather than going on.
        assertEquals(AddCreditFragment.RETURN_URL + "?code=1043", submit(page.getLastLoadedUrl(), "cardNumber=4111111111111112&expireDate=2031/12&bankCode=812"));
        String back = submit(page.getLastLoadedUrl(), "cardNumber=4111111111111111&expireDate=2031/12&bankCode=812");
        // Calling shouldOverrideUrlLoading with the return URL replays the WebView navigating
        // there, which is what makes the fragment finish.
        page.getWebViewClient().shouldOverrideUrlLoading(web, back);
        await(adding::isFinishing);
        // A Taipei Bank card: one of the five banks that e-parking takes directly.
        assertEquals(1081, shadowOf(adding).getResultCode());

        // receiveResult delivers the original request intent with the finished activity's code and
        // data, as if the add screen had returned to the list.
        shadowOf(activity).receiveResult(add, shadowOf(adding).getResultCode(), shadowOf(adding).getResultIntent());
        await(() -> cards.getChildCount() == 2);
        // The new card is the first row, and only the last four digits of 4111111111111111 remain
        // in clear.
        assertEquals("**** **** **** 1111", ((TextView) cards.getChildAt(0).findViewById(R.id.item_my_credit_number)).getText().toString());
        cards.getChildAt(0).findViewById(R.id.item_my_credit_delete).performClick();
        clickDialog(R.id.dialog_cus_confirm);
        await(() -> cards.getChildCount() == 1);
        assertTrue(MyCreditManager.getInstance().getMyCreditList().isEmpty());
    }
}
