package com.torvovo.etaggo.ui.bankee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.common.NewAlertDialog;
import com.torvovo.etaggo.Screens;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.manager.LoginManager;
import com.torvovo.etaggo.util.Utility;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Bankee digital-account top-up: the car status list, and applying through Bankee's page. */
@RunWith(RobolectricTestRunner.class)
public class BankeeTest {

    @Test
    public void statusTurnsACarsTopUpOn() throws Exception {
        Screens.logIn("a123456789", "Secret123");
        // enterPoint 1 is passed as an extra. The list fills in only after the backend's car
        // replies arrive, so nothing is read until the await below succeeds.
        FragmentActivityBase activity = Screens.open(BankeeStatusFragment.class, "enterPoint", 1);
        LinearLayout cars = activity.findViewById(R.id.bankee_status_list_container_ll);
        // A row takes taps once the car's details have shown it is an eTag member's.
        Screens.await(() -> cars.getChildCount() > 0 && cars.getChildAt(0).hasOnClickListeners());
        TextView status = cars.getChildAt(0).findViewById(R.id.bankee_status_car_list_item_status_tv);
        // Before the top-up is turned on, the member's first car shows the not-open status.
        assertEquals(activity.getString(R.string.bankee_status_not_open), status.getText().toString());

        cars.getChildAt(0).performClick();
        // The send button of the confirm dialog starts the request. The await looks the status
        // view up again from the row each time it checks, so the check still passes if the list
        // replaces its rows.
        Screens.dialog(NewAlertDialog.class).findViewById(R.id.dialog_fubon_send).performClick();
        Screens.await(() -> ((TextView) cars.getChildAt(0).findViewById(R.id.bankee_status_car_list_item_status_tv))
                .getText().toString().equals(activity.getString(R.string.bankee_status_opening)));
    }

    @Test
    public void aCarWithoutAnETagAccountStillLetsTheOtherCarBeChosen() throws Exception {
        Screens.logIn("a123456789", "Secret123");
        // The member's second car has no eTag account: its token request answers 97, and no detail follows.
        Utility.memberBindingCar("Bearer " + LoginManager.getInstance().getAuthToken(), "BCD-2345", "A123456789");
        Screens.change("vehicles", "CarNo", "BCD-2345", "account", null);
        FragmentActivityBase activity = Screens.open(BankeeStatusFragment.class, "enterPoint", 1);
        LinearLayout cars = activity.findViewById(R.id.bankee_status_list_container_ll);
        // Two or more rows are needed. Row 0 is checked to be ABC-1234, which leaves row 1 as the
        // car without an account.
        Screens.await(() -> cars.getChildCount() > 1 && cars.getChildAt(0).hasOnClickListeners());
        assertEquals("ABC-1234", ((TextView) cars.getChildAt(0).findViewById(R.id.bankee_status_car_list_item_number_tv)).getText().toString());
        TextView other = cars.getChildAt(1).findViewById(R.id.bankee_status_car_list_item_status_tv);
        assertEquals(activity.getString(R.string.bankee_status_not_etag), other.getText().toString());
    }

    @Test
    public void applyingGoesThroughBankeesPageAndTheReturnLinkApplies() throws Exception {
        Screens.logIn("a123456789", "Secret123");
        // These extras open the promote page before any application: BankeeInto 1, and
        // bIsApplyBank false.
        FragmentActivityBase activity = Screens.open(BankeePromoteFragment.class, "enterPoint", 1, "BankeeInto", 1, "bIsApplyBank", false);
        activity.findViewById(R.id.bankee_promote_apply_btn).performClick();
        // The apply button hands off to Bankee's page through an ACTION_VIEW intent. The
        // BankeeInto value of 1 is kept under ibankeeinto, and -1 would mean nothing was stored.
        Screens.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals(1, activity.getSharedPreferences("Bankee", Context.MODE_PRIVATE).getInt("ibankeeinto", -1));

        // Bankee's page links back with the account type, which MainActivity hands to the finish page.
        Screens.open(BankeeFinishFragment.class, "enterPoint", 1, "BankeeType", "1");
        String token = "Bearer " + LoginManager.getInstance().getAuthToken();
        Screens.await(() -> "1".equals(bankee(token).optString("isApplyStatus")));
        // Once it has applied, the finish page leaves no Bankee preferences behind.
        assertTrue(activity.getSharedPreferences("Bankee", Context.MODE_PRIVATE).getAll().isEmpty());
    }

    private static JSONObject bankee(String token) {
        try {
            return new JSONObject(Utility.checkBankeeAccount(token, "VM1223")).getJSONObject("Data");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
