/*
 * Builds one parking or charging record from a reply object through newParkingRecordListData, then
 * formats its times, price and status for the record lists. Times are parsed once into Date fields
 * by parse; the getters format them with format or read calendar fields with field, and both turn
 * a null date into "" or 0 instead of failing.
 */
package com.torvovo.etaggo.ui.data;

import org.json.JSONObject;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * One parking or EV-charging transaction of the e-parking replies (5002, 5011, 5019). Times come as
 * "yyyy-MM-dd HH:mm:ss" (a "T" between date and time is taken too); sourceType 0 is a FETC row,
 * 1 a torvovo row.
 */
public class ParkingRecordListData implements Serializable {
    public String channel, providerType, serviceCode, paymentStatus, cancelStatus, billBankId, customId,
            transactionSeq, paytaipeiInv, paytaipeiInvUrl, chargingRate, chargingUsage, chargingUsageUnit;
    public Date arriveTime, departTime, transactionTime, cancelTime;
    /**
     * The arrival time, or the transaction time for a row without one; lists are sorted by it.
     */
    public Date sortTime;
    /**
     * Set from the caller's argument, not read from the JSON.
     */
    public int sourceType;
    /**
     * Starts false and is never set from the reply.
     */
    public boolean isChecked = false;
    private int price;

    public static ParkingRecordListData newParkingRecordListData(JSONObject json, int sourceType) {
        ParkingRecordListData d = new ParkingRecordListData();
        d.sourceType = sourceType;
        d.channel = json.optString("channel");
        d.providerType = json.optString("providerType");
        d.serviceCode = json.optString("serviceCode");
        d.paymentStatus = json.optString("paymentStatus");
        d.cancelStatus = json.optString("cancelStatus");
        d.billBankId = json.optString("billBankId");
        d.customId = json.optString("customId");
        d.transactionSeq = json.optString("transactionSeq");
        d.paytaipeiInv = json.optString("paytaipeiInv");
        d.paytaipeiInvUrl = json.optString("paytaipeiInvUrl");
        d.chargingRate = json.optString("chargingRate");
        d.chargingUsage = json.optString("chargingUsage");
        d.chargingUsageUnit = json.optString("chargingUsageUnit");
        d.arriveTime = parse(json.optString("arriveTime"));
        d.departTime = parse(json.optString("departTime"));
        d.transactionTime = parse(json.optString("transactionTime"));
        d.cancelTime = parse(json.optString("cancelTime"));
        // A missing or non-numeric price reads as 0.
        d.price = json.optInt("price");
        // Null when the row has neither an arrival nor a transaction time.
        d.sortTime = d.arriveTime != null ? d.arriveTime : d.transactionTime;
        return d;
    }

    private static Date parse(String s) {
        // The literal text "null" is treated like an absent field.
        if (s == null || s.isEmpty() || s.equals("null")) return null;
        s = s.replace('T', ' ').replace('/', '-');
        // Patterns go from longest to shortest: a value with minutes but no seconds fails the
        // first and matches the second, and a plain date matches the third. DateFormat.parse
        // ignores trailing text, so a value with milliseconds still matches the first.
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            try {
                return new SimpleDateFormat(pattern, Locale.US).parse(s);
            } catch (ParseException ignored) {
            }
        }
        return null;
    }

    private static String format(Date date, String pattern) {
        return date == null ? "" : new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    private static int field(Date date, int field) {
        if (date == null) return 0;
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Calendar.MONTH counts from 0, so months are shifted to run 1 to 12; a null date gives 0
        // for any field.
        return field == Calendar.MONTH ? cal.get(field) + 1 : cal.get(field);
    }

    public boolean bIsCancel() {
        // Case-insensitive, and false for a null status.
        return "Y".equalsIgnoreCase(cancelStatus);
    }

    /**
     * 0 paid ("00"), 1 unpaid or failed (any other status).
     */
    public int getPaymentStatus() {
        // A null or empty status also gives 1.
        return "00".equals(paymentStatus) ? 0 : 1;
    }

    public int getPrice() {
        return price;
    }

    public int getArriveRatingDateYear() { return field(arriveTime, Calendar.YEAR); }
    public int getArriveRatingDateMonth() { return field(arriveTime, Calendar.MONTH); }
    public int getTransactionRantDateYear() { return field(transactionTime, Calendar.YEAR); }
    public int getTransactionRantDateMonth() { return field(transactionTime, Calendar.MONTH); }

    /**
     * "yyyy/MM/dd HH:mm"; callers drop the year with substring(5).
     */
    public String getArriveTime() { return format(arriveTime, "yyyy/MM/dd HH:mm"); }
    public String getDepartTime() { return format(departTime, "yyyy/MM/dd HH:mm"); }
    public String getTransactionTime() { return format(transactionTime, "yyyy/MM/dd HH:mm"); }
    /** The date alone: every caller puts the hour (getArriveHour/getDepartHour) after it. */
    public String getArriveTimeForDash() { return format(arriveTime, "yyyy-MM-dd"); }
    public String getDepartTimeForDash() { return format(departTime, "yyyy-MM-dd"); }
    /**
     * Unlike the arrival and departure versions, these keep the time.
     */
    public String getTransactionTimeForDash() { return format(transactionTime, "yyyy-MM-dd HH:mm"); }
    public String getCancelTimeForDash() { return format(cancelTime, "yyyy-MM-dd HH:mm"); }
    public String getArriveHour() { return format(arriveTime, "HH:mm"); }
    public String getDepartHour() { return format(departTime, "HH:mm"); }

    /**
     * The parked time as "H:mm", or "" without both times.
     */
    public String getTotalHour() {
        if (arriveTime == null || departTime == null) return "";
        // Integer division drops leftover seconds, and a departure before arrival gives 0. For a
        // 165-minute stay, 165 / 60 = 2 and 165 % 60 = 45, so "2:45"; hours do not wrap at a day,
        // so 1500 minutes gives "25:00".
        long mins = Math.max(0, (departTime.getTime() - arriveTime.getTime()) / 60000);
        return String.format(Locale.US, "%d:%02d", mins / 60, mins % 60);
    }

    /**
     * The weekday in Chinese, for example "一" for a Monday; "" for null.
     */
    public String getWeekDayName(Date date) {
        if (date == null) return "";
        String[] names = {"日", "一", "二", "三", "四", "五", "六"};
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes the array
        // from "日".
        return names[cal.get(Calendar.DAY_OF_WEEK) - 1];
    }
}
