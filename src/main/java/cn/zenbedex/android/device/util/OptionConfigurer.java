/*
 * Copies a TDOption's settings into the static Config and EncodedStrings fields, filling in
 * defaults and lower bounds where the option leaves gaps. Fixed text such as level names and URLs
 * is stored hex-encoded and recovered through decode at the point of use. configure must run
 * before code that reads these static fields, and each call overwrites the values from the
 * previous call.
 */
package cn.zenbedex.android.device.util;

import android.text.TextUtils;

import cn.zenbedex.android.app.EncodedStrings;
import cn.zenbedex.android.app.config.Config;
import cn.zenbedex.android.app.util.AppContext;
import cn.zenbedex.android.shell.TDOption;
import cn.zenbedex.android.shell.common.CommonUtils;

public class OptionConfigurer {

    // Hex-decodes the input, then undoes a chained XOR keyed by the given value.
    public static String decode(String ciphertext, int key) {
        // An empty input fails on bytes[0] and falls into the catch, so the result is "". With an
        // odd length, the last character is ignored.
        try {
            char[] chars = ciphertext.toCharArray();
            byte[] bytes = new byte[ciphertext.length() / 2];
            String nibbles = "0123456789abcdef";

            for (int i = 0; i < bytes.length; i++) {
                int high = nibbles.indexOf(chars[2 * i]);
                int low = nibbles.indexOf(chars[2 * i + 1]);
                bytes[i] = (byte) (high << 4 | low);
            }

            // Only the low byte of the key matters. For example, key 1 gives 1 ^ 0x21 = 0x20.
            byte keyByte = (byte) (key ^ 0x21);
            byte last;

            // The first byte is XORed only with the constant, so a one-byte input decodes the same
            // way for every key.
            bytes[0] ^= 40;
            last = bytes[0];

            for (int i = 1; i < bytes.length; i++) {
                // Each byte is chained to the already-decoded previous byte, so bytes must be
                // processed in order.
                bytes[i] ^= last;
                bytes[i] ^= keyByte;
                last = bytes[i];
            }

            return new String(bytes, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    public static void configure(TDOption option) {
        Config.partnerCode = option.getPartnerCode();
        Config.appName = option.getAppName();

        if (TextUtils.isEmpty(Config.partnerCode)) {
            Config.partnerCode = CommonUtils.getDefaultPartnerCode(AppContext.getAppContext());
        }

        // This copy comes after the default is filled in, so EncodedStrings never receives an
        // empty partner code when a default exists.
        EncodedStrings.partnerCode = Config.partnerCode;

        if (TextUtils.isEmpty(Config.appName)) {
            Config.appName = CommonUtils.getDefaultAppName(AppContext.getAppContext());
        }

        Config.environment = option.getEnvironment();
        Config.waitTime = option.getWaitTime();
        // This sets a floor of 5120. For example, a requested size of 1000 becomes 5120.
        Config.blackBoxMaxSize = Math.max(option.getBlackBoxMaxSize(), 5 * 1024);
        Config.domain = option.getDomain();
        Config.customProcessName = option.getCustomProcessName();
        Config.enterpriseUrl = option.getEnterpriseUrl();
        Config.customFilePath = option.getCustomFilePath();
        Config.apkSignedSHA256 = option.getApkSignedSHA256();
        Config.applicationIdSHA256 = option.getApplicationIdSHA256();

        String collectLevel = option.getCollectLevel();

        // If no level matches, collectLevelCode keeps its previous value.
        if (decode("64", 43).equals(collectLevel)) {
            Config.collectLevelCode = 0;
        } else if (decode("65", 83).equals(collectLevel)) {
            Config.collectLevelCode = 1;
        } else if (decode("60", 49).equals(collectLevel)) {
            Config.collectLevelCode = 2;
        }

        Config.httpTimeout = Math.max(option.getHttpTimeout(), 2 * 1000);
        EncodedStrings.tdChannel = option.getTDChannel();

        String baseUrl;

        // Without a custom domain, the environment chooses between the two built-in URLs.
        // Otherwise a fixed suffix is appended to the domain.
        if (TextUtils.isEmpty(Config.domain)) {
            String domain;

            if (decode("580f10061c1b1a100b0c", 44).equals(Config.environment)) {
                domain = decode("40021e1a1d570b1e57084044051f171d0f055e5e150f455011140803181349727909411c0317111b17555a07021f", 63);
            } else {
                domain = decode("40534f4b4c065a4f06594b5e59481515544e464c5e540f0f445e140140455952494218232858104d5246404a46040b56534e", 110);
            }

            baseUrl = domain;
        } else {
            String domain = Config.domain;
            domain += decode("072263667a716a613b000b7b336e7165636965272875706d", 77);
            baseUrl = domain;
        }

        EncodedStrings.baseUrl = baseUrl;

        // A non-empty enterpriseUrl overrides whichever base URL was chosen above.
        if (!TextUtils.isEmpty(Config.enterpriseUrl)) {
            EncodedStrings.baseUrl = Config.enterpriseUrl;
        }

        // Each bit sets its own flag. For example, mask 10 (2|8) sets flag2 and flag8 and clears
        // the other flags.
        int mask = option.getMask();
        Config.flag2 = (mask & 2) != 0;
        Config.flag8 = (mask & 8) != 0;
        Config.flag16 = (mask & 16) != 0;
        Config.flag32 = (mask & 32) != 0;
        Config.flag256 = (mask & 256) != 0;
        Config.flag1 = (mask & 1) != 0;
        Config.flag512 = (mask & 512) != 0;
        Config.flag64 = (mask & 64) != 0;
        Config.flag2048 = (mask & 2048) != 0;
        Config.flag8192 = (mask & 8192) != 0;
    }
}
