/*
 * Runs the EV charging flow against the test backend, with the camera reading an image file named
 * by the camera.scene system property. The static helpers build the path in order. driverWithEv
 * adds a car and a member and logs in, film writes a QR image, scanner grants the camera and goes
 * from the car list to the scanner, and payFor picks a connector on the scanned station and waits
 * for the pay page. The tests charge and stop with a receipt, type a bad code, try a car in
 * arrears, tap the light without camera permission, and scan while offline.
 */
package com.torvovo.etaggo.ui.ev;

import static com.torvovo.etaggo.Screens.await;
import static com.torvovo.etaggo.Screens.click;
import static com.torvovo.etaggo.Screens.dialogText;
import static com.torvovo.etaggo.Screens.logIn;
import static com.torvovo.etaggo.Screens.open;
import static com.torvovo.etaggo.Screens.screen;
import static com.torvovo.etaggo.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.Screens;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.common.GreenAlertDialog;
import com.torvovo.etaggo.ui.manager.LoginManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** The EV charging flow as the app opens it (MainActivity's "ev_charging" link: EvCarListFragment, enterPoint 2040). */
@RunWith(RobolectricTestRunner.class)
public class EvChargingTest {

    @Before
    public void setUp() {
        // Runs before each test so no login from an earlier test is in place when the test logs
        // in.
        LoginManager.UnInit();
    }

    /** Points the camera stand-in at a QR code of that text. */
    static void film(String text) throws Exception {
        // Encodes the text into a 300 by 300 matrix; each set cell becomes black (0) and each
        // clear cell white (0xffffff) in an RGB image of the same size.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage picture = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 300; x++)
            for (int y = 0; y < 300; y++)
                picture.setRGB(x, y, code.get(x, y) ? 0 : 0xffffff);
        File file = File.createTempFile("charger", ".png");
        ImageIO.write(picture, "png", file);
        // The property is global to the JVM, so it stays set for later tests until cleared, as the
        // offline test does.
        System.setProperty("camera.scene", file.getPath());
    }

    /** A member of this test's own whose one car (EV member EV0900, auto debit on) owes nothing; logged in. */
    static void driverWithEv() throws Exception {
        // Starts from the first stored vehicle record and overrides its number, owner, EV and
        // parking account ids, empties its parking and drops its ledger.
        JSONObject car = Screens.store("vehicles").getJSONObject(0);
        car.put("CarNo", "EVC-0900").put("CarOwnerId", "B123456780").put("EvId", "EV0900").put("EpkAccId", "EPK0900")
                .put("parking", new JSONArray()).remove("ledger");
        Screens.add("vehicles", car);
        // The member's userName and idNo equal the car's owner id, and its cars list holds
        // EVC-0900, which ties the two records together; creditCards is empty.
        Screens.add("members", new JSONObject().put("memberId", "T0900").put("userName", "B123456780").put("idNo", "B123456780")
                .put("password", "Secret123").put("mobile", "0911000900").put("email", "ev@mail.example").put("name", "Test EV")
                .put("mgmCode", "MGM0900").put("cars", new JSONArray().put("EVC-0900")).put("creditCards", new JSONArray()));
        logIn("B123456780", "Secret123");
    }

    /** The car list, the car's checks passed: the scanner. */
    static FragmentActivityBase scanner() {
        // Permission is granted before the car list opens, so the scanner finds it when it starts.
        // scannerFromTheCarList on its own leaves it ungranted, which the flashlight test relies
        // on.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        return scannerFromTheCarList();
    }

    /** The car list's Next, the car's checks passed: the scanner, with whatever camera permission the test left. */
    static FragmentActivityBase scannerFromTheCarList() {
        FragmentActivityBase ev = open(EvCarListFragment.class, "enterPoint", 2040);
        EvCarListFragment cars = screen(ev, EvCarListFragment.class);
        RecyclerView list = cars.requireView().findViewById(R.id.ev_carlist_content_rv);
        // The list is expected to hold one car, and Next is pressed only once that row exists.
        await(() -> list.getChildCount() == 1);
        click(cars, R.id.ev_carlist_content_next);
        await(() -> screen(ev, EvScanFragment.class) != null);
        return ev;
    }

    /** The confirmation that shows, if one does. */
    static Dialog confirmation() {
        // Scans every dialog shown so far and returns the first GreenAlertDialog still showing,
        // skipping other dialog kinds such as a loading one; it returns null when none is up.
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d instanceof GreenAlertDialog && d.isShowing()) return d;
        return null;
    }

    /** The scanned charger's connector at that place in its list picked, on to its pay page once it can pay. */
    static EvPayFragment payFor(FragmentActivityBase ev, int connector) {
        await(() -> screen(ev, EvStationFragment.class) != null && screen(ev, EvStationFragment.class).isVisible());
        EvStationFragment station = screen(ev, EvStationFragment.class);
        RecyclerView connectors = station.requireView().findViewById(R.id.ev_station_content_rv);
        // The scanned charger is expected to list two connectors, and the connector index picks
        // the row that is clicked.
        await(() -> connectors.getChildCount() == 2);
        connectors.getChildAt(connector).findViewById(R.id.item_ev_station_ll).performClick();
        click(station, R.id.ev_station_content_next);
        EvPayFragment pay = screen(ev, EvPayFragment.class);
        // The pay page is returned only once its Next button is enabled.
        await(() -> pay.requireView().findViewById(R.id.ev_pay_next).isEnabled());
        return pay;
    }

    @Test
    public void aScannedChargerChargesTheCarAndEndsWithItsReceipt() throws Exception {
        driverWithEv();
        film("EVQR-0001");
        FragmentActivityBase ev = scanner();
        // The charger has two connectors: pick the AC one.
        EvPayFragment pay = payFor(ev, 1);
        // The pay page shows the picked connector's number.
        assertEquals("TW*TVO*E0002", text(pay, R.id.ev_pay_number));
        click(pay, R.id.ev_pay_next);

        EvMainFragment main = screen(ev, EvMainFragment.class);
        // No order yet: the page reads ready to charge.
        await(() -> text(main, R.id.ev_main_status).equals(main.getString(R.string.ev_main_status_ready)));
        // The same power button both starts and stops charging.
        click(main, R.id.ev_main_power_ll);
        await(() -> text(main, R.id.ev_main_status).equals(main.getString(R.string.ev_main_status_charging)));
        // While it charges, the battery and the button to stop are shown.
        assertEquals(main.getString(R.string.ev_main_btn_close), text(main, R.id.ev_main_power_tv));
        assertTrue(laidOut(main.requireView().findViewById(R.id.ev_main_power_tv)) && laidOut(main.requireView().findViewById(R.id.ev_main_battery_tv)));
        click(main, R.id.ev_main_power_ll);
        // The end is asked to be confirmed (a loading dialog shows over it as well).
        await(() -> confirmation() != null);
        confirmation().findViewById(R.id.dialog_cus_confirm).performClick();
        // The end is told, then the order's receipt shows.
        await(() -> screen(ev, EvDetailFragment.class) != null && screen(ev, EvDetailFragment.class).isVisible());
        EvDetailFragment receipt = screen(ev, EvDetailFragment.class);
        await(() -> text(receipt, R.id.ev_detail_detail_station_name_tv).contains("AC 2"));
        assertEquals("J1772", text(receipt, R.id.ev_detail_detail_type_tv));
        // The scanner, hidden behind the next screens, read the code once.
        assertEquals(1, ev.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof EvStationFragment).count());
    }

    @Test
    public void aTypedCodeThatIsNoChargerGetsItsError() throws Exception {
        driverWithEv();
        FragmentActivityBase ev = scanner();
        click(screen(ev, EvScanFragment.class), R.id.ev_scan_error_tv);
        // The error text opens the typing screen as an activity started for result, so it is built
        // from the recorded intent.
        FragmentActivityBase typing = org.robolectric.Robolectric.buildActivity(FragmentActivityBase.class,
                shadowOf(ev).getNextStartedActivityForResult().intent).setup().get();
        EvScanEditFragment edit = screen(typing, EvScanEditFragment.class);
        Screens.type(edit, R.id.ev_scan_edit_input, "NOT-A-CHARGER");
        click(edit, R.id.ev_scan_edit_confirm);
        // The typed code brings an error dialog with 1802, and the typing screen stays open for
        // another try.
        await(() -> dialogText().contains("1802"));
        assertTrue(!typing.isFinishing());
    }

    @Test
    public void aCarWithArrearsIsNotLetToTheScanner() throws Exception {
        // Uses the backend's existing member instead of driverWithEv, whose car the list turns
        // back with the arrears alert.
        logIn("A123456789", "Secret123");
        FragmentActivityBase ev = open(EvCarListFragment.class, "enterPoint", 2040);
        EvCarListFragment cars = screen(ev, EvCarListFragment.class);
        RecyclerView list = cars.requireView().findViewById(R.id.ev_carlist_content_rv);
        await(() -> list.getChildCount() == 1);
        click(cars, R.id.ev_carlist_content_next);
        await(() -> dialogText().contains(cars.getString(R.string.ev_carlist_alert_paring_content)));
        // The scanner fragment is never added.
        assertEquals(null, screen(ev, EvScanFragment.class));
    }

    @Test
    public void theLightTappedWithoutTheCameraAllowedDoesNotStopTheApp() throws Exception {
        driverWithEv();
        // The camera is not allowed (the permission prompt gets no answer): no camera is bound.
        FragmentActivityBase ev = scannerFromTheCarList();
        EvScanFragment scan = screen(ev, EvScanFragment.class);
        click(scan, R.id.ev_scan_flashlight);
        assertEquals(scan.getString(R.string.coupon_scan_turn_off_flashlight), text(scan, R.id.ev_scan_flashlight_tv));
    }

    @Test
    public void aChargerScannedWhileOfflineIsReadOnceTheNetworkIsBack() throws Exception {
        driverWithEv();
        // Clears camera.scene so the scanner starts with nothing to read; the QR is filmed only
        // after the network is cut.
        System.clearProperty("camera.scene");
        FragmentActivityBase ev = scanner();
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // A null active network reads as offline; the earlier info is kept so it can be restored.
        shadowOf(network).setActiveNetworkInfo(null);
        film("EVQR-0001");
        await(() -> dialogText().contains(ev.getString(R.string.alert_network_error)));
        shadowOf(network).setActiveNetworkInfo(online);
        // Nothing is filmed again after the network returns, so reaching the station page shows
        // the code read while offline was kept.
        await(() -> screen(ev, EvStationFragment.class) != null && screen(ev, EvStationFragment.class).isVisible());
    }

    static boolean laidOut(View view) {
        // This laidOut runs idle before checking, so pending layout is done before the height is
        // read.
        Screens.idle();
        return view.isShown() && view.getHeight() > 0;
    }
}
