/*
 * Robolectric tests of the services reached from car management: uploading disability documents,
 * turning off plug and charge, changing the EV tax ID, and showing a car whose account the backend
 * lacks. A test may first change the backend's records with Screens.change or Screens.add, then
 * logs in and opens the screen through cars(), which waits for the car to load. Screens started
 * for a result are driven in turn with Screens.next. Their results are then passed back with
 * Screens.answer in the reverse order of opening, so each parent gets its child's result.
 */
package com.torvovo.etaggo.ui.carmanagment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.torvovo.etaggo.R;
import com.torvovo.etaggo.Screens;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.parking.EParkingModifyTaxIdFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class CarMgServicesTest {

    /** The car management as My opens it, once the member's car shows. */
    private static FragmentActivityBase cars() {
        FragmentActivityBase cars = Screens.open(CarMgFragment.class, "enterPoint", 3);
        CarMgFragment manager = Screens.screen(cars, CarMgFragment.class);
        // The car id text is empty until the backend's car details load. Returning after it fills
        // lets callers read and click the car's rows at once.
        Screens.await(() -> !Screens.text(manager, R.id.car_mg_car_info_id_tv).isEmpty());
        return cars;
    }

    /** Hands the upload form back a picture for that slot: from the camera (its thumbnail) or from the album (a file). */
    private static void photo(FragmentActivityBase upload, CarMgDisabilitiesUploadFragment form, int slot, boolean camera) throws Exception {
        // A small 64 by 48 bitmap serves as the picture. The camera result uses it directly as the
        // thumbnail, and the album result uses it written out as a PNG file.
        Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        // Clicking a slot opens a chooser dialog, and its camera or album button starts the
        // picking screen.
        Screens.click(form, slot);
        Screens.clickDialog(camera ? R.id.my_photo_open_camera : R.id.my_photo_open_album);
        // Taken off both lists of started screens, so that Screens.answer finds the upload's own request next.
        shadowOf(upload).getNextStartedActivity();
        // The picking request is read back to check its action and to answer it with the same
        // intent, since receiveResult matches a result to that request.
        Intent asked = shadowOf(upload).getNextStartedActivityForResult().intent;
        assertEquals(camera ? MediaStore.ACTION_IMAGE_CAPTURE : Intent.ACTION_PICK, asked.getAction());
        Intent result = new Intent();
        // A camera result carries the thumbnail in the data extra. An album result carries a file
        // uri instead, so the form has to read and decode the file.
        if (camera) {
            result.putExtra("data", picture);
        } else {
            File file = File.createTempFile("licence", ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            result.setData(Uri.fromFile(file));
        }
        shadowOf(upload).receiveResult(asked, Activity.RESULT_OK, result);
        // Idles so the form has handled the picture before the next slot is clicked or the upload
        // button is checked.
        Screens.idle();
    }

    @Test
    public void disabilityDocumentsFromTheCameraAndTheAlbumAreUploadedAndTheCarShowsUnderReview() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Reports a camera on the device and grants the camera permission, so choosing the camera
        // starts capture without asking.
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Screens.logIn("A123456789", "Secret123");
        FragmentActivityBase cars = cars();
        CarMgFragment manager = Screens.screen(cars, CarMgFragment.class);

        // Nothing uploaded yet: the terms first, the upload once they are ticked.
        Screens.click(manager, R.id.car_mg_car_info_disabilities_ll);
        FragmentActivityBase terms = Screens.next(cars);
        CarMgDisabilitiesTermsFragment read = Screens.screen(terms, CarMgDisabilitiesTermsFragment.class);
        Screens.click(read, R.id.disabilities_terms_read);
        Screens.click(read, R.id.disabilities_terms_upload);
        FragmentActivityBase upload = Screens.next(terms);
        CarMgDisabilitiesUploadFragment form = Screens.screen(upload, CarMgDisabilitiesUploadFragment.class);

        // The disability plate: the manual's two sides and the vehicle licence.
        photo(upload, form, R.id.disabilities_upload_manual_front, true);
        photo(upload, form, R.id.disabilities_upload_manual_back, true);
        // With two of the three slots filled, upload stays disabled until the vehicle licence
        // picture is added too.
        assertFalse(form.requireView().findViewById(R.id.disabilities_upload).isEnabled());
        photo(upload, form, R.id.disabilities_upload_vehicle_license, false);
        assertTrue(form.requireView().findViewById(R.id.disabilities_upload).isEnabled());
        Screens.click(form, R.id.disabilities_upload);

        // The success notice closes the upload and the terms; the car management reloads the car.
        Screens.await(upload::isFinishing);
        // Each finished screen's result goes to the screen that started it: the upload's to the
        // terms, then the terms' to car management, which then reloads the car.
        Screens.answer(terms, upload);
        Screens.await(terms::isFinishing);
        Screens.answer(cars, terms);
        String underReview = context.getString(R.string.car_mg_disabilities_under_review);
        // The text is compared with the string resource, not a literal, so the check holds
        // whatever the resource's wording is.
        Screens.await(() -> underReview.equals(Screens.text(manager, R.id.car_mg_car_info_disabilities_tag)));
        assertEquals(View.VISIBLE, manager.requireView().findViewById(R.id.car_mg_car_info_disabilities_tag).getVisibility());
    }

    @Test
    public void plugAndChargeIsTurnedOffForTheCarButNotWhileItCharges() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Set up before login: the car has plug and charge turned on, and an EV session for it is
        // still charging.
        Screens.change("vehicles", "CarNo", "ABC-1234", "HasActivatedEVPlugAndCharge", true);
        Screens.add("evSessions", new JSONObject().put("orderNo", "EVO-T1").put("evId", "EV0001").put("carNo", "ABC-1234")
                .put("charging", true).put("startedAt", System.currentTimeMillis()).put("power", 50).put("unitPrice", 10));
        Screens.logIn("A123456789", "Secret123");

        FragmentActivityBase cars = cars();
        View plugAndCharge = cars.findViewById(R.id.car_mg_plug_and_charge_ll);
        assertEquals(View.VISIBLE, plugAndCharge.getVisibility());
        // While the car charges, the screen refuses (the charging status may answer after the car's details).
        String charging = context.getString(R.string.car_mg_is_charging_dialog_title);
        // Retried because the charging status may load after the car. Each try taps the row and,
        // if the dialog is not the charging refusal, cancels it and tries again. The loop ends
        // once the refusal shows.
        Screens.await(() -> {
            plugAndCharge.performClick();
            Screens.idle();
            if (Screens.dialogText().contains(charging))
                return true;
            Screens.clickDialog(R.id.dialog_cus_cancel);
            return false;
        });
        // Closes the charging refusal.
        Screens.clickDialog(R.id.dialog_cus_confirm);

        // Charging over, it is turned off.
        Screens.change("evSessions", "orderNo", "EVO-T1", "charging", false);
        cars = cars();
        View turnOff = cars.findViewById(R.id.car_mg_plug_and_charge_ll);
        turnOff.performClick();
        Screens.clickDialog(R.id.dialog_cus_confirm);
        // The row hides once plug and charge is off, and the backend record is checked as well.
        Screens.await(() -> turnOff.getVisibility() == View.GONE);
        // The backend's first vehicle is the member's car.
        assertFalse(Screens.store("vehicles").getJSONObject(0).getBoolean("HasActivatedEVPlugAndCharge"));
    }

    @Test
    public void theCarsEvTaxIdShowsAndIsChanged() throws Exception {
        // Gives the car a tax ID on the backend before login, so car management shows it on load.
        Screens.change("vehicles", "CarNo", "ABC-1234", "EvTaxId", "24536806");
        Screens.logIn("A123456789", "Secret123");
        FragmentActivityBase cars = cars();
        CarMgFragment manager = Screens.screen(cars, CarMgFragment.class);
        assertEquals("24536806", Screens.text(manager, R.id.car_mg_car_tax_id_tv));

        Screens.click(manager, R.id.car_mg_car_tax_id_ll);
        FragmentActivityBase modify = Screens.next(cars);
        EParkingModifyTaxIdFragment taxId = Screens.screen(modify, EParkingModifyTaxIdFragment.class);
        assertEquals("24536806", Screens.text(taxId, R.id.eparking_modify_tax_id_input));
        Screens.type(taxId, R.id.eparking_modify_tax_id_input, "12345675");
        Screens.click(taxId, R.id.eparking_modify_tax_id_confirm_btn);
        // Confirming the new ID in the dialog saves it and finishes the modify screen. The modify
        // screen's result then makes car management show the new value.
        Screens.clickDialog(R.id.dialog_cus_confirm);
        Screens.await(modify::isFinishing);
        Screens.answer(cars, modify);
        Screens.await(() -> "12345675".equals(Screens.text(manager, R.id.car_mg_car_tax_id_tv)));
    }

    @Test
    public void aCarWhoseEtagAccountIsNotFoundStillShowsWithANotice() throws Exception {
        // Clears the car's account on the backend, so loading the car brings up the not-found
        // notice.
        Screens.change("vehicles", "CarNo", "ABC-1234", "account", null);
        Screens.logIn("A123456789", "Secret123");
        FragmentActivityBase cars = cars();
        assertTrue(Screens.dialogText().contains(cars.getString(R.string.etc_add_car_not_found)));
        // Despite the notice, the car is still listed in the carousel.
        assertNotNull(Screens.find(cars.getWindow().getDecorView(), R.id.item_car_mg_CarNumber, "ABC-1234"));
    }
}
