/* Stand-in for the app's backend (not reachable here): the stand-in's own endpoints under /_stub/, on every
 * host, for a run or a test to see what the phone would have seen (the SMS/voice code) and to register a
 * known number:
 *   GET  /_stub/health                       {"stubBackend":true, ...}
 *   GET  /_stub/last-code?to=<n>[&areaCode=]  the newest code sent to that national number
 *   POST /_stub/accounts  form areaCode, number, account, name, gender, birthday, diabetesType  → {"uid":...}
 */
package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;

import java.util.Map;

final class Admin {

    private Admin() {
    }

    static boolean serve(Exchange x, State st) throws Exception {
        if (x.method.equals("GET") && x.path.equals("/_stub/health")) {
            JsonObject o = new JsonObject();
            o.addProperty("stubBackend", true);
            o.addProperty("accounts", st.byUid.size());
            o.addProperty("codesSent", st.sentCodes.size());
            x.json(200, o);
            return true;
        }
        if (x.method.equals("GET") && x.path.equals("/_stub/last-code")) {
            String to = x.query.getOrDefault("to", "");
            State.Code c = st.lastCodeTo(to, x.query.get("areaCode"));
            if (c == null) {
                JsonObject o = new JsonObject();
                o.addProperty("error", "no code was sent to " + to);
                x.json(404, o);
                return true;
            }
            JsonObject o = new JsonObject();
            o.addProperty("to", c.number);
            o.addProperty("areaCode", c.areaCode);
            o.addProperty("account", c.account);
            o.addProperty("channel", c.channel);
            o.addProperty("code", c.code);
            o.addProperty("sentAt", State.UTC_EFFECTIVE.format(c.sentAt));
            o.addProperty("effectiveTime", State.UTC_EFFECTIVE.format(c.expiresAt));
            o.addProperty("used", c.used);
            x.json(200, o);
            return true;
        }
        if (x.method.equals("POST") && x.path.equals("/_stub/accounts")) {
            Map<String, String> f = x.form();
            try {
                long uid = addAccount(st, f.get("areaCode"), f.get("number"), f.get("account"), f.get("name"),
                        f.get("gender"), f.get("birthday"), f.get("diabetesType"));
                JsonObject o = new JsonObject();
                o.addProperty("uid", uid);
                x.json(200, o);
            } catch (IllegalArgumentException e) {
                JsonObject o = new JsonObject();
                o.addProperty("error", e.getMessage());
                x.json(409, o);
            }
            return true;
        }
        return false;
    }

    /** Creates an active account for a number, as a finished sign-up leaves it. */
    static long addAccount(State st, String areaCode, String number, String account, String name,
                           String gender, String birthday, String diabetesType) {
        if (areaCode == null || !areaCode.matches("\\d{1,4}") || number == null || !number.matches("\\d{4,15}")) {
            throw new IllegalArgumentException("areaCode (1-4 digits) and number (national, 4-15 digits) are required");
        }
        if (st.activeAccount(areaCode, number) != null) {
            throw new IllegalArgumentException("+" + areaCode + " " + number + " already has an account");
        }
        String acc = account == null || account.isEmpty() ? "0" + State.digits(number).replaceFirst("^0+", "") : account;
        State.Account a = st.createAccount(areaCode, number, acc);
        a.name = name == null || name.trim().isEmpty() ? "NONE" : name.trim();
        a.gender = State.orNone(gender);
        a.birthday = State.orNone(birthday);
        a.diabetesType = State.orNone(diabetesType);
        StubBackend.log("ACCOUNT added uid " + a.uid + " for +" + a.areaCode + " " + a.number + " (" + a.name + ")");
        return a.uid;
    }

    static void handle(HttpExchange http, State st, Api api) {
        Exchange x = null;
        try {
            x = new Exchange(http);
            String kind = BackendFiles.API_HOSTS.contains(x.host) ? "api" : BackendFiles.SHARE_HOSTS.contains(x.host) ? "share"
                    : BackendFiles.CHAT_HOSTS.contains(x.host) ? "chat" : "other";
            boolean served;
            if (x.path.startsWith("/_stub/")) {
                synchronized (st) {
                    served = serve(x, st);
                }
            } else {
                served = api.serve(x, kind);
            }
            if (!served) {
                x.json(404, Api.error(0, 404, x.method + " " + x.path + " is not served by the backend stand-in on " + x.host));
                StubBackend.log("NOT SERVED " + x.method + " " + x.host + x.path);
                return;
            }
            StubBackend.log(x.status + " " + x.method + " " + x.host + x.path);
        } catch (Throwable t) {
            StubBackend.log("500 " + (x == null ? "" : x.method + " " + x.host + x.path) + ": " + t);
            try {
                if (x != null && x.status == 0) x.json(500, Api.error(0, 500, "stand-in error: " + t));
            } catch (IOException ignored) {
                // connection gone
            }
        } finally {
            http.close();
        }
    }

    static String jsonField(String json, String field) {
        JsonObject o = JsonParser.parseString(json).getAsJsonObject();
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : null;
    }
}
