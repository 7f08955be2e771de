// Part of the backend stand-in (see Backend): repair shops' bookings (kept in "repairBookings" with the
// fields of the GraphQL booking node; the shop's name, address and place are joined when read; status
// 2 booked, 1 done, 0 cancelled), and the car wash and inspection site lists.
package backend;

import static backend.Backend.obj;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.Locale;

final class Repair {

    private Repair() {
    }

    /** Whether the shop opens on that day: its businessTime has the weekday ("Mon".."Sun"). */
    static boolean opensOn(JSONObject shop, LocalDate day) {
        String week = day.getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.ENGLISH);
        return Store.first(Store.listOf(shop, "businessTime"), t -> t.optString("week").equalsIgnoreCase(week)) != null;
    }

    /** The places of a list near param.latitude/longitude (within param.radius metres, 5 km by default), nearest first. */
    static JSONArray near(JSONArray places, JSONObject param) {
        if (!param.has("latitude"))
            return places;
        double lat = param.optDouble("latitude"), lng = param.optDouble("longitude"), radius = param.optDouble("radius", 5000);
        JSONArray out = Store.filter(places, p -> Places.metres(lat, lng, p.optDouble("latitude"), p.optDouble("longitude")) <= radius);
        java.util.List<JSONObject> sorted = new java.util.ArrayList<>();
        for (int i = 0; i < out.length(); i++)
            sorted.add(out.optJSONObject(i));
        sorted.sort(java.util.Comparator.comparingDouble(p -> Places.metres(lat, lng, p.optDouble("latitude"), p.optDouble("longitude"))));
        return new JSONArray(sorted);
    }

    static void register(Backend b) {
        Store store = b.store();

        // RepairOrderSettingFragment passes (shopCode, plate, brand, "yyyy-MM-dd", 1 morning | 2 afternoon,
        // name, phone). "0001": the shop cannot take it (closed, full, not ahead, or the car is booked that day).
        b.rest("repairBooking", r -> {
            JSONObject m = r.member();
            JSONObject shop = store.find("repairShops", "shopCode", r.s("memberId"));
            JSONObject car = Cars.boundCar(store, m, r.s("carNo"));
            LocalDate day = Dates.parse(r.s("date"));
            if (shop == null || car == null || day == null || (r.i("period") != 1 && r.i("period") != 2))
                return obj("code", "7014", "message", "The shop, the car or the time is not valid.");
            JSONArray bookings = store.list("repairBookings");
            long taken = Store.filter(bookings, x -> x.optInt("status") == 2 && x.optString("shopCode").equals(shop.optString("shopCode"))
                    && x.optString("bookingDate").equals(day.toString()) && x.optInt("timeSlot") == r.i("period")).length();
            boolean carBusy = Store.first(bookings, x -> x.optInt("status") == 2 && x.optString("carNo").equalsIgnoreCase(r.s("carNo"))
                    && x.optString("bookingDate").equals(day.toString())) != null;
            if (!day.isAfter(LocalDate.now()) || !opensOn(shop, day) || taken >= shop.optInt("slotCapacity", 2) || carBusy)
                return obj("code", "0001", "message", "The shop cannot take a booking at this time.");
            String id = store.next("BK");
            bookings.put(obj("bookingId", id, "shopCode", shop.optString("shopCode"), "imageUrl", Store.listOf(shop, "image").optString(0),
                    "bookingDate", day.toString(), "timeSlot", r.i("period"), "status", 2, "brand", r.s("storeId"), "carNo", car.optString("CarNo"),
                    "carOwner", r.s("item"), "phone", r.s("memo")));
            return obj("code", "0000", "message", "OK", "data", obj("bookingId", id));
        });

        // FragmentBase.repairCancelBooking passes (bookingId, reason).
        b.rest("repairBookingCancel", r -> {
            JSONObject m = r.member();
            JSONObject booking = Store.first(store.list("repairBookings"), x -> x.optString("bookingId").equals(r.s("memberId"))
                    && Cars.isBound(m, x.optString("carNo")));
            if (booking == null || booking.optInt("status") != 2)
                return obj("code", "7015", "message", "This booking cannot be cancelled.");
            Store.put(booking, "status", 0);
            Store.put(booking, "cancelReason", r.s("bookingId"));
            return obj("code", "0000", "message", "OK", "data", obj("result", true));
        });

        b.rest("getCarWash", r -> obj("code", "0000", "message", "OK", "data", near(store.list("carWashes"), r.map("param"))));

        b.rest("getInspectionSite", r -> obj("code", "0000", "message", "OK", "data", near(store.list("inspectionSites"), r.map("param"))));
    }
}
