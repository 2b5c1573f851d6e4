package cn.zenbedex.android.device.security.remote;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import cn.zenbedex.android.device.security.AbstractCollector;
import cn.zenbedex.android.device.security.ConnectionListener;

import java.util.concurrent.ScheduledThreadPoolExecutor;

/**
 * 通过ContentProvider URI查询标识的采集者
 */
public class UriCollector extends AbstractCollector {

	public static final String	CONTENT_URI	= decode("0c0a071c170d1c4813064a0a04455e19191f475e1d185b612b32241b1f190b07115b602b070d1c1b09090a113d2b4d66080e0b", 33);
	public static final String	SUFFIX		= decode("19233c39", 19);
	public static final String TAG			= decode("0e656d68", 66);
	public static final String	URI_ALT		= decode("0c626f747f6574207b6e22626c2d367171772f3675703309435a4c737771636f793308436f657473616162795543251779666375", 73);
	public static final String	URI_ROOT	= decode("0c252833382233673c2965252b6a7136363068713237744e041d0b34303624283e744f04282233342626253e1204624729212432", 14);
	public static final String	FLAG_VALUE	= decode("195842565f", 104);
	public static final String	VALUE_COLUMN= decode("004e484d", 103);
	public static final String	NAME_KEY	= decode("38475e5c534a", 126);

	public UriCollector(Context context, ConnectionListener connectionListener) {
		super(context, connectionListener);
	}

	private String queryWithoutSuffix(String name) {
		return queryProvider(name, "");
	}

	private String getSuffix() {
		return decode("5e5d5c5e5f58595b52", 123);
	}

	public static String decode(String input, int key){
		try {
			int size = input.length() / 2;
			char[] in = input.toCharArray();
			byte[] output = new byte[size];
			for (int i = 0; i < size; i++) {
				int p = i * 2;
				int o = ("0123456789abcdef".indexOf(in[p]) << 4)|("0123456789abcdef".indexOf(in[p + 1]));
				output[i] = (byte) o;
			}

			// Same scheme as ProviderCollector.decode but with different constants, so strings
			// encoded for one class do not decode correctly with the other.
			key = 0x27 ^  key;
			output[0] = (byte) (output[0] ^ 111);
			for (int h = 1; h < size; h++) {
				output[h] = (byte) (output[h-1] ^ output[h] ^ key);
			}

			return new String(output, "UTF-8");
		} catch (Exception e){
			e.printStackTrace();
			return "";
		}
	}
	private String queryProvider(String name, String id) {
		// 按名称选择要查询的URI
		String actualUri;
		// The hash comparison is a cheap filter, and equals still confirms the name because
		// different strings can share a hash. The third branch ignores id, so no suffix is
		// appended for that name.
		if(name.hashCode() == 3611910 && name.equals(decode("192c3336", 28))) actualUri = decode("0c59544f445e4f1b4055195957160d4a4a4c140d4e4b0832786177484c4a585442083378545e4f485a5a59426e781e2c425d584e", 114) + id;
		else if(name.hashCode() == 2986299 && name.equals(decode("0e565e5b", 113))) actualUri = decode("0c323f242f3524702b3e72323c7d662121277f6625206359130a1c232721333f296358133f35242331313229051375503e363325", 25) + id;
		else if(name.hashCode() == 3403373 && name.equals(decode("00484e4b", 97))) actualUri = decode("0c636e757e6475217a6f23636d2c377070762e3774713208425b4d727670626e783209426e647572606063785442240f616762", 72);
		else {
			// An unrecognised name is logged and gives null.
			addLine(decode("2c5f727d7c66293b746766773934703929707468", 90));
			return null;
		}
		Uri uri = Uri.parse(actualUri);
		Cursor cursor = null;
		try {
			ContentResolver resolver = context.getContentResolver();
			// A failed query leaves cursor null, so the method returns null.
			cursor = resolver.query(uri, null, null, null, null);
		} catch (Throwable e) {
		}
		if (cursor == null) {
			return null;
		}
		// Only the first row is read. On a read error the failure is logged and null is returned.
		if (cursor.moveToNext()) {
			try {
				int index = cursor.getColumnIndex(decode("196c76626b", 92));
				String value = cursor.getString(index);
				return value;
			} catch (Throwable e) {
				addLine(decode("2a2e1904044b4e061412574b0e1d1c141e105e5a1518030812033f2e0f051a030a0e4b501e57", 62) + getClass().getSimpleName() + decode("65601234293a2b32292e7b35", 8) + e);
				Log.e(decode("38051c1e1108", 60), decode("0a70", 74), e);
			} finally {
				cursor.close();
			}
		}
		return null;
	}

	private String readNativeValue() {
		return cn.zenbedex.android.device.ClientUtil.NativeHelper.decode(decode("1d1c40591e1e1840401d5c591216001b0700", 38));
	}

	@Override
	public String getPrimaryId() {
		String suffix = getSuffix();
		String primaryId = queryProvider(decode("192d3237", 29), suffix);
		return primaryId;
	}

	@Override
	public String queryValue() {
		// Returns the native helper result directly; no provider is queried.
		return readNativeValue();
	}

	@Override
	public boolean checkAvailable() {
		try {
			String suffix = cn.zenbedex.android.device.ClientUtil.NativeHelper.decode(decode("1f4446504b4b560b0c5b5b0c165c505a4b4c5e5e5d464a5c1b0c5754514e4c574050", 118));
			String flagValue= decode("5e", 125);

			// Calling equals on the constant keeps a null native result from throwing. Any
			// exception counts as unavailable.
			return flagValue.equals(suffix);
		} catch (Exception e) {
		}
		return false;
	}

	@Override
	public void start(ScheduledThreadPoolExecutor executorService) {
		// The executor argument is unused; scheduling goes through CollectorScheduler.
		CollectorScheduler.schedule(this);
	}

	@Override
	public String getName() {
		return decode("39272721", 31);
	}

	@Override
	public String getSecondaryId() {
		String suffix = getSuffix();
		String secondaryId = queryProvider(decode("0e131b1e", 52), suffix);
		return secondaryId;
	}

	@Override
	public String getLongId() {
		// The empty suffix is passed explicitly, but queryProvider appends id only in its first
		// two branches.
		String longId = queryWithoutSuffix(decode("00474144", 110));
		return longId;
	}
}
