/*
 * Contract for collectors: setExecutor starts a source, and afterwards its readiness, value, info
 * and log can be read.
 */
package cn.zenbedex.android.device.security;

import java.util.concurrent.ScheduledThreadPoolExecutor;

public interface InfoSource {
    void setExecutor(ScheduledThreadPoolExecutor executor);

    String getType();

    String getName();

    String getTag();

    boolean isReady();

    String getValue();

    String getLog();

    String getInfo();
}
