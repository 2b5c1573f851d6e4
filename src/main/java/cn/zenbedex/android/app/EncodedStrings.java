/*
 * Shared static values, each null until something assigns it, that are read when a report is sent.
 */
package cn.zenbedex.android.app;

/**
 * Values that go out with every report: the partner code, the channel and the report base URL.
 */
public class EncodedStrings {
    public static String partnerCode;
    public static String tdChannel;
    public static String baseUrl;
}
