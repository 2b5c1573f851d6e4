package cn.zenbedex.android.device.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class StringUtil {
    public static final Pattern PATTERN = Pattern.compile(decode("402a465b32374144347d1235374145355d64447b374140303e3f64073f64115d282e5a465b32374144347d1235374145355d64447b374140303e3f64073f64115c0e141205", 0x48));

    public static String prefixToMask(int key) {
        // Java masks the shift count to 5 bits, so key 0 behaves like 32. Key 24 gives 0xFFFFFF00,
        // which prints as 255, 255, 255 and 0.
        int k = (0xffffffff << 32 - key);
        return ((k >> 24) & 0xff) + decode("30", 0x31) + ((k >> 16) & 0xff) + decode("30", 0x45)
                + ((k >> 8) & 0xff) + decode("30", 0x65) + ((k) & 0xff);
    }

    public static String reverse(String source) {
        if (TextUtils.isEmpty(source)) {
            // Null and empty inputs come back unchanged.
            return source;
        }
        return new StringBuilder(source).reverse().toString();
    }

    public static String intToIp(int i) {
        // The lowest byte prints first, so 0x0100A8C0 gives 192, 168, 0 and 1.
        return (i & 0xFF) + decode("30", 0x20)
                + ((i >> 8) & 0xFF) + decode("30", 0x38)
                + ((i >> 16) & 0xFF) + decode("30", 0x01)
                + (i >> 24 & 0xFF);
    }

    // Decodes a hex string whose bytes are chained with XOR
    public static String decode(String encoded, int seed) {
        String alphabet = "0123456789abcdef";
        try {
            int length = encoded.length() / 2;
            char[] chars = encoded.toCharArray();
            byte[] bytes = new byte[length];

            for (int i = 0; i < length; ++i) {
                int k = (i * 2);
                int c = alphabet.indexOf(chars[k]) << 4 | alphabet.indexOf(chars[(k + 1)]);
                bytes[i] = (byte) c;
            }

            // The constants differ from FieldReporter.decode, so a string encoded for one class
            // won't decode with the other.
            byte mask = (byte) (seed ^ 0x14);
            bytes[0] = (byte) (bytes[0] ^ 0x1e);

            byte previous = bytes[0];
            for (int i = 1; i < length; i++) {
                bytes[i] = (byte) (previous ^ bytes[i] ^ mask);
                previous = bytes[i];
            }

            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Empty pieces are dropped, and content equal to the separator gives an empty list. For
     * example, split(",a,,b", ",") returns [a, b]. A whitespace-only final piece is dropped, but
     * earlier ones are kept.
     */
    public static List split(String content, String separator) {
        List list = new ArrayList();
        if ((content != null) && (content.length() != 0)) {
            if ((separator == null) || (separator.length() == 0)) {
                list.add(content);
                return list;
            }
            if (content.equals(separator)) {
                return list;
            }
            int index = content.indexOf(separator);
            while (true) {
                if (index != -1) {
                    if (index == 0) {
                    } else if (index >= 1) {
                        list.add(content.substring(0, index));
                    } else {
                        continue;
                    }
                } else {
                    if (!isBlank(content)) {
                        list.add(content);
                    }
                    return list;
                }
                content = content.substring(index + separator.length());
                index = content.indexOf(separator);
            }
        }
        return list;
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isBlank(String str) {
        // Whitespace-only strings count as blank.
        return str == null || "".equals(str.trim()) || str.length() == 0;
    }

    /**
     * A whitespace-only argument counts as non-empty.
     */
    public static boolean allEmpty(String... args) {
        if (args == null) {
            return true;
        }
        for (String arg : args) {
            if (arg != null && !"".equals(arg) && arg.length() > 0) {
                return false;
            }
        }
        return true;
    }

    public static boolean matches(String ip) {
        // The whole string must match, and a null ip throws NullPointerException.
        return PATTERN.matcher(ip).matches();
    }
}
