/*
 * Collects the app, OS and device parameters for an application request once, at construction,
 * into an insertion-ordered map. Besides the identifiers shared with the other requests it adds
 * model name and locale, and it adds versionName only when one is set.
 */
package calvizo.sds.model;

import java.util.LinkedHashMap;
import java.util.Map;

import sc.TextFormats;
import sc.VersionFormats;

/**
 * This class defines application related data for SDS request.
 */
public final class ApplicationRequest {
  /**
   * Query parameters to be sent to the server
   */
  private final Map<String, String> map;

  public ApplicationRequest() {
    VersionFormats.VersionFormat appInfo = VersionFormats.VersionFormat.INSTANCE;
    VersionFormats.DeviceInfo deviceInfo = VersionFormats.DeviceInfo.INSTANCE;
    Map<String, String> map = new LinkedHashMap<>();
    map.put("appIdText", appInfo.getAppIdText());
    map.put("appKey", TextFormats.appKey(appInfo.getAppIdText()));
    map.put("osVersion", VersionFormats.OsInfo.INSTANCE.getOsVersion());
    map.put("deviceId", deviceInfo.getDeviceId());
    map.put("apiVersion", "1.0");
    map.put("sdkVersion", "2.1.1");
    map.put("modelName", deviceInfo.getModelName());
    map.put("locale", VersionFormats.DeviceInfo.LOCALE.toString());
    String versionName = VersionFormats.VersionFormat.versionName;
    if (versionName != null) {
      map.put("versionName", versionName);
    }
    this.map = map;
  }

  /**
   * Returns the stored map itself, so any change a caller makes to it persists in this object.
   */
  public final Map<String, String> toQueryMap() {
    return map;
  }
}
