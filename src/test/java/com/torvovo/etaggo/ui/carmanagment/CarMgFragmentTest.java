/*
 * Robolectric tests of the car management screen. One test adds a second car and removes it,
 * checking the carousel's car numbers after each step. The other opens a car's ETC and parking
 * service details and switches the parking notice on through its confirm dialog. Each test logs
 * in, opens the screen and waits for the backend's cars to show before acting.
 */
package com.torvovo.etaggo.ui.carmanagment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.torvovo.etaggo.R;
import com.torvovo.etaggo.Screens;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.manager.LoginManager;
import com.torvovo.etaggo.util.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class CarMgFragmentTest {

    @Test
    public void aCarAddedShowsInTheCarouselAndCanBeRemoved() throws Exception {
        Screens.logIn("a123456789", "Secret123");
        // As My opens the car management.
        FragmentActivityBase cars = Screens.open(CarMgFragment.class, "enterPoint", 2053);
        View root = cars.getWindow().getDecorView();
        // Looks for the car number labels anywhere under the window, since the carousel fills only
        // once the backend answers.
        Screens.await(() -> !Screens.texts(root, R.id.item_car_mg_CarNumber).isEmpty());
        assertEquals(Collections.singletonList("ABC-1234"), Screens.texts(root, R.id.item_car_mg_CarNumber));

        // The add-car screen binds the member's other car and answers 1 with EtcAddUpdate.
        cars.findViewById(R.id.car_mg_addcar_ll).performClick();
        // The add-car screen is not run here. This call binds the car on the backend with the
        // logged-in token, so the reload after the result finds it.
        Utility.memberBindingCar("Bearer " + LoginManager.getInstance().getAuthToken(), "BCD-2345", "A123456789");
        // Hands car management the result of the add-car request it just started, with result code
        // 1 and the extras it reads for the new car.
        shadowOf(cars).receiveResult(shadowOf(cars).getNextStartedActivity(), 1,
                new Intent().putExtra("EtcAddUpdate", true).putExtra("ETcAddNumber", "BCD-2345"));
        Screens.await(() -> Screens.texts(root, R.id.item_car_mg_CarNumber).size() == 2);
        // Newest first.
        assertEquals(Arrays.asList("BCD-2345", "ABC-1234"), Screens.texts(root, R.id.item_car_mg_CarNumber));

        cars.findViewById(R.id.car_mg_remove).performClick();
        // Remove asks first. Confirming the latest dialog deletes a car, leaving only the first
        // one.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cus_confirm).performClick();
        Screens.await(() -> Screens.texts(root, R.id.item_car_mg_CarNumber).size() == 1);
        assertEquals(Collections.singletonList("ABC-1234"), Screens.texts(root, R.id.item_car_mg_CarNumber));
    }

    @Test
    public void aCarsEtcAndParkingServicesOpenTheirDetailsAndTheParkingNoticeSwitchesOn() {
        Screens.logIn("a123456789", "Secret123");
        FragmentActivityBase cars = Screens.open(CarMgFragment.class, "enterPoint", 2053);
        CarMgFragment manager = Screens.screen(cars, CarMgFragment.class);
        Screens.await(() -> !Screens.text(manager, R.id.car_mg_car_info_id_tv).isEmpty());
        Screens.click(manager, R.id.car_mg_car_serve_two_acl_ll);
        assertEquals("Taipei Bank", Screens.text(Screens.screen(cars, CarMgEtcDetailFragment.class), R.id.car_mg_etc_detail_bank_tv));
        // Back pops the ETC detail so the manager's service rows can be clicked again.
        cars.onBackPressed();

        Screens.click(manager, R.id.car_mg_car_serve_two_epk_ll);
        CarMgEpkDetailFragment parking = Screens.screen(cars, CarMgEpkDetailFragment.class);
        ImageView notice = parking.requireView().findViewById(R.id.car_mg_epk_detail_serve_notification_sw);
        // The switch state shows only in its drawable, so the wait compares the resource the
        // drawable was created from. The notice starts disabled.
        Screens.await(() -> notice.getDrawable() != null && shadowOf(notice.getDrawable()).getCreatedFromResId() == R.drawable.btn_switch_disable);
        notice.performClick();
        // Turning the notice on asks for confirmation before the switch shows enabled.
        Screens.clickDialog(R.id.dialog_cus_confirm);
        Screens.await(() -> notice.getDrawable() != null && shadowOf(notice.getDrawable()).getCreatedFromResId() == R.drawable.btn_switch_enable);
    }
}
