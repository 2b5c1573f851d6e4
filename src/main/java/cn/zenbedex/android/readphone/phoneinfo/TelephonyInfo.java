/*
 * Only a holder for the nested source interface; it has no state or behaviour of its own.
 */
package cn.zenbedex.android.readphone.phoneinfo;

/**
 * Holds the source type of the telephony providers in this package. StringDecoder caches each
 * source's value by method name.
 */
public final class TelephonyInfo {

    /**
     * One telephony value, read from a TelephonyManager on get.
     */
    public interface TelephonyInfoSource {
        /**
         * Declares no checked exception, so sources handle their own failures.
         */
        Object get();
    }
}
