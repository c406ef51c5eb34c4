/*
 * Drives the car detail screen's tab pager. The constructor attaches this adapter to the
 * ViewPager2 and reads a feature flag. That flag adds a sixth comparison tab and switches two
 * labels to two-line text. The constructor then attaches a TabLayoutMediator that styles each tab
 * and wires its analytics tap. ViewPager2 calls createFragment for each position, and each
 * fragment is recorded in a position-keyed cache that getCurrentFragment reads at the pager's
 * current item.
 */
package detail.photo;

import android.text.SpannableString;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import net.obleza.cssroid.R;
import net.obleza.cssroid.activity.BaseFragmentActivity;
import net.obleza.cssroid.analytics.AnalyticsTracker;
import net.obleza.cssroid.fragment.detail.BaseCarDetailTabFragment;
import net.obleza.cssroid.fragment.detail.CarDetailBasicSpecTabFragment;
import net.obleza.cssroid.fragment.detail.CarDetailComparisonTabFragment;
import net.obleza.cssroid.fragment.detail.CarDetailEquipTabFragment;
import net.obleza.cssroid.fragment.detail.CarDetailShopTabFragment;
import net.obleza.cssroid.fragment.detail.CarDetailStateTabFragment;
import net.obleza.cssroid.fragment.detail.CarDetailTopTabFragment;
import net.obleza.cssroid.util.CarTextSpans;

import ralvenor.CompareFlagsProvider;

/**
 * Owns the Detail page's tab bar: the ViewPager2 + TabLayout/Mediator wiring,
 * per-tab label setup, tab-tap analytics, the cached tab fragments,
 * and the adapter the ViewPager2 drives.
 *
 * Exposes the current tab's fragment via {@link #getCurrentFragment()}.
 */
public final class DetailTabAdapter extends FragmentStateAdapter {

  /**
   * Positions 0 to 4 always exist; getItemCount adds position 5, the comparison tab, when the flag
   * is on.
   */
  private static final int BASE_TAB_COUNT = 5;

  public static final DetailTabCompanion companion = new DetailTabCompanion(null);

  private final ViewPager2 tabPager;
  private final boolean twoLineLabels;
  /**
   * Position-to-fragment map filled only by createFragment; a repeat call for the same position
   * replaces its entry.
   */
  private final HashMap<Integer, Fragment> fragmentCache = new HashMap();

  public DetailTabAdapter(
      BaseFragmentActivity activity, ViewPager2 viewPager, TabLayout tabLayout) {
    super(activity);
    Intrinsics.checkNotNullParameter(activity, "activity");
    Intrinsics.checkNotNullParameter(viewPager, "viewPager");
    Intrinsics.checkNotNullParameter(tabLayout, "tabLayout");
    this.tabPager = viewPager;
    viewPager.setAdapter(this);
    // One flag drives both the two-line labels for positions 0 and 4 and the extra comparison tab
    // counted by getItemCount.
    this.twoLineLabels = CompareFlagsProvider.Companion.create(activity).isEnabled();
    // Runs after twoLineLabels is set, since getItemCount reads it; a limit equal to the page
    // count asks ViewPager2 to keep the other 4 or 5 pages loaded beside the visible one.
    viewPager.setOffscreenPageLimit(getItemCount());
    // attach() builds one tab per adapter item and hands each to configureTab, which relies on
    // twoLineLabels already being set.
    new TabLayoutMediator(
            tabLayout,
            viewPager,
            (tab, position) -> configureTab(this, activity, tab, position))
        .attach();
  }

  /** Sends the tap event of the tab at the given index. */
  private static void sendTabTap(int tabIndex, AnalyticsTracker tracker, View view) {
    // Indexes follow createFragment's order; any index outside 0 to 5 sends nothing.
    switch (tabIndex) {
      case 0: tracker.sendCarDetailTopTabButtonTap(); break;
      case 1: tracker.sendCarDetailStateTabButtonTap(); break;
      case 2: tracker.sendCarDetailBasicSpecTabButtonTap(); break;
      case 3: tracker.sendCarDetailEquipTabButtonTap(); break;
      case 4: tracker.sendCarDetailShopTabButtonTap(); break;
      case 5: tracker.sendCarDetailComparisonTabButtonTap(); break;
    }
  }

  /** TabLayoutMediator tab configuration: sets the styled, per-index label and the analytics tap. */
  private static final void configureTab(DetailTabAdapter adapter, BaseFragmentActivity activity, TabLayout.Tab tab, int position) {
    Intrinsics.checkNotNullParameter(tab, "tab");
    // Position 4 falls to the default branch; e.g. with the flag on, positions 0 and 4 get their
    // two-line labels, and with it off their single-line ones.
    String label = switch (position) {
      case 0 ->
        adapter.twoLineLabels ? activity.getString(R.string.label_detail_top_tab_two_line) : activity.getString(R.string.label_detail_top_tab);
      case 1 -> activity.getString(R.string.label_detail_status);
      case 2 -> activity.getString(R.string.label_detail_basic_new_line);
      case 3 -> activity.getString(R.string.label_detail_equip);
      case 5 -> activity.getString(R.string.label_detail_comparison);
      default -> adapter.twoLineLabels ? activity.getString(R.string.label_detail_shop_tab_two_line) : activity.getString(R.string.label_detail_shop_tab);
    };
    // The span covers the whole label, which is sized from the text_size_xs dimension and then
    // made bold.
    SpannableString spannable = new SpannableString(label);
    CarTextSpans.setAbsoluteSizeFromRes(activity, spannable, R.dimen.text_size_xs);
    CarTextSpans.boldWhole(spannable);

    tab.setText(spannable);
    AnalyticsTracker tracker = AnalyticsTracker.getInstance(activity.getApplication());
    // The lambda captures this tab's position and the tracker fetched above, so each tap reports
    // its own index.
    tab.view.setOnClickListener(v -> sendTabTap(position, tracker, v));
  }

  private BaseCarDetailTabFragment getFragmentAt(int position) {
    Fragment fragment = this.fragmentCache.get(Integer.valueOf(position));
    // Null if createFragment has not been called for this position yet
    if (fragment instanceof BaseCarDetailTabFragment) {
      return (BaseCarDetailTabFragment) fragment;
    }
    return null;
  }

  @NonNull
  @Override
  public Fragment createFragment(int position) {
    // Each call builds a fresh fragment; an index beyond 5 throws, which ViewPager2 does not
    // request while getItemCount returns 5 or 6.
    BaseCarDetailTabFragment instance;
    switch (position) {
      case 0:
        instance = CarDetailTopTabFragment.newInstance();
        break;
      case 1:
        instance = CarDetailStateTabFragment.newInstance(Boolean.FALSE);
        break;
      case 2:
        instance = CarDetailBasicSpecTabFragment.newInstance(Boolean.FALSE);
        break;
      case 3:
        instance = CarDetailEquipTabFragment.newInstance(Boolean.FALSE);
        break;
      case 4:
        instance = CarDetailShopTabFragment.newInstance(Boolean.FALSE);
        break;
      case 5:
        instance = CarDetailComparisonTabFragment.Companion.newInstance(false);
        break;
      default:
        throw new IllegalStateException("no case");
    }

    // Cached so that getCurrentFragment can look it up.
    this.fragmentCache.put(Integer.valueOf(position), instance);
    return instance;
  }

  /**
   * Callers must handle null, since this only reads the cache that createFragment fills.
   */
  public final BaseCarDetailTabFragment getCurrentFragment() {
    return getFragmentAt(this.tabPager.getCurrentItem());
  }

  @Override
  public int getItemCount() {
    // For example, flag on gives 6 tabs (0 to 5), flag off gives 5.
    return this.twoLineLabels ? BASE_TAB_COUNT + 1 : BASE_TAB_COUNT;
  }

  /**
   * Holds no state; the public constructor ignores its marker argument and delegates to the empty
   * private one.
   */
  public static final class DetailTabCompanion {
    public DetailTabCompanion(DefaultConstructorMarker marker) {
      this();
    }

    private DetailTabCompanion() {
    }
  }
}
