package cn.zenbedex.android.device.util;

import android.os.Build;

public class EmulatorChecker 
{
	public static final String CONSTANT = decode("0e3c3d31390b093a362f242129382d", 30);
	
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

			// This is the chained XOR of InvokeHelper.decode, with 102 on the first byte and seed
			// ^ 43 on the rest.
			byte _seed = (byte)(seed ^ 43);
			
			keys[0] = (byte)(keys[0] ^ 102);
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
	 * Matches on Build.PRODUCT or Build.DEVICE are exact and case-sensitive. A null field gives
	 * false because equals is called on the decoded constant.
	 */
	public static boolean isEmulator()
	{
		String product = Build.PRODUCT;
		String device = Build.DEVICE;
		if(decode("0e4b4a464e7c7e4d415853565e4f5a", 105).equals(product) || decode("0e3b3a363e0c0e3d312823262e3f2a", 25).equals(device))
		{
			return true;
		}
		
		return false;
	}
}
