/*
 * A process-wide singleton holding one optional host string. It is null until a non-empty value is
 * set.
 */
package cn.zenbedex.android.internal.core;

import android.text.TextUtils;

/**
 * Holds a report host sent back in the server's settings (see ConfigParser). When set, later
 * reports go there instead of the host given at init.
 */
public final class ConfigManager {

    /**
     * Created eagerly, so getInstance needs no locking.
     */
    private static final ConfigManager INSTANCE = new ConfigManager();

    /**
     * volatile so a host set on one thread is seen by readers on others.
     */
    private volatile String url;

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        // Null or "" is ignored, so once a host is set it cannot be cleared.
        if (!TextUtils.isEmpty(url)) {
            this.url = url;
        }
    }
}
