// Stand-in for the shop and video server that can't be had here (www.vendor.example/api.aspx,
// api.kidsapp.example and api.example /apiv3.aspx, and the order notifications at
// shop.example/alinotify.aspx). One program on the JDK's HTTP server; the hosts file beside it points
// those names at this machine. It answers in the forms the app parses, from what it has been told.
// Given a key store (-Dkeystore), it also answers over TLS, and then takes a session (se) over TLS only.
//
//   java stubs/server/VendorServer.java      (settings: -Dport=80 -Dsalt=YOUR_SIGN_SALT -Dprice=30.00
//                                             -Dvideo=src/main/res/raw/first.mp4 -Dkeystore=FILE.p12
//                                             -Dstorepass=changeit -Dtlsport=443)
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class VendorServer {

    private static final String SALT = System.getProperty("salt", "YOUR_SIGN_SALT");
    private static final String PRICE = System.getProperty("price", "30.00");
    private static final String VIDEO = System.getProperty("video", "src/main/res/raw/first.mp4");
    private static final String COURSE = "601";
    private static final String KEYSTORE = System.getProperty("keystore");

    /** Key-values that the app stored, by session. */
    private static final Map<String, Map<String, String>> values = new ConcurrentHashMap<>();
    /** Orders that the payment service reported paid. */
    private static final Set<String> paidOrders = ConcurrentHashMap.newKeySet();

    public static void main(String[] args) throws Exception {
        int port = Integer.getInteger("port", 80);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", VendorServer::handle);
        server.start();
        System.out.println("Vendor server stand-in on port " + port);
        if (KEYSTORE != null) {
            char[] password = System.getProperty("storepass", "changeit").toCharArray();
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (FileInputStream in = new FileInputStream(KEYSTORE)) {
                keys.load(in, password);
            }
            KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            managers.init(keys, password);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(managers.getKeyManagers(), null, null);
            int tlsPort = Integer.getInteger("tlsport", 443);
            HttpsServer secure = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), tlsPort), 0);
            secure.setHttpsConfigurator(new HttpsConfigurator(tls));
            secure.createContext("/", VendorServer::handle);
            secure.start();
            System.out.println("Vendor server stand-in over TLS on port " + tlsPort);
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> p = params(exchange.getRequestURI().getRawQuery());
        if ("POST".equals(exchange.getRequestMethod())) {
            p.putAll(params(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        }
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/video/")) {
            reply(exchange, "video/mp4", Files.readAllBytes(Paths.get(VIDEO)));
            return;
        }
        String func = p.getOrDefault("func", "");
        String answer;
        if (KEYSTORE != null && p.containsKey("se") && !(exchange instanceof HttpsExchange)) {
            answer = "err:tls";
        } else if (path.equals("/api.aspx") && func.equals("13")) {
            answer = signOrder(p.get("st"), p.get("ts"), p.get("vs"));
        } else if (path.equals("/api.aspx") && func.equals("6")) {
            values.computeIfAbsent(p.getOrDefault("se", ""), se -> new ConcurrentHashMap<>())
                    .put(p.getOrDefault("vn", ""), p.getOrDefault("vv", ""));
            answer = "rst: 0";
        } else if (path.equals("/api.aspx") && func.equals("14")) {
            answer = paidOrders.contains(p.getOrDefault("od", "")) ? "done: 1" : "done: 0";
        } else if (path.equals("/alinotify.aspx")) {
            if ("TRADE_SUCCESS".equals(p.get("trade_status"))) {
                paidOrders.add(p.getOrDefault("out_trade_no", ""));
            }
            answer = "success";
        } else if (path.equals("/apiv3.aspx") && func.equals("11")) {
            answer = videoUrl(exchange, p.get("lid"), p.get("cid"));
        } else if (path.equals("/apiv3.aspx") && func.equals("25")) {
            Map<String, String> session = values.getOrDefault(p.getOrDefault("se", ""), Map.of());
            answer = COURSE.equals(p.get("lid")) && "1".equals(session.get(COURSE)) ? "1" : "0";
        } else if (path.equals("/apiv3.aspx") && func.equals("14")) {
            answer = COURSE.equals(p.get("lid")) ? PRICE : "err:lid";
        } else {
            answer = "err:func";
        }
        reply(exchange, "text/plain; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
    }

    /** Checks vs as the app makes it, md5(salt + order + "_" + ts), and signs the order. */
    private static String signOrder(String order, String ts, String vs) {
        if (order == null || ts == null || !md5(SALT + order + "_" + ts).equals(vs)) {
            return "rst: 1";
        }
        return "rst: 0\nsign: " + Base64.getEncoder().encodeToString(digest("SHA-256", SALT + order));
    }

    /** A letter's video: lid 56 holds the letters 1 to 26. */
    private static String videoUrl(HttpExchange exchange, String lid, String cid) {
        int letter;
        try {
            letter = Integer.parseInt(cid);
        } catch (NumberFormatException e) {
            return "err:cid";
        }
        if (!"56".equals(lid)) {
            return "err:lid";
        }
        if (letter < 1 || letter > 26) {
            return "err:cid";
        }
        String host = exchange.getRequestHeaders().getFirst("Host");
        return "http://" + host + "/video/" + letter + ".mp4?lid=" + lid + "&cid=" + letter;
    }

    private static Map<String, String> params(String query) {
        Map<String, String> map = new HashMap<>();
        if (query == null || query.isEmpty()) {
            return map;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static byte[] digest(String algorithm, String text) {
        try {
            return MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String md5(String text) {
        StringBuilder hex = new StringBuilder();
        for (byte b : digest("MD5", text)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static void reply(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
