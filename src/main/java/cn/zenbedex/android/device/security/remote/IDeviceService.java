package cn.zenbedex.android.device.security.remote;

/**
 * Binder interface whose stub turns a raw IBinder into either a local implementation or a
 * transacting proxy.
 */
public interface IDeviceService extends android.os.IInterface {

    public abstract class Stub extends android.os.Binder implements IDeviceService {

        public static IDeviceService asInterface(android.os.IBinder obj) {

            if (obj == null) {
                return null;
            }

            // A same-process binder registered under this descriptor returns its local object
            // here, which skips parceling. Any other binder yields null and falls through to the
            // proxy.
            android.os.IInterface iIn = obj.queryLocalInterface(decode("012c2263662d3c2d35317e613f352b272d6a47261f352b072d", 100));
            if ((iIn != null) && (iIn instanceof IDeviceService)) {
                return ((IDeviceService) iIn);
            }

            // Wraps a foreign binder so every call becomes a transaction.
            return new Proxy2(obj);
        }

        // Hex-decodes the text, then undoes a chained XOR keyed by the given value.
        public static String decode(String text, int key) {

            try {
                int len = text.length() / 2;
                final char[] buffer = text.toCharArray();
                byte[] data = new byte[len];

                for (int i = 0; i < len; i++) {
                    data[i] = (byte) (("0123456789abcdef".indexOf(buffer[i * 2]) << 4) | "0123456789abcdef".indexOf(buffer[i * 2 + 1]));
                }

                key ^= 0x44;
                // The first byte is masked too, with a value different from the other decoders.
                data[0] ^= 0x62;

                byte x = data[0];

                for (int i = 1; i < data.length; i++) {
                    data[i] = (byte) (x ^ data[i] ^ key);
                    x = data[i];
                }

                return new String(data, "UTF-8");

            } catch (Exception e) {
                e.printStackTrace();
            }

            return "";
        }

        /**
         * proxy
         */
        public static class Proxy2 implements IDeviceService {

            public android.os.IBinder remote;

            public Proxy2(android.os.IBinder remote) {
                this.remote = remote;
            }

            public static String decode(String text, int key) {

                try {
                    int len = text.length() / 2;
                    final char[] buffer = text.toCharArray();
                    byte[] data = new byte[len];

                    for (int i = 0; i < len; i++) {
                        data[i] = (byte) (("0123456789abcdef".indexOf(buffer[i * 2]) << 4) | "0123456789abcdef".indexOf(buffer[i * 2 + 1]));
                    }

                    // These are octal literals: 031 is 25 and 010 is 8.
                    key ^= 031;
                    data[0] ^= 010;

                    byte x = data[0];

                    for (int i = 1; i < data.length; i++) {
                        data[i] = (byte) (x ^ data[i] ^ key);
                        x = data[i];
                    }

                    return new String(data, "UTF-8");

                } catch (Exception e) {
                    e.printStackTrace();
                }

                return "";
            }

            @Override
            public android.os.IBinder asBinder() {
                return remote;
            }

            /**
             * Sends three strings and reads one string back. The write order must match the order
             * in which the receiving side reads them.
             */
            public String queryInfo(String one, String two, String three) throws android.os.RemoteException {

                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                String _result;

                try {

                    _data.writeInterfaceToken(decode("6b7b7534317a6b7a6266293668627c707a3d107148627c507a", 110));
                    _data.writeString(one);
                    _data.writeString(two);
                    _data.writeString(three);

                    // Code 1 with flags 0 is a synchronous call that blocks until the reply
                    // arrives.
                    remote.transact(1, _data, _reply, 0);
                    // Rethrows any exception the remote side reported, before the result is read.
                    _reply.readException();

                    _result = _reply.readString();

                } finally {
                    // Both parcels are returned to the pool even when the call fails. Neither may
                    // be used after recycling.
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }
        }
    }
}
