/*
 * Pager adapter for the top screen's recommended-brand tabs that wires itself into the given
 * ViewPager2 and TabLayout when constructed. createFragment supplies each of the three pages, and
 * the maker page picks between two maker fragments by useBcMaker. The tab mediator calls
 * configureTab for each tab to set its title, schedule the left, center and right backgrounds and
 * send an analytics event on click. adjustPagerHeight can be called separately to fit the pager to
 * its current page.
 */
package topui;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.HashMap;

import net.obleza.cssroid.R;
import net.obleza.cssroid.activity.BaseFragmentActivity;
import net.obleza.cssroid.fragment.top.TopRecommendBrandBCMakerFragment;
import net.obleza.cssroid.fragment.top.TopRecommendBrandCarTypeFragment;
import net.obleza.cssroid.fragment.top.TopRecommendBrandDEMakerFragment;
import net.obleza.cssroid.fragment.top.TopRecommendBrandMultiConditionFragment;
import net.obleza.cssroid.analytics.AnalyticsTracker;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * トップ画面のおすすめ車種フラグメント用PagerAdapter
 */
public final class TopRecommendBrandPagerAdapter extends FragmentStateAdapter {

    public static final Companion Companion = new Companion(null);
    private static final int TAB_COUNT = 3;

    private final boolean useBcMaker;
    private final BaseFragmentActivity activity;
    /**
     * Each fragment createFragment builds is recorded here by position; a page created again
     * replaces the earlier entry.
     */
    private final HashMap<Integer, Fragment> fragments;

    /**
     * コンストラクタ
     *
     * @param activity トップ画面アクティビティ
     * @param viewPager おすすめ車種ビューページャー
     * @param tabLayout おすすめ車種タブレイアウト
     * @param useBcMaker BCメーカーを使用するかのフラグ
     */
    public TopRecommendBrandPagerAdapter(BaseFragmentActivity activity, ViewPager2 viewPager, TabLayout tabLayout, boolean useBcMaker) {
        // Java requires the super call first, so the null checks on the parameters run after the
        // base adapter is built.
        super(activity);

        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(viewPager, "viewPager");
        Intrinsics.checkNotNullParameter(tabLayout, "tabLayout");

        this.activity = activity;
        this.useBcMaker = useBcMaker;
        fragments = new HashMap<>();

        // The adapter must be set before attach, since TabLayoutMediator.attach throws when the
        // ViewPager2 has no adapter yet.
        viewPager.setAdapter(this);
        // Keeps one page on each side of the current page laid out.
        viewPager.setOffscreenPageLimit(1);
        new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> {
            configureTab(this, tabLayout, tab, position);
        }).attach();
    }

    /**
     * 指定位置のタブ適用フラグメントのメンバ変数を初期化したフラグメントを返します。
     *
     * @param position 位置
     * @return タブ適用フラグメント
     */
    @Override
    public Fragment createFragment(int position) {
        Fragment fragment;

        // Position 0 is the maker tab, 1 car type and 2 multi-condition; any other position gets a
        // blank Fragment, which the count of 3 does not reach.
        if (position != 0) {
            if (position != 1) {
                if (position != 2) {
                    fragment = new Fragment();
                } else {
                    // 引数は既定値を使用する
                    fragment = TopRecommendBrandMultiConditionFragment.Companion.newInstance(
                            null);
                }
            } else {
                fragment = TopRecommendBrandCarTypeFragment.Companion.createFragment();
            }
        } else if (useBcMaker) {
            fragment = TopRecommendBrandBCMakerFragment.Companion.createFragment();
        } else {
            fragment = TopRecommendBrandDEMakerFragment.Companion.createFragment();
        }

        fragments.put(position, fragment);
        return fragment;
    }

    /**
     * ヘッダーPagerAdapterのタブ数取得
     *
     * @return カウント数
     */
    @Override
    public int getItemCount() {
        return TAB_COUNT;
    }

    /**
     * 指定ビューページャーの高さ調整
     *
     * @param viewPager おすすめ車種ビューページャー
     */
    public final void adjustPagerHeight(ViewPager2 viewPager) {
        Intrinsics.checkNotNullParameter(viewPager, "viewPager");

        // ViewPager2 holds its pages in an internal RecyclerView as its first child; if that child
        // is missing or the current page has no bound holder yet, the height stays as it is.
        View firstChild = viewPager.getChildAt(0);
        RecyclerView recyclerView = firstChild instanceof RecyclerView ? (RecyclerView) firstChild : null;
        if (recyclerView == null) {
            return;
        }

        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(viewPager.getCurrentItem());
        View view = holder != null ? holder.itemView : null;

        if (view == null) {
            return;
        }

        // Measures at the page's current exact width with unbounded height to get its natural
        // content height. A page that needs 480 px in a 300 px pager sets the pager to 480 and
        // requests layout, while a zero height or an unchanged height does nothing.
        view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int height = view.getMeasuredHeight();
        if (height > 0) {
            ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
            if (layoutParams.height != height) {
                layoutParams.height = height;
                viewPager.requestLayout();
            }
        }

    }

    public static void applyTabBackgrounds(TabLayout tabLayout) {
        // The tab strip needs at least three tab views before the three backgrounds can be
        // assigned, so earlier calls do nothing.
        if (tabLayout.getTabCount() < TAB_COUNT) {
            return;
        }

        // TabLayout's first child is the strip that holds the tab views in order, so children 0, 1
        // and 2 are the left, center and right tabs.
        View firstChild = tabLayout.getChildAt(0);
        ViewGroup viewGroup = firstChild instanceof ViewGroup ? (ViewGroup) firstChild : null;
        if (viewGroup != null) {
            viewGroup.getChildAt(0).setBackgroundResource(R.drawable.selector_tab_brand_serch_left);
            viewGroup.getChildAt(1).setBackgroundResource(R.drawable.selector_tab_brand_serch_center);
            viewGroup.getChildAt(2).setBackgroundResource(R.drawable.selector_tab_brand_serch_right);
        }

    }

    private static final void configureTab(TopRecommendBrandPagerAdapter adapter, TabLayout tabLayout,
                                           TabLayout.Tab tab, int position) {
        String title;

        Intrinsics.checkNotNullParameter(tab, "tab");

        if (position != 0) {
            if (position != 1) {
                // A position outside 0 to 2 gets an empty title.
                title = position != 2 ? "" : adapter.activity.getString(R.string.label_top_recommend_brand_search_tab_multi);
            } else {
                title = adapter.activity.getString(R.string.label_top_recommend_brand_search_tab_car_type);
            }
        } else {
            title = adapter.activity.getString(R.string.label_top_recommend_brand_search_tab_maker);
        }

        tab.setText(title);
        // Posted so it runs after the current pass that adds the tabs has finished; each tab posts
        // it once, and repeat runs just set the same backgrounds again.
        tabLayout.post(() -> {
            applyTabBackgrounds(tabLayout);
        });

        AnalyticsTracker tracker = AnalyticsTracker.getInstance(adapter.activity.getApplication());
        tab.view.setOnClickListener(v -> bindTabClick(position, tracker, v));
    }

    /**
     * Maps the captured tab position to its tracker event; positions other than 0 to 2 send
     * nothing.
     */
    public static void bindTabClick(int position, AnalyticsTracker tracker, View view) {
        if (position != 0) {
            if (position != 1) {
                if (position != 2) {
                    return;
                }
                tracker.sendTopRecommendMultiTabPublish();
            } else {
                tracker.sendTopRecommendCartypeTabPublish();
            }
        } else {
            tracker.sendTopRecommendMakerTabPublish();
        }

    }

    public static final class Companion {

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }
    }
}
