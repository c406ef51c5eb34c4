package calvizo.core.exception;

/**
 * Checked failure of the core library (URL encoding, encryption). Callers wrap the cause.
 */
public class R2SystemException extends Exception {
  public R2SystemException(Throwable cause) {
    super(cause);
  }

  public R2SystemException(String message, Throwable cause) {
    super(message, cause);
  }
}
