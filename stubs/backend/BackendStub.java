// Stands in for the app's backend (the host names in stubs/hosts), written from the app's callers:
// the CallAPI Refresh classes and Put, the intake receivers of notificationMedication and
// modules.UpdateReceiver. It keeps everything in memory and really does the work: POST
// /api/<collection> stores the object under the next id (1, 2, ... per collection) and answers it
// with that id, PUT /api/<collection>/{id} replaces it, DELETE /api/<collection>/{id} removes it
// and answers {"id": id}, GET /api/<collection> answers every object and
// GET /api/<collection>/{yyyy-MM-dd} those added or changed that day. Unknown ids give 404.
// The store is keyed by path only, so every host name reaches the same collections.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BackendStub {
    private static final char[] PASSWORD = "changeit".toCharArray();

    /** A stored object, as JSON text, and the day it was last added or changed. */
    private static final class Entry {
        final String json;
        final LocalDate day;

        Entry(String json, LocalDate day) {
            this.json = json;
            this.day = day;
        }
    }

    /** An answer other than 200 OK. */
    private static final class Status extends RuntimeException {
        final int code;

        Status(int code) {
            super("HTTP " + code, null, false, false);
            this.code = code;
        }
    }

    // All guarded by BackendStub.class: requests are answered under that lock.
    private static final Map<String, TreeMap<Integer, Entry>> store = new HashMap<>();
    private static final Map<String, Integer> lastIds = new HashMap<>();
    private static final List<String> requests = new ArrayList<>();
    private static HttpsServer server;

    private BackendStub() {
    }

    /** Starts the server on 127.0.0.1:443 with the keystore in system property tls.keystore. */
    public static synchronized void start() throws IOException, GeneralSecurityException {
        if (server != null) {
            return;
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("tls.keystore", "target/tls/server.p12"))) {
            keyStore.load(in, PASSWORD);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        keyManagers.init(keyStore, PASSWORD);
        // Under Robolectric this is Conscrypt (installed first); a SunJSSE server context fails
        // there and breaks TLS for the rest of the JVM.
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);

        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/api/", BackendStub::handle);
        https.start();
        server = https;
    }

    public static void stop() {
        HttpsServer https;
        synchronized (BackendStub.class) {
            https = server;
            server = null;
        }
        // Outside the lock: stop waits for the dispatcher, which may be waiting for the lock.
        if (https != null) {
            https.stop(0);
        }
    }

    /** Empties every collection (ids start again at 1) and the request log. */
    public static synchronized void reset() {
        store.clear();
        lastIds.clear();
        requests.clear();
    }

    /** Copies of the objects of a collection ("intake", "medication", "profile", ...) in id order. */
    public static synchronized List<JSONObject> objects(String collection) {
        List<JSONObject> objects = new ArrayList<>();
        TreeMap<Integer, Entry> entries = store.get(collection);
        if (entries != null) {
            for (Entry entry : entries.values()) {
                objects.add(parse(entry.json));
            }
        }
        return objects;
    }

    /** The requests received, as "METHOD path" lines in arrival order. */
    public static synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            int code = 200;
            String answer;
            synchronized (BackendStub.class) {
                requests.add(method + " " + path);
                try {
                    answer = answer(method, path, body);
                } catch (Status status) {
                    code = status.code;
                    answer = "{\"status\":" + code + "}";
                } catch (JSONException | DateTimeParseException e) {
                    code = 400;
                    answer = "{\"status\":400}";
                }
            }
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(code, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } finally {
            exchange.close();
        }
    }

    /** Does the request's work on the store and gives the JSON answer. */
    private static String answer(String method, String path, String body) throws JSONException {
        String[] parts = path.substring("/api/".length()).split("/");
        if (parts.length > 2 || parts[0].isEmpty()) {
            throw new Status(404);
        }
        String collection = parts[0];
        TreeMap<Integer, Entry> entries = store.computeIfAbsent(collection, c -> new TreeMap<>());

        if (parts.length == 1) {
            if (method.equals("GET")) {
                return array(entries, null);
            }
            if (method.equals("POST")) {
                int id = lastIds.merge(collection, 1, Integer::sum);
                String json = new JSONObject(body).put("id", id).toString();
                entries.put(id, new Entry(json, LocalDate.now()));
                return json;
            }
            throw new Status(405);
        }

        String key = parts[1];
        if (method.equals("GET") && key.matches("\\d{4}-\\d{2}-\\d{2}")) {
            return array(entries, LocalDate.parse(key));
        }
        Integer id = key.matches("-?\\d{1,9}") ? Integer.valueOf(key) : null;
        Entry entry = id == null ? null : entries.get(id);
        if (entry == null) {
            throw new Status(404);
        }
        switch (method) {
            case "PUT":
                // The path's id wins over any id in the body.
                String json = new JSONObject(body).put("id", id.intValue()).toString();
                entries.put(id, new Entry(json, LocalDate.now()));
                return json;
            case "DELETE":
                entries.remove(id);
                return new JSONObject().put("id", id.intValue()).toString();
            default:
                throw new Status(405);
        }
    }

    /** The objects as a JSON array: all of them, or only those of the given day. */
    private static String array(TreeMap<Integer, Entry> entries, LocalDate onDay) {
        JSONArray array = new JSONArray();
        for (Entry entry : entries.values()) {
            if (onDay == null || onDay.equals(entry.day)) {
                array.put(parse(entry.json));
            }
        }
        return array.toString();
    }

    private static JSONObject parse(String json) {
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            throw new IllegalStateException(e);    // only JSON this class wrote is parsed here
        }
    }
}
