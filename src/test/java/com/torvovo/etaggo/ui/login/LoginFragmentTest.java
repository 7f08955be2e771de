/*
 * Drives the login screen under Robolectric through the shared Screens helpers. A wrong password
 * must leave the host activity open and show the error dialog. A correct retry must finish the
 * activity with result code 1001 and fill the login, car and favourite-parking managers from the
 * backend's replies. A second test checks that a Google sign-in reaches the same result code and
 * stores the account's email.
 */
package com.torvovo.etaggo.ui.login;

import static com.torvovo.etaggo.Screens.await;
import static com.torvovo.etaggo.Screens.click;
import static com.torvovo.etaggo.Screens.dialogText;
import static com.torvovo.etaggo.Screens.logInWithGoogle;
import static com.torvovo.etaggo.Screens.open;
import static com.torvovo.etaggo.Screens.screen;
import static com.torvovo.etaggo.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.manager.CarInfoManager;
import com.torvovo.etaggo.ui.manager.LoginManager;
import com.torvovo.etaggo.ui.manager.MapPOIManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginFragmentTest {

    @Test
    public void aWrongPasswordShowsTheErrorAndTheRightOneLogsIn() {
        // Opens LoginFragment in its own host activity with enterPoint 3. Whether that activity is
        // finishing is the success signal checked below.
        FragmentActivityBase activity = open(LoginFragment.class, "enterPoint", 3);
        LoginFragment login = screen(activity, LoginFragment.class);
        type(login, R.id.login_id_input, "a123456789");
        type(login, R.id.login_pw_input, "Wrong1234");
        click(login, R.id.login_btn);
        // The login reply arrives asynchronously, so the test waits for the dialog text instead of
        // asserting at once.
        await(() -> dialogText().contains("The password is wrong."));
        assertFalse(activity.isFinishing());

        // Only the password is retyped, because the id typed earlier stays in its field.
        type(login, R.id.login_pw_input, "Secret123");
        click(login, R.id.login_btn);
        await(activity::isFinishing);
        // 1001 is the success result code that this screen sets, and the Google path below expects
        // the same code.
        assertEquals(1001, shadowOf(activity).getResultCode());
        assertTrue(LoginManager.getInstance().isUserLogin());
        assertEquals("ABC-1234", CarInfoManager.getInstance().getCarListReqObj()[0].getCarNo());
        // The member's favourite car parks (FavoriteEPK) come with the login.
        await(() -> MapPOIManager.getInstance().isParkingFavorite(101));
    }

    @Test
    public void aGoogleSignInLogsInThroughTheBackend() {
        FragmentActivityBase activity = logInWithGoogle("g-1001", "Kai Wu", "kai.wu@mail.example");
        assertEquals(1001, shadowOf(activity).getResultCode());
        assertEquals("kai.wu@mail.example", LoginManager.getInstance().getEmail());
    }
}
