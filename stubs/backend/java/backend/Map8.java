// Part of the backend stand-in (see Backend): the map8 place API that FragmentBase.getAutoCompleteList and
// getLocationInfo call by URL (api.map8.zone, on this server through stubs/backend/hosts). The places
// are the store's car parks, charging stations, gas stations and attractions: autocomplete finds those
// whose name holds the typed text, details gives one by its place_id ("<list>-<index>").
package backend;

import static backend.Backend.obj;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

final class Map8 {

    /** Each list of places with the keys of its name, address, city and town. */
    private static final String[][] PLACES = {
            {"parkingLots", "siteName", "siteAddress", "city", "dist"},
            {"evStations", "siteName", "siteAddress", "city", "dist"},
            {"gasStations", "stationName", "address", "", ""},
            {"attractions", "name", "address", "", ""},
    };

    private Map8() {
    }

    static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> q = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    static JSONObject place(String[] kind, JSONObject p, String id) {
        return obj("id", id, "place_id", id, "name", p.optString(kind[1]), "formatted_address", p.optString(kind[2]),
                "city", kind[3].isEmpty() ? "" : p.optString(kind[3]), "town", kind[4].isEmpty() ? "" : p.optString(kind[4]),
                "geometry", obj("location", obj("lat", p.optDouble("latitude"), "lng", p.optDouble("longitude"))));
    }

    static void register(Backend b) {
        Store store = b.store();
        b.route("/v2/place/autocomplete/json", exchange -> {
            String input = query(exchange).getOrDefault("input", "").trim().toLowerCase();
            JSONArray predictions = new JSONArray();
            synchronized (store) {
                for (String[] kind : PLACES) {
                    JSONArray list = store.list(kind[0]);
                    for (int i = 0; i < list.length() && !input.isEmpty(); i++) {
                        JSONObject p = list.optJSONObject(i);
                        if (p.optString(kind[1]).toLowerCase().contains(input))
                            predictions.put(Store.pick(place(kind, p, kind[0] + "-" + i), "place_id", "name", "city", "town"));
                    }
                }
            }
            // No match is "OK" with no predictions: the search screens read only an "OK" reply, and show their empty view for it.
            Backend.send(exchange, 200, obj("status", "OK", "predictions", predictions).toString());
        });
        b.route("/v2/place/details/json", exchange -> {
            String id = query(exchange).getOrDefault("placeid", "");
            JSONObject result = null;
            synchronized (store) {
                for (String[] kind : PLACES) {
                    JSONArray list = store.list(kind[0]);
                    for (int i = 0; i < list.length(); i++)
                        if (id.equals(kind[0] + "-" + i))
                            result = place(kind, list.optJSONObject(i), id);
                }
            }
            Backend.send(exchange, 200, (result == null ? obj("status", "NOT_FOUND") : obj("status", "OK", "result", result)).toString());
        });
    }
}
