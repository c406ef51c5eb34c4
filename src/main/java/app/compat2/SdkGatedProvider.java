/*
 * Supplies a RandomSource chosen by the device's Android SDK level: level 34 or higher, or a level
 * that cannot be read, gets a ThreadLocalRandomSource, and anything lower falls back to the
 * parent's source. The level is read once, when the nested holder class is first initialised
 * during the first createRandomSource call, and is then kept in a static field.
 */
package app.compat2;

import app.exception.ThrowableSuppressor;
import app.random.RandomSource;
import util.random.ThreadLocalRandomSource;

public class SdkGatedProvider extends ThrowableSuppressor {
   @Override
   public RandomSource createRandomSource() {
      // The check runs on every call, but the level it reads is cached. At level 33 the parent's
      // source is returned; at level 34 or an unreadable level, a new ThreadLocalRandomSource is
      // created each time.
      return (RandomSource)(this.isSdkAtLeast(34) ? new ThreadLocalRandomSource() : super.createRandomSource());
   }

   // An unknown SDK level counts as new enough.
   private final boolean isSdkAtLeast(int minimum) {
      Integer sdkInt = SdkGatedProvider.SdkIntHolder.sdkInt;
      boolean result;
      if (sdkInt == null || sdkInt >= minimum) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   private static final class SdkIntHolder {
      public static final SdkGatedProvider.SdkIntHolder INSTANCE = new SdkGatedProvider.SdkIntHolder();
      public static final Integer sdkInt;

      // Reads Build.VERSION.SDK_INT by reflection; null when it is missing or not positive.
      static {
         Integer value;
         try {
            Object field = Class.forName("android.os.Build$VERSION").getField("SDK_INT").get(null);
            if (field instanceof Integer) {
               value = (Integer) field;
            } else {
               value = null;
            }
         } catch (Throwable e) {
            value = null;
         }
         sdkInt = value != null && value.intValue() > 0 ? value : null;
      }

      private SdkIntHolder() {
      }
   }
}
