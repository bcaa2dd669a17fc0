/*
 * Replacement, in stubs/, for the app's own server (https://<server_url>/v1/...), which can't be
 * had here. It does the work for real from memory, empty at start: login issues session tokens,
 * every other call needs one as its Bearer header; bootstrap records the device; reviews and
 * hotspots are stored and listed within 5 km of a point, nearest first.
 */
package servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class AppServer implements HttpHandler {

    static final double NEARBY_METRES = 5000;

    private final Set<String> tokens = Collections.synchronizedSet(new HashSet<String>());

    /** The query of every bootstrap call, in order. */
    public final List<Map<String, String>> bootstraps = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    public final List<Map<String, Object>> reviews = Collections.synchronizedList(new ArrayList<Map<String, Object>>());

    public final List<Map<String, Object>> hotspots = Collections.synchronizedList(new ArrayList<Map<String, Object>>());

    private int lastId = 0;

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = Http.query(exchange);
            if (path.equals("/v1/login")) {
                login(exchange, query.get("token"));
                return;
            }
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            if (auth == null || !auth.startsWith("Bearer ") || !tokens.contains(auth.substring(7))) {
                Http.send(exchange, 401, Http.map("error", "Unauthorized"));
                return;
            }
            boolean post = exchange.getRequestMethod().equals("POST");
            if (path.equals("/v1/bootstrap")) {
                bootstraps.add(query);
                Http.send(exchange, 200, Http.map("data", query));
            } else if (path.equals("/v1/reviews")) {
                if (post) create(exchange, reviews, "title", "description");
                else list(exchange, reviews, query);
            } else if (path.equals("/v1/hotspots")) {
                if (post) create(exchange, hotspots, "name", "password", "type");
                else list(exchange, hotspots, query);
            } else {
                Http.send(exchange, 404, Http.map("error", "Not Found"));
            }
        } catch (RuntimeException e) {
            Http.send(exchange, 400, Http.map("error", String.valueOf(e.getMessage())));
        }
    }

    private void login(HttpExchange exchange, String googleToken) throws IOException {
        // The Google ID token's signature can't be checked here: that is the sign-in service's part.
        if (googleToken == null || googleToken.isEmpty()) {
            Http.send(exchange, 401, Http.map("error", "Unauthorized"));
            return;
        }
        String token = UUID.randomUUID().toString();
        tokens.add(token);
        Http.send(exchange, 200, Http.map("data", Http.map("token", token)));
    }

    /** Stores the JSON body's text fields (a missing one as "") and its position under a new id. */
    private void create(HttpExchange exchange, List<Map<String, Object>> items, String... fields) throws IOException {
        Map<String, Object> body = Http.jsonBody(exchange);
        Map<String, Object> item = Http.map("id", String.valueOf(nextId()));
        for (String field : fields) {
            Object value = body.get(field);
            item.put(field, value == null ? "" : value.toString());
        }
        item.put("latitude", Double.parseDouble(body.get("latitude").toString()));
        item.put("longitude", Double.parseDouble(body.get("longitude").toString()));
        items.add(item);
        Http.send(exchange, 200, Http.map("data", item));
    }

    private synchronized int nextId() {
        return ++lastId;
    }

    private void list(HttpExchange exchange, List<Map<String, Object>> items, Map<String, String> query) throws IOException {
        final double latitude = Double.parseDouble(query.get("latitude"));
        final double longitude = Double.parseDouble(query.get("longitude"));
        List<Map<String, Object>> nearby = new ArrayList<>();
        synchronized (items) {
            for (Map<String, Object> item : items) {
                if (distanceTo(item, latitude, longitude) <= NEARBY_METRES) nearby.add(item);
            }
        }
        nearby.sort(Comparator.comparingDouble(item -> distanceTo(item, latitude, longitude)));
        Http.send(exchange, 200, Http.map("data", nearby));
    }

    private static double distanceTo(Map<String, Object> item, double latitude, double longitude) {
        return Http.distance((Double) item.get("latitude"), (Double) item.get("longitude"), latitude, longitude);
    }
}
