package cn.zenbedex.android.device.util;

import android.text.TextUtils;

import cn.zenbedex.android.shell.common.HelperJNI;

public class NativeHelper {

    public static String query(String input) {
        // A null or empty native result becomes "", so callers never receive null.
        Object res = HelperJNI.₣₣₣₣₣PPP₣(52, new Object[]{input});
        if (res == null) {
            return "";
        } else {
            String result = (String) res;
            return TextUtils.isEmpty(result) ? "" : result;
        }
    }
}
