package cn.zenbedex.android.device.probe;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class PackageInfoCollector extends ReflectiveBase {

    public static final String NAME = decode("23307d67263c343e2c267d7232372b203b3077632c3f35373b3f3438273a3a60f15d1cce3d3d3d3d3d3d8f5d0edc8f5d1c7c5d1c7c5d0e6e5d0e6e5d1cce8f5d0edc3d8f5d1c7c5d0ed33221", 126);

    public PackageInfoCollector(Class cls) {
        super(cls);

        // These keys are decoded with this class's constants, not the base class's.
        nameKey = decode("330018514a06151f1d11151e120d10", 84);
        methodKey = decode("23713c26677d757f6d673c3373766a617a7136226d7e74767a7e7579667b7b21b01c5d8f7c7c7c7c7c7cce1c4f9dce1c5d3d1c5d3d1c4f2f1c4f2f1c5d8fce1c4f9d7cce1c5d3d1c4f927360", 63);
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

            key ^= 0x43;
            B[0] ^= 0x40;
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


    public String readValue() {
        // Name-only lookup: with overloads, the first declared match is called.
        return (String) invoke(decode("2e1b", 4));
    }

    public PackageInfo lookup(PackageManager packageManager, String pkgName) {
        // The explicit types select this exact overload. Wrong argument types, or a missing
        // method, give null.
        return (PackageInfo) invoke(decode("2e07", 25),
                new Class[]{PackageManager.class, String.class},
                packageManager, pkgName);
    }


    public String query(Context context) {
        // Same name-plus-types lookup as lookup, but with a Context parameter only.
        return (String) invoke(decode("2e20", 61),
                new Class[]{Context.class}, context);
    }


    public String query(Context cxt, ActivityManager activityManager) {
        // Uses the two-parameter signature, so a same-named method with other parameters is never
        // picked.
        return (String) invoke(decode("2e71", 109),
                new Class[]{Context.class, ActivityManager.class},
                cxt, activityManager);
    }
}
