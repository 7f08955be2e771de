/*
 * Wraps one charging-order JSON object and reads its fields on demand, each getter with its own
 * fallback: -1 for orderStatus, "" for text fields, "0" for power and percentage. A null object
 * and a missing key both give that fallback. getEstimatedCost returns null when the cost cannot be
 * read as an int. getLastDate rewrites the ISO-style timestamp into a shorter month/day form.
 */
package com.torvovo.etaggo.ui.ev

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import org.json.JSONException
import org.json.JSONObject

class EvChargingStatusData {
    /**
     * Marked to be skipped by Java serialization, so a deserialized instance holds no JSON.
     */
    @Transient
    protected var info_jo: JSONObject?

    constructor(data: JSONObject?) {
        info_jo = data
    }

    //訂單狀態
    fun getOrderStatus(): Int {
        if(info_jo != null){
            // -1 covers both a null object and a missing key, so callers cannot tell the two
            // apart.
            return info_jo!!.optInt("orderStatus",-1)
        }
        return -1
    }

    //訂單編號
    fun getOrderNo(): String {
        var text = if(info_jo == null){
            ""
        } else info_jo!!.optString("orderNo", "")
        if (text == null) {
            text = ""
        }
        return text
    }

    //充電站名代碼
    fun getEvseId(): String {
        var text = if(info_jo == null){
            ""
        } else info_jo!!.optString("evseId", "")
        if (text == null) {
            text = ""
        }
        return text
    }

    //車輛代碼
    fun getEvId(): String {
        var text = if(info_jo == null){
            ""
        } else info_jo!!.optString("evId", "")
        if (text == null) {
            text = ""
        }
        return text
    }

    //充電站名稱
    fun getName(): String {
        var text = if(info_jo == null){
            ""
        } else info_jo!!.optString("name", "")
        if (text == null) {
            text = ""
        }
        return text
    }

    //充電樁編號
    fun getConnectorObjectId(): String {
        var text = if(info_jo == null){
            ""
        } else info_jo!!.optString("connectorObjectId", "")
        if (text == null) {
            text = ""
        }
        return text
    }

    fun getUnit(): String{
        var text = if(info_jo == null){
            ""
        } else info_jo!!.optString("unit", "")
        if (text == null) {
            text = ""
        }
        return text
    }

    fun getTotalUnit(): String{
        var text = if(info_jo == null){
            ""
        } else info_jo!!.optString("totalUnit", "")
        if (text == null) {
            text = ""
        }
        return text
    }

    //預估費用
    fun getEstimatedCost(): Int? {
        return try {
            // getInt also accepts numeric strings, e.g. "120" gives 120. A missing key or text
            // such as "abc" throws, which is logged and turned into null.
            info_jo!!.getInt("estimatedCost")
        } catch (e: JSONException) {
            e.printStackTrace()
            null
        }
    }

    fun getPower(): String {
        var text = if(info_jo == null){
            "0"
        } else info_jo!!.optString("power", "0")
        if (text == null) {
            text = "0"
        }
        return text
    }

    //電池充電比例
    fun getChargingPercentage():String{
        var text = if(info_jo == null){
            "0"
        } else info_jo!!.optString("chargingPercentage", "0")
        if (text == null) {
            text = "0"
        }
        return text
    }

    //是否支援直接充電
    fun isSupportPlugAndCharge():Boolean{
        // A missing or non-boolean value counts as no support.
        return info_jo!!.optBoolean("supportPlugAndCharge", false)
    }

    //更新時間
    fun getLastDate():String{
        var text = if(info_jo == null){
            ""
        } else info_jo!!.optString("lastUpdated", "")
        if (text == null) {
            text = ""
        }
        try {
            // Parses from the start and ignores trailing text, so a value with fractional seconds
            // or a zone suffix still parses, read in the device's default zone. An input shaped
            // yyyy-MM-ddTHH:mm:ss becomes MM/dd HH:mm:ss with the year dropped. An empty or
            // malformed value fails to parse and is returned unchanged.
            val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
            val date = inputFormat.parse(text!!)
            val outputFormat = SimpleDateFormat("MM/dd HH:mm:ss", Locale.getDefault())
            text = outputFormat.format(date!!)
        } catch (e: ParseException) {
            // 解析失敗時回傳原字串
        }
        return text
    }



}
