package cn.zenbedex.android.security.codec;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加解密处理类
 *      {@hide}
 */
public class CipherUtil {
    public static final String  FIRST_VALUE=decode("3b15065f01",8);

    public static final String  SECOND_VALUE=decode("0f5c4e",68);

    /**
     * 解密十六进制形式的密文
     * @param content
     * @param keyBytes
     * @return
     * @throws Exception
     */
    public static byte[] decrypt(byte[] content, byte[] keyBytes)
            throws Exception {
        if ((content != null) && (keyBytes != null)) {
            SecretKeySpec key = new SecretKeySpec(keyBytes,
                    decode("0f5341", 75));
            Cipher cipher = Cipher.getInstance(decode("0f54462c3a56513d2f4b584036356155505d5759", 76));
            cipher.init(Cipher.DECRYPT_MODE, key);
            return cipher.doFinal(
                    HexUtil.fromHexString(new String(content, decode("3b35267f21", 40))));
        }
        return null;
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
            byte key = (byte) (circle ^ 0x1c);
            bts[0] = (byte) (bts[0] ^ 0x4e);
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
     * 加密，结果为十六进制形式的密文
     * @param content
     * @param keyBytes
     * @return 失败时为 null
     */
    public static byte[] encrypt(byte[] content, byte[] keyBytes) {
        if ((content != null) && (keyBytes != null)) {
            try {
                SecretKeySpec key = new SecretKeySpec(keyBytes,
                        decode("0f0c1e", 20));
                Cipher cipher = Cipher.getInstance(decode("0f594b21375b5c302246554d3b386c585d505a54", 65));
                cipher.init(Cipher.ENCRYPT_MODE, key);
                byte[] data = cipher.doFinal(content);

                return HexUtil.toHexString(data)
                        .getBytes(decode("3b2e3d643a", 51));
            } catch (Exception e) {
            }
        }
        return null;
    }
}
