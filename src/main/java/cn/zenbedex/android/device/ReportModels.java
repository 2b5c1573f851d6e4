package cn.zenbedex.android.device;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.location.Location;
import android.location.LocationManager;
import android.net.Proxy;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Debug;
import android.os.Handler;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.File;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.Executor;

import org.json.JSONObject;

/**
 * An instance plays one of two roles. Registry entries fill id, className, methodName and
 * paramTypes and are kept in MODELS. Report instances use only data, which maps a key to the set
 * of model ids recorded under it.
 */
public class ReportModels {
    /**
     * Filled once by the static block when the class loads. findId reads it in insertion order.
     */
    public static final List MODELS = new ArrayList();
    public int id;
    public String className;
    public String methodName;
    public Class[] paramTypes;

    public Map data = new HashMap();

    public ReportModels() {

    }

    public ReportModels(int id, String className, String methodName, Class[] paramTypes) {
        this.id = id;
        this.className = className;
        this.methodName = methodName;
        this.paramTypes = paramTypes;
    }

    static {
        // Ids are explicit and are not list positions. Id 2 is added further down and 63 comes
        // before 64 only on older SDKs, so look models up through findId and never by index.
        ReportModels.MODELS.add(new ReportModels(0, Settings.System.class.getName(), decode("6a4b586e6e4f524e40", 14), new Class[]{ContentResolver.class, String.class}));
        ReportModels.MODELS.add(new ReportModels(1, SharedPreferences.Editor.class.getName(), decode("7d3f3b1d1d3c213d33", 125), new Class[]{String.class, String.class}));
        ReportModels.MODELS.add(new ReportModels(3, TelephonyManager.class.getName(), decode("6a22310706373130313b2b27371b0d", 103), new Class[]{}));
        ReportModels.MODELS.add(new ReportModels(4, TelephonyManager.class.getName(), decode("6a13002934161a456e2a091e1606", 86), new Class[]{}));
        ReportModels.MODELS.add(new ReportModels(5, TelephonyManager.class.getName(), decode("6a73604150626e7b775d5c", 54), new Class[]{}));
        ReportModels.MODELS.add(new ReportModels(6, TelephonyManager.class.getName(), decode("6a4556657e414d416f6b4f42657c5f484050", 0), new Class[]{}));
        ReportModels.MODELS.add(new ReportModels(7, TelephonyManager.class.getName(), decode("6a6370465b655f57767a696c435a796e6676", 38), new Class[]{}));
        ReportModels.MODELS.add(new ReportModels(8, TelephonyManager.class.getName(), decode("6a34270c1d27352e2b2f1e1a2c2d2c303d060c2a", 113), new Class[]{}));
        ReportModels.MODELS.add(new ReportModels(9, TelephonyManager.class.getName(), decode("6a3f2c07162c3e2520241902282a2e28262001123135", 122), new Class[]{}));
        ReportModels.MODELS.add(new ReportModels(10, TelephonyManager.class.getName(), decode("6a4c5f69744a6c715b595d5b555372614246", 9), new Class[]{}));
        ReportModels.MODELS.add(new ReportModels(11, TelephonyManager.class.getName(), decode("6a4457627e41474d776b4f53", 1), new Class[]{}));
        ReportModels.MODELS.add(new ReportModels(12, TelephonyManager.class.getName(), decode("6a5c4f64754f5d4643476173574b", 25), new Class[]{}));
        ReportModels.MODELS.add(new ReportModels(13, TelephonyManager.class.getName(), decode("6a62715746696040436c62757d6661", 39), new Class[]{}));
        ReportModels.MODELS.add(new ReportModels(14, TelephonyManager.class.getName(), decode("6a6c7f5e4f7d7164685852677c6d787d795d5d796f74686f", 41), new Class[]{}));
        ReportModels.MODELS.add(new ReportModels(15, WifiInfo.class.getName(), decode("6a65765e4b6545426771707167", 32), new Class[]{}));
        ReportModels.MODELS.add(new ReportModels(16, WifiInfo.class.getName(), decode("6a3c2f03070f1b3e2829283e", 121), new Class[]{}));
        ReportModels.MODELS.add(new ReportModels(17, WifiInfo.class.getName(), decode("6a4f5c6a4d5740", 10), new Class[]{}));
        ReportModels.MODELS.add(new ReportModels(18, WifiInfo.class.getName(), decode("6a0e1d3a1d0c1601", 75), new Class[]{}));
        ReportModels.MODELS.add(new ReportModels(19, WifiManager.class.getName(), decode("6a283b1d062b2a212c3d372c2b0d0d2223", 109), new Class[]{}));
        ReportModels.MODELS.add(new ReportModels(20, WifiManager.class.getName(), decode("6a273415092e361c022d2c", 98), new Class[]{}));
        ReportModels.MODELS.add(new ReportModels(21, WifiManager.class.getName(), decode("6a5b487e695b56656e4f5f40415e", 30), new Class[]{}));
        ReportModels.MODELS.add(new ReportModels(22, NetworkInterface.class.getName(), decode("6a4152796852405b5e5a61645952545744414555", 4), new Class[]{}));
        ReportModels.MODELS.add(new ReportModels(23, Proxy.class.getName(), decode("6a2e3d100b302b", 107), new Class[]{Context.class}));
        ReportModels.MODELS.add(new ReportModels(24, Proxy.class.getName(), decode("6a190a3f24061d", 92), new Class[]{Context.class}));
        ReportModels.MODELS.add(new ReportModels(25, System.class.getName(), decode("6a332015132c2e2426373c", 118), new Class[]{String.class}));
        ReportModels.MODELS.add(new ReportModels(26, PackageManager.class.getName(), decode("6a45567a605a40524a474e506576454f4d41456c684b4f", 0), new Class[]{String.class}));
        ReportModels.MODELS.add(new ReportModels(27, PackageManager.class.getName(), decode("6a15063326151f1d11153b301f1e", 80), new Class[]{String.class, int.class}));
        ReportModels.MODELS.add(new ReportModels(28, PackageManager.class.getName(), decode("6a30230f152f35273f323b330603303a38343024", 117), new Class[]{int.class}));
        ReportModels.MODELS.add(new ReportModels(29, File.class.getName(), decode("6a53406472404d524850406460444d", 22), new Class[]{}));
        ReportModels.MODELS.add(new ReportModels(30, ActivityManager.class.getName(), decode("6a061522231f0403030d3731161c1c", 67), new Class[]{int.class}));
        ReportModels.MODELS.add(new ReportModels(31, ComponentName.class.getName(), decode("6a50437663505a585450797d5e5a", 21), new Class[]{}));
        ReportModels.MODELS.add(new ReportModels(32, Modifier.class.getName(), decode("64597e6c565e5c50", 4), new Class[]{int.class}));
        ReportModels.MODELS.add(new ReportModels(33, Debug.class.getName(), decode("645a7761475752404257716c41404b46575141", 7), new Class[]{}));
        ReportModels.MODELS.add(new ReportModels(34, android.os.Process.class.getName(), decode("6068554571", 59), new Class[]{}));
        ReportModels.MODELS.add(new ReportModels(35, TimeZone.class.getName(), decode("6a01122530153b2a03161512", 68), new Class[]{}));
        ReportModels.MODELS.add(new ReportModels(36, TimeZone.class.getName(), decode("6a7c6f4e6979794c696179776a", 57), new Class[]{}));
        ReportModels.MODELS.add(new ReportModels(37, Locale.class.getName(), decode("6a3b28011436302b2d3f3b", 126), new Class[]{}));
        ReportModels.MODELS.add(new ReportModels(38, Intent.class.getName(), decode("6a0d1e3228151e0415", 72), new Class[]{String.class}));
        // Ids 39, 2 and 63 are registered only when SDK_INT is below 28, so findId never returns
        // them on newer devices. Ids 2 and 63 take their class name from a decoded string instead
        // of a class literal.
        if (Build.VERSION.SDK_INT < 28) {
            ReportModels.MODELS.add(new ReportModels(39, Intent.class.getName(), decode("6a4f5c7c70414b5e", 10), new Class[]{String.class}));
            ReportModels.MODELS.add(new ReportModels(2, decode("6c7c79656e757e39326f2e0e597974627b4e516e6c6664756e7f65", 52), decode("6a495a", 12), new Class[]{String.class, String.class}));
            ReportModels.MODELS.add(new ReportModels(63, decode("6c3a3f232833387f742968481f3f32243d0817282a202233283923", 114), decode("6a4053", 5), new Class[]{String.class}));
        }
        ReportModels.MODELS.add(new ReportModels(40, Intent.class.getName(), decode("6a5e4d6a715c5f5558537761505a4f", 27), new Class[]{String.class, boolean.class}));
        ReportModels.MODELS.add(new ReportModels(41, Intent.class.getName(), decode("6a0310373a0c10213c0d0712", 70), new Class[]{String.class, byte.class}));
        ReportModels.MODELS.add(new ReportModels(42, Intent.class.getName(), decode("6a5546706c504a51666a5b5144", 16), new Class[]{String.class, short.class}));
        ReportModels.MODELS.add(new ReportModels(43, Intent.class.getName(), decode("6a091a3c2002183c36070d18", 76), new Class[]{String.class, char.class}));
        ReportModels.MODELS.add(new ReportModels(44, Intent.class.getName(), decode("6a4d5e7268557e7243495c", 8), new Class[]{String.class, int.class}));
        ReportModels.MODELS.add(new ReportModels(45, Intent.class.getName(), decode("6a627158436169425d6c6673", 39), new Class[]{String.class, long.class}));
        ReportModels.MODELS.add(new ReportModels(46, Intent.class.getName(), decode("6a485b786049445f7b77464c59", 13), new Class[]{String.class, float.class}));
        ReportModels.MODELS.add(new ReportModels(47, Intent.class.getName(), decode("6a0112332819140d0a233e0f0510", 68), new Class[]{String.class, double.class}));
        ReportModels.MODELS.add(new ReportModels(48, Intent.class.getName(), decode("6a617244446578646a415e6f6570", 36), new Class[]{String.class}));
        ReportModels.MODELS.add(new ReportModels(49, Display.class.getName(), decode("6a1201332e1d000c", 87), new Class[]{}));
        ReportModels.MODELS.add(new ReportModels(50, Display.class.getName(), decode("6a56456879585a5b48", 19), new Class[]{}));
        ReportModels.MODELS.add(new ReportModels(51, BluetoothAdapter.class.getName(), decode("6a071430200513121305", 66), new Class[]{}));
        ReportModels.MODELS.add(new ReportModels(52, Settings.Secure.class.getName(), decode("6a6d7e484869746866", 40), new Class[]{ContentResolver.class, String.class}));
        ReportModels.MODELS.add(new ReportModels(53, ActivityManager.class.getName(), decode("6a55466e7f5f554a5c67705f5e", 16), new Class[]{ActivityManager.MemoryInfo.class}));
        ReportModels.MODELS.add(new ReportModels(54, StatFs.class.getName(), decode("6a4d5e79614c434777755c50", 8), new Class[]{}));
        ReportModels.MODELS.add(new ReportModels(55, StatFs.class.getName(), decode("6a1605223a17181c2c2e070b3d37151d", 83), new Class[]{}));
        ReportModels.MODELS.add(new ReportModels(56, StatFs.class.getName(), decode("6a3724031b36393d1d192f2e2f", 114), new Class[]{}));
        ReportModels.MODELS.add(new ReportModels(57, StatFs.class.getName(), decode("6a4c5f78604d42466662545554766d4f47", 9), new Class[]{}));
        ReportModels.MODELS.add(new ReportModels(58, StatFs.class.getName(), decode("6a223115173728252d232e29070e232c2838", 103), new Class[]{}));
        ReportModels.MODELS.add(new ReportModels(59, StatFs.class.getName(), decode("6a1a092d2f0f101d151b16113f361b141000273b1911", 95), new Class[]{}));
        ReportModels.MODELS.add(new ReportModels(60, Location.class.getName(), decode("6a0211382d151d1d011101", 71), new Class[]{}));
        ReportModels.MODELS.add(new ReportModels(61, Location.class.getName(), decode("6a25361f04262e293a263626", 96), new Class[]{}));
        ReportModels.MODELS.add(new ReportModels(62, InetAddress.class.getName(), decode("6414312d0e111c0d0c06242b0e1819180e", 73), new Class[]{}));
        ReportModels.MODELS.add(new ReportModels(64, LocationManager.class.getName(), decode("6a26351c0936231b01253c3d0607282631392225", 99), new Class[]{String.class}));
        ReportModels.MODELS.add(new ReportModels(65, Camera.class.getName(), decode("7e2f281d1b2e2a26352b1a082435383e2e", 126), new Class[]{SurfaceTexture.class}));
        ReportModels.MODELS.add(new ReportModels(66, Camera.class.getName(), decode("7e191e2b2d181c10031d3b2d020f010c0d073331121325381c0f0c18", 72), new Class[]{Camera.PreviewCallback.class}));
        ReportModels.MODELS.add(new ReportModels(67, Camera.class.getName(), decode("6c0005222708050b06070d2c3216050612", 66), new Class[]{byte[].class}));
        ReportModels.MODELS.add(new ReportModels(68, Camera.class.getName(), decode("7e3b3c090f3a3e32213f190f202d232e2f25", 106), new Class[]{Camera.PreviewCallback.class}));
        ReportModels.MODELS.add(new ReportModels(69, Camera.class.getName(), decode("7e7a7d574d675a576b77484e7b7f73607e584e616c626f6e64", 43), new Class[]{Camera.PreviewCallback.class}));
        ReportModels.MODELS.add(new ReportModels(70, Camera.class.getName(), decode("792f30340f03302d3b3d2d", 125), new Class[]{Camera.ShutterCallback.class}));
        ReportModels.MODELS.add(new ReportModels(71, Camera.class.getName(), decode("7e6072746143457074786b75", 32), new Class[]{}));
        ReportModels.MODELS.add(new ReportModels(72, Camera.class.getName(), decode("7e797e4b4d787c70637d5c42756c736277", 40), new Class[]{SurfaceHolder.class}));
        // The camera2 classes exist from API 21, so ids 73 to 76 are added only there. They come
        // last in the list, so earlier entries are tried first.
        if (Build.VERSION.SDK_INT >= 21) {
            ReportModels.MODELS.add(new ReportModels(73, CameraManager.class.getName(), decode("62515b45636c4246595d", 9), new Class[]{String.class, CameraDevice.StateCallback.class, Handler.class}));
            ReportModels.MODELS.add(new ReportModels(74, CameraManager.class.getName(), decode("622b213f1916383c2327", 115), new Class[]{String.class, Executor.class, CameraDevice.StateCallback.class}));
            ReportModels.MODELS.add(new ReportModels(75, CaptureRequest.Builder.class.getName(), decode("6c0005353016100714", 66), new Class[]{Surface.class}));
            ReportModels.MODELS.add(new ReportModels(76, CaptureRequest.Builder.class.getName(), decode("6f3c372e23", 108), new Class[]{}));
        }

    }

    public static int findId(String body) {
        for (ReportModels M : (List<ReportModels>) MODELS) {
            // A model matches only when the body contains all three strings as plain substrings,
            // wherever they occur. The list is scanned in order and the first match wins, so
            // moving entries can change which id is returned. For entries with no parameter types,
            // joinNames returns "", so only the class and method names decide. A null body throws.
            if (body.contains(M.className) && body.contains(M.methodName) && body.contains(joinNames(M.paramTypes))) {
                return M.id;
            }
        }
        // -1 means no registered model matched.
        return -1;
    }

    /**
     * Joins the class names with a decoded separator, using Class.getName forms. For example,
     * {String.class, int.class} gives "java.lang.String", the separator, then "int", and
     * byte[].class appears as "[B". An empty array gives "".
     */
    public static String joinNames(Class[] clazz) {
        StringBuilder builder = new StringBuilder();
        for (Class aClass : clazz) {
            if (builder.length() > 0) {
                builder.append(decode("21", 37));
            }
            builder.append(aClass.getName());
        }
        return builder.toString();
    }


    @Override
    public String toString() {
        // Serialises only data. The registry fields are left out.
        return new JSONObject(this.data).toString();
    }

    /**
     * Empties the recorded ids but keeps the same map instance.
     */
    public void clear() {
        this.data.clear();
    }

    /**
     * The first id for a key creates its set. Later ids go into that set, so a repeated id is
     * stored once. A key that is already present with a null value keeps null, and the id is not
     * recorded.
     */
    public void add(String param, int id) {
        if (this.data.containsKey(param)) {
            Set set = (Set) this.data.get(param);
            if (set != null) {
                set.add(id);
            }
        } else {
            Set set = new HashSet();
            set.add(id);
            this.data.put(param, set);
        }
    }

    // Decodes a hex string whose bytes are chained with XOR against the previous byte and a seed-derived key.
    public static String decode(String input, int seed) {
        // Empty input gives len 0, so result[0] throws. That exception and any other failure end
        // in the catch, which prints the trace and returns "".
        try {
            int len = input.length() / 2;
            char[] c = input.toCharArray();
            byte[] result = new byte[len];
            // The seed is XORed with 'G' (71) and cut to a byte, so seed 14 gives key 0x0E ^ 0x47
            // = 0x49 (73). Every byte after the first uses the same key.
            byte k = new Integer(seed ^ 'G').byteValue();
            for (int i = 0; i < len; i++) {
                int t = 2 * i;
                // Two hex characters make one byte, high nibble first. Only lowercase digits are
                // looked up. With an odd length, the last character is ignored because len rounds
                // down.
                result[i] = (byte) ("0123456789abcdef".indexOf(c[t]) << 4 | "0123456789abcdef".indexOf(c[t + 1]));
            }
            // The first byte only has the fixed 13 removed and no seed key, because it has no
            // previous byte to chain from.
            result[0] = (byte) (result[0] ^ 13);
            byte b = result[0];
            // Each byte is unmasked with the key and the previous already-decoded byte, so the
            // loop must run front to back. Changing one input byte also changes every byte after
            // it.
            for (int i = 1; i < len; i++) {
                result[i] = (byte) (b ^ result[i] ^ k);
                b = result[i];
            }
            return new String(result, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

}
