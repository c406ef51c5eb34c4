package diagnostics;

import android.os.StrictMode;

/**
 * Hooks for development diagnostics. The core library calls beforeDiskAccess right before it
 * reads or writes preferences, so that StrictMode reports the slow call.
 */
public final class Diagnostics {
  private Diagnostics() {
  }

  public static void beforeDiskAccess() {
    StrictMode.noteSlowCall("disk access");
  }
}
