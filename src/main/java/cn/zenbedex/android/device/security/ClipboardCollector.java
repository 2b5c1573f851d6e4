/*
 * Reads an identifier, a token and a key from the content provider at CONTENT_URI through
 * Bundle-based provider calls. All provider, method and result-key names are stored as hex
 * strings, which decode turns into text when the class loads. isAvailable asks the provider
 * whether the feature is on. The three getters return null unless the public enabled flag is true,
 * and otherwise go through callProvider. collect runs no query and reports the collector to the
 * listener at once, and provider failures go to addError and come back as false or null.
 */
package cn.zenbedex.android.device.security;

import android.content.ContentProviderClient;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import cn.zenbedex.android.device.security.AbstractCollector;
import cn.zenbedex.android.device.security.ConnectionListener;

import java.util.concurrent.ScheduledThreadPoolExecutor;

public class ClipboardCollector extends AbstractCollector {

    /**
     * These constants are decoded once during static initialization, and a decode that throws
     * leaves an empty string.
     */
    public static final Uri CONTENT_URI = Uri.parse(decode("174c415a514b5a0e55400c4d00005b574b480f074d414b5a5d5d4d16064d414b5a5d5d4d", 99));
    private static final String METHOD_QUERY_ENABLED = decode("1d53696f4c4956544f", 106);
    private static final String METHOD_QUERY_TOKEN = decode("137d6e44717772", 92);
    private static final String METHOD_QUERY_ID = decode("13263506332c29", 7);
    private static final String METHOD_QUERY_KEY = decode("132f3c182d2520", 14);

    private static final String KEY_RESPONSE_ID = decode("1d43", 109);
    private static final String KEY_RESPONSE_TOKEN = decode("1d33", 29);
    private static final String KEY_RESPONSE_KEY = decode("1d68", 70);
    private static final String KEY_ENABLED = decode("1d263c3a393c23213a", 31);
    private static final String KEY_RESPONSE_STATUS = decode("172d2a20", 2);

    /**
     * Nothing in this class assigns it, so a caller must set it true before any getter queries the
     * provider.
     */
    public boolean enabled;

    public ClipboardCollector(Context context, ConnectionListener registry) {
        super(context, registry);
    }

    @Override
    public String getRemoteKey() {
        // The key and id queries pass this app's package name as the call argument, while the
        // token query passes null.
        return !enabled ? null : callProvider(METHOD_QUERY_KEY, KEY_RESPONSE_KEY, resolvePackageName());
    }

    @Override
    public String getAction() {
        return decode("3a1814080b", 32);
    }

    @Override
    public void collect(ScheduledThreadPoolExecutor scheduler){
        // Reports the collector as connected straight away, because its queries run synchronously
        // on whichever thread calls the getters.
        this.listener.onConnected(this);
    }

    @Override
    public String getRemoteToken() {
        return !enabled ? null : callProvider(METHOD_QUERY_TOKEN, KEY_RESPONSE_TOKEN, null);
    }

    @Override
    public boolean isAvailable () {
        return queryEnabled();
    }

    private boolean queryEnabled() {
        try {
            Bundle bundle = null;

            // From API 17 an unstable client is used, so a crash in the provider's process arrives
            // as an exception caught below. A null client leaves bundle null and gives false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                //create ContentProviderClient
                @SuppressWarnings("ResourceType")ContentProviderClient client = context.getContentResolver().acquireUnstableContentProviderClient(CONTENT_URI);
                if (client != null){
                    bundle = client.call(METHOD_QUERY_ENABLED, null, null);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        client.close();
                    } else {
                        client.release();
                    }
                }
            } else {
                bundle = context.getContentResolver().call(CONTENT_URI, METHOD_QUERY_ENABLED, null, null);
            }

            // The status must be exactly 0, and a missing status reads as -1 and gives false. With
            // status 0, a missing enabled entry counts as enabled.
            if (bundle != null && bundle.getInt(decode("17282f25", 7), -1) == 0) {
                return bundle.getBoolean(KEY_ENABLED, true);
            }
        } catch (Exception e) {
            addError(e);
        }
        return false;
    }

    @Override
    public String getRemoteId() {
        return !enabled ? null : callProvider(METHOD_QUERY_ID, KEY_RESPONSE_ID, resolvePackageName());
    }

    /**
     * Prefers ApplicationInfo.packageName and falls back to Context.getPackageName when that is
     * null or empty.
     */
    private String resolvePackageName() {
        ApplicationInfo info = context.getApplicationInfo();

        if (info != null && !TextUtils.isEmpty(info.packageName))
            return info.packageName;

        return context.getPackageName();
    }

    /**
     * Uses the same client handling as queryEnabled. It returns the string under returnKey only
     * when the status is 0, so a missing value, even with status 0, still gives null.
     */
    private String callProvider(String methodName, String returnKey, String arg) {
        try {
            Bundle bundle = null;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                //create ContentProviderClient
                @SuppressWarnings("ResourceType")ContentProviderClient client = context.getContentResolver().acquireUnstableContentProviderClient(CONTENT_URI);
                if(client != null) {
                    bundle = client.call(methodName, arg, null);

                    //close ContentProviderClient
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        client.close();
                    } else {
                        client.release();
                    }
                }
            } else {
                bundle = context.getContentResolver().call(CONTENT_URI, methodName, arg, null);
            }

            if (bundle != null && bundle.getInt(KEY_RESPONSE_STATUS, -1) == 0)
                return bundle.getString(returnKey);
        } catch (Exception e) {
            addError(e);
        }
        return null;
    }

    /**
     * Turns each pair of lowercase hex digits into one byte and ignores a trailing odd digit. A
     * character outside 0-9a-f makes indexOf return -1 and garbles that byte instead of throwing.
     * Later bytes depend on earlier output, so they must be decoded in order. Null or empty input
     * throws inside the try, empty input at dataByte[0], and returns "" after printing the stack
     * trace.
     */
    public static String decode(String data, int key) {
        try {
            int dataLen = data.length() / 2;

            char[] dataChar = data.toCharArray();

            byte[] dataByte = new byte[dataLen];

            String HEX = "0123456789abcdef";

            for (int i = 0; i < dataLen; i++) {
                int pos = i * 2;

                dataByte[i] = (byte) (HEX.indexOf(dataChar[pos]) << 4 | HEX.indexOf(dataChar[pos + 1]));
            }

            // k becomes 35 XOR the low eight bits of key, since the compound assignment narrows to
            // byte; for key 0 it stays 35.
            byte k = 35;

            for (int i = 0; i < 1; i++) {
                k ^= key;
            }

            dataByte[0] ^= 116;

            byte d = dataByte[0];

            // each byte is chained with the previously decoded byte
            for (int i = 1; i < dataLen; i++) {
                dataByte[i] ^= d;
                dataByte[i] ^= k;

                // d takes the decoded value, not the input byte, so one wrong input byte corrupts
                // every byte after it.
                d = dataByte[i];
            }

            return new String(dataByte, "UTF-8");
        }
        catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
