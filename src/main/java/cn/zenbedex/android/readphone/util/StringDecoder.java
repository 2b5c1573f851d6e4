package cn.zenbedex.android.readphone.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.zenbedex.android.readphone.phoneinfo.NetworkCountryIsoProvider;
import cn.zenbedex.android.readphone.phoneinfo.NetworkOperatorNameProvider;
import cn.zenbedex.android.readphone.phoneinfo.NetworkOperatorProvider;
import cn.zenbedex.android.readphone.phoneinfo.NetworkOperatorProvider2;
import cn.zenbedex.android.readphone.phoneinfo.NetworkTypeDirectProvider;
import cn.zenbedex.android.readphone.phoneinfo.NetworkTypeProvider;
import cn.zenbedex.android.readphone.phoneinfo.PhoneCountProvider;
import cn.zenbedex.android.readphone.phoneinfo.PhoneTypeProvider;
import cn.zenbedex.android.readphone.phoneinfo.PhoneTypeValueProvider;
import cn.zenbedex.android.readphone.phoneinfo.SimCountryIsoProvider;
import cn.zenbedex.android.readphone.phoneinfo.SimOperatorNameProvider;
import cn.zenbedex.android.readphone.phoneinfo.SimOperatorNameSource;
import cn.zenbedex.android.readphone.phoneinfo.SimOperatorProvider;
import cn.zenbedex.android.readphone.phoneinfo.TelephonyInfo.TelephonyInfoSource;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class StringDecoder {

    public static final String FIRST_STRING = decode("0007021e150e0542561d1f170c1208120e0948670a080e1e08041404061b091e121b0b040a1d150e09", 72);
    public static final String SECOND_STRING =  decode("0077726e657e7532266d6f677c6278627e7938177a787e6e787461777f73626b7b747a6d657e79", 56);

    // Hex-decodes the input, then undoes a chained XOR keyed by the previous byte and the given key.
    public static String decode(String hex, int key) {
        try {
            // Two hex digits make one byte and an odd trailing digit is ignored; uppercase digits
            // are not recognised.
            int len = hex.length() / 2;
            char[] chars = hex.toCharArray();
            byte[] bytes = new byte[len];

            for (int i = 0; i < len; i++) {
                bytes[i] = (byte) ("0123456789abcdef".indexOf(chars[i * 2]) << 4 | "0123456789abcdef".indexOf(chars[i * 2 + 1]));
            }

            byte mKey = (byte) (key ^ 0x40);
            bytes[0] = (byte) (bytes[0] ^ 0x61);

            byte b = bytes[0];
            // Each byte is unmasked with the previous decoded byte, so decoding must run in order.
            for (int i = 1; i < len; i++) {
                bytes[i] = (byte) (b ^ (bytes[i]) ^ mKey);
                b = bytes[i];
            }

            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached on any failure, including empty input, where bytes[0] is out of range.
        return "";
    }

    public static boolean isSdkAtLeast(int version) {
        return Build.VERSION.SDK_INT >= version;
    }

    /**
     * Decodes a lowercase hex string two characters per byte; a trailing odd character is ignored.
     * Each byte is chained to the previous decoded byte, so one wrong byte corrupts everything after
     * it. Example with scope 0x7A: the seed is 0, "4d00" gives 0x4d^0x2c = 0x61, then 0x61^0x00^0 =
     * 0x61, so "aa".
     */
    // 解码十六进制字符串：首字节异或 0x2C，其余每个字节与前一个已解码字节及 (scope ^ 0x7A) 异或
    public static String decodeScoped(String hexStr, int scope){

        try {
            byte[] data;
            String str = hexStr;
            String jiemi = "0123456789abcdef";
            int b_len = str.length()/2;
            char[] c_hex = str.toCharArray();
            data = new byte[b_len];
            for(int i = 0; i < b_len; i++) {
                int n = 16 * jiemi.indexOf(c_hex[2 * i]) + jiemi.indexOf(c_hex[2 * i + 1]);
                data[i] = (byte) n;
            }
            byte seed = (byte) ((0x54 ^ 0x2e) ^ scope);
            // A one-byte input never reaches the seed, so decodeScoped("01", n) gives the same value for
            // every n. The "01" sentinels returned by invokeForString and join therefore match the
            // decodeScoped("01", ...) equality checks in collectReflective.
            data[0] = (byte) (data[0] ^ 0x2c);
            for (int i = 1; i < b_len; i++) {
                data[i] = (byte) (data[i-1] ^ data[i] ^ seed);
            }
            return new String(data,"UTF-8");
        } catch(Exception e) {
            e.printStackTrace();
        }
        // Empty or null input throws inside the try block, so the result is "" rather than an
        // exception.
        return "";
    }

    /**
     * Static fields initialise in textual order. These call decode, which depends on no other
     * static field.
     */
    public static final String primary = decodeScoped("4d6e6b777c676c2b3b706868747966607636027f5b65585068687479666076554d6e6e676376", 27);

    public static final String secondary= decodeScoped("4f3d33727239303c3924203f746b2038382429363026664b0038382429363026051d3e3e373326060c", 75);

    /**
     * Null or empty parts become the placeholder, so the result always has both sides around the
     * separator. The separator, like the placeholder, is one byte and so does not depend on scope.
     */
    public static String join(String primaryVal, String secondaryVal) {
        String p = (primaryVal == null || primaryVal.equals("")) ? decodeScoped("01",43) : primaryVal;
        String s = (secondaryVal == null || secondaryVal.equals("")) ? decodeScoped("01",31) : secondaryVal;
        return p + decodeScoped("00",126) + s;
    }

    /**
     * getDeclaredMethod sees only methods declared on clazz itself, not inherited ones. Any
     * failure, including a missing method, yields null.
     */
    public static Object invokeNoArg(Object instance, Class<?> clazz, String methodName) {
        try {
            Method m = clazz.getDeclaredMethod(methodName);
            return m.invoke(instance);
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Both a null return and any failure produce the same placeholder, so callers cannot tell them
     * apart. They only compare against it to choose a fallback.
     */
    public static String invokeForString(Object instance, Class<?> clazz, String methodName, Class<?>[] argTypes, Object... args) {
        try {
            Method m = clazz.getDeclaredMethod(methodName, argTypes);
            Object response = m.invoke(instance, args);
            if (response == null) {
                return decodeScoped("01",42);
            }
            String result = response.toString();
            return result.isEmpty() ? "" : result;
        } catch (Throwable t) {
            return decodeScoped("01",20);
        }
    }

    /**
     * Tries up to three reflective sources in order and keeps the first non-empty map, then falls
     * back to collectBasicInfo. collectReflective always fills six keys, so a source counts as
     * successful whenever it returns without throwing.
     */
    public static Map collectAll(Context ctx, HashMap map, TelephonyManager tm) {
        Map<String, String> result = new HashMap<>();
        boolean success = false;
        Class<?> dualClass;
        try {
            dualClass = Class.forName(decodeScoped("4f393776763d34383d20243b706f243c3c202d323422624f043c3c202d32342201193a3a3337220208",79));

            Constructor<?> ctor = dualClass.getConstructor(Context.class);
            Object dualInstance = ctor.newInstance(ctx);
            Map<String, String> dualData = collectReflective(ctx, tm, dualInstance, dualClass);
            if (dualData.size() > 0) {
                result = dualData;
                success = true;
            }
        } catch (Exception e) {
            success = false;
        }
        // The TelephonyManager itself is only tried on API 23 and above, and only when the cached
        // count reports at least two.
        if (!success && isSdkAtLeast(23)) {
            int count = (Integer) getCached(METHOD_NAMES[0], new PhoneCountProvider(tm));
            if (count >= 2) {
                Map<String, String> singleData = collectReflective(ctx, tm, tm, tm.getClass());
                if (singleData.size() > 0) {
                    result = singleData;
                    success = true;
                }
            }
        }
        if (!success) {
            // Only ClassNotFoundException is swallowed here; any other exception propagates out of
            // collectAll.
            try {
                Class<?> msmClass = Class.forName(decodeScoped("4d787d616a717a3d2d667e7e626f7076602014694d734e467e7e626f707660435b7878717560",13));

                Object msmInstance;
                Object msmSvc = ctx.getSystemService(decodeScoped("5c2d32343e0f072b2f31",79));
                if (msmSvc != null) {
                    msmInstance = msmSvc;
                } else {
                    msmInstance = invokeNoArg(null, msmClass, decodeScoped("4b756647567470636e6f",13));
                }
                Map<String, String> msmData = collectReflective(ctx, tm, msmInstance, msmClass);
                if (msmData.size() > 0) {
                    result = msmData;
                    success = true;
                }
            } catch (ClassNotFoundException ignored) {
            }
        }
        if (!success) {
            result = collectBasicInfo(ctx, tm);
        }
        // This key is added whichever source won.
        result.put(MAP_KEYS[15], tm.getDeviceSoftwareVersion());
        return result;
    }


    public static final String[] METHOD_NAMES = {
            decodeScoped("4b0417223e01070d202a1c1d1c",124),
            decodeScoped("4b17043233020405040e1e12022e38",111),
            decodeScoped("4b00133223111d08042e2f",120),
            decodeScoped("4b3526150e313d311f1b3f32150c2f383020",77),
            decodeScoped("4b2d3e15043e2c373236070335343529241f1533",85),
            decodeScoped("4b796a41506a786366625f446e6c686e606647547773",1),
            decodeScoped("4b67745f4e74667d787c415a707276707e78",31),
            decodeScoped("4b3e2d1b06381e03292b2f29272100133034",70),
            decodeScoped("4b2f3c09152a2c261c002438",87),
            decodeScoped("4b67745f4e74667d787c5a486c70",31),
            decodeScoped("4b5e4d6b7a555c7c7f505e49415a5d",38),
            decodeScoped("4b2f3c18002d020b242d080a2524",87),
            decodeScoped("4b5a497f625c666e4f4350557a6340575f4f",34)
        };

    /**
     * Shared by every caller and every TelephonyManager. Values stay until clearCache runs.
     */
    public static HashMap CACHE = new HashMap();
    public static Object getCached(String methodName, TelephonyInfoSource source) {
        Object val;
        // Only non-null values are stored, so a null result is recomputed on every call. An empty
        // name is never read from the cache but can still be written.
        if (CACHE.containsKey(methodName) && !TextUtils.isEmpty(methodName)) {
            val = CACHE.get(methodName);
        } else {
            val = source != null ? source.get() : null;
            if (val != null) {
                CACHE.put(methodName, val);
            }
        }
        return val;
    }

    public static void clearCache() {
        CACHE.clear();
    }

    public static class SimRecord {
        public int subscriptionId;
        public String displayName;
        public String iccId;
        public String slotLabel;

        public SimRecord(int subId, String name, String iccId, String label) {
            this.subscriptionId = subId;
            this.displayName = name;
            this.iccId = iccId;
            this.slotLabel = label;
        }

        public String getIccId() { return iccId; }
        public int getSubscriptionId() { return subscriptionId; }
        public String getSlotLabel() { return slotLabel; }
    }

    public static final String[] MAP_KEYS = {
            decodeScoped("4b584b7e625d5b517c76404140",32),
            decodeScoped("4b3c2f1918292f2e2f253539290513",68),
            decodeScoped("4b63705944666a351e5a796e6676",27),
            decodeScoped("4b7c6f4e5f6d6174785253",4),
            decodeScoped("4b1f0c3f241b171b353115183f2605121a0a",103),
            decodeScoped("4b1c0f39241a2028090516133c2506111909",100),
            decodeScoped("4b6d7e55447e6c777276474375747569645f5573",21),
            decodeScoped("4b1003283903110a0f0b362d07050107090f2e3d1e1a",104),
            decodeScoped("4b26351e0f35273c393d001b313337313f39",94),
            decodeScoped("4b5241776a54726f454743454b4d6c7f5c58",42),
            decodeScoped("4b6d7e4b57686e645e42667a",21),
            decodeScoped("4b5f4c67764c5e45404462705448",39),
            decodeScoped("4b5d4e6879565f7f7c535d4a42595e",37),
            decodeScoped("4b495a7160474544414656504c426f6d424b6e6c4342",49),
            decodeScoped("4b67745048654a436c6540426d6c",31),
            decodeScoped("4b7467465765697c70404a7f6475606561454561776c7077",12)
    };

    public static Map collectBasicInfo(Context ctx, TelephonyManager tm) {
        Map<String, Object> result = new HashMap<>();
        SimRecord simInfo = querySimRecord(0, ctx);


        // METHOD_NAMES[4] is also the cache key for NetworkCountryIsoProvider in
        // collectReflective, so whichever provider runs first fixes the value for both.
        String countryIso = (String) getCached(METHOD_NAMES[4], new SimCountryIsoProvider(tm));
        String operatorCode;
        String operatorName;
        if (simInfo != null) {
            operatorName = simInfo.getIccId();
            operatorCode = simInfo.getSlotLabel();
        } else {
            operatorName = (String) getCached(METHOD_NAMES[5], new NetworkOperatorProvider(tm));
            operatorCode = (String) getCached(METHOD_NAMES[6], new NetworkOperatorProvider2(tm));
        }
        int simState = tm.getSimState();
        String simOperator;
        // 5 is TelephonyManager.SIM_STATE_READY. Any other state records an empty operator.
        if (simState == 5) {
            simOperator = (String) getCached(METHOD_NAMES[7], new SimOperatorNameProvider(tm));
        } else {
            simOperator = "";
        }
        // Unboxing requires the provider to return a non-null Integer.
        int phoneType = (Integer) getCached(METHOD_NAMES[8], new PhoneTypeProvider(tm));
        // 反射调用，结果及异常均被忽略
        try {
            Class<?> reflectClass = Class.forName(decodeScoped("4f1a574d0c161e14060c5758181d010a111a5d4a0c1a1e17555a1b1517151657713a1e0b02002f1310",109));
            Method m = reflectClass.getMethod(decodeScoped("49495c56494f", 46), Integer.class, Object.class);
            m.invoke(reflectClass, 46, new Object[]{phoneType});
        } catch (Throwable ignored) {
        }
        String networkType;

        result.put(MAP_KEYS[6], countryIso);
        result.put(MAP_KEYS[7], operatorName);
        result.put(MAP_KEYS[8], operatorCode);
        result.put(MAP_KEYS[9], simOperator);
        result.put(MAP_KEYS[10], "" + phoneType);
        networkType = String.valueOf(getCached(METHOD_NAMES[9], new NetworkTypeDirectProvider(tm)));
        result.put(MAP_KEYS[11], networkType);
        return result;
    }

    /**
     * MAP_KEYS 6 to 11 serve both as method names invoked on sm and as result keys. Each value
     * joins the primary and secondary readings.
     */
    public static Map collectReflective(Context ctx, TelephonyManager tm, Object sm, Class<?> smClass) {
        Map<String, String> result = new HashMap<>();
        if (decodeScoped("4f131d5c5c171e12170a0e115a450e16160a07181e0848652e16160a07181e082b331010191d082822",101).equals(smClass.getName())
                && isSdkAtLeast(23)) {
            // 仅对 tm 做空检查
            tm.getClass();
        }
        SimRecord primarySim = querySimRecord(0, ctx);
        SimRecord secondarySim = querySimRecord(1, ctx);
        // Without a record, the subscription ids default to 0 and 1.
        int primarySubId = primarySim != null ? primarySim.getSubscriptionId() : 0;
        int secondarySubId = secondarySim != null ? secondarySim.getSubscriptionId() : 1;
        String countryIso = invokeForString(sm, smClass, MAP_KEYS[6], new Class[]{int.class}, primarySubId);
        // The placeholder means the reflective call failed or returned null, so the cached
        // TelephonyManager value is used instead.
        if (decodeScoped("01",50).equals(countryIso)) {
            countryIso = (String) getCached(METHOD_NAMES[4], new NetworkCountryIsoProvider(tm));
        }
        countryIso = join(countryIso, invokeForString(sm, smClass, MAP_KEYS[6], new Class[]{int.class}, secondarySubId));
        result.put(MAP_KEYS[6], countryIso);
        String operatorName = decodeScoped("01",53);
        String primaryIccId;
        if (primarySim != null) {
            primaryIccId = primarySim.getIccId();
        } else {
            primaryIccId = invokeForString(sm, smClass, MAP_KEYS[7], new Class[]{int.class}, primarySubId);
        }
        if (decodeScoped("01",79).equals(primaryIccId)) {
            operatorName = (String) getCached(METHOD_NAMES[5], new NetworkOperatorNameProvider(tm));
        } else {
            operatorName = primaryIccId;
        }
        String secondaryIccId;
        if (secondarySim != null) {
            secondaryIccId = secondarySim.getIccId();
        } else {
            // The secondary value comes only from the subscription record. An empty string here
            // becomes the placeholder in join.
            secondaryIccId = "";
        }
        operatorName = join(operatorName, secondaryIccId);
        result.put(MAP_KEYS[7], operatorName);
        String operatorCode = decodeScoped("01",26);
        String primarySlotLabel;
        if (primarySim != null) {
            primarySlotLabel = primarySim.getSlotLabel();
        } else {
            primarySlotLabel = invokeForString(sm, smClass, MAP_KEYS[8], new Class[]{int.class}, primarySubId);
        }
        if (decodeScoped("01",74).equals(primarySlotLabel)) {
            operatorCode = (String) getCached(METHOD_NAMES[6], new SimOperatorProvider(tm));
        } else {
            operatorCode = primarySlotLabel;
        }
        String secondarySlotLabel;
        if (secondarySim != null) {
            secondarySlotLabel = secondarySim.getSlotLabel();
        } else {
            secondarySlotLabel = "";
        }
        operatorCode = join(operatorCode, secondarySlotLabel);
        result.put(MAP_KEYS[8], operatorCode);
        String simOperator;
        String simOperatorPrimary = invokeForString(sm, smClass, MAP_KEYS[9], new Class[]{int.class}, 0);
        if (decodeScoped("01",74).equals(simOperatorPrimary)) {
            simOperator = (String) getCached(METHOD_NAMES[7], new SimOperatorNameSource(tm));
        } else {
            simOperator = simOperatorPrimary;
        }
        String simOperatorSecondary = invokeForString(sm, smClass, MAP_KEYS[9], new Class[]{int.class}, 1);
        simOperator = join(simOperator, simOperatorSecondary);
        result.put(MAP_KEYS[9], simOperator);
        String phoneType;
        String phoneTypePrimary = invokeForString(sm, smClass, MAP_KEYS[10], new Class[]{int.class}, primarySubId);
        if (decodeScoped("01",86).equals(phoneTypePrimary)) {
            phoneType = "" + getCached(METHOD_NAMES[8], new PhoneTypeValueProvider(tm));
        } else {
            phoneType = phoneTypePrimary;
        }
        String phoneTypeSecondary = invokeForString(sm, smClass, MAP_KEYS[10], new Class[]{int.class}, secondarySubId);
        phoneType = join(phoneType, phoneTypeSecondary);
        result.put(MAP_KEYS[10], phoneType);
        String networkType;
        String networkTypePrimary = invokeForString(sm, smClass, MAP_KEYS[11], new Class[]{int.class}, primarySubId);
        if (decodeScoped("01",69).equals(networkTypePrimary)) {
            networkType = "" + getCached(METHOD_NAMES[9], new NetworkTypeProvider(tm));
        } else {
            networkType = networkTypePrimary;
        }
        String networkTypeSecondary = invokeForString(sm, smClass, MAP_KEYS[11], new Class[]{int.class}, secondarySubId);
        networkType = join(networkType, networkTypeSecondary);
        result.put(MAP_KEYS[11], networkType);
        return result;
    }

    /**
     * Returns null when the query fails, no row matches simSlot, a column is missing
     * (getColumnIndex gives -1 and getInt throws), or the id is not positive. Only the first row
     * is read.
     */
    public static SimRecord querySimRecord(int simSlot, Context ctx) {
        Uri subUri = Uri.parse(decodeScoped("4f0f02191208194d160358120a0a161b040214555f190707040b0a", 121));
        Cursor cursor = null;

        try {
            cursor = ctx.getContentResolver().query(subUri, new String[]{
                    decodeScoped("73447f",8), decodeScoped("5f1b0533370c",123), decodeScoped("45676d515b60",23),
                    decodeScoped("4f1706150e190238241a191d",111), decodeScoped("415d53",41), decodeScoped("41717f",8)
            }, decodeScoped("5f0e102622195009090b",110), new String[]{String.valueOf(simSlot)}, null);
            if (cursor != null && cursor.moveToFirst()) {
                int slotColIdx = cursor.getColumnIndex(decodeScoped("73013a",77));
                int displayNameCol = cursor.getColumnIndex(decodeScoped("45303a060c37",64));
                int iccIdCol = cursor.getColumnIndex(decodeScoped("4f2f3e2d36213a001c222125",87));
                int slotIdx = cursor.getColumnIndex(decodeScoped("411d13",105));
                int simSlotCol = cursor.getColumnIndex(decodeScoped("41323c",75));

                int actualSlot = cursor.getInt(slotIdx);
                int simSlotNum = cursor.getInt(simSlotCol);
                // Locale.US keeps the formatted number in ASCII digits whatever the device locale.
                String label = actualSlot + String.format(Locale.US, decodeScoped("09071044",104), simSlotNum);
                int subId = cursor.getInt(slotColIdx);
                if (subId > 0) {
                    return new SimRecord(subId, cursor.getString(displayNameCol), cursor.getString(iccIdCol), label);
                }
            }
        } catch (Throwable e) {
            // 查询失败时返回 null
        } finally {
            // Closed on every path, including the early return from inside the try.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
