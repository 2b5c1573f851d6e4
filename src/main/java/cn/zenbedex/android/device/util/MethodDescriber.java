package cn.zenbedex.android.device.util;

import java.lang.reflect.Method;
import java.lang.reflect.Type;

public class MethodDescriber {
    // ==================== 解密 ====================

    private static final String KEY_STR = "0123456789abcdef";

    /**
     * Reads two lowercase hex digits per byte, and an odd last digit is ignored. Empty or null
     * input throws inside the try and returns "". After the first byte, each byte is XORed with
     * the previous decoded byte and the key.
     */
    public static String decrypt(String hexStr, int keyRaw) {
        try {
            int len = hexStr.length() / 2;
            char[] hexChars = hexStr.toCharArray();
            byte[] cipherData = new byte[len];
            for (int i = 0; i < len; i++) {
                int high = KEY_STR.indexOf(hexChars[i * 2]) << 4;
                int low = KEY_STR.indexOf(hexChars[i * 2 + 1]);
                cipherData[i] = (byte) (high | low);
            }
            byte key = (byte) (keyRaw ^ 0x4B);
            cipherData[0] = (byte) (cipherData[0] ^ (0x52 ^ 0x78));
            byte prev = cipherData[0];
            for (int i = 1; i < len; i++) {
                byte encByte = cipherData[i];
                cipherData[i] = (byte) (prev ^ encByte ^ key);
                prev = cipherData[i];
            }
            return new String(cipherData, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * @api public
     * 获取方法的字符串描述
     */
    public static String describe(Method method) {
        StringBuilder sb = new StringBuilder();
        Type[] mtype = method.getGenericParameterTypes();
        String declareClas = method.getDeclaringClass().getName();

        sb.append(declareClas);
        sb.append(decrypt("04", 4));
        sb.append(method.getName());
        sb.append(decrypt("02", 63));

        for (Type t : mtype) {
            sb.append(t.toString());
            sb.append(decrypt("06", 73));
        }

        // Each separator decodes from a single byte, so it is one char. Deleting one char removes
        // the separator after the last parameter.
        if (mtype.length > 0 && sb.toString().length() >= 1) {
            sb.delete(sb.length() - 1, sb.length());
        }

        sb.append(decrypt("03", 8));
        return sb.toString();
    }

}
