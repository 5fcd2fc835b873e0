/* Stand-in for the app's backend (not reachable here): the data-share service's six data-owner endpoints
 * (/sharing-authorization/...) — creating a sharing link, listing the links not yet accepted, listing the
 * followers, pausing sharing, renaming and removing a follower. It keeps each data owner's links and followers;
 * a follower joins when the other person's app accepts a link, which a run or a test does through acceptLink
 * below (as the follower's own app would), and leaves through stopFollowing; either sends the data owner a push
 * (NEW_FOLLOWER / DELETE_FOLLOWER, as Firebase would deliver it to MyFCMService), kept for lastPush. Every answer
 * is computed from that and from what the app sent. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class FollowerApi {

    /** A link can be accepted for one day after it is made. */
    static final long LINK_LIFETIME_SECONDS = 24 * 3600;
    /** Followers and links still open count together; the app's grid holds ten. */
    static final int LIMIT = 10;
    static final int UNCONFIRM = 0;
    static final int CONFIRM = 1;
    /** The push types (utils.NotificationType) of a follower joining and leaving. */
    static final int PUSH_NEW_FOLLOWER = 12;
    static final int PUSH_DELETE_FOLLOWER = 15;

    interface Routes {
        void add(String method, String pattern, Api.Handler handler);
    }

    static final class Link {
        final String url;
        final long owner;
        int status = UNCONFIRM;
        final Instant created;
        Instant modified;
        final Instant effective;

        Link(String url, long owner, Instant created) {
            this.url = url;
            this.owner = owner;
            this.created = created;
            this.modified = created;
            this.effective = created.plusSeconds(LINK_LIFETIME_SECONDS);
        }

        boolean open(Instant now) {
            return status == UNCONFIRM && now.isBefore(effective);
        }
    }

    static final class Follower {
        final int id;
        String displayName;

        Follower(int id, String displayName) {
            this.id = id;
            this.displayName = displayName;
        }
    }

    /** What the service keeps for one data owner. */
    static final class Owner {
        final List<Link> links = new ArrayList<>();
        final Map<Integer, Follower> followers = new LinkedHashMap<>();
        boolean stopSharing;
        /** The push messages sent to this data owner's devices, oldest first. */
        final List<Map<String, String>> pushes = new ArrayList<>();
    }

    private static FollowerApi current;

    private final State state;
    private final Map<Long, Owner> owners = new LinkedHashMap<>();
    private final Map<String, Link> byUrl = new LinkedHashMap<>();
    /** Ids of the follower app's users (app GP926). */
    private int nextFollowerId = 700001;

    FollowerApi(State state) {
        this.state = state;
        current = this;
    }

    void register(Routes r) {
        String v1 = "/sharing-authorization/api/v1/data-owner/";
        r.add("POST", "/sharing-authorization/api/v3/data-owner/create-sharing-link", this::createLink);
        r.add("POST", v1 + "list-sharing-links", this::listLinks);
        r.add("POST", v1 + "list-followers", this::listFollowers);
        r.add("POST", v1 + "pause-sharing", this::pauseSharing);
        r.add("POST", v1 + "update-follower-display-name", this::rename);
        r.add("POST", v1 + "remove-follower", this::remove);
    }

    // ---- endpoints ----------------------------------------------------------------------------------------

    private void createLink(Api.Call c) throws Exception {
        JsonObject b = body(c);
        long uid = b == null ? -1 : number(State.str(b, "data_owner_gp900_uid"));
        if (uid < 0 || state.byUid.get(uid) == null) {
            c.x.json(400, answer(1, "app_id GP920 and a known data_owner_gp900_uid are required"));
            return;
        }
        Owner o = owner(uid);
        Instant now = State.now();
        if (open(o, now).size() + o.followers.size() >= LIMIT) {
            c.x.json(400, answer(20, "Sharing links and followers reach the limit of " + LIMIT));
            return;
        }
        Link l = new Link("https://" + c.x.host + "/s/" + state.randomToken(6), uid, now);
        o.links.add(l);
        byUrl.put(l.url, l);
        StubBackend.log("SHARE link " + l.url + " made by data owner " + uid);
        JsonObject d = link(l);
        d.addProperty("shortened_url", l.url);
        JsonObject a = answer(0, "");
        a.add("data", d);
        c.x.json(200, a);
    }

    private void listLinks(Api.Call c) throws Exception {
        Owner o = known(c);
        if (o == null) return;
        String wanted = State.str(body(c), "link_status");
        Instant now = State.now();
        JsonArray data = new JsonArray();
        for (Link l : o.links) {
            String status = l.status == CONFIRM ? "confirm" : l.open(now) ? "unconfirm" : "expired";
            if (!wanted.isEmpty() && !wanted.equals(status)) continue;
            JsonObject d = link(l);
            d.addProperty("dynamic_link", l.url);
            data.add(d);
        }
        if (data.size() == 0) {
            c.x.json(404, answer(25, "No sharing link for this data owner"));
            return;
        }
        JsonObject a = answer(0, "");
        a.add("data", data);
        c.x.json(200, a);
    }

    private void listFollowers(Api.Call c) throws Exception {
        Owner o = known(c);
        if (o == null) return;
        if (o.followers.isEmpty()) {
            c.x.json(404, answer(25, "No follower for this data owner"));
            return;
        }
        JsonArray list = new JsonArray();
        for (Follower f : o.followers.values()) {
            JsonObject e = new JsonObject();
            e.addProperty("app_id", "GP926");
            e.addProperty("id", f.id);
            e.addProperty("display_name", f.displayName);
            list.add(e);
        }
        JsonObject d = new JsonObject();
        d.addProperty("stop_sharing", o.stopSharing);
        d.add("follower_list", list);
        JsonObject a = answer(0, "");
        a.add("data", d);
        c.x.json(200, a);
    }

    private void pauseSharing(Api.Call c) throws Exception {
        Owner o = known(c);
        if (o == null) return;
        JsonElement stop = body(c).get("stop_sharing");
        if (stop == null || !stop.isJsonPrimitive() || !stop.getAsJsonPrimitive().isBoolean()) {
            c.x.json(400, answer(1, "stop_sharing (true or false) is required"));
            return;
        }
        o.stopSharing = stop.getAsBoolean();
        c.x.json(200, answer(0, ""));
    }

    private void rename(Api.Call c) throws Exception {
        Owner o = known(c);
        if (o == null) return;
        String name = State.str(body(c), "display_name").trim();
        Follower f = watcher(c, o);
        if (f == null) return;
        if (name.isEmpty()) {
            c.x.json(400, answer(1, "display_name is required"));
            return;
        }
        f.displayName = name;
        c.x.json(200, answer(0, ""));
    }

    private void remove(Api.Call c) throws Exception {
        Owner o = known(c);
        if (o == null) return;
        Follower f = watcher(c, o);
        if (f == null) return;
        o.followers.remove(f.id);
        StubBackend.log("SHARE follower " + f.id + " removed by data owner " + State.str(body(c), "data_owner_id"));
        c.x.json(200, answer(0, ""));
    }

    // ---- the follower's side (their own app) ----------------------------------------------------------------

    /**
     * The other person's app accepts the sharing link under their name: they become a follower of the link's data
     * owner. Returns the follower's id, or -1 when the link is unknown, used or expired.
     */
    public static int acceptLink(String url, String followerName) {
        Class<?> shared = systemCopy();
        if (shared != null) return (Integer) StubBackend.call(shared, "acceptLink", new Class<?>[]{String.class, String.class}, url, followerName);
        FollowerApi api = running();
        synchronized (api.state) {
            Link l = api.byUrl.get(url);
            Instant now = State.now();
            if (l == null || !l.open(now)) return -1;
            l.status = CONFIRM;
            l.modified = now;
            Follower f = new Follower(api.nextFollowerId++, followerName);
            api.owner(l.owner).followers.put(f.id, f);
            StubBackend.log("SHARE " + followerName + " (follower " + f.id + ") accepted " + url);
            push(l.owner, api.owner(l.owner), PUSH_NEW_FOLLOWER, followerName, followerName + " is now following you");
            return f.id;
        }
    }

    /**
     * The follower's app stops following: they leave their data owner's followers, and the owner gets a
     * DELETE_FOLLOWER push under the name the owner gave them. False when no data owner has that follower.
     */
    public static boolean stopFollowing(int followerId) {
        Class<?> shared = systemCopy();
        if (shared != null) return (Boolean) StubBackend.call(shared, "stopFollowing", new Class<?>[]{int.class}, followerId);
        FollowerApi api = running();
        synchronized (api.state) {
            for (Map.Entry<Long, Owner> e : api.owners.entrySet()) {
                Follower f = e.getValue().followers.remove(followerId);
                if (f == null) continue;
                StubBackend.log("SHARE follower " + followerId + " stopped following data owner " + e.getKey());
                push(e.getKey(), e.getValue(), PUSH_DELETE_FOLLOWER, f.displayName, f.displayName + " removed you as a follower");
                return true;
            }
            return false;
        }
    }

    /** The newest push message ("message", "payload") the service sent to the data owner's devices, or null. */
    @SuppressWarnings("unchecked")
    public static Map<String, String> lastPush(long ownerUid) {
        Class<?> shared = systemCopy();
        if (shared != null) return (Map<String, String>) StubBackend.call(shared, "lastPush", new Class<?>[]{long.class}, ownerUid);
        FollowerApi api = running();
        synchronized (api.state) {
            List<Map<String, String>> p = api.owner(ownerUid).pushes;
            return p.isEmpty() ? null : p.get(p.size() - 1);
        }
    }

    /** The display names of the data owner's followers, as the service keeps them. */
    public static List<String> followers(long ownerUid) {
        Class<?> shared = systemCopy();
        if (shared != null) {
            @SuppressWarnings("unchecked")
            List<String> names = (List<String>) StubBackend.call(shared, "followers", new Class<?>[]{long.class}, ownerUid);
            return names;
        }
        FollowerApi api = running();
        synchronized (api.state) {
            List<String> names = new ArrayList<>();
            for (Follower f : api.owner(ownerUid).followers.values()) names.add(f.displayName);
            return names;
        }
    }

    // ---- helpers ------------------------------------------------------------------------------------------

    private Owner owner(long uid) {
        return owners.computeIfAbsent(uid, k -> new Owner());
    }

    private static void push(long uid, Owner o, int type, String displayName, String text) {
        JsonObject item = new JsonObject();
        item.addProperty("display_name", displayName);
        JsonObject payload = new JsonObject();
        payload.addProperty("type", type);
        payload.add("data", Api.array(item));
        Map<String, String> message = new LinkedHashMap<>();
        message.put("message", text);
        message.put("payload", payload.toString());
        o.pushes.add(message);
        StubBackend.log("PUSH type " + type + " to uid " + uid + ": " + payload);
    }

    private static List<Link> open(Owner o, Instant now) {
        List<Link> l = new ArrayList<>();
        for (Link k : o.links) if (k.open(now)) l.add(k);
        return l;
    }

    private static JsonObject body(Api.Call c) throws Exception {
        JsonElement e = c.x.json();
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static long number(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** The data owner the request names (app_id GP920, data_owner_id a known uid); answers 400 and null otherwise. */
    private Owner known(Api.Call c) throws Exception {
        JsonObject b = body(c);
        long uid = number(State.str(b, "data_owner_id"));
        if (!"GP920".equals(State.str(b, "app_id")) || uid < 0 || state.byUid.get(uid) == null) {
            c.x.json(400, answer(1, "app_id GP920 and a known data_owner_id are required"));
            return null;
        }
        return owner(uid);
    }

    /** The owner's follower named by watcher_info (app GP926, id); answers 404/25 and null when there is none. */
    private static Follower watcher(Api.Call c, Owner o) throws Exception {
        JsonElement w = body(c).get("watcher_info");
        JsonObject info = w != null && w.isJsonObject() ? w.getAsJsonObject() : new JsonObject();
        Follower f = "GP926".equals(State.str(info, "app_id")) ? o.followers.get((int) number(State.str(info, "id"))) : null;
        if (f == null) c.x.json(404, answer(25, "No such follower for this data owner"));
        return f;
    }

    private static JsonObject link(Link l) {
        JsonObject d = new JsonObject();
        d.addProperty("app_id", "GP920");
        d.addProperty("data_owner_id", l.owner);
        d.addProperty("status", l.status);
        d.addProperty("create_date", State.stamp(l.created));
        d.addProperty("effective_time", State.stamp(l.effective));
        d.addProperty("modify_date", State.stamp(l.modified));
        return d;
    }

    private static JsonObject answer(int result, String errMsg) {
        JsonObject o = new JsonObject();
        o.addProperty("result", result);
        o.addProperty("errMsg", errMsg);
        return o;
    }

    // ---- one stand-in per JVM, whatever class loader asks (as StubBackend) --------------------------------

    private static FollowerApi running() {
        StubBackend.start();
        FollowerApi f = current;
        if (f == null) throw new IllegalStateException("the backend stand-in runs in another process: followers are reached only in the process that serves it");
        return f;
    }

    private static Class<?> systemCopy() {
        return StubBackend.systemCopy(FollowerApi.class);
    }
}
