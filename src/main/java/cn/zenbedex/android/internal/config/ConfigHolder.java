package cn.zenbedex.android.internal.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.zenbedex.android.app.ConfigBase;
import cn.zenbedex.android.app.EncodedStrings;
import cn.zenbedex.android.app.config.Config;
import cn.zenbedex.android.collect.CollectManager;
import cn.zenbedex.android.device.ConfigLoadTask;
import cn.zenbedex.android.device.FlagResetListener;
import cn.zenbedex.android.device.PayloadTask;
import cn.zenbedex.android.device.SettingsMap;
import cn.zenbedex.android.device.receiver.StateReceiver;
import cn.zenbedex.android.internal.core.ConfigManager;
import cn.zenbedex.android.internal.receiver.ConnectivityReceiver;
import cn.zenbedex.android.shell.common.ErrorReporter;
import cn.zenbedex.android.shell.common.ShellInfo;
import cn.zenbedex.android.shell.common.ShellLog;
import cn.zenbedex.android.shell.inter.FMCallback;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * State of the running SDK: its context, the last black-box token and the tasks that refresh it.
 * A refresh collects the device report, sends it to the report server and applies the answer.
 */
public class ConfigHolder extends ConfigBase {

    /** Set when a report could not be sent; the next unlock or reconnect retries (FlagResetListener). */
    public static volatile boolean flag;

    public static ConfigBase.ContentParser parser = new ConfigParser();

    /** Preferences file holding the last server answer, read back at start by ConfigLoadTask. */
    private static final String PREFS = "zenbedex_sdk";
    private static final String KEY_ANSWER = "last_answer";

    /** Event name sent with the next report. */
    public String key = "init";
    public String errorMessage;
    public volatile String token;
    public FMCallback callback;
    public Context context;
    public ContextAndSettings settings;
    public CollectManager collectManager;
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public ConfigHolder() {
    }

    public ConfigHolder(Context context, FMCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public static String load(String data, Map config, byte[] boxId, int dataMode) throws Exception {
        // Every load call uses the same static parser instance.
        return ConfigBase.load(data, config, boxId, dataMode, parser);
    }

    public static Context getContext(ConfigHolder holder) {
        return holder.context;
    }

    public static ContextAndSettings getSettings(ConfigHolder holder) {
        return holder.settings;
    }

    /**
     * Runs on the SDK thread at start: restores the last token, starts watching device state,
     * then sends the first report.
     */
    public static void setup(ConfigHolder holder, Context appContext, Context context) {
        holder.context = context != null ? context : appContext;
        holder.settings = new ContextAndSettings(holder, holder.context);
        holder.collectManager = new CollectManager(holder.context);
        new ConfigLoadTask(holder).run();
        StateReceiver.register(holder.context, new FlagResetListener(holder));
        ConnectivityReceiver.addListener(new RetryOnConnect(holder));
        report(holder, holder.key);
    }

    /**
     * Reads a server answer and takes its token. Throws when the answer has none.
     */
    public static void apply(ConfigHolder holder, byte[] answer) throws Exception {
        String data = answer == null ? "" : new String(answer, "UTF-8");
        byte[] previous = holder.token == null ? null : holder.token.getBytes("UTF-8");
        String newToken = load(data, new SettingsMap(holder), previous, 0);
        holder.token = newToken;
        holder.errorMessage = null;
        ShellInfo.setToken(newToken);
        if (holder.settings != null) {
            holder.settings.save(data);
        }
        if (holder.callback != null) {
            holder.callback.onEvent(newToken);
        }
    }

    /**
     * Queues a report on the SDK thread.
     */
    public static void refresh(final ConfigHolder holder) {
        holder.executor.execute(new Runnable() {
            @Override
            public void run() {
                report(holder, holder.key);
            }
        });
    }

    /**
     * Collects, sends and applies one report on the calling thread.
     */
    public static void report(ConfigHolder holder, String event) {
        String host = ConfigManager.getInstance().getUrl();
        if (TextUtils.isEmpty(host)) {
            host = EncodedStrings.baseUrl;
        }
        if (TextUtils.isEmpty(host)) {
            holder.errorMessage = "no report host";
            return;
        }
        byte[] answer;
        try {
            JSONObject body = new JSONObject();
            body.put("partnerCode", Config.partnerCode);
            body.put("appName", Config.appName);
            body.put("channel", EncodedStrings.tdChannel);
            body.put("packageName", holder.context.getPackageName());
            body.put("event", event);
            body.put("blackBox", holder.token == null ? "" : holder.token);
            body.put("timestamp", System.currentTimeMillis());
            body.put("device", holder.collectManager.collect());
            answer = ReportClient.post(ReportClient.reportUrl(host), body.toString(), Config.partnerCode, Config.httpTimeout);
        } catch (Throwable e) {
            flag = true;
            holder.errorMessage = e.toString();
            ErrorReporter.report(ErrorReporter.ErrorType.NETWORK, e.toString());
            ShellLog.log(ShellLog.Level.ERROR, e.toString());
            return;
        }
        new PayloadTask(holder, answer).run();
    }

    /**
     * Context plus the stored server answer, and the synchronous report that onEvent waits for.
     */
    public static class ContextAndSettings {
        public final ConfigHolder holder;
        public final Context context;

        public ContextAndSettings(ConfigHolder holder, Context context) {
            this.holder = holder;
            this.context = context;
        }

        private SharedPreferences prefs() {
            return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        }

        /**
         * The last server answer, empty when there is none yet.
         */
        public byte[] getBytes() {
            return prefs().getString(KEY_ANSWER, "").getBytes();
        }

        public void save(String answer) {
            prefs().edit().putString(KEY_ANSWER, answer).apply();
        }

        /**
         * Waits for the caller's go signal, then reports the event.
         */
        public void execute(String event, CountDownLatch startLatch) {
            try {
                startLatch.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            report(holder, event);
        }
    }

    /**
     * Retries a failed report once the network is back.
     */
    private static class RetryOnConnect implements ConnectivityReceiver.ConnectivityListener {
        private final ConfigHolder holder;

        RetryOnConnect(ConfigHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onConnected() {
            if (flag) {
                flag = false;
                refresh(holder);
            }
        }

        @Override
        public void onDisconnected() {
        }

        @Override
        public void onMobileConnected() {
            onConnected();
        }
    }
}
