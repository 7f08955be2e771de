// Part of the backend stand-in (see Backend): notifications. Messages are for everyone (Category "A")
// or for one member (Category "P", memberId); each member keeps which ones are read or deleted, and
// which kinds of push they block.
package backend;

import static backend.Backend.obj;

import org.json.JSONArray;
import org.json.JSONObject;

final class Messages {

    private Messages() {
    }

    static JSONObject state(JSONObject member) {
        JSONObject s = member.optJSONObject("messageState");
        if (s == null) {
            s = new JSONObject();
            Store.put(member, "messageState", s);
        }
        return s;
    }

    /** The messages a member (or, for null, a guest) sees, with Readed from the member's state. */
    static JSONArray visible(Store store, JSONObject member) {
        JSONArray all = store.list("messages"), out = new JSONArray();
        JSONObject state = member == null ? new JSONObject() : state(member);
        for (int i = 0; i < all.length(); i++) {
            JSONObject m = all.optJSONObject(i);
            boolean mine = m.optString("Category").equals("A") || (member != null && m.optString("memberId").equals(member.optString("memberId")));
            String status = state.optString(m.optString("ID"), "N");
            if (mine && !status.equals("D"))
                out.put(Store.put(Store.copy(m), "Readed", status.equals("R") ? "Y" : "N"));
        }
        return out;
    }

    static void register(Backend b) {
        Store store = b.store();

        b.rest("queryMessageList", r -> obj("Code", "0000", "Message", "OK", "Data", visible(store, r.member())));

        b.rest("queryMsgListByNoLogin", r -> obj("Code", "0000", "Message", "OK", "Data", visible(store, null)));

        // MainActivity passes (pushId, trackId, messageNo) of the push the user opened.
        b.rest("clickMessage", r -> {
            JSONObject m = store.find("messages", "ID", r.s("messageId"));
            if (m == null)
                return obj("Code", "6010", "Message", "There is no such message.");
            Store.put(m, "Clicks", m.optInt("Clicks") + 1);
            return obj("Code", "0000", "Message", "OK");
        });

        // Each ID with its status: "R" read, "D" deleted.
        b.rest("updateMessageStatus", r -> {
            JSONObject state = state(r.member());
            JSONArray ids = r.list("messageIds"), statuses = r.list("statuses");
            if (ids.length() != statuses.length())
                return obj("Code", "6007", "Message", "Each message needs its status.");
            for (int i = 0; i < ids.length(); i++)
                Store.put(state, ids.optString(i), statuses.optString(i));
            return obj("Code", "0000", "Message", "OK");
        });

        b.rest("getMessageblocked", r -> obj("Code", "0000", "Message", "OK", "Data", Store.listOf(r.member(), "pushSettings")));

        // Passed (type "PUSH", value "P" personal | "A" announcements, flag "1" on | "0" off).
        b.rest("updateMessageblocked", r -> {
            JSONArray settings = Store.listOf(r.member(), "pushSettings");
            Store.remove(settings, s -> s.optString("SetValue").equals(r.s("type")));
            settings.put(obj("SetType", r.s("memberId"), "SetValue", r.s("type"), "SetFlag", r.s("blocked")));
            return obj("Code", "0000", "Message", "OK");
        });
    }
}
