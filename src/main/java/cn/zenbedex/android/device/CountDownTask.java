package cn.zenbedex.android.device;

import cn.zenbedex.android.internal.config.ConfigHolder;

import java.util.concurrent.CountDownLatch;

public class CountDownTask implements Runnable {

    public final ConfigHolder holder;
    public final CountDownLatch startLatch;
    public final CountDownLatch doneLatch;

    public CountDownTask(ConfigHolder holder, CountDownLatch startLatch, CountDownLatch doneLatch) {
        this.holder = holder;
        this.startLatch = startLatch;
        this.doneLatch = doneLatch;
    }

    @Override
    public void run() {
        ConfigHolder.ContextAndSettings settings = ConfigHolder.getSettings(holder);
        settings.execute(holder.key, startLatch);
        // doneLatch is counted down only after execute returns, so a thread waiting on it sees
        // execute finished.
        doneLatch.countDown();
    }
}
