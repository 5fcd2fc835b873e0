/* Stand-in for the app's backend (not reachable here): the sending side of push messages, for a run or a test —
 * a clinic's point-of-care reading added to an account (and the NEW_POCT_DATA message the backend sends for it,
 * as Firebase would deliver it to MyFCMService) and the push tokens an account's devices registered. Works from
 * any class loader, like StubBackend. */
package server;

import java.util.Map;

public final class Pushes {

    private Pushes() {
    }

    /**
     * Adds a reading of the clinic's point-of-care meter to the account (local time yyyyMMddHHmmss in the given
     * time-zone id) and returns the data of the NEW_POCT_DATA push sent for it ("message", "payload").
     */
    @SuppressWarnings("unchecked")
    public static Map<String, String> clinicReading(long uid, String localTime, String zone, int mgdl, String meterSn) {
        Class<?> shared = systemCopy();
        if (shared != null) {
            return (Map<String, String>) StubBackend.call(shared, "clinicReading", new Class<?>[]{long.class, String.class, String.class, int.class, String.class},
                    uid, localTime, zone, mgdl, meterSn);
        }
        PushApi api = running();
        synchronized (api.state()) {
            return api.addClinicReading(uid, localTime, zone, mgdl, meterSn);
        }
    }

    /** The push tokens the account's devices sent, by device id. */
    @SuppressWarnings("unchecked")
    public static Map<String, String> tokens(long uid) {
        Class<?> shared = systemCopy();
        if (shared != null) return (Map<String, String>) StubBackend.call(shared, "tokens", new Class<?>[]{long.class}, uid);
        PushApi api = running();
        synchronized (api.state()) {
            return api.pushTokens(uid);
        }
    }

    private static PushApi running() {
        PushApi api = PushApi.current;
        if (api == null) throw new IllegalStateException("the stand-in is not running here (StubBackend.start() first)");
        return api;
    }

    private static Class<?> systemCopy() {
        return StubBackend.systemCopy(Pushes.class);
    }
}
