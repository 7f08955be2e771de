// Part of the backend stand-in (see Backend): coupons. Campaigns (free, for HAPPY GO points, by
// link, store rewards), the coupons members draw from them and use, serial-number vouchers that go
// into an eTag account or the car-coin wallet, clicks, and the store lists around them.
// Codes as the screens read them: 5105 bad input, 5106 none left, 5109 used, 5111 ended,
// 5200 members only, 5201 needs e-parking.
package backend;

import static backend.Backend.obj;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;

final class Coupons {

    private Coupons() {
    }

    /** "0" not started, "1" open, "2" none left, "3" ended: from the dates and what is left. */
    static String status(JSONObject c) {
        LocalDate today = LocalDate.now();
        LocalDate start = Dates.parse(c.optString("StartDate")), close = Dates.parse(c.optString("CloseDate"));
        if (start != null && today.isBefore(start))
            return "0";
        if (close != null && today.isAfter(close))
            return "3";
        return c.optInt("Remaining") <= 0 ? "2" : "1";
    }

    static JSONObject listed(JSONObject c) {
        return Store.put(Store.copy(c), "Status", status(c));
    }

    /** A member's coupon with its campaign's fields: "0" usable, "1" used, "2" expired. */
    static JSONObject mine(Store store, JSONObject owned) {
        JSONObject c = store.find("campaigns", "Id", owned.optString("Id"));
        JSONObject out = c == null ? new JSONObject() : Store.copy(c);
        for (java.util.Iterator<String> k = owned.keys(); k.hasNext(); ) {
            String key = k.next();
            Store.put(out, key, owned.opt(key));
        }
        boolean expired = Dates.daysUntil(out.optString("CouponCloseDate")) < 0;
        return Store.put(out, "Status", owned.optBoolean("used") ? "1" : expired ? "2" : "0");
    }

    /** Draws count coupons of the campaign for the member; gives the code. */
    static String draw(Store store, JSONObject member, JSONObject c, int count) {
        if (c == null || count <= 0)
            return "5105";
        String status = status(c);
        if (status.equals("3") || status.equals("0"))
            return "5111";
        if (c.optInt("Remaining") < count)
            return "5106";
        JSONArray owned = Store.listOf(member, "coupons");
        if (c.optInt("PerMember", 1) < count + Store.filter(owned, o -> o.optString("Id").equals(c.optString("Id"))).length())
            return "5109";
        if (c.optBoolean("NeedsEParking") && Store.first(Cars.boundCars(store, member), car -> car.optString("EParkingApplyStatus").equals("2")) == null)
            return "5201";
        Store.put(c, "Remaining", c.optInt("Remaining") - count);
        for (int i = 0; i < count; i++)
            owned.put(obj("CouponNo", store.next("CP"), "Id", c.optString("Id"), "SN", store.next("SN"), "DrawTime", Members.now(), "used", false));
        return "0000";
    }

    static JSONObject answer(String code) {
        String message = code.equals("0000") ? "OK" : code.equals("5105") ? "The coupon was not found." : code.equals("5106") ? "No coupons are left."
                : code.equals("5109") ? "The coupon has been used." : code.equals("5111") ? "The campaign has ended."
                : code.equals("5201") ? "This coupon is for e-parking members." : "The coupon cannot be taken.";
        return obj("Code", code, "Message", message);
    }

    static void register(Backend b) {
        Store store = b.store();

        b.rest("getCouponListByNoLogin", r -> obj("Code", "0000", "Message", "OK", "Data", campaigns(store, false)));

        b.rest("getCouponList", r -> {
            r.member();
            return obj("Code", "0000", "Message", "OK", "Data", campaigns(store, true));
        });

        // Passed as (status): "A" all of the member's coupons, else those of that status.
        b.rest("getMyCouponList", r -> {
            JSONArray owned = Store.listOf(r.member(), "coupons"), out = new JSONArray();
            for (int i = 0; i < owned.length(); i++) {
                JSONObject c = mine(store, owned.getJSONObject(i));
                if ("A".equals(r.s("memberId")) || c.optString("Status").equals(r.s("memberId")))
                    out.put(c);
            }
            return obj("Code", "0000", "Message", "OK", "Data", out);
        });

        b.rest("getCouponInfoById", r -> {
            r.member();
            JSONObject c = store.find("campaigns", "Id", r.s("couponId"));
            return c == null ? answer("5105") : obj("Code", "0000", "Message", "OK", "Data", listed(c));
        });

        b.rest("getCouponInfoByNo", r -> {
            JSONObject owned = Store.first(Store.listOf(r.member(), "coupons"), o -> o.optString("CouponNo").equals(r.s("couponNo")));
            return owned == null ? answer("5105") : obj("Code", "0000", "Message", "OK", "Data", mine(store, owned));
        });

        b.rest("getFreeCoupon", r -> {
            JSONObject c = store.find("campaigns", "Id", r.s("couponId"));
            if (c != null && c.optInt("GetCost") > 0)
                return answer("5105");
            return answer(draw(store, r.member(), c, 1));
        });

        // Coupons bought with HAPPY GO points: GetCost points each, taken from the member's HAPPY GO card.
        b.rest("getHappyGoCoupon", r -> {
            JSONObject m = r.member();
            JSONObject c = store.find("campaigns", "Id", r.s("RedeemData"));
            JSONObject hg = m.optJSONObject("happyGo");
            int cost = c == null ? 0 : c.optInt("GetCost") * r.i("RedeemTimes");
            if (c != null && (hg == null || hg.optInt("points") < cost))
                return obj("Code", "2005", "Message", "There are not enough HAPPY GO points.");
            String code = draw(store, m, c, r.i("RedeemTimes"));
            if (code.equals("0000")) {
                Store.put(hg, "points", hg.optInt("points") - cost);
                HappyGo.record(hg, "M", c.optString("Name"), cost);
            }
            return answer(code);
        });

        b.rest("usedCoupon", r -> {
            JSONObject owned = Store.first(Store.listOf(r.member(), "coupons"), o -> o.optString("CouponNo").equals(r.s("couponId")));
            if (owned == null)
                return answer("5105");
            String status = mine(store, owned).optString("Status");
            if (!status.equals("0"))
                return answer(status.equals("1") ? "5109" : "5111");
            Store.put(owned, "used", true);
            Store.put(owned, "UsedTime", Members.now());
            return answer("0000");
        });

        // CpRedeemConfirmFragment passes (merchantId, SN, plate, owner ID): the voucher's amount goes
        // into that car's eTag account.
        b.rest("redeemCoupon", r -> {
            JSONObject m = r.member();
            JSONObject v = voucher(store, r.s("CouponId"), r.s("MemberId"), "ETC");
            JSONObject car = Cars.boundCar(store, m, r.s("Memo"));
            if (v == null || car == null || !car.optString("CarOwnerId").equalsIgnoreCase(r.s("CouponCode")))
                return answer("5105");
            String code = voucherCode(v);
            if (code.equals("0000")) {
                JSONObject a = Cars.account(car);
                a.put("Balance", a.optInt("Balance") + v.optInt("Amount")).put("TrialBalance", a.optInt("TrialBalance") + v.optInt("Amount"));
                Store.listOf(car, "ledger").put(obj("id", store.next("C"), "type", "credit", "date", Dates.now("yyyy-MM-dd HH:mm:ss"),
                        "amount", v.optInt("Amount"), "provider", v.optString("MerchantId"), "wording", "Coupon " + v.optString("SN")));
                Store.put(v, "Used", true);
            }
            return answer(code);
        });

        // Passed as (ClickType "Info"|"Share", coupon ID).
        b.rest("clickCoupon", r -> {
            r.member();
            JSONObject c = store.find("campaigns", "Id", r.s("couponId"));
            if (c == null)
                return answer("5105");
            String key = "Share".equalsIgnoreCase(r.s("memberId")) ? "Shares" : "Views";
            Store.put(c, key, c.optInt(key) + 1);
            return answer("0000");
        });

        // CarCoinSnRedeemFragment passes (SN, wallet "CarCoin"): what the voucher is worth, before it is redeemed.
        b.rest("redeemInfoCoupon", r -> {
            r.member();
            JSONObject v = voucher(store, r.s("MemberId"), null, r.s("CouponId"));
            if (v == null)
                return answer("5105");
            String code = voucherCode(v);
            return code.equals("0000") ? obj("Code", code, "Message", "OK", "Data", obj("MerchantId", v.optString("MerchantId"), "Amount", v.optInt("Amount")))
                    : answer(code);
        });

        b.rest("getStore", r -> obj("header", obj("returnCode", "00"), "body", obj("storeList", store.list("fetcStores"))));

        b.rest("getStoreType", r -> obj("returnCode", "0000", "returnMessage", "OK", "data", obj("storeTypes", store.list("storeTypes"))));

        // CouponInfoFragment passes (store code, campaign ID, service token, mgmCode); "A5110": none left.
        b.rest("getStoreRewardAdd", r -> {
            JSONObject m = Payments.serviceMember(store, r.s("storeOrderNo"));
            if (m == null || !m.optString("mgmCode").equals(r.s("TXN_Amt")))
                return obj("returnCode", "A0005", "returnMessage", "The service token is not valid.");
            JSONObject c = Store.first(store.list("campaigns"), x -> x.optString("Id").equals(r.s("storeId")) && x.optString("StoreCode").equals(r.s("Token")));
            String code = draw(store, m, c, 1);
            String returnCode = code.equals("0000") ? "0000" : code.equals("5106") ? "A5110" : "A" + code;
            return obj("returnCode", returnCode, "returnMessage", answer(code).optString("Message"));
        });
    }

    /** The campaigns that are listed: not store rewards, and for guests only those open to them. */
    static JSONArray campaigns(Store store, boolean member) {
        JSONArray all = store.list("campaigns"), out = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject c = all.optJSONObject(i);
            if (c.optString("StoreCode").isEmpty() && (member || !c.optBoolean("MembersOnly")))
                out.put(listed(c));
        }
        return out;
    }

    static JSONObject voucher(Store store, String sn, String merchantId, String wallet) {
        JSONObject v = store.find("vouchers", "SN", sn);
        return v == null || (merchantId != null && !v.optString("MerchantId").equals(merchantId)) || !v.optString("WalletType").equalsIgnoreCase(wallet) ? null : v;
    }

    static String voucherCode(JSONObject v) {
        return v.optBoolean("Used") ? "5109" : Dates.daysUntil(v.optString("ExpireDate")) < 0 ? "5111" : "0000";
    }
}
