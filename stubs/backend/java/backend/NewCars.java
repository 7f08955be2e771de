// Part of the backend stand-in (see Backend): the new-car catalogue ("carModels", "carBrands"): search
// conditions drawn from the lists that the GraphQL rankings filter, keyword and brand search,
// recommendations, model detail and monthly sales.
package backend;

import static backend.Backend.obj;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class NewCars {

    private NewCars() {
    }

    static List<JSONObject> models(Store store) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray all = store.list("carModels");
        for (int i = 0; i < all.length(); i++)
            out.add(all.optJSONObject(i));
        return out;
    }

    static boolean electric(JSONObject model) {
        return Store.listOf(model, "powerTypes").toString().contains("電動");
    }

    /** A model as search results list it. */
    static JSONObject item(JSONObject m) {
        return obj("uid", m.optString("uid"), "brandName", m.optString("brandName"), "kebabBrand", m.optString("kebabBrand"),
                "modelName", m.optString("modelName"), "minPrice", m.optInt("minPrice"), "maxPrice", m.optInt("maxPrice"),
                "hasElectricCar", electric(m), "imageUrl", m.optString("imageUrl"));
    }

    static void addAll(Set<String> into, JSONArray values) {
        for (int i = 0; i < values.length(); i++)
            if (!values.optString(i).isEmpty() && !values.optString(i).equals("null"))
                into.add(values.optString(i));
    }

    static JSONArray recommended(Store store, Set<String> brands) {
        List<JSONObject> list = models(store);
        list.sort(Comparator.comparing((JSONObject m) -> !brands.contains(m.optString("brandName"))).thenComparing(m -> -m.optInt("popularity")));
        JSONArray out = new JSONArray();
        for (JSONObject m : list.subList(0, Math.min(5, list.size())))
            out.put(obj("uid", m.optString("uid"), "modelName", m.optString("modelName"), "brandName", m.optString("brandName"),
                    "content", m.optString("content"), "imageUrl", m.optString("imageUrl"), "minPrice", m.optInt("minPrice"), "maxPrice", m.optInt("maxPrice")));
        return out;
    }

    static void register(Backend b) {
        Store store = b.store();

        b.rest("getNcSearchConditions", r -> {
            Set<String> categories = new LinkedHashSet<>(), powers = new LinkedHashSet<>(), gears = new LinkedHashSet<>(),
                    seats = new LinkedHashSet<>(), doors = new LinkedHashSet<>(), equipment = new LinkedHashSet<>();
            for (JSONObject m : models(store)) {
                addAll(categories, Store.listOf(m, "carCategories"));
                addAll(powers, Store.listOf(m, "powerTypes"));
                addAll(gears, Store.listOf(m, "transmissionSystems"));
                addAll(seats, Store.listOf(m, "numberOfSeats"));
                addAll(doors, Store.listOf(m, "numberOfDoors"));
                addAll(equipment, Store.listOf(m, "carEquipments"));
            }
            return obj("code", "0000", "Message", "OK", "data", obj("carCategories", new JSONArray(categories), "carPowerTypes", new JSONArray(powers),
                    "carTransmissionSystems", new JSONArray(gears), "carSeats", new JSONArray(seats), "carDoors", new JSONArray(doors),
                    "carModelEquipments", new JSONArray(equipment)));
        });

        b.rest("getNcBrands", r -> obj("code", "0000", "Message", "OK", "data", store.list("carBrands")));

        // {Keyword, PageIndex from 1, PageSize}: models whose brand or name holds the keyword.
        b.rest("getNcSearchKeywords", r -> {
            JSONObject p = r.map("param");
            String keyword = p.optString("Keyword").trim().toLowerCase();
            int page = Math.max(1, p.optInt("PageIndex", 1)), size = Math.max(1, p.optInt("PageSize", 10));
            List<JSONObject> hits = new ArrayList<>();
            for (JSONObject m : models(store))
                if ((m.optString("brandName") + " " + m.optString("modelName")).toLowerCase().contains(keyword))
                    hits.add(m);
            JSONArray items = new JSONArray();
            for (int i = (page - 1) * size; i < Math.min(hits.size(), page * size); i++)
                items.put(item(hits.get(i)));
            return obj("code", "0000", "Message", "OK", "data", obj("items", items, "pageIndex", page, "pageSize", size,
                    "totalCount", hits.size(), "hasNextPage", page * size < hits.size()));
        });

        b.rest("getNcBrandSearch", r -> {
            JSONArray items = new JSONArray();
            for (JSONObject m : models(store))
                if (m.optString("brandName").equalsIgnoreCase(r.map("param").optString("brandName")))
                    items.put(item(m));
            return obj("code", "0000", "Message", "OK", "data", items);
        });

        b.rest("getRecommendCarModelNoLogin", r -> obj("code", "0000", "Message", "OK", "data", recommended(store, new LinkedHashSet<>())));

        // Models of the brands the member drives come first.
        b.rest("getRecommendCarModel", r -> {
            Set<String> brands = new LinkedHashSet<>();
            JSONArray cars = Cars.boundCars(store, r.member());
            for (int i = 0; i < cars.length(); i++) {
                JSONObject info = cars.getJSONObject(i).optJSONObject("info");
                if (info != null)
                    brands.add(info.optString("brandName"));
            }
            return obj("code", "0000", "Message", "OK", "data", recommended(store, brands));
        });

        b.rest("getCarModelDetail", r -> {
            JSONObject m = store.find("carModels", "uid", r.map("param").optString("uid"));
            if (m == null)
                return obj("code", "1707", "Message", "There is no such model.");
            return obj("code", "0000", "Message", "OK", "data", Store.pick(m, "brandName", "modelName", "uid", "tag", "isRewardCoins",
                    "officialWebsiteUrl", "images", "trims", "articles", "videos", "testDrives"));
        });

        b.rest("getCarModelSaletrend", r -> {
            JSONObject m = store.find("carModels", "uid", r.map("param").optString("uid"));
            if (m == null)
                return obj("code", "1708", "Message", "There is no such model.");
            List<JSONObject> rows = new ArrayList<>();
            JSONArray trend = Store.listOf(m, "saleTrend");
            for (int i = 0; i < trend.length(); i++)
                rows.add(Store.put(Store.copy(trend.getJSONObject(i)), "uid", m.optString("uid")));
            rows.sort(Comparator.comparingInt((JSONObject x) -> x.optInt("year") * 100 + x.optInt("month")));
            return obj("code", "0000", "Message", "OK", "data", new JSONArray(rows));
        });
    }
}
