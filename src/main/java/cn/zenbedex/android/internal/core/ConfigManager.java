package cn.zenbedex.android.internal.core;

import android.text.TextUtils;

/**
 * Holds the report URL. The app's host is set at init; a URL sent back in the server's settings
 * (see ConfigParser) replaces it for later reports.
 */
public final class ConfigManager {

    private static final ConfigManager INSTANCE = new ConfigManager();

    private volatile String url;

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            this.url = url;
        }
    }
}
