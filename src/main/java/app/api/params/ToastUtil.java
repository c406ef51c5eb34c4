/*
 * Shows toast messages through one shared toast that is reused while it is probably still on
 * screen. showToast updates and reshows the last toast if its expiry time has not passed, and
 * otherwise builds a new one. Either way, it then resets the expiry from the toast's duration. The
 * optional factory supplies a new toast, or only a duration.
 */
package app.api.params;

import android.content.Context;
import android.widget.Toast;

import java.lang.ref.SoftReference;

public class ToastUtil
{
  /**
   * The soft reference lets the toast be collected, and a cleared reference leads to a new toast
   * being built.
   */
  private static SoftReference<Toast> lastToast;
  private static long expiryTime;
  
  public interface ToastFactory
  {
    Toast makeToast(Context context, String message);
  }
  
  /**
   * This method is not synchronized, but showToast is, so the shared state is still guarded.
   */
  public static void showResource(final Context context, final int resId)
  {
    showToast(context, context.getString(resId), null);
  }

  public static synchronized void showMessage(final Context context, final String message)
  {
    showToast(context, message, null);
  }

  public static synchronized void showWithDuration(final Context context, final String message, final int duration)
  {
    ToastFactory factory = new ToastFactory() {
      @Override
      public Toast makeToast(Context ctx, String msg) {
        return Toast.makeText(ctx, msg, duration);
      }
    };
    showToast(context, message, factory);    
  }
  
  public static synchronized void showToast(final Context context, final String message, ToastFactory factory)
  {
    Toast toast = lastToast != null ? lastToast.get() : null;
    if (toast != null && System.currentTimeMillis() < expiryTime) {
      toast.setText(message);
      if (factory != null) {
        // The factory builds a throwaway toast only so its duration can be copied onto the reused
        // one.
        toast.setDuration(factory.makeToast(context, message).getDuration());
      }
      toast.show();
    } else {
      toast = factory != null ? factory.makeToast(context, message) : Toast.makeText(context, message, Toast.LENGTH_LONG);
      toast.show();
      lastToast = new SoftReference<Toast>(toast);
    }
    updateExpiry(toast);
  }
  
  private static void updateExpiry(Toast toast)
  {
    // The shown toast is reused for new messages until this time has passed.
    if (toast.getDuration() == Toast.LENGTH_SHORT) {
      // Short toasts are reused for 3 s after showing and long ones for 5 s. For example, a
      // LENGTH_LONG toast shown at t=0 has its text replaced in place until t=5000 ms.
      expiryTime = System.currentTimeMillis() + 3*1000;
    }
    else {
      expiryTime = System.currentTimeMillis() + 5*1000;
    }
  }
}
