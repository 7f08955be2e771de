// Part of the backend stand-in (see Backend): EV charging. Scanning a charger's code gives its
// connectors for the car (evId is the car's EV member ID); a start opens a charging order on a
// connector, whose energy and cost grow with the time it runs at the connector's power; the end
// closes it, bills it and files it with the car's parking records (serviceCode "E") and a receipt.
// Plug & Charge is switched per car.
package backend;

import static backend.Backend.obj;

import org.json.JSONArray;
import org.json.JSONObject;

final class Ev {

    private Ev() {
    }

    /** A station's connectors: the entries of its DC and then its AC charging specifications. */
    static JSONArray connectors(JSONObject station) {
        JSONObject ev = station.optJSONObject("evChargingStation");
        JSONArray all = new JSONArray();
        for (String kind : new String[]{"directCurrentSpecifications", "alternatingCurrentSpecifications"}) {
            JSONArray specs = ev == null ? null : ev.optJSONArray(kind);
            for (int i = 0; specs != null && i < specs.length(); i++)
                all.put(specs.opt(i));
        }
        return all;
    }

    /** The connector of that ID and the station it belongs to, as {station, connector}, or null. */
    static JSONObject[] connector(Store store, String connectorObjectId) {
        JSONArray stations = store.list("evStations");
        for (int i = 0; i < stations.length(); i++) {
            JSONObject s = stations.optJSONObject(i);
            JSONObject c = Store.first(connectors(s), x -> x.optString("connectorObjectId").equals(connectorObjectId));
            if (c != null)
                return new JSONObject[]{s, c};
        }
        return null;
    }

    /** The newest order of the car (by evId), on that connector when one is named. */
    static JSONObject latest(Store store, String evId, String connectorObjectId) {
        JSONArray sessions = store.list("evSessions");
        for (int i = sessions.length() - 1; i >= 0; i--) {
            JSONObject s = sessions.optJSONObject(i);
            if (s.optString("evId").equals(evId) && (connectorObjectId == null || s.optString("connectorObjectId").equals(connectorObjectId)))
                return s;
        }
        return null;
    }

    /** kWh so far: the connector's power over the hours charged (until the end, for a closed order). */
    static double energy(JSONObject s) {
        long end = s.optBoolean("charging") ? System.currentTimeMillis() : s.optLong("endedAt");
        return Math.round(s.optDouble("power") * (end - s.optLong("startedAt")) / 3_600_000.0 * 100) / 100.0;
    }

    static String time(long millis) {
        return java.time.LocalDateTime.ofInstant(java.time.Instant.ofEpochMilli(millis), java.time.ZoneId.systemDefault())
                .format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"));
    }

    /** A charging order's status; connectorStatus 1 with chargingStep 4 is a car charging (as car management reads it). */
    static JSONObject status(JSONObject s) {
        double kwh = energy(s);
        boolean on = s.optBoolean("charging");
        int percent = (int) Math.min(100, s.optInt("startPercent") + kwh * 100 / Math.max(1, s.optDouble("batteryKwh", 60)));
        return obj("orderStatus", on ? 1 : 3, "orderNo", s.optString("orderNo"), "evseId", s.optString("evseId"), "evId", s.optString("evId"),
                "name", s.optString("name"), "connectorObjectId", s.optString("connectorObjectId"), "unit", "kWh", "totalUnit", String.valueOf(kwh),
                "estimatedCost", (int) Math.round(kwh * s.optDouble("unitPrice")), "power", String.valueOf(s.optInt("power")),
                "chargingPercentage", String.valueOf(percent), "supportPlugAndCharge", s.optBoolean("supportPlugAndCharge"),
                "lastUpdated", time(System.currentTimeMillis()), "connectorStatus", on ? 1 : 0, "chargingStep", on ? 4 : 5);
    }

    static void register(Backend b) {
        Store store = b.store();

        // Scan or typed code: the connectors of the station with that code, for the car of the member
        // of the EV service token (getMemToken 6).
        b.rest("queryEvStationsInfo", r -> {
            JSONObject p = r.map("param");
            JSONObject m = Payments.serviceMember(store, p.optString("mgmtoken"));
            if (m == null || !m.optString("mgmCode").equals(p.optString("mgmCode")))
                return obj("code", "1801", "Message", "Log in again to charge.");
            JSONObject car = Cars.boundCar(store, m, p.optString("carnumber"));
            if (car == null || car.optString("EvId").isEmpty())
                return obj("code", "1803", "Message", "Join the EV charging service with this car first.");
            JSONObject station = store.find("evStations", "qrcode", p.optString("qrcode"));
            if (station == null)
                return obj("code", "1802", "Message", "This code is not a charger of ours.");
            JSONArray list = new JSONArray(), connectors = connectors(station);
            for (int i = 0; i < connectors.length(); i++) {
                JSONObject c = connectors.getJSONObject(i);
                list.put(obj("evseId", c.optString("evseId"), "evId", car.optString("EvId"), "name", station.optString("siteName") + " " + c.optString("name"),
                        "connectorObjectId", c.optString("connectorObjectId"), "power", String.valueOf(c.optInt("wattage")),
                        "supportPlugAndCharge", c.optBoolean("supportPlugAndCharge"), "unitPrice", new java.math.BigDecimal(c.optString("unitPrice")).stripTrailingZeros().toPlainString() + "元/度"));
            }
            return obj("code", "0000", "Message", "OK", "data", obj("locationScanList", list));
        });

        b.rest("queryEvChargingStatus", r -> {
            JSONObject p = r.map("param");
            JSONObject s = latest(store, p.optString("evId"), p.has("connectorObjectId") ? p.optString("connectorObjectId") : null);
            if (s != null)
                return obj("code", "0000", "Message", "OK", "data", status(s));
            // No order yet: status -1, which the charging page shows as ready to start, with the named connector's power.
            JSONObject[] sc = connector(store, p.optString("connectorObjectId"));
            return obj("code", "0000", "Message", "OK", "data", obj("orderStatus", -1, "evId", p.optString("evId"),
                    "connectorObjectId", p.optString("connectorObjectId"), "power", sc == null ? "0" : String.valueOf(sc[1].optInt("wattage")),
                    "chargingPercentage", "0", "supportPlugAndCharge", sc != null && sc[1].optBoolean("supportPlugAndCharge")));
        });

        // EvMainFragment passes (connectorObjectId, evId, member type).
        b.rest("startEvCharging", r -> {
            JSONObject[] sc = connector(store, r.s("Token"));
            JSONObject car = store.find("vehicles", "EvId", r.s("chargerID"));
            if (sc == null || car == null || r.text("chargerID").isEmpty())
                return obj("code", "1805", "Message", "The charger or the car is not known.");
            if (Store.first(store.list("evSessions"), s -> s.optBoolean("charging") && (s.optString("connectorObjectId").equals(r.s("Token"))
                    || s.optString("evId").equals(r.s("chargerID")))) != null)
                return obj("code", "1806", "Message", "The charger or the car is already charging.");
            JSONObject c = sc[1];
            store.list("evSessions").put(obj("orderNo", store.next("EVO"), "evId", r.s("chargerID"), "carNo", car.optString("CarNo"),
                    "connectorObjectId", c.optString("connectorObjectId"), "evseId", c.optString("evseId"), "stationId", sc[0].optString("id"),
                    "name", sc[0].optString("siteName") + " " + c.optString("name"), "connectorType", c.optString("firstConnectorName"),
                    "power", c.optInt("wattage"), "unitPrice", c.optDouble("unitPrice"), "supportPlugAndCharge", c.optBoolean("supportPlugAndCharge"),
                    "memberType", r.i("bealTime"), "startPercent", 20, "startedAt", System.currentTimeMillis(), "charging", true));
            return obj("code", "0000", "Message", "OK");
        });

        // EvMainFragment passes (orderNo, evId).
        b.rest("endEvCharging", r -> {
            JSONObject s = Store.first(store.list("evSessions"), x -> x.optString("orderNo").equals(r.s("Token")) && x.optString("evId").equals(r.s("transID")));
            if (s == null || !s.optBoolean("charging"))
                return obj("code", "1807", "Message", "This order is not charging.");
            Store.put(s, "charging", false);
            Store.put(s, "endedAt", System.currentTimeMillis());
            double kwh = energy(s);
            int amount = (int) Math.round(kwh * s.optDouble("unitPrice"));
            Store.put(s, "totalAmount", amount);
            String end = time(s.optLong("endedAt")).replace('T', ' ');
            Store.listOf(store.vehicle(s.optString("carNo")), "parking").put(obj("transactionSeq", s.optString("orderNo"), "source", 1,
                    "channel", s.optString("stationId"), "channelName", s.optString("name"), "providerType", "EV", "serviceCode", "E",
                    "paymentStatus", "00", "cancelStatus", "N", "billBankId", "", "customId", "", "price", amount,
                    "arriveTime", time(s.optLong("startedAt")).replace('T', ' '), "departTime", end, "transactionTime", end, "cancelTime", "",
                    "paytaipeiInv", "", "paytaipeiInvUrl", "", "chargingRate", String.valueOf(s.optDouble("unitPrice")),
                    "chargingUsage", String.valueOf(kwh), "chargingUsageUnit", "kWh",
                    "receipt", obj("receiptNumber", store.next("EV"), "buyerEin", "", "canReApplyReceipt", true, "receiptDate", Dates.now("yyyy/MM/dd"))));
            return obj("code", "0000", "Message", "OK");
        });

        b.rest("queryEvChargResult", r -> {
            JSONObject s = store.find("evSessions", "orderNo", r.map("param").optString("orderNo"));
            if (s == null || s.optBoolean("charging"))
                return obj("code", "1808", "Message", "The order has not ended.");
            return obj("code", "0000", "Message", "OK", "data", obj("stationName", s.optString("name"), "stationId", s.optString("stationId"),
                    "orderNo", s.optString("orderNo"), "startTime", time(s.optLong("startedAt")), "endTime", time(s.optLong("endedAt")),
                    "connectorType", s.optString("connectorType"), "unit", "kWh", "unitPrice", String.valueOf(s.optDouble("unitPrice")),
                    "totalUnit", String.valueOf(energy(s)), "totalAmount", s.optInt("totalAmount")));
        });

        // Passed the car's evId.
        b.rest("applyEvPlugCharge", r -> plugAndCharge(store, r.s("Token"), true));
        b.rest("closeEvPlugCharge", r -> plugAndCharge(store, r.s("Token"), false));

        // {parkingOrderId, receiptFileYN}: "0000" issued (with the PDF for "Y"), "0001" none yet, "0002" void.
        b.rest("getEvReceipt", r -> {
            JSONObject p = EParking.record(store, r.map("param").optString("parkingOrderId"));
            JSONObject receipt = p == null ? null : p.optJSONObject("receipt");
            if (receipt == null)
                return obj("code", "0001", "message", "The receipt has not been issued.");
            if (receipt.optBoolean("void"))
                return obj("code", "0002", "message", "The receipt is void.");
            JSONObject reply = obj("code", "0000", "message", "OK", "receipt", receipt);
            return "Y".equals(r.map("param").optString("receiptFileYN")) ? reply.put("fileBase64", EParking.receiptPdf(p, receipt)) : reply;
        });

        // Passed (order number, tax ID): the receipt of a car-park or charging order (source 1, as getEvReceipt
        // gives it) is issued again to that tax ID.
        b.rest("updateEvReceiptEin", r -> {
            JSONObject p = EParking.record(store, r.s("token"));
            if (p == null || p.optInt("source") != 1)
                return obj("code", "7024", "message", "There is no such car-park or charging order.");
            if (!r.text("ein").matches("\\d{8}"))
                return obj("code", "7025", "message", "The tax ID has eight digits.");
            Store.put(p, "receipt", obj("receiptNumber", store.next("EV"), "buyerEin", r.s("ein"), "canReApplyReceipt", false, "receiptDate", Dates.now("yyyy/MM/dd")));
            return obj("code", "0000", "message", "OK");
        });
    }

    private static JSONObject plugAndCharge(Store store, String evId, boolean on) {
        JSONObject car = evId == null || evId.isEmpty() ? null : store.find("vehicles", "EvId", evId);
        if (car == null)
            return obj("code", "1809", "message", "No car has this EV member ID.");
        Store.put(car, "HasActivatedEVPlugAndCharge", on);
        return obj("code", "0000", "message", "OK");
    }
}
