// Part of the backend stand-in (see Backend): the GraphQL endpoints behind GraphqlDefine. Each path runs
// the request's own query document with graphql-java on the schema in graphql/<endpoint>.graphqls (written
// from the generated types), over the same Store: where filters, inputs, paging (first/after) and each
// list's order are worked out here. apim-key and the bearer token are checked as the app's
// AuthorizationInterceptor sends them; a bad key or an unknown token answers 401, a failing resolver 500.
package backend;

import graphql.ExceptionWhileDataFetching;
import graphql.ExecutionInput;
import graphql.ExecutionResult;
import graphql.GraphQL;
import graphql.GraphQLError;
import graphql.language.BooleanValue;
import graphql.language.FloatValue;
import graphql.language.IntValue;
import graphql.language.StringValue;
import graphql.schema.Coercing;
import graphql.schema.DataFetchingEnvironment;
import graphql.schema.GraphQLScalarType;
import graphql.schema.idl.RuntimeWiring;
import graphql.schema.idl.SchemaGenerator;
import graphql.schema.idl.SchemaParser;
import graphql.schema.idl.TypeRuntimeWiring;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeSet;
import java.util.function.UnaryOperator;
import java.util.stream.Collectors;

public final class Graphql {

    /** The key that GraphqlUtilityK's AuthorizationInterceptor sends in production. */
    static final String APIM_KEY = "YOUR_APIM_KEY_PROD";

    private final Store store;

    private Graphql(Store store) {
        this.store = store;
    }

    /** Serves the five endpoints (paths as GraphqlDefine.getApiPath gives them) from the backend. */
    static void register(Backend backend) throws Exception {
        Graphql g = new Graphql(backend.store());
        Path dir = Paths.get(System.getProperty("backend.dir", "stubs/backend"), "graphql");
        g.serve(backend, "/parkinglot/graphql", dir.resolve("lot.graphqls"), "ParkingLot", q -> q
                .dataFetcher("queryParkingLot", g::parkingLots)
                .dataFetcher("queryEvStation", g::evStations));
        g.serve(backend, "/store/graphql", dir.resolve("store.graphqls"), "Store", q -> q
                .dataFetcher("store", g::stores));
        g.serve(backend, "/member/graphql", dir.resolve("member.graphqls"), "Query", q -> q
                .dataFetcher("queryMemberProfile", env -> plain(member(env)))
                .dataFetcher("queryMemberCoupons", g::memberCoupons)
                .dataFetcher("queryStoreCampaigns", g::storeCampaigns));
        g.serve(backend, "/autorepair/graphql", dir.resolve("autorepair.graphqls"), "Query", q -> q
                .dataFetcher("shop", g::shops)
                .dataFetcher("tag", env -> map("tagList", new ArrayList<>(g.records("repairShops").stream()
                        .flatMap(s -> strings(s.get("tag")).stream()).collect(Collectors.toCollection(TreeSet::new)))))
                .dataFetcher("brand", env -> map("brandList", plain(g.store.list("repairBrands"))))
                .dataFetcher("booking", env -> g.bookings(env, "repairBookings"))
                .dataFetcher("record", env -> g.bookings(env, "repairRecords"))
                .dataFetcher("remind", g::reminders));
        g.serve(backend, "/carmodel/graphql", dir.resolve("carmodel.graphqls"), "Query", q -> q
                .dataFetcher("recommendPickList", env -> g.carModels(env, "recommendRank", false))
                .dataFetcher("salesRankingList", env -> g.carModels(env, "salesVolume", true))
                .dataFetcher("popularityRankingList", env -> g.carModels(env, "popularity", true))
                .dataFetcher("resaleValueList", env -> g.carModels(env, "depreciationRate", false)));
    }

    private void serve(Backend backend, String path, Path schema, String root, UnaryOperator<TypeRuntimeWiring.Builder> fields)
            throws Exception {
        RuntimeWiring.Builder wiring = RuntimeWiring.newRuntimeWiring().type(root, fields);
        for (String name : new String[]{"Decimal", "DateTime", "Long", "UUID"})
            wiring.scalar(scalar(name));
        GraphQL engine = GraphQL.newGraphQL(new SchemaGenerator().makeExecutableSchema(
                new SchemaParser().parse(Files.readString(schema)), wiring.build())).build();
        backend.route(path, exchange -> {
            int status = 200;
            String reply = "";
            try {
                if (!APIM_KEY.equals(exchange.getRequestHeaders().getFirst("apim-key")))
                    throw new Backend.Status(401);
                String authorization = exchange.getRequestHeaders().getFirst("Authorization");
                Map<String, Object> context = new LinkedHashMap<>();
                if (authorization != null) {
                    JSONObject member = store.session(authorization.replaceFirst("^Bearer ", ""));
                    if (member == null)
                        throw new Backend.Status(401);
                    context.put("member", member);
                }
                JSONObject body = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                JSONObject variables = body.optJSONObject("variables");
                ExecutionInput input = ExecutionInput.newExecutionInput().query(body.getString("query"))
                        .operationName(body.optString("operationName", null))
                        .variables(variables == null ? Map.of() : plain(variables)).graphQLContext(context).build();
                ExecutionResult result;
                synchronized (store) {
                    result = engine.execute(input);
                }
                for (GraphQLError error : result.getErrors())
                    if (error instanceof ExceptionWhileDataFetching) {
                        Throwable cause = ((ExceptionWhileDataFetching) error).getException();
                        if (cause instanceof Backend.Status)
                            throw (Backend.Status) cause;
                        throw new IllegalStateException(cause);
                    }
                reply = new JSONObject(result.toSpecification()).toString();
            } catch (Backend.Status e) {
                status = e.code;
            } catch (Exception e) {
                e.printStackTrace();
                status = 500;
            }
            Backend.send(exchange, status, reply);
        });
    }

    // ---- Lot: parking lots and EV stations ----

    private Object parkingLots(DataFetchingEnvironment env) {
        Map<String, Object> input = arg(env, "input");
        List<Map<String, Object>> lots = near(records("parkingLots"), input);
        if (input.get("lotCode") != null)
            lots.removeIf(lot -> !Objects.equals(lot.get("lotCode"), input.get("lotCode")));
        return map("nodes", where(lots, env));
    }

    private Object evStations(DataFetchingEnvironment env) {
        List<Map<String, Object>> stations = where(near(records("evStations"), arg(env, "input")), env);
        return map("totalCount", stations.size(), "pageInfo", pageInfo(0, stations.size(), stations.size()), "nodes", stations);
    }

    // ---- store: access stores ----

    private Object stores(DataFetchingEnvironment env) {
        Map<String, Object> input = arg(env, "input");
        List<Map<String, Object>> stores = near(records("stores"), input);
        Object parkingNo = input.get("parkingNo");
        for (Map<String, Object> s : stores) {
            if (parkingNo != null)
                for (Map<String, Object> p : maps(s.get("parkingDatas")))
                    if (parkingNo.equals(p.get("parkingNo")))
                        s.put("distance", number(p.get("distance")).doubleValue() / 1000);
            s.putIfAbsent("distance", 0.0);
            if (input.get("currentDatetime") != null)
                try {
                    s.put("isStoreOpen", open(s, LocalDateTime.parse(String.valueOf(input.get("currentDatetime")).replace("Z", ""))));
                } catch (DateTimeParseException e) {
                    // a time in another form leaves the stored flag
                }
        }
        if (parkingNo != null)
            stores.removeIf(s -> maps(s.get("parkingDatas")).stream().noneMatch(p -> parkingNo.equals(p.get("parkingNo"))));
        if (input.get("storeNo") != null)
            stores.removeIf(s -> !input.get("storeNo").equals(s.get("storeNo")));
        Comparator<Map<String, Object>> order = Comparator.comparingDouble(s -> number(s.get("distance")).doubleValue());
        order = order.thenComparing(s -> -number(s.get("priority")).intValue());
        if (Boolean.TRUE.equals(input.get("isSortByExclusiveOffer")))
            order = Comparator.<Map<String, Object>>comparingInt(s -> number(s.get("rewardCampaignStatus")).intValue() == 1 ? 0 : 1)
                    .thenComparing(order);
        stores = where(stores, env);
        stores.sort(order);
        return page(stores, env);
    }

    /** Open at that time by the store's hours for the weekday (0 = Sunday), "HH:mm" bounds. */
    private static boolean open(Map<String, Object> store, LocalDateTime at) {
        String now = String.format("%02d:%02d", at.getHour(), at.getMinute());
        for (Map<String, Object> h : maps(store.get("storeOpeningHourDatas")))
            if (number(h.get("dayOfWeek")).intValue() == at.getDayOfWeek().getValue() % 7 && Boolean.TRUE.equals(h.get("isOpen"))
                    && (within(now, h.get("openingTime1"), h.get("closingTime1")) || within(now, h.get("openingTime2"), h.get("closingTime2"))))
                return true;
        return false;
    }

    private static boolean within(String now, Object from, Object to) {
        return from != null && to != null && now.compareTo(from.toString()) >= 0 && now.compareTo(to.toString()) < 0;
    }

    // ---- member: profile, coupons and store campaigns ----

    private static JSONObject member(DataFetchingEnvironment env) throws Backend.Status {
        JSONObject member = env.getGraphQlContext().get("member");
        if (member == null)
            throw new Backend.Status(401);
        return member;
    }

    /** The member's coupons, each with its campaign's fields. */
    private List<Map<String, Object>> couponsOf(Object memberId) {
        List<Map<String, Object>> coupons = records("memberCoupons"), campaigns = records("storeCampaigns");
        coupons.removeIf(c -> !Objects.equals(c.get("memberId"), memberId));
        for (Map<String, Object> c : coupons)
            campaigns.stream().filter(x -> Objects.equals(x.get("campaignCode"), c.get("campaignCode"))).findFirst().ifPresent(x -> x.forEach(c::putIfAbsent));
        return coupons;
    }

    private Object memberCoupons(DataFetchingEnvironment env) throws Backend.Status {
        return map("nodes", where(couponsOf(member(env).optString("memberId")), env));
    }

    /** Campaigns with what is left of each and how many coupons of it the member (if any) drew. */
    private Object storeCampaigns(DataFetchingEnvironment env) {
        JSONObject member = env.getGraphQlContext().get("member");
        List<Map<String, Object>> all = records("memberCoupons");
        List<Map<String, Object>> mine = couponsOf(member == null ? null : member.optString("memberId"));
        List<Map<String, Object>> campaigns = records("storeCampaigns");
        for (Map<String, Object> c : campaigns) {
            Object code = c.get("campaignCode");
            List<Map<String, Object>> drawn = mine.stream().filter(x -> code.equals(x.get("campaignCode"))).collect(Collectors.toList());
            c.put("memberDrawnCount", drawn.size());
            c.put("memberDrawnTime", drawn.stream().map(x -> String.valueOf(x.get("drawTime"))).max(String::compareTo).orElse(null));
            c.put("remainingAmount", number(c.get("totalAmount")).intValue()
                    - (int) all.stream().filter(x -> code.equals(x.get("campaignCode"))).count());
        }
        return map("nodes", where(campaigns, env));
    }

    // ---- autorepair: shops, bookings, records, reminders ----

    private Object shops(DataFetchingEnvironment env) {
        Map<String, Object> param = arg(env, "param");
        List<Map<String, Object>> shops = near(records("repairShops"), param);
        if (param.get("code") != null)
            shops.removeIf(s -> !param.get("code").equals(s.get("shopCode")));
        shops.forEach(s -> s.putIfAbsent("distance", 0.0));
        return page(where(shops, env), env);
    }

    /** The member's bookings (or repair records) for param.carNo (and param.bookingId), shop details joined. */
    private Object bookings(DataFetchingEnvironment env, String list) throws Backend.Status {
        List<String> cars = strings(plain(member(env).optJSONArray("cars")));
        Map<String, Object> param = arg(env, "param");
        List<Map<String, Object>> nodes = records(list);
        nodes.removeIf(b -> !cars.contains(String.valueOf(b.get("carNo")))
                || param.get("carNo") != null && !param.get("carNo").equals(b.get("carNo"))
                || param.get("bookingId") != null && !param.get("bookingId").equals(b.get("bookingId")));
        for (Map<String, Object> b : nodes) {
            Map<String, Object> shop = records("repairShops").stream().filter(s -> Objects.equals(s.get("shopCode"), b.get("shopCode")))
                    .findFirst().orElse(Map.of());
            b.put("shopName", shop.get("name"));
            b.put("shopAddress", shop.get("address"));
            b.putIfAbsent("shopPhone", shop.get("phone"));
            b.putIfAbsent("latitude", shop.get("latitude"));
            b.putIfAbsent("longitude", shop.get("longitude"));
            if (b.containsKey("itemDetail"))
                b.put("totalAmount", maps(b.get("itemDetail")).stream().map(i -> number(i.get("amount")).multiply(number(i.get("count"))))
                        .reduce(BigDecimal.ZERO, BigDecimal::add));
        }
        return map("totalCount", nodes.size(), "nodes", nodes);
    }

    /** One hint for each booking of the member's cars that is still booked (status 2). */
    private Object reminders(DataFetchingEnvironment env) throws Backend.Status {
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> booked = (List<Map<String, Object>>) ((Map<String, Object>) bookings(env, "repairBookings")).get("nodes");
        List<Map<String, Object>> hints = new ArrayList<>();
        for (Map<String, Object> b : booked)
            if (number(b.get("status")).intValue() == 2)
                hints.add(map("bookingId", b.get("bookingId"), "content", b.get("shopName") + " " + b.get("bookingDate"),
                        "seq", hints.size() + 1, "type", 1, "carNo", b.get("carNo")));
        return map("hints", hints);
    }

    // ---- carmodel: the four rankings ----

    private Object carModels(DataFetchingEnvironment env, String key, boolean descending) {
        Comparator<Map<String, Object>> order = Comparator.comparing(m -> number(m.get(key)));
        List<Map<String, Object>> models = where(records("carModels"), env);
        models.sort(descending ? order.reversed() : order);
        return page(models, env);
    }

    // ---- shared: records, where filters, position, paging ----

    private List<Map<String, Object>> records(String list) {
        return maps(plain(store.list(list)));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> arg(DataFetchingEnvironment env, String name) {
        Map<String, Object> value = env.getArgument(name);
        return value == null ? Map.of() : value;
    }

    /** With latitude and longitude given: each record gets its distance (km), records beyond rangeRadius go, nearest first. */
    private static List<Map<String, Object>> near(List<Map<String, Object>> records, Map<String, Object> input) {
        if (input.get("latitude") == null || input.get("longitude") == null)
            return records;
        double lat = number(input.get("latitude")).doubleValue(), lon = number(input.get("longitude")).doubleValue();
        for (Map<String, Object> r : records) {
            double dLat = Math.toRadians(number(r.get("latitude")).doubleValue() - lat);
            double dLon = Math.toRadians(number(r.get("longitude")).doubleValue() - lon);
            double h = Math.pow(Math.sin(dLat / 2), 2)
                    + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(number(r.get("latitude")).doubleValue())) * Math.pow(Math.sin(dLon / 2), 2);
            r.put("distance", 2 * 6371 * Math.asin(Math.sqrt(h)));
        }
        if (input.get("rangeRadius") != null)
            records.removeIf(r -> (double) r.get("distance") > number(input.get("rangeRadius")).doubleValue());
        records.sort(Comparator.comparingDouble(r -> (double) r.get("distance")));
        return records;
    }

    private static List<Map<String, Object>> where(List<Map<String, Object>> records, DataFetchingEnvironment env) {
        Map<String, Object> where = env.getArgument("where");
        records.removeIf(r -> !test(r, where));
        return records;
    }

    /** The filter conventions of the generated *FilterInput types: and/or, operators, list quantifiers, nested objects. */
    @SuppressWarnings("unchecked")
    static boolean test(Object value, Map<String, Object> filter) {
        if (filter == null)
            return true;
        for (Map.Entry<String, Object> e : filter.entrySet()) {
            Object f = e.getValue();
            String s = value == null ? null : value.toString();
            boolean ok;
            switch (e.getKey()) {
                case "and": ok = f == null || ((List<Map<String, Object>>) f).stream().allMatch(x -> test(value, x)); break;
                case "or": ok = f == null || ((List<Map<String, Object>>) f).stream().anyMatch(x -> test(value, x)); break;
                case "eq": ok = same(value, f); break;
                case "neq": ok = !same(value, f); break;
                case "in": ok = f == null || ((List<Object>) f).stream().anyMatch(x -> same(value, x)); break;
                case "nin": ok = f == null || ((List<Object>) f).stream().noneMatch(x -> same(value, x)); break;
                case "contains": ok = s != null && s.contains(String.valueOf(f)); break;
                case "ncontains": ok = s == null || !s.contains(String.valueOf(f)); break;
                case "startsWith": ok = s != null && s.startsWith(String.valueOf(f)); break;
                case "nstartsWith": ok = s == null || !s.startsWith(String.valueOf(f)); break;
                case "endsWith": ok = s != null && s.endsWith(String.valueOf(f)); break;
                case "nendsWith": ok = s == null || !s.endsWith(String.valueOf(f)); break;
                case "gt": case "ngt": ok = value != null && compare(value, f) > 0 == e.getKey().equals("gt"); break;
                case "gte": case "ngte": ok = value != null && compare(value, f) >= 0 == e.getKey().equals("gte"); break;
                case "lt": case "nlt": ok = value != null && compare(value, f) < 0 == e.getKey().equals("lt"); break;
                case "lte": case "nlte": ok = value != null && compare(value, f) <= 0 == e.getKey().equals("lte"); break;
                case "all": ok = f == null || list(value).stream().allMatch(x -> test(x, (Map<String, Object>) f)); break;
                case "none": ok = f == null || list(value).stream().noneMatch(x -> test(x, (Map<String, Object>) f)); break;
                case "some": ok = f == null || list(value).stream().anyMatch(x -> test(x, (Map<String, Object>) f)); break;
                case "any": ok = f == null || (Boolean) f != list(value).isEmpty(); break;
                default: ok = f == null || test(value instanceof Map ? ((Map<String, Object>) value).get(e.getKey()) : null, (Map<String, Object>) f);
            }
            if (!ok)
                return false;
        }
        return true;
    }

    private static boolean same(Object a, Object b) {
        if (a == null || b == null)
            return a == b;
        if (a instanceof Number || b instanceof Number)
            try {
                return compare(a, b) == 0;
            } catch (NumberFormatException e) {
                return false;
            }
        return a.toString().equals(b.toString());
    }

    private static int compare(Object a, Object b) {
        return a instanceof Number || b instanceof Number ? number(a).compareTo(number(b)) : a.toString().compareTo(String.valueOf(b));
    }

    private static BigDecimal number(Object o) {
        return o == null ? BigDecimal.ZERO : new BigDecimal(o.toString());
    }

    /** A connection page: first items after the cursor, with per-edge cursors and pageInfo. */
    private static Map<String, Object> page(List<Map<String, Object>> items, DataFetchingEnvironment env) {
        String after = env.getArgument("after");
        Integer first = env.getArgument("first");
        int from = after == null ? 0 : Integer.parseInt(new String(Base64.getDecoder().decode(after), StandardCharsets.UTF_8)) + 1;
        int to = first == null ? items.size() : Math.min(items.size(), from + first);
        List<Map<String, Object>> edges = new ArrayList<>();
        for (int i = from; i < to; i++)
            edges.add(map("cursor", cursor(i), "node", items.get(i)));
        return map("edges", edges, "pageInfo", pageInfo(from, to, items.size()));
    }

    private static Map<String, Object> pageInfo(int from, int to, int size) {
        return map("hasNextPage", to < size, "hasPreviousPage", from > 0,
                "startCursor", to > from ? cursor(from) : null, "endCursor", to > from ? cursor(to - 1) : null);
    }

    private static String cursor(int index) {
        return Base64.getEncoder().encodeToString(String.valueOf(index).getBytes(StandardCharsets.UTF_8));
    }

    // ---- JSON of the store as plain maps and lists, which graphql-java's default fetchers read ----

    @SuppressWarnings("unchecked")
    static <T> T plain(Object json) {
        if (json instanceof JSONObject) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (java.util.Iterator<String> k = ((JSONObject) json).keys(); k.hasNext(); ) {
                String key = k.next();
                m.put(key, plain(((JSONObject) json).opt(key)));
            }
            return (T) m;
        }
        if (json instanceof JSONArray) {
            List<Object> l = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) json).length(); i++)
                l.add(plain(((JSONArray) json).opt(i)));
            return (T) l;
        }
        return json == JSONObject.NULL ? null : (T) json;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> maps(Object list) {
        return list == null ? new ArrayList<>() : (List<Map<String, Object>>) list;
    }

    private static List<Object> list(Object value) {
        return value instanceof List ? new ArrayList<>((List<?>) value) : new ArrayList<>();
    }

    private static List<String> strings(Object value) {
        return list(value).stream().map(String::valueOf).collect(Collectors.toList());
    }

    static Map<String, Object> map(Object... pairs) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2)
            m.put((String) pairs[i], pairs[i + 1]);
        return m;
    }

    /** Decimal, DateTime, Long and UUID pass through as the JSON numbers and strings they are. */
    private static GraphQLScalarType scalar(String name) {
        return GraphQLScalarType.newScalar().name(name).coercing(new Coercing<Object, Object>() {
            @Override
            public Object serialize(Object value) {
                return value;
            }

            @Override
            public Object parseValue(Object value) {
                return value;
            }

            @Override
            public Object parseLiteral(Object value) {
                if (value instanceof IntValue)
                    return ((IntValue) value).getValue();
                if (value instanceof FloatValue)
                    return ((FloatValue) value).getValue();
                if (value instanceof BooleanValue)
                    return ((BooleanValue) value).isValue();
                return value instanceof StringValue ? ((StringValue) value).getValue() : null;
            }
        }).build();
    }
}
