package sc;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.Locale;

import app.api.params.DeviceId;
import config.SdsConfig;

/**
 * What the support SDK tells its server about the app, the OS and the device. {@link #check} fills it
 * from the app's context before the SDK's first call.
 */
public final class VersionFormats {
  private VersionFormats() {
  }

  /** Takes the app's id, version and device id from the context, once. */
  public static synchronized void check(Context context) {
    if (VersionFormat.INSTANCE.appIdText != null) {
      return;
    }
    Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    try {
      VersionFormat.versionName = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
    } catch (PackageManager.NameNotFoundException e) {
      VersionFormat.versionName = null;
    }
    SdsConfig.configure(app, VersionFormat.versionName);
    DeviceInfo.INSTANCE.deviceId = DeviceId.getDeviceId(app);
    VersionFormat.INSTANCE.appIdText = app.getPackageName();
  }

  public static final class VersionFormat {
    public static final VersionFormat INSTANCE = new VersionFormat();
    public static String versionName;
    private String appIdText;

    private VersionFormat() {
    }

    /** The app's id (its package name). */
    public String getAppIdText() {
      return appIdText;
    }
  }

  public static final class OsInfo {
    public static final OsInfo INSTANCE = new OsInfo();

    private OsInfo() {
    }

    public String getOsVersion() {
      return Build.VERSION.RELEASE;
    }
  }

  public static final class DeviceInfo {
    public static final DeviceInfo INSTANCE = new DeviceInfo();
    public static final Locale LOCALE = Locale.getDefault();
    private String deviceId;

    private DeviceInfo() {
    }

    public String getDeviceId() {
      return deviceId;
    }

    public String getModelName() {
      return Build.MODEL;
    }
  }
}
