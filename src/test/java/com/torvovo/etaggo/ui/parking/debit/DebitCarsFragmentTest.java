package com.torvovo.etaggo.ui.parking.debit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.torvovo.etaggo.R;
import com.torvovo.etaggo.Screens;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.manager.LoginManager;
import com.torvovo.etaggo.util.Utility;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Credit-card parking auto-debit, opened from the eTag top-up menu as it opens it: a car picked, the ID checked, the application sent. */
@RunWith(RobolectricTestRunner.class)
public class DebitCarsFragmentTest {

    @Test
    public void aPickedCarIsAppliedForAutoDebit() throws Exception {
        // A member of the test's own (its account is its ID, which the ID check compares) with a bound
        // credit card and one car of its own.
        JSONObject car = Screens.store("vehicles").getJSONObject(1).put("CarNo", "DEB-0001").put("CarOwnerId", "M100000403");
        Screens.add("vehicles", car);
        Screens.add("members", new JSONObject().put("memberId", "TM100000403").put("userName", "M100000403").put("idNo", "M100000403")
                .put("password", "Start2024").put("mobile", "0911000403").put("email", "m100000403@mail.example").put("name", "Test")
                .put("mgmCode", "MGMM100000403").put("cars", new JSONArray())
                .put("creditCards", Screens.store("members").getJSONObject(0).getJSONArray("creditCards")));
        Screens.logIn("M100000403", "Start2024");
        Utility.memberBindingCar("Bearer " + LoginManager.getInstance().getAuthToken(), "DEB-0001", "M100000403");
        FragmentActivityBase activity = Screens.open(DebitCarsFragment.class, "enterPoint", 1041, "isShowEPK", false);
        View cars = activity.findViewById(R.id.parking_debit_cars_rv);
        Screens.await(() -> Screens.find(cars, R.id.parking_apply_car_list_item_title_tv, "DEB-0001") != null);
        TextView plate = Screens.find(cars, R.id.parking_apply_car_list_item_title_tv, "DEB-0001");
        assertTrue(plate.getHeight() > 0);
        View next = activity.findViewById(R.id.parking_debit_cars_next_btn);

        Screens.clickRow(plate);
        ((CheckBox) activity.findViewById(R.id.parking_debit_cars_terms_check)).setChecked(true);
        assertTrue(next.isEnabled());
        next.performClick();

        // The ID check screen, answered with the member's ID.
        FragmentActivityBase check = Screens.next(activity);
        ((TextView) check.findViewById(R.id.id_check_id_input)).setText("M100000403");
        check.findViewById(R.id.id_check_confirm_btn).performClick();
        Screens.await(check::isFinishing);
        Screens.answer(activity, check);
        Screens.await(() -> Screens.screen(activity, DebitFinishFragment.class) != null);
        assertEquals("1", Screens.vehicle("DEB-0001").getString("AutoDebitStatus"));
    }
}
