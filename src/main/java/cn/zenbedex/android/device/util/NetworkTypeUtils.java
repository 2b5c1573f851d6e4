package cn.zenbedex.android.device.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

/**
 * Determines the type of the active network (0: none, 1: wifi, 2: cellular, 3: ethernet)
 */

public class NetworkTypeUtils {
    /**
     * True for wifi, cellular and ethernet only; any other transport counts as not connected.
     */
    public static boolean isConnected(Context context) {
        return getNetworkType(context) != 0;
    }

    public static int getNetworkType(Context context) {
        if (context == null) {
            return 0;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(decode(
                "337875747f7263696b6b6979",
                24));

        if (connectivityManager == null) {
            return 0;
        }
        try {
            // Cellular is tested before wifi, so a network reporting both transports returns 2. On
            // API 29+ the result is 0 if there is no active network, no capabilities, or no listed
            // transport.
            if (Build.VERSION.SDK_INT >= 29) {
                Network activeNetwork = connectivityManager.getActiveNetwork();
                if (activeNetwork != null) {
                    NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(
                            activeNetwork);
                    if (networkCapabilities == null) {
                        return 0;
                    }
                    if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                        return 2;
                    } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                        return 1;
                    } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                        return 3;
                    } else {
                        networkCapabilities.getTransportInfo();
                    }
                }
            } else {
                // Older APIs map the legacy type constants to the same 1/2/3 codes.
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                if (activeNetworkInfo != null) {
                    if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        return 1;
                    } else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        return 2;
                    } else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
                        return 3;
                    }
                }
            }
        } catch (Throwable ignore) {
        }
        // Any exception from the system service also ends up here as 0.
        return 0;
    }

    /**
     * Same scheme as FileUtils.decode, with different XOR constants; strings encoded for one class
     * won't decode in another.
     */
    public static String decode(String signStr, int k) {
        try {
            int len = signStr.length() / 2;
            char[] chars = signStr.toCharArray();
            byte[] data = new byte[len];
            for (int i = 0; i < len; i++) {
                data[i] = (byte) ("0123456789abcdef".indexOf(chars[i * 2]) << 4 | "0123456789abcdef"
                        .indexOf(chars[i * 2 + 1]));
            }
            k = k ^ 0x6c;
            data[0] = (byte) (data[0] ^ 0x50);
            byte x = data[0];
            for (int j = 1; j < len; j++) {
                data[j] = (byte) (x ^ data[j] ^ k);
                x = data[j];
            }
            return new String(data, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
