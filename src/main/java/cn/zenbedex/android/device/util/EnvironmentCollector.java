/*
 * Runs several environment checks and joins their non-empty findings into one JSON array string.
 * collect is the entry point: it stores the application context in the shared context field, then
 * calls collectMatchedFiles, a HelperJNI call, getProxyInfo and, on API 26 and above,
 * getFileSymlinkInfo on the app's data directory. collectMatchedFiles depends on
 * extractNativeVersion, which reads a file and pulls a number out of it. Every literal string is
 * passed through decrypt before use, so each check depends on that decoding step.
 */
package cn.zenbedex.android.device.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import cn.zenbedex.android.shell.common.HelperJNI;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EnvironmentCollector {
    /**
     * Single shared instance; its context field is overwritten on every collect call.
     */
    public static final EnvironmentCollector INSTANCE = new EnvironmentCollector();
    /**
     * Set by collect to the application context, not the caller's context, and used there to find
     * the data directory.
     */
    public Context context;

    public static EnvironmentCollector getInstance() {
        return INSTANCE;
    }

    // Decodes a hex string whose bytes are chained with XOR against the previous byte and a key.
    public static String decrypt(String hex, int mask) {
        try {
            int i;
            // Two hex characters make one byte; an odd trailing character is ignored. Only
            // lowercase digits appear in the lookup table.
            int length = hex.length() / 2;
            char[] chars = hex.toCharArray();
            final String symbols = "0123456789abcdef";
            byte[] bytes = new byte[length];
            for (i = 0; i < length; i++) {
                bytes[i] = (byte) ((symbols.indexOf(chars[i * 2]) << 4) | symbols.indexOf(chars[(i * 2) + 1]));
            }
            // Only the low 8 bits of the key count, then XOR 9; for example key 29 becomes 29 ^ 9
            // = 20.
            mask = (mask & 255) ^ 9;
            // The first byte uses the constant 10 instead of the key and seeds the chain.
            bytes[0] = (byte) (bytes[0] ^ 10);
            byte last = bytes[0];
            // Each byte is XORed with the previous decoded byte and the key, so decoding must go
            // front to back. For bytes 0b,05 with key 0: first 0b^0a=01, second 01^05^09=0d.
            for (i = 1; i < length; i++) {
                bytes[i] = (byte) ((last ^ bytes[i]) ^ mask);
                last = bytes[i];
            }
            // Empty input fails on bytes[0], and that or any other exception yields an empty
            // string.
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    // Extracts a numeric part between two markers and returns it reduced by 10000.
    public static String extractNativeVersion() {
        // Reads the file's bytes with the platform charset; empty content means no version.
        String nativeName = new String(FileUtils.readBytes(decrypt("254b1609185848021d1e5d581001090e11", 29)));
        if (nativeName.length() == 0) {
            return null;
        }
        // Uses the last occurrence of each marker.
        int startPos = nativeName.lastIndexOf(decrypt("7f0213", 23));
        int endPos = nativeName.lastIndexOf(decrypt("25662034", 48));
        if (startPos < 0) {
            return null;
        }
        // A missing end marker (-1), or one at index 0, means take the text to its end.
        if (endPos <= 0) {
            endPos = nativeName.length();
        }
        // Skips four characters past the start marker's position.
        String version = nativeName.substring(startPos + 4, endPos);
        try {
            // replaceAll treats the decoded pattern as a regular expression.
            version = version.replaceAll(decrypt("00", 45), "");
            if (isDigits(version)) {
                // Subtracts 10000 from the parsed number before formatting, so "10123" gives 123.
                // A digit string too long for int throws NumberFormatException, caught below.
                return String.format(Locale.US, decrypt("7f654f1e6461", 41), Integer.valueOf(Integer.valueOf(version).intValue() - 10000));
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * True only for a non-null, non-empty string whose every char passes Character.isDigit.
     */
    public static boolean isDigits(String str) {
        if (str == null || str.length() == 0) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the collected details only when at least two list entries lead to an existing file;
     * otherwise it returns null.
     */
    public static JSONObject collectMatchedFiles() {
        String blackVersion;
        JSONObject blackFileDetail = new JSONObject();
        JSONObject result = null;
        // With no version, nothing is checked and null is returned.
        String argv = extractNativeVersion();
        if (!(argv == null || argv.length() == 0)) {
            final String path = (String) HelperJNI.₣₣₣₣₣PPP₣(34, new Object[]{Integer.valueOf(0)});
            if (TextUtils.isEmpty(path)) {
                return null;
            }
            // The HelperJNI text is split into entries on a decoded separator.
            String[] pathList = path.split(decrypt("00", 22));
            if (pathList != null && pathList.length > 0) {
                int matchCount = 0;
                for (int i = 0; i < pathList.length; i++) {
                    if (pathList[i].contains(argv)) {
                        // Keeps the part after the last separator. When the separator is missing
                        // or only at index 0, the whole entry is kept.
                        int pos = pathList[i].lastIndexOf(decrypt("2a", 72));
                        if (pos <= 0) {
                            pos = 0;
                        } else {
                            pos++;
                        }
                        blackVersion = pathList[i].substring(pos, pathList[i].length());
                        // The entry's suffix is formatted into a decoded path template.
                        File file = new File(String.format(Locale.US, decrypt("253a7464643f3a7464643f7b27", 120), new Object[]{blackVersion}));
                        if (file.exists()) {
                            try {
                                // The same key is rewritten on each match, while per-match keys
                                // carry the index i so entries don't collide.
                                blackFileDetail.put(decrypt("6c373d20292f", 49), argv);
                                blackFileDetail.put(decrypt("69545259576163521b", 86) + i, file.getAbsolutePath());
                                blackFileDetail.put(decrypt("6947414a4472704108", 69) + i + decrypt("2a5e17151957", 27), pathList[i]);
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                            // Counts the match even if a put failed.
                            matchCount++;
                        }
                    }
                }
                // A single match is not enough to report.
                if (matchCount > 1) {
                    result = blackFileDetail;
                }
            }
        }
        return result;
    }

    // Reports the classes behind a reflectively obtained service object when they differ from the expected ones.
    private JSONObject getProxyInfo() {
        Class invocationHandlerClass = null;
        Class iInterface = null;
        Method getMethod = null;
        try {
            // If the class or its no-arg method can't be found, the whole check returns null.
            iInterface = Class.forName(decrypt("6b2a2f333823286f7e24382067581f222c2e2c343e24", 44));
            getMethod = iInterface.getDeclaredMethod(decrypt("6d1201", 25), new Class[0]);
        } catch (Throwable e1) {
        }
        if (iInterface == null || getMethod == null) {
            return null;
        }
        Object serviceManager;
        // The cached object is read from a static field, from one class on API 26 and above and
        // another below. get ignores its argument for static fields.
        if (Build.VERSION.SDK_INT >= 26) {
            try {
                Class serviceMgr;
                serviceMgr = Class.forName(decrypt("6b2a2f333823286f6a34257b4a0732383a3a382811092a2a232732", 44));
                Field cacheField = serviceMgr.getDeclaredField(decrypt("436943767c7e7e7c6c554d6e6e676376405b66686a68707a60", 104));
                cacheField.setAccessible(true);
                serviceManager = cacheField.get(serviceMgr);
            } catch (Throwable e) {
                e.printStackTrace();
                serviceManager = null;
            }
        } else {
            try {
                Class iManager = Class.forName(decrypt("6b6f6a767d666d2a2f71603e0f42777d7f7f7d6d544c6f6f6662775c4f757d7f73", 105));
                Field cacheField = iManager.getDeclaredField(decrypt("6d1c1e3c382b2627", 54));
                cacheField.setAccessible(true);
                serviceManager = cacheField.get(iManager);
            } catch (Exception e) {
                serviceManager = null;
            }
        }
        if (serviceManager == null) {
            return null;
        }
        Object service = null;
        try {
            // A failed call leaves service null, and the class checks below then skip it.
            service = getMethod.invoke(serviceManager, new Object[0]);
        } catch (Exception e2) {
        }
        Class iBinderClass = service != null ? service.getClass() : null;
        Object binderInterface;
        if (iBinderClass != null) {
            try {
                // Calls a no-arg method on the service's own class to reach a second object.
                binderInterface = iBinderClass.getDeclaredMethod(decrypt("6b04273d111c1701", 31), new Class[0]).invoke(service, new Object[0]);
            } catch (Throwable e) {
                binderInterface = null;
            }
        } else {
            binderInterface = null;
        }
        Class iInterfaceClass = binderInterface != null ? binderInterface.getClass() : null;
        // Only a java.lang.reflect.Proxy instance has an invocation handler class to report.
        if ((service instanceof Proxy)) {
            try {
                invocationHandlerClass = Proxy.getInvocationHandler(service).getClass();
            } catch (Throwable e3) {
            }
        }
        JSONObject hookInfo = new JSONObject();
        try {
            // Class names are recorded only when they differ from the decoded expected names; null
            // classes are skipped.
            if (!(iBinderClass == null || decrypt("6b5b5e424952591e1b45540a335c7643494b4b495960785b5b5256430223735543122076494355", 93).equals(iBinderClass.getName()))) {
                hookInfo.put(decrypt("79574a4446445c564c", 68), iBinderClass.getName());
            }
            if (!(iInterfaceClass == null || decrypt("6b25203c372c27606b367746012d202b3d0808373d2b", 35).equals(iInterfaceClass.getName()))) {
                hookInfo.put(decrypt("680d010c0711", 15), iInterfaceClass.getName());
            }
            if (invocationHandlerClass != null) {
                hookInfo.put(decrypt("62363035373628", 54), invocationHandlerClass.getName());
            }
        } catch (Exception e4) {
        }
        // May be empty, and collect drops empty results.
        return hookInfo;
    }

    // Creates a file in the given directory and checks where the link of its descriptor points.
    private JSONObject getFileSymlinkInfo(String path) {
        JSONObject result = new JSONObject();
        String filePath = "";
        FileOutputStream outputStream = null;
        try {
            FileDescriptor fd;
            int fdInt;
            // FileOutputStream creates or truncates this fixed-name file inside the given
            // directory.
            String fileName = decrypt("7e331808323524", 42);
            filePath = path + File.separator + fileName;
            outputStream = new FileOutputStream(filePath);
            fd = outputStream.getFD();
            // Reads the descriptor's int through reflection on a private field of FileDescriptor.
            Field fdField = fd.getClass().getDeclaredField(decrypt("6e697e787973716c7375", 97));
            fdField.setAccessible(true);
            fdInt = ((Integer) fdField.get(fd)).intValue();
            // The number is formatted into a decoded path, and the link target is read with
            // java.nio, which Android only offers from API 26. That is why collect gates this
            // call.
            String linkPath = Files.readSymbolicLink(Paths.get(String.format(Locale.US, decrypt("257b2639286878322d2e6d6d266f2e65", 45), new Object[]{Integer.valueOf(fdInt)}), new String[0])).toString();
            // The substring keeps the leading separator, so "/a/b/name" gives "/name", hence the
            // separator prefix in the comparison.
            String linkFileName = linkPath.substring(linkPath.lastIndexOf(File.separator));
            // A different name is reported with both names in one message.
            if (!linkFileName.equals(File.separator + fileName)) {
                result.put(decrypt("6c59", 82), decrypt("4c1e1b79690b62", 31) + File.separator + fileName + decrypt("2a7f0d7119", 122) + linkFileName);
                return result;
            }
            // Swaps the file name in the link path for a decoded string; if the result can't be
            // read, null is returned and the finally block still cleans up.
            String originPath = linkPath.replace(fileName, decrypt("2440", 73));
            File originFile = new File(originPath);
            if (!originFile.canRead()) {
                return null;
            }
            result.put(decrypt("6c30", 59), decrypt("4c303523", 59));
            return result;
        } catch (Exception e3) {
            e3.printStackTrace();
            try {
                result.put(decrypt("6c2f1617", 36), e3.getMessage());
            } catch (JSONException e4) {
                e4.printStackTrace();
            }
            return result;
        } finally {
            // Close the stream and remove the probe file on every path
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
                if (!TextUtils.isEmpty(filePath)) {
                    File file = new File(filePath);
                    if (file.exists()) {
                        file.delete();
                    }
                }
            } catch (Exception e5) {
            }
        }
    }

    public String collect(Context ctx) {
        // The application context is kept so the field doesn't hold the caller's activity or
        // service.
        this.context = ctx.getApplicationContext();
        String result = null;
        try {
            JSONObject blackFileDetail = collectMatchedFiles();
            // The value is reported as a string only when it is non-empty.
            String blackVersion = (String) HelperJNI.₣₣₣₣₣PPP₣(25, new Object[]{Integer.valueOf(1)});
            JSONObject blackVersionJson = new JSONObject();
            JSONObject hookDetail = getProxyInfo();
            JSONObject fileSymDetail = null;
            if (Build.VERSION.SDK_INT >= 26) {
                fileSymDetail = getFileSymlinkInfo(this.context.getApplicationInfo().dataDir);
            }
            blackVersionJson.put(decrypt("6973757e705749625c527023", 113), blackVersion);
            JSONArray result2 = new JSONArray();
            // Skips building when all four results are null; blackVersionJson itself is never
            // null.
            if (!(blackFileDetail == null && blackVersion == null && hookDetail == null && fileSymDetail == null)) {
                // The array order is file matches, version, proxy classes, then link check, with
                // empty objects left out.
                if (!(blackFileDetail == null || blackFileDetail.length() == 0)) {
                    result2.put(blackFileDetail);
                }
                if (blackVersion != null && blackVersion.length() != 0) {
                    result2.put(blackVersionJson);
                }
                if (!(hookDetail == null || hookDetail.length() == 0)) {
                    result2.put(hookDetail);
                }
                if (!(fileSymDetail == null || fileSymDetail.length() == 0)) {
                    result2.put(fileSymDetail);
                }
                // An array with no entries gives null rather than "[]".
                if (result2.length() != 0) {
                    result = result2.toString();
                }
            }
            return result;
        } catch (Exception e1) {
            return result;
        }
    }
}
