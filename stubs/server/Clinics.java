/* Stand-in for the app's backend (not reachable here) and for the clinics' MatterMost-style chat server: care
 * relations with clinics (invitation codes, link requests, withdrawal, removal confirmed by an SMS/voice code),
 * the chat-team answers of /api/chat/v1 (team, channel, chat token, unread count) and, on the chat host
 * (BackendFiles.CHAT_HOSTS, the "serverInfo" the team answer names), the chat server's /api/v4 posts, files and
 * read marks, and the discussions the app opens on a reading (/api/chat/v1/postTest: a thread in the clinic's
 * channel whose replies carry the reading). Clinics and their staff are the other side of the app: a run or a test opens a clinic, accepts a
 * request and answers in a channel through the public static methods below (as the clinic's own portal would).
 * Every answer is computed from the request and the run's state. Request and answer shapes: NetworkController
 * and gp920beta.networks.callbacks (RelationListSyncCallback, QueryInvitationCodeCallback,
 * AddRelationRequestCallback, RemoveRelationRequestCallback, RelationRemoveNoticeCodeCallback,
 * relation.RelationRemoveCallback, matterMost.*). */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.Instant;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class Clinics {

    // connection status codes (ConnectionsEntity.ConnectionStatus)
    static final int VERIFYING = 1, AUTHORIZED = 2, REJECT = 3, UNAUTHORIZED = 4, DELETED = 5;
    /** Connections.TYPE 3: a clinic reached through the chat service. */
    static final int TYPE_MM_CONNECTION = 3;
    /** A clinic takes at most this many link requests from one account a day (AddRelationFragment.REQUEST_OVER_LIMIT). */
    static final int REQUESTS_PER_DAY = 5;

    static final class Clinic {
        int uid;
        String name, code, desc, number, address, administrator, email;
        boolean chat = true;
        String teamId;
        ChatUser staff;
        int staffIdentity;
        String staffName;
    }

    static final class Link {
        Clinic clinic;
        State.Account patient;
        int status;
        Instant latest;
        final List<Instant> requests = new ArrayList<>();
        Channel channel;
    }

    static final class ChatUser {
        String id, token, name;
        long uid;
        int identity;
    }

    static final class Channel {
        String id, teamId;
        final List<ChatUser> members = new ArrayList<>();
        final Map<String, Long> lastViewed = new LinkedHashMap<>();
    }

    static final class Post {
        String id, channelId, userId, rootId = "", message, type = "";
        JsonObject props = new JsonObject();
        final List<String> fileIds = new ArrayList<>();
        long createAt;
    }

    static final class FileInfo {
        String id, name, extension, mimeType, channelId, userId, hash;
        byte[] data;
        long createAt;
    }

    private static Clinics current;

    private final State state;
    private final SecureRandom random = new SecureRandom();
    private final Map<Integer, Clinic> clinics = new LinkedHashMap<>();
    private final List<Link> links = new ArrayList<>();
    private final Map<String, ChatUser> chatUsersByToken = new LinkedHashMap<>();
    private final Map<Long, ChatUser> patientChatUsers = new LinkedHashMap<>();
    private final Map<String, Channel> channels = new LinkedHashMap<>();
    private final List<Post> posts = new ArrayList<>();
    private final Map<String, FileInfo> files = new LinkedHashMap<>();
    /** The root post of each reading's discussion, by channel id + "/" + result key. */
    private final Map<String, Post> discussions = new LinkedHashMap<>();
    private int nextClinicUid = 5001;
    private long lastCreateAt;

    interface Routes {
        void add(String method, String pattern, Api.Auth auth, Api.Handler h);
    }

    Clinics(State state) {
        this.state = state;
        current = this;
    }

    /** The backend's relation and chat-team endpoints (api hosts) and the chat server's (chat hosts). */
    void register(Routes api, Routes chat) {
        api.add("POST", "/care-relations/v1/invitation", Api.Auth.OAUTH, this::invitation);
        api.add("POST", "/care-relations/v1/connections/", Api.Auth.OAUTH, this::requestLink);
        api.add("DELETE", "/care-relations/v1/connections/{clinicUid}", Api.Auth.OAUTH, this::withdrawLink);
        api.add("GET", "/api/v2/user/type/relationListSync", Api.Auth.OAUTH, this::relationListSync);
        api.add("POST", "/sms/v1/sendRelationRemoveNoticeCode", Api.Auth.OAUTH, c -> removeNoticeCode(c, "sms"));
        api.add("POST", "/voice/v1/sendRelationRemoveNoticeCode", Api.Auth.OAUTH, c -> removeNoticeCode(c, "voice"));
        api.add("POST", "/api/v3/user/type/relationRemove", Api.Auth.OAUTH, this::relationRemove);
        api.add("GET", "/api/chat/v1/getTeamInfo/{clinicUid}", Api.Auth.OAUTH, this::teamInfo);
        api.add("GET", "/api/chat/v1/getChannelInfo/member/{uid}/under/{clinicUid}/team/{teamId}", Api.Auth.OAUTH, this::channelInfo);
        api.add("GET", "/api/chat/v1/getUserInfo/under/{clinicUid}/team/{teamId}", Api.Auth.OAUTH, this::userInfo);
        api.add("GET", "/api/chat/v1/countUnread/team/{teamId}", Api.Auth.OAUTH, this::countUnread);
        api.add("GET", "/api/chat/v1/postTest/{resultKey}/to/{clinicUid}/team/{teamId}/channel/{channelId}", Api.Auth.OAUTH, this::measurementDiscussion);
        chat.add("POST", "/api/v4/posts", Api.Auth.NONE, this::createPost);
        chat.add("GET", "/api/v4/channels/{channelId}/posts", Api.Auth.NONE, this::channelPosts);
        chat.add("POST", "/api/v4/channels/members/{userId}/view", Api.Auth.NONE, this::viewChannel);
        chat.add("POST", "/api/v4/files", Api.Auth.NONE, this::uploadFile);
        chat.add("GET", "/api/v4/files/{fileId}/preview", Api.Auth.NONE, this::filePreview);
        chat.add("GET", "/api/v4/files/{fileId}/link", Api.Auth.NONE, this::fileLink);
        chat.add("GET", "/files/{fileId}/public", Api.Auth.NONE, this::publicFile);
    }

    // ---- the clinics' side (public: a run or a test acts as the clinic) ----------------------------------

    /** Opens a clinic with a chat team and one staff member; returns its invitation code. */
    public static String open(String name, String staffName, int staffIdentity) {
        Class<?> shared = systemCopy();
        if (shared != null) return (String) StubBackend.call(shared, "open", new Class<?>[]{String.class, String.class, int.class}, name, staffName, staffIdentity);
        Clinics c = running();
        synchronized (c.state) {
            Clinic k = new Clinic();
            k.uid = c.nextClinicUid++;
            k.name = name;
            k.code = c.newInvitationCode();
            k.desc = name + " care team";
            k.number = "02-" + (27000000 + k.uid);
            k.address = k.uid + " Health Road";
            k.administrator = staffName;
            k.email = "clinic" + k.uid + "@clinic.example";
            k.teamId = c.newId();
            k.staffName = staffName;
            k.staffIdentity = staffIdentity;
            k.staff = c.newChatUser(k.uid, staffName, staffIdentity);
            c.clinics.put(k.uid, k);
            StubBackend.log("CLINIC " + k.uid + " " + name + " opened, invitation code " + k.code + ", team " + k.teamId);
            return k.code;
        }
    }

    /** The uid of the clinic with this invitation code, or -1. */
    public static int uidOf(String invitationCode) {
        Class<?> shared = systemCopy();
        if (shared != null) return (Integer) StubBackend.call(shared, "uidOf", new Class<?>[]{String.class}, invitationCode);
        Clinics c = running();
        synchronized (c.state) {
            Clinic k = c.byCode(invitationCode);
            return k == null ? -1 : k.uid;
        }
    }

    /** The clinic accepts (true) or rejects the pending request of this patient; false when none is pending. */
    public static boolean answerRequest(int clinicUid, long patientUid, boolean accept) {
        Class<?> shared = systemCopy();
        if (shared != null) return (Boolean) StubBackend.call(shared, "answerRequest", new Class<?>[]{int.class, long.class, boolean.class}, clinicUid, patientUid, accept);
        Clinics c = running();
        synchronized (c.state) {
            Link l = c.link(patientUid, clinicUid);
            if (l == null || l.status != VERIFYING) return false;
            l.status = accept ? AUTHORIZED : REJECT;
            l.latest = State.now();
            if (accept) c.openChannel(l);
            StubBackend.log("CLINIC " + clinicUid + (accept ? " accepted " : " rejected ") + "patient " + patientUid);
            return true;
        }
    }

    /** The clinic adds the patient from its own side (as its portal does): an authorized link with a chat channel. */
    public static void addPatient(int clinicUid, long patientUid) {
        Class<?> shared = systemCopy();
        if (shared != null) {
            StubBackend.call(shared, "addPatient", new Class<?>[]{int.class, long.class}, clinicUid, patientUid);
            return;
        }
        Clinics c = running();
        synchronized (c.state) {
            Link l = c.link(patientUid, clinicUid);
            if (l == null) {
                l = new Link();
                l.clinic = c.clinics.get(clinicUid);
                l.patient = c.state.byUid.get(patientUid);
                if (l.clinic == null || l.patient == null) throw new IllegalArgumentException("no clinic " + clinicUid + " or patient " + patientUid);
                c.links.add(l);
            }
            l.status = AUTHORIZED;
            l.latest = State.now();
            c.openChannel(l);
            StubBackend.log("CLINIC " + clinicUid + " added patient " + patientUid);
        }
    }

    /**
     * The clinic's staff member comments on one of the patient's uploaded readings (by its result key): a reply in
     * the reading's discussion in their channel, carrying the reading. Returns the data of the MATTER_MOST_CLINIC
     * push the chat service sends for it ("message", "payload"), as Firebase would deliver it to MyFCMService.
     */
    @SuppressWarnings("unchecked")
    public static Map<String, String> commentOnReading(int clinicUid, long patientUid, String resultKey, String message) {
        Class<?> shared = systemCopy();
        if (shared != null) {
            return (Map<String, String>) StubBackend.call(shared, "commentOnReading", new Class<?>[]{int.class, long.class, String.class, String.class},
                    clinicUid, patientUid, resultKey, message);
        }
        Clinics c = running();
        synchronized (c.state) {
            Link l = c.link(patientUid, clinicUid);
            if (l == null || l.channel == null) throw new IllegalStateException("no chat channel between clinic " + clinicUid + " and patient " + patientUid);
            Post root = c.discussion(l, resultKey);
            if (root == null) throw new IllegalArgumentException("patient " + patientUid + " uploaded no reading " + resultKey);
            c.addPost(l.channel, l.clinic.staff, message, root.id, root.props.deepCopy(), List.of());
            JsonObject d = new JsonObject();
            d.addProperty("team_id", l.clinic.teamId);
            d.addProperty("channel_id", l.channel.id);
            d.addProperty("team_display_name", l.clinic.name);
            d.addProperty("user_name", "ac_" + l.clinic.staff.uid);
            d.addProperty("file_ids", "");
            d.addProperty("text", message);
            for (String k : new String[]{"key", "periodAndMark", "mgdl", "mmol"}) d.add(k.equals("key") ? "resultKey" : k, root.props.get(k));
            JsonObject payload = new JsonObject();
            payload.addProperty("type", 6); // NotificationType.MATTER_MOST_CLINIC
            payload.add("data", Api.array(d));
            Map<String, String> push = new LinkedHashMap<>();
            push.put("message", l.clinic.staffName + ": " + message);
            push.put("payload", payload.toString());
            return push;
        }
    }

    /** Per result key of the patient's readings, how many comments the clinics' staff wrote in its discussions. */
    static Map<String, Integer> staffComments(long patientUid) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        Clinics c = current;
        if (c == null) return counts;
        for (Link l : c.links) {
            if (l.patient == null || l.patient.uid != patientUid || l.channel == null) continue;
            String prefix = l.channel.id + "/";
            for (Map.Entry<String, Post> d : c.discussions.entrySet()) {
                if (!d.getKey().startsWith(prefix)) continue;
                for (Post p : c.posts) {
                    if (p.rootId.equals(d.getValue().id) && p.userId.equals(l.clinic.staff.id)) {
                        counts.merge(d.getKey().substring(prefix.length()), 1, Integer::sum);
                    }
                }
            }
        }
        return counts;
    }

    /** The status code of the patient's link with the clinic (1 verifying ... 5 deleted), 0 when none. */
    public static int linkStatus(int clinicUid, long patientUid) {
        Class<?> shared = systemCopy();
        if (shared != null) return (Integer) StubBackend.call(shared, "linkStatus", new Class<?>[]{int.class, long.class}, clinicUid, patientUid);
        Clinics c = running();
        synchronized (c.state) {
            Link l = c.link(patientUid, clinicUid);
            return l == null ? 0 : l.status;
        }
    }

    /** The clinic's staff member writes in the channel with this patient; returns the post id. */
    public static String reply(int clinicUid, long patientUid, String message) {
        Class<?> shared = systemCopy();
        if (shared != null) return (String) StubBackend.call(shared, "reply", new Class<?>[]{int.class, long.class, String.class}, clinicUid, patientUid, message);
        Clinics c = running();
        synchronized (c.state) {
            Link l = c.link(patientUid, clinicUid);
            if (l == null || l.channel == null) throw new IllegalStateException("no chat channel between clinic " + clinicUid + " and patient " + patientUid);
            Post p = c.addPost(l.channel, l.clinic.staff, message, "", new JsonObject(), List.of());
            return p.id;
        }
    }

    /** The messages of the channel between the clinic and the patient, oldest first, as "sender name: text". */
    public static List<String> messages(int clinicUid, long patientUid) {
        Class<?> shared = systemCopy();
        if (shared != null) {
            @SuppressWarnings("unchecked")
            List<String> r = (List<String>) StubBackend.call(shared, "messages", new Class<?>[]{int.class, long.class}, clinicUid, patientUid);
            return r;
        }
        Clinics c = running();
        synchronized (c.state) {
            List<String> out = new ArrayList<>();
            Link l = c.link(patientUid, clinicUid);
            if (l == null || l.channel == null) return out;
            for (Post p : c.posts) {
                if (!p.channelId.equals(l.channel.id)) continue;
                ChatUser u = c.chatUser(p.userId);
                out.add((u == null ? p.userId : u.name) + ": " + p.message + (p.fileIds.isEmpty() ? "" : " " + p.fileIds.size() + " file(s)"));
            }
            return out;
        }
    }

    // ---- backend: relations ---------------------------------------------------------------------------

    private void invitation(Api.Call c) throws Exception {
        Clinic k = byCode(c.x.form().get("code"));
        if (k == null) {
            c.x.json(200, Api.error(1206, 1206, "Invalid invitation code"));
            return;
        }
        JsonObject o = Api.result(1, "");
        o.addProperty("uid", String.valueOf(k.uid));
        o.addProperty("type", String.valueOf(TYPE_MM_CONNECTION));
        o.addProperty("name", k.name);
        c.x.json(200, o);
    }

    private void requestLink(Api.Call c) throws Exception {
        Clinic k = clinic(c.x.form().get("uid"));
        if (k == null) {
            c.x.json(200, Api.error(0, 1206, "No clinic with uid " + c.x.form().get("uid")));
            return;
        }
        Link l = link(c.me.uid, k.uid);
        if (l == null) {
            l = new Link();
            l.clinic = k;
            l.patient = c.me;
            links.add(l);
        }
        if (l.status == AUTHORIZED) {
            c.x.json(200, Api.error(0, 0, "ALREADY_AUTHORIZED"));
            return;
        }
        Instant now = State.now();
        l.requests.removeIf(t -> t.isBefore(now.minusSeconds(86400)));
        if (l.requests.size() >= REQUESTS_PER_DAY) {
            c.x.json(200, Api.error(0, 0, "REQUEST_OVER_LIMIT"));
            return;
        }
        l.requests.add(now);
        l.status = VERIFYING;
        l.latest = now;
        JsonObject o = Api.result(1, "");
        for (Map.Entry<String, JsonElement> e : entry(l).entrySet()) o.add(e.getKey(), e.getValue());
        c.x.json(200, o);
    }

    private void withdrawLink(Api.Call c) throws Exception {
        Link l = link(c.me.uid, parseInt(c.p.get("clinicUid")));
        if (l == null || l.status == DELETED || l.status == UNAUTHORIZED) {
            c.x.json(404, Api.error(0, 404, "No request to this clinic"));
            return;
        }
        if (l.status == AUTHORIZED) {
            c.x.json(200, Api.error(0, 0, "The link is authorized: remove it with a verification code"));
            return;
        }
        l.status = DELETED;
        l.latest = State.now();
        c.x.json(200, Api.result(1, ""));
    }

    private void relationListSync(Api.Call c) throws Exception {
        JsonArray data = new JsonArray();
        for (Link l : links) {
            if (l.patient.uid == c.me.uid && (l.status == VERIFYING || l.status == AUTHORIZED || l.status == REJECT)) data.add(entry(l));
        }
        JsonObject o = Api.result(1, "");
        o.add("data", data);
        c.x.json(200, o);
    }

    private void removeNoticeCode(Api.Call c, String channel) throws Exception {
        Map<String, String> f = c.x.form();
        String areaCode = f.getOrDefault("areaCode", "");
        String to = f.getOrDefault("to", "");
        Link l = link(c.me.uid, parseInt(f.get("uid")));
        if (!State.numberKey(areaCode, to).equals(State.numberKey(c.me.areaCode, c.me.number))) {
            c.x.json(200, Api.error(0, 1401, "The number is not this account's"));
            return;
        }
        if (l == null || l.status != AUTHORIZED) {
            c.x.json(200, Api.error(0, 0, "No authorized link with this clinic"));
            return;
        }
        State.Code code = state.sendCode(areaCode, to, c.me.account, channel);
        StubBackend.log("CODE " + channel + " (relation remove) to +" + areaCode + " " + to + ": " + code.code);
        JsonObject data = new JsonObject();
        data.addProperty("effectiveTime", State.UTC_EFFECTIVE.format(code.expiresAt));
        JsonObject o = Api.result(1, "");
        o.add("data", Api.array(data));
        c.x.json(200, o);
    }

    private void relationRemove(Api.Call c) throws Exception {
        Map<String, String> f = c.x.form();
        String areaCode = f.getOrDefault("areaCode", "");
        String to = f.getOrDefault("to", "");
        State.Code code = state.lastCodes.get(State.numberKey(areaCode, to));
        if (!State.numberKey(areaCode, to).equals(State.numberKey(c.me.areaCode, c.me.number))
                || code == null || !code.live(State.now()) || !code.code.equals(f.get("code"))) {
            c.x.json(400, Api.error(0, 1401, code != null && code.used ? "The verification code has already been used" : "Invalid verification code"));
            return;
        }
        Link l = link(c.me.uid, parseInt(f.get("uid")));
        if (l == null || l.status != AUTHORIZED) {
            c.x.json(400, Api.error(0, 0, "No authorized link with this clinic"));
            return;
        }
        code.used = true;
        l.status = UNAUTHORIZED;
        l.latest = State.now();
        if (l.channel != null) l.channel.members.removeIf(u -> u.uid == c.me.uid);
        c.x.json(200, Api.result(1, ""));
    }

    // ---- backend: chat teams ----------------------------------------------------------------------------

    private void teamInfo(Api.Call c) throws Exception {
        Link l = authorized(c, parseInt(c.p.get("clinicUid")));
        if (l == null) return;
        JsonObject d = new JsonObject();
        d.addProperty("teamId", l.clinic.teamId);
        d.addProperty("serverInfo", BackendFiles.CHAT_HOSTS.get(0));
        JsonObject o = Api.result(1001, "");
        o.add("data", d);
        c.x.json(200, o);
    }

    private void channelInfo(Api.Call c) throws Exception {
        Link l = authorized(c, parseInt(c.p.get("clinicUid")));
        if (l == null) return;
        if (!String.valueOf(c.me.uid).equals(c.p.get("uid")) || !l.clinic.teamId.equals(c.p.get("teamId"))) {
            c.x.json(200, Api.error(1002, 0, "member or team does not match"));
            return;
        }
        JsonArray members = new JsonArray();
        for (ChatUser u : l.channel.members) {
            JsonObject m = new JsonObject();
            m.addProperty("uid", String.valueOf(u.uid));
            m.addProperty("mmuid", u.id);
            m.addProperty("name", u.name);
            m.addProperty("identity", u.identity);
            members.add(m);
        }
        JsonObject d = new JsonObject();
        d.addProperty("channelId", l.channel.id);
        d.add("memberList", members);
        JsonObject o = Api.result(1001, "");
        o.add("data", d);
        c.x.json(200, o);
    }

    private void userInfo(Api.Call c) throws Exception {
        Link l = authorized(c, parseInt(c.p.get("clinicUid")));
        if (l == null) return;
        if (!l.clinic.teamId.equals(c.p.get("teamId"))) {
            c.x.json(200, Api.error(1002, 0, "team does not match"));
            return;
        }
        JsonObject d = new JsonObject();
        d.addProperty("token", patientChatUser(c.me).token);
        JsonObject o = Api.result(1001, "");
        o.add("data", d);
        c.x.json(200, o);
    }

    private void countUnread(Api.Call c) throws Exception {
        ChatUser me = patientChatUser(c.me);
        int unread = 0;
        for (Channel ch : channels.values()) {
            if (!ch.teamId.equals(c.p.get("teamId")) || !ch.members.contains(me)) continue;
            long seen = ch.lastViewed.getOrDefault(me.id, 0L);
            for (Post p : posts) if (p.channelId.equals(ch.id) && !p.userId.equals(me.id) && p.createAt > seen) unread++;
        }
        JsonObject d = new JsonObject();
        d.addProperty("unreadCount", unread);
        JsonObject o = Api.result(1001, "");
        o.add("data", d);
        c.x.json(200, o);
    }

    /** postTest: the discussion of one of the caller's readings in their channel with the clinic, opened on first use. */
    private void measurementDiscussion(Api.Call c) throws Exception {
        Link l = authorized(c, parseInt(c.p.get("clinicUid")));
        if (l == null) return;
        if (!l.clinic.teamId.equals(c.p.get("teamId")) || !l.channel.id.equals(c.p.get("channelId"))) {
            c.x.json(200, Api.error(1002, 0, "team or channel does not match"));
            return;
        }
        Post root = discussion(l, c.p.get("resultKey"));
        if (root == null) {
            c.x.json(200, Api.error(1002, 0, "No uploaded reading with this resultKey"));
            return;
        }
        JsonObject d = new JsonObject();
        d.addProperty("postId", root.id);
        d.add("msg", root.props.deepCopy());
        JsonObject o = Api.result(1001, "");
        o.add("data", d);
        c.x.json(200, o);
    }

    /** The root post of the reading's discussion in the link's channel (its props describe the reading); null when no such upload. */
    private Post discussion(Link l, String resultKey) {
        Post root = discussions.get(l.channel.id + "/" + resultKey);
        if (root != null) return root;
        ReadingApi readings = ReadingApi.current;
        ReadingApi.Reading r = readings == null ? null : readings.readings.getOrDefault(l.patient.uid, Map.of()).get(resultKey);
        if (r == null) return null;
        root = addPost(l.channel, patientChatUser(l.patient), "", "", readingProps(resultKey, r.fields), List.of());
        root.type = "custom_measurement"; // a card of the clinic's portal, not a chat line
        discussions.put(l.channel.id + "/" + resultKey, root);
        return root;
    }

    /** What the discussion's posts carry of the reading, from the fields of its upload. */
    private static JsonObject readingProps(String resultKey, JsonObject f) {
        JsonObject p = new JsonObject();
        p.addProperty("key", new String(java.util.Base64.getUrlDecoder().decode(resultKey), java.nio.charset.StandardCharsets.UTF_8));
        int mgdl = parseInt(str(f, "result"));
        int mark = parseInt(str(f, "mark")), period = parseInt(str(f, "period"));
        String displayTime = str(f, "displayTime");
        p.addProperty("mgdl", String.valueOf(mgdl));
        p.addProperty("mmol", String.format(Locale.ROOT, "%.1f", mgdl / 18.0));
        p.addProperty("patient_mark", mark);
        p.addProperty("patient_period", period);
        p.addProperty("periodAndMark", String.valueOf(periodAndMark(period, mark)));
        p.addProperty("displayTime", displayTime);
        p.addProperty("ym", displayTime.length() >= 6 ? displayTime.substring(0, 6) : "");
        p.addProperty("patient_hi", flag(str(f, "hi")));
        p.addProperty("patient_lo", flag(str(f, "lo")));
        // outside the goal the upload carried for the reading's mark (before meal, after meal, otherwise bedtime)
        String goal = mark == 2 ? "ac" : mark == 1 ? "pc" : "bed";
        p.addProperty("patient_displayHi", mgdl > number(str(f, goal + "Hi"), Double.MAX_VALUE));
        p.addProperty("patient_displayLo", mgdl < number(str(f, goal + "Lo"), -1));
        return p;
    }

    /** MarkAndPeriod's index of a period (Period) and a mark (Mark: 1 after, 2 before meal). */
    private static int periodAndMark(int period, int mark) {
        switch (period) {
            case 6: return 0;
            case 1: return mark == 2 ? 1 : mark == 1 ? 2 : 9;
            case 2: return mark == 2 ? 3 : mark == 1 ? 4 : 9;
            case 3: return mark == 2 ? 5 : mark == 1 ? 6 : 9;
            case 0: return 7;
            case 5: return 8;
            default: return 9;
        }
    }

    private static boolean flag(String v) {
        return v.equals("1") || v.equalsIgnoreCase("true");
    }

    private static double number(String v, double none) {
        try {
            return Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return none;
        }
    }

    // ---- chat server ------------------------------------------------------------------------------------

    private void createPost(Api.Call c) throws Exception {
        ChatUser u = chatCaller(c);
        if (u == null) return;
        JsonObject b = c.x.json() != null && c.x.json().isJsonObject() ? c.x.json().getAsJsonObject() : new JsonObject();
        Channel ch = channels.get(str(b, "channel_id"));
        if (ch == null || !ch.members.contains(u)) {
            c.x.json(403, mmError("api.context.permissions.app_error", "You do not have the appropriate permissions.", 403));
            return;
        }
        List<String> fileIds = new ArrayList<>();
        if (b.has("file_ids") && b.get("file_ids").isJsonArray()) {
            for (JsonElement e : b.getAsJsonArray("file_ids")) {
                FileInfo fi = files.get(e.getAsString());
                if (fi == null || !fi.channelId.equals(ch.id)) {
                    c.x.json(400, mmError("api.post.create_post.file_ids.app_error", "Invalid file id " + e.getAsString(), 400));
                    return;
                }
                fileIds.add(fi.id);
            }
        }
        String message = str(b, "message");
        if (message.isEmpty() && fileIds.isEmpty()) {
            c.x.json(400, mmError("api.post.create_post.message.app_error", "A message or a file is required", 400));
            return;
        }
        JsonObject props = b.has("props") && b.get("props").isJsonObject() ? b.getAsJsonObject("props") : new JsonObject();
        // The root_id is stored as sent without checking that such a post exists in the channel,
        // unlike Mattermost, which rejects a reply whose root post is missing or belongs to
        // another channel.
        Post p = addPost(ch, u, message, str(b, "root_id"), props, fileIds);
        c.x.json(201, postJson(p));
    }

    private void channelPosts(Api.Call c) throws Exception {
        ChatUser u = chatCaller(c);
        if (u == null) return;
        Channel ch = channels.get(c.p.get("channelId"));
        if (ch == null || !ch.members.contains(u)) {
            c.x.json(403, mmError("api.context.permissions.app_error", "You do not have the appropriate permissions.", 403));
            return;
        }
        // The page size is clamped to 1..200 with a default of 60, as in Mattermost, but this stub
        // ignores the "page" and "since" query parameters, which Mattermost uses for paging and
        // for changes since a time; only "before" and "after" pick the window here.
        int perPage = Math.max(1, Math.min(200, parseInt(c.x.query.getOrDefault("per_page", "60"))));
        List<Post> all = new ArrayList<>();
        for (Post p : posts) if (p.channelId.equals(ch.id)) all.add(p); // oldest first
        List<Post> page = new ArrayList<>();
        String before = c.x.query.get("before"), after = c.x.query.get("after");
        if (after != null && !after.isEmpty()) {
            int i = indexOf(all, after);
            for (int k = i + 1; k < all.size() && page.size() < perPage; k++) page.add(all.get(k));
        } else {
            int end = before != null && !before.isEmpty() ? indexOf(all, before) : all.size();
            for (int k = end - 1; k >= 0 && page.size() < perPage; k--) page.add(0, all.get(k));
        }
        JsonArray order = new JsonArray();
        JsonObject map = new JsonObject();
        for (int k = page.size() - 1; k >= 0; k--) { // newest first
            order.add(page.get(k).id);
            map.add(page.get(k).id, postJson(page.get(k)));
        }
        JsonObject o = new JsonObject();
        o.add("order", order);
        o.add("posts", map);
        // next_post_id and prev_post_id are always empty in this stub, whereas Mattermost fills
        // them with the ids of the posts just past each end of the returned page so a client can
        // page on.
        o.addProperty("next_post_id", "");
        o.addProperty("prev_post_id", "");
        c.x.json(200, o);
    }

    private void viewChannel(Api.Call c) throws Exception {
        ChatUser u = chatCaller(c);
        if (u == null) return;
        JsonObject b = c.x.json() != null && c.x.json().isJsonObject() ? c.x.json().getAsJsonObject() : new JsonObject();
        Channel ch = channels.get(str(b, "channel_id"));
        if (!(u.id.equals(c.p.get("userId")) || "me".equals(c.p.get("userId"))) || ch == null || !ch.members.contains(u)) {
            c.x.json(403, mmError("api.context.permissions.app_error", "You do not have the appropriate permissions.", 403));
            return;
        }
        long now = nextCreateAt();
        ch.lastViewed.put(u.id, now);
        JsonObject times = new JsonObject();
        times.addProperty(ch.id, now);
        JsonObject o = new JsonObject();
        o.addProperty("status", "OK");
        o.add("last_viewed_at_times", times);
        c.x.json(200, o);
    }

    private void uploadFile(Api.Call c) throws Exception {
        ChatUser u = chatCaller(c);
        if (u == null) return;
        Map<String, Exchange.Part> parts = c.x.parts();
        Channel ch = channels.get(c.x.form().getOrDefault("channel_id", c.x.query.getOrDefault("channel_id", "")));
        // Only the one part named "files" is stored and a single client_ids value echoed, while
        // Mattermost takes several files in one upload and answers with one file info per file.
        Exchange.Part file = parts.get("files");
        if (ch == null || !ch.members.contains(u)) {
            c.x.json(403, mmError("api.context.permissions.app_error", "You do not have the appropriate permissions.", 403));
            return;
        }
        if (file == null || file.filename == null || file.data.length == 0) {
            c.x.json(400, mmError("api.file.upload_file.incorrect_number_of_files.app_error", "No file in the part \"files\"", 400));
            return;
        }
        FileInfo fi = new FileInfo();
        fi.id = newId();
        fi.name = file.filename;
        int dot = fi.name.lastIndexOf('.');
        fi.extension = dot < 0 ? "" : fi.name.substring(dot + 1).toLowerCase(Locale.ROOT);
        fi.mimeType = file.contentType == null ? "application/octet-stream" : file.contentType;
        fi.channelId = ch.id;
        fi.userId = u.id;
        fi.data = file.data;
        fi.hash = State.sha256(file.data).replaceAll("[^A-Za-z0-9]", "");
        fi.createAt = nextCreateAt();
        files.put(fi.id, fi);
        JsonObject info = new JsonObject();
        info.addProperty("id", fi.id);
        info.addProperty("user_id", fi.userId);
        info.addProperty("post_id", "");
        info.addProperty("create_at", fi.createAt);
        info.addProperty("name", fi.name);
        info.addProperty("extension", fi.extension);
        info.addProperty("size", fi.data.length);
        info.addProperty("mime_type", fi.mimeType);
        JsonObject o = new JsonObject();
        o.add("file_infos", Api.array(info));
        JsonArray clientIds = new JsonArray();
        if (c.x.form().containsKey("client_ids")) clientIds.add(c.x.form().get("client_ids"));
        o.add("client_ids", clientIds);
        c.x.json(201, o);
    }

    private void filePreview(Api.Call c) throws Exception {
        ChatUser u = chatCaller(c);
        if (u == null) return;
        FileInfo fi = files.get(c.p.get("fileId"));
        Channel ch = fi == null ? null : channels.get(fi.channelId);
        if (ch == null || !ch.members.contains(u)) {
            c.x.json(404, mmError("app.file_info.get.app_error", "Unable to get the file", 404));
            return;
        }
        // The stored bytes are returned as they are for any file type, unlike Mattermost, which
        // serves a scaled preview image and gives an error for files that have no preview.
        c.x.bytes(200, fi.mimeType, fi.data);
    }

    private void fileLink(Api.Call c) throws Exception {
        ChatUser u = chatCaller(c);
        if (u == null) return;
        FileInfo fi = files.get(c.p.get("fileId"));
        Channel ch = fi == null ? null : channels.get(fi.channelId);
        if (ch == null || !ch.members.contains(u)) {
            c.x.json(404, mmError("app.file_info.get.app_error", "Unable to get the file", 404));
            return;
        }
        JsonObject o = new JsonObject();
        o.addProperty("link", "https://" + BackendFiles.CHAT_HOSTS.get(0) + "/files/" + fi.id + "/public?h=" + fi.hash);
        c.x.json(200, o);
    }

    private void publicFile(Api.Call c) throws Exception {
        FileInfo fi = files.get(c.p.get("fileId"));
        if (fi == null || !fi.hash.equals(c.x.query.get("h"))) {
            c.x.json(400, mmError("api.file.get_file.public_invalid.app_error", "The public link does not appear to be valid", 400));
            return;
        }
        c.x.bytes(200, fi.mimeType, fi.data);
    }

    // ---- helpers ----------------------------------------------------------------------------------------

    private Link authorized(Api.Call c, int clinicUid) throws Exception {
        Link l = link(c.me.uid, clinicUid);
        if (l == null || l.status != AUTHORIZED || !l.clinic.chat || l.channel == null) {
            c.x.json(200, Api.error(1002, 0, "No authorized chat with clinic " + clinicUid));
            return null;
        }
        return l;
    }

    /** The chat user of the request's token ("Authorization: Bearer <token>"), or null after a 401. */
    private ChatUser chatCaller(Api.Call c) throws Exception {
        // Only the Authorization header is read here, taking its last word as the token;
        // Mattermost also accepts a session token from its auth cookie or an access_token query
        // parameter.
        String h = c.x.header("Authorization");
        String token = h == null ? "" : h.trim();
        int sp = token.lastIndexOf(' ');
        if (sp >= 0) token = token.substring(sp + 1);
        ChatUser u = chatUsersByToken.get(token);
        if (u == null) c.x.json(401, mmError("api.context.session_expired.app_error", "Invalid or expired session, please login again.", 401));
        return u;
    }

    private JsonObject entry(Link l) {
        JsonObject o = new JsonObject();
        o.addProperty("uid", l.clinic.uid);
        o.addProperty("type", TYPE_MM_CONNECTION);
        o.addProperty("name", l.clinic.name);
        o.addProperty("desc", l.clinic.desc);
        o.addProperty("number", l.clinic.number);
        o.addProperty("address", l.clinic.address);
        o.addProperty("administrator", l.clinic.administrator);
        o.addProperty("email", l.clinic.email);
        o.addProperty("isEnableMMService", l.clinic.chat ? 1 : 0);
        o.addProperty("status", l.status);
        o.addProperty("latestTime", State.stamp(l.latest));
        return o;
    }

    private void openChannel(Link l) {
        if (l.channel == null) {
            Channel ch = new Channel();
            ch.id = newId();
            ch.teamId = l.clinic.teamId;
            channels.put(ch.id, ch);
            l.channel = ch;
        }
        ChatUser me = patientChatUser(l.patient);
        if (!l.channel.members.contains(l.clinic.staff)) l.channel.members.add(l.clinic.staff);
        if (!l.channel.members.contains(me)) l.channel.members.add(me);
    }

    private ChatUser patientChatUser(State.Account a) {
        ChatUser u = patientChatUsers.get(a.uid);
        if (u == null) {
            u = newChatUser(a.uid, a.name == null || a.name.equals("NONE") ? a.account : a.name, 0);
            patientChatUsers.put(a.uid, u);
        }
        return u;
    }

    private ChatUser newChatUser(long uid, String name, int identity) {
        ChatUser u = new ChatUser();
        u.id = newId();
        u.token = newId();
        u.uid = uid;
        u.name = name;
        u.identity = identity;
        chatUsersByToken.put(u.token, u);
        return u;
    }

    private ChatUser chatUser(String id) {
        for (ChatUser u : chatUsersByToken.values()) if (u.id.equals(id)) return u;
        return null;
    }

    private Post addPost(Channel ch, ChatUser u, String message, String rootId, JsonObject props, List<String> fileIds) {
        Post p = new Post();
        p.id = newId();
        p.channelId = ch.id;
        p.userId = u.id;
        p.rootId = rootId == null ? "" : rootId;
        p.message = message;
        p.props = props;
        p.fileIds.addAll(fileIds);
        p.createAt = nextCreateAt();
        posts.add(p);
        // the writer has seen the channel up to their own post
        ch.lastViewed.put(u.id, p.createAt);
        return p;
    }

    private static JsonObject postJson(Post p) {
        JsonObject o = new JsonObject();
        o.addProperty("id", p.id);
        o.addProperty("create_at", p.createAt);
        o.addProperty("update_at", p.createAt);
        o.addProperty("edit_at", 0);
        o.addProperty("delete_at", 0);
        o.addProperty("is_pinned", false);
        o.addProperty("user_id", p.userId);
        o.addProperty("channel_id", p.channelId);
        o.addProperty("root_id", p.rootId);
        o.addProperty("parent_id", p.rootId);
        o.addProperty("original_id", "");
        o.addProperty("message", p.message);
        o.addProperty("type", p.type);
        o.add("props", p.props.deepCopy());
        // hashtags is always empty in this stub, while Mattermost parses the hashtags out of the
        // message text when it saves a post.
        o.addProperty("hashtags", "");
        JsonArray ids = new JsonArray();
        for (String f : p.fileIds) ids.add(f);
        o.add("file_ids", ids);
        o.addProperty("pending_post_id", "");
        return o;
    }

    private static JsonObject mmError(String id, String message, int status) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("message", message);
        o.addProperty("detailed_error", "");
        o.addProperty("request_id", "");
        o.addProperty("status_code", status);
        return o;
    }

    private Link link(long patientUid, int clinicUid) {
        for (Link l : links) if (l.patient.uid == patientUid && l.clinic.uid == clinicUid) return l;
        return null;
    }

    private Clinic clinic(String uid) {
        return clinics.get(parseInt(uid));
    }

    private Clinic byCode(String code) {
        if (code == null) return null;
        for (Clinic k : clinics.values()) if (k.code.equalsIgnoreCase(code.trim())) return k;
        return null;
    }

    private String newInvitationCode() {
        String alphabet = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        while (true) {
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < 8; i++) b.append(alphabet.charAt(random.nextInt(alphabet.length())));
            if (byCode(b.toString()) == null) return b.toString();
        }
    }

    /** A MatterMost-style id: 26 characters of [a-z0-9]. */
    private String newId() {
        String alphabet = "abcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < 26; i++) b.append(alphabet.charAt(random.nextInt(alphabet.length())));
        return b.toString();
    }

    /** Milliseconds now, strictly after the last one handed out, so posts keep their order. */
    private long nextCreateAt() {
        lastCreateAt = Math.max(System.currentTimeMillis(), lastCreateAt + 1);
        return lastCreateAt;
    }

    private static int indexOf(List<Post> all, String id) {
        for (int i = 0; i < all.size(); i++) if (all.get(i).id.equals(id)) return i;
        return -1;
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s == null ? "" : s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    // ---- one stand-in per JVM, whatever class loader asks (as StubBackend) --------------------------------

    private static Clinics running() {
        StubBackend.start();
        Clinics c = current;
        if (c == null) throw new IllegalStateException("the backend stand-in runs in another process: clinics are reached only in the process that serves it");
        return c;
    }

    private static Class<?> systemCopy() {
        return StubBackend.systemCopy(Clinics.class);
    }
}
