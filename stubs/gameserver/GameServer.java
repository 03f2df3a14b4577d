/*
 * Stand-in for the game's HTTP server: a plain local stand-in, not the real server.
 * It answers the endpoints the app calls under R.string.server_path (plus the registration URL
 * that geturl.php hands out) in the formats the app's code parses, and computes every reply from
 * what was sent to it before. State is kept in memory only; JDK com.sun.net.httpserver, no other
 * library. Protocol: shared/areas/leaderboard-and-server.md part B.
 *
 * Run alone: java stubs/gameserver/GameServer.java [port]   (default 18765)
 */
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class GameServer {

    private static final int DEFAULT_PORT = 18765;
    private static final Pattern HISTORY = Pattern.compile("<history>(.*?)</history>", Pattern.DOTALL);
    private static final Pattern FIELD = Pattern.compile("<(\\w+)>(.*?)</\\1>", Pattern.DOTALL);
    private static final Pattern CHARSET =
            Pattern.compile("charset=\"?([\\w.:-]+)", Pattern.CASE_INSENSITIVE);

    /** Empty 200, for the posts whose reply the app reads and discards. */
    private static final Reply ACK = new Reply(200, "text/plain", "");
    /**
     * 204, for the posts whose reply the app neither reads nor closes: with no entity HttpClient 4.5
     * frees the connection, so the app's reused client can post again (after a 200 it throws
     * "connection still allocated").
     */
    private static final Reply NO_CONTENT = new Reply(204, "text/plain", "");

    // The state: one stand-in per JVM, cleared by start(), guarded by GameServer.class.
    // Stored rows are maps of the field names the app sent.
    private static final List<Map<String, String>> flags = new ArrayList<>();
    private static final List<Map<String, String>> history = new ArrayList<>();
    private static final List<Map<String, String>> scores = new ArrayList<>();
    private static final List<Map<String, String>> defaultUsers = new ArrayList<>();
    /** Lower-case email → registration (email, UserID, ProductID, fname, lname, confirmed). */
    private static final Map<String, Map<String, String>> registrations = new LinkedHashMap<>();
    /** Lower-case player name → the device id that saved it. */
    private static final Map<String, String> nameOwners = new HashMap<>();
    /** Every device id sent to any endpoint. */
    private static final Set<String> devices = new HashSet<>();

    private final HttpServer http;
    private final ExecutorService pool;

    private GameServer(HttpServer http, ExecutorService pool) {
        this.http = http;
        this.pool = pool;
    }

    /** Starts a stand-in on 127.0.0.1:port with empty state and returns it running. */
    public static GameServer start(int port) throws IOException {
        synchronized (GameServer.class) {
            flags.clear();
            history.clear();
            scores.clear();
            defaultUsers.clear();
            registrations.clear();
            nameOwners.clear();
            devices.clear();
        }
        // Without TCP_NODELAY each reply with a body waits ~40 ms (Nagle and delayed ACK).
        System.getProperties().putIfAbsent("sun.net.httpserver.nodelay", "true");
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        ExecutorService pool = Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task, "gameserver");
            thread.setDaemon(true);
            return thread;
        });
        http.setExecutor(pool);
        http.createContext("/", GameServer::handle);
        http.start();
        return new GameServer(http, pool);
    }

    /** Stops listening at once. */
    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port);
        System.out.println("Game server stand-in on http://127.0.0.1:" + port);
    }

    // ---- accessors for tests ----

    /** The insert_gotrivia.php posts, each as its form fields. */
    public static synchronized List<Map<String, String>> flags() {
        return copy(flags);
    }

    /** The storehistory.php rows, each as the fields of one <history> (deviceid, username, ques_id…). */
    public static synchronized List<Map<String, String>> history() {
        return copy(history);
    }

    /** The saved scores (apptopic, gamemode, phoneid, datetime_iphone, playerid, scores, id). */
    public static synchronized List<Map<String, String>> scores() {
        return copy(scores);
    }

    /** The savedefaultuser.php posts (user1, user2, deviceid, appid). */
    public static synchronized List<Map<String, String>> defaultUsers() {
        return copy(defaultUsers);
    }

    /** Marks a registered email confirmed, as the emailed link would; false if it is unknown. */
    public static synchronized boolean confirmEmail(String email) {
        Map<String, String> registration = registrations.get(key(email));
        if (registration != null) {
            registration.put("confirmed", "1");
        }
        return registration != null;
    }

    // ---- HTTP ----

    private record Reply(int status, String type, String body) {}

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            Reply reply;
            try {
                reply = answer(exchange.getRequestURI().getPath(), params(exchange), base(exchange));
            } catch (IllegalArgumentException e) {
                reply = new Reply(400, "text/plain", "bad request: " + e.getMessage());
            }
            byte[] body = reply.body().getBytes(StandardCharsets.UTF_8);
            if (body.length > 0) {
                exchange.getResponseHeaders().set("Content-Type", reply.type() + "; charset=UTF-8");
            }
            // An exact Content-Length. -1 means no body ("Content-Length: 0", none on a 204);
            // 0 would mean chunked.
            exchange.sendResponseHeaders(reply.status(), body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
        } finally {
            exchange.close();
        }
    }

    private static synchronized Reply answer(String path, Map<String, String> p, String base) {
        return switch (path) {
            case "/score_xml.php" -> xml(leaderboard(p, null));
            case "/find_user_score.php" -> xml(leaderboard(p, p.getOrDefault("username", "")));
            case "/save_score.php" -> saveScores(p, "");
            case "/save_score2.php" -> saveScores(p, "1", "2");
            case "/insert_gotrivia.php" -> {
                flags.add(new LinkedHashMap<>(p));
                yield NO_CONTENT;
            }
            case "/storehistory.php" -> storeHistory(p.getOrDefault("str", ""));
            case "/androidreturnurl.php" -> text(base + "/store.php?productid=" + encode(p.get("productid"))
                    + "&param_type=" + encode(p.get("param_type")));
            case "/store.php" -> text(p.get("param_type") + " page of " + p.get("productid"));
            case "/geturl.php" -> text(base + "/register.php");
            case "/register.php" -> register(p);
            case "/confirm.php" -> confirmEmail(p.get("email"))
                    ? text("confirmed " + p.get("email")) : new Reply(404, "text/plain", "unknown email");
            case "/check_deviceid.php" -> checkDevice(p);
            case "/saveuserinfo.php" -> text(saveUser(p));
            case "/saveusertwo_android.php" -> text(saveUsers(p));
            case "/savedefaultuser.php" -> {
                seen(p.get("deviceid"));
                defaultUsers.add(fields(p, "user1", "user2", "deviceid", "appid"));
                yield NO_CONTENT;
            }
            default -> new Reply(404, "text/plain", "not found");
        };
    }

    private static Reply text(String body) {
        return new Reply(200, "text/plain", body);
    }

    private static Reply xml(String body) {
        return new Reply(200, "text/xml", body);
    }

    // ---- leaderboard ----

    /** Ten rows from "start", or, for a user, up to nine rows around the user's best rank. */
    private static String leaderboard(Map<String, String> p, String user) {
        List<Map<String, String>> ranked = scores.stream()
                .filter(s -> s.get("apptopic").equals(p.getOrDefault("apptopic", ""))
                        && s.get("gamemode").equals(p.getOrDefault("gamemode", "")))
                .sorted(Comparator.comparingDouble((Map<String, String> s) -> -value(s.get("scores")))
                        .thenComparing(s -> s.get("datetime_iphone"))
                        .thenComparingInt(s -> Integer.parseInt(s.get("id"))))
                .toList();
        int from;
        int to;
        if (user == null) {
            from = Math.min(ranked.size(), Math.max(0, Integer.parseInt(p.getOrDefault("start", "0"))));
            to = Math.min(ranked.size(), from + 10);
        } else {
            int at = 0;
            while (at < ranked.size() && !key(ranked.get(at).get("playerid")).equals(key(user))) {
                at++;
            }
            // Nine, not ten: ten rows would keep the app's "More" button, which pages the top list.
            from = at == ranked.size() ? at : Math.max(0, Math.min(at - 4, ranked.size() - 9));
            to = Math.min(ranked.size(), from + 9);
        }
        // The root must not be named like a field (row, playerid, scores, id): the app's handler
        // would flag it and fail on the first text outside a row.
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><gotrivia>");
        for (int i = from; i < to; i++) {
            Map<String, String> score = ranked.get(i);
            xml.append("<gotrivia_info><row>").append(i + 1)
                    .append("</row><playerid>").append(escape(score.get("playerid")))
                    .append("</playerid><scores>").append(escape(score.get("scores")))
                    .append("</scores><id>").append(score.get("id"))
                    .append("</id></gotrivia_info>");
        }
        return xml.append("</gotrivia>").toString();
    }

    /** Stores playerid+suffix / scores+suffix per suffix; a blank name is not (the app drops it). */
    private static Reply saveScores(Map<String, String> p, String... suffixes) {
        seen(p.get("phoneid"));
        for (String suffix : suffixes) {
            String name = p.getOrDefault("playerid" + suffix, "");
            if (!name.isBlank()) {
                Map<String, String> row = fields(p, "apptopic", "gamemode", "phoneid", "datetime_iphone");
                row.put("playerid", name);
                row.put("scores", p.getOrDefault("scores" + suffix, ""));
                row.put("id", String.valueOf(scores.size() + 1));
                scores.add(row);
            }
        }
        return NO_CONTENT;
    }

    /** The number in a score as sent ("1200", "1200.0", "$1,200"); 0 if there is none. */
    private static double value(String score) {
        try {
            return Double.parseDouble(score.replaceAll("[^0-9.-]", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---- history ----

    /** Stores each <history> of the XML; read leniently, as only some senders escape the username. */
    private static Reply storeHistory(String str) {
        Matcher row = HISTORY.matcher(str);
        while (row.find()) {
            Map<String, String> fields = new LinkedHashMap<>();
            Matcher field = FIELD.matcher(row.group(1));
            while (field.find()) {
                fields.put(field.group(1), unescape(field.group(2)));
            }
            seen(fields.get("deviceid"));
            history.add(fields);
        }
        return ACK;
    }

    // ---- registration (the URL that geturl.php returns) ----

    private static Reply register(Map<String, String> p) {
        Map<String, String> registration = registrations.get(key(p.get("email")));
        return switch (p.getOrDefault("redirect", "")) {
            case "1" -> allInfo(p.getOrDefault("UserID", "")); // MainMenu.checkForUpdates
            case "2" -> { // Bonus, with a saved email not verified yet
                if (registration == null) {
                    yield text("IE404");
                }
                yield text(registration.get("confirmed").equals("1") ? "CE401" : "CE402");
            }
            case "3", "5" -> text(submitRegistration(p, registration)); // Bonus submit: again, first time
            default -> throw new IllegalArgumentException("redirect");
        };
    }

    /** The device's latest registration as allinfo XML, or nothing if it has none. */
    private static Reply allInfo(String device) {
        seen(device);
        Map<String, String> own = null;
        for (Map<String, String> registration : registrations.values()) {
            if (registration.get("UserID").equals(device)) {
                own = registration;
            }
        }
        if (own == null) {
            return ACK;
        }
        return xml("<allinfo><phistory>yes</phistory><atable>yes</atable>"
                + "<firstname>" + escape(own.get("fname")) + "</firstname>"
                + "<lastname>" + escape(own.get("lname")) + "</lastname>"
                + "<email>" + escape(own.get("email")) + "</email>"
                + "<isverified>" + own.get("confirmed") + "</isverified></allinfo>");
    }

    /** IE400 new (stored unconfirmed), IE401 another device's, IE405|first|last|confirmed|email own. */
    private static String submitRegistration(Map<String, String> p, Map<String, String> registration) {
        String email = p.getOrDefault("email", "");
        String device = p.getOrDefault("UserID", "");
        seen(device);
        if (!email.contains("@") || email.contains("|")) {
            return "IE404";
        }
        if (registration == null) {
            registration = fields(p, "email", "UserID", "ProductID");
            // A "|" would split the IE405 reply.
            registration.put("fname", p.getOrDefault("fname", "").replace('|', ' '));
            registration.put("lname", p.getOrDefault("lname", "").replace('|', ' '));
            registration.put("confirmed", "0");
            registrations.put(key(email), registration);
            return "IE400";
        }
        if (!registration.get("UserID").equals(device)) {
            return "IE401";
        }
        return String.join("|", "IE405", registration.get("fname"), registration.get("lname"),
                registration.get("confirmed"), registration.get("email"));
    }

    // ---- devices and player names ----

    private static Reply checkDevice(Map<String, String> p) {
        return switch (p.getOrDefault("cmd", "")) {
            case "new_user" -> text(devices.contains(p.getOrDefault("UserID", "")) ? "yes" : "no");
            case "exist_user" -> {
                seen(p.get("uid"));
                yield ACK;
            }
            default -> throw new IllegalArgumentException("cmd");
        };
    }

    /**
     * One player: "exist" if another device owns the name, else the name becomes this device's:
     * "save", or "donotsave" when no device id was sent (nothing can own the name then).
     */
    private static String saveUser(Map<String, String> p) {
        String device = p.getOrDefault("phone_id", "");
        String name = p.getOrDefault("user_id", "");
        if (takenByOther(name, device)) {
            return "exist";
        }
        if (!seen(device)) {
            return "donotsave";
        }
        nameOwners.put(key(name), device);
        return "save";
    }

    /**
     * Two players: each free name becomes this device's. "save" if neither is taken by another
     * device ("donotsave" without a device id), else "a,b,0" with 1 = taken, 2 = ok.
     */
    private static String saveUsers(Map<String, String> p) {
        String device = p.getOrDefault("phone_id", "");
        String first = p.getOrDefault("user_id1", "");
        String second = p.getOrDefault("user_id2", "");
        boolean firstTaken = takenByOther(first, device);
        boolean secondTaken = takenByOther(second, device);
        boolean stored = seen(device);
        if (stored && !firstTaken) {
            nameOwners.put(key(first), device);
        }
        if (stored && !secondTaken) {
            nameOwners.put(key(second), device);
        }
        if (firstTaken || secondTaken) {
            return (firstTaken ? "1" : "2") + "," + (secondTaken ? "1" : "2") + ",0";
        }
        return stored ? "save" : "donotsave";
    }

    private static boolean takenByOther(String name, String device) {
        String owner = nameOwners.get(key(name));
        return owner != null && !owner.equals(device);
    }

    /** Records a device id; false for none (a null id arrives as "null" or as an empty value). */
    private static boolean seen(String device) {
        if (device == null || device.isBlank() || device.equals("null")) {
            return false;
        }
        devices.add(device);
        return true;
    }

    // ---- helpers ----

    /** Query (UTF-8, as GlobalScoreList encodes it) and form body (its charset, else ISO-8859-1). */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        decode(exchange.getRequestURI().getRawQuery(), StandardCharsets.UTF_8, p);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        Matcher charset = CHARSET.matcher(type == null ? "" : type);
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        decode(body, charset.find() ? Charset.forName(charset.group(1)) : StandardCharsets.ISO_8859_1, p);
        return p;
    }

    /** Adds the pairs of a urlencoded form; a name without "=" (a null value) gets "". */
    private static void decode(String form, Charset charset, Map<String, String> into) {
        if (form == null) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (!pair.isEmpty()) {
                into.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), charset),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), charset));
            }
        }
    }

    /** This server's own address as the app reached it, e.g. http://127.0.0.1:18765. */
    private static String base(HttpExchange exchange) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        return "http://" + (host != null ? host : "127.0.0.1:" + exchange.getLocalAddress().getPort());
    }

    private static Map<String, String> fields(Map<String, String> p, String... names) {
        Map<String, String> row = new LinkedHashMap<>();
        for (String name : names) {
            row.put(name, p.getOrDefault(name, ""));
        }
        return row;
    }

    private static List<Map<String, String>> copy(List<Map<String, String>> rows) {
        return rows.stream().map(row -> Collections.unmodifiableMap(new LinkedHashMap<>(row))).toList();
    }

    private static String key(String name) {
        return name == null ? "" : name.toLowerCase(Locale.ROOT);
    }

    private static String encode(String value) {
        return URLEncoder.encode(value == null ? "" : value, StandardCharsets.UTF_8);
    }

    /** Element text, markup characters and quotes as entities. */
    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
                .replace("'", "&#39;");
    }

    private static String unescape(String text) {
        return text.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&#39;", "'").replace("&apos;", "'").replace("&amp;", "&");
    }
}
