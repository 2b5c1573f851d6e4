package cn.zenbedex.android.device.util;

import android.content.Context;
import android.text.TextUtils;

import java.security.SecureRandom;
import java.util.Locale;

public class CounterStore {
    public static final String PREFIX = decrypt("6d49101717125e5b4e4244", 97);

    public static String decrypt(String hexStr, int keyRaw) {
        try {
            int len = hexStr.length() / 2;
            char[] hexChars = hexStr.toCharArray();
            byte[] cipherData = new byte[len];
            for (int i = 0; i < len; i++) {
                int high = "0123456789abcdef".indexOf(hexChars[i * 2]) << 4;
                int low = "0123456789abcdef".indexOf(hexChars[i * 2 + 1]);
                cipherData[i] = (byte) (high | low);
            }
            byte key = (byte) (keyRaw ^ 0x38);
            cipherData[0] = (byte) (cipherData[0] ^ (0x7C ^ 0x65));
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

    public static boolean isWithinRate(Context context, String action) {
        int incrCount = getCount(context, action);
        // The stored count is used as a percentage. A count of 0 or less never passes, 30 passes
        // about 30% of calls, and 100 or more always passes.
        return chance(incrCount);
    }

    public static String buildKey(String action){
        return PREFIX + cn.zenbedex.android.security.codec.HexUtil.digest(action);
    }

    public static int getCount(Context context, String action) {
        String key = buildKey(action);
        String countStr = cn.zenbedex.android.app.util.PrefsHelper.getString(context, key, "");

        if (TextUtils.isEmpty(countStr)) {
            return 0;
        }

        // The stored value is a hex timestamp, a two-char separator, then a decimal count, in the
        // form record writes.
        if (countStr.contains(decrypt("3d0d", 53))) {
            int index = countStr.indexOf(decrypt("3d66", 94));
            String count = countStr.substring(index + 2);
            String time = countStr.substring(0, index);
            long oldTimestamp = 0L;
            int oldCount = 0;
            // An unparsable timestamp stays 0 and reads as expired. An unparsable count returns 0.
            try {
                oldTimestamp = Long.parseLong(time, 16);
                oldCount = Integer.parseInt(count);
            } catch (Exception ignored) {

            }
            // 超过一天的记录视为过期
            if (System.currentTimeMillis() - oldTimestamp > 86400000L) {
                return 0;
            }
            return oldCount;
        }

        return 0;
    }

    public static void record(Context context, String action, long timestamp, int count) {
        String key = buildKey(action);
        // The timestamp is written in hex to match parseLong(time, 16) in getCount.
        String value = String.format(Locale.US, decrypt("3c1415424303", 122), Long.toHexString(timestamp), count);
        cn.zenbedex.android.app.util.PrefsHelper.putString(context, key, value);
    }

    public static boolean chance(float percentage) {
        SecureRandom random = new SecureRandom();
        int value = random.nextInt(100);
        return value < percentage;
    }
}
