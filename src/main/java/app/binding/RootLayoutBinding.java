/*
 * Wraps a LinearLayout root that has no child views to look up, and offers no inflate method, only
 * bind.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class RootLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private RootLayoutBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RootLayoutBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at runtime, so a null argument is rejected here with an explicit
    // exception.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new RootLayoutBinding((LinearLayout) rootView);
  }
}
