/*
 * Shows the member's bound cars as a single-choice list for EV charging, lets the user add a car
 * or read the service terms, and on Next checks the selected car for arrears before opening
 * EvScanFragment. onCreateView fires two requests, token and car list, and their answers come back
 * through getResponse, keyed by apiCode. The car-list answer refills carDataList and rebuilds the
 * adapter, and the token answer stores m_MgmTk. Next needs the token: without it the click is
 * parked in bNextAfterToken and replayed once the token arrives. The arrears answer then goes to
 * vGoScan, which picks a warning dialog or the scan screen.
 */
package com.torvovo.etaggo.ui.ev

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.torvovo.etaggo.AppDefine
import com.torvovo.etaggo.R
import com.torvovo.etaggo.ui.base.FragmentActivityBase
import com.torvovo.etaggo.ui.base.FragmentBase
import com.torvovo.etaggo.ui.common.GreenAlertDialog
import com.torvovo.etaggo.ui.common.InfoAlertDialog
import com.torvovo.etaggo.ui.data.CarData
import com.torvovo.etaggo.ui.home.WebViewFragment
import com.torvovo.etaggo.ui.login.AddCarFragment
import com.torvovo.etaggo.ui.manager.CarInfoManager
import com.torvovo.etaggo.ui.manager.CmsAdManager
import com.torvovo.etaggo.ui.manager.LoginManager
import com.torvovo.etaggo.util.AnalyticsUtil
import com.torvovo.etaggo.util.LogUtil
import org.json.JSONException
import org.json.JSONObject

class EvCarListFragment : FragmentBase(), View.OnClickListener {
    /**
     * Null means the token has not been received yet, and onClick tests exactly that. The success
     * branch stores optString with a "" default, so a response lacking serviceToken still leaves
     * this non-null and lets Next proceed.
     */
    private var m_MgmTk:String? = null
    private lateinit var mEmptyIv: ImageView
    private lateinit var ListRv: RecyclerView
    private lateinit var mNextBtn : Button
    /**
     * Index into carDataList of the highlighted row. It starts at 0, so the first car is
     * preselected, and only a row tap in CarAdapter changes it; a car-list reload does not reset
     * it.
     */
    private var iSelect = 0
    /** Next was tapped before the service token arrived; the 13001 response goes on with it. */
    private var bNextAfterToken = false

    /**
     * Created in onCreateView before any request is sent, and dereferenced with !! everywhere
     * after that. Each successful car-list response clears and refills it in place.
     */
    private var carDataList: MutableList<CarData>? = null

    /**
     * Views are bound and the list created before the requests go out, so the handlers in
     * getResponse find mNextBtn, mEmptyIv and carDataList ready.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.fragment_ev_carlist, container, false)
        vInit(v)
        carDataList = ArrayList()
        getMgmToken(LoginManager.getInstance().authToken,6)
        queryMemberCarList(LoginManager.getInstance().authToken)
        updateActionBar()
        return v
    }

    private fun vInit(v: View) {
        //close
        v.findViewById<View>(R.id.ev_carlist_btn_close).setOnClickListener(this)
        v.findViewById<View>(R.id.ev_carlist_content_add_car).setOnClickListener(this)
        v.findViewById<View>(R.id.ev_carlist_remark).setOnClickListener(this)
        mEmptyIv = v.findViewById(R.id.ev_carlist_content_empty)
        ListRv = v.findViewById(R.id.ev_carlist_content_rv)
        mNextBtn = v.findViewById(R.id.ev_carlist_content_next)
        mNextBtn.setOnClickListener(this)
    }

    private fun vUpdateUI(){
        // An empty list shows the placeholder and disables Next, so the Next branch of onClick is
        // not reachable while there is no row to index.
        if(carDataList !=null && carDataList!!.isEmpty()){
            mEmptyIv.visibility = View.VISIBLE
            ListRv.visibility = View.GONE
            mNextBtn.isEnabled = false
            return
        }
        mNextBtn.isEnabled = true
        mEmptyIv.visibility = View.GONE
        ListRv.visibility = View.VISIBLE
        // A fresh adapter is attached on every refresh instead of notifying the old one. It reads
        // carDataList and iSelect from the fragment at bind time, so the current selection carries
        // over.
        val adapter = CarAdapter()
        ListRv.adapter = adapter
    }

    override fun onClick(v: View) {
        // The intent and bundle are built for every click but only the add-car and terms branches
        // use them.
        val intent = Intent()
        intent.setClass(mContext, FragmentActivityBase::class.java)
        val bundle = Bundle()
        when(v.id){
            R.id.ev_carlist_btn_close -> {
                goBack()
            }
            R.id.ev_carlist_content_add_car -> {
                // The host activity loads the fragment named here. Request code 1 is the one
                // onActivityResult checks to decide whether to reload the list.
                bundle.putString("fragmentName", AddCarFragment::class.java.name)
                bundle.putInt("enterPoint", 1)
                intent.putExtras(bundle)
                startActivityForResult(intent, 1)
            }
            R.id.ev_carlist_remark -> {
                bundle.putString("fragmentName", WebViewFragment::class.java.name)
                bundle.putString("title", "uTagGo充電服務條款")
                // The terms page address comes from CmsAdManager by code rather than being fixed
                // in the app.
                bundle.putString("url", CmsAdManager.getInstance().getURLByCode("EV_Service_Terms"))
                intent.putExtras(bundle)
                startActivity(intent)
            }
            R.id.ev_carlist_content_next -> {
                val activity = activity as FragmentActivityBase?
                if (m_MgmTk == null) {
                    bNextAfterToken = true
                    getMgmToken(LoginManager.getInstance().authToken,6)
                    return
                }
                // Uses the row picked in CarAdapter; iSelect must be a valid index, which holds
                // while the list is non-empty and has not shrunk since the tap.
                val epkAccId = carDataList!![iSelect].epkAccId
                val MgmtCode = LoginManager.getInstance().mgmCode
                queryBlackList(epkAccId, MgmtCode,carDataList!![iSelect].carNumber)
            }
        }
    }

    /**
     * Request code 1 here is the CALL_PHONE request made from the arrears dialog in vGoScan. Only
     * a grant places the call; a denial or an empty result does nothing further.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == 1) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                vCallPhone()
            }
        }
    }

    /**
     * Only result code 1 with EtcAddUpdate true, meaning a car was added or changed, triggers a
     * reload; every other result and a null intent are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 1) {
            when (resultCode) {
                1 -> {
                    val AddCar = data != null && data.getBooleanExtra("EtcAddUpdate", false)
                    if (AddCar) {
                        queryMemberCarList(LoginManager.getInstance().authToken)
                    }
                }
            }
        }
    }

    override fun getResponse(nHttpCode: Int, apiCode: Int, response: JSONObject?) {
        // FragmentBase hands in no body on errors (998, 999, HTTP errors).
        val response = response ?: JSONObject()
        // Only 200 and 999 are acted on; other HTTP codes fall through with no message.
        when (nHttpCode) {
            200 -> {
                when (apiCode) {
                    AppDefine.API_PARKING_QUERY_EPARKING_ARREARS_LIST -> {
                        try {
                            // This API marks success with returnCode "00", while the other two use
                            // code "0000".
                            if (response.getString("returnCode") == "00") {
                                // Each flag defaults to false: a missing or empty fetcBadDebt
                                // array gives bParkingArrear false, and only a non-empty array,
                                // e.g. one entry, sets it.
                                val isBlackList = response.optBoolean("isBlackList",false)
                                val array = response.optJSONArray("fetcBadDebt")
                                val bParkingArrear = (array != null && array.length() > 0)

                                val evArrayeBlack = response.optJSONArray("torvovoBadDebt")
                                val bEvArrear = (evArrayeBlack != null && evArrayeBlack.length() > 0)
                                vGoScan(isBlackList,bParkingArrear,bEvArrear)
                            } else {
                                // If Message is missing, getString throws, the catch below only
                                // logs it, and no dialog appears.
                                InfoAlertDialog.newInstance(mContext, "", response.getString("Message"), null, getString(R.string.btn_confirm)).show()
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }

                    AppDefine.API_ETAGGO_GET_MEMBER_BINDING_CAR -> {
                        try {
                            if (response.getString("code") == "0000" ) {
                                val data = response.getJSONObject("data")
                                // The raw cars array is stored in CarInfoManager and then read
                                // back as objects, so the screen shows whatever that manager holds
                                // after parsing.
                                CarInfoManager.getInstance().setCarList(data.getJSONArray("cars"))
                                LoginManager.getInstance().setCarListGet(true)
                                val carDataObjList = CarInfoManager.getInstance().getCarListReqObj()
                                // Clearing first keeps a reload after adding a car from appending
                                // duplicates.
                                carDataList!!.clear()
                                if (carDataObjList != null) {
                                    for (carObj in carDataObjList) {
                                        val carData = CarData(carObj.getCarNo(),carObj.getIDNo(),carObj.m_eIn,carObj.autoDebitStatus, carObj.m_eParkingApplyStatus,carObj.cardLastFour,
                                            carObj.m_disabilityServiceStatus,carObj.getm_evId(),carObj.getm_evTaxId(),carObj.ism_bHasActivatedEVPlugAndCharge(),carObj.getm_epkAccId(),carObj.getm_memberType())
                                        carDataList!!.add(carData)
                                    }
                                }
                                // Runs even when the manager returns null, in which case the
                                // cleared list shows the empty placeholder.
                                vUpdateUI()
                            } else {
                                InfoAlertDialog.newInstance(mContext, "", response.getString("Message"), null, getString(R.string.btn_confirm)).show()
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                    AppDefine.API_GET_MEMBER_TOKEN -> {
                        try {
                            if (response.getString("code") == "0000") {
                                val data = response.getJSONObject("data")
                                m_MgmTk = data.optString("serviceToken","")
                                // The flag is cleared before performClick because the replayed
                                // click re-enters onClick. With m_MgmTk now set, it goes straight
                                // to queryBlackList. A failed token response leaves the flag set,
                                // so a later success still replays the click.
                                if (bNextAfterToken) {
                                    bNextAfterToken = false
                                    mNextBtn.performClick()
                                }
                            }else{
                                InfoAlertDialog.newInstance(mContext, "", response.getString("Message"), null, getString(R.string.btn_confirm)).show()
                            }
                        }catch (e:JSONException){
                            e.printStackTrace()
                        }
                    }
                }
            }
            // Code 999 is treated as an expired login and sends the user back to the home screen.
            999->{
                val activity = activity as FragmentActivityBase?
                activity?.backToHome(FragmentActivityBase.TOKEN_EXPIRE)
            }
        }
    }

    /**
     * Checks run in a fixed order: parking arrears or a blacklist hit show the call-support
     * dialog, EV arrears alone show the pay-online dialog, and only a clean result opens the scan
     * screen. For example, isBlackList false, bParkingArrear false and bEvArrear true show the
     * second dialog.
     */
    private fun vGoScan(isBlackList:Boolean, bParkingArrear:Boolean, bEvArrear:Boolean) {

        if (bParkingArrear || isBlackList) {
            //停車欠費/fetc黑名單

            val dialog = GreenAlertDialog.newInstance(requireContext(), -1, R.string.ev_carlist_alert_title, -1, getString(R.string.ev_carlist_alert_paring_content), getString(R.string.ev_carlist_alert_paring_content_info), R.string.btn_cancel, R.string.ev_carlist_alert_callpone)
            // Confirm either places the call or asks for CALL_PHONE first; the granted case then
            // continues in onRequestPermissionsResult. Both buttons dismiss the dialog.
            dialog.setOnClickListener { view ->
                if (view.id == R.id.dialog_cus_confirm) {
                    if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(arrayOf(Manifest.permission.CALL_PHONE), 1)
                    } else {
                        vCallPhone()
                    }

                }
                dialog.dismiss()
            }
            dialog.show()

        } else if (bEvArrear) {
            //充電欠費

            val dialog = GreenAlertDialog.newInstance(requireContext(), -1, R.string.ev_carlist_alert_title, -1, getString(R.string.ev_carlist_alert_ev_content), R.string.btn_cancel, R.string.ev_carlist_alert_go)

            dialog.setOnClickListener { view ->
                if (view.id == R.id.dialog_cus_confirm) {
                    vOpenArrearURL()
                }
                dialog.dismiss()
            }
            dialog.show()
        } else {
            val activity = activity as FragmentActivityBase?
            val bundle = Bundle()
            // The selected CarData goes in as a Serializable along with the service token under
            // the key MagTk.
            bundle.putSerializable("CarData", carDataList!![iSelect])
            bundle.putString("MagTk", m_MgmTk)
            activity?.showFragment(EvScanFragment::class.java.name,bundle)
        }



    }
    private fun vCallPhone(){
        val intent = Intent()
        // ACTION_CALL dials without showing the dialer, which is why it is reached only after the
        // CALL_PHONE grant check.
        intent.action = Intent.ACTION_CALL
        intent.data = Uri.parse("tel:0200000000")
        mContext.startActivity(intent)
    }

    /**
     * Confirm opens the link in an outside app unless it is empty. Cancel records an analytics
     * event, and either button closes the dialog.
     */
    private fun showLeaveDialog(finalURL: String) {
        val dialog = GreenAlertDialog.newInstance(requireContext(), -1, R.string.alert_leave_title, -1, R.string.btn_cancel, R.string.btn_confirm)
        dialog.setOnClickListener { v: View ->
            if (v.id == R.id.dialog_cus_confirm) {
                if (finalURL != "") {
                    val uri = Uri.parse(finalURL)
                    val it = Intent(Intent.ACTION_VIEW, uri)
                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(it)
                }
            } else if (v.id == R.id.dialog_cus_cancel) {
                AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_parkinglot_sharedcar", "取消租車")
            }
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * The arrears page is found by CMS code. For plate ABC-1234 and token t, the result is the CMS
     * URL followed by ?plate=ABC-1234&mgmToken=t.
     */
    private fun vOpenArrearURL(){
        var finalUrl: String
        val ArrearURL = CmsAdManager.getInstance().getURLByCode("uTagGO_Arrears_byPlateAndMgmToken")
        LogUtil.debug("AA ArrearURL:$ArrearURL")
        // Plate and token are appended to the URL without encoding. Next waits for the token
        // response, so m_MgmTk is set here.
        finalUrl = ArrearURL+"?plate=" + carDataList!![iSelect].carNumber + "&mgmToken=" + m_MgmTk
        // The logged form leaves out the token.
        LogUtil.debug("AA finalUrl:" + ArrearURL + "?plate=" + carDataList!![iSelect].carNumber)
        showLeaveDialog(finalUrl)
    }

    private fun goBack() {
        val activity = activity as FragmentActivityBase?
        activity?.onBackPressed()
    }

    /**
     * Hides the host activity's title and back area, since this layout has its own close button.
     */
    private fun updateActionBar() {
        val activity = activity as FragmentActivityBase?
        activity?.hideTitle()
        activity?.setBackContainerVisibility(false)
    }


    /**
     * Single-choice list: the selection lives in the fragment's iSelect rather than in the
     * adapter, so a rebuilt adapter keeps it.
     */
    inner class CarAdapter : RecyclerView.Adapter<CarAdapter.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val v = LayoutInflater.from(mContext).inflate(R.layout.item_ev_carlist, parent, false)
            return ViewHolder(v)
        }

        override fun onBindViewHolder(holder: ViewHolder, @SuppressLint("RecyclerView") position: Int) {
            val carData:CarData = carDataList!![position]
            holder.mCarNumberTv.text = carData.carNumber
            // Both branches set the background and icon because holders are recycled; without the
            // else, a reused row could keep a stale checked look.
            if(iSelect == position){
                holder.mLayout.setBackgroundResource(R.drawable.bg_radius8_light_green)
                holder.mRadioIv.setImageResource(R.drawable.icon_checked)
            }else{
                holder.mLayout.setBackgroundResource(R.drawable.bg_item_parking_apply_car_list)
                holder.mRadioIv.setImageResource(R.drawable.ic_radio_btn_disable)
            }
            holder.mLayout.setOnClickListener {
                // Reads the holder's position at tap time rather than the bound one, which can be
                // stale; NO_POSITION, for a row being removed, is ignored.
                val position: Int = holder.adapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    iSelect = position
                    // Rebinding every row clears the old highlight and draws the new one.
                    notifyDataSetChanged()
                }

            }

        }

        override fun getItemCount(): Int {
            return carDataList!!.size
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val mLayout: ConstraintLayout = itemView.findViewById(R.id.item_ev_carlist_ll)
            val mCarNumberTv: TextView = itemView.findViewById(R.id.item_ev_carlist_title_tv)
            val mRadioIv: ImageView = itemView.findViewById(R.id.item_ev_carlist_radio_iv)
        }
    }
}
