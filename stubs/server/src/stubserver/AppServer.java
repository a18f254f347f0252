/*
 * Stand-in for the app's web server (BaseURL.HTTP, "https://app.example/api/"), which cannot be
 * had. It answers the endpoints of com.zenbetra.phpmap.Utils.AllURL on a loopback port, on the
 * JDK's own HTTP server, and keeps users, reports, positions and uploaded files in memory for the
 * run. Organisations, awareness items, SDG goals and the two fixed pages come from
 * /stubserver/data.txt on the class path.
 *
 *   AppServer server = AppServer.start();  BaseURL.setHTTP(server.url());  ...  server.stop();
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Serves every request under /api/ through one synchronized handler, so calls run one at a time
 * against the shared in-memory lists; the first path segment picks the action, and the rest,
 * URL-decoded, is its argument. POST bodies are parsed as urlencoded or multipart forms. Replies
 * are JSON objects whose "status" is "1" on success or "0" with a message, apart from the HTML
 * pages and the stored files. The data file is read in the constructor, before the server starts:
 * each organisation becomes a login user, and each colour becomes a generated PNG kept in the same
 * file store as uploads. User and report ids are the list size plus one, and reports are listed
 * nearest first when the "lat,lng" argument parses.
 */
@SuppressWarnings("unchecked")
public class AppServer {
    /** An uploaded file part: its file name and bytes. */
    record Part(String filename, byte[] data) {}

    private final HttpServer http;
    private final String base;
    private final Map<String, List<Map<String, Object>>> data = new HashMap<>();
    private final List<Map<String, Object>> users = new ArrayList<>();
    private final List<Map<String, Object>> reports = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>();

    private AppServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/api/";
        http.createContext("/api/", this::handle);
        load();
    }

    /** Starts the server on a free loopback port. */
    public static AppServer start() throws IOException {
        return start(0);
    }

    public static AppServer start(int port) throws IOException {
        AppServer server = new AppServer(port);
        server.http.start();
        return server;
    }

    /** The base the app is pointed at: "http://127.0.0.1:PORT/api/". */
    public String url() {
        return base;
    }

    public void stop() {
        http.stop(0);
    }

    /** Runs the server until the process ends; the optional argument is the port. */
    public static void main(String[] args) throws IOException {
        AppServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.url());
    }

    // ---- data file ------------------------------------------------------------------------

    /**
     * Reads blocks that start with "[kind]" followed by "key = value" lines; a dotted key makes a
     * nested object and "id" is a number. Organisations get a login user each (their password is
     * not sent), and a "color" becomes a served PNG logo or thumbnail.
     */
    private void load() throws IOException {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                AppServer.class.getResourceAsStream("/stubserver/data.txt"), StandardCharsets.UTF_8))) {
            Map<String, Object> cur = null;
            for (String line; (line = in.readLine()) != null; ) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                if (line.startsWith("[")) {
                    cur = new LinkedHashMap<>();
                    data.computeIfAbsent(line.substring(1, line.length() - 1), k -> new ArrayList<>()).add(cur);
                    continue;
                }
                int eq = line.indexOf('=');
                String[] keys = line.substring(0, eq).trim().split("\\.");
                String value = line.substring(eq + 1).trim();
                Map<String, Object> m = cur;
                for (int i = 0; i < keys.length - 1; i++)
                    m = (Map<String, Object>) m.computeIfAbsent(keys[i], k -> new LinkedHashMap<>());
                String key = keys[keys.length - 1];
                m.put(key, key.equals("id") ? (Object) Integer.valueOf(value) : value);
            }
        }
        for (Map<String, Object> org : list("organization")) {
            Map<String, Object> type = (Map<String, Object>) org.get("type");
            type.put("logo", image("type-" + type.get("name"), (String) type.remove("color")));
            org.put("logo", type.get("logo"));
            Map<String, Object> user = newUser((String) org.get("name"), (String) org.get("phone"),
                    (String) org.remove("password"), (String) org.get("email"));
            user.put("org_id", String.valueOf(org.get("id")));
        }
        for (String kind : new String[]{"awareness", "sdggoal"})
            for (Map<String, Object> item : list(kind)) {
                item.put("thumbnail_image", image(kind + "-" + item.get("id"), (String) item.remove("color")));
                item.put("public_url", base + "page/" + kind + "/" + item.get("id"));
            }
    }

    private List<Map<String, Object>> list(String kind) {
        return data.getOrDefault(kind, new ArrayList<>());
    }

    /** A 48x48 PNG with one filled circle of the given colour, stored and served like an upload. */
    private String image(String name, String color) throws IOException {
        BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_ARGB);
        int rgb = 0xFF000000 | Integer.parseInt(color.substring(1), 16);
        for (int y = 0; y < 48; y++)
            for (int x = 0; x < 48; x++)
                if ((x - 23.5) * (x - 23.5) + (y - 23.5) * (y - 23.5) <= 23 * 23) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return store(name.replaceAll("[^A-Za-z0-9-]", "_") + ".png", out.toByteArray());
    }

    private String store(String name, byte[] bytes) {
        files.put(name, bytes);
        return base + "files/" + name;
    }

    // ---- requests -------------------------------------------------------------------------

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath().substring("/api/".length());
            int slash = path.indexOf('/');
            String action = slash < 0 ? path : path.substring(0, slash);
            String arg = slash < 0 ? "" : URLDecoder.decode(path.substring(slash + 1), StandardCharsets.UTF_8);
            Map<String, Object> f = "POST".equals(ex.getRequestMethod()) ? readForm(ex) : new HashMap<>();
            switch (action) {
                case "signIn": send(ex, signIn(f)); break;
                case "postUserEntry": send(ex, register(f)); break;
                case "postUserUpdate": send(ex, update(f)); break;
                case "resetPassword": send(ex, resetPassword(f)); break;
                case "postFeedbackEntry": send(ex, feedback(f)); break;
                case "getMyReports": send(ex, roads(reports.stream().filter(r -> arg.equals(r.get("user_id"))).toList())); break;
                case "getAllReports": send(ex, roads(nearest(arg))); break;
                case "updateLocByID": send(ex, updateLoc(f)); break;
                case "getOrganizationList":
                    send(ex, obj("status", "1", "message", "", "orgList", obj("organization", list("organization"))));
                    break;
                case "getAwarenessList": send(ex, awareness("awareness")); break;
                case "getSdgGoalList": send(ex, awareness("sdggoal")); break;
                case "getHowToUse": case "getPrivacyAndPolicy":
                    send(ex, 200, "text/html; charset=utf-8", html(page(action)));
                    break;
                case "getReward": send(ex, 200, "text/html; charset=utf-8", html(reward(arg))); break;
                case "page": {
                    String[] p = arg.split("/");
                    Map<String, Object> item = list(p[0]).stream().filter(i -> p[1].equals(String.valueOf(i.get("id"))))
                            .findFirst().orElse(null);
                    if (item == null) send(ex, 404, "text/plain", "Not found".getBytes());
                    else send(ex, 200, "text/html; charset=utf-8", html("<h1>" + item.get("title") + "</h1>" + item.get("description")));
                    break;
                }
                case "files": {
                    byte[] file = files.get(arg);
                    if (file == null) send(ex, 404, "text/plain", "Not found".getBytes());
                    else send(ex, 200, contentType(arg), file);
                    break;
                }
                default: send(ex, 404, "text/plain", ("No endpoint " + action).getBytes());
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes());
        } finally {
            ex.close();
        }
    }

    /** POST signIn: type "u" finds the user by phone number in "email", type "o" by organisation id. */
    private Map<String, Object> signIn(Map<String, Object> f) {
        boolean org = "o".equalsIgnoreCase(str(f, "type"));
        String login = str(f, "email");
        Map<String, Object> user = users.stream().filter(u -> org ? login.equals(u.get("org_id"))
                : u.get("org_id") == null && login.equals(u.get("contact_number"))).findFirst().orElse(null);
        if (user == null)
            return fail("msg", org ? "No organisation with this id" : "No account with this phone number");
        if (!user.get("password").equals(str(f, "password")))
            return fail("msg", "Wrong password");
        return signedIn(user, "Signed in");
    }

    /** POST postUserEntry: a new user; a phone number already registered is refused. */
    private Map<String, Object> register(Map<String, Object> f) {
        String phone = str(f, "contact_number");
        if (str(f, "name").isEmpty() || phone.isEmpty() || str(f, "password").isEmpty())
            return fail("msg", "Name, phone number and password are needed");
        if (byPhone(phone) != null)
            return fail("msg", "This phone number is already registered");
        Map<String, Object> user = newUser(str(f, "name"), phone, str(f, "password"), str(f, "email"));
        user.put("device_id", str(f, "device_id"));
        savePhoto(user, f);
        return signedIn(user, "Account created");
    }

    /** POST postUserUpdate: changes the user named by id when its password matches. */
    private Map<String, Object> update(Map<String, Object> f) {
        Map<String, Object> user = byId(str(f, "id"));
        if (user == null)
            return fail("msg", "No such user");
        if (!user.get("password").equals(str(f, "password")))
            return fail("msg", "Wrong password");
        Map<String, Object> other = byPhone(str(f, "contact_number"));
        if (other != null && other != user)
            return fail("msg", "This phone number is already registered");
        for (String key : new String[]{"name", "contact_number", "email", "device_id"})
            if (f.containsKey(key)) user.put(key, str(f, key));
        savePhoto(user, f);
        return signedIn(user, "Profile updated");
    }

    /** POST resetPassword: sets a new password when name and phone number match a user. */
    private Map<String, Object> resetPassword(Map<String, Object> f) {
        Map<String, Object> user = byPhone(str(f, "contact_number"));
        if (user == null || !str(f, "name").trim().equalsIgnoreCase(((String) user.get("name")).trim()))
            return fail("msg", "No account with this name and phone number");
        if (str(f, "password").isEmpty())
            return fail("msg", "The new password is empty");
        user.put("password", str(f, "password"));
        user.put("device_id", str(f, "device_id"));
        return obj("status", "1", "msg", "Password changed");
    }

    /** POST postFeedbackEntry: stores a report with its video and two photos. */
    private Map<String, Object> feedback(Map<String, Object> f) {
        int id = reports.size() + 1;
        List<String> urls = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            Object part = f.get("attachments[" + i + "]");
            urls.add(part instanceof Part p ? store("report" + id + "-" + i + ext(p.filename()), p.data()) : "");
        }
        String geopoint = str(f, "geolocation");
        Map<String, Object> nearOrg = latLng(geopoint) == null ? null : nearestTo(list("organization"), geopoint,
                o -> o.get("latitude") + "," + o.get("longitude")).stream().findFirst().orElse(null);
        reports.add(obj("id", String.valueOf(id), "user_id", str(f, "user_id"), "device_id", str(f, "device_id"),
                "title", str(f, "title"), "type", str(f, "type"), "description", str(f, "description"),
                "contact_number", str(f, "contact_number"), "geopoint", geopoint,
                "created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()),
                "attachments", String.join(",", urls), "status", "Pending", "status_description", "Received, not yet reviewed",
                "area", nearOrg == null ? "" : ((Map<String, Object>) nearOrg.get("district")).get("name"),
                "like", "0", "dislike", "0"));
        return obj("status", "1", "msg", "Report sent. Thank you!");
    }

    /** POST updateLocByID: keeps the user's last position. */
    private Map<String, Object> updateLoc(Map<String, Object> f) {
        Map<String, Object> user = byId(str(f, "user_id"));
        if (user == null)
            return fail("msg", "No such user");
        user.put("lat", str(f, "lat"));
        user.put("lng", str(f, "lng"));
        return obj("status", "1", "msg", "Location updated");
    }

    private List<Map<String, Object>> nearest(String latLng) {
        return nearestTo(reports, latLng, r -> (String) r.get("geopoint"));
    }

    /** The items sorted by distance from "lat,lng"; items without a position go last. */
    private static List<Map<String, Object>> nearestTo(List<Map<String, Object>> items, String latLng,
                                                       java.util.function.Function<Map<String, Object>, String> point) {
        double[] from = latLng(latLng);
        List<Map<String, Object>> sorted = new ArrayList<>(items);
        if (from == null) return sorted;
        sorted.sort(Comparator.comparingDouble(i -> {
            double[] to = latLng(point.apply(i));
            if (to == null) return Double.MAX_VALUE;
            double dx = (to[1] - from[1]) * Math.cos(Math.toRadians((to[0] + from[0]) / 2)), dy = to[0] - from[0];
            return dx * dx + dy * dy;
        }));
        return sorted;
    }

    private static double[] latLng(String s) {
        try {
            String[] p = s.split(",");
            return new double[]{Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim())};
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static Map<String, Object> roads(List<Map<String, Object>> list) {
        if (list.isEmpty()) return fail("message", "No report found");
        return obj("status", "1", "message", "", "allRoads", list);
    }

    private Map<String, Object> awareness(String kind) {
        if (list(kind).isEmpty()) return fail("message", "Nothing to show yet");
        return obj("status", "1", "message", "", "data", obj(kind, list(kind)));
    }

    private String page(String name) {
        return list("page").stream().filter(p -> name.equals(p.get("name"))).map(p -> (String) p.get("html"))
                .findFirst().orElse("<p>No page</p>");
    }

    private String reward(String userId) {
        Map<String, Object> user = byId(userId);
        if (user == null) return "<h1>Reward</h1><p>Please log in to see your reward.</p>";
        long sent = reports.stream().filter(r -> userId.equals(r.get("user_id"))).count();
        return "<h1>Reward</h1><p>" + escape((String) user.get("name")) + ", you have sent " + sent
                + (sent == 1 ? " report" : " reports") + ".</p>";
    }

    // ---- users ----------------------------------------------------------------------------

    private Map<String, Object> newUser(String name, String phone, String password, String email) {
        Map<String, Object> user = obj("id", String.valueOf(users.size() + 1), "name", name, "email", email,
                "photo", "", "contact_number", phone, "password", password);
        users.add(user);
        return user;
    }

    private Map<String, Object> byId(String id) {
        return users.stream().filter(u -> u.get("id").equals(id)).findFirst().orElse(null);
    }

    private Map<String, Object> byPhone(String phone) {
        return users.stream().filter(u -> u.get("org_id") == null && phone.equals(u.get("contact_number")))
                .findFirst().orElse(null);
    }

    private void savePhoto(Map<String, Object> user, Map<String, Object> f) {
        if (f.get("image") instanceof Part p)
            user.put("photo", store("user" + user.get("id") + "-" + files.size() + ext(p.filename()), p.data()));
    }

    private static Map<String, Object> signedIn(Map<String, Object> user, String msg) {
        return obj("status", "1", "msg", msg, "token", UUID.randomUUID().toString(), "results",
                obj("id", user.get("id"), "name", user.get("name"), "email", user.get("email"),
                        "photo", user.get("photo"), "contact_number", user.get("contact_number")));
    }

    private static Map<String, Object> fail(String key, String msg) {
        return obj("status", "0", key, msg);
    }

    // ---- forms, JSON, replies -------------------------------------------------------------

    /** Reads an urlencoded form or a multipart body: text fields as Strings, file parts as Parts. */
    private static Map<String, Object> readForm(HttpExchange ex) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Map<String, Object> f = new HashMap<>();
        int b = type.indexOf("boundary=");
        if (!type.startsWith("multipart/") || b < 0) {
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) f.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
            return f;
        }
        String delim = "--" + type.substring(b + 9).split(";")[0].replace("\"", "").trim();
        for (int at = body.indexOf(delim); at >= 0; ) {
            int start = at + delim.length();
            if (body.startsWith("--", start)) break;
            int next = body.indexOf("\r\n" + delim, start);
            if (next < 0) break;
            String part = body.substring(start + 2, next);
            int split = part.indexOf("\r\n\r\n");
            String headers = part.substring(0, split);
            byte[] content = part.substring(split + 4).getBytes(StandardCharsets.ISO_8859_1);
            String name = attr(headers, "name"), filename = attr(headers, "filename");
            f.put(name, filename != null ? new Part(filename, content) : new String(content, StandardCharsets.UTF_8));
            at = next + 2;
        }
        return f;
    }

    private static String attr(String headers, String key) {
        int i = headers.indexOf("; " + key + "=\"");
        if (i < 0) return null;
        i += key.length() + 4;
        return new String(headers.substring(i, headers.indexOf('"', i)).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
    }

    private static String str(Map<String, Object> f, String key) {
        return f.get(key) instanceof String s ? s : "";
    }

    private static String ext(String filename) {
        int dot = filename.lastIndexOf('.');
        return dot < 0 ? "" : filename.substring(dot).replaceAll("[^A-Za-z0-9.]", "");
    }

    private static String contentType(String name) {
        String e = ext(name).toLowerCase();
        return e.equals(".png") ? "image/png" : e.equals(".jpg") || e.equals(".jpeg") ? "image/jpeg"
                : e.equals(".mp4") ? "video/mp4" : "application/octet-stream";
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String json(Object o) {
        if (o == null) return "null";
        if (o instanceof Number || o instanceof Boolean) return o.toString();
        StringBuilder sb = new StringBuilder();
        if (o instanceof Map<?, ?> m) {
            for (Map.Entry<?, ?> e : m.entrySet())
                sb.append(sb.length() == 0 ? "{" : ",").append(json(e.getKey())).append(':').append(json(e.getValue()));
            return sb.length() == 0 ? "{}" : sb.append('}').toString();
        }
        if (o instanceof Collection<?> c) {
            for (Object v : c) sb.append(sb.length() == 0 ? "[" : ",").append(json(v));
            return sb.length() == 0 ? "[]" : sb.append(']').toString();
        }
        sb.append('"');
        for (char ch : o.toString().toCharArray()) {
            if (ch == '"' || ch == '\\') sb.append('\\').append(ch);
            else if (ch < 0x20) sb.append(String.format("\\u%04x", (int) ch));
            else sb.append(ch);
        }
        return sb.append('"').toString();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static byte[] html(String body) {
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>")
                .getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, Map<String, Object> reply) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", json(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
