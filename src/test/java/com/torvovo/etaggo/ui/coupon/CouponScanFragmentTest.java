/*
 * Robolectric tests of the coupon scan screen reached from a store offer. Scanning another store's
 * QR code adds no reward, while the offer store's own code adds exactly one, and refusing the
 * camera leaves the flashlight off. film writes a QR image file and sets its path in the
 * camera.scene system property. rewards counts a member's records for campaign C003 on the
 * backend.
 */
package com.torvovo.etaggo.ui.coupon;

import static com.torvovo.etaggo.Screens.await;
import static com.torvovo.etaggo.Screens.click;
import static com.torvovo.etaggo.Screens.clickDialog;
import static com.torvovo.etaggo.Screens.dialogText;
import static com.torvovo.etaggo.Screens.logIn;
import static com.torvovo.etaggo.Screens.member;
import static com.torvovo.etaggo.Screens.open;
import static com.torvovo.etaggo.Screens.screen;
import static com.torvovo.etaggo.Screens.store;
import static com.torvovo.etaggo.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class CouponScanFragmentTest {

    /** Points the camera stand-in at a QR code of that text. */
    static void film(String text) throws Exception {
        // Encodes the text as a 300 by 300 QR matrix and paints each set bit black and each clear
        // bit white, one pixel each.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage picture = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 300; x++)
            for (int y = 0; y < 300; y++)
                picture.setRGB(x, y, code.get(x, y) ? 0 : 0xffffff);
        File file = File.createTempFile("scene", ".png");
        ImageIO.write(picture, "png", file);
        // The scan screen reads this property, so film must run before the screen is built or
        // before scanning resumes.
        System.setProperty("camera.scene", file.getPath());
    }

    static int rewards(String memberId) throws Exception {
        JSONArray coupons = store("memberCoupons");
        int n = 0;
        for (int i = 0; i < coupons.length(); i++)
            if (memberId.equals(coupons.getJSONObject(i).optString("memberId")) && "C003".equals(coupons.getJSONObject(i).optString("campaignCode")))
                n++;
        return n;
    }

    @Test
    public void onlyTheStoresOwnQrCodeRedeems() throws Exception {
        // A newly made member starts with no rewards, so counts of 0 and then 1 show exactly one
        // redemption.
        member("C223456783", "Secret123", "0966222333");
        logIn("C223456783", "Secret123");
        FragmentActivityBase offer = open(CouponInfoFragment.class, "storeNo", "S002", "enterPoint", 16);
        CouponInfoFragment info = screen(offer, CouponInfoFragment.class);
        await(() -> info.requireView().findViewById(R.id.cp_info_bottom_btn_scan_ll).getVisibility() == View.VISIBLE);
        click(info, R.id.cp_info_bottom_btn_scan_ll);
        // The scan screen is only requested here. It is built below from this intent once the
        // camera permission and the scene are in place.
        Intent scanIntent = shadowOf(offer).getNextStartedActivity();

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        film("https://qr.example/store?store_no=S001");
        FragmentActivityBase scan = Robolectric.buildActivity(FragmentActivityBase.class, scanIntent).setup().get();
        CouponScanFragment scanner = screen(scan, CouponScanFragment.class);
        // Another store's code brings up the reward alert but adds no reward.
        await(() -> dialogText().contains(scanner.getString(R.string.coupon_info_reward_Alert_title)));
        assertEquals(0, rewards("TC223456783"));

        // The new scene is set before the alert is closed, so the scan that resumes reads the
        // offer store's own code.
        film("https://qr.example/store?store_no=S002");
        clickDialog(R.id.dialog_cus_confirm);
        // After confirming, the scan of the right code finishes the screen and adds one reward.
        await(scan::isFinishing);
        assertEquals(1, rewards("TC223456783"));
    }

    @Test
    public void theLightStaysOffWhenTheCameraIsRefused() throws Exception {
        logIn("A123456789", "Secret123");
        FragmentActivityBase offer = open(CouponInfoFragment.class, "storeNo", "S002", "enterPoint", 16);
        CouponInfoFragment info = screen(offer, CouponInfoFragment.class);
        await(() -> info.requireView().findViewById(R.id.cp_info_bottom_btn_scan_ll).getVisibility() == View.VISIBLE);
        click(info, R.id.cp_info_bottom_btn_scan_ll);
        FragmentActivityBase scan = Robolectric.buildActivity(FragmentActivityBase.class, shadowOf(offer).getNextStartedActivity()).setup().get();
        CouponScanFragment scanner = screen(scan, CouponScanFragment.class);

        // The member refuses the camera, closes the warning and taps the light.
        ShadowActivity.PermissionsRequest asked = shadowOf(scan).getLastRequestedPermission();
        // Feeds the refusal straight to the activity with the request's own code and permissions,
        // as the system would after the member declines.
        scan.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        await(() -> dialogText().contains(scanner.getString(R.string.register_qrcode_alert_warn)));
        clickDialog(R.id.dialog_cus_cancel);
        click(scanner, R.id.coupon_scan_flashlight);
        // The label still offers to turn the light on, so the tap did not switch the light on.
        assertEquals(scanner.getString(R.string.coupon_scan_turn_on_flashlight), text(scanner, R.id.coupon_scan_flashlight_tv));
    }
}
