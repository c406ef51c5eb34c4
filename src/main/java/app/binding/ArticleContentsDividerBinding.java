package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the divider between the article lanes (layout article_contents_divider); it holds no
 * child views.
 */
public final class ArticleContentsDividerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private ArticleContentsDividerBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleContentsDividerBinding bind(@NonNull View rootView) {
    return new ArticleContentsDividerBinding(rootView);
  }
}
