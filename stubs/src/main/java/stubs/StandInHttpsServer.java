/*
 * Stand-in for the HTTPS front of the outside servers that the programs call: one local HTTPS server
 * per JVM on 127.0.0.1:443 on which the backend stand-ins (stubs.ott.OttBackend,
 * stubs.sinclair.SinclairBackend) register their host names. It dispatches each request by its Host
 * header and presents a certificate naming every registered host, issued by a local certificate
 * authority whose certificate it writes to the trust store that javax.net.ssl.trustStore names.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.X509ExtendedKeyManager;
import okhttp3.tls.HeldCertificate;

public final class StandInHttpsServer {

    private static final String ALIAS = "stand-in";

    private static StandInHttpsServer shared;

    private final HeldCertificate authority;
    private final Map<String, HttpHandler> handlers = new ConcurrentHashMap<>();
    private final Set<String> hosts = new LinkedHashSet<>();
    private volatile HeldCertificate leaf;
    private final HttpsServer server;

    private StandInHttpsServer() {
        authority = new HeldCertificate.Builder()
                .certificateAuthority(0)
                .commonName("Stand-in certificate authority")
                .build();
        hosts.add("localhost");
        leaf = issue();
        try {
            writeTrustStore(authority.certificate());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(new KeyManager[] {new LeafKeyManager()}, null, null);
            server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 443), 50);
            server.setHttpsConfigurator(new HttpsConfigurator(context));
        } catch (IOException | GeneralSecurityException e) {
            throw new IllegalStateException("Cannot start the stand-in HTTPS server on 127.0.0.1:443", e);
        }
        server.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "stand-in-https");
            thread.setDaemon(true);
            return thread;
        }));
        server.createContext("/", this::dispatch);
        server.start();
    }

    /** The one running server of this JVM, started on first use. */
    public static synchronized StandInHttpsServer shared() {
        if (shared == null) {
            shared = new StandInHttpsServer();
        }
        return shared;
    }

    /**
     * Serves the given host names with the handler from now on; the server's certificate is
     * reissued to name them too.
     */
    public synchronized void register(HttpHandler handler, String... names) {
        for (String name : names) {
            String host = name.toLowerCase(Locale.ROOT);
            handlers.put(host, handler);
            hosts.add(host);
        }
        // Each registration issues a fresh leaf signed by the same authority and naming every host
        // so far; LeafKeyManager reads the volatile field at each handshake, so connections made
        // earlier keep the certificate they were shown.
        leaf = issue();
    }

    private HeldCertificate issue() {
        HeldCertificate.Builder builder = new HeldCertificate.Builder()
                .signedBy(authority)
                .commonName(hosts.iterator().next());
        for (String host : hosts) {
            builder.addSubjectAlternativeName(host);
        }
        return builder.build();
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host"))
                .replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
        HttpHandler handler = handlers.get(host);
        if (handler != null) {
            handler.handle(exchange);
            return;
        }
        try (exchange) {
            byte[] body = ("No stand-in serves the host " + host + ".\n").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
            // A Host with no registered handler is answered here with 421 and a plain-text body;
            // the request goes nowhere else.
            exchange.sendResponseHeaders(421, body.length);
            exchange.getResponseBody().write(body);
        }
    }

    /** Writes the authority's certificate to the trust store that javax.net.ssl.trustStore names. */
    private static void writeTrustStore(X509Certificate certificate) throws IOException, GeneralSecurityException {
        String path = System.getProperty("javax.net.ssl.trustStore");
        if (path == null) {
            path = Files.createTempFile("stand-in-trust", ".p12").toString();
            System.setProperty("javax.net.ssl.trustStore", path);
        }
        String password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit");
        System.setProperty("javax.net.ssl.trustStorePassword", password);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        KeyStore trustStore = KeyStore.getInstance("PKCS12");
        trustStore.load(null, null);
        trustStore.setCertificateEntry("stand-in-authority", certificate);
        Path file = Path.of(path).toAbsolutePath();
        Files.createDirectories(file.getParent());
        try (OutputStream out = Files.newOutputStream(file)) {
            trustStore.store(out, password.toCharArray());
        }
    }

    /** Presents the newest leaf certificate, so hosts registered after the start are named too. */
    private final class LeafKeyManager extends X509ExtendedKeyManager {
        @Override
        public String chooseEngineServerAlias(String keyType, Principal[] issuers, SSLEngine engine) {
            return fits(keyType) ? ALIAS : null;
        }

        @Override
        public String chooseServerAlias(String keyType, Principal[] issuers, Socket socket) {
            return fits(keyType) ? ALIAS : null;
        }

        @Override
        public String[] getServerAliases(String keyType, Principal[] issuers) {
            return fits(keyType) ? new String[] {ALIAS} : null;
        }

        private boolean fits(String keyType) {
            return keyType == null || keyType.startsWith(leaf.keyPair().getPrivate().getAlgorithm());
        }

        @Override
        public X509Certificate[] getCertificateChain(String alias) {
            return new X509Certificate[] {leaf.certificate(), authority.certificate()};
        }

        @Override
        public PrivateKey getPrivateKey(String alias) {
            return leaf.keyPair().getPrivate();
        }

        @Override
        public String[] getClientAliases(String keyType, Principal[] issuers) {
            return null;
        }

        @Override
        public String chooseClientAlias(String[] keyType, Principal[] issuers, Socket socket) {
            return null;
        }
    }
}
