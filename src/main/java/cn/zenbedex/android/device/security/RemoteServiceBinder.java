/*
 * Talks to a bound service named by an explicit package and class, and reads an identifier, key
 * and token through the IdentifierService interface. onServiceConnected stores the binder proxy
 * and then notifies the listener. Until then, or while context is null, every getter returns null,
 * and isAvailable is false because it needs a non-empty token. Any remote failure is swallowed
 * into null.
 */
package cn.zenbedex.android.device.security;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import cn.zenbedex.android.device.security.AbstractServiceBinder;
import cn.zenbedex.android.device.security.ConnectionListener;
import unnamed.IdentifierService;

public class RemoteServiceBinder extends AbstractServiceBinder {

    /**
     * Decoded with this class's own decode, whose constants differ from ClipboardCollector's, so
     * an encoded string cannot be moved between the two classes unchanged.
     */
    private static final String ACTION = decode("5665494a55584c", 114);

    private static final String PACKAGE = decode("76737d3c32737f7c636e7a35357e6c607579737268797a7f606279", 68);
    private static final String CLAZZ = decode("7656581917565a59464b5f10105b4945505c56574d5c5f5a45475c00307b4945505c76776d6c4d5e45505c", 97);

    /* the connector object */
    public IdentifierService remote;

    public Context context;


    public RemoteServiceBinder(Context context, ConnectionListener registry) {
        super(context, registry);

        this.context = context;
    }


    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // remote is assigned before the listener is told, so getters called from the callback
        // already see the connection.
        this.remote = IdentifierService.Stub.asInterface(service);

        listener.onConnected(this);
    }

    @Override
    public boolean isAvailable() {
        // Makes a real remote token query, so this is false before connection or when the query
        // throws.
        return !TextUtils.isEmpty(getRemoteToken());
    }

    @Override
    public String getRemoteId() {
        try {
            if(remote == null || context == null ) return null;
            // The caller's package name is the only argument, and a RemoteException or any other
            // Throwable yields null.
            return remote.queryId(context.getPackageName());
        }catch(Throwable e){
            return null;
        }
    }

    @Override
    public String getRemoteKey() {
        try {
            if(remote == null || context == null ) return null;
            return remote.queryKey(context.getPackageName());
        }catch(Throwable e){
            return null;
        }
    }

    @Override
    public String getRemoteToken() {
        try{
            if(remote == null || context == null ) return null;
            return remote.queryToken(context.getPackageName());
        } catch (Throwable ignore) {
        }
        return null;
    }

    @Override
    public String getAction () {
        return ACTION;
    }

    @Override
    public Intent createIntent () {
        Intent intent = new Intent();
        // Only the component is set, so the intent targets exactly that class.
        intent.setComponent(new ComponentName(PACKAGE, CLAZZ));
        return intent;
    }

    public static String decode(String data, int key) {
        try {
            int dataLen = data.length() / 2;

            char[] dataChar = data.toCharArray();

            byte[] dataByte = new byte[dataLen];

            String HEX = "0123456789abcdef";

            for (int i = 0; i < dataLen; i++) {
                int pos = i * 2;

                dataByte[i] = (byte) (HEX.indexOf(dataChar[pos]) << 4 | HEX.indexOf(dataChar[pos + 1]));
            }

            // Uses the same scheme as ClipboardCollector.decode, but with 59 and 21 in place of 35
            // and 116.
            byte k = 59;

            for (int i = 0; i < 1; i++) {
                k ^= key;
            }

            dataByte[0] ^= 21;

            byte d = dataByte[0];

            // each byte is chained with the previously decoded byte
            for (int i = 1; i < dataLen; i++) {
                dataByte[i] ^= d;
                dataByte[i] ^= k;

                d = dataByte[i];
            }

            return new String(dataByte, "UTF-8");
        }
        catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

}
