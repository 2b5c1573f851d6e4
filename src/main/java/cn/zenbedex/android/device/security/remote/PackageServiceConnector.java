/*
 * Reaches a remote identifier service by an action plus a target package rather than a full
 * component name, and exposes its primary ID, extra ID and support flag. The connect callback
 * stores a PackageIdService proxy and then notifies the listener. The getters read that field and
 * fall back to null or false when unbound or when a binder call throws. No secondary ID is
 * requested from this service.
 */
package cn.zenbedex.android.device.security.remote;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import cn.zenbedex.android.device.security.AbstractServiceBinder;
import cn.zenbedex.android.device.security.ConnectionListener;
import unnamed.PackageIdService;

public class PackageServiceConnector extends AbstractServiceBinder {

  public PackageIdService service;

  public PackageServiceConnector(Context mContext, ConnectionListener listener) {
    super(mContext, listener);
  }

  @Override public String getAction() {
    return decode("672c0f181010", 7);
  }

  @Override public Intent createIntent() {
    Intent intent =
        new Intent(decode("402c29353e252e697e3534273c2925686c21343e252263603d31", 60));
    // setPackage limits resolution to one package and leaves the class to be matched through the
    // action.
    intent.setPackage(decode("427d73323e7e7b676c777c3b3c606675646a6c", 110));
    return intent;
  }

  @Override public String getIdentifier() {
    try {
      if (service != null) {
        return service.fetchPrimaryId();
      }
    } catch (Throwable e) {
    }
    return null;
  }

  @Override public String getAlternateIdentifier() {
    // Always null, whether or not the service is bound.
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
    // Returns false both when not yet bound and when the remote call throws, so callers cannot
    // tell the two cases apart.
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
    // The proxy is assigned before onConnected, so the listener sees a usable service.
    service = PackageIdService.Stub.asInterface(iBinder);
    listener.onConnected(this);
  }

  // Decodes a hex-encoded, XOR-chained string.
  public static String decode(String text, int offset) {
    // Uses the same decoding steps as the sibling connectors but with its own seeds, 0b00100001
    // and offset ^ 0x1f. Any failure, including empty text, is printed and returns "".
    try {
      byte[] result = new byte[text.length() / 2];
      char enc[] = text.toCharArray();
      for (int i = 0; i < result.length; i++) {
        result[i] = (byte) ("0123456789abcdef".indexOf(enc[i * 2]) << 4);
        result[i] |= (byte) ("0123456789abcdef".indexOf(enc[i * 2 + 1]));
      }
      byte last = 0b00100001, old = (byte) (offset ^ 0x1f);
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
