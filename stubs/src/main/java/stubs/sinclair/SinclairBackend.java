/*
 * Stand-in for program B's backend at https://api.welnovio.example/: the theme JSON
 * (THEME_URL) and every URL it hands out (menu, page layouts, teaser lists, VOD documents, up
 * next, channel status, EPG, search, plain text, geo parameters, Firebase-style account, Cleeng
 * middleware, TV providers, DRM validation, analytics collectors), as
 * com.drabelix.sinclairapi.ApiManager calls them, and the streams that its data names. It serves
 * on the shared stand-in HTTPS server (stubs.StandInHttpsServer, 127.0.0.1:443); its data set is in
 * resources/sinclair-backend/ (SinclairCatalog, SinclairAccounts), its streams are made by
 * SinclairStreams.
 */
package stubs.sinclair;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import stubs.StandInHttpsServer;

public final class SinclairBackend {

    public static final String HOST = "api.welnovio.example";
    public static final String BASE_URL = "https://" + HOST;
    /** Where the app finds its theme, whose URLs name every other endpoint. */
    public static final String THEME_URL = BASE_URL + "/v1/theme";

    private static SinclairBackend shared;

    private final Gson gson = new Gson();
    private final SinclairCatalog catalog = new SinclairCatalog();
    private final SinclairAccounts accounts = new SinclairAccounts(catalog);
    private final SinclairStreams streams = new SinclairStreams(catalog);

    private SinclairBackend() {
    }

    /** The one running instance of this JVM, registered on the shared stand-in HTTPS server on first use. */
    public static synchronized SinclairBackend shared() {
        if (shared == null) {
            SinclairBackend backend = new SinclairBackend();
            StandInHttpsServer.shared().register(backend::handle, HOST);
            shared = backend;
        }
        return shared;
    }

    public static void main(String[] args) throws InterruptedException {
        shared();
        System.out.println("Program B's backend stand-in: theme at " + THEME_URL + " (127.0.0.1:443), trust store "
                + System.getProperty("javax.net.ssl.trustStore"));
        Thread.currentThread().join();
    }

    /**
     * For tests only: the account's entitlement to the offer runs until the given time (epoch
     * seconds). The seed subscriber's entitlement lies in the past until a test calls this.
     */
    public void setEntitlementExpiry(String email, String offerId, long expiresAt) {
        accounts.setEntitlementExpiry(email, offerId, Instant.ofEpochSecond(expiresAt));
    }

    static String resource(String name) {
        try (InputStream in = SinclairBackend.class.getResourceAsStream("/sinclair-backend/" + name)) {
            if (in == null) {
                throw new IllegalStateException("Missing data file sinclair-backend/" + name);
            }
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // Replies and errors

    /** An error answer: the HTTP status and the body in the shape the calling client parses. */
    static final class ApiError extends RuntimeException {
        final int status;
        final JsonObject body;

        ApiError(int status, JsonObject body) {
            super(body.toString(), null, false, false);
            this.status = status;
            this.body = body;
        }
    }

    /** An error as ErrorResponse reads it: {"error": {"code": code, "message": message}}. */
    static ApiError error(int status, int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonObject body = new JsonObject();
        body.add("error", error);
        return new ApiError(status, body);
    }

    private record Reply(int status, String contentType, byte[] body, Map<String, String> headers) {
        static Reply json(JsonElement body) {
            return new Reply(200, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8), Map.of());
        }

        static Reply text(String contentType, String body) {
            return new Reply(200, contentType + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8), Map.of());
        }

        static Reply empty() {
            return new Reply(204, null, new byte[0], Map.of());
        }
    }

    private static final class Request {
        final HttpExchange exchange;
        final String method;
        final List<String> path;
        final Map<String, List<String>> query = new LinkedHashMap<>();
        final byte[] body;
        private JsonObject json;

        Request(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            method = exchange.getRequestMethod();
            String raw = exchange.getRequestURI().getRawPath();
            List<String> segments = new ArrayList<>();
            for (String segment : raw.split("/")) {
                if (!segment.isEmpty()) {
                    segments.add(URLDecoder.decode(segment, StandardCharsets.UTF_8));
                }
            }
            path = segments;
            parseForm(exchange.getRequestURI().getRawQuery(), query);
            body = exchange.getRequestBody().readAllBytes();
        }

        static void parseForm(String raw, Map<String, List<String>> into) {
            if (raw == null || raw.isEmpty()) {
                return;
            }
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                into.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
            }
        }

        /** Whether the path is /v1/ followed by these segments ("*" matches any one). */
        boolean is(String... segments) {
            if (path.size() != segments.length + 1 || !path.get(0).equals("v1")) {
                return false;
            }
            for (int i = 0; i < segments.length; i++) {
                if (!segments[i].equals("*") && !segments[i].equals(path.get(i + 1))) {
                    return false;
                }
            }
            return true;
        }

        String segment(int index) {
            return path.get(index + 1);
        }

        String query(String name) {
            List<String> values = query.get(name);
            return values == null ? null : values.get(0);
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        JsonObject json() {
            if (json == null) {
                String text = new String(body, StandardCharsets.UTF_8).trim();
                if (text.isEmpty()) {
                    json = new JsonObject();
                } else {
                    try {
                        JsonElement element = JsonParser.parseString(text);
                        if (!element.isJsonObject()) {
                            throw error(400, 400, "The request body must be a JSON object.");
                        }
                        json = element.getAsJsonObject();
                    } catch (JsonParseException e) {
                        throw error(400, 400, "The request body is not JSON.");
                    }
                }
            }
            return json;
        }

        Map<String, String> form() {
            Map<String, List<String>> values = new LinkedHashMap<>();
            parseForm(new String(body, StandardCharsets.UTF_8), values);
            Map<String, String> out = new LinkedHashMap<>();
            values.forEach((k, v) -> out.put(k, v.get(0)));
            return out;
        }

        void requireMethod(String... allowed) {
            if (!Arrays.asList(allowed).contains(method)) {
                throw error(405, 405, "The " + method + " method is not supported for this route.");
            }
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            Reply reply;
            try {
                reply = route(new Request(exchange));
            } catch (ApiError e) {
                reply = new Reply(e.status, "application/json; charset=utf-8", gson.toJson(e.body).getBytes(StandardCharsets.UTF_8), Map.of());
            } catch (RuntimeException e) {
                e.printStackTrace();
                reply = new Reply(500, "application/json; charset=utf-8",
                        gson.toJson(error(500, 500, "Server error.").body).getBytes(StandardCharsets.UTF_8), Map.of());
            }
            if (reply.contentType() != null) {
                exchange.getResponseHeaders().set("Content-Type", reply.contentType());
            }
            reply.headers().forEach((k, v) -> exchange.getResponseHeaders().set(k, v));
            boolean noBody = reply.body().length == 0 || exchange.getRequestMethod().equals("HEAD");
            exchange.sendResponseHeaders(reply.status(), noBody ? -1 : reply.body().length);
            if (!noBody) {
                exchange.getResponseBody().write(reply.body());
            }
        }
    }

    /** The rights of the caller of a content endpoint, from its token headers and, on POST, its body. */
    private SinclairAccounts.Viewer viewer(Request r) {
        String mediaToken = r.header("X-mvpdmediatoken");
        if ((mediaToken == null || mediaToken.isEmpty()) && r.method.equals("POST")) {
            mediaToken = SinclairAccounts.string(r.json(), "mvpdMediaToken");
        }
        return accounts.viewer(r.header("X-userAuthenticationToken"), r.header("X-cleengCustomerToken"), mediaToken);
    }

    private Reply route(Request r) {
        if (r.path.size() == 4 && r.path.get(0).equals("streams")) {
            r.requireMethod("GET", "HEAD");
            SinclairStreams.Part part = streams.get(r.path.get(1), r.path.get(2), r.path.get(3));
            if (part == null) {
                throw error(404, 404, "There is no stream at " + r.exchange.getRequestURI().getPath() + ".");
            }
            return new Reply(200, part.contentType(), part.body(), Map.of());
        }
        // Content: the app sends the page, teaser, EPG and status calls as POST or, turned into GET, without a body.
        if (r.is("theme")) {
            r.requireMethod("GET");
            viewer(r);
            return Reply.json(catalog.theme(r.header("X-brand")));
        }
        if (r.is("menu")) {
            r.requireMethod("GET");
            viewer(r);
            return Reply.json(catalog.menu());
        }
        if (r.is("pages", "*")) {
            r.requireMethod("GET", "POST");
            viewer(r);
            return Reply.json(catalog.pageLayout(r.segment(1)));
        }
        if (r.is("teasers", "*")) {
            r.requireMethod("GET", "POST");
            return Reply.json(catalog.teaserList(r.segment(1), viewer(r)));
        }
        if (r.is("documents", "*")) {
            r.requireMethod("GET", "POST");
            return Reply.json(catalog.document(r.segment(1), viewer(r)));
        }
        if (r.is("upnext", "*")) {
            r.requireMethod("GET", "POST");
            return Reply.json(catalog.upNext(r.segment(1), viewer(r)));
        }
        if (r.is("channels", "status", "*")) {
            r.requireMethod("GET", "POST");
            return Reply.json(catalog.channelStatus(r.segment(2), viewer(r)));
        }
        if (r.is("epg", "channels")) {
            r.requireMethod("GET", "POST");
            return Reply.json(catalog.epgChannels(viewer(r)));
        }
        if (r.is("epg", "*")) {
            r.requireMethod("GET", "POST");
            return Reply.json(catalog.epg(r.segment(1), r.query("start"), r.query("end"), r.query("days"),
                    r.query("hours"), viewer(r)));
        }
        if (r.is("search")) {
            r.requireMethod("GET");
            viewer(r);
            return Reply.json(catalog.search(r.query("query")));
        }
        if (r.is("search", "*")) {
            r.requireMethod("GET", "POST");
            return Reply.json(catalog.searchResults(r.segment(1), r.query("query"), viewer(r)));
        }
        if (r.is("text", "*")) {
            r.requireMethod("GET");
            viewer(r);
            return Reply.text("text/plain", catalog.text(r.segment(1)));
        }
        if (r.is("geo")) {
            r.requireMethod("GET");
            return Reply.json(catalog.custParams(number(r.query("lat"), "lat"), number(r.query("long"), "long")));
        }
        // Firebase-style account
        if (r.is("account", "login")) {
            r.requireMethod("POST");
            return Reply.json(accounts.login(r.json()));
        }
        if (r.is("account", "password")) {
            r.requireMethod("POST");
            accounts.sendPasswordReset(r.json());
            return Reply.json(new JsonObject());
        }
        if (r.is("account", "token", "refresh")) {
            r.requireMethod("POST");
            return Reply.json(accounts.refresh(r.json()));
        }
        if (r.is("account", "token", "verify")) {
            r.requireMethod("POST");
            return Reply.json(accounts.verify(r.json()));
        }
        // Cleeng middleware
        if (r.is("cleeng", "register")) {
            r.requireMethod("POST");
            return Reply.json(accounts.cleengRegister(r.header("X-userAuthenticationToken"), r.json()));
        }
        if (r.is("cleeng", "token")) {
            r.requireMethod("GET");
            return Reply.json(accounts.cleengToken(r.header("X-userAuthenticationToken")));
        }
        if (r.is("cleeng", "access") || r.is("cleeng", "access", "*")) {
            r.requireMethod("GET");
            String offer = r.path.size() == 4 ? r.segment(2) : r.query("offerId");
            return Reply.json(accounts.cleengAccess(r.header("X-userAuthenticationToken"),
                    r.header("X-cleengCustomerToken"), offer));
        }
        if (r.is("cleeng", "offers")) {
            r.requireMethod("POST");
            return Reply.json(accounts.purchaseOptions(r.json()));
        }
        if (r.is("cleeng", "entitlements")) {
            r.requireMethod("GET");
            return Reply.json(accounts.entitlements(r.header("X-userAuthenticationToken")));
        }
        if (r.is("cleeng", "subscriptions")) {
            r.requireMethod("GET");
            return Reply.json(accounts.subscriptions(r.header("X-userAuthenticationToken")));
        }
        // TV providers
        if (r.is("mvpd", "providers")) {
            r.requireMethod("GET");
            return Reply.json(accounts.providers());
        }
        if (r.is("mvpd", "regcode")) {
            r.requireMethod("POST");
            return Reply.json(accounts.registrationCode(r.json(), r.header("X-appPlatform"), r.header("X-appVersion")));
        }
        if (r.is("mvpd", "auth")) {
            r.requireMethod("POST");
            return Reply.json(accounts.authorize(r.json()));
        }
        if (r.is("mvpd", "activate")) {
            r.requireMethod("GET", "POST");
            return activation(r);
        }
        // DRM
        if (r.path.size() >= 2 && r.path.get(0).equals("v1") && r.path.get(1).equals("drm")) {
            if (r.is("drm", "validate")) {
                if (!r.method.equals("POST")) {
                    throw SinclairAccounts.drmError(405, "REQUEST_METHOD_INVALID", "Use POST.");
                }
                JsonObject body;
                try {
                    body = r.json();
                } catch (ApiError e) {
                    throw SinclairAccounts.drmError(400, "REQUEST_INVALID", "The request body is not a JSON object.");
                }
                return Reply.json(accounts.validateDrm(body));
            }
            if (r.is("drm", "widevine")) {
                // No content keys are held here, so every licence request is refused.
                throw SinclairAccounts.drmError(403, "APP_NOT_AUTHORIZED", "This licence server issues no licences.");
            }
            throw SinclairAccounts.drmError(404, "REQUEST_PATH_INVALID", "There is no DRM service at " + r.exchange.getRequestURI().getPath() + ".");
        }
        // Analytics collectors
        if (r.is("collect", "*") && List.of("liveramp", "video", "livestream").contains(r.segment(1))) {
            r.requireMethod("POST");
            accounts.collect(r.segment(1), r.header("x-api-key"), r.json());
            return Reply.empty();
        }
        throw error(404, 404, "There is nothing at " + r.exchange.getRequestURI().getPath() + ".");
    }

    private static Double number(String text, String name) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            throw error(400, 400, name + " must be a number.");
        }
    }

    /** The page where a TV provider's subscriber enters a device's registration code and signs in. */
    private Reply activation(Request r) {
        String message = null;
        String code = r.query("code");
        if (r.method.equals("POST")) {
            Map<String, String> form = r.form();
            code = form.get("code");
            message = accounts.activate(code, form.get("mvpd"), form.get("username"), form.get("password"));
            if (message == null) {
                return new Reply(302, null, new byte[0], Map.of("Location", "adobepass://activated"));
            }
        }
        StringBuilder options = new StringBuilder();
        for (SinclairAccounts.Provider p : accounts.visibleProviders()) {
            options.append("<option value=\"").append(escape(p.id())).append("\">").append(escape(p.displayName())).append("</option>");
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Activate your device</title></head><body>"
                + "<h1>Activate your device</h1>"
                + (message == null ? "" : "<p class=\"error\">" + escape(message) + "</p>")
                + "<form method=\"post\" action=\"" + BASE_URL + "/v1/mvpd/activate\">"
                + "<label>Code <input name=\"code\" value=\"" + escape(code == null ? "" : code) + "\"></label>"
                + "<label>TV provider <select name=\"mvpd\">" + options + "</select></label>"
                + "<label>User name <input name=\"username\"></label>"
                + "<label>Password <input name=\"password\" type=\"password\"></label>"
                + "<button type=\"submit\">Sign in</button></form></body></html>";
        return Reply.text("text/html", html);
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
