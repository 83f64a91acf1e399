/*
 * Stand-in for the data and state of program A's OTT backend (https://www.ott-client.example/api/v3/),
 * used by OttBackend. It loads the data set in resources/ott-backend/, moves every date in it by
 * whole days so that the data set's anchor day is today, and keeps customers, sessions and tokens in
 * memory.
 */
package stubs.ott;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

final class OttStore {

    static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxxx");
    private static final Pattern DATE = Pattern.compile("\\d{4}-\\d{2}-\\d{2}");
    private static final Pattern DATE_WITH_TIME = Pattern.compile("\\d{4}-\\d{2}-\\d{2}T\\d{2}:\\d{2}:\\d{2}[+-]\\d{2}:\\d{2}");

    final JsonObject dataset;
    final JsonObject settings;
    final JsonObject navigation;
    final Map<Integer, JsonObject> pages;
    final Map<Integer, JsonObject> modules;
    final Map<Integer, JsonObject> contents;
    final Map<Integer, JsonObject> events;
    final Map<Integer, JsonObject> courts;
    final Map<Integer, JsonObject> epgChannels;
    final List<JsonObject> epgAssets;
    final Map<Integer, JsonObject> tournaments;
    final List<JsonObject> tournamentCategories;
    final List<JsonObject> translations;
    final List<JsonObject> consents;
    final List<JsonObject> mvpdProviders;
    final JsonObject pushChannels;

    private final Map<Integer, Customer> customers = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new LinkedHashMap<>();
    private final Map<String, Integer> playbackTokens = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();

    /** A customer: the profile as the API shows it, and what the API keeps to itself. */
    static final class Customer {
        final JsonObject profile;
        String password;
        String resetToken;
        final boolean campus;

        Customer(JsonObject profile, String password, boolean campus) {
            this.profile = profile;
            this.password = password;
            this.campus = campus;
        }

        int id() {
            return profile.get("id").getAsInt();
        }

        String email() {
            return profile.get("email").getAsString();
        }
    }

    /** A signed-in device of a customer; extending the token keeps the session. */
    static final class Session {
        final String id = UUID.randomUUID().toString();
        final Customer customer;
        final JsonObject meta;
        final long createdAt = Instant.now().getEpochSecond();
        String token;
        /** The token has expired: only extend_token still takes it. */
        boolean expired;

        Session(Customer customer, JsonObject meta) {
            this.customer = customer;
            this.meta = meta;
        }
    }

    OttStore() {
        dataset = read("dataset.json").getAsJsonObject();
        long shift = ChronoUnit.DAYS.between(LocalDate.parse(dataset.get("anchorDate").getAsString()),
                LocalDate.now(ZoneOffset.UTC));
        settings = read("settings.json").getAsJsonObject();
        navigation = read("navigation.json").getAsJsonObject();
        pages = byId(read("pages.json"));
        modules = byId(read("modules.json"));
        contents = byId(shiftDates(read("contents.json"), shift));
        events = byId(shiftDates(read("events.json"), shift));
        courts = byId(read("courts.json"));
        epgChannels = byId(read("epg-channels.json"));
        epgAssets = list(shiftDates(read("epg-assets.json"), shift));
        tournaments = byId(shiftDates(read("tournaments.json"), shift));
        tournamentCategories = list(read("tournament-categories.json"));
        translations = list(read("translations.json"));
        consents = list(read("publisher-consents.json"));
        mvpdProviders = list(read("mvpd-providers.json"));
        pushChannels = read("push-channels.json").getAsJsonObject();
        for (JsonElement element : read("customers.json").getAsJsonArray()) {
            JsonObject seed = element.getAsJsonObject();
            Customer customer = new Customer(seed.getAsJsonObject("profile"), seed.get("password").getAsString(),
                    seed.get("campus").getAsBoolean());
            customers.put(customer.id(), customer);
        }
    }

    // Customers and sessions

    synchronized Customer customerByEmail(String email) {
        for (Customer customer : customers.values()) {
            if (customer.email().equalsIgnoreCase(email)) {
                return customer;
            }
        }
        return null;
    }

    synchronized Customer addCustomer(JsonObject profile, String password) {
        int id = customers.keySet().stream().mapToInt(Integer::intValue).max().orElse(100000) + 1;
        profile.addProperty("id", id);
        Customer customer = new Customer(profile, password, false);
        customers.put(id, customer);
        return customer;
    }

    synchronized Session openSession(Customer customer, JsonObject meta) {
        Session session = new Session(customer, meta);
        session.token = newToken();
        sessions.put(session.token, session);
        return session;
    }

    /** The session of an Authorization value, given with or without the "Bearer " scheme. */
    synchronized Session session(String authorization) {
        if (authorization == null) {
            return null;
        }
        String token = authorization.startsWith("Bearer ") ? authorization.substring(7) : authorization;
        return sessions.get(token.trim());
    }

    synchronized void expire(String token) {
        sessions.get(token).expired = true;
    }

    synchronized void extend(Session session) {
        sessions.remove(session.token);
        session.token = newToken();
        session.expired = false;
        sessions.put(session.token, session);
    }

    synchronized void close(Session session) {
        sessions.remove(session.token);
    }

    synchronized List<Session> sessionsOf(Customer customer) {
        List<Session> result = new ArrayList<>();
        for (Session session : sessions.values()) {
            if (session.customer == customer) {
                result.add(session);
            }
        }
        return result;
    }

    synchronized String newResetToken(Customer customer) {
        customer.resetToken = newToken();
        return customer.resetToken;
    }

    synchronized String newPlaybackToken(int contentId) {
        String token = newToken();
        playbackTokens.put(token, contentId);
        return token;
    }

    synchronized boolean playbackAllowed(String authorization, int contentId) {
        if (authorization == null) {
            return false;
        }
        String token = authorization.startsWith("Bearer ") ? authorization.substring(7) : authorization;
        Integer granted = playbackTokens.get(token.trim());
        return granted != null && granted == contentId;
    }

    private String newToken() {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        return HexFormat.of().formatHex(bytes);
    }

    // Loading

    private static JsonElement read(String name) {
        try (InputStream in = OttStore.class.getResourceAsStream("/ott-backend/" + name)) {
            if (in == null) {
                throw new IllegalStateException("Missing data set file " + name);
            }
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read data set file " + name, e);
        }
    }

    private static List<JsonObject> list(JsonElement array) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonElement element : array.getAsJsonArray()) {
            result.add(element.getAsJsonObject());
        }
        return result;
    }

    private static Map<Integer, JsonObject> byId(JsonElement array) {
        Map<Integer, JsonObject> result = new LinkedHashMap<>();
        for (JsonObject object : list(array)) {
            result.put(object.get("id").getAsInt(), object);
        }
        return result;
    }

    /** Moves every date ("2025-06-02") and date-time ("2025-06-02T14:00:00+00:00") by whole days. */
    private static JsonElement shiftDates(JsonElement element, long days) {
        if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                entry.setValue(shiftDates(entry.getValue(), days));
            }
        } else if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                array.set(i, shiftDates(array.get(i), days));
            }
        } else if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()) {
            String text = element.getAsString();
            if (DATE_WITH_TIME.matcher(text).matches()) {
                return new JsonPrimitive(OffsetDateTime.parse(text).plusDays(days).format(DATE_TIME));
            }
            if (DATE.matcher(text).matches()) {
                return new JsonPrimitive(LocalDate.parse(text).plusDays(days).toString());
            }
        }
        return element;
    }
}
