/* Stand-in for the app's backend (not reachable here): what the push messages of MyFCMService lead the app to
 * call that no other part of the stand-in serves — the download of one section of an account's glucose readings
 * (GET /api/v3/measure/type/download/uid/{uid}/ym/{yyyyMM}/section/{yyyyMMdd-yyyyMMdd}/key/{key}, answered in the
 * shape SectionDownloadCallback hands to RecordJSONSaveToDatabase and GlucoseRecordEntity(uid, json)), read from
 * the readings ReadingApi keeps — and the readings a clinic's point-of-care device adds to an account, after which
 * the backend sends the NEW_POCT_DATA push (type 1, data [{ym, section}]). */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class PushApi {

    /** GlucoseRecord.DATA_TYPE_POCT: a reading taken on the clinic's point-of-care meter. */
    static final int DATA_TYPE_POCT = 2;
    /** The app's default goals (goal_combine_original): before meal, after meal, bedtime, each min and max. */
    static final int[] DEFAULT_GOALS = {70, 120, 90, 140, 90, 150};
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyyMMddHHmmss", Locale.ENGLISH);

    interface Routes {
        void add(String method, String pattern, Api.Auth auth, Api.Handler handler);
    }

    /** The running stand-in's instance, for Pushes (the run's or test's side). */
    static PushApi current;

    private final State state;
    PushApi(State state) {
        this.state = state;
        current = this;
    }

    State state() {
        return state;
    }

    void register(Routes api) {
        api.add("GET", "/api/v3/measure/type/download/uid/{uid}/ym/{ym}/section/{section}/key/{key}", Api.Auth.OAUTH, this::sectionDownload);
    }

    /**
     * The account's readings whose display day lies in the section, or, when the section is the day that ends a
     * third of the month (as the sync list names it: "10", "20", the last day), those measured in that third;
     * the key (the app sends "none") asks for all of them.
     */
    private void sectionDownload(Api.Call c) throws Exception {
        if (!String.valueOf(c.me.uid).equals(c.p.get("uid"))) {
            c.x.json(200, Api.result(0, "uid does not match the signed-in account"));
            return;
        }
        String ym = c.p.get("ym");
        String section = c.p.get("section");
        boolean third = section.matches("\\d{2}");
        if (!ym.matches("\\d{6}") || !(third || section.matches("\\d{8}-\\d{8}"))) {
            c.x.json(200, Api.result(0, "ym is yyyyMM and section yyyyMMdd-yyyyMMdd or the day that ends a third of the month"));
            return;
        }
        String from = third ? ym : section.substring(0, 8);
        String to = third ? ym : section.substring(9);
        JsonArray data = new JsonArray();
        for (ReadingApi.Reading r : ReadingApi.current.readings.getOrDefault(c.me.uid, Map.of()).values()) {
            String day = r.fields.get("displayTime").getAsString().substring(0, 8);
            if (third ? SyncApi.inSection(r, ym, section) : day.compareTo(from) >= 0 && day.compareTo(to) <= 0) data.add(downloadShape(r));
        }
        JsonObject o = Api.result(1, "");
        o.add("data", data);
        c.x.json(200, o);
    }

    /**
     * A clinic's point-of-care reading for the account, measured at the given local time in the given zone;
     * the goals it is judged by are the account's (measureRange types 1, 2, 3) or the app's defaults.
     * Returns the data map of the NEW_POCT_DATA push the backend sends for it.
     */
    Map<String, String> addClinicReading(long uid, String localTime, String zone, int mgdl, String meterSn) {
        State.Account a = state.byUid.get(uid);
        if (a == null) throw new IllegalArgumentException("no account with uid " + uid);
        if (!localTime.matches("\\d{14}")) throw new IllegalArgumentException("localTime is yyyyMMddHHmmss");
        LocalDateTime local = LocalDateTime.parse(localTime, STAMP);
        String utc = STAMP.format(local.atZone(ZoneId.of(zone)).withZoneSameInstant(ZoneOffset.UTC));
        // the fields of an upload (NetworkController.singleRecordUpload), as the clinic's device sends them
        Map<String, String> f = new LinkedHashMap<>();
        f.put("uid", String.valueOf(uid));
        f.put("time", localTime);
        f.put("result", String.valueOf(mgdl));
        f.put("mark", "0");
        f.put("period", "0");
        f.put("displayTime", localTime);
        f.put("displayResult", String.valueOf(mgdl));
        f.put("displayMark", "0");
        f.put("displayPeriod", "0");
        // the meter's HI/LO flags: above 600 or below 10 mg/dL
        f.put("hi", mgdl > 600 ? "1" : "0");
        f.put("lo", mgdl < 10 ? "1" : "0");
        f.put("cs", "0");
        f.put("temp", "0");
        f.put("avg", "0");
        f.put("src", String.valueOf(DATA_TYPE_POCT));
        f.put("sn", meterSn);
        f.put("utcTime", utc);
        f.put("timezone", zone);
        int[] g = goals(a);
        f.put("acLo", String.valueOf(g[0]));
        f.put("acHi", String.valueOf(g[1]));
        f.put("pcLo", String.valueOf(g[2]));
        f.put("pcHi", String.valueOf(g[3]));
        f.put("bedLo", String.valueOf(g[4]));
        f.put("bedHi", String.valueOf(g[5]));
        f.put("lon", "");
        f.put("lat", "");
        f.put("ruid", "");
        f.put("errCode", "0");
        f.put("update", State.stamp(State.now()));
        f.put("vestingDay", localTime.substring(0, 8));
        String key = ReadingApi.resultKey(uid, f);
        f.put("key", key);
        JsonObject fields = new JsonObject();
        for (Map.Entry<String, String> e : f.entrySet()) fields.addProperty(e.getKey(), e.getValue());
        ReadingApi.current.readings.computeIfAbsent(uid, k -> new LinkedHashMap<>()).put(key, new ReadingApi.Reading(key, fields));

        String day = localTime.substring(0, 8);
        JsonObject item = new JsonObject();
        item.addProperty("ym", localTime.substring(0, 6));
        item.addProperty("section", day + "-" + day);
        JsonObject payload = new JsonObject();
        payload.addProperty("type", 1);
        payload.add("data", Api.array(item));
        Map<String, String> message = new LinkedHashMap<>();
        message.put("message", "Your clinic added a glucose reading of " + mgdl + " mg/dL");
        message.put("payload", payload.toString());
        StubBackend.log("PUSH NEW_POCT_DATA to uid " + uid + ": " + payload);
        return message;
    }

    /** A kept reading as the download gives it: its upload fields plus the tags of what hangs on it. */
    static JsonObject downloadShape(ReadingApi.Reading r) {
        JsonObject d = r.fields.deepCopy();
        d.addProperty("note", r.note == null ? 0 : 1);
        d.addProperty("photo", r.photos.isEmpty() ? 0 : 1);
        // note-info option types: 1 medicine, 2 exercise, 3 insulin, 4 carbohydrates
        d.addProperty("medicine", r.infos.containsKey(1) ? 1 : 0);
        d.addProperty("sport", r.infos.containsKey(2) ? 1 : 0);
        d.addProperty("insulin", r.infos.containsKey(3) ? 1 : 0);
        d.addProperty("carbohydrates", r.infos.containsKey(4) ? 1 : 0);
        // clinic comments are counted by the chat server (commentCountNotice), not carried here
        d.addProperty("comment", 0);
        d.addProperty("deleteType", Integer.parseInt(r.deleteType));
        d.addProperty("deleteReason", r.deleteReason);
        d.addProperty("deleteTag", r.deleted ? 1 : 0);
        return d;
    }

    private static int[] goals(State.Account a) {
        int[] g = DEFAULT_GOALS.clone();
        for (int type = 1; type <= 3; type++) {
            int[] hl = a.ranges.get(type);
            if (hl != null) {
                g[(type - 1) * 2] = hl[1];
                g[(type - 1) * 2 + 1] = hl[0];
            }
        }
        return g;
    }

    /** The push tokens the account's devices sent (sendSimpleNotificationServiceInfo), by device id. */
    Map<String, String> pushTokens(long uid) {
        State.Account a = state.byUid.get(uid);
        Map<String, String> tokens = new LinkedHashMap<>();
        if (a == null) return tokens;
        for (Map.Entry<String, String> d : a.devices.entrySet()) {
            if (d.getValue().startsWith("push ")) tokens.put(d.getKey(), d.getValue().substring(5).split(" ")[0]);
        }
        return tokens;
    }
}
