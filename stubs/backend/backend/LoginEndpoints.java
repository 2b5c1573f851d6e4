/*
 * Stand-in for the app's backend (not the real service): log in / register / reset password by
 * phone, password (the client's MD5 hex, compared as sent) and one-time codes.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

final class LoginEndpoints {
    private LoginEndpoints() {}

    /** Type of the last code requested per phone (sendByChannel re-sends that one). */
    static final Map<String, Integer> lastType = new HashMap<>();
    static final Map<String, Integer> ussdChecks = new HashMap<>();

    static void register(BackendStub s) {
        s.route(LoginEndpoints::captcha, "/api/v1/user/captcha");
        s.route(LoginEndpoints::checkCaptcha, "/api/v1/user/captcha/check", "/api/v1/OTP/saveOtp");
        s.route(LoginEndpoints::checkPhone, "/api/v1/user/checkPhone");
        s.route(LoginEndpoints::otpChannel, "/api/v1/OTP/getOTPChannel");
        s.route(LoginEndpoints::sendByChannel, "/api/v1/OTP/sendByChannel");
        s.route(LoginEndpoints::checkCompareLimit, "/ussd/checkCompareLimit");
        s.route(LoginEndpoints::login, "/api/v1/user/login");
        s.route(LoginEndpoints::registerUser, "/api/v1/user/register");
        s.route(LoginEndpoints::newPassword, "/api/v1/user/newPassword");
        s.route(LoginEndpoints::logout, "/api/v1/user/logout");
        s.route(LoginEndpoints::otpSwitch, "/api/v1/loan/otpSwitch");
    }

    static String phone(Ctx c) throws BackendStub.ApiError {
        String p = Store.normPhone(c.str("mobile", "phone", "telephone", "telePhone"));
        if (p.isEmpty() && c.user != null) p = c.user.phone;
        if (!p.matches("234[1-9][0-9]{9}")) throw new BackendStub.ApiError(1000, "Please enter a valid phone number");
        return p;
    }

    /** captchaType: 2 register, 3 login (OTP), 4 reset password; other types (step-up) need no account check. */
    static Object captcha(Ctx c) throws BackendStub.ApiError {
        String phone = phone(c);
        int type = c.integer(3, "captchaType", "type");
        boolean registered = c.stub.store.users.containsKey(phone);
        if (type == 2 && registered) throw new BackendStub.ApiError(1006, "This phone number is already registered");
        if (type == 4 && !registered) throw new BackendStub.ApiError(1007, "This phone number is not registered");
        c.stub.store.issueOtp(phone, type, "sms");
        lastType.put(phone, type);
        JsonObject r = new JsonObject();
        r.addProperty("captchaPrefix", "OK");
        r.addProperty("text", "A verification code has been sent to +" + phone);
        r.addProperty("dndPass", c.integer(0, "dndPass"));
        return r;
    }

    /** CheckCaptchaReq / TransOtpAuthReq / CheckOtpReq {telePhone, captchaType, captchaCode}: a right code answers verifyed = true and unlocks the next step. */
    static Object checkCaptcha(Ctx c) throws BackendStub.ApiError {
        String phone = phone(c);
        int type = c.integer(lastType.getOrDefault(phone, 3), "captchaType", "type");
        String code = c.need("captchaCode", "code", "otp");
        if (!c.stub.store.checkOtp(phone, type, code)) throw new BackendStub.ApiError(1002, "Wrong verification code");
        JsonObject r = new JsonObject();
        r.addProperty("verifyed", true);
        return r;
    }

    static Object checkPhone(Ctx c) throws BackendStub.ApiError {
        String phone = phone(c);
        JsonObject r = new JsonObject();
        r.addProperty("hasRegisted", c.stub.store.users.containsKey(phone));
        r.addProperty("channel", "app");
        return r;
    }

    static Object otpChannel(Ctx c) {
        JsonObject r = new JsonObject();
        r.addProperty("text", "Didn't get the code? Choose another way.");
        JsonArray a = new JsonArray();
        a.add(channel("SMS", "sms", "Resend by SMS"));
        a.add(channel("Voice call", "voice", "We will call you and read the code"));
        r.add("available", a);
        return r;
    }

    static JsonObject channel(String text, String channel, String content) {
        JsonObject o = new JsonObject();
        o.addProperty("text", text);
        o.addProperty("channel", channel);
        o.addProperty("interval", 60);
        o.addProperty("content", content);
        return o;
    }

    static Object sendByChannel(Ctx c) throws BackendStub.ApiError {
        String phone = phone(c);
        String ch = c.str("channel").toLowerCase(Locale.ROOT);
        if (ch.isEmpty()) ch = "voice";
        if (!ch.equals("sms") && !ch.equals("voice")) throw new BackendStub.ApiError(1008, "Unknown channel: " + ch);
        c.stub.store.issueOtp(phone, lastType.getOrDefault(phone, 3), ch);
        return null;
    }

    /** true when the phone has asked more than 3 times today (the client then shows the message instead of dialling). */
    static Object checkCompareLimit(Ctx c) throws BackendStub.ApiError {
        String phone = phone(c);
        String key = phone + "|" + (c.stub.store.now() / Store.DAY);
        int n = ussdChecks.merge(key, 1, Integer::sum);
        return new com.google.gson.JsonPrimitive(n > 3);
    }

    /** LoginReq {mobile, password (MD5 hex), busParam} -> LoginRsp {token, userId, riskControl}. */
    static Object login(Ctx c) throws BackendStub.ApiError {
        String phone = phone(c);
        Store.User u = c.stub.store.users.get(phone);
        if (u == null) throw new BackendStub.ApiError(1007, "This phone number is not registered");
        String pw = c.need("password").toLowerCase(Locale.ROOT);
        if (!pw.equals(u.passwordHash)) throw new BackendStub.ApiError(1001, "Wrong phone number or password");
        JsonObject r = new JsonObject();
        r.addProperty("token", c.stub.store.openSession(u));
        r.addProperty("userId", u.userId);
        r.add("riskControl", BackendStub.nul());
        return r;
    }

    /** RegisterRequest {mobile, password, inviteCode}: needs a code checked for type 2 or 3 in the last 10 minutes. */
    static Object registerUser(Ctx c) throws BackendStub.ApiError {
        String phone = phone(c);
        Store st = c.stub.store;
        if (st.users.containsKey(phone)) throw new BackendStub.ApiError(1006, "This phone number is already registered");
        if (!st.isVerified(phone, 2, 3)) throw new BackendStub.ApiError(1009, "Please verify your phone number first");
        String pw = c.need("password");
        if (!pw.matches("(?i)[0-9a-f]{32}")) throw new BackendStub.ApiError(1010, "Password must be sent as its MD5 hex");
        Store.User u = st.createUser(phone, pw, c.str("inviteCode"));
        st.verified.remove(phone + "|2");
        st.verified.remove(phone + "|3");
        JsonObject r = new JsonObject();
        r.addProperty("token", st.openSession(u));
        r.addProperty("userId", u.userId);
        return r;
    }

    /** NewPsdReq {mobile, newPassword}: needs a code checked for type 4; ends the user's other sessions. */
    static Object newPassword(Ctx c) throws BackendStub.ApiError {
        String phone = phone(c);
        Store st = c.stub.store;
        Store.User u = st.users.get(phone);
        if (u == null) throw new BackendStub.ApiError(1007, "This phone number is not registered");
        if (!st.isVerified(phone, 4)) throw new BackendStub.ApiError(1009, "Please verify your phone number first");
        String pw = c.need("newPassword", "password");
        if (!pw.matches("(?i)[0-9a-f]{32}")) throw new BackendStub.ApiError(1010, "Password must be sent as its MD5 hex");
        u.passwordHash = pw.toLowerCase(Locale.ROOT);
        st.verified.remove(phone + "|4");
        st.sessions.values().removeIf(phone::equals);
        JsonObject r = new JsonObject();
        r.addProperty("token", st.openSession(u));
        r.addProperty("userId", u.userId);
        return r;
    }

    static Object logout(Ctx c) {
        String token = c.header("token");
        if (token.isEmpty()) token = c.str("token");
        c.stub.store.sessions.remove(token);
        return null;
    }

    /** OTPSwitchRsp: a loan asks for the phone's loan OTP (type 1) unless one was checked in the last minutes. */
    static Object otpSwitch(Ctx c) throws BackendStub.ApiError {
        Store.User u = c.requireUser();
        JsonObject r = new JsonObject();
        boolean verifiedRecently = c.stub.store.isVerified(u.phone, 1);
        r.addProperty("isOpen", !verifiedRecently);
        r.addProperty("isFace", false);
        r.addProperty("isShow", !verifiedRecently);
        r.addProperty("mobile", u.phone);
        return r;
    }
}
