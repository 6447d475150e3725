// Stand-in for the portal at www.portal.example, which can't be reached here: the JDK's HTTP server
// on this machine, answering the app's three endpoints from the columns in data.json beside this
// file and from each request.
package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.HashMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static java.nio.charset.StandardCharsets.UTF_8;

public class PortalServer {

    /** The fields that every message from the app holds. */
    static final String[] MESSAGE_FIELDS = {"title", "content", "name", "phone", "userId", "siteId",
            "columnId", "classCode"};

    /** The messages taken, each as its form fields. */
    public final List<Map<String, String>> messages = Collections.synchronizedList(new ArrayList<>());

    /** How many requests have come in. */
    public volatile int requests;

    private final JsonObject data;
    private final HttpServer server;

    /** Starts on a free port of this machine, reading stubs/portal/data.json. */
    public PortalServer() throws IOException {
        data = JsonParser.parseString(Files.readString(Paths.get("stubs/portal/data.json")))
                .getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    /** What the app's portal.url setting takes. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        requests++;
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
        JsonObject reply = new JsonObject();
        if (path.equals("/mobile/saveGuestBook")) {
            Map<String, String> message = form(new String(exchange.getRequestBody().readAllBytes(), UTF_8));
            for (String field : MESSAGE_FIELDS) {
                if (!message.containsKey(field)) {
                    reply.addProperty("desc", "留言缺少" + field);
                }
            }
            if (!reply.has("desc")) {
                messages.add(message);
                System.out.println("portal: message " + message);
            }
        } else {
            boolean units = path.equals("/mobile/getGuestbookUnit");
            JsonElement column = data.getAsJsonObject(units ? "units" : "articles").get(query.get("columnId"));
            if (column == null) {
                reply.addProperty("desc", "栏目不存在");
            } else {
                reply.add("data", units ? column : page(column.getAsJsonArray(), query,
                        "http://" + exchange.getRequestHeaders().getFirst("Host") + "/article/"));
            }
        }
        reply.addProperty("status", reply.has("desc") ? "0" : "1");
        byte[] body = reply.toString().getBytes(UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    /** The titles from the offset "start" on, at most "pageSize" of them, with the paging. */
    private static JsonObject page(JsonArray titles, Map<String, String> query, String link) {
        int start = Integer.parseInt(query.get("start"));
        int pageSize = Integer.parseInt(query.get("pageSize"));
        JsonArray articles = new JsonArray();
        for (int i = start; i < Math.min(start + pageSize, titles.size()); i++) {
            JsonObject article = new JsonObject();
            article.addProperty("title", titles.get(i).getAsString());
            article.addProperty("url", link + query.get("columnId") + "/" + i);
            articles.add(article);
        }
        JsonObject page = new JsonObject();
        page.add("data", articles);
        page.addProperty("pageSize", pageSize);
        page.addProperty("next", start + articles.size());
        page.addProperty("lastPage", start + pageSize >= titles.size());
        return page;
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> fields = new HashMap<>();
        if (encoded != null) {
            for (String pair : encoded.split("&")) {
                String[] field = pair.split("=", 2);
                fields.put(URLDecoder.decode(field[0], UTF_8), URLDecoder.decode(field[1], UTF_8));
            }
        }
        return fields;
    }
}
