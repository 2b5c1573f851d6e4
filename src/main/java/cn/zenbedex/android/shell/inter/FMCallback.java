/*
 * Single-method listener; blackBox is the token string as received.
 */
package cn.zenbedex.android.shell.inter;

/**
 * Receives the black-box token each time the SDK gets one back from the report server.
 */
public interface FMCallback {
    void onEvent(String blackBox);
}
