package cn.zenbedex.android.device2;

import android.content.Context;
import android.text.TextUtils;

import cn.zenbedex.android.app.util.PrefsHelper;
import cn.zenbedex.android.security.codec.CipherUtil;
import cn.zenbedex.android.device.util.FileUtils;
import cn.zenbedex.android.device.util.StringUtil;
import cn.zenbedex.android.shell.common.ErrorReporter;
import cn.zenbedex.android.shell.common.HelperJNI;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Keeps the device id in two stores: shared preferences (slot 1) and a file in the app files dir
 * (slot 2). The slot number is also the key type passed to encrypt and decrypt.
 */
public class DeviceIdHelper {
    public static String combinedIds;
    public static Map idCounts;
    /**
     * Rebuilt by each getDeviceId call. Bits 2 and 4 mean slot 1 or 2 is empty. 16 << type (32 or
     * 64) means encrypt failed. 512 and 1024 mean a slot differs from the chosen id.
     */
    public static int errorFlags = 0;

    public DeviceIdHelper() {
    }

    public static String getCombinedIds() {
        return combinedIds;
    }

    /**
     * Returns null for null content, a missing native key, or any decrypt exception.
     */
    public static String decrypt(int type, String content) {
        if (content == null) {
            return null;
        } else {
            String key = (String) HelperJNI.₣₣₣₣₣PPP₣(3, new Object[]{Integer.valueOf(type)});
            if (key == null) {
                return null;
            } else {
                try {
                    byte[] contentBytes = content.getBytes(decodeString("6c70633a64", 65));
                    byte[] keyBytes = key.getBytes(decodeString("6c2c3f6638", 29));
                    byte[] renBytes = CipherUtil.decrypt(contentBytes, keyBytes);
                    String ret = new String(renBytes, decodeString("6c2d3e6739", 28));
                    return ret;
                } catch (Exception e) {
                    return null;
                }
            }
        }
    }

    public static String encrypt(int type, String content) {
        String keyResult = (String) HelperJNI.₣₣₣₣₣PPP₣(3, new Object[]{Integer.valueOf(type)});
        if (keyResult == null) {
            return null;
        } else if (TextUtils.isEmpty(content)) {
            return null;
        } else {
            try {
                byte[] sourceByte = content.getBytes(decodeString("6c283b623c", 25));
                byte[] keyByte = keyResult.getBytes(decodeString("6c63702977", 82));
                byte[] cipherByte = CipherUtil.encrypt(sourceByte, keyByte);
                String result = new String(cipherByte, decodeString("6c33207927", 2));
                return result;
            } catch (Throwable e) {
                ErrorReporter.report(ErrorReporter.ErrorType.CRYPTO, e.getMessage());
                errorFlags |= 16 << type;
                return null;
            }
        }
    }

    public static void saveToPrefs(Context context, String id) {
        PrefsHelper.putString(context, decodeString("6d421b1c5d575e59480b165f1b4c", 98), id);
    }

    public static String readFromPrefs(Context context) {
        String id = PrefsHelper.getString(context, decodeString("6d2d747332383136276479307423", 13), "");
        // A stored empty string counts as absent.
        return id.equals("") ? null : id;
    }

    public static void saveToFile(Context context, String id) {
        writeIdFile(context, id);
    }

    public static String readIdFile(Context context) {
        File file = new File(context.getFilesDir().getAbsolutePath(), decodeString("376c267f28", 6));
        return FileUtils.readFirstChunk(file);
    }

    public static void writeIdFile(Context context, String id) {
        File file = new File(context.getFilesDir().getAbsolutePath(), decodeString("37165c0552", 124));
        FileUtils.writeFile(file, id);
    }

    public static String createDeviceId() {
        String uuid = UUID.randomUUID().toString();
        return (String) HelperJNI.₣₣₣₣₣PPP₣(2, new Object[]{uuid});
    }

    public static String getDeviceId(Context context) {
        errorFlags = 0;
        String[] ids = new String[3];
        // Index 0 is a placeholder so indexes match slot numbers; the loop below starts at 1 and
        // ids[0] stays null.
        String[] storedIds = {"", readFromPrefs(context), readIdFile(context)};

        for (int i = 1; i < storedIds.length; ++i) {
            if (storedIds[i] == null || storedIds[i].length() == 0) {
                errorFlags |= 1 << i;
            }
        }

        ids[1] = encrypt(1, storedIds[1]);
        ids[2] = encrypt(2, storedIds[2]);

        // Both slots are empty or unusable, so a fresh id is minted and persisted off the calling
        // thread; combinedIds keeps its previous value.
        if (StringUtil.allEmpty(ids)) {
            String deviceId = createDeviceId();
            Thread t = new Thread(new IdSaveTask(context, deviceId));
            t.setName(decodeString("6d160c040e1c1652", 61));
            t.start();
            return deviceId;
        } else {
            // count how often each stored id occurs
            idCounts = new HashMap();

            int count;
            for (int i = 0; i < ids.length; ++i) {
                String id = ids[i];
                if (!TextUtils.isEmpty(id) && !decodeString("77232138", 8).equals(id)) {
                    if (idCounts.containsKey(id)) {
                        count = ((Integer) idCounts.get(id)).intValue();
                        count = count + 1;
                    } else {
                        count = 1;
                    }

                    idCounts.put(id, count);
                }
            }

            ValueComparator comparator = new ValueComparator();
            TreeMap tm = new TreeMap(comparator);
            tm.putAll(idCounts);
            // Which id wins depends only on ValueComparator's ordering of the counts.
            String last = (String) tm.firstKey();

            Thread t = new Thread(new IdSaveTask(context, last));
            t.setName(decodeString("6d5248404a585216", 121));
            t.start();
            // Flags a slot that disagrees with the chosen id; the save task above rewrites both
            // slots with it.
            if (ids[1] != null && !last.equals(ids[1])) {
                errorFlags |= 512;
            }

            if (ids[2] != null && !last.equals(ids[2])) {
                errorFlags |= 1024;
            }

            StringBuilder sb = new StringBuilder();
            if (!TextUtils.isEmpty(ids[1])) {
                sb.append(ids[1]);
            }

            // The separator is always written, so an empty slot leaves its side blank instead of
            // being dropped.
            sb.append(decodeString("3a", 113));
            if (!TextUtils.isEmpty(ids[2])) {
                sb.append(ids[2]);
            }

            combinedIds = sb.toString();
            return last;
        }
    }

    public static Map getIdCounts() {
        return idCounts;
    }

    public static int getErrorFlags() {
        return errorFlags;
    }

    // hex string, each byte chained by xor with the previous one
    public static String decodeString(String data, int startkey) {
        try {
            // Expects lowercase hex; an odd trailing digit is ignored, and empty input fails on
            // bytes[0] and returns "".
            int nameLength = data.length() / 2;
            char[] chars = data.toCharArray();
            byte[] bytes = new byte[nameLength];

            for (int i = 0; i < nameLength; ++i) {
                int pos = i * 2;
                bytes[i] = (byte) ("0123456789abcdef".indexOf(chars[pos]) << 4 | "0123456789abcdef".indexOf(chars[pos + 1]));
            }

            // With startkey 65 the key is 65 ^ 48 = 113; each later byte is XORed with it and the
            // previous decoded byte.
            byte key = (byte) (startkey ^ 48);
            bytes[0] = (byte) (bytes[0] ^ 25);
            byte lastChar = bytes[0];

            for (int i = 1; i < nameLength; ++i) {
                bytes[i] = (byte) (bytes[i] ^ lastChar ^ key);
                lastChar = bytes[i];
            }

            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String decryptValue(int type, String content) {
        return decrypt(type, content);
    }

    public static void saveDeviceId(Context context, String deviceId) {
        saveToPrefs(context, deviceId);
    }

    /**
     * Takes the id in encrypted form and decrypts it with key 1 for preferences and key 2 for the
     * file; exceptions are swallowed.
     */
    public static class IdSaveTask implements Runnable {
        public String id;
        public Context context;

        public IdSaveTask(Context context, String id) {
            this.id = id;
            this.context = context;
        }

        @Override
        public void run() {
            try {
                DeviceIdHelper.saveDeviceId(this.context, DeviceIdHelper.decryptValue(1, this.id));
                DeviceIdHelper.saveToFile(this.context, DeviceIdHelper.decryptValue(2, this.id));
            } catch (Exception e) {
            }

        }
    }
}
