/*
 * Collects account balance data from JSON. setCreditNameData and setDebitData each read one named
 * array, append one object per entry to their list, and add each amount to a running total. The
 * totals keep growing across calls and are never reset, so passing the same JSON twice counts it
 * twice. A JSONException is printed and swallowed, and entries read before the failure stay in the
 * list and in the total. The three date methods format balancedate, which must be set first.
 */
package com.torvovo.etaggo.ui.data;

import android.text.format.DateFormat;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BalanceData implements Serializable {

    // ~ 紀錄 balance
    public int AccountBalance = 0 ;
    public String BalanceDate ;
    public int CreditCount = 0;
    public int CreditAmount;
    public int DebitCount;
    /**
     * Sum of DebitAmount from every entry read by setDebitData, added one entry at a time.
     */
    public double TotalDebitAmount = 0 ;
    /**
     * Sum of CreditAmt from every entry read by setCreditNameData.
     */
    public double TotalStoredAmount = 0 ;
    /**
     * The date getters read this without a null check, and SimpleDateFormat.format throws a
     * NullPointerException on null.
     */
    public Date balancedate = null;

    public List<BalanceData> BalanceList;
    public List<CreditNameData> CreditNameList = new ArrayList<>();
    public List<DebitData> DebitList = new ArrayList<>();

    private JSONObject BalanceJsonObject;

    public boolean isBalanceSet = false;

    public void setCreditNameData(JSONObject CreditNameJsonObj) {
        try {
            // A missing "CreditNameList" key throws here. The exception is caught below, so the
            // list and total are left unchanged.
            JSONArray CreditNameArray = CreditNameJsonObj.getJSONArray("CreditNameList");
            for (int i = 0; i < CreditNameArray.length(); i++) {
                JSONObject tmpJsonObj = CreditNameArray.getJSONObject(i);
                String CreditDate = tmpJsonObj.getString("CreditDate");
                String ProviderName = tmpJsonObj.getString("ProviderName");
                String CreditWording = tmpJsonObj.getString("CreditWording");
                double CreditAmt = tmpJsonObj.getDouble("CreditAmt");
                // The total is increased before AccTxIdCredit is read, so an entry without
                // AccTxIdCredit still adds its amount to TotalStoredAmount. The JSONException then
                // stops the loop before that entry reaches the list.
                TotalStoredAmount += CreditAmt;
                String AccTxIdCredit = tmpJsonObj.getString("AccTxIdCredit");

                CreditNameData tmpCreditNameData = new CreditNameData(CreditDate, ProviderName, CreditWording, CreditAmt, AccTxIdCredit);
                CreditNameList.add(tmpCreditNameData);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setDebitData(JSONObject DebitJsonObj) {
        try {
            JSONArray DebitDataArray = DebitJsonObj.getJSONArray("DebitList");

            for(int i=0;i<DebitDataArray.length();i++){
                JSONObject tmpObj = DebitDataArray.getJSONObject(i);

                String AccTxIdDebit = tmpObj.getString("AccTxIdDebit");
                // The dot is escaped because split takes a regex. Only the text before the first
                // dot is kept, so "10:20:30.123" becomes "10:20:30". A time with no dot is kept
                // whole.
                String TxTime = tmpObj.getString("TxTime").split("\\.")[0];
                String TxNumber = tmpObj.getString("TxNumber");
                double DebitAmount = tmpObj.getDouble("DebitAmount");
                TotalDebitAmount += DebitAmount;
                String AccTxTypeId = tmpObj.getString("AccTxTypeId");
                double OntimeDiscount = tmpObj.getDouble("OntimeDiscount");
                // Any nonzero integer counts as true, so 0 gives false and 1 or 2 give true.
                boolean IsOntimeDiscount = (tmpObj.getInt("IsOntimeDiscount") != 0);
                DebitData tmpDebitData = new DebitData(AccTxIdDebit, AccTxTypeId, DebitAmount, OntimeDiscount, IsOntimeDiscount, TxTime, TxNumber) ;

                DebitList.add(tmpDebitData) ;

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getBalanceDateMonthAndDay() {
        String english[]={"Monday","Tuesday","Wednesday","Thursday","Friday","Saturday","Sunday"};
        String chinese[]={"一","二","三","四","五","六","日"};

        String tmpBalanceDate = (String)DateFormat.format("yyyy/MM/dd",balancedate) ;

        // Locale.US fixes the day names to English whatever the device locale is, so they always
        // match the english array. A Monday becomes "一".
        SimpleDateFormat sdf = new SimpleDateFormat( "EEEE",Locale.US );
        String day = sdf.format(balancedate);

        for(int i=0;i<=6;i++){
            if(day.equals(english[i])){
                day =chinese[i];
                break;
            }
        }

        // Gives the date in yyyy/MM/dd form followed by the weekday character in parentheses, such
        // as " (一)" for a Monday.
        tmpBalanceDate = tmpBalanceDate + " (" + day + ")" ;


        return tmpBalanceDate ;
    }

    public String getBalanceDateAndWeek(){
        String english[]={"Monday","Tuesday","Wednesday","Thursday","Friday","Saturday","Sunday"};
        String chinese[]={"一","二","三","四","五","六","日"};

        // Uses the same steps as getBalanceDateMonthAndDay, but separates the date parts with
        // hyphens instead of slashes.
        String tmpBalanceDate = (String)DateFormat.format("yyyy-MM-dd",balancedate) ;

        SimpleDateFormat sdf = new SimpleDateFormat( "EEEE",Locale.US );
        String day = sdf.format(balancedate);

        for(int i=0;i<=6;i++){
            if(day.equals(english[i])){
                day =chinese[i];
                break;
            }
        }

        tmpBalanceDate = tmpBalanceDate + " (" + day + ")" ;


        return tmpBalanceDate;
    }

    public String getBalanceDateByPDF(){
        // HH is the 24-hour clock. The pattern ends with a space, so the returned string does too.
        return (String)DateFormat.format("yyyy/MM/dd HH:mm:ss ",balancedate) ;
    }

    public class DebitData implements Serializable {
        private String AccTxIdDebit;
        private String AccTxTypeId;
        private double DebitAmount;
        private double OntimeDiscount;
        private boolean IsOntimeDiscount;
        private String TxTime;
        private String TxNumber;
        private JSONObject DebitJsonObject;

        public DebitData(String AccTxIdDebit, String AccTxTypeId, double DebitAmount, double OntimeDiscount, boolean IsOntimeDiscount, String TxTime, String TxNumber) {
            this.AccTxIdDebit = AccTxIdDebit;
            this.AccTxTypeId = AccTxTypeId;
            this.DebitAmount = DebitAmount;
            this.OntimeDiscount = OntimeDiscount;
            this.TxTime = TxTime;
            this.TxNumber = TxNumber;
            this.IsOntimeDiscount = IsOntimeDiscount;
        }

        public String getAccTxIdDebit() {
            return AccTxIdDebit;
        }

        public String getAccTxTypeId() {
            return AccTxTypeId;
        }

        public double getDebitAmount() {
            return DebitAmount;
        }

        public double getOntimeDiscount() {
            return OntimeDiscount;
        }

        public String getTxTime() {
            return TxTime;
        }
        public String getTxNumber() {
            return TxNumber;
        }

    }


    public class CreditNameData implements Serializable {
        private String CreditDate;
        private String ProviderName;
        private String CreditWording;
        private double CreditAmt;
        private String AccTxIdCredit;
        private JSONObject CreditNameJsonObject;

        public CreditNameData(String CreditDate, String ProviderName, String CreditWording, double CreditAmt, String AccTxIdCredit) {
            this.CreditDate = CreditDate;
            this.ProviderName = ProviderName;
            this.CreditWording = CreditWording;
            this.CreditAmt = CreditAmt;
            this.AccTxIdCredit = AccTxIdCredit;
        }

        public String getProviderName() {
            return ProviderName;
        }
    }
}
