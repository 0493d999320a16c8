/*
 * Stand-in for the app's server at api.example, which can't be had: a small HTTP server on this
 * machine answering what BVLiveREST and PushREST call. The forecast is worked out from the place
 * and date (clear-sky UV index from the sun's height at local noon), not taken from a weather
 * service. Point the app at it with the system property bvsun.api.host = url().
 */
package api.example;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ApiServer {
    public static final int FORECAST_DAYS = 4;

    /** Registrations from /app/push/register, by token. */
    public final Map<String, JsonObject> registrations = new ConcurrentHashMap<String, JsonObject>();
    /** The place of each forecast request, by the token it came with. */
    public final Map<String, String> places = new ConcurrentHashMap<String, String>();
    /** Fidelity cards: points and the token bound to each. */
    public final Map<String, Integer> cards = new ConcurrentHashMap<String, Integer>();
    public final Map<String, String> cardTokens = new ConcurrentHashMap<String, String>();

    private final Gson gson = new Gson();
    private final HttpServer server;

    public ApiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/meteo", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                reply(ex, meteo(form(read(ex))));
            }
        });
        server.createContext("/api/fidelity", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                if (ex.getRequestMethod().equals("GET")) {
                    reply(ex, points(form(ex.getRequestURI().getRawQuery()).get("code")));
                } else {
                    reply(ex, bind(gson.fromJson(read(ex), JsonObject.class)));
                }
            }
        });
        server.createContext("/app/push/register", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                reply(ex, register(gson.fromJson(read(ex), JsonObject.class)));
            }
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    Map<String, Object> meteo(Map<String, String> f) {
        Map<String, Object> wrapper = new HashMap<String, Object>();
        double lat, lon;
        try {
            lat = Double.parseDouble(f.get("lat"));
            lon = Double.parseDouble(f.get("lon"));
        } catch (RuntimeException e) {
            wrapper.put("error", "lat and lon are required");
            return wrapper;
        }
        if (f.get("token") != null && f.get("token").length() > 0) places.put(f.get("token"), lat + "," + lon);

        // Local solar day at this longitude, and the epoch of its noon.
        long localDay = Math.floorDiv(System.currentTimeMillis() / 1000 + Math.round(lon * 240), 86400);
        List<Map<String, Object>> days = new ArrayList<Map<String, Object>>();
        for (int d = 0; d < FORECAST_DAYS; d++) {
            long day = localDay + d;
            double dayOfYear = ((day - 10957) % 365.2422 + 365.2422) % 365.2422 + 1; // 10957: 1 Jan 2000
            double declination = 23.44 * Math.sin(2 * Math.PI * (284 + dayOfYear) / 365);
            double elevation = Math.max(0, 90 - Math.abs(lat - declination));
            int uv = (int) Math.round(12.5 * Math.pow(Math.sin(Math.toRadians(elevation)), 2.42));
            int tmax = (int) Math.round(elevation * 0.45 - 2);
            Map<String, Object> fc = new HashMap<String, Object>();
            fc.put("epoch", day * 86400 + 43200 - Math.round(lon * 240));
            fc.put("uv", uv);
            fc.put("lvl", uv <= 2 ? "low" : uv <= 5 ? "mid" : "high");
            fc.put("img", elevation >= 50 ? "01" : elevation >= 25 ? "02" : "03");
            fc.put("tmax", tmax);
            fc.put("current", tmax - 3);
            days.add(fc);
        }
        Map<String, Object> response = new HashMap<String, Object>();
        response.put("locality", String.format(Locale.ROOT, "%.2f°%s %.2f°%s",
                Math.abs(lat), lat < 0 ? "S" : "N", Math.abs(lon), lon < 0 ? "O" : "E"));
        response.put("forecast", days);
        wrapper.put("response", response);
        return wrapper;
    }

    Map<String, Object> points(String code) {
        Map<String, Object> r = new HashMap<String, Object>();
        Integer points = code == null ? null : cards.get(code);
        r.put("status", points == null ? 0 : 1);
        if (points != null) r.put("points", points);
        return r;
    }

    Map<String, Object> bind(JsonObject req) {
        Map<String, Object> r = new HashMap<String, Object>();
        String code = req != null && req.has("code") ? req.get("code").getAsString() : null;
        boolean ok = code != null && cards.containsKey(code) && req.has("token");
        if (ok) cardTokens.put(code, req.get("token").getAsString());
        r.put("status", ok ? 1 : 0);
        return r;
    }

    /** Keeps the device's registration; answers the tokens kept for that device. */
    List<String> register(JsonObject req) {
        List<String> tokens = new ArrayList<String>();
        if (req == null || !req.has("token")) return tokens;
        registrations.put(req.get("token").getAsString(), req);
        String uid = String.valueOf(req.get("uid"));
        for (Map.Entry<String, JsonObject> e : registrations.entrySet()) {
            if (String.valueOf(e.getValue().get("uid")).equals(uid)) tokens.add(e.getKey());
        }
        return tokens;
    }

    private static String read(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }

    private static Map<String, String> form(String body) throws IOException {
        Map<String, String> f = new HashMap<String, String>();
        if (body == null) return f;
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) f.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return f;
    }

    private void reply(HttpExchange ex, Object body) throws IOException {
        byte[] out = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }
}
