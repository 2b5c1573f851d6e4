/*
 * Stand-in for the app's backend (not the real service): one request as the handlers see it.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;

final class Ctx {
    final BackendStub stub;
    final String path;
    final String method;
    final Headers headers;
    final String query;
    JsonObject body = new JsonObject();
    JsonElement bodyElement;
    byte[] rawBody = new byte[0];
    boolean encrypted;
    boolean multipart;
    Store.User user;

    Ctx(BackendStub stub, String path, String method, Headers headers, String query) {
        this.stub = stub;
        this.path = path;
        this.method = method;
        this.headers = headers;
        this.query = query;
    }

    String header(String name) {
        String v = headers.getFirst(name);
        return v == null ? "" : v;
    }

    void resolveUser() {
        String token = header("token");
        if (token.isEmpty() && body.has("token") && body.get("token").isJsonPrimitive()) token = body.get("token").getAsString();
        user = stub.store.userByToken(token);
    }

    Store.User requireUser() throws BackendStub.ApiError {
        if (user == null) throw new BackendStub.ApiError(401, "Please log in again");
        return user;
    }

    /** The first of the named fields that holds a non-empty value, as text; "" if none. */
    String str(String... names) {
        for (String n : names) {
            JsonElement e = body.get(n);
            if (e != null && e.isJsonPrimitive() && !e.getAsString().isEmpty()) return e.getAsString();
        }
        return "";
    }

    String need(String... names) throws BackendStub.ApiError {
        String v = str(names);
        if (v.isEmpty()) throw new BackendStub.ApiError(400, names[0] + " is required");
        return v;
    }

    double dbl(double dflt, String... names) throws BackendStub.ApiError {
        String v = str(names);
        if (v.isEmpty()) return dflt;
        try {
            return Double.parseDouble(v.replace(",", ""));
        } catch (NumberFormatException e) {
            throw new BackendStub.ApiError(400, names[0] + " is not a number");
        }
    }

    int integer(int dflt, String... names) throws BackendStub.ApiError {
        return (int) dbl(dflt, names);
    }

    boolean bool(String name) {
        JsonElement e = body.get(name);
        return e != null && e.isJsonPrimitive() && (e.getAsString().equals("true") || e.getAsString().equals("1"));
    }

    /** Page number from 1 (page / pageNo / pageNum). */
    int pageNo() throws BackendStub.ApiError {
        return Math.max(1, integer(1, "page", "pageNo", "pageNum"));
    }

    /** Page size (pageSize / limit / size), dflt when absent. */
    int pageSize(int dflt) throws BackendStub.ApiError {
        return Math.max(1, integer(dflt, "pageSize", "limit", "size"));
    }

    /** The requested page of list (an empty list past the end). */
    <T> java.util.List<T> slice(java.util.List<T> list, int dflt) throws BackendStub.ApiError {
        int size = pageSize(dflt), from = (pageNo() - 1) * size;
        if (from >= list.size()) return new java.util.ArrayList<>();
        return list.subList(from, Math.min(list.size(), from + size));
    }

    /** The first string value in the body, whatever its field name (for beans whose field name the tree lacks). */
    String anyString() {
        for (var e : body.entrySet()) {
            if (e.getValue().isJsonPrimitive() && e.getValue().getAsJsonPrimitive().isString()) return e.getValue().getAsString();
        }
        return "";
    }
}
