// Part of the backend stand-in (see Backend): the member's car-coin wallet: balance, history,
// vouchers redeemed into it, and coins turned into eTag balance (DiscountBase coins a dollar, at
// most MaxDiscountAmount coins a day, the most CarCoinRedeemETCFragment lets one redeem take; 6209 past that).
package backend;

import static backend.Backend.obj;

import org.json.JSONArray;
import org.json.JSONObject;

final class CarCoin {

    private CarCoin() {
    }

    static JSONObject wallet(JSONObject member) {
        JSONObject w = member.optJSONObject("carCoin");
        if (w == null) {
            w = obj("balance", 0, "history", new JSONArray());
            Store.put(member, "carCoin", w);
        }
        return w;
    }

    static void add(JSONObject wallet, int coins, String memo) {
        Store.put(wallet, "balance", wallet.optInt("balance") + coins);
        Store.listOf(wallet, "history").put(obj("TxDate", Dates.now("yyyy/MM/dd HH:mm:ss"), "Amount", coins, "Memo", memo));
    }

    static void register(Backend b) {
        Store store = b.store();

        // A member has a wallet once coins first came in.
        b.rest("queryCarCoinBalance", r -> {
            JSONObject w = r.member().optJSONObject("carCoin");
            return obj("Code", "0000", "Message", "OK", "Data", obj("AccountExists", w != null, "Balance", w == null ? 0 : w.optInt("balance")));
        });

        // FragmentBase passes ("0", month "yyyy/MM" or "yyyyMM"): the wallet's entries of that month.
        b.rest("queryCarCoinHistory", r -> {
            java.time.YearMonth month = Dates.month(r.s("toDate"));
            JSONObject w = r.member().optJSONObject("carCoin");
            JSONArray rows = w == null ? new JSONArray() : Store.filter(Store.listOf(w, "history"),
                    h -> month == null || month.equals(Dates.month(h.optString("TxDate"))));
            return obj("Code", "0000", "Message", "OK", "Data", obj("Records", rows));
        });

        // Passed as (process code "A003").
        b.rest("queryCarCoinDiscountRate", r -> {
            r.member();
            JSONObject rate = store.find("carCoinRates", "Id", r.s("MemberId"));
            return rate == null ? obj("Code", "1404", "Message", "Unknown process.") : obj("Code", "0000", "Message", "OK", "Data", rate);
        });

        // CarCoinSnRedeemFragment passes (merchantId, SN).
        b.rest("redeemCarCoin", r -> {
            JSONObject m = r.member();
            JSONObject v = Coupons.voucher(store, r.s("amount"), r.s("memberId"), "CarCoin");
            if (v == null)
                return Coupons.answer("5105");
            String code = Coupons.voucherCode(v);
            if (code.equals("0000")) {
                add(wallet(m), v.optInt("Amount"), "Voucher " + v.optString("SN"));
                Store.put(v, "Used", true);
            }
            return Coupons.answer(code);
        });

        // CarCoinRedeemETCFragment passes (rate ID, coins, plate, owner ID).
        b.rest("redeemCoinToETC", r -> {
            JSONObject m = r.member();
            JSONObject rate = store.find("carCoinRates", "Id", r.s("memberId"));
            JSONObject car = Cars.boundCar(store, m, r.s("carNo"));
            if (rate == null || car == null || !car.optString("CarOwnerId").equalsIgnoreCase(r.s("memo")))
                return obj("Code", "6201", "Message", "The car or the rate is not valid.");
            JSONObject w = wallet(m);
            int coins = r.i("amount"), base = Math.max(1, rate.optInt("DiscountBase", 1)), dollars = coins / base;
            if (coins <= 0 || coins % base != 0 || coins > w.optInt("balance"))
                return obj("Code", "6202", "Message", "Use a multiple of " + base + " coins, up to your balance.");
            String today = Dates.now("yyyy/MM/dd");
            int usedToday = 0;
            JSONArray history = Store.listOf(w, "history");
            for (int i = 0; i < history.length(); i++) {
                JSONObject h = history.getJSONObject(i);
                if (h.optString("TxDate").startsWith(today) && h.optString("Memo").startsWith("eTag "))
                    usedToday -= h.optInt("Amount");
            }
            if (usedToday + coins > rate.optInt("MaxDiscountAmount"))
                return obj("Code", "6209", "Message", "Today's limit of " + rate.optInt("MaxDiscountAmount") + " coins is reached.");
            add(w, -coins, "eTag " + car.optString("CarNo"));
            JSONObject a = Cars.account(car);
            a.put("Balance", a.optInt("Balance") + dollars).put("TrialBalance", a.optInt("TrialBalance") + dollars);
            Store.listOf(car, "ledger").put(obj("id", store.next("C"), "type", "credit", "date", Dates.now("yyyy-MM-dd HH:mm:ss"),
                    "amount", dollars, "provider", "Car coin", "wording", coins + " coins"));
            return obj("Code", "0000", "Message", "OK");
        });
    }
}
