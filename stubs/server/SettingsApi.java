/* Stand-in for the app's backend (not reachable here): an account's notification settings (GET and POST
 * /api/v1/user/notification, the shapes GetUserNotificationConfigCallback and SetUserNotificationConfigCallback
 * read), and, for a run or a test to look at, the settings the backend keeps per account — goal ranges, A1c goal,
 * diabetes type, daily schedule, notification switches — as JSON text. Works from any class loader, like
 * StubBackend. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

public final class SettingsApi {

    interface Routes {
        void add(String method, String pattern, Api.Auth auth, Api.Handler handler);
    }

    /** The notification types the backend knows (the app's NotificationType), each on for a new account. */
    private static final int[] TYPES = {1};

    /** The running stand-in's instance, for of() (the run's or test's side). */
    private static SettingsApi current;

    private final State state;

    SettingsApi(State state) {
        this.state = state;
        current = this;
    }

    void register(Routes api) {
        api.add("GET", "/api/v1/user/notification", Api.Auth.OAUTH, this::getNotification);
        api.add("POST", "/api/v1/user/notification", Api.Auth.OAUTH, this::setNotification);
    }

    /** The account's switches: those it set, and every known type it never set, on. */
    private static JsonArray notification(State.Account a) {
        JsonArray out = a.notificationConfig.deepCopy();
        for (int type : TYPES) {
            boolean set = false;
            for (JsonElement e : out) set |= e.getAsJsonObject().get("type").getAsInt() == type;
            if (!set) {
                JsonObject o = new JsonObject();
                o.addProperty("type", type);
                o.addProperty("enable", 1);
                out.add(o);
            }
        }
        return out;
    }

    private void getNotification(Api.Call c) throws Exception {
        JsonObject o = Api.result(1, "");
        o.addProperty("uid", c.me.uid);
        o.add("data", notification(c.me));
        c.x.json(200, o);
    }

    private void setNotification(Api.Call c) throws Exception {
        JsonArray sent;
        try {
            sent = c.x.json().getAsJsonArray();
            for (JsonElement e : sent) {
                JsonObject o = e.getAsJsonObject();
                int enable = o.get("enable").getAsInt();
                o.get("type").getAsInt();
                if (enable != 0 && enable != 1) throw new IllegalArgumentException("enable " + enable);
            }
        } catch (RuntimeException e) {
            c.x.json(200, Api.result(0, "the body must be a JSON array of {type, enable (0 or 1)}"));
            return;
        }
        JsonArray kept = new JsonArray();
        for (JsonElement e : notification(c.me)) {
            JsonObject k = e.getAsJsonObject();
            for (JsonElement s : sent) {
                if (s.getAsJsonObject().get("type").getAsInt() == k.get("type").getAsInt()) k = s.getAsJsonObject();
            }
            JsonObject o = new JsonObject();
            o.addProperty("type", k.get("type").getAsInt());
            o.addProperty("enable", k.get("enable").getAsInt());
            kept.add(o);
        }
        c.me.notificationConfig = kept;
        JsonObject o = Api.result(1, "");
        o.addProperty("uid", c.me.uid);
        c.x.json(200, o);
    }

    /**
     * What the backend keeps of the account's settings: {diabetesType, a1cTarget, ranges{type: [hi, lo]},
     * schedule{type: [wakeup, breakfast, lunch, dinner, bed]}, notification[{type, enable}]}.
     */
    public static String of(long uid) {
        Class<?> shared = systemCopy();
        if (shared != null) return (String) StubBackend.call(shared, "of", new Class<?>[]{long.class}, uid);
        SettingsApi api = current;
        if (api == null) throw new IllegalStateException("the stand-in is not running here (StubBackend.start() first)");
        synchronized (api.state) {
            State.Account a = api.state.byUid.get(uid);
            if (a == null) throw new IllegalArgumentException("no account " + uid);
            JsonObject j = new JsonObject();
            j.addProperty("diabetesType", a.diabetesType);
            j.addProperty("a1cTarget", a.a1cTarget);
            JsonObject ranges = new JsonObject();
            for (Map.Entry<Integer, int[]> e : a.ranges.entrySet()) {
                JsonArray hl = new JsonArray();
                hl.add(e.getValue()[0]);
                hl.add(e.getValue()[1]);
                ranges.add(String.valueOf(e.getKey()), hl);
            }
            j.add("ranges", ranges);
            JsonObject schedule = new JsonObject();
            for (Map.Entry<Integer, String[]> e : a.schedule.entrySet()) {
                JsonArray times = new JsonArray();
                for (String t : e.getValue()) times.add(t);
                schedule.add(String.valueOf(e.getKey()), times);
            }
            j.add("schedule", schedule);
            j.add("notification", notification(a));
            return j.toString();
        }
    }

    private static Class<?> systemCopy() {
        return StubBackend.systemCopy(SettingsApi.class);
    }
}
