/*
 * Shrinks a JSON object when its size, estimated as if Base64-encoded, reaches a caller limit: it
 * strips one field from each object in an embedded array and, strictly past the limit, drops
 * another field. Field names are stored as hex strings that decode() turns back into text before
 * each lookup.
 */
package cn.zenbedex.android.shell.utils;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Trims a JSON payload when its estimated encoded size reaches a limit.
 */
public class JsonSanitizer {

    public static String decode(String input, int key) {
        try {
            //decode first
            int len = input.length() / 2;
            char[] chars = input.toCharArray();
            byte[] bytes = new byte[len];
            for (int i = 0; i != len; i++) {
                int a = "0123456789abcdef".indexOf(chars[2 * i]);
                int b = "0123456789abcdef".indexOf(chars[2 * i + 1]);
                a = a << 4 | b;
                bytes[i] = (byte) a;
            }
            // Same hex-then-chained-XOR scheme as ConfigReader.decode, but with its own constants
            // 0x56 and 0x04.
            byte k = (byte) (key ^ 0x56);
            bytes[0] = (byte) (bytes[0] ^ 0x04);
            byte t = bytes[0];
            for (int i = 1; i < len; i++) {
                bytes[i] = (byte) (t ^ bytes[i] ^ k);
                t = bytes[i];
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String sanitize(JSONObject json, final int maxLen) {

        // Base64 turns every 3 bytes into 4, so 300 characters estimate to 400; multiplying before
        // dividing keeps more of the fraction, so 10 characters give 13, not 12.
        int size = json.toString().length() * 4 / 3;

        if (size >= maxLen) {
            String arrstr;
            arrstr = json.optString(decode("69070d", 79));
            // A missing or empty array field leaves nothing to trim, so the payload is returned
            // unchanged.
            if (TextUtils.isEmpty(arrstr))
            {
                return json.toString();
            }

            JSONArray arr;
            try {
                arr = new JSONArray(arrstr);
            } catch (JSONException e) {
                return json.toString();
            }


            for (int i = 0; i < arr.length(); i++) {
                // Elements that are not JSON objects are skipped and stay in the array as they
                // are.
                JSONObject arrJson = arr.optJSONObject(i);
                if (arrJson != null) {
                    arrJson.remove(decode("76392a3c322f", 120));
                }
            }

            try {
                json.put(decode("69141e", 92), arr);
            } catch (JSONException e) {
            }

            // Compares the estimate taken before trimming: at exactly maxLen only the array is
            // trimmed, while above it this field is removed as well.
            if (size > maxLen)
                json.remove(decode("69656f", 45));
        }

        return json.toString();
    }}
