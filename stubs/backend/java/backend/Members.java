// Part of the backend stand-in (see Backend): member accounts, login, profile, settings and OTP.
// Where FragmentBase passes arguments in another order than Utility names them, the comment says so.
package backend;

import static backend.Backend.obj;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Random;

final class Members {

    private static final Random RANDOM = new Random();

    private Members() {
    }

    static JSONObject session(JSONObject member, Store store) {
        return obj("AuthToken", store.issue(member), "MemberId", member.optString("memberId"), "MgmCode", member.optString("mgmCode"));
    }

    static String mask(String text, int keep) {
        return text.length() <= keep ? text : text.substring(0, keep) + "*".repeat(text.length() - keep);
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy/MM/dd'T'HH:mm:ss"));
    }

    /** The form that LoginFragment checks: an ID card or resident certificate number. */
    static boolean validId(String id) {
        return id != null && id.toUpperCase().matches("[A-Z][1289A-D]\\d{8}");
    }

    /** The OTP record of that verification ID when the code matches it. */
    static JSONObject checkOtp(Store store, String verificationId, String code) {
        JSONObject otp = store.find("otps", "VerificationId", verificationId);
        return otp != null && otp.optString("code").equals(code) ? otp : null;
    }

    /** Uses up the verified OTP of that mobile number; false when there is none. */
    static boolean useVerifiedOtp(Store store, String mobile) {
        return Store.remove(store.list("otps"), o -> o.optString("mobile").equals(mobile) && o.optBoolean("verified")) > 0;
    }

    /** Moves what a second login of the same person holds onto the member and retires the second one. */
    static void merge(Store store, JSONObject into, JSONObject from) {
        JSONArray logins = Store.listOf(from, "thirdParty");
        for (int i = 0; i < logins.length(); i++)
            Store.listOf(into, "thirdParty").put(logins.opt(i));
        JSONArray cars = Store.listOf(from, "cars");
        for (int i = 0; i < cars.length(); i++)
            if (!Cars.isBound(into, cars.optString(i)))
                Store.listOf(into, "cars").put(cars.opt(i));
        Store.remove(store.list("members"), m -> m == from);
    }

    static void register(Backend b) {
        Store store = b.store();

        b.rest("memberLogin", r -> {
            // The sign-in screens (LoginFragment, the car's UsernameScreen) send the ID number, the account's user name.
            JSONObject m = store.find("members", "userName", r.s("account"));
            if (m == null || m.optBoolean("disabled"))
                return obj("Code", "1000", "Message", "This account is not registered.");
            if (m.optString("password").isEmpty())
                return obj("Code", "1012", "Message", "This account needs a password first.");
            if (!m.optString("password").equals(r.s("password")))
                return obj("Code", "1001", "Message", "The password is wrong.");
            return obj("Code", "0000", "Message", "OK", "Data", session(m, store));
        });

        // FragmentBase.register passes (userName, password, phone, carNumber, carOwnerId, mgmCode). The account is
        // an ID number not registered yet; its mobile has passed an OTP (otpVerify), which registering uses up.
        b.rest("memberRegister", r -> {
            String userName = r.text("token").toUpperCase();
            if (!validId(userName) || r.text("account").length() < 6)
                return obj("Code", "1002", "Message", "An ID number and a password of six or more characters are needed.");
            if (store.find("members", "userName", userName) != null || store.find("members", "idNo", userName) != null)
                return obj("Code", "1003", "Message", "This account is already registered.");
            if (!r.text("email").isEmpty() && store.find("members", "mgmCode", r.s("email")) == null)
                return obj("Code", "1005", "Message", "There is no member with this referral code.");
            if (!useVerifiedOtp(store, r.text("password")))
                return obj("Code", "3002", "Message", "Verify the mobile number first.");
            JSONObject m = obj("memberId", store.next("M"), "userName", userName, "password", r.s("account"),
                    "mobile", r.text("password"), "mgmCode", store.next("MGM"), "idNo", userName,
                    "referrer", r.s("email"), "cars", new JSONArray());
            String bound = Cars.bind(store, m, r.s("name"), r.s("mobile"));
            if (!bound.equals("0000") && !r.text("name").isEmpty())
                return obj("Code", bound, "Message", "The car cannot be bound to this account.");
            store.list("members").put(m);
            return obj("Code", "0000", "Message", "OK", "Data", session(m, store));
        });

        b.rest("memberLogout", r -> {
            r.member();
            store.revoke(r.bearer);
            return obj("Code", "0000", "Message", "OK");
        });

        b.rest("validateAuthToken", r -> {
            r.member();
            return obj("Code", "0000", "Message", "OK");
        });

        // FragmentBase.queryUserInfoByUserName passes (userName, "1").
        b.rest("memberfindUserInfo", r -> {
            JSONObject m = store.find("members", "userName", r.s("phone"));
            if (m == null)
                return obj("Code", "1000", "Message", "This account is not registered.");
            return obj("Code", "0000", "Message", "OK", "Data", obj("MemberId", m.optString("memberId"),
                    "UserName", m.optString("userName"), "Mobile", mask(m.optString("mobile"), 4), "Email", mask(m.optString("email"), 3)));
        });

        // FragmentBase.forgetPassword passes (userName, mobile, password, verificationId, verification).
        b.rest("memberForgotPWD", r -> {
            JSONObject m = store.find("members", "userName", r.s("token"));
            if (m == null)
                return obj("Code", "1000", "Message", "This account is not registered.");
            if (!m.optString("mobile").equals(r.s("account")))
                return obj("Code", "1006", "Message", "The mobile number does not match the account.");
            if (checkOtp(store, r.s("mobile"), r.s("birthday")) == null)
                return obj("Code", "3002", "Message", "The verification code is wrong.");
            Store.put(m, "password", r.s("id"));
            return obj("Code", "0000", "Message", "OK");
        });

        // The new number has passed an OTP (otpVerify) first.
        b.rest("memberMobileUpdate", r -> {
            JSONObject m = r.member();
            if (!useVerifiedOtp(store, r.text("mobile")))
                return obj("Code", "3002", "Message", "Verify the mobile number first.");
            Store.put(m, "mobile", r.text("mobile"));
            return obj("Code", "0000", "Message", "OK");
        });

        b.rest("memberEmailUpdate", r -> {
            if (!r.text("email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
                return obj("Code", "1007", "Message", "The e-mail address is not valid.");
            Store.put(r.member(), "email", r.s("email"));
            return obj("Code", "0000", "Message", "OK");
        });

        // FragmentBase.updateMemberInfo passes (firstName, lastName, nickName, birthday, gender, city, area, address).
        b.rest("memberUpdate", r -> {
            JSONObject m = r.member();
            String[][] fields = {{"name", "firstName"}, {"gender", "lastName"}, {"birthday", "nickName"}, {"email", "birthday"},
                    {"address", "gender"}, {"nickname", "addressLine1"}};
            for (String[] f : fields)
                if (r.s(f[0]) != null)
                    Store.put(m, f[1], r.s(f[0]));
            // MySettingEditFragment sends the city and area by name (the profile keeps their IDs).
            JSONObject city = Store.first(store.list("cities"), c -> c.optString("CityId").equals(r.s("city")) || c.optString("CityName").equals(r.s("city")));
            JSONObject area = city == null ? null : Store.first(Store.listOf(city, "Areas"),
                    a -> a.optString("AreaId").equals(r.s("area")) || a.optString("AreaName").equals(r.s("area")));
            if (area != null) {
                Store.put(m, "cityId", city.optString("CityId"));
                Store.put(m, "areaId", area.optString("AreaId"));
            }
            Store.put(m, "name", m.optString("lastName") + m.optString("firstName"));
            Store.put(m, "address", m.optString("addressLine1"));
            return obj("Code", "0000", "Message", "OK");
        });

        b.rest("memberPhotoUpdate", r -> {
            JSONObject m = r.member();
            if (r.text("photo").isEmpty() || r.text("photo").length() > 800 * 1024 * 4 / 3 + 4)
                return obj("code", "1009", "message", "The photo is empty or larger than 800 KB.");
            Store.put(m, "profilePicture", "data:image/jpeg;base64," + r.s("photo"));
            return obj("code", "0000", "message", "OK");
        });

        b.rest("memberPhotoDelete", r -> {
            JSONObject m = r.member();
            boolean had = !m.optString("profilePicture").isEmpty();
            Store.put(m, "profilePicture", "");
            return obj("code", "0000", "message", had ? "OK" : "There is no photo.", "data", obj("isSuccess", had));
        });

        // The ID becomes the account name. A1001: it is another account's, which has a password (log in to
        // merge); A1002: another account's without a password (merge by e-mail code); A1000: not an ID.
        b.rest("memberIdUpdate", r -> {
            JSONObject m = r.member();
            String id = r.text("id").trim().toUpperCase();
            if (!validId(id))
                return obj("code", "A1000", "message", "This is not a valid ID number.");
            JSONObject other = Store.first(store.list("members"), o -> o != m && (id.equalsIgnoreCase(o.optString("idNo")) || id.equalsIgnoreCase(o.optString("userName"))));
            if (other != null)
                return other.optString("password").isEmpty() ? obj("code", "A1002", "message", "Verify by e-mail.")
                        : obj("code", "A1001", "message", "Log in to the account of this ID.");
            Store.put(m, "idNo", id);
            Store.put(m, "userName", id);
            return obj("code", "0000", "message", "OK");
        });

        b.rest("memberPasswordStatus", r ->
                obj("code", "0000", "message", "OK", "data", obj("hasPassword", !r.member().optString("password").isEmpty())));

        b.rest("memberPasswordUpdate", r -> {
            JSONObject m = r.member();
            boolean ok = r.text("password").length() >= 6;
            if (ok)
                Store.put(m, "password", r.s("password"));
            return obj("code", "0000", "message", ok ? "OK" : "The password needs six or more characters.", "data", obj("isSuccess", ok));
        });

        b.rest("memberPasswordEdit", r -> {
            JSONObject m = r.member();
            if (!m.optString("password").equals(r.s("oldPassword")))
                return obj("Code", "1003", "Message", "The old password is wrong.");
            if (r.text("newPassword").length() < 6)
                return obj("Code", "1002", "Message", "The password needs six or more characters.");
            Store.put(m, "password", r.s("newPassword"));
            Store.put(m, "isPasswordExpiry", false);
            return obj("Code", "0000", "Message", "OK");
        });

        b.rest("extendedPassword", r -> {
            Store.put(r.member(), "isPasswordExpiry", false);
            return obj("code", "0000", "message", "OK");
        });

        // DeleteAccFragment passes the member ID as the reason.
        b.rest("memberDisable", r -> {
            JSONObject m = r.member();
            if (!m.optString("memberId").equals(r.s("reason")))
                return obj("Code", "1008", "Message", "This is not the member of this login.");
            Store.put(m, "disabled", true);
            store.revoke(r.bearer);
            return obj("Code", "0000", "Message", "OK");
        });

        // FragmentBase.sendDeviceInfo passes (providerId, uniqueId, "Android", tokenId, versionCode, version).
        b.rest("memberUpdateDevice", r -> {
            JSONObject m = r.member();
            JSONObject device = obj("deviceId", r.s("deviceId"), "os", r.s("pushToken"), "pushToken", r.s("os"),
                    "versionCode", r.s("osVersion"), "version", r.s("appVersion"));
            Store.remove(Store.listOf(m, "devices"), d -> d.optString("deviceId").equals(r.s("deviceId")));
            Store.listOf(m, "devices").put(device);
            return obj("Code", "0000", "Message", "OK");
        });

        // FragmentBase.sendProviderWithDeviceInfo passes (providerId, uniqueId, "Android", tokenId, source, version).
        b.rest("memberMobiledevice", r -> {
            Store.remove(store.list("devices"), d -> d.optString("deviceId").equals(r.s("memberId")) && d.optString("providerId").equals(r.s("token")));
            store.list("devices").put(obj("providerId", r.s("token"), "deviceId", r.s("memberId"), "os", r.s("deviceId"),
                    "pushToken", r.s("pushToken"), "source", r.s("os"), "version", r.s("appVersion")));
            return obj("Code", "0000", "Message", "OK");
        });

        // FragmentBase.sendComment passes (systemType, comment).
        b.rest("memberAddComment", r -> {
            Store.listOf(r.member(), "comments").put(obj("systemType", r.s("memberId"), "comment", r.s("comment"), "time", now()));
            return obj("Code", "0000", "Message", "OK");
        });

        // A key the member never stored has no value (LoginFragment reads FavoriteEPK only on "0000").
        b.rest("queryETagGoKeyValue", r -> {
            JSONObject values = r.member().optJSONObject("keyValues");
            String value = values == null ? "" : values.optString(r.text("key"));
            if (value.isEmpty())
                return obj("Code", "1013", "Message", "Nothing is stored under this key.");
            return obj("Code", "0000", "Message", "OK", "Data", obj("Key", r.s("key"), "Value", value));
        });

        b.rest("updateETagGoKeyValue", r -> {
            JSONObject m = r.member();
            if (m.optJSONObject("keyValues") == null)
                Store.put(m, "keyValues", new JSONObject());
            Store.put(m.getJSONObject("keyValues"), r.text("key"), r.text("value"));
            return obj("Code", "0000", "Message", "OK");
        });

        b.rest("memberGetLocation", r -> obj("code", "0000", "message", "OK",
                "data", obj("locations", Store.listOf(r.member(), "locations"))));

        // FragmentBase.memberSaveLocation passes (lat, lng, address, tag).
        b.rest("memberSaveLocation", r -> {
            JSONObject m = r.member();
            JSONObject place = obj("id", store.serial(), "latitude", r.d("lat"), "longitude", r.d("lng"),
                    "address", r.s("name"), "tag", r.s("address"), "updateTime", now());
            Store.listOf(m, "locations").put(place);
            return obj("code", "0000", "message", "OK", "data", place);
        });

        b.rest("memberUpdateLocation", r -> {
            JSONObject place = Store.first(Store.listOf(r.member(), "locations"), l -> l.optInt("id") == r.i("locationId"));
            if (place == null)
                return obj("code", "1010", "message", "There is no such place.");
            Store.put(place, "tag", r.s("name"));
            Store.put(place, "updateTime", now());
            return obj("code", "0000", "message", "OK");
        });

        b.rest("memberDeleteLocation", r -> {
            if (Store.remove(Store.listOf(r.member(), "locations"), l -> l.optInt("id") == r.i("locationId")) == 0)
                return obj("code", "1010", "message", "There is no such place.");
            return obj("code", "0000", "message", "OK");
        });

        b.rest("getMemberSettingSound", r ->
                obj("code", "0000", "message", "OK", "data", obj("soundTurnOn", r.member().optBoolean("soundTurnOn", true))));

        // NotifyfSettingFragment sends ("", 1) to turn the sound off and ("customsound1", 0) to turn it on.
        b.rest("updateMemberSettingSound", r -> {
            JSONObject m = r.member();
            Store.put(m, "soundName", r.text("memberId"));
            Store.put(m, "soundTurnOn", !r.text("memberId").isEmpty());
            return obj("code", "0000", "message", "OK");
        });

        // HappyGoSetDetailFragment passes (userName, phone, "1", ""). One code a phone a minute.
        b.rest("otpSend", r -> {
            String mobile = r.text("mobile");
            if (!mobile.matches("09\\d{8}"))
                return obj("Code", "0006", "Message", "The mobile number is not valid.");
            long now = System.currentTimeMillis();
            if (Store.first(store.list("otps"), o -> o.optString("mobile").equals(mobile) && now - o.optLong("sentAt") < 60_000) != null)
                return obj("Code", "0007", "Message", "Please wait a minute before asking again.");
            String code = String.format("%06d", RANDOM.nextInt(1_000_000));
            String id = store.next("OTP");
            store.list("otps").put(obj("VerificationId", id, "mobile", mobile, "code", code, "sentAt", now));
            // The code is only printed to standard output here, unlike a real OTP service, which
            // delivers it to the phone, so a tester has to read it from this log to pass
            // otpVerify.
            System.out.println("backend: OTP " + code + " sent to " + mobile);
            return obj("Code", "0000", "Message", "OK", "Data", obj("VerificationId", id));
        });

        b.rest("otpVerify", r -> {
            JSONObject otp = checkOtp(store, r.s("token"), r.s("otp"));
            if (otp == null)
                return obj("Code", "3002", "Message", "The verification code is wrong.");
            Store.put(otp, "verified", true);
            return obj("Code", "0000", "Message", "OK");
        });

        b.rest("systemCityarea", r -> obj("Code", "0000", "Message", "OK", "Data", store.list("cities")));

        // Google (1) or Facebook (3) login: the account of that provider's user, made on first use.
        b.rest("ThirdpartyMemberLogin", r -> {
            if (r.text("thirdPartyId").isEmpty() || r.text("accessToken").isEmpty())
                return obj("code", "1011", "message", "The sign-in was not accepted.");
            String login = r.i("type") + ":" + r.s("thirdPartyId");
            JSONObject m = Store.first(store.list("members"), o -> has(Store.listOf(o, "thirdParty"), login));
            if (m == null) {
                m = obj("memberId", store.next("M"), "userName", "", "password", "", "name", r.s("deviceId"),
                        "email", r.s("appVersion"), "mgmCode", store.next("MGM"), "idNo", "", "cars", new JSONArray(),
                        "thirdParty", new JSONArray().put(login));
                store.list("members").put(m);
            }
            return obj("code", "0000", "message", "OK", "data", obj("token", store.issue(m), "memberId", m.optString("memberId")));
        });

        // IdSettingFragment: the login of the account that owns the ID, after its password, as "Bearer ...".
        b.rest("thirdPartyBinding", r -> {
            JSONObject m = r.member();
            String jCode = r.text("thirdPartyId");
            JSONObject owner = store.session(jCode.startsWith("Bearer ") ? jCode.substring(7) : jCode);
            if (owner == null || owner == m)
                return obj("code", "0000", "message", "The accounts cannot be joined.", "data", obj("isBinding", false));
            merge(store, owner, m);
            return obj("code", "0000", "message", "OK", "data", obj("isBinding", true));
        });

        // FragmentBase.bindingThirdParty passes (ProviderUserId, ProviderToken, ProviderName, UserName, UserEmail).
        b.rest("bindingThirdParty", r -> {
            JSONObject m = r.member();
            String login = r.i("type") + ":" + r.s("memberId");
            if (Store.first(store.list("members"), o -> has(Store.listOf(o, "thirdParty"), login)) != null)
                return obj("code", "0000", "message", "This sign-in already belongs to an account.", "data", obj("isBinding", false));
            Store.listOf(m, "thirdParty").put(login);
            return obj("code", "0000", "message", "OK", "data", obj("isBinding", true));
        });

        b.rest("memberBindingStatus", r -> {
            JSONArray logins = Store.listOf(r.member(), "thirdParty");
            boolean google = false, facebook = false;
            for (int i = 0; i < logins.length(); i++) {
                google |= logins.optString(i).startsWith("1:");
                facebook |= logins.optString(i).startsWith("3:");
            }
            return obj("code", "0000", "message", "OK", "data", obj("google", google, "facebook", facebook));
        });

        // EmailVerifyFragment passes the ID whose account gets the code at its e-mail address.
        b.rest("verificationCodeEmail", r -> {
            r.member();
            JSONObject owner = store.find("members", "idNo", r.s("eMail"));
            if (owner == null || owner.optString("email").isEmpty())
                return obj("code", "0000", "message", "There is no e-mail address for this ID.", "data", obj("isSuccess", false));
            String code = String.format("%06d", RANDOM.nextInt(1_000_000));
            Store.remove(store.list("otps"), o -> o.optString("VerificationId").equals("mail:" + owner.optString("idNo")));
            store.list("otps").put(obj("VerificationId", "mail:" + owner.optString("idNo"), "code", code, "sentAt", System.currentTimeMillis()));
            // The code is only printed to standard output here, unlike a real e-mail verification
            // service, which mails it to the address, so a tester has to read it from this log to
            // pass verificationCodeBinding.
            System.out.println("backend: e-mail code " + code + " sent to " + owner.optString("email"));
            return obj("code", "0000", "message", "OK", "data", obj("isSuccess", true, "email", owner.optString("email")));
        });

        // EmailVerifyFragment passes (code, ID): the code joins this login to the account of the ID.
        b.rest("verificationCodeBinding", r -> {
            JSONObject m = r.member();
            JSONObject owner = store.find("members", "idNo", r.s("Passwd"));
            if (owner == null || checkOtp(store, "mail:" + owner.optString("idNo"), r.s("Phone")) == null)
                return obj("code", "3002", "message", "The verification code is wrong.");
            merge(store, owner, m);
            return obj("code", "0000", "message", "OK", "data", obj("authToken", store.issue(owner)));
        });
    }

    static boolean has(JSONArray values, String value) {
        for (int i = 0; i < values.length(); i++)
            if (values.optString(i).equals(value))
                return true;
        return false;
    }
}
