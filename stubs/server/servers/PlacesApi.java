/*
 * Replacement, in stubs/, for the places web API (https://maps.googleapis.com/maps/api/place/...),
 * which can't be had here. It answers nearby searches (nearest first) and details from a small
 * table of places, places.tsv, whose columns its header names: opening hours are given per weekday,
 * Sunday first, and "open now" is worked out from them and this machine's clock.
 */
package servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Answers place search and details requests from the rows of places.tsv, which are read once at
 * construction. Each row is a String array indexed by column (see toJson). Every answer is HTTP
 * 200 with a status string, except an unknown path, which gets 404.
 */
public class PlacesApi implements HttpHandler {

    /**
     * Nearby searches return at most this many places, the nearest ones.
     */
    static final int MAX_RESULTS = 20;

    private final List<String[]> places;

    public PlacesApi(Path table) throws IOException {
        // Rows come through StubServers.rows, so blank and # lines are skipped; the list is
        // read-only and is shared by every request.
        places = Collections.unmodifiableList(StubServers.rows(Files.readAllLines(table, StandardCharsets.UTF_8)));
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = Http.query(exchange);
        if (query.get("key") == null || query.get("key").isEmpty()) {
            Http.send(exchange, 200, Http.map("status", "REQUEST_DENIED",
                    "error_message", "This request needs an API key.", "results", new ArrayList<>()));
        } else if (path.equals("/maps/api/place/nearbysearch/json")) {
            nearby(exchange, query);
        } else if (path.equals("/maps/api/place/details/json")) {
            details(exchange, query.get("placeid"));
        } else {
            Http.send(exchange, 404, Http.map("status", "NOT_FOUND"));
        }
    }

    private void nearby(HttpExchange exchange, Map<String, String> query) throws IOException {
        // String.valueOf turns a missing location into "null", which then fails to parse, and a
        // value with no comma fails on location[1]. Both cases give INVALID_REQUEST.
        String[] location = String.valueOf(query.get("location")).split(",");
        final double lat, lng;
        try {
            lat = Double.parseDouble(location[0]);
            lng = Double.parseDouble(location[1]);
        } catch (RuntimeException e) {
            Http.send(exchange, 200, Http.map("status", "INVALID_REQUEST", "results", new ArrayList<>()));
            return;
        }
        String type = query.get("type");
        List<String[]> found = new ArrayList<>();
        for (String[] place : places) {
            // A place matches when no type is asked for, or when the type equals one of its
            // comma-separated types exactly: "cafe" matches "cafe,food" but not "cafes".
            if (type == null || Arrays.asList(place[2].split(",")).contains(type)) found.add(place);
        }
        // Every matching place is ranked by great-circle distance from the query point, however
        // far away it is; the distances are worked out again at each comparison.
        found.sort(Comparator.comparingDouble(p -> Http.distance(lat, lng, Double.parseDouble(p[4]), Double.parseDouble(p[5]))));
        List<Map<String, Object>> results = new ArrayList<>();
        for (String[] place : found.subList(0, Math.min(MAX_RESULTS, found.size()))) {
            results.add(toJson(place, false));
        }
        // ZERO_RESULTS goes with an empty results list.
        Http.send(exchange, 200, Http.map("status", results.isEmpty() ? "ZERO_RESULTS" : "OK", "results", results));
    }

    private void details(HttpExchange exchange, String placeId) throws IOException {
        for (String[] place : places) {
            // Ids are compared exactly and the first matching row wins. A missing placeid gives
            // NOT_FOUND, because equals(null) is false.
            if (place[0].equals(placeId)) {
                Http.send(exchange, 200, Http.map("status", "OK", "result", toJson(place, true)));
                return;
            }
        }
        Http.send(exchange, 200, Http.map("status", "NOT_FOUND"));
    }

    /** Columns: place_id, name, types, rating, lat, lng, address, phone, website, hours, permanently closed, photo. */
    private static Map<String, Object> toJson(String[] p, boolean details) {
        // Http.map drops null values, so an empty rating or hours column, or a permanently-closed
        // column other than "1", leaves that key out altogether.
        Map<String, Object> json = Http.map(
                "place_id", p[0],
                "name", p[1],
                "types", p[2].split(","),
                "rating", p[3].isEmpty() ? null : Double.parseDouble(p[3]),
                "geometry", Http.map("location", Http.map("lat", Double.parseDouble(p[4]), "lng", Double.parseDouble(p[5]))),
                "vicinity", p[6],
                "opening_hours", p[9].isEmpty() ? null : Http.map("open_now", isOpen(p[9].split(";"), LocalDateTime.now())),
                "permanently_closed", p[10].equals("1") ? Boolean.TRUE : null);
        if (!p[11].isEmpty()) {
            // The photo column reads reference@WIDTHxHEIGHT, and splitting on @ or x gives its
            // three parts: "abc@400x300" gives abc, 400 and 300.
            String[] photo = p[11].split("[@x]");
            json.put("photos", Collections.singletonList(Http.map("photo_reference", photo[0],
                    "width", Integer.parseInt(photo[1]), "height", Integer.parseInt(photo[2]))));
        }
        // Only details adds formatted_address, and the phone and website when present; nearby
        // results carry the address only as vicinity.
        if (details) {
            json.put("formatted_address", p[6]);
            if (!p[7].isEmpty()) json.put("formatted_phone_number", p[7]);
            if (!p[8].isEmpty()) json.put("website", p[8]);
        }
        return json;
    }

    /** week: seven "HH:MM-HH:MM" (or "-" for closed), Sunday first; a closing time at or before opening runs past midnight. */
    static boolean isOpen(String[] week, LocalDateTime now) {
        // getDayOfWeek runs from Monday 1 to Sunday 7, so % 7 sends Sunday to 0 and Monday to 1,
        // matching a week given Sunday first.
        String today = week[now.getDayOfWeek().getValue() % 7];
        if (today.equals("-")) return false;
        String[] times = today.split("-");
        LocalTime open = LocalTime.parse(times[0]), close = LocalTime.parse(times[1]), time = now.toLocalTime();
        // Judged from today's entry only, with opening inclusive and closing exclusive. When close
        // is not after open, the span wraps midnight: with 22:00-02:00, both 23:30 and 01:00 are
        // open, while 02:00 and 12:00 are not. Equal times, such as 09:00-09:00, mean open all
        // day.
        return close.isAfter(open) ? !time.isBefore(open) && time.isBefore(close) : !time.isBefore(open) || time.isBefore(close);
    }
}
