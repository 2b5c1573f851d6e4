package cn.zenbedex.android.device.util;

import android.content.pm.PackageManager;
import android.text.TextUtils;

public class PackageChecker 
{
	public static final String PATH_A = decode("17535d1c10525a545c5c5c101c46471d1c564b011a534d4b4c49", 43);
	public static final String PATH_B = decode("192a2b727b2e3f22242f3c3e", 71);
	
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

			// This is the same chained XOR as InvokeHelper.decode, but with 116 for both the first
			// byte and the seed mask, so strings do not decode across classes.
			byte _seed = (byte)(seed ^ 116);
			keys[0] = (byte)(keys[0] ^ 116);
			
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
	 * True when the package lookup finds a match or s contains the marker. A null or empty s
	 * leaves only the package lookup.
	 */
	public static boolean check(PackageManager manager, String s)
	{
		if(DeviceInfoHelper.getPackageInfo(manager, decode("171917565a18101e1616165a560c0d57561c014b501907010603", 97)) != null)
			return true;
		else if(!TextUtils.isEmpty(s) && s.contains(decode("19292871782d3c21272c3f3d", 68)))
			return true;
		
		return false;
	}
}
