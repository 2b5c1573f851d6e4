/*
 * Stand-in for the app's backend (not the real service): repayment, profile/KYC flags, loan
 * history, messages, contact, invitation.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class AccountEndpoints {
    private AccountEndpoints() {}

    static void register(BackendStub s) {
        s.route(AccountEndpoints::accountProfile, "/my/api/v1/info/check");
        s.route(AccountEndpoints::repaymentList, "/pay/api/v1/repayment/list");
        s.route(AccountEndpoints::repayPlan, "/pay/api/v1/repay/plan/list");
        s.route(AccountEndpoints::repay, "/pay/api/v1/repayment/repay");
        s.route(AccountEndpoints::repayStatus, "/pay/api/v1/repayment/status");
        s.route(AccountEndpoints::walletRepay, "/api/v1/repayment/walletrepay");
        s.route(AccountEndpoints::repayWays, "/pay/api/v1/repayment/way/list");
        s.route(AccountEndpoints::recentRepayment, "/pay/api/recently/repayment");
        s.route(AccountEndpoints::loanHistory, "/api/v1/repayment/loanHistory");
        s.route(AccountEndpoints::messages, "/api/v1/message/list");
        s.route(AccountEndpoints::contactInfo, "/api/v1/my/contact/information");
        s.route(AccountEndpoints::chatLink, "/api/v1/chat/getLinkUrl");
        s.route(AccountEndpoints::resourcePages, "/api/v1/resource/pages");
        s.route(AccountEndpoints::referee, "/api/v1/my/referee");
        s.route(AccountEndpoints::address, "/api/v1/my/address");
        s.route(AccountEndpoints::addressDetail, "/api/v1/my/address/detail");
        s.route(AccountEndpoints::profileDetail, "/api/v1/my/profile/detail");
        s.route(AccountEndpoints::bvnInfo, "/api/v1/my/profile/getBvnInfo");
        s.route(AccountEndpoints::verifyBvn, "/api/v1/my/profile/verifyBvnInfo", "/api/v1/user/bvn/number/check");
        s.route(AccountEndpoints::bvnRecoverOtp, "/api/v1/user/bvn/recover/otp");
        s.route(AccountEndpoints::bvnBack, "/api/v1/user/bvn/back");
        s.route(AccountEndpoints::saveProfile, "/api/v1/my/profile");
        s.route(AccountEndpoints::tradeRisk, "/api/v1/flow/tradeRisk");
        s.route(AccountEndpoints::refereeDetail, "/api/v1/my/referee/detail");
        s.route(AccountEndpoints::face, "/api/v1/user/auth", "/api/v1/loan/faceCheck");
        s.route(AccountEndpoints::faceUnlogged, "/api/v1/user/unLog/auth");
        s.route(AccountEndpoints::saveAuth, "/api/v1/user/auth/save");
        s.route(AccountEndpoints::saveUnloggedAuth, "/api/v1/user/unLog/auth/save");
        s.route(AccountEndpoints::file, "/api/v1/file");
        s.route(AccountEndpoints::images, "/api/v1/my/image");
        s.route(AccountEndpoints::uploadImage, "/api/v1/loan/apply/image");
        s.route(AccountEndpoints::inviteAccount, "/api/v1/invite/account");
        s.route(AccountEndpoints::inviteBonusList, "/api/v1/invite/bonus/list");
        s.route(AccountEndpoints::withdrawList, "/api/v1/invite/withdraw/list");
        s.route(AccountEndpoints::inviteWithdraw, "/api/v1/invite/withdraw");
        s.route(AccountEndpoints::inviteIncome, "/api/v1/invite/getInviteIncomeAndUserCount");
        s.route(AccountEndpoints::inviteTypes, "/api/v1/invite/getInviteType");
        s.route(AccountEndpoints::inviteConfig, "/api/v1/invite/getInviteConfig");
        s.route(AccountEndpoints::praise, "/popup/praise/show");
    }

    static JsonObject profileFlags(Store.User u) {
        JsonObject r = new JsonObject();
        boolean hasProfile = u.profile.size() > 0;
        r.addProperty("hasProfile", hasProfile);
        r.addProperty("hasReferee", u.contacts.size() >= 2);
        r.addProperty("hasAddress", u.address != null);
        r.addProperty("hasAccount", !u.bankAccounts.isEmpty());
        r.addProperty("hasCard", !u.cards.isEmpty());
        r.addProperty("checkAddress", u.address == null);
        r.addProperty("bvnChecked", u.bvnChecked);
        r.addProperty("hasProfileBase", hasProfile);
        r.addProperty("hasProfileBvn", u.bvnChecked);
        r.addProperty("hasFace", u.hasFace);
        r.addProperty("skipInfo2", false);
        return r;
    }

    /** OKashAccountProfile: the profile flags and the first page still to fill. */
    static Object accountProfile(Ctx c) throws BackendStub.ApiError {
        Store.User u = c.requireUser();
        JsonObject r = profileFlags(u);
        // The app's pages: INFO3 is the selfie (face check); the receiving account is added when applying.
        String page = u.profile.size() == 0 ? "INFO1" : !u.bvnChecked ? "BVN" : u.contacts.size() < 2 ? "INFO2"
                : !u.hasFace ? "INFO3" : "";
        r.addProperty("page", page);
        r.addProperty("userType", u.orders.stream().anyMatch(o -> o.tranStatus == 1) ? "old" : "new");
        return r;
    }

    static JsonObject repaymentOrder(Store st, Store.Order o) {
        JsonObject r = new JsonObject();
        r.addProperty("applyId", o.applyId);
        r.addProperty("loanAmount", o.amount);
        r.addProperty("serviceFee", o.fee);
        r.addProperty("repaymentAmount", o.outstanding());
        r.addProperty("overdueAmount", st.now() > o.dueAt() ? o.outstanding() : 0.0);
        r.addProperty("couponAmount", o.couponAmount);
        r.addProperty("state", LoanEndpoints.stateOf(o, st));
        r.addProperty("periods", String.valueOf(o.periods));
        r.addProperty("disburseDateFormat", st.fmtDate(o.disbursedAt));
        r.addProperty("dueDateFormat", st.fmtDate(o.dueAt()));
        r.addProperty("copywrite", st.now() > o.dueAt() ? "Overdue since " + st.fmtDate(o.dueAt()) : "Due on " + st.fmtDate(o.dueAt()));
        r.addProperty("revolvingLoan", false);
        return r;
    }

    /** List<RepaymentOrder>: disbursed loans not yet cleared. */
    static Object repaymentList(Ctx c) throws BackendStub.ApiError {
        Store.User u = c.requireUser();
        JsonArray a = new JsonArray();
        for (Store.Order o : u.orders) if (o.tranStatus == 1 && o.clearStatus == 0) a.add(repaymentOrder(c.stub.store, o));
        return a;
    }

    /** RepaymentDetailRsp: the stages (LoanList) of one loan, with what is paid applied to the earliest. */
    static Object repayPlan(Ctx c) throws BackendStub.ApiError {
        Store.User u = c.requireUser();
        Store st = c.stub.store;
        Store.Order o = st.order(u, c.need("applyId"));
        JsonArray stages = new JsonArray();
        double paidLeft = o.paid;
        int stageDays = o.termDays / o.periods;
        for (int i = 1; i <= o.periods; i++) {
            double share = 1.0 / o.periods;
            double principal = LoanEndpoints.round2(o.amount * share), interest = LoanEndpoints.round2(o.interest * share);
            double fee = LoanEndpoints.round2(o.fee * share), coupon = i == 1 ? o.couponAmount : 0;
            double late = i == o.periods ? o.lateFee : 0;
            double total = LoanEndpoints.round2(principal + interest + fee + late - coupon);
            double paidHere = Math.min(total, paidLeft);
            paidLeft -= paidHere;
            long due = o.disbursedAt + (long) stageDays * i * Store.DAY;
            JsonObject s = new JsonObject();
            s.addProperty("totalAmount", LoanEndpoints.round2(total - paidHere));
            s.addProperty("originalTotalAmount", total);
            s.addProperty("disburseDateFormat", st.fmtDate(o.disbursedAt));
            s.addProperty("dueDateFormat", st.fmtDate(due));
            s.addProperty("loanAmount", principal);
            s.addProperty("interest", interest);
            s.addProperty("fee", fee);
            s.addProperty("stageNo", String.valueOf(i));
            s.addProperty("status", total - paidHere <= 0.001 ? 3 : st.now() > due ? 2 : 1);
            s.addProperty("lateFee", late);
            s.addProperty("feePrepaid", 0.0);
            s.addProperty("interestPrepaid", 0.0);
            s.addProperty("payable", total - paidHere > 0.001);
            s.addProperty("discountAmount", 0.0);
            s.addProperty("discountMsg", "");
            s.addProperty("deductionMsg", "");
            s.addProperty("remissionAmount", 0.0);
            s.addProperty("expirationTime", due);
            s.addProperty("couponAmount", coupon);
            stages.add(s);
        }
        JsonObject r = new JsonObject();
        r.addProperty("reductionPresent", false);
        r.addProperty("toastContent", "");
        r.add("stageList", stages);
        return r;
    }

    /** RepayReq: opens a payment (reference) for up to the outstanding amount; settled by the status query. */
    static Object repay(Ctx c) throws BackendStub.ApiError {
        Store.User u = c.requireUser();
        Store st = c.stub.store;
        Store.Order o = st.order(u, c.need("applyId"));
        if (o.tranStatus != 1 || o.clearStatus == 1) throw new BackendStub.ApiError(1501, "This loan has nothing to repay");
        double amount = c.dbl(o.outstanding(), "amount");
        if (amount <= 0 || amount > o.outstanding() + 0.001) throw new BackendStub.ApiError(1502, "Pay between NGN 1 and NGN " + o.outstanding());
        Store.Coupon k = LoanEndpoints.usableCoupon(u, c.str("couponId"), "repay");
        String ref = st.nextId("R");
        JsonObject p = new JsonObject();
        p.addProperty("amount", amount);
        p.addProperty("couponId", k == null ? "" : k.id);
        p.addProperty("coupon", k == null ? 0 : Math.min(k.amount, amount));
        p.addProperty("paid", false);
        o.payments.put(ref, p);
        JsonObject r = new JsonObject();
        r.addProperty("reference", ref);
        r.addProperty("publicKey", "");
        r.addProperty("applyId", o.applyId);
        r.addProperty("payAmount", LoanEndpoints.round2(amount - p.get("coupon").getAsDouble()));
        return r;
    }

    static void settle(Store st, Store.User u, Store.Order o, JsonObject p) throws BackendStub.ApiError {
        if (p.get("paid").getAsBoolean()) return;
        String couponId = p.get("couponId").getAsString();
        if (!couponId.isEmpty()) {
            Store.Coupon k = LoanEndpoints.usableCoupon(u, couponId, "repay");
            k.status = "used";
            k.usedOn = o.applyId;
        }
        p.addProperty("paid", true);
        p.addProperty("paidTime", st.fmtTime(st.now()));
        o.paid = LoanEndpoints.round2(o.paid + p.get("amount").getAsDouble());
        if (o.outstanding() <= 0.001) {
            o.clearStatus = 1;
            o.clearedAt = st.now();
            u.quota += o.amount;
            st.message(u, "Loan cleared", "Thank you! Loan " + o.applyId + " is fully repaid.");
        } else {
            st.message(u, "Payment received", "NGN " + p.get("amount").getAsDouble() + " received for loan " + o.applyId + ".");
        }
    }

    /** RepayStatusReq {applyId, amount, reference}: the stand-in's payment provider confirms the payment now. */
    static Object repayStatus(Ctx c) throws BackendStub.ApiError {
        Store.User u = c.requireUser();
        Store st = c.stub.store;
        Store.Order o = st.order(u, c.need("applyId"));
        JsonObject p = o.payments.get(c.need("reference"));
        if (p == null) throw new BackendStub.ApiError(1503, "No such payment");
        settle(st, u, o, p);
        JsonObject r = new JsonObject();
        r.addProperty("isPaid", 1);
        r.addProperty("paidTime", p.get("paidTime").getAsString());
        r.addProperty("payAmount", LoanEndpoints.round2(p.get("amount").getAsDouble() - p.get("coupon").getAsDouble()));
        r.addProperty("couponAmount", p.get("coupon").getAsDouble());
        r.addProperty("totalAmount", p.get("amount").getAsDouble());
        return r;
    }

    static Object walletRepay(Ctx c) throws BackendStub.ApiError {
        JsonObject pay = (JsonObject) repay(c);
        Store.User u = c.user;
        Store.Order o = c.stub.store.order(u, pay.get("applyId").getAsString());
        settle(c.stub.store, u, o, o.payments.get(pay.get("reference").getAsString()));
        return pay;
    }

    static Object repayWays(Ctx c) {
        JsonArray a = new JsonArray();
        // The transfer and USSD pages are the web host's (the app adds the amount and order to the link); at an agent
        // the app shows the order's repayment code.
        String[][] ways = {{"Bank transfer", "", "3", "/h5/#/repay/transfer"}, {"Debit card", "", "2", ""}, {"USSD", "*737#", "1", "/h5/#/repay/ussd"},
                {"Pay at an agent", "", "4", ""}};
        for (String[] w : ways) {
            JsonObject o = new JsonObject();
            o.addProperty("name", w[0]);
            o.addProperty("ussdChannel", w[1]);
            o.addProperty("linkUrl", w[3].isEmpty() ? "" : MarketEndpoints.base(c) + w[3]);
            o.addProperty("type", w[2]);
            o.addProperty("isChecked", a.size() == 0);
            a.add(o);
        }
        return a;
    }

    /** LatestRepaymentRsp: the loan to repay next (the open disbursed one), amounts as text; no body when there is none. */
    static Object recentRepayment(Ctx c) throws BackendStub.ApiError {
        Store.User u = c.requireUser();
        Store st = c.stub.store;
        Store.Order o = st.openOrder(u);
        if (o == null || o.tranStatus != 1) return null;
        JsonObject r = new JsonObject();
        r.addProperty("applyId", o.applyId);
        r.addProperty("loanAmount", String.valueOf(o.amount));
        r.addProperty("copywrite", st.now() > o.dueAt() ? "Overdue since " + st.fmtDate(o.dueAt()) : "Due on " + st.fmtDate(o.dueAt()));
        r.addProperty("serviceFee", String.valueOf(o.fee));
        r.addProperty("state", LoanEndpoints.stateOf(o, st));
        r.addProperty("repaymentAmount", String.valueOf(o.outstanding()));
        r.addProperty("overdueAmount", String.valueOf(st.now() > o.dueAt() ? o.outstanding() : 0.0));
        r.addProperty("reduceAmount", String.valueOf(o.couponAmount));
        r.addProperty("totalAmount", String.valueOf(LoanEndpoints.round2(o.due())));
        r.addProperty("disburseDateFormat", st.fmtDate(o.disbursedAt));
        r.addProperty("dueDateFormat", st.fmtDate(o.dueAt()));
        return r;
    }

    /** LoanHistoryReq {page, limit}: LoanHistoryRsp {total, rows: LoanHistoryItem}, newest first. */
    static Object loanHistory(Ctx c) throws BackendStub.ApiError {
        Store.User u = c.requireUser();
        Store st = c.stub.store;
        int page = c.pageNo(), size = c.pageSize(20);
        JsonArray rows = new JsonArray();
        int total = 0;
        for (int i = u.orders.size() - 1; i >= 0; i--) {
            Store.Order o = u.orders.get(i);
            if (o.tranStatus < 1) continue;
            total++;
            if (total <= (page - 1) * size || total > page * size) continue;
            JsonObject r = new JsonObject();
            r.addProperty("applyId", o.applyId);
            r.addProperty("disburseTime", o.tranStatus == 1 ? st.fmtDate(o.disbursedAt) : "");
            r.addProperty("newDisburseTime", o.tranStatus == 1 ? st.fmtDate(o.disbursedAt) : "");
            r.addProperty("loanAmount", String.valueOf(o.amount));
            r.addProperty("category", "1");
            r.addProperty("loanStatus", o.tranStatus == 2 ? "failed" : o.clearStatus == 1 ? "cleared" : st.now() > o.dueAt() ? "overdue" : "repaying");
            r.addProperty("stages", o.periods);
            r.addProperty("payableAmount", String.valueOf(o.outstanding()));
            r.addProperty("couponAmount", String.valueOf(o.couponAmount));
            r.add("coupons", new JsonArray());
            r.add("details", new JsonArray());
            rows.add(r);
        }
        JsonObject r = new JsonObject();
        r.addProperty("total", total);
        r.add("rows", rows);
        return r;
    }

    /** MessageListRsp {items: Message2{messageId,title,content,time,isRead "0"/"1"}, total}: newest first, paged; a listed page is marked read. */
    static Object messages(Ctx c) throws BackendStub.ApiError {
        Store.User u = c.requireUser();
        JsonArray items = new JsonArray();
        for (JsonObject m : c.slice(u.messages, 20)) {
            items.add(m.deepCopy());
            m.addProperty("isRead", "1");
        }
        JsonObject r = new JsonObject();
        r.add("items", items);
        r.addProperty("total", u.messages.size());
        return r;
    }

    static Object contactInfo(Ctx c) {
        JsonArray a = new JsonArray();
        // Ids as the contact page reads them: 1 phone (with the service hours), 2 and 4 WhatsApp, 3 email.
        String[][] rows = {{"1", "Phone", "+2340000000000"}, {"2", "WhatsApp", "+2340000000001"}, {"3", "Email", "help@localhost"},
                {"4", "WhatsApp", "+2340000000002"}};
        for (String[] row : rows) {
            JsonObject o = new JsonObject();
            JsonObject hours = new JsonObject();
            hours.addProperty("workDayStartTime", "08:00");
            hours.addProperty("workDayEndTime", "20:00");
            hours.addProperty("weekDayStartTime", "09:00");
            hours.addProperty("weekDayEndTime", "17:00");
            o.add("config", row[0].equals("1") ? hours : BackendStub.nul());
            o.addProperty("contactNo", row[2]);
            o.addProperty("contactType", Integer.parseInt(row[0]));
            o.addProperty("contactTypeDesc", row[1]);
            o.addProperty("id", Integer.parseInt(row[0]));
            a.add(o);
        }
        return a;
    }

    static Object chatLink(Ctx c) throws BackendStub.ApiError {
        Store.User u = c.requireUser();
        JsonObject r = new JsonObject();
        r.addProperty("linkUrl", "http://127.0.0.1:" + c.stub.port() + "/chat?user=" + u.userId);
        return r;
    }

    /** ArrayList<ItemMenu>: the account menu. */
    static Object resourcePages(Ctx c) {
        JsonArray a = new JsonArray();
        String[] pages = {"LOAN_HISTORY", "COUPONS", "MESSAGE", "INVITE", "BANK", "HELP", "CONTACT_US", "ABOUT"};
        for (String p : pages) {
            JsonObject o = new JsonObject();
            o.addProperty("present", true);
            o.addProperty("icon", "http://127.0.0.1/icon/" + p.toLowerCase() + ".png");
            o.addProperty("name", p.charAt(0) + p.substring(1).toLowerCase().replace('_', ' '));
            o.addProperty("url", "dispatch://deeplink?action=key=" + p);
            a.add(o);
        }
        return a;
    }

    /** OKashUpdateContactsReq {referee1Mobile, referee1LegalName, referee1Relationship, referee2...}: two contacts, not the user. */
    static Object referee(Ctx c) throws BackendStub.ApiError {
        Store.User u = c.requireUser();
        java.util.List<JsonObject> found = new java.util.ArrayList<>();
        for (int i = 1; i <= 2; i++) {
            String phone = c.str("referee" + i + "Mobile"), name = c.str("referee" + i + "LegalName");
            if (phone.isEmpty() || name.isEmpty()) throw new BackendStub.ApiError(1601, "Please add two contacts");
            if (Store.normPhone(phone).equals(u.phone)) throw new BackendStub.ApiError(1602, "A contact cannot be your own number");
            JsonObject f = new JsonObject();
            f.addProperty("mobile", phone);
            f.addProperty("legalName", name);
            f.addProperty("relationship", c.str("referee" + i + "Relationship"));
            found.add(f);
        }
        if (Store.normPhone(found.get(0).get("mobile").getAsString()).equals(Store.normPhone(found.get(1).get("mobile").getAsString()))) {
            throw new BackendStub.ApiError(1603, "The two contacts must have different numbers");
        }
        u.contacts.clear();
        u.contacts.addAll(found);
        return null;
    }

    /** The saved contacts, in the request's own field names. */
    static Object refereeDetail(Ctx c) throws BackendStub.ApiError {
        Store.User u = c.requireUser();
        JsonObject r = new JsonObject();
        for (int i = 0; i < u.contacts.size(); i++) {
            JsonObject f = u.contacts.get(i);
            r.addProperty("referee" + (i + 1) + "Mobile", f.get("mobile").getAsString());
            r.addProperty("referee" + (i + 1) + "LegalName", f.get("legalName").getAsString());
            r.addProperty("referee" + (i + 1) + "Relationship", f.get("relationship").getAsString());
        }
        return r;
    }

    static Object address(Ctx c) throws BackendStub.ApiError {
        Store.User u = c.requireUser();
        if (c.body.size() == 0) throw new BackendStub.ApiError(400, "Address is required");
        u.address = c.body.deepCopy();
        return null;
    }

    static Object addressDetail(Ctx c) throws BackendStub.ApiError {
        Store.User u = c.requireUser();
        return u.address;
    }

    /** Info1 (personal details) as saved by /api/v1/my/profile, with the mobile. */
    static Object profileDetail(Ctx c) throws BackendStub.ApiError {
        Store.User u = c.requireUser();
        JsonObject r = u.profile.deepCopy();
        r.addProperty("mobile", u.phone);
        return r;
    }

    /** The other user holding this BVN, or null. */
    static Store.User bvnOwner(Store st, Store.User u, String bvn) {
        for (Store.User o : st.users.values()) if (o != u && o.bvnChecked && o.bvn.equals(bvn)) return o;
        return null;
    }

    /** 804 with a body {telephone (masked, of the account holding the BVN), bvnOccupiedMsg} when the BVN is taken. */
    static void checkBvnFree(Store st, Store.User u, String bvn, JsonObject body) throws BackendStub.ApiError {
        if (!bvn.matches("[0-9]{11}")) throw new BackendStub.ApiError(805, "A BVN has 11 digits");
        Store.User owner = bvnOwner(st, u, bvn);
        if (owner != null) {
            String msg = "This BVN is already linked to " + masked(owner.phone);
            body.addProperty("telephone", masked(owner.phone));
            body.addProperty("bvnOccupiedMsg", msg);
            throw new BackendStub.ApiError(804, msg, body);
        }
    }

    /**
     * UpdateInfoRequest (Info1: names, gender, birthday, bvn, address, email, marital status, salary):
     * stored as the profile; the BVN in it is taken as the user's. UpdateInfo1DetailRsp.
     */
    static Object saveProfile(Ctx c) throws BackendStub.ApiError {
        Store.User u = c.requireUser();
        Store st = c.stub.store;
        c.need("firstName");
        c.need("lastName");
        String bvn = c.str("bvn");
        JsonObject r = new JsonObject();
        r.addProperty("telephone", "");
        r.addProperty("bvnOccupiedMsg", "");
        r.addProperty("needIgree", false);
        r.addProperty("igreeClientId", "");
        r.addProperty("igreeText", "");
        r.addProperty("igreeNeedFlag", "0");
        if (!bvn.isEmpty()) checkBvnFree(st, u, bvn, r);
        u.profile = c.body.deepCopy();
        if (!bvn.isEmpty()) {
            u.bvn = bvn;
            u.bvnChecked = true;
        }
        return r;
    }

    /**
     * TransInfoRiskReq {busType, eventName, reqType, ...}: changing saved details needs a code first. The body
     * carries riskControlParam (RiskControlParam {busType, proId, tipMsg, verifyType "otp" or "face", unId, antiFraudId})
     * while the user has a saved profile and has not checked a code of type busType in the last 10 minutes;
     * otherwise riskControlParam is null (go ahead).
     */
    static Object tradeRisk(Ctx c) throws BackendStub.ApiError {
        Store.User u = c.requireUser();
        Store st = c.stub.store;
        int busType = c.integer(0, "busType");
        JsonObject r = new JsonObject();
        if (u.profile.size() == 0 || st.isVerified(u.phone, busType)) {
            r.add("riskControlParam", BackendStub.nul());
            return r;
        }
        String id = st.nextId("RISK");
        JsonObject p = new JsonObject();
        p.addProperty("busType", busType);
        p.addProperty("proId", id);
        boolean face = BackendStub.livenessStepUp();
        p.addProperty("tipMsg", face ? "For your security, take a selfie to confirm it is you"
                : "For your security, enter the code we send to " + masked(u.phone));
        p.addProperty("verifyType", face ? "face" : "otp");
        p.addProperty("unId", id);
        p.addProperty("antiFraudId", id);
        r.add("riskControlParam", p);
        return r;
    }

    /** BvnInfoRsp: the BVN and names on file; editable until the BVN is verified. */
    static Object bvnInfo(Ctx c) throws BackendStub.ApiError {
        Store.User u = c.requireUser();
        JsonObject r = new JsonObject();
        r.addProperty("bvn", u.bvn);
        for (String k : new String[]{"firstName", "middleName", "lastName"}) {
            r.addProperty(k, u.profile.has(k) ? u.profile.get(k).getAsString() : "");
        }
        r.addProperty("bvnChecked", u.bvnChecked);
        r.addProperty("editable", !u.bvnChecked);
        r.addProperty("dialNo", String.valueOf(StartEndpoints.CONFIG.get("app.bvn.dial.no")));
        return r;
    }

    /**
     * VerifyBvnInfoRequest {firstName, middleName, lastName, bvn} / VerifyBvnRequest {bvnNumber}: an 11-digit
     * BVN not held by another account marks the BVN step done. VerifyBVNInfoRsp {telephone, bvnOccupiedMsg}.
     */
    static Object verifyBvn(Ctx c) throws BackendStub.ApiError {
        Store.User u = c.requireUser();
        String bvn = c.need("bvn", "bvnNumber");
        JsonObject r = new JsonObject();
        r.addProperty("telephone", "");
        r.addProperty("bvnOccupiedMsg", "");
        checkBvnFree(c.stub.store, u, bvn, r);
        for (String k : new String[]{"firstName", "middleName", "lastName"}) if (!c.str(k).isEmpty()) u.profile.addProperty(k, c.str(k));
        u.bvn = bvn;
        u.bvnChecked = true;
        r.addProperty("telephone", masked(u.phone));
        return r;
    }

    /** BvnOtpRequest {bvn, firstName, middleName, lastName}: sends a code (type 8) to the phone of the account holding the BVN. */
    static Object bvnRecoverOtp(Ctx c) throws BackendStub.ApiError {
        Store.User u = c.requireUser();
        Store st = c.stub.store;
        Store.User owner = bvnOwner(st, u, c.need("bvn"));
        if (owner == null) throw new BackendStub.ApiError(806, "This BVN is not linked to another account");
        st.issueOtp(owner.phone, 8, "sms");
        return null;
    }

    /** SubmitApplicationReq {bvn, otp}: with the code sent to the holder's phone, the BVN moves to this account. */
    static Object bvnBack(Ctx c) throws BackendStub.ApiError {
        Store.User u = c.requireUser();
        Store st = c.stub.store;
        String bvn = c.need("bvn");
        Store.User owner = bvnOwner(st, u, bvn);
        if (owner == null) throw new BackendStub.ApiError(806, "This BVN is not linked to another account");
        if (!st.checkOtp(owner.phone, 8, c.need("otp"))) throw new BackendStub.ApiError(1002, "Wrong verification code");
        owner.bvn = "";
        owner.bvnChecked = false;
        u.bvn = bvn;
        u.bvnChecked = true;
        return null;
    }

    /**
     * Stores an uploaded photo (the file part of a multipart body, else the whole body); UploadResultRsp
     * {fileId, isUploaded, fileUrl}, fileUrl being where the stand-in serves the picture (GET /api/v1/file?id=).
     */
    static JsonObject upload(Ctx c, Store.User u) throws BackendStub.ApiError {
        byte[] picture = c.multipart ? filePart(c.rawBody, c.header("Content-Type")) : c.rawBody;
        if (picture.length == 0) throw new BackendStub.ApiError(400, "No photo received");
        String id = c.stub.store.nextId("F");
        String url = "http://" + c.header("Host") + "/api/v1/file?id=" + id;
        JsonObject f = new JsonObject();
        f.addProperty("bytes", picture.length);
        f.addProperty("time", c.stub.store.now());
        f.addProperty("fileUrl", url);
        c.stub.store.files.put(id, picture);
        if (u != null) u.uploads.put(id, f);
        else c.stub.store.deviceReports.put("upload:" + id, f);
        JsonObject r = new JsonObject();
        r.addProperty("fileId", id);
        r.addProperty("isUploaded", true);
        r.addProperty("fileUrl", url);
        return r;
    }

    /** The content of the first part of a multipart body that carries a file name; empty if there is none. */
    static byte[] filePart(byte[] body, String contentType) {
        int b = contentType.indexOf("boundary=");
        if (b < 0) return new byte[0];
        String text = new String(body, java.nio.charset.StandardCharsets.ISO_8859_1);
        String boundary = "--" + contentType.substring(b + 9).split(";")[0].replace("\"", "").trim();
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int start = part.indexOf("\r\n\r\n");
            if (start < 0 || !part.substring(0, start).contains("filename=")) continue;
            String content = part.substring(start + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            return content.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
        }
        return new byte[0];
    }

    /** GET /api/v1/file?id=<fileId>: an uploaded picture, as stored. */
    static Object file(Ctx c) throws BackendStub.ApiError {
        String q = c.query == null ? "" : c.query;
        byte[] picture = c.stub.store.files.get(q.startsWith("id=") ? q.substring(3) : q);
        if (picture == null) throw new BackendStub.ApiError(404, "No such file");
        return new BackendStub.Raw("image/jpeg", picture);
    }

    static Object saveAuth(Ctx c) throws BackendStub.ApiError {
        return upload(c, c.requireUser());
    }

    static Object saveUnloggedAuth(Ctx c) throws BackendStub.ApiError {
        return upload(c, null);
    }

    /**
     * Liveness check (DetectLiveRequest {mobile, imageUrl} / FaceCheckReq {imageUrl, applyId}; ResponseWrapper):
     * a photo reference marks the face step done; with a busParam {busType} (UnloggedDetectLiveReq of a
     * liveness step-up) it counts as that business's check, as a code of that type would.
     */
    static Object face(Ctx c) throws BackendStub.ApiError {
        Store.User u = c.requireUser();
        if (c.str("imageUrl", "bizId").isEmpty()) throw new BackendStub.ApiError(400, "No photo received");
        u.hasFace = true;
        if (c.body != null && c.body.has("busParam") && c.body.get("busParam").isJsonObject()) {
            c.stub.store.verified.put(u.phone + "|" + c.body.getAsJsonObject("busParam").get("busType").getAsString(),
                    c.stub.store.now() + 10 * 60_000L);
        }
        return null;
    }

    /** UnloggedDetectLiveReq {mobile, bizId}: the face check of a registered phone before login. */
    static Object faceUnlogged(Ctx c) throws BackendStub.ApiError {
        Store.User u = c.stub.store.users.get(LoginEndpoints.phone(c));
        if (u == null) throw new BackendStub.ApiError(1007, "This phone number is not registered");
        if (c.str("bizId", "imageUrl").isEmpty()) throw new BackendStub.ApiError(400, "No photo received");
        u.hasFace = true;
        return null;
    }

    static Object images(Ctx c) throws BackendStub.ApiError {
        return Store.array(c.requireUser().images);
    }

    /**
     * UploadImgReq {applyId, imageType, imageContent (the picture AES-encrypted with the body key, Base64)}: stores
     * the document image, which getMyImages returns as imageContent (the picture in Base64); UploadImgResponse {status: 1}.
     */
    static Object uploadImage(Ctx c) throws BackendStub.ApiError {
        Store.User u = c.requireUser();
        String content = c.str("imageContent");
        if (content.isEmpty()) throw new BackendStub.ApiError(400, "No image received");
        byte[] picture = c.stub.crypto.decryptBytes(content);
        if (picture == null || picture.length == 0) throw new BackendStub.ApiError(400, "The image can't be read");
        JsonObject img = new JsonObject();
        img.addProperty("id", c.stub.store.nextId("I"));
        img.addProperty("applyId", c.str("applyId"));
        img.addProperty("imageType", c.integer(0, "imageType"));
        img.addProperty("size", picture.length);
        img.addProperty("imageContent", java.util.Base64.getEncoder().encodeToString(picture));
        u.images.removeIf(i -> i.get("imageType").getAsInt() == img.get("imageType").getAsInt());
        u.images.add(img);
        JsonObject r = new JsonObject();
        r.addProperty("status", 1);
        return r;
    }

    static final double INVITE_BONUS = 200;

    /** The users who registered with u's invitation code (INV + userId), oldest first. */
    static java.util.List<Store.User> invitees(Store st, Store.User u) {
        java.util.List<Store.User> r = new java.util.ArrayList<>();
        for (Store.User o : st.users.values()) if (("INV" + u.userId).equalsIgnoreCase(o.inviteCode)) r.add(o);
        return r;
    }

    static double withdrawn(Store.User u) {
        double sum = 0;
        for (JsonObject w : u.withdrawals) sum += w.get("_amount").getAsDouble();
        return LoanEndpoints.round2(sum);
    }

    static String masked(String phone) {
        return "+" + phone.substring(0, 6) + "****" + phone.substring(phone.length() - 2);
    }

    /** InviteBonusRsp: NGN 200 per invitee earned in all; available = earned less withdrawn; unavailable = withdrawn. */
    static Object inviteAccount(Ctx c) throws BackendStub.ApiError {
        Store.User u = c.requireUser();
        double total = invitees(c.stub.store, u).size() * INVITE_BONUS, out = withdrawn(u);
        JsonObject r = new JsonObject();
        r.addProperty("totalAmount", String.valueOf(total));
        r.addProperty("availableAmount", String.valueOf(LoanEndpoints.round2(total - out)));
        r.addProperty("unavailableAmount", String.valueOf(out));
        return r;
    }

    /** InviteBonusListRsp {list: BonusItem{type, amount}}: one bonus per invitee, newest first, paged by page/size. */
    static Object inviteBonusList(Ctx c) throws BackendStub.ApiError {
        Store.User u = c.requireUser();
        java.util.List<Store.User> list = invitees(c.stub.store, u);
        java.util.Collections.reverse(list);
        JsonArray a = new JsonArray();
        for (Store.User o : c.slice(list, 20)) {
            JsonObject b = new JsonObject();
            b.addProperty("type", "Invited " + masked(o.phone));
            b.addProperty("amount", String.valueOf(INVITE_BONUS));
            a.add(b);
        }
        JsonObject r = new JsonObject();
        r.add("list", a);
        return r;
    }

    /** WithdrawalListRsp {list: BonusItem{type, amount}}: the user's withdrawals, newest first, paged by page/pageSize. */
    static Object withdrawList(Ctx c) throws BackendStub.ApiError {
        Store.User u = c.requireUser();
        java.util.List<JsonObject> list = new java.util.ArrayList<>(u.withdrawals);
        java.util.Collections.reverse(list);
        JsonArray a = new JsonArray();
        for (JsonObject w : c.slice(list, 20)) {
            JsonObject b = new JsonObject();
            b.addProperty("type", w.get("type").getAsString());
            b.addProperty("amount", w.get("amount").getAsString());
            a.add(b);
        }
        JsonObject r = new JsonObject();
        r.add("list", a);
        return r;
    }

    /** WithdrawalApplyReq {amount}: pays up to the available bonus to the default bank account; body = ResponseWrapper. */
    static Object inviteWithdraw(Ctx c) throws BackendStub.ApiError {
        Store.User u = c.requireUser();
        Store st = c.stub.store;
        double amount = c.dbl(0, "amount");
        double available = LoanEndpoints.round2(invitees(st, u).size() * INVITE_BONUS - withdrawn(u));
        if (amount <= 0) throw new BackendStub.ApiError(1701, "There is no bonus to withdraw");
        if (amount > available + 0.001) throw new BackendStub.ApiError(1702, "You can withdraw up to NGN " + available);
        JsonObject acct = null;
        for (JsonObject a : u.bankAccounts) if (a.get("isDefault").getAsInt() == 1) acct = a;
        if (acct == null) throw new BackendStub.ApiError(1703, "Please add a bank account to receive the bonus");
        JsonObject w = new JsonObject();
        w.addProperty("type", "Withdrawal to " + acct.get("bankName").getAsString() + " " + acct.get("bankAccount").getAsString());
        w.addProperty("amount", String.valueOf(LoanEndpoints.round2(amount)));
        w.addProperty("_amount", LoanEndpoints.round2(amount));
        w.addProperty("_time", st.now());
        u.withdrawals.add(w);
        st.message(u, "Bonus withdrawn", "NGN " + LoanEndpoints.round2(amount) + " of invitation bonus is on its way to "
                + acct.get("bankAccount").getAsString() + ".");
        JsonObject head = new JsonObject();
        head.addProperty("code", 200);
        head.addProperty("msg", "success");
        JsonObject r = new JsonObject();
        r.add("head", head);
        return r;
    }

    /** InviteIncomeRsp: invitees and how far they have got (applied, disbursed, repaid in full). */
    static Object inviteIncome(Ctx c) throws BackendStub.ApiError {
        Store.User u = c.requireUser();
        int reg = 0, applied = 0, disbursed = 0, repaid = 0;
        for (Store.User o : invitees(c.stub.store, u)) {
            reg++;
            if (o.orders.stream().anyMatch(x -> x.tranStatus >= 0)) applied++;
            if (o.orders.stream().anyMatch(x -> x.tranStatus == 1)) disbursed++;
            if (o.orders.stream().anyMatch(x -> x.clearStatus == 1)) repaid++;
        }
        JsonObject r = new JsonObject();
        r.addProperty("count", reg);
        r.addProperty("registrationNum", reg);
        r.addProperty("applicationNum", applied);
        r.addProperty("disbursementNum", disbursed);
        r.addProperty("repaymentNum", repaid);
        return r;
    }

    /** List<InviteTypeRsp>: type 1 = share link and text, type 2 = the invitation code. */
    static Object inviteTypes(Ctx c) throws BackendStub.ApiError {
        Store.User u = c.requireUser();
        String code = "INV" + u.userId;
        JsonArray a = new JsonArray();
        JsonObject share = new JsonObject();
        share.addProperty("type", 1);
        share.addProperty("value", "http://localhost:" + c.stub.port() + "/invite?code=" + code);
        share.addProperty("shareText", "Join with my code " + code + " and get a loan in minutes.");
        a.add(share);
        JsonObject own = new JsonObject();
        own.addProperty("type", 2);
        own.addProperty("value", code);
        own.addProperty("shareText", "");
        a.add(own);
        return a;
    }

    /** InviteConfigRsp: the invite page's header text. */
    static Object inviteConfig(Ctx c) {
        JsonObject r = new JsonObject();
        r.addProperty("text", "Earn NGN " + (long) INVITE_BONUS + " for every friend who registers with your code");
        return r;
    }

    /** GooglePlayReviewRsp {isShowPopup, openSwitch}: ask (in-app review: openSwitch 1) after the first cleared loan. */
    static Object praise(Ctx c) throws BackendStub.ApiError {
        Store.User u = c.requireUser();
        JsonObject r = new JsonObject();
        r.addProperty("isShowPopup", u.orders.stream().filter(o -> o.clearStatus == 1).count() == 1 ? 1 : 0);
        r.addProperty("openSwitch", 1);
        return r;
    }

}
