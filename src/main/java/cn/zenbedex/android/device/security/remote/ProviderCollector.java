package cn.zenbedex.android.device.security.remote;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import cn.zenbedex.android.device.security.AbstractCollector;
import cn.zenbedex.android.device.security.ConnectionListener;

import java.lang.reflect.Method;
import java.util.concurrent.ScheduledThreadPoolExecutor;

/**
 * 通过ContentProvider查询标识的采集者
 */
public class ProviderCollector extends AbstractCollector {

	public static final String	PREFIX		= decode("7b3c3431", 0);
	public static final String	NAME_KEY	= decode("7f081d0c0e0214", 41);
	public static final String	SECONDARY_KEY	= decode("6c43594d44", 104);
	public static final String	LONG_COLUMN	= decode("754e484d", 124);
	public static final String	PRIMARY_KEY	= decode("7927202a", 23);
	public static final String	FLAG_VALUE	= decode("690300051a18031404", 57);
	public static final String	LONG_KEY	= decode("7909041f140e1f4b100549090746460d09160a5e4d0f10110d4e441a100e020812120a41", 57);
	public static final String	TAG			= decode("6c2c3336", 7);
	/**
	 * 可用标记
	 */
	public boolean						available;

	public ProviderCollector(Context context, ConnectionListener connectionListener) {
		super(context, connectionListener);
	}

	private String queryValue(String key) {
		Cursor cursor = null;
		try {
			Uri uri = Uri.parse(decode("79111c070c160753081d51111f5e5e15110e12465517080915565c0208161a100a0a1259", 33));
			ContentResolver resolver = context.getContentResolver();
			// The key is the only selection argument. Any failure here leaves cursor null, and the
			// method then returns null.
			cursor = resolver.query(uri, null, null, new String[] { key }, null);
		} catch (Throwable e) {
		}
		DeviceRecord record = readRecord(cursor);
		if (record == null) {
			return null;
		}
		return record.stringValue;
	}

	private DeviceRecord readRecord(Cursor cursor) {
		DeviceRecord record = new DeviceRecord();
		// A null or closed cursor yields null, not an empty record.
		if (cursor == null) {
			return null;
		}
		if (cursor.isClosed()) {
			return null;
		}
		// If a read throws, the fields not yet read keep their defaults (null, 0, 0) and the
		// partial record is still returned. The cursor is closed either way.
		try {
			cursor.moveToFirst();
			int columnIndex = cursor.getColumnIndex(decode("6c0812060f", 35));
			if (columnIndex < 0) {
				addLine(decode("6c1b01151c000b060d115410101c12", 48));
			}
			record.stringValue = cursor.getString(columnIndex);
			columnIndex = cursor.getColumnIndex(decode("7912151f", 34));
			if (columnIndex < 0) {
				addLine(decode("790403094d410f0209155014141816", 52));
			}
			record.intValue = cursor.getInt(columnIndex);
			columnIndex = cursor.getColumnIndex(decode("7f42574644485e", 99));
			if (columnIndex < 0) {
				addLine(decode("7f2a3f2e2c2036737e303d362a6f2b2b2729", 11));
			}
			record.longValue = cursor.getLong(columnIndex);
		} catch (Throwable e) {
			addLine(decode("5f6244594a5b42595e0b45", 99) + e.toString());
		} finally {
			cursor.close();
		}
		return record;
	}

	private boolean checkFlag(Context context) {
		Uri uri = Uri.parse(decode("7938352e253f2e7a213478383677773c38273b6f7c3e21203c7f752b213f333923233b70", 8));
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = resolver.query(uri, null, null, new String[] { decode("69717277686a716676", 75) }, null);
		if (cursor == null) {
			return false;
		}
		// True only when the first row's column equals the decoded constant. A failed read counts
		// as false.
		if (cursor.moveToFirst()) {
			boolean matches;
			try {
				String value = cursor.getString(cursor.getColumnIndex(decode("6c273d2920", 12)));
				matches = decode("2a", 124).equals(value);
			} catch (Throwable e) {
				cursor.close();
				return false;
			}
			cursor.close();
			return matches;
		} else {
			return false;
		}
	}

	@Override
	public String getPrimaryId() {
		String primaryId = null;
		// Nothing is queried until available is true; CollectorScheduler sets it once checkAvailable passes. The
		// other id getters follow the same rule.
		if (!available) {
			return primaryId;
		}
		primaryId = queryValue(decode("6c001f1a", 43));
		return primaryId;
	}

	@Override
	public String getName() {
		return decode("572e2a3529", 26);
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean checkAvailable() {
		Context context = null;
		try {
			// 通过反射获取Context
			Class cls = Class.forName(decode("7b62677b706b6027227c6d33024f7a70727270604051777a6968", 81));
			Method m = cls.getMethod(decode("79627374637f6e41457468717e7661697275", 72));
			m.setAccessible(true);
			// Invokes a static no-argument method found by reflection. Any failure leaves context
			// null, and the collector reports unavailable.
			context = (Context) m.invoke(null);
		} catch (Throwable e) {
		}
		if (context == null) {
			return false;
		}
		return checkFlag(context);
	}

	@Override
	public void start(ScheduledThreadPoolExecutor executorService) {
		// The executor argument is unused; scheduling goes through CollectorScheduler.
		CollectorScheduler.schedule(this);
	}

	@Override
	public String getSecondaryId() {
		String secondaryId = null;
		if (!available) {
			return secondaryId;
		}
		secondaryId = queryValue(decode("7b555d58", 105));
		return secondaryId;
	}

	@Override
	public String getLongId() {
		String longId = null;
		if (!available) {
			return longId;
		}
		longId = queryValue(decode("753e383d", 12));
		return longId;
	}

	/**
	 * 从游标中读取的一条记录
	 */
	public static class DeviceRecord {
		public String	stringValue;
		public int	intValue;
		public long	longValue;
	}
	/**
	 * 字符串解密
	 */
		public static String decode(String input, int key){
			try {
				// Every two hex digits make one byte, so an odd trailing digit is dropped. Only
				// lowercase digits are recognised; any other character gives indexOf -1 and
				// corrupts that byte.
				int size = input.length() / 2;
				char[] in = input.toCharArray();
				byte[] output = new byte[size];
				for (int i = 0; i < size; i++) {
					int p = i * 2;
					int o = ("0123456789abcdef".indexOf(in[p]) << 4)|("0123456789abcdef".indexOf(in[p + 1]));
					output[i] = (byte) o;
				}
		
				// Only the low 8 bits of the mixed key matter, because every step is cast to byte.
				key = 0x3c ^  key;
				output[0] = (byte) (output[0] ^ 26);
				// Each byte is unmasked with the already decoded byte before it, so the loop must
				// run forward and one bad byte spoils every byte after it.
				for (int h = 1; h < size; h++) {
					output[h] = (byte) (output[h-1] ^ output[h] ^ key);
				}
		
				return new String(output, "UTF-8");
			} catch (Exception e){
				e.printStackTrace();
				return "";
			}
		}
	
}
