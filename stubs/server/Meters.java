/* Stand-in for the app's backend (not reachable here): what a run or test may ask of or give to the meter records
 * of the running stand-in (MeterApi) — which account a serial is bound to, a meter some account bound earlier, a
 * store a warranty may be registered at, the store a warranty was registered with. Works from any class loader, like StubBackend. */
package server;

public final class Meters {

    private Meters() {
    }

    /** uid of the account the serial is bound to, 0 when none. */
    public static long boundUid(String sn) {
        Class<?> shared = systemCopy();
        if (shared != null) return (Long) StubBackend.call(shared, "boundUid", new Class<?>[]{String.class}, sn);
        MeterApi api = running();
        synchronized (api.state()) {
            MeterApi.Meter m = api.meters.get(sn);
            return m == null ? 0 : m.owner;
        }
    }

    /** Records the serial as bound to the account with this uid, as that account's earlier pairing did. */
    public static void bind(String sn, long uid) {
        Class<?> shared = systemCopy();
        if (shared != null) {
            StubBackend.call(shared, "bind", new Class<?>[]{String.class, long.class}, sn, uid);
            return;
        }
        MeterApi api = running();
        synchronized (api.state()) {
            api.bind(sn, uid);
        }
    }

    /** uid of the active account that signs in with this phone number, 0 when none. */
    public static long uidOf(String areaCode, String number) {
        Class<?> shared = systemCopy();
        if (shared != null) return (Long) StubBackend.call(shared, "uidOf", new Class<?>[]{String.class, String.class}, areaCode, number);
        MeterApi api = running();
        synchronized (api.state()) {
            State.Account a = api.state().activeAccount(areaCode, number);
            return a == null ? 0 : a.uid;
        }
    }

    /** The store code the serial's warranty was registered with, "" when none. */
    public static String storeCodeOf(String sn) {
        Class<?> shared = systemCopy();
        if (shared != null) return (String) StubBackend.call(shared, "storeCodeOf", new Class<?>[]{String.class}, sn);
        MeterApi api = running();
        synchronized (api.state()) {
            MeterApi.Meter m = api.meters.get(sn);
            return m == null ? "" : m.storeCode;
        }
    }

    /** A store the warranty of a meter may be registered at. */
    public static void addStore(String code, String name) {
        Class<?> shared = systemCopy();
        if (shared != null) {
            StubBackend.call(shared, "addStore", new Class<?>[]{String.class, String.class}, code, name);
            return;
        }
        MeterApi api = running();
        synchronized (api.state()) {
            api.stores.put(code, name);
        }
    }

    private static MeterApi running() {
        MeterApi api = MeterApi.current;
        if (api == null) throw new IllegalStateException("the stand-in is not running here (StubBackend.start() first)");
        return api;
    }

    private static Class<?> systemCopy() {
        return StubBackend.systemCopy(Meters.class);
    }
}
