/*
 * Reads one car object from the member's car list. The constructor reads every field once, with
 * defaults where keys are absent. The getters return those values unchanged, and the only fields
 * that change later are the black-list and arrears flags, through their setters.
 */
package com.torvovo.etaggo.ui.data;

import org.json.JSONObject;

/**
 * One car of the member's car list (reply 1009 data.cars[]): the plate, the owner's ID number and
 * the car's service states. The black-list and arrears flags are filled in later by the screens
 * that check them.
 */
public class CarAndIDNo {
    private String carNo;
    private String idNo;
    private String autoDebitStatus; // 停車自動扣繳 "1" 開啟
    private String cardLastFour;
    private String m_eIn; // 統一編號
    private String m_eParkingApplyStatus; // "0" 未申請 "1" 申請中 "2" 已開通 "3" 失敗
    private String m_eParkingApplyDate;
    private String m_eParkingApplyBankId;
    private String m_disabilityServiceStatus;
    private String m_evId;
    private String m_evTaxId;
    private boolean m_bHasRegisteredEV;
    private boolean m_bHasActivatedEVPlugAndCharge;
    private String m_epkAccId;
    private int m_memberType;
    /**
     * Both flags are false until the screens that run the checks set them; the reply never fills
     * them.
     */
    private boolean m_bInBlackList = false;
    private boolean m_bHaveArrears = false;

    public CarAndIDNo(JSONObject car) {
        carNo = car.optString("CarNo");
        idNo = car.optString("CarOwnerId");
        // Defaults of "0" apply only to the keys given one; other absent strings become "" through
        // optString.
        autoDebitStatus = car.optString("AutoDebitStatus", "0");
        cardLastFour = car.optString("CardLastFour");
        m_eIn = car.optString("Ein");
        m_eParkingApplyStatus = car.optString("EParkingApplyStatus", "0");
        m_eParkingApplyDate = car.optString("ApplyDate");
        m_eParkingApplyBankId = car.optString("EParkingApplyBankId");
        m_disabilityServiceStatus = car.optString("DisabilityServiceStatus", "0");
        // isNull is true both for a JSON null and for a missing key. EvId is then Java null rather
        // than "", so callers must check for null.
        m_evId = car.isNull("EvId") ? null : car.optString("EvId");
        m_evTaxId = car.optString("EvTaxId");
        // Absent booleans read as false, and an absent MemberType reads as 0.
        m_bHasRegisteredEV = car.optBoolean("HasRegisteredEV");
        m_bHasActivatedEVPlugAndCharge = car.optBoolean("HasActivatedEVPlugAndCharge");
        m_epkAccId = car.optString("EpkAccId");
        m_memberType = car.optInt("MemberType");
    }

    public String getCarNo() { return carNo; }
    public String getIDNo() { return idNo; }
    public String getAutoDebitStatus() { return autoDebitStatus; }
    public String getCardLastFour() { return cardLastFour; }
    public String getM_eIn() { return m_eIn; }
    public String getM_eParkingApplyStatus() { return m_eParkingApplyStatus; }
    public String getM_eParkingApplyDate() { return m_eParkingApplyDate; }
    public String getM_eParkingApplyBankId() { return m_eParkingApplyBankId; }
    public String getM_disabilityServiceStatus() { return m_disabilityServiceStatus; }
    public String getm_evId() { return m_evId; }
    public String getm_evTaxId() { return m_evTaxId; }
    public boolean ism_bHasRegisteredEV() { return m_bHasRegisteredEV; }
    public boolean ism_bHasActivatedEVPlugAndCharge() { return m_bHasActivatedEVPlugAndCharge; }
    public String getm_epkAccId() { return m_epkAccId; }
    public int getm_memberType() { return m_memberType; }
    public boolean ism_bInBlackList() { return m_bInBlackList; }
    public void setm_bInBlackList(boolean b) { m_bInBlackList = b; }
    public boolean ism_bHaveArrears() { return m_bHaveArrears; }
    public void setm_bHaveArrears(boolean b) { m_bHaveArrears = b; }
}
