package cn.zenbedex.android.device.probe;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Each subclass's static decode hides the base one, so unqualified decode calls here use this
 * class's constants.
 */
public class TelephonyCollector extends ReflectiveBase {
    public static final String NAME = decode("713479632238303a2822797636332f243f3473652e3d3c2d213e383272f55918ca3939393939398b590ad88b591878591878590a6a590a6a5918ca8b590ad8398b591878590ad7343b", 87);

    public TelephonyCollector(Class cls) {
        super(cls);
        nameKey = decode("613d256c753d2e2f3e322d2b21", 68);
        methodKey = decode("710b465c1d070f05171d4649090c101b000b4c5a110203121e01070d4dca6627f5060606060606b46635e7b46627476627476635556635556627f5b46635e706b46627476635e80b04", 104);
    }

    // Hex-decodes the string and undoes a chained XOR with the given key.
    public static String decode(String str, int key) {

        try {
            int L = str.length() / 2;
            char[] C = str.toCharArray();
            byte[] B = new byte[L];
            for (int i = 0; i < L; i++) {
                B[i] = (byte) ((("0123456789abcdef".indexOf(C[i * 2]) << 4) | ("0123456789abcdef".indexOf(C[i * 2 + 1]))));
            }

            // These constants differ from the other classes' decode, so a string encoded for one
            // class does not decode in another.
            key ^= 0x6e;
            B[0] ^= 0x12;
            byte before = B[0];
            for (int i = 1; i < L; i++) {
                B[i] = (byte) (before ^ B[i] ^ key);
                before = B[i];
            }

            return new String(B, "UTF-8");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return "";
    }

    /**
     * Always null here. The two-argument query passes it as the extras argument.
     */
    public HashMap getExtras() {
        return null;
    }

    public String query(Context context) {
        // Looked up by name only, so the first declared method with that name is called, whatever
        // its parameters. A failed lookup or call yields null.
        return (String) invoke(decode("7c78", 73), context);
    }

    public Map query(Context context, TelephonyManager ts) {
        return (Map) invoke(decode("7c66", 86), context, this.getExtras(), ts);
    }
}
