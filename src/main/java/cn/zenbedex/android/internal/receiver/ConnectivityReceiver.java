/*
 * Tells listeners when the network comes or goes. Only the singleton instance is registered and
 * used by the static methods. register subscribes it to one broadcast action with a required
 * permission and replays the current sticky intent at once. onReceive then hands the new network
 * type to notifyState, which acts only when the type has changed and calls onConnected, then
 * onMobileConnected, or onDisconnected on each listener. ConfigHolder adds a RetryOnConnect
 * listener here so that a failed report is sent again.
 */
package cn.zenbedex.android.internal.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import cn.zenbedex.android.device.util.NetworkTypeUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ConnectivityReceiver extends BroadcastReceiver {

    /**
     * Filled only through addListener, which skips null and any listener already present.
     */
    public List listeners = new ArrayList();
    /**
     * unregister calls unregisterReceiver only after register has set this to true.
     */
    public static boolean registered = false;
    /**
     * Type from the last notifyState that got past the change check; -1 until then.
     */
    public int currentType = -1;

    public interface ConnectivityListener {
        void onConnected();

        void onDisconnected();

        void onMobileConnected();
    }

    public static void unregister(Context context) {
        if (registered) {
            context.unregisterReceiver(SingletonHolder.getInstance());
        }
    }

    /**
     * Uses the same scheme as ConfigParser.decode but with other masks: salt ^ 0x33 and first byte
     * ^ 0x44.
     */
    public static String decode(String str, int salt) {
        try {
            int len = str.length() / 2;
            char[] chars = str.toCharArray();
            byte[] bytearr = new byte[len];

            for (int i = 0, j = 0; i < len; i++, j += 2) {//转为二进制
                bytearr[i] = (byte) ("0123456789abcdef".indexOf(chars[j]) << 4 | "0123456789abcdef".indexOf(chars[j + 1]));
            }

            salt ^= 0x33;
            bytearr[0] ^= 0x44;//解码

            //链式异或解码
            byte prev = bytearr[0];
            for (int i = 1; i < bytearr.length; i++) {
                bytearr[i] = (byte) (prev ^ bytearr[i] ^ salt);
                prev = bytearr[i];
            }
            return new String(bytearr, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    public static class SingletonHolder {
        public static ConnectivityReceiver getInstance() {
            return INSTANCE;
        }

        public static final ConnectivityReceiver INSTANCE = new ConnectivityReceiver();
    }

    /**
     * Only senders holding the given permission reach the receiver. For a sticky broadcast,
     * registerReceiver returns the current intent, which is passed to onReceive so listeners learn
     * the state straight away.
     */
    public static void register(Context context) {
        IntentFilter intentFilter = new IntentFilter(decode("2526233f342f246369223873642528296944252829222f3e34363634242f35222026202b", 26));
        Intent intent = context.registerReceiver(SingletonHolder.getInstance(), intentFilter, decode("276967263b70727a617f657f6364252975786b60626777623f3f75", 86), null);
        if (intent != null) {
            SingletonHolder.getInstance().onReceive(context, intent);
        }
        registered = true;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Intents with any other action are ignored.
        if (intent != null && decode("251b1e020912195e541f054e5918151454791815141f1203090b0b091912081f1d1b1d16", 39).equals(intent.getAction())) {
            notifyState(context, NetworkTypeUtils.getNetworkType(context));
        }
    }

    private void notifyState(Context context, int newType) {
        // Repeated broadcasts with the same type do nothing, so listeners hear each change once.
        if (currentType == newType) {
            return;
        }

        if (NetworkTypeUtils.isConnected(context)) {
            Iterator iterator = listeners.iterator();
            while (iterator.hasNext()) {
                ((ConnectivityListener) iterator.next()).onConnected();
            }
            // currentType still holds the previous type here, so onMobileConnected follows
            // onConnected only when that type was 0. For RetryOnConnect this calls onConnected a
            // second time, which does nothing because the first call has already cleared flag.
            if (currentType == 0) {
                iterator = listeners.iterator();
                while (iterator.hasNext()) {
                    ((ConnectivityListener) iterator.next()).onMobileConnected();
                }
            }
        } else {
            Iterator iterator = listeners.iterator();
            while (iterator.hasNext()) {
                ((ConnectivityListener) iterator.next()).onDisconnected();
            }
        }

        // Set after the callbacks. If a listener throws, this line is skipped, so the same type
        // counts as a change on the next broadcast.
        currentType = newType;
    }

    public static void addListener(ConnectivityListener listener) {
        if (listener == null) {
            return;
        }

        if (!SingletonHolder.getInstance().listeners.contains(listener)) {
            SingletonHolder.getInstance().listeners.add(listener);
        }
    }

}
