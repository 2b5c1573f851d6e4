package cn.zenbedex.android.device.util;

import android.text.TextUtils;

public class MarkerChecker {
    private static final String KEY_STR = "0123456789abcdef";

    /**
     * The key constants differ from the other classes' decoders, so strings in this class decode
     * only here.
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
            byte key = (byte) (keyRaw ^ 0x7E);
            cipherData[0] = (byte) (cipherData[0] ^ (0x64 ^ 0x66));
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
     * containsMarker does not read MARKER. It decodes its own literal.
     */
    public static final String MARKER = decrypt("56645e58535e4f0c2c6443526d7856", 43);

    /**
     * 检测字符串是否包含标识
     *
     * @param obfuscatedStrs 待检测的字符串
     * @return true 表示包含标识，空字符串返回 false
     */
    public static boolean containsMarker(String obfuscatedStrs) {
        // Null and empty input both return false before any decoding.
        if (TextUtils.isEmpty(obfuscatedStrs)) {
            return false;
        }

        // This is decoded again on every call.
        return obfuscatedStrs.contains(decrypt("566e545259544506266e495867725c", 33));
    }
}
