/*
 * Parses one point record into its sign, item name, points and transaction time, and formats these
 * for a list grouped by year and month.
 */
package com.torvovo.etaggo.ui.data;

import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * One HAPPY GO point record of reply 2006: Sign ("P" earned, "M" spent), TxDate
 * ("yyyy-MM-dd HH:mm:ss"), ItemName and Point.
 */
public class HappyGORecordData {
    public String sign;
    public Date txDate;
    public String itemName;
    private final int point;

    public HappyGORecordData(JSONObject record) {
        sign = record.optString("Sign");
        itemName = record.optString("ItemName");
        // A missing Point reads as 0.
        point = record.optInt("Point");
        Date date;
        try {
            // Slashes become hyphens, so "yyyy/MM/dd HH:mm:ss" parses too; an unreadable or
            // missing TxDate falls back to the epoch, which the year and month getters then read
            // in the device time zone.
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(record.optString("TxDate").replace('/', '-'));
        } catch (ParseException e) {
            date = new Date(0);
        }
        txDate = date;
    }

    public int getTxDateYear() {
        Calendar c = Calendar.getInstance();
        c.setTime(txDate);
        return c.get(Calendar.YEAR);
    }

    /**
     * 1 for January.
     */
    public int getTxDateMonth() {
        Calendar c = Calendar.getInstance();
        c.setTime(txDate);
        return c.get(Calendar.MONTH) + 1;
    }

    public String getPointString() {
        // Groups thousands with commas: 12345 gives "12,345".
        return String.format(Locale.US, "%,d", point);
    }

    public String getFullTxDateString() {
        return new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.US).format(txDate);
    }
}
