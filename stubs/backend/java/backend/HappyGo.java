// Part of the backend stand-in (see Backend): the member's HAPPY GO card: binding by mobile and ID
// (a number without a card signs up for one; a bound member has the service "HG"),
// points, the exchange rate, redeeming points, and the point records. The card and its points come
// from the data file's "happyGoCards" (the HAPPY GO side), found by mobile and ID.
package backend;

import static backend.Backend.obj;

import org.json.JSONObject;

final class HappyGo {

    private HappyGo() {
    }

    /** The HAPPY GO card bound to the member, or null. */
    static JSONObject card(Store store, JSONObject member) {
        String id = member.optString("happyGoCardId");
        return id.isEmpty() ? null : store.find("happyGoCards", "cardId", id);
    }

    static void record(JSONObject card, String sign, String item, int points) {
        Store.listOf(card, "records").put(obj("Sign", sign, "TxDate", Dates.now("yyyy/MM/dd HH:mm:ss"), "ItemName", item, "Point", points));
    }

    static void register(Backend b) {
        Store store = b.store();

        // FragmentBase.checkHappyGOByUserId passes (mobile, ID).
        b.rest("happyGoSelMobileMember", r -> {
            r.member();
            JSONObject card = store.find("happyGoCards", "mobile", r.s("Status"));
            if (card == null)
                return obj("Code", "2001", "Message", "No HAPPY GO card for this mobile number.");
            if (!card.optString("idNo").equalsIgnoreCase(r.s("MembyCard")))
                return obj("Code", "2004", "Message", "H:5015 The ID and the mobile number belong to different people.");
            return obj("Code", "0000", "Message", "OK", "Data", obj("HgCardId", card.optString("cardId")));
        });

        // FragmentBase.bindHappyGO passes (userName, mobile, customerIdno, zip, address, birthday, email).
        b.rest("happyGoBinding", r -> {
            JSONObject m = r.member();
            JSONObject card = store.find("happyGoCards", "mobile", r.s("Name"));
            // Sign-up: a number with no card gets a new one for this ID.
            if (card == null && Members.validId(r.s("Mobile"))) {
                card = obj("cardId", store.next("HG"), "mobile", r.s("Name"), "idNo", r.s("Mobile"), "points", 0, "records", new org.json.JSONArray());
                store.list("happyGoCards").put(card);
            }
            if (card == null || !card.optString("idNo").equalsIgnoreCase(r.s("Mobile")))
                return obj("Code", "2004", "Message", "H:5020 The ID and the mobile number belong to different people.");
            Store.put(m, "happyGoCardId", card.optString("cardId"));
            if (!Store.listOf(m, "services").toString().contains("\"HG\""))
                Store.listOf(m, "services").put("HG");
            Store.put(card, "address", r.text("Birthday") + " " + r.text("DeviceId"));
            return obj("Code", "0000", "Message", "OK");
        });

        b.rest("happyGoRemainPoint", r -> {
            JSONObject card = card(store, r.member());
            if (card == null)
                return obj("Code", "2004", "Message", "H:5012 No HAPPY GO card is bound.");
            return obj("Code", "0000", "Message", "OK", "Data", obj("RemainPoint", String.valueOf(card.optInt("points")), "HgCardId", card.optString("cardId")));
        });

        b.rest("happyGoDiscount", r -> {
            r.member();
            return obj("Code", "0000", "Message", "OK", "Data", store.table("happyGoRate"));
        });

        // FragmentBase.redeemHappyGOPoint passes (redeemID, points, etaggoToken, customerIDNO): points turn
        // into eTag balance of the car of that car token, at the rate's points a dollar.
        b.rest("happyGoRedeem", r -> {
            JSONObject card = card(store, r.member());
            JSONObject car = Cars.carOf(store, r.s("MemberId"));
            int points = r.i("RedeemTimes"), rate = Math.max(1, store.table("happyGoRate").optInt("PointsPerDollar", 1));
            if (card == null || car == null || !car.optString("CarOwnerId").equalsIgnoreCase(r.s("Memo")))
                return obj("Code", "2006", "Message", "The card or the car is not valid.");
            if (points <= 0 || points % rate != 0 || points > card.optInt("points"))
                return obj("Code", "2005", "Message", "Redeem a multiple of " + rate + " points, up to your points.");
            Store.put(card, "points", card.optInt("points") - points);
            record(card, "M", "eTag " + car.optString("CarNo") + " " + r.text("RedeemData"), points);
            JSONObject a = Cars.account(car);
            a.put("Balance", a.optInt("Balance") + points / rate).put("TrialBalance", a.optInt("TrialBalance") + points / rate);
            return obj("Code", "0000", "Message", "OK");
        });

        // FragmentBase.getHappyGORecord passes (start "yyyy/MM/dd", end, "A" all | "P" earned | "M" spent).
        b.rest("happyGoTxRecord", r -> {
            JSONObject card = card(store, r.member());
            if (card == null)
                return obj("Code", "2004", "Message", "H:5012 No HAPPY GO card is bound.");
            return obj("Code", "0000", "Message", "OK", "Data", Store.filter(Store.listOf(card, "records"),
                    x -> Dates.within(x.optString("TxDate"), r.s("taxId"), r.s("mobileNumber"))
                            && ("A".equals(r.s("year")) || x.optString("Sign").equals(r.s("year")))));
        });
    }
}
