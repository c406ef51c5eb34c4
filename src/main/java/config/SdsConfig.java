package config;

import android.content.Context;

import net.obleza.cssroid.R;

/**
 * The support SDK's settings: its server (resource sds_api_url, the stand-in server here) and the
 * running app's version name. Set by sc.VersionFormats.check.
 */
public final class SdsConfig {
  public static String url;

  private SdsConfig() {
  }

  public static void configure(Context context, String versionName) {
    url = context.getString(R.string.sds_api_url);
    App.version = versionName;
  }

  public static final class App {
    public static String version;

    private App() {
    }
  }
}
