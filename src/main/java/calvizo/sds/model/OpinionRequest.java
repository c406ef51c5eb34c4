/*
 * Turns one stored feedback into the flat string map posted as form data: Companion.from gathers
 * app, device and SDK values plus the feedback's own fields, and toFormMap hands that map out.
 */
package calvizo.sds.model;

import java.util.LinkedHashMap;
import java.util.Map;

import calvizo.sds.internal.data.persistence.Feedback;

import sc.TextFormats;
import sc.VersionFormats;

/**
 * This class defines a stored feedback as SDS request form data.
 */
public final class OpinionRequest {
  public static final Companion Companion = new Companion();
  private final Map<String, String> map;

  private OpinionRequest(Map<String, String> map) {
    this.map = map;
  }

  /**
   * The map itself is returned, not a copy, so changes made by the caller alter this request.
   */
  public final Map<String, String> toFormMap() {
    return map;
  }

  public static final class Companion {
    private Companion() {
    }

    /**
     * The base parameters, then opinion and rate when set, and each extension item as
     * ext[i].name / ext[i].value.
     */
    public final OpinionRequest from(Feedback feedback) {
      VersionFormats.VersionFormat appInfo = VersionFormats.VersionFormat.INSTANCE;
      // A LinkedHashMap keeps the fields in the order they are put, so the base parameters always
      // come first in the form.
      Map<String, String> map = new LinkedHashMap<>();
      map.put("appIdText", appInfo.getAppIdText());
      map.put("appKey", TextFormats.appKey(appInfo.getAppIdText()));
      map.put("osVersion", VersionFormats.OsInfo.INSTANCE.getOsVersion());
      map.put("deviceId", VersionFormats.DeviceInfo.INSTANCE.getDeviceId());
      map.put("apiVersion", "1.0");
      map.put("sdkVersion", "2.1.1");
      String versionName = VersionFormats.VersionFormat.versionName;
      if (versionName != null) {
        map.put("versionName", versionName);
      }
      if (feedback.getOpinion() != null) {
        map.put("opinion", feedback.getOpinion());
      }
      if (feedback.getRate() != null) {
        map.put("rate", String.valueOf(feedback.getRate()));
      }
      if (feedback.getExt() != null) {
        // Indices start at 0 and follow the ext map's iteration order; for example two entries
        // give ext[0].name, ext[0].value, ext[1].name and ext[1].value.
        int i = 0;
        for (Map.Entry<String, String> entry : feedback.getExt().entrySet()) {
          map.put("ext[" + i + "].name", entry.getKey());
          map.put("ext[" + i + "].value", entry.getValue());
          i++;
        }
      }
      return new OpinionRequest(map);
    }
  }
}
