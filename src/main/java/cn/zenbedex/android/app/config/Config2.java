/*
 * Holds mutable public static settings with their defaults: string keys copied from StringKeys,
 * boolean switches, and numeric and string parameters that other code may read or overwrite at run
 * time.
 */
package cn.zenbedex.android.app.config;

// 业务：运行配置类，保存各项开关与参数的默认值
public class Config2 {
    // 业务：以下字符串默认取 StringKeys 中的常量
    public static String KEY_26 = StringKeys.KEY_26;
    /**
     * Like KEY_26 above, this and the next four copy StringKeys constants that are null, so they
     * start as null until assigned.
     */
    public static String KEY_31 = StringKeys.KEY_31;
    public static String KEY_27 = StringKeys.KEY_27;
    public static String KEY_28 = StringKeys.KEY_28;
    public static String KEY_29 = StringKeys.KEY_29;
    public static String KEY_30 = StringKeys.KEY_30;
    public static boolean D1 = false;
    public static boolean S2 = true;
    public static boolean S3 = true;
    public static boolean S4 = true;
    public static boolean S5 = true;
    public static boolean S6 = true;
    public static boolean S8 = true;
    public static boolean S9 = false;
    public static boolean S10 = true;
    public static boolean S11 = false;
    public static String PROP_V1 = "";
    public static int PROP_I1 = Integer.MAX_VALUE;
    /**
     * Unlike PROP_V1, which starts as an empty string, this one starts as null.
     */
    public static String PROP_V3 = null;
    public static int HEARTBEAT_I1DLE_TIME = 1000;
    public static int SOCKET_CONNECT_TIME_OUT = 15000;
    public static String TOKEN_KEY2 = "";
    public static String BIZ_ID = "";
    public static int SOCKET_LINGR_TIME_OUT = 0;
}
