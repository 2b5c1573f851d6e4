/*
 * Base for sources that each report a value, an info string, readiness and a log to a
 * ConnectionListener. Each InfoSource method forwards through a chain of overridable methods, and
 * every chain ends in a default of null or false. A subclass therefore changes the interface
 * result by overriding any one link. setExecutor leads through collect and start to onConnected,
 * so a source with nothing to bind is readable at once. Diagnostic text collects in the shared
 * lines list, and getLog joins it.
 */
package cn.zenbedex.android.device.security;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;

public abstract class AbstractCollector implements InfoSource {
    /**
     * Decoded once when the class loads and returned by getTag for every subclass.
     */
    public static final String KEY = decode("1a0910121d04", 93);
    /**
     * Filled by addLine and addError and read in insertion order by getLog.
     */
    public List<String> lines = new ArrayList();
    public Context context;
    public ConnectionListener listener;

    public AbstractCollector(Context context, ConnectionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    // Decodes a hex string whose bytes are XOR-chained with the given key
    public static String decode(String data, int key) {
        // An input that is null, empty or one character long has no first byte, so it throws here
        // or at the first index, and the catch returns an empty string.
        try {
            // Two hex digits make one byte, and integer division drops an odd trailing digit.
            int byteLength = data.length() / 2;
            char[] charArray = data.toCharArray();
            byte[] byteArray = new byte[byteLength];
            int count = byteLength;

            for(int index = 0; index < count; ++index) {
                // Only lowercase hex digits are found by indexOf.
                int high = "0123456789abcdef".indexOf(charArray[index * 2]);
                int low = "0123456789abcdef".indexOf(charArray[index * 2 + 1]);
                byteArray[index] = (byte)(low | (high << 4));
            }

            // Every byte after the first is XORed with this derived byte and with the previous
            // decoded byte; for a key of 10 this byte is 10 ^ 74 = 64.
            byte newKey = (byte)(key ^ 74);
            int len = byteArray.length;
            // The first byte is unmasked with a fixed constant alone and then seeds the chain.
            byteArray[0] = (byte)(byteArray[0] ^ 77);
            byte old = byteArray[0];

            for(int i = 1; i < len; ++i) {
                byte byte1 = newKey;
                byteArray[i] = (byte)(old ^ byteArray[i] ^ byte1);
                old = byteArray[i];
            }

            return new String(byteArray, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Subclasses answer in one of several vocabularies. Each chain below ends in a method that
     * some subclass overrides, so the InfoSource methods reach whichever one a subclass gives.
     */
    @Override
    public String getValue() {
        return getPrimaryId();
    }

    public String getPrimaryId() {
        return getIdentifier();
    }

    public String getIdentifier() {
        return getRemoteId();
    }

    /**
     * Null default ends the value chain, so getValue returns null unless a subclass overrides one
     * of its links.
     */
    public String getRemoteId() {
        return null;
    }

    @Override
    public String getInfo() {
        return getSecondaryId();
    }

    public String getSecondaryId() {
        return getAlternateIdentifier();
    }

    public String getAlternateIdentifier() {
        return getRemoteKey();
    }

    public String getRemoteKey() {
        return null;
    }

    public String getToken() {
        return getLongId();
    }

    public String getLongId() {
        return getExtraIdentifier();
    }

    public String getExtraIdentifier() {
        return getRemoteToken();
    }

    public String getRemoteToken() {
        return null;
    }

    public String getRemoteVersion() {
        return null;
    }

    public String queryValue() {
        return null;
    }

    @Override
    public boolean isReady() {
        return checkAvailable();
    }

    public boolean checkAvailable() {
        return isSupported();
    }

    public boolean isSupported() {
        return isAvailable();
    }

    /**
     * False default makes isReady report false for a subclass that overrides none of the
     * availability links.
     */
    public boolean isAvailable() {
        return false;
    }

    public String getAction() {
        // Uses the runtime class, so getType and getName name the concrete subclass unless
        // getAction is overridden.
        return getClass().getSimpleName();
    }

    @Override
    public String getType() {
        return getAction();
    }

    @Override
    public String getName() {
        return getAction();
    }

    @Override
    public String getTag() {
        return KEY;
    }

    /**
     * Sources that need no binding report themselves ready through collect and start.
     */
    @Override
    public void setExecutor(ScheduledThreadPoolExecutor executor) {
        collect(executor);
    }

    public void collect(ScheduledThreadPoolExecutor executor) {
        start(executor);
    }

    /**
     * With no listener nothing is reported, and the executor argument is not used here.
     */
    public void start(ScheduledThreadPoolExecutor executor) {
        if (listener != null) {
            listener.onConnected(this);
        }
    }

    @Override
    public String getLog() {
        // Every line gets a trailing newline, and an empty list yields null rather than an empty
        // string.
        StringBuilder copy = new StringBuilder();
        Iterator iterator = this.lines.iterator();

        while(iterator.hasNext()) {
            String str = (String)iterator.next();
            copy.append(str).append('\n');
        }

        String s = copy.toString();
        return TextUtils.isEmpty(s) ? null : s;
    }

    public void addError(Exception e) {
        // Prefixes the exception's string form with a decoded constant.
        this.lines.add(decode("0856706d7e6f766d6a3f71", 33) + e);
    }

    public void addLine(String line) {
        this.lines.add(line);
    }
}
