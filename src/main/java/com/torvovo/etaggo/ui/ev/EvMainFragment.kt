/*
 * Shows one EV charging session for a car and lets the user start it, stop it, refresh it and turn
 * on plug-and-charge. The arguments supply the car and either a station connector or a bare EvId.
 * onCreateView and onClick send requests through FragmentBase helpers, and the replies come back
 * through getResponse, which dispatches on the command and stores the parsed status in
 * mEvChargingStatusData. vUpdateUI repaints the screen from that status, and vUpdatePowerUI flips
 * the power button together with the bChanging flag that decides whether the next press starts or
 * ends a charge. Starting a charge sets bIsStartEv, shows a loading dialog and polls the status
 * every 3 seconds until the order leaves status -1 or the retry limit is hit.
 */
package com.torvovo.etaggo.ui.ev

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.airbnb.lottie.LottieAnimationView
import com.torvovo.etaggo.AppDefine
import com.torvovo.etaggo.R
import com.torvovo.etaggo.ui.base.FragmentActivityBase
import com.torvovo.etaggo.ui.base.FragmentBase
import com.torvovo.etaggo.ui.common.GreenAlertDialog
import com.torvovo.etaggo.ui.common.InfoAlertDialog
import com.torvovo.etaggo.ui.common.LoadingDialog
import com.torvovo.etaggo.ui.common.ToastDialog
import com.torvovo.etaggo.ui.data.CarAndIDNo
import com.torvovo.etaggo.ui.data.CarData
import com.torvovo.etaggo.ui.manager.CarInfoManager
import com.torvovo.etaggo.ui.manager.LoginManager
import com.torvovo.etaggo.util.LogUtil

import org.json.JSONException
import org.json.JSONObject

class EvMainFragment : FragmentBase(), View.OnClickListener {
    /**
     * Car from the "CarData" argument. vUpdateCarData replaces it with a fresh copy from the
     * member car list after plug-and-charge is applied, and vUpdateUI reads its hasEVPlugAndCharge
     * flag.
     */
    private var carData: CarData? = null
    /**
     * Station connector from the "EvStationsData" argument. When set, it takes priority for status
     * queries, and it is the only source that lets the power button start a charge.
     */
    private var evStationData: EvStationData? = null
    /**
     * Last accepted status reply. It stays null until a status with an allowed orderStatus
     * arrives, and vUpdateUI does nothing while it is null.
     */
    private var mEvChargingStatusData: EvChargingStatusData? = null
    /**
     * True while the power button is in its stop state. Only vUpdatePowerUI writes it, and onClick
     * reads it to choose between asking to end the charge and starting one.
     */
    private var bChanging: Boolean = false
    private lateinit var mTitleCarTv: TextView
    private lateinit var mEvStatusTv: TextView
    private lateinit var mEvTotalUnitTv: TextView
    private lateinit var mEvUnitTv: TextView
    private lateinit var mEvTotalCostTv: TextView
    private lateinit var mEvLastDatell: LinearLayout
    private lateinit var mEvLastDateTv: TextView
    private lateinit var mEvPlugChargeLl: LinearLayout
    private lateinit var mEvPlugChargeBtn: LinearLayout
    private lateinit var mEvPlugChargeIv: ImageView
    private lateinit var mEvPowerll: LinearLayout
    private lateinit var mEvPowerTv: TextView
    private lateinit var mEvPowerIv: ImageView

    private lateinit var mBatteryLayout: ConstraintLayout
    private lateinit var mEvBatteryTv: TextView
    private lateinit var mEvBatteryIv: ImageView

    private lateinit var mEvPowerUnitTv: TextView

    private lateinit var mEvBatteryLottieView: LottieAnimationView

    /**
     * EvId passed straight in the arguments when there may be no station object. It is used for
     * status queries, and it overrides the station id when ending a charge.
     */
    private var mEvId: String? = null
    private lateinit var mEvDetailRemind: TextView

    //update for plugandcharge
    private var mUpdateCarDataList: MutableList<CarData>? = null

    /**
     * Only one loading dialog exists at a time; showProgressDialog keeps the current one while it
     * is showing.
     */
    private var progressDialog: LoadingDialog? = null
    /**
     * Set when the user starts a charge, so that a status of -1 is polled again instead of being
     * shown. It is cleared on any final status, on a failing code, and when polling gives up.
     */
    private var bIsStartEv: Boolean = false
    /**
     * Number of delayed status polls made after a start; it is reset to 0 whenever polling ends.
     */
    private var iRetry: Int = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_ev_main, container, false)

        // The views are lateinit and vUpdateUI writes to them, so they must be bound before
        // anything below runs.
        vInit(view)
        mUpdateCarDataList = ArrayList<CarData>()

        val bundle = arguments
        if (bundle != null) {
            // getSerializable returns null for a missing key, so the cast to a nullable type
            // simply leaves carData null.
            carData = bundle.getSerializable("CarData") as CarData?
            evStationData =
                bundle.getParcelable<EvStationData>("EvStationsData")
            // Get EviD
            mEvId = bundle.getString("EvId", null)

            if (null != carData) {
                //Display carnumber on mTitleCarTv
                mTitleCarTv.text = carData!!.carNumber
            }
            // If both a station and an EvId are present, two status queries are sent, one for each
            // source.
            if (null != evStationData){
                vQueryEvChargingStatus(true)
            }
            mEvId?.let {
                vQueryEvChargingStatus(it)
            }
            // On a fresh instance the status is still null here, so this returns at once. The real
            // paint happens when the status reply reaches getResponse.
            vUpdateUI()
        }

        updateActionBar()

        return view
    }

    /**
     * Binds every view used later. It registers this fragment as the click listener for back,
     * close, plug-and-charge, refresh and the power row, and onClick dispatches all of them by id.
     */
    private fun vInit(v: View) {
        v.findViewById<View>(R.id.ev_main_btn_back).setOnClickListener(this)
        v.findViewById<View>(R.id.ev_main_btn_close).setOnClickListener(this)
        mTitleCarTv = v.findViewById(R.id.ev_main_title_car)
        mEvStatusTv = v.findViewById(R.id.ev_main_status)

        mBatteryLayout = v.findViewById(R.id.ev_main_battery_ll)
        mEvBatteryTv = v.findViewById(R.id.ev_main_battery_tv)
        mEvBatteryIv = v.findViewById(R.id.ev_main_battery_iv)
        mEvBatteryLottieView = v.findViewById(R.id.ev_main_battery_lottieview)

        mEvTotalUnitTv = v.findViewById(R.id.ev_main_detail_total_unit_tv)
        mEvUnitTv = v.findViewById(R.id.ev_main_detail_unit_tv)
        mEvTotalCostTv = v.findViewById(R.id.ev_main_detail_total_cost_tv)
        mEvPowerUnitTv = v.findViewById(R.id.ev_main_power_unit_tv)
        mEvLastDatell = v.findViewById(R.id.ev_main_detail_updatedate_ll)
        mEvLastDateTv = v.findViewById(R.id.ev_main_detail_updatedate_tv)
        mEvPlugChargeLl = v.findViewById(R.id.ev_main_plug_charge_ll)
        mEvPlugChargeIv = v.findViewById(R.id.ev_main_plug_charge_iv)
        mEvPlugChargeBtn = v.findViewById(R.id.ev_main_plug_charge_btn)
        mEvPlugChargeBtn.setOnClickListener(this)
        v.findViewById<View>(R.id.ev_main_detail_refresh_iv).setOnClickListener(this)
        mEvPowerll = v.findViewById(R.id.ev_main_power_ll)
        mEvPowerll.setOnClickListener(this)
        mEvPowerTv = v.findViewById(R.id.ev_main_power_tv)
        mEvPowerIv = v.findViewById(R.id.ev_main_power_iv)
        mEvDetailRemind = v.findViewById(R.id.ev_main_detail_remind_content)
    }

    /**
     * Repaints from mEvChargingStatusData. It first resets the power button to start and hides the
     * plug-charge button, update date and battery, so a move from charging to ready does not leave
     * charging views on screen.
     */
    private fun vUpdateUI() {
        if (null == mEvChargingStatusData)
            return
        val evChargingStatusData = mEvChargingStatusData!!
        vUpdatePowerUI(false)
        mEvPlugChargeBtn.visibility = View.GONE

        mEvLastDatell.visibility = View.GONE
        mBatteryLayout.visibility = View.GONE

        // Order statuses 0, 1 and 5 count as charging. The other stored statuses, -1 and 3, fall
        // to the ready branch, which fills in only power and percentage; for example, status 3
        // shows the ready text.
        if (evChargingStatusData.getOrderStatus() == 0 || evChargingStatusData.getOrderStatus() == 1 || evChargingStatusData.getOrderStatus() == 5) {
            mEvStatusTv.setText(R.string.ev_main_status_charging)
            mEvDetailRemind.setText(R.string.ev_main_remind_starting)
            mEvPowerUnitTv.text = evChargingStatusData.getPower()
            // Example: a percentage of 80 shows as "80 %". At exactly "100", the static
            // full-battery image is shown and the animation is hidden.
            mEvBatteryTv.text = evChargingStatusData.getChargingPercentage().toString() + " %"
            mBatteryLayout.visibility = View.VISIBLE
            if (evChargingStatusData.getChargingPercentage() == "100"){
                mEvBatteryIv.setImageResource(R.drawable.ic_battery_full)
                mEvBatteryLottieView.visibility = View.GONE
            } else {
                mEvBatteryLottieView.visibility = View.VISIBLE
            }

            mEvTotalUnitTv.text = evChargingStatusData.getTotalUnit()
            mEvUnitTv.text = evChargingStatusData.getUnit()
            // A null estimated cost is shown as a dash rather than the text "null" that toString
            // would give.
            if (null == evChargingStatusData.getEstimatedCost()) {
                mEvTotalCostTv.text = "-"
            } else {
                mEvTotalCostTv.text = evChargingStatusData.getEstimatedCost().toString()
            }
            mEvLastDatell.visibility = View.VISIBLE
            mEvLastDateTv.text = evChargingStatusData.getLastDate()
            mEvPlugChargeLl.visibility =
                if (evChargingStatusData.isSupportPlugAndCharge()) View.VISIBLE else View.GONE
            // Needs carData to be non-null whenever the status is a charging one; the !! throws
            // otherwise.
            mEvPlugChargeIv.setImageResource(if (carData!!.hasEVPlugAndCharge) R.drawable.icon_check_tick else R.drawable.icon_checked_tick)
            // The apply button shows only when the station supports plug-and-charge and the car
            // has not activated it yet. The row itself follows station support alone.
            if (evChargingStatusData.isSupportPlugAndCharge()) {
                mEvPlugChargeBtn.visibility =
                    if (carData!!.hasEVPlugAndCharge) View.GONE else View.VISIBLE
            } else {
                mEvPlugChargeBtn.visibility = View.GONE
            }
            // The stop state is set last, after the reset at the top, so bChanging ends true only
            // for charging statuses.
            vUpdatePowerUI(true)
        } else {
            mEvStatusTv.setText(R.string.ev_main_status_ready)
            mEvDetailRemind.setText(R.string.ev_main_remind_not_open)
            mEvPowerUnitTv.text = evChargingStatusData.getPower()
            mEvBatteryTv.text = evChargingStatusData.getChargingPercentage().toString() + " %"
        }
    }

    /**
     * Needs evStationData with both evId and connectorObjectId set; callers check evStationData
     * first. The start flow passes false here because it has already opened its own loading
     * dialog.
     */
    private fun vQueryEvChargingStatus(bShowLoading: Boolean) {
        val param: MutableMap<String, String> = HashMap<String, String>()
        param["evId"] = evStationData!!.evId!!
        param["connectorObjectId"] = evStationData!!.connectorObjectId!!
        queryEvChargingStatus(bShowLoading, param)
    }

    /**
     * Variant for a bare EvId: no connector id is sent, and the loading indicator is always
     * requested.
     */
    private fun vQueryEvChargingStatus(sEviD: String) {
        val param: MutableMap<String, String> = HashMap<String, String>()
        param["evId"] = sEviD
        queryEvChargingStatus(true, param)
    }

    /**
     * Dispatches every click by view id. The intent and bundle are used only by the
     * plug-and-charge branch, which writes into this fragment's own arguments, so the added keys
     * stay in them afterwards.
     */
    override fun onClick(view: View) {
        val intent = Intent()
        intent.setClass(mContext, FragmentActivityBase::class.java)
        val bundle = arguments
        val id = view.id
        if (id == R.id.ev_main_btn_back) {
            goBack()
            return
        } else if (id == R.id.ev_main_btn_close) {
            goClose()
            return
        } else if (id == R.id.ev_main_plug_charge_btn) {
            if (null != carData) {
                bundle!!.putString("carNumber", carData!!.carNumber)
            }
            // The station id wins over mEvId, the same priority that refresh and onActivityResult
            // use.
            if (null != evStationData) {
                bundle!!.putString("EvId", evStationData!!.evId)
            } else if (null != mEvId) {
                bundle!!.putString("EvId", mEvId)
            }
            bundle!!.putString(
                "fragmentName",
                EvPlugChargeFragment::class.java.getName()
            )
            intent.putExtras(bundle)
            // Its result 1097 refreshes the car and the status (onActivityResult).
            startActivityForResult(intent, 1097)
        } else if (id == R.id.ev_main_power_ll) {
            // In the stop state, a press asks for confirmation before ending; with no status yet,
            // nothing happens.
            if (bChanging){
                if (null != mEvChargingStatusData) {
                    vCloseEvAlert()
                }
            } else {
                // Starting needs a station connector; with only an EvId, the press does nothing.
                if (null != evStationData) {
                    bIsStartEv = true
                    showProgressDialog()

                    // userType is the car's memberType, or 0 when no car was passed.
                    var userType  = 0
                    if (carData != null){
                        userType = carData!!.memberType
                    }
                    startEvCharging(evStationData!!.connectorObjectId, evStationData!!.evId, userType)
                }
            }
        } else if (id == R.id.ev_main_detail_refresh_iv) {
            // Refresh prefers the station. With neither a station nor an EvId, an alert is shown
            // whose text is "error status:" with no number after it.
            if (null != evStationData) {
                vQueryEvChargingStatus(true)
            } else if (null != mEvId) {
                vQueryEvChargingStatus(mEvId!!)
            } else {
                vShowErrorAlert("error status:")
            }
        }
    }

    /**
     * Sets the power row's look and bChanging together. true gives the white close button with the
     * power-off icon; false gives the green start button with the power-on icon.
     */
    private fun vUpdatePowerUI(bPower: Boolean) {
        if (bPower) {
            bChanging = true
            mEvPowerll.setBackgroundResource(R.drawable.bg_white_radius24)
            mEvPowerTv.setText(R.string.ev_main_btn_close)
            mEvPowerTv.setTextColor(
                ContextCompat.getColor(
                    mContext,
                    R.color.LightGreen
                )
            )
            mEvPowerIv.setImageResource(R.drawable.ic_power_off)
        } else {
            bChanging = false
            mEvPowerll.setBackgroundResource(R.drawable.bg_green_radius24)
            mEvPowerTv.setText(R.string.ev_main_btn_start)
            mEvPowerTv.setTextColor(
                ContextCompat.getColor(
                    mContext,
                    R.color.Text_White
                )
            )
            mEvPowerIv.setImageResource(R.drawable.ic_power_on)
        }
    }

    /**
     * Only the result code is checked, not the request code. On EV_APPLY_PLUG_CHARGE, the car list
     * is reloaded so carData picks up the new plug-and-charge flag, and the status is queried
     * again; both replies end in vUpdateUI.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == FragmentActivityBase.EV_APPLY_PLUG_CHARGE) {
            queryMemberCarList(LoginManager.getInstance().authToken)

            if (null != evStationData) {
                vQueryEvChargingStatus(true)
            } else if (null != mEvId) {
                mEvId?.let { vQueryEvChargingStatus(it) }
            }
        }
    }

    override fun getResponse(resultCode: Int, resultCmd: Int, jsonObject: JSONObject?) {
        // FragmentBase hands in no body on errors (998, 999, HTTP errors).
        val jsonObject = jsonObject ?: JSONObject()
        // Result codes other than 200 and 999 are ignored. With an empty body under 200,
        // getString("code") throws, and the JSONException is only printed.
        when (resultCode) {
            200 -> {

                val intent = Intent()
                intent.setClass(mContext, FragmentActivityBase::class.java)
                val bundle = arguments
                when (resultCmd) {
                    // Rebuilds mUpdateCarDataList from the car list just stored in CarInfoManager.
                    // vUpdateCarData then picks the entry for the current car before the repaint.
                    AppDefine.API_ETAGGO_GET_MEMBER_BINDING_CAR -> {
                        try {
                            if (jsonObject.getString("code") == "0000") {
                                val objData =
                                    jsonObject.getJSONObject("data")
                                CarInfoManager.getInstance().setCarList(objData.getJSONArray("cars"))
                                LoginManager.getInstance().setCarListGet(true)
                                val list: Array<CarAndIDNo>? =
                                    CarInfoManager.getInstance().carListReqObj
                                // The list is cleared first so that repeated replies do not pile
                                // up duplicate cars.
                                mUpdateCarDataList!!.clear()
                                if (list != null) {
                                    for (carandIDNo in list) {
                                        mUpdateCarDataList!!.add(
                                            CarData(
                                                carandIDNo.carNo,
                                                carandIDNo.idNo,
                                                carandIDNo.m_eIn,
                                                carandIDNo.autoDebitStatus,
                                                carandIDNo.m_eParkingApplyStatus,
                                                carandIDNo.cardLastFour,
                                                carandIDNo.m_disabilityServiceStatus,
                                                carandIDNo.getm_evId(),
                                                carandIDNo.getm_evTaxId(),
                                                carandIDNo.ism_bHasActivatedEVPlugAndCharge(),
                                                carandIDNo.getm_epkAccId(),
                                                carandIDNo.getm_memberType()
                                            )
                                        )
                                    }
                                }
                                vUpdateCarData()

                                vUpdateUI()
                            } else {
                                InfoAlertDialog.newInstance(
                                    requireContext(), "",
                                    jsonObject.getString("Message"), null,
                                    getString(R.string.btn_confirm)
                                )
                                    .show()
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                    AppDefine.API_EV_CHARGING_STATUS -> {
                        try {
                            if (jsonObject.getString("code") == "0000") {
                                val objData =
                                    jsonObject.getJSONObject("data")
                                LogUtil.debug("AA jsonObject:$jsonObject")
                                val iStatus = objData.getInt("orderStatus")
                                LogUtil.debug("AA iStatus:$iStatus")

                                // Status -1 right after starting a charge: poll again
                                if (bIsStartEv && iStatus == -1){
                                    vRetryEvCharge()
                                } else {
                                    // Any other status ends the start flow: the counter and flag
                                    // are reset and the loading dialog is closed before the status
                                    // is judged.
                                    iRetry = 0
                                    bIsStartEv = false
                                    hideProgressDialog()

                                    // Allowed statuses are stored and painted. Any other status
                                    // keeps the previous status data; for example, status 2 shows
                                    // "error status:2".
                                    if (iStatus == -1 || iStatus == 0 || iStatus == 1 || iStatus == 3 || iStatus == 5) {
                                        mEvChargingStatusData = EvChargingStatusData(objData)
                                        vUpdateUI()
                                    } else {
                                        vShowErrorAlert("error status:$iStatus")
                                    }
                                }
                            } else {
                                // A failing code also ends any start polling, so the loading
                                // dialog is not left open.
                                iRetry = 0
                                bIsStartEv = false
                                hideProgressDialog()
                                InfoAlertDialog.newInstance(
                                    requireContext(), "",
                                    jsonObject.getString("Message"), null,
                                    getString(R.string.btn_confirm)
                                )
                                    .show()
                            }
                        } catch (ex: JSONException) {
                            ex.printStackTrace()
                        }
                    }
                    AppDefine.API_EV_CHARGING_START -> {
                        try {
                            if (jsonObject.getString("code") == "0000") {
                                //Success
                                vQueryEvChargingStatus(false)
                            } else {
                                val iError = jsonObject.getString("code")
                                // Example: code "1234" is shown as "error code {1234}"; the braces
                                // are literal text.
                                val sError = String.format("error code {%s}", iError)
                                vShowErrorAlert(sError)
                                hideProgressDialog()
                            }
                        } catch (ex: JSONException) {
                            ex.printStackTrace()
                        }
                    }
                    AppDefine.API_EV_CHARGING_END -> {
                        try {
                            // mEvChargingStatusData is non-null on this path, because the end
                            // request is sent only from vCloseEvAlert, which onClick opens only
                            // when a status is present.
                            if (jsonObject.getString("code") == "0000") {
                                // Stores the order number in the arguments before the prompt,
                                // which leads to the receipt when its timer runs out.
                                bundle!!.putString("EvOrdNo", mEvChargingStatusData!!.getOrderNo())
                                val dialogPrompt = ToastDialog.newInstance(
                                    requireContext(),
                                    getString(R.string.ev_main_close_ev)
                                )
                                // goHome runs when the toast's timer ends, not when the toast is
                                // created.
                                dialogPrompt.setOnTimeUpListener { goHome() }
                                dialogPrompt.show()
                            } else {
                                InfoAlertDialog.newInstance(
                                    requireContext(), "",
                                    jsonObject.getString("Message"), null,
                                    getString(R.string.btn_confirm)
                                )
                                    .show()
                            }
                        } catch (ex: JSONException) {
                            ex.printStackTrace()
                        }
                    }
                }
            }
            999 -> {
                // An expired session goes home with TOKEN_EXPIRE. The activity may be null once
                // the fragment is detached, and then nothing happens.
                val fragmentActivityBase = activity as FragmentActivityBase?
                if (null != fragmentActivityBase) {
                    fragmentActivityBase.backToHome(FragmentActivityBase.TOKEN_EXPIRE)
                }
            }
        }
    }

    /**
     * Replaces carData with the first list entry that matches both carNumber and idNo. With no
     * match, an empty list or no carData, the current value is kept.
     */
    private fun vUpdateCarData() {
        if (null == mUpdateCarDataList) {
            return
        } else if (mUpdateCarDataList!!.isEmpty() || carData == null) {
            return
        }
        val carDataList: List<CarData> = mUpdateCarDataList!!
        for (data in carDataList) {
            if (data.carNumber == carData!!.carNumber && data.idNo == carData!!.idNo) {
                carData = data
                return
            }
        }
    }

    /**
     * Schedules one status poll 3000 ms later on a new Handler. Each -1 reply during a start calls
     * this again, so the polls chain until the status changes or the limit is reached.
     */
    private fun vRetryEvCharge() {
        val handler = Handler()
        handler.postDelayed({
            // The delayed block can run after the fragment is detached, and requireContext would
            // then throw, so it stops here.
            if (!isAdded) return@postDelayed
            val iLimitRetry = 5
            // Example: the first -1 schedules poll 1 at 3 s with iRetry 1, and polls 2 to 5 follow
            // every 3 s. If the fifth still returns -1, the next run finds iRetry at 5 and shows
            // the error, about 18 s plus network time after the first -1.
            if (iRetry < iLimitRetry) {
                iRetry++
                if (null != evStationData) {
                    vQueryEvChargingStatus(false)
                } else {
                    iRetry = 0
                    bIsStartEv = false
                    hideProgressDialog()
                    InfoAlertDialog.newInstance(
                        requireContext(),
                        getString(R.string.ev_main_error_not_evid), "", null,
                        getString(R.string.btn_confirm)
                    ).show()
                }
            } else {
                iRetry = 0
                bIsStartEv = false
                hideProgressDialog()
                InfoAlertDialog.newInstance(
                    requireContext(),
                    getString(R.string.ev_main_error_not_evid), "", null,
                    getString(R.string.btn_confirm)
                ).show()
            }
        }, 3000)
    }

    override fun showProgressDialog() {
        // A dialog that is already showing is reused, so repeated start presses do not stack
        // loading dialogs.
        if (progressDialog != null && progressDialog!!.isShowing) {
            return
        }
        progressDialog = LoadingDialog(requireActivity())
        progressDialog!!.show()
    }

    /**
     * Leaves the dialog alone while the host activity is finishing or destroyed. Otherwise it
     * dismisses the dialog and drops the reference, so the next showProgressDialog builds a new
     * one. Dismissing a window that is no longer attached can throw IllegalArgumentException,
     * which is caught and printed.
     */
    public override fun hideProgressDialog() {
        if (progressDialog != null && progressDialog!!.isShowing) {
            try {
                val context = mContext
                if (context is Activity && (context.isFinishing || context.isDestroyed)) return
                progressDialog!!.dismiss()
                progressDialog!!.hide()
                progressDialog = null
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Asks for confirmation before ending a charge. On confirm, the EvId and the current order
     * number are sent to endEvCharging, and the reply is handled under API_EV_CHARGING_END. Any
     * click in the dialog closes it.
     */
    private fun vCloseEvAlert() {
        val closeEvAlertDialog = GreenAlertDialog.newInstance(
            requireContext(), -1, R.string.ev_main_close_ev_title, -1,
            getString(R.string.ev_main_close_ev_content), R.string.btn_cancel, R.string.btn_confirm
        )
        closeEvAlertDialog.setOnClickListener { dialogView: View ->
            when (dialogView.id) {
                R.id.dialog_cus_confirm -> {

                    // The checks run in this order, so mEvId, when present, overwrites the station
                    // id. With neither set, an empty id is sent.
                    var strEvId = ""
                    if (null != evStationData) {
                        strEvId = "" + evStationData!!.evId
                    }
                    if (null != mEvId) {
                        strEvId = "" + mEvId
                    }
                    LogUtil.debug("AA strEvId:" + strEvId + "  orderNo:" + mEvChargingStatusData + "!!.orderNo")
                    endEvCharging(mEvChargingStatusData!!.getOrderNo(), strEvId)
                }
            }
            closeEvAlertDialog.dismiss()
        }

        closeEvAlertDialog.show()
    }

    /**
     * Shows errorcode as the body text with an alert icon; both buttons only close the dialog.
     */
    private fun vShowErrorAlert(errorcode: String) {
        val errorAlertDialog = GreenAlertDialog.newInstance(
            requireContext(),
            R.drawable.icon_popup_alert,
            getString(R.string.ev_main_error_alert_title),
            errorcode,
            R.string.btn_cancel,
            R.string.btn_confirm
        )
        errorAlertDialog.setOnClickListener { dialogView: View ->
            when (dialogView.id) {
                R.id.dialog_cus_confirm -> {}
            }
            errorAlertDialog.dismiss()
        }
        errorAlertDialog.show()
    }

    /**
     * Delegates to the activity's back handling; it does nothing once the fragment is detached.
     */
    private fun goBack() {
        val fragmentActivityBase = activity as FragmentActivityBase?
        if (fragmentActivityBase != null) {
            fragmentActivityBase.onBackPressed()
        }
    }

    /**
     * Leaves the EV flow with EV_SCAN_CLOSE; it does nothing without an activity.
     */
    private fun goClose() {
        val fragmentActivityBase = activity as FragmentActivityBase?
        if (fragmentActivityBase != null) {
            fragmentActivityBase.backToHome(FragmentActivityBase.EV_SCAN_CLOSE)
        }
    }

    /**
     * Runs when the end-charge toast's timer finishes.
     */
    private fun goHome() {
        val fragmentActivityBase = activity as FragmentActivityBase?
        // An order just ended shows its receipt first, whose Next goes home the same way.
        if (fragmentActivityBase != null && arguments?.getString("EvOrdNo") != null) {
            fragmentActivityBase.showFragment(EvDetailFragment::class.java.name, arguments)
            return
        }
        // Without an order number, returns home with EV_DETAIL_RECORD. The car number is added
        // under "CarNumber" only when a car is known.
        val intent = Intent()
        val bundle = Bundle()
        if (null != carData) {
            bundle.putString("CarNumber", carData!!.carNumber)
            intent.putExtras(bundle)
        }
        if (fragmentActivityBase != null) {
            fragmentActivityBase.backToHome(FragmentActivityBase.EV_DETAIL_RECORD, intent)
        }
    }

    /**
     * The layout carries its own back and close buttons, wired in vInit, and here the activity's
     * title and back container are hidden.
     */
    private fun updateActionBar() {
        val fragmentActivityBase = activity as FragmentActivityBase?
        if (fragmentActivityBase != null) {
            fragmentActivityBase.hideTitle()
            fragmentActivityBase.setBackContainerVisibility(false)
        }
    }
}
