/*
 * Reads string settings from shared preferences through PrefsHelper, with the preference names
 * kept as hex strings that decode() turns back into text at call time. Every read path ends in
 * readConfig(context, key), which maps a missing or empty value to null.
 */
package cn.zenbedex.android.shell.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import cn.zenbedex.android.app.util.PrefsHelper;

public class ConfigReader {

    public static int flag;

    /**
     * Only this entry point guards against a null context; readSecondary and readKey pass theirs
     * on unchecked.
     */
    public static String readConfig(Context context) {
        if (context == null) {
            return null;
        }
        return readPrimary(context);
    }

    public static String readConfig(Context context, String key) {
        // The empty default makes a missing entry and a stored empty string both come back as
        // null.
        String field = PrefsHelper.getString(context, key, "");
        return field.equals("") ?  null : field;

    }

    public static String readPrimary(Context context) {
        String key;
        key = decode("6232393e2e2226202e2e2f", 84);
        return readConfig(context, key);
    }

    public static String readSecondary(Context context) {
        String key = decode("42782126676d646372312c652176", 30);
        return readConfig(context, key);
    }

    public static String readKey(Context context, String legacy) {
        return readConfig(context, legacy);
    }

    public static String decode(String input, int key) {
        try {
            //decode first
            int len = input.length() / 2;
            char[] chars = input.toCharArray();
            byte[] bytes = new byte[len];
            // Each pair of hex digits makes one byte, e.g. "7a" gives 7<<4|10 = 122; a trailing
            // odd digit is ignored because len is length/2.
            for (int i = 0; i != len; i++) {
                int a = "0123456789abcdef".indexOf(chars[2 * i]);
                int b = "0123456789abcdef".indexOf(chars[2 * i + 1]);
                a = a << 4 | b;
                bytes[i] = (byte) a;
            }

            //decrypt
            byte k = (byte) (key ^ 0x76);
            // An empty input has no bytes[0], so the exception is caught and "" is returned.
            bytes[0] = (byte) (bytes[0] ^ 0x36);
            byte t = bytes[0];
            // Each byte is XORed with the previously decoded byte and k, so decoding must run in
            // order from the first byte.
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

    public static boolean isDebuggable(Context context) {
        boolean debuggable = false;

        // FLAG_DEBUGGABLE is set when the manifest marks the app debuggable; a null context throws
        // here.
        if (context.getApplicationInfo() != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0)
            debuggable = true;
        return debuggable;
    }
}
