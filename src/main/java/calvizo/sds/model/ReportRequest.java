/*
 * Builds the form data for sending a stored device report. Companion.from puts the common app and
 * device parameters first, then copies every entry read from the given report file, and the
 * private constructor keeps the finished map for toFormMap. File entries are put after the common
 * ones, so a file key with the same name replaces the common value while keeping its earlier
 * position.
 */
package calvizo.sds.model;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.LinkedHashMap;
import java.util.Map;

import calvizo.sds.internal.data.persistence.ErrorLogReader;

import sc.TextFormats;
import sc.VersionFormats;

/**
 * This class defines device report data for SDS request.
 */
public final class ReportRequest {
  /**
   * Companion object for creating new object easily
   */
  public static final Companion Companion = new Companion();
  /**
   * Form data to be sent to the server
   */
  private final Map<String, String> map;

  private ReportRequest(Map<String, String> map) {
    this.map = map;
  }

  /**
   * FileNotFoundException from reading the report file reaches the caller, and no request is made
   * in that case.
   */
  public static final ReportRequest from(File file) throws FileNotFoundException {
    return Companion.from(file);
  }

  public final Map<String, String> toFormMap() {
    return map;
  }

  public static final class Companion {
    private Companion() {
    }

    public final ReportRequest from(File file) throws FileNotFoundException {
      VersionFormats.VersionFormat appInfo = VersionFormats.VersionFormat.INSTANCE;
      Map<String, String> map = new LinkedHashMap<>();
      map.put("appIdText", appInfo.getAppIdText());
      map.put("appKey", TextFormats.appKey(appInfo.getAppIdText()));
      map.put("osVersion", VersionFormats.OsInfo.INSTANCE.getOsVersion());
      map.put("deviceId", VersionFormats.DeviceInfo.INSTANCE.getDeviceId());
      map.put("apiVersion", "1.0");
      map.put("sdkVersion", "2.1.1");
      String versionName = VersionFormats.VersionFormat.versionName;
      if (versionName != null) {
        // versionName is passed through truncate with a limit of 20; in the loop below versionCode
        // uses 9 and stackTrace uses 8000.
        map.put("versionName", TextFormats.Companion.truncate(versionName, 20));
      }
      // Copy the stored report, limiting the length of some values
      for (Map.Entry<String, String> entry : new ErrorLogReader(file).read().entrySet()) {
        String key = entry.getKey();
        if ("versionCode".equals(key)) {
          map.put(entry.getKey(), TextFormats.Companion.truncate(entry.getValue(), 9));
          continue;
        }
        if ("stackTrace".equals(key)) {
          map.put(entry.getKey(), TextFormats.Companion.truncate(entry.getValue(), 8000));
          continue;
        }
        // Every other key from the file is copied with its value unchanged.
        map.put(entry.getKey(), entry.getValue());
      }
      return new ReportRequest(map);
    }
  }
}
