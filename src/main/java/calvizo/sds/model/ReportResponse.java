package calvizo.sds.model;

/** The support SDK server's answer to a crash report: {@code {"results":{"status":"OK"}}}. */
public final class ReportResponse {
  private Results results;

  public Results getResults() {
    return results;
  }

  public static final class Results {
    private Status status;

    public Status getStatus() {
      return status;
    }
  }
}
