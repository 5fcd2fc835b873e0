/* Stand-in for the app's backend (not reachable here): the reward endpoints — an account's point
 * balance (pointQuery, /WIM/api/v1/user/credits) and point transactions (pointTransQuery, the rows PointTransDAO
 * stores), the stores that take points (pointRedeemStoreQuery, pointTransferExecute), the campaigns a link or QR
 * code names (getCampaignStatus, joinCampaign), redeeming a campaign's coupon at a store for a barcode
 * (campaign/{cid}/redeem), the coupons an account holds (pointRedeemEventList v3; v1 lists the campaigns on offer),
 * using one (discount-coupon-redeem) and the coupons used (discount-coupon-trans-records), in the shapes the gp920beta.networks.callbacks classes parse. Every answer is computed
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

    // RedeemEventEntity.discountCouponState: usable, used
    static final int COUPON_USABLE = 1;
    static final int COUPON_USED = 2;
    // CampaignRedeemCallback.Status codes
    static final int REDEEM_IS_REDEEMED = 2;
    static final int REDEEM_EVENT_OVER = 3;
    static final int REDEEM_EVENT_NOT_EXIST = 4;
    static final int REDEEM_STORE_NOT_EXIST = 6;
    // RewardsWebViewActivity.Status codes of the coupon use
    static final int COUPON_HAS_USE = 5;
    static final int COUPON_OVER_DATE = 7;
    // the type a used coupon's record carries (PointTransDAO's coupon type)
    static final int COUPON_TYPE = 6;

    // ResultStatus codes of the store query and the point transfer
    static final int SUPPLIER_NOT_FOUND = 3001;
    static final int REDEEM_ITEM_NOT_FOUND = 3002;
    // PointTransType
    static final int GET = 1;
    static final int USE = 2;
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
    /** The coupons used, as discount-coupon-trans-records lists them (numbered with the transactions). */
    final List<JsonObject> couponUses = new ArrayList<>();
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
        api.add("POST", "/api/v1/campaign/{cid}/redeem", Api.Auth.OAUTH, this::campaignRedeem);
        api.add("POST", "/api/v1/execute/discount-coupon-redeem", Api.Auth.OAUTH, this::useCoupon);
        api.add("GET", "/api/v1/discount-coupon-trans-records", Api.Auth.OAUTH, this::couponUses);
        api.add("GET", "/image/v1/campaign/{cid}", Api.Auth.NONE, this::campaignPicture);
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

    int usableCoupons(long uid) {
        int n = 0;
        for (JsonObject k : coupons.getOrDefault(uid, List.of())) {
            if (k.get("enable").getAsBoolean() && k.get("discountCouponState").getAsInt() == 1) n++;
        }
        return n;
    }

    /**
     * The list the app keeps in its point-redeem config (result 2: replace it): with coupons (v3) the coupons the
     * account holds, else (v1) the campaigns on offer. The key is the list's checksum: when the app sends the
     * key of the list held here, it has that list (result 1).
     */
    private void eventList(Api.Call c, boolean couponCountry) throws Exception {
        JsonArray data = new JsonArray();
        if (couponCountry) {
            for (JsonObject k : coupons.getOrDefault(c.me.uid, List.of())) data.add(k.deepCopy());
        } else {
            for (Campaign k : campaigns.values()) data.add(event(k, null));
        }
        String key = Integer.toHexString(data.toString().hashCode());
        if (key.equals(c.p.get("key"))) {
            // the app's list is the one held here
            JsonObject o = Api.result(1, "");
            o.addProperty("key", key);
            o.add("data", new JsonArray());
            c.x.json(200, o);
            return;
        }
        JsonObject o = Api.result(2, "");
        o.addProperty("key", key);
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
        String sn = give(c.me.uid, k);
        StubBackend.log("COUPON " + sn + " (" + k.couponName + ") to uid " + c.me.uid + ", data " + f.get("data"));
        c.x.json(200, Api.result(1, ""));
    }

    /** The account gets the campaign's coupon (a 0-point GET transaction); its serial number. */
    String give(long uid, Campaign k) {
        String sn = "CP" + k.cid + "-" + String.format("%06d", nextSn++);
        coupons.computeIfAbsent(uid, u -> new ArrayList<>()).add(event(k, sn));
        record(uid, GET, 0, k.couponName, k.cid, null);
        return sn;
    }

    private Campaign campaignById(String cid) {
        for (Campaign k : campaigns.values()) {
            if (String.valueOf(k.cid).equals(cid)) return k;
        }
        return null;
    }

    /** The account's coupon of that campaign item, or null. */
    private JsonObject heldCoupon(long uid, String cid, String itemId) {
        for (JsonObject k : coupons.getOrDefault(uid, List.of())) {
            if (k.get("eventId").getAsString().equals(cid) && k.get("eventItem").getAsString().equals(itemId)) return k;
        }
        return null;
    }

    private static JsonArray barcode(String text) {
        JsonObject b = new JsonObject();
        b.addProperty("barcodeText", text);
        b.addProperty("encode", 1); // CODE_128
        return Api.array(b);
    }

    /**
     * Redeems the campaign coupon the account holds at a store: the store gets a one-off voucher code (the barcode),
     * the coupon is used, the points the page names are taken off and a USE transaction is recorded.
     */
    private void campaignRedeem(Api.Call c) throws Exception {
        Map<String, String> f = c.x.form();
        Campaign k = campaignById(c.p.get("cid"));
        if (k == null) {
            c.x.json(200, Api.result(REDEEM_EVENT_NOT_EXIST, "Campaign " + c.p.get("cid") + " does not exist"));
            return;
        }
        if (ended(k)) {
            c.x.json(200, Api.result(REDEEM_EVENT_OVER, "Campaign " + k.cid + " has ended"));
            return;
        }
        String store = stores.get(f.getOrDefault("storeCode", ""));
        if (store == null) {
            c.x.json(200, Api.result(REDEEM_STORE_NOT_EXIST, "Store code " + f.get("storeCode") + " not found"));
            return;
        }
        JsonObject coupon = heldCoupon(c.me.uid, String.valueOf(k.cid), f.getOrDefault("itemId", ""));
        if (coupon == null) {
            c.x.json(200, Api.result(0, "No coupon of campaign " + k.cid + " item " + f.get("itemId") + " held"));
            return;
        }
        if (coupon.get("discountCouponState").getAsInt() != COUPON_USABLE) {
            c.x.json(200, Api.result(REDEEM_IS_REDEEMED, "Coupon " + coupon.get("discountCouponSn").getAsString() + " already redeemed"));
            return;
        }
        int point, qty;
        try {
            point = Integer.parseInt(f.getOrDefault("usedPoint", ""));
            qty = Integer.parseInt(f.getOrDefault("redeemQty", ""));
        } catch (NumberFormatException e) {
            c.x.json(200, Api.result(0, "usedPoint and redeemQty are whole numbers"));
            return;
        }
        if (point < 0 || qty <= 0 || point > c.me.point) {
            c.x.json(200, Api.result(0, "Cannot use " + point + " points (" + c.me.point + " held) for " + qty));
            return;
        }
        c.me.point -= point;
        coupon.addProperty("discountCouponState", COUPON_USED);
        String stamp = State.UTC_STAMP.format(Instant.now());
        long n = nextSn++;
        String transNum = "RD" + stamp + String.format("%04d", n);
        String voucher = String.format("%d%08d", k.cid, n * 7919 % 100000000);
        JsonObject d = new JsonObject();
        d.addProperty("itemImage", "https://" + c.x.host + "/image/v1/campaign/" + k.cid);
        d.addProperty("campaignName", k.couponName);
        d.addProperty("itemName", k.couponName);
        d.addProperty("storeName", store);
        d.addProperty("joinDate", joinDate(c.me.uid, k));
        d.addProperty("redeemDate", stamp);
        d.addProperty("transNum", transNum);
        d.add("barcodes", barcode(voucher));
        JsonObject detail = new JsonObject();
        detail.addProperty("itemImage", d.get("itemImage").getAsString());
        detail.addProperty("eventName", k.couponName);
        detail.addProperty("joinDate", d.get("joinDate").getAsString());
        detail.addProperty("redeemPoint", point);
        detail.addProperty("redeemQty", qty);
        detail.addProperty("transNum", transNum);
        detail.addProperty("transDate", stamp);
        detail.addProperty("storeName", store);
        detail.add("barcodes", barcode(voucher));
        record(c.me.uid, USE, -point, k.couponName, k.cid, detail);
        StubBackend.log("REDEEM " + coupon.get("discountCouponSn").getAsString() + " at " + store + " for uid " + c.me.uid + ": voucher " + voucher);
        JsonObject o = Api.result(1, "");
        o.add("data", d);
        c.x.json(200, o);
    }

    /** The picture of a campaign's item (a PNG drawn for it). */
    private void campaignPicture(Api.Call c) throws Exception {
        Campaign k = campaignById(c.p.get("cid"));
        if (k == null) {
            c.x.json(404, Api.result(0, "No campaign " + c.p.get("cid")));
            return;
        }
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(96, 96, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(new java.awt.Color(Math.abs(k.couponName.hashCode()) % 256, 140, 200));
        g.fillRect(0, 0, 96, 96);
        g.dispose();
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        c.x.bytes(200, "image/png", out.toByteArray());
    }

    private String joinDate(long uid, Campaign k) {
        for (Trans t : transactions) {
            if (t.uid == uid && t.type == GET && t.cid != null && t.cid == k.cid) return t.time;
        }
        return "";
    }

    /** The voucher codes (barcode texts) the account's redemptions gave, oldest first. */
    List<String> voucherCodes(long uid) {
        List<String> codes = new ArrayList<>();
        for (Trans t : transactions) {
            if (t.uid != uid || t.detail == null) continue;
            for (com.google.gson.JsonElement b : t.detail.getAsJsonArray("barcodes")) codes.add(b.getAsJsonObject().get("barcodeText").getAsString());
        }
        return codes;
    }

    /**
     * Uses a coupon the account holds (campaignId, itemId, at storeCode or none, for its price in points): the
     * coupon leaves the usable ones and the use is recorded for the coupon history.
     */
    private void useCoupon(Api.Call c) throws Exception {
        Map<String, String> f = c.x.form();
        JsonObject coupon = heldCoupon(c.me.uid, f.getOrDefault("campaignId", ""), f.getOrDefault("itemId", ""));
        if (coupon == null) {
            c.x.json(200, Api.result(0, "No coupon of campaign " + f.get("campaignId") + " item " + f.get("itemId") + " held"));
            return;
        }
        String sn = coupon.get("discountCouponSn").getAsString();
        if (coupon.get("discountCouponState").getAsInt() != COUPON_USABLE) {
            c.x.json(200, Api.result(COUPON_HAS_USE, "Coupon " + sn + " already used"));
            return;
        }
        String today = State.UTC_STAMP.format(Instant.now()).substring(0, 8);
        if (today.compareTo(coupon.get("eventEndDate").getAsString()) > 0) {
            c.x.json(200, Api.result(COUPON_OVER_DATE, "Coupon " + sn + " expired"));
            return;
        }
        String code = f.getOrDefault("storeCode", "");
        String store = code.isEmpty() ? "" : stores.get(code);
        if (store == null) {
            c.x.json(200, Api.result(0, "Store code " + code + " not found"));
            return;
        }
        int price = coupon.get("maxRedeemPoint").getAsInt();
        if (!String.valueOf(price).equals(f.get("price")) || price > c.me.point) {
            c.x.json(200, Api.result(0, "The coupon costs " + price + " points (" + c.me.point + " held)"));
            return;
        }
        c.me.point -= price;
        coupon.addProperty("discountCouponState", COUPON_USED);
        String stamp = State.UTC_STAMP.format(Instant.now());
        long rawId = nextRawId++;
        JsonObject use = new JsonObject();
        use.addProperty("rawId", rawId);
        use.addProperty("uid", c.me.uid);
        use.addProperty("cid", coupon.get("eventId").getAsInt());
        use.addProperty("type", coupon.get("discountCouponType").getAsString());
        use.addProperty("remark", "");
        JsonObject d = new JsonObject();
        d.addProperty("iconType", coupon.get("iconType").getAsString());
        d.addProperty("campaignRuleDescription", coupon.get("redeemRuleDesc").getAsString());
        d.addProperty("price", String.valueOf(price));
        d.addProperty("redeemType", COUPON_TYPE);
        d.addProperty("campaignName", coupon.get("eventName").getAsString());
        d.addProperty("transNum", "CU" + stamp + String.format("%04d", nextSn++));
        d.addProperty("transDate", stamp);
        d.addProperty("storeName", store);
        d.add("barcodes", barcode(sn));
        d.addProperty("discountCouponSn", sn);
        d.addProperty("top", 0);
        use.add("detail", Api.array(d));
        couponUses.add(use);
        StubBackend.log("COUPON USED " + sn + " by uid " + c.me.uid + (store.isEmpty() ? "" : " at " + store));

        JsonObject data = d.deepCopy();
        data.addProperty("rawID", String.valueOf(rawId));
        data.addProperty("couponType", coupon.get("discountCouponType").getAsString());
        JsonObject o = Api.result(1, "");
        o.addProperty("uid", String.valueOf(c.me.uid));
        o.addProperty("discountCouponSn", sn);
        o.add("data", data);
        c.x.json(200, o);
    }

    /** The account's coupon uses recorded after the given rawId, oldest first. */
    private void couponUses(Api.Call c) throws Exception {
        long after;
        try {
            after = Long.parseLong(c.x.query.getOrDefault("rawId", "0").replace("\"", ""));
        } catch (NumberFormatException e) {
            c.x.json(200, Api.result(0, "rawId is a number"));
            return;
        }
        JsonArray data = new JsonArray();
        for (JsonObject u : couponUses) {
            if (u.get("uid").getAsLong() == c.me.uid && u.get("rawId").getAsLong() > after) data.add(u.deepCopy());
        }
        JsonObject o = Api.result(1, "");
        o.add("data", data);
        c.x.json(200, o);
    }
}
