/*
 * Takes a scanned QR result and car details from the fragment arguments, sends them as a
 * station-info query, and lists the returned charging points so the user can pick one.
 * onCreateView binds the views, builds the parameter map and calls queryEvStationsInfo.
 * getResponse then rebuilds evStationDataList and calls vUpdateUI, which attaches a fresh
 * StationAdapter. The adapter reads both the list and the selected index iSelect from the
 * enclosing fragment, and tapping a row moves iSelect and redraws every row. The Next button adds
 * the chosen entry to the same arguments bundle and opens EvPayFragment with it.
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
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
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
import java.util.ArrayList
import java.util.HashMap

class EvStationFragment : FragmentBase(), View.OnClickListener {

    /**
     * Raw scan result from the "EvScanRes" argument; it is sent as the qrcode parameter.
     */
    private var mScanRes : String? = null
    private lateinit var ListRv : RecyclerView
    private lateinit var mEmptyIv: ImageView
    private lateinit var mNextBtn: Button
    /**
     * Index into evStationDataList of the highlighted row. It starts at 0, so the first row is
     * selected and used by Next unless the user taps another.
     */
    private var iSelect = 0
    /**
     * Filled only by getResponse. The adapter reads this same list by reference rather than a
     * copy.
     */
    private val evStationDataList : MutableList<EvStationData> = ArrayList()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_ev_station, container, false)
        vInit(view)
        // Without arguments no query is sent, so the list is never filled.
        arguments?.let { bundle ->
            mScanRes = bundle.getString("EvScanRes")
            // CarData is read from the bundle twice. A missing CarData or a null field falls back
            // to an empty string, so carnumber and epkAccId are always present. mgmCode comes from
            // the LoginManager singleton, not from the bundle.
            val carNumber = (bundle.getSerializable("CarData") as CarData?)?.carNumber ?: ""
            val mgmToken = bundle.getString("MagTk", "")
            val mgmCode = LoginManager.getInstance().mgmCode
            val epkAccId = (bundle.getSerializable("CarData") as CarData?)?.epkAccId ?: ""

            // The keys are the request field names. qrcode is null when "EvScanRes" was absent.
            val params: MutableMap<String?, String?> = HashMap()
            params["qrcode"] = mScanRes
            params["carnumber"] = carNumber
            params["mgmtoken"] = mgmToken
            params["mgmCode"] = mgmCode
            params["epkAccId"] = epkAccId
            // getResponse handles the reply under AppDefine.API_EV_STATIONS_INFO.
            queryEvStationsInfo(params)
        }
        updateActionBar()
        return view
    }

    private fun vInit(v: View) {
        v.findViewById<View>(R.id.ev_station_btn_back).setOnClickListener(this)
        v.findViewById<View>(R.id.ev_station_btn_close).setOnClickListener(this)
        mEmptyIv = v.findViewById(R.id.ev_station_content_empty)
        ListRv = v.findViewById(R.id.ev_station_content_rv)
        mNextBtn = v.findViewById(R.id.ev_station_content_next)
        mNextBtn.setOnClickListener(this)
    }

    /**
     * Only the non-empty branch enables Next. In the empty case the button keeps whatever state it
     * already has.
     */
    private fun vUpdateUI() {
        val count = evStationDataList.size
        if (count == 0) {
            mEmptyIv.visibility = View.VISIBLE
            ListRv.visibility = View.GONE
        } else {
            mEmptyIv.visibility = View.GONE
            mNextBtn.isEnabled = true
            ListRv.visibility = View.VISIBLE
            // A new adapter is built on each call, so a refreshed list replaces the old rows.
            val adapter = StationAdapter()
            ListRv.adapter = adapter
        }
    }

    override fun onClick(v: View) {
        // The nullable cast gives null when the fragment has no activity, which turns showFragment
        // into a no-op.
        val activity = activity as FragmentActivityBase?
        val intent = Intent()
        intent.setClass(mContext, FragmentActivityBase::class.java)
        val bundle = arguments
        when (v.id) {
            R.id.ev_station_btn_back -> {
                goBack()
            }
            R.id.ev_station_btn_close -> {
                goClose()
            }
            R.id.ev_station_content_next -> {
                // The selected station goes into the fragment's own arguments bundle under
                // "EvStationsData". That bundle still holds the scan result and car data when it
                // is passed to EvPayFragment.
                LogUtil.debug("AA Station Name:" + evStationDataList[iSelect].name)
                bundle!!.putParcelable("EvStationsData",evStationDataList[iSelect])
                activity?.showFragment(EvPayFragment::class.java.name, bundle)
            }
            else -> {}
        }
    }

    /**
     * The list changes only for httpCode 200 with API_EV_STATIONS_INFO and code "0000". Any other
     * code shows an alert, 999 returns home with TOKEN_EXPIRE, and other HTTP codes are ignored.
     */
    override fun getResponse(httpCode: Int, cmdCode: Int, jsonObject: JSONObject?) {
        // FragmentBase hands in no body on errors (998, 999, HTTP errors).
        val jsonObject = jsonObject ?: JSONObject()
        if (httpCode == 200) {
            when (cmdCode) {
                AppDefine.API_EV_STATIONS_INFO -> {
                    try {
                        val result = jsonObject.getString("code")
                        if (result == "0000") {
                            LogUtil.debug("AA jsonObject::${jsonObject}")
                            val data = jsonObject.getJSONObject("data")
                            // Clearing first stops a repeated reply from duplicating entries.
                            evStationDataList.clear();
                            var arrayData = data.getJSONArray("locationScanList")
                            // An empty array leaves the list empty, and vUpdateUI then shows the
                            // empty image.
                            if(arrayData.length() > 0) {
                                for (i in 0 until arrayData.length()) {
                                    val itemObject = arrayData.getJSONObject(i)
                                    val evStationData = EvStationData(itemObject)
                                    evStationDataList.add(evStationData)
                                }
                            }
                            vUpdateUI()
                        } else {
                            vShowErrorAlert(jsonObject.getString("code"))
                        }
                    }catch (ex: JSONException) {
                        ex.printStackTrace()
                    }
                }
                else -> {}
            }
        } else if (httpCode == 999) {
            (activity as FragmentActivityBase?)?.let {
                it.backToHome(FragmentActivityBase.TOKEN_EXPIRE)
                return
            }
        }
    }

    /**
     * Shows the alert icon, the scan-again text and the server's error code. The time-up listener
     * does nothing.
     */
    private fun vShowErrorAlert(errorCode: String) {
        val toastDialog = ToastDialog.newInstance(requireContext(), R.drawable.icon_popup_alert,
            getString(R.string.ev_scan_again), errorCode);
        toastDialog.setOnTimeUpListener {

        }
        toastDialog.show()
    }

    /**
     * Back is left to the activity's own back handling.
     */
    private fun goBack() {
        (activity as FragmentActivityBase?)?.onBackPressed()
    }

    /**
     * Close, by contrast, returns to home with the EV_SCAN_CLOSE reason.
     */
    private fun goClose() {
        (activity as FragmentActivityBase?)?.backToHome(FragmentActivityBase.EV_SCAN_CLOSE)
    }

    /**
     * The activity's title and back container are hidden because the layout supplies its own back
     * and close buttons, wired in vInit.
     */
    private fun updateActionBar() {
        (activity as FragmentActivityBase?)?.run {
            hideTitle()
            setBackContainerVisibility(false)
        }
    }

    inner class StationAdapter : RecyclerView.Adapter<StationAdapter.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            // Inflates with the shared FragmentBase.mContext rather than the parent's context.
            val v = LayoutInflater.from(FragmentBase.mContext).inflate(R.layout.item_ev_station, parent, false)
            return ViewHolder(v)
        }
        override fun getItemCount(): Int {
            return this@EvStationFragment.evStationDataList.size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val mEvStationItem: EvStationData = this@EvStationFragment.evStationDataList[position]
            holder.mTitleTv.text = mEvStationItem.name
            holder.mNumberTv.text = mEvStationItem.evseId
            // 添加选择状态背景（选中绿色）
            if (this@EvStationFragment.iSelect == position) {
                holder.mLayout.setBackgroundResource(R.drawable.bg_radius8_light_green)
                holder.mTitleTv.setTextColor(ContextCompat.getColor(FragmentBase.mContext, R.color.darkSeaGreen))
                holder.mRadioIv.setImageResource(R.drawable.icon_checked)
            } else {
                holder.mLayout.setBackgroundResource(R.drawable.bg_item_parking_apply_car_list)
                holder.mTitleTv.setTextColor(ContextCompat.getColor(FragmentBase.mContext, R.color.Text_Black))
                holder.mRadioIv.setImageResource(R.drawable.ic_radio_btn_disable)
            }

            // 点击事件
            holder.mLayout.setOnClickListener {
                this@EvStationFragment.iSelect = position
                notifyDataSetChanged()
            }
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val mLayout: ConstraintLayout = itemView.findViewById(R.id.item_ev_station_ll)
            val mTitleTv: TextView = itemView.findViewById(R.id.item_ev_station_title_tv)
            val mNumberTv: TextView = itemView.findViewById(R.id.item_ev_station_number)
            val mRadioIv: ImageView = itemView.findViewById(R.id.item_ev_station_radio_iv)
        }
    }
}
