/*
 * Returns a random UUID for the install, generated once, stored in the default shared preferences
 * and then cached in a volatile static field.
 */
package app.api.params;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.UUID;

import diagnostics.Diagnostics;

public class DeviceId {
  private static volatile String deviceId;

  public static String getDeviceId(Context context) {
    if (null != deviceId) return deviceId;
    SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
    // Locking the preferences object and re-reading inside the lock keeps concurrent first callers
    // from each storing a different id.
    synchronized (sharedPrefs) {
      deviceId = sharedPrefs.getString("calvizo.core.UUID", null);
      if (null == deviceId) {
        Diagnostics.beforeDiskAccess();
        deviceId = UUID.randomUUID().toString();
        sharedPrefs.edit().putString("calvizo.core.UUID", deviceId).commit();
      }
      return deviceId;
    }
  }
}
