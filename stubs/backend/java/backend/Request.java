// Part of the backend stand-in (see Backend): one native request, its JSON body and its bearer token.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

public final class Request {

    /** The arguments of the native method, keyed by its Java parameter names. */
    public final JSONObject body;
    /** The bearer token of the Authorization header without "Bearer ", or null. */
    public final String bearer;
    private final Store store;

    Request(JSONObject body, String authorization, Store store) {
        this.body = body;
        this.bearer = authorization != null && authorization.startsWith("Bearer ") ? authorization.substring(7) : null;
        this.store = store;
    }

    /** A string argument, null when it was null or left out. */
    public String s(String name) {
        return body.isNull(name) ? null : body.optString(name);
    }

    /** A string argument, "" when it was null or left out. */
    public String text(String name) {
        return body.optString(name, "");
    }

    public int i(String name) {
        return body.optInt(name);
    }

    public double d(String name) {
        return body.optDouble(name);
    }

    public boolean flag(String name) {
        return body.optBoolean(name);
    }

    public JSONArray list(String name) {
        JSONArray a = body.optJSONArray(name);
        return a == null ? new JSONArray() : a;
    }

    /** The Map argument "param" (or another name). */
    public JSONObject map(String name) {
        JSONObject o = body.optJSONObject(name);
        return o == null ? new JSONObject() : o;
    }

    /** The member whose session the bearer token names; an unknown or missing token answers 401. */
    public JSONObject member() throws Backend.Status {
        JSONObject member = store.session(bearer);
        if (member == null)
            throw new Backend.Status(401);
        return member;
    }
}
