/*
 * Gives typed access to page 2 of the inquiry full modal, a LinearLayout root holding two fragment
 * containers. inflate builds the layout and passes it to bind. bind finds both containers by id
 * and throws, naming the missing id, if either is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.obleza.cssroid.R;

/**
 * 問い合わせフルモーダルの2ページ目
 */
public final class FullModalPage2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * ステップ2を格納するためのFragmentContainer
   */
  @NonNull
  public final FragmentContainerView step2Container;

  /**
   * ステップ3を格納するためのFragmentContainer
   */
  @NonNull
  public final FragmentContainerView fullModalPage2Step3Container;

  /**
   * The third argument is stored in fullModalPage2Step3Container, so for step 3 the parameter name
   * and the field name differ, while step2Container keeps the same name.
   */
  private FullModalPage2Binding(@NonNull LinearLayout rootView,
      @NonNull FragmentContainerView step2Container,
      @NonNull FragmentContainerView step3Container) {
    this.rootView = rootView;
    this.step2Container = step2Container;
    this.fullModalPage2Step3Container = step3Container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FullModalPage2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so bind receives this layout's root; it is added to parent
    // afterwards only when requested.
    View root = inflater.inflate(R.layout.detail_inquiry_full_modal_page2_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FullModalPage2Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.full_modal_page2_step2_container;
      FragmentContainerView step2Container = ViewBindings.findChildViewById(rootView, id);
      if (step2Container == null) {
        break missingId;
      }

      id = R.id.full_modal_page2_step3_container;
      FragmentContainerView step3Container = ViewBindings.findChildViewById(rootView, id);
      if (step3Container == null) {
        break missingId;
      }

      return new FullModalPage2Binding((LinearLayout) rootView, step2Container, step3Container);
    }
    // Reached only through a break. With step 2 present but step 3 missing, id is
    // R.id.full_modal_page2_step3_container.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
