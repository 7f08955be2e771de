package com.torvovo.etaggo.ui.carinfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.torvovo.etaggo.R;
import com.torvovo.etaggo.Screens;
import com.torvovo.etaggo.TestBackend;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.newCar.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CarInfoFragmentTest {

    static FragmentActivityBase carInfo(Context context) throws Exception {
        // As Home opens a car's info.
        Bundle extras = Screen.extras(CarInfoFragment.class, 2053);
        extras.putString("carNumber", "ABC-1234");
        FragmentActivityBase info = Screen.open(context, extras);
        TextView colour = info.findViewById(R.id.carinfo_color_tv);
        Screen.waitFor(() -> !colour.getText().toString().equals(context.getString(R.string.carinfo_color_hint)) && colour.length() > 0);
        return info;
    }

    @Test
    public void anEditedColourIsWhatCarInfoShowsNext() throws Exception {
        Context context = TestBackend.start();
        Screen.login();
        FragmentActivityBase info = carInfo(context);
        assertEquals("White", ((TextView) info.findViewById(R.id.carinfo_color_tv)).getText().toString());

        info.findViewById(R.id.carinfo_color_touch_ll).performClick();
        FragmentActivityBase colours = Screen.next(info);
        Screen.waitFor(() -> Screen.rows(colours.findViewById(R.id.caroption_list_rv), R.id.item_car_option_tv).contains("Black"));
        Screen.tapRow(colours.findViewById(R.id.caroption_list_rv), R.id.item_car_option_tv, "Black");
        assertEquals(1045, shadowOf(colours).getResultCode());
        Screen.answer(info, colours);
        info.findViewById(R.id.carinfo_save_btn).performClick();
        Screen.waitFor(info::isFinishing);

        assertEquals("Black", ((TextView) carInfo(context).findViewById(R.id.carinfo_color_tv)).getText().toString());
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

        FragmentActivityBase again = Screens.open(CarInfoInsuranceFragment.class, "carNumber", "ABC-1234", "idNo", "A123456789");
        CarInfoInsuranceFragment shown = Screens.screen(again, CarInfoInsuranceFragment.class);
        Screens.await(() -> Screens.text(shown, R.id.car_info_insurance_end_date_edt).equals("2028-03-31"));
    }
}
