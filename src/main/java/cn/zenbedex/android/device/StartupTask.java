package cn.zenbedex.android.device;

import cn.zenbedex.android.internal.config.ConfigHolder;

import cn.zenbedex.android.shell.common.ShellLog;
import cn.zenbedex.android.app.util.AppContext;
import cn.zenbedex.android.app.util.LogUtil;

public class StartupTask implements Runnable {

    public final ConfigHolder holder;

    public StartupTask(ConfigHolder holder) {
        this.holder = holder;
    }

    /**
     * Same layout as the other decode methods. Only the constants 101 and 4 differ, so encoded
     * strings cannot be moved between classes.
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
            byte b = (byte) (i ^ 101);
            bArr[0] = (byte) (bArr[0] ^ 4);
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
        ShellLog.log(ShellLog.Level.INFO, decode("5068531c0048544e55071a5449424457445e1f115442504153581d1a54544e07125c59171c527860405849", 54));
        // Setup runs between the two log calls, so the second message appears only if setup
        // returns without throwing.
        ConfigHolder.setup(holder, AppContext.getAppContext(), ConfigHolder.getContext(holder));
        LogUtil.logMessage(decode("504b717973616b3e23677f3b3977776d2423766670766670", 21));
    }
}
