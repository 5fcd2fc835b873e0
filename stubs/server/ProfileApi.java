/* Stand-in for the app's backend (not reachable here): the profile and account endpoints (avatar upload, phone
 * number change, signing out a device), third-party authorisation (partners registered with the backend ask a
 * patient to let them read the data) and the vendor's download host (the published app-version file). Every
 * answer is computed from the run's State and what the app sent. A run or a test reads what the backend holds
 * and acts as a partner or as the vendor publishing a release through the public static methods below. */
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ProfileApi {

    interface Routes {
        void add(String method, String pattern, Api.Auth auth, Api.Handler h);
    }

    /** A third-party service registered with the backend. */
    private static final class Partner {
        String name;
        String description;
        final List<String> answers = new ArrayList<>();
    }

    private static ProfileApi current;

    private final State state;
    private final Map<String, Partner> partners = new LinkedHashMap<>();
    /** The published versioninfo_Android.json, per country entry ("tw", "ms", "else"); null until published. */
    private JsonObject versionFile;

    ProfileApi(State state) {
        this.state = state;
        current = this;
    }

    /** The api hosts' endpoints, and the download host's (served among the other hosts). */
    void register(Routes api, Routes other) {
        api.add("POST", "/api/v1/user/type/avatarUpd", Api.Auth.OAUTH, this::avatarUpd);
        api.add("GET", "/sms/v2/changeMobileNumber/code/{code}/areaCode/{areaCode}/to/{to}/account/{account}/uuid/{uuid}/osVersion/{osVersion}/appVersion/{appVersion}/newPhoneNumber/{newPhoneNumber}", Api.Auth.JWT, this::changeMobileNumber);
        api.add("DELETE", "/api/v1/user/token", Api.Auth.OAUTH, this::discardToken);
        api.add("POST", "/external/v1/patient/authorization/{clientId}/request/description", Api.Auth.OAUTH, this::authorizationDescription);
        api.add("POST", "/external/v1/patient/authorization", Api.Auth.OAUTH, this::authorization);
        other.add("GET", "/apps/GP920_APP/versioninfo_Android.json", Api.Auth.NONE, this::versionFile);
    }

    // ---- profile and account ------------------------------------------------------------------------------

    private void avatarUpd(Api.Call c) throws Exception {
        Exchange.Part img = c.x.parts().get("imgFile");
        if (!String.valueOf(c.me.uid).equals(c.x.form().get("uid"))) {
            c.x.json(200, Api.result(0, "uid does not match the signed-in account"));
            return;
        }
        if (img == null || img.data.length == 0) {
            c.x.json(200, Api.result(0, "imgFile is required"));
            return;
        }
        c.me.avatar = img.data;
        c.me.avatarType = img.contentType == null ? "application/octet-stream" : img.contentType;
        State.touch(c.me, "avatar");
        JsonObject o = Api.result(1, "");
        o.addProperty("key", State.avatarKey(c.me));
        c.x.json(200, o);
    }

    /** The code was sent to the new number (sendMobileNumberNoticeCode with the old account); the account moves to it. */
    private void changeMobileNumber(Api.Call c) throws Exception {
        String areaCode = c.p.get("areaCode");
        String to = c.p.get("to");
        String given = c.p.get("code");
        State.Code code = state.lastCodes.get(State.numberKey(areaCode, to));
        if (code == null || !code.live(State.now()) || !code.code.equals(given)) {
            c.x.json(400, Api.error(0, 1401, code == null ? "No code was sent to this number"
                    : !code.live(State.now()) ? "The verification code has expired" : "Invalid verification code"));
            return;
        }
        State.Account a = state.anyAccountByAccountName(c.p.get("account"));
        if (a == null || a.deleted || !c.p.get("account").equals(code.account)) {
            c.x.json(400, Api.error(0, 1202, "Account not found"));
            return;
        }
        if (state.activeAccount(areaCode, to) != null) {
            c.x.json(400, Api.error(0, 8007, "Patient cellphone number already registered"));
            return;
        }
        code.used = true;
        state.byNumber.remove(State.numberKey(a.areaCode, a.number));
        a.areaCode = State.digits(areaCode);
        a.number = State.digits(to).replaceFirst("^0+", "");
        a.account = c.p.get("newPhoneNumber");
        a.phoneInfo = State.phoneInfo(a.areaCode, a.number);
        state.byNumber.put(State.numberKey(a.areaCode, a.number), a);
        State.touch(a, "info");
        state.revokeTokens(a);
        // the app keeps SHA-256(old account:code) as its account key from now on
        a.accountKeys.add(State.sha256(c.p.get("account") + ":" + given));
        a.devices.put(c.p.get("uuid"), "Android " + c.p.get("osVersion") + ", app " + c.p.get("appVersion"));
        StubBackend.log("ACCOUNT uid " + a.uid + " moved to +" + a.areaCode + " " + a.number + " (account " + a.account + ")");
        JsonObject o = Api.result(1, "");
        o.addProperty("uid", a.uid);
        o.add("data", Api.array(state.issueTokens(a)));
        c.x.json(200, o);
    }

    /** Signing out one device: the token it presented stops working and the device is forgotten. */
    private void discardToken(Api.Call c) throws Exception {
        if (!"1".equals(c.x.query.get("type")) || c.x.query.getOrDefault("id", "").isEmpty()) {
            c.x.json(400, Api.result(0, "type=1 and the device id are required"));
            return;
        }
        String bearer = c.x.header("Authorization").trim().substring(7).trim();
        state.accessTokens.remove(bearer);
        c.me.devices.remove(c.x.query.get("id"));
        c.x.json(200, Api.result(1, ""));
    }

    // ---- third-party authorisation ------------------------------------------------------------------------

    private void authorizationDescription(Api.Call c) throws Exception {
        String clientId = c.p.get("clientId");
        Partner p = partners.get(clientId);
        if (p == null || !clientId.equals(c.x.form().get("clientId"))) {
            c.x.json(200, Api.result(0, "Unknown client " + clientId));
            return;
        }
        JsonObject o = Api.result(1001, "");
        o.addProperty("data", p.description);
        c.x.json(200, o);
    }

    private void authorization(Api.Call c) throws Exception {
        Map<String, String> f = c.x.form();
        Partner p = partners.get(f.getOrDefault("clientId", ""));
        if (p == null || !p.name.equals(f.get("thirdPartyAuthorization"))) {
            c.x.json(200, Api.result(0, "Unknown client or service name"));
            return;
        }
        if (!c.me.account.equals(f.get("account"))) {
            c.x.json(200, Api.result(0, "The request was made for another account"));
            return;
        }
        String answer = c.me.account + " agree=" + f.get("isAgree") + " uploadData=" + f.get("isUploadData");
        p.answers.add(answer);
        StubBackend.log("AUTHORISATION " + f.get("clientId") + ": " + answer);
        c.x.json(200, Api.result(1001, ""));
    }

    // ---- download host ----------------------------------------------------------------------------------

    private void versionFile(Api.Call c) throws Exception {
        if (versionFile == null) {
            c.x.bytes(404, "text/plain", "Not Found".getBytes(java.nio.charset.StandardCharsets.UTF_8));
            return;
        }
        c.x.json(200, versionFile.deepCopy());
    }

    // ---- the backend's own side (public: a run or a test reads it, or acts as a partner or the vendor) -----

    /** What the backend holds for the active account on this number: profile fields, account, avatar key, signed documents; null if none. */
    public static String profile(String areaCode, String number) {
        Class<?> shared = systemCopy();
        if (shared != null) return (String) StubBackend.call(shared, "profile", new Class<?>[]{String.class, String.class}, areaCode, number);
        ProfileApi api = running();
        synchronized (api.state) {
            State.Account a = api.state.activeAccount(areaCode, number);
            if (a == null) return null;
            JsonObject o = State.profileJson(a);
            o.addProperty("avatarKey", State.avatarKey(a));
            o.add("guidelineSigns", new com.google.gson.Gson().toJsonTree(a.guidelineSigns));
            return o.toString();
        }
    }

    /** Registers a third-party service with the backend, as its operator would. */
    public static void addPartner(String clientId, String name, String description) {
        Class<?> shared = systemCopy();
        if (shared != null) {
            StubBackend.call(shared, "addPartner", new Class<?>[]{String.class, String.class, String.class}, clientId, name, description);
            return;
        }
        ProfileApi api = running();
        synchronized (api.state) {
            Partner p = new Partner();
            p.name = name;
            p.description = description;
            api.partners.put(clientId, p);
        }
    }

    /** The patients' answers to a partner's requests, oldest first: "account agree=… uploadData=…". */
    public static List<String> answers(String clientId) {
        Class<?> shared = systemCopy();
        if (shared != null) {
            @SuppressWarnings("unchecked")
            List<String> l = (List<String>) StubBackend.call(shared, "answers", new Class<?>[]{String.class}, clientId);
            return l;
        }
        ProfileApi api = running();
        synchronized (api.state) {
            Partner p = api.partners.get(clientId);
            return p == null ? List.of() : new ArrayList<>(p.answers);
        }
    }

    /** Publishes versioninfo_Android.json with the same minimum and newest version for every country entry. */
    public static void publishAppVersion(String miniVersion, String newVersion) {
        Class<?> shared = systemCopy();
        if (shared != null) {
            StubBackend.call(shared, "publishAppVersion", new Class<?>[]{String.class, String.class}, miniVersion, newVersion);
            return;
        }
        ProfileApi api = running();
        synchronized (api.state) {
            JsonObject file = new JsonObject();
            for (String country : new String[]{"tw", "ms", "else"}) {
                JsonObject v = new JsonObject();
                v.addProperty("miniVersion", miniVersion);
                v.addProperty("newVersion", newVersion);
                file.add(country, v);
            }
            api.versionFile = file;
        }
    }

    // ---- one stand-in per JVM, whatever class loader asks (as StubBackend) --------------------------------

    private static ProfileApi running() {
        StubBackend.start();
        ProfileApi p = current;
        if (p == null) throw new IllegalStateException("the backend stand-in runs in another process: its state is reached only there");
        return p;
    }

    private static Class<?> systemCopy() {
        return StubBackend.systemCopy(ProfileApi.class);
    }
}
