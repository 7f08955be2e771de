// Part of the backend stand-in (see Backend): the CMS. Every getCms* native (and getRepairCommon,
// getRepairEvent) sends {filter: "contentType:<type>"[, take: n]}; the reply is {items: [...]} with
// the "cms" items of that type that are published today (startDate..endDate), in orderNumber order.
package backend;

import static backend.Backend.obj;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class Cms {

    static final String[] NATIVES = {"getCmsVersion", "getCmsAnnouncement", "getCmsInsuranceFubon", "getCmsInsuranceCathay",
            "getCmsInsuranceTmnewa", "getRepairCommon", "getRepairEvent", "getCmsTravelNews", "getCmsAd", "getCmsBank",
            "getCmsTravelService", "getCmsTravelSetting", "getCmsTravelEvent", "getCmsNewCarSetting", "getCmsAutoDebit",
            "getCmsStoreAd", "getCmsShareCarInfo"};

    private Cms() {
    }

    static void register(Backend b) {
        Store store = b.store();
        for (String name : NATIVES)
            b.rest(name, r -> {
                JSONObject p = r.map("param");
                String filter = p.optString("filter");
                if (!filter.startsWith("contentType:"))
                    return obj("items", new JSONArray(), "message", "Filter by contentType:<type>.");
                String type = filter.substring("contentType:".length());
                LocalDate today = LocalDate.now();
                List<JSONObject> items = new ArrayList<>();
                JSONArray all = store.list("cms");
                for (int i = 0; i < all.length(); i++) {
                    JSONObject item = all.getJSONObject(i);
                    LocalDate start = Dates.parse(item.optString("startDate")), end = Dates.parse(item.optString("endDate"));
                    if (item.optString("contentType").equals(type) && (start == null || !today.isBefore(start)) && (end == null || !today.isAfter(end)))
                        items.add(item);
                }
                items.sort(Comparator.comparingInt(x -> x.optJSONObject("properties") == null ? 0 : x.optJSONObject("properties").optInt("orderNumber")));
                int take = p.optInt("take", items.size());
                return obj("items", new JSONArray(items.subList(0, Math.min(take, items.size()))), "total", items.size());
            });
    }
}
