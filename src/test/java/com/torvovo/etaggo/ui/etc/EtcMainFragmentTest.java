/*
 * Logs in as a member who also gets car BCD-2345 bound, opens the ETC overview, and checks what it
 * shows for each car. The first test reads ABC-1234's balance and last top-up, switches car
 * through the picker dialog, then picks a month tab, taps a toll record and builds the started
 * detail activity from its intent to check amounts. The second test switches car and starts a
 * top-up from the recharge sheet. It then edits BCD-2345's stored balance to reflect the top-up
 * and returns result 1, after which the screen must reload with the switched car still chosen.
 * laidOut separates views that are merely visible from ones given a height.
 */
package com.torvovo.etaggo.ui.etc;

import static com.torvovo.etaggo.Screens.await;
import static com.torvovo.etaggo.Screens.find;
import static com.torvovo.etaggo.Screens.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.Screens;
import com.torvovo.etaggo.TestBackend;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.manager.LoginManager;
import com.torvovo.etaggo.util.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The ETC overview per car, opened as the home screen's eTag card opens it. */
@RunWith(RobolectricTestRunner.class)
public class EtcMainFragmentTest {

    @Test
    public void switchingCarsShowsThatCarsBalanceAndTollRecordsOfAMonth() throws Exception {
        Screens.logIn("A123456789", "Secret123");
        // The binding is made against the backend before the screen opens, so the screen's car
        // list already holds both cars.
        Utility.memberBindingCar("Bearer " + LoginManager.getInstance().getAuthToken(), "BCD-2345", "A123456789");
        FragmentActivityBase activity = Screens.open(EtcMainFragment.class, "enterPoint", 1);
        TextView balance = activity.findViewById(R.id.etc_main_calculate_balance);
        View lastRecharge = activity.findViewById(R.id.etc_main_last_recharge);
        // The screen opens on ABC-1234, as the next check confirms, with its $520 balance and a
        // last top-up line.
        await(() -> balance.getText().toString().equals("$520") && lastRecharge.isShown());
        assertEquals("ABC-1234", ((TextView) activity.findViewById(R.id.etc_main_title_car)).getText().toString());
        // isShown is true even for a view with no size; laidOut also needs a height above zero.
        assertTrue(laidOut(balance) && laidOut(lastRecharge));
        // The last top-up's date, once.
        assertEquals(activity.getString(R.string.etc_main_last_recharge) + " " + TestBackend.day("2026-12-02").replace('-', '/'),
                ((TextView) activity.findViewById(R.id.etc_main_last_recharge_tv)).getText().toString());

        // Row 1 of the picker is BCD-2345, the car bound above.
        pickCar(activity.findViewById(R.id.etc_main_title_car), 1);
        await(() -> balance.getText().toString().equals("$80"));
        // BCD-2345 was never topped up: ABC-1234's last top-up is not shown as its.
        assertEquals(View.GONE, lastRecharge.getVisibility());

        // substring(0, 7) keeps yyyy-MM, the text the month tabs are compared with; the loop
        // selects every tab whose label matches.
        String month = TestBackend.day("2026-11-08").substring(0, 7);
        TabLayout tabs = activity.findViewById(R.id.etc_main_tab_layout);
        for (int i = 0; i < tabs.getTabCount(); i++)
            if (month.contentEquals(tabs.getTabAt(i).getText()))
                tabs.getTabAt(i).select();
        View root = activity.findViewById(R.id.etc_main_view_pager2);
        // The record priced $55 is awaited inside the view pager, where the selected month's
        // records are shown.
        await(() -> find(root, R.id.item_etc_record_price, "$55") != null);

        Screens.clickRow(find(root, R.id.item_etc_record_price, "$55"));
        Intent detail = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(EtcTollDetailFragment.class.getName(), detail.getStringExtra("fragmentName"));
        // The tap only records the intent, so the detail activity is built from it and set up
        // here.
        FragmentActivityBase shown = Robolectric.buildActivity(FragmentActivityBase.class, detail).setup().get();
        TextView toll = shown.findViewById(R.id.etc_toll_detail_toll);
        await(() -> toll.getText().toString().equals("$60"));
        // The listed toll is $60, while the total actually charged is $55.
        assertEquals("$55", ((TextView) shown.findViewById(R.id.etc_toll_detail_total_toll)).getText().toString());
        // The headline: what was written off the account (no on-time discount on this rating).
        assertEquals("$55", ((TextView) shown.findViewById(R.id.etc_toll_detail_final_toll)).getText().toString());
        TextView bonus = shown.findViewById(R.id.etc_toll_detail_bonus_miles);
        assertTrue(bonus.getText().toString().contains("4.8"));
        // idle runs before the sizes are checked, since layout of the detail may still be pending.
        idle();
        assertTrue(laidOut(toll) && laidOut(bonus));
    }

    @Test
    public void theCarSwitchedToStaysShownWhenTheScreenReloadsAfterATopUp() throws Exception {
        Screens.logIn("A123456789", "Secret123");
        Utility.memberBindingCar("Bearer " + LoginManager.getInstance().getAuthToken(), "BCD-2345", "A123456789");
        // Opened for ABC-1234, as the home screen's card opens it.
        FragmentActivityBase activity = Screens.open(EtcMainFragment.class, "enterPoint", 1, "CarNumber", "ABC-1234");
        TextView balance = activity.findViewById(R.id.etc_main_calculate_balance);
        TextView title = activity.findViewById(R.id.etc_main_title_car);
        await(() -> balance.getText().toString().equals("$520"));

        pickCar(title, 1);
        await(() -> balance.getText().toString().equals("$80"));

        // BCD-2345 is topped up with $500 through the recharge sheet; the top-up screen closes with result 1.
        activity.findViewById(R.id.etc_main_recharge_layout).performClick();
        idle();
        // Tapping this sheet option records an activity started for result, whose request code is
        // replayed below.
        ShadowDialog.getLatestDialog().findViewById(R.id.etc_recharge_happy_go).performClick();
        idle();
        // Both TrialBalance and Balance are set to 580, the $80 plus the $500 top-up, so the
        // screen shows $580 whichever field it reads on reload.
        Screens.change("vehicles", "CarNo", "BCD-2345", "account.TrialBalance", 580);
        Screens.change("vehicles", "CarNo", "BCD-2345", "account.Balance", 580);
        // Result 1 under the recorded request code makes the screen reload as it does after a
        // top-up.
        shadowOf(activity).callOnActivityResult(shadowOf(activity).getNextStartedActivityForResult().requestCode, 1, new Intent());
        idle();
        await(() -> balance.getText().toString().equals("$580"));
        // After the reload the title must still be the switched-to car, not the first one.
        assertEquals("BCD-2345", title.getText().toString());
    }

    private static boolean laidOut(View view) {
        return view.isShown() && view.getHeight() > 0;
    }

    /** Opens the car picker from the title and taps that row of it. */
    private static void pickCar(View title, int position) {
        title.performClick();
        idle();
        RecyclerView cars = ShadowDialog.getLatestDialog().findViewById(R.id.eparking_car_number_rv);
        // The dialog's RecyclerView has no size in the test, so it is measured and laid out at 600
        // by 400 by hand. Without that, findViewHolderForAdapterPosition returns null and the
        // click throws.
        cars.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        cars.layout(0, 0, 600, 400);
        cars.findViewHolderForAdapterPosition(position).itemView.performClick();
    }
}
