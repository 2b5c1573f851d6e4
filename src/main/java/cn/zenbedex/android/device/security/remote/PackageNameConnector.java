/*
 * Connects to a remote identifier service by explicit class name and reads IDs that the service
 * returns for the calling package. onServiceConnected stores a PackageNameIdService proxy and then
 * notifies the listener. The primary and secondary getters pass this app's package name, while the
 * extra getter passes none. Failed remote calls are logged through the inherited addLine and yield
 * null.
 */
package cn.zenbedex.android.device.security.remote;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import cn.zenbedex.android.device.security.AbstractServiceBinder;
import cn.zenbedex.android.device.security.ConnectionListener;
import unnamed.PackageNameIdService;

public class PackageNameConnector extends AbstractServiceBinder {

  /**
   * Null until connected.
   */
  public PackageNameIdService service;

  public PackageNameConnector(Context mContext, ConnectionListener listener) {
    super(mContext, listener);
  }

  @Override public String getAction() {
    return decode("59445a48504d5f", 22);
  }

  @Override public Intent createIntent() {
    Intent intent = new Intent();
    // setClassName fixes both the package and the class, which makes the intent explicit.
    intent.setClassName(
        decode("69030d4c521d0311091406464000051912090245450e1c10050903021819180b100509", 79),
        decode(
            "692f21607e312f3d25382a6a6c2c29353e252e696922303c29252f2e343534273c2925684902303c29250f0e141534273c2925",
            99));
    return intent;
  }

  @Override public String getIdentifier() {
    // The early return happens before the try block, so an unbound connector never reaches the
    // logging path.
    if (service == null) return null;
    String packageName = context.getPackageName();
    try {
      // The service is asked for the ID that belongs to this app's own package.
      return service.fetchPrimaryId(packageName);
    } catch (Throwable e) {
      // Logs a fixed message through the inherited addLine, then falls through to null.
      addLine(decode("4c1a3538343c796926727a3f2c696b2a3530797b29203f706e2b2a3922373b", 125));
    }
    return null;
  }

  @Override public String getAlternateIdentifier() {
    if (service == null) return null;
    String packageName = context.getPackageName();
    try {
      return service.fetchSecondaryId(packageName);
    } catch (Throwable e) {
      addLine(decode("4c68474a464e0b1b5400084d5e1b0e4f47420b095b524d021c59584b504549", 15));
    }
    return null;
  }

  @Override public String getExtraIdentifier() {
    try {
      if (service != null) {
        return service.fetchExtraId();
      }
    } catch (Throwable e) {
      addLine(decode("4c0f202d21296c7c33676f2a397c672620256c6e3c352a657b3e3f2c37222e", 104));
    }
    return null;
  }

  @Override public boolean isAvailable() {
    // Reports only that a binder is held; unlike the other connectors, it does not ask the service
    // whether IDs are supported.
    return service != null;
  }

  @Override public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
    // Store first, notify second, so the listener can call the getters at once.
    service = PackageNameIdService.Stub.asInterface(iBinder);
    listener.onConnected(this);
  }

  // Decodes a hex-encoded, XOR-chained string.
  public static String decode(String text, int offset) {
    // Uses the same hex-then-chained-XOR steps, but with seed 0b1010 and offset ^ 0x40, so this
    // class's hex literals only read correctly through this decode. Because of the byte cast, only
    // the low eight bits of offset ^ 0x40 matter, and an odd-length input drops its last digit.
    try {
      byte[] result = new byte[text.length() / 2];
      char enc[] = text.toCharArray();
      for (int i = 0; i < result.length; i++) {
        result[i] = (byte) ("0123456789abcdef".indexOf(enc[i * 2]) << 4);
        result[i] |= (byte) ("0123456789abcdef".indexOf(enc[i * 2 + 1]));
      }
      byte last = 0b1010, old = (byte) (offset ^ 0x40);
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
