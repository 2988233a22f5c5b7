// Stand-in for the app's backend (stubs/server): the company server the app posts its forms to
// cannot be had, so this small in-memory server answers the same calls on a loopback port.
package com.kuaishou.stub.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The stand-in server. Tests point the JVM proxy (http.proxyHost / http.proxyPort) at
 * {@link #port()} (and the https proxy at {@link WxPayServer}, WeChat's pay server); every request then arrives with its absolute URL and is routed by its path
 * alone (scheme, host, port and a leading "/smby" dropped, double slashes collapsed).
 * Each call answers HTTP 200 with {"code":1,"data":...}, or {"code":0,"data":null,"message":...}
 * when it refuses; a call that carries session data ({@link #SESSION_DATA}) over plain http is
 * refused with 403. Calls are registered per area (AccountApi, CarApi, OrderApi, ...) with
 * {@link #route(String, Api)}; all of them run one at a time under the store's lock.
 */
public class StubServer {

    /** One call: gets the form parameters, returns the value of "data" or throws {@link Refused}. */
    public interface Api {
        Object call(Map<String, String> params);
    }

    /** A refusal: answered as {"code":code,"data":null,"message":message}. */
    public static class Refused extends RuntimeException {
        final int code;

        public Refused(String message) {
            this(0, message);
        }

        public Refused(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static final Gson GSON = new Gson();

    private final Map<String, Api> routes = new HashMap<>();
    private final Store store;
    private final HttpServer http;
    private WxPayServer wxPay;

    private StubServer(Store store) throws IOException {
        this.store = store;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        AccountApi.register(this, store);
        CommonApi.register(this, store);
        CarApi.register(this, store);
        OrderApi.register(this, store);
        ShopUpkeepApi.register(this, store);
        MineApi.register(this, store);
        HomeWashApi.register(this, store);
        PayApi.register(this, store);
        FixHomeApi.register(this, store);
        AddressApi.register(this, store);
        ProfileApi.register(this, store);
        CouponApi.register(this, store);
        ShopWashApi.register(this, store);
    }

    /** Starts a fresh server (state seeded from seed.json) on a free loopback port. */
    public static StubServer start() {
        try {
            StubServer server = new StubServer(new Store(Store.loadSeed()));
            server.http.start();
            log("listening on 127.0.0.1:" + server.port());
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("stub server could not start", e);
        }
    }

    /** Starts a server and points this JVM's HTTP proxy at it, so the app's URLs reach it. */
    public static StubServer startAsProxy() {
        StubServer server = start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        server.wxPay = WxPayServer.startAsProxy();
        routeHttps();
        return server;
    }

    private static boolean httpsRouted;

    /** The header by which {@link #routeHttps()} marks a call the app made by https. */
    static final String FORWARDED_PROTO = "X-Forwarded-Proto";

    /** Parameters that are session data or credentials: the backend takes them only over https. */
    static final List<String> SESSION_DATA = List.of("token", "sessionId", "password", "verifyCode");

    /**
     * The proxy settings only carry http; the app calls its hosts (*.example) by https. Those
     * calls are sent as plain http through the proxy, to this server, marked as https; other
     * https URLs keep the JDK's own handler.
     */
    static synchronized void routeHttps() {
        if (httpsRouted) {
            return;
        }
        httpsRouted = true;
        try {
            URL jdkHttps = new URL("https://localhost/");
            URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) throws IOException {
                    if (!url.getHost().endsWith(".example")) {
                        return new URL(jdkHttps, url.toString()).openConnection();
                    }
                    URLConnection conn = new URL("http", url.getHost(), url.getPort(), url.getFile()).openConnection();
                    conn.setRequestProperty(FORWARDED_PROTO, "https"); // as a TLS-terminating proxy tells its backend
                    return conn;
                }
            });
        } catch (IOException | Error e) { // another factory is set: https stays as it is
            log("https calls not routed: " + e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        if (wxPay != null) {
            wxPay.stop();
        }
    }

    /** WeChat's pay server stand-in, started with {@link #startAsProxy()}. */
    public WxPayServer wxPay() {
        return wxPay;
    }

    /** The server's data: users, cars, orders, seed data. */
    public Store store() {
        return store;
    }

    /** The last verify code "sent" to this mobile (null if none is pending). */
    public String lastCode(String mobile) {
        return store.lastCode(mobile);
    }

    /** Sets the version the upgrade check compares against, e.g. "2.1.0". */
    public void setCurrentVersion(String version) {
        store.setCurrentVersion(version);
    }

    /** Creates (or finds) a user; a non-null password is stored as its MD5 hex. */
    public Store.User addUser(String mobile, String password) {
        return store.addUser(mobile, password);
    }

    /** Registers a call under its path, e.g. "/common/sendCode.htm". */
    public void route(String path, Api api) {
        routes.put(path, api);
    }

    static void log(String line) {
        System.out.println("[stub-server] " + line);
    }

    /** The path of a request target: "http://h:8088//smby/a//b.htm?x" -> "/a/b.htm". */
    static String pathOf(String target) {
        String path = target.replaceFirst("^[a-zA-Z][a-zA-Z0-9+.-]*://[^/?#]*", "");
        int cut = path.indexOf('?');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        path = ("/" + path).replaceAll("/{2,}", "/");
        if (path.equals("/smby") || path.startsWith("/smby/")) {
            path = path.substring(5);
        }
        return path.isEmpty() ? "/" : path;
    }

    static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                    URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** A multipart/form-data body: text parts as UTF-8, file parts byte for byte as ISO-8859-1 text. */
    static void parseMultipart(byte[] body, String boundary, Map<String, String> into) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (head < 0 || !name.find() || name.start() > head) {
                continue;
            }
            String value = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
            into.put(name.group(1), part.substring(0, head).contains("filename=") ? value
                    : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String target = exchange.getRequestURI().toString();
        String path = pathOf(target);
        Map<String, String> params = new LinkedHashMap<>();
        int query = target.indexOf('?');
        if (query >= 0) {
            parseForm(target.substring(query + 1), params);
        }
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String text = new String(body, StandardCharsets.UTF_8);
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), params);
        } else if (text.startsWith("<xml>")) {
            params.putAll(WxPayServer.fromXml(text)); // WeChat pay's notify
        } else {
            parseForm(text, params);
        }

        int status = 200;
        String answer;
        byte[] file = null;
        Api api = routes.get(path);
        boolean cleartext = !"https".equals(exchange.getRequestHeaders().getFirst(FORWARDED_PROTO));
        if (api != null && cleartext && SESSION_DATA.stream().anyMatch(params::containsKey)) {
            status = 403;
            answer = envelope(0, null, "session data only over https");
            log(exchange.getRequestMethod() + " " + path + " over http " + params.keySet() + " -> 403");
        } else if (api == null) {
            status = 404;
            answer = envelope(0, null, "no such call: " + path);
            log(exchange.getRequestMethod() + " " + path + " " + params + " -> 404 (no route)");
        } else {
            try {
                Object data;
                synchronized (store) {
                    data = api.call(params);
                }
                if (data instanceof byte[]) { // a file the app uploaded, answered as it is
                    file = (byte[]) data;
                }
                answer = file != null ? file.length + " bytes" : envelope(1, data, null);
            } catch (Refused r) {
                answer = envelope(r.code, null, r.getMessage());
            } catch (RuntimeException e) {
                status = 500;
                answer = envelope(0, null, "server error: " + e);
                e.printStackTrace();
            }
            log(exchange.getRequestMethod() + " " + path + " " + (body.length > 4096 ? params.keySet() : params) + " -> " + answer);
        }
        byte[] bytes = file != null ? file : answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", file != null ? "application/octet-stream"
                : "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static String envelope(int code, Object data, String message) {
        return "{\"code\":" + code + ",\"data\":" + GSON.toJson(data)
                + (message == null ? "" : ",\"message\":" + GSON.toJson(message)) + "}";
    }

    /** The value of a parameter the call cannot do without. */
    static String required(Map<String, String> params, String name) {
        String value = params.get(name);
        if (value == null || value.trim().isEmpty()) {
            throw new Refused("missing parameter " + name);
        }
        return value.trim();
    }

    /** A JSON object built in field order: map("a", 1, "b", "x"). Null values are left out. */
    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            if (keysAndValues[i + 1] != null) {
                m.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        }
        return m;
    }
}
