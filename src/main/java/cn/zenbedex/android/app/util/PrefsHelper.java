/*
 * Reads, writes and removes string values in private SharedPreferences files whose names each
 * method decodes from hex text on every call. Writes and removals go through apply, so they change
 * the in-memory values at once and are written to disk in the background. The local decode uses
 * the same chained XOR as StringKeys.decode, with its own masks.
 */
package cn.zenbedex.android.app.util;

import android.content.Context;
import android.content.SharedPreferences;

// 业务：SharedPreferences 封装，提供字符串的存取与删除
public class PrefsHelper {
    // 业务：从SharedPreferences获取字符串值
    public static String getString(Context context, String key, String defValue) {
        // Returns defValue when the key is absent from this file.
        SharedPreferences preferences = context.getSharedPreferences(decode("2c132a3403110b0f19", 15), Context.MODE_PRIVATE);
        return preferences.getString(key, defValue);
    }

    // 业务：删除SharedPreferences中的值
    public static void removeString(Context context, String key){
        SharedPreferences preferences = context.getSharedPreferences(decode("2c251c0235273d392f", 57), Context.MODE_PRIVATE);
        // Removing a key that is not present leaves the file unchanged.
        preferences.edit().remove(key).apply();
    }

    // 业务：将字符串值保存到SharedPreferences
    public static void putString(Context context, String key, String value){
        SharedPreferences preferences = context.getSharedPreferences(decode("2c1029370012080c1a", 12), Context.MODE_PRIVATE);
        preferences.edit().putString(key, value).apply();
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
            // Masks 0x17 and 0x4a give this decode its own results for a given hex text and key.
            byte bK = (byte)(k^0x17);
            result[0]^= 0x4a;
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

    /**
     * Decoded once at class initialization with this class's decode.
     */
    public static final String PREF_TAG = decode("2c271e0037253f3b2d", 59);
}
