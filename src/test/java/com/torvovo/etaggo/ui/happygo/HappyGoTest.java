/*
 * Drives the Happy Go screens against the in-process test backend: the points history grouped by
 * month, the sign-up of a member who has no card, and the turning of points into a car's eTag
 * balance. Screens are opened through the Screens helpers, which log in, host a fragment with the
 * given extras and let it find its screens. Because loading runs asynchronously, each step waits
 * with await before asserting. Results that outlast the screens are read back from the backend's
 * stored lists through record, so the tests check what was saved, not only what was shown.
 */
package com.torvovo.etaggo.ui.happygo;

import static com.torvovo.etaggo.Screens.await;
import static com.torvovo.etaggo.Screens.click;
import static com.torvovo.etaggo.Screens.clickDialog;
import static com.torvovo.etaggo.Screens.dialogText;
import static com.torvovo.etaggo.Screens.logIn;
import static com.torvovo.etaggo.Screens.member;
import static com.torvovo.etaggo.Screens.open;
import static com.torvovo.etaggo.Screens.screen;
import static com.torvovo.etaggo.Screens.sentCode;
import static com.torvovo.etaggo.Screens.store;
import static com.torvovo.etaggo.Screens.text;
import static com.torvovo.etaggo.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvovo.etaggo.R;
import com.torvovo.etaggo.TestBackend;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class HappyGoTest {

    /**
     * Walks the view tree depth-first and joins the text of every TextView, each followed by a
     * newline, so assertions can match neighbouring lines such as a month header, a record name
     * and its points. Views that are neither text nor containers add nothing, and a TextView's own
     * children are never visited.
     */
    private static String textOf(View view) {
        if (view instanceof TextView)
            return ((TextView) view).getText() + "\n";
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                text.append(textOf(((ViewGroup) view).getChildAt(i)));
        return text.toString();
    }

    /**
     * Returns the first entry in the named backend list whose field, read as a string, equals the
     * value, or null when none does. Callers dereference the result directly, so a missing record
     * fails the test with a NullPointerException.
     */
    private static JSONObject record(String list, String key, String value) throws Exception {
        JSONArray records = store(list);
        for (int i = 0; i < records.length(); i++)
            if (value.equals(records.getJSONObject(i).optString(key)))
                return records.getJSONObject(i);
        return null;
    }

    @Test
    public void theRecordsStandUnderTheirMonthWithinTheYearAsked() {
        logIn("A123456789", "Secret123");
        // As My opens it for a bound member.
        FragmentActivityBase activity = open(HappyGoHistoryFragment.class, "point", "3500", "enterPoint", 3);
        HappyGoHistoryFragment history = screen(activity, HappyGoHistoryFragment.class);
        View records = history.requireView().findViewById(R.id.happy_go_history_container_ll);
        // The records arrive asynchronously, so the test waits for one known record before reading
        // the list.
        await(() -> textOf(records).contains("Convenience store"));
        assertEquals("3500", text(history, R.id.happy_go_history_point_tv));
        // The expected header is built from the date TestBackend.day gives, as a four-digit year
        // and two-digit month; a 2026-11-05 date would give "2026年 11月".
        LocalDate earned = LocalDate.parse(TestBackend.day("2026-11-05"));
        assertTrue(textOf(records).contains(String.format("%d年 %02d月\nConvenience store\n+120點", earned.getYear(), earned.getMonthValue())));
        // A record older than the year asked for is not shown.
        assertFalse(textOf(records).contains("Fuel last year"));

        // The second tab lists spent points, so the earned record from the first tab must be gone
        // from the same container.
        click(history, R.id.sub_tab_bar_tab2);
        assertTrue(textOf(records).contains("Coffee coupon\n-300點"));
        assertFalse(textOf(records).contains("Convenience store"));

        // The card's barcode, with its number: the code draws it at the image's size.
        click(history, R.id.happy_go_barcode_iv);
        // The dialog shows the card number as text, and the barcode image is drawn afterwards.
        assertTrue(dialogText().contains("HG8800112233"));
        ImageView barcode = ShadowDialog.getLatestDialog().findViewById(R.id.happy_go_barcode);
        // The image is only set once the barcode has been drawn, so the test waits for it; a
        // height above zero shows the image was laid out before drawing.
        await(() -> barcode.getDrawable() != null);
        assertTrue(barcode.isShown() && barcode.getHeight() > 0);
    }

    @Test
    public void aMemberWithoutACardSignsUpWithTermsIdCheckDetailsAndCode() throws Exception {
        // Creates a member with this phone number and no card; the ID check later expects that
        // same number.
        member("D123456782", "Secret123", "0933444555");
        logIn("D123456782", "Secret123");
        FragmentActivityBase activity = open(HappyGoPromoteFragment.class, "enterPoint", 3);
        click(screen(activity, HappyGoPromoteFragment.class), R.id.happy_go_promote_bind_btn);
        click(screen(activity, HappyGoTermsFragment.class), R.id.happy_go_terms_next_btn);

        HappyGoIdCheckFragment idCheck = screen(activity, HappyGoIdCheckFragment.class);
        assertEquals("0933444555", text(idCheck, R.id.happy_go_id_check_phone_et));
        // That number's card is another person's.
        type(idCheck, R.id.happy_go_id_check_phone_et, "0922333444");
        click(idCheck, R.id.happy_go_id_check_next_btn);
        await(() -> dialogText().contains(idCheck.getString(R.string.my_happygo_info_id_and_phone_different)));
        assertEquals(null, screen(activity, HappyGoSetDetailFragment.class));
        type(idCheck, R.id.happy_go_id_check_phone_et, "0933444555");
        click(idCheck, R.id.happy_go_id_check_next_btn);
        await(() -> screen(activity, HappyGoSetDetailFragment.class) != null);

        HappyGoSetDetailFragment details = screen(activity, HappyGoSetDetailFragment.class);
        type(details, R.id.happy_go_set_detail_name_et, "陳小明");
        type(details, R.id.happy_go_set_detail_email_et, "yu.chen@mail.example");
        click(details, R.id.happy_go_set_detail_address_tv);
        // Confirms the city picker without choosing anything, which keeps whatever it selects by
        // default.
        clickDialog(R.id.dialog_city_picker_confirm_tv);
        type(details, R.id.happy_go_set_detail_address2_et, "No 5 Lane 2");
        click(details, R.id.happy_go_set_detail_next_btn);
        await(() -> screen(activity, HappyGoOtpVerifyFragment.class) != null);

        HappyGoOtpVerifyFragment otp = screen(activity, HappyGoOtpVerifyFragment.class);
        // sentCode reads the code the backend sent to this number.
        type(otp, R.id.happy_go_otp_et, sentCode("0933444555"));
        click(otp, R.id.happy_go_otp_next_btn);
        await(activity::isFinishing);
        assertEquals(FragmentActivityBase.HAPPY_GO_BIND_SUCCESS, shadowOf(activity).getResultCode());
        // After binding, the member's record names the new card, and that card's record carries
        // the phone used in the sign-up.
        String card = record("members", "idNo", "D123456782").getString("happyGoCardId");
        assertEquals("0933444555", record("happyGoCards", "cardId", card).getString("mobile"));
    }

    @Test
    public void pointsTurnIntoTheCarsBalanceInWholeDollars() throws Exception {
        logIn("A123456789", "Secret123");
        // As the eTag page's top-up chooser opens it.
        FragmentActivityBase activity = open(HappyGoRedeemFragment.class, "carNumber", "ABC-1234", "idNo", "A123456789", "balance", 0, "enterPoint", 1);
        HappyGoRedeemFragment redeem = screen(activity, HappyGoRedeemFragment.class);
        // The points and the exchange rate load separately; both must be shown before the input is
        // checked.
        await(() -> text(redeem, R.id.happy_go_redeem_point_tv).equals("3500") && !text(redeem, R.id.happy_go_redeem_rate_tv).isEmpty());
        int before = record("vehicles", "CarNo", "ABC-1234").getJSONObject("account").getInt("Balance");

        // 200 points make a dollar.
        type(redeem, R.id.happy_go_redeem_point_et, "250");
        click(redeem, R.id.happy_go_redeem_next_btn);
        assertEquals(redeem.getString(R.string.happy_go_redeem_error_unit, 200), text(redeem, R.id.happy_go_redeem_error_tv));
        type(redeem, R.id.happy_go_redeem_point_et, "4000");
        click(redeem, R.id.happy_go_redeem_next_btn);
        assertEquals(redeem.getString(R.string.happy_go_redeem_error_not_enough), text(redeem, R.id.happy_go_redeem_error_tv));

        // 1000 points at 200 per dollar is 5 dollars, so the car's balance rises by 5 and the card
        // keeps 3500 - 1000 = 2500 points.
        type(redeem, R.id.happy_go_redeem_point_et, "1000");
        click(redeem, R.id.happy_go_redeem_next_btn);
        clickDialog(R.id.dialog_redeem_confirm);
        await(activity::isFinishing);
        assertEquals(FragmentActivityBase.HAPPY_GO_REDEEM_SUCCESS, shadowOf(activity).getResultCode());
        assertEquals(before + 5, record("vehicles", "CarNo", "ABC-1234").getJSONObject("account").getInt("Balance"));
        assertEquals(2500, record("happyGoCards", "cardId", "HG8800112233").getInt("points"));
    }
}
