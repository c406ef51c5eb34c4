/*
 * Wraps a layout whose root is a LinearLayout and which exposes no child views. bind only rejects
 * a null argument with a NullPointerException and casts it, and getRoot hands back that same view.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;

public final class ComparisonLoadingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ComparisonLoadingBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComparisonLoadingBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ComparisonLoadingBinding((LinearLayout) rootView);
  }

}
