/* Stand-in for the app's backend (not reachable here): the endpoints of signing in and signing up and of the
 * first data sync after sign-in, with the request and answer shapes NetworkController sends and the
 * gp920beta.networks.callbacks classes parse. Every answer is computed from the request and the run's State. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

final class Api {

    enum Auth { NONE, JWT, OAUTH, BASIC, SHARE_JWT }

    /** What a handler gets: the exchange, the path parameters and, for OAuth routes, the caller's account. */
    static final class Call {
        final Exchange x;
        final Map<String, String> p;
        final State.Account me;

        Call(Exchange x, Map<String, String> p, State.Account me) {
            this.x = x;
            this.p = p;
            this.me = me;
        }
    }

    interface Handler {
        void handle(Call c) throws Exception;
    }

    private static final class Route {
        final String method;
        final String[] pattern;
        final Auth auth;
        final Handler handler;

        Route(String method, String pattern, Auth auth, Handler handler) {
            this.method = method;
            this.pattern = pattern.substring(1).split("/", -1);
            this.auth = auth;
            this.handler = handler;
        }

        Map<String, String> match(Exchange x) {
            if (!method.equals(x.method)) return null;
            List<String> segs = new ArrayList<>(x.segments);
            // "/api/v2/user/type/meterUpload/" style paths end in an empty segment
            if (segs.size() == pattern.length + 1 && segs.get(segs.size() - 1).isEmpty()) segs.remove(segs.size() - 1);
            if (segs.size() != pattern.length) return null;
            Map<String, String> params = new LinkedHashMap<>();
            for (int i = 0; i < pattern.length; i++) {
                String pat = pattern[i];
                if (pat.startsWith("{") && pat.endsWith("}")) {
                    params.put(pat.substring(1, pat.length() - 1), segs.get(i));
                } else if (!pat.equals(segs.get(i))) {
                    return null;
                }
            }
            return params;
        }
    }

    private final State state;
    private final Consumer<String> log;
    private final List<Route> apiRoutes = new ArrayList<>();
    private final List<Route> shareRoutes = new ArrayList<>();
    private final List<Route> chatRoutes = new ArrayList<>();
    private final List<Route> otherRoutes = new ArrayList<>();

    Api(State state, Consumer<String> log) {
        this.state = state;
        this.log = log;
        // ---- signing in ---------------------------------------------------------------------------------
        api("POST", "/check/v1/checkStatus", Auth.JWT, this::checkStatus);
        api("GET", "/sms/v3/sendMobileNumberNoticeCode/areaCode/{areaCode}/to/{to}/account/{account}/allowType/{allowType}", Auth.JWT, c -> sendCode(c, "sms"));
        api("GET", "/voice/v1/sendMobileNumberNoticeCode/areaCode/{areaCode}/to/{to}/account/{account}", Auth.JWT, c -> sendCode(c, "voice"));
        api("GET", "/sms/v5/validMobileNumberNoticeCode/code/{code}/areaCode/{areaCode}/to/{to}/account/{account}/uuid/{uuid}/osVersion/{osVersion}/appVersion/{appVersion}", Auth.JWT, this::validCode);
        api("POST", "/oauth/token", Auth.BASIC, this::refreshToken);
        api("GET", "/uninhibited/basic/reincarnation/v1/byKey/{key}", Auth.JWT, this::reincarnation);
        api("GET", "/sms/backfillSignInfo/account/{account}/uuid/{uuid}/osVersion/{osVersion}/appVersion/{appVersion}", Auth.JWT, this::backfillSignInfo);
        api("GET", "/WIM/api/v1/user/account/{account}/status", Auth.JWT, this::deletedAccountStatus);
        api("POST", "/WIM/api/v1/user/account/restore", Auth.JWT, this::restoreAccount);
        api("POST", "/api/v1/delete-patient-data", Auth.OAUTH, this::deleteAccount);
        // ---- signing up ---------------------------------------------------------------------------------
        api("POST", "/register/v3/registerAccountAdd", Auth.JWT, c -> registerAccountAdd(c, 3));
        api("POST", "/register/v4/registerAccountAdd", Auth.JWT, c -> registerAccountAdd(c, 4));
        api("POST", "/api/v1/user/type/guidelineSign", Auth.OAUTH, this::guidelineSign);
        api("POST", "/sms/v1/send-guardian-notice-code", Auth.JWT, this::sendGuardianCode);
        api("GET", "/sms/v1/valid-guardian-notice-code", Auth.JWT, this::validGuardianCode);
        // ---- profile ------------------------------------------------------------------------------------
        api("GET", "/api/v2/user/type/info/key/{key}", Auth.OAUTH, this::userInfo);
        api("POST", "/api/v1/user/type/userInfoModify", Auth.OAUTH, this::userInfoModify);
        api("GET", "/api/v1/user/type/avatarGet/uid/{uid}", Auth.OAUTH, this::avatarGet);
        api("GET", "/api/v2/user/type/check/uid/{uid}/key/{key}/update/{update}", Auth.OAUTH, this::checkAccount);
        // ---- settings -----------------------------------------------------------------------------------
        api("POST", "/api/v2/user/type/measurePlanNotifyUpload", Auth.OAUTH, this::measurePlanNotifyUpload);
        api("GET", "/api/v1/user/type/measurePlanSync/key/{key}/update/{update}", Auth.OAUTH, this::measurePlanSync);
        api("GET", "/api/v2/user/type/measureRangeCompare/key/{key}/update/{update}", Auth.OAUTH, this::measureRangeCompare);
        api("GET", "/api/v1/user/type/measureRangeUpload/measureRangeType/{type}/hi/{hi}/lo/{lo}", Auth.OAUTH, this::measureRangeUpload);
        api("GET", "/api/v1/user/type/a1cTargetUpload/target/{target}", Auth.OAUTH, this::a1cTargetUpload);
        api("GET", "/api/v1/user/type/regDailyScheduleCompare/key/{key}/update/{update}", Auth.OAUTH, this::regDailyScheduleCompare);
        api("GET", "/api/v1/user/type/regDailyScheduleUpload/scheduleType/{type}/wakeup/{wakeup}/breakfast/{breakfast}/lunch/{lunch}/dinner/{dinner}/bed/{bed}", Auth.OAUTH, this::regDailyScheduleUpload);
        api("POST", "/sns/v2/sendSimpleNotificationServiceInfo", Auth.OAUTH, this::pushToken);
        // ---- the first data sync ------------------------------------------------------------------------
        api("GET", "/api/v1/user/type/meterCompare/key/{key}/update/{update}", Auth.OAUTH, this::meterCompare);
        api("GET", "/api/v1/measure/type/noteOptionListSync/key/{key}/lang/{lang}", Auth.OAUTH, this::noteOptionListSync);
        api("GET", "/api/v2/measure/type/syncList/uid/{uid}", Auth.OAUTH, this::syncList);
        api("GET", "/api/v1/article/rule/ver/{ver}", Auth.OAUTH, this::articleRule);
        api("GET", "/api/v2/user/type/healthData", Auth.OAUTH, this::healthData);
        // ---- data-share host ----------------------------------------------------------------------------
        new FollowerApi(state).register(this::share);
        // ---- care relations, chat teams and the clinics' chat server (Clinics.java) ---------------------
        new Clinics(state).register(this::api, (m, p, a, h) -> chatRoutes.add(new Route(m, p, a, h)));
        // ---- meters: binding, warranty, moving a meter's account (MeterApi.java) -----------------------------
        new MeterApi(state, log).routes(this::api);
        // ---- log host and the storage host its upload forms post to (SupportApi.java) ---------------------
        new SupportApi().register(this::api, (m, p, a, h) -> otherRoutes.add(new Route(m, p, a, h)));
        // ---- Slack: the webhook of the app's log messages and the log-file upload (Slack.java) -------------------
        new Slack().register((m, p, a, h) -> otherRoutes.add(new Route(m, p, a, h)));
        // ---- avatar, number change, sign-out, third-party authorisation, app-version file (ProfileApi.java) --
        new ProfileApi(state).register(this::api, (m, p, a, h) -> otherRoutes.add(new Route(m, p, a, h)));
        // ---- push messages: section download, clinic readings (PushApi.java) -------------------------------
        new PushApi(state).register(this::api);
        // ---- readings, notes, photos, note options, HbA1c and blood pressure (ReadingApi.java) --------------
        ReadingApi readings = new ReadingApi(state);
        readings.register(this::api);
        // ---- the report page of the export screen, on the web-view hosts (ReadingApi.bloodSugarReport) --------
        otherRoutes.add(new Route("GET", "/userReport/bloodSugarReport", Auth.OAUTH, readings::bloodSugarReport));
        // ---- notification settings; the settings an account keeps, for a test to look at (SettingsApi.java) ----
        new SettingsApi(state).register(this::api);
        // ---- keeping readings in step: sections, compare, deletion, meter error logs (SyncApi.java) ----------
        new SyncApi().register(this::api);
        // ---- points, point transactions, stores, campaigns and coupons (PointApi.java) ---------------------
        new PointApi(state).register(this::api);
    }

    private void api(String method, String pattern, Auth auth, Handler h) {
        apiRoutes.add(new Route(method, pattern, auth, h));
    }

    private void share(String method, String pattern, Handler h) {
        shareRoutes.add(new Route(method, pattern, Auth.SHARE_JWT, h));
    }

    /** Serves one request for a host of the given kind ("api", "share" or "chat"); false when no route matches. */
    boolean serve(Exchange x, String hostKind) throws Exception {
        List<Route> routes = hostKind.equals("api") ? apiRoutes : hostKind.equals("share") ? shareRoutes
                : hostKind.equals("chat") ? chatRoutes : otherRoutes;
        for (Route r : routes) {
            Map<String, String> params = r.match(x);
            if (params == null) continue;
            State.Account me = null;
            switch (r.auth) {
                case JWT:
                case SHARE_JWT: {
                    String why = checkJwt(x, r.auth == Auth.SHARE_JWT);
                    if (why != null) {
                        x.json(401, result(0, "JWT verify error: " + why));
                        return true;
                    }
                    break;
                }
                case OAUTH: {
                    synchronized (state) {
                        me = bearerAccount(x);
                    }
                    if (me == null) {
                        JsonObject o = new JsonObject();
                        o.addProperty("error", "invalid_token");
                        o.addProperty("error_description", "Access token missing, unknown or expired");
                        x.json(401, o);
                        return true;
                    }
                    break;
                }
                default:
                    break;
            }
            synchronized (state) {
                r.handler.handle(new Call(x, params, me));
            }
            return true;
        }
        return false;
    }

    // ---- authorisation -----------------------------------------------------------------------------------

    private State.Account bearerAccount(Exchange x) {
        String h = x.header("Authorization");
        if (h == null) return null;
        h = h.trim();
        if (!h.regionMatches(true, 0, "Bearer ", 0, 7)) return null;
        return state.accountForAccessToken(h.substring(7).trim());
    }

    /**
     * The app's JWT: HS256, iss GP920, aud Belmerix, exp one minute after an NTP-clock iat. The key is derived
     * inside the app and not known here, so the signature is not checked; structure, claims and expiry are.
     * Returns null when acceptable, else the reason.
     */
    static String checkJwt(Exchange x, boolean shareHost) {
        String h = x.header("Authorization");
        if (h == null || h.trim().isEmpty()) return "no Authorization header";
        String token = h.trim();
        if (shareHost) {
            if (!"GP920".equals(x.header("App-Id"))) return "App-Id must be GP920";
        } else {
            if (!token.regionMatches(true, 0, "Bearer ", 0, 7)) return "expected a Bearer token";
            token = token.substring(7).trim();
        }
        String[] parts = token.split("\\.");
        if (parts.length != 3) return "not a signed JWT";
        try {
            Base64.Decoder dec = Base64.getUrlDecoder();
            JsonObject header = JsonParser.parseString(new String(dec.decode(parts[0]), StandardCharsets.UTF_8)).getAsJsonObject();
            JsonObject claims = JsonParser.parseString(new String(dec.decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject();
            // Only decoding the signature part means a malformed signature is refused as an
            // unreadable JWT, while any well-formed one passes unverified; an HS256 check proper
            // would also compare it with the HMAC-SHA256 of the header and claims parts.
            dec.decode(parts[2]);
            if (!"HS256".equals(State.str(header, "alg"))) return "alg must be HS256";
            if (!"GP920".equals(State.str(claims, "iss"))) return "iss must be GP920";
            JsonElement aud = claims.get("aud");
            boolean audOk = false;
            if (aud != null && aud.isJsonArray()) {
                for (JsonElement e : aud.getAsJsonArray()) audOk |= "Belmerix".equals(e.getAsString());
            } else if (aud != null && !aud.isJsonNull()) {
                audOk = "Belmerix".equals(aud.getAsString());
            }
            if (!audOk) return "aud must be Belmerix";
            if (shareHost && !"GP920".equals(State.str(claims, "usr"))) return "usr must be GP920";
            if (!claims.has("exp")) return "no exp";
            long exp = claims.get("exp").getAsLong();
            // five minutes of leeway for the gap between the app's clock and this one
            if (exp * 1000L < Instant.now().toEpochMilli() - 300_000L) return "expired";
        } catch (Exception e) {
            return "unreadable JWT (" + e.getClass().getSimpleName() + ")";
        }
        return null;
    }

    // ---- helpers ----------------------------------------------------------------------------------------

    static JsonObject result(int result, String errMsg) {
        JsonObject o = new JsonObject();
        o.addProperty("result", result);
        o.addProperty("errorCode", 0);
        o.addProperty("errMsg", errMsg);
        return o;
    }

    static JsonObject error(int result, int errorCode, String errMsg) {
        JsonObject o = new JsonObject();
        o.addProperty("result", result);
        o.addProperty("errorCode", errorCode);
        o.addProperty("errMsg", errMsg);
        return o;
    }

    static JsonArray array(JsonElement... items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) a.add(e);
        return a;
    }

    static boolean isNone(String s) {
        return s == null || s.isEmpty() || s.equalsIgnoreCase("NONE");
    }

    static boolean isStamp(String s) {
        return s != null && s.matches("\\d{14}");
    }

    /**
     * The compare rule the sync calls share: 1 when the keys agree, 2 (client must take the server's copy) when
     * the client's copy is not newer than the server's, 3 (server needs the client's copy) otherwise or when the
     * server holds nothing yet.
     */
    static int compare(String serverKey, String clientKey, String clientUpdate, String serverUpdate) {
        if (serverKey == null || serverKey.isEmpty()) return 3;
        if (serverKey.equals(clientKey)) return 1;
        if (!isStamp(clientUpdate) || serverUpdate == null || clientUpdate.compareTo(serverUpdate) <= 0) return 2;
        return 3;
    }

    // ---- signing in -------------------------------------------------------------------------------------

    private void checkStatus(Call c) throws Exception {
        Map<String, String> f = c.x.form();
        String id = f.getOrDefault("id", "");
        if (id.isEmpty() || !"1".equals(f.get("type"))) {
            c.x.json(200, result(0, "type 1 and a device id are required"));
            return;
        }
        Map<String, String> device = new LinkedHashMap<>();
        device.put("version", f.getOrDefault("version", ""));
        device.put("model", f.getOrDefault("model", ""));
        device.put("checkedAt", State.stamp(State.now()));
        state.checkedDevices.put(id, device);
        JsonObject o = result(1, "");
        o.add("data", new JsonArray());
        c.x.json(200, o);
    }

    private void sendCode(Call c, String channel) throws Exception {
        String areaCode = c.p.get("areaCode");
        String to = c.p.get("to");
        if (!areaCode.matches("\\d{1,4}") || !to.matches("\\d{4,15}")) {
            c.x.json(200, result(0, "Invalid phone number"));
            return;
        }
        State.Code code = state.sendCode(areaCode, to, c.p.get("account"), channel);
        log.accept("CODE " + channel + " to +" + areaCode + " " + to + " (account " + code.account + "): " + code.code
                + " valid until " + State.UTC_EFFECTIVE.format(code.expiresAt) + " UTC");
        codeSent(c, code);
    }

    /** The answer to a code sent: until when it is valid. */
    private void codeSent(Call c, State.Code code) throws Exception {
        JsonObject data = new JsonObject();
        data.addProperty("effectiveTime", State.UTC_EFFECTIVE.format(code.expiresAt));
        JsonObject o = result(1, "");
        o.add("data", array(data));
        c.x.json(200, o);
    }

    private void validCode(Call c) throws Exception {
        String areaCode = c.p.get("areaCode");
        String to = c.p.get("to");
        String account = c.p.get("account");
        String given = c.p.get("code");
        Instant now = State.now();
        State.Code code = state.lastCodes.get(State.numberKey(areaCode, to));
        if (code == null || !code.live(now) || !code.code.equals(given)) {
            c.x.json(400, error(0, 1401, code == null ? "No code was sent to this number"
                    : code.used ? "The verification code has already been used"
                    : !code.live(now) ? "The verification code has expired" : "Invalid verification code"));
            return;
        }
        State.Account a = state.activeAccount(areaCode, to);
        if (a == null) {
            code.verifiedForSignUp = true;
            code.verifiedAt = now;
            c.x.json(400, error(0, 1202, "Account not found"));
            return;
        }
        code.used = true;
        a.accountKeys.add(State.sha256(account + ":" + given));
        a.devices.put(c.p.get("uuid"), "Android " + c.p.get("osVersion") + ", app " + c.p.get("appVersion"));
        JsonObject o = result(1, "");
        o.addProperty("uid", a.uid);
        o.add("data", array(state.issueTokens(a)));
        c.x.json(200, o);
    }

    private void refreshToken(Call c) throws Exception {
        String h = c.x.header("Authorization");
        String user = null;
        String pass = null;
        if (h != null && h.trim().regionMatches(true, 0, "Basic ", 0, 6)) {
            try {
                String pair = new String(Base64.getDecoder().decode(h.trim().substring(6).trim()), StandardCharsets.UTF_8);
                int colon = pair.indexOf(':');
                if (colon >= 0) {
                    user = pair.substring(0, colon);
                    pass = pair.substring(colon + 1);
                }
            } catch (IllegalArgumentException ignored) {
                // left null: refused below
            }
        }
        Map<String, String> f = c.x.form();
        if (!"refresh_token".equals(f.get("grant_type"))) {
            c.x.json(400, oauthError("unsupported_grant_type", "Only grant_type=refresh_token is served"));
            return;
        }
        State.Account a = state.refreshTokens.get(f.getOrDefault("refresh_token", ""));
        if (a == null || a.deleted) {
            c.x.json(400, oauthError("invalid_grant", "Unknown or used refresh token"));
            return;
        }
        if (user == null || !user.equals(a.account) || !a.accountKeys.contains(pass)) {
            c.x.json(401, oauthError("invalid_client", "Account or account key does not match"));
            return;
        }
        state.refreshTokens.remove(f.get("refresh_token"));
        c.x.json(200, state.issueTokens(a));
    }

    /** The backup key of an account's last tokens, sent by the device (sceptre) that signed in, gets new tokens. */
    private void reincarnation(Call c) throws Exception {
        State.Account a = null;
        for (State.Account each : state.byUid.values()) if (each.backupKey.equals(c.p.get("key"))) a = each;
        if (a == null || a.deleted || !a.devices.containsKey(c.x.header("sceptre"))) {
            JsonObject o = result(0, a == null || a.deleted ? "Account not found" : "This device is not signed in to the account");
            o.add("data", new JsonArray());
            c.x.json(200, o);
            return;
        }
        JsonObject o = result(1, "");
        o.add("data", array(state.issueTokens(a)));
        c.x.json(200, o);
    }

    /** A device that signed in to the account and has not signed out gets new tokens when its refresh fails. */
    private void backfillSignInfo(Call c) throws Exception {
        State.Account a = state.anyAccountByAccountName(c.p.get("account"));
        if (a == null || a.deleted || !a.devices.containsKey(c.p.get("uuid"))) {
            JsonObject o = result(0, a == null || a.deleted ? "Account not found" : "This device is not signed in to the account");
            o.addProperty("uid", 0);
            o.add("data", new JsonArray());
            c.x.json(200, o);
            return;
        }
        a.devices.put(c.p.get("uuid"), "Android " + c.p.get("osVersion") + ", app " + c.p.get("appVersion"));
        JsonObject o = result(1, "");
        o.addProperty("uid", a.uid);
        o.add("data", array(state.issueTokens(a)));
        c.x.json(200, o);
    }

    private static JsonObject oauthError(String error, String description) {
        JsonObject o = new JsonObject();
        o.addProperty("error", error);
        o.addProperty("error_description", description);
        return o;
    }

    private void deletedAccountStatus(Call c) throws Exception {
        State.Account a = state.anyAccountByAccountName(c.p.get("account"));
        JsonObject data = new JsonObject();
        JsonObject o = result(1, "");
        if (a == null) {
            o.addProperty("uid", "");
            data.addProperty("status", "0");
            data.addProperty("createDate", "");
        } else if (a.deleted) {
            o.addProperty("uid", String.valueOf(a.uid));
            data.addProperty("status", "3");
            data.addProperty("createDate", State.UTC_DAY.format(a.deletedAt));
        } else {
            o.addProperty("uid", String.valueOf(a.uid));
            data.addProperty("status", "1");
            data.addProperty("createDate", State.UTC_DAY.format(a.createdAt));
        }
        o.add("data", data);
        c.x.json(200, o);
    }

    private void restoreAccount(Call c) throws Exception {
        JsonElement body = c.x.json();
        if (body == null || !body.isJsonObject()) {
            c.x.json(200, result(0, "A JSON object is required"));
            return;
        }
        JsonObject b = body.getAsJsonObject();
        State.Account a = null;
        try {
            a = state.byUid.get(Long.parseLong(State.str(b, "uid")));
        } catch (NumberFormatException ignored) {
            // no such uid
        }
        if (a == null || !a.deleted) {
            c.x.json(200, result(0, "No deleted account with this uid"));
            return;
        }
        if (!State.str(b, "account").equals(a.account)
                || !State.numberKey(State.str(b, "areaCode"), State.str(b, "number")).equals(State.numberKey(a.areaCode, a.number))) {
            c.x.json(200, result(0, "Account and number do not match the deleted account"));
            return;
        }
        if (state.activeAccount(a.areaCode, a.number) != null) {
            c.x.json(200, result(0, "The number already belongs to another account"));
            return;
        }
        a.deleted = false;
        a.deletedAt = null;
        state.byNumber.put(State.numberKey(a.areaCode, a.number), a);
        State.touch(a, "info");
        c.x.json(200, result(1, ""));
    }

    private void deleteAccount(Call c) throws Exception {
        Map<String, String> f = c.x.form();
        c.me.deleted = true;
        c.me.deletedAt = State.now();
        c.me.deleteReason = f.getOrDefault("reason", "");
        state.revokeTokens(c.me);
        c.x.json(200, result(1, ""));
    }

    // ---- signing up -------------------------------------------------------------------------------------

    private void registerAccountAdd(Call c, int version) throws Exception {
        Map<String, Exchange.Part> parts = c.x.parts();
        Map<String, String> f = c.x.form();
        String code = f.getOrDefault("code", "");
        String areaCode = f.getOrDefault("areaCode", "");
        String number = f.getOrDefault("number", "");
        String account = f.getOrDefault("account", "");
        JsonObject fail = null;
        if ((version == 3) != (code.length() <= 6)) {
            fail = error(0, 1401, "v3 takes codes of up to 6 characters, v4 longer ones");
        } else if (!areaCode.matches("\\d{1,4}") || !number.matches("\\d{4,15}") || account.isEmpty()) {
            fail = error(0, 8006, "Patient cellphone number is empty");
        } else if (f.getOrDefault("name", "").trim().isEmpty()) {
            fail = error(0, 0, "Name is required");
        } else if (state.activeAccount(areaCode, number) != null) {
            fail = error(0, 8007, "Patient cellphone number already registered");
        } else {
            State.Code sent = state.lastCodes.get(State.numberKey(areaCode, number));
            Instant now = State.now();
            if (sent == null || sent.used || !sent.code.equals(code) || !sent.verifiedForSignUp
                    || sent.verifiedAt.plusSeconds(State.SIGN_UP_WINDOW_SECONDS).isBefore(now)) {
                fail = error(0, 1401, "Invalid verification code");
            }
        }
        if (fail != null) {
            fail.addProperty("uid", "");
            c.x.json(200, fail);
            return;
        }
        State.Code sent = state.lastCodes.get(State.numberKey(areaCode, number));
        sent.used = true;
        State.Account old = state.byNumber.get(State.numberKey(areaCode, number));
        if (old != null && old.deleted) {
            // a deleted account that was not restored gives way to the new one
            state.byNumber.remove(State.numberKey(areaCode, number));
        }
        State.Account a = state.createAccount(areaCode, number, account);
        a.name = f.get("name").trim();
        a.gender = State.orNone(f.get("gender"));
        a.birthday = State.orNone(f.get("birthday"));
        a.diabetesType = State.orNone(f.get("diabetesType"));
        for (String k : new String[]{"guardianName", "guardianPhoneCode", "guardianPhoneNumber", "guardianShip", "guardianFilename"}) {
            String v = f.getOrDefault(k, "");
            if (!v.isEmpty()) a.guardian.put(k, v);
        }
        String privacyFile = f.getOrDefault("filename", "");
        if (!privacyFile.isEmpty()) a.guidelineSigns.add("register:" + privacyFile);
        Exchange.Part img = parts.get("imgFile");
        if (img != null && img.data.length > 0) {
            a.avatar = img.data;
            a.avatarType = img.contentType == null ? "application/octet-stream" : img.contentType;
            State.touch(a, "avatar");
        }
        a.devices.put(f.getOrDefault("uuid", ""), "Android " + f.getOrDefault("osVersion", "") + ", app " + f.getOrDefault("appVersion", ""));
        a.accountKeys.add(State.sha256(account + ":" + code));
        log.accept("ACCOUNT created uid " + a.uid + " for +" + a.areaCode + " " + a.number + " (" + a.name + ")");
        JsonObject o = result(1, "");
        o.addProperty("uid", String.valueOf(a.uid));
        o.add("data", array(state.issueTokens(a)));
        c.x.json(200, o);
    }

    /** A minor's guardian gets a code to confirm the sign-up (multipart areaCode, sendType 1 SMS / 2 voice, to). */
    private void sendGuardianCode(Call c) throws Exception {
        Map<String, String> f = c.x.form();
        String areaCode = f.getOrDefault("areaCode", "");
        String to = f.getOrDefault("to", "");
        if (!State.digits(areaCode).matches("\\d{1,4}") || !State.digits(to).matches("\\d{4,15}")) {
            c.x.json(200, result(0, "areaCode and to are required"));
            return;
        }
        String channel = "2".equals(f.get("sendType")) ? "voice" : "sms";
        State.Code code = state.sendCode(areaCode, to, "", channel);
        log.accept("CODE " + channel + " (guardian) to +" + areaCode + " " + to + ": " + code.code);
        codeSent(c, code);
    }

    /** GET ?areaCode=&to=&code=: the guardian's code, once, while it is live. */
    private void validGuardianCode(Call c) throws Exception {
        State.Code code = state.lastCodes.get(State.numberKey(c.x.query.getOrDefault("areaCode", ""), c.x.query.getOrDefault("to", "")));
        if (code == null || code.used || !code.live(State.now()) || !code.code.equals(c.x.query.get("code"))) {
            c.x.json(200, result(0, "Invalid verification code"));
            return;
        }
        code.used = true;
        c.x.json(200, result(1, ""));
    }

    private void guidelineSign(Call c) throws Exception {
        Map<String, String> f = c.x.form();
        String target = f.getOrDefault("target", "");
        String filename = f.getOrDefault("filename", "");
        if (target.isEmpty() || filename.isEmpty()) {
            c.x.json(200, result(0, "target and filename are required"));
            return;
        }
        c.me.guidelineSigns.add(target + ":" + filename);
        c.x.json(200, result(1, ""));
    }

    // ---- profile ----------------------------------------------------------------------------------------

    private void userInfo(Call c) throws Exception {
        State.Account a = c.me;
        String key = State.profileKey(a);
        JsonObject o = result(1, "");
        o.addProperty("uid", a.uid);
        o.addProperty("key", key);
        o.add("data", key.equals(c.p.get("key")) ? new JsonArray() : array(State.profileJson(a)));
        c.x.json(200, o);
    }

    private void userInfoModify(Call c) throws Exception {
        Map<String, String> f = c.x.form();
        State.Account a = c.me;
        if (!String.valueOf(a.uid).equals(f.get("uid"))) {
            c.x.json(200, result(0, "uid does not match the signed-in account"));
            return;
        }
        if (f.containsKey("name") && !f.get("name").trim().isEmpty()) a.name = f.get("name").trim();
        if (f.containsKey("birthday")) a.birthday = State.orNone(f.get("birthday"));
        if (f.containsKey("gender")) a.gender = State.orNone(f.get("gender"));
        if (f.containsKey("diabetesType")) a.diabetesType = State.orNone(f.get("diabetesType"));
        if (f.containsKey("height")) a.height = State.twoDecimals(f.get("height"));
        if (f.containsKey("weight")) a.weight = State.twoDecimals(f.get("weight"));
        State.touch(a, "info");
        JsonObject o = result(1, "");
        o.addProperty("key", State.profileKey(a));
        c.x.json(200, o);
    }

    private void avatarGet(Call c) throws Exception {
        State.Account target = null;
        try {
            target = state.byUid.get(Long.parseLong(c.p.get("uid")));
        } catch (NumberFormatException ignored) {
            // not a uid
        }
        if (target == null || target != c.me || target.avatar == null) {
            c.x.json(404, result(0, target == null || target != c.me ? "No such user among the caller's" : "No avatar uploaded"));
            return;
        }
        c.x.bytes(200, target.avatarType, target.avatar);
    }

    private void checkAccount(Call c) throws Exception {
        State.Account a = c.me;
        if (!String.valueOf(a.uid).equals(c.p.get("uid"))) {
            c.x.json(200, result(0, "uid does not match the signed-in account"));
            return;
        }
        String key = State.accountKey(a);
        int r = key.equals(c.p.get("key")) ? 1
                : (!isStamp(c.p.get("update")) || c.p.get("update").compareTo(State.lastUpdate(a)) <= 0) ? 2 : 3;
        JsonObject o = result(r, "");
        o.addProperty("key", key);
        JsonArray data = new JsonArray();
        if (r != 1) {
            JsonObject keys = new JsonObject();
            keys.addProperty("info", State.profileKey(a));
            keys.addProperty("avatar", State.avatarKey(a));
            keys.addProperty("meter", State.meterKey(a));
            keys.addProperty("measureRange", State.rangeKey(a));
            keys.addProperty("dailySchedule", State.scheduleKey(a));
            keys.addProperty("measurePlan", State.planKey(a));
            data.add(keys);
        }
        o.add("data", data);
        c.x.json(200, o);
    }

    // ---- settings ---------------------------------------------------------------------------------------

    private void measurePlanNotifyUpload(Call c) throws Exception {
        Map<String, String> f = c.x.form();
        JsonArray plan;
        JsonArray alert;
        try {
            plan = JsonParser.parseString(f.getOrDefault("plan", "")).getAsJsonArray();
            alert = JsonParser.parseString(f.getOrDefault("alert", "")).getAsJsonArray();
            for (JsonElement e : plan) {
                JsonObject p = e.getAsJsonObject();
                int type = p.get("type").getAsInt();
                if (type < 1 || type > 7) throw new IllegalArgumentException("plan type " + type);
                for (String k : new String[]{"wakeup", "breakfastAc", "breakfastPc", "lunchAc", "lunchPc", "dinnerAc", "dinnerPc", "bed"}) {
                    p.get(k).getAsInt();
                }
            }
            for (JsonElement e : alert) {
                JsonObject al = e.getAsJsonObject();
                al.get("type").getAsInt();
                al.get("time").getAsInt();
                al.get("enable").getAsInt();
            }
        } catch (Exception e) {
            c.x.json(200, result(0, "plan and alert must be JSON arrays of the plan and alert entries"));
            return;
        }
        c.me.plan = plan;
        c.me.alert = alert;
        State.touch(c.me, "measurePlan");
        JsonObject o = result(1, "");
        o.addProperty("key", State.planKey(c.me));
        c.x.json(200, o);
    }

    private void measurePlanSync(Call c) throws Exception {
        State.Account a = c.me;
        String serverKey = a.plan == null ? null : State.planKey(a);
        int r = compare(serverKey, c.p.get("key"), c.p.get("update"), a.updated.get("measurePlan"));
        JsonObject o = result(r, "");
        JsonArray data = new JsonArray();
        if (r == 2) {
            o.addProperty("key", serverKey);
            JsonObject d = new JsonObject();
            d.add("plan", a.plan.deepCopy());
            d.add("alert", a.alert == null ? new JsonArray() : a.alert.deepCopy());
            data.add(d);
        }
        o.add("data", data);
        c.x.json(200, o);
    }

    private void measureRangeCompare(Call c) throws Exception {
        State.Account a = c.me;
        String serverKey = State.rangeKey(a);
        int r = compare(serverKey, c.p.get("key"), c.p.get("update"), a.updated.get("measureRange"));
        JsonObject o = result(r, "");
        JsonArray data = new JsonArray();
        if (r == 2) {
            o.addProperty("key", serverKey);
            JsonObject d = new JsonObject();
            d.addProperty("a1cTarget", a.a1cTarget == null ? "NONE" : a.a1cTarget);
            JsonArray ranges = new JsonArray();
            for (Map.Entry<Integer, int[]> e : a.ranges.entrySet()) {
                JsonObject range = new JsonObject();
                range.addProperty("measureRangeType", e.getKey());
                range.addProperty("hi", e.getValue()[0]);
                range.addProperty("lo", e.getValue()[1]);
                ranges.add(range);
            }
            d.add("measureRange", ranges);
            data.add(d);
        }
        o.add("data", data);
        c.x.json(200, o);
    }

    private void measureRangeUpload(Call c) throws Exception {
        int type;
        int hi;
        int lo;
        try {
            type = Integer.parseInt(c.p.get("type"));
            hi = Integer.parseInt(c.p.get("hi"));
            lo = Integer.parseInt(c.p.get("lo"));
        } catch (NumberFormatException e) {
            c.x.json(200, result(0, "measureRangeType, hi and lo must be whole numbers"));
            return;
        }
        if (type < 1 || type > 6 || type == 4 || lo > hi) {
            c.x.json(200, result(0, "measureRangeType must be 1, 2, 3, 5 or 6 and lo not above hi"));
            return;
        }
        c.me.ranges.put(type, new int[]{hi, lo});
        State.touch(c.me, "measureRange");
        c.x.json(200, result(1, ""));
    }

    private void a1cTargetUpload(Call c) throws Exception {
        String target;
        try {
            target = new String(Base64.getUrlDecoder().decode(c.p.get("target").trim()), StandardCharsets.UTF_8);
            Double.parseDouble(target);
        } catch (IllegalArgumentException e) {
            c.x.json(200, result(0, "target must be a Base64url-encoded number"));
            return;
        }
        c.me.a1cTarget = target;
        State.touch(c.me, "measureRange");
        c.x.json(200, result(1, ""));
    }

    private void regDailyScheduleCompare(Call c) throws Exception {
        State.Account a = c.me;
        String serverKey = State.scheduleKey(a);
        int r = compare(serverKey, c.p.get("key"), c.p.get("update"), a.updated.get("dailySchedule"));
        JsonObject o = result(r, "");
        JsonArray data = new JsonArray();
        if (r == 2) {
            o.addProperty("key", serverKey);
            for (Map.Entry<Integer, String[]> e : a.schedule.entrySet()) {
                JsonObject d = new JsonObject();
                d.addProperty("scheduleType", e.getKey());
                String[] t = e.getValue();
                d.addProperty("wakeup", t[0]);
                d.addProperty("breakfast", t[1]);
                d.addProperty("lunch", t[2]);
                d.addProperty("dinner", t[3]);
                d.addProperty("bed", t[4]);
                data.add(d);
            }
        }
        o.add("data", data);
        c.x.json(200, o);
    }

    private void regDailyScheduleUpload(Call c) throws Exception {
        String type = c.p.get("type");
        String[] times = {c.p.get("wakeup"), c.p.get("breakfast"), c.p.get("lunch"), c.p.get("dinner"), c.p.get("bed")};
        boolean ok = type.equals("1") || type.equals("2");
        for (String t : times) ok &= t.matches("([01]\\d|2[0-3])[0-5]\\d");
        if (!ok) {
            c.x.json(200, result(0, "scheduleType must be 1 or 2 and every time HHmm"));
            return;
        }
        c.me.schedule.put(Integer.parseInt(type), times);
        State.touch(c.me, "dailySchedule");
        JsonObject o = result(1, "");
        o.addProperty("key", State.scheduleKey(c.me));
        c.x.json(200, o);
    }

    private void pushToken(Call c) throws Exception {
        Map<String, String> f = c.x.form();
        String id = f.getOrDefault("id", "");
        String token = f.getOrDefault("token", "");
        if (id.isEmpty() || token.isEmpty()) {
            c.x.json(200, result(0, "id and token are required"));
            return;
        }
        c.me.devices.put(id, "push " + token + " (Android " + f.getOrDefault("version", "") + ", " + f.getOrDefault("model", "") + ")");
        c.x.json(200, result(1, ""));
    }

    // ---- the first data sync ----------------------------------------------------------------------------

    private void meterCompare(Call c) throws Exception {
        // the meters bound to the account are kept by MeterApi
        MeterApi.current.compare(c);
    }

    private void noteOptionListSync(Call c) throws Exception {
        // the note-option catalogue is kept by ReadingApi
        ReadingApi.current.noteOptionListSync(c);
    }

    private void syncList(Call c) throws Exception {
        if (!String.valueOf(c.me.uid).equals(c.p.get("uid"))) {
            c.x.json(200, result(0, "uid does not match the signed-in account"));
            return;
        }
        // the account's day sections are computed from the readings ReadingApi keeps
        SyncApi.current.syncList(c);
    }

    /**
     * The health-education rules: the rule chains held here (none are published) under the version their checksum
     * gives; "1" when the app has that version, else "2" with the rules for the app to keep.
     */
    private void articleRule(Call c) throws Exception {
        JsonArray chains = new JsonArray();
        String ver = State.sha256(chains.toString()).substring(0, 12);
        boolean current = ver.equals(c.p.get("ver"));
        JsonObject o = new JsonObject();
        o.addProperty("result", current ? "1" : "2");
        o.addProperty("uid", c.me.uid);
        o.addProperty("key", ver);
        o.addProperty("errMsg", "");
        if (!current) {
            JsonObject d = new JsonObject();
            d.addProperty("ver", ver);
            d.add("ruleChains", chains);
            o.add("data", d);
        }
        c.x.json(200, o);
    }

    private void healthData(Call c) throws Exception {
        // the health data (HbA1c, blood pressure) is kept by ReadingApi
        ReadingApi.current.healthDataSync(c);
    }
}
