/*
 * Stand-in for program B's content backend (the theme JSON and the menu, page layout, teaser list,
 * VOD document, up next, channel status, EPG, search, plain text and geo endpoints it names), used by
 * SinclairBackend. It loads the data set in resources/sinclair-backend/ and answers from it: EPG
 * schedules repeat daily and are laid out around the current day, publication dates count back from
 * today, and every item's access status is worked out for the caller's tokens.
 */
package stubs.sinclair;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

final class SinclairCatalog {

    private static final String API = SinclairBackend.BASE_URL;
    private static final DateTimeFormatter XMLTV = DateTimeFormatter.ofPattern("yyyyMMddHHmmss Z", Locale.ROOT);
    private static final DateTimeFormatter XMLTV_DATE = DateTimeFormatter.ofPattern("yyyyMMdd", Locale.ROOT);
    private static final DateTimeFormatter DIGITS = DateTimeFormatter.ofPattern("yyyyMMddHHmmss", Locale.ROOT);
    private static final int MAX_EPG_DAYS = 14;

    /** What a caller may watch: answered by SinclairAccounts from the caller's tokens. */
    interface Rights {
        boolean carries(String channelId);

        boolean entitled(String offerId);
    }

    /** Who may watch an item: everyone, subscribers of a TV provider that carries a channel, or an offer's buyers. */
    record Access(String kind, String value) {
        static Access parse(String text, String channelId) {
            if (text == null || text.equals("free")) {
                return new Access("free", null);
            }
            if (text.equals("mvpd")) {
                return new Access("mvpd", channelId);
            }
            if (text.startsWith("cleeng:")) {
                return new Access("cleeng", text.substring("cleeng:".length()));
            }
            throw new IllegalArgumentException("Unknown access rule " + text);
        }

        boolean free() {
            return kind.equals("free");
        }
    }

    record Slot(int startMinute, int minutes, String title, String description, String category, boolean live,
                String episode) {
    }

    record Programme(Channel channel, Slot slot, Instant start, Instant stop) {
    }

    record Channel(String id, String number, String name, String category, Access access, String stream,
                   String daiStream, String drmKeyId, List<Slot> schedule) {
    }

    record Show(String id, String title, String description, String genre, String channel, Access access,
                String drmKeyId, List<Integer> seasons) {
    }

    /** An episode or a clip: something with one video. */
    record Video(String id, String kind, String title, String description, int seconds, int publishedDaysAgo,
                 Access access, String showId, int season, String channel, String drmKeyId) {
    }

    final String brand;
    final String requestorId;
    private final JsonObject theme;
    private final String themeChecksum;
    private final JsonObject menu;
    private final JsonArray categories;
    final Map<String, Channel> channels = new LinkedHashMap<>();
    final Map<String, Show> shows = new LinkedHashMap<>();
    final Map<String, Video> videos = new LinkedHashMap<>();
    private final Map<String, JsonObject> pages = new LinkedHashMap<>();
    private final Map<String, JsonObject> lists = new LinkedHashMap<>();
    private final Map<String, String> texts = new LinkedHashMap<>();
    private final List<JsonObject> regions = new ArrayList<>();

    SinclairCatalog() {
        JsonObject themeFile = load("theme.json");
        brand = themeFile.get("brand").getAsString();
        theme = new JsonObject();
        theme.add("version", themeFile.get("version"));
        theme.add("API", themeFile.get("API"));
        themeChecksum = sha1(themeFile.get("API").toString());
        theme.addProperty("checksum", themeChecksum);
        menu = load("menu.json");
        requestorId = load("mvpd.json").get("requestorId").getAsString();

        JsonObject channelFile = load("channels.json");
        categories = channelFile.getAsJsonArray("categories");
        for (JsonElement element : channelFile.getAsJsonArray("channels")) {
            JsonObject c = element.getAsJsonObject();
            List<Slot> schedule = new ArrayList<>();
            for (JsonElement slotElement : c.getAsJsonArray("schedule")) {
                JsonObject s = slotElement.getAsJsonObject();
                String[] hm = s.get("start").getAsString().split(":");
                schedule.add(new Slot(Integer.parseInt(hm[0]) * 60 + Integer.parseInt(hm[1]), s.get("minutes").getAsInt(),
                        s.get("title").getAsString(), s.get("description").getAsString(), s.get("category").getAsString(),
                        s.get("live").getAsBoolean(), s.has("episode") ? s.get("episode").getAsString() : null));
            }
            String id = c.get("id").getAsString();
            channels.put(id, new Channel(id, c.get("number").getAsString(), c.get("name").getAsString(),
                    c.get("category").getAsString(), Access.parse(c.get("access").getAsString(), id),
                    c.get("stream").getAsString(), c.get("daiStream").getAsString(), drmKey(c), schedule));
        }

        JsonObject showFile = load("shows.json");
        for (JsonElement element : showFile.getAsJsonArray("shows")) {
            JsonObject s = element.getAsJsonObject();
            String id = s.get("id").getAsString();
            String channel = s.get("channel").getAsString();
            Access access = Access.parse(s.get("access").getAsString(), channel);
            List<Integer> seasons = new ArrayList<>();
            for (JsonElement seasonElement : s.getAsJsonArray("seasons")) {
                JsonObject season = seasonElement.getAsJsonObject();
                int number = season.get("number").getAsInt();
                seasons.add(number);
                for (JsonElement episodeElement : season.getAsJsonArray("episodes")) {
                    JsonObject e = episodeElement.getAsJsonObject();
                    videos.put(e.get("id").getAsString(), new Video(e.get("id").getAsString(), "episode",
                            e.get("title").getAsString(), e.get("description").getAsString(), e.get("minutes").getAsInt() * 60,
                            e.get("publishedDaysAgo").getAsInt(), access, id, number, channel, drmKey(s)));
                }
            }
            shows.put(id, new Show(id, s.get("title").getAsString(), s.get("description").getAsString(),
                    s.get("genre").getAsString(), channel, access, drmKey(s), seasons));
        }
        for (JsonElement element : showFile.getAsJsonArray("clips")) {
            JsonObject c = element.getAsJsonObject();
            videos.put(c.get("id").getAsString(), new Video(c.get("id").getAsString(), "clip", c.get("title").getAsString(),
                    c.get("description").getAsString(), c.get("minutes").getAsInt() * 60, c.get("publishedDaysAgo").getAsInt(),
                    Access.parse(c.get("access").getAsString(), null), null, 0, null, null));
        }
        for (JsonElement element : load("pages.json").getAsJsonArray("pages")) {
            pages.put(element.getAsJsonObject().get("id").getAsString(), element.getAsJsonObject());
        }
        for (JsonElement element : load("lists.json").getAsJsonArray("lists")) {
            lists.put(element.getAsJsonObject().get("id").getAsString(), element.getAsJsonObject());
        }
        for (String name : List.of("terms", "privacy", "faq")) {
            texts.put(name, SinclairBackend.resource("texts/" + name + ".txt"));
        }
        for (JsonElement element : load("geo.json").getAsJsonArray("regions")) {
            regions.add(element.getAsJsonObject());
        }
    }

    static JsonObject load(String name) {
        return JsonParser.parseString(SinclairBackend.resource(name).replace("{api}", API)).getAsJsonObject();
    }

    private static String drmKey(JsonObject o) {
        return o.has("drm") ? o.getAsJsonObject("drm").get("keyId").getAsString() : null;
    }

    private static String sha1(String text) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // Theme, menu, plain text, geo

    /** The theme for the brand the app names in X-brand. */
    JsonObject theme(String requestedBrand) {
        if (requestedBrand != null && !requestedBrand.equalsIgnoreCase(brand)) {
            throw SinclairBackend.error(404, 404, "There is no theme for the brand " + requestedBrand + ".");
        }
        return theme.deepCopy();
    }

    JsonObject menu() {
        return menu.deepCopy();
    }

    String text(String name) {
        String text = texts.get(name);
        if (text == null) {
            throw SinclairBackend.error(404, 404, "There is no text page " + name + ".");
        }
        return text;
    }

    /** The ad-targeting parameters of the region nearest to the given point, or of the default region. */
    JsonObject custParams(Double latitude, Double longitude) {
        JsonObject region = regions.stream().filter(r -> r.has("default")).findFirst().orElseThrow();
        if (latitude != null || longitude != null) {
            if (latitude == null || longitude == null || Math.abs(latitude) > 90 || Math.abs(longitude) > 180) {
                throw SinclairBackend.error(400, 400, "lat and long must both be given, within -90..90 and -180..180.");
            }
            double best = Double.MAX_VALUE;
            for (JsonObject r : regions) {
                double d = distanceKm(latitude, longitude, r.get("latitude").getAsDouble(), r.get("longitude").getAsDouble());
                if (d < best) {
                    best = d;
                    region = r;
                }
            }
        }
        JsonObject params = new JsonObject();
        params.addProperty("sbg_zip", region.get("zip").getAsString());
        params.addProperty("sbg_country", region.get("country").getAsString());
        params.addProperty("sbg_state", region.get("state").getAsString());
        params.addProperty("sbg_dma", region.get("dma").getAsString());
        JsonObject out = new JsonObject();
        out.add("cust_params", params);
        return out;
    }

    private static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(a));
    }

    // Page layouts and teaser lists

    static String pageUrl(String id) {
        return API + "/v1/pages/" + id;
    }

    static String listUrl(String id) {
        return API + "/v1/teasers/" + id;
    }

    static String documentUrl(String id) {
        return API + "/v1/documents/" + id;
    }

    static String channelUrl(String id) {
        return API + "/v1/channels/status/" + id;
    }

    JsonObject pageLayout(String id) {
        JsonObject page = pages.get(id);
        if (page == null && id.startsWith("show-")) {
            page = showPage(id.substring("show-".length()));
        }
        if (page == null) {
            throw SinclairBackend.error(404, 404, "There is no page " + id + ".");
        }
        JsonArray rows = new JsonArray();
        for (JsonElement element : page.getAsJsonArray("rows")) {
            JsonObject row = element.getAsJsonObject();
            JsonObject out = new JsonObject();
            out.addProperty("type", row.get("type").getAsString());
            out.addProperty("title", row.get("title").getAsString());
            if (row.has("displayTitle")) {
                out.addProperty("displayTitle", row.get("displayTitle").getAsString());
            }
            out.addProperty("content", row.has("text") ? API + "/v1/text/" + row.get("text").getAsString()
                    : listUrl(row.get("list").getAsString()));
            out.addProperty("pageComponentUuid", id + "/" + (row.has("list") ? row.get("list") : row.get("text")).getAsString());
            out.addProperty("selected", String.valueOf(row.has("selected") && row.get("selected").getAsBoolean()));
            rows.add(out);
        }
        JsonObject out = new JsonObject();
        out.addProperty("content", page.get("content").getAsString());
        out.addProperty("hideNav", page.get("hideNav").getAsBoolean());
        out.add("page", rows);
        out.add("theme", theme.getAsJsonObject("API").getAsJsonObject("theme").deepCopy());
        return out;
    }

    /** A show's detail page: the show as hero, one row per season (the newest selected), more shows. */
    private JsonObject showPage(String showId) {
        Show show = shows.get(showId);
        if (show == null) {
            return null;
        }
        JsonArray rows = new JsonArray();
        rows.add(row("HERO_TEASER", "show-" + showId + "-hero", show.title(), null));
        int newest = show.seasons().get(show.seasons().size() - 1);
        for (int season : show.seasons()) {
            JsonObject row = row("SEASON_TEASER_LIST", "show-" + showId + "-season-" + season, "Season " + season, "Episodes");
            row.addProperty("selected", season == newest);
            rows.add(row);
        }
        rows.add(row("RECOMMENDED_TEASER_LIST", "show-" + showId + "-more", "More Shows", "More Shows"));
        JsonObject page = new JsonObject();
        page.addProperty("content", show.title());
        page.addProperty("hideNav", false);
        page.add("rows", rows);
        return page;
    }

    private static JsonObject row(String type, String list, String title, String displayTitle) {
        JsonObject row = new JsonObject();
        row.addProperty("type", type);
        row.addProperty("list", list);
        row.addProperty("title", title);
        if (displayTitle != null) {
            row.addProperty("displayTitle", displayTitle);
        }
        return row;
    }

    /** A teaser list as the RSS-like JSON the app parses: rss, channel, pagecomponent, component items. */
    JsonObject teaserList(String id, Rights rights) {
        String title;
        List<JsonObject> items = new ArrayList<>();
        JsonObject list = lists.get(id);
        if (list != null) {
            title = list.get("title").getAsString();
            String kind = list.has("kind") ? list.get("kind").getAsString() : "items";
            switch (kind) {
                case "items" -> {
                    for (JsonElement ref : list.getAsJsonArray("items")) {
                        items.add(itemFor(ref.getAsString(), rights));
                    }
                }
                case "live" -> channels.values().forEach(c -> items.add(channelItem(c, rights, false)));
                case "shows" -> shows.values().forEach(s -> items.add(showItem(s, rights)));
                case "latest" -> videos.values().stream()
                        .filter(v -> v.kind().equals("episode"))
                        .sorted(Comparator.comparingInt(Video::publishedDaysAgo))
                        .limit(list.get("limit").getAsInt())
                        .forEach(v -> items.add(videoItem(v, rights, false)));
                default -> throw new IllegalStateException("Unknown list kind " + kind);
            }
        } else if (id.matches("show-.+-(hero|more|season-\\d+)")) {
            String rest = id.substring("show-".length());
            String showId = rest.replaceFirst("-(hero|more|season-\\d+)$", "");
            Show show = shows.get(showId);
            if (show == null) {
                throw SinclairBackend.error(404, 404, "There is no teaser list " + id + ".");
            }
            String part = rest.substring(showId.length() + 1);
            if (part.equals("hero")) {
                title = show.title();
                items.add(showItem(show, rights));
            } else if (part.equals("more")) {
                title = "More Shows";
                shows.values().stream().filter(s -> !s.id().equals(showId)).forEach(s -> items.add(showItem(s, rights)));
            } else {
                int season = Integer.parseInt(part.substring("season-".length()));
                if (!show.seasons().contains(season)) {
                    throw SinclairBackend.error(404, 404, "There is no teaser list " + id + ".");
                }
                title = show.title() + ": Season " + season;
                videos.values().stream().filter(v -> showId.equals(v.showId()) && v.season() == season)
                        .forEach(v -> items.add(videoItem(v, rights, false)));
            }
        } else {
            throw SinclairBackend.error(404, 404, "There is no teaser list " + id + ".");
        }
        return rssList(id, title, listUrl(id), items);
    }

    private static JsonObject rssList(String id, String title, String link, List<JsonObject> items) {
        JsonArray components = new JsonArray();
        for (JsonObject item : items) {
            JsonObject component = new JsonObject();
            component.add("item", item);
            components.add(component);
        }
        JsonObject pageComponent = new JsonObject();
        pageComponent.addProperty("id", id);
        pageComponent.add("component", components);
        JsonObject channel = new JsonObject();
        channel.addProperty("id", id);
        channel.addProperty("title", title);
        channel.addProperty("link", link);
        channel.addProperty("description", title);
        channel.add("pagecomponent", pageComponent);
        JsonObject rss = new JsonObject();
        rss.add("channel", channel);
        JsonObject out = new JsonObject();
        out.add("rss", rss);
        return out;
    }

    private JsonObject itemFor(String ref, Rights rights) {
        String[] parts = ref.split(":", 2);
        return switch (parts[0]) {
            case "show" -> showItem(shows.get(parts[1]), rights);
            case "episode", "clip" -> videoItem(videos.get(parts[1]), rights, false);
            case "channel" -> channelItem(channels.get(parts[1]), rights, false);
            default -> throw new IllegalStateException("Unknown item reference " + ref);
        };
    }

    // Items

    /** A VOD document: one episode or clip, with its stream if the caller may watch it. */
    JsonObject document(String id, Rights rights) {
        Video video = videos.get(id);
        if (video == null) {
            throw SinclairBackend.error(404, 404, "There is no video " + id + ".");
        }
        return rssDocument(id, video.title(), documentUrl(id), videoItem(video, rights, true));
    }

    /** The up-next service: the video after this one (its show's next episode, or the next clip), if any. */
    JsonObject upNext(String id, Rights rights) {
        Video video = videos.get(id);
        if (video == null) {
            throw SinclairBackend.error(404, 404, "There is no video " + id + ".");
        }
        List<Video> order = videos.values().stream()
                .filter(v -> v.kind().equals(video.kind()) && Objects.equals(v.showId(), video.showId())).toList();
        int at = order.indexOf(video);
        if (at + 1 == order.size()) {
            throw SinclairBackend.error(404, 404, "Nothing follows " + id + ".");
        }
        return document(order.get(at + 1).id(), rights);
    }

    /** A live channel's status: what is on now, and its stream if the caller may watch it. */
    JsonObject channelStatus(String ids, Rights rights) {
        String id = ids.split(",")[0];
        Channel channel = channels.get(id);
        if (channel == null) {
            throw SinclairBackend.error(404, 404, "There is no channel " + id + ".");
        }
        return rssDocument(id, channel.name(), channelUrl(id), channelItem(channel, rights, true));
    }

    private static JsonObject rssDocument(String id, String title, String link, JsonObject item) {
        JsonObject channel = new JsonObject();
        channel.addProperty("id", id);
        channel.addProperty("title", title);
        channel.addProperty("link", link);
        channel.addProperty("description", title);
        channel.add("item", item);
        JsonObject rss = new JsonObject();
        rss.add("channel", channel);
        JsonObject out = new JsonObject();
        out.add("rss", rss);
        return out;
    }

    private JsonObject showItem(Show show, Rights rights) {
        JsonObject content = media("document", pageUrl("show-" + show.id()), show.title(), show.description(), 0);
        content.add("media:thumbnail", thumbnails("shows/" + show.id()));
        restrict(content, show.access(), rights, false);
        JsonObject item = item(show.id(), show.title(), show.description(), "OTTShow", pageUrl("show-" + show.id()),
                today().minus(Duration.ofDays(1)), content);
        JsonObject showRef = new JsonObject();
        showRef.addProperty("id", show.id());
        item.add("sinclair:show", showRef);
        return item;
    }

    private JsonObject videoItem(Video video, Rights rights, boolean document) {
        JsonObject content;
        boolean allowed = allowed(video.access(), rights);
        if (document) {
            content = media("video", allowed ? API + "/streams/vod/" + video.id() + "/master.m3u8" : null,
                    video.title(), video.description(), video.seconds());
            if (video.drmKeyId() != null) {
                content.addProperty("sinclair:drm", drmMetadata(video.drmKeyId()));
                content.addProperty("sinclair:drm_url", API + "/v1/drm/validate");
            }
        } else {
            content = media("document", documentUrl(video.id()), video.title(), video.description(), video.seconds());
        }
        content.addProperty("expression", "full");
        content.addProperty("sinclair:isLive", "false");
        content.add("media:thumbnail", thumbnails("videos/" + video.id()));
        restrict(content, video.access(), rights, true);
        String category = video.kind().equals("episode") ? "OTTEpisode" : "OTTPage";
        JsonObject item = item(video.id(), video.title(), video.description(), category, documentUrl(video.id()),
                today().minus(Duration.ofDays(video.publishedDaysAgo())).plus(Duration.ofHours(12)), content);
        if (video.showId() != null) {
            JsonObject show = new JsonObject();
            show.addProperty("id", video.showId());
            item.add("sinclair:show", show);
            JsonObject season = new JsonObject();
            season.addProperty("id", video.showId() + "-season-" + video.season());
            item.add("sinclair:season", season);
        }
        return item;
    }

    private JsonObject channelItem(Channel channel, Rights rights, boolean document) {
        Programme now = programmeAt(channel, Instant.now());
        boolean allowed = allowed(channel.access(), rights);
        JsonObject content;
        if (document) {
            content = media("video", allowed ? channel.stream() : null, channel.name(), now.slot().description(), 0);
            if (allowed) {
                content.addProperty("sinclair:url", channel.daiStream());
            }
            if (channel.drmKeyId() != null) {
                content.addProperty("sinclair:drm", drmMetadata(channel.drmKeyId()));
                content.addProperty("sinclair:drm_url", API + "/v1/drm/validate");
            }
        } else {
            content = media("document", channelUrl(channel.id()), channel.name(), now.slot().description(), 0);
        }
        content.addProperty("expression", "nonstop");
        content.addProperty("sinclair:isLive", "true");
        content.addProperty("sinclair:isLiveProgram", String.valueOf(now.slot().live()));
        content.addProperty("sinclair:ident", channel.id());
        content.addProperty("sinclair:attribution", channel.name());
        content.add("sinclair:logo", image("channels/" + channel.id() + "-logo.png", 200, 200));
        content.add("media:thumbnail", thumbnails("channels/" + channel.id()));
        restrict(content, channel.access(), rights, true);
        return item(channel.id(), now.slot().title(), now.slot().description(), "OTTFeed", channelUrl(channel.id()),
                now.start(), content);
    }

    private static JsonObject item(String id, String title, String description, String category, String link,
                                   Instant published, JsonObject content) {
        JsonObject guid = new JsonObject();
        guid.addProperty("content", id);
        guid.addProperty("isPermaLink", false);
        JsonObject item = new JsonObject();
        item.addProperty("title", title);
        item.addProperty("description", description);
        item.add("guid", guid);
        item.addProperty("link", link);
        item.addProperty("category", category);
        item.addProperty("pubDate", DateTimeFormatter.RFC_1123_DATE_TIME.format(published.atOffset(ZoneOffset.UTC)));
        item.add("media:content", content);
        return item;
    }

    private static JsonObject media(String medium, String url, String title, String description, int seconds) {
        JsonObject content = new JsonObject();
        content.addProperty("medium", medium);
        if (url != null) {
            content.addProperty("url", url);
        }
        if (seconds > 0) {
            content.addProperty("duration", seconds);
        }
        JsonObject t = new JsonObject();
        t.addProperty("content", title);
        content.add("media:title", t);
        JsonObject d = new JsonObject();
        d.addProperty("content", description);
        content.add("media:description", d);
        return content;
    }

    private static JsonArray thumbnails(String name) {
        JsonArray out = new JsonArray();
        out.add(image(name + "-16x9.jpg", 1280, 720));
        out.add(image(name + "-2x3.jpg", 400, 600));
        return out;
    }

    private static JsonObject image(String name, int width, int height) {
        JsonObject image = new JsonObject();
        image.addProperty("url", API + "/images/" + name);
        image.addProperty("width", String.valueOf(width));
        image.addProperty("height", String.valueOf(height));
        return image;
    }

    /** The DRM metadata an item carries, which DRM validation must be given back. */
    static String drmMetadata(String keyId) {
        return "widevine:" + keyId;
    }

    boolean allowed(Access access, Rights rights) {
        return switch (access.kind()) {
            case "free" -> true;
            case "mvpd" -> rights.carries(access.value());
            case "cleeng" -> rights.entitled(access.value());
            default -> false;
        };
    }

    String restrictionContent(Access access) {
        return access.kind().equals("mvpd") ? "mvpd://" + requestorId + "/" + access.value() : "cleeng+" + access.value();
    }

    /** Adds the item's restriction and, where the app decides on playback, its status for this caller. */
    private void restrict(JsonObject content, Access access, Rights rights, boolean withStatus) {
        boolean allowed = allowed(access, rights);
        if (!access.free()) {
            JsonObject restriction = new JsonObject();
            restriction.addProperty("type", "uri");
            restriction.addProperty("relationship", allowed ? "allow" : "blocked");
            restriction.addProperty("content", restrictionContent(access));
            JsonArray restrictions = new JsonArray();
            restrictions.add(restriction);
            content.add("media:restriction", restrictions);
        }
        if (withStatus) {
            JsonObject status = new JsonObject();
            status.addProperty("state", allowed ? "allow" : "blocked");
            if (!allowed) {
                status.addProperty("reason", restrictionContent(access));
                status.addProperty("sinclair:displayText", access.kind().equals("mvpd")
                        ? "Sign in with a TV provider that carries " + channels.get(access.value()).name() + " to watch."
                        : "Subscribe to WNV Plus to watch.");
            }
            content.add("media:status", status);
        }
    }

    // EPG

    private static Instant today() {
        return LocalDate.now(ZoneOffset.UTC).atStartOfDay().toInstant(ZoneOffset.UTC);
    }

    private Programme programmeAt(Channel channel, Instant time) {
        Instant day = time.truncatedTo(ChronoUnit.DAYS);
        for (Programme p : programmes(channel, day.minus(Duration.ofDays(1)), day.plus(Duration.ofDays(1)))) {
            if (!p.start().isAfter(time) && p.stop().isAfter(time)) {
                return p;
            }
        }
        throw new IllegalStateException("The schedule of " + channel.id() + " has a gap at " + time);
    }

    /** The programmes of a channel that overlap [from, to), from its daily schedule. */
    List<Programme> programmes(Channel channel, Instant from, Instant to) {
        List<Programme> out = new ArrayList<>();
        for (Instant day = from.truncatedTo(ChronoUnit.DAYS).minus(Duration.ofDays(1)); day.isBefore(to);
             day = day.plus(Duration.ofDays(1))) {
            for (Slot slot : channel.schedule()) {
                Instant start = day.plus(Duration.ofMinutes(slot.startMinute()));
                Instant stop = start.plus(Duration.ofMinutes(slot.minutes()));
                if (stop.isAfter(from) && start.isBefore(to)) {
                    out.add(new Programme(channel, slot, start, stop));
                }
            }
        }
        return out;
    }

    /** The channel list: one bundle with the guide's categories and every channel. */
    JsonArray epgChannels(Rights rights) {
        JsonArray channelArray = new JsonArray();
        channels.values().forEach(c -> channelArray.add(epgChannel(c, rights)));
        JsonObject bundle = new JsonObject();
        bundle.add("categories", categories.deepCopy());
        bundle.add("channel", channelArray);
        JsonArray out = new JsonArray();
        out.add(bundle);
        return out;
    }

    /**
     * The guide for the named channels (comma-separated), one bundle per channel with the programmes
     * that overlap the time range: start (epoch seconds or milliseconds, ISO-8601, or yyyyMMddHHmmss in
     * UTC; default now) and end, or days or hours (default one day).
     */
    JsonArray epg(String ids, String startText, String endText, String daysText, String hoursText, Rights rights) {
        Instant start = startText == null || startText.isEmpty() ? Instant.now() : parseTime(startText, "start");
        Instant end;
        if (endText != null && !endText.isEmpty()) {
            end = parseTime(endText, "end");
        } else if (hoursText != null && !hoursText.isEmpty()) {
            end = start.plus(Duration.ofHours(parseCount(hoursText, "hours")));
        } else {
            end = start.plus(Duration.ofDays(daysText == null || daysText.isEmpty() ? 1 : parseCount(daysText, "days")));
        }
        if (!end.isAfter(start)) {
            throw SinclairBackend.error(400, 400, "The end of the time range must be after its start.");
        }
        if (Duration.between(start, end).compareTo(Duration.ofDays(MAX_EPG_DAYS)) > 0) {
            throw SinclairBackend.error(400, 400, "The guide covers at most " + MAX_EPG_DAYS + " days per request.");
        }
        JsonArray out = new JsonArray();
        for (String id : ids.split(",")) {
            Channel channel = channels.get(id.trim());
            if (channel == null) {
                throw SinclairBackend.error(404, 404, "There is no channel " + id.trim() + ".");
            }
            JsonArray channelArray = new JsonArray();
            channelArray.add(epgChannel(channel, rights));
            JsonArray programmeArray = new JsonArray();
            for (Programme p : programmes(channel, start, end)) {
                programmeArray.add(epgProgramme(p));
            }
            JsonObject bundle = new JsonObject();
            bundle.add("channel", channelArray);
            bundle.add("programme", programmeArray);
            out.add(bundle);
        }
        return out;
    }

    private static long parseCount(String text, String name) {
        try {
            long value = Long.parseLong(text);
            if (value > 0) {
                return value;
            }
        } catch (NumberFormatException e) {
            // answered below
        }
        throw SinclairBackend.error(400, 400, name + " must be a positive whole number.");
    }

    private static Instant parseTime(String text, String name) {
        try {
            if (text.matches("\\d{14}")) {
                return LocalDateTime.parse(text, DIGITS).toInstant(ZoneOffset.UTC);
            }
            if (text.matches("\\d{13}")) {
                return Instant.ofEpochMilli(Long.parseLong(text));
            }
            if (text.matches("\\d{1,12}")) {
                return Instant.ofEpochSecond(Long.parseLong(text));
            }
            return OffsetDateTime.parse(text).toInstant();
        } catch (DateTimeParseException | NumberFormatException e) {
            throw SinclairBackend.error(400, 400, name + " is not a time: " + text);
        }
    }

    private JsonObject epgChannel(Channel channel, Rights rights) {
        JsonObject icon = new JsonObject();
        icon.addProperty("src", API + "/images/channels/" + channel.id() + "-logo.png");
        icon.addProperty("width", "200");
        icon.addProperty("height", "200");
        JsonArray channelCategories = new JsonArray();
        for (JsonElement category : categories) {
            if (category.getAsJsonObject().get("uuid").getAsString().equals(channel.category())) {
                channelCategories.add(category.deepCopy());
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("id", channel.id());
        out.addProperty("num", channel.number());
        out.addProperty("display-name", channel.name());
        out.add("icon", icon);
        out.add("categories", channelCategories);
        restrict(out, channel.access(), rights, false);
        return out;
    }

    private static JsonObject epgProgramme(Programme p) {
        JsonObject out = new JsonObject();
        out.addProperty("channel", p.channel().id());
        out.addProperty("start", XMLTV.format(p.start().atOffset(ZoneOffset.UTC)));
        out.addProperty("stop", XMLTV.format(p.stop().atOffset(ZoneOffset.UTC)));
        out.addProperty("date", XMLTV_DATE.format(p.start().atOffset(ZoneOffset.UTC)));
        out.add("title", langValue(p.slot().title()));
        out.add("desc", langValue(p.slot().description()));
        JsonArray category = new JsonArray();
        category.add(langValue(p.slot().category()));
        out.add("category", category);
        if (p.slot().episode() != null) {
            JsonObject episode = new JsonObject();
            episode.addProperty("system", "welnovio");
            episode.addProperty("value", p.slot().episode());
            JsonArray episodes = new JsonArray();
            episodes.add(episode);
            out.add("episode-num", episodes);
        }
        out.addProperty("sinclair:isLiveProgram", String.valueOf(p.slot().live()));
        return out;
    }

    private static JsonObject langValue(String value) {
        JsonObject out = new JsonObject();
        out.addProperty("lang", "en");
        out.addProperty("value", value);
        return out;
    }

    // Search

    private static boolean matches(String query, String... texts) {
        String haystack = String.join(" ", texts).toLowerCase(Locale.ROOT);
        for (String word : query.toLowerCase(Locale.ROOT).trim().split("\\s+")) {
            if (!haystack.contains(word)) {
                return false;
            }
        }
        return true;
    }

    private static String requireQuery(String query) {
        if (query == null || query.isBlank()) {
            throw SinclairBackend.error(400, 400, "query is required.");
        }
        return query.trim();
    }

    private List<Show> matchingShows(String query) {
        return shows.values().stream().filter(s -> matches(query, s.title(), s.description(), s.genre())).toList();
    }

    private List<Video> matchingEpisodes(String query) {
        return videos.values().stream().filter(v -> v.kind().equals("episode"))
                .filter(v -> matches(query, v.title(), v.description(), shows.get(v.showId()).title())).toList();
    }

    /** Result pages (one per kind that has hits, each naming its teaser list) and title suggestions. */
    JsonObject search(String rawQuery) {
        String query = requireQuery(rawQuery);
        JsonArray pageArray = new JsonArray();
        if (!matchingShows(query).isEmpty()) {
            pageArray.add(searchPage("SHOW_TEASER_LIST", "Shows", "shows", query));
        }
        if (!matchingEpisodes(query).isEmpty()) {
            pageArray.add(searchPage("EPISODE_TEASER_LIST", "Episodes", "episodes", query));
        }
        JsonArray suggestions = new JsonArray();
        List<String> titles = new ArrayList<>();
        shows.values().stream().map(Show::title).filter(t -> matches(query, t)).forEach(titles::add);
        videos.values().stream().filter(v -> v.kind().equals("episode")).map(Video::title)
                .filter(t -> matches(query, t)).forEach(titles::add);
        for (String title : titles.stream().distinct().limit(8).toList()) {
            JsonObject suggestion = new JsonObject();
            suggestion.addProperty("label", title);
            suggestion.addProperty("url", API + "/v1/search?query=" + URLEncoder.encode(title, StandardCharsets.UTF_8));
            suggestions.add(suggestion);
        }
        if (suggestions.isEmpty() && pageArray.isEmpty()) {
            JsonObject none = new JsonObject();
            none.addProperty("label", query);
            none.addProperty("message", "No results for \u201c" + query + "\u201d.");
            none.addProperty("url", "");
            suggestions.add(none);
        }
        JsonObject out = new JsonObject();
        out.add("page", pageArray);
        out.add("suggestions", suggestions);
        return out;
    }

    private static JsonObject searchPage(String type, String title, String kind, String query) {
        JsonObject page = new JsonObject();
        page.addProperty("type", type);
        page.addProperty("title", title);
        page.addProperty("displayTitle", title);
        page.addProperty("pageComponentUuid", "search-" + kind);
        page.addProperty("content", API + "/v1/search/" + kind + "?query=" + URLEncoder.encode(query, StandardCharsets.UTF_8));
        return page;
    }

    /** The teaser list of one kind of search hit. */
    JsonObject searchResults(String kind, String rawQuery, Rights rights) {
        String query = requireQuery(rawQuery);
        List<JsonObject> items = new ArrayList<>();
        switch (kind) {
            case "shows" -> matchingShows(query).forEach(s -> items.add(showItem(s, rights)));
            case "episodes" -> matchingEpisodes(query).forEach(v -> items.add(videoItem(v, rights, false)));
            default -> throw SinclairBackend.error(404, 404, "There is no search of " + kind + ".");
        }
        return rssList("search-" + kind, "Search: " + query,
                API + "/v1/search/" + kind + "?query=" + URLEncoder.encode(query, StandardCharsets.UTF_8), items);
    }
}
