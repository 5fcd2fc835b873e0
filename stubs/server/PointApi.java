/* Stand-in for the app's backend (not reachable here): the reward endpoints of job 12 — an account's point
 * balance (pointQuery, /WIM/api/v1/user/credits) and point transactions (pointTransQuery, the rows PointTransDAO
 * stores), the stores that take points (pointRedeemStoreQuery, pointTransferExecute), the campaigns a link or QR
 * code names (getCampaignStatus, joinCampaign) and the coupons an account holds (pointRedeemEventList v3; v1 lists
 * the campaigns on offer), in the shapes the gp920beta.networks.callbacks classes parse. Every answer is computed
 * from the run's state and from what the app sent; Rewards gives a run or test the stores, campaigns and earned
 * points. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class PointApi {

    // ResultStatus codes of the store query and the point transfer
    static final int SUPPLIER_NOT_FOUND = 3001;
    static final int REDEEM_ITEM_NOT_FOUND = 3002;
    // PointTransType
    static final int GET = 1;
    static final int OUT = 5;

    interface Routes {
        void add(String method, String pattern, Api.Auth auth, Api.Handler handler);
    }

    /** One point transaction of an account, as pointTransQuery lists it. */
    static final class Trans {
        final long rawId;
        final long uid;
        final String time;
        final int type;
        final int point;
        final String description;
        final Integer cid;
        final JsonObject detail;

        Trans(long rawId, long uid, String time, int type, int point, String description, Integer cid, JsonObject detail) {
            this.rawId = rawId;
            this.uid = uid;
            this.time = time;
            this.type = type;
            this.point = point;
            this.description = description;
            this.cid = cid;
            this.detail = detail;
        }
    }

    /** A campaign a link (code=...) names; joining it gives the account one coupon. */
    static final class Campaign {
        final String code;
        final int cid;
        final String couponName;
        final String couponDesc;
        /** yyyyMMdd, the last day the campaign and its coupon run. */
        final String endDate;
        final String startDate;

        Campaign(String code, int cid, String couponName, String couponDesc, String startDate, String endDate) {
            this.code = code;
            this.cid = cid;
            this.couponName = couponName;
            this.couponDesc = couponDesc;
            this.startDate = startDate;
            this.endDate = endDate;
        }
    }

    /** The running stand-in's instance, for Rewards (the run's or test's side). */
    static PointApi current;

    private final State state;
    final Map<String, String> stores = new LinkedHashMap<>();
    final Map<String, Campaign> campaigns = new LinkedHashMap<>();
    final List<Trans> transactions = new ArrayList<>();
    /** uid → the coupons the account holds (RedeemEventEntity shape). */
    final Map<Long, List<JsonObject>> coupons = new LinkedHashMap<>();
    private long nextRawId = 1;
    private long nextSn = 1;

    PointApi(State state) {
        this.state = state;
        current = this;
    }

    State state() {
        return state;
    }

    void register(Routes api) {
        api.add("GET", "/api/v1/user/type/pointQuery", Api.Auth.OAUTH, this::pointQuery);
        api.add("GET", "/api/v1/user/type/pointTransQuery/rawId/{rawId}", Api.Auth.OAUTH, this::pointTransQuery);
        api.add("GET", "/WIM/api/v1/user/credits", Api.Auth.OAUTH, this::credits);
        api.add("GET", "/api/v1/user/type/pointRedeemStoreQuery/storeCode/{storeCode}/eventId/{eventId}/eventItem/{eventItem}", Api.Auth.OAUTH, this::storeQuery);
        api.add("POST", "/api/v1/user/type/pointTransferExecute", Api.Auth.OAUTH, this::transfer);
        api.add("GET", "/api/v1/user/type/pointRedeemEventList/key/{key}", Api.Auth.OAUTH, c -> eventList(c, false));
        api.add("GET", "/api/v3/user/type/pointRedeemEventList/key/{key}", Api.Auth.OAUTH, c -> eventList(c, true));
        api.add("GET", "/api/v2/campaign/getCampaignStatus/code/{code}", Api.Auth.OAUTH, this::campaignStatus);
        api.add("POST", "/api/v2/campaign/joinCampaign", Api.Auth.OAUTH, this::joinCampaign);
    }

    // ---- what a run gives ---------------------------------------------------------------------------

    /** Points the account earns (a GET transaction with this description). */
    void earn(State.Account a, int points, String description) {
        a.point += points;
        record(a.uid, GET, points, description, null, null);
    }

    private Trans record(long uid, int type, int point, String description, Integer cid, JsonObject detail) {
        Trans t = new Trans(nextRawId++, uid, State.UTC_STAMP.format(Instant.now()), type, point, description, cid, detail);
        transactions.add(t);
        return t;
    }

    // ---- points -------------------------------------------------------------------------------------

    private void pointQuery(Api.Call c) throws Exception {
        JsonObject d = new JsonObject();
        d.addProperty("point", String.valueOf(c.me.point));
        JsonObject o = Api.result(1, "");
        o.add("data", Api.array(d));
        c.x.json(200, o);
    }

    private void credits(Api.Call c) throws Exception {
        JsonObject d = new JsonObject();
        d.addProperty("point", String.valueOf(c.me.point));
        d.addProperty("couponCount", String.valueOf(usableCoupons(c.me.uid)));
        JsonObject o = Api.result(1, "");
        o.add("data", d);
        c.x.json(200, o);
    }

    /** The account's transactions recorded after the given rawId (none given: all of them), oldest first. */
    private void pointTransQuery(Api.Call c) throws Exception {
        long after;
        try {
            after = c.p.get("rawId").isEmpty() ? 0 : Long.parseLong(c.p.get("rawId"));
        } catch (NumberFormatException e) {
            c.x.json(200, Api.result(0, "rawId is a number"));
            return;
        }
        JsonArray data = new JsonArray();
        for (Trans t : transactions) {
            if (t.uid != c.me.uid || t.rawId <= after) continue;
            JsonObject j = new JsonObject();
            j.addProperty("uid", String.valueOf(t.uid));
            j.addProperty("time", t.time);
            j.addProperty("rawId", String.valueOf(t.rawId));
            j.addProperty("type", t.type);
            j.addProperty("remark", "");
            j.addProperty("description", t.description);
            j.addProperty("point", String.valueOf(t.point));
            j.add("detail", t.detail == null ? new JsonArray() : Api.array(t.detail));
            if (t.cid == null) j.add("cid", com.google.gson.JsonNull.INSTANCE);
            else j.addProperty("cid", String.valueOf(t.cid));
            j.addProperty("top", 0);
            data.add(j);
        }
        JsonObject o = Api.result(1, "");
        o.add("data", data);
        c.x.json(200, o);
    }

    // ---- stores -------------------------------------------------------------------------------------

    /**
     * Whether the store takes points, and for an event item whether the store redeems it: an unknown store is
     * SUPPLIER_NOT_FOUND; a known store with no such item (the point-out query sends event and item 0) is
     * REDEEM_ITEM_NOT_FOUND with the store; a campaign item at a known store is found.
     */
    private void storeQuery(Api.Call c) throws Exception {
        String code = c.p.get("storeCode");
        String name = stores.get(code);
        if (name == null) {
            c.x.json(200, Api.result(SUPPLIER_NOT_FOUND, ""));
            return;
        }
        Campaign campaign = null;
        for (Campaign k : campaigns.values()) {
            if (String.valueOf(k.cid).equals(c.p.get("eventId")) && "1".equals(c.p.get("eventItem"))) campaign = k;
        }
        if (campaign == null) {
            c.x.json(200, Api.result(REDEEM_ITEM_NOT_FOUND, ""));
            return;
        }
        JsonObject d = new JsonObject();
        d.addProperty("storeCode", code);
        d.addProperty("storeName", name);
        JsonObject o = Api.result(1, "");
        o.add("data", Api.array(d));
        c.x.json(200, o);
    }

    /** Moves points from the account to a store: the balance drops and an OUT transaction is recorded. */
    private void transfer(Api.Call c) throws Exception {
        Map<String, String> f = c.x.form();
        String code = f.getOrDefault("storeCode", "");
        String name = stores.get(code);
        if (name == null) {
            c.x.json(200, Api.result(SUPPLIER_NOT_FOUND, "Store code " + code + " not found"));
            return;
        }
        int point;
        try {
            point = Integer.parseInt(f.getOrDefault("point", ""));
        } catch (NumberFormatException e) {
            c.x.json(200, Api.result(0, "point is a whole number"));
            return;
        }
        if (point <= 0) {
            c.x.json(200, Api.result(0, "point must be more than 0"));
            return;
        }
        if (point > c.me.point) {
            c.x.json(200, Api.result(0, "Not enough points: " + c.me.point + " left"));
            return;
        }
        c.me.point -= point;
        String stamp = State.UTC_STAMP.format(Instant.now());
        String transNum = "PT" + stamp + String.format("%04d", nextSn++);
        JsonObject detail = new JsonObject();
        detail.addProperty("itemImage", "");
        detail.addProperty("eventName", name);
        detail.addProperty("joinDate", stamp);
        detail.addProperty("redeemPoint", point);
        detail.addProperty("redeemQty", 1);
        detail.addProperty("transNum", transNum);
        detail.addProperty("transDate", stamp);
        detail.addProperty("storeName", name);
        detail.add("barcodes", new JsonArray());
        record(c.me.uid, OUT, -point, "Points transferred to " + name, null, detail);
        StubBackend.log("POINTS " + point + " of uid " + c.me.uid + " to " + code + " (" + c.me.point + " left)");
        JsonObject d = new JsonObject();
        d.addProperty("transfer", point);
        d.addProperty("receiver", name);
        d.addProperty("date", stamp);
        d.addProperty("transactionID", transNum);
        JsonObject o = Api.result(1, "");
        o.add("data", d);
        c.x.json(200, o);
    }

    // ---- campaigns and coupons ----------------------------------------------------------------------

    private int usableCoupons(long uid) {
        int n = 0;
        for (JsonObject k : coupons.getOrDefault(uid, List.of())) {
            if (k.get("enable").getAsBoolean() && k.get("discountCouponState").getAsInt() == 1) n++;
        }
        return n;
    }

    /**
     * The list the app keeps in its point-redeem config (result 2: replace it): with coupons (v3) the coupons the
     * account holds, else (v1) the campaigns on offer. The key is the list's checksum.
     */
    private void eventList(Api.Call c, boolean couponCountry) throws Exception {
        JsonArray data = new JsonArray();
        if (couponCountry) {
            for (JsonObject k : coupons.getOrDefault(c.me.uid, List.of())) data.add(k.deepCopy());
        } else {
            for (Campaign k : campaigns.values()) data.add(event(k, null));
        }
        JsonObject o = Api.result(2, "");
        o.addProperty("key", Integer.toHexString(data.toString().hashCode()));
        o.add("data", data);
        c.x.json(200, o);
    }

    private static JsonObject event(Campaign k, String sn) {
        JsonObject e = new JsonObject();
        e.addProperty("eventId", k.cid);
        e.addProperty("eventItem", 1);
        e.addProperty("eventName", k.couponName);
        e.addProperty("eventDesc", k.couponDesc);
        e.addProperty("eventImageThumb", "");
        e.addProperty("eventImage", "");
        e.addProperty("eventStartDate", k.startDate);
        e.addProperty("eventEndDate", k.endDate);
        e.addProperty("minRedeemPoint", 0);
        e.addProperty("maxRedeemPoint", 0);
        e.addProperty("redeemRuleType", 0);
        e.addProperty("redeemRuleValue", "");
        e.addProperty("redeemRuleCost", 0);
        e.addProperty("redeemRuleDesc", "");
        e.addProperty("discountCouponType", 1);
        e.addProperty("discountCouponState", 1);
        e.addProperty("iconType", "");
        e.addProperty("enable", true);
        e.addProperty("top", 0);
        e.addProperty("discountCouponSn", sn == null ? "" : sn);
        return e;
    }

    private boolean ended(Campaign k) {
        String today = State.UTC_STAMP.format(Instant.now()).substring(0, 8);
        return today.compareTo(k.endDate) > 0;
    }

    private boolean joined(long uid, Campaign k) {
        for (JsonObject e : coupons.getOrDefault(uid, List.of())) {
            if (e.get("eventId").getAsInt() == k.cid) return true;
        }
        return false;
    }

    /** EventStatusCallback's codes: 1 available, 2 received, 3 ended, 6 not existing; data.cid names the page. */
    private void campaignStatus(Api.Call c) throws Exception {
        Campaign k = campaigns.get(c.p.get("code"));
        if (k == null) {
            c.x.json(200, Api.result(6, "Campaign " + c.p.get("code") + " does not exist"));
            return;
        }
        JsonObject d = new JsonObject();
        d.addProperty("cid", k.cid);
        JsonObject o = Api.result(ended(k) ? 3 : joined(c.me.uid, k) ? 2 : 1, "");
        o.add("data", d);
        c.x.json(200, o);
    }

    /** Joining a running campaign once gives the account its coupon. */
    private void joinCampaign(Api.Call c) throws Exception {
        Map<String, String> f = c.x.form();
        Campaign k = null;
        for (Campaign each : campaigns.values()) {
            if (String.valueOf(each.cid).equals(f.get("cid"))) k = each;
        }
        if (k == null || ended(k)) {
            c.x.json(200, Api.result(0, "Campaign " + f.get("cid") + " is not running"));
            return;
        }
        if (joined(c.me.uid, k)) {
            c.x.json(200, Api.result(0, "Campaign " + k.cid + " already joined"));
            return;
        }
        String sn = "CP" + k.cid + "-" + String.format("%06d", nextSn++);
        coupons.computeIfAbsent(c.me.uid, u -> new ArrayList<>()).add(event(k, sn));
        record(c.me.uid, GET, 0, k.couponName, k.cid, null);
        StubBackend.log("COUPON " + sn + " (" + k.couponName + ") to uid " + c.me.uid + ", data " + f.get("data"));
        c.x.json(200, Api.result(1, ""));
    }
}
