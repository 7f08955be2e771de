// Part of the backend stand-in (see Backend): coupons. Campaigns (free, for HAPPY GO points, by
// link, store rewards), the coupons members draw from them and use, serial-number vouchers that go
// into an eTag account or the car-coin wallet, clicks, and the store lists around them. Campaigns and
// coupons are the records that the GraphQL member endpoint serves ("storeCampaigns", "memberCoupons",
// GraphQL field names); the replies here give them under the REST names.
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

    /** What is left of a campaign: its totalAmount less the coupons drawn from it. */
    static int remaining(Store store, JSONObject c) {
        return c.optInt("totalAmount") - Store.filter(store.list("memberCoupons"), o -> o.optString("campaignCode").equals(c.optString("campaignCode"))).length();
    }

    /** "0" not started, "1" open, "2" none left, "3" ended: from the dates and what is left. */
    static String status(Store store, JSONObject c) {
        LocalDate today = LocalDate.now();
        LocalDate start = Dates.parse(c.optString("campaignStartDate")), close = Dates.parse(c.optString("campaignCloseDate"));
        if (start != null && today.isBefore(start))
            return "0";
        if (close != null && today.isAfter(close))
            return "3";
        return remaining(store, c) <= 0 ? "2" : "1";
    }

    /** A date of the store ("yyyy-MM-dd...") as the REST replies give it ("yyyy/MM/dd..."). */
    static String slash(JSONObject o, String key) {
        return o.optString(key).replace('-', '/');
    }

    /** A campaign under the names of the REST replies (the store keeps the GraphQL names), with its status. */
    static JSONObject listed(Store store, JSONObject c) {
        return obj("Id", c.optString("campaignCode"), "Name", c.optString("campaignName"), "Description", c.optString("campaignDescription"),
                "Note", c.optString("campaignNote"), "GetMode", c.optString("getMode"), "GetUrl", c.optString("getUrl"), "GetCost", c.optInt("getCost"),
                "Pic1Url", c.optString("couponSmallImageUrl"), "Pic2Url", c.optString("couponLargeImageUrl"), "StartDate", slash(c, "campaignStartDate"),
                "CloseDate", slash(c, "campaignCloseDate"), "CouponStartDate", slash(c, "couponStartDate"), "CouponCloseDate", slash(c, "couponCloseDate"),
                "StoreName", c.optString("storeName"), "StoreCode", c.optString("storeCode"), "SNDisplay", c.optString("snDisplay"),
                "Share", c.optBoolean("campaignShare"), "Remaining", remaining(store, c), "PerMember", c.optInt("getMaxAmount", 1),
                "MembersOnly", c.optBoolean("membersOnly"), "NeedsEParking", c.opt("needsEParking"), "Status", status(store, c));
    }

    /** The member's coupons, from "memberCoupons" (every member's, with the GraphQL names). */
    static JSONArray couponsOf(Store store, JSONObject member) {
        return Store.filter(store.list("memberCoupons"), o -> o.optString("memberId").equals(member.optString("memberId")));
    }

    /** A member's coupon with its campaign's fields, under the REST names: "0" usable, "1" used, "2" expired. */
    static JSONObject mine(Store store, JSONObject owned) {
        JSONObject c = store.find("storeCampaigns", "campaignCode", owned.optString("campaignCode"));
        JSONObject out = c == null ? new JSONObject() : listed(store, c);
        boolean used = owned.optInt("memberCouponStatus") == 1, expired = Dates.daysUntil(out.optString("CouponCloseDate")) < 0;
        JSONObject coupon = obj("CouponNo", owned.optString("couponNo"), "Id", owned.optString("campaignCode"), "SN", owned.optString("couponSn"),
                "DrawTime", slash(owned, "drawTime"), "used", used, "UsedTime", owned.has("usedTime") ? slash(owned, "usedTime") : null,
                "Status", used ? "1" : expired ? "2" : "0");
        for (java.util.Iterator<String> k = coupon.keys(); k.hasNext(); ) {
            String key = k.next();
            Store.put(out, key, coupon.opt(key));
        }
        return out;
    }

    /** Draws count coupons of the campaign for the member, each shown as its campaign says (snDisplay: qrcode or barcode); gives the code. */
    static String draw(Store store, JSONObject member, JSONObject c, int count) {
        if (c == null || count <= 0)
            return "5105";
        String status = status(store, c);
        if (status.equals("3") || status.equals("0"))
            return "5111";
        if (remaining(store, c) < count)
            return "5106";
        JSONArray drawn = Store.filter(couponsOf(store, member), o -> o.optString("campaignCode").equals(c.optString("campaignCode")));
        if (c.optInt("getMaxAmount", 1) < count + drawn.length())
            return "5109";
        if (c.optBoolean("needsEParking") && Store.first(Cars.boundCars(store, member), car -> car.optString("EParkingApplyStatus").equals("2")) == null)
            return "5201";
        for (int i = 0; i < count; i++) {
            String no = store.next("CP"), sn = store.next("SN");
            store.list("memberCoupons").put(obj("memberId", member.optString("memberId"), "couponNo", no, "couponSn", sn, "couponSnDisplay", c.optString("snDisplay"),
                    "campaignCode", c.optString("campaignCode"), "drawTime", Dates.now("yyyy-MM-dd'T'HH:mm:ss"), "memberCouponStatus", 0));
        }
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
            JSONArray owned = couponsOf(store, r.member()), out = new JSONArray();
            for (int i = 0; i < owned.length(); i++) {
                JSONObject c = mine(store, owned.getJSONObject(i));
                if ("A".equals(r.s("memberId")) || c.optString("Status").equals(r.s("memberId")))
                    out.put(c);
            }
            return obj("Code", "0000", "Message", "OK", "Data", out);
        });

        b.rest("getCouponInfoById", r -> {
            r.member();
            JSONObject c = store.find("storeCampaigns", "campaignCode", r.s("couponId"));
            return c == null ? answer("5105") : obj("Code", "0000", "Message", "OK", "Data", listed(store, c));
        });

        b.rest("getCouponInfoByNo", r -> {
            JSONObject owned = Store.first(couponsOf(store, r.member()), o -> o.optString("couponNo").equals(r.s("couponNo")));
            return owned == null ? answer("5105") : obj("Code", "0000", "Message", "OK", "Data", mine(store, owned));
        });

        b.rest("getFreeCoupon", r -> {
            JSONObject c = store.find("storeCampaigns", "campaignCode", r.s("couponId"));
            if (c != null && c.optInt("getCost") > 0)
                return answer("5105");
            return answer(draw(store, r.member(), c, 1));
        });

        // Coupons bought with HAPPY GO points: getCost points each, taken from the member's HAPPY GO card.
        b.rest("getHappyGoCoupon", r -> {
            JSONObject m = r.member();
            JSONObject c = store.find("storeCampaigns", "campaignCode", r.s("RedeemData"));
            JSONObject hg = HappyGo.card(store, m);
            int cost = c == null ? 0 : c.optInt("getCost") * r.i("RedeemTimes");
            if (c != null && (hg == null || hg.optInt("points") < cost))
                return obj("Code", "2005", "Message", "There are not enough HAPPY GO points.");
            String code = draw(store, m, c, r.i("RedeemTimes"));
            if (code.equals("0000")) {
                Store.put(hg, "points", hg.optInt("points") - cost);
                HappyGo.record(hg, "M", c.optString("campaignName"), cost);
            }
            return answer(code);
        });

        b.rest("usedCoupon", r -> {
            JSONObject owned = Store.first(couponsOf(store, r.member()), o -> o.optString("couponNo").equals(r.s("couponId")));
            if (owned == null)
                return answer("5105");
            String status = mine(store, owned).optString("Status");
            if (!status.equals("0"))
                return answer(status.equals("1") ? "5109" : "5111");
            Store.put(owned, "memberCouponStatus", 1);
            Store.put(owned, "usedTime", Dates.now("yyyy-MM-dd'T'HH:mm:ss"));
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
            JSONObject c = store.find("storeCampaigns", "campaignCode", r.s("couponId"));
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
            JSONObject c = Store.first(store.list("storeCampaigns"), x -> x.optString("campaignCode").equals(r.s("storeId"))
                    && x.optString("storeCode").equals(r.s("Token")));
            String code = draw(store, m, c, 1);
            String returnCode = code.equals("0000") ? "0000" : code.equals("5106") ? "A5110" : "A" + code;
            return obj("returnCode", returnCode, "returnMessage", answer(code).optString("Message"));
        });
    }

    /** The campaigns that are listed: not a store's own, and for guests only those open to them. */
    static JSONArray campaigns(Store store, boolean member) {
        JSONArray all = store.list("storeCampaigns"), out = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject c = all.optJSONObject(i);
            if (c.optString("storeCode").isEmpty() && (member || !c.optBoolean("membersOnly")))
                out.put(listed(store, c));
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
