/*
 * Binds to a remote identifier service through an explicit component intent and exposes its
 * primary, secondary and extra IDs and its support flag through the AbstractServiceBinder
 * contract. createIntent supplies the action and the target component. onServiceConnected wraps
 * the returned binder in a ComponentIdService proxy, stores it in the shared service field and
 * only then notifies the listener. Each getter reads that field, so before connection, or when a
 * remote call throws, it yields null or false instead of an exception. Literal strings are stored
 * as hex and turned into text by decode each time they are used.
 */
package cn.zenbedex.android.device.security.remote;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import cn.zenbedex.android.device.security.AbstractServiceBinder;
import cn.zenbedex.android.device.security.ConnectionListener;
import unnamed.ComponentIdService;

public class ComponentIntentConnector extends AbstractServiceBinder {

  /**
   * Null until onServiceConnected runs, and each getter checks it first.
   */
  public ComponentIdService service;

  public ComponentIntentConnector(Context mContext, ConnectionListener listener) {
    super(mContext, listener);
  }

  @Override public String getAction() {
    return decode("44180c0c", 76);
  }

  @Override public Intent createIntent() {
    Intent intent =
        new Intent(decode("6677793834697d7d263865693434796c667d7a3b14797b7d6d7b77607676", 61));
    // The component names both package and class, so the intent is explicit and can reach only
    // that one target.
    intent.setComponent(new ComponentName(
        decode("665b5514184551510a144945182a7152574b5e5f5f5c4d42445c6a5a5a", 17),
        decode(
            "666b6524287561613a247975281a4162677b6e6f6f6c7d72746c5a6a6a0d1a4162677b6e6f6f6c7d72746c5a6a6a70517063786d61",
            33)));
    return intent;
  }

  @Override public String getIdentifier() {
    try {
      // Any Throwable from the binder call, such as a dead remote process, is swallowed and the
      // method falls through to return null.
      if (service != null) {
        return service.fetchPrimaryId();
      }
    } catch (Throwable e) {
    }
    return null;
  }

  @Override public String getAlternateIdentifier() {
    try {
      if (service != null) {
        return service.fetchSecondaryId();
      }
    } catch (Throwable e) {
    }
    return null;
  }

  @Override public String getExtraIdentifier() {
    try {
      if (service != null) {
        return service.fetchExtraId();
      }
    } catch (Throwable e) {
    }
    return null;
  }

  @Override public boolean isAvailable() {
    try {
      if (service != null) {
        return service.isSupported();
      }
      return false;
    } catch (Throwable e) {
      return false;
    }
  }

  @Override public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
    // The proxy is stored before the listener is called, so getters invoked from inside the
    // callback already see a connected service.
    service = ComponentIdService.Stub.asInterface(iBinder);
    listener.onConnected(this);
  }

  // Decodes a hex-encoded, XOR-chained string.
  public static String decode(String text, int offset) {
    // Each pair of lowercase hex digits becomes one byte, for example "a3" gives 0xa3. Byte 0 is
    // then XORed with the seed 0b101, and each later byte i becomes old ^ input[i] ^ output[i-1],
    // so one wrong byte spoils everything after it. Empty text throws on result[0], and like an
    // encoding failure it ends in "".
    try {
      byte[] result = new byte[text.length() / 2];
      char enc[] = text.toCharArray();
      for (int i = 0; i < result.length; i++) {
        result[i] = (byte) ("0123456789abcdef".indexOf(enc[i * 2]) << 4);
        result[i] |= (byte) ("0123456789abcdef".indexOf(enc[i * 2 + 1]));
      }
      byte last = 0b101, old = (byte) (offset ^ 0x46);
      last ^= result[0];
      result[0] = last;
      for (int i = 1; i < result.length; i++) {
        result[i] = (byte) (old ^ result[i] ^ last);
        last = result[i];
      }
      return new String(result, "UTF-8");
    } catch (Exception e) {
      e.printStackTrace();
    }
    return "";
  }
}
