/*
 * Turns a report server's answer into a black-box token and copies every member of the answer into
 * a map the caller supplies. load Base64-decodes the text when asked and parses it as a JSON
 * object. It then stores each member, with arrays flattened by toPlain, and rejects a non-zero
 * code. Next it hands the filled map to the parser, and last it picks the token or falls back to
 * the previous one. Members are stored before the code check, so a failing answer still leaves its
 * values in the map.
 */
package cn.zenbedex.android.app;

import android.text.TextUtils;
import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Reads a report server answer: a JSON object whose "blackBox" member is the token. All members
 * are copied into the config map first, so a ContentParser can pick up settings the server sends.
 */
public class ConfigBase {

    /** Member of the server answer that holds the black-box token. */
    public static final String TOKEN_KEY = "blackBox";
    /** Member of the server answer that holds the result code; 0 means success. */
    public static final String CODE_KEY = "code";

    /**
     * Gets the whole config map only after the code check passes; load never clears the map, so it
     * also holds members from earlier loads.
     */
    public interface ContentParser {
        void parse(Map content);
    }

    /**
     * Returns the token of the answer, or the previous token (boxId) when a successful answer
     * carries none. dataMode 1 means data is Base64 of the JSON text. Throws when the answer is not
     * JSON, reports a non-zero code, or no token is available.
     */
    public static String load(String data, Map config, byte[] boxId, int dataMode, ContentParser parser) throws Exception {
        if (TextUtils.isEmpty(data)) {
            throw new Exception("empty answer");
        }
        // Any dataMode other than 1 treats data as the JSON text itself; text that is not a JSON
        // object throws here, before any member reaches the map.
        String text = dataMode == 1 ? new String(Base64.decode(data, Base64.DEFAULT), "UTF-8") : data;
        JSONObject json = new JSONObject(text);
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Members with the same key are overwritten and all other keys in the map are kept.
            config.put(key, toPlain(json.get(key)));
        }
        // A missing code counts as success, so {"blackBox":"x"} passes while {"code":3} throws
        // "server code 3".
        if (json.optInt(CODE_KEY, 0) != 0) {
            throw new Exception("server code " + json.optInt(CODE_KEY));
        }
        if (parser != null) {
            parser.parse(config);
        }
        String token = json.optString(TOKEN_KEY, "");
        // For example, a successful answer with no blackBox member and boxId holding the UTF-8
        // bytes of "abc" returns "abc".
        if (TextUtils.isEmpty(token) && boxId != null && boxId.length > 0) {
            token = new String(boxId, "UTF-8");
        }
        if (TextUtils.isEmpty(token)) {
            throw new Exception("no token in answer");
        }
        return token;
    }

    /**
     * Arrays become lists of their items' text, as ConfigParser reads them.
     */
    private static Object toPlain(Object value) {
        // Only arrays at the top level are flattened, and nested objects stay JSONObject; each
        // item becomes its optString text, so [1,true] becomes the list "1", "true".
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<String> list = new ArrayList<String>();
            for (int i = 0; i < array.length(); i++) {
                list.add(array.optString(i));
            }
            return list;
        }
        return value;
    }
}
