// Part of the backend stand-in (see Backend): the member's bound cars and the eTag account of each car.
package backend;

import static backend.Backend.obj;

import org.json.JSONArray;
import org.json.JSONObject;

final class Cars {

    /** What the bound-car list (1009) gives for each car: the vehicle's fields of these names. */
    static final String[] BOUND_CAR = {"CarNo", "CarOwnerId", "Ein", "AutoDebitStatus", "EParkingApplyStatus",
            "EParkingApplyBankId", "ApplyDate", "CardLastFour", "DisabilityServiceStatus", "EvId", "EvTaxId",
            "HasActivatedEVPlugAndCharge", "EpkAccId", "MemberType"};

    private Cars() {
    }

    /** The vehicles bound to the member, in binding order. */
    static JSONArray boundCars(Store store, JSONObject member) {
        JSONArray plates = Store.listOf(member, "cars");
        JSONArray out = new JSONArray();
        for (int i = 0; i < plates.length(); i++) {
            JSONObject v = store.vehicle(plates.optString(i));
            if (v != null)
                out.put(v);
        }
        return out;
    }

    static boolean isBound(JSONObject member, String carNo) {
        JSONArray plates = Store.listOf(member, "cars");
        for (int i = 0; i < plates.length(); i++)
            if (plates.optString(i).equalsIgnoreCase(carNo))
                return true;
        return false;
    }

    /** Binds a known car whose owner ID matches; gives the code of the outcome. */
    static String bind(Store store, JSONObject member, String carNo, String ownerId) {
        JSONObject v = store.vehicle(carNo);
        if (v == null || !v.optString("CarOwnerId").equalsIgnoreCase(ownerId))
            return "A1019";
        if (isBound(member, carNo))
            return "1005";
        if (Store.first(store.list("members"), m -> m != member && isBound(m, carNo)) != null)
            return "A7102";
        Store.listOf(member, "cars").put(v.optString("CarNo"));
        return "0000";
    }

    static void register(Backend b) {
        Store store = b.store();

        b.rest("memberGetBindingCars", r -> {
            JSONArray cars = new JSONArray();
            JSONArray bound = boundCars(store, r.member());
            for (int i = 0; i < bound.length(); i++)
                cars.put(Store.pick(bound.getJSONObject(i), BOUND_CAR));
            return obj("code", "0000", "Message", "OK", "data", obj("cars", cars));
        });

        b.rest("memberBindingCar", r -> {
            String code = bind(store, r.member(), r.s("carNo"), r.s("ownerId"));
            String message = code.equals("0000") ? "OK" : code.equals("1005") ? "This car is already bound."
                    : code.equals("A1019") ? "The plate and the owner ID do not match." : "This car is bound to another member.";
            return obj("Code", code, "Message", message);
        });

        // FragmentBase.unBindCar passes (carNumber, carOwnerId, memo) as (memberId, carNo, reason).
        b.rest("memberUnBindingCar", r -> {
            JSONObject m = r.member();
            String carNo = r.s("memberId");
            JSONObject v = store.vehicle(carNo);
            if (!isBound(m, carNo) || v == null || !v.optString("CarOwnerId").equalsIgnoreCase(r.s("carNo")))
                return obj("code", "A1019", "message", "This car is not bound to the member.");
            if (Store.first(store.list("evSessions"), s -> carNo.equalsIgnoreCase(s.optString("carNo")) && s.optBoolean("charging")) != null)
                return obj("code", "A7102", "message", "The car is charging and cannot be removed now.");
            JSONArray plates = Store.listOf(m, "cars");
            for (int i = plates.length() - 1; i >= 0; i--)
                if (plates.optString(i).equalsIgnoreCase(carNo))
                    plates.remove(i);
            return obj("code", "0000", "message", "OK");
        });
    }
}
