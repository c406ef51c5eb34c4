/*
 * Builds the parameters for an A/B testcase check. Companion.from gathers app, OS and device
 * identifiers, the stored list of running tests and the stored check timestamps, and the private
 * constructor keeps them. toFormMap adds one indexed group of keys per running test to the base
 * map and returns that map. toQueryMap builds a separate map of debug values, with the two
 * timestamps formatted as Tokyo-time strings.
 */
package calvizo.sds.model;

import android.content.Context;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import calvizo.sds.internal.data.persistence.AbTestPreferences;

import sc.TextFormats;
import sc.VersionFormats;

import json.JsonConverter;

/**
 * This class defines A/B testcase data for SDS request.
 */
public final class AbTestRequest {
  /**
   * Companion object that creates a request from context object and other data necessary for A/B testcase run.
   */
  public static final Companion Companion = new Companion();
  /**
   * Base parameters of the request
   */
  private final Map<String, String> map;
  /**
   * A list of currently running A/B testcases
   */
  private final List<AbTestResponse.AbTest> runningAbTest;
  /**
   * Interval value used for checking A/B testcases
   */
  private final long checkInterval;
  /**
   * A timestamp when the SDS was ran and checked A/B testcases
   */
  private final long checkedAt;
  /**
   * A timestamp when the SDS was ran and succeeded to check A/B testcases
   */
  private final long succeededAt;

  private AbTestRequest(Map<String, String> map, List<AbTestResponse.AbTest> runningAbTest, long checkInterval,
      long checkedAt, long succeededAt) {
    this.map = map;
    this.runningAbTest = runningAbTest;
    this.checkInterval = checkInterval;
    this.checkedAt = checkedAt;
    this.succeededAt = succeededAt;
  }

  /**
   * Converts a given timestamp to date-format string for JP.
   */
  private final String convertTimeString(Long time) {
    if (time != null) {
      try {
        // A new formatter is built on each call; the pattern has milliseconds and a numeric
        // offset, so a time of 0 gives 1970-01-01T09:00:00.000+0900 because the zone is fixed to
        // Asia/Tokyo.
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return format.format(calendar.getTime());
      } catch (Exception e) {
        // A null result tells toQueryMap to leave the matching key out.
        return null;
      }
    }
    return null;
  }

  public static final AbTestRequest from(Context context, boolean validTestcase, long checkInterval) {
    return Companion.from(context, validTestcase, checkInterval);
  }

  /**
   * Converts form parameters to a map.
   */
  public final Map<String, String> toFormMap() {
    List<AbTestResponse.AbTest> runningAbTest = this.runningAbTest;
    if (runningAbTest != null) {
      // i is the zero-based list position, so the first test gives keys like abtests[0].testId; a
      // test whose fields are all null adds nothing but still uses up its index.
      int i = 0;
      for (AbTestResponse.AbTest test : runningAbTest) {
        int next = i + 1;
        String testId = test.testId;
        if (testId != null) {
          // Writes into the instance's own base map, so the returned map holds both the base
          // parameters and these keys, and a second call overwrites the same keys rather than
          // adding new ones.
          map.put("abtests[" + i + "].testId", testId);
        }
        String abTestVersionId = test.abTestVersionId;
        if (abTestVersionId != null) {
          map.put("abtests[" + i + "].abtestVersionId", abTestVersionId);
        }
        String testcaseName = test.testcaseName;
        if (testcaseName != null) {
          map.put("abtests[" + i + "].testcaseName", testcaseName);
        }
        i = next;
      }
    }
    return map;
  }

  /**
   * Converts query parameters to a map.
   */
  public final Map<String, String> toQueryMap() {
    Map<String, String> queryMap = new LinkedHashMap<>();
    // The interval is always sent, even when it is zero or negative.
    queryMap.put("debug_checkInterval", String.valueOf(checkInterval));
    // Timestamps of zero or less are treated as absent and passed as null, so a checkedAt of 0
    // leaves debug_previousChecked out of the map.
    String previousChecked = convertTimeString(checkedAt <= 0L ? null : Long.valueOf(checkedAt));
    if (previousChecked != null) {
      queryMap.put("debug_previousChecked", previousChecked);
    }
    String previousSucceeded = convertTimeString(succeededAt > 0L ? Long.valueOf(succeededAt) : null);
    if (previousSucceeded != null) {
      queryMap.put("debug_previousSucceeded", previousSucceeded);
    }
    return queryMap;
  }

  public static final class Companion {
    private Companion() {
    }

    public final AbTestRequest from(Context context, boolean validTestcase, long checkInterval) {
      VersionFormats.VersionFormat appInfo = VersionFormats.VersionFormat.INSTANCE;
      Map<String, String> map = new LinkedHashMap<>();
      map.put("appIdText", appInfo.getAppIdText());
      map.put("appKey", TextFormats.appKey(appInfo.getAppIdText()));
      map.put("osVersion", VersionFormats.OsInfo.INSTANCE.getOsVersion());
      map.put("deviceId", VersionFormats.DeviceInfo.INSTANCE.getDeviceId());
      map.put("apiVersion", "1.0");
      map.put("sdkVersion", "2.1.1");
      // The flag is sent as "1" or "0" rather than as true or false.
      map.put("validTestcase", validTestcase ? "1" : "0");
      String versionName = VersionFormats.VersionFormat.versionName;
      if (versionName != null) {
        map.put("versionName", versionName);
      }
      // Running tests are stored as a JSON string; when none is stored the list stays null and
      // toFormMap adds no test keys.
      String json = AbTestPreferences.getAbTests(context);
      List<AbTestResponse.AbTest> runningAbTest;
      if (json != null) {
        JsonConverter converter = JsonConverter.INSTANCE;
        runningAbTest = (List<AbTestResponse.AbTest>) converter.fromJson(json, converter.listTypeOf(AbTestResponse.AbTest.class));
      } else {
        runningAbTest = null;
      }
      // Both timestamps are read now, so a request reflects the stored state at the time it was
      // built.
      long checkedAt = AbTestPreferences.getCheckedTimestamp(context);
      long succeededAt = AbTestPreferences.INSTANCE.getSucceededTimestamp(context);
      return new AbTestRequest(map, runningAbTest, checkInterval, checkedAt, succeededAt);
    }
  }
}
