/* Stand-in for the app's backend (not reachable here): what the backend holds of an account's readings and
 * health data, for a run or a test to look at — each uploaded reading with its note text, note infos and
 * photos, and each HbA1c and blood-pressure record — as JSON text. Works from any class loader, like
 * StubBackend. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

public final class Readings {

    private Readings() {
    }

    /**
     * The account's readings: [{resultKey, fields{...the upload's form...}, note, infos[{type, option, value}],
     * photos[{pid, code, name, size}]}].
     */
    public static String of(long uid) {
        Class<?> shared = systemCopy();
        if (shared != null) return (String) StubBackend.call(shared, "of", new Class<?>[]{long.class}, uid);
        ReadingApi api = running();
        synchronized (api.state()) {
            JsonArray out = new JsonArray();
            for (ReadingApi.Reading r : api.readings.getOrDefault(uid, Map.of()).values()) {
                JsonObject j = new JsonObject();
                j.addProperty("resultKey", r.resultKey);
                j.add("fields", r.fields.deepCopy());
                j.addProperty("note", r.note);
                j.addProperty("deleted", r.deleted);
                JsonArray infos = new JsonArray();
                for (ReadingApi.Info i : r.infos.values()) {
                    JsonObject o = new JsonObject();
                    o.addProperty("type", i.type);
                    o.addProperty("option", i.option);
                    o.addProperty("value", i.value);
                    infos.add(o);
                }
                j.add("infos", infos);
                JsonArray photos = new JsonArray();
                for (ReadingApi.Photo p : r.photos.values()) {
                    JsonObject o = new JsonObject();
                    o.addProperty("pid", p.pid);
                    o.addProperty("code", p.code);
                    o.addProperty("name", p.name);
                    o.addProperty("size", p.data.length);
                    photos.add(o);
                }
                j.add("photos", photos);
                out.add(j);
            }
            return out.toString();
        }
    }

    /** The account's health data: [{id, kind ("HbA1c" or "BP"), effectiveDate, values{...}, source, deleted}]. */
    public static String health(long uid) {
        Class<?> shared = systemCopy();
        if (shared != null) return (String) StubBackend.call(shared, "health", new Class<?>[]{long.class}, uid);
        ReadingApi api = running();
        synchronized (api.state()) {
            JsonArray out = new JsonArray();
            for (ReadingApi.Health h : api.health.getOrDefault(uid, List.of())) {
                JsonObject j = new JsonObject();
                j.addProperty("id", h.id);
                j.addProperty("kind", h.kind);
                j.addProperty("effectiveDate", h.effectiveDate);
                JsonObject v = new JsonObject();
                for (Map.Entry<String, String> e : h.values.entrySet()) v.addProperty(e.getKey(), e.getValue());
                j.add("values", v);
                j.addProperty("source", h.source);
                j.addProperty("deleted", h.deleted);
                out.add(j);
            }
            return out.toString();
        }
    }

    private static ReadingApi running() {
        ReadingApi api = ReadingApi.current;
        if (api == null) throw new IllegalStateException("the stand-in is not running here (StubBackend.start() first)");
        return api;
    }

    private static Class<?> systemCopy() {
        return StubBackend.systemCopy(Readings.class);
    }
}
