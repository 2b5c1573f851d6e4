package cn.zenbedex.android.internal.config;

import cn.zenbedex.android.app.ConfigBase;

import java.util.Map;

public class ConfigHolder extends ConfigBase {

    public ConfigHolder() {
    }

    public static ConfigBase.ContentParser parser = new ConfigParser();

    public static String load(String data, Map config, byte[] boxId, int dataMode) throws Exception {
        // Every load call uses the same static parser instance.
        return ConfigBase.load(data, config, boxId, dataMode, parser);
    }

}
