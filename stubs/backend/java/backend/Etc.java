// Part of the backend stand-in (see Backend): the eTag (ETC) account of a car: balance by day, toll
// ratings by month and day, debit details and the top-up page. Requests name the car by its car token.
package backend;

import static backend.Backend.obj;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.YearMonth;
import java.util.Map;
import java.util.TreeMap;

/**
 * Serves the eTag account endpoints from each car's stored ledger and ratings. The first four
 * handlers look up the car by its token with Cars.carOf and return Cars.carReply as it is unless
 * its HttpCode is "00". queryBalance groups ledger entries by day and walks the days newest first,
 * starting from the account's current Balance. It puts each day's closing balance on the day, then
 * adds back that day's debits and subtracts its credits to reach the day before. For example, a
 * Balance of 500 with a 30 debit and a 100 credit today gives yesterday 430. The year and month
 * filter runs after this walk, so the balances stay right. The rating endpoints build their
 * figures with ratingRow, ratingAmount and discount. The recharge URL needs a car bound to the
 * member whose account IdentityId is "E".
 */
final class Etc {

    private Etc() {
    }

    static double num(JSONObject o, String key) {
        return Double.parseDouble(o.optString(key, "0").isEmpty() ? "0" : o.optString(key, "0"));
    }

    /** What a toll rating costs after its distance discounts. */
    static int ratingAmount(JSONObject rating) {
        return (int) Math.round(num(rating, "TotalListAmt") - num(rating, "BasicDistDiscount") - num(rating, "LongDistDiscount") - num(rating, "OffsetDiscount"));
    }

    static int discount(JSONObject rating) {
        return (int) Math.round(num(rating, "BasicDistDiscount") + num(rating, "LongDistDiscount") + num(rating, "OffsetDiscount") + rating.optInt("OntimeDiscount"));
    }

    private static final String[] STATUS = {"", "Unpaid", "Debited", "Paid"};

    /** A rating as the month list shows it, computed from the stored one. */
    static JSONObject ratingRow(JSONObject r) {
        int status = r.optInt("StatusCode", 2);
        return obj("RatingDate", r.optString("RatingDate"), "TxBatchId", r.optString("TxBatchId"), "RatingAmt", String.valueOf(ratingAmount(r)),
                "Miles", r.optDouble("Miles"), "RateType", r.optInt("RateType", 1), "StatusCode", status,
                "StatusMsg", status == 1 ? "Pay before the due date to keep the discount." : "", "StatusDesc", STATUS[Math.min(status, 3)],
                "StatusRemark", r.optString("StatusRemark"), "OntimeDiscount", r.optInt("OntimeDiscount"),
                "IsShowDiscount", discount(r) > 0 ? 1 : 0, "IsDebitAble", status == 1 ? 1 : 0, "IsRepayDiscount", r.optString("IsRepayDiscount", "N"),
                "RatingPaidDate", r.optString("RatingPaidDate"), "PeriodCodeId", r.optString("PeriodCodeId", "0"));
    }

    static void register(Backend b) {
        Store store = b.store();

        // Day by day (or one month when year and month are given): the balance at the end of the day,
        // worked back from the account's balance now, and the day's credits and debits.
        b.rest("queryBalance", r -> {
            JSONObject car = Cars.carOf(store, r.s("token"));
            JSONObject reply = Cars.carReply(car);
            if (!reply.optString("HttpCode").equals("00"))
                return reply;
            JSONArray ledger = Store.listOf(car, "ledger");
            TreeMap<String, JSONObject> days = new TreeMap<>();
            for (int i = 0; i < ledger.length(); i++) {
                JSONObject e = ledger.getJSONObject(i);
                String day = e.optString("date").substring(0, 10);
                JSONObject d = days.computeIfAbsent(day, k -> obj("BalanceDate", k, "CreditCount", 0, "CreditAmount", 0, "DebitCount", 0,
                        "CreditNameList", new JSONArray(), "DebitList", new JSONArray()));
                if (e.optString("type").equals("credit")) {
                    d.put("CreditCount", d.getInt("CreditCount") + 1).put("CreditAmount", d.getInt("CreditAmount") + e.getInt("amount"));
                    d.getJSONArray("CreditNameList").put(obj("CreditDate", e.optString("date"), "ProviderName", e.optString("provider"),
                            "CreditWording", e.optString("wording"), "CreditAmt", e.getInt("amount"), "AccTxIdCredit", e.optString("id")));
                } else {
                    d.put("DebitCount", d.getInt("DebitCount") + 1);
                    d.getJSONArray("DebitList").put(obj("AccTxIdDebit", e.optString("id"), "TxTime", e.optString("date"), "TxNumber", e.optString("txNumber"),
                            "DebitAmount", e.getInt("amount"), "AccTxTypeId", e.optString("typeId", "1"),
                            "OntimeDiscount", e.optInt("ontimeDiscount"), "IsOntimeDiscount", e.optInt("ontimeDiscount") > 0 ? 1 : 0));
                }
            }
            int balance = Cars.account(car).optInt("Balance");
            JSONArray list = new JSONArray();
            for (Map.Entry<String, JSONObject> day : days.descendingMap().entrySet()) {
                JSONObject d = day.getValue().put("AccountBalance", balance);
                JSONArray debits = d.getJSONArray("DebitList");
                for (int i = 0; i < debits.length(); i++)
                    balance += debits.getJSONObject(i).getInt("DebitAmount");
                balance -= d.getInt("CreditAmount");
                YearMonth month = Dates.month(day.getKey());
                if (r.i("year") == 0 || (month.getYear() == r.i("year") && month.getMonthValue() == r.i("month")))
                    list.put(d);
            }
            return reply.put("BalanceList", list);
        });

        // FragmentBase.queryDebitDetail passes (debitDate, JSON text of the debits to explain).
        b.rest("queryDebitDetail", r -> {
            JSONObject car = Cars.carOf(store, r.s("token"));
            JSONObject reply = Cars.carReply(car);
            if (!reply.optString("HttpCode").equals("00"))
                return reply;
            JSONArray asked = new JSONArray(r.text("date").isEmpty() ? "[]" : r.s("date"));
            JSONArray details = new JSONArray();
            for (int i = 0; i < asked.length(); i++) {
                String id = asked.getJSONObject(i).optString("AccTxIdDebit");
                JSONObject e = Store.first(Store.listOf(car, "ledger"), x -> x.optString("id").equals(id));
                if (e != null)
                    details.put(obj("AccTxIdDebit", id, "TxTime", e.optString("date"), "TxNumber", e.optString("txNumber"),
                            "DebitAmt", e.optInt("amount"), "OntimeDiscount", e.optInt("ontimeDiscount"), "Gantries", e.optJSONArray("gantries")));
            }
            return reply.put("DebitDate", r.s("carNo")).put("DebitDetailList", details);
        });

        // FragmentBase passes the identity type as carNo. "98": no rating in that month.
        b.rest("queryRatingYM", r -> {
            JSONObject car = Cars.carOf(store, r.s("token"));
            JSONObject reply = Cars.carReply(car);
            if (!reply.optString("HttpCode").equals("00"))
                return reply;
            String month = String.format("%04d-%02d", r.i("year"), r.i("month"));
            JSONArray rows = new JSONArray();
            int saved = 0;
            JSONArray ratings = Store.listOf(car, "ratings");
            for (int i = 0; i < ratings.length(); i++) {
                JSONObject rating = ratings.getJSONObject(i);
                if (rating.optString("RatingDate").startsWith(month)) {
                    rows.put(ratingRow(rating));
                    saved += discount(rating);
                }
            }
            if (rows.length() == 0)
                return obj("HttpCode", "98", "HttpMessage", "No rating in this month.");
            return reply.put("DiscountAmt", saved).put("RatingInfoList", rows);
        });

        // FragmentBase.queryRatingDetail passes (ratingDate, txBatchId) as (carNo, date). WriteOffAmt, the toll
        // detail's headline, is what the rating costs after its distance, on-time and write-off discounts.
        b.rest("queryRatingDetail", r -> {
            JSONObject car = Cars.carOf(store, r.s("token"));
            JSONObject reply = Cars.carReply(car);
            if (!reply.optString("HttpCode").equals("00"))
                return reply;
            JSONObject rating = Store.first(Store.listOf(car, "ratings"), x -> x.optString("TxBatchId").equals(r.s("date")));
            if (rating == null)
                return obj("HttpCode", "98", "HttpMessage", "No such rating.");
            int benefit = discount(rating);
            int writeOff = Math.max(0, ratingAmount(rating) - rating.optInt("OntimeDiscount") - rating.optInt("WriteOffDiscount"));
            return reply.put("LongDistDiscount", rating.optString("LongDistDiscount", "0")).put("BasicDistDiscount", rating.optString("BasicDistDiscount", "0"))
                    .put("OffsetDiscount", rating.optString("OffsetDiscount", "0")).put("WriteOffStatus", rating.optInt("WriteOffStatus"))
                    .put("WriteOffType", rating.optString("WriteOffType", "")).put("WriteOffDiscount", rating.optInt("WriteOffDiscount"))
                    .put("WriteOffAmt", String.valueOf(writeOff)).put("RatingWording", rating.optString("RatingWording", "Distance toll"))
                    .put("IsNotOutOfAccount", rating.optInt("StatusCode", 2) == 1 ? 1 : 0).put("TotalListAmt", rating.optString("TotalListAmt"))
                    .put("RatingIdentityId", Cars.account(car).optString("IdentityId")).put("BenefitAmtWording", "Discounts")
                    .put("BenefitAmt", benefit).put("RatingAmt", String.valueOf(ratingAmount(rating))).put("PeriodCodeId", rating.optString("PeriodCodeId", "0"));
        });

        b.rest("getRechargeEtcUrl", r -> {
            JSONObject car = Cars.boundCar(store, r.member(), r.map("param").optString("carno"));
            if (car == null)
                return obj("code", "A1019", "message", "This car is not bound to the member.");
            if (!"E".equals(Cars.account(car).optString("IdentityId")))
                return obj("code", "A1042", "message", "This car has no eTag prepaid account.");
            return obj("code", "0000", "message", "OK", "data",
                    obj("url", "https://parking.example/etc/recharge?carNo=" + car.optString("CarNo") + "&ticket=" + store.issue(car)));
        });
    }
}
