package cn.zenbedex.android.device.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

/**
 * Permission and SDK-level checks.
 */
public class PermissionUtil
{
	public static final String PERM_A = decode("1b0d08141f040f485c17151d061802180403426d00020414020e1e0e0c1103141811010e00171f0403", 126);
	
	public static final String PERM_B = decode("1b4c49555e454e091d56545c475943594542032c41434555434f524852405b5e5a574f44565652", 63);
	
	public static final String PERM_C = decode("1b7c79656e757e392d66646c7769736975723314746962646f7862", 15);
	
	public static final String PERM_D = decode("192e20616d2d28343f242f687c37353d263822382423624b20332934253f25372f222b23393c332221", 94);
	
	public static final String PERM_E = decode("1b4a4f535843480f1b50525a415f455f4344052c47544e4e50575d5d", 57);

	public static final String PERM_F = decode("1b26233f342f2463773c3e362d3329332f2869452730393832293235", 85);

	public static final String PERM_G = decode("1b595c404b505b1c08434149524c564c5057163954565040565a4f59515d4c45555a54434b5057", 42);
	
	public static final String PERM_H = decode("1b1b1e020912195e4a01030b100e140e1215547b1614120214181c0a1b1b021813010105", 104);
	
	public static String decode(String string, int seed)
	{
		try
		{
			int len = string.length() / 2;
			char[] data = string.toCharArray();
			byte[] keys = new byte[len];
			for(int i = 0; i < len; i++)
			{
				keys[i] = (byte)((("0123456789abcdef".indexOf(data[i * 2]) << 4) | 
						"0123456789abcdef".indexOf(data[i * 2 + 1])));
			}

			// This is the chained XOR of InvokeHelper.decode, here with 122 on the first byte and
			// seed ^ 124 on the rest. Strings made for another class do not decode with it.
			byte _seed = (byte)(seed ^ 124);
			
			keys[0] = (byte)(keys[0] ^ 122);
			byte _keys = keys[0];
			for(int i = 1; i < len; i++)
			{
				keys[i] = (byte)(_keys ^ keys[i] ^ _seed);
				_keys = keys[i];
			}

			return new String(keys, "UTF-8");
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		return "";
	}
	
	/**
	 * Check if the current SDK version is at least the specified version.
	 * @param sdkVersion The specified SDK version.
	 * @return True if the current SDK version is greater than or equal to the specified version, false otherwise.
	 */
	public static boolean isSdkAtLeast(int sdkVersion)
	{
		return Build.VERSION.SDK_INT >= sdkVersion;
	}
	
	/**
	 * Check if the current SDK version is below the specified version.
	 * @param sdkVersion The specified SDK version.
	 * @return True if the current SDK version is lower than the specified version, false otherwise.
	 */
	public static boolean isSdkBelow(int sdkVersion)
	{
		return Build.VERSION.SDK_INT < sdkVersion;
	}
	
	/**
	 * Check whether a fixed permission is granted.
	 * @param context The application context object.
	 * @return True if has permission, false otherwise.
	 */
	public static boolean hasPermission(Context context)
	{
		return hasPermission(context, decode("1b191c000b101b5c48030109120c160c1017566a0112130d190e11171d0c1a11030307", 106));
	}

	/**
	 * Check whether has the specified permission or not.
	 * @param context The application context object.
	 * @param permission The specified permission.
	 * @return True if has permission, false otherwise.
	 */
	public static boolean hasPermission(Context context, String permission)
	{
		// The check uses this process's own pid and uid, so it reflects what the app itself holds.
		return context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * An empty list returns false, so "all of none" is not treated as granted. The first
	 * permission not granted returns false at once.
	 */
	public static boolean hasAllPermissions(Context context, String... permissions)
	{
		int i = 0;
		if(permissions.length == 0)
			return false;
		
		int j = permissions.length;
		int k = 0;
		while(k < j)
		{
			String permission = permissions[k];
			if(context.checkPermission(permission, Process.myPid(),
			   Process.myUid()) != PackageManager.PERMISSION_GRANTED)
				return false;
		
			i++;
			k++;
		}
		
		// The loop only ends normally after every entry passed, so i always equals j here.
		return i == j;
	}
}
