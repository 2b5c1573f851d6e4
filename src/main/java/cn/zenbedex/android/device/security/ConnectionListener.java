package cn.zenbedex.android.device.security;

public interface ConnectionListener {
    /**
     * This may run on the binding thread or on an executor thread.
     */
    void onConnectFailed(InfoSource source);
}
