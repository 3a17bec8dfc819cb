// Stand-in server for the tests and the start (stubs/server, never part of the app): a small HTTP server
// on this machine that holds its data in memory, seeded from stubs/server/seed.json, and answers every
// Service.Entry of stubs/server/API.md at /api/<Service>/<Entry>[/ids]. It also plays the sign-in provider
// (SSO page), the S3 form upload endpoint and the survey provider.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/** The server: start(port) once per JVM, stop() to end it; main runs it from the command line. */
public final class StubServer {
    public static final int DEFAULT_PORT = 8089;
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static StubServer running;

    final Store store;
    final String base;
    private final HttpServer http;
    private final Map<String, Handler> handlers = new HashMap<>();

    /** One entry: returns a JsonElement (sent as JSON), a String (sent as text) or null (empty 2xx). */
    interface Handler { Object handle(Req r); }

    /** An HTTP error answer: 401, 403, 404, 422 ... with {"message": ...}. */
    static final class Fail extends RuntimeException {
        final int status;
        Fail(int status, String message) { super(message); this.status = status; }
    }

    private StubServer(int port, File seed) throws IOException {
        base = "http://127.0.0.1:" + port;
        store = new Store(seed, base);
        UserApi.register(this);
        LibraryApi.register(this);
        HuddleApi.register(this);
        PitchApi.register(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        // Daemon threads: a test JVM ends without calling stop(); main() keeps its own JVM alive.
        http.setExecutor(Executors.newFixedThreadPool(4, run -> {
            Thread t = new Thread(run, "stand-in-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    /** Starts the server on 127.0.0.1:port (once per JVM; later calls return the running one). */
    public static synchronized StubServer start(int port) {
        if (running != null) return running;
        try {
            running = new StubServer(port, seedFile());
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server cannot start on port " + port, e);
        }
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running = null;
        }
    }

    /** While true the network between device and server is down: requests are dropped unanswered. */
    private static volatile boolean unreachable;

    public static void unreachable(boolean down) {
        unreachable = down;
    }

    /** Makes every issued access token expire now (their refresh tokens stay valid). */
    public static synchronized void expireAccessTokens() {
        if (running != null) synchronized (running.store) { running.store.expireAccessTokens(); }
    }

    /** Usage: java -cp <classes>:<gson.jar> stubserver.StubServer [port] (seed: -Dstubserver.seed=FILE or stubs/server/seed.json). */
    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port);
        System.out.println("stand-in server on http://127.0.0.1:" + port + " (seed " + seedFile() + "); Ctrl-C ends it");
        new java.util.concurrent.CountDownLatch(1).await();
    }

    /** Property stubserver.seed, else stubs/server/seed.json from the working directory or one of its parents. */
    static File seedFile() {
        String p = System.getProperty("stubserver.seed");
        if (p != null) return new File(p);
        for (File d = new File("").getAbsoluteFile(); d != null; d = d.getParentFile()) {
            File f = new File(d, "stubs/server/seed.json");
            if (f.isFile()) return f;
        }
        throw new IllegalStateException("stubs/server/seed.json not found (set -Dstubserver.seed)");
    }

    void on(String serviceEntry, Handler h) { handlers.put(serviceEntry, h); }

    private void serve(HttpExchange ex) throws IOException {
        if (unreachable) {
            ex.close();
            return;
        }
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            Req r = new Req(ex);
            Object result;
            synchronized (store) {
                result = route(r, ex);
            }
            if (result instanceof Req.Raw) {
                Req.Raw raw = (Req.Raw) result;
                status = raw.status;
                type = raw.type;
                if (raw.location != null) ex.getResponseHeaders().add("Location", raw.location);
                out = raw.body;
            } else if (result instanceof String) {
                type = "text/plain; charset=utf-8";
                out = ((String) result).getBytes(StandardCharsets.UTF_8);
            } else if (result == null) {
                out = "{}".getBytes(StandardCharsets.UTF_8);
            } else {
                out = GSON.toJson((JsonElement) result).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Fail f) {
            status = f.status;
            out = GSON.toJson(J.obj("message", f.getMessage())).getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            out = GSON.toJson(J.obj("message", "server error: " + e)).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().add("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        if (out.length > 0) try (OutputStream os = ex.getResponseBody()) { os.write(out); }
        ex.close();
    }

    private Object route(Req r, HttpExchange ex) {
        String path = r.path;
        if (path.equals("/sso") || path.startsWith("/sso/")) return UserApi.ssoPage(this, r);
        if (path.equals("/s3") || path.equals("/s3/")) return UserApi.s3Upload(this, r);
        if (path.startsWith("/files/") || path.startsWith("/s3/")) return UserApi.file(this, r);
        if (!path.startsWith("/api/")) throw new Fail(404, "no such path " + path);
        String[] seg = path.substring(5).split("/");
        if (seg.length < 2) throw new Fail(404, "no such entry " + path);
        String key = seg[0] + "." + seg[1];
        for (int i = 2; i < seg.length; i++) if (!seg[i].isEmpty()) r.ids.add(URLDecoder.decode(seg[i], StandardCharsets.UTF_8));
        Handler h = handlers.get(key);
        if (h == null) throw new Fail(404, "no such entry " + key);
        if (seg[0].equals("Survey")) {
            if (!seg[1].equals("Token")) {
                String t = r.bearer();
                if (t == null || !store.surveyTokens.contains(t)) throw new Fail(401, "survey token unknown");
            }
        } else if (!key.equals("User.Login") && !key.equals("User.LookupProvider") && !key.equals("User.GoogleLogin")) {
            r.me = store.userForToken(r.bearer());
            if (r.me == null) throw new Fail(401, "The access token is unknown or expired");
        }
        return h.handle(r);
    }

    // ----------------------------------------------------------------------------------------
    /** Small JSON helpers shared by the service files. */
    static final class J {
        static JsonObject obj(Object... kv) {
            JsonObject o = new JsonObject();
            for (int i = 0; i + 1 < kv.length; i += 2) o.add((String) kv[i], el(kv[i + 1]));
            return o;
        }

        static JsonElement el(Object v) {
            if (v == null) return JsonNull.INSTANCE;
            if (v instanceof JsonElement) return (JsonElement) v;
            if (v instanceof Number) return new JsonPrimitive((Number) v);
            if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
            if (v instanceof List) {
                JsonArray a = new JsonArray();
                for (Object x : (List<?>) v) a.add(el(x));
                return a;
            }
            return new JsonPrimitive(String.valueOf(v));
        }

        static String s(JsonObject o, String k) {
            JsonElement e = o == null ? null : o.get(k);
            return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        static int i(JsonObject o, String k) {
            JsonElement e = o == null ? null : o.get(k);
            try { return e == null || e.isJsonNull() ? 0 : e.getAsInt(); } catch (RuntimeException x) { return 0; }
        }

        static long l(JsonObject o, String k) {
            JsonElement e = o == null ? null : o.get(k);
            try { return e == null || e.isJsonNull() ? 0 : e.getAsLong(); } catch (RuntimeException x) { return 0; }
        }

        static boolean b(JsonObject o, String k) {
            JsonElement e = o == null ? null : o.get(k);
            return e != null && e.isJsonPrimitive() && (e.getAsJsonPrimitive().isBoolean() ? e.getAsBoolean() : "true".equals(e.getAsString()));
        }

        static JsonArray a(JsonObject o, String k) {
            JsonElement e = o == null ? null : o.get(k);
            return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
        }

        static List<Integer> ints(JsonObject o, String k) {
            List<Integer> l = new ArrayList<>();
            for (JsonElement e : a(o, k)) l.add(e.getAsInt());
            return l;
        }

        static JsonArray arr(List<? extends JsonElement> l) {
            JsonArray a = new JsonArray();
            l.forEach(a::add);
            return a;
        }

        static JsonObject copy(JsonObject o) { return o.deepCopy(); }

        static long now() { return System.currentTimeMillis() / 1000L; }

        static JsonElement parse(String s) { return JsonParser.parseString(s); }
    }

    /** Pages a list by the request's page/per_page: {key:[...], totalPages, totalResults, currentPage}. */
    static JsonObject page(Req r, String key, List<? extends JsonElement> all) {
        int per = Math.max(1, r.intParam("per_page", 30));
        int page = Math.max(1, r.intParam("page", 1));
        int from = Math.min(all.size(), (page - 1) * per);
        int to = Math.min(all.size(), from + per);
        JsonObject o = new JsonObject();
        o.add(key, J.arr(all.subList(from, to)));
        o.addProperty("totalPages", (all.size() + per - 1) / per);
        o.addProperty("totalResults", all.size());
        o.addProperty("currentPage", page);
        return o;
    }

    static Map<String, String> map(Object... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) m.put((String) kv[i], String.valueOf(kv[i + 1]));
        return m;
    }
}
