package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Client side of a vendor id service that another app on the device exports; this app only binds
 * to it. Only the calls the SDK makes are declared; transaction codes follow declaration order.
 */
public interface IDeviceManager extends IInterface {

    boolean isSupported() throws RemoteException;
    String getDeviceToken() throws RemoteException;
    String getDeviceId(String packageName) throws RemoteException;
    String getDeviceInfo(String packageName) throws RemoteException;

    abstract class Stub extends Binder implements IDeviceManager {
        public static final String DESCRIPTOR = "unnamed.IDeviceManager";

        public static IDeviceManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IDeviceManager) {
                return (IDeviceManager) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        static class Proxy implements IDeviceManager {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public boolean isSupported() throws RemoteException {
                return AidlCalls.callBoolean(remote, DESCRIPTOR, 1);
            }

            @Override
            public String getDeviceToken() throws RemoteException {
                return AidlCalls.callString(remote, DESCRIPTOR, 2);
            }

            @Override
            public String getDeviceId(String packageName) throws RemoteException {
                return AidlCalls.callString(remote, DESCRIPTOR, 3, packageName);
            }

            @Override
            public String getDeviceInfo(String packageName) throws RemoteException {
                return AidlCalls.callString(remote, DESCRIPTOR, 4, packageName);
            }
        }
    }
}
