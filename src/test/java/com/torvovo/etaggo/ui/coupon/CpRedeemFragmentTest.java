/*
 * Drives the coupon redeem flow end to end under Robolectric. It logs in, reads the car's account
 * balance from the backend's vehicle record, and opens the redeem screen with that car, id and
 * balance as extras. An unknown serial must leave the screen on its input-error text. A known
 * serial moves on to the confirm screen, then the success screen, whose button must end the
 * activity with result code 1027. The balance is read again at the end, so the test needs the
 * backend's stored account to have changed, not just the screens.
 */
package com.torvovo.etaggo.ui.coupon;

import static com.torvovo.etaggo.Screens.await;
import static com.torvovo.etaggo.Screens.click;
import static com.torvovo.etaggo.Screens.logIn;
import static com.torvovo.etaggo.Screens.open;
import static com.torvovo.etaggo.Screens.screen;
import static com.torvovo.etaggo.Screens.text;
import static com.torvovo.etaggo.Screens.type;
import static com.torvovo.etaggo.Screens.vehicle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CpRedeemFragmentTest {

    /**
     * Reads the Balance field under the account object of the vehicle record for that car number;
     * it is called before and after redeeming so the two reads can be compared.
     */
    private static int balance(String carNo) throws Exception {
        return vehicle(carNo).getJSONObject("account").getInt("Balance");
    }

    @Test
    public void aVoucherSerialNumberTopsUpTheCar() throws Exception {
        logIn("A123456789", "Secret123");
        int before = balance("ABC-1234");
        // As the eTag page opens it for the shown car.
        FragmentActivityBase activity = open(CpRedeemFragment.class, "carNumber", "ABC-1234", "idNo", "A123456789", "balance", before);
        CpRedeemFragment redeem = screen(activity, CpRedeemFragment.class);
        type(redeem, R.id.coupon_redeem_sn_et, "NOSUCH1");
        click(redeem, R.id.coupon_redeem_next_btn);
        // The screen stays on the redeem page after the error, so the next steps type into the
        // same field and press the same button again.
        await(() -> text(redeem, R.id.coupon_redeem_error_tv).equals(redeem.getString(R.string.coupon_redeem_input_error)));

        type(redeem, R.id.coupon_redeem_sn_et, "ETC500A");
        click(redeem, R.id.coupon_redeem_next_btn);
        await(() -> screen(activity, CpRedeemConfirmFragment.class) != null);
        CpRedeemConfirmFragment confirm = screen(activity, CpRedeemConfirmFragment.class);
        // The confirm page shows the voucher's face value, 500元 for ETC500A, and the last check
        // expects the balance to rise by that same 500; for example, 1000 before gives 1500 after.
        assertEquals("500元", text(confirm, R.id.coupon_redeem_info_money_tv));
        click(confirm, R.id.coupon_redeem_info_btn);
        await(() -> screen(activity, CpRedeemSuccessFragment.class) != null);
        click(screen(activity, CpRedeemSuccessFragment.class), R.id.coupon_redeem_success_btn);
        assertEquals(1027, shadowOf(activity).getResultCode());
        assertEquals(before + 500, balance("ABC-1234"));
    }
}
