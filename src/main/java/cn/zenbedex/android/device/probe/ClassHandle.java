package cn.zenbedex.android.device.probe;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Wraps the given class and calls its declared methods by hex-encoded names, decoded with this
 * class's own decode.
 */
public class ClassHandle extends ReflectiveBase {

    public static final String NAME =
        decode("13276a70312b23293b316a6525203c372c2760663d38213f7d461d38213f", 65);


    public ClassHandle(Class cls) {
        super(cls);

        nameKey = decode("035a420b145d4b5a5f4658", 38);
        methodKey = decode("13004d57160c040e1c164d4202071b100b0047411a1f06185a613a1f0618", 102);
    }


    // Hex-decodes the string and undoes a chained XOR with the given key.
    public static String decode(String str, int key) {
    
            try {
                int L = str.length()/2;
                char[] C = str.toCharArray();
                byte[] B = new byte[L];
                for (int i=0; i<L; i++) {
                    // Only lowercase hex digits are recognised; any other character gives -1 from
                    // indexOf and a wrong byte, without an exception.
                    B[i] = (byte)((("0123456789abcdef".indexOf(C[i*2]) << 4 ) | ("0123456789abcdef".indexOf(C[i*2+1]))));
                }
    
                key ^= 0x6b;
                // Only the first byte uses the fixed mask. Each later byte also depends on the
                // previously decoded byte, so bytes must be decoded strictly in order.
                B[0] ^= 0x70;
                byte before = B[0];
                for (int i=1; i<L; i++) {
                    B[i] = (byte)(before ^ B[i] ^ key);
                    before =  B[i];
                }
    
                return new String(B, "UTF-8");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
    
            // Reached only when decoding throws, for example on empty input where B[0] does not
            // exist.
            return "";
    }



    public void collect(Context context, String tradeId, String partner, PackageInfo packageInfo) {
        invoke(decode("1951514b75684b4a7079434b4945", 61),
                context, tradeId, partner, packageInfo);
    }


    /**
     * Looks a package up with flags 0. Null when it is not installed or the lookup fails.
     */
    public PackageInfo get(PackageManager packageManager, String packageName) {
        try {
            return packageManager.getPackageInfo(packageName, 0);
        } catch (Throwable e) {
            return null;
        }
    }

    public void collect(String msg) {
        invoke(decode("036364424373726e7750526972", 30), msg);
    }

}
