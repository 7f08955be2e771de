/*
 * Drives the registration screens under Robolectric against the test backend, and each test uses
 * the Screens helpers to open screens, type, click and wait for conditions. The first test goes
 * from the login screen's join button to the promote form, the mobile code step, adding a car and
 * the finish screen, then checks what the login and car managers hold. The second feeds the plate
 * suggestion adapter directly. The third delays the backend's qualification reply through a
 * reflective proxy and checks the parking message on the finish screen.
 */
package com.torvovo.etaggo.ui.register;

import static com.torvovo.etaggo.Screens.await;
import static com.torvovo.etaggo.Screens.click;
import static com.torvovo.etaggo.Screens.open;
import static com.torvovo.etaggo.Screens.screen;
import static com.torvovo.etaggo.Screens.sentCode;
import static com.torvovo.etaggo.Screens.text;
import static com.torvovo.etaggo.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;

import com.torvovo.etaggo.R;
import com.torvovo.etaggo.Screens;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.common.CarNumberAdapter;
import com.torvovo.etaggo.ui.login.LoginFragment;
import com.torvovo.etaggo.ui.manager.CarInfoManager;
import com.torvovo.etaggo.ui.manager.LoginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RegisterPromoteFragmentTest {

    @Test
    public void registeringWithTheMobileCodeAddsTheCarAndLogsIn() throws Exception {
        FragmentActivityBase activity = open(LoginFragment.class, "enterPoint", 3);
        click(screen(activity, LoginFragment.class), R.id.login_join);
        RegisterPromoteFragment register = screen(activity, RegisterPromoteFragment.class);
        type(register, R.id.register_promote_id_input, "K123456788");
        type(register, R.id.register_promote_phone_input, "0955123001");
        type(register, R.id.register_promote_pw_input, "Drive2024");
        type(register, R.id.register_promote_pw_again_input, "Drive2024");
        click(register, R.id.register_promote_next_btn);
        // The terms box is still unchecked here, so pressing next must leave the form and show the
        // create warning instead of going on to the code step; the box is then ticked in code, not
        // by a click.
        assertEquals(register.getString(R.string.register_create_warn), text(register, R.id.register_promote_warn));

        ((CheckBox) register.requireView().findViewById(R.id.register_promote_terms_check)).setChecked(true);
        click(register, R.id.register_promote_next_btn);
        View codeLayout = register.requireView().findViewById(R.id.register_promote_code_layout);
        // The code field only becomes visible after the code request has gone out, so the test
        // waits for it before typing the code that sentCode reports for that number.
        await(() -> codeLayout.getVisibility() == View.VISIBLE);
        type(register, R.id.register_promote_code_input, sentCode("0955123001"));
        click(register, R.id.register_promote_btn);
        await(() -> screen(activity, RegisterAddCarFragment.class) != null);

        RegisterAddCarFragment addCar = screen(activity, RegisterAddCarFragment.class);
        type(addCar, R.id.register_add_car_number_et, "reg-1001");
        type(addCar, R.id.register_add_car_id_et, "K123456788");
        click(addCar, R.id.register_add_car_next_btn);
        await(() -> screen(activity, RegisterFinishFragment.class) != null);

        click(screen(activity, RegisterFinishFragment.class), R.id.register_finish_btn);
        await(activity::isFinishing);
        // 1001 is the result code the activity finishes with; the car typed in lower case as
        // reg-1001 is read back as REG-1001, so the flow upper-cases the number before storing it.
        assertEquals(1001, shadowOf(activity).getResultCode());
        assertEquals("K123456788", LoginManager.getInstance().getUserName());
        assertEquals("0955123001", LoginManager.getInstance().getMobile());
        assertEquals("REG-1001", CarInfoManager.getInstance().getCarListReqObj()[0].getCarNo());
    }

    @Test
    public void theSuggestedPlatesShowANewList() throws Exception {
        FragmentActivityBase activity = open(RegisterAddCarFragment.class, "enterPoint", 3);
        RegisterAddCarFragment addCar = screen(activity, RegisterAddCarFragment.class);
        type(addCar, R.id.register_add_car_number_et, "ABC");
        ViewGroup suggestions = addCar.requireView().findViewById(R.id.register_add_car_number_list_ll);
        // The ListView sits two levels down: the first child of the suggestions container is
        // itself a group, and that group's first child is the list.
        ListView plates = (ListView) ((ViewGroup) suggestions.getChildAt(0)).getChildAt(0);
        ((CarNumberAdapter) plates.getAdapter()).vUpdataData(new ArrayList<>(Arrays.asList("ABC-1234")));
        // After vUpdataData with one plate, the adapter reports exactly one row holding that
        // plate, so the given list replaces whatever rows typing ABC had produced.
        assertEquals(1, plates.getAdapter().getCount());
        assertEquals("ABC-1234", plates.getAdapter().getItem(0));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aCarThatCannotApplyForEParkingIsShownSoWhenItsQualificationReplyComesLast() throws Exception {
        Screens.member("K123456788", "Drive2024", "0955123001");
        Screens.logIn("K123456788", "Drive2024");
        // The car's eTag account is not in good standing ("P"), so it cannot apply for e-parking.
        Screens.change("vehicles", "CarNo", "REG-1001", "account.accStatusId", "P");
        // The backend class is loaded through the system class loader rather than the test's own.
        // It is then reached reflectively through its static start method, its store method and
        // its private natives map, whose epkReserveVerify entry is the handler swapped here.
        ClassLoader system = ClassLoader.getSystemClassLoader();
        Object backend = Class.forName("backend.Backend", true, system).getMethod("start").invoke(null);
        Object store = backend.getClass().getMethod("store").invoke(backend);
        Field field = backend.getClass().getDeclaredField("natives");
        field.setAccessible(true);
        Map<String, Object> natives = (Map<String, Object>) field.get(backend);
        Object verify = natives.get("epkReserveVerify");
        // The qualification reply comes a second late: its handler lets the store go for that second.
        natives.put("epkReserveVerify", Proxy.newProxyInstance(system, verify.getClass().getInterfaces(), (proxy, method, args) -> {
            store.wait(1000);
            return method.invoke(verify, args);
        }));
        try {
            FragmentActivityBase activity = open(RegisterAddCarFragment.class, "enterPoint", 3);
            RegisterAddCarFragment addCar = screen(activity, RegisterAddCarFragment.class);
            type(addCar, R.id.register_add_car_number_et, "reg-1001");
            type(addCar, R.id.register_add_car_id_et, "K123456788");
            click(addCar, R.id.register_add_car_next_btn);
            await(() -> screen(activity, RegisterFinishFragment.class) != null);
            // Even with the reply arriving late, the parking line must end up showing the
            // cannot-apply text for the P status.
            assertEquals(activity.getString(R.string.register_finish_parking_cannot),
                    text(screen(activity, RegisterFinishFragment.class), R.id.register_finish_parking_info));
        } finally {
            // Putting the original handler back in finally keeps the delay out of other tests,
            // even when an assertion above fails.
            natives.put("epkReserveVerify", verify);
        }
    }
}
