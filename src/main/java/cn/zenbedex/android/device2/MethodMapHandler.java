package cn.zenbedex.android.device2;

import cn.zenbedex.android.device.util.FileUtils;
import cn.zenbedex.android.shell.inter.InvokeHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

/**
 * Builds a map from the given method names through FileUtils.buildMap.
 */
public class MethodMapHandler implements InvokeHandler {

    public final String[] names;

    public MethodMapHandler(String[] names) {
        this.names = names;
    }

    @Override
    public Object invoke() {
        return getMap();
    }

    public Map getMap() {
        ArrayList<String> methodNames = new ArrayList<>();
        // A null names array makes Collections.addAll throw NullPointerException.
        Collections.addAll(methodNames, names);

        return FileUtils.readMatchingLines(decode("283d607f6e2e2e71677e656a6b", 0), methodNames, decode("3d", 23));
    }

    public static String decode(String encodeStr, int offset) {
        try {
            byte[] byteArray;

            int len = encodeStr.length() / 2;
            char[] charArray = encodeStr.toCharArray();
            String ramsInt = "0123456789abcdef";
            byteArray = new byte[len];

            for (int i = 0; i < len; i++)
                byteArray[i] = (byte) (ramsInt.indexOf(charArray[i * 2]) << 4 | ramsInt.indexOf(charArray[i * 2 + 1]));

            // Same scheme as DeviceIdStore.decode, but the key is offset ^ 98 and the first byte
            // is xored with 7. Offset 0 gives key 98, and offset 23 gives 117.
            byte xor = (byte) (offset ^ 98);
            byteArray[0] = (byte) (7 ^ byteArray[0]);
            byte temp = byteArray[0];
            for (int i = 1; i < len; i++) {
                byteArray[i] = (byte) (byteArray[i] ^ temp ^ xor);
                temp = byteArray[i];
            }
            return new String(byteArray, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
