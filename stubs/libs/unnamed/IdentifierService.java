package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Client side of a vendor id service that another app on the device exports; this app only binds
 * to it. Only the calls the SDK makes are declared; transaction codes follow declaration order.
 */
public interface IdentifierService extends IInterface {

    String queryId(String packageName) throws RemoteException;
    String queryKey(String packageName) throws RemoteException;
    String queryToken(String packageName) throws RemoteException;

    abstract class Stub extends Binder implements IdentifierService {
        public static final String DESCRIPTOR = "unnamed.IdentifierService";

        public static IdentifierService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IdentifierService) {
                return (IdentifierService) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        static class Proxy implements IdentifierService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String queryId(String packageName) throws RemoteException {
                return AidlCalls.callString(remote, DESCRIPTOR, 1, packageName);
            }

            @Override
            public String queryKey(String packageName) throws RemoteException {
                return AidlCalls.callString(remote, DESCRIPTOR, 2, packageName);
            }

            @Override
            public String queryToken(String packageName) throws RemoteException {
                return AidlCalls.callString(remote, DESCRIPTOR, 3, packageName);
            }
        }
    }
}
