package cn.zenbedex.android.device;

import cn.zenbedex.android.internal.config.ConfigHolder;

import cn.zenbedex.android.shell.common.ShellLog;

public class PayloadTask implements Runnable {

    public final ConfigHolder holder;
    public final byte[] payload;

    public PayloadTask(ConfigHolder holder, byte[] payload) {
        this.holder = holder;
        this.payload = payload;
    }

    /**
     * Uses the constants 12 and 65. Input under two characters returns "" through the catch.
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
            byte b = (byte) (i ^ 12);
            bArr[0] = (byte) (bArr[0] ^ 65);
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

    @Override
    public void run() {
        try {
            // The constructor keeps the caller's array reference without copying it, so caller
            // writes made before run are applied.
            ConfigHolder.apply(holder, payload);
        } catch (Exception e) {
            // Failure is recorded in holder.errorMessage and logged but not rethrown, so the
            // executor running this task never sees it.
            holder.errorMessage = decode("271718151911", 28);
            ShellLog.log(ShellLog.Level.ERROR, e.toString());
        }
    }
}
