/*
 * Holds one county subscription: an ID that stays -1 until set, the county name and code, a status
 * code and a comma-separated list of car types. Two parallel switches turn the status code into a
 * Chinese label and a switch drawable. bHaveCarType checks one car type against the list.
 */
package com.torvovo.etaggo.ui.data;

import com.torvovo.etaggo.R;

public class RoadPaySubData {
    private int subscriptionId = -1;
    private String county;
    private String countyCode;
    private String countyCarType;
    private String status;

    public int getSubscriptionId() {
        return subscriptionId;
    }

    public void setSubscriptionId(int subscriptionId) {
        this.subscriptionId = subscriptionId;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getCountyCode() {
        return countyCode;
    }

    public void setCountyCode(String countyCode) {
        this.countyCode = countyCode;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Codes other than A, C, D and R give an empty string. Status must be set first, since a
     * switch on a null String throws NullPointerException.
     */
    public String vGetStatusTxt(){
        String rtnStr="";
        switch (status){
            case "A":{
                rtnStr="已開通";
            }break;

            case "C":{
                rtnStr="解除中";
            }break;

            case "D":{

                rtnStr="已關閉";
            }break;

            case "R":{
                rtnStr="申請中";
            }break;

        }

        return rtnStr;
    }

    /**
     * Uses the same four codes as vGetStatusTxt and returns -1 for any other code, so callers must
     * check the result before using it as a resource ID.
     */
    public int  vGetStatusImg() {

        int imgID=-1;
        switch(status){
            case "A":{
                imgID=R.drawable.btn_switch_enable;
            }break;

            case "C":{
                imgID=R.drawable.btn_switch_disabling;
            }break;

            case "D":{
                imgID=R.drawable.btn_switch_disable;
            }break;

            case "R":{
                imgID=R.drawable.btn_switch_enableing;
            }break;

        }
        return imgID;
    }

    public void setCountyCarType(String countyCarType) {
        this.countyCarType=countyCarType;
    }

    //判斷其中是否有一樣的車種
    public boolean bHaveCarType(String carTypeTxt) {
        // A null list always yields false.
        boolean rtnStatus=false;
        //判斷是否沒車種
        if(countyCarType==null)
        {
            rtnStatus=false;
        }

        else {
            // Matching is exact and case-sensitive with no trimming. For "car,moto" the type
            // "moto" matches, but for "car, moto" it does not, because that token is " moto".
            String[] aryCarType=countyCarType.split(",");
            for(String str:aryCarType)
            {
                if(str.equals(carTypeTxt)){
                    rtnStatus=true;
                    break;
                }
            }

        }

        return rtnStatus;
    }
}
