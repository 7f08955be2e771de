/*
 * Tests the insurance flows reached from My, under Robolectric. These are the My insurance list,
 * the Fubon application wizard, a store offer's Fubon link, the age rule for a personal
 * application, and the Cathay application. Each test first seeds member or vehicle records into
 * the test backend with add, then logs in and opens screens with open and screen. Because the
 * backend answers asynchronously, it polls with await. Helpers here build member and policy JSON,
 * read the list rows back as text, and pick an entry in the add chooser; each screen a flow starts
 * is then built by hand from its intent.
 */
package com.torvovo.etaggo.ui.insurance;

import static com.torvovo.etaggo.Screens.add;
import static com.torvovo.etaggo.Screens.await;
import static com.torvovo.etaggo.Screens.click;
import static com.torvovo.etaggo.Screens.dialogText;
import static com.torvovo.etaggo.Screens.idle;
import static com.torvovo.etaggo.Screens.logIn;
import static com.torvovo.etaggo.Screens.open;
import static com.torvovo.etaggo.Screens.screen;
import static com.torvovo.etaggo.Screens.store;
import static com.torvovo.etaggo.Screens.vehicle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.coupon.CouponInfoFragment;
import com.torvovo.etaggo.ui.data.CarData;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
// Tall enough for every row of my insurance to be laid out.
@Config(qualifiers = "h2000dp")
public class InsuranceTest {

    /** My insurance as My opens it, once its list has come. */
    static FubonHistoryFragment myInsurance() {
        // The extra enterPoint 13 is the same one the personal-terms step passes on later in this
        // file.
        FragmentActivityBase activity = open(FubonHistoryFragment.class, "enterPoint", 13);
        FubonHistoryFragment history = screen(activity, FubonHistoryFragment.class);
        // Returns when the add button shows or when a dialog is up instead, so a load that ends in
        // an alert doesn't hang; && binds tighter than ||, so the dialog branch needs the dialog
        // to be non-null and also showing.
        await(() -> history.requireView().findViewById(R.id.fubon_history_add_tv).getVisibility() == View.VISIBLE
                || ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return history;
    }

    /** Each row of my insurance: its heading and the names of its policies. */
    static List<String> rows(FubonHistoryFragment history) {
        // Only rows attached as children are read, so rows scrolled off screen are missed, hence
        // the tall screen qualifier on the class.
        RecyclerView list = history.requireView().findViewById(R.id.fubon_history_rv);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView heading = list.getChildAt(i).findViewById(R.id.fubon_history_item_car_tv);
            // Children with no heading view are skipped rather than counted as rows.
            if (heading == null)
                continue;
            StringBuilder row = new StringBuilder(heading.getText());
            ViewGroup policies = list.getChildAt(i).findViewById(R.id.fubon_history_item_insurance_ll);
            // Each policy name is appended after ": ", so a car row with one policy reads
            // "REG-1001: Fubon car insurance" and a car with none is the bare heading.
            for (int j = 0; j < policies.getChildCount(); j++)
                row.append(": ").append(((TextView) policies.getChildAt(j).findViewById(R.id.fubon_history_insurance_name_tv)).getText());
            rows.add(row.toString());
        }
        return rows;
    }

    /** Chooses a row of my insurance's "add" chooser: 0 Cathay, 1 Fubon (whose eligibility checks run). */
    static void choose(FubonHistoryFragment history, int row) {
        click(history, R.id.fubon_history_add_tv);
        RecyclerView choices = ShadowDialog.getLatestDialog().findViewById(R.id.list_dialog_pop_out_rv);
        // The list is laid out only after the main looper runs, so getChildAt(row) would find
        // nothing before this.
        idle();
        choices.getChildAt(row).findViewById(R.id.item_list_ok_dialog_btn).performClick();
        // Runs the work the choice posts, such as the eligibility checks or starting the next
        // screen.
        idle();
    }

    /** A member record of the test's own (the ID is the account) with that one car bound with its owner's ID. */
    static JSONObject member(String id, String carNo) throws Exception {
        // The same id serves as user name and ID number, and memberId prefixes it with "T"; cars
        // lists the plate numbers bound to the member.
        return new JSONObject().put("memberId", "T" + id).put("userName", id).put("idNo", id).put("password", "Secret123")
                .put("mobile", "0955666777").put("email", "t@mail.example").put("name", "Test").put("birthday", "1990-01-01")
                .put("cityId", 1).put("areaId", 3).put("addressLine1", "中山北路1號").put("cars", new JSONArray().put(carNo));
    }

    static JSONObject policy(String id, String name, String applicant) throws Exception {
        // A received policy with blank start, end and expiry dates; the Id key is what a test
        // removes to build a faulty record.
        return new JSONObject().put("Id", id).put("Name", name).put("ApplyTime", "2026/11/01 10:00:00").put("ApplyUserName", applicant)
                .put("PolicyStartDate", "").put("PolicyEndDate", "").put("Status", "000").put("StatusDescription", "Received").put("EndDate", "");
    }

    @Test
    public void theMembersOwnCarIsInsuredAndShownWithThePersonalPolicies() throws Exception {
        // REG-1001 is the member's own.
        add("members", member("K123456788", "REG-1001").put("insurance", new JSONArray()
                .put(policy("FubonLossBelongings", "Lost belongings cover", "K123456788")).put(policy("FubonTravel", "Travel cover", "K123456788"))));
        logIn("K123456788", "Secret123");
        FubonHistoryFragment history = myInsurance();
        // Each personal policy has a row of its own.
        await(() -> rows(history).size() == 3);
        // Personal rows come first, and the car row still has no policy, so it is its heading
        // alone.
        assertEquals("[Personal cover: Lost belongings cover, Personal cover: Travel cover, REG-1001]", rows(history).toString());

        choose(history, 1);
        Intent[] promote = new Intent[1];
        // Robolectric does not launch the started activity, so it is built below from the intent
        // the history screen started.
        await(() -> (promote[0] = shadowOf(history.requireActivity()).getNextStartedActivity()) != null);
        FragmentActivityBase apply = Robolectric.buildActivity(FragmentActivityBase.class, promote[0]).setup().get();
        FubonPromoteFragment product = screen(apply, FubonPromoteFragment.class);
        // Apply is enabled only once the promotion page has loaded.
        await(() -> product.requireView().findViewById(R.id.fubon_promote_apply_btn).isEnabled());
        click(product, R.id.fubon_promote_apply_btn);
        click(screen(apply, FubonInfoFragment.class), R.id.fubon_info_next_btn);
        FubonTermsFragment terms = screen(apply, FubonTermsFragment.class);
        click(terms, R.id.fubon_terms_cb);
        click(terms, R.id.fubon_terms_next_btn);
        FubonPersonTermsFragment personTerms = screen(apply, FubonPersonTermsFragment.class);
        click(personTerms, R.id.fubon_terms_cb);
        click(personTerms, R.id.fubon_terms_next_btn);
        FubonSetDetailFragment form = screen(apply, FubonSetDetailFragment.class);
        // The detail form's Next is enabled only after its data is in.
        await(() -> form.requireView().findViewById(R.id.fubon_set_detail_next_btn).isEnabled());
        click(form, R.id.fubon_set_detail_next_btn);
        await(() -> screen(apply, FubonFinishFragment.class) != null);
        // The backend's vehicle record now holds the Fubon application as its first entry.
        assertEquals("Fubon", vehicle("REG-1001").getJSONArray("insuranceApplications").getJSONObject(0).getString("Id"));
        // My insurance shows it under the car.
        FubonHistoryFragment after = myInsurance();
        await(() -> rows(after).contains("REG-1001: Fubon car insurance"));
    }

    @Test
    public void aPolicyWithoutItsIdLeavesTheOtherPoliciesShown() throws Exception {
        JSONObject noId = policy("FubonTravel", "Travel cover", "K123456788");
        // Leaves the travel policy with no Id, while the lost-belongings one stays whole.
        noId.remove("Id");
        add("members", member("K123456788", "REG-1001").put("insurance", new JSONArray()
                .put(noId).put(policy("FubonLossBelongings", "Lost belongings cover", "K123456788"))));
        logIn("K123456788", "Secret123");
        FubonHistoryFragment history = myInsurance();
        await(() -> rows(history).contains("Personal cover: Lost belongings cover"));
    }

    @Test
    public void aStoreOffersFubonLinkChecksTheMembersCarsFirst() throws Exception {
        add("members", member("K123456788", "REG-1001"));
        logIn("K123456788", "Secret123");
        // The store and campaign codes stand for the offer a coupon link would carry.
        FragmentActivityBase offer = open(CouponInfoFragment.class, "storeNo", "S004", "campaign_code", "C004", "enterPoint", 16);
        CouponInfoFragment info = screen(offer, CouponInfoFragment.class);
        await(() -> info.requireView().findViewById(R.id.cp_info_bottom_btn_open_ll).getVisibility() == View.VISIBLE);
        click(info, R.id.cp_info_bottom_btn_open_ll);
        Intent[] promote = new Intent[1];
        await(() -> (promote[0] = shadowOf(offer).getNextStartedActivity()) != null);
        assertEquals(FubonPromoteFragment.class.getName(), promote[0].getStringExtra("fragmentName"));
        // The car list is handed on as a Serializable extra, and the cast to List<CarData> is
        // unchecked.
        List<CarData> cars = (List<CarData>) promote[0].getSerializableExtra("fubonCarDataList");
        assertEquals("REG-1001", cars.get(0).carNumber);
        // The car is handed on with the status value 99.
        assertEquals(99, cars.get(0).carStatus);
    }

    @Test
    public void aPersonalApplicationTakesAnApplicantAgedTwentyToSixtyFive() throws Exception {
        // A 2015 birthday puts the member under twenty, so the first Next must fail on the
        // birthday.
        add("members", member("K123456788", "REG-1001").put("birthday", "2015-06-01"));
        logIn("K123456788", "Secret123");
        // As the personal terms hand it on for the lost-belongings cover.
        FragmentActivityBase activity = open(FubonSetDetailFragment.class, "insuranceId", "FubonLossBelongings", "enterPoint", 13);
        FubonSetDetailFragment form = screen(activity, FubonSetDetailFragment.class);
        click(form, R.id.fubon_set_detail_next_btn);
        assertEquals(View.VISIBLE, form.requireView().findViewById(R.id.fubon_set_detail_birthday_error_tv).getVisibility());

        click(form, R.id.fubon_set_detail_birthday_tv);
        ((DatePicker) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_date_picker_view)).updateDate(1990, 0, 15);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_date_picker_confirm_tv).performClick();
        click(form, R.id.fubon_set_detail_next_btn);
        await(() -> screen(activity, FubonFinishFragment.class) != null);
        // The member this test added is the store's last record.
        JSONObject member = store("members").getJSONObject(store("members").length() - 1);
        assertEquals("FubonLossBelongings", member.getJSONArray("insurance").getJSONObject(0).getString("Id"));
    }

    @Test
    public void aCarOfAnotherOwnerIsStopped() throws Exception {
        // The car is K123456788's.
        add("members", member("E123456783", "REG-1001"));
        logIn("E123456783", "Secret123");
        FubonHistoryFragment history = myInsurance();
        choose(history, 1);
        await(() -> dialogText().contains(history.getString(R.string.fubon_alert_non_self_title)));
        // After the non-self alert no screen is started, so the queue is empty.
        assertNull(shadowOf(history.requireActivity()).getNextStartedActivity());
    }

    @Test
    public void aCathayApplicationOpensTheApplyPageThatCathayGave() throws Exception {
        add("members", member("K123456788", "REG-1001"));
        logIn("K123456788", "Secret123");
        FragmentActivityBase apply = cathayApply();
        CathaySetDetailFragment form = screen(apply, CathaySetDetailFragment.class);
        ViewGroup cars = form.requireView().findViewById(R.id.cathay_detail_container_ll);
        // The member's one bound car appears as a single row.
        await(() -> cars.getChildCount() == 1);
        click(form, R.id.cathay_detail_next_btn);
        // Cathay answers only a payload whose MAC matches it.
        await(() -> dialogText().contains(form.getString(R.string.cathay_detail_dialog_id_same)));
        // Confirms the alert, and the app then opens the page that Cathay returned.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_fubon_send).performClick();
        Intent page = shadowOf(apply).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertTrue(page.getDataString().startsWith("https://parking.example/cathay/apply?session="));
    }

    @Test
    public void aCarWithoutAnETagAccountLeavesTheMembersOtherCarsToApplyToCathay() throws Exception {
        // REG-2002 is the member's own too, but has no eTag account.
        JSONObject noETag = new JSONObject(vehicle("REG-1001").toString()).put("CarNo", "REG-2002");
        noETag.remove("account");
        add("vehicles", noETag);
        add("members", member("K123456788", "REG-1001").put("cars", new JSONArray().put("REG-1001").put("REG-2002")));
        logIn("K123456788", "Secret123");
        FragmentActivityBase apply = cathayApply();
        CathaySetDetailFragment form = screen(apply, CathaySetDetailFragment.class);
        ViewGroup cars = form.requireView().findViewById(R.id.cathay_detail_container_ll);
        await(() -> cars.getChildCount() > 0);
        // Only the car with an eTag account is listed, so REG-1001 is first.
        assertEquals("REG-1001", ((TextView) cars.getChildAt(0).findViewById(R.id.cathay_detail_car_list_item_number_tv)).getText().toString());
    }

    /** Picks Cathay in My insurance and taps apply on its promotion page: the form's activity. */
    private static FragmentActivityBase cathayApply() throws Exception {
        // Row 0 of the chooser is Cathay, and the intent it starts is built into its own activity.
        FubonHistoryFragment history = myInsurance();
        choose(history, 0);
        FragmentActivityBase apply = Robolectric.buildActivity(FragmentActivityBase.class, shadowOf(history.requireActivity()).getNextStartedActivity()).setup().get();
        // Tapping apply replaces the promotion with CathaySetDetailFragment in the same activity,
        // which the callers then look up.
        click(screen(apply, CathayPromoteFragment.class), R.id.cathay_promote_apply_btn);
        return apply;
    }
}
