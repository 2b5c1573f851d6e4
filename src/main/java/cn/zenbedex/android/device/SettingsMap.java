package cn.zenbedex.android.device;

import cn.zenbedex.android.internal.config.ConfigHolder;

import java.util.HashMap;

/**
 * Raw HashMap whose six fixed entries are put at construction. Keys and values appear only in
 * encoded form and are decoded at put time.
 */
public class SettingsMap extends HashMap {

    public final ConfigHolder holder;

    public SettingsMap(ConfigHolder holder) {
        this.holder = holder;
        // A decode failure yields "", so two failing keys would share one entry and the later put
        // wins.
        put(decode("39091511165c00155c034b4f0e141c16040e55551e04", 15), decode("3944585c5b114d58154f4a534d0f024359515b494318185349", 66));
        put(decode("390b1713145e02175e01130601104d4d0c161e14060c57571c06", 13), decode("396f7377703a66733e64617866242968727a70626833337862", 105));
        put(decode("395f4347400a56431f5742551d1958424a40525803034852", 89), decode("39637f7b7c366a7f32686d746a756b3625647e767c6e643f3f746e", 101));
        put(decode("39475b5f58124e5b015d4e4d0501405a52584a401b1b504a", 65), decode("392e3236317b27327f252039273e346f6829333b31232972723923", 40));
        put(decode("395f4347400a56430a575044551d1958424a40525803034852", 89), decode("397d6165622874612c76736a747e7572612e3b7a606862707a21216a70", 123));
        put(decode("391e0206014b1702440f00145c5819030b01131942420913", 24), decode("3905191d1a500c19540e0b120c0914131656430218101a080259591208", 3));
    }

    /**
     * Same scheme as the other decode methods, but with its own constants 26 and 81, so strings
     * encoded for another class do not decode here.
     */
    public static String decode(String str, int i) {
        try {
            int i3 = str.length() / 2;
            char[] charArray = str.toCharArray();
            byte[] bArr = new byte[i3];
            for (int i4 = 0; i4 < i3; i4++) {
                int i5 = i4 * 2;
                // A non-hex character makes indexOf return -1, which gives a wrong byte rather
                // than an exception.
                bArr[i4] = (byte) (("0123456789abcdef".indexOf(charArray[i5]) << 4) | "0123456789abcdef".indexOf(charArray[i5 + 1]));
            }
            byte b = (byte) (i ^ 26);
            bArr[0] = (byte) (bArr[0] ^ 81);
            byte b2 = bArr[0];
            for (int i6 = 1; i6 < i3; i6++) {
                bArr[i6] = (byte) ((b ^ b2) ^ bArr[i6]);
                b2 = bArr[i6];
            }
            return new String(bArr, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
