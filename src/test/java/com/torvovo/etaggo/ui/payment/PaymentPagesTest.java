/*
 * Robolectric tests of the GOiF web pages hosted in PaymentPromoteActivity and of
 * PaymentOpenUrlFragment, each run after logging in and, where a page URL comes from the CMS,
 * after cms() has loaded the links. page() returns the shadow of the activity's WebView, and
 * alert() plays a JavaScript alert into its WebChromeClient, which is how a page's message reaches
 * the fragment. The tests cover a wallet round trip, PDF downloads through MediaStore and, with
 * the SDK forced to Android 9, to public Downloads, an expired token that closes the screen with
 * result 999, and browser hand-offs.
 */
package com.torvovo.etaggo.ui.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.JsResult;
import android.webkit.WebView;

import com.google.android.gms.wallet.PaymentData;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.Screens;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.common.InfoAlertDialog;
import com.torvovo.etaggo.ui.manager.CmsAdManager;
import com.torvovo.etaggo.ui.manager.CommonDataManager;
import com.torvovo.etaggo.ui.manager.LoginManager;
import com.torvovo.etaggo.util.Utility;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/** The GOiF payment pages in PaymentPromoteActivity and the pay link, opened as the home screen opens them. */
@RunWith(RobolectricTestRunner.class)
public class PaymentPagesTest {

    private static ShadowWebView page(Activity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.payment_promote_webView));
    }

    /** The page's JavaScript alert, as the WebView hands it to the fragment. */
    private static void alert(ShadowWebView page, String message) {
        // The view and URL are passed as null and an empty string, and the JsResult's receiver
        // does nothing, so the fragment's confirm or cancel has no effect here.
        page.getWebChromeClient().onJsAlert(null, "", message, new JsResult(r -> { }) { });
        // Idling runs whatever work the alert handler posted before the test checks its results.
        Screens.idle();
    }

    /** The CMS links, as the Home tab loads them at start. */
    private static void cms() throws Exception {
        Map<String, String> filter = new HashMap<>();
        filter.put("filter", "contentType:utgAppAd");
        // The items array from Utility.getCmsAd, filtered to contentType utgAppAd, goes into the
        // CmsAdManager singleton, where the pages look up their URLs.
        CmsAdManager.getInstance().setJsonArray(new JSONObject(Utility.getCmsAd(filter)).getJSONArray("items"));
    }

    @Test
    public void googlePayAnswersUnpaidSoThePageStaysUnpaid() throws Exception {
        Screens.logIn("a123456789", "Secret123");
        cms();
        PaymentPromoteActivity activity = Screens.openIn(PaymentPromoteActivity.class, PaymentPromoteFragment.class, "enterPoint", 2040,
                "carNumber", "ABC-1234", "providerCode", "P001", "isNewGoif", true);
        ShadowWebView page = page(activity);
        Screens.await(() -> page.getLastLoadedUrl() != null);
        // The channel and plate in the URL come from the providerCode P001 and carNumber extras.
        assertTrue(page.getLastLoadedUrl().startsWith("https://parking.example/goif/pay/channel?channel=P001&plate=ABC-1234&mgmToken="));

        alert(page, "GOiFGooglePay{\"Price\":\"40\",\"Content\":\"Parking\",\"MerchantId\":\"GOiF\"}");
        // A Google Pay request alone runs no JavaScript; the page only gets a script once the
        // wallet answers.
        assertNull(page.getLastEvaluatedJavascript());

        // Only a test pays: it hands the page Google Pay's paid answer, and the page gets its prime.
        Intent paid = new Intent().putExtra(PaymentData.EXTRA_PAYMENT_DATA,
                "{\"paymentMethodData\":{\"description\":\"Visa 4242\",\"tokenizationData\":{\"token\":\"tok-4242\"}}}");
        // onActivityResult is called directly with the load-payment request code and RESULT_OK,
        // and the extra holds the wallet's JSON with token tok-4242.
        activity.onActivityResult(PaymentPromoteActivity.LOAD_PAYMENT_DATA_REQUEST_CODE, Activity.RESULT_OK, paid);
        Screens.idle();
        String paidPage = page.getLastEvaluatedJavascript();
        // The answered payment becomes a TapPayGooglePay call carrying a prime_ value.
        assertTrue(paidPage.startsWith("javascript:TapPayGooglePay(\"prime_"));

        // Samsung Pay answers unpaid as well: no prime, the member is told.
        alert(page, "GOiFSamsungPay{\"Price\":\"40\",\"Content\":\"Parking\",\"MerchantId\":\"GOiF\"}");
        // The last script is unchanged, so a Samsung Pay request yields no prime, and an
        // InfoAlertDialog is shown instead.
        assertEquals(paidPage, page.getLastEvaluatedJavascript());
        assertTrue(Screens.dialog(InfoAlertDialog.class) != null);
    }

    @Test
    public void historyDownloadsTheInvoicePdf() throws Exception {
        Screens.logIn("a123456789", "Secret123");
        cms();
        // The history page of the CMS (uTagGO_GOiF_History) offers its receipts from the CMS host.
        PaymentPromoteActivity activity = Screens.openIn(PaymentPromoteActivity.class, PaymentHistoryFragment.class, "enterPoint", 2040);
        ShadowWebView page = page(activity);
        Screens.await(() -> page.getLastLoadedUrl() != null);
        assertTrue(page.getLastLoadedUrl().startsWith("https://parking.example/goif/history/"));

        ShadowContentResolver downloads = shadowOf(activity.getContentResolver());
        // With inserts counted from 0, the download's MediaStore row is expected at Downloads id
        // 1, whose output stream is registered just below so the bytes land in saved.
        downloads.setNextDatabaseIdForInserts(0);
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        downloads.registerOutputStream(ContentUris.withAppendedId(MediaStore.Downloads.EXTERNAL_CONTENT_URI, 1), saved);
        // Only the URL and the PDF mime type are given; the user agent, disposition and length are
        // left empty or zero.
        page.getDownloadListener().onDownloadStart("https://parking.example/goif/receipt?seq=T20261110001", "", "", "application/pdf", 0);
        Screens.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("下載完成", ShadowToast.getTextOfLatestToast());
        // ISO-8859-1 maps each byte to one character, so the binary PDF can be searched as text.
        String pdf = saved.toString("ISO-8859-1");
        assertTrue(pdf.startsWith("%PDF") && pdf.contains("AB12345678"));
    }

    @Test
    public void paybackDownloadsTheInvoicePdfBelowAndroid10() throws Exception {
        Screens.logIn("a123456789", "Secret123");
        cms();
        PaymentPromoteActivity activity = Screens.openIn(PaymentPromoteActivity.class, PaymentPayBackFragment.class, "enterPoint", 2040);
        ShadowWebView page = page(activity);
        Screens.await(() -> page.getLastLoadedUrl() != null);
        // An Android 9 phone, where the member allowed storage: the PDF goes to the public Downloads folder.
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is set to Android 9 by reflection and restored in finally so the tests that
        // follow see the real value.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        try {
            // With storage allowed, a pre-Android 10 download is written as a file instead of a
            // MediaStore insert.
            shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            page.getDownloadListener().onDownloadStart("https://parking.example/goif/receipt?seq=T20261110001", "", "", "application/pdf", 0);
            Screens.await(() -> ShadowToast.getTextOfLatestToast() != null);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertEquals("下載完成", ShadowToast.getTextOfLatestToast());
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).listFiles();
        // Exactly one file must be in the public Downloads folder, the one this download wrote.
        assertEquals(1, saved.length);
        String pdf = new String(Files.readAllBytes(saved[0].toPath()), "ISO-8859-1");
        assertTrue(pdf.startsWith("%PDF") && pdf.contains("AB12345678"));
    }

    @Test
    public void anExpiredSessionOnAPaymentPageGoesHome() throws Exception {
        Screens.logIn("a123456789", "Secret123");
        PaymentPromoteActivity activity = Screens.openIn(PaymentPromoteActivity.class, PaymentPromoteFragment.class, "enterPoint", 2040);
        ShadowWebView page = page(activity);
        Screens.await(() -> page.getLastLoadedUrl() != null);
        // Replacing the token makes the next session-checked request fail.
        LoginManager.getInstance().setUserToken("expired-token");
        // The page asks for the member's HAPPY GO points, a request that checks the session.
        alert(page, "HGRedeem");
        Screens.await(activity::isFinishing);
        // The screen closes with result code 999 when the session check fails.
        assertEquals(999, shadowOf(activity).getResultCode());
    }

    @Test
    public void theArrearsLinkOpensTheBrowserAndCloses() throws Exception {
        Screens.logIn("a123456789", "Secret123");
        // With isArrears true, the fragment opens the browser on a URL carrying the plate and an
        // mgmToken, then finishes without showing a page.
        FragmentActivityBase activity = Screens.open(PaymentOpenUrlFragment.class, "enterPoint", 2040, "isArrears", true, "carNumber", "ABC-1234");
        Screens.await(activity::isFinishing);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString().contains("?plate=ABC-1234&mgmToken="));
    }

    @Test
    public void thePayLinkAfterLocationWasRefusedOffersTheSettingsAndOpensWithoutNearbyLots() throws Exception {
        Screens.logIn("a123456789", "Secret123");
        cms();
        // The member answered the system's location prompt before and did not allow it.
        CommonDataManager.getInstance().setGpsPermissionAsked(true);
        // As Home's pay shortcut opens it.
        FragmentActivityBase activity = Screens.open(PaymentOpenUrlFragment.class, "enterPoint", 2040);
        // Marking the location prompt as already asked makes the fragment show its own settings
        // alert, and this waits until it is showing.
        Screens.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // The negative button declines the settings, so the pay link opens without location.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Screens.await(activity::isFinishing);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // Without location the browser gets the token URL and not the channel URL with a plate.
        assertTrue(browser.getDataString().startsWith("https://parking.example/goif/pay/token/"));
    }
}
