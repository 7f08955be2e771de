/*
 * Robolectric tests for each member setting screen: e-mail, mobile, ID binding, password, account
 * deletion, quick-login links, the invite code and the ID check. Each screen is opened directly
 * with the enterPoint its caller would pass. Every test then checks the result code and intent
 * extras the activity finishes with, plus the shared LoginManager session. Codes the app sends are
 * read back with sentCode, keyed by the mobile number or by "mail:" followed by the ID. The
 * private helpers hold the multi-step waits that several tests repeat.
 */
package com.torvovo.etaggo.ui.settings;

import static com.torvovo.etaggo.Screens.await;
import static com.torvovo.etaggo.Screens.click;
import static com.torvovo.etaggo.Screens.clickDialog;
import static com.torvovo.etaggo.Screens.dialogText;
import static com.torvovo.etaggo.Screens.idle;
import static com.torvovo.etaggo.Screens.logIn;
import static com.torvovo.etaggo.Screens.logInWithGoogle;
import static com.torvovo.etaggo.Screens.member;
import static com.torvovo.etaggo.Screens.open;
import static com.torvovo.etaggo.Screens.screen;
import static com.torvovo.etaggo.Screens.sentCode;
import static com.torvovo.etaggo.Screens.text;
import static com.torvovo.etaggo.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.CheckBox;

import com.facebook.login.LoginManager;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.login.LoginFragment;
import com.torvovo.etaggo.ui.manager.CarInfoManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The member settings screens, each opened as MySettingFragment or MyFragment opens it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Fully qualified because this file imports Facebook's LoginManager for its extra keys, so the
     * app's own session singleton cannot use the short name.
     */
    private static com.torvovo.etaggo.ui.manager.LoginManager session() {
        return com.torvovo.etaggo.ui.manager.LoginManager.getInstance();
    }

    /** Asks for a code to the number on the mobile screen and waits for the code box. */
    private static MobileSettingFragment codeSentTo(FragmentActivityBase activity, String number) {
        MobileSettingFragment mobile = screen(activity, MobileSettingFragment.class);
        type(mobile, R.id.mobile_setting_mobile_input, number);
        click(mobile, R.id.mobile_setting_send_btn);
        // Waits for the code layout to turn visible, which the tests take as the sign that the
        // send request came back, so the caller can type the code straight away.
        await(() -> mobile.requireView().findViewById(R.id.mobile_setting_code_layout).getVisibility() == View.VISIBLE);
        return mobile;
    }

    /** Enters the ID on the ID screen and waits for the screen that takes the code sent to its account's e-mail. */
    private static EmailVerifyFragment emailCodeScreen(FragmentActivityBase activity, String idNo) {
        IdSettingFragment id = screen(activity, IdSettingFragment.class);
        type(id, R.id.id_setting_id_input, idNo);
        click(id, R.id.id_setting_confirm_btn);
        // Both parts are needed: screen gives null until the e-mail code fragment is shown, and
        // the null check guards the text read that follows.
        await(() -> screen(activity, EmailVerifyFragment.class) != null
                && text(screen(activity, EmailVerifyFragment.class), R.id.email_verify_tv).contains("@mail.example"));
        return screen(activity, EmailVerifyFragment.class);
    }

    /** Types the six digits of the code, one box each. */
    private static void typeCode(EmailVerifyFragment verify, String code) {
        // Box IDs in the order the digits are typed; index i of the code goes to boxes[i].
        int[] boxes = {R.id.email_verify_number1, R.id.email_verify_number2, R.id.email_verify_number3,
                R.id.email_verify_number4, R.id.email_verify_number5, R.id.email_verify_number6};
        // The code must have at least six characters, or substring throws; each box receives
        // exactly one character.
        for (int i = 0; i < boxes.length; i++)
            type(verify, boxes[i], code.substring(i, i + 1));
    }

    @Test
    public void aChangedEmailIsWhatTheProfileShowsNext() throws Exception {
        member("M100000010", "Start2024", "0911000010");
        logIn("M100000010", "Start2024");
        FragmentActivityBase activity = open(EmailSettingFragment.class, "enterPoint", 3);
        EmailSettingFragment email = screen(activity, EmailSettingFragment.class);
        type(email, R.id.email_setting_email_input, "new.mail@mail.example");
        click(email, R.id.email_setting_confirm_btn);
        await(activity::isFinishing);
        // The screen returns the new address in the "email" extra, and the session is updated as
        // well.
        assertEquals(1046, shadowOf(activity).getResultCode());
        assertEquals("new.mail@mail.example", shadowOf(activity).getResultIntent().getStringExtra("email"));
        assertEquals("new.mail@mail.example", session().getEmail());
        FragmentActivityBase profile = open(MySettingFragment.class, "enterPoint", 3);
        assertEquals("****mail@mail.example", text(screen(profile, MySettingFragment.class), R.id.my_setting_email));
    }

    @Test
    public void aNewMobileTakesEffectWithItsCode() throws Exception {
        member("M100000029", "Start2024", "0911000029");
        logIn("M100000029", "Start2024");
        FragmentActivityBase activity = open(MobileSettingFragment.class, "enterPoint", 3);
        // The code goes to the new number, and sentCode fetches the code sent to that same number.
        MobileSettingFragment mobile = codeSentTo(activity, "0933000029");
        type(mobile, R.id.mobile_setting_code_input, sentCode("0933000029"));
        click(mobile, R.id.mobile_setting_confirm_btn);
        await(activity::isFinishing);
        assertEquals(1047, shadowOf(activity).getResultCode());
        assertEquals("0933000029", shadowOf(activity).getResultIntent().getStringExtra("mobile"));
        assertEquals("0933000029", session().getMobile());
    }

    @Test
    public void theMobileSavedIsTheOneTheCodeWasSentTo() throws Exception {
        member("M100000216", "Start2024", "0911000216");
        logIn("M100000216", "Start2024");
        FragmentActivityBase activity = open(MobileSettingFragment.class, "enterPoint", 3);
        MobileSettingFragment mobile = codeSentTo(activity, "0933000216");
        // The number field is changed after the code was sent, yet the save below still keeps the
        // number the code went to.
        type(mobile, R.id.mobile_setting_mobile_input, "0955000216");
        type(mobile, R.id.mobile_setting_code_input, sentCode("0933000216"));
        click(mobile, R.id.mobile_setting_confirm_btn);
        await(activity::isFinishing);
        assertEquals("0933000216", session().getMobile());
    }

    @Test
    public void anIdOfAnotherAccountMergesThisLoginIntoItAfterItsPassword() throws Exception {
        member("M100000038", "Start2024", "0911000038");
        // The session belongs to a Google login, not to the registered member whose ID is entered
        // next.
        logInWithGoogle("g-1038", "Ann Lee", "ann.lee@mail.example");
        FragmentActivityBase activity = open(IdSettingFragment.class, "enterPoint", 1048);
        IdSettingFragment id = screen(activity, IdSettingFragment.class);
        type(id, R.id.id_setting_id_input, "M100000038");
        click(id, R.id.id_setting_confirm_btn);
        // For an ID whose account has a password, the screen reveals a password field, and the
        // same confirm button then submits it.
        await(() -> id.requireView().findViewById(R.id.id_setting_pw_input).getVisibility() == View.VISIBLE);
        type(id, R.id.id_setting_pw_input, "Start2024");
        click(id, R.id.id_setting_confirm_btn);
        await(activity::isFinishing);
        assertEquals(1048, shadowOf(activity).getResultCode());
        assertEquals("M100000038", shadowOf(activity).getResultIntent().getStringExtra("idNo"));
        // After the merge the session user name is the existing account's ID, not the Google
        // login's.
        assertEquals("M100000038", session().getUserName());
    }

    @Test
    public void thePasswordChangesOnlyWithTheOldOne() throws Exception {
        member("M100000047", "Start2024", "0911000047");
        logIn("M100000047", "Start2024");
        FragmentActivityBase activity = open(PasswordSettingFragment.class, "enterPoint", 3);
        PasswordSettingFragment password = screen(activity, PasswordSettingFragment.class);
        await(() -> password.requireView().findViewById(R.id.password_setting_old_pw_input).getVisibility() == View.VISIBLE);
        type(password, R.id.password_setting_old_pw_input, "Guess2024");
        type(password, R.id.password_setting_new_pw_input, "Next2025");
        type(password, R.id.password_setting_again_pw_input, "Next2025");
        click(password, R.id.password_setting_confirm_btn);
        // A wrong old password keeps the screen open and shows the
        // password_setting_old_pw_not_same string under the old-password field.
        await(() -> text(password, R.id.password_setting_old_pw_warm).equals(password.getString(R.string.password_setting_old_pw_not_same)));

        // Only the old password is retyped; the two new-password fields still hold Next2025 from
        // before.
        type(password, R.id.password_setting_old_pw_input, "Start2024");
        click(password, R.id.password_setting_confirm_btn);
        await(activity::isFinishing);
        assertEquals(3, shadowOf(activity).getResultCode());
        // The test ends by logging in with the new password.
        logIn("M100000047", "Next2025");
    }

    @Test
    public void aDeletedAccountIsLoggedOutAndCannotLogInAgain() throws Exception {
        member("M100000056", "Start2024", "0911000056");
        logIn("M100000056", "Start2024");
        // A car with parking auto-debit: the confirm dialog warns that the debits go on.
        CarInfoManager.getInstance().setCarList(new JSONArray().put(new JSONObject().put("CarNo", "NEW-2002").put("AutoDebitStatus", "1")));
        // Opened without an enterPoint extra, unlike the other screens here.
        FragmentActivityBase activity = open(DeleteAccFragment.class);
        DeleteAccFragment delete = screen(activity, DeleteAccFragment.class);
        // Next waits for the agreement.
        assertFalse(delete.requireView().findViewById(R.id.delete_acc_next_btn).isEnabled());
        ((CheckBox) delete.requireView().findViewById(R.id.delete_acc_checkbox)).setChecked(true);
        assertTrue(delete.requireView().findViewById(R.id.delete_acc_next_btn).isEnabled());
        click(delete, R.id.delete_acc_next_btn);
        // The custom confirm dialog has to be accepted before anything is deleted.
        clickDialog(R.id.dialog_cus_confirm);
        await(activity::isFinishing);
        assertEquals(1059, shadowOf(activity).getResultCode());
        assertFalse(session().isUserLogin());

        FragmentActivityBase login = open(LoginFragment.class, "enterPoint", 3);
        LoginFragment again = screen(login, LoginFragment.class);
        type(again, R.id.login_id_input, "M100000056");
        type(again, R.id.login_pw_input, "Start2024");
        click(again, R.id.login_btn);
        // A login with the deleted account's credentials shows the dialog carrying
        // login_alert_register_content instead of finishing the login screen.
        await(() -> dialogText().contains(again.getString(R.string.login_alert_register_content)));
    }

    @Test
    public void aLinkedFacebookLoginLogsInToTheMember() throws Exception {
        member("M100000065", "Start2024", "0911000065");
        logIn("M100000065", "Start2024");
        FragmentActivityBase activity = open(LoginSettingFragment.class, "enterPoint", 3);
        LoginSettingFragment quick = screen(activity, LoginSettingFragment.class);
        // The bound status is awaited rather than read at once; it starts as not bound for this
        // member.
        await(() -> text(quick, R.id.login_setting_facebook_status).equals(quick.getString(R.string.login_setting_not_bound)));
        click(quick, R.id.login_setting_facebook_layout);
        // One result intent serves both linking and logging in, so the same Facebook user ID is
        // what ties the login back to the member.
        Intent facebook = new Intent().putExtra(LoginManager.EXTRA_USER_ID, "fb-1065").putExtra(LoginManager.EXTRA_TOKEN, "fb-token")
                .putExtra("name", "Test M100000065");
        // Answers the login activity that the fragment started, as if Facebook returned success.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, facebook);
        await(() -> text(quick, R.id.login_setting_facebook_status).equals(quick.getString(R.string.login_setting_bound)));

        FragmentActivityBase login = open(LoginFragment.class, "enterPoint", 3);
        click(screen(login, LoginFragment.class), R.id.login_facebook_login);
        // The login screen receives the same result and must finish logged in as the member that
        // linked that Facebook ID.
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent, Activity.RESULT_OK, facebook);
        await(login::isFinishing);
        assertEquals("M100000065", session().getUserName());
    }

    @Test
    public void theInviteShowsAndSharesTheReferralCode() throws Exception {
        member("M100000074", "Start2024", "0911000074");
        logIn("M100000074", "Start2024");
        FragmentActivityBase activity = open(MemberQRCodeFragment.class, "enterPoint", 3);
        MemberQRCodeFragment invite = screen(activity, MemberQRCodeFragment.class);
        // The referral code is "MGM" followed by the member ID: "MGM" plus "M100000074" gives
        // "MGMM100000074".
        assertEquals("MGMM100000074", text(invite, R.id.member_qrcode_code_tv));
        click(invite, R.id.member_qrcode_share_btn);
        // Sharing starts a chooser, so the share intent itself is the one carried in its
        // EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("MGMM100000074"));
    }

    @Test
    public void anIdWhoseAccountHasNoPasswordMergesWithTheCodeSentToItsEmail() throws Exception {
        // An empty password makes an account without one, so the merge below goes through a code
        // sent to the account's e-mail instead of a password field.
        member("M100000163", "", "0911000163");
        logInWithGoogle("g-1163", "Bo Hsu", "bo.hsu@mail.example");
        FragmentActivityBase activity = open(IdSettingFragment.class, "enterPoint", 1048);
        typeCode(emailCodeScreen(activity, "M100000163"), sentCode("mail:M100000163"));
        await(activity::isFinishing);
        assertEquals(1048, shadowOf(activity).getResultCode());
        assertEquals("M100000163", session().getUserName());
    }

    @Test
    public void theCodeCheckLoaderGoesAwayWhenTheCheckFails() throws Exception {
        member("M100000225", "", "0911000225");
        logInWithGoogle("g-1225", "Kai Lin", "kai.lin@mail.example");
        FragmentActivityBase activity = open(IdSettingFragment.class, "enterPoint", 1048);
        EmailVerifyFragment verify = emailCodeScreen(activity, "M100000225");
        // With no active network the device looks offline, so the code check fails.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        typeCode(verify, "111111");
        // idle lets the queued work run before the loading view is read.
        idle();
        assertEquals(View.GONE, verify.requireView().findViewById(R.id.email_verify_loading_leview).getVisibility());
    }

    @Test
    public void theIdCheckPassesOnlyTheMembersOwnId() throws Exception {
        member("M100000172", "Start2024", "0911000172");
        logIn("M100000172", "Start2024");
        FragmentActivityBase activity = open(IdCheckFragment.class, "enterPoint", 1085, "carNumber", "NEW-2002");
        IdCheckFragment check = screen(activity, IdCheckFragment.class);
        type(check, R.id.id_check_id_input, "A123456789");
        click(check, R.id.id_check_confirm_btn);
        // The warning is read right after the click, with no await, for an ID that is not this
        // member's.
        assertEquals(check.getString(R.string.id_setting_check_error), text(check, R.id.id_check_id_warm));
        type(check, R.id.id_check_id_input, "M100000172");
        click(check, R.id.id_check_confirm_btn);
        await(activity::isFinishing);
        assertEquals(1085, shadowOf(activity).getResultCode());
        // The car number given as an extra comes back unchanged in the result intent.
        assertEquals("NEW-2002", shadowOf(activity).getResultIntent().getStringExtra("carNumber"));
    }

    @Test
    public void closingTheEmailCodeDoesNotReportTheIdAsSet() throws Exception {
        member("M100000207", "", "0911000207");
        logInWithGoogle("g-1208", "Li Chen", "li.chen@mail.example");
        FragmentActivityBase activity = open(IdSettingFragment.class, "enterPoint", 1050);
        IdSettingFragment id = screen(activity, IdSettingFragment.class);
        type(id, R.id.id_setting_id_input, "M100000207");
        click(id, R.id.id_setting_confirm_btn);
        await(() -> screen(activity, EmailVerifyFragment.class) != null);
        click(screen(activity, EmailVerifyFragment.class), R.id.email_verify_close_btn);
        // Closing the code screen finishes with 1060, not the 1050 it was opened with, and is read
        // without awaiting.
        assertEquals(1060, shadowOf(activity).getResultCode());
    }
}
