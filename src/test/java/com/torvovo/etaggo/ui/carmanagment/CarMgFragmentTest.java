package com.torvovo.etaggo.ui.carmanagment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.torvovo.etaggo.R;
import com.torvovo.etaggo.TestBackend;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.manager.LoginManager;
import com.torvovo.etaggo.ui.newCar.Screen;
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
        Context context = TestBackend.start();
        Screen.login();
        // Other tests bind the member's second car; it starts unbound here.
        Utility.memberUnBindingCar("Bearer " + LoginManager.getInstance().getAuthToken(), "BCD-2345", "A123456789", "");
        // As My opens the car management.
        FragmentActivityBase cars = Screen.open(context, Screen.extras(CarMgFragment.class, 2053));
        View root = cars.getWindow().getDecorView();
        Screen.waitFor(() -> !Screen.texts(root, R.id.item_car_mg_CarNumber).isEmpty());
        assertEquals(Collections.singletonList("ABC-1234"), Screen.texts(root, R.id.item_car_mg_CarNumber));

        // The add-car screen binds the member's other car and answers 1 with EtcAddUpdate.
        cars.findViewById(R.id.car_mg_addcar_ll).performClick();
        Utility.memberBindingCar("Bearer " + LoginManager.getInstance().getAuthToken(), "BCD-2345", "A123456789");
        shadowOf(cars).receiveResult(shadowOf(cars).getNextStartedActivity(), 1,
                new Intent().putExtra("EtcAddUpdate", true).putExtra("ETcAddNumber", "BCD-2345"));
        Screen.waitFor(() -> Screen.texts(root, R.id.item_car_mg_CarNumber).size() == 2);
        // Newest first.
        assertEquals(Arrays.asList("BCD-2345", "ABC-1234"), Screen.texts(root, R.id.item_car_mg_CarNumber));

        cars.findViewById(R.id.car_mg_remove).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cus_confirm).performClick();
        Screen.waitFor(() -> Screen.texts(root, R.id.item_car_mg_CarNumber).size() == 1);
        assertEquals(Collections.singletonList("ABC-1234"), Screen.texts(root, R.id.item_car_mg_CarNumber));
    }
}
