/* Stand-in for the app's backend (not reachable here): what a run or test may give to the reward records of the
 * running stand-in (PointApi) — points an account earns, a store that takes points, a campaign a link names, a
 * campaign's coupon an account holds — and ask of them (an account's balance, the voucher codes it was given). Works from any class loader, like StubBackend. */
package server;

public final class Rewards {

    private Rewards() {
    }

    /** The account of this phone number earns the points (a transaction with this description). */
    public static void earn(String areaCode, String number, int points, String description) {
        Class<?> shared = systemCopy();
        if (shared != null) {
            StubBackend.call(shared, "earn", new Class<?>[]{String.class, String.class, int.class, String.class}, areaCode, number, points, description);
            return;
        }
        PointApi api = running();
        synchronized (api.state()) {
            api.earn(account(api, areaCode, number), points, description);
        }
    }

    /** The account's point balance. */
    public static int points(String areaCode, String number) {
        Class<?> shared = systemCopy();
        if (shared != null) return (Integer) StubBackend.call(shared, "points", new Class<?>[]{String.class, String.class}, areaCode, number);
        PointApi api = running();
        synchronized (api.state()) {
            return account(api, areaCode, number).point;
        }
    }

    /** A store that takes points, by its store code. */
    public static void addStore(String code, String name) {
        Class<?> shared = systemCopy();
        if (shared != null) {
            StubBackend.call(shared, "addStore", new Class<?>[]{String.class, String.class}, code, name);
            return;
        }
        PointApi api = running();
        synchronized (api.state()) {
            api.stores.put(code, name);
        }
    }

    /** A campaign the link code names; joining it gives a coupon (name, description) valid from..to (yyyyMMdd). */
    public static void addCampaign(String code, int cid, String couponName, String couponDesc, String from, String to) {
        Class<?> shared = systemCopy();
        if (shared != null) {
            StubBackend.call(shared, "addCampaign", new Class<?>[]{String.class, int.class, String.class, String.class, String.class, String.class},
                    code, cid, couponName, couponDesc, from, to);
            return;
        }
        PointApi api = running();
        synchronized (api.state()) {
            api.campaigns.put(code, new PointApi.Campaign(code, cid, couponName, couponDesc, from, to));
        }
    }

    /** The account holds the coupon of the campaign the link code names (as joining it gives). */
    public static void giveCoupon(String areaCode, String number, String campaignCode) {
        Class<?> shared = systemCopy();
        if (shared != null) {
            StubBackend.call(shared, "giveCoupon", new Class<?>[]{String.class, String.class, String.class}, areaCode, number, campaignCode);
            return;
        }
        PointApi api = running();
        synchronized (api.state()) {
            PointApi.Campaign k = api.campaigns.get(campaignCode);
            if (k == null) throw new IllegalArgumentException("no campaign " + campaignCode);
            api.give(account(api, areaCode, number).uid, k);
        }
    }

    /** The voucher codes (barcode texts) the account's redemptions at stores gave, oldest first. */
    @SuppressWarnings("unchecked")
    public static java.util.List<String> voucherCodes(String areaCode, String number) {
        Class<?> shared = systemCopy();
        if (shared != null) return (java.util.List<String>) StubBackend.call(shared, "voucherCodes", new Class<?>[]{String.class, String.class}, areaCode, number);
        PointApi api = running();
        synchronized (api.state()) {
            return api.voucherCodes(account(api, areaCode, number).uid);
        }
    }

    private static State.Account account(PointApi api, String areaCode, String number) {
        State.Account a = api.state().activeAccount(areaCode, number);
        if (a == null) throw new IllegalArgumentException("+" + areaCode + " " + number + " has no account");
        return a;
    }

    private static PointApi running() {
        PointApi api = PointApi.current;
        if (api == null) throw new IllegalStateException("the stand-in is not running here (StubBackend.start() first)");
        return api;
    }

    private static Class<?> systemCopy() {
        return StubBackend.systemCopy(Rewards.class);
    }
}
