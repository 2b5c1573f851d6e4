package cn.zenbedex.android.device.util;

import android.content.pm.PackageManager;

public class SuspiciousAppDetector {
    private static final String KEY_STR = "0123456789abcdef";

    /**
     * This uses the same scheme as the other decoders but with its own constants, so hex strings
     * here only decode with this class's keys. Only the low 8 bits of keyRaw matter.
     */
    public static String decrypt(String hexStr, int keyRaw) {
        try {
            int len = hexStr.length() / 2;
            char[] hexChars = hexStr.toCharArray();
            byte[] cipherData = new byte[len];
            for (int i = 0; i < len; i++) {
                int high = KEY_STR.indexOf(hexChars[i * 2]) << 4;
                int low = KEY_STR.indexOf(hexChars[i * 2 + 1]);
                cipherData[i] = (byte) (high | low);
            }
            byte key = (byte) (keyRaw ^ 0x3D);
            cipherData[0] = (byte) (cipherData[0] ^ (0x21 ^ 0x48));
            byte prev = cipherData[0];
            for (int i = 1; i < len; i++) {
                byte encByte = cipherData[i];
                cipherData[i] = (byte) (prev ^ encByte ^ key);
                prev = cipherData[i];
            }
            // Any failure, including empty input, returns "" instead of throwing, so decoding the
            // static fields below cannot fail class initialization.
            return new String(cipherData, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    // ==================== 常量定义 ====================
    public static final String SUSPICIOUS_PACKAGE_1 = decrypt("0a2a24656a252e2b377d653f316b712c303135", 27);
    public static final String SUSPICIOUS_PACKAGE_2 = decrypt("0a69672629666d68743e267c7228256e774d576764606b79323f747362", 88);
    public static final String SUSPICIOUS_PACKAGE_3 = decrypt("0a515f1e115e55504c061e444a10124c5d415e55535a1d074c4b5a", 96);
    public static final String SUSPICIOUS_PACKAGE_4 = decrypt("0a3d33727d32393c206a7228267c7e20312d32393f36", 12);
    public static final String SUSPICIOUS_PACKAGE_5 = decrypt("0a1e10515e111a1f03495f030f0a01020304154851101f19171b1e151a1b", 47);

    // 可疑应用包名列表
    public static final String[] SUSPICIOUS_APPS = {
            decrypt("0a79773639767d78642e366c6238227f636266", 72),
            decrypt("0a303e7f703f34312d677f252b71732d3c203f34323b7c662d2a3b", 1),
            decrypt("0a606e2f206f64617d372f757b212c677e445e6e6d6962703b367d7a6b", 81),
            decrypt("0a5f51101f505b5e42081e424e4b40434245540910515e58565a5f545b5a", 110),
            decrypt("0a717f3e317e75706c263e646a30326c7d617e75737a", 64)
    };

    // ==================== 主要方法 ====================

    /**
     * 检测设备中是否存在大量可疑应用
     *
     * @param pm PackageManager实例
     * @return 如果发现3个或更多可疑应用则返回true，否则返回false
     */
    public static boolean hasSuspiciousApp(PackageManager pm) {
        // Only SUSPICIOUS_APPS is checked, and each package found adds one. Three of the five
        // entries must be present, and a duplicate entry would count twice.
        int count = 0;
        
        // 检查预定义的可疑应用包名列表
        for (String appName : SUSPICIOUS_APPS) {
            if (DeviceInfoHelper.getPackageInfo(pm, appName) != null) {
                count++;
            }
        }

        // 如果发现3个或更多可疑应用，则认为可疑
        return count >= 3;
    }
}
