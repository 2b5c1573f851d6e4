/*
 * Starts a new daemon thread on each call that runs the check and then tells the listener, so the
 * outcome arrives on that thread, not the caller's.
 */
package cn.zenbedex.android.device.security.remote;

import cn.zenbedex.android.device.security.AbstractCollector;
import cn.zenbedex.android.device.security.ConnectionListener;

/**
 * Runs a provider-backed source's availability check off the caller's thread, then reports it as
 * connected or failed. Provider queries may block, so they must not run on the main thread.
 */
public final class CollectorScheduler {

    public static void schedule(final AbstractCollector source) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ready;
                try {
                    // A check that throws counts as not ready.
                    ready = source.checkAvailable();
                } catch (Throwable e) {
                    ready = false;
                }
                // available is set before the listener is told, so a listener already sees it
                // true.
                if (ready && source instanceof ProviderCollector) {
                    ((ProviderCollector) source).available = true;
                }
                ConnectionListener listener = source.listener;
                // Without a listener the check still runs and the flag is still set; only the
                // notice is skipped.
                if (listener == null) {
                    return;
                }
                if (ready) {
                    listener.onConnected(source);
                } else {
                    listener.onConnectFailed(source);
                }
            }
        });
        // As a daemon, a pending check never keeps the process's VM from exiting.
        t.setDaemon(true);
        t.start();
    }
}
