package calvizo.sds.model;

/** The support SDK server's answer to a feedback post: {@code {"results":{"status":"OK"}}}. */
public final class OpinionResponse {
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
