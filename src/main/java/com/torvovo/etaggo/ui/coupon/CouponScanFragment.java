/*
 * Scans QR codes with the back camera and, when one names the same store as the coupon passed in,
 * claims that coupon's reward for the signed-in member. The arguments supply the coupon and store
 * numbers, and the camera starts once permission is granted. Each analysed frame goes through the
 * QR-only ML Kit scanner into vParseResult, which compares store numbers and either shows an error
 * alert or requests a member token. getResponse chains the token reply into the store-reward
 * request and turns the reward reply into a toast or an alert. The bQuerying flag links these
 * steps so that only one claim runs at a time.
 */
package com.torvovo.etaggo.ui.coupon;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ExperimentalGetImage;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;

import com.torvovo.etaggo.AppDefine;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.common.GreenAlertDialog;
import com.torvovo.etaggo.ui.common.InfoAlertDialog;
import com.torvovo.etaggo.ui.common.ToastDialog;
import com.torvovo.etaggo.ui.manager.LoginManager;
import com.torvovo.etaggo.util.AnalyticsUtil;
import com.torvovo.etaggo.util.LogUtil;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.BarcodeScannerOptions;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;

import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponScanFragment extends FragmentBase implements View.OnClickListener{
    private PreviewView previewView;
    /**
     * Runs the image analyzer off the main thread. vInit creates it in onCreateView and
     * onDestroyView shuts it down, so each new view gets its own.
     */
    private ExecutorService cameraExecutor;
    private ImageView mFlashlight;
    private TextView mFlashlightTv;
    /**
     * Torch state, starting off. The icon, the label and the enableTorch call are all set from it
     * on each toggle.
     */
    private boolean isFlash;
    /**
     * Stays null until bindCameraUseCases has run, so the flashlight button does nothing before
     * the camera is bound.
     */
    private Camera camera;
    private BarcodeScanner scanner;
    /**
     * Request code for the app-settings screen that the permission-denied dialog opens.
     * onActivityResult checks for it.
     */
    private static final int REQUEST_SETTINGS = 2;
    private GreenAlertDialog mDialog;
    /**
     * The coupon number and store number come from the arguments and default to empty when either
     * is missing.
     */
    private String m_sCouponNo = "";
    private String m_StoreNo= "";
    /**
     * The store_no query value of the most recently parsed QR URL. The reward request reads it
     * after the token reply.
     */
    private String m_ScanStoreNo= "";
    private String m_sCarNo = "";
    /**
     * Set when a recognised QR value is handled, so later frames with the same code don't start
     * more requests. It is cleared by the alerts' buttons, the success toast's time-up and a failed
     * request.
     */
    private boolean bQuerying = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_coupon_scan, container, false);
        AnalyticsUtil.getInstance(mContext).setLogScreenView("couponQRcode");

        vInit(root);

        // Reads the keys "couponNo" and "storeNo". If there are no arguments, m_StoreNo stays
        // empty, and vParseResult then rejects every scan with the store-mismatch alert.
        Bundle bundle = getArguments();
        if (bundle != null) {
            m_sCouponNo = bundle.getString("couponNo","");
            m_StoreNo = bundle.getString("storeNo","");
        }

        // Request code 1 is the only code that onRequestPermissionsResult handles.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
        } else {
            startCamera();
        }

        updateActionBar();
        return root;
    }

    private void vInit(View root){
        ImageView mBack = root.findViewById(R.id.coupon_scan_back);
        mBack.setOnClickListener(this);
        previewView = root.findViewById(R.id.coupon_scan_preview_view);
        cameraExecutor = Executors.newSingleThreadExecutor();
        // Restricting the scanner to QR format means other barcode types are never passed to
        // processBarcodeResult.
        scanner = BarcodeScanning.getClient(new BarcodeScannerOptions.Builder()
                .setBarcodeFormats(Barcode.FORMAT_QR_CODE)
                .build());

        mFlashlight = root.findViewById(R.id.coupon_scan_flashlight);
        mFlashlightTv = root.findViewById(R.id.coupon_scan_flashlight_tv);
        mFlashlight.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.coupon_scan_back) {
            goBack();
        }else if (v.getId() == R.id.coupon_scan_flashlight) {
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_couponQRcode", "開啟手電筒");
            // The log event is still recorded when the camera is not yet bound, even though the
            // toggle is skipped.
            if (camera == null) {
                return;
            }
            isFlash = !isFlash;
            mFlashlight.setImageResource(isFlash ? R.drawable.icon_flashlight : R.drawable.icon_flashlight_w);
            mFlashlightTv.setText(isFlash ? R.string.coupon_scan_turn_off_flashlight : R.string.coupon_scan_turn_on_flashlight);
            camera.getCameraControl().enableTorch(isFlash);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_SETTINGS:
                // Coming back from settings checks the permission again. If it is still denied,
                // the system prompt is requested once more, and a denial there reopens the dialog,
                // so the loop continues until the user grants access or cancels.
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
                } else {
                    startCamera();
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 1:
                // An empty grantResults array (an interrupted request) is treated as a denial and
                // shows the settings dialog.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startCamera();
                } else {
                    showPermissionDeniedDialog();
                }
                break;
        }
    }
    private void showPermissionDeniedDialog() {
        // Cancel only dismisses the dialog, which leaves the preview blank and no camera bound.
        mDialog = GreenAlertDialog.newInstance(mContext, -1, R.string.register_qrcode_alert_warn, -1, R.string.register_qrcode_alert_cancel, R.string.register_qrcode_alert_confirm);
        mDialog.setOnClickListener(v -> {
            // Only the confirm button opens this app's details page in system settings. Both
            // buttons dismiss the dialog.
            if (v.getId() == R.id.dialog_cus_confirm){
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", mContext.getPackageName(), null);
                intent.setData(uri);
                startActivityForResult(intent, REQUEST_SETTINGS);
            }
            mDialog.dismiss();
        });
        mDialog.show();
    }

    private void startCamera() {
        ListenableFuture<ProcessCameraProvider> cameraProviderFuture = ProcessCameraProvider.getInstance(mContext);

        // The provider future completes asynchronously, so binding happens in its listener on the
        // main executor. Failures are only printed, and the camera stays unbound.
        cameraProviderFuture.addListener(() -> {
            try {
                ProcessCameraProvider cameraProvider = cameraProviderFuture.get();
                bindCameraUseCases(cameraProvider);
            } catch (ExecutionException | InterruptedException e) {
                e.printStackTrace();
            }
        }, ContextCompat.getMainExecutor(mContext));
    }

    @androidx.annotation.OptIn(markerClass = ExperimentalGetImage.class)
    private void bindCameraUseCases(@NonNull ProcessCameraProvider cameraProvider) {
        Preview preview = new Preview.Builder().build();
        preview.setSurfaceProvider(previewView.getSurfaceProvider());

        // With KEEP_ONLY_LATEST, frames that arrive while one is being analysed are dropped. The
        // analyzer only receives another frame after the current ImageProxy is closed.
        ImageAnalysis imageAnalysis = new ImageAnalysis.Builder()
                .setTargetResolution(new Size(1280, 720))
                .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                .build();

        imageAnalysis.setAnalyzer(cameraExecutor, imageProxy -> {
            // The frame's rotation is passed along so the scanner reads the image upright.
            InputImage image = InputImage.fromMediaImage(imageProxy.getImage(), imageProxy.getImageInfo().getRotationDegrees());
            scanner.process(image)
                    .addOnSuccessListener(barcodes -> {
                        processBarcodeResult(barcodes);
                        imageProxy.close();
                    })
                    .addOnFailureListener(e -> {
                        LogUtil.debug("AA Exception:"+e.getMessage());
                        imageProxy.close(); });
        });
        CameraSelector cameraSelector = new CameraSelector.Builder()
                .requireLensFacing(CameraSelector.LENS_FACING_BACK)
                .build();

        // Bind use cases to lifecycle
        cameraProvider.unbindAll();
        // unbindAll runs first because startCamera can run again after a return from settings.
        // Binding to this fragment's lifecycle stops and starts the camera with the fragment.
        camera = cameraProvider.bindToLifecycle(this, cameraSelector, preview, imageAnalysis);
    }

    private void processBarcodeResult(List<Barcode> barcodes) {
        // When one frame contains several codes, each is parsed in turn. Only the first matching
        // code can start a request, because bQuerying is set.
        if (!barcodes.isEmpty()) {
            for (Barcode barcode : barcodes) {
                vParseResult(barcode.getRawValue());
            }
        }
    }

    private void vParseResult(String receiveStr){
        // Only values containing one of the two host strings are handled. Any other QR code is
        // ignored silently and scanning continues.
        if (receiveStr.contains("qr-staging.example") || receiveStr.contains("qr.example")){
            Uri uri = Uri.parse(receiveStr);

            // The store number is refreshed from every matching frame, even while a request is in
            // progress. It is null when the URL has no store_no parameter.
            m_ScanStoreNo = uri.getQueryParameter("store_no");
            // The flag is set before the store check, so a mismatch alert also blocks further
            // scans until its button is pressed.
            if (!bQuerying){
                bQuerying = true;
                LogUtil.debug("AA m_ScanStoreNo::"+m_ScanStoreNo);
                // The comparison ignores case. For example, argument "a12" and a URL ending
                // "?store_no=A12" match and start the token request, while an empty argument or a
                // missing parameter goes to the mismatch alert.
                if (!m_StoreNo.isEmpty() && m_ScanStoreNo != null && !m_ScanStoreNo.isEmpty()
                        && m_StoreNo.compareToIgnoreCase(m_ScanStoreNo) == 0) {
                    getMgmToken(LoginManager.getInstance().getAuthToken(), 5);
                } else {
                    vShowErrorAlert(getString(R.string.coupon_info_reward_Alert_error_storeno_different));
                }
            }
        }
    }

    @Override
    public void getResponse(int taskCode, int requestCode, JSONObject result) {
        switch (taskCode) {

            case 999:
                // Task code 999 sends the user back to home. Any code other than 999 or 200 falls
                // to the default case, which re-enables scanning.
                FragmentActivityBase activity = (FragmentActivityBase) getActivity();
                if (activity != null) {
                    activity.backToHome(taskCode);
                }
                break;
            case 200:
                FragmentActivityBase activity1 = (FragmentActivityBase) getActivity();
                if (activity1 != null) {
                    Intent extras = new Intent();
                    extras.setClass(mContext, FragmentActivityBase.class);
                    Bundle bundle = new Bundle();
                    switch (requestCode) {
                         case AppDefine.API_GET_STORE_REWARD_ADD:
                            try {
                                // The reward reply uses the keys returnCode and returnMessage.
                                // "0000" shows the success toast, which clears the flag and leaves
                                // the screen when its time is up.
                                if(result.getString("returnCode").equals("0000")){
                                    ToastDialog dialog = ToastDialog.newInstance(requireContext(),getString(R.string.coupon_info_reward_success));
                                    dialog.setOnTimeUpListener(new ToastDialog.OnTimeUpListener(){
                                        @Override
                                        public void onTimeUp(){
                                            bQuerying = false;
                                            goBack();
                                        }
                                    });
                                    dialog.show();

                                } else if (result.getString("returnCode").equals("A5110")) {
                                    AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_couponQRcode", "搶購一空_我知道了");
                                    vShowErrorAlert(getString(R.string.coupon_info_reward_Alert_error_coupon_end));

                                } else{
                                    // Other codes show the server message with the code in
                                    // brackets, for example "Sold out [A9999]".
                                    vShowErrorAlert(String.format("%s [%s]", result.getString("returnMessage").toString(),result.getString("returnCode").toString()));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            break;

                        case AppDefine.API_GET_MEMBER_TOKEN:
                            try {
                                // The token reply uses the lowercase "code" and "data" keys. On
                                // success, serviceToken (null if absent) goes with the scanned
                                // store number, the argument coupon number and the member's code
                                // into the reward request.
                                if(result.getString("code").equals("0000")){
                                    JSONObject resultData = result.getJSONObject("data");
                                    String sServiceToken = resultData.optString("serviceToken", null);
                                    getStoreRewardAdd(m_ScanStoreNo, m_sCouponNo, sServiceToken, LoginManager.getInstance().getMgmCode());
                                } else{
                                    InfoAlertDialog infoAlertDialog = InfoAlertDialog.newInstance(mContext, "", result.getString("Message"), null, getString(R.string.btn_confirm));
                                    // Pressing the alert's button clears the flag, so the next
                                    // scan can try again.
                                    infoAlertDialog.setOnClickListener(v -> bQuerying = false);
                                    infoAlertDialog.show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                }
                break;
            default:
                // A failed request (no reply to read) lets the next scan try again.
                bQuerying = false;
                break;
        }
    }

    private void goBack() {
        // Does nothing if the fragment is no longer attached to an activity.
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    /**
     * Shared by the store-mismatch, sold-out and generic error paths. Its button is the usual way
     * to re-enable scanning after a rejected claim.
     */
    private void vShowErrorAlert(String sMsg){
        final GreenAlertDialog dialog = GreenAlertDialog.newInstance(requireContext(),
                -1,
                R.string.coupon_info_reward_Alert_title,
                -1,
                sMsg,
                -1,
                R.string.coupon_info_reward_Alert_confirm);
        dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bQuerying = false;
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The executor and scanner are created in vInit on each onCreateView, so releasing both
        // here keeps them paired with the view.
        cameraExecutor.shutdown();
        scanner.close();
    }

    private void updateActionBar() {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity == null) {
            return;
        }
        // This screen hides the host title and back container and provides its own back button in
        // the layout.
        activity.hideTitle();
        activity.setBackContainerVisibility(false);
    }
}
