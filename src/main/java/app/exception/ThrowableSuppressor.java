/*
 * Attaches one throwable to another as suppressed. The choice between Throwable#addSuppressed and
 * the parent class's method depends on the SDK level, which a nested holder reads once by
 * reflection.
 */
package app.exception;

import app.error.SuppressionHelper;

// API 19 以上では Throwable#addSuppressed を使い、SDK_INT がそれ未満なら親クラスの実装に任せる
public class ThrowableSuppressor extends SuppressionHelper {

    /**
     * Returns true when the level is unknown, so a null sdkInt takes the Throwable#addSuppressed
     * path. Otherwise it compares: for example, 21 against 19 gives true and 16 gives false.
     */
    private final boolean isSdkAtLeast(final int minSdk) {
      final Integer sdkInt = ThrowableSuppressor.SdkVersionHolder.sdkInt;
      return (sdkInt == null || sdkInt >= minSdk);
    }

    // 実行環境の SDK_INT をリフレクションで取得して保持する。取得できない場合は null
    private static final class SdkVersionHolder {
      public static final SdkVersionHolder INSTANCE = new SdkVersionHolder();
      public static final Integer sdkInt;

      static {
        Integer value;
        try {
          final Class<?> buildVersion = Class.forName("android.os.Build$VERSION");
          final Object o = buildVersion.getField("SDK_INT").get(null);
          value = (o instanceof Integer) ? (Integer) o : null;
        } catch (Throwable ignored) {
          value = null;
        }
        // Zero or negative values are treated like a missing field and stored as null.
        sdkInt = (value != null && value > 0) ? value : null;
      }
    }

    @Override
    public void addSuppressed(final Throwable cause, final Throwable exception) {
      if (isSdkAtLeast(19)) {
          cause.addSuppressed(exception);
      } else {
          super.addSuppressed(cause, exception);
      }
    }
  }
