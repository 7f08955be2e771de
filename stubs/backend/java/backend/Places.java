// Part of the backend stand-in (see Backend): places and what is around them: oil prices, gas stations,
// car washes, inspection sites, YouBike, shared cars, weather, greetings and spotlights.
package backend;

import static backend.Backend.obj;

import org.json.JSONArray;
import org.json.JSONObject;

final class Places {

    private Places() {
    }

    /** Great-circle distance in metres. */
    static double metres(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double a = Math.pow(Math.sin((p2 - p1) / 2), 2) + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return 2 * 6378137.0 * Math.asin(Math.sqrt(a));
    }

    /** Whether now falls in one of the day's "HH:mm-HH:mm" spans of openingHours [{weekday "Mon".."Sun", openingTime}]
     *  (the app prints the weekday as it comes). */
    static boolean openNow(JSONObject place) {
        java.time.LocalDateTime now = java.time.LocalDateTime.now();
        String hm = now.format(java.time.format.DateTimeFormatter.ofPattern("HH:mm"));
        String day = now.getDayOfWeek().getDisplayName(java.time.format.TextStyle.SHORT, java.util.Locale.ENGLISH);
        JSONArray hours = Store.listOf(place, "openingHours");
        for (int i = 0; i < hours.length(); i++) {
            JSONObject h = hours.optJSONObject(i);
            String[] span = h.optString("openingTime").split("-");
            if (h.optString("weekday").equals(day) && span.length == 2 && hm.compareTo(span[0]) >= 0 && hm.compareTo(span[1]) < 0)
                return true;
        }
        return place.optBoolean("is24Hours");
    }

    static String price(double p) {
        return String.format("%.1f", p);
    }

    /** Whether a shared car is free for the whole window (no reservation overlaps it). */
    static boolean free(JSONObject car, String from, String to) {
        return Store.first(Store.listOf(car, "reservations"), x -> x.optString("from").compareTo(to) < 0 && x.optString("to").compareTo(from) > 0) == null;
    }

    static void register(Backend b) {
        Store store = b.store();

        // Per product this week's CPC and Formosa prices; the changes are 95 and diesel against last week.
        b.rest("queryOilPrice", r -> {
            JSONObject oil = store.table("oil");
            JSONArray products = Store.listOf(oil, "products"), list = new JSONArray();
            double gasoline = 0, diesel = 0;
            for (int i = 0; i < products.length(); i++) {
                JSONObject p = products.getJSONObject(i);
                list.put(obj("productId", p.optInt("productId"), "productName", p.optString("productName"),
                        "price", obj("cpc", price(p.optDouble("cpc")), "formosa", price(p.optDouble("formosa")))));
                if (p.optInt("productId") == 2)
                    gasoline = p.optDouble("cpc") - p.optDouble("lastCpc");
                if (p.optInt("productId") == 4)
                    diesel = p.optDouble("cpc") - p.optDouble("lastCpc");
            }
            return obj("code", "0000", "message", "OK", "data", obj("updateTime", oil.optString("updateTime"),
                    "gasolineChange", Math.round(gasoline * 10) / 10.0, "dieselChange", Math.round(diesel * 10) / 10.0, "oilList", list));
        });

        // The stations as GasData reads them: gasolineClassify is the brand code ("001".."007") of the
        // station's icon, and the fuels it sells are the ug92/ug95/ug98/diesel flags.
        b.rest("queryGasStation", r -> obj("code", "0000", "message", "OK", "data", obj("poiList", store.list("gasStations"))));

        // {latitude, longitude, radius}: the stations within the radius (all without a position).
        b.rest("getYouBikeStations", r -> obj("code", "0000", "message", "OK", "data", Repair.near(store.list("youbikeStations"), r.map("param"))));

        b.rest("getYouBikeStationInfo", r -> {
            JSONObject s = store.find("youbikeStations", "stationUid", r.map("param").optString("stationUid"));
            return s == null ? obj("code", "5025", "message", "There is no such station.") : obj("code", "0000", "message", "OK", "data", s);
        });

        // FragmentBase.getShareCarStations passes (latitude, longitude, radius in metres, availability).
        b.rest("getShareCarStations", r -> {
            String now = Dates.now("yyyy-MM-dd'T'HH:mm:ss'Z'");
            JSONArray all = store.list("shareCarStations"), out = new JSONArray();
            for (int i = 0; i < all.length(); i++) {
                JSONObject s = all.getJSONObject(i);
                int free = Store.filter(Store.listOf(s, "cars"), c -> free(c, now, now)).length();
                if (metres(r.d("lo"), r.d("la"), s.optDouble("latitude"), s.optDouble("longitude")) <= r.i("cd") && (!r.flag("availability") || free > 0)) {
                    JSONObject row = Store.copy(s);
                    row.remove("cars");
                    out.put(row.put("availableRentCarNumber", String.valueOf(free)));
                }
            }
            return obj("code", "0000", "message", "OK", "stationVos", out);
        });

        // ExploreSharedCarDetailFragment passes ("/<stationId>/cars", from, to): the cars free all that time.
        b.rest("getShareCarStationCar", r -> {
            String id = r.text("stationId").replace("/cars", "").replace("/", "");
            JSONObject s = store.find("shareCarStations", "stationId", id);
            if (s == null)
                return obj("code", "1039", "message", "There is no such station.");
            JSONArray cars = Store.filter(Store.listOf(s, "cars"), c -> free(c, r.text("memberId"), r.text("token"))), out = new JSONArray();
            for (int i = 0; i < cars.length(); i++)
                out.put(Store.pick(cars.getJSONObject(i), "carId", "carModelImgUrl", "carModelName", "carPlateNumber", "carSeatCapacity",
                        "carCurrentOilVolumePercent", "carPowerType", "planName", "specialOfferInfo"));
            return out.length() == 0 ? obj("code", "0000", "message", "No car is free then.") : obj("code", "0000", "message", "OK", "cars", out);
        });

        // {city, town}: that town's weather, else the city's ("台" and "臺" alike).
        b.rest("getWeatherInfo", r -> {
            String city = r.map("param").optString("city").replace('台', '臺'), town = r.map("param").optString("town");
            JSONArray all = store.list("weather");
            JSONObject w = Store.first(all, x -> x.optString("city").equals(city) && x.optString("town").equals(town));
            if (w == null)
                w = Store.first(all, x -> x.optString("city").equals(city));
            return w == null ? obj("code", "7009", "Message", "No weather for this place.") : obj("code", "0000", "Message", "OK", "data", w);
        });

        // The greeting texts as GreetManager picks them: {zone (0 morning, 1 afternoon, 2 night), wxId ("" any
        // weather), text ("{temp}" for the temperature)}.
        b.rest("getGreetInfo", r -> obj("code", "0000", "Message", "OK", "data", obj("greetings", store.list("greetings"))));

        b.rest("getSpotlights", r -> {
            JSONArray all = store.list("attractions"), out = new JSONArray();
            for (int i = 0; i < all.length(); i++)
                out.put(Store.put(Store.copy(all.getJSONObject(i)), "isOpening", openNow(all.getJSONObject(i))));
            return obj("code", "0000", "message", "OK", "data", obj("attractionList", out));
        });

        // Passed the spoken text: the first intent one of whose keywords it holds.
        b.rest("getVoiceAssistant", r -> {
            String text = r.text("token").toLowerCase();
            JSONObject hit = Store.first(store.list("voiceIntents"), x -> {
                JSONArray words = Store.listOf(x, "keywords");
                for (int i = 0; i < words.length(); i++)
                    if (text.contains(words.optString(i).toLowerCase()))
                        return true;
                return false;
            });
            return obj("code", "0000", "message", "OK", "data", obj("input", r.s("token"),
                    "intent", hit == null ? "unknown" : hit.optString("intent"), "reply", hit == null ? "Sorry, I did not catch that." : hit.optString("reply")));
        });

        // Passed (long link, title, description): the same link always gets the same short one.
        b.rest("createShortUrl", r -> {
            String link = r.text("token");
            if (!link.startsWith("http"))
                return obj("code", "7020", "message", "Only web links can be shortened.");
            JSONObject known = store.find("shortLinks", "url", link);
            if (known == null) {
                known = obj("code", Long.toString(store.serial() * 7919L, 36), "url", link, "title", r.s("url"), "description", r.s("type"));
                store.list("shortLinks").put(known);
            }
            return obj("code", "0000", "message", "OK", "shortUrl", "https://parking.example/s/" + known.optString("code"));
        });
    }
}
