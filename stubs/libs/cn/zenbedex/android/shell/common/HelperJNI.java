package cn.zenbedex.android.shell.common;

import android.content.Context;
import android.os.Debug;

import cn.zenbedex.android.app.util.AppContext;
import cn.zenbedex.android.device.util.FileUtils;
import cn.zenbedex.android.security.codec.HexUtil;
import cn.zenbedex.android.shell.inter.InvokeHandler;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * STAND-IN for a native library. The SDK's JNI bridge library (a .so shipped with the original
 * SDK) cannot be had, so this Java class answers the operation codes the Java side calls, doing in
 * Java what each caller needs. It lives in stubs/libs/ and is not part of the project's own
 * sources. Codes not listed return null, which every caller treats as "no value".
 *
 * Codes of the first method: 2 new device id from a uuid, 3 storage key for an id slot, 20 hex
 * digest of bytes, 22 process name, 25 native version (none here), 31 debug flags, 34 loaded
 * native paths (none here), 51 package a bind intent was redirected to, 52 system property.
 * Codes of invoke: 35 start a field report, 36 add a field, 43 cached handler call, 44 clear the
 * cached state, 48 bind a named value, 49 read a named value.
 */
public final class HelperJNI {

    private static final Map<Object, Object> CACHE = new HashMap<Object, Object>();
    private static final Map<Object, Object> BOUND = new HashMap<Object, Object>();
    private static final Map<String, Object> FIELDS = new LinkedHashMap<String, Object>();
    private static String reportKey;
    private static String redirectedPackage;

    public static Object ₣₣₣₣₣PPP₣(int code, Object[] args) {
        try {
            switch (code) {
                case 2:
                    // A fresh id: the uuid's hex digits without separators.
                    return ((String) args[0]).replace("-", "");
                case 3:
                    return slotKey(((Integer) args[0]).intValue());
                case 20: {
                    String digest = HexUtil.digest((byte[]) args[0]);
                    // true asks for lower case, false for upper case.
                    return Boolean.TRUE.equals(args[1]) ? digest : digest.toUpperCase();
                }
                case 22:
                    return processName();
                case 31:
                    return Integer.valueOf(debugFlags());
                case 51:
                    synchronized (HelperJNI.class) {
                        redirectedPackage = (String) args[0];
                    }
                    return null;
                case 52:
                    return systemProperty((String) args[0]);
                default:
                    return null;
            }
        } catch (Throwable e) {
            return null;
        }
    }

    public static synchronized Object invoke(int code, Object[] args) {
        try {
            switch (code) {
                case 35:
                    FIELDS.clear();
                    reportKey = (String) args[0];
                    return null;
                case 36:
                    FIELDS.put(String.valueOf(args[0]), args[1]);
                    return null;
                case 43: {
                    Object name = args[0];
                    if (CACHE.containsKey(name)) {
                        return CACHE.get(name);
                    }
                    InvokeHandler handler = (InvokeHandler) args[1];
                    Method method = ((Class) args[2]).getMethod((String) args[3]);
                    Object value = method.invoke(handler);
                    if (value != null) {
                        CACHE.put(name, value);
                    }
                    return value;
                }
                case 44:
                    CACHE.clear();
                    BOUND.clear();
                    return null;
                case 48:
                    BOUND.put(args[0], args[1]);
                    return Boolean.TRUE;
                case 49:
                    return BOUND.get(args[0]);
                default:
                    return null;
            }
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * The fields of the last report started with code 35, by field id, with the report's key
     * under "key" and any redirected bind package under "redirect".
     */
    public static synchronized Map<String, Object> reportFields() {
        Map<String, Object> copy = new LinkedHashMap<String, Object>(FIELDS);
        if (reportKey != null) {
            copy.put("key", reportKey);
        }
        if (redirectedPackage != null) {
            copy.put("redirect", redirectedPackage);
        }
        return copy;
    }

    /**
     * A 16-character AES key for id slot 1 (preferences) or 2 (file), fixed per app install.
     */
    private static String slotKey(int slot) {
        Context context = AppContext.getAppContext();
        if (context == null) {
            return null;
        }
        String seed = context.getPackageName() + '/' + slot + '/' + installTime(context);
        return HexUtil.digest(seed).substring(0, 16);
    }

    private static long installTime(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (Throwable e) {
            return 0L;
        }
    }

    private static String processName() {
        String cmdline = FileUtils.readFileContent("/proc/self/cmdline");
        if (cmdline != null) {
            int end = cmdline.indexOf('\0');
            String name = (end >= 0 ? cmdline.substring(0, end) : cmdline).trim();
            if (name.length() > 0) {
                return name;
            }
        }
        Context context = AppContext.getAppContext();
        return context == null ? "" : context.getApplicationInfo().processName;
    }

    /**
     * Bit 1: a debugger is attached. Bit 2: another process traces this one. Bit 4: the app is
     * debuggable.
     */
    private static int debugFlags() {
        int flags = 0;
        if (Debug.isDebuggerConnected()) {
            flags |= 1;
        }
        String status = FileUtils.readFileContent("/proc/self/status");
        if (status != null) {
            for (String line : status.split("\n")) {
                if (line.startsWith("TracerPid:") && !"0".equals(line.substring(10).trim())) {
                    flags |= 2;
                }
            }
        }
        Context context = AppContext.getAppContext();
        if (context != null && (context.getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            flags |= 4;
        }
        return flags;
    }

    private static String systemProperty(String name) {
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method get = cls.getMethod("get", String.class, String.class);
            return (String) get.invoke(null, name, "");
        } catch (Throwable e) {
            return "";
        }
    }
}
