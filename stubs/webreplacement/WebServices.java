// Stand-in for Google's Places, Distance Matrix, Geocoding and Directions web services and the app's admin server.
package webreplacement;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Scanner;

import javax.imageio.ImageIO;

/**
 * Stands in for web services the app cannot reach: Google's Places (nearby search, text search,
 * details), Distance Matrix, Geocoding and Directions (XML) web services, and the app's admin
 * server (download report, promoted apps and their images). A small HTTP server on 127.0.0.1
 * that works each answer out from the request and the places and apps in places.json.
 */
public class WebServices implements HttpHandler {

    private static final String GOOGLE = "/maps/api/";
    private static final String ADMIN = "/appAdmin/index.php/api/";
    /** Travel modes and their speeds in km/h. */
    private static final List<String> MODES = Arrays.asList("driving", "walking");
    private static final double[] SPEEDS = {40, 5};

    private final HttpServer server;
    private final JsonArray places;
    private final JsonArray apps;
    /** Served PNG names with their width and height. */
    private final Map<String, int[]> images = new HashMap<String, int[]>();
    private final Map<String, Integer> downloads = new HashMap<String, Integer>();

    private WebServices(HttpServer server, JsonObject data) {
        this.server = server;
        places = data.getAsJsonArray("places");
        apps = data.getAsJsonArray("apps");
        for (JsonElement p : places) {
            images.put(type(p.getAsJsonObject()) + ".png", new int[]{32, 32});
        }
        for (JsonElement a : apps) {
            images.put(a.getAsJsonObject().get("icon").getAsString(), new int[]{48, 48});
            images.put(a.getAsJsonObject().get("promo_banner").getAsString(), new int[]{160, 48});
        }
        images.remove("");
    }

    /** Starts the server on the given port of 127.0.0.1, or on a free one for 0. */
    public static WebServices start(int port) {
        try {
            InputStream in = WebServices.class.getResourceAsStream("places.json");
            JsonObject data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            in.close();
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            WebServices services = new WebServices(server, data);
            server.createContext("/", services);
            server.start();
            return services;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** How many download reports came for this aId. */
    public synchronized int downloads(String aId) {
        Integer n = downloads.get(aId);
        return n == null ? 0 : n;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            // No API key is checked, whereas Google's web services answer REQUEST_DENIED to a
            // request without a valid key.
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            if (path.equals(GOOGLE + "directions/xml")) {
                send(ex, 200, "text/xml; charset=UTF-8", directions(q));
                return;
            }
            JsonObject answer = null;
            if (path.equals(GOOGLE + "place/nearbysearch/json") || path.equals(GOOGLE + "place/search/json")) {
                answer = nearby(q);
            } else if (path.equals(GOOGLE + "place/textsearch/json")) {
                answer = textSearch(q);
            } else if (path.equals(GOOGLE + "place/details/json")) {
                answer = details(q);
            } else if (path.equals(GOOGLE + "distancematrix/json")) {
                answer = distanceMatrix(q);
            } else if (path.equals(GOOGLE + "geocode/json")) {
                answer = geocode(q);
            } else if (path.equals(ADMIN + "setdownload") && ex.getRequestMethod().equals("POST")) {
                answer = setDownload(new Scanner(ex.getRequestBody(), "UTF-8").useDelimiter("\\A").next());
            } else if (path.equals(ADMIN + "getapps")) {
                answer = status("OK");
                answer.add("apps", apps);
            } else if ((path.startsWith(ADMIN + "images/") || path.startsWith(GOOGLE + "place/icons/"))
                    && images.containsKey(path.substring(path.lastIndexOf('/') + 1))) {
                send(ex, 200, "image/png", png(path.substring(path.lastIndexOf('/') + 1)));
                return;
            }
            if (answer == null) {
                send(ex, 404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
            } else {
                sendJson(ex, answer);
            }
        } catch (RuntimeException e) {
            if (path.endsWith("/xml")) {
                send(ex, 200, "text/xml; charset=UTF-8",
                        "<DirectionsResponse><status>INVALID_REQUEST</status></DirectionsResponse>".getBytes(StandardCharsets.UTF_8));
            } else {
                sendJson(ex, status("INVALID_REQUEST"));
            }
        }
    }

    /* ---------------- Google web services ---------------- */

    private JsonObject nearby(Map<String, String> q) {
        final double[] at = latLng(q.get("location"));
        double radius = "distance".equals(q.get("rankby")) ? 50000 : Double.parseDouble(need(q, "radius"));
        String type = lower(q.get("types"));
        String name = lower(q.get("name"));
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonElement e : places) {
            JsonObject p = e.getAsJsonObject();
            boolean typeOk = type.isEmpty() || p.get("types").toString().contains("\"" + type + "\"");
            if (typeOk && distance(at, p) <= radius && lower(p.get("name").getAsString()).contains(name)) {
                found.add(p);
            }
        }
        // Results are always sorted by distance, whatever rankby says; the real Places API ranks
        // by prominence unless rankby=distance is given.
        Collections.sort(found, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Double.compare(distance(at, a), distance(at, b));
            }
        });
        // All matches come in one page with no next_page_token, whereas Google gives at most 20
        // results per page.
        return results(found, false);
    }

    /** The query is "<what> in <city>": what matches a place's name or type, city its address. */
    private JsonObject textSearch(Map<String, String> q) {
        String query = lower(need(q, "query")).trim();
        int in = (" " + query).lastIndexOf(" in ");
        String what = in < 0 ? query : query.substring(0, Math.max(in - 1, 0)).trim();
        String city = in < 0 ? "" : query.substring(in + 3).trim();
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonElement e : places) {
            JsonObject p = e.getAsJsonObject();
            String named = lower(p.get("name").getAsString()) + " " + p.get("types").toString().replace('_', ' ').toLowerCase(Locale.ROOT);
            if (named.contains(what) && lower(p.get("address").getAsString()).contains(city)) {
                found.add(p);
            }
        }
        return results(found, true);
    }

    private JsonObject details(Map<String, String> q) {
        String ref = need(q, "reference");
        for (JsonElement e : places) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("id").getAsString().equals(ref)) {
                // Only the reviews are copied, while Google's details result also carries the
                // place's name, address, geometry and more.
                JsonObject result = new JsonObject();
                if (p.has("reviews")) {
                    result.add("reviews", p.get("reviews"));
                }
                JsonObject answer = status("OK");
                answer.add("result", result);
                return answer;
            }
        }
        return status("NOT_FOUND");
    }

    /** One origin and one destination, as PlaceDetail asks. */
    private JsonObject distanceMatrix(Map<String, String> q) {
        // Straight-line distance at a fixed speed per mode, not a routed one, and text only:
        // Google's elements also carry value fields in metres and seconds.
        double metres = distance(latLng(need(q, "origins")), latLng(need(q, "destinations")));
        JsonObject element = new JsonObject();
        element.add("distance", text(distanceText(metres)));
        element.add("duration", text(durationText(metres / speed(q.get("mode")))));
        JsonArray elements = new JsonArray();
        elements.add(element);
        JsonObject row = new JsonObject();
        row.add("elements", elements);
        JsonArray rows = new JsonArray();
        rows.add(row);
        JsonObject answer = status("OK");
        answer.add("rows", rows);
        return answer;
    }

    /** Reverse geocoding: the address of the place nearest to latlng. */
    private JsonObject geocode(Map<String, String> q) {
        double[] at = latLng(q.get("latlng"));
        // Always one result, from the nearest known place however far away, with only
        // formatted_address; Google gives several results with address components, geometry and
        // types.
        JsonObject p = nearest(at);
        JsonObject result = new JsonObject();
        result.addProperty("formatted_address", p.get("address").getAsString());
        JsonArray results = new JsonArray();
        results.add(result);
        JsonObject answer = status("OK");
        answer.add("results", results);
        return answer;
    }

    /** One route with one leg of one step, straight from origin to destination. */
    private byte[] directions(Map<String, String> q) {
        double[] from = latLng(q.get("origin"));
        double[] to = latLng(q.get("destination"));
        StringBuilder points = new StringBuilder();
        encode(points, from[0], 0);
        encode(points, from[1], 0);
        encode(points, to[0], from[0]);
        encode(points, to[1], from[1]);
        // Each step holds only start, end, polyline and duration; Google's steps also carry
        // distance, travel mode and HTML instructions, and follow roads.
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<DirectionsResponse><status>OK</status><route><leg><step>"
                + location("start_location", from) + location("end_location", to)
                + "<polyline><points>" + points + "</points></polyline>"
                + "<duration><text>" + durationText(distance(from, to) / speed(q.get("mode"))) + "</text></duration>"
                + "</step></leg></route></DirectionsResponse>";
        return xml.getBytes(StandardCharsets.UTF_8);
    }

    /* ---------------- admin server ---------------- */

    private synchronized JsonObject setDownload(String body) {
        String aId = JsonParser.parseString(body).getAsJsonObject().get("aId").getAsString();
        int n = downloads(aId) + 1;
        downloads.put(aId, n);
        return status("OK");
    }

    /** A small solid PNG whose colour follows its name. */
    private byte[] png(String name) throws IOException {
        int[] size = images.get(name);
        BufferedImage image = new BufferedImage(size[0], size[1], BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.6f, 0.8f);
        for (int x = 0; x < size[0]; x++) {
            for (int y = 0; y < size[1]; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /* ---------------- helpers ---------------- */

    private JsonObject results(List<JsonObject> found, boolean text) {
        JsonObject answer = status(found.isEmpty() ? "ZERO_RESULTS" : "OK");
        JsonArray results = new JsonArray();
        for (JsonObject p : found) {
            results.add(place(p, text));
        }
        answer.add("results", results);
        return answer;
    }

    /** A place as Google lists it: text search gives formatted_address, nearby search vicinity. */
    private JsonObject place(JsonObject p, boolean text) {
        JsonObject o = new JsonObject();
        o.addProperty("name", p.get("name").getAsString());
        // Like Google, a place with no vicinity is listed without one.
        if (p.has(text ? "address" : "vicinity")) {
            o.addProperty(text ? "formatted_address" : "vicinity", p.get(text ? "address" : "vicinity").getAsString());
        }
        o.add("geometry", geometry(p.get("lat").getAsDouble(), p.get("lng").getAsDouble()));
        o.addProperty("icon", url() + "maps/api/place/icons/" + type(p) + ".png");
        o.addProperty("reference", p.get("id").getAsString());
        return o;
    }

    private static String type(JsonObject p) {
        return p.getAsJsonArray("types").get(0).getAsString();
    }

    private JsonObject nearest(double[] at) {
        JsonObject best = null;
        for (JsonElement e : places) {
            if (best == null || distance(at, e.getAsJsonObject()) < distance(at, best)) {
                best = e.getAsJsonObject();
            }
        }
        return best;
    }

    private static JsonObject geometry(double lat, double lng) {
        JsonObject location = new JsonObject();
        location.addProperty("lat", lat);
        location.addProperty("lng", lng);
        JsonObject geometry = new JsonObject();
        geometry.add("location", location);
        return geometry;
    }

    private static JsonObject status(String status) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        return o;
    }

    private static JsonObject text(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("text", text);
        return o;
    }

    private static String location(String tag, double[] at) {
        return "<" + tag + "><lat>" + at[0] + "</lat><lng>" + at[1] + "</lng></" + tag + ">";
    }

    /** One value of Google's encoded polyline format, as a difference from the previous one. */
    private static void encode(StringBuilder out, double value, double previous) {
        int v = (int) Math.round(value * 1e5) - (int) Math.round(previous * 1e5);
        v = v < 0 ? ~(v << 1) : v << 1;
        while (v >= 0x20) {
            out.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        out.append((char) (v + 63));
    }

    /** Metres per second for a travel mode. */
    private static double speed(String mode) {
        // A missing mode, or any mode other than driving and walking, gives index -1 and so an
        // exception, which is answered as INVALID_REQUEST; Google defaults to driving and also
        // knows bicycling and transit.
        return SPEEDS[MODES.indexOf(mode)] / 3.6;
    }

    private static String distanceText(double metres) {
        if (metres < 1000) {
            return Math.round(metres) + " m";
        }
        return metres < 100000 ? String.format(Locale.ROOT, "%.1f km", metres / 1000) : Math.round(metres / 1000) + " km";
    }

    private static String durationText(double seconds) {
        long minutes = Math.max(1, Math.round(seconds / 60));
        String mins = minutes % 60 + (minutes % 60 == 1 ? " min" : " mins");
        if (minutes < 60) {
            return mins;
        }
        long hours = minutes / 60;
        return hours + (hours == 1 ? " hour " : " hours ") + mins;
    }

    private static double distance(double[] at, JsonObject p) {
        return distance(at, new double[]{p.get("lat").getAsDouble(), p.get("lng").getAsDouble()});
    }

    /** Great-circle distance in metres. */
    private static double distance(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]);
        double dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    private static double[] latLng(String s) {
        String[] parts = s.split(",");
        if (parts.length != 2) {
            throw new IllegalArgumentException(s);
        }
        return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
    }

    private static String need(Map<String, String> q, String name) {
        String value = q.get(name);
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException(name);
        }
        return value;
    }

    private static String lower(String s) {
        return s == null ? "" : s.toLowerCase(Locale.ROOT);
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<String, String>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                q.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return q;
    }

    private static void sendJson(HttpExchange ex, JsonObject answer) throws IOException {
        send(ex, 200, "application/json; charset=UTF-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }
}
