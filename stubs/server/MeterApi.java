/* Stand-in for the app's backend (not reachable here): the meter endpoints — whether a meter serial may be bound,
 * binding and unbinding it (meterUpload), its warranty (meterWarrantyInfo, registering it with a store code, or
 * without a store when the person skipped it; a meter without Bluetooth registered with a receipt photo), the meter list compare, and moving the account a meter
 * is bound to onto the caller's phone number after the original owner is verified by SMS code or birthday. It keeps
 * which account each serial is bound to, the stores the run added and the warranties registered. Every answer is
 * computed from that and from what the app sent. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Consumer;

final class MeterApi {

    /** A warranty lasts five years and one day from registration, as the app shows it before registering. */
    static final int WARRANTY_YEARS = 5;
    /** How long a passed owner check (code or birthday) lets the move go ahead. */
    static final long MOVE_PERMIT_SECONDS = 600;
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd", Locale.ENGLISH).withZone(ZoneOffset.UTC);
    /** The store code the app sends for a warranty registered without a store (MeterInfoPresenter: a blank code). */
    static final String NO_STORE = "BELMERIX";

    interface Routes {
        void add(String method, String pattern, Api.Auth auth, Api.Handler handler);
    }

    static final class Meter {
        final String sn;
        /** uid of the account it is bound to, 0 when unbound. */
        long owner;
        long meterUid;
        long boundSeq;
        boolean everBound;
        boolean bluetooth = true;
        String registerTime = "";
        String warrantyTime = "";
        String supplierName = "";
        String storeCode = "";
        byte[] receipt;

        Meter(String sn) {
            this.sn = sn;
        }
    }

    /** The instance serving this JVM's stand-in (one server per JVM). */
    static MeterApi current;

    private final State state;
    private final Consumer<String> log;
    final Map<String, Meter> meters = new LinkedHashMap<>();
    final Map<String, String> stores = new LinkedHashMap<>();
    /** Account name → until when its owner check lets the move go ahead. */
    private final Map<String, Instant> movePermits = new HashMap<>();
    private long seq;

    MeterApi(State state, Consumer<String> log) {
        this.state = state;
        this.log = log;
        current = this;
    }

    State state() {
        return state;
    }

    /** The serial bound to the account with this uid (an earlier pairing of that account). */
    void bind(String sn, long uid) {
        Meter m = meters.computeIfAbsent(sn, Meter::new);
        m.owner = uid;
        m.meterUid = uid;
        m.everBound = true;
        m.boundSeq = ++seq;
    }

    void routes(Routes r) {
        r.add("GET", "/api/v2/user/type/meterBindCheck/sn/{sn}", Api.Auth.OAUTH, c -> bindCheck(c, false));
        r.add("GET", "/api/v3/user/type/meterBindCheck/sn/{sn}", Api.Auth.OAUTH, c -> bindCheck(c, true));
        r.add("POST", "/api/v2/user/type/meterUpload", Api.Auth.OAUTH, c -> upload(c, false));
        r.add("POST", "/api/v3/user/type/meterUpload", Api.Auth.OAUTH, c -> upload(c, true));
        r.add("GET", "/api/v1/user/type/meterWarrantyInfo/sn/{sn}", Api.Auth.OAUTH, this::warrantyInfo);
        r.add("GET", "/api/v1/user/type/meterRegisterStoreQuery/storeCode/{storeCode}", Api.Auth.OAUTH, this::storeQuery);
        r.add("POST", "/api/v1/user/type/meterRegisterWarranty", Api.Auth.OAUTH, this::registerWarranty);
        r.add("POST", "/WIM/type/v1/nonbt-meter-register-warranty", Api.Auth.OAUTH, this::registerNoBluetooth);
        r.add("GET", "/check/v1/account-or-birthday", Api.Auth.JWT, this::accountOrBirthday);
        r.add("POST", "/sms/v1/send-account-sync-notice-code", Api.Auth.JWT, this::sendMoveCode);
        r.add("GET", "/sms/v1/valid-account-sync-notice-code", Api.Auth.JWT, this::validMoveCode);
        r.add("POST", "/sms/v1/account-sync", Api.Auth.JWT, this::moveAccount);
    }

    // ---- keys -------------------------------------------------------------------------------------------

    /** The serials bound to the account, in the order they were bound. */
    List<Meter> boundTo(long uid) {
        List<Meter> out = new ArrayList<>();
        for (Meter m : meters.values()) if (m.owner == uid) out.add(m);
        out.sort((a, b) -> Long.compare(a.boundSeq, b.boundSeq));
        return out;
    }

    /** The meter key, as MeterCompare builds it: SHA-256 of uid + serial for every meter; "" with none. */
    static String meterKey(State.Account a) {
        MeterApi m = current;
        if (m == null) return "";
        StringBuilder b = new StringBuilder();
        for (Meter meter : m.boundTo(a.uid)) b.append(a.uid).append(meter.sn);
        return b.length() == 0 ? "" : State.sha256(b.toString());
    }

    // ---- binding ----------------------------------------------------------------------------------------

    private void bindCheck(Api.Call c, boolean v3) throws Exception {
        String sn = c.p.get("sn");
        if (sn == null || sn.length() <= 5 || sn.contains(" ")) {
            c.x.json(200, Api.result(0, "Unknown meter serial " + sn));
            return;
        }
        Meter m = meters.get(sn);
        State.Account owner = m == null || m.owner == 0 ? null : state.byUid.get(m.owner);
        if (owner != null && !owner.deleted && owner != c.me) {
            JsonObject d = new JsonObject();
            d.addProperty("account", owner.account);
            // the move puts the owner's account on the caller's number, which is refused while the caller's own
            // account still has meters (moveAccount)
            d.addProperty("enableMove", boundTo(c.me.uid).isEmpty());
            JsonObject o = Api.result(2, "Meter is bound to another account");
            o.add("data", d);
            c.x.json(200, o);
            return;
        }
        JsonObject o = Api.result(1, "");
        if (v3) {
            JsonObject d = new JsonObject();
            d.addProperty("meterUid", m != null && m.meterUid != 0 ? m.meterUid : c.me.uid);
            o.add("data", d);
        } else {
            o.add("data", JsonNull.INSTANCE);
        }
        c.x.json(200, o);
    }

    private void upload(Api.Call c, boolean v3) throws Exception {
        Map<String, String> f = c.x.form();
        String sn = f.getOrDefault("sn", "");
        String active = f.getOrDefault("active", "");
        Meter m = meters.get(sn);
        State.Account owner = m == null || m.owner == 0 ? null : state.byUid.get(m.owner);
        if (sn.length() <= 5 || !(active.equals("0") || active.equals("1"))) {
            c.x.json(200, Api.result(0, "sn and active 0/1 are required"));
            return;
        }
        if (active.equals("1")) {
            if (owner != null && !owner.deleted && owner != c.me) {
                c.x.json(200, Api.result(0, "Meter is bound to another account"));
                return;
            }
            if (m == null) {
                m = new Meter(sn);
                meters.put(sn, m);
            }
            boolean before = m.everBound;
            if (m.owner != c.me.uid) m.boundSeq = ++seq;
            m.owner = c.me.uid;
            m.everBound = true;
            m.meterUid = v3 ? parseLong(f.get("meterUid"), c.me.uid) : c.me.uid;
            State.touch(c.me, "meter");
            log.accept("METER " + sn + " bound to uid " + c.me.uid);
            JsonObject d = new JsonObject();
            d.addProperty("isEvenBind", before ? "1" : "0");
            d.addProperty("discountCoupon", String.valueOf(coupons(c.me)));
            JsonObject o = Api.result(1, "");
            o.addProperty("key", meterKey(c.me));
            o.add("data", Api.array(d));
            c.x.json(200, o);
        } else {
            if (owner != c.me) {
                JsonObject o = Api.result(0, "Meter is not bound to this account");
                o.addProperty("key", meterKey(c.me));
                c.x.json(200, o);
                return;
            }
            m.owner = 0;
            State.touch(c.me, "meter");
            log.accept("METER " + sn + " unbound from uid " + c.me.uid);
            JsonObject o = Api.result(1, "");
            o.addProperty("key", meterKey(c.me));
            o.add("data", JsonNull.INSTANCE);
            c.x.json(200, o);
        }
    }

    /** The meter list compare: 1 when the keys agree, else 2 with the server's list (the client takes it). */
    void compare(Api.Call c) throws Exception {
        String clientKey = c.p.get("key");
        String key = meterKey(c.me);
        if (key.equals(clientKey) || (key.isEmpty() && Api.isNone(clientKey))) {
            c.x.json(200, Api.result(1, ""));
            return;
        }
        JsonArray data = new JsonArray();
        for (Meter m : boundTo(c.me.uid)) {
            JsonObject d = new JsonObject();
            d.addProperty("meterSn", m.sn);
            d.addProperty("meterUid", m.meterUid);
            data.add(d);
        }
        JsonObject o = Api.result(2, "");
        o.addProperty("key", key);
        o.add("data", data);
        c.x.json(200, o);
    }

    // ---- warranty ---------------------------------------------------------------------------------------

    private static JsonObject warrantyJson(Meter m) {
        JsonObject d = new JsonObject();
        d.addProperty("sn", m.sn);
        d.addProperty("registerTime", m.registerTime);
        d.addProperty("supplierName", m.supplierName);
        d.addProperty("warrantyTime", m.warrantyTime);
        return d;
    }

    private void warrantyInfo(Api.Call c) throws Exception {
        Meter m = meters.get(c.p.get("sn"));
        if (m == null || m.owner != c.me.uid) {
            JsonObject o = Api.result(0, "Meter is not bound to this account");
            o.add("data", new JsonArray());
            c.x.json(200, o);
            return;
        }
        JsonObject o = Api.result(1, "");
        o.add("data", Api.array(warrantyJson(m)));
        c.x.json(200, o);
    }

    private void storeQuery(Api.Call c) throws Exception {
        String code = c.p.get("storeCode");
        String name = stores.get(code);
        if (name == null) {
            c.x.json(200, Api.result(0, "Store code " + code + " not found"));
            return;
        }
        JsonObject d = new JsonObject();
        d.addProperty("storeCode", code);
        d.addProperty("name", name);
        JsonObject o = Api.result(1, "");
        o.add("data", Api.array(d));
        c.x.json(200, o);
    }

    private void register(Meter m, String storeCode, String supplierName) {
        Instant now = State.now();
        m.storeCode = storeCode;
        m.supplierName = supplierName;
        m.registerTime = DAY.format(now);
        m.warrantyTime = DAY.format(now.atZone(ZoneOffset.UTC).plusYears(WARRANTY_YEARS).plusDays(1));
    }

    private void registerWarranty(Api.Call c) throws Exception {
        Map<String, String> f = c.x.form();
        Meter m = meters.get(f.getOrDefault("sn", ""));
        String code = f.getOrDefault("storeCode", "").trim();
        // no store: the app sends its own default code (a blank one becomes BELMERIX) when the person skipped the store
        boolean noStore = (code.isEmpty() || NO_STORE.equals(code)) && !stores.containsKey(code);
        String store = noStore ? "" : stores.get(code);
        if (m == null || m.owner != c.me.uid) {
            c.x.json(200, Api.result(0, "Meter is not bound to this account"));
            return;
        }
        if (store == null) {
            c.x.json(200, Api.result(0, "Store code not found"));
            return;
        }
        if (!m.registerTime.isEmpty()) {
            c.x.json(200, Api.result(0, "Warranty already registered"));
            return;
        }
        register(m, noStore ? "" : code, store);
        JsonObject d = warrantyJson(m);
        d.addProperty("point", c.me.point);
        JsonObject o = Api.result(1, "");
        o.add("data", Api.array(d));
        c.x.json(200, o);
    }

    private void registerNoBluetooth(Api.Call c) throws Exception {
        Map<String, Exchange.Part> parts = c.x.parts();
        String sn = text(parts, "meterSn");
        String storeCode = text(parts, "storeCode");
        String manual = text(parts, "manualStore");
        Exchange.Part img = parts.get("imgFile");
        String store = stores.get(storeCode);
        if (store == null && !manual.isEmpty() && !"NONE".equals(manual)) store = manual;
        Meter m = meters.get(sn);
        if (sn.length() <= 5 || img == null || img.data.length == 0 || !(text(parts, "agreeStatement").equals("1") || "true".equalsIgnoreCase(text(parts, "agreeStatement")))) {
            c.x.json(200, Api.result(0, "meterSn, a receipt photo and the agreed statement are required"));
            return;
        }
        if (store == null) {
            c.x.json(200, Api.result(0, "Store code not found"));
            return;
        }
        if (m != null && m.owner != 0 && m.owner != c.me.uid) {
            c.x.json(200, Api.result(0, "Meter is registered to another account"));
            return;
        }
        if (m == null) {
            m = new Meter(sn);
            meters.put(sn, m);
        }
        m.bluetooth = false;
        m.receipt = img.data;
        if (m.owner != c.me.uid) m.boundSeq = ++seq;
        m.owner = c.me.uid;
        m.everBound = true;
        m.meterUid = c.me.uid;
        register(m, storeCode, store);
        log.accept("METER " + sn + " (no Bluetooth) registered for uid " + c.me.uid + " at " + store);
        JsonObject d = warrantyJson(m);
        d.addProperty("point", c.me.point);
        d.addProperty("discountCoupon", coupons(c.me));
        JsonObject o = Api.result(1, "");
        o.add("data", Api.array(d));
        c.x.json(200, o);
    }

    // ---- moving a meter's account -----------------------------------------------------------------------

    private State.Account ownerOf(String sn) {
        Meter m = meters.get(sn);
        State.Account a = m == null || m.owner == 0 ? null : state.byUid.get(m.owner);
        return a == null || a.deleted ? null : a;
    }

    private static boolean sameNumber(State.Account a, String typed) {
        String t = State.digits(typed).replaceFirst("^0+", "");
        return !t.isEmpty() && (t.equals(a.number) || State.digits(a.account).replaceFirst("^0+", "").equals(t));
    }

    private void accountOrBirthday(Api.Call c) throws Exception {
        String account = c.x.query.getOrDefault("account", "");
        String birthday = c.x.query.getOrDefault("birthday", "");
        State.Account owner = ownerOf(c.x.query.getOrDefault("sn", ""));
        if (owner == null) {
            c.x.json(200, Api.result(2, "Meter is not bound to any account"));
            return;
        }
        boolean ok;
        if (!account.isEmpty()) {
            ok = sameNumber(owner, account);
        } else {
            String given = State.digits(birthday);
            ok = !given.isEmpty() && given.equals(State.digits(owner.birthday));
            if (ok) movePermits.put(owner.account, State.now().plusSeconds(MOVE_PERMIT_SECONDS));
        }
        if (ok) {
            c.x.json(200, Api.result(1, ""));
            return;
        }
        JsonObject o = Api.result(0, "The owner's details do not match");
        if (!account.isEmpty()) {
            JsonObject d = new JsonObject();
            d.addProperty("account", owner.account);
            o.add("data", d);
        } else {
            o.add("data", JsonNull.INSTANCE);
        }
        c.x.json(200, o);
    }

    private void sendMoveCode(Api.Call c) throws Exception {
        Map<String, String> f = c.x.form();
        String areaCode = f.getOrDefault("areaCode", "");
        String to = f.getOrDefault("to", "");
        State.Account a = state.activeAccount(areaCode, to);
        if (a == null) {
            c.x.json(200, Api.result(0, "No account has this phone number"));
            return;
        }
        String channel = "2".equals(f.get("sendType")) ? "voice" : "sms";
        State.Code code = state.sendCode(areaCode, to, a.account, channel);
        log.accept("CODE " + channel + " (meter move) to +" + areaCode + " " + to + ": " + code.code);
        JsonObject d = new JsonObject();
        d.addProperty("effectiveTime", State.UTC_EFFECTIVE.format(code.expiresAt));
        JsonObject o = Api.result(1, "");
        o.add("data", Api.array(d));
        c.x.json(200, o);
    }

    private void validMoveCode(Api.Call c) throws Exception {
        String areaCode = c.x.query.getOrDefault("areaCode", "");
        String to = c.x.query.getOrDefault("to", "");
        State.Code code = state.lastCodes.get(State.numberKey(areaCode, to));
        State.Account a = state.activeAccount(areaCode, to);
        if (code == null || a == null || !code.live(State.now()) || !code.code.equals(c.x.query.get("code"))) {
            c.x.json(200, Api.result(0, "Wrong or expired code"));
            return;
        }
        code.used = true;
        movePermits.put(a.account, State.now().plusSeconds(MOVE_PERMIT_SECONDS));
        c.x.json(200, Api.result(1, ""));
    }

    /** The verified owner's account takes over the caller's phone number; the caller's empty account is closed. */
    private void moveAccount(Api.Call c) throws Exception {
        Map<String, String> f = c.x.form();
        String account = f.getOrDefault("account", "");
        String newNumber = f.getOrDefault("newPhoneNumber", "");
        Instant until = movePermits.get(account);
        State.Account from = null;
        for (State.Account a : state.byUid.values()) if (!a.deleted && account.equals(a.account)) from = a;
        State.Account to = null;
        for (State.Account a : state.byUid.values()) if (!a.deleted && a != from && sameNumber(a, newNumber)) to = a;
        if (from == null || until == null || !State.now().isBefore(until)) {
            c.x.json(200, Api.result(0, "The original owner has not been verified"));
            return;
        }
        if (to == null) {
            c.x.json(200, Api.result(0, "No account has the new phone number"));
            return;
        }
        if (!boundTo(to.uid).isEmpty()) {
            c.x.json(200, Api.result(0, "The account of the new phone number still has meters"));
            return;
        }
        movePermits.remove(account);
        state.byNumber.remove(State.numberKey(from.areaCode, from.number));
        state.byNumber.remove(State.numberKey(to.areaCode, to.number));
        to.deleted = true;
        to.deletedAt = State.now();
        to.deleteReason = "moved onto account " + from.uid;
        state.revokeTokens(to);
        from.areaCode = to.areaCode;
        from.number = to.number;
        from.account = to.account;
        state.byNumber.put(State.numberKey(from.areaCode, from.number), from);
        State.touch(from, "info");
        log.accept("MOVE account " + account + " (uid " + from.uid + ") onto " + newNumber);
        c.x.json(200, Api.result(1, ""));
    }

    // ---- helpers ----------------------------------------------------------------------------------------

    private static String text(Map<String, Exchange.Part> parts, String name) {
        Exchange.Part p = parts.get(name);
        return p == null ? "" : p.text();
    }

    /** The usable coupons the account holds (kept by PointApi). */
    private static int coupons(State.Account a) {
        return PointApi.current == null ? 0 : PointApi.current.usableCoupons(a.uid);
    }

    private static long parseLong(String s, long otherwise) {
        try {
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return otherwise;
        }
    }
}
