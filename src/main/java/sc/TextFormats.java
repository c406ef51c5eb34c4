package sc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Text helpers of the support SDK's requests.
 */
public final class TextFormats {
  public static final Companion Companion = new Companion();

  private TextFormats() {
  }

  /** The app's key for the SDS server: the SHA-256 of its id text, in lower-case hex. */
  public static String appKey(String appIdText) {
    try {
      byte[] digest = MessageDigest.getInstance("SHA-256").digest(String.valueOf(appIdText).getBytes(StandardCharsets.UTF_8));
      StringBuilder hex = new StringBuilder();
      for (byte b : digest) {
        hex.append(String.format("%02x", b & 0xff));
      }
      return hex.toString();
    } catch (NoSuchAlgorithmException e) {
      throw new IllegalStateException(e);
    }
  }

  public static final class Companion {
    private Companion() {
    }

    /** At most the first max characters of text. */
    public final String truncate(String text, int max) {
      return text.length() <= max ? text : text.substring(0, max);
    }
  }
}
