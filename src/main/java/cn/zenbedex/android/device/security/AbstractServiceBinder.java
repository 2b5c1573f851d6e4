/*
 * Extends AbstractCollector for sources that answer through a bound Android service. setExecutor
 * stores the executor and calls connect. connect binds the intent from createIntent with a
 * BinderConnection, which passes the binder to onServiceConnected on the executor through
 * ConnectTask. The listener gets onConnectFailed when bindService returns false or the subclass
 * callback throws. Reporting success is left to the subclass.
 */
package cn.zenbedex.android.device.security;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import cn.zenbedex.android.shell.common.HelperJNI;

import java.util.concurrent.ScheduledThreadPoolExecutor;

public abstract class AbstractServiceBinder extends AbstractCollector {
    public ServiceConnection serviceConnection;
    /**
     * Stays null until setExecutor or execute assigns it.
     */
    public ScheduledThreadPoolExecutor executor = null;

    public AbstractServiceBinder(Context context, ConnectionListener listener) {
        super(context, listener);
    }

    private void notifyFailed() {
        if (this.listener != null) {
            this.listener.onConnectFailed(this);
        }
    }

    /**
     * Static bridges that let BinderConnection and ConnectTask reach the private methods.
     */
    public static void notifyFailed(AbstractServiceBinder binder) {
        binder.notifyFailed();
    }

    public static void execute(AbstractServiceBinder binder, Runnable task) {
        binder.execute(task);
    }

    private void execute(Runnable task) {
        if (this.executor == null) {
            // Created lazily with one thread per available processor when no executor was
            // supplied.
            this.executor = new ScheduledThreadPoolExecutor(Runtime.getRuntime().availableProcessors());
        }

        this.executor.submit(task);
    }

    public void connect() {
        try {
            Intent intent = this.createIntent();
            this.serviceConnection = this.createServiceConnection();
            String oldPackage = intent.getPackage();
            // Flag 1 is Context.BIND_AUTO_CREATE, so the service is created if it is not running.
            boolean success = this.context.bindService(intent, this.serviceConnection, 1);
            String newPackage = intent.getPackage();
            // Reports when binding changed the package of the intent
            if (oldPackage != null && !oldPackage.equals(newPackage)) {
                HelperJNI.₣₣₣₣₣PPP₣(51, new Object[]{newPackage});
            }

            // A false result means no connection callback will arrive, so the listener is told of
            // the failure at once.
            if (!success) {
                this.notifyFailed();
            }
        } catch (Throwable e) {
        }

    }

    public abstract Intent createIntent();

    public ServiceConnection createServiceConnection() {
        // Overridable so a subclass can supply its own connection.
        return new BinderConnection(this);
    }

    public abstract void onServiceConnected(ComponentName name, IBinder binder);

    @Override
    public void setExecutor(ScheduledThreadPoolExecutor executor) {
        this.executor = executor;
        this.connect();
    }
}
