package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Client side of a vendor id service that another app on the device exports; this app only binds
 * to it. Only the calls the SDK makes are declared; transaction codes follow declaration order.
 */
public interface StartIdService extends IInterface {

    String fetchPrimaryId() throws RemoteException;
    String fetchSecondaryId() throws RemoteException;
    String fetchExtraId() throws RemoteException;
    boolean isSupported() throws RemoteException;

    abstract class Stub extends Binder implements StartIdService {
        public static final String DESCRIPTOR = "unnamed.StartIdService";

        public static StartIdService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof StartIdService) {
                return (StartIdService) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        static class Proxy implements StartIdService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String fetchPrimaryId() throws RemoteException {
                return AidlCalls.callString(remote, DESCRIPTOR, 1);
            }

            @Override
            public String fetchSecondaryId() throws RemoteException {
                return AidlCalls.callString(remote, DESCRIPTOR, 2);
            }

            @Override
            public String fetchExtraId() throws RemoteException {
                return AidlCalls.callString(remote, DESCRIPTOR, 3);
            }

            @Override
            public boolean isSupported() throws RemoteException {
                return AidlCalls.callBoolean(remote, DESCRIPTOR, 4);
            }
        }
    }
}
