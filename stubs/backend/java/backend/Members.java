// Part of the backend stand-in (see Backend): member accounts, login and profile.
package backend;

import static backend.Backend.obj;

import org.json.JSONObject;

final class Members {

    private Members() {
    }

    static void register(Backend b) {
        Store store = b.store();

        b.rest("memberLogin", r -> {
            JSONObject m = store.find("members", "userName", r.s("account"));
            if (m == null || m.optBoolean("disabled"))
                return obj("Code", "1000", "Message", "This account is not registered.");
            if (!m.optString("password").equals(r.s("password")))
                return obj("Code", "1001", "Message", "The password is wrong.");
            return obj("Code", "0000", "Message", "OK",
                    "Data", obj("AuthToken", store.issue(m), "MemberId", m.optString("memberId"), "MgmCode", m.optString("mgmCode")));
        });

        // FragmentBase.register passes (userName, password, phone, carNumber, carOwnerId, mgmCode).
        b.rest("memberRegister", r -> {
            String userName = r.s("token");
            if (userName == null || userName.isEmpty() || r.text("account").isEmpty())
                return obj("Code", "1002", "Message", "An account and a password are needed.");
            if (store.find("members", "userName", userName) != null)
                return obj("Code", "1003", "Message", "This account is already registered.");
            String memberId = store.next("M");
            JSONObject m = obj("memberId", memberId, "userName", userName, "password", r.s("account"),
                    "mobile", r.text("password"), "mgmCode", store.next("MGM"), "idNo", r.text("mobile"),
                    "referrer", r.s("email"), "cars", new org.json.JSONArray());
            store.list("members").put(m);
            Cars.bind(store, m, r.s("name"), r.s("mobile"));
            return obj("Code", "0000", "Message", "OK",
                    "Data", obj("AuthToken", store.issue(m), "MemberId", memberId, "MgmCode", m.optString("mgmCode")));
        });

        b.rest("memberLogout", r -> {
            r.member();
            store.revoke(r.bearer);
            return obj("Code", "0000", "Message", "OK");
        });
    }
}
