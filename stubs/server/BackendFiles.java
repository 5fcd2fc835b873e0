/* Stand-in for the app's backend (not reachable here): the names the app uses for it and the files a JVM needs
 * to reach the stand-in under those names — dir/hosts (every name → 127.0.0.1, for -Djdk.net.hosts.file) and
 * a self-signed EC P-256 certificate for all of them (dir/server.p12 for the server, dir/server.crt and
 * dir/truststore.p12 for clients, -Djavax.net.ssl.trustStore), made with keytool. Self-contained, so a build
 * can run it with the single-file launcher before anything is compiled:
 *     java stubs/server/BackendFiles.java target/stub-backend
 */
package server;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public final class BackendFiles {

    /** utils.ServerType: the API host of every server. */
    public static final List<String> API_HOSTS = List.of(
            "api.app-service.example",
            "api.app-service-cn.example",
            "stage-api.app-service-cn.example",
            "eu-api.app-service.example",
            "sea-api.app-service.example",
            "develop-api.dev-service.example",
            "stage-api.dev-service.example",
            "stage-sea-api.dev-service.example");

    /** utils.CountryConfig.getFollowerDomain(): the data-share hosts. */
    public static final List<String> SHARE_HOSTS = List.of(
            "data-share-api.brand.example",
            "sea-data-share-api.brand.example",
            "dev-data-share-api.devhost.example",
            "stage-data-share-api.devhost.example");

    /** The clinics' MatterMost-style chat server: the "serverInfo" of the chat-team answers (Clinics). */
    public static final List<String> CHAT_HOSTS = List.of("chat.care-team.example");

    /** utils.ServerType: web-view and event-log hosts (named in the certificate; the log hosts and the storage host are served by SupportApi). */
    public static final List<String> OTHER_HOSTS = List.of(
            "care-webview.app-service.example",
            "care-webview.app-service-cn.example",
            "stage-care-webview.app-service-cn.example",
            "eu-care-webview.app-service.example",
            "sea-care-webview.app-service.example",
            "develop-care-webview.dev-service.example",
            "stage-care-webview.dev-service.example",
            "stage-sea-care-webview.dev-service.example",
            "event-report-api-gateway.app-service.example",
            "stage-event-report-api.dev-service.example",
            // SupportApi.STORAGE_HOST: where the log host's upload forms post the zip
            "gp920-log-upload.storage.example",
            // NetworkController.checkAppVersionFor*, WebViewUrlTarget: the vendor's download hosts (ProfileApi)
            "download.vendor.example",
            "download.vendor-cn.example",
            // NetworkController / LogUtils: Slack's webhook and file-upload hosts (Slack)
            "hooks.slack.com",
            "slack.com");

    /** JWTHelper / NetworkController: the SNTP time server. */
    public static final String NTP_HOST = "tick.stdtime.gov.tw";

    static final String STORE_PASSWORD = "changeit";
    static final String ALIAS = "stub-backend";

    private BackendFiles() {
    }

    public static void main(String[] args) throws Exception {
        Path d = Paths.get(args.length > 0 ? args[0] : "target/stub-backend").toAbsolutePath();
        prepare(d);
        System.out.println("[stub-backend] " + d + ": hosts, server.p12, server.crt, truststore.p12 (password " + STORE_PASSWORD + ")");
    }

    static List<String> allHosts() {
        List<String> all = new ArrayList<>();
        all.addAll(API_HOSTS);
        all.addAll(SHARE_HOSTS);
        all.addAll(CHAT_HOSTS);
        all.addAll(OTHER_HOSTS);
        all.add(NTP_HOST);
        return all;
    }

    /**
     * Writes dir/hosts (every name the app uses → 127.0.0.1), and, unless already there for the same names,
     * dir/server.p12 (EC P-256 key, self-signed, subjectAltName for every host and 127.0.0.1), dir/server.crt
     * and dir/truststore.p12 (that certificate only), with keytool.
     */
    public static void prepare(Path d) throws Exception {
        Files.createDirectories(d);
        try (RandomAccessFile lockFile = new RandomAccessFile(d.resolve(".lock").toFile(), "rw");
             FileLock lock = lockFile.getChannel().lock()) {
            if (!lock.isValid()) throw new IOException("could not lock " + d);
            StringBuilder hosts = new StringBuilder("# written by server.BackendFiles (stubs/server): the names the app uses, served by the backend stand-in on this machine\n");
            hosts.append("127.0.0.1 localhost\n");
            for (String h : allHosts()) hosts.append("127.0.0.1 ").append(h).append('\n');
            writeIfChanged(d.resolve("hosts"), hosts.toString());

            Set<String> sans = new LinkedHashSet<>();
            for (String h : allHosts()) if (!h.equals(NTP_HOST)) sans.add("dns:" + h);
            sans.add("dns:localhost");
            sans.add("ip:127.0.0.1");
            String sanList = String.join(",", sans);
            Path marker = d.resolve("san.txt");
            boolean fresh = Files.exists(d.resolve("server.p12")) && Files.exists(d.resolve("truststore.p12"))
                    && Files.exists(d.resolve("server.crt"))
                    && Files.exists(marker) && new String(Files.readAllBytes(marker), StandardCharsets.UTF_8).equals(sanList);
            if (fresh) return;
            for (String f : new String[]{"server.p12", "server.crt", "truststore.p12", "san.txt"}) Files.deleteIfExists(d.resolve(f));
            String keytool = Paths.get(System.getProperty("java.home"), "bin", "keytool").toString();
            keytool(keytool, "-genkeypair", "-alias", ALIAS, "-keyalg", "EC", "-groupname", "secp256r1",
                    "-sigalg", "SHA256withECDSA", "-dname", "CN=backend stand-in, O=GP920 build",
                    "-ext", "SAN=" + sanList, "-ext", "KU=digitalSignature", "-ext", "EKU=serverAuth",
                    "-validity", "3650", "-startdate", "-1d",
                    "-keystore", d.resolve("server.p12").toString(), "-storetype", "PKCS12",
                    "-storepass", STORE_PASSWORD, "-keypass", STORE_PASSWORD);
            keytool(keytool, "-exportcert", "-rfc", "-alias", ALIAS,
                    "-keystore", d.resolve("server.p12").toString(), "-storetype", "PKCS12", "-storepass", STORE_PASSWORD,
                    "-file", d.resolve("server.crt").toString());
            keytool(keytool, "-importcert", "-noprompt", "-alias", ALIAS, "-file", d.resolve("server.crt").toString(),
                    "-keystore", d.resolve("truststore.p12").toString(), "-storetype", "PKCS12", "-storepass", STORE_PASSWORD);
            Files.write(marker, sanList.getBytes(StandardCharsets.UTF_8));
            System.out.println("[stub-backend] wrote a new certificate into " + d
                    + (System.getProperty("javax.net.ssl.trustStore") != null ? "; a JVM that already read its trust store trusts it only after a restart" : ""));
        }
    }

    private static void writeIfChanged(Path file, String content) throws IOException {
        byte[] bytes = content.getBytes(StandardCharsets.UTF_8);
        if (Files.exists(file) && Arrays.equals(Files.readAllBytes(file), bytes)) return;
        Files.write(file, bytes);
    }

    private static void keytool(String... command) throws Exception {
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        byte[] out = p.getInputStream().readAllBytes();
        if (!p.waitFor(60, TimeUnit.SECONDS) || p.exitValue() != 0) {
            throw new IOException("keytool failed: " + String.join(" ", command) + "\n" + new String(out, StandardCharsets.UTF_8));
        }
    }
}
