/*
 * Lets the user confirm a plug-and-charge request for one EV. onCreateView reads "carNumber" and
 * "EvId" from the arguments and shows the car number. A checkbox row toggles whether the apply
 * button is enabled, and the button calls applyEvPlugCharge with the EV id. getResponse turns the
 * API_EV_APPLY_PLUG_CHARGE reply into a success or an error GreenAlertDialog, and confirming
 * either dialog returns to the host with the original arguments as intent extras.
 */
package com.torvovo.etaggo.ui.ev

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.torvovo.etaggo.AppDefine
import com.torvovo.etaggo.R
import com.torvovo.etaggo.ui.base.FragmentActivityBase
import com.torvovo.etaggo.ui.base.FragmentBase
import com.torvovo.etaggo.ui.common.GreenAlertDialog

import org.json.JSONException
import org.json.JSONObject

class EvPlugChargeFragment : FragmentBase(), View.OnClickListener{
    private var mEvId: String? = null
    /**
     * Defaults to "" so the car-number view and the alert titles have a value when arguments are
     * absent.
     */
    private var mCarNumber: String? = ""
    /**
     * Mirrors the checkbox state; only vUpdateCheck flips it, together with the button's enabled
     * state.
     */
    private var bIsCheck = false
    private lateinit var m_EvCarNumberTv : TextView
    private lateinit var m_EvPlugChargeCheckIv : ImageView
    private lateinit var m_EvPlugChargeBtn: Button

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        val v = inflater.inflate(R.layout.fragment_ev_plugcharge, container, false)
        vInit(v)
        val bundle = arguments
        if (bundle != null) {
            mCarNumber = bundle.getString("carNumber","")
            mEvId = bundle.getString("EvId",null)
            // Runs only when arguments exist; otherwise the car-number view keeps its layout text.
            vUpdateUI()
        }
        updateActionBar()
        return v
    }

    private fun vInit(v :View){
        v.findViewById<View>(R.id.ev_plugcharge_close).setOnClickListener(this)
        v.findViewById<View>(R.id.ev_plugcharge_check_ll).setOnClickListener(this)
        m_EvCarNumberTv = v.findViewById(R.id.ev_plugcharge_CarNumber_tv)
        m_EvPlugChargeCheckIv = v.findViewById(R.id.ev_plugcharge_check_iv)
        m_EvPlugChargeBtn = v.findViewById(R.id.ev_plugcharge_btn)
        m_EvPlugChargeBtn.setOnClickListener(this)
    }


    private fun vUpdateUI(){
        m_EvCarNumberTv.text = mCarNumber

    }

    override fun onClick(view: View) {
        view.let { v ->
            when (v.id) {
                R.id.ev_plugcharge_close -> goClose()
                R.id.ev_plugcharge_check_ll -> vUpdateCheck()
                // mEvId may be null when "EvId" was not passed in the arguments.
                R.id.ev_plugcharge_btn -> applyEvPlugCharge(mEvId)
            }
        }
    }

    /**
     * Each tap flips the state. Checked shows icon_check_box_g and enables the button; unchecked
     * shows icon_check_box and disables it, so two taps return to the start.
     */
    private fun vUpdateCheck(){
        if(bIsCheck){
            m_EvPlugChargeCheckIv.setImageResource(R.drawable.icon_check_box)
            m_EvPlugChargeBtn.isEnabled = false
            bIsCheck = false
        }else{
            m_EvPlugChargeCheckIv.setImageResource(R.drawable.icon_check_box_g)
            m_EvPlugChargeBtn.isEnabled = true
            bIsCheck = true
        }
    }

    /**
     * Only HTTP 200 and 999 are handled. An empty body makes getString("code") throw, which is
     * caught and printed, so no alert appears.
     */
    override fun getResponse(httpCode: Int, cmdCode: Int, jsonObject: JSONObject?) {
        // FragmentBase hands in no body on errors (998, 999, HTTP errors).
        val jsonObject = jsonObject ?: JSONObject()
        when(httpCode){
            200->{
                when(cmdCode){
                    AppDefine.API_EV_APPLY_PLUG_CHARGE->{
                        try {
                            if(jsonObject.getString("code") == "0000") {
                                // The car number fills the placeholder in the string resource. Any
                                // code other than "0000" shows the error title instead, with
                                // content such as "error code {E01}" for code "E01".
                                val title = String.format(getString(R.string.ev_plugcharge_success_alert_title),mCarNumber)
                                vShowSuccessAlert(title)
                            } else {
                                val title = String.format(getString(R.string.ev_plugcharge_error_alert_title),mCarNumber)
                                val content = String.format("error code {%s}",jsonObject.getString("code"))
                                vShowErrorAlert(title,content)
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        } catch (e: IllegalStateException) {
                            e.printStackTrace()
                        }

                    }
                }
            }
            999->{
                val mActivity = activity as FragmentActivityBase?
                if (mActivity != null) {
                    mActivity.backToHome(FragmentActivityBase.TOKEN_EXPIRE)
                }
            }
        }
    }

    //region 顯示成功訊息
    private fun vShowSuccessAlert(title: String?) {
        // Any click dismisses the dialog, but only dialog_cus_confirm also navigates back.
        val dialog = GreenAlertDialog.newInstance(requireContext(), R.drawable.icon_popup_check_circle,
            title, getString(R.string.ev_plugcharge_success_alert_content),
            -1, R.string.ev_plugcharge_alert_confirm)
        dialog.setOnClickListener {
            if (it.id == R.id.dialog_cus_confirm) vGoBack()
            dialog.dismiss()
        }
        dialog.show()
    }

    //region 顯示錯誤訊息
    private fun vShowErrorAlert(title: String?,errorcode :String) {
        // Behaves like the success alert but with the alert icon; confirming still calls vGoBack,
        // so both outcomes leave the screen the same way.
        val dialog = GreenAlertDialog.newInstance(requireContext(), R.drawable.icon_popup_alert,
            title,errorcode,
            -1, R.string.ev_plugcharge_alert_confirm)
        dialog.setOnClickListener {
            if (it.id == R.id.dialog_cus_confirm) vGoBack()
            dialog.dismiss()
        }
        dialog.show()
    }


    /**
     * Forwards the same arguments bundle this fragment was opened with as intent extras, under
     * EV_APPLY_PLUG_CHARGE. This is skipped when the fragment has no activity.
     */
    private fun vGoBack(){
        val mActivity = activity as FragmentActivityBase?
        val intent = Intent()
        val bundle = arguments
        intent.putExtras(bundle!!)
        if(mActivity != null){
            mActivity.backToHome(FragmentActivityBase.EV_APPLY_PLUG_CHARGE,intent)
        }
    }

    /**
     * Uses EV_SCAN_CLOSE, the same close code as the detail screen.
     */
    private fun goClose(){
        val mActivity = activity as FragmentActivityBase?
        if (mActivity != null) {
            mActivity.backToHome(FragmentActivityBase.EV_SCAN_CLOSE)
        }
    }

    /**
     * Hides the title and the back container; this is skipped while the fragment has no activity.
     */
    private fun updateActionBar() {
        val mActivity = activity as FragmentActivityBase?
        if (mActivity != null) {
            mActivity.hideTitle()
            mActivity.setBackContainerVisibility(false)
        }
    }
}
