/*
 * Stand-in for the app's backend (not the real service): the in-memory state of users, sessions,
 * codes, loans and the rest. All access holds the Store's monitor (BackendStub.serve does).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class Store {
    static final long DAY = 86_400_000L;
    static final long OTP_TTL = 5 * 60_000L;
    static final double INITIAL_QUOTA = 50_000;

    final SecureRandom random = new SecureRandom();
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> sessions = new HashMap<>();          // token -> phone
    final Map<String, String> lastOtp = new HashMap<>();            // phone -> code
    final Map<String, Otp> otps = new HashMap<>();                  // phone|type -> issued code
    final Map<String, Long> verified = new HashMap<>();             // phone|type -> until
    final Set<String> seenDevices = new HashSet<>();
    final List<JsonObject> events = new ArrayList<>();
    final Map<String, String> deviceFcmTokens = new HashMap<>();
    final Map<String, JsonObject> deviceReports = new LinkedHashMap<>();
    final Map<String, List<JsonObject>> sdkReports = new LinkedHashMap<>();   // device -> SDK reports
    final Map<String, String> blackBoxes = new HashMap<>();                  // device -> SDK token
    final Map<String, byte[]> files = new HashMap<>();                       // fileId -> uploaded picture
    long clockOffsetMillis;
    boolean failNextDisbursement;
    int seq = 1000;

    static final class Otp {
        final String code; final long expires; int tries;
        Otp(String code, long expires) { this.code = code; this.expires = expires; }
    }

    static final class User {
        String phone, userId, passwordHash, inviteCode, lastToken;
        String fcmToken = "", appsFlyerId = "", firebaseId = "";
        long createdAt;
        double quota = INITIAL_QUOTA;
        final List<JsonObject> bankAccounts = new ArrayList<>();   // LoanAccountRsp-like
        final List<Coupon> coupons = new ArrayList<>();
        final List<Order> orders = new ArrayList<>();
        final List<JsonObject> messages = new ArrayList<>();
        final List<JsonObject> cards = new ArrayList<>();
        final List<JsonObject> contacts = new ArrayList<>();
        final List<JsonObject> images = new ArrayList<>();
        final Map<String, JsonObject> applyIds = new LinkedHashMap<>();
        JsonObject profile = new JsonObject();
        JsonObject address = null;
        String bvn = "";
        final Map<String, JsonObject> uploads = new LinkedHashMap<>();   // fileId -> face/ID upload
        final Map<String, JsonObject> monoLinks = new LinkedHashMap<>(); // monoId -> linked account
        final Map<String, JsonObject> cardBindings = new LinkedHashMap<>(); // reference -> card being bound
        boolean monoQuotaRaised, channelAccount;
        int quotaEstimations;
        final Set<String> popupsSeen = new HashSet<>();                    // pop-ups shown / coupons given, by place
        boolean bvnChecked, hasFace;
        final List<JsonObject> withdrawals = new ArrayList<>();
    }

    static final class Coupon {
        String id, name, category, couponType;   // category: "loan" or "repay"
        double amount;
        long validEnd;
        String status = "available";              // available | used | expired
        String usedOn = "";
    }

    static final class Order {
        String applyId, prodId, loanUseCode = "", loanUseName = "", bankAccount = "", bankCode = "", couponId = "";
        double amount, interest, fee, couponAmount, paid, lateFee;
        int termDays, periods = 1;
        long createdAt, disburseAt, disbursedAt, clearedAt;
        int tranStatus;          // 0 transferring, 1 success, 2 failed
        int clearStatus;         // 0 open, 1 cleared
        final Map<String, JsonObject> payments = new LinkedHashMap<>();  // reference -> payment

        double due() { return amount + interest + fee + lateFee - couponAmount; }
        double outstanding() { return Math.max(0, Math.round((due() - paid) * 100) / 100.0); }
        long dueAt() { return disbursedAt + termDays * DAY; }
    }

    long now() { return System.currentTimeMillis() + clockOffsetMillis; }

    String fmtDate(long t) { return new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(new Date(t)); }

    String fmtTime(long t) { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date(t)); }

    String nextId(String prefix) { return prefix + (++seq); }

    /** Phone numbers in any of the client's forms (0803..., 803..., 234803..., +234 803...) become 234803.... */
    static String normPhone(String phone) {
        if (phone == null) return "";
        String d = phone.replaceAll("\\D", "");
        if (d.startsWith("2340")) d = "234" + d.substring(4);
        else if (d.startsWith("0")) d = "234" + d.substring(1);
        else if (d.length() == 10) d = "234" + d;
        return d;
    }

    String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    User userByToken(String token) {
        if (token == null || token.isEmpty()) return null;
        String phone = sessions.get(token);
        return phone == null ? null : users.get(phone);
    }

    String openSession(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, u.phone);
        u.lastToken = token;
        return token;
    }

    String issueOtp(String phone, int type, String channel) {
        String code = String.valueOf(100000 + random.nextInt(900000));
        otps.put(phone + "|" + type, new Otp(code, now() + OTP_TTL));
        lastOtp.put(phone, code);
        // The stand-in's "SMS gateway": the code goes to the console as a real one would go to the phone.
        System.out.println("[backend-stub] [" + channel.toUpperCase(Locale.ROOT) + " to +" + phone + "] Your verification code is "
                + code + " (type " + type + "), valid 5 minutes.");
        return code;
    }

    /** Checks a code for (phone, type); success marks the pair verified for 10 minutes and spends the code. */
    boolean checkOtp(String phone, int type, String code) throws BackendStub.ApiError {
        Otp otp = otps.get(phone + "|" + type);
        if (otp == null) throw new BackendStub.ApiError(1003, "Please request a verification code first");
        if (otp.expires < now()) {
            otps.remove(phone + "|" + type);
            throw new BackendStub.ApiError(1004, "The verification code has expired");
        }
        if (++otp.tries > 5) {
            otps.remove(phone + "|" + type);
            throw new BackendStub.ApiError(1005, "Too many wrong codes, please request a new one");
        }
        if (!otp.code.equals(code.trim())) return false;
        otps.remove(phone + "|" + type);
        verified.put(phone + "|" + type, now() + 10 * 60_000L);
        return true;
    }

    boolean isVerified(String phone, int... types) {
        for (int t : types) {
            Long until = verified.get(phone + "|" + t);
            if (until != null && until >= now()) return true;
        }
        return false;
    }

    User createUser(String phone, String passwordHash, String inviteCode) {
        User u = new User();
        u.phone = phone;
        u.userId = String.valueOf(100000 + users.size() + 1);
        u.passwordHash = passwordHash.toLowerCase(Locale.ROOT);
        u.inviteCode = inviteCode == null ? "" : inviteCode;
        u.createdAt = now();
        u.coupons.add(coupon("loan", "Interest discount", "1", 500, 30));
        u.coupons.add(coupon("repay", "Repayment discount", "2", 300, 1));
        users.put(phone, u);
        message(u, "Welcome", "Your account is ready. Your credit limit is NGN " + (long) u.quota + ".");
        User inviter = null;
        for (User o : users.values()) if (!o.phone.equals(phone) && ("INV" + o.userId).equalsIgnoreCase(u.inviteCode)) inviter = o;
        if (inviter != null) {
            message(inviter, "Invitation bonus", "A friend joined with your code: NGN 200 added to your bonus.");
        }
        return u;
    }

    Coupon coupon(String category, String name, String type, double amount, int days) {
        Coupon c = new Coupon();
        c.id = nextId("C");
        c.category = category;
        c.name = name;
        c.couponType = type;
        c.amount = amount;
        c.validEnd = now() + days * DAY;
        return c;
    }

    void message(User u, String title, String content) {
        JsonObject m = new JsonObject();
        m.addProperty("messageId", nextId("M"));
        m.addProperty("title", title);
        m.addProperty("content", content);
        m.addProperty("time", now());
        m.addProperty("isRead", "0");
        u.messages.add(0, m);
    }

    /** Moves time-driven state on: expired coupons, disbursements due, overdue fees. */
    void tick() {
        long now = now();
        disburseAll(now);
        for (User u : users.values()) {
            for (Coupon c : u.coupons) if (c.status.equals("available") && c.validEnd < now) c.status = "expired";
            for (Order o : u.orders) {
                if (o.tranStatus == 1 && o.clearStatus == 0 && now > o.dueAt()) {
                    long daysLate = (now - o.dueAt()) / DAY + 1;
                    o.lateFee = Math.round(o.amount * 0.01 * daysLate * 100) / 100.0;
                }
            }
        }
    }

    void disburseAll(long upTo) {
        for (User u : users.values()) {
            for (Order o : u.orders) {
                if (o.tranStatus == 0 && o.disburseAt <= upTo) {
                    if (failNextDisbursement) {
                        failNextDisbursement = false;
                        o.tranStatus = 2;
                        u.quota += o.amount;
                        if (!o.couponId.isEmpty()) for (Coupon c : u.coupons) if (c.id.equals(o.couponId)) c.status = "available";
                        message(u, "Disbursement failed", "We could not pay NGN " + (long) o.amount + " to your account " + o.bankAccount + ".");
                    } else {
                        o.tranStatus = 1;
                        o.disbursedAt = now();
                        message(u, "Loan disbursed", "NGN " + (long) o.amount + " has been paid to your account " + o.bankAccount
                                + ". Due on " + fmtDate(o.dueAt()) + ".");
                    }
                }
            }
        }
    }

    Order order(User u, String applyId) throws BackendStub.ApiError {
        for (Order o : u.orders) if (o.applyId.equals(applyId)) return o;
        throw new BackendStub.ApiError(1201, "No such loan: " + applyId);
    }

    /** The user's open loan: transferring, or disbursed and not cleared. */
    Order openOrder(User u) {
        for (Order o : u.orders) if (o.tranStatus == 0 || (o.tranStatus == 1 && o.clearStatus == 0)) return o;
        return null;
    }

    Order latestOrder(User u) {
        return u.orders.isEmpty() ? null : u.orders.get(u.orders.size() - 1);
    }

    static JsonArray array(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) a.add(o);
        return a;
    }
}
