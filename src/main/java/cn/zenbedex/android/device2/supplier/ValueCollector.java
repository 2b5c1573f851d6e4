/*
 * Static readers for storage, uptime, kernel and CPU facts. Each call reads the system again. The
 * /proc readers always return a string, with "" when the file gives nothing, while the storage
 * readers return maps of byte counts.
 */
package cn.zenbedex.android.device2.supplier;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;

import cn.zenbedex.android.device.util.FileUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Values behind the suppliers of this package.
 */
public final class ValueCollector {

    /**
     * Free and total bytes of the app's data partition.
     */
    public static Object collectWithContext(Context context) {
        // StatFs measures the filesystem that holds the app's files directory, not the directory
        // itself.
        StatFs stat = new StatFs(context.getFilesDir().getAbsolutePath());
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("dataTotal", stat.getTotalBytes());
        // Available bytes are those apps may use, which can be fewer than the partition's free
        // blocks.
        m.put("dataFree", stat.getAvailableBytes());
        return m;
    }

    /**
     * Milliseconds since boot.
     */
    public static Object collectFirst() {
        // Counts time spent in deep sleep as well, unlike uptimeMillis.
        return SystemClock.elapsedRealtime();
    }

    /**
     * Free and total bytes of the shared storage partition.
     */
    public static Object collectSecondWithContext(Context context) {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("total", stat.getTotalBytes());
        m.put("free", stat.getAvailableBytes());
        return m;
    }

    /**
     * Kernel version line.
     */
    public static Object collectSecond() {
        String version = FileUtils.readFileContent("/proc/version");
        // A null read becomes "", so callers never see null.
        return version == null ? "" : version.trim();
    }

    /**
     * CPU model line of /proc/cpuinfo.
     */
    public static Object collectThird() {
        String cpuinfo = FileUtils.readFileContent("/proc/cpuinfo");
        if (cpuinfo == null) {
            return "";
        }
        // The first line with either prefix wins, and any later lines are ignored.
        for (String line : cpuinfo.split("\n")) {
            if (line.startsWith("Hardware") || line.startsWith("model name")) {
                // Keeps the text after the first colon, so "model name : X" gives "X". A line
                // without a colon is returned whole and trimmed.
                return line.substring(line.indexOf(':') + 1).trim();
            }
        }
        return "";
    }
}
