/*
 * Stand-in for the app's backend (not the real service): home pop-ups, coupon pop-ups and retain
 * pop-ups (each shown once per user and place), loan service categories, limit estimation and the
 * remaining small endpoints of OKashApi2.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class MarketEndpoints {
    private MarketEndpoints() {}

    static final double POPUP_COUPON = 300;

    static void register(BackendStub s) {
        s.route(MarketEndpoints::loanCategory, "/api/v5/loan/category");
        s.route(MarketEndpoints::bubbleShow, "/loan/api/v2/bubbleShow");
        s.route(MarketEndpoints::pageBubble, "/my/api/v1/entry/marketing/page/bubble");
        s.route(MarketEndpoints::marketingCoupon, "/my/api/v1/marketing/coupon");
        s.route(MarketEndpoints::homePopWindows, "/auth/api/v1/entry/home/pop/windows");
        s.route(MarketEndpoints::loanPopWindows, "/api/v1/entry/loan/pop/windows");
        s.route(MarketEndpoints::loaningCopyWriting, "/api/v2/loan/loaning/copyWriting");
        s.route(MarketEndpoints::refusedLoan, "/api/v1/loan/refusedLoan");
        s.route(MarketEndpoints::couponDialog, "/api/v1/market/query/pop_up");
        s.route(MarketEndpoints::queryPopupCoupon, "/api/v1/market/query/popup/coupon");
        s.route(MarketEndpoints::sendPopupCoupon, "/api/v1/market/send/popup/coupon");
        s.route(MarketEndpoints::addPopupRecord, "/api/v1/market/add/popup/record");
        s.route(MarketEndpoints::retainPopUp, "/market/api/v1/retain/popUp");
        s.route(MarketEndpoints::retainClick, "/market/api/v1/retain/popUp/click");
        s.route(MarketEndpoints::retainCoupon, "/market/api/v1/retain/coupon");
        s.route(c -> new JsonObject(), "/market/api/v1/retain/popUp/query", "/api/v2/loan/cleared-interim",
                "/api/v2/loan/risk-overdue-interim");
        s.route(MarketEndpoints::activityPop, "/market/api/v1/activity/pop");
        s.route(MarketEndpoints::graphics, "/market/api/v1/graphic/query");
        s.route(MarketEndpoints::quotaCheck, "/api/v1/quota/check");
        s.route(MarketEndpoints::quotaSubmit, "/api/v1/quota/submit", "/auth/api/v1/make/quota", "/api/v1/auth/quota/upload");
        s.route(MarketEndpoints::igreeDetail, "/api/v1/igree/detail");
        s.route(MarketEndpoints::channelAccountStatus, "/api/v1/user/channle/account/register/status");
        s.route(MarketEndpoints::channelAccountRegister, "/api/v1/user/channle/account/register");
        s.route(MarketEndpoints::resource, "/api/v1/resource/getResource");
        s.route(MarketEndpoints::postBindCardState, "/api/current/user/v3/postBindCard/stateInfo");
        s.route(MarketEndpoints::postBindCardPopup, "/api/v1/activity/postBindCard/popup");
        s.route(MarketEndpoints::questionnaire, "/loan/api/v1/questionnaires/pop");
        s.route(MarketEndpoints::saveUser, "/api/v1/user/save");
        s.route(MarketEndpoints::couponCopyWriting, "/my/api/v1/coupon/copyWriting");
        s.route(MarketEndpoints::discountText, "/auth/api/v1/show/discount/text");
        s.route(MarketEndpoints::rateToast, "/api/v1/loan/showRateToast");
        s.route(MarketEndpoints::infoHref, "/my/api/v1/info/href");
        s.route(MarketEndpoints::winning, "/api/v1/activity/homepage/winning");
        s.route(MarketEndpoints::aliFaceProfile, "/api/v1/my/aliface/profile");
        s.route(MarketEndpoints::revolvingPlan, "/api/v1/revolving/loan/repay/plan/list");
        s.route(MarketEndpoints::airtime, "/api/v1/loan/apply/airtime");
        s.route(MarketEndpoints::bindOpayCard, "/api/v1/bank/card/opay/bind");
    }

    static String base(Ctx c) { return "http://localhost:" + c.stub.port(); }

    /** The user's largest available coupon of a category, or null. */
    static Store.Coupon best(Store.User u, String category) {
        Store.Coupon b = null;
        for (Store.Coupon k : u.coupons) {
            if (k.status.equals("available") && k.category.equals(category) && (b == null || k.amount > b.amount)) b = k;
        }
        return b;
    }

    /** First time for this user and place: true (and remembered). */
    static boolean firstTime(Store.User u, String place) {
        return u.popupsSeen.add(place);
    }

    /** LoanServiceRsp {category: LoanServiceItem}: the cash loan (OKashServiceType 1), applicable while no loan is open. */
    static Object loanCategory(Ctx c) throws BackendStub.ApiError {
        Store.User u = c.requireUser();
        boolean open = c.stub.store.openOrder(u) != null;
        JsonObject cash = new JsonObject();
        cash.addProperty("id", 1);
        cash.addProperty("name", "Cash loan");
        cash.addProperty("desc", "Up to NGN " + (long) u.quota);
        cash.addProperty("detail", "Paid to your bank account in minutes");
        cash.addProperty("available", 1);
        cash.add("unavailableReason", BackendStub.nul());
        cash.addProperty("applyAvailable", open ? 0 : 1);
        cash.addProperty("applyUnavailableReason", open ? "Repay your current loan to borrow again" : "");
        JsonArray a = new JsonArray();
        a.add(cash);
        JsonObject r = new JsonObject();
        r.add("category", a);
        return r;
    }

    /** DataTermBubbleShowResponse {bubblesList: {prodId, couponId, showText}}: the best loan coupon's saving per term. */
    static Object bubbleShow(Ctx c) throws BackendStub.ApiError {
        Store.User u = c.requireUser();
        Store.Coupon k = best(u, "loan");
        JsonArray a = new JsonArray();
        if (k != null) {
            for (LoanEndpoints.Product p : LoanEndpoints.PRODUCTS) {
                JsonObject b = new JsonObject();
                b.addProperty("prodId", p.prodId);
                b.addProperty("couponId", k.id);
                b.addProperty("showText", "Save NGN " + (long) k.amount);
                a.add(b);
            }
        }
        JsonObject r = new JsonObject();
        r.add("bubblesList", a);
        return r;
    }

    /** MarketingPagePopRsp {bubbleMsg, couponUsed}: as the loan icons' bubble. */
    static Object pageBubble(Ctx c) throws BackendStub.ApiError {
        Store.User u = c.requireUser();
        long n = u.coupons.stream().filter(k -> k.status.equals("available")).count();
        JsonObject r = new JsonObject();
        r.addProperty("bubbleMsg", n > 0 ? n + " coupons available" : "");
        r.addProperty("couponUsed", u.coupons.stream().anyMatch(k -> k.status.equals("used")));
        return r;
    }

    /** MarketingCouponRsp of the best available loan coupon (once per coupon); no body otherwise. */
    static Object marketingCoupon(Ctx c) throws BackendStub.ApiError {
        Store.User u = c.requireUser();
        Store.Coupon k = best(u, "loan");
        if (k == null || !firstTime(u, "marketingCoupon:" + k.id)) return null;
        JsonObject r = new JsonObject();
        r.addProperty("title", "A coupon for you");
        r.addProperty("body", k.name + ", valid until " + c.stub.store.fmtDate(k.validEnd));
        r.addProperty("couponValue", String.valueOf((long) k.amount));
        r.addProperty("unsignedCouponValue", String.valueOf((long) k.amount));
        r.addProperty("couponType", k.couponType);
        r.addProperty("amountType", "1");
        return r;
    }

    /** MarketingPopResponse {popWindows, bubbleHeader, bubbleBody, type}: once a day while coupons are available. */
    static Object homePopWindows(Ctx c) throws BackendStub.ApiError {
        Store.User u = c.requireUser();
        long n = u.coupons.stream().filter(k -> k.status.equals("available")).count();
        boolean pop = n > 0 && firstTime(u, "homePop:" + c.stub.store.now() / Store.DAY);
        JsonObject r = new JsonObject();
        r.addProperty("popWindows", pop);
        r.addProperty("bubbleHeader", pop ? "You have " + n + " coupons" : "");
        r.addProperty("bubbleBody", pop ? "Use them on your next loan or repayment" : "");
        r.addProperty("type", pop ? 1 : 0);
        return r;
    }

    /** FirstLoopRsp {copyText}: a welcome line before the first loan, else an empty text. */
    static Object loanPopWindows(Ctx c) throws BackendStub.ApiError {
        Store.User u = c.requireUser();
        JsonObject r = new JsonObject();
        r.addProperty("copyText", u.orders.stream().noneMatch(o -> o.tranStatus == 1)
                ? "Your first loan of up to NGN " + (long) u.quota + " is a few steps away" : "");
        return r;
    }

    /** ProcessLoanCopyWritingRsp for a loan being paid out: usedCoupon when it spent one, else noUsedCoupon. */
    static Object loaningCopyWriting(Ctx c) throws BackendStub.ApiError {
        Store.User u = c.requireUser();
        Store.Order o = c.stub.store.order(u, c.need("applyId"));
        JsonObject r = new JsonObject();
        if (o.couponAmount > 0) {
            JsonObject used = new JsonObject();
            used.addProperty("symbol", 2);
            used.addProperty("couponValue", String.valueOf((long) o.couponAmount));
            used.addProperty("header", "Coupon applied");
            used.addProperty("noted", "Taken off your interest");
            used.addProperty("downText", "You save NGN " + (long) o.couponAmount);
            r.add("usedCoupon", used);
            r.add("noUsedCoupon", BackendStub.nul());
        } else {
            JsonObject none = new JsonObject();
            none.addProperty("type", "invite");
            none.addProperty("url", "dispatch://deeplink?action=key=INVITE");
            none.addProperty("noted", "Invite friends and earn NGN " + (long) AccountEndpoints.INVITE_BONUS + " each");
            none.addProperty("clickText", "Invite now");
            r.add("usedCoupon", BackendStub.nul());
            r.add("noUsedCoupon", none);
        }
        return r;
    }

    /** DeclinedLoanActivitiesRsp: open when the loan (the given or latest one) failed to pay out. */
    static Object refusedLoan(Ctx c) throws BackendStub.ApiError {
        Store.User u = c.requireUser();
        Store st = c.stub.store;
        String id = c.str("applyId");
        Store.Order o = id.isEmpty() ? st.latestOrder(u) : st.order(u, id);
        boolean open = o != null && o.tranStatus == 2;
        JsonObject r = new JsonObject();
        r.addProperty("isOpen", open);
        r.addProperty("refuseLoanTitle", open ? "We could not pay out this loan" : "");
        r.addProperty("refuseLoanAmount", open ? String.valueOf((long) o.amount) : "");
        r.addProperty("refuseLoanContext", open ? "Check your bank account and apply again" : "");
        r.addProperty("refuseLoanButton", open ? "Update bank account" : "");
        r.addProperty("refuseLoanLink", open ? "dispatch://deeplink?action=key=BANK" : "");
        r.addProperty("jumpPage", open ? "BANK" : "");
        r.addProperty("des", "");
        r.addProperty("pointName", "refused_loan");
        r.addProperty("jumpPageType", "app");
        return r;
    }

    /** CouponDialogReq {pageCode}: CouponDialogRsp, open until the page's pop-up has been recorded as shown. */
    static Object couponDialog(Ctx c) throws BackendStub.ApiError {
        Store.User u = c.requireUser();
        String page = c.need("pageCode"), rule = "RULE-" + page;
        boolean open = !u.popupsSeen.contains("popup:" + rule) && !u.popupsSeen.contains("sent:" + rule);
        JsonObject r = new JsonObject();
        r.addProperty("isOpen", open);
        r.addProperty("ruleId", rule);
        r.addProperty("bgImage", base(c) + "/popup/" + page + ".png");
        r.addProperty("buttonColour", "#1DCF9F");
        r.addProperty("buttonContentColour", "#FFFFFF");
        r.addProperty("quitColour", "#999999");
        r.addProperty("buttonContent", "Get NGN " + (long) POPUP_COUPON + " off");
        r.add("couponId", BackendStub.nul());
        return r;
    }

    /** QueryCouponRequest {pageCode, ruleId, result}: QueryCouponResponse {sendCoupon: the rule's coupon can still be had, status 1}. */
    static Object queryPopupCoupon(Ctx c) throws BackendStub.ApiError {
        Store.User u = c.requireUser();
        JsonObject r = new JsonObject();
        r.addProperty("sendCoupon", !u.popupsSeen.contains("sent:" + c.need("ruleId")));
        r.addProperty("status", 1);
        return r;
    }

    /** ReceiveCouponRequest {pageCode, ruleId}: gives the rule's loan coupon once. */
    static Object sendPopupCoupon(Ctx c) throws BackendStub.ApiError {
        Store.User u = c.requireUser();
        String rule = c.need("ruleId");
        if (!firstTime(u, "sent:" + rule)) throw new BackendStub.ApiError(1304, "You already have this coupon");
        u.coupons.add(c.stub.store.coupon("loan", "Pop-up discount", "1", POPUP_COUPON, 7));
        return null;
    }

    /** ReportCouponDialogRequest {pageCode, ruleId}: the pop-up was shown. */
    static Object addPopupRecord(Ctx c) throws BackendStub.ApiError {
        c.requireUser().popupsSeen.add("popup:" + c.need("ruleId"));
        return null;
    }

    /** RetainPopupRequest {positionCode}: RetainPopupRsp (showed = already shown to this user at that place). */
    static Object retainPopUp(Ctx c) throws BackendStub.ApiError {
        Store.User u = c.requireUser();
        String pos = c.need("positionCode");
        JsonObject r = new JsonObject();
        r.addProperty("campaignId", "RETAIN-" + pos);
        r.addProperty("materialId", "M-" + pos);
        r.addProperty("imageUrl", base(c) + "/retain/" + pos + ".png");
        r.addProperty("acceptButtonColor", "#1DCF9F");
        r.addProperty("acceptButtonText", "Stay and continue");
        r.addProperty("acceptButtonTextColor", "#FFFFFF");
        r.addProperty("acceptButtonData", "");
        r.addProperty("quitButtonColor", "#FFFFFF");
        r.addProperty("quitButtonText", "Leave");
        r.addProperty("quitButtonTextColor", "#999999");
        r.addProperty("showed", !firstTime(u, "retain:" + pos));
        return r;
    }

    /** PopupClickReq {positionCode, materialId, campaignId}: staying earns a coupon once per campaign; PopupClickRsp {sendCoupon}. */
    static Object retainClick(Ctx c) throws BackendStub.ApiError {
        Store.User u = c.requireUser();
        boolean send = firstTime(u, "retainCoupon:" + c.need("campaignId"));
        if (send) u.coupons.add(c.stub.store.coupon("loan", "Thanks for staying", "1", POPUP_COUPON, 3));
        JsonObject r = new JsonObject();
        r.addProperty("sendCoupon", send);
        return r;
    }

    /** RetainCouponReq {positionCode}: RetainCouponRsp of the best available coupon, counting down to its expiry; no body without one. */
    static Object retainCoupon(Ctx c) throws BackendStub.ApiError {
        Store.User u = c.requireUser();
        Store.Coupon k = best(u, c.need("positionCode").equals("repay") ? "repay" : "loan");
        if (k == null) k = best(u, "repay");
        if (k == null) return null;
        JsonObject r = new JsonObject();
        r.addProperty("title", "Don't leave your coupon behind");
        r.addProperty("couponName", k.name);
        r.addProperty("couponValue", String.valueOf((long) k.amount));
        r.addProperty("countdownThreshold", Store.DAY / 3_600_000L); // hours: the last day counts down
        r.addProperty("expireTime", k.validEnd);
        r.addProperty("showed", !firstTime(u, "retainCouponShown:" + c.need("positionCode") + ":" + k.id));
        return r;
    }

    /** MarketingActivityResponse: the invitation campaign while the splash/home invite entry is switched on; else no body. */
    static Object activityPop(Ctx c) throws BackendStub.ApiError {
        Store.User u = c.requireUser();
        if (!"true".equals(StartEndpoints.CONFIG.get("button.invite.entry.loan.main")) || !firstTime(u, "activityPop")) return null;
        JsonObject r = new JsonObject();
        r.addProperty("resourceUniqueId", "INVITE");
        r.addProperty("resourceSpecificId", "INVITE");
        r.addProperty("imageUrl", base(c) + "/activity/invite.png");
        r.addProperty("buttonColor", "#1DCF9F");
        r.addProperty("buttonText", "Invite friends");
        r.addProperty("redirectLink", "dispatch://deeplink?action=key=INVITE");
        r.addProperty("buttonTextColor", "#FFFFFF");
        return r;
    }

    /** List<EducationZoneItemEntity>: short guides (how to borrow, repay, raise the limit). */
    static Object graphics(Ctx c) {
        String[][] items = {{"1", "How to borrow", "Choose an amount and a term, then confirm.", "LOAN"},
                {"2", "Repay on time", "Repaying on time raises your limit.", "REPAYMENT"},
                {"3", "Invite friends", "Earn a bonus for every friend who joins.", "INVITE"}};
        JsonArray a = new JsonArray();
        for (String[] i : items) {
            JsonObject o = new JsonObject();
            o.addProperty("campaignId", "EDU" + i[0]);
            o.addProperty("materialId", "EDU" + i[0]);
            o.addProperty("mediaType", "image");
            o.addProperty("titleText", i[1]);
            o.addProperty("titleColor", "#222222");
            o.addProperty("textContent", i[2]);
            o.addProperty("textBgColor", "#FFFFFF");
            o.addProperty("imageBgColor", "#F5F5F5");
            o.addProperty("buttonColor", "#1DCF9F");
            o.addProperty("buttonText", "Open");
            o.addProperty("imageUrl", base(c) + "/edu/" + i[0] + ".png");
            o.addProperty("redirectType", "app");
            o.addProperty("redirectLink", "dispatch://deeplink?action=key=" + i[3]);
            a.add(o);
        }
        return a;
    }

    /** CheckEstimationRsp {authCount: estimations made, checkStatus: 1 once the profile is complete enough to estimate}. */
    static Object quotaCheck(Ctx c) throws BackendStub.ApiError {
        Store.User u = c.requireUser();
        JsonObject r = new JsonObject();
        r.addProperty("authCount", u.quotaEstimations);
        r.addProperty("checkStatus", u.profile.size() > 0 && u.bvnChecked ? 1 : 0);
        return r;
    }

    /** Limit estimation submits (EstimationSubmitReq / MakeQuotaReq / OKashUploadQuotaReq): counted; need a profile and BVN. */
    static Object quotaSubmit(Ctx c) throws BackendStub.ApiError {
        Store.User u = c.requireUser();
        if (u.profile.size() == 0 || !u.bvnChecked) throw new BackendStub.ApiError(1108, "Complete your profile and BVN first");
        u.quotaEstimations++;
        return null;
    }

    /** IgreeDetailRsp {igreeType, igreeClientId, msg}: no third-party agreement needed (type 0). */
    static Object igreeDetail(Ctx c) {
        JsonObject r = new JsonObject();
        r.addProperty("igreeType", 0);
        r.addProperty("igreeClientId", "");
        r.addProperty("msg", "");
        return r;
    }

    /** OpayAccountRsp {status}: "registered" once the channel (wallet) account was opened, else "unregistered". */
    static Object channelAccountStatus(Ctx c) throws BackendStub.ApiError {
        JsonObject r = new JsonObject();
        r.addProperty("status", c.requireUser().channelAccount ? "registered" : "unregistered");
        return r;
    }

    /** Opens the channel (wallet) account; body = ResponseWrapper. */
    static Object channelAccountRegister(Ctx c) throws BackendStub.ApiError {
        c.requireUser().channelAccount = true;
        JsonObject head = new JsonObject();
        head.addProperty("code", 200);
        head.addProperty("msg", "success");
        JsonObject r = new JsonObject();
        r.add("head", head);
        return r;
    }

    /** ResourceReq {pageIndex, app}: ResourceResponse {resource: {img, url, eventTag}} for that page. */
    static Object resource(Ctx c) {
        String page = c.str("pageIndex");
        JsonObject item = new JsonObject();
        item.addProperty("img", base(c) + "/resource/" + (page.isEmpty() ? "home" : page) + ".png");
        item.addProperty("url", "dispatch://deeplink?action=key=INVITE");
        item.addProperty("eventTag", "resource_" + page);
        JsonObject r = new JsonObject();
        r.add("resource", item);
        return r;
    }

    /** Map: the post-bind-card state (whether a card is bound and how many). */
    static Object postBindCardState(Ctx c) throws BackendStub.ApiError {
        Store.User u = c.requireUser();
        JsonObject r = new JsonObject();
        r.addProperty("hasCard", !u.cards.isEmpty());
        r.addProperty("cardCount", u.cards.size());
        return r;
    }

    /** PopubBindCardRsp {success, amount, contents}: after a card is bound, once: the card-binding charge is refunded. */
    static Object postBindCardPopup(Ctx c) throws BackendStub.ApiError {
        Store.User u = c.requireUser();
        boolean show = !u.cards.isEmpty() && firstTime(u, "postBindCard");
        JsonObject r = new JsonObject();
        r.addProperty("success", show);
        r.addProperty("amount", show ? String.valueOf((long) PaymentEndpoints.CARD_COST) : "");
        JsonArray contents = new JsonArray();
        if (show) {
            contents.add("Your card is bound");
            contents.add("The NGN " + (long) PaymentEndpoints.CARD_COST + " check charge has been refunded");
        }
        r.add("contents", contents);
        return r;
    }

    /** QuestionnairePopResponse {linkUrl}: a survey link after the first cleared loan, once; no body otherwise. */
    static Object questionnaire(Ctx c) throws BackendStub.ApiError {
        Store.User u = c.requireUser();
        if (u.orders.stream().noneMatch(o -> o.clearStatus == 1) || !firstTime(u, "questionnaire")) return null;
        JsonObject r = new JsonObject();
        r.addProperty("linkUrl", base(c) + "/survey?user=" + u.userId);
        return r;
    }

    /** AuthRequest {firstName, middleName, lastName, mobile, gender, address, emailAddress}: merged into the profile. */
    static Object saveUser(Ctx c) throws BackendStub.ApiError {
        Store.User u = c.requireUser();
        for (var e : c.body.entrySet()) if (e.getValue().isJsonPrimitive()) u.profile.add(e.getKey(), e.getValue());
        return null;
    }

    /** CouponWritingReq {type}: the coupons page's line for that kind (1 loan, 2 repayment). */
    static Object couponCopyWriting(Ctx c) throws BackendStub.ApiError {
        Store.User u = c.requireUser();
        String cat = c.integer(1, "type") == 2 ? "repay" : "loan";
        long n = u.coupons.stream().filter(k -> k.status.equals("available") && k.category.equals(cat)).count();
        JsonObject r = new JsonObject();
        r.addProperty("text", n > 0 ? n + " " + cat + " coupons available" : "No " + cat + " coupons");
        return r;
    }

    /** The discount line of the home page: the best loan coupon. */
    static Object discountText(Ctx c) throws BackendStub.ApiError {
        Store.Coupon k = best(c.requireUser(), "loan");
        JsonObject r = new JsonObject();
        r.addProperty("text", k == null ? "" : "NGN " + (long) k.amount + " off your next loan");
        return r;
    }

    /** RateToastReq {category}: the daily rate range of the products. */
    static Object rateToast(Ctx c) {
        double lo = Double.MAX_VALUE, hi = 0;
        for (LoanEndpoints.Product p : LoanEndpoints.PRODUCTS) {
            lo = Math.min(lo, p.dailyRate);
            hi = Math.max(hi, p.dailyRate);
        }
        JsonObject r = new JsonObject();
        r.addProperty("text", "Daily rate from " + LoanEndpoints.round2(lo * 100) + "% to " + LoanEndpoints.round2(hi * 100) + "%");
        return r;
    }

    /** Links of the profile pages. */
    static Object infoHref(Ctx c) {
        JsonObject r = new JsonObject();
        r.addProperty("privacy", base(c) + "/html/privacy.html");
        r.addProperty("terms", base(c) + "/html/terms.html");
        return r;
    }

    /** Home page winners: recent cleared loans, masked. */
    static Object winning(Ctx c) {
        JsonArray a = new JsonArray();
        for (Store.User u : c.stub.store.users.values()) {
            if (u.orders.stream().anyMatch(o -> o.clearStatus == 1)) a.add(AccountEndpoints.masked(u.phone) + " repaid on time");
        }
        return a;
    }

    /** The face photo on file (whether the liveness step is done). */
    static Object aliFaceProfile(Ctx c) throws BackendStub.ApiError {
        Store.User u = c.requireUser();
        JsonObject r = new JsonObject();
        r.addProperty("hasFace", u.hasFace);
        r.addProperty("uploads", u.uploads.size());
        return r;
    }

    /** RepayPlanListReq: the stand-in has no revolving loans, so the plan of the open loan as for repay/plan/list. */
    static Object revolvingPlan(Ctx c) throws BackendStub.ApiError {
        Store.User u = c.requireUser();
        if (c.str("applyId").isEmpty()) {
            Store.Order o = c.stub.store.openOrder(u);
            if (o == null) return null;
            c.body.addProperty("applyId", o.applyId);
        }
        return AccountEndpoints.repayPlan(c);
    }

    /** TopUpRequest: airtime loans are not offered by the stand-in's products. */
    static Object airtime(Ctx c) throws BackendStub.ApiError {
        c.requireUser();
        throw new BackendStub.ApiError(1107, "Airtime loans are not available");
    }

    /** BindOPayCardsReq: the user's bound cards are already usable; needs at least one. */
    static Object bindOpayCard(Ctx c) throws BackendStub.ApiError {
        if (c.requireUser().cards.isEmpty()) throw new BackendStub.ApiError(1906, "Bind a card first");
        return null;
    }
}
