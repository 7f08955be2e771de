/*
 * Resets a member's password through an SMS code. It first checks that the login screen's forget
 * link starts ForgetPasswordFragment, then opens that screen by itself. A wrong code must show the
 * warning, and the code sent to the mobile must finish the screen. The new password must then log
 * in.
 */
package com.torvovo.etaggo.ui.login;

import static com.torvovo.etaggo.Screens.await;
import static com.torvovo.etaggo.Screens.click;
import static com.torvovo.etaggo.Screens.logIn;
import static com.torvovo.etaggo.Screens.member;
import static com.torvovo.etaggo.Screens.open;
import static com.torvovo.etaggo.Screens.screen;
import static com.torvovo.etaggo.Screens.sentCode;
import static com.torvovo.etaggo.Screens.text;
import static com.torvovo.etaggo.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.manager.LoginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordFragmentTest {

    @Test
    public void aCodeSentToTheMemberMobileSetsTheNewPassword() throws Exception {
        member("M100000109", "Start2024", "0911000109");
        // The login screen is opened only to check where its forget link leads.
        FragmentActivityBase login = open(LoginFragment.class, "enterPoint", 3);
        click(screen(login, LoginFragment.class), R.id.login_pw_forget);
        assertEquals(ForgetPasswordFragment.class.getName(),
                shadowOf(login).getNextStartedActivity().getStringExtra("fragmentName"));

        FragmentActivityBase activity = open(ForgetPasswordFragment.class);
        ForgetPasswordFragment forget = screen(activity, ForgetPasswordFragment.class);
        type(forget, R.id.forget_password_id_input, "M100000109");
        type(forget, R.id.forget_password_phone_input, "0911000109");
        click(forget, R.id.forget_password_send_btn);
        // The code, password and confirm fields appear only after the code has been sent.
        await(() -> forget.requireView().findViewById(R.id.forget_password_code_layout).getVisibility() == View.VISIBLE);
        type(forget, R.id.forget_password_pw_input, "Renew2025");
        type(forget, R.id.forget_password_pw_again_input, "Renew2025");
        // The entry is chosen so it can never equal the code sent: "111111" if the sent code is
        // "000000", otherwise "000000".
        type(forget, R.id.forget_password_code_input, "000000".equals(sentCode("0911000109")) ? "111111" : "000000");
        click(forget, R.id.forget_password_confirm_btn);
        await(() -> text(forget, R.id.forget_password_warn).equals("The verification code is wrong."));

        // sentCode reads the code the backend sent to that mobile, so this entry is right.
        type(forget, R.id.forget_password_code_input, sentCode("0911000109"));
        click(forget, R.id.forget_password_confirm_btn);
        await(activity::isFinishing);

        // The new password logs in, which shows the reset was stored.
        logIn("M100000109", "Renew2025");
        assertTrue(LoginManager.getInstance().isUserLogin());
    }
}
