/*
 * Turns screen-on, screen-off and user-present broadcasts into Listener calls: screen on calls
 * onStart, screen off calls onStop and unlocking calls onFlagReset. register builds the receiver,
 * subscribes it on the application context and returns it even when subscription fails. Callbacks
 * arrive on the thread that delivers broadcasts.
 */
package cn.zenbedex.android.device.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Tells a listener when the screen turns on or off and when the user unlocks the device. It is
 * registered at run time, so it needs no manifest entry.
 */
public class StateReceiver extends BroadcastReceiver {

    public interface Listener {
        void onStart();

        void onStop();

        void onFlagReset();
    }

    public final Listener listener;

    public StateReceiver(Listener listener) {
        this.listener = listener;
    }

    public static StateReceiver register(Context context, Listener listener) {
        StateReceiver receiver = new StateReceiver(listener);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        try {
            // The application context keeps the subscription apart from any activity's lifetime. A
            // registration failure is swallowed, and the returned receiver then never fires.
            context.getApplicationContext().registerReceiver(receiver, filter);
        } catch (Throwable ignored) {
        }
        return receiver;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent or any other action is ignored.
        String action = intent == null ? null : intent.getAction();
        if (Intent.ACTION_SCREEN_ON.equals(action)) {
            listener.onStart();
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            listener.onStop();
        } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
            listener.onFlagReset();
        }
    }
}
