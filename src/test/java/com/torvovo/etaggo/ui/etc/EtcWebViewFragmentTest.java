/*
 * Opens the web top-up screen for ABC-1234, waits for its page load, then plays a JavaScript alert
 * whose message carries a failure marker and an error code. The screen must finish with result
 * 1084 and put the code in its errorCode extra. That result intent is then passed directly to a
 * freshly opened ETC overview, whose dialog must show the code in parentheses.
 */
package com.torvovo.etaggo.ui.etc;

import static com.torvovo.etaggo.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.JsResult;
import android.webkit.WebView;

import com.torvovo.etaggo.R;
import com.torvovo.etaggo.Screens;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** ETC top-up through the web page, opened from the ETC page's recharge menu; the page's alerts carry its result codes. */
@RunWith(RobolectricTestRunner.class)
public class EtcWebViewFragmentTest {

    @Test
    public void aFailedTopUpReturnsItsErrorCodeToTheEtcPage() throws Exception {
        Screens.logIn("A123456789", "Secret123");
        FragmentActivityBase failed = Screens.open(EtcWebViewFragment.class, "enterPoint", 1, "carNumber", "ABC-1234");
        ShadowWebView page = shadowOf((WebView) failed.findViewById(R.id.etc_web_view));
        await(() -> page.getLastLoadedUrl() != null);
        // The loaded URL must be the recharge page with the car number as its carNo query
        // parameter.
        assertTrue(page.getLastLoadedUrl().contains("/etc/recharge?carNo=ABC-1234"));
        // The handler gets a null view and a JsResult whose listener does nothing; only the
        // message text matters here.
        page.getWebChromeClient().onJsAlert(null, "", "ETCRecharge_Failed|E0517", new JsResult(r -> { }) { });
        Screens.idle();
        assertTrue(failed.isFinishing());
        assertEquals(1084, shadowOf(failed).getResultCode());
        assertEquals("E0517", shadowOf(failed).getResultIntent().getStringExtra("errorCode"));

        FragmentActivityBase etc = Screens.open(EtcMainFragment.class, "enterPoint", 1);
        // onActivityResult is called on the fragment directly, with request code 1 and
        // ETC_RECHARGE_FAILED, rather than through the activity.
        Screens.screen(etc, EtcMainFragment.class).onActivityResult(1, FragmentActivityBase.ETC_RECHARGE_FAILED, shadowOf(failed).getResultIntent());
        assertTrue(Screens.dialogText().contains("(E0517)"));
    }
}
