/*
 * Stand-in for program B's account backends, used by SinclairBackend: the Firebase-style sign-in
 * (login, token refresh and check, password reset), the Cleeng middleware (customer registration and
 * tokens, access status, offers, entitlements, subscriptions), the TV-provider (MVPD) registration
 * code, activation and token service, and the DRM validation service. Users, customers, offers and
 * providers come from resources/sinclair-backend/; the tokens it issues live in memory.
 */
package stubs.sinclair;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class SinclairAccounts {

    /** Error codes the app's data layer acts on (SinclairDalImpl.ERROR_CODES). */
    static final int USER_LOGGED_OUT = 1000;
    static final int REFRESH_ATTEMPT_FOR_EXPIRED_TOKEN = 1100;
    static final int REFRESH_FIREBASE_TOKEN = 1500;
    static final int REFRESH_SERIALIZED_TOKEN = 1600;

    static final Duration ACCESS_TOKEN_LIFE = Duration.ofHours(1);
    static final Duration CUSTOMER_TOKEN_LIFE = Duration.ofDays(30);
    static final Duration REGISTRATION_CODE_LIFE = Duration.ofMinutes(30);
    static final Duration AUTHENTICATION_LIFE = Duration.ofDays(30);
    static final Duration MEDIA_TOKEN_LIFE = Duration.ofHours(24);
    static final Duration DRM_AUTHORIZATION_LIFE = Duration.ofMinutes(10);

    private static final int MAX_COLLECTED = 1000;
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final String SLATE_HLS = SinclairBackend.BASE_URL + "/streams/slates/unavailable/master.m3u8";
    private static final String SLATE_MP4 = SinclairBackend.BASE_URL + "/streams/slates/unavailable.mp4";

    private final SinclairCatalog catalog;
    private final SecureRandom random = new SecureRandom();
    private final byte[] signingKey = new byte[32];

    final class User {
        final String uid;
        final String email;
        final String displayName;
        final boolean emailVerified;
        final byte[] salt = new byte[16];
        final byte[] passwordHash;
        Customer customer;

        User(JsonObject o) {
            uid = o.get("uid").getAsString();
            email = o.get("email").getAsString().toLowerCase(Locale.ROOT);
            displayName = o.get("displayName").getAsString();
            emailVerified = o.get("emailVerified").getAsBoolean();
            random.nextBytes(salt);
            passwordHash = hash(salt, o.get("password").getAsString());
        }
    }

    record Entitlement(String offerId, Instant startedAt, Instant expiresAt) {
    }

    static final class Customer {
        final long customerId;
        final String email;
        final String locale;
        final String country;
        final String currency;
        final List<Entitlement> entitlements = new ArrayList<>();

        Customer(long customerId, String email, String locale, String country, String currency) {
            this.customerId = customerId;
            this.email = email;
            this.locale = locale;
            this.country = country;
            this.currency = currency;
        }
    }

    record Session(String uid, Instant expires) {
    }

    record CustomerSession(long customerId, Instant expires) {
    }

    record Provider(String id, String displayName, String logoUrl, boolean visible, List<String> channels,
                    Map<String, String[]> subscribers) {
    }

    static final class RegistrationCode {
        final String code;
        final String deviceId;
        final String brand;
        final Instant generated;
        final Instant expires;
        final JsonObject info;

        RegistrationCode(String code, String deviceId, String brand, Instant generated, JsonObject info) {
            this.code = code;
            this.deviceId = deviceId;
            this.brand = brand;
            this.generated = generated;
            this.expires = generated.plus(REGISTRATION_CODE_LIFE);
            this.info = info;
        }
    }

    record Authentication(String mvpdId, String userId, Instant expires) {
    }

    record MediaGrant(String mvpdId, String userId, String resource, Instant expires) {
    }

    private final Map<String, User> usersByEmail = new ConcurrentHashMap<>();
    private final Map<String, User> usersByUid = new ConcurrentHashMap<>();
    private final Map<Long, Customer> customers = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> offers = new ConcurrentHashMap<>();
    private final Map<String, Provider> providers = new java.util.LinkedHashMap<>();
    private final Map<String, Session> accessTokens = new ConcurrentHashMap<>();
    private final Map<String, String> refreshTokens = new ConcurrentHashMap<>();
    private final Map<String, CustomerSession> customerTokens = new ConcurrentHashMap<>();
    private final Map<String, String> passwordResets = new ConcurrentHashMap<>();
    private final Map<String, RegistrationCode> registrationCodes = new ConcurrentHashMap<>();
    private final Map<String, Authentication> authentications = new ConcurrentHashMap<>();
    private final Map<String, MediaGrant> mediaTokens = new ConcurrentHashMap<>();
    private final List<JsonObject> collected = new ArrayList<>();
    private long nextCustomerId = 60001;

    SinclairAccounts(SinclairCatalog catalog) {
        this.catalog = catalog;
        random.nextBytes(signingKey);
        for (JsonElement element : SinclairCatalog.load("offers.json").getAsJsonArray("offers")) {
            offers.put(element.getAsJsonObject().get("id").getAsString(), element.getAsJsonObject());
        }
        Instant now = Instant.now();
        for (JsonElement element : SinclairCatalog.load("accounts.json").getAsJsonArray("users")) {
            JsonObject o = element.getAsJsonObject();
            User user = new User(o);
            if (o.has("cleeng")) {
                JsonObject c = o.getAsJsonObject("cleeng");
                Customer customer = new Customer(c.get("customerId").getAsLong(), user.email, c.get("locale").getAsString(),
                        c.get("country").getAsString(), c.get("currency").getAsString());
                for (JsonElement e : c.getAsJsonArray("entitlements")) {
                    JsonObject en = e.getAsJsonObject();
                    customer.entitlements.add(new Entitlement(en.get("offerId").getAsString(),
                            now.minus(Duration.ofDays(en.get("startedDaysAgo").getAsLong())),
                            now.plus(Duration.ofDays(en.get("expiresInDays").getAsLong()))));
                }
                customers.put(customer.customerId, customer);
                user.customer = customer;
            }
            usersByEmail.put(user.email, user);
            usersByUid.put(user.uid, user);
        }
        for (JsonElement element : SinclairCatalog.load("mvpd.json").getAsJsonArray("providers")) {
            JsonObject p = element.getAsJsonObject();
            List<String> channels = new ArrayList<>();
            p.getAsJsonArray("channels").forEach(c -> channels.add(c.getAsString()));
            Map<String, String[]> subscribers = new java.util.HashMap<>();
            for (JsonElement s : p.getAsJsonArray("subscribers")) {
                JsonObject so = s.getAsJsonObject();
                subscribers.put(so.get("username").getAsString(),
                        new String[] {so.get("password").getAsString(), so.get("userId").getAsString()});
            }
            String id = p.get("id").getAsString();
            providers.put(id, new Provider(id, p.get("displayName").getAsString(), p.get("logoUrl").getAsString(),
                    p.get("visible").getAsBoolean(), channels, subscribers));
        }
    }

    private static byte[] hash(byte[] salt, String password) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(salt);
            return digest.digest(password.getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private String token(String prefix) {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        return prefix + Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    // The caller's rights

    /** The rights that a request's tokens give, checked as the content endpoints read them. */
    final class Viewer implements SinclairCatalog.Rights {
        final User user;
        final Customer customer;
        final MediaGrant grant;

        Viewer(User user, Customer customer, MediaGrant grant) {
            this.user = user;
            this.customer = customer;
            this.grant = grant;
        }

        @Override
        public boolean carries(String channelId) {
            return grant != null && providers.get(grant.mvpdId()).channels().contains(channelId);
        }

        @Override
        public boolean entitled(String offerId) {
            return customer != null && active(customer, offerId);
        }
    }

    private static boolean active(Customer customer, String offerId) {
        Instant now = Instant.now();
        return customer.entitlements.stream().anyMatch(e -> e.offerId().equals(offerId)
                && !e.startedAt().isAfter(now) && e.expiresAt().isAfter(now));
    }

    /**
     * Reads the user, customer and TV-provider tokens a content request carries. A user token that
     * has expired asks the app to refresh it (1500); one that is not known signs the app out (1000);
     * a TV-provider token that has expired or is not known asks the app for a new one (1600).
     */
    Viewer viewer(String userToken, String customerToken, String mediaToken) {
        User user = null;
        if (present(userToken)) {
            user = userOf(userToken, REFRESH_FIREBASE_TOKEN);
        }
        Customer customer = null;
        if (present(customerToken)) {
            CustomerSession session = customerTokens.get(customerToken);
            if (session != null && session.expires().isAfter(Instant.now())) {
                customer = customers.get(session.customerId());
            }
        }
        MediaGrant grant = null;
        if (present(mediaToken)) {
            grant = mediaTokens.get(mediaToken);
            if (grant == null || !grant.expires().isAfter(Instant.now())) {
                throw SinclairBackend.error(401, REFRESH_SERIALIZED_TOKEN, "The TV provider token has expired.");
            }
        }
        return new Viewer(user, customer, grant);
    }

    private static boolean present(String value) {
        return value != null && !value.isEmpty() && !value.equals("null");
    }

    /** The signed-in user of an access token; expiredCode is the error code of an expired token. */
    private User userOf(String accessToken, int expiredCode) {
        Session session = accessTokens.get(accessToken);
        if (session == null || !usersByUid.containsKey(session.uid())) {
            throw SinclairBackend.error(401, USER_LOGGED_OUT, "The user is signed out.");
        }
        if (!session.expires().isAfter(Instant.now())) {
            throw SinclairBackend.error(401, expiredCode, "The user token has expired.");
        }
        return usersByUid.get(session.uid());
    }

    // Firebase-style sign-in

    private static SinclairBackend.ApiError authError(int status, String code, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("message", message);
        return new SinclairBackend.ApiError(status, body);
    }

    private JsonObject signedIn(User user, String accessToken, String refreshToken) {
        JsonObject out = new JsonObject();
        out.addProperty("uid", user.uid);
        out.addProperty("email", user.email);
        out.addProperty("displayName", user.displayName);
        out.addProperty("emailVerified", user.emailVerified);
        out.addProperty("isAnonymous", false);
        out.addProperty("accessToken", accessToken);
        if (refreshToken != null) {
            out.addProperty("refreshToken", refreshToken);
        }
        out.addProperty("expirationTime", accessTokens.get(accessToken).expires().toEpochMilli());
        return out;
    }

    private String issueAccessToken(User user) {
        // Access tokens here are opaque random strings that only work as keys into accessTokens.
        // Firebase ID tokens are signed JWTs that a client can decode, so code that reads claims
        // out of the token will fail against this stub.
        String accessToken = token("fb.");
        accessTokens.put(accessToken, new Session(user.uid, Instant.now().plus(ACCESS_TOKEN_LIFE)));
        return accessToken;
    }

    /** Checks the e-mail address and password; issues an access token and a refresh token. */
    JsonObject login(JsonObject body) {
        String email = string(body, "email");
        String password = string(body, "password");
        if (email == null || !EMAIL.matcher(email).matches()) {
            throw authError(400, "auth/invalid-email", "The email address is badly formatted.");
        }
        User user = usersByEmail.get(email.toLowerCase(Locale.ROOT));
        if (user == null) {
            throw authError(400, "auth/user-not-found", "There is no user record corresponding to this identifier.");
        }
        if (password == null || !MessageDigest.isEqual(user.passwordHash, hash(user.salt, password))) {
            throw authError(400, "auth/wrong-password", "The password is invalid.");
        }
        String refreshToken = token("rt.");
        refreshTokens.put(refreshToken, user.uid);
        return signedIn(user, issueAccessToken(user), refreshToken);
    }

    /** Starts a password reset for a known address (the stand-in sends no mail; it keeps the reset code). */
    void sendPasswordReset(JsonObject body) {
        String email = string(body, "email");
        if (email == null || !EMAIL.matcher(email).matches()) {
            throw authError(400, "auth/invalid-email", "The email address is badly formatted.");
        }
        User user = usersByEmail.get(email.toLowerCase(Locale.ROOT));
        if (user == null) {
            throw authError(400, "auth/user-not-found", "There is no user record corresponding to this identifier.");
        }
        passwordResets.put(user.email, token("reset."));
    }

    /** Issues a new access token for a refresh token of a signed-in user. */
    JsonObject refresh(JsonObject body) {
        String refreshToken = string(body, "refreshToken");
        String uid = refreshToken == null ? null : refreshTokens.get(refreshToken);
        if (uid == null || !usersByUid.containsKey(uid)) {
            throw SinclairBackend.error(400, 400, "INVALID_REFRESH_TOKEN");
        }
        String accessToken = issueAccessToken(usersByUid.get(uid));
        JsonObject out = new JsonObject();
        out.addProperty("access_token", accessToken);
        out.addProperty("expires_in", String.valueOf(ACCESS_TOKEN_LIFE.toSeconds()));
        out.addProperty("refresh_token", refreshToken);
        out.addProperty("user_id", uid);
        return out;
    }

    /** Checks that a token is a live access token of the user named by id (uid or e-mail address). */
    JsonObject verify(JsonObject body) {
        String accessToken = string(body, "token");
        String id = string(body, "id");
        Session session = accessToken == null ? null : accessTokens.get(accessToken);
        if (session == null || !usersByUid.containsKey(session.uid())) {
            throw authError(401, "auth/invalid-id-token", "The user's credential is no longer valid.");
        }
        User user = usersByUid.get(session.uid());
        if (id != null && !id.isEmpty() && !id.equals(user.uid) && !id.equalsIgnoreCase(user.email)) {
            throw authError(401, "auth/invalid-id-token", "The token does not belong to " + id + ".");
        }
        if (!session.expires().isAfter(Instant.now())) {
            throw authError(401, "auth/id-token-expired", "The user's credential has expired.");
        }
        return signedIn(user, accessToken, null);
    }

    // Cleeng middleware

    private static SinclairBackend.ApiError cleengError(int status, int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonObject body = new JsonObject();
        body.addProperty("jsonrpc", "2.0");
        // Here and in cleengResult, every response carries the fixed id "1" whatever id the
        // request sent. JSON-RPC 2.0 has a response repeat the id of the request it answers.
        body.addProperty("id", "1");
        body.add("error", error);
        return new SinclairBackend.ApiError(status, body);
    }

    private static JsonObject cleengResult(JsonObject result) {
        JsonObject body = new JsonObject();
        body.addProperty("jsonrpc", "2.0");
        body.addProperty("id", "1");
        body.add("result", result);
        return body;
    }

    /** The signed-in user of a Cleeng middleware call; an expired token asks the app to refresh it (1100). */
    private User cleengUser(String userToken) {
        if (!present(userToken)) {
            throw cleengError(401, USER_LOGGED_OUT, "Sign in first.");
        }
        try {
            return userOf(userToken, REFRESH_ATTEMPT_FOR_EXPIRED_TOKEN);
        } catch (SinclairBackend.ApiError e) {
            int code = e.body.getAsJsonObject("error").get("code").getAsInt();
            throw cleengError(401, code, e.body.getAsJsonObject("error").get("message").getAsString());
        }
    }

    private String issueCustomerToken(Customer customer) {
        String customerToken = token("cl.");
        customerTokens.put(customerToken, new CustomerSession(customer.customerId, Instant.now().plus(CUSTOMER_TOKEN_LIFE)));
        return customerToken;
    }

    /** Registers the signed-in user as a Cleeng customer and answers with a customer token. */
    synchronized JsonObject cleengRegister(String userToken, JsonObject body) {
        User user = cleengUser(userToken);
        String email = string(body, "welnovio");
        if (email == null || !email.contains("@")) {
            email = user.email;
        }
        if (!email.equalsIgnoreCase(user.email)) {
            throw cleengError(400, 400, "The customer's e-mail address must be the signed-in user's.");
        }
        if (user.customer != null) {
            throw cleengError(409, 409, "A customer with this e-mail address already exists.");
        }
        String locale = string(body, "locale");
        String country = string(body, "country");
        String currency = string(body, "currency");
        if (locale == null || country == null || currency == null) {
            throw cleengError(400, 400, "locale, country and currency are required.");
        }
        Customer customer = new Customer(nextCustomerId++, user.email, locale, country, currency);
        customers.put(customer.customerId, customer);
        user.customer = customer;
        JsonObject result = new JsonObject();
        result.addProperty("token", issueCustomerToken(customer));
        return cleengResult(result);
    }

    /** A new customer token for the signed-in user's Cleeng customer. */
    JsonObject cleengToken(String userToken) {
        User user = cleengUser(userToken);
        if (user.customer == null) {
            throw cleengError(404, 404, "The user is not a customer yet.");
        }
        JsonObject result = new JsonObject();
        result.addProperty("token", issueCustomerToken(user.customer));
        return cleengResult(result);
    }

    /** For tests only: the user's entitlement to the offer runs until the given time, whatever it was. */
    void setEntitlementExpiry(String email, String offerId, Instant expiresAt) {
        usersByEmail.get(email).customer.entitlements.replaceAll(e -> e.offerId().equals(offerId)
                ? new Entitlement(offerId, e.startedAt(), expiresAt) : e);
    }

    /** Whether the customer may watch an offer's content (the given offer, or any offer). */
    JsonObject cleengAccess(String userToken, String customerToken, String offerId) {
        User user = cleengUser(userToken);
        CustomerSession session = present(customerToken) ? customerTokens.get(customerToken) : null;
        Customer customer = session != null && session.expires().isAfter(Instant.now())
                ? customers.get(session.customerId()) : user.customer;
        if (customer == null || !customer.email.equalsIgnoreCase(user.email)) {
            throw cleengError(404, 404, "The user is not a customer yet.");
        }
        if (offerId != null && !offers.containsKey(offerId)) {
            throw cleengError(404, 404, "There is no offer " + offerId + ".");
        }
        boolean granted = offerId != null ? active(customer, offerId) : offers.keySet().stream().anyMatch(o -> active(customer, o));
        JsonObject result = new JsonObject();
        result.addProperty("accessGranted", granted);
        return cleengResult(result);
    }

    /** The subscriptions on sale that unlock a restriction ("cleeng+offer"), or all of them. */
    JsonObject purchaseOptions(JsonObject body) {
        String restriction = string(body, "restriction");
        String offerId = restriction == null ? null : restriction.replaceFirst("^cleeng\\+", "");
        JsonArray subscriptions = new JsonArray();
        for (JsonObject offer : offers.values()) {
            if (offerId == null || offerId.isEmpty() || offerId.equals(offer.get("id").getAsString())) {
                JsonObject s = new JsonObject();
                for (String key : List.of("id", "title", "period", "price", "currency", "country")) {
                    s.add(key, offer.get(key));
                }
                s.addProperty("url", SinclairBackend.BASE_URL + "/v1/cleeng/offers/" + offer.get("id").getAsString());
                subscriptions.add(s);
            }
        }
        if (subscriptions.isEmpty()) {
            throw SinclairBackend.error(404, 404, "There is no offer for " + restriction + ".");
        }
        JsonObject out = new JsonObject();
        out.add("offers", new JsonArray());
        out.add("subscriptions", subscriptions);
        return out;
    }

    private Customer customerOf(String userToken) {
        if (!present(userToken)) {
            throw SinclairBackend.error(401, USER_LOGGED_OUT, "Sign in first.");
        }
        return userOf(userToken, REFRESH_FIREBASE_TOKEN).customer;
    }

    JsonObject entitlements(String userToken) {
        Customer customer = customerOf(userToken);
        JsonArray data = new JsonArray();
        if (customer != null) {
            Instant now = Instant.now();
            for (Entitlement e : customer.entitlements) {
                JsonObject o = new JsonObject();
                o.addProperty("offerType", offers.get(e.offerId()).get("offerType").getAsString());
                o.addProperty("offerId", e.offerId());
                o.addProperty("customerId", customer.customerId);
                o.addProperty("status", e.expiresAt().isAfter(now) ? "active" : "expired");
                o.addProperty("expiresAt", e.expiresAt().getEpochSecond());
                o.addProperty("startedAt", e.startedAt().getEpochSecond());
                data.add(o);
            }
        }
        JsonObject result = new JsonObject();
        result.add("data", data);
        JsonObject out = new JsonObject();
        out.add("result", result);
        return out;
    }

    JsonObject subscriptions(String userToken) {
        Customer customer = customerOf(userToken);
        JsonArray items = new JsonArray();
        JsonObject result = new JsonObject();
        if (customer != null) {
            long n = 1;
            for (Entitlement e : customer.entitlements) {
                JsonObject offer = offers.get(e.offerId());
                JsonObject o = new JsonObject();
                o.addProperty("subscriptionId", customer.customerId * 100 + n++);
                o.addProperty("offerId", e.offerId());
                o.addProperty("status", e.expiresAt().isAfter(Instant.now()) ? "active" : "expired");
                o.addProperty("startedAt", e.startedAt().getEpochSecond());
                o.addProperty("expiresAt", e.expiresAt().getEpochSecond());
                o.addProperty("nextPaymentPrice", offer.get("price").getAsDouble());
                o.addProperty("nextPaymentCurrency", offer.get("currency").getAsString());
                o.addProperty("nextPaymentAt", e.expiresAt().getEpochSecond());
                o.addProperty("paymentGateway", "android");
                o.addProperty("paymentMethod", "android");
                items.add(o);
            }
            result.addProperty("customerId", customer.customerId);
        }
        result.add("items", items);
        result.addProperty("totalItemCount", items.size());
        JsonObject out = new JsonObject();
        out.add("result", result);
        return out;
    }

    // TV providers (MVPD)

    JsonObject providers() {
        JsonArray list = new JsonArray();
        for (Provider p : providers.values()) {
            JsonObject mvpd = new JsonObject();
            mvpd.add("id", valueVisible(p.id(), p.visible()));
            mvpd.add("displayName", valueVisible(p.displayName(), p.visible()));
            mvpd.add("logoUrl", valueVisible(p.logoUrl(), p.visible()));
            list.add(mvpd);
        }
        JsonObject mvpds = new JsonObject();
        mvpds.add("mvpd", list);
        JsonObject requestor = new JsonObject();
        requestor.add("mvpds", mvpds);
        JsonObject out = new JsonObject();
        out.add("requestor", requestor);
        return out;
    }

    private static JsonObject valueVisible(String value, boolean visible) {
        JsonObject o = new JsonObject();
        o.addProperty("value", value);
        o.addProperty("visible", visible);
        return o;
    }

    private static SinclairBackend.ApiError mvpdError(int status, String message, String details) {
        JsonObject error = new JsonObject();
        error.addProperty("status", status);
        error.addProperty("message", message);
        error.addProperty("details", details);
        String raw = "\"Error\":" + error;
        JsonObject body = new JsonObject();
        body.addProperty("error", raw);
        return new SinclairBackend.ApiError(400, body);
    }

    /** A registration code that the device shows and the user enters on the activation page. */
    JsonObject registrationCode(JsonObject body, String platform, String appVersion) {
        String deviceId = string(body, "deviceId");
        String brand = string(body, "brand");
        if (deviceId == null || deviceId.isEmpty() || brand == null) {
            throw mvpdError(400, "Bad Request", "deviceId and brand are required.");
        }
        if (!brand.equalsIgnoreCase(catalog.brand)) {
            throw mvpdError(403, "Forbidden", "Unknown brand " + brand + ".");
        }
        String alphabet = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            code.append(alphabet.charAt(random.nextInt(alphabet.length())));
        }
        JsonObject info = new JsonObject();
        info.addProperty("deviceId", deviceId);
        info.addProperty("deviceType", platform == null ? "Android" : platform);
        info.addProperty("deviceUser", "");
        info.addProperty("appId", brand);
        info.addProperty("appVersion", appVersion == null ? "" : appVersion);
        info.addProperty("registrationUrl", SinclairBackend.BASE_URL + "/v1/mvpd/activate?code=" + code);
        RegistrationCode registration = new RegistrationCode(code.toString(), deviceId, brand, Instant.now(), info);
        registrationCodes.put(registration.code, registration);
        JsonObject out = new JsonObject();
        out.addProperty("id", "reg-" + registration.code.toLowerCase(Locale.ROOT));
        out.addProperty("code", registration.code);
        out.addProperty("requestor", catalog.requestorId);
        out.addProperty("generated", String.valueOf(registration.generated.toEpochMilli()));
        out.addProperty("expires", String.valueOf(registration.expires.toEpochMilli()));
        out.add("info", info);
        return out;
    }

    /** The activation page's provider choices. */
    List<Provider> visibleProviders() {
        return providers.values().stream().filter(Provider::visible).toList();
    }

    /**
     * Signs a provider's subscriber in for the device that showed the code; answers with an error
     * message, or null when the device is now authenticated.
     */
    String activate(String code, String mvpdId, String username, String password) {
        RegistrationCode registration = code == null ? null : registrationCodes.get(code.trim().toUpperCase(Locale.ROOT));
        if (registration == null || !registration.expires.isAfter(Instant.now())) {
            return "This code is not valid. Get a new code on your device.";
        }
        Provider provider = mvpdId == null ? null : providers.get(mvpdId);
        if (provider == null) {
            return "Choose your TV provider.";
        }
        String[] subscriber = username == null ? null : provider.subscribers().get(username);
        if (subscriber == null || password == null || !subscriber[0].equals(password)) {
            return "The user name or password is not right for " + provider.displayName() + ".";
        }
        authentications.put(registration.deviceId,
                new Authentication(provider.id(), subscriber[1], Instant.now().plus(AUTHENTICATION_LIFE)));
        registrationCodes.remove(registration.code);
        return null;
    }

    /** A media token for an authenticated device, authorized for the requested resource. */
    JsonObject authorize(JsonObject body) {
        String deviceId = string(body, "deviceId");
        String brand = string(body, "brand");
        String resource = string(body, "resource");
        if (deviceId == null || brand == null) {
            throw mvpdError(400, "Bad Request", "deviceId and brand are required.");
        }
        Authentication authentication = authentications.get(deviceId);
        if (authentication == null || !authentication.expires().isAfter(Instant.now())) {
            throw mvpdError(403, "Forbidden", "The device is not signed in with a TV provider.");
        }
        Provider provider = providers.get(authentication.mvpdId());
        if (resource == null || resource.isEmpty()) {
            resource = catalog.requestorId;
        }
        if (!resource.equals(catalog.requestorId) && !provider.channels().contains(resource)) {
            throw mvpdError(403, "Forbidden", provider.displayName() + " does not carry " + resource + ".");
        }
        Instant expires = Instant.now().plus(MEDIA_TOKEN_LIFE);
        if (expires.isAfter(authentication.expires())) {
            expires = authentication.expires();
        }
        String mediaToken = token("mv.");
        mediaTokens.put(mediaToken, new MediaGrant(provider.id(), authentication.userId(), resource, expires));
        JsonObject out = new JsonObject();
        out.addProperty("mvpdId", provider.id());
        out.addProperty("userId", authentication.userId());
        out.addProperty("authnExpires", String.valueOf(authentication.expires().toEpochMilli()));
        out.addProperty("authzExpires", String.valueOf(expires.toEpochMilli()));
        out.addProperty("serializedToken", mediaToken);
        out.addProperty("requestor", catalog.requestorId);
        out.addProperty("resource", resource);
        out.addProperty("expires", String.valueOf(expires.toEpochMilli()));
        return out;
    }

    // DRM validation

    static SinclairBackend.ApiError drmError(int status, String code, String title) {
        JsonObject meta = new JsonObject();
        meta.addProperty("drmfail", SLATE_HLS);
        meta.addProperty("drmfailMP4", SLATE_MP4);
        JsonObject error = new JsonObject();
        error.addProperty("status", String.valueOf(status));
        error.addProperty("code", code);
        error.addProperty("title", title);
        error.add("meta", meta);
        JsonArray errors = new JsonArray();
        errors.add(error);
        JsonObject body = new JsonObject();
        body.add("errors", errors);
        return new SinclairBackend.ApiError(status, body);
    }

    /**
     * Validates playback of a DRM-protected video or channel: the guid must name it, sinclair:drm
     * must be the DRM metadata it carries, and the caller must be allowed to watch it (for
     * TV-provider content, by the media token in the request). Answers with the protected stream,
     * the licence server, a signed authorization and the fallback streams.
     */
    JsonObject validateDrm(JsonObject body) {
        String guid = string(body, "guid");
        String metadata = string(body, "sinclair:drm");
        if (guid == null || guid.isEmpty() || metadata == null || metadata.isEmpty()) {
            throw drmError(400, "PAYLOAD_INVALID", "guid and sinclair:drm are required.");
        }
        SinclairCatalog.Access access;
        String keyId;
        String dash;
        String hls;
        if (catalog.videos.containsKey(guid)) {
            SinclairCatalog.Video video = catalog.videos.get(guid);
            access = video.access();
            keyId = video.drmKeyId();
            dash = SinclairBackend.BASE_URL + "/streams/vod/" + guid + "/manifest.mpd";
            hls = SinclairBackend.BASE_URL + "/streams/vod/" + guid + "/master.m3u8";
        } else if (catalog.channels.containsKey(guid)) {
            SinclairCatalog.Channel channel = catalog.channels.get(guid);
            access = channel.access();
            keyId = channel.drmKeyId();
            dash = SinclairBackend.BASE_URL + "/streams/live/" + guid + "/manifest.mpd";
            hls = channel.stream();
        } else {
            throw drmError(404, "REQUEST_INVALID", "There is no content " + guid + ".");
        }
        if (keyId == null || !metadata.equals(SinclairCatalog.drmMetadata(keyId))) {
            throw drmError(400, "PAYLOAD_INVALID", "sinclair:drm does not match the content " + guid + ".");
        }
        String mediaToken = string(body, "mvpdMediaToken");
        MediaGrant grant = present(mediaToken) ? mediaTokens.get(mediaToken) : null;
        if (grant != null && !grant.expires().isAfter(Instant.now())) {
            grant = null;
        }
        Viewer viewer = new Viewer(null, null, grant);
        if (!catalog.allowed(access, viewer)) {
            throw drmError(403, "APP_NOT_AUTHORIZED", "The caller may not watch " + guid + ".");
        }
        Instant expires = Instant.now().plus(DRM_AUTHORIZATION_LIFE);
        String authorization = "<Authorization><ContentId>" + guid + "</ContentId><KeyId>" + keyId
                + "</KeyId><Expires>" + expires + "</Expires></Authorization>";
        JsonObject out = new JsonObject();
        out.addProperty("url", hls);
        out.addProperty("dashUrl", dash);
        out.addProperty("WVserver", SinclairBackend.BASE_URL + "/v1/drm/widevine");
        out.addProperty("AuthXML", Base64.getEncoder().encodeToString(authorization.getBytes(StandardCharsets.UTF_8))
                + "." + sign(authorization));
        out.addProperty("drmfail", SLATE_HLS);
        out.addProperty("drmfailMP4", SLATE_MP4);
        return out;
    }

    private String sign(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(signingKey, "HmacSHA256"));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    // Analytics collectors

    /** Keeps the latest analytics events (LiveRamp, video and live-stream tracking) that name their key and kind. */
    synchronized void collect(String kind, String apiKey, JsonObject body) {
        if (!present(apiKey)) {
            throw SinclairBackend.error(403, 403, "x-api-key is required.");
        }
        String required = kind.equals("liveramp") ? "deviceType" : "event_type";
        if (string(body, required) == null) {
            throw SinclairBackend.error(400, 400, required + " is required.");
        }
        JsonObject event = body.deepCopy();
        event.addProperty("collector", kind);
        if (collected.size() == MAX_COLLECTED) {
            collected.remove(0);
        }
        collected.add(event);
    }

    static String string(JsonObject body, String key) {
        JsonElement value = body.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
