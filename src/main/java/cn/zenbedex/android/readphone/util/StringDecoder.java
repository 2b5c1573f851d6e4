package cn.zenbedex.android.readphone.util;

import android.os.Build;

public class StringDecoder {

    public static final String FIRST_STRING = decode("0007021e150e0542561d1f170c1208120e0948670a080e1e08041404061b091e121b0b040a1d150e09", 72);
    public static final String SECOND_STRING =  decode("0077726e657e7532266d6f677c6278627e7938177a787e6e787461777f73626b7b747a6d657e79", 56);

    // Hex-decodes the input, then undoes a chained XOR keyed by the previous byte and the given key.
    public static String decode(String hex, int key) {
        try {
            // Two hex digits make one byte and an odd trailing digit is ignored; uppercase digits
            // are not recognised.
            int len = hex.length() / 2;
            char[] chars = hex.toCharArray();
            byte[] bytes = new byte[len];

            for (int i = 0; i < len; i++) {
                bytes[i] = (byte) ("0123456789abcdef".indexOf(chars[i * 2]) << 4 | "0123456789abcdef".indexOf(chars[i * 2 + 1]));
            }

            byte mKey = (byte) (key ^ 0x40);
            bytes[0] = (byte) (bytes[0] ^ 0x61);

            byte b = bytes[0];
            // Each byte is unmasked with the previous decoded byte, so decoding must run in order.
            for (int i = 1; i < len; i++) {
                bytes[i] = (byte) (b ^ (bytes[i]) ^ mKey);
                b = bytes[i];
            }

            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached on any failure, including empty input, where bytes[0] is out of range.
        return "";
    }

    public static boolean isSdkAtLeast(int version) {
        return Build.VERSION.SDK_INT >= version;
    }
}
