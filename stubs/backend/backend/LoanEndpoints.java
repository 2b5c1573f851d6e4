/*
 * Stand-in for the app's backend (not the real service): products, cost trial, apply/confirm with a
 * disbursement that moves on by itself, home page, bank accounts and coupons.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class LoanEndpoints {
    private LoanEndpoints() {}

    static final double MIN_AMOUNT = 3000, STEP = 1000;

    static final class Product {
        final String prodId, name; final int termDays, periods; final double dailyRate, feeRate;
        Product(String prodId, String name, int termDays, int periods, double dailyRate, double feeRate) {
            this.prodId = prodId; this.name = name; this.termDays = termDays; this.periods = periods;
            this.dailyRate = dailyRate; this.feeRate = feeRate;
        }
    }

    static final List<Product> PRODUCTS = List.of(
            new Product("P7", "7 days", 7, 1, 0.003, 0.05),
            new Product("P14", "14 days", 14, 1, 0.003, 0.05),
            new Product("P30", "30 days", 30, 1, 0.0025, 0.06),
            new Product("P60", "60 days (2 instalments)", 60, 2, 0.002, 0.08));

    static final String[][] BANKS = {
            {"044", "Access Bank"}, {"023", "Citibank"}, {"050", "Ecobank"}, {"070", "Fidelity Bank"}, {"011", "First Bank"},
            {"214", "FCMB"}, {"058", "GTBank"}, {"030", "Heritage Bank"}, {"082", "Keystone Bank"}, {"999992", "OPay"},
            {"076", "Polaris Bank"}, {"221", "Stanbic IBTC"}, {"068", "Standard Chartered"}, {"232", "Sterling Bank"},
            {"032", "Union Bank"}, {"033", "UBA"}, {"215", "Unity Bank"}, {"035", "Wema Bank"}, {"057", "Zenith Bank"}};

    static final String[][] PURPOSES = {{"1", "Business"}, {"2", "Education"}, {"3", "Medical"}, {"4", "Rent"}, {"5", "Personal"}};

    static void register(BackendStub s) {
        s.route(LoanEndpoints::productsV2, "/loan/api/v2/products/list");
        s.route(LoanEndpoints::productsV4, "/api/v4/loan/products");
        s.route(LoanEndpoints::productsV1, "/loan/api/v1/products/list");
        s.route(LoanEndpoints::trial, "/loan/api/v1/trialcal");
        s.route(LoanEndpoints::applyId, "/api/v6/loan/apply/id");
        s.route(c -> apply(c, false), "/api/v3/loan/apply");
        s.route(c -> apply(c, true), "/loan/api/v1/confirm");
        s.route(LoanEndpoints::lastOrderStatus, "/pay/api/v1/last/order/status");
        s.route(LoanEndpoints::mainPage, "/auth/api/v1/main/page");
        s.route(LoanEndpoints::funds, "/auth/api/v1/get/funds");
        s.route(LoanEndpoints::loanIcons, "/auth/api/v1/entry/loan/icon/list");
        s.route(LoanEndpoints::loanQuota, "/api/v1/user/loan/quota");
        s.route(LoanEndpoints::bankAccountList, "/loan/api/v1/bank/account/list");
        s.route(LoanEndpoints::bankAccountGet, "/loan/api/v1/bank/account/get");
        s.route(LoanEndpoints::bankAccountAdd, "/loan/api/v1/bank/account/add");
        s.route(LoanEndpoints::bankList, "/api/v1/bank/list");
        s.route(c -> coupons(c, "loan", true), "/loan/api/v3/coupon/query", "/loan/api/v1/coupon/promote/query");
        s.route(c -> coupons(c, "", true), "/my/api/v1/coupon/available/query");
        s.route(c -> coupons(c, "", false), "/my/api/v1/coupon/unavailable/query");
        s.route(c -> coupons(c, "repay", true), "/pay/api/v1/coupon/available");
        s.route(LoanEndpoints::couponCount, "/pay/api/v1/coupon/available/count");
        s.route(LoanEndpoints::couponUsage, "/api/v1/coupon/usage/check");
        s.route(LoanEndpoints::commonDict, "/api/v1/my/common/dict");
        s.route(LoanEndpoints::contractNames, "/api/v1/contract/getContractNames");
        s.route(LoanEndpoints::templateNames, "/api/v1/contract/getTempletName");
        s.route(LoanEndpoints::orderStatusPage, "/pay/api/v1/order/status/page");
        s.route(LoanEndpoints::lendingChannels, "/api/v1/loan/apply/b2c/channel");
        s.route(LoanEndpoints::selectedLendingChannel, "/api/v1/loan/apply/b2c/channel_selected");
        s.route(LoanEndpoints::contract, "/api/v1/contract/getContract");
    }

    static Product product(String prodId) throws BackendStub.ApiError {
        for (Product p : PRODUCTS) if (p.prodId.equals(prodId)) return p;
        throw new BackendStub.ApiError(1103, "No such product: " + prodId);
    }

    static double round2(double v) { return Math.round(v * 100) / 100.0; }

    static double available(Store.User u) { return u == null ? Store.INITIAL_QUOTA : u.quota; }

    static JsonObject term(Product p, boolean dflt) {
        JsonObject t = new JsonObject();
        t.addProperty("prodId", p.prodId);
        t.addProperty("term", String.valueOf(p.termDays));
        t.addProperty("termsType", p.periods > 1 ? "2" : "1");
        t.addProperty("periods", String.valueOf(p.periods));
        t.addProperty("status", 1);
        t.addProperty("rate", String.valueOf(p.dailyRate));
        t.addProperty("rateText", round2(p.dailyRate * 100) + "% per day");
        t.addProperty("couponDesc", "");
        t.addProperty("termIfDefault", dflt);
        return t;
    }

    /** ProductDataSetRsp: the amount range is the user's available limit (the full limit for a guest). */
    static Object productsV2(Ctx c) {
        double max = Math.floor(available(c.user) / STEP) * STEP;
        JsonObject r = new JsonObject();
        r.addProperty("leftAmount", MIN_AMOUNT);
        r.addProperty("rightAmount", Math.max(MIN_AMOUNT, max));
        JsonObject rule = new JsonObject();
        rule.addProperty("step", STEP);
        r.add("amountStepRule", rule);
        r.addProperty("amountRangeText", "NGN " + (long) MIN_AMOUNT + " - " + (long) Math.max(MIN_AMOUNT, max));
        r.addProperty("ifDefault", true);
        r.addProperty("authId", c.user == null ? "" : "AUTH" + c.user.userId);
        JsonArray rec = new JsonArray();
        for (double a : new double[]{MIN_AMOUNT, 10000, 20000, max}) if (a >= MIN_AMOUNT && a <= Math.max(MIN_AMOUNT, max)) rec.add(a);
        r.add("amountRecommendList", rec);
        r.add("amountRecommendRule", rec.deepCopy());
        JsonArray terms = new JsonArray();
        for (int i = 0; i < PRODUCTS.size(); i++) terms.add(term(PRODUCTS.get(i), i == 0));
        r.add("termList", terms);
        return r;
    }

    /** ProductGroupRsp: products grouped by single payment / instalments, per recommended amount. */
    static Object productsV1(Ctx c) {
        double max = Math.max(MIN_AMOUNT, Math.floor(available(c.user) / STEP) * STEP);
        JsonObject r = new JsonObject();
        JsonArray groups = new JsonArray();
        for (int periodsKind = 1; periodsKind <= 2; periodsKind++) {
            JsonObject g = new JsonObject();
            g.addProperty("instalmentType", String.valueOf(periodsKind));
            JsonArray list = new JsonArray();
            for (double a = MIN_AMOUNT; a <= max; a += Math.max(STEP, Math.floor((max - MIN_AMOUNT) / 4 / STEP) * STEP)) {
                JsonObject mp = new JsonObject();
                mp.addProperty("amount", a);
                JsonArray ts = new JsonArray();
                for (Product p : PRODUCTS) {
                    if ((p.periods > 1) != (periodsKind == 2)) continue;
                    ts.add(term(p));
                }
                mp.add("terms", ts);
                list.add(mp);
            }
            g.add("groupAmountDataList", list);
            g.addProperty("maxAmount", String.valueOf((long) max));
            g.addProperty("rateText", "from 0.2% per day");
            g.addProperty("daysText", periodsKind == 1 ? "7-30 days" : "60 days");
            groups.add(g);
        }
        r.add("groupDataList", groups);
        r.addProperty("ifDefault", true);
        r.addProperty("authId", c.user == null ? "" : "AUTH" + c.user.userId);
        return r;
    }

    /** A product as an offered term (InstalmentTerm). */
    static JsonObject term(Product p) {
        JsonObject t = new JsonObject();
        t.addProperty("prodId", p.prodId);
        t.addProperty("term", String.valueOf(p.termDays));
        t.addProperty("status", 1);
        t.addProperty("prodName", p.name);
        t.addProperty("instalmentsContext", p.periods > 1 ? p.periods + " instalments" : "Single payment");
        t.addProperty("termsType", p.periods > 1 ? "2" : "1");
        t.addProperty("periods", String.valueOf(p.periods));
        t.addProperty("termPeriods", p.termDays / p.periods + "");
        t.addProperty("couponDesc", "");
        return t;
    }

    /**
     * LoanProductRsp of /api/v4/loan/products (guest page, LoanProductReq {category}): one product per
     * offered amount, each with every term (InstalmentTerm) it can be borrowed over.
     */
    static Object productsV4(Ctx c) throws BackendStub.ApiError {
        double max = Math.max(MIN_AMOUNT, Math.floor(available(c.user) / STEP) * STEP);
        int category = (int) c.dbl(1, "category");
        JsonArray products = new JsonArray();
        for (double a = MIN_AMOUNT; a <= max; a += Math.max(STEP, Math.floor((max - MIN_AMOUNT) / 4 / STEP) * STEP)) {
            JsonObject product = new JsonObject();
            product.addProperty("amount", a);
            product.addProperty("category", category);
            product.addProperty("termsType", "1");
            JsonArray terms = new JsonArray();
            for (Product p : PRODUCTS) {
                terms.add(term(p));
            }
            product.add("terms", terms);
            products.add(product);
        }
        JsonObject r = new JsonObject();
        r.add("products", products);
        r.addProperty("ifDefault", true);
        return r;
    }

    /** The repayment schedule of amount over product p with a coupon of couponAmount off the interest. */
    static JsonArray schedule(Store st, Product p, double amount, double couponAmount, long start) {
        JsonArray a = new JsonArray();
        double interestTotal = round2(amount * p.dailyRate * p.termDays);
        double feeTotal = round2(amount * p.feeRate);
        double coupon = Math.min(couponAmount, interestTotal);
        int stageDays = p.termDays / p.periods;
        for (int i = 1; i <= p.periods; i++) {
            boolean last = i == p.periods;
            double principal = last ? round2(amount - round2(amount / p.periods) * (p.periods - 1)) : round2(amount / p.periods);
            double interest = last ? round2(interestTotal - round2(interestTotal / p.periods) * (p.periods - 1)) : round2(interestTotal / p.periods);
            double fee = last ? round2(feeTotal - round2(feeTotal / p.periods) * (p.periods - 1)) : round2(feeTotal / p.periods);
            double stageCoupon = i == 1 ? coupon : 0;
            long due = start + (long) stageDays * i * Store.DAY;
            JsonObject t = new JsonObject();
            t.addProperty("amount", principal);
            // Before the coupon: the app shows amountDue - couponAmount (confirm sheet, schedule).
            t.addProperty("amountDue", round2(principal + interest + fee));
            t.addProperty("disburseDate", st.fmtDate(start));
            t.addProperty("dueDate", st.fmtDate(due));
            t.addProperty("newDueDate", st.fmtDate(due));
            t.addProperty("interest", interest);
            t.addProperty("fee", fee);
            t.addProperty("term", String.valueOf(stageDays * i));
            t.addProperty("disburseDateMills", start);
            t.addProperty("dueDateMills", due);
            t.addProperty("feePrepaid", 0.0);
            t.addProperty("interestPrepaid", 0.0);
            t.addProperty("couponAmount", stageCoupon);
            t.addProperty("feeCouponAmount", 0.0);
            t.addProperty("interestCouponAmount", stageCoupon);
            a.add(t);
        }
        return a;
    }

    static Store.Coupon usableCoupon(Store.User u, String couponId, String category) throws BackendStub.ApiError {
        if (couponId == null || couponId.isEmpty() || u == null) return null;
        for (Store.Coupon k : u.coupons) {
            if (k.id.equals(couponId)) {
                if (!k.status.equals("available")) throw new BackendStub.ApiError(1301, "This coupon can no longer be used");
                if (!k.category.equals(category)) throw new BackendStub.ApiError(1302, "This coupon is not for this kind of payment");
                return k;
            }
        }
        throw new BackendStub.ApiError(1303, "No such coupon: " + couponId);
    }

    static double checkedAmount(Ctx c, Store.User u) throws BackendStub.ApiError {
        double amount = c.dbl(0, "amount", "loanAmount");
        if (amount < MIN_AMOUNT) throw new BackendStub.ApiError(1104, "The minimum amount is NGN " + (long) MIN_AMOUNT);
        if (amount > available(u)) throw new BackendStub.ApiError(1105, "The amount is above your available limit of NGN " + (long) available(u));
        if (amount % STEP != 0) throw new BackendStub.ApiError(1106, "The amount must be a multiple of NGN " + (long) STEP);
        return amount;
    }

    /**
     * TrialCalculationReq {prodId, amount, couponId} / TrialReq {termId (the chosen term's prodId), termName,
     * amount, productName, couponId}: LoanTrialRsp with one Trial per instalment.
     */
    static Object trial(Ctx c) throws BackendStub.ApiError {
        Product p = product(c.need("prodId", "termId", "productId"));
        double amount = checkedAmount(c, c.user);
        Store.Coupon k = usableCoupon(c.user, c.str("couponId"), "loan");
        JsonObject r = new JsonObject();
        r.addProperty("rateType", 1);
        r.addProperty("rate", p.dailyRate);
        r.addProperty("discountRate", 0.0);
        r.add("trial", schedule(c.stub.store, p, amount, k == null ? 0 : k.amount, c.stub.store.now()));
        return r;
    }

    /** ApplyIDRsp: a new application id and what the user's profile still lacks. */
    static Object applyId(Ctx c) throws BackendStub.ApiError {
        Store.User u = c.requireUser();
        String id = c.stub.store.nextId("A" + u.userId + "-");
        JsonObject r = AccountEndpoints.profileFlags(u);
        r.addProperty("applyId", id);
        r.addProperty("checkLiveFace", !u.hasFace);
        r.addProperty("checkIdCard", u.images.isEmpty());
        r.addProperty("hasIdCard", !u.images.isEmpty());
        r.addProperty("hasShop", false);
        u.applyIds.put(id, r.deepCopy());
        return r;
    }

    /**
     * ApplyReq. /api/v3/loan/apply records the application (status "pending", nothing paid out);
     * /loan/api/v1/confirm confirms the pending one with the same product and amount (or applies and
     * confirms at once): the loan is then "transferring" until the stand-in disburses it.
     */
    static Object apply(Ctx c, boolean confirm) throws BackendStub.ApiError {
        Store.User u = c.requireUser();
        Store st = c.stub.store;
        Product p = product(c.need("prodId"));
        Store.Order pending = null;
        for (Store.Order o : u.orders) {
            if (o.tranStatus == -1 && o.prodId.equals(p.prodId) && o.amount == c.dbl(0, "amount")) pending = o;
        }
        Store.Order open = st.openOrder(u);
        if (open != null) throw new BackendStub.ApiError(1101, "You have a loan in progress (" + open.applyId + ")");
        Store.Order o = pending;
        if (o == null) {
            double amount = checkedAmount(c, u);
            if (java.util.Arrays.stream(PURPOSES).noneMatch(k -> k[0].equals(c.str("loanUseCode")))) {
                throw new BackendStub.ApiError(1107, "Please choose the loan purpose");
            }
            String accountNo = c.str("bankAccount");
            JsonObject acct = null;
            for (JsonObject a : u.bankAccounts) {
                if (accountNo.isEmpty() ? a.get("isDefault").getAsInt() == 1 : a.get("bankAccount").getAsString().equals(accountNo)) acct = a;
            }
            if (acct == null) throw new BackendStub.ApiError(1102, "Please add the bank account to receive the loan");
            Store.Coupon k = usableCoupon(u, c.str("couponId"), "loan");
            o = new Store.Order();
            o.applyId = latestUnusedApplyId(u, st);
            o.prodId = p.prodId;
            o.amount = amount;
            o.termDays = p.termDays;
            o.periods = p.periods;
            o.interest = round2(amount * p.dailyRate * p.termDays);
            o.fee = round2(amount * p.feeRate);
            o.couponId = k == null ? "" : k.id;
            o.couponAmount = k == null ? 0 : Math.min(k.amount, o.interest);
            o.loanUseCode = c.str("loanUseCode");
            o.loanUseName = c.str("loanUseName");
            o.bankAccount = acct.get("bankAccount").getAsString();
            o.bankCode = acct.get("bankCode").getAsString();
            o.createdAt = st.now();
            o.tranStatus = -1;
            u.orders.add(o);
        }
        if (confirm) {
            if (!o.couponId.isEmpty()) {
                Store.Coupon k = usableCoupon(u, o.couponId, "loan");
                k.status = "used";
                k.usedOn = o.applyId;
            }
            u.quota -= o.amount;
            o.tranStatus = 0;
            o.disburseAt = st.now() + BackendStub.disburseDelayMillis();
            st.message(u, "Loan confirmed", "Your loan of NGN " + (long) o.amount + " is being paid to " + o.bankAccount + ".");
        }
        JsonObject r = new JsonObject();
        r.addProperty("status", confirm ? "transferring" : "pending");
        r.addProperty("applyId", o.applyId);
        r.addProperty("amount", String.valueOf((long) o.amount));
        return r;
    }

    static String latestUnusedApplyId(Store.User u, Store st) {
        List<String> ids = new ArrayList<>(u.applyIds.keySet());
        for (int i = ids.size() - 1; i >= 0; i--) {
            String id = ids.get(i);
            if (u.orders.stream().noneMatch(o -> o.applyId.equals(id))) return id;
        }
        return st.nextId("A" + u.userId + "-");
    }

    static int stateOf(Store.Order o, Store st) {
        if (o.tranStatus == -1) return 0;
        if (o.tranStatus == 0) return 1;
        if (o.tranStatus == 2) return 4;
        if (o.clearStatus == 1) return 3;
        return st.now() > o.dueAt() ? 2 : 1;
    }

    /** LoopLoanItemRsp for the given application, or the latest one (no body when the user has none). */
    static Object lastOrderStatus(Ctx c) throws BackendStub.ApiError {
        Store.User u = c.requireUser();
        Store st = c.stub.store;
        String id = c.str("applyId");
        Store.Order o = id.isEmpty() ? st.latestOrder(u) : st.order(u, id);
        if (o == null || o.tranStatus == -1) return null;
        JsonObject r = new JsonObject();
        r.addProperty("applyNo", o.applyId);
        r.addProperty("amount", String.valueOf((long) o.amount));
        r.addProperty("copyWrite", o.tranStatus == 0 ? "Your money is on its way to " + o.bankAccount
                : o.tranStatus == 1 ? "Paid to " + o.bankAccount : "The transfer failed; your limit has been restored");
        r.addProperty("tranStatus", o.tranStatus);
        r.addProperty("state", stateOf(o, st));
        r.addProperty("clearStatus", o.clearStatus);
        r.addProperty("refused", 0);
        r.addProperty("inSilence", false);
        r.addProperty("revolvingLoan", false);
        r.addProperty("submit", st.fmtTime(o.createdAt));
        r.addProperty("orderCreateTimeFormat", st.fmtTime(o.createdAt));
        return r;
    }

    /** MainPageRsp: authed (can borrow), loaning (being paid out), exhausted (a loan to repay), overdue. */
    static Object mainPage(Ctx c) throws BackendStub.ApiError {
        Store.User u = c.requireUser();
        Store st = c.stub.store;
        Store.Order open = st.openOrder(u);
        JsonObject r = new JsonObject();
        String status = "authed";
        double used = 0;
        for (Store.Order o : u.orders) if (o.tranStatus == 0 || (o.tranStatus == 1 && o.clearStatus == 0)) used += o.amount;
        r.addProperty("amount", String.valueOf((long) u.quota));
        r.addProperty("usedQuota", String.valueOf((long) used));
        r.addProperty("loaningAmount", open != null && open.tranStatus == 0 ? String.valueOf((long) open.amount) : "0");
        r.addProperty("remianPayAmount", open != null && open.tranStatus == 1 ? String.valueOf(open.outstanding()) : "0");
        r.addProperty("latestRepayAmount", open != null && open.tranStatus == 1 ? String.valueOf(open.outstanding()) : "0");
        r.addProperty("latestDueDate", open != null && open.tranStatus == 1 ? st.fmtDate(open.dueAt()) : "");
        r.addProperty("overDueAmount", "0");
        r.addProperty("overDueDate", "");
        r.addProperty("remainDays", 0);
        r.addProperty("overDueDays", 0);
        if (open != null && open.tranStatus == 0) status = "loaning";
        else if (open != null) {
            long left = open.dueAt() - st.now();
            if (left < 0) {
                status = "overdue";
                r.addProperty("overDueAmount", String.valueOf(open.outstanding()));
                r.addProperty("overDueDate", st.fmtDate(open.dueAt()));
                r.addProperty("overDueDays", (int) (-left / Store.DAY) + 1);
            } else {
                status = "exhausted";
                r.addProperty("remainDays", (int) (left / Store.DAY));
            }
        }
        r.addProperty("status", status);
        r.addProperty("copyText", status.equals("authed") ? "Your available limit is NGN " + (long) u.quota
                : status.equals("loaning") ? "Your loan is being paid out" : status.equals("overdue") ? "Your loan is overdue, please repay"
                : "Repay on time to borrow again");
        r.addProperty("authId", "AUTH" + u.userId);
        r.addProperty("hasLoaned", u.orders.stream().anyMatch(o -> o.tranStatus == 1));
        return r;
    }

    /** CheckLoanOfferRsp: loanable when there is no open loan and the limit covers the minimum. */
    static Object funds(Ctx c) throws BackendStub.ApiError {
        Store.User u = c.requireUser();
        boolean loanable = c.stub.store.openOrder(u) == null && u.quota >= MIN_AMOUNT;
        JsonObject r = new JsonObject();
        r.addProperty("loanable", loanable);
        r.addProperty("copyText", loanable ? "You can borrow up to NGN " + (long) u.quota : "Repay your current loan to borrow again");
        return r;
    }

    /** FunItemRsp: the home entry icons. */
    static Object loanIcons(Ctx c) throws BackendStub.ApiError {
        Store.User u = c.requireUser();
        long n = u.coupons.stream().filter(k -> k.status.equals("available")).count();
        JsonObject r = new JsonObject();
        r.addProperty("bubbleMsg", n > 0 ? n + " coupons available" : "");
        r.addProperty("couponType", n > 0 ? 1 : 0);
        r.addProperty("couponUsed", u.coupons.stream().anyMatch(k -> k.status.equals("used")));
        r.addProperty("auditImprove", false);
        JsonArray items = new JsonArray();
        items.add(StartEndpoints.funItem("Coupons", "COUPONS", String.valueOf(n)));
        items.add(StartEndpoints.funItem("Invite", "INVITE", ""));
        items.add(StartEndpoints.funItem("Messages", "MESSAGE", ""));
        r.add("items", items);
        return r;
    }

    /** LoanQuotaRsp {remainQuota, copyText}: the limit left to borrow. */
    static Object loanQuota(Ctx c) throws BackendStub.ApiError {
        Store.User u = c.requireUser();
        JsonObject r = new JsonObject();
        r.addProperty("remainQuota", String.valueOf((long) u.quota));
        r.addProperty("copyText", c.stub.store.openOrder(u) == null ? "You can borrow up to NGN " + (long) u.quota
                : "Repay your current loan to borrow again");
        return r;
    }

    /** List<LoanAccountRsp> {bankIcon, bankAccount, bankName, bankCode, isDefault, icon}. */
    static Object bankAccountList(Ctx c) throws BackendStub.ApiError {
        JsonArray a = new JsonArray();
        for (JsonObject acct : c.requireUser().bankAccounts) {
            JsonObject o = acct.deepCopy();
            o.remove("_bindTime");
            a.add(o);
        }
        return a;
    }

    /** BankAccountResponse of the default account (no body when there is none). */
    static Object bankAccountGet(Ctx c) throws BackendStub.ApiError {
        Store.User u = c.requireUser();
        for (JsonObject a : u.bankAccounts) {
            if (a.get("isDefault").getAsInt() == 1) {
                JsonObject r = new JsonObject();
                r.addProperty("accountNo", a.get("bankAccount").getAsString());
                r.addProperty("bankCode", a.get("bankCode").getAsString());
                r.addProperty("bankName", a.get("bankName").getAsString());
                r.addProperty("bindTime", (int) (a.get("_bindTime").getAsLong() / 1000));
                r.addProperty("bvn", u.bvn);
                r.addProperty("icon", a.get("icon").getAsString());
                r.addProperty("openBankAddress", "");
                r.addProperty("openBankCode", a.get("bankCode").getAsString());
                r.addProperty("bindMobile", u.phone);
                r.addProperty("openBankName", a.get("bankName").getAsString());
                r.addProperty("editable", c.stub.store.openOrder(u) == null);
                return r;
            }
        }
        return null;
    }

    /** AddBankAccountRequest: a known bank and a 10-digit (NUBAN) account; the new account becomes the default. */
    static Object bankAccountAdd(Ctx c) throws BackendStub.ApiError {
        Store.User u = c.requireUser();
        String code = c.need("bankCode");
        String no = c.need("accountNo", "bankAccount");
        String name = null;
        for (String[] b : BANKS) if (b[0].equals(code)) name = b[1];
        if (name == null) throw new BackendStub.ApiError(1401, "Unknown bank code: " + code);
        if (!no.matches("[0-9]{10}")) throw new BackendStub.ApiError(1402, "The account number must have 10 digits");
        if (c.stub.store.openOrder(u) != null) throw new BackendStub.ApiError(1403, "The account cannot change while a loan is open");
        u.bankAccounts.removeIf(a -> a.get("bankAccount").getAsString().equals(no));
        for (JsonObject a : u.bankAccounts) a.addProperty("isDefault", 0);
        JsonObject a = new JsonObject();
        a.addProperty("bankIcon", "http://127.0.0.1/bank/" + code + ".png");
        a.addProperty("bankAccount", no);
        a.addProperty("bankName", name);
        a.addProperty("bankCode", code);
        a.addProperty("isDefault", 1);
        a.addProperty("icon", "http://127.0.0.1/bank/" + code + ".png");
        a.addProperty("_bindTime", c.stub.store.now());
        u.bankAccounts.add(a);
        JsonObject r = new JsonObject();
        r.addProperty("isBinded", 1);
        r.add("busParam", BackendStub.nul());
        return r;
    }

    /** BankListRsp: {"items": {"A": [{"code","name"}], ...}} grouped by first letter. */
    static Object bankList(Ctx c) {
        JsonObject items = new JsonObject();
        for (String[] b : BANKS) {
            String letter = b[1].substring(0, 1).toUpperCase();
            if (!items.has(letter)) items.add(letter, new JsonArray());
            JsonObject o = new JsonObject();
            o.addProperty("code", b[0]);
            o.addProperty("name", b[1]);
            items.getAsJsonArray(letter).add(o);
        }
        JsonObject r = new JsonObject();
        r.add("items", items);
        return r;
    }

    static JsonObject couponItem(Store st, Store.Coupon k) {
        JsonObject o = new JsonObject();
        o.addProperty("id", k.id);
        o.addProperty("name", k.name);
        o.addProperty("rules", k.category.equals("loan") ? "Off the interest of one loan" : "Off one repayment");
        o.addProperty("couponStatus", k.status);
        o.addProperty("validBegin", st.fmtDate(k.validEnd - 30 * Store.DAY));
        o.addProperty("validEnd", st.fmtDate(k.validEnd));
        o.addProperty("newValidEnd", st.fmtDate(k.validEnd));
        o.addProperty("category", k.category);
        o.addProperty("couponType", k.couponType);
        o.addProperty("amount", String.valueOf((long) k.amount));
        o.addProperty("channel", "");
        o.addProperty("amountType", "1");
        o.addProperty("percentType", "");
        o.addProperty("percentValue", "");
        o.addProperty("couponText", "NGN " + (long) k.amount + " off");
        o.addProperty("theoreticalAmount", String.valueOf((long) k.amount));
        o.addProperty("freeInterestDays", "");
        o.addProperty("defaultCouponName", k.name);
        o.addProperty("isOpen", false);
        o.addProperty("isCheck", false);
        return o;
    }

    /**
     * MineCouponsRsp of the user's coupons: category "" = all; usable = available ones, else used/expired ones.
     * Paged (page/pageNo from 1, limit/pageSize; 20 by default): a page past the end has no items.
     * totalCount counts all matching coupons.
     */
    static Object coupons(Ctx c, String category, boolean usable) throws BackendStub.ApiError {
        Store.User u = c.requireUser();
        List<Store.Coupon> matching = new ArrayList<>();
        for (Store.Coupon k : u.coupons) {
            if (!category.isEmpty() && !k.category.equals(category)) continue;
            if (usable == k.status.equals("available")) matching.add(k);
        }
        JsonArray items = new JsonArray();
        for (Store.Coupon k : c.slice(matching, 20)) items.add(couponItem(c.stub.store, k));
        JsonObject r = new JsonObject();
        r.add("items", items);
        r.addProperty("unavailableCoupon", u.coupons.stream().anyMatch(k -> !k.status.equals("available")));
        r.addProperty("totalCount", matching.size());
        r.addProperty("selectFirst", usable && items.size() > 0 && c.pageNo() == 1);
        r.addProperty("defaultText", matching.isEmpty() ? "No coupons" : "");
        return r;
    }

    static Object couponCount(Ctx c) throws BackendStub.ApiError {
        Store.User u = c.requireUser();
        JsonObject r = new JsonObject();
        long count = u.coupons.stream().filter(k -> k.status.equals("available") && k.category.equals("repay")).count();
        r.addProperty("count", count);
        // AmountAndCouponsRsp {items: RepaymentItem{amount, couponCount, couponMaxAmount, couponId}}: the best repayment coupon for the amount.
        Store.Coupon best = MarketEndpoints.best(u, "repay");
        JsonArray items = new JsonArray();
        if (best != null) {
            JsonObject i = new JsonObject();
            i.addProperty("amount", c.str("amount"));
            i.addProperty("couponCount", count);
            i.addProperty("couponMaxAmount", String.valueOf(Math.min(best.amount, c.dbl(best.amount, "amount"))));
            i.addProperty("couponId", best.id);
            items.add(i);
        }
        r.add("items", items);
        return r;
    }

    /**
     * CheckCouponsResponse {code, message, serviceType}: code 1 when the coupon can be used now (a loan
     * coupon while the user can borrow, a repayment coupon while a disbursed loan is open), with the
     * service it is used in (1 = cash loan); otherwise code 0 and the reason in message.
     */
    static Object couponUsage(Ctx c) throws BackendStub.ApiError {
        Store.User u = c.requireUser();
        Store st = c.stub.store;
        String id = c.need("couponId");
        for (Store.Coupon k : u.coupons) {
            if (k.id.equals(id)) {
                Store.Order open = st.openOrder(u);
                String why = !k.status.equals("available") ? "This coupon is " + k.status
                        : k.category.equals("loan") && open != null ? "Repay your current loan before using this coupon"
                        : k.category.equals("loan") && u.quota < MIN_AMOUNT ? "Your available limit is too low to borrow"
                        : k.category.equals("repay") && (open == null || open.tranStatus != 1) ? "You have no loan to repay"
                        : null;
                JsonObject r = new JsonObject();
                r.addProperty("code", why == null ? 1 : 0);
                r.addProperty("message", why == null ? "" : why);
                r.addProperty("serviceType", 1);
                return r;
            }
        }
        throw new BackendStub.ApiError(1303, "No such coupon: " + id);
    }

    /** Dictionaries by name; each entry {key, val}. */
    static final java.util.Map<String, String[][]> DICTS = new java.util.LinkedHashMap<>();
    static {
        DICTS.put("loanPurpose", PURPOSES);
        DICTS.put("marita", new String[][]{{"1", "Single"}, {"2", "Married"}, {"3", "Divorced"}, {"4", "Widowed"}});
        DICTS.put("edu", new String[][]{{"1", "Primary"}, {"2", "Secondary"}, {"3", "Diploma"}, {"4", "Bachelor"}, {"5", "Master or above"}});
        DICTS.put("spousesNumber", new String[][]{{"0", "0"}, {"1", "1"}, {"2", "2"}, {"3", "3 or more"}});
        DICTS.put("employment", new String[][]{{"1", "Employed"}, {"2", "Self-employed"}, {"3", "Student"}, {"4", "Unemployed"}});
        DICTS.put("annualRent", new String[][]{{"1", "Below NGN 100,000"}, {"2", "NGN 100,000 - 500,000"}, {"3", "Above NGN 500,000"}});
        DICTS.put("salary", new String[][]{{"1", "Below NGN 50,000"}, {"2", "NGN 50,000 - 150,000"}, {"3", "Above NGN 150,000"}});
        DICTS.put("debt", new String[][]{{"0", "No"}, {"1", "Yes"}});
        DICTS.put("outstandingLoanAmount", new String[][]{{"1", "Below NGN 10,000"}, {"2", "NGN 10,000 - 50,000"}, {"3", "Above NGN 50,000"}});
        DICTS.put("states", new String[][]{{"LA", "Lagos"}, {"FC", "FCT"}, {"KN", "Kano"}, {"OY", "Oyo"}});
    }
    static final String[][] LGAS = {{"LA", "Ikeja"}, {"LA", "Surulere"}, {"LA", "Eti-Osa"}, {"FC", "Abuja Municipal"}, {"FC", "Bwari"},
            {"KN", "Fagge"}, {"KN", "Nassarawa"}, {"OY", "Ibadan South-West"}, {"OY", "Ogbomosho North"}};

    static JsonArray dict(String[][] rows) {
        JsonArray a = new JsonArray();
        for (String[] p : rows) {
            JsonObject o = new JsonObject();
            o.addProperty("key", p[0]);
            o.addProperty("val", p[1]);
            a.add(o);
        }
        return a;
    }

    /**
     * CommonDictReq {dictType} (comma-separated names; none = all). The same path is read as CommonDictRsp,
     * AddressResponse {multiDictMap: {states, lga: {stateKey: [...]}}} and Info3OptionsRsp {multiDictMap:
     * {marita, edu, ...}}: each dictionary is a list of Dict {key, val}.
     */
    static Object commonDict(Ctx c) {
        String wanted = c.str("dictType", "type");
        java.util.Set<String> names = new java.util.HashSet<>();
        for (String n : wanted.split(",")) if (!n.trim().isEmpty()) names.add(n.trim());
        JsonObject map = new JsonObject();
        DICTS.forEach((name, rows) -> {
            if (names.isEmpty() || names.contains(name)) map.add(name, dict(rows));
        });
        if (names.isEmpty() || names.contains("lga") || names.contains("states")) {
            JsonObject lga = new JsonObject();
            for (String[] l : LGAS) {
                if (!lga.has(l[0])) lga.add(l[0], new JsonArray());
                lga.getAsJsonArray(l[0]).addAll(dict(new String[][]{{l[1], l[1]}}));
            }
            map.add("lga", lga);
            if (!map.has("states")) map.add("states", dict(DICTS.get("states")));
        }
        JsonObject r = new JsonObject();
        r.add("multiDictMap", map);
        return r;
    }

    /** TemplateRsp {id, protocolKey, templateName}: the contract templates a loan is signed under. */
    static Object templateNames(Ctx c) {
        JsonArray a = new JsonArray();
        String[][] t = {{"1", "loan_agreement", "Loan agreement"}, {"2", "repayment_schedule", "Repayment schedule"}};
        for (String[] x : t) {
            JsonObject o = new JsonObject();
            o.addProperty("id", x[0]);
            o.addProperty("protocolKey", x[1]);
            o.addProperty("templateName", x[2]);
            a.add(o);
        }
        return a;
    }

    /** PageStatusRequest {applyId, status}: PageStatusRsp {copywriting, amount, status, revolvingLoan} of that loan. */
    static Object orderStatusPage(Ctx c) throws BackendStub.ApiError {
        Store.User u = c.requireUser();
        Store st = c.stub.store;
        String id = c.str("applyId", "applyNo");
        Store.Order o = id.isEmpty() ? st.latestOrder(u) : st.order(u, id);
        if (o == null) return null;
        String status = o.tranStatus == -1 ? "approving" : o.tranStatus == 0 ? "loaning" : o.tranStatus == 2 ? "failed"
                : o.clearStatus == 1 ? "cleared" : "loaned";
        JsonObject r = new JsonObject();
        r.addProperty("copywriting", o.tranStatus == 1 ? "NGN " + (long) o.amount + " has been paid to <b>" + o.bankAccount
                + "</b>. Repay NGN " + (long) o.outstanding() + " by " + st.fmtDate(o.dueAt()) + "."
                : o.tranStatus == 0 ? "NGN " + (long) o.amount + " is on its way to <b>" + o.bankAccount + "</b>."
                : o.tranStatus == 2 ? "The transfer failed; your limit has been restored." : "Your application is being reviewed.");
        r.addProperty("amount", String.valueOf((long) o.amount));
        r.addProperty("status", status);
        r.addProperty("revolvingLoan", false);
        return r;
    }

    static JsonObject lendingChannel(JsonObject account, boolean checked) {
        JsonObject o = new JsonObject();
        o.addProperty("loanChannelName", "Bank transfer");
        o.addProperty("loanChannelCode", "bank_account");
        o.addProperty("userChannelName", account.get("bankName").getAsString());
        o.addProperty("userChannelAccount", account.get("bankAccount").getAsString());
        o.addProperty("checked", checked);
        return o;
    }

    /** OKashLendingChannelRsp {items}: one bank-transfer channel per bank account; the default one is checked. */
    static Object lendingChannels(Ctx c) throws BackendStub.ApiError {
        Store.User u = c.requireUser();
        JsonArray a = new JsonArray();
        for (JsonObject acct : u.bankAccounts) a.add(lendingChannel(acct, acct.get("isDefault").getAsInt() == 1));
        JsonObject r = new JsonObject();
        r.add("items", a);
        return r;
    }

    /**
     * OKashLendingChannelReq {applyId}: OKashLendingChannelItem, the channel that application's loan goes out by (the
     * account it was applied with; the default account for an unknown id); no body without an account.
     */
    static Object selectedLendingChannel(Ctx c) throws BackendStub.ApiError {
        Store.User u = c.requireUser();
        String accountNo = null;
        for (Store.Order o : u.orders) if (o.applyId.equals(c.str("applyId"))) accountNo = o.bankAccount;
        for (JsonObject acct : u.bankAccounts) {
            if (accountNo == null ? acct.get("isDefault").getAsInt() == 1 : acct.get("bankAccount").getAsString().equals(accountNo)) {
                return lendingChannel(acct, true);
            }
        }
        return null;
    }

    static Object contractNames(Ctx c) throws BackendStub.ApiError {
        Store.User u = c.requireUser();
        String applyNo = c.str("applyNo", "applyId");
        JsonArray a = new JsonArray();
        for (String t : new String[]{"Loan agreement", "Repayment schedule"}) {
            JsonObject o = new JsonObject();
            o.addProperty("protocolNo", (applyNo.isEmpty() ? "U" + u.userId : applyNo) + "-" + (a.size() + 1));
            o.addProperty("protocolPath", "/api/v1/contract/getContract");
            o.addProperty("templateName", t);
            a.add(o);
        }
        return a;
    }

    /** The contract as a small PDF (streamed; not in the envelope). */
    static Object contract(Ctx c) throws BackendStub.ApiError {
        Store.User u = c.requireUser();
        String text = "Loan agreement for +" + u.phone + " " + c.str("applyNo", "applyId", "protocolNo");
        String content = "BT /F1 12 Tf 50 750 Td (" + text.replace("(", "").replace(")", "") + ") Tj ET";
        String[] objs = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offs = new int[objs.length];
        for (int i = 0; i < objs.length; i++) {
            offs[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int o : offs) pdf.append(String.format("%010d 00000 n \n", o));
        pdf.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return new BackendStub.Raw("application/pdf", pdf.toString().getBytes(java.nio.charset.StandardCharsets.ISO_8859_1));
    }
}
