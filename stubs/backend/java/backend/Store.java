// Part of the backend stand-in (see Backend): everything the servers know, read from data.json
// and changed in place (members, cars, coupons, ...), plus the tokens handed out; reset() reads
// the file again (the tests do so before each test).
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

public final class Store {

    /** The data file's top-level object; handlers read and change it under the store's lock. */
    public final JSONObject data;
    private final Map<String, JSONObject> tokens = new HashMap<>();
    private int serial = 1000;

    /**
     * The day the data file is written as of. Its dates move on with the calendar in whole weeks, so
     * that they keep their weekdays and stay within a week before today.
     */
    static final LocalDate WRITTEN_ON = LocalDate.of(2026, 12, 17);

    private final Path file;

    Store(Path file) throws Exception {
        this.file = file;
        data = new JSONObject();
        reset();
    }

    /** Back to the data file as written (dates moved on), with no tokens handed out. */
    public synchronized void reset() throws Exception {
        JSONObject fresh = new JSONObject(new String(Files.readAllBytes(file), "UTF-8"));
        shiftDates(fresh, ChronoUnit.WEEKS.between(WRITTEN_ON, LocalDate.now()) * 7);
        for (Iterator<String> it = data.keys(); it.hasNext(); ) {
            it.next();
            it.remove();
        }
        for (Iterator<String> it = fresh.keys(); it.hasNext(); ) {
            String key = it.next();
            data.put(key, fresh.get(key));
        }
        tokens.clear();
    }

    /** Moves every value that starts with a date (yyyy-MM-dd or yyyy/MM/dd) by that many days, format kept. */
    private static void shiftDates(Object node, long days) throws JSONException {
        if (days == 0) return;
        if (node instanceof JSONArray) {
            JSONArray a = (JSONArray) node;
            for (int i = 0; i < a.length(); i++) {
                Object v = a.opt(i);
                if (v instanceof String) a.put(i, shifted((String) v, days)); else shiftDates(v, days);
            }
        } else if (node instanceof JSONObject) {
            JSONObject o = (JSONObject) node;
            for (Iterator<String> it = o.keys(); it.hasNext(); ) {
                String k = it.next();
                Object v = o.opt(k);
                if (v instanceof String) put(o, k, shifted((String) v, days)); else shiftDates(v, days);
            }
        }
    }

    private static String shifted(String v, long days) {
        if (!v.matches("\\d{4}([-/])\\d{2}\\1\\d{2}([T ].*)?")) return v;
        char sep = v.charAt(4);
        String day = LocalDate.parse(v.substring(0, 10).replace('/', '-')).plusDays(days).toString().replace('-', sep);
        return day + v.substring(10);
    }

    /** The top-level array of that name, created empty when the data file has none. */
    public JSONArray list(String name) {
        JSONArray a = data.optJSONArray(name);
        if (a == null) {
            a = new JSONArray();
            put(data, name, a);
        }
        return a;
    }

    /** The top-level object of that name, created empty when the data file has none. */
    public JSONObject table(String name) {
        JSONObject o = data.optJSONObject(name);
        if (o == null) {
            o = new JSONObject();
            put(data, name, o);
        }
        return o;
    }

    /** The first element of the top-level array whose key holds the value (compared as text). */
    public JSONObject find(String list, String key, Object value) {
        return first(list(list), o -> String.valueOf(value).equalsIgnoreCase(o.optString(key)));
    }

    public JSONObject member(String memberId) {
        return find("members", "memberId", memberId);
    }

    /** A car as the toll system knows it, by plate. */
    public JSONObject vehicle(String carNo) {
        return carNo == null ? null : find("vehicles", "CarNo", carNo);
    }

    /** Hands out a new token for a member, a car or anything else a later request names by it. */
    public String issue(JSONObject holder) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, holder);
        return token;
    }

    public JSONObject holder(String token) {
        return token == null ? null : tokens.get(token);
    }

    /** The member that a login token was issued for, while that member is still active, or null. */
    public JSONObject session(String token) {
        JSONObject holder = holder(token);
        return holder != null && holder.has("password") && !holder.optBoolean("disabled")
                && first(list("members"), m -> m == holder) != null ? holder : null;
    }

    public void revoke(String token) {
        tokens.remove(token);
    }

    /** A fresh number for a new record, counting up from 1001. */
    public int serial() {
        return ++serial;
    }

    /** A fresh name for a new record: next("B") gives "B1001", then "B1002". */
    public String next(String prefix) {
        return prefix + serial();
    }

    public static JSONObject first(JSONArray array, Predicate<JSONObject> test) {
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            if (o != null && test.test(o))
                return o;
        }
        return null;
    }

    /** The elements that pass the test, in order, as a new array. */
    public static JSONArray filter(JSONArray array, Predicate<JSONObject> test) {
        JSONArray out = new JSONArray();
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            if (o != null && test.test(o))
                out.put(o);
        }
        return out;
    }

    /** Removes the elements that pass the test and says how many went. */
    public static int remove(JSONArray array, Predicate<JSONObject> test) {
        int removed = 0;
        for (int i = array.length() - 1; i >= 0; i--) {
            JSONObject o = array.optJSONObject(i);
            if (o != null && test.test(o)) {
                array.remove(i);
                removed++;
            }
        }
        return removed;
    }

    /** The member's nested array of that name, created empty when missing. */
    public static JSONArray listOf(JSONObject owner, String name) {
        JSONArray a = owner.optJSONArray(name);
        if (a == null) {
            a = new JSONArray();
            put(owner, name, a);
        }
        return a;
    }

    /** JSONObject.put without the checked exception. */
    public static JSONObject put(JSONObject o, String key, Object value) {
        try {
            return o.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** A deep copy, to change without changing the stored object. */
    public static JSONObject copy(JSONObject o) {
        try {
            return new JSONObject(o.toString());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** A copy of the object with only the named keys. */
    public static JSONObject pick(JSONObject o, String... keys) {
        JSONObject out = new JSONObject();
        for (String k : keys)
            if (o.has(k))
                put(out, k, o.opt(k));
        return out;
    }
}
