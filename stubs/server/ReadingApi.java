/* Stand-in for the app's backend (not reachable here): the glucose readings the app uploads (entered by hand or
 * read from a meter) and, per reading, its note text, note infos (medicine, exercise, insulin, carbohydrates)
 * and photos; the note-option catalogue and its icons; clinic comment counts; and the health data an account
 * keeps (HbA1c values, blood pressure and pulse). Keys are built the way the app builds the keys it compares
 * them with (KeyDAO, SyncNoteText, NoteInfoDAO, SyncNotePhoto2, SyncNoteInfo); every answer is computed from
 * what the app sent and the run's state. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

final class ReadingApi {

    interface Routes {
        void add(String method, String pattern, Api.Auth auth, Api.Handler handler);
    }

    /** The running stand-in's instance, for Readings (the run's or test's side). */
    static ReadingApi current;

    /** Option types as the app numbers them: 1 medicine, 2 exercise, 3 insulin, 4 carbohydrates. */
    private static final Object[][] OPTIONS = {
            // optionId, optionType, optionText, optionIcon, unitId
            {1, 1, "Oral medicine", "medicine.png", 4},
            {11, 2, "Walking", "walking.png", 3},
            {12, 2, "Running", "running.png", 3},
            {13, 2, "Cycling", "cycling.png", 3},
            {21, 3, "Rapid-acting insulin", "rapid.png", 2},
            {22, 3, "Long-acting insulin", "long.png", 2},
            {31, 4, "Carbohydrates", "carbs.png", 1},
    };
    /** unitId, styleType, title */
    private static final Object[][] UNITS = {{1, 1, "g"}, {2, 2, "U"}, {3, 1, "min"}, {4, 1, "pill"}};

    static final class Info {
        final int iid;
        final int type;
        final int option;
        final String value;

        Info(int iid, int type, int option, String value) {
            this.iid = iid;
            this.type = type;
            this.option = option;
            this.value = value;
        }
    }

    static final class Photo {
        final int pid;
        final String code;
        final String name;
        final String contentType;
        final byte[] data;

        Photo(int pid, String code, String name, String contentType, byte[] data) {
            this.pid = pid;
            this.code = code;
            this.name = name;
            this.contentType = contentType;
            this.data = data;
        }
    }

    static final class Reading {
        final String resultKey;
        final JsonObject fields;
        String note;
        String noteUpdate;
        /** note infos by option type: a reading has at most one of each kind */
        final Map<Integer, Info> infos = new LinkedHashMap<>();
        String infoUpdate;
        final Map<Integer, Photo> photos = new LinkedHashMap<>();
        String photoUpdate;
        /** deleted by the account (SyncApi): kept, tagged, for the installs to take the deletion */
        boolean deleted;
        String deleteType = "0";
        String deleteReason = "";

        Reading(String resultKey, JsonObject fields) {
            this.resultKey = resultKey;
            this.fields = fields;
        }
    }

    static final class Health {
        final int id;
        /** UTC, yyyyMMddHHmmss */
        final String effectiveDate;
        /** "HbA1c" or "BP" */
        final String kind;
        final Map<String, String> values = new LinkedHashMap<>();
        String source = "";
        boolean deleted;
        String modified;

        Health(int id, String effectiveDate, String kind) {
            this.id = id;
            this.effectiveDate = effectiveDate;
            this.kind = kind;
        }
    }

    private final State state;
    final Map<Long, Map<String, Reading>> readings = new HashMap<>();
    final Map<Long, List<Health>> health = new HashMap<>();
    private int nextIid = 1;
    private int nextPid = 1;
    private int nextHealthId = 1;

    ReadingApi(State state) {
        this.state = state;
        current = this;
    }

    State state() {
        return state;
    }

    void register(Routes api) {
        api.add("POST", "/api/v5/measure/type/upload", Api.Auth.OAUTH, this::upload);
        api.add("GET", "/api/v1/measure/type/noteTxtUpd/uid/{uid}/resultKey/{resultKey}/note/{note}", Api.Auth.OAUTH, this::noteTxtUpd);
        api.add("GET", "/api/v1/measure/type/noteTextSync/uid/{uid}/resultKey/{resultKey}/key/{key}/update/{update}", Api.Auth.OAUTH, this::noteTextSync);
        api.add("GET", "/api/v1/measure/type/noteInfoSync/uid/{uid}/resultKey/{resultKey}/key/{key}/update/{update}", Api.Auth.OAUTH, this::noteInfoSync);
        api.add("POST", "/api/v1/measure/type/noteInfoUpd", Api.Auth.OAUTH, this::noteInfoUpd);
        api.add("GET", "/api/v2/measure/type/notePhotoSync/uid/{uid}/resultKey/{resultKey}/key/{key}/update/{update}", Api.Auth.OAUTH, this::notePhotoSync);
        api.add("POST", "/api/v1/measure/type/noteImgUpd", Api.Auth.OAUTH, this::noteImgUpd);
        api.add("POST", "/api/v2/measure/type/noteImgDel", Api.Auth.OAUTH, this::noteImgDel);
        api.add("GET", "/api/v2/measure/type/noteImgGet/uid/{uid}/resultKey/{resultKey}/pid/{pid}", Api.Auth.OAUTH, this::noteImgGet);
        api.add("GET", "/api/v1/measure/type/commentCountNotice/uid/{uid}/resultBegin/{begin}/countRange/{range}", Api.Auth.OAUTH, this::commentCountNotice);
        api.add("GET", "/image/v1/download/type/noteOptionIcon/imgName/{name}/status/{status}", Api.Auth.OAUTH, this::noteOptionIcon);
        api.add("POST", "/api/v1/user/type/hbA1c", Api.Auth.OAUTH, this::hbA1cUpload);
        api.add("DELETE", "/api/v1/user/type/healthData/{id}/hbA1c", Api.Auth.OAUTH, c -> healthDelete(c, "HbA1c"));
        api.add("POST", "/api/v1/user/type/healthData", Api.Auth.OAUTH, this::healthUpload);
        api.add("DELETE", "/api/v1/user/type/healthData/{id}", Api.Auth.OAUTH, c -> healthDelete(c, "BP"));
    }

    // ---- readings -----------------------------------------------------------------------------------------

    /** The reading's result key as KeyDAO.generateStaticKey builds it. */
    static String resultKey(long uid, Map<String, String> f) {
        String passcode = "1".equals(f.get("src"))
                ? uid + "_" + f.get("utcTime") + f.get("result")
                : f.get("sn") + f.get("time") + f.get("result");
        return Base64.getUrlEncoder().withoutPadding().encodeToString(passcode.getBytes(StandardCharsets.UTF_8));
    }

    private boolean mine(Api.Call c, String uid) throws Exception {
        if (String.valueOf(c.me.uid).equals(uid)) return true;
        c.x.json(200, Api.result(0, "uid does not match the signed-in account"));
        return false;
    }

    private Reading reading(Api.Call c) throws Exception {
        Reading r = readings.getOrDefault(c.me.uid, Map.of()).get(c.p.getOrDefault("resultKey", c.x.form().get("resultKey")));
        if (r == null) c.x.json(200, Api.result(0, "No reading with this resultKey"));
        return r;
    }

    private void upload(Api.Call c) throws Exception {
        Map<String, String> f = c.x.form();
        if (!mine(c, f.get("uid"))) return;
        for (String k : new String[]{"time", "result", "utcTime", "src", "displayTime", "update"}) {
            if (f.get(k) == null || f.get(k).isEmpty()) {
                c.x.json(200, Api.result(0, "MeasureResultUpload Fail! (" + k + " missing)"));
                return;
            }
        }
        if (!f.get("result").matches("\\d{1,4}") || !f.get("time").matches("\\d{14}") || !f.get("utcTime").matches("\\d{14}")) {
            c.x.json(200, Api.result(0, "MeasureResultUpload Fail! (result or time malformed)"));
            return;
        }
        String key = resultKey(c.me.uid, f);
        JsonObject fields = new JsonObject();
        for (Map.Entry<String, String> e : f.entrySet()) fields.addProperty(e.getKey(), e.getValue());
        Map<String, Reading> mine = readings.computeIfAbsent(c.me.uid, k -> new LinkedHashMap<>());
        Reading r = mine.get(key);
        if (r == null) {
            mine.put(key, new Reading(key, fields));
        } else {
            for (Map.Entry<String, JsonElement> e : fields.entrySet()) r.fields.add(e.getKey(), e.getValue());
        }
        c.x.json(200, Api.result(1, ""));
    }

    private void noteTxtUpd(Api.Call c) throws Exception {
        if (!mine(c, c.p.get("uid"))) return;
        Reading r = reading(c);
        if (r == null) return;
        String text;
        try {
            text = new String(Base64.getUrlDecoder().decode(c.p.get("note")), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            c.x.json(200, Api.result(0, "note is not URL-safe Base64"));
            return;
        }
        r.note = text.equals("NONE") ? null : text;
        r.noteUpdate = State.stamp(State.now());
        c.x.json(200, Api.result(1, ""));
    }

    private void noteTextSync(Api.Call c) throws Exception {
        if (!mine(c, c.p.get("uid"))) return;
        Reading r = reading(c);
        if (r == null) return;
        String serverKey = r.note == null ? null : State.sha256("" + c.me.uid + r.note);
        int result = Api.compare(serverKey, c.p.get("key"), c.p.get("update"), r.noteUpdate);
        JsonObject o = Api.result(result, "");
        if (result == 2) {
            JsonObject d = new JsonObject();
            d.addProperty("note", r.note);
            o.add("data", Api.array(d));
        }
        c.x.json(200, o);
    }

    /** NoteInfoDAO.generateNoteInfoKey: uid, then option id and stored value (a REAL, read back as text) per info. */
    private static String infoKey(long uid, Reading r) {
        if (r.infos.isEmpty()) return null;
        StringBuilder b = new StringBuilder().append(uid);
        for (Info i : r.infos.values()) b.append(i.option).append(Double.toString(Double.parseDouble(i.value)));
        return State.sha256(b.toString());
    }

    private void noteInfoSync(Api.Call c) throws Exception {
        if (!mine(c, c.p.get("uid"))) return;
        Reading r = reading(c);
        if (r == null) return;
        int result = Api.compare(infoKey(c.me.uid, r), c.p.get("key"), c.p.get("update"), r.infoUpdate);
        JsonObject o = Api.result(result, "");
        if (result == 2) {
            JsonArray data = new JsonArray();
            for (Info i : r.infos.values()) data.add(infoJson(i));
            o.add("data", data);
        }
        c.x.json(200, o);
    }

    private static JsonObject infoJson(Info i) {
        JsonObject d = new JsonObject();
        d.addProperty("iid", i.iid);
        d.addProperty("type", i.type);
        d.addProperty("option", i.option);
        d.addProperty("value", i.value);
        return d;
    }

    private void noteInfoUpd(Api.Call c) throws Exception {
        Map<String, String> f = c.x.form();
        if (!mine(c, f.get("uid"))) return;
        Reading r = reading(c);
        if (r == null) return;
        int type;
        int option;
        try {
            type = Integer.parseInt(f.get("type"));
            option = Integer.parseInt(f.get("option"));
            Double.parseDouble(f.get("value"));
        } catch (RuntimeException e) {
            c.x.json(200, Api.result(0, "type, option and value must be numbers"));
            return;
        }
        Object[] known = null;
        for (Object[] o : OPTIONS) if ((Integer) o[0] == option) known = o;
        if (known == null || (Integer) known[1] != type) {
            c.x.json(200, Api.result(0, "option " + option + " is not a note option of type " + type));
            return;
        }
        Info old = r.infos.get(type);
        Info i = new Info(old == null ? nextIid++ : old.iid, type, option, f.get("value"));
        r.infos.put(type, i);
        r.infoUpdate = State.stamp(State.now());
        JsonObject o = Api.result(1, "");
        o.add("data", Api.array(infoJson(i)));
        c.x.json(200, o);
    }

    /** SyncNotePhoto2: uid, then the pids of the reading's photos. */
    private static String photoKey(long uid, Reading r) {
        if (r.photos.isEmpty()) return null;
        StringBuilder b = new StringBuilder().append(uid);
        for (Photo p : r.photos.values()) b.append(p.pid);
        return State.sha256(b.toString());
    }

    private void notePhotoSync(Api.Call c) throws Exception {
        if (!mine(c, c.p.get("uid"))) return;
        Reading r = reading(c);
        if (r == null) return;
        int result = Api.compare(photoKey(c.me.uid, r), c.p.get("key"), c.p.get("update"), r.photoUpdate);
        JsonArray photos = new JsonArray();
        for (Photo p : r.photos.values()) {
            JsonObject d = new JsonObject();
            d.addProperty("pid", p.pid);
            d.addProperty("code", p.code);
            d.addProperty("name", p.name);
            photos.add(d);
        }
        JsonObject d = new JsonObject();
        d.add("photo", photos);
        JsonObject o = Api.result(result, "");
        o.add("data", Api.array(d));
        c.x.json(200, o);
    }

    private void noteImgUpd(Api.Call c) throws Exception {
        Map<String, String> f = c.x.form();
        if (!mine(c, f.get("uid"))) return;
        Reading r = reading(c);
        if (r == null) return;
        Exchange.Part img = c.x.parts().get("imgFile");
        if (img == null || img.data.length == 0 || img.contentType == null || !img.contentType.startsWith("image/")) {
            c.x.json(200, Api.result(0, "imgFile must be a non-empty image"));
            return;
        }
        Photo p = new Photo(nextPid++, State.sha256(img.data), img.filename, img.contentType, img.data);
        r.photos.put(p.pid, p);
        r.photoUpdate = State.stamp(State.now());
        JsonObject d = new JsonObject();
        d.addProperty("pid", p.pid);
        d.addProperty("code", p.code);
        JsonObject o = Api.result(1, "");
        o.add("data", Api.array(d));
        c.x.json(200, o);
    }

    private void noteImgDel(Api.Call c) throws Exception {
        Map<String, String> f = c.x.form();
        if (!mine(c, f.get("uid"))) return;
        Reading r = reading(c);
        if (r == null) return;
        Photo p;
        try {
            p = r.photos.remove(Integer.parseInt(f.get("pid")));
        } catch (NumberFormatException e) {
            p = null;
        }
        if (p == null) {
            c.x.json(200, Api.result(0, "No photo " + f.get("pid") + " on this reading"));
            return;
        }
        r.photoUpdate = State.stamp(State.now());
        c.x.json(200, Api.result(1, ""));
    }

    private void noteImgGet(Api.Call c) throws Exception {
        if (!mine(c, c.p.get("uid"))) return;
        Reading r = reading(c);
        if (r == null) return;
        Photo p = null;
        try {
            p = r.photos.get(Integer.parseInt(c.p.get("pid")));
        } catch (NumberFormatException ignored) {
        }
        if (p == null) {
            c.x.json(404, Api.result(0, "No photo " + c.p.get("pid") + " on this reading"));
            return;
        }
        c.x.http.getResponseHeaders().add("Content-Disposition", "attachment; filename=\"" + p.name + "\"");
        c.x.bytes(200, p.contentType, p.data);
    }

    private void commentCountNotice(Api.Call c) throws Exception {
        if (!mine(c, c.p.get("uid"))) return;
        if (!c.p.get("begin").matches("\\d{8}") || !c.p.get("range").matches("\\d{1,4}")) {
            c.x.json(200, Api.result(0, "resultBegin is yyyyMMdd and countRange a number of days"));
            return;
        }
        // the clinics' comments are kept by their chat server (Clinics.java), in each reading's discussion: the
        // readings of the countRange days up to resultBegin that a clinic commented on, with how many comments
        LocalDate last = LocalDate.parse(c.p.get("begin"), DateTimeFormatter.BASIC_ISO_DATE);
        String from = last.minusDays(Math.max(0, Integer.parseInt(c.p.get("range")) - 1)).format(DateTimeFormatter.BASIC_ISO_DATE);
        String to = last.format(DateTimeFormatter.BASIC_ISO_DATE);
        Map<String, Integer> comments = Clinics.staffComments(c.me.uid);
        JsonArray data = new JsonArray();
        for (Reading r : readings.getOrDefault(c.me.uid, Map.of()).values()) {
            String day = day(r);
            Integer n = comments.get(r.resultKey);
            if (r.deleted || n == null || day.compareTo(from) < 0 || day.compareTo(to) > 0) continue;
            JsonObject d = new JsonObject();
            d.addProperty("resultKey", r.resultKey);
            d.addProperty("resultDate", day);
            d.addProperty("commentCount", n);
            data.add(d);
        }
        JsonObject o = Api.result(1, "");
        o.add("data", data);
        c.x.json(200, o);
    }

    /** The day of the reading as the phone shows it: yyyyMMdd of its displayTime, else of its time. */
    private static String day(Reading r) {
        String t = r.fields.has("displayTime") ? r.fields.get("displayTime").getAsString() : "";
        if (t.length() < 8 && r.fields.has("time")) t = r.fields.get("time").getAsString();
        return t.length() < 8 ? "" : t.substring(0, 8);
    }

    // ---- the report page (web-view host) ------------------------------------------------------------------

    private static final int REPORT_DAYS = 90;

    /**
     * ExportPDFWebView's page (GET /userReport/bloodSugarReport?glucoseUnit=0|1 with the account's bearer token):
     * the signed-in account's readings of the last 90 days (the export screen's summary) in the asked unit
     * (0 mg/dL, 1 mmol/L): count, average, highest, lowest and the readings, newest first, as a plain HTML page
     * that tells the app it has its data, as the report page does (app.request("fetchDataSuccess")).
     */
    void bloodSugarReport(Api.Call c) throws Exception {
        String unit = c.x.query.getOrDefault("glucoseUnit", "");
        if (!c.x.host.contains("care-webview.") || !unit.matches("[01]")) {
            c.x.bytes(400, "text/html; charset=utf-8", ("<html><body><p>glucoseUnit is 0 (mg/dL) or 1 (mmol/L),"
                    + " on the web-view host</p></body></html>").getBytes(StandardCharsets.UTF_8));
            return;
        }
        boolean mmol = unit.equals("1");
        LocalDate today = LocalDate.now();
        String from = today.minusDays(REPORT_DAYS - 1).format(DateTimeFormatter.BASIC_ISO_DATE);
        String to = today.format(DateTimeFormatter.BASIC_ISO_DATE);
        List<Reading> chosen = new ArrayList<>();
        for (Reading r : readings.getOrDefault(c.me.uid, Map.of()).values()) {
            String day = day(r);
            if (!r.deleted && day.compareTo(from) >= 0 && day.compareTo(to) <= 0) chosen.add(r);
        }
        chosen.sort((a, b) -> b.fields.get("displayTime").getAsString().compareTo(a.fields.get("displayTime").getAsString()));
        int sum = 0;
        int high = Integer.MIN_VALUE;
        int low = Integer.MAX_VALUE;
        StringBuilder rows = new StringBuilder();
        for (Reading r : chosen) {
            int mgdl = Integer.parseInt((r.fields.has("displayResult") ? r.fields.get("displayResult") : r.fields.get("result")).getAsString());
            sum += mgdl;
            high = Math.max(high, mgdl);
            low = Math.min(low, mgdl);
            String t = r.fields.get("displayTime").getAsString();
            rows.append("<tr><td>").append(t, 0, 4).append('/').append(t, 4, 6).append('/').append(t, 6, 8).append(' ')
                    .append(t, 8, 10).append(':').append(t, 10, 12).append("</td><td>").append(glucose(mgdl, mmol)).append("</td></tr>\n");
        }
        String unitName = mmol ? "mmol/L" : "mg/dL";
        StringBuilder page = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>Blood glucose report</title></head><body>\n")
                .append("<h1>Blood glucose report</h1>\n<p>").append(escape(c.me.name)).append("</p>\n<p>")
                .append(from, 0, 4).append('/').append(from, 4, 6).append('/').append(from, 6, 8).append(" - ")
                .append(to, 0, 4).append('/').append(to, 4, 6).append('/').append(to, 6, 8).append("</p>\n<ul>\n")
                .append("<li>Readings: ").append(chosen.size()).append("</li>\n");
        if (!chosen.isEmpty()) {
            page.append("<li>Average: ").append(mmol ? String.format(Locale.ROOT, "%.1f", sum / (double) chosen.size() / 18.0)
                    : String.valueOf(Math.round(sum / (double) chosen.size()))).append(' ').append(unitName).append("</li>\n")
                    .append("<li>High: ").append(glucose(high, mmol)).append(' ').append(unitName).append("</li>\n")
                    .append("<li>Low: ").append(glucose(low, mmol)).append(' ').append(unitName).append("</li>\n");
        }
        page.append("</ul>\n<table>\n<tr><th>Time</th><th>").append(unitName).append("</th></tr>\n").append(rows).append("</table>\n")
                .append("<script>if (window.app) app.request('fetchDataSuccess');</script>\n</body></html>\n");
        c.x.bytes(200, "text/html; charset=utf-8", page.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String glucose(int mgdl, boolean mmol) {
        return mmol ? String.format(Locale.ROOT, "%.1f", mgdl / 18.0) : String.valueOf(mgdl);
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---- note options -----------------------------------------------------------------------------------

    /** The key SyncNoteInfo.generateOptionListKey builds from the same catalogue: options, then units. */
    static String optionListKey() {
        StringBuilder b = new StringBuilder();
        for (Object[] o : OPTIONS) b.append(o[0]).append(o[2]).append(1);
        for (Object[] u : UNITS) b.append(u[0]).append(u[1]).append(u[2]);
        return State.sha256(b.toString());
    }

    /** noteOptionListSync: the catalogue, unless the app's key shows it already holds it. */
    void noteOptionListSync(Api.Call c) throws Exception {
        String key = optionListKey();
        JsonArray units = new JsonArray();
        JsonArray options = new JsonArray();
        if (!key.equals(c.p.get("key"))) {
            for (Object[] u : UNITS) {
                JsonObject j = new JsonObject();
                j.addProperty("unitId", (Integer) u[0]);
                j.addProperty("styleType", (Integer) u[1]);
                j.addProperty("title", (String) u[2]);
                units.add(j);
            }
            for (Object[] o : OPTIONS) {
                JsonObject j = new JsonObject();
                j.addProperty("optionId", (Integer) o[0]);
                j.addProperty("optionType", (Integer) o[1]);
                j.addProperty("optionText", (String) o[2]);
                j.addProperty("optionIcon", (String) o[3]);
                j.addProperty("unitId", (Integer) o[4]);
                j.addProperty("visible", 1);
                options.add(j);
            }
        }
        JsonObject d = new JsonObject();
        d.add("unit", units);
        d.add("option", options);
        JsonObject o = Api.result(1, "");
        o.addProperty("key", key);
        o.add("data", Api.array(d));
        c.x.json(200, o);
    }

    /** An option's icon in one of its four states (1..4), drawn as a PNG: a disc whose shade marks the state. */
    private void noteOptionIcon(Api.Call c) throws Exception {
        String name = c.p.get("name");
        boolean known = false;
        for (Object[] o : OPTIONS) known |= o[3].equals(name);
        if (!known || !c.p.get("status").matches("[1-4]")) {
            c.x.json(404, Api.result(0, "No icon " + name + " in state " + c.p.get("status")));
            return;
        }
        int status = Integer.parseInt(c.p.get("status"));
        BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(Math.abs(name.hashCode()) % 200, 60 * status, 120));
        g.fillOval(4, 4, 40, 40);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        c.x.bytes(200, "image/png", out.toByteArray());
    }

    // ---- health data --------------------------------------------------------------------------------------

    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");

    private static boolean isStamp(String s) {
        if (s == null || !s.matches("\\d{14}")) return false;
        try {
            LocalDateTime.parse(s, STAMP);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    private Health add(long uid, String effectiveDate, String kind) {
        Health h = new Health(nextHealthId++, effectiveDate, kind);
        h.modified = State.stamp(State.now());
        health.computeIfAbsent(uid, k -> new ArrayList<>()).add(h);
        return h;
    }

    private void answerId(Api.Call c, Health h) throws Exception {
        JsonObject d = new JsonObject();
        d.addProperty("healthDataId", h.id);
        JsonObject o = Api.result(1, "");
        o.add("data", d);
        c.x.json(200, o);
    }

    private void hbA1cUpload(Api.Call c) throws Exception {
        JsonElement body = c.x.json();
        JsonObject b = body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        String value = State.str(b, "value");
        String date = State.str(b, "effectiveDate");
        double v;
        try {
            v = Double.parseDouble(value);
        } catch (RuntimeException e) {
            v = -1;
        }
        if (v <= 0 || v > 20 || !isStamp(date)) {
            c.x.json(200, Api.result(0, "value (HbA1c %) and effectiveDate (yyyyMMddHHmmss) are required"));
            return;
        }
        Health h = add(c.me.uid, date, "HbA1c");
        h.values.put("a1c", value);
        String clinic = State.str(b, "clinicName");
        h.source = clinic == null ? "" : clinic;
        answerId(c, h);
    }

    private void healthUpload(Api.Call c) throws Exception {
        JsonElement body = c.x.json();
        JsonObject b = body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        String date = State.str(b, "effectiveDate");
        Map<String, String> values = new LinkedHashMap<>();
        if (b.has("healthInfo") && b.get("healthInfo").isJsonArray()) {
            for (JsonElement e : b.getAsJsonArray("healthInfo")) {
                JsonObject i = e.getAsJsonObject();
                values.put(State.str(i, "biomarkId"), i.get("value").getAsString());
            }
        }
        boolean ok = isStamp(date);
        for (String k : new String[]{"SBP", "DBP", "Breath"}) {
            try {
                ok &= Integer.parseInt(values.get(k)) > 0;
            } catch (RuntimeException e) {
                ok = false;
            }
        }
        if (!ok) {
            c.x.json(200, Api.result(0, "effectiveDate and positive SBP, DBP and Breath values are required"));
            return;
        }
        Health h = add(c.me.uid, date, "BP");
        h.values.putAll(values);
        answerId(c, h);
    }

    private void healthDelete(Api.Call c, String kind) throws Exception {
        Health found = null;
        for (Health h : health.getOrDefault(c.me.uid, List.of())) {
            if (String.valueOf(h.id).equals(c.p.get("id")) && h.kind.equals(kind) && !h.deleted) found = h;
        }
        if (found == null) {
            c.x.json(200, Api.result(0, "No " + kind + " record " + c.p.get("id")));
            return;
        }
        found.deleted = true;
        found.modified = State.stamp(State.now());
        answerId(c, found);
    }

    /** GET /api/v2/user/type/healthData: the account's records changed after lastSyncTime, 20 a page. */
    void healthDataSync(Api.Call c) throws Exception {
        int page;
        try {
            page = Math.max(0, Integer.parseInt(c.x.query.getOrDefault("page", "0")));
        } catch (NumberFormatException e) {
            page = 0;
        }
        String since = c.x.query.get("lastSyncTime");
        List<Health> changed = new ArrayList<>();
        for (Health h : health.getOrDefault(c.me.uid, List.of())) {
            if (!isStamp(since) || h.modified.compareTo(since) > 0) changed.add(h);
        }
        int size = 20;
        int totalPage = Math.max(1, (changed.size() + size - 1) / size);
        JsonArray list = new JsonArray();
        for (int i = page * size; i < Math.min(changed.size(), (page + 1) * size); i++) {
            Health h = changed.get(i);
            JsonObject j = new JsonObject();
            j.addProperty("healthDataId", h.id);
            j.addProperty("effectiveDate", h.effectiveDate);
            j.addProperty("source", h.source);
            j.addProperty("clinicId", 0);
            j.addProperty("deleteTag", h.deleted ? "1" : "0");
            JsonArray infos = new JsonArray();
            if (h.kind.equals("HbA1c")) {
                JsonObject a = new JsonObject();
                a.addProperty("a1c", Float.parseFloat(h.values.get("a1c")));
                a.addProperty("usage", 1);
                a.addProperty("hbA1cDeleteTag", h.deleted ? "1" : "0");
                a.addProperty("dataType", "1");
                j.add("hbA1cInfo", a);
            } else {
                for (Map.Entry<String, String> e : h.values.entrySet()) {
                    JsonObject info = new JsonObject();
                    info.addProperty("biomarkId", e.getKey());
                    info.addProperty("value", e.getValue());
                    infos.add(info);
                }
            }
            j.add("healthInfo", infos);
            list.add(j);
        }
        JsonObject pageable = new JsonObject();
        pageable.addProperty("totalPage", totalPage);
        pageable.addProperty("visitPage", page + 1);
        pageable.addProperty("lastSyncTime", State.stamp(State.now()));
        JsonObject d = new JsonObject();
        d.add("pageable", pageable);
        d.add("healthData", list);
        JsonObject o = Api.result(1, "");
        o.add("data", d);
        c.x.json(200, o);
    }
}
