/*
 * Binds one label-and-value row layout under a LinearLayout root. bind looks up the label first,
 * then the value, and throws naming whichever lookup failed first.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.obleza.cssroid.R;

/**
 * Binding class for <code>top_top_item.xml</code>: one condition row of the search screens, a label
 * (title) and the chosen value.
 */
public final class TopTopItemBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView title;

  public final TextView value;

  private TopTopItemBinding(LinearLayout rootView, TextView title, TextView value) {
    this.rootView = rootView;
    this.title = title;
    this.value = value;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static TopTopItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.top_top_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TopTopItemBinding bind(View rootView) {
    // id is reassigned only after title is found, so when title is missing the message still names
    // the label id.
    int id = R.id.top_top_item_label_textview;
    TextView title = ViewBindings.findChildViewById(rootView, id);
    if (title != null) {
      id = R.id.top_top_item_value_textview;
      TextView value = ViewBindings.findChildViewById(rootView, id);
      if (value != null) {
        // The root is cast only after both text views are found; a root of another type throws
        // ClassCastException.
        return new TopTopItemBinding((LinearLayout) rootView, title, value);
      }
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
