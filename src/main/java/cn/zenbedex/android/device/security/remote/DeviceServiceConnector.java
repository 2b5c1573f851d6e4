package cn.zenbedex.android.device.security.remote;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import cn.zenbedex.android.device.util.NativeHelper;
import cn.zenbedex.android.device.security.AbstractServiceBinder;
import cn.zenbedex.android.device.security.ConnectionListener;

import unnamed.IDeviceManager;

/**
 * Connects to a remote service and exposes its answers through the collector accessors. Every
 * accessor returns null or false until a binder has arrived.
 */
public class DeviceServiceConnector extends AbstractServiceBinder {

    /**
     * Static, so one manager is shared by all instances and outlives any single connector.
     */
    public static IDeviceManager deviceManager;

    public DeviceServiceConnector(Context context, ConnectionListener listener) {
        super(context, listener);
    }

    private String getPackageKey() {
        return NativeHelper.query(decode("310e52511a18120a0a525109154d4b000412091512", 84));
    }

    // Hex-decodes the text, then undoes a chained XOR keyed by the given value.
    public static String decode(String text, int key) {

        try {
            int len = text.length() / 2;
            final char[] buffer = text.toCharArray();
            byte[] data = new byte[len];

            for (int i = 0; i < len; i++) {
                data[i] = (byte) (("0123456789abcdef".indexOf(buffer[i * 2]) << 4) | "0123456789abcdef".indexOf(buffer[i * 2 + 1]));
            }

            // Same scheme as the other decode helpers but with different masks, so a string
            // encoded for one class does not decode with another's.
            key ^= 0x47;
            // Unlike the KeyguardCollector decoder, this one also masks the first byte.
            data[0] ^= 0x43;

            byte x = data[0];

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

        if (deviceManager == null) {
            return false;
        }

        try {
            return deviceManager.isSupported();
        } catch (Throwable e) {
            // skip
        }

        return false;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The manager is set before registering, so any accessor called after registration finds
        // it non-null.
        deviceManager = IDeviceManager.Stub.asInterface(service);
        CollectorRegistry.register(this);
    }

    @Override
    public String getName() {
        return decode("0f585a504848", 22);
    }

    @Override
    public String getValue() {

        if (deviceManager == null) {
            return null;
        }

        try {
            return deviceManager.getDeviceToken();

        } catch (Throwable e) {
            // skip
        }

        return null;
    }

    @Override
    public String getToken() {

        if (deviceManager == null) {
            return null;
        }

        try {
            // The request is keyed by this application's package name.
            return deviceManager.getDeviceId(context.getPackageName());

        } catch (Throwable e) {
            // skip
        }

        return null;
    }

    @Override
    public String getInfo() {

        if (deviceManager == null) {
            return null;
        }

        try {
            return deviceManager.getDeviceInfo(context.getPackageName());

        } catch (Throwable e) {
            // skip
        }

        return null;
    }

    @Override
    public Intent createIntent() {

        try {

            // Names an explicit component. This method returns null only if building the intent
            // throws.
            Intent intent = new Intent();
            intent.setClassName(decode("20000e4f5803104b460d1f13060a00011b1a1b0813060a", 75), decode("206f6120376c7f242962707c69656f6e747574677c6965280942707c69656f6e545574677c6965", 36));

            return intent;

        } catch (Exception e) {
            // skip
        }

        return null;
    }

    @Override
    public String getAction() {
        return getPackageKey();
    }
}
