/*
 * Stand-in for the app's backend (not the real service): app start, remote config, pre-login
 * switches, banners, push/attribution ids and analytics.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

final class StartEndpoints {
    private StartEndpoints() {}

    /** Remote configuration served by getSystemNotice: key -> value (strings, as the client's ConfigCache reads them). */
    static final Map<String, Object> CONFIG = new LinkedHashMap<>();
    static {
        CONFIG.put("marketingPageQuotaConfig", "50000");
        CONFIG.put("popNumber", "1");
        CONFIG.put("popTime", "24");
        CONFIG.put("popUP", "false");
        CONFIG.put("button.invite.entry.splash", "true");
        CONFIG.put("button.invite.entry.account.flag", "true");
        CONFIG.put("button.invite.entry.account.float", "false");
        CONFIG.put("button.invite.entry.loan.main", "true");
        CONFIG.put("button.invite.entry.decline", "false");
        CONFIG.put("button.invite.entry.repay", "false");
        CONFIG.put("button.invite.entry.repay.success", "true");
        CONFIG.put("button.marketing.show", "true"); // the home (market) page's banner slot
        CONFIG.put("gesture_event_size", "50");
        CONFIG.put("ussd.default.h5.url", "");
        CONFIG.put("bank.transfer.document", "Transfer the amount due to the account shown on the repayment page.");
        CONFIG.put("marketing_notice_text", "Borrow up to NGN 50,000 in minutes.");
        CONFIG.put("button_apply_now", "Apply now");
        CONFIG.put("app.bvn.dial.no", "*565*0#");
        CONFIG.put("contract.switch.before", "1");
        CONFIG.put("contract.switch.after", "1");
        CONFIG.put("contact.tips", "Add two people we may contact.");
        CONFIG.put("bindcard_recommend_bank_message", "");
        CONFIG.put("userAuthText", "Take a clear selfie.");
        CONFIG.put("authPhotoText", "Keep your face inside the frame, in good light.");
        // The main screen's allow-access prompt shows only with a text (env STUB_ALLOW_ACCESS=true sends one).
        CONFIG.put("open.pop.frame.textNew.v88", BackendStub.envFlag("STUB_ALLOW_ACCESS")
                ? "To check your application, we need access to your <b>SMS</b>, <b>location</b>, <b>calendar</b> and <b>camera</b>." : "");
        for (String k : new String[]{"urgeToStayloanApply", "urgeToStayRiskPass", "urgeToStayApproving", "urgeToStayUnauthorized",
                "urgeToStayRepayment", "urgeToStayCashierPage", "urgeToStayInfo1", "urgeToStayInfo2", "urgeToStayKyc",
                "riskOverdueUrgeToStayRiskPass", "riskOverdueUrgeToStayApproving", "riskOverdueUrgeToStayUnauthorized"}) {
            CONFIG.put(k, "false");
        }
        CONFIG.put("improve_info_dialog_content", "Complete your profile to raise your limit.");
        CONFIG.put("improve_info_dialog_btn_str", "Complete now");
        CONFIG.put("loan.face.check.tips", "Keep your face inside the frame.");
        CONFIG.put("entry.letter.copy.text.key", "");
        CONFIG.put("apply.coupon.default.select.switch", "true");
    }

    static void register(BackendStub s) {
        s.route(StartEndpoints::versionCheck, "/api/v1/starter/version/check", "/api/v1/starter/detail");
        s.route(StartEndpoints::systemNotice, "/api/v1/user/getSystemNotice");
        s.route(StartEndpoints::switchesBeforeLogin, "/api/v1/config/getSwitchesBeforeLogin");
        s.route(StartEndpoints::couponTipBeforeLogin, "/api/v1/config/getCouponTipBeforeLogin");
        s.route(StartEndpoints::inviteEntry, "/api/v1/invite/activity");
        s.route(StartEndpoints::inviteActivity, "/api/v2/invite/activity");
        s.route(StartEndpoints::loanBanners, "/auth/api/v3/loan/banner");
        s.route(c -> saveId(c, "fcm"), "/api/v1/user/fcmtoken", "/user/api/v1/install/sendPush");
        s.route(c -> saveId(c, "appsFlyer"), "/api/v1/user/appsFlyerId");
        s.route(c -> saveId(c, "firebase"), "/api/v1/user/fireBaseId");
        s.route(StartEndpoints::event, "/api/v1/burying/add", "/api/data/point/big", "/api/v1/loan/point/willingness");
        s.route(StartEndpoints::marketingNotice, "/api/v1/sys/marketing/notice");
        s.route(StartEndpoints::marketingCarousel, "/api/v1/sys/marketing/carousel");
        s.route(StartEndpoints::deviceReport, "/api/v3/auth/upload", "/api/v4/auth/upload", "/auth/api/v1/info/upload",
                "/api/v2/data/penetrate");
        s.route(StartEndpoints::uploadCheck, "/auth/api/v1/info/upload/check");
    }

    /** OKashInitRsp: upgradeDetail only when an upgrade is switched on; token echoes a live session. */
    static Object versionCheck(Ctx c) {
        JsonObject r = new JsonObject();
        String token = c.str("token");
        if (token.isEmpty()) token = c.header("token");
        boolean live = c.stub.store.userByToken(token) != null;
        r.addProperty("comingSoonUrl", "");
        r.addProperty("token", live ? token : "");
        r.addProperty("channel", "app");
        r.addProperty("checkAuth", live);
        String appVersion = c.header("appVersion");
        boolean behind = appVersion.isEmpty() || compareVersions(appVersion, BackendStub.LATEST_VERSION) < 0;
        int type = BackendStub.forcedUpgrade() ? 2 : (BackendStub.normalUpgrade() && behind ? 1 : 0);
        if (type == 0) {
            r.add("upgradeDetail", BackendStub.nul());
        } else {
            JsonObject d = new JsonObject();
            d.addProperty("updateUrl", "https://play.google.com/store/apps/details?id=com.bridenia.cash.credit.okash.nigeria");
            d.addProperty("updateDetail", type == 2 ? "This version is no longer supported. Please update to continue."
                    : "A new version is available.");
            d.addProperty("updateTitle", type == 2 ? "Update required" : "Update available");
            d.addProperty("appVersion", BackendStub.LATEST_VERSION);
            d.addProperty("platform", "1");
            d.addProperty("updateType", type);
            d.addProperty("version", BackendStub.LATEST_VERSION);
            d.addProperty("openGooglePlay", true);
            r.add("upgradeDetail", d);
        }
        return r;
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("[^0-9]+"), y = b.split("[^0-9]+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    /** ConfigRequest carries the keys comma-separated (field "keys"; any single string field is accepted). */
    static Object systemNotice(Ctx c) {
        String keys = c.str("keys", "key", "configKeys");
        if (keys.isEmpty()) keys = c.anyString();
        JsonObject r = new JsonObject();
        if (keys.isEmpty()) {
            CONFIG.forEach((k, v) -> r.addProperty(k, String.valueOf(v)));
        } else {
            for (String k : keys.split(",")) {
                Object v = CONFIG.get(k.trim());
                if (v != null) r.addProperty(k.trim(), String.valueOf(v));
            }
        }
        return r;
    }

    static Object switchesBeforeLogin(Ctx c) {
        JsonObject r = new JsonObject();
        r.addProperty("guestPageVisible", BackendStub.guestPageVisible());
        return r;
    }

    /** The pre-login coupon tip: shown to a device that has not been seen before (or reports active = "1"). */
    static Object couponTipBeforeLogin(Ctx c) {
        Store st = c.stub.store;
        String device = c.str("deviceId");
        if (device.isEmpty()) device = c.header("deviceIdentify");
        boolean firstTime = !device.isEmpty() && st.seenDevices.add(device);
        boolean registered = false;
        for (Store.User u : st.users.values()) if (device.equals(u.fcmToken)) registered = true;
        JsonObject r = new JsonObject();
        boolean visible = (firstTime || "1".equals(c.str("active"))) && !registered;
        r.addProperty("tipVisible", visible);
        r.addProperty("couponAmount", visible ? 500 : 0);
        r.addProperty("couponTypeName", visible ? "Interest discount" : "");
        r.addProperty("couponDes", visible ? "NGN 500 off the interest of your first loan" : "");
        return r;
    }

    /** A dispatch link to an account page (SchemeDispatchActivity opens dispatch://account?key=...). */
    static String pageLink(String page) {
        return "dispatch://deeplink?action=dispatch://account?key=" + page;
    }

    /** An "app" banner: the account tab's own entries name the page, the others link to it. */
    static JsonObject banner(String slot, String jumpPage, String des) {
        JsonObject b = new JsonObject();
        b.addProperty("imageUrl", "http://127.0.0.1/banner/" + slot.replace('.', '_') + ".png");
        b.addProperty("jumpPage", slot.startsWith("button.invite.entry.account") ? jumpPage : pageLink(jumpPage));
        b.addProperty("des", des);
        b.addProperty("pointName", slot);
        b.addProperty("jumpPageType", "app");
        b.addProperty("vid", "");
        return b;
    }

    /** InviteEntryRsp for one slot (entryType); a slot switched off in the config answers an empty body. */
    static Object inviteEntry(Ctx c) {
        String slot = c.str("entryType");
        if (!"true".equals(String.valueOf(CONFIG.getOrDefault(slot, "false")))) return null;
        JsonObject b = banner(slot, "INVITE", "Invite friends and earn NGN 200 each");
        b.addProperty("loanSettleBannerImageUrl", "http://127.0.0.1/banner/loan_settle.png");
        return b;
    }

    /** ArrayList<ItemBanner> for the slots named in entryType (comma-separated). */
    static Object inviteActivity(Ctx c) {
        JsonArray a = new JsonArray();
        for (String slot : c.str("entryType").split(",")) {
            slot = slot.trim();
            if (!slot.isEmpty() && "true".equals(String.valueOf(CONFIG.getOrDefault(slot, "false")))) {
                a.add(banner(slot, "INVITE", "Invite friends and earn NGN 200 each"));
            }
        }
        return a;
    }

    /** List<FunItem>: loan banners; a user with coupons gets the coupons entry with their count. */
    static Object loanBanners(Ctx c) {
        JsonArray a = new JsonArray();
        a.add(funItem("Invite", "INVITE", ""));
        if (c.user != null) {
            long n = c.user.coupons.stream().filter(x -> x.status.equals("available")).count();
            if (n > 0) a.add(funItem("Coupons", "COUPONS", String.valueOf(n)));
        }
        return a;
    }

    static JsonObject funItem(String name, String code, String couponsCnt) {
        JsonObject f = new JsonObject();
        f.addProperty("iconName", name);
        f.addProperty("iconUrl", "http://127.0.0.1/icon/" + code.toLowerCase() + ".png");
        f.addProperty("skipUrl", pageLink(code));
        f.addProperty("actionType", "2"); // JumpHelper: an in-app page by its deep link
        f.addProperty("couponsCnt", couponsCnt);
        f.addProperty("resourceUniqueId", code);
        f.addProperty("resourceSpecificId", code);
        f.addProperty("code", code);
        return f;
    }

    /** Stores the push token / AppsFlyer id / Firebase id on the user (or against the device before login). */
    static Object saveId(Ctx c, String kind) throws BackendStub.ApiError {
        String v = kind.equals("fcm") ? c.str("fcmToken", "token", "pushToken")
                : kind.equals("appsFlyer") ? c.str("appsFlyerId") : c.str("fireBaseId", "firebaseId", "appInstanceId");
        if (v.isEmpty()) v = c.anyString();
        if (v.isEmpty()) throw new BackendStub.ApiError(400, kind + " id is required");
        if (c.user != null) {
            if (kind.equals("fcm")) c.user.fcmToken = v;
            else if (kind.equals("appsFlyer")) c.user.appsFlyerId = v;
            else c.user.firebaseId = v;
        } else {
            c.stub.store.deviceFcmTokens.put(c.header("deviceIdentify") + "|" + kind, v);
        }
        return null;
    }

    static Object event(Ctx c) {
        JsonObject e = c.body.deepCopy();
        e.addProperty("_path", c.path);
        e.addProperty("_user", c.user == null ? "" : c.user.userId);
        e.addProperty("_time", c.stub.store.now());
        c.stub.store.events.add(e);
        return null;
    }

    static Object marketingNotice(Ctx c) {
        JsonObject r = new JsonObject();
        r.addProperty("noticeText", (c.user == null ? "" : "Hello +" + c.user.phone + ". ") + CONFIG.get("marketing_notice_text"));
        return r;
    }

    /** Recent disbursements, masked, newest first. */
    static Object marketingCarousel(Ctx c) {
        JsonArray a = new JsonArray();
        for (Store.User u : c.stub.store.users.values()) {
            for (Store.Order o : u.orders) {
                if (o.tranStatus == 1) a.add("+" + u.phone.substring(0, 6) + "****" + u.phone.substring(u.phone.length() - 2)
                        + " received NGN " + (long) o.amount);
            }
        }
        if (a.size() == 0) a.add("Borrow up to NGN 50,000 in minutes");
        return a;
    }

    /** Device/risk reports (EncodedRequestBody: base64(gzip(JSON))): stored per user/device; MobileInfoResponse. */
    static Object deviceReport(Ctx c) {
        String key = (c.user == null ? "device:" + c.header("deviceIdentify") : "user:" + c.user.userId) + c.path;
        JsonObject stored = c.body.deepCopy();
        stored.addProperty("_time", c.stub.store.now());
        c.stub.store.deviceReports.put(key, stored);
        JsonObject r = new JsonObject();
        r.addProperty("hasUpload", true);
        r.addProperty("failReason", "");
        return r;
    }

    static Object uploadCheck(Ctx c) {
        String key = (c.user == null ? "device:" + c.header("deviceIdentify") : "user:" + c.user.userId);
        boolean has = c.stub.store.deviceReports.keySet().stream().anyMatch(k -> k.startsWith(key));
        JsonObject r = new JsonObject();
        r.addProperty("upload", !has); // true: the client should upload (nothing stored yet)
        return r;
    }
}
