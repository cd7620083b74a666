package backend;

import com.google.gson.*;
import com.sun.net.httpserver.*;

import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.util.*;

/**
 * Stand-in for the club's backend server, which can't be had: answers the app's calls from the
 * JSON files in stubs/backend/data/ (relative to the project dir, the working dir).
 */
public class BackendServer {
    private static final JsonParser PARSER = new JsonParser();
    private static final Map<String, String> sTokens = new HashMap<>(); // "Bearer <access token>" -> e-mail
    private static final Map<String, Integer> sFailures = new HashMap<>(); // e-mail -> failures in a row
    private static boolean sStarted;

    public static void main(String[] args) {
        start(8089);
    }

    /** Starts the server once per JVM; a port already bound counts as started. */
    public static synchronized void start(int port) {
        if (sStarted) {
            return;
        }
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
            server.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange ex) throws IOException {
                    try {
                        route(ex);
                    } catch (RuntimeException e) {
                        send(ex, 400, obj("error", "BadRequest"));
                    }
                }
            });
            server.start();
        } catch (BindException e) {
            // Already listening there.
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        sStarted = true;
    }

    private static synchronized void route(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String id = path.split("/").length > 2 ? path.split("/")[2] : null;
        JsonObject user = find("users", "email", sTokens.get(ex.getRequestHeaders().getFirst("Authorization")));
        switch (ex.getRequestMethod() + " " + path.replaceFirst("^/(clubs|articles|livestreams)/[^/]+", "/$1/*")) {
            case "GET /clubs/*/home":
                JsonObject home = new JsonObject();
                home.add("news", new JsonArray());
                home.add("videos", new JsonArray());
                for (JsonElement a : data("articles")) {
                    if (is(a, "clubId", id)) {
                        home.getAsJsonArray(is(a, "type", "video") ? "videos" : "news").add(a);
                    }
                }
                send(ex, 200, home);
                break;
            case "GET /clubs/*/matches":
                send(ex, 200, clubMatches(id));
                break;
            case "GET /clubs/*/playround":
                // The round of the club's next match not yet kicked off, else of its last match.
                JsonElement next = null, last = null;
                long now = System.currentTimeMillis();
                for (JsonElement m : clubMatches(id)) {
                    if (time(m) > now && (next == null || time(m) < time(next))) next = m;
                    if (last == null || time(m) > time(last)) last = m;
                }
                JsonArray round = new JsonArray();
                for (JsonElement m : data("matches")) {
                    if (last != null && is(m, "round", get(next != null ? next : last, "round"))) {
                        round.add(m);
                    }
                }
                send(ex, 200, round);
                break;
            case "GET /articles/*":
                JsonObject article = find("articles", "id", id);
                send(ex, article != null ? 200 : 404, article != null ? article : obj("error", "NotFound"));
                break;
            case "POST /oauth/token":
                JsonObject body = PARSER.parse(new InputStreamReader(ex.getRequestBody(), "UTF-8")).getAsJsonObject();
                String email = get(body, "email");
                user = find("users", "email", email);
                if (user != null && is(user, "password", get(body, "password"))) {
                    sFailures.remove(email);
                    String token = UUID.randomUUID().toString();
                    sTokens.put("Bearer " + token, email);
                    send(ex, 200, obj("access_token", token, "token_type", "Bearer", "refresh_token", UUID.randomUUID().toString()));
                } else {
                    int failures = sFailures.containsKey(email) ? sFailures.get(email) + 1 : 1;
                    sFailures.put(email, failures);
                    // A refused grant is a 400, as token endpoints answer it
                    send(ex, failures >= 3 ? 429 : 400, obj("error", failures >= 3 ? "LoginPasswordTooManyAttempts" : "LoginPasswordCombinationIncorrect"));
                }
                break;
            case "GET /me":
                if (user != null) {
                    user.remove("password");
                }
                send(ex, user != null ? 200 : 401, user != null ? user : obj("error", "Unauthorized"));
                break;
            case "POST /livestreams/*/token":
                JsonObject stream = find("livestreams", "id", id);
                int status = user == null ? 401 : stream == null ? 404 : !user.get("rights").getAsBoolean() ? 403 : 200;
                send(ex, status, status == 200 ? obj("manifestUrl", get(stream, "manifestUrl"))
                        : obj("error", status == 401 ? "Unauthorized" : status == 404 ? "NotFound" : "Forbidden"));
                break;
            default:
                send(ex, 404, obj("error", "NotFound"));
        }
    }

    private static JsonArray data(String name) throws IOException {
        byte[] bytes = Files.readAllBytes(Paths.get("stubs/backend/data/" + name + ".json"));
        return PARSER.parse(new String(bytes, "UTF-8")).getAsJsonArray();
    }

    private static JsonObject find(String name, String key, String value) throws IOException {
        for (JsonElement e : data(name)) {
            if (is(e, key, value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String get(JsonElement e, String key) {
        JsonElement v = e.getAsJsonObject().get(key);
        return v != null ? v.getAsString() : null;
    }

    private static boolean is(JsonElement e, String key, String value) {
        return value != null && value.equals(get(e, key));
    }

    private static long time(JsonElement match) {
        return Long.parseLong(get(match, "startTime"));
    }

    private static JsonArray clubMatches(String clubId) throws IOException {
        JsonArray matches = new JsonArray();
        for (JsonElement m : data("matches")) {
            if (is(m, "homeClubId", clubId) || is(m, "awayClubId", clubId)) {
                matches.add(m);
            }
        }
        return matches;
    }

    /** A JSON object of the given key, value pairs. */
    private static JsonObject obj(String... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            o.addProperty(keyValues[i], keyValues[i + 1]);
        }
        return o;
    }

    private static void send(HttpExchange ex, int status, JsonElement json) throws IOException {
        byte[] bytes = json.toString().getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }
}
