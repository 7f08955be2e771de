// Stand-in for the app's servers (stubs/, named in the README): one HTTPS server on 127.0.0.1:443 (or
// -Dbackend.ip) with the certificate of stubs/backend/tls, reached through the hosts file of
// -Djdk.net.hosts.file (stubs/backend/hosts).
// POST /<native method name> answers the requests that stubs/libetaggo sends for Utility's natives;
// more paths can be added with route(). Every handler works on the one Store, seeded from data.json.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class Backend {

    /** Computes the reply to one native request from the request and the store. */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** Thrown by a handler to answer with an HTTP status instead of a body. */
    public static final class Status extends Exception {
        final int code;

        public Status(int code) {
            super("HTTP " + code);
            this.code = code;
        }
    }

    private static Backend running;

    private final HttpsServer server;
    private final Store store;
    private final Map<String, Handler> natives = new HashMap<>();

    private Backend(Path dir) throws Exception {
        store = new Store(dir.resolve("data.json"));
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(dir.resolve("tls/server.p12").toFile())) {
            keys.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "changeit".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(System.getProperty("backend.ip", "127.0.0.1"), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", this::answerNative);
        Members.register(this);
        Cars.register(this);
        Etc.register(this);
        EParking.register(this);
        Places.register(this);
        Payments.register(this);
        Coupons.register(this);
        CarCoin.register(this);
        HappyGo.register(this);
        Insurance.register(this);
        Ev.register(this);
        Repair.register(this);
        NewCars.register(this);
        Cms.register(this);
        Messages.register(this);
        Graphql.register(this);
        Map8.register(this);
    }

    /** Starts the server once per JVM (folder: -Dbackend.dir, default stubs/backend) and returns it. */
    public static synchronized Backend start() throws Exception {
        if (running == null) {
            running = new Backend(Paths.get(System.getProperty("backend.dir", "stubs/backend")));
            running.server.start();
        }
        return running;
    }

    /** Puts the running server's store back to the data file (see Store.reset). */
    public static synchronized void reset() throws Exception {
        if (running != null)
            running.store.reset();
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("backend on https://" + System.getProperty("backend.ip", "127.0.0.1") + ":443");
    }

    public Store store() {
        return store;
    }

    /** Serves another path (a GraphQL endpoint, say) from this server. */
    public void route(String path, HttpHandler handler) {
        server.createContext(path, handler);
    }

    /** Answers POST /<method>, the request that the native method of that name sends. */
    public void rest(String method, Handler handler) {
        natives.put(method, handler);
    }

    private void answerNative(HttpExchange exchange) throws IOException {
        Handler handler = natives.get(exchange.getRequestURI().getPath().substring(1));
        int status = 200;
        String reply = "";
        try {
            if (handler == null)
                throw new Status(404);
            String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Request request = new Request(text.isEmpty() ? new JSONObject() : new JSONObject(text),
                    exchange.getRequestHeaders().getFirst("Authorization"), store);
            synchronized (store) {
                reply = String.valueOf(handler.handle(request));
            }
        } catch (Status e) {
            status = e.code;
            reply = status == 401 ? "{\"Code\":\"0005\",\"Message\":\"Please log in again.\"}" : "{\"Message\":\"No such service.\"}";
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            reply = "{\"Message\":\"Server error.\"}";
        }
        send(exchange, status, reply);
    }

    public static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    /** A JSON object from key, value pairs: obj("Code", "0000", "Data", obj(...)); a null value is left out. */
    public static JSONObject obj(Object... pairs) {
        JSONObject o = new JSONObject();
        try {
            for (int i = 0; i < pairs.length; i += 2)
                o.put((String) pairs[i], pairs[i + 1]);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return o;
    }

    /** A JSON array of the given values. */
    public static JSONArray arr(Object... values) {
        JSONArray a = new JSONArray();
        for (Object v : values)
            a.put(v);
        return a;
    }
}
