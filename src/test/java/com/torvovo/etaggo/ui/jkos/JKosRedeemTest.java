/*
 * Runs the JKos top-up screen with a stored-value balance of 9750 and checks the cap on the
 * amount. The first Next offers an over-cap amount, and an info alert is shown before the kept
 * amount is checked. A second Next, once confirmed, must open a JKos payment link by ACTION_VIEW.
 */
package com.torvovo.etaggo.ui.jkos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.torvovo.etaggo.R;
import com.torvovo.etaggo.Screens;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.common.AmountPickerDialog;
import com.torvovo.etaggo.ui.common.InfoAlertDialog;
import com.torvovo.etaggo.ui.common.NewAlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** JKos top-up of a car's eTag stored value, opened from the ETC page's recharge menu. */
@RunWith(RobolectricTestRunner.class)
public class JKosRedeemTest {

    @Test
    public void overTheCapTheLargestFittingAmountIsKeptAndJkosOpens() throws Exception {
        Screens.logIn("a123456789", "Secret123");
        FragmentActivityBase activity = Screens.open(JKosRedeemFragment.class, "balance", 9750, "carNumber", "ABC-1234", "idNo", "A123456789");
        TextView amount = activity.findViewById(R.id.jkos_redeem_money_tv);

        activity.findViewById(R.id.jkos_redeem_money_container_ll).performClick();
        // Confirming the picker unchanged keeps its default, which the screen shows as 400.
        Screens.dialog(AmountPickerDialog.class).findViewById(R.id.dialog_amount_picker_confirm_tv).performClick();
        assertEquals("400", amount.getText().toString());

        // 9750 + 400 is over the 10000 cap: the largest amount that fits, 200, is kept.
        activity.findViewById(R.id.jkos_redeem_next_btn).performClick();
        // Dismissing the over-cap alert is what replaces the amount with 200.
        Screens.dialog(InfoAlertDialog.class).findViewById(R.id.dialog_info_btn).performClick();
        assertEquals("200", amount.getText().toString());

        activity.findViewById(R.id.jkos_redeem_next_btn).performClick();
        // Confirming the top-up makes the screen start the JKos payment link.
        Screens.dialog(NewAlertDialog.class).findViewById(R.id.dialog_fubon_send).performClick();
        // peekNextStartedActivity leaves the intent queued, so the next line can still take it.
        Screens.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent jkos = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, jkos.getAction());
        assertTrue(jkos.getDataString().contains("/jkos/pay?order="));
    }
}
