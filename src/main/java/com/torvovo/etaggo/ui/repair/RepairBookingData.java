package com.torvovo.etaggo.ui.repair;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/**
 * One repair booking, a thin wrapper over a booking node of the repair GraphQL queries
 * (booking.nodes[]). Missing keys give "" or 0.
 */
public class RepairBookingData {
    private final SimpleDateFormat dashDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    JSONObject info_jo;

    public RepairBookingData(JSONObject booking_jo) {
        info_jo = booking_jo;
    }

    private String text(String key) {
        return info_jo.isNull(key) ? "" : info_jo.optString(key);
    }

    /** 0 cancelled, 1 booked, 2 accepted, 3 overtime. */
    public int getStatus() {
        return info_jo.optInt("status");
    }

    public String getShowName() {
        return text("shopName");
    }

    public String getShowAddress() {
        return text("shopAddress");
    }

    public String getShowPhone() {
        return text("shopPhone");
    }

    public String getBooingId() {
        return text("bookingId");
    }

    /** "yyyy-MM-dd (weekday)"; a date that does not parse is given as it stands. */
    public String getBookingDate() {
        Date date = getDate();
        if (date == null) {
            return text("bookingDate");
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        String[] dayName = {"日", "一", "二", "三", "四", "五", "六"};
        return String.format("%s (%s)", text("bookingDate"), dayName[cal.get(Calendar.DAY_OF_WEEK) - 1]);
    }

    private Date getDate() {
        try {
            return dashDateFormat.parse(text("bookingDate"));
        } catch (ParseException e) {
            return null;
        }
    }

    /** The slot the booking was made for: 1 上午, 2 下午. */
    public String getTimeSlot() {
        switch (info_jo.optInt("timeSlot")) {
            case 1:
                return "上午";
            case 2:
                return "下午";
            default:
                return "";
        }
    }

    public String getImagePic() {
        return text("imageUrl");
    }

    public String getCarBrand() {
        return text("brand");
    }

    public String getCarNo() {
        return text("carNo");
    }

    public String getCarOwner() {
        return text("carOwner");
    }

    public String getCarPhone() {
        return text("phone");
    }

    /** 1 while the booking day has not passed (today or later), else 0. */
    public int bIsToday() {
        Date date = getDate();
        if (date == null) {
            return 0;
        }
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        return date.before(today.getTime()) ? 0 : 1;
    }
}
