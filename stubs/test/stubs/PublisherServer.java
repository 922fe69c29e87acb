/*
 * Stand-in for the publisher's server (not its code): a small HTTP server on 127.0.0.1, at the
 * port of the URLs in the app's settings (assets/east2west_config.json). It serves
 *   GET  /params            the network params (Const.NetWorkParam's fields) as JSON,
 *   GET  /announcement.png  the announcement image the params name (stubs/announcement.png),
 *   POST /exchange          redeem codes: form fields code, appid, token; 200 with JSON
 *                           {"item": item code, "orderId": ...} for a known unused code and the
 *                           settings' appid and token, 403 otherwise. Each code redeems once.
 * Tests start it in-process, as does StartExample.
 */
package stubs;

import android.content.Context;

import com.mellevex.east2westsdk.ConfigParam;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class PublisherServer {
    /** The redeem codes and the item each gives. */
    public static final Map<String, String> CODES = Map.of(
            "GS2000", "com.jalnomex.grannysmith.coins.2000",
            "GSSCRUFFY", "com.jalnomex.grannysmith.unlock.scruffy",
            "GSSTANLEY", "com.jalnomex.grannysmith.unlock.stanley",
            "GSOUIE", "com.jalnomex.grannysmith.unlock.ouie");

    private final HttpServer server;
    private final Map<String, String> unused = new HashMap<>(CODES);
    private int orders = 0;

    private PublisherServer(ConfigParam config) throws IOException {
        URI params = URI.create(config.E2WParamUrl);
        String base = "http://" + params.getHost() + ":" + params.getPort();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), params.getPort()), 0);
        server.createContext("/params", exchange -> send(exchange, 200, "application/json", ("{\"miniVersion\":\"1.0\",\"curVersion\":\"1.0\",\"pkgUrl\":\"\",\"adv\":\"true\","
                + "\"announcementUrl\":\"" + base + "/announcement.png\"}").getBytes(StandardCharsets.UTF_8)));
        server.createContext("/announcement.png", exchange -> send(exchange, 200, "image/png", Files.readAllBytes(Paths.get("stubs/announcement.png"))));
        server.createContext("/exchange", exchange -> {
            Map<String, String> form = new HashMap<>();
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] kv = pair.split("=", 2);
                form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
            String item;
            synchronized (this) {
                boolean client = config.E2WExchangeAppid.equals(form.get("appid")) && config.E2WExchangeToken.equals(form.get("token"));
                item = client ? unused.remove(form.getOrDefault("code", "")) : null;
            }
            if (item == null) {
                send(exchange, 403, "text/plain", "invalid appid, token or code".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "application/json", ("{\"item\":\"" + item + "\",\"orderId\":\"EX" + (++orders) + "\"}").getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
    }

    public static PublisherServer start(Context context) throws IOException {
        return new PublisherServer(ConfigParam.getInstance(context));
    }

    public void stop() {
        server.stop(0);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(body);
        }
    }
}
