/*
 * Holds one entry of the station query's locationScanList and passes it between screens as a
 * Parcelable. The JSON constructor fills absent keys with defaults. The Parcel constructor must
 * read fields in exactly the order writeToParcel writes them.
 */
package com.torvovo.etaggo.ui.ev

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

class EvStationData : Parcelable {

    var evseId: String? = ""
        private set // evse ID
    var evId: String? = ""
        private set //EV ID
    var name: String? = ""
        private set //充電名稱
    var connectorObjectId: String? = ""
        private set //Connector Object ID
    var power: String? = ""
        private set //kw
    var isSupportPlugAndCharge: Boolean = false
        private set //是否支援即插即充 (true支援)
    var unitPrice: String? = ""
        private set //每度費用

    /**
     * Absent keys default to "", except power, which defaults to "0", and unitPrice, which
     * defaults to "0元/度".
     */
    constructor(jsonObject: JSONObject){
        evseId = jsonObject.optString("evseId", "")
        evId = jsonObject.optString("evId", "")
        name = jsonObject.optString("name", "")
        connectorObjectId = jsonObject.optString("connectorObjectId", "")
        power = jsonObject.optString("power", "0")
        isSupportPlugAndCharge = jsonObject.optBoolean("supportPlugAndCharge", false)
        unitPrice = jsonObject.optString("unitPrice", "0元/度")
    }

    // Parcelable constructor
    protected constructor(parcel: Parcel) {
        evseId = parcel.readString()
        evId = parcel.readString()
        name = parcel.readString()
        connectorObjectId = parcel.readString()
        power = parcel.readString()
        // The flag is stored as one byte, where 1 means true. Any nonzero byte reads back as true.
        isSupportPlugAndCharge =  parcel.readByte().toInt() != 0
        unitPrice = parcel.readString()
    }

    /**
     * The write order must match the Parcel constructor field for field. Any added field needs a
     * matching write and read in the same position.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(evseId)
        dest.writeString(evId)
        dest.writeString(name)
        dest.writeString(connectorObjectId)
        dest.writeString(power)
        dest.writeByte(if (isSupportPlugAndCharge) 1.toByte() else 0.toByte())
        dest.writeString(unitPrice)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this CREATOR to rebuild the object, for example from the "EvStationsData"
     * extra.
     */
    companion object CREATOR : Parcelable.Creator<EvStationData> {
        override fun createFromParcel(parcel: Parcel): EvStationData {
            return EvStationData(parcel)
        }

        override fun newArray(size: Int): Array<EvStationData?> {
            return arrayOfNulls(size)
        }
    }
    
}
