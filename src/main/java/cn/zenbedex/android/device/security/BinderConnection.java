/*
 * Relays the service-connected callback to its AbstractServiceBinder by queuing a ConnectTask on
 * that binder's executor. This keeps the subclass's binder work off the callback thread.
 */
package cn.zenbedex.android.device.security;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public class BinderConnection implements ServiceConnection {
    public final AbstractServiceBinder serviceBinder;

    public BinderConnection(AbstractServiceBinder serviceBinder) {
        this.serviceBinder = serviceBinder;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        AbstractServiceBinder.execute(this.serviceBinder, new ConnectTask(this, name, binder));
    }

    /**
     * Disconnection is ignored, and the listener is not told.
     */
    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
