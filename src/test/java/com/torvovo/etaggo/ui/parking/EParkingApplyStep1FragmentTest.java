/*
 * Robolectric tests go through the first step of the e-parking application, the list of the
 * member's bound cars, where each row shows whether that car may apply. Each test seeds cars in
 * the test store by taking a stored vehicle record and changing its plate, owner and flags. It
 * binds the cars to a member, logs in, and opens step 1 either directly or through the monthly
 * rent promotion page. The tests then wait for the rows to settle and check each row's status
 * text, whether the row takes taps, and whether the next button is enabled. One test also taps
 * through the later steps, signs on the pad and confirms the final dialog.
 */
package com.torvovo.etaggo.ui.parking;

import static com.torvovo.etaggo.ui.parking.EParkingModifyTaxIdFragmentTest.open;
import static com.torvovo.etaggo.ui.parking.EParkingModifyTaxIdFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvovo.etaggo.R;
import com.torvovo.etaggo.Screens;
import com.torvovo.etaggo.TestBackend;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.manager.LoginManager;
import com.torvovo.etaggo.util.Utility;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class EParkingApplyStep1FragmentTest {

    /**
     * Sends a down, two moves and an up, one stroke of three points 20 ms apart; the caller then
     * waits for the pad's save button to become enabled.
     */
    private static void draw(View pad) {
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 60, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 120, 20, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 120, 20, 0));
    }

    @Test
    public void anEligibleCarGoesThroughToTheFinishAndAnAppliedOneIsRefused() throws Exception {
        Context context = TestBackend.start();
        // Logs in against the backend directly to get the auth token, then binds the plate to this
        // member before the screen reads the car list.
        String token = new JSONObject(Utility.memberLogin("A123456789", "Secret123")).getJSONObject("Data").getString("AuthToken");
        Utility.memberBindingCar("Bearer " + token, "BCD-2345", "A123456789");
        // LoginManager is initialised with a throwaway activity, and the token is set so that the
        // screen's calls go out as this member.
        LoginManager.Init(Robolectric.buildActivity(Activity.class).setup().get());
        LoginManager.getInstance().setUserToken(token);

        Bundle args = new Bundle();
        args.putString("fragmentName", EParkingApplyStep1Fragment.class.getName());
        args.putInt("enterPoint", 1);
        // open comes from EParkingModifyTaxIdFragmentTest and hosts the fragment named in args,
        // with enterPoint 1.
        FragmentActivityBase activity = open(context, args);
        LinearLayout cars = activity.findViewById(R.id.parking_apply_car_list_container_ll);
        // ABC-1234 has e-parking already: once every reply is in, its row says so and takes no tap.
        // (The list is drawn again as each kind of reply completes, so an early drawing may differ.)
        String already = context.getString(R.string.eparking_apply_step1_already_apply);
        // The wait passes only when every part holds at the same time: two rows, the first with no
        // click listener and the already-applied text, and the second clickable.
        Screens.await(() -> cars.getChildCount() == 2 && !cars.getChildAt(0).hasOnClickListeners()
                && cars.getChildAt(1).hasOnClickListeners() && already.equals(((TextView) cars.getChildAt(0)
                .findViewById(R.id.parking_apply_car_list_item_status_tv)).getText().toString()));
        // Until a car is picked, the next button stays disabled.
        assertFalse(activity.findViewById(R.id.parking_apply_car_list_next_btn).isEnabled());

        cars.getChildAt(1).performClick();
        activity.findViewById(R.id.parking_apply_car_list_next_btn).performClick();
        // The next tap replaces the list with step 2, so findViewById is polled until step 2's
        // button exists.
        waitFor(() -> activity.findViewById(R.id.eparking_apply_step2_next_btn) != null);
        View next = activity.findViewById(R.id.eparking_apply_step2_next_btn);
        assertTrue(next.isEnabled());
        next.performClick();
        // The main looper is idled so the step after step 2 is in place before its pad is looked
        // up and drawn on.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        draw(activity.findViewById(R.id.sigPad));
        waitFor(() -> activity.findViewById(R.id.btnSave).isEnabled());
        activity.findViewById(R.id.btnSave).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Step 5 shows the plate that was picked in step 1.
        assertEquals("BCD-2345", ((TextView) activity.findViewById(R.id.eparking_apply_step5_car_tv)).getText().toString());
        activity.findViewById(R.id.eparking_apply_step5_next_btn).performClick();
        // The dialog appears asynchronously after step 5's button; the wait requires it to exist,
        // hold the confirm button and be showing before the tap.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cus_confirm) != null
                && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cus_confirm).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(FragmentActivityBase.PARKING_APPLY_SUCCESS, shadowOf(activity).getResultCode());
        // The plate is checked with its quotes, so it matches a whole JSON string value in the
        // backend's list of bound cars and not part of a longer one.
        assertTrue(Utility.memberGetBindingCars("Bearer " + token).contains("\"BCD-2345\""));
    }

    @Test
    public void anIneligibleCarIsRefused() throws Exception {
        // A member of the test's own whose only car has an eTag account that is not in good standing ("P").
        JSONObject car = Screens.store("vehicles").getJSONObject(2);
        car.put("CarNo", "INE-0001").put("CarOwnerId", "M100000305").getJSONObject("account").put("accStatusId", "P");
        Screens.add("vehicles", car);
        Screens.member("M100000305", "Start2024", "0911000305");
        Screens.logIn("M100000305", "Start2024");
        // The added car is listed on step 1 only after its plate is bound to the logged-in member.
        Utility.memberBindingCar("Bearer " + LoginManager.getInstance().getAuthToken(), "INE-0001", "M100000305");
        FragmentActivityBase activity = Screens.open(EParkingApplyStep1Fragment.class, "enterPoint", 1);
        LinearLayout cars = activity.findViewById(R.id.parking_apply_car_list_container_ll);
        // The status text is filled in only after the checks reply, so the wait requires non-empty
        // text as well as one row.
        Screens.await(() -> cars.getChildCount() == 1 && ((TextView) cars.getChildAt(0)
                .findViewById(R.id.parking_apply_car_list_item_status_tv)).getText().length() > 0);
        assertEquals(activity.getString(R.string.eparking_apply_step1_cant_apply),
                ((TextView) cars.getChildAt(0).findViewById(R.id.parking_apply_car_list_item_status_tv)).getText().toString());
        assertFalse(cars.getChildAt(0).hasOnClickListeners());
        assertFalse(activity.findViewById(R.id.parking_apply_car_list_next_btn).isEnabled());
        // The refused row takes no tap, but its hint icon does, and it opens a dialog whose text
        // includes the cannot-apply hint.
        cars.getChildAt(0).findViewById(R.id.parking_apply_car_list_item_hint_iv).performClick();
        Screens.idle();
        assertTrue(Screens.dialogText().contains(activity.getString(R.string.eparking_apply_step1_cant_apply_hint)));
    }

    @Test
    public void aCarWithoutAnETagAccountLeavesTheMonthlyRentCarListToShow() throws Exception {
        // A member of the test's own with two cars: one with an eTag account, one without (its token lookup answers "97").
        JSONObject withAccount = Screens.store("vehicles").getJSONObject(1);
        withAccount.put("CarNo", "RNT-0001").put("CarOwnerId", "M100000314");
        Screens.add("vehicles", withAccount);
        JSONObject withoutAccount = Screens.store("vehicles").getJSONObject(1);
        // Removing "account" from this second copy leaves the car with no eTag account.
        withoutAccount.put("CarNo", "RNT-0002").put("CarOwnerId", "M100000314").remove("account");
        Screens.add("vehicles", withoutAccount);
        Screens.member("M100000314", "Start2024", "0911000314");
        Screens.logIn("M100000314", "Start2024");
        Utility.memberBindingCar("Bearer " + LoginManager.getInstance().getAuthToken(), "RNT-0001", "M100000314");
        Utility.memberBindingCar("Bearer " + LoginManager.getInstance().getAuthToken(), "RNT-0002", "M100000314");
        // As the monthly rent's promotion page starts the application.
        FragmentActivityBase activity = Screens.open(com.torvovo.etaggo.ui.parking.rant.EParkingRentApplyPromoteFragment.class);
        // The promotion page's apply button opens step 1, and idling lets the list container exist
        // before it is looked up.
        activity.findViewById(R.id.eparking_rant_promote_apply_btn).performClick();
        Screens.idle();
        LinearLayout cars = activity.findViewById(R.id.parking_apply_car_list_container_ll);
        Screens.await(() -> cars.getChildCount() == 2);
        // Both cars are listed; the one with an account comes first and can be picked, showing
        // that the car without an account does not keep the list from appearing.
        assertEquals("RNT-0001", ((TextView) cars.getChildAt(0).findViewById(R.id.parking_apply_car_list_item_title_tv)).getText().toString());
        assertTrue(cars.getChildAt(0).hasOnClickListeners());
    }

    @Test
    public void aMonthlyRentCarThatWasNeverCheckedCannotBePicked() throws Exception {
        // A member of the test's own whose car has an e-parking status ("4") that no qualification check is sent for.
        JSONObject car = Screens.store("vehicles").getJSONObject(1);
        car.put("CarNo", "RNT-0003").put("CarOwnerId", "M100000323").put("EParkingApplyStatus", "4");
        Screens.add("vehicles", car);
        Screens.member("M100000323", "Start2024", "0911000323");
        Screens.logIn("M100000323", "Start2024");
        Utility.memberBindingCar("Bearer " + LoginManager.getInstance().getAuthToken(), "RNT-0003", "M100000323");
        FragmentActivityBase activity = Screens.open(com.torvovo.etaggo.ui.parking.rant.EParkingRentApplyPromoteFragment.class);
        activity.findViewById(R.id.eparking_rant_promote_apply_btn).performClick();
        Screens.idle();
        LinearLayout cars = activity.findViewById(R.id.parking_apply_car_list_container_ll);
        // No check reply comes for this car, so its single row ends up with the cannot-apply text
        // and no click listener.
        Screens.await(() -> cars.getChildCount() == 1);
        assertEquals(activity.getString(R.string.eparking_apply_step1_cant_apply),
                ((TextView) cars.getChildAt(0).findViewById(R.id.parking_apply_car_list_item_status_tv)).getText().toString());
        assertFalse(cars.getChildAt(0).hasOnClickListeners());
    }
}
