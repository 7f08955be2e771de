package com.torvovo.etaggo.ui.parking.roadpay;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.torvovo.etaggo.R;

/**
 * The scan screen of road pay (the capture activity that RoadPayApplyStep2Fragment gives its
 * ScanOptions): the camera looks for the 1D code of a roadside parking slip of the county named by
 * the "RoadCity" extra; the code found goes back to the step through the scan contract.
 */
public class RoadPayScanActivity extends Activity {
    private CaptureManager capture;
    private DecoratedBarcodeView barcodeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_roadpay_scan);
        TextView cityTv = findViewById(R.id.roadpay_scan_city_tv);
        cityTv.setText(getIntent().getStringExtra("RoadCity"));
        findViewById(R.id.roadpay_scan_close_tv).setOnClickListener(v -> finish());
        barcodeView = findViewById(R.id.roadpay_scan_barcode_view);
        capture = new CaptureManager(this, barcodeView);
        capture.initializeFromIntent(getIntent(), savedInstanceState);
        capture.decode();
    }

    @Override
    protected void onResume() {
        super.onResume();
        capture.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        capture.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        capture.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        capture.onSaveInstanceState(outState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return barcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }
}
