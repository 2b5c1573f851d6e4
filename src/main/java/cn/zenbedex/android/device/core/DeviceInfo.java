/*
 * Gathers package, network and process details into maps, and computes an integer of check bits
 * for the running process. Literal strings are stored as hex text and turned back into characters
 * by decode at each use, so most behaviour depends on values known only at runtime. The getX
 * methods near the end are the entry points. Each builds a fresh map or object from the helpers
 * above, except getInterfaceMap, which fills and returns the shared static cache. getFlag ORs
 * together the bits from the stack, memory map, package manager, native and class loader checks.
 */
package cn.zenbedex.android.device.core;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import cn.zenbedex.android.device.probe.ClassHandle;
import cn.zenbedex.android.device.probe.loader.InstanceLoader;
import cn.zenbedex.android.device.util.FileUtils;
import cn.zenbedex.android.device.util.InvokeHelper;
import cn.zenbedex.android.device.util.NativeHelper;
import cn.zenbedex.android.device.util.PermissionUtil;
import cn.zenbedex.android.device.util.StringUtil;
import cn.zenbedex.android.shell.common.HelperJNI;
import cn.zenbedex.android.device2.ActiveNetworkCollector;
import cn.zenbedex.android.device2.DeviceInfoSource;
import cn.zenbedex.android.device2.DhcpInfoCollector;
import cn.zenbedex.android.device2.PackageInfoSupplier;
import cn.zenbedex.android.device2.info.PackageInfoHandler;
import cn.zenbedex.android.device2.info.WifiEnabledHandler;

import dalvik.system.BaseDexClassLoader;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class DeviceInfo {
    /**
     * Shared by all callers and filled by getInterfaceMap. Entries stay until clearCache, and the
     * map itself is returned, so a caller that keeps it sees later changes.
     */
    public static final Map cache = new HashMap();

    // Walks the current call stack and sets one bit per matching frame.
    public static int stackTraceFlags() {
        int flags = 0;
        try {
            // The exception is thrown only to capture the current stack; its message never leaves
            // the catch block.
            throw new Exception(decode("331606061100435f101713", 62));
        } catch (Exception e) {
            StackTraceElement[] ste = e.getStackTrace();
            int frameCount = 0;
            // Each frame is tested against four class names, two of them paired with a method
            // name. Matches set bits 2, 4, 512 and 1024, and repeated matches change nothing
            // because the bits are ORed.
            for (StackTraceElement ele : ste) {
                if (decode("334a001756465f130444415d564d46011d4354575d4a013d6354575d4a6d7b50464849", 98).equals(ele.getClassName()) && decode("3a494d42", 108).equals(ele.getMethodName())) {
                    flags |= 2;
                }
                if (decode("331a504706160f435414110d061d16514d1304070d1a516d3304070d1a3d2b00161819", 50).equals(ele.getClassName()) && decode("3f2026232120040e292d2728000138352e22", 0).equals(ele.getMethodName())) {
                    flags |= 4;
                }
                if (decode("341e10515d1d18040f141f5855150803050e1d1f50530e4f66310c1a09033e35150f", 59).equals(ele.getClassName())) {
                    // Bit 512 needs this one class to appear in at least two frames. frameCount
                    // counts only that class, so a single frame leaves the bit clear and a third
                    // frame adds nothing.
                    if (++frameCount == 2) {
                        flags |= 512;
                    }
                }
                if (decode("34515f1e004f495a465f18005b4a4c5a5b4e484c163e432a4b", 116).equals(ele.getClassName()) && decode("3e4f50514c4649", 97).equals(ele.getMethodName())) {
                    flags |= 1024;
                }
            }
        }
        return flags;
    }

    public static String apkHeadHash(Context context) {
        long start = System.currentTimeMillis();
        String apkPath = context.getPackageResourcePath();
        FileInputStream fi = null;
        String hash;

        try {
            // Only the first 256 bytes of the installed package file are read; a shorter file uses
            // its available() length instead.
            byte[] b64 = new byte[256];
            fi = new FileInputStream(apkPath);
            int length = fi.available();
            if (length >= 256) {
                length = 256;
            }

            // A short read gives an empty string instead of passing a partly read buffer to the
            // native call.
            if (length != fi.read(b64, 0, length)) {
                hash = "";
            } else {
                // Call 20 receives the buffer and true. getFileNames passes the same pair of
                // arguments, while getSignature passes false.
                hash = (String) HelperJNI.₣₣₣₣₣PPP₣(20, new Object[]{b64, true});
            }
        } catch (Throwable e) {
            hash = "";
        } finally {
            // Errors on close are swallowed so they never replace the result already computed.
            try {
                if (fi != null) {
                    fi.close();
                }
            } catch (Throwable ignored) {
                ;
            }

        }

        return hash;
    }

    public static int nativeFlag() {
        int flag = 0;
        // Call 31 gets the fixed argument 2333. A null result counts as 0, so this check adds no
        // bits when the native side returns nothing.
        Integer result = (Integer) HelperJNI.₣₣₣₣₣PPP₣(31, new Object[]{2333});
        return result != null ? result.intValue() : flag;
    }

    public static int checkSystemClassLoader() {
        String tag = decode("0f1522212b3c1b0d26303e3f7679362e", 20);
        ClassLoader sysClassLoader = ClassLoader.getSystemClassLoader();
        // The system loader is checked first, and its parent only when that misses. Either hit
        // gives 1, so the result is always 0 or 1.
        int check = checkDexLoader(sysClassLoader, tag);
        if (check == 1) {
            return 1;
        } else {
            check = checkDexLoader(sysClassLoader.getParent(), tag);
            return check == 1 ? 1 : 0;
        }
    }

    public static String getPackageVersion(Context context) {
        try {
            String packageName = context.getPackageName();
            // A null result makes the next line throw, and the catch turns that, like any lookup
            // failure, into null rather than an empty string.
            PackageInfo info = (PackageInfo) InvokeHelper.invokeF(InvokeHelper.NAMES_F[0], new PackageInfoHandler(context, packageName));
            String ver = info.versionName;
            // Package name, a one-character separator, then versionName.
            return packageName + decode("7d4f", 106) + ver;
        } catch (Exception e) {
            return null;
        }
    }

    // Reads a string from the first element of the loader's internal array and looks for the tag in it.
    public static int checkDexLoader(ClassLoader loader, String tag) {
        // Only BaseDexClassLoader instances are inspected, because the field read below is
        // declared on that class. A null or any other loader gives 0.
        if (loader == null) {
            return 0;
        } else if (!(loader instanceof BaseDexClassLoader)) {
            return 0;
        } else {
            try {
                Class dexClass = Class.forName(decode("331d1502071a5d4512121f09105b72390530290d043c3d021f", 49));
                Method dexElementPathMthd = Class.forName(decode("33030b1c1904435b0c0c01170e456c271b2e37131a22231c0156672f0f0e0e0d1c", 47)).getMethod(decode("236a4d56776a7678", 88));
                Field pathListFld = dexClass.getDeclaredField(decode("336b77574363626261706d", 67));
                pathListFld.setAccessible(true);
                Field pathFld = BaseDexClassLoader.class.getDeclaredField(decode("2733373e06073825", 11));
                pathFld.setAccessible(true);
                // Two reflective reads: first a declared field of the loader, then an array field
                // of that object's class. setAccessible is needed because both are declared fields
                // rather than public ones.
                Object v_dexPathList = pathFld.get(loader);
                Object value = pathListFld.get(v_dexPathList);
                int listLen = Array.getLength(value);
                // Only element 0 is examined, through the no-argument method looked up above. An
                // empty array or a null string gives 0.
                if (listLen > 0) {
                    Object item = Array.get(value, 0);
                    Object itemStr = dexElementPathMthd.invoke(item);
                    String pathValue = (String) itemStr;
                    if (pathValue != null && pathValue.contains(tag)) {
                        return 1;
                    }
                }
            } catch (Throwable e) {
                // Any reflection failure, such as a field that does not exist on this platform,
                // falls through to 0.
                ;
            }

            return 0;
        }
    }

    public static String getSignature(Context context) {
        String packageName = context.getPackageName();

        try {
            PackageInfo info = (PackageInfo) InvokeHelper.invokeF(InvokeHelper.NAMES_F[1], new PackageInfoSupplier(context, packageName));
            Signature[] sigs = info.signatures;
            // Only the first signature is passed on. An empty signatures array throws, which gives
            // an empty string.
            byte[] sig = sigs[0].toByteArray();
            return (String) HelperJNI.₣₣₣₣₣PPP₣(20, new Object[]{sig, false});
        } catch (Throwable e) {
            return "";
        }
    }

    public static String getDnsServers(Context context, ConnectivityManager cManager, WifiManager wManager) {
        StringBuilder dsb = new StringBuilder();
        // The first branch needs API level 21 and a permission. If either test fails, control
        // moves to the Wi-Fi branch and then to the native one, so exactly one branch fills the
        // builder.
        if (PermissionUtil.isSdkAtLeast(21) && PermissionUtil.hasPermission(context, decode("3633362a213a317662292b2338263c263a3d7c533e3c3a2a3c302d372d3f24212528303b29292d", 21))) {
            NetworkInfo info = (NetworkInfo) InvokeHelper.invokeD(InvokeHelper.NAMES_D[0], new ActiveNetworkCollector(cManager));
            // When no network is active, this branch leaves the builder empty and does not fall
            // back to the other branches.
            if (info != null) {
                Network[] networks = cManager.getAllNetworks();
                int count = networks.length;

                for (int i = 0; i < count; ++i) {
                    Network net = networks[i];
                    NetworkInfo ni = cManager.getNetworkInfo(net);
                    // Servers come from every network of the active network's type, not only the
                    // active one. For example, two such networks with two servers each give four
                    // addresses joined by the separator.
                    if (ni != null && ni.getType() == info.getType()) {
                        LinkProperties lp = cManager.getLinkProperties(net);
                        Iterator dnsIterator = lp.getDnsServers().iterator();

                        while (dnsIterator.hasNext()) {
                            InetAddress dns = (InetAddress) dnsIterator.next();
                            if (dsb.length() > 0) {
                                // The separator goes before every entry except the first, so no
                                // trailing separator needs trimming.
                                dsb.append(decode("7b", 38));
                            }

                            dsb.append(dns.getHostAddress());
                        }
                    }
                }
            }
        } else if (PermissionUtil.hasPermission(context, decode("36292c303b202b6c78333139223c263c2027664924262030262a2e382929302a21333337", 15)) && (Boolean) InvokeHelper.invokeE(InvokeHelper.NAMES_E[1], new WifiEnabledHandler(wManager))) {
            // dns1 and dns2 are always both written, with one separator between them, even when
            // either is zero.
            DhcpInfo dhcpInfo = (DhcpInfo) InvokeHelper.invokeE(InvokeHelper.NAMES_E[0], new DhcpInfoCollector(wManager));
            dsb.append(StringUtil.intToIp(dhcpInfo.dns1));
            dsb.append(decode("7b", 61));
            dsb.append(StringUtil.intToIp(dhcpInfo.dns2));
        } else {
            // Two native queries joined the same way. An empty answer still leaves the separator
            // in place.
            dsb.append(NativeHelper.query(decode("3908125949091e41", 42)));
            dsb.append(decode("7b", 66));
            dsb.append(NativeHelper.query(decode("39253f746424336f", 7)));
        }

        return dsb.toString();
    }

    // Hex-decodes the text, then undoes a chained XOR keyed by the given number.
    public static String decode(String c, int d) {
        try {
            // Two hex digits make one byte, so an odd trailing digit is ignored; a 40-character
            // input gives 20 bytes. An input shorter than two digits makes a zero-length array, so
            // bytes[0] throws and the result is empty.
            int len = c.length() / 2;
            char[] chars = c.toCharArray();
            byte[] bytes = new byte[len];

            for (int i = 0; i < len; ++i) {
                // Digits are looked up in lowercase only. Any other character gives -1 from
                // indexOf and silently corrupts that byte.
                bytes[i] = (byte) ("0123456789abcdef".indexOf(chars[i * 2]) << 4 | "0123456789abcdef".indexOf(chars[i * 2 + 1]));
            }

            // The key is the number XORed with 0x29; for example, 1 gives 0x28. The first byte is
            // unmasked with a fixed 87 and never uses the key.
            byte key = (byte) (d ^ 0x29);
            bytes[0] = (byte) (bytes[0] ^ 87);

            byte k = bytes[0];

            // Each later byte is XORed with the key and with the previous decoded byte, so bytes
            // must be processed in order. A one-byte input never reaches this loop, so every
            // two-digit literal here yields the same character whatever number is passed.
            for (int i = 1; i < len; ++i) {
                bytes[i] = (byte) (k ^ bytes[i] ^ key);
                k = bytes[i];
            }

            // Any exception is printed and gives an empty string.
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @TargetApi(9)
    public static String getInterfaceAddrs(NetworkInterface netInterface) {
        StringBuilder buffer = new StringBuilder();
        Iterator iterator = netInterface.getInterfaceAddresses().iterator();

        while (iterator.hasNext()) {
            InterfaceAddress formatIpAddress = (InterfaceAddress) iterator.next();
            InetAddress ipInterface = formatIpAddress.getAddress();
            // Only addresses accepted by StringUtil.matches contribute. The mask comes from the
            // prefix length, not from the address itself.
            if (StringUtil.matches(ipInterface.getHostAddress())) {
                buffer.append(StringUtil.prefixToMask(formatIpAddress.getNetworkPrefixLength()));
                buffer.append(decode("7b", 16));
            }
        }

        // Drops the trailing one-character separator, so two matching addresses give mask,
        // separator, mask. With no match the empty buffer is returned as it is.
        return buffer.length() > 1 ? buffer.substring(0, buffer.length() - 1) : buffer.toString();
    }

    public static Map getInterfaceMap(Context context, String active) {
        // A key already present returns the cache without rescanning, and so does a missing
        // permission. In both cases the map may hold entries from an earlier call, or none.
        if (cache.containsKey(active)) {
            return cache;
        } else if (!PermissionUtil.hasPermission(context, decode("3600051912090245511a18100b150f15090e4f6808151e1813041e", 38))) {
            return cache;
        } else {
            ArrayList interfaceList = new ArrayList();

            try {
                StringBuilder ips = new StringBuilder();
                Iterator interfaces = Collections.list(NetworkInterface.getNetworkInterfaces()).iterator();
                String ipAddress = "";
                // ip is reset for each interface. It holds the last non-loopback address seen, IPv4
                // or IPv6, on the current interface only.
                String ip = "";

                while (interfaces.hasNext()) {
                    NetworkInterface nif = (NetworkInterface) interfaces.next();
                    ip = "";
                    String name = nif.getName();
                    // Every interface name is listed, even one with no addresses.
                    interfaceList.add(name);
                    Iterator addresses = nif.getInterfaceAddresses().iterator();

                    while (addresses.hasNext()) {
                        InterfaceAddress formatIpAddress = (InterfaceAddress) addresses.next();
                        InetAddress ipInterface = formatIpAddress.getAddress();
                        String hostAddress = formatIpAddress.getAddress().getHostAddress();
                        if (!ipInterface.isLoopbackAddress()) {
                            // Only addresses accepted by StringUtil.matches join the combined
                            // list, but ip takes any non-loopback address. The per-interface value
                            // can therefore be one the list leaves out.
                            if (StringUtil.matches(hostAddress)) {
                                ips.append(hostAddress);
                                ips.append(decode("7b", 56));
                            }

                            ip = hostAddress;
                        }
                    }

                    // Only two interface names get their own mask and address entries. The address
                    // is the last non-loopback one on that interface, or empty.
                    if (decode("273c3c7c", 21).equals(name)) {
                        cache.put(decode("272222624d102e303a", 11), getInterfaceAddrs(nif));
                        cache.put(decode("271e1e5e", 55), ip);
                    } else if (decode("230d1752", 37).equals(name)) {
                        cache.put(decode("23283277461b253b31", 0), getInterfaceAddrs(nif));
                        cache.put(decode("234e5411", 102), ip);
                    }
                }

                // Removes the trailing separator. With no matching address, the empty ipAddress is
                // used instead.
                StringBuilder ipBuilder = new StringBuilder(StringUtil.isEmpty(ips.toString()) ? ipAddress : ips.substring(0, ips.length() - 1));
                cache.put(decode("302035361b012e", 30), ipBuilder.toString());
                String listText = interfaceList.toString();
                // ArrayList.toString wraps the names in brackets with a comma and space between
                // them. The substring strips only the brackets, so [a, b] becomes a, b.
                cache.put(decode("36565b", 114), listText.substring(1, listText.length() - 1));
            } catch (SocketException e) {
                // A SocketException stops the scan. Entries written before it stay in the cache,
                // and the two summary entries may be missing.
                ;
            }

            return cache;
        }
    }

    public static void clearCache() {
        // Empties the shared map so the next getInterfaceMap call rebuilds it. Maps already copied
        // by getContextData are unaffected.
        cache.clear();
    }

    public static int getNameFlags() {
        int flags = 0;

        try {
            Set names = new HashSet();
            Iterator lines = FileUtils.readProcMaps().iterator();
            if (lines == null) {
                return 0;
            }

            decode("791e5f", 106);
            decode("794b041c", 38);
            decode("2f160102081f180e05131d1c", 55);
            decode("3b626c7d6f787b71665c5974613d3a7b", 78);
            decode("34484607195650435f4601194253554342575155", 109);
            decode("77", 75);

            while (lines.hasNext()) {
                String line = (String) lines.next();
                // Keeps non-empty lines ending with either of two suffixes. The text after the
                // last occurrence of a one-character separator is taken as the name, and the set
                // drops duplicates.
                if (!TextUtils.isEmpty(line) && (line.endsWith(decode("791150", 101)) || line.endsWith(decode("79470810", 42)))) {
                    names.add(line.substring(line.lastIndexOf(decode("77", 45)) + 1));
                }
            }

            Iterator nameIterator = names.iterator();

            while (nameIterator.hasNext()) {
                String name = (String) nameIterator.next();
                String lowerName = name.toLowerCase();
                // Bit 8 uses a case-insensitive test against two substrings, and bit 2048 a
                // case-sensitive one. An exception keeps whatever bits were set before it.
                if (lowerName.contains(decode("2f362122283f382e25333d3c", 23)) || lowerName.contains(decode("3b6866776572717b6c56537e6b373071", 68))) {
                    flags |= 8;
                }
                if (name.contains(decode("340b05445a1513001c05425a0110160001141216", 46))) {
                    flags |= 2048;
                }
            }
        } catch (Exception e) {
            ;
        }

        return flags;
    }

    public static int getManagerFlags(Context context) {
        decode("330d4750110118544303061a110a01465a0413101a0d464b0b110b19010c051b", 37);
        decode("343c32736d2224372b32756d3627213736232521", 25);
        PackageManager pm = context.getPackageManager();
        int flags = 0;

        try {
            // The handle's class is loaded by name at runtime. A null handle, or any failure,
            // leaves flags at its current value.
            ClassHandle displayHelper = (ClassHandle) InstanceLoader.load(decode("34266b71302a22283a306b6424213d362d2661753a2923212d29222e312c2c76e74b0ad82b2b2b2b2b2b994b18ca994b0a6a4b0a6a4b18784b18784b0ad8994b18ca2b994b0a6a4b18c52437", 2));
            if (displayHelper != null) {
                PackageInfo packageInfo = displayHelper.get(pm, decode("336f253273637a36216164787368632438667172786f24296973697b636e6779", 71));
                // Bit 1 is set only when the lookup returns a package whose name equals the
                // expected one. A null result or an exception leaves the bit clear.
                if (packageInfo != null && decode("3352180f4e5e470b1c5c59454e555e19055b4c4f45521914544e54465e535a44", 122).equals(packageInfo.packageName)) {
                    flags = 1;
                }

                // Independent of the first lookup, bit 256 applies the same test to a second name.
                PackageInfo secondInfo = displayHelper.get(pm, decode("3466682937787e6d71682f376c7d7b6d6c797f7b", 67));
                if (secondInfo != null && decode("3406084957181e0d11084f570c1d1b0d0c191f1b", 35).equals(secondInfo.packageName)) {
                    flags |= 256;
                }

            }
        } catch (Throwable e) {
            ;
        }

        return flags;
    }

    // Splits the native value in two; equal halves collapse into one.
    public static String getProcessName() {
        try {
            // A null native result throws on split, which gives an empty string. split treats the
            // one-character separator as a regular expression.
            String[] arr = ((String) HelperJNI.₣₣₣₣₣PPP₣(22, null)).split(decode("7b", 90));
            if (arr.length == 1) {
                return arr[0];
            }
            // Only the first two parts are used. Parts a, b, c give a, separator, b, and parts a,
            // a give just a.
            if (arr.length >= 2) {
                if (arr[0].equals(arr[1])) {
                    return arr[0];
                }
                return arr[0] + decode("7b", 92) + arr[1];
            }
        } catch (Exception e) {
            ;
        }
        return "";
    }

    public static String getFileNames() {
        StringBuilder names = new StringBuilder();
        File file = new File(decode("780650505d4b521813535b405d06", 115));
        // The suffix decodes to four bytes, which matches the four characters cut from each name
        // below.
        String suffix = decode("795b0113", 40);
        // list() returns null for a missing or unreadable directory, which gives an empty string
        // without the native call.
        String[] files = file.list();
        if (files == null) {
            return names.toString();
        } else {
            String[] list = files;
            int count = files.length;

            for (int i = 0; i < count; ++i) {
                String name = list[i];
                if (name != null && name.endsWith(suffix)) {
                    if (names.length() > 0) {
                        names.append(decode("7b", 66));
                    }

                    names.append(name.substring(0, name.length() - 4));
                }
            }

            // The joined names go to native call 20 as bytes in the platform default charset. The
            // method returns whatever string that call gives back.
            return (String) HelperJNI.₣₣₣₣₣PPP₣(20, new Object[]{names.toString().getBytes(), true});
        }
    }


    public static Object getBuildInfo() {
        return DeviceInfoSource.buildInfo();
    }

    /**
     * Screen size and density of the default display.
     */
    public static Object getDevice(Context context) {
        android.util.DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        Map m = new HashMap();
        m.put("widthPixels", metrics.widthPixels);
        m.put("heightPixels", metrics.heightPixels);
        m.put("densityDpi", metrics.densityDpi);
        return m;
    }

    public static Object getContextInfo(Context context) {
        Map m = new HashMap();
        // Each key is always present, but packageVersion may be null, and signature and
        // apkHeadHash may be empty after a failure.
        m.put("packageVersion", getPackageVersion(context));
        m.put("signature", getSignature(context));
        m.put("apkHeadHash", apkHeadHash(context));
        return m;
    }

    public static Object getSettings(Context context) {
        return DeviceInfoSource.settingsInfo(context);
    }

    /**
     * The network-related values: DNS servers and the interface map.
     */
    public static Object getContextData(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        Map m = new HashMap();
        // The dns entry is added only when both system services are available.
        if (cm != null && wm != null) {
            m.put("dns", getDnsServers(context, cm, wm));
        }
        // With null as the key, the early return happens only if the cache already holds a null
        // key. The copy keeps this result unchanged by later cache updates or clearing.
        m.put("interfaces", new HashMap(getInterfaceMap(context, null)));
        return m;
    }

    /**
     * True when a hook, debugger or foreign loader flag is set.
     */
    public static Boolean getFlag(Context context) {
        // All five checks run on every call, with no short-circuit. Because the results are ORed,
        // the bit value 1 from two different checks cannot be told apart, and any non-zero
        // nativeFlag result alone makes this true.
        return (stackTraceFlags() | getNameFlags() | getManagerFlags(context) | nativeFlag() | checkSystemClassLoader()) != 0;
    }

    public static Object getSystemInfo() {
        Map m = new HashMap();
        m.put("processName", getProcessName());
        m.put("fileNames", getFileNames());
        return m;
    }

    public static Object getWifiInfo(Context context, WifiManager wifiManager) {
        return cn.zenbedex.android.device.util.DeviceInfoHelper.getWifiInfo(context, wifiManager);
    }
}
