/*
 * A static slot for one token string, shared by the whole process.
 */
package cn.zenbedex.android.shell.common;

/**
 * The black-box token most recently returned by the report server.
 */
public final class ShellInfo {

    /**
     * volatile so a token set on one thread is seen at once by others; it is null until set.
     */
    private static volatile String token;

    public static String getToken() {
        return token;
    }

    public static void setToken(String value) {
        token = value;
    }
}
