/*
 * Drives the Plug & Charge terms screen in two ways: reached from the EV charging screen, and
 * opened on its own for a car the service rejects. In the first test, EvChargingTest's helpers set
 * up a driver with an EV and a scanned QR code, then pay for the DC connector. The terms screen is
 * then opened from the charging screen's button, and its result is handed back so the charging
 * screen fetches the car again. The second test passes the extras EvMainFragment would pass. Both
 * tests expect result code 1097 once the dialog is confirmed, on success and on error.
 */
package com.torvovo.etaggo.ui.ev;

import static com.torvovo.etaggo.Screens.await;
import static com.torvovo.etaggo.Screens.click;
import static com.torvovo.etaggo.Screens.clickDialog;
import static com.torvovo.etaggo.Screens.dialogText;
import static com.torvovo.etaggo.Screens.open;
import static com.torvovo.etaggo.Screens.screen;
import static com.torvovo.etaggo.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;


import com.torvovo.etaggo.R;
import com.torvovo.etaggo.Screens;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.manager.LoginManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Plug & Charge, turned on for the car from the charging screen (EvMainFragment's button, for its result 1097). */
@RunWith(RobolectricTestRunner.class)
public class EvPlugAndChargeTest {

    @Before
    public void setUp() {
        // LoginManager is reached statically and so outlives a single test; resetting it keeps one
        // test's login state out of the next.
        LoginManager.UnInit();
    }

    @Test
    public void plugAndChargeTurnedOnFromTheChargingScreenIsOnForTheCarWhenItComesBack() throws Exception {
        EvChargingTest.driverWithEv();
        EvChargingTest.film("EVQR-0001");
        FragmentActivityBase ev = EvChargingTest.scanner();
        // The DC connector takes Plug & Charge.
        click(EvChargingTest.payFor(ev, 0), R.id.ev_pay_next);
        EvMainFragment main = screen(ev, EvMainFragment.class);
        click(main, R.id.ev_main_power_ll);
        // The offer button is looked up once and kept, so the same view can be checked again at
        // the end, after the terms screen has returned.
        View offer = main.requireView().findViewById(R.id.ev_main_plug_charge_btn);
        await(() -> offer.getVisibility() == View.VISIBLE);

        click(main, R.id.ev_main_plug_charge_btn);
        // Screens.next gives the activity that the charging activity started when the offer button
        // was tapped.
        FragmentActivityBase plug = Screens.next(ev);
        EvPlugChargeFragment terms = screen(plug, EvPlugChargeFragment.class);
        assertEquals("EVC-0900", text(terms, R.id.ev_plugcharge_CarNumber_tv));
        // Only with the terms agreed.
        assertFalse(terms.requireView().findViewById(R.id.ev_plugcharge_btn).isEnabled());
        click(terms, R.id.ev_plugcharge_check_ll);
        click(terms, R.id.ev_plugcharge_btn);
        await(() -> dialogText().contains(terms.getString(R.string.ev_plugcharge_success_alert_content)));
        // The backend's record of the car already carries the activation flag while the success
        // dialog is still up.
        assertTrue(Screens.vehicle("EVC-0900").optBoolean("HasActivatedEVPlugAndCharge"));
        clickDialog(R.id.dialog_cus_confirm);
        // 1097 is the result code the charging screen's button asks for; it is set once the
        // success dialog is confirmed.
        assertEquals(1097, shadowOf(plug).getResultCode());

        // Back on the charging screen the car is fetched again: it has Plug & Charge, so nothing is offered.
        Screens.answer(ev, plug);
        await(() -> offer.getVisibility() == View.GONE);
    }

    @Test
    public void aCarTheServiceDoesNotKnowIsRefusedWithTheErrorCode() {
        // As EvMainFragment opens it, for a car whose EV member ID the service does not know.
        FragmentActivityBase plug = open(EvPlugChargeFragment.class, "carNumber", "EVC-0404", "EvId", "EV0404");
        EvPlugChargeFragment terms = screen(plug, EvPlugChargeFragment.class);
        click(terms, R.id.ev_plugcharge_check_ll);
        click(terms, R.id.ev_plugcharge_btn);
        // The failure dialog quotes the service's error code in braces and, as the next check
        // shows, names the car.
        await(() -> dialogText().contains("error code {1809}"));
        assertTrue(dialogText().contains("EVC-0404"));
        clickDialog(R.id.dialog_cus_confirm);
        // An error ends the screen with the same code 1097 as a success, so the caller refetches
        // the car either way.
        assertEquals(1097, shadowOf(plug).getResultCode());
    }
}
