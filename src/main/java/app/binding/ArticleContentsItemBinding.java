/*
 * Gives typed access to the views of the article contents item layout: a ConstraintLayout root
 * holding an image, its container frame, a title and an update date. inflate builds the layout and
 * passes it to bind. bind looks up each child by id and creates an instance only when all four are
 * found; otherwise it throws, naming the first missing id. Fields are set once in the constructor
 * and never change.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.obleza.cssroid.R;
import net.obleza.cssroid.ui.CommonTextView;
import net.obleza.cssroid.ui.LoadingImageView;

/**
 * 記事コンテンツのアイテム
 */
public final class ArticleContentsItemBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot. bind casts the view it receives to
   * ConstraintLayout, so the layout's top element must be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LoadingImageView articleContentsImage;

  @NonNull
  public final FrameLayout articleContentsImageContainer;

  @NonNull
  public final CommonTextView articleContentsTitle;

  @NonNull
  public final CommonTextView articleContentsUpdateDate;

  private ArticleContentsItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull LoadingImageView articleContentsImage,
      @NonNull FrameLayout articleContentsImageContainer,
      @NonNull CommonTextView articleContentsTitle,
      @NonNull CommonTextView articleContentsUpdateDate) {
    this.rootView = rootView;
    this.articleContentsImage = articleContentsImage;
    this.articleContentsImageContainer = articleContentsImageContainer;
    this.articleContentsTitle = articleContentsTitle;
    this.articleContentsUpdateDate = articleContentsUpdateDate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleContentsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent together with false lets the inflater build layout parameters for the parent
    // without attaching the view. Attaching, when asked for, happens on the next lines, so bind
    // always receives the item root itself.
    View root = inflater.inflate(R.layout.article_contents_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleContentsItemBinding bind(@NonNull View rootView) {
    // id keeps the last id tried, so when the labeled block is left by break it still names the
    // view that was not found.
    int id;
    missingId: {
      id = R.id.article_contents_image;
      LoadingImageView articleContentsImage = ViewBindings.findChildViewById(rootView, id);
      if (articleContentsImage == null) {
        break missingId;
      }

      id = R.id.article_contents_image_container;
      FrameLayout articleContentsImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (articleContentsImageContainer == null) {
        break missingId;
      }

      id = R.id.article_contents_title;
      CommonTextView articleContentsTitle = ViewBindings.findChildViewById(rootView, id);
      if (articleContentsTitle == null) {
        break missingId;
      }

      id = R.id.article_contents_update_date;
      CommonTextView articleContentsUpdateDate = ViewBindings.findChildViewById(rootView, id);
      if (articleContentsUpdateDate == null) {
        break missingId;
      }

      return new ArticleContentsItemBinding((ConstraintLayout) rootView, articleContentsImage,
          articleContentsImageContainer, articleContentsTitle, articleContentsUpdateDate);
    }
    // Reached only through a break. For example, if the title lookup returns null, id is still
    // R.id.article_contents_title and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
