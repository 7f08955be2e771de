// Part of the backend stand-in (see Backend): payments and tokens. Service tokens for the web pages
// and partner services, the encryption of partner payloads, credit cards, the Bankee account and
// its cars, and JKO Pay top-ups of an eTag account.
package backend;

import static backend.Backend.obj;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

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

        b.rest("getBindingCreditCardUrl", r -> obj("code", "0000", "message", "OK",
                "data", obj("url", "https://parking.example/card/bind?ticket=" + store.issue(obj("service", 1, "memberId", r.member().optString("memberId"))))));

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

        b.rest("checkBankeeAccount", r -> obj("Code", "0000", "Message", "OK", "Data", bankee(r.member())));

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

        // JKosRedeemFragment passes ("A", plate, owner ID, amount, serial): a top-up order paid on JKO Pay's page.
        b.rest("redeemJkosToETC", r -> {
            JSONObject car = EParking.carOfOwner(store, r.s("memberId"), r.s("carNo"));
            if (car == null || !"E".equals(Cars.account(car).optString("IdentityId")))
                return obj("code", "01", "message", "This car has no eTag prepaid account.");
            if (r.i("amount") < 100 || r.i("amount") > 10000)
                return obj("code", "02", "message", "Top up between NT$100 and NT$10,000.");
            String order = store.next("JK");
            store.list("topUpOrders").put(obj("orderId", order, "carNo", car.optString("CarNo"), "amount", r.i("amount"),
                    "type", r.s("token"), "memo", r.s("memo"), "status", "pending"));
            return obj("code", "00", "message", "OK", "paymentUrl", "https://parking.example/jkos/pay?order=" + order);
        });
    }
}
