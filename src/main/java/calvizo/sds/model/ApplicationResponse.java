/*
 * Gson fills this tree from the server's JSON into private fields read through getters; a key
 * missing from the answer leaves its field null, so callers check each level from results down to
 * the lists.
 */
package calvizo.sds.model;

import com.google.gson.annotations.JsonAdapter;

import java.util.List;
import java.util.Map;

import calvizo.sds.internal.gson.JsonArrayToMapAdapter;

/**
 * The support SDK server's answer about the app: its released versions and its notices,
 * {@code {"results":{"status":"OK","application":{"version":[{"appVersion":"8.0.0"}],
 * "notification":[{"number":1,"properties":[{"name":"level","value":"1"},...]}]}}}}.
 */
public final class ApplicationResponse {
  private ApplicationResult results;

  public ApplicationResult getResults() {
    return results;
  }

  public static final class ApplicationResult {
    private Status status;
    private Application application;

    public Status getStatus() {
      return status;
    }

    public Application getApplication() {
      return application;
    }

    public static final class Application {
      private List<Version> version;
      private List<Notification> notification;

      public List<Version> getVersion() {
        return version;
      }

      public List<Notification> getNotification() {
        return notification;
      }

      public static final class Version {
        private String appVersion;

        public String getAppVersion() {
          return appVersion;
        }
      }

      /** A notice: its number and its properties (level, title, content, url). */
      public static final class Notification {
        /**
         * Being an int, the number is 0 when the key is absent.
         */
        private int number;
        /**
         * The server sends properties as an array of name/value objects while this field is a map,
         * so the adapter makes that conversion.
         */
        @JsonAdapter(JsonArrayToMapAdapter.class)
        private Map<String, String> properties;
      }
    }
  }
}
