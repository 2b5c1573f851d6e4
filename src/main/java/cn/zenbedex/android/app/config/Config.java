/*
 * Process-wide settings held in static fields, so every reader sees the latest write and the
 * initial values below hold until configure runs. The ten flag fields start false.
 */
package cn.zenbedex.android.app.config;

/**
 * Run-time settings copied from the init options by OptionConfigurer.configure.
 */
public class Config {
    public static String partnerCode;
    public static String appName;
    public static String environment;
    /** Milliseconds onEvent waits for a fresh report before answering with the stored one. */
    public static int waitTime = 3000;
    /**
     * The default is 5 * 1024, that is 5120.
     */
    public static int blackBoxMaxSize = 5 * 1024;
    public static String domain;
    public static String customProcessName;
    public static String enterpriseUrl;
    public static String customFilePath;
    public static String apkSignedSHA256;
    public static String applicationIdSHA256;
    public static int collectLevelCode = 0;
    /**
     * The default is 15000 until configure replaces it.
     */
    public static int httpTimeout = 15000;
    public static boolean flag1;
    public static boolean flag2;
    public static boolean flag8;
    public static boolean flag16;
    public static boolean flag32;
    public static boolean flag64;
    public static boolean flag256;
    public static boolean flag512;
    public static boolean flag2048;
    public static boolean flag8192;
}
