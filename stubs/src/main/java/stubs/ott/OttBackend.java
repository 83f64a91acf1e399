/*
 * Stand-in for program A's OTT backend, https://www.ott-client.example/api/v3/ (configuration,
 * pages and modules, contents, EPG, tournaments, MVPD providers and the Cleeng user API that
 * ott.api.OTTApi and obraria.ott.api.OttApiV3 call), and for the player's licence server
 * ott-licence.example, which always refuses. Served on the shared stand-in HTTPS server
 * (stubs.StandInHttpsServer, 127.0.0.1:443); its data set is in resources/ott-backend/ (OttStore).
 */
package stubs.ott;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import stubs.StandInHttpsServer;

public final class OttBackend {

    public static final String API_HOST = "www.ott-client.example";
    public static final String LICENCE_HOST = "ott-licence.example";
    /** The names that program A's subscription screens build their payment clients for. */
    public static final String[] PAYMENT_HOSTS = {"www.ottportal.example", "www.welnovio.com"};
    public static final String BASE_URL = "https://" + API_HOST + "/api/v3/";

    private static final String API_ROOT = "/api/v3/";
    private static final int DEFAULT_LIMIT = 20;
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final Pattern ZIP_CODE = Pattern.compile("[0-9A-Za-z -]{3,10}");

    private static OttBackend shared;

    private final OttStore store = new OttStore();
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private OttBackend() {
    }

    /** The one running instance of this JVM, started on first use. */
    public static synchronized OttBackend shared() {
        if (shared == null) {
            OttBackend backend = new OttBackend();
            backend.start();
            shared = backend;
        }
        return shared;
    }

    public static void main(String[] args) throws InterruptedException {
        shared();
        System.out.println("OTT backend stand-in at " + BASE_URL + " (127.0.0.1:443), trust store "
                + System.getProperty("javax.net.ssl.trustStore"));
        // The server's threads are daemons, so main joins its own thread to block for good and
        // keep the JVM serving.
        Thread.currentThread().join();
    }

    // Server

    /** Serves its names on the shared stand-in HTTPS server (127.0.0.1:443), which also writes the trust store. */
    private void start() {
        // All four names share one handler; the payment hosts are routed like the API host, so
        // they answer only paths under /api/v3/.
        StandInHttpsServer.shared().register(this::handle, API_HOST, LICENCE_HOST, PAYMENT_HOSTS[0], PAYMENT_HOSTS[1]);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            int status = 200;
            JsonElement body;
            try {
                // The port is dropped from Host, and every request to the licence host gets 403
                // before routing, whatever its path, method or body.
                String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).split(":")[0];
                if (host.equalsIgnoreCase(LICENCE_HOST)) {
                    throw new ApiError(403, message("This licence is not valid for this application."));
                }
                body = route(new Request(exchange));
            } catch (ApiError e) {
                status = e.status;
                body = e.body;
            } catch (RuntimeException e) {
                e.printStackTrace();
                status = 500;
                body = message("Server error.");
            }
            byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
        } finally {
            exchange.close();
        }
    }

    private JsonElement route(Request r) {
        if (r.is("GET", "config", "settings")) return settings(r);
        if (r.is("GET", "config", "navigation")) return navigation(r);
        if (r.is("GET", "pages")) return pagesBySlug(r);
        if (r.is("GET", "pages", "*")) return data(page(r.id(1)));
        if (r.is("GET", "pages", "*", "modules")) return pageModules(r);
        if (r.is("GET", "modules", "*")) return data(module(module(r.id(1))));
        if (r.is("GET", "modules", "*", "contents")) return moduleContents(r);
        if (r.is("GET", "contents")) return contentList(r);
        if (r.is("GET", "contents", "search")) return search(r);
        if (r.is("GET", "contents", "*")) return data(content(content(r.id(1))));
        if (r.is("GET", "contents", "*", "related-contents")) return paged(r, related(content(r.id(1))));
        if (r.is("POST", "contents", "*", "check-access")) return checkAccess(r);
        if (r.is("GET", "contents", "*", "player-settings")) return playerSettings(r);
        if (r.is("GET", "catalogue", "translations", "download")) return translations(r);
        if (r.is("GET", "catalogue", "categories")) return data(categoryTree());
        if (r.is("GET", "catalogue", "videos", "related", "allocated", "*")) return data(toArray(related(content(r.id(4)))));
        if (r.is("GET", "sessions")) return sessions(r);
        if (r.is("DELETE", "sessions")) return deleteSessions(r);
        if (r.is("DELETE", "sessions", "*")) return deleteSession(r);
        if (r.is("GET", "epg-channels")) return paged(r, store.epgChannels.values().stream().map(this::channel).toList());
        if (r.is("GET", "epg-channels", "*")) return data(channel(channel(r.id(1))));
        if (r.is("GET", "epg-channels", "*", "assets")) return paged(r, channelAssets(r));
        if (r.is("GET", "epg-channels", "*", "assets", "counts")) return data(assetCounts(r));
        if (r.is("GET", "tournaments", "categories")) return data(toArray(store.tournamentCategories));
        if (r.is("GET", "tournaments")) return tournamentList(r);
        if (r.is("GET", "tournaments", "*")) return singleTournament(r);
        if (r.is("GET", "mvpd", "providers")) return data(toArray(store.mvpdProviders));
        if (r.is("GET", "metadata")) return data(toArray(metadataFields().values()));
        if (r.is("GET", "metadata", "*")) return data(metadataField(r.id(1)));
        if (r.is("GET", "metadata", "*", "values")) return data(metadataValues(r.id(1)));
        if (r.is("GET", "events")) return paged(r, eventList(r));
        if (r.is("GET", "push", "channels")) return store.pushChannels;
        if (r.is("POST", "cleeng", "login")) return login(r);
        if (r.is("POST", "cleeng", "register")) return register(r);
        if (r.is("GET", "cleeng", "logout")) return logout(r);
        if (r.is("POST", "cleeng", "extend_token")) return extendToken(r);
        if (r.is("GET", "cleeng", "profile")) return profile(r);
        if (r.is("PATCH", "cleeng", "profile")) return editProfile(r);
        if (r.is("POST", "cleeng", "trigger-password-reset")) return triggerPasswordReset(r);
        if (r.is("PUT", "cleeng", "trigger-password-reset")) return triggerPasswordReset(r);
        if (r.is("PATCH", "cleeng", "update-password")) return updatePassword(r);
        if (r.is("GET", "cleeng", "publisher-consents")) return toArray(store.consents);
        if (r.is("GET", "cleeng", "locales")) return locale(r);
        if (r.is("PUT", "cleeng", "consents")) return updateConsents(r);
        if (r.is("GET", "cleeng", "capture-status")) return customer(r).profile.get("captureStatus");
        if (r.is("PATCH", "cleeng", "capture")) return updateCapture(r);
        if (r.is("GET", "cleeng", "user")) return user(r);
        if (r.is("GET", "cleeng", "entitlement", "*")) return entitlement(r);
        if (r.is("POST", "cleeng", "payment", "iap", "android")) return payment(r, "purchaseToken");
        if (r.is("POST", "cleeng", "payment", "iap", "apple")) return payment(r, "receiptData");
        // is() marks the path known whenever the segments match, even when the method differs, so
        // PUT contents/5 falls through every route to 405 while GET nothing/5 ends in 404.
        if (r.pathKnown) {
            throw new ApiError(405, message("The " + r.method + " method is not supported for this route."));
        }
        throw notFound("Route");
    }

    // Configuration and pages

    private JsonElement settings(Request r) {
        r.exchange.getResponseHeaders().set("x-country-code", store.dataset.get("country").getAsString());
        return data(store.settings);
    }

    private JsonElement navigation(Request r) {
        String portal = r.query("filter[portal]");
        JsonObject navigation = store.navigation.deepCopy();
        for (String list : List.of("items", "bottom")) {
            JsonArray kept = new JsonArray();
            for (JsonElement item : navigation.getAsJsonArray(list)) {
                JsonArray portals = item.getAsJsonObject().getAsJsonArray("portals");
                // Items with no portals list, and every item when no portal filter is given, are
                // kept; the filter is lower-cased but the listed portals are compared as stored.
                if (portals == null || portal == null || portals.contains(new JsonPrimitive(portal.toLowerCase(java.util.Locale.ROOT)))) {
                    kept.add(item);
                }
            }
            navigation.add(list, kept);
        }
        return data(navigation);
    }

    private JsonElement pagesBySlug(Request r) {
        String slug = r.query("filter[slug]");
        return data(toArray(store.pages.values().stream()
                .filter(page -> slug == null || page.get("slug").getAsString().equals(slug))
                .toList()));
    }

    private JsonObject page(int id) {
        JsonObject page = store.pages.get(id);
        if (page == null) {
            throw notFound("Page");
        }
        return page;
    }

    private JsonElement pageModules(Request r) {
        int pageId = page(r.id(1)).get("id").getAsInt();
        return paged(r, store.modules.values().stream()
                .filter(module -> module.has("pageId") && module.get("pageId").getAsInt() == pageId)
                .map(this::module)
                .toList());
    }

    private JsonObject module(int id) {
        JsonObject module = store.modules.get(id);
        if (module == null) {
            throw notFound("Module");
        }
        return module;
    }

    /** A module as the API shows it, without the data set's links to its page, parent and items. */
    private JsonObject module(JsonObject module) {
        JsonObject out = module.deepCopy();
        for (String key : List.of("pageId", "items")) {
            out.remove(key);
        }
        return out;
    }

    private static String mapping(JsonObject module) {
        return module.getAsJsonObject("type").get("mapping").getAsString();
    }

    /**
     * A module's items: the contents, channels, promotions, collections and child modules (as
     * tabs or schedules) it lists, or, for schedule modules, the channel's programmes or the
     * tournaments of the requested days.
     */
    private JsonElement moduleContents(Request r) {
        JsonObject module = module(r.id(1));
        List<JsonObject> items = new ArrayList<>();
        switch (mapping(module)) {
            case "epg-schedule" -> {
                int channelId = module.getAsJsonObject("settings").getAsJsonObject("epgChannelSelect").get("id").getAsInt();
                // Without a start date the schedule starts now and includes the programme still on
                // air; with one, only programmes starting in [from, to) are listed.
                OffsetDateTime from = r.dateQuery("filter[events:dateTimeFrom]");
                items.addAll(assets(channelId, from == null ? OffsetDateTime.now() : from,
                        r.dateQuery("filter[events:dateTimeTo]"), from == null));
            }
            case "tournament-schedule" -> items.addAll(scheduleOfDays(r));
            default -> {
                JsonArray listed = module.has("items") ? module.getAsJsonArray("items") : new JsonArray();
                for (JsonElement element : listed) {
                    JsonObject item = element.getAsJsonObject();
                    if (item.has("content")) {
                        items.add(typed("content", content(content(item.get("content").getAsInt()))));
                    } else if (item.has("epgChannel")) {
                        items.add(typed("epgChannel", channel(channel(item.get("epgChannel").getAsInt()))));
                    } else if (item.has("tab")) {
                        items.add(tab(module(item.get("tab").getAsInt())));
                    } else if (item.has("schedule")) {
                        items.add(schedule(module(item.get("schedule").getAsInt())));
                    } else if (item.has("promotion")) {
                        items.add(typed("vertical-promotion-element", item.getAsJsonObject("promotion").deepCopy()));
                    } else if (item.has("collection")) {
                        items.add(typed("collection", item.getAsJsonObject("collection").deepCopy()));
                    }
                }
            }
        }
        return paged(r, items);
    }

    private static JsonObject typed(String type, JsonObject item) {
        item.addProperty("type", type);
        return item;
    }

    private JsonObject tab(JsonObject module) {
        JsonObject tab = new JsonObject();
        tab.addProperty("type", "tab");
        tab.add("id", module.get("id"));
        tab.add("name", module.get("name"));
        tab.add("translations", module.get("translations"));
        tab.add("settings", module.get("settings"));
        return tab;
    }

    private JsonObject schedule(JsonObject module) {
        JsonObject schedule = new JsonObject();
        schedule.addProperty("type", "schedule");
        schedule.add("id", module.get("id"));
        schedule.add("settings", module.get("settings"));
        return schedule;
    }

    // Contents

    private JsonObject content(int id) {
        JsonObject content = store.contents.get(id);
        if (content == null) {
            throw notFound("Content");
        }
        return content;
    }

    /** A content with its event written out in full. */
    private JsonObject content(JsonObject content) {
        JsonObject out = content.deepCopy();
        out.remove("streamUrl");
        JsonElement event = out.get("event");
        if (event != null && event.isJsonPrimitive()) {
            out.add("event", event(store.events.get(event.getAsInt())));
        }
        return out;
    }

    /** The event of a content, or null for contents without one. */
    private JsonObject eventOf(JsonObject content) {
        return store.events.get(id(content, "event"));
    }

    private JsonObject event(JsonObject event) {
        JsonObject out = event.deepCopy();
        out.remove("courtId");
        return out;
    }

    /**
     * A missing or null member counts as 0, so filter[event:id]=0 selects the contents that have
     * no event.
     */
    private static int id(JsonObject object, String member) {
        JsonElement element = object.get(member);
        if (element == null || element.isJsonNull()) {
            return 0;
        }
        return element.isJsonObject() ? element.getAsJsonObject().get("id").getAsInt() : element.getAsInt();
    }

    /**
     * An absent or empty filter lets every id through; "3, 4" matches 3 or 4 after trimming.
     */
    private static boolean inList(String filter, int id) {
        return filter == null || filter.isEmpty()
                || Arrays.stream(filter.split(",")).map(String::trim).anyMatch(value -> value.equals(String.valueOf(id)));
    }

    private static OffsetDateTime time(JsonObject object, String member) {
        JsonElement element = object.get(member);
        return element == null || element.isJsonNull() ? null : OffsetDateTime.parse(element.getAsString());
    }

    private static boolean within(OffsetDateTime time, OffsetDateTime from, OffsetDateTime to) {
        // Half-open: a time equal to to is excluded, and a missing time is never within, even with
        // no bounds.
        return time != null && (from == null || !time.isBefore(from)) && (to == null || time.isBefore(to));
    }

    private JsonElement contentList(Request r) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject content : store.contents.values()) {
            JsonObject event = eventOf(content);
            if (inList(r.query("filter[event:id]"), id(content, "event"))
                    && inList(r.query("filter[distributionType]"), id(content, "distributionType"))
                    && inList(r.query("filter[status]"), id(content, "status"))
                    && inList(r.query("filter[contentType]"), id(content, "contentType"))
                    && inList(r.query("filter[payment]"), id(content, "payment"))
                    && inList(r.query("filter[category3]"), event == null ? 0 : id(event, "category3"))) {
                found.add(content(content));
            }
        }
        String sort = r.query("sort");
        if (sort != null && !sort.isEmpty()) {
            String field = sort.startsWith("-") ? sort.substring(1) : sort;
            if (!field.equals("startTime") && !field.equals("id")) {
                throw invalid("sort", "Contents can be sorted by startTime or id.");
            }
            Comparator<JsonObject> order = field.equals("id")
                    ? Comparator.comparingInt(content -> content.get("id").getAsInt())
                    : Comparator.comparing(content -> time(content, "startTime"));
            found.sort(sort.startsWith("-") ? order.reversed() : order);
        }
        return paged(r, found);
    }

    private JsonElement search(Request r) {
        String text = r.query("filter[q]");
        String language = r.query("filter[language]");
        // With no filter[q] the needle is empty and every content matches.
        String needle = text == null ? "" : text.trim().toLowerCase(Locale.ROOT);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject content : store.contents.values()) {
            StringBuilder haystack = new StringBuilder();
            JsonObject translations = content.getAsJsonObject("editorial").getAsJsonObject("translations");
            for (Map.Entry<String, JsonElement> entry : translations.entrySet()) {
                if (language == null || entry.getKey().equals(language)) {
                    JsonObject translation = entry.getValue().getAsJsonObject();
                    haystack.append(translation.get("title").getAsString()).append('\n')
                            .append(translation.get("description").getAsString()).append('\n');
                }
            }
            if (eventOf(content) != null) {
                haystack.append(eventOf(content).get("title").getAsString());
            }
            if (haystack.toString().toLowerCase(Locale.ROOT).contains(needle)) {
                found.add(content(content));
            }
        }
        return paged(r, found);
    }

    /** Other contents of the same tournament draw, newest first. */
    private List<JsonObject> related(JsonObject content) {
        // Contents whose events lack category3 all get 0 and so count as related to each other; a
        // content without an event gets -1.
        int draw = eventOf(content) == null ? -1 : id(eventOf(content), "category3");
        return store.contents.values().stream()
                .filter(other -> other != content && eventOf(other) != null && id(eventOf(other), "category3") == draw)
                .sorted(Comparator.comparing((JsonObject other) -> time(other, "startTime")).reversed())
                .map(this::content)
                .toList();
    }

    /** Free contents are open to all, the others to a signed-in caller; paid ones need an active offer. */
    private JsonElement checkAccess(Request r) {
        JsonObject content = content(r.id(1));
        JsonObject body = r.body();
        for (String member : List.of("type", "source")) {
            if (body.has(member) && !(body.get(member).isJsonPrimitive() && body.get(member).getAsJsonPrimitive().isString())) {
                throw invalid(member, "The " + member + " must be a string.");
            }
        }
        if (body.has("channelId") && !(body.get("channelId").isJsonPrimitive() && body.get("channelId").getAsJsonPrimitive().isNumber())) {
            throw invalid("channelId", "The channelId must be a number.");
        }
        JsonObject payment = content.getAsJsonObject("payment");
        int paymentType = payment.get("id").getAsInt();
        // Payment id 1 is open to all; any other needs a live session, and id 3 also an active
        // offer listed in the content's entitlements. The answer is a new playback token for this
        // content.
        if (paymentType != 1) {
            OttStore.Customer customer = customer(r);
            if (paymentType == 3 && activeOffer(customer, entitlements(payment)) == null) {
                throw new ApiError(403, message("No active subscription gives access to this content."));
            }
        }
        return data(new JsonPrimitive(store.newPlaybackToken(content.get("id").getAsInt())));
    }

    private static Set<String> entitlements(JsonObject payment) {
        Set<String> offers = new HashSet<>();
        JsonElement list = payment.get("entitlements");
        if (list != null && list.isJsonArray()) {
            for (JsonElement entitlement : list.getAsJsonArray()) {
                offers.add(entitlement.getAsJsonObject().get("entitlement").getAsString());
            }
        }
        return offers;
    }

    /** The player's configuration; contents that are not free need the token that check-access gave. */
    private JsonElement playerSettings(Request r) {
        JsonObject content = content(r.id(1));
        int contentId = content.get("id").getAsInt();
        if (content.getAsJsonObject("payment").get("id").getAsInt() != 1
                && !store.playbackAllowed(r.header("Authorization"), contentId)) {
            throw unauthorized();
        }
        boolean live = id(content, "distributionType") == 1;
        JsonObject translation = content.getAsJsonObject("editorial").getAsJsonObject("translations")
                .getAsJsonObject(r.query("language") == null ? "en" : r.query("language"));
        if (translation == null) {
            translation = content.getAsJsonObject("editorial").getAsJsonObject("translations").getAsJsonObject("en");
        }
        JsonArray images = content.getAsJsonObject("editorial").getAsJsonArray("images");
        JsonObject config = new JsonObject();
        config.addProperty("videoid", contentId);
        config.addProperty("isLivestream", live);
        config.add("streamUrl", content.get("streamUrl"));
        config.add("title", translation.get("title"));
        config.add("image", images.isEmpty() ? JsonNull.INSTANCE : images.get(0).getAsJsonObject().get("url"));
        config.add("date", content.get("startTime"));
        config.addProperty("isLive", id(content, "status") == 3);
        config.addProperty("isDelivered", id(content, "status") == 4);
        config.addProperty("distributionType", live ? "live" : "vod");
        config.addProperty("autoplay", "true".equals(r.query("autoplay")));
        // DRM and advertising are always off here; the advertisement member gets its own copy
        // rather than sharing the drmData object.
        JsonObject off = new JsonObject();
        off.addProperty("enabled", false);
        config.add("drmData", off);
        config.add("advertisement", off.deepCopy());
        JsonObject endscreen = new JsonObject();
        endscreen.addProperty("enabled", !live);
        JsonArray relatedVideos = new JsonArray();
        // At most three related videos, titled from their English translation whatever language
        // was asked for.
        for (JsonObject other : related(content).stream().limit(3).toList()) {
            JsonObject video = new JsonObject();
            video.add("id", other.get("id"));
            video.add("title", other.getAsJsonObject("editorial").getAsJsonObject("translations").getAsJsonObject("en").get("title"));
            relatedVideos.add(video);
        }
        endscreen.add("related", relatedVideos);
        config.add("endscreen", endscreen);
        return config;
    }

    // Catalogue

    private JsonElement translations(Request r) {
        Set<String> groups = new HashSet<>();
        for (Map.Entry<String, String> entry : r.query.entrySet()) {
            // Groups come from filter[group] or any key starting with groups[, each split at
            // commas; since the query keeps the first value of a repeated key, only that value
            // counts.
            if (entry.getKey().equals("filter[group]") || entry.getKey().startsWith("groups[")) {
                groups.addAll(Arrays.asList(entry.getValue().split(",")));
            }
        }
        String language = r.query("filter[language]");
        JsonArray found = new JsonArray();
        for (JsonObject translation : store.translations) {
            if (groups.isEmpty() || groups.contains(translation.get("group").getAsString())) {
                JsonObject out = translation.deepCopy();
                if (language != null) {
                    JsonObject texts = new JsonObject();
                    JsonElement text = translation.getAsJsonObject("translations").get(language);
                    if (text != null) {
                        texts.add(language, text);
                    }
                    out.add("translations", texts);
                }
                found.add(out);
            }
        }
        return data(found);
    }

    /** The categories of all events as a tree: sport, tour, tournament draw. */
    private JsonArray categoryTree() {
        // Example: events with categories 1/10/100 and 1/10/101 give one root 1, child 10 and
        // grandchildren 100 and 101; a missing level ends that event's branch, and logos are
        // dropped.
        Map<Integer, JsonObject> roots = new LinkedHashMap<>();
        for (JsonObject event : store.events.values()) {
            JsonObject parent = null;
            for (int level = 1; level <= 3; level++) {
                JsonElement category = event.get("category" + level);
                if (category == null || category.isJsonNull()) {
                    break;
                }
                int id = category.getAsJsonObject().get("id").getAsInt();
                JsonArray siblings = parent == null ? null : parent.getAsJsonArray("children");
                JsonObject node = parent == null ? roots.get(id) : find(siblings, id);
                if (node == null) {
                    node = category.getAsJsonObject().deepCopy();
                    node.remove("logo");
                    node.addProperty("level", level);
                    node.add("children", new JsonArray());
                    if (parent == null) {
                        roots.put(id, node);
                    } else {
                        siblings.add(node);
                    }
                }
                parent = node;
            }
        }
        return toArray(roots.values());
    }

    private static JsonObject find(JsonArray array, int id) {
        for (JsonElement element : array) {
            if (element.getAsJsonObject().get("id").getAsInt() == id) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** Metadata fields by id, gathered from the events' metadata. */
    private Map<Integer, JsonObject> metadataFields() {
        Map<Integer, JsonObject> fields = new LinkedHashMap<>();
        for (JsonObject value : metadataValues()) {
            JsonObject field = value.getAsJsonObject("field");
            // The first value seen for a field supplies it; its name becomes customTitle and the
            // English translation.
            fields.computeIfAbsent(field.get("id").getAsInt(), id -> {
                JsonObject out = field.deepCopy();
                out.add("customTitle", field.get("name"));
                out.addProperty("level", "event");
                JsonObject names = new JsonObject();
                names.add("en", field.get("name"));
                out.add("translations", names);
                return out;
            });
        }
        return fields;
    }

    private List<JsonObject> metadataValues() {
        Map<Integer, JsonObject> values = new LinkedHashMap<>();
        for (JsonObject event : store.events.values()) {
            JsonElement metadata = event.get("metadata");
            if (metadata != null && metadata.isJsonArray()) {
                for (JsonElement value : metadata.getAsJsonArray()) {
                    values.putIfAbsent(value.getAsJsonObject().get("id").getAsInt(), value.getAsJsonObject());
                }
            }
        }
        return new ArrayList<>(values.values());
    }

    private JsonObject metadataField(int id) {
        JsonObject field = metadataFields().get(id);
        if (field == null) {
            throw notFound("Metadata");
        }
        return field;
    }

    private JsonArray metadataValues(int fieldId) {
        metadataField(fieldId);
        JsonArray found = new JsonArray();
        for (JsonObject value : metadataValues()) {
            if (value.getAsJsonObject("field").get("id").getAsInt() == fieldId) {
                JsonObject out = new JsonObject();
                out.add("id", value.get("id"));
                out.add("name", value.get("name"));
                out.add("description", value.get("description"));
                JsonObject names = new JsonObject();
                names.add("en", value.get("name"));
                out.add("translations", names);
                found.add(out);
            }
        }
        return found;
    }

    private List<JsonObject> eventList(Request r) {
        OffsetDateTime from = r.dateQuery("filter[dateTimeFrom]");
        OffsetDateTime to = r.dateQuery("filter[dateTimeTo]");
        return store.events.values().stream()
                .filter(event -> inList(r.query("filter[id]"), event.get("id").getAsInt())
                        && inList(r.query("filter[category1]"), id(event, "category1"))
                        && inList(r.query("filter[category2]"), id(event, "category2"))
                        && inList(r.query("filter[category3]"), id(event, "category3"))
                        && (from == null && to == null || within(time(event, "startTime"), from, to)))
                .sorted(Comparator.comparing(event -> time(event, "startTime")))
                .map(this::event)
                .toList();
    }

    // EPG

    private JsonObject channel(int id) {
        JsonObject channel = store.epgChannels.get(id);
        if (channel == null) {
            throw notFound("EPG channel");
        }
        return channel;
    }

    /** A channel with what it plays now and next. */
    private JsonObject channel(JsonObject channel) {
        JsonObject out = channel.deepCopy();
        List<JsonObject> coming = assets(channel.get("id").getAsInt(), OffsetDateTime.now(), null, true);
        OffsetDateTime now = OffsetDateTime.now();
        // Example: programmes 10:00–11:00 and 11:00–12:00 at 10:30 give current the first and next
        // the second; at 9:30 current is null and next is the first.
        JsonObject current = coming.isEmpty() || time(coming.get(0), "start").isAfter(now) ? null : coming.get(0);
        JsonObject next = coming.stream().filter(asset -> time(asset, "start").isAfter(now)).findFirst().orElse(null);
        out.add("currentlyPlaying", current == null ? JsonNull.INSTANCE : current);
        out.add("nextPlaying", next == null ? JsonNull.INSTANCE : next);
        return out;
    }

    /**
     * A channel's assets by start time: those starting in [from, to), or, with running set, those
     * still running at from.
     */
    private List<JsonObject> assets(int channelId, OffsetDateTime from, OffsetDateTime to, boolean running) {
        return store.epgAssets.stream()
                .filter(asset -> asset.get("channelId").getAsInt() == channelId)
                .filter(asset -> running
                        ? time(asset, "end").isAfter(from) && (to == null || time(asset, "start").isBefore(to))
                        : within(time(asset, "start"), from, to))
                .sorted(Comparator.comparing(asset -> time(asset, "start")))
                .map(this::asset)
                .toList();
    }

    private JsonObject asset(JsonObject asset) {
        JsonObject out = asset.deepCopy();
        JsonElement content = out.get("content");
        if (content != null && content.isJsonPrimitive()) {
            out.add("content", content(content(content.getAsInt())));
        }
        return out;
    }

    private List<JsonObject> channelAssets(Request r) {
        int channelId = channel(r.id(1)).get("id").getAsInt();
        return assets(channelId, r.dateQuery("filter[dateTimeFrom]"), r.dateQuery("filter[dateTimeTo]"), false);
    }

    /** The number of a channel's assets per day (UTC) in the date range. */
    private JsonObject assetCounts(Request r) {
        JsonObject counts = new JsonObject();
        for (JsonObject asset : channelAssets(r)) {
            // Days are UTC dates, so a programme starting at 01:00 at offset +02:00 counts for the
            // day before.
            String day = time(asset, "start").withOffsetSameInstant(ZoneOffset.UTC).toLocalDate().toString();
            counts.addProperty(day, counts.has(day) ? counts.get(day).getAsInt() + 1 : 1);
        }
        return counts;
    }

    // Tournaments

    /** Active, upcoming or completed, by the tournament's dates and the time now. */
    private static String status(JsonObject tournament) {
        OffsetDateTime now = OffsetDateTime.now();
        // Status is worked out from the clock on each call; none is stored.
        if (time(tournament, "startDateTime").isAfter(now)) {
            return "upcoming";
        }
        return time(tournament, "endDateTime").isBefore(now) ? "completed" : "active";
    }

    private JsonObject tournament(JsonObject tournament, String include) {
        JsonObject out = tournament.deepCopy();
        out.remove("parentId");
        out.addProperty("status", status(tournament));
        if ("tournaments".equals(include)) {
            out.add("tournaments", toArray(children(tournament).stream().map(child -> tournament(child, null)).toList()));
        }
        return out;
    }

    private List<JsonObject> children(JsonObject tournament) {
        int id = tournament.get("id").getAsInt();
        return store.tournaments.values().stream()
                .filter(child -> child.has("parentId") && child.get("parentId").getAsInt() == id)
                .toList();
    }

    private JsonElement tournamentList(Request r) {
        String status = r.query("filter[status]");
        boolean parentsOnly = "1".equals(r.query("filter[parentsOnly]"));
        List<JsonObject> found = store.tournaments.values().stream()
                .filter(tournament -> !parentsOnly || !tournament.has("parentId"))
                .filter(tournament -> inList(r.query("filter[categoryId]"), id(tournament, "category")))
                .filter(tournament -> status == null || status.isEmpty() || status.equals(status(tournament)))
                .sorted(Comparator.comparing(tournament -> time(tournament, "startDateTime")))
                .map(tournament -> tournament(tournament, r.query("include")))
                .collect(Collectors.toCollection(ArrayList::new));
        if ("completed".equals(status)) {
            // Completed tournaments come latest start first; the others earliest first.
            Collections.reverse(found);
        }
        return paged(r, found);
    }

    private JsonElement singleTournament(Request r) {
        JsonObject tournament = store.tournaments.get(r.id(1));
        if (tournament == null) {
            throw notFound("Tournament");
        }
        // A single tournament includes its children by default; the list includes them only when
        // asked.
        String include = r.query("include") == null ? "tournaments" : r.query("include");
        JsonObject out = tournament(tournament, include);
        if (include.equals("courts")) {
            out.add("courts", courts(tournament, r.dateQuery("filter[events:dateTimeFrom]"),
                    r.dateQuery("filter[events:dateTimeTo]")));
        }
        return data(out);
    }

    /** The tournament's events starting in [from, to), by court name ("" when not known), each with its contents. */
    private JsonObject courts(JsonObject tournament, OffsetDateTime from, OffsetDateTime to) {
        Set<Integer> draws = new HashSet<>();
        // Tournaments carry their draw as cat3, events as category3; a missing one counts as 0 on
        // either side.
        draws.add(id(tournament, "cat3"));
        children(tournament).forEach(child -> draws.add(id(child, "cat3")));
        JsonObject courts = new JsonObject();
        store.events.values().stream()
                .filter(event -> draws.contains(id(event, "category3")) && within(time(event, "startTime"), from, to))
                .sorted(Comparator.comparing(event -> time(event, "startTime")))
                .forEach(event -> {
                    int courtId = id(event, "courtId");
                    JsonObject entry = new JsonObject();
                    // Events without a court go under the key "" with a null court; entries keep
                    // start-time order, since events are sorted before grouping.
                    entry.add("court", courtId == 0 ? JsonNull.INSTANCE : store.courts.get(courtId));
                    JsonObject details = event(event);
                    details.add("contents", toArray(store.contents.values().stream()
                            .filter(content -> id(content, "event") == event.get("id").getAsInt())
                            .map(this::content)
                            .toList()));
                    entry.add("event", details);
                    String key = courtId == 0 ? "" : store.courts.get(courtId).get("displayName").getAsString();
                    if (!courts.has(key)) {
                        courts.add(key, new JsonArray());
                    }
                    courts.getAsJsonArray(key).add(entry);
                });
        return courts;
    }

    /** The parent tournaments with events in the requested days, each with its courts of those days. */
    private List<JsonObject> scheduleOfDays(Request r) {
        OffsetDateTime from = r.dateQuery("filter[events:dateTimeFrom]");
        OffsetDateTime to = r.dateQuery("filter[events:dateTimeTo]");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject tournament : store.tournaments.values()) {
            if (!tournament.has("parentId")) {
                JsonObject courts = courts(tournament, from, to);
                if (!courts.isEmpty()) {
                    JsonObject out = tournament(tournament, null);
                    out.add("courts", courts);
                    found.add(out);
                }
            }
        }
        return found;
    }

    // Customers

    /** For tests only: the session token expires, so that calls with it answer 401 until it is extended. */
    public void expireToken(String token) {
        store.expire(token);
    }

    /** For tests only: the customer's offer runs until the given time (epoch seconds), whatever its status. */
    public void setOfferExpiry(String email, String offerId, long expiresAt) {
        synchronized (store) {
            for (JsonElement offer : store.customerByEmail(email).profile.getAsJsonArray("offers")) {
                if (offer.getAsJsonObject().get("offerId").getAsString().equals(offerId)) {
                    offer.getAsJsonObject().addProperty("expiresAt", expiresAt);
                }
            }
        }
    }

    private OttStore.Session session(Request r) {
        OttStore.Session session = store.session(r.header("Authorization"));
        // An expired session answers 401 everywhere except extend_token, which looks the session
        // up itself and accepts it.
        if (session == null || session.expired) {
            throw unauthorized();
        }
        return session;
    }

    private OttStore.Customer customer(Request r) {
        return session(r).customer;
    }

    private JsonObject sessionMeta(Request r) {
        JsonObject meta = new JsonObject();
        meta.addProperty("appName", r.header("x-ott-app-name"));
        meta.addProperty("appVersion", r.header("x-ott-app-version"));
        meta.addProperty("appDeviceName", r.header("x-ott-app-device-name"));
        return meta;
    }

    private JsonObject token(OttStore.Session session) {
        JsonObject token = new JsonObject();
        token.addProperty("token", session.token);
        return token;
    }

    private static String now() {
        return OffsetDateTime.now(ZoneOffset.UTC).withNano(0).format(OttStore.DATE_TIME);
    }

    private JsonElement login(Request r) {
        JsonObject body = r.body();
        String email = r.requiredString(body, "email");
        String password = r.requiredString(body, "password");
        OttStore.Customer customer = store.customerByEmail(email);
        // An unknown address and a wrong password get the same 401; passwords are compared as
        // stored text.
        if (customer == null || !customer.password.equals(password)) {
            throw new ApiError(401, message("The e-mail address or password is not correct."));
        }
        customer.profile.addProperty("lastLoginDate", now());
        customer.profile.addProperty("lastUserIp", r.remoteAddress());
        return token(store.openSession(customer, sessionMeta(r)));
    }

    private JsonElement register(Request r) {
        JsonObject body = r.body();
        String email = r.requiredString(body, "email");
        String password = r.requiredString(body, "password");
        if (!EMAIL.matcher(email).matches()) {
            throw invalid("email", "The email must be a valid e-mail address.");
        }
        if (password.length() < 8) {
            throw invalid("password", "The password must be at least 8 characters.");
        }
        if (store.customerByEmail(email) != null) {
            throw invalid("email", "The email has already been taken.");
        }
        // Either member name is read; every publisher consent gets a state, declined when not
        // given, and names the publisher doesn't list are ignored.
        JsonElement given = body.has("consents") ? body.get("consents") : body.get("consent");
        Map<String, String> states = new LinkedHashMap<>();
        if (given != null && given.isJsonArray()) {
            for (JsonElement consent : given.getAsJsonArray()) {
                states.put(consent.getAsJsonObject().get("name").getAsString(),
                        consent.getAsJsonObject().get("state").getAsString());
            }
        }
        JsonObject profile = new JsonObject();
        profile.addProperty("id", 0);
        profile.addProperty("email", email);
        profile.add("firstName", stringOrNull(body, "firstName"));
        profile.add("lastName", stringOrNull(body, "lastName"));
        profile.addProperty("country", string(body, "country", store.dataset.get("country").getAsString()));
        profile.addProperty("regDate", now());
        profile.addProperty("lastLoginDate", now());
        profile.addProperty("lastUserIp", r.remoteAddress());
        profile.add("externalId", JsonNull.INSTANCE);
        profile.add("externalData", JsonNull.INSTANCE);
        profile.add("offers", new JsonArray());
        profile.add("consents", new JsonArray());
        profile.add("transactions", new JsonArray());
        JsonObject capture = new JsonObject();
        capture.addProperty("isCaptureEnabled", false);
        capture.addProperty("shouldCaptureBeDisplayed", false);
        capture.add("settings", new JsonArray());
        profile.add("captureStatus", capture);
        JsonObject metadata = new JsonObject();
        metadata.addProperty("zipCode", "");
        JsonObject sso = new JsonObject();
        sso.add("givenName", profile.get("firstName"));
        sso.add("familyName", profile.get("lastName"));
        sso.addProperty("email", email);
        sso.add("userMetadata", metadata);
        profile.add("ssoProfile", sso);
        OttStore.Customer customer = store.addCustomer(profile, password);
        for (JsonObject consent : store.consents) {
            String name = consent.get("name").getAsString();
            setConsent(customer, name, states.getOrDefault(name, "declined"));
        }
        return token(store.openSession(customer, sessionMeta(r)));
    }

    private void setConsent(OttStore.Customer customer, String name, String state) {
        JsonObject publisher = store.consents.stream()
                .filter(consent -> consent.get("name").getAsString().equals(name))
                .findFirst()
                .orElseThrow(() -> invalid("consents", "There is no consent named " + name + "."));
        JsonArray consents = customer.profile.getAsJsonArray("consents");
        JsonObject consent = find(consents, name);
        if (consent == null) {
            consent = new JsonObject();
            consents.add(consent);
        }
        consent.addProperty("customerId", String.valueOf(customer.id()));
        consent.addProperty("name", name);
        consent.add("required", publisher.get("required"));
        consent.addProperty("state", state);
        consent.add("version", publisher.get("version"));
        consent.addProperty("needsUpdate", false);
        consent.add("label", publisher.get("label"));
        consent.add("value", publisher.get("value"));
        consent.add("newestVersion", publisher.get("version"));
        consent.addProperty("date", Instant.now().getEpochSecond());
    }

    private static JsonObject find(JsonArray consents, String name) {
        for (JsonElement consent : consents) {
            if (consent.getAsJsonObject().get("name").getAsString().equals(name)) {
                return consent.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonElement logout(Request r) {
        store.close(session(r));
        return message("Logged out.");
    }

    private JsonElement extendToken(Request r) {
        OttStore.Session session = store.session(r.header("Authorization"));
        if (session == null) {
            throw unauthorized();
        }
        store.extend(session);
        return token(session);
    }

    private JsonElement profile(Request r) {
        return customer(r).profile;
    }

    private JsonElement editProfile(Request r) {
        OttStore.Customer customer = customer(r);
        JsonObject body = r.body();
        Map<String, List<String>> errors = new LinkedHashMap<>();
        for (String name : List.of("firstName", "lastName")) {
            if (body.has(name)) {
                String value = r.string(body, name);
                if (value == null || value.isBlank() || value.length() > 50) {
                    errors.put(name, List.of("The " + name + " must be 1 to 50 characters."));
                }
            }
        }
        if (body.has("zipCode")) {
            String value = r.string(body, "zipCode");
            if (value == null || !(value.isEmpty() || ZIP_CODE.matcher(value).matches())) {
                errors.put("zipCode", List.of("The zipCode must be 3 to 10 letters, digits, spaces or dashes."));
            }
        }
        // All fields are checked before any is written, so one bad value leaves the whole profile
        // unchanged; an empty zipCode passes and clears it.
        if (!errors.isEmpty()) {
            throw new ApiError(422, validation(errors));
        }
        synchronized (store) {
            JsonObject sso = customer.profile.getAsJsonObject("ssoProfile");
            if (body.has("firstName")) {
                customer.profile.add("firstName", body.get("firstName"));
                sso.add("givenName", body.get("firstName"));
            }
            if (body.has("lastName")) {
                customer.profile.add("lastName", body.get("lastName"));
                sso.add("familyName", body.get("lastName"));
            }
            if (body.has("zipCode")) {
                sso.getAsJsonObject("userMetadata").add("zipCode", body.get("zipCode"));
            }
        }
        return customer.profile;
    }

    private JsonElement triggerPasswordReset(Request r) {
        String email = r.requiredString(r.body(), "email");
        OttStore.Customer customer = store.customerByEmail(email);
        if (customer == null) {
            throw invalid("email", "There is no account with this e-mail address.");
        }
        // The stand-in sends no e-mail; the reset token goes to the server's log instead.
        System.out.println("OTT backend stand-in: password reset token for " + email + ": " + store.newResetToken(customer));
        return message("A password reset e-mail has been sent.");
    }

    private JsonElement updatePassword(Request r) {
        JsonObject body = r.body();
        String email = r.requiredString(body, "customerEmail");
        String token = r.requiredString(body, "resetPasswordToken");
        String password = r.requiredString(body, "newPassword");
        OttStore.Customer customer = store.customerByEmail(email);
        // An unknown address and a wrong token give the same 422.
        if (customer == null || !token.equals(customer.resetToken)) {
            throw invalid("resetPasswordToken", "The reset token is not valid.");
        }
        // The token is checked before the length, so a too-short password leaves the token valid
        // for another try; a success clears it, making each token single-use.
        if (password.length() < 8) {
            throw invalid("newPassword", "The newPassword must be at least 8 characters.");
        }
        customer.password = password;
        customer.resetToken = null;
        return message("The password has been changed.");
    }

    private JsonElement locale(Request r) {
        JsonObject locale = new JsonObject();
        locale.add("locale", store.dataset.get("locale"));
        locale.add("country", store.dataset.get("country"));
        locale.add("currency", store.dataset.get("currency"));
        locale.addProperty("ipAddress", r.remoteAddress());
        return locale;
    }

    private JsonElement updateConsents(Request r) {
        OttStore.Customer customer = customer(r);
        JsonElement consents = r.body().get("consents");
        if (consents == null || !consents.isJsonArray()) {
            throw invalid("consents", "The consents must be a list.");
        }
        synchronized (store) {
            for (JsonElement element : consents.getAsJsonArray()) {
                JsonObject consent = element.getAsJsonObject();
                JsonElement state = consent.get("state");
                // A boolean state is used as is; a string counts as accepted only when it is
                // "accepted".
                boolean accepted = state.getAsJsonPrimitive().isBoolean() ? state.getAsBoolean() : state.getAsString().equals("accepted");
                setConsent(customer, r.requiredString(consent, "name"), accepted ? "accepted" : "declined");
            }
        }
        return message("The consents have been saved.");
    }

    private JsonElement updateCapture(Request r) {
        OttStore.Customer customer = customer(r);
        JsonElement answers = r.body().get("customAnswers");
        if (answers == null || !answers.isJsonArray()) {
            throw invalid("customAnswers", "The customAnswers must be a list.");
        }
        synchronized (store) {
            JsonObject capture = customer.profile.getAsJsonObject("captureStatus");
            JsonArray settings = capture.getAsJsonArray("settings");
            for (JsonElement element : answers.getAsJsonArray()) {
                JsonObject answer = element.getAsJsonObject();
                // Answers are keyed custom_ plus the questionId; an answer to a question already
                // saved overwrites that setting in place.
                String key = "custom_" + r.requiredString(answer, "questionId");
                JsonObject setting = null;
                for (JsonElement existing : settings) {
                    if (existing.getAsJsonObject().get("key").getAsString().equals(key)) {
                        setting = existing.getAsJsonObject();
                    }
                }
                if (setting == null) {
                    setting = new JsonObject();
                    settings.add(setting);
                }
                setting.addProperty("key", key);
                setting.addProperty("enabled", true);
                setting.addProperty("required", false);
                setting.add("value", answer.get("value"));
                setting.add("question", answer.get("question"));
                setting.add("answer", JsonNull.INSTANCE);
            }
            capture.addProperty("shouldCaptureBeDisplayed", false);
        }
        return message("The answers have been saved.");
    }

    private JsonElement user(Request r) {
        OttStore.Customer customer = customer(r);
        r.exchange.getResponseHeaders().set("x-campus-user", customer.campus ? "1" : "0");
        JsonObject user = new JsonObject();
        user.addProperty("id", customer.id());
        user.addProperty("email", customer.email());
        return user;
    }

    private JsonElement sessions(Request r) {
        OttStore.Session current = session(r);
        JsonArray list = new JsonArray();
        for (OttStore.Session session : store.sessionsOf(current.customer)) {
            JsonObject out = new JsonObject();
            out.addProperty("id", session.id);
            out.add("meta", session.meta);
            out.addProperty("createdAt", session.createdAt);
            out.addProperty("isCurrent", session == current);
            list.add(out);
        }
        return data(list);
    }

    /** Ends every session of the caller but the one making the call. */
    private JsonElement deleteSessions(Request r) {
        OttStore.Session current = session(r);
        for (OttStore.Session session : store.sessionsOf(current.customer)) {
            if (session != current) {
                store.close(session);
            }
        }
        return message("The other sessions have been ended.");
    }

    private JsonElement deleteSession(Request r) {
        OttStore.Session current = session(r);
        String id = r.path.get(1);
        OttStore.Session session = store.sessionsOf(current.customer).stream()
                .filter(candidate -> candidate.id.equals(id))
                .findFirst()
                .orElseThrow(() -> notFound("Session"));
        store.close(session);
        return message("The session has been ended.");
    }

    /** The offer ids sold, from the settings' payment packages. */
    private Set<String> offerIds() {
        Set<String> ids = new HashSet<>();
        for (JsonElement offer : store.settings.getAsJsonObject("paymentProvider").getAsJsonArray("packages")) {
            ids.add(offer.getAsJsonObject().getAsJsonObject("id").get("provider").getAsString());
        }
        return ids;
    }

    private static JsonObject activeOffer(OttStore.Customer customer, Set<String> offerIds) {
        long now = Instant.now().getEpochSecond();
        for (JsonElement element : customer.profile.getAsJsonArray("offers")) {
            JsonObject offer = element.getAsJsonObject();
            // An offer counts if its status is active, whatever its expiry, or if it expires later
            // than now, whatever its status: a cancelled offer with an hour left still grants
            // access.
            if (offerIds.contains(offer.get("offerId").getAsString())
                    && (offer.get("status").getAsString().equals("active") || offer.get("expiresAt").getAsLong() > now)) {
                return offer;
            }
        }
        return null;
    }

    private JsonElement entitlement(Request r) {
        OttStore.Customer customer = customer(r);
        String offerId = r.path.get(2);
        if (!offerIds().contains(offerId)) {
            throw notFound("Offer");
        }
        // An offer id not among the sold packages is 404 even if the customer holds it.
        JsonObject offer = activeOffer(customer, Set.of(offerId));
        JsonObject entitlement = new JsonObject();
        entitlement.addProperty("accessGranted", offer != null);
        entitlement.addProperty("grantType", offer == null ? "none" : "purchase");
        entitlement.addProperty("expiresAt", offer == null ? 0 : offer.get("expiresAt").getAsLong());
        entitlement.addProperty("message", offer == null ? "The customer has no access to this offer." : "Access granted.");
        entitlement.addProperty("customerId", customer.id());
        entitlement.addProperty("offerId", offerId);
        return entitlement;
    }

    /** Store receipts can't be verified here, so every purchase is answered as not paid. */
    private JsonElement payment(Request r, String receiptMember) {
        // Called for its 401 alone, so an unauthenticated purchase fails before the body is
        // checked.
        customer(r);
        JsonObject body = r.body();
        String offerId = r.requiredString(body, "offerId");
        JsonElement receipt = body.get("receipt");
        if (receipt == null || !receipt.isJsonObject()) {
            throw invalid("receipt", "The receipt is required.");
        }
        r.requiredString(receipt.getAsJsonObject(), receiptMember);
        if (!offerIds().contains(offerId)) {
            throw notFound("Offer");
        }
        throw invalid("receipt", "The store has not confirmed this purchase.");
    }

    // Answers

    private static JsonObject data(JsonElement data) {
        JsonObject out = new JsonObject();
        out.add("data", data);
        return out;
    }

    private static JsonArray toArray(Iterable<JsonObject> items) {
        JsonArray array = new JsonArray();
        items.forEach(array::add);
        return array;
    }

    /** One page of items with the links and meta that paging clients read. */
    private static JsonObject paged(Request r, List<JsonObject> items) {
        // Example: 45 items, limit 20 and page 3 give lastPage 3, items 40 to 44 and meta from 41
        // to 45; page 5 gives an empty list, from and to null, prev page 3 and next null.
        int limit = r.intQuery("limit", DEFAULT_LIMIT);
        int page = r.intQuery("page", 1);
        int total = items.size();
        int lastPage = Math.max(1, (total + limit - 1) / limit);
        int from = Math.min(total, (page - 1) * limit);
        int to = Math.min(total, from + limit);
        JsonObject out = data(toArray(items.subList(from, to)));
        JsonObject links = new JsonObject();
        links.addProperty("first", r.pageUrl(1));
        links.addProperty("last", r.pageUrl(lastPage));
        links.addProperty("prev", page > 1 ? r.pageUrl(Math.min(page - 1, lastPage)) : null);
        links.addProperty("next", page < lastPage ? r.pageUrl(page + 1) : null);
        out.add("links", links);
        JsonObject meta = new JsonObject();
        meta.addProperty("currentPage", page);
        meta.addProperty("lastPage", lastPage);
        meta.addProperty("perPage", limit);
        meta.addProperty("total", total);
        meta.addProperty("from", from < to ? from + 1 : null);
        meta.addProperty("to", from < to ? to : null);
        // Page 0 leaves the page parameter out, and the split drops the rest of the query.
        meta.addProperty("path", r.pageUrl(0).split("\\?")[0]);
        out.add("meta", meta);
        return out;
    }

    private static JsonObject message(String text) {
        JsonObject body = new JsonObject();
        body.addProperty("message", text);
        return body;
    }

    private static JsonObject validation(Map<String, List<String>> errors) {
        JsonObject body = message("The given data was invalid.");
        JsonObject fields = new JsonObject();
        errors.forEach((field, texts) -> {
            JsonArray list = new JsonArray();
            texts.forEach(list::add);
            fields.add(field, list);
        });
        body.add("errors", fields);
        return body;
    }

    private static ApiError invalid(String field, String text) {
        return new ApiError(422, validation(Map.of(field, List.of(text))));
    }

    private static ApiError notFound(String what) {
        return new ApiError(404, message(what + " not found."));
    }

    private static ApiError unauthorized() {
        return new ApiError(401, message("Unauthenticated: the token is missing, unknown or expired."));
    }

    private static JsonElement stringOrNull(JsonObject body, String member) {
        JsonElement value = body.get(member);
        return value != null && value.isJsonPrimitive() ? value : JsonNull.INSTANCE;
    }

    private static String string(JsonObject body, String member, String fallback) {
        JsonElement value = body.get(member);
        return value != null && value.isJsonPrimitive() ? value.getAsString() : fallback;
    }

    /** An error answer: its status and the JSON body the clients parse. */
    private static final class ApiError extends RuntimeException {
        final int status;
        final JsonObject body;

        ApiError(int status, JsonObject body) {
            super(body.toString(), null, false, false);
            this.status = status;
            this.body = body;
        }
    }

    /** One request: its method, the path below /api/v3/, the query and the body. */
    private static final class Request {
        final HttpExchange exchange;
        final String method;
        final List<String> path = new ArrayList<>();
        final Map<String, String> query = new LinkedHashMap<>();
        boolean pathKnown;
        private JsonObject body;

        Request(HttpExchange exchange) {
            this.exchange = exchange;
            this.method = exchange.getRequestMethod();
            String rawPath = exchange.getRequestURI().getRawPath();
            // Thrown inside handle's try, so a path outside /api/v3/ is answered 404.
            if (!rawPath.startsWith(API_ROOT)) {
                throw notFound("Route");
            }
            for (String segment : rawPath.substring(API_ROOT.length()).split("/")) {
                if (!segment.isEmpty()) {
                    // Empty segments are dropped, so doubled or trailing slashes still match a
                    // route.
                    path.add(URLDecoder.decode(segment, StandardCharsets.UTF_8));
                }
            }
            String rawQuery = exchange.getRequestURI().getRawQuery();
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    int equals = pair.indexOf('=');
                    String key = URLDecoder.decode(equals < 0 ? pair : pair.substring(0, equals), StandardCharsets.UTF_8);
                    String value = equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8);
                    query.putIfAbsent(key, value);
                }
            }
        }

        /** Whether this request is this method on this path; "*" stands for any one segment. */
        boolean is(String method, String... pattern) {
            if (pattern.length != path.size()) {
                return false;
            }
            for (int i = 0; i < pattern.length; i++) {
                if (!pattern[i].equals("*") && !pattern[i].equals(path.get(i))) {
                    return false;
                }
            }
            pathKnown = true;
            return this.method.equals(method);
        }

        int id(int index) {
            try {
                return Integer.parseInt(path.get(index));
            } catch (NumberFormatException e) {
                // A non-numeric id answers 404 rather than 400.
                throw notFound("Item " + path.get(index));
            }
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        String query(String name) {
            return query.get(name);
        }

        int intQuery(String name, int fallback) {
            String value = query(name);
            if (value == null || value.isEmpty()) {
                return fallback;
            }
            try {
                int number = Integer.parseInt(value);
                // Zero, negatives and non-numbers all answer 422.
                if (number >= 1) {
                    return number;
                }
            } catch (NumberFormatException e) {
                // answered below
            }
            throw invalid(name, "The " + name + " must be a whole number of at least 1.");
        }

        /** A date-time query value with its offset; an absent or empty value sets no bound. */
        OffsetDateTime dateQuery(String name) {
            String value = query(name);
            if (value == null || value.isEmpty()) {
                return null;
            }
            try {
                // A '+' in an offset left unencoded arrives as a space after URL decoding, so
                // T00:00:00 02:00 is read as T00:00:00+02:00.
                return OffsetDateTime.parse(value.replace(' ', '+'));
            } catch (DateTimeParseException e) {
                throw invalid(name, "The " + name + " must be a date-time such as 2025-06-02T00:00:00+02:00.");
            }
        }

        JsonObject body() {
            // Read, parsed and cached on first use, since the request stream can be read only
            // once; a blank body counts as {}.
            if (body == null) {
                try {
                    String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                    JsonElement parsed = text.isBlank() ? new JsonObject() : JsonParser.parseString(text);
                    if (!parsed.isJsonObject()) {
                        throw new ApiError(400, message("The request body must be a JSON object."));
                    }
                    body = parsed.getAsJsonObject();
                } catch (IOException | JsonParseException e) {
                    throw new ApiError(400, message("The request body is not valid JSON."));
                }
            }
            return body;
        }

        String string(JsonObject object, String member) {
            JsonElement value = object.get(member);
            return value != null && value.isJsonPrimitive() && value.getAsJsonPrimitive().isString() ? value.getAsString() : null;
        }

        String requiredString(JsonObject object, String member) {
            JsonElement value = object.get(member);
            // Unlike string(), any primitive passes, so a number is accepted in its text form.
            if (value != null && value.isJsonPrimitive() && !value.getAsString().isBlank()) {
                return value.getAsString();
            }
            throw invalid(member, "The " + member + " field is required.");
        }

        String remoteAddress() {
            return exchange.getRemoteAddress().getAddress().getHostAddress();
        }

        /** This request's URL with another page number; 0 leaves the page out. */
        String pageUrl(int page) {
            Map<String, String> params = new LinkedHashMap<>(query);
            params.remove("page");
            if (page > 0) {
                params.put("page", String.valueOf(page));
            }
            String encoded = params.entrySet().stream()
                    .map(entry -> URLEncoder.encode(entry.getKey(), StandardCharsets.UTF_8) + "="
                            + URLEncoder.encode(entry.getValue(), StandardCharsets.UTF_8))
                    .collect(Collectors.joining("&"));
            return BASE_URL + String.join("/", path) + (encoded.isEmpty() ? "" : "?" + encoded);
        }
    }
}
