/*
 * Supplies a token from a bound remote service. Binding uses createIntent and getAction, and
 * onServiceConnected wraps the binder and then reports this source to its listener. Every later
 * query goes through the stored interface and returns null on failure. Names used for binding and
 * for the version lookup come from decode, which turns a hex string and a small key into text
 * through a chained XOR. The static strings are decoded once, when the class loads.
 */
package cn.zenbedex.android.device.security;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import cn.zenbedex.android.device.security.AbstractServiceBinder;
import cn.zenbedex.android.device.security.ConnectionListener;
import cn.zenbedex.android.device.ClientUtil;
import unnamed.TokenService;

public class TokenInfoSource extends AbstractServiceBinder {

    /**
     * Set only in onServiceConnected and null until then, so every query made before binding
     * returns null.
     */
    public TokenService remote;

    public TokenInfoSource(Context context, ConnectionListener registry) {
        super(context, registry);
    }
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // remote is set before the listener is told, so a query from onConnected already reaches
        // the service.
        this.remote = TokenService.Stub.asInterface(service);

        listener.onConnected(this);
    }

    @Override
    public boolean isAvailable() {
        // Each check makes a live binder call, and the source counts as available only when the
        // token comes back non-empty.
        return !TextUtils.isEmpty(getRemoteToken());
    }

    /**
     * This source supplies only a token; the id is always null.
     */
    @Override
    public String getRemoteId() {
        return null;
    }

    @Override
    public String getRemoteKey() {
        // The key is always null for this source.
        return null;
    }

    @Override
    public String getRemoteToken() {
        try {
            // Unlike the other binder, queryToken takes no package argument. Any binder failure
            // returns null.
            TokenService remote = getRemote();
            if (remote != null) return remote.queryToken();
        } catch (Throwable ignore) {}
        return null;
    }


    public final static char[] DIGITS_UPPER = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'A', 'B', 'C', 'D', 'E', 'F' };

    public final static char[] DIGITS_LOWER = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'a', 'b', 'c', 'd', 'e', 'f' };


    /**
     * Reads data as pairs of lowercase hex digits into bytes. It XORs the first byte with 103 and
     * each later byte with the previous decoded byte and k. Any exception prints its stack trace
     * and yields "".
     */
    public static String decode(String data, int key) {
        try {
            // An odd length drops the last digit, so 7 characters give 3 bytes.
            int dataLen = data.length() / 2;

            char[] dataChar = data.toCharArray();

            byte[] dataByte = new byte[dataLen];

            String HEX = "0123456789abcdef";

            for (int i = 0; i < dataLen; i++) {
                int pos = i * 2;

                // For example, the pair "a5" gives 10 << 4 | 5 = 165, stored as byte -91.
                dataByte[i] = (byte) (HEX.indexOf(dataChar[pos]) << 4 | HEX.indexOf(dataChar[pos + 1]));
            }

            // For example, key 8 gives k = 41 ^ 8 = 33.
            byte k = 41;

            for (int i = 0; i < 1; i++) {
                k ^= key;
            }

            // This file's first-byte constant (103) and base k (41) differ from the other decode
            // copies. A string encoded for one class cannot be decoded by another.
            dataByte[0] ^= 103;

            byte d = dataByte[0];

            // each byte is chained with the previously decoded byte
            for (int i = 1; i < dataLen; i++) {
                dataByte[i] ^= d;
                dataByte[i] ^= k;

                // d holds the decoded byte, so a single wrong byte garbles every byte after it.
                d = dataByte[i];
            }

            // Invalid UTF-8 sequences become replacement characters rather than an exception.
            return new String(dataByte, "UTF-8");
        }
        catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Like the other static strings below, this is decoded once when the class loads; a failed
     * decode leaves "" in its place.
     */
    private static final String REMOTE_VERSION = decode("153c606d363d24296b793236203b2720616a29393d", 8);


    public static final String REMOTE_NAME = decode("30120b09061f", 37);

    private String getRemoteName() {
        // The stored value goes through two decoding steps: the local decode when the class loads,
        // then NativeHelper.decode on every call.
        return ClientUtil.NativeHelper.decode(REMOTE_VERSION);
    }

    @Override
    public String getRemoteVersion() {
        return getRemoteName();
    }

    private static final String ACTION = decode("2f4940424658", 125);

    @Override
    public String getAction() {
        // createIntent does not use this value; it decodes its own action string instead.
        return ACTION;
    }

    private static final String PACKAGE = decode("04757b3a3f646d6f6b753e3f666774", 80);


    @Override
    public Intent createIntent() {
        // Unlike the static strings, this action is decoded again on every createIntent call.
        Intent intent = new Intent(decode("047678392160717760273b656f71707b6965707c311b656f717d776d76766c6d7e65707c", 83));
        // setPackage limits the action intent to one package. Android 5.0 and later reject binding
        // with an implicit service intent.
        intent.setPackage(PACKAGE);
        return intent;
    }

    private TokenService getRemote() {
        return remote;
    }
}
