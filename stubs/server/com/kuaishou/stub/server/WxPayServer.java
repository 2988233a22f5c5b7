// Stand-in for WeChat's pay server (api.mch.weixin.qq.com), which cannot be had: the app's HTTPS
// calls reach it through the JVM's https proxy setting, which points at this server's tunnel.
package com.kuaishou.stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * WeChat pay's unified order call (/pay/unifiedorder): checks the merchant's MD5 signature and
 * answers a prepay_id in WeChat's XML. Its certificate (stubs/server/wxpay.p12, for
 * api.mch.weixin.qq.com) is trusted by the JVM's default HTTPS socket factory once started.
 * HTTPS requests arrive as CONNECT tunnels on {@link #port()} and are piped to the TLS server.
 * {@link #settle(String)} pays a prepaid order as WeChat does once its user pays: it posts the
 * XML notify to the order's notify_url.
 */
public class WxPayServer {

    /** The key of the merchant account the app signs with. */
    static final String MERCHANT_KEY = "YOUR_WX_API_KEY";
    private static final char[] STORE_PASSWORD = "wxpaystub".toCharArray();

    private final HttpsServer https;
    private final ServerSocket tunnel;
    private final Map<String, Map<String, String>> prepaid = new LinkedHashMap<>();

    private WxPayServer() throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Paths.get("stubs", "server", "wxpay.p12"))) {
            keys.load(in, STORE_PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, STORE_PASSWORD);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keys);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());

        InetAddress loopback = InetAddress.getLoopbackAddress();
        https = HttpsServer.create(new InetSocketAddress(loopback, 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        https.createContext("/pay/unifiedorder", this::unifiedOrder);
        https.start();
        tunnel = new ServerSocket(0, 0, loopback);
        Thread accept = new Thread(this::acceptTunnels, "wxpay-tunnel");
        accept.setDaemon(true);
        accept.start();
    }

    /** Starts the stand-in and points the JVM's https proxy at its tunnel. */
    public static WxPayServer startAsProxy() {
        try {
            WxPayServer server = new WxPayServer();
            System.setProperty("https.proxyHost", "127.0.0.1");
            System.setProperty("https.proxyPort", String.valueOf(server.port()));
            return server;
        } catch (Exception e) {
            throw new IllegalStateException("WeChat pay stand-in could not start", e);
        }
    }

    public int port() {
        return tunnel.getLocalPort();
    }

    public void stop() {
        https.stop(0);
        try {
            tunnel.close();
        } catch (IOException ignored) {
            // already closed
        }
    }

    /** Pays the order of that prepay_id: WeChat's notify goes to its notify_url. */
    public void settle(String prepayId) throws IOException {
        Map<String, String> order;
        synchronized (prepaid) {
            order = prepaid.get(prepayId);
        }
        if (order == null) {
            throw new IllegalArgumentException("no such prepay_id: " + prepayId);
        }
        // WeChat's real notify carries more fields than these, such as openid, trade_type,
        // bank_type, cash_fee and time_end. Its transaction_id is also a number of its own,
        // whereas here it is made from the prepay_id.
        Map<String, String> notify = new TreeMap<>();
        notify.put("appid", order.get("appid"));
        notify.put("mch_id", order.get("mch_id"));
        notify.put("nonce_str", UUID.randomUUID().toString().replace("-", ""));
        notify.put("out_trade_no", order.get("out_trade_no"));
        notify.put("total_fee", order.get("total_fee"));
        notify.put("transaction_id", prepayId.replace("wx", "42"));
        notify.put("result_code", "SUCCESS");
        notify.put("return_code", "SUCCESS");
        notify.put("sign", sign(notify));
        HttpURLConnection conn = (HttpURLConnection) new URL(order.get("notify_url")).openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        try (OutputStream out = conn.getOutputStream()) {
            out.write(toXml(notify).getBytes(StandardCharsets.UTF_8));
        }
        // Here the notify is posted once and its answer is never read, unlike WeChat, which sends
        // its notify again until the merchant answers with return_code SUCCESS.
        conn.getInputStream().close();
    }

    /**
     * Only the signature is checked here, unlike WeChat's real unified order, which also refuses a
     * request that lacks required fields such as out_trade_no, total_fee or notify_url and answers
     * with result_code FAIL and an err_code.
     */
    private void unifiedOrder(HttpExchange exchange) throws IOException {
        Map<String, String> request = fromXml(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        Map<String, String> answer = new TreeMap<>();
        if (!sign(request).equals(request.get("sign"))) {
            answer.put("return_code", "FAIL");
            answer.put("return_msg", "签名错误");
        } else {
            String prepayId = "wx" + UUID.randomUUID().toString().replace("-", "");
            synchronized (prepaid) {
                prepaid.put(prepayId, request);
            }
            answer.put("return_code", "SUCCESS");
            answer.put("return_msg", "OK");
            answer.put("appid", request.get("appid"));
            answer.put("mch_id", request.get("mch_id"));
            answer.put("nonce_str", UUID.randomUUID().toString().replace("-", ""));
            answer.put("result_code", "SUCCESS");
            answer.put("prepay_id", prepayId);
            answer.put("trade_type", request.get("trade_type"));
            answer.put("sign", sign(answer));
        }
        StubServer.log("WeChat pay unifiedorder " + request + " -> " + answer);
        byte[] bytes = toXml(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** WeChat's MD5 signature: the non-empty fields but sign, sorted, "k=v&...&key=KEY", upper-case hex. */
    static String sign(Map<String, String> fields) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(fields).entrySet()) {
            if (!e.getKey().equals("sign") && e.getValue() != null && !e.getValue().isEmpty()) {
                text.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
        }
        return Store.md5(text.append("key=").append(MERCHANT_KEY).toString()).toUpperCase();
    }

    static Map<String, String> fromXml(String xml) {
        Map<String, String> fields = new LinkedHashMap<>();
        Matcher m = Pattern.compile("<(\\w+)>(?:<!\\[CDATA\\[)?([^<\\]]*)(?:\\]\\]>)?</\\1>").matcher(xml);
        while (m.find()) {
            fields.put(m.group(1), m.group(2));
        }
        return fields;
    }

    static String toXml(Map<String, String> fields) {
        StringBuilder xml = new StringBuilder("<xml>");
        for (Map.Entry<String, String> e : fields.entrySet()) {
            xml.append('<').append(e.getKey()).append('>').append(e.getValue()).append("</").append(e.getKey()).append('>');
        }
        return xml.append("</xml>").toString();
    }

    /** Each proxy connection: "CONNECT host:443", answered 200, then piped both ways to the TLS server. */
    private void acceptTunnels() {
        while (!tunnel.isClosed()) {
            try {
                Socket client = tunnel.accept();
                InputStream in = client.getInputStream();
                StringBuilder head = new StringBuilder();
                while (!head.toString().endsWith("\r\n\r\n")) {
                    int b = in.read();
                    if (b < 0) {
                        break;
                    }
                    head.append((char) b);
                }
                if (!head.toString().startsWith("CONNECT ")) {
                    client.close();
                    continue;
                }
                Socket server = new Socket(InetAddress.getLoopbackAddress(), https.getAddress().getPort());
                client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                pipe(in, server.getOutputStream(), client, server);
                pipe(server.getInputStream(), client.getOutputStream(), client, server);
            } catch (IOException e) {
                if (!tunnel.isClosed()) {
                    StubServer.log("WeChat pay tunnel: " + e);
                }
            }
        }
    }

    private static void pipe(InputStream from, OutputStream to, Socket... ends) {
        List<Socket> sockets = new ArrayList<>(List.of(ends));
        Thread t = new Thread(() -> {
            byte[] buf = new byte[8192];
            try {
                for (int n; (n = from.read(buf)) > 0; ) {
                    to.write(buf, 0, n);
                    to.flush();
                }
            } catch (IOException ignored) {
                // the other side closed
            }
            for (Socket s : sockets) {
                try {
                    s.close();
                } catch (IOException ignored) {
                    // already closed
                }
            }
        }, "wxpay-pipe");
        t.setDaemon(true);
        t.start();
    }
}
