/*
 * Holds one insurance record taken from a JSON object. The constructor copies its fields into
 * public strings and fails on any required key that is missing. The date getters reformat stored
 * timestamps from "yyyy/MM/dd HH:mm:ss" to "yyyy/MM/dd". The Get* methods that take a name return
 * a value only when InsuranceId equals that argument, and otherwise return "" or
 * CarInfo.INSURANCE_STATIC_NOT_APPLY. The source JSON is transient, so after deserialization only
 * the string fields remain.
 */
package com.torvovo.etaggo.ui.data;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Status starts at "-1", the same value as CarInfo.INSURANCE_STATIC_NOT_APPLY.
 */
public class CarInsurance implements Serializable {
    public String InsuranceId;
    public String InsuranceName;
    public String InsuranceApplyTime;
    public String InsuranceApplyUserName;
    public String InsurancePolicyStartDate;
    public String InsurancePolicyEndDate;
    public String InsuranceStatus = "-1";
    public String InsuranceStatusDescription;
    public String InsuranceEndDate;

    /**
     * Not serialized, so it is null in a deserialized copy. No shown method reads it after the
     * constructor.
     */
    transient JSONObject jsonObject;

    /**
     * getString throws on the first missing key, and the exception reaches the caller, so a record
     * without "Id" or "ApplyUserName", for example, gives no object at all.
     */
    public CarInsurance(JSONObject jsonObject) throws JSONException {
        this.jsonObject = jsonObject;
        this.InsuranceId = this.jsonObject.getString("Id");
        this.InsuranceName = this.jsonObject.getString("Name");
        this.InsuranceApplyTime = this.jsonObject.getString("ApplyTime");
        this.InsuranceApplyUserName = this.jsonObject.getString("ApplyUserName");
        // Only these two keys are optional, and optString leaves them "" when absent.
        this.InsurancePolicyStartDate = this.jsonObject.optString("PolicyStartDate");
        this.InsurancePolicyEndDate = this.jsonObject.optString("PolicyEndDate");
        this.InsuranceStatus = this.jsonObject.getString("Status");
        this.InsuranceStatusDescription = this.jsonObject.getString("StatusDescription");
        this.InsuranceEndDate = this.jsonObject.getString("EndDate");
    }

    public String getPolicyStartDate() {
        // A value in the source format loses its time part. A value that fails to parse, such as
        // "" or a date with no time, is returned unchanged after the exception is printed.
        String strRet = this.InsurancePolicyStartDate == null ? "" : this.InsurancePolicyStartDate;
        String strSource = "yyyy/MM/dd HH:mm:ss";
        String strDest = "yyyy/MM/dd";
        SimpleDateFormat dateFormatSource = new SimpleDateFormat(strSource);
        SimpleDateFormat dateFormatDest = new SimpleDateFormat(strDest);
        try {
            strRet = dateFormatDest.format(dateFormatSource.parse(strRet));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // A literal "null" text fails to parse, so it reaches this point and is turned into "".
        if (strRet.equals("null")) {
            strRet = "";
        }
        return strRet;
    }

    public String getPolicyEndDate() {
        // Works the same way as getPolicyStartDate, applied to the policy end date.
        String strRet = this.InsurancePolicyEndDate == null ? "" : this.InsurancePolicyEndDate;
        String strSource = "yyyy/MM/dd HH:mm:ss";
        String strDest = "yyyy/MM/dd";
        SimpleDateFormat dateFormatSource = new SimpleDateFormat(strSource);
        SimpleDateFormat dateFormatDest = new SimpleDateFormat(strDest);
        try {
            strRet = dateFormatDest.format(dateFormatSource.parse(strRet));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (strRet.equals("null")) {
            strRet = "";
        }
        return strRet;
    }

    /**
     * Returns true once the current time is no longer before EndDate plus 180 days, using the
     * default time zone. For example, an end date 200 days ago gives true and one 100 days ago
     * gives false.
     */
    public boolean bIsOverEndDate180D()
    {
        String strSource = this.InsuranceEndDate;
        String strForm = "yyyy/MM/dd HH:mm:ss";
        SimpleDateFormat dateFormatForm = new SimpleDateFormat(strForm);
        boolean bRet = false;
        try {
            Date date = dateFormatForm.parse(strSource);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            cal.add(Calendar.DATE, 180);
            Date DefaultDate = new Date();
            bRet = DefaultDate.before(cal.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
            if (strSource.equals("null")) {
                strSource = "";
            }
            return false;
        }
        return !bRet;
    }

    public String getInsuranceStatusDescription() {
        // Status "900" gives fixed text in place of the server's description. Any other status
        // returns that description as stored.
        if( InsuranceStatus.compareToIgnoreCase(CarInfo.INSURANCE_STATIC_NOT_ELIGIBLE) == 0 )
            return "資格不符";
        else
            return InsuranceStatusDescription;
    }

    /**
     * All the Get* methods with a name argument gate on InsuranceId, not InsuranceName. On a match
     * this one returns the argument itself.
     */
    public String GetCarInsuranceNmae(String sInsuranceName)
    {
        if( InsuranceId.equals(sInsuranceName) )
            return sInsuranceName;
        else
            return "";
    }

    public String GetCarPolicyStartDate(String sInsuranceName){
        if( InsuranceId.equals(sInsuranceName) )
            return getPolicyStartDate();
        else
            return "";
    }

    public String GetCarPolicyEndDate(String sInsuranceName){
        if( InsuranceId.equals(sInsuranceName) )
            return getPolicyEndDate();
        else
            return "";
    }

    public String GetCarStatusDescription(String sInsuranceName){
        if( InsuranceId.equals(sInsuranceName) )
            return getInsuranceStatusDescription();
        else
            return "";
    }

    /**
     * On a mismatch it returns "-1" (not applied) rather than "", unlike the other Get* methods.
     */
    public String GetCarStatus(String sInsuranceName){
        if( InsuranceId.equals(sInsuranceName) )
            return InsuranceStatus;
        else
            return CarInfo.INSURANCE_STATIC_NOT_APPLY;
    }

    public String GetCarApplyUserName(String sInsuranceName){
        if( InsuranceId.equals(sInsuranceName) )
            return InsuranceApplyUserName;
        else
            return "";
    }
}
