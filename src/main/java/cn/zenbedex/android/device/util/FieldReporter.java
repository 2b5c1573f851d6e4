package cn.zenbedex.android.device.util;

import cn.zenbedex.android.app.ConfigGroup;
import cn.zenbedex.android.device.annotation.ValueTag;
import cn.zenbedex.android.device.data.FieldData;
import cn.zenbedex.android.shell.common.HelperJNI;
import cn.zenbedex.android.shell.common.ShellInfo;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Walks the ValueTag-annotated fields of a FieldData and passes each usable value to
 * HelperJNI.invoke with code 36, paired with its tag id.
 */
public class FieldReporter {
    public static final List COMMON_IDS = Arrays.asList(
            214, 10, 11, 12, 13, 67, 27, 69, 79, 90, 86, 91, 101, 102,
            103, 206, 49, 36, 80, 50, 39, 199, 26, 92
    );

    public static final List EXTRA_IDS = Arrays.asList(
            126, 213, 121, 88, 72, 73, 70, 66, 145, 33, 207, 58, 123, 57,
            25, 98, 87, 107, 128, 106, 132, 108, 64, 212, 47, 74,
            127, 93, 22, 24, 220, 221
    );

    public static final String FIRST_KEY = decode("145d534c4d584040", 0x42);
    public static final String SECOND_KEY = decode("1308010b12140f08", 0x1a);

    /**
     * disallowed may be null. The allowed set only matters when keyName equals the decoded key.
     */
    public static void report(FieldData fieldData, String keyName, List disallowed) throws IllegalAccessException {
        // Form the filter set: base IDs + extras if in mode 1
        Set allowed = new HashSet();
        if (ConfigGroup.Settings.mode == 1) {
            allowed.addAll(COMMON_IDS);
            allowed.addAll(EXTRA_IDS);
        } else {
            allowed.addAll(COMMON_IDS);
        }

        HelperJNI.invoke(35, new Object[]{keyName});
        // When true, encrypted values whose id is in allowed are not sent, and the token step
        // after the loop is skipped.
        boolean isFilteredKey = decode("1369606a73756e69", 123).equals(keyName);

        FieldData.FieldValue packageName = null;
        long decoy = 0L;
        long realUid = 0L;

        Field[] declared = fieldData.getClass().getDeclaredFields();
        for (Field f : declared) {
            if (!f.isAnnotationPresent(ValueTag.class)) continue;
            f.setAccessible(true);
            ValueTag tag = f.getAnnotation(ValueTag.class);
            // A missing tag yields id 0, which still passes the negative-id check.
            int fieldId = tag != null ? tag.value() : 0;

            if (fieldId < 0) continue;
            // contains() receives a boxed Integer, so disallowed must hold Integers to match.
            if (disallowed != null && disallowed.contains(fieldId)) continue;

            FieldData.FieldValue raw = (FieldData.FieldValue) f.get(fieldData);
            if (raw == null) continue;

            FieldData.FieldValue fv = FieldData.FieldValue.wrap(raw);

            // Field 51 is held back here and is never sent on its own.
            if (fieldId == 51 && fv.value instanceof Long) {
                packageName = fv;
                realUid = (Long) fv.value;
                continue;
            }

            // No continue here: field 42 is still reported normally, and its Long value is also
            // kept as the mask for field 51.
            if (fieldId == 42 && fv.value instanceof Long) {
                decoy = (Long) fv.value;
            }

            // 跳过未设置的数据
            if (fv.value == null || "".equals(fv.value) || decode("2c3d", 0x28).equals(fv.value) || decode("0c61", 0x74).equals(fv.value)) {
                continue;
            }

            // Encrypted entries send value. Plain entries send rawValue whatever the key, and are
            // dropped when rawValue is null.
            if (fv.encrypted) {
                if (!isFilteredKey) {
                    HelperJNI.invoke(36, new Object[]{fieldId, fv.value});
                } else if (!allowed.contains(fieldId)) {
                    HelperJNI.invoke(36, new Object[]{fieldId, fv.value});
                }
            } else if (fv.rawValue != null) {
                HelperJNI.invoke(36, new Object[]{fieldId, fv.rawValue});
            }
        }

        // Field 51 is sent XOR-combined with field 42
        if (decoy != 0L && packageName != null) {
            // If field 42 is absent or 0, field 51 is never sent. For example, 0x1234 ^ 0x00FF =
            // 0x12CB.
            HelperJNI.invoke(36, new Object[]{51, realUid ^ decoy});
        }

        if (!isFilteredKey) {
            String token = ShellInfo.getToken();
            if (!StringUtil.isBlank(token) && !decode("2c3b", 0x2e).equals(token)) {
                JSONObject t = new JSONObject();
                try {
                    t.put(decode("187176677d", 0x79), token);
                } catch (JSONException ignored) {
                }

                FieldData.FieldValue tv = new FieldData.FieldValue();
                tv.encrypted = true;
                tv.type = 2;
                tv.value = t.toString();
                // The token goes out as a one-key JSON object string under id 199.
                HelperJNI.invoke(36, new Object[]{199, tv.value});
            }
        }
    }

    // Decodes a hex string whose bytes are chained with XOR
    public static String decode(String encoded, int seed) {
        String ALPHABET = "0123456789abcdef";
        try {
            // A trailing odd hex character is ignored. Only lowercase hex digits map correctly.
            // Empty input makes bytes[0] throw, so "" is returned.
            int length = encoded.length() / 2;
            char[] chars = encoded.toCharArray();
            byte[] bytes = new byte[length];

            for (int i = 0; i < length; i++) {
                int pos = (i * 2);
                int value = ALPHABET.indexOf(chars[pos]) << 4 | ALPHABET.indexOf(chars[pos + 1]);
                bytes[i] = (byte) value;
            }

            // Seed 0x42 gives mask 0x51. Each byte depends on the previously decoded byte, so
            // decoding must run front to back.
            byte mask = (byte) (seed ^ 0x13);
            bytes[0] = (byte) (bytes[0] ^ 0x77);

            byte previous = bytes[0];
            for (int i = 1; i < length; i++) {
                bytes[i] = (byte) (previous ^ bytes[i] ^ mask);
                previous = bytes[i];
            }

            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
