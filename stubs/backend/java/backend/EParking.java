// Part of the backend stand-in (see Backend): e-parking. The car's parking account and services,
// its parking records (roadside bills, lots, EV charging) with receipts, arrears and bad debts, the
// car park it stands in now (PMP), road-pay subscriptions, roadside services, monthly rentals and
// street parking segments. Most requests name the car by its car token, or by plate and owner ID.
package backend;

import static backend.Backend.obj;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.function.Predicate;

final class EParking {

    private EParking() {
    }

    /** The car of that plate when the owner ID matches, or null. */
    static JSONObject carOfOwner(Store store, String carNo, String ownerId) {
        JSONObject car = store.vehicle(carNo);
        return car != null && car.optString("CarOwnerId").equalsIgnoreCase(ownerId) ? car : null;
    }

    static JSONObject epk(JSONObject car) {
        JSONObject e = car.optJSONObject("epk");
        if (e == null) {
            e = new JSONObject();
            Store.put(car, "epk", e);
        }
        return e;
    }

    /** The car's parking records of one source (0 the toll company's, 1 ours) that pass the test. */
    static JSONArray records(JSONObject car, int source, Predicate<JSONObject> test) {
        return Store.filter(Store.listOf(car, "parking"), p -> p.optInt("source") == source && test.test(p));
    }

    static boolean unpaid(JSONObject p) {
        return p.optString("paymentStatus").equals("01") && !p.optString("cancelStatus").equals("Y");
    }

    /** The record of a transaction number on any car. */
    static JSONObject record(Store store, String seq) {
        JSONArray cars = store.list("vehicles");
        for (int i = 0; i < cars.length(); i++) {
            JSONObject p = Store.first(Store.listOf(cars.optJSONObject(i), "parking"), x -> x.optString("transactionSeq").equals(seq));
            if (p != null)
                return p;
        }
        return null;
    }

    /** A one-page PDF that states the receipt, as the app saves and shows it. */
    static String receiptPdf(JSONObject p, JSONObject receipt) {
        String text = "Receipt " + receipt.optString("receiptNumber") + " " + receipt.optString("receiptDate") + " NT$" + p.optInt("price")
                + " " + p.optString("channelName") + " buyer " + receipt.optString("buyerEin", "-");
        String stream = "BT /F1 12 Tf 40 760 Td (" + text.replaceAll("[()\\\\]", "") + ") Tj ET";
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream", "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return Base64.getEncoder().encodeToString(pdf.toString().getBytes(StandardCharsets.ISO_8859_1));
    }

    static void register(Backend b) {
        Store store = b.store();

        b.rest("epkAccountQuery", r -> {
            JSONObject car = Cars.carOf(store, r.s("token"));
            JSONObject reply = Cars.carReply(car);
            if (car == null || !reply.optString("HttpCode").equals("00"))
                return reply;
            JSONObject e = epk(car);
            if (!e.has("payment"))
                return reply.put("returnCode", "01").put("Message", "This car has no e-parking account.")
                        .put("group", new JSONArray()).put("service", new JSONArray());
            return reply.put("returnCode", "00").put("epkPayment", e.optString("payment"))
                    .put("group", Store.listOf(e, "groups")).put("service", Store.listOf(e, "services"));
        });

        // Whether the car may apply for e-parking: "00" yes, "13" a rented car (also allowed), "01" no.
        b.rest("epkReserveVerify", r -> {
            JSONObject car = Cars.carOf(store, r.s("token"));
            JSONObject reply = Cars.carReply(car);
            if (car == null || !reply.optString("HttpCode").equals("00"))
                return reply;
            JSONObject a = Cars.account(car);
            String code = "Y".equals(a.optString("IsRent")) ? "13" : "R".equals(a.optString("accStatusId")) && epk(car).optString("payment").isEmpty() ? "00" : "01";
            JSONArray banks = new JSONArray();
            JSONArray all = store.list("banks");
            for (int i = 0; i < all.length(); i++)
                banks.put(obj("BankID", all.getJSONObject(i).optString("BankID"), "SendType", all.getJSONObject(i).optString("SendType")));
            return reply.put("ReturnCode", code).put("PaymentType", a.optInt("IsAccountLink") == 1 ? "02" : "01")
                    .put("BankID", a.optString("bankAccId").split("-")[0]).put("BankIDList", banks);
        });

        b.rest("getApplyBank", r -> obj("returnCode", "00", "returnMessage", "OK", "bankList", store.list("banks")));

        // FragmentBase.registerEParkingService passes (carNumber, id, bankId).
        b.rest("epkApply", r -> {
            JSONObject car = Cars.boundCar(store, r.member(), r.s("memberId"));
            if (car == null || !car.optString("CarOwnerId").equalsIgnoreCase(r.s("carNo")))
                return obj("Code", "A1019", "Message", "This car is not bound to the member.");
            if (store.find("banks", "BankID", r.s("carType")) == null)
                return obj("Code", "5003", "Message", "Choose one of the banks offered.");
            if (!car.optString("EParkingApplyStatus").equals("0") && !car.optString("EParkingApplyStatus").equals("3"))
                return obj("Code", "5004", "Message", "This car has applied already.");
            Store.put(car, "EParkingApplyStatus", "1");
            Store.put(car, "EParkingApplyBankId", r.s("carType"));
            Store.put(car, "ApplyDate", Dates.now("yyyy-MM-dd"));
            return obj("Code", "0000", "Message", "OK");
        });

        // FragmentBase passes (carNumber, owner ID, ein): the tax ID that e-invoices of the car go to.
        b.rest("epkEin", r -> setEin(store, r, "Ein"));
        b.rest("epkEVEin", r -> setEin(store, r, "EvTaxId"));

        // InvoiceSettingsQueryFragment passes the year and month as carNo and carType.
        b.rest("queryEpkBill", r -> {
            JSONObject car = Cars.carOf(store, r.s("token"));
            JSONObject reply = Cars.carReply(car);
            if (car == null || !reply.optString("HttpCode").equals("00"))
                return reply;
            if (!r.text("carNo").matches("\\d{4}") || !r.text("carType").matches("\\d{1,2}"))
                return reply.put("returnCode", "01").put("Message", "Give a year and a month.");
            String month = String.format("%04d-%02d", Integer.parseInt(r.text("carNo")), Integer.parseInt(r.text("carType")));
            return reply.put("returnCode", "00").put("transaction", records(car, 0, p -> p.optString("transactionTime").startsWith(month)));
        });

        b.rest("queryEpkBillArrears", r -> {
            JSONObject car = Cars.carOf(store, r.s("token"));
            JSONObject reply = Cars.carReply(car);
            if (car == null || !reply.optString("HttpCode").equals("00"))
                return reply;
            return reply.put("returnCode", "00").put("transaction", records(car, 0, EParking::unpaid));
        });

        // EParkingStateFragment passes (epkAccId, mgmCode, plate) as (token, carNo, type).
        b.rest("queryBlackList", r -> {
            JSONObject car = store.vehicle(r.s("type"));
            if (car == null || !car.optString("EpkAccId").equals(r.s("token")))
                return obj("returnCode", "01", "Message", "No e-parking account for this car.");
            JSONArray fetc = records(car, 0, EParking::unpaid), ours = records(car, 1, EParking::unpaid);
            return obj("returnCode", "00", "Message", "OK", "isBlackList", fetc.length() + ours.length() > 0,
                    "fetcBadDebt", fetc, "torvovoBadDebt", ours);
        });

        // EParkingStateFragment passes (epkAccId, mgmCode, plate, "yyyyMM") as (token, carNo, fromDate, toDate).
        b.rest("queryTransactionDetail", r -> {
            JSONObject car = store.vehicle(r.s("fromDate"));
            if (car == null || !car.optString("EpkAccId").equals(r.s("token")) || Dates.month(r.s("toDate")) == null)
                return obj("returnCode", "01", "returnMessage", "No e-parking account for this car.");
            String month = Dates.month(r.s("toDate")).toString();
            return obj("returnCode", "00", "returnMessage", "OK",
                    "fetcTransaction", records(car, 0, p -> p.optString("transactionTime").startsWith(month)),
                    "torvovoTransaction", records(car, 1, p -> p.optString("transactionTime").startsWith(month)));
        });

        // FragmentBase.queryParkingTransaction passes (carNumber, carId): the roadside stay going on now.
        b.rest("epkTransaction", r -> {
            JSONObject car = carOfOwner(store, r.s("token"), r.s("carNo"));
            if (car == null)
                return obj("returnCode", "01", "returnMessage", "The plate and the owner ID do not match.");
            JSONObject stay = car.optJSONObject("roadsideStay");
            return stay == null ? obj("returnCode", "04", "returnMessage", "The car is not parked.")
                    : obj("returnCode", "00", "returnMessage", "OK", "transaction", stay);
        });

        // FragmentBase.filterParkingTransaction passes (carNumber, carId, providerCode, providerName, time, causeType):
        // the owner says the stay is not theirs, and it is set aside.
        b.rest("epkTransactionFilter", r -> {
            JSONObject car = carOfOwner(store, r.s("token"), r.s("carNo"));
            JSONObject stay = car == null ? null : car.optJSONObject("roadsideStay");
            if (stay == null || !stay.optString("channel").equals(r.s("fromDate")))
                return obj("returnCode", "01", "returnMessage", "There is no such parking stay.");
            Store.listOf(car, "filteredStays").put(Store.put(stay, "cause", r.s("type")));
            car.remove("roadsideStay");
            return obj("returnCode", "00", "returnMessage", "OK");
        });

        // The car park stay going on now, by plate.
        b.rest("pmpTransaction", r -> {
            JSONObject car = store.vehicle(r.map("param").optString("plate"));
            JSONObject stay = car == null ? null : car.optJSONObject("lotStay");
            return stay == null ? obj("returnCode", "04", "returnMessage", "The car is not in a car park.")
                    : obj("returnCode", "00", "returnMessage", "OK", "data", stay);
        });

        // EParkingStateFragment passes (channel, orderId, cause "01"/"02"): the stay is set aside.
        b.rest("pmpTransactionFilter", r -> {
            JSONObject car = Store.first(store.list("vehicles"), c -> c.optJSONObject("lotStay") != null
                    && c.optJSONObject("lotStay").optString("orderId").equals(r.s("fromDate")) && c.optJSONObject("lotStay").optString("channel").equals(r.s("token")));
            if (car == null)
                return obj("returnCode", "01", "returnMessage", "There is no such parking order.");
            Store.listOf(car, "filteredStays").put(Store.put(car.getJSONObject("lotStay"), "cause", r.s("toDate")));
            car.remove("lotStay");
            return obj("returnCode", "00", "returnMessage", "OK");
        });

        b.rest("queryParkSummary", r -> {
            JSONArray data = new JSONArray();
            JSONArray ids = r.list("parkIds");
            for (int i = 0; i < ids.length(); i++) {
                JSONObject lot = store.find("parkingLots", "eTagVenderId", ids.optString(i));
                if (lot != null)
                    data.put(obj("channel", lot.optString("eTagVenderId"), "channelName", lot.optString("siteName"),
                            "functionPermission", lot.opt("functionPermission")));
            }
            return obj("returnCode", "0000", "returnMessage", "OK", "data", data);
        });

        // The free spaces of each car park asked for; the reply is a bare JSON array, of the names that
        // MapPOIManager.setParkingLotInfoWithLotCode reads (channel: the lot's eTagVenderId).
        b.rest("epkParkSpace", r -> {
            JSONArray out = new JSONArray();
            JSONArray ids = r.list("parkIds");
            for (int i = 0; i < ids.length(); i++) {
                JSONObject lot = store.find("parkingLots", "eTagVenderId", ids.optString(i));
                if (lot != null)
                    out.put(obj("channel", lot.optString("eTagVenderId"), "totalCar", lot.optInt("lotSmallCar"), "availableCar", lot.optInt("availableSpaces")));
            }
            return out;
        });

        // FragmentBase passes (seq, "Y"/"N"): HttpCode "00" issued (with the PDF for "Y"), "22" void, "33" being issued.
        b.rest("epkReceipt", r -> {
            JSONObject p = record(store, r.s("token"));
            JSONObject receipt = p == null ? null : p.optJSONObject("receipt");
            if (receipt == null)
                return obj("HttpCode", "33", "HttpMessage", "The receipt is being issued.");
            if (receipt.optBoolean("void"))
                return obj("HttpCode", "22", "HttpMessage", "The receipt is void.");
            JSONObject reply = obj("HttpCode", "00", "HttpMessage", "OK");
            return "Y".equals(r.s("receiptId")) ? reply.put("receiptPDF", receiptPdf(p, receipt)) : reply;
        });

        b.rest("epkReceiptInfo", r -> {
            JSONObject p = record(store, r.s("token"));
            if (p == null || p.optJSONObject("receipt") == null)
                return obj("returnCode", "01", "returnMessage", "No receipt for this transaction.");
            return obj("returnCode", "00", "returnMessage", "OK", "receipt", p.getJSONObject("receipt"));
        });

        // FragmentBase.reApolyReceipt passes (receiptNumber, receiptPeriod, plate, buyerEin): the receipt is
        // issued again to another buyer, once.
        b.rest("reApolyReceipt", r -> {
            JSONObject car = store.vehicle(r.s("carrierType"));
            JSONObject p = car == null ? null : Store.first(Store.listOf(car, "parking"), x -> x.optJSONObject("receipt") != null
                    && x.optJSONObject("receipt").optString("receiptNumber").equals(r.s("token")));
            if (p == null)
                return obj("returnCode", "01", "returnMessage", "No such receipt for this car.");
            JSONObject receipt = p.getJSONObject("receipt");
            if (!receipt.optBoolean("canReApplyReceipt", true))
                return obj("returnCode", "02", "returnMessage", "This receipt has been issued again already.");
            if (!r.text("carrierId").matches("\\d{8}"))
                return obj("returnCode", "03", "returnMessage", "The tax ID has eight digits.");
            Store.put(p, "receipt", obj("receiptNumber", store.next("RC"), "buyerEin", r.s("carrierId"), "canReApplyReceipt", false,
                    "receiptDate", Dates.now("yyyy/MM/dd")));
            return obj("returnCode", "00", "returnMessage", "OK");
        });

        // InvoiceSettingsSendFragment passes (plate, owner ID, e-mail, tax ID, transaction numbers, times).
        b.rest("epkTransExport", r -> {
            JSONObject car = carOfOwner(store, r.s("carNo"), r.s("fromDate"));
            if (car == null)
                return obj("returnCode", "01", "returnMessage", "The plate and the owner ID do not match.");
            if (!r.text("toDate").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
                return obj("returnCode", "02", "returnMessage", "The e-mail address is not valid.");
            JSONArray seqs = r.list("cars");
            if (seqs.length() == 0)
                return obj("returnCode", "03", "returnMessage", "Choose the records to send.");
            for (int i = 0; i < seqs.length(); i++) {
                String seq = seqs.optString(i);
                if (Store.first(Store.listOf(car, "parking"), x -> x.optString("transactionSeq").equals(seq)) == null)
                    return obj("returnCode", "03", "returnMessage", "A record is not of this car.");
            }
            store.list("exports").put(obj("carNo", r.s("carNo"), "email", r.s("toDate"), "ein", r.s("token"), "records", seqs));
            return obj("returnCode", "00", "returnMessage", "OK");
        });

        b.rest("queryRoadpayCounty", r -> obj("code", "00", "message", "OK",
                "counties", Store.filter(store.list("roadpayCounties"), c -> c.optInt("type") == r.i("countyId"))));

        // FragmentBase passes (carNumber, carOwnerId) as (token, memberId). Every road-pay county, with the
        // car's subscription there, or status "D" (off) where it has none, so that one can be switched on.
        b.rest("queryRoadpaySubscribe", r -> {
            JSONObject car = carOfOwner(store, r.s("token"), r.s("memberId"));
            if (car == null)
                return obj("code", "01", "message", "The plate and the owner ID do not match.");
            JSONArray subs = Store.listOf(car, "subscriptions"), counties = store.list("roadpayCounties"), rows = new JSONArray();
            java.util.Set<String> listed = new java.util.HashSet<>();
            for (int i = 0; i < counties.length(); i++) {
                JSONObject county = counties.getJSONObject(i);
                String code = county.optString("countyCode");
                if (!listed.add(code))
                    continue;
                JSONObject sub = Store.first(subs, s -> s.optString("countyCode").equals(code) && !s.optString("status").equals("D"));
                rows.put(sub != null ? sub : obj("county", county.optString("county"), "countyCode", code, "status", "D",
                        "countyCarType", county.optString("countyCarType")));
            }
            return obj("code", "00", "message", "OK", "subscriptions", rows);
        });

        // FragmentBase passes (carNumber, carOwnerId, countyCode, carType "C"/"B").
        b.rest("RoadpaySubscribeBinding", r -> {
            JSONObject car = carOfOwner(store, r.s("token"), r.s("memberId"));
            if (car == null)
                return obj("code", "01", "message", "The plate and the owner ID do not match.");
            JSONObject county = store.find("roadpayCounties", "countyCode", r.s("carNo"));
            if (county == null || !("," + county.optString("countyCarType") + ",").contains("," + r.s("county") + ","))
                return obj("code", "02", "message", "This county does not offer road pay for this kind of car.");
            JSONArray subs = Store.listOf(car, "subscriptions");
            if (Store.first(subs, s -> s.optString("countyCode").equals(r.s("carNo")) && !s.optString("status").equals("D")) != null)
                return obj("code", "03", "message", "The car already subscribes in this county.");
            subs.put(obj("subscriptionId", store.serial(), "county", county.optString("county"), "countyCode", r.s("carNo"),
                    "status", "A", "countyCarType", r.s("county")));
            return obj("code", "00", "message", "OK");
        });

        b.rest("RoadpaySubscribeDelete", r -> {
            JSONArray cars = store.list("vehicles");
            for (int i = 0; i < cars.length(); i++) {
                JSONObject s = Store.first(Store.listOf(cars.getJSONObject(i), "subscriptions"), x -> x.optInt("subscriptionId") == r.i("subscribeId"));
                if (s != null && !s.optString("status").equals("D")) {
                    Store.put(s, "status", "D");
                    return obj("code", "00", "message", "OK");
                }
            }
            return obj("code", "01", "message", "There is no such subscription.");
        });

        // EParkingRoadApplyListFragment and CarMgEpkDetailFragment both pass (carNumber, carId): the car's
        // roadside parking services by city, and the in/out notice (serviceType "10"). The notice is the
        // car's, not a city's application, so it goes without a city: the list of cities leaves it out,
        // and CarMgEpkDetailFragment still reads its inAndOutNotifyType.
        b.rest("queryServiceStatus", r -> {
            JSONObject car = carOfOwner(store, r.s("token"), r.s("serviceId"));
            if (car == null)
                return obj("returnCode", "01", "Message", "The plate and the owner ID do not match.");
            JSONArray stored = Store.listOf(epk(car), "roadside"), list = new JSONArray();
            for (int i = 0; i < stored.length(); i++) {
                JSONObject service = Store.copy(stored.getJSONObject(i));
                if (service.optString("serviceType").equals("10"))
                    service.remove("city");
                list.put(service);
            }
            return obj("returnCode", "00", "Message", "OK", "servicelist", list);
        });

        // Callers pass (carNumber, carId, "A", "uTagGOAPP", providerIds); the reply is an array, one entry a call.
        b.rest("registerRoadSideService", r -> {
            JSONObject car = carOfOwner(store, r.s("token"), r.s("memberId"));
            if (car == null)
                return Backend.arr(obj("returnCode", "01", "isSuccess", false, "returnMessage", "The plate and the owner ID do not match."));
            JSONArray roadside = Store.listOf(epk(car), "roadside");
            JSONArray ids = r.list("services");
            for (int i = 0; i < ids.length(); i++) {
                String provider = ids.optString(i);
                JSONObject city = store.find("roadsideProviders", "providerId", provider);
                if (city == null)
                    return Backend.arr(obj("returnCode", "00", "isSuccess", false, "returnMessage", "Unknown service " + provider + "."));
                Store.remove(roadside, s -> s.optString("providerId").equals(provider) && !s.optString("serviceType").equals("10"));
                roadside.put(obj("city", city.optString("city"), "serviceStatus", "申請中", "providerId", provider, "serviceType", "01",
                        "appliedBy", r.s("location")));
            }
            return Backend.arr(obj("returnCode", "00", "isSuccess", true, "returnMessage", "OK"));
        });

        // FragmentBase passes (carNumber, carId, from "SMS"|"PUSH", to "PUSH"|"SMS", memberId): how the
        // car's roadside entries and exits are told.
        b.rest("updateEpkPushStatus", r -> {
            JSONObject car = carOfOwner(store, r.s("token"), r.s("memberId"));
            if (car == null)
                return obj("returnCode", "01", "Message", "The plate and the owner ID do not match.");
            JSONObject notify = Store.first(Store.listOf(epk(car), "roadside"), s -> s.optString("serviceType").equals("10"));
            if (notify == null || !notify.optString("inAndOutNotifyType").equalsIgnoreCase(r.s("carNo")))
                return obj("returnCode", "02", "Message", "The notice is not sent by " + r.s("carNo") + " now.");
            Store.put(notify, "inAndOutNotifyType", r.text("type").toUpperCase());
            return obj("returnCode", "00", "Message", "OK");
        });

        // ExploreParkingSpaceRentalDetailFragment passes (siteCode, 1).
        b.rest("getMonthlyRate", r -> {
            JSONObject site = store.find("monthlyRentals", "siteCode", r.s("Token"));
            if (site == null)
                return obj("code", "5022", "message", "This car park has no monthly tickets.");
            return obj("code", "0000", "message", "OK", "ticketType",
                    obj("query", Store.filter(Store.listOf(site, "tickets"), t -> t.optInt("locationType", 1) == r.i("rateType"))));
        });

        // Passed as ("0", siteCode).
        b.rest("getMonthlyPaymentMethod", r -> {
            JSONObject site = store.find("monthlyRentals", "siteCode", r.s("rateType"));
            if (site == null)
                return obj("code", "5023", "message", "This car park has no monthly tickets.");
            return obj("code", "0000", "message", "OK", "query", Store.listOf(site, "payments"));
        });

        // Street parking segments with a spot within param.radius metres of (param.lat, param.lng).
        b.rest("searchNearbySegment", r -> {
            JSONObject p = r.map("param");
            double lat = p.optDouble("lat"), lng = p.optDouble("lng"), radius = p.optDouble("radius", 500);
            JSONArray out = new JSONArray();
            JSONArray segments = store.list("parkingSegments");
            for (int i = 0; i < segments.length(); i++) {
                JSONObject s = segments.getJSONObject(i);
                if (Store.first(Store.listOf(s, "parkingSpots"), x -> Places.metres(lat, lng, x.optDouble("positionLat"), x.optDouble("positionLon")) <= radius) != null)
                    out.put(Store.pick(s, "city", "parkingSegmentId", "geometry", "parkingSpots"));
            }
            return obj("code", "0000", "message", "OK", "data", obj("parkingSegments", out));
        });

        // One segment's fares and free spaces, counted from its spots (spotStatus 0 = free).
        b.rest("getSegmentInfo", r -> {
            JSONObject p = r.map("param");
            JSONObject s = store.find("parkingSegments", "parkingSegmentId", p.optString("parkingSegmentId"));
            if (s == null)
                return obj("code", "15002", "message", "There is no such segment.");
            JSONArray spots = Store.listOf(s, "parkingSpots");
            int free = Store.filter(spots, x -> x.optInt("spotStatus") == 0).length();
            JSONObject data = Store.pick(s, "city", "parkingSegmentId", "parkingSegmentName", "rate", "chargeUnit", "isProgressive",
                    "fareDescription", "serviceStatus", "remark", "updateTime");
            data.put("totalSpaces", spots.length()).put("availableSpaces", free).put("fullStatus", free == 0 ? 1 : 0);
            return obj("code", "0000", "message", "OK", "data", data);
        });
    }

    private static JSONObject setEin(Store store, Request r, String field) throws Exception {
        JSONObject car = Cars.boundCar(store, r.member(), r.s("memberId"));
        if (car == null || !car.optString("CarOwnerId").equalsIgnoreCase(r.s("carNo")))
            return obj("Code", "A1019", "Message", "This car is not bound to the member.");
        if (!r.text("ein").isEmpty() && !r.text("ein").matches("\\d{8}"))
            return obj("Code", "5006", "Message", "The tax ID has eight digits.");
        Store.put(car, field, r.text("ein"));
        return obj("Code", "0000", "Message", "OK");
    }
}
