package com.torvovo.etaggo.ui.parking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.facebook.FacebookSdk;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.TestBackend;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.data.CityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class EParkingModifyTaxIdFragmentTest {

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // A slow machine's backend threads get a minute of real time.
        for (long end = System.currentTimeMillis() + 60_000; System.currentTimeMillis() < end && !done.getAsBoolean(); ) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** A screen as the program opens it (MainActivity has set up the city data first). */
    static FragmentActivityBase open(Context context, Bundle args) {
        CityManager.init();
        return Robolectric.buildActivity(FragmentActivityBase.class, new Intent(context, FragmentActivityBase.class).putExtras(args)).setup().get();
    }

    @Test
    public void aNewTaxIdShowsOnTheNextReceipt() throws Exception {
        Context context = TestBackend.start();
        // As the receipt screen opens it for a parking receipt of this month.
        Bundle args = new Bundle();
        args.putString("fragmentName", EParkingModifyTaxIdFragment.class.getName());
        args.putInt("enterPoint", 2);
        args.putString("carNumber", "ABC-1234");
        args.putString("idNumber", "A123456789");
        args.putString("receiptNumber", "AB12345690");
        args.putString("receiptPeriod", "1151112");
        args.putString("buyerEin", "");
        FragmentActivityBase modify = open(context, args);
        EditText input = modify.findViewById(R.id.eparking_modify_tax_id_input);
        input.setText("1234567");
        modify.findViewById(R.id.eparking_modify_tax_id_confirm_btn).performClick();
        assertEquals(View.VISIBLE, modify.findViewById(R.id.eparking_modify_tax_id_warm).getVisibility());

        input.setText("12345675");
        modify.findViewById(R.id.eparking_modify_tax_id_confirm_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cus_confirm).performClick();
        waitFor(modify::isFinishing);
        assertEquals(2, shadowOf(modify).getResultCode());

        File shared = new File(FacebookSdk.getCacheDir(), "pdfs/停車收據.pdf");
        // The receipt (5007) arrives with the screen's first reply.
        FragmentActivityBase invoice = openReceipt(context, "T20261201001", shared);
        // Download does nothing until the receipt is in, so it is tapped until the file is shared.
        waitFor(() -> invoice.findViewById(R.id.eparking_electronic_invoice_download).performClick() && shared.exists());
        assertTrue(new String(Files.readAllBytes(shared.toPath()), StandardCharsets.ISO_8859_1).contains("buyer 12345675"));
    }

    @Test
    public void aCarParkOrdersReceiptTakesTheNewTaxId() throws Exception {
        Context context = TestBackend.start();
        // As the receipt screen of a car-park order (source 1, a GOiF lot) opens it.
        Bundle args = new Bundle();
        args.putString("fragmentName", EParkingModifyTaxIdFragment.class.getName());
        args.putInt("enterPoint", 2);
        args.putBoolean("isEvDetail", true);
        args.putString("transactionSeq", "T20261201001");
        FragmentActivityBase modify = open(context, args);
        ((EditText) modify.findViewById(R.id.eparking_modify_tax_id_input)).setText("12345675");
        modify.findViewById(R.id.eparking_modify_tax_id_confirm_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cus_confirm).performClick();
        waitFor(modify::isFinishing);
        assertEquals(2, shadowOf(modify).getResultCode());
    }

    @Test
    public void aReceiptNotIssuedYetIsNotDownloaded() throws Exception {
        Context context = TestBackend.start();
        // As the receipt screen opens it for a parking record whose receipt neither source has issued yet.
        File shared = new File(FacebookSdk.getCacheDir(), "pdfs/停車收據.pdf");
        // Both replies (5007, then 7023) say no receipt.
        FragmentActivityBase invoice = openReceipt(context, "T20261209001", shared);
        invoice.findViewById(R.id.eparking_electronic_invoice_download).performClick();
        assertFalse(shared.exists());
    }

    /** Opens ABC-1234's receipt screen for that record, with no shared file left, and lets its replies in. */
    private static FragmentActivityBase openReceipt(Context context, String transactionSeq, File shared) throws Exception {
        Bundle receipt = new Bundle();
        receipt.putString("fragmentName", EParkingElectronicInvoiceFragment.class.getName());
        receipt.putString("carNumber", "ABC-1234");
        receipt.putString("idNumber", "A123456789");
        receipt.putString("transactionSeq", transactionSeq);
        receipt.putInt("sourceType", 0);
        FragmentActivityBase invoice = open(context, receipt);
        shared.delete();
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return invoice;
    }
}
