// Stand-in for the weather and news server the app's SDK talks to: a small HTTP server on loopback
// answering from a JSON data file (cities with current, hourly, daily, AQI and alert values; news items).
// Usage: java -cp <classes>:gson-2.10.1.jar weatherserver.WeatherServer <port> <data.json>
package weatherserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Answers, with times computed from "now" and the offsets in the data file:
 * GET /weather?id=ID or /weather?lat=..&lon=.. (nearest city), GET /cities?q=TEXT,
 * GET /news?page=P&count=N and GET /article/ID.
 */
public class WeatherServer {
    private static final long HOUR = 3600 * 1000L;

    private final HttpServer server;
    private final JsonObject data;

    private WeatherServer(int port, String dataFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * Starts a server on port (0 picks a free one) answering from dataFile.
     */
    public static WeatherServer start(int port, String dataFile) throws IOException {
        return new WeatherServer(port, dataFile);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        WeatherServer weatherServer = start(Integer.parseInt(args[0]), args[1]);
        System.out.println("Weather server on http://127.0.0.1:" + weatherServer.getPort());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        try {
            if (path.equals("/weather")) {
                JsonObject city = query.containsKey("id") ? findCity(query.get("id"))
                        : nearestCity(Double.parseDouble(query.get("lat")), Double.parseDouble(query.get("lon")));
                if (city == null) {
                    send(exchange, 404, "application/json", "{\"error\":\"unknown city\"}");
                } else {
                    send(exchange, 200, "application/json", new Gson().toJson(weather(city)));
                }
            } else if (path.equals("/cities")) {
                send(exchange, 200, "application/json", new Gson().toJson(searchCities(query.getOrDefault("q", ""))));
            } else if (path.equals("/news")) {
                int page = Integer.parseInt(query.getOrDefault("page", "1"));
                int count = Integer.parseInt(query.getOrDefault("count", "10"));
                send(exchange, 200, "application/json", new Gson().toJson(news(base, page, count)));
            } else if (path.startsWith("/article/")) {
                JsonObject item = findNews(path.substring("/article/".length()));
                if (item == null) {
                    send(exchange, 404, "text/html", "<html><body>Not found</body></html>");
                } else {
                    send(exchange, 200, "text/html", "<html><head><title>" + item.get("title").getAsString()
                            + "</title></head><body><h1>" + item.get("title").getAsString() + "</h1><p>"
                            + item.get("body").getAsString() + "</p></body></html>");
                }
            } else {
                send(exchange, 404, "text/plain", "not found");
            }
        } catch (RuntimeException e) {
            send(exchange, 400, "text/plain", String.valueOf(e));
        }
    }

    private JsonObject findCity(String id) {
        for (JsonElement element : data.getAsJsonArray("cities")) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject nearestCity(double lat, double lon) {
        JsonObject nearest = null;
        double nearestDistance = Double.MAX_VALUE;
        for (JsonElement element : data.getAsJsonArray("cities")) {
            JsonObject city = element.getAsJsonObject();
            double distance = distanceKm(lat, lon, city.get("lat").getAsDouble(), city.get("lon").getAsDouble());
            if (distance < nearestDistance) {
                nearestDistance = distance;
                nearest = city;
            }
        }
        return nearest;
    }

    static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private JsonArray searchCities(String text) {
        JsonArray found = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("cities")) {
            JsonObject city = element.getAsJsonObject();
            if (city.get("name").getAsString().toLowerCase().contains(text.trim().toLowerCase())) {
                found.add(cityInfo(city));
            }
        }
        return found;
    }

    private static JsonObject cityInfo(JsonObject city) {
        JsonObject info = new JsonObject();
        for (String key : new String[]{"id", "name", "country", "lat", "lon"}) {
            info.add(key, city.get(key));
        }
        return info;
    }

    /**
     * The /weather answer of a city: offsets in the data file become times from now.
     */
    private JsonObject weather(JsonObject city) {
        // The values come from fixed entries in the data file, with the offsets there turned into
        // times from now, so every request returns the same weather shifted to the current clock
        // rather than a live forecast.
        long now = System.currentTimeMillis();
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        long dayStart = today.getTimeInMillis();
        long hourStart = now - now % HOUR;

        JsonObject answer = new JsonObject();
        answer.add("city", cityInfo(city));
        answer.addProperty("updateTime", now);
        answer.addProperty("sunrise", dayStart + city.get("sunriseMinutes").getAsLong() * 60000);
        answer.addProperty("sunset", dayStart + city.get("sunsetMinutes").getAsLong() * 60000);
        answer.addProperty("alertEnabled", city.get("alertEnabled").getAsBoolean());
        if (city.has("alert")) {
            JsonObject alert = city.getAsJsonObject("alert").deepCopy();
            alert.addProperty("start", now + alert.remove("startOffsetHours").getAsLong() * HOUR);
            alert.addProperty("end", now + alert.remove("endOffsetHours").getAsLong() * HOUR);
            answer.add("alert", alert);
        }
        answer.add("current", city.get("current").deepCopy());

        JsonArray hourly = new JsonArray();
        for (JsonElement element : city.getAsJsonArray("hourly")) {
            JsonObject hour = element.getAsJsonObject().deepCopy();
            hour.addProperty("time", hourStart + hour.remove("offsetHours").getAsLong() * HOUR);
            hourly.add(hour);
        }
        answer.add("hourly", hourly);

        JsonArray daily = new JsonArray();
        for (JsonElement element : city.getAsJsonArray("daily")) {
            JsonObject day = element.getAsJsonObject().deepCopy();
            Calendar date = (Calendar) today.clone();
            date.add(Calendar.DAY_OF_MONTH, day.remove("offsetDays").getAsInt());
            day.addProperty("time", date.getTimeInMillis());
            daily.add(day);
        }
        answer.add("daily", daily);
        return answer;
    }

    private JsonObject findNews(String id) {
        for (JsonElement element : data.getAsJsonArray("news")) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * One page of news items, newest first, in the fields the news client reads.
     */
    private JsonObject news(String base, int page, int count) {
        JsonArray all = data.getAsJsonArray("news");
        long nowSeconds = System.currentTimeMillis() / 1000;
        JsonArray items = new JsonArray();
        int from = (page - 1) * count;
        for (int i = from; i < Math.min(all.size(), from + count); i++) {
            JsonObject source = all.get(i).getAsJsonObject();
            JsonObject item = new JsonObject();
            item.add("id", source.get("id"));
            item.add("title", source.get("title"));
            item.add("source", source.get("source"));
            item.addProperty("article_url", base + "/article/" + source.get("id").getAsString());
            item.addProperty("behot_time", nowSeconds - source.get("hoursAgo").getAsLong() * 3600);
            item.add("cover_image_list", source.get("cover_image_list"));
            items.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("page", page);
        answer.addProperty("has_more", from + count < all.size());
        answer.add("data", items);
        return answer;
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                query.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    private static void send(HttpExchange exchange, int code, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
