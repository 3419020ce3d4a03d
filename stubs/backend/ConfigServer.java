// Stand-in for the app's config server (AppConstant.Service_DOMAIN is a placeholder host): a small local HTTP server
// that answers the server time and, when the md5 sign matches its own app id and secret, the app config.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class ConfigServer {

    /** The server's copy of the app's credentials (the placeholders SettingActivity signs with). */
    public static final String APP_ID = "YOUR_APP_ID";
    public static final String APP_SECRET = "YOUR_APP_SECRET";

    /** The HTTP status of each config request answered, in order (200 served, 403 refused). */
    public final BlockingQueue<Integer> configAnswers = new LinkedBlockingQueue<>();

    private final HttpServer server;
    private final String appId;
    private final String appSecret;
    private volatile String showMoreApp = "1";

    public ConfigServer(int port, String appId, String appSecret) throws IOException {
        this.appId = appId;
        this.appSecret = appSecret;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/time", this::time);
        server.createContext("/api/config", this::config);
        server.start();
    }

    /** Starts the server: {@code ConfigServer [port [show_more_app]]}; point the app at the printed URL. */
    public static void main(String[] args) throws IOException {
        ConfigServer server = new ConfigServer(args.length > 0 ? Integer.parseInt(args[0]) : 8765, APP_ID, APP_SECRET);
        if (args.length > 1) server.setShowMoreApp(args[1]);
        System.out.println(server.url());
    }

    /** The base URL for RxService (-Dmvic.server=...). */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void setShowMoreApp(String value) {
        showMoreApp = value;
    }

    public void stop() {
        server.stop(0);
    }

    private void time(HttpExchange exchange) throws IOException {
        answer(exchange, 200, "{\"code\":0,\"msg\":\"success\",\"data\":" + System.currentTimeMillis() + "}");
    }

    private void config(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String expected = md5("appId=" + appId + "&appSecret=" + appSecret + "&timeStamp=" + query.get("timeStamp"));
        if (!appId.equals(query.get("appId")) || !expected.equals(query.get("sign"))) {
            configAnswers.add(403);
            answer(exchange, 403, "{\"code\":403,\"msg\":\"sign error\"}");
            return;
        }
        configAnswers.add(200);
        answer(exchange, 200, "{\"code\":0,\"msg\":\"success\",\"data\":{\"show_more_app\":\"" + showMoreApp + "\"}}");
    }

    private static void answer(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return map;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
