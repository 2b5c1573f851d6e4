/*
 * STAND-IN FOR THE APP'S BACKEND. This is not the real service: a small in-memory server for tests
 * and local runs, answering the app's HTTP API (OKashApi2, the login API, the tracker) in the
 * envelope and transport encryption the client uses. Contract: /work/helpers/CONTRACT.md.
 * Localhost only. Run: java -cp <out>:gson-2.10.1.jar backend.BackendStub [port] [options]
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public final class BackendStub {

    // ---- switches a test (or the command line / environment) sets -------------------------------

    private static volatile boolean forcedUpgrade = envFlag("STUB_FORCE_UPGRADE");
    private static volatile boolean normalUpgrade = envFlag("STUB_NORMAL_UPGRADE");
    private static volatile boolean guestPageVisible = envFlag("STUB_GUEST");
    private static volatile long disburseDelayMillis = envLong("STUB_DISBURSE_MS", 3000);
    private static volatile boolean livenessStepUp = envFlag("STUB_LIVENESS_STEP_UP");
    private static volatile boolean verifySign = !"false".equalsIgnoreCase(System.getenv("STUB_VERIFY_SIGN"));

    /** Forced upgrade: the version check answers upgradeDetail.updateType = 2 (FORCE). */
    public static void setForcedUpgrade(boolean on) { forcedUpgrade = on; }
    /** Optional upgrade: updateType = 1 (NORMAL), unless the forced one is on. */
    public static void setNormalUpgrade(boolean on) { normalUpgrade = on; }
    /** Pre-login switch guestPageVisible (guest browsing of products). */
    public static void setGuestPageVisible(boolean on) { guestPageVisible = on; }
    /** How long a confirmed loan stays "transferring" before the stand-in disburses it. */
    public static void setDisburseDelayMillis(long ms) { disburseDelayMillis = ms; }
    /** Whether the "sign" inside encrypted requests is checked (default on; env STUB_VERIFY_SIGN=false turns it off). */
    public static void setVerifySign(boolean on) { verifySign = on; }

    /** A step-up asks for liveness (verifyType "face") instead of an OTP. */
    public static void setLivenessStepUp(boolean on) { livenessStepUp = on; }

    static boolean livenessStepUp() { return livenessStepUp; }
    static boolean forcedUpgrade() { return forcedUpgrade; }
    static boolean normalUpgrade() { return normalUpgrade; }
    static boolean guestPageVisible() { return guestPageVisible; }
    static long disburseDelayMillis() { return disburseDelayMillis; }

    // ---- server ------------------------------------------------------------------------------------

    static final Gson GSON = new GsonBuilder().serializeNulls().create();
    static final String LATEST_VERSION = "9.9.9";

    private final HttpServer server;
    final Store store = new Store();
    final StubCrypto crypto = new StubCrypto();
    private final Map<String, Handler> routes = new HashMap<>();

    private BackendStub(int port) throws IOException {
        StartEndpoints.register(this);
        LoginEndpoints.register(this);
        LoanEndpoints.register(this);
        AccountEndpoints.register(this);
        PaymentEndpoints.register(this);
        MarketEndpoints.register(this);
        store.failNextDisbursement = envFlag("STUB_FAIL_DISBURSEMENT");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
    }

    public static BackendStub start(int port) {
        try {
            return new BackendStub(port);
        } catch (IOException e) {
            throw new IllegalStateException("cannot listen on port " + port, e);
        }
    }

    public int port() { return server.getAddress().getPort(); }

    public void stop() { server.stop(0); }

    // ---- test hooks --------------------------------------------------------------------------------

    /** The last code the stand-in "sent" by SMS or voice to this phone (any format: 0803..., 234803...), or null. */
    /** The device reports the SDK sent, over all devices. */
    public int sdkReportCount() {
        synchronized (store) {
            return store.sdkReports.values().stream().mapToInt(List::size).sum();
        }
    }

    private volatile String lastBlackBox;

    /** The "blackBox" header of the last API request, or null. */
    public String lastBlackBoxHeader() { return lastBlackBox; }

    /** The token last handed to a device's SDK, or null. */
    public String blackBoxOf(String device) {
        synchronized (store) {
            return store.blackBoxes.get(device);
        }
    }

    public String lastOtp(String phone) {
        synchronized (store) { return store.lastOtp.get(Store.normPhone(phone)); }
    }

    /** Registered users' token for a phone (the last session opened), or null. */
    public String tokenOf(String phone) {
        synchronized (store) {
            Store.User u = store.users.get(Store.normPhone(phone));
            return u == null ? null : u.lastToken;
        }
    }

    /**
     * Fills a registered user's loan profile as the profile screens would (personal info, BVN checked,
     * two contacts, address, the selfie passed, a default bank account), so the home tab offers the loan; false if the
     * phone is not registered.
     */
    public boolean completeProfile(String phone) {
        synchronized (store) {
            Store.User u = store.users.get(Store.normPhone(phone));
            if (u == null) return false;
            u.profile.addProperty("firstName", "Test");
            u.profile.addProperty("lastName", "User");
            u.bvnChecked = true;
            while (u.contacts.size() < 2) {
                com.google.gson.JsonObject k = new com.google.gson.JsonObject();
                k.addProperty("name", "Contact " + u.contacts.size());
                k.addProperty("mobile", "23480300000" + u.contacts.size());
                u.contacts.add(k);
            }
            if (u.address == null) u.address = new com.google.gson.JsonObject();
            u.hasFace = true;
            if (u.bankAccounts.isEmpty()) {
                com.google.gson.JsonObject a = new com.google.gson.JsonObject();
                a.addProperty("bankAccount", "0123456789");
                a.addProperty("bankName", "GTBank");
                a.addProperty("bankCode", "058");
                a.addProperty("isDefault", 1);
                a.addProperty("bankIcon", "http://127.0.0.1/bank/058.png");
                a.addProperty("icon", "http://127.0.0.1/bank/058.png");
                a.addProperty("_bindTime", store.now());
                u.bankAccounts.add(a);
            }
            return true;
        }
    }

    /**
     * The stand-in's push gateway: stores a new message for the phone's user and returns the data
     * payload that goes to the device's push token (type "okash", title, body, the link of the
     * messages page, the message id), as the app's messaging service receives it; null if the phone
     * is not registered.
     */
    public java.util.Map<String, String> pushMessage(String phone, String title, String content) {
        return pushMessage(phone, title, content, null);
    }

    /** The same push opening [link] (a link the app's dispatcher takes) instead of the messages page. */
    public java.util.Map<String, String> pushMessage(String phone, String title, String content, String link) {
        synchronized (store) {
            Store.User u = store.users.get(Store.normPhone(phone));
            if (u == null) return null;
            store.message(u, title, content);
            java.util.Map<String, String> data = new java.util.HashMap<>();
            data.put("type", "okash");
            data.put("title", title);
            data.put("body", content);
            data.put("action", link != null ? link : "dispatch://account?key=MESSAGE");
            data.put("messageId", u.messages.get(0).get("messageId").getAsString());
            return data;
        }
    }

    /** Disburses every transferring loan now, whatever the delay. */
    public void disburseNow() {
        synchronized (store) { store.disburseAll(Long.MAX_VALUE); }
    }

    /** Makes the next disbursement fail (tranStatus 2). */
    public void failNextDisbursement() {
        synchronized (store) { store.failNextDisbursement = true; }
    }

    /** Moves the stand-in's clock by whole days (due dates and overdue fees follow). */
    public void advanceDays(int days) {
        synchronized (store) { store.clockOffsetMillis += days * 86_400_000L; }
    }

    /** Public key (X.509, Base64) the tracker client encrypts its per-request AES key with. */
    public String trackerPublicKey() { return crypto.trackerPublicKeyBase64(); }

    /** Number of tracker / analytics events stored. */
    public int eventCount() {
        synchronized (store) { return store.events.size(); }
    }

    /** The stored events as one JSON array (each with its "_path" and what arrived). */
    public String eventsJson() {
        synchronized (store) { return new com.google.gson.Gson().toJson(store.events); }
    }

    // ---- routing -----------------------------------------------------------------------------------

    interface Handler {
        Object handle(Ctx c) throws ApiError;
    }

    /** A business error: answered as HTTP 200 with head.code/head.msg and no body. */
    static final class ApiError extends Exception {
        final int code;
        final Object body;   // sent with the error when the client reads one (e.g. 804's VerifyBVNInfoRsp)
        ApiError(int code, String msg) { this(code, msg, null); }
        ApiError(int code, String msg, Object body) { super(msg); this.code = code; this.body = body; }
    }

    /** A reply that is not the envelope (e.g. the contract PDF). */
    static final class Raw {
        final String contentType;
        final byte[] bytes;
        Raw(String contentType, byte[] bytes) { this.contentType = contentType; this.bytes = bytes; }
    }

    void route(Handler h, String... paths) {
        for (String p : paths) routes.put(normPath(p), h);
    }

    static String normPath(String p) {
        String s = p.replaceAll("/+", "/");
        if (!s.startsWith("/")) s = "/" + s;
        if (s.length() > 1 && s.endsWith("/")) s = s.substring(0, s.length() - 1);
        return s;
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = normPath(ex.getRequestURI().getPath());
            byte[] raw = readAll(ex.getRequestBody());
            String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
            if (path.equals("/zenbedex/v1/report")) {
                ZenbedexEndpoint.serve(this, ex, raw);
                return;
            }
            if (path.equals("/tracker/event/v2")) {
                TrackerEndpoint.serve(this, ex, raw);
                return;
            }
            lastBlackBox = ex.getRequestHeaders().getFirst("blackBox");
            Ctx c = new Ctx(this, path, ex.getRequestMethod(), ex.getRequestHeaders(), ex.getRequestURI().getRawQuery());
            c.rawBody = raw;
            c.multipart = ct.startsWith("multipart/");
            JsonObject envelope = new JsonObject();
            Object result = null;
            ApiError error = null;
            try {
                if (!c.multipart) parseBody(c, raw);
                Handler h = routes.get(path);
                if (h == null) throw new ApiError(404, "No such API: " + path);
                synchronized (store) {
                    store.tick();
                    c.resolveUser();
                    result = h.handle(c);
                }
            } catch (ApiError e) {
                error = e;
            }
            if (result instanceof Raw) {
                Raw r = (Raw) result;
                send(ex, r.contentType, r.bytes);
                return;
            }
            JsonObject head = new JsonObject();
            head.addProperty("code", error == null ? 200 : error.code);
            head.addProperty("msg", error == null ? "success" : error.getMessage());
            envelope.add("head", head);
            if (error != null) result = error.body;
            if (result != null) {
                JsonElement body = result instanceof JsonElement ? (JsonElement) result : GSON.toJsonTree(result);
                if (c.encrypted && (body.isJsonObject() || body.isJsonArray())) {
                    JsonObject wrapped = new JsonObject();
                    wrapped.addProperty("data", crypto.encrypt(body.toString()));
                    body = wrapped;
                }
                envelope.add("body", body);
            }
            log(ex.getRequestMethod() + " " + path + (c.encrypted ? " [enc]" : "") + " -> " + head.get("code")
                    + (error != null ? " " + error.getMessage() : ""));
            send(ex, "application/json;charset=UTF-8", envelope.toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            JsonObject env = new JsonObject();
            JsonObject head = new JsonObject();
            head.addProperty("code", 500);
            head.addProperty("msg", "stand-in error: " + e);
            env.add("head", head);
            send(ex, "application/json;charset=UTF-8", env.toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /**
     * A body {"data":"<ciphertext>"} that decrypts to a JSON object is an encrypted request (the
     * client's EncryptDecryptInterceptor); anything else is read as plain JSON.
     */
    private void parseBody(Ctx c, byte[] raw) throws ApiError {
        String text = new String(raw, StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) return;
        JsonElement el;
        try {
            el = JsonParser.parseString(text);
        } catch (RuntimeException e) {
            throw new ApiError(400, "Body is not JSON");
        }
        if (!el.isJsonObject()) {
            c.bodyElement = el;
            return;
        }
        JsonObject o = el.getAsJsonObject();
        if (o.size() == 1 && o.has("data") && o.get("data").isJsonPrimitive()) {
            String plain = crypto.decrypt(o.get("data").getAsString());
            if (plain != null) {
                JsonElement inner;
                try {
                    inner = JsonParser.parseString(plain);
                } catch (RuntimeException e) {
                    inner = null;
                }
                if (inner != null && inner.isJsonObject()) {
                    JsonObject req = inner.getAsJsonObject();
                    JsonElement sign = req.remove("sign");
                    if (verifySign) {
                        String expect = StubCrypto.md5(StubCrypto.signSource(req));
                        if (sign == null || !expect.equalsIgnoreCase(sign.getAsString())) {
                            throw new ApiError(400, "Invalid sign");
                        }
                    }
                    c.body = req;
                    c.bodyElement = req;
                    c.encrypted = true;
                    return;
                }
            }
        }
        c.body = o;
        c.bodyElement = o;
    }

    static void send(HttpExchange ex, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        return in.readAllBytes();
    }

    static void log(String s) {
        System.out.println("[backend-stub] " + s);
    }

    static boolean envFlag(String name) {
        String v = System.getenv(name);
        return v != null && (v.equals("1") || v.equalsIgnoreCase("true") || v.equalsIgnoreCase("yes"));
    }

    private static long envLong(String name, long dflt) {
        try {
            return Long.parseLong(System.getenv(name));
        } catch (RuntimeException e) {
            return dflt;
        }
    }

    /**
     * Usage: BackendStub [port] [--force-upgrade] [--normal-upgrade] [--guest] [--disburse-ms N] [--no-sign-check]
     * Default port 18080 (env STUB_PORT also sets it). Blocks until killed.
     */
    public static void main(String[] args) throws Exception {
        int port = (int) envLong("STUB_PORT", 18080);
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--force-upgrade": setForcedUpgrade(true); break;
                case "--normal-upgrade": setNormalUpgrade(true); break;
                case "--guest": setGuestPageVisible(true); break;
                case "--no-sign-check": setVerifySign(false); break;
                case "--disburse-ms": setDisburseDelayMillis(Long.parseLong(args[++i])); break;
                default: port = Integer.parseInt(args[i]);
            }
        }
        BackendStub stub = start(port);
        log("stand-in backend listening on http://127.0.0.1:" + stub.port()
                + " forcedUpgrade=" + forcedUpgrade + " guest=" + guestPageVisible);
        log("tracker RSA public key: " + stub.trackerPublicKey());
        Thread.currentThread().join();
    }

    static JsonElement nul() { return JsonNull.INSTANCE; }
}
