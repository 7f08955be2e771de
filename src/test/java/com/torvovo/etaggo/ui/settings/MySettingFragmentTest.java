/*
 * Robolectric tests that drive the member settings page and its profile edit screen through the
 * shared Screens helpers, then read the results back from the LoginManager session singleton. Each
 * test sets up a member and logs in first, because every check is made against that session. Steps
 * that hand work off after a click are polled with await before asserting. Screens that close are
 * checked by waiting for the activity to finish and then reading the result code Robolectric
 * recorded.
 */
package com.torvovo.etaggo.ui.settings;

import static com.torvovo.etaggo.Screens.await;
import static com.torvovo.etaggo.Screens.click;
import static com.torvovo.etaggo.Screens.clickDialog;
import static com.torvovo.etaggo.Screens.logIn;
import static com.torvovo.etaggo.Screens.member;
import static com.torvovo.etaggo.Screens.open;
import static com.torvovo.etaggo.Screens.screen;
import static com.torvovo.etaggo.Screens.text;
import static com.torvovo.etaggo.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.Switch;

import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.manager.LoginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The member settings page as MyFragment opens it (enterPoint 3) and the profile edit it opens. */
@RunWith(RobolectricTestRunner.class)
public class MySettingFragmentTest {

    @Test
    public void aCameraPhotoBecomesTheMemberPhotoAndCanBeDeleted() throws Exception {
        // Registers the account that the next line logs in with; each test here uses its own ID
        // and mobile, so no two tests touch the same member.
        member("M100000127", "Start2024", "0911000127");
        logIn("M100000127", "Start2024");
        // The permission and the camera feature are both set before the page opens, so choosing
        // the camera in the photo dialog ends in a started image-capture request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        FragmentActivityBase activity = open(MySettingFragment.class, "enterPoint", 3);
        MySettingFragment settings = screen(activity, MySettingFragment.class);
        click(settings, R.id.my_setting_photo_iv);
        clickDialog(R.id.my_photo_open_camera);
        // Robolectric records the activity the fragment asked to start instead of launching it, so
        // the test can read the request and answer it itself.
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The reply carries a bitmap in the "data" extra, the way a camera returns a thumbnail; a
        // 64 by 64 blank image is enough to be encoded.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888)));
        // Polls until the session photo URL becomes a base64 JPEG data URL, which shows the bitmap
        // was encoded and stored on the member.
        await(() -> LoginManager.getInstance().getPhotoUrl().startsWith("data:image/jpeg;base64,"));

        // Deleting must leave an empty string rather than null, since calling isEmpty on a null
        // URL would throw instead of returning true.
        click(settings, R.id.my_setting_photo_iv);
        clickDialog(R.id.my_photo_delete_photo);
        await(() -> LoginManager.getInstance().getPhotoUrl().isEmpty());
    }

    @Test
    public void screenCaptureIsBlockedWhenSwitchedOff() {
        // Logs in an account this test does not register; only the switch and the preferences are
        // checked, so no member data is needed.
        logIn("A123456789", "Secret123");
        FragmentActivityBase activity = open(MySettingFragment.class, "enterPoint", 3);
        Switch capture = screen(activity, MySettingFragment.class).requireView().findViewById(R.id.my_setting_screen_shot_sw);
        // The switch starts checked, which is the allowed state; the click that follows turns
        // capture off.
        assertTrue(capture.isChecked());
        capture.performClick();
        // FLAG_SECURE is one bit of the window flags; a non-zero result after masking means the
        // window now blocks screenshots.
        assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE);
        // The default passed is true, so this only passes when the key was actually written as
        // false, not merely left absent.
        assertFalse(activity.getSharedPreferences("Settings", 0).getBoolean("AllowScreenCapture", true));
    }

    @Test
    public void signingOutLogsTheMemberOut() throws Exception {
        member("M100000136", "Start2024", "0911000136");
        logIn("M100000136", "Start2024");
        FragmentActivityBase activity = open(MySettingFragment.class, "enterPoint", 3);
        click(screen(activity, MySettingFragment.class), R.id.my_setting_sign_out_btn);
        // Sign-out asks for confirmation first; nothing happens until the custom dialog's confirm
        // button is clicked.
        clickDialog(R.id.dialog_cus_confirm);
        await(activity::isFinishing);
        assertEquals(1002, shadowOf(activity).getResultCode());
        assertFalse(LoginManager.getInstance().isUserLogin());
    }

    @Test
    public void anEditedProfileIsWhatTheMemberHasNext() throws Exception {
        member("M100000145", "Start2024", "0911000145");
        logIn("M100000145", "Start2024");
        // The edit screen is opened on its own with enterPoint 3 rather than reached from the
        // settings page.
        FragmentActivityBase activity = open(MySettingEditFragment.class, "enterPoint", 3);
        MySettingEditFragment edit = screen(activity, MySettingEditFragment.class);
        type(edit, R.id.my_setting_edit_lastname_input, "Wang");
        type(edit, R.id.my_setting_edit_firstname_input, "Yu");
        type(edit, R.id.my_setting_edit_nickname_input, "Yuyu");
        type(edit, R.id.my_setting_edit_address_input, "No. 1, Lake Rd.");
        // DatePicker months are zero-based, so updateDate(1990, 4, 1) picks 1 May 1990; the screen
        // shows it as 1990-05-01 and the session later holds 1990/05/01.
        click(edit, R.id.my_setting_edit_birthday_layout);
        ((DatePicker) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_date_picker_view)).updateDate(1990, 4, 1);
        clickDialog(R.id.dialog_date_picker_confirm_tv);
        click(edit, R.id.my_setting_edit_gender_layout);
        // The gender picker is confirmed without changing it, so the "M" asserted below is its
        // initial selection.
        clickDialog(R.id.dialog_gender_picker_confirm_tv);
        click(edit, R.id.my_setting_edit_address_layout);
        // The city picker is also confirmed as it opens, so the address1 asserted below is its
        // initial district.
        clickDialog(R.id.dialog_city_picker_confirm_tv);
        assertEquals("1990-05-01", text(edit, R.id.my_setting_edit_birthday_tv));
        click(edit, R.id.my_setting_edit_confirm_btn);
        await(activity::isFinishing);
        // Saving finishes the activity with result code 3, and only then are the session fields
        // compared.
        assertEquals(3, shadowOf(activity).getResultCode());
        LoginManager member = LoginManager.getInstance();
        assertEquals("Wang", member.getLastname());
        assertEquals("M", member.getGender());
        assertEquals("1990/05/01", member.getBirthday());
        assertEquals("臺北市中正區", member.getAddress1());
    }
}
