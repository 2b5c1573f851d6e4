package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Client side of a vendor id service that another app on the device exports; this app only binds
 * to it. Only the calls the SDK makes are declared; transaction codes follow declaration order.
 */
public interface PackageNameIdService extends IInterface {

    String fetchPrimaryId(String packageName) throws RemoteException;
    String fetchSecondaryId(String packageName) throws RemoteException;
    String fetchExtraId() throws RemoteException;

    abstract class Stub extends Binder implements PackageNameIdService {
        public static final String DESCRIPTOR = "unnamed.PackageNameIdService";

        public static PackageNameIdService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof PackageNameIdService) {
                return (PackageNameIdService) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        static class Proxy implements PackageNameIdService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String fetchPrimaryId(String packageName) throws RemoteException {
                return AidlCalls.callString(remote, DESCRIPTOR, 1, packageName);
            }

            @Override
            public String fetchSecondaryId(String packageName) throws RemoteException {
                return AidlCalls.callString(remote, DESCRIPTOR, 2, packageName);
            }

            @Override
            public String fetchExtraId() throws RemoteException {
                return AidlCalls.callString(remote, DESCRIPTOR, 3);
            }
        }
    }
}
