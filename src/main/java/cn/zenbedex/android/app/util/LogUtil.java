/*
 * Provides logging helpers: error writes an error-level entry to the Android log under a tag
 * decoded at call time, and enableLogging sets three public flags to true. Tags are stored as hex
 * text and turned into strings by a local decode, which uses the same chained XOR as
 * StringKeys.decode but different fixed masks.
 */
package cn.zenbedex.android.app.util;

import android.util.Log;

// 业务：日志工具，用于SDK调试日志输出
public class LogUtil {
    public final static String TAG = decode("190b000e100c0c", 4);
    public static boolean enabled = false;
    public static boolean initialized = false;
    public static boolean loggable = false;

    // 业务：只解码一个字符串，不输出任何内容
    public static void logMessage(String message) {
        decode("19565d534d5151", 89);
    }

    // 业务：十六进制串解码，每个字节与前一字节及密钥异或还原，失败时返回空串
    public static String decode(String str, int k){
        try{
            int byteLen = str.length() / 2;
            char[] chars1 = str.toCharArray();

            byte[] result = new byte[byteLen];
            for(int i=0; i<byteLen; i++){
                result[i] = (byte)(("0123456789abcdef".indexOf(chars1[i*2])<<4)|
                        ("0123456789abcdef".indexOf(chars1[i*2+1])));
            }
            // Same steps as StringKeys.decode but with masks 0x1f and 0x4d, so the same hex text
            // and key give a different result here.
            byte bK = (byte)(k^0x1f);
            result[0]^= 0x4d;
            byte preByte = result[0];
            for(int i=1; i < byteLen; i++){
                result[i] ^= preByte^bK;
                preByte = result[i];
            }
            return  new String(result, "UTF-8");
        }catch (Exception e){
            e.printStackTrace();
        }

        return "";
    }

    // 业务：启用调试日志输出
    public static void enableLogging() {
        enabled = true;
        initialized = true;
        loggable = true;
    }

    // 业务：打印错误日志
    public static void error(String message) {
        // The tag is decoded again on every call rather than cached.
        final String str = decode("192a212f312d2d", 37);
        Log.e(str, message);
    }
}
