// Part of the backend stand-in (see Backend): payments and tokens. Service tokens for the web pages
// and partner services, the encryption of partner payloads, credit cards, the Bankee account and
// its cars, and JKO Pay top-ups of an eTag account.
package backend;

import static backend.Backend.obj;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.YearMonth;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class Payments {

    private Payments() {
    }

    /** The member a service token (from getMemToken) was issued for, or null. */
    static JSONObject serviceMember(Store store, String token) {
        JSONObject holder = store.holder(token);
        return holder == null || !holder.has("service") ? null : store.member(holder.optString("memberId"));
    }

    static JSONObject bankee(JSONObject member) {
        JSONObject b = member.optJSONObject("bankee");
        if (b == null) {
            b = obj("isBankAcct", "0", "isApplyStatus", "0", "isAuthStatus", "0", "accountStatus", "0", "authDebitFlag", "0",
                    "authData", obj("empBranchType", "1"));
            Store.put(member, "bankee", b);
        }
        return b;
    }

    static Map<String, String> form(String text) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : text == null ? new String[0] : text.split("&")) {
            String[] kv = pair.split("=", 2);
            fields.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length < 2 ? "" : URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
        return fields;
    }

    /** Binds the card of the form (cardNumber, expireDate yyyy/MM, bankCode) to the member; its code. */
    static String bindCard(Store store, JSONObject member, Map<String, String> card) {
        String number = card.getOrDefault("cardNumber", "").replace(" ", "");
        YearMonth expires = Dates.month(card.get("expireDate"));
        JSONObject bank = store.find("banks", "BankID", card.get("bankCode"));
        if (member == null || !number.matches("\\d{13,19}") || !luhn(number) || expires == null || expires.isBefore(YearMonth.now()) || bank == null)
            return "1043";
        String type = number.startsWith("4") ? "VISA" : number.startsWith("5") ? "MASTER" : number.startsWith("3") ? "JCB" : "OTHER";
        Store.listOf(member, "creditCards").put(obj("cardId", store.next("CC"), "bankName", bank.optString("BankName"),
                "bankCode", bank.optString("BankID"), "cardLastFour", number.substring(number.length() - 4), "cardType", type,
                "expireDate", expires.toString().replace("-", "/"), "overdueStatus", expires.isAfter(YearMonth.now().plusMonths(2)) ? "1" : "2",
                "isDefault", Store.listOf(member, "creditCards").length() == 0));
        return "0000";
    }

    static boolean luhn(String number) {
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            sum += i % 2 == 0 ? digit : digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
        }
        return sum % 10 == 0;
    }

    static void register(Backend b) {
        Store store = b.store();

        // A token for one outside system (3 e-parking pages, 5 store rewards, 6 EV charging) acting for the member.
        b.rest("getMemToken", r -> {
            JSONObject m = r.member();
            if (r.i("expired") <= 0)
                return obj("code", "1301", "Message", "Unknown system.");
            String token = store.issue(obj("service", r.i("expired"), "memberId", m.optString("memberId")));
            return obj("code", "0000", "Message", "OK", "data", obj("serviceToken", token));
        });

        // FragmentBase.getEncryptText passes ("Bankee", plain text): AES-CBC with the partner's key from
        // the data file, the IV in front, all in Base64.
        b.rest("getEncrypt", r -> {
            r.member();
            String key = store.table("partnerKeys").optString(r.text("cardNumber"));
            if (key.isEmpty())
                return obj("Code", "3005", "Message", "Unknown partner.");
            byte[] iv = new byte[16];
            new java.security.SecureRandom().nextBytes(iv);
            Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
            byte[] k = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
            aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k, "AES"), new IvParameterSpec(iv));
            byte[] sealed = aes.doFinal(r.text("signature").getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[16 + sealed.length];
            System.arraycopy(iv, 0, out, 0, 16);
            System.arraycopy(sealed, 0, out, 16, sealed.length);
            return obj("Code", "0000", "Message", "OK", "Data", obj("EncryptData", Base64.getEncoder().encodeToString(out)));
        });

        // AddCreditFragment passes {"returnUrl"}: the page (below) sends the browser back there when it is done.
        b.rest("getBindingCreditCardUrl", r -> obj("code", "0000", "message", "OK",
                "data", obj("url", "https://apim.parking.example/card/bind?ticket=" + store.issue(obj("service", 1,
                        "memberId", r.member().optString("memberId"), "returnUrl", r.map("param").optString("returnUrl"))))));

        // The card issuer's binding page (a payment service, not rebuilt): GET shows the form; POST binds the card
        // to the member of the ticket and sends the browser on to its returnUrl with the code: 0000, or 1043 for a
        // card number that fails its check digit, an expired card or an unknown bank.
        b.route("/card/bind", exchange -> {
            Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
            String html;
            synchronized (store) {
                JSONObject ticket = store.holder(query.get("ticket"));
                if (ticket == null || !ticket.has("returnUrl")) {
                    Backend.send(exchange, 404, "");
                    return;
                }
                if (exchange.getRequestMethod().equals("GET")) {
                    html = "<form method=\"post\">Card number <input name=\"cardNumber\"> Expires (yyyy/MM) <input name=\"expireDate\">"
                            + " Bank <input name=\"bankCode\"> <button>Bind</button></form>";
                } else {
                    Map<String, String> card = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                    String code = bindCard(store, store.member(ticket.optString("memberId")), card);
                    html = "<meta http-equiv=\"refresh\" content=\"0;url=" + ticket.optString("returnUrl") + "?code=" + code + "\">";
                }
            }
            byte[] page = ("<html><body>" + html + "</body></html>").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });

        b.rest("memberCreditCardList", r -> obj("code", "0000", "Message", "OK",
                "data", obj("cards", Store.listOf(r.member(), "creditCards"))));

        // Without a card left, the member's cars stop topping up from one.
        b.rest("memberUnBindingCreditCard", r -> {
            JSONObject m = r.member();
            JSONArray cards = Store.listOf(m, "creditCards");
            if (Store.remove(cards, c -> c.optString("cardId").equals(r.s("cardId"))) == 0)
                return obj("code", "1019", "message", "There is no such card.");
            if (cards.length() == 0) {
                JSONArray cars = Cars.boundCars(store, m);
                for (int i = 0; i < cars.length(); i++)
                    Store.put(cars.getJSONObject(i), "AutoDebitStatus", "0");
            }
            return obj("code", "0000", "message", "OK");
        });

        // With no member, the code and message of any unauthorised call (as a 200 reply: the app drops a 401's body).
        b.rest("checkBankeeAccount", r -> store.session(r.bearer) == null ? obj("Code", "0005", "Message", "Please log in again.")
                : obj("Code", "0000", "Message", "OK", "Data", bankee(r.member())));

        // FragmentBase.applyBankeeAccount passes (AccountFlag, DeductionFlag, "VM1223").
        b.rest("applyBankeeAccount", r -> {
            JSONObject bankee = bankee(r.member());
            if ("1".equals(bankee.optString("isApplyStatus")))
                return obj("Code", "1102", "Message", "The application is being handled.");
            Store.put(bankee, "isApplyStatus", "1");
            Store.put(bankee, "authDebitFlag", "Y".equals(r.s("carNo")) ? "1" : "0");
            Store.put(bankee, "accountType", r.s("memberId"));
            return obj("Code", "0000", "Message", "OK");
        });

        b.rest("getBankeeCarStatus", r -> {
            JSONArray cars = Cars.boundCars(store, r.member()), out = new JSONArray();
            for (int i = 0; i < cars.length(); i++) {
                JSONObject c = cars.getJSONObject(i);
                out.put(obj("CarNo", c.optString("CarNo"), "CarOwnerId", c.optString("CarOwnerId"), "Status", c.optString("BankeeStatus", "0")));
            }
            return obj("Code", "0000", "Message", "OK", "Data", obj("Cars", out));
        });

        // FragmentBase passes (plates, owner IDs, statuses) as (car, type, id).
        b.rest("updateBankeeCarStatus", r -> {
            JSONObject m = r.member();
            if (!"1".equals(bankee(m).optString("accountStatus")))
                return obj("Code", "1104", "Message", "Link a Bankee account first.");
            JSONArray plates = r.list("car"), owners = r.list("type"), statuses = r.list("id");
            if (plates.length() != owners.length() || plates.length() != statuses.length())
                return obj("Code", "1105", "Message", "Each car needs its owner ID and status.");
            for (int i = 0; i < plates.length(); i++) {
                JSONObject car = Cars.boundCar(store, m, plates.optString(i));
                if (car == null || !car.optString("CarOwnerId").equalsIgnoreCase(owners.optString(i)))
                    return obj("Code", "A1019", "Message", plates.optString(i) + " is not bound to the member.");
            }
            for (int i = 0; i < plates.length(); i++)
                Store.put(store.vehicle(plates.optString(i)), "BankeeStatus", statuses.optString(i));
            return obj("Code", "0000", "Message", "OK");
        });

        // The e-invoice PDF that the GOiF payment-history page offers for download: GET /goif/receipt?seq=<transaction>.
        b.route("/goif/receipt", exchange -> {
            String query = exchange.getRequestURI().getQuery(), seq = query == null ? "" : query.replaceFirst("^.*\\bseq=([^&]*).*$", "$1");
            byte[] pdf = null;
            synchronized (store) {
                JSONObject p = EParking.record(store, seq);
                if (p != null && p.optJSONObject("receipt") != null)
                    pdf = Base64.getDecoder().decode(EParking.receiptPdf(p, p.optJSONObject("receipt")));
            }
            exchange.getResponseHeaders().set("Content-Type", "application/pdf");
            exchange.sendResponseHeaders(pdf == null ? 404 : 200, pdf == null ? -1 : pdf.length);
            if (pdf != null)
                exchange.getResponseBody().write(pdf);
            exchange.close();
        });

        // FragmentBase passes (member's token, trade type "A", plate, amount, serial): a top-up order of
        // one of the member's cars, paid on JKO Pay's page.
        b.rest("redeemJkosToETC", r -> {
            JSONObject car = Cars.boundCar(store, r.member(), r.s("carNo"));
            if (car == null || !"E".equals(Cars.account(car).optString("IdentityId")))
                return obj("code", "01", "message", "This car has no eTag prepaid account.");
            if (r.i("amount") < 100 || r.i("amount") > 10000)
                return obj("code", "02", "message", "Top up between NT$100 and NT$10,000.");
            String order = store.next("JK");
            store.list("topUpOrders").put(obj("orderId", order, "carNo", car.optString("CarNo"), "amount", r.i("amount"),
                    "type", r.s("memberId"), "memo", r.s("memo"), "status", "pending"));
            return obj("code", "00", "message", "OK", "paymentUrl", "https://parking.example/jkos/pay?order=" + order);
        });
    }
}
