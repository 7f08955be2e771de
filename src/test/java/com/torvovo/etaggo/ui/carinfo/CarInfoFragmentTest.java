/*
 * Robolectric tests that drive the car info and insurance screens through the shared Screens
 * helpers and check that an edit saved on one opening is what the next opening loads. Each test
 * logs in, opens the screen with the extras its caller passes, and waits for the backend's data to
 * show. It then edits and saves, waits for the screen to finish, and opens the screen again to
 * read the stored value.
 */
package com.torvovo.etaggo.ui.carinfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.torvovo.etaggo.R;
import com.torvovo.etaggo.Screens;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CarInfoFragmentTest {

    /**
     * Returns car info only after the colour field holds loaded text. The wait ends once the field
     * is neither empty nor the hint string, so callers can read the colour at once. It is used
     * before and after the edit, giving a fresh screen each time.
     */
    static FragmentActivityBase carInfo() {
        // As Home opens a car's info.
        FragmentActivityBase info = Screens.open(CarInfoFragment.class, "enterPoint", 2053, "carNumber", "ABC-1234");
        TextView colour = info.findViewById(R.id.carinfo_color_tv);
        Screens.await(() -> !colour.getText().toString().equals(info.getString(R.string.carinfo_color_hint)) && colour.length() > 0);
        return info;
    }

    @Test
    public void anEditedColourIsWhatCarInfoShowsNext() throws Exception {
        Screens.logIn("a123456789", "Secret123");
        FragmentActivityBase info = carInfo();
        assertEquals("White", ((TextView) info.findViewById(R.id.carinfo_color_tv)).getText().toString());

        info.findViewById(R.id.carinfo_color_touch_ll).performClick();
        // Tapping the colour row starts the colour list, and Screens.next gives that started
        // screen as a live activity to act on.
        FragmentActivityBase colours = Screens.next(info);
        Screens.await(() -> Screens.rows(colours.findViewById(R.id.caroption_list_rv), R.id.item_car_option_tv).contains("Black"));
        Screens.tapRow(colours.findViewById(R.id.caroption_list_rv), R.id.item_car_option_tv, "Black");
        // Picking a row sets 1045 as the list's result code. Screens.answer then hands that result
        // back to car info as the answer to its request.
        assertEquals(1045, shadowOf(colours).getResultCode());
        Screens.answer(info, colours);
        info.findViewById(R.id.carinfo_save_btn).performClick();
        // Saving finishes car info. Waiting for that makes sure the save reached the backend
        // before the reopened screen loads.
        Screens.await(info::isFinishing);

        assertEquals("Black", ((TextView) carInfo().findViewById(R.id.carinfo_color_tv)).getText().toString());
    }

    @Test
    public void aSavedInsuranceEndDateIsWhatTheCarShowsNext() {
        Screens.logIn("a123456789", "Secret123");
        // As car info's insurance row opens it.
        FragmentActivityBase insurance = Screens.open(CarInfoInsuranceFragment.class, "carNumber", "ABC-1234", "idNo", "A123456789");
        CarInfoInsuranceFragment edit = Screens.screen(insurance, CarInfoInsuranceFragment.class);
        Screens.await(() -> Screens.text(edit, R.id.car_info_insurance_company_edt).equals("Fubon"));
        assertEquals("2027-03-31", Screens.text(edit, R.id.car_info_insurance_end_date_edt));
        Screens.type(edit, R.id.car_info_insurance_end_date_edt, "2028-03-31");
        Screens.click(edit, R.id.car_info_insurance_save_btn);
        Screens.await(insurance::isFinishing);

        // A second opening with the same extras must load the new end date from the backend, since
        // it shares nothing with the first screen.
        FragmentActivityBase again = Screens.open(CarInfoInsuranceFragment.class, "carNumber", "ABC-1234", "idNo", "A123456789");
        CarInfoInsuranceFragment shown = Screens.screen(again, CarInfoInsuranceFragment.class);
        Screens.await(() -> Screens.text(shown, R.id.car_info_insurance_end_date_edt).equals("2028-03-31"));
    }
}
