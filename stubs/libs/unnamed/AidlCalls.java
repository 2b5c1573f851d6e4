package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client-side transact helper shared by the vendor id-service interfaces in this folder
 * (TokenService, IdentifierService, ComponentIdService, PackageIdService, PackageNameIdService,
 * StartIdService, IDeviceManager). Those services live in other apps on the device; the SDK only
 * binds to them. Each call writes the interface token, then the string arguments, and reads back
 * one string or one boolean, as an AIDL-generated proxy does.
 */
final class AidlCalls {

    static String callString(IBinder remote, String descriptor, int code, String... args) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(descriptor);
            for (String arg : args) {
                data.writeString(arg);
            }
            remote.transact(code, data, reply, 0);
            reply.readException();
            return reply.readString();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    static boolean callBoolean(IBinder remote, String descriptor, int code) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(descriptor);
            remote.transact(code, data, reply, 0);
            reply.readException();
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
