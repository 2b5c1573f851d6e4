/*
 * Runs the subclass's onServiceConnected on the executor. Any Throwable it throws becomes an
 * onConnectFailed report, so a failing subclass still produces a listener outcome.
 */
package cn.zenbedex.android.device.security;

import android.content.ComponentName;
import android.os.IBinder;

public class ConnectTask implements Runnable {
    public final BinderConnection connection;
    public final ComponentName name;
    public final IBinder binder;

    public ConnectTask(BinderConnection connection, ComponentName name, IBinder binder) {
        this.connection = connection;
        this.name = name;
        this.binder = binder;
    }

    @Override
    public void run() {
        try {
            this.connection.serviceBinder.onServiceConnected(this.name, this.binder);
        } catch (Throwable e) {
            AbstractServiceBinder serviceBinder = this.connection.serviceBinder;
            // notifyFailed checks the listener again, so failure is reported only when one is set.
            if (serviceBinder.listener != null) {
                AbstractServiceBinder.notifyFailed(serviceBinder);
            }
        }

    }
}
