/*
 * Stand-in for the app's backend (not the real service): POST /zenbedex/v1/report, where the
 * device-information SDK sends its device report and gets back the token (black box) that the app
 * then carries on every API request. One token per device, kept across reports.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

final class ZenbedexEndpoint {
    private ZenbedexEndpoint() {}

    static void serve(BackendStub s, HttpExchange ex, byte[] raw) throws IOException {
        JsonObject answer = new JsonObject();
        JsonElement parsed;
        try {
            parsed = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            parsed = null;
        }
        if (parsed == null || !parsed.isJsonObject()) {
            answer.addProperty("code", 400);
            answer.addProperty("message", "report must be a JSON object");
        } else {
            JsonObject report = parsed.getAsJsonObject();
            String device = deviceKey(report);
            synchronized (s.store) {
                s.store.sdkReports.computeIfAbsent(device, k -> new java.util.ArrayList<>()).add(report);
                String token = s.store.blackBoxes.computeIfAbsent(device, k -> s.store.hex(16));
                answer.addProperty("code", 0);
                answer.addProperty("blackBox", token);
            }
        }
        BackendStub.log("POST /zenbedex/v1/report -> " + answer.get("code"));
        BackendStub.send(ex, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String deviceKey(JsonObject report) {
        JsonObject device = report.has("device") && report.get("device").isJsonObject() ? report.getAsJsonObject("device") : null;
        if (device != null && device.has("deviceId") && device.get("deviceId").isJsonPrimitive()) {
            return device.get("deviceId").getAsString();
        }
        return report.has("packageName") ? report.get("packageName").getAsString() : "unknown";
    }
}
