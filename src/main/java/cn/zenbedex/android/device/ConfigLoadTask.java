package cn.zenbedex.android.device;

import cn.zenbedex.android.internal.config.ConfigHolder;

public class ConfigLoadTask implements Runnable {

    public final ConfigHolder holder;

    public ConfigLoadTask(ConfigHolder holder) {
        this.holder = holder;
    }

    /**
     * Turns each hex pair into one byte (pair "4f" gives 79), then undoes a chained XOR keyed by i
     * and reads UTF-8. Input under two characters throws on bArr[0], and the catch returns "".
     */
    public static String decode(String str, int i) {
        try {
            int i3 = str.length() / 2;
            char[] charArray = str.toCharArray();
            byte[] bArr = new byte[i3];
            for (int i4 = 0; i4 < i3; i4++) {
                int i5 = i4 * 2;
                bArr[i4] = (byte) (("0123456789abcdef".indexOf(charArray[i5]) << 4) | "0123456789abcdef".indexOf(charArray[i5 + 1]));
            }
            byte b = (byte) (i ^ 109);
            bArr[0] = (byte) (bArr[0] ^ 68);
            byte b2 = bArr[0];
            for (int i6 = 1; i6 < i3; i6++) {
                // Each byte uses the previous decoded byte, so the bytes must be decoded in order.
                bArr[i6] = (byte) ((b ^ b2) ^ bArr[i6]);
                b2 = bArr[i6];
            }
            return new String(bArr, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 异步加载config
     *
     */
    @Override
    public void run() {

        // Nothing loads when no settings exist.
        if (ConfigHolder.getSettings(holder) == null) {
            return;
        }

        byte[] bytes = ConfigHolder.getSettings(holder).getBytes();
        try {
            ConfigHolder.apply(holder, bytes);
        } catch (Exception e) {
            holder.errorMessage = decode("2219161b171f", 115);
        }
    }
}
