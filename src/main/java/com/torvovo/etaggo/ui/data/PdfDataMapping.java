/*
 * Builds the key/value maps used to fill a bank application PDF form from applicant and car data,
 * and a separate map for a refill record. prepareBankData looks up the BankConfig for the selected
 * bank ID and passes it to one builder per supported ID. Each builder stores some values whole
 * under a single key. It spreads identifiers one character per key through addInput. All builders
 * apply the same plate, carInfo ID and 8-character code checks, but each picks its own key names,
 * and those keys are the only link to the form's fields.
 */
package com.torvovo.etaggo.ui.data;

import android.content.Context;
import android.text.TextUtils;

import com.torvovo.etaggo.ui.manager.BankConfigManager;
import com.torvovo.etaggo.util.Utility;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

public class PdfDataMapping {

    /**
     * Returns null when the selected bank ID matches none of the five cases. The ID must be
     * non-null, since a switch on a null String throws NullPointerException. The BankConfig is
     * looked up before dispatch and passed on; the 013 builder never reads it, while the other
     * four call getPromotionCode on it.
     */
    public static HashMap<String, Object> prepareBankData(EParkingApplyInfo applyInfo, CarInfo carInfo){
        String strApplyBankID = applyInfo.getSelBankInfo().getBankID();
        BankConfig bankConfig = BankConfigManager.getInstance().getBankConfigByID(strApplyBankID);
        switch(strApplyBankID){
            case "805":
                return preparePdfFillData_805_FET(applyInfo, carInfo, bankConfig);
            case "013":
                return preparePdfFillData_013_Cathay(applyInfo, carInfo, bankConfig);
            case "808":
                return preparePdfFillData_808_Pluyang(applyInfo, carInfo, bankConfig);
            case "822":
                return preparePdfFillData_822_CTBC(applyInfo, carInfo, bankConfig);
            case "812":
                return preparePdfFillData_812_TCBank(applyInfo, carInfo, bankConfig);
        }
        return null;
    }


    /**
     * Writes CustomerName whole, the user ID one character per key, and the integer 0 under Apply.
     * Car fields appear only when both the plate number and the carInfo ID are non-empty.
     */
    private static HashMap<String, Object> preparePdfFillData_805_FET(EParkingApplyInfo applyInfo,
                                                                       CarInfo carInfo,
                                                                       BankConfig bankConfig){
        HashMap<String, Object> fillData = new HashMap<String, Object>();
        fillData.put("CustomerName", applyInfo.getUserName());

        // 身分證字號
        String strUserIDNo = applyInfo.getUserIDNo();
        addInput(fillData, "CustId", strUserIDNo);

        String strSel12Num = applyInfo.getRantId();

        // 授權交易類型
        Integer iCheck = 0;
        fillData.put("Apply", iCheck);

        String strPlateNo = carInfo.getCarNo();
        String strEpkId = carInfo.getIDNo();
        if (!TextUtils.isEmpty(strPlateNo) &&
                !TextUtils.isEmpty(strEpkId)){
            // Only a plate with exactly one dash fills the two plate-number keys, e.g. "ABC-1234"
            // gives Car1Number1="ABC" and Car1Number2="1234". "ABC1234" or "A-B-C" fill neither
            // key, yet Car1Id below is still written.
            String[] arrPlateNo = strPlateNo.split("-");
            if (arrPlateNo != null && arrPlateNo.length == 2) {
                fillData.put("Car1Number1", arrPlateNo[0]);
                fillData.put("Car1Number2", arrPlateNo[1]);
            }
            addInput(fillData, "Car1Id", strEpkId);
            fillData.put("ParkingFee1", iCheck);

            // 自動定期加值
            fillData.put("AutoRefill1", iCheck);

            // The rent code is used only when it is exactly 8 characters. Null, empty or any other
            // length skips both Rent1 and the Car1PCode1..Car1PCode8 keys.
            if (!TextUtils.isEmpty(strSel12Num) && strSel12Num.length() == 8) {
                fillData.put("Rent1", iCheck);
                addInput(fillData, "Car1PCode", strSel12Num);
            }
        }

        // 推薦碼預填
        String strPromotionCode1 = bankConfig.getPromotionCode();
        // The promotion code is stored whole under PCode, and an empty or null code leaves the key
        // out.
        if (!TextUtils.isEmpty(strPromotionCode1))
            fillData.put("PCode", strPromotionCode1);

        return fillData;
    }

    /**
     * Stores no name. It adds the value from getVerifyNo as CVC1, CVC2, ... and, unlike the other
     * builders, splits the promotion code into PCode1, PCode2, ... one character each.
     */
    private static HashMap<String, Object> preparePdfFillData_812_TCBank(EParkingApplyInfo applyInfo,
                                                                       CarInfo carInfo,
                                                                       BankConfig bankConfig){
        HashMap<String, Object> fillData = new HashMap<String, Object>();
        // 身分證字號
        String strUserIDNo = applyInfo.getUserIDNo();
        addInput(fillData, "CustId", strUserIDNo);

        String strSel12Num = applyInfo.getRantId();

        String strCSV = applyInfo.getVerifyNo();
        addInput(fillData, "CVC", strCSV);

        String strPlateNo = carInfo.getCarNo();
        String strEpkId = carInfo.getIDNo();
        if (!TextUtils.isEmpty(strPlateNo) &&
                !TextUtils.isEmpty(strEpkId)){
            String[] arrPlateNo = strPlateNo.split("-");
            if (arrPlateNo != null && arrPlateNo.length == 2) {
                fillData.put("Car1Number1", arrPlateNo[0]);
                fillData.put("Car1Number2", arrPlateNo[1]);
            }
            addInput(fillData, "Car1Id", strEpkId);
            fillData.put("ParkingFee1", 0);

            if (!TextUtils.isEmpty(strSel12Num) && strSel12Num.length() == 8) {
                fillData.put("Rent1", 0);
                addInput(fillData, "Car1PCode", strSel12Num);
            }
        }

        String strPromotionCode1 = bankConfig.getPromotionCode();
        if (!TextUtils.isEmpty(strPromotionCode1))
            addInput(fillData, "PCode", strPromotionCode1);

        return fillData;
    }

    /**
     * Differs from the 805 layout in three ways. It stores the phone number whole as MobileNum,
     * keys the rent code as Car1P1Code1..Car1P1Code8, and adds the current date under EditY, EditM
     * and EditD.
     */
    private static HashMap<String, Object> preparePdfFillData_808_Pluyang(EParkingApplyInfo applyInfo,
                                                                       CarInfo carInfo,
                                                                       BankConfig bankConfig){
        HashMap<String, Object> fillData = new HashMap<String, Object>();
        // 身分證字號
        String strUserIDNo = applyInfo.getUserIDNo();
        addInput(fillData, "CustId", strUserIDNo);

        String strSel12Num = applyInfo.getRantId();
        fillData.put("MobileNum", applyInfo.getUserPhoneNo());

        String strPlateNo = carInfo.getCarNo();
        String strEpkId = carInfo.getIDNo();
        if (!TextUtils.isEmpty(strPlateNo) &&
                !TextUtils.isEmpty(strEpkId)){
            String[] arrPlateNo = strPlateNo.split("-");
            if (arrPlateNo != null && arrPlateNo.length == 2) {
                fillData.put("Car1Number1", arrPlateNo[0]);
                fillData.put("Car1Number2", arrPlateNo[1]);
            }
            addInput(fillData, "Car1Id", strEpkId);

            // 自動定期加值
            fillData.put("AutoRefill1", 0);
            fillData.put("ParkingFee1", 0);

            if (!TextUtils.isEmpty(strSel12Num) && strSel12Num.length() == 8) {
                fillData.put("Rent1", 0);
                addInput(fillData, "Car1P1Code", strSel12Num);
            }
        }

        String strPromotionCode1 = bankConfig.getPromotionCode();
        // 推薦碼
        if (!TextUtils.isEmpty(strPromotionCode1))
            fillData.put("PCode", strPromotionCode1);

        // 填寫日期
        Calendar calendar = Calendar.getInstance();
        // ***** 將西元年份轉換為民國年 *****
        int iRocYear = Utility.toChineseYear(calendar.get(Calendar.YEAR));
        int iMonth = calendar.get(Calendar.MONTH) + 1;  // Month starts from zero
        int iDayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

        // The date parts are plain strings with no zero padding, so March 5 gives EditM="3" and
        // EditD="5". EditY holds whatever Utility.toChineseYear returns for the current calendar
        // year in the device's default time zone.
        fillData.put("EditY", "" + iRocYear);
        fillData.put("EditM", "" + iMonth);
        fillData.put("EditD", "" + iDayOfMonth);

        return fillData;
    }

    /**
     * Builds up to three car blocks from the same plate and carInfo ID. Car1 is written unless
     * bSameBank, Car2 unless bIsHaveEPK is true, and Car3 when the rent code is exactly 8
     * characters. The phone number here is spread per character, not stored whole.
     */
    private static HashMap<String, Object> preparePdfFillData_822_CTBC(EParkingApplyInfo applyInfo,
                                                                       CarInfo carInfo,
                                                                       BankConfig bankConfig){
        // 付款方式 01 且為本行 (822)
        String strPaymentType = applyInfo.getstrPaymentType();
        String strBankID = applyInfo.getstrBankID();
        boolean bSameBank = false;
        // bSameBank is true only for payment type "01" together with bank ID "822", compared
        // ignoring case. Both values must be non-null, or compareToIgnoreCase throws.
        if(strPaymentType.compareToIgnoreCase("01") == 0 &&
                strBankID.compareToIgnoreCase("822") == 0)
            bSameBank = true;
        HashMap<String, Object> fillData = new HashMap<String, Object>();
        // 身分證字號
        String strUserIDNo = applyInfo.getUserIDNo();
        addInput(fillData, "CustId", strUserIDNo);

        String strSel12Num = applyInfo.getRantId();

        boolean bIsHaveEPK = applyInfo.bIsHaveEPK();

        // 行動電話
        addInput(fillData, "MobileNum", applyInfo.getUserPhoneNo());

        // 持有人姓名
        fillData.put("CustomerName", applyInfo.getUserName());

        String strPlateNo = carInfo.getCarNo();
        String strEpkId = carInfo.getIDNo();
        if (!TextUtils.isEmpty(strPlateNo) &&
                !TextUtils.isEmpty(strEpkId)){
            String[] arrPlateNo = strPlateNo.split("-");
            // The plate halves are copied into each active block. A plate that does not split into
            // exactly two parts writes no CarNNumber keys, but the Id, fee and rent keys below are
            // still written.
            if (arrPlateNo != null && arrPlateNo.length == 2) {
                if(!bIsHaveEPK) {
                    fillData.put("Car2Number1", arrPlateNo[0]);
                    fillData.put("Car2Number2", arrPlateNo[1]);
                }
                if (!TextUtils.isEmpty(strSel12Num) && strSel12Num.length() == 8) {
                    fillData.put("Car3Number1", arrPlateNo[0]);
                    fillData.put("Car3Number2", arrPlateNo[1]);
                }
                if(!bSameBank) {
                    fillData.put("Car1Number1", arrPlateNo[0]);
                    fillData.put("Car1Number2", arrPlateNo[1]);
                }
            }

            // EPK 卡號
            if(!bIsHaveEPK) {
                // Marker keys in this builder carry no block suffix (ParkingFee, AutoRefill,
                // Rent), unlike the Car1-suffixed keys used elsewhere.
                fillData.put("ParkingFee", 0);
                addInput(fillData, "Car2Id", strEpkId);
            }

            if(!bSameBank) {
                addInput(fillData, "Car1Id", strEpkId);
                fillData.put("AutoRefill", 0);
            }

            if (!TextUtils.isEmpty(strSel12Num) && strSel12Num.length() == 8) {
                fillData.put("Rent", 0);
                addInput(fillData, "Car3Id", strEpkId);
                addInput(fillData, "Car3PCode", strSel12Num);
            }
        }

        String strPromotionCode = bankConfig.getPromotionCode();
        if (!TextUtils.isEmpty(strPromotionCode))
            fillData.put("PCode", strPromotionCode);

        String strSeedID = bankConfig.getSeedID();
        // A non-empty seed ID is spread into SeedCode1, SeedCode2, ... one character each.
        if (!TextUtils.isEmpty(strSeedID))
            addInput(fillData, "SeedCode", strSeedID);

        return fillData;
    }

    /**
     * Stores the user ID, phone number, name and email whole, not per character. It writes no
     * promotion code, so bankConfig is not read here.
     */
    private static HashMap<String, Object> preparePdfFillData_013_Cathay(EParkingApplyInfo applyInfo,
                                                                       CarInfo carInfo,
                                                                       BankConfig bankConfig){
        HashMap<String, Object> fillData = new HashMap<String, Object>();
        // 身分證字號
        String strUserIDNo = applyInfo.getUserIDNo();
        fillData.put("CustId", strUserIDNo);

        String strSel12Num = applyInfo.getRantId();
        fillData.put("MobileNum", applyInfo.getUserPhoneNo());

        // 持有人姓名
        fillData.put("CustomerName", applyInfo.getUserName());

        // 電子郵件
        fillData.put("Email", applyInfo.getUserEmail());

        String strPlateNo = carInfo.getCarNo();
        String strEpkId = carInfo.getIDNo();
        if (!TextUtils.isEmpty(strPlateNo) &&
                !TextUtils.isEmpty(strEpkId)){
            String[] arrPlateNo = strPlateNo.split("-");
            if (arrPlateNo != null && arrPlateNo.length == 2) {
                fillData.put("Car1Number1", arrPlateNo[0]);
                fillData.put("Car1Number2", arrPlateNo[1]);
            }
            addInput(fillData, "Car1Id", strEpkId);

            fillData.put("ParkingFee1", 0);

            if (!TextUtils.isEmpty(strSel12Num) && strSel12Num.length() == 8) {
                fillData.put("Rent1", 0);
                addInput(fillData, "Car1PCode", strSel12Num);
            }
        }

        return fillData;
    }

    /**
     * Writes one single-character string per position under inputTag plus a 1-based index, e.g.
     * ("CustId", "A12") puts CustId1="A", CustId2="1" and CustId3="2". An empty value adds
     * nothing, a null value throws NullPointerException, and existing keys with the same names are
     * overwritten.
     */
    private static void addInput(HashMap<String, Object> fillData, String inputTag, String inputValue){
        int i = 0;
        for(; i < inputValue.length(); i++) {
            fillData.put(inputTag + (i+1), "" + inputValue.charAt(i));
        }
    }

    /**
     * Copies the given strings under fixed refillRecord keys and adds refillRecordStampDate, which
     * is printedTime wrapped in dashes, e.g. "ABC" becomes "-ABC-".
     */
    public static HashMap<String, Object> prepareRefillRecord(Context context, String carNo,
                                                              String refillDate, String refillAmt, String refillWording,
                                                              String printedTime){
        HashMap<String, Object> fillData = new HashMap<String, Object>();
        String stampedDate = String.format(Locale.getDefault(), "-%s-", printedTime);
        fillData.put("refillRecordRefillDate", refillDate);
        fillData.put("refillRecordCarNo", carNo);
        fillData.put("refillRecordRefillAmt", refillAmt);
        fillData.put("refillRecordRefillWording", refillWording);
        fillData.put("refillRecordPrintDate", printedTime);
        fillData.put("refillRecordStampDate", stampedDate);
        return fillData;
    }

}
