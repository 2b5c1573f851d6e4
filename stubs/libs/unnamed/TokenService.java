package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Client side of a vendor id service that another app on the device exports; this app only binds
 * to it. Only the calls the SDK makes are declared; transaction codes follow declaration order.
 */
public interface TokenService extends IInterface {

    String queryToken() throws RemoteException;

    abstract class Stub extends Binder implements TokenService {
        public static final String DESCRIPTOR = "unnamed.TokenService";

        public static TokenService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof TokenService) {
                return (TokenService) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        static class Proxy implements TokenService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String queryToken() throws RemoteException {
                return AidlCalls.callString(remote, DESCRIPTOR, 1);
            }
        }
    }
}
