/*
 * Replacement, in stubs/, for the current-weather API (http://api.openweathermap.org/data/2.5/weather),
 * which can't be had here. It answers from the nearest station of a small table (stations.tsv:
 * name, latitude, longitude, weather condition id, temperature in °C), in the units asked for.
 */
package servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Answers each current-weather request from the nearest row of stations.tsv, which is read once. A
 * missing APPID gives 401 and an unreadable lat or lon gives 400.
 */
public class WeatherApi implements HttpHandler {

    private final List<String[]> stations;

    public WeatherApi(Path table) throws IOException {
        stations = Collections.unmodifiableList(StubServers.rows(Files.readAllLines(table, StandardCharsets.UTF_8)));
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = Http.query(exchange);
        if (query.get("APPID") == null || query.get("APPID").isEmpty()) {
            Http.send(exchange, 401, Http.map("cod", 401, "message", "Invalid API key"));
            return;
        }
        double lat, lon;
        try {
            lat = Double.parseDouble(query.get("lat"));
            lon = Double.parseDouble(query.get("lon"));
        } catch (RuntimeException e) {
            // A missing lat or lon reaches parseDouble as null, which throws, so it ends up here
            // too.
            Http.send(exchange, 400, Http.map("cod", "400", "message", "Nothing to geocode"));
            return;
        }
        // A linear scan for the smallest distance; on a tie the earlier row is kept.
        String[] nearest = null;
        double best = Double.MAX_VALUE;
        for (String[] station : stations) {
            double d = Http.distance(lat, lon, Double.parseDouble(station[1]), Double.parseDouble(station[2]));
            if (d < best) {
                best = d;
                nearest = station;
            }
        }
        double celsius = Double.parseDouble(nearest[4]);
        String units = query.get("units");
        // metric keeps °C and imperial gives °F; anything else, including no units at all, gives
        // kelvin. So 20 °C becomes 68 °F, or 293.15 K.
        double temp = "metric".equals(units) ? celsius
                : "imperial".equals(units) ? celsius * 9 / 5 + 32
                : celsius + 273.15;
        // The temperature is rounded to two decimals, so 293.156 becomes 293.16. The coordinates
        // echo the query, not the station's position.
        Http.send(exchange, 200, Http.map(
                "coord", Http.map("lon", lon, "lat", lat),
                "weather", Collections.singletonList(Http.map("id", Integer.parseInt(nearest[3]))),
                "main", Http.map("temp", Math.round(temp * 100) / 100.0),
                "name", nearest[0]));
    }
}
