/*
 * Stand-in for the app's backend (not the real service): debit cards bound with a code,
 * offline repayment code and agents, Mono account linking.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class PaymentEndpoints {
    private PaymentEndpoints() {}

    /** Card binding charge (refunded), in NGN. */
    static final double CARD_COST = 50;
    static final int CARD_OTP_TYPE = 9;
    static final double MONO_QUOTA_RAISE = 10_000;

    /** Repayment agents: name, mobile, address, state, LGA, latitude, longitude. */
    static final String[][] AGENTS = {
            {"Ade Stores", "2348030000001", "12 Allen Avenue", "Lagos", "Ikeja", "6.6018", "3.3515"},
            {"Mama Bisi POS", "2348030000002", "4 Adeniran Ogunsanya St", "Lagos", "Surulere", "6.4969", "3.3554"},
            {"Lekki Cash Point", "2348030000003", "Admiralty Way", "Lagos", "Eti-Osa", "6.4474", "3.4723"},
            {"Wuse Agent Hub", "2348030000004", "Plot 5 Aminu Kano Cres", "FCT", "Abuja Municipal", "9.0765", "7.4813"},
            {"Garki POS", "2348030000005", "Area 11 Shopping Centre", "FCT", "Abuja Municipal", "9.0301", "7.4891"},
            {"Sabon Gari Agent", "2348030000006", "21 Ibrahim Taiwo Rd", "Kano", "Fagge", "12.0022", "8.5300"},
            {"Ring Road POS", "2348030000007", "Ring Road", "Oyo", "Ibadan South-West", "7.3775", "3.8903"}};

    static void register(BackendStub s) {
        s.route(PaymentEndpoints::cardType, "/api/v1/bank/card/verify");
        s.route(c -> addCard(c, false), "/api/v2/bank/card/add");
        s.route(c -> addCard(c, true), "/api/bank/card/v3/add");
        s.route(PaymentEndpoints::submitCard, "/api/v1/bank/card/submit", "/api/bank/card/v3/submit");
        s.route(PaymentEndpoints::cardStatus, "/api/v1/bank/card/status", "/api/bank/card/v3/status");
        s.route(PaymentEndpoints::cardList, "/pay/api/v1/bank/card/list");
        s.route(PaymentEndpoints::cardCost, "/api/v1/bank/card/cost");
        s.route(PaymentEndpoints::opayCards, "/api/v1/bank/card/opay/query");
        s.route(PaymentEndpoints::repayCode, "/api/v1/repayment/recommend/detail");
        s.route(PaymentEndpoints::merchants, "/api/v1/repayment/merchant/list");
        s.route(PaymentEndpoints::regions, "/api/v1/repayment/district/continentRegion");
        s.route(PaymentEndpoints::monoAuth, "/api/v1/mono/auth");
        s.route(PaymentEndpoints::monoAuthInfo, "/api/v1/mono/getAuthInfo");
        s.route(PaymentEndpoints::monoBanner, "/api/v1/mono/getBanner");
        s.route(PaymentEndpoints::monoUpQuota, "/api/v1/mono/loan/upQuota");
    }

    // ---- cards --------------------------------------------------------------------------------------

    static boolean luhn(String no) {
        int sum = 0;
        for (int i = 0; i < no.length(); i++) {
            int d = no.charAt(no.length() - 1 - i) - '0';
            if (i % 2 == 1) d = d * 2 > 9 ? d * 2 - 9 : d * 2;
            sum += d;
        }
        return sum % 10 == 0;
    }

    static String brand(String no) {
        if (no.matches("(50609[9]|5061\\d\\d|50619[0-8]|6500(0[2-9]|1\\d|2[0-7])).*")) return "VERVE";
        if (no.startsWith("4")) return "VISA";
        if (no.matches("(5[1-5]|2[2-7]).*")) return "MASTERCARD";
        return "UNKNOWN";
    }

    static String maskCard(String no) {
        return no.substring(0, 6) + "******" + no.substring(no.length() - 4);
    }

    /** CardTypeRequest {cardNo}: CardTypeResponse {cardType, status: 1 a valid card number, 0 not}. */
    static Object cardType(Ctx c) throws BackendStub.ApiError {
        c.requireUser();
        String no = c.need("cardNo").replaceAll("\\s", "");
        JsonObject r = new JsonObject();
        r.addProperty("cardType", no.matches("[0-9]{13,19}") ? brand(no) : "UNKNOWN");
        r.addProperty("status", no.matches("[0-9]{13,19}") && luhn(no) ? 1 : 0);
        return r;
    }

    /**
     * BindCardReq {telephone, cardNo, cvv, expiryMonth, expiryYear, amount} / BindCardRepaymentReq (v3; also
     * applyId, amount to repay, isDefault, couponId): a valid card starts a binding; a code (type 9) goes to
     * the user's phone. BindCardRsp {isFinished false, nextStep "otp", reference, verifyType "otp", ...}.
     */
    static Object addCard(Ctx c, boolean repayment) throws BackendStub.ApiError {
        Store.User u = c.requireUser();
        Store st = c.stub.store;
        String no = c.need("cardNo").replaceAll("\\s", "");
        if (!no.matches("[0-9]{13,19}") || !luhn(no)) throw new BackendStub.ApiError(1901, "Please check the card number");
        if (!c.str("cvv").matches("[0-9]{3}")) throw new BackendStub.ApiError(1902, "The CVV has 3 digits");
        int month = c.integer(0, "expiryMonth"), year = c.integer(0, "expiryYear");
        if (year < 100) year += 2000;
        java.util.Calendar now = java.util.Calendar.getInstance();
        now.setTimeInMillis(st.now());
        if (month < 1 || month > 12 || year * 12 + month < now.get(java.util.Calendar.YEAR) * 12 + now.get(java.util.Calendar.MONTH) + 1) {
            throw new BackendStub.ApiError(1903, "This card has expired");
        }
        JsonObject b = new JsonObject();
        b.addProperty("cardNo", no);
        b.addProperty("expiryMonth", String.format("%02d", month));
        b.addProperty("expiryYear", String.valueOf(year));
        b.addProperty("isDefault", repayment ? c.integer(1, "isDefault") : 1);
        b.addProperty("applyId", repayment ? c.str("applyId") : "");
        b.addProperty("amount", repayment ? c.dbl(0, "amount") : 0);
        b.addProperty("couponId", repayment ? c.str("couponId") : "");
        b.addProperty("status", 0);
        if (repayment && !c.str("applyId").isEmpty()) {
            Store.Order o = st.order(u, c.str("applyId"));
            double amount = b.get("amount").getAsDouble();
            if (o.tranStatus != 1 || o.clearStatus == 1) throw new BackendStub.ApiError(1501, "This loan has nothing to repay");
            if (amount < 0 || amount > o.outstanding() + 0.001) throw new BackendStub.ApiError(1502, "Pay between NGN 1 and NGN " + o.outstanding());
            LoanEndpoints.usableCoupon(u, b.get("couponId").getAsString(), "repay");
        }
        String ref = st.nextId("B");
        u.cardBindings.put(ref, b);
        st.issueOtp(u.phone, CARD_OTP_TYPE, "sms");
        JsonObject r = new JsonObject();
        r.addProperty("isFinished", false);
        r.addProperty("nextStep", "send_otp");
        r.add("url", BackendStub.nul());
        r.addProperty("reference", ref);
        r.addProperty("verifyType", "otp");
        r.addProperty("accessCode", ref);
        r.add("pubKey", BackendStub.nul());
        r.add("email", BackendStub.nul());
        return r;
    }

    /**
     * VerifyCardRequest {reference, currentStep, submitValue}: the code sent on add finishes the binding; the
     * card is saved (and, for a repayment binding, the amount is paid to the loan). VerifyCardResponse.
     */
    static Object submitCard(Ctx c) throws BackendStub.ApiError {
        Store.User u = c.requireUser();
        Store st = c.stub.store;
        String ref = c.need("reference");
        JsonObject b = u.cardBindings.get(ref);
        if (b == null) throw new BackendStub.ApiError(1904, "No such card binding: " + ref);
        if (b.get("status").getAsInt() == 0) {
            String step = c.str("currentStep");
            if (!step.isEmpty() && !step.equalsIgnoreCase("send_otp")) throw new BackendStub.ApiError(1905, "Unexpected step: " + step);
            if (!st.checkOtp(u.phone, CARD_OTP_TYPE, c.need("submitValue"))) throw new BackendStub.ApiError(1002, "Wrong verification code");
            finishBinding(st, u, b);
        }
        JsonObject r = new JsonObject();
        r.addProperty("isFinished", true);
        r.addProperty("nextStep", "");
        r.add("url", BackendStub.nul());
        r.addProperty("reference", ref);
        return r;
    }

    static void finishBinding(Store st, Store.User u, JsonObject b) throws BackendStub.ApiError {
        String no = b.get("cardNo").getAsString();
        u.cards.removeIf(k -> k.get("_cardNo").getAsString().equals(no));
        if (b.get("isDefault").getAsInt() == 1) for (JsonObject k : u.cards) k.addProperty("isDefault", 0);
        JsonObject card = new JsonObject();
        card.addProperty("cardId", st.nextId("K"));
        card.addProperty("cardType", brand(no));
        card.addProperty("cardNo", maskCard(no));
        card.addProperty("isDefault", u.cards.isEmpty() ? 1 : b.get("isDefault").getAsInt());
        card.addProperty("isValid", 1);
        card.addProperty("expiryMonth", b.get("expiryMonth").getAsString());
        card.addProperty("expiryYear", b.get("expiryYear").getAsString());
        card.addProperty("_cardNo", no);
        u.cards.add(card);
        b.addProperty("status", 1);
        String applyId = b.get("applyId").getAsString();
        double amount = b.get("amount").getAsDouble();
        if (!applyId.isEmpty() && amount > 0) {
            Store.Order o = st.order(u, applyId);
            Store.Coupon k = LoanEndpoints.usableCoupon(u, b.get("couponId").getAsString(), "repay");
            JsonObject p = new JsonObject();
            p.addProperty("amount", Math.min(amount, o.outstanding()));
            p.addProperty("couponId", k == null ? "" : k.id);
            p.addProperty("coupon", k == null ? 0 : Math.min(k.amount, amount));
            p.addProperty("paid", false);
            o.payments.put(st.nextId("R"), p);
            AccountEndpoints.settle(st, u, o, p);
            b.addProperty("payAmount", LoanEndpoints.round2(p.get("amount").getAsDouble() - p.get("coupon").getAsDouble()));
            b.addProperty("couponAmount", p.get("coupon").getAsDouble());
        }
    }

    /** BindCardStatusReq {reference}: BindCardStatusRsp {status 0 waiting for the code / 1 bound, isFinished, amounts paid}. */
    static Object cardStatus(Ctx c) throws BackendStub.ApiError {
        Store.User u = c.requireUser();
        String ref = c.need("reference");
        JsonObject b = u.cardBindings.get(ref);
        if (b == null) throw new BackendStub.ApiError(1904, "No such card binding: " + ref);
        boolean done = b.get("status").getAsInt() == 1;
        double pay = b.has("payAmount") ? b.get("payAmount").getAsDouble() : 0, coupon = b.has("couponAmount") ? b.get("couponAmount").getAsDouble() : 0;
        JsonObject r = new JsonObject();
        r.addProperty("status", b.get("status").getAsInt());
        r.addProperty("isFinished", done);
        r.addProperty("nextStep", done ? "" : "send_otp");
        r.addProperty("reference", ref);
        r.add("url", BackendStub.nul());
        r.addProperty("payAmount", pay);
        r.addProperty("couponAmount", coupon);
        r.addProperty("totalAmount", LoanEndpoints.round2(pay + coupon));
        return r;
    }

    /** CardListRsp {items: CardItem{cardId, cardType, cardNo (masked), isDefault, isValid, isChecked}}. */
    static Object cardList(Ctx c) throws BackendStub.ApiError {
        Store.User u = c.requireUser();
        JsonArray a = new JsonArray();
        for (JsonObject k : u.cards) {
            JsonObject o = new JsonObject();
            for (String f : new String[]{"cardId", "cardType", "cardNo"}) o.addProperty(f, k.get(f).getAsString());
            o.addProperty("isDefault", k.get("isDefault").getAsInt());
            o.addProperty("isValid", k.get("isValid").getAsInt());
            o.addProperty("isChecked", k.get("isDefault").getAsInt() == 1);
            a.add(o);
        }
        JsonObject r = new JsonObject();
        r.add("items", a);
        return r;
    }

    static Object cardCost(Ctx c) {
        JsonObject r = new JsonObject();
        r.addProperty("amount", CARD_COST);
        return r;
    }

    /** OPayCardsRsp {items: OPayCardItem{cardID, cardNo, expiryMonth, expiryYear, cardType}}: the user's bound cards. */
    static Object opayCards(Ctx c) throws BackendStub.ApiError {
        Store.User u = c.requireUser();
        JsonArray a = new JsonArray();
        for (JsonObject k : u.cards) {
            JsonObject o = new JsonObject();
            o.addProperty("cardID", k.get("cardId").getAsString());
            o.addProperty("cardNo", k.get("cardNo").getAsString());
            o.addProperty("expiryMonth", k.get("expiryMonth").getAsString());
            o.addProperty("expiryYear", k.get("expiryYear").getAsString());
            o.addProperty("cardType", k.get("cardType").getAsString());
            a.add(o);
        }
        JsonObject r = new JsonObject();
        r.add("items", a);
        return r;
    }

    // ---- offline repayment ----------------------------------------------------------------------------

    static JsonObject agent(String[] a) {
        JsonObject o = new JsonObject();
        o.addProperty("name", a[0]);
        o.addProperty("agentMobile", a[1]);
        o.addProperty("particularAddress", a[2]);
        o.addProperty("state", a[3]);
        o.addProperty("region", a[4]);
        o.addProperty("latitude", new java.math.BigDecimal(a[5]));
        o.addProperty("longitude", new java.math.BigDecimal(a[6]));
        return o;
    }

    /**
     * RepayCodeReq {latitude, longitude, applyId}: RepayCodeRsp with the loan's repayment code (quoted at an
     * agent) and the three agents nearest the given point.
     */
    static Object repayCode(Ctx c) throws BackendStub.ApiError {
        Store.User u = c.requireUser();
        Store st = c.stub.store;
        String applyId = c.str("applyId");
        Store.Order o = applyId.isEmpty() ? st.openOrder(u) : st.order(u, applyId);
        if (o == null || o.tranStatus != 1 || o.clearStatus == 1) throw new BackendStub.ApiError(1501, "This loan has nothing to repay");
        double lat = c.dbl(Double.NaN, "latitude"), lon = c.dbl(Double.NaN, "longitude");
        List<String[]> near = new ArrayList<>(java.util.Arrays.asList(AGENTS));
        if (!Double.isNaN(lat) && !Double.isNaN(lon)) {
            near.sort(java.util.Comparator.comparingDouble(a -> Math.hypot(Double.parseDouble(a[5]) - lat, Double.parseDouble(a[6]) - lon)));
        }
        JsonArray list = new JsonArray();
        for (String[] a : near.subList(0, 3)) list.add(agent(a));
        JsonObject r = new JsonObject();
        r.addProperty("scanPaySwitch", false);
        r.addProperty("repaymentCode", o.applyId.replaceAll("\\D", "") + u.userId.substring(u.userId.length() - 2));
        r.add("merchantVOList", list);
        r.addProperty("reductionAmount", "");
        r.addProperty("rewardText", "Show this code to the agent and pay NGN " + (long) o.outstanding());
        return r;
    }

    /** MerchantListReq {state, region, pageNum, pageSize}: MerchantListResponse {total, list: Agent} of that area. */
    static Object merchants(Ctx c) throws BackendStub.ApiError {
        c.requireUser();
        String state = c.str("state"), region = c.str("region");
        List<String[]> found = new ArrayList<>();
        for (String[] a : AGENTS) {
            if ((state.isEmpty() || a[3].equalsIgnoreCase(state)) && (region.isEmpty() || a[4].equalsIgnoreCase(region))) found.add(a);
        }
        JsonArray list = new JsonArray();
        for (String[] a : c.slice(found, 20)) list.add(agent(a));
        JsonObject r = new JsonObject();
        r.addProperty("total", found.size());
        r.add("list", list);
        return r;
    }

    /** DistanceListResponse {distanceList: [{continent: state, regionList: LGAs}]} of the agents' areas. */
    static Object regions(Ctx c) {
        java.util.Map<String, JsonArray> byState = new java.util.LinkedHashMap<>();
        for (String[] a : AGENTS) {
            JsonArray r = byState.computeIfAbsent(a[3], k -> new JsonArray());
            if (!r.contains(new com.google.gson.JsonPrimitive(a[4]))) r.add(a[4]);
        }
        JsonArray list = new JsonArray();
        byState.forEach((state, lgas) -> {
            JsonObject o = new JsonObject();
            o.addProperty("continent", state);
            o.add("regionList", lgas);
            list.add(o);
        });
        JsonObject r = new JsonObject();
        r.add("distanceList", list);
        return r;
    }

    // ---- Mono ------------------------------------------------------------------------------------------

    /** MonoAuthRequest {code, type}: links the account behind the code (the user's default bank account); MonoAuthRsp {monoId}. */
    static Object monoAuth(Ctx c) throws BackendStub.ApiError {
        Store.User u = c.requireUser();
        String code = c.need("code");
        String account = "";
        for (JsonObject a : u.bankAccounts) if (a.get("isDefault").getAsInt() == 1) account = a.get("bankAccount").getAsString();
        JsonObject link = new JsonObject();
        link.addProperty("code", code);
        link.addProperty("type", c.integer(0, "type"));
        link.addProperty("accountNumber", account);
        link.addProperty("metaDataStatus", account.isEmpty() ? "FAILED" : "AVAILABLE");
        String id = c.stub.store.nextId("MONO");
        u.monoLinks.put(id, link);
        JsonObject r = new JsonObject();
        r.addProperty("monoId", id);
        return r;
    }

    /** MonoAuthInfoRequest {monoId}: AuthInfo {accountNumber, metaDataStatus AVAILABLE / FAILED}. */
    static Object monoAuthInfo(Ctx c) throws BackendStub.ApiError {
        Store.User u = c.requireUser();
        JsonObject link = u.monoLinks.get(c.need("monoId"));
        if (link == null) throw new BackendStub.ApiError(1801, "No such Mono link");
        JsonObject r = new JsonObject();
        r.addProperty("accountNumber", link.get("accountNumber").getAsString());
        r.addProperty("metaDataStatus", link.get("metaDataStatus").getAsString());
        return r;
    }

    static boolean monoLinked(Store.User u) {
        return u.monoLinks.values().stream().anyMatch(l -> l.get("metaDataStatus").getAsString().equals("AVAILABLE"));
    }

    /** MonoBannerRsp: shown until an account is linked; authCount = link attempts. */
    static Object monoBanner(Ctx c) throws BackendStub.ApiError {
        Store.User u = c.requireUser();
        JsonObject r = new JsonObject();
        r.addProperty("linkUrl", "http://localhost:" + c.stub.port() + "/mono/link?user=" + u.userId);
        r.addProperty("imageUrl", "http://localhost:" + c.stub.port() + "/banner/mono.png");
        r.addProperty("authCount", u.monoLinks.size());
        r.addProperty("show", !monoLinked(u));
        r.addProperty("desc", "Link your bank account to raise your limit by NGN " + (long) MONO_QUOTA_RAISE);
        return r;
    }

    /** UpQuotaReq {applyNo}: once per user with a linked account, the limit goes up. */
    static Object monoUpQuota(Ctx c) throws BackendStub.ApiError {
        Store.User u = c.requireUser();
        if (!monoLinked(u)) throw new BackendStub.ApiError(1802, "Link your bank account first");
        if (u.monoQuotaRaised) throw new BackendStub.ApiError(1803, "Your limit has already been raised");
        u.monoQuotaRaised = true;
        u.quota += MONO_QUOTA_RAISE;
        c.stub.store.message(u, "Limit raised", "Your credit limit went up by NGN " + (long) MONO_QUOTA_RAISE + ".");
        return null;
    }
}
