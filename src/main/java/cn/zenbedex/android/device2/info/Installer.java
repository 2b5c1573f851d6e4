/*
 * Carries the init options and offers two static start-up steps. create stores the application
 * context and, when options are given, applies them. register starts watching connectivity. The
 * instance only holds options, which reach callers through getOptions.
 */
package cn.zenbedex.android.device2.info;

import android.content.Context;

import cn.zenbedex.android.app.util.AppContext;
import cn.zenbedex.android.device.util.OptionConfigurer;
import cn.zenbedex.android.internal.receiver.ConnectivityReceiver;
import cn.zenbedex.android.shell.TDOption;

/**
 * Installs the SDK's options and run-time receivers; InstallTask runs it off the main thread.
 */
public class Installer {

    public final TDOption options;

    public Installer(TDOption options) {
        this.options = options;
    }

    /**
     * Static accessor for holders of an Installer; a null installer throws NullPointerException.
     */
    public static TDOption getOptions(Installer installer) {
        return installer.options;
    }

    /**
     * Keeps the application context and copies the options into Config.
     */
    public static void create(Context context, TDOption options) {
        AppContext.init(context);
        // With null options the context is still stored, but no options are applied.
        if (options != null) {
            OptionConfigurer.configure(options);
        }
    }

    /**
     * Starts watching network changes.
     */
    public static void register(Context context, TDOption options) {
        ConnectivityReceiver.register(context);
    }
}
