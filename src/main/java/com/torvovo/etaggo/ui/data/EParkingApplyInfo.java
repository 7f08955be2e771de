package com.torvovo.etaggo.ui.data;

import com.torvovo.etaggo.ui.manager.LoginManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * What an e-parking application carries from step to step: the bank chosen from the CMS bank list
 * (reply 16010 items), the car's payment type and bank from reply 5004, the member's own data and,
 * after the signature step, the signature image.
 */
public class EParkingApplyInfo {
    private BankInfo selBankInfo = null;
    private final List<BankInfo> bankInfoList = new ArrayList<>();
    private final JSONArray bankIDList;
    private final String strPaymentType;
    private final String strBankID;
    private final String userName;
    private final String userIDNo;
    private final String userPhoneNo;
    private final String userEmail;
    private String rantId = "";
    private String verifyNo = "";
    private String userSignature = "";

    /**
     * The selected bank is the CMS bank whose code is bankID, else the first one the car may use
     * (bankIDList), else the first of the list.
     */
    public EParkingApplyInfo(JSONObject cmsBanks, JSONArray bankIDList, String paymentType, String bankID) {
        this.bankIDList = bankIDList;
        this.strPaymentType = paymentType == null ? "" : paymentType;
        this.strBankID = bankID == null ? "" : bankID;
        JSONArray items = cmsBanks.optJSONArray("items");
        if (items != null) {
            BankInfo first = null, allowed = null;
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.optJSONObject(i);
                if (item == null) continue;
                BankInfo bank = new BankInfo(item);
                if (first == null) first = bank;
                if (bank.getBankID() == null) continue;
                if (bankIDList == null || bankIDList.toString().contains("\"" + bank.getBankID() + "\"")) bankInfoList.add(bank);
                if (bank.getBankID().equals(strBankID) && selBankInfo == null) selBankInfo = bank;
                if (allowed == null && bankIDList != null && bankIDList.toString().contains("\"" + bank.getBankID() + "\"")) allowed = bank;
            }
            if (selBankInfo == null) selBankInfo = allowed != null ? allowed : first;
        }
        LoginManager login = LoginManager.getInstance();
        userName = login.getName();
        userIDNo = login.getUserName();
        userPhoneNo = login.getMobile();
        userEmail = login.getEmail();
    }

    public BankInfo getSelBankInfo() { return selBankInfo; }
    /** The CMS banks that the car may apply with (all of them when 5004 named none). */
    public List<BankInfo> getBankInfoList() { return bankInfoList; }
    public void setSelBankInfo(BankInfo bankInfo) { selBankInfo = bankInfo; }
    public String getUserSignature() { return userSignature; }
    public String getstrPaymentType() { return strPaymentType; }
    public String getstrBankID() { return strBankID; }
    public String getUserName() { return userName; }
    public String getUserIDNo() { return userIDNo; }
    public String getUserPhoneNo() { return userPhoneNo; }
    public String getUserEmail() { return userEmail; }
    public String getRantId() { return rantId; }
    public String getVerifyNo() { return verifyNo; }

    /**
     * Payment type "02": the car already pays its parking through another e-parking account.
     */
    public boolean bIsHaveEPK() {
        return strPaymentType.compareToIgnoreCase("02") == 0;
    }

    public void setUserSignature(String userSignature) {
        this.userSignature = userSignature;
    }
}
