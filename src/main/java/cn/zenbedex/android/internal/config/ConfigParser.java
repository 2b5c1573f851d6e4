/*
 * Turns a server answer into a report host: ConfigHolder.load hands this parser the answer as a
 * map, parse looks there for a host line, and the host it finds goes to ConfigManager, where
 * ConfigHolder.report reads it before each send.
 */
package cn.zenbedex.android.internal.config;

import android.text.TextUtils;

import cn.zenbedex.android.app.ConfigBase;
import cn.zenbedex.android.internal.core.ConfigManager;

import java.util.List;
import java.util.Map;

public class ConfigParser implements ConfigBase.ContentParser {

    /**
     * Reads str as lowercase hex pairs, so an odd last character is dropped, then XORs the first
     * byte with a fixed mask and each later byte with the decoded byte before it and the changed
     * salt. Empty input makes bytearr[0] throw, which is caught and gives "".
     */
    public static String decode(String str, int salt) {
        try {
            int len = str.length() / 2;
            char[] chars = str.toCharArray();
            byte[] bytearr = new byte[len];

            for (int i = 0, j = 0; i < len; i++, j += 2) {//转为二进制
                bytearr[i] = (byte) ("0123456789abcdef".indexOf(chars[j]) << 4 | "0123456789abcdef".indexOf(chars[j + 1]));
            }

            // For example, salt 62 becomes 62 ^ 3 = 61.
            salt ^= 0x3;
            bytearr[0] ^= 0x40;//解码

            //链式异或解码
            byte prev = bytearr[0];
            for (int i = 1; i < bytearr.length; i++) {
                bytearr[i] = (byte) (prev ^ bytearr[i] ^ salt);
                prev = bytearr[i];
            }
            return new String(bytearr, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    @Override
    public void parse(Map content) {
        if (content == null) {
            return;
        }

        // A missing list, a value of another type or any other exception leaves the stored URL as
        // it was.
        try {
            List<String> settings = (List<String>) content.get(decode("130b2c6453113d393f31", 62));
            if (settings == null || settings.size() <= 0) {
                return;
            }

            int size = settings.size();
            for (int i = 0; i < size; i++) {
                String setting = settings.get(i);
                if (setting.contains(decode("1853425e2a", 80))) {
                    String[] lines = setting.split(decode("7b", 78));
                    for (String line : lines) {
                        if (line.startsWith(decode("1801100c", 2))) {
                            // Drops the first five characters of the line. break ends only the
                            // search in this entry, so a later matching entry can set the URL
                            // again.
                            String url = line.substring(5, line.length());
                            if (!TextUtils.isEmpty(url)) {
                                ConfigManager.getInstance().setUrl(url);
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }

    }
}
