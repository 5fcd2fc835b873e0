/* Stand-in for the app's backend (not reachable here): the log host (utils.ServerType log, e.g.
 * event-report-api-gateway.app-service.example) that hands out a presigned upload form for a log/feedback zip
 * (POST /log/api/v1/upload, JWT-for-AWS + App-Id), and the storage host that form posts to (a presigned S3-style
 * form upload, POST / on STORAGE_HOST). The storage host checks the form against the grant it was issued
 * (key, policy, signature, expiry) and keeps the uploaded file under <StubBackend.dir()>/uploads/<key>. */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class SupportApi {

    /** The host the presigned form posts to (named in BackendFiles.OTHER_HOSTS). */
    static final String STORAGE_HOST = "gp920-log-upload.storage.example";
    static final long GRANT_LIFETIME_SECONDS = 600;
    private static final DateTimeFormatter AMZ_DATE = DateTimeFormatter.ofPattern("yyyyMMdd'T'HHmmss'Z'", Locale.ENGLISH).withZone(ZoneOffset.UTC);
    private static final DateTimeFormatter AMZ_DAY = DateTimeFormatter.ofPattern("yyyyMMdd", Locale.ENGLISH).withZone(ZoneOffset.UTC);

    interface Routes {
        void add(String method, String pattern, Api.Auth auth, Api.Handler handler);
    }

    /** One upload the log host allowed: the key the file must be stored under, until when. */
    private static final class Grant {
        final String key;
        final String policy;
        final Instant expires;

        Grant(String key, String policy, Instant expires) {
            this.key = key;
            this.policy = policy;
            this.expires = expires;
        }
    }

    private final byte[] signingKey = new byte[32];
    private final Map<String, Grant> grants = new HashMap<>();

    SupportApi() {
        new SecureRandom().nextBytes(signingKey);
    }

    /** api: routes on the API hosts; other: routes on the log and storage hosts. */
    void register(Routes api, Routes other) {
        other.add("POST", "/log/api/v1/upload", Api.Auth.NONE, this::uploadGrant);
        other.add("POST", "/", Api.Auth.NONE, this::storageUpload);
    }

    /** JSON {app_id, app_info:{uid, area_code}, uid, file_name} → {result, errMsg, data:{url, fields}}. */
    private void uploadGrant(Api.Call c) throws Exception {
        if (!c.x.host.startsWith("event-report-api-gateway.") && !c.x.host.startsWith("stage-event-report-api.")) {
            c.x.json(404, Api.error(0, 404, "no log service on " + c.x.host));
            return;
        }
        String why = awsJwt(c.x);
        if (why != null) {
            c.x.json(401, Api.result(0, "JWT verify error: " + why));
            return;
        }
        JsonElement body = c.x.json();
        JsonObject o = body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        String appId = text(o, "app_id");
        String uid = text(o, "uid");
        String fileName = text(o, "file_name");
        JsonObject info = o.has("app_info") && o.get("app_info").isJsonObject() ? o.getAsJsonObject("app_info") : new JsonObject();
        String area = text(info, "area_code");
        if (!"GP920".equals(appId) || uid == null || !uid.matches("\\d+") || fileName == null
                || !fileName.matches("[A-Za-z0-9_.-]+\\.zip") || !uid.equals(text(info, "uid"))) {
            c.x.json(400, Api.result(0, "app_id GP920, uid, app_info.uid (same) and file_name (*.zip) are required"));
            return;
        }
        Instant now = Instant.now();
        Instant expires = now.plusSeconds(GRANT_LIFETIME_SECONDS);
        String key = "GP920/" + (area == null || area.isEmpty() ? "NONE" : area.replaceAll("[^A-Za-z0-9_-]", "")) + "/" + uid + "/" + fileName;
        String policyJson = "{\"expiration\":\"" + DateTimeFormatter.ISO_INSTANT.format(expires) + "\",\"conditions\":[{\"bucket\":\"gp920-log\"},{\"key\":\"" + key + "\"}]}";
        String policy = Base64.getEncoder().encodeToString(policyJson.getBytes(StandardCharsets.UTF_8));
        grants.put(key, new Grant(key, policy, expires));

        JsonObject fields = new JsonObject();
        fields.addProperty("key", key);
        fields.addProperty("x-amz-algorithm", "AWS4-HMAC-SHA256");
        fields.addProperty("x-amz-credential", "STANDIN/" + AMZ_DAY.format(now) + "/ap-northeast-1/s3/aws4_request");
        fields.addProperty("x-amz-date", AMZ_DATE.format(now));
        fields.addProperty("x-amz-security-token", Base64.getEncoder().encodeToString(("session:" + uid + ":" + now.getEpochSecond()).getBytes(StandardCharsets.UTF_8)));
        fields.addProperty("policy", policy);
        fields.addProperty("x-amz-signature", sign(policy));
        JsonObject data = new JsonObject();
        data.addProperty("url", "https://" + STORAGE_HOST + "/");
        data.add("fields", fields);
        JsonObject answer = new JsonObject();
        answer.addProperty("result", "1");
        answer.addProperty("errMsg", "");
        answer.add("data", data);
        c.x.json(200, answer);
    }

    /** The presigned form post: fields as handed out plus the part "file"; 204 and the file kept, or 403. */
    private void storageUpload(Api.Call c) throws Exception {
        if (!STORAGE_HOST.equals(c.x.host)) {
            c.x.json(404, Api.error(0, 404, "POST / is not served on " + c.x.host));
            return;
        }
        Map<String, String> f = c.x.form();
        Exchange.Part file = c.x.parts().get("file");
        String key = f.get("key");
        Grant g = key == null ? null : grants.get(key);
        String why = null;
        if (g == null) why = "no upload was granted for this key";
        else if (Instant.now().isAfter(g.expires)) why = "the policy has expired";
        else if (!g.policy.equals(f.get("policy"))) why = "the policy does not match";
        else if (!sign(g.policy).equals(f.get("x-amz-signature"))) why = "the signature does not match";
        else if (!"AWS4-HMAC-SHA256".equals(f.get("x-amz-algorithm"))) why = "x-amz-algorithm must be AWS4-HMAC-SHA256";
        else if (file == null || file.filename == null) why = "the form has no file part";
        if (why != null) {
            c.x.bytes(403, "application/xml", ("<Error><Code>AccessDenied</Code><Message>" + why + "</Message></Error>").getBytes(StandardCharsets.UTF_8));
            return;
        }
        Path target = StubBackend.dir().resolve("uploads").resolve(key).normalize();
        Files.createDirectories(target.getParent());
        Files.write(target, file.data);
        grants.remove(key);
        StubBackend.log("UPLOAD kept " + file.data.length + " bytes at " + target);
        c.x.bytes(204, "text/plain", new byte[0]);
    }

    /**
     * JWTHelper.getJWTForAWS: the bare token (no "Bearer "), HS256, iss GP920, aud Belmerix, exp a minute after
     * the NTP-clock time, with App-Id GP920. The key is derived inside the app, so the signature is not checked.
     */
    static String awsJwt(Exchange x) {
        if (!"GP920".equals(x.header("App-Id"))) return "App-Id must be GP920";
        String token = x.header("Authorization");
        if (token == null || token.trim().isEmpty()) return "no Authorization header";
        String[] parts = token.trim().split("\\.");
        if (parts.length != 3) return "not a signed JWT";
        try {
            Base64.Decoder dec = Base64.getUrlDecoder();
            JsonObject header = JsonParser.parseString(new String(dec.decode(parts[0]), StandardCharsets.UTF_8)).getAsJsonObject();
            JsonObject claims = JsonParser.parseString(new String(dec.decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject();
            if (!"HS256".equals(text(header, "alg"))) return "alg must be HS256";
            if (!"GP920".equals(text(claims, "iss"))) return "iss must be GP920";
            if (!"Belmerix".equals(text(claims, "aud"))) return "aud must be Belmerix";
            if (!claims.has("exp")) return "no exp";
            // five minutes of leeway for the gap between the app's clock and this one
            if (claims.get("exp").getAsLong() + 300 < Instant.now().getEpochSecond()) return "expired";
        } catch (RuntimeException e) {
            return "unreadable JWT (" + e.getClass().getSimpleName() + ")";
        }
        return null;
    }

    private String sign(String policy) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(signingKey, "HmacSHA256"));
        StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal(policy.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
        return hex.toString();
    }

    private static String text(JsonObject o, String name) {
        return o.has(name) && o.get(name).isJsonPrimitive() ? o.get(name).getAsString() : null;
    }
}
