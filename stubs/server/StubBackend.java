/* Stand-in for the app's backend (not reachable here): starts the HTTPS server that answers for every host the
 * app names (utils.ServerType API, web-view and log hosts, CountryConfig's follower hosts) on 127.0.0.1:443 and
 * the SNTP server for tick.stdtime.gov.tw on 127.0.0.1:123, and writes what a JVM needs to reach them: a hosts
 * file (-Djdk.net.hosts.file) and a trust store holding the server's self-signed certificate
 * (-Djavax.net.ssl.trustStore). State lives in memory for the run.
 *
 * Command line:  java -cp <classes>:<gson.jar> server.StubBackend                  start and keep serving
 *                java -cp <classes> server.StubBackend --prepare [dir]           only write the files (BackendFiles)
 * From a test:   StubBackend.start(); ... StubBackend.lastCode("912345678");
 */
package server;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsParameters;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.TrustManagerFactory;

public final class StubBackend {

    private static HttpsServer server;
    private static Sntp sntp;
    private static State state;
    private static int port;
    /** Set when another process already serves the stand-in on the port: requests go to it over HTTPS. */
    private static boolean remote;
    private static boolean sunJsseReady;

    private StubBackend() {
    }

    // ---- public API (works from any class loader, e.g. a Robolectric sandbox) --------------------------

    /**
     * Starts the stand-in once per JVM and returns its HTTPS port (443 unless -Dstub.backend.port says
     * otherwise). Later calls, from any class loader, return the same port. When another process already
     * serves the stand-in on that port, that one is used.
     */
    public static int start() {
        Class<?> shared = systemCopy();
        if (shared != null) return (Integer) call(shared, "start", new Class<?>[0]);
        synchronized (StubBackend.class) {
            if (server != null || remote) return port;
            return startHere();
        }
    }

    /** The newest code the stand-in sent to this national number (any dial code), or null. */
    public static String lastCode(String to) {
        return lastCode(to, null);
    }

    /** The newest code the stand-in sent to this national number and dial code, or null. */
    public static String lastCode(String to, String areaCode) {
        Class<?> shared = systemCopy();
        if (shared != null) return (String) call(shared, "lastCode", new Class<?>[]{String.class, String.class}, to, areaCode);
        synchronized (StubBackend.class) {
            if (remote || state == null) {
                // not started in this JVM: ask the stand-in another process runs, if any
                if (!remote) port = Integer.getInteger("stub.backend.port", 443);
                String body = remoteCall("GET", "/_stub/last-code?to=" + enc(to) + (areaCode == null ? "" : "&areaCode=" + enc(areaCode)), null);
                return body == null ? null : Admin.jsonField(body, "code");
            }
            synchronized (state) {
                State.Code c = state.lastCodeTo(to, areaCode);
                return c == null ? null : c.code;
            }
        }
    }

    /**
     * Registers an account for a phone number, as sign-up would, so that number signs in as a known user.
     * gender "M"/"F", birthday yyyyMMdd, diabetesType as the app sends it. Returns the uid.
     */
    public static long addAccount(String areaCode, String number, String account, String name,
                                  String gender, String birthday, String diabetesType) {
        Class<?> shared = systemCopy();
        if (shared != null) {
            return (Long) call(shared, "addAccount", new Class<?>[]{String.class, String.class, String.class, String.class,
                    String.class, String.class, String.class}, areaCode, number, account, name, gender, birthday, diabetesType);
        }
        synchronized (StubBackend.class) {
            if (remote || state == null) {
                if (!remote) port = Integer.getInteger("stub.backend.port", 443);
                String form = "areaCode=" + enc(areaCode) + "&number=" + enc(number) + "&account=" + enc(account)
                        + "&name=" + enc(name) + "&gender=" + enc(gender) + "&birthday=" + enc(birthday)
                        + "&diabetesType=" + enc(diabetesType);
                String body = remoteCall("POST", "/_stub/accounts", form);
                if (body == null || Admin.jsonField(body, "uid") == null) {
                    throw new IllegalStateException("could not add the account (is the stand-in running? StubBackend.start() first)");
                }
                return Long.parseLong(Admin.jsonField(body, "uid"));
            }
            synchronized (state) {
                return Admin.addAccount(state, areaCode, number, account, name, gender, birthday, diabetesType);
            }
        }
    }

    /** Stops the server (in this process) and forgets the run's state. */
    public static void stop() {
        Class<?> shared = systemCopy();
        if (shared != null) {
            call(shared, "stop", new Class<?>[0]);
            return;
        }
        synchronized (StubBackend.class) {
            if (server != null) server.stop(0);
            if (sntp != null) sntp.stop();
            server = null;
            sntp = null;
            state = null;
            remote = false;
        }
    }

    /** The folder holding the hosts file and the key stores: -Dstub.backend.dir, else target/stub-backend. */
    public static Path dir() {
        String d = System.getProperty("stub.backend.dir");
        Path p = d != null && !d.isEmpty() ? Paths.get(d) : Paths.get(System.getProperty("user.dir"), "target", "stub-backend");
        return p.toAbsolutePath();
    }

    public static void main(String[] args) throws Exception {
        if (args.length > 0 && args[0].equals("--prepare")) {
            BackendFiles.main(new String[]{(args.length > 1 ? Paths.get(args[1]).toAbsolutePath() : dir()).toString()});
            return;
        }
        int p = start();
        Path d = dir();
        log("serving on https://127.0.0.1:" + p + " for " + (BackendFiles.API_HOSTS.size() + BackendFiles.SHARE_HOSTS.size() + BackendFiles.OTHER_HOSTS.size()) + " host names"
                + (sntp != null ? ", SNTP on udp 127.0.0.1:" + sntp.port() : ""));
        log("a JVM reaches it with -Djdk.net.hosts.file=" + d.resolve("hosts")
                + " -Djavax.net.ssl.trustStore=" + d.resolve("truststore.p12")
                + " -Djavax.net.ssl.trustStorePassword=" + BackendFiles.STORE_PASSWORD + " -Djavax.net.ssl.trustStoreType=PKCS12");
        log("curl: curl --cacert " + d.resolve("server.crt") + " --resolve " + BackendFiles.API_HOSTS.get(0) + ":" + p + ":127.0.0.1 https://"
                + BackendFiles.API_HOSTS.get(0) + (p == 443 ? "" : ":" + p) + "/_stub/health");
        Thread.currentThread().join();
    }

    // ---- start-up -------------------------------------------------------------------------------------

    private static int startHere() {
        Path d = dir();
        try {
            BackendFiles.prepare(d);
        } catch (Exception e) {
            throw new IllegalStateException("stub backend: could not write " + d + ": " + e, e);
        }
        int wanted = Integer.getInteger("stub.backend.port", 443);
        InetAddress loopback;
        SSLContext tls;
        try {
            loopback = InetAddress.getByAddress(new byte[]{127, 0, 0, 1});
            tls = serverTls(d.resolve("server.p12"));
        } catch (Exception e) {
            throw new IllegalStateException("stub backend: TLS set-up failed: " + e, e);
        }
        HttpsServer s;
        try {
            s = HttpsServer.create(new InetSocketAddress(loopback, wanted), 64);
        } catch (BindException e) {
            if (probe(wanted)) {
                remote = true;
                port = wanted;
                log("127.0.0.1:" + wanted + " already serves the stand-in (another process); using it");
                return port;
            }
            throw new IllegalStateException("stub backend: cannot bind 127.0.0.1:" + wanted + " (" + e.getMessage()
                    + "); port 443 needs root or CAP_NET_BIND_SERVICE, and must be free", e);
        } catch (IOException e) {
            throw new IllegalStateException("stub backend: cannot open 127.0.0.1:" + wanted + ": " + e, e);
        }
        s.setHttpsConfigurator(new HttpsConfigurator(tls) {
            @Override
            public void configure(HttpsParameters params) {
                SSLParameters p = getSSLContext().getDefaultSSLParameters();
                p.setProtocols(new String[]{"TLSv1.3", "TLSv1.2"});
                params.setSSLParameters(p);
            }
        });
        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-backend-http");
            t.setDaemon(true);
            return t;
        });
        s.setExecutor(pool);
        State st = new State();
        Api api = new Api(st, StubBackend::log);
        s.createContext("/", exchange -> Admin.handle(exchange, st, api));
        // HttpServer's dispatcher thread takes the daemon flag of the thread that starts it: start from a
        // daemon thread so a test JVM can end while the stand-in still runs.
        Thread starter = new Thread(s::start, "stub-backend-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        server = s;
        state = st;
        port = s.getAddress().getPort();
        sntp = Sntp.start("127.0.0.1", Integer.getInteger("stub.backend.ntpPort", 123), StubBackend::log);
        log("started on 127.0.0.1:" + port + (sntp != null ? ", SNTP on udp " + sntp.port() : ""));
        return port;
    }

    private static SSLContext serverTls(Path keyStore) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keyStore)) {
            ks.load(in, BackendFiles.STORE_PASSWORD.toCharArray());
        }
        // SunJSSE by name: a test JVM may have put another provider (Conscrypt) first
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(ks, BackendFiles.STORE_PASSWORD.toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS", "SunJSSE");
        ctx.init(kmf.getKeyManagers(), null, null);
        initSunJsse(ctx);
        return ctx;
    }

    /**
     * SunJSSE sets up its named groups once, asking the first security provider for EC parameters of every
     * group. Robolectric puts Conscrypt first, which refuses the binary-field curves, and that set-up then
     * fails for good (ExceptionInInitializerError in NamedGroup). So it runs here once with the JDK's own
     * providers in front: the providers ahead of "SUN" step aside for the moment and come back in order.
     * Once done, SunJSSE works whatever the provider order.
     */
    private static void initSunJsse(SSLContext ctx) {
        if (sunJsseReady) return;
        java.security.Provider[] all = java.security.Security.getProviders();
        List<java.security.Provider> ahead = new ArrayList<>();
        for (java.security.Provider p : all) {
            if (p.getName().equals("SUN")) break;
            ahead.add(p);
        }
        synchronized (java.security.Security.class) {
            for (java.security.Provider p : ahead) java.security.Security.removeProvider(p.getName());
            try {
                ctx.createSSLEngine().getSupportedCipherSuites();
                sunJsseReady = true;
            } finally {
                for (int i = 0; i < ahead.size(); i++) java.security.Security.insertProviderAt(ahead.get(i), i + 1);
            }
        }
    }

    // ---- another process's stand-in -------------------------------------------------------------------

    private static boolean probe(int p) {
        port = p;
        String body = remoteCall("GET", "/_stub/health", null);
        return body != null && body.contains("\"stubBackend\":true");
    }

    private static String remoteCall(String method, String pathAndQuery, String form) {
        try {
            KeyStore ts = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(dir().resolve("truststore.p12"))) {
                ts.load(in, BackendFiles.STORE_PASSWORD.toCharArray());
            }
            TrustManagerFactory tmf = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
            tmf.init(ts);
            SSLContext ctx = SSLContext.getInstance("TLS", "SunJSSE");
            ctx.init(null, tmf.getTrustManagers(), null);
            initSunJsse(ctx);
            HttpsURLConnection c = (HttpsURLConnection) new URL("https://127.0.0.1:" + port + pathAndQuery).openConnection();
            c.setSSLSocketFactory(ctx.getSocketFactory());
            c.setConnectTimeout(3000);
            c.setReadTimeout(5000);
            c.setRequestMethod(method);
            if (form != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(form.getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = c.getResponseCode();
            InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
            String body = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
            return code < 400 ? body : null;
        } catch (Exception | LinkageError e) {
            return null;
        }
    }

    private static String enc(String s) {
        return s == null ? "" : URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    // ---- one server per JVM, whatever class loader asks ----------------------------------------------------

    private static Class<?> systemCopy() {
        return systemCopy(StubBackend.class);
    }

    /** The class as loaded by the system class loader, when this copy was loaded by another (a test sandbox). */
    static Class<?> systemCopy(Class<?> own) {
        ClassLoader sys = ClassLoader.getSystemClassLoader();
        if (own.getClassLoader() == sys) return null;
        try {
            Class<?> c = Class.forName(own.getName(), true, sys);
            return c == own ? null : c;
        } catch (ClassNotFoundException | LinkageError e) {
            return null;
        }
    }

    static Object call(Class<?> c, String name, Class<?>[] types, Object... args) {
        try {
            Method m = c.getMethod(name, types);
            return m.invoke(null, args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) throw (RuntimeException) cause;
            throw new IllegalStateException(cause);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static void log(String line) {
        System.out.println("[stub-backend " + Instant.now() + "] " + line);
    }
}
