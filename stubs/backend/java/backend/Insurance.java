// Part of the backend stand-in (see Backend): insurance partners. Fubon applications for cars
// (Id "Fubon") and personal ones (e.g. "FubonLossBelongings"), kept per car and per member; and the
// Cathay apply page, whose payload must carry HMAC-SHA256 (hex) of the encrypted data under the
// partner key "Cathay" of the data file.
package backend;

import static backend.Backend.obj;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class Insurance {

    private Insurance() {
    }

    /** An application received today; the applicant is the member's ID (the account), which my insurance lists them by. */
    static JSONObject application(Store store, String id, String name, String applicant) {
        String today = Dates.now("yyyy/MM/dd HH:mm:ss");
        return obj("Id", id, "Name", name, "ApplyTime", today, "ApplyUserName", applicant, "PolicyStartDate", "", "PolicyEndDate", "",
                "Status", "000", "StatusDescription", "Application received", "EndDate", "", "ApplyNo", store.next("INS"));
    }

    /** The member's bound cars, each with the insurance applications on it. */
    static JSONArray carsWithInsurance(Store store, JSONObject member) {
        JSONArray cars = Cars.boundCars(store, member), out = new JSONArray();
        for (int i = 0; i < cars.length(); i++) {
            JSONObject c = cars.optJSONObject(i);
            out.put(obj("CarNo", c.optString("CarNo"), "CarOwnerId", c.optString("CarOwnerId"), "Insurance", Store.listOf(c, "insuranceApplications")));
        }
        return out;
    }

    static String hmac(String key, String data) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        StringBuilder hex = new StringBuilder();
        for (byte x : mac.doFinal(data.getBytes(StandardCharsets.UTF_8)))
            hex.append(String.format("%02x", x));
        return hex.toString();
    }

    static void register(Backend b) {
        Store store = b.store();

        b.rest("fubonInsuranceMemberBinding", r ->
                obj("Code", "0000", "Message", "OK", "Data", obj("Cars", carsWithInsurance(store, r.member()))));

        b.rest("fubonInsuranceMemberApply", r -> {
            JSONObject m = r.member();
            return obj("Code", "0000", "Message", "OK", "Data", obj("Cars", carsWithInsurance(store, m), "Personal", Store.listOf(m, "insurance")));
        });

        b.rest("fubonInsuranceMemberApplyByInsuranceId", r -> obj("Code", "0000", "Message", "OK",
                "Data", obj("Personal", Store.filter(Store.listOf(r.member(), "insurance"), x -> x.optString("Id").equals(r.s("insuranceId"))))));

        // FragmentBase.ApplyInsuranceByFubon passes (Name, IDNumber, Birthday, Mobile, City, Area, Street,
        // Email, InsuranceId, plates[], owner IDs[]); a car with an open application of the same Id is refused.
        b.rest("fubonInsuranceApply", r -> {
            JSONObject m = r.member();
            JSONArray plates = r.list("items"), owners = r.list("amounts");
            if (plates.length() == 0 || plates.length() != owners.length() || r.text("memberId").isEmpty() || !Members.validId(r.s("name")))
                return obj("Code", "1001", "Message", "Fill in the applicant and choose the cars.");
            for (int i = 0; i < plates.length(); i++) {
                JSONObject car = Cars.boundCar(store, m, plates.optString(i));
                if (car == null || !car.optString("CarOwnerId").equalsIgnoreCase(owners.optString(i)))
                    return obj("Code", "A1019", "Message", plates.optString(i) + " is not bound to the member.");
                if (Store.first(Store.listOf(car, "insuranceApplications"), x -> x.optString("Id").equals(r.s("insuranceId")) && !x.optString("Status").equals("900")) != null)
                    return obj("Code", "1002", "Message", plates.optString(i) + " has applied already.");
            }
            for (int i = 0; i < plates.length(); i++)
                Store.listOf(store.vehicle(plates.optString(i)), "insuranceApplications").put(application(store, r.s("insuranceId"), "Fubon car insurance", r.s("name")));
            return obj("Code", "0000", "Message", "OK");
        });

        // As above without cars: the outcome is in Data.Code, "00" done, "99" busy, else Data.Message.
        b.rest("fubonInsuranceApplyPersonal", r -> {
            JSONObject m = r.member();
            if (r.text("memberId").isEmpty() || !Members.validId(r.s("name")))
                return obj("Code", "1001", "Message", "Fill in the applicant.");
            JSONArray mine = Store.listOf(m, "insurance");
            if (Store.first(mine, x -> x.optString("Id").equals(r.s("insuranceId")) && !x.optString("Status").equals("900")) != null)
                return obj("Code", "0000", "Message", "OK", "Data", obj("Code", "01", "Message", "You have applied already."));
            mine.put(application(store, r.s("insuranceId"), "Fubon personal insurance", r.s("name")));
            return obj("Code", "0000", "Message", "OK", "Data", obj("Code", "00", "Message", "OK"));
        });

        // CathaySetDetailFragment passes (encrypted data, MAC).
        b.rest("getCathayApplyUrl", r -> {
            String data = r.text("token"), key = store.table("partnerKeys").optString("Cathay");
            if (data.isEmpty() || !hmac(key, data).equalsIgnoreCase(r.text("carNo")))
                return obj("returnCode", "0", "detail", obj("MWHEADER", obj("RETURNCODE", "E001", "RETURNDESC", "The MAC does not match the data.")));
            String session = store.issue(obj("cathayApplication", data));
            return obj("returnCode", "0", "detail", obj("MWHEADER", obj("RETURNCODE", "0000", "RETURNDESC", "OK"),
                    "TRANRS", obj("URL", "https://parking.example/cathay/apply?session=" + session)));
        });
    }
}
