/*
 * Keeps one process-wide application Context: init stores it on the first non-null call, and
 * getAppContext returns null until then.
 */
package cn.zenbedex.android.app.util;

import android.content.Context;

// 业务：应用上下文管理工具，保存全局Context引用供全模块使用
public class AppContext {
    public static Context appContext = null;

    public static Context getAppContext() {
        return appContext;
    }

    // 业务：保存传入Context对应的应用Context，仅保存一次
    public static void init(Context context) {
        if (context != null && AppContext.appContext == null) {
            AppContext.appContext = context.getApplicationContext();
        }
    }
}
