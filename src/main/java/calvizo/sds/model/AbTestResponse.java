package calvizo.sds.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The support SDK server's answer to an A/B test request:
 * {@code {"results":{"status":"OK","writeFlg":"ON","abtests":[{testId,abtestVersionId,testcaseName}]}}}.
 */
public final class AbTestResponse {
  private Results results;

  public Results getResults() {
    return results;
  }

  /** ON: the tests in the answer replace the stored ones. */
  public enum WriteFlag {
    ON,
    OFF
  }

  public static final class Results {
    private Status status;
    private WriteFlag writeFlg;
    private List<AbTest> abtests;

    public Status getStatus() {
      return status;
    }

    public WriteFlag getWriteFlg() {
      return writeFlg;
    }

    public List<AbTest> getAbtests() {
      return abtests;
    }
  }

  /** One running test and the case this device is in. */
  public static final class AbTest {
    public String testId;
    @SerializedName("abtestVersionId")
    public String abTestVersionId;
    public String testcaseName;

    @Override
    public String toString() {
      return "AbTest(testId=" + testId + ", abtestVersionId=" + abTestVersionId + ", testcaseName=" + testcaseName + ')';
    }
  }
}
