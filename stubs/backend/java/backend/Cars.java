// Part of the backend stand-in (see Backend): the member's bound cars and the eTag account of each car.
package backend;

import static backend.Backend.obj;

import org.json.JSONArray;
import org.json.JSONObject;

final class Cars {

    /** What the bound-car list (1009) gives for each car: the vehicle's fields of these names. */
    static final String[] BOUND_CAR = {"CarNo", "CarOwnerId", "Ein", "AutoDebitStatus", "EParkingApplyStatus",
            "EParkingApplyBankId", "ApplyDate", "CardLastFour", "DisabilityServiceStatus", "EvId", "EvTaxId",
            "HasRegisteredEV", "HasActivatedEVPlugAndCharge", "EpkAccId", "MemberType"};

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

    /** The car a car token (from getToken) was issued for, or null. */
    static JSONObject carOf(Store store, String token) {
        JSONObject holder = store.holder(token);
        return holder != null && holder.has("CarNo") && holder.has("account") ? holder : null;
    }

    /** The member's bound car of that plate, or null. */
    static JSONObject boundCar(Store store, JSONObject member, String carNo) {
        return carNo != null && isBound(member, carNo) ? store.vehicle(carNo) : null;
    }

    static JSONObject account(JSONObject car) {
        JSONObject a = car.optJSONObject("account");
        return a == null ? new JSONObject() : a;
    }

    /** The reply of a car-token request: the account fields with HttpCode "00", or the code of the failure. */
    static JSONObject carReply(JSONObject car, String... keys) {
        if (car == null)
            return obj("HttpCode", "96", "HttpMessage", "The car token is not valid.");
        if (car.optBoolean("Locked"))
            return obj("HttpCode", "07", "HttpMessage", "The eTag account of this car is locked.");
        return Store.put(Store.put(Store.pick(account(car), keys), "HttpCode", "00"), "HttpMessage", "OK");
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
            JSONObject v = boundCar(store, m, carNo);
            if (v == null || !v.optString("CarOwnerId").equalsIgnoreCase(r.s("carNo")))
                return obj("code", "A1019", "message", "This car is not bound to the member.");
            if (Store.first(store.list("evSessions"), s -> carNo.equalsIgnoreCase(s.optString("carNo")) && s.optBoolean("charging")) != null)
                return obj("code", "A7102", "message", "The car is charging and cannot be removed now.");
            JSONArray plates = Store.listOf(m, "cars");
            for (int i = plates.length() - 1; i >= 0; i--)
                if (plates.optString(i).equalsIgnoreCase(carNo))
                    plates.remove(i);
            return obj("code", "0000", "message", "OK");
        });

        // A car token for plate (appID) and owner ID (sn): "97" no such plate, "98" the ID does not match.
        b.rest("getToken", r -> {
            JSONObject car = store.vehicle(r.s("appID"));
            if (car == null || !car.has("account"))
                return obj("HttpCode", "97", "HttpMessage", "No eTag account for this plate.");
            if (!car.optString("CarOwnerId").equalsIgnoreCase(r.s("sn")))
                return obj("HttpCode", "98", "HttpMessage", "The owner ID does not match the plate.");
            return obj("HttpCode", "00", "HttpMessage", "OK", "Token", store.issue(car));
        });

        b.rest("queryCarDetail", r -> carReply(carOf(store, r.s("Token")), "IdentityId", "TrialBalance", "OweAmt",
                "noneDebitAmt", "Balance", "IsOverDeadlineOwe", "IsAccountLink", "bankName", "IsBankeePaymentType", "isEParking",
                "EPKbankName", "bankAccId", "accStatusId", "shareAccTypeId", "IsSpecialCase", "IsRent"));

        b.rest("queryCarDetailForHome", r -> carReply(carOf(store, r.s("Token")), "IdentityId", "accStatusId",
                "shareAccTypeId", "noneDebitAmt", "TrialBalance", "OweAmt", "Balance"));

        b.rest("geteTagCard", r -> {
            JSONObject car = carOf(store, r.s("token"));
            JSONObject reply = carReply(car);
            if (car != null && reply.optString("HttpCode").equals("00"))
                reply.put("etagCard", Backend.arr(obj("cardNumber", car.optString("etagCard"))));
            return reply;
        });

        // The owner ID of a plate, for the holder of that car's token, or by the plate alone when no token is sent
        // (the insurance web page's list has none; it matches the owner to the ID number itself). Lower-case httpCode as the callers read it.
        b.rest("queryCarOwner", r -> {
            JSONObject car = r.s("token") == null ? store.vehicle(r.s("carNo")) : carOf(store, r.s("token"));
            if (car == null || !car.optString("CarNo").equalsIgnoreCase(r.s("carNo")))
                return obj("httpCode", "96", "httpMessage", "The car token is not valid for this plate.");
            return obj("httpCode", "00", "httpMessage", "OK", "carNo", car.optString("CarNo"), "idNo", car.optString("CarOwnerId"));
        });

        b.rest("getCarInfo", r -> obj("code", "0000", "Message", "OK", "data", store.table("carCatalogue")));

        b.rest("memberGetBindingCarInfo", r -> {
            JSONObject car = boundCar(store, r.member(), r.map("param").optString("carNo"));
            if (car == null)
                return obj("code", "A1019", "Message", "This car is not bound to the member.");
            return obj("code", "0000", "Message", "OK", "data", car.optJSONObject("info"));
        });

        // FragmentBase passes (carNo, brand, kind, year, model, carType, color, cc, powerType, 0 manual | 1 from the list).
        b.rest("memberUpdateBindingCarInfo", r -> {
            JSONObject car = boundCar(store, r.member(), r.s("MemberID_S"));
            if (car == null)
                return obj("code", "A1019", "Message", "This car is not bound to the member.");
            Store.put(car, "info", obj("brandName", r.s("CarNo_S"), "kindName", r.s("Token_S"), "year", r.s("BuyDate_S"),
                    "modelName", r.s("CarName_S"), "carType", r.s("Engine_S"), "color", r.s("Color_S"),
                    "displacement", r.s("Owner_S"), "powerType", r.s("PlateName_S"), "isManual", r.i("Switch_I") == 0));
            return obj("code", "0000", "Message", "OK");
        });

        // The marquee hints of a car: the stored ones, and what its account and insurance call for now. Each type is the
        // HomeFragment.vBannerType branch that opens its subject: "9" the eTag screen (tolls, balance), "1" the insurance page.
        b.rest("getCarHint", r -> {
            JSONObject car = boundCar(store, r.member(), r.map("param").optString("carNo"));
            if (car == null)
                return obj("code", "A1019", "Message", "This car is not bound to the member.");
            JSONArray hints = new JSONArray();
            JSONObject a = account(car);
            if (a.optInt("OweAmt") > 0)
                hints.put(obj("code", "OWE", "seq", 1, "type", "9", "content", "Unpaid tolls: NT$" + a.optInt("OweAmt"), "url", "", "targetUrl", "", "memo", ""));
            if ("E".equals(a.optString("IdentityId")) && a.optInt("Balance") < 100)
                hints.put(obj("code", "LOW", "seq", 2, "type", "9", "content", "eTag balance is low: NT$" + a.optInt("Balance"), "url", "", "targetUrl", "", "memo", ""));
            JSONObject insurance = car.optJSONObject("insurance");
            if (insurance != null && Dates.daysUntil(insurance.optString("expireDate")) <= 30)
                hints.put(obj("code", "INS", "seq", 3, "type", "1", "content", "Car insurance ends on " + insurance.optString("expireDate"), "url", "", "targetUrl", "", "memo", ""));
            JSONArray stored = Store.listOf(car, "hints");
            for (int i = 0; i < stored.length(); i++)
                hints.put(stored.get(i));
            return obj("code", "0000", "Message", "OK", "data", obj("hints", hints));
        });

        b.rest("getCarInsurance", r -> {
            JSONObject car = boundCar(store, r.member(), r.map("param").optString("carNo"));
            if (car == null)
                return obj("code", "A1019", "message", "This car is not bound to the member.");
            return obj("code", "0000", "message", "OK", "data", car.optJSONObject("insurance"));
        });

        b.rest("updateCarInsurance", r -> {
            JSONObject car = boundCar(store, r.member(), r.s("carNo"));
            if (car == null)
                return obj("code", "A1019", "message", "This car is not bound to the member.");
            if (Dates.parse(r.s("expireDate")) == null)
                return obj("code", "1037", "message", "The end date is not a date.");
            Store.put(car, "insurance", obj("company", r.s("company"), "expireDate", r.s("expireDate")));
            return obj("code", "0000", "message", "OK");
        });

        // DebitCarsFragment passes (carNo, owner ID): auto top-up needs a credit card of the member.
        b.rest("applyAutoDebit", r -> {
            JSONObject m = r.member();
            JSONObject car = boundCar(store, m, r.s("memberId"));
            if (car == null || !car.optString("CarOwnerId").equalsIgnoreCase(r.s("carNo")))
                return obj("code", "A1019", "message", "This car is not bound to the member.");
            if (Store.listOf(m, "creditCards").length() == 0)
                return obj("code", "A1041", "message", "Bind a credit card first.");
            Store.put(car, "AutoDebitStatus", "1");
            return obj("code", "0000", "message", "OK");
        });

        // FragmentBase passes (carNo, "1", front, back, licence, permit, city, number, date, extend).
        b.rest("disabilitiesUpload", r -> disability(store, r, r.s("memberId"), r.text("id"), r.text("carNo"), r.text("cardNo"), r.text("expireDate")));

        // FragmentBase passes (carNo, "2", front, back, licence, extend).
        b.rest("disabilitiesUploadNoParkingPermit", r -> disability(store, r, r.s("memberId"), r.text("id"), r.text("carNo"), r.text("cardNo"), null));

        b.rest("deleteDisabilities", r -> {
            JSONObject car = boundCar(store, r.member(), r.s("memberId"));
            if (car == null || car.optString("DisabilityServiceStatus").equals("0"))
                return obj("code", "A7022", "message", "There is no disability service on this car.");
            Store.put(car, "DisabilityServiceStatus", "0");
            car.remove("disability");
            return obj("code", "0000", "message", "OK");
        });
    }

    /** A disability-parking application: the three images are needed, and the permit when there is one. */
    private static JSONObject disability(Store store, Request r, String carNo, String front, String back, String licence, String permit) throws Exception {
        JSONObject car = boundCar(store, r.member(), carNo);
        if (car == null)
            return obj("code", "A1019", "message", "This car is not bound to the member.");
        if (front.isEmpty() || back.isEmpty() || licence.isEmpty() || (permit != null && permit.isEmpty()))
            return obj("code", "A7021", "message", "An image is missing.");
        if (!r.flag("isUpdate") && !car.optString("DisabilityServiceStatus", "0").equals("0"))
            return obj("code", "A7020", "message", "This car already has an application.");
        Store.put(car, "DisabilityServiceStatus", "1");
        Store.put(car, "disability", obj("type", r.s("name"), "withPermit", permit != null, "appliedAt", Members.now()));
        return obj("code", "0000", "message", "OK");
    }
}
