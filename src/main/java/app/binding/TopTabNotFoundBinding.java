/*
 * Binds a LinearLayout root with one required Button. bind looks the button up, throws a
 * NullPointerException naming the id if it is absent, and casts the root only once the button is
 * found. There is no inflate, so the view must already exist.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import net.obleza.cssroid.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TopTabNotFoundBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button searchForUsedCarButton;

  private TopTabNotFoundBinding(@NonNull LinearLayout rootView,
      @NonNull Button searchForUsedCarButton) {
    this.rootView = rootView;
    this.searchForUsedCarButton = searchForUsedCarButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TopTabNotFoundBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.search_for_used_car;
      Button searchForUsedCarButton = ViewBindings.findChildViewById(rootView, id);
      if (searchForUsedCarButton == null) {
        break missingId;
      }

      // A root of another class throws ClassCastException here, after the button lookup has
      // succeeded.
      return new TopTabNotFoundBinding((LinearLayout) rootView, searchForUsedCarButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
