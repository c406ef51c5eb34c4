/*
 * Holds only a LinearLayout root and no child views. bind throws NullPointerException on a null
 * argument and otherwise casts it and keeps it for getRoot, so a root of any other class fails
 * with ClassCastException.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;

public final class ComparisonReloadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ComparisonReloadBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComparisonReloadBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ComparisonReloadBinding((LinearLayout) rootView);
  }

}
