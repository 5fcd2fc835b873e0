/* Stand-in for the app's backend (not reachable here): keeping an account's glucose readings in step between the
 * backend and each of its installs — the list of the account's day sections with their trace codes
 * (syncList), the compare of one section against the key an install built from its own rows (wideCompare), the
 * deletion of a reading (testDel for readings entered by hand, delete-test-data for a meter's readings) and the
 * meter's error log and battery sent after a sync (errorRecord). The readings are the ones ReadingApi keeps; a
 * section is a third of a month as GlucoseRecordDAO.getRecordBySectionOfMonth cuts it (days 1-10 "10", 11-20 "20",
 * 21 to the month's last day, named by that day), and its trace code is KeyDAO.generateSectionValueKey's. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class SyncApi {

    interface Routes {
        void add(String method, String pattern, Api.Auth auth, Api.Handler handler);
    }

    /** The running stand-in's instance, for Api's syncList route. */
    static SyncApi current;

    /** The meters' error logs as sent, by serial: [{meterSyncDate, errorData{...}}]. */
    final Map<String, JsonArray> errorLogs = new TreeMap<>();

    SyncApi() {
        current = this;
    }

    void register(Routes api) {
        api.add("GET", "/api/v2/measure/type/wideCompare/uid/{uid}/ym/{ym}/section/{section}/key/{key}", Api.Auth.OAUTH, this::wideCompare);
        api.add("GET", "/api/v1/measure/type/testDel/resultKey/{resultKey}", Api.Auth.OAUTH, this::testDel);
        api.add("POST", "/api/v1/delete-test-data", Api.Auth.OAUTH, this::deleteTestData);
        api.add("POST", "/api/v1/user/meter/{sn}/errorRecord", Api.Auth.OAUTH, this::errorRecord);
    }

    /** yyyyMM + the section's day name: "10", "20" or the month's last day, for a reading measured on yyyyMMdd. */
    static String sectionOf(String yyyyMMdd) {
        int day = Integer.parseInt(yyyyMMdd.substring(6, 8));
        String ym = yyyyMMdd.substring(0, 6);
        if (day <= 10) return ym + "10";
        if (day <= 20) return ym + "20";
        return ym + YearMonth.of(Integer.parseInt(ym.substring(0, 4)), Integer.parseInt(ym.substring(4))).lengthOfMonth();
    }

    /** Whether a reading measured on yyyyMMdd lies in section day {@code day} of month ym. */
    static boolean inSection(ReadingApi.Reading r, String ym, String day) {
        String date = r.fields.get("time").getAsString().substring(0, 8);
        if (!date.startsWith(ym)) return false;
        int d = Integer.parseInt(date.substring(6, 8));
        switch (day) {
            case "10":
                return d <= 10;
            case "20":
                return d >= 11 && d <= 20;
            default:
                return d >= 21 && d <= Integer.parseInt(day);
        }
    }

    private static List<ReadingApi.Reading> section(long uid, String ym, String day) {
        List<ReadingApi.Reading> out = new ArrayList<>();
        for (ReadingApi.Reading r : ReadingApi.current.readings.getOrDefault(uid, Map.of()).values()) {
            if (inSection(r, ym, day)) out.add(r);
        }
        out.sort(Comparator.comparing(r -> r.fields.get("time").getAsString()));
        return out;
    }

    private static String field(JsonObject d, String name) {
        JsonElement e = d.get(name);
        return e == null || e.isJsonNull() ? "null" : e.getAsString();
    }

    /** KeyDAO.generateSectionValueKey over the section's kept (not deleted) readings, hashed; "none" when there are none. */
    static String traceCode(long uid, List<ReadingApi.Reading> readings) {
        StringBuilder b = new StringBuilder();
        for (ReadingApi.Reading r : readings) {
            if (r.deleted) continue;
            JsonObject d = PushApi.downloadShape(r);
            b.append(uid);
            for (String f : new String[]{"displayTime", "displayResult", "displayMark", "displayPeriod", "note", "photo",
                    "comment", "medicine", "insulin", "sport", "carbohydrates"}) {
                b.append(field(d, f));
            }
        }
        return b.length() == 0 ? "none" : State.sha256(b.toString());
    }

    /** GET syncList: every section the account has readings in, oldest first, with its trace code and deletions. */
    void syncList(Api.Call c) throws Exception {
        if (!String.valueOf(c.me.uid).equals(c.p.get("uid"))) {
            c.x.json(200, Api.result(0, "uid does not match the signed-in account"));
            return;
        }
        TreeMap<String, Boolean> sections = new TreeMap<>();
        for (ReadingApi.Reading r : ReadingApi.current.readings.getOrDefault(c.me.uid, Map.of()).values()) {
            sections.put(sectionOf(r.fields.get("time").getAsString().substring(0, 8)), true);
        }
        JsonArray list = new JsonArray();
        for (String s : sections.keySet()) {
            List<ReadingApi.Reading> in = section(c.me.uid, s.substring(0, 6), s.substring(6));
            int deleted = 0;
            for (ReadingApi.Reading r : in) if (r.deleted) deleted++;
            JsonObject j = new JsonObject();
            j.addProperty("section", s);
            j.addProperty("sectionTraceCode", traceCode(c.me.uid, in));
            j.addProperty("sectionDataDelCount", deleted);
            list.add(j);
        }
        JsonObject d = new JsonObject();
        d.add("sectionData", list);
        JsonObject o = Api.result(1, "");
        o.add("data", Api.array(d));
        c.x.json(200, o);
    }

    /**
     * GET wideCompare: 1 with no readings when the install's key is the section's trace code and nothing in it was
     * deleted; else 0 with every reading of the section, deleted ones tagged, for the install to take.
     */
    private void wideCompare(Api.Call c) throws Exception {
        String ym = c.p.get("ym");
        String day = c.p.get("section");
        if (!String.valueOf(c.me.uid).equals(c.p.get("uid"))) {
            c.x.json(200, Api.result(0, "uid does not match the signed-in account"));
            return;
        }
        if (!ym.matches("\\d{6}") || !day.matches("\\d{2}")) {
            c.x.json(200, Api.result(0, "ym is yyyyMM and section the day that ends the section (10, 20 or the last)"));
            return;
        }
        List<ReadingApi.Reading> in = section(c.me.uid, ym, day);
        boolean deleted = false;
        for (ReadingApi.Reading r : in) deleted |= r.deleted;
        boolean same = traceCode(c.me.uid, in).equals(c.p.get("key")) && !deleted;
        JsonArray measure = new JsonArray();
        if (!same) for (ReadingApi.Reading r : in) measure.add(PushApi.downloadShape(r));
        JsonObject d = new JsonObject();
        d.addProperty("ym", ym);
        d.addProperty("section", day);
        d.add("measure", measure);
        JsonObject o = Api.result(same ? 1 : 0, "");
        o.add("data", Api.array(d));
        c.x.json(200, o);
    }

    private static ReadingApi.Reading kept(Api.Call c, String resultKey) throws Exception {
        ReadingApi.Reading r = resultKey == null ? null : ReadingApi.current.readings.getOrDefault(c.me.uid, Map.of()).get(resultKey);
        if (r == null || r.deleted) {
            c.x.json(200, Api.result(0, "No reading with this resultKey"));
            return null;
        }
        return r;
    }

    private static void markDeleted(ReadingApi.Reading r, String type, String reason) {
        r.deleted = true;
        r.deleteType = type;
        r.deleteReason = reason;
        // the installs take the deletion as a newer copy of the reading
        r.fields.addProperty("update", State.stamp(State.now()));
    }

    /** GET testDel: deletes a reading entered by hand (a meter's readings are deleted with a reason). */
    private void testDel(Api.Call c) throws Exception {
        ReadingApi.Reading r = kept(c, c.p.get("resultKey"));
        if (r == null) return;
        if (!"1".equals(r.fields.get("src").getAsString())) {
            c.x.json(200, Api.result(0, "a meter's reading is deleted through delete-test-data with a reason"));
            return;
        }
        markDeleted(r, "0", "");
        c.x.json(200, Api.result(1, ""));
    }

    /** POST delete-test-data (form resultKey, source, type = the reason chosen, reason = the person's remark). */
    private void deleteTestData(Api.Call c) throws Exception {
        Map<String, String> f = c.x.form();
        String type = f.get("type");
        if (type == null || !type.matches("[1-9]\\d*")) {
            c.x.json(200, Api.result(0, "type (the reason for deleting) is required"));
            return;
        }
        ReadingApi.Reading r = kept(c, f.get("resultKey"));
        if (r == null) return;
        markDeleted(r, type, f.getOrDefault("reason", ""));
        c.x.json(200, Api.result(1, ""));
    }

    /** POST errorRecord (JSON {meterSyncDate, errorData{...}}): kept per meter of the caller's. */
    private void errorRecord(Api.Call c) throws Exception {
        JsonElement body = c.x.json();
        String sn = c.p.get("sn");
        MeterApi.Meter m = MeterApi.current.meters.get(sn);
        if (m == null || m.owner != c.me.uid) {
            c.x.json(200, Api.result(0, "meter " + sn + " is not bound to this account"));
            return;
        }
        if (body == null || !body.isJsonObject() || !body.getAsJsonObject().has("errorData")) {
            c.x.json(200, Api.result(0, "meterSyncDate and errorData are required"));
            return;
        }
        errorLogs.computeIfAbsent(sn, k -> new JsonArray()).add(body);
        c.x.json(200, Api.result(1, ""));
    }
}
