/*
 * Stand-in for the app's backend (not the real service): POST /tracker/event/v2, the analytics
 * tracker that the client reaches through EncryptInterceptor/HttpAESUtils (or in plain JSON).
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

final class TrackerEndpoint {
    private TrackerEndpoint() {}

    static void serve(BackendStub s, HttpExchange ex, byte[] raw) throws IOException {
        String text = new String(raw, StandardCharsets.UTF_8).trim();
        String aesKey = null;
        String error = null;
        JsonElement events = null;
        try {
            JsonObject o = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
            if (o.has("encrypt_data") && o.has("encrypt_aes_key")) {
                aesKey = s.crypto.decryptTrackerKey(o.get("encrypt_aes_key").getAsString());
                String plain = aesKey == null ? null : s.crypto.trackerAes(false, o.get("encrypt_data").getAsString(), aesKey);
                if (plain == null) {
                    error = "cannot decrypt";
                } else {
                    String h = ex.getRequestHeaders().getFirst("signV2");
                    String src = "raw_data=" + plain + "&app=" + hdr(ex, "app") + "&platform=" + hdr(ex, "platform")
                            + "&version_name=" + hdr(ex, "version_name") + "&device_id=" + hdr(ex, "device_id")
                            + "&timestamp=" + hdr(ex, "timestamp");
                    if (h != null && !StubCrypto.md5(src).equalsIgnoreCase(h)) error = "bad signV2";
                    else events = JsonParser.parseString(plain);
                }
            } else {
                events = o;
            }
        } catch (RuntimeException e) {
            error = "bad body: " + e.getMessage();
        }
        JsonObject rsp = new JsonObject();
        if (error == null) {
            synchronized (s.store) {
                JsonObject e = new JsonObject();
                e.addProperty("_path", "/tracker/event/v2");
                e.addProperty("_encrypted", aesKey != null);
                e.add("events", events);
                e.addProperty("_time", s.store.now());
                s.store.events.add(e);
            }
            rsp.add("err", BackendStub.nul());
        } else {
            JsonObject err = new JsonObject();
            err.addProperty("code", 400);
            err.addProperty("message", error);
            rsp.add("err", err);
        }
        BackendStub.log("POST /tracker/event/v2" + (aesKey != null ? " [enc]" : "") + " -> " + (error == null ? "ok" : error));
        String out = rsp.toString();
        // The client decrypts the whole response body with its per-request key when it encrypted the request.
        if (aesKey != null) out = s.crypto.trackerAes(true, out, aesKey);
        BackendStub.send(ex, "application/json;charset=UTF-8", out.getBytes(StandardCharsets.UTF_8));
        ex.close();
    }

    private static String hdr(HttpExchange ex, String name) {
        String v = ex.getRequestHeaders().getFirst(name);
        return v == null ? "" : v;
    }
}
