/*
 * Binds to a remote identifier service by explicit class name, sends this app's package name with
 * the request, and exposes the service's primary, secondary and extra IDs and its support flag.
 * When the binder arrives, onServiceConnected stores a StartIdService proxy and notifies the
 * listener. It then also starts a second service with a similar intent, using startService or
 * startForegroundService depending on the API level. The getters read the stored proxy and return
 * null or false when unbound or when a remote call throws.
 */
package cn.zenbedex.android.device.security.remote;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import cn.zenbedex.android.device.security.AbstractServiceBinder;
import cn.zenbedex.android.device.security.ConnectionListener;
import unnamed.StartIdService;

public class StartServiceConnector extends AbstractServiceBinder {

  public StartIdService service;

  public StartServiceConnector(Context mContext, ConnectionListener listener) {
    super(mContext, listener);
  }

  @Override public String getAction() {
    return decode("05505c", 47);
  }

  @Override public Intent createIntent() {
    Intent intent =
        new Intent(decode("2b272968673c306b6835396464293c362d2a6b67202c213b306a763d3c2f34212d", 74));
    intent.setClassName(decode("2b131d5c5c161212555c010d", 126),
        decode("2b2c226363292d2d6a633e326f7d3637243f2a266b431e32080d171637243f2a26", 65));
    // The extra sends this app's package name along with the bind request.
    intent.putExtra(decode("2b49470609525e05065b570a1b54565649061b5e494c4a494d", 36),
        context.getPackageName());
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
    service = StartIdService.Stub.asInterface(iBinder);
    // The listener is notified before the second service is started, so the getters already work
    // inside the callback, and the callback runs whatever happens in startTargetService.
    listener.onConnected(this);
    startTargetService();
  }

  /**
   * Builds a fresh explicit intent that carries the same package-name extra. Any Throwable, such
   * as a SecurityException or a refused background start, is discarded, so the existing connection
   * stays in place.
   */
  private void startTargetService() {
    try {
      Intent intent =
          new Intent(decode("2b141a5b540f03585b060a57571a0f051e1958451f0d0b1e42450e0f1c07121e", 121));
      intent.setClassName(decode("2b151b5a5a101414535a070b", 120),
          decode("2b6a6425256f6b6b2c257874293b707162796c602d0558744c4159507162796c60", 7));
      intent.putExtra(decode("2b69672629727e25267b772a3b74767669263b7e696c6a696d", 4),
          context.getPackageName());
      // From Android 8.0 (API 26), background apps may not start services freely, so
      // startForegroundService is used there; older releases lack that method and use
      // startService.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
        context.startService(intent);
      } else {
        context.startForegroundService(intent);
      }
    } catch (Throwable e) {
    }
  }

  // Decodes a hex-encoded, XOR-chained string.
  public static String decode(String text, int offset) {
    // Hex digits map to values by their index in a lowercase table, so an uppercase digit gives -1
    // and produces a wrong byte. The XOR chain here uses the seeds 0b1001000 and offset ^ 0x61.
    try {
      byte[] result = new byte[text.length() / 2];
      char enc[] = text.toCharArray();
      for (int i = 0; i < result.length; i++) {
        result[i] = (byte) ("0123456789abcdef".indexOf(enc[i * 2]) << 4);
        result[i] |= (byte) ("0123456789abcdef".indexOf(enc[i * 2 + 1]));
      }
      byte last = 0b1001000, old = (byte) (offset ^ 0x61);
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
