/*
 * Wraps one repair record's JSON object and turns its fields into numbers and display strings for
 * the record screen. Every getter reads info_jo with opt* lookups, so a missing key gives "" or 0
 * instead of throwing. The object is passed between screens by Java serialization. The custom
 * writeObject and readObject carry the JSON as text, and the date formatters go through default
 * serialization. Item rows are rebuilt from the "itemDetail" array on each call to
 * getFixedItemList.
 */
package com.torvovo.etaggo.ui.repair;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.StringJoiner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RepairFixedData implements Serializable {
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
    /**
     * Parses the dash-separated "orderingDate" value for getOrderDate's weekday lookup.
     */
    SimpleDateFormat dashDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    /**
     * An inner, non-static class, so each item keeps a reference to the RepairFixedData that built
     * it; getFixedItemList creates all of them.
     */
    public class FixedItem {
        String name = "";
        int count = 0 ;
        int amout = 0;

        @Override
        public String toString() {
            try {
              // Formats with the default locale's grouping, e.g. 12500 becomes "12,500" in an
              // English locale.
              return NumberFormat.getNumberInstance().format(amout);
            } catch (NumberFormatException e) {
                return "0";
            }
        }
    }
    /**
     * Transient, as JSONObject is not Serializable: writeObject and readObject carry its text.
     */
    protected transient JSONObject info_jo;
    public RepairFixedData(JSONObject fixed_jo) {
        info_jo = fixed_jo;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        // Default fields go first, then the JSON text or null; readObject reads them back in the
        // same order.
        out.defaultWriteObject();
        out.writeObject(info_jo == null ? null : info_jo.toString());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        // Reads the string written after the default fields; a null written for a null info_jo
        // stays null.
        String json = (String) in.readObject();
        try {
            info_jo = json == null ? null : new JSONObject(json);
        } catch (JSONException e) {
            // Malformed JSON text becomes an IOException, so deserialization fails instead of
            // leaving info_jo unset.
            throw new IOException(e);
        }
    }

    public String getShowName() {
        return info_jo.optString("shopName");
    }

    public String getShowAddress() {
        return info_jo.optString("shopAddress");
    }

    public String getShowPhone() {
        return info_jo.optString("shopPhone");
    }

    public String getBookingId() {
        return info_jo.optString("bookingId");
    }

    public String getOrderDate() {
        try {
            // Appends the weekday label in parentheses to the raw date text; a missing key gives
            // "", which fails to parse, so the whole result is "".
            return String.format("%s (%s)", info_jo.optString("orderingDate"),getWeekDayName(dashDateFormat.parse(info_jo.optString("orderingDate"))));
        } catch (NumberFormatException | ParseException e) {
            return "";
        }
    }

    private String getWeekDayName(Date date) {
        if (date == null)
            return "";
        Calendar cal = Calendar.getInstance(); // creates calendar
        cal.setTime(date);
        // DAY_OF_WEEK runs from 1 (SUNDAY) to 7 (SATURDAY), so dayNumber-1 indexes 0..6 with
        // Sunday's label first.
        int dayNumber = cal.get(Calendar.DAY_OF_WEEK);
        String[] dayName = {"日","一","二","三","四","五", "六"};
        return dayName[dayNumber-1];
    }

    public int getRepairType() {
        return info_jo.optInt("type");
    }

    public int getMileAge() {
        return info_jo.optInt("mileage");
    }

    public String getMileAgeToString() {
        try {
            // optInt yields 0 for a missing or non-numeric mileage, so the text falls back to "0"
            // rather than throwing.
            return NumberFormat.getNumberInstance().format(info_jo.optInt("mileage"));
        } catch (NumberFormatException e) {
            return "0";
        }

    }

    public int getTotalAmount() {
        return info_jo.optInt("totalAmount");
    }

    public String getTotalAmountToString() {
        try {
            return NumberFormat.getNumberInstance().format(info_jo.optInt("totalAmount"));
        } catch (NumberFormatException e) {
            return "0";
        }
    }

    public int getCarCoin() {
        return info_jo.optInt("carCoin");
    }

    public String getCarCoinToString() {
        try {
            return NumberFormat.getNumberInstance().format(info_jo.optInt("carCoin"));
        } catch (NumberFormatException e) {
            return "0";
        }
    }

    public String getCarNo() {
        return info_jo.optString("carNo");
    }

    public List<FixedItem> getFixedItemList() {
        List<FixedItem> fixedItemList = new ArrayList<>();
        JSONArray jsonArray = info_jo.optJSONArray("itemDetail");
        // A missing or non-array "itemDetail" gives an empty list.
        if (jsonArray == null) {
            return fixedItemList;
        }

        for (int i=0; i< jsonArray.length(); i++ ) {
            JSONObject oneInfo = jsonArray.optJSONObject(i);
            FixedItem fixedItem = new FixedItem();
            // Each entry maps itemName, count and amount, defaulting to "" and 0.
            fixedItem.name = oneInfo.optString("itemName");
            fixedItem.count = oneInfo.optInt("count");
            fixedItem.amout = oneInfo.optInt("amount");
            fixedItemList.add(fixedItem);
        }
        return fixedItemList;
    }

    public String getFixedItemListToString() {
        List<FixedItem> fixedItemList = getFixedItemList();
        // Joins only non-empty names, e.g. names A, "", B give "A ‧ B", and no items give "".
        StringJoiner sj = new StringJoiner(" ‧ ");
        for (FixedItem fixedItem : fixedItemList) {
            String name = fixedItem.name;
            if (!name.isEmpty()) {
                sj.add(name);
            }
        }
        return sj.toString() ;
    }

    public String getFixedType() {
        // Only types 1 and 2 have labels; any other value, including a missing key read as 0,
        // gives "".
        switch (info_jo.optInt("type")){
            case 1:
                return "車輛例行性保養";
            case 2:
                return "車輛維修";
            default:
                return "";
        }
    }
}
