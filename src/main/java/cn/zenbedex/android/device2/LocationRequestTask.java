package cn.zenbedex.android.device2;

import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

public class LocationRequestTask implements Runnable {
    public final LocationManager manager;
    public final String provider;
    public final LocationListener listener;

    public LocationRequestTask(LocationManager manager, String provider, LocationListener listener) {
        this.manager = manager;
        this.provider = provider;
        this.listener = listener;
    }

    @Override
    public void run() {
        // Prepare only when missing, since Looper.prepare throws if the thread already has a
        // looper.
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
        // Updates every 3000 ms with no minimum distance.
        manager.requestLocationUpdates(provider, 3000, 0, listener, Looper.myLooper());
        // Blocks until this looper quits; only then are the updates removed.
        Looper.loop();
        manager.removeUpdates(listener);
    }
}
