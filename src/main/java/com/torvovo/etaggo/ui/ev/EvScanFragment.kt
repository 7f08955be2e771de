/*
 * Scans QR codes with the back camera and turns each accepted code into a station query, then
 * opens the next screen based on how many stations come back. Control runs from onCreateView
 * through permissionSetup, startCamera and bindCameraUseCases, then to an analyzer on
 * cameraExecutor that hands decoded values to processBarcodeResult and vParseResult. The reply
 * arrives in getResponse, which fills evStationDataList, and vGoNext picks EvStationFragment or
 * EvPayFragment. A manual-entry screen opened with request code 65 returns through
 * onActivityResult and reaches the same two screens. bQuerying and isHidden gate the scanning, and
 * this fragment's arguments bundle is passed on to each next screen.
 */
package com.torvovo.etaggo.ui.ev

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import com.torvovo.etaggo.AppDefine
import com.torvovo.etaggo.R
import com.torvovo.etaggo.ui.base.FragmentActivityBase
import com.torvovo.etaggo.ui.base.FragmentBase
import com.torvovo.etaggo.ui.common.GreenAlertDialog
import com.torvovo.etaggo.ui.common.ToastDialog
import com.torvovo.etaggo.ui.data.CarData
import com.torvovo.etaggo.ui.manager.LoginManager
import com.torvovo.etaggo.util.AnalyticsUtil
import com.torvovo.etaggo.util.LogUtil
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage
import java.util.HashMap
import java.util.concurrent.ExecutionException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import org.json.JSONException
import org.json.JSONObject

class EvScanFragment : FragmentBase(), View.OnClickListener {
    companion object {
        /**
         * Request code for the app-details settings screen. On return, onActivityResult checks the
         * camera permission again.
         */
        private val REQUEST_SETTINGS: Int = 2
    }

    private var previewView: PreviewView? = null
    /**
     * Single thread that runs the image analyzer. It is created in vInit and shut down in
     * onDestroyView.
     */
    private var cameraExecutor: ExecutorService? = null
    /**
     * Set only after the provider future completes and use cases are bound. Until then it is null
     * and a torch tap does nothing to the camera.
     */
    private var camera: Camera? = null
    /**
     * Flipped on every flashlight tap. It drives the icon, the label and the requested torch
     * state.
     */
    private var isFlash = false

    private var mFlashlight: ImageView? = null
    private var mFlashlightTv: TextView? = null
    /**
     * Holds the last raw QR value, or the value returned by manual entry. It is forwarded as
     * "EvScanRes" when the list screen is shown.
     */
    private var mScanRes: String? = null

    /**
     * Read from the "MagTk" argument, defaulting to "". Each query sends it as "mgmtoken".
     */
    private var m_MgmTk: String? = ""
    /**
     * Comes from the "CarData" argument and may be null. In that case the query sends carnumber ""
     * and a null epkAccId.
     */
    private var carData: CarData? = null
    /**
     * Set before a query is sent and cleared when a 200/18001 or a non-200 response arrives. While it is
     * set, every decoded code is ignored.
     */
    private var bQuerying: Boolean = false
    /**
     * Rebuilt from each "0000" reply. Its size alone decides which screen vGoNext opens.
     */
    private val evStationDataList = mutableListOf<EvStationData>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val root = inflater.inflate(R.layout.fragment_ev_scan, container, false)
        // vInit must run before permissionSetup. bindCameraUseCases dereferences previewView and
        // cameraExecutor with !!, and when permission is already granted the camera starts right
        // away.
        vInit(root)

        val args = arguments
        if (args != null) {
            carData = args.getSerializable("CarData") as CarData?
            m_MgmTk = args.getString("MagTk", "")
        }
        // Either starts the camera now or asks for the permission. The answer arrives in
        // permissionsResultCallback.
        permissionSetup()

        //設定Actionbar
        updateActionBar()

        return root
    }

    private fun vInit(v: View) {
        v.findViewById<View>(R.id.ev_scan_back).setOnClickListener(this)
        v.findViewById<View>(R.id.ev_scan_error_tv).setOnClickListener(this)

        previewView = v.findViewById(R.id.ev_scan_preview_view)
        cameraExecutor = Executors.newSingleThreadExecutor()

        mFlashlight = v.findViewById(R.id.ev_scan_flashlight)
        mFlashlightTv = v.findViewById(R.id.ev_scan_flashlight_tv)
        mFlashlight!!.setOnClickListener(this)
    }

    override fun onClick(view: View) {
        // The intent is built on every click, but only the manual-entry branch uses it.
        val intent = Intent()
        intent.setClass(mContext, FragmentActivityBase::class.java)
        val bundle = arguments
        when (view.id) {
            R.id.ev_scan_back -> {
                goBack()
            }

            R.id.ev_scan_flashlight -> {

                // The event is logged on every tap, whether the torch is being turned on or off.
                AnalyticsUtil.getInstance(mContext)
                    .setLogEvent("u_app_couponQRcode", "開啟手電筒")
                isFlash = !isFlash
                mFlashlight!!.setImageResource(if (isFlash) R.drawable.icon_flashlight else R.drawable.icon_flashlight_w)
                mFlashlightTv!!.setText(if (isFlash) R.string.coupon_scan_turn_off_flashlight else R.string.coupon_scan_turn_on_flashlight)
                // The safe calls mean a tap before binding only changes the icon and label.
                camera?.cameraControl?.enableTorch(isFlash)
            }

            R.id.ev_scan_error_tv -> {
                // Writes fragmentName and enterPoint into this fragment's own arguments. The
                // manual-entry screen therefore also gets CarData and MagTk.
                bundle!!.putString("fragmentName", EvScanEditFragment::class.java.name)
                bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_EV_SCAN)
                intent.putExtras(bundle)
                // 65 is the request code matched in onActivityResult.
                startActivityForResult(intent, 65)
            }

            else -> {}
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // This branch handles the return from system settings. It is independent of the request-65
        // routing below.
        if (requestCode == REQUEST_SETTINGS) {
            // 從系統设置中返回。
            // 檢查權限是否被授予。
            if (ContextCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.CAMERA
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                // If the user is still denied, the callback shows the denied dialog again. The
                // user can keep cycling until permission is granted or they cancel.
                permissionsResultCallback.launch(Manifest.permission.CAMERA)
            } else {
                // 權限被授予，開始相機
                startCamera()
            }
        }

        val activity = getActivity() as FragmentActivityBase?
        // The next screens need this screen's CarData and MagTk too, as on the scan path.
        val bundle = arguments ?: Bundle()

        when (requestCode) {
            // List success leads to EvStationFragment with the raw value; pay success leads to
            // EvPayFragment with one station. This mirrors vGoNext's choice for more than one
            // station and for exactly one. Other result codes, or a null data intent, leave the
            // user on this screen.
            65 -> when (resultCode) {
                FragmentActivityBase.EV_SCAN_EDIT_SEND_LSIT_SUCCESS -> {
                    if (data != null) {
                        mScanRes = data.getStringExtra("EvScanRes")
                        LogUtil.debug("AA mScanRes:" + mScanRes)
                        bundle.putSerializable("EvScanRes", mScanRes)
                        activity?.showFragment(
                            EvStationFragment::class.java.name,
                            bundle
                        )
                    }
                }

                FragmentActivityBase.EV_SCAN_EDIT_SEND_PAY_SUCCESS -> {
                    if (data != null) {
                        bundle.putParcelable("EvStationsData", data.getParcelableExtra<EvStationData>("EvStationsData"))
                        if (activity != null) {
                            activity.showFragment(EvPayFragment::class.java.name, bundle)
                        }
                    }
                }
            }
        }
    }

    /**
     * Registered in a property initializer, so registration happens while the fragment is
     * constructed. The Activity Result API requires registration before the fragment is created.
     */
    private val permissionsResultCallback =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                // 許可被同意
                startCamera()
            } else {
                // 許可被拒絕
                // show dialog 引導用戶轉跳Setting
                showPermissionDeniedDialog()
            }
        }

    private fun permissionSetup() {
        // 檢查權限
        if (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // 如您沒有設置權限，請求權限是否被允許
            permissionsResultCallback.launch(Manifest.permission.CAMERA)
        } else {
            // 權限已經被允許，請開始相機
            startCamera()
        }
    }

    private fun showPermissionDeniedDialog() {
        // Any button press dismisses the dialog. Only confirm opens settings; cancel leaves the
        // camera unstarted.
        val dialog: GreenAlertDialog = GreenAlertDialog.newInstance(
            requireContext(),
            -1,
            R.string.register_qrcode_alert_warn,
            -1,
            R.string.register_qrcode_alert_cancel,
            R.string.register_qrcode_alert_confirm
        )

        // 點擊確認按鈕後的事件處理
        dialog.setOnClickListener(View.OnClickListener { v: View ->
            when (v.id) {
                R.id.dialog_cus_confirm -> { // 處理確認按鈕的事件
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    val uri = Uri.fromParts("package", requireContext().packageName, null)
                    intent.data = uri
                    startActivityForResult(intent, REQUEST_SETTINGS)
                }
            }
            dialog.dismiss()
        })
        dialog.show()
    }

    /**
     * 開啟相機
     */
    @SuppressLint("UnsafeOptInUsageError")
    private fun startCamera() {
        // The provider comes from a future. Its listener runs on the main executor because CameraX
        // binding to a lifecycle must happen on the main thread. If get() throws, the error is
        // only printed and no use cases are bound.
        val cameraProviderFuture = ProcessCameraProvider.getInstance(
            requireContext()
        )
        cameraProviderFuture.addListener(Runnable {
            var cameraProvider: ProcessCameraProvider? = null
            try {
                cameraProvider = cameraProviderFuture.get()
                // 因為現在相機初始狀態為跟非綁定
                // 以下為設置相機參數和生命週期連接，並生成對象去更新UI
                bindCameraUseCases(cameraProvider!!)
            } catch (e: ExecutionException) {
                e.printStackTrace()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
        }, ContextCompat.getMainExecutor(requireContext()))
    }

    /**
     * 設置相機參數和生命週期連接，並生成對象去更新UI
     * @param cameraProvider
     */
    @SuppressLint("UnsafeOptInUsageError")
    private fun bindCameraUseCases(cameraProvider: ProcessCameraProvider) {
        // 相機預覽
        val preview = Preview.Builder().build()
        // This needs the preview view set in vInit.
        preview.setSurfaceProvider(previewView!!.surfaceProvider)

        // 圖像分析
        val imageAnalysis = ImageAnalysis.Builder()
            .setTargetResolution(Size(1280, 720))
            .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
            .build()
        // Each frame builds its own QR-only scanner client and closes it when its task finishes.
        imageAnalysis.setAnalyzer(cameraExecutor!!) { imageProxy ->
            // 輸入圖像
            val inputImage = InputImage.fromMediaImage(
                imageProxy.image!!, imageProxy.imageInfo.rotationDegrees
            )
            // Restricting decoding to QR_CODE means other barcode formats are never reported.
            val options = BarcodeScannerOptions.Builder()
                .setBarcodeFormats(
                    Barcode.FORMAT_QR_CODE
                ) // 設置識別條形碼可識別的格式
                .build()

            // 指定選項來實現   實例化識別抽象对象
            val scanner: BarcodeScanner = BarcodeScanning.getClient(options)

            // 圖片識別
            val task: Task<List<Barcode>> = scanner.process(inputImage)

            // 圖片識別成功
            task.addOnSuccessListener(OnSuccessListener { barcodes -> // 識別解析結果
                processBarcodeResult(barcodes)
                // The proxy must be closed on both success and failure. Otherwise the analyzer
                // receives no further frames.
                imageProxy.close()
                scanner.close()
            }) // 識別失敗
                .addOnFailureListener(
                    OnFailureListener { e ->
                        // Task failed with an exception
                        LogUtil.debug("AA Exception:" + e.message)
                        // A decode failure shows a short alert without restarting the camera.
                        // Later frames are still analyzed.
                        vShowErrorAlert()
                        imageProxy.close()
                        scanner.close()
                    })
        }

        // 設定鏡頭類別
        val cameraSelector =
            CameraSelector.Builder().requireLensFacing(CameraSelector.LENS_FACING_BACK)
                .build()

        // 重複綁定相機生命週期之前，要先取消所有綁定
        cameraProvider.unbindAll()
        // 相機對生命週期的綁定。
        cameraProvider.bindToLifecycle(
            this,
            cameraSelector,
            preview,
            imageAnalysis
        )
        // The returned Camera is kept for torch control in onClick.
        camera = cameraProvider.bindToLifecycle(
            this, cameraSelector,
            preview, imageAnalysis
        )
    }

    /**
     * An empty list does nothing. When a frame holds several codes, the first one sets bQuerying
     * and the rest are dropped, so only the first is queried.
     */
    private fun processBarcodeResult(barcodes: List<Barcode>) {
        if (barcodes.isNotEmpty()) {
            for (barcode in barcodes) {
                // 條碼識別解析結果
                var res: String? = barcode.rawValue
                vParseResult(res)
            }
        }
    }

    private fun vParseResult(res: String?) {
        // The camera runs on behind the next screens (they are added over this hidden one): only
        // the shown scanner reads codes.
        if (bQuerying || isHidden) return
        // Set before sending, so any frames decoded while the reply is pending are ignored.
        bQuerying = true

        LogUtil.debug("AA qrcode:" + res)

        mScanRes = res
        // For example, with no CarData or no carNumber, "carnumber" is sent as "".
        val carNumber = if (carData?.carNumber != null) {
            carData!!.carNumber.toString()
        } else {
            ""
        }
        val mgmCode = LoginManager.getInstance().getMgmCode()
        val epkAccId = carData?.epkAccId
        val data: HashMap<String?, String?> = HashMap<String?, String?>()
        data.put("qrcode", res)
        data.put("carnumber", carNumber)
        data.put("mgmtoken", m_MgmTk)
        data.put("mgmCode", mgmCode)
        data.put("epkAccId", epkAccId)

        // The reply comes back to getResponse under AppDefine.API_EV_STATIONS_INFO.
        this.queryEvStationsInfo(data)
    }

    /**
     * An empty list returns early, leaving the scanner active with bQuerying already cleared. The
     * next frame can therefore query again. For example, three stations open the list screen and
     * one station opens the pay screen.
     */
    private fun vGoNext() {
        if (evStationDataList.isEmpty()) return

        val activity = getActivity() as FragmentActivityBase?
        val bundle = arguments
        if (evStationDataList.size > 1) {
            bundle!!.putSerializable("EvScanRes", mScanRes)
            if (activity != null) {
                activity.showFragment(EvStationFragment::class.java.name, bundle)
            }
        } else {
            bundle!!.putParcelable("EvStationsData", evStationDataList[0])
            if (activity != null) {
                activity.showFragment(EvPayFragment::class.java.name, bundle)
            }
        }
    }

    /**
     * Server API 回應
     * @param httpCode
     * @param cmdCode
     * @param jsonObject
     */
    override fun getResponse(httpCode: Int, cmdCode: Int, jsonObject: JSONObject?) {
        // FragmentBase hands in no body on errors (998, 999, HTTP errors).
        val jsonObject = jsonObject ?: JSONObject()
        // A non-200 response ends the pending query, so the next scan can query again.
        if (httpCode != 200) bQuerying = false
        // Non-200 codes other than 999 end the query silently. Nothing is shown to the user.
        when (httpCode) {
            200 -> when (cmdCode) {
                AppDefine.API_EV_STATIONS_INFO -> {
                    try {
                        // Cleared before parsing. A JSONException below therefore still leaves
                        // scanning enabled, with no navigation.
                        bQuerying = false

                        // getString throws when "code" is missing. That lands in the catch block.
                        if (jsonObject.getString("code") == "0000") {
                            LogUtil.debug("AA jsonObject::" + jsonObject)
                            val dataObj = jsonObject.getJSONObject("data")

                            // Cleared before refilling so stations from an earlier reply never
                            // carry over.
                            evStationDataList.clear()
                            val listArray = dataObj.getJSONArray("locationScanList")
                            // An empty locationScanList leaves the list empty. vGoNext then
                            // returns without navigating.
                            if(listArray.length() > 0) {

                                for (i in 0 until listArray.length()) {
                                    val item = listArray.getJSONObject(i)
                                    val evStationData = EvStationData(item)
                                    evStationDataList.add(evStationData)
                                }
                            }
                        }
                        else {
                            // 顯示錯誤提示框
                            val code: String = jsonObject.getString("code")
                            // Returning here skips vGoNext. This alert restarts the camera when it
                            // times out.
                            vShowErrorAlert(code)
                            return
                        }

                        vGoNext()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }

                else -> {}
            }

            // 999 sends the user home with TOKEN_EXPIRE.
            999 -> {
                val activity = getActivity() as FragmentActivityBase?
                if (activity != null) {
                    activity.backToHome(FragmentActivityBase.TOKEN_EXPIRE)
                }
            }

            else -> {}
        }
    }

    private fun goBack() {
        val activity = getActivity() as FragmentActivityBase?
        if (activity != null) {
            // Uses the host activity's back handling rather than popping this fragment directly.
            activity.onBackPressed()
        }
    }

    /**
     * 錯誤提示框
     */
    private fun vShowErrorAlert() {
        // Shown after a decode failure. Its time-up listener does nothing, because the camera is
        // still running.
        val dialog: ToastDialog = ToastDialog.newInstance(
            requireContext(),
            R.drawable.icon_popup_alert,
            getString(R.string.ev_scan_again)
        )
        dialog.setOnTimeUpListener(ToastDialog.OnTimeUpListener {
        })
        dialog.show()
    }

    /**
     * Shown for a non-"0000" reply code, with that code passed to the dialog.
     */
    private fun vShowErrorAlert(errorCode:String) {
        val dialog: ToastDialog = ToastDialog.newInstance(
            requireContext(),
            R.drawable.icon_popup_alert,
            getString(R.string.ev_scan_again),
            errorCode
        )
        dialog.setOnTimeUpListener(ToastDialog.OnTimeUpListener {
            // Rebinding is possible because bindCameraUseCases calls unbindAll first.
            startCamera()
        })
        dialog.show()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        //停止相機執行緒
        cameraExecutor!!.shutdown()
    }


    //設定Actionbar
    private fun updateActionBar() {
        // Hides the title and back container so the camera view carries its own back button.
        val activity = getActivity() as FragmentActivityBase?
        if (activity != null) {
            activity.hideTitle()
            activity.setBackContainerVisibility(false)
        }
    }
}
