package cn.zenbedex.android.device.security;

public interface ConnectionListener {
    /**
     * This may run on the binding thread or on an executor thread.
     */
    void onConnectFailed(InfoSource source);

    /**
     * Called once a source is bound or has checked that it can answer, so its values may be read.
     */
    void onConnected(InfoSource source);
}
