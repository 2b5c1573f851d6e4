package cn.zenbedex.android.device.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import cn.zenbedex.android.device.probe.PackageInfoCollector;
import cn.zenbedex.android.dispatch.handler.registry.HandlerRegistry;

public class EmulatorDetector {

	public static final String KEYWORD_1 = decode("2076091903646362", 34);
	public static final String KEYWORD_2 = decode("111a14554a01171419111f14014a541b020d1b1d1b01", 86);
	public static final String KEYWORD_3 = decode("203a0c0f020a040f1a5f1f11177e", 77);
	public static final String KEYWORD_4 = decode("0021373439313f3421", 118);
	public static final String KEYWORD_5 = decode("2010262528202e2530753255", 103);

	/**
	 * Returns true on the first matching check, in this order: IMEI, brand, model, then process
	 * name. A null context is never reported as an emulator.
	 */
	public static boolean isEmulator(Context context, String imei) {
		if (context == null) {
			return false;
		}
		if (!TextUtils.isEmpty(imei)) {
			//根据imei判定
			if (imei.contains(decode("200234373a323c37226727292f46", 117)) ||
					imei.contains(decode("203503000d050b0015501770", 66))) {
				return true;
			}
		}
		//Build.BRAND 最多取前30个字符
		String build_brand = Build.BRAND;
		// Brand is cut to 30 chars before the exact comparison.
		if (build_brand != null && build_brand.length() > 30) {
			build_brand = build_brand.substring(0, 30);
		}
		if (decode("00180e0d0008060d18", 79).equals(build_brand)) {
			return true;
		}
		String build_model = Build.MODEL;
		if (decode("20601f0f15727574", 52).equals(build_model)) {
			return true;
		}
		ActivityManager activityManager = (ActivityManager) context.getSystemService(decode("135c494341414353", 30));
		PackageInfoCollector packageInfoCollector = (PackageInfoCollector) HandlerRegistry.lookup(decode(
				"116f223879636b617379222d6d68747f646f283c73606a6864606b677865653fae024391626262626262d0025183d0024323024323025131025131024391d002518362d002432302518c6d7e",
				34));
		String processName = "";
		// The proxy may return null; the process check is then skipped.
		if (packageInfoCollector != null) {
			processName = packageInfoCollector.query(context, activityManager);
		}
		if (!TextUtils.isEmpty(processName)) {
			if (processName.contains(decode("110a04455a11070409010f04115a440b121d0b0d0b11", 70))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Same hex-and-chain scheme as FileUtils.decode, with other constants. prev is an int, but
	 * only its low 8 bits reach the result.
	 */
	public static String decode(String encoded, int key) {
		try {
			int len = encoded.length() / 2;
			char[] chars = encoded.toCharArray();
			byte[] data = new byte[len];
			for (int i = 0;i < len;i++) {
				data[i] = (byte)("0123456789abcdef".indexOf(chars[(i * 2)]) << 4 | "0123456789abcdef".indexOf(chars[(i * 2 + 1)]));
			}
			key = key ^ 0x40;
			data[0] = (byte)(data[0] ^ 0x72);
			int prev = data[0];
			for (int i = 1;i < len;i++) {
				data[i] = (byte)(data[i] ^ prev ^ key);
				prev = data[i];
			}
			return new String(data,"UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

}
