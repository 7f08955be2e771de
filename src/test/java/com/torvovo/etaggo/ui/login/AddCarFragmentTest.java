/*
 * Binds a car for a new member through the add-car screen, with the owner option chosen. A plate
 * that is not the member's own must show the number warning. The member's plate must then finish
 * the screen with the new car in its result and first in CarInfoManager's list.
 */
package com.torvovo.etaggo.ui.login;

import static com.torvovo.etaggo.Screens.await;
import static com.torvovo.etaggo.Screens.click;
import static com.torvovo.etaggo.Screens.logIn;
import static com.torvovo.etaggo.Screens.member;
import static com.torvovo.etaggo.Screens.open;
import static com.torvovo.etaggo.Screens.screen;
import static com.torvovo.etaggo.Screens.text;
import static com.torvovo.etaggo.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.manager.CarInfoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AddCarFragmentTest {

    @Test
    public void onlyTheOwnersCarIsBoundAndListed() throws Exception {
        // Creates the member with ID, password and mobile in the test backend before logging in.
        member("M100000092", "Start2024", "0911000092");
        logIn("M100000092", "Start2024");
        FragmentActivityBase activity = open(AddCarFragment.class, "enterPoint", 36);
        AddCarFragment addCar = screen(activity, AddCarFragment.class);
        click(addCar, R.id.register_add_car_is_me_ll);
        type(addCar, R.id.register_add_car_number_input, "BCD-2345");
        click(addCar, R.id.register_add_car_confirm);
        // BCD-2345 is not this member's car, so binding is refused and the warning text is shown.
        await(() -> text(addCar, R.id.register_add_car_number_warn).equals(addCar.getString(R.string.register_add_car_number_warn)));

        type(addCar, R.id.register_add_car_number_input, "NEW-2002");
        click(addCar, R.id.register_add_car_confirm);
        await(activity::isFinishing);
        // On success the screen finishes with result code 1, and the extras carry the update flag
        // and the new plate.
        assertEquals(1, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("EtcAddUpdate", false));
        assertEquals("NEW-2002", shadowOf(activity).getResultIntent().getStringExtra("ETcAddNumber"));
        assertEquals("NEW-2002", CarInfoManager.getInstance().getCarListReqObj()[0].getCarNo());
    }
}
