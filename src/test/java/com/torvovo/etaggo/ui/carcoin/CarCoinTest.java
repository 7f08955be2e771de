/*
 * Four tests cover car coins, with screens opened at enterPoint 3. The first follows a balance end
 * to end. Redeeming serial COIN300B sets result 1039, the main screen must show that balance and
 * the rate, moving 40 coins to the first car's eTag sets 1040 and lowers the balance by exactly
 * 40, and the history then lists records. The other three check guards. A blocked car's service
 * line asks for the phone permission. A ten-digit amount gets no confirm dialog, and neither does
 * Next when the rate has not arrived.
 */
package com.torvovo.etaggo.ui.carcoin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torvovo.etaggo.R;
import com.torvovo.etaggo.Screens;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.common.CustomAlertDialog;
import com.torvovo.etaggo.ui.manager.CarCoinManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Car coins, opened from the My tab: serial redeem, balance and rate, coins to eTag, history. */
@RunWith(RobolectricTestRunner.class)
public class CarCoinTest {

    /**
     * Reads a TextView's current text, looked up by id on the given screen.
     */
    private static String text(FragmentActivityBase activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void coinsRedeemedFromASerialGoToETagAndShowInTheHistory() throws Exception {
        Screens.logIn("a123456789", "Secret123");
        FragmentActivityBase serial = Screens.open(CarCoinSnRedeemFragment.class, "enterPoint", 3);
        ((EditText) serial.findViewById(R.id.coin_sn_redeem_edt)).setText("COIN300B");
        serial.findViewById(R.id.coin_sn_redeem_info_next).performClick();
        Screens.await(() -> Screens.dialog(CustomAlertDialog.class) != null);
        Screens.dialog(CustomAlertDialog.class).findViewById(R.id.dialog_cus_confirm).performClick();
        // The serial screen finishes with result 1039. The balance read afterwards becomes the
        // baseline for the 40-coin check.
        Screens.await(serial::isFinishing);
        assertEquals(1039, shadowOf(serial).getResultCode());
        int balance = CarCoinManager.getInstance().getCarCoinBalance();

        FragmentActivityBase coins = Screens.open(CarCoinMainFragment.class, "enterPoint", 3);
        // A non-empty rate means the replies have arrived. The balance is shown with grouping, so
        // 12345 reads as 12,345 in an English locale.
        Screens.await(() -> !text(coins, R.id.car_coin_main_rate_tv).isEmpty());
        assertEquals(String.format("%,d", balance), text(coins, R.id.car_coin_main_balance_tv));
        // The text must equal the car_coin_main_rate string filled with 10 and 40.
        assertEquals(coins.getString(R.string.car_coin_main_rate, 10, 40), text(coins, R.id.car_coin_main_rate_tv));

        // Forty coins to the first car's eTag stored value.
        coins.findViewById(R.id.car_coin_main_redeem_etc_ll).performClick();
        // The queued work is run before the car list's views are looked up.
        Screens.idle();
        LinearLayout cars = coins.findViewById(R.id.coin_redeem_car_container_ll);
        Screens.await(() -> cars.getChildCount() > 0 && cars.getChildAt(0).hasOnClickListeners());
        cars.getChildAt(0).performClick();
        coins.findViewById(R.id.coin_redeem_car_next).performClick();
        Screens.idle();
        Screens.await(() -> !text(coins, R.id.coin_redeem_etc_info).isEmpty());
        ((EditText) coins.findViewById(R.id.coin_redeem_etc_edt)).setText("40");
        coins.findViewById(R.id.coin_redeem_etc_next).performClick();
        // Tapping the confirm dialog's button sends the redeem.
        Screens.dialog(CarCoinRedeemConfirmDialog.class).findViewById(R.id.dialog_redeem_confirm).performClick();
        Screens.await(coins::isFinishing);
        // Result 1040 marks coins sent to eTag. The balance must fall by exactly the 40 entered.
        assertEquals(1040, shadowOf(coins).getResultCode());
        assertEquals(balance - 40, CarCoinManager.getInstance().getCarCoinBalance());

        // This month's history: the serial's 300 coins in, the 40 coins out.
        FragmentActivityBase history = Screens.open(CarCoinNewHistoryFragment.class, "enterPoint", 3);
        RecyclerView records = history.findViewById(R.id.car_coin_history_rv);
        // The check is at least two and not exactly two, because the store lasts the run and may
        // hold this month's records from other tests.
        Screens.await(() -> records.getAdapter().getItemCount() >= 2);
        assertFalse(history.findViewById(R.id.car_coin_history_empty_tv).isShown());
    }

    @Test
    public void theServiceLineOfABlockedCarsNoteTappedWithoutThePhonePermissionAsksForIt() throws Exception {
        // ABC-1234's eTag account is not in use, so its row is blocked and carries the note's icon.
        Screens.change("vehicles", "CarNo", "ABC-1234", "account.accStatusId", "L");
        Screens.logIn("a123456789", "Secret123");
        FragmentActivityBase activity = Screens.open(CarCoinRedeemETCcarListFragment.class, "enterPoint", 3);
        LinearLayout cars = activity.findViewById(R.id.coin_redeem_car_container_ll);
        // The await goes on only once at least one row carries the info icon.
        Screens.await(() -> !Screens.views(cars, R.id.item_redeem_etc_car_number_info_img).isEmpty());
        Screens.views(cars, R.id.item_redeem_etc_car_number_info_img).get(0).performClick();
        // The icon opens a popup window, and the service line is its dialog_popup_car_add_ll.
        shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.dialog_popup_car_add_ll).performClick();
        assertTrue(shadowOf(activity).getLastRequestedPermission() != null);
        // The CALL_PHONE permission has not been granted here, so tapping leads to a permission
        // request, and its first permission is checked.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void aNumberPastTheCoinsFieldsRangeIsNotRedeemed() throws Exception {
        Screens.logIn("a123456789", "Secret123");
        FragmentActivityBase activity = Screens.open(CarCoinRedeemETCFragment.class, "enterPoint", 3,
                "carNumber", "ABC-1234", "idNo", "A123456789", "balance", 520);
        Screens.await(() -> !text(activity, R.id.coin_redeem_etc_info).isEmpty());
        // Ten digits, as many as the field takes: more than an int holds.
        ((EditText) activity.findViewById(R.id.coin_redeem_etc_edt)).setText("9999999999");
        // 9999999999 is past Integer.MAX_VALUE, 2147483647. Passing means no confirm dialog is
        // among the dialogs shown in this test.
        activity.findViewById(R.id.coin_redeem_etc_next).performClick();
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            assertFalse(dialog instanceof CarCoinRedeemConfirmDialog);
    }

    @Test
    public void nextBeforeTheRateHasArrivedWaits() throws Exception {
        Screens.logIn("a123456789", "Secret123");
        // Offline the rate (14004) never arrives, so the coins cannot be worked out yet.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        FragmentActivityBase activity = Screens.open(CarCoinRedeemETCFragment.class, "enterPoint", 3,
                "carNumber", "ABC-1234", "idNo", "A123456789", "balance", 520);
        ((EditText) activity.findViewById(R.id.coin_redeem_etc_edt)).setText("40");
        // There is no rate to work the coins out from, so Next must not bring up the confirm
        // dialog.
        activity.findViewById(R.id.coin_redeem_etc_next).performClick();
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            assertFalse(dialog instanceof CarCoinRedeemConfirmDialog);
    }
}
