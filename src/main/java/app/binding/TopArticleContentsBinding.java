/*
 * Binds an article layout with a ConstraintLayout root. The root holds a header bar and text, a
 * divider, two lanes that each have a title, a RecyclerView and a link text, and a Group stored as
 * lane2Group. inflate builds the tree and hands it to bind, which resolves ten ids in a fixed
 * order and wraps the divider in its own binding. The first id that cannot be found aborts binding
 * with a NullPointerException naming it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import net.obleza.cssroid.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TopArticleContentsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView lane1Recycler;

  @NonNull
  public final RecyclerView lane2Recycler;

  @NonNull
  public final TextView lane1LinkText;

  @NonNull
  public final TextView lane2LinkText;

  /**
   * Holds the binding built from the divider view by ArticleContentsDividerBinding.bind, not the
   * raw view.
   */
  @NonNull
  public final ArticleContentsDividerBinding sectionDivider;

  @NonNull
  public final TextView lane1Title;

  @NonNull
  public final TextView lane2Title;

  /**
   * A ConstraintLayout Group, whose visibility carries over to the views it references in the
   * layout. bind looks up no matching Group for lane 1.
   */
  @NonNull
  public final Group lane2Group;

  @NonNull
  public final ImageView headerOrangeBar;

  @NonNull
  public final TextView headerText;

  private TopArticleContentsBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView lane1Recycler, @NonNull RecyclerView lane2Recycler,
      @NonNull TextView lane1LinkText, @NonNull TextView lane2LinkText,
      @NonNull ArticleContentsDividerBinding sectionDivider, @NonNull TextView lane1Title,
      @NonNull TextView lane2Title, @NonNull Group lane2Group, @NonNull ImageView headerOrangeBar,
      @NonNull TextView headerText) {
    this.rootView = rootView;
    this.lane1Recycler = lane1Recycler;
    this.lane2Recycler = lane2Recycler;
    this.lane1LinkText = lane1LinkText;
    this.lane2LinkText = lane2LinkText;
    this.sectionDivider = sectionDivider;
    this.lane1Title = lane1Title;
    this.lane2Title = lane2Title;
    this.lane2Group = lane2Group;
    this.headerOrangeBar = headerOrangeBar;
    this.headerText = headerText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * parent is passed so the inflater can build layout params, but attachment is left to the
   * explicit addView below, done only when attachToParent is true.
   */
  @NonNull
  public static TopArticleContentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_top_article_contents, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TopArticleContentsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in alphabetical order of the id names, not in field order. With two views
      // missing, the exception names the one reached first here, for example
      // article_contents_lane2 before category_title_lane1.
      id = R.id.article_contents_lane1;
      RecyclerView lane1Recycler = ViewBindings.findChildViewById(rootView, id);
      if (lane1Recycler == null) {
        break missingId;
      }

      id = R.id.article_contents_lane2;
      RecyclerView lane2Recycler = ViewBindings.findChildViewById(rootView, id);
      if (lane2Recycler == null) {
        break missingId;
      }

      id = R.id.article_contents_list_link_lane1;
      TextView lane1LinkText = ViewBindings.findChildViewById(rootView, id);
      if (lane1LinkText == null) {
        break missingId;
      }

      id = R.id.article_contents_list_link_lane2;
      TextView lane2LinkText = ViewBindings.findChildViewById(rootView, id);
      if (lane2LinkText == null) {
        break missingId;
      }

      id = R.id.article_contents_section_divider;
      // Fetched as a plain View and bound right away. An exception from
      // ArticleContentsDividerBinding.bind stops the method before the title, group and header
      // lookups below.
      View sectionDivider = ViewBindings.findChildViewById(rootView, id);
      if (sectionDivider == null) {
        break missingId;
      }
      ArticleContentsDividerBinding binding_sectionDivider = ArticleContentsDividerBinding.bind(sectionDivider);

      id = R.id.category_title_lane1;
      TextView lane1Title = ViewBindings.findChildViewById(rootView, id);
      if (lane1Title == null) {
        break missingId;
      }

      id = R.id.category_title_lane2;
      TextView lane2Title = ViewBindings.findChildViewById(rootView, id);
      if (lane2Title == null) {
        break missingId;
      }

      id = R.id.lane2_view_group;
      Group lane2Group = ViewBindings.findChildViewById(rootView, id);
      if (lane2Group == null) {
        break missingId;
      }

      id = R.id.top_article_section_header_orange_bar;
      ImageView headerOrangeBar = ViewBindings.findChildViewById(rootView, id);
      if (headerOrangeBar == null) {
        break missingId;
      }

      id = R.id.top_article_section_header_txt;
      TextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      // The root cast comes after all ten lookups; a root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new TopArticleContentsBinding((ConstraintLayout) rootView, lane1Recycler, lane2Recycler,
          lane1LinkText, lane2LinkText, binding_sectionDivider, lane1Title, lane2Title, lane2Group,
          headerOrangeBar, headerText);
    }
    // id still names the lookup that returned null, and getResourceName expands it to
    // package:type/name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
