/*
 * Shows the result of one EV charging session for an order. onCreateView reads an order number and
 * a serialized CarData from the fragment arguments, shows the car number and sends a
 * charging-result query. getResponse receives the reply, builds an EvResultData from its "data"
 * object when the code is "0000", and vUpdateUI then copies that object into the text views. vInit
 * must run before any lateinit view is touched, which is why it comes first in onCreateView. Both
 * buttons hand control back to the hosting FragmentActivityBase through backToHome, each with its
 * own code.
 */
package com.torvovo.etaggo.ui.ev

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.torvovo.etaggo.AppDefine
import com.torvovo.etaggo.R
import com.torvovo.etaggo.ui.base.FragmentActivityBase
import com.torvovo.etaggo.ui.base.FragmentBase
import com.torvovo.etaggo.ui.common.InfoAlertDialog
import com.torvovo.etaggo.ui.data.CarData

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.HashMap
import java.util.Locale

import org.json.JSONException
import org.json.JSONObject

class EvDetailFragment : FragmentBase() ,View.OnClickListener{
    private var mOrderNo: String? = null
    /**
     * Stays null until a successful reply is parsed; vUpdateUI does nothing while it is null.
     */
    private var evResultData: EvResultData? = null

    private var carData: CarData? = null
    /**
     * All lateinit views are bound in vInit; reading one before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var m_TitleCarTv : TextView

    private lateinit var m_EvDetailTotalUnitTv : TextView
    private lateinit var m_EvDetailUnitTv : TextView
    private lateinit var m_EvDetailTotalCostTv : TextView
    private lateinit var m_EvDetailStationNameTv : TextView
    private lateinit var m_EvDetailStationIdTv : TextView
    private lateinit var m_EvDetailStartDateTv : TextView
    private lateinit var m_EvDetailEndDateTv : TextView
    private lateinit var m_EvDetailTypeTv : TextView
    private lateinit var m_EvDetailPriceTv : TextView
    private lateinit var m_EvDetailPriceUnitTv : TextView
    private lateinit var m_EvDetailPriceTotalTv : TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        val v = inflater.inflate(R.layout.fragment_ev_detail, container, false)
        vInit(v)
        val bundle = arguments
        if (bundle != null) {
            mOrderNo = bundle.getString("EvOrdNo", null)
            // The query is only sent when "EvOrdNo" is present; without it the detail views keep
            // whatever the layout gives them.
            if (mOrderNo != null) {
                val hData = HashMap<String, String>()
                hData["orderNo"] = mOrderNo!!
                // The reply is handled in getResponse under cmdCode
                // AppDefine.API_EV_CHARGING_RESULT.
                queryEvChargResult(hData)
            }
            // The cast is to a nullable type, so a missing "CarData" entry gives null instead of
            // throwing.
            carData = bundle.getSerializable("CarData") as CarData?
            if (carData != null) {
                m_TitleCarTv.text = carData!!.carNumber
            }
        }
        updateActionBar()
        return v
    }

    private fun vInit(v :View){
        v.findViewById<View>(R.id.ev_detail_btn_close).setOnClickListener(this)
        v.findViewById<View>(R.id.ev_detail_next).setOnClickListener(this)

        // text
        m_TitleCarTv = v.findViewById(R.id.ev_detail_title_car)

        m_EvDetailTotalUnitTv = v.findViewById(R.id.ev_detail_detail_total_unit_tv)
        m_EvDetailUnitTv = v.findViewById(R.id.ev_detail_detail_unit_tv)
        m_EvDetailTotalCostTv = v.findViewById(R.id.ev_detail_detail_total_cost_tv)
        m_EvDetailStationNameTv = v.findViewById(R.id.ev_detail_detail_station_name_tv)
        m_EvDetailStationIdTv = v.findViewById(R.id.ev_detail_detail_station_id_tv)
        m_EvDetailStartDateTv = v.findViewById(R.id.ev_detail_detail_startdate_tv)
        m_EvDetailEndDateTv = v.findViewById(R.id.ev_detail_detail_enddate_tv)
        m_EvDetailTypeTv = v.findViewById(R.id.ev_detail_detail_type_tv)
        m_EvDetailPriceTv = v.findViewById(R.id.ev_detail_detail_price_tv)
        m_EvDetailPriceUnitTv = v.findViewById(R.id.ev_detail_detail_price_unit_tv)
        m_EvDetailPriceTotalTv = v.findViewById(R.id.ev_detail_detail_price_total_tv)
    }

    /**
     * Every string field is written as it stands. In the price-unit view, totalUnit "12.5" and
     * unit "kWh" become "12.5kWh", and a null field shows as "null". totalAmount 150 shows as
     * "150" in one view and "$150" in another.
     */
    private fun vUpdateUI(){
        evResultData?.let {
            m_EvDetailTotalUnitTv.text = it.totalUnit
            m_EvDetailUnitTv.text = it.unit
            m_EvDetailTotalCostTv.text = it.totalAmount.toString()
            m_EvDetailStationNameTv.text = it.stationName
            m_EvDetailStationIdTv.text = it.stationId
            m_EvDetailTypeTv.text = it.connectorType
            m_EvDetailStartDateTv.text = it.sGetStartTime()
            m_EvDetailEndDateTv.text = it.sGetEndTime()
            m_EvDetailPriceTv.text = it.unitPrice
            m_EvDetailPriceUnitTv.text = it.totalUnit+it.unit
            m_EvDetailPriceTotalTv.text = "$"+it.totalAmount

        }

    }

    /**
     * The bundle and intent are built up front, but only the next button fills them. Clicks are
     * ignored while the fragment has no activity. Next sends EV_DETAIL_RECORD with a "CarNumber"
     * extra when carData is set, and an empty intent otherwise.
     */
    override fun onClick(view: View) {
        val bundle = Bundle()
        val intent = Intent()
        val mActivity = activity as FragmentActivityBase?
        view.let { v ->
            if (mActivity != null) {
                when (v.id) {
                    R.id.ev_detail_btn_close -> goClose()
                    R.id.ev_detail_next -> {
                        carData?.let {
                            m_TitleCarTv.text = it.carNumber
                            bundle.putString("CarNumber",it.carNumber)
                            intent.putExtras(bundle)
                        }
                        mActivity.backToHome(FragmentActivityBase.EV_DETAIL_RECORD,intent)
                    }
                }
            }
        }
    }

    /**
     * Only HTTP 200 and 999 are acted on; every other code is ignored. An empty body makes
     * getString("code") throw a JSONException, which is caught and printed, so nothing is shown.
     */
    override fun getResponse(httpCode: Int, cmdCode: Int, jsonObject: JSONObject?) {
        // FragmentBase hands in no body on errors (998, 999, HTTP errors).
        val jsonObject = jsonObject ?: JSONObject()
        when(httpCode){
            200->{
                when(cmdCode){
                    AppDefine.API_EV_CHARGING_RESULT->{
                        try {
                            // Any code other than "0000" shows the reply's "Message" in an
                            // InfoAlertDialog; if "Message" is missing, the JSONException skips
                            // the dialog.
                            if(jsonObject.getString("code") == "0000") {
                                val data = jsonObject.getJSONObject("data")
                                // Every key is required and totalAmount must be an integer. If one
                                // fails, the exception leaves apply before the assignment, so
                                // evResultData keeps its earlier value and the UI is not updated.
                                evResultData = EvResultData().apply {
                                    stationName = data.getString("stationName")
                                    stationId = data.getString("stationId")
                                    orderNo = data.getString("orderNo")
                                    startTime = data.getString("startTime")
                                    endTime = data.getString("endTime")
                                    connectorType = data.getString("connectorType")
                                    unit = data.getString("unit")
                                    unitPrice = data.getString("unitPrice")
                                    totalUnit = data.getString("totalUnit")
                                    totalAmount = data.getInt("totalAmount")
                                }
                                vUpdateUI()
                            } else {
                                val dialog = InfoAlertDialog.newInstance(mContext, "",
                                    jsonObject.getString("Message"), null, getString(R.string.btn_confirm))
                                dialog.show()
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        } catch (e: IllegalStateException) {
                            e.printStackTrace()
                        }

                    }
                }
            }
            // 999 means the token has expired, so the host is sent back with TOKEN_EXPIRE.
            999->{
                val mActivity = activity as FragmentActivityBase?
                if (mActivity != null) {
                    mActivity.backToHome(FragmentActivityBase.TOKEN_EXPIRE)
                }
            }
        }
    }

    private fun goClose(){
        val mActivity = activity as FragmentActivityBase?
        if (mActivity != null) {
            mActivity.backToHome(FragmentActivityBase.EV_SCAN_CLOSE)
        }
    }

    private fun updateActionBar() {
        val mActivity = activity as FragmentActivityBase?
        if (mActivity != null) {
            mActivity.hideTitle()
            mActivity.setBackContainerVisibility(false)
        }
    }

    /**
     * Holds the parsed reply as raw strings; only totalAmount is typed, as an Int defaulting to 0.
     */
    inner class EvResultData{
        var stationName:String? = null
        var stationId:String? = null
        var orderNo:String? = null
        var startTime:String? = null
        var endTime:String? = null
        var connectorType:String? = null
        var unit:String? = null
        var unitPrice:String? = null
        var totalUnit:String? = null
        var totalAmount:Int = 0

        /**
         * Re-formats startTime by parsing it with the 'T' pattern and printing it with a space in
         * its place. Text after the seconds is ignored by parse. On a ParseException, or a
         * NullPointerException when startTime is null, the raw value is returned unchanged, which
         * may be null.
         */
        fun sGetStartTime():String?{
            var sTime: String? = null
            try {
                val oldFormatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
                val newFormatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                sTime =  newFormatter.format(oldFormatter.parse(startTime))
            }catch (e: ParseException){
                sTime = startTime
            } catch (e: NullPointerException){
                sTime = startTime
            }
            return sTime
        }

        /**
         * Same conversion and fallback as sGetStartTime, applied to endTime.
         */
        fun sGetEndTime():String?{
            var sTime: String? = null
            try {
                val oldFormatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
                val newFormatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                sTime =  newFormatter.format(oldFormatter.parse(endTime))
            }catch (e: ParseException){
                sTime = endTime
            } catch (e: NullPointerException){
                sTime = endTime
            }
            return sTime
        }
    }

}
