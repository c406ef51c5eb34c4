/*
 * Gives typed access to the search top layout: the recent-conditions area, its item container and
 * "more" text, plus a TabLayout and a ViewPager2, all under a LinearLayout root. inflate creates
 * the tree with no parent and hands it to bind, which looks up the five children in order and
 * throws for the first one absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import net.obleza.cssroid.R;

/**
 * Binding class for <code>search_top.xml</code>: the search top screen with the recent conditions
 * (their area, the item container and the "more" control) and the maker / body type / multiple
 * condition tabs.
 */
public final class SearchTopBinding implements ViewBinding {
  /**
   * Public here as well as returned by getRoot; both give the same LinearLayout.
   */
  public final LinearLayout rootView;

  public final LinearLayout topHistoryRootLayout;

  public final LinearLayout topHistoryItems;

  public final TextView viewMoreHistory;

  public final TabLayout topSearchTabs;

  public final ViewPager2 topSearchPager;

  private SearchTopBinding(LinearLayout rootView, LinearLayout topHistoryRootLayout, LinearLayout topHistoryItems,
      TextView viewMoreHistory, TabLayout topSearchTabs, ViewPager2 topSearchPager) {
    this.rootView = rootView;
    this.topHistoryRootLayout = topHistoryRootLayout;
    this.topHistoryItems = topHistoryItems;
    this.viewMoreHistory = viewMoreHistory;
    this.topSearchTabs = topSearchTabs;
    this.topSearchPager = topSearchPager;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passing no parent means the layout_ attributes on the root get no parent to build params from
   * and are not applied; the caller attaches the root itself.
   */
  public static SearchTopBinding inflate(LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.search_top, null, false));
  }

  public static SearchTopBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.top_history_root_layout;
      LinearLayout topHistoryRootLayout = ViewBindings.findChildViewById(rootView, id);
      if (topHistoryRootLayout == null) {
        break missingId;
      }
      id = R.id.top_history_items;
      LinearLayout topHistoryItems = ViewBindings.findChildViewById(rootView, id);
      if (topHistoryItems == null) {
        break missingId;
      }
      id = R.id.view_more_history;
      TextView viewMoreHistory = ViewBindings.findChildViewById(rootView, id);
      if (viewMoreHistory == null) {
        break missingId;
      }
      id = R.id.top_search_tabs;
      TabLayout topSearchTabs = ViewBindings.findChildViewById(rootView, id);
      if (topSearchTabs == null) {
        break missingId;
      }
      id = R.id.top_search_pager;
      ViewPager2 topSearchPager = ViewBindings.findChildViewById(rootView, id);
      if (topSearchPager == null) {
        break missingId;
      }
      // The root is cast only after all five children are found, so a wrong root type shows up as
      // ClassCastException.
      return new SearchTopBinding((LinearLayout) rootView, topHistoryRootLayout, topHistoryItems, viewMoreHistory,
          topSearchTabs, topSearchPager);
    }
    // Reached only via a break, so id still holds the lookup that returned null.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
