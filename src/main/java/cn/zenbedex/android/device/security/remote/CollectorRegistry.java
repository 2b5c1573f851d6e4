/*
 * Reports a source as connected to its own listener at once, on the caller's thread.
 */
package cn.zenbedex.android.device.security.remote;

import cn.zenbedex.android.device.security.AbstractCollector;

/**
 * Reports a source that is ready to answer to the listener it was created with.
 */
public final class CollectorRegistry {

    public static void register(AbstractCollector source) {
        // A null source, or one without a listener, is ignored.
        if (source != null && source.listener != null) {
            source.listener.onConnected(source);
        }
    }
}
