package catalog;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashSet;
import java.util.Locale;

/**
 * Stand-in for the app's catalog server (not to be had): serves the apps of a JSON data file on
 * loopback. A GET answers {"result": [every app], "catres": [{"category": ...} once per category]};
 * a POST of {"Search": text} answers {"result": [the apps whose title holds the text, ignoring
 * case]}. Run: CatalogServer PORT DATA_FILE (port 0 takes a free one).
 */
public class CatalogServer implements HttpHandler {

    private final JSONArray apps;
    private final HttpServer server;

    public CatalogServer(int port, String dataFile) throws IOException, JSONException {
        apps = new JSONArray(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
        server.start();
    }

    /** The address the app is pointed at (its setting "catalog.url"). */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            JSONObject answer = new JSONObject();
            if ("POST".equals(exchange.getRequestMethod())) {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                String text = new JSONObject(body).getString("Search").toLowerCase(Locale.ROOT);
                JSONArray found = new JSONArray();
                for (int i = 0; i < apps.length(); i++) {
                    if (apps.getJSONObject(i).getString("title").toLowerCase(Locale.ROOT).contains(text)) {
                        found.put(apps.getJSONObject(i));
                    }
                }
                answer.put("result", found);
            } else {
                LinkedHashSet<String> categories = new LinkedHashSet<>();
                for (int i = 0; i < apps.length(); i++) {
                    categories.add(apps.getJSONObject(i).getString("category"));
                }
                JSONArray catres = new JSONArray();
                for (String category : categories) {
                    catres.put(new JSONObject().put("category", category));
                }
                answer.put("result", apps).put("catres", catres);
            }
            send(exchange, 200, answer.toString());
        } catch (JSONException e) {
            send(exchange, 400, "{\"error\": \"bad request\"}");
        }
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws Exception {
        CatalogServer catalog = new CatalogServer(Integer.parseInt(args[0]), args[1]);
        System.out.println("Catalog server at " + catalog.getUrl());
    }
}
