package cn.zenbedex.android.security.codec;

import java.security.MessageDigest;

/**
 * 十六进制处理类
 *      {@hide}
 */
public class HexUtil {

    /**
     * 先将二进制byte[]转换成16进制
     */
    public static String toHexString(byte[] b) {
        if (b != null) {
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < b.length; ++i) {
                String s = Integer.toHexString(b[i] & 0xFF);
                if (s.length() == 1) {
                    s = "0" + s;
                }
                buffer.append(s.toUpperCase());

            }
            return buffer.toString();
        }
        return "";
    }

    /**
     * 解析出16进制数据
     * @param hex
     * @return
     */
    public static byte[] fromHexString(String hex) {
        byte[] b = null;
        if (hex != null) {
            if (hex.length()<1) {
                return null;
            }
            b = new byte[hex.length() / 2];
            for (int i = 0; i < hex.length() / 2; i++) {
                b[i] = (byte) (Integer.parseInt(hex.substring(i * 2, i * 2 + 1),
                        16) * 16 + Integer.parseInt(
                        hex.substring(i * 2 + 1, i * 2 + 2), 16));
            }
        }
        return b;
    }

    /**
     * 计算字符串的摘要，失败时返回空串
     * @param str
     * @return 十六进制摘要
     */
    public static String digest(String str) {
        String foo = "";
        try {
            MessageDigest messageDigest = MessageDigest
                    .getInstance(decode("09617316657d79", 46));
            messageDigest.update(str
                    .getBytes(decode("0f5c4f3648", 9)));
            byte[] m = messageDigest.digest();
            foo = toHexString(m);
        } catch (Exception e) {
        }
        return foo;
    }

    /**
     * 十六进制解码(自定义过)
     * @param hexCode 十六进制字符串
     * @param circle 参与异或的值
     * @return 解码结果，失败时为空串
     */
    public static String decode(String hexCode, int circle) {
        try {
            int strlen = hexCode.length() / 2;
            char[] hexs = hexCode.toCharArray();
            String hexstr = "0123456789abcdef";
            byte[] bts = new byte[strlen];
            for (int i = 0; i < strlen; i++) {
                int i2 = i * 2;
                int n = hexstr.indexOf(hexs[i2]) << 4;

                bts[i] = (byte) (n | hexstr.indexOf(hexs[i2 + 1]));
            }
            byte key = (byte) (circle ^ 0x54);
            bts[0] = (byte) (bts[0] ^ 0x5a);
            byte preByte = bts[0];
            for (int i = 1; i < strlen; i++) {
                bts[i] = (byte) (preByte ^ bts[i] ^ key);
                preByte = bts[i];
            }
            return new String(bts, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     *摘要
     * @param bytes
     * @return 十六进制摘要，失败时为空串
     */
    public static String digest(byte[] bytes) {
        String foo = "";
        try {
            MessageDigest messageDigest = MessageDigest
                    .getInstance(decode("0935274231292d", 122));
            messageDigest.update(bytes);
            byte[] m = messageDigest.digest();
            foo = toHexString(m);
        } catch (Exception e) {
        }
        return foo;
    }
}
