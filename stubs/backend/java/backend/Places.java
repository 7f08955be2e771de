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

    static void register(Backend b) {
        Store store = b.store();
    }
}
