package cn.zenbedex.android.device2;

import android.content.Context;
import android.text.TextUtils;

import cn.zenbedex.android.app.util.PrefsHelper;
import cn.zenbedex.android.device.util.FileUtils;

import java.io.File;

/**
 * DeviceId存取
 */
public class DeviceIdStore {
    public final static DeviceIdStore INSTANCE = new DeviceIdStore();
    public final static String STRING_51 = decode("06145e4946", 51);
    public final static String STRING_37 = decode("7c48434454585c5a545455", 37);
    public final static String STRING_26 = decode("7c777c7d7a766a", 26);
    public String deviceId = null;

    public static DeviceIdStore getInstance() {
        return INSTANCE;
    }

    /**
     * Returns only the in-memory field, without reading settings or the file; may be null.
     */
    public static String getCachedDeviceId(DeviceIdStore store) {
        return store.deviceId;
    }

    public static void writeDeviceIdSetting(Context context, String deviceId) {
        PrefsHelper.putString(context,
                decode("7c4a4146565a5e58565657", 39),
                deviceId);
    }

    public static String readSetting(Context context) {
        String deviceId = PrefsHelper.getString(context, decode("7c414a4d5d5155535d5d5c", 44), "");
        // An empty stored value becomes null, so callers only need to test for null.
        if (TextUtils.isEmpty(deviceId))
            return null;
        return deviceId;
    }

    public static String readDeviceFile(Context context) {
        File file = new File(context.getFilesDir().getAbsolutePath(), decode("062f65727d", 8));
        return FileUtils.readFirstChunk(file);
    }

    public static void writeSetting(Context context, String deviceId) {
        File file = new File(context.getFilesDir().getAbsolutePath(), decode("06377d6a65", 16));
        FileUtils.writeFile(file, deviceId);
    }

    private void syncSettings(Context context) {
        String storedId = PrefsHelper.getString(context, decode("7c4b4041464a56", 38), "");
        if (TextUtils.isEmpty(storedId))
            return;
        // Sets the id before fetchDeviceIdAsync, because that method does nothing while no id is
        // held. The key is removed only after both steps.
        setDeviceId(storedId);
        fetchDeviceIdAsync(context);

        PrefsHelper.removeString(context, decode("7c6f6465626e72", 2));
    }

    /**
     * Runs DeviceIdFetcher on a new named thread so the caller does not wait. Does nothing while
     * the id is empty.
     */
    public void fetchDeviceIdAsync(Context context) {
        if (TextUtils.isEmpty(deviceId))
            return;


        Thread t = new Thread(new DeviceIdFetcher(this, context));
        t.setName(decode("5c18020a0012185f", 126));
        t.start();
    }


    /**
     * 获取DeviceId
     * @param context 应用上下文
     * @return 返回DeviceId,可能为null
     */
    public String getDeviceId(Context context) {
        if (context == null) {
            return null;
        }
        // Lookup order is memory, then settings, then the file in the app files directory. The
        // settings value is read only when syncSettings set no id.
        if (TextUtils.isEmpty(deviceId)) {
            syncSettings(context);
            if (TextUtils.isEmpty(deviceId))
                deviceId = readSetting(context);
        }
        if (TextUtils.isEmpty(deviceId))
            deviceId = readDeviceFile(context);

        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        // Empty ids are ignored, so this never clears an id already held.
        if (TextUtils.isEmpty(deviceId))
            return;
        this.deviceId = deviceId;
    }

    public static void storeDeviceId(Context context, String deviceId) {
        DeviceIdStore.writeDeviceIdSetting(context, deviceId);
    }

    /**
     * 存储DeviceId到文件
     */
    public static void saveSetting(Context context, String deviceId) {
        DeviceIdStore.writeSetting(context, deviceId);
    }

    /**
     * 解密字符串
     * @param encodeStr 加密的十六进制字符串
     * @return 明文，失败时为空字符串
     */
    public static String decode(String encodeStr, int offset) {
        try {
            byte[] byteArray;

            // Input must be lowercase hex. Any other character gives -1 from indexOf and corrupts
            // the byte, and a trailing odd character is dropped.
            int len = encodeStr.length() / 2;
            char[] charArray = encodeStr.toCharArray();
            String ramsInt = "0123456789abcdef";
            byteArray = new byte[len];

            for (int i = 0; i < len; i++)
                byteArray[i] = (byte) (ramsInt.indexOf(charArray[i * 2]) << 4 | ramsInt.indexOf(charArray[i * 2 + 1]));

            // Every byte after the first is xored with the previous decoded byte and with this
            // key. For example, offset 51 gives 51 ^ 125 = 78.
            byte xor = (byte) (offset ^ 125);
            // Empty input fails here with an index error, which is caught, so "" is returned.
            byteArray[0] = (byte) (40 ^ byteArray[0]);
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
