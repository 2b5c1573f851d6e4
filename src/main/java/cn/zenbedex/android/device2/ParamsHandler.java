package cn.zenbedex.android.device2;

import cn.zenbedex.android.device.util.FileUtils;
import cn.zenbedex.android.shell.inter.InvokeHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

public class ParamsHandler implements InvokeHandler {
    public final String[] strings;

    public ParamsHandler(String[] strings) {
        this.strings = strings;
    }

    @Override
    public Object invoke() {
        return getParams();
    }

    /**
     * Decodes a hex string whose bytes are chained with XOR against the previous byte and a key-derived mask.
     */
    public static String decode(String encoded, int key) {
        String result = "";
        try {
            // Two hex digits per byte; an odd trailing digit is ignored.
            int length = encoded.length() / 2;
            char high;
            char low;
            byte[] bytes;
            byte mask;
            byte value;
            bytes = new byte[length];

            for (int i = 0; i < length; ++i) {
                high = encoded.toCharArray()[i * 2];
                low = encoded.toCharArray()[i * 2 + 1];
                // Only lowercase hex digits are recognised; for example "a3" gives 0xa3.
                value = (byte) ("0123456789abcdef".indexOf(high) << 4 | "0123456789abcdef".indexOf(low));
                bytes[i] = value;
            }


            // For example, key 7 gives mask 7 ^ 0x16 = 0x11.
            mask = (byte) (key ^ 0x16);
            // With empty input this index throws and is caught, so an empty string is returned.
            bytes[0] ^= 81;

            // Must run in ascending order, because each byte uses the already decoded byte before
            // it.
            for (int i = 1; i < length; ++i) {
                bytes[i] = (byte) (bytes[i - 1] ^ mask ^ bytes[i]);
            }


            result = new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }


        return result;
    }

    public Map getParams() {
        ArrayList<String> dataList = new ArrayList<>();
        // A null array throws here.
        Collections.addAll(dataList, strings);

        //0x6d = 109; 0x07 =7
        String firstParam = decode("7e247966773737687e677c7372", 109);
        String secondParam = decode("6b", 7);

        return FileUtils.readMatchingLines(firstParam, dataList, secondParam);
    }
}
