package cn.zenbedex.android.device;

import cn.zenbedex.android.internal.config.ConfigHolder;

import cn.zenbedex.android.device.receiver.StateReceiver;

public class FlagResetListener implements StateReceiver.Listener {

    public final ConfigHolder holder;

    public FlagResetListener(ConfigHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onFlagReset() {
        // Clears the shared static flag before refreshing, so each set flag triggers one refresh.
        if (ConfigHolder.flag) {
            ConfigHolder.flag = false;
            ConfigHolder.refresh(holder);
        }
    }
}
