package cn.zenbedex.android.device.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import cn.zenbedex.android.device.core.DeviceInfo;
import cn.zenbedex.android.device.probe.Task;
import cn.zenbedex.android.dispatch.handler.registry.HandlerRegistry;
import cn.zenbedex.android.shell.common.HelperJNI;
import cn.zenbedex.android.shell.inter.InvokeHandler;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Static helpers that route whitelisted names and settings values to the native layer through
 * HelperJNI, and clear that state again.
 */
public class InvokeHelper
{
	/**
	 * Holds every name from the NAMES arrays and is filled once by the static block. Because it is
	 * a set, a name listed in two arrays is held once.
	 */
	public static final HashSet handlerNames = new HashSet();
	public static boolean settingsQueried;
	
	public static final String[] NAMES_A = new String[] {
		decode("702a391f042928232e3f352e290f0f2021", 39),
		decode("704c5f7e62455d77694647", 65),
		decode("7e28160c3d3d1e193d313c3b33", 61),
		decode("7060734562786f", 109),
	};
	
	public static final String[] NAMES_B = new String[] {
		decode("705c4f7a66595f557872444544", 81),
		decode("70100335340503020309191505293f", 29),
		decode("7051426372404c59557f7e", 92),
		decode("701605362d121e123c381c11362f0c1b1303", 27),
		decode("70594a61704a5843464273774140415d506b6147", 84),
		decode("705043687943514a4f4b766d47454147494f6e7d5e5a", 93),
		decode("701d0e25340e1c0702063b200a080c0a0402", 16),
		decode("701300362b15332e040602040a0c2d3e1d19", 30),
		decode("702437021e21272d170b2f33", 41),
		decode("7075664d5c66746f6a6e485a7e62", 120),
		decode("70180b2d3c131a3a3916180f071c1b", 21),
		decode("702d3e1a022f0009262f0a082726", 32),
		decode("704457617c427870515d4e4b647d5e494151", 73)
	};
	
	public static final String[] NAMES_C = new String[] {
		decode("70352611102c3730303e0402252f2f", 56)
	};
	
	public static final String[] NAMES_D = new String[] {
		decode("702635110633393b370f0f35273c393d06032c2d", 43)
	};
	
	public static final String[] NAMES_E = new String[] {
		decode("70584b7e6b5852505c58767d5253", 85),
		decode("707360554073797b77735d5679784d4b7f787e4457766167", 126),
	};

	public static final String[] NAMES_F = new String[] {
		decode("7470667f646b6a", 108),
		decode("556b5c55545e455e596c604054415452", 74),
	};
	
	// entries read from the settings providers are only kept when listed here
	public static final String[] NAMES_G = new String[] {
		decode("7a37393d010636393720283334", 58),
		decode("7677744f48797d717c7b73", 125),
		decode("642223253239030f22293c3d2e28392432", 61),
		decode("7645405c574c47717c47", 69),
		decode("7505121b1a100b10173c350e0b1d1c1d0b", 4),
		decode("73747672616c6d5e43726b70745e477d6469727e", 122),
	};
	
	/**
	 * Static initializers run in textual order, so this block must stay below handlerNames and the
	 * arrays it registers, or it would see null.
	 */
	static
	{
		register(NAMES_A);
		register(NAMES_B);
		register(NAMES_C);
		register(NAMES_D);
		register(NAMES_E);
		register(NAMES_F);
		register(NAMES_G);
	}
	
	public static Object invokeA(String name, InvokeHandler h)
	{
		return invoke(NAMES_A, name, h);
	}
	
	public static Object invokeB(String name, InvokeHandler h)
	{
		return invoke(NAMES_B, name, h);
	}

	public static Object invokeD(String name, InvokeHandler h)
	{
		return invoke(NAMES_D, name, h);
	}
	
	public static Object invokeE(String name, InvokeHandler h)
	{
		return invoke(NAMES_E, name, h);
	}

	public static Object invokeF(String name, InvokeHandler h)
	{
		return invoke(NAMES_F, name, h);
	}

	public static Object invokeNative(String name)
	{
		// An empty or null name returns null before any native call.
		if(TextUtils.isEmpty(name))
		{
			return null;
		}
		
		Object[] params = new Object[1];
		params[0] = name;
		
		Object ret = HelperJNI.invoke(49, params);
		return (ret != null) ? ret : null;
	}
	
	/**
	 * Returns null without a native call unless name is listed in methods, name is non-empty and h
	 * is non-null. Only the name of the first method getMethods() returns is passed along, not the
	 * Method itself.
	 */
	public static Object invoke(String[] methods, String name, InvokeHandler h)
	{
		if(!contains(methods, name))
		{
			return null;
		}
		
		Method[] ms = InvokeHandler.class.getMethods();
		
		if(ms.length > 0 && !TextUtils.isEmpty(name) && h != null)
		{
			Object[] params = new Object[4];
			params[0] = name;
			params[1] = h;
			params[2] = InvokeHandler.class;
			params[3] = ms[0].getName();
			
			Object ret = HelperJNI.invoke(43, params);
			return (ret != null) ? ret : null;
		}
		
		return null;
	}
	
	/**
	 * The providers are scanned only while settingsQueried is false, which reset() restores. After
	 * that, only the native lookup for key runs.
	 */
	public static String readSetting(Context context, String key)
	{
		if(!settingsQueried)
		{
			HashSet uris = new HashSet();
			uris.add(Settings.Secure.CONTENT_URI);
			uris.add(Settings.System.CONTENT_URI);
			// Settings.Global exists only from API 17.
			if(Build.VERSION.SDK_INT >= 17)
			{
				uris.add(Settings.Global.CONTENT_URI);
			}
			
			Iterator it = uris.iterator();
			while(it.hasNext())
			{
				Uri uri = (Uri)it.next();
				Cursor cursor = null;
				ContentResolver resolver = context.getContentResolver();
				// Failures are swallowed per provider, so one that throws or denies access does
				// not stop the others.
				try
				{
					cursor = resolver.query(uri, 
							new String[] { decode("79131014", 19), decode("610a10040d", 18) },
							null, null, null);
					if(cursor != null)
					{
						while(cursor.moveToNext())
						{
							String name = cursor.getString(cursor.getColumnIndex(decode("79121115", 18)));
							String value = cursor.getString(cursor.getColumnIndex(decode("614e544049", 86)));
							// Rows with an empty value or a name outside NAMES_G are skipped.
							if(!TextUtils.isEmpty(value) && contains(NAMES_G, name))
							{
								bindValue(name, value);
							}
						}
					}
				}
				catch(Throwable t)
				{
				}
				finally
				{
					if(cursor != null)
					{
						try
						{
							cursor.close();
						}
						catch(Throwable t)
						{
						}
					}
				}
				
				// This is set even when the query threw, so a failing provider is not retried
				// until reset().
				settingsQueried = true;
			}
		}
		
		return (String)invokeNative(key);
	}
	
	public static String readSetting(Context context, String key, String defaultValue)
	{
		String value = readSetting(context, key);
		// Only null falls back to defaultValue; an empty string is returned as is.
		if(value == null)
			return defaultValue;
		else
			return value;
	}
	
	// decodes an obfuscated hex string constant
	public static String decode(String string, int seed)
	{
		try
		{
			// Input must be lowercase hex. Any other character makes indexOf return -1 and yields
			// a wrong byte, and an odd trailing character is ignored.
			int len = string.length() / 2;
			char[] data = string.toCharArray();
			byte[] keys = new byte[len];
			for(int i = 0; i < len; i++)
			{
				keys[i] = (byte)((("0123456789abcdef".indexOf(data[i * 2]) << 4) | 
						"0123456789abcdef".indexOf(data[i * 2 + 1])));
			}

			byte _seed = (byte)(seed ^ 15);
			
			// The first byte is XORed with 23 only. Each later byte is the previous output XOR the
			// input XOR (seed ^ 15). For example, bytes 0x10 0x20 with seed 15 give 0x07, then
			// 0x07 ^ 0x20 ^ 0 = 0x27.
			keys[0] = (byte)(keys[0] ^ 23);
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
			// Any exception makes decode return an empty string instead of throwing.
			e.printStackTrace();
		}
		
		return "";
	}
	
	/**
	 * Native state is cleared first, then the flag so the next readSetting queries the providers
	 * again, then cached state and every registered task. A null task list is skipped.
	 */
	public static void reset()
	{
		HelperJNI.invoke(44, null);
		settingsQueried = false;
		DeviceInfo.clearCache();
		
		List tasks = HandlerRegistry.getAll();
		if(tasks != null)
		{
			Iterator it = tasks.iterator();
			while(it.hasNext())
			{
				Task t = (Task)it.next();
				t.reset();
			}
		}
	}
	
	/**
	 * An empty name or null value returns false without a native call, and a null native result
	 * also counts as false.
	 */
	public static boolean bindValue(String name, Object value)
	{
		if(!TextUtils.isEmpty(name) && value != null)
		{
			Object[] params = new Object[2];
			params[0] = name;
			params[1] = value;
			
			Object ret = HelperJNI.invoke(48, params);
			return (ret != null) ? (Boolean)ret : false;
		}
		
		return false;
	}
	
	public static void register(String[] names)
	{
		for(int i = 0; i < names.length; i++)
		{
			handlerNames.add(names[i]);
		}
	}
	
	/**
	 * A null name never matches, since equals(null) is false.
	 */
	public static boolean contains(String[] names, String name)
	{
		boolean result = false;
		
		for(int i = 0; i < names.length; i++)
		{
			if(names[i].equals(name))
			{
				result = true;
				break;
			}
		}
		
		return result;
	}
}
