/*
 * Holds one car's plate, owner ID and balance days. setBanlanceData builds a fresh list of
 * BalanceData from the reply, parsing each date and delegating the credit-name and debit entries
 * to BalanceData. It then swaps the whole list in.
 */
package com.torvovo.etaggo.ui.data;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * One car's eTag balance days (reply 4006 BalanceList[]: BalanceDate "yyyy-MM-dd", AccountBalance,
 * CreditCount, CreditAmount, DebitCount, CreditNameList and DebitList), newest first as the reply
 * gives them.
 */
public class BalanceInfo {
    public String carNumber;
    public String idNo;
    public List<BalanceData> BalanceList = new ArrayList<>();

    public BalanceInfo(String carNumber, String idNo) {
        this.carNumber = carNumber;
        this.idNo = idNo;
    }

    /**
     * Replaces the days with the reply's.
     */
    public void setBanlanceData(JSONObject reply) {
        List<BalanceData> list = new ArrayList<>();
        JSONArray days = reply.optJSONArray("BalanceList");
        // A missing BalanceList gives an empty list, which still replaces the old days.
        for (int i = 0; days != null && i < days.length(); i++) {
            JSONObject day = days.optJSONObject(i);
            // Entries that are not JSON objects are skipped, so the list can be shorter than the
            // reply array.
            if (day == null) continue;
            BalanceData data = new BalanceData();
            data.BalanceDate = day.optString("BalanceDate");
            try {
                // A date that does not match yyyy-MM-dd, including "", leaves balancedate null but
                // keeps the text in BalanceDate.
                data.balancedate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(data.BalanceDate);
            } catch (ParseException e) {
                data.balancedate = null;
            }
            data.AccountBalance = day.optInt("AccountBalance");
            data.CreditCount = day.optInt("CreditCount");
            data.CreditAmount = day.optInt("CreditAmount");
            data.DebitCount = day.optInt("DebitCount");
            data.setCreditNameData(day);
            data.setDebitData(day);
            data.isBalanceSet = true;
            list.add(data);
        }
        // A new list object is assigned, so any list taken from BalanceList earlier keeps the old
        // days.
        BalanceList = list;
    }
}
