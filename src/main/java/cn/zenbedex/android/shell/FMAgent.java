/*
 * Public entry point. init builds one shared ConfigHolder and queues three tasks on its executor:
 * install, first report, then a marker that sets started. getInitStatus derives the state from the
 * holder, its token and that flag. onEvent queues a report on the same executor and waits for it
 * with a pair of latches, bounded by Config.waitTime. holder and started are written once and read
 * from any thread.
 */
package cn.zenbedex.android.shell;

import android.content.Context;

import cn.zenbedex.android.app.config.Config;
import cn.zenbedex.android.app.util.AppContext;
import cn.zenbedex.android.device.CountDownTask;
import cn.zenbedex.android.device.StartupTask;
import cn.zenbedex.android.device2.info.InstallTask;
import cn.zenbedex.android.device2.info.Installer;
import cn.zenbedex.android.internal.config.ConfigHolder;
import cn.zenbedex.android.shell.inter.FMCallback;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Entry point of the device-information SDK. init starts a background thread that collects the
 * device report, POSTs it to the host given in the Builder and keeps the black-box token the
 * server answers; onEvent sends a fresh report and returns the newest token.
 */
public final class FMAgent {

    /**
     * Values returned by getInitStatus.
     */
    public static final int STATUS_UNINIT = 0;
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_SUCCESSFUL = 2;
    public static final int STATUS_FAILED = 3;

    /**
     * Null until init succeeds; its non-null value is what makes later init calls no-ops.
     */
    private static volatile ConfigHolder holder;
    /**
     * Set only by the last task that init queues.
     */
    private static volatile boolean started;

    /**
     * Init options. url is the report host, for example http://localhost:18080.
     */
    public static class Builder extends TDOption {
        FMCallback callback;

        public Builder url(String url) {
            this.enterpriseUrl = url;
            return this;
        }

        public Builder callback(FMCallback callback) {
            this.callback = callback;
            return this;
        }
    }

    /**
     * Starts the SDK once; later calls are ignored. Returns at once: the first report runs on the
     * SDK thread and its token reaches the callback.
     */
    public static synchronized void init(Context context, Builder builder) {
        // A null context returns silently, with no error and no state change.
        if (holder != null || context == null) {
            return;
        }
        AppContext.init(context);
        Context appContext = AppContext.getAppContext();
        // A null builder means no callback, so tokens are only reachable through onEvent.
        final ConfigHolder h = new ConfigHolder(appContext, builder == null ? null : builder.callback);
        // A null builder is replaced by a fresh Builder, so the TDOption defaults apply.
        h.executor.execute(new InstallTask(new Installer(builder == null ? new Builder() : builder), appContext));
        h.executor.execute(new StartupTask(h));
        // Queued after the install and startup tasks. Once it has run and there is still no token,
        // the status reads as failed rather than loading.
        h.executor.execute(new Runnable() {
            @Override
            public void run() {
                started = true;
            }
        });
        // Assigned only after the tasks are queued; because init is synchronized, a concurrent
        // init waits and then sees it.
        holder = h;
    }

    public static int getInitStatus() {
        ConfigHolder h = holder;
        if (h == null) {
            return STATUS_UNINIT;
        }
        // A token means success, even before started is set.
        if (h.token != null) {
            return STATUS_SUCCESSFUL;
        }
        // Example: with holder set, token null and started false, the status is LOADING (1). Once
        // started becomes true, it is FAILED (3).
        return started ? STATUS_FAILED : STATUS_LOADING;
    }

    /**
     * Sends a fresh report and returns the token the server answers. Waits at most Config.waitTime
     * milliseconds; after that, or when the report fails, it returns the last token ("" when none).
     * Must not be called on the main thread.
     */
    public static String onEvent(Context context) {
        ConfigHolder h = holder;
        if (h == null) {
            return "";
        }
        // Written to the shared holder, so it affects every task that reads key afterwards.
        h.key = "event";
        CountDownLatch start = new CountDownLatch(1);
        CountDownLatch done = new CountDownLatch(1);
        // The task is queued before start is released; done is counted down by it, not here.
        h.executor.execute(new CountDownTask(h, start, done));
        start.countDown();
        try {
            // The boolean result is ignored: on timeout, the token read below is whatever was
            // stored last.
            done.await(Config.waitTime, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            // Restores the interrupt flag; the call still returns the current token.
            Thread.currentThread().interrupt();
        }
        String token = h.token;
        // Null becomes "", matching the result when init never ran.
        return token == null ? "" : token;
    }
}
