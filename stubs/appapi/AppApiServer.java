package appapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app API at https://app.example, which can't be reached from here: an HTTP
 * server on 127.0.0.1 that keeps each device registration it gets and answers with the topics it
 * was given, and answers the version check and the APK download from the release it was given.
 */
public final class AppApiServer {
    private static final Pattern SESSION = Pattern.compile("(^|;)\\s*pngv2_sess=[^;\\s]");
    private static final Pattern VERSION_CODE = Pattern.compile("(^|&)vc=(\\d+)");

    private final HttpServer server;
    private final List<String> topics;
    private final List<String> unsubscribe;
    /** Each registration's JSON body, as received. */
    public final List<String> registrations = new CopyOnWriteArrayList<>();
    private volatile Release release;

    private static final class Release {
        final int versionCode;
        final String versionName;
        final String notes;
        final boolean force;
        final byte[] apk;
        final String sha256;

        Release(int versionCode, String versionName, String notes, boolean force, byte[] apk) throws NoSuchAlgorithmException {
            this.versionCode = versionCode;
            this.versionName = versionName;
            this.notes = notes;
            this.force = force;
            this.apk = apk;
            this.sha256 = String.format("%064x", new BigInteger(1, MessageDigest.getInstance("SHA-256").digest(apk)));
        }
    }

    public AppApiServer(List<String> topics, List<String> unsubscribe) throws IOException {
        this.topics = topics;
        this.unsubscribe = unsubscribe;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app-api/push/register", this::register);
        server.createContext("/app-api/version", this::version);
        server.createContext("/app-api/apk/", this::apk);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void setRelease(int versionCode, String versionName, String notes, boolean force, byte[] apk) throws NoSuchAlgorithmException {
        release = new Release(versionCode, versionName, notes, force, apk);
    }

    public void stop() {
        server.stop(0);
    }

    private void register(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestMethod().equals("POST")) {
            send(exchange, 405, "{\"success\":false,\"message\":\"POST only\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        registrations.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String cookie = exchange.getRequestHeaders().getFirst("Cookie");
        boolean session = cookie != null && SESSION.matcher(cookie).find();
        sendJson(exchange, "{\"success\":true,\"data\":{\"topics\":" + array(topics) + ",\"unsubscribe\":" + array(unsubscribe)
                + ",\"user_bound\":" + session + "}}");
    }

    private void version(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        Matcher vc = VERSION_CODE.matcher(query == null ? "" : query);
        int installed = vc.find() ? Integer.parseInt(vc.group(2)) : 0;
        Release r = release;
        if (r == null || r.versionCode <= installed) {
            sendJson(exchange, "{\"success\":true,\"data\":{\"update\":false}}");
            return;
        }
        sendJson(exchange, "{\"success\":true,\"data\":{\"update\":true,\"force\":" + r.force + ",\"latest\":{\"version_code\":" + r.versionCode
                + ",\"version_name\":" + quote(r.versionName) + ",\"apk_url\":\"/app-api/apk/" + r.versionCode + ".apk\",\"apk_size\":"
                + r.apk.length + ",\"apk_sha256\":\"" + r.sha256 + "\",\"notes\":" + quote(r.notes) + "}}}");
    }

    private void apk(HttpExchange exchange) throws IOException {
        Release r = release;
        if (r == null || !exchange.getRequestURI().getPath().equals("/app-api/apk/" + r.versionCode + ".apk")) {
            send(exchange, 404, new byte[0]);
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        send(exchange, 200, r.apk);
    }

    private static String array(List<String> values) {
        StringBuilder out = new StringBuilder("[");
        for (String value : values) {
            out.append(out.length() > 1 ? "," : "").append(quote(value));
        }
        return out.append(']').toString();
    }

    private static String quote(String value) {
        StringBuilder out = new StringBuilder("\"");
        for (char ch : value.toCharArray()) {
            if (ch == '"' || ch == '\\') out.append('\\').append(ch);
            else if (ch < 0x20) out.append(String.format("\\u%04x", (int) ch));
            else out.append(ch);
        }
        return out.append('"').toString();
    }

    private static void sendJson(HttpExchange exchange, String json) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(exchange, 200, json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
