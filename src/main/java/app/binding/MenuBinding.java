/*
 * Binds the menu layout, a ConstraintLayout root containing three included layouts. bind finds
 * each included root by id and passes it to MenuRowsBinding.bind, RootViewBinding.bind or
 * ToolbarBinding.bind, keeping the resulting bindings as fields. It throws, naming the first id it
 * cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.obleza.cssroid.R;

/**
 * Binding class for <code>menu.xml</code> layout.
 */
public final class MenuBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final MenuRowsBinding information;

  /**
   * Found under R.id.menue_top_divider, spelled as it stands in the resources, so the field name
   * does not match the id.
   */
  public final RootViewBinding menuTopDivider;

  public final ToolbarBinding toolBar;

  private MenuBinding(ConstraintLayout rootView, MenuRowsBinding information,
      RootViewBinding menuTopDivider, ToolbarBinding toolBar) {
    this.rootView = rootView;
    this.information = information;
    this.menuTopDivider = menuTopDivider;
    this.toolBar = toolBar;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static MenuBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MenuBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflated detached so bind receives the layout's own root; attachToParent true needs a
    // non-null parent for the addView below.
    View root = inflater.inflate(R.layout.menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MenuBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.information;
      View information = ViewBindings.findChildViewById(rootView, id);
      if (information == null) {
        break missingId;
      }
      // Runs before the divider and toolbar are searched, so a failure inside the included rows
      // layout surfaces first, from MenuRowsBinding.bind.
      MenuRowsBinding binding_information = MenuRowsBinding.bind(information);

      id = R.id.menue_top_divider;
      View menuTopDivider = ViewBindings.findChildViewById(rootView, id);
      if (menuTopDivider == null) {
        break missingId;
      }
      RootViewBinding binding_menuTopDivider = RootViewBinding.bind(menuTopDivider);

      id = R.id.tool_bar;
      View toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolBar = ToolbarBinding.bind(toolBar);

      // The cast requires a ConstraintLayout root and throws ClassCastException for any other root
      // type.
      return new MenuBinding((ConstraintLayout) rootView, binding_information, binding_menuTopDivider, binding_toolBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
