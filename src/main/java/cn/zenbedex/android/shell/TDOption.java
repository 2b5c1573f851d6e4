/*
 * Plain holder of init settings with defaults. Fields are protected, so only subclasses such as
 * FMAgent.Builder or same-package code can set them; outside code reads them through the getters.
 * Unset strings stay null, and the ints keep the defaults below.
 */
package cn.zenbedex.android.shell;

/**
 * Init options of the SDK. FMAgent.Builder fills them; OptionConfigurer copies them into Config.
 */
public class TDOption {
    protected String partnerCode;
    protected String appName;
    protected String environment;
    /**
     * Default 3000.
     */
    protected int waitTime = 3000;
    /**
     * 5 * 1024 = 5120.
     */
    protected int blackBoxMaxSize = 5 * 1024;
    protected String domain;
    protected String customProcessName;
    /** The report host; when set it replaces every built-in address. */
    protected String enterpriseUrl;
    protected String customFilePath;
    protected String apkSignedSHA256;
    protected String applicationIdSHA256;
    protected String collectLevel;
    /**
     * Default 15000.
     */
    protected int httpTimeout = 15000;
    protected String channel;
    /**
     * Default 0.
     */
    protected int mask;

    public String getPartnerCode() {
        return partnerCode;
    }

    public String getAppName() {
        return appName;
    }

    public String getEnvironment() {
        return environment;
    }

    public int getWaitTime() {
        return waitTime;
    }

    public int getBlackBoxMaxSize() {
        return blackBoxMaxSize;
    }

    public String getDomain() {
        return domain;
    }

    public String getCustomProcessName() {
        return customProcessName;
    }

    public String getEnterpriseUrl() {
        return enterpriseUrl;
    }

    public String getCustomFilePath() {
        return customFilePath;
    }

    public String getApkSignedSHA256() {
        return apkSignedSHA256;
    }

    public String getApplicationIdSHA256() {
        return applicationIdSHA256;
    }

    public String getCollectLevel() {
        return collectLevel;
    }

    public int getHttpTimeout() {
        return httpTimeout;
    }

    /**
     * Returns the channel field despite the method's name.
     */
    public String getTDChannel() {
        return channel;
    }

    public int getMask() {
        return mask;
    }
}
