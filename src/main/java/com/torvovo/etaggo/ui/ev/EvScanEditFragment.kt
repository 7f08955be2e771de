/*
 * Lets the user type a charging-station code by hand and sends it, with car and login details, to
 * a station lookup. Its result goes back to the hosting activity. Confirm is enabled only while
 * the input is non-empty; pressing it builds the request parameters in vCheck and calls
 * queryEvStationsInfo. getResponse handles replies tagged AppDefine.API_EV_STATIONS_INFO: a "0000"
 * code fills evStationDataList and goBackWithSuccess picks the result by station count, another
 * code shows an error dialog, and HTTP 999 sends the user home as token expired.
 */
package com.torvovo.etaggo.ui.ev

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import com.torvovo.etaggo.AppDefine
import com.torvovo.etaggo.R
import com.torvovo.etaggo.ui.base.FragmentActivityBase
import com.torvovo.etaggo.ui.base.FragmentBase
import com.torvovo.etaggo.ui.common.ToastDialog
import com.torvovo.etaggo.ui.data.CarData
import com.torvovo.etaggo.ui.manager.LoginManager
import com.torvovo.etaggo.util.LogUtil

import org.json.JSONException
import org.json.JSONObject

class EvScanEditFragment : FragmentBase(), View.OnClickListener, View.OnFocusChangeListener,
    TextWatcher {

    private lateinit var confirmBtn: Button
    private lateinit var mWarnTv: TextView
    /**
     * Cleared and refilled on each successful station reply; its size decides which result
     * goBackWithSuccess returns.
     */
    private val evStationDataList: MutableList<EvStationData> = mutableListOf()
    private lateinit var mEditInput: EditText
    /**
     * Holds the last code submitted by confirm; it is returned to the caller only when the reply
     * lists more than one station.
     */
    private var mScanRes: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.fragment_ev_scan_edit, container, false)!!
        // Hides the host's title and back container so this screen uses its own close button.
        updateActionBar()
        initView(rootView)
        return rootView
    }

    private fun initView(v: View) {
        val closeBtn = v.findViewById<View>(R.id.ev_scan_edit_close)
        closeBtn.setOnClickListener(this)

        confirmBtn = v.findViewById(R.id.ev_scan_edit_confirm)
        confirmBtn.setOnClickListener(this)
        // Starts disabled because the field starts empty; afterTextChanged turns it on once any
        // character is typed.
        confirmBtn.isEnabled = false

        mEditInput = v.findViewById(R.id.ev_scan_edit_input)
        mEditInput.onFocusChangeListener = this
        mEditInput.addTextChangedListener(this)

        mWarnTv = v.findViewById(R.id.ev_scan_edit_warn)
    }

    override fun onClick(view: View) {
        val viewId = view.id
        if (viewId == R.id.ev_scan_edit_close) {
            goBack()
        } else if (viewId == R.id.ev_scan_edit_confirm) {
            // The text is sent exactly as typed, with no trimming or format check.
            vCheck(mEditInput.text.toString())
        }
    }

    private fun vCheck(input: String) {
        LogUtil.debug("AA qrcode:$input")
        mScanRes = input
        val bundle = arguments
        var carNumber = ""
        var magToken = ""
        var accId = ""
        // Missing arguments or a missing CarData leave the car number, token and account id as
        // empty strings, and the request still goes out with those blanks.
        bundle?.let {
            val carData = bundle.getSerializable("CarData") as CarData?
            magToken = bundle.getString("MagTk", "")
            carData?.let {
                carNumber = carData.carNumber
                accId = carData.epkAccId
            }
        }
        val memCode = LoginManager.getInstance().mgmCode

        val params = HashMap<String, String>()
        params["qrcode"] = input
        params["carnumber"] = carNumber
        params["mgmtoken"] = magToken
        params["mgmCode"] = memCode
        params["epkAccId"] = accId
        queryEvStationsInfo(params)
    }

    override fun onFocusChange(view: View, hasFocus: Boolean) {
        view.setBackgroundResource(
            if (hasFocus)
                R.drawable.bg_blue_gray_radius8_green
            else
                R.drawable.bg_blue_gray_radius8
        )
    }

    override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
        // Hides the warning on any edit; nothing in this class makes it visible again.
        mWarnTv.visibility = View.INVISIBLE
    }

    override fun afterTextChanged(editable: Editable) {
        // Any character counts, so input made only of spaces also enables confirm.
        confirmBtn.isEnabled = editable.isNotEmpty()

    }

    override fun getResponse(httpCode: Int, cmdCode: Int, jsonObject: JSONObject?) {
        // FragmentBase hands in no body on errors (998, 999, HTTP errors).
        val jsonObject = jsonObject ?: JSONObject()
        if (httpCode == 200) {
            if (cmdCode == AppDefine.API_EV_STATIONS_INFO) {
                try {
                    // Any code other than "0000" is shown in a dialog; a missing "code", "data" or
                    // "locationScanList" throws JSONException, which is only printed, so the
                    // screen stays as it is.
                    if ("0000" == jsonObject.getString("code")) {
                        val jsBody = jsonObject.getJSONObject("data")
                        evStationDataList.clear()
                        val evStationsArray = jsBody.getJSONArray("locationScanList")
                        // An empty list still reaches goBackWithSuccess, which then does nothing,
                        // leaving the user on this screen with no message.
                        if (evStationsArray.length() > 0) {
                            for (i in 0 until evStationsArray.length()) {
                                val evStationsObj = evStationsArray.getJSONObject(i)
                                val evStation = EvStationData(evStationsObj)
                                evStationDataList.add(evStation)
                            }
                        }
                        goBackWithSuccess()
                    } else {
                        val code = jsonObject.getString("code")
                        vShowErrorAlert(code)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        } else if (httpCode == 999) {
            val activity = activity as FragmentActivityBase?
            if (null != activity) {
                activity.backToHome(FragmentActivityBase.TOKEN_EXPIRE)
            }
        }
    }

    private fun vShowErrorAlert(code: String) {
        // Shows the raw server code under the "scan again" text, so the user can retry from this
        // screen.
        val dialog = ToastDialog.newInstance(
            requireContext(),
            R.drawable.icon_popup_alert, getString(R.string.ev_scan_again), code
        )
        dialog.show()
    }

    private fun goBack() {
        val activity = activity as FragmentActivityBase?
        activity?.let {
            activity.onBackPressed()
        }
    }

    private fun goBackWithSuccess() {
        // Returning with zero stations would leave the caller nothing to show, so that case exits
        // without navigating.
        if (evStationDataList.size != 0) {
            val activity = activity as FragmentActivityBase?
            val intent = Intent()
            // When arguments exist they are reused, so CarData and MagTk travel back in the same
            // extras as the result.
            val bundle = arguments ?: Bundle()
            // Several stations pass the scanned code on; a single one passes the station itself
            if (evStationDataList.size > 1) {
                bundle!!.putSerializable("EvScanRes", mScanRes)
                intent.putExtras(bundle)
                activity?.let {
                    activity.backToHome(FragmentActivityBase.EV_SCAN_EDIT_SEND_LSIT_SUCCESS, intent)
                }
            } else {
                bundle!!.putParcelable("EvStationsData", evStationDataList[0])
                intent.putExtras(bundle)
                activity?.let {
                    activity.backToHome(FragmentActivityBase.EV_SCAN_EDIT_SEND_PAY_SUCCESS, intent)
                }
            }

        }
    }

    private fun updateActionBar() {
        val activity = activity as FragmentActivityBase?
        activity?.let {
            activity.hideTitle()
            activity.setBackContainerVisibility(false)
        }
    }
}
