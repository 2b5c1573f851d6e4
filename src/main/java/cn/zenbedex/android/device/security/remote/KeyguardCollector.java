package cn.zenbedex.android.device.security.remote;

import android.app.KeyguardManager;
import android.content.Context;

import cn.zenbedex.android.device.security.AbstractCollector;
import cn.zenbedex.android.device.security.ConnectionListener;

import java.lang.reflect.Method;
import java.util.concurrent.ScheduledThreadPoolExecutor;

/**
 * Collector for the system KeyguardManager. Every query goes through reflection, so any failed
 * lookup or call counts as unsupported or as no value.
 */
public class KeyguardCollector extends AbstractCollector {

    public final KeyguardManager keyguardManager;

    public KeyguardCollector(Context context, ConnectionListener listener) {
        super(context, listener);
        // The cast gives null when the service is absent. isSupported and getValue both check for
        // that.
        keyguardManager = (KeyguardManager) context.getSystemService(decode("6b283a3834323530", 116));
    }

    // Hex-decodes the text, then undoes a chained XOR keyed by the given value.
    public static String decode(String text, int key) {

        try {
            // An odd-length input drops its last character. Characters outside lowercase hex make
            // indexOf return -1 and give a wrong byte rather than an exception.
            int len = text.length() / 2;
            final char[] buffer = text.toCharArray();
            byte[] data = new byte[len];

            for (int i = 0; i < len; i++) {
                data[i] = (byte) (("0123456789abcdef".indexOf(buffer[i * 2]) << 4) | "0123456789abcdef".indexOf(buffer[i * 2 + 1]));
            }

            key ^= 0x52;
            // Empty input makes this access throw, and the catch then returns an empty string.
            data[0] ^= 0x00;

            byte x = data[0];

            // Each byte is XORed with the already decoded previous byte, so the bytes must be
            // processed in order from index 1.
            for (int i = 1; i < data.length; i++) {
                data[i] = (byte) (x ^ data[i] ^ key);
                x = data[i];
            }

            return new String(data, "UTF-8");

        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    @Override
    public boolean isSupported() {
        if (keyguardManager == null) {
            return false;
        }

        try {

            Method method = keyguardManager.getClass().getDeclaredMethod(decode("692f151330352a28332434", 103));
            Object result = method.invoke(keyguardManager);

            if (result == null) {
                return false;
            }

            // A non-null result is cast to Boolean. Any other type throws ClassCastException,
            // which the catch reports as unsupported.
            return (Boolean) result;

        } catch (Throwable e) {
            return false;
        }
    }

    @Override
    public void collect(ScheduledThreadPoolExecutor scheduledThreadPoolExecutor) {
        // Registration is the whole collection step; nothing is scheduled on the given executor.
        CollectorRegistry.register(this);
    }

    @Override
    public String getName() {
        return decode("434e627e7466", 48);
    }

    @Override
    public String getValue() {

        if (keyguardManager != null) {

            try {

                Method method = keyguardManager.getClass().getDeclaredMethod(decode("6f12090a17183e311712", 77));
                Object result = method.invoke(keyguardManager);

                if (result == null) {
                    return null;
                }

                return result.toString();

            } catch (Throwable e) {
                return null;
            }
        }

        return null;
    }

    @Override
    public String getToken() {
        return null;
    }

    @Override
    public String getInfo() {
        return null;
    }

}
